/*
 * Collects up to five rows of company name, brand and sales figures as one screen of a multi-step
 * distributor update flow, then hands them on with the data gathered by earlier screens. onCreate
 * copies the earlier screens' JSON strings and the distributor out of the arguments. onCreateView
 * builds the list and fills it from a draft saved in Preferences under
 * "updateprocessparamsReqBiologicals" if one exists, or else from the paramsReqBiologicals
 * argument. The approval button validates the rows, serializes them into a {"BiologicalsBrands":
 * [...]} object, saves that draft and opens UpdateProcessOnboardingFragmentFifth with every
 * argument passed on. The back button saves the same draft before popping the back stack, which is
 * how edits survive a return to this screen.
 */
package com.alnolix.connectplus.fragment.updateprocessflow;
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
import com.alnolix.connectplus.activities.UpdateProcessDistributorMainActivity;
import com.alnolix.connectplus.adapter.UpdateDynamicDataTop5Adapter;
import com.alnolix.connectplus.listeners.PermissionResultCallback;
import com.alnolix.connectplus.model.DistributorTableModel;
import com.alnolix.connectplus.model.Top5DataModel;
import com.alnolix.connectplus.model.Top5ViewModel;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.Permissions;
import com.alnolix.connectplus.utils.Preferences;

import java.util.ArrayList;
import java.util.List;

public class UpdateProcessOnboardingFragmentFourth extends Fragment {

    /**
     * All listeners read this field at click time, so they always act on the newest adapter,
     * including one swapped in by setDataFromAPI or setDataIfAlreadyInPreferences.
     */
    private UpdateDynamicDataTop5Adapter adapter;
    private RecyclerView recyclerView;
    private Button btnAddMore, btnremove,btn_distributor_approval;
    private Top5ViewModel viewModel;
    private ProgressDialog pDialog;
    private Context context;
    /**
     * JSON strings handed in by earlier screens and passed on unchanged, except
     * paramsReqBiologicals, which is replaced by this screen's own rows when moving forward.
     */
    String paramsReq, paramsReqProducts, jsonArrayDirect, paramsReqBiologicals,godownInfo,chequeData,checkListJson;
    int warehouse_id;
    DistributorTableModel distributor;
    private String userCode = "";
    RelativeLayout btn_back;
    /**
     * Registered with the host activity in onCreateView; when a permission is refused it calls
     * Permissions.checkCameraStoragePermission again with this fragment's context.
     */
    PermissionResultCallback permissionResultCallback = new PermissionResultCallback() {
        @Override
        public void onPermissionResult(boolean isPermissionGranted) {
            if (!isPermissionGranted) {
                Permissions.checkCameraStoragePermission(context);
            }

        }
    };

