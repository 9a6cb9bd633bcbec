package com.alnolix.connectplus.activities;

import android.content.DialogInterface;

/**
 * Dialog button listener for FarmerProjectActivity$10, where caseIndex picks which of its handlers
 * runs. target has a fixed type, so no cast is needed.
 */
public final class FarmerProjectClickListener implements DialogInterface.OnClickListener {
    public final int caseIndex;
    public final FarmerProjectActivity$10 target;

    public FarmerProjectClickListener(FarmerProjectActivity$10 target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    /**
     * i is the button index passed in by the dialog. It is forwarded unchanged to the chosen
     * handler.
     */
    public final void onClick(DialogInterface dialogInterface, int i) {
        int index = this.caseIndex;
        FarmerProjectActivity$10 listener = this.target;
        switch (index) {
            case 0:
                FarmerProjectActivity$10.onAddFarmer(listener, dialogInterface, i);
                return;
            case 1:
                FarmerProjectActivity$10.onDiscardFarmer(listener, dialogInterface, i);
                return;
            case 2:
                FarmerProjectActivity$10.onConfirmDemoSubmit(listener, dialogInterface, i);
                return;
            case 3:
                FarmerProjectActivity$10.onCancelDemoSubmit(listener, dialogInterface, i);
                return;
            case 4:
                FarmerProjectActivity$10.onConfirmDataSubmit(listener, dialogInterface, i);
                return;
            case 5:
                FarmerProjectActivity$10.onCancelDataSubmit(listener, dialogInterface, i);
                return;
            case 6:
                FarmerProjectActivity$10.onAddProduct(listener, dialogInterface, i);
                return;
            // Indices 7 and above, and negatives, go to onDiscardProduct.
            default:
                FarmerProjectActivity$10.onDiscardProduct(listener, dialogInterface, i);
                return;
        }
    }
}
