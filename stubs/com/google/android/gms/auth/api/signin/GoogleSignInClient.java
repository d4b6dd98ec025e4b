// Stand-in for Google Sign-In's GoogleSignInClient: its sign-in Intent carries the local account
// (see GoogleSignIn); sign-out has nothing to clear on a Google server.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {

    GoogleSignInClient() {
    }

    public Intent getSignInIntent() {
        return GoogleSignIn.newSignInIntent();
    }

    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
