/*
 * Holds one farmer profile row from JSON. Gson parses it through @SerializedName keys into private
 * String fields, and the accessors only pass values through. One object combines location (state,
 * district, taluka, village, pincode, territory), crop details and activity counts. Every value
 * stays text, counts included, and an absent key leaves its field null. Serializable lets
 * instances go through Java serialization.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


import java.io.Serializable;

public class FarmerModelNew implements Serializable {

    @SerializedName("farmerName")
    private String farmerName;

    /**
     * Several keys differ from their field names in case, e.g. "MobileNo" fills mobileNo and
     * "Territory_code" fills territoryCode; the annotation, not the field name, decides the match.
     */
    @SerializedName("MobileNo")
    private String mobileNo;

    @SerializedName("pincode")
    private String pincode;

    @SerializedName("sowingDate")
    private String sowingDate;

    @SerializedName("state")
    private String state;

    @SerializedName("district")
    private String district;

    @SerializedName("Territory_code")
    private String territoryCode;

    @SerializedName("taluka")
    private String taluka;

    @SerializedName("village")
    private String village;

    @SerializedName("Territory")
    private String territory;

    /**
     * The key here is camelCase "sessionYear", while FarmerDetailsModel reads "session_year"; the
     * two keys do not match each other.
     */
    @SerializedName("sessionYear")
    private String sessionYear;

    @SerializedName("area")
    private String area;

    /**
     * The key is "Crop" with a capital C, unlike the lowercase "crop" in FarmerDetailsModel and
     * FarmerFieldVisit; Gson treats them as different keys.
     */
    @SerializedName("Crop")
    private String crop;

    @SerializedName("sourceofIrrigation")
    private String sourceofIrrigation;

    /**
     * Counts arrive and stay as Strings. A caller that sums them must parse each one, and
     * Integer.parseInt throws on a null or non-numeric value.
     */
    @SerializedName("ComplaintCount")
    private String complaintCount;

    /**
     * The key contains a space, which a Java field name cannot, so only this annotation lets Gson
     * fill visitCount.
     */
    @SerializedName("Visit Count")
    private String visitCount;

    @SerializedName("Democount")
    private String democount;

    @SerializedName("FarmerMeetCount")
    private String farmerMeetCount;

    /**
     * Accessors return and store references unchanged, with no null or format checks.
     */
    public String getArea() {
        return area;
    }

    public String getComplaintCount() {
        return complaintCount;
    }

    public String getCrop() {
        return crop;
    }

    public String getDemocount() {
        return democount;
    }

    public String getDistrict() {
        return district;
    }

    public String getFarmerMeetCount() {
        return farmerMeetCount;
    }

    public String getFarmerName() {
        return farmerName;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getPincode() {
        return pincode;
    }

    public String getSessionYear() {
        return sessionYear;
    }

    public String getSourceofIrrigation() {
        return sourceofIrrigation;
    }

    public String getSowingDate() {
        return sowingDate;
    }

    public String getState() {
        return state;
    }

    public String getTaluka() {
        return taluka;
    }

    public String getTerritory() {
        return territory;
    }

    public String getTerritoryCode() {
        return territoryCode;
    }

    public String getVillage() {
        return village;
    }

    public String getVisitCount() {
        return visitCount;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setComplaintCount(String complaintCount) {
        this.complaintCount = complaintCount;
    }

    public void setCrop(String crop) {
        this.crop = crop;
    }

    public void setDemocount(String democount) {
        this.democount = democount;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setFarmerMeetCount(String farmerMeetCount) {
        this.farmerMeetCount = farmerMeetCount;
    }

    public void setFarmerName(String farmerName) {
        this.farmerName = farmerName;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public void setSessionYear(String sessionYear) {
        this.sessionYear = sessionYear;
    }

    public void setSourceofIrrigation(String sourceofIrrigation) {
        this.sourceofIrrigation = sourceofIrrigation;
    }

    public void setSowingDate(String sowingDate) {
        this.sowingDate = sowingDate;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTaluka(String taluka) {
        this.taluka = taluka;
    }

    public void setTerritory(String territory) {
        this.territory = territory;
    }

    public void setTerritoryCode(String territoryCode) {
        this.territoryCode = territoryCode;
    }

    public void setVillage(String village) {
        this.village = village;
    }

    public void setVisitCount(String visitCount) {
        this.visitCount = visitCount;
    }
}
