/*
 * Holds ProjectReportFragment's seven project-type check boxes and its filter dialog, and on click
 * passes them with the clicked view to the fragment's static onApplyFiltersClick. The boxes
 * themselves are passed, not their checked states, so the fragment sees each box as it is at the
 * moment of the click.
 */
package com.alnolix.connectplus;

import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

import com.alnolix.connectplus.activities.ProjectReportFragment;

/**
 * Apply button of ProjectReportFragment's project-type filter.
 */
public final class ApplyFiltersListener implements View.OnClickListener {
    public final ProjectReportFragment target;
    public final CheckBox vlm;
    public final CheckBox infieldMeeting;
    public final CheckBox fieldDay;
    public final CheckBox inhouseTray;
    public final CheckBox infieldDemo;
    public final CheckBox dealerTray;
    public final CheckBox prerakLiquidation;
    public final AlertDialog dialog;

    /**
     * The boxes must come in the order of onApplyFiltersClick's parameters; as they all share the
     * type CheckBox, swapping two arguments compiles and the fragment then treats each box as the
     * other's type.
     */
    public ApplyFiltersListener(ProjectReportFragment fragment, CheckBox vlm, CheckBox infieldMeeting, CheckBox fieldDay,
                                CheckBox inhouseTray, CheckBox infieldDemo, CheckBox dealerTray, CheckBox prerakLiquidation,
                                AlertDialog dialog) {
        target = fragment;
        this.vlm = vlm;
        this.infieldMeeting = infieldMeeting;
        this.fieldDay = fieldDay;
        this.inhouseTray = inhouseTray;
        this.infieldDemo = infieldDemo;
        this.dealerTray = dealerTray;
        this.prerakLiquidation = prerakLiquidation;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        ProjectReportFragment.onApplyFiltersClick(target, vlm, infieldMeeting, fieldDay, inhouseTray, infieldDemo, dealerTray, prerakLiquidation, dialog, view);
    }
}
