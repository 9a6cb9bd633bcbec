/*
 * Pairs a district code with its name. The setters assign without this. because each parameter
 * differs from its field in the case of its first letter.
 */
package com.alnolix.connectplus.model;

public class DistrictModel {

    private String DistrictCode;
    private String DistrictName;

    public String getDistrictCode() {
        return DistrictCode;
    }

    public String getDistrictName() {
        return DistrictName;
    }

    public void setDistrictCode(String districtCode) {
        DistrictCode = districtCode;
    }

    public void setDistrictName(String districtName) {
        DistrictName = districtName;
    }
}
