package com.lorrolio.apps.igub2.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.preference.PreferenceManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.messaging.FirebaseMessaging;
import com.lorrolio.apps.igub2.App;
import com.lorrolio.apps.igub2.R;
import com.lorrolio.apps.igub2.fragments.FRAG_DIALOG;
import com.lorrolio.apps.igub2.fragments.FRAG_LIST;
import com.lorrolio.apps.igub2.fragments.FRAG_SETTINGS;
import com.lorrolio.apps.igub2.objects.NewsLetterLogic;
import com.lorrolio.apps.igub2.ui.MyCircleTransform;
import com.lorrolio.apps.igub2.utils.LocaleHelper;
import com.lorrolio.apps.igub2.utils.Utils;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The main menu SignInActivity opens after sign-in. A header shows the user's avatar, alias and
 * points; a row of tabs, one per section, swaps the FRAG_LIST of that section (or FRAG_SETTINGS)
 * into the body. The toolbar is the support action bar, where FRAG_LIST puts its own items. Back
 * leaves the app.
 */
public class MainActivity extends AppCompatActivity implements FRAG_DIALOG.OnFragmentDialogInteractionListener {

    private static final String STATE_TAB = "tab";
    /**
     * Asks which module's ranking to show, since the ranking list is loaded by module.
     */
    private static final int RANKING_DIALOG = 41;
    /**
     * The FRAG_LIST type of each tab, in tab order; 4 is the ranking, which asks for its module
     * first, and 0 the settings.
     */
    private static final int[] SECTIONS = {51, 52, 53, 54, 55, 6, 7, 3, 4, 2, 23, 26, 27, 29, 30, 35, 28, 0};
    private static final int[] SECTION_TITLES = {R.string.main_section_tests, R.string.main_section_books,
            R.string.main_section_audiobooks, R.string.main_section_podcasts, R.string.main_section_videos,
            R.string.main_section_my_modules, R.string.main_section_payments, R.string.main_section_history,
            R.string.main_section_ranking, R.string.main_section_news, R.string.main_section_notifications,
            R.string.main_section_terms, R.string.main_section_codes, R.string.main_section_siglas,
            R.string.main_section_sizes, R.string.main_section_weights, R.string.main_section_documents,
            R.string.main_section_settings};

