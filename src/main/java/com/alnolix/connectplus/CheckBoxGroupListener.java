/*
 * Relays each check change of the "Select All" box to one of three static ProjectReportFragment
 * handlers. The seven type boxes fixed at construction are passed through unchanged, followed by
 * the toggled button and its new state. caseIndex alone picks the handler; the listener keeps no
 * other state.
 */
package com.alnolix.connectplus;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.alnolix.connectplus.activities.ProjectReportFragment;

/**
 * "Select All" of ProjectReportFragment's filter: sets the seven type boxes to its state. 0 is
 * attached after an uncheck, 1 after a check, 2 when the dialog opens.
 */
public final class CheckBoxGroupListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Chooses the handler in onCheckedChanged: 0 and 1 have their own branches, and every other
     * value, including 2, reaches setCheckBoxesCheckedC.
     */
    public final int caseIndex;
    public final CheckBox vlm;
    public final CheckBox infieldMeeting;
    public final CheckBox fieldDay;
    public final CheckBox inhouseTray;
    public final CheckBox infieldDemo;
    public final CheckBox dealerTray;
    public final CheckBox prerakLiquidation;

    /**
     * The boxes are stored and passed on in the order given here, so swapping two arguments at a
     * call site swaps them inside the handler as well.
     */
    public CheckBoxGroupListener(CheckBox vlm, CheckBox infieldMeeting, CheckBox fieldDay, CheckBox inhouseTray,
                                 CheckBox infieldDemo, CheckBox dealerTray, CheckBox prerakLiquidation, int caseIndex) {
        this.caseIndex = caseIndex;
        this.vlm = vlm;
        this.infieldMeeting = infieldMeeting;
        this.fieldDay = fieldDay;
        this.inhouseTray = inhouseTray;
        this.infieldDemo = infieldDemo;
        this.dealerTray = dealerTray;
        this.prerakLiquidation = prerakLiquidation;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (caseIndex) {
            case 0:
                ProjectReportFragment.setCheckBoxesCheckedA(vlm, infieldMeeting, fieldDay, inhouseTray, infieldDemo, dealerTray, prerakLiquidation, buttonView, isChecked);
                return;
            case 1:
                ProjectReportFragment.setCheckBoxesCheckedB(vlm, infieldMeeting, fieldDay, inhouseTray, infieldDemo, dealerTray, prerakLiquidation, buttonView, isChecked);
                return;
            default:
                ProjectReportFragment.setCheckBoxesCheckedC(vlm, infieldMeeting, fieldDay, inhouseTray, infieldDemo, dealerTray, prerakLiquidation, buttonView, isChecked);
                return;
        }
    }
}
