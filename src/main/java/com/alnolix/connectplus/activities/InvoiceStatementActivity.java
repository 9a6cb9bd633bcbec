/*
 * Shows an invoice statement, passed as JSON in the launching intent, as a paged table and turns
 * the whole statement into an A4 PDF through the system print service. onCreate parses the extras
 * with Gson into originalDataList, sums eight numeric columns once into the sum fields, then calls
 * updateTableView. updateTableView draws one ten-row slice plus a totals footer and recomputes
 * totalPages. The previous and next buttons move currentPage and redraw. The convert button builds
 * HTML from all rows and the same totals, loads it into the WebView, and starts a print job that a
 * Handler polls each second until it ends.
 */
package com.alnolix.connectplus.activities;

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

import com.alnolix.connectplus.BaseActivity;
import com.alnolix.connectplus.CancelClickListener;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.SharePdfClickListener;
import com.alnolix.connectplus.model.InvoiceStatementModel;
import com.alnolix.connectplus.model.InvoiceStatementResponse;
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

/**
 * Keeps the parsed rows, paging position and column totals as instance state shared by the table
 * view, the HTML builder and the print polling.
 */
public class InvoiceStatementActivity extends BaseActivity {

    private SwitchCompat switchOrientation;
    private TableLayout tableLayout;
    TextView pageNumberTextView,txt_statementForperiod,txt_customername,txt_businessname;
    EditText pageNumberEditText;
    ImageView prevButton,nextButton;
    /**
     * Zero until updateTableView first runs, so both paging buttons stay disabled if parsing
     * fails.
     */
    int totalPages;
    LinearLayout ll_topImage_back,llcounts;
    Context context;
    Button buttonConvert;
    ProgressDialog progressDialog;
    /**
     * Running totals over every row, not just the shown page. They are filled once in onCreate and
     * read by both the table footer and the HTML total row, so they must be summed before either
     * is built.
     */
    double sumQtyKg = 0.0;
    double sumQtyPacket = 0.0;
    double sumGrossValue = 0.0;
    double sumDiscounts = 0.0;
    double sumPFT = 0.0;
    double sumTCS = 0.0;
    double sumGST = 0.0;
    double sumNetValue = 0.0;
    private List<PrintJob> printJobs = new ArrayList<>();
    /**
     * Page size used both to slice rows in updateTableView and to count pages in
     * calculateTotalPages.
     */
    private int itemsPerPage = 10;
    /**
     * One-based page index. Page 1 covers list indexes 0 to 9.
     */
    private int currentPage = 1;
    /**
     * Full parsed statement. Pages are index slices of this list, and the PDF uses all of it.
     */
    private ArrayList<InvoiceStatementModel> originalDataList = new ArrayList<>();
    private WebView webView;
    String datastatement="",startDate,endDate,customer;
    HorizontalScrollView horizontalScrollView;

    private int calculateTotalPages(ArrayList<InvoiceStatementModel> dataList) {
        // Rounds up so a partial last page counts. For example, 23 rows at 10 per page gives
        // ceil(2.3) = 3 pages. An empty list gives 0, which displays as "Page 1 of 0" with both
        // buttons disabled.
        return (int) Math.ceil((double) dataList.size() / itemsPerPage);
    }



    /**
     * Wraps the already-loaded WebView in a print adapter and hands it to the system print dialog
     * with A4, 300 dpi and zero margins preset. The result is learned only by polling the returned
     * PrintJob. The jobName is used as the adapter's document name and as the file name under the
     * pdfs directory.
     */
    private void createPdfFromWebView(WebView webView, String jobName) {
        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
        PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter(jobName);

        // Define your PDF output directory
        File pdfsDir = new File(getFilesDir(), "pdfs");
        if (!pdfsDir.exists()) {
            pdfsDir.mkdirs();
        }

        // Define the output PDF file path
        File outputFile = new File(pdfsDir, jobName);
        String filePath = outputFile.getAbsolutePath();

        // Configure the PrintJob to save as PDF
        PrintAttributes.Builder builder = new PrintAttributes.Builder();
        builder.setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setResolution(new PrintAttributes.Resolution("pdf", "pdf", 300, 300))
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS);

        // Create a print job
        PrintJob printJob = printManager.print(getString(R.string.app_name) + " Document", printAdapter, builder.build());

