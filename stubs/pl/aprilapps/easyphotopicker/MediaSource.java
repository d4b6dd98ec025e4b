// Stand-in for EasyImage's MediaSource: where a picked image came from.
package pl.aprilapps.easyphotopicker;

public enum MediaSource {
    GALLERY,
    CAMERA_IMAGE,
    /** The chooser was closed before it was known which one the user took. */
    CHOOSER
}
