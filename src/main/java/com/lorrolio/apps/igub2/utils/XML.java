/*
 * Calls a set of .asmx web service endpoints and turns their replies into app objects. Each public
 * method opens an instrumented HttpURLConnection to one endpoint under a base chosen by
 * getURL_BASE2, getURL_BASE3 or getURL_BASE4. It sets the common headers through setConnection and
 * setNewHeaders, writes the parameters as a URL-encoded form body and, for most endpoints, parses
 * the XML reply with a SAX handler written for that endpoint. The parsed error flag, message and
 * timeout are copied into static fields that all instances share, so getError and getMessage
 * describe the last parsed call made through any instance. Depending on the method, results come
 * back as the handler's data, a ResponseObject, a boolean, an HTTP status code or null.
 */
package com.lorrolio.apps.igub2.utils;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.preference.PreferenceManager;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.lorrolio.apps.igub2.App;
import com.lorrolio.apps.igub2.BuildConfig;
import com.lorrolio.apps.igub2.handlers.AddViewHandler;
import com.lorrolio.apps.igub2.handlers.GenerateTestHandler;
import com.lorrolio.apps.igub2.handlers.GetAppHandler;
import com.lorrolio.apps.igub2.handlers.GetMediasPreHandler;
import com.lorrolio.apps.igub2.handlers.GetModulesHandler;
import com.lorrolio.apps.igub2.handlers.GetNewsHandler;
import com.lorrolio.apps.igub2.handlers.GetPaymentsHandler;
import com.lorrolio.apps.igub2.handlers.GetPlayModesHandler;
import com.lorrolio.apps.igub2.handlers.GetPushsHandler;
import com.lorrolio.apps.igub2.handlers.GetRankHandler;
import com.lorrolio.apps.igub2.handlers.GetTestHandler;
import com.lorrolio.apps.igub2.handlers.GetTestsHandler;
import com.lorrolio.apps.igub2.handlers.GetTopicsHandler;
import com.lorrolio.apps.igub2.handlers.GetTopicsPreHandler;
import com.lorrolio.apps.igub2.handlers.GetUserHandler;
import com.lorrolio.apps.igub2.handlers.SetAliasHandler;
import com.lorrolio.apps.igub2.handlers.SetAvatarHandler;
import com.lorrolio.apps.igub2.handlers.SetMailingHandler;
import com.lorrolio.apps.igub2.handlers.SetStealthModeHandler;
import com.lorrolio.apps.igub2.handlers.SetTestHandler;
import com.lorrolio.apps.igub2.objects.ArrayPlayModesItems;
import com.lorrolio.apps.igub2.objects.Classification;
import com.lorrolio.apps.igub2.objects.MyMedia;
import com.lorrolio.apps.igub2.objects.New;
import com.lorrolio.apps.igub2.objects.Payment;
import com.lorrolio.apps.igub2.objects.Push;
import com.lorrolio.apps.igub2.objects.ResponseObject;
import com.lorrolio.apps.igub2.objects.Results;
import com.lorrolio.apps.igub2.objects.Test;
import com.lorrolio.apps.igub2.objects.Topic;

import io.paperdb.Paper;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Final, with a public no-argument constructor; all outcome state lives in static fields, so two
 * instances hold nothing of their own and see each other's results.
 */
public final class XML {
    private static final String TAG = "XML";

    /**
     * Timeout in milliseconds for both connecting and reading, as HttpURLConnection takes them;
     * 50000 lets a stalled server block the calling thread for up to 50 seconds in each phase.
     */
    private static final int con_out = 50000;
    /**
     * The fixed base, unless the system property quizservice.url names another one (the start
     * command and the tests point it at the stand-in service on 127.0.0.1). Read on every call.
     */
    private static String getURL_BASE() {
        return System.getProperty("quizservice.url", "https://quizservice.example/webservice");
    }
    /**
     * These three are computed once when the class initialises, so unlike getURL_BASE2/3/4 they
     * see neither a later change to the quizservice.url property nor a stored debug host.
     */
    private static final String URL_BASE_4 = getURL_BASE() + "/WebService4.asmx";
    private static final String URL_BASE_3 = getURL_BASE() + "/WebService3.asmx";
    private static final String URL_BASE_2 = getURL_BASE() + "/WebService2.asmx";

    // WEB AND METHOD
    private static final String URL_SETSTEALTH = "/user_setStealthMode";
    /**
     * Endpoint paths, each appended directly to a base from getURL_BASE2/3/4 with "%s%s"; the
     * leading slash is what separates them from the .asmx file name, giving for example the
     * WebService3 base followed by /user_getUser.
     */
    private static final String URL_SETMAILING = "/user_setMailingMode";
    private static final String URL_SETALIAS = "/user_setAlias";
    private static final String URL_SETAVATAR = "/user_setAvatar";
    private static final String URL_NEWS_ADD_VIEW = "/news_addView";
    private static final String URL_GET_APP = "/app_getApp";
    private static final String URL_GETUSER = "/user_getUser";
    private static final String URL_NOTIFICATION_OPEN = "/notifications_setOpen";
    private static final String URL_NOTIFICATION_CLICK = "/notifications_setClick";
    private static final String URL_GETMODULES = "/module_getModules";
    private static final String URL_GET_TOPICS = "/topic_getTopics";
    private static final String URL_GET_TOPICS_PRE = "/topic_getTopicsPre";
    private static final String URL_GET_MEDIA_FILES = "/media_getMediaFiles";
    private static final String URL_GET_MEDIA_FILES_PRE = "/media_getMediaFilesPre";
    private static final String URL_GET_PLAYMODES = "/playmode_getPlayModes";
    private static final String URL_GET_MEDIA = "/media_getMedia2";
    private static final String URL_GET_TEST = "/test_getTest";
    private static final String URL_GET_TESTS = "/test_getTests";
    private static final String URL_GET_PAYMENTS = "/user_getPayments";
    private static final String URL_GETCLASSIFICATION_BY_MODULE_INTERVAL = "/classification_getClassificationsByModuleInterval";
    private static final String URL_GENERATE_TEST = "/test_generateTest";
    private static final String URL_REPEAT_TEST = "/test_repeatTest";
    private static final String URL_SETTEST3 = "/test_setTest3";
    private static final String URL_GET_NEWS = "/news_getNews";
    private static final String URL_GET_PUSHS = "/notifications_getPushs";

    /**
     * Outcome of the last parsed call, static and so shared by all instances; the parsing methods
     * overwrite it from their handler, most catch blocks set it to true, and the constructor
     * resets it to false.
     */
    private static boolean error = false;
    /**
     * Server message from the last parsed call; the constructor does not reset it and the catch
     * blocks leave it alone, so after a new instance or an exception it still holds an earlier
     * call's text.
     */
    private static String message = null;
    /**
     * Timeout value taken from the last handler; it is only logged and attached to the trace, and
     * no getter returns it.
     */
    private static String timeout = null;

    /**
     * Resolved on every call rather than cached, so storing or clearing url_debug with Paper takes
     * effect on the next request without a restart.
     */
    public static String getURL_BASE4() {
        // Paper returns the given default "" when the key is absent, and TextUtils.isEmpty treats
        // null and "" alike, so an unset key, an empty value and a stored null all select the base
        // from getURL_BASE.
        String url = Paper.book().read("url_debug", "");
        if (TextUtils.isEmpty(url)) {
            return getURL_BASE() + "/WebService4.asmx";
        } else {
            // The stored value becomes the first label of the host name exactly as stored, with no
            // validation or encoding; everything after it, including the service file name, is
            // fixed.
            return "https://" + url + ".ngrok.io/WebService4.asmx";
        }
    }

    /**
     * Same rule as getURL_BASE4 for the WebService3 file; the user, app, media, notification,
     * payment, push, module and user-setting endpoints use this base.
     */
    public static String getURL_BASE3() {
        String url = Paper.book().read("url_debug", "");
        if (TextUtils.isEmpty(url)) {
            return getURL_BASE() + "/WebService3.asmx";
        } else {
            return "https://" + url + ".ngrok.io/WebService3.asmx";
        }
    }

    /**
     * Same rule for the WebService2 file; news views, play modes, topics, news, test lists, single
     * tests, classifications and test generation, repetition and submission use this base.
     */
    public static String getURL_BASE2() {
        String url = Paper.book().read("url_debug", "");
        if (TextUtils.isEmpty(url)) {
            return getURL_BASE() + "/WebService2.asmx";
        } else {
            return "https://" + url + ".ngrok.io/WebService2.asmx";
        }
    }

    /**
     * Clears only the shared error flag, which affects every other instance too; message and
     * timeout keep whatever the last call through any instance left there.
     */
    public XML() {
        error = false;
    }

    /**
     * Returns the shared message from the latest parsing call on any instance, not necessarily one
     * made through this object.
     */
    public String getMessage() {
        return message;
    }

    /**
     * True after a server-reported error or, in most methods, after a caught exception; the
     * notification calls and getMediaUrl do no parsing and leave the flag as they found it.
     */
    public boolean getError() {
        return error;
    }

