/*
 * Wraps the list of invoice statement rows that the response carries under the "Table" key.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


import java.io.Serializable;
import java.util.List;

public class InvoiceStatementResponse implements Serializable {
    @SerializedName("Table")
    private List<InvoiceStatementModel> invoiceStatementModels;

    /**
     * Returns null, not an empty list, when the JSON had no "Table" key, because Gson leaves the
     * field unset.
     */
    public List<InvoiceStatementModel> getInvoiceStatement() {
        return invoiceStatementModels;
    }

    public void setInvoiceStatement(List<InvoiceStatementModel> invoiceStatementModels) {
        this.invoiceStatementModels = invoiceStatementModels;
    }
}
