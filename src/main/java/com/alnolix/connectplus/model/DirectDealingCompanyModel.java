/*
 * Describes one company entry whose seven fields are bound by @SerializedName to JSON keys,
 * including a nested SalesTurnover object that Gson fills from its own key. The single constructor
 * takes all seven values in field order, so there is no no-argument constructor, and code building
 * an entry by hand must supply every value, passing null for unknowns.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


public class DirectDealingCompanyModel {
    /**
     * Kept as a string, like id, so any ordering by these fields is textual: "10" sorts before "9"
     * under String.compareTo.
     */
    @SerializedName("serialNumber")
    private String serialNumber;

    @SerializedName("id")
    private String id;

    @SerializedName("CompanyName")
    private String companyName;

    @SerializedName("NatureOfBusiness")
    private String natureOfBusiness;

    @SerializedName("SalesTurnover")
    private SalesTurnover salesTurnover;

    @SerializedName("Category ")
    private String category;

    @SerializedName("since")
    private String since;

    /**
     * Arguments are positional and six of them are Strings, so swapping two, such as companyName
     * and natureOfBusiness, compiles without complaint and stores each value in the other's field.
     */
    public DirectDealingCompanyModel(String serialNumber, String id, String companyName, String natureOfBusiness, SalesTurnover salesTurnover, String category, String since) {
        this.serialNumber = serialNumber;
        this.id = id;
        this.companyName = companyName;
        this.natureOfBusiness = natureOfBusiness;
        this.salesTurnover = salesTurnover;
        this.category = category;
        this.since = since;
    }

    public String getCategory() {
        return category;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getId() {
        return id;
    }

    public String getNatureOfBusiness() {
        return natureOfBusiness;
    }

    public SalesTurnover getSalesTurnover() {
        return salesTurnover;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getSince() {
        return since;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNatureOfBusiness(String natureOfBusiness) {
        this.natureOfBusiness = natureOfBusiness;
    }

    public void setSalesTurnover(SalesTurnover salesTurnover) {
        this.salesTurnover = salesTurnover;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setSince(String since) {
        this.since = since;
    }
}
