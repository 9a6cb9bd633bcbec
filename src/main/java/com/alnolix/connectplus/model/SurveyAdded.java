/*
 * Holds a crop name, a count and an entry date, set through the constructor or the setters.
 */
package com.alnolix.connectplus.model;

import java.io.Serializable;

public class SurveyAdded implements Serializable {

    private String cropName;
    private String entryDate;
    private int count;

    /**
     * The arguments run name, count, date, unlike the field order; swapping the two Strings still
     * compiles but stores them in the wrong fields.
     */
    public SurveyAdded(String cropName, int count, String entryDate) {
        this.cropName = cropName;
        this.count = count;
        this.entryDate = entryDate;
    }

    public int getCount() {
        return count;
    }

    public String getCropName() {
        return cropName;
    }

    public String getEntryDate() {
        return entryDate;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCropName(String cropName) {
        this.cropName = cropName;
    }

    public void setEntryDate(String entryDate) {
        this.entryDate = entryDate;
    }
}
