/*
 * Drives the app's news and push-notification screens under Robolectric against the test server
 * inherited from WithServer. Each test signs a user in and opens a screen through a MainActivity
 * tab, a push intent or a directly built activity. It then waits with waitUntil for the
 * asynchronous work to land and checks both the visible views and the calls the server recorded
 * for that user. Push tests launch through push, which first resolves the custom action against
 * the app's manifest, so they also prove that InfoNotificationActivity is the screen registered
 * for it. Before each test, notReviewing resets the stored reviewing version.
 */
package com.lorrolio.apps.igub2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrolio.apps.igub2.activities.ImageActivity;
import com.lorrolio.apps.igub2.activities.InfoNotificationActivity;
import com.lorrolio.apps.igub2.activities.MainActivity;
import com.lorrolio.apps.igub2.activities.PreviewFloatingActivity;
import com.lorrolio.apps.igub2.objects.Course;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;
import java.util.Collections;

import io.paperdb.Paper;

/**
 * The news and the push history in MainActivity's tabs, the screen a push notification opens,
 * and the image and course screens started with their extra.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsPushTest extends WithServer {

    /**
     * Custom action the push intents carry; push resolves it through the package manager, so it
     * must match an intent filter that InfoNotificationActivity declares, or push fails before the
     * screen is built.
     */
    private static final String PUSH_ACTION = "com.lorrolio.apps.igub2.INFO_NOTIFICATION";

    @Before
    public void notReviewing() {
        // SignInActivity stores Remote Config's reviewing version; not the app's one here.
        Paper.book().write("reviewing_version", "");
    }

    /**
     * Three news items arrive in this order; tapping the second one both reports its id to
     * news_addView and opens its page with ACTION_VIEW.
     */
    @Test
    public void newsListAndATapOpensItsLinkAndRecordsTheView() {
        String user = signIn("news@example.com");
        MainActivity main = section(R.string.main_section_news);
        RecyclerView list = main.findViewById(R.id.list);
        // The adapter fills only after the server answers, so the count is polled rather than read
        // once; reading names earlier would find no holders at those positions.
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("Convocatoria 2023 publicada", text(list, 0, R.id.name));
        assertEquals("Nuevo simulacro disponible", text(list, 1, R.id.name));
        assertEquals("Consejos para la prueba física", text(list, 2, R.id.name));

        // Position 1 is the second item, whose page is news-2.html, so the recorded argument is
        // "2".
        holder(list, 1).performClick();
        // The view report is asynchronous, so it is awaited before anything is compared; the
        // browser intent is already queued by then and is read afterwards.
        waitUntil(() -> server.recorded("news_addView", user).size() == 1);
        assertEquals(Collections.singletonList("2"), server.recorded("news_addView", user));
        // getNextStartedActivity takes the oldest intent the activity started and not yet read.
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(files() + "news-2.html", browser.getDataString());
    }

    /**
     * The expected order runs from the newest push to the oldest; position 1 is also checked for
     * its body text in the obs view.
     */
    @Test
    public void pushHistoryListsTheUsersPushesNewestFirst() {
        signIn("pushes@example.com");
        MainActivity main = section(R.string.main_section_notifications);
        RecyclerView list = main.findViewById(R.id.list);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("NUEVO SIMULACRO", "CONVOCATORIA PUBLICADA", "BIENVENIDA"),
                Arrays.asList(text(list, 0, R.id.name), text(list, 1, R.id.name), text(list, 2, R.id.name)));
        assertEquals("Consulta las fechas de la nueva convocatoria.", text(list, 1, R.id.obs));
    }

    /**
     * An info push with a campaign: opening it reports the campaign to notifications_setOpen and
     * its extras fill the views. The button then reports notifications_setClick with the same
     * campaign, opens the url extra and finishes the screen.
     */
    @Test
    public void aCampaignPushRecordsItsOpenShowsItsContentAndItsButtonRecordsTheClick() {
        String user = signIn("push-info@example.com");
        InfoNotificationActivity activity = push(new Intent(PUSH_ACTION)
                .putExtra("type", "info").putExtra("campaign", "c-simulacro")
                .putExtra("title", "Nuevo simulacro").putExtra("big_message", "Ponte a prueba con el nuevo simulacro.")
                .putExtra("horizontal_image", files() + "push-9001.png")
                .putExtra("button", "Ver").putExtra("url", files() + "news-2.html"));
        waitUntil(() -> server.recorded("notifications_setOpen", user).size() == 1);
        assertEquals(Collections.singletonList("c-simulacro"), server.recorded("notifications_setOpen", user));
        assertEquals("Nuevo simulacro", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        assertEquals("Ponte a prueba con el nuevo simulacro.", ((TextView) activity.findViewById(R.id.subtitle)).getText().toString());
        assertEquals("Ver", ((TextView) activity.findViewById(R.id.enter)).getText().toString());
        ImageView image = activity.findViewById(R.id.image_horizontal);
        // The image view is visible as soon as setup ends, but its drawable arrives only after the
        // download, so the drawable is polled separately.
        assertEquals(View.VISIBLE, image.getVisibility());
        waitUntil(() -> image.getDrawable() != null);

        // The button's label came from the button extra; its target is the url extra, not the
        // image.
        activity.findViewById(R.id.enter).performClick();
        waitUntil(() -> server.recorded("notifications_setClick", user).size() == 1);
        assertEquals(Collections.singletonList("c-simulacro"), server.recorded("notifications_setClick", user));
        assertEquals(files() + "news-2.html", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
    }

    /**
     * A link push shows no content: it starts the browser on its url extra during setup and
     * finishes, and its open is still reported for the campaign.
     */
    @Test
    public void aLinkPushOpensItsUrlAndCloses() {
        String user = signIn("push-link@example.com");
        InfoNotificationActivity activity = push(new Intent(PUSH_ACTION)
                .putExtra("type", "link").putExtra("campaign", "c-convocatoria")
                .putExtra("title", "Convocatoria publicada").putExtra("url", files() + "news-1.html"));
        // The browser intent was started during setup, so it can be read as soon as push returns,
        // before any waiting.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(files() + "news-1.html", browser.getDataString());
        assertTrue(activity.isFinishing());
        // The open report may arrive after the activity has finished, so it is awaited on its own.
        waitUntil(() -> server.recorded("notifications_setOpen", user).size() == 1);
        assertEquals(Collections.singletonList("c-convocatoria"), server.recorded("notifications_setOpen", user));
    }

    @Test
    public void aPushWithoutCampaignPlaysItsVideoAndItsButtonOnlyCloses() {
        String user = signIn("push-video@example.com");
        String video = files() + "video-6001.mp4";
        // Registers media info for the video url with a 5000 ms duration and no preparation delay,
        // so ShadowMediaPlayer knows the source and can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), android.net.Uri.parse(video)),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        InfoNotificationActivity activity = push(new Intent(PUSH_ACTION)
                .putExtra("type", "info").putExtra("title", "Bienvenida").putExtra("big_message", "Gracias.")
                .putExtra("vertical_video", video).putExtra("button", "Cerrar"));
        // The vertical video container shows at once; the content_texture_video view over it is
        // hidden only once playback is ready, which is the state the wait polls for.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.video_vertical).getVisibility());
        waitUntil(() -> activity.findViewById(R.id.content_texture_video).getVisibility() == View.GONE);

        activity.findViewById(R.id.enter).performClick();
        assertTrue(activity.isFinishing());
        // With neither campaign nor url, the button only finishes, so no activity is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The click goes out even without a campaign; an open is recorded only with one.
        waitUntil(() -> server.recorded("notifications_setClick", user).size() == 1);
        assertEquals(Collections.emptyList(), server.recorded("notifications_setOpen", user));

        // Left before the video is ready: back on screen, it plays uncovered.
        ActivityController<InfoNotificationActivity> away = Robolectric.buildActivity(InfoNotificationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InfoNotificationActivity.class).putExtra("type", "info").putExtra("vertical_video", video))
                .create().start().postCreate(null).resume().pause();
        // Idling the main looper between pause and resume runs the player's pending work while the
        // screen is paused, which is the case the second half covers.
        shadowOf(Looper.getMainLooper()).idle();
        away.resume();
        // This second screen gets no title, message or button extras; only the covering view's
        // state is checked.
        assertEquals(View.GONE, away.get().findViewById(R.id.content_texture_video).getVisibility());
    }

    /**
     * ImageActivity loads its url extra into the avatar view and finishes at once when that extra
     * is empty. PreviewFloatingActivity shows a Course's fields, opens its link from the interest
     * button and shares the same link as plain text.
     */
    @Test
    public void imageAndCourseScreensShowWhatTheirExtraNames() {
        ImageActivity image = Robolectric.buildActivity(ImageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ImageActivity.class).putExtra("url", files() + "push-9001.png")).setup().get();
        ImageView avatar = image.findViewById(R.id.avatar);
        waitUntil(() -> avatar.getDrawable() != null);
        assertTrue(Robolectric.buildActivity(ImageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ImageActivity.class).putExtra("url", "")).setup().get().isFinishing());

        // The arguments are positional: going by the assertions below, the fifth is the picture
        // loaded into image, the sixth the link that is opened and shared, and the last two the
        // normal and promotional prices.
        Course course = new Course("Curso intensivo", "Verano", "Todo el temario en ocho semanas.", "Online",
                files() + "module13.png", files() + "news-3.html", "", "199 €", "149 €");
        PreviewFloatingActivity preview = Robolectric.buildActivity(PreviewFloatingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PreviewFloatingActivity.class).putExtra("course", course)).setup().get();
        assertEquals("Curso intensivo", ((TextView) preview.findViewById(R.id.text_title)).getText().toString());
        assertEquals("Verano", ((TextView) preview.findViewById(R.id.text_subtitle)).getText().toString());
        assertEquals("Todo el temario en ocho semanas.", ((TextView) preview.findViewById(R.id.text_description)).getText().toString());
        assertEquals("199 €", ((TextView) preview.findViewById(R.id.text_price)).getText().toString());
        assertEquals("149 €", ((TextView) preview.findViewById(R.id.text_price_promo)).getText().toString());
        ImageView picture = preview.findViewById(R.id.image);
        waitUntil(() -> picture.getDrawable() != null);

        preview.findViewById(R.id.interesa_button).performClick();
        Intent browser = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(files() + "news-3.html", browser.getDataString());

        // An app that takes shared text.
        ComponentName sharer = new ComponentName("com.example.sharer", "com.example.sharer.Share");
        // Robolectric's package manager holds no app for ACTION_SEND by default; registering one
        // with a text/plain filter gives the share intent an activity to resolve to.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(sharer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // addDataType declares a checked exception even for a literal type; it is rethrown as an
        // AssertionError so the test method needs no throws clause.
        try {
            filter.addDataType("text/plain");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(sharer, filter);
        preview.findViewById(R.id.icon_share).performClick();
        // The share intent carries the course link as EXTRA_TEXT, not as its data.
        Intent share = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(files() + "news-3.html", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    // ---------------------------------------------------------------------------------------

    private static String files() {
        // Base url of the test server's static files; every fixture name in these tests is
        // appended to it.
        return server.url() + "/files/";
    }

    /** MainActivity with the tab of this title selected. */
    private static MainActivity section(int title) {
        // setup runs the activity through create, start and resume before the tab is switched.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        select(main, title);
        // The tab switch builds the list fragment asynchronously, so the list id is polled before
        // returning.
        waitUntil(() -> main.findViewById(R.id.list) != null);
        return main;
    }

    /** The screen the system opens for a push notification's tap: the action its payload names. */
    private static InfoNotificationActivity push(Intent intent) {
        // Limiting the intent to this package keeps resolution inside the app's own manifest, so
        // no other app's filter for the action can answer.
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(InfoNotificationActivity.class.getName(), info.activityInfo.name);
        // Setting the resolved component explicitly makes buildActivity launch exactly what the
        // manifest picked.
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        return Robolectric.buildActivity(InfoNotificationActivity.class, intent).setup().get();
    }
}
