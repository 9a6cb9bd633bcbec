package com.alnolix.connectplus;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Superclass of the app's bottom sheets; onCreateDialog gives a BottomSheetDialog.
 */
public class BaseBottomSheetFragment extends BottomSheetDialogFragment {
}