    /**
     * Applies timeouts, headers and connection flags to a connection that is not yet connected;
     * callers invoke it before setting the method, writing the body or reading the response,
     * because HttpURLConnection refuses header changes once the request has been sent.
     */
    private void setConnection(HttpURLConnection connection, boolean isPublic, String token, String push_id, String lang) {
        // Both timeouts take con_out in milliseconds; a SocketTimeoutException from either is an
        // IOException and ends up in the calling method's catch.
        connection.setReadTimeout(con_out);
        connection.setConnectTimeout(con_out);

        // Both branches apply the same headers and flags, so isPublic does not change the request;
        // getApp is the only caller that passes true.
        if (isPublic) {
            setNewHeaders(connection, token, push_id, lang);
            Log.e(TAG, "<--CONNECTION PARAMS-->");
            // getRequestProperties returns an unmodifiable map, so it is copied into a HashMap
            // before Authorization is removed; the header stays on the connection and only the
            // logged copy omits it.
            Map<String, List<String>> properties = new HashMap<>(connection.getRequestProperties());
            properties.remove("Authorization");
            Log.e(TAG, properties.toString());
            // Enables a request body; every request method here except getUser and getApp then
            // writes its form through getOutputStream.
            connection.setDoOutput(true);
            // A 3xx reply is not followed, so the caller reads the redirect response itself rather
            // than the target's XML.
            connection.setInstanceFollowRedirects(false);
            // Turns off cached responses so each call reaches the server.
            connection.setUseCaches(false);
        } else {
            setNewHeaders(connection, token, push_id, lang);
            Log.e(TAG, "<--CONNECTION PARAMS-->");
            Map<String, List<String>> properties = new HashMap<>(connection.getRequestProperties());
            properties.remove("Authorization");
            Log.e(TAG, properties.toString());
            connection.setDoOutput(true);
            connection.setInstanceFollowRedirects(false);
            connection.setUseCaches(false);
        }
    }

    /**
     * Chooses the Authorization value: the caller's token exactly as passed, including null,
     * unless a non-empty impersonate_debug value is stored with Paper, in which case the token is
     * ignored entirely.
     */
    private String getAuth(String token) {
        String impersonate_debug = Paper.book().read("impersonate_debug", "");
        if (TextUtils.isEmpty(impersonate_debug)) {
            return token;
        } else {
            // A stored value X yields the header value "Impersonate X" on every request, the
            // public getApp included, for as long as X stays stored, since it is read on each
            // call.
            return "Impersonate " + impersonate_debug;
        }
    }

    /**
     * Sets the per-request headers from the caller's arguments, build constants and device
     * properties; Authorization comes from getAuth, so debug impersonation applies to every
     * endpoint through this one place.
     */
    private void setNewHeaders(HttpURLConnection connection, String token, String push_id, String lang) {
        String osName = "UNKNOWN";
        // Look up the name of the running Android version
        Field[] fields = Build.VERSION_CODES.class.getFields();
        for (Field field : fields) {
            try {
                // The fields are static, so the object passed to getInt is ignored. An access
                // failure, or a field that is not an int (a host may add one), only prints the
                // trace and leaves osName as it was.
                if (field.getInt(Build.VERSION_CODES.class) == Build.VERSION.SDK_INT) {
                    // The loop does not stop at a match, so if several fields share the running
                    // value the last one met wins, and getFields returns fields in no particular
                    // order.
                    osName = field.getName();
                }
            } catch (IllegalAccessException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        // With a null token and no stored impersonation, as in getApp, getAuth returns null and
        // that null is what gets passed here.
        connection.setRequestProperty("Authorization", getAuth(token));
        // Matches the body the request methods build: key=value pairs joined by & and URL-encoded
        // as UTF-8.
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The app name is a fixed literal; version and build number are the build's own.
        connection.setRequestProperty("AppName", "imossos");
        connection.setRequestProperty("AppVersion", BuildConfig.VERSION_NAME);
        connection.setRequestProperty("AppBuild", String.valueOf(BuildConfig.VERSION_CODE));
        connection.setRequestProperty("System", "android");
        // On SDK level 33 with release 13 and codename REL this sends "TIRAMISU 13 REL"; when no
        // constant matched, the value starts with UNKNOWN.
        connection.setRequestProperty("SystemVersion", osName + " " + Build.VERSION.RELEASE + " " + Build.VERSION.CODENAME);
        // The device identifier is whatever App.getDevice_uuid returns at request time; no value
        // is cached here.
        connection.setRequestProperty("DeviceUUID", App.getDevice_uuid());
        // StringUtils.capitalize upper-cases only the first character, so a manufacturer reported
        // as "maker" and a model "M1" give "Maker M1".
        connection.setRequestProperty("DeviceModel", StringUtils.capitalize(Build.MANUFACTURER) + " " + Build.MODEL);
        // push_id and lang are passed through unchanged from the caller; getApp passes null and
        // the literal ca for them.
        connection.setRequestProperty("DevicePushID", push_id);
        connection.setRequestProperty("Lang", lang);
    }

    /**
     * Reports a notification open for campaignId and returns the HTTP status code, or 0 on any
     * IOException. The response body is not read or parsed and no trace is recorded, so the shared
     * error and message fields stay as they were.
     */
    public int notificationSetOpen(String campaignId, String token, String push_id, String lang) {
        try {
            // Locale.getDefault has no effect on "%s%s"; the URL is simply the WebService3 base
            // followed by /notifications_setOpen.
            URL url = new URL(String.format(Locale.getDefault(), "%s%s", getURL_BASE3(), URL_NOTIFICATION_OPEN));
            // instrument wraps the connection so Firebase Performance records the network request;
            // the cast to HttpURLConnection holds because the URL is http or https.
            HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());

            setConnection(connection, false, token, push_id, lang);
            // The method must be set before getOutputStream below opens the connection, because
            // HttpURLConnection does not allow changing it once connected.
            connection.setRequestMethod("POST");

            // Raw-typed map; the loop below casts each key back to String, so only String keys can
            // be put in without a ClassCastException.
            HashMap params = new HashMap();
            params.put("campaign_id", campaignId);

            Log.e(TAG, url.toString());
            Log.e("PARAMS", params.toString());

            // Builds the form body: each entry becomes key=value with both sides passed through
            // URLEncoder as UTF-8, so campaign_id mapped to "a b&c" becomes campaign_id=a+b%26c.
            // Pairs follow HashMap iteration order, not the order of the puts.
            StringBuilder postData = new StringBuilder();
            for (Object o : params.entrySet()) {
                Map.Entry param = (Map.Entry) o;
                // The separator goes before every pair except the first, which is recognised by
                // the builder still being empty.
                if (postData.length() != 0) postData.append('&');
                postData.append(URLEncoder.encode((String) param.getKey(), "UTF-8"));
                postData.append('=');
                // String.valueOf turns a null value into the text "null", so a null campaignId is
                // sent as campaign_id=null rather than being left out.
                postData.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            }

            // URLEncoder output is plain ASCII, so converting it with UTF-8 here only turns the
            // text into bytes without changing it.
            byte[] postDataBytes = postData.toString().getBytes("UTF-8");

            // getOutputStream connects the connection, so headers and the request method are fixed
            // from this point on.
            OutputStream os = connection.getOutputStream();
            os.write(postDataBytes);

            // getResponseCode completes the exchange and returns the status; an error status such
            // as 500 comes back as that number, not as an exception.
            int code = connection.getResponseCode();
            connection.disconnect();
            return code;
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Same request and return rules as notificationSetOpen, sent to the click endpoint with the
     * same single campaign_id field: the status code, or 0 after an IOException.
     */
    public int notificationSetClick(String campaignId, String token, String push_id, String lang) {
        try {
            URL url = new URL(String.format(Locale.getDefault(), "%s%s", getURL_BASE3(), URL_NOTIFICATION_CLICK));
            HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());

            setConnection(connection, false, token, push_id, lang);
            connection.setRequestMethod("POST");

            HashMap params = new HashMap();
            params.put("campaign_id", campaignId);

            Log.e(TAG, url.toString());
            Log.e("PARAMS", params.toString());

            StringBuilder postData = new StringBuilder();
            for (Object o : params.entrySet()) {
                Map.Entry param = (Map.Entry) o;
                if (postData.length() != 0) postData.append('&');
                postData.append(URLEncoder.encode((String) param.getKey(), "UTF-8"));
                postData.append('=');
                postData.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            }

            byte[] postDataBytes = postData.toString().getBytes("UTF-8");

            OutputStream os = connection.getOutputStream();
            os.write(postDataBytes);

            int code = connection.getResponseCode();
            connection.disconnect();
            return code;
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Fetches the media endpoint for mediaId and returns the raw response body as a String inside
     * a ResponseObject, without SAX parsing and without a trace. After an IOException the
     * ResponseObject holds null, true and the exception message.
     */
    public ResponseObject getMediaUrl(int mediaId, String token, String push_id, String lang) {
        Writer writer;
        String charsetName;

        try {
            URL url = new URL(String.format(Locale.getDefault(), "%s%s", getURL_BASE3(), URL_GET_MEDIA));
            Log.e(TAG, url.toString());
            HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());

            setConnection(connection, false, token, push_id, lang);
            connection.setRequestMethod("GET");

            HashMap params = new HashMap();
            // The int id is converted to text before it goes into the map, giving media_id=42 in
            // the body for mediaId 42.
            params.put("media_id", String.valueOf(mediaId));

            StringBuilder postData = new StringBuilder();
            for (Object o : params.entrySet()) {
                Map.Entry param = (Map.Entry) o;
                if (postData.length() != 0) postData.append('&');
                postData.append(URLEncoder.encode((String) param.getKey(), "UTF-8"));
                postData.append('=');
                postData.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            }

            byte[] postDataBytes = postData.toString().getBytes("UTF-8");

            OutputStream os = connection.getOutputStream();
            os.write(postDataBytes);

            writer = new StringWriter();
            charsetName = StandardCharsets.UTF_8.name();
            // IOUtils.copy decodes the whole response stream as UTF-8 into the StringWriter; for
            // an HTTP error status getInputStream throws an IOException, which lands in the catch
            // below instead of returning the error page.
            IOUtils.copy(connection.getInputStream(), writer, charsetName);
            connection.disconnect();

            // The payload is the full body text; the third argument is the static message, which
            // this method neither reads from the reply nor updates.
            return new ResponseObject(writer.toString(), false, message);
        } catch (IOException e) {
            e.printStackTrace();
            return new ResponseObject(null, true, e.getMessage());
        }
    }

    /**
     * Loads the signed-in user's profile, stores its flags and values in default SharedPreferences
     * and returns a ResponseObject whose first argument is true only when both the server call and
     * the preference write succeed.
     */
    public ResponseObject getUser(String token, String push_id, String lang) {
        // Fetched through App.getContext before the request starts; that call must return a usable
        // Context, or this method fails before any network activity.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(App.getContext());

        try {
            // Each parsed call creates its own trace named server_connection; only the url
            // attribute added later tells the calls apart in the recorded data.
            Trace trace = FirebasePerformance.getInstance().newTrace("server_connection");
            trace.start();

            URL url = new URL(String.format(Locale.getDefault(), "%s%s", getURL_BASE3(), URL_GETUSER));
            Log.e(TAG, url.toString());
            HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());

            setConnection(connection, false, token, push_id, lang);
            // getUser writes no body, so the request carries only the headers set by
            // setConnection.
            connection.setRequestMethod("GET");

            // A new factory, parser and handler are created per call; the handler receives the SAX
            // callbacks and keeps the parsed fields for the getters read afterwards.
            SAXParserFactory pf = SAXParserFactory.newInstance();
            SAXParser parser = pf.newSAXParser();
            XMLReader xr = parser.getXMLReader();
            GetUserHandler userHandler = new GetUserHandler();
            xr.setContentHandler(userHandler);

            InputSource is = new InputSource(connection.getInputStream());
            // parse consumes the whole response; malformed XML throws SAXException, and an HTTP
            // error status makes getInputStream throw IOException before parsing starts, both
            // caught by the outer catch.
            xr.parse(is);

            // Copied into the static fields so getError and getMessage report this call,
            // overwriting whatever an earlier call through any instance left there.
            error = userHandler.getError();
            message = userHandler.getMessage();
            timeout = userHandler.getTimeout();

            Log.e("ERROR", ":" + error);
            Log.e("MESSAGE", ":" + message);
            Log.e("TIMEOUT", ":" + timeout);

            // Disconnect comes only after parse has read the full stream, since the handler needs
            // every element before its getters are valid.
            connection.disconnect();

            // Attributes are added before stop, which ends the trace; the error value is written
            // as the text true or false.
            trace.putAttribute("url", url.toString());
            trace.putAttribute("error", String.valueOf(error));
            trace.putAttribute("message", message);
            trace.putAttribute("timeout", timeout);

            trace.stop();

            // A server-reported error returns before the preferences are touched, so values stored
            // by an earlier successful load remain.
            if (error) {
                return new ResponseObject(false, error, message);
            } else {
                try {
                    // Each flag is stored as true only for the exact string 1, so 0, an empty
                    // string or true all store false. If a getter returns null, equals throws, the
                    // catch below returns a failed ResponseObject, and because apply is the last
                    // call in the chain nothing is written.
                    sp.edit()
                            .putBoolean("id_stealth", userHandler.getStealth().equals("1"))
                            .putBoolean("id_inTouch", userHandler.getMailing_accept().equals("1"))
                            .putBoolean("id_plus", userHandler.getPlus().equals("1"))
                            .putBoolean("id_all", userHandler.getAll().equals("1"))
                            .putString("id_mask", userHandler.getFace_mask())
                            .putString("id_points", userHandler.getPoints())
                            .apply();
                } catch (Exception e) {
                    // The shared error flag keeps the false value read from the reply; only this
                    // ResponseObject reports the failed preference write.
                    return new ResponseObject(false, true, e.getMessage());
                }

                // Success carries the server message, which may be set even when there is no
                // error.
                return new ResponseObject(true, false, message);
            }
        } catch (ParserConfigurationException | IOException | SAXException e) {
            // Parse, configuration and network failures return a failed ResponseObject with the
            // exception text and leave the shared error flag and message unchanged.
            return new ResponseObject(false, true, e.getMessage());
        }
    }

    /**
     * Fetches app-level data without user credentials: it passes isPublic true, a null token and
     * push id and the fixed language ca, so Authorization carries a value only when impersonation
     * is stored.
     */
    public ResponseObject getApp() {
        try {
            Trace trace = FirebasePerformance.getInstance().newTrace("server_connection");
            trace.start();

            URL url = new URL(String.format(Locale.getDefault(), "%s%s", getURL_BASE3(), URL_GET_APP));
            HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());

            // Like getUser, no body is written, so only the headers reach the server.
            setConnection(connection, true, null, null, "ca");
            connection.setRequestMethod("GET");

            SAXParserFactory pf = SAXParserFactory.newInstance();
            SAXParser parser = pf.newSAXParser();
            XMLReader xr = parser.getXMLReader();
            GetAppHandler getAppHandler = new GetAppHandler();
            xr.setContentHandler(getAppHandler);

            InputSource is = new InputSource(connection.getInputStream());
            xr.parse(is);

            // Even this credential-free call overwrites the shared error, message and timeout, so
            // a later getMessage on a user call's instance can return this reply's text.
            error = getAppHandler.getError();
            message = getAppHandler.getMessage();
            timeout = getAppHandler.getTimeout();

            Log.e("ERROR", ":" + error);
            Log.e("MESSAGE", ":" + message);
            Log.e("TIMEOUT", ":" + timeout);

            connection.disconnect();

            trace.putAttribute("url", url.toString());
            trace.putAttribute("error", String.valueOf(error));
            trace.putAttribute("message", message);
            trace.putAttribute("timeout", timeout);

            trace.stop();

            if (error) {
                return new ResponseObject(false, true, message);
            } else {
                // On success the handler's data becomes the payload with a null message; on a
                // server error the payload is false and the server message is returned.
                return new ResponseObject(getAppHandler.getData(), false, null);
            }
        } catch (ParserConfigurationException | IOException | SAXException e) {
            return new ResponseObject(false, true, e.getMessage());
        }
    }

    /**
     * Records a view of the news item id with a POST and returns the handler's data. Every
     * failure, server-reported or thrown, returns a ResponseObject whose payload is 0.
     */
    public ResponseObject addViewNews(String id, String token, String push_id, String lang) {
        try {
            Trace trace = FirebasePerformance.getInstance().newTrace("server_connection");
            trace.start();

            URL url = new URL(String.format(Locale.getDefault(), "%s%s", getURL_BASE2(), URL_NEWS_ADD_VIEW));
            HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());

            setConnection(connection, false, token, push_id, lang);
            // POST, with the single form field id built below.
            connection.setRequestMethod("POST");

            HashMap params = new HashMap();
            params.put("id", id);

            Log.e("PARAMS", params.toString());

            StringBuilder postData = new StringBuilder();
            for (Object o : params.entrySet()) {
                Map.Entry param = (Map.Entry) o;
                if (postData.length() != 0) postData.append('&');
                postData.append(URLEncoder.encode((String) param.getKey(), "UTF-8"));
                postData.append('=');
                postData.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            }

            byte[] postDataBytes = postData.toString().getBytes("UTF-8");

            OutputStream os = connection.getOutputStream();
            os.write(postDataBytes);

            // Parsing starts only after the body is written; getInputStream then sends the form
            // and waits for the reply.
            SAXParserFactory pf = SAXParserFactory.newInstance();
            SAXParser parser = pf.newSAXParser();
            XMLReader xr = parser.getXMLReader();
            AddViewHandler addViewHandler = new AddViewHandler();
            xr.setContentHandler(addViewHandler);

            InputSource is = new InputSource(connection.getInputStream());
            xr.parse(is);

            // The server outcome is copied to the shared fields before the trace is finalised, so
            // the trace records the same values callers see.
            error = addViewHandler.getError();
            message = addViewHandler.getMessage();
            timeout = addViewHandler.getTimeout();

            Log.e("ERROR", ":" + error);
            Log.e("MESSAGE", ":" + message);
            Log.e("TIMEOUT", ":" + timeout);

            connection.disconnect();

            trace.putAttribute("url", url.toString());
            trace.putAttribute("error", String.valueOf(error));
            trace.putAttribute("message", message);
            trace.putAttribute("timeout", timeout);

            trace.stop();

            if (error) {
                return new ResponseObject(0, true, message);
            } else {
                return new ResponseObject(addViewHandler.getData(), false, null);
            }
        } catch (ParserConfigurationException | IOException | SAXException e) {
            // A thrown exception, unlike a server error, leaves the shared error flag and message
            // as they were.
            return new ResponseObject(0, true, e.getMessage());
        }
    }

