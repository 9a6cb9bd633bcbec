package com.alnolix.connectplus.TravelManagement;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.an.ansearchablespinner.SearchableSpinner;
import com.alnolix.connectplus.activities.FragmentInteractionListener;
import com.alnolix.connectplus.databaseutils.DBCreation;
import com.alnolix.connectplus.LocationChangeListener;
import com.alnolix.connectplus.StringUtils;
import com.alnolix.connectplus.listeners.OnItemClickListener;
import com.alnolix.connectplus.listeners.UserSelectionListener;
import com.alnolix.connectplus.utils.Preferences;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Fragment for recording a travel visit offline. Spinners are filled from local data, and results
 * from the screens it launches are added as visit items.
 */
public class AddTravelFragmentOffline extends Fragment implements LocationChangeListener, OnItemClickListener, UserSelectionListener {
    SearchableSpinner spnDistributor, spnRetailer, spnFarmerVisitPurpose, spnTaluka,
            spnDistrict, spnFarmerSession, search_spn_farmer, spnFarmerVisitPurposeNew, spnBlockedDistributor;
    private DBCreation mDatabase;
    Context context;
    String geoAddress = "";
    private FragmentInteractionListener mListener;
    private String cordinate = "";
    boolean isFarmer, isDistributor, isRetailer, isOther;
    boolean isUserAdded = false;
    boolean isDataAddedSurvey = false;
    boolean isMeetAdded = false;

    /**
     * Fills every spinner. Index 0 of each list is always a placeholder such as "Select Retailer".
     * isFarmer, isDistributor, isRetailer and isOther must be set first, because they decide which
     * visit purposes appear.
     */
    public void loadspinnerdata() {
        ArrayList<String> DistList = new ArrayList<>();
        DistList.add("Select Distributor");
        DistList.add("Distributor Blocked");
        ArrayAdapter<String> dist_adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, DistList);
        spnDistributor.setAdapter(dist_adapter);

