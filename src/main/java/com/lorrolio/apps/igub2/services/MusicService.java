/*
 * Plays a list of media items handed over in the start intent's extras, together with a cover
 * image. Once Glide delivers the cover, the service requests audio focus, opens a media session
 * and prepares a MediaPlayer for the current item. Each item's stream URL is fetched on a
 * background thread using a fresh Firebase ID token and messaging token. The URL is then handed
 * back to the main thread for asynchronous preparation, and preparation starts playback. Commands
 * arrive as EventBus events and media session callbacks, and they funnel into play, pause, skip
 * and killAll, which share the player, session and songPosition fields. The session must exist
 * before any notification other than EXIT is built.
 */
package com.lorrolio.apps.igub2.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessaging;
import com.lorrolio.apps.igub2.App;
import com.lorrolio.apps.igub2.R;
import com.lorrolio.apps.igub2.activities.CollapsingTopicsActivity;
import com.lorrolio.apps.igub2.objects.ArrayMediaItems;
import com.lorrolio.apps.igub2.objects.ResponseObject;
import com.lorrolio.apps.igub2.utils.LocaleHelper;
import com.lorrolio.apps.igub2.utils.Utils;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Started (not bound) service that plays the ArrayMediaItems list one item at a time and mirrors
 * its state to a foreground notification, a MediaSessionCompat and EventBus posts. songPosition
 * indexes m_items.getItems(), and loading_media is true from buffer() until play() or a player
 * error, while skip, exit and item-click requests are ignored.
 */
public class MusicService extends Service implements AudioManager.OnAudioFocusChangeListener {


    /**
     * Assigned only from the first start intent's extras; every per-item lookup reads
     * m_items.getItems().get(songPosition).
     */
    private ArrayMediaItems m_items;
    /**
     * Created in initializeData and nulled by killMediaSession; showNotification dereferences it
     * for every status except EXIT, so it must exist before buffer() runs.
     */
    private MediaSessionCompat mediaSession;
    private static final String TAG = "MusicService4";
    /**
     * Read by onDestroy: when true, destruction posts SendMediaKilled. Two paths set it false and
     * stop the service without that post: an IOException from setDataSource and
     * SendKillServiceNotCloseActivity. It starts true, so a teardown that sets nothing still posts
     * it.
     */
    private boolean killActivity = true;
    /**
     * Wraps to 0 after the last item on next, clamps at 0 on previous, and is reset to 0 by
     * refresh.
     */
    private int songPosition = 0;
    private MediaPlayer player;
    private boolean loading_media = false;
    /**
     * myChannelId is rewritten by every showNotification call on O and later; identifier comes
     * from the start extras and selects the podcast channel when it contains "podcast".
     */
    private String myChannelId, identifier;
    /**
     * Used as the notification's large icon and the session artwork; set from the loaded cover or
     * the bundled artwork before initializeData runs.
     */
    private Bitmap cover;

    /**
     * Status values for showNotification and actions of the notification's broadcast intents; any
     * value other than PLAY, LOAD and EXIT renders the paused layout.
     */
    public static final String PLAY = "play";
    public static final String LOAD = "load";
    public static final String PAUSE = "pause";
    public static final String NEXT = "next";
    public static final String PREVIOUS = "previous";
    public static final String EXIT = "exit";
    /**
     * A podcast identifier uses the first id and name pair; anything else, including a null
     * identifier, uses the audiobook pair.
     */
    private static final String CHANNEL_ID_PODCAST = "com.lorrolio.apps.iopos.podcast";
    private static final String CHANNEL_ID_AUDIOBOOK = "com.lorrolio.apps.iopos.audiobook";
    private static final String CHANNEL_NAME_PODCAST = "PODCAST";
    private static final String CHANNEL_NAME_AUDIOBOOK = "AUDIOBOOK";

    /**
     * am is set by setAudioFocusChangeListener and checked by onDestroy; afr exists only on O and
     * later, where onDestroy abandons focus through it.
     */
    private AudioManager am;
    private AudioFocusRequest afr;

