package com.alnolix.connectplus.model;

import com.alnolix.connectplus.JsonFieldName;

import java.io.Serializable;
import java.util.List;

public class PogProductDataResponse implements Serializable{
    /**
     * The list arrives under the key "Table". When the key is missing the field stays null, not
     * empty.
     */
    @JsonFieldName("Table")
    private List<POGProductModel> pogProductModels;


    public List<POGProductModel> getPogProductModels() {
        return pogProductModels;
    }

    public void setPogProductModels(List<POGProductModel> pogProductModels) {
        this.pogProductModels = pogProductModels;
    }
}
