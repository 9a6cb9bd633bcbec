/*
 * Wraps the JSON "Table" array of credit limit rows, each holding a single credit_limit string;
 * the list stays null when the key is absent.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


import java.io.Serializable;
import java.util.ArrayList;

public class CreditLimitResponse implements Serializable {

    @SerializedName("Table")
    private ArrayList<CreditModel> table;

    public ArrayList<CreditModel> getTable() {
        return table;
    }

    public void setTable(ArrayList<CreditModel> table) {
        this.table = table;
    }

    public static class CreditModel {
        @SerializedName("credit_limit")
        private String credit_limit;

        public String getCredit_limit() {
            return credit_limit;
        }

        public void setCredit_limit(String credit_limit) {
            this.credit_limit = credit_limit;
        }

        /**
         * Returns the raw limit text, so printing a row shows the limit itself, or null when it is
         * unset.
         */
        @Override
        public String toString() {
            return credit_limit;
        }
    }
}
