/*
 * Lets a user pick a person and a date range, then requests the project summary for that pair and
 * opens a report screen with the result. The person comes from setselectedUser, which runs on
 * every resume, or from the selection dialog through onUserSelected. The dates come from the range
 * picker through onDateRangeSelected. The submit button runs validation and then
 * getSummaryReportDataAPI. Its callback passes the raw body to setData, which either starts
 * SummaryProjectDataActivity or shows a "No Data Found" state. userCode, username and both date
 * strings are shared fields, read at request time.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.alnolix.connectplus.BaseActivity;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.StringUtils;
import com.alnolix.connectplus.listeners.UserSelectionListener;
import com.alnolix.connectplus.model.TbmModel;
import com.alnolix.connectplus.retrofit.APICallBack;
import com.alnolix.connectplus.retrofit.APIService;
import com.alnolix.connectplus.utils.CheckConnection;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.Messageclass;
import com.alnolix.connectplus.utils.NoInternetConnectionActivity;
import com.alnolix.connectplus.utils.Preferences;
import com.alnolix.connectplus.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implements UserSelectionListener so that CustomUserSelectionSummaryProjectDialog can report the
 * chosen person back through onUserSelected.
 */
public class ProjectSummaryActivity extends BaseActivity implements UserSelectionListener {

    /**
     * Set to this activity in onCreate, and used afterwards for toasts, preferences, intents and
     * the network check.
     */
    Context context;
    LinearLayout ll_topImage_back;
    /**
     * Request dates are sent as yyyy-MM-dd. The date field shows them only after
     * Utils.parseDateToddMMyyyy converts them. Formatting uses UTC, matching the picker's values.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /**
     * The two date strings stay null until a range is picked, so validation blocks the request
     * until then; userCode and username are filled by setselectedUser or onUserSelected.
     */
    String startDateString, endDateString, userCode, username;
    private TextInputEditText edtprojectdate;
    TextView txtNoData;
    /**
     * Created in onCreate and shown only when a request is actually sent; the callbacks and
     * setData dismiss it, each guarded by isShowing so a repeated dismiss does nothing.
     */
    ProgressDialog pDialog;
    public Messageclass msclass;
    private AppCompatButton extendedFloatingActionButton;
    TextView txt_selected_username, txt_select_usercode, lblSelection;
    MaterialButton btnEditUser;
    RelativeLayout relSelectedUser;

    /**
     * Turns the picker's pair of UTC millisecond values into request dates: the pair's first
     * element becomes startDateString and its second becomes endDateString, whatever the local
     * variable names say. The display text is built separately from those same strings.
     */
    private void onDateRangeSelected(Pair range) {
        Long second = (Long) range.first;
        Long first = (Long) range.second;

        Date date2 = new Date(first);
        Date date1 = new Date(second);
        // The time zone is set before every format, so even a zone change elsewhere on the shared
        // formatter cannot shift a picked day.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        startDateString = sdf.format(date1).toString();
        endDateString = sdf.format(date2).toString();

        String sFromDate = Utils.parseDateToddMMyyyy(startDateString);
        String sEndDate = Utils.parseDateToddMMyyyy(endDateString);

        // The pipe-joined pair is display text only; the request reads startDateString and
        // endDateString, never the field's text.
        String fromToDate = sFromDate + "|" + sEndDate;
        edtprojectdate.setText(fromToDate);
    }

