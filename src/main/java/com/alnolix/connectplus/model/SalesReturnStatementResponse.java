/*
 * Gson turns the "Table" array into a list of SalesReturnStatementModel rows; because both classes
 * are Serializable, the whole response can be passed through Java serialization.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


import java.io.Serializable;
import java.util.List;

public class SalesReturnStatementResponse implements Serializable {

    @SerializedName("Table")
    private List<SalesReturnStatementModel> salesReturnStatementModels;

    public List<SalesReturnStatementModel> getSalesReturnStatementModels() {
        return salesReturnStatementModels;
    }

    public void setSalesReturnStatementModels(List<SalesReturnStatementModel> salesReturnStatementModels) {
        this.salesReturnStatementModels = salesReturnStatementModels;
    }
}
