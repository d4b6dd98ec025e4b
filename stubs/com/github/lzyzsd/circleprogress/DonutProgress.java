// Stand-in for CircleProgress's DonutProgress (com.github.lzyzsd.circleprogress): a ring whose
// finished arc covers progress/max of a turn from the starting degree, with
// prefix + whole progress + suffix written in the middle.
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.lorrolio.apps.igub2.R;

public class DonutProgress extends View {

    private final Paint finishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unfinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();

    private float progress;
    private int max;
    private String prefixText;
    private String suffixText;
    private final boolean showText;
    private final int startingDegree;

    /**
     * Only this XML-inflation constructor exists here; the library's DonutProgress also has a
     * Context-only constructor and one that takes a default style.
     */
    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DonutProgress);
        max = a.getInt(R.styleable.DonutProgress_donut_max, 100);
        progress = a.getFloat(R.styleable.DonutProgress_donut_progress, 0f);
        int finishedColor = a.getColor(R.styleable.DonutProgress_donut_finished_color, Color.rgb(66, 145, 241));
        initStroke(finishedPaint, finishedColor, a.getDimension(R.styleable.DonutProgress_donut_finished_stroke_width, 10 * density));
        initStroke(unfinishedPaint, a.getColor(R.styleable.DonutProgress_donut_unfinished_color, Color.rgb(204, 204, 204)),
                a.getDimension(R.styleable.DonutProgress_donut_unfinished_stroke_width, 10 * density));
        innerPaint.setColor(a.getColor(R.styleable.DonutProgress_donut_background_color, Color.TRANSPARENT));
        textPaint.setColor(a.getColor(R.styleable.DonutProgress_donut_text_color, finishedColor));
        textPaint.setTextSize(a.getDimension(R.styleable.DonutProgress_donut_text_size,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics())));
        textPaint.setTextAlign(Paint.Align.CENTER);
        prefixText = a.getString(R.styleable.DonutProgress_donut_prefix_text);
        suffixText = a.getString(R.styleable.DonutProgress_donut_suffix_text);
        if (suffixText == null) {
            suffixText = "%";
        }
        showText = a.getBoolean(R.styleable.DonutProgress_donut_show_text, true);
        startingDegree = a.getInt(R.styleable.DonutProgress_donut_circle_starting_degree, 270);
        a.recycle();
    }

    private static void initStroke(Paint paint, int color, float width) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
    }

    public float getProgress() {
        return progress;
    }

    /**
     * The value is stored as given. The library's setProgress wraps a value above max by taking it
     * modulo max. Here onDraw instead clamps the arc to 0..max, while the text still shows the
     * whole part of the raw value.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    /** A max of 0 or less is ignored. */
    public void setMax(int max) {
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    public void setPrefixText(String prefixText) {
        this.prefixText = prefixText;
        invalidate();
    }

    public void setSuffixText(String suffixText) {
        this.suffixText = suffixText;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = Math.max(finishedPaint.getStrokeWidth(), unfinishedPaint.getStrokeWidth()) / 2f;
        float size = Math.min(getWidth(), getHeight());
        ring.set((getWidth() - size) / 2f + inset, (getHeight() - size) / 2f + inset,
                (getWidth() + size) / 2f - inset, (getHeight() + size) / 2f - inset);
        if (Color.alpha(innerPaint.getColor()) != 0) {
            canvas.drawCircle(ring.centerX(), ring.centerY(), ring.width() / 2f, innerPaint);
        }
        float done = Math.max(0f, Math.min(progress, max)) / max;
        canvas.drawArc(ring, startingDegree + done * 360f, (1f - done) * 360f, false, unfinishedPaint);
        canvas.drawArc(ring, startingDegree, done * 360f, false, finishedPaint);
        if (showText) {
            String text = (prefixText == null ? "" : prefixText) + (int) progress + (suffixText == null ? "" : suffixText);
            float baseline = ring.centerY() - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(text, ring.centerX(), baseline, textPaint);
        }
    }
}
