/*
 * Runs the second onboarding step, where the user enters a list of companies the distributor deals
 * with directly: name, category, nature of business, a dealing-since year and three yearly sales
 * turnovers with their labels. DynamicDataAdapter holds the rows. On back, pause, stop and
 * proceed, the adapter's list is pushed into DirectDealingViewModel and written as JSON under the
 * preference key "jsonArrayDirect". setDataIfAlreadyInPreferences reads that key back when the
 * view is created, so entries survive moving between steps. Proceeding validates every row, then
 * replaces the container with DistributorOnboardingFragmentThird and hands it the incoming
 * "paramsReq" string along with the JSON.
 */
package com.alnolix.connectplus.fragment.distonboardingfragments;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolix.connectplus.R;
import com.alnolix.connectplus.activities.DistributorOnboardingMainActivity;
import com.alnolix.connectplus.adapter.DynamicDataAdapter;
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
import java.util.Objects;

public class DistributorOnboardingFragmentSecond extends Fragment {

    /**
     * Shows the company rows. It gets a LinearLayoutManager in setAdapter, which the add-row
     * scroll relies on.
     */
    private RecyclerView recyclerView;
    private Button btnAddMore, btnremove;
    /**
     * Built from the view model's list in setAdapter, then replaced by
     * setDataIfAlreadyInPreferences when saved JSON exists. Every save path reads getDataList from
     * whichever instance is current at the time.
     */
    private DynamicDataAdapter adapter;
    /**
     * Taken from getActivity in onCreateView before init runs, because setAdapter passes it to the
     * adapter. It stays null until the view is created, so showToast and the preference calls
     * depend on onCreateView having run.
     */
    private Context context;
    private ProgressDialog pDialog;
    RelativeLayout btn_back;
    private Button btn_distributor_approval;
    /**
     * Employee code read from preferences and written as "addedby" into every serialized row. It
     * is an empty string until onCreateView reads it.
     */
    private String userCode = "";
    List<DirectDealingCompanyModel> directDealingCompanies = new ArrayList<>();