    /**
     * Loads the play modes for lang, which is sent both as the Lang header and as the lng form
     * field, and wraps the handler's list in ArrayPlayModesItems; any failure yields a null
     * payload with error true.
     */
    public ResponseObject getPlayModes(String token, String push_id, String lang) {
        try {
            Trace trace = FirebasePerformance.getInstance().newTrace("server_connection");
            trace.start();

            URL url = new URL(String.format(Locale.getDefault(), "%s%s", getURL_BASE2(), URL_GET_PLAYMODES));
            HttpURLConnection con = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            setConnection(con, false, token, push_id, lang);
            con.setRequestMethod("GET");

            HashMap params = new HashMap();
            // lng is the only form field; its value equals the Lang header because both come from
            // the lang argument.
            params.put("lng", lang);

            StringBuilder postData = new StringBuilder();
            for (Object o : params.entrySet()) {
                Map.Entry param = (Map.Entry) o;
                if (postData.length() != 0) postData.append('&');
                postData.append(URLEncoder.encode((String) param.getKey(), "UTF-8"));
                postData.append('=');
                postData.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            }
            byte[] postDataBytes = postData.toString().getBytes("UTF-8");
            OutputStream os = con.getOutputStream();
            os.write(postDataBytes);

            SAXParserFactory pf = SAXParserFactory.newInstance();
            SAXParser parser = pf.newSAXParser();
            XMLReader xr = parser.getXMLReader();
            GetPlayModesHandler getModesHandler = new GetPlayModesHandler();
            xr.setContentHandler(getModesHandler);

            InputSource is = new InputSource(con.getInputStream());
            xr.parse(is);


            error = getModesHandler.getError();
            message = getModesHandler.getMessage();
            timeout = getModesHandler.getTimeout();

            Log.e("ERROR", ":" + error);
            Log.e("MESSAGE", ":" + message);
            Log.e("TIMEOUT", ":" + timeout);

            con.disconnect();

            trace.putAttribute("url", url.toString());
            trace.putAttribute("error", String.valueOf(error));
            trace.putAttribute("message", message);
            trace.putAttribute("timeout", timeout);

            trace.stop();

            if (error) {
                return new ResponseObject(null, true, message);
            } else {
                // ArrayPlayModesItems is constructed only on success, so a failed call never
                // builds one from partial handler data.
                return new ResponseObject(new ArrayPlayModesItems(getModesHandler.getData()), false, null);
            }
        } catch (ParserConfigurationException | IOException | SAXException e) {
            // The catch returns the exception text but does not update the shared error or message
            // fields.
            return new ResponseObject(null, true, e.getMessage());
        }
    }

