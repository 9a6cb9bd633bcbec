/*
 * Lets a user pick a customer, a statement type and a date range, then fetches that statement from
 * the server and opens a screen to show it. Each time the screen resumes, setselectedUser decides
 * whose customers to list. Roles 5 and 8 use the stored employee code; other roles use a saved
 * user selection. The customers go into the customer spinner, with a placeholder at index 0. The
 * date field is filled from preset ranges or a custom range picker, and both set the shared start
 * and end date strings. The show button checks every selection, getStatement posts the request,
 * and setData sends the reply to a statement screen; an account statement first needs a second
 * call for the opening balance.
 */
package com.alnolix.connectplus.activities;
import androidx.core.util.Pair;
import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.DateValidatorPointForward;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.gson.JsonObject;
import retrofit2.Response;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import com.an.ansearchablespinner.SearchableSpinner;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.alnolix.connectplus.BaseActivity;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.StringUtils;
import com.alnolix.connectplus.fragment.BottomSheetDateSelectionFragment;
import com.alnolix.connectplus.listeners.UserSelectionListener;
import com.alnolix.connectplus.model.DistributorModel;
import com.alnolix.connectplus.model.StatementTypeModel;
import com.alnolix.connectplus.model.TbmModel;
import com.alnolix.connectplus.retrofit.APICallBack;
import com.alnolix.connectplus.retrofit.APIService;
import com.alnolix.connectplus.utils.CheckConnection;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.NoInternetConnectionActivity;
import com.alnolix.connectplus.utils.Preferences;
import com.alnolix.connectplus.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.TimeZone;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements UserSelectionListener so the user selection dialog can report a chosen user back
 * through onUserSelected.
 */
public class CustomerStatementActivity extends BaseActivity implements UserSelectionListener {

    private final String TAG = CustomerStatementActivity.class.getSimpleName();
    Context context;
    /**
     * Shared by getDistributorData, getStatement and getopeningBalance. Each of their callbacks,
     * or setData and setOpeningBalance, dismisses it.
     */
    ProgressDialog pDialog;
    TextView txtnodata, txt_selected_username, txt_select_usercode;
    RelativeLayout relSelectedUser;
    private AppCompatButton extendedFloatingActionButton;

    /**
     * customercode is set only when a real customer row is picked. startDateString and
     * endDateString stay null until a range is chosen, and validation() checks them before any
     * statement request.
     */
    String customercode, startDateString, endDateString;
    SearchableSpinner spnDistributor, spnStatement;
    MaterialButton btnEditUser;
    TextInputEditText edtTravelDates;
    ImageView img_backbtn;
    LinearLayout ll_topImage_back;
    TextView txt_highlight;
    /**
     * Index of the last preset range picked in the bottom sheet, -1 before any pick. It is passed
     * back to the sheet each time the date field is tapped.
     */
    int selectedPos = -1;
    /**
     * Kept index-aligned with the customer spinner's adapter, so a spinner position reads the
     * matching model directly. Index 0 is always the placeholder added in setDistributorData.
     */
    private ArrayList<DistributorModel.DistributorDataModel> distributorDataList = new ArrayList<>();
    /**
     * Empty until a user is known. validation() refuses to continue while it is empty, and
     * setselectedUser or onUserSelected replace it before distributors are loaded.
     */
    private String userCode = "";
    private String username = "";

