package com.alnolix.connectplus;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.alnolix.connectplus.activities.LeaveReportL1PendingFragment;

/**
 * "Select All" of LeaveReportL1PendingFragment's filter: sets the leave and tour boxes to its
 * state. 6 is attached after an uncheck, 7 after a check, 8 when the dialog opens.
 */
public final class CheckBoxSyncListener implements CompoundButton.OnCheckedChangeListener {
    public final int caseIndex;
    public final CheckBox leave;
    public final CheckBox tour;

    public CheckBoxSyncListener(CheckBox leave, CheckBox tour, int caseIndex) {
        this.caseIndex = caseIndex;
        this.leave = leave;
        this.tour = tour;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (caseIndex) {
            case 6:
                LeaveReportL1PendingFragment.syncFromSelectAllAfterUncheck(leave, tour, buttonView, isChecked);
                return;
            case 7:
                LeaveReportL1PendingFragment.syncFromSelectAllAfterCheck(leave, tour, buttonView, isChecked);
                return;
            default:
                LeaveReportL1PendingFragment.syncFromSelectAll(leave, tour, buttonView, isChecked);
                return;
        }
    }
}
