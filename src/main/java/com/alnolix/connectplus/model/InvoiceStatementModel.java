/*
 * Holds one invoice statement row read from JSON through Gson's @SerializedName keys. Every field
 * is kept as the raw string from the response. The amount and quantity getters turn those strings
 * into doubles on each call through one shared parser, while identifiers, dates and the product
 * text are returned as stored. Setters take strings, so callers can store formatted text such as
 * "1,250.00" and still read a number back.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


import java.io.Serializable;

public class InvoiceStatementModel implements Serializable {

    @SerializedName("Discounts")
    private String discounts;

    /**
     * Several JSON keys contain spaces ("Doc Number", "Gross Value", "Net Value", "Qty Kg", "Qty
     * Packet"), so the annotation value must match the response exactly, spaces and case included.
     */
    @SerializedName("Doc Number")
    private String docNumber;
    @SerializedName("FKDAT")
    private String fkdat;
    @SerializedName("Gross Value")
    private String grossValue;
    @SerializedName("GST")
    private String gst;
    @SerializedName("InvDate")
    private String invDate;

    @SerializedName("Net Value")
    private String netValue;
    @SerializedName("PFT")
    private String pft;

    @SerializedName("Product")
    private String product;
    @SerializedName("ProfitCenter")
    private String profitCenter;
    @SerializedName("Qty Kg")
    private String qtyKg;
    @SerializedName("Qty Packet")
    private String qtyPacket;
    @SerializedName("TCS")
    private String tcs;

    /**
     * Removes thousands separators before parsing, so "12,345.60" becomes 12345.6. A null string
     * gives 0. A string that still fails to parse, such as "" or "N/A", prints the stack trace and
     * also gives 0, so callers cannot tell a missing or bad value from a real zero.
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
     * Parses the stored string again on every call and caches nothing, so a later setDiscounts
     * changes what this returns.
     */
    public double getDiscounts() {
        return parseDouble(discounts);
    }

    public String getDocNumber() {
        return docNumber;
    }

    public String getFkdat() {
        return fkdat;
    }

    public double getGrossValue() {
        return parseDouble(grossValue);
    }

    public double getGst() {
        return parseDouble(gst);
    }

    public String getInvDate() {
        return invDate;
    }

    public double getNetValue() {
        return parseDouble(netValue);
    }

    public double getPft() {
        return parseDouble(pft);
    }

    public String getProduct() {
        return product;
    }

    public String getProfitCenter() {
        return profitCenter;
    }

    public double getQtyKg() {
        return parseDouble(qtyKg);
    }

    public double getQtyPacket() {
        return parseDouble(qtyPacket);
    }

    public double getTcs() {
        return parseDouble(tcs);
    }

    /**
     * Stores the text unchanged; commas are only removed when a numeric getter reads it.
     */
    public void setDiscounts(String discounts) {
        this.discounts = discounts;
    }

    public void setDocNumber(String docNumber) {
        this.docNumber = docNumber;
    }

    public void setFkdat(String fkdat) {
        this.fkdat = fkdat;
    }

    public void setGrossValue(String grossValue) {
        this.grossValue = grossValue;
    }

    public void setGst(String gst) {
        this.gst = gst;
    }

    public void setInvDate(String invDate) {
        this.invDate = invDate;
    }

    public void setNetValue(String netValue) {
        this.netValue = netValue;
    }

    public void setPft(String pft) {
        this.pft = pft;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setProfitCenter(String profitCenter) {
        this.profitCenter = profitCenter;
    }

    public void setQtyKg(String qtyKg) {
        this.qtyKg = qtyKg;
    }

    public void setQtyPacket(String qtyPacket) {
        this.qtyPacket = qtyPacket;
    }

    public void setTcs(String tcs) {
        this.tcs = tcs;
    }
}
