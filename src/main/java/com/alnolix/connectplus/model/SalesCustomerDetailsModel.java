/*
 * Maps one JSON response holding two arrays: Gson fills the order detail rows from the array keyed
 * "Table1" and the blocked-order rows from the array keyed "Table2". A list stays null when its
 * key is missing, so callers should null-check before iterating.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


import java.util.ArrayList;

public class SalesCustomerDetailsModel
{
    /**
     * Declared first but bound to "Table2"; the annotation alone decides which array lands here.
     */
    @SerializedName("Table2")
    private ArrayList<SalesCustomerBlockedOrderDetailsModel> salesCustomerBlockedOrderDetailsModels;

    @SerializedName("Table1")
    private ArrayList<SalesCustomerOrderDetailsModel> salesCustomerOrderDetailsModels;

    public ArrayList<SalesCustomerBlockedOrderDetailsModel> getSalesCustomerBlockedOrderDetailsModels() {
        return salesCustomerBlockedOrderDetailsModels;
    }

    public ArrayList<SalesCustomerOrderDetailsModel> getSalesCustomerOrderDetailsModels() {
        return salesCustomerOrderDetailsModels;
    }

    public void setSalesCustomerBlockedOrderDetailsModels(ArrayList<SalesCustomerBlockedOrderDetailsModel> salesCustomerBlockedOrderDetailsModels) {
        this.salesCustomerBlockedOrderDetailsModels = salesCustomerBlockedOrderDetailsModels;
    }

    public void setSalesCustomerOrderDetailsModels(ArrayList<SalesCustomerOrderDetailsModel> salesCustomerOrderDetailsModels) {
        this.salesCustomerOrderDetailsModels = salesCustomerOrderDetailsModels;
    }
}
