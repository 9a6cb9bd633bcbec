package com.alnolix.connectplus.TravelManagement;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.an.ansearchablespinner.SearchableSpinner;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.model.LatLng;
import com.alnolix.connectplus.AlertDialogBuilder;
import com.alnolix.connectplus.DialogClickListener;
import com.alnolix.connectplus.LocationChangeListener;
import com.alnolix.connectplus.LocationSettingsResult;
import com.alnolix.connectplus.PermissionChecker;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.StringUtils;
import com.alnolix.connectplus.activities.DownloadMasterDataNewActivity;
import com.alnolix.connectplus.activities.FarmerComplaintActivityOffline;
import com.alnolix.connectplus.activities.FarmerDemoActivityOffline;
import com.alnolix.connectplus.activities.FarmerFieldVisitActivityOffline;
import com.alnolix.connectplus.activities.FarmerGeneralVisitActivityOffline;
import com.alnolix.connectplus.databaseutils.DBCreation;
import com.alnolix.connectplus.enums.EnumClicks;
import com.alnolix.connectplus.listeners.OnItemClickListener;
import com.alnolix.connectplus.listeners.UserSelectionListener;
import com.alnolix.connectplus.model.DistrictModel;
import com.alnolix.connectplus.model.FarmerModelNew;
import com.alnolix.connectplus.model.TalukaModel;
import com.alnolix.connectplus.model.TbmModel;
import com.alnolix.connectplus.utils.CheckConnection;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.LocationUtils;
import com.alnolix.connectplus.utils.Messageclass;
import com.alnolix.connectplus.utils.Preferences;
import com.alnolix.connectplus.utils.Utils;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen for adding travel entries offline. It reacts to location updates, clicks on the farmer
 * list and picks from the user-selection dialog. Districts, talukas and seasons come from the
 * local database.
 */
public class AddTravelFragmentOffline extends Fragment implements LocationChangeListener,OnItemClickListener, UserSelectionListener {
    SearchableSpinner spnDistrict, spnTaluka;
    SearchableSpinner spnActivityPlan;
    SearchableSpinner spnDistributor, spnRetailer, spnFarmerVisitPurpose, spnFarmerVisitPurposeNew;
    Context context;

    ProgressDialog pDialog;
    private Handler handler;
    ArrayList<TalukaModel> mTaluka_list;
    List<String> spntalukaCodeList;
    ArrayList<DistrictModel> mDistrict_list;
    ArrayList<TalukaModel> mTaluka_Code;
    ArrayList<DistrictModel> mDistrict_Code;
    public Messageclass msclass;

    private DBCreation mDatabase;
    String getSelectedVisit = "";
    String userCode = "";

    List<String> spnDistrictCodeList;
    private Runnable updateTimeRunnable;
    SearchableSpinner spnFarmerSession, search_spn_farmer,
            search_spn_rbm,search_spn_tbm,search_spn_zm,search_spn_nm;

    RelativeLayout relSelectedUser;
    TextView txt_select_usercode,txt_selected_username;
    String session = "";

