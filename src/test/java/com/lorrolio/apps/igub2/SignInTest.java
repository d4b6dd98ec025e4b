/*
 * Drives SignInActivity under Robolectric against the service that WithServer runs. It checks the
 * first screen's background and version, Google sign-in and the Enter hand-over to MainActivity,
 * the connection and version-gate dialogs, logout, and the hidden debug-server dialog. Each test
 * builds its own activity, finds dialogs through the dialog helper by fragment tag, and feeds
 * results of started activities back with shadowOf(...).receiveResult. State shared between tests
 * lives in Paper's default book, which both @Before and @After destroy, and in the system property
 * that points the app at the service. The version-gate tests swap in ShadowRemoteConfig and fill
 * its static VALUES map before they build the activity.
 */
package com.lorrolio.apps.igub2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static quizservice.Grants.grantPremium;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.lorrolio.apps.igub2.activities.MainActivity;
import com.lorrolio.apps.igub2.activities.SignInActivity;
import com.lorrolio.apps.igub2.objects.ArrayPlayModesItems;
import com.lorrolio.apps.igub2.objects.InfoApp;
import com.lorrolio.apps.igub2.objects.NewsLetterLogic;
import com.lorrolio.apps.igub2.services.MusicService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import io.paperdb.Paper;

/** The sign-in screen's jobs (issue 7), from the screen the splash hands over to. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignInTest extends WithServer {

    /**
     * Remote Config's stand-in reads its values from stubs/remote_config.properties, which says the
     * app is current; for the version gate this shadow answers what the test puts in VALUES.
     */
    @Implements(FirebaseRemoteConfig.class)
    public static class ShadowRemoteConfig {
        static final Map<String, String> VALUES = new HashMap<>();

        @Implementation
        public String getString(String key) {
            return VALUES.getOrDefault(key, "");
        }

        @Implementation
        public boolean getBoolean(String key) {
            return Boolean.parseBoolean(VALUES.get(key));
        }
    }

    /**
     * The version-gate tests run in a sandbox of their own, with a service of their own: each test
     * points the app at the service of its sandbox. Paper keeps its book open on the first test's
     * folder, so what a test stores there (the debug server, the impersonation) is cleared.
     */
    @Before
    public void pointAtThisSandboxService() {
        // Set before the test body builds any activity, so the app's very first request in the
        // test already goes to this test's server.
        System.setProperty("quizservice.url", server.url());
        // Destroying first also empties what earlier tests left, such as a cached InfoApp, so
        // screenFetchesBackgroundAndShowsVersion starts with none.
        Paper.book().destroy();
    }

    @After
    public void clearPaper() {
        // @After runs even when an assertion failed, so a failing test still leaves the book
        // empty.
        Paper.book().destroy();
    }

    @Test
    public void screenFetchesBackgroundAndShowsVersion() {
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // and its first requests have started.
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ImageView bg = activity.findViewById(R.id.image_bg);
        // No cached InfoApp: the screen asks app_getApp itself and loads one of its backgrounds.
        waitUntil(() -> bg.getDrawable() != null);
        // Reading InfoApp back shows that the fetched info was also cached under that key. An
        // empty bgs list would leave no background to load.
        InfoApp cached = Paper.book().read("InfoApp");
        assertFalse(cached.getBgs().isEmpty());
        assertEquals(View.VISIBLE, bg.getVisibility());
        // The version text must be exactly "1.1.6", the version the gate tests compare against.
        assertEquals("1.1.6", ((TextView) activity.findViewById(R.id.version)).getText().toString());
        int week = Calendar.getInstance().get(Calendar.WEEK_OF_YEAR);
        // Snow is expected only around the turn of the year: week 52 or later, or weeks 1 and 2.
        // For example, week 30 expects GONE and week 1 expects VISIBLE. The expected value comes
        // from the same clock, so the test holds in any week.
        assertEquals(week >= 52 || week <= 2 ? View.VISIBLE : View.GONE, activity.findViewById(R.id.snow).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_container).getVisibility());
    }

    @Test
    public void googleSignInThenEnterStoresUserAndOpensMain() throws Exception {
        String email = "signin-enter@example.com";
        // The grant goes to the uid the service gives this account, so id_plus reads true after
        // Enter.
        grantPremium(server, "uid-signin-enter-example-com");
        // The local account is global to the run, which is why the finally block puts the default
        // one back.
        GoogleSignIn.setLocalAccount(email, "Núria");
        try {
            SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
            activity.findViewById(R.id.sign_in_button).performClick();
            // The button starts the account picker for a result. The test answers with RESULT_OK,
            // passing the picker's own intent as data, which selects the local account.
            Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
            shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, picker);
            // Clearing the queue drops the picker, so the later peek after Enter sees only what
            // Enter started.
            shadowOf(activity).clearNextStartedActivities();
            // Signing in completes asynchronously, and the access container turning visible marks
            // the signed-in state.
            waitUntil(() -> activity.findViewById(R.id.access_container).getVisibility() == View.VISIBLE);

            assertEquals(email, FirebaseAuth.getInstance().getCurrentUser().getEmail());
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            // Greeting by hour: 0–5 and 21–23 are night, 6–15 morning, 16–20 afternoon. For
            // example, hour 15 gives morning and hour 16 gives afternoon.
            int greeting = hour <= 5 || hour > 20 ? R.string.app_welcome_night
                    : hour <= 15 ? R.string.app_welcome_morning : R.string.app_welcome_afternon;
            assertEquals(activity.getString(greeting, "Núria"), ((TextView) activity.findViewById(R.id.status)).getText().toString());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.close).getVisibility());

            activity.findViewById(R.id.enter).performClick();
            // Enter talks to the service first, so the start of MainActivity is awaited. The peek
            // leaves the intent queued for the next line.
            waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
            assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertTrue(activity.isFinishing());

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
            ArrayPlayModesItems modes = new Gson().fromJson(prefs.getString("id_playModes", null), ArrayPlayModesItems.class);
            assertEquals(7, modes.getItems().size());
            assertEquals("1", modes.getItems().get(0).id);
            // Each default passed to getBoolean is the opposite of the expected value, so every
            // assertion fails if Enter wrote nothing.
            assertTrue(prefs.getBoolean("id_plus", false));
            assertFalse(prefs.getBoolean("id_stealth", true));
            assertFalse(prefs.getBoolean("id_inTouch", true));
            // Points are stored as a string, and this new account starts at "0".
            assertEquals("0", prefs.getString("id_points", null));
            // The Remote Config values the purchase rules read later.
            assertEquals("0", Paper.book().read("p_mode"));
            assertEquals("", Paper.book().read("reviewing_version"));
        } finally {
            // Restored in finally so that a failed assertion does not leave this account as the
            // local one for later tests.
            GoogleSignIn.setLocalAccount("usuario@example.com", "Usuario");
        }
    }

    @Test
    public void cancelledOrFailedGoogleSignInStaysOnLoginForm() {
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        activity.findViewById(R.id.sign_in_button).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // RESULT_CANCELED with no data is the user backing out of the picker.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED, null);
        // Idling the main looper runs what the activity posted in response, so the null user
        // reflects handling that has finished.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        // A result that names no account fails in the sign-in stand-in.
        activity.findViewById(R.id.sign_in_button).performClick();
        picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // After both attempts the form is back: login shown, progress overlay hidden and Enter
        // disabled, since no user is signed in.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.progress_overlay).getVisibility());
        assertFalse(activity.findViewById(R.id.enter).isEnabled());
    }

    @Test
    public void enterWithoutConnectionOrServerShowsItsDialog() throws Exception {
        // signIn runs before the activity is built, so the screen opens already signed in and
        // Enter can be pressed.
        signIn("signin-offline@example.com");
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The real network info is kept so the second half can restore it.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network is how the connectivity check sees no connection, and dialog "2"
        // is its answer.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.findViewById(R.id.enter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(dialog(activity, "2"));
        press(dialog(activity, "2"), DialogInterface.BUTTON_POSITIVE);

        // Connected, but the web service cannot be reached: dialog 1000 and no hand-over.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // The wait sits inside the block, so the failing request happens while the server is still
        // unreachable.
        offline(() -> {
            activity.findViewById(R.id.enter).performClick();
            waitUntil(() -> dialog(activity, "1000") != null);
        });
        // A null next start means no MainActivity start was queued at all.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    @Config(shadows = ShadowRemoteConfig.class)
    public void olderVersionOffersStoreOrGoesOn() {
        // Cleared first because VALUES is static and the previous gate test may have left its
        // keys.
        ShadowRemoteConfig.VALUES.clear();
        // 1.2.0 is above the screen's 1.1.6, so the gate sees the app as old. With express false
        // it offers dialog 80, which can be passed.
        ShadowRemoteConfig.VALUES.put("android_imossos_version", "1.2.0");
        ShadowRemoteConfig.VALUES.put("android_imossos_express", "false");
        ShadowRemoteConfig.VALUES.put("android_imossos_p_mode", "1");
        signIn("signin-gate@example.com");
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();

        activity.findViewById(R.id.enter).performClick();
        waitUntil(() -> dialog(activity, "80") != null);
        // Enter copies android_imossos_p_mode into Paper's p_mode before the gate dialog shows. So
        // "1" reads back here, while the default config gave "0" in the Enter test.
        assertEquals("1", Paper.book().read("p_mode"));
        press(dialog(activity, "80"), DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(activity).getNextStartedActivity();
        // The positive button opens the listing through a market: URI aimed at one package, and
        // the sign-in screen stays open.
        assertEquals(Uri.parse("market://details?id=com.lorrolio.apps.iopos.imossos"), store.getData());
        assertEquals("com.android.vending", store.getPackage());
        assertFalse(activity.isFinishing());

        // Going on without updating opens the app.
        activity.findViewById(R.id.enter).performClick();
        // The wait also checks isShowing, since the first round's tag-80 fragment could be found
        // before the new dialog shows.
        waitUntil(() -> dialog(activity, "80") != null && dialog(activity, "80").isShowing());
        press(dialog(activity, "80"), DialogInterface.BUTTON_NEGATIVE);
        // The negative button goes on as if the app were current: MainActivity starts and the
        // sign-in screen finishes.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(shadows = ShadowRemoteConfig.class)
    public void expressUpdateOnlyOffersStoreWebPageWithoutStoreApp() {
        ShadowRemoteConfig.VALUES.clear();
        // Newer by number, older as text: the versions compare part by part.
        ShadowRemoteConfig.VALUES.put("android_imossos_version", "1.1.10");
        ShadowRemoteConfig.VALUES.put("android_imossos_express", "true");
        signIn("signin-express@example.com");
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        // No store app on this device, only a browser.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.lorrolio.apps.iopos.imossos"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        // Only the https listing resolves, to the registered browser. A market: intent finds
        // nothing here.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);

        activity.findViewById(R.id.enter).performClick();
        waitUntil(() -> dialog(activity, "90") != null);
        press(dialog(activity, "90"), DialogInterface.BUTTON_NEGATIVE);
        // The negative button of 90 starts nothing and keeps the screen: dialog 90 has no way to
        // go on without updating.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.enter).performClick();
        waitUntil(() -> dialog(activity, "90") != null && dialog(activity, "90").isShowing());
        press(dialog(activity, "90"), DialogInterface.BUTTON_POSITIVE);
        // The positive button opens the web listing, since nothing on this device handles the
        // store's own scheme. The screen stays open.
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void logoutThroughDialog83SignsOutEverywhere() {
        signIn("signin-logout@example.com");
        // getResult assumes the token task has already completed. The token is kept to compare
        // with the one after logout.
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        // Marking the newsletter shown writes NewsLetterLogic into Paper, which logout must
        // remove.
        NewsLetterLogic.getInstance().setShown();
        // A created MusicService lets the test check that logout stops it.
        ServiceController<MusicService> music = Robolectric.buildService(MusicService.class).create();
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.access_container).getVisibility());

        activity.findViewById(R.id.close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Close asks first through dialog 83, and its positive button signs out.
        press(dialog(activity, "83"), DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> activity.findViewById(R.id.login_container).getVisibility() == View.VISIBLE);

        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // A different token after logout shows that the messaging token was replaced.
        assertNotEquals(token, FirebaseMessaging.getInstance().getToken().getResult());
        assertTrue(shadowOf(music.get()).isStoppedBySelf());
        assertFalse(Paper.book().contains("NewsLetterLogic"));
        assertFalse(activity.findViewById(R.id.enter).isEnabled());
        assertTrue(activity.findViewById(R.id.sign_in_button).isEnabled());
        // Destroyed here, because nothing else ends the service built by this test.
        music.destroy();
    }

    @Test
    public void hiddenServerDialogSetsDebugServerAndImpersonation() throws Exception {
        signIn("signin-debug@example.com");
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        View logo = activity.findViewById(R.id.logo_image);
        // Eleven taps open nothing and the twelfth opens the debug dialog, so the count is exact.
        for (int i = 0; i < 11; i++) logo.performClick();
        assertNull(ShadowDialog.getLatestDialog());
        logo.performClick();

        // A debug server that does not answer: the next request goes there and fails.
        AlertDialog debug = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) debug.findViewById(R.id.url_debug)).setText("127.0.0.1:" + unusedPort() + "/#");
        ((EditText) debug.findViewById(R.id.impersonate_debug)).setText("seed-jordi");
        // Saving keeps the url and the impersonated id, so the next request goes to a port nothing
        // listens on and fails with 1000.
        press(debug, DialogInterface.BUTTON_POSITIVE);
        activity.findViewById(R.id.enter).performClick();
        waitUntil(() -> dialog(activity, "1000") != null);
        press(dialog(activity, "1000"), DialogInterface.BUTTON_POSITIVE);

        // Back to the real server, still acting as the seeded user Jordi (stealth, with points).
        for (int i = 0; i < 12; i++) logo.performClick();
        // Reopening shows the impersonation kept from the first save.
        debug = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("seed-jordi", ((EditText) debug.findViewById(R.id.impersonate_debug)).getText().toString());
        ((EditText) debug.findViewById(R.id.url_debug)).setText("");
        press(debug, DialogInterface.BUTTON_POSITIVE);
        activity.findViewById(R.id.enter).performClick();
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // The defaults are again the opposite of the expected values, so both checks prove the
        // impersonated user's prefs were written.
        assertTrue(prefs.getBoolean("id_stealth", false));
        assertNotEquals("0", prefs.getString("id_points", "0"));
    }

    /**
     * Returns null when no fragment has that tag. It neither idles the looper nor asserts, unlike
     * TestFlowTest's dialog helper, so callers poll it through waitUntil.
     */
    private static AlertDialog dialog(FragmentActivity activity, String tag) {
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment == null ? null : (AlertDialog) fragment.getDialog();
    }
}
