/*
 * Serializable holder for an image entry with name, path, added date and user code, all text, read
 * and written through plain accessors.
 */
package com.alnolix.connectplus.model;

import java.io.Serializable;

public class ImageListResponseModel implements Serializable {

    /**
     * There are no annotations, so if this class is parsed with Gson's default naming, the keys
     * must be exactly "FarmerImageName" and "FarmerImagePath", capitals included.
     */
    private String FarmerImageName;
    private String FarmerImagePath;
    private String added_date;
    private String usercode;

    public String getAdded_date() {
        return added_date;
    }

    public String getFarmerImageName() {
        return FarmerImageName;
    }

    public String getFarmerImagePath() {
        return FarmerImagePath;
    }

    public String getUsercode() {
        return usercode;
    }

    public void setAdded_date(String added_date) {
        this.added_date = added_date;
    }

    public void setFarmerImageName(String farmerImageName) {
        FarmerImageName = farmerImageName;
    }

    public void setFarmerImagePath(String farmerImagePath) {
        FarmerImagePath = farmerImagePath;
    }

    public void setUsercode(String usercode) {
        this.usercode = usercode;
    }
}
