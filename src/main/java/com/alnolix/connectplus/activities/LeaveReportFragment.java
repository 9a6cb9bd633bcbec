/*
 * Shows an employee's leave and tour request history, lets the user narrow it by request type and
 * by status, and shows counts for whatever list is on screen. On resume, the employee code is read
 * from Preferences and the history is requested once per view. A successful response fills
 * projectsAll, the master list. The type dialog fills selectedProjectTypes, and the status chips
 * pick a status; both filters rebuild a subset from projectsAll and pass it to setProjectList.
 * setProjectList redraws the count table, the chip labels and the list adapter. The dialog's
 * checkbox states persist in Preferences while the fragment lives and are reset to false on detach
 * and destroy.
 */
package com.alnolix.connectplus.activities;
import androidx.activity.result.ActivityResultLauncher;
import com.google.gson.JsonObject;
import retrofit2.Response;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.adapter.LeaveReportAdapter;
import com.alnolix.connectplus.model.LeaveHistoryResponse;
import com.alnolix.connectplus.retrofit.APICallBack;
import com.alnolix.connectplus.retrofit.APIService;
import com.alnolix.connectplus.utils.CheckConnection;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.NoInternetConnectionActivity;
import com.alnolix.connectplus.utils.Preferences;
import com.alnolix.connectplus.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeaveReportFragment extends Fragment {

    /**
     * The host activity, captured in onCreateView. It is used for Preferences lookups and to start
     * the no-connection screen from the network callback.
     */
    private Context context;
    private String userCode = "";
    /**
     * The full, unfiltered result of the last successful load. Every filter starts from this list,
     * so it must not be replaced by a filtered subset.
     */
    private ArrayList<LeaveHistoryResponse.LeaveData> projectsAll = new ArrayList<>();
    TextView lblSelection, textProjectCount, textTotalCount, txtNoDataFound;
    /**
     * isFiltered only chooses the empty-state message in setProjectList: a type-specific message
     * when true, a generic one when false.
     */
    boolean isFilteredStatus, isFiltered = false;
    TableLayout projectTypeData;
    LinearLayout llcount, ll_topImage_back, expandableView;
    RelativeLayout relallData, relFilter;
    ImageView arrowIcon, img_backbtn;
    MaterialCardView card_view_count;
    private ProgressBar pb_loading;
    private RecyclerView recyclerView;
    LeaveReportAdapter leaveReportAdapter;
    Chip chipApproved, chipPending, chipRejected;
    private ActivityResultLauncher imagePickerLauncher;
    LinearLayoutManager layoutManager;
    /**
     * Reset in onCreateView, so each new view triggers one load from onResume.
     */
    private boolean isApiCalled = false;
    ChipGroup chipGroup;
    /**
     * Request types chosen in the filter dialog. An empty list means no type restriction, so all
     * rows pass. It is a field so the status chip handlers reuse the last dialog choice.
     */
    ArrayList<String> selectedProjectTypes = new ArrayList<>();

    /**
     * Binds every view this fragment uses. It must run before onCreateView attaches listeners,
     * which dereference these fields.
     */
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
        chipGroup = view.findViewById(R.id.chipGroup);
        chipApproved = view.findViewById(R.id.chipApproved);
        chipRejected = view.findViewById(R.id.chipRejected);
        chipPending = view.findViewById(R.id.chipPending);
        // The list needs a layout manager before an adapter is set in setProjectList.
        layoutManager = new LinearLayoutManager(requireContext());
        recyclerView.setLayoutManager(layoutManager);
        projectTypeData = view.findViewById(R.id.project_type_table);
        relFilter = view.findViewById(R.id.relFilter);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_leave_report, container, false);
        context = getActivity();
        initUI(view);
        // Reset here, not at construction, so a recreated view reloads data even when the fragment
        // instance is reused.
        isApiCalled = false;
        relFilter.setOnClickListener(view1 -> showFilterDialog());
        // Every new view starts with no status chosen and all chips grey. The chip labels keep
        // their default text until setProjectList updates them.
        chipApproved.setChecked(false);
        chipRejected.setChecked(false);
        chipPending.setChecked(false);
        chipApproved.setChipBackgroundColorResource(R.color.light_grey);
        chipRejected.setChipBackgroundColorResource(R.color.light_grey);
        chipPending.setChipBackgroundColorResource(R.color.light_grey);
        chipApproved.setOnClickListener(view1 -> applyApprovedFilter(view1));
        chipRejected.setOnClickListener(view1 -> applyRejectedFilter(view1));
        chipPending.setOnClickListener(view1 -> applyPendingFilter(view1));
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Scrolling the list downward (dy > 0) collapses the count panel and turns the
                // arrow back, matching the closed state in toggleExpandableView.
                if (dy > 0 && expandableView.getVisibility() == View.VISIBLE) {
                    expandableView.setVisibility(View.GONE);
                    arrowIcon.animate().rotation(0).setDuration(250).start();
                }
            }
        });
        card_view_count.setOnClickListener(view1 -> toggleExpandableView(view1));
        return view;
    }

    /**
     * Runs only when the click leaves the chip checked. It colours this chip and greys the other
     * two, then filters by status within the current type selection. The other two click handlers
     * work the same way.
     */
    private void applyApprovedFilter(View view) {
        if (chipApproved.isChecked()) {
            chipApproved.setChipBackgroundColorResource(R.color.approved_green);
            chipRejected.setChipBackgroundColorResource(R.color.light_grey);
            chipPending.setChipBackgroundColorResource(R.color.light_grey);
            filterProjectsStatus("Approved", selectedProjectTypes);
        }
    }

    private void applyRejectedFilter(View view) {
        if (chipRejected.isChecked()) {
            chipApproved.setChipBackgroundColorResource(R.color.light_grey);
            chipPending.setChipBackgroundColorResource(R.color.light_grey);
            chipRejected.setChipBackgroundColorResource(R.color.rejected_status);
            filterProjectsStatus("Rejected", selectedProjectTypes);
        }
    }

    private void applyPendingFilter(View view) {
        if (chipPending.isChecked()) {
            chipApproved.setChipBackgroundColorResource(R.color.light_grey);
            chipRejected.setChipBackgroundColorResource(R.color.light_grey);
            chipPending.setChipBackgroundColorResource(R.color.submitted);
            filterProjectsStatus("Pending", selectedProjectTypes);
        }
    }

    /**
     * Filters projectsAll by request type only, ignoring any status chip. Type matching is an
     * exact, case-sensitive equals through ArrayList.contains, unlike the case-insensitive status
     * match. For example, with ["Tour Regularization"] selected, a row typed "tour regularization"
     * is dropped.
     */
    private void filterProjects(ArrayList<String> selectedTypes) {
        isFiltered = !selectedTypes.isEmpty();
        ArrayList<LeaveHistoryResponse.LeaveData> filteredProjects = new ArrayList<>();
        for (LeaveHistoryResponse.LeaveData project : projectsAll) {
            if (selectedTypes.isEmpty() || selectedTypes.contains(project.getRequest_type())) {
                filteredProjects.add(project);
            }
        }
        setProjectList(filteredProjects);
    }

    /**
     * Keeps rows that pass both the status test and the type test. An empty status or empty type
     * list turns that test off. This method does not touch isFiltered, so callers set it when the
     * empty message matters.
     */
    private void filterProjectsStatus(String statusFilter, ArrayList<String> selectedTypes) {
        isFilteredStatus = !statusFilter.isEmpty() || !selectedTypes.isEmpty();
        ArrayList<LeaveHistoryResponse.LeaveData> filteredProjects = new ArrayList<>();
        for (LeaveHistoryResponse.LeaveData project : projectsAll) {
            // A row matches when its status equals the filter, ignoring case, so "Approved"
            // matches a status of "approved". An empty filter matches every row.
            boolean matchesStatus = statusFilter.isEmpty() || statusFilter.equalsIgnoreCase(project.getStatus());
            boolean matchesType = selectedTypes.isEmpty() || selectedTypes.contains(project.getRequest_type());
            if (matchesStatus && matchesType) {
                filteredProjects.add(project);
            }
        }
        setProjectList(filteredProjects);
    }

    /**
     * Opening rotates the arrow to 180 degrees and closing returns it to 0. The scroll listener
     * relies on the same pair of values when it collapses the panel.
     */
    private void toggleExpandableView(View v) {
        if (expandableView.getVisibility() == View.GONE) {
            expandableView.setVisibility(View.VISIBLE);
            arrowIcon.animate().rotation(180).setDuration(250).start();
        } else {
            expandableView.setVisibility(View.GONE);
            arrowIcon.animate().rotation(0).setDuration(250).start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume, but used only for the first load of this view.
        userCode = Preferences.get(context, Constants.EMP_CODE);
        // The report loads once per fragment view. The flag is set even when no employee code is
        // stored, so later resumes of the same view do not retry the request.
        if (!isApiCalled) {
            if (!TextUtils.isEmpty(userCode)) {
                getLeavestourReport(userCode);
            }
            isApiCalled = true;
        }
    }

    /**
     * Posts {"emp_code": employId} to the history endpoint and shows the progress bar until a
     * callback hides it. If there is no activity or no network, it opens the no-connection screen
     * instead and sends no request.
     */
    public void getLeavestourReport(String employId) {
        if (getActivity() != null && CheckConnection.isNetworkAvailable(getActivity())) {
            pb_loading.setVisibility(View.VISIBLE);
            JsonObject reqHashMap = new JsonObject();
            reqHashMap.addProperty("emp_code", employId);
            APIService.getInstance().initToken(getActivity()).getLeaveHistoryMDO(reqHashMap).enqueue(new APICallBack<LeaveHistoryResponse>() {
                @Override
                public void success(LeaveHistoryResponse leaveHistoryResponse, Response<LeaveHistoryResponse> response) {
                    // A non-empty response replaces the master list and shows it unfiltered.
                    // isFiltered is reset so a later empty state shows the generic message.
                    if (leaveHistoryResponse.getData() != null && leaveHistoryResponse.getData().size() > 0) {
                        isFiltered = false;
                        projectsAll.clear();
                        projectsAll.addAll(leaveHistoryResponse.getData());
                        setProjectList(leaveHistoryResponse.getData());
                        txtNoDataFound.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        txtNoDataFound.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        llcount.setVisibility(View.GONE);
                        projectsAll.clear();
                        isFiltered = false;
                    }
                    closeProgressDialog();
                }

                @Override
                public void failure(String message, int status) {
                    // Status 429 skips the toast, but the empty state below is still shown.
                    if (status != 429 && getActivity() != null) {
                        Toast.makeText(getActivity(), message + "  " + status + "", Toast.LENGTH_SHORT).show();
                    }
                    txtNoDataFound.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    llcount.setVisibility(View.GONE);
                    projectsAll.clear();
                    isFiltered = false;
                    closeProgressDialog();
                }

                @Override
                public void onFailure(String error) {
                    closeProgressDialog();
                    txtNoDataFound.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    llcount.setVisibility(View.GONE);
                    projectsAll.clear();
                    isFiltered = false;
                    Intent intent = new Intent(context, NoInternetConnectionActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }

                @Override
                public void closeProgressDialog() {
                    pb_loading.setVisibility(View.GONE);
                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(getActivity());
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
     * Redraws the screen for the given list, which may be the full list or a filtered subset.
     * Every count therefore describes that list, not projectsAll.
     */
    private void setProjectList(List<LeaveHistoryResponse.LeaveData> projectList) {

        try {
            pb_loading.setVisibility(View.VISIBLE);
            if (projectList != null && !projectList.isEmpty()) {
                recyclerView.setVisibility(View.VISIBLE);
                txtNoDataFound.setVisibility(View.GONE);
                llcount.setVisibility(View.VISIBLE);
                // The total counts every row, including rows whose request type is null; the
                // status and type counts below skip those rows.
                textProjectCount.setText(String.valueOf(projectList.size()));
                int pendingCount = 0, approvedCount = 0, rejectedCount = 0;

                Map<String, List<LeaveHistoryResponse.LeaveData>> typeMap = new HashMap<>();
                // Groups rows by type and tallies statuses case-insensitively. A status outside
                // the three known values adds to no chip. Example: rows (Leave Application,
                // Approved), (Leave Application, pending) and (Tour Regularization, Approved) give
                // chips "Approved (2)", "Rejected" and "Pending (1)", and table values 2 and 1.
                for (LeaveHistoryResponse.LeaveData project : projectList) {
                    String type = project.getRequest_type();
                    String status = project.getStatus();
                    if (type != null) {
                        typeMap.computeIfAbsent(type, k -> LeaveReportFragment.<LeaveHistoryResponse.LeaveData>createEmptyList(k)).add(project);
                        if ("Approved".equalsIgnoreCase(status)) {
                            approvedCount++;
                        } else if ("Rejected".equalsIgnoreCase(status)) {
                            rejectedCount++;
                        } else if ("Pending".equalsIgnoreCase(status)) {
                            pendingCount++;
                        }
                        // The labels are set after each typed row, so the last pass leaves the
                        // final totals. If every row has a null type, the labels keep their
                        // previous text.
                        updateChipCount(chipApproved, approvedCount);
                        updateChipCount(chipRejected, rejectedCount);
                        updateChipCount(chipPending, pendingCount);
                    }
                }
                // Clears the table so repeated calls do not stack rows. It is rebuilt as one
                // header and one data row.
                projectTypeData.removeAllViews();
                LayoutInflater inflater = LayoutInflater.from(getActivity());

                View headerRow = inflater.inflate(R.layout.header_leave_tour_report, projectTypeData, false);
                projectTypeData.addView(headerRow);
                int LA = 0;
                int TR = 0;

                // Only the two known type names are read, case-insensitively. Rows of any other
                // type count toward the total but appear in neither table cell.
                for (Map.Entry<String, List<LeaveHistoryResponse.LeaveData>> entry : typeMap.entrySet()) {
                    String type = entry.getKey();
                    int size = entry.getValue().size();

                    if ("Leave Application".equalsIgnoreCase(type)) {
                        LA = size;
                    } else if ("Tour Regularization".equalsIgnoreCase(type)) {
                        TR = size;
                    }
                }
                View dataRow = inflater.inflate(R.layout.row_data_leave_tour_report, projectTypeData, false);
                TextView txtLeaveApplicationCount = dataRow.findViewById(R.id.txtLeaveApplicationCount);
                TextView txtTourRegularizationsCount = dataRow.findViewById(R.id.txtTourRegularizationsCount);

                txtLeaveApplicationCount.setText(String.valueOf(LA));
                txtTourRegularizationsCount.setText(String.valueOf(TR));

                projectTypeData.addView(dataRow);
                // A new adapter is built on every call rather than updating the old one.
                leaveReportAdapter = new LeaveReportAdapter(getActivity(), projectList);
                recyclerView.setAdapter(leaveReportAdapter);
            } else {
                llcount.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                txtNoDataFound.setVisibility(View.VISIBLE);
                txtNoDataFound.setText(isFiltered ? "No projects found for the selected type." : "No Data Found!!");
                Toast.makeText(getActivity(), txtNoDataFound.getText(), Toast.LENGTH_SHORT).show();
            }
            pb_loading.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null chip is skipped.
     */
    private void updateChipCount(Chip chip, int count) {
        if (chip != null) {
            String chipText = getChipText(chip.getId(), count);
            chip.setText(chipText);
        }
    }

    /**
     * Chooses the label by the chip's view id. A zero count gives the bare status name, so after
     * filtering to Approved only, the Pending chip reads "Pending". An unknown id gives an empty
     * string.
     */
    private String getChipText(int chipId, int count) {
        if (chipId == R.id.chipApproved) {
            return count > 0 ? "Approved (" + count + ")" : "Approved";
        } else if (chipId == R.id.chipRejected) {
            return count > 0 ? "Rejected (" + count + ")" : "Rejected";
        } else if (chipId == R.id.chipPending) {
            return count > 0 ? "Pending (" + count + ")" : "Pending";
        }
        return "";
    }

    /**
     * Builds the type filter dialog. The checkboxes are set from the saved Preferences before any
     * listener is attached, so restoring the state fires nothing.
     */
    private void showFilterDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_filter_leave_tour, null);
        builder.setView(dialogView);

        CheckBox checkboxSelectAll = dialogView.findViewById(R.id.checkbox_select_all);
        CheckBox checkboxLeave = dialogView.findViewById(R.id.checkbox_leave);
        CheckBox checkboxTour = dialogView.findViewById(R.id.checkbox_tour);
        Button buttonApplyFilters = dialogView.findViewById(R.id.button_apply_filters);
        Dialog dialog = builder.create();

        checkboxLeave.setChecked(Preferences.getBool(getActivity(), "CHECKBOX_LEAVE"));
        checkboxTour.setChecked(Preferences.getBool(getActivity(), "CHECKBOX_TOUR"));
        checkboxSelectAll.setChecked(checkboxLeave.isChecked() && checkboxTour.isChecked());

        // Checking or unchecking "select all" sets both type boxes to the same state.
        checkboxSelectAll.setOnCheckedChangeListener((buttonView, isChecked) -> {
            checkboxLeave.setChecked(isChecked);
            checkboxTour.setChecked(isChecked);
        });

        // Keeps "select all" in step with the single boxes without firing its own listener meanwhile
        CompoundButton.OnCheckedChangeListener listener = (buttonView, isChecked) -> {
            // The select-all listener is detached first; otherwise setChecked(false) would fire it
            // and uncheck the other box as well. Example: both boxes checked, the user unchecks
            // Tour, select all clears, and Leave stays checked.
            if (!isChecked) {
                checkboxSelectAll.setOnCheckedChangeListener(null);
                checkboxSelectAll.setChecked(false);
                checkboxSelectAll.setOnCheckedChangeListener((button, checked) -> {
                    checkboxLeave.setChecked(checked);
                    checkboxTour.setChecked(checked);
                });
            } else if (checkboxLeave.isChecked() && checkboxTour.isChecked()) {
                checkboxSelectAll.setOnCheckedChangeListener(null);
                checkboxSelectAll.setChecked(true);
                checkboxSelectAll.setOnCheckedChangeListener((button, checked) -> {
                    checkboxLeave.setChecked(checked);
                    checkboxTour.setChecked(checked);
                });
            }
        };
        checkboxLeave.setOnCheckedChangeListener(listener);
        checkboxTour.setOnCheckedChangeListener(listener);

        // The dialog itself is passed in so the handler can dismiss it after applying the filter.
        buttonApplyFilters.setOnClickListener(
                v -> applyFilterSelection(
                        checkboxLeave,
                        checkboxTour,
                        checkboxSelectAll,
                        (AlertDialog) dialog,
                        v));

        dialog.show();
    }

    /**
     * Rebuilds selectedProjectTypes from the boxes and saves both states so the dialog reopens the
     * same way. With neither box checked, the list is empty, which means no type restriction.
     */
    private void applyFilterSelection(CheckBox checkboxLeave, CheckBox checkboxTour, CheckBox checkboxSelectAll, AlertDialog dialog, View view) {

        selectedProjectTypes.clear();
        if (checkboxLeave.isChecked()) {
            selectedProjectTypes.add("Leave Application");
        }
        if (checkboxTour.isChecked()) {
            selectedProjectTypes.add("Tour Regularization");
        }
        Preferences.saveBool(getActivity(), "CHECKBOX_LEAVE", checkboxLeave.isChecked());
        Preferences.saveBool(getActivity(), "CHECKBOX_TOUR", checkboxTour.isChecked());

        // With select all on, the status chips are cleared and greyed, so the result is filtered
        // by type only.
        if(checkboxSelectAll.isChecked()){
            chipApproved.setChecked(false);
            chipRejected.setChecked(false);
            chipPending.setChecked(false);
            chipApproved.setChipBackgroundColorResource(R.color.light_grey);
            chipRejected.setChipBackgroundColorResource(R.color.light_grey);
            chipPending.setChipBackgroundColorResource(R.color.light_grey);
        }
        // Takes the first checked chip in the order Approved, Rejected, Pending. Example: Leave
        // only and the Pending chip checked gives filterProjectsStatus("Pending", ["Leave
        // Application"]).
        String checkedStatus = chipApproved.isChecked() ? "Approved"
                : chipRejected.isChecked() ? "Rejected"
                : chipPending.isChecked() ? "Pending" : "";
        if (checkedStatus.isEmpty()) {
            filterProjects(selectedProjectTypes);
        } else {
            // Set here because filterProjectsStatus leaves isFiltered unchanged, and
            // setProjectList reads it for the empty message.
            isFiltered = !selectedProjectTypes.isEmpty();
            filterProjectsStatus(checkedStatus, selectedProjectTypes);
        }
        dialog.dismiss();
    }

    /**
     * The key is ignored. This exists only as the factory for computeIfAbsent in setProjectList.
     */
    private static List createEmptyList(String key) {
        return new ArrayList<>();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Preferences.saveBool(getActivity(), "CHECKBOX_LEAVE", false);
        Preferences.saveBool(getActivity(), "CHECKBOX_TOUR", false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Preferences.saveBool(getActivity(), "CHECKBOX_LEAVE", false);
        Preferences.saveBool(getActivity(), "CHECKBOX_TOUR", false);
    }
}
