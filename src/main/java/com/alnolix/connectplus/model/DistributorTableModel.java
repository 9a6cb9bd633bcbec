/*
 * Holds one row of a distributor record as read from JSON by Gson: each field is bound through
 * @SerializedName to a server key, and every field except distributorId is kept as a String with
 * no parsing, trimming or validation. DistributorListResponse gathers these rows under its "Table"
 * key. Gson reads and writes the fields directly by reflection, so the getters and setters serve
 * only application code, and the annotation value, not the Java field name, decides which key is
 * read and written.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


import java.io.Serializable;

/**
 * Serializable lets a row travel through Java serialization as a whole; this works because String
 * and Integer are themselves serializable, so a field of a non-serializable type added here would
 * make writing the object throw NotSerializableException.
 */
public class DistributorTableModel implements Serializable {

    /**
     * Gson sets this from the "Address" key; a key missing from the reply leaves the field null
     * rather than empty, so callers that display it need a null check.
     */
    @SerializedName("Address")
    private String address;

    /**
     * approvedBy and approvedDate come from their own keys, independent of the ZM, BU and SCM
     * pairs below; nothing in this class ties their values together.
     */
    @SerializedName("ApprovedBy")
    private String approvedBy;

    /**
     * Each of the ZM, BU and SCM stages is stored as a name field plus a separate date field; the
     * dates are raw strings in whatever format the server sends, so ordering or comparing them
     * needs parsing by the caller.
     */
    @SerializedName("ApprovedBy_BU")
    private String approvedByBU;

    @SerializedName("ApprovedBy_BU_date")
    private String approvedByBUDate;

    @SerializedName("ApprovedBy_SCM")
    private String approvedBySCM;

    @SerializedName("ApprovedBy_SCM_date")
    private String approvedBySCMDate;

    @SerializedName("ApprovedBy_ZM")
    private String approvedByZM;

    @SerializedName("ApprovedBy_ZM_date")
    private String approvedByZMDate;

    @SerializedName("ApprovedDate")
    private String approvedDate;

    /**
     * Document-like fields such as bankStatement and the image fields are plain strings; this
     * class does not load, decode or check them.
     */
    @SerializedName("BankStatement")
    private String bankStatement;

    /**
     * BU and NM each have a status and a comment key, while SCM has only a status key; the key
     * casing, "BU_Comment" but "BU_status", must match the server exactly because Gson matches
     * keys case-sensitively.
     */
    @SerializedName("BU_Comment")
    private String buComment;

    @SerializedName("BU_status")
    private String buStatus;

    @SerializedName("Counter_Image")
    private String counterImage;

    /**
     * The field name courier_status differs from its key "Courier_Status" only in case; the
     * annotation decides the key.
     */
    @SerializedName("Courier_Status")
    private String courier_status;

    /**
     * Integer rather than int, so a missing or JSON null id stays null instead of becoming 0; see
     * getDistributorId.
     */
    @SerializedName("distributor_id")
    private Integer distributorId;

    @SerializedName("Distributor_Name")
    private String distributorName;

    @SerializedName("district")
    private String district;

    @SerializedName("Doc status")
    private String docStatus;

    @SerializedName("DocumentApprovedBy")
    private String documentApprovedBy;

    /**
     * Another key with spaces; the exact text "Document Approved Date", capitals and single spaces
     * included, must match.
     */
    @SerializedName("Document Approved Date")
    private String documentApprovedDate;

    @SerializedName("Document_reject_reason")
    private String documentRejectReason;

    @SerializedName("Document_Status")
    private String documentStatus;

    @SerializedName("Email_Id")
    private String emailId;

    /**
     * Each license type has a number, an image and a validity field, but the keys differ in form:
     * "FertilizerLicenseImage" against "PesticideLicense_Img" and "OtherLicense_Img", and
     * "LicenseValidity" against "PesticideValidity"; copying one type's pattern for another would
     * leave the field null.
     */
    @SerializedName("FertilizerLicense")
    private String fertilizerLicense;

    @SerializedName("FertilizerLicenseImage")
    private String fertilizerLicenseImage;

    @SerializedName("FirmName")
    private String firmName;

    @SerializedName("GST_No")
    private String gstNo;

    @SerializedName("LicenseValidity")
    private String licenseValidity;

    /**
     * Kept as text, so leading zeros or a leading plus sign arrive unchanged, which a numeric type
     * would drop.
     */
    @SerializedName("MobileNumber")
    private String mobileNumber;

    @SerializedName("NM_comment")
    private String nmComment;

    @SerializedName("NM_status")
    private String nmStatus;

