/*
 * Holds one payment statement row from JSON: receipt number, narration, a credit control area, two
 * date strings and the advance and regular amounts. The amounts are stored as strings and parsed
 * into doubles by the getters each time they are read, using the same comma-stripping rule as the
 * invoice and opening balance models.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


import java.io.Serializable;

public class PaymentStatementModel implements Serializable {
    @SerializedName("Advance Amount")
    private String advanceAmount;
    @SerializedName("CreditControlArea")
    private String creditControlArea;
    /**
     * "Date" and "dispDate" are separate strings with no parsing or conversion between them here.
     */
    @SerializedName("Date")
    private String date;
    @SerializedName("dispDate")
    private String dispDate;
    @SerializedName("Narration")
    private String narration;
    @SerializedName("Receipt Number")
    private String receiptNumber;
    @SerializedName("Regular Amount")
    private String regularAmount;

    /**
     * Removes commas and then parses, so "2,500" gives 2500.0. Null gives 0, and text that still
     * will not parse prints a stack trace and also gives 0.
     */
    private double parseDouble(String data) {
        if (data == null) {
            return 0;
        }
        try {
            return Double.parseDouble(data.replace(",", ""));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * The two amount getters return 0.0 for a missing or malformed value, so summing them counts
     * such rows as zero.
     */
    public double getAdvanceAmount() {
        return parseDouble(advanceAmount);
    }

    public String getCreditControlArea() {
        return creditControlArea;
    }

    public String getDate() {
        return date;
    }

    public String getDispDate() {
        return dispDate;
    }

    public String getNarration() {
        return narration;
    }

    public String getReceiptNumber() {
        return receiptNumber;
    }

    public double getRegularAmount() {
        return parseDouble(regularAmount);
    }

    public void setAdvanceAmount(String advanceAmount) {
        this.advanceAmount = advanceAmount;
    }

    public void setCreditControlArea(String creditControlArea) {
        this.creditControlArea = creditControlArea;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDispDate(String dispDate) {
        this.dispDate = dispDate;
    }

    public void setNarration(String narration) {
        this.narration = narration;
    }

    public void setReceiptNumber(String receiptNumber) {
        this.receiptNumber = receiptNumber;
    }

    public void setRegularAmount(String regularAmount) {
        this.regularAmount = regularAmount;
    }
}
