/*
 * Holds one day's attendance summary as read from JSON: the date, the name, four counts under the
 * keys FV, CV, RV and DV, in and out times, distance, manual kilometres, a total and an attendance
 * mark. Counts and distances use boxed Integer and Double, so a key that is missing or null in the
 * JSON leaves the field null rather than 0.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


import java.io.Serializable;

public class AttendanceRecord implements Serializable {

    @SerializedName("Date")
    private String date;

    @SerializedName("Name")
    private String name;

    /**
     * Boxed types matter here: auto-unboxing a null getter result, as in int x = getFv(), throws
     * NullPointerException, so callers need a null check first.
     */
    @SerializedName("FV")
    private Integer fv;

    @SerializedName("CV")
    private Integer cv;

    @SerializedName("RV")
    private Integer rv;

    @SerializedName("DV")
    private Integer dv;

    /**
     * The keys "In Time", "Out Time" and "Manual KM" contain spaces and match only through these
     * annotations; renaming the fields is harmless, but changing the annotation strings breaks the
     * mapping.
     */
    @SerializedName("In Time")
    private String inTime;

    @SerializedName("Out Time")
    private String outTime;

    @SerializedName("Distance")
    private Double distance;

    @SerializedName("Manual KM")
    private Double manualKM;

    /**
     * Total is read as its own value from the response; nothing here adds up FV, CV, RV and DV to
     * derive or check it.
     */
    @SerializedName("Total")
    private Integer total;

    @SerializedName("Att")
    private String att;

    public String getAtt() {
        return att;
    }

    public Integer getCv() {
        return cv;
    }

    public String getDate() {
        return date;
    }

    public Double getDistance() {
        return distance;
    }

    public Integer getDv() {
        return dv;
    }

    public Integer getFv() {
        return fv;
    }

    public String getInTime() {
        return inTime;
    }

    public Double getManualKM() {
        return manualKM;
    }

    public String getName() {
        return name;
    }

    public String getOutTime() {
        return outTime;
    }

    public Integer getRv() {
        return rv;
    }

    public Integer getTotal() {
        return total;
    }

    public void setAtt(String att) {
        this.att = att;
    }

    public void setCv(Integer cv) {
        this.cv = cv;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public void setDv(Integer dv) {
        this.dv = dv;
    }

    public void setFv(Integer fv) {
        this.fv = fv;
    }

    public void setInTime(String inTime) {
        this.inTime = inTime;
    }

    public void setManualKM(Double manualKM) {
        this.manualKM = manualKM;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOutTime(String outTime) {
        this.outTime = outTime;
    }

    public void setRv(Integer rv) {
        this.rv = rv;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
}
