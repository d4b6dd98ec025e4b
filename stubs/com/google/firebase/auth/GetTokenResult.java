// Stand-in for Firebase Auth's GetTokenResult: carries the local user's ID token (its uid).
package com.google.firebase.auth;

public class GetTokenResult {

    private final String token;

    GetTokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
