/*
 * Wraps a JSON reply whose "Table" array Gson turns into DistributorTableModel rows; the field is
 * null if the key is missing and empty for an empty array.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


import java.util.ArrayList;

public class DistributorListResponse {

    @SerializedName("Table")
    private ArrayList<DistributorTableModel> distributorTableModels;

    public ArrayList<DistributorTableModel> getDistributorTableModels() {
        return distributorTableModels;
    }

    public void setDistributorTableModels(ArrayList<DistributorTableModel> distributorTableModels) {
        this.distributorTableModels = distributorTableModels;
    }
}
