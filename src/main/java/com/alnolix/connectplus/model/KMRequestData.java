/*
 * Carries one kilometre request record, with the employee code, date, reason, requested
 * kilometres, a transaction id and a username, mapped by Gson from snake_case JSON keys.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


public class KMRequestData {
    @SerializedName("emp_code")
    private String empCode;
    @SerializedName("request_date")
    private String requestDate;
    @SerializedName("request_reason")
    private String requestReason;
    /**
     * A primitive int, so a missing "requested_km" key reads as 0 rather than null.
     */
    @SerializedName("requested_km")
    private int requestedKm;
    /**
     * Also primitive, so an absent "tr_id" reads as 0 and cannot be told apart from an id of 0.
     */
    @SerializedName("tr_id")
    private int trId;
    @SerializedName("username")
    private String username;



    public String getEmpCode() {
        return empCode;
    }

    public String getRequestDate() {
        return requestDate;
    }

    public String getRequestReason() {
        return requestReason;
    }

    public int getRequestedKm() {
        return requestedKm;
    }

    public int getTrId() {
        return trId;
    }

    public String getUsername() {
        return username;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    public void setRequestDate(String requestDate) {
        this.requestDate = requestDate;
    }

    public void setRequestReason(String requestReason) {
        this.requestReason = requestReason;
    }

    public void setRequestedKm(int requestedKm) {
        this.requestedKm = requestedKm;
    }

    public void setTrId(int trId) {
        this.trId = trId;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
