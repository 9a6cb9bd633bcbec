/*
 * Gson turns the "Table" array into a list of SessionModel rows; the list stays null until a
 * response or setSessionModels fills it.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


import java.util.List;

public class SessionResponse {

    @SerializedName("Table")
    private List<SessionModel> sessionModels = null;

    public List<SessionModel> getSessionModels() {
        return sessionModels;
    }

    public void setSessionModels(List<SessionModel> sessionModels) {
        this.sessionModels = sessionModels;
    }
}
