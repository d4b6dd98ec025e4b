/*
 * Shows one image from a URL passed in the intent and lets the user pinch to zoom it. onCreate
 * sets the system bars according to the "id_immersive" preference, loads "url" with Glide, and
 * finishes when that URL is empty or missing. Every touch on the activity goes to a
 * ScaleGestureDetector, whose listener updates a running scale factor and applies it to the image.
 */
package com.lorrolio.apps.igub2.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.lorrolio.apps.igub2.R;
import com.lorrolio.apps.igub2.utils.LocaleHelper;

public class ImageActivity extends AppCompatActivity {

    private static final String TAG = "ImageActivity";
    ImageView avatar;
    private ScaleGestureDetector scaleGestureDetector;
    /**
     * The cumulative zoom, starting at 1.0 and kept between 0.1 and 10.
     */
    private float mScaleFactor = 1.0f;


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context through LocaleHelper, so resources load in the app's chosen
        // language.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    public void FullScreenCall() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        boolean id_immersive = prefs.getBoolean("id_immersive",false);
        // With the preference on, the bars are hidden in sticky immersive mode. Otherwise only the
        // layout is extended behind the status bar, and the bars stay visible.
        if (id_immersive) {
            View decorView = getWindow().getDecorView();
            decorView
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            View decorView = getWindow().getDecorView();
            decorView
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FullScreenCall();
        setContentView(R.layout.activity_image);
        avatar = findViewById(R.id.avatar);
        Bundle extras = getIntent().getExtras();

        // Without extras nothing is loaded and the activity stays open.
        if (extras != null) {
            String url = extras.getString("url");
            Log.e(TAG, "NOS LLEGA " + url);
            // isEmpty covers both a missing and an empty URL; either one closes the activity.
            if(!TextUtils.isEmpty(url)) {
                RequestOptions requestOptions = new RequestOptions();
                Glide.with(this).load(url).transition(DrawableTransitionOptions.withCrossFade(500)).apply(requestOptions).into(avatar);
            } else {
                finish();
            }
        }

        scaleGestureDetector = new ScaleGestureDetector(this,
                new ScaleListener());
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Every touch goes to the detector and is consumed, so pinches are seen anywhere on the
        // screen.
        scaleGestureDetector.onTouchEvent(motionEvent);
        return true;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            // Multiplies the step into the running factor, then clamps it. For example, 2.0 * 1.5
            // gives 3.0, and 8.0 * 1.5 = 12 is capped to 10.
            mScaleFactor *= scaleGestureDetector.getScaleFactor();
            mScaleFactor = Math.max(0.1f,
                    Math.min(mScaleFactor, 10.0f));
            avatar.setScaleX(mScaleFactor);
            avatar.setScaleY(mScaleFactor);
            return true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the bar flags on each resume, also picking up any change to the preference.
        FullScreenCall();
    }
}
