/*
 * Plain holder for a stored farmer image record: an int id plus name, path, user code and added
 * date as strings, with getters and setters that only copy values.
 */
package com.alnolix.connectplus.model;

public class FarmerImage {

    /**
     * A primitive int, so an id that was never set reads as 0 rather than null.
     */
    private int id;
    private String farmerImageName;
    private String farmerImagePath;
    private String usercode;
    /**
     * The date is kept as text, and this class enforces no format.
     */
    private String added_date;

    public String getAdded_date() {
        return added_date;
    }

    public String getFarmerImageName() {
        return farmerImageName;
    }

    public String getFarmerImagePath() {
        return farmerImagePath;
    }

    public int getId() {
        return id;
    }

    public String getUsercode() {
        return usercode;
    }

    public void setAdded_date(String added_date) {
        this.added_date = added_date;
    }

    public void setFarmerImageName(String farmerImageName) {
        this.farmerImageName = farmerImageName;
    }

    public void setFarmerImagePath(String farmerImagePath) {
        this.farmerImagePath = farmerImagePath;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUsercode(String usercode) {
        this.usercode = usercode;
    }
}
