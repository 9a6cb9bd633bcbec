/*
 * Wraps the retailer rows Gson reads from the JSON key "Table". When that key is missing, the list
 * stays null, so callers must check it before iterating.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


import java.util.List;

public class RetailerListResponse {

    @SerializedName("Table")
    private List<RetailerListModel> retailerListModelList = null;

    public List<RetailerListModel> getRetailerListModelList() {
        return retailerListModelList;
    }

    public void setRetailerListModelList(List<RetailerListModel> retailerListModelList) {
        this.retailerListModelList = retailerListModelList;
    }
}
