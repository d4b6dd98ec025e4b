/*
 * Stand-in for the image cropper library (com.canhub.cropper): opens CropImageActivity with the
 * image and options, and hands back the cropped image's Uri.
 */
package com.canhub.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.contract.ActivityResultContract;

public class CropImageContract extends ActivityResultContract<CropImageContractOptions, CropImageView.CropResult> {

    @Override
    public Intent createIntent(Context context, CropImageContractOptions input) {
        return new Intent(context, CropImageActivity.class)
                .setData(input.uri)
                .putExtra(CropImageActivity.OPTIONS, input.cropImageOptions);
    }

    @Override
    public CropImageView.CropResult parseResult(int resultCode, Intent intent) {
        Uri uri = resultCode == Activity.RESULT_OK && intent != null ? intent.getData() : null;
        return new CropImageView.CropResult(uri);
    }
}
