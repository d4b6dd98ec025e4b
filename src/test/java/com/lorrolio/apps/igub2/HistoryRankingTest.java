/*
 * Exercises three views of MainActivity against the test server: the history section, a module's
 * ranking with its period filter, and the user card opened from a ranking row. A fourth test
 * checks that a list dialog with a message still shows its items. Data is created through the same
 * service call the app uses: submit wraps setTest. The ranking tests share one path: sign in, wait
 * for the menu, open the ranking section, pick the module in dialog 41, and read rows through view
 * holders. Order checks look only at the aliases in SEEDS, so other users in the ranking do not
 * disturb them.
 */
package com.lorrolio.apps.igub2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.lorrolio.apps.igub2.activities.CorrectionsActivity;
import com.lorrolio.apps.igub2.activities.MainActivity;
import com.lorrolio.apps.igub2.activities.UserInfoActivity;
import com.lorrolio.apps.igub2.objects.Classification;
import com.lorrolio.apps.igub2.objects.Results;
import com.lorrolio.apps.igub2.rvas.RVA_Classification;
import com.lorrolio.apps.igub2.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Test history, a module's ranking and a user's card (issue 12). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HistoryRankingTest extends WithServer {

    /**
     * Only rows with these aliases count in the order checks; seeds drops every other alias, the
     * signed-in user's included.
     */
    private static final List<String> SEEDS = Arrays.asList("Anna", "Marc", "Laia", "Jordi");

    @Test
    public void historyRowOpensItsOwnTestAndTheListReloadsAfterASubmission() throws Exception {
        String user = signIn("history@example.com");
        // Answers are separated by "#", and submit counts them to send the number of questions,
        // two here.
        Results first = submit(user, "7", "701", "1001,0,2,null#1002,0,2,null");
        // The short pause keeps the two submissions apart in time, so their order in the history
        // is fixed.
        Thread.sleep(20);
        submit(user, "22", "221", "1001,0,2,null#1002,0,1,null");
        MainActivity main = open(user);
        select(main, R.string.main_section_history);
        RecyclerView history = loaded(main);

        // The history shows the latest submission first, so row 0 is the second submission and row
        // 1 the first.
        assertEquals(Arrays.asList("Test de prueba", "Examen oficial 2022"), texts(history, R.id.name));
        View failed = holder(history, 0);
        View passed = holder(history, 1);
        assertEquals("3.3", text(failed, R.id.grade));
        assertEquals(ContextCompat.getColor(main, R.color.red), ((TextView) failed.findViewById(R.id.grade)).getCurrentTextColor());
        assertEquals("10", text(passed, R.id.grade));
        assertEquals(ContextCompat.getColor(main, R.color.green), ((TextView) passed.findViewById(R.id.grade)).getCurrentTextColor());

        // Tapping the older row must open CorrectionsActivity with that test's own id, title and
        // two questions.
        passed.performClick();
        Intent corrections = nextStarted(main);
        assertEquals(CorrectionsActivity.class.getName(), corrections.getComponent().getClassName());
        com.lorrolio.apps.igub2.objects.Test test = (com.lorrolio.apps.igub2.objects.Test) corrections.getSerializableExtra("test");
        assertEquals(first.id, test.id);
        assertEquals("Examen oficial 2022", test.topic_title);
        assertEquals(2, test.getQuestions().size());
        assertFalse(test.nou);

        // A test submitted meanwhile shows once the history is told to reload.
        submit(user, "22", "221", "1003,0,3,null");
        // The renew event makes the history load again, and the third submission then appears as a
        // third row.
        EventBus.getDefault().post(new Utils.MessageRenewHistorical());
        waitUntil(() -> history.getAdapter().getItemCount() == 3);
    }

    /**
     * In the default period, module 13's ranked aliases come in points order. Only the first three
     * rows show a medal, and exactly one row is the user's own.
     */
    @Test
    public void rankingOrdersTheModulesPointsByThePeriodChosenWithMedalsOwnRowAndStealth() {
        MainActivity main = ranking("ranking@example.com");
        RecyclerView ranking = loaded(main);

        // Module 13 in the last week; the first three rows get medals, the user's own row its tint.
        assertEquals(Arrays.asList("Marc", "Jordi", "Anna", "Laia"), seeds(ranking));
        assertSortedByPoints(ranking);
        for (int i = 0; i < 4; i++) {
            assertEquals(i < 3 ? View.VISIBLE : View.INVISIBLE, holder(ranking, i).findViewById(R.id.medal).getVisibility());
        }
        // The own row comes marked (RVA_Classification tints its card; MaterialCardView's shape
        // drawable keeps that filter without drawing it, so only the mark is checked).
        List<String> mine = new ArrayList<>();
        for (int i = 0; i < ranking.getAdapter().getItemCount(); i++) {
            // A row is the user's own when its item's me is "1". Alias and points are joined, so
            // the expected "Usuario 0" is the signed-in alias with 0 points.
            if (item(ranking, i).me.equals("1")) mine.add(item(ranking, i).alias + " " + item(ranking, i).points);
        }
        assertEquals(Arrays.asList("Usuario 0"), mine);
        // A stealth user's avatar is drawn as it is; the others are cut to a circle.
        assertEquals(255, corner(ranking, "Jordi"));
        assertEquals(0, corner(ranking, "Marc"));

        // Each period chosen in dialog 40 reloads the list, so the RecyclerView is fetched again
        // through loaded before it is read.
        filter(main, 1);
        assertEquals(Arrays.asList("Anna", "Marc", "Jordi", "Laia"), seeds(loaded(main)));
        filter(main, 3);
        ranking = loaded(main);
        assertEquals(Arrays.asList("Laia", "Anna", "Marc", "Jordi"), seeds(ranking));
        assertSortedByPoints(ranking);
        assertEquals("75", text(rowWith(ranking, "Laia"), R.id.obs));
    }

    /**
     * The tapped row's Classification travels to UserInfoActivity as nearest_user. The card's text
     * must equal nearest_user_2 filled with "25", "1" and 7.08 rounded to two decimals.
     */
    @Test
    public void rankingTapOpensTheUsersCard() {
        MainActivity main = ranking("ranking-card@example.com");
        rowWith(loaded(main), "Jordi").performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Jordi", ((Classification) intent.getSerializableExtra("nearest_user")).alias);

        UserInfoActivity card = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        assertEquals("Jordi", ((TextView) card.findViewById(R.id.name)).getText().toString());
        // RoundDecimal is applied to the expected value as well, so the comparison uses the same
        // rounding the card shows.
        assertEquals(card.getString(R.string.nearest_user_2, "25", "1", String.valueOf(Utils.RoundDecimal(7.08f, 2))),
                ((TextView) card.findViewById(R.id.text)).getText().toString());
        card.findViewById(R.id.close).performClick();
        assertTrue(card.isFinishing());
    }

    /**
     * Shows dialog 41 with both a message and one list item. Its ListView must still be attached
     * to a parent, or the items would not be on screen.
     */
    @Test
    public void aListDialogWithAMessageStillShowsItsItems() {
        MainActivity main = open(signIn("ranking-dialog@example.com"));
        main.showMyDialog(41, main.getString(R.string.main_ranking_module), "Temario", false,
                new ArrayList<>(Arrays.asList("Temario general")), null, main.getString(R.string.cancel));
        ListView items = ((AlertDialog) waitForDialog(main.getSupportFragmentManager(), "41").getDialog()).getListView();
        assertNotNull(items.getParent());
    }

    // ---------------------------------------------------------------------------------------

    /** A test the user took and sent, as FRAG_LIST's submission sends it. */
    private static Results submit(String user, String module, String topic, String answers) {
        // count is the number of "#"-separated answers. The returned corrects, wrongs and blanks
        // must add up to it.
        int count = answers.split("#").length;
        Results results = App.getXML().setTest(module, topic, "1", String.valueOf(count), "600", "300",
                answers, "es", user, FirebaseMessaging.getInstance().getToken().getResult());
        assertEquals(String.valueOf(count), String.valueOf(Integer.parseInt(results.corrects) + Integer.parseInt(results.wrongs) + Integer.parseInt(results.blanks)));
        return results;
    }

    /** The ranking section, with "Temario general" (module 13) picked in MainActivity's dialog. */
    private static MainActivity ranking(String email) {
        // The menu load is awaited before the ranking tab opens; dialog 41 then appears and
        // "Temario general" is chosen from it.
        MainActivity main = open(signIn(email));
        loaded(main);
        select(main, R.string.main_section_ranking);
        item(waitForDialog(main.getSupportFragmentManager(), "41"), "Temario general");
        return main;
    }

    /** The filter in the toolbar (dialog 40): 0 week, 1 month, 2 year, 3 since the start. */
    private static void filter(MainActivity main, int interval) {
        shadowOf(Looper.getMainLooper()).idle();
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(0, 0);
        DialogFragment dialog = waitForDialog(current(main).getChildFragmentManager(), "40");
        ((AlertDialog) dialog.getDialog()).getListView().performItemClick(null, interval, interval);
    }

    /**
     * retainAll keeps the shown order while dropping aliases that are not in SEEDS.
     */
    private static List<String> seeds(RecyclerView ranking) {
        List<String> seeds = new ArrayList<>(texts(ranking, R.id.name));
        seeds.retainAll(SEEDS);
        return seeds;
    }

    /**
     * points are strings, compared as ints, and must not increase down the list.
     */
    private static void assertSortedByPoints(RecyclerView ranking) {
        for (int i = 1; i < ranking.getAdapter().getItemCount(); i++) {
            assertTrue(Integer.parseInt(item(ranking, i - 1).points) >= Integer.parseInt(item(ranking, i).points));
        }
    }

    /**
     * holder is called for its scroll and layout, so that the view holder at that position exists.
     */
    private static Classification item(RecyclerView ranking, int position) {
        holder(ranking, position);
        return ((RVA_Classification.ViewHolder) ranking.findViewHolderForAdapterPosition(position)).mItem;
    }

    /** The alpha of the avatar's top-left pixel once Glide has drawn it. */
    private static int corner(RecyclerView ranking, String alias) {
        ImageView avatar = rowWith(ranking, alias).findViewById(R.id.avatar);
        waitUntil(() -> bitmap(avatar.getDrawable()) != null);
        // Shifting the ARGB pixel right by 24 without sign gives its alpha byte: an opaque pixel
        // gives 255, a cleared one 0.
        return bitmap(avatar.getDrawable()).getBitmap().getPixel(0, 0) >>> 24;
    }

    private static BitmapDrawable bitmap(Drawable drawable) {
        // Glide's cross-fade wraps the image in a TransitionDrawable whose layer 1 is the loaded
        // bitmap. Any other drawable gives null, so waitUntil keeps polling.
        if (drawable instanceof TransitionDrawable) drawable = ((TransitionDrawable) drawable).getDrawable(1);
        return drawable instanceof BitmapDrawable ? (BitmapDrawable) drawable : null;
    }
}
