package com.alnolix.connectplus.model;

import com.alnolix.connectplus.JsonFieldName;

import java.io.Serializable;
import java.util.ArrayList;

public class AccountStatementResponse implements Serializable {

    /**
     * Rows arrive under the "Table" key. The list is null until it is set, so check it before
     * iterating.
     */
    @JsonFieldName("Table")
    private ArrayList<AccountStatementModel> accountStatementModels;

    public ArrayList<AccountStatementModel> getAccountStatementModels() {
        return accountStatementModels;
    }

    public void setAccountStatementModels(ArrayList<AccountStatementModel> accountStatementModels) {
        this.accountStatementModels = accountStatementModels;
    }
}
