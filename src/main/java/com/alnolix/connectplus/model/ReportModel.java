/*
 * Carries eight text values: amount, date, from, name, payment mode and type, remarks and a
 * complaint type. They are set and read through plain accessors with no checks or conversion.
 */
package com.alnolix.connectplus.model;

public class ReportModel {

    /**
     * No annotation renames this field, so a name-based mapper such as Gson would match the key
     * exactly as spelled here, capital C included.
     */
    private String ComplaitnType;

    /**
     * Amount and date are kept as raw strings, and nothing here parses or validates them, so any
     * arithmetic or date handling is up to callers.
     */
    private String amount;

    private String date;

    private String from;

    private String name;

    private String paymentMode;
    private String paymentType;
    private String remarks;

    public String getAmount() {
        return amount;
    }

    public String getComplaitnType() {
        return ComplaitnType;
    }

    public String getDate() {
        return date;
    }

    public String getFrom() {
        return from;
    }

    public String getName() {
        return name;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setComplaitnType(String complaitnType) {
        ComplaitnType = complaitnType;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
