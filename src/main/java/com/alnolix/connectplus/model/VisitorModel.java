/*
 * Describes one visit record: its id, user code, visitor code and name, who was visited, purpose,
 * activity, coordinates, geo address and a date-time, all strings filled by Gson from the
 * annotated keys.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


import java.io.Serializable;

/**
 * With no serialVersionUID declared, Java derives one from the class shape, so adding or removing
 * fields makes instances serialized earlier fail to read back.
 */
public class VisitorModel implements Serializable {

    /**
     * The id comes from the "_id" key, not "id", so a plain "id" in the JSON is ignored.
     */
    @SerializedName("_id")
    private String id;
    @SerializedName("userCode")
    private String userCode;
    @SerializedName("visitercode")
    private String visitercode;
    @SerializedName("visitorName")
    private String visitorName;
    @SerializedName("visitingTo")
    private String visitingTo;
    @SerializedName("Purpose")
    private String purpose;
    @SerializedName("activity")
    private String activity;
    /**
     * Gson matches "Cordinates" and "GeoAddress" case-sensitively, so a response that uses
     * lowercase keys leaves these fields null.
     */
    @SerializedName("Cordinates")
    private String cordinates;
    @SerializedName("GeoAddress")
    private String geoAddress;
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

    public String getGeoAddress() {
        return geoAddress;
    }

    public String getId() {
        return id;
    }

    public String getPurpose() {
        return purpose;
    }

    public String getUserCode() {
        return userCode;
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

    public void setGeoAddress(String geoAddress) {
        this.geoAddress = geoAddress;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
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
