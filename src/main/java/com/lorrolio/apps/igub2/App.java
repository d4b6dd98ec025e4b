/*
 * Sets up process-wide values once when the application starts and hands them out through static
 * getters. onCreate stores the instance, starts Firebase with Crashlytics collection on,
 * initialises Paper storage and requests a device id. It then reads build strings and display,
 * theme and resource sizes, derives a usable content height and a list row height, and creates the
 * XML and JSON helpers and an analytics tracker. Every field is static and written in onCreate or
 * the device id callback, so a getter called before then returns 0 or null, and doHit needs the
 * tracker made there.
 */
package com.lorrolio.apps.igub2;

import android.app.Application;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.fingerprintjs.android.fingerprint.Fingerprinter;
import com.fingerprintjs.android.fingerprint.FingerprinterFactory;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lorrolio.apps.igub2.utils.JSON;
import com.lorrolio.apps.igub2.utils.LocaleHelper;
import com.lorrolio.apps.igub2.utils.XML;

import io.paperdb.Paper;

public class App extends Application
{
   private static final String TAG = "Application";
   private static int actionbar_height;
   private static int screen_width;
   private static float density;
   private static int statusbar_height;
   private static int navigationbar_height;
   private static int bottomnavigation_height;
   private static int fab_margin_16;
   private static int total_height;
   private static int screen_height;
   private static int row_height;
   private static XML xml;
   private static JSON json;
   private static String device_name;
   private static String device_device;
   private static String device_model;
   private static String device_uuid;
   private static String os_version;
   private static final String PROPERTY_ID = "UA-00000000-0";
   private static GoogleAnalytics analytics;
   private static Tracker tracker;
   /**
    * Set at the start of onCreate; getApplication returns null until then.
    */
   private static Application mInstance;

   public static Application getApplication()
   {
      return mInstance;
   }

   /**
    * Goes through the stored instance, so a call made before onCreate has set mInstance throws
    * NullPointerException.
    */
   public static Context getContext(){
      return getApplication().getApplicationContext();
   }

   public static String getRealDeviceName()
   {
      // Example: manufacturer "mAKER", model "X1" and device "x1dev" give "Maker X1 (x1dev)".
      return capitalize( device_name ) + ' ' + device_model + " (" + device_device + ')';
   }

   public static String capitalize(String s) {
      // An empty string is returned as is, because substring(0, 1) would throw on it; a null s
      // throws here.
      if (s.length() == 0)
      {
         return s;
      }

      // Only the first character is upper-cased and the rest are lower-cased, so "mAKER" becomes
      // "Maker".
      return s.substring( 0, 1 ).toUpperCase() + s.substring( 1 ).toLowerCase();
   }

