/*
 * Holds one session entry whose only column, "SessionYear", is read as text; it is Serializable so
 * entries can travel through Java serialization.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


import java.io.Serializable;

public class SessionModel implements Serializable {

    @SerializedName("SessionYear")
    private String sessionYear;

    public String getSessionYear() {
        return sessionYear;
    }

    public void setSessionYear(String sessionYear) {
        this.sessionYear = sessionYear;
    }
}
