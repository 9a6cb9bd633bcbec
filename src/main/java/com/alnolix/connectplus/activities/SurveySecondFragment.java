/*
 * Second step of a survey entry: takes firm and location details from the fragment arguments,
 * loads master rows of category, crop and company from the server on every resume, and lets the
 * user pick one category and several crops to produce product lines, each with distributor,
 * retailer and not-available flags. Add writes the flagged lines to the local database with
 * today's date and then lists the rows saved for that date. Submit uploads every stored row as one
 * JSON batch. The master list, the chosen category in spnCropCode, the current product lines and
 * the shown saved rows are fields shared by these handlers. A "Success" reply clears the local
 * rows and returns a result to the host activity.
 */
package com.alnolix.connectplus.activities;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import retrofit2.Response;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.an.ansearchablespinner.SearchableSpinner;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.adapter.SurveyProductAddedListAdapter;
import com.alnolix.connectplus.adapter.SurveyProductListAdapter;
import com.alnolix.connectplus.AlertDialogBuilder;
import com.alnolix.connectplus.databaseutils.DBCreation;
import com.alnolix.connectplus.enums.EnumClicks;
import com.alnolix.connectplus.DialogClickListener;
import com.alnolix.connectplus.StringUtils;
import com.alnolix.connectplus.listeners.OnItemClickListener;
import com.alnolix.connectplus.model.ProductSurvey;
import com.alnolix.connectplus.model.ProductSurveyModel;
import com.alnolix.connectplus.model.SurveyAdded;
import com.alnolix.connectplus.model.SurveyMasterResponseModel;
import com.alnolix.connectplus.model.SurveyModelData;
import com.alnolix.connectplus.model.SurveyUploadResponse;
import com.alnolix.connectplus.retrofit.APICallBack;
import com.alnolix.connectplus.retrofit.APIService;
import com.alnolix.connectplus.utils.CheckConnection;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.Messageclass;
import com.alnolix.connectplus.utils.NoInternetConnectionActivity;
import com.alnolix.connectplus.utils.Preferences;
import com.alnolix.connectplus.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

/**
 * Receives delete taps from the saved-rows adapter, which is constructed with this fragment as its
 * listener.
 */
public class SurveySecondFragment extends Fragment implements OnItemClickListener {

    AppCompatButton btn_submit, btn_add;
    SearchableSpinner spnCategory;
    LinearLayout spnCrop;
    /**
     * Master rows from the last non-empty server reply, sorted by crop ignoring case; the category
     * list, crop list and product lines are all derived from it, so their order follows this sort.
     */
    List<SurveyModelData> surveyModelDataArrayList = new ArrayList<>();
    /**
     * Spinner entries; after setSurveyMasterData runs, index 0 is the "Select Category"
     * placeholder and the rest are trimmed category names with exact duplicates removed.
     */
    List<String> spnCategoryList = new ArrayList<>();
    /**
     * Trimmed crop names of the chosen category with exact duplicates removed; the crop dialog's
     * checkedItems array is sized from this list and indexed in step with it.
     */
    List<String> spnCropList = new ArrayList<>();
    /**
     * Category text picked in the spinner, possibly the placeholder; onMultiselectConfirm matches
     * master rows against it.
     */
    private String spnCropCode;
    Context context;

    RecyclerView recyclerProducts,
            recyclerAddedItems;
    DBCreation db;
    Messageclass messageclass;

    /**
     * Product lines shown for the chosen crops; the same list object is handed to
     * SurveyProductListAdapter and later read by validateAddList and addItemToAdapter for its
     * flags.
     */
    ArrayList<ProductSurveyModel> productSurveys = new ArrayList<>();
    /**
     * Copy of every locally stored row, refilled on each submit before the JSON body is built.
     */
    ArrayList<ProductSurvey> allSurveys = new ArrayList<>();
    /**
     * Rows saved for today's date as shown in the added list; the position reported by a delete
     * tap indexes this list.
     */
    List<SurveyAdded> itemsToDisplay = new ArrayList<>();
    SurveyProductListAdapter surveyProductListAdapter;
    SurveyProductAddedListAdapter surveyProductAddedListAdapter;
    TextView txtselectedCrops;
    ProgressDialog pDialog;
    String mdoName;
    TextView txtMDOName;
    RelativeLayout relProductList,
            rladded;
    Bundle bundle;
    String firmName;
    String mobileNumber;
    String state;
    String district;
    String taluka;
    String village;
    String pincode;
    String coordinates;
    String geoAddress;
    /**
     * Season value sent to the server and stored with each row; it stays "" only when there are no
     * arguments, since Bundle.getString gives null for a missing key.
     */
    String session = "";
    TextView txtnodata, txtnodataadded;
    NestedScrollView scrollView;
    /**
     * Outcome of the last upload reply, passed back to the host activity under "isDataAdded".
     */
    boolean isDataAdded;

