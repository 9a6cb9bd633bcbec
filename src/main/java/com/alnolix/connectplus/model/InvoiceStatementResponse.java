package com.alnolix.connectplus.model;

import com.alnolix.connectplus.JsonFieldName;

import java.io.Serializable;
import java.util.List;

public class InvoiceStatementResponse implements Serializable {
    /**
     * Rows arrive under the key "Table". The accessors are named getInvoiceStatement and
     * setInvoiceStatement, not after the field.
     */
    @JsonFieldName("Table")
    private List<InvoiceStatementModel> invoiceStatementModels;

    public List<InvoiceStatementModel> getInvoiceStatement() {
        return invoiceStatementModels;
    }

    public void setInvoiceStatement(List<InvoiceStatementModel> invoiceStatementModels) {
        this.invoiceStatementModels = invoiceStatementModels;
    }
}
