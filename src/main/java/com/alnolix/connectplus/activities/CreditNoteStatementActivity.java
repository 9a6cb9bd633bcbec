/*
 * Shows a credit-note or debit-note statement passed in through the launching Intent and lets the
 * user export it as a PDF. onCreate reads the Intent extras, deserializes the statement with Gson
 * into originalDataList, and sums the amounts into sumAmount. It then draws one page of a
 * TableLayout with updateTableView, which the previous/next buttons redraw by moving currentPage.
 * The convert button builds an HTML version of the full list, loads it into a WebView and, once
 * the page has finished loading, sends it to the system print service. A Handler polls the print
 * job once a second until it reaches a final state.
 */
package com.alnolix.connectplus.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintJobInfo;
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
import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.alnolix.connectplus.BaseActivity;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.model.DebitNoteModel;
import com.alnolix.connectplus.model.DebitNoteResponse;
import com.alnolix.connectplus.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreditNoteStatementActivity extends BaseActivity {
    Context context;
    /**
     * Grand total of every item's amount, not just the visible page; the footer on each page and
     * the HTML total row both show it. It is accumulated once in onCreate and never reset.
     */
    double sumAmount = 0;
    String datastatement = "", statementType = "", startDate, endDate, customer;
    private WebView webView;
    Handler handler = new Handler();
    ProgressDialog progressDialog;
    LinearLayout llcounts;
    ImageView prevButton, nextButton;
    TextView pageNumberTextView;
    EditText pageNumberEditText;
    /**
     * One-based page index; page 1 covers list positions 0 to itemsPerPage - 1.
     */
    private int currentPage = 1;
    /**
     * Recomputed from the list size on every updateTableView call; the next button and the page
     * label read it.
     */
    int totalPages;
    /**
     * Kept in a field so the runnable can remove itself and onDestroy can cancel it through the
     * shared handler.
     */
    Runnable printJobChecker;
    private int itemsPerPage = 10; // 10 items per page
    private TableLayout tableLayout;
    /**
     * Full statement list; pagination only slices it, and the HTML export always uses all of it.
     */
    private ArrayList<DebitNoteModel> originalDataList = new ArrayList<>();
    TextView txt_highlight, txt_statementForperiod, txt_customername, txt_businessname;
    Button buttonConvert;
    LinearLayout ll_topImage_back;
    HorizontalScrollView horizontalScrollView;
    private SwitchCompat switchOrientation;

    @SuppressLint({"SetJavaScriptEnabled", "InflateParams"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_note);

        context = this;

        // Must run right after setContentView, because every statement below dereferences the view
        // fields it fills.
        initUI();
        String jsonString = loadJSONFromAsset("jsonsample.json");

        try {

            JSONObject jsonObject = new JSONObject(jsonString);
            JSONArray jsonArray = jsonObject.getJSONArray("Table");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intent = getIntent();

        if (intent != null) {
            datastatement = intent.getStringExtra("statementData");
            statementType = intent.getStringExtra("statementType");
            startDate = intent.getStringExtra("startDate");
            endDate = intent.getStringExtra("endDate");
            customer = intent.getStringExtra("customer");
        }

        // Any failure from here on is caught below and ends in a toast, for example a null
        // statementData extra (Gson returns null) or a response whose list is null. The click
        // listeners further down are still attached in that case.
        try {
            Gson gson = new Gson();
            DebitNoteResponse debitNoteResponse = gson.fromJson(datastatement, DebitNoteResponse.class);
            List<DebitNoteModel> debitNoteModels = new ArrayList<>(debitNoteResponse.getDebitNoteModels());

            originalDataList.clear();
            originalDataList.addAll(debitNoteModels);


            // The header is set only when both dates are present and the type matches one of the
            // two values, ignoring case; any other type leaves the layout's default text.
            if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
                if (!TextUtils.isEmpty(statementType) && statementType.equalsIgnoreCase("CREDITNOTE")) {
                    txt_highlight.setText("Credit Note");
                    txt_statementForperiod.setText(getString(R.string.credit_note_text_date, Utils.convertDateFormat(startDate), Utils.convertDateFormat(endDate)));
                } else if (!TextUtils.isEmpty(statementType) && statementType.equalsIgnoreCase("DEBITNOTE")) {
                    txt_highlight.setText("Debit Note");
                    txt_statementForperiod.setText(getString(R.string.debit_note_text_date, Utils.convertDateFormat(startDate), Utils.convertDateFormat(endDate)));
                }
            }
            if (!TextUtils.isEmpty(customer)) {
                txt_customername.setText(getString(R.string.customername_summary, customer));
            }

            // The total must be known before the first updateTableView call, since the footer row
            // shows it.
            for (DebitNoteModel dataItem : originalDataList) {
                double amount = dataItem.getAmount();
                sumAmount += amount;
            }

            updateTableView(originalDataList); // Display data in the table view

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Unable to load the statement.", Toast.LENGTH_SHORT).show();
        }


        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays on page 1 when already there; updateButtonStates still runs so the enabled
                // flags match the page.
                if (currentPage > 1) {
                    currentPage--;
                    pageNumberEditText.clearFocus();
                    updateTableView(originalDataList);
                }
                updateButtonStates();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // totalPages was set by the first updateTableView call in onCreate; for an empty
                // list it is 0, so this button never advances.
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
                onBackPressed();
            }
        });

        // The switch state picks the orientation; checked means landscape and unchecked means
        // portrait.
        switchOrientation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SwitchCompat sw = (SwitchCompat) v;
                if (sw.isChecked()) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    Toast.makeText(CreditNoteStatementActivity.this, "Screen orientation set to Landscape", Toast.LENGTH_SHORT).show();
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    Toast.makeText(CreditNoteStatementActivity.this, "Screen orientation set to Portrait", Toast.LENGTH_SHORT).show();
                }
            }
        });
        buttonConvert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadWebViewData();
            }
        });

    }
    /**
     * Whole values keep the format's default of no fraction digits, while anything else is forced
     * to exactly two. For example, 1500.0 gives "1,500" and 1500.5 gives "1,500.50".
     */
    private String formatDouble(double value) {
        Locale locale = new Locale("en", "IN");
        NumberFormat numberFormat = NumberFormat.getInstance(locale);
        numberFormat.setGroupingUsed(true);


        if (value == (long) value) {
            return numberFormat.format(value);
        } else {
            numberFormat.setMinimumFractionDigits(2);
            numberFormat.setMaximumFractionDigits(2);
            return numberFormat.format(value);
        }
    }

    // Escapes text placed into the generated HTML, keeping "null" for missing values
    private static String escapeHtml(Object value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    /**
     * Builds a standalone HTML page with inline CSS: a boxed heading, a five-column table with one
     * row per model, and a total row. Text from the models and the customer name goes through
     * escapeHtml; amounts go through formatDouble.
     */
    private String generateHtmlDataFromModel(ArrayList<DebitNoteModel> debitNoteModels) {
        StringBuilder htmlBuilder = new StringBuilder();
        StringBuilder statement = new StringBuilder();
        // The same type check as onCreate; an unrecognised type leaves the period line out of the
        // heading box.
        if (!TextUtils.isEmpty(statementType) && statementType.equalsIgnoreCase("CREDITNOTE")) {
            statement.append("<div>Credit Note Statement of Account for the Period <b>").append(Utils.convertDateFormat(startDate)).append("</b> To <b>").append(Utils.convertDateFormat(endDate)).append("</b></div>");

        } else if (!TextUtils.isEmpty(statementType) && statementType.equalsIgnoreCase("DEBITNOTE")) {
            statement.append("<div>Debit Note Statement of Account for the Period <b>").append(Utils.convertDateFormat(startDate)).append("</b> To <b>").append(Utils.convertDateFormat(endDate)).append("</b></div>");
        }
        htmlBuilder.append("<html><head><style type=\"text/css\">")
                .append("body { font-family: Arial, sans-serif; margin: 5px 5px; }")
                .append("table { width: 100%; border-collapse: collapse; margin: 20px auto; }")
                .append("table, th, td { border: 1px solid black; }")
                .append("th, td { padding: 8px; text-align: right; }")
                .append("th { background-color: #0070c0; color: #FFF; text-align: left; }")
                .append("tr:nth-child(even) { background: #efefef; }")
                .append("tr:nth-child(odd) { background: #FFF; }")
                .append(".total { font-weight: bold; }")
                .append(".box { border: 1px solid black; padding: 10px; margin: 10px 0; }")
                .append("</style></head><body>")
                .append("<div class='box' style='text-align:center;'>")
                .append(statement)
                .append("<div>Customer: ").append(escapeHtml(customer))
                .append("</div><div><b>Business: Bio</b></div></div>")
                .append("<table><thead><tr>")
                .append("<th><b>Date</b></th><th><b>Dr Note Number</b></th><th><b>Type of Debit Note</b></th><th><b>Amount</b></th><th><b>Narration</b></th></tr></thead><tbody>");

        for (DebitNoteModel model : debitNoteModels) {
            htmlBuilder.append("<tr><td style='text-align:left;'>")
                    .append(escapeHtml(model.getDate()))
                    .append("</td><td style='text-align:left;'>")
                    .append(escapeHtml(model.getDrNoteNumber()))
                    .append("</td><td>")
                    .append(escapeHtml(model.getTypeOfDebitNote()))
                    .append("</td><td>")
                    .append(formatDouble(model.getAmount()))
                    .append("</td><td style='text-align:left;'>")
                    .append(escapeHtml(model.getNarration()))
                    .append("</td></tr>");
        }

        // colspan 3 spans Date, number and type, so the total lines up under the Amount column and
        // an empty cell fills Narration.
        htmlBuilder.append("<tr class=\"total\"><td colspan=\"3\" style='text-align:left;'>Total</td><td>")
                .append(formatDouble(sumAmount))
                .append("</td><td></td></tr></tbody></table></body></html>");

        return htmlBuilder.toString();
    }

    @SuppressLint("SetJavaScriptEnabled")
    void loadWebViewData() {
        // A non-cancelable dialog blocks the screen until the print-status checker dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait....");
        progressDialog.setCancelable(false);
        progressDialog.show();

        webView.getSettings().setJavaScriptEnabled(true);
        String htmlContent = generateHtmlDataFromModel(originalDataList);
        // A null base URL is enough here because the page uses only inline CSS and no external
        // resources.
        webView.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null);
        Utils.showToastWithLongText("Please select 'Save as PDF' at the top in the 'Select a Printer' option.", context);
        // Printing has to wait for onPageFinished; an adapter created before the HTML has rendered
        // would print an incomplete page.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The print document name is the displayed period text followed by the customer
                // name, with no separator.
                createPdfFromWebView(webView, txt_statementForperiod.getText().toString() + customer);
            }
        });

    }


    private void createPdfFromWebView(WebView webView, String fileName) {


        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
        // The adapter renders whatever the WebView currently shows, which is the HTML loaded in
        // loadWebViewData.
        PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter(fileName);


        File path = new File(getFilesDir(), "pdfs");
        if (!path.exists()) path.mkdirs();
        File file = new File(path, fileName);
        String filePath = file.getAbsolutePath();

        PrintAttributes.Builder builder = new PrintAttributes.Builder();
        // The page is A4 at 300 dpi with no minimum margins, so the only spacing comes from the
        // page's own CSS body margin.
        builder.setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setResolution(new PrintAttributes.Resolution("pdf", "pdf", 300, 300))
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS);


        // Opens the system print UI; the job is named after the app name plus " Document", and the
        // user chooses a destination there.
        PrintJob printJob = printManager.print(getString(R.string.app_name) + " Document", printAdapter, builder.build());
        // Monitor the print job status
        printJobChecker = new Runnable() {
            @Override
            public void run() {
                // Polling stops only in a final state: completed, failed or cancelled. A job still
                // queued or running re-posts this runnable below.
                if (printJob.isCompleted() || printJob.isFailed() || printJob.isCancelled()) {
                    handler.removeCallbacks(printJobChecker);
                    progressDialog.dismiss();
                    // Only a completed job counts as success; failed and cancelled jobs both show
                    // the failure toast.
                    if (printJob.getInfo().getState() == PrintJobInfo.STATE_COMPLETED) {

                        runOnUiThread(() -> showSharePDFSavedSuccessfully());

                    } else {
                        Toast.makeText(getApplicationContext(), "PDF creation failed", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    handler.postDelayed(this, 1000); // Check again after 1 second
                }
            }
        };


        // The first check runs right away on the handler's thread, and later checks run at
        // one-second intervals.
        handler.post(printJobChecker);


    }


    private void sharePDFViaWhatsApp(File file) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("application/pdf");
        // Wraps the file in a content URI under the given authority; the read-grant flag added
        // below lets the receiving app open it without file access of its own.
        Uri fileUri = FileProvider.getUriForFile(this, "com.alnolix.connectplus.provider",
                file);
        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        // Limits the share to one fixed app package; when that package is not installed, the
        // chooser fallback below is tried.
        shareIntent.setPackage("com.whatsapp");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


        if (shareIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(shareIntent);
        } else {

            Intent fallbackIntent = Intent.createChooser(shareIntent, "Share PDF");

            if (fallbackIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(fallbackIntent);
            } else {
                Toast.makeText(this, "No app found to handle sharing", Toast.LENGTH_SHORT).show();
            }
        }

    }


    private void showSharePDFDialog(String pdfPath) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("PDF Printed");
        builder.setMessage("PDF printed successfully. Do you want to share it via WhatsApp?");
        builder.setPositiveButton("Share via WhatsApp", (dialog, which) -> {
            File file = new File(pdfPath);
            // Checks that the file is on disk before sharing and reports a missing file with a
            // toast.
            if (file.exists()) {
                sharePDFViaWhatsApp(file);
            } else {
                Toast.makeText(this, "PDF file not found", Toast.LENGTH_SHORT).show();
            }
        });
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());
        builder.show();
    }

    final void showSharePDFSavedSuccessfully() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("PDF Saved");
        builder.setMessage("PDF Saved successfully.");
        builder.setPositiveButton("OK", (dialog, which) -> dialog.dismiss());
        builder.show();
    }


    /**
     * Rebuilds the table from scratch each time: a header row, the rows for currentPage, and then
     * a footer with the grand total. Clearing first stops pages from stacking on each other.
     */
    private void updateTableView(ArrayList<DebitNoteModel> dataList) {
        tableLayout.removeAllViews();

        // Add header row
        LayoutInflater headerInflater = LayoutInflater.from(context);
        View headerView = headerInflater.inflate(R.layout.header_item_credit_note, tableLayout, false);
        tableLayout.addView(headerView);

        // Calculate start and end indices based on current page
        int startIndex = (currentPage - 1) * itemsPerPage;
        // With 23 items on page 3, startIndex is 20 and endIndex is min(30, 23) = 23, so rows 20
        // to 22 show with serial numbers 21 to 23.
        int endIndex = Math.min(startIndex + itemsPerPage, dataList.size());

        // Add data rows for the current page
        for (int i = startIndex; i < endIndex; i++) {
            DebitNoteModel data = dataList.get(i);
            LayoutInflater inflater = LayoutInflater.from(context);
            View rowView = inflater.inflate(R.layout.data_item_credit_note, tableLayout, false);

            TextView txtSno = rowView.findViewById(R.id.txtSno);
            TextView txtDate = rowView.findViewById(R.id.txtDate);
            TextView txtreceiptNumber = rowView.findViewById(R.id.txtreceiptNumber);
            TextView txtRegularAmount = rowView.findViewById(R.id.txtRegularAmount);
            TextView txtAdvanceAmount = rowView.findViewById(R.id.txtAdvanceAmount);
            TextView txtNarration = rowView.findViewById(R.id.txtNarration);


            // Convert index to string and set serial number
            String serialNumber = String.valueOf(i + 1); // Add 1 to make it natural number
            txtSno.setText(serialNumber);
            txtDate.setText(data.getDate());
            txtreceiptNumber.setText(data.getDrNoteNumber());
            txtNarration.setText(data.getNarration());
            // The amount goes into the view with id txtAdvanceAmount, and the note type into the
            // one with id txtRegularAmount.
            txtAdvanceAmount.setText(formatDouble(data.getAmount()));
            txtRegularAmount.setText(data.getTypeOfDebitNote());
            // Stripes follow the absolute list index rather than the position on the page, so row
            // colours stay tied to the item.
            int backgroundRes = (i % 2 == 0) ? R.drawable.bg_grey_table_item : R.drawable.bg_white_table_item;
            rowView.setBackgroundResource(backgroundRes);
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            tableLayout.addView(rowView);
        }

        // Add footer row
        LayoutInflater footerInflater = LayoutInflater.from(context);
        View footerView = footerInflater.inflate(R.layout.footer_item_credit_note, tableLayout, false);
        // This lookup is scoped to the footer view, so it finds the footer's own amount cell
        // rather than a data row's.
        TextView txtAdvanceAmount = footerView.findViewById(R.id.txtAdvanceAmount);

        txtAdvanceAmount.setText(formatDouble(sumAmount));

        tableLayout.addView(footerView);


        // Must be updated before the label and the button states below, which both read it.
        totalPages = calculateTotalPages(dataList);

        updatePageNumber(pageNumberTextView);
        updateButtonStates();
    }


    private int calculateTotalPages(ArrayList<DebitNoteModel> dataList) {
        int totalRows = dataList.size();
        // Rounds up so a partial last page still counts: 23 rows at 10 per page give ceil(2.3) =
        // 3. An empty list gives 0.
        return (int) Math.ceil((double) totalRows / itemsPerPage);
    }

    private void updateButtonStates() {
        // The previous button is enabled only after page 1, and the next button only while pages
        // remain.
        prevButton.setEnabled(currentPage > 1);
        nextButton.setEnabled(currentPage < totalPages);
    }

    private void updatePageNumber(TextView pageNumberTextView) {
        pageNumberTextView.setText(String.format(Locale.getDefault(), "Page %d of %d", currentPage, totalPages));
        // Mirrors the current page into the editable field as well as the "Page x of y" label.
        pageNumberEditText.setText(String.valueOf(currentPage));
    }


    @SuppressLint("WrongViewCast")
    public void initUI() {
        switchOrientation = findViewById(R.id.switch_orientation);

        ll_topImage_back = findViewById(R.id.ll_topImage_back);
        txt_highlight = findViewById(R.id.txt_highlight);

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
     * Reads the asset in one read of available() bytes and decodes it as UTF-8. It returns null
     * when opening or reading throws an IOException.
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
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Drops any pending print-status check so the runnable does not run against a destroyed
        // activity or its dialog.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


}
