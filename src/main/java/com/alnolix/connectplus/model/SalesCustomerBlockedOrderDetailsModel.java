/*
 * Holds one row for a customer: company code, credit segment, customer code, a sales order, and
 * two order values, one blocked and one open. Gson fills all six string fields from snake_case
 * keys, which the annotations map to camel-case fields.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


public class SalesCustomerBlockedOrderDetailsModel {

    /**
     * Both order values are strings, so comparing or summing the blocked and open values needs
     * parsing first; text comparison would rank "900" above "1200".
     */
    @SerializedName("block_ordervalue")
    private String blockOrderValue;

    @SerializedName("company_code")
    private String companyCode;

    @SerializedName("credit_segment")
    private String creditSegment;

    @SerializedName("customer_code")
    private String customerCode;

    @SerializedName("open_ordervalue")
    private String openOrderValue;

    /**
     * The key is salesorder with no underscore, unlike its neighbours, so the annotation must keep
     * that exact spelling.
     */
    @SerializedName("salesorder")
    private String salesOrder;

    public String getBlockOrderValue() {
        return blockOrderValue;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public String getCreditSegment() {
        return creditSegment;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public String getOpenOrderValue() {
        return openOrderValue;
    }

    public String getSalesOrder() {
        return salesOrder;
    }

    public void setBlockOrderValue(String blockOrderValue) {
        this.blockOrderValue = blockOrderValue;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public void setCreditSegment(String creditSegment) {
        this.creditSegment = creditSegment;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public void setOpenOrderValue(String openOrderValue) {
        this.openOrderValue = openOrderValue;
    }

    public void setSalesOrder(String salesOrder) {
        this.salesOrder = salesOrder;
    }
}
