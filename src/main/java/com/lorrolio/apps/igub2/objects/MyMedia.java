/*
 * A serializable media item with its metadata and three playback flags, all of which start false.
 */
package com.lorrolio.apps.igub2.objects;

import java.io.Serializable;

public class MyMedia implements Serializable {

    public int id;
    public String title;
    public String description;
    public String theme;
    public String file;
    public String type;
    public int duration;
    public String state;
    public boolean isPlaying = false;
    public boolean isPaused = false;
    public boolean isBuffer = false;

}
