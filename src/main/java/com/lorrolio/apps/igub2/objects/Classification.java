package com.lorrolio.apps.igub2.objects;

import java.io.Serializable;

/**
 * One row of a ranking. Every value is the trimmed text of its element: me and stealth are flags
 * where "1" means set, points must hold a decimal integer and average_score a decimal number
 * (a comma is accepted as the separator).
 */
public class Classification implements Serializable {

    public String alias;
    public String position;
    public String avatar;
    public String average_score;
    public String points;
    public String number_of_tests;
    public String me;
    public String stealth;

}
