/*
 * Gson model of the upload reply, filled from the JSON keys; a missing key leaves success false
 * and message null.
 */
package com.alnolix.connectplus.activities;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of POG/UpdatePOG: {"success", "message"}.
 */
public class UploadPOGResponse {
    @SerializedName("success")
    private boolean success;

    @SerializedName("message")
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
