package com.lorrolio.apps.igub2.objects;

import java.io.Serializable;

/**
 * A news entry. date is the text "dd/MM/yyyy HH:mm:ss" and link the URL opened on a tap.
 */
public class New implements Serializable {

    public String id;
    public String title;
    public String text;
    public String link;
    public String date;

}
