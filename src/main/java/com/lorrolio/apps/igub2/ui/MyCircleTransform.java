/*
 * A Glide transformation that gives back a square bitmap holding the centered circle of the
 * source's shorter side. transform takes a square bitmap from the pool, paints the source through
 * a shader shifted by the crop offset and draws one anti-aliased circle. equals, hashCode and
 * updateDiskCacheKey all rest on the single ID, so every instance counts as the same
 * transformation for Glide's memory and disk caches.
 */
package com.lorrolio.apps.igub2.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Crops an image to the circle in the middle of its shorter side; outside the circle is
 * transparent.
 */
public class MyCircleTransform extends BitmapTransformation {
    private static final String ID = "com.lorrolio.apps.igub2.ui.MyCircleTransform";
    private static final byte[] ID_BYTES = ID.getBytes(Key.CHARSET);

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        // Example: a 300 by 200 source gives size 200, x 50 and y 0, so the middle 200 by 200
        // square is kept.
        int x = (toTransform.getWidth() - size) / 2;
        int y = (toTransform.getHeight() - size) / 2;

        // A bitmap from get is cleared to transparent.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);

        BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        if (x != 0 || y != 0) {
            Matrix matrix = new Matrix();
            // Moving the shader by the negative offset puts source pixel (x, y) at the result's
            // origin.
            matrix.setTranslate(-x, -y);
            shader.setLocalMatrix(matrix);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setShader(shader);

        Canvas canvas = new Canvas(result);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        // Detaching the bitmap leaves the canvas holding no reference to the result once it goes
        // back to Glide.
        canvas.setBitmap(null);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MyCircleTransform;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Changing ID changes the disk cache key, so images cached under the old key are no longer
        // reused.
        messageDigest.update(ID_BYTES);
    }
}
