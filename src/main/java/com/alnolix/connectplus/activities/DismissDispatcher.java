/*
 * Dialog dismiss listener that picks one of three actions by caseIndex. It resets UTR or courier
 * dialog state on ApprovedDistributorListActivity, or dismisses a ProgressDialog.
 */
package com.alnolix.connectplus.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;

public final class DismissDispatcher implements DialogInterface.OnDismissListener {
    public final int caseIndex;
    public final Object target;

    public DismissDispatcher(Object target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    public final void onDismiss(DialogInterface dialogInterface) {
        int i = caseIndex;
        Object obj = target;
        switch (i) {
            case 0:
                ((ApprovedDistributorListActivity) obj).resetUtrDialogState(dialogInterface);
                return;
            case 1:
                ((ApprovedDistributorListActivity) obj).resetCourierDialogState(dialogInterface);
                return;
            // Any index other than 0 or 1 treats the target as a ProgressDialog and dismisses it,
            // so a mismatched target throws ClassCastException.
            default:
                ((ProgressDialog) obj).dismiss();
                return;
        }
    }
}
