package com.alnolix.connectplus.model;

import com.alnolix.connectplus.JsonFieldName;

import java.util.List;

public class OpeningBalanceResponse {

    /**
     * Balances arrive under "Table"; the list stays null until set.
     */
    @JsonFieldName("Table")
    private List<OpeningBalanceModel> openingBalanceModels;

    public List<OpeningBalanceModel> getOpeningBalanceModels() {
        return openingBalanceModels;
    }

    public void setOpeningBalanceModels(List<OpeningBalanceModel> openingBalanceModels) {
        this.openingBalanceModels = openingBalanceModels;
    }
}
