/*
 * Gson fills the expense list from the reply's "Table" array.
 */
package com.alnolix.connectplus.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wraps the "Table" list of mytravel/expense_report.
 */
public class ExpansesListResponse {

    /**
     * Only the exact key "Table" matches, with no alternate; when it is absent the list stays
     * null.
     */
    @SerializedName("Table")
    private List<ExpenseItemModel> expenseItemModelList;

    public List<ExpenseItemModel> getExpenseItemModelList() {
        return expenseItemModelList;
    }

    public void setExpenseItemModelList(List<ExpenseItemModel> expenseItemModelList) {
        this.expenseItemModelList = expenseItemModelList;
    }
}
