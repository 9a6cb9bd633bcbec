/*
 * Runs when OK is pressed on an AlertDialogBuilder result alert and hands that builder back to the
 * fragment that showed it.
 */
package com.alnolix.connectplus;

import androidx.fragment.app.Fragment;

import com.alnolix.connectplus.activities.LeaveReportL1PendingFragment;
import com.alnolix.connectplus.activities.ProjectReportFragment;

/**
 * OK of a result alert: 0 reloads LeaveReportL1PendingFragment's pending list, 1 reloads
 * ProjectReportFragment's projects.
 */
public final class DialogOkListener implements DialogClickListener {
    public final int caseIndex;
    /**
     * Held as a Fragment and cast per caseIndex: 0 needs a LeaveReportL1PendingFragment, and any
     * other index a ProjectReportFragment, or the cast fails.
     */
    public final Fragment target;
    public final AlertDialogBuilder builder;

    public DialogOkListener(Fragment fragment, AlertDialogBuilder builder, int caseIndex) {
        this.caseIndex = caseIndex;
        target = fragment;
        this.builder = builder;
    }

    @Override
    public final void onClick() {
        switch (caseIndex) {
            case 0:
                ((LeaveReportL1PendingFragment) target).reloadAfterAlert(builder);
                return;
            default:
                ProjectReportFragment.onAlertDialogOk((ProjectReportFragment) target, builder);
                return;
        }
    }
}
