package com.alnolix.connectplus.model;

import com.google.gson.annotations.SerializedName;

/**
 * One upload result; the message is "True" when the row was stored.
 */
public class Node {

    @SerializedName(value = "message", alternate = {"Message"})
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
