/*
 * Maps the JSON array under "Table" to a list of LotNumberModel rows; the list is null until Gson
 * or setTable fills it.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


import java.util.List;

public class SalesLotModel {

    @SerializedName("Table")
    private List<LotNumberModel> table = null;

    public List<LotNumberModel> getTable() {
        return table;
    }

    public void setTable(List<LotNumberModel> table) {
        this.table = table;
    }
}
