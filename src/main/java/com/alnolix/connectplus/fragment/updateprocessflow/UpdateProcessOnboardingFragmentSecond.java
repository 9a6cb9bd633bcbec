/*
 * Shows an editable list of company rows in a RecyclerView through UpdateDynamicDataAdapter and
 * hands the edited list to the next step of the flow. The starting rows come from a draft JSON
 * string kept in Preferences under "updateprocessjsonArrayDirect" when one exists, otherwise from
 * the "jsonArrayDirect" argument. Both the back button and the proceed button turn the adapter's
 * current rows into a {"DirectDealingCompanies": [...]} object and save it as that draft, so
 * reopening the screen restores the edits. Proceeding first validates every row, then replaces
 * this fragment with UpdateProcessOnboardingFragmentThird on the back stack and passes every other
 * argument through unchanged.
 */
package com.alnolix.connectplus.fragment.updateprocessflow;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearSmoothScroller;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolix.connectplus.R;
import com.alnolix.connectplus.activities.UpdateProcessDistributorMainActivity;
import com.alnolix.connectplus.adapter.UpdateDynamicDataAdapter;
import com.alnolix.connectplus.listeners.PermissionResultCallback;
import com.alnolix.connectplus.model.DirectDealingCompanyModel;
import com.alnolix.connectplus.model.DirectDealingViewModel;
import com.alnolix.connectplus.model.DistributorTableModel;
import com.alnolix.connectplus.model.SalesTurnover;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.Permissions;
import com.alnolix.connectplus.utils.Preferences;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class UpdateProcessOnboardingFragmentSecond extends Fragment {

    private Context context;
    private RecyclerView recyclerView;
    private Button btnAddMore;

    private Button btnremove;



    /**
     * Argument strings that this screen never reads or changes; they are only copied into the next
     * fragment's arguments.
     */
    String paramsReq;
    String jsonArrayDirect;

    private DirectDealingViewModel viewModel;
    private UpdateDynamicDataAdapter adapter;

    /**
     * Filled from Preferences in onCreateView and written as "addedby" on every serialized row; it
     * stays "" until then.
     */
    private String userCode = "";
    String paramsReqProducts;
    String paramsReqBiologicals;
    String godownInfo;
    String chequeData;
    String checkListJson;
    /**
     * Serializable from the arguments, forwarded unchanged to the next fragment; it is null if the
     * key was absent.
     */
    DistributorTableModel distributor;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Scoped to this fragment; it must exist before onCreateView, because setAdapter seeds the
        // first adapter from viewModel.getDirectDealingCompanies().
        viewModel = new ViewModelProvider(this).get(DirectDealingViewModel.class);


        // Any exception while reading the arguments is rethrown unchecked, so it ends fragment
        // creation instead of leaving partial state.
        try {
            Bundle b = getArguments();
            if (b != null) {
                paramsReq = b.getString("paramsReq");
                jsonArrayDirect = b.getString("jsonArrayDirect");
                paramsReqProducts = b.getString("paramsReqProducts");
                paramsReqBiologicals = b.getString("paramsReqBiologicals");
                godownInfo = b.getString("godownInfo");
                chequeData = b.getString("chequeData");
                checkListJson = b.getString("checkListJson");
                distributor = (DistributorTableModel) b.getSerializable("Distributor");
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_update_process_second, container, false);
        // Assigned before init because setAdapter passes context into the adapter; moving this
        // after init would hand the adapter a null context.
        context = getActivity();
        init(view);

        // Read after init; the value is only used later, when rows are serialized, so the order
        // here does not affect the adapter.
        userCode = Preferences.get(context, Constants.EMP_CODE);


        ((UpdateProcessDistributorMainActivity) getActivity()).setPermissionResult(permissionResultCallback);
        // The dialog can be dismissed with the back key but not by touching outside it.
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Please wait...");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setCancelable(true);
        btn_distributor_approval = view.findViewById(R.id.btn_distributor_approval);
        btn_back = view.findViewById(R.id.btn_back);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
                // With entries on the back stack, the rows are saved as the draft and the stack is
                // popped; with none, the activity's own back handling runs and no draft is
                // written.
                if (fragmentManager.getBackStackEntryCount() > 0) {


                    try {
                        // Same serialization as in saveDataAndProceed; the keys "Product" and
                        // "Year1Label".."Year3Label" must stay in step with what
                        // setDataIfAlreadyInPreferences reads back.
                        List<DirectDealingCompanyModel> directDealingCompanies = adapter.getDataList();
                        viewModel.setDirectDealingCompanies(directDealingCompanies);
                        JsonObject params = new JsonObject();
                        JsonArray paramsArray = new JsonArray();
                        for (DirectDealingCompanyModel company : directDealingCompanies) {
                            JsonObject companyparams = new JsonObject();
                            companyparams.addProperty("CompanyName", company.getCompanyName());
                            companyparams.addProperty("Product", company.getCategory());
                            companyparams.addProperty("dealing_since", company.getSince());
                            companyparams.addProperty("id", company.getId());
                            companyparams.addProperty("NatureOfBusiness", company.getNatureOfBusiness());
                            companyparams.addProperty("Year1", company.getSalesTurnover().getYear1());
                            companyparams.addProperty("Year2", company.getSalesTurnover().getYear2());
                            companyparams.addProperty("Year3", company.getSalesTurnover().getYear3());

                            companyparams.addProperty("Year1Label", company.getSalesTurnover().getYear1label());
                            companyparams.addProperty("Year2Label", company.getSalesTurnover().getYear2label());
                            companyparams.addProperty("Year3Label", company.getSalesTurnover().getYear3label());
                            companyparams.addProperty("addedby", userCode);
                            paramsArray.add(companyparams);
                        }
                        params.add("DirectDealingCompanies", paramsArray);
                        // Saved before popping, so when this fragment is shown again the draft
                        // branch below rebuilds the list from these rows.
                        Preferences.save(context, "updateprocessjsonArrayDirect", params.toString());
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }


                    fragmentManager.popBackStack();
                } else {
                    // Nothing left on the back stack
                    requireActivity().onBackPressed();
                }
            }
        });


        btn_distributor_approval.setOnClickListener((v) -> {
            saveDataAndProceed();
        });

        btnAddMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Scrolls smoothly to the last row; with an empty adapter there is no target
                // position, so nothing happens.
                if (adapter.getItemCount() > 0) {

                    RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                        @Override
                        public int getVerticalSnapPreference() {
                            // -1 is LinearSmoothScroller.SNAP_TO_START, so the target row ends up
                            // aligned with the top of the list.
                            return -1;
                        }

                        @Override
                        public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {

                            // densityDpi is pixels per inch, so 100 / densityDpi milliseconds per
                            // pixel means 100 ms per inch of travel; at 400 dpi that is 0.25 ms
                            // per pixel.
                            return 100f / displayMetrics.densityDpi; // Adjust speed
                        }
                    };
                    smoothScroller.setTargetPosition(adapter.getItemCount() - 1);
                    // The layout manager is set in setAdapter, which init runs earlier in
                    // onCreateView, so it is not null here.
                    recyclerView.getLayoutManager().startSmoothScroll(smoothScroller);

                }
            }
        });

        btnremove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        // The draft takes priority over the argument. On a first visit with no draft the argument
        // is parsed; after a back press or a proceed has saved a draft, the draft is used. If
        // neither is present, the adapter built in setAdapter from the view model stays in place.
        if (!TextUtils.isEmpty(Preferences.get(context, "updateprocessjsonArrayDirect"))) {
            setDataIfAlreadyInPreferences();
        } else {
            setDataFromAPI(jsonArrayDirect);
        }


        return view;
    }

    private Button btn_distributor_approval;
    RelativeLayout btn_back;

    private ProgressDialog pDialog;


    /**
     * Registered with the host activity in onCreateView; on a denied result it calls
     * Permissions.checkCameraStoragePermission with this fragment's context again.
     */
    PermissionResultCallback permissionResultCallback = new PermissionResultCallback() {
        @Override
        public void onPermissionResult(boolean granted) {
            if (!granted) {
                Permissions.checkCameraStoragePermission(context);
            }
        }
    };


    @Override
    public void onResume() {
        super.onResume();

        // The container is made focusable and given focus so that its key listener receives the
        // hardware BACK key; the listener is installed again on every resume.
        requireActivity().findViewById(R.id.fragment_container_view).setFocusableInTouchMode(true);
        requireActivity().findViewById(R.id.fragment_container_view).requestFocus();
        requireActivity().findViewById(R.id.fragment_container_view).setOnKeyListener(
                (v, keyCode, event) -> handleKeyEvent(this, v, keyCode, event));




    }

    /**
     * Static bridge used by the key listener lambda; it only forwards to the instance's
     * handleBackKey.
     */
    public static boolean handleKeyEvent(UpdateProcessOnboardingFragmentSecond activity, View view, int keyCode, KeyEvent event) {
        return activity.handleBackKey(view, keyCode, event);
    }

    private boolean handleBackKey(View v, int keyCode, KeyEvent event) {
        // BACK delivers both a DOWN and an UP event; acting only on UP runs onBackPressed once per
        // press. Returning false for every other event, including the BACK DOWN, leaves it to
        // normal handling.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }

        return false;
    }

    private void init(View view) {

        recyclerView = view.findViewById(R.id.recyclerView);
        btnAddMore = view.findViewById(R.id.btnAddMore);
        btnremove = view.findViewById(R.id.btnremove);

        setAdapter();

    }

    /**
     * A first BACK while an editor holds the soft keyboard only hides it; a later one goes to the
     * activity's back handling. This path writes no draft, unlike btn_back.
     */
    private void onBackPressed() {
        if (isKeyboardOpen()) {

            hideKeyboard();
        } else {

            if (isAdded()) {
                requireActivity().onBackPressed();
            }
        }
    }

    private boolean isKeyboardOpen() {
        if (isAdded()) {
            InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // isAcceptingText reports whether an editor is connected to the input method, which
            // this code treats as the keyboard being open.
            return imm.isAcceptingText();
        } else {
            return false;
        }
    }


    private void hideKeyboard() {
        if (isAdded()) {
            // With no focused view there is no window token to pass, so the keyboard is left as it
            // is.
            View view = requireActivity().getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }


    /**
     * Checks run row by row and stop at the first failure, showing a toast with the 1-based row
     * number. Only a fully valid list is serialized, saved as the draft and sent on to the next
     * fragment.
     */
    private void saveDataAndProceed() {
        List<DirectDealingCompanyModel> directDealingCompanies;

        try {
            directDealingCompanies = adapter.getDataList();
            // The view model receives the adapter's list even when validation later fails and
            // returns early.
            viewModel.setDirectDealingCompanies(directDealingCompanies);


            if (directDealingCompanies.isEmpty()) {
                Toast.makeText(context, "Add at least one item", Toast.LENGTH_SHORT).show();
                return;
            }
            // Validation check for each DirectDealingCompanyModel
            for (int i = 0; i < directDealingCompanies.size(); i++) {
                DirectDealingCompanyModel company = directDealingCompanies.get(i);

                // Validate if required fields are filled for each item
                if (TextUtils.isEmpty(company.getCompanyName())) {
                    Toast.makeText(context, "Company Name cannot be empty for item " + (i + 1), Toast.LENGTH_SHORT).show();
                    return;
                }
                // "Dealing Since" is the placeholder at index 0 of generateYearsList, so a row
                // still showing it counts as having no year chosen.
                if (TextUtils.isEmpty(company.getSince()) || company.getSince().equals("Dealing Since")) {
                    Toast.makeText(context, "Dealing Since for item " + (i + 1), Toast.LENGTH_SHORT).show();
                    return;
                }

                // Only the exact placeholder text is rejected here; isDuplicate compares
                // categories ignoring case and surrounding spaces.
                if ("Select Category".equals(company.getCategory())) {
                    Toast.makeText(context, "Select a valid category for item " + (i + 1), Toast.LENGTH_SHORT).show();
                    return;
                }

                // Check if there is another model with the same company and category
                if (isDuplicate(company)) {
                    Toast.makeText(context, "Company with the same category already exists for item " + (i + 1), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The first row must have a non-blank name and nature of business and all three
                // turnover years filled.
                if (i == 0) {
                    // Validation for the first item
                    if (TextUtils.isEmpty(company.getCompanyName().trim())
                            || TextUtils.isEmpty(company.getNatureOfBusiness().trim())
                            || TextUtils.isEmpty(company.getSalesTurnover().getYear1())
                            || TextUtils.isEmpty(company.getSalesTurnover().getYear2())
                            || TextUtils.isEmpty(company.getSalesTurnover().getYear3())) {

                        Toast.makeText(context, "Fill in all fields for the first company", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    // Flexible validation for other items


                    if (!TextUtils.isEmpty(company.getCompanyName().trim())
                            || !TextUtils.isEmpty( company.getNatureOfBusiness().trim())
                            || !TextUtils.isEmpty(company.getSalesTurnover().getYear1())
                            || !TextUtils.isEmpty(company.getSalesTurnover().getYear2())
                            || !TextUtils.isEmpty(company.getSalesTurnover().getYear3())) {
                        // For later rows, filling any of the five fields requires all five.
                        // Because the earlier name check already rejects a null or empty name,
                        // this check is skipped only when the name is whitespace and the other
                        // four fields are empty. For example, row 2 with a name and Year1 filled
                        // but an empty nature of business shows "Fill in all fields for 2
                        // company".
                        if (TextUtils.isEmpty(company.getCompanyName().trim())
                                || TextUtils.isEmpty(company.getNatureOfBusiness().trim())
                                || TextUtils.isEmpty(company.getSalesTurnover().getYear1())
                                || TextUtils.isEmpty(company.getSalesTurnover().getYear2())
                                || TextUtils.isEmpty(company.getSalesTurnover().getYear3())) {
                            Toast.makeText(context, "Fill in all fields for " + (i + 1) + " company", Toast.LENGTH_SHORT).show();
                            return;

                        }
                    }

                }
            }


        } catch (Exception e) {
            // Any exception from reading the rows, such as a getter returning null before a trim
            // call, is rethrown unchecked.
            throw new RuntimeException(e);
        }
        JsonObject params;
        try {
            params = new JsonObject();
            JsonArray paramsArray = new JsonArray();
            // Each row becomes one JSON object with its "addedby" set to userCode, and the rows
            // stay in adapter order.
            for (DirectDealingCompanyModel company : directDealingCompanies) {
                JsonObject companyparams = new JsonObject();
                companyparams.addProperty("CompanyName", company.getCompanyName());
                companyparams.addProperty("Product", company.getCategory());
                companyparams.addProperty("dealing_since", company.getSince());
                companyparams.addProperty("id", company.getId());
                companyparams.addProperty("NatureOfBusiness", company.getNatureOfBusiness());
                companyparams.addProperty("Year1", company.getSalesTurnover().getYear1());
                companyparams.addProperty("Year2", company.getSalesTurnover().getYear2());
                companyparams.addProperty("Year3", company.getSalesTurnover().getYear3());
                companyparams.addProperty("Year1Label", company.getSalesTurnover().getYear1label());
                companyparams.addProperty("Year2Label", company.getSalesTurnover().getYear2label());
                companyparams.addProperty("Year3Label", company.getSalesTurnover().getYear3label());
                companyparams.addProperty("addedby", userCode);
                paramsArray.add(companyparams);
            }
            params.add("DirectDealingCompanies", paramsArray);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        try {
            Fragment fragment = new UpdateProcessOnboardingFragmentThird();
            Bundle b = new Bundle();
            b.putString("paramsReq", paramsReq);
            // The next step receives the wrapped {"DirectDealingCompanies": [...]} object here,
            // not the bare array this screen was given; the other five strings and the distributor
            // are forwarded unchanged.
            b.putString("jsonArrayDirect", params.toString());
            b.putString("paramsReqProducts", paramsReqProducts);
            b.putString("paramsReqBiologicals", paramsReqBiologicals);
            b.putString("godownInfo", godownInfo);
            b.putString("chequeData", chequeData);
            b.putString("checkListJson", checkListJson);
            b.putSerializable("Distributor", distributor);


            // Saved before the transaction, so the draft exists even if the navigation below
            // fails.
            Preferences.save(context, "updateprocessjsonArrayDirect", params.toString());


            fragment.setArguments(b);
            FragmentManager fragmentManager = getFragmentManager();
            // Show the next step in the container and keep this one on the back stack
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Only the enter animation is set; the zero IDs mean no exit or pop animations.
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, 0, 0, 0);
            fragmentTransaction.setReorderingAllowed(true);
            // Replacing and adding to the back stack lets popBackStack from the next screen bring
            // this fragment back, and the draft branch in onCreateView then restores the rows.
            fragmentTransaction.replace(R.id.fragment_container_view, fragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        } catch (Exception e) {
            // Failures here are only printed, so the user stays on this screen; the draft may
            // already have been written.
            e.printStackTrace();
        }
    }

    /**
     * Returns false when the row's trimmed name is empty or its category is the placeholder.
     * Otherwise it compares against every other row by object identity, so a row never matches
     * itself. Name and category are trimmed and compared ignoring case, so "abc"/"Seeds" and " ABC
     * "/"seeds" count as duplicates.
     */
    private boolean isDuplicate(DirectDealingCompanyModel currentModel) {
        try {
            List<DirectDealingCompanyModel> directDealingCompanies = adapter.getDataList();

            if (TextUtils.isEmpty(currentModel.getCompanyName().trim())||currentModel.getCategory().trim().equalsIgnoreCase("Select Category")) {
                return false;
            } else {
                // Check against all other models in the list
                for (DirectDealingCompanyModel model : directDealingCompanies) {
                    // Skip comparing the model with itself
                    if (model != currentModel) {
                        if (model.getCompanyName().trim().equalsIgnoreCase(currentModel.getCompanyName().trim()) && model.getCategory().trim().equalsIgnoreCase(currentModel.getCategory().trim())) {
                            return true; // Duplicate found
                        }
                    }
                }
            }
            return false; // No duplicate found
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    private void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }


    /**
     * Builds the first adapter on the view model's list. setDataFromAPI and
     * setDataIfAlreadyInPreferences replace it with adapters on their own lists, and
     * adapter.getDataList always reads from whichever adapter was assigned last.
     */
    public void setAdapter() {
        try {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            adapter = new UpdateDynamicDataAdapter(viewModel.getDirectDealingCompanies(), generateYearsList(), context, recyclerView);
            recyclerView.setAdapter(adapter);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * Index 0 is the "Dealing Since" placeholder and index k is the year 1969 + k, so the list
     * holds currentYear − 1968 entries.
     */
    private List<String> generateYearsList() {
        try {
            List<String> yearsList = new ArrayList<>();
            int currentYear = Calendar.getInstance().get(Calendar.YEAR);
            yearsList.add("Dealing Since");
            for (int year = 1970; year <= currentYear; year++) {
                yearsList.add(String.valueOf(year));
            }
            return yearsList;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * This parses the bare array passed in as "jsonArrayDirect". It reads "DirectProduct" and the
     * "Year1Lable".."Year3Lable" keys, which differ from the draft's "Product" and "Year1Label"
     * keys. Only JsonSyntaxException is caught; any other exception propagates.
     */
    public void setDataFromAPI(String jsonArrayDirect) {
        // A null or empty argument leaves the adapter from setAdapter unchanged.
        if (!TextUtils.isEmpty(jsonArrayDirect)) {
            try {
                JsonArray dealingCompanies = JsonParser.parseString(jsonArrayDirect).getAsJsonArray();
                List<DirectDealingCompanyModel> directDealingCompanies = new ArrayList<>();

                for (int i = 0; i < dealingCompanies.size(); i++) {
                    JsonObject company = dealingCompanies.get(i).getAsJsonObject();
                    // JsonObject.get returns null for a missing key, so a row without any of these
                    // keys makes the getAsString call throw.
                    String companyName = company.get("CompanyName").getAsString();
                    String id = company.get("id").getAsString();
                    String natureOfBusiness = company.get("NatureOfBusiness").getAsString();
                    String directProduct = company.get("DirectProduct").getAsString();
                    String dealingSince = company.get("dealing_since").getAsString();
                    String year1 = company.get("Year1").getAsString();
                    String year2 = company.get("Year2").getAsString();
                    String year3 = company.get("Year3").getAsString();
                    String year1Label = company.get("Year1Lable").getAsString();
                    String year2Label = company.get("Year2Lable").getAsString();
                    String year3Label = company.get("Year3Lable").getAsString();

                    SalesTurnover salesTurnover = new SalesTurnover(year1, year2, year3, year1Label, year2Label, year3Label);

                    // The first constructor argument is the row's 1-based position as a string,
                    // for example "1" for the first element, and is separate from the "id" read
                    // from the JSON.
                    DirectDealingCompanyModel dealingCompany = new DirectDealingCompanyModel(
                            String.valueOf(i + 1), id, companyName, natureOfBusiness, salesTurnover, directProduct, dealingSince);
                    directDealingCompanies.add(dealingCompany);
                }

                // Now, the 'directDealingCompanies' list contains the parsed data


                adapter = new UpdateDynamicDataAdapter(directDealingCompanies, generateYearsList(), context, recyclerView);
                // Attaching the new adapter discards the one built from the view model; later
                // reads and saves use this list.
                recyclerView.setAdapter(adapter);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Reads the draft in the object form written by the back button and saveDataAndProceed, with
     * the keys "Product" and "Year1Label".."Year3Label".
     */
    public void setDataIfAlreadyInPreferences() {
        try {
            String jsonArrayDirect = Preferences.get(context, "updateprocessjsonArrayDirect");

            if (!TextUtils.isEmpty(jsonArrayDirect)) {


                try {
                    // Malformed JSON is caught below and only printed, which leaves the current
                    // adapter in place. A draft that parses but is not an object holding a
                    // "DirectDealingCompanies" array throws a different exception, which the outer
                    // catch rethrows unchecked.
                    JsonArray dealingCompanies = JsonParser.parseString(jsonArrayDirect).getAsJsonObject().getAsJsonArray("DirectDealingCompanies");
                    List<DirectDealingCompanyModel> directDealingCompanies = new ArrayList<>();

                    for (int i = 0; i < dealingCompanies.size(); i++) {
                        JsonObject company = dealingCompanies.get(i).getAsJsonObject();
                        String companyName = company.get("CompanyName").getAsString();
                        String natureOfBusiness = company.get("NatureOfBusiness").getAsString();
                        String directProduct = company.get("Product").getAsString();

                        String dealingSince = company.get("dealing_since").getAsString();
                        String id = company.get("id").getAsString();
                        String year1 = company.get("Year1").getAsString();
                        String year2 = company.get("Year2").getAsString();
                        String year3 = company.get("Year3").getAsString();
                        String year1Label = company.get("Year1Label").getAsString();
                        String year2Label = company.get("Year2Label").getAsString();
                        String year3Label = company.get("Year3Label").getAsString();

                        SalesTurnover salesTurnover = new SalesTurnover(year1, year2, year3, year1Label, year2Label, year3Label);

                        // Rows are numbered from "1" again, exactly as when parsing the argument.
                        DirectDealingCompanyModel dealingCompany = new DirectDealingCompanyModel(
                                String.valueOf(i + 1), id, companyName, natureOfBusiness, salesTurnover, directProduct, dealingSince);
                        directDealingCompanies.add(dealingCompany);

                    }

                    // Now, the 'directDealingCompanies' list contains the parsed data
                    adapter = new UpdateDynamicDataAdapter(directDealingCompanies, generateYearsList(), context, recyclerView);
                    recyclerView.setAdapter(adapter);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
