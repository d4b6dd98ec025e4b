package com.lorrolio.apps.igub2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.lorrolio.apps.igub2.activities.SignInActivity;
import com.lorrolio.apps.igub2.activities.iOposActivity;
import com.lorrolio.apps.igub2.objects.InfoApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import io.paperdb.Paper;

/** The start command: the splash caches the app info and hands over to the sign-in screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends WithServer {

    @Test
    public void splashCachesAppInfoAndOpensSignIn() throws Exception {
        iOposActivity splash = Robolectric.buildActivity(iOposActivity.class).setup().get();
        screenshot(splash, "1-splash");

        waitUntil(() -> Paper.book().read("InfoApp") != null);
        InfoApp info = Paper.book().read("InfoApp");
        assertTrue(info.getBgs().size() > 0);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        screenshot(signIn, "2-sign-in");
    }
}
