/*
 * Forwards each check change of the leave or tour box to
 * LeaveReportL1PendingFragment.handleSelectAllToggle, so the handler sees the Select All box and
 * both type boxes along with the box that changed and its new state.
 */
package com.alnolix.connectplus;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.alnolix.connectplus.activities.LeaveReportL1PendingFragment;

/**
 * Leave and tour boxes of LeaveReportL1PendingFragment's filter (caseIndex 2): keeps "Select
 * All" in step with them.
 */
public final class SelectAllCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int caseIndex;
    public final CheckBox selectAll;
    public final CheckBox leave;
    public final CheckBox tour;

    public SelectAllCheckListener(CheckBox selectAll, CheckBox leave, CheckBox tour, int caseIndex) {
        this.caseIndex = caseIndex;
        this.selectAll = selectAll;
        this.leave = leave;
        this.tour = tour;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // There is only a default branch; caseIndex is stored, but any value takes this path.
        switch (caseIndex) {
            default:
                LeaveReportL1PendingFragment.handleSelectAllToggle(selectAll, leave, tour, buttonView, isChecked);
                return;
        }
    }
}
