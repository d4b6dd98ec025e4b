package com.lorrolio.apps.igub2.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The lists shipped with the app in its assets (terms, codes, acronyms, sizes, weights). Each
 * file is a JSON array of objects with the keys "T" and "D". A file is read off the main thread
 * and the listener is called on the main thread.
 */
public class JSON {
    private static final String TAG = "JSON";
    private static final int ERROR_NONE = 0;
    /**
     * The file is missing or cannot be read.
     */
    private static final int ERROR_READ = 1;
    /**
     * The file is not a JSON array.
     */
    private static final int ERROR_PARSE = 2;

    private static final String FILE_TERMS = "terms.json";
    private static final String FILE_CODES = "codes.json";
    private static final String FILE_SIGLAS = "siglas.json";
    private static final String FILE_SIZES = "sizes.json";
    private static final String FILE_WEIGHTS = "weights.json";

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * jSONArray is null when success is false.
     */
    public interface OnJSONListener {
        void onResult(boolean success, JSONArray jSONArray, int error_code);
    }

    public void getTerms(Context context, OnJSONListener listener) {
        getList(context, FILE_TERMS, listener);
    }

    public void getCodes(Context context, OnJSONListener listener) {
        getList(context, FILE_CODES, listener);
    }

    public void getSiglas(Context context, OnJSONListener listener) {
        getList(context, FILE_SIGLAS, listener);
    }

    public void getSizes(Context context, OnJSONListener listener) {
        getList(context, FILE_SIZES, listener);
    }

    public void getWeights(Context context, OnJSONListener listener) {
        getList(context, FILE_WEIGHTS, listener);
    }

    private void getList(Context context, String file, OnJSONListener listener) {
        // The application context outlives the view whose context was given.
        Context appContext = context.getApplicationContext();
        executor.execute(() -> {
            JSONArray jSONArray = null;
            int error_code = ERROR_NONE;
            try (InputStream in = appContext.getAssets().open(file)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                jSONArray = new JSONArray(new String(out.toByteArray(), StandardCharsets.UTF_8));
            } catch (IOException e) {
                Log.e(TAG, file + ": " + e.getLocalizedMessage());
                error_code = ERROR_READ;
            } catch (JSONException e) {
                Log.e(TAG, file + ": " + e.getLocalizedMessage());
                error_code = ERROR_PARSE;
            }

            final JSONArray result = jSONArray;
            final int code = error_code;
            handler.post(() -> listener.onResult(result != null, result, code));
        });
    }
}
