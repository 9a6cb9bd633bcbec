/*
 * Shows an approver's report of leave and tour requests they have approved or rejected, filtered
 * by status, year and month. The status chips and the year and month spinners each build a JSON
 * request from the shared fields status, selectedYear and monthValue, then call
 * getLeavestourL1ApprovedRejectedReport. On success the records are cached in leavesAll and drawn
 * by setApprovedRejectedList, which fills the list, the chip counts and a per-type summary table.
 * The filter dialog narrows the cached records by request type without a new request, and
 * remembers its checkbox states in Preferences until the fragment detaches or is destroyed.
 */
package com.alnolix.connectplus.activities;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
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
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.adapter.LeaveReportL1Adapter;
import com.alnolix.connectplus.model.LeaveHistoryResponse;
import com.alnolix.connectplus.retrofit.APICallBack;
import com.alnolix.connectplus.retrofit.APIService;
import com.alnolix.connectplus.utils.CheckConnection;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.NoInternetConnectionActivity;
import com.alnolix.connectplus.utils.Preferences;
import com.alnolix.connectplus.utils.Utils;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment with no arguments. onCreateView must run initUI before the spinner and listener setup,
 * because every later step reads the views it looks up.
 */
public class LeaveReportL1ApprovedRejectedFragment extends Fragment {

    private ProgressBar pb_loading;
    private RecyclerView recyclerView;
    TextView txtNoDataFound;
    TextView textApplicationCount;
    TextView textTotalCount;
    ChipGroup chipGroup;
    Chip chipApproved;
    Chip chipRejected;
    /**
     * Value sent as "Status" in every request. The chip handlers set it, and the first onResume
     * load sets it to "Approved".
     */
    String status;
    /**
     * Text of the chosen year, or "Select Year" for the placeholder. It is only sent when the year
     * spinner is off position 0.
     */
    String selectedYear;
    /**
     * Month number from 1 to 12 taken from monthMap, or 0 when the month placeholder is chosen. It
     * is sent as "month" only when the month spinner is off position 0.
     */
    int monthValue;
    LinearLayoutManager layoutManager;
    LeaveReportL1Adapter LeaveL1Adapter;
    TableLayout leaveTypeData;
    LinearLayout expandableView,llcount;
    ImageView arrowIcon;
    MaterialCardView card_view_count;
    LinearLayout ll_topImage_back;
    ImageView img_backbtn;
    RelativeLayout relallData;
    TextView lblSelection;
    private Context context;
    private String userCode = "";
    /**
     * True only while a non-empty type filter from the dialog is applied. Each new server result
     * sets it back to false, and setApprovedRejectedList uses it to pick its empty-list message.
     */
    boolean isFiltered;
    RelativeLayout relFilter;
    /**
     * Last successful server result. filterLeaves reads it so that type filtering needs no new
     * request. Every failure or empty result clears it.
     */
    private ArrayList<LeaveHistoryResponse.LeaveData> leavesAll = new ArrayList<>();
    private Spinner spinnerYear;
    /**
     * Year choices shown in spinnerYear. Index 0 is always the placeholder, so positions 1 and up
     * are parseable years.
     */
    private List<String> years;
    // Declare the months spinner
    private Spinner spinnerMonth;
    /**
     * Backs spinnerMonth. updateMonthSpinner refills it in place each time the year changes.
     */
    private ArrayAdapter<String> monthAdapter;
    /**
     * Set on the first onResume after the view is created, so a later resume of the same view
     * does not reload and keeps the current list and selections.
     */
    private boolean isApiCalled = false;  // Flag to check if API is already called

    /**
     * Placeholder at index 0, then the month names in calendar order. Index i therefore holds
     * month i, for example index 1 holds the first month.
     */
    private List<String> monthNames;

    /**
     * Maps each locale month name to its number from 1 to 12. The month listener uses it to turn
     * the spinner text back into a number.
     */
    private HashMap<String, Integer> monthMap;
    private ActivityResultLauncher imagePickerLauncher;

