package com.lorrolio.apps.igub2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.messaging.FirebaseMessaging;
import com.lorrolio.apps.igub2.activities.MainActivity;
import com.lorrolio.apps.igub2.fragments.FRAG_LIST;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.paperdb.Paper;
import quizservice.QuizService;

/**
 * Base of the tests: the stand-in web service on a free port of 127.0.0.1, the app pointed at it
 * through quizservice.url, and the waits that let background calls come back to the main thread.
 */
public abstract class WithServer {

    protected static QuizService server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = QuizService.start(0);
        }
        System.setProperty("quizservice.url", server.url());
    }

    /**
     * Each test starts with an empty Paper store and a new default EventBus (both outlive the
     * tests of a sandbox, and earlier tests' screens stay subscribed), with the app pointed at
     * this sandbox's server.
     */
    @Before
    public void resetState() throws Exception {
        System.setProperty("quizservice.url", server.url());
        Paper.book().destroy();
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /**
     * Signs the local account with this email in, as SignInActivity's Google sign-in does, and
     * gives the user's id at the web service (its ID token). Tests that grant a payment or premium
     * use an account of their own: the service lives as long as the test run.
     */
    public static String signIn(String email) {
        Intent data = new Intent().putExtra(GoogleSignIn.EXTRA_EMAIL, email).putExtra(GoogleSignIn.EXTRA_NAME, "Usuario");
        GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult();
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(account.getIdToken(), null));
        return QuizService.userKey(FirebaseAuth.getInstance().getCurrentUser().getUid());
    }

    /** Runs the main looper until the condition holds, while background work goes on. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting");
    }

    /** Draws the activity's window into a PNG in the folder the system property screens names. */
    public static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("screens", "target/screens"));
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    // ---------------------------------------------------------------------------------------
    // Shared by several test classes.

    /** What SignInActivity's Enter stores for this user: getUser's prefs and Remote Config's values. */
    public static String entered(String user) {
        assertFalse(App.getXML().getUser(user, FirebaseMessaging.getInstance().getToken().getResult(), "es").isError());
        Paper.book().write("reviewing_version", "");
        Paper.book().write("p_mode", "0");
        Paper.book().write("p_url", "");
        return user;
    }

    /** MainActivity after SignInActivity's Enter stored getUser's prefs and Remote Config's values. */
    public static MainActivity open(String user) {
        entered(user);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** An element of the user's profile as the web service keeps it (user_getUser). */
    public static String atServer(String user, String element) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + "/WebService3.asmx/user_getUser").openConnection();
            connection.setRequestProperty("Authorization", user);
            String xml;
            try (InputStream in = connection.getInputStream()) {
                xml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            Matcher m = Pattern.compile("<" + element + ">([^<]*)</" + element + ">").matcher(xml);
            return m.find() ? m.group(1) : null;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** A port of 127.0.0.1 nothing listens on. */
    public static int unusedPort() {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            return socket.getLocalPort();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the body with the app pointed at a port of 127.0.0.1 nothing listens on. */
    public static void offline(Runnable body) {
        String url = System.getProperty("quizservice.url");
        System.setProperty("quizservice.url", "http://127.0.0.1:" + unusedPort() + "/webservice");
        try {
            body.run();
        } finally {
            System.setProperty("quizservice.url", url);
        }
    }

    /** The activity's next start for a result, once it comes. */
    public static Intent nextStarted(Activity activity) {
        waitUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    /** Selects MainActivity's tab of that title. */
    public static void select(MainActivity main, int title) {
        TabLayout tabs = main.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (main.getString(title).contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
                return;
            }
        }
        throw new AssertionError("no tab " + main.getString(title));
    }

    public static FRAG_LIST current(MainActivity main) {
        return (FRAG_LIST) main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The section's list once it has rows or shows its empty state. */
    public static RecyclerView loaded(MainActivity main) {
        waitUntil(() -> {
            Fragment fragment = main.getSupportFragmentManager().findFragmentById(R.id.container);
            View view = fragment == null ? null : fragment.getView();
            if (!(fragment instanceof FRAG_LIST) || view == null) return false;
            RecyclerView list = view.findViewById(R.id.list);
            return list.getAdapter() != null && (list.getAdapter().getItemCount() > 0
                    || view.findViewById(R.id.empty_content).getVisibility() == View.VISIBLE);
        });
        return current(main).getView().findViewById(R.id.list);
    }

    /** The holder of every row: the list laid out tall enough for all of them. */
    public static View holder(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row whose title (module menus) or name (my modules, payments, ranking) is that text. */
    public static View rowWith(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = holder(list, i);
            TextView title = row.findViewById(R.id.title) != null ? row.findViewById(R.id.title) : row.findViewById(R.id.name);
            if (text.contentEquals(title.getText())) return row;
        }
        throw new AssertionError("no row " + text);
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    public static String text(RecyclerView list, int position, int id) {
        return text(holder(list, position), id);
    }

    /** The text of that view in every row, in order. */
    public static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(text(holder(list, i), id));
        }
        return texts;
    }

    public static List<String> titles(RecyclerView list) {
        return texts(list, R.id.title);
    }

    /** The DialogFragment shown with that tag, once it is there. */
    public static DialogFragment waitForDialog(FragmentManager fm, String tag) {
        waitUntil(() -> fm.findFragmentByTag(tag) != null);
        return (DialogFragment) fm.findFragmentByTag(tag);
    }

    /** Taps the item with that text in a list dialog. */
    public static void item(DialogFragment dialog, String text) {
        ListView items = ((AlertDialog) dialog.getDialog()).getListView();
        for (int i = 0; i < items.getCount(); i++) {
            if (text.equals(String.valueOf(items.getItemAtPosition(i)))) {
                items.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }

    /** Dialog buttons call their listener through the main looper. */
    public static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void press(DialogFragment dialog, int which) {
        press((AlertDialog) dialog.getDialog(), which);
    }

    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
