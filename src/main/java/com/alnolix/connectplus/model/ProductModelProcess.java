/*
 * Pairs a product name and id with a SalesTurnover value. All three are set at once by the
 * constructor or one at a time by the setters, and Gson uses the annotated keys when converting to
 * or from JSON.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


import java.io.Serializable;

public class ProductModelProcess implements Serializable{

    @SerializedName("productName")
    private String productName;

    @SerializedName("id")
    private String id;

    @SerializedName("salesTurnover")
    private SalesTurnover salesTurnover;

    /**
     * The argument order is name, id, turnover. Swapping the two Strings still compiles but stores
     * each in the other's field.
     */
    public ProductModelProcess(String productName, String id, SalesTurnover salesTurnover) {
        this.productName = productName;
        this.salesTurnover = salesTurnover;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getProductName() {
        return productName;
    }

    public SalesTurnover getSalesTurnover() {
        return salesTurnover;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setSalesTurnover(SalesTurnover salesTurnover) {
        this.salesTurnover = salesTurnover;
    }
}
