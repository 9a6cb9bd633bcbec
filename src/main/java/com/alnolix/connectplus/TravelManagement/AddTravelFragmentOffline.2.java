package com.alnolix.connectplus.TravelManagement;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;

import com.an.ansearchablespinner.SearchableSpinner;
import com.google.android.gms.internal.location.zzbi;
import com.google.android.gms.internal.location.zzda;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.activities.CustomUserSelectionDialog;
import com.alnolix.connectplus.activities.FragmentInteractionListener;
import com.alnolix.connectplus.databaseutils.DBCreation;
import com.alnolix.connectplus.LocationResultCallback;
import com.alnolix.connectplus.PermissionChecker;
import com.alnolix.connectplus.LocationChangeListener;
import com.alnolix.connectplus.LocationApi;
import com.alnolix.connectplus.LocationServices;
import com.alnolix.connectplus.StringUtils;
import com.alnolix.connectplus.LocationSettingsRequest;
import com.alnolix.connectplus.listeners.OnItemClickListener;
import com.alnolix.connectplus.listeners.UserSelectionListener;
import com.alnolix.connectplus.LocationSettingsResult2;
import com.alnolix.connectplus.model.BlockedCustomerModel;
import com.alnolix.connectplus.model.DistributorModel;
import com.alnolix.connectplus.model.FarmerModelNew;
import com.alnolix.connectplus.model.RetailerListModel;
import com.alnolix.connectplus.model.SessionModel;
import com.alnolix.connectplus.model.TbmModel;
import com.alnolix.connectplus.ApiException;
import com.alnolix.connectplus.utils.Preferences;
import com.alnolix.connectplus.ResolvableApiException;
import com.alnolix.connectplus.FusedLocationClient;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that fills the travel-entry spinners from local data and tracks the device location.
 * Several spinners put placeholder rows in front of the data, so code reading a selected position
 * must allow for those leading rows.
 */
