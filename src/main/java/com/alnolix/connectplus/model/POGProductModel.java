/*
 * Maps one product row with material code and description, an opening figure, a current-year bill
 * figure and the latest added date. The two numeric fields are primitives that Gson fills directly
 * from the JSON.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


import java.io.Serializable;

public class POGProductModel implements Serializable {
    /**
     * The keys "CY Bill" and "Latest Added Date" contain spaces and must match the response
     * exactly.
     */
    @SerializedName("CY Bill")
    private double currentYearBill;
    @SerializedName("Latest Added Date")
    private String lastaddedDate;
    @SerializedName("MATDESC")
    private String matDesc;
    @SerializedName("MATNR")
    private String matNr;
    /**
     * Primitive double, so a missing "Opening" or "CY Bill" reads as 0.0 and is never null.
     */
    @SerializedName("Opening")
    private double opening;

    public double getCurrentYearBill() {
        return currentYearBill;
    }

    public String getLastaddedDate() {
        return lastaddedDate;
    }

    public String getMatDesc() {
        return matDesc;
    }

    public String getMatNr() {
        return matNr;
    }

    public double getOpening() {
        return opening;
    }

    public void setCurrentYearBill(double currentYearBill) {
        this.currentYearBill = currentYearBill;
    }

    public void setLastaddedDate(String lastaddedDate) {
        this.lastaddedDate = lastaddedDate;
    }

    public void setMatDesc(String matDesc) {
        this.matDesc = matDesc;
    }

    public void setMatNr(String matNr) {
        this.matNr = matNr;
    }

    public void setOpening(double opening) {
        this.opening = opening;
    }
}
