package com.alnolix.connectplus;

import android.content.DialogInterface;

import com.alnolix.connectplus.activities.SalesReturnStatementActivity;
import com.alnolix.connectplus.activities.StockRequirementReportActivity;

/**
 * Dialog button that only closes its dialog. caseIndex names the screen that built it: 5 and 6
 * InvoiceStatementActivity (OK, Cancel), 9 SalesReturnStatementActivity, 10 and above
 * StockRequirementReportActivity.
 */
public final class CancelClickListener implements DialogInterface.OnClickListener {
    public final int caseIndex;

    public CancelClickListener(int caseIndex) {
        this.caseIndex = caseIndex;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (caseIndex) {
            case 5:
            case 6:
                dialogInterface.dismiss();
                return;
            case 9:
                SalesReturnStatementActivity.onDismiss(dialogInterface, i);
                return;
            default:
                StockRequirementReportActivity.dismissDialog(dialogInterface, i);
                return;
        }
    }
}
