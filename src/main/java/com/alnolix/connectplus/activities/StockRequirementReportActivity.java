/*
 * Shows one employee's stock requirement report for a chosen month, with orders grouped and sorted
 * newest first. A tap on the date field opens a month/year picker, and pressing OK starts
 * getStockReportData at once. A pull-to-refresh re-parses the month text from the date field and
 * runs the same request. On success, setStockData parses the JSON body, groups product rows by
 * order id, sorts the groups and swaps them into orderReportList behind a new adapter. The
 * progress dialog is shown when a request starts and is dismissed either by setStockData or by the
 * callback's closeProgressDialog.
 */
package com.alnolix.connectplus.activities;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import retrofit2.Response;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alnolix.connectplus.BaseActivity;
import com.alnolix.connectplus.CancelClickListener;
import com.alnolix.connectplus.EditTextUtils;
import com.alnolix.connectplus.MessageFormatter;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.adapter.OrderReportAdapter;
import com.alnolix.connectplus.model.OrderReportModel;
import com.alnolix.connectplus.model.StockCombinedOrderModel;
import com.alnolix.connectplus.model.StockReportResponse;
import com.alnolix.connectplus.retrofit.APICallBack;
import com.alnolix.connectplus.retrofit.APIService;
import com.alnolix.connectplus.utils.CheckConnection;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.NoInternetConnectionActivity;
import com.alnolix.connectplus.utils.Preferences;
import com.alnolix.connectplus.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class StockRequirementReportActivity extends BaseActivity {
    private RecyclerView recyclerView;
    /**
     * Holds the grouped orders behind the list; setStockData clears and refills this same instance
     * on each response rather than replacing it.
     */
    private ArrayList<StockCombinedOrderModel> orderReportList = new ArrayList<>();

    private OrderReportAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;

    /**
     * Shown by getStockReportData and dismissed on every response path, either in setStockData or
     * through closeProgressDialog.
     */
    ProgressDialog pDialog;
    SwipeRefreshLayout swipeRefreshLayout;
    LinearLayout ll_topImage_back;
    TextView txtNoData;
    /**
     * Holds the "MMMM-yyyy" text written by the month picker, which the refresh handler parses
     * back into a month and a year.
     */
    EditText editTextDate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_report);

        recyclerView = findViewById(R.id.recyclerView);
        editTextDate = findViewById(R.id.editTextDate);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        txtNoData = findViewById(R.id.txtNoData);

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        // The user can cancel with Back but not by touching outside, so an accidental tap does not
        // hide the wait message.
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setCancelable(true);



        ll_topImage_back = (LinearLayout) findViewById(R.id.ll_topImage_back);
        ll_topImage_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh with no month chosen requests nothing and only stops the spinner
                // below.
                if (!EditTextUtils.isEmpty(editTextDate)){
                    // The month name uses the default locale to match how showDatePicker wrote the
                    // field, while the year uses Locale.US so it is sent as ASCII digits; for
                    // example "March-2024" in an English locale yields "March" and "2024".
                    SimpleDateFormat inputFormat = new SimpleDateFormat("MMMM-yyyy", Locale.getDefault());
                    String dateString = editTextDate.getText().toString();
                    try {
                        Date date = inputFormat.parse(dateString);

                        SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM", Locale.getDefault());
                        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy", Locale.US);

                        String month = monthFormat.format(date);
                        String year = yearFormat.format(date);

                        getStockReportData(month, year);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        // Text that no longer parses, for example after a device locale change, is
                        // reported with a toast and no request is made.
                        Utils.showToastWithLongText("Invalid Date Format",StockRequirementReportActivity.this);
                    }
                }

                // Runs as soon as the request is queued, not when it completes, so the progress
                // dialog is the only busy indicator for the network call.
                swipeRefreshLayout.setRefreshing(false); // Stop the refreshing animation

            }
        });

        // Set up OnClickListener for editTextDate
        editTextDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(editTextDate);
            }
        });


        recyclerView.setHasFixedSize(true);
        // Created here but attached to the RecyclerView only in setStockData, so the list has no
        // layout manager until the first successful response.
        layoutManager = new LinearLayoutManager(this);
    }

    /**
     * Turns the raw JSON body into grouped orders and redraws the list; it runs on the callback
     * thread after a successful response, and any exception other than the two caught below
     * propagates to the caller in success.
     */
    private void setStockData(String data) {

        try {


            com.google.gson.Gson gson = new com.google.gson.Gson();
            // If fromJson throws here, nothing has been cleared yet, so the previous rows stay on
            // screen.
            StockReportResponse stockReportResponse = gson.fromJson(data, StockReportResponse.class);

            ArrayList<OrderReportModel> orderReportModelList = stockReportResponse.getOrderReportModels();

            // Use a map to aggregate products by order
            Map<String, StockCombinedOrderModel> combinedOrdersMap = new HashMap<>();
            // Rows that share an order id go into one group; for example three rows with ids A, B,
            // A give two groups, A holding two products and B holding one.
            for (OrderReportModel model : orderReportModelList) {
                if (!combinedOrdersMap.containsKey(model.getOrderId())) {
                    combinedOrdersMap.put(model.getOrderId(), new StockCombinedOrderModel(model.getOrderId()));
                }
                combinedOrdersMap.get(model.getOrderId()).addProduct(model);
            }

            // HashMap iteration order is undefined, so the sort on the next line alone fixes the
            // display order.
            ArrayList<StockCombinedOrderModel> combinedOrders = new ArrayList<>(combinedOrdersMap.values());
            sortByDateTime(combinedOrders);

            // Clearing and refilling keeps the field and the adapter pointing at the same list
            // object.
            orderReportList.clear();
            orderReportList.addAll(combinedOrders);

            // A tap passes the whole grouped order to the details screen under the "selectedOrder"
            // extra.
            OrderReportAdapter adapter = new OrderReportAdapter(orderReportList, new OrderReportAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(StockCombinedOrderModel item) {
                    Intent intent = new Intent(StockRequirementReportActivity.this, StockReportDetailsActivity.class);
                    intent.putExtra("selectedOrder",item);
                    startActivity(intent);
                }
            },this);
            // The adapter is rebuilt on every response; the layout manager set in onCreate is
            // attached here.
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);

            // This is where the dialog closes on the success path, since success does not close it
            // when the body is non-null.
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }

            // An empty result hides the list and shows the "No Data Found" text in its place.
            if (orderReportList.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                txtNoData.setVisibility(View.GONE);
            }
            else {
                recyclerView.setVisibility(View.GONE);
                txtNoData.setVisibility(View.VISIBLE);
                String msg = "No Data Found";
                txtNoData.setText(msg);
            }




        } catch (JsonSyntaxException | IllegalStateException e) {
            // Malformed JSON is only logged, and no alert is shown to the user.
            e.printStackTrace();
        }
    }


    /**
     * Has the same parameters as DialogInterface.OnClickListener.onClick, so it can serve as a
     * method reference for a dialog button that just closes the dialog.
     */
    public static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Builds a dialog with month and year pickers; pressing OK writes the chosen month into the
     * field and immediately fetches that month's report.
     */
    private void showDatePicker(EditText editText) {
        final Calendar currentDate = Calendar.getInstance();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Month and Year");

        final NumberPicker monthPicker = new NumberPicker(this);
        final NumberPicker yearPicker = new NumberPicker(this);

        // Set month values and names
        String[] monthNames = {"January", "February", "March", "April", "May", "June",
                "July", "August", "September", "October", "November", "December"};
        // Values 0 to 11 match Calendar.MONTH numbering, so the picked value can go straight into
        // Calendar.set.
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(11);
        monthPicker.setDisplayedValues(monthNames);
        monthPicker.setValue(currentDate.get(Calendar.MONTH));

        // Set year values
        final int currentYear = currentDate.get(Calendar.YEAR);
        // Offers 31 years, from thirty years back up to the current year.
        yearPicker.setMinValue(currentYear - 30);
        yearPicker.setMaxValue(currentYear);
        yearPicker.setValue(currentYear);

        // Update month picker based on selected year
        yearPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            // Choosing the current year caps the month at the current month, and NumberPicker
            // clamps any higher selected value down to that cap.
            if (newVal == currentYear) {
                monthPicker.setMaxValue(currentDate.get(Calendar.MONTH));
            } else {
                monthPicker.setMaxValue(11);
            }
        });

        // Center align the pickers
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // LayoutParams margins are in pixels, not dp.
        params.setMargins(16, 0, 16, 0);
        monthPicker.setLayoutParams(params);
        yearPicker.setLayoutParams(params);

        layout.addView(monthPicker);
        layout.addView(yearPicker);

        builder.setView(layout);

        builder.setPositiveButton("OK", (dialog, which) -> {
            int selectedYear = yearPicker.getValue();
            int selectedMonth = monthPicker.getValue();

            // This check is still needed because the dialog opens on the current year with the
            // month cap at 11, and the year listener only fires after the year changes, so a
            // future month can be picked without touching the year.
            if (selectedYear == currentYear && selectedMonth > currentDate.get(Calendar.MONTH)) {
                editText.setText("");
                Toast.makeText(this, "Please select a previous month.",  Toast.LENGTH_SHORT).show();
            } else {
                Calendar selectedDate = Calendar.getInstance();
                selectedDate.set(Calendar.YEAR, selectedYear);
                selectedDate.set(Calendar.MONTH, selectedMonth);
                // Calendar fields are resolved together in getTime, and day 1 is valid in every
                // month, so the month cannot roll over; on the 31st, picking a 30-day month would
                // otherwise roll into the next month.
                selectedDate.set(Calendar.DAY_OF_MONTH, 1); // Set day to 1

                SimpleDateFormat sdf = new SimpleDateFormat("MMMM-yyyy", Locale.getDefault());
                String formattedDate = sdf.format(selectedDate.getTime());
                // Clears any error mark left on the field before the new value is written.
                editText.setError(null);
                editText.setText(formattedDate);

                try {
                    // Parse the formatted date back to Date object
                    Date parsedDate = sdf.parse(formattedDate);

                    // Create new DateFormats for month and year
                    SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM", Locale.getDefault());
                    SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy", Locale.US);

                    String monthValue = monthFormat.format(parsedDate);
                    String yearValue = yearFormat.format(parsedDate);

                    // The month and year are passed in the same forms the refresh handler
                    // produces, so a later refresh repeats this same request.
                    getStockReportData(monthValue,yearValue);

                } catch (ParseException e) {
                    e.printStackTrace();
                    Utils.showToastWithLongText("Invalid Date Format",StockRequirementReportActivity.this);
                }

            }
        });

        builder.setNegativeButton("Cancel", new CancelClickListener(10));

        builder.show();
    }


    /**
     * Sends the month name and year to the stock report endpoint for the employee code saved in
     * Preferences. The response arrives as a raw String and is parsed later by setStockData.
     */
    public void getStockReportData(String month, String bisYear) {


        if (CheckConnection.isNetworkAvailable(this)) {
            // Showing a dialog on a finishing activity can throw a window token error, so the
            // dialog is skipped in that case while the request still goes out.
            if (!isFinishing())
                pDialog.show();

            // The request body has two string properties, "month" (a full month name) and "year"
            // (four digits).
            JsonObject params = new JsonObject();
            params.addProperty("month", month);
            params.addProperty("year", bisYear);

            APIService
                    .getInstance()
                    .initToken(StockRequirementReportActivity.this)

                    .getStockReportData(Preferences.get(this, Constants.EMP_CODE), params)
                    .enqueue(new APICallBack<String>() {

                        @Override
                        public void closeProgressDialog() {
                            if (pDialog != null && pDialog.isShowing()) {
                                pDialog.dismiss();
                            }
                        }

                        @Override
                        public void failure(String response, int HttpCode) {
                            // Shows an alert, then a toast that formats the server response with
                            // the HTTP code.
                            Utils.showAlertDialog(getString(R.string.error), getString(R.string.some_problem_occurred), StockRequirementReportActivity.this);
                            closeProgressDialog();

                            Toast.makeText(StockRequirementReportActivity.this, MessageFormatter.format(response, "  ", HttpCode, ""), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFailure(String error) {
                            // A transport-level failure only closes the dialog and shows no
                            // message.
                            closeProgressDialog();
                        }

                        @Override
                        public void sessionTimeout() {
                            closeProgressDialog();
                            // On session timeout the dialog closes first, then the unauthorized
                            // alert is shown.
                            Utils.showAlertDialogUnAuth(StockRequirementReportActivity.this);
                        }

                        @Override
                        public void success(String data, Response<String> response) {

                            try {

                                // A null body shows "Data Not Found". Any exception thrown by
                                // setStockData, such as an empty product group in the sort,
                                // closes the dialog and shows an error alert.
                                if (data != null) {
                                    setStockData(data);
                                } else {

                                    Utils.showAlertDialogOk(getString(R.string.error), "Data Not Found", StockRequirementReportActivity.this);
                                    closeProgressDialog();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                closeProgressDialog();
                                Utils.showAlertDialog(getString(R.string.error), getString(R.string.some_problem_occurred), StockRequirementReportActivity.this);
                            }
                        }
                    });
        } else {
            // With no network, no request is made and the no-connection screen is started with
            // NEW_TASK and CLEAR_TOP flags.
            Intent noInternet = new Intent(this, NoInternetConnectionActivity.class);
            noInternet.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            noInternet.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(noInternet);
        }


    }

    /**
     * Reads an asset file in a single read into a buffer sized by available() and decodes it as
     * UTF-8; it returns null when the file cannot be opened or read.
     */
    public String loadJSONFromAsset(String fileName) {
        try {
            InputStream is = getAssets().open(fileName);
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

    /**
     * Sorts the groups in place, newest first, using for each group the earliest submitted time
     * among its products.
     */
    public void sortByDateTime(ArrayList<StockCombinedOrderModel> orders) {
        Collections.sort(orders, new Comparator<StockCombinedOrderModel>() {
            // This formatter has no explicit locale or time zone, so times are read in the
            // device's default zone; it belongs to this comparator and is used only during this
            // one sort.
            private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

            private Date getEarliestDate(ArrayList<OrderReportModel> products) throws ParseException {
                // The first product seeds the minimum and the loop then checks every product,
                // including the first one again.
                Date earliestDate = dateFormat.parse(products.get(0).getSubmittedDate());

                for (OrderReportModel product : products) {
                    Date currentDate = dateFormat.parse(product.getSubmittedDate());
                    if (currentDate.before(earliestDate)) {
                        earliestDate = currentDate;
                    }
                }
                return earliestDate;
            }

            @Override
            public int compare(StockCombinedOrderModel o1, StockCombinedOrderModel o2) {
                try {
                    Date date1 = getEarliestDate(o1.getProducts());
                    Date date2 = getEarliestDate(o2.getProducts());
                    // The arguments are reversed to get descending order; a group whose earliest
                    // time is 10:00 sorts before one at 09:00 on the same day.
                    return date2.compareTo(date1); // Descending order
                } catch (ParseException e) {
                    e.printStackTrace();
                    // An unparsable time makes the pair compare as equal, so those groups keep
                    // whatever relative order the sort leaves them in.
                    return 0;
                }
            }
        });
    }
}
