/*
 * Holds the register-complaint reply as Gson reads it, accepting either lower-case or capitalised
 * keys for both fields.
 */
package com.alnolix.connectplus.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of Complaints/RegisterComplaint.
 */
public class ComplaintRegResponse {

    /**
     * A missing status key leaves false.
     */
    @SerializedName(value = "status", alternate = {"Status"})
    private boolean status;

    @SerializedName(value = "message", alternate = {"Message"})
    private String message;

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
