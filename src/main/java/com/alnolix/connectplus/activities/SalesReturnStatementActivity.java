/*
 * Shows a sales return statement passed as JSON in the launching intent. onCreate parses it with
 * Gson into originalDataList and adds the seven numeric columns once into the sum fields. It then
 * renders ten rows per page into a TableLayout with a grand-total footer, and the prev/next
 * buttons move currentPage and re-render. onClickLoadWebViewData leads to loadWebViewData, which
 * renders every row with the same totals as HTML in a WebView and starts a system print job once
 * the page finishes. PrintJobChecker then polls that job through the shared handler,
 * progressDialog and printJobChecker fields.
 */
package com.alnolix.connectplus.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.alnolix.connectplus.BaseActivity;
import com.alnolix.connectplus.CancelClickListener;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.model.SalesReturnStatementModel;
import com.alnolix.connectplus.model.SalesReturnStatementResponse;
import com.alnolix.connectplus.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SalesReturnStatementActivity extends BaseActivity {
    Context context;
    HorizontalScrollView horizontalScrollView;
    private WebView webView;
    TextView txt_customername,pageNumberTextView,txt_statementForperiod;
    EditText pageNumberEditText;
    TextView txt_businessname;
    Button buttonConvert;
    LinearLayout ll_topImage_back,llcounts;
    ProgressDialog progressDialog;
    private TableLayout tableLayout;
    ImageView prevButton, nextButton;
    /**
     * Each sum covers all rows, not just the current page, and is added to once in onCreate. Both
     * the table footer and the HTML total row read these fields, and nothing resets them, so
     * running the summing loop again would double every total.
     */
    double sumQtyKg = 0.0;
    double sumQtyPacket = 0.0;
    double sumGrossValue = 0.0;
    double sumDiscounts = 0.0;
    double sumPFT = 0.0;
    double sumGST = 0.0;
    double sumNetValue = 0.0;
    private SwitchCompat switchOrientation;
    private List<PrintJob> printJobs = new ArrayList<>();
    /**
     * Set only by updateTableView, so it stays 0 until the first render; it is also 0 for an empty
     * list.
     */
    int totalPages;
    private int itemsPerPage = 10;
    /**
     * One-based. Valid pages run from 1 to totalPages, and the prev/next listeners keep it in that
     * range.
     */
    private int currentPage = 1;
    private ArrayList<SalesReturnStatementModel> originalDataList = new ArrayList<>();
    String customer, datastatement = "", startDate, endDate;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread. PrintJobChecker posts itself here, and onDestroy clears it.
     */
    Handler handler = new Handler();
    /**
     * Holds the checker for the latest print job; PrintJobChecker.run removes pending posts of
     * whatever this field refers to.
     */
    Runnable printJobChecker;

    /**
     * Ceiling division of the row count by itemsPerPage: 23 rows give 23/10 = 2.3, rounded up to 3
     * pages; 20 rows give exactly 2; an empty list gives 0.
     */
    private int calculateTotalPages(ArrayList<SalesReturnStatementModel> arrayList) {
        int totalItems = arrayList.size();
        return (int) Math.ceil((double) totalItems / itemsPerPage);
    }

    /**
     * Hands the WebView's current content to the system print dialog as an A4, 300 dpi job with no
     * minimum margins, titled with the app name plus " Document". It then starts polling that job;
     * the name passed to the adapter is the caseOrderNumber argument.
     */
    private void createPdfFromWebView(WebView webView, String caseOrderNumber) {
        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
        PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter(caseOrderNumber);

        File pdfDir = new File(getFilesDir(), "pdfs");
        if (!pdfDir.exists()) {
            pdfDir.mkdirs();
        }

        String pdfFilePath = new File(pdfDir, caseOrderNumber).getAbsolutePath();

        PrintAttributes.Builder builder = new PrintAttributes.Builder();
        builder.setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setResolution(new PrintAttributes.Resolution("pdf", "pdf", 300, 300))
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS);

        PrintJob printJob = printManager.print(
                getString(R.string.app_name) + " Document", printAdapter,
                builder.build());

        // The field is replaced before posting so the checker's removeCallbacks targets this job;
        // handler.post makes the first check run right away on the main thread.
        printJobChecker = new PrintJobChecker(this, printJob);
        handler.post(printJobChecker);
    }

    /**
     * Uses English (India) number formatting with grouping, and a new formatter on every call.
     * Whole values print with no decimals and anything else with exactly two: 12.0 gives "12" and
     * 1234.5 gives "1,234.50".
     */
    private String formatDouble(double value) {
        NumberFormat numberFormat = NumberFormat.getInstance(new Locale("en", "IN"));
        numberFormat.setGroupingUsed(true);
        if (value == (long) value) {
            return numberFormat.format(value);
        } else {
            numberFormat.setMinimumFractionDigits(2);
            numberFormat.setMaximumFractionDigits(2);
            return numberFormat.format(value);
        }
    }

    // Escapes values placed in the generated HTML
    private String escapeHtml(Object value) {
        // String.valueOf turns a null value into the text "null" before encoding, so null fields
        // never throw here.
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    /**
     * Builds a standalone HTML page from the whole list, not the current page: a header box with
     * the period and customer, one row per item, then a total row. The total row reads the
     * precomputed sum fields rather than summing dataList, so the totals match only when dataList
     * is originalDataList.
     */
    private String generateHtmlDataFromModel(ArrayList<SalesReturnStatementModel> dataList) {
        StringBuilder html = new StringBuilder("<html><head><style type=\"text/css\">" +
                "body { font-family: Arial, sans-serif; margin: 5px 5px; }" +
                "table { width: 100%; border-collapse: collapse; margin: 20px auto; }" +
                "table, th, td { border: 1px solid black; }" +
                "th, td { padding: 8px; text-align: right; }" +
                "th { background-color: #0070c0; color: #FFF; text-align: left; }" +
                "tr:nth-child(even) { background: #efefef; }" +
                "tr:nth-child(odd) { background: #FFF; }" +
                ".total { font-weight: bold; }" +
                ".box { border: 1px solid black; padding: 10px; margin: 10px 0; }" +
                "</style></head><body>");
        html.append("<div class='box' style='text-align:center;'>");
        html.append("<div>Sales Return Statement of Account for the Period <b>").append(Utils.convertDateFormat(startDate)).append("</b> To <b>").append(Utils.convertDateFormat(endDate)).append("</b></div>");
        html.append("<div>Customer: ").append(escapeHtml(customer)).append("</div>");
        html.append("<div><b>Business: Bio</b></div>");
        html.append("</div>");


        html.append("<table><thead><tr>" +
                "<th>InvDate</th><th>Doc Number</th><th>Product</th><th>Qty Kg</th><th>Qty Packet</th>" +
                "<th>Gross Value</th><th>Discounts</th><th>PFT</th><th>GST</th><th>Net Value</th>" +
                "</tr></thead><tbody>");

        // Text columns are escaped and left-aligned inline; numeric columns go through
        // formatDouble and take the stylesheet's right alignment.
        for (SalesReturnStatementModel item : dataList) {
            html.append("<tr>")
                    .append("<td style='text-align:left;'>").append(escapeHtml(item.getInvDate())).append("</td>")
                    .append("<td style='text-align:left;'>").append(escapeHtml(item.getDocNumber())).append("</td>")
                    .append("<td style='text-align:left;'>").append(escapeHtml(item.getProduct())).append("</td>")
                    .append("<td>").append(formatDouble(item.getQtyKg())).append("</td>")
                    .append("<td>").append(formatDouble(item.getQtyPacket())).append("</td>")
                    .append("<td>").append(formatDouble(item.getGrossValue())).append("</td>")
                    .append("<td>").append(formatDouble(item.getDiscounts())).append("</td>")
                    .append("<td>").append(formatDouble(item.getPft())).append("</td>")
                    .append("<td>").append(formatDouble(item.getGst())).append("</td>")
                    .append("<td>").append(formatDouble(item.getNetValue())).append("</td></tr>");
        }
        // The label cell spans the three text columns so the seven sums line up under Qty Kg
        // through Net Value.
        html.append("<tr class=\"total\">")
                .append("<td colspan=\"3\" style='text-align:left;'>Total</td>")
                .append("<td>").append(formatDouble(sumQtyKg)).append("</td>")
                .append("<td>").append(formatDouble(sumQtyPacket)).append("</td>")
                .append("<td>").append(formatDouble(sumGrossValue)).append("</td>")
                .append("<td>").append(formatDouble(sumDiscounts)).append("</td>")
                .append("<td>").append(formatDouble(sumPFT)).append("</td>")
                .append("<td>").append(formatDouble(sumGST)).append("</td>")
                .append("<td>").append(formatDouble(sumNetValue)).append("</td></tr>");

        html.append("</tbody></table>");
        html.append("</body></html>");
        return html.toString();
    }

    /**
     * Static bridge to the private onConvertClick, which ignores the view and calls
     * loadWebViewData.
     */
    public static void onClickLoadWebViewData(SalesReturnStatementActivity activity, View view) {
        activity.onConvertClick(view);
    }

    /**
     * Only dismisses the dialog; the button index is ignored.
     */
    public static void onDismiss(DialogInterface dialog, int which) {
        onClickSaveDialogButton(dialog, which);
    }

    private void onConvertClick(View view) {
        loadWebViewData();
    }

    private static void onClickSaveDialogButton(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * The progress dialog cannot be cancelled by the user; only PrintJobChecker dismisses it, once
     * the job finishes. Each call replaces the progressDialog field, and printing starts only from
     * onPageFinished, so the print job sees the fully loaded HTML.
     */
    private void loadWebViewData() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait....");
        progressDialog.setCancelable(false);
        progressDialog.show();

        webView.getSettings().setJavaScriptEnabled(true);

        String htmlData = generateHtmlDataFromModel(originalDataList);
        webView.loadDataWithBaseURL(null, htmlData, "text/html", "UTF-8", null);

        Utils.showToastWithLongText("Please select 'Save as PDF' at the top in the 'Select a Printer' option.", context);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The job name is the period label's text followed directly by the customer with
                // no separator; a null customer adds the literal "null" through string
                // concatenation.
                createPdfFromWebView(webView, txt_statementForperiod.getText().toString() + customer);
            }
        });
    }


    /**
     * Reached from PrintJobChecker.showSavedDialog; it must run on the UI thread because it builds
     * and shows a dialog.
     */
    final void showSharePDFSavedSuccessfully() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("PDF Saved");
        builder.setMessage("PDF Saved successfully.");
        builder.setPositiveButton("OK", new CancelClickListener(9));
        builder.show();
    }

    /**
     * With totalPages 3, page 1 disables prev and enables next, while page 3 does the reverse;
     * with 0 pages both stay disabled.
     */
    private void updateButtonStates() {
        prevButton.setEnabled(currentPage > 1);

        nextButton.setEnabled(currentPage < totalPages);
    }


    /**
     * Produces text such as "Page 2 of 3" and mirrors the page number into the edit box; an empty
     * statement shows "Page 1 of 0".
     */
    private void updatePageNumber(TextView pageNumberTextView) {
        pageNumberTextView.setText(String.format(Locale.getDefault(), "Page %d of %d", currentPage, totalPages));
        pageNumberEditText.setText(String.valueOf(currentPage));
    }

    /**
     * Rebuilds the whole table on every call: a header, the rows of the current page and a footer
     * with the grand totals. It then recomputes totalPages before refreshing the page label and
     * buttons, which read that value.
     */
    private void updateTableView(ArrayList<SalesReturnStatementModel> dataList) {
        tableLayout.removeAllViews();
        View headerView = LayoutInflater.from(context).inflate(R.layout.header_item_sales_return_statement, tableLayout, false);
        tableLayout.addView(headerView);

        // Example: page 3 of 23 rows gives startIndex 20 and endIndex min(30, 23) = 23, so rows 21
        // to 23 are shown. A page past the end gives startIndex at or beyond the size, and the
        // loop draws nothing.
        int startIndex = (currentPage - 1) * itemsPerPage;
        int endIndex = Math.min(startIndex + itemsPerPage, dataList.size());

        for (int i = startIndex; i < endIndex; i++) {
            SalesReturnStatementModel item = dataList.get(i);

            View dataView = LayoutInflater.from(context).inflate(R.layout.data_item_sales_return_statement, tableLayout, false);

            TextView txtSno = dataView.findViewById(R.id.txtSno);
            TextView txtDate = dataView.findViewById(R.id.txtDate);
            TextView txtInvoiceNumber = dataView.findViewById(R.id.txtInvoiceNumber);
            TextView txtProduct = dataView.findViewById(R.id.txtProduct);
            TextView txtQtyKg = dataView.findViewById(R.id.txtQtyKg);
            TextView txtQtyPacket = dataView.findViewById(R.id.txtQtyPacket);
            TextView txtGrossValue = dataView.findViewById(R.id.txtGrossValue);
            TextView txtDiscounts = dataView.findViewById(R.id.txtDiscounts);
            TextView txtPFT = dataView.findViewById(R.id.txtPFT);
            TextView txtGST = dataView.findViewById(R.id.txtGST);
            TextView txtNetValue = dataView.findViewById(R.id.txtNetValue);

            // The serial number comes from the position in the full list, so page 2 starts at 11.
            txtSno.setText(String.valueOf(i + 1));
            txtDate.setText(item.getInvDate());
            txtInvoiceNumber.setText(item.getDocNumber());
            txtProduct.setText(item.getProduct());
            txtQtyKg.setText(formatDouble(item.getQtyKg()));
            txtQtyPacket.setText(formatDouble(item.getQtyPacket()));
            txtGrossValue.setText(formatDouble(item.getGrossValue()));
            txtDiscounts.setText(formatDouble(item.getDiscounts()));
            txtPFT.setText(formatDouble(item.getPft()));
            txtGST.setText(formatDouble(item.getGst()));
            txtNetValue.setText(formatDouble(item.getNetValue()));


            // Stripes follow the position in the full list; because itemsPerPage is even, every
            // page starts with a grey row.
            if (i % 2 == 0) {
                dataView.setBackgroundResource(R.drawable.bg_grey_table_item);
            } else {
                dataView.setBackgroundResource(R.drawable.bg_white_table_item);
            }

            dataView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            tableLayout.addView(dataView);
        }
        // The footer always shows totals for all rows, whichever page is on screen.
        View footerView = LayoutInflater.from(context).inflate(R.layout.footer_item_sales_return_statement, tableLayout, false);

        TextView txtQtyKg = footerView.findViewById(R.id.txtQtyKg);
        TextView txtQtyPacket = footerView.findViewById(R.id.txtQtyPacket);
        TextView txtGrossValue = footerView.findViewById(R.id.txtGrossValue);
        TextView txtDiscounts = footerView.findViewById(R.id.txtDiscounts);
        TextView txtPFT = footerView.findViewById(R.id.txtPFT);
        TextView txtGST = footerView.findViewById(R.id.txtGST);
        TextView txtNetValue = footerView.findViewById(R.id.txtNetValue);


        txtQtyKg.setText(formatDouble(sumQtyKg));
        txtQtyPacket.setText(formatDouble(sumQtyPacket));
        txtGrossValue.setText(formatDouble(sumGrossValue));
        txtDiscounts.setText(formatDouble(sumDiscounts));
        txtPFT.setText(formatDouble(sumPFT));
        txtGST.setText(formatDouble(sumGST));
        txtNetValue.setText(formatDouble(sumNetValue));
        tableLayout.addView(footerView);
        // Computed here, before updatePageNumber and updateButtonStates, because both read it.
        totalPages = calculateTotalPages(dataList);

        updatePageNumber(pageNumberTextView);

        updateButtonStates();
    }

    /**
     * Only looks up views; onCreate attaches the listeners afterwards, so this must run after
     * setContentView and before any of those fields are used.
     */
    public void initUI() {

        switchOrientation = findViewById(R.id.switch_orientation);
        ll_topImage_back = findViewById(R.id.ll_topImage_back);
        horizontalScrollView = findViewById(R.id.horizontalScrollView);
        webView = findViewById(R.id.webview);
        tableLayout = findViewById(R.id.tableLayout);
        llcounts = findViewById(R.id.llcounts);
        prevButton = findViewById(R.id.prevButton);
        nextButton = findViewById(R.id.nextButton);
        pageNumberTextView = findViewById(R.id.pageNumberTextView);
        txt_statementForperiod = findViewById(R.id.txt_statementForperiod);
        pageNumberEditText = findViewById(R.id.pageNumberEditText);
        txt_customername = findViewById(R.id.txt_customername);
        txt_businessname = findViewById(R.id.txt_businessname);
        buttonConvert = findViewById(R.id.buttonConvert);

    }

    /**
     * Sizes the buffer from available() and fills it with a single read, decoding as UTF-8; any
     * IOException is printed and gives null.
     */
    public String loadJSONFromAsset(String fileName) {
        String json = null;
        try {
            InputStream is = getAssets().open(fileName);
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_return_statement);

        context = this;
        initUI();
        String json = null;
        json = loadJSONFromAsset("jsonsample.json");
        try {
            JSONObject jsonObject = new JSONObject(json);
            jsonObject.getJSONArray("Table");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Any missing extra becomes null; a null or empty statementData makes Gson return null, so
        // the next call throws and lands in the catch below.
        Intent intent = getIntent();
        if (intent != null) {
            datastatement = intent.getStringExtra("statementData");
            startDate = intent.getStringExtra("startDate");
            endDate = intent.getStringExtra("endDate");
            customer = intent.getStringExtra("customer");
        }

        // Any exception from parsing through the first render is logged, shown to the user and
        // disables printing. The listeners below are attached either way.
        try {
            com.google.gson.Gson gson = new com.google.gson.Gson();
            SalesReturnStatementResponse statementResponse = gson.fromJson(datastatement, SalesReturnStatementResponse.class);
            // Copies into a new list so originalDataList never shares storage with the parsed
            // response.
            ArrayList<SalesReturnStatementModel> responseItemsList = new ArrayList<>(statementResponse.getSalesReturnStatementModels());
            originalDataList.clear();
            originalDataList.addAll(responseItemsList);
            // Labels are set only when their values are present; otherwise the layout's own text
            // stays.
            if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
                txt_statementForperiod.setText(getString(R.string.sales_return_text_date, Utils.convertDateFormat(startDate), Utils.convertDateFormat(endDate)));
            }
            if (!TextUtils.isEmpty(customer)) {
                txt_customername.setText(getString(R.string.customername_summary, customer));
            }

            // The sum fields start at zero only for a fresh activity instance, so this loop runs
            // exactly once per instance.
            for (SalesReturnStatementModel model : originalDataList) {
                sumQtyKg += model.getQtyKg();
                sumQtyPacket += model.getQtyPacket();
                sumGrossValue += model.getGrossValue();
                sumDiscounts += model.getDiscounts();
                sumPFT += model.getPft();
                sumGST += model.getGst();
                sumNetValue += model.getNetValue();
            }

            updateTableView(originalDataList);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Unable to load the statement.", Toast.LENGTH_LONG).show();
            buttonConvert.setEnabled(false);
        }

        // The guard keeps currentPage at least 1; the button states are refreshed even when the
        // page does not change.
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentPage > 1) {
                    currentPage--;
                    pageNumberEditText.clearFocus();
                    updateTableView(originalDataList);
                }
                updateButtonStates();
            }
        });

        // If loading failed, totalPages is still 0, so this never advances.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentPage < totalPages) {
                    currentPage++;
                    pageNumberEditText.clearFocus();
                    updateTableView(originalDataList);
                }
                updateButtonStates();
            }
        });


        ll_topImage_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SalesReturnStatementActivity.this.onBackPressed();
            }
        });

        switchOrientation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (((SwitchCompat) view).isChecked()) {
                    SalesReturnStatementActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    Toast.makeText(SalesReturnStatementActivity.this, "Screen orientation set to Landscape", Toast.LENGTH_SHORT).show();
                } else {
                    SalesReturnStatementActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    Toast.makeText(SalesReturnStatementActivity.this, "Screen orientation set to Portrait", Toast.LENGTH_SHORT).show();
                }
            }
        });

        buttonConvert.setOnClickListener(new ClickDispatcher(this, 12));

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Drops every pending post on the shared handler, including a scheduled PrintJobChecker, so
     * polling stops once the activity is gone.
     */
    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
