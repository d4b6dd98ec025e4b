// Stand-in for Firebase Auth (com.google.firebase.auth.FirebaseAuth): no Google server. A local
// account signs in through a credential made from the local Google sign-in stand-in's ID token;
// the signed-in user and each user's profile (display name, photo) persist in SharedPreferences.
// The user's ID token, which the app sends as the Authorization header, is its uid: "uid-<email
// with every character other than a-z, 0-9, '_' turned into '-'>", e.g. uid-usuario-example-com.
package com.google.firebase.auth;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.Locale;

public class FirebaseAuth {

    static final String PREFS = "firebase_auth_stub";
    static final String KEY_CURRENT = "current_uid";

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** Read on each call from the current application's preferences. */
    static SharedPreferences prefs() {
        return FirebaseApp.getInstance().getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Nullable
    public FirebaseUser getCurrentUser() {
        SharedPreferences prefs = prefs();
        String uid = prefs.getString(KEY_CURRENT, null);
        return uid == null ? null : new FirebaseUser(prefs, uid);
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String[] account = credential.getAccount();
        if (account == null) {
            return Tasks.forException(new IllegalArgumentException("The credential's ID token is not a local account's"));
        }
        String email = account[0];
        String uid = "uid-" + email.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_]", "-");
        SharedPreferences prefs = prefs();
        SharedPreferences.Editor editor = prefs.edit()
                .putString(KEY_CURRENT, uid)
                .putString(FirebaseUser.KEY_EMAIL + uid, email);
        // A name changed through updateProfile is kept over the Google account's name.
        if (!prefs.contains(FirebaseUser.KEY_NAME + uid)) {
            editor.putString(FirebaseUser.KEY_NAME + uid, account[1]);
        }
        editor.commit();
        return Tasks.forResult(new AuthResult(new FirebaseUser(prefs, uid)));
    }

    public void signOut() {
        prefs().edit().remove(KEY_CURRENT).commit();
    }
}
