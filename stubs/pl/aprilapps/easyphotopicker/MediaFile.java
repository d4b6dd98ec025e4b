// Stand-in for EasyImage's MediaFile: the picked image, copied into a private file.
package pl.aprilapps.easyphotopicker;

import java.io.File;

public class MediaFile {

    private final File file;

    MediaFile(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
