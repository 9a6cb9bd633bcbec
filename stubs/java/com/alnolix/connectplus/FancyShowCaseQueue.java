/*
 * Stand-in for the FancyShowCaseView tour library: shows the added steps one after the other. Each
 * step's dismissal shows the next one; after the last, the complete listener is told. cancel() ends
 * the tour at once without telling it.
 */
package com.alnolix.connectplus;

import java.util.ArrayDeque;

import me.toptas.fancyshowcase.FancyShowCaseView;

public class FancyShowCaseQueue {

    private final ArrayDeque<FancyShowCaseView> steps = new ArrayDeque<>();
    private FancyShowCaseView current;
    private ShowCaseCompleteListener completeListener;

    /** Appends a step; null steps are skipped. */
    public void add(FancyShowCaseView view) {
        if (view != null) {
            steps.add(view);
        }
    }

    /** Starts the tour, or does nothing while a step is already on screen. */
    public void show() {
        if (current == null) {
            showNext();
        }
    }

    public void setCompleteListener(ShowCaseCompleteListener listener) {
        this.completeListener = listener;
    }

    /** Removes the step on screen and drops the remaining ones. */
    public void cancel() {
        steps.clear();
        FancyShowCaseView showing = current;
        current = null;
        if (showing != null) {
            showing.setQueueListener(null);
            showing.hide();
        }
    }

    private void showNext() {
        current = steps.poll();
        if (current == null) {
            if (completeListener != null) {
                completeListener.onComplete();
            }
            return;
        }
        current.setQueueListener(new Runnable() {
            @Override
            public void run() {
                current = null;
                showNext();
            }
        });
        current.show();
    }
}
