/*
 * Maps one row of a return report. Gson matches many fields to keys containing spaces, such as
 * "Distributor Code" and "Return Reason", alongside snake_case keys like return_qty. A row carries
 * distributor, product, lot and IR number, quantities, an order id and status, codes, names, dates
 * and a comment for the NM, RBM and TBM fields, a total price, and update details. Only order_id,
 * return_id and Total Price are numeric. Every other field is text except the Object-typed updater
 * field.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


public class ReturnReportModel {

    /**
     * Keys with spaces cannot be Java identifiers, so the annotation is the only link between
     * field and key, and an extra or missing space in the string leaves the field null.
     */
    @SerializedName("Distributor Code")
    private String distributorCode;

    @SerializedName("Distributor Name")
    private String distributorName;

    /**
     * GAMT is stored as text while Total Price is a Double, so GAMT must be parsed before the two
     * can be compared.
     */
    @SerializedName("GAMT")
    private String gamt;

    @SerializedName("ir_number")
    private String irNumber;

    @SerializedName("lot_number")
    private String lotNumber;

    /**
     * Approval dates are kept as strings in whatever format the JSON carries. Sorting them as text
     * gives the right order only if that format runs from year down to day.
     */
    @SerializedName("NM Approve Date")
    private String nMApproveDate;

    @SerializedName("NM Code")
    private String nMCode;

    @SerializedName("NM Name")
    private String nMName;

    /**
     * open_qty and return_qty stay strings, so getting 6 from "10" minus "4" needs parsing first,
     * and string order would put "10" before "4".
     */
    @SerializedName("open_qty")
    private String openQty;

    /**
     * Integer, so an absent order_id is null, and unboxing it without a check throws
     * NullPointerException.
     */
    @SerializedName("order_id")
    private Integer orderId;

    /**
     * Status is free text, so any branching on it must match the exact strings the source uses,
     * including case.
     */
    @SerializedName("Order status")
    private String orderStatus;

    @SerializedName("product_id")
    private String productId;

    @SerializedName("product_name")
    private String productName;

    @SerializedName("RBM Approve Date")
    private String rBMApproveDate;

    @SerializedName("RBM Code")
    private String rBMCode;

    @SerializedName("RBM Comment")
    private String rBMComment;

    @SerializedName("RBM Name")
    private String rBMName;

    @SerializedName("Return Date")
    private String returnDate;

    @SerializedName("return_id")
    private Integer returnId;

    @SerializedName("return_qty")
    private String returnQty;

    @SerializedName("Return Reason")
    private String returnReason;

    @SerializedName("TBM Code")
    private String tBMCode;

    @SerializedName("TBM Name")
    private String tBMName;

    /**
     * Double rather than text, so a missing key leaves null. Summing totals as Double carries
     * binary rounding: 0.1 + 0.2 gives 0.30000000000000004.
     */
    @SerializedName("Total Price")
    private Double totalPrice;

    @SerializedName("Update in SAP")
    private String updateInSAP;

    /**
     * Object-typed, so default Gson returns a String, Double, Boolean, Map, List or null depending
     * on the JSON, and callers must check the type before use.
     */
    @SerializedName("Update in SAP By")
    private Object updateInSAPBy;

    public String getDistributorCode() {
        return distributorCode;
    }

    public String getDistributorName() {
        return distributorName;
    }

    public String getGamt() {
        return gamt;
    }

    public String getIrNumber() {
        return irNumber;
    }

    public String getLotNumber() {
        return lotNumber;
    }

    public String getNMApproveDate() {
        return nMApproveDate;
    }

    public String getNMCode() {
        return nMCode;
    }

    public String getNMName() {
        return nMName;
    }

    public String getOpenQty() {
        return openQty;
    }

    public Integer getOrderId() {
        return orderId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getRBMApproveDate() {
        return rBMApproveDate;
    }

    public String getRBMCode() {
        return rBMCode;
    }

    public String getRBMComment() {
        return rBMComment;
    }

    public String getRBMName() {
        return rBMName;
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

    public String getTBMCode() {
        return tBMCode;
    }

    public String getTBMName() {
        return tBMName;
    }

    public Double getTotalPrice() {
        return totalPrice;
    }

    public String getUpdateInSAP() {
        return updateInSAP;
    }

    public Object getUpdateInSAPBy() {
        return updateInSAPBy;
    }

    public void setDistributorCode(String distributorCode) {
        this.distributorCode = distributorCode;
    }

    public void setDistributorName(String distributorName) {
        this.distributorName = distributorName;
    }

    public void setGamt(String gamt) {
        this.gamt = gamt;
    }

    public void setIrNumber(String irNumber) {
        this.irNumber = irNumber;
    }

    public void setLotNumber(String lotNumber) {
        this.lotNumber = lotNumber;
    }

    public void setNMApproveDate(String nMApproveDate) {
        this.nMApproveDate = nMApproveDate;
    }

    public void setNMCode(String nMCode) {
        this.nMCode = nMCode;
    }

    public void setNMName(String nMName) {
        this.nMName = nMName;
    }

    public void setOpenQty(String openQty) {
        this.openQty = openQty;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRBMApproveDate(String rBMApproveDate) {
        this.rBMApproveDate = rBMApproveDate;
    }

    public void setRBMCode(String rBMCode) {
        this.rBMCode = rBMCode;
    }

    public void setRBMComment(String rBMComment) {
        this.rBMComment = rBMComment;
    }

    public void setRBMName(String rBMName) {
        this.rBMName = rBMName;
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

    public void setTBMCode(String tBMCode) {
        this.tBMCode = tBMCode;
    }

    public void setTBMName(String tBMName) {
        this.tBMName = tBMName;
    }

    public void setTotalPrice(Double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setUpdateInSAP(String updateInSAP) {
        this.updateInSAP = updateInSAP;
    }

    public void setUpdateInSAPBy(Object updateInSAPBy) {
        this.updateInSAPBy = updateInSAPBy;
    }
}
