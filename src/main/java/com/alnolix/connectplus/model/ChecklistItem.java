/*
 * Holds one checklist line for a distributor, together with who checked it, its remark, its
 * availability text, a completion flag and a transaction id and date. Instances come either from
 * Gson, through the snake_case keys, or from the nine-argument constructor, and the setters can
 * change any field afterwards. The class is Serializable, so a whole item can be passed between
 * components.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


import java.io.Serializable;

public class ChecklistItem implements Serializable {

    /**
     * tr_id and distributor_id are primitive ints, so a key missing from the JSON leaves 0, which
     * cannot be told apart from a real id of 0.
     */
    @SerializedName("tr_id")
    private int transactionId;
    @SerializedName("isCompleted")
    private boolean isCompleted;
    @SerializedName("distributor_id")
    private int distributorId;
    @SerializedName("checklist")
    private String checklist;
    @SerializedName("checklist_remark")
    private String checklistRemark;
    /**
     * Availability is stored as a string, separate from the boolean isCompleted, and nothing here
     * keeps the two in step.
     */
    @SerializedName("is_available")
    private String isAvailable;
    @SerializedName("checked_by")
    private String checkedBy;
    @SerializedName("username")
    private String username;
    @SerializedName("tr_date")
    private String transactionDate;

    /**
     * isCompleted is the sixth argument although it is the second field, so callers must follow
     * this signature and not the field list.
     */
    public ChecklistItem(int transactionId, int distributorId, String checklist,
                         String checklistRemark, String isAvailable, boolean isCompleted, String checkedBy, String username, String transactionDate) {
        this.transactionId = transactionId;
        this.isCompleted = isCompleted;
        this.distributorId = distributorId;
        this.checklist = checklist;
        this.checklistRemark = checklistRemark;
        this.isAvailable = isAvailable;
        this.checkedBy = checkedBy;
        this.username = username;
        this.transactionDate = transactionDate;
    }

    public String getCheckedBy() {
        return checkedBy;
    }

    public String getChecklist() {
        return checklist;
    }

    public String getChecklistRemark() {
        return checklistRemark;
    }

    public int getDistributorId() {
        return distributorId;
    }

    public String getIsAvailable() {
        return isAvailable;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public int getTransactionId() {
        return transactionId;
    }

    public String getUsername() {
        return username;
    }

    public boolean isCompleted() {
        return isCompleted;
    }

    public void setCheckedBy(String checkedBy) {
        this.checkedBy = checkedBy;
    }

    public void setChecklist(String checklist) {
        this.checklist = checklist;
    }

    public void setChecklistRemark(String checklistRemark) {
        this.checklistRemark = checklistRemark;
    }

    /**
     * The setter is named setCompleted while the field is isCompleted. Gson ignores accessor names
     * and matches the field through its annotation, so the JSON key stays "isCompleted".
     */
    public void setCompleted(boolean completed) {
        isCompleted = completed;
    }

    public void setDistributorId(int distributorId) {
        this.distributorId = distributorId;
    }

    public void setIsAvailable(String isAvailable) {
        this.isAvailable = isAvailable;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public void setTransactionId(int transactionId) {
        this.transactionId = transactionId;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
