/*
 * Lets a user pick a distributor, loads that distributor's POG product rows, and takes a DSK entry
 * for each row in a paged, searchable table before sending them to a preview screen. Control
 * starts in onCreate, where setselectedUser resolves a user code from the role or a saved choice
 * and calls getDistributorData. That call fills the spinner through setDistributorData, and
 * picking an entry calls getProductListPOG, whose rows land in originalDataList through
 * setProductListData. Every table redraw goes through updateTableView, which reads currentPage,
 * itemsPerPage and either originalDataList or filteredList. Entered rows are written as JSON under
 * the "savedPogList" preference on pause, stop and save, and the isClear flag decides whether that
 * happens or an empty list "[]" is stored.
 */
package com.alnolix.connectplus.activities;
import androidx.activity.OnBackPressedCallback;
import androidx.core.content.ContextCompat;
import retrofit2.Response;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;

import com.an.ansearchablespinner.SearchableSpinner;
import com.google.android.material.card.MaterialCardView;
import com.google.gson.Gson;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.StringUtils;
import com.alnolix.connectplus.listeners.UserSelectionListener;
import com.alnolix.connectplus.model.DistributorModel;
import com.alnolix.connectplus.model.POGProductModel;
import com.alnolix.connectplus.model.POGTableRowData;
import com.alnolix.connectplus.model.PogProductDataResponse;
import com.alnolix.connectplus.model.ProductModel;
import com.alnolix.connectplus.model.TbmModel;
import com.alnolix.connectplus.retrofit.APICallBack;
import com.alnolix.connectplus.retrofit.APIService;
import com.alnolix.connectplus.utils.CheckConnection;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.NoInternetConnectionActivity;
import com.alnolix.connectplus.utils.Preferences;
import com.alnolix.connectplus.utils.Utils;
import com.alnolix.connectplus.BaseActivity;

import java.io.IOException;
import java.io.InputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Receives the picked user through onUserSelected when CustomUserSelectionDialog reports a choice,
 * which reloads the distributors for that user's code.
 */
public class POGRequirementActivity extends BaseActivity implements UserSelectionListener {
    private final String TAG = POGRequirementActivity.class.getSimpleName();
    /**
     * Request code for the preview screen; onActivityResult matches it to decide whether to reload
     * the product list.
     */
    public static final int RESULT_PREVIEW = 15;
    Context context;
    AppCompatButton btn_clear;
    AppCompatButton btn_save;
    TextView txt_selected_username;
    ImageView img_backbtn;
    LinearLayout ll_topImage_back;
    ImageView prevButton;
    ImageView nextButton;
    TextView pageNumberTextView;
    EditText pageNumberEditText;

    RelativeLayout relStockData;
    ProgressDialog pDialog;

    TextView txt_select_usercode;

    SearchView searchView;
    TextView textFilteredData;
    private TableLayout tableLayout;
    NestedScrollView scrollView;
    LinearLayout llcounts;
    TextView btnEditUser;
    RelativeLayout relSelectedUser;
    TextView textUserSelected;
    TextView lblSelection;

    /**
     * Master list of rows for the selected distributor; entries typed in the table are stored on
     * these objects, and save, back handling and lifecycle persistence all scan this list.
     */
    ArrayList<POGTableRowData> originalDataList = new ArrayList<>();
    /**
     * Holds the same row objects as originalDataList, not copies, because filterData adds
     * references, so an entry typed while a search is active also changes the master list.
     */
    private ArrayList<POGTableRowData> filteredList = new ArrayList<>(); // Filtered list for search
    ArrayList<ProductModel.ProductDataModel> productDataModelArrayList = new ArrayList<>();
    /**
     * Rows per table page; calculateTotalPages, the start index in updateTableView and the row
     * position in the text watcher all divide or multiply by it.
     */
    private int itemsPerPage = 7; // You can adjust this based on your requirement
    /**
     * One-based page index; page 1 starts at list index 0.
     */
    private int currentPage = 1;
    /**
     * Recomputed by updateTableView from whichever list it draws, and read by the page buttons,
     * jumpToPage and the page labels.
     */
    int totalPages;
    /**
     * Employee code passed to getDistributorData; comes from role-based preferences or from the
     * user selection dialog.
     */
    private String userCode = "";

    SearchableSpinner spnDistributor;
    /**
     * Index 0 is always a placeholder entry named "Select Distributor", so spinner positions map
     * straight to indexes in this list and position 0 means no distributor.
     */
    ArrayList<DistributorModel.DistributorDataModel> distributorDataList = new ArrayList<>();
    TextView txtNoData;
    ImageView img_arrow;
    LinearLayout expandable_view, llSelectedUser;
    /**
     * False until the spinner's first selection callback after a new adapter is set; that first
     * callback is ignored so loading the adapter does not fetch products.
     */
    boolean isSpinnerInitialized = false;
    // Add a variable to track the previously selected position
    int previousSelectedPosition = 0; // 0 is the default position

    MaterialCardView card_view_count;
    /**
     * Set from the alert screen's result or when a distributor has no products; while true, back
     * finishes without a prompt and onPause/onStop do not store entries.
     */
    boolean isClear;
    /**
     * Read from the preview screen's result; false makes onActivityResult reload the product list
     * for the current distributor.
     */
    boolean isProductSaved;

    /**
     * Request code for TransparentAlertActivity, the confirmation shown before leaving with
     * entered data.
     */
    private static final int REQUEST_ALERT_DIALOGUE = 30;
    /**
     * Set just before a programmatic setSelection so the selection callback it triggers returns
     * without prompting or fetching.
     */
    boolean isResettingSelection = false;

    /**
     * Static entry point that toggles the expandable panel of the given activity instance.
     */
    public static void toggleExpandableView(POGRequirementActivity activity, View v) {
        activity.toggleExpandableView(v);
    }

