/*
 * Gson turns the "Table" array into an ArrayList of TerritoryModel rows; the list is null until a
 * response or setTerritoryModels fills it.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


import java.util.ArrayList;

public class TerritoryListResponse {
    @SerializedName("Table")
    private ArrayList<TerritoryModel> territoryModels;

    public ArrayList<TerritoryModel> getTerritoryModels() {
        return territoryModels;
    }

    public void setTerritoryModels(ArrayList<TerritoryModel> territoryModels) {
        this.territoryModels = territoryModels;
    }


}
