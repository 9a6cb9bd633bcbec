/*
 * Combines distributor header fields with a list of rows read from the JSON key "Table". address,
 * distributorCode and distributorName carry no annotation, so with Gson's default naming they bind
 * only to keys spelled exactly like the fields; distributorList is the only field whose key
 * differs from its name. The nested DistributorDataModel describes each row of that list.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


import java.util.ArrayList;

public class DistributorModel {


    private String address;
    private String distributorCode;

    /**
     * Null when the reply has no "Table" key; an empty JSON array gives an empty list instead.
     */
    @SerializedName("Table")
    private ArrayList<DistributorDataModel> distributorList;
    private String distributorName;

    public String getAddress() {
        return address;
    }

    public String getDistributorCode() {
        return distributorCode;
    }

    public ArrayList<DistributorDataModel> getDistributorList() {
        return distributorList;
    }

    public String getDistributorName() {
        return distributorName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDistributorCode(String distributorCode) {
        this.distributorCode = distributorCode;
    }

    public void setDistributorList(ArrayList<DistributorDataModel> distributorList) {
        this.distributorList = distributorList;
    }

    public void setDistributorName(String distributorName) {
        this.distributorName = distributorName;
    }


    /**
     * Static, so Gson can create rows without an enclosing DistributorModel instance. With default
     * naming its keys equal the field names, case included, for example "DIST_CHNL" and
     * "Depot_Code".
     */
    public static class DistributorDataModel {

        private String CITY;
        private String CUSTOMER;
        private String DIST_CHNL;
        private String DIVISION;
        private String DLV_PLANT;
        private String Depot_Code;
        private String Depot_Name;
        private String GROUP;
        private String NAME;
        private String SALE_ORG;

        public String getCITY() {
            return CITY;
        }

        public String getCUSTOMER() {
            return CUSTOMER;
        }

        public String getDIST_CHNL() {
            return DIST_CHNL;
        }

        public String getDIVISION() {
            return DIVISION;
        }

        public String getDLV_PLANT() {
            return DLV_PLANT;
        }

        public String getDepot_Code() {
            return Depot_Code;
        }

        public String getDepot_Name() {
            return Depot_Name;
        }

        public String getGROUP() {
            return GROUP;
        }

        public String getNAME() {
            return NAME;
        }

        public String getSALE_ORG() {
            return SALE_ORG;
        }

        public void setCITY(String CITY) {
            this.CITY = CITY;
        }

        public void setCUSTOMER(String CUSTOMER) {
            this.CUSTOMER = CUSTOMER;
        }

        public void setDIST_CHNL(String DIST_CHNL) {
            this.DIST_CHNL = DIST_CHNL;
        }

        public void setDIVISION(String DIVISION) {
            this.DIVISION = DIVISION;
        }

        public void setDLV_PLANT(String DLV_PLANT) {
            this.DLV_PLANT = DLV_PLANT;
        }

        /**
         * No this. is needed: the parameter depot_Code and the field Depot_Code differ in the case
         * of their first letter, and Java names are case-sensitive, so the left side refers to the
         * field.
         */
        public void setDepot_Code(String depot_Code) {
            Depot_Code = depot_Code;
        }

        public void setDepot_Name(String depot_Name) {
            Depot_Name = depot_Name;
        }

        public void setGROUP(String GROUP) {
            this.GROUP = GROUP;
        }

        public void setNAME(String NAME) {
            this.NAME = NAME;
        }

        public void setSALE_ORG(String SALE_ORG) {
            this.SALE_ORG = SALE_ORG;
        }
    }

}
