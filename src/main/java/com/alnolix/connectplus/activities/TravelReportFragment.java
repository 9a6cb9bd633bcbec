/*
 * Lets the user pick a travel date range, sends it for the logged-in employee and lists the
 * returned trip records. storeDateRange stores the picker result in startDateString and
 * endDateString, which validation checks and getTravelReportDataAPI sends; the button runs those
 * two in that order. initUI must run before any request, because it creates the progress dialog
 * that the request shows and setData dismisses. setData handles each response and chooses between
 * the list and the no-data text.
 */
package com.alnolix.connectplus.activities;
import androidx.core.util.Pair;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.gson.JsonObject;
import retrofit2.Response;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.alnolix.connectplus.DateRangeCallback;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.StringUtils;
import com.alnolix.connectplus.adapter.TravelReportAdapter;
import com.alnolix.connectplus.model.TravelReportResponse;
import com.alnolix.connectplus.retrofit.APICallBack;
import com.alnolix.connectplus.retrofit.APIService;
import com.alnolix.connectplus.utils.CheckConnection;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.Messageclass;
import com.alnolix.connectplus.utils.NoInternetConnectionActivity;
import com.alnolix.connectplus.utils.Preferences;
import com.alnolix.connectplus.utils.SortByDateTime;
import com.alnolix.connectplus.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.TimeZone;
import java.util.Locale;

public class TravelReportFragment extends Fragment {

    private AppCompatButton extendedFloatingActionButton;
    private TextInputLayout traveldate_layout;
    private TextInputEditText edtTravelDates;
    Context context;
    public Messageclass msclass;
    private RecyclerView recycler_travel_report;
    TextView txtnodata;