        ArrayList<String> BLockedDistList = new ArrayList<>();
        BLockedDistList.add("Select Blocked Distributor");
        ArrayAdapter<String> blockedDist_adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, BLockedDistList);
        spnBlockedDistributor.setAdapter(blockedDist_adapter);

        ArrayList<String> RetList = new ArrayList<>();
        RetList.add("Select Retailer");
        RetList.add("Add New Retailer");
        ArrayAdapter<String> ret_adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, RetList);
        spnRetailer.setAdapter(ret_adapter);
        // The placeholder-only adapter is set only when the table is empty. Otherwise this method
        // leaves the season spinner's current adapter as it is.
        if (mDatabase.getSessionsList().size() == 0) {
            ArrayList<String> ses_adapter_list = StringUtils.listOf("Select Season");
            ArrayAdapter<String> ses_adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, ses_adapter_list);
            spnFarmerSession.setAdapter(ses_adapter);
        }
        if (mDatabase.getDistrictListData().size() == 0) {
            ArrayList<String> dis_adapter_list = StringUtils.listOf("Select District");
            ArrayAdapter<String> dis_adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, dis_adapter_list);
            spnDistrict.setAdapter(dis_adapter);
        }
        if (mDatabase.getTalukaList().size() == 0) {
            ArrayList<String> tlk_adapter_list = StringUtils.listOf("Select Taluka");
            ArrayAdapter<String> tlk_adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, tlk_adapter_list);
            spnTaluka.setAdapter(tlk_adapter);
        }
        ArrayList<String> gen_list = new ArrayList<>();
        gen_list.add("Select Farmer");
        gen_list.add("Add New Farmer");
        ArrayAdapter<String> gen_adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, gen_list);
        search_spn_farmer.setAdapter(gen_adapter);
        ArrayList<String> objects = new ArrayList<>();
        if (isFarmer) {
            objects.add("Field Visit");
            objects.add("Demonstration");
            objects.add("Demo Follow up Result Check");
            objects.add("Complaint");
            objects.add("Farmer Meet");
            objects.add("General Visit");
        } else if (isDistributor) {
            // Role "6" is not offered "Stock Report" or "Collection", for both distributors and
            // retailers.
            if (!Preferences.getRole(context).equalsIgnoreCase("6"))
            {
                objects.add("Stock Report");
                objects.add("Collection");
            }
            objects.add("Complaint");
            objects.add("General Visit");
        } else if (isRetailer) {
            if (!Preferences.getRole(context).equalsIgnoreCase("6"))
            {
                objects.add("Stock Report");
                objects.add("Collection");
            }

            objects.add("Complaint");
            objects.add("General Visit");
            objects.add("Sale Visit");
            objects.add("Collection Visit");
            objects.add("Activation Visit");
            objects.add("Survey");
            objects.add("Not Interested");
            objects.add("Onboarding");
            objects.add("Activation");
            objects.add("Sales Order");
            objects.add("Call Back");
        } else if (isOther) {
            // With no stored options an alert is shown and the list stays empty, so the spinner
            // holds only "Select Visit Purpose".
            if (mDatabase.getOtherOptions().size() > 0) {
                objects.addAll(mDatabase.getOtherOptions());
            } else {
                showAlertDialogOk("Error", "Please Download Master Data", context);
            }
        }
        // Options for "other" keep the order they come back from the database. All other lists are
        // sorted case-insensitively, so "call Back" and "Call Back" compare equal.
        if (!isOther) {
            Collections.sort(objects, new Comparator<String>() {
                public int compare(String a, String b) {
                    return a.compareToIgnoreCase(b);
                }
            });
        }
        // The placeholder is added after sorting so it stays at index 0 and is never sorted among
        // the real options.
        ArrayList<String> adapter_list = new ArrayList<>();
        adapter_list.add("Select Visit Purpose");
        adapter_list.addAll(objects);
        // Farmers get their own purpose spinner. The unused one is hidden so only one is ever
        // visible.
        if (isFarmer) {
            spnFarmerVisitPurpose.setVisibility(View.GONE);
            spnFarmerVisitPurposeNew.setVisibility(View.VISIBLE);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_dropdown_item, adapter_list);
            spnFarmerVisitPurposeNew.setAdapter(adapter);
        } else {
            spnFarmerVisitPurposeNew.setVisibility(View.GONE);
            spnFarmerVisitPurpose.setVisibility(View.VISIBLE);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_dropdown_item, adapter_list);
            spnFarmerVisitPurpose.setAdapter(adapter);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are told apart only by resultCode (5, 15, 9, 12). Each block is a separate if,
        // but a single call carries one code, so at most one block runs.
        if (resultCode == 5) {
            if (data.getBooleanExtra("isDataAdded", false)) {
                // Coordinates and address are replaced only by non-empty extras. A result without
                // them keeps the previously stored values.
                if (!TextUtils.isEmpty(data.getStringExtra("cordinates"))) {
                    cordinate = data.getStringExtra("cordinates");
                }
                if (!TextUtils.isEmpty(data.getStringExtra("geoAddress"))) {
                    geoAddress = data.getStringExtra("geoAddress");
                }
                addItemToAdapter("", "", "");
            } else {
                Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_SHORT).show();
            }
        }
        // These stay empty unless result 15 fills them. For result 12 they are the fallbacks, so a
        // missing "name" extra gives "".
        String name = "";
        String mobile = "";
        String visit = "";
        // Only a farmer who was added also refreshes the offline seasons and districts.
        if (resultCode == 15) {
            isUserAdded = data.getBooleanExtra("isUserAdded", false);
            if (isUserAdded && isFarmer) {
                if (!TextUtils.isEmpty(data.getStringExtra("cordinates"))) {
                    cordinate = data.getStringExtra("cordinates");
                }
                if (!TextUtils.isEmpty(data.getStringExtra("geoAddress"))) {
                    geoAddress = data.getStringExtra("geoAddress");
                }
                if (!TextUtils.isEmpty(data.getStringExtra("name"))) {
                    name = data.getStringExtra("name");
                }

                if (!TextUtils.isEmpty(data.getStringExtra("mobile"))) {
                    mobile = data.getStringExtra("mobile");
                }

                if (!TextUtils.isEmpty(data.getStringExtra("visit"))) {
                    visit = data.getStringExtra("visit");
                }
                addItemToAdapter(name, mobile, visit);
                setOfflineSession();
                setOfflineDistricts();
            } else {
                if (!TextUtils.isEmpty(data.getStringExtra("cordinates"))) {
                    cordinate = data.getStringExtra("cordinates");
                }
                if (!TextUtils.isEmpty(data.getStringExtra("geoAddress"))) {
                    geoAddress = data.getStringExtra("geoAddress");
                }
                if (!TextUtils.isEmpty(data.getStringExtra("name"))) {
                    name = data.getStringExtra("name");
                }
                if (!TextUtils.isEmpty(data.getStringExtra("mobile"))) {
                    mobile = data.getStringExtra("mobile");
                }
                if (!TextUtils.isEmpty(data.getStringExtra("visit"))) {
                    visit = data.getStringExtra("visit");
                }
                addItemToAdapter(name, mobile, visit);
                FragmentActivity activity = getActivity();
                // instanceof is false for a null activity, so a detached fragment skips goBack
                // instead of failing.
                if (activity instanceof MyTravel) {
                    ((MyTravel) activity).goBack();
                }
            }
        }
        if (resultCode == 9) {
            // The flag is overwritten on every result 9, so it reflects only the latest meet
            // result.
            isMeetAdded = data.getBooleanExtra("isMeetAdded", false);
            if (isMeetAdded) {
                if (!TextUtils.isEmpty(data.getStringExtra("cordinates"))) {
                    cordinate = data.getStringExtra("cordinates");
                }
                if (!TextUtils.isEmpty(data.getStringExtra("geoAddress"))) {
                    geoAddress = data.getStringExtra("geoAddress");
                }
                // A meet result is always recorded with the visit "Farmer Meet" and no name or
                // mobile.
                addItemToAdapter("", "", "Farmer Meet");
            } else {
                Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_SHORT).show();
            }
        }
        if (resultCode == 12) {
            isDataAddedSurvey = data.getBooleanExtra("isDataAdded", false);
            // Only a retailer with added data stays on this screen. Every other result 12 still
            // adds the item and then goes back.
            if (isDataAddedSurvey && isRetailer) {
                if (!TextUtils.isEmpty(data.getStringExtra("cordinates"))) {
                    cordinate = data.getStringExtra("cordinates");
                }
                if (!TextUtils.isEmpty(data.getStringExtra("geoAddress"))) {
                    geoAddress = data.getStringExtra("geoAddress");
                }

                // Each extra replaces its fallback only when non-empty, so "" or a missing extra
                // keeps the empty default.
                String finalName = TextUtils.isEmpty(data.getStringExtra("name")) ? name : data.getStringExtra("name");
                String finalMobile = TextUtils.isEmpty(data.getStringExtra("mobile")) ? mobile : data.getStringExtra("mobile");
                String finalVisit = TextUtils.isEmpty(data.getStringExtra("visit")) ? visit : data.getStringExtra("visit");
                addItemToAdapter(finalName, finalMobile, finalVisit);
            } else {
                if (!TextUtils.isEmpty(data.getStringExtra("cordinates"))) {
                    cordinate = data.getStringExtra("cordinates");
                }
                if (!TextUtils.isEmpty(data.getStringExtra("geoAddress"))) {
                    geoAddress = data.getStringExtra("geoAddress");
                }
                String finalName = TextUtils.isEmpty(data.getStringExtra("name")) ? name : data.getStringExtra("name");
                String finalMobile = TextUtils.isEmpty(data.getStringExtra("mobile")) ? mobile : data.getStringExtra("mobile");
                String finalVisit = TextUtils.isEmpty(data.getStringExtra("visit")) ? visit : data.getStringExtra("visit");
                addItemToAdapter(finalName, finalMobile, finalVisit);
                FragmentActivity activity = getActivity();
                if (activity instanceof MyTravel) {
                    ((MyTravel) activity).goBack();
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement FragmentInteractionListener. Attaching to any other context
        // throws right away, so mListener is set whenever the fragment is attached.
        if (context instanceof FragmentInteractionListener) {
            mListener = (FragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement FragmentInteractionListener");
        }
    }


}
