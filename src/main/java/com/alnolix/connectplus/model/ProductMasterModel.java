/*
 * Holds one product record decoded by Gson, mapping snake_case JSON keys to the fields named in
 * their annotations, with plain getters and setters.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


public class ProductMasterModel {

    /**
     * All three prices are Strings, so a JSON number such as 120.5 arrives as the text "120.5" and
     * must be parsed before any arithmetic. A missing key leaves the field null.
     */
    @SerializedName("dist_price")
    private String distPrice;

    @SerializedName("mrp")
    private String mrp;

    @SerializedName("product_code")
    private String productCode;

    @SerializedName("product_name")
    private String productName;

    @SerializedName("ret_price")
    private String retPrice;


    public String getDistPrice() {
        return distPrice;
    }

    public String getMrp() {
        return mrp;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getProductName() {
        return productName;
    }

    public String getRetPrice() {
        return retPrice;
    }

    public void setDistPrice(String distPrice) {
        this.distPrice = distPrice;
    }

    public void setMrp(String mrp) {
        this.mrp = mrp;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRetPrice(String retPrice) {
        this.retPrice = retPrice;
    }
}
