package com.lorrolio.apps.igub2.objects;

import java.io.Serializable;

/**
 * A pair of texts shown as one row: a title and its observation.
 */
public class DoubleResults implements Serializable {

    public String title;
    public String obs;

}
