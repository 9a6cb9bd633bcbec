/*
 * Stand-in for the FancyShowCaseView tour library: the view a tour step highlights. FancyShowCaseView
 * reads the view's on-screen bounds each time it draws.
 */
package com.alnolix.connectplus;

import android.graphics.Rect;
import android.view.View;

public class ViewTarget {

    public final View view;

    public ViewTarget(View view) {
        this.view = view;
    }

    /** Bounds of the target in window coordinates; empty while it is not laid out or not shown. */
    public Rect getBoundsInWindow() {
        Rect rect = new Rect();
        if (view == null || !view.isShown() || view.getWidth() == 0) {
            return rect;
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);
        rect.set(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        return rect;
    }
}
