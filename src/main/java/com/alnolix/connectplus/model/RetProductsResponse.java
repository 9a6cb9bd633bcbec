/*
 * Wraps the product rows Gson reads from the JSON key "Table" into an ArrayList of
 * RetProductsModel.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


import java.util.ArrayList;

public class RetProductsResponse {

    /**
     * The explicit null only restates the default: if "Table" is missing, the getter returns null,
     * not an empty list.
     */
    @SerializedName("Table")
    private ArrayList<RetProductsModel> retProductsModelList = null;

    public ArrayList<RetProductsModel> getRetProductsModelList() {
        return retProductsModelList;
    }

    public void setRetProductsModelList(ArrayList<RetProductsModel> retProductsModelList) {
        this.retProductsModelList = retProductsModelList;
    }
}
