/*
 * Holds the reply Gson decodes after a plan is submitted. Each field is filled from the JSON key
 * named in its annotation, and the getters and setters only read and replace those values. Every
 * field uses a wrapper type, so a key missing from the JSON leaves it null rather than false or
 * zero.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


import java.io.Serializable;

public class PlanAddedResponse implements Serializable {


    /**
     * This is null when the key is absent, so callers must check for null before unboxing it to
     * boolean.
     */
    @SerializedName("AlreadyAddedtheWeek")
    private Boolean alreadyAddedtheWeek;

    @SerializedName("ApprovalDate")
    private String approvalDate;

    @SerializedName("ApprovalId")
    private Integer approvalId;

    @SerializedName("Message")
    private String message;

    @SerializedName("Status")
    private String status;


    public Boolean getAlreadyAddedtheWeek() {
        return alreadyAddedtheWeek;
    }

    public String getApprovalDate() {
        return approvalDate;
    }

    public Integer getApprovalId() {
        return approvalId;
    }

    public String getMessage() {
        return message;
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

    public void setApprovalId(Integer approvalId) {
        this.approvalId = approvalId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
