package com.lorrolio.apps.igub2.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.button.MaterialButton;
import com.lorrolio.apps.igub2.R;
import com.lorrolio.apps.igub2.fragments.FRAG_LIST;
import com.lorrolio.apps.igub2.utils.LocaleHelper;
import com.lorrolio.apps.igub2.utils.Utils;
import com.lorrolio.apps.igub2.utils.VideoData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One module's topics (from 24, preview 25) or media (33, preview 34), from the "module" and
 * "from" extras, in a FRAG_LIST under a collapsing header with the module's image and title. The
 * result is left to the hosted FRAG_LIST (RESULT_OK with "test" when a test ends) and, in the
 * previews, to the buy button (RESULT_OK with "module", so the caller opens the payment page).
 * Back leaves RESULT_CANCELED.
 */
public class CollapsingTopicsActivity extends AppCompatActivity {

    private com.lorrolio.apps.igub2.objects.Module module;
    private int from;
    /**
     * Null until FRAG_LIST posts the loaded videos, so a tap before that opens nothing.
     */
    private VideoData videoData;

    // The full-screen player gives back the VideoData with the position reached, so the next tap
    // on the same video goes on from there.
    ActivityResultLauncher<Intent> VideoResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result != null && result.getResultCode() == Activity.RESULT_OK && result.getData() != null && result.getData().getExtras() != null) {
                    VideoData video_data = (VideoData) result.getData().getExtras().getSerializable("video_data");
                    if (video_data != null) {
                        videoData = video_data;
                    }
                }
            });

    /**
     * Posted by FRAG_LIST 600 ms after a media list whose first item is not audio has loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Utils.SendAllVideos event) {
        videoData = new VideoData();
        videoData.setMediaItems(event.mediaItems);
    }

    /**
     * A video row's tap opens the full-screen player at that video. Tapping the video played last
     * keeps the position it was left at; another video starts from the beginning.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Utils.SendClicVideoItemPosition event) {
        if (videoData != null) {
            if (!videoData.isSamePosition(event.position)) {
                videoData.setVideoPosition(event.position);
                videoData.currentMsPosition = 0;
            }
            Intent intent = new Intent(this, FullScreenVideoActivity.class);
            Bundle params = new Bundle();
            params.putSerializable("video_data", videoData);
            params.putSerializable("module", module);
            intent.putExtras(params);
            VideoResultLauncher.launch(intent);
        }
    }

    /**
     * MusicService's answer to GetWhatService. It keeps playing its first list while its player
     * exists, so another module's audio is stopped here before FRAG_LIST starts this one's.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Utils.ResponseWhatService event) {
        if (event.identifier != null && !event.identifier.equals(module.identifier)) {
            EventBus.getDefault().post(new Utils.SendKillServiceNotCloseActivity());
        }
    }

    /**
     * Posted when MusicService stops for good (exit from its notification, an error).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Utils.SendMediaKilled event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Utils.MessageEventImmersive event) {
        FullScreenCall();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            module = (com.lorrolio.apps.igub2.objects.Module) extras.getSerializable("module");
            from = extras.getInt("from");
        }
        // MusicService's notification opens this screen with no extras. With no module there is
        // nothing to list, so it closes and the screen under it, the one playing, comes forward.
        if (module == null) {
            finish();
            return;
        }
        FullScreenCall();
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_collapsing_topics);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // FRAG_LIST puts its search and reload items in the support action bar.
        setSupportActionBar(toolbar);
        CollapsingToolbarLayout collapsing_toolbar = findViewById(R.id.collapsing_toolbar);
        collapsing_toolbar.setTitle(module.title);
        ImageView image = findViewById(R.id.image);
        Glide.with(this)
                .load(module.getImage())
                .transition(DrawableTransitionOptions.withCrossFade(500))
                .apply(new RequestOptions().transform(new CenterCrop()))
                .into(image);

        // In the previews the rows stay locked and this button asks to buy the module.
        if (from == 25 || from == 34) {
            MaterialButton buy = findViewById(R.id.buy);
            buy.setVisibility(View.VISIBLE);
            buy.setOnClickListener(v -> {
                Intent intent = new Intent();
                Bundle params = new Bundle();
                params.putSerializable("module", module);
                intent.putExtras(params);
                setResult(Activity.RESULT_OK, intent);
                finish();
            });
        }

        // After a recreation the fragment manager restores the list itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, FRAG_LIST.newInstance(from, module))
                    .commit();
        }

        if (from == 33 || from == 34) {
            EventBus.getDefault().post(new Utils.GetWhatService());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        FullScreenCall();
    }

    @Override
    public void onDestroy() {
        // A screen closed in onCreate for lack of a module never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Sticky immersive mode when the "id_immersive" preference is true; otherwise the layout only
     * extends under the status bar.
     */
    public void FullScreenCall() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        View v = getWindow().getDecorView();
        if (prefs.getBoolean("id_immersive", false)) {
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else {
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }
}
