/*
 * Lets a user build a sales order and submit it. A user is chosen first, through role-dependent
 * hierarchy spinners filled from the local database or through a selection dialog. Distributors
 * for that user then load from the API. Picking a distributor shows its balance popup and reloads
 * depots, picking a depot loads products, and each product with its quantity becomes an order line
 * in adapterdataList. Several spinners are backed by a list whose index 0 is a "Select ..."
 * placeholder, so a spinner position can be used directly as a list index. Submitting validates
 * the form, asks for confirmation and posts the lines as JSON.
 */
package com.alnolix.connectplus.activities;
import com.google.gson.JsonObject;
import retrofit2.Response;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.an.ansearchablespinner.SearchableSpinner;
import com.google.android.material.button.MaterialButton;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.EditTextUtils;
import com.alnolix.connectplus.adapter.CreateSaleOrderAdapter;
import com.alnolix.connectplus.adapter.AgingBalanceAdapter;
import com.alnolix.connectplus.AlertDialogBuilder;
import com.alnolix.connectplus.customComponent.AppActivity;
import com.alnolix.connectplus.databaseutils.DBCreation;
import com.alnolix.connectplus.enums.EnumClicks;
import com.alnolix.connectplus.DialogClickListener;
import com.alnolix.connectplus.StringUtils;
import com.alnolix.connectplus.listeners.OnItemClickListener;
import com.alnolix.connectplus.listeners.UserSelectionListener;
import com.alnolix.connectplus.model.CustomerDetailsModel;
import com.alnolix.connectplus.model.CustomerDetailsResponse;
import com.alnolix.connectplus.model.DistributorModel;
import com.alnolix.connectplus.model.ProductModel;
import com.alnolix.connectplus.model.TbmModel;
import com.alnolix.connectplus.model.UserModel;
import com.alnolix.connectplus.retrofit.APICallBack;
import com.alnolix.connectplus.retrofit.APIService;
import com.alnolix.connectplus.utils.CheckConnection;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.NoInternetConnectionActivity;
import com.alnolix.connectplus.utils.Preferences;
import com.alnolix.connectplus.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives row clicks from CreateSaleOrderAdapter through OnItemClickListener and the picked user
 * from CustomUserSelectionDialog through UserSelectionListener. The field context is assigned in
 * preInitializeMethod, and most methods below read it.
 */
public class CreateSaleOrderActivity extends AppActivity implements OnItemClickListener, UserSelectionListener {
    private final String TAG = "CreateSaleOrderActivity";
    ImageView img_backbtn;
    LinearLayout ll_topImage_back;
    String appversion;
    private RecyclerView recycler_order;
    private AppCompatButton btn_add_item, btn_create_salesOrder;
    private Spinner spinner_sales_org, spinner_division;
    private EditText edt_qty, edt_comment;
    private SearchableSpinner search_spn_distributor, search_spn_depot, spn_test;
    /**
     * Index 0 is a "Select Distributor" row added by setDistributorData, so the distributor
     * spinner's position is an index into this list. getProductListAPI, createSalesOrder and the
     * distributor listener read it that way.
     */
    private ArrayList<DistributorModel.DistributorDataModel> distributorDataList = new ArrayList<>();
    TextView txtRbmName, lblZM, txtNMName, lblNM;
    /**
     * Holds the order lines shown in recycler_order. Each CreateSaleOrderAdapter built here is
     * given this same list, so changes to it appear after a notify. The total, the submitted JSON
     * and validate all read it.
     */
    private ArrayList<ProductModel.ProductDataModel> adapterdataList = new ArrayList<>();
    private CreateSaleOrderAdapter adapter;
    /**
     * These single-entry arrays only fill the two spinners. The codes sent to the API are
     * hard-coded string literals in each call.
     */
    String[] salesOrgList = {"1500- Northfield Agro"};
    String[] divisionList = {"07- Biological"};
    private TextView txt_total_amount, txt_amount;
    private RelativeLayout lin_product_list;
    private Context context;
    /**
     * Holds the user whose distributors are loaded and whose code goes out with the order. Role
     * branches, the TBM spinner, onUserSelected, setselectedUser and createSalesOrder overwrite
     * it.
     */
    private String userCode = "";
    private SearchableSpinner search_spn_rbm, search_spn_tbm, search_spn_nm, search_spn_zm;
    /**
     * Each of these four lists starts with a placeholder row whose emp code is "0", followed by
     * database rows. The matching spinner's position indexes straight into the list.
     */
    private ArrayList<TbmModel.TBMDataModel> rbmuserList = new ArrayList<>();
    private ArrayList<TbmModel.TBMDataModel> zmuserList = new ArrayList<>();
    private ArrayList<TbmModel.TBMDataModel> nmuserList = new ArrayList<>();
    private ArrayList<TbmModel.TBMDataModel> tbmuserList = new ArrayList<>();

    /**
     * One progress dialog is shared by every network call. Each callback dismisses it only if it
     * is showing, so a dialog already closed with the back key is not dismissed again.
     */
    ProgressDialog pDialog;

    private DBCreation mDatabase;
    private LinearLayout lin_rbm_tbm;
    private LinearLayout lin_tbm;
    private LinearLayout lin_zm_nm;
    TextView txtlblTBM;
    TextView txt_open_qty, lbl_open_qty;
    private boolean isDistList;
    private boolean isSelectedRBM;


    /**
     * Holds the products left after filtering, with no placeholder row. The product spinner has
     * "Select Product" at position 0, so spinner position p maps to index p - 1 here.
     */
    ArrayList<ProductModel.ProductDataModel> productDataModelArrayList = new ArrayList<>();
    /**
     * Index 0 is a "Select Depot" row with depot code "0", added in getDepotDataAPi. Depot spinner
     * positions index this list directly.
     */
    ArrayList<DistributorModel.DistributorDataModel> depotdataList;
    /**
     * Backs the AgingBalanceAdapter in the balance popup and is refilled each time that popup is
     * built.
     */
    List<CustomerDetailsModel> mCustomerDetailsModels = new ArrayList<>();
    TextView txt_select_usercode, txt_selected_username;
    MaterialButton btnEditUser;
    RelativeLayout relSelectedUser;
    private boolean isFirstTBM;


    /**
     * Binds the views and fixes the app version that is sent with each order. It sets up the
     * shared progress dialog, fills the two fixed spinners and wires the edit-user button to the
     * selection dialog. It ends in setselectedUser, which may already start a distributor request.
     */
    @Override
    public void initUI() {
        // This value goes out as the last argument of createSalesOrder and is also logged as
        // param12.
        appversion = "2.1.3";
        mDatabase = new DBCreation(CreateSaleOrderActivity.this);
        // This is only a starting value. Role handling or a user selection usually replaces it
        // before any request is made.
        userCode = Preferences.get(CreateSaleOrderActivity.this, Constants.EMP_CODE);


        pDialog = new ProgressDialog(CreateSaleOrderActivity.this);
        pDialog.setMessage("Please wait...");
        pDialog.setCanceledOnTouchOutside(false);
        // The back key can close the progress dialog while a request is in flight, but a touch
        // outside it cannot.
        pDialog.setCancelable(true);

        recycler_order = (RecyclerView) findViewById(R.id.recycler_order);
        spinner_sales_org = (Spinner) findViewById(R.id.spinner_sales_org);
        spinner_division = (Spinner) findViewById(R.id.spinner_division);

        img_backbtn = (ImageView) findViewById(R.id.img_backbtn);
        ll_topImage_back = (LinearLayout) findViewById(R.id.ll_topImage_back);
        spn_test = (SearchableSpinner) findViewById(R.id.spn_test);
        search_spn_distributor = (SearchableSpinner) findViewById(R.id.search_spn_distributor);
        search_spn_depot = (SearchableSpinner) findViewById(R.id.search_spn_depot);
        edt_qty = (EditText) findViewById(R.id.edt_qty);
        txtRbmName = (TextView) findViewById(R.id.txtRbmName);
        txtlblTBM = (TextView) findViewById(R.id.txtlblTBM);
        txt_total_amount = (TextView) findViewById(R.id.txt_total_amount);
        txt_amount = (TextView) findViewById(R.id.txt_amount);
        lin_product_list = (RelativeLayout) findViewById(R.id.lin_product_list);
        search_spn_rbm = (SearchableSpinner) findViewById(R.id.search_spn_rbm);
        edt_comment = (EditText) findViewById(R.id.edt_comment);
        btn_create_salesOrder = (AppCompatButton) findViewById(R.id.btn_create_salesOrder);
        btn_add_item = (AppCompatButton) findViewById(R.id.btn_add_item);
        ArrayAdapter<String> aa = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, salesOrgList);
        // Set layout to use when the list of choices appear
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Set Adapter to Spinner
        spinner_sales_org.setAdapter(aa);

