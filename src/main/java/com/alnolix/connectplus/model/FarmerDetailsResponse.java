/*
 * Wraps a response that holds two arrays: "Table" fills a list of FarmerDetailsModel rows and
 * "Table1" fills a list of AddedCropsModel rows.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


import java.util.List;

public class FarmerDetailsResponse {

    /**
     * Stays null, not empty, when "Table" is absent, so callers must null-check before iterating.
     */
    @SerializedName("Table")
    private List<FarmerDetailsModel> farmerDetailsModelList = null;

    @SerializedName("Table1")
    private List<AddedCropsModel> addedCropsModels = null;

    public List<AddedCropsModel> getAddedCropsModels() {
        return addedCropsModels;
    }

    public List<FarmerDetailsModel> getFarmerDetailsModelList() {
        return farmerDetailsModelList;
    }

    public void setAddedCropsModels(List<AddedCropsModel> addedCropsModels) {
        this.addedCropsModels = addedCropsModels;
    }

    public void setFarmerDetailsModelList(List<FarmerDetailsModel> farmerDetailsModelList) {
        this.farmerDetailsModelList = farmerDetailsModelList;
    }
}
