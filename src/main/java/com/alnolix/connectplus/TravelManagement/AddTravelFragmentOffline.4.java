package com.alnolix.connectplus.TravelManagement;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;

import com.an.ansearchablespinner.SearchableSpinner;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.RequestParams;
import com.alnolix.connectplus.LocationChangeListener;
import com.alnolix.connectplus.StringUtils;
import com.alnolix.connectplus.ApiResponse;
import com.alnolix.connectplus.databaseutils.DBCreation;
import com.alnolix.connectplus.listeners.OnItemClickListener;
import com.alnolix.connectplus.listeners.UserSelectionListener;
import com.alnolix.connectplus.model.BlockedCustomerListResponse;
import com.alnolix.connectplus.model.DistributorModel;
import com.alnolix.connectplus.model.RetailerListResponse;
import com.alnolix.connectplus.model.SessionResponse;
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

/*
 * Offline and network-backed data loaders for the travel form, plus the
 * initial visibility setup based on the user's role.
 */
public class AddTravelFragmentOffline extends Fragment implements LocationChangeListener, OnItemClickListener, UserSelectionListener {




    private DBCreation mDatabase;








    ProgressDialog pDialog;

    Context context;



    ///linear layout
    LinearLayout llfarmers;
    LinearLayout lldistributors;
    LinearLayout llRetailers;


    String userCode = "";

    boolean isFarmer, isDistributor, isRetailer;



    SearchableSpinner search_spn_rbm;
    SearchableSpinner spnFarmerSession;
    TextView txtRbmName;
    LinearLayout lin_tbm;
    LinearLayout lin_rbm_tbm;
    LinearLayout lin_zm_nm;
    RelativeLayout relSelectedUser;


