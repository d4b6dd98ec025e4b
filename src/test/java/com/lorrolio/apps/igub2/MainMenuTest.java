/*
 * Checks MainActivity after sign-in: the header's alias and points, the modules the server serves,
 * each section's fragment and its "from" argument, the ranking path through dialog 41, and the
 * newsletter prompt. The header is refreshed by EventBus events posted after its sources change.
 * MenuLoads counts SendModulesReady events, so the newsletter test knows a menu reload has ended
 * before it counts prompts. That test sets NewsLetterLogic's private timestamp through reflection.
 * It destroys the singleton before and after, so each side gets a fresh instance.
 */
package com.lorrolio.apps.igub2;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.lorrolio.apps.igub2.activities.MainActivity;
import com.lorrolio.apps.igub2.fragments.FRAG_LIST;
import com.lorrolio.apps.igub2.fragments.FRAG_SETTINGS;
import com.lorrolio.apps.igub2.objects.NewsLetterLogic;
import com.lorrolio.apps.igub2.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/** MainActivity, the menu sign-in lands on (issue 8): sections, header, newsletter prompt. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest extends WithServer {

    /** Counts the module menu loads that end (each asks MainActivity about the newsletter). */
    public static class MenuLoads {
        int count;

        @Subscribe
        public void on(Utils.SendModulesReady event) {
            count++;
        }
    }

    @Test
    public void menuShowsServedModulesOpensEverySectionAndKeepsTheHeaderCurrent() {
        MainActivity main = open(signIn("menu-main@example.com"));

        assertEquals("Usuario", text(main, R.id.alias));
        assertEquals(main.getString(R.string.main_points, "0"), text(main, R.id.points));
        assertEquals(Arrays.asList("Examen oficial 2022", "Temario general", "Legislación policial",
                "Plus: casos prácticos", "Test de prueba"), titles(loaded(main)));

        // LinkedHashMap keeps insertion order, so the sections open in this order. Each value is
        // the "from" argument that the section's fragment must carry.
        Map<Integer, Integer> sections = new LinkedHashMap<>();
        sections.put(R.string.main_section_books, 52);
        sections.put(R.string.main_section_audiobooks, 53);
        sections.put(R.string.main_section_podcasts, 54);
        sections.put(R.string.main_section_videos, 55);
        sections.put(R.string.main_section_my_modules, 6);
        sections.put(R.string.main_section_payments, 7);
        sections.put(R.string.main_section_history, 3);
        sections.put(R.string.main_section_news, 2);
        sections.put(R.string.main_section_notifications, 23);
        sections.put(R.string.main_section_terms, 26);
        sections.put(R.string.main_section_codes, 27);
        sections.put(R.string.main_section_siglas, 29);
        sections.put(R.string.main_section_sizes, 30);
        sections.put(R.string.main_section_weights, 35);
        sections.put(R.string.main_section_documents, 28);
        for (Map.Entry<Integer, Integer> section : sections.entrySet()) {
            select(main, section.getKey());
            loaded(main);
            // The section's title is the failure message, so a mismatch names the section.
            assertEquals(main.getString(section.getKey()), (int) section.getValue(), current(main).getArguments().getInt("from"));
            assertEquals(main.getString(section.getKey()), text(main, R.id.title));
        }

        // The ranking asks for the module first and loads that module's ranking.
        select(main, R.string.main_section_ranking);
        DialogFragment modules = waitForDialog(main.getSupportFragmentManager(), "41");
        item(modules, "Temario general");
        loaded(main);
        // The ranking fragment gets from 4, with the chosen module's number, 13, as its position.
        assertEquals(4, current(main).getArguments().getInt("from"));
        assertEquals(13, current(main).getArguments().getInt("position"));

        select(main, R.string.main_section_settings);
        // Settings opens a different fragment class, so only its type is awaited.
        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FRAG_SETTINGS);

        // The header follows a new alias and new points.
        FirebaseAuth.getInstance().getCurrentUser().updateProfile(new UserProfileChangeRequest.Builder().setDisplayName("Nuevo alias").build());
        // The alias event follows the display name just changed on the Firebase user. The points
        // event follows id_points in the default preferences, written with commit so it is stored
        // before the post.
        EventBus.getDefault().post(new Utils.MessageEventAlias());
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString("id_points", "42").commit();
        EventBus.getDefault().post(new Utils.MessageEventPoints());
        waitUntil(() -> text(main, R.id.alias).equals("Nuevo alias"));
        assertEquals(main.getString(R.string.main_points, "42"), text(main, R.id.points));
    }

    @Test
    public void newsletterPromptShowsOnceAndItsYesTurnsMailingOnAtTheService() throws Exception {
        // entered gives the user id, and the service must start with mailing_accept at "0".
        String user = entered(signIn("menu-newsletter@example.com"));
        assertEquals("0", atServer(user, "mailing_accept"));
        // The prompt waits 48 hours from the first start; this start is three days old.
        NewsLetterLogic.getInstance().destroy();
        // getInstance builds a new singleton after destroy, and its start is moved back 3 × 24 ×
        // 3,600,000 = 259,200,000 ms, or 72 hours, past the 48-hour wait.
        Field timestamp = NewsLetterLogic.class.getDeclaredField("timestamp");
        timestamp.setAccessible(true);
        timestamp.setLong(NewsLetterLogic.getInstance(), System.currentTimeMillis() - 3 * 24 * 3600_000L);

        // Built after the timestamp change, so its first menu load shows prompt 500.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        loaded(main);
        FRAG_LIST menu = current(main);
        DialogFragment prompt = waitForDialog(menu.getChildFragmentManager(), "500");

        // Reloading the menu ends another load, which does not ask again.
        MenuLoads loads = new MenuLoads();
        // MenuLoads is registered only after the first load, so its count of 1 means the reload
        // has ended.
        EventBus.getDefault().register(loads);
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(0, 0);
        waitUntil(() -> loads.count == 1);
        EventBus.getDefault().unregister(loads);
        // After the reload, exactly one fragment tagged 500 must remain.
        assertEquals(1, menu.getChildFragmentManager().getFragments().stream().filter(f -> "500".equals(f.getTag())).count());

        ((AlertDialog) prompt.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The yes answer sets id_inTouch in preferences and mailing_accept to "1" at the service.
        // The preference is awaited before the service is asked.
        waitUntil(() -> PreferenceManager.getDefaultSharedPreferences(main).getBoolean("id_inTouch", false));
        assertEquals("1", atServer(user, "mailing_accept"));
        // Destroyed again so that the moved timestamp does not reach later tests.
        NewsLetterLogic.getInstance().destroy();
    }

    // ---------------------------------------------------------------------------------------

    private static String text(MainActivity main, int id) {
        // Reads a TextView of the activity by id, here the header's alias and points and the
        // toolbar title.
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