    /**
     * Returns the module list for lang, or null when the server flags an error or the request
     * throws. This and the list methods after it share one shape: build the URL, set headers,
     * write the form, parse with the endpoint's handler, copy error, message and timeout to the
     * shared fields, record the trace, then return the data or null.
     */
    public ArrayList<com.lorrolio.apps.igub2.objects.Module> getModules(String token, String push_id, String lang) {
        try {
            Trace trace = FirebasePerformance.getInstance().newTrace("server_connection");
            trace.start();

            URL url = new URL(String.format(Locale.getDefault(), "%s%s", getURL_BASE3(), URL_GETMODULES));

            Log.e(TAG, url.toString());

            HttpURLConnection con = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            setConnection(con, false, token, push_id, lang);
            con.setRequestMethod("GET");

            HashMap params = new HashMap();
            // The language goes in the lng field as well as in the Lang header.
            params.put("lng", lang);

            StringBuilder postData = new StringBuilder();
            for (Object o : params.entrySet()) {
                Map.Entry param = (Map.Entry) o;
                if (postData.length() != 0) postData.append('&');
                postData.append(URLEncoder.encode((String) param.getKey(), "UTF-8"));
                postData.append('=');
                postData.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            }
            byte[] postDataBytes = postData.toString().getBytes("UTF-8");
            OutputStream os = con.getOutputStream();
            os.write(postDataBytes);
            SAXParserFactory pf = SAXParserFactory.newInstance();
            SAXParser parser = pf.newSAXParser();

            XMLReader xr = parser.getXMLReader();
            GetModulesHandler ModulesHandler = new GetModulesHandler();
            xr.setContentHandler(ModulesHandler);

            // getInputStream sends the body written above and waits for the reply within the read
            // timeout.
            InputSource is = new InputSource(con.getInputStream());
            xr.parse(is);

            error = ModulesHandler.getError();
            message = ModulesHandler.getMessage();
            timeout = ModulesHandler.getTimeout();

            Log.e("ERROR", ":" + error);
            Log.e("MESSAGE", ":" + message);
            Log.e("TIMEOUT", ":" + timeout);

            // Disconnecting after parse is safe because the stream has already been fully
            // consumed.
            con.disconnect();

            trace.putAttribute("url", url.toString());
            trace.putAttribute("error", String.valueOf(error));
            trace.putAttribute("message", message);
            trace.putAttribute("timeout", timeout);

            trace.stop();

            // null means failure; the return value does not distinguish a server error from a
            // thrown exception, but getMessage holds the server's text only in the first case.
            return (error) ? (null) : (ModulesHandler.getData());
        } catch (ParserConfigurationException ex1) {
            Log.i("SAX XML", "sax parse error", ex1);
            error = true;
            return null;
        } catch (SAXException ex1) {
            Log.i("SAX XML", "sax error", ex1);
            error = true;
            return null;
        } catch (IOException ex1) {
            Log.i("SAX XML", "sax parse io error", ex1);
            error = true;
            return null;
        }
    }

