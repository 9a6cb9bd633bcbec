/*
 * One View.OnClickListener for three screens: each constructor stores its screen and arguments in
 * the untyped fields target, first, second and dialog, and onClick casts them back by caseIndex
 * and calls the screen's method with the clicked view. caseIndex must fit the constructor used, 3
 * for the LeaveReportL1PendingFragment one and 4 for the ProjectReportFragment one; any other
 * value runs the KM rejection and casts target to ApproveKMExtensionActivity.
 */
package com.alnolix.connectplus;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import com.alnolix.connectplus.activities.ApproveKMExtensionActivity;
import com.alnolix.connectplus.activities.LeaveReportL1PendingFragment;
import com.alnolix.connectplus.activities.ProjectReportFragment;
import com.alnolix.connectplus.model.KMRequestData;

/**
 * Action button of three screens' dialogs: 3 applies the leave/tour filter of
 * LeaveReportL1PendingFragment, 4 submits the photo of ProjectReportFragment, and the KM
 * constructor (no index) rejects a KM extension request in ApproveKMExtensionActivity.
 */
public final class ApplyFiltersClickListener implements View.OnClickListener {
    /**
     * Not 3 or 4, so onClick takes the default branch.
     */
    private static final int KM_REJECT = -1;

    public final int caseIndex;
    public final Object target;
    public final Object first;
    public final Object second;
    public final Object dialog;
    /**
     * Set only by the KM constructor; null for the other two.
     */
    public final ProgressBar progressBar;

    /**
     * alertDialog is typed Dialog here, but onClick casts it to the androidx AlertDialog, so it
     * must be one.
     */
    public ApplyFiltersClickListener(LeaveReportL1PendingFragment fragment, CheckBox leave, CheckBox tour, Dialog alertDialog, int caseIndex) {
        this.caseIndex = caseIndex;
        target = fragment;
        first = leave;
        second = tour;
        dialog = alertDialog;
        progressBar = null;
    }

    public ApplyFiltersClickListener(ProjectReportFragment fragment, String detailId, String farmerId, Dialog photoDialog, int caseIndex) {
        this.caseIndex = caseIndex;
        target = fragment;
        first = detailId;
        second = farmerId;
        dialog = photoDialog;
        progressBar = null;
    }

    public ApplyFiltersClickListener(ApproveKMExtensionActivity activity, KMRequestData data, Dialog statusDialog, ProgressBar bar) {
        caseIndex = KM_REJECT;
        target = activity;
        first = data;
        second = null;
        dialog = statusDialog;
        progressBar = bar;
    }

    public final void onClick(View view) {
        switch (caseIndex) {
            case 3:
                ((LeaveReportL1PendingFragment) target).applyFilters((CheckBox) first, (CheckBox) second, (AlertDialog) dialog, view);
                return;
            case 4:
                ProjectReportFragment.onSubmitPhotoClick((ProjectReportFragment) target, (String) first, (String) second, (Dialog) dialog, view);
                return;
            default:
                ApproveKMExtensionActivity.submitRejection((ApproveKMExtensionActivity) target, (KMRequestData) first, (Dialog) dialog, progressBar, view);
                return;
        }
    }
}
