/*
 * Maps one project record from JSON through Gson, each field bound to a key. It carries
 * ProjectModel's project data under snake_case names, plus count and detail_id as Strings and a
 * list of FarmerListResponseModel items. Unlike ProjectModel, it has no usercode, id or image
 * list. Values come in and go out unchanged, and nothing is converted. Being Serializable, a whole
 * instance can be written with Java serialization.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization of an instance also writes every element of farmerArrayList. It succeeds only
 * when those elements are themselves serializable.
 */
public class ProjectResponseModel  implements Serializable {

    /**
     * Each SerializedName string here equals its field's own name, except for farmerArrayList.
     * Renaming a field does not change its annotation string, so after a rename the two will
     * differ.
     */
    @SerializedName("crop_name")
    private String crop_name;

    @SerializedName("product_name")
    private String product_name;

    @SerializedName("project_name")
    private String project_name;

    @SerializedName("location")
    private String location;

    @SerializedName("gps_address")
    private String gps_address;

    @SerializedName("district")
    private String district;

    @SerializedName("taluka")
    private String taluka;

    @SerializedName("village")
    private String village;

    /**
     * count is held as a String, so it must be parsed before any arithmetic, and an empty or
     * non-numeric value has to be handled by the caller.
     */
    @SerializedName("count")
    private String count;

    /**
     * detail_id is also a String, so it compares as text: "07" and "7" are not equal here.
     */
    @SerializedName("detail_id")
    private String detail_id;

    @SerializedName("distributor_name")
    private String distributor_name;

    @SerializedName("retailer_name")
    private String retailer_name;

    @SerializedName("seed_treatment_equipment")
    private String seed_treatment_equipment;

    /**
     * added_date keeps whatever text the JSON sends, and no date parsing happens in this class.
     */
    @SerializedName("added_date")
    private String added_date;

    @SerializedName("group_photo_path")
    private String group_photo_path;

    @SerializedName("group_photo")
    private String group_photo;

    @SerializedName("demo_farmer_photo_path")
    private String demo_farmer_photo_path;

    @SerializedName("demo_farmer_photo")
    private String demo_farmer_photo;

    @SerializedName("dealer_tray_photo_path")
    private String dealer_tray_photo_path;

    @SerializedName("dealer_tray_photo")
    private String dealer_tray_photo;

    /**
     * The JSON key read here is "farmerList". The field stays null when the response omits that
     * key, so check for null before iterating.
     */
    @SerializedName("farmerList")
    private ArrayList<FarmerListResponseModel> farmerArrayList;

    public String getAdded_date() {
        return added_date;
    }

    public String getCount() {
        return count;
    }

    public String getCrop_name() {
        return crop_name;
    }

    public String getDealer_tray_photo() {
        return dealer_tray_photo;
    }

    public String getDealer_tray_photo_path() {
        return dealer_tray_photo_path;
    }

    public String getDemo_farmer_photo() {
        return demo_farmer_photo;
    }

    public String getDemo_farmer_photo_path() {
        return demo_farmer_photo_path;
    }

    public String getDetail_id() {
        return detail_id;
    }

    public String getDistributor_name() {
        return distributor_name;
    }

    public String getDistrict() {
        return district;
    }

    /**
     * Returns the stored list itself, so a caller adding or removing farmers changes this response
     * object.
     */
    public ArrayList<FarmerListResponseModel> getFarmerArrayList() {
        return farmerArrayList;
    }

    public String getGps_address() {
        return gps_address;
    }

    public String getGroup_photo() {
        return group_photo;
    }

    public String getGroup_photo_path() {
        return group_photo_path;
    }

    public String getLocation() {
        return location;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getProject_name() {
        return project_name;
    }

    public String getRetailer_name() {
        return retailer_name;
    }

    public String getSeed_treatment_equipment() {
        return seed_treatment_equipment;
    }

    public String getTaluka() {
        return taluka;
    }

    public String getVillage() {
        return village;
    }

    public void setAdded_date(String added_date) {
        this.added_date = added_date;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setCrop_name(String crop_name) {
        this.crop_name = crop_name;
    }

    public void setDealer_tray_photo(String dealer_tray_photo) {
        this.dealer_tray_photo = dealer_tray_photo;
    }

    public void setDealer_tray_photo_path(String dealer_tray_photo_path) {
        this.dealer_tray_photo_path = dealer_tray_photo_path;
    }

    public void setDemo_farmer_photo(String demo_farmer_photo) {
        this.demo_farmer_photo = demo_farmer_photo;
    }

    public void setDemo_farmer_photo_path(String demo_farmer_photo_path) {
        this.demo_farmer_photo_path = demo_farmer_photo_path;
    }

    public void setDetail_id(String detail_id) {
        this.detail_id = detail_id;
    }

    public void setDistributor_name(String distributor_name) {
        this.distributor_name = distributor_name;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    /**
     * Keeps the caller's list without copying it. Because the parameter type is ArrayList rather
     * than List, callers must pass an ArrayList.
     */
    public void setFarmerArrayList(ArrayList<FarmerListResponseModel> farmerArrayList) {
        this.farmerArrayList = farmerArrayList;
    }

    public void setGps_address(String gps_address) {
        this.gps_address = gps_address;
    }

    public void setGroup_photo(String group_photo) {
        this.group_photo = group_photo;
    }

    public void setGroup_photo_path(String group_photo_path) {
        this.group_photo_path = group_photo_path;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public void setRetailer_name(String retailer_name) {
        this.retailer_name = retailer_name;
    }

    public void setSeed_treatment_equipment(String seed_treatment_equipment) {
        this.seed_treatment_equipment = seed_treatment_equipment;
    }

    public void setTaluka(String taluka) {
        this.taluka = taluka;
    }

    public void setVillage(String village) {
        this.village = village;
    }
}
