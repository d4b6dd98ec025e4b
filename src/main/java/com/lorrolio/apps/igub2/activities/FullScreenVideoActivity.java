/*
 * Plays a sequence of videos full screen with a MediaPlayer drawing onto a SurfaceView, then hands
 * the updated playback state back to the calling screen. onCreate reads a VideoData and a module
 * from the intent and shows the module image with Glide. Once that image settles, loadVideo
 * fetches the media URL on a background thread using the Firebase ID token and messaging token,
 * then gives the URL to the player and prepares it. The prepared callback leads into playVideo,
 * which scales the surface, starts playback, resumes any saved position and starts the seekbar
 * scheduler. Next, previous and completion each run stopVideo, move videoData, then
 * createMediaPlayer and loadVideo, and playback state changes are posted on EventBus.
 */
package com.lorrolio.apps.igub2.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.textview.MaterialTextView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessaging;
import com.lorrolio.apps.igub2.App;
import com.lorrolio.apps.igub2.R;
import com.lorrolio.apps.igub2.objects.MyMedia;
import com.lorrolio.apps.igub2.objects.ResponseObject;
import com.lorrolio.apps.igub2.utils.LocaleHelper;
import com.lorrolio.apps.igub2.utils.Utils;
import com.lorrolio.apps.igub2.utils.VideoData;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class FullScreenVideoActivity extends AppCompatActivity {

    protected static final String TAG = "FullScreenVideoAct";

    /**
     * Set true by bufferVideo and back to false when the player is prepared (playVideo) or reports
     * an error.
     */
    private boolean loading_media = false;

    private SurfaceView video_surface;
    private MediaPlayer player;
    private ImageView image;
    private RelativeLayout gradient;
    private ImageView fullScreenButton;
    private AppCompatImageView playPauseButton;
    private AppCompatImageView nextButton;
    private AppCompatImageView previousButton;
    /**
     * Both handlers run on the main looper and are created in setUpPlayerButtons. handlerSeekbar
     * carries progress updates from the scheduler thread to the UI, and handlerCloseGradient holds
     * the delayed auto-hide of the controls.
     */
    private Handler handlerSeekbar;
    private Handler handlerCloseGradient;
    /**
     * A one-thread scheduler created by each startSchedulerSeekbar and shut down by
     * stopSchedulerSeekbar; scheduledFuture is the repeating taskUpdateSeekbar it runs.
     */
    private ScheduledExecutorService ses;
    private ScheduledFuture<?> scheduledFuture;
    private AppCompatSeekBar seekBar;
    private FrameLayout progressDialog;
    private MaterialTextView title_video;

    // Needed values.
    private com.lorrolio.apps.igub2.objects.Module module;
    private VideoData videoData;
    /**
     * Kept as a single instance so every scaleVideo call registers the same callback object.
     */
    private final MyCallBack surfaceCallback = new MyCallBack();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before the layout is set, and again on resume, on configuration change and when
        // playback starts.
        FullScreenCall();
        setContentView(R.layout.activity_video);
        Bundle extras = getIntent().getExtras();

        // UI views.
        image = findViewById(R.id.image);
        video_surface = findViewById(R.id.video);
        gradient = findViewById(R.id.contentControls);
        seekBar = findViewById(R.id.seekbar);
        progressDialog = findViewById(R.id.progress_overlay);
        fullScreenButton = findViewById(R.id.fullScreenButton);
        playPauseButton = findViewById(R.id.playPauseButton);
        nextButton = findViewById(R.id.nextButton);
        previousButton = findViewById(R.id.previousButton);
        title_video = findViewById(R.id.title_video);

        // Without extras no player is created and no video is requested.
        if (extras != null) {
            // setUpPlayerButtons sets videoData to a new VideoData; the extra replaces it before
            // createMediaPlayer, whose bufferVideo posts the position of the video to play.
            setUpPlayerButtons();
            videoData = (VideoData) extras.getSerializable("video_data");
            createMediaPlayer();

            // Read after createMediaPlayer; only its image URL is used, as the backdrop shown by
            // Glide.
            module = (com.lorrolio.apps.igub2.objects.Module) extras.getSerializable("module");
            Log.e(TAG, "REBEM: " + videoData.toString());
            RequestOptions requestOptions = new RequestOptions()
                    .transform(new CenterCrop());

            // The first video is requested once the module image is shown or has failed to load.
            Glide.with(this)
                    .load(module.getImage())
                    .transition(DrawableTransitionOptions.withCrossFade(500))
                    .apply(requestOptions)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false lets Glide handle the failure itself; the video
                            // plays without the image.
                            loadVideo(videoData.getCurrentMedia());
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            loadVideo(videoData.getCurrentMedia());
                            return false;
                        }
                    })
                    .into(image);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the immersive flags, which a configuration change can drop.
        FullScreenCall();
    }

    @Override
    public void onBackPressed() {
        // Returns RESULT_OK with the current VideoData under "video_data", so the caller can
        // continue from the same video and position.
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        // Update videoData current position. After a playback error stopVideo has released the
        // player, and the position kept is the one it came with.
        if (player != null) videoData.currentMsPosition = player.getCurrentPosition();
        bundle.putSerializable("video_data", videoData);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Must run before any playback starts, because stopVideo and playVideo use
     * handlerCloseGradient, which is created here.
     */
    private void setUpPlayerButtons() {
        videoData = new VideoData();
        // Ends the activity with the same result as the back button, taking the position from the
        // live player.
        fullScreenButton.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            Intent intent = new Intent();

            // Update videoData current position.
            videoData.currentMsPosition = player.getCurrentPosition();

            bundle.putSerializable("video_data", videoData);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        });

        playPauseButton.setOnClickListener(v -> pauseOrPlayVideo());

        // Order matters: stopVideo releases the player and nulls it, so createMediaPlayer must
        // build the new one before loadVideo captures it as its target.
        nextButton.setOnClickListener(v -> {
            stopVideo();
            videoData.next();
            createMediaPlayer();
            loadVideo(videoData.getCurrentMedia());
        });

        previousButton.setOnClickListener(v -> {
            stopVideo();
            videoData.previous();
            createMediaPlayer();
            loadVideo(videoData.getCurrentMedia());
        });

        handlerSeekbar = new Handler(Looper.getMainLooper());
        handlerCloseGradient = new Handler(Looper.getMainLooper());
    }

    @Override
    protected void onResume() {
        super.onResume();
        FullScreenCall();
    }

    /**
     * bufferVideo comes first, showing the overlay and announcing the buffering position. After
     * stopVideo the player is null and a new one is made. reset returns a reused player to the
     * idle state, where setDataSource in loadVideo is allowed, and the listeners are attached
     * again for the new instance.
     */
    private void createMediaPlayer() {
        bufferVideo();
        if(player == null) player = new MediaPlayer();
        player.reset();
        setMediaPlayerListeners();
    }

    /**
     * Marks loading, shows the progress overlay, hides the controls and posts a buffering event
     * carrying the position of the current video in videoData.
     */
    private void bufferVideo() {
        loading_media = true;
        showProgressDialog();
        hideGradient();
        EventBus.getDefault().post(new Utils.SendNewMediaIsBuffering(null, videoData.getVideoPosition()));
    }

    private void setMediaPlayerListeners() {
        // The keep-screen-on effect applies only while the player is playing.
        player.setScreenOnWhilePlaying(true);
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                .build());
        // Fires once prepareAsync from loadVideo finishes; playVideo then runs on the main thread.
        player.setOnPreparedListener(mp -> playVideo());

        player.setOnCompletionListener(mp -> {
            stopVideo();
            videoData.next();
            // After advancing, a position of 0 ends the activity, and otherwise the next video is
            // loaded. No setResult is made on this path, so the caller gets no "video_data" extra
            // from it.
            if (videoData.getVideoPosition() == 0) {
                finish();
            } else {
                createMediaPlayer();
                loadVideo(videoData.getCurrentMedia());
            }
        });

        // The seekbar max is the duration in ms, and it is divided by 100 before multiplying, in
        // integers. For example, with max 93,250 and 50 percent, 932 * 50 gives 46,600, so the
        // secondary progress rounds slightly down.
        player.setOnBufferingUpdateListener((mp, percent) -> seekBar.setSecondaryProgress(seekBar.getMax() / 100 * percent));

        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener, which would advance to another video. stopVideo has already
        // released the player by then.
        player.setOnErrorListener((mp, what, extra) -> {
            Log.e(TAG, String.format("Error(%s,%s)",what, extra));
            stopVideo();
            loading_media = false;
            hideProgressDialog();
            // The error kind is only logged; the screen stays without video until the user presses
            // next, previous or back.
            switch (what) {
                case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                    Log.e(TAG, "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");
                    break;
                case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                    Log.e(TAG, "MEDIA_ERROR_SERVER_DIED");
                    break;
                case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                    Log.e(TAG, "MEDIA_ERROR_UNKNOWN");
                    break;
                case MediaPlayer.MEDIA_ERROR_IO:
                    Log.e(TAG, "MEDIA_ERROR_IO");
                    break;
                case MediaPlayer.MEDIA_ERROR_MALFORMED:
                    Log.e(TAG, "MEDIA_ERROR_MALFORMED");
                    break;
                case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                    Log.e(TAG, "MEDIA_ERROR_TIMED_OUT");
                    break;
                case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                    Log.e(TAG, "MEDIA_ERROR_UNSUPPORTED");
                    break;
                default:
                    break;
            }
            return true;
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.e(TAG, "onProgressChanged : " + progress);
                // Only drags by the user seek. The progress set by the update task arrives with
                // fromUser false, so it does not seek the player back to its own position.
                if (fromUser && player != null) player.seekTo(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { Log.e(TAG, "onStartTrackingTouch"); }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { Log.e(TAG, "onStopTrackingTouch"); }
        });
    }

    /**
     * The chain runs in order: refresh the ID token (forced by true), then get the messaging
     * token, then call getMediaUrl on a worker thread with the media id, both tokens and the app
     * language. The result is posted back to the main thread, and any failure along the way,
     * including no signed-in user, only hides the overlay.
     */
    private void loadVideo(MyMedia media) {
        /* -----------------------------------------------------------
           Request the media URL with the user's tokens, then LOAD SOURCE..
           ----------------------------------------------------------- */
        MediaPlayer target = player;
        if(FirebaseAuth.getInstance().getCurrentUser() != null) {
            FirebaseAuth.getInstance().getCurrentUser().getIdToken(true)
                    .addOnFailureListener(e -> hideProgressDialog())
                    .addOnSuccessListener(result -> FirebaseMessaging.getInstance().getToken()
                            .addOnFailureListener(e -> hideProgressDialog()).addOnSuccessListener(token -> {
                                // Each call gets its own single-thread executor. shutdown right
                                // after execute lets the one submitted task finish, then the
                                // thread ends.
                                ExecutorService executor = Executors.newSingleThreadExecutor();
                                Handler handler = new Handler(Looper.getMainLooper());
                                executor.execute(() -> {
                                    // A blocking call, kept off the main thread by the executor.
                                    ResponseObject responseObject = App.getXML().getMediaUrl(media.id, result.getToken(), token, LocaleHelper.getLanguage(this));
                                    if (responseObject.isError()) {
                                        // On an error response the player stays idle, so no
                                        // prepared callback follows and playback never starts for
                                        // this video.
                                        handler.post(this::hideProgressDialog);
                                    } else {
                                        handler.post(() -> {
                                            // The player may have been released by stopVideo, or
                                            // replaced for a later video, while the URL was being
                                            // fetched.
                                            if (player != null && player == target) {
                                                try {
                                                    // The response object is taken to be the URL string;
                                                    // prepareAsync then leads to the prepared listener.
                                                    player.setDataSource((String) responseObject.getResponse());
                                                    player.prepareAsync();
                                                } catch (IOException e) {
                                                    hideProgressDialog();
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    }
                                });
                                executor.shutdown();
                            })
                    );
        } else {
            hideProgressDialog();
        }
    }

    private void scaleVideo() {
        // Added while the surface is still invisible. playVideo makes it visible afterwards, so
        // surfaceCreated can give the holder to the player. The holder keeps one copy of a
        // callback, so each start adds this one only once.
        video_surface.getHolder().addCallback(surfaceCallback);
        // Called from playVideo, after prepare, when the video size is known. For example, a
        // 1920x1080 video (ratio 1.778) on a 2340x1080 surface (ratio 2.167) gives a scale of
        // 0.82, so the surface is scaled vertically by 1.22. A video wider than the screen ratio
        // is scaled horizontally by the scale itself.
        float videoProportion = (float) player.getVideoWidth()/(float) player.getVideoHeight();
        Log.e(TAG, videoProportion + ".");
        float screenProportion = (float) video_surface.getWidth()/(float) video_surface.getHeight();
        Log.e(TAG, screenProportion + ".");
        float scale = videoProportion/screenProportion;
        Log.e(TAG, scale + ".");
        if (scale >= 1f) {
            video_surface.setScaleX(scale);
        } else {
            try {
                video_surface.setScaleY(1f / scale);
            } catch (Exception e) {
                Log.e(TAG, e.getLocalizedMessage());
            }
        }
    }

    /**
     * Toggles playback while keeping the icon, the EventBus event and the seekbar scheduler in
     * step with the player state.
     */
    private void pauseOrPlayVideo() {
        if(player != null) {
            if (player.isPlaying()) {
                playPauseButton.setImageResource(R.drawable.play_icon);
                player.pause();
                EventBus.getDefault().post(new Utils.SendNewMediaIsPaused(null, videoData.getVideoPosition()));
                stopSchedulerSeekbar();
            } else {
                playPauseButton.setImageResource(R.drawable.pause_icon);
                player.start();
                EventBus.getDefault().post(new Utils.SendNewMediaIsPlaying(null, videoData.getVideoPosition()));
                startSchedulerSeekbar();
            }
        }
    }

    /**
     * Acts only while the player is playing; used by onPause, so returning to the activity does
     * not resume playback on its own.
     */
    private void pauseVideo() {
        if(player != null) {
            if (player.isPlaying()) {
                player.pause();
                EventBus.getDefault().post(new Utils.SendNewMediaIsPaused(null, videoData.getVideoPosition()));
                playPauseButton.setImageResource(R.drawable.play_icon);
                stopSchedulerSeekbar();
            }
        }
    }


    /**
     * Runs from the prepared listener.
     */
    private void playVideo() {
        loading_media = false;
        scaleVideo();
        player.setLooping(false);
        player.start();
        video_surface.setVisibility(View.VISIBLE);
        hideProgressDialog();
        seekBar.setProgress(0);
        // Progress is kept in milliseconds, so user progress values go straight to seekTo.
        seekBar.setMax(player.getDuration());
        // A saved position from the caller resumes here. It is cleared afterwards so later videos
        // in the sequence start at 0.
        if (videoData.currentMsPosition > 0) {
            player.seekTo(videoData.currentMsPosition);
            seekBar.setProgress(videoData.currentMsPosition);
            videoData.currentMsPosition = 0;
        }
        title_video.setText(videoData.getCurrentMedia().title);
        showGradient();
        startSchedulerSeekbar();
        // The click listener is set again on each start. Clearing the pending auto-hide stops it
        // from closing controls the user has just shown.
        video_surface.setOnClickListener(v -> {
            handlerCloseGradient.removeCallbacks(taskCloseGradient);
            if (gradient.getVisibility() == View.INVISIBLE) {
                showGradient();
            } else {
                hideGradient();
            }
        });
        playPauseButton.setImageResource(R.drawable.pause_icon);
        EventBus.getDefault().post(new Utils.SendNewMediaIsPlaying(null, videoData.getVideoPosition()));
        FullScreenCall();
        // Hides the controls 2000 ms after playback starts unless a tap cancels it.
        handlerCloseGradient.postDelayed(taskCloseGradient, 2000);
    }

    private void startSchedulerSeekbar() {
        // First update after 500 ms, then every 1000 ms. A fresh scheduler is created because
        // stopSchedulerSeekbar shuts the previous one down.
        ses = Executors.newScheduledThreadPool(1);
        scheduledFuture = ses.scheduleAtFixedRate(taskUpdateSeekbar, 500, 1000, TimeUnit.MILLISECONDS);
    }

    private void stopSchedulerSeekbar() {
        if(scheduledFuture != null) {
            // cancel(true) interrupts the task if it is running. The executor is shut down only
            // when a future exists.
            scheduledFuture.cancel(true);
            if(ses != null) {
                ses.shutdown();
                ses = null;
            }
        }
    }

    /**
     * Releases the player and sets the field to null, so pending URL posts, the update task and
     * the seekbar check all see no player. A new one must come from createMediaPlayer before
     * loading again.
     */
    private void stopVideo() {
        EventBus.getDefault().post(new Utils.SendAllMediaIsStopped());
        video_surface.setVisibility(View.INVISIBLE);
        if(player != null) {
            player.reset();
            player.release();
            player = null;
        }
        hideGradient();
        handlerCloseGradient.removeCallbacks(taskCloseGradient);
        stopSchedulerSeekbar();
    }

    /**
     * Runs on the scheduler thread, so it reads the player off the main thread and posts only the
     * UI change.
     */
    private final Runnable taskUpdateSeekbar = () -> {
        if (player != null && player.isPlaying()) {
            // The position is read again on the main thread when the posted update runs, if the
            // player has not been released by then.
            if (player.getCurrentPosition() < player.getDuration()) {
                handlerSeekbar.post(() -> {
                    if (player != null) seekBar.setProgress(player.getCurrentPosition());
                });
            }
        }
    };

    /**
     * Already run by handlerCloseGradient; the extra post queues hideGradient as one more message
     * on the main thread.
     */
    private final Runnable taskCloseGradient = () -> handlerCloseGradient.post(this::hideGradient);

    /**
     * Changes and animates only from INVISIBLE, so repeated calls do not restart the animation;
     * hideGradient mirrors this from VISIBLE.
     */
    public void showGradient() {
        if(gradient.getVisibility() == View.INVISIBLE) {
            Animation slideUp = AnimationUtils.loadAnimation(App.getContext(), R.anim.enter_from_bottom_fade);
            gradient.setVisibility(View.VISIBLE);
            gradient.startAnimation(slideUp);
        }
    }

    public void hideGradient() {
        if(gradient.getVisibility() == View.VISIBLE) {
            Animation slideDown = AnimationUtils.loadAnimation(App.getContext(), R.anim.exit_to_bottom_fade);
            gradient.setVisibility(View.INVISIBLE);
            gradient.startAnimation(slideDown);
        }
    }

    /**
     * Same visibility guard as the controls, so overlapping load steps can call show and hide
     * freely.
     */
    public void showProgressDialog() {
        if(progressDialog.getVisibility() == View.INVISIBLE) {
            Animation popIn = AnimationUtils.loadAnimation(App.getContext(), R.anim.fade_in);
            progressDialog.setVisibility(View.VISIBLE);
            progressDialog.startAnimation(popIn);
        }
    }

    public void hideProgressDialog() {
        if(progressDialog.getVisibility() == View.VISIBLE) {
            Animation popOut = AnimationUtils.loadAnimation(App.getContext(), R.anim.fade_out);
            progressDialog.setVisibility(View.INVISIBLE);
            progressDialog.startAnimation(popOut);
        }
    }

    @Override
    protected void onPause() {
        // Paused before the superclass call, so the player stops as the activity leaves the
        // foreground.
        pauseVideo();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases the player if stopVideo has not already done so, then shuts down any running
        // seekbar scheduler.
        if(player != null) {
            if (player.isPlaying()) player.stop();
            player.release();
            player = null;
        }
        if(ses != null) {
            ses.shutdown();
            ses = null;
        }
        super.onDestroy();
    }

    /**
     * Only surfaceCreated acts: it attaches the new surface to whichever player the field holds at
     * that moment.
     */
    private class MyCallBack implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            player.setDisplay(holder);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
        }
    }

    /**
     * Hides the status and navigation bars and lays content out under them. Sticky immersive mode
     * lets a swipe show the bars briefly before they hide again.
     */
    public void FullScreenCall() {
        View decorView = getWindow().getDecorView();
        decorView
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
