package com.alnolix.connectplus.TravelManagement;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.an.ansearchablespinner.SearchableSpinner;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.EditTextUtils;
import com.alnolix.connectplus.activities.DistSalesVisitActivity;
import com.alnolix.connectplus.activities.DistributorCollectionActivity;
import com.alnolix.connectplus.activities.DistributorComplaintActivity;
import com.alnolix.connectplus.activities.GeneralVisitActivity;
import com.alnolix.connectplus.activities.RetailerMdoVisitActivity;
import com.alnolix.connectplus.adapter.VisitorDataAdapter;
import com.alnolix.connectplus.databaseutils.DBCreation;
import com.alnolix.connectplus.LocationChangeListener;
import com.alnolix.connectplus.StringUtils;
import com.alnolix.connectplus.listeners.OnItemClickListener;
import com.alnolix.connectplus.listeners.UserSelectionListener;
import com.alnolix.connectplus.model.BlockedCustomerModel;
import com.alnolix.connectplus.model.DistributorModel;
import com.alnolix.connectplus.model.RetailerListModel;
import com.alnolix.connectplus.model.VisitorModel;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.Messageclass;
import com.alnolix.connectplus.utils.Preferences;
import com.alnolix.connectplus.utils.Utils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Screen for adding travel entries that can be saved without a connection. It validates the
 * selected customer and visit purpose, opens the matching visit screen, averages location fixes
 * into a coordinate string and shows the address for a location.
 */
public class AddTravelFragmentOffline extends Fragment implements LocationChangeListener, OnItemClickListener, UserSelectionListener {
    Context context;
    public Messageclass msclass;
    Dialog dialogpopup;
    public AppCompatButton btnAddRetailerActivity;
    /**
     * Fixes buffered until updateCoordinateString averages them.
     */
    private ArrayList<Location> locationList = new ArrayList<>();
    /**
     * Stays empty until the first average is stored; validation blocks saving while it is empty.
     */
    private String cordinate = "";
    private ArrayList<VisitorModel> showdataadapterdataList = new ArrayList<>();
    private VisitorDataAdapter adapter;
    public RecyclerView recycler_locations;
    private DBCreation mDatabase;
    private ArrayList<RetailerListModel> mRetailerList = new ArrayList<>();
    private ArrayList<DistributorModel.DistributorDataModel> distributorDataList = new ArrayList<>();
    boolean isDistributor, isRetailer, isFarmer;
    String geoAddress = "";
    String getSelectedVisit = "";
    private TextView addressTextView;
    /**
     * Passed to every visit screen as "ReferanceFrom".
     */
    String visitingTo = "Farmer";
    ArrayList<BlockedCustomerModel> blockedCustomerModelArrayList = new ArrayList<>();
    TextView dateTimeTextView;
    SearchableSpinner spnFarmerVisitPurpose, spnBlockedDistributor, spnDistributor, spnRetailer, spnFarmerVisitPurposeNew, search_spn_farmer;

    // Returns whether the GPS or the network location provider is enabled.
    private boolean turnGPSOn() {
        boolean flag;
        LocationManager locationManager;
        Throwable th;
        try {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        } catch (SecurityException securityException) {
            try {
                securityException.printStackTrace();
            } catch (Exception exception1) {
                exception1.printStackTrace();
                msclass.showMessage(exception1.getMessage());
                return false;
            }
            locationManager = null;
        } catch (Exception exception) {
            exception.printStackTrace();
            msclass.showMessage(exception.getMessage());
            locationManager = null;
        }
        try {
            // Reports true when either the GPS or the network provider is on. If the service
            // lookup above failed, locationManager is null, this call throws, and the method
            // returns false.
            boolean isGPSEnable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            flag = (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) || (isGPSEnable);
        } catch (Exception exception2) {
            th = exception2;
            th.printStackTrace();
            msclass.showMessage(th.getMessage());

            flag = false;
            return flag;
        }
        return flag;
    }

    private void updateCoordinateString() {
        double totalLat = 0;
        double totalLng = 0;
        int size = locationList.size();
        for (Location location : locationList) {
            double currentLat = location.getLatitude();
            double currentLng = location.getLongitude();
            totalLat = totalLat + currentLat;
            totalLng = totalLng + currentLng;
        }
        // Stores the mean of the buffered fixes as "lat-lng", e.g. fixes (12.0, 77.0) and (12.2,
        // 77.4) give "12.1-77.2".
        cordinate = totalLat / size + "-" + totalLng / size;
        // Clearing the buffer makes each average cover only the fixes received since the last one.
        locationList.clear();
    }

