/*
 * Shows an L1 approver the pending leave and tour-regularization requests for the signed-in
 * employee code. The approver can narrow the list by request type and approve or reject a single
 * request. onResume calls getLeavestourPendingL1Report. Its success stores the full list in
 * projectsAll and passes it through filterProjects to setProjectList, which fills the summary
 * table and the RecyclerView. The type filter lives in two shared preference flags, written by
 * applyFilters, read back on each reload and cleared in onDestroy and onDetach. A row action opens
 * the status dialog, submitLeaveStatus builds the request, uploadLeaveStatusData posts it, and
 * setResubmitData reports the outcome and closes the dialog.
 */
package com.alnolix.connectplus.activities;
import androidx.activity.result.ActivityResultLauncher;
import com.google.gson.JsonObject;
import retrofit2.Response;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.adapter.LeaveReportPendingL1Adapter;
import com.alnolix.connectplus.SelectAllCheckListener;
import com.alnolix.connectplus.AlertDialogBuilder;
import com.alnolix.connectplus.DialogOkListener;
import com.alnolix.connectplus.StringUtils;
import com.alnolix.connectplus.MessageFormatter;
import com.alnolix.connectplus.model.LeaveHistoryResponse;
import com.alnolix.connectplus.model.ProcessDistStringResponse;
import com.alnolix.connectplus.DismissClickListener;
import com.alnolix.connectplus.FilterApplyClickListener;
import com.alnolix.connectplus.retrofit.APICallBack;
import com.alnolix.connectplus.retrofit.APIService;
import com.alnolix.connectplus.utils.CheckConnection;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.NoInternetConnectionActivity;
import com.alnolix.connectplus.utils.Preferences;
import com.alnolix.connectplus.utils.Utils;
import com.alnolix.connectplus.ApplyFiltersClickListener;
import com.alnolix.connectplus.CheckBoxSyncListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implementing the adapter's OnStatusChangeListner lets each row action come back here through
 * onUpdateStatusClick.
 */
public class LeaveReportL1PendingFragment extends Fragment  implements LeaveReportPendingL1Adapter.OnStatusChangeListner {

    ImageView img_backbtn, arrowIcon;
    LinearLayout ll_topImage_back, llcount, expandableView;
    private ProgressBar pb_loading;
    private ActivityResultLauncher imagePickerLauncher;
    LeaveReportPendingL1Adapter leaveReportPendingL1Adapter;
    private Context context;
    LinearLayoutManager layoutManager;
    TextView txtNoDataFound, lblSelection, textProjectCount, textTotalCount;
    RelativeLayout relallData, relFilter;
    MaterialCardView card_view_count;
    TableLayout projectTypeData;
    /**
     * Set by filterProjects when any type is chosen and reset on every load; it only chooses which
     * empty-list message setProjectList shows.
     */
    boolean isFiltered;
    private RecyclerView recyclerView;
    /**
     * progressBar and btnSubmit are reassigned each time a status dialog opens, so they refer to
     * the most recently opened one; setResubmitData hides this progressBar.
     */
    ProgressBar progressBar;
    MaterialButton btnSubmit;
    /**
     * Read from preferences on each resume; reloadAfterAlert checks it before reloading, while the
     * request itself reads the code from preferences again.
     */
    private String userCode = "";