    /**
     * Sets up the form for the logged-in role and then loads the offline data. context and every
     * view used below must already be bound. mDatabase must also be set, because roles "5" and "8"
     * read from it through getMDOListOffline.
     */
    public void initValuesData() {
        DBCreation db = new DBCreation(context);

        // The user code is upper-cased before the lookup, so the stored code must match in upper
        // case.
        db.getUserData(Preferences.get(context, Constants.PREF_USERCODE).toUpperCase());

        // Roles are string codes compared without regard to case. Every matched branch ends with
        // only the farmer section visible and isFarmer true.
        if (Preferences.getRole(context).equalsIgnoreCase("0")) {
            isFarmer = true;
            isDistributor = false;
            isRetailer = false;
            llfarmers.setVisibility(View.VISIBLE);
            lldistributors.setVisibility(View.GONE);
            llRetailers.setVisibility(View.GONE);
            txtRbmName.setVisibility(View.GONE);
            lin_tbm.setVisibility(View.GONE);
            lin_rbm_tbm.setVisibility(View.GONE);
            lin_zm_nm.setVisibility(View.GONE);
            search_spn_rbm.setVisibility(View.GONE);
            relSelectedUser.setVisibility(View.GONE);

        }  else if(Preferences.getRole(context).equalsIgnoreCase("1") || Preferences.getRole(context).equalsIgnoreCase("2")) {
            isFarmer = true;
            isDistributor = false;
            isRetailer = false;
            llfarmers.setVisibility(View.VISIBLE);
            lldistributors.setVisibility(View.GONE);
            llRetailers.setVisibility(View.GONE);
            txtRbmName.setVisibility(View.GONE);
            lin_tbm.setVisibility(View.GONE);
            lin_rbm_tbm.setVisibility(View.GONE);

            lin_zm_nm.setVisibility(View.GONE);
            relSelectedUser.setVisibility(View.GONE);
            search_spn_rbm.setVisibility(View.GONE);


        }else if (Preferences.getRole(context).equalsIgnoreCase("3")) {
            // From role "3" onward userCode comes from EMP_CODE. For roles "0", "1" and "2" it
            // keeps its earlier value, which starts as "".
            userCode = Preferences.get(context, Constants.EMP_CODE);
            relSelectedUser.setVisibility(View.GONE);
            isFarmer = true;
            isDistributor = false;
            isRetailer = false;

            llfarmers.setVisibility(View.VISIBLE);
            lldistributors.setVisibility(View.GONE);
            llRetailers.setVisibility(View.GONE);
            lin_tbm.setVisibility(View.GONE);
            lin_rbm_tbm.setVisibility(View.GONE);
            search_spn_rbm.setVisibility(View.GONE);
            lin_zm_nm.setVisibility(View.GONE);

        } else if (Preferences.getRole(context).equalsIgnoreCase("4")) {
            userCode = Preferences.get(context, Constants.EMP_CODE);
            relSelectedUser.setVisibility(View.GONE);
            isFarmer = true;
            isDistributor = false;
            isRetailer = false;
            llfarmers.setVisibility(View.VISIBLE);
            lldistributors.setVisibility(View.GONE);
            llRetailers.setVisibility(View.GONE);
            txtRbmName.setVisibility(View.GONE);
            lin_tbm.setVisibility(View.GONE);
            lin_rbm_tbm.setVisibility(View.GONE);
            search_spn_rbm.setVisibility(View.GONE);
            lin_zm_nm.setVisibility(View.GONE);

        } else if (Preferences.getRole(context).equalsIgnoreCase("9")) {

            userCode = Preferences.get(context, Constants.EMP_CODE);

            relSelectedUser.setVisibility(View.GONE);
            isFarmer = true;
            isDistributor = false;
            isRetailer = false;
            llfarmers.setVisibility(View.VISIBLE);
            lldistributors.setVisibility(View.GONE);
            llRetailers.setVisibility(View.GONE);
            txtRbmName.setVisibility(View.GONE);
            lin_tbm.setVisibility(View.GONE);
            lin_rbm_tbm.setVisibility(View.GONE);
            search_spn_rbm.setVisibility(View.GONE);
            lin_zm_nm.setVisibility(View.GONE);

        } else if (Preferences.getRole(context).equalsIgnoreCase("5")) {
            userCode = Preferences.get(context, Constants.EMP_CODE);
            txtRbmName.setVisibility(View.GONE);
            lin_tbm.setVisibility(View.GONE);
            lin_rbm_tbm.setVisibility(View.GONE);
            relSelectedUser.setVisibility(View.GONE);
            search_spn_rbm.setVisibility(View.GONE);
            // Roles "5" and "8" also prefill mdouserList for their own employee code.
            getMDOListOffline(userCode);
            isFarmer = true;
            isDistributor = false;
            isRetailer = false;
            llfarmers.setVisibility(View.VISIBLE);
            lldistributors.setVisibility(View.GONE);
            llRetailers.setVisibility(View.GONE);
            txtRbmName.setVisibility(View.GONE);
            lin_tbm.setVisibility(View.GONE);
            lin_rbm_tbm.setVisibility(View.GONE);
            lin_zm_nm.setVisibility(View.GONE);
            search_spn_rbm.setVisibility(View.GONE);
        }else if (Preferences.getRole(context).equalsIgnoreCase("8")) {

            userCode = Preferences.get(context, Constants.EMP_CODE);

            txtRbmName.setVisibility(View.GONE);
            lin_tbm.setVisibility(View.GONE);
            lin_rbm_tbm.setVisibility(View.GONE);
            relSelectedUser.setVisibility(View.GONE);
            search_spn_rbm.setVisibility(View.GONE);
            getMDOListOffline(userCode);

            isFarmer = true;
            isDistributor = false;
            isRetailer = false;
            llfarmers.setVisibility(View.VISIBLE);
            lldistributors.setVisibility(View.GONE);
            llRetailers.setVisibility(View.GONE);
            txtRbmName.setVisibility(View.GONE);
            lin_tbm.setVisibility(View.GONE);
            lin_rbm_tbm.setVisibility(View.GONE);
            lin_zm_nm.setVisibility(View.GONE);
            search_spn_rbm.setVisibility(View.GONE);

        } else if (Preferences.getRole(context).equalsIgnoreCase("6")) {

            // Role "6" is the only matched role that does not hide lin_tbm or lin_zm_nm before
            // setting the flags. Both are hidden again a few lines later.
            relSelectedUser.setVisibility(View.GONE);

            userCode = Preferences.get(context, Constants.EMP_CODE);

            txtRbmName.setVisibility(View.GONE);
            lin_rbm_tbm.setVisibility(View.GONE);

            isFarmer = true;
            isDistributor = false;
            isRetailer = false;
            llfarmers.setVisibility(View.VISIBLE);
            lldistributors.setVisibility(View.GONE);
            llRetailers.setVisibility(View.GONE);
            txtRbmName.setVisibility(View.GONE);
            lin_tbm.setVisibility(View.GONE);
            lin_rbm_tbm.setVisibility(View.GONE);
            search_spn_rbm.setVisibility(View.GONE);
            lin_zm_nm.setVisibility(View.GONE);
        } else {
            relSelectedUser.setVisibility(View.GONE);
            txtRbmName.setVisibility(View.GONE);
            lin_rbm_tbm.setVisibility(View.GONE);
            userCode = Preferences.get(context, Constants.EMP_CODE);
        }


        // These loaders run for every role, after userCode has been set by the branch above.
        checkIfDataDownloaded();

        setOfflineSession();
        setOfflineDistricts();
        loadspinnerdata();


    }

