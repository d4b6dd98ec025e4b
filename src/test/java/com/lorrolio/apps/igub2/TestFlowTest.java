/*
 * Walks the test-taking path end to end under Robolectric against WithServer's service. The path
 * runs from MainActivity's list through CollapsingTopicsActivity and the
 * TestOptionsFloatingActivity pickers into TestActivity, then back through result intents to the
 * menu, which sends the test and opens CorrectionsActivity. No activity launches another by itself
 * here: each started intent is caught with nextForResult, the target is built with start, and its
 * result is handed back with receiveResult. Activities built through open are kept in OPEN and
 * torn down after each test. Users come from enter, which primes the prefs that SignInActivity's
 * Enter would, and tests are generated on the service through App.getXML().
 */
package com.lorrolio.apps.igub2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static quizservice.Grants.grantPayment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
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
import androidx.viewpager2.widget.ViewPager2;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.lorrolio.apps.igub2.activities.CollapsingTopicsActivity;
import com.lorrolio.apps.igub2.activities.CorrectionsActivity;
import com.lorrolio.apps.igub2.activities.MainActivity;
import com.lorrolio.apps.igub2.activities.TestActivity;
import com.lorrolio.apps.igub2.activities.TestOptionsFloatingActivity;
import com.lorrolio.apps.igub2.fragments.FRAG_C_RESULT;
import com.lorrolio.apps.igub2.objects.Question;
import com.lorrolio.apps.igub2.objects.Test;

