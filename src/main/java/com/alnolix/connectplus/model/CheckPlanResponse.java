/*
 * Holds the answer to a plan check: whether a plan exists, whether one was already added for the
 * week, a status text, and an approver id, approver name and approval date.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


import java.io.Serializable;

public class CheckPlanResponse implements Serializable {

    /**
     * Both flags are boxed Boolean, so an absent key gives null. Unboxing a null value, as in if
     * (getPlanExist()), throws NullPointerException, whereas Boolean.TRUE.equals(...) avoids it.
     */
    @SerializedName("AlreadyAddedtheWeek")
    private Boolean alreadyAddedtheWeek;
    @SerializedName("ApprovalDate")
    private String approvalDate;
    @SerializedName("ApproverId")
    private String approverId;
    @SerializedName("ApproverName")
    private String approverName;
    @SerializedName("PlanExist")
    private Boolean planExist;
    /**
     * Status is free text; nothing here restricts it to a fixed set of values.
     */
    @SerializedName("Status")
    private String status;

    public Boolean getAlreadyAddedtheWeek() {
        return alreadyAddedtheWeek;
    }

    public String getApprovalDate() {
        return approvalDate;
    }

    public String getApproverId() {
        return approverId;
    }

    public String getApproverName() {
        return approverName;
    }

    public Boolean getPlanExist() {
        return planExist;
    }

    public String getStatus() {
        return status;
    }

    public void setAlreadyAddedtheWeek(Boolean alreadyAddedtheWeek) {
        this.alreadyAddedtheWeek = alreadyAddedtheWeek;
    }

    public void setApprovalDate(String approvalDate) {
        this.approvalDate = approvalDate;
    }

    public void setApproverId(String approverId) {
        this.approverId = approverId;
    }

    public void setApproverName(String approverName) {
        this.approverName = approverName;
    }

    public void setPlanExist(Boolean planExist) {
        this.planExist = planExist;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
