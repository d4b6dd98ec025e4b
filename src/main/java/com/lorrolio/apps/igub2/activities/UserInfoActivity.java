/*
 * Shows a small card for one ranking entry passed in the "nearest_user" extra: an avatar, the
 * alias, and a line built from points, number of tests and average score. The avatar request
 * depends on three things: whether the entry has an avatar, the mode_snapshots integer resource,
 * and a visibility test. That test combines the entry's stealth and me fields with the local
 * id_stealth preference. When mode_snapshots is 1, fixed sample resources and numbers replace the
 * entry's name and stats. Tapping the avatar plays a flip animation, and a flag drops taps that
 * arrive while a flip is still running.
 */
package com.lorrolio.apps.igub2.activities;

import android.animation.Animator;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.appolica.flubber.Flubber;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.lorrolio.apps.igub2.R;
import com.lorrolio.apps.igub2.objects.Classification;
import com.lorrolio.apps.igub2.ui.MyCircleTransform;
import com.lorrolio.apps.igub2.utils.LocaleHelper;
import com.lorrolio.apps.igub2.utils.Utils;

import java.text.NumberFormat;
import java.util.Locale;

public class UserInfoActivity extends AppCompatActivity {

    /**
     * Cleared when a flip starts and set again in onAnimationEnd, so a tap during a flip starts no
     * second animation.
     */
    private boolean can_animation_avatar = true;
    private int avatar_counter = 0;

    @Override
    protected void attachBaseContext(Context newBase)
    {
        // Gives the superclass the context returned by LocaleHelper.onAttach rather than the raw
        // base.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();
        FullScreenCall();
    }

