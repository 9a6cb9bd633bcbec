/*
 * Maps a response whose "Table" array holds farmer master rows; Gson builds one nested
 * FarmerDataModel per array element. The nested class has no annotations, so under Gson's default
 * naming each JSON key must match a field name exactly, including case, e.g. "MobileNo",
 * "Territory_code" and "MDO_code". The setter parameters use camelCase (mdoCode, territoryCode),
 * but that does not change which keys are read.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


import java.util.ArrayList;

public class FarmerModel {

    /**
     * There is no initializer, so this stays null when "Table" is missing from the JSON.
     */
    @SerializedName("Table")
    private ArrayList<FarmerDataModel> farmerList;

    public ArrayList<FarmerDataModel> getFarmerList() {
        return farmerList;
    }

    public void setFarmerList(ArrayList<FarmerDataModel> farmerList) {
        this.farmerList = farmerList;
    }

    /**
     * Declared static so Gson can create it without an enclosing FarmerModel instance.
     */
    public static class FarmerDataModel {
        private String tr_id;
        private String farmerName;
        /**
         * Renaming a field changes the key Gson expects; renaming MobileNo to mobileNo would stop
         * "MobileNo" from filling it.
         */
        private String MobileNo;
        private String state;
        private String district;
        private String Territory_code;
        private String taluka;
        private String Territory;
        private String MDO_code;
        private String village;
        private String pincode;

        /**
         * Explicit no-argument constructor, which Gson uses to create each row before it sets the
         * fields.
         */
        public FarmerDataModel() {
        }

        public String getDistrict() {
            return this.district;
        }

        public String getFarmerName() {
            return this.farmerName;
        }

        public String getMDO_code() {
            return this.MDO_code;
        }

        public String getMobileNo() {
            return this.MobileNo;
        }

        public String getPincode() {
            return this.pincode;
        }

        public String getState() {
            return this.state;
        }

        public String getTaluka() {
            return this.taluka;
        }

        public String getTerritory() {
            return this.Territory;
        }

        public String getTerritory_code() {
            return this.Territory_code;
        }

        public String getTr_id() {
            return this.tr_id;
        }

        public String getVillage() {
            return this.village;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public void setFarmerName(String farmerName) {
            this.farmerName = farmerName;
        }

        public void setMDO_code(String mdoCode) {
            this.MDO_code = mdoCode;
        }

        public void setMobileNo(String mobileNo) {
            this.MobileNo = mobileNo;
        }

        public void setPincode(String pincode) {
            this.pincode = pincode;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setTaluka(String taluka) {
            this.taluka = taluka;
        }

        public void setTerritory(String territory) {
            this.Territory = territory;
        }

        public void setTerritory_code(String territoryCode) {
            this.Territory_code = territoryCode;
        }

        public void setTr_id(String trId) {
            this.tr_id = trId;
        }

        public void setVillage(String village) {
            this.village = village;
        }
    }
}