public class AddTravelFragmentOffline extends Fragment implements
        LocationChangeListener,
        OnItemClickListener, UserSelectionListener
{
    Context context;

    SearchableSpinner search_spn_farmer, search_spn_tbm, search_spn_nm, search_spn_rbm, search_spn_zm,
            spnFarmerSession, spnRetailer, spnDistributor, spnBlockedDistributor;


    TextView txtlblTBM;
    boolean IsGPSEnabled = false;
    ArrayList<FarmerModelNew> farmerModelNewArrayList = new ArrayList<>();
    ArrayList<BlockedCustomerModel> blockedCustomerModelArrayList = new ArrayList<>();


    ProgressDialog pDialog;
    LinearLayout lin_tbm;
    private ArrayList<RetailerListModel> mRetailerList = new ArrayList<>();

    private ArrayList<DistributorModel.DistributorDataModel> distributorDataList =  new ArrayList<>();

    private FusedLocationClient fusedLocationProviderClient;
    private LocationRequest locationRequest;
    private LocationResultCallback locationCallback;
    private FragmentInteractionListener mListener; // Listener to communicate with the host activity
    private DBCreation mDatabase;

    private List<LatLng> parseDirections(JSONObject result) {
        List<LatLng> newDecodedPath = new ArrayList<>();
        try {
            String status = result.getString("status");
            // contains() also accepts any status string that has "OK" inside it. Only the first
            // route is used.
            if (!TextUtils.isEmpty(status) && status.contains("OK")) {
                JSONArray routes = result.getJSONArray("routes");

                if (routes.length() > 0) {

                    JSONObject route = routes.getJSONObject(0);

                    // Polyline
                    JSONObject overviewPolylines = route.getJSONObject("overview_polyline");
                    JSONArray legs = route.getJSONArray("legs");

                    int totalDurationInSeconds = 0;

                    // Leg durations are summed in seconds. For example, a total of 93784 s splits
                    // into 1 day, 2 h, 3 min and 4 s.
                    for (int i = 0; i < legs.length(); i++) {
                        JSONObject leg = legs.getJSONObject(i);
                        JSONObject distance = leg.getJSONObject("distance");
                        JSONObject duration = leg.getJSONObject("duration");

                        distance.getLong("value");
                        int durationInSeconds = duration.getInt("value");

                        totalDurationInSeconds += durationInSeconds;
                    }

                    int days = totalDurationInSeconds / (24 * 3600);
                    int hours = (totalDurationInSeconds % (24 * 3600)) / 3600;
                    int minutes = (totalDurationInSeconds % 3600) / 60;
                    int seconds = totalDurationInSeconds % 60;

                    // The route's overview polyline is decoded as one path, not the per-leg steps.
                    newDecodedPath = decodePolyline(overviewPolylines.getString("points"));
                }
            } else if (!TextUtils.isEmpty(status) && status.contains("REQUEST_DENIED")) {
                // org.json's getString throws when "error_message" is missing. In that case the
                // catch below runs, no toast is shown, and an empty path is returned.
                String errorMessage = result.getString("error_message");
                if (!TextUtils.isEmpty(errorMessage)) {
                    Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, getString(R.string.some_problem_occurred), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, "No direct route found", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns an empty list when there is no route, the status is not OK, or the JSON does not
        // parse.
        return newDecodedPath;
    }

    private void setBlockedDistributorList(ArrayList<BlockedCustomerModel> blockedDist) {
        try
        {

            // Sorting the list of BlockedCustomerModel objects by customer name
            Collections.sort(blockedDist, new Comparator<BlockedCustomerModel>() {
                @Override
                public int compare(BlockedCustomerModel o1, BlockedCustomerModel o2) {
                    // A null customer name on any element throws here, and the catch leaves the
                    // spinner unchanged.
                    return o1.getCustomerName().compareToIgnoreCase(o2.getCustomerName());
                }
            });

            ArrayList<String> bDistNames = new ArrayList<>();

            blockedCustomerModelArrayList.clear();
            BlockedCustomerModel dm1 = new BlockedCustomerModel();
            dm1.setCustomerName("Select Blocked Distributor");
            blockedCustomerModelArrayList.add(dm1);

            blockedCustomerModelArrayList.addAll(blockedDist);

            // The placeholder row is added first, so this list is never empty here.
            if (blockedCustomerModelArrayList.size() > 0) {
                for (int i = 0; i < blockedCustomerModelArrayList.size(); i++) {
                    // The placeholder row shows its name alone. Blocked entries show "name | code
                    // | reason".
                    if (i == 0) {
                        bDistNames.add(blockedCustomerModelArrayList.get(i).getCustomerName());
                    } else {
                        // Concatenate customer name, customer code and reason
                        String customerInfo = blockedCustomerModelArrayList.get(i).getCustomerName()
                                + " | " + blockedCustomerModelArrayList.get(i).getCustomerCode()
                                +" | "+ blockedCustomerModelArrayList.get(i).getReasonStatement();


                        bDistNames.add(customerInfo);
                    }
                }
            } else {
                bDistNames.add("Select Blocked Distributor");
            }

            ArrayAdapter<String> blockedDistAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, bDistNames);
            spnBlockedDistributor.setAdapter(blockedDistAdapter);
        }
       catch (Exception ex)
       {
           ex.printStackTrace();
       }
    }

    private void setDistributorData(ArrayList<DistributorModel.DistributorDataModel> items) {
        // Sorting the list of DistributorDataModel objects by name
        Collections.sort(items, new Comparator<DistributorModel.DistributorDataModel>() {
            @Override
            public int compare(DistributorModel.DistributorDataModel o1, DistributorModel.DistributorDataModel o2) {
                return o1.getNAME().compareToIgnoreCase(o2.getNAME());
            }
        });

        ArrayList<String> distNames = new ArrayList<>();

        // distributorDataList is rebuilt in the same order as distNames, so a selected spinner
        // position can be used directly as an index into it.
        distributorDataList.clear();
        DistributorModel.DistributorDataModel dm1 = new DistributorModel.DistributorDataModel();
        dm1.setNAME("Select Distributor");
        distributorDataList.add(dm1);

        DistributorModel.DistributorDataModel dm2 = new DistributorModel.DistributorDataModel();
        dm2.setNAME("Distributor Blocked");
        // The second row is a fixed "Distributor Blocked" choice with customer "0". Real
        // distributors therefore start at position 2 in both the spinner and distributorDataList.
        dm2.setCUSTOMER("0");
        distributorDataList.add(dm2);

        distributorDataList.addAll(items);

        if (distributorDataList.size() > 0) {
            for (int i = 0; i < distributorDataList.size(); i++) {
                if (i == 0) {
                    distNames.add(distributorDataList.get(i).getNAME());
                }
              else if (i == 1)
                {
                    distNames.add(distributorDataList.get(i).getNAME());
                }
                else {
                    // Concatenate distributor name, customer code and city
                    String customerInfo = distributorDataList.get(i).getNAME() + " | " + distributorDataList.get(i).getCUSTOMER()
                    +" | "+ distributorDataList.get(i).getCITY();

                    distNames.add(customerInfo);
                }
            }
        } else {
            distNames.add("Select Distributor");

            distNames.add("Distributor Blocked");
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, distNames);
        spnDistributor.setAdapter(adapter);

    }
    //Farmer
    private void setFarmerDataOffline(String state_code, String district_code) {
        try
        {
            // Any progress dialog still showing is dismissed before the list is rebuilt, even when
            // loading later fails.
            if (pDialog != null && pDialog.isShowing()) pDialog.dismiss();

            // Rows 0 and 1 are always "Select Farmer" and "Add New Farmer", so database farmers
            // start at index 2.
            farmerModelNewArrayList.clear();
            FarmerModelNew fm = new FarmerModelNew();
            fm.setFarmerName("Select Farmer");
            farmerModelNewArrayList.add(fm);

            FarmerModelNew fm1 = new FarmerModelNew();
            fm1.setFarmerName("Add New Farmer");
            farmerModelNewArrayList.add(fm1);


            // Role "6" and every other role load the same state and district filtered list.
            if (Preferences.getRole(context).equalsIgnoreCase("6")) {
                farmerModelNewArrayList.addAll(mDatabase.getFarmerlistData(state_code, district_code));

            } else {
                // Fetch farmer list based on state_code and district_code
                farmerModelNewArrayList.addAll(mDatabase.getFarmerlistData(state_code, district_code));
            }
            ArrayList<String> farmerNames = new ArrayList<>();

            // The LinkedHashSet drops repeated "name | mobile | village" labels and keeps
            // first-seen order. When two farmers share a label, positions after 1 no longer match
            // indices in farmerModelNewArrayList.
            Set<String> mSet = new LinkedHashSet<>();

            if (farmerModelNewArrayList != null && farmerModelNewArrayList.size() > 0) {
                for (int i = 0; i < farmerModelNewArrayList.size(); i++) {
                    if (i == 0) {
                        farmerNames.add(farmerModelNewArrayList.get(i).getFarmerName());
                    } else if (i == 1) {
                        farmerNames.add(farmerModelNewArrayList.get(i).getFarmerName());
                    } else {
                        // Concatenate farmer name, mobile number and village
                        String customerInfo = farmerModelNewArrayList.get(i).getFarmerName()
                                + " | " + farmerModelNewArrayList.get(i).getMobileNo()
                                + " | " + farmerModelNewArrayList.get(i).getVillage();


                        mSet.add(customerInfo);
                    }
                }

                farmerNames.addAll(mSet);
            } else {
                farmerNames.add("Select Farmer");

                farmerNames.add("Add New Farmer");

            }

            ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, farmerNames);
            search_spn_farmer.setAdapter(adapter);
        }
       catch (Exception ex)
       {
           ex.printStackTrace();
       }

    }

    private void setNMList(ArrayList<TbmModel.TBMDataModel> items)
    {
        ArrayList<String> tbmNames = new ArrayList<>();
        if(items.size()>0) {
            for (int i = 0; i < items.size(); i++) {
                if (i == 0) {
                    // The first item is shown by username only. Later items get their label from
                    // StringUtils with "(" and ")" as delimiters.
                    tbmNames.add(items.get(i).getUsername());
                } else {
                    StringBuilder builder = new StringBuilder();
                    StringUtils.appendSuffixAndAdd((TbmModel.TBMDataModel) StringUtils.buildUserPrefix(items.get(i), builder, "(", items, i), builder, ")", tbmNames);
                }
            }
        }
        else {
            // An empty list still gives the spinner one placeholder row.
            tbmNames.add("Select NM");
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, tbmNames);
        search_spn_nm.setAdapter(adapter);
    }

    private void setRetailerListData(List<RetailerListModel> items)
    {
        try
        {
            if (pDialog != null && pDialog.isShowing())
                pDialog.dismiss();

            // Sorting the list of RetailerListModel objects by retName
            Collections.sort(items, new Comparator<RetailerListModel>() {
                @Override
                public int compare(RetailerListModel o1, RetailerListModel o2) {
                    return o1.getRetName().compareToIgnoreCase(o2.getRetName());
                }
            });


            if (items != null && items.size() > 0)
            {


                // The placeholders carry RetCode "0" and "1", so real retailers begin at position
                // 2.
                mRetailerList.clear();
                RetailerListModel rm = new RetailerListModel();
                rm.setRetName("Select Retailer");
                rm.setRetCode("0");
                mRetailerList.add(rm);

                RetailerListModel rm1 = new RetailerListModel();
                rm1.setRetName("Add New Retailer");
                rm1.setRetCode("1");
                mRetailerList.add(rm1);

                mRetailerList.addAll(items);


                ArrayList<String> retailerNames = new ArrayList<>();
                for (int i = 0; i < mRetailerList.size(); i++)
                {
                    if (i == 0)
                    {
                        retailerNames.add(mRetailerList.get(i).getRetName());
                    }
                    else if (i == 1)
                    {
                        retailerNames.add(mRetailerList.get(i).getRetName());
                    }
                    else
                    {
                        // Concatenate retailer name and mobile number
                        String customerInfo = mRetailerList.get(i).getRetName() + " | " + mRetailerList.get(i).getMobileNo();
                        retailerNames.add(customerInfo);
                    }
                }

                ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, retailerNames);
                spnRetailer.setAdapter(adapter);
            }
            else
            {
                // Handle case when items are not available
                ArrayList<String> retailerNames = new ArrayList<>();
                retailerNames.add("Select Retailer");
                retailerNames.add("Add New Retailer");
                ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, retailerNames);
                spnRetailer.setAdapter(adapter);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    private void setSesssionData(List<SessionModel> sessionList)
    {

        try
        {
            if (pDialog != null && pDialog.isShowing()) pDialog.dismiss();

            // "Select Season" takes position 0, so session i appears at position i + 1.
            ArrayList<String> s = new ArrayList<>();
            s.add("Select Season");
            for (int i = 0; i < sessionList.size(); i++) {
                // A null session year throws here. The catch then leaves the spinner as it was.
                s.add(sessionList.get(i).getSessionYear().trim());
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, s);
            spnFarmerSession.setAdapter(adapter);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    private void setTBMList(ArrayList<TbmModel.TBMDataModel> list) {
        ArrayList<String> tbmNames = new ArrayList<>();

        // Using a HashSet to efficiently check for duplicate emp_code
        HashSet<String> addedEmpCodes = new HashSet<>();

        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                String empCode = list.get(i).getEmp_code();
                if (!addedEmpCodes.contains(empCode)) {
                    addedEmpCodes.add(empCode);
                    // The first list entry is shown by username alone; later entries show
                    // "username(emp_code)".
                    if (i == 0) {
                        tbmNames.add(list.get(i).getUsername());
                    } else {
                        String user = list.get(i).getUsername() + "(" + empCode + ")";
                        tbmNames.add(user);
                    }
                }
            }
        } else if (list.size() == 0) {
            txtlblTBM.setVisibility(View.GONE);
            lin_tbm.setVisibility(View.GONE);
            tbmNames.add("Select TBM");
        } else {
            tbmNames.add("Select TBM");
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, tbmNames);
        search_spn_tbm.setAdapter(adapter);
    }

    private void setUserList(ArrayList<TbmModel.TBMDataModel> list)
    {
        ArrayList<String> nsmNames = new ArrayList<>();
        if (list.size()>0) {
            for (int i = 0; i < list.size(); i++) {
                if (i == 0) {
                    // Same labelling rule as setNMList, applied to the RBM spinner.
                    nsmNames.add(list.get(i).getUsername());
                } else {
                    StringBuilder builder = new StringBuilder();
                    StringUtils.appendSuffixAndAdd((TbmModel.TBMDataModel) StringUtils.buildUserPrefix(list.get(i), builder, "(", list, i), builder, ")", nsmNames);
                }
            }
        }else{
            nsmNames.add("Select RBM");
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, nsmNames);
        search_spn_rbm.setAdapter(adapter);
    }
    private void setZMList(ArrayList<TbmModel.TBMDataModel> items)
    {
        ArrayList<String> tbmNames = new ArrayList<>();
        if(items.size()>0) {
            for (int i = 0; i < items.size(); i++)
            {
                if (i == 0) {
                    // Same labelling rule as setNMList, applied to the ZM spinner.
                    tbmNames.add(items.get(i).getUsername());
                } else {
                    StringBuilder builder = new StringBuilder();
                    StringUtils.appendSuffixAndAdd((TbmModel.TBMDataModel) StringUtils.buildUserPrefix(items.get(i), builder, "(", items, i), builder, ")", tbmNames);
                }
            }
        }
        else
        {
            tbmNames.add("Select ZM");
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, tbmNames);
        search_spn_zm.setAdapter(adapter);
    }



    private void showDeveloperOptionsAlert(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Alert");
        builder.setMessage("Developer options are enabled. To ensure accurate location, please disable them.");

        builder.setPositiveButton("Turn Off", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                Intent developerOptionsIntent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
                startActivity(developerOptionsIntent);
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // User clicked "No", exit the app

                mListener.onExitAppRequested();
            }
        });

        // With cancel disabled, the user has to pick Turn Off or No.
        builder.setCancelable(false); // Disable back button to dismiss the dialog
        builder.show();
    }
    private void showMockLocationAppAlert(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Alert");
        builder.setMessage("Mock location apps are installed. For accurate location, please uninstall or disable them.");

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The only button exits the app, so the user cannot continue while mock location
                // apps are present.
                mListener.onExitAppRequested();
            }
        });

        builder.setCancelable(false); // Disable back button to dismiss the dialog
        builder.show();
    }
    private void showUserSelectionDialog() {
        CustomUserSelectionDialog customUserSelectionDialog = new CustomUserSelectionDialog(context);
        // The listener is set before checkIfDataDownloaded because that call may show the dialog
        // right away.
        customUserSelectionDialog.setUserSelectionListener(this); // Set the listener for user selection callback
        customUserSelectionDialog.checkIfDataDownloaded(context); // Check if data downloaded to show dialog
    }

    private void startFusedLocationService() {
        try {
            final LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            // The GPS provider state decides between starting updates and running the location
            // settings check.
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                IsGPSEnabled = true;
            } else {
                IsGPSEnabled = false;
            }

            if (IsGPSEnabled)
            {
                this.locationRequest = new LocationRequest();
                this.locationRequest.B();
                this.locationRequest.A(10000L);
                this.locationRequest.c = 5000L;

                Context context = requireContext();
                LocationApi api = LocationServices.API;
                this.fusedLocationProviderClient = new zzbi(context);

                try
                {
                    // Updates are requested only if fine or coarse location is granted. Otherwise
                    // the method returns without starting them.
                    if (PermissionChecker.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                            PermissionChecker.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                    {
                        return;
                    }
                    // Only the most recent location in each batch is passed on to
                    // onLocationChanged.
                    locationCallback = new LocationResultCallback() {
                        @Override
                        public void onLocationResult(LocationResult locationResult) {
                            if (locationResult != null) {
                                Location location = locationResult.getLastLocation();
                                onLocationChanged(location);
                            }
                        }
                    };
                    // Using the main looper makes onLocationChanged run on the UI thread.
                    // stopFusedApi must pass this same callback instance for the updates to stop.
                    fusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                ArrayList<LocationRequest> locationRequestList = new ArrayList<>();
                LocationRequest locationRequest2 = this.locationRequest;
                if (locationRequest2 != null) {
                    locationRequestList.add(locationRequest2);
                }
                Context context = requireContext();
                LocationApi api = LocationServices.API;
                // The settings check runs only when GPS is off. Its result arrives asynchronously
                // in onComplete.
                new zzda(context).checkLocationSettings(new LocationSettingsRequest(locationRequestList, true, false)).addOnCompleteListener(new OnCompleteListener<LocationSettingsResult2>() {
                    @Override
                    public void onComplete(Task<LocationSettingsResult2> task) {
                        try {
                            LocationSettingsResult2 response = task.getResult(ApiException.class);
                            int mode = getLocationMode();
                            // Location modes 1 and 2 send the user to the location settings screen
                            // with a request for high accuracy.
                            if (mode == 1 || mode == 2) {
                                Toast.makeText(requireContext(), "onResult-Enable GPS in High Accuracy only.", Toast.LENGTH_LONG).show();
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(intent);
                            }
                        } catch (ApiException exception) {
                            // Status codes other than 6 are ignored, and no prompt is shown for
                            // them.
                            switch (exception.getStatusCode()) {
                                case 6:
                                    try {
                                        // Status code 6 (resolution required) indicates that location settings are not satisfied, but could be fixed by showing a dialog to the user.
                                        // Call startResolutionForResult to show a dialog that allows the user to enable the needed location settings.
                                        ResolvableApiException resolvable = (ResolvableApiException) exception;
                                        // The result of the resolution dialog is delivered to the
                                        // activity under request code 100, so its result handler
                                        // must use the same code.
                                        resolvable.startResolutionForResult(requireActivity(), 100);
                                    } catch (IntentSender.SendIntentException sendEx) {
                                        sendEx.printStackTrace();
                                    } catch (ClassCastException cce) {
                                        cce.printStackTrace();
                                    }
                                    break;
                            }
                        }
                    }
                });
            }
        } catch (Exception ex) {
            // Any failure while setting up location, including a null activity, opens the system
            // location settings instead.
            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
    }
    private void stopFusedApi() {
        try {
            // Does nothing if updates were never started.
            if (this.fusedLocationProviderClient != null) {
                this.fusedLocationProviderClient.removeLocationUpdates(locationCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