    /**
     * Shows the expandable panel and hides the selected-user strip and arrow, or the reverse;
     * visibility is read again after the toggle to decide which pair to show.
     */
    private void toggleExpandableView(View v) {
        boolean isGone = expandable_view.getVisibility() == View.GONE;

        // Toggle visibility
        expandable_view.setVisibility(isGone ? View.VISIBLE : View.GONE);
        if (expandable_view.getVisibility() == View.VISIBLE) {
            llSelectedUser.setVisibility(View.GONE);
            img_arrow.setVisibility(View.GONE);
        } else {
            llSelectedUser.setVisibility(View.VISIBLE);
            img_arrow.setVisibility(View.VISIBLE);
            // Collapsing resets the arrow's rotation to 0 over 250 ms.
            img_arrow.animate()
                    .rotation(0)  // Animate to 0 degrees when collapsing
                    .setDuration(250)
                    .start();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pog_requirement_activity);

        context = POGRequirementActivity.this;
        pDialog = new ProgressDialog(this);

        llcounts = (LinearLayout) findViewById(R.id.llcounts);
        btn_clear = (AppCompatButton) findViewById(R.id.btn_clear);
        btn_save = (AppCompatButton) findViewById(R.id.btn_save);
        prevButton = (ImageView) findViewById(R.id.prevButton);
        nextButton = (ImageView) findViewById(R.id.nextButton);
        pageNumberTextView = (TextView) findViewById(R.id.pageNumberTextView);
        pageNumberEditText = (EditText) findViewById(R.id.pageNumberEditText);
        textFilteredData = (TextView) findViewById(R.id.textFilteredData);
        lblSelection = (TextView) findViewById(R.id.lblSelection);
        txtNoData = (TextView) findViewById(R.id.txtNoData);
        relStockData = (RelativeLayout) findViewById(R.id.relStockData);
        searchView = (SearchView) findViewById(R.id.searchView);
        tableLayout = findViewById(R.id.tableLayout);
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        btnEditUser = (TextView) findViewById(R.id.btnEditUser);
        spnDistributor = findViewById(R.id.spnDistributor);
        txt_select_usercode = (TextView) findViewById(R.id.txt_select_usercode);
        txt_selected_username = (TextView) findViewById(R.id.txt_selected_username);
        relSelectedUser = (RelativeLayout) findViewById(R.id.relSelectedUser);
        textUserSelected = (TextView) findViewById(R.id.textUserSelected);
        card_view_count = (MaterialCardView) findViewById(R.id.card_view_count);
        expandable_view = (LinearLayout) findViewById(R.id.expandable_view);
        llSelectedUser = (LinearLayout) findViewById(R.id.llSelectedUser);
        img_arrow = (ImageView) findViewById(R.id.img_arrow);

        final View rootView = findViewById(android.R.id.content);
        // Watches every layout pass to detect the soft keyboard by comparing the visible window
        // frame with the full root view height.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);
            int screenHeight = rootView.getRootView().getHeight();

            // Height hidden below the visible frame, which is the space taken by the keyboard when
            // it is open.
            int keypadHeight = screenHeight - r.bottom;

            // Treats more than 15% of the screen as an open keyboard; for example a 2000 px screen
            // with the frame ending at 1200 px leaves 800 px, above the 300 px threshold.
            if (keypadHeight > screenHeight * 0.15) { // Keyboard is open
                String role = Preferences.getRole(context);
                // For roles other than "5", "8" and "6", the expandable panel collapses while
                // typing so the table keeps room on screen.
                if (!role.equalsIgnoreCase("5") && !role.equalsIgnoreCase("8") && !role.equalsIgnoreCase("6")) {
                    expandable_view.setVisibility(View.GONE);
                    llSelectedUser.setVisibility(View.VISIBLE);
                    img_arrow.setVisibility(View.VISIBLE);
                    // Animate the rotation back to 0 degrees
                    img_arrow.animate()
                            .rotation(0)
                            .setDuration(250)
                            .start();
                }
            }
        });


        // The count card dispatches clicks through ClickDispatcher with id 9; setselectedUser
        // turns its clickability off for roles "5", "8" and "6".
        card_view_count.setOnClickListener(new ClickDispatcher(this, 9));
        // Implement a scroll listener that hides the expandable view
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            private int lastScrollY = 0;  // Variable to track the last scroll position
            private boolean isAtBottom = false; // Flag to check if we have reached the bottom

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                String role = Preferences.getRole(context);

                // The bottom check below fires within 50 px of the end of the scrollable content;
                // for example a 1000 px viewport over 3000 px of content triggers at scrollY 1950.
                int scrollViewHeight = v.getMeasuredHeight();
                int contentHeight = v.getChildAt(0).getMeasuredHeight();

                // Check if the user has reached the bottom of the ScrollView
                if (scrollY >= (contentHeight - scrollViewHeight - 50) && !isAtBottom) {
                    // Check the user role before toggling visibility
                    if (role.equalsIgnoreCase("5") || role.equalsIgnoreCase("8") || role.equalsIgnoreCase("6")) {
                        // Show expandable_view if the role is 5, 8, or 6
                        expandable_view.setVisibility(View.VISIBLE);
                        llSelectedUser.setVisibility(View.GONE);
                        img_arrow.setVisibility(View.GONE);
                    } else {
                        // Hide expandable_view if the role is not 5, 8, or 6
                        expandable_view.setVisibility(View.GONE);
                        llSelectedUser.setVisibility(View.VISIBLE);
                        img_arrow.setVisibility(View.VISIBLE);
                        img_arrow.animate()
                                .rotation(0)  // Animate to 0 degrees when visible
                                .setDuration(250)
                                .start();
                    }

                    isAtBottom = true; // Set the flag to true to avoid repeated execution
                }

                lastScrollY = scrollY; // Update the last scroll position
            }
        });

        // Back button press handling using OnBackPressedDispatcher
        OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Without isClear, leaving with any DSK entry asks for confirmation through
                // TransparentAlertActivity; its OK result sets isClear and calls onBackPressed
                // again, which then reaches the finish branch below.
                if (!isClear) {
                    boolean hasProductUnits = hasProductUnits();
                    if (hasProductUnits) {
                        // Using Activity for dialog
                        Intent intent = new Intent(context, TransparentAlertActivity.class);
                        startActivityForResult(intent, REQUEST_ALERT_DIALOGUE);


                    } else {
                        finish();
                    }
                } else {
                    // Leaving after a confirmed clear stores an empty JSON array so no stale
                    // entries remain under "savedPogList".
                    Preferences.save(context, "savedPogList", "[]");
                    finish();
                }
            }
        };
        // Add the callback to the OnBackPressedDispatcher
        getOnBackPressedDispatcher().addCallback(this, backCallback);

        btn_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing is only offered when rows are loaded; otherwise a toast reports there
                // is nothing to clear.
                if (originalDataList.size() > 0) {
                    // Create an AlertDialog.Builder
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);

                    // Setting the message for the AlertDialog
                    builder.setMessage("Do you want to clear all entries?");

                    // Setting up the positive (Yes) button
                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Empties every row's DSK entry and Liq value, redraws the table and
                            // stores "[]".
                            clearDataInColumn2();
                            dialog.dismiss();
                        }
                    });

                    // Setting up the negative (No) button
                    builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

                    // Creating and showing the AlertDialog
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                } else {
                    Utils.showToastWithLongText("No data to clear", context);
                }
            }
        });

        pageNumberEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's Go action jumps to the typed page, so setText calls from
                // updatePageNumber never trigger a jump.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    jumpToPage();

                    // Move the cursor to the end of the EditText
                    pageNumberEditText.setSelection(pageNumberEditText.getText().length());

                    return true;
                }
                return false;
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // User pressed Enter or submit button in SearchView
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each keystroke refilters from the full list and returns to page 1.
                filterDataAndUpdateRecyclerView(newText);
                return true;
            }
        });


        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logic to handle previous page button click
                if (currentPage > 1) {
                    // Focus is cleared before redrawing so the page field does not keep editing
                    // focus while updatePageNumber rewrites it.
                    currentPage--;
                    pageNumberEditText.clearFocus();
                    // An empty query means the unfiltered list is paged; otherwise paging walks
                    // filteredList and the filtered count label is refreshed too.
                    if (TextUtils.isEmpty(searchView.getQuery().toString())) {
                        updatePageNumber(pageNumberTextView);
                        updateTableView(originalDataList);
                    } else {
                        // Filtered data
                        updatePageNumber(pageNumberTextView);
                        updateFilteredCount(textFilteredData);
                        updateTableView(filteredList);
                    }

                }
                // Update the button state after the page change
                updateButtonStates();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logic to handle next page button click
                if (currentPage < totalPages) {
                    // The upper bound comes from totalPages of the list last drawn, so paging the
                    // filtered list stops at its own last page.
                    currentPage++;
                    pageNumberEditText.clearFocus();
                    if (TextUtils.isEmpty(searchView.getQuery().toString())) {
                        updatePageNumber(pageNumberTextView);
                        updateTableView(originalDataList);
                    } else {
                        updatePageNumber(pageNumberTextView);
                        updateFilteredCount(textFilteredData);
                        updateTableView(filteredList);

                    }

                }

                // Update the button state after the page change
                updateButtonStates();
            }
        });

        img_backbtn = (ImageView) findViewById(R.id.img_backbtn);

        ll_topImage_back = (LinearLayout) findViewById(R.id.ll_topImage_back);

        pDialog.setMessage("Please wait...");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setCancelable(false);

        spnDistributor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Swallows the callback that setting a new adapter produces, recording that
                // position as the starting selection.
                if (!isSpinnerInitialized) {
                    // Mark the spinner as initialized, so this block is only executed on the first load
                    isSpinnerInitialized = true;
                    previousSelectedPosition = position; // Initialize previousSelectedPosition
                    return;
                }
                // Check if we are resetting the selection
                if (isResettingSelection) {
                    // Consumes the one callback caused by reverting the selection, so reverting
                    // does not prompt again.
                    isResettingSelection = false; // Reset the flag
                    return; // Don't show the alert dialog
                }

                // If the same item is re-selected programmatically, return early
                if (position == previousSelectedPosition) {
                    // Picking the already active distributor does nothing, so its products are not
                    // refetched.
                    return;
                }

                // If the user selects the default or invalid option (like "Select Distributor")
                if (position == 0) {
                    // If it's the default or invalid option, reset to previous selection and return
                    isResettingSelection = true; // Set flag to indicate we're resetting
                    // Choosing the placeholder reverts to the last real distributor instead of
                    // emptying the table.
                    spnDistributor.setSelection(previousSelectedPosition); // Reset to the previous selection
                    return;
                }


                // Switching distributors replaces all rows, so a confirmation is shown only when
                // any row already holds a DSK entry.
                boolean hasNonEmptyDSK = hasNonEmptyDSKInSavedList();
                if (hasNonEmptyDSK) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("Change Distributor")
                            .setMessage("Changing the distributor will remove the added data. Do you want to proceed?")
                            .setPositiveButton("Yes", (dialog, which) -> {
                                // Clear everything and proceed
                                getProductListPOG(distributorDataList.get(position).getCUSTOMER().toString());
                                // previousSelectedPosition moves only after the user confirms;
                                // pressing No reverts to it through confirmSelectionReset.
                                previousSelectedPosition = position;
                            })
                            .setNegativeButton("No", (dialog, which) -> {
                                // Reset the spinner selection back to the previous value
                                confirmSelectionReset(dialog, which);
                            })
                            .setCancelable(false)
                            .show();
                } else {
                    // No data to clear, proceed normally
                    getProductListPOG(distributorDataList.get(position).getCUSTOMER().toString());
                    previousSelectedPosition = position;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 is the placeholder, so a distributor must be picked before saving;
                // otherwise the spinner is opened for the user.
                if (spnDistributor.getSelectedItemPosition() != 0) {
                    if (CheckConnection.isNetworkAvailable(context)) {
                        //to validate if the textboxes have been filled with data or not
                        boolean hasNonEmptyDSK = false;
                        boolean allNonEmptyDSK = true;
                        // One pass records whether any entry exists and whether every row has one;
                        // preview needs every row filled.
                        for (POGTableRowData item : originalDataList) {
                            if (!TextUtils.isEmpty(item.getProductDsk())) {
                                hasNonEmptyDSK = true;
                            } else {
                                allNonEmptyDSK = false;
                            }
                        }
                        if (hasNonEmptyDSK) {
                            // DSK data has been added

                            // Check if all PRODUCTDSK values are non-empty
                            if (allNonEmptyDSK) {

                                // With every row filled, this collects the same rows as
                                // originalDataList, in order.
                                ArrayList<POGTableRowData> itemsWithData = new ArrayList<>();
                                for (POGTableRowData item : originalDataList) {
                                    if (!TextUtils.isEmpty(item.getProductDsk())) {
                                        itemsWithData.add(item);
                                    }
                                }
                                // Serialize only the filled PRODUCTDSK values to JSON
                                Gson gson = new Gson();
                                String savedListJson = gson.toJson(itemsWithData);
                                // The spinner text has the form "name | code | city" built in
                                // setDistributorData, so splitting on the pipe yields the name and
                                // code; for example "N | C | T" gives dist_name "N" and dist_code
                                // "C".
                                String input = spnDistributor.getSelectedItem().toString();

                                String[] parts = input.split("\\|");

                                String distName;
                                String distCode;
                                Intent intent = new Intent(POGRequirementActivity.this, POGRequirementPreviewActivity.class);
                                // CLEAR_TOP removes any activities above an existing preview
                                // instance in the task before it is shown.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("savedListJson", savedListJson);
                                if (parts.length >= 1) {
                                    distName = parts[0].trim();
                                    intent.putExtra("dist_name", distName);

                                    if (parts.length >= 2) {
                                        distCode = parts[1].trim();
                                        intent.putExtra("dist_code", distCode);
                                    } else {
                                        // There's no code part
                                        intent.putExtra("dist_code","");
                                    }
                                }

                                // The entries are also stored under "savedPogList" before the
                                // preview starts.
                                Preferences.save(context, "savedPogList", savedListJson);
                                startActivityForResult(intent, RESULT_PREVIEW);
                            } else {
                                // Not all PRODUCTDSK values are filled
                                // Show a message indicating that all values are required
                                AlertDialog.Builder builder = new AlertDialog.Builder(POGRequirementActivity.this);
                                builder.setTitle("Incomplete Data");
                                builder.setMessage("Please ensure all products have data added for stock before preview.");
                                builder.setPositiveButton("OK", null);
                                AlertDialog dialog = builder.create();
                                dialog.show();
                                // An incomplete or empty save stores an empty JSON array,
                                // discarding any previously stored entries.
                                Preferences.save(context, "savedPogList", "[]");

                            }
                        } else {
                            if (originalDataList.size() > 0) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(POGRequirementActivity.this);
                                builder.setTitle("No Data Added");
                                builder.setMessage("Please add data for stock before preview.");
                                builder.setPositiveButton("OK", null);
                                AlertDialog dialog = builder.create();
                                dialog.show();
                                Preferences.save(context, "savedPogList", "[]");
                            } else {
                                Utils.showToastWithLongText("No data to preview", context);
                                Preferences.save(context, "savedPogList", "[]");
                            }
                        }
                    } else {
                        Intent intent = new Intent(context, NoInternetConnectionActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(context, "Please select distributor", Toast.LENGTH_SHORT).show();
                    // Opens the distributor dropdown so the user can pick one right away.
                    spnDistributor.performClick();
                }
            }
        });

        ll_topImage_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Using Activity for dialog
                Intent intent = new Intent(context, TransparentAlertActivity.class);
                // The top back control always asks through the alert screen, even with no entries,
                // unlike the system back handling.
                startActivityForResult(intent, REQUEST_ALERT_DIALOGUE);

            }
        });

        pageNumberEditText.setVisibility(View.VISIBLE);

        btnEditUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUserSelectionDialog();
            }
        });
        // Starts the data chain: the user code chosen here drives the distributor fetch, which in
        // turn fills the spinner.
        setselectedUser();
    }


    /*************************** TABLE VIEW LAYOUT *************************************/
    private void updateTableView(List<POGTableRowData> dataList) {
        // Rebuilds the table from scratch, header included, for the current page of the given
        // list.
        tableLayout.removeAllViews();

        // Calculate total pages with the filtered data list
        totalPages = calculateTotalPages(dataList);

        // Set filter for page number EditText
        int maxPageDigits = String.valueOf(totalPages).length();
        // Limits the page field to as many digits as the page count; for example 12 pages allow
        // two digits.
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(maxPageDigits);
        pageNumberEditText.setFilters(filters);

        // Create the header row (only once)
        View headerRow = LayoutInflater.from(context).inflate(R.layout.header_item_pog_requirement_layout, tableLayout, false);
        // The header is child 0, which is why row lookups elsewhere add 1 or start from index 1.
        tableLayout.addView(headerRow);

        // Determine the range of data to be displayed for the current page
        int startIndex = (currentPage - 1) * itemsPerPage;
        // For example with 15 rows and 7 per page, page 3 shows indexes 14 to 14 and endIndex
        // stops at 15.
        int endIndex = Math.min(startIndex + itemsPerPage, dataList.size());

        // Create data rows for the current page
        for (int i = startIndex; i < endIndex; i++) {
            POGTableRowData rowData = dataList.get(i);

            // Create a new row for each item
            View rowView = LayoutInflater.from(context).inflate(R.layout.data_item_pog_requirement_layout, tableLayout, false);

            TextView txtSno = rowView.findViewById(R.id.txtSno);
            TextView txtProductName = rowView.findViewById(R.id.txtProductName);
            txtProductName.setSelected(true);
            TextView txtProductCode = rowView.findViewById(R.id.txtProductCode);

            TextView txtOpening = rowView.findViewById(R.id.txtOpening);
            TextView txtCY = rowView.findViewById(R.id.txtCY);

            TextView txtLiq = rowView.findViewById(R.id.txtLiq);
            TextView lastDate = rowView.findViewById(R.id.txtLastDate);
            EditText editProductDsk = rowView.findViewById(R.id.editStockRequired);

            // Set the data to each view
            txtSno.setText(String.valueOf(i + 1));
            txtProductName.setText(rowData.getProductName());
            txtProductCode.setText(rowData.getProductCode());
            txtOpening.setText(formatDouble(rowData.getProductOpening()));
            txtCY.setText(formatDouble(rowData.getProductCY()));

            // The stored entry is set before the watcher is attached, so filling the field does
            // not run the watcher's recalculation.
            editProductDsk.setText(rowData.getProductDsk());
            // Add a TextWatcher for the editProductDsk EditText
            editProductDsk.addTextChangedListener(createTextWatcher(rowData, i));
            txtLiq.setText(formatDouble(rowData.getProductLiq()));

            // Set the last date if it is available
            if (rowData.getLastDate() != null) {
                // Format the date string for display
                String parsedDate = Utils.parsingDateOnly(rowData.getLastDate());

                lastDate.setText(parsedDate);
            } else {
                lastDate.setText("N/A");
            }

            // Set the background color alternation logic
            int backgroundColorId = (i % 2 == 0) ? R.color.rowBackgroundEven : R.color.rowBackgroundOdd;
            // Alternation uses the list index, so on page 2 with 7 rows per page the first row at
            // index 7 gets the odd color.
            int backgroundColor = ContextCompat.getColor(context, backgroundColorId);
            rowView.setBackgroundColor(backgroundColor);

            // Highlight EditText if it contains some value
            if (!TextUtils.isEmpty(editProductDsk.getText())) {
                // A field that already holds an entry gets the filled border when drawn.
                editProductDsk.setBackgroundResource(R.drawable.edit_text_border);
            }

            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Any row click resets every data row to the default background, replacing the
                    // alternating colors.
                    clearRowSelection();

                }
            });

            // Each field gets its own focus listener bound to that field, switching its border
            // between focused, filled and empty styles.
            editProductDsk.setOnFocusChangeListener(createEditTextFocusChangeListener(editProductDsk));

            // Add the row to the table layout
            tableLayout.addView(rowView);
        }

        // Recomputes the page count and digit limit from the same list so totalPages is current
        // when the page label and buttons below read it.
        totalPages = calculateTotalPages(dataList);
        int maxPageDigitsAfte = String.valueOf(totalPages).length();
        InputFilter[] filtersafter = new InputFilter[1];
        filtersafter[0] = new InputFilter.LengthFilter(maxPageDigitsAfte);
        pageNumberEditText.setFilters(filtersafter);

        // Update the page number text view
        updatePageNumber(pageNumberTextView);

        // Update the navigation button states
        updateButtonStates();
    }

    // Clear row selection when a row is clicked
    private void clearRowSelection() {

        // Starts at child 1 to leave the header row untouched.
        for (int i = 1; i < tableLayout.getChildCount(); i++) { // Skip the header row
            View rowView = tableLayout.getChildAt(i);
            rowView.setBackgroundResource(R.drawable.row_bg_default); // Set your default background resource
        }
    }

    private int calculateTotalPages(List<POGTableRowData> dataList) {
        // Rounds up partial pages; for example 15 rows give ceil(15 / 7.0) = 3, and an empty list
        // gives 0.
        return (int) Math.ceil((double) dataList.size() / itemsPerPage);
    }

    private String formatDouble(double value) {
        // Create a NumberFormat instance for the Indian English locale
        NumberFormat numberFormat = NumberFormat.getInstance(Locale.forLanguageTag("en-IN"));
        // Uses the Indian English locale grouping, so 1234567 prints as 12,34,567.
        numberFormat.setGroupingUsed(true); // Ensure grouping is used

        // A value equal to its long cast has no fraction and prints without decimals; others get
        // exactly two, so 12.5 prints as 12.50 and 3.456 is rounded to two places.
        if (value == (long) value) {
            return numberFormat.format(value);  // Whole number, formatted with grouping
        } else {
            numberFormat.setMinimumFractionDigits(2);
            numberFormat.setMaximumFractionDigits(2);
            return numberFormat.format(value);
        }
    }


    private View.OnFocusChangeListener createEditTextFocusChangeListener(EditText editText) {
        return new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // On losing focus the border reflects whether trimmed text remains, so a field
                // holding only spaces shows the empty style.
                if (hasFocus) {
                    editText.setBackgroundResource(R.drawable.edit_text_border_focus);
                } else {
                    // Check if the EditText contains some value
                    String text = editText.getText().toString().trim();
                    if (!TextUtils.isEmpty(text)) {
                        // If there is some value, apply the "edit_text_border" drawable
                        editText.setBackgroundResource(R.drawable.edit_text_border);
                    } else {
                        // If it's empty, apply the "cell_border_edit" drawable
                        editText.setBackgroundResource(R.drawable.cell_border_edit);
                    }
                }
            }
        };
    }

    /**
     * Keeps the row's DSK entry and Liq value in step with typing; pos is the row's index in the
     * list last drawn, not within the page.
     */
    private TextWatcher createTextWatcher(POGTableRowData rowData, final int pos) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Do nothing
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Get the current text from the EditText
                    String inputText = s.toString();

                    // Split the text to check the number of digits after the decimal point
                    if (inputText.contains(".")) {
                        // Text with more than two digits after the point has its last character
                        // removed; for example "12.345" becomes "12.34".
                        String[] parts = inputText.split("\\.");
                        if (parts.length > 1 && parts[1].length() > 2) {
                            // More than 2 digits after the decimal point, remove the extra digit
                            s.delete(s.length() - 1, s.length());
                            // Deleting from the Editable runs this watcher again with the
                            // shortened text, which then passes the check and is stored, so
                            // returning here keeps the longer value from being stored.
                            return;
                        }
                    }

                    // The text is stored as typed, so an empty field stores an empty entry, which
                    // the save and back checks treat as no entry.
                    rowData.setProductDsk(s.toString());

                    // Calculate the new value for ProductLiq
                    try {
                        // Liq is opening plus current-year billing minus the entry; for example
                        // 100 + 50 - 30 gives 120, while empty or non-numeric text fails parsing
                        // and sets Liq to 0.0.
                        double newLiq = rowData.getProductOpening() + rowData.getProductCY() - Double.parseDouble(rowData.getProductDsk());
                        rowData.setProductLiq(newLiq);
                    } catch (NumberFormatException e) {
                        // Handle the case where the text is not a valid double
                        rowData.setProductLiq(0.0);
                    }

                    // Calculate the position to update the UI
                    int currentPageStartIndex = (currentPage - 1) * itemsPerPage;
                    // Converts the list index to a position on the page; for example pos 9 on page
                    // 2 with 7 per page gives 2, which is child 3 after the header.
                    int positionToUpdate = pos - currentPageStartIndex;

                    // Check if the calculated position is within the visible range
                    if (positionToUpdate >= 0 && positionToUpdate < tableLayout.getChildCount() - 1) {
                        // Only the row's Liq label is updated in place, so typing does not rebuild
                        // the table or lose focus.
                        View row = tableLayout.getChildAt(positionToUpdate + 1); // Skip the header row
                        if (row != null) {
                            TextView txtLiq = row.findViewById(R.id.txtLiq);
                            if (txtLiq != null) {
                                txtLiq.setText(formatDouble(rowData.getProductLiq()));
                            }
                        }
                    }

                } catch (NumberFormatException e) {
                    // An uncaught NumberFormatException reaching here would replace the entry with
                    // "0".
                    rowData.setProductDsk("0"); // Set to 0 when input is invalid
                }

            }
        };
    }

    /**
     * Refilters from originalDataList, redraws page 1 and switches between the table and the "No
     * Data Found" message; called with "" it shows the whole list.
     */
    private void filterDataAndUpdateRecyclerView(String query) {
        // Reset the current page to the first page whenever filtering occurs
        currentPage = 1;

        // Filter data based on the query
        filteredList = filterData(originalDataList, query);

        // Print the filtered list to check the result
        Log.d(TAG, "Filtered List Size: " + filteredList.size());
        // The redraw must come before updateFilteredCount so the label reads the new totalPages.
        updateTableView(filteredList);

        // Update filtered count TextView visibility and text
        updateFilteredCount(textFilteredData);
        // Show/hide views based on whether data is found
        if (filteredList.isEmpty()) {
            // An empty result hides the table and counts and shows the no-data message instead.
            llcounts.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
            txtNoData.setVisibility(View.VISIBLE);
            txtNoData.setText("No Data Found");

        } else {
            llcounts.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.VISIBLE);
            txtNoData.setVisibility(View.GONE);
        }

    }

    /**
     * Keeps rows whose name or code contains the query, ignoring case; a null name or code is
     * matched as an empty string.
     */
    private ArrayList<POGTableRowData> filterData(List<POGTableRowData> originalList, String query) {
        ArrayList<POGTableRowData> filteredList = new ArrayList<>();
        for (POGTableRowData item : originalList) {
            String productName = (item.getProductName() != null) ? item.getProductName().toLowerCase() : "";
            String productCode = (item.getProductCode() != null) ? item.getProductCode().toLowerCase() : "";
            // An empty query is contained in every string, so it keeps all rows.
            if (productName.contains(query.toLowerCase()) || productCode.contains(query.toLowerCase())) {
                filteredList.add(item);
            }
        }
        return filteredList;
    }

    /**
     * Resets entries on the row objects themselves, so filteredList sees the change, then redraws
     * the full list and stores "[]".
     */
    private void clearDataInColumn2() {
        for (int i = 0; i < originalDataList.size(); i++) {
            POGTableRowData rowData = originalDataList.get(i);
            rowData.setProductDsk("");
            rowData.setProductLiq(0.0);
        }
        updateTableView(originalDataList);
        // Storing "[]" after the clear keeps later reads of "savedPogList" from finding the
        // cleared entries.
        Preferences.save(context, "savedPogList", "[]");
    }

    /**
     * Shown only while a search is typed and has matches; otherwise hidden.
     */
    private void updateFilteredCount(TextView textView) {
        // Visibility and text for filtered count TextView
        if (!TextUtils.isEmpty(searchView.getQuery()) && filteredList != null && filteredList.size() > 0) {
            // For example page 2 of 3 with 17 matches reads "Page 2 of 3 (17 items)".
            String filteredCount = String.format(Locale.getDefault(), "Page %d of %d (%d items)", currentPage, totalPages, filteredList.size());
            textView.setText(filteredCount);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the distributors for a user and hands the result to setDistributorData on success
     * and on error paths, so the spinner and entries are reset in either case; with no network it
     * opens the offline screen instead.
     */
    public void getDistributorData(String distChannel, String division, String userCode) {
        if (CheckConnection.isNetworkAvailable(context)) {
            pDialog.show();
            // The request is sent with the user code, division and channel arguments in that
            // order.
            APIService.getInstance().initDist(this).getDistributorAPI(userCode, division, distChannel).enqueue(new APICallBack<DistributorModel>() {
                @Override
                public void closeProgressDialog() {
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(context);
                }

                @Override
                public void failure(String message, int code) {
                    closeProgressDialog();
                    // An empty list still rebuilds the spinner with only the placeholder and
                    // clears entries.
                    setDistributorData(new ArrayList<DistributorModel.DistributorDataModel>());
                    // HTTP 429 shows nothing, 500 shows the no-distributors message, and any other
                    // code shows the general problem message.
                    if (code != 429 && code != 500) {
                        StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                    }
                    if (code == 500) {
                        Toast.makeText(context, R.string.no_distributors_available_for_the_current_user, Toast.LENGTH_SHORT).show();
                    }
                }


                @Override
                public void success(DistributorModel result, Response<DistributorModel> response) {
                    closeProgressDialog();
                    try {
                        if (result.getDistributorList() != null && result.getDistributorList().size() > 0) {
                            // Only a non-empty list is used; null or empty results and exceptions
                            // while applying them fall back to the placeholder alone with an error
                            // dialog.
                            setDistributorData(result.getDistributorList());
                        } else {
                            setDistributorData(new ArrayList<DistributorModel.DistributorDataModel>());
                            Utils.showAlertDialog("Error", "No data found ", context);
                        }
                    } catch (Exception e) {
                        setDistributorData(new ArrayList<DistributorModel.DistributorDataModel>());
                        Utils.showAlertDialog("Error", "Something went wrong ", context);
                    }

                }


                @Override
                public void onFailure(String errormsg) {
                    closeProgressDialog();
                    setDistributorData(new ArrayList<DistributorModel.DistributorDataModel>());
                    Intent intent = new Intent(context, NoInternetConnectionActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The offline screen is opened with NEW_TASK and CLEAR_TOP.
                    context.startActivity(intent);
                }
            });
        } else {
            Intent intent = new Intent(context, NoInternetConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }



    /**
     * Rebuilds the spinner from a distributor list; the selection flags are reset first so the
     * callback from the new adapter is ignored as a first load.
     */
    private void setDistributorData(ArrayList<DistributorModel.DistributorDataModel> result) {
        isSpinnerInitialized = false;
        previousSelectedPosition = 0;
        isResettingSelection = false;
        // Entries from the previous distributor are cleared and "[]" is stored before the new list
        // is shown.
        clearDataInColumn2();
        // Sort the list by the 'name' attribute in ascending order
        Collections.sort(result, new Comparator<DistributorModel.DistributorDataModel>() {
            @Override
            public int compare(DistributorModel.DistributorDataModel item1, DistributorModel.DistributorDataModel item2) {
                // Sorts by name ignoring case, so the sort happens in place on the list passed in.
                return item1.getNAME().compareToIgnoreCase(item2.getNAME());
            }
        });

        ArrayList<String> strListCity = new ArrayList<>();
        distributorDataList.clear();

        DistributorModel.DistributorDataModel defaultSelection = new DistributorModel.DistributorDataModel();

        // Set NAME for the defaultSelection
        defaultSelection.setNAME("Select Distributor");
        // The placeholder is added first so it lands at position 0, ahead of the sorted
        // distributors.
        distributorDataList.add(defaultSelection);
        distributorDataList.addAll(result);

        if (distributorDataList.size() > 0) {
            for (int i = 0; i < distributorDataList.size(); i++) {
                if (i == 0) {
                    strListCity.add(distributorDataList.get(i).getNAME());
                } else {
                    // Real entries show "NAME | CUSTOMER | CITY"; the save handler later splits
                    // this text on the pipe to get name and code.
                    strListCity.add(distributorDataList.get(i).getNAME() + " | " + distributorDataList.get(i).getCUSTOMER() + " | " + distributorDataList.get(i).getCITY());
                }

            }
        } else {
            strListCity.add("Select Distributor");
        }


        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, strListCity);
        // Setting the adapter makes the spinner report a selection, which the isSpinnerInitialized
        // check consumes.
        spnDistributor.setAdapter(adapter1);

    }


    /**
     * Reads a whole asset into a UTF-8 string, sizing the buffer from available(); returns null
     * when opening or reading fails.
     */
    public String loadJSONFromAsset(String filename) {
        String json = null;
        try {
            InputStream is = getAssets().open(filename);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Fetches the POG products for a distributor code and replaces the table on success; with no
     * network it opens the offline screen instead.
     */
    public void getProductListPOG(String distributorCode) {
        if (CheckConnection.isNetworkAvailable(this)) {
            // Showing the dialog is skipped while the activity is finishing, though the request is
            // still sent.
            if (!isFinishing()) {  // Avoid showing the dialog while the activity is finishing
                pDialog.show();
            }
            APIService.getInstance().initToken(this).getPOGproducts(distributorCode).enqueue(new APICallBack<PogProductDataResponse>() {
                @Override
                public void closeProgressDialog() {
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(context);
                }

                @Override
                public void failure(String message, int code) {
                    closeProgressDialog();
                    if (code != 429 && code != 500) {
                        StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                    }
                    if (code == 500) {
                        Toast.makeText(context, R.string.error_while_fetching_products, Toast.LENGTH_SHORT).show();
                    }
                }


                @Override
                public void onFailure(String errormsg) {
                    Intent intent = new Intent(context, NoInternetConnectionActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                    closeProgressDialog();
                }

                @Override
                public void success(PogProductDataResponse result, Response<PogProductDataResponse> response) {
                    try {
                        // A non-empty product list replaces the rows; an empty or null list
                        // empties originalDataList and redraws, which shows "No Data Found".
                        if (result.getPogProductModels() != null && result.getPogProductModels().size() > 0) {
                            setProductListData(result);
                        } else {
                            Utils.showAlertDialogOk(getString(R.string.error), "Data Not Found", context);
                            originalDataList.clear();
                            filterDataAndUpdateRecyclerView("");
                        }

                    } catch (Exception e) {
                    }
                    // The dialog is closed after the result is applied, also when applying it
                    // throws.
                    closeProgressDialog();

                }
            });
        } else {
            Intent intent = new Intent(this, NoInternetConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Builds fresh rows from the response with an empty DSK entry and a Liq of 0.00, so any
     * earlier entries are dropped, then re-applies the current search.
     */
    private void setProductListData(PogProductDataResponse result) {
        ArrayList<POGTableRowData> list = new ArrayList<>();
        for (POGProductModel pogProductModel : result.getPogProductModels()) {
            // Arguments go in the order name, code, DSK entry, opening, current-year billing, Liq
            // and last added date.
            POGTableRowData rowData = new POGTableRowData(
                    pogProductModel.getMatDesc(),
                    pogProductModel.getMatNr(),
                    "",
                    pogProductModel.getOpening(),
                    pogProductModel.getCurrentYearBill(),
                    0.00,
                    pogProductModel.getLastaddedDate()
            );
            list.add(rowData);
        }
        originalDataList.clear();
        originalDataList.addAll(list);
        try {
            if (originalDataList.size() > 0) {
                relStockData.setVisibility(View.VISIBLE);
                txtNoData.setVisibility(View.GONE);
                // The current search query is re-applied to the new list, which resets to page 1
                // and redraws.
                filterDataAndUpdateRecyclerView(searchView.getQuery().toString());

            } else {
                relStockData.setVisibility(View.GONE);
                txtNoData.setVisibility(View.VISIBLE);
                txtNoData.setText("No Data Found");
                // With no rows, isClear is set so back finishes directly and lifecycle saves stop,
                // and "[]" is stored.
                isClear = true;
                Preferences.save(context, "savedPogList", "[]");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        pageNumberEditText.setVisibility(View.VISIBLE);

    }

    /**
     * Linear search returning the first product whose MATNR equals the given value, or null when
     * none matches.
     */
    private ProductModel.ProductDataModel findProductDataByMATNR(String matnr) {
        for (ProductModel.ProductDataModel item : productDataModelArrayList) {
            if (item.getMATNR().equals(matnr)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Moves to the page typed in the page field, clamped to the valid range, and redraws the list
     * currently being paged.
     */
    private void jumpToPage() {

        String input = pageNumberEditText.getText().toString();
        if (TextUtils.isEmpty(input)) {
            // Empty input goes to the first page
            currentPage = 1;
        } else {
            // Values are clamped to 1 through totalPages; for example "0" goes to page 1 and "99"
            // with 3 pages goes to page 3.
            int selectedPageNumber = Math.max(1, Integer.parseInt(input));

            // Ensure the selected page number is within valid bounds
            currentPage = Math.max(1, Math.min(totalPages, selectedPageNumber));
        }

        // Update the dataList and text views based on the new currentPage
        if (TextUtils.isEmpty(searchView.getQuery().toString())) {
            // With no search the full list is paged; otherwise the filtered list, and its count
            // label is refreshed after the redraw.
            updateTableView(originalDataList);
        } else {
            updateTableView(filteredList);
            updateFilteredCount(textFilteredData);
        }
        updatePageNumber(pageNumberTextView);
    }

    /**
     * Writes the page count into the label and the current page into the editable field, forming
     * "N of M" across the two views.
     */
    private void updatePageNumber(TextView pageNumberTextView) {
        // Update the pageNumberTextView with Excel style format
        pageNumberTextView.setText(String.format(Locale.getDefault(), " of %d", totalPages));
        pageNumberEditText.setText(String.format(Locale.getDefault(), "%d", currentPage));
    }


    /**
     * Disables and greys each arrow at its end of the range: previous on page 1, next when the
     * current page equals totalPages.
     */
    private void updateButtonStates() {
        // Check if the current page is the first page
        if (currentPage == 1) {
            // Disable the "Previous" button and change its appearance
            prevButton.setEnabled(false);
            prevButton.setColorFilter(ContextCompat.getColor(context, R.color.grey)); // Change the color as needed
        } else {
            // Enable the "Previous" button and change its appearance
            prevButton.setEnabled(true);
            prevButton.setColorFilter(null); // Reset the color filter
        }

        // Check if the current page is the last page
        if (currentPage == totalPages) {
            // Disable the "Next" button and change its appearance
            nextButton.setEnabled(false);
            nextButton.setColorFilter(ContextCompat.getColor(context, R.color.grey)); // Change the color as needed
        } else {
            // Enable the "Next" button and change its appearance
            nextButton.setEnabled(true);
            nextButton.setColorFilter(null); // Reset the color filter
        }
    }

    /**
     * Handles results from the preview screen and the leave confirmation screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Check the request code to identify the activity that returned the result
        if (requestCode == RESULT_PREVIEW && resultCode == Activity.RESULT_OK) {
            // The request was successful, and the result was Activity.RESULT_OK

            if (data != null) {
                // A missing extra counts as not saved, which reloads the products and so resets
                // all entries.
                isProductSaved = data.getBooleanExtra("isProductSaved", false);
                if (!isProductSaved && spnDistributor.getSelectedItemPosition() != 0) {
                    // The spinner position indexes distributorDataList directly because both start
                    // with the placeholder.
                    getProductListPOG(distributorDataList.get(spnDistributor.getSelectedItemPosition()).getCUSTOMER().toString());
                }
            } else {
                if (spnDistributor.getSelectedItemPosition() != 0) {
                    getProductListPOG(distributorDataList.get(spnDistributor.getSelectedItemPosition()).getCUSTOMER().toString());
                }
            }
        }
        if (requestCode == REQUEST_ALERT_DIALOGUE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // The alert screen reports the user's choice in the "isClear" extra; only true has
                // an effect here.
                isClear = data.getBooleanExtra("isClear", false);
                if (isClear) {
                    //Clear Saved Data in Preference
                    Preferences.save(this, "savedPogList", "[]");
                    // isClear is already true here, so the back callback takes its finish branch.
                    onBackPressed(); // Call custom back press logic
                }
            }
        }
    }

    //If start a new Activity via this activity and only resume, then you don't need to load the stored once again
    @Override
    public void onResume() {
        super.onResume();
        // Rows loaded earlier stay in memory across a pause, so resuming only restores the page
        // field's visibility.
        if (originalDataList != null && originalDataList.size() > 0) {
            pageNumberEditText.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Stores only rows with an entry as JSON under "savedPogList" whenever isClear is false; with
     * no entries nothing is written and the stored value is left as it was.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (!isClear) {
            // Create an ArrayList to store the filled PRODUCTDSK values, corresponding MATNR values, and PRODUCTLIQ
            boolean hasNonEmptyDSK = false;
            for (POGTableRowData item : originalDataList) {
                if (!TextUtils.isEmpty(item.getProductDsk())) {
                    hasNonEmptyDSK = true;
                    break;
                }
            }
            // Check if any non-empty values exist
            if (hasNonEmptyDSK) {
                ArrayList<POGTableRowData> itemsWithData = new ArrayList<>();
                for (POGTableRowData item : originalDataList) {
                    if (!TextUtils.isEmpty(item.getProductDsk())) {
                        itemsWithData.add(item);
                    }
                }
                // Serialize only the filled PRODUCTDSK values to JSON
                Gson gson = new Gson();
                String savedListJson = gson.toJson(itemsWithData);
                Preferences.save(context, "savedPogList", savedListJson);
            }
        }
    }

    /**
     * Repeats the onPause save with the same rules, storing rows with entries unless isClear is
     * set.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (!isClear) {
            boolean hasNonEmptyDSK = false;
            for (POGTableRowData item : originalDataList) {
                if (!TextUtils.isEmpty(item.getProductDsk())) {
                    hasNonEmptyDSK = true;
                    break;
                }
            }

            if (hasNonEmptyDSK) {
                ArrayList<POGTableRowData> itemsWithData = new ArrayList<>();
                for (POGTableRowData item : originalDataList) {
                    if (!TextUtils.isEmpty(item.getProductDsk())) {
                        itemsWithData.add(item);
                    }
                }

                Gson gson = new Gson();
                String savedListJson = gson.toJson(itemsWithData);
                Preferences.save(context, "savedPogList", savedListJson);
            }
        }
    }

    /**
     * True as soon as any row in originalDataList has a non-empty DSK entry; the back handling
     * uses it to decide whether to confirm.
     */
    private boolean hasProductUnits() {

        for (POGTableRowData MainListitem : originalDataList) {
            if (!TextUtils.isEmpty(MainListitem.getProductDsk())) {
                return true; // Unit (PRODUCTDSK) exists in itemList
            }
        }
        return false; // No unit exists in itemList
    }

    /**
     * Persists the picked user's code and name, shows them in all three labels, then refetches
     * distributors, which clears any entries.
     */
    @Override
    public void onUserSelected(TbmModel.TBMDataModel usercodename) {
        Preferences.save(context, "selectedusercodedialog", usercodename.getEmp_code());
        Preferences.save(context, "selectedusernamedialog", usercodename.getUsername());
        txt_selected_username.setText(Preferences.get(context, "selectedusernamedialog"));
        txt_select_usercode.setText(Preferences.get(context, "selectedusercodedialog"));
        textUserSelected.setText(Preferences.get(context, "selectedusernamedialog") + "(" + Preferences.get(context, "selectedusercodedialog") + ")");
        // The code is read back from preferences, so userCode holds exactly what was stored.
        userCode = Preferences.get(context, "selectedusercodedialog");
        //To load data based on user code selection
        getDistributorData("07", "1500", userCode);

    }

    /**
     * Reverts the spinner after the change-distributor dialog is declined; the flag makes the
     * resulting selection callback return early.
     */
    void confirmSelectionReset(DialogInterface dialog, int which) {
        // Set flag to indicate resetting is happening
        isResettingSelection = true;
        spnDistributor.setSelection(previousSelectedPosition);
    }

    /**
     * Checks the in-memory rows, not the stored preference, returning true at the first non-empty
     * entry.
     */
    private boolean hasNonEmptyDSKInSavedList() {
        for (POGTableRowData item : originalDataList) {
            if (!TextUtils.isEmpty(item.getProductDsk())) {
                return true; // Found non-empty PRODUCTDSK
            }
        }
        return false;  // No non-empty PRODUCTDSK found
    }

    // Show user selection modal on first visit (skip for roles 5, 8, and 6)
    public void setselectedUser() {
        // Picks the user code by role: roles "5" and "8" use the employee code, "6" uses
        // "reportingtbmcode", and these three hide the selection controls and load distributors at
        // once.
        String role = Preferences.getRole(this);

        if (role.equalsIgnoreCase("5")) {
            // Role 5: Automatically set and hide selection view for everything
            userCode = Preferences.get(context, Constants.EMP_CODE);
            getDistributorData("07", "1500", userCode);
            relSelectedUser.setVisibility(View.GONE);
            lblSelection.setVisibility(View.GONE);
            card_view_count.setClickable(false);

        } else if (role.equalsIgnoreCase("8")) {
            // Role 8: Automatically set and hide selection view for everything
            userCode = Preferences.get(context, Constants.EMP_CODE);
            getDistributorData("07", "1500", userCode);
            relSelectedUser.setVisibility(View.GONE);
            lblSelection.setVisibility(View.GONE);
            card_view_count.setClickable(false);

        } else if (role.equalsIgnoreCase("6")) {
            // Role 6: Automatically set and hide selection view for everything
            userCode = Preferences.get(context, "reportingtbmcode");
            getDistributorData("07", "1500", userCode);
            relSelectedUser.setVisibility(View.GONE);
            lblSelection.setVisibility(View.GONE);
            card_view_count.setClickable(false);

        } else {
            // Other roles (0, 1, 2, 3, 4, 9): Check Preferences first to avoid showing modal unnecessarily
            String savedUserCode = Preferences.get(this, "selectedusercodedialog");
            // Other roles reuse a stored code and name when both exist, loading distributors
            // without a prompt and keeping the selection controls shown for changes.
            String savedUserName = Preferences.get(this, "selectedusernamedialog");

            if (!TextUtils.isEmpty(savedUserCode) && !TextUtils.isEmpty(savedUserName)) {
                // Data is available in Preferences, so use it and avoid showing modal
                txt_select_usercode.setText(savedUserCode);
                txt_selected_username.setText(savedUserName);
                textUserSelected.setText(savedUserName + "(" + savedUserCode + ")");
                userCode = savedUserCode;

                // Load the distributor data based on user code
                getDistributorData("07", "1500", userCode);

                // Show selection view to allow changes
                relSelectedUser.setVisibility(View.VISIBLE);
                lblSelection.setVisibility(View.VISIBLE);
                card_view_count.setClickable(true);
                card_view_count.setVisibility(View.VISIBLE);

            } else {
                // No data in Preferences, show the modal for roles that require selection
                relSelectedUser.setVisibility(View.VISIBLE);
                lblSelection.setVisibility(View.VISIBLE);
                card_view_count.setClickable(true);
                card_view_count.setVisibility(View.VISIBLE);

                // Without a stored pair, only roles "0", "1", "2", "3", "4" and "9" get the
                // dialog, and only when the stored code is empty; a stored code without a name
                // shows neither dialog nor data.
                if (role.equalsIgnoreCase("0") || role.equalsIgnoreCase("1") ||
                        role.equalsIgnoreCase("2") || role.equalsIgnoreCase("3") ||
                        role.equalsIgnoreCase("4") || role.equalsIgnoreCase("9")) {
                    // Show modal only if no saved selection exists
                    if (TextUtils.isEmpty(savedUserCode)) {
                        showUserSelectionDialog();
                    }
                }
            }
        }
    }



    /**
     * Opens the user picker with this activity as its listener, so a choice comes back through
     * onUserSelected.
     */
    private void showUserSelectionDialog() {
        CustomUserSelectionDialog dialog = new CustomUserSelectionDialog(this);
        dialog.setUserSelectionListener(this);
        dialog.checkIfDataDownloaded(this);

    }
}
