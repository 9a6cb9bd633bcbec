/*
 * Wraps a Gson reply whose JSON array under the key Table becomes a list of POGProductModel. The
 * list is null when that key is absent.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


import java.io.Serializable;
import java.util.List;

public class PogProductDataResponse implements Serializable{
    @SerializedName("Table")
    private List<POGProductModel> pogProductModels;


    public List<POGProductModel> getPogProductModels() {
        return pogProductModels;
    }

    public void setPogProductModels(List<POGProductModel> pogProductModels) {
        this.pogProductModels = pogProductModels;
    }
}
