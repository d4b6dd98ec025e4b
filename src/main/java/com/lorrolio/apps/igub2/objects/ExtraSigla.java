package com.lorrolio.apps.igub2.objects;

import java.io.Serializable;

/**
 * An acronym (T) and what it stands for (D). Gson fills it from a JSON object with the keys "T"
 * and "D", so the field names must stay as they are. T must not be null: the list filter
 * lowercases it.
 */
public class ExtraSigla implements Serializable {

    public String T;
    public String D;

}
