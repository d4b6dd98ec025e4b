// Stand-in for Firebase Auth's FirebaseUser: a local user whose display name and photo are kept
// in SharedPreferences per uid; its ID token is the uid itself (see FirebaseAuth).
package com.google.firebase.auth;

import android.content.SharedPreferences;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {

    static final String KEY_EMAIL = "email/";
    static final String KEY_NAME = "name/";
    static final String KEY_PHOTO = "photo/";

    private final SharedPreferences prefs;
    private final String uid;

    FirebaseUser(SharedPreferences prefs, String uid) {
        this.prefs = prefs;
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return prefs.getString(KEY_EMAIL + uid, null);
    }

    public String getDisplayName() {
        return prefs.getString(KEY_NAME + uid, null);
    }

    @Nullable
    public Uri getPhotoUrl() {
        String photo = prefs.getString(KEY_PHOTO + uid, null);
        return photo == null ? null : Uri.parse(photo);
    }

    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        return Tasks.forResult(new GetTokenResult(uid));
    }

    /** Only the fields set on the request change. */
    public Task<Void> updateProfile(UserProfileChangeRequest request) {
        SharedPreferences.Editor editor = prefs.edit();
        if (request.isDisplayNameSet()) {
            editor.putString(KEY_NAME + uid, request.getDisplayName());
        }
        if (request.isPhotoUriSet()) {
            Uri photo = request.getPhotoUri();
            editor.putString(KEY_PHOTO + uid, photo == null ? null : photo.toString());
        }
        editor.commit();
        return Tasks.forResult(null);
    }
}
