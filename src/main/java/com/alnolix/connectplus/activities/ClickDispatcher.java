package com.alnolix.connectplus.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.View;

/**
 * One click listener shared by many screens. caseIndex picks the handler, and target is cast to
 * that handler's type. A mismatched pair fails with ClassCastException on click, not at
 * construction.
 */
public final class ClickDispatcher implements View.OnClickListener {
    public final int caseIndex;
    /**
     * Activity, Fragment and Dialog all implement this interface, so one field type can hold the
     * different targets cast below.
     */
    public final View.OnCreateContextMenuListener target;

    public ClickDispatcher(View.OnCreateContextMenuListener onCreateContextMenuListener, int i) {
        caseIndex = i;
        target = onCreateContextMenuListener;
    }

    public final void onClick(View view) {
        int i = caseIndex;
        View.OnCreateContextMenuListener onCreateContextMenuListener = target;
        switch (i) {
            case 0:
                CustomerStatementActivity$3$1.dismissOnClick((ProgressDialog) onCreateContextMenuListener, view);
                return;
            case 1:
                AccountStatementActivity.onConvertClick((AccountStatementActivity) onCreateContextMenuListener, view);
                return;
            case 2:
                CreateSaleOrderActivity.dismissDialog((AlertDialog) onCreateContextMenuListener, view);
                return;
            case 3:
                CreditNoteStatementActivity.handleConvertClick((CreditNoteStatementActivity) onCreateContextMenuListener, view);
                return;
            case 4:
                HomeActivityRevamp.forwardSnackBarAction((HomeActivityRevamp) onCreateContextMenuListener, view);
                return;
            case 5:
                InvoiceStatementActivity.onConvertClick((InvoiceStatementActivity) onCreateContextMenuListener, view);
                return;
            case 6:
                LeaveApplyFragment.onSubmitClick((LeaveApplyFragment) onCreateContextMenuListener, view);
                return;
            case 7:
                LeaveReportL1PendingFragment.toggleExpandableView((LeaveReportL1PendingFragment) onCreateContextMenuListener, view);
                return;
            case 8:
                LoginActivityNew.onUpdateSnackBarInstallClicked((LoginActivityNew) onCreateContextMenuListener, view);
                return;
            case 9:
                POGRequirementActivity.toggleExpandableView((POGRequirementActivity) onCreateContextMenuListener, view);
                return;
            case 10:
                PaymentStatementActivity.onConvertClicked((PaymentStatementActivity) onCreateContextMenuListener, view);
                return;
            case 11:
                ProjectSummaryActivity.onDateFieldClicked((ProjectSummaryActivity) onCreateContextMenuListener, view);
                return;
            case 12:
                SalesReturnStatementActivity.loadWebViewDataOnClick((SalesReturnStatementActivity) onCreateContextMenuListener, view);
                return;
            case 13:
                SummaryReportFragment.showDateRangePicker((SummaryReportFragment) onCreateContextMenuListener, view);
                return;
            case 14:
                TravelReportActivity.openDateRangePicker((TravelReportActivity) onCreateContextMenuListener, view);
                return;
            // Indices 15 and above, and negatives, all go to TravelReportFragment.
            default:
                TravelReportFragment.onDatePickerClick((TravelReportFragment) onCreateContextMenuListener, view);
                return;
        }
    }
}
