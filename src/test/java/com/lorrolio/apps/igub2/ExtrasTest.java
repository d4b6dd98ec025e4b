/*
 * Checks MainActivity's data sections against the asset files the app ships, and its documents
 * section against what the test server serves. Each test first signs in through enter, as a free
 * or premium account. It then opens a MainActivity through main, which records the controller in
 * OPEN so destroyActivities tears it down after the test. The helpers select a tab (section), type
 * into the toolbar search (search), read rows (row, names) and find child dialogs by tag (dialog).
 * Each helper idles the main looper after acting, so lists and fragments are settled before the
 * assertions. Two tests install their own shadows through @Config.
 */
package com.lorrolio.apps.igub2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static quizservice.Grants.grantPremium;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Filter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.FirebaseMessaging;
import com.lorrolio.apps.igub2.activities.MainActivity;
import com.lorrolio.apps.igub2.rvas.RVA_Documents;

import io.paperdb.Paper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Terms, codes, siglas, sizes and weights from the data files shipped with the app, and the
 * documents kept in the Storage stand-in, as MainActivity's sections show them.
 */
@RunWith(RobolectricTestRunner.class)
public class ExtrasTest extends WithServer {

    /** MainActivity's sections of terms, codes, siglas, sizes and weights, and their data files. */
    private static final int[] SECTIONS = {R.string.main_section_terms, R.string.main_section_codes,
            R.string.main_section_siglas, R.string.main_section_sizes, R.string.main_section_weights};
    /**
     * Index i of FILES holds the data file for SECTIONS[i], so both arrays must keep the same
     * length and order. The first test walks them in step.
     */
    private static final String[] FILES = {"terms.json", "codes.json", "siglas.json", "sizes.json", "weights.json"};

    /** A download the system has queued is pending until it runs, as on a device (Robolectric leaves no status). */
    @Implements(DownloadManager.class)
    public static class QueuedDownloads extends ShadowDownloadManager {
        /**
         * Without this the queued request carries no status, so the premium test's second tap
         * could not see its download as running and reach dialog 8520.
         */
        @Implementation
        @Override
        protected long enqueue(DownloadManager.Request request) {
            // The parent shadow assigns the id and records the request; only after that can the
            // request's shadow status be overwritten.
            long id = super.enqueue(request);
            ((ShadowRequest) Shadow.extract(request)).setStatus(DownloadManager.STATUS_PENDING);
            return id;
        }
    }

    /** A search filters on its own thread, as on a device (Robolectric's Filter runs at once). */
    @Implements(Filter.class)
    public static class ThreadedFilter {
    }

    /**
     * For each of the five sections, the list must show the "T" field of every asset entry in file
     * order. An upper-cased search for the second entry's title must then narrow the list to
     * titles that contain it. Without premium, a tap on the first row must open only dialog 4.
     */
    @Test
    public void everyListShowsItsEntriesSearchFiltersAndDetailNeedsPremium() throws Exception {
        enter("extras-free@example.com", false);
        MainActivity main = main();
        // Every pass reuses the same activity; selecting the next tab loads that section's list.
        for (int i = 0; i < FILES.length; i++) {
            JSONArray entries = new JSONArray(asset(FILES[i]));
            RecyclerView list = section(main, SECTIONS[i]);
            // The row count is awaited first because the list fills after the section opens;
            // comparing names earlier could see an empty adapter.
            waitUntil(() -> list.getAdapter().getItemCount() == entries.length());
            List<String> expected = new ArrayList<>();
            for (int k = 0; k < entries.length(); k++) expected.add(entries.getJSONObject(k).getString("T"));
            assertEquals(FILES[i], expected, names(list));

            // The search keeps the entries whose title holds the text, in any case.
            String wanted = expected.get(1);
            // expected.get(1) requires every data file to hold at least two entries. Upper-casing
            // the query shows that matching ignores case.
            search(main, wanted.toUpperCase());
            // Fewer rows than entries shows that the filter has run. If every title contained the
            // second one, this wait could not be met, so that title must be distinctive.
            waitUntil(() -> names(list).size() < entries.length());
            for (String name : names(list)) assertTrue(name.toLowerCase().contains(wanted.toLowerCase()));
            assertTrue(names(list).contains(wanted));

            // Without premium a tap asks for it (4) and shows no detail.
            click(row(list, 0));
            // The dialogs are child fragments of the fragment in the container, so the lookup by
            // tag goes through its child manager.
            Fragment fragment = main.getSupportFragmentManager().findFragmentById(R.id.container);
            assertNotNull(fragment.getChildFragmentManager().findFragmentByTag("4"));
            assertNull(fragment.getChildFragmentManager().findFragmentByTag("0"));
        }
    }

