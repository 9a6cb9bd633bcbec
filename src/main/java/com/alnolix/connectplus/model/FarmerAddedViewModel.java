/*
 * Keeps a list of AddFarmerDetailsProjectModel entries on a BaseViewModel subclass; it starts as
 * an empty ArrayList, and the getter returns that same list, so a caller's edits change the stored
 * contents.
 */
package com.alnolix.connectplus.model;

import com.alnolix.connectplus.BaseViewModel;

import java.util.ArrayList;

public class FarmerAddedViewModel extends BaseViewModel {


    private ArrayList<AddFarmerDetailsProjectModel> addFarmerDetailsProjectModels = new ArrayList<>();


    public ArrayList<AddFarmerDetailsProjectModel> getAddFarmerDetailsProjectModels() {
        return addFarmerDetailsProjectModels;
    }

    public void setAddFarmerDetailsProjectModels(ArrayList<AddFarmerDetailsProjectModel> addFarmerDetailsProjectModels) {
        this.addFarmerDetailsProjectModels = addFarmerDetailsProjectModels;
    }
}
