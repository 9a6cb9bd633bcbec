/*
 * Holds three lists of ReturnModelTable rows that Gson reads from the keys "Table", "Table1" and
 * "Table2". All three share one row type, so fields a given row lacks stay null. A list whose key
 * is absent stays null rather than empty.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


import java.util.List;

public class ReturnModelResponse {

    @SerializedName("Table")
    private List<ReturnModelTable> table = null;

    @SerializedName("Table1")
    private List<ReturnModelTable> table1 = null;

    @SerializedName("Table2")
    private List<ReturnModelTable> table2 = null;

    public List<ReturnModelTable> getTable() {
        return table;
    }

    public List<ReturnModelTable> getTable1() {
        return table1;
    }

    public List<ReturnModelTable> getTable2() {
        return table2;
    }

    public void setTable(List<ReturnModelTable> table) {
        this.table = table;
    }

    public void setTable1(List<ReturnModelTable> table1) {
        this.table1 = table1;
    }

    public void setTable2(List<ReturnModelTable> table2) {
        this.table2 = table2;
    }
}
