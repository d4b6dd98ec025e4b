/*
 * Exercises the settings tab of MainActivity after a signed-in start. Each test opens the tab with
 * openSettings, taps preference rows by key through tap, and fills or picks in the preference
 * dialog that prefDialog finds. It then waits for the asynchronous outcome and checks it against
 * the server's stored user fields, the Firebase user, toasts, shared preferences and the header
 * views. Failure paths come from offline blocks or from repointing quizservice.url at a socket
 * that never answers. NATIVE graphics mode gives real bitmap encoding and decoding, which the
 * avatar test needs to measure the uploaded picture.
 */
package com.lorrolio.apps.igub2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.preference.CheckBoxPreference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.canhub.cropper.CropImageActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.lorrolio.apps.igub2.activities.MainActivity;
import com.lorrolio.apps.igub2.fragments.FRAG_SETTINGS;
import com.lorrolio.apps.igub2.objects.NewsLetterLogic;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import io.paperdb.Paper;

/** FRAG_SETTINGS's jobs (issue 15), on the settings tab of MainActivity after sign-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest extends WithServer {

    /**
     * Tag under which the androidx preference fragment adds the dialog fragment of an edit-text or
     * list preference; prefDialog looks the open dialog up by it.
     */
    private static final String PREF_DIALOG = "androidx.preference.PreferenceFragment.DIALOG";

    /**
     * Paper keeps its book open on the first test's folder: it starts empty here, with what the
     * sign-in's Remote Config step stores before it opens MainActivity (no version under review).
     */
    @Before
    public void signedInState() {
        // Reset before every test because aliasAnswerAfterLeavingTheScreenStillTells repoints this
        // property at another port.
        System.setProperty("quizservice.url", server.url());
        // destroy wipes whatever earlier tests left in the book before the reviewing key is
        // written again.
        Paper.book().destroy();
        Paper.book().write("reviewing_version", "");
    }

    /**
     * The 34-character entry is kept to its first 24 characters, "Opositora de Lleida 2023". That
     * shortened alias must then appear at the server, in the header's alias view, as the Firebase
     * display name and in the preference summary.
     */
    @Test
    public void aliasIsCutTo24AndReachesAuthServerAndHeader() throws Exception {
        String user = signIn("settings-alias@example.com");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FRAG_SETTINGS settings = openSettings(main);

        tap(settings, "id_alias");
        AlertDialog dialog = prefDialog(main);
        EditText edit = dialog.findViewById(android.R.id.edit);
        // The dialog starts from the alias the signed-in user already has.
        assertEquals("Usuario", edit.getText().toString());
        edit.setText("Opositora de Lleida 2023 con prisa");
        press(dialog, DialogInterface.BUTTON_POSITIVE);

        String alias = "Opositora de Lleida 2023";
        // Server and header are updated asynchronously and separately, so each is awaited on its
        // own.
        waitUntil(() -> alias.equals(atServer(user, "alias")));
        waitUntil(() -> alias.equals(((TextView) main.findViewById(R.id.alias)).getText().toString()));
        assertEquals(alias, FirebaseAuth.getInstance().getCurrentUser().getDisplayName());
        assertEquals(main.getString(R.string.settings_alias_text, alias), settings.findPreference("id_alias").getSummary());
        assertEquals(main.getString(R.string.changes_ok), ShadowToast.getTextOfLatestToast());
    }

    /**
     * With the server unreachable, the alias is neither stored nor shown and a generic error toast
     * appears instead.
     */
    @Test
    public void aliasRefusedByServerKeepsServerAndHeaderAndTells() throws Exception {
        String user = signIn("settings-alias-fail@example.com");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FRAG_SETTINGS settings = openSettings(main);
        offline(() -> {
            tap(settings, "id_alias");
            AlertDialog dialog = prefDialog(main);
            ((EditText) dialog.findViewById(android.R.id.edit)).setText("Sin servidor");
            press(dialog, DialogInterface.BUTTON_POSITIVE);
            // The toast is awaited inside the offline block so the failed call completes before
            // the server is reachable again.
            waitUntil(() -> main.getString(R.string.generic_error).equals(ShadowToast.getTextOfLatestToast()));
        });
        assertEquals("Usuario", atServer(user, "alias"));
        assertEquals("Usuario", ((TextView) main.findViewById(R.id.alias)).getText().toString());
    }

    /**
     * The error toast must still appear when the answer comes only after the settings fragment has
     * been replaced.
     */
    @Test
    public void aliasAnswerAfterLeavingTheScreenStillTells() throws Exception {
        signIn("settings-alias-left@example.com");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FRAG_SETTINGS settings = openSettings(main);
        // A service that takes the call and holds it until the screen is left.
        try (ServerSocket held = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            // Port 0 lets the system choose a free port. With a backlog of 1 and no accept, the
            // connection completes but no reply ever comes, so the call stays pending until
            // try-with-resources closes the socket and the request fails.
            System.setProperty("quizservice.url", "http://127.0.0.1:" + held.getLocalPort() + "/webservice");
            tap(settings, "id_alias");
            AlertDialog dialog = prefDialog(main);
            ((EditText) dialog.findViewById(android.R.id.edit)).setText("Sin respuesta");
            press(dialog, DialogInterface.BUTTON_POSITIVE);
            // Switching to the terms tab removes the settings fragment, which isAdded confirms,
            // while the request is still pending.
            select(main, R.string.main_section_terms);
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(settings.isAdded());
        }
        // The failure only surfaces after the socket closes, when the settings fragment is already
        // detached.
        waitUntil(() -> main.getString(R.string.generic_error).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void avatarGoesThroughPermissionsChooserCropAndUpload() throws Exception {
        String user = signIn("settings-avatar@example.com");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        FRAG_SETTINGS settings = openSettings(main);
        ShadowActivity shadow = shadowOf(main);

        // The user allows the camera; on this SDK the system never grants storage write.
        tap(settings, "id_avatar");
        // The request holds whatever permissions the app asked for; each result is read back from
        // checkSelfPermission, so only CAMERA comes back granted.
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        int[] results = new int[asked.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) results[i] = main.checkSelfPermission(asked.requestedPermissions[i]);
        // Robolectric does not deliver permission results on its own; calling
        // onRequestPermissionsResult with the original request code plays the system's answer.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();

        // The chooser: the gallery hands back an 800x600 picture.
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        File picked = new File(main.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // An 800x600 source makes the later 500x500 check show that cropping and scaling took
            // effect.
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // receiveResult delivers the gallery's answer to whichever caller started the chooser for
        // a result.
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        shadowOf(Looper.getMainLooper()).idle();

        // The cropper stand-in crops and answers; its answer goes back to the settings.
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        // The cropper's own result code and intent are passed back unchanged, as the system would
        // pass them.
        shadow.receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        waitUntil(() -> main.getString(R.string.changes_ok).equals(ShadowToast.getTextOfLatestToast()));
        Uri photo = FirebaseAuth.getInstance().getCurrentUser().getPhotoUrl();
        // The path must end with users/<uid>/profile.jpg, with the uid signIn returned; the full
        // url is the failure message.
        assertTrue(photo.toString(), photo.getPath().endsWith("users/" + user + "/profile.jpg"));
        assertEquals(photo.toString(), atServer(user, "avatar"));
        // The uploaded file is fetched back from the photo url and decoded to check its size.
        try (InputStream in = new URL(photo.toString()).openStream()) {
            Bitmap uploaded = BitmapFactory.decodeStream(in);
            assertEquals(500, uploaded.getWidth());
            assertEquals(500, uploaded.getHeight());
        }
    }

    @Test
    public void stealthAndMailingAreSentAndMailingOffDelaysNewsletter() throws Exception {
        String user = signIn("settings-boxes@example.com");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FRAG_SETTINGS settings = openSettings(main);
        // A newsletter window that has run out: the prompt could show now.
        NewsLetterLogic.getInstance().destroy();
        Field timestamp = NewsLetterLogic.class.getDeclaredField("timestamp");
        timestamp.setAccessible(true);
        timestamp.setLong(NewsLetterLogic.getInstance(), System.currentTimeMillis() - 3 * 24 * 3600_000L);
        assertTrue(NewsLetterLogic.getInstance().canShow(false));

        tap(settings, "id_stealth");
        waitUntil(() -> "1".equals(atServer(user, "stealth")));
        // Turning mailing on leaves the prompt allowed; only turning it off afterwards makes
        // canShow false.
        tap(settings, "id_inTouch");
        waitUntil(() -> "1".equals(atServer(user, "mailing_accept")));
        assertTrue(NewsLetterLogic.getInstance().canShow(false));

        tap(settings, "id_inTouch");
        waitUntil(() -> "0".equals(atServer(user, "mailing_accept")));
        waitUntil(() -> !NewsLetterLogic.getInstance().canShow(false));
        // Stealth stays checked in shared preferences because its server call succeeded.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("id_stealth", false));
    }

    @Test
    public void stealthAndMailingFlipBackWhenServerFails() throws Exception {
        String user = signIn("settings-boxes-fail@example.com");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FRAG_SETTINGS settings = openSettings(main);
        CheckBoxPreference stealth = settings.findPreference("id_stealth");
        CheckBoxPreference mailing = settings.findPreference("id_inTouch");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        List<String> changes = new ArrayList<>();
        // Records each change as key=value. A failed save must give two changes per box, the tap's
        // true and the flip back to false, so four in all.
        SharedPreferences.OnSharedPreferenceChangeListener recorder = (p, key) -> changes.add(key + "=" + p.getBoolean(key, false));
        prefs.registerOnSharedPreferenceChangeListener(recorder);
        offline(() -> {
            tap(settings, "id_stealth");
            tap(settings, "id_inTouch");
            waitUntil(() -> changes.size() == 4);
        });
        // containsAll is used because the order in which the two boxes' failures arrive is not
        // fixed.
        assertTrue(changes.toString(), changes.containsAll(Arrays.asList("id_stealth=true", "id_stealth=false", "id_inTouch=true", "id_inTouch=false")));
        assertFalse(stealth.isChecked() || mailing.isChecked());
        assertFalse(prefs.getBoolean("id_stealth", true) || prefs.getBoolean("id_inTouch", true));
        prefs.unregisterOnSharedPreferenceChangeListener(recorder);
        // The server keeps 0 for both flags, since neither update got through.
        assertEquals("0", atServer(user, "stealth"));
        assertEquals("0", atServer(user, "mailing_accept"));
    }

    /**
     * Picking the second entry of the language dialog chooses Catalan and recreates MainActivity;
     * the tab title and the summaries are then read from the new instance.
     */
    @Test
    public void catalanRecreatesTheMenuWithCatalanTexts() {
        signIn("settings-language@example.com");
        // Changing the language may change the JVM default locale, which later tests in the same
        // run would inherit, so the locale is restored in finally.
        Locale before = Locale.getDefault();
        try {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            FRAG_SETTINGS settings = openSettings(controller.get());
            assertEquals("Ajustes", ((TextView) controller.get().findViewById(R.id.title)).getText().toString());

            tap(settings, "id_language");
            AlertDialog dialog = prefDialog(controller.get());
            // performItemClick with position 1 and id 1 selects the second entry without needing a
            // row view.
            dialog.getListView().performItemClick(null, 1, 1);
            shadowOf(Looper.getMainLooper()).idle();

            // The activity is fetched again from the controller because the earlier instance was
            // replaced by the recreation.
            MainActivity recreated = controller.get();
            assertEquals("Configuració", ((TextView) recreated.findViewById(R.id.title)).getText().toString());
            FRAG_SETTINGS shown = (FRAG_SETTINGS) recreated.getSupportFragmentManager().findFragmentById(R.id.container);
            assertEquals("Idioma: Català", shown.findPreference("id_language").getSummary().toString());
            assertEquals("El teu àlies: Usuario", shown.findPreference("id_alias").getSummary().toString());
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void immersiveClearCacheAndEmail() throws Exception {
        signIn("settings-local@example.com");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FRAG_SETTINGS settings = openSettings(main);

        // The email is only shown: its summary carries the signed-in address and the row is
        // disabled.
        assertEquals(main.getString(R.string.settings_email_text, "settings-local@example.com"), settings.findPreference("id_email").getSummary());
        assertFalse(settings.findPreference("id_email").isEnabled());

        tap(settings, "id_immersive");
        // Immersive mode is checked through the decor view's system UI flags, which the tap sets
        // at once.
        assertTrue((main.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0);

        // A file in the app's external Documents folder; tapping the cache row must delete it
        // along with the rest.
        File documents = main.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        File downloaded = new File(documents, "Temario_tema1.pdf");
        assertTrue(downloaded.createNewFile());
        tap(settings, "id_cache");
        assertFalse(downloaded.exists());
    }

    /** Taps the settings tab, the last of MainActivity's tabs. */
    private static FRAG_SETTINGS openSettings(MainActivity main) {
        TabLayout tabs = main.findViewById(R.id.tabs);
        // tabs.getTabCount() - 1 finds the settings tab however many tabs come before it.
        tabs.getTabAt(tabs.getTabCount() - 1).view.performClick();
        // Idling lets the fragment transaction commit before the container is read.
        shadowOf(Looper.getMainLooper()).idle();
        return (FRAG_SETTINGS) main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Taps the row of the preference with that key. */
    private static void tap(FRAG_SETTINGS settings, String key) {
        RecyclerView list = settings.getListView();
        // The preference adapter implements PreferencePositionCallback, which maps the key to its
        // row position.
        int position = ((PreferenceGroup.PreferencePositionCallback) list.getAdapter()).getPreferenceAdapterPosition(key);
        holder(list, position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog prefDialog(MainActivity main) {
        DialogFragment fragment = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(PREF_DIALOG);
        // Fails plainly when the tap opened no preference dialog, instead of a
        // NullPointerException on getDialog.
        assertNotNull(fragment);
        return (AlertDialog) fragment.getDialog();
    }
}
