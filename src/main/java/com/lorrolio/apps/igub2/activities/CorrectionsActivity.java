package com.lorrolio.apps.igub2.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.lorrolio.apps.igub2.R;
import com.lorrolio.apps.igub2.fragments.FRAG_C_QUESTIONS;
import com.lorrolio.apps.igub2.fragments.FRAG_C_RESULT;
import com.lorrolio.apps.igub2.objects.Test;
import com.lorrolio.apps.igub2.utils.LocaleHelper;
import com.lorrolio.apps.igub2.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Corrections of one test, passed in the "test" extra: a result page (FRAG_C_RESULT) and a page
 * of corrected questions (FRAG_C_QUESTIONS). A repeat asked for on the result page comes back to
 * the caller as RESULT_OK with the same test in "test"; Back leaves RESULT_CANCELED.
 */
public class CorrectionsActivity extends AppCompatActivity {

    /**
     * Posted by FRAG_C_RESULT when dialog 701 is confirmed. FRAG_LIST's RepeatTestLauncher reads
     * the test back and repeats it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Utils.RepeatTest event) {
        Intent intent = new Intent();
        Bundle params = new Bundle();
        params.putSerializable("test", event.test);
        intent.putExtras(params);
        setResult(Activity.RESULT_OK, intent);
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
        FullScreenCall();
        setContentView(R.layout.activity_corrections);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The test's topic shows in the title view instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        Bundle extras = getIntent().getExtras();
        Test test = extras != null ? (Test) extras.getSerializable("test") : null;
        // Without a test there is nothing to correct, so the screen closes with RESULT_CANCELED.
        if (test == null) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        EventBus.getDefault().register(this);
        // The questions' circles show n: 1 to N in the order of the test.
        for (int i = 0; i < test.getQuestions().size(); i++) {
            test.getQuestions().get(i).n = i + 1;
        }
        TextView title = findViewById(R.id.title);
        title.setText(test.topic_title);
        ViewPager2 mViewPager = findViewById(R.id.container);
        mViewPager.setAdapter(new MyPagerAdapter(this, test));
        TabLayout tabs = findViewById(R.id.tabs);
        // Page 0 is the result and page 1 the questions, in the order createFragment uses.
        new TabLayoutMediator(tabs, mViewPager, (tab, position) -> tab.setText(position == 0
                ? R.string.corrections_tab_result : R.string.corrections_tab_questions)).attach();
    }

    @Override
    protected void onResume() {
        super.onResume();
        FullScreenCall();
    }

    @Override
    public void onDestroy() {
        // A screen closed in onCreate for lack of a test never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    public static class MyPagerAdapter extends FragmentStateAdapter {
        private final Test test;

        private MyPagerAdapter(FragmentActivity fm, Test test) {
            super(fm);
            this.test = test;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return position == 0 ? FRAG_C_RESULT.newInstance(test) : FRAG_C_QUESTIONS.newInstance(test.getQuestions());
        }

        @Override
        public int getItemCount() {
            return 2;
        }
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
