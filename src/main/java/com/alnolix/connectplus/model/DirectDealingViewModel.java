/*
 * Holds a list of DirectDealingCompanyModel entries, starting empty so the getter is non-null
 * until a setter passes null; the getter hands out the live list, not a copy.
 */
package com.alnolix.connectplus.model;

import com.alnolix.connectplus.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

public class DirectDealingViewModel extends BaseViewModel {

    private List<DirectDealingCompanyModel> directDealingCompanies = new ArrayList<>();

    public List<DirectDealingCompanyModel> getDirectDealingCompanies() {
        return directDealingCompanies;
    }

    public void setDirectDealingCompanies(List<DirectDealingCompanyModel> directDealingCompanies) {
        this.directDealingCompanies = directDealingCompanies;
    }

}
