/*
 * Holds one sales-return statement row and stores every column as the text Gson reads, but exposes
 * the seven amount and quantity columns as doubles. Each numeric getter runs parseDouble on its
 * stored text at every call, so nothing is cached and a setter can change a value at any time. The
 * document number, FKDAT, invoice date, product and profit center stay as text.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


import java.io.Serializable;

public class SalesReturnStatementModel implements Serializable {
    @SerializedName("Discounts")
    private String discounts;
    /**
     * Keys such as "Doc Number" and "Qty Kg" contain spaces, which only the annotation can
     * express; a Java field name cannot.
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

    // Parses a number that may contain thousands separators; returns 0 if it is not numeric
    private double parseDouble(String value) {
        // A missing key leaves the field null, which reads as 0 just like unparseable text, so a
        // caller cannot tell an absent value from a real zero.
        if (value == null) {
            return 0;
        }
        try {
            // Removing every comma turns "1,234.50" into "1234.50", which parses to 1234.5;
            // Double.parseDouble also accepts leading and trailing spaces.
            return Double.parseDouble(value.replace(",", ""));
        } catch (NumberFormatException e) {
            // Bad text is logged with a stack trace on every getter call, because the parse is
            // repeated rather than stored.
            e.printStackTrace();
            return 0;
        }
    }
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

    /**
     * Setters take text, not doubles, so the getter and setter of a numeric column have different
     * types.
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
}
