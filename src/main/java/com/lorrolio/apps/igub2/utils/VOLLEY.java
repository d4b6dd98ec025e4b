/*
 * Keeps one shared Volley request queue for the whole app, built on the application context and
 * reached through a synchronized lazy singleton. Requests are tagged before queueing, and pending
 * ones can later be cancelled by that tag.
 */
package com.lorrolio.apps.igub2.utils;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.lorrolio.apps.igub2.App;

public class VOLLEY {
    private static final String TAG = "VOLLEY";

    private RequestQueue requestQueue;
    private static VOLLEY instance;


    /**
     * Builds the queue at construction, so the first getInstance call already has a ready queue.
     */
    private VOLLEY() {
        this.requestQueue = getRequestQueue();
    }

    public static synchronized VOLLEY getInstance() {
        if (instance == null) {
            instance = new VOLLEY();
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(App.getContext());
        }

        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {

        // A null or empty tag falls back to TAG, so such requests can be cancelled with
        // cancelPendingRequests("VOLLEY").
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public void cancelPendingRequests(Object tag) {
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }
}
