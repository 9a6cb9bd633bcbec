package com.alnolix.connectplus.model;

import com.alnolix.connectplus.JsonFieldName;

import java.io.Serializable;

public class POGProductModel implements Serializable {
    /**
     * Primitive doubles: a "CY Bill" or "Opening" never set reads as 0.0, the same as a real zero.
     * Unlike the statement models, no comma stripping happens here.
     */
    @JsonFieldName("CY Bill")
    private double currentYearBill;
    /**
     * The date is kept as a string and its format is not checked.
     */
    @JsonFieldName("Latest Added Date")
    private String lastaddedDate;
    @JsonFieldName("MATDESC")
    private String matDesc;
    @JsonFieldName("MATNR")
    private String matNr;
    @JsonFieldName("Opening")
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