    /**
     * Fetches the blocked-customer list for empCode and passes its distributor rows to
     * setBlockedDistributorList. With no network it opens NoInternetConnectionActivity instead.
     */
    public void getBlockedDistributorList(String empCode) {
        if (CheckConnection.isNetworkAvailable(context)) {
            pDialog.show();
            APIService.getInstance().initToken(context).getBlockedCustomers(empCode)
                    .enqueue(new APICallBack<BlockedCustomerListResponse>() {
                @Override
                public void closeProgressDialog() {
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }

                @Override
                public void failure(String message, int statusCode) {
                    // HTTP 429 (too many requests) gets no toast. Every other status shows the
                    // generic problem message.
                    if (statusCode != 429) {
                        StringUtils.showToast(context, R.string.some_problem_occurred, context, 0);
                    }
                    closeProgressDialog();
                }

                @Override
                public void onFailure(String message) {
                    // NEW_TASK lets this start from any context. CLEAR_TOP reuses an existing
                    // NoInternetConnectionActivity instead of stacking another one.
                    Intent intent = new Intent(context, NoInternetConnectionActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                    closeProgressDialog();
                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(context);
                }

                @Override
                public void success(BlockedCustomerListResponse response, ApiResponse<BlockedCustomerListResponse> rawResponse) {
                    if (response.getDistributorTableModels() != null && response.getDistributorTableModels().size() > 0) {
                        setBlockedDistributorList(response.getDistributorTableModels());
                    } else if (!((Activity) context).isFinishing()) {
                        setBlockedDistributorList(response.getDistributorTableModels());
                    }
                    closeProgressDialog();
                }
            });
        } else {
            // The offline path uses the fragment's own startActivity, so the fragment must be
            // attached when this is called.
            Intent intent = new Intent(context, NoInternetConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * The request sends its arguments as empCode, regionCode, customerCode. That is the reverse of
     * this method's parameter order.
     */
    public void getDistributorData(String customerCode, String regionCode, String empCode) {
        if (CheckConnection.isNetworkAvailable(context)) {
            pDialog.show();
            // This call uses initDist, not the initToken used by the other requests here.
            APIService.getInstance().initDist(context).getDistributorAPI(empCode, regionCode, customerCode)
                    .enqueue(new APICallBack<DistributorModel>() {
                @Override
                public void closeProgressDialog() {
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }

                @Override
                public void failure(String message, int statusCode) {
                    closeProgressDialog();
                    // The distributor list is emptied on every failure path, so rows from an
                    // earlier load never stay on screen.
                    setDistributorData(new ArrayList<>());
                    if (statusCode != 429 && statusCode != 500) {
                        StringUtils.showToast(context, R.string.some_problem_occurred, context, 0);
                    }
                    // A 500 is read as "no distributors for this user" and gets its own message
                    // instead of the generic one.
                    if (statusCode == 500) {
                        Toast.makeText(context, R.string.no_distributors_available_for_the_current_user,
                                Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(String message) {
                    closeProgressDialog();
                    setDistributorData(new ArrayList<>());
                    Intent intent = new Intent(context, NoInternetConnectionActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }

                @Override
                public void sessionTimeout() {
                    // Unlike the other loaders, a session timeout here only closes the dialog and
                    // shows no alert.
                    closeProgressDialog();
                }

                @Override
                public void success(DistributorModel model, ApiResponse<DistributorModel> rawResponse) {
                    closeProgressDialog();
                    // Any exception while reading the model also falls back to an empty list plus
                    // an alert.
                    try {
                        if (model.getDistributorList() != null && model.getDistributorList().size() > 0) {
                            setDistributorData(model.getDistributorList());
                        } else {
                            setDistributorData(new ArrayList<>());
                            Utils.showAlertDialog("Error", "No data found ", context);
                        }
                    } catch (Exception e) {
                        setDistributorData(new ArrayList<>());
                        Utils.showAlertDialog("Error", "Something went wrong ", context);
                    }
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
     * Reads the system location mode through the secure setting "location_mode". Needs the
     * fragment attached, because it uses getActivity().
     */
    public int getLocationMode() {
        int mode;
        try {
            mode = Settings.Secure.getInt(getActivity().getContentResolver(), "location_mode");
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            // A missing setting is reported as 0, the same value the platform uses for location
            // off.
            mode = 0;
        }
        return mode;
    }

    /**
     * Loads retailers for one taluka and passes them to setRetailerListData.
     */
    public void getRetailerList(String talukaCode) {
        if (CheckConnection.isNetworkAvailable(context)) {
            // The progress dialog is shown only while the activity is alive.
            if (!((Activity) context).isFinishing()) {
                pDialog.show();
            }
            RequestParams params = new RequestParams();
            // The code is sent wrapped in single quotes, for example taluka T01 goes as 'T01'.
            params.addProperty("taluka_code", "'" + talukaCode + "'");
            APIService.getInstance().initToken(context).getRetailerFilter(params)
                    .enqueue(new APICallBack<RetailerListResponse>() {
                @Override
                public void closeProgressDialog() {
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }

                @Override
                public void failure(String message, int statusCode) {
                    if (statusCode != 429) {
                        StringUtils.showToast(context, R.string.some_problem_occurred, context, 0);
                    }
                    closeProgressDialog();
                }

                @Override
                public void onFailure(String message) {
                    Intent intent = new Intent(context, NoInternetConnectionActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                    closeProgressDialog();
                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(context);
                }

                @Override
                public void success(RetailerListResponse response, ApiResponse<RetailerListResponse> rawResponse) {
                    if (response.getRetailerListModelList() != null && response.getRetailerListModelList().size() > 0) {
                        setRetailerListData(response.getRetailerListModelList());
                    } else if (!((Activity) context).isFinishing()) {
                        setRetailerListData(response.getRetailerListModelList());
                        // The empty-result alert appears only while the activity is not finishing.
                        // A null or empty list is still handed to setRetailerListData first.
                        Utils.showAlertDialog("Error", "No data for retailers found", context);
                    }
                    closeProgressDialog();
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
     * Fetches the session options into spnFarmerSession.
     */
    public void getSessionsDataAPi() {
        if (CheckConnection.isNetworkAvailable(context)) {
            // The spinner becomes visible before the request, so it stays shown even if the call
            // fails.
            spnFarmerSession.setVisibility(View.VISIBLE);
            if (!((Activity) context).isFinishing()) {
                pDialog.show();
            }
            APIService.getInstance().initToken(context).getSessions().enqueue(new APICallBack<SessionResponse>() {
                @Override
                public void closeProgressDialog() {
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }

                @Override
                public void failure(String message, int statusCode) {
                    if (statusCode != 429) {
                        StringUtils.showToast(context, R.string.some_problem_occurred, context, 0);
                    }
                    closeProgressDialog();
                }

                @Override
                public void onFailure(String message) {
                    Intent intent = new Intent(context, NoInternetConnectionActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                    closeProgressDialog();
                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(context);
                }

                @Override
                public void success(SessionResponse response, ApiResponse<SessionResponse> rawResponse) {
                    if (response.getSessionModels() != null && response.getSessionModels().size() > 0) {
                        setSesssionData(response.getSessionModels());
                    } else {
                        // An empty session list leaves the spinner's previous data in place and
                        // only shows an alert.
                        Utils.showAlertDialog("Error", "Something went wrong", context);
                    }
                    closeProgressDialog();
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
     * Builds the TBM choices in this order: a "Select TBM" placeholder with code "0", then the
     * logged-in user for roles "1", "2", "3", "4" and "9", then the TBM rows stored under
     * userCode.
     */
    public void getTBMListOffline(String userCode) {
        // tbmuserList is not cleared here. The placeholder is first only if the list is empty on
        // entry.
        TbmModel.TBMDataModel selectTbmModel = StringUtils.getDefaultTbmItem(tbmuserList, "Select TBM", "0");
        tbmuserList.add(selectTbmModel);

        if (Preferences.getRole(context).equalsIgnoreCase("4") || Preferences.getRole(context).equalsIgnoreCase("9") || Preferences.getRole(context).equalsIgnoreCase("3") || Preferences.getRole(context).equalsIgnoreCase("2") || Preferences.getRole(context).equalsIgnoreCase("1")) {

            // These roles can also pick themselves as the TBM
            DBCreation dbCreation = new DBCreation(context);
            UserModel logUser = StringUtils.getLoggedInUser(context, Constants.PREF_USERCODE, dbCreation);
            TbmModel.TBMDataModel selTBM = new TbmModel.TBMDataModel();
            selTBM.setUsername(logUser.getUsername());
            selTBM.setEmp_code(logUser.getEmp_code());
            // The logged-in user is added after the placeholder and before the database rows, so
            // these roles can pick themselves.
            tbmuserList.add(selTBM);

        }
        tbmuserList.addAll(mDatabase.getTBMData(userCode));
        setTBMList(tbmuserList);
    }


    /**
     * Builds the RBM choices under a ZM: a "Select RBM" placeholder with code "0", followed by the
     * stored RBMs reporting to reporting_to.
     */
    public void getRBMListOffline(String reporting_to) {
        TbmModel.TBMDataModel selectRbmModel = StringUtils.getDefaultTbmItem(rbmuserList, "Select RBM", "0");
        rbmuserList.add(selectRbmModel);

        rbmuserList.addAll(mDatabase.getRBMDataForZM(reporting_to));
        setUserList(rbmuserList);
    }

    /**
     * Same pattern for ZMs under userCode: a "Select ZM" placeholder, then the stored rows, then
     * the list goes to setZMList.
     */
    public void getZMListOffline( String userCode) {
        TbmModel.TBMDataModel selectZmModel = StringUtils.getDefaultTbmItem(zmuserList, "Select ZM", "0");
        zmuserList.add(selectZmModel);
        zmuserList.addAll(mDatabase.getZMData(userCode));
        setZMList(zmuserList);
    }



    /**
     * Same pattern for NMs, which are loaded without a filter.
     */
    public void getNMListOffline() {
        TbmModel.TBMDataModel selectZmModel = StringUtils.getDefaultTbmItem(nmuserList, "Select NM", "0");
        nmuserList.add(selectZmModel);
        nmuserList.addAll(mDatabase.getNMData());
        setNMList(nmuserList);
    }


    /**
     * Each list holds a placeholder first and then user rows, so index 0 is never a real user when
     * the list starts empty.
     */
    private ArrayList<TbmModel.TBMDataModel> rbmuserList = new ArrayList<>();

    private ArrayList<TbmModel.TBMDataModel> zmuserList = new ArrayList<>();

    private ArrayList<TbmModel.TBMDataModel> nmuserList = new ArrayList<>();

    private ArrayList<TbmModel.TBMDataModel> tbmuserList = new ArrayList<>();

    private ArrayList<TbmModel.TBMDataModel> mdouserList = new ArrayList<>();


    /**
     * Fills mdouserList with a "Select MDO" placeholder and the stored MDOs for zm. No spinner is
     * updated here.
     */
    public void getMDOListOffline(String zm) {
        TbmModel.TBMDataModel selectMDOModel = StringUtils.getDefaultTbmItem(mdouserList, "Select MDO", "0");
        mdouserList.add(selectMDOModel);
        mdouserList.addAll(mDatabase.getMDOData(zm));
    }



}
