/*
 * Splash screen that shows a background image and moves on to SignInActivity after a short
 * countdown. onCreate sets the window flags, loads the background through Glide, starts the
 * Utils.GetApp task and then starts a one-second countdown. When the countdown's onFinish fires,
 * it starts SignInActivity and closes the splash. The inner timer class also records the remaining
 * time on each tick. Back presses are ignored, so the splash ends only through the timer. A
 * configuration change clears Glide's caches and shows the new orientation in a toast.
 */
package com.lorrolio.apps.igub2.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lorrolio.apps.igub2.R;
import com.lorrolio.apps.igub2.utils.Utils;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class iOposActivity extends AppCompatActivity {

    private static final String TAG = "iOposActivity";

    private ImageView bg;

    private RelativeLayout appContentAnim;
    private RelativeLayout iOposContentAnim;

    private MyCountDownTimer countDownTimer;

    private boolean isOpen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FullScreenCall();
        setContentView(R.layout.iopos_splash);

        bg = findViewById(R.id.bg);

        // Total 1000 ms with a 500 ms interval: about two onTick calls, then onFinish after
        // roughly one second.
        countDownTimer = new MyCountDownTimer(1000, 500);

        // The countdown starts right after this call, without waiting on anything from it.
        new Utils.GetApp(this, false).execute();

        viewMenu();
        start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applies the window flags again on every resume, so they follow the current
        // "id_immersive" setting.
        FullScreenCall();
    }

    public void clearGlide() {
        // Glide clears its memory cache on the main thread, but its disk cache has to be cleared
        // on a background thread, hence the new Thread.
        Glide.get(this).clearMemory();
        new Thread(() -> Glide.get(iOposActivity.this).clearDiskCache()).start();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Empitiamos las cachés
        clearGlide();

        // A toast appears only for landscape or portrait; any other orientation value shows
        // nothing.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Toast.makeText(this, "landscape", Toast.LENGTH_SHORT).show();

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            Toast.makeText(this, "portrait", Toast.LENGTH_SHORT).show();
        }
    }

    public void FullScreenCall() {
        // The "id_immersive" preference, default false, decides between sticky immersive flags and
        // a plain layout-fullscreen flag.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("id_immersive", false)) {
            final View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored on the splash screen
    }

    /**
     * The menu view consists only of loading the background for now.
     */
    private void viewMenu() {
        loadBg();
    }

    private void loadBg() {
        Glide.with(this)
                .load(R.drawable.iopos_bg)
                .transition(DrawableTransitionOptions.withCrossFade(500))
                .apply(RequestOptions.centerCropTransform())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(bg);
    }

    private void startApp() {
        Bundle bundle = new Bundle();

        Intent i = new Intent(this, SignInActivity.class);

        // The Bundle is passed as activity options and is empty, so the default launch behaviour
        // applies.
        startActivity(i, bundle);

        // Finishing the splash means back from the sign-in screen does not return here.
        finish();
    }

    private void start() {
        countDownTimer.start();
    }

    public class MyCountDownTimer extends CountDownTimer {

        /**
         * Holds the remaining time from the last onTick; it stays 0 until the first tick arrives.
         */
        long millisUntilFinished;

        private MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Runs once when the countdown ends and hands control to the sign-in screen.
            startApp();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            this.millisUntilFinished = millisUntilFinished;
        }

        public long getMillisUntilFinished() {
            return millisUntilFinished;
        }

        public String getTime(long millis) {
            // Gives minutes within the hour and seconds within the minute, and drops whole hours.
            // For example, 83,000 ms gives "01:23", and 3,723,000 ms (1 h 2 min 3 s) gives
            // "02:03".
            return String.format(Locale.getDefault(), "%02d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                    TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
        }
    }
}
