/*
 * Maps one order report row from JSON. It covers the submitting and approving users and dates,
 * product code and name, required and approved quantities, remarks, status, month and year, and
 * two money values. All fields except the two money values are raw strings. The class is
 * Serializable, so a row can be passed whole inside a serialized bundle.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


import java.io.Serializable;

public class OrderReportModel implements Serializable {
    @SerializedName("approve_by")
    private String approveBy;
    @SerializedName("approve_date")
    private String approveDate;
    /**
     * Both quantities ("approve_qty" and "qty_Required") are strings, so no numeric check happens
     * here. The mixed-case key "qty_Required" must be matched exactly.
     */
    @SerializedName("approve_qty")
    private String approveQty;
    /**
     * "apr_username" and "sub_username" sit next to "approve_by" and "submitted_by" as separate
     * keys, and each is stored on its own.
     */
    @SerializedName("apr_username")
    private String aprUsername;
    @SerializedName("month")
    private String month;
    @SerializedName("order_id")
    private String orderId;
    @SerializedName("order_status")
    private String orderStatus;
    @SerializedName("prd_code")
    private String prdCode;
    @SerializedName("product")
    private String product;
    @SerializedName("qty_Required")
    private String qtyRequired;
    @SerializedName("rej_remark")
    private String rejRemark;
    @SerializedName("remark")
    private String remark;
    @SerializedName("sub_username")
    private String subUsername;
    @SerializedName("submitted_by")
    private String submittedBy;
    @SerializedName("submitted_date")
    private String submittedDate;
    /**
     * Boxed Double, so either money value is null when its key is missing or JSON null. Gson fills
     * it from a JSON number.
     */
    @SerializedName("total_value")
    private Double totalValue;
    @SerializedName("value_pr")
    private Double valuePr;
    @SerializedName("year")
    private String year;

    public String getApproveBy() {
        return approveBy;
    }

    public String getApproveDate() {
        return approveDate;
    }

    public String getApproveQty() {
        return approveQty;
    }

    public String getAprUsername() {
        return aprUsername;
    }

    public String getMonth() {
        return month;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getPrdCode() {
        return prdCode;
    }

    public String getProduct() {
        return product;
    }

    public String getQtyRequired() {
        return qtyRequired;
    }

    public String getRejRemark() {
        return rejRemark;
    }

    public String getRemark() {
        return remark;
    }

    public String getSubUsername() {
        return subUsername;
    }

    public String getSubmittedBy() {
        return submittedBy;
    }

    public String getSubmittedDate() {
        return submittedDate;
    }

    /**
     * May return null. Assigning it to a primitive double or using it in arithmetic without a
     * check throws a NullPointerException.
     */
    public Double getTotalValue() {
        return totalValue;
    }

    public Double getValuePr() {
        return valuePr;
    }

    public String getYear() {
        return year;
    }

    public void setApproveBy(String approveBy) {
        this.approveBy = approveBy;
    }

    public void setApproveDate(String approveDate) {
        this.approveDate = approveDate;
    }

    public void setApproveQty(String approveQty) {
        this.approveQty = approveQty;
    }

    public void setAprUsername(String aprUsername) {
        this.aprUsername = aprUsername;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setPrdCode(String prdCode) {
        this.prdCode = prdCode;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setQtyRequired(String qtyRequired) {
        this.qtyRequired = qtyRequired;
    }

    public void setRejRemark(String rejRemark) {
        this.rejRemark = rejRemark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSubUsername(String subUsername) {
        this.subUsername = subUsername;
    }

    public void setSubmittedBy(String submittedBy) {
        this.submittedBy = submittedBy;
    }

    public void setSubmittedDate(String submittedDate) {
        this.submittedDate = submittedDate;
    }

    public void setTotalValue(Double totalValue) {
        this.totalValue = totalValue;
    }

    public void setValuePr(Double valuePr) {
        this.valuePr = valuePr;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