    private DirectDealingViewModel viewModel;
    /**
     * Raw string from the "paramsReq" argument, forwarded unchanged to the third step. It stays
     * null when the fragment has no arguments.
     */
    String paramsReq;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is scoped to this fragment, so its list lasts only as long as this
        // fragment instance. It must exist before onCreateView, because init builds the adapter
        // from it.
        viewModel = new ViewModelProvider(this).get(DirectDealingViewModel.class);
        Bundle bundle = getArguments();
        if(bundle!=null){
            paramsReq= bundle.getString("paramsReq");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated first, because init looks up the RecyclerView and both row
        // buttons inside it.
        View view = inflater.inflate(R.layout.fragment_distributor_onboarding_second, container, false);
        context = getActivity();

        init(view);
        userCode = Preferences.get(context, Constants.EMP_CODE);
        ((DistributorOnboardingMainActivity) getActivity()).setPermissionResult(permissionResultCallback);

        // The progress dialog can be dismissed with back but not by touching outside it.
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Please wait...");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setCancelable(true);
        btn_distributor_approval = view.findViewById(R.id.btn_distributor_approval);
        btn_back=view.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a back-stack entry, the current rows are saved before popping, so the
                // earlier step's return path keeps them. With no entry, back is handed to the
                // activity and nothing is saved here.
                FragmentManager fm = requireActivity().getSupportFragmentManager();
                if (fm.getBackStackEntryCount() > 0) {
                    List<DirectDealingCompanyModel> directDealingCompanies = adapter.getDataList();
                    viewModel.setDirectDealingCompanies(directDealingCompanies);
                    // Builds
                    // {"DirectDealingCompanies":[{"CompanyName":..,"Product":..,"dealing_since":..,"NatureOfBusiness":..,"Year1".."Year3Label":..,"addedby":..}]}.
                    // This is the same shape onPause, onStop and saveDataAndProceed write.
                    // Category is stored under "Product" and read back from that key.
                    JsonObject params = new JsonObject();
                    try {
                         JsonArray jsonArray = new JsonArray();
                        for (DirectDealingCompanyModel directDealingCompanyModel : directDealingCompanies) {
                            JsonObject companyObject = new JsonObject();
                            companyObject.addProperty("CompanyName", directDealingCompanyModel.getCompanyName());
                            companyObject.addProperty("Product", directDealingCompanyModel.getCategory());
                            companyObject.addProperty("dealing_since", directDealingCompanyModel.getSince());
                            companyObject.addProperty("NatureOfBusiness", directDealingCompanyModel.getNatureOfBusiness());
                            companyObject.addProperty("Year1", directDealingCompanyModel.getSalesTurnover().getYear1());
                            companyObject.addProperty("Year2", directDealingCompanyModel.getSalesTurnover().getYear2());
                            companyObject.addProperty("Year3", directDealingCompanyModel.getSalesTurnover().getYear3());
                            companyObject.addProperty("Year1Label", directDealingCompanyModel.getSalesTurnover().getYear1label());
                            companyObject.addProperty("Year2Label", directDealingCompanyModel.getSalesTurnover().getYear2label());
                            companyObject.addProperty("Year3Label", directDealingCompanyModel.getSalesTurnover().getYear3label());
                            companyObject.addProperty("addedby", userCode);
                            jsonArray.add(companyObject);
                        }
                        params.add("DirectDealingCompanies", jsonArray);
                        // setDataIfAlreadyInPreferences restores from this string. Each later save
                        // overwrites it, so the last one to run wins.
                        Preferences.save(context, "jsonArrayDirect", params.toString());
                    }catch (Exception e){
                        // Any failure while building the JSON is rethrown unchecked, including a
                        // row whose getSalesTurnover returns null, which throws
                        // NullPointerException.
                        throw new RuntimeException(e);
                    }
                    // The pop comes after the save, so the preference already holds the rows when
                    // this fragment's view is torn down.
                    fm.popBackStack();
                } else {
                    requireActivity().onBackPressed();
                }
            }
        });
        btn_distributor_approval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveDataAndProceed();
            }
        });

        // Adds a row through the adapter, then scrolls smoothly so the new row sits at the top of
        // the list.
        btnAddMore.setOnClickListener(view1 -> {
            adapter.addItem();
            // Scroll to the newly added item
            if (adapter.getItemCount() > 0) {
                RecyclerView.SmoothScroller smoothScroller = new
                        LinearSmoothScroller(recyclerView.getContext()) {
                            @Override public int getVerticalSnapPreference() {
                                // Snap the target item to the start of the list
                                return -1;
                            }

                            @Override
                            public float calculateSpeedPerPixel
                                    (DisplayMetrics displayMetrics) {
                                // Scroll speed in milliseconds per pixel. At 480 dpi this is
                                // 100/480 ≈ 0.21 ms per pixel, so a 1000-pixel scroll takes about
                                // 208 ms.
                                return 100f / displayMetrics.densityDpi;
                            }
                        };
                // Targets the last position. With three rows after adding, the target is index 2.
                smoothScroller.setTargetPosition(adapter.getItemCount()-1);
                // Throws if no layout manager is set, which setAdapter prevents because it always
                // sets one before the buttons can be used.
                Objects.requireNonNull(recyclerView.getLayoutManager()).startSmoothScroll(smoothScroller);
            }
        });


        btnremove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter decides which row is removed. The change reaches preferences only at
                // the next save.
                adapter.removeItem();
            }
        });



        // Runs after init, so a saved list replaces the adapter built from the view model and
        // takes priority over it.
        setDataIfAlreadyInPreferences();
        return view;
    }

    /**
     * Key listener for the container. Back is handled and consumed only on ACTION_UP; the down
     * event and every other key return false, so they pass on.
     */
    private boolean onBackKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return false;
    }

    /**
     * A back press first closes the soft keyboard when an editor is attached, and only a later
     * press goes to the activity. The isAdded checks keep a key event that arrives after detach
     * from calling requireActivity, which would throw.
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
            InputMethodManager imm = (InputMethodManager)
                    requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // isAcceptingText is true while the input method is connected to a text editor, which
            // this code treats as the keyboard being open.
            return imm.isAcceptingText();
        }
        return false;
    }

    private void hideKeyboard() {
        if (isAdded()) {
            // When no view has focus there is no window token to use, so the keyboard is left as
            // it is.
            View view = requireActivity().getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager)
                        requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Writes the rows to the view model and preferences on every pause, in the same JSON shape as
     * the back handler, so work survives leaving the screen by any route.
     */
    @Override
    public void onPause() {
        super.onPause();
        List<DirectDealingCompanyModel> directDealingCompanies = adapter.getDataList();
        viewModel.setDirectDealingCompanies(directDealingCompanies);
        JsonObject params = new JsonObject();
        try {
            JsonArray jsonArray = new JsonArray();
            for (DirectDealingCompanyModel directDealingCompanyModel : directDealingCompanies) {
                JsonObject companyObject = new JsonObject();
                companyObject.addProperty("CompanyName", directDealingCompanyModel.getCompanyName());
                companyObject.addProperty("Product", directDealingCompanyModel.getCategory());
                companyObject.addProperty("dealing_since", directDealingCompanyModel.getSince());
                companyObject.addProperty("NatureOfBusiness", directDealingCompanyModel.getNatureOfBusiness());
                companyObject.addProperty("Year1", directDealingCompanyModel.getSalesTurnover().getYear1());
                companyObject.addProperty("Year2", directDealingCompanyModel.getSalesTurnover().getYear2());
                companyObject.addProperty("Year3", directDealingCompanyModel.getSalesTurnover().getYear3());
                companyObject.addProperty("Year1Label", directDealingCompanyModel.getSalesTurnover().getYear1label());
                companyObject.addProperty("Year2Label", directDealingCompanyModel.getSalesTurnover().getYear2label());
                companyObject.addProperty("Year3Label", directDealingCompanyModel.getSalesTurnover().getYear3label());
                companyObject.addProperty("addedby", userCode);
                jsonArray.add(companyObject);
            }
            params.add("DirectDealingCompanies", jsonArray);
            Preferences.save(context, "jsonArrayDirect", params.toString());
        }catch (Exception e){
            throw new RuntimeException(e);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The activity's fragment container is made focusable and given focus on every resume so
        // it receives key events, and it routes them to onBackKey.
        View mainLayout = requireActivity().findViewById(R.id.fragment_container_view);
        mainLayout.setFocusableInTouchMode(true);
        mainLayout.requestFocus();
        mainLayout.setOnKeyListener((v, keyCode, event) -> onBackKey(v, keyCode, event));
    }

    /**
     * Repeats the pause-time save. Both write the same key with the same content, so the later
     * call only overwrites it.
     */
    @Override
    public void onStop() {
        super.onStop();
        List<DirectDealingCompanyModel> directDealingCompanies = adapter.getDataList();
        viewModel.setDirectDealingCompanies(directDealingCompanies);
        JsonObject params = new JsonObject();
        try {
            JsonArray jsonArray = new JsonArray();
            for (DirectDealingCompanyModel directDealingCompanyModel : directDealingCompanies) {
                JsonObject companyObject = new JsonObject();
                companyObject.addProperty("CompanyName", directDealingCompanyModel.getCompanyName());
                companyObject.addProperty("Product", directDealingCompanyModel.getCategory());
                companyObject.addProperty("dealing_since", directDealingCompanyModel.getSince());
                companyObject.addProperty("NatureOfBusiness", directDealingCompanyModel.getNatureOfBusiness());
                companyObject.addProperty("Year1", directDealingCompanyModel.getSalesTurnover().getYear1());
                companyObject.addProperty("Year2", directDealingCompanyModel.getSalesTurnover().getYear2());
                companyObject.addProperty("Year3", directDealingCompanyModel.getSalesTurnover().getYear3());
                companyObject.addProperty("Year1Label", directDealingCompanyModel.getSalesTurnover().getYear1label());
                companyObject.addProperty("Year2Label", directDealingCompanyModel.getSalesTurnover().getYear2label());
                companyObject.addProperty("Year3Label", directDealingCompanyModel.getSalesTurnover().getYear3label());
                companyObject.addProperty("addedby", userCode);
                jsonArray.add(companyObject);
            }
            params.add("DirectDealingCompanies", jsonArray);
            Preferences.save(context, "jsonArrayDirect", params.toString());
        }catch (Exception e){
            throw new RuntimeException(e);
        }
    }

    /**
     * Looks up the views, then builds the adapter. It must run after inflation and after context
     * is set.
     */
    private void init(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        btnAddMore = view.findViewById(R.id.btnAddMore);
        btnremove = view.findViewById(R.id.btnremove);

        // Set up the RecyclerView adapter with the data held by the view model
        setAdapter();

    }

    /**
     * The RecyclerView gets a linear layout, and the adapter gets the view model's list, the year
     * choices from generateYearsList and the RecyclerView itself. Any failure is rethrown
     * unchecked.
     */
    public void setAdapter() {
        try {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            adapter = new DynamicDataAdapter(viewModel.getDirectDealingCompanies(), generateYearsList(), context,recyclerView);
            recyclerView.setAdapter(adapter);
        }catch (Exception e){
            throw new RuntimeException(e);
        }
    }

    /**
     * Restores the rows saved under "jsonArrayDirect" and replaces the adapter built in init, so a
     * saved list takes priority over the view model's list. A parse failure reported as
     * JsonSyntaxException is only logged, and the view-model adapter stays in place.
     */
    public void setDataIfAlreadyInPreferences() {
        try{
            String jsondata = Preferences.get(context,"jsonArrayDirect");
            // A missing or empty preference leaves the view-model adapter in place.
            if(!TextUtils.isEmpty(jsondata)) {
                JsonObject data = null;
                try {
                    String value = jsondata;
                    data = JsonParser.parseString(value).getAsJsonObject();
                    // Every entry must hold all ten keys. entry.get returns null for a missing
                    // key, and getAsString throws on a missing key or a JSON null. The outer catch
                    // turns that failure into a RuntimeException.
                    JsonArray jsonArray = data.getAsJsonArray("DirectDealingCompanies");
                    ArrayList<DirectDealingCompanyModel> dataList = new ArrayList<>();
                    int index = 0;
                    while (index < jsonArray.size()) {
                        JsonObject entry = jsonArray.get(index).getAsJsonObject();

                        String CompanyName = entry.get("CompanyName").getAsString();
                        String NatureOfBusiness = entry.get("NatureOfBusiness").getAsString();
                        String Product = entry.get("Product").getAsString();
                        String dealing_since = entry.get("dealing_since").getAsString();
                        String Year1 = entry.get("Year1").getAsString();
                        String Year2 = entry.get("Year2").getAsString();
                        String Year3 = entry.get("Year3").getAsString();
                        String Year1Label = entry.get("Year1Label").getAsString();
                        String Year2Label = entry.get("Year2Label").getAsString();
                        String Year3Label = entry.get("Year3Label").getAsString();

                        SalesTurnover salesTurnover = new SalesTurnover(Year1, Year2, Year3, Year1Label, Year2Label, Year3Label);
                        // The ++index both assigns 1-based ids ("1", "2", ...) and moves the loop
                        // forward. The while loop depends on it to end.
                        dataList.add(new DirectDealingCompanyModel(String.valueOf(++index), "", CompanyName, NatureOfBusiness, salesTurnover, Product, dealing_since));

                    }
                    // The restored list goes only into the new adapter. The view model catches up
                    // at the next save.
                    adapter = new DynamicDataAdapter(dataList, generateYearsList(), context,recyclerView);
                    recyclerView.setAdapter(adapter);

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            throw new RuntimeException(e);
        }

    }

    /**
     * Checks run row by row in a fixed order. The first failing check shows a toast and returns,
     * before anything is serialized or any navigation happens.
     */
    private void saveDataAndProceed() {
        try {
            List<DirectDealingCompanyModel> directDealingCompanies = adapter.getDataList();
            // The view model is updated before validation, so even a rejected attempt records the
            // current rows.
            viewModel.setDirectDealingCompanies(directDealingCompanies);

            if (directDealingCompanies.isEmpty()) {
                showToast("Add at least one item");
                return;
            }
            // Validate fields
            for (int i = 0; i < directDealingCompanies.size(); i++) {
                DirectDealingCompanyModel company = directDealingCompanies.get(i);

                if (TextUtils.isEmpty(company.getCompanyName())) {
                    showToast("Company Name cannot be empty for item " + (i + 1));
                    return;
                }
                // "Dealing Since" is entry 0 of generateYearsList, so it means no year has been
                // chosen.
                if (TextUtils.isEmpty(company.getSince()) || company.getSince().equals("Dealing Since")) {
                    showToast("Dealing Since for item " + (i + 1));
                    return;
                }
                // This is an exact, case-sensitive match, unlike the trimmed, case-insensitive
                // comparison in isDuplicate.
                if ("Select Category".equals(company.getCategory())) {
                    showToast("Select a valid category for item " + (i + 1));
                    return;
                }
                if (isDuplicate(company)) {
                    showToast("Company with the same category already exists for item " + (i + 1));
                    return;
                }
                // The first row needs name, nature of business and all three turnovers to be
                // non-blank after trimming. For a later row, once any of those five is non-blank,
                // all five must be non-empty. For example, row 2 with name "ABC" and an empty
                // nature fails with "Fill in all fields for 2 company".
                if (i == 0) {
                    if (TextUtils.isEmpty(company.getCompanyName().trim()) ||
                            TextUtils.isEmpty(company.getNatureOfBusiness().trim()) ||
                            TextUtils.isEmpty(String.valueOf(company.getSalesTurnover().getYear1().trim())) ||
                            TextUtils.isEmpty(String.valueOf(company.getSalesTurnover().getYear2().trim())) ||
                            TextUtils.isEmpty(String.valueOf(company.getSalesTurnover().getYear3().trim()))) {
                        showToast("Fill in all fields for the first company");
                        return;
                    }
                } else if (!TextUtils.isEmpty(company.getCompanyName().trim()) ||
                        !TextUtils.isEmpty(company.getNatureOfBusiness().trim()) ||
                        !TextUtils.isEmpty(String.valueOf(company.getSalesTurnover().getYear1().trim())) ||
                        !TextUtils.isEmpty(String.valueOf(company.getSalesTurnover().getYear2().trim())) ||
                        !TextUtils.isEmpty(String.valueOf(company.getSalesTurnover().getYear3().trim()))) {
                    if (TextUtils.isEmpty(company.getCompanyName()) ||
                            TextUtils.isEmpty(company.getNatureOfBusiness()) ||
                            TextUtils.isEmpty(String.valueOf(company.getSalesTurnover().getYear1())) ||
                            TextUtils.isEmpty(String.valueOf(company.getSalesTurnover().getYear2())) ||
                            TextUtils.isEmpty(String.valueOf(company.getSalesTurnover().getYear3()))) {
                        showToast("Fill in all fields for " + (i + 1) + " company");
                        return;
                    }
                }

            }

            // Proceed with saving data if all companies have valid categories
            JsonObject params = new JsonObject();
            JsonArray jsonArray = new JsonArray();
            for (DirectDealingCompanyModel directDealingCompanyModel : directDealingCompanies) {
                JsonObject companyObject = new JsonObject();
                companyObject.addProperty("CompanyName", directDealingCompanyModel.getCompanyName());
                companyObject.addProperty("Product", directDealingCompanyModel.getCategory());
                companyObject.addProperty("dealing_since", directDealingCompanyModel.getSince());
                companyObject.addProperty("NatureOfBusiness", directDealingCompanyModel.getNatureOfBusiness());
                companyObject.addProperty("Year1", directDealingCompanyModel.getSalesTurnover().getYear1());
                companyObject.addProperty("Year2", directDealingCompanyModel.getSalesTurnover().getYear2());
                companyObject.addProperty("Year3", directDealingCompanyModel.getSalesTurnover().getYear3());
                companyObject.addProperty("Year1Label", directDealingCompanyModel.getSalesTurnover().getYear1label());
                companyObject.addProperty("Year2Label", directDealingCompanyModel.getSalesTurnover().getYear2label());
                companyObject.addProperty("Year3Label", directDealingCompanyModel.getSalesTurnover().getYear3label());
                companyObject.addProperty("addedby", userCode);
                jsonArray.add(companyObject);
            }
            params.add("DirectDealingCompanies", jsonArray);

            try {
                DistributorOnboardingFragmentThird fragmentThird = new DistributorOnboardingFragmentThird();
                Bundle args = new Bundle();
                // paramsReq is passed through unchanged. The company JSON goes to the next
                // fragment in its arguments and is also saved to preferences, so coming back here
                // restores it.
                args.putString("paramsReq", paramsReq);
                args.putString("jsonArrayDirect", params.toString());
                Preferences.save(context, "jsonArrayDirect", params.toString());
                fragmentThird.setArguments(args); // Pass the data bundle
                // requireNonNull throws if the fragment has no manager, for example after detach.
                // The outer catch would wrap that, but this inner catch only prints it.
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction transaction = Objects.requireNonNull(fragmentManager).beginTransaction();
                transaction.setCustomAnimations(R.anim.slide_in_right, 0);
                transaction.setReorderingAllowed(true);
                // The third step replaces this fragment in the same container. Because the
                // transaction is added to the back stack, back returns here, and btn_back then
                // sees an entry to pop.
                transaction.replace(R.id.fragment_container_view, fragmentThird);
                transaction.addToBackStack(null);
                transaction.commit();
            } catch (Exception e) {
                // A failed transaction is only printed, and the user stays on this step.
                e.printStackTrace();
            }
        }catch (Exception e){
            throw new RuntimeException(e);
        }

    }

    /**
     * Returns true when another row has the same company name and category, compared trimmed and
     * case-insensitively. Rows with a blank name or the "Select Category" placeholder are never
     * flagged. For example, rows "Acme"/"Paint" and " acme "/"paint" match each other.
     */
    private boolean isDuplicate(DirectDealingCompanyModel company) {
        try {
            List<DirectDealingCompanyModel> dataList = adapter.getDataList();
            if (!TextUtils.isEmpty(company.getCompanyName().trim()) && !company.getCategory().trim().equalsIgnoreCase("Select Category")) {

                for (DirectDealingCompanyModel item : dataList) {
                    // The identity check item != company stops a row from matching itself, while
                    // two separate rows with equal values still match.
                    if (item != company && item.getCompanyName().trim().equalsIgnoreCase(company.getCompanyName().trim()) && item.getCategory().trim().equalsIgnoreCase(company.getCategory().trim())) {
                        return true; // Duplicate found
                    }
                }
            }
            return false;
        }catch (Exception e){
            throw new RuntimeException(e);
        }
    }

    /**
     * Uses the context captured in onCreateView, so it must not run before the view is created.
     */
    private void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Entry 0 is the "Dealing Since" placeholder and entry k is year 1969 + k, running through the
     * current calendar year. The list therefore has currentYear − 1968 entries.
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
        }catch (Exception e){
            throw new RuntimeException(e);
        }
    }
    /**
     * Registered with the host activity in onCreateView. A denial starts the camera and storage
     * permission check again, and a grant does nothing.
     */
    PermissionResultCallback permissionResultCallback = new PermissionResultCallback() {
        @Override
        public void onPermissionResult(boolean granted) {
            if (!granted) {
                Permissions.checkCameraStoragePermission(context);
            }

        }
    };


}
