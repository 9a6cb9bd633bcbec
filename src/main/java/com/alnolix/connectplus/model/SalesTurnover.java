/*
 * Holds three turnover values as text, each paired with the label the service sends for it. Values
 * and labels come either from JSON or from the six-argument constructor. The class has no
 * no-argument constructor, so Gson allocates instances without running that constructor and then
 * sets the fields by key.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


public class SalesTurnover {

    @SerializedName("Year1")
    private String year1;

    @SerializedName("Year2")
    private String year2;

    @SerializedName("Year3")
    private String year3;

    /**
     * The Java names end in lowercase "label" while the JSON keys use "Label"; the annotation
     * bridges the difference in case.
     */
    @SerializedName("Year1Label")
    private String year1label;

    @SerializedName("Year2Label")
    private String year2label;

    @SerializedName("Year3Label")
    private String year3label;

    /**
     * The arguments are the three values first, then their three labels in the same order;
     * interleaving them would put labels into value fields without any error.
     */
    public SalesTurnover(String year1, String year2, String year3, String year1label, String year2label, String year3label) {
        this.year1 = year1;
        this.year2 = year2;
        this.year3 = year3;
        this.year1label = year1label;
        this.year2label = year2label;
        this.year3label = year3label;
    }

    public String getYear1() {
        return year1;
    }

    public String getYear1label() {
        return year1label;
    }

    public String getYear2() {
        return year2;
    }

    public String getYear2label() {
        return year2label;
    }

    public String getYear3() {
        return year3;
    }

    public String getYear3label() {
        return year3label;
    }

    public void setYear1(String year1) {
        this.year1 = year1;
    }

    public void setYear1label(String year1label) {
        this.year1label = year1label;
    }

    public void setYear2(String year2) {
        this.year2 = year2;
    }

    public void setYear2label(String year2label) {
        this.year2label = year2label;
    }

    public void setYear3(String year3) {
        this.year3 = year3;
    }

    public void setYear3label(String year3label) {
        this.year3label = year3label;
    }
}
