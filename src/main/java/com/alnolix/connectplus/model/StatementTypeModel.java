/*
 * Holds one statement type as a name and code pair, filled either from the JSON keys
 * "Statement_Name" and "Statement_Code" or from the constructor.
 */
package com.alnolix.connectplus.model;
import com.google.gson.annotations.SerializedName;


import java.io.Serializable;

public class StatementTypeModel implements Serializable {

    @SerializedName("Statement_Name")
    private String statementname;

    @SerializedName("Statement_Code")
    private String statementcode;

    public StatementTypeModel(String statementname, String statementcode) {
        this.statementname = statementname;
        this.statementcode = statementcode;
    }

    public String getStatementcode() {
        return statementcode;
    }

    public String getStatementname() {
        return statementname;
    }

    public void setStatementcode(String statementcode) {
        this.statementcode = statementcode;
    }

    public void setStatementname(String statementname) {
        this.statementname = statementname;
    }

    /**
     * Returns only the name, so any list or view that shows the object through toString displays
     * the name and never the code; a null name yields null here.
     */
    @Override
    public String toString()
    {
        return statementname;
    }
}