        lin_rbm_tbm = (LinearLayout) findViewById(R.id.lin_rbm_tbm);
        lin_tbm = (LinearLayout) findViewById(R.id.lin_tbm);
        search_spn_nm = (SearchableSpinner) findViewById(R.id.search_spn_nm);
        search_spn_zm = (SearchableSpinner) findViewById(R.id.search_spn_zm);
        lblZM = (TextView) findViewById(R.id.lblZM);
        txtNMName = (TextView) findViewById(R.id.txtNMName);
        lblNM = (TextView) findViewById(R.id.lblNM);
        lin_zm_nm = (LinearLayout) findViewById(R.id.lin_zm_nm);
        txt_open_qty = (TextView) findViewById(R.id.txt_open_qty);
        lbl_open_qty = (TextView) findViewById(R.id.lbl_open_qty);
        depotdataList = new ArrayList<DistributorModel.DistributorDataModel>();
        search_spn_tbm = (SearchableSpinner) findViewById(R.id.search_spn_tbm);
// Spinner Drop down elements
        ArrayAdapter<String> aa1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, divisionList);
        // Set layout to use when the list of choices appear
        aa1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Set Adapter to Spinner
        spinner_division.setAdapter(aa1);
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
        // This runs last because setselectedUser writes to relSelectedUser and the two
        // selected-user text views bound just above.
        setselectedUser();
    }


    /**
     * The stored role decides which hierarchy rows are visible and which offline lists load. Roles
     * "0", "1" and "2" load every level, "3" loads RBMs under the logged-in code, and "4" and "9"
     * load TBMs under it. Roles "5" and "8" hide the hierarchy and request distributors for their
     * own EMP_CODE. For roles "3", "4" and "9" the logged-in user's label is written into a text
     * view.
     */
    @SuppressLint("CheckResult")
    public void initValuesData() {
        // mUserModel only supplies the logged-in user's label for txtNMName or txtRbmName below.
        UserModel mUserModel = StringUtils.getUserModel(context, Constants.PREF_USERCODE, new DBCreation(context));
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
            lblNM.setVisibility(View.VISIBLE);
            lblNM.setText("ZM");
            EditTextUtils.setUserLabel(mUserModel, new StringBuilder(), "(", ")", txtNMName);
            getRBMListOffline(userCode);
            getTBMListOffline("");
            search_spn_rbm.setVisibility(View.VISIBLE);
            lin_tbm.setVisibility(View.VISIBLE);
            lin_zm_nm.setVisibility(View.VISIBLE);
            lin_rbm_tbm.setVisibility(View.VISIBLE);
            search_spn_nm.setVisibility(View.GONE);
            search_spn_zm.setVisibility(View.GONE);
            lblZM.setVisibility(View.GONE);
        } else if (role.equalsIgnoreCase("4")) {
            userCode = Preferences.get(context, Constants.EMP_CODE);
            txtRbmName.setVisibility(View.VISIBLE);
            EditTextUtils.setUserLabel(mUserModel, new StringBuilder(), "(", ")", txtRbmName);
            getTBMListOffline(userCode);
            lin_tbm.setVisibility(View.VISIBLE);
            lin_rbm_tbm.setVisibility(View.VISIBLE);
            search_spn_rbm.setVisibility(View.GONE);
            lin_zm_nm.setVisibility(View.GONE);

        } else if (role.equalsIgnoreCase("9")) {
            userCode = Preferences.get(context, Constants.EMP_CODE);
            txtRbmName.setVisibility(View.VISIBLE);
            EditTextUtils.setUserLabel(mUserModel, new StringBuilder(), "(", ")", txtRbmName);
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

        // This check runs after the role branches, including when the role matched none of them.
        checkIfDataDownloaded();
    }

    /**
     * Returns the layout resource that holds every view bound in initUI.
     */
    @Override
    public int onCreateView() {
        return R.layout.activity_create_sales_order;
    }

    @Override
    public void onItemClickListener(EnumClicks enumClicks, View view, int position, Object o, Object o1, Object o2, Object o3, boolean b) {
        // position is the removed row. Every click type from the adapter removes a row.
        // The total is then recomputed from the rows that remain.
        adapterdataList.remove(position);
        // The adapter shares adapterdataList, so notifying it is enough to drop the row before the
        // total is recomputed.
        adapter.notifyDataSetChanged();
        calculateTotlOrderAmount();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Calls onSaveInstanceState on each searchable spinner after the activity's own state has been
     * written.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        search_spn_distributor.onSaveInstanceState();
        search_spn_depot.onSaveInstanceState();
        spn_test.onSaveInstanceState();
        search_spn_zm.onSaveInstanceState();
        search_spn_nm.onSaveInstanceState();
        search_spn_rbm.onSaveInstanceState();
        search_spn_tbm.onSaveInstanceState();


    }

    /**
     * Stores the picked emp code and name under "selectedusercodedialog" and
     * "selectedusernamedialog", so setselectedUser can restore them the next time the screen
     * opens. It then loads distributors for that code.
     */
    @Override
    public void onUserSelected(TbmModel.TBMDataModel model) {
        Preferences.save(context, "selectedusercodedialog", model.getEmp_code());
        Preferences.save(context, "selectedusernamedialog", model.getUsername());
        // The labels and userCode are read back from preferences, so they show exactly what was
        // stored.
        txt_selected_username.setText(Preferences.get(context, "selectedusernamedialog"));
        txt_select_usercode.setText(Preferences.get(context, "selectedusercodedialog"));
        userCode = Preferences.get(context, "selectedusercodedialog");
        getDistributorData("07", "1500", userCode);
    }

    /**
     * Wires every listener. The spinners form a cascade: NM narrows ZM, ZM narrows RBM, RBM
     * narrows TBM, and TBM loads distributors. A distributor then loads depots and the balance
     * popup, a depot loads products, and a product fills the open-quantity label.
     */
    @Override
    public void postInitializeMethod() {
        recycler_order.setLayoutManager(new LinearLayoutManager(this));
        ll_topImage_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Every keystroke in the quantity field recomputes the line amount through updateAmount.
        // addItemToAdapter later copies that amount into TempProce.
        edt_qty.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateAmount(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        search_spn_distributor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 is the placeholder. For a real row, that distributor's CUSTOMER value
                // is used as the customer code for the balance request.
                if (search_spn_distributor.getSelectedItemPosition() != 0) {
                    showPopupDialog(distributorDataList.get(search_spn_distributor.getSelectedItemPosition()).getCUSTOMER().toString());
                }


                // Depots are requested again from the API every time a real distributor is chosen.
                if (position > 0) {
                    getDepotDataAPi();

                }

                // Any distributor change, including a return to the placeholder, empties the order
                // lines and hides the list panel. A new adapter is set over the same emptied list.
                adapterdataList.clear();
                lin_product_list.setVisibility(View.GONE);
                adapter = new CreateSaleOrderAdapter(context, adapterdataList, CreateSaleOrderActivity.this);

                recycler_order.setAdapter(adapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        spn_test.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Product labels read "MAKTX | stock", and splitAndRemove keeps the part before
                // the bar. The "Select Product" row has no bar, so it yields an empty name.
                String productName = splitAndRemove(spn_test.getSelectedItem().toString().trim());
                // The open-quantity row is shown only for a real product with a non-empty name.
                // Otherwise the quantity is cleared and both labels are hidden.
                if (spn_test.getSelectedItemPosition() != 0) {
                    if (!TextUtils.isEmpty(productName)) {
                        setLbl_open_qty(productName);
                    } else {
                        edt_qty.setText("");
                        lbl_open_qty.setVisibility(View.GONE);
                        txt_open_qty.setVisibility(View.GONE);
                    }
                } else {
                    edt_qty.setText("");
                    lbl_open_qty.setVisibility(View.GONE);
                    txt_open_qty.setVisibility(View.GONE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        btn_add_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Adding needs a selected product, a non-empty product list and a quantity. Zero
                // stock, or a quantity above stock, opens a Yes/No dialog whose Yes adds the line
                // anyway. For example, stock 12.5 and quantity "20" gives 20 > 12.5, so the dialog
                // appears.
                if (spn_test.getSelectedItemPosition() != 0) {
                    if (productDataModelArrayList != null && productDataModelArrayList.size() > 0) {

                        if (edt_qty.getText().toString() == null || edt_qty.getText().toString().isEmpty()) {
                            edt_qty.setError("Please enter quantity");

                        } else {
                            // setLbl_open_qty writes String.valueOf of a double, so zero stock
                            // always shows exactly "0.0". This text comparison therefore catches
                            // it.
                            if (txt_open_qty.getText().toString().equalsIgnoreCase("0.0")) {
                                // Stock is not available with the depot,Are you sure to continue ?
                                showDialogForAdd("Info", "Stock is not available with the depot,Are you sure to continue ?");

                            } else {
                                Double stockqty = Double.parseDouble(edt_qty.getText().toString());
                                // Non-digit, non-dot characters are stripped from the label before
                                // parsing, matching how parseStock produced it. For example,
                                // "12.5" gives 12.5.
                                Double aviable_qty = Double.parseDouble((txt_open_qty.getText().toString() != null ? txt_open_qty.getText().toString() : "").replaceAll("[^0-9\\.]", ""));
                                if (stockqty > aviable_qty) {
                                    //Entered quantity more then availablle stock quantitiy,Are you sure to continue ?
                                    showDialogForAdd("Info", "Entered quantity more then availablle stock quantitiy,Are you sure to continue ?");
                                } else {
                                    addItemToAdapter();
                                }

                            }

                        }
                    } else {

                        Toast.makeText(context, "No Product found", Toast.LENGTH_SHORT).show();

                    }
                } else {
                    Toast.makeText(context, "Please Select Product", Toast.LENGTH_SHORT).show();
                    // Opens the product spinner so the user can pick a product at once.
                    spn_test.performClick();
                }

            }
        });
        btn_create_salesOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validate shows its own toast when it fails. The order is created only if the
                // user answers Yes in the confirmation dialog.
                if (validate()) {
                    showOrderAlertDialog("", "Are you sure ?", context);
                }
            }
        });
        search_spn_nm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only a real NM row loads the ZMs under that NM's emp code. The placeholder at
                // position 0 is ignored.
                if (position > 0) {
                    getZMListOffline(nmuserList.get(position).getEmp_code());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        search_spn_zm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A real ZM row loads the RBMs under that ZM's emp code, and position 0 does
                // nothing.
                if (position > 0) {
                    getRBMListOffline(zmuserList.get(position).getEmp_code());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        search_spn_rbm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // No role equals both "5" and "8", so one of these two conditions holds for any
                // position other than 0. Either way, the TBMs under the selected RBM are loaded.
                if (position != 0 && !Preferences.getRole(context).equalsIgnoreCase("5")) {
                    getTBMListOffline(rbmuserList.get(position).getEmp_code());
                } else if (position != 0 && !Preferences.getRole(context).equalsIgnoreCase("8")) {
                    getTBMListOffline(rbmuserList.get(position).getEmp_code());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        search_spn_tbm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a real TBM makes its emp code the current userCode. A null code or the
                // placeholder code "0" is skipped; any other code reloads distributors.
                if (position != 0) {
                    userCode = tbmuserList.get(position).getEmp_code();
                    if (userCode != null && !userCode.equalsIgnoreCase("0")) {
                        getDistributorData("07", "1500", userCode);
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        search_spn_depot.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Products load only for a real depot. getProductListAPI also reads the GROUP of
                // whichever distributor row is selected at that moment.
                if (position != 0) {
                    getProductListAPI();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Sets context, which the other methods rely on for preferences, toasts, adapters and dialogs.
     */
    @Override
    public void preInitializeMethod() {
        context = this;
    }

    /**
     * Scans the product list for a MAKTX equal to productName, ignoring case, and the last match
     * wins. If nothing matches, the empty new model's STOCK goes to parseStock, so the label reads
     * 0.0. The labels are shown whenever the product list is non-empty.
     */
    public void setLbl_open_qty(String productName) {
        ProductModel.ProductDataModel model = new ProductModel.ProductDataModel();
        if (productDataModelArrayList != null && productDataModelArrayList.size() > 0) {
            for (int i = 0; i < productDataModelArrayList.size(); i++) {
                if (productDataModelArrayList.get(i).getMAKTX().equalsIgnoreCase(productName)) {
                    model = productDataModelArrayList.get(i);
                }
            }


            txt_open_qty.setText(String.valueOf(parseStock(model.getSTOCK())));
            lbl_open_qty.setVisibility(View.VISIBLE);
            txt_open_qty.setVisibility(View.VISIBLE);
        } else {
            lbl_open_qty.setVisibility(View.GONE);
            txt_open_qty.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the product at spinner position - 1 and builds a fresh order line from it. If a line
     * with the same MAKTX already exists, it is replaced, so the new quantity overwrites the old
     * one rather than adding to it. For example, with lines [A, B], adding B replaces index 1,
     * while adding C reaches the last index without a match and appends. The total is then
     * recomputed and a new adapter set.
     */
    private void addItemToAdapter() {
        if (spn_test.getSelectedItemPosition() != 0 && !edt_qty.getText().toString().equals("")) {
            // The product list has no placeholder, unlike the spinner, hence the - 1.
            ProductModel.ProductDataModel mProductDataModel = productDataModelArrayList.get(spn_test.getSelectedItemPosition() - 1);

            ProductModel.ProductDataModel dataModel = new ProductModel.ProductDataModel();

            if (!adapterdataList.isEmpty()) {


                for (int a = 0; a < adapterdataList.size(); a++) {
                    // The name is taken from the label, so it compares as the same text stored in
                    // MAKTX by the other add branches.
                    String productName = splitAndRemove(spn_test.getSelectedItem().toString().trim());
                    if (adapterdataList.get(a).getMAKTX() != null && adapterdataList.get(a).getMAKTX().equalsIgnoreCase(productName)) {
                        dataModel.setPRICE(mProductDataModel.getPRICE());
                        dataModel.setMAKTX(productName);
                        dataModel.setQTYPKT(edt_qty.getText().toString());
                        dataModel.setMATNR(mProductDataModel.getMATNR());
                        dataModel.setMTART(mProductDataModel.getMTART());
                        dataModel.setMATKL(mProductDataModel.getMATKL());
                        // PKTSIZE takes the product's UNIT. csvFileData later sends it under the
                        // key PKTSIZE.
                        dataModel.setPKTSIZE(mProductDataModel.getUNIT());
                        // Stores the amount shown at the moment of adding, as computed by
                        // updateAmount from the typed quantity.
                        dataModel.setTempProce(txt_amount.getText().toString());
                        adapterdataList.set(a, dataModel);
                        break;
                    }
                    // This branch runs only after every earlier row failed to match, so a line is
                    // appended at most once per call.
                    if (adapterdataList.size() - 1 == a) {
                        dataModel.setPRICE(mProductDataModel.getPRICE());
                        dataModel.setMAKTX(splitAndRemove(spn_test.getSelectedItem().toString().trim()));
                        dataModel.setQTYPKT(edt_qty.getText().toString());
                        dataModel.setMATNR(mProductDataModel.getMATNR());
                        dataModel.setPKTSIZE(mProductDataModel.getUNIT());
                        dataModel.setMTART(mProductDataModel.getMTART());
                        dataModel.setMATKL(mProductDataModel.getMATKL());
                        dataModel.setTempProce(txt_amount.getText().toString());
                        adapterdataList.add(dataModel);
                        break;

                    }
                }

            } else {
                // With no lines yet, the product is added directly as the first line.
                dataModel.setPRICE(mProductDataModel.getPRICE());
                dataModel.setMAKTX(splitAndRemove(spn_test.getSelectedItem().toString().trim()));
                dataModel.setQTYPKT(edt_qty.getText().toString());
                dataModel.setMATNR(mProductDataModel.getMATNR());
                dataModel.setMTART(mProductDataModel.getMTART());
                dataModel.setMATKL(mProductDataModel.getMATKL());
                dataModel.setPKTSIZE(mProductDataModel.getUNIT());
                dataModel.setTempProce(txt_amount.getText().toString());
                adapterdataList.add(dataModel);
            }


            calculateTotlOrderAmount();

            // A new adapter over the same list is set after each add, instead of notifying the old
            // one.
            adapter = new CreateSaleOrderAdapter(context, adapterdataList, this);
            recycler_order.setAdapter(adapter);
        } else {
            Toast.makeText(context, "Select product and Qty ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sums PRICE times QTYPKT over every line and shows the result using Java's double text form.
     * For example, 150 × 2 plus 50 × 1.5 gives 375.0. An empty list hides the panel and shows
     * "0.0".
     */
    @SuppressLint("CheckResult")
    public void calculateTotlOrderAmount() {
        double sum = 0;
        if (adapterdataList.size() > 0) {
            for (int i = 0; i < adapterdataList.size(); i++) {
                String price;

                price = adapterdataList.get(i).getPRICE();
                // QTYPKT is parsed as a Double, as the add button does, so "2.5" is accepted. A
                // null PRICE counts as 0.
                double qty = Double.parseDouble(adapterdataList.get(i).getQTYPKT());
                if (price == null) {
                    price = "0.0";
                }

                sum = sum + (Double.parseDouble(price) * qty);
            }
            txt_total_amount.setText(sum + "");
            lin_product_list.setVisibility(View.VISIBLE);
        } else {
            lin_product_list.setVisibility(View.GONE);
            txt_total_amount.setText("0.0");
        }
    }

    /**
     * Delegates to dismissAlert, which dismisses the given alert.
     */
    public static void dismissDialog(AlertDialog alert, View decorView) {
        dismissAlert(alert, decorView);
    }

    // Returns the text before the first '|', or "" when there is none
    public String splitAndRemove(String input) {
        String result = "";

        // Limit 2 splits only at the first bar. "Seed A | 12.0" gives parts ["Seed A ", " 12.0"],
        // and the trimmed first part "Seed A" is returned.
        String[] parts = input.split("\\|", 2);

        if (parts.length == 2) {
            String part1 = parts[0].trim();
            result = part1;

        }

        return result;
    }

    /**
     * Product labels and the open-quantity label both use this method, so they show the same
     * number for a product.
     */
    private double parseStock(String stock) {
        String digits = (stock != null ? stock : "").replaceAll("[^0-9\\.]", "").trim();
        try {
            return Double.parseDouble(digits);
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    /**
     * Multiplies the typed quantity by the selected product's price and shows the result. A null
     * price counts as "0" and an empty quantity as 0. For example, "3" at price "120.5" shows
     * 361.5. The quantity is parsed as an int, and any exception is caught, leaving the previous
     * amount on screen. The placeholder product shows "0".
     */
    public void updateAmount(String qty) {
        try {
            if (spn_test.getSelectedItemPosition() != 0) {
                // Spinner position - 1 again maps to the product list, which has no placeholder
                // row.
                ProductModel.ProductDataModel mProduct = productDataModelArrayList.get(spn_test.getSelectedItemPosition() - 1);
                String productPrice = "0";
                if (mProduct.getPRICE() != null) {
                    productPrice = mProduct.getPRICE();
                }
                if (qty.equals("")) {
                    qty = "0";
                }
                int quantity = Integer.parseInt(qty);
                double amount = quantity * Double.parseDouble(productPrice);
                txt_amount.setText(String.valueOf(amount));
            } else {
                txt_amount.setText("0");
            }
        } catch (Exception ignored) {

        }

    }

    /**
     * Closes the alert passed in.
     */
    private static void dismissAlert(AlertDialog alert, View decorView) {
        alert.dismiss();
    }

    /**
     * Builds depot labels: the row at index 0 shows its plain name, and every later row shows
     * "Name(Code)". Labels map one to one onto list indexes. The saved "depotcode" preference, if
     * present, then preselects the first depot with that code.
     */
    private void setDepotData(ArrayList<DistributorModel.DistributorDataModel> depotarrayList) {

        List<String> deptList = new ArrayList<String>();
        if (depotarrayList.size() > 0) {
            for (int i = 0; i < depotarrayList.size(); i++) {
                if (i == 0) {
                    deptList.add(depotarrayList.get(i).getDepot_Name());
                } else {
                    deptList.add(depotarrayList.get(i).getDepot_Name() + "(" + depotarrayList.get(i).getDepot_Code() + ")");
                }
            }

        } else if (depotarrayList.size() == 0) {
            // An empty list hides the TBM label and row, and the spinner gets a single "Select
            // TBM" entry.
            txtlblTBM.setVisibility(View.GONE);
            lin_tbm.setVisibility(View.GONE);
            deptList.add("Select TBM");
        } else {
            deptList.add("Select TBM");
        }

        ArrayAdapter<String> dataAdapter = null;
        dataAdapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_dropdown_item, deptList);
        search_spn_depot.setAdapter(dataAdapter);

        String stateCode = Preferences.get(context, "depotcode");
        if (!TextUtils.isEmpty(stateCode)) {
            for (int i = 0; i < depotarrayList.size(); i++) {
                if (stateCode.equals(depotarrayList.get(i).getDepot_Code())) {
                    // Index i is a valid spinner position because each list row produced exactly
                    // one label.
                    search_spn_depot.setSelection(i);
                    break;
                }
            }
        }
    }

    /**
     * Sorts the incoming list in place by NAME, ignoring case. It then rebuilds
     * distributorDataList as a placeholder plus the sorted rows. Each real row's label is "NAME |
     * CUSTOMER | CITY". That full label is later sent as the "distributor" value when the order is
     * created.
     */
    @SuppressLint("CheckResult")
    private void setDistributorData(ArrayList<DistributorModel.DistributorDataModel> list) {
        Collections.sort(list, new Comparator<DistributorModel.DistributorDataModel>() {
            @Override
            public int compare(DistributorModel.DistributorDataModel tbmDataModel, DistributorModel.DistributorDataModel t1) {
                return tbmDataModel.getNAME().compareToIgnoreCase(t1.getNAME());
            }
        });


        List<String> deptList = new ArrayList<String>();
        // Clearing first drops the previous user's distributors, so spinner positions line up with
        // the new adapter.
        distributorDataList.clear();
        DistributorModel.DistributorDataModel initialData = new DistributorModel.DistributorDataModel();
        initialData.setNAME("Select Distributor");
        distributorDataList.add(initialData);
        distributorDataList.addAll(list);
        if (distributorDataList.size() > 0) {
            for (int i = 0; i < distributorDataList.size(); i++) {
                if (i == 0) {
                    deptList.add(distributorDataList.get(i).getNAME());
                } else {
                    deptList.add(distributorDataList.get(i).getNAME() + " | " + distributorDataList.get(i).getCUSTOMER() + " | " + distributorDataList.get(i).getCITY());
                }
            }

        } else {
            deptList.add("Select Distributor");
        }

        ArrayAdapter<String> dataAdapter = null;
        dataAdapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_dropdown_item, deptList);
        search_spn_distributor.setAdapter(dataAdapter);
    }

    /**
     * Row 0 keeps its placeholder name. Labels for later rows are built by
     * StringUtils.appendAndGet and addLabel, using "(" and ")" and given nmList to fill.
     */
    private void setNMList(ArrayList<TbmModel.TBMDataModel> nmuserList) {
        List<String> nmList = new ArrayList<String>();
        if (nmuserList.size() > 0) {
            for (int i = 0; i < nmuserList.size(); i++) {
                if (i == 0) {
                    nmList.add(nmuserList.get(i).getUsername());
                } else {
                    StringBuilder label = new StringBuilder();
                    StringUtils.addLabel((TbmModel.TBMDataModel) StringUtils.appendAndGet(nmuserList.get(i), label, "(", nmuserList, i), label, ")", nmList);
                }
            }
        } else {
            nmList.add("Select NM");
        }

        ArrayAdapter<String> dataAdapter = null;
        dataAdapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_dropdown_item, nmList);
        search_spn_nm.setAdapter(dataAdapter);
    }

    /**
     * The placeholder must be added before the database rows, so spinner position 0 stays the
     * "Select NM" row with code "0".
     */
    public void getNMListOffline() {
        TbmModel.TBMDataModel mTBMDataModel = StringUtils.createPlaceholder(nmuserList, "Select NM", "0");
        nmuserList.add(mTBMDataModel);
        nmuserList.addAll(mDatabase.getNMData());
        setNMList(nmuserList);
    }

    /**
     * Loads ZMs whose parent matches stringValue. It is called from initValuesData with "" and
     * from the NM listener with the chosen NM's code.
     */
    public void getZMListOffline(String stringValue) {
        TbmModel.TBMDataModel mTBMDataModel = StringUtils.createPlaceholder(zmuserList, "Select ZM", "0");
        zmuserList.add(mTBMDataModel);
        zmuserList.addAll(mDatabase.getZMData(stringValue));
        setZMList(zmuserList);
    }

    /**
     * Loads RBMs for the given ZM code and shows them through setUserList.
     */
    public void getRBMListOffline(String stringValue) {
        TbmModel.TBMDataModel mTBMDataModel = StringUtils.createPlaceholder(rbmuserList, "Select RBM", "0");
        rbmuserList.add(mTBMDataModel);
        rbmuserList.addAll(mDatabase.getRBMDataForZM(stringValue));
        setUserList(rbmuserList);
    }

    /**
     * Puts the placeholder first. For roles "1", "2", "3", "4" and "9" it then adds the logged-in
     * user, then the database TBMs under parentCode. The logged-in user therefore sits at index 1
     * and can be chosen as the TBM. setTBMList then removes later rows with a repeated emp code.
     */
    @SuppressLint("Range")
    public void getTBMListOffline(String parentCode) {
        TbmModel.TBMDataModel mTBMDataModel = StringUtils.createPlaceholder(tbmuserList, "Select TBM", "0");
        tbmuserList.add(mTBMDataModel);

        if (Preferences.getRole(context).equalsIgnoreCase("4") || Preferences.getRole(context).equalsIgnoreCase("9") || Preferences.getRole(context).equalsIgnoreCase("3") || Preferences.getRole(context).equalsIgnoreCase("2") || Preferences.getRole(context).equalsIgnoreCase("1")) {
            DBCreation mydb = new DBCreation(context);
            UserModel mmUserModel = StringUtils.getUserModel(context, Constants.PREF_USERCODE, mydb);
            TbmModel.TBMDataModel mModel = new TbmModel.TBMDataModel();
            mModel.setUsername(mmUserModel.getUsername());
            mModel.setEmp_code(mmUserModel.getEmp_code());
            tbmuserList.add(mModel);
        }
        tbmuserList.addAll(mDatabase.getTBMData(parentCode));
        setTBMList(tbmuserList);

    }

    /**
     * Builds ZM labels the same way setNMList does and sets them on the ZM spinner.
     */
    private void setZMList(ArrayList<TbmModel.TBMDataModel> zmuserList) {
        List<String> zmList = new ArrayList<String>();
        if (zmuserList.size() > 0) {
            for (int i = 0; i < zmuserList.size(); i++) {
                if (i == 0) {
                    zmList.add(zmuserList.get(i).getUsername());
                } else {
                    StringBuilder label = new StringBuilder();
                    StringUtils.addLabel((TbmModel.TBMDataModel) StringUtils.appendAndGet(zmuserList.get(i), label, "(", zmuserList, i), label, ")", zmList);
                }
            }
        } else {
            zmList.add("Select ZM");
        }

        ArrayAdapter<String> dataAdapter = null;
        dataAdapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_dropdown_item, zmList);
        search_spn_zm.setAdapter(dataAdapter);
    }

    /**
     * Builds RBM labels the same way as the NM and ZM lists and sets them on the RBM spinner.
     */
    private void setUserList(ArrayList<TbmModel.TBMDataModel> rbmuserList) {
        List<String> rbmList = new ArrayList<String>();
        if (rbmuserList.size() > 0) {
            for (int i = 0; i < rbmuserList.size(); i++) {
                if (i == 0) {
                    rbmList.add(rbmuserList.get(i).getUsername());
                } else {
                    StringBuilder label = new StringBuilder();
                    StringUtils.addLabel((TbmModel.TBMDataModel) StringUtils.appendAndGet(rbmuserList.get(i), label, "(", rbmuserList, i), label, ")", rbmList);
                }
            }
        } else {
            rbmList.add("Select RBM");
        }

        ArrayAdapter<String> dataAdapter = null;
        dataAdapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_dropdown_item, rbmList);
        search_spn_rbm.setAdapter(dataAdapter);
    }

    private void setTBMList(ArrayList<TbmModel.TBMDataModel> tbmuserList) {
        List<String> tbmdList = new ArrayList<String>();
        // Rows are deduplicated by emp_code, keeping the first row seen. Repeats are removed from
        // tbmuserList as well, so spinner positions stay tbmuserList indexes for the TBM listener
        // and createSalesOrder. getTBMListOffline adds the logged-in user before the database
        // rows, so a database copy of that user is the one dropped.
        HashSet<String> set = new HashSet<String>();
        if (tbmuserList.size() > 0) {
            for (int i = 0; i < tbmuserList.size(); i++) {

                String empCode = tbmuserList.get(i).getEmp_code();
                if (!set.contains(empCode)) {
                    set.add(empCode);
                    if (i == 0) {
                        tbmdList.add(tbmuserList.get(i).getUsername());
                    } else {
                        StringBuilder label = new StringBuilder();
                        // Each label reads "username(empCode)", for example "Ravi(1234)".
                        tbmdList.add(label.append(tbmuserList.get(i).getUsername())
                                .append("(").append(empCode).append(")")
                                .toString());
                    }
                } else {
                    // After a removal the later rows shift left, so i is stepped back to examine
                    // the row that moved into slot i. For example, in [P, U, X, U2], where U2 has
                    // U's code, U2 is removed at i = 3 and the loop ends.
                    tbmuserList.remove(i);
                    i--;
                }


            }
        } else if (tbmuserList.size() == 0) {
            // An empty list hides the TBM label and row, and the spinner shows a single "Select
            // TBM" entry.
            txtlblTBM.setVisibility(View.GONE);
            lin_tbm.setVisibility(View.GONE);
            tbmdList.add("Select TBM");
        } else {
            tbmdList.add("Select TBM");
        }

        ArrayAdapter<String> dataAdapter = null;
        dataAdapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_dropdown_item, tbmdList);
        search_spn_tbm.setAdapter(dataAdapter);
    }

    /**
     * Requests the depot list only when the network is available; with no network nothing happens.
     * A non-empty result replaces depotdataList with the placeholder plus the returned rows and
     * rebuilds the spinner. An empty result shows an error alert and leaves depotdataList as it
     * was.
     */
    @SuppressLint("CheckResult")
    public void getDepotDataAPi() {
        if (CheckConnection.isNetworkAvailable(context)) {
            APIService.getInstance().initToken(CreateSaleOrderActivity.this).getDepotData().enqueue(new APICallBack<DistributorModel>() {
                @Override
                public void success(DistributorModel resultItem, Response<DistributorModel> response) {
                    closeProgressDialog();
                    if (resultItem.getDistributorList() != null && resultItem.getDistributorList().size() > 0) {
                        depotdataList.clear();
                        Log.d("API_CALL_RESPONSE", "getDepotDataAPi response: " + resultItem.toString());
                        DistributorModel.DistributorDataModel mTBMDataModel = new DistributorModel.DistributorDataModel();
                        mTBMDataModel.setDepot_Code("0");
                        mTBMDataModel.setDepot_Name("Select Depot");
                        depotdataList.add(mTBMDataModel);
                        depotdataList.addAll(resultItem.getDistributorList());
                        setDepotData(depotdataList);
                    } else {
                        Utils.showAlertDialog("Error", "Something went wrong", context);
                    }
                }

                @Override
                public void closeProgressDialog() {
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }

                @Override
                public void failure(String error, int code) {
                    // Code 429 closes the progress dialog without a toast. Every other code shows
                    // the generic problem message.
                    if (code != 429) {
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
            });
        }
    }


    /**
     * The distributor's CUSTOMER value goes to the balance request as the customer code.
     */
    public void showPopupDialog(String distName) {
        getCustomerDataAPi(distName);

    }

    /**
     * The request sends its arguments as userCode, salesOrg and division, which is a different
     * order from this method's parameters. Every caller here passes "07" and "1500". If the
     * network is unavailable, NoInternetConnectionActivity opens with NEW_TASK and CLEAR_TOP.
     */
    @SuppressLint("CheckResult")
    public void getDistributorData(String division, String salesOrg, String userCode) {
        if (CheckConnection.isNetworkAvailable(context)) {
            pDialog.show();
            APIService.getInstance().initToken(CreateSaleOrderActivity.this).getDistributorAPI(
                    userCode,
                    salesOrg,
                    division
            ).enqueue(new APICallBack<DistributorModel>() {
                @Override
                public void success(DistributorModel resultItem, Response<DistributorModel> response) {
                    closeProgressDialog();
                    // The try also covers setDistributorData. If sorting or labelling throws, the
                    // spinner is reset to just the placeholder and an error alert is shown.
                    try {
                        if (resultItem.getDistributorList() != null && resultItem.getDistributorList().size() > 0) {
                            setDistributorData(resultItem.getDistributorList());
                        } else {
                            // An empty result still resets the spinner, so distributors from an
                            // earlier user do not stay selectable.
                            ArrayList<DistributorModel.DistributorDataModel> lst = new ArrayList<>();
                            setDistributorData(lst);
                            Utils.showAlertDialog("Error", "No data found ", context);
                        }
                    } catch (Exception e) {
                        ArrayList<DistributorModel.DistributorDataModel> lst = new ArrayList<>();
                        setDistributorData(lst);
                        Utils.showAlertDialog("Error", "Something went wrong ", context);
                    }


                }

                @Override
                public void closeProgressDialog() {
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }

                @Override
                public void failure(String error, int code) {
                    closeProgressDialog();
                    // A failed request also clears the distributor spinner. Code 500 shows the
                    // no-distributors message, and codes other than 429 and 500 show the generic
                    // one.
                    ArrayList<DistributorModel.DistributorDataModel> lst = new ArrayList<>();
                    setDistributorData(lst);
                    if (code != 429 && code != 500) {
                        StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                    }
                    if (code == 500) {
                        Toast.makeText(context, R.string.no_distributors_available_for_the_current_user, Toast.LENGTH_SHORT).show();
                    }


                }

                @Override
                public void onFailure(String error) {
                    closeProgressDialog();
                    ArrayList<DistributorModel.DistributorDataModel> lst = new ArrayList<>();
                    setDistributorData(lst);
                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(context);
                }
            });
        } else {
            Intent intent = new Intent(CreateSaleOrderActivity.this, NoInternetConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Posts a JSON body with "customer_code" and "type" "balance". The balance rows appear in a
     * popup, but only while the activity is neither finishing nor destroyed. On failure a toast
     * shows the error text and code.
     */
    public void getCustomerDataAPi(String customerCode) {
        if (CheckConnection.isNetworkAvailable(context)) {
            pDialog.show();
            JsonObject params = new JsonObject();
            params.addProperty("customer_code", customerCode);
            params.addProperty("type", "balance");

            APIService.getInstance().initToken(context).getCustomerDetailsData(params).enqueue(new APICallBack<CustomerDetailsResponse>() {
                @Override
                public void success(CustomerDetailsResponse model, Response<CustomerDetailsResponse> response) {
                    Log.d("APIResponse", "API call successful.");

                    // Check if the model list has data
                    if (model.getCustomerDetailsModels() == null || model.getCustomerDetailsModels().size() <= 0) {
                        Log.d("APIResponse", "No data found.");
                        Utils.showAlertDialog("Error", "No data Found", context);
                    } else {
                        Log.d("APIResponse", "Data found.");

                        // Check if the context is a valid activity and not destroyed
                        if (context instanceof Activity && !((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                            showCustomerDetailsDialog(model.getCustomerDetailsModels());
                        } else {
                            Log.e("APIResponse", "Activity not valid, cannot show dialog.");
                        }
                    }

                    // The progress dialog closes after the popup is shown, or after the alert when
                    // there is no data.
                    closeProgressDialog();
                }

                @Override
                public void closeProgressDialog() {
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }

                @Override
                public void failure(String error, int code) {
                    Log.e("APIResponse", "API failure: " + error);
                    Toast.makeText(context, error + "  " + code, Toast.LENGTH_SHORT).show();
                    closeProgressDialog();
                }

                @Override
                public void onFailure(String error) {
                    Log.e("APIResponse", "Failure: " + error);
                    closeProgressDialog();
                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(context);
                }
            });
        } else {
            Log.e("APIResponse", "No network available.");
            Intent intent = new Intent(context, NoInternetConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }


    /**
     * Copies the rows into mCustomerDetailsModels and lists them through AgingBalanceAdapter in a
     * dialog. With setCancelable(false), neither the back key nor an outside tap closes it.
     * Closing is left to the ClickDispatcher attached to imgClose.
     */
    private void showCustomerDetailsDialog(List<CustomerDetailsModel> customerDetailsModels) {

        // Check if the activity is valid before proceeding
        if (context instanceof Activity && !((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            View promptView = layoutInflater.inflate(R.layout.pop_up_customer_balance, null);

            RecyclerView recyclerView = promptView.findViewById(R.id.recyclerCustomerDetails);
            TextView txtNoData = promptView.findViewById(R.id.txtnodata);
            ImageView imgClose = promptView.findViewById(R.id.imgclose);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);

            mCustomerDetailsModels.clear();
            mCustomerDetailsModels.addAll(customerDetailsModels);

            AgingBalanceAdapter adapter = new AgingBalanceAdapter(mCustomerDetailsModels, context);
            recyclerView.setAdapter(adapter);

            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
            alertBuilder.setView(promptView);

            Dialog dialog = alertBuilder.create();
            dialog.setCancelable(false);
            dialog.show();

            imgClose.setOnClickListener(new ClickDispatcher(dialog, 2));
        } else {
            Log.e("DialogError", "Activity is no longer valid, cannot show dialog.");
        }
    }

    /**
     * Sends the user code from Preferences.getUserCode, not the userCode field, along with the
     * depot code and distributor GROUP of the currently selected rows. A non-empty result fills
     * the product spinner. An empty result shows an alert, and exceptions inside success are
     * swallowed.
     */
    public void getProductListAPI() {

        if (CheckConnection.isNetworkAvailable(CreateSaleOrderActivity.this)) {
            // The progress dialog is shown only while the activity is not finishing.
            if (!isFinishing()) {
                pDialog.show();
            }

            APIService.getInstance().initToken(CreateSaleOrderActivity.this).getSalesProductList(
                    Preferences.getUserCode(context),
                    "1500",
                    "07",
                    depotdataList.get(search_spn_depot.getSelectedItemPosition()).getDepot_Code(),
                    distributorDataList.get(search_spn_distributor.getSelectedItemPosition()).getGROUP()
            ).enqueue(new APICallBack<ProductModel>() {
                @Override
                public void success(ProductModel resultItem, Response<ProductModel> response) {
                    closeProgressDialog();
                    try {
                        if (resultItem.getProductDataList() != null && resultItem.getProductDataList().size() > 0) {
                            setProductListData(resultItem);
                        } else {
                            // This calls Utils.showAlertDialogOk, which is a different method from
                            // this class's showAlertDialogOk that ends with onBackPressed.
                            Utils.showAlertDialogOk(getString(R.string.error), "Data Not Found", CreateSaleOrderActivity.this);
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void closeProgressDialog() {
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }

                @Override
                public void failure(String error, int code) {
                    if (code != 429 && code != 500) {
                        StringUtils.showToast(CreateSaleOrderActivity.this, R.string.some_problem_occurred, CreateSaleOrderActivity.this, Toast.LENGTH_SHORT);
                    }
                    if (code == 500) {
                        Toast.makeText(CreateSaleOrderActivity.this, R.string.error_while_fetching_products, Toast.LENGTH_SHORT).show();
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
            });
        } else {
            Intent intent = new Intent(CreateSaleOrderActivity.this, NoInternetConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Keeps only products whose MAKTX does not contain "(Deleted)" and labels each one "MAKTX |
     * stock", for example "Seed A | 12.5". If every product is filtered out, no "Select Product"
     * row is added and the spinner gets an empty list.
     */
    private void setProductListData(ProductModel videoList) {
        ArrayList<ProductModel.ProductDataModel> filteredList = new ArrayList<>();

        for (ProductModel.ProductDataModel testproductDataModel : videoList.getProductDataList()) {
            if (!testproductDataModel.getMAKTX().contains("(Deleted)")) {
                filteredList.add(testproductDataModel);
            }
        }
        // productDataModelArrayList is replaced before the labels are built.
        productDataModelArrayList = filteredList;

        List<String> deptList = new ArrayList<String>();
        if (productDataModelArrayList.size() > 0) {
            // This placeholder makes label position p correspond to productDataModelArrayList
            // index p - 1, which addItemToAdapter and updateAmount rely on.
            deptList.add("Select Product");
            for (int i = 0; i < productDataModelArrayList.size(); i++) {

                String stock = productDataModelArrayList.get(i).getSTOCK() != null ? productDataModelArrayList.get(i).getSTOCK() : "";
                // Every character except digits and dots is stripped before parsing, so "12.5 KG"
                // becomes 12.5 and "-3" becomes 3.0. A null, wholly non-numeric or unparsable
                // STOCK, such as "1.2.3", reads 0.0.
                double number = parseStock(stock);
                deptList.add(productDataModelArrayList.get(i).getMAKTX() + " | " + String.valueOf(number));
            }

        }

ArrayAdapter<String> dataAdapter = null;
dataAdapter = new ArrayAdapter<String>(this,
        android.R.layout.simple_spinner_dropdown_item, deptList);
spn_test.setAdapter(dataAdapter);
        }

/**
 * Shown only while the activity is not finishing. The message is padded with four spaces on each
 * side. The OK button calls onBackPressed, so both the order-success message and the download
 * warning take the user off this screen.
 */
public void showAlertDialogOk(String title, String message, Context context) {
if (!isFinishing()) {
AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder((Activity) context);
alertDialogBuilder.headerTxt = title;
alertDialogBuilder.headerBgColor = R.color.white;
alertDialogBuilder.headerTxtColor = alertDialogBuilder.bodyMsgColor = R.color.black;
alertDialogBuilder.actionBgColor = R.color.colorPrimary;
message = StringUtils.concat("    ", message, "    ");
alertDialogBuilder.bodyMsg = message;
alertDialogBuilder.closeOnBackTap = false;

String optionOk = context.getString(R.string.ok);
DialogClickListener optionOkListener = new DialogClickListener() {
    @Override
    public void onClick() {
        onBackPressed();
    }
};
alertDialogBuilder.positiveTxt = optionOk;
alertDialogBuilder.positiveClick = optionOkListener;
alertDialogBuilder.show();

}
}


/**
 * Collects the user code and the selected distributor, depot and product lines, then posts the
 * order. The request's arguments are the literal "" and "1" and the codes "1500" and "07", then
 * the distributor's CUSTOMER, the depot code, the GROUP, the lines JSON, CUSTOMER again, the
 * comment and appversion. The progress dialog is shown only while the activity is not finishing.
 */
public void createSalesOrder() {
if (CheckConnection.isNetworkAvailable(CreateSaleOrderActivity.this)) {
if (!isFinishing()) {
pDialog.show();
}
try {
// Role "1" sends the TBM selected in the spinner; at position 0 that is the placeholder row. Roles
// "2", "3", "4" and "9" send it only when one is selected, and otherwise keep userCode. All other
// roles, "0" included, send the logged-in EMP_CODE, not the user picked in the selection dialog.
if (Preferences.getRole(context).equalsIgnoreCase("1")) {
    if (tbmuserList != null && tbmuserList.size() > 0) {
        userCode = tbmuserList.get(search_spn_tbm.getSelectedItemPosition()).getEmp_code();
    }

} else if (Preferences.getRole(context).equalsIgnoreCase("4") || Preferences.getRole(context).equalsIgnoreCase("3") || Preferences.getRole(context).equalsIgnoreCase("9") || Preferences.getRole(context).equalsIgnoreCase("2")) {
    if (tbmuserList != null && tbmuserList.size() > 0 && search_spn_tbm.getSelectedItemPosition() > 0) {
        userCode = tbmuserList.get(search_spn_tbm.getSelectedItemPosition()).getEmp_code();
    }


} else {
    userCode = Preferences.get(context, Constants.EMP_CODE);
}
// This object is only written to the log. The request below builds its own argument list.
JSONObject object = new JSONObject();
object.put("userCode", userCode);
// The distributor label sent here is the full "NAME | CUSTOMER | CITY" spinner text.
object.put("distributor", search_spn_distributor.getSelectedItem().toString());
object.put("param3", "1");
object.put("param4", "1500");
object.put("param5", "07");
object.put("param6", distributorDataList.get(search_spn_distributor.getSelectedItemPosition()).getCUSTOMER());
object.put("param7", depotdataList.get(search_spn_depot.getSelectedItemPosition()).getDepot_Code());
object.put("param8", distributorDataList.get(search_spn_distributor.getSelectedItemPosition()).getGROUP());
// csvFileData runs here for the log and again for the request. Each run rebuilds adapterdataList
// through a HashSet and notifies the adapter.
object.put("param9", csvFileData().toString());
object.put("param10", distributorDataList.get(search_spn_distributor.getSelectedItemPosition()).getCUSTOMER());
object.put("param11", edt_comment.getText().toString());
object.put("param12", appversion);
Log.d("API_CALL_PARAMS", object.toString());
APIService.getInstance().initToken(CreateSaleOrderActivity.this).createSalesOrder(
        userCode,
        search_spn_distributor.getSelectedItem().toString(),
        "",
        "1",
        "1500",
        "07",
        distributorDataList.get(search_spn_distributor.getSelectedItemPosition()).getCUSTOMER(),
        depotdataList.get(search_spn_depot.getSelectedItemPosition()).getDepot_Code(),
        distributorDataList.get(search_spn_distributor.getSelectedItemPosition()).getGROUP(),
        csvFileData().toString(),
        distributorDataList.get(search_spn_distributor.getSelectedItemPosition()).getCUSTOMER(),
        edt_comment.getText().toString(),
        appversion
).enqueue(new APICallBack<String>() {
    @Override
    public void success(String resultItem, Response<String> response) {
        closeProgressDialog();
        try {
            // The order counts as accepted only when "Table", "Table1" and "Table2" are all
            // non-empty arrays in the response.
            JSONObject jsonObject = new JSONObject(resultItem);

            JSONArray tableArray = jsonObject.optJSONArray("Table");
            JSONArray table1Array = jsonObject.optJSONArray("Table1");
            JSONArray table2Array = jsonObject.optJSONArray("Table2");
            boolean isOrderProperly = tableArray != null && tableArray.length() > 0 &&
                    table1Array != null && table1Array.length() > 0 &&
                    table2Array != null && table2Array.length() > 0;

            if (isOrderProperly) {

                // On success the quantity, product choice and order lines are cleared. The OK
                // dialog that follows goes back from this screen.
                edt_qty.setText("");
                spn_test.setSelection(0);
                adapterdataList.clear();
                adapter.notifyDataSetChanged();
                showAlertDialogOk("", "Order sent for approval Successfully !", context);

            } else {
                Toast.makeText(context, getString(R.string.some_problem_occurred), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // A response body that is not valid JSON shows this toast, and the form is left as it
            // was.
            Toast.makeText(context, "Error parsing JSON response", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void closeProgressDialog() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    @Override
    public void failure(String error, int code) {
        // As in the other requests, code 429 shows no toast.
        if (code != 429) {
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
        Utils.showAlertDialogUnAuth(CreateSaleOrderActivity.this);
    }


});

} catch (Exception e) {
e.printStackTrace();
}
}
}

/**
 * Returns an object of the form {"Table1": [...]}, with one entry per order line. createSalesOrder
 * sends its string form. For example, one line gives {"Table1":[{"MATNR":..,"MAKTX":"Seed
 * A","QTYPKT":"2","price":"150",..}]}.
 */
public JSONObject csvFileData() throws JSONException {


JSONObject object = new JSONObject();
JSONArray jsonArray = new JSONArray();
// Rebuilds adapterdataList through a HashSet. Afterwards the on-screen order follows the set's
// iteration order. Duplicates drop out only where ProductDataModel's equals and hashCode treat two
// rows as equal. The adapter is then notified of the reordering.
HashSet<ProductModel.ProductDataModel> set = new HashSet<>(adapterdataList);
adapterdataList.clear();
adapterdataList.addAll(set);
adapter.notifyDataSetChanged();
// Values are copied as stored in each line, so QTYPKT and price go out as the strings entered or
// received.
for (int p = 0; p < adapterdataList.size(); p++) {
ProductModel.ProductDataModel p_items = adapterdataList.get(p);
JSONObject product = new JSONObject();
product.put("MATNR", p_items.getMATNR());
product.put("MAKTX", p_items.getMAKTX());
product.put("MTART", p_items.getMTART());
product.put("MATKL", p_items.getMATKL());
product.put("QTYPKT", p_items.getQTYPKT());
product.put("PKTSIZE", p_items.getPKTSIZE());
product.put("price", p_items.getPRICE());
jsonArray.put(product);
}
object.put("Table1", jsonArray);
return object;
}

/**
 * On Yes, createSalesOrder runs. On either button, closeOnBackTap is switched back to true. Before
 * a choice is made, the back key does not close the dialog.
 */
public void showOrderAlertDialog(String title, String message, Context context) {
AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder((Activity) context);
alertDialogBuilder.headerTxt = title;
alertDialogBuilder.headerBgColor = R.color.white;
alertDialogBuilder.headerTxtColor = alertDialogBuilder.bodyMsgColor = R.color.black;
alertDialogBuilder.actionBgColor = R.color.colorPrimary;
message = StringUtils.concat("", message, "");
alertDialogBuilder.bodyMsg = message;
alertDialogBuilder.closeOnBackTap = false;

DialogClickListener optionYesListener = new DialogClickListener() {
@Override
public void onClick() {
// The order is created only from this Yes handler, after validate has already passed in the button
// listener.
createSalesOrder();
alertDialogBuilder.closeOnBackTap = true;
}
};
alertDialogBuilder.positiveTxt = "Yes";
alertDialogBuilder.positiveClick = optionYesListener;
int positiveTextColor = R.color.colorPrimary;
alertDialogBuilder.positiveBtnColor = positiveTextColor;
DialogClickListener optionNoListener = new DialogClickListener() {
@Override
public void onClick() {
alertDialogBuilder.closeOnBackTap = true;
}
};
alertDialogBuilder.negativeTxt = "No";
alertDialogBuilder.negativeClick = optionNoListener;
alertDialogBuilder.show();
}

public void checkIfDataDownloaded() {

// The warning appears only when the "isMasterDownloaded" flag is false and userMasterListData has
// zero rows. If either one shows data exists, nothing happens.
boolean isuserdownload = Preferences.getBool(CreateSaleOrderActivity.this, "isMasterDownloaded");

if (!isuserdownload && StringUtils.countRows(mDatabase, "select  *  from userMasterListData", null) == 0) {
// This goes through the local showAlertDialogOk, whose OK button calls onBackPressed, so the
// screen closes until data is downloaded.
showAlertDialogOk("Error", "Please Download Data for user data", context);
}


}

/**
 * Roles "5" and "8" always use their own EMP_CODE, load distributors and hide the selected-user
 * panel. Other roles restore a stored dialog selection when both its code and name are present,
 * and load that user's distributors. Otherwise the panel stays visible, and for roles "0", "1",
 * "2", "3", "4" and "9" the selection dialog opens when no code is stored.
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
        String userCodeSelected = Preferences.get(CreateSaleOrderActivity.this, "selectedusercodedialog");
        String userNameSelected = Preferences.get(CreateSaleOrderActivity.this, "selectedusernamedialog");

        // Both stored values must be non-empty. A stored code without a name falls to the else
        // branch, and since the code is not empty, no dialog opens.
        if (!TextUtils.isEmpty(userCodeSelected) && !TextUtils.isEmpty(userNameSelected)) {
            txt_select_usercode.setText(userCodeSelected);
            txt_selected_username.setText(userNameSelected);
            userCode = userCodeSelected;
            getDistributorData("07", "1500", userCodeSelected);
            relSelectedUser.setVisibility(View.VISIBLE);
        } else {
            relSelectedUser.setVisibility(View.VISIBLE);
            if ((role.equalsIgnoreCase("0") || role.equalsIgnoreCase("1") || role.equalsIgnoreCase("2") ||
                    role.equalsIgnoreCase("3") || role.equalsIgnoreCase("4") || role.equalsIgnoreCase("9"))
                    && TextUtils.isEmpty(userCodeSelected)) {
                showUserSelectionDialog();
            }
        }
    }
}

/**
 * The dialog reports its pick through onUserSelected, because this activity is set as its
 * listener. It is then started through its checkIfDataDownloaded call, given this activity.
 */
private void showUserSelectionDialog() {
    CustomUserSelectionDialog dialog = new CustomUserSelectionDialog(this);
    dialog.setUserSelectionListener(this);
    dialog.checkIfDataDownloaded(this);
}


/**
 * Yes calls addItemToAdapter, which reads the product selection and quantity as they are at that
 * moment. No only dismisses the dialog.
 */
public void showDialogForAdd(String title, String msg) {
androidx.appcompat.app.AlertDialog.Builder customDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(CreateSaleOrderActivity.this);
customDialogBuilder.setTitle(title);
customDialogBuilder.setMessage(msg);
customDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
public void onClick(DialogInterface dialog, int arg1) {
    addItemToAdapter();
}
});
customDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
public void onClick(DialogInterface dialog, int arg1) {
    dialog.dismiss();
}
});
customDialogBuilder.create().show();
}

/**
 * Checks run in order, and the first one to fail shows its message and returns false. The order
 * needs a distributor, a depot, a product currently selected in spn_test, a non-empty comment and
 * at least one line. A comment of only spaces passes, because it is compared only with "".
 */
public boolean validate() {
if (spinner_sales_org.getSelectedItem().equals("Select sales organisation")) {
Toast.makeText(context, "Select sales organisation", Toast.LENGTH_SHORT).show();
return false;
} else if (search_spn_distributor.getSelectedItemPosition() == 0) {
Toast.makeText(context, "Select Distributor", Toast.LENGTH_SHORT).show();
return false;
} else if (search_spn_depot.getSelectedItemPosition() == 0) {
Toast.makeText(context, "Select Depot", Toast.LENGTH_SHORT).show();
return false;
} else if (spn_test.getSelectedItemPosition() == 0) {
Toast.makeText(context, "Select Product", Toast.LENGTH_SHORT).show();
return false;
} else if (edt_comment.getText().toString().equals("")) {
// The error mark is set on the comment field as well as the toast, so the field shows why
// submission stopped.
edt_comment.setError("Field required ");
Toast.makeText(context, "Comment/Transporter name can't empty", Toast.LENGTH_SHORT).show();
return false;
} else if (adapterdataList.size() <= 0) {
Toast.makeText(context, "add product first !", Toast.LENGTH_SHORT).show();
return false;
} else return true;
}
}