    /**
     * With premium, the detail dialog's param3 holds the shown text. For a term it is its own "D"
     * field. For a code it is its "D", then " -> ", then its "T".
     */
    @Test
    public void aPremiumUserSeesTheDetail() throws Exception {
        enter("extras-premium@example.com", true);
        MainActivity main = main();
        // Entry 2 of terms.json and entry 0 of codes.json are used, so each file must have at
        // least that many entries.
        JSONObject term = new JSONArray(asset("terms.json")).getJSONObject(2);
        assertEquals(term.getString("D"), detail(main, R.string.main_section_terms, term.getString("T")));
        JSONObject code = new JSONArray(asset("codes.json")).getJSONObject(0);
        assertEquals(code.getString("D") + " -> " + code.getString("T"), detail(main, R.string.main_section_codes, code.getString("T")));
    }

    @Test
    public void documentsShowNewestFirstAndNeedPremium() throws Exception {
        enter("docs-free@example.com", false);
        MainActivity main = main();
        RecyclerView list = section(main, R.string.main_section_documents);
        // Waiting for exactly three rows lets the order check below see the whole list, newest
        // first.
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("Temario_tema2", "Temario_tema1", "Bases_convocatoria"), names(list));
        View first = row(list, 0);
        assertTrue(((TextView) first.findViewById(R.id.obs_createdat)).getText().toString().startsWith("12/01"));
        assertTrue(((TextView) first.findViewById(R.id.obs_size)).getText().toString().endsWith(" Kb"));

        // The upper-case "BASES" still finds Bases_convocatoria, and the wait ends only when that
        // document is the single row.
        search(main, "BASES");
        waitUntil(() -> names(list).equals(Arrays.asList("Bases_convocatoria")));

