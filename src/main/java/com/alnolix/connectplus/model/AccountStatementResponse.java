/*
 * Wraps the JSON "Table" array of account statement rows; the list stays null when the key is
 * absent, so callers must check before iterating.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


import java.io.Serializable;
import java.util.ArrayList;

public class AccountStatementResponse implements Serializable {

    @SerializedName("Table")
    private ArrayList<AccountStatementModel> accountStatementModels;

    public ArrayList<AccountStatementModel> getAccountStatementModels() {
        return accountStatementModels;
    }

    public void setAccountStatementModels(ArrayList<AccountStatementModel> accountStatementModels) {
        this.accountStatementModels = accountStatementModels;
    }
}
