package com.alnolix.connectplus.model;

import com.alnolix.connectplus.JsonFieldName;

import java.io.Serializable;
import java.util.List;

/**
 * Wraps the "Table" rows of the stock requirement. It is Serializable like its StockProductModel
 * rows, so it can be passed as a whole.
 */
public class StockRequirementResponse implements Serializable {

    @JsonFieldName("Table")
    private List<StockProductModel> stockProductModels;

    public List<StockProductModel> getStockProductModels() {
        return stockProductModels;
    }

    public void setStockProductModels(List<StockProductModel> stockProductModels) {
        this.stockProductModels = stockProductModels;
    }
}
