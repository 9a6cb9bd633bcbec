/*
 * Holds one crop, company and category with three flags set at construction, plus a count that is
 * filled in separately.
 */
package com.alnolix.connectplus.model;

public class ProductSurveyModel {

    private String crop,company,category;
    private boolean distributor,retailer,notAvailable;
    private int count;

    /**
     * The constructor does not take count, so every new instance starts at 0 until setCount is
     * called. The last three arguments are positional booleans in the order distributor, retailer,
     * notAvailable.
     */
    public ProductSurveyModel(String crop, String company, String category, boolean distributor, boolean retailer, boolean notAvailable) {
        this.crop = crop;
        this.company = company;
        this.category = category;
        this.distributor = distributor;
        this.retailer = retailer;
        this.notAvailable = notAvailable;
    }

    public String getCategory() {
        return category;
    }

    public String getCompany() {
        return company;
    }

    public int getCount() {
        return count;
    }

    public String getCrop() {
        return crop;
    }

    public boolean isDistributor() {
        return distributor;
    }

    public boolean isNotAvailable() {
        return notAvailable;
    }

    public boolean isRetailer() {
        return retailer;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    /**
     * Overwrites the count rather than adding to it, so a caller keeping a tally must read the old
     * value first and pass the new total.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public void setCrop(String crop) {
        this.crop = crop;
    }

    public void setDistributor(boolean distributor) {
        this.distributor = distributor;
    }

    public void setNotAvailable(boolean notAvailable) {
        this.notAvailable = notAvailable;
    }

    public void setRetailer(boolean retailer) {
        this.retailer = retailer;
    }
}
