/*
 * Shows a customer's account statement, received as JSON intent extras, as a paged on-screen
 * table, and can render the whole statement as an HTML page that goes to the system print dialog
 * to be saved as a PDF. onCreate parses the opening balances and statement rows with Gson. It then
 * runs calculateSumBalances before drawing the opening-balance table and the first page, because
 * both tables and the HTML read the totals that method fills. Paging only moves currentPage and
 * redraws through updateTableView, which rebuilds the running balance from the rows before the
 * page. The convert button builds HTML from the same lists and totals, loads it into a WebView,
 * prints it once loaded, and polls the print job every second on the handler until it ends.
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
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.model.AccountStatementModel;
import com.alnolix.connectplus.model.AccountStatementResponse;
import com.alnolix.connectplus.model.OpeningBalanceModel;
import com.alnolix.connectplus.model.OpeningBalanceResponse;
import com.alnolix.connectplus.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AccountStatementActivity extends BaseActivity {

    private SwitchCompat switchOrientation;
    ImageView prevButton, nextButton;
    TextView pageNumberTextView, txt_statementForperiod, txt_customername, txt_businessname;
    EditText pageNumberEditText;
    ProgressDialog progressDialog;
    /**
     * Kept in a field so the polling runnable can remove itself from the handler once the print
     * job reaches an end state.
     */
    Runnable printJobChecker;
    /**
     * Raw values copied from the intent extras in onCreate; datastatement and openingbalanceData
     * hold the JSON text parsed there.
     */
    String datastatement = "", custcity, customername, customercode, openingbalanceData = "", startDate, endDate, customer;
    /**
     * Total of the zero or positive statement amounts, plus the regular opening balance added at
     * the end of calculateSumBalances.
     */
    double sumDebit = 0;
    /**
     * Total of the negative statement amounts, so it is zero or below.
     */
    double sumCredit = 0;
    /**
     * Regular opening balance, the starting point of every running balance, both on screen and in
     * the HTML.
     */
    double sumBalance = 0;
    /**
     * Running balance of the last row drawn on the current page.
     */
    double sumBalancepage = 0;
    /**
     * Totals over every opening-balance entry whose type is not REGULAR, split by sign into debit
     * and credit, plus their combined balance.
     */
    double sumOpenDebit, sumOpenCredit, sumOpenBalance;
    /**
     * Set by updateTableView from the row count; it is 0 for an empty statement.
     */
    int totalPages;
    /**
     * Created with the activity on the main thread, so print-job polling and its dialogs run
     * there.
     */
    Handler handler = new Handler();
    Button buttonConvert;
    private List<PrintJob> printJobs = new ArrayList<>();
    private WebView webView;
    /**
     * Rows per screen page; it also drives the page count, e.g. 23 rows give 3 pages.
     */
    private int itemsPerPage = 10;
    /**
     * One-based page index; the prev and next listeners keep it between 1 and totalPages.
     */
    private int currentPage = 1;
    Context context;
    private TableLayout tableLayout;
    private TableLayout tableLayoutbalance;
    private ArrayList<AccountStatementModel> originalDataList = new ArrayList<>();
    private ArrayList<OpeningBalanceModel> openingBalList = new ArrayList<>();
    LinearLayout ll_topImage_back, llcounts;
    HorizontalScrollView horizontalScrollView;


    /**
     * Must run after setContentView, since each lookup searches the inflated layout; onCreate
     * calls it right after setting the layout.
     */
    public void initUI() {
        switchOrientation = findViewById(R.id.switch_orientation);
        ll_topImage_back = findViewById(R.id.ll_topImage_back);
        horizontalScrollView = findViewById(R.id.horizontalScrollView);
        webView = findViewById(R.id.webview);
        tableLayout = findViewById(R.id.tableLayout);
        tableLayoutbalance = findViewById(R.id.tableLayoutbalance);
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
     * Reads a whole asset into one buffer sized by available() and decodes it as UTF-8. It returns
     * null when the asset cannot be opened or read.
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


    /**
     * Loads the extras, parses both JSON payloads, draws the tables and wires the buttons. Parsing
     * the opening balances comes first, because the statement step needs openingBalList for its
     * totals and headers.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_statement);
        context = this;
        initUI();
        Intent intent = getIntent();

        // Check if the intent is not null
        if (intent != null) {
            // Retrieve the data from the intent
            datastatement = intent.getStringExtra("statementData");
            openingbalanceData = intent.getStringExtra("openingbalanceData");
            custcity = intent.getStringExtra("custcity");
            customername = intent.getStringExtra("customername");
            customercode = intent.getStringExtra("customercode");
            startDate = intent.getStringExtra("startDate");
            endDate = intent.getStringExtra("endDate");
            customer = intent.getStringExtra("customer");
        }

        try {

            com.google.gson.Gson gson = new com.google.gson.Gson();
            // A missing extra or malformed JSON ends in the catch below and leaves openingBalList
            // empty. updateTableView later takes that as having no opening balances.
            OpeningBalanceResponse statements = gson.fromJson(openingbalanceData, OpeningBalanceResponse.class);

            ArrayList<OpeningBalanceModel> accountStatements = new ArrayList<>(statements.getOpeningBalanceModels());
            // Clear the existing data and add the new data
            openingBalList.clear();
            openingBalList.addAll(accountStatements);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure in this block skips the totals and all table drawing, so the screen shows
        // only the toast and empty tables.
        try {

            com.google.gson.Gson gson = new com.google.gson.Gson();
            AccountStatementResponse statements = gson.fromJson(datastatement, AccountStatementResponse.class);

            ArrayList<AccountStatementModel> accountStatements = new ArrayList<>(statements.getAccountStatementModels());
            // Clear the existing data and add the new data
            originalDataList.clear();
            originalDataList.addAll(accountStatements);


            // The period line is set only when both dates are present; otherwise the layout's
            // default text stays.
            if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
                // Each value is available
                txt_statementForperiod.setText(getString(R.string.account_text_date, Utils.convertDateFormat(startDate), Utils.convertDateFormat(endDate)));
            }
            if (!TextUtils.isEmpty(customercode) && !TextUtils.isEmpty(customername) && !TextUtils.isEmpty(custcity)) {
                txt_customername.setText(getString(R.string.account_statement_customer, customercode, customername, custcity));
            }
            // Must run before both table updates, since they print sumBalance, sumDebit and the
            // opening totals. Its sums add onto the fields, so a second call would double them.
            calculateSumBalances();
            updateTableViewOpeningBalance(openingBalList);

            updateTableView(originalDataList);

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Unable to load the statement.", Toast.LENGTH_SHORT).show();
        }


        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the page unchanged on page 1, so tapping prev there only refreshes the
                // button states.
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
                // With totalPages at 0 for an empty statement, this never advances.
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

        // Reads the switch state after the click, so a checked switch requests landscape and an
        // unchecked one requests portrait.
        switchOrientation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (((SwitchCompat) v).isChecked()) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    Toast.makeText(AccountStatementActivity.this, "Screen orientation set to Landscape", Toast.LENGTH_SHORT).show();
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    Toast.makeText(AccountStatementActivity.this, "Screen orientation set to Portrait", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Starts the HTML-to-PDF flow; the progress dialog it opens is closed only by the
        // print-job checker.
        buttonConvert.setOnClickListener(view -> loadWebViewData());

    }

    /**
     * Shows a dialog that cannot be cancelled, builds the full statement HTML (not just the
     * current page) and loads it with no base URL. The print step starts only when the page has
     * finished loading.
     */
    void loadWebViewData() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait....");
        progressDialog.setCancelable(false);
        progressDialog.show();
        webView.getSettings().setJavaScriptEnabled(true);
        // Generate HTML data
        String htmlData = generateHtmlDataFromModel(originalDataList, openingBalList);
        // Load HTML data into WebView
        webView.loadDataWithBaseURL(null, htmlData, "text/html", "UTF-8", null);

        // The print dialog lets the user pick a destination, so the PDF is saved only if they
        // choose the save-as-PDF option named here.
        Utils.showToastWithLongText("Please select 'Save as PDF' at the top in the 'Select a Printer' option.", context);
        // Runs once the generated page is loaded. The document name is the displayed period text
        // followed directly by the customer extra, with no separator.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                createPdfFromWebView(webView, txt_statementForperiod.getText().toString() + customer);
            }
        });
    }


    /**
     * Hands the WebView's print adapter to the system print service and polls the returned job
     * until it completes, fails or is cancelled, then closes the progress dialog and reports the
     * result.
     */
    private void createPdfFromWebView(WebView webView, String fileName) {
        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
        PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter(fileName);

        File directory = new File(getFilesDir(), "pdfs");
        if (!directory.exists()) {
            directory.mkdirs();
        }

        new File(directory, fileName).getAbsolutePath();

        PrintAttributes.Builder builder = new PrintAttributes.Builder();
        // A4 at 300 dpi; the margins are in mils, so 500 gives half an inch on each side.
        builder.setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setResolution(new PrintAttributes.Resolution("pdf", "pdf", 300, 300))
                .setMinMargins(new PrintAttributes.Margins(500, 500, 500, 500));

        // Opens the system print dialog and returns the job at once; the job's outcome depends on
        // the user's choices there.
        PrintJob printJob = printManager.print(getString(R.string.app_name) + " Document", printAdapter, builder.build());

        // Set up a periodic check to verify the job completion
        printJobChecker = new Runnable() {
            @Override
            public void run() {
                // Checks every second; a job that stays queued or blocked keeps the checker
                // running, and the progress dialog stays up until then or until onDestroy clears
                // the handler.
                if (printJob.isCompleted() || printJob.isFailed() || printJob.isCancelled()) {
                    // Job finished, remove the checker
                    handler.removeCallbacks(printJobChecker);
                    progressDialog.dismiss();
                    // Separates a finished save from a failed or cancelled job, which both get the
                    // failure toast.
                    if (printJob.getInfo().getState() == PrintJobInfo.STATE_COMPLETED) {
                        // Print job completed
                        runOnUiThread(() -> showSharePDFSavedSuccessfully());
                    } else {
                        Toast.makeText(getApplicationContext(), "PDF creation failed", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // Check again after a delay
                    handler.postDelayed(this, 1000);
                }
            }
        };

        // Start the periodic checker
        handler.post(printJobChecker);
    }

    /**
     * Asks whether to share the PDF at pdfPath and sends it on only if the file exists at that
     * path.
     */
    private void showSharePDFDialog(String pdfPath) {
        AlertDialog.Builder builder = new AlertDialog.Builder(AccountStatementActivity.this);
        builder.setTitle("PDF Printed");
        builder.setMessage("PDF printed successfully. Do you want to share it via WhatsApp?");
        builder.setPositiveButton("Share via WhatsApp", (dialog, which) -> {
            File pdfFile = new File(pdfPath);
            if (pdfFile.exists()) {
                sharePDFViaWhatsApp(pdfFile);
            } else {
                Toast.makeText(AccountStatementActivity.this, "PDF file not found", Toast.LENGTH_SHORT).show();
            }
        });
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());
        builder.show();
    }

    /**
     * Confirms the save after a completed print job; it is posted to the UI thread by the checker.
     */
    final void showSharePDFSavedSuccessfully() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("PDF Saved");
        builder.setMessage("PDF Saved successfully.");
        builder.setPositiveButton("OK", (dialog, which) -> dialog.dismiss());
        builder.show();
    }

    /**
     * Shares the file as a PDF, first aimed at one fixed app package. If that cannot be resolved
     * it falls back to a chooser, and if neither resolves it shows a toast.
     */
    private void sharePDFViaWhatsApp(File pdfFile) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("application/pdf");
        // The authority must match a FileProvider declared for this app, and the file must lie
        // under one of its configured paths, or getUriForFile throws IllegalArgumentException.
        Uri pdfUri = FileProvider.getUriForFile(this, "com.alnolix.connectplus.provider", pdfFile);
        shareIntent.putExtra(Intent.EXTRA_STREAM, pdfUri);
        shareIntent.setPackage("com.whatsapp");
        // Lets the receiving app read the content URI without needing any storage permission.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        if (shareIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(shareIntent);
        } else {
            Intent chooserIntent = Intent.createChooser(shareIntent, "Share PDF");
            if (chooserIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(chooserIntent);
            } else {
                Toast.makeText(this, "No app found to handle sharing", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Redraws the current page: an optional header, up to itemsPerPage data rows with a running
     * balance, and two footers with whole-statement totals. It also recomputes the page count and
     * button states.
     */
    private void updateTableView(ArrayList<AccountStatementModel> originalDataList) {
        tableLayout.removeAllViews();

        // When opening balances exist, their table already carries the column header, so this
        // table gets one only when there are none. Without them the opening table is hidden.
        if (openingBalList.size() == 0) {
            // Add header row
            View headerView = LayoutInflater.from(context).inflate(R.layout.header_item_account_statement, tableLayout, false);
            tableLayout.addView(headerView);
            tableLayoutbalance.setVisibility(View.GONE);
        }

        // Example: page 3 with 10 rows per page and 23 rows gives indexes 20 to 22, since endIndex
        // is capped at the list size.
        int startIndex = (currentPage - 1) * itemsPerPage;
        int endIndex = Math.min(startIndex + itemsPerPage, originalDataList.size());
        // Starts from the regular opening balance and adds every row before this page, so page 2's
        // first balance continues from page 1's last. Example: opening 1000 and rows 0 to 9
        // summing 500 give a start of 1500.
        double pageBalance = sumBalance;
        // Carry the running balance over from the rows of earlier pages
        for (int j = 0; j < startIndex && j < originalDataList.size(); j++) {
            pageBalance += originalDataList.get(j).getAmount();
        }

        for (int i = startIndex; i < endIndex; i++) {
            AccountStatementModel data = originalDataList.get(i);

            // Add data row
            View dataRowView = LayoutInflater.from(context).inflate(R.layout.data_item_account_statement, tableLayout, false);

            TextView tvSno = dataRowView.findViewById(R.id.txtSno);
            TextView tvDate = dataRowView.findViewById(R.id.txtDate);
            TextView tvAccDocNo = dataRowView.findViewById(R.id.txtAccDocNo);
            TextView tvDocType = dataRowView.findViewById(R.id.txtDocType);
            TextView tvGln = dataRowView.findViewById(R.id.txtGlnd);
            TextView tvPar = dataRowView.findViewById(R.id.txtParticulars);
            TextView tvDebit = dataRowView.findViewById(R.id.txtDebit);
            TextView tvCredit = dataRowView.findViewById(R.id.txtCredit);
            TextView tvBalance = dataRowView.findViewById(R.id.txtBalance);

            // Serial numbers count across pages, e.g. the first row of page 2 shows 11.
            tvSno.setText(String.valueOf(i + 1));
            tvDate.setText(data.getDocumentDate());
            tvAccDocNo.setText(data.getDocumentNumber());
            tvDocType.setText(data.getDocumentType());
            tvGln.setText(String.valueOf(data.getGLind()));
            tvPar.setText(String.valueOf(data.getParticulars()));

            double amount = data.getAmount();

            pageBalance += amount;
            sumBalancepage = pageBalance;
            tvBalance.setText(formatDouble(pageBalance));

            // Negative amounts go in the credit column and keep their minus sign; zero and
            // positive amounts go under debit.
            if (amount < 0) {
                tvCredit.setText(formatDouble(amount));
            } else {
                tvDebit.setText(formatDouble(amount));

            }

            // Alternate background color for rows
            dataRowView.setBackgroundResource(i % 2 == 0 ? R.drawable.bg_grey_table_item_statements : R.drawable.bg_white_table_item_statements);

            // Rows have no click action
            dataRowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            tableLayout.addView(dataRowView);
        }

        // Add footer row

        View footerRowView = LayoutInflater.from(context).inflate(R.layout.footer_item_account_statement, tableLayout, false);

        // These footers show totals for the whole statement, not only the visible page.
        TextView tvDebit = footerRowView.findViewById(R.id.txtDebit);
        TextView tvCredit = footerRowView.findViewById(R.id.txtCredit);
        TextView tvBalance = footerRowView.findViewById(R.id.txtBalance);

        tvDebit.setText(formatDouble(sumDebit));
        tvCredit.setText(formatDouble(sumCredit));
        // Credits are negative, so this sum is the net balance, which includes the regular opening
        // balance already folded into sumDebit.
        tvBalance.setText(formatDouble(sumDebit + sumCredit));

        tableLayout.addView(footerRowView);


        View secondFooterView = LayoutInflater.from(context).inflate(R.layout.footer_item_account_statement_second, tableLayout, false);

        TextView tv2Debit = secondFooterView.findViewById(R.id.txtDebit);
        TextView tvSCredit = secondFooterView.findViewById(R.id.txtCredit);
        TextView tvSBalance = secondFooterView.findViewById(R.id.txtBalance);
        TextView tvNetBalance = secondFooterView.findViewById(R.id.txtParticulars);


        // Adds the non-REGULAR opening totals to the statement totals for the net balance row.
        tv2Debit.setText(formatDouble(sumDebit + sumOpenDebit));
        tvSCredit.setText(formatDouble(sumCredit + sumOpenCredit));
        tvSBalance.setText(formatDouble(sumDebit + sumCredit + sumOpenBalance));

        tvNetBalance.setText(getString(R.string.net_balance_as_on, Utils.convertDateFormat(endDate)));

        tableLayout.addView(secondFooterView);


        // Computed after the rows are drawn, because the page label and the prev and next states
        // below read it.
        totalPages = calculateTotalPages(originalDataList);

        updatePageNumber(pageNumberTextView);

        // Update button states
        updateButtonStates();
    }

    /**
     * Rounds up so a partial last page counts, e.g. 21 rows give 3 pages and 0 rows give 0.
     */
    private int calculateTotalPages(ArrayList<AccountStatementModel> dataList) {
        return (int) Math.ceil((double) dataList.size() / itemsPerPage);
    }

    /**
     * Sets the label and the edit box; for an empty statement the label reads page 1 of 0.
     */
    private void updatePageNumber(TextView pageNumberTextView) {
        pageNumberTextView.setText(String.format(Locale.getDefault(), "Page %d of %d", currentPage, totalPages));
        pageNumberEditText.setText(String.valueOf(currentPage));
    }

    /**
     * With totalPages at 0 or 1, both buttons end up disabled.
     */
    private void updateButtonStates() {
        prevButton.setEnabled(currentPage > 1);
        nextButton.setEnabled(currentPage < totalPages);
    }

    /**
     * Formats with the en-IN locale's grouping. Whole values get no decimals and others get
     * exactly two, e.g. 1500.0 gives "1,500" and 1500.456 gives "1,500.46".
     */
    private String formatDouble(double balance) {
        NumberFormat formatter = NumberFormat.getInstance(new Locale("en", "IN"));
        formatter.setGroupingUsed(true);
        // The cast drops any fraction, so the values are equal only when the amount is a whole
        // number.
        if (balance == (long) balance) {
            // If the double is an integer, use no fraction digits
            return formatter.format(balance);
        } else {
            // Otherwise, use two fraction digits
            formatter.setMinimumFractionDigits(2);
            formatter.setMaximumFractionDigits(2);
            return formatter.format(balance);
        }
    }

    /**
     * Builds the opening-balance table in a fixed order: the header, each SPECIAL G/L row, the
     * special total row, then each REGULAR row. Entries of any other type are not drawn as rows,
     * though calculateSumBalances counts them in the totals.
     */
    private void updateTableViewOpeningBalance(ArrayList<OpeningBalanceModel> dataList) {
        tableLayoutbalance.removeAllViews();

        // Add header row
        View headerRowView = LayoutInflater.from(context).inflate(R.layout.header_item_account_statement, tableLayoutbalance, false);
        tableLayoutbalance.addView(headerRowView);
        // Add data row
        for (OpeningBalanceModel data : dataList) {
            // Types are matched case-insensitively, so "special g/l" also counts.
            if (data.getAccountType().equalsIgnoreCase("SPECIAL G/L")) {
                View dataRowView = LayoutInflater.from(context).inflate(R.layout.data_item_account_statement_open_balance, tableLayoutbalance, false);
                TextView tvText = dataRowView.findViewById(R.id.txtOpenText);
                TextView tvDebit = dataRowView.findViewById(R.id.txtDebit);
                TextView tvCredit = dataRowView.findViewById(R.id.txtCredit);
                TextView tvBalance = dataRowView.findViewById(R.id.txtBalance);

                tvText.setText("OPENING BALANCE SPECIAL G/L");

                double amount = data.getOpeningBalance();

                if (amount < 0) {
                    tvCredit.setText(formatDouble(data.getOpeningBalance()));
                } else {
                    tvDebit.setText(formatDouble(data.getOpeningBalance()));
                }
                tvBalance.setText(formatDouble(data.getOpeningBalance()));
                tableLayoutbalance.addView(dataRowView);
            }
        }

        View dataRowViewSpcl = LayoutInflater.from(context).inflate(R.layout.data_item_account_statement_total_gl_spcl, tableLayoutbalance, false);
        TextView tvDebitSpcl = dataRowViewSpcl.findViewById(R.id.txtDebit);
        TextView tvCreditSpcl = dataRowViewSpcl.findViewById(R.id.txtCredit);
        TextView tvBalanceSpcl = dataRowViewSpcl.findViewById(R.id.txtBalance);
        // The total cells are left blank when their sum is exactly zero, rather than showing 0.
        if (sumOpenDebit != 0) {
            tvDebitSpcl.setText(formatDouble(sumOpenDebit));
        }
        if (sumOpenCredit != 0) {
            tvCreditSpcl.setText(formatDouble(sumOpenCredit));
        }
        if (sumOpenBalance != 0) {
            tvBalanceSpcl.setText(formatDouble(sumOpenBalance));
        }
        tableLayoutbalance.addView(dataRowViewSpcl);

        // Regular rows follow the special total, so that total never includes them.
        for (int i = 0; i < dataList.size(); i++) {
            OpeningBalanceModel data = dataList.get(i);
            if (data.getAccountType().equalsIgnoreCase("REGULAR")) {
                View dataRowView = LayoutInflater.from(context).inflate(R.layout.data_item_account_statement_open_balance, tableLayoutbalance, false);
                TextView tvText = dataRowView.findViewById(R.id.txtOpenText);
                TextView tvDebit = dataRowView.findViewById(R.id.txtDebit);
                TextView tvCredit = dataRowView.findViewById(R.id.txtCredit);
                TextView tvBalance = dataRowView.findViewById(R.id.txtBalance);

                tvText.setText("OPENING BALANCE REGULAR ACCOUNT");

                double amount = data.getOpeningBalance();

                if (amount < 0) {
                    tvCredit.setText(formatDouble(amount));
                } else {
                    tvDebit.setText(formatDouble(amount));
                }

                tvBalance.setText(formatDouble(amount));
                tableLayoutbalance.addView(dataRowView);
            }
        }
    }

    /**
     * Fills the totals once from both lists: statement amounts by sign, the regular opening
     * balance and the non-REGULAR opening sums. It adds onto the current field values, so it is
     * meant to run once per load.
     */
    private void calculateSumBalances() {

        for (AccountStatementModel data : originalDataList) {
            double amount = data.getAmount();
            // Zero amounts fall into the debit total.
            if (amount < 0) {
                sumCredit += amount;
            } else {
                sumDebit += amount;
            }
        }
        for (OpeningBalanceModel data : openingBalList) {
            double amount = data.getOpeningBalance();
            if (data.getAccountType().equalsIgnoreCase("REGULAR")) {
                // Assigns rather than adds, so if several REGULAR entries exist, the last one sets
                // the opening balance.
                sumBalance = data.getOpeningBalance();
            } else {
                if (amount < 0) {
                    sumOpenCredit += amount;
                } else {
                    sumOpenDebit += amount;
                }

                // Every type other than REGULAR lands here, not only SPECIAL G/L.
                sumOpenBalance += data.getOpeningBalance();
            }

        }
        // Done after both loops, so sumDebit holds both the debit rows and the regular opening
        // balance whatever that balance's sign.
        sumDebit += sumBalance;
    }

    // Escapes a value for safe insertion into the generated HTML
    private String escapeHtml(Object value) {
        // String.valueOf turns a null field into the text "null"; htmlEncode then replaces markup
        // characters such as < and & with entities, so data cannot change the page structure.
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    /**
     * Builds one HTML document for the whole statement: styles, a heading with the period and
     * customer, special G/L rows and their total, regular opening rows, every statement row with
     * its running balance, then two total rows. It relies on sumBalance and sumOpenBalance, so
     * calculateSumBalances must already have run.
     */
    public String generateHtmlDataFromModel(ArrayList<AccountStatementModel> balanceSheetData,
                                            ArrayList<OpeningBalanceModel> openingBalanceData) {
        StringBuilder htmlData = new StringBuilder();

        // HTML header
        htmlData.append("<html><head><style type=\"text/css\">")
                .append("body { font-family: Cambria, Candara, Segoe, 'Segoe UI', Optima, Arial, sans-serif; margin: 5px 5px; margin-bottom: 50px; }")
                .append("table { width: 100%; border-collapse: collapse; margin: 20px auto; }")
                .append("table, th, td { border: 1px solid black; }")
                .append("th, td { padding: 8px;}")
                .append("th { background-color: #0070c0; color: #FFF; text-align: left; }")
                .append(".TotRowSpcl{ background-color: #cde4e4; }")
                .append(".TotRow{ background-color: #cde4e4; }")
                .append(".GrdTotRow > td{ background-color: #0070c0; color:#FFF; }")
                .append(".totRowTd { font-weight:bold; white-space: nowrap; text-align:right; background-color: #cde4e4; }")
                .append(".totRowTd { font-weight:bold; white-space: nowrap; text-align:right; background-color: #cde4e4; }")
                .append("tr { page-break-inside: avoid; border: 0; margin: 0; padding: 0; }")
                .append("tbody tr:nth-child(n+4):nth-child(even) { background: #efefef; }")
                .append("tbody tr:nth-child(n+4):nth-child(odd) { background: #FFF; }")
                .append("td { padding: 10px 2px; }")
                .append("</style></head><body>")
                .append("<div style=\"font-family:Cambria; font-size:13px; margin:15px\">")
                .append("<table style=\"border:0; width:100%; \">")
                .append("<thead><tr><td><div style=\"clear:both; text-align:center;\"><div id=\"headCont\">")
                .append("Statement of Account for the Period <b>");

        // Running balance starts from the regular opening balance
        double accountBalanceSum = sumBalance;
        // Add period dates
        htmlData.append(Utils.convertDateFormat(startDate))
                .append("</b> To <b>")
                .append(Utils.convertDateFormat(endDate) + "</b>")
                .append("</div><b>Business: Bio</b>")
                .append("</div>")
                .append("<div style=\"text-align:left; margin-bottom:10px;\">")
                .append("To, (").append(escapeHtml(customercode)).append(")</div>")
                .append("<div style=\"text-align:left; margin-bottom:10px;\">").append(escapeHtml(customername)).append("</div>")
                .append("<div style=\"text-align:left; margin-bottom:10px;\">Dist.:")
                .append(escapeHtml(custcity))
                .append("</div></td></tr></thead>")
                .append("<tbody><tr><td><div><table class=\"display\" id=\"AccStateTab\" cellpadding=\"6\" cellspacing=\"0\" border=\"1\" style=\"width:100%; border-collapse:collapse;\">")
                .append("<thead><tr>")
                .append("<th>AcctDocNo</th>")
                .append("<th>Date</th>")
                .append("<th>Doc. Type</th>")
                .append("<th>GL IND.</th>")
                .append("<th>Particulars</th>")
                .append("<th style=\"text-align: right;\">Debit (Rs.)</th>")
                .append("<th style=\"text-align: right;\">Credit (Rs.)</th>")
                .append("<th style=\"text-align: right;\">Balance(Rs.)</th>")
                .append("</tr></thead><tbody>");


        // Local sums over SPECIAL G/L entries only, used for the special total row and the grand
        // totals.
        double specialDebitSum = 0;
        double specialCreditSum = 0;
        double specialBalanceSum = 0;

        // Special G/L section
        for (OpeningBalanceModel item : openingBalanceData) {
            // Each special entry gets a labelled row whose amount sits under debit or credit by
            // sign, with the same amount as its balance.
            if (item.getAccountType().equalsIgnoreCase("SPECIAL G/L")) {
                htmlData.append("<tr><td colspan=\"5\"><b>OPENING BALANCE SPECIAL G/L</b></td>");
                double amount = item.getOpeningBalance();
                if (amount < 0) {
                    htmlData.append("<td style=\"text-align: right;\"></td><td style=\"text-align: right;\"><b>").append(formatDouble(amount)).append("</b></td>");
                    specialCreditSum += amount;
                } else {
                    htmlData.append("<td style=\"text-align: right;\"><b>").append(formatDouble(amount)).append("</b></td><td style=\"text-align: right;\"></td>");
                    specialDebitSum += amount;
                }
                htmlData.append("<td style=\"text-align: right;\"><b>").append(formatDouble(amount)).append("</b></td></tr>");
                specialBalanceSum += amount;
            }
        }

        // As on screen, a zero sum leaves its cell empty instead of printing 0.
        htmlData.append("<tr class=\"TotRowSpcl\">")
                .append("<td class=\"totRowTdspcl\" colspan=\"5\" style=\"text-align: center;\"><b>TOTAL SPECIAL G/L ACCOUNT BALANCE</b></td>")
                .append("<td class=\"totRowTdspcl\" style=\"text-align: right;\">").append((specialDebitSum != 0) ? "<b>" + formatDouble(specialDebitSum) + "</b>" : "").append("</td>")
                .append("<td class=\"totRowTdspcl\" style=\"text-align: right;\">").append((specialCreditSum != 0) ? "<b>" + formatDouble(specialCreditSum) + "</b>" : "").append("</td>")
                .append("<td class=\"totRowTdspcl\" style=\"text-align: right;\">").append((specialBalanceSum != 0) ? "<b>" + formatDouble(specialBalanceSum) + "</b>" : "").append("</td>")
                .append("</tr>");

        // Regular account section
        double regularDebitSum = 0;
        // Regular opening amounts, split by sign, join the grand debit and credit totals below.
        double regularCreditSum = 0;

        for (int i = 0; i < openingBalanceData.size(); i++) {
            OpeningBalanceModel item = openingBalanceData.get(i);
            if (item.getAccountType().equalsIgnoreCase("REGULAR")) {
                htmlData.append("<tr><td colspan=\"5\"><b>OPENING BALANCE REGULAR ACCOUNT</b></td>");
                double amount = item.getOpeningBalance();
                if (amount < 0) {
                    htmlData.append("<td style=\"text-align: right;\"></td><td style=\"text-align: right;\"><b>").append(formatDouble(amount)).append("</b></td>");
                    regularCreditSum += amount;
                } else {
                    htmlData.append("<td style=\"text-align: right;\"><b>").append(formatDouble(amount)).append("</b></td><td style=\"text-align: right;\"></td>");
                    regularDebitSum += amount;
                }
                htmlData.append("<td style=\"text-align: right;\"><b>").append(formatDouble(amount)).append("</b></td></tr>");
            }
        }

        double accountDebitSum = 0;
        double accountCreditSum = 0;

        // Lists all rows, not just the page on screen. The running balance starts from sumBalance,
        // e.g. an opening of 1000 and rows of +500 and -300 give balances of 1,500 and then 1,200.
        for (int i = 0; i < balanceSheetData.size(); i++) {
            AccountStatementModel item = balanceSheetData.get(i);

            htmlData.append("<tr><td>").append(escapeHtml(item.getDocumentNumber())).append("</td>");
            htmlData.append("<td>").append(escapeHtml(item.getDocumentDate())).append("</td>");
            htmlData.append("<td style=\"text-align:center;\">").append(escapeHtml(item.getDocumentType())).append("</td>");
            htmlData.append("<td style=\"text-align:center;\">").append(escapeHtml(item.getGLind())).append("</td>");
            htmlData.append("<td>").append(escapeHtml(item.getParticulars())).append("</td>");
            double amount = item.getAmount();
            if (amount < 0) {
                htmlData.append("<td style=\"text-align: right;\"></td><td style=\"text-align: right;\">").append(formatDouble(amount)).append("</td>");
                accountCreditSum += amount;
            } else {
                htmlData.append("<td style=\"text-align: right;\">").append(formatDouble(amount)).append("</td><td style=\"text-align: right;\"></td>");
                accountDebitSum += amount;
            }
            accountBalanceSum += amount;
            htmlData.append("<td style=\"text-align: right;\">").append(formatDouble(accountBalanceSum)).append("</td>");
            htmlData.append("</tr>");
        }

        // Example: with a regular opening of 1000, a special opening of -200 and rows of +500 and
        // -300, this is 500 + 0 + 1000 = 1500.
        double totalDebitSum = accountDebitSum + specialDebitSum + regularDebitSum;

        // The regular total row shows the debit total, only the statement credits and the final
        // running balance. The net row adds every credit and sumOpenBalance; with the example
        // above, that gives credits of -500 and a net balance of 1,000.
        htmlData.append("<tr class=\"TotRow\">")
                .append("<td class=\"totRowTd\" colspan=\"5\" style=\"text-align: center;\"><b>TOTAL REGULAR ACCOUNT BALANCE</b></td>")
                .append("<td class=\"totRowTd\" style=\"text-align: right;\"><b>").append(formatDouble(totalDebitSum)).append("</b></td>")
                .append("<td class=\"totRowTd\" style=\"text-align: right;\"><b>").append(formatDouble(accountCreditSum)).append("</b></td>")
                .append("<td class=\"totRowTd\" style=\"text-align: right;\"><b>").append(formatDouble(accountBalanceSum)).append("</b></td>")
                .append("</tr>")
                .append("<tr class=\"GrdTotRow\">")
                .append("<td style=\"border: 0;\"></td>")
                .append("<td style=\"border: 0;\" colspan=\"4\"><b>NET BALANCE AS ON ").append(Utils.convertDateFormat(endDate)).append("</b></td>")
                .append("<td style=\"border: 0; text-align: right;\"><b>").append(formatDouble(totalDebitSum)).append("</b></td>")
                .append("<td style=\"border: 0; text-align: right;\"><b>").append(formatDouble(accountCreditSum + specialCreditSum + regularCreditSum)).append("</b></td>")
                .append("<td style=\"border: 0; text-align: right;\"><b>").append(formatDouble(accountBalanceSum + sumOpenBalance)).append("</b></td>")
                .append("</tr></tbody></table></div></td></tr></tbody></table></div></body></html>");

        return htmlData.toString();
    }

    @Override
    public void onDestroy() {
        // Drops the pending print-job checker so it cannot run or touch dialogs after the activity
        // is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
