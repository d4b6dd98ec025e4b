/*
 * A serializable holder for a list of PlayMode items. The final field keeps the same list
 * reference for the object's lifetime.
 */
package com.lorrolio.apps.igub2.objects;

import java.io.Serializable;
import java.util.ArrayList;

public class ArrayPlayModesItems implements Serializable {
    private final ArrayList<PlayMode> items;

    public ArrayPlayModesItems(ArrayList<PlayMode> items){
        super();
        this.items = items;
    }

    public ArrayList<PlayMode> getItems() {
        return items;
    }


}
