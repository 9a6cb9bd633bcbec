package com.alnolix.connectplus.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the survey, MDO activity and priority uploads; content is "Success" on success.
 */
public class SurveyUploadResponse {

    @SerializedName(value = "content", alternate = {"Content"})
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