    /**
     * Full unfiltered result of the last successful load; it is cleared on empty or failed loads,
     * so a later filter change cannot bring back stale rows.
     */
    private ArrayList<LeaveHistoryResponse.LeaveData> projectsAll = new ArrayList<>();
    /**
     * The report loads only on the first onResume after each view creation. Later reloads come
     * from reloadAfterAlert.
     */
    private boolean isApiCalled = false;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_leave_report_l1_pending, container, false);

        // context holds the host activity for the preference reads and network callbacks below.
        context = getActivity();
        initUI(view);
        // Resetting the flag here makes each newly created view load the report once on its next
        // onResume, even when the fragment instance itself is reused.
        isApiCalled = false;

        relFilter.setOnClickListener(v -> showFilterDialog());
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls (dy greater than zero) collapse the summary, and the arrow
                // returns to 0 degrees, the same angle toggleExpandableView uses for the closed
                // state.
                if (dy > 0 && expandableView.getVisibility() == View.VISIBLE) {
                    expandableView.setVisibility(View.GONE);
                    arrowIcon.animate().rotation(0).setDuration(250).start();
                }
            }
        });

        card_view_count.setOnClickListener(v -> {
            toggleExpandableView(v);
        });
        return view;
    }

    public void initUI(View view) {
        img_backbtn = view.findViewById(R.id.img_backbtn);
        lblSelection = view.findViewById(R.id.lblSelection);
        llcount = view.findViewById(R.id.llcount);
        textProjectCount = view.findViewById(R.id.textProjectCount);
        textTotalCount = view.findViewById(R.id.textTotalCount);
        ll_topImage_back = view.findViewById(R.id.ll_topImage_back);
        txtNoDataFound = view.findViewById(R.id.txtNoDataFound);
        relallData = view.findViewById(R.id.relallData);
        card_view_count = view.findViewById(R.id.card_view_count);
        expandableView = view.findViewById(R.id.expandable_view);
        arrowIcon = view.findViewById(R.id.img_arrow);
        pb_loading = view.findViewById(R.id.pb_loading);
        pb_loading.setIndeterminate(true);
        recyclerView = view.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(requireContext());
        recyclerView.setLayoutManager(layoutManager);
        projectTypeData = view.findViewById(R.id.project_type_table);
        relFilter = view.findViewById(R.id.relFilter);

    }

    /**
     * Flips the summary panel between GONE and VISIBLE and rotates the arrow to 180 degrees when
     * open and 0 when closed; the view argument is not read.
     */
    void toggleExpandableView(View view) {
        if (expandableView.getVisibility() == View.GONE) {
            expandableView.setVisibility(View.VISIBLE);
            arrowIcon.animate()
                    .rotation(180)
                    .setDuration(250)
                    .start();
        } else {
            expandableView.setVisibility(View.GONE);
            arrowIcon.animate()
                    .rotation(0)
                    .setDuration(250)
                    .start();
        }
    }

    private void showFilterDialog() {
        // 1. Create the builder
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // 2. Inflate your custom layout
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_filter_leave_tour, null);
        builder.setView(dialogView);

        CheckBox checkboxSelectAll = dialogView.findViewById(R.id.checkbox_select_all);
        CheckBox checkboxLeave = dialogView.findViewById(R.id.checkbox_leave);
        CheckBox checkboxTour = dialogView.findViewById(R.id.checkbox_tour);

        // 3. Create the dialog object from the builder
        Dialog alertDialog = builder.create();
        // The boxes are restored before any listener is attached, so restoring them triggers none
        // of the sync listeners.
        checkboxLeave.setChecked(Preferences.getBool(getActivity(), "CHECKBOX_LEAVE"));
        checkboxTour.setChecked(Preferences.getBool(getActivity(), "CHECKBOX_TOUR"));

        // Select-all starts ticked only when both types were saved as checked; one or none leaves
        // it clear.
        boolean initiallyAllChecked = checkboxLeave.isChecked() && checkboxTour.isChecked();
        checkboxSelectAll.setChecked(initiallyAllChecked);
        checkboxSelectAll.setOnCheckedChangeListener(new CheckBoxSyncListener(checkboxLeave, checkboxTour, 8));
        // One SelectAllCheckListener instance serves both type boxes.
        SelectAllCheckListener selectAllCheckListener = new SelectAllCheckListener(checkboxSelectAll, checkboxLeave, checkboxTour, 2);
        checkboxLeave.setOnCheckedChangeListener(selectAllCheckListener);
        checkboxTour.setOnCheckedChangeListener(selectAllCheckListener);

        Button btnApplyFilters = dialogView.findViewById(R.id.button_apply_filters);
        // Apply hands the two boxes and the dialog to ApplyFiltersClickListener, which is built
        // with this fragment.
        btnApplyFilters.setOnClickListener(new ApplyFiltersClickListener(this, checkboxLeave, checkboxTour, alertDialog, 3));

        alertDialog.show();
    }

    /**
     * Maps each ticked box to the request-type text that rows carry, saves both flags, filters the
     * cached list and closes the dialog; the view argument is not read.
     */
    public void applyFilters(CheckBox checkboxLeave, CheckBox checkboxTour, AlertDialog alertDialog, View view) {
        // 1. Store the selected values
        ArrayList<String> selectedFilters = new ArrayList<>();
        if (checkboxLeave.isChecked()) {
            selectedFilters.add("Leave Application");
        }
        if (checkboxTour.isChecked()) {
            selectedFilters.add("Tour Regularization");
        }
        // The flags are saved before filtering, so a later reload in getLeavestourPendingL1Report
        // reapplies the same selection.
        Preferences.saveBool(getActivity(), "CHECKBOX_LEAVE", checkboxLeave.isChecked());
        Preferences.saveBool(getActivity(), "CHECKBOX_TOUR", checkboxTour.isChecked());
        // 2. Call your filtering method
        filterProjects(selectedFilters);

        // 3. Close the dialog
        alertDialog.dismiss();
    }

    /**
     * Rebuilds the visible list from projectsAll without a new request. No selection keeps every
     * row. Otherwise a row is kept only when its request type equals one of the selected strings
     * exactly, case included. For example, with only "Leave Application" selected and three leave
     * plus two tour rows cached, three rows reach setProjectList.
     */
    private void filterProjects(ArrayList<String> selectedFilters) {
        isFiltered = !selectedFilters.isEmpty();

        // If no filters are selected, show all projects
        if (selectedFilters.isEmpty()) {
            ArrayList<LeaveHistoryResponse.LeaveData> filteredList = new ArrayList<>();
            for (LeaveHistoryResponse.LeaveData project : projectsAll) {
                // Check if project type is in our selected filters
                if (selectedFilters.isEmpty() || selectedFilters.contains(project.getRequest_type())) {
                    filteredList.add(project);
                }
            }
            setProjectList(filteredList);
        } else {
            // Create a new list to hold the filtered data
            ArrayList<LeaveHistoryResponse.LeaveData> filteredList = new ArrayList<>();

            // Iterate through all projects and add matches to the filtered list
            for (LeaveHistoryResponse.LeaveData project : projectsAll) {
                // Check if project type is in our selected filters
                if (selectedFilters.isEmpty() || selectedFilters.contains(project.getRequest_type())) {
                    filteredList.add(project);
                }
            }

            // Pass the new filtered list to your setProjects method
            setProjectList(filteredList);
        }
    }

    // "Select All" changed: apply its state to both checkboxes
    public static void syncFromSelectAll(CheckBox leave, CheckBox tour, CompoundButton buttonView, boolean isChecked) {
        // setChecked fires each type box's own change listener whenever its state actually
        // changes.
        leave.setChecked(isChecked);
        tour.setChecked(isChecked);
    }

    /**
     * Same effect as syncFromSelectAll: both type boxes take isChecked, and buttonView is not
     * read.
     */
    public static void syncFromSelectAllAfterUncheck(CheckBox leave, CheckBox tour, CompoundButton buttonView, boolean isChecked) {
        leave.setChecked(isChecked);
        tour.setChecked(isChecked);
    }

    /**
     * Same effect as syncFromSelectAll: both type boxes take isChecked, and buttonView is not
     * read.
     */
    public static void syncFromSelectAllAfterCheck(CheckBox leave, CheckBox tour, CompoundButton buttonView, boolean isChecked) {
        leave.setChecked(isChecked);
        tour.setChecked(isChecked);
    }

    /**
     * Keeps select-all consistent after one type box changes; isChecked is that box's new state.
     */
    public static void handleSelectAllToggle(CheckBox selectAll, CheckBox leave, CheckBox tour, CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
            // A single type was unchecked: clear "Select All" without touching the other checkbox
            selectAll.setOnCheckedChangeListener(null); // Temporarily disable listener
            selectAll.setChecked(false);               // Force it to be unchecked
            selectAll.setOnCheckedChangeListener(new CheckBoxSyncListener(leave, tour, 6)); // Re-enable listener
        } else {
            // A type was checked: tick "Select All" only once both types are checked
            if (leave.isChecked() && tour.isChecked()) {
                selectAll.setOnCheckedChangeListener(null); // Temporarily disable listener
                selectAll.setChecked(true);                // Force it to be checked
                selectAll.setOnCheckedChangeListener(new CheckBoxSyncListener(leave, tour, 7)); // Re-enable listener
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing both flags means the next filter dialog and the next load start with no type
        // filter.
        Preferences.saveBool(getActivity(), "CHECKBOX_LEAVE", false);
        Preferences.saveBool(getActivity(), "CHECKBOX_TOUR", false);
    }

    @Override
    public void onResume() {
        super.onResume();
        userCode = Preferences.get(context, Constants.EMP_CODE);
        // isApiCalled becomes true even when userCode is empty, so an empty code means no load
        // until the view is created again or reloadAfterAlert runs with a code.
        if (!isApiCalled) { // Only call if it hasn't been called yet
            if (!TextUtils.isEmpty(userCode)) {
                getLeavestourPendingL1Report();
            }
            isApiCalled = true; // Mark as called
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Same reset as onDestroy, run when the fragment leaves its activity.
        Preferences.saveBool(getActivity(), "CHECKBOX_LEAVE", false);
        Preferences.saveBool(getActivity(), "CHECKBOX_TOUR", false);
    }


    public void getLeavestourPendingL1Report() {
        // When either check fails, the no-internet screen is started instead and nothing is
        // requested.
        if (getActivity() != null && CheckConnection.isNetworkAvailable(getActivity())) {
            pb_loading.setVisibility(View.VISIBLE);
            JsonObject params = new JsonObject();
            // The employee code is read from preferences again here rather than taken from
            // userCode.
            params.addProperty("emp_code", Preferences.get(context, Constants.EMP_CODE));
            APIService.getInstance().initToken(getActivity()).getPendingLeavesL1(params).enqueue(new APICallBack<LeaveHistoryResponse>() {

                @Override
                public void closeProgressDialog() {
                    pb_loading.setVisibility(View.GONE);
                }

                @Override
                public void success(LeaveHistoryResponse response, Response<LeaveHistoryResponse> responseObj) {
                    // A null or empty data list is handled the same way as having no pending
                    // requests.
                    if (response.getData() != null && response.getData().size() > 0) {
                        isFiltered = false;
                        projectsAll.clear();
                        projectsAll.addAll(response.getData()); // Store the original full list
                        txtNoDataFound.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        // The saved flags are turned back into type strings, so any reload keeps
                        // the filter the user last applied.
                        ArrayList<String> savedFilters = new ArrayList<>();
                        if (Preferences.getBool(context, "CHECKBOX_LEAVE")) {
                            savedFilters.add("Leave Application");
                        }
                        if (Preferences.getBool(context, "CHECKBOX_TOUR")) {
                            savedFilters.add("Tour Regularization");
                        }
                        filterProjects(savedFilters);
                    } else {
                        // The empty branch also clears projectsAll, so a filter change afterwards
                        // shows the empty state.
                        txtNoDataFound.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        llcount.setVisibility(View.GONE);
                        projectsAll.clear();
                        isFiltered = false;
                    }
                    closeProgressDialog();
                }

                @Override
                public void onFailure(String message) {
                    closeProgressDialog();
                    txtNoDataFound.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    llcount.setVisibility(View.GONE);
                    projectsAll.clear();
                    isFiltered = false;
                    // The list is cleared before the no-internet screen opens, so the screen left
                    // behind shows the empty state rather than old rows.
                    Intent intent = new Intent(context, NoInternetConnectionActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }

                @Override
                public void sessionTimeout() {
                    // An expired session only closes the loader and shows the unauthorized alert;
                    // the current list is left as it was.
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(getActivity());
                }

                @Override
                public void failure(String message, int apiResponseCode) {
                    // A 429 response skips the toast but still resets the screen to the empty
                    // state.
                    if (apiResponseCode != 429 && getActivity() != null) {
                        Toast.makeText(getActivity(), MessageFormatter.format(message, "  ", apiResponseCode, ""), Toast.LENGTH_SHORT).show();
                    }
                    txtNoDataFound.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    llcount.setVisibility(View.GONE);
                    projectsAll.clear();
                    isFiltered = false;
                    closeProgressDialog();

                }
            });
        } else {
            Intent intent = new Intent(getActivity(), NoInternetConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Shows the loader, then either the empty state with a toast, or the count header, the
     * per-type summary row and a new adapter. textProjectCount counts every row in dataList, while
     * the table counts only the two known types. Five rows with three leave, one tour and one with
     * a null type show 5, 3 and 1.
     */
    private void setProjectList(List<LeaveHistoryResponse.LeaveData> dataList) {
        try {
            pb_loading.setVisibility(View.VISIBLE);
            if (dataList == null || dataList.isEmpty()) {
                llcount.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                txtNoDataFound.setVisibility(View.VISIBLE);
                // A type filter that matches nothing gets a different message from an empty
                // report.
                txtNoDataFound.setText(isFiltered ? "No projects found for the selected type." : "No Data Found!!");
                Toast.makeText(getActivity(), txtNoDataFound.getText(), Toast.LENGTH_SHORT).show();
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                txtNoDataFound.setVisibility(View.GONE);
                llcount.setVisibility(View.VISIBLE);
                textProjectCount.setText(String.valueOf(dataList.size()));
                // Rows whose request type is null are left out of the grouping and so out of both
                // table counts.
                Map<String, List<LeaveHistoryResponse.LeaveData>> groupedData = new HashMap<>();
                for (LeaveHistoryResponse.LeaveData data : dataList) {
                    String requestType = data.getRequest_type();
                    if (requestType != null) {
                        groupedData.computeIfAbsent(requestType, k -> new ArrayList<>()).add(data);
                    }
                }
                // Clearing the table first keeps repeated loads and filter changes from stacking
                // extra header and data rows.
                projectTypeData.removeAllViews();
                // 1. Inflate and add the Header Row
                View headerRow = LayoutInflater.from(getActivity()).inflate(R.layout.header_leave_tour_report, projectTypeData, false);
                projectTypeData.addView(headerRow);

                // 2. Calculate the counts for our two categories
                int leaveCount = 0;
                int tourCount = 0;
                for (Map.Entry<String, List<LeaveHistoryResponse.LeaveData>> entry : groupedData.entrySet()) {
                    String requestType = entry.getKey();
                    int count = entry.getValue().size();
                    // Type keys are compared ignoring case here, unlike the exact match in
                    // filterProjects.
                    if ("Leave Application".equalsIgnoreCase(requestType)) {
                        leaveCount = count;
                    } else if ("Tour Regularization".equalsIgnoreCase(requestType)) {
                        tourCount = count;
                    }
                }

                // 3. Inflate and populate the SINGLE Data Row
                View dataRow = LayoutInflater.from(getActivity()).inflate(R.layout.row_data_leave_tour_report, projectTypeData, false);

                // Find the TextViews in the data row
                TextView tvLeaveApplicationCount = dataRow.findViewById(R.id.txtLeaveApplicationCount);
                TextView tvTourRegularizationCount = dataRow.findViewById(R.id.txtTourRegularizationsCount);

                // Set the calculated counts
                tvLeaveApplicationCount.setText(String.valueOf(leaveCount));
                tvTourRegularizationCount.setText(String.valueOf(tourCount));

                // Add the completed row to the table
                projectTypeData.addView(dataRow);
                // A new adapter is built for each list, with this fragment as its row-action
                // listener.
                leaveReportPendingL1Adapter = new LeaveReportPendingL1Adapter(getActivity(), dataList, this);
                recyclerView.setAdapter(leaveReportPendingL1Adapter);
            }
            pb_loading.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpdateStatusClick(int position, LeaveHistoryResponse.LeaveData data) {
        // position is not used; only the tapped row's data drives the dialog.
        showUpdateStatusDialog(data);
    }

    /**
     * Opens a non-cancelable approve or reject dialog for one request and connects Submit to
     * submitLeaveStatus through FilterApplyClickListener.
     */
    private void showUpdateStatusDialog(LeaveHistoryResponse.LeaveData leaveData) {
        Dialog updateStatusDialog = new Dialog(getActivity());
        updateStatusDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        updateStatusDialog.setContentView(R.layout.dialog_leave_tour_approval);

        TextView dateLabel = updateStatusDialog.findViewById(R.id.dateLabel);
        progressBar = updateStatusDialog.findViewById(R.id.progressBar);
        btnSubmit = updateStatusDialog.findViewById(R.id.btnSubmit);
        ImageView closeButton = updateStatusDialog.findViewById(R.id.imgclose);
        Spinner statusSpinner = updateStatusDialog.findViewById(R.id.spnApproveReject);
        TextInputEditText remarkEditText = updateStatusDialog.findViewById(R.id.editRemark);
        TextView txt_DistrictDetails = updateStatusDialog.findViewById(R.id.txt_DistrictDetails);
        // 1. Setup the spinner's adapter
        String[] statusOptions = {"Approved", "Rejected"};
        ArrayAdapter<String> statusAdapter = new ArrayAdapter<>(
                getActivity(),
                android.R.layout.simple_spinner_item,
                statusOptions
        );
        statusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        statusSpinner.setAdapter(statusAdapter);

        // 2. Set a listener on the spinner to show/hide the remark box
        statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedStatus = parent.getItemAtPosition(position).toString();
                // The remark box is visible only while "Rejected" is selected; "Approved" is the
                // first option, so the spinner starts on it.
                if ("Rejected".equals(selectedStatus)) {
                    remarkEditText.setVisibility(View.VISIBLE);
                } else {
                    remarkEditText.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // 3. Show the dialog and set its texts based on the request type
        updateStatusDialog.show();
        // With cancel disabled, back presses and outside taps do not close the dialog; only the
        // close icon or setResubmitData does.
        updateStatusDialog.setCancelable(false);

        // A null type, or any type not containing "Leave" (case-sensitive), is shown as a tour.
        if (leaveData.getRequest_type() != null && leaveData.getRequest_type().contains("Leave")) {
            txt_DistrictDetails.setText("UPDATE LEAVE STATUS");
            // An empty apply date shows N/A and the date parser is not called.
            if (!TextUtils.isEmpty(leaveData.getApplyLeaveDate()))
                dateLabel.setText("Leave Applied for Date: " + Utils.parsingDateOnly(leaveData.getApplyLeaveDate()));
            else
                dateLabel.setText("N/A");
        } else {
            txt_DistrictDetails.setText("UPDATE TOUR STATUS");
            if (!TextUtils.isEmpty(leaveData.getApplyLeaveDate()))
                dateLabel.setText("Tour Regularized for Date: " + Utils.parsingDateOnly(leaveData.getApplyLeaveDate()));
            else
                dateLabel.setText("N/A");
        }

        // The window gets a transparent background, centered placement, full screen width and
        // content height.
        if (updateStatusDialog.getWindow() != null) {
            updateStatusDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            updateStatusDialog.getWindow().setGravity(Gravity.CENTER);
            updateStatusDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        // 4. Add click listeners
        closeButton.setOnClickListener(new DismissClickListener(updateStatusDialog, 1));

        btnSubmit.setOnClickListener(new FilterApplyClickListener(this, statusSpinner, remarkEditText, leaveData, updateStatusDialog));

    }


    /**
     * Validates and sends one decision. A rejection with an empty remark stops here with an inline
     * error, and the dialog stays open. The reason is always sent, so text typed while "Rejected"
     * was selected is still posted if the user switches back to "Approved".
     */
    public void submitLeaveStatus(Spinner spinner, TextInputEditText editTextReason, LeaveHistoryResponse.LeaveData leaveData, Dialog updateStatusDialog, View view) {
        String selectedAction = spinner.getSelectedItem().toString();
        String reason = editTextReason.getText().toString();

        if ("Rejected".equals(selectedAction) && TextUtils.isEmpty(reason)) {
            editTextReason.setError("Remark is required when rejecting.");
            editTextReason.requestFocus();
            return;
        }

        // Prepare data for the API call
        JsonObject params = new JsonObject();
        params.addProperty("Action", selectedAction); // "Approved" or "Rejected"
        params.addProperty("Reason", reason);
        // The stored apply date is converted with Utils.parsingDateOnlyUpdateLeave, and the row's
        // own emp_code is sent rather than the signed-in code used to load the list.
        params.addProperty("Apply_Leave_Date", Utils.parsingDateOnlyUpdateLeave(leaveData.getApplyLeaveDate()));
        params.addProperty("emp_code", leaveData.getEmpCode());
        // The dialog is not dismissed here; setResubmitData closes it once the server answers.
        uploadLeaveStatusData(params, updateStatusDialog);
    }


    /**
     * Shows a one-button alert only while the fragment is attached and its activity is not
     * finishing. Back does not close it, and OK goes to a DialogOkListener built with this
     * fragment; mContext is used only for the OK label.
     */
    public void showAlertDialogOk(String title, String msg, Context mContext) {
        if (isAdded() && !requireActivity().isFinishing()) {
            AlertDialogBuilder builder = new AlertDialogBuilder(requireActivity());
            builder.headerTxt = title;
            builder.headerBgColor = R.color.white;
            builder.headerTxtColor = R.color.black;
            builder.bodyMsgColor = R.color.black;
            builder.actionBgColor = R.color.colorPrimary;

            builder.bodyMsg = msg;
            builder.closeOnBackTap = false;
            String okText = mContext.getString(R.string.ok);

            DialogOkListener okListener = new DialogOkListener(this, builder, 0);

            builder.positiveTxt = okText;
            builder.positiveClick = okListener;
            builder.show();
        }
    }

    /**
     * Posts the status decision and routes the parsed answer to setResubmitData. The loader is
     * shown only while the fragment is attached, and a failure leaves the status dialog open so
     * the user can submit again.
     */
    public void uploadLeaveStatusData(JsonObject params, Dialog updateStatusDialog) {
        if (CheckConnection.isNetworkAvailable(context)) {
            if (isAdded() && !requireActivity().isFinishing()) {
                pb_loading.setVisibility(View.VISIBLE);
            }
            APIService.getInstance().initToken(context).postLeaveStatus(params).enqueue(new APICallBack<ProcessDistStringResponse>() {

                @Override
                public void closeProgressDialog() {
                    pb_loading.setVisibility(View.GONE);
                }

                @Override
                public void success(ProcessDistStringResponse response, Response<ProcessDistStringResponse> responseObj) {
                    // A null body shows a generic error alert, and the status dialog stays open.
                    if (response != null) {
                        setResubmitData(response, updateStatusDialog);
                    } else {
                        Utils.showAlertDialog("Error", "Something went wrong", context);
                    }
                    closeProgressDialog();
                }

                @Override
                public void onFailure(String message) {
                    closeProgressDialog();
                    Intent intent = new Intent(context, NoInternetConnectionActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }

                @Override
                public void sessionTimeout() {
                    // Session expiry leaves the status dialog open behind the unauthorized alert.
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(context);
                }

                @Override
                public void failure(String message, int apiResponseCode) {
                    // A 429 response gets no toast, but the loader is still hidden.
                    if (apiResponseCode != 429) {
                        StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                    }
                    closeProgressDialog();
                }
            });
        } else {
            Intent intent = new Intent(context, NoInternetConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Any parsed body, success or not, shows its message in a success or error alert and then
     * closes the status dialog; the else branch runs only when called with null.
     */
    private void setResubmitData(ProcessDistStringResponse body, Dialog confirmCalenderDateDialog) {
        if (body != null) {
            if (body.getSuccess()) {
                showAlertDialogOk("Success", body.getMessage(), context);
            } else {
                Utils.showAlertDialog("Error", body.getMessage(), context);
            }
            // progressBar is the one from the most recently opened status dialog.
            progressBar.setVisibility(View.GONE);
            confirmCalenderDateDialog.dismiss();
        } else {
            Toast.makeText(context, "Please Try after sometime", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Makes the alert closable by back, then runs a fresh load using userCode from the last
     * resume; an empty code skips the load.
     */
    public void reloadAfterAlert(AlertDialogBuilder dlg) {
        dlg.closeOnBackTap = true;
        if (!TextUtils.isEmpty(userCode)) {
            getLeavestourPendingL1Report();
        }
    }

    /**
     * Returns a new empty list whatever the key, in the same shape as the computeIfAbsent mapping
     * used in setProjectList.
     */
    private static List newListForKey(String key) {
        return new ArrayList();
    }

    /**
     * Dismisses the given dialog; the view argument does not affect it.
     */
    public static void dismissDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

}
