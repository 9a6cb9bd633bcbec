package com.alnolix.connectplus.model;

import com.alnolix.connectplus.JsonFieldName;

import java.io.Serializable;

/**
 * One survey master entry that links a crop to a category and a company. All three are Strings
 * with no checks.
 */
public class SurveyModelData implements Serializable {

    @JsonFieldName("category")
    private String category;
    @JsonFieldName("company")
    private String company;
    @JsonFieldName("crop")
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
