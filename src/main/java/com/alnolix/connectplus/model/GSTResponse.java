/*
 * Parses a response whose "message" is a JSON object. Gson fills the nested Message with the
 * GSTIN, legal and trade names, five address lines, pincode and status, and it also sets the
 * success flag.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


public class GSTResponse {

    /**
     * Expects a JSON object. If "message" arrives as a plain string, Gson fails with a parse
     * error; GSTResponseWrapper reads that shape instead.
     */
    @SerializedName("message")
    private Message message;

    /**
     * A primitive boolean, so a missing "success" key reads as false.
     */
    @SerializedName("success")
    private boolean success;

    public Message getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Has getters only, so its fields are set solely by Gson reflection. It is static so Gson can
     * build it without a GSTResponse instance.
     */
    public static class Message {

        @SerializedName("Gstin")
        private String gstin;

        @SerializedName("LegalName")
        private String legalName;

        @SerializedName("TradeName")
        private String tradeName;

        /**
         * The address comes as five separate lines, Line1 to Line5, and any of them is null when
         * the response omits it.
         */
        @SerializedName("Line1")
        private String line1;

        @SerializedName("Line2")
        private String line2;

        @SerializedName("Line3")
        private String line3;

        @SerializedName("Line4")
        private String line4;

        @SerializedName("Line5")
        private String line5;

        @SerializedName("Pincode")
        private String pincode;

        @SerializedName("Status")
        private String status;

        public String getGstin() {
            return gstin;
        }

        public String getLegalName() {
            return legalName;
        }

        public String getLine1() {
            return line1;
        }

        public String getLine2() {
            return line2;
        }

        public String getLine3() {
            return line3;
        }

        public String getLine4() {
            return line4;
        }

        public String getLine5() {
            return line5;
        }

        public String getPincode() {
            return pincode;
        }

        public String getStatus() {
            return status;
        }

        public String getTradeName() {
            return tradeName;
        }
    }
}
