/*
 * Shows a paged, read-only preview of POG rows passed in as JSON through the launching intent, and
 * uploads them after the user confirms. onCreate parses the extra into savedList, then
 * updateTableView draws the current page, recomputes totalPages, and refreshes the page label and
 * arrow states. The prev and next listeners move currentPage and redraw. Save asks for
 * confirmation, then uploadData builds a "Data" array with prepareJsonData and uploadPOG posts it,
 * with setPOGResponse showing the outcome. currentPage, totalPages and savedList are shared state
 * that every redraw and button handler reads.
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
import com.google.gson.Gson;
import com.alnolix.connectplus.AlertDialogBuilder;
import com.alnolix.connectplus.BaseActivity;
import com.alnolix.connectplus.DialogClickListener;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.model.POGTableRowData;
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

public class POGRequirementPreviewActivity extends BaseActivity {
    private TableLayout tableLayout;
    Context context;
    AppCompatButton btn_save;
    ProgressDialog pDialog;
    String TAG="POGRequirementPreviewActivity";
    EditText pageNumberEditText;
    List<POGTableRowData> savedList = new ArrayList<>();
    ImageView prevButton,nextButton;
    /**
     * Fixed page size that drives the page count, the slice bounds and whether the paging bar is
     * shown at all.
     */
    private int itemsPerPage = 12;
    TextView pageNumberTextView;
    /**
     * One-based page index, so the first row of a page is (currentPage - 1) * itemsPerPage.
     */
    private int currentPage = 1;
    String savedListJson = "";
    EditText etRemark;
    /**
     * Returned to the caller as a result extra, and onBackPressed sets it to true before
     * returning.
     */
    boolean isProductSaved = true;
    /**
     * Only updateTableView assigns this, so it stays 0 until the first draw, including when the
     * list is null or empty.
     */
    int totalPages ;
    LinearLayout llcounts,ll_topImage_back;
    String distcode="";
    String distname="";
    /**
     * Rounds up so a partial last page still counts: 25 rows / 12 = 2.08, which gives 3 pages, and
     * an empty list gives 0.
     */
    private int calculateTotalPages(List<POGTableRowData> dataList) {
        return (int) Math.ceil((double) dataList.size() / itemsPerPage);
    }
    /**
     * Whole values print with no fraction digits and others with exactly two, using en-IN
     * grouping: 100.0 gives "100" and 1234.5 gives "1,234.50". A new NumberFormat is built on each
     * call, so the fraction settings from one call never carry into the next.
     */
    private String formatDouble(double value) {
        NumberFormat format = NumberFormat.getInstance(new Locale("en", "IN"));
        format.setGroupingUsed(true); // Enable grouping separators
        if (value == (long) value) {
            return format.format(value); // Format without decimal places
        } else {
            format.setMinimumFractionDigits(2); // Ensure two decimal places
            format.setMaximumFractionDigits(2);
            return format.format(value); // Format with decimal places
        }
    }

    /**
     * Each row becomes one JSON object holding its own product fields plus the same usercode and
     * distcode. product_unit and dis_stk both take getProductDsk, and opening and cy_bill are
     * added as raw numbers.
     */
    private JsonObject prepareJsonData(List<POGTableRowData> tableData, String usercode, String distcode, String name) {
        JsonObject paramObject = new JsonObject();
        JsonArray dataArray = new JsonArray();
        for (POGTableRowData data : tableData) {
            JsonObject dataObject = new JsonObject();
            dataObject.addProperty("product_code", data.getProductCode());
            dataObject.addProperty("product_name", data.getProductName());
            dataObject.addProperty("product_unit", data.getProductDsk());
            dataObject.addProperty("usercode", usercode);
            dataObject.addProperty("dist_code", distcode);
            dataObject.addProperty("opening", data.getProductOpening());
            dataObject.addProperty("cy_bill", data.getProductCY());
            dataObject.addProperty("dis_stk", data.getProductDsk());
            // liq goes out as grouped text, for example "1,234.50", rather than as a number.
            dataObject.addProperty("liq", formatDouble(data.getProductLiq()));
            // As the stock preview does, only the first entry carries the remark.
            if (dataArray.size() == 0) dataObject.addProperty("remark", etRemark.getText().toString());
            dataArray.add(dataObject);
        }
        // The payload shape is {"Data": [...]}, and uploadData reads this key back to decide
        // whether there is anything to send.
        paramObject.add("Data", dataArray);
        return paramObject;
    }
    /**
     * A null response does nothing here. On success the dialog's OK button leads home. On failure
     * only a toast appears, and the preview stays open so the user can tap Save again.
     */
    private void setPOGResponse(UploadPOGResponse response) {
        if (response != null) {
            if (response.isSuccess()) {
                if (pDialog != null && pDialog.isShowing())
                {
                    pDialog.dismiss();
                }
                showAlertDialogOk("Success",response.getMessage(),context);
            } else
            {
                if (pDialog != null && pDialog.isShowing())
                {
                    pDialog.dismiss();}
                Toast.makeText(context, "Data Not Uploaded", Toast.LENGTH_SHORT).show();
            }
        }
    }
    @Override
    public void onBackPressed() {
        // The caller always receives RESULT_OK with isProductSaved true, whether or not an upload
        // took place.
        isProductSaved = true;
        Intent resultIntent = new Intent();
        resultIntent.putExtra("isProductSaved", isProductSaved);
        setResult(Activity.RESULT_OK, resultIntent);
      super.onBackPressed();
        finish();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pog_requirement_preview);
        context = POGRequirementPreviewActivity.this;
        // One progress dialog is created here and reused for every upload. Back can cancel it, but
        // a touch outside it cannot.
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
        Intent intent = getIntent();
        if (intent != null )
        {
             // If the extra is absent this is null, Gson then returns null for savedList, and the
             // null checks below cover that case.
             savedListJson = getIntent().getStringExtra("savedListJson");
             distname = intent.getStringExtra("dist_name");
             distcode = intent.getStringExtra("dist_code");
        }

        Gson gson = new Gson();
        Type type = new TypeToken<List<POGTableRowData>>(){}.getType();
        savedList = gson.fromJson(savedListJson, type);
        // The paging bar appears only when the rows need more than one page; exactly 12 rows keeps
        // it hidden.
        if (savedList != null && savedList.size()>itemsPerPage )
        {
            llcounts.setVisibility(View.VISIBLE);
        } else
        {
            llcounts.setVisibility(View.GONE);
        }

        // A null or empty list skips the first draw, which leaves the table empty and totalPages
        // at 0.
        if (savedList != null && savedList.size()>0)
         updateTableView(savedList);
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The focus is cleared before the page text is rewritten. updateButtonStates runs
                // even when the page did not change, so the arrow states are refreshed either way.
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
                // This depends on totalPages having been set by an earlier draw.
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
                AlertDialog.Builder alert = new AlertDialog.Builder(context);
                alert.setMessage("Do you want to upload this data ");
                alert.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                                   // uploadData only shows the progress dialog and queues the
                                   // request, so the confirmation dialog closes right after it
                                   // returns.
                                   uploadData();
                               dialog.dismiss();
                    }
                });
                alert.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
                alert.create().show();
            }
        });
    }


    /**
     * Each call rebuilds the whole table: it clears all views, recomputes totalPages, adds the
     * header again, then adds the rows for the current slice. For example, with 30 rows on page 3
     * the start is 24 and the end is min(36, 30) = 30, so six rows are drawn with serials 25 to
     * 30.
     */
    private void updateTableView(List<POGTableRowData> dataList) {
        tableLayout.removeAllViews();

        // Calculate the total number of pages
        totalPages = calculateTotalPages(dataList);
        // The page field accepts only as many digits as totalPages has: 3 pages allows 1 digit and
        // 120 pages allows 3.
        int maxDigits = String.valueOf(totalPages).length();
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(maxDigits);
        pageNumberEditText.setFilters(filters);


        // Inflate and add the header item layout
        LayoutInflater inflater1 = LayoutInflater.from(context);
        View headerView = inflater1.inflate(R.layout.header_item_pog_preview_layout, tableLayout, false);
        tableLayout.addView(headerView);
        // Calculate the start and end index for the current page
        int startIndex = (currentPage - 1) * itemsPerPage;
        int endIndex = Math.min(startIndex + itemsPerPage, dataList.size());
        // Iterate over the items for the current page and add them to the table
        for (int i = startIndex; i < endIndex; i++) {
            POGTableRowData data = dataList.get(i);
            LayoutInflater inflater = LayoutInflater.from(context);
            View rowView = inflater.inflate(R.layout.data_item_pog_preview_layout, tableLayout, false);
            TextView txtOpening = rowView.findViewById(R.id.txtOpening);
            TextView txtCY = rowView.findViewById(R.id.txtCY);
            TextView txtLiq = rowView.findViewById(R.id.txtLiq);
            TextView txtPogAdded = rowView.findViewById(R.id.txtPogAdded);
            TextView txtProductName = rowView.findViewById(R.id.txtProductName);
            TextView txtProductCode = rowView.findViewById(R.id.txtProductCode);
            TextView txtSnoTextView = rowView.findViewById(R.id.txtSno);
            // The serial number is the absolute list position plus one, so numbering continues
            // across pages.
            txtSnoTextView.setText(String.valueOf(i+1));
            txtProductName.setText(data.getProductName());
            txtProductCode.setText(data.getProductCode());
            txtOpening.setText(formatDouble(data.getProductOpening()));
            txtCY.setText(formatDouble(data.getProductCY()));
            // This column shows getProductDsk as-is, without passing it through formatDouble.
            txtPogAdded.setText(data.getProductDsk());
            txtLiq.setText(formatDouble(data.getProductLiq()));
            tableLayout.addView(rowView);
        }
        updatePageNumber(pageNumberTextView);
        updateButtonStates();
    }
    private void updatePageNumber(TextView pageNumberTextView) {
        // The label reads " of N" and sits beside the editable field that holds the current page
        // number.
        pageNumberTextView.setText(String.format(Locale.getDefault(), " of %d", totalPages));
        pageNumberEditText.setText(String.format(Locale.getDefault(), "%d", currentPage));
    }
    public void showAlertDialogOk(String title, String message, final Context mContext) {
        // No dialog is shown once the activity is finishing. Pressing OK clears the back stack
        // down to HomeActivityRevamp, which leaves this preview.
        if (!((Activity) mContext).isFinishing()) {
            AlertDialogBuilder builder = new AlertDialogBuilder((Activity) mContext);
            builder.headerTxt = title;
            builder.actionBgColor = R.color.colorPrimary;
            builder.headerBgColor = R.color.white;
            builder.headerTxtColor = builder.bodyMsgColor = R.color.black;
            builder.bodyMsg = message;
            builder.closeOnBackTap = false;
            String positiveButtonText = mContext.getString(R.string.ok);
            DialogClickListener positiveListener = new DialogClickListener() {
                @Override
                public void onClick() {
                    Intent intent = new Intent(mContext, HomeActivityRevamp.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            };
            builder.positiveTxt = positiveButtonText;
            builder.positiveClick = positiveListener;
            builder.show();
        }
    }
    public void uploadData() {
        String usercode = Preferences.get(context, Constants.EMP_CODE);
        // A null savedList is replaced by an empty list, so the payload still has a "Data" key and
        // the size check below can run.
        JsonObject uploadParams = prepareJsonData(savedList != null ? savedList : new ArrayList<POGTableRowData>(), usercode, distcode, distname);

        // An empty "Data" array gives a toast and no network request.
        JsonObject data = uploadParams.get("Data").getAsJsonArray().size()>0?uploadParams:null;
        if (data != null) {
           uploadPOG(data);
        } else  {
            Toast.makeText(context, "No Data to Upload", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * The request is sent only when a network is available; otherwise the offline screen opens.
     * Every callback path dismisses the progress dialog. failure reports a generic error and
     * sessionTimeout asks the user to log in again.
     */
    public void uploadPOG(JsonObject uploadParams)
    {
        if (CheckConnection.isNetworkAvailable(context)) {
            // The progress dialog is shown only while the activity is alive, but the request is
            // queued either way.
            if (!((Activity)context).isFinishing()) {
                pDialog.show();
            }
            APIService.getInstance().initToken(context).uploadPOG(uploadParams).enqueue(new APICallBack<UploadPOGResponse>() {
                @Override
                public void failure(String message, int apiCode) {
                    closeProgressDialog();
                    Utils.showAlertDialog("Error", "Something went wrong", context);
                }
                @Override
                public void onFailure(String t) {
                    Intent intent = new Intent(context, NoInternetConnectionActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                    closeProgressDialog();
                }
                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(context);
                }

                @Override
                public void success(UploadPOGResponse response, Response<UploadPOGResponse> apiResponse) {
                    // A null body shows an error instead of calling setPOGResponse. The dialog is
                    // closed after both branches, and the isShowing check makes a second dismiss
                    // harmless when setPOGResponse has already closed it.
                    if (response != null) {
                        setPOGResponse(response);
                    } else  {
                        Utils.showAlertDialog("Error", "Something went wrong", context);
                    }
                    closeProgressDialog();
                }
                @Override
                public void closeProgressDialog() {
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }
            });
        }
        else {
            Intent intent = new Intent(context, NoInternetConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }
    /**
     * Each arrow is disabled and tinted grey at its end of the range, so a single page disables
     * both. With totalPages at 0, next stays enabled, but its listener's currentPage < totalPages
     * check stops any move.
     */
    private void updateButtonStates() {
        if (currentPage == 1) {
            prevButton.setEnabled(false);
            prevButton.setColorFilter(ContextCompat.getColor(context, R.color.grey));
        } else {
            prevButton.setEnabled(true);
            prevButton.setColorFilter(null);
        }

        if (currentPage == totalPages) {
            nextButton.setEnabled(false);
            nextButton.setColorFilter(ContextCompat.getColor(context, R.color.grey));
        } else {
            nextButton.setEnabled(true);
            nextButton.setColorFilter(null);
        }
    }
}
