/*
 * Decides when the legal notice may be shown and saves that state in the Paper store under the key
 * "LegalLogic". getInstance() loads the single shared object, or creates one with a 48-hour wait.
 * setShown() and renewDelay() change the object and save it straight away. canShow() requires
 * three things: no mailing, enough elapsed time, and not yet shown.
 */
package com.lorrolio.apps.igub2.objects;

import android.util.Log;

import io.paperdb.Paper;

import java.io.Serializable;

public class LegalLogic implements Serializable {
    private static final String TAG = "LegalLogic";
    private static LegalLogic legalLogic = null;
    private static final int MAX_1 = 1000 * 60 * 60 * 48; // 2 dies en milisegons
    private static final int MAX_2 = 1000 * 60 * 60 * 24 * 14; // 14 dies en milisegons
    private boolean shown; //es mostrat ja en la sessió?
    private long timestamp;
    private int max;



    /**
     * Storage is read only while the cached object is null. Later calls return the cached object.
     */
    public static LegalLogic getInstance() {
        if (LegalLogic.legalLogic == null) {
            // si no hi es el store em creo un nou logic
            LegalLogic.legalLogic = Paper.book().read(TAG, null);
            if (LegalLogic.legalLogic == null) {
                LegalLogic.legalLogic = new LegalLogic();
                LegalLogic.legalLogic.max = MAX_1;
                LegalLogic.legalLogic.shown = false;
                LegalLogic.legalLogic.timestamp = System.currentTimeMillis();
                Paper.book().write(LegalLogic.TAG, LegalLogic.legalLogic);
            }
        }

        Log.e(TAG, LegalLogic.legalLogic.toString());
        return LegalLogic.legalLogic;
    }

    /**
     * After this call, getInstance() builds a fresh object with the 48-hour limit. The methods
     * below go through the static field, so they need getInstance() to have run again.
     */
    public void destroy(){
        LegalLogic.legalLogic = null;
        Paper.book().delete(LegalLogic.TAG);
    }

    /**
     * For example, with the timestamp at T and max at 172,800,000 ms, checking at T plus 49 hours
     * gives an elapsed time of 176,400,000 ms, so this returns true.
     */
    private boolean delayed() {
        return System.currentTimeMillis() - timestamp > LegalLogic.legalLogic.max;
    }

    /**
     * Restarts the clock with the 14-day limit of 1,209,600,000 ms and clears shown. canShow()
     * then stays false for the next 14 days.
     */
    public void renewDelay() {
        LegalLogic.legalLogic.timestamp = System.currentTimeMillis();
        LegalLogic.legalLogic.max = MAX_2;
        LegalLogic.legalLogic.shown = false;
        Paper.book().write(LegalLogic.TAG, LegalLogic.legalLogic);
    }

    public void setShown() {
        LegalLogic.legalLogic.shown = true;
        Paper.book().write(LegalLogic.TAG, LegalLogic.legalLogic);
    }

    public boolean canShow(boolean mailing) {
        Log.e(TAG, "Mailing " + mailing);
        Log.e(TAG, "Comparem " + (System.currentTimeMillis() - timestamp) + " milis");
        Log.e(TAG, "Shown " + shown);
        return (!mailing && delayed() && !shown);
    }

    @Override
    public String toString() {
        return "LegalLogoc{" +
                "shown=" + shown +
                ", timestamp=" + timestamp +
                '}';
    }
}
