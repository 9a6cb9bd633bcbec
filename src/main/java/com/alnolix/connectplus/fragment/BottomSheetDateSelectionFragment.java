/*
 * Bottom sheet that lets the user pick one option from a radio group and reports the option's
 * position through the FilterSelection callback. newInstance stores the preselected position in
 * the arguments, and onCreate reads it back. onCreateDialog checks that button before attaching
 * the change listener. Tapping an option reports it, saves it in the arguments and closes the
 * sheet, while the close icon reports the stored position instead.
 */
package com.alnolix.connectplus.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.alnolix.connectplus.BaseBottomSheetFragment;
import com.alnolix.connectplus.R;

public class BottomSheetDateSelectionFragment extends BaseBottomSheetFragment {

    private BottomSheetDialog dialog;
    /**
     * Held only as a field, not in the arguments, so every use checks it for null.
     */
    private FilterSelection filterSelection;


    private RadioGroup radioGroup;
    private static  final  String ARG_SELECTED_POS="selected_pos";
    /**
     * Index of a child in radioGroup; it stays 0 when no arguments exist.
     */
    private  int selectedPos=0;
    private Context mContext;

    public BottomSheetDateSelectionFragment() {
        // Required empty public constructor
    }


    /**
     * Close-icon handler. With nothing checked it shows a toast and stays open. Otherwise it
     * reports selectedPos, which is the preset position, because tapping an option already
     * dismisses the sheet.
     */
    private void applySelection(View vew) {

        if (radioGroup.getCheckedRadioButtonId() == -1) {
            Toast.makeText(mContext, "Please select at least one item", Toast.LENGTH_SHORT).show();
        }
        else {
            if (filterSelection != null) {
                filterSelection.filterSelected(selectedPos);
            }
            dismiss();
        }
    }

    private void onFilterChecked(RadioGroup group, int checkedId) {
        // The position counts every child of the group, so it matches the preset index only if the
        // group's children are all radio buttons, in order.
        int position = radioGroup.indexOfChild(group.findViewById(checkedId));
        if (filterSelection != null) {
            filterSelection.filterSelected(position);
        }
        selectedPos=position;
        // Written back so that a sheet rebuilt from these arguments checks the same option.
        getArguments().putInt(ARG_SELECTED_POS,selectedPos);
        dismiss();
    }

    public static BottomSheetDateSelectionFragment newInstance(int selected_pos , FilterSelection selection) {
        BottomSheetDateSelectionFragment fragment = new BottomSheetDateSelectionFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SELECTED_POS,selected_pos);
        fragment.setArguments(args);
        fragment.setFilterSelection(selection);
        return fragment;
    }


    private void setFilterAdapters() {

        // An out-of-range preset leaves nothing checked; for example, 5 with three buttons checks
        // none, and the close icon then only shows a toast.
        if (selectedPos >=0 && selectedPos<radioGroup.getChildCount())
        {
            ((RadioButton)radioGroup.getChildAt(selectedPos)).setChecked(true);
        }
        // Attached after the preset check so that restoring the preset does not fire
        // onFilterChecked and close the sheet at once.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> onFilterChecked(group,checkedId));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            selectedPos = getArguments().getInt(ARG_SELECTED_POS);
        }
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        mContext = getContext();
        View contentView = View.inflate(getContext(), R.layout.layout_filter, null);
        dialog.setContentView(contentView);
        radioGroup = (contentView.findViewById(R.id.radioGroup));

        contentView.findViewById(R.id.imgCloseFilter).setOnClickListener(view -> applySelection(view));
        setFilterAdapters();
        return dialog;
    }

    /**
     * The sheet is expanded, not hideable and not draggable, so swiping cannot hide it.
     */
    @Override
    public void onStart() {
        super.onStart();
        View bottomSheet = getDialog().findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior sheetBehavior = BottomSheetBehavior.from(bottomSheet);
        sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        sheetBehavior.setHideable(false);
        sheetBehavior.setDraggable(false);
    }

    public void setFilterSelection(FilterSelection filterSelection) {
        this.filterSelection = filterSelection;
    }

    public interface FilterSelection {
        void filterSelected(int pos);
    }
}
