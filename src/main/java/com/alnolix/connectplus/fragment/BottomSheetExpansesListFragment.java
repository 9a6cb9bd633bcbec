/*
 * Shows a list of expense items in a bottom sheet dialog that has a close icon. showBottomSheet
 * builds the sheet with the list and a context and shows it. The constructor keeps both in fields
 * and also writes the list as JSON into the arguments. When the framework recreates the sheet,
 * those fields are null, and onCreateView reads the list back from the arguments. The dialog's
 * show listener sets the peek height to zero and makes the sheet fill its parent. onStart sets the
 * sheet to wrap its content, expands it and turns off dragging.
 */
package com.alnolix.connectplus.fragment;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.alnolix.connectplus.BaseBottomSheetFragment;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.adapter.ExpansesListAdapter;
import com.alnolix.connectplus.model.ExpenseItemModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class BottomSheetExpansesListFragment extends BaseBottomSheetFragment {

    private Context context;
    /**
     * Null after the framework recreates the sheet through the no-argument constructor, until
     * onCreateView rebuilds it from the "travelExpenses" argument.
     */
    private ArrayList<ExpenseItemModel>  travelExpenses;


    /**
     * Needed so the framework can recreate the sheet; in that case the list and context come from
     * onCreateView instead.
     */
    public BottomSheetExpansesListFragment() {
    }

    /**
     * The list and context are kept as given and handed to the adapter in onCreateView. A copy of
     * the list is also stored in the fragment's arguments, from which a sheet that the framework
     * recreates takes it back.
     */
    public BottomSheetExpansesListFragment(ArrayList<ExpenseItemModel>  travelExpenses,Context context) {

        this.travelExpenses=travelExpenses;
        this.context=context;
        Bundle args = new Bundle();
        args.putString("travelExpenses", new Gson().toJson(travelExpenses));
        setArguments(args);
    }

    /**
     * The fixed tag is the same on every call, so each shown sheet is registered in the manager
     * under that name.
     */
    public static void showBottomSheet(FragmentManager fragmentManager, ArrayList<ExpenseItemModel>  travelExpenses,Context context) {
        BottomSheetExpansesListFragment bottomSheetFragment = new BottomSheetExpansesListFragment(travelExpenses,context);
        bottomSheetFragment.show(fragmentManager, "BottomSheetExpansesListFragment");
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The cast holds only if the superclass returns a BottomSheetDialog; otherwise it throws
        // ClassCastException.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(dialogInterface -> {
            BottomSheetDialog d = (BottomSheetDialog) dialogInterface;

            // design_bottom_sheet is the Material library's id for the view that holds the sheet
            // content; the null check skips the resizing when it is absent.
            View bottomSheetInternal = d.findViewById(R.id.design_bottom_sheet);
            if (bottomSheetInternal != null) {
                // With a peek height of zero, a collapsed sheet shows none of its content.
                BottomSheetBehavior.from(bottomSheetInternal).setPeekHeight(0);
                // This cast requires the sheet's layout params to be CoordinatorLayout.LayoutParams; any
                // other type throws ClassCastException.
                CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheetInternal.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                bottomSheetInternal.setLayoutParams(layoutParams);
            }
        });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_layout_fragment, container, false);
        RecyclerView rcyFilter = view.findViewById(R.id.rcy_filter);
        ImageView imgClose = view.findViewById(R.id.img_close_filter);

        if (travelExpenses == null) {
            // Recreated by the framework through the no-argument constructor.
            travelExpenses = new Gson().fromJson(requireArguments().getString("travelExpenses"), new TypeToken<ArrayList<ExpenseItemModel>>() {}.getType());
            context = getContext();
        }
        rcyFilter.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter gets the constructor's context (getContext() on a recreated sheet), while the
        // layout manager uses getContext().
        rcyFilter.setAdapter(new ExpansesListAdapter(context, travelExpenses));

        imgClose.setOnClickListener(v -> dismiss());

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is null when the fragment is not hosted as a dialog, and the check then
        // skips all sheet setup.
        BottomSheetDialog ppp = (BottomSheetDialog) getDialog();
        if (ppp != null) {
            View bottomSheetInternal = ppp.findViewById(R.id.design_bottom_sheet);
            if (bottomSheetInternal != null) {
                // Unlike the show listener, this step uses plain ViewGroup.LayoutParams, so it
                // needs no cast to the coordinator's params.
                ViewGroup.LayoutParams layoutParams = bottomSheetInternal.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                bottomSheetInternal.setLayoutParams(layoutParams);

                BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomSheetInternal);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);  // Expand the sheet fully
                // With dragging off, the user cannot swipe the sheet away and closes it through
                // the close icon instead.
                behavior.setDraggable(false);
                BottomSheetBehavior.BottomSheetCallback callback = new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);  // Collapse the sheet when hidden
                        }
                    }

                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                    }
                };

                // A new callback is added on each onStart, so after the sheet is started several
                // times, more than one callback reacts to state changes.
                behavior.addBottomSheetCallback(callback);
            }
        }
    }

}
