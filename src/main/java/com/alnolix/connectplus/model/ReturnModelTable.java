/*
 * Represents one return request row as Gson reads it. A row covers distributor and product codes
 * and names, lot and IR numbers, requested, open and rbm quantities, price, dates, requester, mail
 * ids, three approve values each with a date, and update status. Most values are strings kept as
 * received, and return_id and tr_id are Integer. The three approve fields and the last updater
 * field are typed Object, so with default Gson they hold whatever the JSON holds: a String, a
 * Double for any number, a Boolean, a Map, a List or null. Gson sets fields directly, and neither
 * Gson nor the setters validate anything.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


public class ReturnModelTable {

    /**
     * Callers must check the runtime type before using this value. A JSON number here becomes a
     * Double under default Gson, so 1 arrives as 1.0.
     */
    @SerializedName("approveNM")
    private Object approveNM;

    @SerializedName("approveNM_date")
    private String approveNMDate;

    @SerializedName("approveRBM")
    private Object approveRBM;

    @SerializedName("approveRBM_date")
    private String approveRBMDate;

    @SerializedName("approveZM")
    private Object approveZM;

    @SerializedName("approveZM_date")
    private String approveZMDate;

    @SerializedName("dist_code")
    private String distCode;

    @SerializedName("dist_name")
    private String distName;

    @SerializedName("email_id")
    private String emailId;

    @SerializedName("ir_number")
    private String irNumber;

    @SerializedName("lot_number")
    private String lotNumber;

    /**
     * Quantities are strings, so comparing open_qty with return_qty or rbmqty needs explicit
     * parsing; a plain string comparison would rank "9" above "10".
     */
    @SerializedName("open_qty")
    private String openQty;

    /**
     * Price is also text, so any total must be computed by parsing it, and parsing a null or empty
     * price throws.
     */
    @SerializedName("price")
    private String price;

    @SerializedName("product_id")
    private String productId;

    @SerializedName("product_name")
    private String productName;

    @SerializedName("rbmcomment")
    private String rbmcomment;

    @SerializedName("rbmqty")
    private String rbmqty;

    @SerializedName("reportingMail")
    private String reportingMail;

    @SerializedName("request_date")
    private String requestDate;

    @SerializedName("requestby")
    private String requestby;

    @SerializedName("return_date")
    private String returnDate;

    /**
     * Integer rather than int, so a missing key leaves it null, and unboxing it into an int throws
     * NullPointerException. A JSON value with a fraction, such as 3.5, fails parsing of the whole
     * row.
     */
    @SerializedName("return_id")
    private Integer returnId;

    @SerializedName("return_qty")
    private String returnQty;

    @SerializedName("return_reason")
    private String returnReason;

    /**
     * Same handling as return_id: null when the key is absent, so check it before unboxing.
     */
    @SerializedName("tr_id")
    private Integer trId;

    /**
     * Kept as a String rather than a boolean, so any flag check must compare against the exact
     * text the source sends.
     */
    @SerializedName("updated_in_SAP")
    private String updatedInSAP;

    /**
     * Object-typed like the approve fields; its getter and setter pass the value through untyped.
     */
    @SerializedName("updated_in_SAP_by")
    private Object updatedInSAPBy;

    @SerializedName("username")
    private String username;

    public Object getApproveNM() {
        return approveNM;
    }

    /**
     * Returns the String date field through an Object return type, so callers need a cast or
     * toString() to use it as text, and calling toString() on a null date throws.
     */
    public Object getApproveNMDate() {
        return approveNMDate;
    }

    public Object getApproveRBM() {
        return approveRBM;
    }

    /**
     * Same Object-typed return as the other approve dates; cast to String before use.
     */
    public Object getApproveRBMDate() {
        return approveRBMDate;
    }

    public Object getApproveZM() {
        return approveZM;
    }

    /**
     * Same Object-typed return as the other approve dates; cast to String before use.
     */
    public Object getApproveZMDate() {
        return approveZMDate;
    }

    public String getDistCode() {
        return distCode;
    }

    public String getDistName() {
        return distName;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getIrNumber() {
        return irNumber;
    }

    public String getLotNumber() {
        return lotNumber;
    }

    public String getOpenQty() {
        return openQty;
    }

    public String getPrice() {
        return price;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getRbmcomment() {
        return rbmcomment;
    }

    public String getRbmqty() {
        return rbmqty;
    }

    public String getReportingMail() {
        return reportingMail;
    }

    public String getRequestDate() {
        return requestDate;
    }

    public String getRequestby() {
        return requestby;
    }

    public String getReturnDate() {
        return returnDate;
    }

    public Integer getReturnId() {
        return returnId;
    }

    public String getReturnQty() {
        return returnQty;
    }

    public String getReturnReason() {
        return returnReason;
    }

    public Integer getTrId() {
        return trId;
    }

    public String getUpdatedInSAP() {
        return updatedInSAP;
    }

    public Object getUpdatedInSAPBy() {
        return updatedInSAPBy;
    }

    public String getUsername() {
        return username;
    }

    /**
     * The setters accept any Object for the approve fields, so nothing stops a caller from storing
     * a type Gson would never produce, such as an Integer where parsing yields a Double.
     */
    public void setApproveNM(Object approveNM) {
        this.approveNM = approveNM;
    }

    public void setApproveNMDate(String approveNMDate) {
        this.approveNMDate = approveNMDate;
    }

    public void setApproveRBM(Object approveRBM) {
        this.approveRBM = approveRBM;
    }

    public void setApproveRBMDate(String approveRBMDate) {
        this.approveRBMDate = approveRBMDate;
    }

    public void setApproveZM(Object approveZM) {
        this.approveZM = approveZM;
    }

    public void setApproveZMDate(String approveZMDate) {
        this.approveZMDate = approveZMDate;
    }

    public void setDistCode(String distCode) {
        this.distCode = distCode;
    }

    public void setDistName(String distName) {
        this.distName = distName;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setIrNumber(String irNumber) {
        this.irNumber = irNumber;
    }

    public void setLotNumber(String lotNumber) {
        this.lotNumber = lotNumber;
    }

    public void setOpenQty(String openQty) {
        this.openQty = openQty;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRbmcomment(String rbmcomment) {
        this.rbmcomment = rbmcomment;
    }

    public void setRbmqty(String rbmqty) {
        this.rbmqty = rbmqty;
    }

    public void setReportingMail(String reportingMail) {
        this.reportingMail = reportingMail;
    }

    public void setRequestDate(String requestDate) {
        this.requestDate = requestDate;
    }

    public void setRequestby(String requestby) {
        this.requestby = requestby;
    }

    public void setReturnDate(String returnDate) {
        this.returnDate = returnDate;
    }

    public void setReturnId(Integer returnId) {
        this.returnId = returnId;
    }

    public void setReturnQty(String returnQty) {
        this.returnQty = returnQty;
    }

    public void setReturnReason(String returnReason) {
        this.returnReason = returnReason;
    }

    public void setTrId(Integer trId) {
        this.trId = trId;
    }

    public void setUpdatedInSAP(String updatedInSAP) {
        this.updatedInSAP = updatedInSAP;
    }

    public void setUpdatedInSAPBy(Object updatedInSAPBy) {
        this.updatedInSAPBy = updatedInSAPBy;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