    /**
     * Builds the JSON payload only; nothing is sent from here. Each row's text is trimmed, and a
     * null field makes trim() throw, which is rethrown as RuntimeException. For example a row with
     * company " A ", brand "B " and sales "12" becomes
     * {"CompanyName":"A","id":…,"distributor_id":…,"Brand":"B","SalesInLacs":"12","addedby":userCode}.
     */
    private JsonObject createAndUploadTop5Data() {
        try {
            // Get the list of Top5DataModel objects directly from the adapter
            List<Top5DataModel> top5DataList = adapter.getDataList();
            // Keeps the view model holding the adapter's current list, so setAdapter hands the
            // same rows back when the view is rebuilt.
            viewModel.setTop5Companies(top5DataList);
            // Create a JSONArray to hold the data
            JsonArray top5DataArray = new JsonArray();

            // Loop through each Top5DataModel object and create a JSONObject
            for (Top5DataModel top5Data : top5DataList) {
                JsonObject top5DataObject = new JsonObject();
                top5DataObject.addProperty("CompanyName", top5Data.getCompanyNameTop5().trim());
                top5DataObject.addProperty("id", top5Data.getId());
                // Needs the "Distributor" argument read in onCreate; without it distributor is
                // null and this call throws.
                top5DataObject.addProperty("distributor_id", distributor.getDistributorId());
                top5DataObject.addProperty("Brand", top5Data.getBrand().trim());
                top5DataObject.addProperty("SalesInLacs", top5Data.getSales().trim());
                top5DataObject.addProperty("addedby", userCode);
                top5DataArray.add(top5DataObject); // Add the JSONObject to the array
            }
            // This wrapper key is the one setDataIfAlreadyInPreferences reads back from the saved
            // draft.
            JsonObject biologicalsJson = new JsonObject();
            biologicalsJson.add("BiologicalsBrands", top5DataArray);
            return biologicalsJson;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * Must run before any listener is attached, because those listeners and the data loaders all
     * use recyclerView and adapter.
     */
    private void init(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        btnAddMore = view.findViewById(R.id.btnAddMore);
        btnremove = view.findViewById(R.id.btnremove);
        setAdapter();

    }

    /**
     * Rules: the list must not be empty, the first row needs all three fields, and any later row
     * must be either fully blank or fully filled. Example with rows ("A","B","5"), ("","",""),
     * ("C","",""): row 2 passes as blank, row 3 fails and shows "Fill in all fields for 3
     * company". Blank rows that pass are still serialized later by createAndUploadTop5Data.
     */
    private boolean validateTop5Data() {
        try {
            // Retrieve the Top5DataModel list from the adapter
            List<Top5DataModel> top5DataList = adapter.getDataList();
            viewModel.setTop5Companies(top5DataList);
            // Check if the adapter has at least one item
            if (top5DataList.isEmpty()) {
                Toast.makeText(context, "Add at least one item", Toast.LENGTH_SHORT).show();
                return false; // Data is not valid
            }

            // Validate each item in the list
            for (int i = 0; i < top5DataList.size(); i++) {
                Top5DataModel data = top5DataList.get(i);

                // Only index 0 is mandatory; every other row goes through the all-or-nothing check
                // below.
                if (i == 0) {
                    // For the first item, all fields are mandatory
                    if (TextUtils.isEmpty(data.getCompanyNameTop5().trim()) ||
                            TextUtils.isEmpty(data.getBrand().trim()) ||
                            TextUtils.isEmpty(String.valueOf(data.getSales().trim()))) {
                        Toast.makeText(context, "Fill in all fields for the first company", Toast.LENGTH_SHORT).show();
                        return false; // Data is not valid
                    }
                } else {
                    // All three blank means the row is skipped on purpose, hence the empty branch.
                    if (TextUtils.isEmpty(data.getCompanyNameTop5().trim()) &&
                            TextUtils.isEmpty(data.getBrand().trim()) &&
                            TextUtils.isEmpty(String.valueOf(data.getSales().trim()))) {
                        // All fields for this item are empty, it's optional
                    } else {
                        // Some fields for this item are filled, so all of them are required
                        if (TextUtils.isEmpty(data.getCompanyNameTop5().trim()) ||
                                TextUtils.isEmpty(data.getBrand().trim()) ||
                                TextUtils.isEmpty(String.valueOf(data.getSales().trim()))) {
                            Toast.makeText(context, "Fill in all fields for " + (i + 1) + " company", Toast.LENGTH_SHORT).show();
                            return false; // Data is not valid
                        }
                    }
                }
            }

            return true; // Data is valid
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Scoped to this fragment, so the list it holds outlives a rebuild of the view and is what
        // setAdapter starts from.
        viewModel = new ViewModelProvider(this).get(Top5ViewModel.class);
        try {
            Bundle bundle = getArguments();
            // With no arguments every string and the distributor stay null, and they are passed on
            // as null to the next screen.
            if (bundle != null) {
                paramsReq = bundle.getString("paramsReq");
                paramsReqProducts = bundle.getString("paramsReqProducts");
                jsonArrayDirect = bundle.getString("jsonArrayDirect");
                paramsReqBiologicals = bundle.getString("paramsReqBiologicals");
                godownInfo = bundle.getString("godownInfo");
                chequeData = bundle.getString("chequeData");
                checkListJson = bundle.getString("checkListJson");
                distributor = (DistributorTableModel) bundle.getSerializable("Distributor");
            }
        } catch (Exception e) {

            throw new RuntimeException(e);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View rootView = inflater.inflate(R.layout.fragment_update_process_fourth, container, false);
        // Set here rather than in onCreate; toasts, preferences and every adapter use it. The host
        // must be UpdateProcessDistributorMainActivity, because the statement after init casts to
        // it to register the permission callback.
        context = getActivity();
        init(rootView);

        ((UpdateProcessDistributorMainActivity) getActivity()).setPermissionResult(permissionResultCallback);

        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Please wait...");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setCancelable(true);


        // Written into each serialized row as "addedby".
        userCode = Preferences.get(context, Constants.EMP_CODE);

        btn_distributor_approval = rootView.findViewById(R.id.btn_distributor_approval);
        btn_back = rootView.findViewById(R.id.btn_back);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager supportFragmentManager = requireActivity().getSupportFragmentManager();

                // The draft is saved only when there is a back stack entry to pop; otherwise the
                // activity handles back and nothing is saved.
                if (supportFragmentManager.getBackStackEntryCount() > 0) {
                    JsonElement biologicalsJson = createAndUploadTop5Data();
                    Preferences.save(context, "updateprocessparamsReqBiologicals", biologicalsJson.toString());
                    supportFragmentManager.popBackStack();

                } else {
                    requireActivity().onBackPressed();

                }
            }
        });

        btn_distributor_approval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nothing is saved or navigated unless validation passes; a failed check has
                // already shown its own toast.
                if (validateTop5Data()) {
                    try {
                        Fragment fragment = new UpdateProcessOnboardingFragmentFifth();
                        Bundle bundle = new Bundle();

                        bundle.putString("paramsReq", paramsReq);
                        bundle.putString("paramsReqProducts", paramsReqProducts);
                        bundle.putString("jsonArrayDirect", jsonArrayDirect);
                        bundle.putString("godownInfo", godownInfo);
                        bundle.putString("chequeData", chequeData);
                        bundle.putString("checkListJson", checkListJson);
                        bundle.putSerializable("Distributor", distributor);

                        // Serialized after validation so the bundle and the saved draft both match
                        // the rows as they stand at this moment.
                        JsonElement biologicalsJson = createAndUploadTop5Data();
                        bundle.putString("paramsReqBiologicals", biologicalsJson.toString());
                        Preferences.save(context, "updateprocessparamsReqBiologicals", biologicalsJson.toString());

                        fragment.setArguments(bundle);
                        FragmentManager manager = getFragmentManager();
                        FragmentTransaction transaction = manager.beginTransaction();
                        transaction.setReorderingAllowed(true);
                        transaction.replace(R.id.fragment_container_view, fragment);
                        // Keeping this screen on the back stack lets the back button on the next
                        // screen return here, where the saved draft is reloaded.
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
            public void onClick(View v) {
                // Count is the current row total and becomes the next position label; with 3 rows
                // the new row is labelled "4", has an empty id and empty fields, and is inserted
                // at index 3. Once 5 rows exist the limit toast is shown instead.
                int count = adapter.getItemCount();
                if (count < 5) {
                    adapter.getDataList().add(new Top5DataModel(String.valueOf(count + 1), "", "", "", ""));
                    adapter.notifyItemInserted(count);
                    // Scroll to the last item
                    if (adapter.getItemCount() > 0) {
                        // Scrolls to the row just added, so a new row below the visible area is
                        // brought into view.
                        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {

                            @Override
                            public int getVerticalSnapPreference() {
                                // -1 is LinearSmoothScroller.SNAP_TO_START, which aligns the
                                // target row's top with the list's top.
                                return -1;
                            }

                            @Override
                            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                                // Adjust the scrolling speed
                                float milliSecondsPerInch = 100f;
                                // Gives the time per pixel: 100 ms per inch divided by the
                                // density, so at 400 dpi each pixel takes 0.25 ms.
                                return milliSecondsPerInch / displayMetrics.densityDpi;
                            }
                        };
                        smoothScroller.setTargetPosition(adapter.getItemCount() - 1);

                        // Get the layout manager of the RecyclerView
                        RecyclerView.LayoutManager recyclerViewLayoutManager = recyclerView.getLayoutManager();

                        // The layout manager is the LinearLayoutManager installed in setAdapter.
                        recyclerViewLayoutManager.startSmoothScroll(smoothScroller);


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


        // A saved draft takes priority over the argument, so edits made before going back or
        // forward are restored instead of the original values.
        if (!TextUtils.isEmpty(Preferences.get(context, "updateprocessparamsReqBiologicals"))) {
            //data already filled
            setDataIfAlreadyInPreferences();

        } else {
            //new data
            setDataFromAPI(paramsReqBiologicals);
        }


        return rootView;
    }

    /**
     * The first adapter wraps the view model's list, which is empty on first entry and holds the
     * earlier rows after a view rebuild; a later loader may replace it.
     */
    public void setAdapter() {
        try {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // Set up the adapter
            adapter = new UpdateDynamicDataTop5Adapter(viewModel.getTop5Companies(), context, recyclerView);
            recyclerView.setAdapter(adapter);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Expects a bare JSON array whose objects carry CompanyName, id, BioBrand and SalesInLacs;
     * note the brand key differs from the "Brand" key used in the saved draft. Rows are relabelled
     * 1 to n in array order. Only syntax errors are caught; a missing key makes get() return null
     * and getAsString() throw.
     */
    public void setDataFromAPI(String responseString) {
        if (!TextUtils.isEmpty(responseString)) {
            try {
                JsonArray jsonArray = JsonParser.parseString(responseString).getAsJsonArray();
                List<Top5DataModel> topCropsList = new ArrayList<>();
                for (int i = 0; i < jsonArray.size(); i++) {
                    JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
                    String CompanyName = jsonObject.get("CompanyName").getAsString();
                    String id = jsonObject.get("id").getAsString();
                    String Brand = jsonObject.get("BioBrand").getAsString();
                    String SalesInLacs = jsonObject.get("SalesInLacs").getAsString();

                    topCropsList.add(new Top5DataModel(String.valueOf(i + 1), id, CompanyName, Brand, SalesInLacs));
                }
                // The new list is not copied into the view model here; it reaches it on the next
                // validate or serialize call.
                adapter = new UpdateDynamicDataTop5Adapter(topCropsList, context, recyclerView);
                recyclerView.setAdapter(adapter);

            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the draft written by createAndUploadTop5Data, so it expects an object with a
     * "BiologicalsBrands" array using the "Brand" key.
     */
    public void setDataIfAlreadyInPreferences() {
        String params = Preferences.get(context, "updateprocessparamsReqBiologicals");
        if (!TextUtils.isEmpty(params)) {
            try {
                JsonArray jsonArray = JsonParser.parseString(params).getAsJsonObject().getAsJsonArray("BiologicalsBrands");
                List<Top5DataModel> topCropsList = new ArrayList<>();
                for (int i = 0; i < jsonArray.size(); i++) {
                    JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
                    String CompanyName = jsonObject.get("CompanyName").getAsString();
                    String Brand = jsonObject.get("Brand").getAsString();
                    String SalesInLacs = jsonObject.get("SalesInLacs").getAsString();
                    String id = jsonObject.get("id").getAsString();

                    // Position labels are rebuilt from array order, so a restored draft always
                    // numbers its rows 1 to n.
                    topCropsList.add(new Top5DataModel(String.valueOf(i + 1), id, CompanyName, Brand, SalesInLacs));
                }
                adapter = new UpdateDynamicDataTop5Adapter(topCropsList, context, recyclerView);
                recyclerView.setAdapter(adapter);

            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }
}
