/*
 * Holds two lists of ReturnReportModel rows that Gson reads from the keys "Table" and "Table1".
 * Both share one row type, so fields a row lacks stay null, and a list whose key is absent stays
 * null.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


import java.util.List;

public class ReturnReportModelResponse {

    @SerializedName("Table")
    private List<ReturnReportModel> table = null;

    @SerializedName("Table1")
    private List<ReturnReportModel> table1 = null;

    public List<ReturnReportModel> getTable() {
        return table;
    }

    public List<ReturnReportModel> getTable1() {
        return table1;
    }

    public void setTable(List<ReturnReportModel> table) {
        this.table = table;
    }

    public void setTable1(List<ReturnReportModel> table1) {
        this.table1 = table1;
    }
}
