/*
 * Displays a stock requirement list, passed in as Gson JSON through the launching intent, as a
 * paged table of twelve rows per page, and uploads the whole list after the user confirms.
 * onCreate parses the list and wires the back, previous, next and save controls. updateTableView
 * redraws the table for currentPage and then refreshes the page label and arrow states, so
 * savedList, currentPage and totalPages are the state the paging code shares. Uploading runs
 * uploadData, then prepareJsonData, then uploadStock; the reply goes through setStockResponse and
 * handleResponse, and a successful reply ends at showAlertDialogOk, whose OK button opens the home
 * screen.
 */
package com.alnolix.connectplus.activities;
import androidx.core.content.ContextCompat;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import retrofit2.Response;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import com.google.gson.reflect.TypeToken;
import com.alnolix.connectplus.AlertDialogBuilder;
import com.alnolix.connectplus.BaseActivity;
import com.alnolix.connectplus.DialogClickListener;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.model.StockProductModel;
import com.alnolix.connectplus.retrofit.APICallBack;
import com.alnolix.connectplus.retrofit.APIService;
import com.alnolix.connectplus.utils.CheckConnection;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.NoInternetConnectionActivity;
import com.alnolix.connectplus.utils.Preferences;
import com.alnolix.connectplus.utils.Utils;

