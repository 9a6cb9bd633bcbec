/*
 * Carries one plan row decoded by Gson. It pairs four counts (Acerage, Demo, FarmerContact,
 * FarmerMeeting) with one approval flag each, and adds a date range, names, remark, status and
 * user code. Gson fills each field from the key in its annotation, and the accessors only get and
 * set. It implements Serializable and its fields are only String, Integer and Boolean, so a
 * decoded row can pass through Java serialization whole.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


import java.io.Serializable;

public class PlanListResponse implements Serializable{

    /**
     * The counts use Integer, so an absent key yields null. Unboxing that null to int for display
     * or arithmetic throws NullPointerException.
     */
    @SerializedName("Acerage")
    private Integer acerage;

    @SerializedName("Demo")
    private Integer demo;

    @SerializedName("FarmerContact")
    private Integer farmerContact;

    @SerializedName("FarmerMeeting")
    private Integer farmerMeeting;

    /**
     * Both dates stay as the raw strings the JSON sent. Nothing here parses or compares them, so
     * date format and the order of FromDate and ToDate are the caller's concern.
     */
    @SerializedName("FromDate")
    private String fromDate;

    /**
     * The four flags line up with the four counts, with IsDemoCountApproved going with Demo. A
     * missing flag is null: a check such as Boolean.TRUE.equals(flag) treats it as not approved,
     * while unboxing it throws.
     */
    @SerializedName("IsAcerageApproved")
    private Boolean isAcerageApproved;

    @SerializedName("IsDemoCountApproved")
    private Boolean isDemoCountApproved;

    @SerializedName("IsFarmerContactApproved")
    private Boolean isFarmerContactApproved;

    @SerializedName("IsFarmerMeetingApproved")
    private Boolean isFarmerMeetingApproved;

    @SerializedName("MDO_Name")
    private String mDOName;

    /**
     * The field name starts with a capital, unlike the others, but Gson uses the annotation's key,
     * so the JSON mapping is unaffected.
     */
    @SerializedName("PlanningId")
    private Integer PlanningId;

    @SerializedName("Remark")
    private String remark;

    @SerializedName("Status")
    private String status;

    @SerializedName("TBM_Name")
    private String tBMName;

    @SerializedName("ToDate")
    private String toDate;

    @SerializedName("UserCode")
    private String userCode;


    public Integer getAcerage() {
        return acerage;
    }

    public Integer getDemo() {
        return demo;
    }

    public Integer getFarmerContact() {
        return farmerContact;
    }

    public Integer getFarmerMeeting() {
        return farmerMeeting;
    }

    public String getFromDate() {
        return fromDate;
    }

    public Boolean getIsAcerageApproved() {
        return isAcerageApproved;
    }

    public Boolean getIsDemoCountApproved() {
        return isDemoCountApproved;
    }

    public Boolean getIsFarmerContactApproved() {
        return isFarmerContactApproved;
    }

    public Boolean getIsFarmerMeetingApproved() {
        return isFarmerMeetingApproved;
    }

    public String getMDOName() {
        return mDOName;
    }

    public Integer getPlanningId() {
        return PlanningId;
    }

    public String getRemark() {
        return remark;
    }

    public String getStatus() {
        return status;
    }

    public String getTBMName() {
        return tBMName;
    }

    public String getToDate() {
        return toDate;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setAcerage(Integer acerage) {
        this.acerage = acerage;
    }

    public void setDemo(Integer demo) {
        this.demo = demo;
    }

    public void setFarmerContact(Integer farmerContact) {
        this.farmerContact = farmerContact;
    }

    public void setFarmerMeeting(Integer farmerMeeting) {
        this.farmerMeeting = farmerMeeting;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public void setIsAcerageApproved(Boolean isAcerageApproved) {
        this.isAcerageApproved = isAcerageApproved;
    }

    public void setIsDemoCountApproved(Boolean isDemoCountApproved) {
        this.isDemoCountApproved = isDemoCountApproved;
    }

    public void setIsFarmerContactApproved(Boolean isFarmerContactApproved) {
        this.isFarmerContactApproved = isFarmerContactApproved;
    }

    public void setIsFarmerMeetingApproved(Boolean isFarmerMeetingApproved) {
        this.isFarmerMeetingApproved = isFarmerMeetingApproved;
    }

    public void setMDOName(String mDOName) {
        this.mDOName = mDOName;
    }

    /**
     * The parameter differs from the field only in case, so plain assignment reaches the field
     * without this.
     */
    public void setPlanningId(Integer planningId) {
        PlanningId = planningId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTBMName(String tBMName) {
        this.tBMName = tBMName;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
