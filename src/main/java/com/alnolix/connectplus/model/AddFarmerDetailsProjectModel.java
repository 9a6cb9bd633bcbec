/*
 * Carries one farmer entry for a project, with name, mobile, crop, acreage, a prerakLiquidated
 * value and an image's name and path. All of these are set through the constructor and can be
 * edited through setters. The class is Serializable, so the whole object can be passed between
 * components.
 */
package com.alnolix.connectplus.model;

import java.io.Serializable;

/**
 * Unlike most models here, no field carries a SerializedName annotation. Every value, including
 * acreage, is kept as text.
 */
public class AddFarmerDetailsProjectModel implements Serializable {
    private String farmerName;
    private String mobile;
    private String acreage;
    private String cropName;
    private String prerakLiquidated;
    /**
     * imageName and imagePath are stored independently; nothing here keeps them consistent or
     * checks that the path exists.
     */
    private String imageName;
    private String imagePath;

    /**
     * Argument order differs from field order: cropName comes third and acreage fourth, and
     * because both are strings, swapping them at a call site still compiles.
     */
    public AddFarmerDetailsProjectModel(String farmerName, String mobile, String cropName, String acreage, String prerakLiquidated, String imageName, String imagePath) {
        this.farmerName = farmerName;
        this.mobile = mobile;
        this.acreage = acreage;
        this.cropName = cropName;
        this.prerakLiquidated = prerakLiquidated;
        this.imageName = imageName;
        this.imagePath = imagePath;
    }

    public String getAcreage() {
        return acreage;
    }

    public String getCropName() {
        return cropName;
    }

    public String getFarmerName() {
        return farmerName;
    }

    public String getImageName() {
        return imageName;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPrerakLiquidated() {
        return prerakLiquidated;
    }

    public void setAcreage(String acreage) {
        this.acreage = acreage;
    }

    public void setCropName(String cropName) {
        this.cropName = cropName;
    }

    public void setFarmerName(String farmerName) {
        this.farmerName = farmerName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPrerakLiquidated(String prerakLiquidated) {
        this.prerakLiquidated = prerakLiquidated;
    }
}
