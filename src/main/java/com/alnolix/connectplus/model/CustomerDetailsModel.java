/*
 * Holds a customer's receivables summary as read from JSON: the credit limit, amounts in five age
 * buckets from under 30 to over 120 days, the total receivable, the balance, the name and the
 * code. Every value is text except the balance, which is a boxed Double. Amounts other than the
 * balance therefore need parsing by the caller, and a missing balance is null.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


import java.io.Serializable;

public class CustomerDetailsModel implements Serializable {


    /**
     * Keys contain spaces and mixed case, such as "less than 30 Days" and "Total Receivable", so
     * they match only through these exact annotation strings.
     */
    @SerializedName("Credit Limit")
    private String CreditLimit;
    @SerializedName("less than 30 Days")
    private String lessthan30Days;
    @SerializedName("30 to 60 Days")
    private String days30To60;
    @SerializedName("60 to 90 Days")
    private String days60To90;
    @SerializedName("90 to 120 Days")
    private String days90To120;
    @SerializedName("More than 120 Days")
    private String Morethan120Days;
    @SerializedName("Total Receivable")
    private String TotalReceivable;
    /**
     * Unboxing a null Balance to a double throws NullPointerException.
     */
    @SerializedName("Balance")
    private Double Balance;
    @SerializedName("Customer Name")
    private String CustomerName;
    @SerializedName("Customer Code")
    private String CustomerCode;

    public Double getBalance() {
        return Balance;
    }

    public String getCreditLimit() {
        return CreditLimit;
    }

    public String getCustomerCode() {
        return CustomerCode;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public String getLessthan30Days() {
        return lessthan30Days;
    }

    public String getMorethan120Days() {
        return Morethan120Days;
    }

    /**
     * Accessor names do not follow the field names: getN90to120Days and setN90to120Days use
     * days90To120, the S60to90Days pair uses days60To90, and the T30to60Days pair uses days30To60.
     */
    public String getN90to120Days() {
        return days90To120;
    }

    public String getS60to90Days() {
        return days60To90;
    }

    public String getT30to60Days() {
        return days30To60;
    }

    public String getTotalReceivable() {
        return TotalReceivable;
    }

    public void setBalance(Double Balance) {
        this.Balance = Balance;
    }

    public void setCreditLimit(String CreditLimit) {
        this.CreditLimit = CreditLimit;
    }

    public void setCustomerCode(String CustomerCode) {
        this.CustomerCode = CustomerCode;
    }

    public void setCustomerName(String CustomerName) {
        this.CustomerName = CustomerName;
    }

    public void setLessthan30Days(String lessthan30Days) {
        this.lessthan30Days = lessthan30Days;
    }

    public void setMorethan120Days(String Morethan120Days) {
        this.Morethan120Days = Morethan120Days;
    }

    public void setN90to120Days(String days90To120) {
        this.days90To120 = days90To120;
    }

    public void setS60to90Days(String days60To90) {
        this.days60To90 = days60To90;
    }

    public void setT30to60Days(String days30To60) {
        this.days30To60 = days30To60;
    }

    public void setTotalReceivable(String TotalReceivable) {
        this.TotalReceivable = TotalReceivable;
    }
}
