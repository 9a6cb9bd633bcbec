/*
 * Decodes a reply with two keys, message and success. Because message is read as an Integer, a
 * text message that is not a whole number makes Gson's parse fail.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


public class ProcessDistResponse {

    @SerializedName("message")
    private Integer message;

    @SerializedName("success")
    private Boolean success;


    public Integer getMessage() {
        return message;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setMessage(Integer message) {
        this.message = message;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }
}
