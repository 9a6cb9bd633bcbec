/*
 * Passes touch events on FragmentNewFarmer's state spinner to the fragment's static
 * onSpinnerTouch, together with the fragment, and returns its result, which tells Android whether
 * the touch was consumed.
 */
package com.alnolix.connectplus;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.alnolix.connectplus.fragment.FragmentNewFarmer;

/**
 * Touch on the state spinner of FragmentNewFarmer (caseIndex 2).
 */
public final class SpinnerTouchListener implements View.OnTouchListener {
    public final int caseIndex;
    public final FragmentNewFarmer target;

    public SpinnerTouchListener(FragmentNewFarmer fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        target = fragment;
    }

    /**
     * Suppresses the lint warning raised for a touch listener on a view that does not also call
     * performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (caseIndex) {
            default:
                return FragmentNewFarmer.onSpinnerTouch(target, view, event);
        }
    }
}
