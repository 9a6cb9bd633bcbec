/*
 * Maps a response that pairs a user code with a list of project models under "projects".
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


import java.util.ArrayList;

public class ParentProjectResponseModel {
    /**
     * Declared as ArrayList rather than List, so Gson builds an ArrayList and callers get that
     * concrete type.
     */
    @SerializedName("projects")
    private ArrayList<ProjectResponseModel> projects;
    @SerializedName("usercode")
    private String usercode;

    public ArrayList<ProjectResponseModel> getProjects() {
        return projects;
    }

    public String getUsercode() {
        return usercode;
    }

    public void setProjects(ArrayList<ProjectResponseModel> projects) {
        this.projects = projects;
    }

    public void setUsercode(String usercode) {
        this.usercode = usercode;
    }


}
