/*
 * Maps a leave history response made of a "data" list of leave records, a text "message" and a
 * "success" flag. Each entry in the list is the nested LeaveData type, filled by Gson from keys
 * whose casing differs from key to key. Callers read the list through getData and each record
 * through plain getters.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


import java.util.List;

public class LeaveHistoryResponse {
    /**
     * Null when the response has no "data" key; Gson does not put an empty list in its place.
     */
    @SerializedName("data")
    private List<LeaveData> data;
    @SerializedName("message")
    private String message;
    /**
     * Primitive, so an absent key reads as false.
     */
    @SerializedName("success")
    private boolean success;

    public List<LeaveData> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setData(List<LeaveData> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Static nested class, so Gson can create it without an enclosing LeaveHistoryResponse
     * instance. Dates and status are kept as the raw strings from the server, with no parsing
     * here.
     */
    public static class LeaveData {

        /**
         * The Java field name matches the JSON key "MDOReason", but the annotation is what Gson
         * uses. The getter and setter are getMDOReason and setMDOReason.
         */
        @SerializedName("MDOReason")
        private String MDOReason;
        @SerializedName("Apply_Leave_Date")
        private String applyLeaveDate;
        @SerializedName("emp_code")
        private String empCode;
        @SerializedName("Leave_Type")
        private String leaveType;
        @SerializedName("Reason")
        private String reason;
        /**
         * The field keeps the JSON spelling with an underscore, which is why its accessors are
         * getRequest_type and setRequest_type.
         */
        @SerializedName("request_type")
        private String request_type;
        @SerializedName("Status")
        private String status;
        /**
         * Gson matches keys by exact case, so "tr_Date", "Tr_id", "Status" and "username" must
         * each keep their spelling here.
         */
        @SerializedName("tr_Date")
        private String trDate;
        /**
         * A primitive int, so a missing "Tr_id" gives 0.
         */
        @SerializedName("Tr_id")
        private int trId;
        @SerializedName("Updated_By")
        private String updatedBy;
        @SerializedName("Updated_Date")
        private String updatedDate;
        @SerializedName("username")
        private String username;

        public String getApplyLeaveDate() {
            return applyLeaveDate;
        }

        public String getEmpCode() {
            return empCode;
        }

        public String getLeaveType() {
            return leaveType;
        }

        public String getMDOReason() {
            return MDOReason;
        }

        public String getReason() {
            return reason;
        }

        public String getRequest_type() {
            return request_type;
        }

        public String getStatus() {
            return status;
        }

        public String getTrDate() {
            return trDate;
        }

        public int getTrId() {
            return trId;
        }

        public String getUpdatedBy() {
            return updatedBy;
        }

        public String getUpdatedDate() {
            return updatedDate;
        }

        public String getUsername() {
            return username;
        }

        public void setApplyLeaveDate(String applyLeaveDate) {
            this.applyLeaveDate = applyLeaveDate;
        }

        public void setEmpCode(String empCode) {
            this.empCode = empCode;
        }

        public void setLeaveType(String leaveType) {
            this.leaveType = leaveType;
        }

        /**
         * The parameter is lowercase but it writes the capitalised field MDOReason.
         */
        public void setMDOReason(String mdoReason) {
            this.MDOReason = mdoReason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public void setRequest_type(String request_type) {
            this.request_type = request_type;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTrDate(String trDate) {
            this.trDate = trDate;
        }

        public void setTrId(int trId) {
            this.trId = trId;
        }

        public void setUpdatedBy(String updatedBy) {
            this.updatedBy = updatedBy;
        }

        public void setUpdatedDate(String updatedDate) {
            this.updatedDate = updatedDate;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }

}
