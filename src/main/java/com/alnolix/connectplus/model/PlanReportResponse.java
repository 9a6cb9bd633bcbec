/*
 * Holds one plan report row decoded by Gson, with who approved it added to the same counts,
 * approval flags, date range, names, remark, status and user code a plan list row has. Fields are
 * filled from the keys in their annotations, and the accessors only get and set, with no checks or
 * conversion. It is Serializable and its fields are only String, Integer and Boolean, so a whole
 * row can go through Java serialization.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


import java.io.Serializable;

public class PlanReportResponse implements Serializable {
    /**
     * Acerage, Demo, FarmerContact and FarmerMeeting decode to Integer. A missing key leaves null,
     * and a value that is not a whole number makes Gson's parse fail.
     */
    @SerializedName("Acerage")
    private Integer acerage;

    /**
     * ApproverId is kept as a String, unlike the Integer PlanningId, so a numeric id in the JSON
     * is read as its text form: 42 becomes "42".
     */
    @SerializedName("ApproverId")
    private String approverId;

    @SerializedName("ApproverName")
    private String approverName;

    @SerializedName("Demo")
    private Integer demo;

    @SerializedName("FarmerContact")
    private Integer farmerContact;

    @SerializedName("FarmerMeeting")
    private Integer farmerMeeting;

    /**
     * The dates stay as the JSON's raw text, and no format or FromDate-before-ToDate rule is
     * enforced.
     */
    @SerializedName("FromDate")
    private String fromDate;

    /**
     * Each flag pairs with one count, IsAcerageApproved with Acerage and so on. A flag absent from
     * the JSON is null, so unboxing it to boolean throws NullPointerException.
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
     * Unlike PlanListResponse, this field name is lower-case, so its setter assigns through this.
     * The JSON key is PlanningId in both classes.
     */
    @SerializedName("PlanningId")
    private Integer planningId;

    @SerializedName("Remark")
    private String remark;

    /**
     * Status and Remark are free text passed through unchanged, and nothing here limits their
     * values.
     */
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

    public String getApproverId() {
        return approverId;
    }

    public String getApproverName() {
        return approverName;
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
        return planningId;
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

    public void setApproverId(String approverId) {
        this.approverId = approverId;
    }

    public void setApproverName(String approverName) {
        this.approverName = approverName;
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

    public void setPlanningId(Integer planningId) {
        this.planningId = planningId;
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
