/*
 * Holds one project: crop, product and project names, place details, a GPS address, the
 * distributor and retailer names, three photo pairs and two farmer lists. No field carries a
 * SerializedName and there is no constructor. A new instance starts with null fields and id 0, and
 * is filled through setters that store and return values unchanged. Field declarations are split
 * across the class, so check all of it before adding one.
 */
package com.alnolix.connectplus.model;

import java.util.List;

public class ProjectModel {

    private String cropName;
    private String productName;
    private String projectName;
    private String location;
    private String gpsAddress;
    private String usercode;
    /**
     * added_date is a plain String and its accessors sit right after it, ahead of the remaining
     * fields. No date parsing happens here, so whatever text the setter gets is kept as is.
     */
    private String added_date;

    public String getAdded_date() {
        return added_date;
    }

    public void setAdded_date(String added_date) {
        this.added_date = added_date;
    }

    private String district;
    private String taluka;
    private String village;
    /**
     * The only int field; it is 0 until setId is called, so 0 cannot tell a set id from an unset
     * one.
     */
    private int id;
    private String distributorName;
    private String retailerName;
    private String seedtreatmentequipment;
    /**
     * Each photo is held as two Strings, one ending in Path and one without, for group, demo
     * farmer and dealer tray. The class does not link them, so code changing one of a pair must
     * update the other itself.
     */
    private String groupPhotoPath;
    private String groupPhoto;
    private String demoFarmerPhotoPath;
    private String demoFarmerPhoto;
    private String dealerTrayPhotoPath;
    private String dealerTrayPhoto;
    private List<FarmerImage> farmerImageList;

    public String getDealerTrayPhoto() {
        return dealerTrayPhoto;
    }

    public String getDealerTrayPhotoPath() {
        return dealerTrayPhotoPath;
    }

    public void setDealerTrayPhoto(String dealerTrayPhoto) {
        this.dealerTrayPhoto = dealerTrayPhoto;
    }

    public void setDealerTrayPhotoPath(String dealerTrayPhotoPath) {
        this.dealerTrayPhotoPath = dealerTrayPhotoPath;
    }

    public String getDemoFarmerPhoto() {
        return demoFarmerPhoto;
    }

    public String getDemoFarmerPhotoPath() {
        return demoFarmerPhotoPath;
    }

    public void setDemoFarmerPhoto(String demoFarmerPhoto) {
        this.demoFarmerPhoto = demoFarmerPhoto;
    }

    public void setDemoFarmerPhotoPath(String demoFarmerPhotoPath) {
        this.demoFarmerPhotoPath = demoFarmerPhotoPath;
    }

    public String getGroupPhoto() {
        return groupPhoto;
    }

    public String getGroupPhotoPath() {
        return groupPhotoPath;
    }

    public void setGroupPhoto(String groupPhoto) {
        this.groupPhoto = groupPhoto;
    }

    public void setGroupPhotoPath(String groupPhotoPath) {
        this.groupPhotoPath = groupPhotoPath;
    }

    public List<FarmerImage> getFarmerImageList() {
        return farmerImageList;
    }

    /**
     * Stores the caller's list itself without copying, so later changes to that list show through
     * getFarmerImageList. Null is accepted and returned as is.
     */
    public void setFarmerImageList(List<FarmerImage> farmerImageList) {
        this.farmerImageList = farmerImageList;
    }

    /**
     * Declared apart from the other fields. farmerList is null until setFarmerList is called.
     */
    private List<Farmer> farmerList;

    public String getCropName() {
        return cropName;
    }

    public String getProductName() {
        return productName;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getLocation() {
        return location;
    }

    public String getGpsAddress() {
        return gpsAddress;
    }

    public String getUsercode() {
        return usercode;
    }

    public String getDistrict() {
        return district;
    }

    public String getTaluka() {
        return taluka;
    }

    public String getVillage() {
        return village;
    }

    public int getId() {
        return id;
    }

    public String getDistributorName() {
        return distributorName;
    }

    public String getRetailerName() {
        return retailerName;
    }

    public String getSeedtreatmentequipment() {
        return seedtreatmentequipment;
    }

    public List<Farmer> getFarmerList() {
        return farmerList;
    }

    public void setCropName(String cropName) {
        this.cropName = cropName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setGpsAddress(String gpsAddress) {
        this.gpsAddress = gpsAddress;
    }

    public void setUsercode(String usercode) {
        this.usercode = usercode;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setTaluka(String taluka) {
        this.taluka = taluka;
    }

    public void setVillage(String village) {
        this.village = village;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setDistributorName(String distributorName) {
        this.distributorName = distributorName;
    }

    public void setRetailerName(String retailerName) {
        this.retailerName = retailerName;
    }

    public void setSeedtreatmentequipment(String seedtreatmentequipment) {
        this.seedtreatmentequipment = seedtreatmentequipment;
    }

    public void setFarmerList(List<Farmer> farmerList) {
        this.farmerList = farmerList;
    }
}
