/*
 * Wraps a response that holds two arrays: "Table" becomes an ArrayList of FarmerModelNew profiles
 * and "Table1" an ArrayList of FarmerFieldVisit records.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


import java.util.ArrayList;

public class FarmerResponse {

    /**
     * Initialized to null and left null when the key is absent, so callers must check before
     * reading its size or iterating.
     */
    @SerializedName("Table")
    private ArrayList<FarmerModelNew> farmerModelNewList = null;

    @SerializedName("Table1")
    private ArrayList<FarmerFieldVisit> farmerFieldVisitArrayList = null;

    public ArrayList<FarmerFieldVisit> getFarmerFieldVisitArrayList() {
        return farmerFieldVisitArrayList;
    }

    public ArrayList<FarmerModelNew> getFarmerModelNewList() {
        return farmerModelNewList;
    }

    public void setFarmerFieldVisitArrayList(ArrayList<FarmerFieldVisit> farmerFieldVisitArrayList) {
        this.farmerFieldVisitArrayList = farmerFieldVisitArrayList;
    }

    public void setFarmerModelNewList(ArrayList<FarmerModelNew> farmerModelNewList) {
        this.farmerModelNewList = farmerModelNewList;
    }
}
