/*
 * Stand-in for the image cropper library (com.canhub.cropper): the source image and the options of
 * one crop, as FRAG_SETTINGS hands them to CropImageContract.
 */
package com.canhub.cropper;

import android.net.Uri;

public class CropImageContractOptions {

    final Uri uri;
    final CropImageOptions cropImageOptions;

    public CropImageContractOptions(Uri uri, CropImageOptions cropImageOptions) {
        this.uri = uri;
        this.cropImageOptions = cropImageOptions;
    }
}
