/*
 * Holds one row that names a state, a district and a taluka together. Each of the three is a code
 * and a description, kept as text and filled by Gson from snake_case keys such as "stat_code".
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


public class StateDistrictTalukaModel {
    /**
     * Java names drop the underscores of the keys, so "dist_code" lands in distCode; only the
     * annotation value ties them together.
     */
    @SerializedName("dist_code")
    private String distCode;
    @SerializedName("dist_desc")
    private String distDesc;
    @SerializedName("stat_code")
    private String statCode;
    @SerializedName("stat_desc")
    private String statDesc;
    /**
     * The taluka pair uses the key prefix "talq", the same as the field names talqCode and
     * talqDesc.
     */
    @SerializedName("talq_code")
    private String talqCode;
    @SerializedName("talq_desc")
    private String talqDesc;

    public String getDistCode() {
        return distCode;
    }

    public String getDistDesc() {
        return distDesc;
    }

    public String getStatCode() {
        return statCode;
    }

    public String getStatDesc() {
        return statDesc;
    }

    public String getTalqCode() {
        return talqCode;
    }

    public String getTalqDesc() {
        return talqDesc;
    }

    public void setDistCode(String distCode) {
        this.distCode = distCode;
    }

    public void setDistDesc(String distDesc) {
        this.distDesc = distDesc;
    }

    public void setStatCode(String statCode) {
        this.statCode = statCode;
    }

    public void setStatDesc(String statDesc) {
        this.statDesc = statDesc;
    }

    public void setTalqCode(String talqCode) {
        this.talqCode = talqCode;
    }

    public void setTalqDesc(String talqDesc) {
        this.talqDesc = talqDesc;
    }
}
