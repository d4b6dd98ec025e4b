/*
 * Runs a timed quiz screen: it takes a serialized Test from the launching intent, shows its
 * questions one per page in a ViewPager2 fed from a TestViewModel, and counts the remaining time
 * down in a CountDownTimer that writes each tick back into the Test. Static flags in the nested
 * DATA class hold the started, finished and pending-dialog state. They are saved in
 * onSaveInstanceState, read back in onCreate, and used in onResume to show or dismiss dialogs that
 * a time-out raised while the screen was hidden. Dialog and question fragments report back through
 * the listener methods, which decide when the test ends and whether the Test goes back to the
 * caller with RESULT_OK or RESULT_CANCELED. The background is either a looping raw video for one
 * module or a random image taken from InfoApp.
 */
package com.lorrolio.apps.igub2.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.lorrolio.apps.igub2.App;
import com.lorrolio.apps.igub2.BuildConfig;
import com.lorrolio.apps.igub2.R;
import com.lorrolio.apps.igub2.fragments.FRAG_DIALOG;
import com.lorrolio.apps.igub2.fragments.FRAG_DIALOG_2;
import com.lorrolio.apps.igub2.fragments.FRAG_QUESTION;
import com.lorrolio.apps.igub2.objects.InfoApp;
import com.lorrolio.apps.igub2.objects.Test;
import com.lorrolio.apps.igub2.transformers.ZoomOutPageTransformer;
import com.lorrolio.apps.igub2.utils.LocaleHelper;
import com.lorrolio.apps.igub2.utils.Utils;
import com.lorrolio.apps.igub2.viewmodels.TestViewModel;

import io.paperdb.Paper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the listener interfaces of both dialog fragment types and of the question fragments,
 * so button presses and answer events come back here and drive the test's flow.
 */
