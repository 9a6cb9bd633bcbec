/*
 * Stand-in for the FancyShowCaseView tour library: told when a step has inflated its custom layout
 * (ShowCaseConfig.customViewRes), so the app can fill in texts and wire the layout's buttons.
 */
package com.alnolix.connectplus;

import android.view.View;

public interface ViewInflatedListener {

    void onViewInflated(View view);
}
