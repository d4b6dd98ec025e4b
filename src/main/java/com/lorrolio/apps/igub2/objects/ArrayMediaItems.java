/*
 * A serializable holder for a list of MyMedia items. The constructor keeps the caller's list by
 * reference.
 */
package com.lorrolio.apps.igub2.objects;

import java.io.Serializable;
import java.util.ArrayList;

public class ArrayMediaItems implements Serializable {
    private ArrayList<MyMedia> items;



    public ArrayMediaItems(ArrayList<MyMedia> items){
        super();
        this.items=items;
    }

    public ArrayList<MyMedia> getItems() {
        return items;
    }
}
