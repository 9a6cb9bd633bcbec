/*
 * Holds one row of a top-five listing with serial number, id, company name, brand and sales, all
 * kept as strings. It can be built directly through the constructor or filled by Gson from the
 * annotated keys.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


public class Top5DataModel {

    @SerializedName("serialNumber")
    private String serialNumber;
    @SerializedName("id")
    private String id;
    @SerializedName("companyNameTop5")
    private String companyNameTop5;
    @SerializedName("Sales")
    private String sales;
    @SerializedName("Brand")
    private String brand;

    /**
     * Arguments come as serialNumber, id, companyNameTop5, brand, sales, so brand comes before
     * sales here even though the fields declare sales first; new Top5DataModel("1", "7", "X", "B",
     * "500") gives brand "B" and sales "500".
     */
    public Top5DataModel(String serialNumber, String id, String companyNameTop5, String brand, String sales) {
        this.serialNumber = serialNumber;
        this.id = id;
        this.companyNameTop5 = companyNameTop5;
        this.sales = sales;
        this.brand = brand;
    }

    public String getBrand() {
        return brand;
    }

    public String getCompanyNameTop5() {
        return companyNameTop5;
    }

    public String getId() {
        return id;
    }

    public String getSales() {
        return sales;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCompanyNameTop5(String companyNameTop5) {
        this.companyNameTop5 = companyNameTop5;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }
}
