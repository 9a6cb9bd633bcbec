package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


import java.io.Serializable;

/**
 * The counts and distances are boxed types, so a missing value stays null. Unboxing one, as in int
 * x = getFv(), throws NullPointerException.
 */
public class AttendanceRecord implements Serializable {

    @SerializedName("Date")
    private String date;

    @SerializedName("Name")
    private String name;

    @SerializedName("FV")
    private Integer fv;

    @SerializedName("CV")
    private Integer cv;

    @SerializedName("RV")
    private Integer rv;

    @SerializedName("DV")
    private Integer dv;

    /**
     * Keys such as "In Time" and "Manual KM" contain spaces and must match exactly.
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
     * Total is taken as received. Nothing here checks it against FV, CV, RV and DV.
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

    public void setAtt(String str) {
        this.att = str;
    }

    public void setCv(Integer i) {
        this.cv = i;
    }

    public void setDate(String str) {
        this.date = str;
    }

    public void setDistance(Double d) {
        this.distance = d;
    }

    public void setDv(Integer i) {
        this.dv = i;
    }

    public void setFv(Integer i) {
        this.fv = i;
    }

    public void setInTime(String str) {
        this.inTime = str;
    }

    public void setManualKM(Double d) {
        this.manualKM = d;
    }

    public void setName(String str) {
        this.name = str;
    }

    public void setOutTime(String str) {
        this.outTime = str;
    }

    public void setRv(Integer i) {
        this.rv = i;
    }

    public void setTotal(Integer i) {
        this.total = i;
    }
}
