/*
 * Describes one row of a farmer list response as parsed by Gson. Each @SerializedName key fills
 * its field, and the accessors just pass values through. Every field is text except acreage, which
 * Gson reads into a double. A missing key leaves text fields null and acreage at 0.0. Serializable
 * lets rows go through Java serialization.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


import java.io.Serializable;

public class FarmerListResponseModel implements Serializable {

    @SerializedName("tr_id")
    private String tr_id;
    @SerializedName("detail_id")
    private String detail_id;
    @SerializedName("farmer_name")
    private String farmer_name;
    @SerializedName("mobile_number")
    private String mobile_number;
    /**
     * A JSON number such as 2.5 is stored as 2.5. A non-numeric value such as "two" makes Gson
     * fail on the whole response rather than store it.
     */
    @SerializedName("acreage")
    private double acreage;
    @SerializedName("crop")
    private String crop;
    @SerializedName("added_date")
    private String added_date;
    @SerializedName("prerak_liquidated")
    private String prerak_liquidated;
    /**
     * count is kept as a String, so callers must convert it before doing arithmetic.
     */
    @SerializedName("count")
    private String count;

    public double getAcreage() {
        return acreage;
    }

    public String getAdded_date() {
        return added_date;
    }

    public String getCount() {
        return count;
    }

    public String getCrop() {
        return crop;
    }

    public String getDetail_id() {
        return detail_id;
    }

    public String getFarmer_name() {
        return farmer_name;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public String getPrerak_liquidated() {
        return prerak_liquidated;
    }

    public String getTr_id() {
        return tr_id;
    }

    public void setAcreage(double acreage) {
        this.acreage = acreage;
    }

    public void setAdded_date(String added_date) {
        this.added_date = added_date;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setCrop(String crop) {
        this.crop = crop;
    }

    public void setDetail_id(String detail_id) {
        this.detail_id = detail_id;
    }

    public void setFarmer_name(String farmer_name) {
        this.farmer_name = farmer_name;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public void setPrerak_liquidated(String prerak_liquidated) {
        this.prerak_liquidated = prerak_liquidated;
    }

    public void setTr_id(String tr_id) {
        this.tr_id = tr_id;
    }
}