    public SurveySecondFragment() {
        // Required empty public constructor


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_survey_second, container, false);
        // Context must be set before initUI, which builds the progress dialog and layout managers
        // with it.
        context = getActivity();
        db = new DBCreation(context);
        messageclass =new Messageclass(context);
        initUI(view);
        // Arguments are read after the views exist, and setDataToView relies on mdoName, so it
        // runs after this block.
        bundle = getArguments();
        if (bundle != null) {
            mdoName = bundle.getString("mdoName");
            firmName = bundle.getString("firmName");
            mobileNumber = bundle.getString("mobileNumber");
            state = bundle.getString("state");
            district = bundle.getString("district");
            taluka = bundle.getString("taluka");
            village = bundle.getString("village");
            pincode = bundle.getString("pincode");
            coordinates = bundle.getString("coordinates");
            geoAddress = bundle.getString("geoAddress");
           session= bundle.getString("session");
        }

        setDataToView();
        // Child lists scroll on their own only once the outer view sits exactly at its bottom:
        // with content height 2000 and view height 800, nested scrolling turns on at scrollY 1200
        // and off at any other offset.
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int viewHeight = scrollView.getHeight();
                if (scrollView.getScrollY() + viewHeight == scrollView.getChildAt(0).getHeight()) {
                    recyclerProducts.setNestedScrollingEnabled(true);
                    recyclerAddedItems.setNestedScrollingEnabled(true);
                } else {
                    // Disable the RecyclerView scrolling.
                    recyclerProducts.setNestedScrollingEnabled(false);
                    recyclerAddedItems.setNestedScrollingEnabled(false);
                }
            }
        });
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty list means no category and crops were confirmed; otherwise every line
                // must carry a flag before anything is saved.
                if (productSurveys.size() > 0) {
                    validateAddList(productSurveys);
                } else {
                    messageclass.showMessage("Please select category and crops !! ");
                }

            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitsurveyAlert();

            }
        });

        spnCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes spnCategoryList directly, so position 0 yields the
                // placeholder text. Any new selection drops the crop choice and the product lines
                // and hides the product panel.
                spnCropCode = spnCategoryList.get(i);
                spnCropList.clear();
                setCropData(spnCropCode);
                txtselectedCrops.setText("Select Crop");
                productSurveys.clear();
                setSurveyProductListAdapter(productSurveys);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spnCrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position 0 is the placeholder, so the crop dialog opens only after a real
                // category is picked.
                if (spnCategory.getSelectedItemPosition() == 0) {
                        messageclass.showMessage("Please select Category First");
                } else {
                    showMultiselectionCrops();
                }
            }
        });

        return view;
    }

    /**
     * Binds views and sets up the shared progress dialog, which back can cancel but a touch
     * outside cannot; both lists get vertical layout managers.
     */
    private void initUI(View view) {
        btn_submit = view.findViewById(R.id.btn_submit);
        btn_add = view.findViewById(R.id.btn_add);
        txtMDOName = view.findViewById(R.id.txtMDOName);
        txtnodata = view.findViewById(R.id.txtnodata);
        txtnodataadded = view.findViewById(R.id.txtnodataadded);
        txtselectedCrops = view.findViewById(R.id.txtselectedCrops);
        relProductList = view.findViewById(R.id.relProductList);
        rladded = view.findViewById(R.id.rladded);
        spnCategory = view.findViewById(R.id.spnCategory);
        spnCrop = view.findViewById(R.id.spnCrop);
        // The progress dialog is built once here and shared by the master load and the upload;
        // each closes it only when it is showing.
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Please wait...");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setCancelable(true);

        scrollView = view.findViewById(R.id.scrollView);
        recyclerProducts = view.findViewById(R.id.recyclerProducts);
        recyclerAddedItems = view.findViewById(R.id.recyclerAddedItems);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerProducts.setLayoutManager(linearLayoutManager);

        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(context);
        linearLayoutManager1.setOrientation(RecyclerView.VERTICAL);
        recyclerAddedItems.setLayoutManager(linearLayoutManager1);
    }

    /**
     * Rebuilds spnCropList from master rows whose trimmed category equals the given one ignoring
     * case, skipping exact duplicates and keeping master order, which is by crop. Example: rows
     * (A, Maize), (A, Rice), (A, Rice), (B, Wheat) with category "a" give [Maize, Rice]. Any
     * exception, such as from a row with a null category, is printed and leaves the list as far as
     * it got.
     */
    private void setCropData(String category) {
        try {
            Dialog CloseProgressDialog;
            CloseProgressDialog = pDialog;
            if (CloseProgressDialog != null && CloseProgressDialog.isShowing())
                pDialog.dismiss();
            spnCropList.clear();
            for (int i = 0; i < surveyModelDataArrayList.size(); i++) {
                if (category.equalsIgnoreCase(surveyModelDataArrayList.get(i).getCategory().trim())) {
                    String crop = surveyModelDataArrayList.get(i).getCrop().trim();
                    if (!spnCropList.contains(crop)) {
                        spnCropList.add(crop);
                    }

                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the name from the arguments only when it is non-empty; otherwise the layout's own text
     * stays.
     */
    private void setDataToView() {
        if (!TextUtils.isEmpty(mdoName)) {
            txtMDOName.setText(mdoName);
        }
    }

    /**
     * Builds the category spinner: each master category is trimmed, the list sorted ignoring case,
     * then de-duplicated by a LinkedHashSet that keeps that order, and the placeholder put first.
     * Example: [" Veg", "Fruit", "Veg "] trims to [Veg, Fruit, Veg], sorts to [Fruit, Veg, Veg]
     * and ends as [Select Category, Fruit, Veg]. Only exact duplicates go, so "veg" and "Veg" both
     * stay. A null or empty input leaves just the placeholder.
     */
    private void setSurveyMasterData(List<SurveyModelData> surveyModelDataArrayList) {
        try {
            Dialog CloseProgressDialog;
            CloseProgressDialog = pDialog;
            if (CloseProgressDialog != null && CloseProgressDialog.isShowing()) pDialog.dismiss();
            // Rebuilt on every load, so start from an empty list
            spnCategoryList.clear();
            if (surveyModelDataArrayList != null && surveyModelDataArrayList.size() > 0) {



                for (int j = 0; j < surveyModelDataArrayList.size(); j++) {
                    spnCategoryList.add(surveyModelDataArrayList.get(j).getCategory().trim());
                }

                Collections.sort(spnCategoryList, new Comparator<String>() {
                    @Override
                    public int compare(String s, String t1) {
                        return s.compareToIgnoreCase(t1);
                    }
                });
                LinkedHashSet<String> hashSet = new LinkedHashSet<>(spnCategoryList);
                spnCategoryList.clear();
                spnCategoryList.add("Select Category");
                spnCategoryList.addAll(hashSet);
            } else {
                spnCategoryList.add("Select Category");
            }

            // A fresh adapter is set on each load, so the spinner shows the rebuilt list.
            ArrayAdapter<String> categoryadapter = new ArrayAdapter<>
                    (context, android.R.layout.simple_spinner_dropdown_item, spnCategoryList);

            spnCategory.setAdapter(categoryadapter);


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads the upload reply after trimming. "Success" in any case marks the batch as added,
     * clears the local survey rows and shows a dialog whose OK closes the host activity; text
     * containing "Data Not Uploaded" keeps the rows and shows a toast; anything else shows a
     * generic toast. A null reply does nothing.
     */
    private void setSurveyVisitResponse(String isAdded) {
        if (isAdded != null) {
            isAdded = isAdded.trim();
            if (isAdded != null && isAdded.equalsIgnoreCase("Success")) {
                Dialog CloseProgressDialog;
                CloseProgressDialog = pDialog;
                if (CloseProgressDialog != null && CloseProgressDialog.isShowing())
                    pDialog.dismiss();
                isDataAdded = true;
                // Local rows are deleted only after a success reply, so a rejected or failed
                // upload leaves them for the next submit.
                db.deleteAllSurveyData();
                showAlertDialogOk("success", "Data Uploaded Successfully", context);
            } else if (isAdded != null && isAdded.contains("Data Not Uploaded")) {
                Dialog CloseProgressDialog;
                CloseProgressDialog = pDialog;
                if (CloseProgressDialog != null && CloseProgressDialog.isShowing())
                    pDialog.dismiss();
                isDataAdded = false;
                Toast.makeText(context, "Data Not Uploaded", Toast.LENGTH_SHORT).show();
            } else {
                isDataAdded = false;
                Toast.makeText(context, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Opens the multi-select crop dialog. checkedItems is sized from spnCropList when the dialog
     * opens and starts all false, so earlier choices are not pre-checked. The select-all box and
     * item taps keep it matched to the ListView, and OK hands it to onMultiselectConfirm.
     */
    private void showMultiselectionCrops() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
        builder.setTitle("Select Crop");
        builder.setIcon(R.drawable.app_logo);

        final boolean[] checkedItems = new boolean[spnCropList.size()];
        Arrays.fill(checkedItems, Boolean.FALSE);

        // Inflate layout
        LayoutInflater customAlertDialogView = LayoutInflater.from(context);
        View view = customAlertDialogView.inflate(R.layout.dialog_multiselect, null);
        builder.setView(view);
        CheckBox selectAllCheckBox = view.findViewById(R.id.checkbox_select_all);
        final ListView listView = view.findViewById(R.id.list_view);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_multiple_choice, spnCropList);
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        // The listener is kept in a variable so onCropItemToggled can detach and reattach this
        // same object.
        CompoundButton.OnCheckedChangeListener listener = (buttonView, isChecked) ->
                onSelectAllToggled(checkedItems, listView, adapter, buttonView, isChecked);
        selectAllCheckBox.setOnCheckedChangeListener(listener);
        listView.setOnItemClickListener((parent, itemView, position, id) ->
                onCropItemToggled(checkedItems, listView, selectAllCheckBox, listener, parent, itemView, position, id));
        builder.setPositiveButton("OK", (dialog, which) -> onMultiselectConfirm(checkedItems, dialog, which));

        builder.create();
        builder.show();
    }


    /**
     * Asks for confirmation; YES uploads every locally stored row, not only today's, and NO just
     * closes the dialog.
     */
    private void submitsurveyAlert() {
        try {
            AlertDialog.Builder alt_bld = new AlertDialog.Builder(getActivity());
            alt_bld.setTitle("Field Connect");

            alt_bld.setMessage("Are you sure to submit survey data");
            alt_bld.setPositiveButton("YES",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            uploadData();
                        }
                    });
            alt_bld.setNegativeButton("NO",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            AlertDialog alert = alt_bld.create();
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
            messageclass.showMessage(""+e.getMessage());
            messageclass.showMessage(e.getMessage());

        }

    }

    /**
     * Requires each product line to have at least one of distributor, retailer or not-available
     * set; the first line with none ends the check. Example: three lines where the second has all
     * three false show the message and save nothing. Only a fully valid list reaches
     * addItemToAdapter.
     */
    private void validateAddList(ArrayList<ProductSurveyModel> productSurveys) {
        boolean isValid = true;

        for (int i = 0; i < productSurveys.size(); i++) {
            ProductSurveyModel distributUser = productSurveys.get(i);

            if ((distributUser.isDistributor() == false) && (distributUser.isRetailer() == false)&&
                    (distributUser.isNotAvailable() == false)) {
                isValid = false;
                break;
            }

        }

        if (isValid) {

            addItemToAdapter();
        } else {
            messageclass.showMessage("Please check all options from distributor retailer and not available to add items !!");

        }
    }

    /**
     * Saves the flagged product lines to the local database with the territory and employee code
     * from preferences, the firm and location details from the arguments, the season and today's
     * date. Flags are stored as "true" or "false" text, and the last argument is passed as an
     * empty string.
     */
    private void addItemToAdapter() {
        String territoryname = Preferences.get(context, Constants.PREF_Territory_Name);
        String territorycode = Preferences.get(context, Constants.PREF_Territory_code);
        Preferences.get(context, Constants.PREF_USERNAME);
        String empCode = Preferences.get(context, Constants.EMP_CODE);

        Date c = new Date();
        // Day-month-year with two-digit day and month; the saved-rows query below builds its date
        // with the same pattern, so rows saved here match it.
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        String formattedDate = df.format(c);
        boolean isDataSaved = true;
        for (int i = 0; i < productSurveys.size(); i++) {
            if (productSurveys.get(i).isDistributor() || productSurveys.get(i).isRetailer()
            ||productSurveys.get(i).isNotAvailable()) {
                boolean isAdded = db.insertSurveyData(empCode, territorycode, territoryname, firmName, mobileNumber,
                        state, district, taluka, village, pincode,
                        coordinates, geoAddress, productSurveys.get(i).getCategory(), productSurveys.get(i).getCrop(),
                        productSurveys.get(i).getCompany(), String.valueOf(productSurveys.get(i).isDistributor()),
                        String.valueOf(productSurveys.get(i).isRetailer()), String.valueOf(productSurveys.get(i).isNotAvailable()),
                        session, formattedDate, "");
                // isDataSaved turns false if any insert reports failure; then the saved-rows list
                // is left as it was.
                if (isAdded) {

                } else {
                    isDataSaved = false;
                }

            }

        }

        if (isDataSaved) {

            Date c1 = new Date();
            SimpleDateFormat df1 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            String formattedDate2 = df1.format(c1);
            // Loads the rows saved for today into itemsToDisplay and gives them a new adapter with
            // this fragment as delete listener; when none are found the panel is hidden and the
            // empty text shown.
            if (db.getSurveyAddedList(formattedDate2) != null && db.getSurveyAddedList(formattedDate2).size() > 0) {
                itemsToDisplay.clear();
                itemsToDisplay.addAll(db.getSurveyAddedList(formattedDate2));
                surveyProductAddedListAdapter = new SurveyProductAddedListAdapter(itemsToDisplay, context, this);
                recyclerAddedItems.setAdapter(surveyProductAddedListAdapter);
                rladded.setVisibility(View.VISIBLE);
                recyclerAddedItems.setVisibility(View.VISIBLE);
                txtnodataadded.setVisibility(View.GONE);
                // Scrolling is posted so it runs after the new rows are laid out, bringing the
                // added list into view.
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(View.FOCUS_DOWN);
                    }
                });

            } else {
                rladded.setVisibility(View.GONE);
                recyclerAddedItems.setVisibility(View.GONE);
                txtnodataadded.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Joins items with ", " between them and none at the ends: [Maize, Rice] gives "Maize, Rice",
     * one item gives itself, and an empty list gives "".
     */
    public String getSelectedItemsAsString(ArrayList<String> selectedItems) {
        StringBuilder selection = new StringBuilder();
        boolean first = true;

        for (String item : selectedItems) {
            if (!first) {
                selection.append(", ");
            }
            selection.append(item);
            first = false;
        }

        return selection.toString();
    }

    /**
     * Collects the crops whose box is checked, by index into spnCropList, and clears each used
     * flag. With none checked the label resets, a toast shows and the current product lines stay
     * as they were. Otherwise the label lists the crops and productSurveys is rebuilt.
     */
    private void onMultiselectConfirm(boolean[] checkedItems, DialogInterface dialog, int which) {
        // Handle selected items here
        ArrayList<String> selectedItems = new ArrayList<>();
        for (int i = 0; i < spnCropList.size(); i++) {
            if (checkedItems[i]) {
                selectedItems.add(spnCropList.get(i).trim());
                checkedItems[i] = false;
            }
        }
        if (selectedItems.isEmpty()) {
            txtselectedCrops.setText("Select Crop");
            Toast.makeText(context, "Data not added", Toast.LENGTH_SHORT).show();
        } else {
            txtselectedCrops.setText(getSelectedItemsAsString(selectedItems));
            // Each master row that matches a chosen crop yields one line, so one crop can give
            // several lines. Example: chosen Rice with rows (Cat, Rice, X), (Cat, Rice, Y),
            // (Other, Rice, Z) and Cat selected gives lines for X and Y.
            productSurveys.clear();
            // Master rows of the selected category are matched to the chosen crops by trimmed
            // crop name, ignoring case.
            // Each matching row becomes a product line with all three flags false.
            for (SurveyModelData surveyModelData : surveyModelDataArrayList) {
                for (String selectedItem : selectedItems) {
                    if (selectedItem.trim().equalsIgnoreCase(surveyModelData.getCrop().trim())
                            && spnCropCode.equalsIgnoreCase(surveyModelData.getCategory().trim())) {
                        //matching
                        String crop = surveyModelData.getCrop().trim();
                        String company = surveyModelData.getCompany().trim();
                        String category = surveyModelData.getCategory().trim();
                        productSurveys.add(new ProductSurveyModel(crop, company, category, false,
                                false,false));
                    }
                }
            }
            // Sorting by crop ignoring case groups the lines by crop; Collections.sort is stable,
            // so companies within a crop keep master order.
            Collections.sort(productSurveys, new Comparator<ProductSurveyModel>() {
                @Override
                public int compare(ProductSurveyModel productSurveyModel, ProductSurveyModel t1) {
                    return productSurveyModel.getCrop().compareToIgnoreCase(t1.getCrop());
                }
            });

            setSurveyProductListAdapter(productSurveys);


        }
    }

    /**
     * Select-all handler: writes the same value to every entry of checkedItems and to every
     * ListView row, so the array and the list stay in step.
     */
    private static void onSelectAllToggled(boolean[] checkedItems, ListView listView, ArrayAdapter<String> adapter, CompoundButton buttonView, boolean isChecked) {
        // Update all checkedItems based on select all checkbox
        Arrays.fill(checkedItems, isChecked);
        // Update listView checked state based on checkedItems array
        for (int i = 0; i < listView.getCount(); i++) {
            listView.setItemChecked(i, isChecked);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Item-tap handler: copies the row's check state, already toggled by the ListView in
     * multiple-choice mode, into checkedItems, then sets the select-all box to whether every entry
     * is true. The box's listener is detached while it is set, because otherwise unchecking one
     * row would clear the box and run onSelectAllToggled, which would uncheck every row.
     */
    private static void onCropItemToggled(boolean[] checkedItems, ListView listView, CheckBox selectAllCheckBox, CompoundButton.OnCheckedChangeListener listener, AdapterView<?> parent, View view, int position, long id) {
        // Update checkedItems based on item checked state
        checkedItems[position] = listView.isItemChecked(position);

        // Update select all checkbox based on item checked state
        boolean allChecked = true;
        for (boolean checked : checkedItems) {
            if (!checked) {
                allChecked = false;
                break;
            }
        }

        // Temporarily set the listener to null to avoid triggering it
        selectAllCheckBox.setOnCheckedChangeListener(null);

        // Update the checkbox state without triggering the listener
        selectAllCheckBox.setChecked(allChecked);

        // Set the listener back
        selectAllCheckBox.setOnCheckedChangeListener(listener);
    }

    /**
     * Delete-tap callback from the saved-rows adapter; only position is used. After YES, the row
     * at that position is deleted from the database, removed from itemsToDisplay and the adapter
     * refreshed; when the list becomes empty the panel is hidden and the empty text shown.
     */
    @Override
    public void onItemClickListener(EnumClicks click, View view, final int position, Object object, Object object1, Object object2, Object object3, boolean isCheck) {
        AlertDialog.Builder alt_bld = new AlertDialog.Builder(getActivity());
        alt_bld.setTitle("Field Connect");

        alt_bld.setMessage("Are you sure to delete this item");
        alt_bld.setPositiveButton("YES",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // position is read when YES is pressed, so it must still index
                        // itemsToDisplay at that moment.
                        final SurveyAdded surveyAdded = itemsToDisplay.get(position);
                        db.deleleSurveyItemdata(surveyAdded);
                        itemsToDisplay.remove(position);
                        surveyProductAddedListAdapter.notifyDataSetChanged();
                        if (itemsToDisplay.size() == 0) {
                            rladded.setVisibility(View.GONE);
                            recyclerAddedItems.setVisibility(View.GONE);
                            txtnodataadded.setVisibility(View.VISIBLE);
                        } else {
                            rladded.setVisibility(View.VISIBLE);
                            recyclerAddedItems.setVisibility(View.VISIBLE);
                            txtnodataadded.setVisibility(View.GONE);
                        }


                    }
                });
        alt_bld.setNegativeButton("NO",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = alt_bld.create();
        alert.show();
    }

    /**
     * Master data is fetched on every resume, so returning to this screen rebuilds the category
     * spinner from a fresh reply.
     */
    @Override
    public void onResume() {
        super.onResume();
        getSurveyMasterDataAPi();
    }

    @Override
    public void onSaveInstanceState(Bundle outstate) {
        super.onSaveInstanceState(outstate);
        spnCategory.onSaveInstanceState();
    }

    /**
     * Shows the product panel with a new adapter over the given list when it has lines; an empty
     * list hides the panel and shows the no-data text, leaving the previous adapter set but
     * hidden.
     */
    public void setSurveyProductListAdapter(ArrayList<ProductSurveyModel> productSurveys) {
        if (productSurveys.size() > 0) {
            relProductList.setVisibility(View.VISIBLE);
            txtnodata.setVisibility(View.GONE);
            surveyProductListAdapter = new SurveyProductListAdapter(productSurveys, context);
            recyclerProducts.setAdapter(surveyProductListAdapter);
        } else {
            relProductList.setVisibility(View.GONE);
            txtnodata.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Shows the result dialog; context must be an Activity because of the cast. Back can't close
     * it, so OK is the way out: it returns result code 12 to the host activity with the upload
     * flag, firm and location extras, then finishes that activity.
     */
    public void showAlertDialogOk(String title, String msg, final Context context) {
        final AlertDialogBuilder builder = new AlertDialogBuilder((Activity) context);
        builder.headerTxt = title;
        builder.headerBgColor = R.color.white;
        builder.headerTxtColor = builder.bodyMsgColor = R.color.black;
        builder.actionBgColor = R.color.colorPrimary;
        // The message is padded with four spaces on each side.
        builder.bodyMsg = "    " + msg + "    ";
        builder.closeOnBackTap = false;
        String okText = context.getString(R.string.ok);
        DialogClickListener okListener = new DialogClickListener() {
            @Override
            public void onClick() {
                builder.closeOnBackTap = true;
                Intent intent = new Intent();
                intent.putExtra("isDataAdded", isDataAdded);
                intent.putExtra("cordinates", coordinates);
                intent.putExtra("geoAddress", geoAddress);
                intent.putExtra("name", firmName);
                intent.putExtra("mobile", mobileNumber);
                intent.putExtra("visit", "Survey");
                if (getActivity() != null)
                    getActivity().setResult(12, intent);
                getActivity().finish();
            }
        };
        builder.positiveTxt = okText;
        builder.positiveClick = okListener;
        builder.show();

    }

    /**
     * Builds the upload body {"Data": [...]} with one object per stored row. Each flag becomes a
     * letter or "": a row with distributor and no-access set but not retailer sends "D", "" and
     * "N". With no stored rows a toast shows and no request is sent.
     */
    public void uploadData() {
        JsonObject requestParams = new JsonObject();
        JsonArray jarray = new JsonArray();
        List<ProductSurvey> surveys = db.getAllSurveys();
        // The stored rows are read again to fill allSurveys; a null first result skips the upload.
        if (surveys != null && db.getAllSurveys().size() > 0) {
            allSurveys.clear();
            allSurveys.addAll(db.getAllSurveys());
            for (int i = 0; i < allSurveys.size(); i++) {
                JsonObject params = new JsonObject();
                params.addProperty("mdo_code", allSurveys.get(i).getModCode());
                params.addProperty("Territory", allSurveys.get(i).getTerritory());
                params.addProperty("territory_name", allSurveys.get(i).getTerritory_name());
                // The stored session value travels under the key "season".
                params.addProperty("season", allSurveys.get(i).getSession());
                params.addProperty("firm_name", allSurveys.get(i).getFirmName());
                params.addProperty("mobile_number", allSurveys.get(i).getMobileNumber());
                params.addProperty("state", allSurveys.get(i).getState());
                params.addProperty("dist", allSurveys.get(i).getDist());
                params.addProperty("taluka", allSurveys.get(i).getTaluka());
                params.addProperty("village", allSurveys.get(i).getVillage());
                params.addProperty("pincode", allSurveys.get(i).getPincode());
                params.addProperty("cordinates", allSurveys.get(i).getCoordinates());
                params.addProperty("geoaddress", allSurveys.get(i).getGeoaddress());
                params.addProperty("category", allSurveys.get(i).getCategory());
                params.addProperty("crop", allSurveys.get(i).getCrop());
                params.addProperty("company", allSurveys.get(i).getCompany());

                String distributor = allSurveys.get(i).isDistributor() ? "D" : "";
                String retailer = allSurveys.get(i).isRetailer() ? "R" : "";
                String no_access = allSurveys.get(i).isNoAccess() ? "N" : "";
                params.addProperty("distributor", distributor);
                params.addProperty("retailer", retailer);
                params.addProperty("no_access", no_access);
                jarray.add(params);


            }
            requestParams.add("Data", jarray);
            uploadSurveyVisitAPi(requestParams);

        } else {
            Toast.makeText(context, "No Data to Upload", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches master rows for the user code, season and mobile number, with action 2. Each
     * callback closes the progress dialog. A non-empty reply replaces the master list, sorts it by
     * crop ignoring case and rebuilds the categories; an empty reply rebuilds from the previous
     * master list and shows an error. Without a network the no-internet screen opens instead.
     */
    public void getSurveyMasterDataAPi() {
        if (CheckConnection.isNetworkAvailable(context)) {
            pDialog.show();
            JsonObject requestParams = new JsonObject();
            requestParams.addProperty("usercode", Preferences.get(context, Constants.PREF_USERCODE));
            requestParams.addProperty("season", session);
            requestParams.addProperty("action", 2);
            requestParams.addProperty("mobile_number", mobileNumber);

            APICallBack<SurveyMasterResponseModel> surveyMasterResponseModelAPICallBack = new APICallBack<SurveyMasterResponseModel>() {
                @Override
                public void success(SurveyMasterResponseModel surveyMasterResponseModel, Response<SurveyMasterResponseModel> response) {
                    closeProgressDialog();
                    if (surveyMasterResponseModel.getSurveyModelDataList() != null && surveyMasterResponseModel.getSurveyModelDataList().size() > 0) {
                        surveyModelDataArrayList.clear();
                        surveyModelDataArrayList.addAll(surveyMasterResponseModel.getSurveyModelDataList());
                        // Sorting by crop here sets the order that crop lists and product lines
                        // inherit later.
                        Collections.sort(surveyModelDataArrayList, new Comparator<SurveyModelData>() {
                            @Override
                            public int compare(SurveyModelData surveyModelData, SurveyModelData t1) {
                                return surveyModelData.getCrop().compareToIgnoreCase(t1.getCrop());
                            }
                        });
                        setSurveyMasterData(surveyModelDataArrayList);
                    } else {
                        setSurveyMasterData(surveyModelDataArrayList);
                        Utils.showAlertDialog("Error", "Something went wrong", context);
                    }
                }

                @Override
                public void failure(String msg, int code) {
                    // Code 429 gets no toast, but the dialog is still closed.
                    if (code != 429)
                        StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                    closeProgressDialog();
                }

                @Override
                public void onFailure(String msg) {
                    closeProgressDialog();
                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    // A session timeout shows the unauthorised dialog after closing the progress
                    // dialog.
                    Utils.showAlertDialogUnAuth(context);

                }

                @Override
                public void closeProgressDialog() {
                    Dialog CloseProgressDialog;
                    CloseProgressDialog = pDialog;
                    if (CloseProgressDialog != null && CloseProgressDialog.isShowing())
                        pDialog.dismiss();
                }
            };
            // enqueue returns at once; the callback above handles the outcome.
            APIService.getInstance().initToken(context).getSurveMasterData(requestParams).enqueue(surveyMasterResponseModelAPICallBack);
        } else {

            Intent intent = new Intent(context, NoInternetConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Sends the built batch. The progress dialog is shown only while the host activity isn't
     * finishing, and context must be an Activity for that check. A reply with content goes to
     * setSurveyVisitResponse; null content shows an error and leaves local rows in place, as do
     * failures and timeouts.
     */
    public void uploadSurveyVisitAPi(JsonObject requestParams) {
        if (CheckConnection.isNetworkAvailable(context)) {
            if (!((Activity) context).isFinishing())
                pDialog.show();
            APICallBack<SurveyUploadResponse> surveyUploadResponseAPICallBack = new APICallBack<SurveyUploadResponse>() {
                @Override
                public void success(SurveyUploadResponse toggleFutureProgramResponse, Response<SurveyUploadResponse> response) {
                    closeProgressDialog();
                    if (toggleFutureProgramResponse.getContent() != null) {
                        setSurveyVisitResponse(toggleFutureProgramResponse.getContent());
                    } else {
                        Utils.showAlertDialog("Error", "Something went wrong", context);
                    }
                }

                @Override
                public void failure(String msg, int code) {
                    // As with the master load, code 429 closes the dialog without a toast.
                    if (code != 429)
                        StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                    closeProgressDialog();
                }

                @Override
                public void onFailure(String msg) {
                    closeProgressDialog();
                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(context);

                }

                @Override
                public void closeProgressDialog() {
                    Dialog CloseProgressDialog;
                    CloseProgressDialog = pDialog;
                    if (CloseProgressDialog != null && CloseProgressDialog.isShowing())
                        pDialog.dismiss();
                }
            };
            APIService.getInstance().initToken(context).uploadSurveyVisit(requestParams).enqueue(surveyUploadResponseAPICallBack);
        } else {

            Intent intent = new Intent(context, NoInternetConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

}
