package com.alnolix.connectplus.model;

import com.alnolix.connectplus.JsonFieldName;

import java.util.List;

public class CustomerDetailsResponse {

    /**
     * Starts null, so callers must check it before iterating.
     */
    @JsonFieldName("Table")
    private List<CustomerDetailsModel> customerDetailsModels = null;

    public List<CustomerDetailsModel> getCustomerDetailsModels() {
        return customerDetailsModels;
    }

    public void setCustomerDetailsModels(List<CustomerDetailsModel> customerDetailsModels) {
        this.customerDetailsModels = customerDetailsModels;
    }

}
