/*
 * Gson turns the "Table" array into a list of SurveyModelData rows, each a category, company and
 * crop; the list is null until filled.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


import java.io.Serializable;
import java.util.List;

public class SurveyMasterResponseModel implements Serializable {

    @SerializedName("Table")
    private List<SurveyModelData> surveyModelDataList;

    public SurveyMasterResponseModel() {
    }

    public List<SurveyModelData> getSurveyModelDataList() {
        return surveyModelDataList;
    }

    public void setSurveyModelDataList(List<SurveyModelData> surveyModelDataList) {
        this.surveyModelDataList = surveyModelDataList;
    }
}
