/*
 * Holds a travel report made of two JSON arrays: "Table" yields the start/end rows and "Table1"
 * yields the visit rows.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


import java.util.ArrayList;

public class TravelReportResponse {


    /**
     * Both lists start null and stay null when their key is missing, so callers must check before
     * iterating; an empty array gives an empty list instead.
     */
    @SerializedName("Table")

    private ArrayList<TravelReportStartEndModel> travelReportStartEndModels = null;
    @SerializedName("Table1")
    private ArrayList<TravelReportVisitsModel> travelReportVisitsModels = null;

    public ArrayList<TravelReportStartEndModel> getTravelReportStartEndModels() {
        return travelReportStartEndModels;
    }

    public ArrayList<TravelReportVisitsModel> getTravelReportVisitsModels() {
        return travelReportVisitsModels;
    }

    public void setTravelReportStartEndModels(ArrayList<TravelReportStartEndModel> travelReportStartEndModels) {
        this.travelReportStartEndModels = travelReportStartEndModels;
    }

    public void setTravelReportVisitsModels(ArrayList<TravelReportVisitsModel> travelReportVisitsModels) {
        this.travelReportVisitsModels = travelReportVisitsModels;
    }
}
