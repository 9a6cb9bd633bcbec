package com.alnolix.connectplus.model;

import com.alnolix.connectplus.JsonFieldName;

import java.util.List;

public class CheckMobileModelResponse {

    /**
     * Starts null, so callers must check it before iterating.
     */
    @JsonFieldName("Table")
    private List<CheckMobileModel> checkMobileModelList = null;

    public List<CheckMobileModel> getCheckMobileModelList() {
        return checkMobileModelList;
    }

    public void setCheckMobileModelList(List<CheckMobileModel> checkMobileModelList) {
        this.checkMobileModelList = checkMobileModelList;
    }
}
