// Stand-in for android-snowfall's SnowfallView (com.jetradarmobile.snowfall): a decorative view
// with still white snowflakes, app:snowflakesNum of them, sized and faded between the min and max
// attributes; the same size always gives the same picture.
package com.jetradarmobile.snowfall;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lorrolio.apps.igub2.R;

import java.util.Random;

public class SnowfallView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int count;
    private final float sizeMin;
    private final float sizeMax;
    private final int alphaMin;
    private final int alphaMax;

    public SnowfallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SnowfallView);
        count = a.getInt(R.styleable.SnowfallView_snowflakesNum, 200);
        sizeMin = a.getDimension(R.styleable.SnowfallView_snowflakeSizeMin, 2 * density);
        sizeMax = Math.max(sizeMin, a.getDimension(R.styleable.SnowfallView_snowflakeSizeMax, 8 * density));
        alphaMin = a.getInt(R.styleable.SnowfallView_snowflakeAlphaMin, 150);
        alphaMax = Math.max(alphaMin, a.getInt(R.styleable.SnowfallView_snowflakeAlphaMax, 250));
        a.recycle();
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each flake gets a fixed place from a random generator seeded with the view's size, so
        // the flakes stay still, unlike android-snowfall, whose flakes fall and are redrawn frame
        // after frame.
        Random random = new Random(getWidth() * 31L + getHeight());
        for (int i = 0; i < count; i++) {
            float x = random.nextFloat() * getWidth();
            float y = random.nextFloat() * getHeight();
            float size = sizeMin + random.nextFloat() * (sizeMax - sizeMin);
            paint.setAlpha(alphaMin + random.nextInt(alphaMax - alphaMin + 1));
            canvas.drawCircle(x, y, size / 2f, paint);
        }
    }
}
