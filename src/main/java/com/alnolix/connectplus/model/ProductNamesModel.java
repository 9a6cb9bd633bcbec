package com.alnolix.connectplus.model;

import com.google.gson.annotations.SerializedName;

/**
 * A product name of the master data, also read from product_table.
 */
public class ProductNamesModel {

    @SerializedName("product_name")
    private String productName;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
