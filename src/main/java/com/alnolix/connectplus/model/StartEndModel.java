/*
 * Holds one travel record with its location, time, odometer and travel details, all kept as text.
 * Each field is a String whose Java name matches its JSON key, except id, which is bound to "_id".
 * Any field whose key Gson does not find stays null.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


import java.io.Serializable;

public class StartEndModel implements Serializable {

    /**
     * The key and the field both keep the spelling "cordinates"; correcting only one side would
     * stop the value from loading.
     */
    @SerializedName("cordinates")
    private String cordinates;
    @SerializedName("datetime")
    private String datetime;
    @SerializedName("emp_code")
    private String emp_code;
    @SerializedName("geoaddress")
    private String geoaddress;
    /**
     * The leading underscore in "_id" is why this field needs an annotation with a different name.
     */
    @SerializedName("_id")
    private String id;
    @SerializedName("odo_img")
    private String odo_img;
    /**
     * The reading and the total distance are text, so the caller must parse them before any sum or
     * difference.
     */
    @SerializedName("odo_reading")
    private String odo_reading;
    @SerializedName("totalkm")
    private String totalkm;
    @SerializedName("travel_mode")
    private String travel_mode;
    @SerializedName("travel_type")
    private String travel_type;

    public String getCordinates() {
        return cordinates;
    }

    public String getDatetime() {
        return datetime;
    }

    /**
     * Getters and setters keep the underscores of their fields, so they read getEmp_code rather
     * than getEmpCode.
     */
    public String getEmp_code() {
        return emp_code;
    }

    public String getGeoaddress() {
        return geoaddress;
    }

    public String getId() {
        return id;
    }

    public String getOdo_img() {
        return odo_img;
    }

    public String getOdo_reading() {
        return odo_reading;
    }

    public String getTotalkm() {
        return totalkm;
    }

    public String getTravel_mode() {
        return travel_mode;
    }

    public String getTravel_type() {
        return travel_type;
    }

    public void setCordinates(String cordinates) {
        this.cordinates = cordinates;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setEmp_code(String emp_code) {
        this.emp_code = emp_code;
    }

    public void setGeoaddress(String geoaddress) {
        this.geoaddress = geoaddress;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOdo_img(String odo_img) {
        this.odo_img = odo_img;
    }

    public void setOdo_reading(String odo_reading) {
        this.odo_reading = odo_reading;
    }

    public void setTotalkm(String totalkm) {
        this.totalkm = totalkm;
    }

    public void setTravel_mode(String travel_mode) {
        this.travel_mode = travel_mode;
    }

    public void setTravel_type(String travel_type) {
        this.travel_type = travel_type;
    }
}
