/*
 * Relays a click on a custom dialog's close icon to a static handler, passing the dialog captured
 * at construction and the clicked view.
 */
package com.alnolix.connectplus;

import android.app.Dialog;
import android.view.View;

import com.alnolix.connectplus.activities.ApproveKMExtensionActivity;
import com.alnolix.connectplus.activities.LeaveReportL1PendingFragment;
import com.alnolix.connectplus.activities.ProjectReportFragment;

/**
 * Close icon of a custom dialog; caseIndex picks the screen's handler, each of which dismisses
 * the dialog.
 */
public final class DismissClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final Dialog target;

    public DismissClickListener(Dialog dialog, int caseIndex) {
        this.caseIndex = caseIndex;
        target = dialog;
    }

    public final void onClick(View view) {
        // 0 goes to ApproveKMExtensionActivity, 1 to LeaveReportL1PendingFragment, and every other
        // value to ProjectReportFragment.
        switch (caseIndex) {
            case 0:
                ApproveKMExtensionActivity.dismissDialog(target, view);
                return;
            case 1:
                LeaveReportL1PendingFragment.dismissDialog(target, view);
                return;
            default:
                ProjectReportFragment.dismissDialog(target, view);
                return;
        }
    }
}