    @SerializedName("OtherLicense")
    private String otherLicense;

    @SerializedName("OtherLicense_Img")
    private String otherLicenseImg;

    @SerializedName("OtherValidity")
    private String otherValidity;

    @SerializedName("PAN_Number")
    private String panNumber;

    @SerializedName("PesticideLicense")
    private String pesticideLicense;

    @SerializedName("PesticideLicense_Img")
    private String pesticideLicenseImg;

    @SerializedName("PesticideValidity")
    private String pesticideValidity;

    /**
     * Text for the same reason as mobileNumber; no length or digit check is made.
     */
    @SerializedName("PinCode")
    private String pinCode;

    @SerializedName("RejectedReason")
    private String rejectedReason;

    /**
     * The key "Requestby" has a lowercase b while the field is requestBy; the annotation bridges
     * the difference.
     */
    @SerializedName("Requestby")
    private String requestBy;

    /**
     * Key with a space, like "Doc status"; the date is kept as an unparsed string.
     */
    @SerializedName("Request Date")
    private String requestDate;

    @SerializedName("SCM_status")
    private String scmStatus;

    @SerializedName("Shop_Image")
    private String shopImage;

    @SerializedName("state")
    private String state;

    @SerializedName("Status")
    private String status;

    /**
     * Turnover arrives as a string, so arithmetic needs Double.parseDouble or new BigDecimal by
     * the caller, and a blank or non-numeric value would then throw NumberFormatException.
     */
    @SerializedName("threeyearturnover")
    private String threeyearturnover;

    @SerializedName("Trade_Name")
    private String tradeName;

    @SerializedName("UTR_Status")
    private String utr_Status;

    public String getAddress() {
        return address;
    }

    public String getApprovedBy() {
        return approvedBy;
    }

    public String getApprovedByBU() {
        return approvedByBU;
    }

    public String getApprovedByBUDate() {
        return approvedByBUDate;
    }

    public String getApprovedBySCM() {
        return approvedBySCM;
    }

    public String getApprovedBySCMDate() {
        return approvedBySCMDate;
    }

    public String getApprovedByZM() {
        return approvedByZM;
    }

    public String getApprovedByZMDate() {
        return approvedByZMDate;
    }

    public String getApprovedDate() {
        return approvedDate;
    }

    public String getBankStatement() {
        return bankStatement;
    }

    public String getBuComment() {
        return buComment;
    }

    public String getBuStatus() {
        return buStatus;
    }

    public String getCounterImage() {
        return counterImage;
    }

    public String getCourier_status() {
        return courier_status;
    }

    /**
     * Returns null when the key was absent; assigning the result to an int auto-unboxes and throws
     * NullPointerException in that case, so test for null first.
     */
    public Integer getDistributorId() {
        return distributorId;
    }

    public String getDistributorName() {
        return distributorName;
    }

    public String getDistrict() {
        return district;
    }

    public String getDocStatus() {
        return docStatus;
    }

    public String getDocumentApprovedBy() {
        return documentApprovedBy;
    }

    public String getDocumentApprovedDate() {
        return documentApprovedDate;
    }

    public String getDocumentRejectReason() {
        return documentRejectReason;
    }