    /**
     * Opens a date-range picker each time the field is tapped; nothing changes until the positive
     * button is pressed, so cancelling keeps any earlier range.
     */
    void onDateFieldClicked(View v) {
        MaterialDatePicker.Builder builder = MaterialDatePicker.Builder.dateRangePicker();
        // Preselects the span from the start of the current month up to today, both as UTC
        // milliseconds as the picker expects.
        builder.setSelection(new Pair(MaterialDatePicker.thisMonthInUtcMilliseconds(), MaterialDatePicker.todayInUtcMilliseconds()));
        builder.setTitleText("Select Range dates");

        MaterialDatePicker dialog = builder.build();
        dialog.show(getSupportFragmentManager(), dialog.toString());
        // on select range dates
        dialog.addOnPositiveButtonClickListener(selection -> onDateRangeSelected((Pair) selection));

        // on negative button click
        dialog.addOnNegativeButtonClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    /**
     * Dismisses the progress dialog, then branches on the body. An empty body shows the no-data
     * label and a generic toast. A body that is not a JSON array is toasted as-is. An empty array
     * shows "No data found". A non-empty array opens the report screen.
     */
    private void setData(String response) {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        if (!TextUtils.isEmpty(response)) {
            if (isJSONValid(response)) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                     // Only the text changes here, not the visibility, so a label that is
                     // currently hidden stays hidden.
                     txtNoData.setText("Please select Date range for Report !!");
                    if (jsonArray.length() > 0) {
                        // The raw response string is passed on unchanged, along with the selected
                        // user, so the next screen does its own parsing.
                        Intent summaryReport = new Intent(context, SummaryProjectDataActivity.class);
                        summaryReport.putExtra("summaryProjectData", response);
                        summaryReport.putExtra("userCode", userCode);
                        summaryReport.putExtra("username", username);
                        context.startActivity(summaryReport);

                    } else {
                        Toast.makeText(context, "No data found", Toast.LENGTH_SHORT).show();
                        txtNoData.setVisibility(View.VISIBLE);
                        txtNoData.setText("No Data Found !!");
                    }
                } catch (JSONException e) {
                    Toast.makeText(context, "Error parsing JSON", Toast.LENGTH_SHORT).show();
                    txtNoData.setVisibility(View.VISIBLE);
                    txtNoData.setText("No Data Found !!");
                    e.printStackTrace();
                }
            } else {
                // A non-array body, such as a plain server message or a JSON object, is shown
                // verbatim to the user.
                Toast.makeText(context, response, Toast.LENGTH_SHORT).show();
            }
        } else {
            txtNoData.setVisibility(View.VISIBLE);
            txtNoData.setText("No Data Found !!");
            Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * The dialog decides for itself, through checkIfDataDownloaded, how to get its user list; its
     * choice comes back through onUserSelected.
     */
    private void showUserSelectionDialog() {
        CustomUserSelectionSummaryProjectDialog customDialog = new CustomUserSelectionSummaryProjectDialog(this);
        customDialog.setUserSelectionListener(this);
        customDialog.checkIfDataDownloaded(this);
    }


    /**
     * Checks the user first, then the start date, then the end date, and stops at the first one
     * that is missing, showing a single message.
     */
    private boolean validation() {
        try {


            if (TextUtils.isEmpty(userCode)) {
                msclass.showMessage("Please select user");
                return false;
            }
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
     * Runs only when CheckConnection reports a network; otherwise it opens the offline screen and
     * sends nothing. Every callback path closes the progress dialog before doing anything else.
     */
    public void getSummaryReportDataAPI() {

        if (CheckConnection.isNetworkAvailable(context)) {
            pDialog.show();

            JsonObject params = new JsonObject();
            // Both dates are the yyyy-MM-dd strings from onDateRangeSelected, not the dd-MM-yyyy
            // display text.
            params.addProperty("fdate", startDateString);
            params.addProperty("tdate", endDateString);
            params.addProperty("usercode", userCode);


            // The path argument is the logged-in employee code from preferences, while the body's
            // usercode is the selected person; the two differ once a manager picks someone else.
            APIService.getInstance().initToken(context).getProjectSummary(Preferences.get(context, Constants.EMP_CODE), params).enqueue(new APICallBack<String>() {

                @Override
                public void success(String data, Response<String> response) {
                    closeProgressDialog();
                    setData(data);
                }

                @Override
                public void failure(String error, int code) {
                    closeProgressDialog();
                    // HTTP 429 and 404 skip the generic toast, but the no-data label is still
                    // shown for every failure code.
                    if (code != 429 && code != 404) {
                        StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                    }
                    txtNoData.setVisibility(View.VISIBLE);
                    txtNoData.setText("No Data Found !!");
                }

                @Override
                public void onFailure(String error) {
                    closeProgressDialog();
                    txtNoData.setVisibility(View.VISIBLE);
                    txtNoData.setText("No Data Found !!");
                }

                @Override
                public void closeProgressDialog() {
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                }
            });
        } else {
            // CLEAR_TOP together with NEW_TASK brings up the offline screen and clears any
            // activities above an existing instance of it.
            Intent intent = new Intent(context, NoInternetConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

    }

    /**
     * Returns true only for text that parses as a JSON array; an object, plain text or null gives
     * false.
     */
    public boolean isJSONValid(String json) {
        try {
            new JSONArray(json);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary_projects);

        context = ProjectSummaryActivity.this;
        msclass = new Messageclass(this);

        // The dialog can be cancelled with back but not by touching outside it; cancelling does
        // not stop the request, whose callback still runs.
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Please wait...");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setCancelable(true);

        edtprojectdate = findViewById(R.id.edtprojectdate);
        txtNoData = findViewById(R.id.txtNoData);
        extendedFloatingActionButton = findViewById(R.id.extendedFloatingActionButton);
        lblSelection = findViewById(R.id.lblSelection);
        btnEditUser = findViewById(R.id.btnEditUser);
        txt_select_usercode = findViewById(R.id.txt_select_usercode);
        txt_selected_username = findViewById(R.id.txt_selected_username);
        relSelectedUser = findViewById(R.id.relSelectedUser);
        btnEditUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUserSelectionDialog();
            }
        });
        ll_topImage_back = findViewById(R.id.ll_topImage_back);

        //calling method for click event on button
        extendedFloatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent only after validation passes, so a missing user or date
                // never reaches the API.
                if (validation()) {
                    getSummaryReportDataAPI();
                }
            }
        });

