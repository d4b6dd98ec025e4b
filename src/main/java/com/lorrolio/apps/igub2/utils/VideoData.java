/*
 * Tracks a list of media items and the index of the one being played. setMediaItems must run
 * first, as it stores the list, resets the index to 0 and caches the list size.
 */
package com.lorrolio.apps.igub2.utils;

import com.lorrolio.apps.igub2.objects.ArrayMediaItems;
import com.lorrolio.apps.igub2.objects.MyMedia;

import java.io.Serializable;

public class VideoData implements Serializable {

    private int videoPosition = 0;
    private ArrayMediaItems mediaItems;
    private int videoSize = 0;
    public int currentMsPosition = 0;

    public void setMediaItems (ArrayMediaItems mediaItems) {
        this.mediaItems = mediaItems;
        videoPosition = 0;
        // The size is cached here, so later changes to the list are not seen by next().
        videoSize = mediaItems.getItems().size();
    }

    public MyMedia getCurrentMedia () {
        // Throws NullPointerException if setMediaItems was never called.
        return mediaItems.getItems().get(videoPosition);
    }

    public boolean isSamePosition (int position) {
        return position == (videoPosition);
    }

    public int getVideoPosition() {
        return videoPosition;
    }

    public void setVideoPosition(int videoPosition) {
        this.videoPosition = videoPosition;
    }

    public void next() {
        videoPosition++;
        // Wraps to the start, e.g. with size 3, index 2 becomes 3 and then resets to 0.
        if (videoPosition == videoSize) {
            videoPosition = 0;
        }
    }

    public void previous() {
        videoPosition--;
        // Stops at the first item instead of wrapping to the last one, unlike next().
        if (videoPosition < 0) {
            videoPosition = 0;
        }
    }

    @Override
    public String toString() {
        return "VideoData{" +
                "videoPosition=" + videoPosition +
                ", videoSize=" + videoSize +
                ", currentMsPosition=" + currentMsPosition +
                '}';
    }
}
