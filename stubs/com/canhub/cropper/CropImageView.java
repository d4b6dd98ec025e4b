/*
 * Stand-in for the image cropper library (com.canhub.cropper): the enums FRAG_SETTINGS names and the
 * result CropImageContract hands back.
 */
package com.canhub.cropper;

import android.net.Uri;

public class CropImageView {

    public enum ScaleType { FIT_CENTER, CENTER, CENTER_CROP, CENTER_INSIDE }

    public enum Guidelines { OFF, ON_TOUCH, ON }

    public static class CropResult {

        private final Uri uriContent;

        CropResult(Uri uriContent) {
            this.uriContent = uriContent;
        }

        public boolean isSuccessful() {
            return uriContent != null;
        }

        public Uri getUriContent() {
            return uriContent;
        }
    }
}
