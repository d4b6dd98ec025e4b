/*
 * Stand-in for the image cropper library (com.canhub.cropper): instead of the real cropper's screen,
 * it crops the centre of the image to the options' aspect and scales it to the requested size, as a
 * JPEG in the cache folder, and answers with its Uri.
 */
package com.canhub.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

    static final String OPTIONS = "CROP_IMAGE_EXTRA_OPTIONS";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CropImageOptions options = (CropImageOptions) getIntent().getSerializableExtra(OPTIONS);
        try (InputStream in = getContentResolver().openInputStream(getIntent().getData())) {
            Bitmap source = BitmapFactory.decodeStream(in);
            int width = source.getWidth();
            int height = source.getHeight();
            if (options.fixAspectRatio) {
                width = height = Math.min(width, height);
            }
            Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
            if (options.outputRequestWidth > 0 && options.outputRequestHeight > 0) {
                cropped = Bitmap.createScaledBitmap(cropped, options.outputRequestWidth, options.outputRequestHeight, true);
            }
            File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, options.outputCompressQuality, out);
            }
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
