package com.alnolix.connectplus.model;

/**
 * A product received for a demo distribution, kept in memory until the project is submitted.
 */
public class ProductDemoModel {
    private String productName;
    private String quantity;
    private String remark;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
