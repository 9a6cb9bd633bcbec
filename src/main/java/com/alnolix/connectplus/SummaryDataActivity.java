/*
 * Shows a summary screen built from a JSON string passed in the launching intent. onCreate parses
 * it with Gson into attendance records, sums the four visit counts and both distances over all
 * records, then draws a paged table, a pie chart of the count totals and a column chart of GPS
 * against ODO distance. updateTableView redraws one page from originalDataList on each call and
 * recomputes totalPages, which the prev and next listeners and updateButtonStates read. A userCode
 * containing "MDO" hides every distance column and both distance gauges.
 */
package com.alnolix.connectplus;
import androidx.core.content.ContextCompat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.anychart.AnyChartView;
import com.google.gson.Gson;
import com.alnolix.connectplus.model.AttendanceRecord;
import com.alnolix.connectplus.model.SummaryTravelResponse;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SummaryDataActivity extends BaseActivity {

    private Context context;
    private TableLayout tableLayout;
    /**
     * Pages are 1-based in blocks of this size, so page 2 covers list indices 30 to 59.
     */
    private int itemsPerPage = 30;
    private int currentPage = 1;
    String username;
    TextView txtuserName;

    /**
     * These totals cover every record, not just the page shown, so the footer and the pie chart
     * show the same sums on every page.
     */
    int totalFV = 0;
    int totalDV = 0;
    int totalRV = 0;
    int totalCV = 0;
    double totalDistance = 0;
    /**
     * Sum of the records' manual kilometre values, where a record without one adds nothing.
     */
    double totalDistanceUser = 0;
    String userCode;
    AnyChartView gaugechart;
    AnyChartView gaugechartUser;
    AnyChartView piechart;
    TextView txtnoDatatoPlot;
    LinearLayout llcounts, ll_topImage_back;
    TextView lblTable2, lblTable2mdo;
    CardView distanceGauge;
    CardView distanceGaugeUser;
    /**
     * Stays 0 until the first updateTableView call, which sets it before the page label and
     * buttons read it.
     */
    int totalPages;
    private ArrayList<AttendanceRecord> originalDataList = new ArrayList<>(); // All records, shown page by page

    ImageView prevButton, nextButton;
    TextView pageNumberTextView;
    EditText pageNumberEditText;
    ProgressBar progressgaugeUser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary_data);
        context = this;

        tableLayout = findViewById(R.id.tableLayout);
        progressgaugeUser = findViewById(R.id.progressgaugeUser);
        txtnoDatatoPlot = findViewById(R.id.txtnoDatatoPlot);
        llcounts = findViewById(R.id.llcounts);
        lblTable2mdo = findViewById(R.id.lblTable2mdo);
        lblTable2 = findViewById(R.id.lblTable2);
        distanceGauge = findViewById(R.id.distanceGauge);
        distanceGaugeUser = findViewById(R.id.distanceGaugeUser);
        prevButton = findViewById(R.id.prevButton);
        nextButton = findViewById(R.id.nextButton);
        pageNumberTextView = findViewById(R.id.pageNumberTextView);
        txtuserName = findViewById(R.id.txtuserName);
        pageNumberEditText = findViewById(R.id.pageNumberEditText);
        ll_topImage_back = findViewById(R.id.ll_topImage_back);

        // Retrieve the data passed in the intent
        Intent intent = getIntent();
        String dataString;
        // If the intent has no "summaryData" extra, dataString is null and parsing fails inside
        // the try below.
        if (intent != null) {
            dataString = intent.getStringExtra("summaryData");
            userCode = intent.getStringExtra("userCode");
            username = intent.getStringExtra("username");
        } else {
            dataString = "";
        }

        // Any exception from parsing, summing, table building or charting is caught and printed,
        // and the button listeners below are still registered afterwards.
        try {
            // Create a Gson object
            Gson gson = new Gson();

            // Parse the JSON data into a SummaryTravelResponse model
            SummaryTravelResponse response = gson.fromJson(dataString, SummaryTravelResponse.class);

            // Use the parsed data as needed
            List<AttendanceRecord> table = response.getTable();

            ArrayList<AttendanceRecord> dataList = new ArrayList<>(table);
            // Clearing first keeps the list limited to this response's records.
            originalDataList.clear();
            originalDataList.addAll(dataList);
            // The first record's name takes priority over the username extra, and if both are
            // empty the title keeps its layout text. Either way the code follows in parentheses,
            // as in "Asha (U12)".
            if(!originalDataList.isEmpty() && !TextUtils.isEmpty(originalDataList.get(0).getName())) {
                txtuserName.setText(originalDataList.get(0).getName() + " (" + userCode + ")");
            }else {
                if(!TextUtils.isEmpty(username)) {
                    txtuserName.setText(username + " (" + userCode + ")");
                }
            }
            for (AttendanceRecord record : originalDataList) {
                totalFV = totalFV + record.getFv();
                totalDV = totalDV + record.getDv();
                totalRV = totalRV + record.getRv();
                totalCV = totalCV + record.getCv();
                totalDistance = totalDistance + record.getDistance();

                // getManualKM can be null, unlike the other getters read here.
                Double manualKM = record.getManualKM();
                if (manualKM != null) {
                    totalDistanceUser = totalDistanceUser + manualKM;
                }else {
                    totalDistanceUser = totalDistanceUser + 0;
                }
            }

            // Use a fixed '.' separator so the rounded text can be parsed back
            final DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
            // Rounds to at most two decimals by formatting and parsing back, so 12.3456 becomes
            // 12.35. The MDO check and the zero check below compare these rounded values.
            totalDistance = Double.parseDouble(df.format(totalDistance));
            totalDistanceUser = Double.parseDouble(df.format(totalDistanceUser));

            // The first render uses currentPage 1 and sets totalPages.
            updateTableView(originalDataList);

            // The pie chart is built after the totals loop, because it reads the summed counts.
            showPieChart();

            // The match is by substring, so any code containing "MDO" hides both distance gauges.
            // Other codes leave the gauges as the layout sets them.
            if(userCode.contains("MDO")){
                distanceGauge.setVisibility(View.GONE);
                lblTable2mdo.setVisibility(View.VISIBLE);
                lblTable2.setVisibility(View.GONE);
                distanceGaugeUser.setVisibility(View.GONE);
            }else{
                lblTable2.setVisibility(View.VISIBLE);
                lblTable2mdo.setVisibility(View.GONE);
            }
            // When both rounded distances are 0, the no-data text is shown and the column chart is
            // never built. The progress bar is hidden in both branches.
            if(totalDistance == 0 && totalDistanceUser == 0){
                progressgaugeUser.setVisibility(View.GONE);
                txtnoDatatoPlot.setVisibility(View.VISIBLE);
            }else{
                progressgaugeUser.setVisibility(View.GONE);
                txtnoDatatoPlot.setVisibility(View.GONE);
                showBarGraph(totalDistance,totalDistanceUser);
            }



        } catch (Exception e) {
            e.printStackTrace();
        }

        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays on page 1 at the lower bound, but still refreshes the button states.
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
                // The upper bound comes from totalPages as last computed by updateTableView.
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

    }

    /**
     * Rebuilds the whole table on each call: a header, the rows of currentPage taken from
     * dataList, and a footer with the all-record totals. It then recomputes totalPages from
     * dataList and refreshes the page label and buttons, so callers only change currentPage before
     * calling it.
     */
    private void updateTableView(ArrayList<AttendanceRecord> dataList) {

        // Clear existing views in the table
        tableLayout.removeAllViews();

        // Add header row
        View headerLayout = LayoutInflater.from(context).inflate(R.layout.data_item_summary, tableLayout, false);
        // The header reuses the data row layout without filling it, on a white background.
        headerLayout.setBackgroundResource(R.drawable.bg_white_table_item);

        LinearLayout layoutDistanceHeaderlayoutDistance = headerLayout.findViewById(R.id.layoutDistance);
        LinearLayout layoutDistanceHeaderlayoutDistanceuser = headerLayout.findViewById(R.id.layoutDistanceuser);

        // The same MDO check runs for the header, each row and the footer, because each inflated
        // view has its own distance columns to hide.
        if(userCode.contains("MDO")){
            layoutDistanceHeaderlayoutDistance.setVisibility(View.GONE);
            layoutDistanceHeaderlayoutDistanceuser.setVisibility(View.GONE);
            lblTable2mdo.setVisibility(View.VISIBLE);
            lblTable2.setVisibility(View.GONE);

        }else {
            layoutDistanceHeaderlayoutDistance.setVisibility(View.VISIBLE);
            layoutDistanceHeaderlayoutDistanceuser.setVisibility(View.VISIBLE);
            lblTable2.setVisibility(View.VISIBLE);
            lblTable2mdo.setVisibility(View.GONE);

        }


        tableLayout.addView(headerLayout);

        // Calculate start and end index for the current page
        int startIndex = (currentPage - 1) * itemsPerPage;
        // For example, page 3 with 75 records gives startIndex 60 and endIndex min(90, 75) = 75,
        // so rows 60 to 74 are drawn. A startIndex past the end draws no rows.
        int endIndex = Math.min(startIndex + itemsPerPage, dataList.size());

        for (int i = startIndex; i < endIndex; i++) {
            AttendanceRecord attendanceRecord = dataList.get(i);

            View itemLayout = LayoutInflater.from(context).inflate(R.layout.data_item_summary, tableLayout, false);

            TextView txtSno = itemLayout.findViewById(R.id.txtSno);
            TextView txtDate = itemLayout.findViewById(R.id.txtDate);
            TextView txtAttendance = itemLayout.findViewById(R.id.txtAttendance);
            TextView txtFV = itemLayout.findViewById(R.id.txtFV);
            TextView txtDV = itemLayout.findViewById(R.id.txtDV);
            TextView txtRV = itemLayout.findViewById(R.id.txtRV);
            TextView txtCV = itemLayout.findViewById(R.id.txtCV);
            TextView txtDistance = itemLayout.findViewById(R.id.txtDistance);
            TextView txtDistanceUSer = itemLayout.findViewById(R.id.txtDistanceuser);

            // The serial number comes from the absolute index, so it continues across pages: the
            // first row of page 2 shows 31.
            txtSno.setText(String.valueOf(i + 1));
            txtDate.setText(String.valueOf(attendanceRecord.getDate()));
            txtAttendance.setText(String.valueOf(attendanceRecord.getAtt()));
            txtFV.setText(String.valueOf(attendanceRecord.getFv()));
            txtDV.setText(String.valueOf(attendanceRecord.getDv()));
            txtRV.setText(String.valueOf(attendanceRecord.getRv()));
            txtCV.setText(String.valueOf(attendanceRecord.getCv()));

            // Each row's distance goes through the same trimming as the footer totals.
            String formattedTotalDistance = formatTotalDistance(attendanceRecord.getDistance());
            txtDistance.setText(formattedTotalDistance);

            Double manualKM = attendanceRecord.getManualKM();

            // Set txtDistanceUSer text, using 0 when manualKM is missing or not a finite number
            if (manualKM == null || Double.isNaN(manualKM) || Double.isInfinite(manualKM)) {
                txtDistanceUSer.setText(formatTotalDistance(0));
            } else {
                txtDistanceUSer.setText(formatTotalDistance(manualKM));
            }


            LinearLayout layoutDistance = itemLayout.findViewById(R.id.layoutDistance);
            LinearLayout layoutDistanceuser = itemLayout.findViewById(R.id.layoutDistanceuser);

            if(userCode.contains("MDO")){
                layoutDistance.setVisibility(View.GONE);
                layoutDistanceuser.setVisibility(View.GONE);
                lblTable2mdo.setVisibility(View.VISIBLE);
                lblTable2.setVisibility(View.GONE);

            }else {
                layoutDistance.setVisibility(View.VISIBLE);
                layoutDistanceuser.setVisibility(View.VISIBLE);
                lblTable2.setVisibility(View.VISIBLE);
                lblTable2mdo.setVisibility(View.GONE);

            }

            // Set background based on even or odd row
            if (i % 2 == 0) {
                // Even row
                itemLayout.setBackgroundResource(R.drawable.bg_grey_table_item);
            } else {
                // Odd row
                itemLayout.setBackgroundResource(R.drawable.bg_white_table_item);
            }


            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            tableLayout.addView(itemLayout);
        }

        // The footer comes from a separate layout and always shows the onCreate totals, not sums
        // for the current page.
        View footerLayout = LayoutInflater.from(context).inflate(R.layout.footer_summary_total, tableLayout, false);
        TextView txtotalfv = footerLayout.findViewById(R.id.txtFV);
        TextView txttotaldv = footerLayout.findViewById(R.id.txtDV);
        TextView txttotalrv = footerLayout.findViewById(R.id.txtRV);
        TextView txttotalcv = footerLayout.findViewById(R.id.txtCV);
        TextView txttotaldistance = footerLayout.findViewById(R.id.txtDistance);
        TextView totaldistanceuser = footerLayout.findViewById(R.id.txtDistanceuser);

        txtotalfv.setText(String.valueOf(totalFV));
        txttotaldv.setText(String.valueOf(totalDV));
        txttotalrv.setText(String.valueOf(totalRV));
        txttotalcv.setText(String.valueOf(totalCV));
        txttotaldistance.setText(formatTotalDistance(totalDistance));
        totaldistanceuser.setText(formatTotalDistance(totalDistanceUser));

        LinearLayout layoutDistance = footerLayout.findViewById(R.id.layoutDistance);
        LinearLayout layoutDistanceuser = footerLayout.findViewById(R.id.layoutDistanceuser);

        if(userCode.contains("MDO")){
            layoutDistance.setVisibility(View.GONE);
            layoutDistanceuser.setVisibility(View.GONE);
            lblTable2mdo.setVisibility(View.VISIBLE);
            lblTable2.setVisibility(View.GONE);

        }else {
            layoutDistance.setVisibility(View.VISIBLE);
            layoutDistanceuser.setVisibility(View.VISIBLE);
            lblTable2.setVisibility(View.VISIBLE);
            lblTable2mdo.setVisibility(View.GONE);

        }

        footerLayout.setBackgroundResource(R.drawable.bg_grey_table_item);
        tableLayout.addView(footerLayout);

        // Computed after the rows are drawn but before the label and buttons are refreshed, which
        // read it.
        totalPages = calculateTotalPages(dataList);
        updatePageNumber(pageNumberTextView);
        updateButtonStates();
    }

    private int calculateTotalPages(ArrayList<AttendanceRecord> dataList) {
        // Rounds up, so 75 records give ceil(2.5) = 3 pages. 0 records give 0 pages, which shows
        // "Page 1 of 0" with both buttons disabled.
        return (int) Math.ceil((double) dataList.size() / itemsPerPage);
    }

    /**
     * Formats to two decimals in the default locale and trims trailing zeros: 12.0 becomes "12",
     * 12.5 becomes "12.5", and 12.34 is kept.
     */
    private String formatTotalDistance(double totalDistance) {
        // Format the double value to have a maximum of 2 decimal places
        String formattedTotalDistance = String.format("%.2f", totalDistance);

        // Check if the formatted value ends with '.00' and remove it
        if (formattedTotalDistance.endsWith(".00")) {
            // Keeps only the integer part, so "12.00" becomes "12".
            formattedTotalDistance = formattedTotalDistance.substring(0, formattedTotalDistance.indexOf('.'));
        } else if (formattedTotalDistance.endsWith("0")) {
            // Strips trailing zeros and then a dangling separator, so "12.50" becomes "12.5". In a
            // comma locale "12,00" misses the first branch and becomes "12," and then "12".
            formattedTotalDistance = formattedTotalDistance.replaceAll("0*$", "").replaceAll("[.,]$", "");
        }

        return formattedTotalDistance;
    }

    // Method to update the state (enabled/disabled) of buttons
    private void updateButtonStates() {
        prevButton.setEnabled(currentPage > 1);
        // With totalPages 0, next is disabled even on page 1.
        nextButton.setEnabled(currentPage < totalPages);
    }

    // Method to update the page number text views
    private void updatePageNumber(TextView textView) {
        textView.setText(String.format(Locale.getDefault(), "Page %d of %d", currentPage, totalPages));
        // The edit box is refreshed together with the label, so it always shows the page just
        // drawn.
        pageNumberEditText.setText(String.valueOf(currentPage));
    }


    /**
     * Draws a two-column chart of the GPS and ODO totals. The shared ChartEngine is pointed at
     * this view before the chart is built and before its scripts are run.
     */
    public void showBarGraph(double gpsDistance,double odoDistance) {

        AnyChartView gaugechartUser = findViewById(R.id.gaugechartUser);
        ChartEngine.getInstance().chartView = gaugechartUser;
        gaugechartUser.setProgressBar(findViewById(R.id.progressgaugeUser));

        double maxScaleValue = Math.max(gpsDistance, odoDistance);
        // The axis top is the larger distance rounded up to thousands and then scaled by 1.5: a
        // maximum of 420 gives ceil(0.42) * 1500 = 1500, and 2300 gives 3 * 1500 = 4500.
        double roundedScaleValue = Math.ceil(maxScaleValue / 1000) * 1500;


        ChartBuilder chart = new ChartBuilder("anychart.column()", 1);

        ArrayList data = new ArrayList<>();
        // Only the ODO entry is flagged, so it alone gets the fixed fill and stroke from
        // CustomDataEntry.
        data.add(new CustomDataEntry("GPS Distance", gpsDistance, false));
        data.add(new CustomDataEntry("ODO Distance", odoDistance, true));

        // Set the data for the chart
        chart.setData(data);

        // Customize labels
        ChartLabel labels = chart.getLabels();
        labels.enabled(Boolean.TRUE);
        labels.setAutoWrap();
        labels.fontSize(16);
        labels.fontColor("black");

        // Customize labels position
        chart.getLabels().position("top");

        // "{%Value}" is filled in by the chart with each column's value, so 12.5 shows as "12.5
        // KM".
        chart.getLabels().format("{%Value} KM");

        int index = 0; // Get label for the first series
        ChartLabel label = chart.getSeries(index).getLabels();

// Set padding for the labels
        double paddingTop = 2.0;
        double paddingRight = 2.0;
        double paddingBottom = 2.0;
        double paddingLeft = 2.0;

        // Builds a script line from the label's variable name and a padding call with four values
        // of 2.0, and runs it through the engine instead of through a builder method.
        String paddingCommand = String.format(java.util.Locale.US, StringUtils.append(new java.lang.StringBuilder(), label.variableName, ".padding(%s, %s, %s, %s);"), paddingTop, paddingRight, paddingBottom, paddingLeft);

        ChartEngine.getInstance().executeJs(paddingCommand);

// Customize label properties
        label.format("{%Value} KM"); // Set the format of the label
        label.fontColor("black"); // Set the font color
        label.setBold(); // Make the label text bold

        int barIndex = 0; // Index of the bar
        // Index 0 here names the same first series as the label set up just above.
        ChartLabel barLabel = chart.getSeriesAt(barIndex).getLabels();

// Customize the label properties
        barLabel.setBold(); // Make label bold
        barLabel.fontColor("black"); // Set label color to black

        // Fixes the axis maximum to the scaled value computed above, so the tallest column never
        // reaches the top.
        chart.yScale().maximum(roundedScaleValue);
        // The second palette color matches the fill that CustomDataEntry gives the ODO column.
        String[] colors = new String[]{"#80CBC4", "#FFB74D"};
        String paletteCommand = String.format(java.util.Locale.US, StringUtils.append(new java.lang.StringBuilder(), chart.variableName, ".palette(%s);"), ArrayJoiner.join(colors));
        ChartEngine.getInstance().executeJs(paletteCommand);


        // Set the chart to be displayed
        gaugechartUser.setChart(chart);

        ChartElement tooltip = chart.getTooltip();
        tooltip.setAutoHide();
        // The tooltip uses the same "{%Value} KM" format as the labels.
        tooltip.format("{%Value} KM");

        // Disable credits
        chart.getCredits().enabled(Boolean.FALSE);

    }


    /**
     * Draws the pie of the four count totals set in onCreate, so it must run after the totals
     * loop.
     */
    public void showPieChart() {

        piechart = findViewById(R.id.piechart);

        piechart.setProgressBar(findViewById(R.id.progressPie));
        // The shared engine is pointed at the pie view before this chart's palette script runs.
        ChartEngine.getInstance().chartView = piechart;

        ChartBuilder chart = new ChartBuilder("anychart.pie()", 2);

        int piechartColorFV = ContextCompat.getColor(SummaryDataActivity.this, R.color.piechartColorFV);
        int piechartColorDV = ContextCompat.getColor(SummaryDataActivity.this, R.color.piechartColorDV);
        int piechartcolorRV = ContextCompat.getColor(SummaryDataActivity.this, R.color.piechartcolorRV);
        int piechartcolorCV = ContextCompat.getColor(SummaryDataActivity.this, R.color.piechartcolorCV);

        // Masking with 0xFFFFFF drops the alpha byte and %06X pads to six hex digits, so a
        // resolved color 0xFF80CBC4 becomes "#80CBC4".
        String[] colors = new String[]{String.format("#%06X", 0xFFFFFF & piechartColorFV), String.format("#%06X", 0xFFFFFF & piechartColorDV), String.format("#%06X", 0xFFFFFF & piechartcolorRV), String.format("#%06X", 0xFFFFFF & piechartcolorCV)};

        // Generate the Anychart script command using the collected color values
        String paletteScript = String.format(Locale.US, StringUtils.append(new java.lang.StringBuilder(), chart.variableName, ".palette(%s);"), ArrayJoiner.join(colors));

        // Execute the script
        ChartEngine.getInstance().executeJs(paletteScript);

        // Create data entries for the FV, RV, DV and CV totals
        ArrayList data = new ArrayList<>();
        // Each slice comes from one of the four totals summed over all records.
        data.add(new ChartDataEntry("Sum of FV", totalFV));
        data.add(new ChartDataEntry("Sum of RV", totalRV));
        data.add(new ChartDataEntry("Sum of DV", totalDV));
        data.add(new ChartDataEntry("Sum of CV", totalCV));

        NoData noData = chart.noData();
        // The no-data label set up here is shown when the data below is skipped.
        ChartLabel noDataLabel = noData.label();

// Set the text for the no data message
        noDataLabel.text("No Data to plot");

// Set the visibility of the no data message
        noDataLabel.enabled(Boolean.TRUE);

        ChartLabel chartLabel = chart.getLabels();

        chartLabel.position("outside");
        chartLabel.setAutoWrap();
        chartLabel.fontSize(16);
        chartLabel.fontColor("#000");
        chart.getLabels().fontColor("#000");
        chart.getLabels().setBold();

        // Only plot when at least one total is non-zero
        if (totalFV != 0 || totalDV != 0 || totalRV != 0 || totalCV != 0) {
            // When every total is 0 the data is never set, so the pie shows the "No Data to plot"
            // label configured above.
            chart.setData(data);
        }

        piechart.setChart(chart);

        chart.getCredits().enabled(Boolean.FALSE);


    }

    /**
     * Chart entry that can override its own colors. When isCustomBar is true, fill and stroke get
     * the same fixed color. Otherwise the entry keeps the series palette color.
     */
    public class CustomDataEntry extends ChartDataEntry {

        public CustomDataEntry(String x, Number value, boolean isCustomBar) {
            super(x, value);
            if (isCustomBar) {
                setValue("fill", "#FFB74D"); // Custom color for the ODO distance bar
                setValue("stroke", "#FFB74D");
            }
        }

    }

}
