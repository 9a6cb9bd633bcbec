package com.alnolix.connectplus.model;

import com.google.gson.annotations.SerializedName;

/**
 * A crop of the master data ("Table" of DownloadData), also read from CropMaster.
 */
public class CropModel {

    @SerializedName("crop_name")
    private String cropName;

    public String getCropName() {
        return cropName;
    }

    public void setCropName(String cropName) {
        this.cropName = cropName;
    }
}
