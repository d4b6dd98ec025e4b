package com.lorrolio.apps.igub2.objects;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The app's settings from the server: the URLs of the background images. Cached in Paper under
 * "InfoApp" with the time it was fetched, and posted on the EventBus.
 */
public class InfoApp implements Serializable {
    private ArrayList<String> bgs = new ArrayList<>();
    private long timestamp;

    public void addBg(String url) {
        bgs.add(url);
    }

    public ArrayList<String> getBgs() {
        return bgs;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
