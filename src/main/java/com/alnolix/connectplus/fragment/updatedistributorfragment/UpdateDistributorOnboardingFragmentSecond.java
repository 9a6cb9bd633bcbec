/*
 * Lets the user edit the list of companies a distributor deals with directly, shown as rows in a
 * RecyclerView through UpdateDynamicDataAdapter. When onCreateView runs, it loads the rows from a
 * saved preference string if one exists, and otherwise from the JSON array passed in the
 * arguments. The two sources use different key names. The next button checks every row, writes the
 * rows to a JSON object, saves that object under the same preference key and opens
 * UpdateDistributorOnboardingFragmentThird with the arguments passed on. The back button saves the
 * same JSON before popping the back stack, so the edits come back when this step is shown again. A
 * BackKeyListener set in onResume sends the hardware back key through onKeyBack, which closes the
 * keyboard first.
 */
package com.alnolix.connectplus.fragment.updatedistributorfragment;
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

import com.alnolix.connectplus.BackKeyListener;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.activities.UpdateDistributorOnboardingMainActivity;
import com.alnolix.connectplus.adapter.UpdateDynamicDataAdapter;
import com.alnolix.connectplus.listeners.PermissionResultCallback;
import com.alnolix.connectplus.model.DirectDealingCompanyModel;
import com.alnolix.connectplus.model.DirectDealingViewModel;
import com.alnolix.connectplus.model.SalesTurnover;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.Permissions;
import com.alnolix.connectplus.utils.Preferences;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The adapter's list is the working copy of the rows. The strings read in onCreate are handed to
 * the third step unchanged, except jsonArrayDirect, which is replaced by the JSON built from the
 * current rows.
 */
public class UpdateDistributorOnboardingFragmentSecond extends Fragment {

