/*
 * Pairs a numeric id with a complaint type name; toString returns only the name, so any widget
 * that renders items through toString shows the type name.
 */
package com.alnolix.connectplus.model;

public class ComplaintTypeModel {
    private int id;
    private String complaintType;

    public ComplaintTypeModel(int id, String complaintType) {
        this.id = id;
        this.complaintType = complaintType;
    }

    public String getComplaintType() {
        return complaintType;
    }

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        return complaintType;
    }
}