    public void FullScreenCall() {
        // Reads the "id_immersive" preference, default false; this runs in both onCreate and
        // onResume, so the flags follow the current setting.
        if (PreferenceManager.getDefaultSharedPreferences(UserInfoActivity.this).getBoolean("id_immersive", false)) {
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FullScreenCall();
        setContentView(R.layout.nearest_user);

        ImageView avatar = findViewById(R.id.avatar);

        TextView name = findViewById(R.id.name);
        TextView text = findViewById(R.id.text);
        TextView close = findViewById(R.id.close);

        Bundle extras = getIntent().getExtras();

        // Nothing is bound when there are no extras, and the activity is not finished in that
        // case; only a null entry inside present extras leads to finish().
        if (extras != null) {
            Classification nearest_user = (Classification) extras.getSerializable("nearest_user");

            if (nearest_user != null) {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(UserInfoActivity.this);

                // Entry with its own avatar: the image comes from nearest_user.avatar, and the
                // avatar drawable is shown if loading fails.
                if (nearest_user.avatar != null) {
                    if (getResources().getInteger(R.integer.mode_snapshots) == 1) {
                        // Java reads this as (stealth not "1" AND id_stealth off) OR me is "1".
                        // For example, stealth "1" with me "1" gives true and a circular avatar.
                        // Stealth "0" with id_stealth on and me "0" gives false and the plain
                        // square image.
                        if (!nearest_user.stealth.equals("1") && !preferences.getBoolean("id_stealth", false) || nearest_user.me.equals("1")) {
                            RequestOptions circleCrop = new RequestOptions()
                                    .error(R.drawable.avatar)
                                    .transform(new MyCircleTransform());

                            Glide.with(this)
                                    .load(nearest_user.avatar)
                                    .transition(DrawableTransitionOptions.withCrossFade(500))
                                    .apply(circleCrop)
                                    .into(avatar);
                        } else {
                            // Hidden case: same image and error drawable, but no circle transform.
                            RequestOptions mrequest = new RequestOptions()
                                    .error(R.drawable.avatar);

                            Glide.with(this)
                                    .load(nearest_user.avatar)
                                    .transition(DrawableTransitionOptions.withCrossFade(500))
                                    .apply(mrequest)
                                    .into(avatar);
                        }

                        // In snapshot mode, a second request goes into the same ImageView. Glide
                        // cancels the earlier request on that target, so the photo_ex resource is
                        // what stays on screen.
                        RequestOptions circleCrop = new RequestOptions()
                                .error(R.drawable.avatar)
                                .transform(new MyCircleTransform());

                        Glide.with(this)
                                .load(Uri.parse(getString(R.string.photo_ex)))
                                .transition(DrawableTransitionOptions.withCrossFade(500))
                                .apply(circleCrop)
                                .into(avatar);
                    } else {
                        // Outside snapshot mode, the same visibility test alone decides between
                        // the circular and the plain request.
                        if (!nearest_user.stealth.equals("1") && !preferences.getBoolean("id_stealth", false) || nearest_user.me.equals("1")) {
                            RequestOptions circleCrop = new RequestOptions()
                                    .error(R.drawable.avatar)
                                    .transform(new MyCircleTransform());

                            Glide.with(this)
                                    .load(nearest_user.avatar)
                                    .transition(DrawableTransitionOptions.withCrossFade(500))
                                    .apply(circleCrop)
                                    .into(avatar);
                        } else {
                            RequestOptions mrequest = new RequestOptions()
                                    .error(R.drawable.avatar);

                            Glide.with(this)
                                    .load(nearest_user.avatar)
                                    .transition(DrawableTransitionOptions.withCrossFade(500))
                                    .apply(mrequest)
                                    .into(avatar);
                        }
                    }
                } else {
                    // No avatar on the entry: a fixed default image is loaded instead, with no
                    // error drawable. The same visibility test chooses the circle transform.
                    if (!nearest_user.stealth.equals("1") && !preferences.getBoolean("id_stealth", false) || nearest_user.me.equals("1")) {
                        RequestOptions circleCrop = new RequestOptions()
                                .transform(new MyCircleTransform());

                        Glide.with(this)
                                .load(Uri.parse("https://assets.example/cms/resources/images/avatar.png"))
                                .transition(DrawableTransitionOptions.withCrossFade(500))
                                .apply(circleCrop)
                                .into(avatar);
                    } else {
                        RequestOptions mrequest = new RequestOptions();
                        Glide.with(this)
                                .load(Uri.parse("https://assets.example/cms/resources/images/avatar.png"))
                                .transition(DrawableTransitionOptions.withCrossFade(500))
                                .apply(mrequest)
                                .into(avatar);
                    }
                }

                // Snapshot mode uses fixed sample values instead of the entry's data. The close
                // view finishes the activity in both branches.
                if (getResources().getInteger(R.integer.mode_snapshots) == 1) {

                    name.setText(getString(R.string.name_ex));
                    // NumberFormat groups digits by the default locale, so 1800 shows as "1,800"
                    // in US English and "1.800" in Spanish. The score is 8.75, rounded to 2
                    // decimals by Utils.RoundDecimal.
                    text.setText(getString(R.string.nearest_user_2, NumberFormat.getNumberInstance(Locale.getDefault()).format(1800), NumberFormat.getNumberInstance(Locale.getDefault()).format(316), Utils.RoundDecimal(Float.parseFloat("8.75".replace(',', '.')), 2)));

                    avatar.setVisibility(View.VISIBLE);
                    close.setOnClickListener(v -> finish());
                } else {
                    name.setText(nearest_user.alias);
                    // points and number_of_tests must be integer strings, or Integer.parseInt
                    // throws. average_score may use a decimal comma: "7,5" becomes "7.5", parses
                    // to 7.5 and is then rounded to 2 decimals.
                    text.setText(getString(R.string.nearest_user_2, NumberFormat.getNumberInstance(Locale.getDefault()).format(Integer.parseInt(nearest_user.points)), NumberFormat.getNumberInstance(Locale.getDefault()).format(Integer.parseInt(nearest_user.number_of_tests)), Utils.RoundDecimal(Float.parseFloat(nearest_user.average_score.replace(',', '.')), 2)));
                    avatar.setVisibility(View.VISIBLE);
                    close.setOnClickListener(v -> finish());
                }

                // The flag is cleared before the animation is built, so a second tap during the
                // 500 ms flip finds it false and does nothing.
                avatar.setOnClickListener(v -> {
                    if (can_animation_avatar) {
                        can_animation_avatar = false;

                        // Flips the tapped view around its Y axis over 500 ms with an ease-in
                        // curve; autoStart runs it as soon as it is created.
                        Flubber.with()
                                .animation(Flubber.AnimationPreset.FLIP_Y)
                                .interpolator(Flubber.Curve.BZR_EASE_IN_QUAD)
                                .duration(500)
                                .autoStart(true)
                                .listener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {

                                        // Allows the next tap to start a new flip.
                                        can_animation_avatar = true;

                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }
                                }) // Optional Listener
                                .createFor(v);
                    }
                });
            } else {
                // An extras bundle without a usable entry closes the card at once.
                finish();
            }
        }
    }
}
