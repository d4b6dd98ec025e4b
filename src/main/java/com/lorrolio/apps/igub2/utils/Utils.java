/*
 * App-wide constants, EventBus message types and small static helpers for colors, time and number
 * formatting, network checks, email intents and a Remote Config fetch. The nested classes without
 * fields are messages whose class alone identifies them, and those with public fields carry media
 * items, positions, ids or tests to their subscribers. The constant holders supply shared integer
 * and string codes for fragments, results, tracking screens, app identifiers and dialogs. GetApp
 * fetches app info in the background, keeps it in a Paper cache that is replaced only after 12
 * hours, and can post the chosen InfoApp on the default EventBus.
 */
package com.lorrolio.apps.igub2.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.lorrolio.apps.igub2.App;
import com.lorrolio.apps.igub2.activities.SignInActivity;
import com.lorrolio.apps.igub2.objects.ArrayMediaItems;
import com.lorrolio.apps.igub2.objects.InfoApp;
import com.lorrolio.apps.igub2.objects.MyMedia;
import com.lorrolio.apps.igub2.objects.ResponseObject;
import com.lorrolio.apps.igub2.objects.Test;

import io.paperdb.Paper;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public final class Utils {

    private final static String TAG = "Utils";

    /**
     * Messages for EventBus, Constants y variables
     **/

    public static class MessageRenewHistorical { }
    /**
     * These empty classes carry no data. Subscribers tell them apart only by type.
     */
    public static class MessageEventNormal { }
    public static class MessageEventStealth { }
    public static class MessageEventImmersive { }
    public static class MessageEventLanguage { }
    public static class MessageEventAlias { }
    public static class MessageEventAvatar { }
    public static class MessageEventPoints { }
    public static class SendModulesReady { }
    public static class MessageEventPurchase { }
    public static class MessagePlayNotable { }
    public static class MessagePlayExcelente { }
    public static class MessagePlayAprobado { }
    public static class MessagePlaySuspendido { }
    public static class MessagePlayMaximo { }
    public static class MessagePlayCorrect { }
    public static class MessagePlayWrong { }
    public static class MessagePlaySelected { }

    public static final String OS = "android";
    public static final String null_avatar = "https://app.example/cms/resources/images/avatar.png";
    public static final int DELAY = 500;
    public static final int DELAY_BG = 750;

    /**
     * SimpleDateFormat is not thread-safe, so these shared instances should be used from one
     * thread at a time. Each one uses the device's default locale.
     */
    public static final SimpleDateFormat format = new SimpleDateFormat("dd/MM/yy, HH:mm", Locale.getDefault());
    public static final SimpleDateFormat format_2 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault());
    public static final SimpleDateFormat format_3 = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
    public static final SimpleDateFormat format_4 = new SimpleDateFormat("dd/MM/yy", Locale.getDefault());
    public static final SimpleDateFormat format_5 = new SimpleDateFormat("dd/MM/yy HH:mm", Locale.getDefault());
    public static final SimpleDateFormat format_hour = new SimpleDateFormat("HH:mm", Locale.getDefault());
    public static final SimpleDateFormat format_docs = new SimpleDateFormat("dd/MM, HH:mm", Locale.getDefault());

    /**
     * Number of times we'll allow the user to access SetTest Activity
     */
    public static final int MAX_INTENTS_SETTEST = 4;

    public static void setBW (ImageView imageView, boolean bw) { }

    public static int getGreen2RedColor(float value, int max) {
        Log.e(TAG, value + ", " + max);
        // Any value at or above max maps straight to pure red.
        if (value >= max) return Color.rgb(255, 0, 0);
        int r, g;
        // 100 / max is integer division done before widening to float: for max 10, half is 10, so
        // the midpoint 50f / half is 5. A max of 0 throws ArithmeticException here.
        float half = 100 / max;
        if (value == (100f / half)) value--;
        // Below the midpoint red rises from 0 while green stays 255: value 3 with max 10 gives r =
        // floor(3 / 5 * 255) = 153, a yellow-green. From the midpoint up red stays 255 and green
        // falls: value 7 gives g = floor((5 - 7 % 5) / 5 * 255) = 153, an orange.
        if (value < (50f / half)) {

            r = (int)Math.round(Math.floor(value /(50f / half) * 255));
            g = 255;

        } else {

            r = 255;
            g = (int) Math.round(Math.floor(((50f / half) - (value % (50f / half))) /(50f / half) * 255));

        }
        // Blue is always 0, so results run from green through yellow to red.
        int b = (int) Math.round( 0d);
        return Color.rgb(r , g, b);
    }

    public static int getGreenToRedGradientByValue (int pos, int count) {
        // Red grows and green shrinks in step with pos: pos 1 of count 4 gives red 63 and green
        // 191. A count of 0 throws ArithmeticException.
        int red = pos * 255 / count;
        int green = ((count -pos) * 255 / count);
        // Only the green and red bytes are set. Blue and the alpha byte stay 0, giving an RGB
        // value with zero alpha.
        int res = 0x00000000;
        res = res |((green & 0x000000FF) << 8);
        res = res |((red & 0x000000FF) << 16);
        return res;
    }

    public static boolean isAppInstalled (Context context, String packagename) {
        try {
            // getApplicationInfo throws NameNotFoundException for a package it cannot find, which
            // becomes false.
            context.getPackageManager().getApplicationInfo(packagename,0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    /*************************************************** Utils getToken *******************************************************/


    public static String getToken() {
        // Prints the raw IEEE 754 bit pattern of a random double in [0, 1) as a decimal long. The
        // sign bit is 0, so the token is a non-negative number string whose length can vary.
        return Long.toString(Double.doubleToLongBits(new SecureRandom().nextDouble()));
    }

    /**************************************************** Utils changeFontInViewGroup ***********************************************************/


    public static void changeFontInViewGroup(ViewGroup group, String fontPath) {
        for (int i = 0; i < group.getChildCount(); i++) {
            // Recurses depth-first into each child that is a ViewGroup but not a TextView, so the
            // walk reaches every nested container. TextView children are passed over in this loop.
            if (!TextView.class.isAssignableFrom(group.getChildAt(i).getClass()) && ViewGroup.class.isAssignableFrom(group.getChildAt(i).getClass())) {
                changeFontInViewGroup((ViewGroup) group.getChildAt(i), fontPath);
            }
        }
    }

    /**************************************************** Utils getTime ***********************************************************/


    public static String getTime (long duration) {

        // Example: 3725000 ms is 3725 s, giving 1 hour, 62 % 60 = 2 minutes and 5 seconds, so
        // "01:02:05". Hours are not wrapped at 24, and Locale.US keeps the digits ASCII.
        long seconds = duration / 1000;
        long hours = seconds / 3600;
        long minutes = seconds / 60 % 60;
        long seconds_ = seconds % 60;

        return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds_);

    }

    /**************************************************** Utils getScoreFormat ***********************************************************/


    public static String getScoreFormat(Double score) {
        // Allows up to three fraction digits with no trailing zeros: 3.14159 gives "3.142" and 2.5
        // gives "2.5". DecimalFormat rounds half-even and uses the default locale's decimal
        // separator.
        return new DecimalFormat("##.###").format(score);
    }

    /**************************************************** Utils dipToPx ***********************************************************/


    public static float dipToPx (Context context, float dpi) {
        // TypedValue multiplies by the display density, the same result as convertDpToPx in Tools.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpi, context.getResources().getDisplayMetrics());
    }

    /**************************************************** Utils checkInternetConnection ***********************************************************/


    public static boolean checkInternetConnection(Context context) {
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which short-circuits to
        // false before the other checks.
        return conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected();
    }

    /**************************************************** Utils RoundDecimalfloat ***********************************************************/


    public static float RoundDecimal (float value, int places) {
        // new BigDecimal(float) takes the exact binary value of the float, so rounding works on
        // that value, not on the decimal literal. 1.23456f with places 2 gives 1.23 under half-up
        // rounding.
        BigDecimal bigDecimal = new BigDecimal(value);
        bigDecimal = bigDecimal.setScale(places, BigDecimal.ROUND_HALF_UP);
        return bigDecimal.floatValue();
    }

    /**************************************************** Utils realTrim ***********************************************************/

    public static String realTrim (String realTrim) {
        // Removes trailing and then leading runs of whitespace, tabs and line breaks included. A
        // null argument throws NullPointerException.
        return realTrim.replaceAll("\\s+$", "").replaceAll("^\\s+", "");
    }

    /**************************************************** Utils email ***********************************************************/

    public static void email (Activity context, String emailTo, String subject, String body) throws ActivityNotFoundException {
        StringBuilder stringBuilder = new StringBuilder();
        // Each part is percent-encoded. The body is added only when a subject exists too, because
        // its '&' separator follows the '?' added with the subject.
        stringBuilder.append("mailto:" + Uri.encode(emailTo));
        if (subject != null) {
            stringBuilder.append("?subject=" + Uri.encode(subject));
            if (body != null) {
                stringBuilder.append("&body=" + Uri.encode(body));
            }
        }
        String uriString = stringBuilder.toString();
        // ACTION_SENDTO with a mailto URI is answered only by email apps. With none installed,
        // startActivity throws the declared ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(uriString));
        context.startActivity(intent);
    }

    /**************************************************** Utils checkVersionIsReviewingFromFirebase ***********************************************************/

    private static void checkVersionIsReviewingFromFirebase (WeakReference<AppCompatActivity> activity) {

        // With a one-second minimum fetch interval, any cached config older than a second is
        // fetched again, so this call nearly always goes to the network.
        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(1)
                .build();
        firebaseRemoteConfig.setConfigSettingsAsync(configSettings);

        // The activity behind the weak reference must be a SignInActivity: success hides its
        // progress dialog and failure calls its startApp. The complete listener is tied to that
        // activity and is dropped when it stops, while the failure listener is not.
        firebaseRemoteConfig
                .fetchAndActivate()
                .addOnCompleteListener(activity.get(), task -> {
                    if (task.isSuccessful()) {
                        ((SignInActivity)activity.get()).hideProgressDialog();
                    }
                }).addOnFailureListener(e -> ((SignInActivity)activity.get()).startApp());

    }

    /**************************************************** MyDate ***********************************************************/

    public static class MyDate {

        public static String getDate (String date) {

            // Turns a "dd/MM/yyyy HH:mm:ss" string into "dd/MM/yyyy", dropping the time.
            // Unparsable input returns the literal "error" instead of throwing. Formatters are
            // built per call, so the shared static ones are not touched.
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault());
            SimpleDateFormat format_3 = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            Date d;
            String s;
            try {
                d = format.parse(date);
                s = format_3.format(d);
                return s;
            } catch (ParseException e) {
                return "error";
            }

        }

    }

    /**************************************************** Messages and commands ***********************************************************/

    public static class SendAllVideos {

        public ArrayMediaItems mediaItems;

        /**
         * Carries the whole media list to subscribers in one event.
         */
        public SendAllVideos (ArrayMediaItems mediaItems) {
            this.mediaItems = mediaItems;
        }

    }

    /**
     * Events for a tapped video or audio item carry both the item and its list position, so
     * subscribers need not search the list for it.
     */
    public static class SendClicVideoItemPosition {

        public MyMedia mediaItem;
        public int position;

        public SendClicVideoItemPosition (MyMedia mediaItem, int position) {

            this.mediaItem = mediaItem;
            this.position = position;

        }

    }

    public static class SendClicAudioItemPosition {

        public MyMedia mediaItem;
        public int position;

        public SendClicAudioItemPosition (MyMedia mediaItem, int position) {

            this.mediaItem = mediaItem;
            this.position = position;

        }

    }

    /**************************************************** Fragments *****************************************************************/

    public static final class FRAGMENTS {

        public static final String TAG = "fragment";

        public static final int SPLASH = 0;
        public static final int LICENSE = 1;
        public static final int MENU = 2;
        public static final int TOPICS = 3;
        public static final int GRADE = 3;
        public static final int CORRECTIONS = 4;
        public static final int STATISTICS = 5;

    }

    /**************************************************** Result *****************************************************************/

    public static final class RESULT {

        public static final String TAG = "result";

        public static final int SUCCESS = 0;
        public static final int INTERNET_ERROR = 1;
        public static final int SERVER_ERROR = 2;
        public static final int GPS_ERROR = 3;
        public static final int UNKNOW_ERROR = 4;

    }

    /**************************************************** Tracking *****************************************************************/

    public static final class TRACKING {

        public static final String TAG = "tracking";

        public static final String MENU_INIT = "Menú inicial";
        public static final String MENU_TOPICS = "Menú topics";
        public static final String MENU_TEST = "Menú test";
        public static final String MENU_STATISTICS = "Menú user statistics";
        public static final String MENU_CORRECTIONS = "Menu user corrections";

    }

    public static final class APP {

        public static final String app_igub2 = "igub2";
        public static final String app_igc = "igc";
        public static final String app_ibcn = "ibarcelona";
        public static final String app_imossos = "imossos";
        public static final String app_icnp = "icnp";
        public static final String app_ipol = "ipol";
        public static final String app_icorreos = "icorreos";

    }

    public static final class DIALOG {

        /**
         * The values are not in order, so check that a number is unused before adding a new code.
         */
        public static final int LEGAL_DIALOG      = 501;
        public static final int NEWSLETTER_DIALOG = 500;
        public static final int TEST_Q            = 9;
        public static final int TEST_T            = 10;
        public static final int TEST_M            = 11;
        public static final int MODULE_ERROR      = 3;
        public static final int MODULE_ERROR_OFFER = 13;
        public static final int MODULE_ERROR_RENEW = 12;
        public static final int MODULE_ERROR_SHOW_PREVIEW = 15;
        public static final int DEBUG = 50;
        public static final int EXPERIMENTAL_CAN = 84;
        public static final int EXPIRE_SOON = 81;
        public static final int EXPERIMENTAL_CANT = 85;
        public static final int AUTH_ERROR = 1;
        public static final int MODULE_ERROR_RENEW_OFFER = 14;
        public static final int TEST_COMPLETED = 20;
        public static final int PRO_ERROR = 4;
        public static final int NO_NET = 2;
        public static final int TEST_0 = 600;
        public static final int TEST_10 = 601;
        public static final int IMPUGN = 82;
        public static final int SIGN_OUT = 83;
        public static final int FILTER = 40;
        public static final int NOTIFICATION = 70;
        public static final int QUESTION_INFO_DIALOG = 700;
        public static final int REPEAT_TEST = 701;
        public static final int TEST_TIME_OUT = 21;
        public static final int EXPIRE_SOON_OFFER = 86;
        public static final int LIBROS = 87;
        public static final int BONOS = 91;
        public static final int NO_BONOS = 90;
        public static final int NEW_VERSION_EXPRESS = 90;
        public static final int TOPIC_BETA = 6000;
        public static final int WORKING = 999;
        public static final int WORKING_MODULE = 998;
        public static final int ERROR_USER = 1000;
        public static final int NEW_VERSION = 80;
        public static final int TRANSFER_IMOSSOS = 401;
        public static final int TRANSFER_IGUB = 402;
        public static final int TRANSFER_IPOL = 403;
        public static final int TRANSFER_ICNP = 405;
        public static final int FILE_DOWNLOADED = 8500;
        public static final int FILE_NOT_DOWNLOADED = 8510;
        public static final int FILE_DOWNLOADING = 8520;
        public static final int TEST_FINISHED = 22;
        public static final int LANGUAGE = 60;
        public static final int LIBRO_O_AUDIOLIBRO_EXISTE = 89;

    }

    public static final class ACTIONS {

        public static final int NEW_TRAMP_LOCALIZATION = 1;

    }

    public static class SetAudioSession {

        public int id;

        public SetAudioSession (int id) {
            this.id = id;
        }

    }

    public static class SendNewMediaIsPaused {

        public MyMedia mediaItem;
        public int position;

        /**
         * Paused, playing and buffering events share one shape, item plus position, and are told
         * apart only by class.
         */
        public SendNewMediaIsPaused (MyMedia mediaItem, int position) {
            this.mediaItem = mediaItem;
            this.position = position;
        }

    }

    public static class SendNewMediaIsPlaying {

        public MyMedia mediaItem;
        public int position;

        public SendNewMediaIsPlaying (MyMedia mediaItem, int position) {

            this.mediaItem = mediaItem;
            this.position = position;

        }

    }

    public static class SendNewMediaIsBuffering {

        public MyMedia mediaItem;
        public int position;

        public SendNewMediaIsBuffering (MyMedia mediaItem, int position) {

            this.mediaItem = mediaItem;
            this.position = position;

        }

    }

    public static class SendMediaKilled { }

    public static class ResponseWhatService {

        public String identifier;

        public ResponseWhatService (String identifier) {
            this.identifier = identifier;
        }

    }

    public static class SendKillServiceNotCloseActivity { }

    public static class SendKillService { }

    public static class RepeatTest {

        public Test test;

        public RepeatTest (Test test) {
            this.test = test;
        }

    }

    public static class SendRefreshPlayer { }

    public static class GetApp extends AsyncTask<Void, Void, ResponseObject> {

        /**
         * Held weakly so the running task does not keep the activity alive.
         */
        private WeakReference<AppCompatActivity> activity;
        /**
         * When true, onPostExecute posts the chosen InfoApp on the default EventBus. When false,
         * the call only refreshes the cache.
         */
        private boolean event;

        public GetApp (AppCompatActivity activity, boolean event) {
            this.activity = new WeakReference<>(activity);
            this.event = event;
        }

        @Override
        protected void onPreExecute () { }

        @Override
        protected ResponseObject doInBackground(Void... params) {
            // Runs off the main thread, and its result is handed to onPostExecute on the main
            // thread.
            return App.getXML().getApp();
        }

        @Override
        protected void onPostExecute(ResponseObject responseObject) {
            super.onPostExecute(responseObject);
            // A null or error response leaves the cache untouched and posts nothing.
            if (responseObject != null && !responseObject.isError()) {
                InfoApp infoApp = (InfoApp) responseObject.getResponse();
                // The cached copy is read from Paper's default book under the key "InfoApp", the
                // same key the writes below use.
                InfoApp cache_infoapp = (InfoApp) Paper.book().read("InfoApp");

                // Cached info is refreshed after 12 hours
                if (cache_infoapp != null && cache_infoapp.getBgs().size() > 0) {
                    // 1000*60*60*12 = 43,200,000 ms. A cache stamped 13 hours ago is replaced by
                    // the fresh response, which gets a new timestamp. One stamped 2 hours ago is
                    // kept and the just-fetched data is discarded. A cache with an empty bgs list
                    // counts as missing.
                    if (System.currentTimeMillis() - cache_infoapp.getTimestamp() > 1000*60*60*12) {
                        infoApp.setTimestamp(System.currentTimeMillis());
                        Paper.book().write("InfoApp", infoApp);
                    } else {
                        infoApp = cache_infoapp;
                    }
                } else {
                    // With no usable cache, the fresh response is stamped and stored so the next
                    // 12 hours of calls reuse it.
                    infoApp.setTimestamp(System.currentTimeMillis());
                    Paper.book().write("InfoApp", infoApp);
                }

                // Subscribers get either the fresh or the cached InfoApp, posted from the main
                // thread where onPostExecute runs.
                if (event) EventBus.getDefault().post(infoApp);
            }
        }

    }

    /**
     * More messages without data, each identified only by its class.
     */
    public static class ExitAudio { }

    public static class PlayAudio { }

    public static class PrevAudio { }

    public static class NextAudio { }

    public static class SendAllMediaIsStopped { }

    public static class GetWhatService { }

}
