/*
 * Polls a print job about once a second on the activity's handler until it is completed, failed or
 * cancelled. It then stops polling and dismisses the activity's progress dialog. On a completed
 * job it posts a SwitchRunnable built from itself and the code 4 to the UI thread; otherwise it
 * shows a short failure toast.
 */
package com.alnolix.connectplus.activities;

import android.print.PrintJob;
import android.print.PrintJobInfo;
import android.widget.Toast;

public class PrintJobChecker implements Runnable {
    final SalesReturnStatementActivity activity;
    final PrintJob printJob;

    public PrintJobChecker(SalesReturnStatementActivity activity, PrintJob printJob) {
        this.activity = activity;
        this.printJob = printJob;
    }

    @Override
    public void run() {
        if (printJob.isCompleted() || printJob.isFailed() || printJob.isCancelled()) {
            // This matches only if the activity's printJobChecker field still refers to this
            // instance, which createPdfFromWebView sets before the first post.
            activity.handler.removeCallbacks(activity.printJobChecker);
            activity.progressDialog.dismiss();
            if (printJob.getInfo().getState() == PrintJobInfo.STATE_COMPLETED) {
                activity.runOnUiThread(new SwitchRunnable(this, 4));
            } else {
                Toast.makeText(activity.getApplicationContext(), "PDF creation failed", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Each poll schedules the next one, so polling ends only through the branch above or
            // through the handler being cleared.
            activity.handler.postDelayed(this, 1000);
        }
    }

    public static void showSavedDialog(PrintJobChecker checker) {
        checker.showSharePdfDialog();
    }

    private void showSharePdfDialog() {
        activity.showSharePDFSavedSuccessfully();
    }
}
