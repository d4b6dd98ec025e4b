// Stand-in for Firebase Auth's UserProfileChangeRequest: the display name and/or photo to store
// on the local user.
package com.google.firebase.auth;

import android.net.Uri;

public class UserProfileChangeRequest {

    private final String displayName;
    private final Uri photoUri;
    private final boolean displayNameSet;
    private final boolean photoUriSet;

    private UserProfileChangeRequest(Builder builder) {
        displayName = builder.displayName;
        photoUri = builder.photoUri;
        displayNameSet = builder.displayNameSet;
        photoUriSet = builder.photoUriSet;
    }

    /**
     * These getters are package-private here, for FirebaseUser. The library's getDisplayName and
     * getPhotoUri are public.
     */
    String getDisplayName() {
        return displayName;
    }

    Uri getPhotoUri() {
        return photoUri;
    }

    boolean isDisplayNameSet() {
        return displayNameSet;
    }

    boolean isPhotoUriSet() {
        return photoUriSet;
    }

    public static class Builder {

        private String displayName;
        private Uri photoUri;
        private boolean displayNameSet;
        private boolean photoUriSet;

        public Builder setDisplayName(String displayName) {
            this.displayName = displayName;
            displayNameSet = true;
            return this;
        }

        public Builder setPhotoUri(Uri photoUri) {
            this.photoUri = photoUri;
            photoUriSet = true;
            return this;
        }

        public UserProfileChangeRequest build() {
            return new UserProfileChangeRequest(this);
        }
    }
}