public class TestActivity extends AppCompatActivity  implements FRAG_DIALOG_2.OnFragmentDialogInteractionListener,
        FRAG_QUESTION.OnQuestionFragmentInteractionListener, FRAG_DIALOG.OnFragmentDialogInteractionListener {
    private static final String TAG = "TestActivity";
    RelativeLayout bg_transp;
    private SurfaceHolder holder;
    private MediaPlayer player;
    private SurfaceView video_bg;
    private ImageView image_bg;
    private TextView n_question;
    private TextView timer;
    /**
     * Created only on the path where a titled test arrives, so it stays null when the screen
     * closes early; onDestroy checks for that.
     */
    private MyCountDownTimer countDownTimer;
    private ViewPager2 mViewPager;
    private TestViewModel testModel;
    public static String POSITION="POSITION";
    private DonutProgress progressBar;
    private ImageView logo;
    //lanzador para la otra activity
    ActivityResultLauncher<Intent> MapTestResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result!= null && result.getResultCode() == Activity.RESULT_OK)
                {
                    if (result.getData()!=null && result.getData().getExtras()!=null)
                    {
                        int q_position = result.getData().getExtras().getInt("position");
                        mViewPager.setCurrentItem(q_position,true);
                    }
                }
            });

    /**
     * Runs on the main thread when an InfoApp is posted to the default EventBus and shows a random
     * background image from it; a null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(InfoApp infoApp)
    {
        if (infoApp!=null)
        {
            loadBg(infoApp);
        }
    }

    /**
     * Re-applies the system-bar flags whenever an immersive-mode message is posted, so a change
     * made elsewhere takes effect on this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Utils.MessageEventImmersive messageEvent)
    {
        FullScreenCall();
    }

    /**
     * Wraps the base context through LocaleHelper before any resource is loaded, so strings and
     * number formats follow the locale it chooses.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FullScreenCall();
        // Registration comes before any of the early finish paths, so the unregister call in
        // onDestroy always has a matching registration.
        EventBus.getDefault().register(this);
        setContentView(R.layout.test);
        // Each flag is read from the saved bundle. On a fresh start the bundle is null and every
        // flag becomes false, which clears values a previous instance left in the static fields.
        DATA.isTestStarted = savedInstanceState != null && savedInstanceState.getBoolean(DATA.STATE_isTestStarted, false);
        DATA.isTestFinished = savedInstanceState != null && savedInstanceState.getBoolean(DATA.STATE_isTestFinished, false);
        DATA.isPendingShowTimeOutAlert = savedInstanceState != null && savedInstanceState.getBoolean(DATA.STATE_isPendingShowTimeOutAlert, false);
        DATA.isPendingCloseTimeOutAlert = savedInstanceState != null && savedInstanceState.getBoolean(DATA.STATE_isPendingCloseTimeOutAlert, false);
        DATA.isPendingCloseTestFinish = savedInstanceState != null && savedInstanceState.getBoolean(DATA.STATE_isPendingCloseTestFinish, false);
        DATA.isPaused = savedInstanceState != null && savedInstanceState.getBoolean(DATA.STATE_isPaused, false);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        bg_transp = findViewById(R.id.bg_transp);
        TextView title = findViewById(R.id.title);
        logo = findViewById(R.id.logo_image);
        progressBar = findViewById(R.id.progressbar);
        n_question = findViewById(R.id.n_question);
        timer = findViewById(R.id.timer);
        // The countdown text starts hidden; onTick still updates it, and only the donut progress
        // shows the time while it stays hidden.
        timer.setVisibility(View.GONE);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            testModel = new ViewModelProvider(this).get(TestViewModel.class);
            // setTest is called with the intent's Test on every onCreate, including the one after
            // recreation, so the model's Test always comes from the intent.
            testModel.setTest((Test) extras.getSerializable("test"));
            if (testModel.getTest()!=null)
            {
                // A test whose topic_title is null or empty is handled like a missing test: the
                // screen closes with RESULT_CANCELED.
                if (!TextUtils.isEmpty(testModel.getTest().topic_title))
                {
                    title.setText(testModel.getTest().topic_title);
                    // Seeds the counter as "1 / N" before any page is selected; onPageSelected
                    // overwrites it on every page change.
                    n_question.setText(String.format(Locale.getDefault(),"%d / %d ",1,testModel.getTest().getQuestions().size()));
                    MyPagerAdapter pagerAdapter = new MyPagerAdapter(this, testModel);
                    mViewPager = findViewById(R.id.container);
                    mViewPager.setAdapter(pagerAdapter);
                    // Keeps two pages on each side of the current one alive, so nearby question
                    // fragments keep their views while swiping.
                    mViewPager.setOffscreenPageLimit(2);
                    mViewPager.setPageTransformer(new ZoomOutPageTransformer());
                    mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                            super.onPageScrolled(position, positionOffset, positionOffsetPixels);

                        }

                        @Override
                        public void onPageSelected(int position) {
                            super.onPageSelected(position);
                            Log.e(TAG,"onPageSelected");
                            // The page index is stored in the Test so that the search screen and
                            // the returned result both see the current question.
                            testModel.getTest().setPosition(position);
                            n_question.setText(String.format(Locale.getDefault(),"%d / %d",testModel.getTest().getPosition()+1,testModel.getTest().getQuestions().size()));
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {
                            super.onPageScrollStateChanged(state);
                        }
                    });
                    // Counts down from the Test's stored remaining time, not from the total, with
                    // one-second ticks. total_time is in seconds: with total_time "300" and 120000
                    // ms left, the donut gets max 300 and progress 120.
                    countDownTimer = new MyCountDownTimer(testModel.getTest().getMillisUntilFinished(), 1000);
                    Log.e(TAG, "MILLIS TOTAL : " + (Integer.parseInt(testModel.getTest().total_time)*1000));
                    Log.e(TAG, "MILLIS UNITIL: " + testModel.getTest().getMillisUntilFinished());
                    progressBar.setPrefixText("");
                    progressBar.setSuffixText("");
                    // parseInt throws NumberFormatException if total_time is not a plain integer
                    // string, and that would abort onCreate.
                    progressBar.setMax(Integer.parseInt(testModel.getTest().total_time));
                    progressBar.setProgress(testModel.getTest().getMillisUntilFinished()/1000f);

                    Glide.with(this).load(R.drawable.ic_launcher_round_ok).into(logo);
                    startTest();
                }
                else
                {
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                    return;
                }
            }
            else
            {
                setResult(Activity.RESULT_CANCELED);
                finish();
                return;
            }
        }
        else
        {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        // The background views are looked up only on the success path, since every failure branch
        // above returns first.
        video_bg = findViewById(R.id.video_bg);
        image_bg = findViewById(R.id.image_bg);
        starVideoOrImage();
    }

    @Override
    protected void onResume() {
        // Set before super.onResume, so a timer finish during resumption already counts the screen
        // as visible.
        DATA.isVisible = true;
        super.onResume();
        FullScreenCall();
        // A time-out that came while the screen was hidden may have left the "test completed"
        // confirmation open. It is dismissed here, now that fragment transactions are allowed
        // again; if lookup or dismiss throws, the flag is just cleared.
        if (DATA.isPendingCloseTestFinish)
        {
            try
            {
                FRAG_DIALOG_2 frag_dialog_2 = (FRAG_DIALOG_2) getSupportFragmentManager().findFragmentByTag(String.valueOf(Utils.DIALOG.TEST_COMPLETED));
                if (frag_dialog_2 != null) {
                    DATA.isPendingCloseTestFinish = false;
                    frag_dialog_2.dismiss();
                }
            }
            catch (Exception e)
            {
                DATA.isPendingCloseTestFinish = false;
            }
        }
        // Shows the deferred time-out dialog once and marks it as open; a positive or negative
        // click on it clears isPendingCloseTimeOutAlert.
        if (DATA.isPendingShowTimeOutAlert)
        {
            showMyDialog(Utils.DIALOG.TEST_TIME_OUT);
            DATA.isPendingShowTimeOutAlert = false;
            DATA.isPendingCloseTimeOutAlert = true;
        }
    }

    @Override
    protected void onPause() {
        DATA.isVisible = false;
        if (DATA.isTestStarted)
        {
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Matches the register call in onCreate. The timer is cancelled so no tick touches views
        // after the activity is gone; a screen closed for want of a test has none. The background
        // video's player is released with the screen.
        EventBus.getDefault().unregister(this);
        if (countDownTimer != null) stopTimer();
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        if (DATA.isTestFinished)
        {
            super.onBackPressed();
        }
        else
        {
            onFinish();
        }
    }

    /**
     * Separate from MyCountDownTimer.onFinish: this one only opens the confirmation dialog and
     * does not end the test by itself.
     */
    private void onFinish()
    {
        showMyDialog(Utils.DIALOG.TEST_COMPLETED);
    }

    /**
     * Static, so it holds the view model rather than the activity; the page count and each
     * question come from the model's current Test.
     */
    public static class MyPagerAdapter extends FragmentStateAdapter{
        TestViewModel model;
        private MyPagerAdapter(FragmentActivity fm, TestViewModel model)
        {
            super(fm);
            this.model = model;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // The fourth argument marks the last question: with 10 questions only position 9 gets
            // true. module_id and playmode_id are parsed from strings on every page created.
            return FRAG_QUESTION.newInstance(Integer.parseInt(model.getTest().module_id),
                    model.getTest().getQuestions().get(position),position,position >= model.getTest().getQuestions().size()-1,
                    Integer.parseInt(model.getTest().playmode_id));
        }

        @Override
        public int getItemCount() {
            return model.getTest().getQuestions().size();
        }
    }

    /**
     * Formats as mm:ss within the hour, dropping whole hours. For 3725000 ms, toMinutes is 62,
     * less 60 gives 2, and toSeconds 3725 less 3720 gives 5, so the result is "02:05".
     */
    public String getTime(long milliseconds) {
        return String.format(Locale.getDefault(),"%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(milliseconds) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(milliseconds)),
                TimeUnit.MILLISECONDS.toSeconds(milliseconds) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliseconds))
        );
    }

    public void startTest()
    {
        DATA.isTestStarted = true;
        DATA.isTestFinished = false;
        startTimer();
    }
    /**
     * used_time is recorded in seconds as total minus remaining, with integer division on the
     * millis: total 300 and 119500 ms left give 300 - 119 = 181.
     */
    public void finishTest()
    {
        DATA.isTestStarted = false;
        DATA.isTestFinished = true;
        stopTimer();
        testModel.getTest().used_time = String.valueOf(
                Integer.parseInt(testModel.getTest().total_time) - testModel.getTest().getMillisUntilFinished()/1000);
    }

    /**
     * On time-out the whole total_time counts as used. If the screen is resumed, any open
     * confirmation is closed and the time-out dialog is shown at once. Otherwise the pending flags
     * are set so onResume does it later; the catch takes the same deferred path if a fragment
     * transaction fails.
     */
    public void finishTestTimeOut()
    {
        DATA.isTestStarted = false;
        DATA.isTestFinished = true;
        timer.setText(getText(R.string.zero));
        testModel.getTest().used_time = String.valueOf(Integer.valueOf(testModel.getTest().total_time));
        if (DATA.isVisible)
        {
            try
            {
                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED))
                {
                    FRAG_DIALOG_2 frag_dialog_2 = (FRAG_DIALOG_2) getSupportFragmentManager().findFragmentByTag(String.valueOf(Utils.DIALOG.TEST_COMPLETED));
                    if (frag_dialog_2 != null) {
                        DATA.isPendingCloseTestFinish = false;
                        frag_dialog_2.dismiss();
                    }
                    DATA.isPendingShowTimeOutAlert = false;
                    showMyDialog(Utils.DIALOG.TEST_TIME_OUT);
                }
                else
                {
                    DATA.isPendingShowTimeOutAlert = true;
                }
            }
            catch (Exception e)
            {
                DATA.isPendingCloseTestFinish = true;
                DATA.isPendingShowTimeOutAlert = true;
            }
        }
        else
        {
            DATA.isPendingCloseTestFinish = true;
            DATA.isPendingShowTimeOutAlert = true;
        }
    }

    public void startTimer()
    {
        // In no-time mode the timer is never started, so the remaining time stays as the Test
        // carried it and finishTest works from that stored value.
        if (Integer.parseInt(testModel.getTest().playmode_id)!=Test.MODE.NO_TIME) //sin tiempo
        {
            countDownTimer.start();
        }
    }
    public void stopTimer()
    {
        if (Integer.parseInt(testModel.getTest().playmode_id)!=Test.MODE.NO_TIME) //sin tiempo
        {
            if (countDownTimer!=null)
            {
                countDownTimer.cancel();
            }
        }
    }

    /**
     * The last question reports isFinish, which opens the confirmation. A checked answer on any
     * other page advances the stored position and then the pager; onPageSelected then writes the
     * same value again. The info-tap counter is reset on each advance.
     */
    @Override
    public void onQuestionFragmentInteraction(boolean isChecked, boolean isFinish) {
        if (isFinish)
        {
            onFinish();
        }
        else
        {
            if (isChecked)
            {
                testModel.getTest().setPosition(testModel.getTest().getPosition()+1);
                mViewPager.setCurrentItem(testModel.getTest().getPosition(), true);
                question_click = 0;
            }
        }
    }

    /**
     * Counts taps on the question for the hidden info dialog.
     */
    private int question_click;
    @Override
    public void onQuestionClick() {

        // Taps one to ten raise the counter to 10, so the dialog opens on the eleventh tap and the
        // count starts over. It shows the current question's created_at and updated_at through the
        // format string resource.
        if (question_click==10)
        {
            question_click = 0;
            showMyDialog(Utils.DIALOG.QUESTION_INFO_DIALOG, getText(R.string.alert_question_info_title).toString(),
                    String.format(Locale.getDefault(),
                            getText(R.string.alert_question_info_text).toString(),
                            testModel.getTest().getQuestions().get(mViewPager.getCurrentItem()).created_at,
                            testModel.getTest().getQuestions().get(mViewPager.getCurrentItem()).updated_at),
                    true, null, getText(R.string.alert_question_info_ok).toString(), null);
        }
        else
        {
            question_click++;
        }
    }


    /**
     * Non-static inner class so that ticks can reach testModel and the views of this activity.
     */
    public class MyCountDownTimer extends CountDownTimer {
        private MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            Log.e(TAG, "MyCountDownTimer creator");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The remaining time is written into the Test on each tick, so finishTest, the search
            // screen and the returned result all see the latest value.
            testModel.getTest().setMillisUntilFinished(millisUntilFinished);
            Log.e(TAG,testModel.getTest().getMillisUntilFinished()+" millis");
            timer.setText(getTime(testModel.getTest().getMillisUntilFinished()));
            // The seconds-based progress bar follows the remaining time, as in onCreate, since
            // ticks are neither exactly 1000 ms apart nor all delivered.
            progressBar.setProgress(millisUntilFinished/1000f);

        }

        @Override
        public void onFinish()
        {
            progressBar.setProgress(0);
            finishTestTimeOut();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Only the boolean flags are saved, under short keys; the Test is rebuilt from the intent
        // in onCreate.
        savedInstanceState.putBoolean(DATA.STATE_isTestStarted, DATA.isTestStarted);
        savedInstanceState.putBoolean(DATA.STATE_isTestFinished, DATA.isTestFinished);
        savedInstanceState.putBoolean(DATA.STATE_isPendingShowTimeOutAlert, DATA.isPendingShowTimeOutAlert);
        savedInstanceState.putBoolean(DATA.STATE_isPendingCloseTimeOutAlert, DATA.isPendingCloseTimeOutAlert);
        savedInstanceState.putBoolean(DATA.STATE_isPendingCloseTestFinish, DATA.isPendingCloseTestFinish);
        savedInstanceState.putBoolean(DATA.STATE_isPaused, DATA.isPaused);
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_test, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's home button takes the same route as the back key, including the
        // confirmation.
        if (id == android.R.id.home)
        {
            onBackPressed();
            return true;
        }

        if (id == R.id.action_search)
        {
            // Opens the options screen with the Test and the current position; its result is
            // handled by MapTestResultLauncher, which can move the pager.
            Intent i = new Intent(this, TestOptionsFloatingActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("from",36);
            bundle.putSerializable("test", testModel.getTest());
            bundle.putInt("my_position", testModel.getTest().getPosition());
            i.putExtras(bundle);
            MapTestResultLauncher.launch(i);
            return true;
        }
        // Ends the test through the same confirmation dialog as the back key.
        if (id == R.id.action_finish)
        {
            showMyDialog(Utils.DIALOG.TEST_COMPLETED);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void FullScreenCall()
    {
        // Only portrait honours the "id_immersive" preference for hiding the status and
        // navigation bars.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            // In landscape only the layout flag is set, so both system bars stay visible.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("id_immersive",false))
            {
                // Sticky immersive hides the status and navigation bars; they come back briefly on
                // a swipe and then hide again.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
            else
            {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
    }

    /**
     * The fragment tag is the dialog id as a string, which is how onResume and finishTestTimeOut
     * find the TEST_COMPLETED dialog. It is non-cancelable, so only its buttons close it.
     */
    public void showMyDialog(int id) {
        FRAG_DIALOG_2 frag_dialog = FRAG_DIALOG_2.newInstance(id);
        frag_dialog.setCancelable(false);
        frag_dialog.show(getSupportFragmentManager(), String.valueOf(id));
    }
    /**
     * Variant for FRAG_DIALOG with explicit title, text and button labels; it registers this
     * activity as the listener directly.
     */
    public void showMyDialog(int id, String title, String text, boolean isCancelable,
                             ArrayList<String> buttons_name, String positive, String negative) {
        FRAG_DIALOG frag_dialog = FRAG_DIALOG.newInstance(id,title,text,isCancelable,buttons_name,positive,negative);
        frag_dialog.setCancelable(false);
        frag_dialog.setListener(this);
        frag_dialog.show(getSupportFragmentManager(), String.valueOf(id));
    }

    @Override
    public void onDialogPositiveClick(int id) {
        Log.e("Positive", id+",");
        FullScreenCall();
        // Positive on TEST_COMPLETED ends the test and opens TEST_FINISHED. Positive on
        // TEST_FINISHED or TEST_TIME_OUT returns the Test with RESULT_OK and closes the screen.
        switch (id)
        {
            case Utils.DIALOG.TEST_COMPLETED:
                finishTest();
                showInterstitial();
                showMyDialog(Utils.DIALOG.TEST_FINISHED);
                break;
            case Utils.DIALOG.TEST_TIME_OUT:
                DATA.isPendingCloseTimeOutAlert = false;
                Intent i = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("test", testModel.getTest());
                i.putExtras(bundle);
                setResult(Activity.RESULT_OK,i);
                finish();
                break;
            case Utils.DIALOG.TEST_FINISHED:
                Intent i2 = new Intent();
                Bundle bundle2 = new Bundle();
                bundle2.putSerializable("test", testModel.getTest());
                i2.putExtras(bundle2);
                setResult(Activity.RESULT_OK,i2);
                finish();
                break;
        }
    }

    @Override
    public void onDialogNegativeClick(int id) {
        Log.e("Negative", id+",");
        FullScreenCall();
        // Negative on TEST_FINISHED or TEST_TIME_OUT closes the screen with RESULT_CANCELED. A
        // negative click on TEST_COMPLETED matches no case, so the test goes on.
        switch (id)
        {
            case Utils.DIALOG.TEST_FINISHED:
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
            case Utils.DIALOG.TEST_TIME_OUT:
                DATA.isPendingCloseTimeOutAlert = false;
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
        }
    }

    @Override
    public void onDialogNeutralClick(int id) {
        FullScreenCall();
    }

    @Override
    public void onDialogItemClick(int id, int which) {
        FullScreenCall();
    }

    @Override
    public void onDialogInputClick(int id, String test_id, String session_id) {
        FullScreenCall();
    }

    /**
     * One module id gets the looping raw video. Every other module gets an image from the InfoApp
     * stored in Paper, or starts Utils.GetApp when none is stored.
     */
    private void starVideoOrImage()
    {
        if (!testModel.getTest().module_id.equals("96")) {
            InfoApp infoApp = Paper.book().read("InfoApp", null);
            if (infoApp == null) {
                new Utils.GetApp(this,true).execute();
            } else {
                loadBg(infoApp);
            }
        }
        else
        {
            player = new MediaPlayer();
            try {
                // Builds an android.resource URI from the package name and the raw resource id.
                player.setDataSource(this, Uri.parse("android.resource://" + BuildConfig.APPLICATION_ID + "/raw/" + R.raw.test_bg));
                holder = video_bg.getHolder();
                holder.addCallback(new MyCallBack());
                player.prepare();
                player.setOnPreparedListener(mp -> {
                    float videoWidth = (float) player.getVideoWidth();
                    float videoHeight = (float) player.getVideoHeight();
                    float viewWidth = (float) video_bg.getWidth();
                    float viewHeight = (float) video_bg.getHeight();
                    // ratio of the video aspect to the view aspect
                    float scale = videoWidth/videoHeight/(viewWidth/viewHeight);
                    // When the video is wider than the view, X is stretched by the ratio,
                    // otherwise Y by its inverse. For example, a 1920x1080 video in a 1080x1920
                    // view gives 1.778 / 0.5625, about 3.16, so scaleX is 3.16.
                    if(scale>=1)
                    {
                        video_bg.setScaleX(scale);
                    }
                    else
                    {
                        try
                        {
                            video_bg.setScaleY(1.0f/scale);
                        }
                        catch (Exception e)
                        {
                            Log.e(TAG,e.getLocalizedMessage());
                        }
                    }
                    player.start();
                    player.setLooping(true);
                });
            }
            catch(IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Attaches the player to the surface once it exists, since a display cannot be set before the
     * surface is created.
     */
    private class MyCallBack implements SurfaceHolder.Callback {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            player.setDisplay(holder);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format,
                                   int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {

        }

    }

    /**
     * Process-wide static state shared by every instance of this screen. It outlives the activity
     * and is carried across recreation through the bundle keys below.
     */
    private static class DATA {
        public static final String STATE_isTestGet = "aa"; //NO SE UTILIZA ER MOMENTO
        public static final String STATE_isTestStarted = "bb";
        public static final String STATE_isTestFinished = "cc";
        public static final String STATE_isPendingShowTimeOutAlert = "kk";
        public static final String STATE_isPendingCloseTimeOutAlert = "ll";
        public static final String STATE_isPendingCloseTestFinish = "zz";
        public static final String STATE_isPaused = "ww";
        /**
         * Set in onResume and onPause, and read by finishTestTimeOut to decide between showing the
         * dialog now or deferring it.
         */
        public static boolean isVisible;
        public static boolean isTestStarted;
        public static boolean isTestFinished;
        /**
         * Set when a time-out happens while hidden; onResume then shows the time-out dialog.
         */
        public static boolean isPendingShowTimeOutAlert;
        public static boolean isPendingCloseTimeOutAlert;
        /**
         * Set when a time-out happens while hidden; onResume then dismisses any open
         * TEST_COMPLETED confirmation.
         */
        public static boolean isPendingCloseTestFinish;
        public static boolean isPaused;

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Cancels the countdown when the activity handles a configuration change itself instead of
        // being recreated.
        stopTimer();
        super.onConfigurationChanged(newConfig);
    }

    private void loadBg(InfoApp infoApp)
    {
        // Picks a random entry from getBgs(); an empty list makes nextInt(0) throw
        // IllegalArgumentException. Both listener methods return false, so Glide goes on with its
        // default handling of success and failure.
        Glide
                .with(this)
                .load(infoApp.getBgs().get(new Random().nextInt(infoApp.getBgs().size())))
                .transition(DrawableTransitionOptions.withCrossFade(750))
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
                .into(image_bg);
    }

    private void loadInterstitial()
    {
        if (!Paper.book().read("reviewing_version").equals("1.1.6"))
        {
            if (!PreferenceManager.getDefaultSharedPreferences(App.getContext()).getBoolean("id_plus",false))
            {

            }
            else
            {

            }
        }
    }

    private void showBanner()
    {
    }

    private void showInterstitial()
    {
    }

}