    /**
     * A second start while a player exists only resumes playback or re-announces the current item
     * (as buffering while it still loads; the OnPreparedListener plays it); the extras of that
     * intent are not read again.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, "onStartCommand");
        // A live player means an earlier start already ran initializeData, so this branch only
        // reflects the current state. For example, paused on item 2, a new start calls play() and
        // resumes item 2.
        if (player != null) {
            if (m_items != null && m_items.getItems() != null && m_items.getItems().size() > 0) {
                if (loading_media) {
                    EventBus.getDefault().post(new Utils.SendNewMediaIsBuffering(m_items.getItems().get(songPosition), songPosition));
                } else if (!player.isPlaying()) {
                    play();
                } else {
                    EventBus.getDefault().post(new Utils.SendNewMediaIsPlaying(m_items.getItems().get(songPosition), songPosition));
                }
            }
        } else {
            // A sticky restart delivers a null intent
            Bundle bundle = intent != null ? intent.getExtras() : null;
            // Without extras there is nothing to play: error() shows a bare notification and tears
            // the service down.
            if (bundle != null) {
                identifier = bundle.getString("identifier");
                m_items = (ArrayMediaItems) bundle.getSerializable("items");
                // Initialization waits for the cover bitmap, so the notification and session
                // metadata always have artwork; a failed load (a missing or unreachable cover) and
                // onLoadCleared fall back to the bundled artwork drawable.
                Glide.with(this)
                        .asBitmap()
                        .load(bundle.getString("cover"))
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                cover = resource;
                                initializeData();
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                cover = BitmapFactory.decodeResource(getResources(), R.drawable.artwork);
                                initializeData();
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                                cover = BitmapFactory.decodeResource(getResources(), R.drawable.artwork);
                                initializeData();
                            }
                        });
            } else
                error();
        }
        // START_STICKY lets the system recreate the service after it is killed; that restart
        // arrives with a null intent, which leads to error() and teardown.
        return START_STICKY;
    }

    /**
     * Order matters: buffer(), the first step of createMediaPlayer, builds a LOAD notification
     * that reads the session token, so the session is created first. An empty list goes to error()
     * before any session or player exists, and showNotification(EXIT) touches neither.
     */
    public void initializeData() {
        if (m_items == null || m_items.getItems().size() <= 0)
            error();
        else {
            setAudioFocusChangeListener();
            createMediaSession();
            createMediaPlayer();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered for the service's whole life and unregistered in onDestroy; events can arrive
        // before initialization, so handlers that need a player check for it.
        EventBus.getDefault().register(this);

    }

    private void createMediaSession() {
        // setActive(true) makes the session visible to the system's media controls, which the
        // notification's MediaStyle links to through its token.
        mediaSession = new MediaSessionCompat(this, "MEDIA_SESSION");
        mediaSession.setActive(true);
    }

    /**
     * Rebuilds playback for songPosition: it announces buffering and reuses or creates the player.
     * reset() returns the player to the idle state so a new data source can be set, then listeners
     * are re-registered and the URL fetch starts. Skips and item clicks all pass through here.
     */
    public void createMediaPlayer() {
        buffer();
        if (player == null)
            player = new MediaPlayer();
        player.reset();
        setMediaPlayerListeners();
        loadSong();
    }

    /**
     * Example with 3 items: position 2 becomes 3, equals the size and wraps to 0. Completion of
     * the last item therefore restarts the first.
     */
    private void goToNextSong() {
        songPosition++;
        if (songPosition == m_items.getItems().size())
            songPosition = 0;
        //Create a new Media Player passing the new song
        createMediaPlayer();
        Log.e(TAG, ":" + songPosition);
    }

    /**
     * No wrap: at position 0 the index becomes -1 and is clamped back to 0, so previous on the
     * first item reloads it.
     */
    private void goToPrevSong() {
        songPosition--;
        if (songPosition == -1)
            songPosition = 0;

        createMediaPlayer();
        Log.e(TAG, ":" + songPosition);

    }

    /**
     * Marks loading and shows the LOAD notification, whose only action is a Loading entry with no
     * intent, then tells subscribers which item is buffering.
     */
    private void buffer() {
        loading_media = true;
        showNotification(LOAD);

        EventBus.getDefault().post(new Utils.SendNewMediaIsBuffering(m_items.getItems().get(songPosition), songPosition));
    }

    /**
     * Reached from the OnPreparedListener, focus gain and user toggles. The player is started
     * before showNotification, so the notification and playback state read isPlaying() as true and
     * show the pause icon. The audio session id is posted so subscribers receive the current
     * player's session.
     */
    private void play() {
        loading_media = false;
        player.start();
        showNotification(PLAY);
        EventBus.getDefault().post(new Utils.SendNewMediaIsPlaying(m_items.getItems().get(songPosition), songPosition));
        EventBus.getDefault().post(new Utils.SetAudioSession(player.getAudioSessionId()));
    }


    /**
     * Releases the player and session but, unlike killAll, leaves the service running, registered
     * on EventBus and holding audio focus; ignored while loading. Handlers that check player for
     * null then ignore requests until a new start intent initializes again.
     */
    private void refresh() {
        if (!loading_media) {
            songPosition = 0;

            stopForeground(true);
            killPlayer();
            killMediaSession();
            EventBus.getDefault().post(new Utils.SendAllMediaIsStopped());
        }
    }

    /**
     * showNotification(PAUSE) falls to the switch's default case, which shows the play icon on the
     * toggle action.
     */
    private void pause() {
        player.pause();
        showNotification(PAUSE);
        EventBus.getDefault().post(new Utils.SendNewMediaIsPaused(m_items.getItems().get(songPosition), songPosition));
    }

    /**
     * Used when there is nothing valid to play: the EXIT notification ends in killAll, so the
     * service stops, and subscribers are told all media stopped.
     */
    private void error() {
        showNotification(EXIT);
        EventBus.getDefault().post(new Utils.SendAllMediaIsStopped());
    }

    /**
     * Chain: a forced Firebase ID token refresh, then the messaging token, then a background
     * request for the item's stream URL. A signed-out user and each failure tear the service down
     * with killActivity true.
     */
    private void loadSong() {
        buffer();
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            FirebaseAuth.getInstance().getCurrentUser().getIdToken(true).addOnFailureListener(e -> {
                killActivity = true;
                killAll();

            }).addOnSuccessListener(tokenResult -> {

                FirebaseMessaging.getInstance().getToken().addOnFailureListener(e -> {
                    killActivity = true;
                    killAll();
                }).addOnSuccessListener(token -> {

                    // The network request runs off the main thread; the handler returns the result
                    // to the main thread, where the player is used.
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    Handler handler = new Handler(Looper.getMainLooper());

                    executor.execute(() -> {
                        // songPosition is read when the task runs, not when loadSong was called.
                        ResponseObject response = App.getXML().getMediaUrl(m_items.getItems().get(songPosition).id, tokenResult.getToken(), token, LocaleHelper.getLanguage(MusicService.this));
                        if (response.isError()) {
                            handler.post(() -> {
                                killActivity = true;
                                killAll();
                            });
                        } else {
                            handler.post(() -> {
                                // A kill while the request ran has released the player or session;
                                // then the URL is dropped.
                                if (player != null && mediaSession != null)
                                    try {
                                        // prepareAsync returns at once; the OnPreparedListener
                                        // then calls play(), which clears loading_media.
                                        player.setDataSource((String) response.getResponse());
                                        player.prepareAsync();
                                    } catch (IOException e) {
                                        // A bad data source stops the service but skips the
                                        // SendMediaKilled post in onDestroy.
                                        killActivity = false;
                                        killAll();
                                    }
                            });
                        }
                    });
                });
            });
        } else {
            killActivity = true;
            killAll();
        }
    }