    /**
     * Topics for moduleId, sent as module together with lng and parsed by GetTopicsHandler; the
     * same null-on-failure rule applies as in getModules.
     */
    public ArrayList<Topic> getTopics(String moduleId, String token, String push_id, String lang) {
        try {
            Trace trace = FirebasePerformance.getInstance().newTrace("server_connection");
            trace.start();

            URL url = new URL(String.format(Locale.getDefault(), "%s%s", getURL_BASE2(), URL_GET_TOPICS));
            HttpURLConnection con = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());

            setConnection(con, false, token, push_id, lang);
            con.setRequestMethod("GET");

            HashMap params = new HashMap();
            // Form keys are module and lng; their order in the body follows HashMap iteration, not
            // these puts.
            params.put("module", moduleId);
            params.put("lng", lang);

            Log.e("PARAMS", params.toString());

            StringBuilder postData = new StringBuilder();
            for (Object o : params.entrySet()) {
                Map.Entry param = (Map.Entry) o;
                if (postData.length() != 0) postData.append('&');
                postData.append(URLEncoder.encode((String) param.getKey(), "UTF-8"));
                postData.append('=');
                postData.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            }
            byte[] postDataBytes = postData.toString().getBytes("UTF-8");
            OutputStream os = con.getOutputStream();
            os.write(postDataBytes);
            SAXParserFactory pf = SAXParserFactory.newInstance();
            SAXParser parser = pf.newSAXParser();

            XMLReader xr = parser.getXMLReader();
            GetTopicsHandler TopicsHandler = new GetTopicsHandler();
            xr.setContentHandler(TopicsHandler);

            InputSource is = new InputSource(con.getInputStream());
            xr.parse(is);

            error = TopicsHandler.getError();
            message = TopicsHandler.getMessage();
            timeout = TopicsHandler.getTimeout();

            Log.e("ERROR", ":" + error);
            Log.e("MESSAGE", ":" + message);
            Log.e("TIMEOUT", ":" + timeout);

            con.disconnect();

            trace.putAttribute("url", url.toString());
            trace.putAttribute("error", String.valueOf(error));
            trace.putAttribute("message", message);
            trace.putAttribute("timeout", timeout);

            trace.stop();

            return (error) ? (null) : (TopicsHandler.getData());
        } catch (ParserConfigurationException ex1) {
            Log.i("SAX XML", "sax parse error", ex1);
            error = true;
            return null;
        } catch (SAXException ex1) {
            Log.i("SAX XML", "sax error", ex1);
            error = true;
            return null;
        } catch (IOException ex1) {
            Log.i("SAX XML", "sax parse io error", ex1);
            error = true;
            return null;
        }
    }

    /**
     * Same request as getTopics but sent to the topic_getTopicsPre endpoint and parsed by
     * GetTopicsPreHandler; both return ArrayList<Topic>.
     */
    public ArrayList<Topic> getTopicsPre(String moduleId, String token, String push_id, String lang) {
        try {
            Trace trace = FirebasePerformance.getInstance().newTrace("server_connection");
            trace.start();

            URL url = new URL(String.format(Locale.getDefault(), "%s%s", getURL_BASE2(), URL_GET_TOPICS_PRE));
            HttpURLConnection con = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());

            setConnection(con, false, token, push_id, lang);
            con.setRequestMethod("GET");

            HashMap params = new HashMap();
            params.put("module", moduleId);
            params.put("lng", lang);

            Log.e("PARAMS", params.toString());

            StringBuilder postData = new StringBuilder();
            for (Object o : params.entrySet()) {
                Map.Entry param = (Map.Entry) o;
                if (postData.length() != 0) postData.append('&');
                postData.append(URLEncoder.encode((String) param.getKey(), "UTF-8"));
                postData.append('=');
                postData.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            }
            byte[] postDataBytes = postData.toString().getBytes("UTF-8");
            OutputStream os = con.getOutputStream();
            os.write(postDataBytes);
            SAXParserFactory pf = SAXParserFactory.newInstance();
            SAXParser parser = pf.newSAXParser();

            XMLReader xr = parser.getXMLReader();
            GetTopicsPreHandler TopicsPreHandler = new GetTopicsPreHandler();
            xr.setContentHandler(TopicsPreHandler);

            InputSource is = new InputSource(con.getInputStream());
            xr.parse(is);

            error = TopicsPreHandler.getError();
            message = TopicsPreHandler.getMessage();
            timeout = TopicsPreHandler.getTimeout();

            Log.e("ERROR", ":" + error);
            Log.e("MESSAGE", ":" + message);
            Log.e("TIMEOUT", ":" + timeout);

            con.disconnect();

            trace.putAttribute("url", url.toString());
            trace.putAttribute("error", String.valueOf(error));
            trace.putAttribute("message", message);
            trace.putAttribute("timeout", timeout);

            trace.stop();

            return (error) ? (null) : (TopicsPreHandler.getData());
        } catch (ParserConfigurationException ex1) {
            Log.i("SAX XML", "sax parse error", ex1);
            error = true;
            return null;
        } catch (SAXException ex1) {
            Log.i("SAX XML", "sax error", ex1);
            error = true;
            return null;
        } catch (IOException ex1) {
            Log.i("SAX XML", "sax parse io error", ex1);
            error = true;
            return null;
        }
    }

    /**
     * Media files for the id passed as topicId, or null on a server error or exception; the full
     * URL is logged before connecting.
     */
    public ArrayList<MyMedia> getMedias(String topicId, String token, String push_id, String lang) {
        try {
            Trace trace = FirebasePerformance.getInstance().newTrace("server_connection");
            trace.start();

            // The URL text is kept in its own variable so the same string can be logged and then
            // turned into a URL.
            String uri = String.format(Locale.getDefault(), "%s%s", getURL_BASE3(), URL_GET_MEDIA_FILES);
            URL url = new URL(uri);
            Log.e(TAG, uri);
            HttpURLConnection con = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());

            setConnection(con, false, token, push_id, lang);
            con.setRequestMethod("GET");

            HashMap params = new HashMap();
            // The topicId argument is sent under the key module_id, the same key getMediasPre
            // uses.
            params.put("module_id", topicId);
            params.put("lng", lang);

            Log.e("PARAMS", params.toString());

            StringBuilder postData = new StringBuilder();
            for (Object o : params.entrySet()) {
                Map.Entry param = (Map.Entry) o;
                if (postData.length() != 0) postData.append('&');
                postData.append(URLEncoder.encode((String) param.getKey(), "UTF-8"));
                postData.append('=');
                postData.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            }
            byte[] postDataBytes = postData.toString().getBytes("UTF-8");
            OutputStream os = con.getOutputStream();
            os.write(postDataBytes);
            SAXParserFactory pf = SAXParserFactory.newInstance();
            SAXParser parser = pf.newSAXParser();

            XMLReader xr = parser.getXMLReader();
            // Parsed by GetMediasPreHandler, the same handler getMediasPre uses, so both endpoints
            // must reply in the format that handler reads.
            GetMediasPreHandler MediasPreHandler = new GetMediasPreHandler();
            xr.setContentHandler(MediasPreHandler);

            InputSource is = new InputSource(con.getInputStream());
            xr.parse(is);

            error = MediasPreHandler.getError();
            message = MediasPreHandler.getMessage();
            timeout = MediasPreHandler.getTimeout();

            Log.e("ERROR", ":" + error);
            Log.e("MESSAGE", ":" + message);
            Log.e("TIMEOUT", ":" + timeout);

            con.disconnect();

            trace.putAttribute("url", url.toString());
            trace.putAttribute("error", String.valueOf(error));
            trace.putAttribute("message", message);
            trace.putAttribute("timeout", timeout);

            trace.stop();

            return (error) ? (null) : (MediasPreHandler.getData());
        } catch (ParserConfigurationException ex1) {
            Log.i("SAX XML", "sax parse error", ex1);
            error = true;
            return null;
        } catch (SAXException ex1) {
            Log.i("SAX XML", "sax error", ex1);
            error = true;
            return null;
        } catch (IOException ex1) {
            Log.i("SAX XML", "sax parse io error", ex1);
            error = true;
            return null;
        }
    }

    /**
     * Same parameters, handler and null-on-failure rule as getMedias, sent to the
     * media_getMediaFilesPre endpoint.
     */
    public ArrayList<MyMedia> getMediasPre(String topicId, String token, String push_id, String lang) {
        try {
            Trace trace = FirebasePerformance.getInstance().newTrace("server_connection");
            trace.start();

            String uri = String.format(Locale.getDefault(), "%s%s", getURL_BASE3(), URL_GET_MEDIA_FILES_PRE);
            URL url = new URL(uri);
            Log.e(TAG, uri);
            HttpURLConnection con = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());

            setConnection(con, false, token, push_id, lang);
            con.setRequestMethod("GET");

            HashMap params = new HashMap();
            params.put("module_id", topicId);
            params.put("lng", lang);

            Log.e("PARAMS", params.toString());

            StringBuilder postData = new StringBuilder();
            for (Object o : params.entrySet()) {
                Map.Entry param = (Map.Entry) o;
                if (postData.length() != 0) postData.append('&');
                postData.append(URLEncoder.encode((String) param.getKey(), "UTF-8"));
                postData.append('=');
                postData.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            }
            byte[] postDataBytes = postData.toString().getBytes("UTF-8");
            OutputStream os = con.getOutputStream();
            os.write(postDataBytes);
            SAXParserFactory pf = SAXParserFactory.newInstance();
            SAXParser parser = pf.newSAXParser();

            XMLReader xr = parser.getXMLReader();
            GetMediasPreHandler MediasPreHandler = new GetMediasPreHandler();
            xr.setContentHandler(MediasPreHandler);

            InputSource is = new InputSource(con.getInputStream());
            xr.parse(is);

            error = MediasPreHandler.getError();
            message = MediasPreHandler.getMessage();
            timeout = MediasPreHandler.getTimeout();

            Log.e("ERROR", ":" + error);
            Log.e("MESSAGE", ":" + message);
            Log.e("TIMEOUT", ":" + timeout);

            con.disconnect();

            trace.putAttribute("url", url.toString());
            trace.putAttribute("error", String.valueOf(error));
            trace.putAttribute("message", message);
            trace.putAttribute("timeout", timeout);

            trace.stop();

            return (error) ? (null) : (MediasPreHandler.getData());
        } catch (ParserConfigurationException ex1) {
            Log.i("SAX XML", "sax parse error", ex1);
            error = true;
            return null;
        } catch (SAXException ex1) {
            Log.i("SAX XML", "sax error", ex1);
            error = true;
            return null;
        } catch (IOException ex1) {
            Log.i("SAX XML", "sax parse io error", ex1);
            error = true;
            return null;
        }
    }

    /**
     * Payment list for the user, or null on a server error or an exception, parsed by
     * GetPaymentsHandler.
     */
    public ArrayList<Payment> getPayments(String token, String push_id, String lang) {
        try {
            Trace trace = FirebasePerformance.getInstance().newTrace("server_connection");
            trace.start();

            URL url = new URL(String.format(Locale.getDefault(), "%s%s", getURL_BASE3(), URL_GET_PAYMENTS));
            HttpURLConnection con = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());

            setConnection(con, false, token, push_id, lang);
            con.setRequestMethod("GET");

            HashMap params = new HashMap();
            params.put("lng", lang);

            StringBuilder postData = new StringBuilder();
            for (Object o : params.entrySet()) {
                Map.Entry param = (Map.Entry) o;
                if (postData.length() != 0) postData.append('&');
                postData.append(URLEncoder.encode((String) param.getKey(), "UTF-8"));
                postData.append('=');
                postData.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            }
            byte[] postDataBytes = postData.toString().getBytes("UTF-8");
            OutputStream os = con.getOutputStream();
            os.write(postDataBytes);
            SAXParserFactory pf = SAXParserFactory.newInstance();
            SAXParser parser = pf.newSAXParser();
            XMLReader xr = parser.getXMLReader();
            GetPaymentsHandler getPaymentHandler = new GetPaymentsHandler();
            xr.setContentHandler(getPaymentHandler);

            InputSource is = new InputSource(con.getInputStream());
            xr.parse(is);

            error = getPaymentHandler.getError();
            message = getPaymentHandler.getMessage();
            timeout = getPaymentHandler.getTimeout();

            Log.e("ERROR", ":" + error);
            Log.e("MESSAGE", ":" + message);
            Log.e("TIMEOUT", ":" + timeout);

            con.disconnect();

            trace.putAttribute("url", url.toString());
            trace.putAttribute("error", String.valueOf(error));
            trace.putAttribute("message", message);
            trace.putAttribute("timeout", timeout);

            trace.stop();

            // A server error returns null after the shared error flag has been set to true from
            // the reply.
            return (error) ? (null) : (getPaymentHandler.getData());
        } catch (ParserConfigurationException ex1) {
            Log.i("SAX XML", "sax parse error", ex1);
            return null;
        } catch (SAXException ex1) {
            Log.i("SAX XML", "sax error", ex1);
            return null;
        } catch (IOException ex1) {
            Log.i("SAX XML", "sax parse io error", ex1);
            return null;
        }
    }

    /**
     * The news list, parsed by GetNewsHandler, or null when the server reports an error or the
     * request fails.
     */
    public ArrayList<New> getNews(String token, String push_id, String lang) {
        try {
            Trace trace = FirebasePerformance.getInstance().newTrace("server_connection");
            trace.start();

            // News comes from the WebService2 base, with lng as the only form field and the same
            // value in the Lang header.
            URL url = new URL(String.format(Locale.getDefault(), "%s%s", getURL_BASE2(), URL_GET_NEWS));
            HttpURLConnection con = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());

            setConnection(con, false, token, push_id, lang);
            con.setRequestMethod("GET");

            HashMap params = new HashMap();
            params.put("lng", lang);

            StringBuilder postData = new StringBuilder();
            for (Object o : params.entrySet()) {
                Map.Entry param = (Map.Entry) o;
                if (postData.length() != 0) postData.append('&');
                postData.append(URLEncoder.encode((String) param.getKey(), "UTF-8"));
                postData.append('=');
                postData.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            }
            byte[] postDataBytes = postData.toString().getBytes("UTF-8");
            OutputStream os = con.getOutputStream();
            os.write(postDataBytes);
            SAXParserFactory pf = SAXParserFactory.newInstance();
            SAXParser parser = pf.newSAXParser();
            XMLReader xr = parser.getXMLReader();
            GetNewsHandler getNewsHandler = new GetNewsHandler();
            xr.setContentHandler(getNewsHandler);

            InputSource is = new InputSource(con.getInputStream());
            xr.parse(is);

            error = getNewsHandler.getError();
            message = getNewsHandler.getMessage();
            timeout = getNewsHandler.getTimeout();

            Log.e("ERROR", ":" + error);
            Log.e("MESSAGE", ":" + message);
            Log.e("TIMEOUT", ":" + timeout);

            con.disconnect();

            trace.putAttribute("url", url.toString());
            trace.putAttribute("error", String.valueOf(error));
            trace.putAttribute("message", message);
            trace.putAttribute("timeout", timeout);

            trace.stop();

            // null on a server error; the message the server sent is then available through
            // getMessage.
            return (error) ? (null) : (getNewsHandler.getData());
        } catch (ParserConfigurationException ex1) {
            Log.i("SAX XML", "sax parse error", ex1);
            error = true;
            return null;
        } catch (SAXException ex1) {
            Log.i("SAX XML", "sax error", ex1);
            error = true;
            return null;
        } catch (IOException ex1) {
            Log.i("SAX XML", "sax parse io error", ex1);
            error = true;
            return null;
        }
    }

    /**
     * The user's push history, parsed by GetPushsHandler, or null when the server reports an error
     * or the request fails.
     */
    public ArrayList<Push> getPushs(String token, String push_id, String lang) {
        try {
            Trace trace = FirebasePerformance.getInstance().newTrace("server_connection");
            trace.start();

            // Pushes are read from the WebService3 base, with lng as the only form field.
            URL url = new URL(String.format(Locale.getDefault(), "%s%s", getURL_BASE3(), URL_GET_PUSHS));
            HttpURLConnection con = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());

            setConnection(con, false, token, push_id, lang);
            con.setRequestMethod("GET");

            HashMap params = new HashMap();
            params.put("lng", lang);

            StringBuilder postData = new StringBuilder();
            for (Object o : params.entrySet()) {
                Map.Entry param = (Map.Entry) o;
                if (postData.length() != 0) postData.append('&');
                postData.append(URLEncoder.encode((String) param.getKey(), "UTF-8"));
                postData.append('=');
                postData.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            }
            byte[] postDataBytes = postData.toString().getBytes("UTF-8");
            OutputStream os = con.getOutputStream();
            os.write(postDataBytes);
            SAXParserFactory pf = SAXParserFactory.newInstance();
            SAXParser parser = pf.newSAXParser();
            XMLReader xr = parser.getXMLReader();
            GetPushsHandler getPushsHandler = new GetPushsHandler();
            xr.setContentHandler(getPushsHandler);

            InputSource is = new InputSource(con.getInputStream());
            xr.parse(is);

            error = getPushsHandler.getError();
            message = getPushsHandler.getMessage();
            timeout = getPushsHandler.getTimeout();

            Log.e("ERROR", ":" + error);
            Log.e("MESSAGE", ":" + message);
            Log.e("TIMEOUT", ":" + timeout);

            con.disconnect();

            trace.putAttribute("url", url.toString());
            trace.putAttribute("error", String.valueOf(error));
            trace.putAttribute("message", message);
            trace.putAttribute("timeout", timeout);

            trace.stop();

            // A null return after a server error comes with error true and the server's message in
            // the shared fields.
            return (error) ? (null) : (getPushsHandler.getData());
        } catch (ParserConfigurationException ex1) {
            Log.i("SAX XML", "sax parse error", ex1);
            error = true;
            return null;
        } catch (SAXException ex1) {
            Log.i("SAX XML", "sax error", ex1);
            error = true;
            return null;
        } catch (IOException ex1) {
            Log.i("SAX XML", "sax parse io error", ex1);
            error = true;
            return null;
        }
    }

    /**
     * Tests parsed by GetTestsHandler for lang, or null on a server error or exception; the URL
     * and parameters are logged under the class tag before the body is sent.
     */
    public ArrayList<Test> getTests(String token, String push_id, String lang) {
        try {
            Trace trace = FirebasePerformance.getInstance().newTrace("server_connection");
            trace.start();

            URL url = new URL(String.format(Locale.getDefault(), "%s%s", getURL_BASE2(), URL_GET_TESTS));
            HttpURLConnection con = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());

            setConnection(con, false, token, push_id, lang);
            con.setRequestMethod("GET");

            HashMap params = new HashMap();
            params.put("lng", lang);

            Log.e(TAG, url.toString());
            Log.e(TAG, params.toString());

            StringBuilder postData = new StringBuilder();
            for (Object o : params.entrySet()) {
                Map.Entry param = (Map.Entry) o;
                if (postData.length() != 0) postData.append('&');
                postData.append(URLEncoder.encode((String) param.getKey(), "UTF-8"));
                postData.append('=');
                postData.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            }
            byte[] postDataBytes = postData.toString().getBytes("UTF-8");
            OutputStream os = con.getOutputStream();
            os.write(postDataBytes);
            SAXParserFactory pf = SAXParserFactory.newInstance();
            SAXParser parser = pf.newSAXParser();
            XMLReader xr = parser.getXMLReader();
            GetTestsHandler getTestsHandler = new GetTestsHandler();
            xr.setContentHandler(getTestsHandler);

            InputSource is = new InputSource(con.getInputStream());
            xr.parse(is);

            error = getTestsHandler.getError();
            message = getTestsHandler.getMessage();
            timeout = getTestsHandler.getTimeout();

            Log.e("ERROR", ":" + error);
            Log.e("MESSAGE", ":" + message);
            Log.e("TIMEOUT", ":" + timeout);

            con.disconnect();

            trace.putAttribute("url", url.toString());
            trace.putAttribute("error", String.valueOf(error));
            trace.putAttribute("message", message);
            trace.putAttribute("timeout", timeout);

            trace.stop();

            // The list is returned as the handler built it; the catches below set the shared error
            // flag before returning null.
            return (error) ? (null) : (getTestsHandler.getData());
        } catch (ParserConfigurationException ex1) {
            Log.i("SAX XML", "sax parse error", ex1);
            error = true;
            return null;
        } catch (SAXException ex1) {
            Log.i("SAX XML", "sax error", ex1);
            error = true;
            return null;
        } catch (IOException ex1) {
            Log.i("SAX XML", "sax parse io error", ex1);
            error = true;
            return null;
        }
    }

    /**
     * Single test identified by testId, sent as id together with lng, parsed by GetTestHandler
     * into one Test; null on failure.
     */
    public Test getTest(String testId, String token, String push_id, String lang) {
        try {
            Trace trace = FirebasePerformance.getInstance().newTrace("server_connection");
            trace.start();

            URL url = new URL(String.format(Locale.getDefault(), "%s%s", getURL_BASE2(), URL_GET_TEST));
            HttpURLConnection con = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());

            setConnection(con, false, token, push_id, lang);
            con.setRequestMethod("GET");

            HashMap params = new HashMap();
            // A null testId is sent as id=null, because the body loop passes values through
            // String.valueOf.
            params.put("id", testId);
            params.put("lng", lang);

            Log.e("PARAMS", params.toString());

            StringBuilder postData = new StringBuilder();
            for (Object o : params.entrySet()) {
                Map.Entry param = (Map.Entry) o;
                if (postData.length() != 0) postData.append('&');
                postData.append(URLEncoder.encode((String) param.getKey(), "UTF-8"));
                postData.append('=');
                postData.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            }
            byte[] postDataBytes = postData.toString().getBytes("UTF-8");
            OutputStream os = con.getOutputStream();
            os.write(postDataBytes);
            SAXParserFactory pf = SAXParserFactory.newInstance();
            SAXParser parser = pf.newSAXParser();
            XMLReader xr = parser.getXMLReader();
            GetTestHandler getTestHandler = new GetTestHandler();
            xr.setContentHandler(getTestHandler);

            InputSource is = new InputSource(con.getInputStream());
            xr.parse(is);

            error = getTestHandler.getError();
            message = getTestHandler.getMessage();
            timeout = getTestHandler.getTimeout();

            Log.e("ERROR", ":" + error);
            Log.e("MESSAGE", ":" + message);
            Log.e("TIMEOUT", ":" + timeout);

            con.disconnect();

            trace.putAttribute("url", url.toString());
            trace.putAttribute("error", String.valueOf(error));
            trace.putAttribute("message", message);
            trace.putAttribute("timeout", timeout);

            trace.stop();

            // Returns the handler's Test only when the reply carried no error flag.
            return (error) ? (null) : (getTestHandler.getData());
        } catch (ParserConfigurationException ex1) {
            Log.i("SAX XML", "sax parse error", ex1);
            error = true;
            return null;
        } catch (SAXException ex1) {
            Log.i("SAX XML", "sax error", ex1);
            error = true;
            return null;
        } catch (IOException ex1) {
            Log.i("SAX XML", "sax parse io error", ex1);
            error = true;
            return null;
        }
    }

    /**
     * Classification entries for module and interval, parsed by GetRankHandler into an ArrayList
     * of Classification, or null on a server error or exception.
     */
    public ArrayList<Classification> getClassificationByModuleInterval(String module, String interval, String token, String push_id, String lang) {
        try {
            Trace trace = FirebasePerformance.getInstance().newTrace("server_connection");
            trace.start();

            // Both arguments are logged before the trace-wrapped request is built, under their own
            // tags rather than the class tag.
            Log.e("module", module);
            Log.e("interval", interval);

            URL url = new URL(String.format(Locale.getDefault(), "%s%s", getURL_BASE2(), URL_GETCLASSIFICATION_BY_MODULE_INTERVAL));
            HttpURLConnection con = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());

            setConnection(con, false, token, push_id, lang);
            con.setRequestMethod("GET");

            HashMap params = new HashMap();
            params.put("module", module);
            // Only module and interval go in the form; the language reaches the server only
            // through the Lang header set from lang.
            params.put("interval", interval);

            Log.e("PARAMS", params.toString());

            StringBuilder postData = new StringBuilder();
            for (Object o : params.entrySet()) {
                Map.Entry param = (Map.Entry) o;
                if (postData.length() != 0) postData.append('&');
                postData.append(URLEncoder.encode((String) param.getKey(), "UTF-8"));
                postData.append('=');
                postData.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            }
            byte[] postDataBytes = postData.toString().getBytes("UTF-8");
            OutputStream os = con.getOutputStream();
            os.write(postDataBytes);
            SAXParserFactory pf = SAXParserFactory.newInstance();
            SAXParser parser = pf.newSAXParser();
            XMLReader xr = parser.getXMLReader();
            // GetRankHandler is the handler for this endpoint; its getData supplies the
            // Classification list returned below.
            GetRankHandler getClassificationsHandler = new GetRankHandler();
            xr.setContentHandler(getClassificationsHandler);

            InputSource is = new InputSource(con.getInputStream());
            xr.parse(is);

            error = getClassificationsHandler.getError();
            message = getClassificationsHandler.getMessage();
            timeout = getClassificationsHandler.getTimeout();

            Log.e("ERROR", ":" + error);
            Log.e("MESSAGE", ":" + message);
            Log.e("TIMEOUT", ":" + timeout);

            con.disconnect();

            trace.putAttribute("url", url.toString());
            trace.putAttribute("error", String.valueOf(error));
            trace.putAttribute("message", message);
            trace.putAttribute("timeout", timeout);

            trace.stop();

            // The shared fields are set before this return, so getError and getMessage describe
            // this call when the result is null from a server error.
            return (error) ? (null) : (getClassificationsHandler.getData());
        } catch (ParserConfigurationException ex1) {
            Log.i("SAX XML", "sax parse error", ex1);
            error = true;
            return null;
        } catch (SAXException ex1) {
            Log.i("SAX XML", "sax error", ex1);
            error = true;
            return null;
        } catch (IOException ex1) {
            Log.i("SAX XML", "sax parse io error", ex1);
            error = true;
            return null;
        }
    }

    /**
     * Asks the server to build a test from topics, playMode and numberOfQuestions and returns the
     * parsed Test, or null on failure; all arguments are Strings sent as given, with no checks
     * here.
     */
    public Test generateTest(String topics,
                             String playMode,
                             String numberOfQuestions,
                             String lng,
                             String token,
                             String push_id) {
        try {
            Trace trace = FirebasePerformance.getInstance().newTrace("server_connection");
            trace.start();

            URL url = new URL(String.format(Locale.getDefault(), "%s%s", getURL_BASE2(), URL_GENERATE_TEST));
            HttpURLConnection con = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());

            setConnection(con, false, token, push_id, lng);
            con.setRequestMethod("GET");

            HashMap params = new HashMap();
            // Form keys are topicid, playmodeid, lng and number_of_questions; lng also sets the
            // Lang header, since it is passed to setConnection as the language.
            params.put("topicid", topics);
            params.put("playmodeid", playMode);
            params.put("lng", lng);
            params.put("number_of_questions", numberOfQuestions);

            Log.e("URL", url.toString());
            Log.e("PARAMS", params.toString());

            StringBuilder postData = new StringBuilder();
            for (Object o : params.entrySet()) {
                Map.Entry param = (Map.Entry) o;
                if (postData.length() != 0) postData.append('&');
                postData.append(URLEncoder.encode((String) param.getKey(), "UTF-8"));
                postData.append('=');
                postData.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            }
            byte[] postDataBytes = postData.toString().getBytes("UTF-8");
            OutputStream os = con.getOutputStream();
            os.write(postDataBytes);
            SAXParserFactory pf = SAXParserFactory.newInstance();
            SAXParser parser = pf.newSAXParser();
            XMLReader xr = parser.getXMLReader();
            GenerateTestHandler generateTestHandler = new GenerateTestHandler();
            xr.setContentHandler(generateTestHandler);

            InputSource is = new InputSource(con.getInputStream());
            xr.parse(is);

            error = generateTestHandler.getError();
            message = generateTestHandler.getMessage();
            timeout = generateTestHandler.getTimeout();

            Log.e("ERROR", ":" + error);
            Log.e("MESSAGE", ":" + message);
            Log.e("TIMEOUT", ":" + timeout);

            con.disconnect();

            trace.putAttribute("url", url.toString());
            trace.putAttribute("error", String.valueOf(error));
            trace.putAttribute("message", message);
            trace.putAttribute("timeout", timeout);

            trace.stop();

            // null after a server error or any caught exception; in both cases the shared error
            // flag is true.
            return (error) ? (null) : (generateTestHandler.getData());
        } catch (ParserConfigurationException ex1) {
            Log.i("SAX XML", "sax parse error", ex1);
            error = true;
            return null;
        } catch (SAXException ex1) {
            Log.i("SAX XML", "sax error", ex1);
            error = true;
            return null;
        } catch (IOException ex1) {
            Log.i("SAX XML", "sax parse io error", ex1);
            error = true;
            return null;
        }
    }

    /**
     * Requests a repeat of the test testid and parses the reply with GenerateTestHandler, the same
     * handler generateTest uses, so both return a Test in that format; null on failure.
     */
    public Test repeatTest(String testid, String lng, String token, String push_id) {
        try {
            Trace trace = FirebasePerformance.getInstance().newTrace("server_connection");
            trace.start();

            URL url = new URL(String.format(Locale.getDefault(), "%s%s", getURL_BASE2(), URL_REPEAT_TEST));
            HttpURLConnection con = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());

            setConnection(con, false, token, push_id, lng);
            con.setRequestMethod("GET");

            HashMap params = new HashMap();
            params.put("testid", testid);
            // Form keys are testid and lng; the token and push id travel only as headers.
            params.put("lng", lng);

            Log.e("URL", url.toString());
            Log.e("PARAMS", params.toString());

            StringBuilder postData = new StringBuilder();
            for (Object o : params.entrySet()) {
                Map.Entry param = (Map.Entry) o;
                if (postData.length() != 0) postData.append('&');
                postData.append(URLEncoder.encode((String) param.getKey(), "UTF-8"));
                postData.append('=');
                postData.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            }

            byte[] postDataBytes = postData.toString().getBytes("UTF-8");
            OutputStream os = con.getOutputStream();
            os.write(postDataBytes);
            SAXParserFactory pf = SAXParserFactory.newInstance();
            SAXParser parser = pf.newSAXParser();
            XMLReader xr = parser.getXMLReader();
            GenerateTestHandler generateTestHandler = new GenerateTestHandler();
            xr.setContentHandler(generateTestHandler);

            InputSource is = new InputSource(con.getInputStream());
            xr.parse(is);

            error = generateTestHandler.getError();
            message = generateTestHandler.getMessage();
            timeout = generateTestHandler.getTimeout();

            Log.e("ERROR", ":" + error);
            Log.e("MESSAGE", ":" + message);
            Log.e("TIMEOUT", ":" + timeout);

            con.disconnect();

            trace.putAttribute("url", url.toString());
            trace.putAttribute("error", String.valueOf(error));
            trace.putAttribute("message", message);
            trace.putAttribute("timeout", timeout);

            trace.stop();

            // Same result rule as generateTest: the handler's Test only when the reply carried no
            // error.
            return (error) ? (null) : (generateTestHandler.getData());
        } catch (ParserConfigurationException ex1) {
            Log.i("SAX XML", "sax parse error", ex1);
            error = true;
            return null;
        } catch (SAXException ex1) {
            Log.i("SAX XML", "sax error", ex1);
            error = true;
            return null;
        } catch (IOException ex1) {
            Log.i("SAX XML", "sax parse io error", ex1);
            error = true;
            return null;
        }
    }

    /**
     * Submits a finished test as eight form fields and returns the Results parsed by
     * SetTestHandler, or null when the server reports an error or the request throws.
     */
    public Results setTest(String moduleid,
                           String topicid,
                           String playmodeid,
                           String number_of_questions,
                           String total_time,
                           String spent_time,
                           String questions,
                           String lng,
                           String token,
                           String push_id) {
        try {
            Trace trace = FirebasePerformance.getInstance().newTrace("server_connection");
            trace.start();

            URL url = new URL(String.format(Locale.getDefault(), "%s%s", getURL_BASE2(), URL_SETTEST3));
            HttpURLConnection con = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());

            setConnection(con, false, token, push_id, lng);
            // Sent as POST; every argument except token and push_id becomes a form field.
            con.setRequestMethod("POST");

            HashMap params = new HashMap();
            params.put("moduleid", moduleid);
            params.put("topicid", topicid);
            params.put("playmodeid", playmodeid);
            params.put("number_of_questions", number_of_questions);
            params.put("total_time", total_time);
            params.put("spent_time", spent_time);
            // questions travels as one field and is URL-encoded with the rest, so characters such
            // as & or = inside it arrive escaped instead of splitting the form.
            params.put("questions", questions);
            params.put("lng", lng);

            Log.e("XML", params.toString());

            StringBuilder postData = new StringBuilder();
            for (Object o : params.entrySet()) {
                Map.Entry param = (Map.Entry) o;
                if (postData.length() != 0) postData.append('&');
                postData.append(URLEncoder.encode((String) param.getKey(), "UTF-8"));
                postData.append('=');
                postData.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            }
            byte[] postDataBytes = postData.toString().getBytes("UTF-8");
            OutputStream os = con.getOutputStream();
            os.write(postDataBytes);
            SAXParserFactory pf = SAXParserFactory.newInstance();
            SAXParser parser = pf.newSAXParser();

            XMLReader xr = parser.getXMLReader();
            SetTestHandler setTestHandler = new SetTestHandler();
            xr.setContentHandler(setTestHandler);

            InputSource is = new InputSource(con.getInputStream());
            xr.parse(is);

            // The shared fields are updated from SetTestHandler, so a caller that gets null can
            // read the server's reason through getMessage.
            error = setTestHandler.getError();
            message = setTestHandler.getMessage();
            timeout = setTestHandler.getTimeout();

            Log.e("ERROR", ":" + error);
            Log.e("MESSAGE", ":" + message);
            Log.e("TIMEOUT", ":" + timeout);

            con.disconnect();

            trace.putAttribute("url", url.toString());
            trace.putAttribute("error", String.valueOf(error));
            trace.putAttribute("message", message);
            trace.putAttribute("timeout", timeout);

            trace.stop();

            return (error) ? (null) : (setTestHandler.getData());
        } catch (ParserConfigurationException ex1) {
            Log.i("SAX XML", "sax parse error", ex1);
            error = true;
            return null;
        } catch (SAXException ex1) {
            Log.i("SAX XML", "sax error", ex1);
            error = true;
            return null;
        } catch (IOException ex1) {
            Log.i("SAX XML", "sax parse io error", ex1);
            error = true;
            return null;
        }
    }

    /**
     * Sends the stealth mode value and returns true only when the server reports no error and the
     * handler's data is true; exceptions return false and set the shared error flag.
     */
    public boolean setStealthMode(String mode, String token, String push_id, String lng) {
        try {
            Trace trace = FirebasePerformance.getInstance().newTrace("server_connection");
            trace.start();

            String uri = String.format(Locale.getDefault(), "%s%s", getURL_BASE3(), URL_SETSTEALTH);
            URL url = new URL(uri);
            Log.e(TAG, uri);
            HttpURLConnection con = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());

            setConnection(con, false, token, push_id, lng);
            con.setRequestMethod("POST");

            HashMap params = new HashMap();
            // mode is the only form field; a null mode is sent as the text null.
            params.put("mode", mode);
            Log.e(TAG, params.toString());

            StringBuilder postData = new StringBuilder();
            for (Object o : params.entrySet()) {
                Map.Entry param = (Map.Entry) o;
                if (postData.length() != 0) postData.append('&');
                postData.append(URLEncoder.encode((String) param.getKey(), "UTF-8"));
                postData.append('=');
                postData.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            }
            byte[] postDataBytes = postData.toString().getBytes("UTF-8");

            OutputStream os = con.getOutputStream();
            os.write(postDataBytes);
            SAXParserFactory pf = SAXParserFactory.newInstance();
            SAXParser parser = pf.newSAXParser();

            XMLReader xr = parser.getXMLReader();
            SetStealthModeHandler setStealthHandler = new SetStealthModeHandler();
            xr.setContentHandler(setStealthHandler);

            InputSource is = new InputSource(con.getInputStream());
            xr.parse(is);

            // Error, message and timeout come from SetStealthModeHandler and replace the previous
            // call's values in the shared fields.
            error = setStealthHandler.getError();
            message = setStealthHandler.getMessage();
            timeout = setStealthHandler.getTimeout();

            Log.e("ERROR", ":" + error);
            Log.e("MESSAGE", ":" + message);
            Log.e("TIMEOUT", ":" + timeout);

            con.disconnect();

            trace.putAttribute("url", url.toString());
            trace.putAttribute("error", String.valueOf(error));
            trace.putAttribute("message", message);
            trace.putAttribute("timeout", timeout);

            trace.stop();

            // The && short-circuits, so getData is read only after an error-free reply.
            return (!error) && setStealthHandler.getData();
        } catch (ParserConfigurationException ex1) {
            Log.i("SAX XML", "sax parse error", ex1);
            error = true;
            return false;
        } catch (SAXException ex1) {
            Log.i("SAX XML", "sax error", ex1);
            error = true;
            return false;
        } catch (IOException ex1) {
            Log.i("SAX XML", "sax parse io error", ex1);
            error = true;
            return false;
        }
    }

    /**
     * Same contract as setStealthMode for the mailing mode: true only for an error-free reply
     * whose data is true, false on any failure.
     */
    public boolean setMailingMode(String mode, String token, String push_id, String lng) {
        try {
            Trace trace = FirebasePerformance.getInstance().newTrace("server_connection");
            trace.start();

            URL url = new URL(String.format(Locale.getDefault(), "%s%s", getURL_BASE3(), URL_SETMAILING));
            HttpURLConnection con = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());

            setConnection(con, false, token, push_id, lng);
            con.setRequestMethod("POST");

            HashMap params = new HashMap();
            // The form carries only mode; token, push id and language go as headers.
            params.put("mode", mode);
            Log.e(TAG, params.toString());
            StringBuilder postData = new StringBuilder();
            for (Object o : params.entrySet()) {
                Map.Entry param = (Map.Entry) o;
                if (postData.length() != 0) postData.append('&');
                postData.append(URLEncoder.encode((String) param.getKey(), "UTF-8"));
                postData.append('=');
                postData.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            }
            byte[] postDataBytes = postData.toString().getBytes("UTF-8");
            OutputStream os = con.getOutputStream();
            os.write(postDataBytes);
            SAXParserFactory pf = SAXParserFactory.newInstance();
            SAXParser parser = pf.newSAXParser();
            XMLReader xr = parser.getXMLReader();
            SetMailingHandler setModeHandler = new SetMailingHandler();
            xr.setContentHandler(setModeHandler);

            InputSource is = new InputSource(con.getInputStream());
            xr.parse(is);

            error = setModeHandler.getError();
            message = setModeHandler.getMessage();
            timeout = setModeHandler.getTimeout();

            Log.e("ERROR", ":" + error);
            Log.e("MESSAGE", ":" + message);
            Log.e("TIMEOUT", ":" + timeout);

            con.disconnect();

            trace.putAttribute("url", url.toString());
            trace.putAttribute("error", String.valueOf(error));
            trace.putAttribute("message", message);
            trace.putAttribute("timeout", timeout);

            trace.stop();

            // false can mean a server error, a reply whose data is false, or an exception;
            // getError is true in the first and last cases.
            return (!error) && setModeHandler.getData();
        } catch (ParserConfigurationException ex1) {
            Log.i("SAX XML", "sax parse error", ex1);
            error = true;
            return false;
        } catch (SAXException ex1) {
            Log.i("SAX XML", "sax error", ex1);
            error = true;
            return false;
        } catch (IOException ex1) {
            Log.i("SAX XML", "sax parse io error", ex1);
            error = true;
            return false;
        }
    }

    /**
     * Sends the alias as given and returns true only for an error-free reply whose handler data is
     * true.
     */
    public boolean setAlias(String alias, String token, String push_id, String lng) {
        try {
            Trace trace = FirebasePerformance.getInstance().newTrace("server_connection");
            trace.start();

            URL url = new URL(String.format(Locale.getDefault(), "%s%s", getURL_BASE3(), URL_SETALIAS));
            HttpURLConnection con = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());

            setConnection(con, false, token, push_id, lng);
            con.setRequestMethod("POST");

            HashMap params = new HashMap();
            // URLEncoder escapes spaces and symbols, so the alias "my alias" is sent as
            // alias=my+alias.
            params.put("alias", alias);
            Log.e(TAG, params.toString());

            StringBuilder postData = new StringBuilder();
            for (Object o : params.entrySet()) {
                Map.Entry param = (Map.Entry) o;
                if (postData.length() != 0) postData.append('&');
                postData.append(URLEncoder.encode((String) param.getKey(), "UTF-8"));
                postData.append('=');
                postData.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            }
            byte[] postDataBytes = postData.toString().getBytes("UTF-8");
            OutputStream os = con.getOutputStream();
            os.write(postDataBytes);
            SAXParserFactory pf = SAXParserFactory.newInstance();
            SAXParser parser = pf.newSAXParser();
            XMLReader xr = parser.getXMLReader();
            SetAliasHandler setAliasHandler = new SetAliasHandler();
            xr.setContentHandler(setAliasHandler);

            InputSource is = new InputSource(con.getInputStream());
            xr.parse(is);

            error = setAliasHandler.getError();
            message = setAliasHandler.getMessage();
            timeout = setAliasHandler.getTimeout();

            Log.e("ERROR", ":" + error);
            Log.e("MESSAGE", ":" + message);
            Log.e("TIMEOUT", ":" + timeout);

            con.disconnect();

            trace.putAttribute("url", url.toString());
            trace.putAttribute("error", String.valueOf(error));
            trace.putAttribute("message", message);
            trace.putAttribute("timeout", timeout);

            trace.stop();

            // Same result rule as the other setting calls: the server's error flag first, then the
            // handler's data.
            return (!error) && setAliasHandler.getData();
        } catch (ParserConfigurationException ex1) {
            Log.i("SAX XML", "sax parse error", ex1);
            error = true;
            return false;
        } catch (SAXException ex1) {
            Log.i("SAX XML", "sax error", ex1);
            error = true;
            return false;
        } catch (IOException ex1) {
            Log.i("SAX XML", "sax parse io error", ex1);
            error = true;
            return false;
        }
    }

    /**
     * Sends the avatar Uri in its string form as the avatar field and returns true only for an
     * error-free reply whose data is true. avatar must be non-null, because toString on null
     * throws NullPointerException, which the catches below do not cover.
     */
    public boolean setAvatar(Uri avatar, String token, String push_id, String lng) {
        try {
            Trace trace = FirebasePerformance.getInstance().newTrace("server_connection");
            trace.start();

            URL url = new URL(String.format(Locale.getDefault(), "%s%s", getURL_BASE3(), URL_SETAVATAR));
            HttpURLConnection con = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());

            setConnection(con, false, token, push_id, lng);
            con.setRequestMethod("POST");

            HashMap params = new HashMap();
            params.put("avatar", avatar.toString());
            Log.e(TAG, params.toString());

            StringBuilder postData = new StringBuilder();
            for (Object o : params.entrySet()) {
                Map.Entry param = (Map.Entry) o;
                if (postData.length() != 0) postData.append('&');
                postData.append(URLEncoder.encode((String) param.getKey(), "UTF-8"));
                postData.append('=');
                postData.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            }
            byte[] postDataBytes = postData.toString().getBytes("UTF-8");
            OutputStream os = con.getOutputStream();
            os.write(postDataBytes);
            SAXParserFactory pf = SAXParserFactory.newInstance();
            SAXParser parser = pf.newSAXParser();
            XMLReader xr = parser.getXMLReader();
            SetAvatarHandler setAvatarHandler = new SetAvatarHandler();
            xr.setContentHandler(setAvatarHandler);

            InputSource is = new InputSource(con.getInputStream());
            xr.parse(is);

            // The outcome is read from SetAvatarHandler into the shared fields before the
            // connection is closed.
            error = setAvatarHandler.getError();
            message = setAvatarHandler.getMessage();
            timeout = setAvatarHandler.getTimeout();

            Log.e("ERROR", ":" + error);
            Log.e("MESSAGE", ":" + message);
            Log.e("TIMEOUT", ":" + timeout);

            con.disconnect();

            trace.putAttribute("url", url.toString());
            trace.putAttribute("error", String.valueOf(error));
            trace.putAttribute("message", message);
            trace.putAttribute("timeout", timeout);

            trace.stop();

            // Returns false without reading the handler's data when the server flagged an error.
            return (!error) && setAvatarHandler.getData();
        } catch (ParserConfigurationException ex1) {
            Log.i("SAX XML", "sax parse error", ex1);
            error = true;
            return false;
        } catch (SAXException ex1) {
            Log.i("SAX XML", "sax error", ex1);
            error = true;
            return false;
        } catch (IOException ex1) {
            Log.i("SAX XML", "sax parse io error", ex1);
            error = true;
            return false;
        }
    }
}
