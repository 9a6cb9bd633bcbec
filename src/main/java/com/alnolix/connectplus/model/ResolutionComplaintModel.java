/*
 * Holds one complaint row: its number, who raised it and their mail id, date, type, customer code
 * and name, description, responsible department and an action value. Gson fills the ten fields
 * from the capitalised JSON keys named in each annotation. Other code can build a row through the
 * all-field constructor and then read or replace values through the getters and setters. Every
 * value is kept as text, exactly as received or passed in.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


public class ResolutionComplaintModel {

    /**
     * Each annotation ties a field to its exact JSON key. Renaming the Java field keeps the
     * mapping, but changing the annotation string leaves that field null after parsing.
     */
    @SerializedName("ComplaintNo")
    private String complaintNo;

    @SerializedName("ComplaintBy")
    private String complaintBy;

    @SerializedName("Complaint_Mail_Id")
    private String complaintMailId;

    @SerializedName("ComplaintDate")
    private String complaintDate;

    @SerializedName("ComplaintType")
    private String complaintType;

    @SerializedName("CustomerCode")
    private String customerCode;

    @SerializedName("CustomerName")
    private String customerName;

    @SerializedName("ComplaintDescription")
    private String complaintDescription;

    @SerializedName("ResponsibleDepartment")
    private String responsibleDepartment;

    @SerializedName("Action")
    private String action;

    /**
     * The class has no no-argument constructor, so Gson creates instances without running this one
     * and sets only the fields present in the JSON, leaving the rest null. Arguments are stored in
     * declaration order, so swapping two adjacent String arguments at a call site still compiles
     * but files the data under the wrong fields.
     */
    public ResolutionComplaintModel(String complaintNo, String complaintBy, String complaintMailId, String complaintDate, String complaintType, String customerCode, String customerName, String complaintDescription, String responsibleDepartment, String action) {
        this.complaintNo = complaintNo;
        this.complaintBy = complaintBy;
        this.complaintMailId = complaintMailId;
        this.complaintDate = complaintDate;
        this.complaintType = complaintType;
        this.customerCode = customerCode;
        this.customerName = customerName;
        this.complaintDescription = complaintDescription;
        this.responsibleDepartment = responsibleDepartment;
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    public String getComplaintBy() {
        return complaintBy;
    }

    public String getComplaintDate() {
        return complaintDate;
    }

    public String getComplaintDescription() {
        return complaintDescription;
    }

    public String getComplaintMailId() {
        return complaintMailId;
    }

    public String getComplaintNo() {
        return complaintNo;
    }

    public String getComplaintType() {
        return complaintType;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getResponsibleDepartment() {
        return responsibleDepartment;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setComplaintBy(String complaintBy) {
        this.complaintBy = complaintBy;
    }

    public void setComplaintDate(String complaintDate) {
        this.complaintDate = complaintDate;
    }

    public void setComplaintDescription(String complaintDescription) {
        this.complaintDescription = complaintDescription;
    }

    public void setComplaintMailId(String complaintMailId) {
        this.complaintMailId = complaintMailId;
    }

    public void setComplaintNo(String complaintNo) {
        this.complaintNo = complaintNo;
    }

    public void setComplaintType(String complaintType) {
        this.complaintType = complaintType;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setResponsibleDepartment(String responsibleDepartment) {
        this.responsibleDepartment = responsibleDepartment;
    }
}
