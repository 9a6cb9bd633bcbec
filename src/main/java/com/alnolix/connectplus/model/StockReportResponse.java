/*
 * Gson turns the "Table" array into an ArrayList of OrderReportModel rows, the same row type that
 * StockCombinedOrderModel groups by order id.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


import java.util.ArrayList;

public class StockReportResponse {
    @SerializedName("Table")
    private ArrayList<OrderReportModel> orderReportModels;

    public ArrayList<OrderReportModel> getOrderReportModels() {
        return orderReportModels;
    }

    public void setOrderReportModels(ArrayList<OrderReportModel> orderReportModels) {
        this.orderReportModels = orderReportModels;
    }
}
