// Stand-in for Google Sign-In's GoogleSignInAccount: a local account whose ID token carries its
// email and name for the Firebase Auth stand-in: "local-google." + base64url(email + "\n" + name).
package com.google.android.gms.auth.api.signin;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class GoogleSignInAccount {

    private final String idToken;

    GoogleSignInAccount(String email, String name) {
        idToken = "local-google." + Base64.encodeToString((email + "\n" + name).getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    public String getIdToken() {
        return idToken;
    }
}
