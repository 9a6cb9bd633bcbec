/*
 * Wraps the list of opening balance rows that the response carries under the "Table" key.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


import java.util.List;

public class OpeningBalanceResponse {

    @SerializedName("Table")
    private List<OpeningBalanceModel> openingBalanceModels;

    /**
     * Null when the JSON lacks "Table".
     */
    public List<OpeningBalanceModel> getOpeningBalanceModels() {
        return openingBalanceModels;
    }

    public void setOpeningBalanceModels(List<OpeningBalanceModel> openingBalanceModels) {
        this.openingBalanceModels = openingBalanceModels;
    }
}
