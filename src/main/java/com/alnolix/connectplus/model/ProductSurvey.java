/*
 * Holds one survey record about a firm: location and contact text, crop, company and category,
 * three availability flags, and session, entry and upload date strings. Every field is set once by
 * the constructor; afterwards only session and territory_name can change, through their setters.
 */
package com.alnolix.connectplus.model;

public class ProductSurvey {

    private int id;
    private String mdoCode,territory, territory_name, firmName, mobileNumber, state, dist, taluka, village, pincode, coordinates, geoaddress, category, crop, company, session, entrydate, uploadedDate;
    private boolean distributor, retailer, noAccess;

    /**
     * Arguments are positional and mostly Strings, so two swapped Strings such as state and dist
     * still compile and are silently stored in the wrong fields. The three booleans come after
     * company and before session, in the order distributor, retailer, noAccess.
     */
    public ProductSurvey(int id, String mdoCode, String territory, String territory_name, String firmName, String mobileNumber, String state, String dist, String taluka, String village, String pincode, String coordinates, String geoaddress, String category, String crop, String company, boolean distributor, boolean retailer, boolean noAccess, String session, String entrydate, String uploadedDate) {
        this.id = id;
        this.mdoCode = mdoCode;
        this.territory=territory;
        this.territory_name=territory_name;
        this.firmName = firmName;
        this.mobileNumber = mobileNumber;
        this.state = state;
        this.dist = dist;
        this.taluka = taluka;
        this.village = village;
        this.pincode = pincode;
        this.coordinates = coordinates;
        this.geoaddress = geoaddress;
        this.category = category;
        this.crop = crop;
        this.company = company;
        this.distributor = distributor;
        this.retailer = retailer;
        this.noAccess = noAccess;
        this.session = session;
        this.entrydate = entrydate;
        this.uploadedDate = uploadedDate;
    }

    public String getCategory() {
        return category;
    }

    public String getCompany() {
        return company;
    }

    public String getCoordinates() {
        return coordinates;
    }

    public String getCrop() {
        return crop;
    }

    public String getDist() {
        return dist;
    }

    public String getEntrydate() {
        return entrydate;
    }

    public String getFirmName() {
        return firmName;
    }

    public String getGeoaddress() {
        return geoaddress;
    }

    public int getId() {
        return id;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    /**
     * Though spelled getModCode, this returns the mdoCode field passed as the constructor's second
     * argument.
     */
    public String getModCode() {
        return mdoCode;
    }

    public String getPincode() {
        return pincode;
    }

    public String getSession() {
        return session;
    }

    public String getState() {
        return state;
    }

    public String getTaluka() {
        return taluka;
    }
    public String getTerritory() {
        return territory;
    }
    public String getTerritory_name() {
        return territory_name;
    }


    public String getUploadedDate() {
        return uploadedDate;
    }

    public String getVillage() {
        return village;
    }

    public boolean isDistributor() {
        return distributor;
    }

    public boolean isNoAccess() {
        return noAccess;
    }

    public boolean isRetailer() {
        return retailer;
    }

    /**
     * Session and territory_name are the only fields with setters, so a record can be relabelled
     * after construction without rebuilding it.
     */
    public void setSession(String session) {
        this.session = session;
    }

    public void setTerritory_name(String territory_name) {
        this.territory_name = territory_name;
    }

}
