/*
 * Holds one day's attendance mark for an employee as Gson reads it from JSON: the date, day,
 * attendance value, employee id and name, all as strings.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


/**
 * Has only the default constructor, so values come only from Gson or from the setters.
 */
public class AttendanceEntry {


        @SerializedName("Date")
        private String date;

        @SerializedName("Day")
        private String day;

        @SerializedName("Att")
        private String att;

        /**
         * The JSON key contains a space, "Emp ID", so it matches only through this annotation and
         * not through the field name.
         */
        @SerializedName("Emp ID")
        private String empId;

        @SerializedName("Name")
        private String name;

        public String getAtt() {
                return att;
        }

        public String getDate() {
                return date;
        }

        public String getDay() {
                return day;
        }

        public String getEmpId() {
                return empId;
        }

        public String getName() {
                return name;
        }

        public void setAtt(String att) {
                this.att = att;
        }

        public void setDate(String date) {
                this.date = date;
        }

        public void setDay(String day) {
                this.day = day;
        }

        public void setEmpId(String empId) {
                this.empId = empId;
        }

        public void setName(String name) {
                this.name = name;
        }
}