    private void updateDateTime() {
        Calendar cal = Calendar.getInstance();

        // Uses a 12-hour clock with an AM/PM marker, formatted in the device locale.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a", Locale.getDefault());
        String formattedDate = sdf.format(cal.getTime());
        dateTimeTextView.setText(formattedDate);
    }


    private boolean validation() {
        boolean isValid = true;
        try {
            // The checks run in order and stop at the first failure: mock location, travel
            // started, selections, purpose, then GPS.
            if (Utils.isMockSettingsON(context)) {
                if (Utils.areThereMockPermissionApps(context)) {
                    msclass.showMessage("Mock location is on please remove and then start");
                    return false;
                }
            }

            if (!Preferences.getBool(context, "isAdded")) {
                msclass.showMessage("Please start travel first");
                return false;
            }

            // Position 0 of every spinner is the unselected placeholder. A "Farmer Meet" visit
            // needs no individual farmer.
            if (isFarmer &&
                    search_spn_farmer.getSelectedItemPosition() == 0 &&
                    !getSelectedVisit.equalsIgnoreCase("Farmer Meet")) {
                isValid = false;
                msclass.showMessage("Please select Farmer");
                spnFarmerVisitPurposeNew.setSelection(0);
                return isValid;
            }

            if (isDistributor &&
                    spnDistributor.getSelectedItemPosition() == 0) {
                isValid = false;
                msclass.showMessage("Please select Distributor");
                spnFarmerVisitPurpose.setSelection(0);
                return isValid;
            }

            // Choosing the blocked-distributor entry (position 1) also needs a customer picked in
            // the blocked-distributor spinner.
            if (isDistributor &&
                    spnDistributor.getSelectedItemPosition() == 1 &&
                    spnBlockedDistributor.getSelectedItemPosition() == 0) {
                isValid = false;
                msclass.showMessage("Please select Blocked Distributor");
                spnFarmerVisitPurpose.setSelection(0);
                return isValid;
            }

            // A "Survey" visit needs no retailer.
            if (isRetailer &&
                    !getSelectedVisit.equals("Survey") &&
                    spnRetailer.getSelectedItemPosition() == 0) {
                isValid = false;
                msclass.showMessage("Please select Retailer");
                spnFarmerVisitPurpose.setSelection(0);
                return isValid;
            }
            if (isFarmer) {
                // The farmer purpose is only required while its spinner is on screen.
                if (spnFarmerVisitPurposeNew.getSelectedItemPosition() == 0 && (spnFarmerVisitPurposeNew.getVisibility() == View.VISIBLE)) {
                    msclass.showMessage("Please select purpose of visit");
                    return false;
                }
            }

            if (isDistributor) {
                if (TextUtils.isEmpty(getSelectedVisit)) {
                    msclass.showMessage("Please select purpose of visit");
                    return false;
                }
            }

            if (isRetailer) {
                if (TextUtils.isEmpty(getSelectedVisit)) {
                    msclass.showMessage("Please select purpose of visit");
                    return false;
                }
            }

            // An empty coordinate means no average has been stored yet. This check does not return
            // early, so both purpose spinners are still reset before false is returned.
            if (TextUtils.isEmpty(cordinate)) {
                msclass.showMessage(" Please wait for GPS Connection ....");
                isValid = false;
                spnFarmerVisitPurposeNew.setSelection(0);
                spnFarmerVisitPurpose.setSelection(0);
            }
        } catch (Exception e) {
            msclass.showMessage(e.getMessage());
            e.printStackTrace();
        }
        return isValid;
    }


    /**
     * Builds the smallest bounds that hold every point and passes it, with the padded screen size,
     * to calculateZoomLevel. An empty list does nothing.
     */
    private void zoomToMarkers(ArrayList<LatLng> latLngList) {
        if (latLngList.isEmpty()) {
            return;
        }

        // The first point seeds the min and max values, so a single point gives a zero-size
        // bounds.
        double minLat = latLngList.get(0).latitude;
        double maxLat = latLngList.get(0).latitude;
        double minLng = latLngList.get(0).longitude;
        double maxLng = latLngList.get(0).longitude;

        for (LatLng latLng : latLngList) {
            minLat = Math.min(minLat, latLng.latitude);
            maxLat = Math.max(maxLat, latLng.latitude);
            minLng = Math.min(minLng, latLng.longitude);
            maxLng = Math.max(maxLng, latLng.longitude);
        }

        LatLngBounds bounds = new LatLngBounds(new LatLng(minLat, minLng), new LatLng(maxLat, maxLng));

        // Calculate zoom level based on the bounds
        int padding = (int) (20 * getResources().getDisplayMetrics().density); // 20dp padding
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        int mapWidth = width - padding;
        int mapHeight = height - padding;

        calculateZoomLevel(bounds, mapWidth, mapHeight);
    }

