package com.alnolix.connectplus.model;

import com.alnolix.connectplus.JsonFieldName;

import java.util.ArrayList;

public class TravelReportResponse {


    /**
     * The blank line does not detach the annotation, which still applies to the next field.
     */
    @JsonFieldName("Table")

    private ArrayList<TravelReportStartEndModel> travelReportStartEndModels = null;
    /**
     * Both lists start null, and the getters return null until a setter runs, so readers must
     * check for null before looping.
     */
    @JsonFieldName("Table1")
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