        // Periodically check if the print job is completed, failed, or cancelled
        printJobChecker = new Runnable() {
            @Override
            public void run() {
                // A job in any of the three final states stops the polling. Any other state, such
                // as queued or started, reschedules the check.
                if (printJob.isCompleted() || printJob.isFailed() || printJob.isCancelled()) {
                    handler.removeCallbacks(this);
                    // Relies on loadWebViewData having created progressDialog before this job
                    // started.
                    progressDialog.dismiss(); // Dismiss the progress dialog when the print job is done

                    // Only the completed state counts as success. Failed and cancelled jobs both
                    // fall through to the failure toast.
                    if (printJob.getInfo().getState() == PrintJobInfo.STATE_COMPLETED) {
                        runOnUiThread(() -> {
                            showSharePDFSavedSuccessfully(); // Show message after successful PDF creation
                        });
                    } else {

                        Toast.makeText(getApplicationContext(), "PDF creation failed", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Keeps polling on the handler's thread until the job reaches a final state.
                    handler.postDelayed(this, 1000); // Check again after 1 second
                }
            }
        };

        handler.post(printJobChecker); // Start checking the print job
    }


    /**
     * Uses a fresh NumberFormat on each call, because the fraction-digit setters below would
     * otherwise change a shared formatter. Whole values print with no decimals and any other value
     * with exactly two. For example, 5.0 gives "5", 5.5 gives "5.50", and 2.999 gives "3.00"
     * because it is not whole before rounding.
     */
    private String formatDouble(final double value) {
        NumberFormat format = NumberFormat.getInstance(new Locale("en", "IN"));
        format.setGroupingUsed(true);

        if (value == (long) value) {
            return format.format(value);
        } else {
            format.setMinimumFractionDigits(2);
            format.setMaximumFractionDigits(2);
            return format.format(value);
        }
    }


    /**
     * Created with no looper argument while the activity is being built, so it posts to the main
     * thread, where the print checks and dialog calls run.
     */
    Handler handler = new Handler();
    Runnable printJobChecker;

    // Escapes text for the generated HTML; null is written as "null"
    private String escapeHtml(String value) {
        // Used for every free-text value put into the HTML, so characters such as < and & in
        // product names or the customer show as text instead of markup.
        return value == null ? "null" : TextUtils.htmlEncode(value);
    }

    /**
     * Builds the full statement as one HTML page: a header box, one row per entry in dataList, and
     * a bold total row. The totals come from the sum fields, not from dataList, so they match the
     * rows only when the list passed in is originalDataList.
     */
    private String generateHtmlDataFromModel(ArrayList<InvoiceStatementModel> dataList) {
        StringBuilder htmlBuilder = new StringBuilder();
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
                .append("<div class='box' style='text-align:center;'><div>Invoice Statement of Account for the Period <b>")
                .append(Utils.convertDateFormat(startDate))
                .append("</b> To <b>")
                .append(Utils.convertDateFormat(endDate))
                .append("</b></div><div>Customer: ").append(escapeHtml(customer))
                .append("</div><div><b>Business: Bio</b></div></div>");

        // The eleven column headers must stay in the same order as the cells appended per row
        // below.
        htmlBuilder.append("<table><thead><tr>")
                .append("<th>InvDate</th><th>Doc Number</th><th>Product</th><th>Qty Kg</th><th>Qty Packet</th><th>Gross Value</th><th>Discounts</th><th>PFT</th><th>TCS</th><th>GST</th><th>Net Value</th></tr></thead><tbody>");

        for (InvoiceStatementModel model : dataList) {
            // Text columns override the right alignment that the stylesheet gives every td, so
            // only the numeric columns stay right-aligned.
            htmlBuilder.append("<tr>")
                    .append("<td style='text-align:left;'>").append(escapeHtml(model.getInvDate())).append("</td>")
                    .append("<td style='text-align:left;'>").append(escapeHtml(model.getDocNumber())).append("</td>")
                    .append("<td style='text-align:left;'>").append(escapeHtml(model.getProduct())).append("</td>")
                    .append("<td>").append(formatDouble(model.getQtyKg())).append("</td>") // Format double value
                    .append("<td>").append(formatDouble(model.getQtyPacket())).append("</td>") // Format double value
                    .append("<td>").append(formatDouble(model.getGrossValue())).append("</td>") // Format double value
                    .append("<td>").append(formatDouble(model.getDiscounts())).append("</td>") // Format double value
                    .append("<td>").append(formatDouble(model.getPft())).append("</td>") // Format double value
                    .append("<td>").append(formatDouble(model.getTcs())).append("</td>") // Format double value
                    .append("<td>").append(formatDouble(model.getGst())).append("</td>") // Format double value
                    .append("<td>").append(formatDouble(model.getNetValue())).append("</td>") // Format double value
                    .append("</tr>");
        }

        // colspan 3 spans date, document number and product, so the eight totals line up under the
        // eight numeric columns.
        htmlBuilder.append("<tr class=\"total\">")
                .append("<td colspan=\"3\" style='text-align:left;'>Total</td>")
                .append("<td>").append(formatDouble(sumQtyKg)).append("</td>")
                .append("<td>").append(formatDouble(sumQtyPacket)).append("</td>")
                .append("<td>").append(formatDouble(sumGrossValue)).append("</td>")
                .append("<td>").append(formatDouble(sumDiscounts)).append("</td>")
                .append("<td>").append(formatDouble(sumPFT)).append("</td>")
                .append("<td>").append(formatDouble(sumTCS)).append("</td>")
                .append("<td>").append(formatDouble(sumGST)).append("</td>")
                .append("<td>").append(formatDouble(sumNetValue)).append("</td>") // Display total net value
                .append("</tr>")
                .append("</tbody></table></body></html>");

        return htmlBuilder.toString();
    }


    /**
     * Must run after setContentView, because every field set here is looked up in the inflated
     * layout. Every later listener and render step depends on these references.
     */
    public void initUI(){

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
     * Reads a whole asset file into memory and decodes it as UTF-8. Returns null when the asset
     * cannot be opened or read.
     */
    public String loadJSONFromAsset(String filename) {
        try {
            InputStream is = getAssets().open(filename);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            return new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_statement);
        context = InvoiceStatementActivity.this;


        // Views must be bound before the extras are rendered into them below.
        initUI();



        String jsonString = loadJSONFromAsset("jsonsample.json");

        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            jsonObject.getJSONArray("Table");


        } catch (JSONException e) {
            e.printStackTrace();
        }


        Intent intent = getIntent();
        if (intent != null) {
            // Any missing extra stays null, and datastatement also becomes null, replacing its
            // empty default.
            datastatement = intent.getStringExtra("statementData");
            startDate = intent.getStringExtra("startDate");
            endDate = intent.getStringExtra("endDate");
            customer = intent.getStringExtra("customer");
        }


        try {
            // Expects a JSON object whose invoice-statement list maps to InvoiceStatementModel. A
            // null or malformed string, or a missing list, throws inside this try and ends at the
            // toast, with no rows or totals shown.
            InvoiceStatementResponse response = new com.google.gson.Gson().fromJson(datastatement, InvoiceStatementResponse.class);
            List<InvoiceStatementModel> dataList = new ArrayList<>(response.getInvoiceStatement());

            // Clearing first keeps the list to exactly this statement's rows.
            originalDataList.clear(); // Clear the original data
            originalDataList.addAll(dataList);


            if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
                txt_statementForperiod.setText(getString(R.string.invoice_text_date,Utils.convertDateFormat(startDate),Utils.convertDateFormat(endDate)));
            }


            if (!TextUtils.isEmpty(customer)) {
                txt_customername.setText(getString(R.string.customername_summary,customer));
            }


            // Calculate totals
            for (InvoiceStatementModel model : originalDataList) {
                sumQtyKg +=model.getQtyKg();
                sumQtyPacket += model.getQtyPacket();
                sumGrossValue +=  model.getGrossValue();
                sumDiscounts +=  model.getDiscounts();
                sumPFT +=  model.getPft();
                sumTCS += model.getTcs();
                sumGST += model.getGst();
                sumNetValue += model.getNetValue();
            }


            // First render: page 1, which also sets totalPages for the paging buttons.
            updateTableView(originalDataList);
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(context, "Unable to load the statement.", Toast.LENGTH_SHORT).show();
        }




        // Set click listeners for buttons
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At page 1 nothing redraws, but the button states are still refreshed.
                if (currentPage > 1) {
                    currentPage--;
                    // Clearing focus before the redraw keeps the edit text from holding focus
                    // while updateTableView rewrites it.
                    pageNumberEditText.clearFocus(); // Clear focus from EditText

                    updateTableView(originalDataList);
                }
                updateButtonStates();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares against totalPages as computed by the last updateTableView call.
                if (currentPage < totalPages) {
                    currentPage++;

                    pageNumberEditText.clearFocus(); // Clear focus from EditText
                    updateTableView(originalDataList);
                }
                updateButtonStates();
            }
        });


        ll_topImage_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();

            }
        });

        // Set a listener to handle changes in the switch state
        switchOrientation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SwitchCompat switchOrientation = (SwitchCompat) view;

                if (switchOrientation.isChecked()) {
                    // Switch is checked (Landscape)
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    Toast.makeText(InvoiceStatementActivity.this, "Screen orientation set to Landscape", Toast.LENGTH_SHORT).show();
                } else {
                    // Switch is unchecked (Portrait)
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    Toast.makeText(InvoiceStatementActivity.this, "Screen orientation set to Portrait", Toast.LENGTH_SHORT).show();
                }
            }
        });


        buttonConvert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap shows a new progress dialog and starts a new print job from the full
                // statement.
                loadWebViewData();
            }
        });


    }
    /**
     * The progress dialog cannot be dismissed by the user. It closes only when the print checker
     * sees a final job state, so this method must run before createPdfFromWebView.
     */
    void loadWebViewData() {

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait....");
        progressDialog.setCancelable(false);
        progressDialog.show();
        webView.getSettings().setJavaScriptEnabled(true);
        String htmlData = generateHtmlDataFromModel(originalDataList);

        // Loading is asynchronous, and the client set just below receives onPageFinished for this
        // load once rendering completes.
        webView.loadDataWithBaseURL(null, htmlData, "text/html", "UTF-8", null);
        Utils.showToastWithLongText("Please select 'Save as PDF' at the top in the 'Select a Printer' option.", context);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Invoke the PDF creation method after the WebView page is loaded
                createPdfFromWebView(webView, txt_statementForperiod.getText().toString()+customer);
            }
        });
    }

    /**
     * Offers a PDF from app storage through a content URI, so the file must sit under a path that
     * the FileProvider with this authority exposes. The intent first targets the one package set
     * below and falls back to a chooser when that package cannot handle it.
     */
    public void sharePDFViaWhatsApp(File pdfFile) {

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("application/pdf");

        // Define the FileProvider URI for sharing the file
        Uri pdfUri = FileProvider.getUriForFile(this, "com.alnolix.connectplus.provider", pdfFile);

        // Attach the file to the intent
        shareIntent.putExtra(Intent.EXTRA_STREAM, pdfUri);

        // Set the package to WhatsApp to share directly via WhatsApp
        shareIntent.setPackage("com.whatsapp");

        // Grant read permission for the shared file
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // Check if the WhatsApp app can handle the intent
        if (shareIntent.resolveActivity(getPackageManager()) != null) {
            // WhatsApp is installed, start the intent
            startActivity(shareIntent);
        } else {
            // WhatsApp is not installed, show a chooser
            Intent chooserIntent = Intent.createChooser(shareIntent, "Share PDF");
            // Shows a toast when even the chooser cannot be resolved.
            if (chooserIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(chooserIntent);
            } else {
                Toast.makeText(this, "No app found to handle sharing", Toast.LENGTH_SHORT).show();
            }
        }
    }




    /**
     * Asks whether to share the printed file. The positive button hands this activity and the file
     * path to SharePdfClickListener.
     */
    private void showSharePDFDialog(String filePath) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("PDF Printed");
        builder.setMessage("PDF printed successfully. Do you want to share it via WhatsApp?");

        builder.setPositiveButton("Share via WhatsApp", new SharePdfClickListener(this, filePath, 2));
        builder.setNegativeButton("Cancel", new CancelClickListener(6));

        builder.show();
    }

    /**
     * Shown by the print checker only after a job reaches the completed state.
     */
    final void showSharePDFSavedSuccessfully() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("PDF Saved");
        builder.setMessage("PDF Saved successfully.");

        builder.setPositiveButton("OK", new CancelClickListener(5));

        builder.show();
    }




    /**
     * Called after every redraw and after every paging tap, so the buttons always match
     * currentPage and totalPages.
     */
    private void updateButtonStates() {

        prevButton.setEnabled(currentPage > 1);
        nextButton.setEnabled(currentPage < totalPages);
    }

    private void updatePageNumber(TextView pageTextView) {

        // Formats the page numbers with the device locale. The edit text mirrors the current page
        // number.
        pageTextView.setText(String.format(Locale.getDefault(), "Page %d of %d", currentPage, totalPages));
        pageNumberEditText.setText(String.valueOf(currentPage));

    }


    /**
     * Rebuilds the whole table on every call: the header, the slice of rows for currentPage, and a
     * footer with totals for all rows. For example, page 3 of 23 rows gives startIdx 20 and
     * endIndx min(30, 23) = 23, so the rows numbered 21 to 23 are shown.
     */
    private void updateTableView(ArrayList<InvoiceStatementModel> dataList) {
        tableLayout.removeAllViews();  // Clear existing views

        // Add header row
        View headerView = LayoutInflater.from(context).inflate(R.layout.header_item_invoice_statement, tableLayout, false);
        tableLayout.addView(headerView);

        int startIdx = (currentPage - 1) * itemsPerPage;

        // Calculate the end index for the current page
        int endIndx = Math.min(startIdx + itemsPerPage, dataList.size());

        for (int i = startIdx; i < endIndx; i++) {

            InvoiceStatementModel model = dataList.get(i);

            View dataRowView = LayoutInflater.from(context).inflate(R.layout.data_item_invoice_statement, tableLayout, false);

            TextView txtSno = dataRowView.findViewById(R.id.txtSno);
            TextView txtDate = dataRowView.findViewById(R.id.txtDate);
            TextView txtInvoiceNumber = dataRowView.findViewById(R.id.txtInvoiceNumber);
            TextView txtProduct = dataRowView.findViewById(R.id.txtProduct);
            TextView txtQtyKg = dataRowView.findViewById(R.id.txtQtyKg);
            TextView txtQtyPCS = dataRowView.findViewById(R.id.txtQtyPacket);
            TextView txtGrossValue = dataRowView.findViewById(R.id.txtGrossValue);
            TextView txtDiscounts = dataRowView.findViewById(R.id.txtDiscounts);
            TextView txtPFT = dataRowView.findViewById(R.id.txtPFT);
            TextView txtTCS = dataRowView.findViewById(R.id.txtTCS);
            TextView txtGST = dataRowView.findViewById(R.id.txtGST);
            TextView txtNetValue = dataRowView.findViewById(R.id.txtNetValue);

            // The serial number counts across pages, because it comes from the list index rather
            // than the row's position on the page.
            txtSno.setText(String.valueOf(i + 1));
            txtDate.setText(model.getInvDate());
            txtInvoiceNumber.setText(model.getDocNumber());
            txtProduct.setText(model.getProduct());
            txtQtyKg.setText(formatDouble(model.getQtyKg()));
            txtQtyPCS.setText(formatDouble(model.getQtyPacket()));
            txtGrossValue.setText(formatDouble(model.getGrossValue()));
            txtDiscounts.setText(formatDouble(model.getDiscounts()));
            txtPFT.setText(formatDouble(model.getPft()));
            txtTCS.setText(formatDouble(model.getTcs()));
            txtGST.setText(formatDouble(model.getGst()));
            txtNetValue.setText(formatDouble(model.getNetValue()));


            // Striping follows the list index. With ten rows per page, each page starts on a grey
            // row.
            dataRowView.setBackgroundResource(i % 2 == 0 ? R.drawable.bg_grey_table_item : R.drawable.bg_white_table_item);

            dataRowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            tableLayout.addView(dataRowView);
        }


        // The footer layout reuses the data row's view IDs for its total cells.
        View footerView = LayoutInflater.from(context).inflate(R.layout.footer_item_invoice_statement, tableLayout, false);


        TextView txtTFooterQtyKg = footerView.findViewById(R.id.txtQtyKg);
        TextView txtFooterQtyPCS = footerView.findViewById(R.id.txtQtyPacket);
        TextView txtFooterGrossValue = footerView.findViewById(R.id.txtGrossValue);
        TextView txtFooterDiscounts = footerView.findViewById(R.id.txtDiscounts);
        TextView txtFooterPFT = footerView.findViewById(R.id.txtPFT);
        TextView txtFooterTCS = footerView.findViewById(R.id.txtTCS);
        TextView txtFooterGST = footerView.findViewById(R.id.txtGST);
        TextView txtFooterNetValue = footerView.findViewById(R.id.txtNetValue);


        txtTFooterQtyKg.setText(formatDouble(sumQtyKg));
        txtFooterQtyPCS.setText(formatDouble(sumQtyPacket));
        txtFooterGrossValue.setText(formatDouble(sumGrossValue));
        txtFooterDiscounts.setText(formatDouble(sumDiscounts));
        txtFooterPFT.setText(formatDouble(sumPFT));
        txtFooterTCS.setText(formatDouble(sumTCS));
        txtFooterGST.setText(formatDouble(sumGST));
        txtFooterNetValue.setText(formatDouble(sumNetValue));

        tableLayout.addView(footerView);



        // Recomputed after rendering, so the paging buttons and labels below use the current list
        // size.
        totalPages = calculateTotalPages(dataList);
        updatePageNumber(pageNumberTextView);
        updateButtonStates();
    }





    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        // Drops any pending print-status check, so it cannot touch the dialog after the activity
        // is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
