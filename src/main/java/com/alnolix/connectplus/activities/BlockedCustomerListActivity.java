/*
 * Shows the customers blocked for one employee code and filters them locally. onResume calls
 * setselectedUser, which picks the code from the signed-in user or a saved selection by role, or
 * opens a user-selection dialog that calls back into onUserSelected. Each path calls
 * getDistributorList, whose network callback copies the response into originalDistributorList and
 * hands it to setDistributorList to build the adapter. The search box and cross button then swap
 * the adapter's visible list between a filtered subset and originalDistributorList. The selected
 * code and name are kept in Preferences, so a choice persists across resumes.
 */
package com.alnolix.connectplus.activities;
import androidx.core.content.ContextCompat;
import retrofit2.Response;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.adapter.BlockedDistributorListAdapter;
import com.alnolix.connectplus.databaseutils.DBCreation;
import com.alnolix.connectplus.StringUtils;
import com.alnolix.connectplus.listeners.UserSelectionListener;
import com.alnolix.connectplus.model.BlockedCustomerListResponse;
import com.alnolix.connectplus.model.BlockedCustomerModel;
import com.alnolix.connectplus.model.TbmModel;
import com.alnolix.connectplus.retrofit.APICallBack;
import com.alnolix.connectplus.retrofit.APIService;
import com.alnolix.connectplus.utils.CheckConnection;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.NoInternetConnectionActivity;
import com.alnolix.connectplus.utils.Preferences;
import com.alnolix.connectplus.utils.Utils;
import com.alnolix.connectplus.BaseActivity;

import java.util.ArrayList;

public class BlockedCustomerListActivity extends BaseActivity implements UserSelectionListener {

    /**
     * Backing list given to the adapter; setDistributorList refills it as a separate copy of the
     * fetched data.
     */
    ArrayList<BlockedCustomerModel> distributorTableModels = new ArrayList<>();
    /**
     * Full fetched list that filtering and clearSearch always start from, so a narrowed view never
     * loses rows.
     */
    ArrayList<BlockedCustomerModel> originalDistributorList = new ArrayList<>();
    BlockedDistributorListAdapter approveDistributorListAdapter;
    LinearLayoutManager layoutManager;
    Context context;
    private DBCreation mDatabase;
    ImageView img_backbtn;
    EditText searchView;
    MaterialButton btnEditUser;
    TextView txt_select_usercode,txt_selected_username;
    RelativeLayout relSelectedUser;
    ImageView imgCross;
    TextView txtNoDataFound;
    RelativeLayout relallData;
    private ProgressBar pb_loading;
    private RecyclerView recyclerView;
    SearchView search_view;

    /**
     * Code sent to the blocked-customers request; setselectedUser or onUserSelected replace it
     * before each fetch.
     */
    private String userCode = "";

    /**
     * Restores the unfiltered list; the null check covers the case where no non-empty response has
     * yet created the adapter.
     */
    private void clearSearch () {
        if (approveDistributorListAdapter != null) {
            approveDistributorListAdapter.setFilteredList(originalDistributorList);
        }
    }
    // implement filtering logic
    private void filterDistributorList (String query) {
        // Builds a fresh subset on each call, so results never compound from an earlier filter.
        ArrayList<BlockedCustomerModel> filteredList = new ArrayList<>();
        for (BlockedCustomerModel distributor : originalDistributorList) {
            // The name match ignores case but the code match does not; for example, query "abcd"
            // matches the name "ABCD Traders" but not the code "ABCD1".
            if (distributor.getCustomerName().toLowerCase().contains(query.toLowerCase()) || distributor.getCustomerCode().contains(query)){
                filteredList.add(distributor);
            }
        }
        if (approveDistributorListAdapter != null) {approveDistributorListAdapter.setFilteredList(filteredList);}
    }