    /**
     * This pattern yields the fromdate/todate strings sent to the server. It formats in UTC,
     * matching the picker's UTC-midnight milliseconds.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    ProgressDialog pDialog;
    /**
     * Both stay null until a range is picked, which is what validation detects; afterwards they
     * hold yyyy-MM-dd strings.
     */
    String startDateString,endDateString;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_travel_report, container, false);
        context= getActivity();
        msclass = new Messageclass((FragmentActivity) context);
        initUI(rootView);


        extendedFloatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(validation()) {
                    getTravelReportDataAPI();
                }
            }
        });

        edtTravelDates.setOnClickListener(new ClickDispatcher(this, 15));

        return rootView;
    }

    /**
     * These static methods take the fragment as an argument and forward to private instance
     * methods, so code outside the class can reach them.
     */
    public static void onDatePickerClick(TravelReportFragment activity, View view) {
        activity.openDateRangePicker(view);
    }

    public static void onDateRangePicked(TravelReportFragment activity, Pair range) {
        activity.storeDateRange(range);
    }

    /**
     * Turns the picker's pair of epoch milliseconds into two day strings. Formatting in UTC keeps
     * the selected day, whereas a UTC-midnight value formatted in a zone west of UTC would fall on
     * the previous day. The field shows both days passed through Utils.parseDateToddMMyyyy and
     * joined by '|'. The yyyy-MM-dd forms are kept for the request. Both pair members are unboxed,
     * so the pair must hold two non-null Longs.
     */
    private void storeDateRange(Pair range) {
        Long start = (Long) range.first;
        Long end = (Long) range.second;
        Date startDate = new Date(start);
        Date endDate = new Date(end);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        startDateString = sdf.format(startDate).toString();
        endDateString = sdf.format(endDate).toString();

        String tripdate = Utils.parseDateToddMMyyyy(startDateString) + "|" + Utils.parseDateToddMMyyyy(endDateString);
        edtTravelDates.setText(tripdate);
    }

    /**
     * Opens the range picker preset from the first day of the current month to today, both in UTC
     * milliseconds. The positive listener is added after show and still takes effect, because the
     * dialog only appears once its fragment transaction runs. Cancelling does nothing, so any
     * range picked earlier stays in place.
     */
    private void openDateRangePicker(View view) {
        MaterialDatePicker.Builder builder = MaterialDatePicker.Builder.dateRangePicker();
        builder.setSelection(new Pair(MaterialDatePicker.thisMonthInUtcMilliseconds(), MaterialDatePicker.todayInUtcMilliseconds()));
        builder.setTitleText("Select Range dates");

        MaterialDatePicker dateRangePickerDialog = builder.build();
        dateRangePickerDialog.show(getActivity().getSupportFragmentManager(), dateRangePickerDialog.toString());
        dateRangePickerDialog.addOnPositiveButtonClickListener(new DateRangeCallback(this, 3));

        dateRangePickerDialog.addOnNegativeButtonClickListener(view1 -> {

        });
    }

    /**
     * Shows the list only when both lists are present and the start/end list has at least one
     * entry, so visits on their own never make the list visible. A missing list also shows an
     * error toast, while an empty list just shows the no-data text.
     */
    private void setData(TravelReportResponse travelReportResponse) {
        if(pDialog !=null && pDialog.isShowing()){
            pDialog.dismiss();
        }
        if (travelReportResponse.getTravelReportStartEndModels() !=null
                && travelReportResponse.getTravelReportVisitsModels()!=null) {
            if(travelReportResponse.getTravelReportStartEndModels().size()>0) {
                txtnodata.setVisibility(View.GONE);
                recycler_travel_report.setVisibility(View.VISIBLE);
                // Reverses the list in place and then sorts it with SortByDateTime. Both steps
                // change the response's own list, which is the one handed to the adapter along
                // with the visits.
                Collections.reverse(travelReportResponse.getTravelReportStartEndModels());
                SortByDateTime.sortByDateTimeStartEnd(travelReportResponse.getTravelReportStartEndModels());
                recycler_travel_report.setAdapter(new TravelReportAdapter(context, recycler_travel_report, travelReportResponse.getTravelReportStartEndModels(), travelReportResponse.getTravelReportVisitsModels()));
            }else{
                txtnodata.setVisibility(View.VISIBLE);
                recycler_travel_report.setVisibility(View.GONE);
            }
        }else{
            txtnodata.setVisibility(View.VISIBLE);
            recycler_travel_report.setVisibility(View.GONE);
            Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_SHORT).show();
        }
    }

    private boolean validation() {
        try {

            // TextUtils.isEmpty treats null as empty, so this catches the state before any range
            // has been picked.
            if (TextUtils.isEmpty(startDateString)) {
                msclass.showMessage("Please select initial date in range");
                return false;
            }

            if (TextUtils.isEmpty(endDateString)) {
                msclass.showMessage("Please select final date in range");
                return false;
            }
        } catch (Exception e) {
            msclass.showMessage(e.getMessage());
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Sends fromdate and todate in yyyy-MM-dd form together with the stored employee code. When
     * offline it opens the no-connection screen instead, as a new task with CLEAR_TOP.
     */
    public void getTravelReportDataAPI() {
        if (CheckConnection.isNetworkAvailable(context)) {
            pDialog.show();
            final JsonObject params = new JsonObject();
            params.addProperty("fromdate", startDateString);
            params.addProperty("todate", endDateString);

            APIService.getInstance().initToken(context).gettravelReport(Preferences.get(context, Constants.EMP_CODE), params)
                    .enqueue(new APICallBack<TravelReportResponse>() {

                        @Override
                        public void closeProgressDialog() {
                            if (pDialog != null && pDialog.isShowing()) {
                                pDialog.dismiss();
                            }
                        }

                        @Override
                        public void onFailure(String message) {
                            // Transport failures and session timeouts only close the dialog, with
                            // no message to the user.
                            closeProgressDialog();
                        }

                        @Override
                        public void sessionTimeout() {
                            closeProgressDialog();
                        }

                        @Override
                        public void failure(String errormsg, int errorcode) {
                            closeProgressDialog();
                            // HTTP 429 means too many requests; that case closes the dialog
                            // without the generic problem toast.
                            if (errorcode != 429) {
                                StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                            }
                        }

                        @Override
                        public void success(TravelReportResponse response, Response<TravelReportResponse> responseObject) {
                            closeProgressDialog();
                            setData(response);

                        }
                    });

        } else {
            Intent intent = new Intent(context, NoInternetConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    public void initUI(View rootView) {
        // The dialog can be cancelled with the back key but not by touching outside it.
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Please wait...");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setCancelable(true);

        extendedFloatingActionButton = rootView.findViewById(R.id.extendedFloatingActionButton);
        traveldate_layout = rootView.findViewById(R.id.traveldate_layout);
        edtTravelDates = rootView.findViewById(R.id.edtTravelDates);
        recycler_travel_report = rootView.findViewById(R.id.recycler_travel_report);
        txtnodata = rootView.findViewById(R.id.txtnodata);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // A RecyclerView shows nothing without a layout manager; this one lays the rows out
        // vertically.
        recycler_travel_report.setLayoutManager(linearLayoutManager);
    }

}
