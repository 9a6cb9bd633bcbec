/*
 * Runs the fourth step of the distributor update flow, which edits up to five rows of company,
 * brand and sales in lacs through UpdateDynamicDataTop5Adapter. When the view is built, the rows
 * come from the preference "updateDistparamsReqBiologicals" if it is non-empty, otherwise from the
 * paramsReqBiologicals argument, which is read as a bare JSON array with a different brand key.
 * Going back saves the rows to that preference before popping. Going forward validates them, saves
 * them, and passes them with the other argument strings to
 * UpdateDistributorOnboardingFragmentFifth. The adapter field is replaced when data loads, so
 * every read of the rows goes through adapter.getDataList().
 */
package com.alnolix.connectplus.fragment.updatedistributorfragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearSmoothScroller;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolix.connectplus.R;
import com.alnolix.connectplus.activities.UpdateDistributorOnboardingMainActivity;
import com.alnolix.connectplus.adapter.UpdateDynamicDataTop5Adapter;
import com.alnolix.connectplus.listeners.PermissionResultCallback;
import com.alnolix.connectplus.model.Top5DataModel;
import com.alnolix.connectplus.model.Top5ViewModel;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.Permissions;
import com.alnolix.connectplus.utils.Preferences;

import java.util.ArrayList;
import java.util.List;

public class UpdateDistributorOnboardingFragmentFourth extends Fragment {


    private Context context;
    private RecyclerView recyclerView;
    private Top5ViewModel viewModel;
    private Button btnAddMore, btnremove;
    private UpdateDynamicDataTop5Adapter adapter;
    private Button btn_distributor_approval;
    RelativeLayout btn_back;
    /**
     * Request strings received from the previous step. All but paramsReqBiologicals are passed on
     * unchanged to the fifth step; paramsReqBiologicals is only a fallback source for the rows and
     * is replaced by freshly built JSON on forward navigation.
     */
    String paramsReq, distributorId, paramsReqProducts, jsonArrayDirect, paramsReqBiologicals;
    private ProgressDialog pDialog;
    int warehouse_id;
    /**
     * Employee code written as "addedby" on each serialized row; it stays empty until onCreateView
     * reads it from preferences.
     */
    private String userCode = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment; it supplies the list that the first adapter wraps in setAdapter
        // and receives the edited rows before validation or serialization.
        viewModel = new ViewModelProvider(this).get(Top5ViewModel.class);

