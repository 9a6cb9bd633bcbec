/*
 * Dialog button listener that forwards the dialog and the pressed button index to one of two
 * handlers, chosen by caseIndex. The untyped target is cast to the class that the case expects.
 */
package com.alnolix.connectplus.activities;

import android.content.DialogInterface;

public final class DialogClickDispatcher implements DialogInterface.OnClickListener {
    public final int caseIndex;
    public final Object target;

    public DialogClickDispatcher(Object target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = caseIndex;
        Object obj = target;
        switch (i2) {
            case 0:
                ((POGRequirementActivity) obj).confirmSelectionReset(dialogInterface, i);
                return;
            // Every index except 0 lands here, so the target must be a FarmerProjectActivity or
            // the cast fails.
            default:
                FarmerProjectActivity.onUploadFailureOk((FarmerProjectActivity) obj, dialogInterface, i);
                return;
        }
    }
}
