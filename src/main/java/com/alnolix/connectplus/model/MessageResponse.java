package com.alnolix.connectplus.model;

import com.alnolix.connectplus.JsonFieldName;

public class MessageResponse {
    /**
     * Boxed Integer, so an absent message stays null instead of 0.
     */
    @JsonFieldName("message")
    private Integer message;

    public Integer getMessage() {
        return message;
    }

    public void setMessage(Integer message) {
        this.message = message;
    }
}
