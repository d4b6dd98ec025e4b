package com.lorrolio.apps.igub2.objects;

import java.io.Serializable;

/**
 * A way of playing a test. The list is stored by Gson under the preference id_playModes, so the
 * field names are the stored keys and must not change.
 */
public class PlayMode implements Serializable {

    public String id;
    public String title;
    public String description;
    /**
     * URL of the mode's icon.
     */
    public String icon;

}