    /**
     * Formats start and end dates as yyyy-MM-dd in the device's default time zone. The preset
     * ranges and onResume use it; the custom range picker uses its own UTC formatter instead.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statements_csp);
        context = CustomerStatementActivity.this;
        // Cancelable with the back button but not by touching outside, so a stray tap does not
        // hide it while a request runs.
        pDialog = new ProgressDialog(CustomerStatementActivity.this);
        pDialog.setMessage("Please wait...");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setCancelable(true);

        // Only a first value. onResume calls setselectedUser, which sets userCode again from the
        // role or the saved selection before any request uses it.
        userCode = Preferences.get(this, Constants.EMP_CODE);
        txtnodata = findViewById(R.id.txtnodata);
        spnStatement = (SearchableSpinner) findViewById(R.id.spnStatement);
        btnEditUser = findViewById(R.id.btnEditUser);
        edtTravelDates = findViewById(R.id.edtTravelDates);
        spnDistributor = findViewById(R.id.spnDistributor);
        txt_select_usercode = (TextView) findViewById(R.id.txt_select_usercode);
        txt_selected_username = (TextView) findViewById(R.id.txt_selected_username);
        relSelectedUser = (RelativeLayout) findViewById(R.id.relSelectedUser);
        extendedFloatingActionButton = (AppCompatButton) findViewById(R.id.extendedFloatingActionButton);
        img_backbtn = findViewById(R.id.img_backbtn);
        ll_topImage_back = findViewById(R.id.ll_topImage_back);
        txt_highlight = findViewById(R.id.txt_highlight);


        // The first value is the display label and the second is the code. The code is sent as
        // invoice_type and later matched in setData to pick the screen to open. Entry 0 is a
        // placeholder that validation() rejects by position.
        List<StatementTypeModel> statementTypeModels = new ArrayList<>();
        statementTypeModels.add(new StatementTypeModel("Select Statement", "Select Statement"));
        statementTypeModels.add(new StatementTypeModel("ACCOUNT STATEMENT", "ACCOUNTSTATMENT"));
        statementTypeModels.add(new StatementTypeModel("INVOICE STATEMENT", "INVOICESTATMENT"));
        statementTypeModels.add(new StatementTypeModel("PAYMENT STATEMENT", "PAYMENTSTATMENT"));
        statementTypeModels.add(new StatementTypeModel("CREDIT NOTE", "CREDITNOTE"));
        statementTypeModels.add(new StatementTypeModel("DEBIT NOTE", "DEBITNOTE"));
        statementTypeModels.add(new StatementTypeModel("SALES RETURN STATEMENT", "SALESRETURN"));
        ArrayAdapter<StatementTypeModel> statementtypeArrayAdapter = new ArrayAdapter<StatementTypeModel>(context, android.R.layout.simple_spinner_dropdown_item, statementTypeModels);
        spnStatement.setAdapter(statementtypeArrayAdapter);

        // The header back area just closes this screen. Saved preferences such as the selected
        // user are left in place.
        ll_topImage_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btnEditUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUserSelectionDialog();
            }
        });

        edtTravelDates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the "Required" error that validation() may have set, as soon as the user
                // opens the range choices again.
                edtTravelDates.setError(null);
                // Opens a bottom sheet of range presets. The callback sets startDateString and
                // endDateString for the chosen index, then shows them in the field. Presets 0 to 4
                // share the formatting after the switch; preset 5 returns early and formats inside
                // its own picker callback.
                BottomSheetDateSelectionFragment.newInstance(selectedPos, new BottomSheetDateSelectionFragment.FilterSelection() {
                    @Override
                    public void filterSelected(int pos) {

                        selectedPos = pos;
                        Calendar mCalendar = Calendar.getInstance();
                        switch (pos) {
                            // From 1 April of the current financial year up to yesterday. Example:
                            // on 15 Feb 2024 the month is before April, so the year drops to 2023
                            // and the start is 2023-04-01. On 10 May 2024 the start is 2024-04-01.
                            // On 1 April itself the previous year's 1 April is used.
                            case 0: {
                                // Financial year starts on April 1
                                if (
                                        (mCalendar.get(Calendar.MONTH) < Calendar.APRIL) ||
                                                ((mCalendar.get(Calendar.MONTH) == Calendar.APRIL) && (mCalendar.get(Calendar.DATE) == 1))

                                ) {
                                    mCalendar.set(Calendar.YEAR, mCalendar.get(Calendar.YEAR) - 1);
                                }
                                mCalendar.set(Calendar.MONTH, Calendar.APRIL);
                                mCalendar.set(Calendar.DATE, 1);
                                startDateString = sdf.format(mCalendar.getTime());

                                mCalendar = Calendar.getInstance();
                                // Yesterday is now minus 86,400,000 ms (1000*60*60*24). That
                                // product still fits in an int before it is widened for the
                                // subtraction from a long.
                                Date todayDate = new Date(System.currentTimeMillis() - 1000 * 60 * 60 * 24);
                                endDateString = sdf.format(todayDate);

                                break;
                            }
                            // From the first day of the current month to yesterday. Example: on 10
                            // Mar 2024 this gives 2024-03-01 to 2024-03-09.
                            case 1: {
                                mCalendar.set(Calendar.DATE, 1);
                                startDateString = sdf.format(mCalendar.getTime());

                                mCalendar = Calendar.getInstance();
                                Date todayDate = new Date(System.currentTimeMillis() - 1000 * 60 * 60 * 24);
                                endDateString = sdf.format(todayDate);

                                break;
                            }
                            // The whole previous month. Calendar is lenient, so on 15 Jan 2024
                            // month 0-1 = -1 rolls back to December 2023. That gives 2023-12-01,
                            // and getActualMaximum then gives 2023-12-31. DATE is set to 1 before
                            // the time is read, so a day such as 31 never spills into the next
                            // month.
                            case 2: {
                                mCalendar.set(Calendar.MONTH, mCalendar.get(Calendar.MONTH) - 1);
                                mCalendar.set(Calendar.DATE, 1);
                                startDateString = sdf.format(mCalendar.getTime());

                                mCalendar.set(Calendar.DATE, mCalendar.getActualMaximum(Calendar.DATE));
                                endDateString = sdf.format(mCalendar.getTime());
                                break;
                            }
                            // The three whole months before the current one. Example: on 10 May
                            // 2024 the month goes back 3 to February, so the start is 2024-02-01.
                            // It then moves forward 2 to April, so the end is 2024-04-30.
                            case 3: {
                                mCalendar.set(Calendar.MONTH, mCalendar.get(Calendar.MONTH) - 3);
                                mCalendar.set(Calendar.DATE, 1);
                                startDateString = sdf.format(mCalendar.getTime());

                                mCalendar.set(Calendar.MONTH, mCalendar.get(Calendar.MONTH) + 2);
                                mCalendar.set(Calendar.DATE, mCalendar.getActualMaximum(Calendar.DATE));
                                endDateString = sdf.format(mCalendar.getTime());
                                break;
                            }
                            // The six whole months before the current one. Example: on 10 May 2024
                            // month 4-6 = -2 rolls to November 2023, so the start is 2023-11-01.
                            // Moving forward 5 reaches April 2024, so the end is 2024-04-30.
                            case 4: {
                                mCalendar.set(Calendar.MONTH, mCalendar.get(Calendar.MONTH) - 6);
                                mCalendar.set(Calendar.DATE, 1);
                                startDateString = sdf.format(mCalendar.getTime());

                                mCalendar.set(Calendar.MONTH, mCalendar.get(Calendar.MONTH) + 5);
                                mCalendar.set(Calendar.DATE, mCalendar.getActualMaximum(Calendar.DATE));
                                endDateString = sdf.format(mCalendar.getTime());
                                break;
                            }
                            // A custom range chosen with the Material date range picker. A
                            // non-cancelable "Loading..." dialog is shown behind the picker. The
                            // positive, negative and dismiss listeners each close it, so it cannot
                            // outlive the picker.
                            case 5: {
                                {
                                    ProgressDialog progressDialog = new ProgressDialog(context);
                                    progressDialog.setMessage("Loading...");
                                    progressDialog.setCancelable(false);
                                    progressDialog.show();


                                    CalendarConstraints.Builder constraintsBuilderRange = new CalendarConstraints.Builder();
                                    // The picker starts with a selection from the first day of
                                    // this month to today, both as UTC midnight milliseconds.
                                    long startDate = MaterialDatePicker.thisMonthInUtcMilliseconds();
                                    long endDate = MaterialDatePicker.todayInUtcMilliseconds();
                                    long yesterday = Long.MIN_VALUE;
                                    // A forward validator from Long.MIN_VALUE accepts every date,
                                    // so any past or future day can be picked.
                                    DateValidatorPointForward forwardDateValidator = DateValidatorPointForward.from(yesterday);
                                    constraintsBuilderRange.setValidator(forwardDateValidator);
                                    // Construct the date range picker with constraintsBuilderRange
                                    MaterialDatePicker.Builder builder = MaterialDatePicker.Builder.dateRangePicker();
                                    builder.setSelection(new Pair(startDate, endDate));
                                    builder.setTitleText("Select Range dates");
                                    builder.setCalendarConstraints(constraintsBuilderRange.build());
                                    MaterialDatePicker rangePickerDialog = builder.build();
                                    rangePickerDialog.addOnPositiveButtonClickListener(selectedRange -> {
                                        progressDialog.dismiss();
                                        // Calculate selected start and end dates from a range
                                        Pair range = (Pair) selectedRange;
                                        Date custStartDate = new Date(((Long) range.first));
                                        Date custEndDate = new Date(((Long) range.second));
                                        // Format dates and set them into respective EditText fields
                                        SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd");
                                        utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                                        startDateString = utcFormat.format(custStartDate);
                                        endDateString = utcFormat.format(custEndDate);

                                        String custDate = Utils.parseDateToddMMyyyy(startDateString);
                                        custDate += "|";
                                        custDate += Utils.parseDateToddMMyyyy(endDateString);

                                        edtTravelDates.setText(custDate);

                                    });

                                    // Set OnClick behavior for canceling the range picker
                                    rangePickerDialog.addOnNegativeButtonClickListener(v -> progressDialog.dismiss());

                                    // Set OnDismiss behavior for canceling the range picker
                                    rangePickerDialog.addOnDismissListener((DialogInterface.OnDismissListener) dialog -> progressDialog.dismiss());

                                    // Show the range picker
                                    rangePickerDialog.show(getSupportFragmentManager(), rangePickerDialog.toString());
                                }
                                // Returning here skips the shared formatting below. At this point
                                // the range has not been chosen yet, and the date strings still
                                // hold their old values.
                                return;
                            }
                        }
                        // Shows the range as "start|end". onResume splits the field on this pipe
                        // to rebuild the date strings, so the separator and the per-date format
                        // must stay in step with its parser.
                        String custDate = Utils.parseDateToddMMyyyy(startDateString);
                        custDate += "|";
                        custDate += Utils.parseDateToddMMyyyy(endDateString);

                        edtTravelDates.setText(custDate);
                    }
                }).show(getSupportFragmentManager(), "dateSelection");
            }
        });


        spnDistributor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the placeholder and changes nothing, so customercode keeps any
                // earlier pick. The list lookup works because distributorDataList has the same
                // order as the adapter.
                if (spnDistributor.getSelectedItemPosition() == 0) {

                } else {
                    customercode = distributorDataList.get(spnDistributor.getSelectedItemPosition()).getCUSTOMER().toString();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });



        spnStatement.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (spnStatement.getSelectedItemPosition() == 0) {

                } else {
                    // The button label uses the selected model's toString. The placeholder at
                    // position 0 leaves the previous label in place.
                    String statementType = spnStatement.getSelectedItem().toString();
                    extendedFloatingActionButton.setText("SHOW " + statementType);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        extendedFloatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getStatement runs only when every check in validation() passes. It is given the
                // customer code from the spinner pick and the code half of the statement entry.
                if (validation()) {
                    StatementTypeModel statementTypeModel = (StatementTypeModel) spnStatement.getSelectedItem();
                    getStatement(customercode, statementTypeModel.getStatementcode().toString());
                }
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate. The selected user and its
        // distributor list are therefore reloaded each time the screen comes back.
        setselectedUser();

        // Rebuilds startDateString and endDateString from the field's text, for example after
        // returning from another screen. If either half fails to parse, the stack trace is printed
        // and the earlier values are kept.
        String dateRange = edtTravelDates.getText().toString();
        if (!dateRange.isEmpty()) {
            // The pipe is escaped because split takes a regular expression. Text without exactly
            // one separator is left alone.
            String[] dates = dateRange.split("\\|");
            if (dates.length == 2) {
                try {
                    // Define the date format of your input string
                    SimpleDateFormat inputFormat = new SimpleDateFormat("dd MMM, yy", Locale.getDefault());

                    // Parse the start and end dates
                    Date startDateSelected = inputFormat.parse(dates[0]);
                    Date endDateSelected = inputFormat.parse(dates[1]);

                    // Convert the dates to the desired format yyyy-MM-dd
                    startDateString = sdf.format(startDateSelected);
                    endDateString = sdf.format(endDateSelected);

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Loads the customers for a user, company code and division into the customer spinner. Every
     * outcome ends by closing the shared dialog. Failures without a session timeout still call
     * setDistributorData with an empty list, so the spinner always has at least the placeholder.
     */
    public void getDistributorData(String division, String companycode, String userCode) {
        if (CheckConnection.isNetworkAvailable(context)) {
            pDialog.show();

            // initDist prepares the client for this call before the request is queued. The result
            // arrives through the APICallBack overrides below.
            APIService.getInstance().initDist(this).getDistributorAPI(userCode, companycode, division)
                    .enqueue(new APICallBack<DistributorModel>() {
                        @Override
                        public void success(DistributorModel result, Response<DistributorModel> response) {
                            closeProgressDialog();
                            try {
                                // A null or empty list still rebuilds the spinner with only the
                                // placeholder, then shows a "No data found" alert.
                                if (result.getDistributorList() != null && result.getDistributorList().size() > 0) {
                                    setDistributorData(result.getDistributorList());
                                } else {
                                    ArrayList<DistributorModel.DistributorDataModel> dataModels = new ArrayList<>();
                                    setDistributorData(dataModels);
                                    Utils.showAlertDialog("Error", "No data found ", context);
                                }
                            } catch (Exception e) {
                                ArrayList<DistributorModel.DistributorDataModel> dataModels = new ArrayList<>();
                                setDistributorData(dataModels);
                                Utils.showAlertDialog("Error", "Something went wrong ", context);
                            }
                        }

                        @Override
                        public void failure(String errormessage, int errorCode) {
                            closeProgressDialog();

                            ArrayList<DistributorModel.DistributorDataModel> dataModels = new ArrayList<>();
                            setDistributorData(dataModels);

                            // 429 shows nothing here. 500 shows only the "no distributors" message
                            // below, and every other code shows the generic problem toast.
                            if (errorCode != 429 && errorCode != 500) {
                                StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                            }

                            if (errorCode == 500) {
                                Toast.makeText(context, R.string.no_distributors_available_for_the_current_user, Toast.LENGTH_SHORT).show();
                            }


                        }

                        @Override
                        public void onFailure(String message) {
                            closeProgressDialog();
                            ArrayList<DistributorModel.DistributorDataModel> dataModels = new ArrayList<>();
                            setDistributorData(dataModels);
                        }

                        @Override
                        public void sessionTimeout() {
                            closeProgressDialog();
                            Utils.showAlertDialogUnAuth(context);
                        }

                        @Override
                        public void closeProgressDialog() {
                            if (pDialog != null && pDialog.isShowing()) {
                                pDialog.dismiss();
                            }
                        }
                    });
        } else {
            Intent i = new Intent(context, NoInternetConnectionActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
    }

    /**
     * Decides whose customers to load. Roles "5" and "8" load their own stored employee code and
     * hide the selected-user row. Other roles reuse the code and name saved by onUserSelected. If
     * there is no saved selection, the row is shown, and roles 0 to 4 and 9 open the user dialog;
     * any other role loads nothing.
     */
    public void setselectedUser() {
        String empRole = Preferences.getRole(this);

        if (empRole.equalsIgnoreCase("5")) {
            userCode = Preferences.get(context, Constants.EMP_CODE);
            // Division "07" and company "1500" are fixed here and also in getStatement, so the
            // customer list and the statement request ask for the same scope.
            getDistributorData("07", "1500", userCode);
            relSelectedUser.setVisibility(View.GONE);

        }
        else  if (empRole.equalsIgnoreCase("8")) {
            userCode = Preferences.get(context, Constants.EMP_CODE);
            getDistributorData("07", "1500", userCode);
            relSelectedUser.setVisibility(View.GONE);

        }
        else {
            String selectedUserTBM = Preferences.get(this, "selectedusercodedialog");
            String selectedUserNameTBM = Preferences.get(this, "selectedusernamedialog");

            // Both the code and the name must be saved. A half-saved selection counts as no
            // selection.
            if (!TextUtils.isEmpty(selectedUserTBM) && !TextUtils.isEmpty(selectedUserNameTBM)) {
                txt_select_usercode.setText(selectedUserTBM);
                txt_selected_username.setText(selectedUserNameTBM);
                userCode = selectedUserTBM;
                getDistributorData("07", "1500", userCode);
                relSelectedUser.setVisibility(View.VISIBLE);
            } else {

                relSelectedUser.setVisibility(View.VISIBLE);

                if (empRole.equalsIgnoreCase("0") || empRole.equalsIgnoreCase("1") || empRole.equalsIgnoreCase("2") || empRole.equalsIgnoreCase("3") || empRole.equalsIgnoreCase("4") || empRole.equalsIgnoreCase("9")) {
                    if (TextUtils.isEmpty(selectedUserTBM)){
                        showUserSelectionDialog();
                    }

                }
            }
        }


    }

    /**
     * Called by the user selection dialog. It saves the pick under the same preference keys that
     * setselectedUser reads, so the choice survives later resumes. It then reloads the customers
     * for that user.
     */
    @Override
    public void onUserSelected(TbmModel.TBMDataModel user) {

        Preferences.save(context, "selectedusercodedialog", user.getEmp_code());
        Preferences.save(context, "selectedusernamedialog", user.getUsername());

        txt_selected_username.setText(Preferences.get(context, "selectedusernamedialog"));
        txt_select_usercode.setText(Preferences.get(context, "selectedusercodedialog"));

        userCode = Preferences.get(context, "selectedusercodedialog");
        getDistributorData("07", "1500", userCode);
    }

    /**
     * Registers this activity as the listener before checkIfDataDownloaded, so the pick can reach
     * onUserSelected.
     */
    private void showUserSelectionDialog() {
        CustomUserSelectionDialog customUserSelectionDialog = new CustomUserSelectionDialog(this);
        customUserSelectionDialog.setUserSelectionListener(this);
        customUserSelectionDialog.checkIfDataDownloaded(this);
    }

    /**
     * Sorts the given list in place by name, ignoring case. It then rebuilds distributorDataList
     * with a "Select Customer" placeholder first, so spinner positions and list indices stay
     * aligned.
     */
    private void setDistributorData(ArrayList<DistributorModel.DistributorDataModel> distributorDataModels) {

        //sort list (a-z)
        Collections.sort(distributorDataModels, new Comparator<DistributorModel.DistributorDataModel>() {
            @Override
            public int compare(DistributorModel.DistributorDataModel t1, DistributorModel.DistributorDataModel t2) {
                return t1.getNAME().compareToIgnoreCase(t2.getNAME());
            }
        });

        List<String> disname = new ArrayList<>();
        distributorDataList.clear();

        // The placeholder has only a name set. Code that reads CUSTOMER or CITY must therefore
        // skip index 0, as the spinner listener and validation() do.
        DistributorModel.DistributorDataModel defaultDistributor = new DistributorModel.DistributorDataModel();
        defaultDistributor.setNAME("Select Customer");
        distributorDataList.add(defaultDistributor);
        distributorDataList.addAll(distributorDataModels);

        if (distributorDataList.size() > 0) {
            for (int i = 0; i < distributorDataList.size(); i++) {
                if (i == 0) {
                    disname.add(distributorDataList.get(i).getNAME());
                } else {
                    // Each real row is labelled "NAME | CUSTOMER | CITY". The statement screens
                    // receive this same text as the "customer" extra.
                    disname.add(distributorDataList.get(i).getNAME() + " | " + distributorDataList.get(i).getCUSTOMER() + " | " + distributorDataList.get(i).getCITY());
                }
            }
        } else {
            disname.add("Select Distributor");
        }

        // Setting a new adapter replaces the old rows. A reload after a user change therefore
        // shows only that user's customers.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, disname);
        spnDistributor.setAdapter(arrayAdapter);
    }

    /**
     * Checks in a fixed order: user, customer, statement type, start date, end date. It stops at
     * the first failure with a message. The date failures also mark the date field "Required", and
     * the date-field tap clears that mark. An exception inside the checks is printed, and the
     * method then returns true.
     */
    private boolean validation() {
        try {

            if (TextUtils.isEmpty(userCode)) {
                Utils.showToastWithLongText("Please select user TBM", context);
                return false;
            } else if (spnDistributor.getSelectedItemPosition() == 0) {
                Toast.makeText(context, "Select Customer", Toast.LENGTH_SHORT).show();
                return false;
            } else if (spnStatement.getSelectedItemPosition() == 0) {
                Toast.makeText(context, "Select Statement type", Toast.LENGTH_SHORT).show();
                return false;
            } else if (TextUtils.isEmpty(startDateString)) {
                Utils.showToastWithLongText("Please select date range", context);
                edtTravelDates.setError("Required");
                return false;
            } else if (TextUtils.isEmpty(endDateString)) {
                Utils.showToastWithLongText("Please select final date in range", context);
                edtTravelDates.setError("Required");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Posts the statement request as JSON. The dates are converted by Utils.convertDateFormat, and
     * company "1500" and division "07" are fixed. A successful reply goes to setData, which closes
     * the dialog. Failures close it here, and 429 shows no toast.
     */
    public void getStatement(final String custcode, final String statementType) {
        if (CheckConnection.isNetworkAvailable(context)) {
            pDialog.show();


            JsonObject params = new JsonObject();
            params.addProperty("fromDate", Utils.convertDateFormat(startDateString));
            params.addProperty("toDate", Utils.convertDateFormat(endDateString));
            params.addProperty("customercode", custcode);
            params.addProperty("invoice_type", statementType);
            params.addProperty("companycode", "1500");
            params.addProperty("division", "07");

            APIService.getInstance().initToken(context).getStatements(params).enqueue(new APICallBack<String>() {
                @Override
                public void success(String result, Response<String> response) {
                    // setData dismisses pDialog itself, so it is not closed here before parsing.
                    setData(result, statementType);
                }

                @Override
                public void failure(String errormessage, int errorCode) {
                    closeProgressDialog();

                    if (errorCode != 429) {
                        StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onFailure(String message) {
                    closeProgressDialog();
                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(context);
                }

                @Override
                public void closeProgressDialog() {
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }
            });
        } else {
            Intent i = new Intent(context, NoInternetConnectionActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }

    }

    /**
     * Closes the dialog, then routes the reply. An empty reply shows the no-data label. Non-JSON
     * text is shown as a toast. A JSON object whose "Table" array is non-empty opens the screen
     * for the statement code; other JSON replies show "No data found".
     */
    private void setData(String response, String statementType) {

        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }

        if (!TextUtils.isEmpty(response)) {
            // isJSONValid also accepts a JSON array. The JSONObject constructor below then throws,
            // and the reply ends in the "Error parsing JSON" toast.
            if (isJSONValid(response)) {
                try {
                    JSONObject object1 = new JSONObject(response);
                    if (object1.has("Table") && object1.getJSONArray("Table").length() > 0) {
                        Intent intent = new Intent();

                        if (statementType.equalsIgnoreCase("ACCOUNTSTATMENT")) {
                            // An account statement needs the opening balance as well. The
                            // statement reply is carried into that second call, and the screen
                            // opens only once both replies are in.
                            getopeningBalance(customercode, statementType, response);

                        } else if (statementType.equalsIgnoreCase("INVOICESTATMENT")) {
                            intent = new Intent(this, InvoiceStatementActivity.class);
                            intent.putExtra("statementData", response);
                            intent.putExtra("startDate", startDateString);
                            intent.putExtra("endDate", endDateString);
                            // Passes the spinner's display text, not the model, as the customer
                            // extra.
                            intent.putExtra("customer", spnDistributor.getSelectedItem().toString());
                            context.startActivity(intent);
                        } else if (statementType.equalsIgnoreCase("PAYMENTSTATMENT")) {
                            intent = new Intent(this, PaymentStatementActivity.class);
                            intent.putExtra("statementData", response);
                            intent.putExtra("startDate", startDateString);
                            intent.putExtra("endDate", endDateString);
                            intent.putExtra("customer", spnDistributor.getSelectedItem().toString());
                            context.startActivity(intent);
                        } else if (statementType.equalsIgnoreCase("CREDITNOTE") ||
                                statementType.equalsIgnoreCase("DEBITNOTE")) {
                            intent = new Intent(this, CreditNoteStatementActivity.class);
                            intent.putExtra("statementData", response);
                            intent.putExtra("statementType", statementType);
                            intent.putExtra("startDate", startDateString);
                            intent.putExtra("endDate", endDateString);
                            intent.putExtra("customer", spnDistributor.getSelectedItem().toString());
                            context.startActivity(intent);
                        } else if (statementType.equalsIgnoreCase("SALESRETURN")) {
                            intent = new Intent(this, SalesReturnStatementActivity.class);
                            intent.putExtra("statementData", response);
                            intent.putExtra("startDate", startDateString);
                            intent.putExtra("endDate", endDateString);
                            intent.putExtra("customer", spnDistributor.getSelectedItem().toString());
                            context.startActivity(intent);
                        }
                    } else {
                        Toast.makeText(context, "No data found", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(context, "Error parsing JSON", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

            } else {
                Toast.makeText(context, response, Toast.LENGTH_SHORT).show();
            }
        } else {
            txtnodata.setVisibility(View.VISIBLE);
            Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true when the text parses as a JSON object, or failing that as a JSON array.
     * Example: "[]" fails as an object, passes as an array, and returns true.
     */
    public boolean isJSONValid(String test) {
        try {
            new JSONObject(test);
        } catch (JSONException ex) {
            try {
                new JSONArray(test);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }


    /**
     * Second request for account statements only. It asks for the customer's opening balance in
     * division "07" and passes the earlier statement reply through as Accountdata. The dialog is
     * shown again because setData has just closed it.
     */
    public void getopeningBalance(final String custcode, final String statementType, final String Accountdata) {
        if (CheckConnection.isNetworkAvailable(context)) {
            pDialog.show();


            APIService.getInstance().initToken(context).getOpeningBalance(custcode, "07").enqueue(new APICallBack<String>() {
                @Override
                public void success(String result, Response<String> response) {
                    setOpeningBalance(result, statementType, Accountdata);
                }

                @Override
                public void failure(String errormessage, int errorCode) {
                    closeProgressDialog();

                    if (errorCode != 429) {
                        StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onFailure(String message) {
                    closeProgressDialog();
                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(context);
                }

                @Override
                public void closeProgressDialog() {
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }
            });
        } else {
            Intent i = new Intent(context, NoInternetConnectionActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }

    }

    /**
     * Uses the same checks as setData on the opening balance reply. It starts
     * AccountStatementActivity only when "Table" is non-empty, so an account statement with an
     * empty balance table shows "No data found" instead.
     */
    private void setOpeningBalance(String response, String statementType, String accountData) {

        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }

        if (!TextUtils.isEmpty(response)) {
            if (isJSONValid(response)) {
                try {
                    JSONObject object1 = new JSONObject(response);


                    if (object1.has("Table") && object1.getJSONArray("Table").length() > 0) {
                        Intent intent = new Intent();

                        if (statementType.equalsIgnoreCase("ACCOUNTSTATMENT")) {
                            intent = new Intent(this, AccountStatementActivity.class);
                            // The city, name and code come from the model at the spinner position.
                            // The "customer" extra is the combined spinner label, so both forms
                            // reach the screen.
                            intent.putExtra("custcity", distributorDataList.get(spnDistributor.getSelectedItemPosition()).getCITY().toString());
                            intent.putExtra("customername", distributorDataList.get(spnDistributor.getSelectedItemPosition()).getNAME().toString());
                            intent.putExtra("customercode", distributorDataList.get(spnDistributor.getSelectedItemPosition()).getCUSTOMER().toString());
                            intent.putExtra("statementData", accountData);
                            intent.putExtra("openingbalanceData", response);
                            intent.putExtra("startDate", startDateString);
                            intent.putExtra("endDate", endDateString);
                            intent.putExtra("customer", spnDistributor.getSelectedItem().toString());
                            context.startActivity(intent);
                        }
                    } else {
                        Toast.makeText(context, "No data found", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(context, "Error parsing JSON", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

            } else {
                Toast.makeText(context, response, Toast.LENGTH_SHORT).show();
            }
        } else {
            txtnodata.setVisibility(View.VISIBLE);
            Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_SHORT).show();
        }
    }

}
