/*
 * Shows a payment statement, received as JSON in the launching Intent, as a paged table with grand
 * totals, and can render the whole statement as an HTML page that is sent to the system print
 * service to be saved as a PDF. onCreate parses the extras with Gson into originalDataList, sums
 * both amount columns once into the shared sum fields, then draws the first page. The previous and
 * next buttons change currentPage and redraw through updateTableView, which also recomputes
 * totalPages and the button states. The convert button loads the HTML into a WebView, starts a
 * print job once the page has loaded, and a Handler then polls that job every second until it
 * ends, closing the progress dialog and reporting the outcome.
 */
package com.alnolix.connectplus.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.alnolix.connectplus.model.PaymentStatementModel;
import com.alnolix.connectplus.model.PaymentStatementResponse;
import com.alnolix.connectplus.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentStatementActivity extends BaseActivity {
    Context context;
    LinearLayout ll_topImage_back;
    ProgressDialog progressDialog;
    /**
     * Running totals over every record, summed once in onCreate and shown in the footer of every
     * page, so the footer holds grand totals rather than the totals of the visible page.
     */
    double sumRegularAmount=0;
    double sumAdvanceAmount=0;
    private SwitchCompat switchOrientation;
    LinearLayout llcounts;
    private TableLayout tableLayout;
    /**
     * Recomputed on every table draw; an empty list gives 0.
     */
    int totalPages;
    ImageView nextButton,prevButton;
    private WebView webView;
    TextView pageNumberTextView,txt_businessname;
    EditText pageNumberEditText;
    TextView txt_customername,txt_statementForperiod;

    /**
     * Rows per table page; 23 records give 3 pages holding 10, 10 and 3 rows.
     */
    private int itemsPerPage = 10;
    /**
     * One-based index of the page shown, changed only by the previous and next buttons.
     */
    private int currentPage = 1;
    private ArrayList<PaymentStatementModel> originalDataList = new ArrayList<>();
    String datastatement ="",startDate,endDate,customer;
    Button buttonConvert;
    HorizontalScrollView horizontalScrollView;

    /**
     * Rounds up so a partial last page still counts: 23 / 10 = 2.3 becomes 3, while an empty list
     * gives 0.
     */
    private int calculateTotalPages(ArrayList<PaymentStatementModel> modelsList) {
        return (int) Math.ceil((double) modelsList.size() / itemsPerPage);
    }

    /**
     * Writes the "Page X of Y" label and mirrors currentPage into the edit field; totalPages must
     * already be set for the label to be right.
     */
    private void updatePageNumber(TextView pageNumberTextView) {
        pageNumberTextView.setText(String.format(Locale.getDefault(), "Page %d of %d", currentPage, totalPages));
        pageNumberEditText.setText(String.valueOf(currentPage));
    }

    /**
     * Each button is enabled only when a neighbouring page exists, so with a single page both are
     * disabled.
     */
    private void updateButtonStates() {
        prevButton.setEnabled(currentPage > 1);
        nextButton.setEnabled(currentPage < totalPages);
    }

    /**
     * Rebuilds the table from scratch each time: a header, only the rows of the current page, and
     * a footer with the grand totals, then refreshes the page label and buttons; every page change
     * goes through here.
     */
    private void updateTableView(ArrayList<PaymentStatementModel> modelList) {
        tableLayout.removeAllViews();

        // Add header view
        View headerView = LayoutInflater.from(context).inflate(R.layout.header_item_payment_statement, tableLayout, false);
        tableLayout.addView(headerView);


        // Slice bounds for the page, e.g. page 3 of 23 items gives start 20 and end min(30, 23) =
        // 23, so rows 21 to 23 are drawn.
        int startIndex = (currentPage - 1) * itemsPerPage;
        int endIndex = Math.min(startIndex + itemsPerPage, modelList.size());

        for (int i = startIndex; i < endIndex; i++) {
            PaymentStatementModel model = modelList.get(i);
            View rowView = LayoutInflater.from(context).inflate(R.layout.data_item_payment_statement, tableLayout, false);

            TextView txtSno = rowView.findViewById(R.id.txtSno);
            TextView txtDate = rowView.findViewById(R.id.txtDate);
            TextView txtreceiptNumber = rowView.findViewById(R.id.txtreceiptNumber);
            TextView txtRegularAmount = rowView.findViewById(R.id.txtRegularAmount);
            TextView txtAdvanceAmount = rowView.findViewById(R.id.txtAdvanceAmount);
            TextView txtNarration = rowView.findViewById(R.id.txtNarration);

            // Serial numbers come from the absolute index, so page 2 starts at 11 instead of
            // restarting at 1.
            txtSno.setText(String.valueOf(i + 1));
            txtDate.setText(model.getDate());
            txtreceiptNumber.setText(model.getReceiptNumber());
            txtNarration.setText(model.getNarration());
            txtAdvanceAmount.setText(formatDouble(model.getAdvanceAmount()));
            txtRegularAmount.setText(formatDouble(model.getRegularAmount()));

            // Set alternate row background color
            if (i % 2 == 0) {
                // Because i is the absolute index and itemsPerPage is even, every page starts with
                // a grey row.
                rowView.setBackgroundResource(R.drawable.bg_grey_table_item);
            } else {
                rowView.setBackgroundResource(R.drawable.bg_white_table_item);
            }

            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            tableLayout.addView(rowView);
        }

        // Add footer view with sum calculations directly
        View footerView = LayoutInflater.from(context).inflate(R.layout.footer_item_payment_statement, tableLayout, false);
        TextView txtRegularAmountSum = footerView.findViewById(R.id.txtRegularAmountSum);
        TextView txtAdvanceAmountSum = footerView.findViewById(R.id.txtAdvanceAmountSum);

        // The footer uses the fields summed over the whole list, not the slice drawn above.
        txtRegularAmountSum.setText(formatDouble(sumRegularAmount));
        txtAdvanceAmountSum.setText(formatDouble(sumAdvanceAmount));

        tableLayout.addView(footerView);

        // Computed after drawing so the label and button states below match the list just shown.
        totalPages = calculateTotalPages(modelList);
        updatePageNumber(pageNumberTextView);
        updateButtonStates();
    }
    /**
     * Binds the view fields; must run after setContentView and before any listener or table code
     * touches them.
     */
    public void initUI()
    {
        switchOrientation = findViewById(R.id.switch_orientation);
        ll_topImage_back=findViewById(R.id.ll_topImage_back);
        horizontalScrollView=findViewById(R.id.horizontalScrollView);
        webView = findViewById(R.id.webview);
        tableLayout = findViewById(R.id.tableLayout);
        llcounts = findViewById(R.id.llcounts);
        prevButton = findViewById(R.id.prevButton);
        nextButton = findViewById(R.id.nextButton);
        pageNumberTextView = findViewById(R.id.pageNumberTextView);
        txt_statementForperiod =findViewById(R.id.txt_statementForperiod);
        pageNumberEditText = findViewById(R.id.pageNumberEditText);
        txt_customername=findViewById(R.id.txt_customername);
        txt_businessname=findViewById(R.id.txt_businessname);
        buttonConvert=findViewById(R.id.buttonConvert);
    }
    /**
     * Reads the whole asset into a buffer sized by available() and decodes it as UTF-8; returns
     * null when the asset can't be opened or read.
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
     * Holds the current polling task so the task can remove its own pending callbacks once the
     * print job ends.
     */
    Runnable printJobChecker;
    /**
     * Created while the activity is constructed, so it posts to the main thread and the polling
     * task can touch dialogs and toasts directly.
     */
    Handler handler = new Handler();



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_statement);
        context =this;
        // Declaration or initialisaton of views
        initUI();

        // Load JSON from asset file
        String jsonString = loadJSONFromAsset("jsonsample.json");

        try {

            JSONObject jsonObject = new JSONObject(jsonString);
            jsonObject.getJSONArray("Table");

        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Get the intent that started this activity
        Intent intent = getIntent();

        // Check that the activity has an intent
        if (intent != null) {
            // Retrieve the data from the intent
            datastatement = intent.getStringExtra("statementData");
             // The dates and customer feed both the header labels and the printed HTML; each is
             // null when its extra is absent.
             startDate=intent.getStringExtra("startDate");
             endDate=intent.getStringExtra("endDate");
             customer=intent.getStringExtra("customer");
        }

        try {

            Gson gson = new Gson();
            // A null or malformed statementData, or a response with no list, throws here or on the
            // next line and lands in the catch below, which only shows a toast and leaves the
            // table undrawn.
            PaymentStatementResponse paymentstatement = gson.fromJson(datastatement, PaymentStatementResponse.class);

            // Clearing and refilling keeps the same list instance that the navigation listeners
            // and the HTML builder read.
            ArrayList<PaymentStatementModel> PaymentStatementMod = new ArrayList<>(paymentstatement.getPaymentStatementModels());
            // Update the originalDataList
            originalDataList.clear();
            originalDataList.addAll(PaymentStatementMod);

        // The period label is set only when both dates are present; otherwise the layout's own
        // text stays.
        if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate))
        {

          String convertedstartDate=  Utils.convertDateFormat(startDate);
          String convertedendDate =  Utils.convertDateFormat(endDate);
            txt_statementForperiod.setText(getString(R.string.payment_text_date,convertedstartDate,convertedendDate));

        }
        if (!TextUtils.isEmpty(customer))
        {
            txt_customername.setText(getString(R.string.customername_summary,customer));

        }

             // Totals are added onto the fields once here, before the first draw, so every page's
             // footer shows the same grand totals.
             for(PaymentStatementModel smodel : originalDataList) {
                 ///total calculation

                 sumAdvanceAmount+=smodel.getAdvanceAmount();
                 sumRegularAmount+=smodel.getRegularAmount();

             }

            // Update the table view with current page data
            updateTableView(originalDataList);


        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Unable to load payment statement", Toast.LENGTH_SHORT).show();
        }


        // Moves back only when a previous page exists; clearing focus from the page field before
        // redrawing lets the new page number be written into it.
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

        // Mirror of the previous button, bounded by totalPages from the last table draw.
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
                onBackPressed();
            }
        });

        // Locks the screen orientation to match the switch state and confirms it with a toast.
        switchOrientation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SwitchCompat switchOrientation = (SwitchCompat) v;
                boolean isChecked = switchOrientation.isChecked();

                if (isChecked) {
                    // Landscape mode
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                    Toast.makeText(PaymentStatementActivity.this, "Screen orientation set to Landscape", Toast.LENGTH_SHORT).show();
                } else {
                    // Portrait mode
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                    Toast.makeText(PaymentStatementActivity.this, "Screen orientation set to Portrait", Toast.LENGTH_SHORT).show();
                }
            }
        });
        buttonConvert.setOnClickListener(new View.OnClickListener(

        ) {
            @Override
            public void onClick(View v) {

                // Each tap shows a new progress dialog and reloads the page, which in turn starts
                // a fresh print job once loading finishes.
                loadWebViewData();

            }
        });


    }

    /**
     * Shows a non-cancellable progress dialog that only the print-job poller or onDestroy
     * dismisses, then loads the full statement as inline HTML.
     */
    void loadWebViewData() {

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait....");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Load your data into the WebView
        webView.getSettings().setJavaScriptEnabled(true);
        String data = generateHtmlDataFromModel(originalDataList);
        // Loading runs asynchronously, so the client set just below is in place when the page
        // finishes and triggers printing.
        webView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
        Utils.showToastWithLongText("Please select 'Save as PDF' at the top in the 'Select a Printer' option.",context);

        // Create the PDF once the page has finished loading
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The job's document name is the period label text followed directly by the
                // customer name.
                createPdfFromWebView(webView, txt_statementForperiod.getText().toString()+customer);
            }
        });


    }


    private void createPdfFromWebView(WebView webView, String fileName) {
        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
        PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter(fileName);
        // Makes sure a pdfs directory exists under the app's internal files directory.
        File pdfDir = new File(getFilesDir(), "pdfs");
        if (!pdfDir.exists()) {
            pdfDir.mkdirs();
        }

        File pdfFile = new File(pdfDir, fileName);
        String pdfPath = pdfFile.getAbsolutePath();

        PrintAttributes.Builder builder = new PrintAttributes.Builder();
        // Default attributes for the print dialog: A4 paper, 300 dpi and no minimum margins; the
        // user can still change them there.
        builder.setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setResolution(new PrintAttributes.Resolution("pdf", "pdf", 300, 300))
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS);

        // print() returns at once with a job handle; its completion is observed only through the
        // polling task below.
        PrintJob printJob = printManager.print(getString(R.string.app_name) + " Document", printAdapter, builder.build());

        // Monitor the print job to ensure it completes
        printJobChecker = new Runnable() {
            @Override
            public void run() {
                // Completed, failed and cancelled are end states; any other state reschedules the
                // check one second later.
                if (printJob.isCompleted() || printJob.isFailed() || printJob.isCancelled()) {
                    handler.removeCallbacks(printJobChecker);

                    progressDialog.dismiss();

                    // A completed job shows the saved dialog, while a failed or cancelled one only
                    // shows a toast.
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
        // Schedule the monitoring task
        handler.post(printJobChecker);
    }



    /**
     * Builds a self-contained HTML page covering every record, not just the current table page,
     * with a heading box, one row per record and a totals row.
     */
    private String generateHtmlDataFromModel(ArrayList<PaymentStatementModel> dataList) {
        StringBuilder htmlData = new StringBuilder("<html><head><style type=\"text/css\">"
                + "body { font-family: Arial, sans-serif; margin: 5px 5px; }"
                + "table { width: 100%; border-collapse: collapse; margin: 20px auto; }"
                + "table, th, td { border: 1px solid black; }"
                + "th, td { padding: 8px; text-align: right; }"
                + "th { background-color: #0070c0; color: #FFF; text-align: left; }"
                + "tr:nth-child(even) { background: #efefef; }"
                + "tr:nth-child(odd) { background: #FFF; }"
                + ".total { font-weight: bold; }"
                + ".box { border: 1px solid black; padding: 10px; margin: 10px 0; }"
                + "</style></head><body>");

        // Add the box with headings
        htmlData.append("<div class='box' style='text-align:center;'>")
                .append("<div>Payment Statement of Account for the Period <b>").append(Utils.convertDateFormat(startDate)).append("</b> To <b>").append(Utils.convertDateFormat(endDate)).append("</b></div>")
                .append("<div>Customer: ").append(escapeHtml(customer)).append("</div>")
                .append("<div><b>Business: Bio</b></div>")
                .append("</div>");



        htmlData.append("<table><thead><tr><th><b>Date</b></th><th><b>Receipt Number</b></th><th><b>Regular Amount</b></th><th><b>Advance Amount</b></th><th><b>Narration</b></th></tr></thead><tbody>");

        // Totals are recomputed from dataList rather than taken from the fields, so the totals row
        // always matches the rows in this page.
        double totalRegularAmount = 0;
        double totalAdvanceAmount = 0;

        for (PaymentStatementModel model : dataList) {
            htmlData.append("<tr>")
                    .append("<td style='text-align:left;'>").append(escapeHtml(model.getDate())).append("</td>")
                    .append("<td style='text-align:left;'>").append(escapeHtml(model.getReceiptNumber())).append("</td>")
                    .append("<td>").append(formatDouble(model.getRegularAmount())).append("</td>")
                    .append("<td>").append(formatDouble(model.getAdvanceAmount())).append("</td>")
                    .append("<td style='text-align:left;'>").append(escapeHtml(model.getNarration())).append("</td>")
                    .append("</tr>");

            totalRegularAmount += model.getRegularAmount();
            totalAdvanceAmount += model.getAdvanceAmount();
        }

        // The Total label spans the date and receipt columns so both sums sit under their amount
        // columns.
        htmlData.append("<tr class=\"total\">")
                .append("<td colspan=\"2\" style='text-align:left;'>Total</td>")
                .append("<td>").append(formatDouble(totalRegularAmount)).append("</td>")
                .append("<td>").append(formatDouble(totalAdvanceAmount)).append("</td>")
                .append("<td></td>")
                .append("</tr>")
                .append("</tbody></table></body></html>");

        return htmlData.toString();
    }
    // Escapes text placed into the generated HTML page
    private String escapeHtml(Object value) {
        // String.valueOf turns null into the text "null", so a missing field prints as that word.
        return TextUtils.htmlEncode(String.valueOf(value));
    }
    /**
     * Whole values print with no decimals and others with exactly two, both with the en-IN
     * locale's grouping, e.g. 1500.0 becomes "1,500" and 1234.5 becomes "1,234.50".
     */
    private String formatDouble(double value) {
        // Use NumberFormat with Locale for Indian number system
        NumberFormat indianFormat = NumberFormat.getInstance(new Locale("en", "IN"));
        indianFormat.setGroupingUsed(true);

        // True only for whole numbers within long range: 1500.0 passes, while 1500.25 takes the
        // two-decimal branch.
        if (value == (long) value) {
            return indianFormat.format(value);
        } else {
            indianFormat.setMinimumFractionDigits(2);
            indianFormat.setMaximumFractionDigits(2);
            return indianFormat.format(value);
        }
    }
    /**
     * Asks whether to share the PDF at filePath; the positive button goes through
     * sharePdfFromDialog and the negative one just closes the dialog.
     */
    private void showSharePDFDialog(String filePath) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("PDF Printed");
        builder.setMessage("PDF printed successfully. Do you want to share it via WhatsApp?");
        builder.setPositiveButton("Share via WhatsApp", (dialog, which) -> sharePdfFromDialog(filePath, dialog, which));
        builder.setNegativeButton("Cancel", PaymentStatementActivity::dismissDialogFromDialog);
        builder.show();
    }

    /**
     * Shares the file through a content URI from the app's FileProvider authority; getUriForFile
     * throws if the file lies outside the provider's configured paths.
     */
    private void sharePDFViaWhatsApp(File pdfFile) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("application/pdf");
        Uri pdfUri = FileProvider.getUriForFile(this, "com.alnolix.connectplus.provider", pdfFile);
        shareIntent.putExtra(Intent.EXTRA_STREAM, pdfUri);
        shareIntent.setPackage("com.whatsapp");
        // The read grant lets the receiving app open the content URI without file permissions of
        // its own.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // Check if WhatsApp is installed
        if (shareIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(shareIntent);
        } else {
            // Provide a fallback to open via other apps
            Intent chooser = Intent.createChooser(shareIntent, "Share PDF");
            if (chooser.resolveActivity(getPackageManager()) != null) {
                startActivity(chooser);
            } else {
                Toast.makeText(this, "No app found to handle sharing", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shares only when the file exists; the dialog and button arguments are not used.
     */
    private void sharePdfFromDialog(String pdfFilePath, DialogInterface dialog, int which) {
        File pdfFile = new File(pdfFilePath);
        if (pdfFile.exists()) {
            sharePDFViaWhatsApp(pdfFile);
        } else {
            Toast.makeText(this, "PDF file not found", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Confirmation shown by the poller once the print job reaches the completed state.
     */
    final void showSharePDFSavedSuccessfully() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("PDF Saved");
        builder.setMessage("PDF Saved successfully.");
        builder.setPositiveButton("OK", PaymentStatementActivity::dismissSavedDialogFromDialog);


        builder.show();
    }
    private static void dismissSavedDialogFromDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
    private static void dismissDialogFromDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Drops any pending poll so it can't run after the activity is gone, and dismisses a
        // still-visible progress dialog so its window isn't leaked.
        handler.removeCallbacksAndMessages(null);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