    private String cordinate = "";
    RadioButton radioOther;
    boolean isSelfEntry = false;
    boolean isAlertVisible = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopFusedApi();
        // Location updates stop and any open progress dialog is closed so neither outlives the
        // fragment.
        if (pDialog != null && pDialog.isShowing())
            pDialog.cancel();
    }



    @Override
    public void onItemClickListener(EnumClicks type, View view, int pos, Object obj1, Object obj2, Object obj3, Object obj4, boolean fromLongClick) {
        try {
            try {
                // Location must be on and the form must validate before any click is handled. Only
                // CELL_CLICK gets past this first switch; every other click type returns here.
                boolean locationEnable = turnGPSOn();

                if (locationEnable) {
                    if (!validation()) {
                        return;
                    }
                    switch (type) {

                        case CELL_CLICK:
                            break;

                        default:
                            return;
                    }

                } else {
                    msclass.showMessage("GPS is not enabled,Please on GPS");

                    // With location off, the user is sent to the system location settings and the
                    // click is dropped.
                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    return;
                }

                try {
                    switch (type) {

                        case CELL_CLICK:
                            // For CELL_CLICK, obj1 must be a FarmerModelNew. Any other object
                            // throws here, and the catch below shows the exception message.
                            FarmerModelNew mModel = (FarmerModelNew) obj1;


                            // Visit names are matched ignoring case, so they must equal the
                            // visit-type labels apart from case. An empty getSelectedVisit falls
                            // through to the "Select Visit Type" toast. Every branch uses request
                            // code 5, so results can only be told apart by their data.
                            boolean isComplaint = getSelectedVisit.equalsIgnoreCase("complaint");
                            if (isComplaint) {
                                Intent complint = new Intent(getContext(), FarmerComplaintActivityOffline.class);
                                complint.putExtra("farmerName", mModel.getFarmerName());
                                complint.putExtra("mobile", mModel.getMobileNo());
                                // Complaints pass the complaint count as "visitcount". Demo
                                // branches pass the demo count, and field and general visits pass
                                // the visit count.
                                complint.putExtra("visitcount", mModel.getComplaintCount());
                                complint.putExtra("crop", mModel.getCrop());
                                complint.putExtra("visitType", getSelectedVisit);
                                complint.putExtra("session", session);
                                startActivityForResult(complint, 5);
                            }
                            else if (getSelectedVisit.equalsIgnoreCase("Field Visit")) {
                                Intent FieldVisit = new Intent(getContext(), FarmerFieldVisitActivityOffline.class);
                                FieldVisit.putExtra("farmerName", mModel.getFarmerName());
                                FieldVisit.putExtra("mobile", mModel.getMobileNo());
                                FieldVisit.putExtra("visitcount", mModel.getVisitCount());
                                FieldVisit.putExtra("crop", mModel.getCrop());
                                FieldVisit.putExtra("area", mModel.getArea());
                                FieldVisit.putExtra("visitType", getSelectedVisit);
                                // Only the field visit passes the whole model and the area as
                                // well.
                                FieldVisit.putExtra("farmermodel",mModel);
                                FieldVisit.putExtra("session", session);
                                startActivityForResult(FieldVisit, 5);
                            }
                            else if (getSelectedVisit.equalsIgnoreCase("Demonstration")) {
                                Intent FieldVisit = new Intent(getContext(), FarmerDemoActivityOffline.class);
                                FieldVisit.putExtra("farmerName", mModel.getFarmerName());
                                FieldVisit.putExtra("mobile", mModel.getMobileNo());
                                FieldVisit.putExtra("visitcount", mModel.getDemocount());
                                // Both demo branches open the same activity. The "DemoFollow"
                                // extra is all that tells them apart: "Demo" here, "Democheck" for
                                // the follow-up check.
                                FieldVisit.putExtra("DemoFollow", "Demo");
                                FieldVisit.putExtra("crop", mModel.getCrop());
                                FieldVisit.putExtra("visitType", getSelectedVisit);
                                FieldVisit.putExtra("session", session);
                                startActivityForResult(FieldVisit, 5);
                            }
                            else if (getSelectedVisit.equalsIgnoreCase("Demo Follow up Result Check")) {
                                Intent FieldVisit = new Intent(getContext(), FarmerDemoActivityOffline.class);
                                FieldVisit.putExtra("farmerName", mModel.getFarmerName());
                                FieldVisit.putExtra("mobile", mModel.getMobileNo());
                                FieldVisit.putExtra("visitcount", mModel.getDemocount());
                                FieldVisit.putExtra("DemoFollow", "Democheck");
                                FieldVisit.putExtra("crop", mModel.getCrop());
                                FieldVisit.putExtra("visitType", getSelectedVisit);
                                FieldVisit.putExtra("session", session);
                                startActivityForResult(FieldVisit, 5);
                            }
                            else if (getSelectedVisit.equalsIgnoreCase("General Visit")) {
                                Intent FieldVisit = new Intent(getContext(), FarmerGeneralVisitActivityOffline.class);
                                FieldVisit.putExtra("farmerName", mModel.getFarmerName());
                                FieldVisit.putExtra("mobile", mModel.getMobileNo());
                                FieldVisit.putExtra("visitcount", mModel.getVisitCount());
                                FieldVisit.putExtra("crop", mModel.getCrop());
                                FieldVisit.putExtra("visitType", getSelectedVisit);
                                FieldVisit.putExtra("session", session);
                                startActivityForResult(FieldVisit, 5);
                            }
                            else {
                                Toast.makeText(getContext(), "Select Visit Type", Toast.LENGTH_SHORT).show();
                            }
                            break;


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msclass.showMessage(e.getMessage());
                }

            } catch (Exception e) {
                e.printStackTrace();
                msclass.showMessage(e.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            msclass.showMessage(e.getMessage());
        }
    }
    @Override
    public void onLocationChanged(Location mLastLocation) {

        if (mLastLocation != null) {
            // The mock-location alert runs before the permission check, so it is shown even when
            // no location permission is granted.
            LocationUtils.checkAndShowMockLocationAlert(context, mLastLocation);
        }

        // The update is ignored only when both fine and coarse location are denied. Either one is
        // enough to go on.
        if (PermissionChecker.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {

            // Coordinates are stored as latitude, a hyphen, then longitude. For example, 18.52 and
            // 73.85 become "18.52-73.85".
            cordinate = String.valueOf(mLastLocation.getLatitude()) + "-" + String.valueOf(mLastLocation.getLongitude());
            getAddressFromLocation(mLastLocation);


            if (CheckConnection.isNetworkAvailable(context)) {
                // Role "6" is excluded from the online-only step below.
                if (!Preferences.getRole(context).equalsIgnoreCase("6")) {
                    LatLng currentLatLng = new LatLng(mLastLocation.getLatitude(), mLastLocation
                            .getLongitude());
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            stopFusedApi();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Pairs with handler.post in onResume, so the runnable is not left running while the
        // fragment is paused.
        handler.removeCallbacks(updateTimeRunnable);
    }

    public void onResult(LocationSettingsResult locationSettingsResult) {
        try {
            final Status status = locationSettingsResult.getStatus();
            switch (status.getStatusCode()) {
                case LocationSettingsStatusCodes.SUCCESS:
                    int provider = getLocationMode();
                    // Location modes 1 and 2 are treated as not high accuracy. The user is told to
                    // switch and sent to location settings; any other mode passes.
                    if (provider == 1 || provider == 2) {
                        Toast.makeText(getActivity(), "onResult-Enable gps in High Accuracy only.", Toast.LENGTH_LONG).show();
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                    break;
                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                    try {
                        // Request code 100 marks the location-settings resolution result delivered
                        // back to the host activity.
                        status.startResolutionForResult(getActivity(),
                                100);
                    } catch (IntentSender.SendIntentException e) {
                    }
                    break;
            }

        } catch (Exception e) {
            Toast.makeText(getActivity(), "Func-onResult" + e.toString(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Location updates start only when Play Services is available. The time runnable below
            // is posted either way.
            if (checkPlayServices()) {
                startFusedLocationService();

            } else {
                msclass.showMessage("This device google play services not supported for Devices location");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            msclass.showMessage("Funtion name :onresume" +ex.getMessage());
        }

        handler.post(updateTimeRunnable);
    }


    @Override
    public void onSaveInstanceState(Bundle saveInstanceState) {
        super.onSaveInstanceState(saveInstanceState);
        // Each spinner saves its own state, so every one of these must already be set up by this
        // point.
        spnFarmerSession.onSaveInstanceState();
        spnTaluka.onSaveInstanceState();
        spnDistrict.onSaveInstanceState();
        spnActivityPlan.onSaveInstanceState();
        spnDistributor.onSaveInstanceState();
        spnFarmerVisitPurpose.onSaveInstanceState();
        spnFarmerVisitPurposeNew.onSaveInstanceState();
        spnRetailer.onSaveInstanceState();
        search_spn_farmer.onSaveInstanceState();
        search_spn_rbm.onSaveInstanceState();
        search_spn_tbm.onSaveInstanceState();
        search_spn_nm.onSaveInstanceState();
        search_spn_zm.onSaveInstanceState();

    }

    @Override
    public void onUserSelected(TbmModel.TBMDataModel user) {
        // The pick is stored under the same keys setselectedUser reads, so the chosen user is
        // restored next time.
        Preferences.save(context,"selectedusercodedialog",user.getEmp_code() );
        Preferences.save(context,"selectedusernamedialog",user.getUsername());

        txt_selected_username.setText(Preferences.get(context, "selectedusernamedialog"));
        txt_select_usercode.setText(Preferences.get(context, "selectedusercodedialog"));
        userCode = Preferences.get(context, "selectedusercodedialog");
        // Distributor data is reloaded for the newly chosen user code.
        getDistributorData("07","1500",userCode);
    }


    /*set Districts list*/

    public void setOfflineDistricts() {

        // Names and codes are built as two parallel lists that both start with a placeholder, so
        // spinner position p maps to code p. With districts A and B, the names are ["Select
        // District", A, B] and the codes are ["0", codeA, codeB]. Position 0 therefore means "0",
        // no district chosen.
        mDistrict_list = mDatabase.getDistrictListData();
        mDistrict_Code = mDatabase.getDistrictListData();

        spnDistrictCodeList = new ArrayList<>();
        spnDistrictCodeList.add("0");
        for (int i = 0; i < mDistrict_list.size(); i++) {
            spnDistrictCodeList.add(mDistrict_list.get(i).getDistrictCode());
        }
        List<String> spinnerArray = StringUtils.listOf("Select District");

        for (int i = 0; i < mDistrict_list.size(); i++) {
            spinnerArray.add(mDistrict_list.get(i).getDistrictName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context,
                android.R.layout.simple_spinner_dropdown_item, spinnerArray);
        spnDistrict.setAdapter(adapter);
    }

    public void setOfflineSession() {

        // Position 0 is the "Select Season" placeholder; real seasons start at position 1.
        List<String> spnArraySession = StringUtils.listOf("Select Season");
        spnArraySession.addAll(Utils.convertSessionsToFull(mDatabase.getSessionsList()));

        ArrayAdapter<String> adapterSession = new ArrayAdapter<>(context,
                android.R.layout.simple_spinner_dropdown_item, spnArraySession);
        spnFarmerSession.setAdapter(adapterSession);
    }

    /*set Taluka list*/

    public void setOfflineTaluka(String mDistrictCode) {

        // Same layout as the districts: the "Select Taluka" placeholder sits at position 0 with
        // code "0".
        mTaluka_list = mDatabase.getTalukaListData(mDistrictCode);
        mTaluka_Code = mDatabase.getTalukaListData(mDistrictCode);

        spntalukaCodeList = new ArrayList<>();
        spntalukaCodeList.add("0");
        for (int i = 0; i < mTaluka_list.size(); i++) {
            spntalukaCodeList.add(mTaluka_list.get(i).getTalukaCode());
        }

        List<String> spinnerArrayTaluka = StringUtils.listOf("Select Taluka");

        for (int i = 0; i < mTaluka_list.size(); i++) {
            spinnerArrayTaluka.add(mTaluka_list.get(i).getTalukaName());
        }
        ArrayAdapter<String> adapterTaluka = new ArrayAdapter<>(context,
                android.R.layout.simple_spinner_dropdown_item, spinnerArrayTaluka);
        spnTaluka.setAdapter(adapterTaluka);
    }

    /**
     * Roles "5" and "8" work as themselves and load distributors. Role "6" also works as itself
     * but loads no distributors. All of them hide the selected-user panel. Other roles use the
     * user last picked in the dialog.
     */
    public void setselectedUser() {

        String getselected_role = Preferences.getRole(context);

        if (getselected_role.equalsIgnoreCase("5")) {

            userCode = Preferences.get(context, Constants.EMP_CODE);
            getDistributorData("07", "1500", userCode);
            relSelectedUser.setVisibility(View.GONE);
        } else if (getselected_role.equalsIgnoreCase("8")) {

            userCode = Preferences.get(context, Constants.EMP_CODE);
            getDistributorData("07", "1500", userCode);
            relSelectedUser.setVisibility(View.GONE);
        } else if (getselected_role.equalsIgnoreCase("6")) {

            relSelectedUser.setVisibility(View.GONE);
            userCode = Preferences.get(context, Constants.EMP_CODE);
        } else {


            String getselectedusercode = Preferences.get(context, "selectedusercodedialog");
            String getselectedusername = Preferences.get(context, "selectedusernamedialog");


            // A stored pick is used only when both its code and name are present.
            if (!TextUtils.isEmpty(getselectedusercode) && !TextUtils.isEmpty(getselectedusername)) {
                txt_select_usercode.setText(getselectedusercode);
                txt_selected_username.setText(getselectedusername);
                userCode = getselectedusercode;


                getDistributorData("07", "1500", userCode);
                relSelectedUser.setVisibility(View.VISIBLE);
            } else {

                relSelectedUser.setVisibility(View.VISIBLE);

                // The dialog opens only for roles 0–4 and 9, and only when no code is stored. If a
                // code is stored without a name, or the role is not listed, the panel shows with
                // nothing selected.
                if (getselected_role.equalsIgnoreCase("0") || getselected_role.equalsIgnoreCase("1") || getselected_role.equalsIgnoreCase("2") || getselected_role.equalsIgnoreCase("3") || getselected_role.equalsIgnoreCase("4") || getselected_role.equalsIgnoreCase("9")) {
                    if (TextUtils.isEmpty(getselectedusercode)) {
                        showUserSelectionDialog();
                    }
                }

            }
        }
    }

    public void showAlerEntries() {
        // isAlertVisible is reset only by "No". "Yes" leaves it set while switching to the end
        // tab.
        isAlertVisible = true;
        new AlertDialog.Builder(context)
                .setMessage("Maximum entries for the current date reached. Do you want to end the travel?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FragmentActivity fragmentActivity = getActivity();
                        if (fragmentActivity instanceof MyTravel) {
                            ((MyTravel) fragmentActivity).switchToEndTab();
                        }
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // "No" resets the purpose, retailer and farmer spinners to their
                        // placeholders so another entry can be picked.
                        isAlertVisible = false;
                        spnFarmerVisitPurpose.setSelection(0);
                        spnFarmerVisitPurposeNew.setSelection(0);
                        spnRetailer.setSelection(0);
                        search_spn_farmer.setSelection(0);
                    }
                })
                .show();
    }
    /**
     * msg becomes the title and mContext the body, padded with four spaces on each side. The
     * finishing check uses the fragment's context, while the dialog is built on the context passed
     * in.
     */
    public void showAlertDialogOk(String msg,String mContext, Context context) {

        if (!((Activity) this.context).isFinishing()) {
            AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder((Activity) context);
            alertDialogBuilder.title = msg;
            alertDialogBuilder.backgroundColor = R.color.white;
            alertDialogBuilder.messageColor = alertDialogBuilder.titleColor = R.color.black;
            alertDialogBuilder.buttonColor = R.color.colorPrimary;
            alertDialogBuilder.message = StringUtils.concat("    ", mContext, "    ");
            // The dialog cannot be dismissed without pressing OK.
            alertDialogBuilder.cancelable = false;
            DialogClickListener onClickListener = () -> {
                alertDialogBuilder.cancelable = true;
                FragmentActivity fragmentActivity = getActivity();
                // OK navigates back only when the host is MyTravel.
                if (fragmentActivity instanceof MyTravel) {
                    ((MyTravel) fragmentActivity).goBack();
                }
            };
            alertDialogBuilder.positiveButtonText = context.getString(R.string.ok);
            alertDialogBuilder.positiveClickListener = onClickListener;
            alertDialogBuilder.show();
        }
    }

    /**
     * Same dialog as showAlertDialogOk, but OK also opens the master-data download screen flagged
     * as coming from travel.
     */
    public void showAlertDialogOkDownload(String msg,String mContext, Context context) {

        if (!((Activity) this.context).isFinishing()) {
            AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder((Activity) context);
            alertDialogBuilder.title = msg;
            alertDialogBuilder.backgroundColor = R.color.white;
            alertDialogBuilder.messageColor = alertDialogBuilder.titleColor = R.color.black;
            alertDialogBuilder.buttonColor = R.color.colorPrimary;
            alertDialogBuilder.message = StringUtils.concat("    ", mContext, "    ");
            alertDialogBuilder.cancelable = false;
            DialogClickListener onClickListener = () -> {
                alertDialogBuilder.cancelable = true;
                FragmentActivity fragmentActivity = getActivity();
                // The download screen opens only when the host is MyTravel.
                if (fragmentActivity instanceof MyTravel) {
                    ((MyTravel) fragmentActivity).goBack();
                    Intent intent = new Intent(context, DownloadMasterDataNewActivity.class);
                    intent.putExtra("isFromTravelFarmer",true);
                    context.startActivity(intent);

                }
            };
            alertDialogBuilder.positiveButtonText = context.getString(R.string.ok);
            alertDialogBuilder.positiveClickListener = onClickListener;
            alertDialogBuilder.show();
        }
    }

    /**
     * The progress dialog appears before the user answers. "NO" closes both dialogs. "YES" waits
     * 5000 ms, then closes the progress dialog and adds the entry.
     */
    public void showAlertYesNo() {
        ProgressDialog progressDialog = ProgressDialog.show(context, "", "Adding activity...", true);
        AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
        builder1.setTitle("Field Connect");
        builder1.setCancelable(false);
        builder1.setMessage("Are you sure to add this activity ? ");
        builder1.setPositiveButton(
                "YES",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                progressDialog.dismiss();

                                // With "Other" chosen, the entry is the user's own name and
                                // employee code, the stored mobile number and the visit type, and
                                // isSelfEntry is set. Otherwise only the selected retailer's text
                                // is added, with empty farmer and visit fields.
                                if (radioOther.isChecked()){
                                    isSelfEntry = true;
                                    String retailerText = Preferences.get(context,Constants.PREF_USERNAME) +" | " +Preferences.get(context,Constants.EMP_CODE);
                                    String farmerText = Preferences.get(context,"mobilenumbernon");
                                    String visitText = getSelectedVisit;
                                    addItemToAdapter(retailerText, farmerText, visitText);
                                }else {
                                    addItemToAdapter(spnRetailer.getSelectedItem().toString(), "", "");
                                }

                            }
                        }, 5000);
                    }
                });
        builder1.setNegativeButton(
                "NO",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        progressDialog.dismiss();
                    }
                });

        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

}
