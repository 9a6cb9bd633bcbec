/*
 * Lists a user's absent days for a chosen date range and lets them submit travel details for one
 * day. Tapping the date field opens a range picker. The picked range is stored as two
 * request-format strings and sent, with the employee code from Preferences, to
 * getAbsentTravelList. The returned entries fill travelList, which backs a TravelAbsentAdapter
 * built with this fragment. showPopupDialog opens a form for one entry, and its submit passes
 * through field checks, a yes/no confirmation, uploadabsentdata and setResubmitData; on success
 * that closes the form and shows an OK dialog that presses back. Pull-to-refresh reruns the query
 * with the last stored range, and pb_loading is the single progress indicator shared by both
 * network calls.
 */
package com.alnolix.connectplus.fragment;
import androidx.core.util.Pair;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import retrofit2.Response;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.an.ansearchablespinner.SearchableSpinner;
import com.google.android.material.textfield.TextInputEditText;
import com.alnolix.connectplus.AlertDialogBuilder;
import com.alnolix.connectplus.MessageFormatter;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.StringUtils;
import com.alnolix.connectplus.adapter.TravelAbsentAdapter;
import com.alnolix.connectplus.databaseutils.DBCreation;
import com.alnolix.connectplus.model.AttendanceEntry;
import com.alnolix.connectplus.model.AttendanceResponse;
import com.alnolix.connectplus.retrofit.APICallBack;
import com.alnolix.connectplus.retrofit.APIService;
import com.alnolix.connectplus.utils.CheckConnection;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.NoInternetConnectionActivity;
import com.alnolix.connectplus.utils.Preferences;
import com.alnolix.connectplus.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;
import java.util.List;
import java.util.Locale;

public class AbsentTravelDataFragment extends Fragment {


    /**
     * Replaced by a new instance on each non-empty load, always built over travelList with this
     * fragment passed in.
     */
    private TravelAbsentAdapter adapter;

    /**
     * Refilled in place on each non-empty response, so every adapter receives the same list
     * instance; an empty response leaves the previous contents in it.
     */
    private ArrayList<AttendanceEntry> travelList = new ArrayList<AttendanceEntry>();
    Context context;
    /**
     * Supplies the travel modes for the popup spinner; it is created in onCreateView.
     */
    private DBCreation mDatabase;

