/*
 * Collects a customer complaint and sends it to the server. On creation it loads complaint types
 * and departments from the API into two spinners. It then uses the role saved in preferences to
 * fill a chain of hierarchy spinners (NM, ZM, RBM, TBM) from the local database. Picking an entry
 * at one level loads the next level, and the chosen employee's customers are then fetched into the
 * distributor spinner. Each backing list is kept in the same order as its spinner labels, with a
 * placeholder at index 0, so a selected position maps straight back to its model. Submitting runs
 * validate, asks for confirmation, then posts the selections as JSON, and all network calls share
 * one progress dialog.
 */
package com.alnolix.connectplus.activities;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import retrofit2.Response;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.an.ansearchablespinner.SearchableSpinner;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.EditTextUtils;
import com.alnolix.connectplus.AlertDialogBuilder;
import com.alnolix.connectplus.databaseutils.DBCreation;
import com.alnolix.connectplus.DialogClickListener;
import com.alnolix.connectplus.StringUtils;
import com.alnolix.connectplus.listeners.UserSelectionListener;
import com.alnolix.connectplus.model.ComplaintRegResponse;
import com.alnolix.connectplus.model.ComplaintTypeModel;
import com.alnolix.connectplus.model.Department;
import com.alnolix.connectplus.model.DistributorModel;
import com.alnolix.connectplus.model.TbmModel;
import com.alnolix.connectplus.model.UserModel;
import com.alnolix.connectplus.retrofit.APICallBack;
import com.alnolix.connectplus.retrofit.APIService;
import com.alnolix.connectplus.utils.CheckConnection;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.Messageclass;
import com.alnolix.connectplus.utils.NoInternetConnectionActivity;
import com.alnolix.connectplus.utils.Preferences;
import com.alnolix.connectplus.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * Implements UserSelectionListener so that CustomUserSelectionDialog can hand the chosen user back
 * through onUserSelected, which then loads that user's customers.
 */
public class CustomerComplaintActivity extends Activity implements UserSelectionListener {
    private final String TAG = CustomerComplaintActivity.class.getSimpleName();

