/*
 * Shows balance rows for a chosen customer. The user narrows a chain of employee spinners (NM, ZM,
 * RBM, TBM) filled from the local database or the network. A chosen TBM, or an employee picked in
 * a dialog, loads that employee's distributors into a customer spinner, and confirming a customer
 * fetches its balance into a RecyclerView. Each spinner's positions match its backing list one to
 * one, with a placeholder at index 0 that the handlers skip. The shared userCode holds the
 * employee code behind the latest distributor request. context is set in preInitializeMethod and
 * pDialog and mDatabase in initUI, and every loader uses them.
 */
package com.alnolix.connectplus.activities;
import com.google.gson.JsonObject;
import retrofit2.Response;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.an.ansearchablespinner.SearchableSpinner;
import com.google.android.material.button.MaterialButton;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.adapter.CustomerBalanceAdapter;
import com.alnolix.connectplus.AlertDialogBuilder;
import com.alnolix.connectplus.customComponent.AppActivity;
import com.alnolix.connectplus.databaseutils.DBCreation;
import com.alnolix.connectplus.DialogClickListener;
import com.alnolix.connectplus.StringUtils;
import com.alnolix.connectplus.listeners.UserSelectionListener;
import com.alnolix.connectplus.model.CustomerDetailsModel;
import com.alnolix.connectplus.model.CustomerDetailsResponse;
import com.alnolix.connectplus.model.DistributorModel;
import com.alnolix.connectplus.model.DistributorModel.DistributorDataModel;
import com.alnolix.connectplus.model.TbmModel;
import com.alnolix.connectplus.model.TbmModel.TBMDataModel;
import com.alnolix.connectplus.model.UserModel;
import com.alnolix.connectplus.retrofit.APICallBack;
import com.alnolix.connectplus.retrofit.APIService;
import com.alnolix.connectplus.utils.CheckConnection;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.NoInternetConnectionActivity;
import com.alnolix.connectplus.utils.Preferences;
import com.alnolix.connectplus.utils.Utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Implements UserSelectionListener so CustomUserSelectionDialog can hand a picked employee back
 * through onUserSelected.
 */
public class CustomerBalanceActivity extends AppActivity implements UserSelectionListener {
    private final String TAG = CustomerBalanceActivity.class.getSimpleName();
    String appversion;
    public RecyclerView recyclerCustomerDetails;
    private AppCompatButton btn_submit;
    private Context context;
    /**
     * Backs search_spn_distributor. Index 0 is the "Select Customer" placeholder and index n
     * matches spinner position n, which showOrderAlertDialog relies on to read the customer code.
     */
    private ArrayList<DistributorDataModel> distributorDataList = new ArrayList<>();
    LinearLayout ll_topImage_back;
    private DBCreation mDatabase;
    ImageView img_backbtn;
    ProgressDialog pDialog;
    private SearchableSpinner search_spn_distributor, search_spn_tbm, search_spn_rbm, search_spn_nm, search_spn_zm;
    private Spinner spinner_sales_org, spinner_division;
    TextView txtnodata, txtlblTBM, lblNM, lblZM, txtRbmName, txtNMName;
    private LinearLayout lin_tbm, lin_rbm_tbm, lin_zm_nm;
    /**
     * Each array holds one entry. Calls in this class pass the literal codes "1500" and "07",
     * which begin these entries, instead of reading the spinners' selections.
     */
    String[] salesOrgList = {"1500- Grow Indigo"};
    String[] divisionList = {"07- Biological"};
    private boolean isDistList;
    MaterialButton btnEditUser;
    TextView txt_select_usercode, txt_selected_username;
    RelativeLayout relSelectedUser;
    /**
     * Employee code sent with distributor requests. It is overwritten from preferences, from the
     * TBM spinner and from the selection dialog, so it holds whichever of these ran last.
     */
    private String userCode = "";
    /**
     * Each list backs the spinner of the same level. A spinner position indexes straight into its
     * list, so a list must keep the order it had when its spinner labels were built.
     */
    private ArrayList<TBMDataModel> rbmuserList = new ArrayList<>(), zmuserList = new ArrayList<>(), nmuserList = new ArrayList<>(), tbmuserList = new ArrayList<>();
    CustomerBalanceAdapter customerBalanceAdaptor;
    /**
     * Rows shown by customerBalanceAdaptor; the adapter is built over this same list instance.
     */
    List<CustomerDetailsModel> mCustomerDetailsModels = new ArrayList<>();

