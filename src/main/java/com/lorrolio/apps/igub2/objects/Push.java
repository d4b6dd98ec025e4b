/*
 * Holds one received notification, set field by field: id is a long, while title, message, the raw
 * JSON text of the message and the creation time are strings kept as given, with nothing parsed.
 * Only title and message have getters.
 */
package com.lorrolio.apps.igub2.objects;

import java.io.Serializable;

/**
 * A notification the user received. created_at is kept as the server's text.
 */
public class Push implements Serializable {
    private long id;
    private String title;
    private String message;
    private String json_message;
    private String created_at;

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setJson_message(String json_message) {
        this.json_message = json_message;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
}