    /**
     * Used after a fetch; a new adapter is made on each call rather than refreshing the old one.
     */
    private void setDistributorList(ArrayList<BlockedCustomerModel> distributorList) {
        try {
            // The progress bar shown here stays visible until the network callback's
            // closeProgressDialog runs after this method returns.
            pb_loading.setVisibility(View.VISIBLE);
            if (distributorList != null && distributorList.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                txtNoDataFound.setVisibility(View.GONE);
                distributorTableModels.clear();
                distributorTableModels.addAll(distributorList);
                // Replacing the adapter discards any filter in effect, so the full list shows
                // after each refetch.
                approveDistributorListAdapter = new BlockedDistributorListAdapter(this, distributorTableModels);
                recyclerView.setAdapter(approveDistributorListAdapter);
            } else {
                recyclerView.setVisibility(View.GONE);
                txtNoDataFound.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Results come back asynchronously through onUserSelected, which this activity registers as
     * the listener.
     */
    private void showUserSelectionDialog() {

        CustomUserSelectionDialog customUserSelectionDialog = new CustomUserSelectionDialog(BlockedCustomerListActivity.this);
        customUserSelectionDialog.setUserSelectionListener(BlockedCustomerListActivity.this);
        customUserSelectionDialog.checkIfDataDownloaded(BlockedCustomerListActivity.this);
    }

    /**
     * Fetches blocked customers for the given code, or opens the no-internet screen when offline.
     */
    public void getDistributorList (String userCode) {
        if(CheckConnection.isNetworkAvailable(BlockedCustomerListActivity.this)){
            pb_loading.setVisibility(View.VISIBLE);
            APIService.getInstance().initToken(context).getBlockedCustomers(userCode).enqueue(new APICallBack<BlockedCustomerListResponse>() {
                @Override
                public void failure (String errorMsg, int responseCode) {
                    // HTTP 429 (too many requests) gets no toast; every failure still hides the
                    // progress bar.
                    if (responseCode != 429) {
                        StringUtils.showToast(BlockedCustomerListActivity.this.context,R.string.some_problem_occurred,BlockedCustomerListActivity.this.context, Toast.LENGTH_SHORT);
                    }
                    closeProgressDialog();
                }
                @Override
                public void sessionTimeout () {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(BlockedCustomerListActivity.this.context);
                }

                @Override
                public void success (BlockedCustomerListResponse response, Response<BlockedCustomerListResponse> responseObject) {
                    // A null or empty list from the server is treated as no data instead of
                    // clearing into an empty adapter.
                    if (response.getDistributorTableModels() != null && response.getDistributorTableModels().size() > 0) {
                        // originalDistributorList is cleared only after a non-empty response, so
                        // an empty reply leaves the earlier data in memory for filtering.
                        originalDistributorList.clear();
                         originalDistributorList.addAll(response.getDistributorTableModels());
                        setDistributorList(originalDistributorList);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        txtNoDataFound.setVisibility(View.VISIBLE);
                        // Skips the dialog when the activity is closing, because a dialog cannot
                        // attach to a finishing window.
                        if (!isFinishing()) {
                            Utils.showAlertDialog("Error", "No data Found", BlockedCustomerListActivity.this.context);
                        }
                    }
                    closeProgressDialog();
                }

                @Override
                public void onFailure (String errorMsg) {
                    closeProgressDialog();
                }

                @Override
                public void closeProgressDialog () {
                    pb_loading.setVisibility(View.GONE);
                }
            });
        }else{
            Intent i = new Intent(BlockedCustomerListActivity.this, NoInternetConnectionActivity.class);
            // These flags start the no-internet screen in a new task and clear activities above it
            // if it is already on the stack.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
    }

    /**
     * Must run after setContentView, since every view lookup here depends on the inflated layout.
     */
    public  void initUI () {
        getWindow().setStatusBarColor(ContextCompat.getColor(this,R.color.colorPrimary));
        img_backbtn = (ImageView) findViewById(R.id.img_backbtn);
        imgCross = (ImageView) findViewById(R.id.imgCross);
        searchView = (EditText)findViewById(R.id.searchView);
        btnEditUser=(MaterialButton)findViewById(R.id.btnEditUser);
        txt_select_usercode=(TextView)findViewById(R.id.txt_select_usercode);
        txt_selected_username=(TextView)findViewById(R.id.txt_selected_username);
        relSelectedUser=(RelativeLayout)findViewById(R.id.relSelectedUser);
        txtNoDataFound = (TextView) findViewById(R.id.txtNoDataFound);
        relallData=(RelativeLayout)findViewById(R.id.relallData);
        pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
        pb_loading.setIndeterminate(true);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

    }

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distributors_blocked_list);
        context = this;
        mDatabase = new DBCreation(this);
        initUI();
        // Initial code from the signed-in employee; setselectedUser in onResume may replace it
        // before any fetch.
        userCode = Preferences.get(this, Constants.EMP_CODE);
        img_backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {
                onBackPressed();
            }
        });
        btnEditUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {
                showUserSelectionDialog();
            }
        });

        imgCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {
                clearSearch();
                // Clearing the text leaves fewer than four characters, so the watcher does not
                // refilter and the restored full list stays.
                searchView.setText("");
            }
        });
        //search view text changed listener
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Filtering starts only at four or more trimmed characters; deleting text below
                // that leaves the last filtered list until the cross button is used.
                if (searchView.getText().toString().trim().length() > 3) {
                    filterDistributorList(searchView.getText().toString().trim());
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so returning to this screen refetches the list for the current
        // code.
        setselectedUser();
    }

    @Override
    public void onUserSelected(TbmModel.TBMDataModel user) {
        // Saving to Preferences lets setselectedUser restore this choice on the next resume
        // without the dialog.
        Preferences.save(context, "selectedusercodedialog", user.getEmp_code());
        Preferences.save(context,"selectedusernamedialog",user.getUsername());
        // The labels are read back from Preferences rather than from the user object, so they show
        // exactly what was stored.
        txt_selected_username.setText(Preferences.get(context, "selectedusernamedialog"));
        txt_select_usercode.setText(Preferences.get(context, "selectedusercodedialog"));
        userCode = Preferences.get(context, "selectedusercodedialog");
        getDistributorList(userCode);
    }
    /**
     * Role decides the source of the code: roles 5 and 8 use their own employee code and hide the
     * selector, and others use a saved selection.
     */
    public void setselectedUser(){
        String role = Preferences.getRole(this);

        if (role.equalsIgnoreCase("5")) {
            userCode = Preferences.get(context, Constants.EMP_CODE);
            getDistributorList(userCode);
            relSelectedUser.setVisibility(View.GONE);
        }else if (role.equalsIgnoreCase("8")) {
            userCode = Preferences.get(context, Constants.EMP_CODE);
            getDistributorList(userCode);
            relSelectedUser.setVisibility(View.GONE);
        }else {
            // A saved selection needs both code and name; if either is empty this branch falls to
            // the dialog check below.
            String savedCode = Preferences.get(this,"selectedusercodedialog");
            String savedName = Preferences.get(this,"selectedusernamedialog");

            if (!TextUtils.isEmpty(savedCode) && !TextUtils.isEmpty(savedName)) {
                txt_select_usercode.setText(savedCode);
                txt_selected_username.setText(savedName);
                userCode = savedCode;
                getDistributorList(userCode);
                relSelectedUser.setVisibility(View.VISIBLE);
            } else {
                relSelectedUser.setVisibility(View.VISIBLE);
                // Only roles 0 to 4 and 9 are prompted, so any other role with no saved selection
                // sees the selector but gets no fetch.
                boolean shouldShowDialog = role.equalsIgnoreCase("0") || role.equalsIgnoreCase("1") ||
                        role.equalsIgnoreCase("2") || role.equalsIgnoreCase("3") ||
                        role.equalsIgnoreCase("4") || role.equalsIgnoreCase("9");
                // Inside this branch, savedCode or savedName is empty; the dialog opens only when
                // the code is empty, so a saved code without a name shows nothing.
                if (shouldShowDialog && TextUtils.isEmpty(savedCode)) {
                    showUserSelectionDialog();
                }
            }

        }
    }
}