    public void addedLocationsPopUp() {
        try {
            Date today = Calendar.getInstance().getTime();

            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");

            formatter.format(today);

            //defining the dialog
            dialogpopup = new Dialog(context);
            dialogpopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogpopup.setContentView(R.layout.pop_up_add_locations);
            dialogpopup.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

            // Consumes every key, including back
            dialogpopup.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                        return true;
                    } else {
                        return true;
                    }

                }
            });

            dialogpopup.show();


            // Sorts the shared list in place by the date-time string, compared as text and
            // ignoring case, then reverses it. The field itself stays in descending order of that
            // string after the popup opens.
            Collections.sort(showdataadapterdataList, new Comparator<VisitorModel>() {
                @Override
                public int compare(VisitorModel lhs, VisitorModel rhs) {
                    return lhs.getDateTime().compareToIgnoreCase(rhs.getDateTime());
                }
            });

            recycler_locations = dialogpopup.findViewById(R.id.recycler_locations);

            LinearLayoutManager mHomeFlowersManager = new LinearLayoutManager(getContext());
            mHomeFlowersManager.setOrientation(LinearLayoutManager.VERTICAL);
            recycler_locations.setLayoutManager(mHomeFlowersManager);

            Collections.reverse(showdataadapterdataList);
            adapter = new VisitorDataAdapter(context, showdataadapterdataList);
            recycler_locations.setAdapter(adapter);
            ImageView imgclose = dialogpopup.findViewById(R.id.imgclose);

            imgclose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogpopup.dismiss();
                }
            });


            dialogpopup.show();
            dialogpopup.setCancelable(true);

            // These attributes replace the full-screen layout set above: the width stays full, the
            // height wraps the content, and the window is centred.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            Window window = dialogpopup.getWindow();
            lp.copyFrom(dialogpopup.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        } catch (Exception e) {
            msclass.showMessage("something went wrong, please try again later ");
        }
    }

    public boolean checkEntriesCompletedWithoutAlert() {
        boolean flag = false;
        int count = mDatabase.getAddedCountForToday();
        EditTextUtils.logMessage("Current Entries Count: ", count, "checkEntriesCompleted");
        // Reports the limit as reached once 23 or more entries exist for today, without showing
        // any alert.
        if (count >= 23) {
            flag = true;
        }
        return flag;
    }

    public void checkIfDataDownloaded() {
        // Only the Biological department is checked, and only while "isNoDataDownload" is unset;
        // an empty FarmerMaster table asks the user to download data.
        if (Preferences.get(context, Constants.KEY_DEPARTMENT).equalsIgnoreCase("Biological")) {
            if (!Preferences.getBool(context, "isNoDataDownload")) {
                String qry = "select  *  from FarmerMaster";
                int count = StringUtils.getRowCount(mDatabase, qry, null);
                if (count == 0) {
                    showAlertDialogOkDownload("Error", "Please Download Data for Farmer Activities", context);
                }
            }
        }
    }

    public void distRetailerVisits() {

        // Nothing is opened once today's entry limit is reached; the entries alert is shown
        // instead.
        boolean flag = checkEntriesCompletedWithoutAlert();
        if (!flag) {
            String custcode = "";
            if (isDistributor && spnDistributor.getSelectedItemPosition() != 0) {
                if (spnDistributor.getSelectedItemPosition() > 1) {
                    // Distributor list entries line up with spinner positions, so the selected
                    // position indexes the list directly; positions 0 and 1 are the placeholder
                    // and the blocked-distributor entry, which is why only positions above 1 carry
                    // a real customer code.
                    DistributorModel.DistributorDataModel item = distributorDataList.get(spnDistributor.getSelectedItemPosition());
                    custcode = item.getCUSTOMER();
                } else {
                    // Position 1 stands for a blocked distributor; its name and code are taken
                    // from the blocked-customer spinner further down, so the code here is only
                    // "0".
                    custcode = "0";
                }
            } else if (isRetailer && spnRetailer.getSelectedItemPosition() != 0 && spnRetailer.getSelectedItemPosition() != 1) {
                custcode = mRetailerList.get(spnRetailer.getSelectedItemPosition()).getRetCode();
            }

            if (!TextUtils.isEmpty(getSelectedVisit)) {
                if (getSelectedVisit.equalsIgnoreCase("Not Interested")) {
                    btnAddRetailerActivity.setVisibility(View.VISIBLE);
                    btnAddRetailerActivity.setText("Add Retailer Activity");
                } else if (getSelectedVisit.equalsIgnoreCase("Onboarding")) {
                    btnAddRetailerActivity.setVisibility(View.VISIBLE);
                    btnAddRetailerActivity.setText("Add Retailer Activity");
                } else if (getSelectedVisit.equalsIgnoreCase("Activation")) {
                    btnAddRetailerActivity.setVisibility(View.VISIBLE);
                    btnAddRetailerActivity.setText("Add Retailer Activity");
                } else if (getSelectedVisit.equalsIgnoreCase("Sales Order")) {
                    btnAddRetailerActivity.setVisibility(View.VISIBLE);
                    btnAddRetailerActivity.setText("Add Retailer Activity");
                } else if (getSelectedVisit.equalsIgnoreCase("Call Back")) {
                    btnAddRetailerActivity.setVisibility(View.VISIBLE);
                    btnAddRetailerActivity.setText("Add Retailer Activity");
                } else {
                    spnFarmerVisitPurpose.setSelection(0);
                }


                if (getSelectedVisit.equals("Complaint")) {
                    Intent intent = new Intent(context, DistributorComplaintActivity.class);
                    if (isDistributor) {
                        if (spnDistributor.getSelectedItemPosition() == 1) {
                            // A blocked distributor's name and code come from the blocked-customer
                            // list, indexed by the blocked spinner position that validation
                            // requires to be non-zero.
                            BlockedCustomerModel blockedCustomerModel = blockedCustomerModelArrayList.get(spnBlockedDistributor.getSelectedItemPosition());
                            intent.putExtra("dist_name", blockedCustomerModel.getCustomerName());
                            intent.putExtra("dist_code", blockedCustomerModel.getCustomerCode());
                        } else {
                            intent.putExtra("dist_name", spnDistributor.getSelectedItem().toString());
                            intent.putExtra("dist_code", custcode);
                        }
                    } else if (isRetailer) {
                        intent.putExtra("dist_name", spnRetailer.getSelectedItem().toString());
                        intent.putExtra("dist_code", custcode);
                    }
                    intent.putExtra("from", "Complaint");
                    intent.putExtra("ReferanceFrom", visitingTo);
                    startActivityForResult(intent, 5);

                } else if (getSelectedVisit.equals("Collection")) {

                    Intent intent = new Intent(context, DistributorCollectionActivity.class);
                    intent.putExtra("isFromAdd", true);
                    if (isDistributor) {
                        if (spnDistributor.getSelectedItemPosition() == 1) {
                            BlockedCustomerModel blockedCustomerModel = blockedCustomerModelArrayList.get(spnBlockedDistributor.getSelectedItemPosition());
                            intent.putExtra("dist_name", blockedCustomerModel.getCustomerName());
                            intent.putExtra("dist_code", blockedCustomerModel.getCustomerCode());
                        } else {
                            intent.putExtra("dist_name", spnDistributor.getSelectedItem().toString());
                            intent.putExtra("dist_code", custcode);
                        }
                    } else if (isRetailer) {
                        intent.putExtra("dist_name", spnRetailer.getSelectedItem().toString());
                        intent.putExtra("dist_code", custcode);
                    }
                    intent.putExtra("from", "DIST_RET");
                    intent.putExtra("ReferanceFrom", visitingTo);
                    startActivityForResult(intent, 5);

                } else if (getSelectedVisit.equals("General Visit")) {
                    Intent intent = new Intent(context, GeneralVisitActivity.class);
                    if (isDistributor) {
                        if (spnDistributor.getSelectedItemPosition() == 1) {
                            BlockedCustomerModel blockedCustomerModel = blockedCustomerModelArrayList.get(spnBlockedDistributor.getSelectedItemPosition());
                            intent.putExtra("dist_name", blockedCustomerModel.getCustomerName());
                            intent.putExtra("dist_code", blockedCustomerModel.getCustomerCode());
                        } else {
                            intent.putExtra("dist_name", spnDistributor.getSelectedItem().toString());
                            intent.putExtra("dist_code", custcode);
                        }
                    } else if (isRetailer) {
                        intent.putExtra("dist_name", spnRetailer.getSelectedItem().toString());
                        intent.putExtra("dist_code", custcode);
                    }
                    intent.putExtra("from", "General Visit");
                    intent.putExtra("ReferanceFrom", visitingTo);
                    startActivityForResult(intent, 5);

                } else if (getSelectedVisit.equals("Sale Visit")) {
                    Intent intent = new Intent(context, RetailerMdoVisitActivity.class);
                    intent.putExtra("dist_name", spnRetailer.getSelectedItem().toString());
                    intent.putExtra("dist_code", custcode);
                    intent.putExtra("from", "Sale");
                    intent.putExtra("ReferanceFrom", visitingTo);
                    startActivityForResult(intent, 5);
                } else if (getSelectedVisit.equals("Collection Visit")) {
                    Intent intent = new Intent(context, RetailerMdoVisitActivity.class);
                    intent.putExtra("dist_name", spnRetailer.getSelectedItem().toString());
                    intent.putExtra("dist_code", custcode);
                    intent.putExtra("from", "Collection");
                    intent.putExtra("ReferanceFrom", visitingTo);
                    startActivityForResult(intent, 5);

                } else if (getSelectedVisit.equals("Activation Visit")) {
                    Intent intent = new Intent(context, RetailerMdoVisitActivity.class);
                    intent.putExtra("dist_name", spnRetailer.getSelectedItem().toString());
                    intent.putExtra("dist_code", custcode);
                    intent.putExtra("from", "Activation");
                    intent.putExtra("ReferanceFrom", visitingTo);
                    startActivityForResult(intent, 5);

                } else if (getSelectedVisit.equals("Stock Report")) {
                    // Blocked distributors (position 1) are refused here before any intent is
                    // built.
                    if (spnDistributor.getSelectedItemPosition() == 1) {
                        Utils.showAlertDialog("Error", "Stock Report is not for blocked distributor", context);
                    } else {
                        Intent intent = new Intent(context, DistSalesVisitActivity.class);
                        intent.putExtra("ref_From", "Stock Report");
                        intent.putExtra("ReferanceFrom", visitingTo);
                        if (isDistributor) {
                            if (spnDistributor.getSelectedItemPosition() == 1) {
                                BlockedCustomerModel blockedCustomerModel = blockedCustomerModelArrayList.get(spnBlockedDistributor.getSelectedItemPosition());
                                intent.putExtra("dist_name", blockedCustomerModel.getCustomerName());
                                intent.putExtra("dist_code", blockedCustomerModel.getCustomerCode());
                            } else {
                                intent.putExtra("dist_name", spnDistributor.getSelectedItem().toString());
                                intent.putExtra("dist_code", custcode);
                            }
                            // Depot and group come from the distributor list only when the
                            // selected text is not "Distributor Blocked"; otherwise both are sent
                            // as "0".
                            if (spnDistributor.getSelectedItem().toString().equalsIgnoreCase("Distributor Blocked")) {
                                intent.putExtra("depo_code", "0");
                                intent.putExtra("dist_grp", "0");
                            } else {
                                DistributorModel.DistributorDataModel item = distributorDataList.get(spnDistributor.getSelectedItemPosition());
                                intent.putExtra("depo_code", item.getDLV_PLANT());
                                intent.putExtra("dist_grp", item.getGROUP());
                            }

                        } else if (isRetailer) {
                            intent.putExtra("dist_name", spnRetailer.getSelectedItem().toString());
                            intent.putExtra("dist_code", custcode);
                        }

                        // Every screen opened from here uses request code 5.
                        startActivityForResult(intent, 5);
                    }

                }

            } else {
                // With no purpose chosen, the prompt is skipped while the blocked-distributor
                // entry is selected.
                if (spnDistributor.getSelectedItemPosition() != 1) {
                    msclass.showMessage("Please select Purpose of visit");
                }
            }

        } else {
            showAlerEntries();
        }
    }


    public void getAddressFromLocation(Location location) {

        // The Geocoder needs the host activity, so nothing runs once the fragment is detached.
        if (getActivity() == null) {
            return;
        }

        Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                String addressString = "";
                try {
                    // Runs off the main thread. Only the first match is used.
                    List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (addresses != null && addresses.size() > 0) {
                        Address address = addresses.get(0);
                        StringBuilder sb = new StringBuilder("");

                        // Joins every address line, each followed by a newline. When the address
                        // has no lines the maximum index is -1 and the loop is skipped.
                        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                            sb.append(address.getAddressLine(i)).append("\n");
                        }
                        addressString = sb.toString();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return addressString;
            }

            @Override
            protected void onPostExecute(String address) {
                // onPostExecute runs on the main thread, so the view can be updated here.
                geoAddress = address;

                // Show the address, or the coordinates when no address was found
                if (!TextUtils.isEmpty(geoAddress.trim())) {
                    addressTextView.setText(geoAddress.trim());
                } else {
                    addressTextView.setText(cordinate);
                }
            }
        };
        task.execute();
    }

}
