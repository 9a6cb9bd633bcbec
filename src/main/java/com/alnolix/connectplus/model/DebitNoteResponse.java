/*
 * Wraps a JSON reply whose "Table" array Gson reads into debitNoteModels; the list is null when
 * that key is absent.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


import java.util.List;

public class DebitNoteResponse {

    @SerializedName("Table")
    private List<DebitNoteModel> debitNoteModels;

    public List<DebitNoteModel> getDebitNoteModels() {
        return debitNoteModels;
    }

    public void setDebitNoteModels(List<DebitNoteModel> debitNoteModels) {
        this.debitNoteModels = debitNoteModels;
    }
}
