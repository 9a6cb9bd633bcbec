/*
 * Stand-in for the FancyShowCaseView tour library: the per-step callback holder handed to
 * FancyShowCaseView. listener (may be null) is told when the step is dismissed.
 */
package com.alnolix.connectplus;

import me.toptas.fancyshowcase.FancyShowCaseView;

public class ShowCaseHelper {

    /** Told when a step has been dismissed. */
    public interface DismissListener {
        void onDismissed(FancyShowCaseView view);
    }

    public DismissListener listener;
}