    /**
     * Posts the customer code with type "balance". On a success with rows, it hands them to
     * setCustomerDetailsData; an empty or null row list, or onFailure, shows txtnodata and hides
     * the list instead. Without a network it sends no request and opens
     * NoInternetConnectionActivity.
     */
    public void getCustomerDataAPi(String customerCode) {
        if (CheckConnection.isNetworkAvailable(context)) {
            // Shown before enqueueing. Every callback path ends by dismissing it through
            // closeProgressDialog.
            pDialog.show();
            JsonObject params = new JsonObject();
            params.addProperty("customer_code", customerCode);
            params.addProperty("type", "balance");
            APIService.getInstance().initToken(context).getCustomerDetailsData(params)
                    .enqueue(new APICallBack<CustomerDetailsResponse>() {
                        @Override
                        public void closeProgressDialog() {
                            // The null and isShowing checks let success call this after
                            // setCustomerDetailsData has already dismissed the dialog, without
                            // dismissing it a second time.
                            if (pDialog != null && pDialog.isShowing()) {
                                pDialog.dismiss();
                            }
                        }

                        @Override
                        public void failure(String apiResponse, int responseCode) {
                            StringUtils.showToast(CustomerBalanceActivity.this.context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                            closeProgressDialog();
                        }

                        @Override
                        public void onFailure(String error) {
                            closeProgressDialog();
                            txtnodata.setVisibility(View.VISIBLE);
                            recyclerCustomerDetails.setVisibility(View.GONE);
                            StringUtils.showToast(CustomerBalanceActivity.this.context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void sessionTimeout() {
                            closeProgressDialog();
                            // An expired session is reported through the shared unauthorised
                            // alert, and the result list is left as it was.
                            Utils.showAlertDialogUnAuth(CustomerBalanceActivity.this.context);

                        }

                        @Override
                        public void success(CustomerDetailsResponse response, Response<CustomerDetailsResponse> apiResponse) {
                            if (response.getCustomerDetailsModels() != null && response.getCustomerDetailsModels().size() > 0) {
                                // The response's own list is copied here and also passed on. The
                                // clear() inside setCustomerDetailsData therefore empties only
                                // mCustomerDetailsModels and never the list it then copies from.
                                mCustomerDetailsModels.clear();
                                mCustomerDetailsModels.addAll(response.getCustomerDetailsModels());
                                setCustomerDetailsData(response.getCustomerDetailsModels());
                                txtnodata.setVisibility(View.GONE);
                                recyclerCustomerDetails.setVisibility(View.VISIBLE);
                            } else {
                                txtnodata.setVisibility(View.VISIBLE);
                                recyclerCustomerDetails.setVisibility(View.GONE);
                                // isFinishing keeps a dialog from being shown on an activity that
                                // is closing, where showing a window can fail.
                                if (!isFinishing()) {
                                    Utils.showAlertDialog("Error", "No data Found", CustomerBalanceActivity.this.context);
                                }
                            }
                            closeProgressDialog();
                        }
                    });
        } else {
            // No request is made offline. The user is sent to the no-connection screen instead.
            Intent i = new Intent(this, NoInternetConnectionActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);


        }
    }



    /**
     * Loads distributors for userCode under the given sales org and division into the customer
     * spinner. Every outcome calls setDistributorData, with an empty list on errors, so the
     * spinner is always rebuilt and never keeps a previous employee's customers.
     */
    public void getDistributorData(String division, String salesOrg, String userCode) {
        if (CheckConnection.isNetworkAvailable(context)) {
            pDialog.show();
            APIService.getInstance().initDist(this).getDistributorAPI(userCode, salesOrg, division).enqueue(new APICallBack<DistributorModel>() {
                @Override
                public void closeProgressDialog() {
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }

                @Override
                public void failure(String msg, int code) {
                    closeProgressDialog();
                    ArrayList al = new ArrayList();
                    setDistributorData(al);
                    // Code 500 is treated as "no distributors for this user" and gets its own
                    // toast, 429 shows nothing, and any other code shows the generic problem
                    // toast. For example, 404 gives the generic toast and 500 gives only the
                    // no-distributors toast.
                    if (code != 429 && code != 500) {
                        StringUtils.showToast(CustomerBalanceActivity.this.context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                    }
                    if (code == 500) {
                        Toast.makeText(CustomerBalanceActivity.this.context, R.string.no_distributors_available_for_the_current_user, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(String error) {
                    closeProgressDialog();
                    // A transport failure empties the customer spinner without any message.
                    ArrayList al = new ArrayList();
                    setDistributorData(al);
                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(CustomerBalanceActivity.this.context);

                }

                @Override
                public void success(DistributorModel apiResponse, Response<DistributorModel> apiemployeeTBMModelResponse) {
                    closeProgressDialog();
                    // The try catches exceptions raised while reading the response, such as a null
                    // apiResponse, and falls back to an empty customer list and an error dialog.
                    try {
                        if (apiResponse.getDistributorList() != null && apiResponse.getDistributorList().size() > 0) {
                            setDistributorData(apiResponse.getDistributorList());
                        } else {
                            ArrayList al = new ArrayList();
                            setDistributorData(al);
                            if (!isFinishing()) {
                                Utils.showAlertDialog("Error", "No data found ", CustomerBalanceActivity.this.context);
                            }
                        }
                    } catch (Exception e) {
                        ArrayList al = new ArrayList();
                        setDistributorData(al);
                        if (!isFinishing()) {
                            Utils.showAlertDialog("Error", "Something went wrong ", CustomerBalanceActivity.this.context);
                        }
                    }

                }
            });
        } else {
            Intent intent = new Intent(this.context, NoInternetConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);


        }
    }

    /**
     * Prepends a placeholder, then every NM row from the local database, and rebuilds
     * search_spn_nm. The placeholder keeps position 0 ignored by the NM listener.
     */
    public void getNMListOffline() {
        nmuserList.add(StringUtils.createPlaceholder(nmuserList, "Select NM", "0"));
        nmuserList.addAll(mDatabase.getNMData());
        setNMList(nmuserList);
    }

    /**
     * Loads RBM rows from the database for the given ZM code behind a "Select RBM" placeholder,
     * then rebuilds search_spn_rbm. initValuesData passes an empty code and the ZM listener passes
     * the picked code.
     */
    public void getRBMListOffline(String rbmnumber) {

        rbmuserList.add(StringUtils.createPlaceholder(rbmuserList, "Select RBM", "0"));
        rbmuserList.addAll(mDatabase.getRBMDataForZM(rbmnumber));
        setUserList(rbmuserList);
    }

    /**
     * Network counterpart of getTBMListOffline. It fetches users under code, puts a "Select TBM"
     * placeholder with code "0" first, and rebuilds search_spn_tbm. Any error or empty result
     * leaves tbmuserList empty, which makes setTBMList hide the TBM row. With no network, nothing
     * happens at all.
     */
    public void getTBMList(String code) {
        if (CheckConnection.isNetworkAvailable(context)) {
            pDialog.show();
            APIService.getInstance().initToken(context).userlist(code).enqueue(new APICallBack<TbmModel>() {
                @Override
                public void closeProgressDialog() {
                    pDialog.dismiss();
                }

                @Override
                public void failure(String msg, int code) {
                    pDialog.dismiss();
                    CustomerBalanceActivity.this.tbmuserList.clear();
                    setTBMList(tbmuserList);
                    StringUtils.showToast(CustomerBalanceActivity.this.context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);


                }

                @Override
                public void onFailure(String error) {
                    pDialog.dismiss();
                    CustomerBalanceActivity.this.tbmuserList.clear();
                    setTBMList(tbmuserList);

                }

                @Override
                public void sessionTimeout() {
                    pDialog.dismiss();
                    Utils.showAlertDialogUnAuth(CustomerBalanceActivity.this.context);

                }

                @Override
                public void success(TbmModel apiResponse, Response<TbmModel> apiemployeeTBMModelResponse) {
                    pDialog.dismiss();


                    if (apiResponse.getUserList() != null && apiResponse.getUserList().size() > 0) {
                        CustomerBalanceActivity.this.tbmuserList.clear();
                        // Code "0" is rejected by the TBM listener, so picking this entry never
                        // sends a distributor request.
                        TBMDataModel tbmDataModel = new TBMDataModel();
                        tbmDataModel.setUsername("Select TBM");
                        tbmDataModel.setEmp_code("0");
                        CustomerBalanceActivity.this.tbmuserList.add(tbmDataModel);
                        CustomerBalanceActivity.this.tbmuserList.addAll(apiResponse.getUserList());
                        setTBMList(tbmuserList);
                        setTBMList(tbmuserList);

                    } else {
                        CustomerBalanceActivity.this.tbmuserList.clear();
                        setTBMList(tbmuserList);
                    }
                }
            });
        }
    }

    /**
     * Builds the TBM list offline in three steps: a placeholder; for role codes "4", "3", "9", "2"
     * and "1", the signed-in user as a selectable entry; then database TBM rows for code.
     * setTBMList then drops any later row whose emp code repeats, such as the signed-in user
     * appearing again among the database rows.
     */
    public void getTBMListOffline(String code) {

        tbmuserList.add(StringUtils.createPlaceholder(tbmuserList, "Select TBM", "0"));
        if (Preferences.getRole(context).equalsIgnoreCase("4") || Preferences.getRole(context).equalsIgnoreCase("3") || Preferences.getRole(context).equalsIgnoreCase("9")
                || Preferences.getRole(context).equalsIgnoreCase("2") || Preferences.getRole(context).equalsIgnoreCase("1")) {
            UserModel userModel = StringUtils.getUserModel(context, Constants.PREF_USERCODE, new DBCreation(context));
            TBMDataModel tbmDataModel = new TBMDataModel();
            tbmDataModel.setUsername(userModel.getUsername());
            tbmDataModel.setEmp_code(userModel.getEmp_code());
            tbmuserList.add(tbmDataModel);
        }
        tbmuserList.addAll(mDatabase.getTBMData(code));
        setTBMList(tbmuserList);
    }

    /**
     * Uses the same userlist endpoint as getTBMList but fills rbmuserList and search_spn_rbm. An
     * empty result, while the activity is still active, clears the RBM spinner to its lone "Select
     * RBM" label and shows an error dialog. With no network, nothing happens.
     */
    public void getUserList(String code) {
        if (CheckConnection.isNetworkAvailable(context)) {
            pDialog.show();
            APIService.getInstance().initToken(context).userlist(code).enqueue(new APICallBack<TbmModel>() {
                @Override
                public void closeProgressDialog() {
                    pDialog.dismiss();
                }

                @Override
                public void failure(String msg, int code) {

                    StringUtils.showToast(CustomerBalanceActivity.this.context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);

                    pDialog.dismiss();

                }

                @Override
                public void onFailure(String error) {
                    pDialog.dismiss();

                }

                @Override
                public void sessionTimeout() {
                    pDialog.dismiss();
                    Utils.showAlertDialogUnAuth(CustomerBalanceActivity.this.context);

                }

                @Override
                public void success(TbmModel apiResponse, Response<TbmModel> apiemployeeTBMModelResponse) {
                    pDialog.dismiss();


                    if (apiResponse.getUserList() != null && apiResponse.getUserList().size() > 0) {
                        rbmuserList.clear();
                        TBMDataModel tbmDataModel = new TBMDataModel();
                        tbmDataModel.setUsername("Select RBM");
                        tbmDataModel.setEmp_code("0");
                        rbmuserList.add(tbmDataModel);
                        rbmuserList.addAll(apiResponse.getUserList());
                        setUserList(rbmuserList);
                    } else {
                        if (!isFinishing()) {
                            rbmuserList.clear();
                            setUserList(rbmuserList);
                            Utils.showAlertDialog("Error", "No data Found for Users ", CustomerBalanceActivity.this.context);
                        }
                    }
                }
            });
        }
    }

    /**
     * Loads ZM rows for the chosen NM code behind a placeholder. It is called by the NM listener
     * and, with an empty code, by initValuesData.
     */
    public void getZMListOffline(String rbmnumber) {

        zmuserList.add(StringUtils.createPlaceholder(zmuserList, "Select ZM", "0"));
        zmuserList.addAll(mDatabase.getZMData(rbmnumber));
        setZMList(zmuserList);
    }

    /**
     * Creates the database helper, the progress dialog and the view references, binds the fixed
     * sales org and division adapters, and wires the edit button. Back cancels the dialog, but a
     * touch outside it does not.
     */
    @Override
    public void initUI() {
        appversion = "2.1.3";
        mDatabase = new DBCreation(this);
        // Starts from the signed-in user's stored EMP_CODE. initValuesData, the TBM spinner and
        // setselectedUser may replace it later.
        userCode = Preferences.get(this, Constants.EMP_CODE);
        pDialog = new ProgressDialog(this);

        pDialog.setMessage("Please wait...");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setCancelable(true);
        spinner_sales_org = (Spinner) findViewById(R.id.spinner_sales_org);
        spinner_division = (Spinner) findViewById(R.id.spinner_division);
        img_backbtn = (ImageView) findViewById(R.id.img_backbtn);
        ll_topImage_back = (LinearLayout) findViewById(R.id.ll_topImage_back);
        txtnodata = (TextView) findViewById(R.id.txtnodata);
        search_spn_distributor = (SearchableSpinner) findViewById(R.id.search_spn_distributor);
        txtRbmName = (TextView) findViewById(R.id.txtRbmName);
        txtlblTBM = (TextView) findViewById(R.id.txtlblTBM);
        search_spn_nm = (SearchableSpinner) findViewById(R.id.search_spn_nm);
        search_spn_zm = (SearchableSpinner) findViewById(R.id.search_spn_zm);
        lblZM = (TextView) findViewById(R.id.lblZM);
        txtNMName = (TextView) findViewById(R.id.txtNMName);
        lblNM = (TextView) findViewById(R.id.lblNM);
        lin_zm_nm = (LinearLayout) findViewById(R.id.lin_zm_nm);
        search_spn_rbm = (SearchableSpinner) findViewById(R.id.search_spn_rbm);
        btn_submit = (AppCompatButton) findViewById(R.id.btn_submit);
        recyclerCustomerDetails = (RecyclerView) findViewById(R.id.recyclerCustomerDetails);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(RecyclerView.VERTICAL);
        recyclerCustomerDetails.setLayoutManager(llm);
        // The sales org and division spinners show the fixed single-entry arrays and are not read
        // anywhere else.
        ArrayAdapter<String> salesOrgAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, salesOrgList);
        salesOrgAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_sales_org.setAdapter(salesOrgAdapter);
        lin_rbm_tbm = (LinearLayout) findViewById(R.id.lin_rbm_tbm);
        lin_tbm = (LinearLayout) findViewById(R.id.lin_tbm);
        search_spn_tbm = (SearchableSpinner) findViewById(R.id.search_spn_tbm);
        ArrayAdapter<String> divisionAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, divisionList);
        divisionAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_division.setAdapter(divisionAdapter);
        btnEditUser = findViewById(R.id.btnEditUser);
        txt_select_usercode = findViewById(R.id.txt_select_usercode);
        txt_selected_username = findViewById(R.id.txt_selected_username);
        relSelectedUser = findViewById(R.id.relSelectedUser);


        // The edit button reopens the employee picker, whose choice arrives in onUserSelected.
        btnEditUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUserSelectionDialog();
            }
        });
    }

    /**
     * Chooses which employee levels are visible and preloads spinners by the role code stored in
     * preferences. Roles "0", "1" and "2" load every level with an empty filter. Role "3" shows
     * the user's own name in the NM slot, relabelled "ZM", and loads RBMs under the user. Roles
     * "4" and "9" show the user's name in txtRbmName and load TBMs under them. Roles "5" and "8"
     * hide all levels and fetch distributors for the user directly.
     */
    public void initValuesData() {
        DBCreation base = new DBCreation(context);
        UserModel userModel = StringUtils.getUserModel(context, Constants.PREF_USERCODE, base);
        String role = Preferences.getRole(context);
        if (role.equalsIgnoreCase("0") || role.equalsIgnoreCase("1") || role.equalsIgnoreCase("2")) {
            getNMListOffline();
            getZMListOffline("");
            getRBMListOffline("");
            getTBMListOffline("");
            lin_tbm.setVisibility(View.VISIBLE);
            lin_rbm_tbm.setVisibility(View.VISIBLE);
            lin_zm_nm.setVisibility(View.VISIBLE);
            search_spn_rbm.setVisibility(View.VISIBLE);

        } else if (role.equalsIgnoreCase("3")) {
            userCode = Preferences.get(context, Constants.EMP_CODE);
            txtRbmName.setVisibility(View.GONE);
            txtNMName.setVisibility(View.VISIBLE);
            txtNMName.setText(userModel.getUsername() + "(" + userModel.getEmp_code() + ")");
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
            txtRbmName.setText(userModel.getUsername() + "(" + userModel.getEmp_code() + ")");
            getTBMListOffline(userCode);
            lin_tbm.setVisibility(View.VISIBLE);
            lin_rbm_tbm.setVisibility(View.VISIBLE);
            search_spn_rbm.setVisibility(View.GONE);
            lin_zm_nm.setVisibility(View.GONE);
        } else if (role.equalsIgnoreCase("9")) {
            userCode = Preferences.get(context, Constants.EMP_CODE);
            txtRbmName.setVisibility(View.VISIBLE);
            txtRbmName.setText(userModel.getUsername() + "(" + userModel.getEmp_code() + ")");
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

        // Runs after the role branch for every role code, including codes no branch matched.
        checkIfDataDownloaded();
    }

    @Override
    public int onCreateView() {
        return R.layout.activity_customer_balance;
    }

    /**
     * Cancelling a still-visible dialog here keeps it from outliving the activity's window.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.cancel();
        }
    }

    /**
     * Re-applies the employee selection on each return to the screen, so each resume can send a
     * fresh distributor request.
     */
    @Override
    public void onResume() {
        super.onResume();
        setselectedUser();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        search_spn_distributor.onSaveInstanceState();
        search_spn_rbm.onSaveInstanceState();
        search_spn_tbm.onSaveInstanceState();
    }

    /**
     * Stores the picked employee under the dialog preference keys, so setselectedUser restores it
     * on later resumes. It then shows the pick and loads that employee's distributors.
     */
    @Override
    public void onUserSelected(TBMDataModel selectedUser) {

        Preferences.save(context, "selectedusercodedialog", selectedUser.getEmp_code());
        Preferences.save(context, "selectedusernamedialog", selectedUser.getUsername());
        txt_selected_username.setText(Preferences.get(context, "selectedusernamedialog"));
        txt_select_usercode.setText(Preferences.get(context, "selectedusercodedialog"));
        // Read back from preferences, so userCode equals the code just saved.
        userCode = Preferences.get(context, "selectedusercodedialog");
        getDistributorData("07", "1500", userCode);
    }

    @Override
    public void postInitializeMethod() {
        ll_topImage_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        search_spn_distributor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Submit only opens the confirmation dialog; the balance request itself is sent from that
        // dialog's Yes handler.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (validate()) {
                    showOrderAlertDialog("", "Are you sure to check customer balance details ?", context);
                }


            }
        });
        search_spn_nm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the placeholder, so only a real NM narrows the ZM list. The
                // position indexes nmuserList directly because its order matches the spinner
                // labels.
                if (i > 0) {
                    getZMListOffline(nmuserList.get(i).getEmp_code());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        search_spn_zm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The same placeholder rule applies at the ZM level: a real ZM loads the RBMs
                // under it.
                if (i > 0) {
                    getRBMListOffline(zmuserList.get(i).getEmp_code());
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        search_spn_rbm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // For any nonzero position one branch runs. Role "5" fails the first test but
                // passes the second, and every other role passes the first, so a picked RBM always
                // loads its TBMs.
                if (i != 0 && !Preferences.getRole(context).equalsIgnoreCase("5")) {

                    getTBMListOffline(rbmuserList.get(i).getEmp_code());
                } else if (i != 0 && !Preferences.getRole(context).equalsIgnoreCase("8")) {
                    getTBMListOffline(rbmuserList.get(i).getEmp_code());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        search_spn_tbm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // userCode takes the picked entry's code before the check. A request is sent only
                // when that code is non-null and not the placeholder code "0".
                if (i != 0) {
                    userCode = tbmuserList.get(i).getEmp_code();

                    if (userCode != null && !userCode.equalsIgnoreCase("0"))
                        getDistributorData("07", "1500", userCode);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public void preInitializeMethod() {
        // Every loader, toast and dialog reads context, so this must run before any of them.
        context = this;
    }

    /**
     * Dismisses the progress dialog, then either builds a new CustomerBalanceAdapter over
     * mCustomerDetailsModels or, for an empty list, shows txtnodata and a toast. Exceptions are
     * printed and otherwise swallowed, which leaves the earlier adapter in place.
     */
    private void setCustomerDetailsData(List<CustomerDetailsModel> allDistributorList) {
        try {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            if (allDistributorList != null && allDistributorList.size() > 0) {
                recyclerCustomerDetails.setVisibility(View.VISIBLE);
                txtnodata.setVisibility(View.GONE);
                mCustomerDetailsModels.clear();
                mCustomerDetailsModels.addAll(allDistributorList);
                customerBalanceAdaptor = new CustomerBalanceAdapter(mCustomerDetailsModels,this);
                recyclerCustomerDetails.setAdapter(customerBalanceAdaptor);
            } else {
                recyclerCustomerDetails.setVisibility(View.GONE);
                txtnodata.setVisibility(View.VISIBLE);
                Toast.makeText(context, "No Data Found!!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Rebuilds distributorDataList as the placeholder followed by list, and builds the labels in
     * step, so spinner position n maps to index n. Labels read NAME | CUSTOMER | CITY; for
     * example, name A, customer 10 and city B show as "A | 10 | B". The placeholder shows only its
     * name.
     */
    private void setDistributorData(ArrayList<DistributorDataModel> list) {
        ArrayList<String> spinnerValues = new ArrayList<>();
        distributorDataList.clear();
        DistributorDataModel dmodel = new DistributorDataModel();
        dmodel.setNAME("Select Customer");
        distributorDataList.add(dmodel);
        distributorDataList.addAll(list);
        if (distributorDataList.size() > 0) {
            for (int i = 0; i < distributorDataList.size(); i++) {
                if (i == 0) {
                    spinnerValues.add(distributorDataList.get(i).getNAME());
                } else {
                    spinnerValues.add(distributorDataList.get(i).getNAME() + " | " + distributorDataList.get(i).getCUSTOMER() + " | " + distributorDataList.get(i).getCITY());
                }
            }
        } else {
            spinnerValues.add("Select Customer");
        }

        ArrayAdapter<String> salesOrgAdapter = new ArrayAdapter<String>(CustomerBalanceActivity.this.context,
                android.R.layout.simple_spinner_dropdown_item, spinnerValues);
        search_spn_distributor.setAdapter(salesOrgAdapter);
    }

    /**
     * Turns the NM list into labels: index 0 is shown bare and later entries as name(code), so
     * name X with code 7 becomes "X(7)". An empty list gets a lone "Select NM" label with no
     * backing entry, which the i > 0 check in the listener never indexes.
     */
    private void setNMList(ArrayList<TBMDataModel> userList) {
        ArrayList<String> spinnerValues = new ArrayList<>();
        if (userList.size() > 0) {
            for (int i = 0; i < userList.size(); i++) {
                if (i == 0) {
                    spinnerValues.add(userList.get(i).getUsername());
                } else {
                    spinnerValues.add(userList.get(i).getUsername() + "(" + userList.get(i).getEmp_code() + ")");
                }
            }
        } else {
            spinnerValues.add("Select NM");
        }
        ArrayAdapter<String> salesOrgAdapter = new ArrayAdapter<String>(CustomerBalanceActivity.this.context,
                android.R.layout.simple_spinner_dropdown_item, spinnerValues);
        search_spn_nm.setAdapter(salesOrgAdapter);
    }

    /**
     * Entries whose emp code was already seen are dropped from the list and the labels, so each code is listed
     * once. An empty list hides the whole TBM row, not just its contents. The offline loaders
     * always add a placeholder, so only the network path in getTBMList can reach that branch.
     */
    private void setTBMList(ArrayList<TBMDataModel> userList) {
        ArrayList<String> spinnerValues = new ArrayList<>();
        Set<String> uniqueEmpCodes = new HashSet<>();
        if (userList.size() > 0) {
            for (int i = 0; i < userList.size(); i++) {
                String empCode = userList.get(i).getEmp_code();

                // Check for uniqueness before adding
                if (!uniqueEmpCodes.contains(empCode)) {
                    uniqueEmpCodes.add(empCode);

                    // The first entry is the placeholder and is shown without a code
                    if (i == 0) {
                        spinnerValues.add(userList.get(i).getUsername());
                    } else {
                        spinnerValues.add(userList.get(i).getUsername() + "(" + empCode + ")");
                    }
                } else {
                    // Removing in place keeps tbmuserList the same length and order as the labels,
                    // which the TBM listener indexes by position. i-- re-checks the entry that
                    // slid into slot i. For example, codes [0, E1, E1, E2] end as [0, E1, E2] with
                    // three labels.
                    userList.remove(i);
                    i--;
                }

            }
        } else if (userList.size() == 0) {
            txtlblTBM.setVisibility(View.GONE);
            lin_tbm.setVisibility(View.GONE);
            spinnerValues.add("Select TBM");
        } else {
            spinnerValues.add("Select TBM");
        }
        ArrayAdapter<String> salesOrgAdapter = new ArrayAdapter<String>(CustomerBalanceActivity.this.context,
                android.R.layout.simple_spinner_dropdown_item, spinnerValues);
        search_spn_tbm.setAdapter(salesOrgAdapter);
    }

    /**
     * Labels entries the same way as setNMList, for search_spn_rbm, with "Select RBM" as the empty
     * fallback.
     */
    private void setUserList(ArrayList<TBMDataModel> userList) {
        ArrayList<String> spinnerValues = new ArrayList<>();
        if (userList.size() > 0) {
            for (int i = 0; i < userList.size(); i++) {
                if (i == 0) {
                    spinnerValues.add(userList.get(i).getUsername());
                } else {
                    spinnerValues.add(userList.get(i).getUsername() + "(" + userList.get(i).getEmp_code() + ")");
                }
            }
        } else {
            spinnerValues.add("Select RBM");
        }
        ArrayAdapter<String> salesOrgAdapter = new ArrayAdapter<String>(CustomerBalanceActivity.this.context,
                android.R.layout.simple_spinner_dropdown_item, spinnerValues);
        search_spn_rbm.setAdapter(salesOrgAdapter);
    }

    /**
     * Labels entries the same way as setNMList, for search_spn_zm, with "Select ZM" as the empty
     * fallback.
     */
    private void setZMList(ArrayList<TBMDataModel> userList) {
        ArrayList<String> spinnerValues = new ArrayList<>();
        if (userList.size() > 0) {

            for (int i = 0; i < userList.size(); i++) {
                if (i == 0) {
                    spinnerValues.add(userList.get(i).getUsername());
                } else {
                    spinnerValues.add(userList.get(i).getUsername() + "(" + userList.get(i).getEmp_code() + ")");
                }
            }
        } else {
            spinnerValues.add("Select ZM");
        }
        ArrayAdapter<String> salesOrgAdapter = new ArrayAdapter<String>(CustomerBalanceActivity.this.context,
                android.R.layout.simple_spinner_dropdown_item, spinnerValues);
        search_spn_zm.setAdapter(salesOrgAdapter);
    }
    /**
     * Registers this activity as the listener and hands control to the dialog's
     * checkIfDataDownloaded. The pick comes back through onUserSelected.
     */
    private void showUserSelectionDialog() {
        CustomUserSelectionDialog userSelectionDialog = new CustomUserSelectionDialog(this);
        userSelectionDialog.setUserSelectionListener(this);

        userSelectionDialog.checkIfDataDownloaded(this);
    }

    /**
     * When the isMasterDownloaded flag is unset, counts the rows in userMasterListData. With none,
     * it shows an alert whose OK leaves the screen through onBackPressed. A set flag skips the
     * query entirely.
     */
    public void checkIfDataDownloaded() {

        if (!Preferences.getBool(context, "isMasterDownloaded")) {

            Cursor c = mDatabase.executeQuerydata("select  *  from userMasterListData", null);
            if (c.getCount() == 0) {
                showAlertDialogOk("Error", "Please Download Data for user data", context);

            }
            // Closed after the count is read, whether or not the alert was shown.
            c.close();

        }
    }

    /**
     * Decides on each resume where userCode comes from. Roles "5" and "8" always use the stored
     * EMP_CODE and hide the selected-user panel. Other roles reuse a code and name saved by
     * onUserSelected when both are non-empty. Otherwise the panel stays visible, and roles "0",
     * "1", "2", "3", "9" and "4" get the picker dialog.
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
                getDistributorData("07", "1500", selectedUserCode);
                relSelectedUser.setVisibility(View.VISIBLE);
            } else {
                relSelectedUser.setVisibility(View.VISIBLE);
                // Display selection dialog only if the condition is true
                if ((role.equalsIgnoreCase("0") || role.equalsIgnoreCase("1") || role.equalsIgnoreCase("2") ||
                        role.equalsIgnoreCase("3") || role.equalsIgnoreCase("9") || role.equalsIgnoreCase("4"))
                        && TextUtils.isEmpty(selectedUserCode)) {
                    // The extra empty-code test means a saved code without a saved name opens no
                    // dialog. For example, code E1 with an empty name shows the panel but no
                    // picker.
                    showUserSelectionDialog();
                }
            }
        }
    }
    /**
     * Shows a one-button alert. context must be an Activity because of the cast, and the message
     * is padded with four spaces on each side. Back taps do not close it, and OK leaves this
     * screen through onBackPressed.
     */
    public void showAlertDialogOk(String title, String message, final Context context) {


        AlertDialogBuilder alert = new AlertDialogBuilder((Activity) context);
        alert.headerTxt = title;
        alert.headerBgColor = R.color.white;
        alert.headerTxtColor = alert.bodyMsgColor = R.color.black;
        alert.actionBgColor = R.color.colorPrimary;
        alert.bodyMsg = "    " + message + "    ";
        alert.closeOnBackTap = false;

        String okText = context.getString(R.string.ok);
        DialogClickListener okListener = new DialogClickListener() {

            @Override

            public void onClick() {

                CustomerBalanceActivity.this.onBackPressed();



            }
        };
        alert.positiveTxt = okText;
        alert.positiveClick = okListener;

        alert.show();
    }

    /**
     * Asks for confirmation before the balance request. Yes reads the customer code from
     * distributorDataList at the spinner's current position, skipping placeholder position 0, and
     * passes it to getCustomerDataAPi. Both buttons set closeOnBackTap back to true.
     */
    public void showOrderAlertDialog(String title, String message, final Context context) {
        final AlertDialogBuilder builder = new AlertDialogBuilder((Activity) context);
        builder.headerTxt = title;
        builder.headerBgColor = R.color.white;
        builder.headerTxtColor = builder.bodyMsgColor = R.color.black;
        builder.actionBgColor = R.color.colorPrimary;
        builder.bodyMsg = "" + message + "";
        builder.closeOnBackTap = false;

        DialogClickListener yesListener = new DialogClickListener() {
            @Override
            public void onClick() {

                if (search_spn_distributor.getSelectedItemPosition() != 0)
                    getCustomerDataAPi(distributorDataList.get(search_spn_distributor.getSelectedItemPosition()).getCUSTOMER().toString());


                builder.closeOnBackTap = true;
            }
        };
        builder.positiveTxt = "Yes";
        builder.positiveClick = yesListener;
        builder.positiveBtnColor = R.color.colorPrimary;
        DialogClickListener noListener = new DialogClickListener() {
            @Override
            public void onClick() {
                builder.closeOnBackTap = true;
            }
        };
        builder.negativeTxt = "No";
        builder.negativeClick = noListener;
        builder.show();
    }

    /**
     * Position 0 is the "Select Customer" placeholder. On it, the user gets a toast, the spinner
     * is opened for them, and submission stops.
     */
    public boolean validate() {
        if (search_spn_distributor.getSelectedItemPosition() == 0) {
            Toast.makeText(context, "Select Customer", Toast.LENGTH_SHORT).show();
            search_spn_distributor.performClick();

            return false;
        }
        return true;
    }


}
