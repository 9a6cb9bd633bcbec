/*
 * Routes a view click to one of sixteen screen handlers, picked by caseIndex, which is fixed when
 * the listener is built. One listener class can therefore serve many buttons. Each branch casts
 * the shared target to the type that case expects and calls a single method on it. Some branches
 * pass the clicked view along and some drop it.
 */
package com.alnolix.connectplus.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.View;

public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Values 0 to 14 each have their own case, and any other value,
     * negatives included, falls through to the TravelReportFragment branch.
     */
    public final int caseIndex;
    /**
     * Stored under a common interface type and cast per case, so the caller must pair each
     * caseIndex with a target of the matching type. A mismatched pair compiles but throws
     * ClassCastException on the first click.
     */
    public final View.OnCreateContextMenuListener target;

    public ClickDispatcher(View.OnCreateContextMenuListener target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    public final void onClick(View view) {
        int i = caseIndex;
        View.OnCreateContextMenuListener onCreateContextMenuListener = target;
        // For example, caseIndex 3 with a CreditNoteStatementActivity target calls its
        // loadWebViewData and ignores the view, while caseIndex 6 forwards the view to
        // LeaveApplyFragment.onSubmitClick.
        switch (i) {
            case 0:
                ((ProgressDialog) onCreateContextMenuListener).dismiss();
                return;
            case 1:
                ((AccountStatementActivity) onCreateContextMenuListener).loadWebViewData();
                return;
            case 2:
                CreateSaleOrderActivity.dismissDialog((AlertDialog) onCreateContextMenuListener, view);
                return;
            case 3:
                ((CreditNoteStatementActivity) onCreateContextMenuListener).loadWebViewData();
                return;
            case 4:
                HomeActivityRevamp.forwardSnackBarAction((HomeActivityRevamp) onCreateContextMenuListener, view);
                return;
            case 5:
                ((InvoiceStatementActivity) onCreateContextMenuListener).loadWebViewData();
                return;
            case 6:
                ((LeaveApplyFragment) onCreateContextMenuListener).onSubmitClick(view);
                return;
            case 7:
                ((LeaveReportL1PendingFragment) onCreateContextMenuListener).toggleExpandableView(view);
                return;
            case 8:
                ((LoginActivityNew) onCreateContextMenuListener).onUpdateSnackBarInstallClicked(view);
                return;
            case 9:
                POGRequirementActivity.toggleExpandableView((POGRequirementActivity) onCreateContextMenuListener, view);
                return;
            case 10:
                ((PaymentStatementActivity) onCreateContextMenuListener).loadWebViewData();
                return;
            case 11:
                ((ProjectSummaryActivity) onCreateContextMenuListener).onDateFieldClicked(view);
                return;
            case 12:
                SalesReturnStatementActivity.onClickLoadWebViewData((SalesReturnStatementActivity) onCreateContextMenuListener, view);
                return;
            case 13:
                SummaryReportFragment.showDateRangePicker((SummaryReportFragment) onCreateContextMenuListener, view);
                return;
            case 14:
                TravelReportActivity.openDateRangePicker((TravelReportActivity) onCreateContextMenuListener, view);
                return;
            default:
                TravelReportFragment.onDatePickerClick((TravelReportFragment) onCreateContextMenuListener, view);
                return;
        }
    }
}
