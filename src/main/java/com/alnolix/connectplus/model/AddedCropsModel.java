package com.alnolix.connectplus.model;

import com.google.gson.annotations.SerializedName;

/**
 * A crop already visited for a farmer ("Table1" of master/GetFarmerDetails, or column crop of
 * FarmerVisit).
 */
public class AddedCropsModel {

    @SerializedName("crop")
    private String crop;

    public String getCrop() {
        return crop;
    }

    public void setCrop(String crop) {
        this.crop = crop;
    }
}
