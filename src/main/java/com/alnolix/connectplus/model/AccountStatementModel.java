/*
 * Holds one row of an account statement as Gson maps it from JSON, with every value stored as a
 * string. Values arrive either through the sixteen-argument constructor or through Gson, which
 * fills fields by their SerializedName keys, and the setters can change them afterwards. Only the
 * amount is read back in another type: getAmount turns the stored text into a double through the
 * private parseDouble, so a caller sets a String but reads a number. The class is Serializable, so
 * a whole row can be passed between components.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


import java.io.Serializable;

public class AccountStatementModel implements Serializable {
    /**
     * JSON keys are case-sensitive and must match the server's names exactly; a key missing from
     * the response leaves its field null.
     */
    @SerializedName("CompanyCode")
    private String companyCode;
    @SerializedName("Customer")
    private String customer;
    @SerializedName("DocumentNumber")
    private String documentNumber;
    @SerializedName("dispDate")
    private String dispDate;
    @SerializedName("Amount")
    private String amount;
    /**
     * The fields ending in 1 have their own keys (CompanyCode1, Customer1, DocumentNumber1,
     * dispDate1) and are stored apart from their counterparts; nothing here links or compares the
     * two sets.
     */
    @SerializedName("CompanyCode1")
    private String companyCode1;
    @SerializedName("Customer1")
    private String customer1;
    @SerializedName("DocumentNumber1")
    private String documentNumber1;
    @SerializedName("dispDate1")
    private String dispDate1;
    @SerializedName("DocumentDate")
    private String documentDate;
    @SerializedName("ProfitCenter")
    private String profitCenter;
    /**
     * Key GLind maps to field gLind, and the accessors are named getGLind and setGLind.
     */
    @SerializedName("GLind")
    private String gLind;
    @SerializedName("DocumentType")
    private String documentType;
    @SerializedName("DocTypeDescription")
    private String docTypeDescription;
    @SerializedName("Particulars")
    private String particulars;
    @SerializedName("BillingDocument")
    private String billingDocument;

    /**
     * Parameters follow field declaration order and are all raw strings; nothing is checked or
     * parsed here, so a malformed amount only shows up later, as 0 from getAmount.
     */
    public AccountStatementModel(String companyCode, String customer, String documentNumber, String dispDate, String amount,
                                 String companyCode1, String customer1, String documentNumber1, String dispDate1,
                                 String documentDate, String profitCenter, String gLind, String documentType,
                                 String docTypeDescription, String particulars, String billingDocument) {
        this.companyCode = companyCode;
        this.customer = customer;
        this.documentNumber = documentNumber;
        this.dispDate = dispDate;
        this.amount = amount;
        this.companyCode1 = companyCode1;
        this.customer1 = customer1;
        this.documentNumber1 = documentNumber1;
        this.dispDate1 = dispDate1;
        this.documentDate = documentDate;
        this.profitCenter = profitCenter;
        this.gLind = gLind;
        this.documentType = documentType;
        this.docTypeDescription = docTypeDescription;
        this.particulars = particulars;
        this.billingDocument = billingDocument;
    }

    /**
     * Turns amount text into a number while tolerating thousands separators. Null gives 0;
     * otherwise every comma is removed before parsing, so "1,25,000.50" becomes "125000.50" and
     * yields 125000.5. Text that still fails to parse, such as "N/A", has its stack trace printed
     * and gives 0.0, so a bad value reads the same as a real zero.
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
     * Parsed on every call rather than cached, so a later setAmount shows up on the next read.
     */
    public double getAmount() {
        return parseDouble(this.amount);
    }

    public String getBillingDocument() {
        return billingDocument;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public String getCompanyCode1() {
        return companyCode1;
    }

    public String getCustomer() {
        return customer;
    }

    public String getCustomer1() {
        return customer1;
    }

    public String getDispDate() {
        return dispDate;
    }

    public String getDispDate1() {
        return dispDate1;
    }

    public String getDocTypeDescription() {
        return docTypeDescription;
    }

    public String getDocumentDate() {
        return documentDate;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public String getDocumentNumber1() {
        return documentNumber1;
    }

    public String getDocumentType() {
        return documentType;
    }

    public String getGLind() {
        return gLind;
    }

    public String getParticulars() {
        return particulars;
    }

    public String getProfitCenter() {
        return profitCenter;
    }

    /**
     * Takes text, whereas getAmount returns a double; the string is stored as given and is parsed
     * only when it is read.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBillingDocument(String billingDocument) {
        this.billingDocument = billingDocument;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public void setCompanyCode1(String companyCode1) {
        this.companyCode1 = companyCode1;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public void setCustomer1(String customer1) {
        this.customer1 = customer1;
    }

    public void setDispDate(String dispDate) {
        this.dispDate = dispDate;
    }

    public void setDispDate1(String dispDate1) {
        this.dispDate1 = dispDate1;
    }

    public void setDocTypeDescription(String docTypeDescription) {
        this.docTypeDescription = docTypeDescription;
    }

    public void setDocumentDate(String documentDate) {
        this.documentDate = documentDate;
    }

    public void setDocumentNumber(String documentNumber) {
        this.documentNumber = documentNumber;
    }

    public void setDocumentNumber1(String documentNumber1) {
        this.documentNumber1 = documentNumber1;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    public void setGLind(String gLind) {
        this.gLind = gLind;
    }

    public void setParticulars(String particulars) {
        this.particulars = particulars;
    }

    public void setProfitCenter(String profitCenter) {
        this.profitCenter = profitCenter;
    }


}
