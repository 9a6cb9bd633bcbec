/*
 * Simple value holder for a company name, a brand name and a sales figure, set through the
 * constructor or the setters and printed by toString.
 */
package com.alnolix.connectplus.model;

public class FormData {
    private String companyName;
    private String brandName;
    private String sales;

    public FormData(String companyName, String brandName, String sales) {
        this.companyName = companyName;
        this.brandName = brandName;
        this.sales = sales;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getSales() {
        return sales;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

    /**
     * Joins the three fields into one line. For example, new FormData("A", "B", "10") gives
     * "CompanyName: A, BrandName: B, Sales: 10", and a null field prints as null.
     */
    @Override
    public String toString() {
        return "CompanyName: " + companyName + ", BrandName: " + brandName + ", Sales: " + sales;
    }
}
