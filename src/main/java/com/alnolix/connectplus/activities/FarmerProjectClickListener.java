package com.alnolix.connectplus.activities;

import android.content.DialogInterface;

/**
 * Dialog button listener for FarmerProjectActivity$10, where caseIndex picks which of its handlers
 * runs. target has a fixed type, so no cast is needed.
 */
public final class FarmerProjectClickListener implements DialogInterface.OnClickListener {
    public final int caseIndex;
    public final FarmerProjectActivity$10 target;

    public FarmerProjectClickListener(FarmerProjectActivity$10 farmerProjectActivity$10, int i) {
        this.caseIndex = i;
        this.target = farmerProjectActivity$10;
    }

    /**
     * i is the button index passed in by the dialog. It is forwarded unchanged to the chosen
     * handler.
     */
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.caseIndex;
        FarmerProjectActivity$10 farmerProjectActivity$10 = this.target;
        switch (i2) {
            case 0:
                FarmerProjectActivity$10.onAddFarmer(farmerProjectActivity$10, dialogInterface, i);
                return;
            case 1:
                FarmerProjectActivity$10.onDiscardFarmer(farmerProjectActivity$10, dialogInterface, i);
                return;
            case 2:
                FarmerProjectActivity$10.onConfirmDemoSubmit(farmerProjectActivity$10, dialogInterface, i);
                return;
            case 3:
                FarmerProjectActivity$10.onCancelDemoSubmit(farmerProjectActivity$10, dialogInterface, i);
                return;
            case 4:
                FarmerProjectActivity$10.onConfirmDataSubmit(farmerProjectActivity$10, dialogInterface, i);
                return;
            case 5:
                FarmerProjectActivity$10.onCancelDataSubmit(farmerProjectActivity$10, dialogInterface, i);
                return;
            case 6:
                FarmerProjectActivity$10.onAddProduct(farmerProjectActivity$10, dialogInterface, i);
                return;
            // Indices 7 and above, and negatives, go to onDiscardProduct.
            default:
                FarmerProjectActivity$10.onDiscardProduct(farmerProjectActivity$10, dialogInterface, i);
                return;
        }
    }
}
