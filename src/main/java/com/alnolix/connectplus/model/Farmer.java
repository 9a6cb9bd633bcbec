/*
 * Holds one farmer record: name, mobile number, crop, acreage, an image name and path, a date
 * added and the owning user code. The fields carry no annotations, so any JSON binding depends on
 * keys matching the field names exactly, and every value but id is kept as text.
 */
package com.alnolix.connectplus.model;

public class Farmer {

    /**
     * Acreage is text, so area totals need parsing by the caller, and a blank value would make
     * Double.parseDouble throw NumberFormatException.
     */
    private String acreage;
    private String added_date;
    private String crop;
    private String farmerName;
    /**
     * A primitive int, so an id that was never set reads as 0.
     */
    private int id;
    /**
     * imageName and imagePath are stored independently; nothing here joins them into one location.
     */
    private String imageName;

    private String imagePath;
    private String mobileNumber;
    private String prerakLiquidated;
    private String usercode;

    public String getAcreage() {
        return acreage;
    }

    public String getAdded_date() {
        return added_date;
    }

    public String getCrop() {
        return crop;
    }

    public String getFarmerName() {
        return farmerName;
    }

    public int getId() {
        return id;
    }

    public String getImageName() {
        return imageName;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getPrerakLiquidated() {
        return prerakLiquidated;
    }

    public String getUsercode() {
        return usercode;
    }

    public void setAcreage(String acreage) {
        this.acreage = acreage;
    }

    public void setAdded_date(String added_date) {
        this.added_date = added_date;
    }

    public void setCrop(String crop) {
        this.crop = crop;
    }

    public void setFarmerName(String farmerName) {
        this.farmerName = farmerName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setPrerakLiquidated(String prerakLiquidated) {
        this.prerakLiquidated = prerakLiquidated;
    }

    public void setUsercode(String usercode) {
        this.usercode = usercode;
    }
}
