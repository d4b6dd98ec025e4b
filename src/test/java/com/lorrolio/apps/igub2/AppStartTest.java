/*
 * Runs the app's start under Robolectric with native graphics. The test builds the splash, waits
 * for its background image and captures it before and after the cross-fade. It then waits until
 * the app info is cached in the Paper book under "InfoApp", checks the splash has started
 * SignInActivity and is finishing, and builds the sign-in screen from that same intent. Each step
 * advances the main looper that the next one reads, so the order matters.
 */
package com.lorrolio.apps.igub2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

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

/** The start command: the splash shows its picture, caches the app info and hands over to the sign-in screen, which shows its logo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends WithServer {

    @Test
    public void splashCachesAppInfoAndOpensSignIn() throws Exception {
        iOposActivity splash = Robolectric.buildActivity(iOposActivity.class).setup().get();
        ImageView bg = splash.findViewById(R.id.bg);
        waitUntil(() -> bg.getDrawable() != null);
        // Glide's cross-fade starts at the first draw and takes 500 ms.
        screenshot(splash, "1-splash");
        // Idling 600 ms, past the 500 ms fade, lets the second screenshot catch the finished image
        // rather than the blend.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        screenshot(splash, "1-splash");

        waitUntil(() -> Paper.book().read("InfoApp") != null);
        InfoApp info = Paper.book().read("InfoApp");
        assertTrue(info.getBgs().size() > 0);

        // The hand-over is checked only after two more seconds of main-looper time. Robolectric
        // records the started intent on the splash's shadow instead of launching it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The recorded intent builds the sign-in activity, so it gets whatever extras the splash
        // put in.
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, next).setup().get();
        ImageView logo = signIn.findViewById(R.id.logo_image);
        waitUntil(() -> logo.getDrawable() != null);
        screenshot(signIn, "2-sign-in");
    }
}
