/*
 * Bundles one week-table row of text values and Chip views, all set once in the constructor, with
 * no setters.
 */
package com.alnolix.connectplus.model;

import com.google.android.material.chip.Chip;

import java.util.ArrayList;

public class TableRowDataWeek {
    private String date;
    private String type;
    private String activity;
    /**
     * Holds live Chip views, which reference their Context, so a row keeps them and that Context
     * in memory for as long as the row is referenced.
     */
    private ArrayList<Chip> chipArrayList;


    public TableRowDataWeek(String date, String type, String activity, ArrayList<Chip> chipArrayList) {
        this.date = date;
        this.type = type;
        this.activity = activity;
        this.chipArrayList = chipArrayList;
    }

    public String getActivity() {
        return activity;
    }

    public ArrayList<Chip> getChipArrayList() {
        return chipArrayList;
    }

    public String getDate() {
        return date;
    }

    public String getType() {
        return type;
    }
}
