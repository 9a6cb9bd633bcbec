package com.alnolix.connectplus.activities;

/**
 * Runs one of five saved callbacks chosen by caseIndex. target must be of the type its index
 * expects, otherwise run throws ClassCastException.
 */
public final class SwitchRunnable implements Runnable {
    public final int caseIndex;
    public final Runnable target;

    public SwitchRunnable(Runnable obj, int i) {
        caseIndex = i;
        target = obj;
    }

    public final void run() {
        int i = caseIndex;
        Runnable runnable = target;
        switch (i) {
            case 0:
                AccountStatementActivity$7.invokeSavedCallback((AccountStatementActivity$7) runnable);
                return;
            case 1:
                CreditNoteStatementActivity$7.showSavedDialogOnUi((CreditNoteStatementActivity$7) runnable);
                return;
            case 2:
                InvoiceStatementActivity$7.runSavedCallback((InvoiceStatementActivity$7) runnable);
                return;
            case 3:
                PaymentStatementActivity$7.runSavedCallback((PaymentStatementActivity$7) runnable);
                return;
            // Every index other than 0 to 3, including negatives, lands here.
            default:
                SalesReturnStatementActivity$7.showSavedDialog((SalesReturnStatementActivity$7) runnable);
                return;
        }
    }
}
