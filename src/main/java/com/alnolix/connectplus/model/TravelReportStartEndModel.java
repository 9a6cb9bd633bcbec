/*
 * Describes one travel record's start and end as Gson reads it: employee, RBM and TBM codes, the
 * reporting RBM, NM and MDO names, travel mode, start and end dates, addresses, coordinates, the
 * A_KM value and a start reading. Every field is a String, so numeric values such as A_KM arrive
 * as text and dates keep whatever format the response sends. There is no constructor; Gson fills
 * the fields directly, and the setters allow later changes.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


public class TravelReportStartEndModel {


    /**
     * Keys are matched case-sensitively, so "RBM_code" will not pick up a lowercase "rbm_code".
     */
    @SerializedName("emp_code")
    private String empCode;
    @SerializedName("RBM_code")
    private String rBMCode;
    @SerializedName("TBM_code")
    private String tBMCode;
    @SerializedName("reporting_RBM_Name")
    private String reportingRBMName;
    @SerializedName("NM_name")
    private String nMName;
    @SerializedName("MDO_name")
    private String mDOName;
    /**
     * The field and its accessors keep the snake-case name travel_mode, unlike the camel-case
     * fields around them.
     */
    @SerializedName("travel_mode")
    private String travel_mode;

    public String getTravel_mode() {
        return travel_mode;
    }

    @SerializedName("start_date")
    private String startDate;
    @SerializedName("end_date")
    private String endDate;
    /**
     * A_KM uses its key as the field name, so its accessors are getA_KM and setA_KM, with the
     * underscore.
     */
    @SerializedName("A_KM")
    private String A_KM;
    @SerializedName("start_address")
    private String startAddress;
    @SerializedName("end_address")
    private String endAddress;
    @SerializedName("username")
    private String username;
    /**
     * Each coordinate pair arrives as one string; nothing here splits or parses it.
     */
    @SerializedName("start_cordinate")
    private String startCordinate;
    @SerializedName("end_cordinate")
    private String endCordinate;
    /**
     * This key contains a space, which Gson matches literally, so it must stay exactly "Start
     * Reading".
     */
    @SerializedName("Start Reading")
    private String startReading;

    public String getA_KM() {
        return A_KM;
    }

    public String getEmpCode() {
        return empCode;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public String getEndCordinate() {
        return endCordinate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getMDOName() {
        return mDOName;
    }

    public String getRBMCode() {
        return rBMCode;
    }

    public String getReportingRBMName() {
        return reportingRBMName;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public String getStartCordinate() {
        return startCordinate;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStartReading() {
        return startReading;
    }

    public String getTBMCode() {
        return tBMCode;
    }

    public String getUsername() {
        return username;
    }

    /**
     * The lowercase n in getnMName and setnMName follows the field name nMName, while the MDO
     * accessors are getMDOName and setMDOName, so callers must use these exact names.
     */
    public String getnMName() {
        return nMName;
    }

    public void setA_KM(String a_KM) {
        this.A_KM = a_KM;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public void setEndCordinate(String endCordinate) {
        this.endCordinate = endCordinate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setMDOName(String mDOName) {
        this.mDOName = mDOName;
    }

    public void setRBMCode(String rBMCode) {
        this.rBMCode = rBMCode;
    }

    public void setReportingRBMName(String reportingRBMName) {
        this.reportingRBMName = reportingRBMName;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public void setStartCordinate(String startCordinate) {
        this.startCordinate = startCordinate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStartReading(String startReading) {
        this.startReading = startReading;
    }

    public void setTBMCode(String tBMCode) {
        this.tBMCode = tBMCode;
    }

    public void setTravel_mode(String travel_mode) {
        this.travel_mode = travel_mode;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setnMName(String nMName) {
        this.nMName = nMName;
    }


}
