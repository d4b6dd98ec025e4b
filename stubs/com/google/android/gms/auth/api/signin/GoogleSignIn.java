// Stand-in for Google Sign-In (play-services-auth's GoogleSignIn): no Google account picker. The
// sign-in Intent carries a local account (email, name); when the code's launcher gets RESULT_OK,
// getSignedInAccountFromIntent reads the account from the result data (a test answers the
// launched Intent with that same Intent, or with one whose extras name another account).
// The local account is "usuario@example.com" / "Usuario" unless the system properties
// signin.email / signin.name or setLocalAccount say otherwise.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignIn {

    static final String ACTION_SIGN_IN = "com.google.android.gms.auth.api.signin.LOCAL_SIGN_IN";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_NAME = "name";

    private static String localEmail = System.getProperty("signin.email", "usuario@example.com");
    private static String localName = System.getProperty("signin.name", "Usuario");

    private GoogleSignIn() {
    }

    /** Picks the account the next sign-in Intent carries (for tests and local runs). */
    public static synchronized void setLocalAccount(String email, String name) {
        localEmail = email;
        localName = name;
    }

    static synchronized Intent newSignInIntent() {
        return new Intent(ACTION_SIGN_IN)
                .putExtra(EXTRA_EMAIL, localEmail)
                .putExtra(EXTRA_NAME, localName);
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(EXTRA_EMAIL);
        if (email == null || email.isEmpty()) {
            return Tasks.forException(new IllegalStateException("The sign-in result carries no account"));
        }
        String name = data.getStringExtra(EXTRA_NAME);
        return Tasks.forResult(new GoogleSignInAccount(email, name == null ? email : name));
    }
}
