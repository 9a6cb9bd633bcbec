package com.alnolix.connectplus.model;

import com.google.gson.annotations.SerializedName;

/**
 * {"success", "message"}; the message is itself JSON text holding the customer details.
 */
public class SalesCustomerDetailsResponse {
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