   @Override protected void attachBaseContext(Context base) {
      // The base context is passed through LocaleHelper.onAttach with "es" before the application
      // attaches, so the context it returns becomes the application's base.
      super.attachBaseContext( LocaleHelper.onAttach( base, "es" ) );
   }
   @Override
   public void onCreate()
   {
      super.onCreate();

      // Stored first so that static callers of getApplication and getContext can reach the
      // application once onCreate has started.
      mInstance = this;

      FirebaseApp.initializeApp( this );
      FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
      crashlytics.setCrashlyticsCollectionEnabled( true );

      Fingerprinter fingerprinter = FingerprinterFactory.create( this );

      Paper.init( this );
      // The lambda writes device_uuid when the fingerprinter delivers an id, so getDevice_uuid
      // returns null until that callback has run; the callback must return a value, hence return
      // null.
      fingerprinter.getDeviceId( Fingerprinter.Version.V_5, deviceId -> {
         //Save device id
         device_uuid = deviceId.getDeviceId();
         Log.e( TAG, "imossos --> uuid: " + device_uuid );
         return null;
      } );

      os_version = Build.VERSION.RELEASE;
      device_name = Build.MANUFACTURER;
      device_model = Build.MODEL;

      device_device = Build.DEVICE;

      WindowManager wm = ( WindowManager ) getSystemService( Context.WINDOW_SERVICE );
      DisplayMetrics metrics = new DisplayMetrics();
      wm.getDefaultDisplay().getMetrics( metrics );

      screen_width = metrics.widthPixels;
      screen_height = metrics.heightPixels;
      Log.e( TAG, screen_width + " : screen_width" );
      Log.e( TAG, screen_height + " : screen_height" );

      density = metrics.density;

      // Get the actionbar height.
      int[] abSzAttr = new int[]{android.R.attr.actionBarSize};
      // Only index 0 is read, with 0 as the fallback when the theme lacks the attribute, and the
      // array is recycled straight after.
      TypedArray a = getTheme().obtainStyledAttributes( abSzAttr );
      actionbar_height = ( int ) a.getDimension( 0, 0 );
      a.recycle();

      // Get the status bar height.
      int resourceId = getResources().getIdentifier( "status_bar_height", "dimen", "android" );
      // getIdentifier returns 0 when no such resource exists, so each of these heights then keeps
      // its default of 0.
      if (resourceId > 0)
      {
         statusbar_height = getResources().getDimensionPixelSize( resourceId );
      }

      // Get the navigation bar height.
      resourceId = getResources().getIdentifier( "navigation_bar_height", "dimen", "android" );
      if (resourceId > 0)
      {
         navigationbar_height = getResources().getDimensionPixelSize( resourceId );
      }

      // Get the bottom navigation bar height.
      resourceId = getResources().getIdentifier( "design_bottom_navigation_height", "dimen", getPackageName() );
      if (resourceId > 0)
      {
         bottomnavigation_height = getResources().getDimensionPixelSize( resourceId );
      }

      // Get the fab_margin_16 bar height.
      resourceId = getResources().getIdentifier( "fab_margin_16", "dimen", getPackageName() );
      if (resourceId > 0)
      {
         fab_margin_16 = getResources().getDimensionPixelSize( resourceId );
      }

      // Example: screen 1920 minus status 63, action bar 147, navigation 126, bottom navigation
      // 147 and margin 42 leaves 1395 pixels.
      total_height = screen_height - statusbar_height - actionbar_height - navigationbar_height - bottomnavigation_height - 1 * fab_margin_16;

      Log.e( TAG, actionbar_height + " : actionbar_height" );
      Log.e( TAG, statusbar_height + " : statusbar_height" );
      Log.e( TAG, navigationbar_height + " : navigationbar_height" );
      Log.e( TAG, bottomnavigation_height + " : bottomnavigation_height" );
      Log.e( TAG, fab_margin_16 + " : fab_margin_16" );
      Log.e( TAG, total_height + " : total_height" );

      int activity_horizontal_margin = getResources().getDimensionPixelSize( R.dimen.activity_horizontal_margin );
      // A row is the circle size plus the horizontal margin on both sides, for example 48 + 16 +
      // 16 = 80 pixels.
      row_height = getResources().getDimensionPixelSize( R.dimen.circle ) + activity_horizontal_margin + activity_horizontal_margin;

      xml = new XML();
      json = new JSON();

      analytics = GoogleAnalytics.getInstance( this );
      analytics.setDryRun( false );
      // The tracker kept here is used by doHit, which throws if called before onCreate has created
      // it.
      tracker = analytics.newTracker( PROPERTY_ID );
   }

   public static void doHit( String screenName )
   {
      //Hit simple
      tracker.setScreenName( screenName );
      tracker.send( new HitBuilders.ScreenViewBuilder().build() );
      analytics.dispatchLocalHits();
      // The screen name is cleared after the hit is sent and dispatched, so later hits from this
      // shared tracker do not carry it.
      tracker.setScreenName( null );
   }

   public static int getRowHeight()
   {
      return row_height;
   }

   public static String getDevice_uuid()
   {
      return device_uuid;
   }

   public static String getOs_version()
   {
      return os_version;
   }

   public static String getDevice_name()
   {
      return device_name;
   }

   public static String getDevice_model()
   {
      return device_model;
   }

   public static int getStatusbar_height()
   {
      return statusbar_height;
   }

   public static int getActionbar_height()
   {
      return actionbar_height;
   }

   public static int getNavigation_height()
   {
      return navigationbar_height;
   }

   public static int getScreen_width()
   {
      return screen_width;
   }

   public static int getTotal_height()
   {
      return total_height;
   }

   public static int getScreen_height()
   {
      return screen_height;
   }

   public static float getDensity()
   {
      return density;
   }

   public static XML getXML()
   {
      return xml;
   }

   public static JSON getJSON()
   {
      return json;
   }
}
