// Stand-in for Firebase Auth's AuthCredential: holds the ID token of the local Google sign-in
// stand-in, which carries the account's email and name.
package com.google.firebase.auth;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class AuthCredential {

    /** Prefix of the local sign-in stand-in's ID tokens (GoogleSignInAccount). */
    static final String LOCAL_TOKEN_PREFIX = "local-google.";

    private final String idToken;

    AuthCredential(String idToken) {
        this.idToken = idToken;
    }

    /**
     * The account in the ID token as {email, name}, or null when the token is not one the local
     * sign-in made: "local-google." + base64url(email + "\n" + name).
     */
    String[] getAccount() {
        if (idToken == null || !idToken.startsWith(LOCAL_TOKEN_PREFIX)) {
            return null;
        }
        try {
            String decoded = new String(Base64.decode(idToken.substring(LOCAL_TOKEN_PREFIX.length()),
                    Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING), StandardCharsets.UTF_8);
            String[] account = decoded.split("\n", 2);
            return account.length == 2 && !account[0].isEmpty() ? account : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
