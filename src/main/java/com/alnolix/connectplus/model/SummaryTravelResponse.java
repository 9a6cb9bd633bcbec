/*
 * Gson turns the "Table" array into a list of AttendanceRecord rows; the empty constructor gives
 * Gson a plain way to create the instance.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


import java.io.Serializable;
import java.util.List;

public class SummaryTravelResponse implements Serializable {
    @SerializedName("Table")
    private List<AttendanceRecord> table;

    public SummaryTravelResponse() {
    }

    public List<AttendanceRecord> getTable() {
        return table;
    }

    public void setTable(List<AttendanceRecord> table) {
        this.table = table;
    }
}
