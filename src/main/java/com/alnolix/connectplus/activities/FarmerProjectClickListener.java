/*
 * Forwards a dialog button press to one of eight static handlers on
 * FarmerProjectSubmitClickListener, passing the listener, the dialog and the button index through
 * unchanged. Indices 0 to 5 form confirm and cancel pairs for adding a farmer, submitting a demo
 * and submitting data. Indices 6 and 7 add or discard a product. Which handler runs depends only
 * on caseIndex and never on the button index the dialog reports.
 */
package com.alnolix.connectplus.activities;

import android.content.DialogInterface;

/**
 * Dialog button listener for FarmerProjectSubmitClickListener, where caseIndex picks which of its handlers
 * runs. target has a fixed type, so no cast is needed.
 */
public final class FarmerProjectClickListener implements DialogInterface.OnClickListener {
    public final int caseIndex;
    public final FarmerProjectSubmitClickListener target;

    public FarmerProjectClickListener(FarmerProjectSubmitClickListener target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    /**
     * The button index i is handed to the handler as is. A caller that attaches one instance to
     * both positive and negative buttons gets the same handler for both, so each button needs its
     * own caseIndex.
     */
    public final void onClick(DialogInterface dialogInterface, int i) {
        int index = this.caseIndex;
        FarmerProjectSubmitClickListener listener = this.target;
        switch (index) {
            case 0:
                FarmerProjectSubmitClickListener.onAddFarmer(listener, dialogInterface, i);
                return;
            case 1:
                FarmerProjectSubmitClickListener.onDiscardFarmer(listener, dialogInterface, i);
                return;
            case 2:
                FarmerProjectSubmitClickListener.onConfirmDemoSubmit(listener, dialogInterface, i);
                return;
            case 3:
                FarmerProjectSubmitClickListener.onCancelDemoSubmit(listener, dialogInterface, i);
                return;
            case 4:
                FarmerProjectSubmitClickListener.onConfirmDataSubmit(listener, dialogInterface, i);
                return;
            case 5:
                FarmerProjectSubmitClickListener.onCancelDataSubmit(listener, dialogInterface, i);
                return;
            case 6:
                FarmerProjectSubmitClickListener.onAddProduct(listener, dialogInterface, i);
                return;
            // Indices 7 and above, and negatives, go to onDiscardProduct.
            default:
                FarmerProjectSubmitClickListener.onDiscardProduct(listener, dialogInterface, i);
                return;
        }
    }
}
