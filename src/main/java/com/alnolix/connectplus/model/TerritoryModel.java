/*
 * Carries a territory's code and name, filled by Gson from the annotated JSON keys and
 * Serializable so an instance can go through Java serialization.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


import java.io.Serializable;

public class TerritoryModel implements Serializable {
    /**
     * Gson matches keys case-sensitively, so a differently cased key such as "Territory_Code"
     * leaves the field null.
     */
    @SerializedName("territory_Code")
    private String territoryCode;
    @SerializedName("Territory_Name")
    private String territoryName;

    public String getTerritoryCode() {
        return territoryCode;
    }

    public String getTerritoryName() {
        return territoryName;
    }

    public void setTerritoryCode(String territoryCode) {
        this.territoryCode = territoryCode;
    }

    public void setTerritoryName(String territoryName) {
        this.territoryName = territoryName;
    }
}
