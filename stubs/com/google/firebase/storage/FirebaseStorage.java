/*
 * Stand-in for Firebase Storage's entry point (com.google.firebase.storage.FirebaseStorage). The
 * files live on the stand-in quiz web service (stubs/quizservice), found through the system
 * property quizservice.url; requests run on a background thread and their Tasks (the served
 * play-services-tasks) call their listeners on the main thread.
 */
package com.google.firebase.storage;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    private static final Executor EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "firebase-storage");
        t.setDaemon(true);
        return t;
    });

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    /** The root of the bucket. */
    public StorageReference getReference() {
        return new StorageReference("");
    }

    /** Runs work on a background thread; the Task ends with its result or its exception. */
    static <T> Task<T> run(Callable<T> work) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        EXECUTOR.execute(() -> {
            try {
                source.setResult(work.call());
            } catch (Exception e) {
                source.setException(e);
            }
        });
        return source.getTask();
    }

    /** The service's storage address, e.g. http://127.0.0.1:8080/webservice/storage/. */
    static String base() {
        return System.getProperty("quizservice.url", "https://quizservice.example/webservice") + "/storage/";
    }

    /**
     * One request to the service: op is list, meta or upload, path the object or folder. A body
     * makes it a POST of that content type. Anything but HTTP 200 fails with an IOException.
     */
    static byte[] request(String op, String path, String contentType, byte[] body) throws IOException {
        URL url = new URL(base() + op + "?path=" + URLEncoder.encode(path, "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        if (body != null) {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", contentType);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
        }
        int code = connection.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
            throw new IOException("Storage " + op + " of " + path + " failed: HTTP " + code);
        }
        return connection.getInputStream().readAllBytes();
    }
}