    private RecyclerView recyclerView;
    private Button btnAddMore;
    private DirectDealingViewModel viewModel;
    private UpdateDynamicDataAdapter adapter;
    /**
     * Raw JSON array from the arguments. It is read only when no saved preference exists, and its
     * objects use the key names parsed in setDataFromAPI.
     */
    String jsonArrayDirect;
    private Button btnremove;
    private Context context;
    /**
     * Request strings from earlier steps. This fragment never reads them; it only copies them into
     * the third fragment's arguments.
     */
    String paramsReq, paramsReqBiologicals, paramsReqProducts;
    private ProgressDialog pDialog;
    /**
     * Employee code from preferences, written as "addedby" on every serialised row. It stays empty
     * until onCreateView runs.
     */
    private String userCode = "";
    /**
     * Passed on unchanged to the third step, like the request strings.
     */
    String distributorId;
    private Button btn_distributor_approval;
    RelativeLayout btn_back;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is scoped to this fragment, so its list survives a configuration change
        // and seeds the first adapter in setAdapter. The back and next handlers copy the adapter's
        // list into it.
        viewModel = new ViewModelProvider(this).get(DirectDealingViewModel.class);
        try {
            // Arguments are optional. With none, every forwarded string stays null, and
            // setDataFromAPI treats the null array as empty and changes nothing.
            Bundle args = getArguments();
            if (args != null) {
                paramsReq = args.getString("paramsReq");
                jsonArrayDirect = args.getString("jsonArrayDirect");
                paramsReqProducts = args.getString("paramsReqProducts");
                paramsReqBiologicals = args.getString("paramsReqBiologicals");
                distributorId = args.getString("distributorId");
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds the choices for each row's dealing-since picker: the placeholder first, then every
     * year from 1970 to the current year inclusive. The list therefore holds currentYear - 1970 +
     * 2 entries; an end year of 1972 would give four.
     */
    private List<String> generateYearsList() {
        try {
            List<String> years = new ArrayList<>();
            Calendar calendar = Calendar.getInstance();
            int endYear = calendar.get(Calendar.YEAR);

            int startYear = 1970; // Set the starting year.

            // saveDataAndProceed rejects this exact placeholder text as an unchosen year, so the
            // two strings must stay equal.
            years.add("Dealing Since");
            for (int year = startYear; year <= endYear; year++) {
                years.add(String.valueOf(year));
            }

            return years;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_update_onboarding_second, container, false);
        // The context must be set before init, because setAdapter passes it to the adapter.
        context = getActivity();

        init(view);
        userCode = Preferences.get(context, Constants.EMP_CODE);
        ((UpdateDistributorOnboardingMainActivity) getActivity()).setPermissionResult(permissionResultCallback);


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

                // The handler saves and pops only when the back stack has an entry. Otherwise the
                // activity's own back handling runs and nothing is saved.
                if (fragmentManager.getBackStackEntryCount() > 0) {

                    try {
                        // Rows are saved here without any checks, so partly filled rows are kept
                        // in the preference and reappear through setDataIfAlreadyInPreferences.
                        List<DirectDealingCompanyModel> directDealingCompanies = adapter.getDataList();

                        viewModel.setDirectDealingCompanies(directDealingCompanies);


                        // Same JSON shape that saveDataAndProceed builds: an object holding a
                        // DirectDealingCompanies array whose keys match what
                        // setDataIfAlreadyInPreferences reads back. A change to one of these three
                        // places must be made in all of them.
                        JsonObject directDealingJson = new JsonObject();
                        JsonArray companiesArray = new JsonArray();


                        for (DirectDealingCompanyModel model : directDealingCompanies) {
                            JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("CompanyName", model.getCompanyName());
                            jsonObject.addProperty("Product", model.getCategory());
                            jsonObject.addProperty("dealing_since", model.getSince());
                            jsonObject.addProperty("id", model.getId());
                            jsonObject.addProperty("NatureOfBusiness", model.getNatureOfBusiness());
                            jsonObject.addProperty("Year1", model.getSalesTurnover().getYear1());
                            jsonObject.addProperty("Year2", model.getSalesTurnover().getYear2());
                            jsonObject.addProperty("Year3", model.getSalesTurnover().getYear3());
                            jsonObject.addProperty("Year1Label", model.getSalesTurnover().getYear1label());
                            jsonObject.addProperty("Year2Label", model.getSalesTurnover().getYear2label());
                            jsonObject.addProperty("Year3Label", model.getSalesTurnover().getYear3label());
                            jsonObject.addProperty("addedby", userCode);
                            companiesArray.add(jsonObject);

                        }
                        directDealingJson.add("DirectDealingCompanies", companiesArray);
                        Preferences.save(context, "updateDistjsonArrayDirect", directDealingJson.toString());
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                    // Pop the fragment back stack
                    fragmentManager.popBackStack();
                } else {
                    // No fragments in the back stack, handle the back button press here
                    requireActivity().onBackPressed();
                }
            }
        });
        btn_distributor_approval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For the next button
                saveDataAndProceed();
            }
        });

        btnAddMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Targets the last row; with five rows the target position is 4. With no rows
                // nothing is started.
                if (adapter.getItemCount() > 0) {
                    // Create a custom RecyclerView.SmoothScroller to scroll to the last position
                    RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                        @Override
                        public int getVerticalSnapPreference() {
                            // -1 snaps the target view to the start
                            return -1;
                        }

                        // At 160 dpi this gives 100 / 160 = 0.625 ms per pixel. Because the value
                        // scales with density, a scroll takes the same time per inch on any
                        // screen.
                        @Override
                        public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                            // Adjust the scroll speed as needed
                            return 100f / displayMetrics.densityDpi;
                        }
                    };

                    // Set the target position to the last item in the adapter
                    smoothScroller.setTargetPosition(adapter.getItemCount() - 1);

                    // Start the smooth scroll to the last position in the RecyclerView
                    recyclerView.getLayoutManager().startSmoothScroll(smoothScroller);
                }


            }
        });
        btnremove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // A saved preference wins over the arguments. After the user has gone forward or back from
        // this step once, the JSON passed in is ignored in favour of the edited rows.
        if (!TextUtils.isEmpty(Preferences.get(context, "updateDistjsonArrayDirect"))) {
            setDataIfAlreadyInPreferences();
        } else
            setDataFromAPI(jsonArrayDirect);

        return view;
    }

    /**
     * Binds the list and the buttons and builds the first adapter. It must run before the click
     * listeners are set in onCreateView, because btnAddMore and btnremove are null until here.
     */
    private void init(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        btnAddMore = view.findViewById(R.id.btnAddMore);
        btnremove = view.findViewById(R.id.btnremove);

        setAdapter();
    }

    public void setAdapter() {
        try {
            LinearLayoutManager hlm = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(hlm);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // Starts from the view model's list. setDataFromAPI or setDataIfAlreadyInPreferences
            // then replace this adapter with one over the parsed rows, and the handlers read
            // whichever adapter is current.
            adapter = new UpdateDynamicDataAdapter(viewModel.getDirectDealingCompanies(), generateYearsList(), context, recyclerView);
            recyclerView.setAdapter(adapter);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes the container focusable and focused so that key events reach it, then attaches
        // BackKeyListener. Because this runs on every resume, the listener is set again whenever
        // this step returns to the foreground.
        requireActivity().findViewById(R.id.fragment_container_view).setFocusableInTouchMode(true);
        requireActivity().findViewById(R.id.fragment_container_view).requestFocus();
        requireActivity().findViewById(R.id.fragment_container_view).setOnKeyListener(new BackKeyListener(this, 1));
    }


    /**
     * Static entry point, so code holding a fragment reference can pass a key event into the
     * private onKeyBack.
     */
    public static boolean handleKeyEvent(UpdateDistributorOnboardingFragmentSecond fragment, View view, int keyCode, KeyEvent event) {

        return fragment.onKeyBack(view, keyCode, event);
    }
    private boolean onKeyBack(final View view, final int keyCode, final KeyEvent keyEvent) {

        // Acts only on action 1, which KeyEvent defines as ACTION_UP, so one press is handled once
        // rather than on both down and up. Returning true consumes the event.
        if (keyEvent.getAction() == 1 && keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();return true;
        }
        return false;
    }

    /**
     * A back press while the keyboard is open only hides the keyboard; the next press reaches the
     * activity's back handling. Nothing happens if the fragment is detached.
     */
    private void onBackPressed() {
        boolean isKeyboardOpen = isKeyboardOpen();
        if (isKeyboardOpen) {
            hideKeyboard();
            return;
        }

        if (isAdded()) {
            requireActivity().onBackPressed();
        }
    }

    private void hideKeyboard() {
        if (isAdded()) {
            View view = requireActivity().getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) requireContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }
    /**
     * Treats isAcceptingText on the input method manager as the sign that the keyboard is open,
     * and returns false when the fragment is not attached.
     */
    private boolean isKeyboardOpen() {
        boolean isKeyboardOpen = false;
        InputMethodManager imm;

        if (isAdded()) {
            imm = (InputMethodManager) requireContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            isKeyboardOpen = imm.isAcceptingText();
        }
        return isKeyboardOpen;
    }

    /**
     * Reports whether another row has the same company name and category, ignoring case and
     * surrounding spaces; for example, "abc"/"Seeds" matches " ABC "/"seeds". A row with a blank
     * name or the "Select Category" placeholder is never reported as a duplicate.
     */
    private boolean isDuplicate(DirectDealingCompanyModel currentItem) {
        try {
            List<DirectDealingCompanyModel> dataList = adapter.getDataList();

            if (!TextUtils.isEmpty(currentItem.getCompanyName().trim()) &&
                    !currentItem.getCategory().trim().equalsIgnoreCase("Select Category")) {
                // Check if there is a duplicate entry
                for (DirectDealingCompanyModel item : dataList) {
                    // The reference comparison skips the row being checked, so a row is never
                    // counted as its own duplicate.
                    if (item != currentItem &&
                            item.getCompanyName().trim().equalsIgnoreCase(currentItem.getCompanyName().trim()) &&
                            item.getCategory().trim().equalsIgnoreCase(currentItem.getCategory().trim())) {
                        return true;
                    }
                }
            }

            return false; // No duplicates found or one of the fields doesn't meet the condition
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Checks rows in list order and stops at the first failure, showing a toast that names the
     * 1-based row number. The JSON is built, saved and the third step opened only when every row
     * passes.
     */
    private void saveDataAndProceed() {
        JsonObject directDealingJson;
        try {
            List<DirectDealingCompanyModel> directDealingCompanies = adapter.getDataList();

            // Save the data to the ViewModel
            viewModel.setDirectDealingCompanies(directDealingCompanies);

            // Validate that at least one item is added
            if (directDealingCompanies.isEmpty()) {
                Toast.makeText(context, "Add at least one item", Toast.LENGTH_SHORT).show();
                return;
            }

            // Validate each entry
            for (int i = 0; i < directDealingCompanies.size(); i++) {
                DirectDealingCompanyModel model = directDealingCompanies.get(i);
                if (TextUtils.isEmpty(model.getCompanyName())) {
                    Toast.makeText(context, "Company Name cannot be empty for item " + (i + 1), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Rejects both an empty year and the placeholder from generateYearsList.
                if (TextUtils.isEmpty(model.getSince()) || model.getSince().equals("Dealing Since")) {
                    Toast.makeText(context, "Dealing Since for item " + (i + 1), Toast.LENGTH_SHORT).show();
                    return;
                }
                if ("Select Category".equals(model.getCategory())) {
                    Toast.makeText(context, "Select a valid category for item " + (i + 1), Toast.LENGTH_SHORT).show();
                    return;
                }
                 // Both rows of a duplicate pair fail this check, so the message names the earlier
                 // one. For example, if rows 2 and 4 share a name and category, the loop stops at
                 // row 2.
                 if (isDuplicate(model)) {
                Toast.makeText(context, "Company with the same category already exists for item " + (i + 1), Toast.LENGTH_SHORT).show();
                return;
            }
                // The first row needs a name, a nature of business and all three turnover values
                // after trimming. A value made only of spaces counts as empty.
                if (i == 0) {
                    if (TextUtils.isEmpty(model.getCompanyName().trim()) ||
                            TextUtils.isEmpty(model.getNatureOfBusiness().trim()) ||
                            TextUtils.isEmpty(String.valueOf(model.getSalesTurnover().getYear1().trim())) ||
                            TextUtils.isEmpty(String.valueOf(model.getSalesTurnover().getYear2().trim())) ||
                                TextUtils.isEmpty(String.valueOf(model.getSalesTurnover().getYear3().trim()))) {
                        Toast.makeText(context, "Fill in all fields for the first company", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // For additional entries (i > 0), ensure that if any field has text, all fields must have text
                else {
                    boolean anyFieldNotEmpty = !TextUtils.isEmpty(model.getCompanyName().trim()) ||
                            !TextUtils.isEmpty(model.getNatureOfBusiness().trim()) ||
                            !TextUtils.isEmpty(String.valueOf(model.getSalesTurnover().getYear1().trim())) ||
                            !TextUtils.isEmpty(String.valueOf(model.getSalesTurnover().getYear2().trim())) ||
                            !TextUtils.isEmpty(String.valueOf(model.getSalesTurnover().getYear3().trim()));

                    boolean allFieldsNotEmpty = !TextUtils.isEmpty(model.getCompanyName().trim()) &&
                            !TextUtils.isEmpty(model.getNatureOfBusiness().trim()) &&
                            !TextUtils.isEmpty(String.valueOf(model.getSalesTurnover().getYear1().trim())) &&
                            !TextUtils.isEmpty(String.valueOf(model.getSalesTurnover().getYear2().trim())) &&
                            !TextUtils.isEmpty(String.valueOf(model.getSalesTurnover().getYear3().trim()));

                    // For later rows, filling some fields but not all is rejected. For example,
                    // row 3 with a name and Year1 but no Year3 shows "Fill in all fields for 3
                    // company".
                    if (anyFieldNotEmpty && !allFieldsNotEmpty) {
                        Toast.makeText(context, "Fill in all fields for "+(i +1)+" company", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

            }

            // Serialises every row into the same shape the back handler writes, stamping each one
            // with userCode as addedby.
            directDealingJson = new JsonObject();
            JsonArray companiesArray = new JsonArray();

            for (DirectDealingCompanyModel model : directDealingCompanies) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("CompanyName", model.getCompanyName());
                jsonObject.addProperty("Product", model.getCategory());
                jsonObject.addProperty("dealing_since", model.getSince());
                jsonObject.addProperty("id", model.getId());
                jsonObject.addProperty("NatureOfBusiness", model.getNatureOfBusiness());
                jsonObject.addProperty("Year1", model.getSalesTurnover().getYear1());
                jsonObject.addProperty("Year2", model.getSalesTurnover().getYear2());
                jsonObject.addProperty("Year3", model.getSalesTurnover().getYear3());
                jsonObject.addProperty("Year1Label", model.getSalesTurnover().getYear1label());
                jsonObject.addProperty("Year2Label", model.getSalesTurnover().getYear2label());
                jsonObject.addProperty("Year3Label", model.getSalesTurnover().getYear3label());
                jsonObject.addProperty("addedby", userCode);
                companiesArray.add(jsonObject);

            }

            directDealingJson.add("DirectDealingCompanies", companiesArray);
        } catch (Exception e) {
            // A failure while checking or building the JSON is rethrown, so the navigation block
            // never runs with directDealingJson unset.
            throw new RuntimeException(e);
        }

        // Failures from here on are only printed, and the user stays on this step.
        try {
            // Navigate to the ThirdFragment
            Fragment nextFragment = new UpdateDistributorOnboardingFragmentThird();

            // Pass the JSON as an argument to ThirdFragment
            Bundle args = new Bundle();
            args.putString("paramsReq", paramsReq);
            args.putString("distributorId", distributorId);
            // The third step gets the newly built JSON in place of the array that arrived here.
            args.putString("jsonArrayDirect", directDealingJson.toString());
            args.putString("paramsReqProducts", paramsReqProducts);
            args.putString("paramsReqBiologicals", paramsReqBiologicals);
            // Saved before the transaction, so that popping back from the third step rebuilds this
            // view from the preference.
            Preferences.save(context, "updateDistjsonArrayDirect", directDealingJson.toString());

            nextFragment.setArguments(args);
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Only the enter animation is set; the exit and both pop animations are 0, meaning
            // none.
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, 0, 0, 0);
            fragmentTransaction.setReorderingAllowed(true);
            fragmentTransaction.replace(R.id.fragment_container_view, nextFragment);
            // The back-stack entry is what lets a pop from the third step bring this fragment
            // back.
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registered with the activity in onCreateView. On a denied result it asks for camera and
     * storage permissions again through Permissions.
     */
    PermissionResultCallback permissionResultCallback = new PermissionResultCallback() {
        @Override
        public void onPermissionResult(boolean permissionGranted) {
            if (!permissionGranted) {
                Permissions.checkCameraStoragePermission(context);
            }
        }
    };

    /**
     * Parses the array received from the previous step. Its objects use the keys DirectProduct and
     * Year1Lable to Year3Lable, unlike the Product and Year1Label-style keys of the saved format.
     */
    public void setDataFromAPI(String jsonArrayDirect) {
        if (!TextUtils.isEmpty(jsonArrayDirect)) {

            try {
                // Only JsonSyntaxException is caught. A top level that is not an array, or a
                // missing key (Gson's get then returns null), throws out of this method.
                JsonArray jsonArray = JsonParser.parseString(jsonArrayDirect).getAsJsonArray();

                ArrayList<DirectDealingCompanyModel> directDealingCompanies = new ArrayList<>();
                // Incremented before use, so the rows get position strings "1", "2" and so on, in
                // array order.
                int position = 0;

                for (int i = 0; i < jsonArray.size(); i++) {
                    JsonObject jsonCompanyObject = jsonArray.get(i).getAsJsonObject();
                    String companyName = jsonCompanyObject.get("CompanyName").getAsString();
                    String id = jsonCompanyObject.get("id").getAsString();
                    String natureOfBusiness = jsonCompanyObject.get("NatureOfBusiness").getAsString();
                    String directProduct = jsonCompanyObject.get("DirectProduct").getAsString();
                    String dealingSince = jsonCompanyObject.get("dealing_since").getAsString();
                    String year1 = jsonCompanyObject.get("Year1").getAsString();
                    String year2 = jsonCompanyObject.get("Year2").getAsString();
                    String year3 = jsonCompanyObject.get("Year3").getAsString();
                    String year1Lable = jsonCompanyObject.get("Year1Lable").getAsString();
                    String year2Lable = jsonCompanyObject.get("Year2Lable").getAsString();
                    String year3Lable = jsonCompanyObject.get("Year3Lable").getAsString();

                    SalesTurnover salesTurnover = new SalesTurnover(year1, year2, year3, year1Lable, year2Lable, year3Lable);
                    DirectDealingCompanyModel model = new DirectDealingCompanyModel(
                            String.valueOf(++position),
                            id,
                            companyName,
                            natureOfBusiness,
                            salesTurnover,
                            directProduct,
                            dealingSince

                    );
                    directDealingCompanies.add(model);


                }


                // Replaces the adapter built in init. The view model is not updated here; that
                // happens only when the back or next handler copies the adapter's list into it.
                adapter = new UpdateDynamicDataAdapter(directDealingCompanies, generateYearsList(), context, recyclerView);
                recyclerView.setAdapter(adapter);

            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Rebuilds the rows from the object saved by this fragment's back or next handler, reading the
     * DirectDealingCompanies array with the Product and Year1Label-style keys. Positions are
     * renumbered from 1 on each load.
     */
    public void setDataIfAlreadyInPreferences() {
        try {
            String jsonArrayDirect = Preferences.get(context, "updateDistjsonArrayDirect");
            if (!TextUtils.isEmpty(jsonArrayDirect)) {
                try {
                    JsonObject jsonMainArray = JsonParser.parseString(jsonArrayDirect).getAsJsonObject();
                    // If the saved object has no such array, this returns null and size() fails;
                    // the outer catch then rethrows that as a RuntimeException. Malformed JSON, by
                    // contrast, is only printed.
                    JsonArray jsonArray = jsonMainArray.getAsJsonArray("DirectDealingCompanies");
                    ArrayList<DirectDealingCompanyModel> directDealingCompanies = new ArrayList<>();
                    int position = 0;

                    for (int i = 0; i < jsonArray.size(); i++) {
                        JsonObject jsonCompanyObject = jsonArray.get(i).getAsJsonObject();
                        String companyName = jsonCompanyObject.get("CompanyName").getAsString();
                        String natureOfBusiness = jsonCompanyObject.get("NatureOfBusiness").getAsString();
                        String Product = jsonCompanyObject.get("Product").getAsString();
                        String dealingSince = jsonCompanyObject.get("dealing_since").getAsString();
                        String id = jsonCompanyObject.get("id").getAsString();
                        String year1 = jsonCompanyObject.get("Year1").getAsString();
                        String year2 = jsonCompanyObject.get("Year2").getAsString();
                        String year3 = jsonCompanyObject.get("Year3").getAsString();
                        String year1Lable = jsonCompanyObject.get("Year1Label").getAsString();
                        String year2Lable = jsonCompanyObject.get("Year2Label").getAsString();
                        String year3Lable = jsonCompanyObject.get("Year3Label").getAsString();

                        SalesTurnover salesTurnover = new SalesTurnover(year1, year2, year3, year1Lable, year2Lable, year3Lable);
                        DirectDealingCompanyModel model = new DirectDealingCompanyModel(
                                String.valueOf(++position),
                                id,
                                companyName,
                                natureOfBusiness,
                                salesTurnover,
                                Product,
                                dealingSince

                        );
                        directDealingCompanies.add(model);


                    }


                    // Same replacement as in setDataFromAPI, so the rows shown are the saved edits
                    // rather than the rows from the arguments.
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