    private TextView title;
    private ImageView avatar;
    private TextView alias;
    private TextView points;
    private TabLayout tabs;
    /**
     * The modules offered by the last ranking dialog, in the order of its items.
     */
    private ArrayList<com.lorrolio.apps.igub2.objects.Module> ranking_modules = new ArrayList<>();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Utils.MessageEventAvatar event) {
        loadHeader();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Utils.MessageEventAlias event) {
        loadHeader();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Utils.MessageEventPoints event) {
        loadHeader();
    }

    /**
     * Recreating runs attachBaseContext again, which applies the language just chosen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Utils.MessageEventLanguage event) {
        recreate();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Utils.MessageEventImmersive event) {
        FullScreenCall();
    }

    /**
     * Posted when a module menu has loaded. The newsletter prompt (500) is shown by the list on
     * screen, which handles its answers, only when NewsLetterLogic allows it for a user without
     * mailing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Utils.SendModulesReady event) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment instanceof FRAG_LIST && NewsLetterLogic.getInstance().canShow(prefs.getBoolean("id_inTouch", false))) {
            ((FRAG_LIST) fragment).showMyDialog(Utils.DIALOG.NEWSLETTER_DIALOG, getString(R.string.main_newsletter_title), getString(R.string.main_newsletter_text),
                    false, null, getString(R.string.main_newsletter_ok), getString(R.string.main_newsletter_ko));
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FullScreenCall();
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        title = findViewById(R.id.title);
        avatar = findViewById(R.id.avatar);
        alias = findViewById(R.id.alias);
        points = findViewById(R.id.points);
        loadHeader();

        tabs = findViewById(R.id.tabs);
        for (int section_title : SECTION_TITLES) {
            tabs.addTab(tabs.newTab().setText(section_title));
        }
        // After a recreation the fragment manager restores the section on screen, so only the tab
        // and the title are set back, before the listener exists.
        int tab = savedInstanceState != null ? savedInstanceState.getInt(STATE_TAB, 0) : 0;
        tabs.getTabAt(tab).select();
        title.setText(SECTION_TITLES[tab]);
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showSection(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) { }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // A second tap on the ranking offers the modules again.
                if (SECTIONS[tab.getPosition()] == 4) {
                    showSection(tab.getPosition());
                }
            }
        });
        if (savedInstanceState == null) {
            showSection(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        FullScreenCall();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_TAB, tabs.getSelectedTabPosition());
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void showSection(int position) {
        int from = SECTIONS[position];
        if (from == 4) {
            showRankingModules();
        } else {
            showFragment(from == 0 ? new FRAG_SETTINGS() : FRAG_LIST.newInstance(from), position);
        }
    }

    private void showFragment(Fragment fragment, int position) {
        title.setText(SECTION_TITLES[position]);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .commit();
    }

    /**
     * Loads the modules and offers the test modules (those of menu 51), whose tests make the
     * ranking. The chosen one opens in onDialogItemClick.
     */
    private void showRankingModules() {
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            FirebaseAuth.getInstance().getCurrentUser().getIdToken(true).addOnSuccessListener(tokenResult ->
                    FirebaseMessaging.getInstance().getToken().addOnSuccessListener(fcm_token -> {
                        ExecutorService executor = Executors.newSingleThreadExecutor();
                        Handler handler = new Handler(Looper.getMainLooper());
                        executor.execute(() -> {
                            ArrayList<com.lorrolio.apps.igub2.objects.Module> modules = App.getXML().getModules(tokenResult.getToken(), fcm_token, LocaleHelper.getLanguage(App.getApplication()));
                            if (modules != null) {
                                handler.post(() -> {
                                    ranking_modules = new ArrayList<>();
                                    ArrayList<String> items = new ArrayList<>();
                                    for (com.lorrolio.apps.igub2.objects.Module module : modules) {
                                        if (module.book == 0 && !module.content.contains("audio") && !module.content.contains("media")) {
                                            ranking_modules.add(module);
                                            items.add(module.title);
                                        }
                                    }
                                    showMyDialog(RANKING_DIALOG, getString(R.string.main_ranking_module), null, false, items, null, getString(R.string.cancel));
                                });
                            }
                        });
                    }));
        }
    }

    /**
     * Shown only while the screen is resumed; otherwise the dialog is dropped.
     */
    public void showMyDialog(int id, String title, String text, boolean singlebutton, ArrayList<String> items, String ok, String ko) {
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            FRAG_DIALOG dialog = FRAG_DIALOG.newInstance(id, title, text, singlebutton, items, ok, ko);
            dialog.setCancelable(false);
            dialog.setListener(this);
            dialog.show(getSupportFragmentManager(), String.valueOf(id));
        }
    }

    /**
     * Avatar, alias and points of the signed-in user. The avatar skips Glide's caches, because a
     * new avatar may keep the address of the old one.
     */
    private void loadHeader() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) {
            alias.setText(user.getDisplayName());
            Glide.with(this)
                    .load(user.getPhotoUrl())
                    .transition(DrawableTransitionOptions.withCrossFade(500))
                    .apply(new RequestOptions()
                            .error(R.drawable.avatar)
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .transform(new MyCircleTransform()))
                    .into(avatar);
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        points.setText(getString(R.string.main_points, prefs.getString("id_points", "0")));
    }

    @Override
    public void onDialogPositiveClick(int id) {
        FullScreenCall();
    }

    @Override
    public void onDialogNegativeClick(int id) {
        FullScreenCall();
    }

    @Override
    public void onDialogNeutralClick(int id) {
        FullScreenCall();
    }

    @Override
    public void onDialogItemClick(int id, int which) {
        FullScreenCall();
        if (id == RANKING_DIALOG) {
            // The ranking list sends its position argument as the module.
            showFragment(FRAG_LIST.newInstance(4, ranking_modules.get(which).id), tabs.getSelectedTabPosition());
        }
    }

    @Override
    public void onDialogInputClick(int id, String input, String previous_input) {
        FullScreenCall();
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
