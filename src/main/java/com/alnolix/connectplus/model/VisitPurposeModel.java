/*
 * Holds a list of visit purposes, each an id paired with a name.
 */
package com.alnolix.connectplus.model;

import java.util.ArrayList;

public class VisitPurposeModel {
    private ArrayList<VisitPurposeDataModel> visitPurposeList;

    public static class VisitPurposeDataModel {
        private int id;
        private String purposeName;

        public int getId() {
            return id;
        }

        public String getPurposeName() {
            return purposeName;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPurposeName(String purposeName) {
            this.purposeName = purposeName;
        }

        /**
         * Returns the bare purpose name, so anything that shows the object through toString shows
         * only the name, or null if none was set.
         */
        @Override
        public String toString() {
            return purposeName;
        }
    }
}
