package com.lorrolio.apps.igub2;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.BeforeClass;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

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
}
