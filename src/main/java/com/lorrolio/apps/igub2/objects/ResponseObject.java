/*
 * A serializable wrapper for a call's result: the payload as an Object that callers cast, an error
 * flag, and the error text.
 */
package com.lorrolio.apps.igub2.objects;

import java.io.Serializable;

public class ResponseObject implements Serializable {
    private Object response;
    private boolean isError;
    private String errorText;

    public ResponseObject(Object response, boolean isError, String errorText) {
        this.response = response;
        this.isError = isError;
        this.errorText = errorText;
    }

    public Object getResponse() {
        return response;
    }

    public boolean isError() {
        return isError;
    }

    public String getErrorText() {
        return errorText;
    }
}
