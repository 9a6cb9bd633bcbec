package com.alnolix.connectplus.model;

import com.alnolix.connectplus.JsonFieldName;

import java.io.Serializable;

/**
 * Same annotation names as GSTResponse, but message is a plain String here, not a Message object.
 */
public class GSTResponseWrapper implements Serializable {
    @JsonFieldName("message")
    private String message;
    @JsonFieldName("success")
    private boolean success;

    public String getMessage() {
        return message;
    }
    public boolean isSuccess() {
        return success;
    }
}
