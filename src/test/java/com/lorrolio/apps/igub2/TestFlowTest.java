package com.lorrolio.apps.igub2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.lorrolio.apps.igub2.activities.CollapsingTopicsActivity;
import com.lorrolio.apps.igub2.activities.CorrectionsActivity;
import com.lorrolio.apps.igub2.activities.MainActivity;
import com.lorrolio.apps.igub2.activities.TestActivity;
import com.lorrolio.apps.igub2.activities.TestOptionsFloatingActivity;
import com.lorrolio.apps.igub2.objects.Question;

import com.lorrolio.apps.igub2.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Taking a test: a topic's tap, the option pickers, generateTest, TestActivity with FRAG_QUESTION,
 * the timer, finishing, the submission through FRAG_LIST's launchers (PENDING_SETTEST, setTest3),
 * CorrectionsActivity and the repeat.
 */
@RunWith(RobolectricTestRunner.class)
public class TestFlowTest extends WithServer {

    /** Counts the history reloads FRAG_LIST posts after a submission. */
    public static class HistoryReloads {
        int count;

        @Subscribe
        public void on(Utils.MessageRenewHistorical event) {
            count++;
        }
    }

    @Test
    public void topicThroughPickersIsTakenSubmittedAndCorrected() throws Exception {
        String user = enter("testflow-main@example.com");
        server.grantPayment(user, 20, 30);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(row(list(main), "Legislación policial"));
        Intent topicsIntent = nextForResult(main);
        assertEquals(CollapsingTopicsActivity.class.getName(), topicsIntent.getComponent().getClassName());
        CollapsingTopicsActivity topics = Robolectric.buildActivity(CollapsingTopicsActivity.class, topicsIntent).setup().get();

        // Topic 202 of module 20 offers every play mode, then the number of questions, then the time.
        click(row(list(topics), "Seguridad vial"));
        TestOptionsFloatingActivity modes = pick(topics, 0);
        assertEquals(7, ((RecyclerView) modes.findViewById(R.id.list_1)).getAdapter().getItemCount());
        pick(topics, 1); // 25 questions: the topic has 12
        pick(topics, 0); // 5 minutes
        Intent testIntent = nextForResult(topics);
        assertEquals(TestActivity.class.getName(), testIntent.getComponent().getClassName());
        com.lorrolio.apps.igub2.objects.Test test = (com.lorrolio.apps.igub2.objects.Test) testIntent.getSerializableExtra("test");
        assertEquals("1", test.playmode_id);
        assertEquals("300", test.total_time);
        assertEquals("12", test.number_of_questions);

        // Mode 1: a choice moves on. Two right answers and one wrong one, the rest left blank.
        int wrongAnswers = test.getQuestions().get(2).getAnswersSize();
        TestActivity taking = Robolectric.buildActivity(TestActivity.class, testIntent).setup().get();
        for (int i = 0; i < 3; i++) {
            Question q = question(taking, i);
            int choice = i < 2 ? q.getCorrectAnswer() : q.getCorrectAnswer() % wrongAnswers + 1;
            click(answer(taking, i, choice));
            assertEquals(i + 1, ((androidx.viewpager2.widget.ViewPager2) taking.findViewById(R.id.container)).getCurrentItem());
        }
        shadowOf(taking).clickMenuItem(R.id.action_finish);
        press(dialog(taking.getSupportFragmentManager(), "20"), AlertDialog.BUTTON_POSITIVE);
        press(dialog(taking.getSupportFragmentManager(), "22"), AlertDialog.BUTTON_POSITIVE);
        assertEquals(Activity.RESULT_OK, shadowOf(taking).getResultCode());

        // The test goes back through the topics screen to the menu's list, which sends it.
        HistoryReloads reloads = new HistoryReloads();
        EventBus.getDefault().register(reloads);
        try {
            shadowOf(topics).receiveResult(testIntent, Activity.RESULT_OK, shadowOf(taking).getResultIntent());
            assertTrue(topics.isFinishing());
            shadowOf(main).receiveResult(topicsIntent, shadowOf(topics).getResultCode(), shadowOf(topics).getResultIntent());
            Intent correctionsIntent = nextForResult(main);
            assertEquals(CorrectionsActivity.class.getName(), correctionsIntent.getComponent().getClassName());
            assertEquals("1", PreferenceManager.getDefaultSharedPreferences(main).getString("id_points", null));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(1, reloads.count);

            // 2 right, 1 wrong with its share of a point taken off, over 12 questions.
            double grade = (2 - 1.0 / (wrongAnswers - 1)) / 12 * 10;
            String shown = new BigDecimal(grade).setScale(2, RoundingMode.HALF_UP).setScale(1, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
            CorrectionsActivity corrections = Robolectric.buildActivity(CorrectionsActivity.class, correctionsIntent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(shown, text(corrections, R.id.topic_grade));
            assertEquals("2", text(corrections, R.id.questions_correct));
            assertEquals("1", text(corrections, R.id.questions_incorrect));
            assertEquals("9", text(corrections, R.id.questions_blank));
            assertEquals("+1", text(corrections, R.id.points_text));
        } finally {
            EventBus.getDefault().unregister(reloads);
        }
    }

    // ---------------------------------------------------------------------------------------

    /** Signs in as SignInActivity's Enter does: the play modes and the user's prefs from the service. */
    private static String enter(String email) {
        String user = signIn(email);
        String fcm = FirebaseMessaging.getInstance().getToken().getResult();
        Object modes = App.getXML().getPlayModes(user, fcm, "es").getResponse();
        PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit().putString("id_playModes", new Gson().toJson(modes)).commit();
        App.getXML().getUser(user, fcm, "es");
        return user;
    }

    private static RecyclerView list(FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        return fragment.getView().findViewById(R.id.list);
    }

    /** The row of the list holding that text, scrolled to; waits for the list to load. */
    private static View row(RecyclerView list, String text) {
        View[] found = new View[1];
        waitUntil(() -> {
            for (int i = 0; i < list.getAdapter().getItemCount() && found[0] == null; i++) {
                list.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                if (holder != null && hasText(holder.itemView, text)) found[0] = holder.itemView;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The activity's next start for a result, once it comes. */
    private static Intent nextForResult(Activity activity) {
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        return next[0].intent;
    }

    /** Opens the picker the host asked for, taps its option and hands the answer back. */
    private static TestOptionsFloatingActivity pick(Activity host, int position) {
        Intent intent = nextForResult(host);
        TestOptionsFloatingActivity options = Robolectric.buildActivity(TestOptionsFloatingActivity.class, intent).setup().get();
        RecyclerView list = options.findViewById(R.id.list_1);
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        click(list.findViewHolderForAdapterPosition(position).itemView);
        shadowOf(host).receiveResult(intent, shadowOf(options).getResultCode(), shadowOf(options).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return options;
    }

    private static DialogFragment dialog(FragmentManager fm, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) fm.findFragmentByTag(tag);
        assertNotNull("dialog " + tag, dialog);
        return dialog;
    }

    private static void press(DialogFragment dialog, int which) {
        ((AlertDialog) dialog.getDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The question on that page of TestActivity's pager. */
    private static Question question(TestActivity activity, int page) {
        return (Question) page(activity, page).getArguments().getSerializable("question");
    }

    private static Fragment page(TestActivity activity, int page) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity.getSupportFragmentManager().findFragmentByTag("f" + page);
    }

    /** The button of the answer at that 1-based position on that page. */
    private static View answer(TestActivity activity, int page, int position) {
        int[] ids = {R.id.t1, R.id.t2, R.id.t3, R.id.t4};
        return page(activity, page).getView().findViewById(ids[position - 1]);
    }
}
