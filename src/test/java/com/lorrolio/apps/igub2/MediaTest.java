/*
 * Drives CollapsingTopicsActivity under Robolectric against the test server. Each screen opens
 * with a module fetched from the service and is checked through its row texts, the intents it
 * starts, and MusicService's foreground notification. ShadowMediaPlayer gets a MediaInfo for each
 * media URL, so every track or video plays for DURATION ms. The main looper is advanced by hand to
 * reach the list's 600 ms delayed service start, the end of a track and scheduled player errors.
 * Every screen and service a helper builds is recorded in opened, so closeAll can tear it down
 * after the test.
 */
package com.lorrolio.apps.igub2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static quizservice.Grants.grantPayment;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.lorrolio.apps.igub2.activities.CollapsingTopicsActivity;
import com.lorrolio.apps.igub2.activities.FullScreenVideoActivity;
import com.lorrolio.apps.igub2.activities.TestOptionsFloatingActivity;
import com.lorrolio.apps.igub2.objects.Module;
import com.lorrolio.apps.igub2.services.MusicService;
import com.lorrolio.apps.igub2.services.NotificationReceiver;
import com.lorrolio.apps.igub2.utils.Utils;
import com.lorrolio.apps.igub2.utils.VideoData;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ComponentController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.paperdb.Paper;

