package com.lorrolio.apps.igub2.objects;

import android.net.Uri;

import java.io.Serializable;

/**
 * A document listed from storage, with its download URL. downloaded says whether a file of the
 * same name is already on the device; downloadId is the running download's id, 0 when none.
 * Uri is not Serializable, so uri is transient.
 */
public class ExtraDoc implements Serializable {

    public String name;
    /**
     * MIME type.
     */
    public String type;
    public long timestamp_creation;
    /**
     * Size in bytes.
     */
    public long size;
    public transient Uri uri;
    public boolean downloaded;
    public long downloadId = 0;

    public ExtraDoc(String name, String type, long timestamp_creation, long size, Uri uri, boolean downloaded) {
        this.name = name;
        this.type = type;
        this.timestamp_creation = timestamp_creation;
        this.size = size;
        this.uri = uri;
        this.downloaded = downloaded;
    }

}
