/*
 * Keeps the product list for a BaseViewModel subclass. The list starts as an empty ArrayList, and
 * setProducts swaps in the given list itself, which may be null.
 */
package com.alnolix.connectplus.model;

import com.alnolix.connectplus.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

public class ProductProcessViewModel extends BaseViewModel {

    private List<ProductModelProcess> productModelProcesses = new ArrayList<>();

    /**
     * Returns the live list, so adding to it changes this model's state.
     */
    public List<ProductModelProcess> getProducts() {
        return productModelProcesses;
    }

    public void setProducts(List<ProductModelProcess> productModelProcesses) {
        this.productModelProcesses = productModelProcesses;
    }
}
