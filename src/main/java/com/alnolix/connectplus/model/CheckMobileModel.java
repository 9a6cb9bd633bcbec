package com.alnolix.connectplus.model;

import com.google.gson.annotations.SerializedName;

/**
 * Column1 is 1 when a survey already exists for the mobile number and season.
 */
public class CheckMobileModel {

    @SerializedName("Column1")
    private int column1;

    public int getColumn1() {
        return column1;
    }

    public void setColumn1(int column1) {
        this.column1 = column1;
    }
}
