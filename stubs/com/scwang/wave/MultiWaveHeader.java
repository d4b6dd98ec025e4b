// Stand-in for MultiWaveHeader (com.scwang.wave): a decorative ViewGroup that draws three still
// waves filled with a gradient from app:mwhStartColor to app:mwhCloseColor; app:mwhProgress is
// the filled part of its height. Children, if any, fill it.
package com.scwang.wave;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.lorrolio.apps.igub2.R;

public class MultiWaveHeader extends ViewGroup {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final int startColor;
    private final int closeColor;
    private final int gradientAngle;
    private final float waveHeight;
    private final float colorAlpha;
    private final float progress;

    public MultiWaveHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultiWaveHeader);
        startColor = a.getColor(R.styleable.MultiWaveHeader_mwhStartColor, 0xFF056CD0);
        closeColor = a.getColor(R.styleable.MultiWaveHeader_mwhCloseColor, 0xFF31AFFE);
        gradientAngle = a.getInt(R.styleable.MultiWaveHeader_mwhGradientAngle, 45);
        waveHeight = a.getDimension(R.styleable.MultiWaveHeader_mwhWaveHeight, 20 * getResources().getDisplayMetrics().density);
        colorAlpha = a.getFloat(R.styleable.MultiWaveHeader_mwhColorAlpha, 0.45f);
        progress = a.getFloat(R.styleable.MultiWaveHeader_mwhProgress, 1f);
        a.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, 0, r - l, b - t);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        double angle = Math.toRadians(gradientAngle);
        float dx = (float) Math.cos(angle) * w / 2f;
        float dy = (float) Math.sin(angle) * h / 2f;
        paint.setShader(new LinearGradient(w / 2f - dx, h / 2f + dy, w / 2f + dx, h / 2f - dy,
                startColor, closeColor, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        float top = h * (1f - Math.max(0f, Math.min(progress, 1f))) + waveHeight;
        paint.setAlpha((int) (255 * Math.max(0f, Math.min(colorAlpha, 1f))));
        // The three waves have fixed shapes and phases, and nothing asks for a redraw, so they
        // stay still, unlike MultiWaveHeader, whose waves move across the header.
        for (int wave = 0; wave < 3; wave++) {
            double cycles = 1 + wave * 0.5;
            double phase = wave * Math.PI / 3;
            path.reset();
            path.moveTo(0, h);
            for (int x = 0; x <= w; x += 4) {
                path.lineTo(x, top + waveHeight * (float) Math.sin(2 * Math.PI * cycles * x / w + phase));
            }
            path.lineTo(w, h);
            path.close();
            canvas.drawPath(path, paint);
        }
    }
}
