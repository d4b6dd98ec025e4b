package com.lorrolio.apps.igub2.objects;

import java.io.Serializable;

/**
 * The server's verdict on a submitted test. Every value is kept as the trimmed text of its
 * element; points must hold a decimal integer, because it is added to the stored points.
 */
public class Results implements Serializable {

    public String id;
    public String points;
    public String corrects;
    public String blanks;
    public String wrongs;
    public String grade;

}