        //moving to previous screen
        ll_topImage_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //to select date range
        edtprojectdate.setOnClickListener(this::onDateFieldClicked);
    }

    @Override
    public void onResume() {
        super.onResume();
        setselectedUser();
    }

    @Override
    public void onUserSelected(TbmModel.TBMDataModel selectedUser) {
        Preferences.save(this, "selectedusercodesummaryproject", selectedUser.getEmp_code());
        Preferences.save(this, "selectedusernamesummaryproject", selectedUser.getUsername());
        txt_selected_username.setText(selectedUser.getUsername());
        txt_select_usercode.setText(selectedUser.getEmp_code());
        userCode = selectedUser.getEmp_code();
        username = selectedUser.getUsername();

    }


    /**
     * Picks the subject user by role. Roles "5" and "8" always use the logged-in user and hide the
     * selection UI. Any other role restores the selection saved for this screen and shows the UI.
     * If nothing is saved, roles "0" to "4" and "9" get the selection dialog opened automatically.
     */
    public void setselectedUser() {
        String roles = Preferences.getRole(this);
        if (roles.equalsIgnoreCase("5")) {
            userCode = Preferences.get(context, Constants.EMP_CODE);
            username = Preferences.get(context, Constants.PREF_USERNAME);
            relSelectedUser.setVisibility(View.GONE);
            lblSelection.setVisibility(View.GONE);
        } else if (roles.equalsIgnoreCase("8")) {
            userCode = Preferences.get(context, Constants.EMP_CODE);
            username = Preferences.get(context, Constants.PREF_USERNAME);
            relSelectedUser.setVisibility(View.GONE);
            lblSelection.setVisibility(View.GONE);
        }else {
                // Both the code and the name must be saved for the restore to happen; one without
                // the other counts as no selection.
                String selectedusercodeweekly = Preferences.get(this, "selectedusercodesummaryproject");
                String selectedusernameweekly = Preferences.get(this, "selectedusernamesummaryproject");

                if (!TextUtils.isEmpty(selectedusercodeweekly) && !TextUtils.isEmpty(selectedusernameweekly)) {
                    txt_select_usercode.setText(selectedusercodeweekly);
                    txt_selected_username.setText(selectedusernameweekly);
                    userCode = selectedusercodeweekly;
                    username = selectedusernameweekly;
                    relSelectedUser.setVisibility(View.VISIBLE);
                    lblSelection.setVisibility(View.VISIBLE);
                } else {
                    relSelectedUser.setVisibility(View.VISIBLE);
                    lblSelection.setVisibility(View.VISIBLE);
                    // Roles outside this list still see the selection UI but have to open the
                    // dialog themselves with the edit button.
                    if ((roles.equalsIgnoreCase("0") || roles.equalsIgnoreCase("1") || roles.equalsIgnoreCase("2") ||
                            roles.equalsIgnoreCase("3") || roles.equalsIgnoreCase("4") || roles.equalsIgnoreCase("9")) && TextUtils.isEmpty(selectedusercodeweekly)) {
                        showUserSelectionDialog();
                    }
                }

        }
    }
}
