/*
 * Holds one user's totals by activity type as ints, next to the user's code and name, with every
 * field bound to a JSON key. Gson leaves any counter whose key is missing at 0, so a zero does not
 * show whether the key was sent at all.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


/**
 * Per-user activity counters, each tagged with the key string given in SerializedName.
 */
public class ProjectEntry {

    @SerializedName("DEALER_TRAY")
    private int dealerTray;

    @SerializedName("DEMO_DISTRIBUTION")
    private int demoDistribution;

    /**
     * Unlike the upper-case keys around it, this key has a space and mixed case. It must stay
     * exactly "Farmers Count", or the count silently stays 0.
     */
    @SerializedName("Farmers Count")
    private int farmersCount;

    @SerializedName("FIELD_DAY")
    private int fieldDay;

    @SerializedName("INFIELD_DEMO")
    private int infieldDemo;

    @SerializedName("INFIELD_MEETING")
    private int infieldMeeting;

    @SerializedName("INHOUSE_TRAY")
    private int inhouseTray;

    @SerializedName("PRERAK_LIQUIDATION")
    private int prerakLiquidation;

    /**
     * userCode and userName read keys in different styles, "UserCode" and "user_name". The Java
     * names can change freely, but the key strings must stay as written.
     */
    @SerializedName("UserCode")
    private String userCode;

    @SerializedName("user_name")
    private String userName;

    /**
     * Each int field needs a numeric JSON value; a non-numeric string under one of these keys
     * makes Gson's parsing fail for the whole object.
     */
    @SerializedName("VLM")
    private int vlm;

    public int getDealerTray() {
        return dealerTray;
    }

    public int getDemoDistribution() {
        return demoDistribution;
    }

    public int getFarmersCount() {
        return farmersCount;
    }

    public int getFieldDay() {
        return fieldDay;
    }

    public int getInfieldDemo() {
        return infieldDemo;
    }

    public int getInfieldMeeting() {
        return infieldMeeting;
    }

    public int getInhouseTray() {
        return inhouseTray;
    }

    public int getPrerakLiquidation() {
        return prerakLiquidation;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getUserName() {
        return userName;
    }

    public int getVlm() {
        return vlm;
    }

    public void setDealerTray(int dealerTray) {
        this.dealerTray = dealerTray;
    }

    public void setDemoDistribution(int demoDistribution) {
        this.demoDistribution = demoDistribution;
    }

    public void setFarmersCount(int farmersCount) {
        this.farmersCount = farmersCount;
    }

    public void setFieldDay(int fieldDay) {
        this.fieldDay = fieldDay;
    }

    public void setInfieldDemo(int infieldDemo) {
        this.infieldDemo = infieldDemo;
    }

    public void setInfieldMeeting(int infieldMeeting) {
        this.infieldMeeting = infieldMeeting;
    }

    public void setInhouseTray(int inhouseTray) {
        this.inhouseTray = inhouseTray;
    }

    public void setPrerakLiquidation(int prerakLiquidation) {
        this.prerakLiquidation = prerakLiquidation;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVlm(int vlm) {
        this.vlm = vlm;
    }
}
