/*
 * Holds one field-visit record that Gson parses from JSON. Each @SerializedName key fills the
 * matching private String field, and the accessors only read or write it. It uses the same keys as
 * FarmerDetailsModel plus "satisfaction" and "uploaded". Several fields and accessors are named in
 * snake_case here (getFarmer_name, getTr_date), so code that moves data between the two classes
 * must map the names by hand. All values remain text, and absent keys leave fields null.
 * Serializable lets instances go through Java serialization.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


import java.io.Serializable;

public class FarmerFieldVisit implements Serializable {

    @SerializedName("session_year")
    private String session_year;

    @SerializedName("tr_date")
    private String tr_date;

    @SerializedName("farmer_name")
    private String farmer_name;

    @SerializedName("farmer_mobile")
    private String farmer_mobile;

    @SerializedName("area")
    private String area;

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
     * The "prododuct" key is kept as the response spells it, and the accessors use the same
     * spelling.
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
     * The field is named Remark with a capital R, so setRemark assigns it without this.; the
     * parameter remark is a different identifier and does not shadow it.
     */
    @SerializedName("Remark")
    private String Remark;

    @SerializedName("observation")
    private String observation;

    /**
     * This key is absent from FarmerDetailsModel; the value is stored as text and nothing here
     * checks it.
     */
    @SerializedName("satisfaction")
    private String satisfaction;

    /**
     * Kept as a String, not a boolean; this class does not interpret it, so callers compare its
     * text themselves.
     */
    @SerializedName("uploaded")
    private String uploaded;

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

    /**
     * The snake_case accessor names follow the field names; they have no effect on JSON mapping,
     * which comes from the annotations.
     */
    public String getFarmer_mobile() {
        return farmer_mobile;
    }

    public String getFarmer_name() {
        return farmer_name;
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
        return Remark;
    }

    public String getSatisfaction() {
        return satisfaction;
    }

    public String getSession_year() {
        return session_year;
    }

    public String getSowingDate() {
        return sowingDate;
    }

    public String getTr_date() {
        return tr_date;
    }

    public String getUploaded() {
        return uploaded;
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
     * Setters assign without checks; Gson fills fields by reflection and does not call them.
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

    public void setFarmer_mobile(String farmer_mobile) {
        this.farmer_mobile = farmer_mobile;
    }

    public void setFarmer_name(String farmer_name) {
        this.farmer_name = farmer_name;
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
        Remark = remark;
    }

    public void setSatisfaction(String satisfaction) {
        this.satisfaction = satisfaction;
    }

    public void setSession_year(String session_year) {
        this.session_year = session_year;
    }

    public void setSowingDate(String sowingDate) {
        this.sowingDate = sowingDate;
    }

    public void setTr_date(String tr_date) {
        this.tr_date = tr_date;
    }

    public void setUploaded(String uploaded) {
        this.uploaded = uploaded;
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
