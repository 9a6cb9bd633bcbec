/*
 * Holds one farmer record that Gson reads from JSON. Gson copies each @SerializedName key into its
 * private String field, and the getters and setters only read and write those fields, with no
 * checks or conversion. Every value, including dates, area, visit number and dosage, stays as the
 * text the response sent, so callers must parse it themselves. A key missing from the JSON leaves
 * its field null. The class implements Serializable, so a filled instance can be written with Java
 * serialization.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


import java.io.Serializable;

public class FarmerDetailsModel implements Serializable {

    /**
     * Keys are matched case-sensitively, so "session_year" here is a different key from the
     * "sessionYear" that FarmerModelNew maps.
     */
    @SerializedName("session_year")
    private String sessionYear;

    @SerializedName("tr_date")
    private String trDate;

    @SerializedName("farmer_name")
    private String farmerName;

    @SerializedName("farmer_mobile")
    private String farmerMobile;

    @SerializedName("area")
    private String area;

    /**
     * Keys mix snake_case and camelCase, and each annotation must match the response exactly, e.g.
     * "sowingDate" and not "sowing_date".
     */
    @SerializedName("sowingDate")
    private String sowingDate;

    @SerializedName("visitno")
    private String visitno;

    @SerializedName("crop")
    private String crop;

    @SerializedName("cropStage")
    private String cropStage;

    @SerializedName("visitPurpose")
    private String visitPurpose;

    /**
     * The key is spelled "prododuct", and the field and its accessors keep that spelling; the
     * annotation decides which key fills this field.
     */
    @SerializedName("prododuct")
    private String prododuct;

    @SerializedName("dosage")
    private String dosage;

    @SerializedName("period")
    private String period;

    @SerializedName("purchaseProduct")
    private String purchaseProduct;

    @SerializedName("usercode")
    private String usercode;

    /**
     * "Remark" is the only key here that starts with a capital letter; Gson treats "Remark" and
     * "remark" as different keys, so the annotation keeps the capital R even though the field is
     * lowercase.
     */
    @SerializedName("Remark")
    private String remark;

    @SerializedName("observation")
    private String observation;

    /**
     * Getters return the stored reference as is, which is null when the key was absent.
     */
    public String getArea() {
        return area;
    }

    public String getCrop() {
        return crop;
    }

    public String getCropStage() {
        return cropStage;
    }

    public String getDosage() {
        return dosage;
    }

    public String getFarmerMobile() {
        return farmerMobile;
    }

    public String getFarmerName() {
        return farmerName;
    }

    public String getObservation() {
        return observation;
    }

    public String getPeriod() {
        return period;
    }

    public String getPrododuct() {
        return prododuct;
    }

    public String getPurchaseProduct() {
        return purchaseProduct;
    }

    public String getRemark() {
        return remark;
    }

    public String getSessionYear() {
        return sessionYear;
    }

    public String getSowingDate() {
        return sowingDate;
    }

    public String getTrDate() {
        return trDate;
    }

    public String getUsercode() {
        return usercode;
    }

    public String getVisitPurpose() {
        return visitPurpose;
    }

    public String getVisitno() {
        return visitno;
    }

    /**
     * Setters store values without validation; Gson writes fields directly and does not go through
     * them.
     */
    public void setArea(String area) {
        this.area = area;
    }

    public void setCrop(String crop) {
        this.crop = crop;
    }

    public void setCropStage(String cropStage) {
        this.cropStage = cropStage;
    }

    public void setDosage(String dosage) {
        this.dosage = dosage;
    }

    public void setFarmerMobile(String farmerMobile) {
        this.farmerMobile = farmerMobile;
    }

    public void setFarmerName(String farmerName) {
        this.farmerName = farmerName;
    }

    public void setObservation(String observation) {
        this.observation = observation;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setPrododuct(String prododuct) {
        this.prododuct = prododuct;
    }

    public void setPurchaseProduct(String purchaseProduct) {
        this.purchaseProduct = purchaseProduct;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSessionYear(String sessionYear) {
        this.sessionYear = sessionYear;
    }

    public void setSowingDate(String sowingDate) {
        this.sowingDate = sowingDate;
    }

    public void setTrDate(String trDate) {
        this.trDate = trDate;
    }

    public void setUsercode(String usercode) {
        this.usercode = usercode;
    }

    public void setVisitPurpose(String visitPurpose) {
        this.visitPurpose = visitPurpose;
    }

    public void setVisitno(String visitno) {
        this.visitno = visitno;
    }
}
