/*
 * Describes one visit entry from a travel report as read by Gson: the visit id, visitor code and
 * name, who was visited, purpose, activity, coordinates, a geo address and two date values. Only
 * trId is numeric; everything else keeps the response's text as is.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


public class TravelReportVisitsModel {

    /**
     * Integer rather than int, so a missing or null "tr_id" leaves null here, and unboxing it into
     * an int would throw NullPointerException.
     */
    @SerializedName("tr_id")
    private Integer trId;
    @SerializedName("visitercode")
    private String visitercode;
    @SerializedName("emp_code")
    private String empCode;
    @SerializedName("visitorName")
    private String visitorName;
    @SerializedName("visitingTo")
    private String visitingTo;
    @SerializedName("Purpose")
    private String purpose;
    @SerializedName("activity")
    private String activity;
    /**
     * These keys are lowercase, while VisitorModel reads "Cordinates" and "GeoAddress", so one
     * JSON shape cannot fill the location fields of both classes.
     */
    @SerializedName("cordinates")
    private String cordinates;
    @SerializedName("geoaddress")
    private String geoaddress;
    /**
     * "tr_date" and "DateTime" are separate keys, both kept as raw strings with no parsing or
     * comparison between them.
     */
    @SerializedName("tr_date")
    private String trDate;
    @SerializedName("DateTime")
    private String dateTime;

    public String getActivity() {
        return activity;
    }

    public String getCordinates() {
        return cordinates;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getEmpCode() {
        return empCode;
    }

    public String getGeoaddress() {
        return geoaddress;
    }

    public String getPurpose() {
        return purpose;
    }

    public String getTrDate() {
        return trDate;
    }

    public Integer getTrId() {
        return trId;
    }

    public String getVisitercode() {
        return visitercode;
    }

    public String getVisitingTo() {
        return visitingTo;
    }

    public String getVisitorName() {
        return visitorName;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public void setCordinates(String cordinates) {
        this.cordinates = cordinates;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    public void setGeoaddress(String geoaddress) {
        this.geoaddress = geoaddress;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public void setTrDate(String trDate) {
        this.trDate = trDate;
    }

    public void setTrId(Integer trId) {
        this.trId = trId;
    }

    public void setVisitercode(String visitercode) {
        this.visitercode = visitercode;
    }

    public void setVisitingTo(String visitingTo) {
        this.visitingTo = visitingTo;
    }

    public void setVisitorName(String visitorName) {
        this.visitorName = visitorName;
    }
}
