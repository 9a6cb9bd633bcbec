/*
 * Holds a customer's opening balance row with account type and customer code. The balance is kept
 * as a string and turned into a double only when read.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


import java.io.Serializable;

public class OpeningBalanceModel implements Serializable {
    @SerializedName("AccountType")
    private String accountType;
    @SerializedName("CustomerCode")
    private String customerCode;
    @SerializedName("OpeningBalance")
    private String openingBalance;

    /**
     * Drops commas and then parses, so "1,00,000.50" gives 100000.5. Null gives 0, and unparseable
     * text prints a stack trace and also gives 0.
     */
    private double parseDouble(String data) {
        if (data == null) {
            return 0;
        }
        try {
            return Double.parseDouble(data.replace(",", ""));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return 0;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    /**
     * Parses on every call. A missing or malformed balance shows up as 0.0.
     */
    public double getOpeningBalance() {
        return parseDouble(openingBalance);
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public void setOpeningBalance(String openingBalance) {
        this.openingBalance = openingBalance;
    }
}
