/*
 * Shows a paged, searchable table where the user enters a required stock quantity for each product
 * for the current month, then hands the filled rows to a preview screen. On start,
 * getProductListAPI loads the product list. Its success path calls setProductListData, which calls
 * getStockData, whose success path calls setStockData. setStockData fills originalDataList, copies
 * stock figures from the product list, restores earlier entries from the "savedStockList"
 * preference and draws the first page. Edits go straight into the row model objects, which
 * filteredList shares, and are written back to that preference on save, pause and stop. The
 * isClear flag stops saving and lets back navigation finish without asking.
 */
package com.alnolix.connectplus.activities;
import androidx.activity.OnBackPressedCallback;
import androidx.core.content.ContextCompat;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import retrofit2.Response;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.alnolix.connectplus.BaseActivity;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.StringUtils;
import com.alnolix.connectplus.model.ProductModel;
import com.alnolix.connectplus.model.StockProductModel;
import com.alnolix.connectplus.model.StockRequirementResponse;
import com.alnolix.connectplus.retrofit.APICallBack;
import com.alnolix.connectplus.retrofit.APIService;
import com.alnolix.connectplus.utils.CheckConnection;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.NoInternetConnectionActivity;
import com.alnolix.connectplus.utils.Preferences;
import com.alnolix.connectplus.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The activity holds all table, paging and search state in its fields, and every redraw goes
 * through updateTableView with either originalDataList or filteredList, depending on whether the
 * search box holds text.
 */
public class StockRequirementActivity extends BaseActivity {
    /**
     * Request code for the confirmation screen opened on back navigation; onActivityResult matches
     * it to read the "isClear" extra.
     */
    private static final int REQUEST_ALERT_DIALOGUE = 30;
    private final String TAG = "StockRequirementActivity";
    ImageView nextButton;
    ImageView img_backbtn;
    ImageView prevButton;
    AppCompatButton btn_fetchData;
    AppCompatButton btn_save;
    AppCompatButton btn_clear;
    TextView textFilteredData;
    LinearLayout llcounts;
    LinearLayout ll_topImage_back;
    EditText pageNumberEditText;
    TextView pageNumberTextView, monthYearTextView;
    RelativeLayout relStockData;
    TextView txtNoData;
    SearchView searchView;
    ProgressDialog pDialog;
    String distcode = "", distname = "", distcity = "";
    /**
     * All rows for the month as parsed from the stock response; each row's product unit holds what
     * the user typed.
     */
    private ArrayList<StockProductModel> originalDataList = new ArrayList<>();
    /**
     * Rows matching the current search text; filterData adds the same objects held in
     * originalDataList, so an edit made while searching also changes the full list.
     */
    private ArrayList<StockProductModel> filteredList = new ArrayList<>();
    /**
     * Products from the product list call, minus those whose description contains "(Deleted)";
     * setStockData looks up each row's stock figure here by product code.
     */
    ArrayList<ProductModel.ProductDataModel> productDataModelArrayList = new ArrayList<>();
    private TableLayout tableLayout;
    /**
     * Rows drawn per page; calculateTotalPages and the start index in updateTableView both depend
     * on it.
     */
    private int itemsPerPage = 7;
    /**
     * One-based page number shared by the paging buttons, the page box and the search handler.
     */
    private int currentPage = 1;
    private Context context;
    /**
     * Recomputed on every redraw from the list being shown, so it refers to the filtered list
     * while a search is active.
     */
    int totalPages;
    /**
     * Set from the preview screen's result; while true, returning from the preview does not reload
     * the data.
     */
    boolean isProductSaved;
    /**
     * Request code for the preview screen; onActivityResult uses it to decide whether to reload.
     */
    public static final int RESULT_PREVIEW = 15;
    /**
     * True once the user confirms leaving, or when the month has no rows; while true, onPause and
     * onStop skip saving and the back handler finishes at once.
     */
    boolean isClear;

    /**
     * Rounds up so a partly filled last page still counts, e.g. 15 rows at 7 per page gives
     * ceil(2.14) = 3 pages, and an empty list gives 0.
     */
    private int calculateTotalPages(List<StockProductModel> dataList) {
        return (int) Math.ceil((double) dataList.size() / itemsPerPage);
    }