import java.lang.reflect.Type;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StockRequirementPreviewActivity extends BaseActivity {

    Context context;
    String TAG = StockRequirementPreviewActivity.class.getSimpleName();
    AppCompatButton btn_save;
    EditText pageNumberEditText;
    ProgressDialog pDialog;
    /**
     * Replaced in onCreate by the parsed intent extra; it stays null when the extra is missing.
     * Every page is cut from this list, and the upload sends all of it, not only the visible page.
     */
    List<StockProductModel> savedList = new ArrayList<>();
    LinearLayout ll_topImage_back,llcounts;
    /**
     * Sets the page size and the threshold for showing the paging row: the row appears only when
     * the list is longer than this.
     */
    private int itemsPerPage = 12;
    /**
     * One-based page index; onCreate's guards and the arrow handlers keep it between 1 and
     * totalPages.
     */
    private int currentPage = 1;
    ImageView prevButton, nextButton;
    TextView  pageNumberTextView;
    EditText etRemark;
    String year="";
    String month="";
    String savedListJson="";
    /**
     * Page-level sum of price times units, reset on every redraw, so the footer totals only the
     * visible page.
     */
    double sumGrandTotalProductVal = 0;
    double sumTotalUnit=0;
    /**
     * Set on each redraw; it stays 0 until the first updateTableView call, which runs only for a
     * non-empty list.
     */
    int totalPages;
    boolean isProductSaved = true;
    private TableLayout tableLayout;

    /**
     * Ceiling division, so a partial last page still counts: 25 items / 12 gives 2.08, which
     * rounds up to 3 pages; 24 items give 2; an empty list gives 0.
     */
    private int calculateTotalPages(List<StockProductModel> data) {
        return (int) Math.ceil((double) data.size() / itemsPerPage);
    }

    /**
     * Always reports RESULT_OK with isProductSaved set to true, whether or not an upload happened.
     */
    @Override
    public void onBackPressed() {
        isProductSaved = true;
        Intent intent = new Intent();
        intent.putExtra("isProductSaved", isProductSaved);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_requirement_preview);
        context=this;
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Please wait...");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setCancelable(true);
        tableLayout = findViewById(R.id.tableLayout);
        btn_save = findViewById(R.id.btn_save);
        pageNumberEditText = findViewById(R.id.pageNumberEditText);
        llcounts = findViewById(R.id.llcounts);
        prevButton = findViewById(R.id.prevButton);
        nextButton = findViewById(R.id.nextButton);
        pageNumberTextView = findViewById(R.id.pageNumberTextView);
        etRemark = findViewById(R.id.etRemark);
        ll_topImage_back = findViewById(R.id.ll_topImage_back);
        ll_topImage_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Month and year are copied unchanged into each uploaded JSON object.
        Intent intent = getIntent();
        if (intent != null) {
            savedListJson = getIntent().getStringExtra("savedListJson");
            month = intent.getStringExtra("month");
            year = intent.getStringExtra("year");
        }
        com.google.gson.Gson gson = new com.google.gson.Gson();
        Type type = new TypeToken<List<StockProductModel>>() {
        }.getType();
        // Gson returns null for a null extra, so the size checks below guard against a missing
        // list.
        savedList = gson.fromJson(savedListJson, type);
        // For example, 13 items show the paging controls, while 12 or fewer hide them because one
        // page holds everything.
        if (savedList!=null && savedList.size()>itemsPerPage){
            llcounts.setVisibility(View.VISIBLE);
        }else{
            llcounts.setVisibility(View.GONE);
        }
        // With no items the table is never drawn, so totalPages and the page label keep their
        // initial values.
        if (savedList != null && savedList.size() > 0) {
            updateTableView(savedList);
        }
        // The arrow handlers change currentPage only inside the range 1 to totalPages. They clear
        // focus from the page box before redrawing, then refresh the arrow states.
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentPage > 1) {
                    currentPage--;
                    pageNumberEditText.clearFocus();
                    updatePageNumber(pageNumberTextView);
                    updateTableView(savedList);
                }
                updateButtonStates();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentPage < totalPages) {
                    currentPage++;
                    pageNumberEditText.clearFocus();
                    updatePageNumber(pageNumberTextView);
                    updateTableView(savedList);
                }
                updateButtonStates();
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation first. Only YES uploads the data; NO adds no action, and
                // the dialog closes on either button.
                AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                builder1.setMessage("Do you want to upload this data ");
                builder1.setPositiveButton(
                        "YES",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int id) {
                                uploadData();
                                dialog.dismiss();
                            }
                        });
                builder1.setNegativeButton(
                        "NO",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int id) {
                            }
                        });
                AlertDialog alert11 = builder1.create();
                alert11.show();
            }
        });
    }

    /**
     * Greys out and disables an arrow at either end of the range. When totalPages is 1, both
     * arrows are disabled because page 1 is also the last page.
     */
    private void updateButtonStates() {
        if (currentPage == 1) {
            prevButton.setEnabled(false);
            prevButton.setColorFilter(ContextCompat.getColor(context, R.color.grey));
        } else {
            prevButton.setEnabled(true);
            prevButton.setColorFilter(null); // Reset the color filter
        }

        if (currentPage == totalPages) {
            nextButton.setEnabled(false);
            nextButton.setColorFilter(ContextCompat.getColor(context, R.color.grey));
        } else {
            nextButton.setEnabled(true);
            nextButton.setColorFilter(null); // Reset the color filter
        }
    }

    /**
     * The text view shows " of N" and the editable box shows the current page number, so together
     * they read as, for example, "2 of 3".
     */
    private void updatePageNumber(TextView pageNumberTextView) {
        pageNumberTextView.setText(String.format(Locale.getDefault(), " of %d", totalPages));
        pageNumberEditText.setText(String.format(Locale.getDefault(), "%d", currentPage));
    }

    /**
     * Rebuilds the whole table on every call: it removes the old views, then adds a header, the
     * rows for currentPage and a footer with the page totals.
     */
    private void updateTableView(List<StockProductModel> data) {
        tableLayout.removeAllViews();
        totalPages = calculateTotalPages(data);
        InputFilter[] filterArray = new InputFilter[1];
        // Limits the page box to the number of digits in totalPages: 3 pages allow one digit, and
        // 12 pages allow two.
        filterArray[0] = new InputFilter.LengthFilter(String.valueOf(totalPages).length());
        pageNumberEditText.setFilters(filterArray);
        View headerLayout = LayoutInflater.from(context).inflate(R.layout.header_item_stock_preview_layout, tableLayout, false);
        tableLayout.addView(headerLayout);
        // Zero-based slice of the list. For 25 items on page 3, startIndex is 24 and endIndex is
        // min(36, 25) = 25, so one row is shown.
        int startIndex = (currentPage - 1) * itemsPerPage;
        int endIndex = Math.min(startIndex + itemsPerPage, data.size());
        sumGrandTotalProductVal = 0;
        sumTotalUnit = 0;

        for (int i = startIndex; i < endIndex; i++) {
            StockProductModel item = data.get(i);
            View rowLayout = LayoutInflater.from(context).inflate(R.layout.data_item_stock_preview_layout, tableLayout, false);
            TextView txtStockRequired = rowLayout.findViewById(R.id.txtStockRequired);
            TextView txtPriceProduct = rowLayout.findViewById(R.id.txtPriceProduct);
            TextView txtTotalUnitPrice = rowLayout.findViewById(R.id.txtTotalUnitPrice);
            TextView txtProductName = rowLayout.findViewById(R.id.txtProductName);
            TextView txtSno = rowLayout.findViewById(R.id.txtSno);
            // The serial number counts across pages, so the first row of page 2 shows 13.
            txtSno.setText(String.valueOf(i + 1));
            txtProductName.setText(item.getProduct());
            txtStockRequired.setText(item.getProductUnit());
            txtPriceProduct.setText(formatDouble(item.getDpPrice()));
            // productUnit is text and must parse as a number. For example, a dpPrice of 150.5
            // times "4" gives 602, which is displayed as "602".
            double product = item.getDpPrice() * Double.parseDouble(item.getProductUnit());
            sumGrandTotalProductVal = sumGrandTotalProductVal + product;
            sumTotalUnit = Double.parseDouble(item.getProductUnit()) + sumTotalUnit;
            txtTotalUnitPrice.setText(formatDouble(product));
            tableLayout.addView(rowLayout);
        }

        View lastLayout = LayoutInflater.from(context).inflate(R.layout.footer_stock_requirement_preview, tableLayout, false);
        TextView txtStockTotalRequired = lastLayout.findViewById(R.id.txtStockTotalRequired);
        TextView txtGrandTotalUnitPrice = lastLayout.findViewById(R.id.txtGrandTotalUnitPrice);
        // A zero total leaves that footer cell with its layout's default text.
        if (sumTotalUnit != 0) {
            txtStockTotalRequired.setText(formatDouble(sumTotalUnit));
        }
        if (sumGrandTotalProductVal != 0) {
            txtGrandTotalUnitPrice.setText(formatDouble(sumGrandTotalProductVal));
        }
        tableLayout.addView(lastLayout);
        totalPages = calculateTotalPages(data);
        InputFilter[] filterArray2 = new InputFilter[1];
        filterArray2[0] = new InputFilter.LengthFilter(String.valueOf(totalPages).length());
        pageNumberEditText.setFilters(filterArray2);
        // The label and arrow states are refreshed only after the rows exist, because both depend
        // on the freshly computed totalPages.
        updatePageNumber(pageNumberTextView);
        updateButtonStates();
    }

    /**
     * Digits are grouped by the en-IN locale's pattern. Whole values print with no decimals, and
     * other values print with exactly two, so 1234.5 becomes "1,234.50".
     */
    private String formatDouble(double value) {
        NumberFormat formatter = NumberFormat.getInstance(new Locale("en", "IN"));
        formatter.setGroupingUsed(true); // Enable grouping (for Indian number system)

        // The long cast drops any fraction, so equality means the value is whole: for 602.0 the
        // test holds, and for 602.25 it fails.
        if (value == (long) value) {
            // No fraction part
            return formatter.format(value);
        } else {
            formatter.setMinimumFractionDigits(2);
            formatter.setMaximumFractionDigits(2);
            return formatter.format(value);
        }
    }

    /**
     * Builds one JSON object per item, in list order, with the product code, the integer quantity,
     * the month and year from the intent, and a fixed "Submitted" status.
     */
    public JsonArray prepareJsonData(List<StockProductModel> data) {
        JsonArray jsonArray = new JsonArray();
        boolean isFirst = true;
        for (StockProductModel model : data) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("prd_code", model.getPrdCode());
            // Integer.parseInt accepts only a whole-number string, so a quantity such as "2.5"
            // throws here, even though the table parses the same text as a double.
            jsonObject.addProperty("qty_Required", Integer.parseInt(model.getProductUnit()));
            jsonObject.addProperty("year", year);
            jsonObject.addProperty("month", month);
            jsonObject.addProperty("order_status", "Submitted");
            // The remark from the text box is attached only to the first object, so for three
            // items only element 0 carries "remark".
            if (isFirst) {
                jsonObject.addProperty("remark", etRemark.getText().toString());
                isFirst = false;
            }
            jsonArray.add(jsonObject);
        }
        return jsonArray;
    }

    /**
     * An empty list produces a toast and no request.
     */
    public void uploadData() {
        JsonArray jsonData = prepareJsonData(savedList);
        if (jsonData.size() > 0) {
            uploadStock(jsonData);
        } else {
            Toast.makeText(context,"No Data to Upload",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the request only when a network is available. Otherwise it opens the no-connection
     * screen with NEW_TASK and CLEAR_TOP flags and sends nothing.
     */
    public void uploadStock(JsonArray jsonData) {
        if (CheckConnection.isNetworkAvailable(context)) {
            // The progress dialog is not shown while the activity is finishing, because showing it
            // then could fail.
            if (!((Activity) context).isFinishing()) {
                pDialog.show();
            }
            APICallBack<String> getStocks = new APICallBack<String>() {
                @Override
                public void success(final String res, Response<String> statusCode) {
                    closeProgressDialog();
                    // A null body is reported as a generic error. The failure and onFailure
                    // callbacks close the progress dialog and report a generic error to the user;
                    // sessionTimeout asks the user to log in again.
                    if (res != null) {
                        setStockResponse(res);
                    } else {
                        Utils.showAlertDialog("Error", "Something went wrong", context);
                    }
                }

                @Override
                public void failure(String error, int statusCode) {
                    closeProgressDialog();
                    Utils.showAlertDialog("Error", "Something went wrong", context);
                }

                @Override
                public void onFailure(String error) {
                    closeProgressDialog();
                    Utils.showAlertDialog("Error", "Something went wrong", context);
                }

                @Override
                public void closeProgressDialog() {
                    if (pDialog != null) {
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                    }
                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(context);
                }
            };
            // The employee code is read from stored preferences, and the upload callbacks above
            // handle the server's reply.
            APIService.getInstance().initToken(context).uploadStocks(Preferences.get(context, Constants.EMP_CODE), jsonData).enqueue(getStocks);
        } else {
            Intent intent = new Intent(context, NoInternetConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Expects the body to be a JSON array and reads only its first object. An empty array,
     * unparsable text or a JSONException from handleResponse all end in the same toast.
     */
    private void setStockResponse(String res) {
        if (null != res) {
            try {
                JSONArray jsonArraySuccess = new JSONArray(res);
                if (jsonArraySuccess.length() > 0) {
                    JSONObject obj = jsonArraySuccess.getJSONObject(0);
                    handleResponse(obj);
                } else {
                    Utils.showToastWithLongText(getString(R.string.some_problem_occurred), this);
                }

            } catch (Exception e) {
                e.printStackTrace();
                Utils.showToastWithLongText(getString(R.string.some_problem_occurred), this);
            }
        }
    }

    /**
     * Status, Message and OrderID must all be present, because getString throws for a missing key,
     * which sends control back to setStockResponse's catch block.
     */
    private void handleResponse(final JSONObject jsonObject) throws JSONException {
        String Status = jsonObject.getString("Status");
        String Message = jsonObject.getString("Message");
        String OrderID = jsonObject.getString("OrderID");
        if (Status.equalsIgnoreCase("Success")) {
            if (null != pDialog) {
                if (pDialog.isShowing())
                    pDialog.dismiss();
            }
            // After the server accepts the order, the stored list under "savedStockList" is reset
            // to an empty JSON array.
            Preferences.save(context, "savedStockList", "[]");
            showAlertDialogOk(
                            "Success",
                            Message+"\nOrder ID: "+ OrderID,
                            context
                    );
        } else if (Message.contains("Error")) {
            if (null != pDialog) {
                if (pDialog.isShowing())
                    pDialog.dismiss();
            }
            Utils.showToastWithLongText(Message, this);
        } else {
            Utils.showToastWithLongText(getString(R.string.some_problem_occurred), this);
        }
    }

    /**
     * Use a specific layout design using AlertDialogBuilder to customize the UI of alert dialog. With
     * single button i.e. Ok button
     * @param title - Title of the dialog
     * @param message - Message
     * @param myContext - Context for opening the dialog
     */
    public void showAlertDialogOk( String title, String message, final Context myContext ) {
        // Skips the dialog if the activity is already finishing, and closeOnBackTap is false, so
        // the back key does not dismiss it.
        if (!((Activity) myContext).isFinishing()) {
            AlertDialogBuilder myDialog = new AlertDialogBuilder((Activity) myContext);
            myDialog.headerTxt = title;
            myDialog.headerBgColor = R.color.white;
            myDialog.headerTxtColor = R.color.black;
            myDialog.bodyMsgColor = R.color.black;
            myDialog.actionBgColor = R.color.colorPrimary;
            myDialog.bodyMsg = message;
            myDialog.closeOnBackTap = false;
            myDialog.positiveTxt = myContext.getString(R.string.ok);
            // OK starts HomeActivityRevamp with NEW_TASK and CLEAR_TOP, so the activities above
            // the existing home screen are cleared from the stack.
            myDialog.positiveClick = new DialogClickListener() {
                @Override
                public void onClick() {
                        Intent ihome = new Intent(myContext, HomeActivityRevamp.class);
                        ihome.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        myContext.startActivity(ihome);
                }
            };
            myDialog.show();
        }
    }

}
