/*
 * Holds a taluka code and name; without annotations, Gson's default naming would use the keys
 * "TalukaCode" and "TalukaName".
 */
package com.alnolix.connectplus.model;

public class TalukaModel {
    private String TalukaCode;
   private String TalukaName;


    public String getTalukaCode() {
        return TalukaCode;
    }

    public String getTalukaName() {
        return TalukaName;
    }

    public void setTalukaCode(String talukaCode) {
        TalukaCode = talukaCode;
    }

    public void setTalukaName(String talukaName) {
        TalukaName = talukaName;
    }
}
