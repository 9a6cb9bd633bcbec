/*
 * Keeps the list of top-five company rows, which starts as an empty list so the getter returns a
 * non-null list by default.
 */
package com.alnolix.connectplus.model;

import com.alnolix.connectplus.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

public class Top5ViewModel extends BaseViewModel {
    private List<Top5DataModel> directDealingCompanies = new ArrayList<>();

    public List<Top5DataModel> getTop5Companies() {
        return directDealingCompanies;
    }

    public void setTop5Companies(List<Top5DataModel> directDealingCompanies) {
        // Stores the caller's list reference itself rather than a copy, and null is accepted.
        this.directDealingCompanies = directDealingCompanies;
    }
}
