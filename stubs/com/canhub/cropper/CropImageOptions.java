/*
 * Stand-in for the image cropper library (com.canhub.cropper): the options FRAG_SETTINGS sets.
 * CropImageActivity reads the output size and quality; the rest only shape the real cropper's screen.
 */
package com.canhub.cropper;

import java.io.Serializable;

public class CropImageOptions implements Serializable {

    public CropImageView.ScaleType scaleType = CropImageView.ScaleType.FIT_CENTER;
    public boolean centerMoveEnabled;
    public CharSequence cropMenuCropButtonTitle;
    public int outputRequestWidth;
    public int outputRequestHeight;
    public int outputCompressQuality = 90;
    public boolean autoZoomEnabled;
    public boolean fixAspectRatio;
    public CropImageView.Guidelines guidelines = CropImageView.Guidelines.ON_TOUCH;
}
