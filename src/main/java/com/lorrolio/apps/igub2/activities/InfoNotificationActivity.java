/*
 * Shows a full-screen message built from intent extras: a title, a text, a button and at most one
 * media item, which is either a looping video or an image. A notification of type "link" opens its
 * URL in a browser and closes the screen. When a user is signed in, an open (if a campaign is
 * given) and each button tap are reported through App.getXML() on a background thread, after a
 * fresh Firebase ID token and a messaging token are fetched. Video start depends on two flags.
 * isPrepared is set by the player's prepared listener and isVisible by onResume/onPause, and
 * whichever of the two becomes true last starts playback. onPause pauses the player and onDestroy
 * releases it.
 */
package com.lorrolio.apps.igub2.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessaging;
import com.lorrolio.apps.igub2.App;
import com.lorrolio.apps.igub2.R;
import com.lorrolio.apps.igub2.utils.LocaleHelper;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class InfoNotificationActivity extends AppCompatActivity implements View.OnClickListener {

	private static final String TAG = "InfoNotificationActy";
	
	/**
	 * Each field is filled from the extra of the same meaning in onCreate and is null when that
	 * extra is absent.
	 */
	private String type, campaign, title, big_message, horizontal_image_url, vertical_image_url, horizontal_video_url,vertical_video_url, audio_url, button_text, link_url;
	private MaterialTextView title_text, subtitle;
	private MaterialButton button_enter;
	private RelativeLayout content_close, content_horizontal_media, content_texture_video;
	private SurfaceView video_horizontal, video_vertical;
	private ImageView image_horizontal, image_vertical;
	private MediaPlayer player;

	/**
	 * isVisible is true only between onResume and onPause. isPrepared turns true once, in the
	 * prepared listener, and never resets.
	 */
	private boolean isVisible=false, isPrepared=false;
	
	/**
	 * Every listed state is paired with the same colour in onCreate, so the button ripple is
	 * colorAccent whatever its state.
	 */
	private static final int[][] states = new int[][] {
			new int[] { android.R.attr.state_enabled}, // enabled
			new int[] {-android.R.attr.state_enabled}, // disabled
			new int[] {-android.R.attr.state_checked}, // unchecked
			new int[] { android.R.attr.state_pressed}  // pressed
	};

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wraps the base context through LocaleHelper before any resource is loaded, so strings
		// and layouts follow the language it picks.
		super.attachBaseContext(LocaleHelper.onAttach(newBase));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FullScreenCall();
		
		setContentView(R.layout.activity_info_notification);
		
		title_text = findViewById(R.id.title_text);
		subtitle = findViewById(R.id.subtitle);
		button_enter = findViewById(R.id.enter);
		content_close = findViewById(R.id.content_close);
		
		video_horizontal = findViewById(R.id.video_horizontal);
		video_vertical = findViewById(R.id.video_vertical);
		image_horizontal = findViewById(R.id.image_horizontal);
		image_vertical = findViewById(R.id.image_vertical);
		content_horizontal_media = findViewById(R.id.content_horizontal_media);
		content_texture_video = findViewById(R.id.content_texture_video);
		
		button_enter.setOnClickListener(this);
		content_close.setOnClickListener(this);
		
		int color = ContextCompat.getColor(this, R.color.colorAccent);
		
		int[] colors = new int[] {
		                color,
		                color,
		                color,
		                color
		};
		
		button_enter.setRippleColor(new ColorStateList(states, colors));

		// All media views start hidden. starVideoOrImage makes visible only the one it chooses.
		image_vertical.setVisibility(View.GONE);
		image_horizontal.setVisibility(View.GONE);
		video_vertical.setVisibility(View.GONE);
		video_horizontal.setVisibility(View.GONE);
		content_horizontal_media.setVisibility(View.GONE);
		
		try{
			
			Bundle extras = getIntent().getExtras();
			
			if (extras!=null) {
				type = extras.getString("type");
				campaign = extras.getString("campaign");
				title = extras.getString("title");
				big_message = extras.getString("big_message");
				horizontal_image_url = extras.getString("horizontal_image");
				vertical_image_url = extras.getString("vertical_image");
				horizontal_video_url = extras.getString("horizontal_video");
				vertical_video_url = extras.getString("vertical_video");
				audio_url = extras.getString("audio");
				button_text = extras.getString("button");
				link_url = extras.getString("url");
				
				// The open is reported before the type check, so link notifications are counted as
				// opened too.
				if (!TextUtils.isEmpty(campaign)) {
					setOpen();
				}
				
				// A missing "type" extra makes this throw NullPointerException. The catch below
				// then closes the screen.
				if (type.equals("link")) {
					
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link_url));
					startActivity(browserIntent);

					finish();
				}

				title_text.setText(title);
				subtitle.setText(big_message);
				button_enter.setText(button_text);
				
				animateElements();

				// An empty listener makes the title clickable, so taps on it are consumed by the
				// title instead of passing to views behind it.
				title_text.setOnClickListener(v->{});
				
				starVideoOrImage();
				
			} else {
				finish();
			}
			
		}catch (Exception e) {
			// Any failure while reading extras or building the screen ends the activity, not the
			// app.
			e.printStackTrace();
			
			finish();
		}
	}
	
	/**
	 * Refreshes the ID token (forced), then fetches the messaging token, then calls
	 * notificationSetOpen on a one-thread executor and logs the result code on the main thread.
	 * shutdown() right after execute still lets the queued task run, and then the thread exits. A
	 * failure at either token step is only logged and nothing is retried.
	 */
	private void setOpen(){
		if(FirebaseAuth.getInstance().getCurrentUser()!=null) {
			FirebaseAuth.getInstance().getCurrentUser().getIdToken(true)
					.addOnSuccessListener(result->
						FirebaseMessaging.getInstance().getToken().addOnSuccessListener(s->{
							
							ExecutorService executorService = Executors.newSingleThreadExecutor();
							Handler handler = new Handler(Looper.getMainLooper());
							
							executorService.execute(()->{
								
								String idTokenResult = result.getToken();
								String idTokenFirebase = s;
								
								final int resultCode = App.getXML().notificationSetOpen(campaign, idTokenResult, idTokenFirebase, LocaleHelper.getLanguage(InfoNotificationActivity.this));
								
								handler.post(()->{
									Log.e(TAG, "result_code: "+resultCode);
								});
							});
							executorService.shutdown();
						}).addOnFailureListener(e -> {
							Log.e(TAG, "result_code: error");
						})
					).addOnFailureListener(e -> {
						Log.e(TAG, "result_code: error");
					});
		} 
	}
	
	/**
	 * Works exactly like setOpen but calls notificationSetClick. It is reached from the button
	 * without a campaign check, so campaign may be null here.
	 */
	private void setClick(){
		if(FirebaseAuth.getInstance().getCurrentUser()!=null) {
			FirebaseAuth.getInstance().getCurrentUser().getIdToken(true)
					.addOnSuccessListener(result->
						FirebaseMessaging.getInstance().getToken().addOnSuccessListener(s->{
							
							ExecutorService executorService = Executors.newSingleThreadExecutor();
							Handler handler = new Handler(Looper.getMainLooper());
							
							executorService.execute(()->{
								
								String idTokenResult = result.getToken();
								String idTokenFirebase = s;
								
								final int resultCode = App.getXML().notificationSetClick(campaign, idTokenResult, idTokenFirebase, LocaleHelper.getLanguage(InfoNotificationActivity.this));
								
								handler.post(()->{
									Log.e(TAG, "result_code: "+resultCode);
								});
							});
							executorService.shutdown();
						}).addOnFailureListener(e -> {
							Log.e(TAG, "result_code: error");
						})
					).addOnFailureListener(e -> {
						Log.e(TAG, "result_code: error");
					});
		}
	}
	
	/**
	 * The title and subtitle share one Animation instance, so they slide in from the left in step.
	 * The button enters from the bottom and the close area from the top.
	 */
	private void animateElements(){
		Animation enterLeft = AnimationUtils.loadAnimation(App.getContext(), R.anim.enter_from_left_fade);
		Animation enterBottom = AnimationUtils.loadAnimation(App.getContext (), R.anim.enter_from_bottom_fade);
		Animation enterTop = AnimationUtils.loadAnimation(App.getContext (), R.anim.enter_from_top_fade);
		
		title_text.startAnimation(enterLeft);
		subtitle.startAnimation(enterLeft);
		button_enter.startAnimation(enterBottom);
		content_close.startAnimation(enterTop);
	}
	
	/**
	 * The first non-empty URL wins, in this order: vertical video, horizontal video, vertical
	 * image, horizontal image. Horizontal choices also reveal content_horizontal_media. With no
	 * URL at all, nothing is shown and the content_texture_video cover stays.
	 */
	private void starVideoOrImage() {
		
		String instanceURL = "";
		ImageView content_image = null;
		SurfaceView videoView = null;
		
		if (!TextUtils.isEmpty(vertical_video_url)) {
			instanceURL = vertical_video_url;
			videoView = video_vertical;
			videoView.setVisibility(View.VISIBLE);
		} else if (!TextUtils.isEmpty(horizontal_video_url)){
			instanceURL = horizontal_video_url;
			videoView = video_horizontal;
			videoView.setVisibility(View.VISIBLE);
			content_horizontal_media.setVisibility(View.VISIBLE);
		}
		
		if (!TextUtils.isEmpty(instanceURL) && videoView!=null) {
			final SurfaceView finalVideoView = videoView;
			// The progress overlay stays up until the player is prepared, fails or throws.
			showProgressDialog();
			
			SurfaceHolder holder = videoView.getHolder();
			player = new MediaPlayer();

			try {
				
				player.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
						.setContentType(AudioAttributes.CONTENT_TYPE_MOVIE).build());

				player.setDataSource(this, Uri.parse(instanceURL));
				// Preparation runs asynchronously while the surface may still be in creation.
				// MyCallBack attaches the display whenever the surface appears, so either order
				// works.
				player.prepareAsync();
				
				holder.addCallback(new MyCallBack());
				
				// Returning false tells MediaPlayer the error was not handled, which leads it to
				// call any completion listener. None is set here.
				player.setOnErrorListener((mp, what, extra)->{
					hideProgressDialog();

					return false;
				});

				MediaPlayer finalPlayer = player;
				MediaPlayer.OnPreparedListener preparedListener = (mp)-> {
					
					float videoRatio = (float) finalPlayer.getVideoWidth() / finalPlayer.getVideoHeight();
					
					Log.e(TAG, videoRatio+".");
					
					float viewRatio = (float) finalVideoView.getWidth() / finalVideoView.getHeight();
					
					Log.e(TAG, viewRatio+".");
					
					// Example: a 1920x1080 video gives 1.778, and a 1080x1920 view gives 0.5625,
					// so scaleX is about 3.16 and the width is stretched, cropping the sides. A
					// 2.0 view ratio gives 0.889, so scaleY becomes 1.125 instead.
					float scaleX = videoRatio / viewRatio;

					Log.e(TAG, scaleX+".");

					// Stretch the surface along one axis so the video fills it without distortion
					if (scaleX >= 1f) {
						finalVideoView.setScaleX(scaleX);
					}
					else {
						try{
							float scaleY = 1f / scaleX;
							finalVideoView.setScaleY(scaleY);
						}catch (Exception e) {
							Log.e(TAG, e.getLocalizedMessage());
						}
					}

					mp.setLooping(true);
				
					isPrepared = true;
					
					// If the screen is not in front yet, playback waits for onResume, which checks
					// isPrepared.
					if (isVisible) {
						
						// The cover is set GONE first and then given a fade-out animation, so it
						// visibly fades instead of vanishing.
						content_texture_video.setVisibility(View.GONE);
						Animation fadeOut = AnimationUtils.loadAnimation(App.getContext(), R.anim.fade_out);
						content_texture_video.startAnimation(fadeOut);
						mp.start();
						
					}
					
					hideProgressDialog();
				};
				
				player.setOnPreparedListener(preparedListener);

			} catch (IOException e) {
				// setDataSource failed. The overlay is removed, but the chosen video surface stays
				// visible and empty.
				e.printStackTrace();
				hideProgressDialog();
			}
			
		} else {
			
			if (!TextUtils.isEmpty(vertical_image_url)) {
				instanceURL = vertical_image_url;
				content_image = image_vertical;
				content_image.setVisibility(View.VISIBLE);
				
			} else if (!TextUtils.isEmpty(horizontal_image_url)){
				instanceURL = horizontal_image_url;
				content_image = image_horizontal;
				content_image.setVisibility(View.VISIBLE);
				content_horizontal_media.setVisibility(View.VISIBLE);
				
			}
			
			if (!TextUtils.isEmpty(instanceURL) && content_image!=null) {

				// Images need no preparation, so the cover is removed at once. Glide then
				// cross-fades the picture in over 750 ms, centre-cropped.
				content_texture_video.setVisibility(View.GONE);
				Animation fadeOut = AnimationUtils.loadAnimation(App.getContext(), R.anim.fade_out);
				content_texture_video.startAnimation(fadeOut);
				
				Glide.with(this).load(instanceURL).transition(DrawableTransitionOptions.withCrossFade(750))
					.apply(RequestOptions.centerCropTransform()).into(content_image);
				
			}
			
		}

	}
	
	public void showProgressDialog() {

		Animation fadeIn = AnimationUtils.loadAnimation(App.getContext (), R.anim.fade_in);
		// The overlay is looked up by id on each call rather than cached.
		findViewById(R.id.progress_overlay).setVisibility(View.VISIBLE);
		findViewById(R.id.progress_overlay).startAnimation(fadeIn);
	}

	public void hideProgressDialog() {
		// Hiding has no animation and is idempotent, so the error and prepared paths can both call
		// it.
		findViewById(R.id.progress_overlay).setVisibility(View.GONE);

	}
	
	@Override
	protected void onResume() {
		super.onResume();

		FullScreenCall();
		
		// The flag is set before the check below, so a prepared callback that arrives later also
		// sees the screen as visible.
		this.isVisible = true;

		// isPrepared guards start(), which is illegal before preparation completes. The cover is
		// removed here too when preparation finished while the screen was away.
		if (isPrepared && player!=null && !player.isPlaying()) {
			content_texture_video.setVisibility(View.GONE);
			player.start();
		}
	}

	@Override
	protected void onPause() {

		// isPlaying guards pause(). Clearing isVisible stops a later prepared callback from
		// starting playback in the background.
		if (player!=null && player.isPlaying()){
			player.pause();
		}

		this.isVisible = false;
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		killPlayer();

		super.onDestroy();
	}

	/**
	 * Stops only a playing player, releases it and nulls the field, so onResume and onPause skip
	 * it afterwards. Calling it when player is null does nothing.
	 */
	private void killPlayer() {
		if (player != null) {
			if (player.isPlaying()) player.stop();
			player.release();
			player = null;
		}
	}

	private class MyCallBack implements SurfaceHolder.Callback {

		@Override
		public void surfaceCreated(SurfaceHolder holder) {

			// Hands the new surface to the current player. The other callbacks do nothing, so size
			// changes do not touch playback.
			player.setDisplay(holder);
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {

		}

	}
	
	@Override
	public void onClick(View v) {

		// "Enter" always reports a click. It then opens link_url if one is set and closes the
		// screen in every branch, even if no browser starts. "Close" only finishes.
		switch (v.getId()){
			case R.id.enter:

				setClick();
				
				if (TextUtils.isEmpty(link_url)) {
					finish();
				} else {

					try {
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link_url));
						startActivity(browserIntent);

						finish();

					} catch (Exception e) {
						e.printStackTrace();

						finish();
					}

				}
				
				break;
			case R.id.content_close:
				finish();

				break;
		}
	}

	@Override
	public void onConfigurationChanged(@NonNull Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
		     Toast.makeText(this, "landscape", Toast.LENGTH_SHORT).show();
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			Toast.makeText(this, "portrait", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Reads the "id_immersive" preference (false when unset). When true, it hides the status and
	 * navigation bars in sticky immersive mode. When false, the layout extends under the status
	 * bar but both bars stay shown.
	 */
	public void FullScreenCall() {
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

		final boolean id_immersive = preferences.getBoolean("id_immersive", false);
		
		if(id_immersive) {
			
			View v = this.getWindow().getDecorView();
			v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		}else{

			View v = this.getWindow().getDecorView();
			v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}
	}
}
