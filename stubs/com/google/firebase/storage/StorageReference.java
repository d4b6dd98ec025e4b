/*
 * Stand-in for Firebase Storage's StorageReference: a path in the bucket kept by the stand-in
 * quiz web service. listAll, getMetadata, getDownloadUrl and putFile ask that service.
 */
package com.google.firebase.storage;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.tasks.Task;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    /** The reference at pathString below this one, e.g. "users/u1/profile.jpg". */
    public StorageReference child(String pathString) {
        String child = pathString.replaceAll("/+", "/").replaceAll("^/|/$", "");
        return new StorageReference(path.isEmpty() ? child : path + "/" + child);
    }

    /** The last segment of the path. */
    public String getName() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** The files directly in this folder. */
    public Task<ListResult> listAll() {
        return FirebaseStorage.run(() -> {
            List<StorageReference> items = new ArrayList<>();
            String list = new String(FirebaseStorage.request("list", path, null, null), StandardCharsets.UTF_8);
            for (String line : list.split("\n")) {
                if (!line.trim().isEmpty()) items.add(new StorageReference(line.trim()));
            }
            return new ListResult(items);
        });
    }

    public Task<StorageMetadata> getMetadata() {
        return FirebaseStorage.run(() -> StorageMetadata.parse(FirebaseStorage.request("meta", path, null, null)));
    }

    /** The http address the file is downloaded from; fails when there is no such file. */
    public Task<Uri> getDownloadUrl() {
        return FirebaseStorage.run(() -> {
            FirebaseStorage.request("meta", path, null, null);
            return Uri.parse(FirebaseStorage.base() + "o/" + Uri.encode(path, "/"));
        });
    }

    /** Uploads the content at file (file: or content: Uri) with the metadata's content type. */
    public UploadTask putFile(Uri file, StorageMetadata metadata) {
        return new UploadTask(FirebaseStorage.run(() -> {
            byte[] data;
            try (InputStream in = open(file)) {
                data = in.readAllBytes();
            }
            String type = metadata != null && metadata.getContentType() != null ? metadata.getContentType() : "application/octet-stream";
            FirebaseStorage.request("upload", path, type, data);
            return new UploadTask.TaskSnapshot(this, data.length);
        }));
    }

    private static InputStream open(Uri file) throws Exception {
        if ("file".equals(file.getScheme())) {
            return new FileInputStream(file.getPath());
        }
        // The real library reads content: Uris through the app's ContentResolver.
        Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        return app.getContentResolver().openInputStream(file);
    }
}
