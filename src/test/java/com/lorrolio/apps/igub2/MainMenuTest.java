package com.lorrolio.apps.igub2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.google.firebase.messaging.FirebaseMessaging;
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

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.paperdb.Paper;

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
        signedIn("menu-main@example.com");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("Usuario", text(main, R.id.alias));
        assertEquals(main.getString(R.string.main_points, "0"), text(main, R.id.points));
        assertEquals(Arrays.asList("Examen oficial 2022", "Temario general", "Legislación policial",
                "Plus: casos prácticos", "Test de prueba"), titles(loaded(main)));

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
            assertEquals(main.getString(section.getKey()), (int) section.getValue(), current(main).getArguments().getInt("from"));
            assertEquals(main.getString(section.getKey()), text(main, R.id.title));
        }

        // The ranking asks for the module first and loads that module's ranking.
        select(main, R.string.main_section_ranking);
        DialogFragment modules = dialog(main.getSupportFragmentManager(), "41");
        item(modules, "Temario general");
        loaded(main);
        assertEquals(4, current(main).getArguments().getInt("from"));
        assertEquals(13, current(main).getArguments().getInt("position"));

        select(main, R.string.main_section_settings);
        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FRAG_SETTINGS);

        // The header follows a new alias and new points.
        FirebaseAuth.getInstance().getCurrentUser().updateProfile(new UserProfileChangeRequest.Builder().setDisplayName("Nuevo alias").build());
        EventBus.getDefault().post(new Utils.MessageEventAlias());
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString("id_points", "42").commit();
        EventBus.getDefault().post(new Utils.MessageEventPoints());
        waitUntil(() -> text(main, R.id.alias).equals("Nuevo alias"));
        assertEquals(main.getString(R.string.main_points, "42"), text(main, R.id.points));
    }

    @Test
    public void newsletterPromptShowsOnceAndItsYesTurnsMailingOnAtTheService() throws Exception {
        String user = signedIn("menu-newsletter@example.com");
        assertEquals("0", userField(user, "mailing_accept"));
        // The prompt waits 48 hours from the first start; this start is three days old.
        NewsLetterLogic.getInstance().destroy();
        Field timestamp = NewsLetterLogic.class.getDeclaredField("timestamp");
        timestamp.setAccessible(true);
        timestamp.setLong(NewsLetterLogic.getInstance(), System.currentTimeMillis() - 3 * 24 * 3600_000L);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        loaded(main);
        FRAG_LIST menu = current(main);
        DialogFragment prompt = dialog(menu.getChildFragmentManager(), "500");

        // Reloading the menu ends another load, which does not ask again.
        MenuLoads loads = new MenuLoads();
        EventBus.getDefault().register(loads);
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(0, 0);
        waitUntil(() -> loads.count == 1);
        EventBus.getDefault().unregister(loads);
        assertEquals(1, menu.getChildFragmentManager().getFragments().stream().filter(f -> "500".equals(f.getTag())).count());

        ((AlertDialog) prompt.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> PreferenceManager.getDefaultSharedPreferences(main).getBoolean("id_inTouch", false));
        assertEquals("1", userField(user, "mailing_accept"));
        NewsLetterLogic.getInstance().destroy();
    }

    // ---------------------------------------------------------------------------------------

    /** Signs in and stores what SignInActivity's Enter stores: getUser's prefs and Remote Config's values. */
    private static String signedIn(String email) {
        String user = signIn(email);
        assertFalse(App.getXML().getUser(user, FirebaseMessaging.getInstance().getToken().getResult(), "es").isError());
        Paper.book().write("reviewing_version", "");
        Paper.book().write("p_mode", "0");
        Paper.book().write("p_url", "");
        return user;
    }

    /** One field of user_getUser as the service answers it for that user. */
    private static String userField(String user, String field) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + "/WebService3.asmx/user_getUser").openConnection();
        connection.setRequestProperty("Authorization", user);
        try (InputStream in = connection.getInputStream()) {
            String xml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return xml.replaceAll("(?s).*<" + field + ">(.*?)</" + field + ">.*", "$1");
        }
    }

    private static FRAG_LIST current(MainActivity main) {
        return (FRAG_LIST) main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static RecyclerView list(MainActivity main) {
        return current(main).getView().findViewById(R.id.list);
    }

    /** The section's list once it has rows or shows its empty state. */
    private static RecyclerView loaded(MainActivity main) {
        waitUntil(() -> {
            Fragment fragment = main.getSupportFragmentManager().findFragmentById(R.id.container);
            View view = fragment == null ? null : fragment.getView();
            if (!(fragment instanceof FRAG_LIST) || view == null) return false;
            RecyclerView list = view.findViewById(R.id.list);
            return list.getAdapter() != null && (list.getAdapter().getItemCount() > 0
                    || view.findViewById(R.id.empty_content).getVisibility() == View.VISIBLE);
        });
        return list(main);
    }

    private static List<String> titles(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    private static void select(MainActivity main, int title) {
        TabLayout tabs = main.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (main.getString(title).contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
                return;
            }
        }
        throw new AssertionError("no tab " + main.getString(title));
    }

    private static DialogFragment dialog(FragmentManager fm, String tag) {
        waitUntil(() -> fm.findFragmentByTag(tag) != null);
        return (DialogFragment) fm.findFragmentByTag(tag);
    }

    private static void item(DialogFragment dialog, String text) {
        android.widget.ListView items = ((AlertDialog) dialog.getDialog()).getListView();
        for (int i = 0; i < items.getCount(); i++) {
            if (text.equals(String.valueOf(items.getItemAtPosition(i)))) {
                items.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
