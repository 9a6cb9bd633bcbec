/*
 * Holds one retailer row read by Gson: the retailer code and name, a mobile number, and the state,
 * district, taluka and territory codes. The keys mix snake_case (ret_code) with capitalised forms
 * (MobileNo, TerritoryCode). Each annotation must match its key exactly, or that field stays null.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


public class RetailerListModel {

    @SerializedName("district_code")
    private String districtCode;

    /**
     * The mobile number is kept as a string, so leading zeros or a plus sign survive, and a
     * numeric JSON value is still accepted as its text.
     */
    @SerializedName("MobileNo")
    private String mobileNo;

    @SerializedName("ret_code")
    private String retCode;

    @SerializedName("ret_name")
    private String retName;

    @SerializedName("state_code")
    private String stateCode;

    @SerializedName("taluka_code")
    private String talukaCode;

    @SerializedName("TerritoryCode")
    private String territoryCode;

    public String getDistrictCode() {
        return districtCode;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getRetCode() {
        return retCode;
    }

    public String getRetName() {
        return retName;
    }

    public String getStateCode() {
        return stateCode;
    }

    public String getTalukaCode() {
        return talukaCode;
    }

    public String getTerritoryCode() {
        return territoryCode;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public void setRetName(String retName) {
        this.retName = retName;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    public void setTalukaCode(String talukaCode) {
        this.talukaCode = talukaCode;
    }

    public void setTerritoryCode(String territoryCode) {
        this.territoryCode = territoryCode;
    }
}
