/*
 * Holds one debit note as read from JSON: the date, number, amount, type, narration, credit
 * control area and a display date, all stored as text. Only the amount is read back as a double,
 * through the private parseDouble, so callers set a String but get a number.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


import java.io.Serializable;

public class DebitNoteModel implements Serializable {
    @SerializedName("Date")
    private String date;
    @SerializedName("Dr Note Number")
    private String drNoteNumber;
    @SerializedName("Amount")
    private String amount;
    @SerializedName("Type of Debit Note")
    private String typeOfDebitNote;
    @SerializedName("Narration")
    private String narration;
    @SerializedName("CreditControlArea")
    private String creditControlArea;

    /**
     * Date and dispDate come from separate keys and are stored independently; nothing here derives
     * one from the other or formats either.
     */
    @SerializedName("dispDate")
    private String dispDate;

    /**
     * Works like the parser in AccountStatementModel: null gives 0, commas are stripped so that
     * "2,500" parses to 2500.0, and text that cannot be parsed prints its stack trace and gives
     * 0.0.
     */
    private double parseDouble(String value) {
        if (value == null) {
            return 0;
        }
        try {
            // Remove commas using String.replace()
            return Double.parseDouble(value.replace(",", ""));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0.0; // Return 0 if parsing fails
        }
    }

    /**
     * Parsed on each call rather than cached, so a setAmount shows up on the next read.
     */
    public double getAmount() {
        return parseDouble(amount);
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

    public String getDrNoteNumber() {
        return drNoteNumber;
    }

    public String getNarration() {
        return narration;
    }

    public String getTypeOfDebitNote() {
        return typeOfDebitNote;
    }

    public void setAmount(String amount) {
        this.amount = amount;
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

    public void setDrNoteNumber(String drNoteNumber) {
        this.drNoteNumber = drNoteNumber;
    }

    public void setNarration(String narration) {
        this.narration = narration;
    }

    public void setTypeOfDebitNote(String typeOfDebitNote) {
        this.typeOfDebitNote = typeOfDebitNote;
    }
}
