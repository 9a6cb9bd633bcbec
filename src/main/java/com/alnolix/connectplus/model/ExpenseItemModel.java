/*
 * Holds one expense entry for an employee on a date, with parking and toll charges, each field
 * bound to a JSON key through @SerializedName.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


public class ExpenseItemModel {

    @SerializedName("emp_code")
    private String empCode;

    /**
     * The key "Expense_date" starts with a capital E unlike the other keys, and Gson matches keys
     * case-sensitively, so the capital must stay.
     */
    @SerializedName("Expense_date")
    private String expenseDate;

    /**
     * Charges are strings, so a total such as parking "50" plus toll "30" needs parsing first;
     * joining the strings with + would give "5030".
     */
    @SerializedName("parking_charges")
    private String parkingCharges;

    @SerializedName("toll_charges")
    private String tollCharges;

    @SerializedName("username")
    private String username;

    public String getEmpCode() {
        return empCode;
    }

    public String getExpenseDate() {
        return expenseDate;
    }

    public String getParkingCharges() {
        return parkingCharges;
    }

    public String getTollCharges() {
        return tollCharges;
    }

    public String getUsername() {
        return username;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    public void setExpenseDate(String expenseDate) {
        this.expenseDate = expenseDate;
    }

    public void setParkingCharges(String parkingCharges) {
        this.parkingCharges = parkingCharges;
    }

    public void setTollCharges(String tollCharges) {
        this.tollCharges = tollCharges;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
