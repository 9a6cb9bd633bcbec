/*
 * Wraps the JSON "Table" array of blocked customers. The field and its accessors carry distributor
 * names but hold BlockedCustomerModel items, and they stay null when the key is absent.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


import java.util.ArrayList;

public class BlockedCustomerListResponse {

    @SerializedName("Table")
    private ArrayList<BlockedCustomerModel> distributorTableModels;

    public ArrayList<BlockedCustomerModel> getDistributorTableModels() {
        return distributorTableModels;
    }

    public void setDistributorTableModels(ArrayList<BlockedCustomerModel> distributorTableModels) {
        this.distributorTableModels = distributorTableModels;
    }
}