    public String getDocumentStatus() {
        return documentStatus;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getFertilizerLicense() {
        return fertilizerLicense;
    }

    public String getFertilizerLicenseImage() {
        return fertilizerLicenseImage;
    }

    public String getFirmName() {
        return firmName;
    }

    public String getGstNo() {
        return gstNo;
    }

    public String getLicenseValidity() {
        return licenseValidity;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getNmComment() {
        return nmComment;
    }

    public String getNmStatus() {
        return nmStatus;
    }

    public String getOtherLicense() {
        return otherLicense;
    }

    public String getOtherLicenseImg() {
        return otherLicenseImg;
    }

    public String getOtherValidity() {
        return otherValidity;
    }

    public String getPanNumber() {
        return panNumber;
    }

    public String getPesticideLicense() {
        return pesticideLicense;
    }

    public String getPesticideLicenseImg() {
        return pesticideLicenseImg;
    }

    public String getPesticideValidity() {
        return pesticideValidity;
    }

    public String getPinCode() {
        return pinCode;
    }

    public String getRejectedReason() {
        return rejectedReason;
    }

    public String getRequestBy() {
        return requestBy;
    }

    public String getRequestDate() {
        return requestDate;
    }

    public String getScmStatus() {
        return scmStatus;
    }

    public String getShopImage() {
        return shopImage;
    }

    public String getState() {
        return state;
    }

    public String getStatus() {
        return status;
    }

    public String getThreeyearturnover() {
        return threeyearturnover;
    }

    public String getTradeName() {
        return tradeName;
    }

    public String getUtr_Status() {
        return utr_Status;
    }

    /**
     * Setters only change this in-memory object; Gson deserialization writes fields directly and
     * does not call them, so logic added to any setter would not run for parsed rows.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public void setApprovedBy(String approvedBy) {
        this.approvedBy = approvedBy;
    }

    public void setApprovedByBU(String approvedByBU) {
        this.approvedByBU = approvedByBU;
    }

    public void setApprovedByBUDate(String approvedByBUDate) {
        this.approvedByBUDate = approvedByBUDate;
    }

    public void setApprovedBySCM(String approvedBySCM) {
        this.approvedBySCM = approvedBySCM;
    }

    public void setApprovedBySCMDate(String approvedBySCMDate) {
        this.approvedBySCMDate = approvedBySCMDate;
    }

    public void setApprovedByZM(String approvedByZM) {
        this.approvedByZM = approvedByZM;
    }

    public void setApprovedByZMDate(String approvedByZMDate) {
        this.approvedByZMDate = approvedByZMDate;
    }

    public void setApprovedDate(String approvedDate) {
        this.approvedDate = approvedDate;
    }

    public void setBankStatement(String bankStatement) {
        this.bankStatement = bankStatement;
    }

    public void setBuComment(String buComment) {
        this.buComment = buComment;
    }

    public void setBuStatus(String buStatus) {
        this.buStatus = buStatus;
    }

    public void setCounterImage(String counterImage) {
        this.counterImage = counterImage;
    }

    public void setCourier_status(String courier_status) {
        this.courier_status = courier_status;
    }

    public void setDistributorId(Integer distributorId) {
        this.distributorId = distributorId;
    }

    public void setDistributorName(String distributorName) {
        this.distributorName = distributorName;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setDocStatus(String docStatus) {
        this.docStatus = docStatus;
    }

    public void setDocumentApprovedBy(String documentApprovedBy) {
        this.documentApprovedBy = documentApprovedBy;
    }

    public void setDocumentApprovedDate(String documentApprovedDate) {
        this.documentApprovedDate = documentApprovedDate;
    }

    public void setDocumentRejectReason(String documentRejectReason) {
        this.documentRejectReason = documentRejectReason;
    }

    public void setDocumentStatus(String documentStatus) {
        this.documentStatus = documentStatus;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setFertilizerLicense(String fertilizerLicense) {
        this.fertilizerLicense = fertilizerLicense;
    }

    public void setFertilizerLicenseImage(String fertilizerLicenseImage) {
        this.fertilizerLicenseImage = fertilizerLicenseImage;
    }

    public void setFirmName(String firmName) {
        this.firmName = firmName;
    }

    public void setGstNo(String gstNo) {
        this.gstNo = gstNo;
    }

    public void setLicenseValidity(String licenseValidity) {
        this.licenseValidity = licenseValidity;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setNmComment(String nmComment) {
        this.nmComment = nmComment;
    }

    public void setNmStatus(String nmStatus) {
        this.nmStatus = nmStatus;
    }

    public void setOtherLicense(String otherLicense) {
        this.otherLicense = otherLicense;
    }

    public void setOtherLicenseImg(String otherLicenseImg) {
        this.otherLicenseImg = otherLicenseImg;
    }

    public void setOtherValidity(String otherValidity) {
        this.otherValidity = otherValidity;
    }

    public void setPanNumber(String panNumber) {
        this.panNumber = panNumber;
    }

    public void setPesticideLicense(String pesticideLicense) {
        this.pesticideLicense = pesticideLicense;
    }

    public void setPesticideLicenseImg(String pesticideLicenseImg) {
        this.pesticideLicenseImg = pesticideLicenseImg;
    }

    public void setPesticideValidity(String pesticideValidity) {
        this.pesticideValidity = pesticideValidity;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public void setRejectedReason(String rejectedReason) {
        this.rejectedReason = rejectedReason;
    }

    public void setRequestBy(String requestBy) {
        this.requestBy = requestBy;
    }

    public void setRequestDate(String requestDate) {
        this.requestDate = requestDate;
    }

    public void setScmStatus(String scmStatus) {
        this.scmStatus = scmStatus;
    }

    public void setShopImage(String shopImage) {
        this.shopImage = shopImage;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setThreeyearturnover(String threeyearturnover) {
        this.threeyearturnover = threeyearturnover;
    }

    public void setTradeName(String tradeName) {
        this.tradeName = tradeName;
    }

    public void setUtr_Status(String utr_Status) {
        this.utr_Status = utr_Status;
    }
}
