// Stand-in for EasyImage's ChooserType: the chooser the app asks for (camera and gallery).
package pl.aprilapps.easyphotopicker;

public enum ChooserType {
    CAMERA_AND_GALLERY
}
