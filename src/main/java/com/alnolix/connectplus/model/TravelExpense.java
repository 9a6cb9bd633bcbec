/*
 * Bundles one employee's parking and toll expense for a date: the two amounts, an image value for
 * each, and a separate path for each image. It has no Gson annotations and is created through its
 * eight-argument constructor, after which any field can be replaced through its setter.
 */
package com.alnolix.connectplus.model;

public class TravelExpense {

    private String empCode;
    private String eDate;
    /**
     * Charges are kept as strings, so any arithmetic on them needs parsing by the caller.
     */
    private String  parkingCharges;
    private String parkingChargesImg;
    private String tollCharges;
    private String tollChargesImg;
    private String imagePathToll;
    private String imagePathPark;

    /**
     * Parking comes before toll for the charges and image values, but the last two arguments take
     * the toll path first and then the parking path; swapping them files each image under the
     * other charge without any error.
     */
    public TravelExpense(String empCode, String eDate, String parkingCharges, String parkingChargesImg,
                         String tollCharges, String tollChargesImg,String imagePathToll,String imagePathPark) {
        this.empCode = empCode;
        this.eDate = eDate;
        this.parkingCharges = parkingCharges;
        this.parkingChargesImg = parkingChargesImg;
        this.tollCharges = tollCharges;
        this.tollChargesImg = tollChargesImg;
        this.imagePathToll = imagePathToll;
        this.imagePathPark = imagePathPark;
    }

    public String getEmpCode() {
        return empCode;
    }

    public String getImagePathPark() {
        return imagePathPark;
    }

    public String getImagePathToll() {
        return imagePathToll;
    }

    public String getParkingCharges() {
        return parkingCharges;
    }

    public String getParkingChargesImg() {
        return parkingChargesImg;
    }

    public String getTollCharges() {
        return tollCharges;
    }

    public String getTollChargesImg() {
        return tollChargesImg;
    }

    /**
     * Accessor names keep the field's lowercase e, giving geteDate and seteDate.
     */
    public String geteDate() {
        return eDate;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    public void setImagePathPark(String imagePathPark) {
        this.imagePathPark = imagePathPark;
    }

    public void setImagePathToll(String imagePathToll) {
        this.imagePathToll = imagePathToll;
    }

    public void setParkingCharges(String parkingCharges) {
        this.parkingCharges = parkingCharges;
    }

    public void setParkingChargesImg(String parkingChargesImg) {
        this.parkingChargesImg = parkingChargesImg;
    }

    public void setTollCharges(String tollCharges) {
        this.tollCharges = tollCharges;
    }

    public void setTollChargesImg(String tollChargesImg) {
        this.tollChargesImg = tollChargesImg;
    }

    public void seteDate(String eDate) {
        this.eDate = eDate;
    }
}
