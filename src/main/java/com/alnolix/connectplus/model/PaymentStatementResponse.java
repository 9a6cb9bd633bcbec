/*
 * Wraps the list of payment statement rows carried under "Table". The list is null if that key is
 * absent.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


import java.io.Serializable;
import java.util.List;

public class PaymentStatementResponse implements Serializable {
    @SerializedName("Table")
    private List<PaymentStatementModel> paymentStatementModels;

    public List<PaymentStatementModel> getPaymentStatementModels() {
        return paymentStatementModels;
    }

    public void setPaymentStatementModels(List<PaymentStatementModel> paymentStatementModels) {
        this.paymentStatementModels = paymentStatementModels;
    }
}