    /**
     * Rebuilds the visible page from scratch: a header row, then the rows from index
     * (currentPage-1)*itemsPerPage up to the end of that page. It then refreshes the page label
     * and the enabled state of the arrows. currentPage must already be within range, or the loop
     * draws no rows.
     */
    private void updateTableView(List<StockProductModel> dataList) {
        tableLayout.removeAllViews(); // Clear current data
        totalPages = calculateTotalPages(dataList);
        // The page box accepts only as many characters as the total has digits, e.g. 12 pages
        // allows 2 characters; an empty list gives 0 pages and still allows 1.
        int maxNumberLength = String.valueOf(totalPages).length();
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(maxNumberLength);
        pageNumberEditText.setFilters(filters);


        // Inflate and add header view
        View headerView = LayoutInflater.from(context).inflate(R.layout.header_item_stock_layout, tableLayout, false);
        // The header is always child 0 of the table, which is why clearRowSelection starts from
        // index 1.
        tableLayout.addView(headerView);


        // For page 3 of a 15-row list: start = 2*7 = 14, end = min(21, 15) = 15, so only the last
        // row is drawn.
        int start = (currentPage - 1) * itemsPerPage;
        int end = Math.min(start + itemsPerPage, dataList.size());


        for (int i = start; i < end; i++) {


            StockProductModel data = dataList.get(i);

            View rowView = LayoutInflater.from(context).inflate(R.layout.data_item_stock_layout, tableLayout, false);
            TextView txtSno = rowView.findViewById(R.id.txtSno);
            TextView txtProductName = rowView.findViewById(R.id.txtProductName);
            TextView txtBudgetQty = rowView.findViewById(R.id.txtBudgetQty);
            TextView txtForcaseQty = rowView.findViewById(R.id.txtForcaseQty);
            TextView txtStockLastDay = rowView.findViewById(R.id.txtStockLastDay);
            TextView txtProductCode = rowView.findViewById(R.id.txtProductCode);
            EditText stockRequiredEdit = rowView.findViewById(R.id.editStockRequired);

            // The serial number is the row's position in the list being shown, so while searching
            // it counts filtered results, not positions in the full list.
            txtSno.setText(String.valueOf(i + 1));
            txtProductName.setText(data.getProduct());
            txtProductCode.setText(data.getPrdCode());
            txtBudgetQty.setText(formatDouble(data.getBudgetQty()));
            txtForcaseQty.setText(formatDouble(data.getApprovedUnit()));
            txtStockLastDay.setText(formatDouble(data.getSTOCK()));

            // The text is set before the watcher is attached, so filling the field does not write
            // back into the model.
            stockRequiredEdit.setText(data.getProductUnit());

            // The watcher keeps the model in step with every keystroke; paging or searching
            // rebuilds the rows from the models, so typed values survive redraws.
            stockRequiredEdit.addTextChangedListener(createTextWatcher(data, i));

            // Rows alternate colours by their index in the list, e.g. indexes 14 and 15 get the
            // even and odd colours.
            int colorResId = (i % 2 == 0) ? R.color.rowBackgroundEven : R.color.rowBackgroundOdd;
            int backgroundColor = ContextCompat.getColor(context, colorResId);
            rowView.setBackgroundColor(backgroundColor);

            // A prefilled quantity gets the bordered style at once, matching what the focus
            // listener applies when a filled field loses focus.
            if (!TextUtils.isEmpty(stockRequiredEdit.getText())) {
                stockRequiredEdit.setBackgroundResource(R.drawable.edit_text_border);
            }

            // Set OnClickListener for each row
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping any row resets every drawn row to the default background, replacing
                    // the even and odd colours set during the draw.
                    clearRowSelection();
                }
            });

            // Each field gets its own listener bound to that field, so the style change applies
            // only to the field whose focus changed.
            stockRequiredEdit.setOnFocusChangeListener(createEditTextFocusChangeListener(stockRequiredEdit));

            tableLayout.addView(rowView);
        }

        totalPages = calculateTotalPages(dataList);
        int totalPageslength = String.valueOf(totalPages).length();
        InputFilter[] filters1 = new InputFilter[1];
        filters1[0] = new InputFilter.LengthFilter(totalPageslength);
        pageNumberEditText.setFilters(filters1);
        this.updatePageNumber(pageNumberTextView);
        updateButtonStates();
    }

    /**
     * Returns a watcher bound to one model object; the text is copied into the model in
     * onTextChanged, so the model always holds the field's current text.
     */
    private TextWatcher createTextWatcher(final StockProductModel data, final int position) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

                // An empty field stores an empty string, which save, pause and the back check
                // treat as no entry for that row.
                data.setProductUnit(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
    }


    /**
     * Splits the page display: the total goes into the label as " of N" and the current page
     * number goes into the editable box.
     */
    private void updatePageNumber(TextView pageNumberTextView) {
        // Display total page count in TextView
        String totalPageText = String.format(Locale.getDefault(), " of %d", totalPages);
        pageNumberTextView.setText(totalPageText);

        // Display current page number in EditText
        String currentPageText = String.format(Locale.getDefault(), "%d", currentPage);
        pageNumberEditText.setText(currentPageText);
    }

    /**
     * Greys out and disables each arrow at its end of the range.
     */
    private void updateButtonStates() {
        if (currentPage == 1) {
            prevButton.setEnabled(false);
            prevButton.setColorFilter(ContextCompat.getColor(context, R.color.grey));
        } else {
            prevButton.setEnabled(true);
            prevButton.setColorFilter(null);
        }

        // Next is disabled only when the current page equals the total; with 0 pages and page 1 it
        // stays enabled, but its click handler still checks currentPage < totalPages.
        if (currentPage == totalPages) {
            nextButton.setEnabled(false);
            nextButton.setColorFilter(ContextCompat.getColor(context, R.color.grey));
        } else {
            nextButton.setEnabled(true);
            nextButton.setColorFilter(null);
        }
    }

    /**
     * Applies one of three backgrounds: a focus border while editing, then a filled border or a
     * plain cell border depending on whether trimmed text remains.
     */
    private View.OnFocusChangeListener createEditTextFocusChangeListener(final EditText editText) {
        return new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    editText.setBackgroundResource(R.drawable.edit_text_border_focus);
                } else {

                    // Whitespace-only text counts as empty here and gets the plain cell border.
                    if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
                        editText.setBackgroundResource(R.drawable.edit_text_border);
                    } else {
                        editText.setBackgroundResource(R.drawable.cell_border_edit);
                    }

                }
            }
        };
    }

    /**
     * Works only on rows already in the table; the next redraw brings back the alternating
     * colours.
     */
    private void clearRowSelection() {
        // Clear selection from all other rows
        for (int i = 1; i < tableLayout.getChildCount(); i++) {
            View row = tableLayout.getChildAt(i);
            row.setBackgroundResource(R.drawable.row_bg_default);
        }
    }

    /**
     * Binds views, wires listeners and starts the data load. The month label is set before
     * getProductListAPI runs, because setProductListData later parses that label.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_requirement_activity);
        // Kept as a field so the anonymous listeners and API callbacks below can reach the
        // activity.
        context = this;
        Intent distIntent = getIntent();
        distname = distIntent.getStringExtra("dist_name");
        distcode = distIntent.getStringExtra("dist_code");
        distcity = distIntent.getStringExtra("dist_city");
        pDialog = new ProgressDialog(this);
        llcounts = findViewById(R.id.llcounts);
        btn_clear = findViewById(R.id.btn_clear);
        btn_fetchData = findViewById(R.id.btn_fetchData);
        btn_save = findViewById(R.id.btn_save);
        prevButton = findViewById(R.id.prevButton);
        nextButton = findViewById(R.id.nextButton);
        pageNumberTextView = findViewById(R.id.pageNumberTextView);
        pageNumberEditText = findViewById(R.id.pageNumberEditText);
        textFilteredData = findViewById(R.id.textFilteredData);
        txtNoData = findViewById(R.id.txtNoData);
        relStockData = findViewById(R.id.relStockData);
        searchView = findViewById(R.id.searchView);
        tableLayout = findViewById(R.id.tableLayout);
        monthYearTextView = findViewById(R.id.monthYearTextView);
        // Decides what back navigation does: it finishes directly when nothing was entered or
        // isClear is set, and otherwise asks through the confirmation screen.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {


                // isClear is true after the user confirms leaving or when the month has no rows;
                // both paths wipe the saved entries before finishing.
                if (!isClear) {
                    if (hasProductUnits()) {

                        // The answer returns in onActivityResult. If it carries isClear=true, that
                        // code calls onBackPressed again, which now reaches the isClear branch
                        // here.
                        Intent intent = new Intent(context, TransparentAlertActivity.class);
                        startActivityForResult(intent, REQUEST_ALERT_DIALOGUE);


                    } else {

                        finish();

                    }
                } else {
                    // Writing an empty JSON array makes the next load restore no earlier entries.
                    Preferences.save(context, "savedStockList", "[]");
                    finish();
                }


            }
        };
        // Registered with the activity as lifecycle owner, so the callback stops being called once
        // the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, callback);
        // The label uses the same "MMMM-yyyy" pattern that the save handler and setProductListData
        // use to parse it back into a Date.
        String Month = StringUtils.formatCurrentDate(new SimpleDateFormat("MMMM-yyyy", Locale.getDefault()));

        monthYearTextView.setText(Month);

        // isProductSaved starts false, so a fresh start always loads the data.
        if (!isProductSaved) {
            getProductListAPI();
        }
        // Asks before blanking every entered quantity; when no rows are loaded it only shows a
        // toast.
        btn_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (originalDataList.size() > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("Do you want to clear all entries?");
                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            // This blanks the entries in the full list, redraws the current page
                            // and empties the saved preference.
                            clearDataInColumn2();
                            dialog.dismiss(); // Dismiss the dialog
                        }
                    });
                    builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                } else {
                    Utils.showToastWithLongText("No data to clear", context);
                }
            }
        });

        // Set editor action listener to handle the Go key press
        pageNumberEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Go action jumps; other editor actions return false so the default
                // handling still runs.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    jumpToPage();
                    // Set cursor at the end of the text
                    pageNumberEditText.setSelection(pageNumberEditText.getText().length());
                    return true;
                }
                return false;
            }
        });


        // Filtering runs on every change of the search text, not on submit, and each change resets
        // to page 1.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Clearing the search box passes an empty string, which matches every row, so the
                // full list comes back.
                filterDataAndUpdateRecyclerView(newText);
                return true;
            }
        });

        // With search text present, paging walks filteredList and also refreshes the "Page x of y"
        // summary; otherwise it walks originalDataList.
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The guard keeps currentPage at least 1; the button states are refreshed even
                // when nothing changed.
                if (currentPage > 1) {
                    currentPage--;
                    pageNumberEditText.clearFocus();

                    // The search box content picks the list to page through, so it must stay
                    // consistent with filteredList, which onQueryTextChange keeps up to date.
                    if (TextUtils.isEmpty(searchView.getQuery().toString())) {
                        updatePageNumber(pageNumberTextView);
                        updateTableView(originalDataList);
                    } else {
                        updatePageNumber(pageNumberTextView);
                        updateFilteredCount(textFilteredData);
                        updateTableView(filteredList);
                    }

                }
                updateButtonStates();
            }
        });

        // Mirror of the previous button; totalPages comes from the last redraw, so it refers to
        // whichever list was drawn then.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With 0 pages this condition fails, so the page never moves past 1.
                if (currentPage < totalPages) {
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
                updateButtonStates();
            }
        });

        img_backbtn = findViewById(R.id.img_backbtn);
        ll_topImage_back = findViewById(R.id.ll_topImage_back);
        pDialog.setMessage("Please wait...");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setCancelable(false);

        // Builds the preview payload from every row with a quantity, whatever the search or page
        // state, and stores the same JSON as the saved entries before opening the preview.
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Without a connection it opens the no-internet screen instead, and nothing is
                // saved.
                if (CheckConnection.isNetworkAvailable(context)) {
                    boolean isList = originalDataList.stream()
                            .anyMatch(item -> !TextUtils.isEmpty(item.getProductUnit()));


                    // This checks for at least one entry; the loop below then collects them all,
                    // e.g. 3 filled rows out of 40 give a three-element JSON array.
                    if (isList) {
                        // This local list shadows the filteredList field, so the search result is
                        // left untouched.
                        ArrayList<StockProductModel> filteredList = new ArrayList<>();

                        for (StockProductModel item : originalDataList) {
                            if (!TextUtils.isEmpty(item.getProductUnit())) {
                                filteredList.add(item);
                            }
                        }

                        // The preview receives the same JSON that is saved in preferences, so both
                        // hold the same rows.
                        String json = new Gson().toJson(filteredList);
                        Intent intent = new Intent(StockRequirementActivity.this, StockRequirementPreviewActivity.class);
                        // CLEAR_TOP only affects the task when an instance of the preview screen
                        // is already on the back stack.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("savedListJson", json);
                        // Saving here means the entries are restored by setStockData if the data
                        // is reloaded after the preview returns.
                        Preferences.save(context, "savedStockList", json);
                        String input = monthYearTextView.getText().toString();

                        // Define date format for the input string
                        SimpleDateFormat inputFormat = new SimpleDateFormat("MMMM-yyyy", Locale.getDefault());
                        try {
                            // If parsing fails, the toast is shown but the preview still opens,
                            // without the "month" and "year" extras.
                            Date date = inputFormat.parse(input);

                            // Define date format to extract month and year
                            SimpleDateFormat monthFormat = new SimpleDateFormat("MMM", Locale.getDefault());
                            // The year uses Locale.US so its digits are ASCII whatever the device
                            // locale is, while the month follows the device language.
                            SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy", Locale.US);

                            // The preview gets the short month form ("MMM"), while the stock
                            // request in setProductListData sends the full name ("MMMM").
                            String month = monthFormat.format(date);
                            String year = yearFormat.format(date);


                            intent.putExtra("year", year);
                            intent.putExtra("month", month);
                        } catch (ParseException e) {
                            e.printStackTrace();
                            Utils.showToastWithLongText("Invalid Date Format", context);
                        }
                        // The result comes back under RESULT_PREVIEW, where onActivityResult
                        // decides whether to reload.
                        startActivityForResult(intent, RESULT_PREVIEW);
                    } else {
                        // In both branches with no entries, the saved entries are reset to an
                        // empty array.
                        if (originalDataList.size() > 0) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(StockRequirementActivity.this);
                            builder.setTitle("No Data Added");
                            builder.setMessage("Please add data for stock before preview.");
                            builder.setPositiveButton("OK", null);
                            builder.create().show();
                            Preferences.save(context, "savedStockList", "[]");
                        } else {
                            Utils.showToastWithLongText("No data to preview", context);
                            Preferences.save(context, "savedStockList", "[]");
                        }

                    }

                } else {
                    // NEW_TASK and CLEAR_TOP are set together, as in the two API methods that also
                    // open this screen.
                    Intent intent = new Intent(context, NoInternetConnectionActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        });

        // Unlike the system back handler, the top-bar back button always opens the confirmation
        // screen, even when nothing was entered.
        ll_topImage_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, TransparentAlertActivity.class);
                startActivityForResult(intent, REQUEST_ALERT_DIALOGUE);

            }
        });

        pageNumberEditText.setVisibility(View.VISIBLE);

    }


    // Shows the current page and the number of items in the filtered data.
    private void updateFilteredCount(TextView textFilteredData) {


        // The summary is shown only while a search is active and has results. Its total comes from
        // the last redraw, so it should run after updateTableView, as it does in jumpToPage and
        // the search handler.
        if (!TextUtils.isEmpty(searchView.getQuery()) && filteredList != null && filteredList.size() > 0) {

            String filteredData = String.format(Locale.getDefault(), "Page %d of %d (%d items)", currentPage, totalPages, filteredList.size());
            textFilteredData.setText(filteredData);
            textFilteredData.setVisibility(View.VISIBLE);

        } else {


            textFilteredData.setVisibility(View.GONE);
        }


    }

    /**
     * Reads the typed page, clamps it into range and redraws. With 3 pages, "9" becomes 3; "0"
     * becomes max(1, 0) = 1; and with 0 pages any number becomes min(0, n) = 0 and then 1.
     */
    private void jumpToPage() {
        String pageText = pageNumberEditText.getText().toString();
        if (TextUtils.isEmpty(pageText)) {
            // If the EditText is empty, set the current page to 1
            currentPage = 1;
        } else {
            // Parse the entered page number and adjust if necessary
            int targetPage = Integer.parseInt(pageText);
            targetPage = Math.min(totalPages, targetPage); // Ensure target page does not exceed total pages
            targetPage = Math.max(1, targetPage); // Ensure target page is at least 1
            currentPage = targetPage;
        }
        // The list is chosen from the search text in the same way the arrow buttons choose it.
        if (TextUtils.isEmpty(searchView.getQuery().toString())) {
            updateTableView(originalDataList);
        } else {
            updateTableView(filteredList);
            updateFilteredCount(textFilteredData);
        }
        updatePageNumber(pageNumberTextView); // Update the page number display
    }


    /**
     * Rebuilds filteredList from the full list, then draws page 1 of it. The page is reset first
     * because the old page could lie beyond the end of a shorter result, which would draw an empty
     * page.
     */
    private void filterDataAndUpdateRecyclerView(String query) {
        // Reset to the first page when filtering
        currentPage = 1;
        filteredList = filterData(originalDataList, query);
        updateTableView(filteredList); // Update the table with filtered data
        updateFilteredCount(textFilteredData);

        // The paging controls are hidden when nothing matches and shown again as soon as anything
        // does.
        if (filteredList.isEmpty()) {
            llcounts.setVisibility(View.GONE);
        } else {
            llcounts.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Case-insensitive substring match against the product name or against the quantity the user
     * entered; an empty query matches every row, and a null field is treated as empty.
     */
    private ArrayList<StockProductModel> filterData(List<StockProductModel> dataList, String query) {
        ArrayList<StockProductModel> filteredList = new ArrayList<>();
        for (StockProductModel data : dataList) {
            String productName = data.getProduct() != null ? data.getProduct().toLowerCase() : "";
            // The second field tested is the entered quantity, so typing a number also finds rows
            // whose entry contains that number.
            String productCode = data.getProductUnit() != null ? data.getProductUnit().toLowerCase() : "";
            if (productName.contains(query.toLowerCase()) || productCode.contains(query.toLowerCase())) {
                filteredList.add(data);
            }

        }
        return filteredList;
    }

    /**
     * Linear search that returns the first product whose MATNR equals the given code, or null when
     * none does.
     */
    private ProductModel.ProductDataModel findProductDataByMATNR(String matnr) {
        for (ProductModel.ProductDataModel productDataModel : productDataModelArrayList) {
            if (productDataModel.getMATNR().equals(matnr)) {
                return productDataModel;
            }
        }
        return null; // Return null if no matching product data is found
    }

    /**
     * First step of the load chain: fetches the product list and, when it is not empty, passes it
     * to setProductListData, which goes on to request the stock data.
     */
    public void getProductListAPI() {

        if (CheckConnection.isNetworkAvailable(this)) {
            // The dialog is not shown if the activity is already finishing, since showing a dialog
            // on a finishing activity can fail.
            if (!isFinishing()) {
                pDialog.show();
            }

            // The distributor service is called with the user code, the depot code from
            // preferences and several fixed arguments, and the result comes back asynchronously
            // through the callback below.
            APIService.getInstance().initDist(this).getSalesProductList(
                    Preferences.getUserCode(context), "1500",
                    "07", Preferences.get(context, "depotcode"),
                    "01").enqueue(new APICallBack<ProductModel>() {

                @Override
                public void success(ProductModel res, Response<ProductModel> apiResponse) {
                    closeProgressDialog();

                    try {

                        // A null or empty product list stops the chain here, and no stock request
                        // is made.
                        if (res.getProductDataList() != null && res.getProductDataList().size() > 0) {
                            setProductListData(res);
                        } else {
                            Utils.showAlertDialogOk(getString(R.string.error),
                                    "Data Not Found",
                                    context);

                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                        Utils.showAlertDialogOk(getString(R.string.error),
                                getString(R.string.some_problem_occurred),
                                context);
                    }
                }

                @Override
                public void failure(String strErrorMsg, int errorStatusCode) {
                    closeProgressDialog();
                    // Status 429 shows nothing, status 500 shows the product-specific message, and
                    // any other status shows the generic message.
                    if (errorStatusCode != 429 && errorStatusCode != 500) {
                        StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                    }

                    if (errorStatusCode == 500) {

                        Toast.makeText(context, R.string.error_while_fetching_products, Toast.LENGTH_SHORT).show();

                    }
                }


                @Override
                public void onFailure(String errorMessage) {
                    closeProgressDialog();
                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(context);
                }

                // Dismisses only when the dialog is showing, so calling it more than once has no
                // effect.
                @Override
                public void closeProgressDialog() {
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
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
     * Reads a whole asset file and decodes it as UTF-8; callers must check for a null result.
     */
    public String loadJSONFromAsset(String fileName) {
        String json;
        try {
            // Open a stream for reading the data from the asset file.
            InputStream inputStream = getAssets().open(fileName);
            // Create a buffer for reading the data.
            byte[] buffer = new byte[inputStream.available()];
            // Read data from the input stream.
            inputStream.read(buffer);
            // Close the stream.
            inputStream.close();
            // Convert the byte data to a string.
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            // If an I/O exception occurs, print the stack trace and return null.
            ex.printStackTrace();
            return null;
        }
        // Return the JSON content as a string.
        return json;
    }

    /**
     * Final step of the load chain. It replaces the rows with the parsed response, fills each
     * row's stock from the product list, restores entered quantities from "savedStockList" by
     * product code, and redraws page 1.
     */
    private void setStockData(String res) {
        try {
            Gson gson = new Gson();
            StockRequirementResponse response = gson.fromJson(res, StockRequirementResponse.class);

            // The rows are copied into a new list so that originalDataList, whose object is shared
            // by the field, can be cleared and refilled in place.
            List<StockProductModel> newStockModels = new ArrayList<>(response.getStockProductModels());

            // Clearing first means a reload never mixes rows from the old response with the new
            // ones.
            originalDataList.clear();
            originalDataList.addAll(newStockModels);

            // The saved JSON is the array written by save, pause and stop; "[]" yields an empty
            // list, so nothing is restored.
            String savedListJson = Preferences.get(context, "savedStockList");
            ArrayList<StockProductModel> savedList = new ArrayList<>();
            // Other runtime exceptions are not caught here; they reach the catch in getStockData's
            // success handler, which only logs them.
            if (savedListJson != null && !TextUtils.isEmpty(savedListJson)) {
                // Create a Type for the list of StockProductModel objects
                Type listType = new TypeToken<ArrayList<StockProductModel>>() {
                }.getType();
                savedList = gson.fromJson(savedListJson, listType);
            }

            // Iterate through dataList and update preserved information
            for (StockProductModel dataModel : originalDataList) {
                // The stock figure comes from the product list, matched on this row's product
                // code.
                ProductModel.ProductDataModel productData = findProductDataByMATNR(dataModel.getPrdCode());
                if (productData != null) {
                    try {
                        // The product stock arrives as text, e.g. "125.5" becomes 125.5, and
                        // formatDouble later shows it as "125.50".
                        double doubleValue = Double.parseDouble(productData.getSTOCK());
                        dataModel.setSTOCK(doubleValue);
                    } catch (NumberFormatException e) {
                        // An unparsable stock value and a missing product both leave the row
                        // showing 0.
                        dataModel.setSTOCK(0.0);
                    }
                } else {
                    dataModel.setSTOCK(0.0);
                }

                // Preserve product unit if matched in savedList
                for (StockProductModel savedData : savedList) {
                    // Only the first saved entry with a matching code is used, so duplicate codes
                    // in the saved list do not override each other.
                    if (dataModel.getPrdCode().equals(savedData.getPrdCode())) {
                        dataModel.setProductUnit(savedData.getProductUnit());
                        break;
                    }
                }
            }


            // With no rows, isClear is set so back navigation finishes without asking and pause
            // and stop save nothing.
            if (originalDataList.size() > 0) {
                // While a query is typed the filtered list is rebuilt from the new rows with that
                // query, so the table never holds replaced objects.
                String query = searchView.getQuery().toString();
                if (TextUtils.isEmpty(query)) {

                    filterDataAndUpdateRecyclerView("");
                } else {
                    filterDataAndUpdateRecyclerView(query);
                }

                relStockData.setVisibility(View.VISIBLE);
                txtNoData.setVisibility(View.GONE);
            } else {
                // The table is hidden and the no-data message shown instead.
                relStockData.setVisibility(View.GONE);
                txtNoData.setVisibility(View.VISIBLE);
                txtNoData.setText("No Data Found");
                // Setting isClear here also means the Clear button and the back check find nothing
                // to act on.
                isClear = true;
                Preferences.save(context, "savedStockList", "[]");
            }

        } catch (JsonParseException | IllegalStateException e) {
            // Handle exceptions (JsonParseException or IllegalStateException)
            e.printStackTrace();
        }
    }


    /**
     * Filters the product list, keeps it for the stock lookup, and requests the stock for the
     * month shown in the label. The list must be stored before getStockData runs, because
     * setStockData reads it.
     */
    private void setProductListData(ProductModel productModel) {

        ArrayList<ProductModel.ProductDataModel> productDataModelArrayList1 = new ArrayList<>();
        for (ProductModel.ProductDataModel productDataModel : productModel.getProductDataList()) {

            // Products whose description contains "(Deleted)" are dropped, so their codes find no
            // match and their rows show 0 stock.
            if (!productDataModel.getMAKTX().contains("(Deleted)")) {
                productDataModelArrayList1.add(productDataModel);
            }
        }

        // The field is replaced by a new list, not changed in place.
        this.productDataModelArrayList = productDataModelArrayList1;
        // Format for parsing
        SimpleDateFormat inputFormat = new SimpleDateFormat("MMMM-yyyy", Locale.getDefault());
        // A label that fails to parse stops the chain with a toast, and no stock request is made.
        try {
            // Parse the input string to a Date object
            Date date = inputFormat.parse(monthYearTextView.getText().toString());

            // Format for extracting month name
            SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM", Locale.getDefault());
            // Format for extracting year
            SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy", Locale.US);

            // Extract month name and year
            String month = monthFormat.format(date);
            String year = yearFormat.format(date);

            // The stock request gets the full month name in the device language and a four-digit
            // year in ASCII digits.
            getStockData(month, year);

        } catch (ParseException e) {
            e.printStackTrace();
            Utils.showToastWithLongText("Invalid Date Format", context);
        }


    }

    /**
     * Posts a JSON body with "Month" and "Year" for the stored employee code and passes a non-null
     * response string on to setStockData.
     */
    public void getStockData(String month, String year) {
        if (CheckConnection.isNetworkAvailable(this)) {
            if (!isFinishing()) {
                pDialog.show();
            }
            // The property names "Month" and "Year" are the keys sent in the request body.
            JsonObject reqParams = new JsonObject();

            reqParams.addProperty("Month", month);
            reqParams.addProperty("Year", year);


            // This call uses the token-based client, while the product list uses the distributor
            // client.
            APIService.getInstance().initToken(context)
                    .getForcastingDetails(Preferences.get(context, Constants.EMP_CODE), reqParams)
                    .enqueue(new APICallBack<String>() {

                @Override
                public void success(String res, Response<String> apiResponse) {
                    closeProgressDialog();

                    try {

                        // A null body shows "Data Not Found" and leaves the table as it was.
                        if (res != null) {
                            setStockData(res);

                        } else {
                            Utils.showAlertDialogOk(getString(R.string.error),
                                    "Data Not Found",
                                    context);

                        }


                    } catch (Exception e) {
                        // Exceptions thrown while the response is processed are only logged; the
                        // user sees no message.
                        Log.d(TAG, "success-----------------: " + e.getMessage());
                    }
                }

                @Override
                public void failure(String strErrorMsg, int errorStatusCode) {
                    // An error status shows both an alert and a toast.
                    Utils.showAlertDialog(getString(R.string.error),
                            getString(R.string.some_problem_occurred),
                            context);
                    closeProgressDialog();
                    StringUtils.showToast(context, R.string.some_problem_occurred,
                            context, Toast.LENGTH_SHORT);

                }


                @Override
                public void onFailure(String errorMessage) {
                    closeProgressDialog();
                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(context);
                }

                @Override
                public void closeProgressDialog() {
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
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
     * Shows the page box again once rows exist; before the first load finishes the list is empty,
     * so nothing changes.
     */
    @Override
    public void onResume() {
        super.onResume();


        if (originalDataList != null && originalDataList.size() > 0) {
            pageNumberEditText.setVisibility(View.VISIBLE);
        }


    }

    /**
     * True when at least one row has a non-empty quantity; the back handler uses it to decide
     * whether to ask before leaving.
     */
    private boolean hasProductUnits() {
        return originalDataList.stream().anyMatch(data -> !TextUtils.isEmpty(data.getProductUnit()));
    }

    /**
     * Whole values print without decimals and others with exactly two, e.g. 250.0 gives "250" and
     * 1234.5 gives "1,234.50".
     */
    private String formatDouble(double value) {
        // A new formatter is created on each call, so the fraction settings below never carry over
        // from one call to the next.
        NumberFormat numberFormat = NumberFormat.getInstance(new Locale("en", "IN"));
        numberFormat.setGroupingUsed(true);
        // The cast truncates, so the two values match only when there is no fractional part.
        if (value == (long) value) {
            return numberFormat.format(value); // No decimals for whole numbers
        } else {
            // Two decimals are both the minimum and the maximum, so 3.456 rounds to "3.46" and 3.4
            // pads to "3.40".
            numberFormat.setMinimumFractionDigits(2);
            numberFormat.setMaximumFractionDigits(2);
            return numberFormat.format(value); // Two decimals for non-whole numbers
        }
    }


    /**
     * Blanks every entered quantity in the full list, including rows outside the current search.
     * It redraws without changing currentPage and empties the saved entries.
     */
    private void clearDataInColumn2() {

        // Because the filtered rows are the same objects, the filtered page redrawn below also
        // shows blank fields.
        for (int i = 0; i < originalDataList.size(); i++) {
            originalDataList.get(i).setProductUnit("");
        }
        if (TextUtils.isEmpty(searchView.getQuery().toString())) {
            updateTableView(originalDataList);
        } else {
            updateTableView(filteredList);
            updateFilteredCount(textFilteredData);
        }
        // Emptied after the redraw, so a later pause with no entries leaves it as "[]".
        Preferences.save(context, "savedStockList", "[]");
    }

    /**
     * Handles the results of the preview screen and the leave-confirmation screen; results that
     * are not RESULT_OK are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A returned preview reloads the data unless it reports isProductSaved=true; a result
        // without data always reloads.
        if (requestCode == RESULT_PREVIEW && resultCode == RESULT_OK) {

            if (data != null) {
                isProductSaved = data.getBooleanExtra("isProductSaved", false);
                if (!isProductSaved) {
                    getProductListAPI();
                }
            } else {

                getProductListAPI();
            }
        }

        // Only an explicit isClear=true wipes the saved entries and leaves; any other answer keeps
        // the user on the screen.
        if (requestCode == REQUEST_ALERT_DIALOGUE && resultCode == RESULT_OK) {

            if (data != null) {
                isClear = data.getBooleanExtra("isClear", false);
                if (isClear) {
                    Preferences.save(context, "savedStockList", "[]");
                    // With isClear now true, the back callback takes its direct finish branch
                    // instead of asking again.
                    onBackPressed();
                }
            }

        }
    }

    /**
     * Persists the current entries whenever the activity pauses, so they can be restored by
     * setStockData on a later load.
     */
    @Override
    public void onPause() {
        super.onPause();

        // When nothing is entered, the saved value is left as it was instead of being overwritten.
        if (!isClear) {
            boolean isList = originalDataList.stream()
                    .anyMatch(item -> !TextUtils.isEmpty(item.getProductUnit()));


            if (isList) {
                ArrayList<StockProductModel> filteredList = new ArrayList<>();

                for (StockProductModel item : originalDataList) {
                    if (!TextUtils.isEmpty(item.getProductUnit())) {
                        filteredList.add(item);
                    }
                }

                // Same JSON shape as the save button writes, so the restore loop in setStockData
                // can read it.
                String json = new Gson().toJson(filteredList);
                Preferences.save(context, "savedStockList", json);
            }
        }

    }

    /**
     * Repeats the pause-time save, so the stored entries match the rows at the time the activity
     * stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        // isClear stops the save here, so entries wiped on leaving are not written back as the
        // activity stops.
        if (!isClear) {
            boolean isList = originalDataList.stream()
                    .anyMatch(item -> !TextUtils.isEmpty(item.getProductUnit()));


            if (isList) {
                ArrayList<StockProductModel> filteredList = new ArrayList<>();

                for (StockProductModel item : originalDataList) {
                    if (!TextUtils.isEmpty(item.getProductUnit())) {
                        filteredList.add(item);
                    }
                }

                String json = new Gson().toJson(filteredList);
                Preferences.save(context, "savedStockList", json);
            }
        }

    }

}
