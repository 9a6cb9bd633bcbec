/*
 * Holds a user's values as strings: reporting names, territory name and code, role, password,
 * employee code, mobile number, username and user code. It has no Gson annotations, so if Gson
 * reads it with default naming, each field name is its JSON key, as with "Territory_Name" and
 * "territory_Code" and their differing case.
 */
package com.alnolix.connectplus.model;

public class UserModel {

    private String ReportingRBM;
    private String ReportingTo;
    private String Territory_Name;
    private String territory_Code;
    private String user_role;
    private String user_pwd;
    private String emp_code;
    private String mobile_number;
    private String username;
    private String usercode;

    public String getEmp_code() {
        return emp_code;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public String getReportingRBM() {
        return ReportingRBM;
    }

    public String getReportingTo() {
        return ReportingTo;
    }

    public String getTerritory_Code() {
        return territory_Code;
    }

    public String getTerritory_Name() {
        return Territory_Name;
    }

    public String getUser_pwd() {
        return user_pwd;
    }

    public String getUser_role() {
        return user_role;
    }

    public String getUsercode() {
        return usercode;
    }

    public String getUsername() {
        return username;
    }

    public void setEmp_code(String emp_code) {
        this.emp_code = emp_code;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public void setReportingRBM(String reportingRBM) {
        // No this. is needed because the field ReportingRBM and the parameter reportingRBM differ
        // in case and Java names are case-sensitive; renaming the parameter to match the field
        // would make this line assign the parameter to itself.
        ReportingRBM = reportingRBM;
    }

    public void setReportingTo(String reportingTo) {
        ReportingTo = reportingTo;
    }

    public void setTerritory_Code(String territory_Code) {
        this.territory_Code = territory_Code;
    }

    public void setTerritory_Name(String territory_Name) {
        Territory_Name = territory_Name;
    }

    public void setUser_pwd(String user_pwd) {
        this.user_pwd = user_pwd;
    }

    public void setUser_role(String user_role) {
        this.user_role = user_role;
    }

    public void setUsercode(String usercode) {
        this.usercode = usercode;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
