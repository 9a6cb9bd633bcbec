/*
 * Maps a response whose "message" key holds a list of kilometre request records, next to a
 * "success" flag.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


import java.util.List;

public class KMRequestResponse {
    @SerializedName("message")
    private List<KMRequestData> message;
    /**
     * A primitive boolean, so a missing "success" key reads as false.
     */
    @SerializedName("success")
    private boolean success;
    public List<KMRequestData> getMessage() {
        return message;
    }
    public boolean isSuccess() {
        return success;
    }
    public void setMessage(List<KMRequestData> message) {
        this.message = message;
    }
    public void setSuccess(boolean success) {
        this.success = success;
    }
}
