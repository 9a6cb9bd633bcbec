/*
 * Handles the fourth onboarding step: the user enters up to five rows of company, brand and sales
 * in a list backed by DynamicDataTop5Adapter and Top5ViewModel. Request strings from earlier steps
 * arrive as arguments and are passed on unchanged. createAndUploadTop5Data turns the rows into
 * {"BiologicalsBrands":[...]}, which is saved under "paramsReqBiologicals" on back, pause, stop
 * and continue. setDataIfAlreadyInPreferences reloads that JSON when the view is created. onCreate
 * must set up the view model before onCreateView, because the first adapter is built from its
 * list. Continue runs validateTop5Data and only then opens the fifth step with all four strings.
 */
package com.alnolix.connectplus.fragment.distonboardingfragments;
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
import com.alnolix.connectplus.activities.DistributorOnboardingMainActivity;
import com.alnolix.connectplus.adapter.DynamicDataTop5Adapter;
import com.alnolix.connectplus.listeners.PermissionResultCallback;
import com.alnolix.connectplus.model.Top5DataModel;
import com.alnolix.connectplus.model.Top5ViewModel;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.Permissions;
import com.alnolix.connectplus.utils.Preferences;

import java.util.ArrayList;
import java.util.List;

public class DistributorOnboardingFragmentFourth extends Fragment {
    /**
     * These three strings from earlier steps are kept only to be put into the next fragment's
     * arguments.
     */
    String paramsReq  ;
    String jsonArrayDirect;
    String paramsReqProducts;

    int warehouse_id;

    private RecyclerView recyclerView;
    private Button btnAddMore;
    private Button btn_distributor_approval;
    RelativeLayout btn_back;
    private Context context;
    private Button btnremove;
    private ProgressDialog pDialog;
    private DynamicDataTop5Adapter adapter;
    private Top5ViewModel viewModel;
    /**
     * Filled from Constants.EMP_CODE in onCreateView and written as "addedby" on every serialized
     * row.
     */
    private String userCode= "";

    /**
     * Registered with the host activity in onCreateView. When permission is denied, it calls
     * checkCameraStoragePermission again.
     */
    PermissionResultCallback permissionResultCallback = new PermissionResultCallback() {
        @Override
        public void onPermissionResult(boolean isGranted) {
            if (!isGranted) {
                Permissions.checkCameraStoragePermission(context);
            }
        }
    };


