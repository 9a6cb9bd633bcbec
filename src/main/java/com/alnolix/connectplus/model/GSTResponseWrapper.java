/*
 * Reads the same "message" and "success" keys as GSTResponse but takes "message" as a plain
 * string; it is read-only and filled by Gson.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


import java.io.Serializable;

public class GSTResponseWrapper implements Serializable {
    @SerializedName("message")
    private String message;
    @SerializedName("success")
    private boolean success;

    public String getMessage() {
        return message;
    }
    public boolean isSuccess() {
        return success;
    }
}
