/*
 * Holds the server's answer about a newer app version, set through one setter per field and with
 * no getters. Until set, the two flags are false and the three strings null.
 */
package com.lorrolio.apps.igub2.objects;

import java.io.Serializable;

/**
 * What the server says about a newer version of the app.
 */
public class Update implements Serializable {
    private boolean update_available;
    private boolean android_update_express;
    /**
     * Kept as text, so versions are not compared as numbers here.
     */
    private String last_version;
    private String app_url;
    private String app_update;

    public void setUpdate_available(boolean update_available) {
        this.update_available = update_available;
    }

    public void setAndroid_update_express(boolean android_update_express) {
        this.android_update_express = android_update_express;
    }

    public void setLast_version(String last_version) {
        this.last_version = last_version;
    }

    public void setApp_url(String app_url) {
        this.app_url = app_url;
    }

    public void setApp_update(String app_update) {
        this.app_update = app_update;
    }
}
