/*
 * Maps a response whose "message" key carries an integer.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


public class MessageResponse {
    /**
     * Boxed Integer, so it is null when the key is absent; unboxing it straight to int would then
     * throw a NullPointerException.
     */
    @SerializedName("message")
    private Integer message;

    public Integer getMessage() {
        return message;
    }

    public void setMessage(Integer message) {
        this.message = message;
    }
}
