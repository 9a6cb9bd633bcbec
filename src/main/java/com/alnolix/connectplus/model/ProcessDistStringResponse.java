package com.alnolix.connectplus.model;

import com.google.gson.annotations.SerializedName;

/**
 * Same keys as ProcessDistResponse, but "message" is text here. Both fields stay null if absent.
 */
public class ProcessDistStringResponse {

    @SerializedName("message")
    private String message;

    @SerializedName("success")
    private Boolean success;

    public String getMessage() {
        return message;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }
}
