package com.lorrolio.apps.igub2.objects;

import java.io.Serializable;

/**
 * A measure of size (T) and its equivalence (D). Gson fills it from a JSON object with the keys
 * "T" and "D", so the field names must stay as they are. T must not be null: the list filter
 * lowercases it.
 */
public class ExtraSize implements Serializable {

    public String T;
    public String D;

}