        click(row(list, 0));
        Fragment fragment = main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertNotNull(fragment.getChildFragmentManager().findFragmentByTag("4"));
        // Without premium, the tap opens only the premium prompt 4, never the download dialog
        // 8510.
        assertNull(fragment.getChildFragmentManager().findFragmentByTag("8510"));
    }

    /**
     * With the ThreadedFilter shadow installed, a query's result is expected to reach the list
     * only through the main looper. The test checks that the adapter keeps the previous rows until
     * that result is run. It also checks that a reload made while a search is active replaces the
     * data that later searches run over.
     */
    @Test
    @Config(shadows = ThreadedFilter.class)
    public void aSecondSearchAndASearchAfterAReloadShowTheRightDocuments() throws Exception {
        enter("docs-search@example.com", false);
        MainActivity main = main();
        RecyclerView list = section(main, R.string.main_section_documents);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        search(main, "TEMARIO");
        waitUntil(() -> list.getAdapter().getItemCount() == 2);

        // A second search leaves the shown rows alone until its result comes to the main thread.
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery("tema1", false);
        // Polls in 5 ms steps, for up to 15 s, until something is queued on the main looper, which
        // is the filter posting its result.
        long end = System.currentTimeMillis() + 15000;
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) Thread.sleep(5);
        // Checked before idling: the posted result is still queued, so the list must still hold
        // the two rows of the first search.
        assertEquals(2, list.getAdapter().getItemCount());
        // Running the queued result now narrows the list to the single tema1 document.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Temario_tema1"), names(list));

        // Reloaded while searching, the documents are what later searches find: one downloaded
        // meanwhile shows so.
        Files.write(new File(main.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "Temario_tema2.pdf").toPath(), new byte[1]);
        // The one-byte file just written under the document's name in the documents folder must be
        // picked up by this reload. It then shows through obs_downloaded on the tema2 row found
        // below.
        toolbar.getMenu().performIdentifierAction(R.id.action_update, 0);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        search(main, "tema2");
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("Temario_tema2"), names(list));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.obs_downloaded).getVisibility());
    }

    /**
     * Walks a premium user through the dialogs a document row opens. Dialog 8510 queues the
     * download when no copy exists, and 8520 shows while the request is pending. Dialog 8500 shows
     * once the file exists: its yes opens the file and its other answer deletes it. The test plays
     * the download itself. It fetches the request's address, writes the bytes to the destination,
     * marks the request successful and broadcasts ACTION_DOWNLOAD_COMPLETE.
     */
    @Test
    @Config(shadows = QueuedDownloads.class)
    public void aPremiumUserDownloadsOpensAndDeletesADocument() throws Exception {
        enter("docs-premium@example.com", true);
        MainActivity main = main();
        RecyclerView list = section(main, R.string.main_section_documents);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        Fragment fragment = main.getSupportFragmentManager().findFragmentById(R.id.container);
        File file = new File(main.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "Temario_tema2.pdf");
        // The copy must be absent so that the first tap takes the not-downloaded branch.
        assertFalse(file.exists());

        // The system numbers downloads from 1 (0 is "none" to FRAG_LIST); Robolectric from 0.
        DownloadManager system = (DownloadManager) App.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        // This extra enqueue takes id 0 from the shadow, so the document's own download gets a
        // nonzero id that the row can hold.
        system.enqueue(new DownloadManager.Request(Uri.parse(server.url())));

        // Not on the device: 8510, whose yes queues the download of the document's address.
        click(row(list, 0));
        press(dialog(fragment, "8510"), AlertDialog.BUTTON_POSITIVE);
        // The row's item keeps the id returned by enqueue, and it is read here through the view
        // holder.
        long id = ((RVA_Documents.ViewHolder) list.findViewHolderForAdapterPosition(0)).mItem.downloadId;
        assertTrue(id != 0);
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.progress).getVisibility());
        ShadowDownloadManager downloads = Shadow.extract(system);
        ShadowDownloadManager.ShadowRequest request = Shadow.extract(downloads.getRequest(id));
        // The destination must be the file in the app's documents folder that the later checks
        // look at.
        assertEquals(Uri.fromFile(file), request.getDestination());
        // While it runs, a tap only says so (8520).
        click(row(list, 0));
        press(dialog(fragment, "8520"), AlertDialog.BUTTON_POSITIVE);

        // The system fetches the file and announces it: the row shows it downloaded.
        byte[] pdf;
        // Fetching the request's URI from the test server plays the system's part. ISO-8859-1 maps
        // each byte to one char, so the "%PDF" prefix check works on binary data.
        try (InputStream in = new URL(request.getUri().toString()).openStream()) {
            pdf = in.readAllBytes();
        }
        assertTrue(new String(pdf, StandardCharsets.ISO_8859_1).startsWith("%PDF"));
        Files.write(file.toPath(), pdf);
        // The file and the successful status are both in place before the broadcast, and idling
        // the looper afterwards lets the app's handling reach the row.
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.obs_downloaded).getVisibility());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.progress).getVisibility());

        // On the device: 8500's yes opens it through the FileProvider in a chooser...
        click(row(list, 0));
        press(dialog(fragment, "8500"), AlertDialog.BUTTON_POSITIVE);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The URI must come from the FileProvider authority given here, and the read-grant flag
        // lets the chosen viewer open the file.
        assertEquals(FileProvider.getUriForFile(main, "com.lorrolio.apps.iopos.imossos.fileprovider", file), view.getData());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // ...and its other answer deletes the copy.
        click(row(list, 0));
        // The negative answer of the same 8500 dialog removes the file, and the downloaded mark
        // becomes INVISIBLE rather than GONE.
        press(dialog(fragment, "8500"), AlertDialog.BUTTON_NEGATIVE);
        assertFalse(file.exists());
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.obs_downloaded).getVisibility());
    }

    // ---------------------------------------------------------------------------------------

    /** Activities the test started, destroyed after it so none stays on the EventBus. */
    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    @After
    public void destroyActivities() {
        // Controllers are torn down newest first, through pause, stop and destroy. The list is
        // static, so it is cleared for the next test.
        for (int i = OPEN.size() - 1; i >= 0; i--) OPEN.get(i).pause().stop().destroy();
        OPEN.clear();
    }

    private static MainActivity main() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        OPEN.add(controller);
        return controller.get();
    }

    /** Signs in as SignInActivity's Enter does, after test code made the account premium or not. */
    private static void enter(String email, boolean premium) {
        String user = signIn(email);
        if (premium) grantPremium(server, user);
        // Loads the user from the service with the current messaging token and the language "es".
        // getResult needs the token task to be complete already.
        App.getXML().getUser(user, FirebaseMessaging.getInstance().getToken().getResult(), "es");
        Paper.book().write("reviewing_version", "");
    }

    /**
     * Reads a whole asset file as UTF-8 text; the callers parse it as a JSON array.
     */
    private static String asset(String name) throws Exception {
        try (InputStream in = App.getContext().getAssets().open(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Selects MainActivity's tab of that title and gives the list of the FRAG_LIST it shows. */
    private static RecyclerView section(MainActivity main, int title) {
        // Tabs are matched on their visible text. If no tab matches, the selection stays, and the
        // list returned is that of the fragment already shown.
        TabLayout tabs = main.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (main.getString(title).equals(String.valueOf(tabs.getTabAt(i).getText()))) tabs.getTabAt(i).select();
        }
        // Idling lets the tab change replace the fragment in the container before its list is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.container).getView().findViewById(R.id.list);
    }

    /** Types into the search FRAG_LIST puts in the toolbar. */
    private static void search(MainActivity main, String text) {
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery(text, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The names the list shows, in order. */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Each row is fetched through row, which scrolls to it, so rows beyond the screen are read
        // too.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(list, i).findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    /**
     * Scrolls first so the holder for that position is laid out; findViewHolderForAdapterPosition
     * returns null for rows that are not.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the entry with that title in the section and gives the text of its detail (0). */
    private static String detail(MainActivity main, int section, String title) {
        RecyclerView list = section(main, section);
        waitUntil(() -> names(list).contains(title));
        click(row(list, names(list).indexOf(title)));
        DialogFragment detail = dialog(main.getSupportFragmentManager().findFragmentById(R.id.container), "0");
        // The title check on param2 ties the returned param3 text to the tapped row.
        assertEquals(title, detail.getArguments().getString("param2"));
        return detail.getArguments().getString("param3");
    }

    /**
     * Idles the looper so that a dialog shown by the last tap is committed before the lookup. The
     * assertion message names the tag when the dialog is missing.
     */
    private static DialogFragment dialog(Fragment fragment, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) fragment.getChildFragmentManager().findFragmentByTag(tag);
        assertNotNull("dialog " + tag, dialog);
        return dialog;
    }
}