    public LeaveReportL1ApprovedRejectedFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context is captured here and used later by the month adapter and by onFailure to start
        // an activity. Resetting isApiCalled makes a newly created view load once more on its next
        // onResume.
        View view = inflater.inflate(R.layout.fragment_leave_report_l1_approve_rejected, container, false);
        context = getActivity();
        isApiCalled = false;
        initUI(view);
        // The mapping must exist before any year selection reaches updateMonthSpinner, which reads
        // monthNames.
        initializeYearSpinner();
        initializeMonthMapping();
        initializeMonthSpinner();

        // The filter dialog works on the records already loaded and sends no request.
        relFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showFilterDialog();
            }
        });
        spinnerYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // years and the adapter share the same list, so position maps directly to a year
                // string.
                String selectedYearValue = years.get(position);
                if ("Select Year".equals(selectedYearValue)) {
                    selectedYear = "Select Year";
                    // With no year chosen, the month spinner keeps only its placeholder and no
                    // request is sent.
                    updateMonthSpinner(null); // To represent no valid year selected
                } else {
                    selectedYear = selectedYearValue;
                    // This parse is safe because every non-placeholder entry was built with
                    // String.valueOf on a year.
                    int year = Integer.parseInt(selectedYearValue);
                    updateMonthSpinner(year);
                    // Reload the report for the selected year
                    JsonObject params = new JsonObject();
                    params.addProperty("emp_code", userCode);
                    params.addProperty("Status", status);
                    params.addProperty("year", selectedYearValue);
                    // updateMonthSpinner has just set the month spinner back to position 0, so
                    // this check runs against that reset position.
                    if (spinnerMonth.getSelectedItemPosition() != 0) {
                        params.addProperty("month", monthValue);
                    }
                    getLeavestourL1ApprovedRejectedReport(params);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        spinnerMonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The adapter holds display names, so the name is turned back into a number
                // through monthMap.
                String selectedMonthName = (String) parent.getItemAtPosition(position);

                // Check if "Select Month" is selected
                if ("Select Month".equals(selectedMonthName)) {
                    // Choosing the placeholder only clears the number. It sends no request, so the
                    // list keeps the last result until another selection changes.
                    monthValue = 0;
                } else {
                    // The lookup cannot miss for a real entry, because updateMonthSpinner fills
                    // the spinner only from monthNames, and each of those names is a key here.
                    monthValue = monthMap.get(selectedMonthName);

                    // Call the API only if a valid month is selected
                    JsonObject params = new JsonObject();
                    params.addProperty("emp_code", userCode);
                    params.addProperty("Status", status);
                    // The year is sent only when a real year is selected. A month can therefore be
                    // requested without a year only if the spinner still shows an earlier list.
                    if (spinnerYear.getSelectedItemPosition() != 0) {
                        params.addProperty("year", selectedYear);
                    }
                    params.addProperty("month", monthValue);
                    getLeavestourL1ApprovedRejectedReport(params);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // Approved starts selected, with its colour set, which matches the "Approved" status the
        // first onResume load sends.
        chipApproved.setChecked(true);
        chipApproved.setChipBackgroundColorResource(R.color.approved_green);
        chipRejected.setChipBackgroundColorResource(R.color.light_grey);
        // Reloads only when the click leaves this chip checked. Each chip repaints both chips, so
        // exactly one shows its status colour.
        chipApproved.setOnClickListener(v -> {
            if (chipApproved.isChecked()) {

                chipApproved.setChipBackgroundColorResource(R.color.approved_green);
                chipRejected.setChipBackgroundColorResource(R.color.light_grey);
                status = "Approved";

                JsonObject params = new JsonObject();
                params.addProperty("emp_code", userCode);
                params.addProperty("Status", status);
                if(spinnerYear.getSelectedItemPosition()!=0){
                    params.addProperty("year", selectedYear);
                }
                if(spinnerMonth.getSelectedItemPosition()!=0){
                    params.addProperty("month", monthValue);
                }
                // The current year and month selections are kept, so switching status does not
                // reset the date filter.
                getLeavestourL1ApprovedRejectedReport(params);
            }
        });

        // Mirrors the Approved handler with the rejected colour and "Rejected" status.
        chipRejected.setOnClickListener(v -> {
            if (chipRejected.isChecked()) {
                chipApproved.setChipBackgroundColorResource(R.color.light_grey);
                chipRejected.setChipBackgroundColorResource(R.color.rejected_status);
                status = "Rejected";
                JsonObject params = new JsonObject();
                params.addProperty("emp_code", userCode);
                params.addProperty("Status", status);

                if(spinnerYear.getSelectedItemPosition()!=0){
                    params.addProperty("year", selectedYear);
                }
                if(spinnerMonth.getSelectedItemPosition()!=0){
                    params.addProperty("month", monthValue);
                }

                getLeavestourL1ApprovedRejectedReport(params);
            }
        });
        // Scrolling the list downward collapses an open summary panel, using the same arrow
        // rotation as the card toggle.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Check if the user is scrolling down
                if (dy > 0 && expandableView.getVisibility() == View.VISIBLE) {
                    // Collapse the view and rotate the arrow back to 0 degrees
                    expandableView.setVisibility(View.GONE);
                    arrowIcon.animate().rotation(0).setDuration(250).start();
                }
            }
        });

        // Toggles the summary table under the count card. The arrow points up at 180 degrees when
        // open and back at 0 when closed.
        card_view_count.setOnClickListener(v -> {

            if (expandableView.getVisibility() == View.GONE) {
                // Expand the view and rotate the arrow icon
                expandableView.setVisibility(View.VISIBLE);
                arrowIcon.animate().rotation(180).setDuration(250).start();  // Rotate up (180 degrees)

            } else {
                // Collapse the view and rotate the arrow back to 0 degrees
                expandableView.setVisibility(View.GONE);
                arrowIcon.animate().rotation(0).setDuration(250).start();    // Rotate down (0 degrees)
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Offers only the current and the previous calendar year. For a current year N the list is
     * placeholder, N, N-1.
     */
    private void initializeYearSpinner() {
        // Get the current year
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        int previousYear = currentYear - 1;

        // Populate the years ArrayList
        years = new ArrayList<>();
        years.add("Select Year"); // Add placeholder
        years.add(String.valueOf(currentYear));
        years.add(String.valueOf(previousYear));

        // Set up the ArrayAdapter for the Spinner
        ArrayAdapter<String> yearAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, years);
        yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerYear.setAdapter(yearAdapter);

        // Set the default selection to the placeholder
        spinnerYear.setSelection(0); // 0 corresponds to "Select Year"
    }
    /**
     * Uses the device locale's month names, so what the spinner shows and the keys in monthMap
     * always match.
     */
    private void initializeMonthMapping() {
        monthNames = new ArrayList<>();
        monthMap = new HashMap<>(); // Initialize monthMap

        // Add "Select Month" as the first option
        monthNames.add("Select Month");

        // Get an instance of DateFormatSymbols for the current locale
        DateFormatSymbols dateFormatSymbols = new DateFormatSymbols();
        String[] months = dateFormatSymbols.getMonths(); // Get month names

        // getMonths can return a thirteenth entry, which is left out here. The empty-name check
        // also skips any blank entry among the first twelve.
        for (int i = 0; i < 12; i++) {
            if (!months[i].isEmpty()) { // Avoid adding empty month names
                monthNames.add(months[i]);
                monthMap.put(months[i], i + 1); // Store number, starting from 1
            }
        }
    }

    /**
     * Starts with no entries. The spinner gets its items only when the year listener calls
     * updateMonthSpinner.
     */
    private void initializeMonthSpinner() {
        // Initialize adapter with an empty list
        monthAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, new ArrayList<>());
        monthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerMonth.setAdapter(monthAdapter);

        // Set the default selection to "Select Month"
        spinnerMonth.setSelection(0);
    }

    /**
     * Rebuilds the month choices for a year. A null year gives only the placeholder. The current
     * year gives months up to today's month. Any other year gives all twelve.
     */
    private void updateMonthSpinner(Integer selectedYear) {
        ArrayList<String> updatedMonths = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding one gives 1 to 12, which lines up with
        // monthNames indexes after the placeholder.
        int currentMonth = calendar.get(Calendar.MONTH) + 1; // Calendar months are 0-indexed

        updatedMonths.add("Select Month"); // Add placeholder

        if (selectedYear != null) {
            if (selectedYear == currentYear) {
                // For the current year, load only months up to the current month
                for (int i = 0; i < currentMonth; i++) {
                    // For example, if the current month is the third one, i runs 0 to 2 and adds
                    // monthNames entries 1 to 3.
                    updatedMonths.add(monthNames.get(i + 1)); // Skip the placeholder
                }
            } else {
                // For other years, load all 12 months
                updatedMonths.addAll(monthNames.subList(1, monthNames.size())); // Skip "Select Month"
            }
        }

        // Reset the spinner adapter properly
        monthAdapter.clear();
        // The adapter is refilled in place rather than replaced, so the spinner keeps the same
        // adapter and listener.
        monthAdapter.addAll(updatedMonths);
        monthAdapter.notifyDataSetChanged(); // Notify adapter about data changes

        // Force the spinner to reset its displayed value
        spinnerMonth.setSelection(0);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-read on every resume, but only used below during the first resume of this view.
        userCode = Preferences.get(context, Constants.EMP_CODE);


        // isApiCalled is set even when userCode is empty. In that case nothing loads until the
        // view is created again.
        if (!isApiCalled) {
            if (!TextUtils.isEmpty(userCode)) {

                status = "Approved";  // Default status
                JsonObject params = new JsonObject();
                params.addProperty("emp_code", userCode);
                params.addProperty("Status", status);

                // On the first load the spinners usually still sit on their placeholders, so the
                // request normally carries only emp_code and Status.
                if(spinnerYear.getSelectedItemPosition()!=0){
                    params.addProperty("year", selectedYear);
                }
                if(spinnerMonth.getSelectedItemPosition()!=0){
                    params.addProperty("month", monthValue);
                }
                getLeavestourL1ApprovedRejectedReport(params);

            }

            // Mark API as called to prevent duplicate calls
            isApiCalled = true;
        }
    }

    /**
     * Posts params to the approved/rejected endpoint and updates the views from the reply. Without
     * a network it opens NoInternetConnectionActivity instead. The progress bar shown here is
     * hidden by closeProgressDialog on every path except session timeout.
     */
    public void getLeavestourL1ApprovedRejectedReport(JsonObject params) {
        if (getActivity() != null && CheckConnection.isNetworkAvailable(getActivity())) {
            pb_loading.setVisibility(View.VISIBLE);
            APIService.getInstance()
                    .initToken(getActivity())
                    .getApprovedRejectedL1(params)
                    .enqueue(new APICallBack<LeaveHistoryResponse>() {
                        @Override
                        public void closeProgressDialog() {
                            pb_loading.setVisibility(View.GONE);
                        }

                        @Override
                        public void failure(String message, int status) {
                            // A 429 status gets no toast, but the list is still cleared as for any
                            // other failure.
                            if (status != 429 && getActivity() != null) {
                                Toast.makeText(getActivity(), message + "  " + status, Toast.LENGTH_SHORT).show();
                            }
                            txtNoDataFound.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            llcount.setVisibility(View.GONE);
                            // Clearing the cache means a later filter from the dialog finds
                            // nothing to show until a load succeeds.
                            leavesAll.clear();
                            isFiltered = false;
                            closeProgressDialog();
                        }

                        @Override
                        public void sessionTimeout() {
                            closeProgressDialog();
                            Utils.showAlertDialogUnAuth(getActivity());
                        }

                        @Override
                        public void onFailure(String message) {
                            // Clears the list state the same way as failure, then leaves for the
                            // no-internet screen.
                            closeProgressDialog();
                            txtNoDataFound.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            llcount.setVisibility(View.GONE);
                            leavesAll.clear();
                            isFiltered = false;
                            Intent intent = new Intent(context, NoInternetConnectionActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                        }

                        @Override
                        public void success(LeaveHistoryResponse leaveHistoryResponse, Response<LeaveHistoryResponse> apiResponse) {
                            // The full result is cached before drawing, so the dialog can filter
                            // it later. A new result also drops any type filter applied earlier.
                            if (leaveHistoryResponse.getData() != null && leaveHistoryResponse.getData().size() > 0) {
                                isFiltered = false;
                                leavesAll.clear();
                                leavesAll.addAll(leaveHistoryResponse.getData());
                                setApprovedRejectedList(leaveHistoryResponse.getData());
                                txtNoDataFound.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                            } else {
                                txtNoDataFound.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                llcount.setVisibility(View.GONE);
                                leavesAll.clear();
                                isFiltered = false;
                                // With no data, both chips go back to their plain labels without
                                // counts.
                                updateChipCount(chipApproved, 0);
                                updateChipCount(chipRejected, 0);
                            }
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
     * Draws one list of records, either from the server or from filterLeaves. It sets the total,
     * the per-status chip counts, the type summary table and a new adapter. An empty list shows a
     * no-data message chosen by isFiltered. Any exception is only printed, which leaves the views
     * as they were when it was thrown.
     */
    private void setApprovedRejectedList(List<LeaveHistoryResponse.LeaveData> dataList) {
        try
        {
            pb_loading.setVisibility(View.VISIBLE);
            if (dataList != null && !dataList.isEmpty()) {
                recyclerView.setVisibility(View.VISIBLE);
                txtNoDataFound.setVisibility(View.GONE);
                llcount.setVisibility(View.VISIBLE);
                // The total counts every record, including request types that the summary table
                // leaves out.
                textApplicationCount.setText(String.valueOf(dataList.size()));
                int statusApprovedCount = 0;
                int statusRejectedCount = 0;
                for (LeaveHistoryResponse.LeaveData data1 : dataList) {
                    // Status is compared ignoring case. For example, 3 "Approved" and 2 "rejected"
                    // records label the chips "Approved (3)" and "Rejected (2)".
                    if ("Approved".equalsIgnoreCase(data1.getStatus())) {
                        statusApprovedCount++;
                    } else if ("Rejected".equalsIgnoreCase(data1.getStatus())) {
                        statusRejectedCount++;
                    }
                }

                updateChipCount(chipApproved, statusApprovedCount);
                updateChipCount(chipRejected, statusRejectedCount);

                // Groups records by request type. Records with a null type are skipped here but
                // still counted in the total.
                HashMap<String, List<LeaveHistoryResponse.LeaveData>> typeMap = new HashMap<>();

                for (LeaveHistoryResponse.LeaveData data : dataList) {
                    String type = data.getRequest_type();
                    if (type != null) {
                        typeMap.computeIfAbsent(type, key -> new ArrayList<>()).add(data);
                    }
                }

                // The table is rebuilt from scratch each time, so repeated loads never stack rows.
                leaveTypeData.removeAllViews();
                // Inflate header
                View header = LayoutInflater.from(getActivity()).inflate(R.layout.header_leave_tour_report, leaveTypeData, false);
                leaveTypeData.addView(header);
                int leaveApplicationCount = 0;
                int tourRegularizationCount = 0;

                for (Map.Entry<String, List<LeaveHistoryResponse.LeaveData>> entry : typeMap.entrySet()) {
                    String requestType = entry.getKey();
                    int count = entry.getValue().size();

                    // Only these two types, matched ignoring case, reach the table. For example, 4
                    // leave, 1 tour and 1 other record show 4 and 1 under a total of 6.
                    if ("Leave Application".equalsIgnoreCase(requestType)) {
                        leaveApplicationCount = count;
                    } else if ("Tour Regularization".equalsIgnoreCase(requestType)) {
                        tourRegularizationCount = count;
                    }
                }
                // Inflate row
                View row = LayoutInflater.from(getActivity()).inflate(R.layout.row_data_leave_tour_report, leaveTypeData, false);

                // Populate row data
                TextView txtLeaveCount = row.findViewById(R.id.txtLeaveApplicationCount);
                TextView txtTourCount = row.findViewById(R.id.txtTourRegularizationsCount);

                txtLeaveCount.setText(String.valueOf(leaveApplicationCount));
                txtTourCount.setText(String.valueOf(tourRegularizationCount));


                // Add row to table layout
                leaveTypeData.addView(row);

                // A new adapter is built on each call rather than updating the old one.
                LeaveL1Adapter = new LeaveReportL1Adapter(getActivity(), dataList);
                recyclerView.setAdapter(LeaveL1Adapter);

            } else {

                updateChipCount(chipApproved, 0);
                updateChipCount(chipRejected, 0);
                llcount.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                txtNoDataFound.setVisibility(View.VISIBLE);
                // Only filterLeaves can bring an empty list here, so the filtered message appears
                // when the chosen types match nothing.
                txtNoDataFound.setText(isFiltered ? "No Records found for the selected type." : "No Data Found!!");
                Toast.makeText(getActivity(), txtNoDataFound.getText(), Toast.LENGTH_SHORT).show();
            }
            pb_loading.setVisibility(View.GONE);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Builds a chip label from the chip id. A count of 0 gives the bare label, and an id other
     * than the two chips gives an empty string.
     */
    private String getChipText(int chipId, int count) {
        if (chipId == R.id.chipApproved) {
            return count > 0 ? "Approved (" + count + ")" : "Approved";
        } else if (chipId == R.id.chipRejected) {
            return count > 0 ? "Rejected (" + count + ")" : "Rejected";
        }
        return "";
    }

    private void updateChipCount(Chip chip, int count) {
        if (chip != null) {
            chip.setText(getChipText(chip.getId(), count));
        }
    }

    /**
     * Filters the cached server result by request type, using exact, case-sensitive matching
     * through contains. An empty selection keeps every record and marks the list unfiltered. For
     * example, ["Leave Application"] keeps only records of that type.
     */
    private void filterLeaves(ArrayList<String> selectedTypes) {
        isFiltered = !selectedTypes.isEmpty();
        ArrayList<LeaveHistoryResponse.LeaveData> filteredList = new ArrayList<>();

        for (LeaveHistoryResponse.LeaveData data : leavesAll) {
            if (selectedTypes.isEmpty() || selectedTypes.contains(data.getRequest_type())) {
                filteredList.add(data);
            }
        }

        setApprovedRejectedList(filteredList);
    }

    /**
     * Builds the request-type filter dialog each time it opens. The checkboxes are restored from
     * Preferences before their listeners are attached, so restoring them triggers no cascade.
     */
    private void showFilterDialog() {
        // Create the AlertDialog.Builder instance
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());

        // Inflate the dialog layout
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_filter_leave_tour, null);

        // Set the custom view in the dialog
        dialogBuilder.setView(dialogView);

        // Access dialog components from the inflated view
        CheckBox checkboxSelectAll = dialogView.findViewById(R.id.checkbox_select_all);
        CheckBox checkboxLeave = dialogView.findViewById(R.id.checkbox_leave);
        CheckBox checkboxTour = dialogView.findViewById(R.id.checkbox_tour);

        // Build the dialog
        Dialog dialog = dialogBuilder.create();


        // Initialize the checkboxes based on the saved preferences
        checkboxLeave.setChecked(Preferences.getBool(getActivity(), "CHECKBOX_LEAVE"));
        checkboxTour.setChecked(Preferences.getBool(getActivity(), "CHECKBOX_TOUR"));

        // Set initial state of the "Select All" checkbox
        checkboxSelectAll.setChecked(checkboxLeave.isChecked() && checkboxTour.isChecked());

        // Set up the "Select All" checkbox listener
        checkboxSelectAll.setOnCheckedChangeListener((buttonView, isChecked) -> {
            checkboxLeave.setChecked(isChecked);
            checkboxTour.setChecked(isChecked);
        });

        // Update the "Select All" checkbox when other checkboxes are checked/unchecked
        CompoundButton.OnCheckedChangeListener syncCheckboxListener = (buttonView, isChecked) -> {
            // If one box is unchecked, uncheck 'Select All' without touching the other boxes
            if (!isChecked) {
                // The Select All listener is removed before changing it from code. Otherwise,
                // unchecking it here would also uncheck the other type box. For example, with both
                // boxes checked, unchecking Tour leaves Leave checked and clears only Select All.
                checkboxSelectAll.setOnCheckedChangeListener(null);
                checkboxSelectAll.setChecked(false);
                checkboxSelectAll.setOnCheckedChangeListener((selectAllView, selectAllChecked) -> {
                    checkboxLeave.setChecked(selectAllChecked);
                    checkboxTour.setChecked(selectAllChecked);
                });
            } else if (checkboxLeave.isChecked() && checkboxTour.isChecked()) {
                // Check 'Select All' only if all other checkboxes are checked
                checkboxSelectAll.setOnCheckedChangeListener(null);
                // Both boxes are already checked here, so turning on Select All with its listener
                // removed only changes its own state.
                checkboxSelectAll.setChecked(true);
                checkboxSelectAll.setOnCheckedChangeListener((selectAllView, selectAllChecked) -> {
                    checkboxLeave.setChecked(selectAllChecked);
                    checkboxTour.setChecked(selectAllChecked);
                });
            }
        };
        checkboxLeave.setOnCheckedChangeListener(syncCheckboxListener);
        checkboxTour.setOnCheckedChangeListener(syncCheckboxListener);

        // Set up the "Apply Filters" button listener
        Button buttonApplyFilters = dialogView.findViewById(R.id.button_apply_filters);

        // Saves the box states so the next dialog opens the same way, then filters the cached
        // list. Leaving both boxes unchecked shows every record.
        buttonApplyFilters.setOnClickListener(v -> {
            ArrayList<String> selectedTypes = new ArrayList<>();

            if (checkboxLeave.isChecked()) selectedTypes.add("Leave Application");
            if (checkboxTour.isChecked()) selectedTypes.add("Tour Regularization");

            // Save checkbox states
            Preferences.saveBool(getActivity(), "CHECKBOX_LEAVE", checkboxLeave.isChecked());
            Preferences.saveBool(getActivity(), "CHECKBOX_TOUR", checkboxTour.isChecked());

            // Filter leaves based on selected types
            filterLeaves(selectedTypes);
            // Dismiss the dialog after applying filters
            dialog.dismiss();
        });

        // Show the dialog
        dialog.show();
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the saved states here and in onDestroy means a later session's dialog opens
        // with no boxes checked.
        Preferences.saveBool(getActivity(), "CHECKBOX_LEAVE", false);
        Preferences.saveBool(getActivity(), "CHECKBOX_TOUR", false);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Preferences.saveBool(getActivity(), "CHECKBOX_LEAVE", false);
        Preferences.saveBool(getActivity(), "CHECKBOX_TOUR", false);

    }

    /**
     * Looks up every view the fragment uses and gives the list a vertical linear layout. It must
     * run before any listener or spinner setup in onCreateView.
     */
    public void initUI(View view) {
        img_backbtn = view.findViewById(R.id.img_backbtn);
        lblSelection = view.findViewById(R.id.lblSelection);
        llcount = view.findViewById(R.id.llcount);
        textApplicationCount = view.findViewById(R.id.textApplicationCount);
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
        layoutManager = new LinearLayoutManager(requireContext());
        recyclerView.setLayoutManager(layoutManager);
        leaveTypeData = view.findViewById(R.id.leave_type_table);
        relFilter=view.findViewById(R.id.relFilter);
        spinnerYear = view.findViewById(R.id.spinnerYear);
        spinnerMonth=view.findViewById(R.id.spinnerMonth);
    }
}