    /**
     * Local database helper. It supplies the offline hierarchy lists (getNMData, getZMData,
     * getRBMDataForZM, getTBMData) that feed the cascading spinners.
     */
    private DBCreation mDatabase;
    /**
     * Holds the complaint date. It starts at the current time, and each pick in the date picker
     * overwrites its year, month and day, so the picker reopens on the last chosen date.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * The four hierarchy lists are kept index-aligned with the labels in their spinner adapters,
     * placeholder first with employee code "0". The item-selected listeners rely on this to read
     * the model at the selected position.
     */
    private ArrayList<TbmModel.TBMDataModel> rbmuserList = new ArrayList<>();
    private ArrayList<TbmModel.TBMDataModel> zmuserList = new ArrayList<>();
    private ArrayList<TbmModel.TBMDataModel> nmuserList = new ArrayList<>();
    private ArrayList<TbmModel.TBMDataModel> tbmuserList = new ArrayList<>();
    /**
     * Rebuilt by setDistributorData with a "Select Customer" placeholder at index 0.
     * uploadRegisterComplaint reads the customer code at the distributor spinner's selected
     * position, so this list must stay in the same order as that spinner's labels.
     */
    private ArrayList<DistributorModel.DistributorDataModel> distributorDataList = new ArrayList<>();
    private SearchableSpinner search_spn_distributor, search_spn_tbm, search_spn_rbm, search_spn_nm, search_spn_zm;
    private Button btnRegisterComplaint;
    private Spinner spinnerComplaintType, spinnerDepartment;
    private EditText etComplaintDescription;
    ProgressDialog pDialog;
    Messageclass msclass;
    private Context context;
    ImageView img_backbtn;
    TextView txt_highlight, txtRbmName, txtNMName, txtlblTBM, lblNM, lblZM;
    LinearLayout ll_topImage_back;
    private LinearLayout lin_rbm_tbm, lin_tbm, lin_zm_nm;
    MaterialButton btnEditUser;
    TextView txt_select_usercode, txt_selected_username;
    RelativeLayout relSelectedUser;
    /**
     * Employee code whose customers are loaded. It starts as the signed-in user's code and is
     * replaced by a TBM pick, by the user chosen in the selection dialog, or by the role-based
     * code in initValuesData and setselectedUser.
     */
    private String userCode = "";
    private TextInputEditText dateEditText;
    private TextInputLayout dateTextInputLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_complaint);
        context = this;
        mDatabase = new DBCreation(this);
        msclass = new Messageclass(this);
        // One dialog shared by every network call in this class. Back can cancel it, but touching
        // outside cannot.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setCancelable(true);
        userCode = Preferences.get(this, Constants.EMP_CODE);

        img_backbtn = findViewById(R.id.img_backbtn);
        ll_topImage_back = findViewById(R.id.ll_topImage_back);
        lin_rbm_tbm = findViewById(R.id.lin_rbm_tbm);
        lin_tbm = findViewById(R.id.lin_tbm);
        txtRbmName = findViewById(R.id.txtRbmName);
        txtlblTBM = findViewById(R.id.txtlblTBM);
        search_spn_tbm = findViewById(R.id.search_spn_tbm);
        img_backbtn = findViewById(R.id.img_backbtn);
        ll_topImage_back = findViewById(R.id.ll_topImage_back);
        search_spn_rbm = findViewById(R.id.search_spn_rbm);
        search_spn_distributor = (SearchableSpinner) findViewById(R.id.search_spn_distributor);
        spinnerComplaintType = (Spinner) findViewById(R.id.spinner_complaint_type);
        spinnerDepartment = (Spinner) findViewById(R.id.spinner_department);
        etComplaintDescription = (EditText) findViewById(R.id.et_complaint_description);
        btnRegisterComplaint = (Button) findViewById(R.id.btn_register_complaint);
        txt_highlight = findViewById(R.id.txt_highlight);
        search_spn_nm = (SearchableSpinner) (findViewById(R.id.search_spn_nm));
        search_spn_zm = (SearchableSpinner) (findViewById(R.id.search_spn_zm));
        lblZM = findViewById(R.id.lblZM);
        txtNMName = findViewById(R.id.txtNMName);
        lblNM = (findViewById(R.id.lblNM));
        lin_zm_nm = findViewById(R.id.lin_zm_nm);
        dateEditText = findViewById(R.id.dateEditText);
        dateTextInputLayout = findViewById(R.id.dateTextInputLayout);

        // Position 0 is the "Select NM" placeholder and is ignored. Any other pick loads the ZMs
        // under that NM's employee code, and a ZM pick in turn continues the cascade.
        search_spn_nm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                if (position > 0) {
                    getZMListOffline(nmuserList.get(position).getEmp_code());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // A real ZM pick (position above 0) loads the RBMs under that ZM from the local database
        // into the RBM spinner.
        search_spn_zm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                if (position > 0) {
                    getRBMListOffline(zmuserList.get(position).getEmp_code());

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        search_spn_rbm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // For any position other than 0, one of the two branches runs getTBMListOffline,
                // because a role cannot equal both "5" and "8". Position 0 is the "Select RBM"
                // placeholder and loads nothing.
                if (position != 0 && !Preferences.getRole(context).equalsIgnoreCase("5")) {
                    getTBMListOffline(rbmuserList.get(position).getEmp_code());
                } else if (position != 0 && !Preferences.getRole(context).equalsIgnoreCase("8")) {
                    getTBMListOffline(rbmuserList.get(position).getEmp_code());
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Picking a TBM makes that TBM's code the current userCode and fetches its customers.
        // Entries with code "0" are placeholders and trigger no request.
        search_spn_tbm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                if (position != 0) {
                    userCode = tbmuserList.get(position).getEmp_code();
                    if (userCode != null && !userCode.equalsIgnoreCase("0")) {
                        // Arguments map to getDistributorData(division, branchCode, empCode), so
                        // "07" is passed as the division and "1500" as the branch code. The same
                        // pair is used at every call site in this class.
                        getDistributorData("07", "1500", userCode);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Submission takes three steps. validate checks the form, the confirmation dialog asks the
        // user, and only its "Yes" handler calls uploadRegisterComplaint.
        btnRegisterComplaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (validate()) {
                    showOrderAlertDialog("", "Are you sure to submit details ?", context);
                }

            }
        });

        spinnerComplaintType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        dateEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
        // validate marks the description with an error. This watcher clears the error as soon as
        // any text is present, but leaves it in place when the field is emptied again.
        etComplaintDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null && editable.length() > 0) {
                    etComplaintDescription.setError(null);
                }
            }
        });
        // Both lookups show the shared pDialog, and each callback dismisses it. The first response
        // to arrive therefore hides the dialog while the other request may still be running.
        getComplaintType();
        getDepartmentData();
        btnEditUser = findViewById(R.id.btnEditUser);
        txt_select_usercode = findViewById(R.id.txt_select_usercode);
        txt_selected_username = findViewById(R.id.txt_selected_username);
        relSelectedUser = findViewById(R.id.relSelectedUser);

        // Lets the user reopen the selection dialog and switch to a different employee, whose
        // customers then load through onUserSelected.
        btnEditUser.setOnClickListener(view -> {
            showUserSelectionDialog();
        });
        // Runs last in onCreate because it changes the visibility of views that are looked up
        // above.
        initValuesData();


    }

    /**
     * ArrayAdapter labels each row with the item's toString(). The selected item is later cast
     * back to ComplaintTypeModel in uploadRegisterComplaint to read its id.
     */
    private void setComplaintData(List<ComplaintTypeModel> complaintTypeList) {
        spinnerComplaintType.setAdapter(new ArrayAdapter<ComplaintTypeModel>(context, android.R.layout.simple_spinner_dropdown_item, complaintTypeList));
    }

    /**
     * A true status dismisses the progress dialog and shows the server's message in an OK dialog;
     * pressing OK calls onBackPressed. A false status or a null response only shows a toast, so
     * the form stays filled in for another try.
     */
    private void setComplaintRegisterResponse(ComplaintRegResponse complaintRegisterResponse) {
        if (complaintRegisterResponse != null) {

            boolean state = complaintRegisterResponse.getStatus();
            try {
                if (state) {

                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    showAlertDialogOk("success", complaintRegisterResponse.getMessage(), context);

                } else {

                    Toast.makeText(this, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            Toast.makeText(this, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
        }
    }


    private void setDepartmentData(List<Department> departmentList) {
        spinnerDepartment.setAdapter(new ArrayAdapter<Department>(context, android.R.layout.simple_spinner_dropdown_item, departmentList));
    }

    /**
     * Rebuilds distributorDataList and its labels in the same order. For example, two customers
     * give three rows: "Select Customer", then "NAME | CUSTOMER | CITY" for each customer. An
     * empty input leaves only the placeholder, which validate rejects because it requires a
     * position above 0.
     */
    private void setDistributorData(ArrayList<DistributorModel.DistributorDataModel> distributorList) {
        ArrayList<String> cityList = new ArrayList<>();
        distributorDataList.clear();
        DistributorModel.DistributorDataModel distributorDataModel = new DistributorModel.DistributorDataModel();
        distributorDataModel.setNAME("Select Customer");
        distributorDataList.add(distributorDataModel);
        distributorDataList.addAll(distributorList);
        if (distributorDataList.size() > 0) {
            for (int i = 0; i < distributorDataList.size(); i++) {
                if (i == 0) {
                    cityList.add(distributorDataList.get(i).getNAME());
                } else {
                    cityList.add(distributorDataList.get(i).getNAME() + " | " + distributorDataList.get(i).getCUSTOMER() + " | " + distributorDataList.get(i).getCITY());
                }
            }
        } else {
            cityList.add("Select Customer");
        }

        search_spn_distributor.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, cityList));
    }

    /**
     * Calendar and DatePicker both count months from 0, so the month is passed through unchanged
     * in both directions. The dialog opens on the date currently held in calendar.
     */
    private void showDatePicker() {
        DatePickerDialog datePickerDialog = new DatePickerDialog(
                this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, month);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        updateDateEditText();
                    }
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );
        datePickerDialog.show();
    }

    /**
     * Registers this activity as the listener before handing control to the dialog's
     * checkIfDataDownloaded. A choice made in the dialog comes back through onUserSelected.
     */
    private void showUserSelectionDialog() {

        CustomUserSelectionDialog userSelectionDialog = new CustomUserSelectionDialog(this);
        userSelectionDialog.setUserSelectionListener(this);
        userSelectionDialog.checkIfDataDownloaded(this);
    }

    /**
     * Formats the date as two-digit day, two-digit month and four-digit year joined by hyphens,
     * using Locale.US so the digits do not vary with the device locale. This text is sent
     * unchanged as ComplaintDate.
     */
    private void updateDateEditText() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        dateEditText.setText(dateFormat.format(calendar.getTime()));
        dateEditText.setError(null);
    }

    /**
     * Index 0 is shown as the bare username (the placeholder). Other rows show "username(code)",
     * for example username X with code 101 becomes "X(101)". The labels stay one-to-one with
     * nmuserList, which the NM listener depends on.
     */
    private void setNMList(ArrayList<TbmModel.TBMDataModel> nmuserList) {
        ArrayList<String> nmList = new ArrayList<>();

        if (nmuserList.size() > 0) {
            for (int i = 0; i < nmuserList.size(); i++) {
                if (i == 0) {
                    nmList.add(nmuserList.get(i).getUsername());
                } else {
                    nmList.add(nmuserList.get(i).getUsername() + "(" + nmuserList.get(i).getEmp_code() + ")");
                }
            }
        } else {
            nmList.add("Select NM");
        }

        search_spn_nm.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, nmList));
    }

    /**
     * Same labelling as setNMList for the ZM spinner, with "Select ZM" shown when the list is
     * empty.
     */
    private void setZMList(ArrayList<TbmModel.TBMDataModel> zmuserList) {
        ArrayList<String> zmList = new ArrayList<>();

        if (zmuserList.size() > 0) {
            for (int i = 0; i < zmuserList.size(); i++) {
                if (i == 0) {
                    zmList.add(zmuserList.get(i).getUsername());
                } else {
                    zmList.add(zmuserList.get(i).getUsername() + "(" + zmuserList.get(i).getEmp_code() + ")");
                }
            }
        } else {
            zmList.add("Select ZM");
        }

        search_spn_zm.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, zmList));
    }

    /**
     * The TBM list can receive the signed-in user from getTBMListOffline and the same person again
     * from the database, so codes are deduplicated here. For example, [placeholder "0", A "11", B
     * "12", A "11"] yields labels "Select TBM", "A(11)", "B(12)".
     */
    private void setTBMList(ArrayList<TbmModel.TBMDataModel> tbmuserList) {
        ArrayList<String> tbmList = new ArrayList<>();

        // Skips users whose employee code was already listed
        HashSet<String> empCodeSet = new HashSet<>();
        if (tbmuserList.size() > 0) {
            for (int i = 0; i < tbmuserList.size(); i++) {
                String empCode = tbmuserList.get(i).getEmp_code();

                if (!empCodeSet.contains(empCode)) {
                    empCodeSet.add(empCode);
                    if (i == 0) {
                        tbmList.add(tbmuserList.get(i).getUsername());
                    } else {
                        tbmList.add(tbmuserList.get(i).getUsername() + "(" + empCode + ")");
                    }
                } else {
                    // The duplicate is removed from tbmuserList itself, not only left out of the
                    // labels, so the model list stays index-aligned with tbmList for the TBM
                    // listener. The i-- revisits this index, which now holds the next element
                    // after the shift.
                    tbmuserList.remove(i);
                    i--;
                }
            }
        } else if (tbmuserList.size() == 0) {
            txtlblTBM.setVisibility(View.GONE);

            lin_tbm.setVisibility(View.GONE);
            tbmList.add("Select TBM");
        } else {
            tbmList.add("Select TBM");
        }
        search_spn_tbm.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, tbmList));
    }

    /**
     * Fills the RBM spinner with the same "username(code)" labelling, keeping rbmuserList and the
     * labels index-aligned. "Select RBM" is shown when the list is empty.
     */
    private void setUserList(ArrayList<TbmModel.TBMDataModel> userList) {
        ArrayList<String> cityList = new ArrayList<>();
        if (userList.size() > 0) {
            for (int i = 0; i < userList.size(); i++) {
                if (i == 0) {
                    cityList.add(userList.get(i).getUsername());
                } else {
                    cityList.add(userList.get(i).getUsername() + "(" + userList.get(i).getEmp_code() + ")");
                }
            }
        } else {
            cityList.add("Select RBM");
        }

        search_spn_rbm.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, cityList));
    }

    /**
     * Shows the error only when both checks fail: the "isMasterDownloaded" flag is false and the
     * userMasterListData table has no rows. The OK button of showAlertDialogOk calls
     * onBackPressed, so this error also leaves the screen.
     */
    public void checkIfDataDownloaded() {
        boolean isMasterDownloaded = Preferences.getBool(context, "isMasterDownloaded");

        String countQuery = "select  *  from userMasterListData";

        if (!isMasterDownloaded && StringUtils.countRows(mDatabase, countQuery, null) == 0) {
            showAlertDialogOk("Error", "Please Download Data for user data", context);
        }
    }

    /**
     * The body is parsed as a JSON array. Each element must have an integer "Id" and a string
     * "ComplaintType", and is added after a placeholder with id 0. A malformed body, a missing
     * key, or a body that parses to null (the loop then throws) ends in the "No data found" alert,
     * shown only if the activity is still running.
     */
    public void getComplaintType() {

        if (CheckConnection.isNetworkAvailable(context)) {
            pDialog.show();
            APIService.getInstance().initToken(context).getComplaintType().enqueue(new APICallBack<String>() {
                @Override
                public void onFailure(String error) {
                    closeProgressDialog();
                }

                @Override
                public void success(String response, Response<String> apiResponse) {
                    closeProgressDialog();

                    try {

                        JsonArray jsonArray = new com.google.gson.Gson().fromJson(response, JsonArray.class);
                        JsonObject aData = new JsonObject();
                        aData.add("Table", jsonArray == null ? JsonNull.INSTANCE : jsonArray);
                        List<ComplaintTypeModel> list = new ArrayList<>();
                        list.add(new ComplaintTypeModel(0, "Select Complaint Type"));
                        for (JsonElement element : jsonArray) {
                            JsonObject paramObject = element.getAsJsonObject();
                            int id = paramObject.get("Id").getAsInt();
                            String complaintType = paramObject.get("ComplaintType").getAsString();
                            ComplaintTypeModel model = new ComplaintTypeModel(id, complaintType);
                            list.add(model);
                        }
                        setComplaintData(list);
                    } catch (Exception e) {
                        if (!isFinishing()) {
                            Utils.showAlertDialog("Error", "No data found", context);
                        }
                    }
                }

                @Override
                public void failure(String msg, int code) {

                    StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                    closeProgressDialog();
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

                    Utils.showAlertDialogUnAuth(context);
                }

            });
        } else {
            // Without a network, the app opens NoInternetConnectionActivity instead of calling the
            // API. NEW_TASK and CLEAR_TOP are set on that intent.
            Intent intent = new Intent(context, NoInternetConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Works like getComplaintType but reads the "Department" key and uses a "Select Department"
     * placeholder with id 0. validate rejects that placeholder at position 0.
     */
    public void getDepartmentData() {

        if (CheckConnection.isNetworkAvailable(context)) {
            pDialog.show();
            APIService.getInstance().initToken(context).getDepartment().enqueue(new APICallBack<String>() {
                @Override
                public void onFailure(String error) {
                    closeProgressDialog();
                }

                @Override
                public void success(String response, Response<String> apiResponse) {
                    closeProgressDialog();

                    try {

                        JsonArray jsonArray = new com.google.gson.Gson().fromJson(response, JsonArray.class);
                        JsonObject aData = new JsonObject();
                        aData.add("Table", jsonArray == null ? JsonNull.INSTANCE : jsonArray);
                        List<Department> list = new ArrayList<>();
                        list.add(new Department(0, "Select Department"));
                        for (JsonElement element : jsonArray) {
                            JsonObject paramObject = element.getAsJsonObject();

                            int id = paramObject.get("Id").getAsInt();
                            String department = paramObject.get("Department").getAsString();
                            Department department1 = new Department(id, department);
                            list.add(department1);

                        }

                        setDepartmentData(list);
                    } catch (Exception e) {
                        if (!isFinishing()) {

                            Utils.showAlertDialog("Error", "No data found", context);
                        }
                    }
                }

                @Override
                public void failure(String msg, int code) {

                    StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                    closeProgressDialog();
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

                    Utils.showAlertDialogUnAuth(context);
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
     * Every failure path (transport error, empty list, exception, error code) resets the
     * distributor spinner to just its placeholder. This keeps the previous employee's customers
     * from staying selectable after a different user or TBM is chosen.
     */
    public void getDistributorData(String division, String branchCode, String empCode) {

        if (CheckConnection.isNetworkAvailable(context)) {
            pDialog.show();
            APIService.getInstance().initDist(this).getDistributorAPI(empCode, branchCode, division).enqueue(new APICallBack<DistributorModel>() {
                @Override
                public void onFailure(String error) {
                    closeProgressDialog();
                    ArrayList<DistributorModel.DistributorDataModel> distributorList = new ArrayList<>();

                    setDistributorData(distributorList);
                }

                @Override
                public void success(DistributorModel response, Response<DistributorModel> apiResponse) {
                    closeProgressDialog();

                    try {

                        // A null or empty distributor list counts as "No data found". The spinner
                        // still gets its placeholder so validate blocks submission.
                        if (response.getDistributorList() != null && response.getDistributorList().size() > 0) {
                            setDistributorData(response.getDistributorList());
                        } else {
                            ArrayList<DistributorModel.DistributorDataModel> distributorList = new ArrayList<>();

                            setDistributorData(distributorList);
                            if (!isFinishing()) {
                                Utils.showAlertDialog("Error", "No data found ", context);
                            }
                        }
                    } catch (Exception e) {
                        ArrayList<DistributorModel.DistributorDataModel> distributorList = new ArrayList<>();

                        setDistributorData(distributorList);
                        if (!isFinishing()) {
                            Utils.showAlertDialog("Error", "Something went wrong ", context);
                        }
                    }

                }

                @Override
                public void failure(String msg, int code) {
                    closeProgressDialog();
                    ArrayList<DistributorModel.DistributorDataModel> distributorList = new ArrayList<>();

                    setDistributorData(distributorList);
                    // Codes 429 and 500 skip the generic error toast. Only code 500 shows the "no
                    // distributors" toast, and every other code shows the generic one.
                    if (code == 429 || code == 500) {

                    } else {
                        StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);


                    }

                    if (code == 500) {
                        Toast.makeText(context, R.string.no_distributors_available_for_the_current_user, Toast.LENGTH_SHORT).show();
                    }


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
                    Utils.showAlertDialogUnAuth(context);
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
     * Fetches the users for the given code and puts them into rbmuserList behind a "Select RBM"
     * placeholder with code "0". An empty reply clears the spinner and shows an alert, but only
     * while the activity is not finishing.
     */
    public void getUserList(String branchCode) {
        if (CheckConnection.isNetworkAvailable(context)) {
            pDialog.show();
            APIService.getInstance().initToken(context).userlist(branchCode).enqueue(new APICallBack<TbmModel>() {
                @Override
                public void onFailure(String error) {
                    pDialog.dismiss();
                }

                @Override
                public void success(TbmModel response, Response<TbmModel> apiResponse) {
                    pDialog.dismiss();
                    if (response.getUserList() != null && response.getUserList().size() > 0) {
                        rbmuserList.clear();
                        TbmModel.TBMDataModel model = new TbmModel.TBMDataModel();
                        model.setUsername("Select RBM");
                        model.setEmp_code("0");
                        rbmuserList.add(model);
                        rbmuserList.addAll(response.getUserList());
                        setUserList(rbmuserList);

                    } else {
                        if (!isFinishing()) {
                            rbmuserList.clear();

                            setUserList(rbmuserList);

                            Utils.showAlertDialog("Error", "No data Found for Users ", context);
                        }
                    }
                }

                @Override
                public void failure(String msg, int code) {
                    pDialog.dismiss();
                    StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);

                }

                @Override
                public void closeProgressDialog() {
                    pDialog.dismiss();
                }

                @Override
                public void sessionTimeout() {

                    pDialog.dismiss();
                    Utils.showAlertDialogUnAuth(context);
                }
            });
        }
    }

    /**
     * Online counterpart of getTBMListOffline. It builds the same "Select TBM" placeholder with
     * code "0", then passes the list through setTBMList, which removes duplicate codes in place.
     */
    public void getTBMList(String empCode) {
        if (CheckConnection.isNetworkAvailable(context)) {
            pDialog.show();
            APIService.getInstance().initToken(context).userlist(empCode).enqueue(new APICallBack<TbmModel>() {
                @Override
                public void onFailure(String error) {
                    pDialog.dismiss();
                    tbmuserList.clear();
                    setTBMList(tbmuserList);
                }

                @Override
                public void success(TbmModel response, Response<TbmModel> apiResponse) {
                    pDialog.dismiss();
                    if (response.getUserList() != null && response.getUserList().size() > 0) {
                        tbmuserList.clear();
                        TbmModel.TBMDataModel model = new TbmModel.TBMDataModel();
                        model.setUsername("Select TBM");
                        model.setEmp_code("0");
                        tbmuserList.add(model);
                        tbmuserList.addAll(response.getUserList());
                        setTBMList(tbmuserList);
                        setTBMList(tbmuserList);
                    } else {
                        tbmuserList.clear();
                        setTBMList(tbmuserList);
                    }
                }

                @Override
                public void failure(String msg, int code) {
                    pDialog.dismiss();
                    tbmuserList.clear();
                    setTBMList(tbmuserList);
                    StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);

                }

                @Override
                public void closeProgressDialog() {
                    pDialog.dismiss();
                }

                @Override
                public void sessionTimeout() {

                    pDialog.dismiss();
                    Utils.showAlertDialogUnAuth(context);
                }
            });
        }
    }

    public void getTBMListOffline(String empCode) {
        // The placeholder comes from StringUtils.createPlaceholder with the label and code "0",
        // and must be added first so it sits at index 0.
        TbmModel.TBMDataModel model = StringUtils.createPlaceholder(tbmuserList, "Select TBM", "0");
        tbmuserList.add(model);
        // For roles "1", "2", "3", "4" and "9", the signed-in user is added as an entry, read from
        // the local database, so they can pick themselves as the TBM. If the database also returns
        // that user, setTBMList drops the second entry with the same code.
        if (Preferences.getRole(context).equalsIgnoreCase("4") || Preferences.getRole(context).equalsIgnoreCase("3") || Preferences.getRole(context).equalsIgnoreCase("2")
                || Preferences.getRole(context).equalsIgnoreCase("9") || Preferences.getRole(context).equalsIgnoreCase("1")) {
            DBCreation db = new DBCreation(context);
            UserModel userModel = StringUtils.getUserModel(context, Constants.PREF_USERCODE, db);
            TbmModel.TBMDataModel tbmdataModel = new TbmModel.TBMDataModel();
            tbmdataModel.setUsername(userModel.getUsername());
            tbmdataModel.setEmp_code(userModel.getEmp_code());
            tbmuserList.add(tbmdataModel);
        }
        tbmuserList.addAll(mDatabase.getTBMData(empCode));
        setTBMList(tbmuserList);
    }

    /**
     * Loads the RBMs under the given ZM code from the local database behind a "Select RBM"
     * placeholder and refreshes the RBM spinner. initValuesData passes "" for roles 0 to 2 and the
     * user's own code for role 3.
     */
    public void getRBMListOffline(String empCode) {
        TbmModel.TBMDataModel model = StringUtils.createPlaceholder(rbmuserList, "Select RBM", "0");
        rbmuserList.add(model);
        rbmuserList.addAll(mDatabase.getRBMDataForZM(empCode));
        setUserList(rbmuserList);
    }

    /**
     * Loads the ZMs under the given NM code behind a "Select ZM" placeholder. The NM listener
     * calls it with the selected NM's code, and initValuesData calls it with "".
     */
    public void getZMListOffline(String empCode) {
        TbmModel.TBMDataModel model = StringUtils.createPlaceholder(zmuserList, "Select ZM", "0");
        zmuserList.add(model);
        zmuserList.addAll(mDatabase.getZMData(empCode));
        setZMList(zmuserList);
    }

    /**
     * Top of the cascade. It takes all NMs from the local database, with no code filter, behind a
     * "Select NM" placeholder.
     */
    public void getNMListOffline() {
        TbmModel.TBMDataModel model = StringUtils.createPlaceholder(nmuserList, "Select NM", "0");
        nmuserList.add(model);
        nmuserList.addAll(mDatabase.getNMData());
        setNMList(nmuserList);

    }

    /**
     * Picks the starting level of the cascade from the role. Roles 0 to 2 see the whole
     * NM-ZM-RBM-TBM chain. Role 3 starts at RBM under its own code. Roles 4 and 9 start at TBM.
     * Roles 5 and 8 skip the hierarchy and load their own customers directly. Other roles fall
     * through with no list loaded.
     */
    public void initValuesData() {
        DBCreation dbCreation = new DBCreation(context);
        UserModel userModel = StringUtils.getUserModel(context, Constants.PREF_USERCODE, dbCreation);
        String role = Preferences.getRole(context);
        if (role.equalsIgnoreCase("0") ||
                role.equalsIgnoreCase("1") ||
                role.equalsIgnoreCase("2")
        ) {
            getNMListOffline();
            getZMListOffline("");
            getRBMListOffline("");
            getTBMListOffline("");
            lin_tbm.setVisibility(View.VISIBLE);
            lin_rbm_tbm.setVisibility(View.VISIBLE);
            lin_zm_nm.setVisibility(View.VISIBLE);
            search_spn_rbm.setVisibility(View.VISIBLE);

        } else if (role.equalsIgnoreCase("3")

        ) {
            userCode = Preferences.get(context, Constants.EMP_CODE);
            txtRbmName.setVisibility(View.GONE);
            txtNMName.setVisibility(View.VISIBLE);
            // For role 3 the signed-in user's own name is shown as fixed text in place of the
            // hidden NM and ZM spinners. The label above it is then set to "ZM".
            EditTextUtils.setUserLabel(userModel, new StringBuilder(), "(", ")", txtNMName);
            getRBMListOffline(userCode);
            getTBMListOffline("");
            search_spn_rbm.setVisibility(View.VISIBLE);
            lin_tbm.setVisibility(View.VISIBLE);
            lin_zm_nm.setVisibility(View.VISIBLE);
            lin_rbm_tbm.setVisibility(View.VISIBLE);
            search_spn_nm.setVisibility(View.GONE);
            search_spn_zm.setVisibility(View.GONE);
            lblZM.setVisibility(View.GONE);
            lblNM.setVisibility(View.VISIBLE);

            lblNM.setText("ZM");


        } else if (role.equalsIgnoreCase("4")) {
            userCode = Preferences.get(context, Constants.EMP_CODE);
            txtRbmName.setVisibility(View.VISIBLE);
            EditTextUtils.setUserLabel(userModel, new StringBuilder(), "(", ")", txtRbmName);
            getTBMListOffline(userCode);
            lin_tbm.setVisibility(View.VISIBLE);
            lin_rbm_tbm.setVisibility(View.VISIBLE);
            search_spn_rbm.setVisibility(View.GONE);
            lin_zm_nm.setVisibility(View.GONE);
        } else if (role.equalsIgnoreCase("9")) {
            userCode = Preferences.get(context, Constants.EMP_CODE);
            txtRbmName.setVisibility(View.VISIBLE);
            EditTextUtils.setUserLabel(userModel, new StringBuilder(), "(", ")", txtRbmName);
            getTBMListOffline(userCode);
            lin_tbm.setVisibility(View.VISIBLE);
            lin_rbm_tbm.setVisibility(View.VISIBLE);
            search_spn_rbm.setVisibility(View.GONE);
            lin_zm_nm.setVisibility(View.GONE);
        } else if (role.equalsIgnoreCase("5")) {
            userCode = Preferences.get(context, Constants.EMP_CODE);
            txtRbmName.setVisibility(View.GONE);
            lin_tbm.setVisibility(View.GONE);
            lin_rbm_tbm.setVisibility(View.GONE);
            search_spn_rbm.setVisibility(View.GONE);
            lin_zm_nm.setVisibility(View.GONE);
            // For roles 5 and 8, onResume then calls setselectedUser, which requests the same
            // distributor list again.
            getDistributorData("07", "1500", userCode);

        } else if (role.equalsIgnoreCase("8")) {
            userCode = Preferences.get(context, Constants.EMP_CODE);
            txtRbmName.setVisibility(View.GONE);
            lin_tbm.setVisibility(View.GONE);
            lin_rbm_tbm.setVisibility(View.GONE);
            search_spn_rbm.setVisibility(View.GONE);
            lin_zm_nm.setVisibility(View.GONE);
            getDistributorData("07", "1500", userCode);
        }
        // Runs for every role, including roles that matched no branch above.
        checkIfDataDownloaded();
    }

    /**
     * onPause also cancels the dialog. A request still running when the screen is left therefore
     * loses its spinner, and the callback's closeProgressDialog finds it not showing and skips the
     * dismissal.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.cancel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the distributor list is fetched again for the
        // current user each time.
        setselectedUser();


    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        search_spn_distributor.onSaveInstanceState();
        search_spn_rbm.onSaveInstanceState();
        search_spn_tbm.onSaveInstanceState();

    }


    /**
     * Saves the chosen code and name to preferences before showing them. setselectedUser can then
     * restore the same user on later resumes without opening the dialog again.
     */
    @Override
    public void onUserSelected(TbmModel.TBMDataModel tbmDataModel) {
        Preferences.save(context, "selectedusercodedialog", tbmDataModel.getEmp_code());
        Preferences.save(context, "selectedusernamedialog", tbmDataModel.getUsername());
        txt_selected_username.setText(Preferences.get(context, "selectedusernamedialog"));
        txt_select_usercode.setText(Preferences.get(context, "selectedusercodedialog"));
        userCode = Preferences.get(context, "selectedusercodedialog");
        getDistributorData("07", "1500", userCode);

    }

    /**
     * Roles 5 and 8 always use the signed-in user's code and hide the selected-user row. Other
     * roles reuse a saved dialog selection only when both the code and the name are non-empty.
     * Otherwise the row is shown, and roles 0 to 4 and 9 open the selection dialog.
     */
    public void setselectedUser() {

        String role = Preferences.getRole(this);

        if (role.equalsIgnoreCase("5")) {
            userCode = Preferences.get(context, Constants.EMP_CODE);
            getDistributorData("07", "1500", userCode);
            relSelectedUser.setVisibility(View.GONE);
        } else if (role.equalsIgnoreCase("8")) {
            userCode = Preferences.get(context, Constants.EMP_CODE);
            getDistributorData("07", "1500", userCode);
            relSelectedUser.setVisibility(View.GONE);

        } else {
            String selectedUserCode = Preferences.get(this, "selectedusercodedialog");
            String selectedUserName = Preferences.get(this, "selectedusernamedialog");

            if (!TextUtils.isEmpty(selectedUserCode) && !TextUtils.isEmpty(selectedUserName)) {
                txt_select_usercode.setText(selectedUserCode);
                txt_selected_username.setText(selectedUserName);
                userCode = selectedUserCode;
                getDistributorData("07", "1500", userCode);
                relSelectedUser.setVisibility(View.VISIBLE);
            } else {
                relSelectedUser.setVisibility(View.VISIBLE);

                if ((role.equalsIgnoreCase("0") || role.equalsIgnoreCase("1") || role.equalsIgnoreCase("2")
                        || role.equalsIgnoreCase("3") || role.equalsIgnoreCase("4")
                        || role.equalsIgnoreCase("9")) && TextUtils.isEmpty(selectedUserCode)) {
                    showUserSelectionDialog();
                }
            }
        }
    }


    /**
     * The message is padded with four spaces on each side. closeOnBackTap stays false while the
     * dialog is open. OK calls onBackPressed, so both the success message and the missing-data
     * error leave the screen.
     */
    public void showAlertDialogOk(String title, String message, Context context) {
        final AlertDialogBuilder builder = new AlertDialogBuilder((Activity) context);
        builder.headerTxt = title;
        builder.headerBgColor = R.color.white;
        builder.headerTxtColor = R.color.black;
        builder.bodyMsgColor = R.color.black;
        int id = R.color.colorPrimary;
        builder.actionBgColor = id;
        builder.bodyMsg = StringUtils.concat("    ", message, "    ");
        builder.closeOnBackTap = false;

        builder.positiveTxt = context.getString(R.string.ok);
        builder.positiveClick = new DialogClickListener() {
            @Override
            public void onClick() {
                builder.closeOnBackTap = true;
                onBackPressed();

            }
        };
        builder.show();
    }

    /**
     * "Yes" starts the upload and "No" does nothing besides setting closeOnBackTap back to true.
     * Either way, nothing is sent until the user answers.
     */
    public void showOrderAlertDialog(String title, String message, Context context) {
        final AlertDialogBuilder builder = new AlertDialogBuilder((Activity) context);
        builder.headerTxt = title;
        builder.headerBgColor = R.color.white;
        builder.headerTxtColor = R.color.black;
        builder.bodyMsgColor = R.color.black;
        int id = R.color.colorPrimary;
        builder.actionBgColor = id;
        builder.bodyMsg = StringUtils.concat("", message, "");
        builder.closeOnBackTap = false;
        builder.positiveTxt = "Yes";
        builder.positiveClick = new DialogClickListener() {
            @Override
            public void onClick() {
                uploadRegisterComplaint();
                builder.closeOnBackTap = true;
            }
        };
        builder.positiveBtnColor = R.color.colorPrimary;
        builder.negativeTxt = "No";
        builder.negativeClick = new DialogClickListener() {
            @Override
            public void onClick() {
                builder.closeOnBackTap = true;
            }
        };
        builder.show();
    }

    /**
     * Needs validate to have passed: the selected items must be real ComplaintTypeModel and
     * Department rows, and the distributor position must be above 0. EmpCode is always the
     * signed-in user from preferences, while CustomerCode may belong to a TBM or a user chosen in
     * the dialog.
     */
    public void uploadRegisterComplaint() {
        int complaintTypeId = ((ComplaintTypeModel) spinnerComplaintType.getSelectedItem()).getId();
        int departmentId = ((Department) spinnerDepartment.getSelectedItem()).getId();

        JsonObject params = new JsonObject();
        params.addProperty("EmpCode", Preferences.get(this, Constants.EMP_CODE));
        params.addProperty("ComplaintType", complaintTypeId);
        params.addProperty("CustomerCode", distributorDataList.get(search_spn_distributor.getSelectedItemPosition()).getCUSTOMER().toString());


        params.addProperty("ResponsibleDepartment", departmentId);
        params.addProperty("ComplaintDate", dateEditText.getText().toString());
        params.addProperty("Description", etComplaintDescription.getText().toString());
        uploadRegisterComplaint(params);
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which focuses or opens the
     * offending control. The distributor check uses <=0, so both the placeholder at 0 and a
     * missing selection (-1) fail. The two lookup spinners only reject position 0, their
     * placeholder.
     */
    public boolean validate() {

        if (search_spn_distributor.getSelectedItemPosition()<=0) {
            Toast.makeText(context, "Select Customer", Toast.LENGTH_SHORT).show();
            search_spn_distributor.performClick();
            return false;
        } else if (spinnerComplaintType.getSelectedItemPosition() == 0) {
            msclass.showMessage("Please Select Complaint type");
            spinnerComplaintType.performClick();
            return false;
        } else if (spinnerDepartment.getSelectedItemPosition() == 0) {
            msclass.showMessage("Please Select Department");
            spinnerDepartment.performClick();
            return false;
        } else if (TextUtils.isEmpty(dateEditText.getText().toString())) {
            msclass.showMessage("Please Add Date");
            dateEditText.setError("Error");
            return false;
        } else if (EditTextUtils.isEmpty(etComplaintDescription)) {
            msclass.showMessage("Please Add Complaint description");
            etComplaintDescription.setError("Error");
            return false;
        }
        return true;
    }

    /**
     * pDialog is shown only while the activity is not finishing. On the failure and onFailure
     * paths the dialog is dismissed with no message, and a null success body shows a "Something
     * went wrong" alert.
     */
    public void uploadRegisterComplaint(JsonObject params) {

        if (CheckConnection.isNetworkAvailable(this)) {
            if (!isFinishing()) {
                pDialog.show();

            }
            APIService.getInstance().initToken(context).registerComplaint(params).enqueue(new APICallBack<ComplaintRegResponse>() {
                @Override
                public void onFailure(String error) {
                    closeProgressDialog();
                }

                @Override
                public void success(ComplaintRegResponse response, Response<ComplaintRegResponse> apiResponse) {
                    closeProgressDialog();
                    if (response != null) {
                        // Handing off to setComplaintRegisterResponse decides between the success
                        // dialog and the error toast based on the status flag.
                        setComplaintRegisterResponse(response);
                    } else {
                        Utils.showAlertDialog("Error", "Something went wrong", CustomerComplaintActivity.this);


                    }
                }

                @Override
                public void failure(String msg, int code) {
                    closeProgressDialog();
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
                    Utils.showAlertDialogUnAuth(context);
                }
            });

        } else {
            Intent intent = new Intent(this, NoInternetConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

}
