/*
 * Holds the values of one row in a product table: name, code, a description text, opening,
 * current-year and liquidation amounts, and a last date. It is built through the all-argument
 * constructor and can be changed later through the setters.
 */
package com.alnolix.connectplus.model;

public class POGTableRowData {
    private String productName;
    private String productCode;
    private String productDsk;
    /**
     * The three amounts are boxed Doubles, so a row may hold null for any of them. Code that reads
     * them into primitive doubles must check for null first.
     */
    private Double productOpening;
    private Double productCY;
    private Double productLiq;
    private String lastDate;

    /**
     * The arguments are positional, and several share a type (three Strings, then three Doubles).
     * Swapping two of them compiles silently, so callers must keep this exact order. No value is
     * computed from the others; for example, productLiq is stored as passed.
     */
    public POGTableRowData(String productName, String productCode, String productDsk, Double productOpening, Double productCY, Double productLiq, String lastDate) {
        this.productName = productName;
        this.productCode = productCode;
        this.productDsk = productDsk;
        this.productOpening = productOpening;
        this.productCY = productCY;
        this.productLiq = productLiq;
        this.lastDate = lastDate;
    }

    public String getLastDate() {
        return lastDate;
    }

    public Double getProductCY() {
        return productCY;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getProductDsk() {
        return productDsk;
    }

    public Double getProductLiq() {
        return productLiq;
    }

    public String getProductName() {
        return productName;
    }

    public Double getProductOpening() {
        return productOpening;
    }

    public void setLastDate(String lastDate) {
        this.lastDate = lastDate;
    }

    public void setProductCY(Double productCY) {
        this.productCY = productCY;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setProductDsk(String productDsk) {
        this.productDsk = productDsk;
    }

    public void setProductLiq(Double productLiq) {
        this.productLiq = productLiq;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductOpening(Double productOpening) {
        this.productOpening = productOpening;
    }
}