    /**
     * Builds the single notification (id 1) for a status and pushes item metadata to the session.
     * On Q and later it also sets playback state and transport callbacks. It then keeps the
     * service in the foreground; EXIT builds a bare notification and finishes with killAll.
     */
    private void showNotification(String playbackStatus) {
        NotificationManager mNotificationManager;
        NotificationChannel notificationChannel;

        //region Prepare Notification

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mNotificationManager = getSystemService(NotificationManager.class);
        } else {
            mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }

        // Channels exist only from O; creating a channel whose id already exists does not add a
        // second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            CharSequence name;
            if (identifier != null && identifier.contains("podcast")) {
                name = CHANNEL_NAME_PODCAST;
                myChannelId = CHANNEL_ID_PODCAST;
            } else {
                name = CHANNEL_NAME_AUDIOBOOK;
                myChannelId = CHANNEL_ID_AUDIOBOOK;
            }
            int importance = NotificationManager.IMPORTANCE_HIGH;

            notificationChannel = new NotificationChannel(myChannelId, name, importance);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }

        // From S a PendingIntent must declare its mutability; below S, FLAG_UPDATE_CURRENT
        // replaces the extras of an existing matching PendingIntent.
        int flag;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            flag = PendingIntent.FLAG_IMMUTABLE;
        else flag = PendingIntent.FLAG_UPDATE_CURRENT;


        // Open App
        Intent intent = new Intent(this, CollapsingTopicsActivity.class);
        PendingIntent openApp = PendingIntent.getActivity(this, 0, intent, flag);

        // Previous Media
        Intent playerPreviousIntent = new Intent(this, NotificationReceiver.class);
        playerPreviousIntent.setAction(PREVIOUS);
        // All four broadcasts share request code 0 but differ in action, so each is a separate
        // PendingIntent.
        PendingIntent playPreviousIntent = PendingIntent.getBroadcast(this, 0, playerPreviousIntent, flag);

        // Play Pause Media
        Intent playerPlayIntent = new Intent(this, NotificationReceiver.class);
        playerPlayIntent.setAction(PLAY);
        PendingIntent playPlayIntent = PendingIntent.getBroadcast(this, 0, playerPlayIntent, flag);

        //Next Media
        Intent playerNextIntent = new Intent(this, NotificationReceiver.class);
        playerNextIntent.setAction(NEXT);
        PendingIntent playNextIntent = PendingIntent.getBroadcast(this, 0, playerNextIntent, flag);

        //Exit notification
        Intent playerExitIntent = new Intent(this, NotificationReceiver.class);
        playerExitIntent.setAction(EXIT);
        PendingIntent playExitIntent = PendingIntent.getBroadcast(this, 0, playerExitIntent, flag);

        // Below O myChannelId stays null, and NotificationCompat ignores the channel on those
        // versions.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, myChannelId);


        notificationBuilder.setChannelId(myChannelId).setContentIntent(openApp)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOnlyAlertOnce(true)
                .setSmallIcon(R.drawable.music_icon)
                .setShowWhen(false)
                .setLargeIcon(cover);

        // PLAY shows the pause icon on the toggle, and the default case (PAUSE) shows the play
        // icon; both send the same PLAY action. EXIT sets no text, so nothing here reads m_items
        // or mediaSession.
        switch (playbackStatus) {
            case PLAY:
                notificationBuilder.setContentTitle(m_items.getItems().get(songPosition).title)
                        .setContentText(m_items.getItems().get(songPosition).description)
                        .setSubText(m_items.getItems().get(songPosition).theme)
                        .setStyle(new androidx.media.app.NotificationCompat.MediaStyle().setMediaSession(mediaSession.getSessionToken()))
                        .addAction(R.drawable.previous_icon, "Previous", playPreviousIntent)
                        .addAction(R.drawable.pause_icon, "Play", playPlayIntent)
                        .addAction(R.drawable.next_icon, "Next", playNextIntent)
                        .addAction(R.drawable.exit_icon, "Exit", playExitIntent);
                break;
            case LOAD:
                notificationBuilder.setContentTitle(m_items.getItems().get(songPosition).title)
                        .setContentText(m_items.getItems().get(songPosition).description)
                        .setSubText(m_items.getItems().get(songPosition).theme)
                        .setStyle(new androidx.media.app.NotificationCompat.MediaStyle().setMediaSession(mediaSession.getSessionToken()))
                        .addAction(R.drawable.timer_icon, "Loading", null);
                break;
            case EXIT:
                break;
            default:
                notificationBuilder.setContentTitle(m_items.getItems().get(songPosition).title)
                        .setContentText(m_items.getItems().get(songPosition).description)
                        .setSubText(m_items.getItems().get(songPosition).theme)
                        .setStyle(new androidx.media.app.NotificationCompat.MediaStyle().setMediaSession(mediaSession.getSessionToken()))
                        .addAction(R.drawable.previous_icon, "Previous", playPreviousIntent)
                        .addAction(R.drawable.play_icon, "Play", playPlayIntent)
                        .addAction(R.drawable.next_icon, "Next", playNextIntent)
                        .addAction(R.drawable.exit_icon, "Exit", playExitIntent);
                break;
        }
        // Defaults apply when no player exists yet, as on the first LOAD: zero duration and
        // position, speed 0 and only ACTION_PREPARE.
        long duration = 0, playbackStateActions = PlaybackStateCompat.ACTION_PREPARE;
        float playbackSpeed = 0;
        int actualPosition = 0;
        if (player != null) {
            if (player.isPlaying())
                playbackSpeed = 1;
            // MediaPlayer reports milliseconds: playing 90 s into a 600 s item gives duration
            // 600000, position 90000 and speed 1.
            duration = player.getDuration();
            actualPosition = player.getCurrentPosition();
            playbackStateActions = getAvailableActions();
        }

        //endregion

        if (!playbackStatus.equals(EXIT))
            mediaSession.setMetadata(new MediaMetadataCompat.Builder()
                    .putText(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, String.valueOf(m_items.getItems().get(songPosition).id))
                    .putText(MediaMetadataCompat.METADATA_KEY_TITLE, m_items.getItems().get(songPosition).title)
                    .putText(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, m_items.getItems().get(songPosition).title)
                    .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration)
                    .putText(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION, m_items.getItems().get(songPosition).description)
                    .putText(MediaMetadataCompat.METADATA_KEY_ALBUM, m_items.getItems().get(songPosition).theme)
                    .putText(MediaMetadataCompat.METADATA_KEY_ARTIST, m_items.getItems().get(songPosition).theme)
                    .putBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON, BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                    .putBitmap(MediaMetadataCompat.METADATA_KEY_ART, cover)
                    .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, cover)
                    .build());

        // Playback state and callbacks are set only on Q and later; LOAD is reported as paused,
        // otherwise the state follows player.isPlaying().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (playbackStatus.equals(LOAD)) {
                PlaybackStateCompat playbackState = new PlaybackStateCompat.Builder()
                        .setState(PlaybackStateCompat.STATE_PAUSED, actualPosition, playbackSpeed)
                        .setActions(playbackStateActions)
                        .build();
                mediaSession.setPlaybackState(playbackState);
            } else {
                if (!playbackStatus.equals(EXIT)) {
                    // PLAY and PAUSE are issued only by play(), pause() and the error listener,
                    // which all run with a player, so player is not null here.
                    if (player.isPlaying()) {
                        PlaybackStateCompat playbackState = new PlaybackStateCompat.Builder()
                                .setState(PlaybackStateCompat.STATE_PLAYING, actualPosition, playbackSpeed)
                                .setActions(playbackStateActions)
                                .build();
                        mediaSession.setPlaybackState(playbackState);
                    } else {
                        PlaybackStateCompat playbackState = new PlaybackStateCompat.Builder()
                                .setState(PlaybackStateCompat.STATE_PAUSED, actualPosition, playbackSpeed)
                                .setActions(playbackStateActions)
                                .build();
                        mediaSession.setPlaybackState(playbackState);
                    }
                    // The callback is replaced on every non-LOAD, non-EXIT status and captures
                    // that moment's speed and actions; onSeekTo reports them as STATE_PLAYING
                    // whatever the player's state.
                    float finalPlaybackSpeed = playbackSpeed;
                    long finalPlaybackStateActions = playbackStateActions;
                    mediaSession.setCallback(new MediaSessionCompat.Callback() {
                        @Override
                        public void onSeekTo(long pos) {
                            super.onSeekTo(pos);
                            Log.e(TAG, "onSeekTo");
                            player.seekTo((int) pos);

                            PlaybackStateCompat playbackState = new PlaybackStateCompat.Builder()
                                    .setState(PlaybackStateCompat.STATE_PLAYING, player.getCurrentPosition(), finalPlaybackSpeed)
                                    .setActions(finalPlaybackStateActions)
                                    .build();
                            mediaSession.setPlaybackState(playbackState);
                        }

                        @Override
                        public void onSkipToNext() {
                            super.onSkipToNext();
                            Log.e(TAG, "onSkipToNext");
                            // Skips follow the same loading guard as the EventBus handlers; onPlay
                            // and onPause do not check it.
                            if (!loading_media)
                                goToNextSong();
                        }

                        @Override
                        public void onSkipToPrevious() {
                            super.onSkipToPrevious();
                            Log.e(TAG, "onSkipToPrevious");
                            if (!loading_media)
                                goToPrevSong();
                        }

                        @Override
                        public void onPause() {
                            super.onPause();
                            Log.e(TAG, "onPause");
                            pause();
                        }

                        @Override
                        public void onPlay() {
                            super.onPlay();
                            Log.e(TAG, "onPlay");
                            play();
                        }

                        @Override
                        public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
                            Log.e(TAG, "onMediaButtonEvent: " + mediaButtonEvent.getAction());
                            String intentAction = mediaButtonEvent.getAction();
                            if (!Intent.ACTION_MEDIA_BUTTON.equals(intentAction)) {
                                Log.i(TAG, "no media button information");
                                // return so that other components can use it.
                                return super.onMediaButtonEvent(mediaButtonEvent);
                            }
                            KeyEvent event =
                                    mediaButtonEvent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                            if (event == null) {
                                return super.onMediaButtonEvent(mediaButtonEvent);
                            }
                            int action = event.getAction();
                            if (action == KeyEvent.ACTION_DOWN) {
                                Log.i(TAG, "Pushed media button " + String.valueOf(event.getKeyCode()));
                                if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PAUSE) {
                                    if (player.isPlaying())
                                        pause();
                                } else if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY) {
                                    if (!player.isPlaying())
                                        play();
                                }
                            }
                            return super.onMediaButtonEvent(mediaButtonEvent);
                        }
                    });
                }
            }
        }

        // notify and startForeground use the same id, so each call replaces the one notification
        // instead of adding another.
        Notification notification = notificationBuilder.build();
        mNotificationManager.notify(1, notification);

        //al usar el método startForeground, indicamos que el servicio sea permanente
        startForeground(1, notification);

        //En caso de que se solicite Exit se detienen el reproductor, la sesión y el servicio
        if (playbackStatus.equals(EXIT)) {
            // stopForeground(true) in killAll removes the bare EXIT notification just posted.
            killActivity = true;
            killAll();
        }
    }

    /**
     * Called only when a player exists. While playing the result is PLAY_PAUSE, SEEK_TO,
     * SKIP_TO_NEXT, SKIP_TO_PREVIOUS and PAUSE; while paused, PLAY replaces PAUSE.
     */
    private long getAvailableActions() {
        long actions = PlaybackStateCompat.ACTION_PLAY_PAUSE
                | PlaybackStateCompat.ACTION_SEEK_TO
                | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS;

        if (player.isPlaying()) {
            actions |= PlaybackStateCompat.ACTION_PAUSE;
        } else {
            actions |= PlaybackStateCompat.ACTION_PLAY;
        }

        return actions;
    }

    private void setMediaPlayerListeners() {
        // Runs after every reset(); MediaPlayer accepts audio attributes only before preparation,
        // so they are set before prepareAsync.
        player.setAudioAttributes(
                new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .build()
        );
        player.setOnPreparedListener(mp -> play());

        // Completion loads the next item, wrapping after the last, so playback keeps cycling
        // through the list.
        player.setOnCompletionListener(mp -> goToNextSong());

        // Returning true marks the error as handled, so the player does not also call the
        // completion listener, which would skip to the next item.
        player.setOnErrorListener((mp, what, extra) -> {
            Log.e(TAG, String.format("Error(%s,%s)", what, extra));
            switch (what) {
                case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                    EventBus.getDefault().post(new Utils.SendAllMediaIsStopped());
                    Log.e(TAG, "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");
                    break;
                case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                    EventBus.getDefault().post(new Utils.SendAllMediaIsStopped());
                    Log.e(TAG, "MEDIA_ERROR_SERVER_DIED");
                    break;
                case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                    EventBus.getDefault().post(new Utils.SendAllMediaIsStopped());
                    Log.e(TAG, "MEDIA_ERROR_UNKNOWN");
                    break;
                case MediaPlayer.MEDIA_ERROR_IO:
                    EventBus.getDefault().post(new Utils.SendAllMediaIsStopped());
                    Log.e(TAG, "MEDIA_ERROR_IO");
                    break;
                case MediaPlayer.MEDIA_ERROR_MALFORMED:
                    EventBus.getDefault().post(new Utils.SendAllMediaIsStopped());
                    Log.e(TAG, "MEDIA_ERROR_MALFORMED");
                    break;
                case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                    EventBus.getDefault().post(new Utils.SendAllMediaIsStopped());
                    Log.e(TAG, "MEDIA_ERROR_TIMED_OUT");
                    break;
                case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                    EventBus.getDefault().post(new Utils.SendAllMediaIsStopped());
                    Log.e(TAG, "MEDIA_ERROR_UNSUPPORTED");
                    break;
                default:
                    // Other codes, such as -38 for a call in the wrong state, stop nothing.
                    return true;
            }

            // Loading is over, so skip, exit and item clicks act again and the notification
            // offers them in place of Loading.
            loading_media = false;
            showNotification(PAUSE);
            return true;
        });
    }

    private void setAudioFocusChangeListener() {
        // Requested once per initialization, and the result is not checked, so playback starts
        // whether or not focus is granted. On O and later a delayed gain is accepted and reported
        // later through onAudioFocusChange.
        am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            afr = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(
                            new AudioAttributes.Builder()
                                    .setUsage(AudioAttributes.USAGE_MEDIA)
                                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                    .build())
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(this)
                    .build();
            am.requestAudioFocus(afr);
        } else {
            am.requestAudioFocus(this,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only by start intents, EventBus events
        // and its media session.
        return null;
    }


    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Swiping the app's task away stops playback and releases everything; killActivity makes
        // onDestroy post SendMediaKilled.
        Log.e(TAG, "onTaskRemoved");
        super.onTaskRemoved(rootIntent);
        killActivity = true;
        killAll();
    }

    @Override
    public void onDestroy() {
        Log.e(TAG, "onDestroy");
        if (killActivity)
            EventBus.getDefault().post(new Utils.SendMediaKilled());
        // am is null when initializeData never ran, for example when the cover never loaded or the
        // list was empty; focus is abandoned through the same API version it was requested with.
        if (am != null)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                am.abandonAudioFocusRequest(afr);
            else
                am.abandonAudioFocus(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Utils.SendRefreshPlayer event) {
        // Releases playback without stopping the service; see refresh().
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Utils.PlayAudio event) {
        Log.e(TAG, "PlayMedia");
        // Toggles between pause and play; ignored without a player (the cover is still loading,
        // or a refresh released it).
        if (player == null)
            return;
        if (player.isPlaying())
            pause();
        else
            play();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Utils.PrevAudio event) {
        Log.e(TAG, "PrevMedia");
        // Ignored while loading, and after a refresh released the player and session.
        if (!loading_media && player != null)
            goToPrevSong();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Utils.NextAudio event) {
        Log.e(TAG, "NextMedia");
        if (!loading_media && player != null)
            goToNextSong();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Utils.ExitAudio event) {
        if (!loading_media) {
            Log.e(TAG, "ExitMedia");
            killActivity = true;
            killAll();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Utils.GetWhatService event) {
        // Answers with the start identifier, which is null until a start intent with extras has
        // been handled.
        EventBus.getDefault().post(new Utils.ResponseWhatService(identifier));
    }

    /**
     * Order: leave the foreground, release the player, then the session, then stop. Each release
     * checks for null, so a repeated kill does nothing more.
     */
    private void killAll() {
        stopForeground(true);
        killPlayer();
        killMediaSession();
        stopSelf();
    }

    private void killMediaSession() {
        if (mediaSession != null) {
            mediaSession.setActive(false);
            mediaSession.release();
            mediaSession = null;
        }
    }

    private void killPlayer() {
        // stop() is called only on a playing player; release() frees the player in any state, and
        // nulling it lets the handlers' null checks see it gone.
        if (player != null) {
            if (player.isPlaying())
                player.stop();
            player.release();
            player = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Utils.SendKillService event) {
        // Stops the service and lets onDestroy post SendMediaKilled.
        killActivity = true;
        killAll();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Utils.SendKillServiceNotCloseActivity event) {
        // Stops the service without the SendMediaKilled post.
        killActivity = false;
        killAll();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Utils.SendClicAudioItemPosition event) {
        Log.e(TAG, "receive -> SendClicMediaItemPosition(" + event.position + ")");
        // Without a player or items, the EXIT path tears the service down. Clicking the current
        // item toggles play and pause. Clicking another item stops the current one and loads the
        // new one: at position 1, clicking 3 sets songPosition to 3 and rebuilds the player. Both
        // cases are ignored while loading.
        if (player == null || m_items == null || m_items.getItems().size() <= 0)
            error();
        else if (songPosition == event.position) {
            if (!loading_media)
                if (player.isPlaying())
                    pause();
                else
                    play();
        } else {
            if (!loading_media) {
                EventBus.getDefault().post(new Utils.SendAllMediaIsStopped());
                songPosition = event.position;
                createMediaPlayer();
            }
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Audio focus loss codes are negative and gain codes positive, so every loss, including
        // transient and duck, pauses. Any gain calls play(), even if the user had paused. After a
        // refresh released the player the focus is still held, and changes are ignored.
        if (player == null)
            return;
        if (focusChange <= 0) {
            if (player.isPlaying())
                pause();
        } else {
            play();
        }
    }

}
