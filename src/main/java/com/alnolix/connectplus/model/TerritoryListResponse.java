package com.alnolix.connectplus.model;

import com.alnolix.connectplus.JsonFieldName;

import java.util.ArrayList;

/**
 * Wraps the "Table" list of territories. The list is null until set, and the getter returns the
 * stored list itself.
 */
public class TerritoryListResponse {
    @JsonFieldName("Table")
    private ArrayList<TerritoryModel> territoryModels;

    public ArrayList<TerritoryModel> getTerritoryModels() {
        return territoryModels;
    }

    public void setTerritoryModels(ArrayList<TerritoryModel> territoryModels) {
        this.territoryModels = territoryModels;
    }


}
