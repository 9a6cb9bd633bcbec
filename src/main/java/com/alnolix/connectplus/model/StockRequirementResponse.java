/*
 * Gson turns the "Table" array into a list of StockProductModel rows; both classes are
 * Serializable, so the response can be passed through Java serialization.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


import java.io.Serializable;
import java.util.List;

public class StockRequirementResponse implements Serializable {

    @SerializedName("Table")
    private List<StockProductModel> stockProductModels;

    public List<StockProductModel> getStockProductModels() {
        return stockProductModels;
    }

    public void setStockProductModels(List<StockProductModel> stockProductModels) {
        this.stockProductModels = stockProductModels;
    }
}
