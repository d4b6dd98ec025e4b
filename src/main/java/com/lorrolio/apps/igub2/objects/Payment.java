/*
 * Holds one module purchase, filled field by field through setters, with the three times as long
 * milliseconds, price as a float and enabled as a plain flag. Six values can be read back (price,
 * created_at, expired_at, module title, module icon and enabled), while id, start_at, module_id
 * and module_identifier only have setters.
 */
package com.lorrolio.apps.igub2.objects;

import java.io.Serializable;

/**
 * A purchase of a module. The dates are milliseconds (the server sends seconds, scaled by the
 * handler).
 */
public class Payment implements Serializable {
    private long id;
    /**
     * A float holds the price in binary, so an amount such as 0.10 is not kept exactly and sums of
     * many prices can drift by small fractions.
     */
    private float price;
    private long created_at;
    private long start_at;
    private long expired_at;
    private int module_id;
    private String module_identifier;
    private String module_title;
    private String module_icon;
    /**
     * False until setEnabled is called.
     */
    private boolean enabled;

    public void setId(long id) {
        this.id = id;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public void setStart_at(long start_at) {
        this.start_at = start_at;
    }

    public long getExpired_at() {
        return expired_at;
    }

    public void setExpired_at(long expired_at) {
        this.expired_at = expired_at;
    }

    public void setModule_id(int module_id) {
        this.module_id = module_id;
    }

    public void setModule_identifier(String module_identifier) {
        this.module_identifier = module_identifier;
    }

    public String getModule_title() {
        return module_title;
    }

    public void setModule_title(String module_title) {
        this.module_title = module_title;
    }

    public String getModule_icon() {
        return module_icon;
    }

    public void setModule_icon(String module_icon) {
        this.module_icon = module_icon;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
