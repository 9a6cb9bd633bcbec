/*
 * Shows a travel report for a date range chosen in a Material date range picker. The picker's UTC
 * millisecond bounds are stored as "yyyy-MM-dd" strings in startDateString and endDateString, and
 * validation checks that both are set. The action button then posts them as "fromdate" and
 * "todate" for the saved employee code. On success, setData reverses the start/end list and hands
 * it with the visits list to TravelReportAdapter. A separate button opens the previous-visit
 * report screen.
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
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.alnolix.connectplus.BaseActivity;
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
import com.alnolix.connectplus.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.TimeZone;
import java.util.Locale;

public class TravelReportActivity extends BaseActivity {
    Button visitbtn;
    ImageView img_backbtn;
    LinearLayout ll_topImage_back;
    Context context;
    private RecyclerView recycler_travel_report;
    ProgressDialog pDialog;
    private AppCompatButton extendedFloatingActionButton;
    private TextInputLayout traveldate_layout;
    private TextInputEditText edtTravelDates;
    /**
     * Set to UTC in onCreate, so the picker's UTC-midnight epoch milliseconds become the chosen
     * calendar days.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /**
     * Both range strings stay null until a range is confirmed, since updateDateRange is the only
     * place that sets them.
     */
    String startDateString;
    String endDateString;
    /**
     * Used to show validation messages.
     */
    public Messageclass msclass;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_report);
        // Must be assigned before initUI runs, because initUI builds the ProgressDialog from
        // context.
        context = this;
        msclass = new Messageclass(TravelReportActivity.this);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

        initUI();

        img_backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        visitbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, ViewPreviousVisitReport.class);
                startActivity(intent);
            }
        });

        extendedFloatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request is sent only when both ends of the range have been chosen.
                if (validation()) {
                    getTravelReportDataAPI();
                }

            }
        });

        // The click handler is built with this activity and the code 14.
        edtTravelDates.setOnClickListener(new ClickDispatcher(this, 14));

    }

    /**
     * Returns false with a message when either bound is missing; an exception inside the checks is
     * shown as a message and the method still returns true.
     */
    private boolean validation() {
        try {
            if (TextUtils.isEmpty(startDateString)) {
                msclass.showMessage("Please select initial date in range");
                return false;
            } else if (TextUtils.isEmpty(endDateString)) {
                msclass.showMessage("Please select final date in range");
                return false;
            }


        } catch (Exception e) {
            msclass.showMessage(e.getMessage());
            e.printStackTrace();
        }
        return true;
    }


    private void showDateRangePicker(@NonNull final View v) {
        // Before the user makes a choice, the range shown runs from the start of the current month
        // to today, both as UTC-midnight milliseconds.
        final MaterialDatePicker.Builder builder = MaterialDatePicker.Builder.dateRangePicker();
        Pair range = new Pair(
                MaterialDatePicker.thisMonthInUtcMilliseconds(),
                MaterialDatePicker.todayInUtcMilliseconds()
        );
        builder.setSelection(range);
        builder.setTitleText("Select Range dates");

        final MaterialDatePicker picker = builder.build();

        picker.show(
                this.getSupportFragmentManager(),
                picker.toString()
        );

        // The confirm callback is built with this activity and the code 2.
        picker.addOnPositiveButtonClickListener(new DateRangeCallback(TravelReportActivity.this, 2));

        // Cancel only dismisses the picker, so any range chosen earlier stays in effect.
        picker.addOnNegativeButtonClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                    }
                }
        );
    }

    /**
     * Static entry point that lets code outside this class apply a confirmed range to the given
     * activity.
     */
    public static void applyDateRange(TravelReportActivity travelReportActivity, @NonNull final Pair dateRange) {
        travelReportActivity.updateDateRange(dateRange);
    }

    /**
     * Static entry point that lets code outside this class open the range picker for the given
     * activity.
     */
    public static void openDateRangePicker(TravelReportActivity travelReportActivity, @NonNull final View v) {
        travelReportActivity.showDateRangePicker(v);
    }


    /**
     * Expects a Pair holding two Long epoch milliseconds, start first, as returned by the range
     * picker.
     */
    private void updateDateRange(@NonNull final Pair range) {
        Long startMill = (Long) range.first;
        Long endMill = (Long) range.second;

        Date StartDate = new Date(startMill);
        Date EndDate = new Date(endMill);

        // Because sdf is in UTC, a UTC-midnight value formats as that same calendar day in any
        // device time zone.
        startDateString = sdf.format(StartDate).toString();
        endDateString = sdf.format(EndDate).toString();

        // The field shows both converted dates joined by "|", while the raw "yyyy-MM-dd" strings
        // are what get sent.
        String date = Utils.parseDateToddMMyyyy(startDateString) + "|" + Utils.parseDateToddMMyyyy(endDateString);
        edtTravelDates.setText(date);
    }

    public void getTravelReportDataAPI() {
        if (CheckConnection.isNetworkAvailable(context)) {
            pDialog.show();


            JsonObject params = new JsonObject();
            // Dates are sent in "yyyy-MM-dd" form.
            params.addProperty("fromdate", startDateString);
            params.addProperty("todate", endDateString);
            APIService
                    .getInstance()
                    .initToken(TravelReportActivity.this)
                    .gettravelReport(Preferences.get(context, Constants.EMP_CODE)
                            , params)
                    .enqueue(new APICallBack<TravelReportResponse>() {
                        @Override
                        public void closeProgressDialog() {
                            if (pDialog != null && pDialog.isShowing()) {
                                pDialog.dismiss();
                            }
                        }

                        @Override
                        public void failure(String error, int HttpCode) {
                            // An HTTP 429 response closes the dialog without showing the error
                            // toast; every other failure code shows it.
                            if (HttpCode != 429) {
                                StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                            }

                            closeProgressDialog();

                        }

                        @Override
                        public void onFailure(String error) {
                            closeProgressDialog();
                        }

                        @Override
                        public void sessionTimeout() {
                            closeProgressDialog();
                            Utils.showAlertDialogUnAuth(context);
                        }

                        @Override
                        public void success(TravelReportResponse result, Response<TravelReportResponse> response) {
                            // The dialog is closed before setData, which checks it again and finds
                            // it already dismissed.
                            closeProgressDialog();
                            setData(result);
                        }

                    });


        } else {
            Intent noInternet = new Intent(this, NoInternetConnectionActivity.class);
            noInternet.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            noInternet.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(noInternet);

        }

    }

    /**
     * Shows the report only when both lists are present; if either list is null, the user sees a
     * toast and the list is left unchanged.
     */
    private void setData(TravelReportResponse result) {

        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }


        if (result.getTravelReportStartEndModels() != null && result.getTravelReportVisitsModels() != null) {
            // Reverses the start/end list in place, inside the response object, before the adapter
            // receives it.
            Collections.reverse(result.getTravelReportStartEndModels());
            recycler_travel_report.setAdapter(new TravelReportAdapter(context,recycler_travel_report,result.getTravelReportStartEndModels(), result.getTravelReportVisitsModels()));
        } else {
            Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_SHORT).show();
        }

    }


    public void initUI() {
        // Like the other screens' dialogs, this one can be cancelled with Back but not by touching
        // outside it.
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Please wait...");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setCancelable(true);

        img_backbtn = (ImageView) findViewById(R.id.img_backbtn);
        ll_topImage_back = (LinearLayout) findViewById(R.id.ll_topImage_back);
        extendedFloatingActionButton = findViewById(R.id.extendedFloatingActionButton);
        visitbtn = (Button) findViewById(R.id.visitbtn);

        traveldate_layout = findViewById(R.id.traveldate_layout);

        edtTravelDates = findViewById(R.id.edtTravelDates);

        recycler_travel_report = findViewById(R.id.recycler_travel_report);

        // The layout manager is set once here, and each response only swaps in a new adapter.
        recycler_travel_report.setLayoutManager(new LinearLayoutManager(this));

    }


}
