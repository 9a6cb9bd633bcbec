/*
 * Gson turns the "Table" array into an ArrayList of TBMDataModel entries, each an employee code
 * and a username.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


import java.util.ArrayList;

public class TbmModel {
    @SerializedName("Table")
    private ArrayList<TBMDataModel> userList;

    public ArrayList<TBMDataModel> getUserList() {
        return userList;
    }

    public void setUserList(ArrayList<TBMDataModel> userList) {
        this.userList = userList;
    }

    /**
     * The class is static nested, so Gson can create it without an outer instance; with no
     * annotations, its fields bind by name to the keys "emp_code" and "username".
     */
    public static class TBMDataModel{
        private String emp_code;
        private String username;

        public String getEmp_code() {
            return emp_code;
        }

        public String getUsername() {
            return username;
        }

        public void setEmp_code(String emp_code) {
            this.emp_code = emp_code;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }

}
