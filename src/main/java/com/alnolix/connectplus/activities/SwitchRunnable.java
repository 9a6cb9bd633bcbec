package com.alnolix.connectplus.activities;

/**
 * Runs the saved callback for caseIndex. target must be a PrintJobChecker, otherwise run throws
 * ClassCastException.
 */
public final class SwitchRunnable implements Runnable {
    public final int caseIndex;
    public final Runnable target;

    public SwitchRunnable(Runnable target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    public final void run() {
        int i = caseIndex;
        Runnable runnable = target;
        switch (i) {
            // Only index 4 (PrintJobChecker) is constructed. Indices 0 to 3 stood for the print
            // checkers of the other statement screens, which now call their dialog directly.
            default:
                PrintJobChecker.showSavedDialog((PrintJobChecker) runnable);
                return;
        }
    }
}
