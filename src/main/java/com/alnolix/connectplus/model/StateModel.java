/*
 * Holds a state code and name; with no annotations, Gson's default naming would bind the
 * capitalised fields to the keys "StateCode" and "StateName".
 */
package com.alnolix.connectplus.model;

public class StateModel {

    private String StateCode;
    private String StateName;

    public String getStateCode() {
        return StateCode;
    }

    public String getStateName() {
        return StateName;
    }

    public void setStateCode(String stateCode) {
        StateCode = stateCode;
    }

    public void setStateName(String stateName) {
        StateName = stateName;
    }
}
