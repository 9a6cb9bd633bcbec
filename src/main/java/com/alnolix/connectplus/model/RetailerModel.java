/*
 * Pairs a retailer code with a retailer name. No annotation renames the fields, so their
 * capitalised names are what any reflective mapper would match.
 */
package com.alnolix.connectplus.model;

public class RetailerModel {

    private String RetailerCode;

    private String RetailerName;

    public String getRetailerCode() {
        return RetailerCode;
    }

    public String getRetailerName() {
        return RetailerName;
    }

    public void setRetailerCode(String retailerCode) {
        RetailerCode = retailerCode;
    }

    public void setRetailerName(String retailerName) {
        RetailerName = retailerName;
    }
}
