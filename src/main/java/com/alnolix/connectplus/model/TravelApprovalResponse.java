/*
 * Wraps the JSON array under the key "Table" as a list of TravelResubmitModel rows; the field
 * stays null when the response has no such key.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


import java.util.List;

public class TravelApprovalResponse {

    @SerializedName("Table")
    private List<TravelResubmitModel> travelResubmitModels;

    public List<TravelResubmitModel> getApproveTravelModels() {
        return travelResubmitModels;
    }

    public void setApproveTravelModels(List<TravelResubmitModel> travelResubmitModels) {
        this.travelResubmitModels = travelResubmitModels;
    }
}
