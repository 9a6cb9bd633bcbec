/*
 * Collects several master-data lists that the server returns under positional keys. "Table" holds
 * crops, "Table1" product details, "Table2" state, district and taluka rows, and "Table3" product
 * names.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


import java.util.List;

public class MasterDataResponse {

    /**
     * The explicit null initialisers match the default. A list whose key is missing from the JSON
     * stays null, so callers must null-check each getter.
     */
    @SerializedName("Table")
    private List<CropModel> crops = null;
    @SerializedName("Table1")
    private List<ProductMasterModel> productdetails = null;
    @SerializedName("Table2")
    private List<StateDistrictTalukaModel> statedisttaluq = null;

    /**
     * The mapping depends only on the key name, so if the server reorders its tables the lists
     * would fill with the wrong shape of data.
     */
    @SerializedName("Table3")
    private List<ProductNamesModel> productNames = null;

    public List<CropModel> getCrops() {
        return crops;
    }

    public List<ProductNamesModel> getProductNames() {
        return productNames;
    }

    public List<ProductMasterModel> getProductdetails() {
        return productdetails;
    }

    public List<StateDistrictTalukaModel> getStatedisttaluq() {
        return statedisttaluq;
    }

    public void setCrops(List<CropModel> crops) {
        this.crops = crops;
    }

    public void setProductNames(List<ProductNamesModel> productNames) {
        this.productNames = productNames;
    }

    public void setProductdetails(List<ProductMasterModel> productdetails) {
        this.productdetails = productdetails;
    }

    public void setStatedisttaluq(List<StateDistrictTalukaModel> statedisttaluq) {
        this.statedisttaluq = statedisttaluq;
    }
}
