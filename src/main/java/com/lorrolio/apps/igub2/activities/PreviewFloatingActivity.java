/*
 * Shows a floating preview of a Course passed as the serializable "course" extra: title, optional
 * subtitle, description, both prices, a type icon and, when there is no video URL, an image. The
 * main button opens the course URL in a browser and the share icon sends it as plain text. Both do
 * nothing when the URL is empty or no app can take it. Without extras the activity closes at once.
 * FullScreenCall applies the immersive preference on create and on each resume.
 */
package com.lorrolio.apps.igub2.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ShareCompat;
import androidx.core.widget.NestedScrollView;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.google.android.material.button.MaterialButton;
import com.lorrolio.apps.igub2.R;
import com.lorrolio.apps.igub2.objects.Course;
import com.lorrolio.apps.igub2.utils.LocaleHelper;

public class PreviewFloatingActivity extends AppCompatActivity{
	
	private static final String TAG = "PreviewFloatActivity";
	
	private RecyclerView recyclerView_1;
	private MaterialButton interesa_button;

	private ImageView icon;
	private Course course;
	private RelativeLayout circle;
	private NestedScrollView nested;
	private int my_position, from;

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(LocaleHelper.onAttach(newBase));
	}
	
	/**
	 * Same rule as the notification screen: "id_immersive" true hides both system bars in sticky
	 * immersive mode. Otherwise only the layout extends under the status bar.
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

	@Override
	protected void onResume() {
		super.onResume();

		FullScreenCall();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FullScreenCall();

		setContentView(R.layout.activity_floating_preview);
		nested = findViewById(R.id.nested);
		interesa_button = findViewById(R.id.interesa_button);

		Bundle extras = getIntent().getExtras();
		icon = findViewById(R.id.icon2);
		
		if (extras != null) {
			// Callers must put a Course under "course". The listeners and setters below read its
			// fields without a null check.
			course = (Course)extras.getSerializable("course");
		}else {
			finish();
			return;
		}
		
		interesa_button.setOnClickListener(v->{
			
			// The URL is read at tap time, and an empty or null URL makes the tap do nothing.
			if (!TextUtils.isEmpty(course.url)) {

				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(course.url));
				try {
					startActivity(browserIntent);
				} catch (ActivityNotFoundException e) {
					// No app takes the link: the button does nothing, as share does.
				}
			}
		});

		findViewById(R.id.icon_share).setOnClickListener(v->{

			
			if (!TextUtils.isEmpty(course.url)){

				Intent share_intent = new ShareCompat.IntentBuilder(PreviewFloatingActivity.this).setType("text/plain").setText(course.url).getIntent();

				// resolveActivity returns null when no app accepts the share intent, so
				// startActivity is skipped instead of throwing.
				if (share_intent.resolveActivity(getPackageManager()) != null) {
					startActivity(share_intent);
				}
			}
		});

		TextView text_subtitle = findViewById(R.id.text_subtitle);
		
		// Only the subtitle collapses when empty. Title, description and prices are set as-is,
		// even when null.
		if (TextUtils.isEmpty(course.subtitle)) {
			text_subtitle.setVisibility(View.GONE);
			
		}else {
			text_subtitle.setText(course.subtitle);
		}

		((TextView)findViewById(R.id.text_title)).setText(course.title);
		((TextView)findViewById(R.id.text_description)).setText(course.desc);
		((TextView)findViewById(R.id.text_price)).setText(course.price);
		((TextView)findViewById(R.id.text_price_promo)).setText(course.price_promo);

		// Matching is exact and case-sensitive against five labels. Any other type leaves the icon
		// from the layout unchanged.
		switch (course.type){
			case "Online":
				icon.setImageResource(R.drawable.ic_element_online);
				break;
			case "Presencial":
				icon.setImageResource(R.drawable.ic_element_presencial);
				break;
			case "Podcast":
				icon.setImageResource(R.drawable.ic_element_podcast);
				break;
			case "Llibre":
				icon.setImageResource(R.drawable.ic_element_book);
				break;
			case "Tarifa plana":
				icon.setImageResource(R.drawable.ic_element_estrella);
				break;
		}

		// The image is loaded only when url_video is empty. Otherwise R.id.image keeps whatever
		// the layout gives it.
		if (TextUtils.isEmpty(course.url_video)){
			Glide.with(this).load(course.image).transform(new CenterCrop()).into((ImageView)findViewById(R.id.image));
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
