/*
 * Hands the range chosen in a Material date-range picker to the screen that opened it. The target
 * is kept as a plain Object and cast according to caseIndex, so each index must be paired with a
 * target of the matching class or the cast throws ClassCastException.
 */
package com.alnolix.connectplus;

import androidx.core.util.Pair;

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.alnolix.connectplus.activities.SummaryReportFragment;
import com.alnolix.connectplus.activities.TravelReportActivity;
import com.alnolix.connectplus.activities.TravelReportFragment;

/**
 * Positive button of a date-range picker: 1 SummaryReportFragment, 2 TravelReportActivity, 3
 * and others TravelReportFragment.
 */
public final class DateRangeCallback implements MaterialPickerOnPositiveButtonClickListener<Pair<Long, Long>> {
    public final int caseIndex;
    public final Object target;

    public DateRangeCallback(Object target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final void onPositiveButtonClick(Pair<Long, Long> range) {
        switch (caseIndex) {
            case 1:
                SummaryReportFragment.applyDateRange((SummaryReportFragment) target, range);
                return;
            case 2:
                TravelReportActivity.applyDateRange((TravelReportActivity) target, range);
                return;
            default:
                TravelReportFragment.onDateRangePicked((TravelReportFragment) target, range);
                return;
        }
    }
}