        try {
            Bundle bundle = getArguments();
            // With no arguments, all five strings stay null; a null paramsReqBiologicals then
            // makes setDataFromAPI do nothing.
            if (bundle != null) {
                paramsReq = bundle.getString("paramsReq");
                distributorId = bundle.getString("distributorId");
                paramsReqProducts = bundle.getString("paramsReqProducts");
                jsonArrayDirect = bundle.getString("jsonArrayDirect");
                paramsReqBiologicals = bundle.getString("paramsReqBiologicals");
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_update_onboarding_fourth, container, false);
        context = getActivity();
        init(view);
        ((UpdateDistributorOnboardingMainActivity) getActivity()).setPermissionResult(permissionResultCallback);
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Please wait...");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setCancelable(true);
        userCode = Preferences.get(context, Constants.EMP_CODE);
        btn_distributor_approval = view.findViewById(R.id.btn_distributor_approval);
        btn_back = view.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
                // Saving before the pop means that when this fragment is next created, the
                // preference path restores the edited rows instead of reparsing the argument.
                if (fragmentManager.getBackStackEntryCount() > 0) {
                    JsonElement params = createAndUploadTop5Data();
                    Preferences.save(context, "updateDistparamsReqBiologicals", params.toString());
                    fragmentManager.popBackStack(); // Go back to the previous fragment
                } else {
                    // If no fragments in back stack, fall back to the activity's back handling
                    requireActivity().onBackPressed();
                }
            }
        });

        btn_distributor_approval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Nothing is saved or passed on when validation fails; validateTop5Data has
                // already shown a toast with the reason.
                if (validateTop5Data()) {
                    try {
                        Fragment nextFragment = new UpdateDistributorOnboardingFragmentFifth();
                        Bundle arguments = new Bundle();
                        arguments.putString("paramsReq", paramsReq);
                        arguments.putString("paramsReqProducts", paramsReqProducts);
                        arguments.putString("jsonArrayDirect", jsonArrayDirect);
                        arguments.putString("distributorId", distributorId);
                        // The same built object goes into both the next fragment's arguments and
                        // the preference, so the fifth step receives the rows in the
                        // "BiologicalsBrands" object form.
                        JsonElement params = createAndUploadTop5Data();
                        arguments.putString("paramsReqBiologicals", params.toString());
                        Preferences.save(context, "updateDistparamsReqBiologicals", params.toString());
                        nextFragment.setArguments(arguments);
                        FragmentManager fragmentManager = getFragmentManager();
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.setReorderingAllowed(true);
                        // Because of replace plus addToBackStack, popping back from the fifth step
                        // recreates this view, and the preference saved just above then rebuilds
                        // the rows.
                        transaction.replace(R.id.fragment_container_view, nextFragment);
                        transaction.addToBackStack(null);
                        transaction.commit();
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        });

        btnAddMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Caps the list at five rows, counting rows loaded from JSON as well, so a list
                // that loaded five rows cannot grow.
                if (adapter.getItemCount() < 5) {
                    int newPosition = adapter.getItemCount();
                    // The new row's serial is its one-based position: with three rows it is
                    // inserted at index 3 with serial "4". Id, company, brand and sales start
                    // empty.
                    adapter.getDataList().add(new Top5DataModel(String.valueOf(newPosition + 1), "", "", "", ""));
                    adapter.notifyItemInserted(newPosition);
                    if (adapter.getItemCount() > 0) {
                        // Create a Smooth Scroller
                        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                            @Override
                            public int getVerticalSnapPreference() {
                                // Snap the target to the start
                                return -1;
                            }

                            @Override
                            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                                // Milliseconds per pixel; at 480 dpi this is about 0.21 ms. That
                                // is four times slower than the library default of 25f /
                                // densityDpi.
                                float speed = 100f / displayMetrics.densityDpi;
                                return speed;
                            }
                        };

                        // Set the target position to the last position
                        smoothScroller.setTargetPosition(adapter.getItemCount() - 1);

                        // Scroll to the last position
                        recyclerView.getLayoutManager().startSmoothScroll(smoothScroller);
                    }
                } else {
                    Toast.makeText(context, "You can add up to 5 items", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnremove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // A non-empty saved preference takes priority over the argument, so rows saved earlier by
        // this step are restored even when new arguments arrive.
        if (!TextUtils.isEmpty(Preferences.get(context, "updateDistparamsReqBiologicals"))) {
            setDataIfAlreadyInPreferences();
        } else {
            setDataFromAPI(paramsReqBiologicals);
        }
        return view;

    }

    private void init(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        btnAddMore = view.findViewById(R.id.btnAddMore);
        btnremove = view.findViewById(R.id.btnremove);
        setAdapter(); // Set the adapter here
    }

    public void setAdapter() {
        try {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            // This first adapter wraps the view model's list. Either loader below replaces it,
            // after which edits live in the new adapter's list until validateTop5Data or
            // createAndUploadTop5Data copies them into the view model.
            adapter = new UpdateDynamicDataTop5Adapter(viewModel.getTop5Companies(), context, recyclerView);

            recyclerView.setAdapter(adapter);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    //adding for permission




    PermissionResultCallback permissionResultCallback = new PermissionResultCallback() {
        @Override
        public void onPermissionResult(boolean status) {
            if (!status) {
                // Only a denied result triggers a new camera and storage permission check; a
                // granted result does nothing here.
                Permissions.checkCameraStoragePermission(context);
            }
        }
    };

    /**
     * Expects a JSON array whose rows carry "CompanyName", "id", "BioBrand" and "SalesInLacs". An
     * empty or null string leaves the adapter from setAdapter in place. Only JsonSyntaxException is
     * caught here; any other parse failure propagates.
     */
    public void setDataFromAPI(String paramsReqProducts) {
        if (!TextUtils.isEmpty(paramsReqProducts)) {
            try {
                // Rows are numbered by array order, not by any value in the JSON; each entry's
                // "id" becomes the row's company id.
                JsonArray cultivationCropArray = JsonParser.parseString(paramsReqProducts).getAsJsonArray();
                ArrayList<Top5DataModel> dataList = new ArrayList<>();

                for (int i = 0; i < cultivationCropArray.size(); i++) {
                    JsonObject top5Object = cultivationCropArray.get(i).getAsJsonObject();

                    String companyName = top5Object.get("CompanyName").getAsString();
                    String companyId = top5Object.get("id").getAsString();
                    // This path reads the brand from "BioBrand", while the preference path reads
                    // "Brand", the key createAndUploadTop5Data writes.
                    String brand = top5Object.get("BioBrand").getAsString();
                    String sales = top5Object.get("SalesInLacs").getAsString();

                    dataList.add(new Top5DataModel(String.valueOf(i + 1), companyId, companyName, brand, sales));
                }
                // Initialize the adapter and set it to the RecyclerView
                adapter = new UpdateDynamicDataTop5Adapter(dataList, context, recyclerView);
                recyclerView.setAdapter(adapter);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }


    private boolean validateTop5Data() {
        try {
            // Validation runs on the adapter's current list, and that list is stored in the view
            // model even when the checks below fail.
            List<Top5DataModel> top5List = adapter.getDataList();

            // Save the updated list to view model
            viewModel.setTop5Companies(top5List);

            // Check if list is empty
            if (top5List.isEmpty()) {
                Toast.makeText(context, "Add at least one item", Toast.LENGTH_SHORT).show();
                return false;
            }

            // Validate each item
            for (int index = 0; index < top5List.size(); index++) {
                // The first row needs a company name, brand and sales that are each non-blank
                // after trimming; the id is never checked. A getter returning null would make trim
                // throw, and the catch below rethrows that as RuntimeException.
                Top5DataModel item = top5List.get(index);
                // Check if all fields are filled
                if (index == 0) {
                    // For the first item, all fields must be filled
                    if (TextUtils.isEmpty(item.getCompanyNameTop5().trim()) || TextUtils.isEmpty(item.getBrand().trim()) || TextUtils.isEmpty(String.valueOf(item.getSales().trim()))) {
                        Toast.makeText(context, "Fill in all fields for the first company", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                } else {
                    // For other items, either all fields must be filled or all fields must be empty
                    if (!TextUtils.isEmpty(item.getCompanyNameTop5().trim()) || !TextUtils.isEmpty(item.getBrand().trim()) || !TextUtils.isEmpty(String.valueOf(item.getSales().trim()))) {
                        // Reached only when at least one field is filled, and then any blank field
                        // fails. For example, row 2 with a company and sales but a blank brand
                        // shows "Fill in all fields for 2 company". Fully blank rows pass and are
                        // still serialized later.
                        if (TextUtils.isEmpty(item.getCompanyNameTop5().trim()) || TextUtils.isEmpty(item.getBrand().trim()) || TextUtils.isEmpty(String.valueOf(item.getSales().trim()))) {
                            Toast.makeText(context, "Fill in all fields for " + (index + 1) + " company", Toast.LENGTH_SHORT).show();
                            return false;
                        }
                    }
                }
            }

            return true;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void setDataIfAlreadyInPreferences() {
        // Reads the object form written by createAndUploadTop5Data, not the bare array that
        // setDataFromAPI accepts.
        String paramsReqBiologicals = Preferences.get(context, "updateDistparamsReqBiologicals");
        // Check if paramsReqBiologicals is not empty
        if (!TextUtils.isEmpty(paramsReqBiologicals)) {
            try {
                JsonObject boilogicalDataObj = JsonParser.parseString(paramsReqBiologicals).getAsJsonObject();

                // Use "BiologicalsBrands" key to get the array
                JsonArray biologicalsBrandsArray = boilogicalDataObj.getAsJsonArray("BiologicalsBrands");
                ArrayList<Top5DataModel> dataList = new ArrayList<>();
                for (int i = 0; i < biologicalsBrandsArray.size(); i++) {
                    JsonObject biologicalBrandObject = biologicalsBrandsArray.get(i).getAsJsonObject();

                    String companyName = biologicalBrandObject.get("CompanyName").getAsString();
                    String brand = biologicalBrandObject.get("Brand").getAsString();
                    String sales = biologicalBrandObject.get("SalesInLacs").getAsString();
                    String company_id = biologicalBrandObject.get("id").getAsString();
                    // Serials are renumbered from 1 by position, while stored ids come back as
                    // saved, including the empty ids of rows added with Add more.
                    dataList.add(new Top5DataModel(String.valueOf(i + 1), company_id, companyName, brand, sales));
                }

                // Initialize the adapter and set it to the RecyclerView
                adapter = new UpdateDynamicDataTop5Adapter(dataList, context, recyclerView);
                recyclerView.setAdapter(adapter);

            } catch (JsonSyntaxException e) {
                e.printStackTrace(); // Handle JSON parsing exception
            }
        }
    }

    /**
     * Builds the JSON object in memory only; no request is sent here. It copies the adapter's rows
     * into the view model, then emits one element per row, blank rows included, with company,
     * brand and sales trimmed and distributorId and userCode added; a null distributorId or id is
     * written as JSON null.
     */
    private JsonObject createAndUploadTop5Data() {
        try {
            // Get Top 5 data from adapter
            List<Top5DataModel> top5List = adapter.getDataList();
            viewModel.setTop5Companies(top5List);

            // Create JsonArray to hold Biological Brands
            JsonArray biologicalsBrandsArray = new JsonArray();

            // Iterate through Top5DataModel and build JsonObject for each brand
            for (Top5DataModel top5Data : top5List) {
                JsonObject brandObj = new JsonObject();
                brandObj.addProperty("CompanyName", top5Data.getCompanyNameTop5().trim());
                brandObj.addProperty("id", top5Data.getId());
                brandObj.addProperty("distributor_id", distributorId);
                brandObj.addProperty("Brand", top5Data.getBrand().trim());
                brandObj.addProperty("SalesInLacs", top5Data.getSales().trim());
                brandObj.addProperty("addedby", userCode);
                biologicalsBrandsArray.add(brandObj);
            }

            // Construct the final JSON object
            JsonObject paramsReqBiologicals = new JsonObject();
            // The array keeps the adapter's row order, which setDataIfAlreadyInPreferences relies
            // on when it renumbers the rows on restore.
            paramsReqBiologicals.add("BiologicalsBrands", biologicalsBrandsArray);
            return paramsReqBiologicals;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
