/*
 * Controls when the newsletter prompt may appear, saving state in the Paper store under the key
 * "NewsLetterLogic", which is separate from the legal notice's key. getInstance() loads or creates
 * the single shared object with a 48-hour wait. setShown() and renewDelay() save every change
 * straight away. canShow() combines the mailing flag, elapsed time and shown flag.
 */
package com.lorrolio.apps.igub2.objects;

import android.util.Log;

import io.paperdb.Paper;

import java.io.Serializable;

public class NewsLetterLogic implements Serializable {
    private static final String TAG = "NewsLetterLogic";
    private static NewsLetterLogic newsLetterLogic = null;
    private static final int MAX_1 = 1000 * 60 * 60 * 48; // 2 dies en milisegons
    private static final int MAX_2 = 1000 * 60 * 60 * 24 * 14; // 14 dies en milisegons
    private boolean shown; //es mostrat ja en la sessió?
    private long timestamp;
    private int max;



    /**
     * On first use, with nothing stored, a new object is stamped with the current time and saved,
     * so the 48-hour count starts from this call.
     */
    public static NewsLetterLogic getInstance() {
        if (NewsLetterLogic.newsLetterLogic == null) {
            // si no hi es el store em creo un nou logic
            NewsLetterLogic.newsLetterLogic = Paper.book().read(TAG, null);
            if (NewsLetterLogic.newsLetterLogic == null) {
                NewsLetterLogic.newsLetterLogic = new NewsLetterLogic();
                NewsLetterLogic.newsLetterLogic.max = MAX_1;
                NewsLetterLogic.newsLetterLogic.shown = false;
                NewsLetterLogic.newsLetterLogic.timestamp = System.currentTimeMillis();
                Paper.book().write(NewsLetterLogic.TAG, NewsLetterLogic.newsLetterLogic);
            }
        }

        Log.e(TAG, NewsLetterLogic.newsLetterLogic.toString());
        return NewsLetterLogic.newsLetterLogic;
    }

    public void destroy(){
        NewsLetterLogic.newsLetterLogic = null;
        Paper.book().delete(NewsLetterLogic.TAG);
    }

    /**
     * For example, after renewDelay() at time T, a check at T plus 13 days gives an elapsed time
     * of 1,123,200,000 ms, which is below 1,209,600,000, so this returns false.
     */
    private boolean delayed() {
        return System.currentTimeMillis() - timestamp > NewsLetterLogic.newsLetterLogic.max;
    }

    public void renewDelay() {
        NewsLetterLogic.newsLetterLogic.timestamp = System.currentTimeMillis();
        NewsLetterLogic.newsLetterLogic.max = MAX_2;
        NewsLetterLogic.newsLetterLogic.shown = false;
        Paper.book().write(NewsLetterLogic.TAG, NewsLetterLogic.newsLetterLogic);
    }

    /**
     * Because the flag is saved, canShow() keeps returning false until renewDelay() clears it.
     */
    public void setShown() {
        NewsLetterLogic.newsLetterLogic.shown = true;
        Paper.book().write(NewsLetterLogic.TAG, NewsLetterLogic.newsLetterLogic);
    }

    /**
     * True only when mailing is false, the wait has passed and the prompt has not been shown.
     */
    public boolean canShow(boolean mailing) {
        Log.e(TAG, "Mailing " + mailing);
        Log.e(TAG, "Comparem " + (System.currentTimeMillis() - timestamp) + " milis");
        Log.e(TAG, "Shown " + shown);
        return (!mailing && delayed() && !shown);
    }

    @Override
    public String toString() {
        return "NewsLetterLogic{" +
                "shown=" + shown +
                ", timestamp=" + timestamp +
                '}';
    }
}
