/*
 * Groups the OrderReportModel rows of one order under its id, in the order they are added.
 */
package com.alnolix.connectplus.model;

import java.io.Serializable;
import java.util.ArrayList;

public class StockCombinedOrderModel implements Serializable {

    private String order_id;
    private ArrayList<OrderReportModel> products;


    public StockCombinedOrderModel(String order_id) {
        this.order_id = order_id;
        // Starting with an empty list lets addProduct append straight away; if setProducts is
        // given a null list, the next addProduct throws.
        products=new ArrayList<>();
    }

    public void addProduct(OrderReportModel product)
    {
        products.add(product);
    }

    public String getOrder_id() {
        return order_id;
    }

    public ArrayList<OrderReportModel> getProducts() {
        return products;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setProducts(ArrayList<OrderReportModel> products) {
        this.products = products;
    }
}
