package com.alnolix.connectplus.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wraps the "Table" list of days without travel data. Starts null.
 */
public class AttendanceResponse {

    @SerializedName(value = "Table", alternate = {"data"})
    private List<AttendanceEntry> attendanceEntries;

    public List<AttendanceEntry> getAttendanceEntries() {
        return attendanceEntries;
    }

    public void setAttendanceEntries(List<AttendanceEntry> attendanceEntries) {
        this.attendanceEntries = attendanceEntries;
    }
}
