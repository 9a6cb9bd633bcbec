package com.alnolix.connectplus.model;

import com.alnolix.connectplus.JsonFieldName;

public class ProcessDistResponse {

    /**
     * Despite its name, the "message" key is read as an Integer, not as text. Both fields stay
     * null if absent.
     */
    @JsonFieldName("message")
    private Integer message;

    @JsonFieldName("success")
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
