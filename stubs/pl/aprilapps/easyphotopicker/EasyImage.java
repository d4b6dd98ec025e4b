// Stand-in for EasyImage (pl.aprilapps.easyphotopicker): openChooser starts the system chooser
// with the gallery (ACTION_GET_CONTENT image/*) and the camera (ACTION_IMAGE_CAPTURE, whose reply
// carries the picture as the "data" Bitmap extra) from the fragment; handleActivityResult copies
// the picked image into <cache dir>/<folder name>/ and hands that file to the callbacks.
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class EasyImage {

    /** Fragments take request codes of 16 bits at most. */
    private static final int REQUEST_CHOOSER = 0x3a01;

    private final Context context;
    private final String folderName;
    private final boolean allowMultiple;

    private EasyImage(Builder builder) {
        context = builder.context;
        folderName = builder.folderName;
        allowMultiple = builder.allowMultiple;
    }

    public interface Callbacks {
        void onCanceled(MediaSource source);

        void onImagePickerError(@NonNull Throwable error, @NonNull MediaSource source);

        void onMediaFilesPicked(@NonNull MediaFile[] imageFiles, @NonNull MediaSource source);
    }

    public void openChooser(Fragment fragment) {
        Intent gallery = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple);
        Intent chooser = Intent.createChooser(gallery, null)
                .putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
        fragment.startActivityForResult(chooser, REQUEST_CHOOSER);
    }

    /** Results for other request codes are left alone. */
    public void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, Callbacks callbacks) {
        if (requestCode != REQUEST_CHOOSER) {
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            callbacks.onCanceled(MediaSource.CHOOSER);
            return;
        }
        // Only the single Uri in data.getData() is read, so this stub hands back at most one file
        // even with allowMultiple, unlike EasyImage, which returns every picked image.
        Uri picked = data.getData();
        MediaSource source = picked != null ? MediaSource.GALLERY : MediaSource.CAMERA_IMAGE;
        try {
            File file = newFile();
            if (picked != null) {
                try (InputStream in = activity.getContentResolver().openInputStream(picked);
                     OutputStream out = new FileOutputStream(file)) {
                    if (in == null) {
                        throw new IOException("Cannot read " + picked);
                    }
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                }
            } else {
                // The camera's answer is taken from the small "data" Bitmap extra, unlike
                // EasyImage, which gives the camera a file to write the full-size picture to.
                Bitmap photo = data.getParcelableExtra("data");
                if (photo == null) {
                    throw new IOException("The camera sent no picture");
                }
                try (OutputStream out = new FileOutputStream(file)) {
                    photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
                }
            }
            callbacks.onMediaFilesPicked(new MediaFile[]{new MediaFile(file)}, source);
        } catch (IOException | SecurityException e) {
            callbacks.onImagePickerError(e, source);
        }
    }

    private File newFile() throws IOException {
        File folder = new File(context.getCacheDir(), folderName);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Cannot create " + folder);
        }
        return new File(folder, "EasyImage_" + System.currentTimeMillis() + ".jpg");
    }

    public static class Builder {

        private final Context context;
        private String folderName = "EasyImage";
        private boolean allowMultiple;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        /** Picked images always stay in the app's private cache here. */
        public Builder setCopyImagesToPublicGalleryFolder(boolean copy) {
            return this;
        }

        /** Camera and gallery is the only chooser. */
        public Builder setChooserType(ChooserType type) {
            return this;
        }

        public Builder setFolderName(String folderName) {
            this.folderName = folderName;
            return this;
        }

        public Builder allowMultiple(boolean allowMultiple) {
            this.allowMultiple = allowMultiple;
            return this;
        }

        public EasyImage build() {
            return new EasyImage(this);
        }
    }
}
