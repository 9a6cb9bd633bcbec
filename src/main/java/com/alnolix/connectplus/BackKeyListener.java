/*
 * Forwards key events from the onboarding container's view to the static handler on
 * UpdateDistributorOnboardingFragmentSecond, together with the fragment stored at construction,
 * and returns the handler's boolean so the view knows whether the key was consumed.
 */
package com.alnolix.connectplus;

import android.view.KeyEvent;
import android.view.View;

import com.alnolix.connectplus.fragment.updatedistributorfragment.UpdateDistributorOnboardingFragmentSecond;

/**
 * Key handler of the onboarding container for UpdateDistributorOnboardingFragmentSecond
 * (caseIndex 1).
 */
public final class BackKeyListener implements View.OnKeyListener {
    public final int caseIndex;
    public final UpdateDistributorOnboardingFragmentSecond target;

    public BackKeyListener(UpdateDistributorOnboardingFragmentSecond fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        target = fragment;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only a default branch exists, so every caseIndex takes this same path.
        switch (caseIndex) {
            default:
                return UpdateDistributorOnboardingFragmentSecond.handleKeyEvent(target, view, keyCode, event);
        }
    }
}
