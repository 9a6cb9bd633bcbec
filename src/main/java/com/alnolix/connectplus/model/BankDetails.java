package com.alnolix.connectplus.model;

import com.google.gson.annotations.SerializedName;

/**
 * Bank and branch of an IFSC code, as the IFSC lookup returns them (upper-case keys).
 */
public class BankDetails {

    @SerializedName("BANK")
    private String bank;

    @SerializedName("BRANCH")
    private String branch;

    public String getBank() {
        return bank;
    }

    public String getBranch() {
        return branch;
    }
}
