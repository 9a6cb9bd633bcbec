/*
 * One listener class serves two dialogs by storing what either submit needs in shared fields.
 * target, editText, data and dialog hold the leave or KM objects, and spinner or progressBar is
 * null for whichever screen does not use it. onClick casts these back according to caseIndex and
 * passes them, with the clicked view, to that screen's submit method.
 */
package com.alnolix.connectplus;

import android.app.Dialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Spinner;

import com.google.android.material.textfield.TextInputEditText;
import com.alnolix.connectplus.activities.ApproveKMExtensionActivity;
import com.alnolix.connectplus.activities.LeaveReportL1PendingFragment;
import com.alnolix.connectplus.model.KMRequestData;
import com.alnolix.connectplus.model.LeaveHistoryResponse;

/**
 * Submit button of two status dialogs: the leave/tour status of LeaveReportL1PendingFragment
 * (constructor without index) and, with index 0, the KM approval of ApproveKMExtensionActivity.
 */
public final class FilterApplyClickListener implements View.OnClickListener {
    /**
     * Set by the leave constructor; it matches no case, so it reaches the default branch that
     * submits the leave status.
     */
    private static final int LEAVE_STATUS = -1;

    public final int caseIndex;
    public final Object target;
    public final Spinner spinner;
    public final TextInputEditText editText;
    public final Object data;
    public final Dialog dialog;
    public final ProgressBar progressBar;

    public FilterApplyClickListener(LeaveReportL1PendingFragment fragment, Spinner statusSpinner, TextInputEditText remark, LeaveHistoryResponse.LeaveData leaveData, Dialog statusDialog) {
        caseIndex = LEAVE_STATUS;
        target = fragment;
        spinner = statusSpinner;
        editText = remark;
        data = leaveData;
        dialog = statusDialog;
        progressBar = null;
    }

    public FilterApplyClickListener(ApproveKMExtensionActivity activity, TextInputEditText approvedKm, KMRequestData requestData, Dialog statusDialog, ProgressBar bar, int caseIndex) {
        this.caseIndex = caseIndex;
        target = activity;
        spinner = null;
        editText = approvedKm;
        data = requestData;
        dialog = statusDialog;
        progressBar = bar;
    }

    public final void onClick(View view) {
        // Only 0 is routed to the KM approval; any other index, including LEAVE_STATUS, takes the
        // leave path, whose casts need the objects that the first constructor stores.
        switch (caseIndex) {
            case 0:
                ApproveKMExtensionActivity.submitApproval((ApproveKMExtensionActivity) target, editText, (KMRequestData) data, dialog, progressBar, view);
                return;
            default:
                ((LeaveReportL1PendingFragment) target).submitLeaveStatus(spinner, editText, (LeaveHistoryResponse.LeaveData) data, dialog, view);
                return;
        }
    }
}
