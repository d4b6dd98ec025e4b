package com.lorrolio.apps.igub2.objects;

import android.util.Log;

import com.lorrolio.apps.igub2.utils.Utils;

import io.paperdb.Paper;

import java.io.Serializable;

/**
 * A finished test waiting to be sent. Creating one stores it at once in the Paper book TAG under
 * a key of its own, so a test whose submission fails is kept and sent again with the next one.
 * After Utils.MAX_INTENTS_SETTEST failed submissions the entry is dropped.
 */
public class PENDING_SETTEST implements Serializable {
    private static final String TAG = "pending_setTest";
    private Test test;
    private String key;
    private int intents;

    public PENDING_SETTEST() { }

    public PENDING_SETTEST(Test test) {
        this.test = test;
        this.intents = 0;
        // Paper keys are file names: the token is digits only.
        this.key = Utils.getToken();
        Paper.book(TAG).write(key, this);
        Log.e(TAG, "stored " + key);
    }

    public Test getTest() {
        return test;
    }

    public void destroy() {
        Paper.book(TAG).delete(key);
    }

    /**
     * Counts a failed submission and stores the count, or drops the entry once the count reaches
     * Utils.MAX_INTENTS_SETTEST.
     */
    public void incrementIntents() {
        intents++;
        Log.e(TAG, key + " intents " + intents);
        if (intents >= Utils.MAX_INTENTS_SETTEST) {
            destroy();
        } else {
            Paper.book(TAG).write(key, this);
        }
    }
}