    /**
     * Also stores the adapter's current rows in the view model, so the setAdapter path can rebuild
     * from them later. Each field is trimmed. For example, row ("A ", " B", "12") becomes
     * {"CompanyName":"A","Brand":"B","SalesInLacs":"12","addedby":userCode}. A null getter throws,
     * and the exception is rethrown as an unchecked RuntimeException.
     */
    private JsonObject createAndUploadTop5Data() {
        try {
            List<Top5DataModel> dataList = adapter.getDataList();
            viewModel.setTop5Companies(dataList);

            JsonArray biologicalsBrandsArray = new JsonArray();

            for (Top5DataModel top5Model : dataList) {
                JsonObject tableRowDataObject = new JsonObject();
                tableRowDataObject.addProperty("CompanyName", top5Model.getCompanyNameTop5().trim());
                tableRowDataObject.addProperty("Brand", top5Model.getBrand().trim());
                tableRowDataObject.addProperty("SalesInLacs", top5Model.getSales().trim());
                tableRowDataObject.addProperty("addedby", userCode);

                biologicalsBrandsArray.add(tableRowDataObject);
            }

            JsonObject jsonObject = new JsonObject();
            jsonObject.add("BiologicalsBrands", biologicalsBrandsArray);

            return jsonObject;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Must run after onCreate, because setAdapter reads viewModel.
     */
    private void init(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        btnAddMore = view.findViewById(R.id.btnAddMore);
        btnremove = view.findViewById(R.id.btnremove);

        setAdapter();
    }


    /**
     * Rules: the list must not be empty, and the first row needs all three fields non-blank after
     * trimming. Each later row must be either fully blank, in which case it is skipped, or fully
     * filled. For example, a third row with only a company name fails with "Fill in all fields for
     * 3 company". The first failure shows a Toast and returns false.
     */
    private boolean validateTop5Data() {
        try {
            List<Top5DataModel> dataList = adapter.getDataList();
            viewModel.setTop5Companies(dataList);

            if (dataList.isEmpty()) {
                Toast.makeText(context, "Add at least one item", Toast.LENGTH_SHORT).show();
                return false;
            }

            for (int i = 0; i < dataList.size(); i++) {
                Top5DataModel top5Model = dataList.get(i);

                if (i == 0) {
                    if (TextUtils.isEmpty(top5Model.getCompanyNameTop5().trim())
                            || TextUtils.isEmpty(top5Model.getBrand().trim())
                            || TextUtils.isEmpty(String.valueOf(top5Model.getSales().trim()))) {
                        Toast.makeText(context, "Fill in all fields for the first company", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                } else {
                    // Any filled field marks the row as in use, and then all three fields are
                    // required.
                    if (!TextUtils.isEmpty(top5Model.getCompanyNameTop5().trim())
                            || !TextUtils.isEmpty(top5Model.getBrand().trim())
                            || !TextUtils.isEmpty(String.valueOf(top5Model.getSales().trim()))) {
                        if (TextUtils.isEmpty(top5Model.getCompanyNameTop5().trim())
                                || TextUtils.isEmpty(top5Model.getBrand().trim())
                                || TextUtils.isEmpty(String.valueOf(top5Model.getSales().trim()))) {
                            Toast.makeText(context, "Fill in all fields for " + (i + 1) + " company", Toast.LENGTH_SHORT).show();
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






    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment, so the rows kept there outlive a configuration change but not
        // removal of the fragment.
        viewModel = new ViewModelProvider(this).get(Top5ViewModel.class);

        try {
            Bundle bundle = getArguments();

            // Without arguments, the three strings stay null and are forwarded as null.
            if (bundle != null) {
                paramsReq = bundle.getString("paramsReq");
                paramsReqProducts = bundle.getString("paramsReqProducts");
                jsonArrayDirect = bundle.getString("jsonArrayDirect");
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_distributor_onboarding_fourth, container, false);
        // The activity is used as the context for Toasts, the dialog, Preferences and the adapter.
        context = getActivity();

        init(view);

        //Permissions
        DistributorOnboardingMainActivity activity = (DistributorOnboardingMainActivity) this.getActivity();
        // The cast requires the host to be DistributorOnboardingMainActivity; any other host
        // throws ClassCastException here.
        activity.setPermissionResult(permissionResultCallback);

        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Please wait...");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setCancelable(true);

        userCode    = Preferences.get(context, Constants.EMP_CODE);

        btn_distributor_approval = view.findViewById(R.id.btn_distributor_approval);
        btn_back = view.findViewById(R.id.btn_back);

        // If back, pop
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = requireActivity().getSupportFragmentManager();
                // When there is a back stack, the rows are saved before popping. Otherwise the
                // activity handles back, and onPause and onStop still save the rows.
                if (fm.getBackStackEntryCount() > 0) {
                    try {
                        JsonElement model = createAndUploadTop5Data();
                        Preferences.save(context, "paramsReqBiologicals", model.toString());
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                    fm.popBackStack();
                } else {
                    requireActivity().onBackPressed();
                }
            }
        });


        btn_distributor_approval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validate data before proceeding
                if (validateTop5Data()) {
                    try {
                        // Prepare data for the next fragment

                        Fragment fragment = new DistributorOnboardingFragmentFifth();
                        Bundle bundle = new Bundle();
                        bundle.putString("paramsReq", paramsReq);
                        bundle.putString("paramsReqProducts", paramsReqProducts);
                        bundle.putString("jsonArrayDirect", jsonArrayDirect);

                        // Built only after validation passes. It is put into the arguments and
                        // saved to Preferences, so returning to this step restores the same rows.
                        JsonElement jsonData = createAndUploadTop5Data();

                        bundle.putString("paramsReqBiologicals", jsonData.toString());
                        Preferences.save(context, "paramsReqBiologicals", jsonData.toString());

                        // Set arguments for the next fragment
                        fragment.setArguments(bundle);

                        // Use FragmentManager to navigate to the next fragment
                        FragmentManager fm = getFragmentManager();
                        // replace plus addToBackStack lets back return here. This fragment's view
                        // is then recreated, and setDataIfAlreadyInPreferences reloads the saved
                        // rows.
                        FragmentTransaction ft = fm.beginTransaction();
                        ft.setReorderingAllowed(true);
                        ft.replace(R.id.fragment_container_view, fragment);
                        ft.addToBackStack(null).commit();
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        });

        btnAddMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Caps the list at five rows. For example, at four rows a fifth is added and
                // scrolled to index 4. At five rows only the Toast is shown.
                if (adapter.getItemCount() < 5) {
                    adapter.addItem();

                    if (adapter.getItemCount() > 0) {
                        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                            @Override
                            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                                // The value is milliseconds per pixel. At 480 dpi that is about
                                // 0.21 ms, so scrolling 1000 px takes about 208 ms.
                                return 100f / displayMetrics.densityDpi;
                            }

                            @Override
                            public int getVerticalSnapPreference() {
                                // -1 is LinearSmoothScroller.SNAP_TO_START, which lines the new
                                // row's top up with the top of the list.
                                return -1;
                            }
                        };

                        // Targets the row just added, the last index.
                        smoothScroller.setTargetPosition(adapter.getItemCount() - 1);
                        recyclerView.getLayoutManager().startSmoothScroll(smoothScroller);
                    }                } else {
                    Toast.makeText(context, "You can add up to 5 items", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnremove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.removeItem();
            }
        });

        // Runs after init, so when saved JSON exists it replaces the adapter built from the view
        // model, and saved rows take priority.
        setDataIfAlreadyInPreferences();

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The same JSON is written again in onStop, so the latest rows are stored at both stages
        // of leaving the screen.
        try {
            JsonElement model = createAndUploadTop5Data();
            Preferences.save(context, "paramsReqBiologicals", model.toString());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            JsonElement model = createAndUploadTop5Data();
            Preferences.save(context, "paramsReqBiologicals", model.toString());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void setAdapter() {
        try {
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // The adapter works on the view model's list, which createAndUploadTop5Data and
            // validateTop5Data replace with the adapter's rows.
            adapter = new DynamicDataTop5Adapter(viewModel.getTop5Companies() , context, recyclerView);
            recyclerView.setAdapter(adapter);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Rebuilds the rows from the saved JSON and swaps in a new adapter. The first constructor
     * argument is the 1-based position as text, and addedby is not read back. Only
     * JsonSyntaxException is caught, so other parse errors propagate.
     */
    public void setDataIfAlreadyInPreferences() {
        String paramsReqBiologicals = Preferences.get(context, "paramsReqBiologicals");

        // Empty or missing JSON leaves the adapter from setAdapter in place.
        if (!TextUtils.isEmpty(paramsReqBiologicals)) {
            try {
                JsonObject jsonObject = JsonParser.parseString(paramsReqBiologicals).getAsJsonObject();
                JsonArray biologicalsBrandsArray = jsonObject.getAsJsonArray("BiologicalsBrands");

                ArrayList<Top5DataModel> dataList = new ArrayList<>();

                for (int position = 0; position < biologicalsBrandsArray.size(); position++) {
                    JsonObject biologicalsObject = biologicalsBrandsArray.get(position).getAsJsonObject();

                    String companyName = biologicalsObject.get("CompanyName").getAsString();
                    String brandName = biologicalsObject.get("Brand").getAsString();
                    String salesInLacs = biologicalsObject.get("SalesInLacs").getAsString();

                    Top5DataModel top5Model = new Top5DataModel(String.valueOf(position + 1), "", companyName, brandName, salesInLacs);
                    dataList.add(top5Model);
                }

                // The new adapter gets a fresh list, not the view model's. The view model is only
                // updated on the next serialize or validate call.
                adapter = new DynamicDataTop5Adapter(dataList, context, recyclerView);
                recyclerView.setAdapter(adapter);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }



}