/**
 * A module's topics and media in CollapsingTopicsActivity: the lists, the locked previews, audio
 * through MusicService and its notification, and the full-screen video.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaTest extends WithServer {

    /** Each track and video lasts this long under ShadowMediaPlayer. */
    private static final int DURATION = 10000;

    /** Screens and services of a test, destroyed after it: EventBus outlives a test. */
    private final List<ComponentController<?, ?>> opened = new ArrayList<>();

    /**
     * Runs before each test. It installs the default create listener, which the last video test
     * replaces with its own.
     */
    @Before
    public void notReviewing() {
        // SignInActivity stores Remote Config's reviewing version; not the app's one here.
        Paper.book().write("reviewing_version", "");
        // A player asked its duration before it has a source answers 0, as Android's does
        // (Robolectric's shadow would throw).
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("idle"), new ShadowMediaPlayer.MediaInfo(0, 0));
        // The listener fires as each player is constructed, so even a player the app never gives a
        // URL already has the zero-length source registered on the line above.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.doSetDataSource(DataSource.toDataSource("idle")));
    }

    /**
     * EventBus keeps subscribers after a test ends, so every recorded screen and service has to be
     * destroyed here.
     */
    @After
    public void closeAll() {
        // Controllers are closed in the order they were opened.
        for (ComponentController<?, ?> c : opened) {
            // The audio tests destroy their service themselves. Closing it again throws, and the
            // catch keeps that from stopping the rest.
            try {
                // Activities go through pause, stop and destroy in lifecycle order. Anything else
                // is cast to ServiceController, since open, playVideo and startAudio record only
                // these two kinds.
                if (c instanceof ActivityController) ((ActivityController<?>) c).pause().stop().destroy();
                else ((ServiceController<?>) c).destroy();
            } catch (RuntimeException ignored) {
                // already destroyed
            }
        }
    }

    @Test
    public void topicsListSearchAndTapOpenTheTestOptions() {
        String user = signIn("media-topics@example.com");
        // Module 20 is granted for 30 days, so its topic rows are open rather than previews.
        grantPayment(server, user, 20, 30);
        storePlayModes(user);

        // From 24 is the code MainActivity sends for a test module's lists, as ModulesTest's
        // assertLists shows.
        CollapsingTopicsActivity activity = open(module(user, 20), 24);
        RecyclerView list = activity.findViewById(R.id.list);
        // The rows come from the server, so the test polls until both are there.
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Derecho penal y policial", text(list, 0, R.id.name));
        assertEquals("Seguridad vial", text(list, 1, R.id.name));

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery("VIAL", false);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Seguridad vial", text(list, 0, R.id.name));

        // The row starts the test options for a result, with the topic id as a String extra.
        tap(holder(list, 0));
        Intent options = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(TestOptionsFloatingActivity.class.getName(), options.getComponent().getClassName());
        assertEquals("202", options.getStringExtra("topic_id"));
    }

    @Test
    public void previewsLockTheirRowsAndTheBuyButtonAnswersWithTheModule() {
        String user = signIn("media-preview@example.com");
        // Stored as at sign-in: an open topic row would lead at once to the test options.
        storePlayModes(user);
        // The user has no grant for module 13, so enabled is 0 and every row is a preview.
        Module module = module(user, 13);
        assertEquals(0, module.enabled);

        // From 25 is the preview code, the same one the buy dialog's yes sends in ModulesTest.
        CollapsingTopicsActivity activity = open(module, 25);
        RecyclerView list = activity.findViewById(R.id.list);
        waitUntil(() -> list.getAdapter().getItemCount() == 5);
        assertEquals("Simulacro", text(list, 0, R.id.name));
        // Rows 1 to 4 are tapped. None of them starts a screen or closes this one, because locked
        // preview rows ignore the touch.
        for (int row = 1; row < 5; row++) {
            tap(holder(list, row));
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        // Buy finishes the preview with RESULT_OK and the module as the "module" extra. The caller
        // uses that to open its payment page.
        activity.findViewById(R.id.buy).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(13, ((Module) shadowOf(activity).getResultIntent().getSerializableExtra("module")).id);

        // The media preview: the free sample plays, the private video stays shut.
        CollapsingTopicsActivity media = open(module(user, 61), 34);
        RecyclerView medias = media.findViewById(R.id.list);
        waitUntil(() -> medias.getAdapter().getItemCount() == 2);
        // The list's delayed work, 600 ms after loading, has to run before the rows answer taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        tap(holder(medias, 1));
        assertNull(shadowOf(media).getNextStartedActivity());
        // The sample opens FullScreenVideoActivity with a plain start, not one for a result.
        tap(holder(medias, 0));
        assertEquals(FullScreenVideoActivity.class.getName(), shadowOf(media).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void audioPlaysTrackAfterTrackAndAnswersItsNotificationButtons() throws Exception {
        String user = signIn("media-audio@example.com");
        // Both tracks of module 41 are registered, so each prepares at once and ends after
        // DURATION ms.
        playable(user, 4101, 4102);
        CollapsingTopicsActivity activity = open(module(user, 41), 33);
        RecyclerView list = activity.findViewById(R.id.list);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        // startAudio advances the 600 ms, checks that the list asked for "audiolibro-estatut", and
        // starts the service.
        ServiceController<MusicService> service = startAudio("audiolibro-estatut");
        // The row's status text, obs2, is what shows the state of the track.
        waitUntil(() -> state(list, 0, R.string.media_playing));
        assertEquals("Título preliminar", notification(service).extras.getString(Notification.EXTRA_TITLE));

        // The end of a track plays the next one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DURATION));
        waitUntil(() -> state(list, 1, R.string.media_playing));
        assertEquals("Las instituciones", notification(service).extras.getString(Notification.EXTRA_TITLE));

        press(service, "Previous");
        waitUntil(() -> state(list, 0, R.string.media_playing));
        // Play toggles: the first press pauses track 0, and the second resumes it.
        press(service, "Play");
        waitUntil(() -> state(list, 0, R.string.media_paused));
        press(service, "Play");
        waitUntil(() -> state(list, 0, R.string.media_playing));
        press(service, "Next");
        waitUntil(() -> state(list, 1, R.string.media_playing));

        // The notification opens the screen with no extras: that one closes, this one stays.
        Intent content = shadowOf(notification(service).contentIntent).getSavedIntent();
        assertEquals(CollapsingTopicsActivity.class.getName(), content.getComponent().getClassName());
        // Built from the notification's intent with no module extra, this new screen finishes
        // during setup. The test's own screen is left untouched.
        assertTrue(Robolectric.buildActivity(CollapsingTopicsActivity.class, content).setup().get().isFinishing());

        // Exit stops the service, and the screen closes when it goes.
        press(service, "Exit");
        // Exit calls stopSelf. Robolectric does not destroy the service for that, so the test
        // destroys it two lines further on.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertFalse(activity.isFinishing());
        service.destroy();
        // The screen finishes only once the service has been destroyed, not when Exit is pressed.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anotherModulesAudioStopsTheOneThatPlays() {
        String user = signIn("media-audio2@example.com");
        playable(user, 4101, 4102, 5001, 5002, 5003);
        CollapsingTopicsActivity first = open(module(user, 41), 33);
        RecyclerView list = first.findViewById(R.id.list);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        ServiceController<MusicService> service = startAudio("audiolibro-estatut");
        waitUntil(() -> state(list, 0, R.string.media_playing));

        // The same module again leaves it playing; its start reaches the running service.
        CollapsingTopicsActivity again = open(module(user, 41), 33);
        RecyclerView list1 = again.findViewById(R.id.list);
        waitUntil(() -> list1.getAdapter().getItemCount() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // That start is delivered to the running service as start id 2. Because it names the same
        // list, the service keeps playing instead of stopping.
        service.withIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).startCommand(0, 2);
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
        assertTrue(state(list1, 0, R.string.media_playing));
        again.finish();

        // Just opening module 50's screen, before its list loads, is enough to stop the service
        // playing module 41.
        CollapsingTopicsActivity second = open(module(user, 50), 33);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        // Unlike after Exit, destroying the service this way leaves the first screen open.
        assertFalse(first.isFinishing());
        RecyclerView list2 = second.findViewById(R.id.list);
        waitUntil(() -> list2.getAdapter().getItemCount() == 3);
        // The new service is recorded in opened by startAudio, so its return value is not needed
        // here.
        startAudio("podcast-semanal");
        waitUntil(() -> state(list2, 0, R.string.media_playing));
    }

    @Test
    public void audioWithoutItsCoverPlaysAndARefreshedPlayerWaitsForTheNextStart() {
        // A subscriber that fails fails the test (EventBus would only log it).
        EventBus.builder().throwSubscriberException(true).installDefaultEventBus();
        String user = signIn("media-refresh@example.com");
        playable(user, 4101, 4102);
        CollapsingTopicsActivity activity = open(module(user, 41), 33);
        RecyclerView list = activity.findViewById(R.id.list);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The start intent is only peeked here, so startAudio still takes it. Its cover extra is
        // set to null, and the intent is kept for the second start below.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService().putExtra("cover", (String) null);
        ServiceController<MusicService> service = startAudio("audiolibro-estatut");
        waitUntil(() -> state(list, 0, R.string.media_playing));

        // A refresh releases player and session: play, skip and focus changes then do nothing,
        // and the next start plays the first item again.
        EventBus.getDefault().post(new Utils.SendRefreshPlayer());
        EventBus.getDefault().post(new Utils.PlayAudio());
        EventBus.getDefault().post(new Utils.NextAudio());
        service.get().onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        // The same intent delivered as start id 2 builds a new player and starts again from item
        // 0.
        service.withIntent(start).startCommand(0, 2);
        waitUntil(() -> state(list, 0, R.string.media_playing));
    }

    @Test
    public void aTrackThatPreparesIsNotStartedAgainAndItsFailureBringsTheButtonsBack() throws Exception {
        String user = signIn("media-prepare@example.com");
        // Only track 4102 is registered here. Track 4101 gets its own MediaInfo on the next line.
        playable(user, 4102);
        // The first track's preparation ends only when the test says so.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url(user, 4101)), new ShadowMediaPlayer.MediaInfo(DURATION, -1));
        CollapsingTopicsActivity activity = open(module(user, 41), 33);
        RecyclerView list = activity.findViewById(R.id.list);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService();
        ServiceController<MusicService> service = startAudio("audiolibro-estatut");
        // The service's private "player" field is read by reflection. It stays null until the
        // first track is set up.
        waitUntil(() -> ReflectionHelpers.getField(service.get(), "player") != null);
        ShadowMediaPlayer player = shadowOf((MediaPlayer) ReflectionHelpers.getField(service.get(), "player"));
        waitUntil(() -> player.getState() == ShadowMediaPlayer.State.PREPARING);

        // The same list started again while it prepares: still loading.
        service.withIntent(start).startCommand(0, 2);
        assertEquals(ShadowMediaPlayer.State.PREPARING, player.getState());
        // While preparing, the row's status reads loading.
        assertTrue(state(list, 0, R.string.media_loading));

        // Its preparation fails: Next is offered again and plays the second track.
        player.invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        // press throws AssertionError when no button has this title, so this also proves Next is
        // back in the notification.
        press(service, "Next");
        waitUntil(() -> state(list, 1, R.string.media_playing));
    }

    @Test
    public void videoPlaysFullScreenMovesSeeksAndGivesThePositionBack() {
        String user = signIn("media-video@example.com");
        playable(user, 6001, 6002);
        // The second video breaks off halfway.
        ShadowMediaPlayer.getMediaInfo(DataSource.toDataSource(url(user, 6002))).scheduleErrorAtOffset(DURATION / 2, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        CollapsingTopicsActivity activity = open(module(user, 60), 33);
        RecyclerView list = activity.findViewById(R.id.list);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // A video list starts no MusicService.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        tap(holder(list, 0));
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(FullScreenVideoActivity.class.getName(), request.getComponent().getClassName());
        assertEquals(60, ((Module) request.getSerializableExtra("module")).id);
        // playVideo builds the screen from the list's request, records it for closeAll, and waits
        // for the first title.
        FullScreenVideoActivity video = playVideo(request, "Circuito de agilidad");
        video.findViewById(R.id.nextButton).performClick();
        waitUntil(() -> title(video).equals("Course navette"));
        video.findViewById(R.id.previousButton).performClick();
        waitUntil(() -> title(video).equals("Circuito de agilidad"));

        SeekBar seekBar = video.findViewById(R.id.seekbar);
        // The seek bar's maximum is the video's duration in ms.
        assertEquals(DURATION, seekBar.getMax());
        long now = SystemClock.uptimeMillis();
        // The x position is 75 % of the track between the paddings. For example, a width of 1000
        // with no padding gives x = 750, which aims at progress 7500.
        float x = seekBar.getPaddingLeft() + 0.75f * (seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight());
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, seekBar.getHeight() / 2f, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, seekBar.getHeight() / 2f, 0));
        // Idling lets the seek from the touch reach the player.
        shadowOf(Looper.getMainLooper()).idle();

        video.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(video).getResultCode());
        Intent back = shadowOf(video).getResultIntent();
        int position = ((VideoData) back.getSerializableExtra("video_data")).currentMsPosition;
        // The range from 7000 to 8000 ms allows for the touch landing a little off 7500.
        assertTrue("position " + position, position >= DURATION * 7 / 10 && position <= DURATION * 8 / 10);

        // The same video again goes on from there.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, back);
        tap(holder(list, 0));
        Intent again = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(position, ((VideoData) again.getSerializableExtra("video_data")).currentMsPosition);
        FullScreenVideoActivity video2 = playVideo(again, "Circuito de agilidad");
        int progress = ((SeekBar) video2.findViewById(R.id.seekbar)).getProgress();
        // The second screen starts from the returned position and may have played up to 1000 ms
        // past it.
        assertTrue("progress " + progress, progress >= position && progress < position + DURATION / 10);

        // A video that fails while playing: Back still gives the data back.
        tap(holder(list, 1));
        Intent failing = shadowOf(activity).getNextStartedActivityForResult().intent;
        FullScreenVideoActivity video3 = playVideo(failing, "Course navette");
        // Advancing 5000 ms reaches the scheduled error, and the video view is hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DURATION / 2));
        assertEquals(View.INVISIBLE, video3.findViewById(R.id.video).getVisibility());
        video3.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(video3).getResultCode());
        // The returned data still names item 1, the video that failed.
        assertEquals(1, ((VideoData) shadowOf(video3).getResultIntent().getSerializableExtra("video_data")).getVideoPosition());
    }

    @Test
    public void videoPlaysWithoutItsPictureLoadsOnlyTheLastOfTwoQuickNextsAndStopsItsTicks() throws Exception {
        String user = signIn("media-video2@example.com");
        playable(user, 6001, 6002);
        // As Android's, a player takes a source only while idle.
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // With EMULATE, a call made in the wrong state behaves as on Android instead of throwing.
        // Each new player is also kept in players.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            shadow.doSetDataSource(DataSource.toDataSource("idle"));
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            players.add(shadow);
        });
        Module module = module(user, 60);
        // The picture points at a local port from unusedPort, so loading it fails and the video
        // has to play without it.
        module.setImage("http://127.0.0.1:" + unusedPort() + "/none.png");
        CollapsingTopicsActivity activity = open(module, 33);
        RecyclerView list = activity.findViewById(R.id.list);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        tap(holder(list, 0));
        ActivityController<FullScreenVideoActivity> c = Robolectric.buildActivity(FullScreenVideoActivity.class,
                shadowOf(activity).getNextStartedActivityForResult().intent).setup();
        waitUntil(() -> title(c.get()).equals("Circuito de agilidad"));

        // Next twice before either URL comes: the second video, then the first again.
        c.get().findViewById(R.id.nextButton).performClick();
        c.get().findViewById(R.id.nextButton).performClick();
        // The last player created is the one made for the second click.
        ShadowMediaPlayer last = players.get(players.size() - 1);
        waitUntil(() -> last.getState() == ShadowMediaPlayer.State.STARTED);
        // That player holds 6001's URL, so the first click's video never became the final source.
        assertEquals(DataSource.toDataSource(url(user, 6001)), last.getDataSource());

        // The screen goes while a seek bar update is still queued.
        Thread.sleep(1200);
        c.pause().stop().destroy();
        // Idling after destroy runs whatever is still queued. The test fails if that work throws.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---------------------------------------------------------------------------------------

    /** The media's URL at the service plays under ShadowMediaPlayer for DURATION ms. */
    private static void playable(String user, int... ids) {
        // Each URL is registered with a preparation delay of 0, so it prepares at once and plays
        // for DURATION ms.
        for (int id : ids) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url(user, id)), new ShadowMediaPlayer.MediaInfo(DURATION, 0));
        }
    }

    private static String url(String user, int media) {
        // The URL is asked of the same service call, with this user, the messaging token and "es".
        // The MediaInfo key therefore matches the source the player is given.
        return (String) App.getXML().getMediaUrl(media, user, fcm(), "es").getResponse();
    }

    /** The MusicService that FRAG_LIST starts 600 ms after an audio list loads. */
    private ServiceController<MusicService> startAudio(String identifier) {
        // The list asks for MusicService 600 ms after an audio list loads, so that time is
        // advanced first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The identifier shows which list asked for the service.
        assertEquals(identifier, intent.getStringExtra("identifier"));
        // The service is created and given start id 1. Later starts in the tests use id 2.
        ServiceController<MusicService> c = Robolectric.buildService(MusicService.class, intent).create().startCommand(0, 1);
        opened.add(c);
        return c;
    }

    private static Notification notification(ServiceController<MusicService> service) {
        // The service updates its notification as it plays, so the most recent foreground
        // notification is the current one.
        return shadowOf(service.get()).getLastForegroundNotification();
    }

    /** Sends the notification button with this title, as the system does when it is tapped. */
    private static void press(ServiceController<MusicService> service, String button) throws Exception {
        for (Notification.Action action : notification(service).actions) {
            // A title is a CharSequence, so it is compared with contentEquals.
            if (button.contentEquals(action.title)) {
                Intent intent = shadowOf(action.actionIntent).getSavedIntent();
                // Every button's PendingIntent has to target NotificationReceiver.
                assertEquals(NotificationReceiver.class.getName(), intent.getComponent().getClassName());
                // Idling after send delivers the broadcast and the work it posts.
                action.actionIntent.send();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no button " + button);
    }

    private static boolean state(RecyclerView list, int position, int state) {
        // The status is compared with the string resource, so a state test does not depend on the
        // wording.
        return text(list, position, R.id.obs2).equals(list.getContext().getString(state));
    }

    private FullScreenVideoActivity playVideo(Intent request, String title) {
        // setup takes the screen through create, start and resume before the title is polled.
        ActivityController<FullScreenVideoActivity> c = Robolectric.buildActivity(FullScreenVideoActivity.class, request).setup();
        opened.add(c);
        waitUntil(() -> title(c.get()).equals(title));
        return c.get();
    }

    private static String title(FullScreenVideoActivity video) {
        return ((TextView) video.findViewById(R.id.title_video)).getText().toString();
    }

    private static String fcm() {
        return FirebaseMessaging.getInstance().getToken().getResult();
    }

    private static void storePlayModes(String user) {
        // Play modes are stored as JSON under id_playModes. commit writes synchronously, so the
        // value is in place before any screen opens.
        PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit().putString("id_playModes",
                new Gson().toJson(App.getXML().getPlayModes(user, fcm(), "es").getResponse())).commit();
    }

    private static Module module(String user, int id) {
        // This is a linear search of the user's modules. A missing id fails the test with
        // AssertionError rather than returning null.
        for (Module m : App.getXML().getModules(user, fcm(), "es")) {
            if (m.id == id) return m;
        }
        throw new AssertionError("no module " + id);
    }

    private CollapsingTopicsActivity open(Module module, int from) {
        Bundle params = new Bundle();
        // The module travels as a Serializable extra, together with the from code the list
        // branches on.
        params.putSerializable("module", module);
        params.putInt("from", from);
        Intent intent = new Intent(App.getContext(), CollapsingTopicsActivity.class).putExtras(params);
        ActivityController<CollapsingTopicsActivity> c = Robolectric.buildActivity(CollapsingTopicsActivity.class, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** A finger's tap, which a disabled view ignores (performClick would not). */
    private static void tap(View view) {
        // ACTION_DOWN and then ACTION_UP 50 ms later, at point (10, 10), make a click only on a
        // view that is enabled.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // Idling runs the click handling the touch posted.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
