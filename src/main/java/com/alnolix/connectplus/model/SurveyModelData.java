/*
 * Holds one survey master row with category, company and crop as text, bound by Gson to keys of
 * the same names; a missing key leaves its field null.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


import java.io.Serializable;

public class SurveyModelData implements Serializable {

    @SerializedName("category")
    private String category;
    @SerializedName("company")
    private String company;
    @SerializedName("crop")
    private String crop;

    public String getCategory() {
        return category;
    }

    public String getCompany() {
        return company;
    }

    public String getCrop() {
        return crop;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setCrop(String crop) {
        this.crop = crop;
    }
}