    /**
     * Request-format bounds of the last picked range. They stay null until the first pick, so a
     * refresh before that stops with a toast.
     */
    String startDateString, endDateString;
    private TextInputEditText edtTravelDates;
    private RecyclerView recyclerView;
    private TextView txtNoDataFound;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ProgressBar pb_loading;
    /**
     * Gives a four-digit year, month and day separated by dashes. This is the FromDate/ToDate
     * request format and also the input to Utils.parseDateToddMMyyyy. It formats in UTC, matching
     * the picker's UTC-midnight values.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    public AbsentTravelDataFragment() {

    }


    /**
     * Gives the field one of three backgrounds: the focus border while focused, a filled border
     * after focus leaves if it holds text, or the empty border otherwise. Whitespace-only text
     * counts as empty because of the trim.
     */
    private View.OnFocusChangeListener createEditTextFocusChangeListener(EditText editText) {
        return new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    editText.setBackgroundResource(R.drawable.edit_text_border_focus);
                } else {
                    if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
                        editText.setBackgroundResource(R.drawable.edit_text_border_remark);
                    } else {
                        editText.setBackgroundResource(R.drawable.cell_border_edit_remark);
                    }
                }
            }
        };
    }
    /**
     * Pull-to-refresh handler that repeats the query with the last picked range. The swipe
     * indicator is cleared as soon as the call is queued, so only pb_loading shows the wait for
     * the response.
     */
    private void refreshAbsentList() {
        if (TextUtils.isEmpty(startDateString) || TextUtils.isEmpty(endDateString)) {
            Toast.makeText(context, "Please select date range", Toast.LENGTH_SHORT).show();
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        // Proceed with the list refresh
        JsonObject gq = new JsonObject();
        gq.addProperty("FromDate",startDateString);
        gq.addProperty("ToDate",endDateString);

        // The employee code is read from Preferences on every call rather than kept in a field.
        getAbsentTravelList(Preferences.get(context, Constants.EMP_CODE), gq);


        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Receives the picker's pair of UTC-midnight millisecond values, stores them as request
     * strings, writes the display range into the date field and loads the list straight away.
     */
    private void handleDateRangeSelected(Pair range) {
        // The raw Pair is cast to Long because the range picker's selection holds millisecond
        // timestamps.
        Long startDate = (Long) range.first;
        Long endDate = (Long) range.second;

        // Convert to Date objects
        Date start = new Date(startDate);
        Date end = new Date(endDate);

        // Format for the API request and for display; the picked millis are UTC midnights
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        startDateString = sdf.format(start).toString();
        endDateString = sdf.format(end).toString();

        String displayStartDate = Utils.parseDateToddMMyyyy(startDateString);
        String displayEndDate = Utils.parseDateToddMMyyyy(endDateString);
        // The field shows both converted dates joined by a single bar with no spaces around it.
        String displayDateRange = displayStartDate + "|" + displayEndDate;

        // Set the formatted date range to EditText

        edtTravelDates.setText(displayDateRange);

        if (TextUtils.isEmpty(startDateString) || TextUtils.isEmpty(endDateString)) {
            Toast.makeText(context, "Please select date range", Toast.LENGTH_SHORT).show();
            return;
        }

        // Proceed with the list refresh
        JsonObject gq = new JsonObject();
        gq.addProperty("FromDate",startDateString);
        gq.addProperty("ToDate",endDateString);

        getAbsentTravelList(Preferences.get(context, Constants.EMP_CODE), gq);


        // Clears any swipe indicator; the list call above is asynchronous, so this does not wait
        // for its reply.
        swipeRefreshLayout.setRefreshing(false);
    }



    /**
     * Opens a Material range picker preset to span from the first day of the current month to
     * today, both given as UTC milliseconds. Confirming passes the selection to
     * handleDateRangeSelected. Cancelling does nothing, so the previous range and list stay as
     * they were.
     */
    private void showDateRangePicker(View view) {
        MaterialDatePicker.Builder builder = MaterialDatePicker.Builder.dateRangePicker();
        builder.setSelection(new Pair(MaterialDatePicker.thisMonthInUtcMilliseconds(), MaterialDatePicker.todayInUtcMilliseconds()));
        builder.setTitleText("Select Range dates");

        MaterialDatePicker dialog = builder.build();

        dialog.show(getActivity().getSupportFragmentManager(), dialog.toString());
        dialog.addOnPositiveButtonClickListener(selection -> handleDateRangeSelected((Pair) selection));
        dialog.addOnNegativeButtonClickListener(v -> {
        });
    }


    /**
     * Runs when OK is tapped in showAlertDialogOk. It first allows back-dismissal on the builder
     * and then presses back on the host activity, which leaves this screen.
     */
    private void dismissAlertAndGoBack(AlertDialogBuilder alertBuilder) {
        alertBuilder.closeOnBackTap = true;
        requireActivity().onBackPressed();
    }

    /**
     * Entry from the confirmation into the upload. Any exception thrown while starting it is only
     * printed, so the popup stays open with no message to the user.
     */
    private void submitAbsentData(JsonObject gq, AlertDialog dialog) {
        try {

            uploadabsentdata(gq, dialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Checks the popup input and builds the upload body. Position 0 is the placeholder entry, so
     * with no travel modes downloaded every attempt stops at the mode check. An empty km field
     * gets an inline error and takes focus. The body carries emp_code and travelDate from the
     * entry plus the chosen mode and km text, and it is sent only after the yes/no confirmation in
     * showAlertYesNo.
     */
    private void submitPopupForm(TextInputEditText etActualKM, SearchableSpinner spnTravelMode, AttendanceEntry attendance, AlertDialog dialog, View view) {
        // Validate and prepare data for submission

        String totalKm = MessageFormatter.getText(etActualKM);
        String travelMode =  spnTravelMode.getSelectedItem().toString();

        if (spnTravelMode.getSelectedItemPosition() == 0) {
            Toast.makeText(context, "Please select a travel mode", Toast.LENGTH_SHORT).show();
            return;
        }

// Check if Total Km is empty
        if (TextUtils.isEmpty(totalKm)) {
            etActualKM.setError("Total Km is required");
            etActualKM.requestFocus();
            return;
        }

        // Prepare data for submission
        JsonObject gq = new JsonObject();

        try {
            gq.addProperty("emp_code", attendance.getEmpId());
            gq.addProperty("travelDate", attendance.getDate());
            gq.addProperty("travel_mode", travelMode);
            // total_km is sent as the text read from the field, not as a number.
            gq.addProperty("total_km", totalKm);
        } catch (JsonSyntaxException e2) {
            e2.printStackTrace();
        }

        showAlertYesNo(gq, dialog);
        Log.d("TravelResubmit", "JSON Data: " + gq.toString());

    }


    /**
     * Reads the upload reply as a JSON object with a boolean success and a string message. On
     * success it closes the popup passed down from showPopupDialog and shows the OK dialog. On
     * failure the popup stays open and the server message is toasted. A reply that is not such an
     * object, or that lacks either key, throws inside the try and ends in the generic toast.
     */
    private void setResubmitData(String data, AlertDialog dialog) {
        if (data != null) {
            try {

                // Hidden before parsing so the progress bar stops whichever branch follows.
                pb_loading.setVisibility(View.GONE);

                JsonObject jObj = JsonParser.parseString(data).getAsJsonObject();

                boolean isSuccess = jObj.get("success").getAsBoolean();
                String message = jObj.get("message").getAsString();
                if (isSuccess) {
                    dialog.dismiss();
                    showAlertDialogOk("Information !!", "Data Uploaded Successfully ", context);
                } else {
                    Toast.makeText(context, "Error: " + message, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                Toast.makeText(context, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows either the list or the no-data state. The adapter is built on the travelList field,
     * which is the same list its caller passes, and each load swaps in a new adapter.
     */
    private void setTravelList(ArrayList<AttendanceEntry> list) {
        try {
            if (list != null && list.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);

                pb_loading.setVisibility(View.GONE);

                txtNoDataFound.setVisibility(View.GONE);
                adapter = new TravelAbsentAdapter(travelList,AbsentTravelDataFragment.this);
                recyclerView.setAdapter(adapter);
            } else {

                recyclerView.setVisibility(View.GONE);
                txtNoDataFound.setVisibility(View.VISIBLE);
                pb_loading.setVisibility(View.GONE);
                Toast.makeText(context, "No Data Found!!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads absent entries for the employee and the range in parms. Without a network it opens
     * NoInternetConnectionActivity and makes no call. Otherwise the request is queued, and each
     * callback ends by hiding pb_loading through closeProgressDialog.
     */
    public void getAbsentTravelList(String empCode,JsonObject parms) {
        if (!CheckConnection.isNetworkAvailable(context)) {
            Intent intent = new Intent(context, NoInternetConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

        } else {
            pb_loading.setVisibility(View.VISIBLE);

            APIService.getInstance()
                    .initToken(context)
                    .getAbsentTravelList(empCode,parms)
                    .enqueue(new APICallBack<AttendanceResponse>() {

                        @Override
                        public void onFailure(String message) {
                            Intent intent = new Intent(context, NoInternetConnectionActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                            closeProgressDialog();

                        }

                        @Override
                        public void success(AttendanceResponse attendanceResponse, Response<AttendanceResponse> response) {
                            if (attendanceResponse.getAttendanceEntries() != null && attendanceResponse.getAttendanceEntries().size() > 0) {
                                // The list is cleared and refilled in place so the instance handed
                                // to the adapter stays the same.
                                travelList.clear();
                                travelList.addAll(attendanceResponse.getAttendanceEntries());
                                setTravelList(travelList);
                                txtNoDataFound.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);

                            } else {
                                // travelList is not cleared on an empty reply, but the list view
                                // is hidden, so old rows are not shown.
                                txtNoDataFound.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                String message = "No data Found";
                                // The dialog appears only while the fragment is attached and its
                                // activity is alive, because the reply can arrive after the user
                                // has left.
                                if (isAdded() && !requireActivity().isFinishing()) {
                                    Utils.showAlertDialog("Error", message, context);
                                }
                            }
                            closeProgressDialog();
                        }

                        @Override
                        public void failure(String errorMessage, int errorCode) {
                            // HTTP 429 (too many requests) gets no toast; every other error code
                            // gets the generic message.
                            if (errorCode != 429) {
                                StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                            }
                            closeProgressDialog();
                        }

                        @Override
                        public void sessionTimeout() {
                            closeProgressDialog();
                            Utils.showAlertDialogUnAuth(context);
                        }

                        @Override
                        public void closeProgressDialog() {
                            pb_loading.setVisibility(View.GONE);
                        }
                    });
        }

    }



    /**
     * Binds views and listeners only. Nothing loads until a range is picked, so the list starts
     * empty.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_absent_travel, container, false);
        context = getContext();
        // The database is opened here because showPopupDialog reads the travel modes from it.
        mDatabase = new DBCreation(context);

        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);

        txtNoDataFound = rootView.findViewById(R.id.txtNoDataFound);
        pb_loading = rootView.findViewById(R.id.pb_loading);
        pb_loading.setIndeterminate(true);

        edtTravelDates = rootView.findViewById(R.id.edtTravelDates);

        // Initialize and configure your SwipeRefreshLayout
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshAbsentList();
            }
        });

        edtTravelDates.setOnClickListener(view -> showDateRangePicker(view));

        return rootView;
    }





    /**
     * Shows a one-button dialog that back cannot close; its OK leaves the screen through
     * dismissAlertAndGoBack. Nothing is shown if the fragment is detached or the activity is
     * finishing. The context argument supplies only the OK label.
     */
    public void showAlertDialogOk(String title, String message, Context context) {
        if (isAdded() && !requireActivity().isFinishing()) {
            AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(requireActivity());
            alertDialogBuilder.headerTxt = title;
            alertDialogBuilder.headerBgColor = R.color.white;
            alertDialogBuilder.headerTxtColor = alertDialogBuilder.bodyMsgColor = R.color.black;
            alertDialogBuilder.actionBgColor = R.color.colorPrimary;
            alertDialogBuilder.bodyMsg = message;
            alertDialogBuilder.closeOnBackTap = false;
            alertDialogBuilder.positiveTxt = context.getString(R.string.ok);
            alertDialogBuilder.positiveClick = () -> dismissAlertAndGoBack(alertDialogBuilder);
            alertDialogBuilder.build();
        }
    }


    /**
     * Asks for confirmation before uploading. YES passes the body and the still-open popup on to
     * submitAbsentData; NO closes only this confirmation and leaves the popup open.
     */
    public void showAlertYesNo(JsonObject gq,AlertDialog dialog) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle("Field Connect");

        alertDialogBuilder.setMessage("Are you sure to submit data?");

        alertDialogBuilder.setPositiveButton("YES", (dialogInterface, which) -> submitAbsentData(gq, dialog));
        alertDialogBuilder.setNegativeButton("NO", (dialogInterface, which) -> dialogInterface.dismiss());

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Builds a non-cancelable form dialog for one entry. It shows the entry's date, its day in
     * parentheses and, for attendance code A, the word Absent; any other code keeps the layout's
     * text.
     */
    public void showPopupDialog(AttendanceEntry attendance) {

        // Inflate the custom layout
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.pop_up_absent_travel, null);

        // Initialize UI components from the dialog layout
        TextView dateText = dialogView.findViewById(R.id.dateText);
        TextView dayText = dialogView.findViewById(R.id.dayText);
        TextView attText = dialogView.findViewById(R.id.attText);
        SearchableSpinner spnTravelMode = dialogView.findViewById(R.id.spnTravelMode);
        TextInputEditText etActualKM = dialogView.findViewById(R.id.etActualKM);
        Button submitButton = dialogView.findViewById(R.id.submitButton);
        Button cancelButton = dialogView.findViewById(R.id.cancelButton);


        // Set text data from the AttendanceEntry object
        dateText.setText(attendance.getDate());
        dayText.setText("(" + attendance.getDay() + ")");
        if (attendance.getAtt().equalsIgnoreCase("A")) {
            attText.setText("Absent");
        }
        etActualKM.setOnFocusChangeListener(createEditTextFocusChangeListener(etActualKM));

        // Prepare the Spinner with travel modes
        List<String> spinnerArray = new ArrayList<>();
        spinnerArray.add("Select Travel Mode");
        if (mDatabase.getAllTravelModes().size() > 0) {
            spinnerArray.addAll(mDatabase.getAllTravelModes());
        } else {
            // The form still opens after this error with only the placeholder in the spinner, and
            // the error's OK navigates back.
            showAlertDialogOk("Error", "Please Download Master Data", context);
        }

        ArrayAdapter<String> travelModeAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, spinnerArray);
        spnTravelMode.setAdapter(travelModeAdapter);

        // Create and configure the AlertDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false); // Dialog cannot be canceled

        // Display the dialog
        dialog.show();

        // Set listeners for buttons within the custom layout
        submitButton.setOnClickListener(view -> submitPopupForm(etActualKM, spnTravelMode, attendance, dialog, view));
        // Because the dialog is not cancelable and submit never dismisses it, the form closes only
        // through cancel or a successful upload in setResubmitData.
        cancelButton.setOnClickListener(view -> dialog.dismiss());
    }

    /**
     * Sends the travel body to uploadAbsentTravel and hands a non-empty reply, together with the
     * popup to close, to setResubmitData. The network check mirrors getAbsentTravelList, and
     * pb_loading is shown only while the fragment is attached to a live activity.
     */
    public void uploadabsentdata(JsonObject params, final AlertDialog alertDialog) {

        if (!CheckConnection.isNetworkAvailable(context)) {
            Intent intent = new Intent(context, NoInternetConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

        } else {
            if (isAdded() && !requireActivity().isFinishing()) {
                pb_loading.setVisibility(View.VISIBLE);
            }
            APIService.getInstance()
                    .initToken(context)
                    .uploadAbsentTravel(params)
                    .enqueue(new APICallBack<String>() {

                        @Override
                        public void onFailure(String message) {
                            Intent intent = new Intent(context, NoInternetConnectionActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                            closeProgressDialog();

                        }

                        @Override
                        public void success(String remarkResponse, Response<String> response) {
                            // An empty reply is treated as an error. For a non-empty reply,
                            // setResubmitData hides the progress bar itself.
                            if (!TextUtils.isEmpty(remarkResponse)) {
                                setResubmitData(remarkResponse, alertDialog);
                            } else {
                                closeProgressDialog();
                                Utils.showAlertDialog("Error", "Something went wrong", context);
                            }
                        }

                        @Override
                        public void failure(String errorMessage, int errorCode) {
                            if (errorCode != 429) {
                                StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                            }
                            closeProgressDialog();
                        }

                        @Override
                        public void sessionTimeout() {
                            closeProgressDialog();
                            Utils.showAlertDialogUnAuth(context);
                        }

                        @Override
                        public void closeProgressDialog() {
                            pb_loading.setVisibility(View.GONE);
                        }
                    });
        }
    }
}
