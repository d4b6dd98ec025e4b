/*
 * Holds a user's bonus count. addBonos() adds the amount, which may be negative, and returns the
 * new total. The total wraps on int overflow.
 */
package com.lorrolio.apps.igub2.objects;

import java.io.Serializable;

public class User implements Serializable {
    private static final String TAG = "User";
    private int bonos;

    private static User user;

    public int getBonos() {
        return bonos;
    }

    public int addBonos(int bonos) {
        this.bonos = this.bonos + bonos;
        return this.bonos;
    }

    public void setBonos(int bonos) {
        this.bonos = bonos;
    }
}
