/*
 * Stand-in for the FancyShowCaseView tour library: the settings of one tour step, read by
 * FancyShowCaseView when the step is shown.
 */
package com.alnolix.connectplus;

public class ShowCaseConfig {

    /** The highlighted view. */
    public ViewTarget focusedView;
    public FocusShape focusShape = FocusShape.ROUNDED_RECTANGLE;
    /** Highlight size relative to the target (1.0 = the target's own bounds). */
    public double focusRadiusFactor = 1.0d;
    /** Corner radius of the rounded highlight, in pixels. */
    public int roundRectRadius = 20;
    /** Put the title below a target in the upper half of the screen and above one in the lower half. */
    public boolean autoTextPosition = true;
    /** Pad the step's content so it stays clear of the status and navigation bars. */
    public boolean fitSystemWindows;
    /** Layout inflated over the dim background (0 = none); viewInflateListener gets the inflated view. */
    public int customViewRes;
    public ViewInflatedListener viewInflateListener;
    /** A touch outside the highlight ends the step. */
    public boolean closeOnTouch = true;
    /** Title shown next to the highlight (null = none). */
    public String titleText;
    /** Gap between the highlight and the title, in pixels. */
    public int marginInPixels = 24;
    /** A touch on the highlight reaches the target view and ends the step. */
    public boolean focusTouchThrough;
    /** Touches outside the highlight are kept from the screen below even when they do not end the step. */
    public boolean interceptTouch;

    public ViewTarget resolveTarget() {
        return focusedView;
    }

    public double resolveFocusFactor() {
        return focusRadiusFactor;
    }
}
