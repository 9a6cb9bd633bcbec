/*
 * Holds the list Gson reads from the JSON key "Table" as ProjectEntry rows. The list stays null
 * when that key is absent.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


import java.util.List;

public class ProjectSummary {

    @SerializedName("Table")
    private List<ProjectEntry> table;

    public List<ProjectEntry> getTable() {
        return table;
    }

    public void setTable(List<ProjectEntry> table) {
        this.table = table;
    }
}
