/*
 * Carries one customer's credit and order figures as the service returns them, with every value
 * kept as raw JSON text. Gson fills the twelve String fields by their snake_case keys, and callers
 * read them through getters. Nothing here converts or checks a value, so callers must parse any
 * amount or percentage themselves.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


public class SalesCustomerOrderDetailsModel
{
    /**
     * The annotation value, not the Java name, must match the JSON key; renaming a field is
     * harmless, but editing the quoted key breaks the binding and leaves the field null.
     */
    @SerializedName("acc_outstanding")
    private String accOutstanding;
    @SerializedName("block_ordvalue")
    private String blockOrdvalue;
    @SerializedName("company")
    private String company;
    /**
     * Stored as text exactly as received; if the service sends a separator, as in "50,000", a
     * plain Double.parseDouble on it throws, so strip commas first as SalesReturnStatementModel
     * does.
     */
    @SerializedName("credit_limit")
    private String creditLimit;
    @SerializedName("credit_sgmnt")
    private String creditSgmnt;
    @SerializedName("customer")
    private String customer;
    @SerializedName("open_ordvalue")
    private String openOrdvalue;
    @SerializedName("out_afterblock")
    private String outAfterblock;
    /**
     * The two keys percentage_out1 and percentage_out2 each get their own field; neither is
     * derived from the other or from the outstanding amounts.
     */
    @SerializedName("percentage_out1")
    private String percentageOut1;
    @SerializedName("percentage_out2")
    private String percentageOut2;
    @SerializedName("tot_outstanding")
    private String totOutstanding;
    @SerializedName("total_ordvalue")
    private String totalOrdvalue;

    /**
     * Getters return the stored text unchanged, or null when the key was absent from the JSON.
     */
    public String getAccOutstanding() {
        return accOutstanding;
    }

    public String getBlockOrdvalue() {
        return blockOrdvalue;
    }

    public String getCompany() {
        return company;
    }

    public String getCreditLimit() {
        return creditLimit;
    }

    public String getCreditSgmnt() {
        return creditSgmnt;
    }

    public String getCustomer() {
        return customer;
    }

    public String getOpenOrdvalue() {
        return openOrdvalue;
    }

    public String getOutAfterblock() {
        return outAfterblock;
    }

    public String getPercentageOut1() {
        return percentageOut1;
    }

    public String getPercentageOut2() {
        return percentageOut2;
    }

    public String getTotOutstanding() {
        return totOutstanding;
    }

    public String getTotalOrdvalue() {
        return totalOrdvalue;
    }

    /**
     * Gson writes the fields directly by reflection, so these setters only serve code that builds
     * or edits a row by hand.
     */
    public void setAccOutstanding(String accOutstanding) {
        this.accOutstanding = accOutstanding;
    }

    public void setBlockOrdvalue(String blockOrdvalue) {
        this.blockOrdvalue = blockOrdvalue;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setCreditLimit(String creditLimit) {
        this.creditLimit = creditLimit;
    }

    public void setCreditSgmnt(String creditSgmnt) {
        this.creditSgmnt = creditSgmnt;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public void setOpenOrdvalue(String openOrdvalue) {
        this.openOrdvalue = openOrdvalue;
    }

    public void setOutAfterblock(String outAfterblock) {
        this.outAfterblock = outAfterblock;
    }

    public void setPercentageOut1(String percentageOut1) {
        this.percentageOut1 = percentageOut1;
    }

    public void setPercentageOut2(String percentageOut2) {
        this.percentageOut2 = percentageOut2;
    }

    public void setTotOutstanding(String totOutstanding) {
        this.totOutstanding = totOutstanding;
    }

    public void setTotalOrdvalue(String totalOrdvalue) {
        this.totalOrdvalue = totalOrdvalue;
    }
}
