/*
 * Plain holder for one sales order line: product name and code, unit, price and total price, all
 * kept as strings through getter and setter pairs.
 */
package com.alnolix.connectplus.activities;

public class sales_order_class {
    /**
     * Set independently of txtPrice. Nothing here computes it from price or quantity, so callers
     * must keep the two consistent.
     */
    private String TotalPrice;
    private String txtPrice;
    private String txtProduct;
    private String txtProductcode;
    private String txtunit;

    public void setTotalPrice(String totalPrice) {
        TotalPrice = totalPrice;
    }

    public String getTotalPrice() {
        return TotalPrice;
    }

    public void setTxtPrice(String txtPrice) {
        this.txtPrice = txtPrice;
    }

    public String getTxtPrice() {
        return txtPrice;
    }

    public void setTxtProduct(String txtProduct) {
        this.txtProduct = txtProduct;
    }

    public String getTxtProduct() {
        return txtProduct;
    }

    public void setTxtProductcode(String txtProductcode) {
        this.txtProductcode = txtProductcode;
    }

    public String getTxtProductcode() {
        return txtProductcode;
    }

    public void setTxtunit(String txtunit) {
        this.txtunit = txtunit;
    }

    public String getTxtunit() {
        return txtunit;
    }
}
