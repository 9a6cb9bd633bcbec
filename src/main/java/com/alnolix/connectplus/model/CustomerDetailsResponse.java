/*
 * Wraps the JSON "Table" array of customer receivable summaries. Because the field starts as null,
 * callers get null, not an empty list, if the key is missing.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


import java.util.List;

public class CustomerDetailsResponse {

    @SerializedName("Table")
    private List<CustomerDetailsModel> customerDetailsModels = null;

    public List<CustomerDetailsModel> getCustomerDetailsModels() {
        return customerDetailsModels;
    }

    public void setCustomerDetailsModels(List<CustomerDetailsModel> customerDetailsModels) {
        this.customerDetailsModels = customerDetailsModels;
    }

}
