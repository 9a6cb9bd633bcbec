/*
 * Wraps the JSON "Table" array into a list. Because the field starts as null, the getter returns
 * null, not an empty list, when the key is absent.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


import java.util.List;

public class CheckMobileModelResponse {

    @SerializedName("Table")
    private List<CheckMobileModel> checkMobileModelList = null;

    public List<CheckMobileModel> getCheckMobileModelList() {
        return checkMobileModelList;
    }

    public void setCheckMobileModelList(List<CheckMobileModel> checkMobileModelList) {
        this.checkMobileModelList = checkMobileModelList;
    }
}
