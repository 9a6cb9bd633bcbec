/*
 * Holds one farmer visit entry: name, mobile, village, district, taluka and several visit-detail
 * texts, set and read through plain accessors with no logic.
 */
package com.alnolix.connectplus.model;

public class ListModel {
    private String DemoVisitDetails;
    private String Farmername;
    private String MeetVisitDetails;
    private String Mobile;
    private String Village;
    private String VisitDetails;
    private String complaintVisitDetails;
    private String district;
    private String taluka;

    public String getComplaintVisitDetails() {
        return complaintVisitDetails;
    }

    public String getDemoVisitDetails() {
        return DemoVisitDetails;
    }

    public String getDistrict() {
        return district;
    }



    public String getFarmername() {
        return Farmername;
    }


    public String getMeetVisitDetails() {
        return MeetVisitDetails;
    }

    public String getMobile() {
        return Mobile;
    }

    public String getTaluka() {
        return taluka;
    }

    public String getVillage() {
        return Village;
    }

    public String getVisitDetails() {
        return VisitDetails;
    }

    public void setComplaintVisitDetails(String complaintVisitDetails) {
        this.complaintVisitDetails = complaintVisitDetails;
    }

    public void setDemoVisitDetails(String demoVisitDetails) {
        this.DemoVisitDetails = demoVisitDetails;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    /**
     * The parameter is lowercase but it writes the capitalised field Farmername. The other
     * capitalised fields are handled the same way.
     */
    public void setFarmername(String farmername) {
        this.Farmername = farmername;
    }

    public void setMeetVisitDetails(String meetVisitDetails) {
        this.MeetVisitDetails = meetVisitDetails;
    }

    public void setMobile(String mobile) {
        this.Mobile = mobile;
    }

    public void setTaluka(String taluka) {
        this.taluka = taluka;
    }

    public void setVillage(String village) {
        this.Village = village;
    }

    public void setVisitDetails(String visitDetails) {
        this.VisitDetails = visitDetails;
    }
}
