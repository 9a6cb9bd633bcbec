/*
 * Carries one travel row with employee code, date, id, the odo_km and app_km values and a remark.
 * Gson fills it from the annotated keys, and it is Serializable so it can go through Java
 * serialization.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


import java.io.Serializable;

public class TravelResubmitModel implements Serializable {

    @SerializedName("emp_code")
    private String empCode;
    @SerializedName("odo_km")
    private String odoKm;
    @SerializedName("date")
    private String date;
    /**
     * A primitive int, so a missing "tr_id" reads as 0, unlike TravelReportVisitsModel, where the
     * same key maps to a nullable Integer.
     */
    @SerializedName("tr_id")
    private int trId;
    @SerializedName("app_km")
    private String appKm;
    @SerializedName("remark")
    private String remark;

    public String getAppKm() {
        return appKm;
    }

    public String getDate() {
        return date;
    }

    public String getEmpCode() {
        return empCode;
    }

    public String getOdoKm() {
        return odoKm;
    }

    public String getRemark() {
        return remark;
    }

    public int getTrId() {
        return trId;
    }

    public void setAppKm(String appKm) {
        this.appKm = appKm;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    public void setOdoKm(String odoKm) {
        this.odoKm = odoKm;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTrId(int trId) {
        this.trId = trId;
    }
}
