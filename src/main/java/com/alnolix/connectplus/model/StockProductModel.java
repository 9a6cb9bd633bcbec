/*
 * Holds one product's stock planning row: approved units and budget quantity as ints, the "DP
 * Price" as a double, and product, group, month and year as text. Two fields have no annotation,
 * so under Gson's default naming productUnit binds to a key of its own name and STOCK binds to
 * "STOCK".
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


import java.io.Serializable;

public class StockProductModel implements Serializable {

    /**
     * Primitive fields default to 0 when their key is missing, so an absent value and a real zero
     * look the same.
     */
    @SerializedName("Approved_Unit")
    private int approvedUnit;
    @SerializedName("budget_qty")
    private int budgetQty;
    /**
     * The space in "DP Price" is why this key needs an annotation.
     */
    @SerializedName("DP Price")
    private double dpPrice;
    @SerializedName("Month")
    private String month;
    @SerializedName("prd_code")
    private String prdCode;
    @SerializedName("prd_grp")
    private String prdGrp;
    @SerializedName("Product")
    private String product;
    private String productUnit;
    @SerializedName("Year")
    private String year;
    /**
     * This is a boxed Double, unlike the primitive fields, so a missing "STOCK" key reads as null
     * rather than 0; unboxing it into a double then throws NullPointerException.
     */
    private Double STOCK;

    public int getApprovedUnit() {
        return approvedUnit;
    }

    public int getBudgetQty() {
        return budgetQty;
    }

    public double getDpPrice() {
        return dpPrice;
    }

    public String getMonth() {
        return month;
    }

    public String getPrdCode() {
        return prdCode;
    }

    public String getPrdGrp() {
        return prdGrp;
    }

    public String getProduct() {
        return product;
    }

    public String getProductUnit() {
        return productUnit;
    }

    public Double getSTOCK() {
        return STOCK;
    }

    public String getYear() {
        return year;
    }

    public void setApprovedUnit(int approvedUnit) {
        this.approvedUnit = approvedUnit;
    }

    public void setBudgetQty(int budgetQty) {
        this.budgetQty = budgetQty;
    }

    public void setDpPrice(double dpPrice) {
        this.dpPrice = dpPrice;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setPrdCode(String prdCode) {
        this.prdCode = prdCode;
    }

    public void setPrdGrp(String prdGrp) {
        this.prdGrp = prdGrp;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setProductUnit(String productUnit) {
        this.productUnit = productUnit;
    }

    public void setSTOCK(Double STOCK) {
        this.STOCK = STOCK;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
