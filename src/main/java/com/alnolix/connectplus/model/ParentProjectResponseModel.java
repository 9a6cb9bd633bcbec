package com.alnolix.connectplus.model;

import com.alnolix.connectplus.JsonFieldName;

import java.util.ArrayList;

public class ParentProjectResponseModel {
    /**
     * Declared as ArrayList, not List, so the setter accepts only ArrayList instances.
     */
    @JsonFieldName("projects")
    private ArrayList<ProjectResponseModel> projects;
    @JsonFieldName("usercode")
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