import io.paperdb.Paper;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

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

    @org.junit.Test
    public void topicThroughPickersIsTakenSubmittedAndCorrected() throws Exception {
        String user = enter("testflow-main@example.com");
        // Pays this user for module 20, whose topic 202 the test takes.
        grantPayment(server, user, 20, 30);
        MainActivity main = start(MainActivity.class, null);
        // The row tap starts CollapsingTopicsActivity for a result, and the test builds that
        // activity itself from the caught intent.
        click(row(list(main), "Legislación policial"));
        Intent topicsIntent = nextForResult(main);
        CollapsingTopicsActivity topics = start(CollapsingTopicsActivity.class, topicsIntent);

        // Topic 202 of module 20 offers every play mode, then the number of questions, then the time.
        click(row(list(topics), "Seguridad vial"));
        // Position 0 is mode 1, as playmode_id shows below. The picker is returned so that its
        // list can be counted.
        TestOptionsFloatingActivity modes = pick(topics, 0);
        assertEquals(7, ((RecyclerView) modes.findViewById(R.id.list_1)).getAdapter().getItemCount());
        pick(topics, 1); // 25 questions: the topic has 12
        pick(topics, 0); // 5 minutes
        Intent testIntent = nextForResult(topics);
        Test test = (Test) testIntent.getSerializableExtra("test");
        // Asking for 25 from a topic of 12 gives 12, and 5 minutes is 300 seconds: hence
        // "1/300/12".
        assertEquals("1/300/12", test.playmode_id + "/" + test.total_time + "/" + test.number_of_questions);

        // Mode 1: a choice moves on. Two right answers and one wrong one, the rest left blank.
        int wrongAnswers = test.getQuestions().get(2).getAnswersSize();
        TestActivity taking = start(TestActivity.class, testIntent);
        for (int i = 0; i < 3; i++) {
            Question q = question(taking, i);
            // The wrong pick wraps within 1..n. With n = 4, a correct answer of 4 gives 4 % 4 + 1
            // = 1 and a correct answer of 2 gives 3.
            int choice = i < 2 ? q.getCorrectAnswer() : q.getCorrectAnswer() % wrongAnswers + 1;
            click(answer(taking, i, choice));
            // In mode 1 each choice moves to the next page, so after question i the pager sits at
            // i + 1.
            assertEquals(i + 1, ((ViewPager2) taking.findViewById(R.id.container)).getCurrentItem());
        }
        // Changing a choice moves on too: the third question gets another wrong answer.
        ((ViewPager2) taking.findViewById(R.id.container)).setCurrentItem(2, false);
        // With n = 4 and a correct answer of 1, the first wrong pick was 2 and this one is (1 + 1)
        // % 4 + 1 = 3.
        click(answer(taking, 2, (question(taking, 2).getCorrectAnswer() + 1) % wrongAnswers + 1));
        assertEquals(3, ((ViewPager2) taking.findViewById(R.id.container)).getCurrentItem());
        shadowOf(taking).clickMenuItem(R.id.action_finish);
        // Finishing asks twice, 20 then 22. Both yes answers end TestActivity with RESULT_OK and
        // the test in its result intent.
        press(dialog(taking.getSupportFragmentManager(), "20"), AlertDialog.BUTTON_POSITIVE);
        press(dialog(taking.getSupportFragmentManager(), "22"), AlertDialog.BUTTON_POSITIVE);
        assertEquals(Activity.RESULT_OK, shadowOf(taking).getResultCode());

        // The test goes back through the topics screen to the menu's list, which sends it.
        shadowOf(topics).receiveResult(testIntent, Activity.RESULT_OK, shadowOf(taking).getResultIntent());
        // The topics screen forwards the result to its caller and finishes.
        assertTrue(topics.isFinishing());
        shadowOf(main).receiveResult(topicsIntent, shadowOf(topics).getResultCode(), shadowOf(topics).getResultIntent());
        Intent correctionsIntent = nextForResult(main);
        assertEquals(CorrectionsActivity.class.getName(), correctionsIntent.getComponent().getClassName());
        // Sending the test updates id_points from the new account's "0" to "1", matching the +1 on
        // the corrections screen.
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(main).getString("id_points", null));

        // 2 right, 1 wrong with its share of a point taken off, over 12 questions.
        double grade = (2 - 1.0 / (wrongAnswers - 1)) / 12 * 10;
        // Rounds half-up to two places and then to one, dropping trailing zeros. With n = 4: (2 −
        // 1/3) / 12 × 10 = 1.3888…, then 1.39, then 1.4.
        String shown = new BigDecimal(grade).setScale(2, RoundingMode.HALF_UP).setScale(1, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
        CorrectionsActivity corrections = start(CorrectionsActivity.class, correctionsIntent);
        shadowOf(Looper.getMainLooper()).idle();
        // 9 blank is 12 minus the 3 answered.
        assertEquals(shown + " 2 1 9 +1", text(corrections, R.id.topic_grade) + " " + text(corrections, R.id.questions_correct) + " "
                + text(corrections, R.id.questions_incorrect) + " " + text(corrections, R.id.questions_blank) + " " + text(corrections, R.id.points_text));

        // The second page corrects each question; a tap offers to challenge it by email (82).
        ((TabLayout) corrections.findViewById(R.id.tabs)).getTabAt(1).select();
        // Idling 100 ms lets ViewPager2 attach the second page, which its adapter tags "f1".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Fragment questions = corrections.getSupportFragmentManager().findFragmentByTag("f1");
        RecyclerView rows = questions.getView().findViewById(R.id.list);
        assertEquals(12, rows.getAdapter().getItemCount());
        // content_icon holds the question's 1-based number, so 1 is on the first row and 12 on the
        // last.
        assertEquals("1 12", text(rows, 0, R.id.content_icon) + " " + text(rows, 11, R.id.content_icon));
        rows.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Row 0 must be bound before its view holder exists, hence the scroll and idle just above.
        click(rows.findViewHolderForAdapterPosition(0).itemView);
        press(dialog(questions.getChildFragmentManager(), "82"), AlertDialog.BUTTON_POSITIVE);
        Intent mail = shadowOf(corrections).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The mail's URI carries the first question's id, so the challenge names that question.
        assertTrue(mail.getData().toString().contains(test.getQuestions().get(0).id));
    }

    @org.junit.Test
    public void resultPageWithoutATestStillShowsItsCard() {
        FragmentActivity host = start(FragmentActivity.class, null);
        // A bare FragmentActivity gives the fragment no arguments, so FRAG_C_RESULT has no test to
        // show.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FRAG_C_RESULT()).commitNow();
        // Idling 400 ms runs anything the fragment posted with a delay up to that long before the
        // card is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.VISIBLE, host.findViewById(R.id.card_content_3).getVisibility());
    }

    @org.junit.Test
    public void shortTestRepeatedFromHistoryAsksFirstAndIsSentAgain() throws Exception {
        String user = enter("testflow-repeat@example.com");
        // A stored test of five questions of the free module 22, sent in the app's own form.
        Test five = App.getXML().generateTest("221", "1", "5", "es", user, fcm());
        // Only the first question is answered, correctly, before checkAnswers grades the test.
        five.getQuestions().get(0).setSelected(five.getQuestions().get(0).getCorrectAnswer());
        // Storing the test on the service directly gives the history one entry before the menu
        // opens. A null reply fails the test at once.
        assertNotNull(App.getXML().setTest("22", "221", "1", "5", "300", "120", five.checkAnswers(), "es", user, fcm()));

        MainActivity main = start(MainActivity.class, null);
        TabLayout tabs = main.findViewById(R.id.tabs);
        // The history tab is found by its title, not by index.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (main.getString(R.string.main_section_history).equals(String.valueOf(tabs.getTabAt(i).getText()))) tabs.getTabAt(i).select();
        }
        RecyclerView history = list(main);
        click(row(history, "Test de prueba"));
        Intent correctionsIntent = nextForResult(main);
        CorrectionsActivity corrections = start(CorrectionsActivity.class, correctionsIntent);
        shadowOf(Looper.getMainLooper()).idle();
        // The repeat button raises confirmation 701 on the result page, which the pager tags "f0".
        click(corrections.findViewById(R.id.repeat_button));
        Fragment result = corrections.getSupportFragmentManager().findFragmentByTag("f0");
        press(dialog(result.getChildFragmentManager(), "701"), AlertDialog.BUTTON_POSITIVE);
        assertTrue(corrections.isFinishing());
        // The corrections screen ends with RESULT_OK so that its caller can start the repeat.
        assertEquals(Activity.RESULT_OK, shadowOf(corrections).getResultCode());

        // Fewer than ten questions: dialog 601 asks first; its yes starts the repeat.
        shadowOf(main).receiveResult(correctionsIntent, Activity.RESULT_OK, shadowOf(corrections).getResultIntent());
        Fragment list = main.getSupportFragmentManager().findFragmentById(R.id.container);
        // The menu's list fragment shows 601 as a child dialog, after handling the result.
        waitUntil(() -> list.getChildFragmentManager().findFragmentByTag("601") != null);
        press(dialog(list.getChildFragmentManager(), "601"), AlertDialog.BUTTON_POSITIVE);
        Intent testIntent = nextForResult(main);
        Test again = (Test) testIntent.getSerializableExtra("test");
        assertTrue(again.wantToRepeat);
        // ids keeps order, so the repeat must hold the same questions in the same order.
        assertEquals(ids(five), ids(again));

        // Left by Back (20, then 22): the repeat is sent and the history reloads with it.
        TestActivity taking = start(TestActivity.class, testIntent);
        // Back raises the same two questions as the finish item.
        taking.onBackPressed();
        press(dialog(taking.getSupportFragmentManager(), "20"), AlertDialog.BUTTON_POSITIVE);
        press(dialog(taking.getSupportFragmentManager(), "22"), AlertDialog.BUTTON_POSITIVE);
        shadowOf(main).receiveResult(testIntent, shadowOf(taking).getResultCode(), shadowOf(taking).getResultIntent());
        // The repeat is sent like a new test, so the menu starts corrections for it.
        assertEquals(CorrectionsActivity.class.getName(), nextForResult(main).getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The history reloads from the service, and two entries are the stored test plus the
        // repeat.
        waitUntil(() -> history.getAdapter().getItemCount() == 2);
    }

    @org.junit.Test
    public void fixedCasesAndPickersOfModule13AndAnEmptyTopic() throws Exception {
        String user = enter("testflow-m13@example.com");
        // Pays this user for module 13, so its topics can be opened.
        grantPayment(server, user, 13, 30);
        MainActivity main = start(MainActivity.class, null);
        click(row(list(main), "Temario general"));
        CollapsingTopicsActivity topics = start(CollapsingTopicsActivity.class, nextForResult(main));

        // A simulation takes no picker: 50 questions in 60 minutes, mode 5.
        click(row(list(topics), "Simulacro"));
        // Simulacro builds its test at once, with no picker started in between.
        Test simulation = (Test) nextForResult(topics).getSerializableExtra("test");
        // 3600 seconds in all and 3600000 ms left: the timer starts full at 60 minutes.
        assertEquals("5/3600/3600000", simulation.playmode_id + "/" + simulation.total_time + "/" + simulation.getMillisUntilFinished());

        // Other topics of module 13: the first five modes, then questions and time in pairs.
        click(row(list(topics), "Actualidad"));
        // Position 3 of a mode list that offers only five modes for this module.
        TestOptionsFloatingActivity modes = pick(topics, 3);
        assertEquals(5, ((RecyclerView) modes.findViewById(R.id.list_1)).getAdapter().getItemCount());
        // The next picker offers question count and time together as pairs; there are three, and
        // the first is taken.
        TestOptionsFloatingActivity pairs = pick(topics, 0);
        assertEquals(3, ((RecyclerView) pairs.findViewById(R.id.list_1)).getAdapter().getItemCount());
        // The topic has no questions yet: dialog 600, and no test starts.
        Fragment list = topics.getSupportFragmentManager().findFragmentById(R.id.container);
        waitUntil(() -> list.getChildFragmentManager().findFragmentByTag("600") != null);
        // A null next start for a result means TestActivity never started.
        assertNull(shadowOf(topics).getNextStartedActivityForResult());
    }

    @org.junit.Test
    public void fourLayoutsAndFeedbackModeAndHiddenDates() throws Exception {
        String user = enter("testflow-layouts@example.com");
        grantPayment(server, user, 20, 30);
        // Topic 202 holds text questions, images on the question, on the answers and on both.
        TestActivity taking = start(TestActivity.class, testIntent(user, "20", "202", "2", 25, 300));
        ViewPager2 pager = taking.findViewById(R.id.container);
        List<String> kinds = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getItemCount(); i++) {
            // Each page is visited, so ViewPager2 creates its fragment before page() looks up its
            // tag.
            pager.setCurrentItem(i, false);
            Question q = question(taking, i);
            View page = page(taking, i).getView();
            boolean onQuestion = q.getImage0() != null && !q.getImage0().isEmpty();
            boolean onAnswers = "images".equals(q.getType()) && q.getImage1() != null && !q.getImage1().isEmpty();
            // question_i appears only when the question has image0. ti1 appears for images-type
            // questions that have image1 or no question image.
            assertEquals(q.id, onQuestion, page.findViewById(R.id.question_i) != null);
            assertEquals(q.id, onAnswers || "images".equals(q.getType()) && !onQuestion, page.findViewById(R.id.ti1) != null);
            assertEquals(q.title, ((TextView) page.findViewById(R.id.question)).getText().toString());
            // kind pairs "image on the question" with "image on the answers", so four distinct
            // pairs prove that every layout occurs in the topic.
            String kind = onQuestion + "/" + (page.findViewById(R.id.ti1) != null);
            if (!kinds.contains(kind)) kinds.add(kind);
        }
        assertEquals(4, kinds.size());

        // Mode 2 shows right and wrong at once and locks the question; only a right answer moves on.
        pager.setCurrentItem(0, false);
        Question first = question(taking, 0);
        // Any answer but the correct one: 2 when the correct answer is 1, otherwise 1.
        int wrong = first.getCorrectAnswer() == 1 ? 2 : 1;
        click(answer(taking, 0, wrong));
        // A wrong answer in mode 2 keeps the pager on page 0.
        assertEquals(0, pager.getCurrentItem());
        assertEquals(taking.getColor(R.color.answer_incorrect), answer(taking, 0, wrong).getBackgroundTintList().getDefaultColor());
        assertEquals(taking.getColor(R.color.answer_correct), answer(taking, 0, first.getCorrectAnswer()).getBackgroundTintList().getDefaultColor());
        // The correct answer's button is disabled after the choice, locking the question, while
        // the selection still records the wrong pick.
        assertTrue(!answer(taking, 0, first.getCorrectAnswer()).isEnabled());
        assertEquals(wrong, first.getSelected());
        pager.setCurrentItem(1, false);
        click(answer(taking, 1, question(taking, 1).getCorrectAnswer()));
        // A right answer moves from page 1 to page 2.
        assertEquals(2, pager.getCurrentItem());

        // Eleven taps on a question's text show its dates (700).
        View text = page(taking, 2).getView().findViewById(R.id.question);
        for (int i = 0; i < 11; i++) click(text);
        DialogFragment dates = dialog(taking.getSupportFragmentManager(), "700");
        // Dialog 700's third argument carries the question's created_at.
        assertTrue(dates.getArguments().getString("param3").contains(question(taking, 2).created_at));
    }

    @org.junit.Test
    public void timerCountsDownAndTimeOutWaitsForTheScreenThenReturnsTheTest() throws Exception {
        String user = enter("testflow-timer@example.com");
        // Module 22, topic 221, mode 1, 10 questions and 60 seconds. open keeps the controller so
        // the test can pause and resume.
        ActivityController<TestActivity> controller = open(TestActivity.class, testIntent(user, "22", "221", "1", 10, 60));
        TestActivity taking = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // After 10 of 60 seconds the timer reads 00:50, or 00:49 when a tick lands just before.
        // The message shows the real text on failure.
        assertTrue(text(taking, R.id.timer), text(taking, R.id.timer).matches("00:(49|50)"));
        // The donut reads 50, give or take 1, matching the 50 seconds the timer shows.
        assertEquals(50f, ((DonutProgress) taking.findViewById(R.id.progressbar)).getProgress(), 1f);

        // Time runs out while the screen is away: dialog 21 waits for it to come back.
        controller.pause();
        // 60 seconds of idle while paused run the timer past zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertNull(taking.getSupportFragmentManager().findFragmentByTag("21"));
        controller.resume();
        press(dialog(taking.getSupportFragmentManager(), "21"), AlertDialog.BUTTON_POSITIVE);
        assertEquals(Activity.RESULT_OK, shadowOf(taking).getResultCode());
        Test done = (Test) shadowOf(taking).getResultIntent().getSerializableExtra("test");
        // When time runs out, used_time is the full 60 seconds.
        assertEquals("60", done.used_time);
    }

    @org.junit.Test
    public void mapJumpsToTheLastQuestionWhoseChoiceAsksToFinishAndBackCanDropTheTest() throws Exception {
        String user = enter("testflow-map@example.com");
        TestActivity taking = start(TestActivity.class, testIntent(user, "22", "221", "1", 10, 300));
        // The search item opens the question map as a picker, where position 9 is the last of the
        // ten questions.
        shadowOf(taking).clickMenuItem(R.id.action_search);
        TestOptionsFloatingActivity map = pick(taking, 9);
        assertEquals(10, ((RecyclerView) map.findViewById(R.id.list_1)).getAdapter().getItemCount());
        // Picking from the map jumps the pager to that page.
        assertEquals(9, ((ViewPager2) taking.findViewById(R.id.container)).getCurrentItem());

        // A choice on the last question asks to finish (20); its no stays, Back asks again.
        click(answer(taking, 9, question(taking, 9).getCorrectAnswer()));
        press(dialog(taking.getSupportFragmentManager(), "20"), AlertDialog.BUTTON_NEGATIVE);
        assertFalse(taking.isFinishing());
        taking.onBackPressed();
        press(dialog(taking.getSupportFragmentManager(), "20"), AlertDialog.BUTTON_POSITIVE);
        // The negative button of 22 drops the test, so the screen finishes with RESULT_CANCELED.
        press(dialog(taking.getSupportFragmentManager(), "22"), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(taking.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(taking).getResultCode());
    }

    @org.junit.Test
    public void aFailedSendStaysPendingAndGoesWithTheNextTest() throws Exception {
        enter("testflow-pending@example.com");
        // The pending book is emptied first, so the single key counted below belongs to this test
        // alone.
        Paper.book("pending_setTest").destroy();
        MainActivity main = start(MainActivity.class, null);
        // The Runnable delays the hand-over to the menu, so the send itself happens inside
        // offline.
        Runnable send = finishFreeTest(main);
        offline(() -> {
            send.run();
            // The wait ends when the latest dialog is a ProgressDialog that has closed, that is,
            // when the failed send is over.
            waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && !ShadowDialog.getLatestDialog().isShowing());
        });
        // A failed send starts no corrections, and the test stays queued under one key.
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        assertEquals(1, Paper.book("pending_setTest").getAllKeys().size());

        // The next finished test sends both.
        finishFreeTest(main).run();
        // Two corrections start, one for the queued test and one for the new one. The queue then
        // empties and the service holds both tests.
        assertEquals(CorrectionsActivity.class.getName(), nextForResult(main).getComponent().getClassName());
        assertEquals(CorrectionsActivity.class.getName(), nextForResult(main).getComponent().getClassName());
        assertEquals(0, Paper.book("pending_setTest").getAllKeys().size());
        assertEquals(2, App.getXML().getTests(FirebaseAuth.getInstance().getCurrentUser().getUid(), fcm(), "es").size());
    }

    @org.junit.Test
    public void noTestClosesTheScreenAndModule96sVideoGoesWithIt() throws Exception {
        // Without a test extra the screen closes itself, which isFinishing reports.
        assertTrue(Robolectric.buildActivity(TestActivity.class).setup().destroy().get().isFinishing());

        String user = enter("testflow-video@example.com");
        // The media info registers a 1000 ms length with no preparation delay for that resource
        // URI, so ShadowMediaPlayer can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(App.getContext(),
                Uri.parse("android.resource://com.lorrolio.apps.iopos.imossos/raw/2131886082")), new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // The listener collects each player the activity creates, so the first can be checked
        // after destroy.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Robolectric.buildActivity(TestActivity.class, testIntent(user, "96", "221", "1", 10, 300)).setup().pause().stop().destroy();
        // END is the state a player reaches once released, here when the screen went away.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }

    // ---------------------------------------------------------------------------------------

    /** Activities the test started, destroyed after it so none stays on the EventBus. */
    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    @After
    public void destroyActivities() {
        // Torn down newest first, so an activity goes before the one that started it. Each is
        // paused and stopped before destroy.
        for (int i = OPEN.size() - 1; i >= 0; i--) OPEN.get(i).pause().stop().destroy();
        // Cleared because the list is static and shared across every test of the class.
        OPEN.clear();
    }

    private static <T extends Activity> ActivityController<T> open(Class<T> activity, Intent intent) {
        // setup() runs the full start-up, so the returned activity already has its views and first
        // requests going.
        ActivityController<T> controller = Robolectric.buildActivity(activity, intent).setup();
        OPEN.add(controller);
        return controller;
    }

    private static <T extends Activity> T start(Class<T> activity, Intent intent) {
        return open(activity, intent).get();
    }

    /** Signs in as SignInActivity's Enter does: the play modes and the user's prefs from the service. */
    private static String enter(String email) {
        String user = signIn(email);
        String fcm = FirebaseMessaging.getInstance().getToken().getResult();
        Object modes = App.getXML().getPlayModes(user, fcm, "es").getResponse();
        // commit rather than apply, so the prefs are written before any activity reads them.
        PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit().putString("id_playModes", new Gson().toJson(modes)).commit();
        // The reply is dropped; the call is made for what it writes, the user's prefs.
        App.getXML().getUser(user, fcm, "es");
        // Remote Config's reviewing version, never the app's own.
        Paper.book().write("reviewing_version", "");
        return user;
    }

    private static String fcm() {
        return FirebaseMessaging.getInstance().getToken().getResult();
    }

    /** TestActivity's start for a test generated on the service, filled in as FRAG_LIST.generateTest does. */
    private static Intent testIntent(String user, String module, String topic, String mode, int count, int seconds) {
        // generateTest only picks the questions, and the fields TestActivity reads are filled in
        // below.
        Test test = App.getXML().generateTest(topic, mode, String.valueOf(count), "es", user, fcm());
        test.module_id = module;
        test.topic_id = topic;
        test.topic_title = "Tema " + topic;
        test.playmode_id = mode;
        // number_of_questions is what came back, which can be fewer than count.
        test.number_of_questions = String.valueOf(test.getQuestions().size());
        test.total_time = String.valueOf(seconds);
        // With a long literal, 300 seconds gives 300000 ms, and the product is not computed in
        // int.
        test.setMillisUntilFinished(seconds * 1000L);
        return new Intent(App.getContext(), TestActivity.class).putExtra("test", test);
    }

    private static List<String> ids(Test test) {
        List<String> ids = new ArrayList<>();
        // Order is kept, so two lists match only with the same questions in the same order.
        for (Question q : test.getQuestions()) ids.add(q.id);
        return ids;
    }

    /**
     * The free module's topic from the menu: a fixed test, one answer, finished by the menu and
     * handed back to the topics screen. The Runnable hands the topics screen's result to the menu.
     */
    private static Runnable finishFreeTest(MainActivity main) {
        click(row(list(main), "Test de prueba"));
        Intent topicsIntent = nextForResult(main);
        CollapsingTopicsActivity topics = start(CollapsingTopicsActivity.class, topicsIntent);
        click(row(list(topics), "Test de prueba"));
        Intent testIntent = nextForResult(topics);
        TestActivity taking = start(TestActivity.class, testIntent);
        // One correct answer, with the rest left blank.
        click(answer(taking, 0, question(taking, 0).getCorrectAnswer()));
        shadowOf(taking).clickMenuItem(R.id.action_finish);
        press(dialog(taking.getSupportFragmentManager(), "20"), AlertDialog.BUTTON_POSITIVE);
        press(dialog(taking.getSupportFragmentManager(), "22"), AlertDialog.BUTTON_POSITIVE);
        shadowOf(topics).receiveResult(testIntent, shadowOf(taking).getResultCode(), shadowOf(taking).getResultIntent());
        // The result reaches the menu only when the Runnable runs, so a caller can run it inside
        // offline.
        return () -> shadowOf(main).receiveResult(topicsIntent, shadowOf(topics).getResultCode(), shadowOf(topics).getResultIntent());
    }

    private static RecyclerView list(FragmentActivity activity) {
        // Idle first, so the fragment in the container has built its view.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        return fragment.getView().findViewById(R.id.list);
    }

    /** The row of the list holding that text, scrolled to; waits for the list to load. */
    private static View row(RecyclerView list, String text) {
        View[] found = new View[1];
        // Polled, because the list fills from the service and may still be empty.
        waitUntil(() -> {
            // Scrolls to each position and idles so that the row is bound before its holder is
            // read. The loop stops at the first match.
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
        // contains rather than equals, so part of a row's text is enough.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        // Searches every child depth-first and stops at the first TextView that matches.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The activity's next start for a result, once it comes. */
    private static Intent nextForResult(Activity activity) {
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        // The assignment inside the lambda stores the polled start in the one-element array, since
        // a lambda cannot assign a local.
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        return next[0].intent;
    }

    /** Opens the picker the host asked for, taps its option and hands the answer back. */
    private static TestOptionsFloatingActivity pick(Activity host, int position) {
        Intent intent = nextForResult(host);
        TestOptionsFloatingActivity options = start(TestOptionsFloatingActivity.class, intent);
        RecyclerView list = options.findViewById(R.id.list_1);
        // Scroll and idle, so the row at that position is bound before its holder is read.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        click(list.findViewHolderForAdapterPosition(position).itemView);
        // The picker's own result code and intent go to the host as if the system returned them.
        shadowOf(host).receiveResult(intent, shadowOf(options).getResultCode(), shadowOf(options).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return options;
    }

    private static DialogFragment dialog(FragmentManager fm, String tag) {
        // Idle first, so a dialog shown from a posted action is already committed. A missing one
        // fails with its tag in the message.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) fm.findFragmentByTag(tag);
        assertNotNull("dialog " + tag, dialog);
        return dialog;
    }

    /** The question on that page of TestActivity's pager. */
    private static Question question(TestActivity activity, int page) {
        // Read from the page fragment's arguments under "question", not from the Test that started
        // the screen.
        return (Question) page(activity, page).getArguments().getSerializable("question");
    }

    private static Fragment page(TestActivity activity, int page) {
        // 100 ms of idle lets the pager create the page fragment, which ViewPager2's adapter tags
        // "f" plus its position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity.getSupportFragmentManager().findFragmentByTag("f" + page);
    }

    /** The button of the answer at that 1-based position on that page. */
    private static View answer(TestActivity activity, int page, int position) {
        // Position 1 maps to t1 and 4 to t4. Anything outside 1..4 throws
        // ArrayIndexOutOfBoundsException.
        int[] ids = {R.id.t1, R.id.t2, R.id.t3, R.id.t4};
        return page(activity, page).getView().findViewById(ids[position - 1]);
    }
}
