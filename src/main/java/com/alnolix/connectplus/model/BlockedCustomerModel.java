/*
 * Holds one blocked customer as read from JSON: the code, the name, the location by state,
 * district and taluka, and the reason given, each as a string.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


/**
 * Has only the default constructor, so every value comes through a setter or the SerializedName
 * mapping.
 */
public class BlockedCustomerModel {

    /**
     * A key missing from the response leaves its field null, and the getters return that null
     * unchanged, so display code must allow for it.
     */
    @SerializedName("CustomerCode")
    private String customerCode;
    @SerializedName("CustomerName")
    private String customerName;
    @SerializedName("District")
    private String district;
    /**
     * This is the only snake_case key in the class; the JSON key stays "reason_statement" while
     * the field is camelCase, so the annotation is what makes the match.
     */
    @SerializedName("reason_statement")
    private String reasonStatement;
    @SerializedName("State")
    private String state;
    @SerializedName("Taluka")
    private String taluka;

    public String getCustomerCode() {
        return customerCode;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getDistrict() {
        return district;
    }

    public String getReasonStatement() {
        return reasonStatement;
    }

    public String getState() {
        return state;
    }

    public String getTaluka() {
        return taluka;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setReasonStatement(String reasonStatement) {
        this.reasonStatement = reasonStatement;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTaluka(String taluka) {
        this.taluka = taluka;
    }
}
