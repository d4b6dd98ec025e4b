// Stand-in for Firebase core (com.google.firebase.FirebaseApp): no Google project is contacted.
// It only keeps the application context, which the other Firebase stand-ins (Auth, Messaging)
// use for their SharedPreferences.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static FirebaseApp instance;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /**
     * Every call replaces the default app, so a new Application (each Robolectric test makes one)
     * is the context the stand-ins use from then on.
     */
    public static synchronized FirebaseApp initializeApp(Context context) {
        instance = new FirebaseApp(context.getApplicationContext());
        return instance;
    }

    public static synchronized FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized: call FirebaseApp.initializeApp(Context) first.");
        }
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
