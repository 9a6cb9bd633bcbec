/*
 * A DialogClickListener that holds ApproveKMExtensionActivity's state and, when the alert's button
 * has closed the alert, passes it to the activity's static onSubmissionAcknowledged.
 */
package com.alnolix.connectplus;

import android.app.Dialog;
import android.widget.ProgressBar;

import com.alnolix.connectplus.activities.ApproveKMExtensionActivity;

/**
 * OK of the "submitted" alert in ApproveKMExtensionActivity (caseIndex 2): closes the status
 * dialog and refreshes the list there.
 */
public final class AcknowledgeClickListener implements DialogClickListener {
    public final int caseIndex;
    public final ApproveKMExtensionActivity target;
    public final AlertDialogBuilder builder;
    public final Dialog dialog;
    public final ProgressBar progressBar;

    public AcknowledgeClickListener(ApproveKMExtensionActivity activity, AlertDialogBuilder builder, Dialog dialog, ProgressBar progressBar, int caseIndex) {
        this.caseIndex = caseIndex;
        target = activity;
        this.builder = builder;
        this.dialog = dialog;
        this.progressBar = progressBar;
    }

    @Override
    public final void onClick() {
        // Only the default branch exists, so every caseIndex runs the same call.
        switch (caseIndex) {
            default:
                ApproveKMExtensionActivity.onSubmissionAcknowledged(target, builder, dialog, progressBar);
                return;
        }
    }
}
