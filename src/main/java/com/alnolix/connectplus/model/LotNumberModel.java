/*
 * Maps one lot record from JSON, with an IR number, invoice number, lot, material code and
 * description, and issued and returned quantities.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


public class LotNumberModel {
    /**
     * The field name starts with a lowercase letter while its accessors are getIRNo and setIRNo.
     * Gson reads only the "IR_no" annotation, so the field name does not affect mapping.
     */
    @SerializedName("IR_no")
    private String iRNo;
    @SerializedName("invoice_no")
    private String invoiceNo;
    @SerializedName("Lot")
    private String lot;
    @SerializedName("MATDESC")
    private String matdesc;
    @SerializedName("MATNR")
    private String matnr;
    /**
     * Both quantities stay as raw strings and this class does no numeric parsing. Callers must
     * convert them themselves and handle null or non-numeric text.
     */
    @SerializedName("qty")
    private String qty;
    @SerializedName("rtnqty")
    private String rtnqty;

    public String getIRNo() {
        return iRNo;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public String getLot() {
        return lot;
    }

    public String getMatdesc() {
        return matdesc;
    }

    public String getMatnr() {
        return matnr;
    }

    public String getQty() {
        return qty;
    }

    public String getRtnqty() {
        return rtnqty;
    }

    public void setIRNo(String iRNo) {
        this.iRNo = iRNo;
    }

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public void setLot(String lot) {
        this.lot = lot;
    }

    public void setMatdesc(String matdesc) {
        this.matdesc = matdesc;
    }

    public void setMatnr(String matnr) {
        this.matnr = matnr;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public void setRtnqty(String rtnqty) {
        this.rtnqty = rtnqty;
    }
}
