/*
 * Shows a team's project activity from a JSON list of ProjectEntry records passed in the launching
 * Intent, as a paged table, a 3D column chart and a farmer-count gauge. onCreate reads the extras
 * and parses the list into originalDataList. It then sums each activity column into the total
 * fields once and draws the column chart, the gauge and the first table page, in that order. The
 * totals are shared state that the table footer and both charts read, so they must be summed
 * before any of those run. The previous and next buttons change currentPage and rebuild the table
 * through updateTableView, which also recomputes totalPages and refreshes the page label and
 * button states.
 */
package com.alnolix.connectplus.activities;
import androidx.core.content.ContextCompat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;

import com.anychart.AnyChartView;
import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.alnolix.connectplus.ChartBuilder;
import com.alnolix.connectplus.ChartEngine;
import com.alnolix.connectplus.MapAsMapping;
import com.alnolix.connectplus.ChartLabel;
import com.alnolix.connectplus.ChartCommand;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.SolidPaint;
import com.alnolix.connectplus.StringUtils;
import com.alnolix.connectplus.model.ProjectEntry;
import com.alnolix.connectplus.ColumnSeries;
import com.alnolix.connectplus.ChartElement;
import com.alnolix.connectplus.ChartDefinition;
import com.alnolix.connectplus.BaseActivity;
import com.alnolix.connectplus.ArrayJoiner;
import com.alnolix.connectplus.ChartDataEntry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class SummaryProjectDataActivity extends BaseActivity {
    /**
     * Both values come from the launching Intent and fill the highlighted heading; they are not
     * used to filter the list, which arrives already selected.
     */
    String userCode,username;
    private TableLayout tableLayout;
    private Context context;
    /**
     * Rows per table page; calculateTotalPages and the start and end indexes in updateTableView
     * all divide the list by this value.
     */
    private int itemsPerPage = 10;
    private int currentPage = 1;
    /**
     * The full parsed list, filled once in onCreate; every page render slices it, so it must not
     * be replaced by a page-sized subset.
     */
    private ArrayList<ProjectEntry> originalDataList = new ArrayList<>();
    CardView bar_chart_card;
    NestedScrollView nestedScroll;
    TextView txtUserSelected,pageNumberTextView;
    LinearLayout llcounts,ll_topImage_back;
    ImageView prevButton,nextButton;
    EditText pageNumberEditText;
    /**
     * Only assigned at the end of updateTableView, so it stays 0 until the first page has been
     * rendered, and the next button compares against whatever the last render stored.
     */
    int totalPages;
    /**
     * Grand totals over the whole list, accumulated once in onCreate; each page's footer shows
     * these, not sums of the visible rows, and both charts are built from them.
     */
    private long totalVLM = 0;
    private long totalInfieldMeeting = 0;
    private long totalFieldDay = 0;
    private long totalInhouseTray = 0;
    private long totalInfieldDemo = 0;
    private long totalDealerTray = 0;
    private long totalPrerakLiquidationCampaign = 0;
    private long totalDemoDistribution = 0;
    private long totalFarmersCount = 0;

    /**
     * Rounds up so that a partial last page still counts, e.g. 23 entries at 10 per page give
     * ceil(2.3) = 3 pages, while an empty list gives 0.
     */
    private int calculateTotalPages(ArrayList<ProjectEntry> dataList) {
        return (int) Math.ceil((double) dataList.size() / itemsPerPage);
    }

    /**
     * With 3 pages, page 1 disables only previous and page 3 disables only next; with 0 pages both
     * stay disabled, because 1 > 1 and 1 < 0 are both false.
     */
    private void updateButtonStates() {
        prevButton.setEnabled(currentPage > 1);
        nextButton.setEnabled(currentPage < totalPages);
    }

    /**
     * Keeps the editable page field in step with the label; with an empty list the label reads
     * "Page 1 of 0" because currentPage starts at 1.
     */
    private void updatePageNumber(TextView pageNumberTextView) {
        // Set the current page number and total pages
        pageNumberTextView.setText(String.format(Locale.getDefault(), "Page %d of %d", currentPage, totalPages));
        // Writes the current page number into the editable page field as well.
        pageNumberEditText.setText(String.valueOf(currentPage));

    }

    /**
     * Rebuilds the whole table for currentPage: it clears every view, adds a fresh header, adds
     * the rows for the current slice of dataList, adds a footer of grand totals, then refreshes
     * the paging controls.
     */
    private void updateTableView(ArrayList<ProjectEntry> dataList) {
        tableLayout.removeAllViews();

        // Inflate and add the header view
        View headerView = LayoutInflater.from(context).inflate(R.layout.header_item_summary_project, tableLayout, false);
        tableLayout.addView(headerView);

        // For page 3 with 23 entries: startIndex = 20 and endIndex = min(30, 23) = 23, so only
        // rows 21 to 23 are shown; the min stops the last page from reading past the list.
        int startIndex = (currentPage - 1) * itemsPerPage;
        int endIndex = Math.min(startIndex + itemsPerPage, dataList.size());

        // The index i is absolute in the full list, not relative to the page, so serial numbers
        // run on across pages.
        for (int i = startIndex; i < endIndex; i++) {
            ProjectEntry model = dataList.get(i);
            // Each row is inflated with tableLayout as parent but not attached, so the layout
            // parameters come from the table while addView below controls the order.
            View rowView = LayoutInflater.from(context).inflate(R.layout.data_item_summary_project, tableLayout, false);

            // Initialize TextViews from row layout
            TextView txtSno = rowView.findViewById(R.id.txtSno);
            TextView txtUserCode = rowView.findViewById(R.id.txtUserCode);
            TextView txtUserName = rowView.findViewById(R.id.txtUserName);
            TextView txtVLM = rowView.findViewById(R.id.txtVLM);
            TextView txtInfieldMeeting = rowView.findViewById(R.id.txtInfieldMeeting);
            TextView txtFieldDay = rowView.findViewById(R.id.txtFieldDay);
            TextView txtInhouseTray = rowView.findViewById(R.id.txtInhouseTray);
            TextView txtInfieldDemo = rowView.findViewById(R.id.txtInfieldDemo);
            TextView txtDealerTray = rowView.findViewById(R.id.txtDealerTray);
            TextView txtPrerakLiquidation = rowView.findViewById(R.id.txtPrerakLiquidate);
            TextView txtDemoDistribution = rowView.findViewById(R.id.txtDemoDistribution);
            TextView txtFarmersAdded = rowView.findViewById(R.id.txtFarmersAdded);

            // Set values to TextViews
            txtSno.setText(String.valueOf(i + 1)); // S No. starts from 1
            // Only the user code and name are text; the remaining columns are numbers converted
            // with String.valueOf.
            txtUserCode.setText(model.getUserCode());
            txtUserName.setText(model.getUserName());
            txtVLM.setText(String.valueOf(model.getVlm()));
            txtInfieldMeeting.setText(String.valueOf(model.getInfieldMeeting()));
            txtFieldDay.setText(String.valueOf(model.getFieldDay()));
            txtInhouseTray.setText(String.valueOf(model.getInhouseTray()));
            txtInfieldDemo.setText(String.valueOf(model.getInfieldDemo()));
            txtDealerTray.setText(String.valueOf(model.getDealerTray()));
            txtPrerakLiquidation.setText(String.valueOf(model.getPrerakLiquidation()));
            txtDemoDistribution.setText(String.valueOf(model.getDemoDistribution()));
            txtFarmersAdded.setText(String.valueOf(model.getFarmersCount()));

            // Set background color based on index (even or odd)
            rowView.setBackgroundResource(i % 2 == 0 ? R.drawable.bg_even_project_statement : R.drawable.bg_white_table_item_statements);

            // Add the row view to the table layout
            tableLayout.addView(rowView);
        }

        // Inflate and add the footer view
        View footerView = LayoutInflater.from(context).inflate(R.layout.footer_item_summary_project, tableLayout, false);

        // The footer layout reuses the same view ids as the row layout, so these lookups are
        // scoped to footerView to avoid picking up a row's views.
        TextView txtVLMFooter = footerView.findViewById(R.id.txtVLM);
        TextView txtInfieldMeetingFooter = footerView.findViewById(R.id.txtInfieldMeeting);
        TextView txtFieldDayFooter = footerView.findViewById(R.id.txtFieldDay);
        TextView txtInhouseTrayFooter = footerView.findViewById(R.id.txtInhouseTray);
        TextView txtInfieldDemoFooter = footerView.findViewById(R.id.txtInfieldDemo);
        TextView txtDealerTrayFooter = footerView.findViewById(R.id.txtDealerTray);
        TextView txtPrerakLiquidationFooter = footerView.findViewById(R.id.txtPrerakLiquidate);
        TextView txtDemoDistributionFooter = footerView.findViewById(R.id.txtDemoDistribution);
        TextView txtFarmersAddedFooter = footerView.findViewById(R.id.txtFarmersAdded);

        // Set values to footer TextViews using the calculated totals
        txtVLMFooter.setText(String.valueOf(totalVLM));
        txtInfieldMeetingFooter.setText(String.valueOf(totalInfieldMeeting));
        txtFieldDayFooter.setText(String.valueOf(totalFieldDay));
        txtInhouseTrayFooter.setText(String.valueOf(totalInhouseTray));
        txtInfieldDemoFooter.setText(String.valueOf(totalInfieldDemo));
        txtDealerTrayFooter.setText(String.valueOf(totalDealerTray));
        txtPrerakLiquidationFooter.setText(String.valueOf(totalPrerakLiquidationCampaign));
        txtDemoDistributionFooter.setText(String.valueOf(totalDemoDistribution));
        txtFarmersAddedFooter.setText(String.valueOf(totalFarmersCount));

        // Add the footer view to the table layout
        tableLayout.addView(footerView);
        // totalPages is recomputed here, before the label and buttons are updated, because both of
        // those read it.
        totalPages = calculateTotalPages(dataList);
        updatePageNumber(pageNumberTextView);
        updateButtonStates();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All views are looked up before the Intent is read, because the heading and the charts
        // write into them straight away.
        setContentView(R.layout.activity_summary_projects_data);
        context = this;
         tableLayout = findViewById(R.id.tableLayout);
         nestedScroll = findViewById(R.id.nestedScroll);
        llcounts = findViewById(R.id.llcounts);
        txtUserSelected = findViewById(R.id.txtUserSelected);
        bar_chart_card = findViewById(R.id.bar_chart_card);
        prevButton = findViewById(R.id.prevButton);
        nextButton = findViewById(R.id.nextButton);
        pageNumberTextView = findViewById(R.id.pageNumberTextView);
        pageNumberEditText = findViewById(R.id.pageNumberEditText);
        ll_topImage_back = findViewById(R.id.ll_topImage_back);
        String usersSelectedData ="";
        Intent in;
        if ((in = getIntent()) != null) {
            // The list arrives as a JSON string under "summaryProjectData"; if it is missing, Gson
            // yields null and the addAll in the try block throws, so nothing is drawn.
            usersSelectedData =in.getStringExtra("summaryProjectData");
            userCode=in.getStringExtra("userCode");
            username=in.getStringExtra("username");
            int color = ContextCompat.getColor(context, R.color.colorPrimary);
            // The fixed prefix "Projects from " is 14 characters long, which is where the first
            // highlight span starts.
            SpannableString spannableString = new SpannableString(String.format("Projects from %s (%s)'s team", username, userCode));

            // Highlight the user name and the user code
            spannableString.setSpan(new ForegroundColorSpan(color), 14, 14+username.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(color), 14+username.length()+2, 14+username.length()+2+userCode.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            txtUserSelected.setText(spannableString);


        }

        // Parsing, summing and drawing share one try block; any exception, including a null list,
        // is logged, and the charts and table are left undrawn while the button listeners below
        // are still attached.
        try {
            // The TypeToken keeps the generic element type, so Gson builds ProjectEntry objects
            // instead of generic maps.
            ArrayList<ProjectEntry> dataList = new Gson().fromJson(usersSelectedData, new TypeToken<ArrayList<ProjectEntry>>(){}.getType());
            // Clearing before addAll stops entries from doubling up if onCreate runs again on the
            // same instance.
            originalDataList.clear();
            originalDataList.addAll(dataList);

            // The farmer count is summed here too, but it feeds only the gauge and the footer, not
            // the column chart.
            for (ProjectEntry model : dataList) {
                // Accumulate totals
                totalVLM += model.getVlm();
                totalInfieldMeeting += model.getInfieldMeeting();
                totalFieldDay += model.getFieldDay();
                totalInhouseTray += model.getInhouseTray();
                totalInfieldDemo += model.getInfieldDemo();
                totalDealerTray += model.getDealerTray();
                totalPrerakLiquidationCampaign += model.getPrerakLiquidation();
                totalDemoDistribution += model.getDemoDistribution();
                totalFarmersCount += model.getFarmersCount();

            }
            // Both chart methods read the totals summed above, so they must run after the loop.
            showProject3DColumnChart();
            showGaugeChartUser();
            updateTableView(originalDataList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a real page change rebuilds the table; on page 1 the click refreshes the
                // button states and scrolls without redrawing.
                if (currentPage > 1) {
                    currentPage--;
                    // Clearing focus from the page field before the rebuild lets the field show
                    // the new page number instead of keeping what the user was typing.
                    pageNumberEditText.clearFocus();
                    updateTableView(originalDataList);
                }
                updateButtonStates();
                // Scroll to the bottom of the ScrollView
                nestedScroll.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        nestedScroll.fullScroll(View.FOCUS_DOWN);
                    }
                }, 100);
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bound is totalPages as stored by the last render, so the page number never
                // passes the last page.
                if (currentPage < totalPages) {
                    currentPage++;  // Move to the next page
                    pageNumberEditText.clearFocus();
                    updateTableView(originalDataList);  // Update the table data
                }
                updateButtonStates();
                // Scroll to the bottom of the ScrollView
                nestedScroll.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        nestedScroll.fullScroll(View.FOCUS_DOWN);
                    }
                }, 100);
            }
        });

        ll_topImage_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow in the top bar runs the normal back navigation instead of a
                // custom close.
                onBackPressed();

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * Draws a half-ring gauge whose filled bar is totalFarmersCount against a track that reaches a
     * computed scale maximum, and puts a bold "<n> Farmers" label in its center. Each setting is
     * sent as a formatted script statement that names the object through its variableName.
     */
    public void showGaugeChartUser()
    {
        AnyChartView gaugeChartView = findViewById(R.id.gaugechart);
        gaugeChartView.setProgressBar(findViewById(R.id.progressgaugechart));
        // The engine is a singleton shared with the column chart, so its chartView is pointed at
        // this view before any gauge objects are built.
        ChartEngine.getInstance().chartView = gaugeChartView;
        ChartDefinition gauge = new ChartDefinition();

        // The scale maximum is 3000 when the count is at most 3000, and the count plus 1000 above
        // that. For example, 1200 gives a maximum of 3000, while 4500 gives 5500.
        long Target = totalFarmersCount;
        long Actual;
        if(Target>3000)
            Actual=Target+1000;
        else
            Actual = 3000;

        // Data index 0 holds the farmer count and index 1 holds the scale maximum; the two bars
        // below select these by dataIndex.
        String[] gaugeValues = {String.valueOf(Target), String.valueOf(Actual)};
        List<String> gaugeValueList = Arrays.asList(gaugeValues);

        // Join the values into a JS array literal
        StringBuilder arrval = new StringBuilder("[");
        for (String item : gaugeValueList) {
            arrval.append(item);
            arrval.append(",");
        }
        // Drops the trailing comma left by the loop, so for example "[1200,3000," becomes
        // "[1200,3000" before the closing bracket is added.
        arrval.setLength(arrval.length() - 1);
        arrval.append("]");

        new ChartCommand(String.format(Locale.US, "%s.data(%s)", gauge.variableName, arrval.toString()), 4);

        Double opacity=0.0;
        ChartEngine.getInstance().executeJs(String.format(Locale.US, "%s.fill(%s);", gauge.variableName, ArrayJoiner.quote("#fff")));
        ChartEngine.getInstance().executeJs(String.format(Locale.US, "%s.stroke(%s);", gauge.variableName, ArrayJoiner.quote(null)));

        // The value named opacity is 0.0 here, and it is passed as all four padding values.
        ChartEngine.getInstance().executeJs(String.format(Locale.US, "%s.padding(%s, %s, %s, %s);", gauge.variableName, opacity, opacity, opacity, opacity));


        Double starangle = 270.0;
        // A 270-degree start with a 180-degree sweep draws half a circle rather than a full ring.
        ChartEngine.getInstance().executeJs(String.format(Locale.US, "%s.startAngle(%s);", gauge.variableName, starangle));


        Double end = 180.0;

        ChartEngine.getInstance().executeJs(String.format(Locale.US, "%s.sweepAngle(%s);", gauge.variableName, end));

        Integer value = 0;

        String axisStr = String.format(Locale.US, "%s.axis(%s)", gauge.variableName, value);

        ChartElement axis = new ChartElement(axisStr,0);

        Double radiuss = 68.0;

        ChartEngine.getInstance().executeJs(String.format(Locale.US, "%s.radius(%s);", axis.variableName, radiuss));

        Double width = 1.0;
        ChartEngine.getInstance().executeJs(String.format(Locale.US, "%s.width(%s);", axis.variableName, width));

        // The cast to Object makes the format insert the literal text null rather than treating
        // null as the varargs array.
        ChartEngine.getInstance().executeJs(String.format(Locale.US, "%s.fill(%s);", axis.variableName, (Object) null));

        //Axes.scale()

        String scaleStr = String.format(Locale.US, "%s.scale()", axis.variableName);

        ChartCommand scale = new ChartCommand(scaleStr);

        Long min = 0l;
        ChartEngine.getInstance().executeJs(String.format(Locale.US, "%s.minimum(%s);", scale.variableName, min));

        scale.maximum(Actual);

        // With the minimum at 0, the tick interval equals the whole range, e.g. 3000 - 0 = 3000
        // when the count is 1200.
        long interval = Actual - min;

        ChartEngine.getInstance().executeJs(String.format(Locale.US, "%s.ticks(%s);", scale.variableName, ArrayJoiner.quote("{interval: " + interval + ", position: 'outside', enabled: false}")));

        ChartEngine.getInstance().executeJs(String.format(Locale.US, "%s.minorTicks(%s);", scale.variableName, ArrayJoiner.quote("{interval: " + interval + ", position: 'outside', enabled: false}")));


        ChartLabel axisLabels = axis.labels();
        Boolean visible = true;

        axisLabels.enabled(visible);
        axisLabels.applyDefaultOffset();
        axisLabels.fontSize(16);
        ChartEngine.getInstance().executeJs(String.format(Locale.US, "%s.anchor(%s);", axisLabels.variableName, String.format(Locale.US, "\"%s\"", ArrayJoiner.anchorName(4))));

        //Axes.ticks()
        ChartElement tickElement = new ChartElement(axis.variableName + ".ticks()", 1);

        Boolean val = false;

        tickElement.enabled(val);

        tickElement = new ChartElement(axis.variableName + ".minorTicks()", 1);

        tickElement.enabled(val);


        //Needle
        ChartElement farmerBar = gauge.bar(0.0);

        Double pointer = 0.0;
        farmerBar.dataIndex(pointer);
        pointer = 80.0;
        farmerBar.radius(pointer);

        Double point = 25.0;
        farmerBar.width(point);

        // Masking with 0xFFFFFF drops the alpha byte from the resource color, so an ARGB value
        // such as 0xFF4CAF50 becomes "#4CAF50".
        SolidPaint sfill = new SolidPaint(String.format("#%06X", (0xFFFFFF & ContextCompat.getColor(context, R.color.fa_color))), 1.0d);
        farmerBar.fill(sfill);
        farmerBar.stroke("1 " + String.format("#%06X", (0xFFFFFF & ContextCompat.getColor(context, R.color.fa_color))));

        Double baseWidth = 5.0;
        farmerBar.zIndex(baseWidth);


        // The track bar reads data index 1, the scale maximum, so it fills the whole arc in light
        // grey behind the farmer bar.
        ChartElement trackBar = gauge.bar(100.0);

        Double pointer2 = 1.0;
        trackBar.dataIndex(pointer2);
        Double top2 = 80.0;
        trackBar.radius(top2);

        Double point2 = 25.0;
        trackBar.width(point2);

        SolidPaint sfill2 = new SolidPaint("#F5F4F4", 1.0);
        trackBar.fill(sfill2);
        trackBar.stroke("1 #e5e4e4");

        Double baseWidth2 = 4.0;
        trackBar.zIndex(baseWidth2);


        //label
        Integer labl = 0;
        String labelst = String.format(Locale.US, "%s.label(%s)", gauge.variableName, labl);

        // Gauge label 0 shows the raw farmer total followed by the word Farmers, for example "1200
        // Farmers".
        ChartLabel labels = new ChartLabel(labelst, 0);
        labels.text("" + totalFarmersCount + " " + "Farmers");

        ChartEngine.getInstance().executeJs(String.format(Locale.US, "%s.fontStyle(%s);", labels.variableName, ArrayJoiner.quote("bold")));
        ChartEngine.getInstance().executeJs(String.format(Locale.US, "%s.fontColor(%s);", labels.variableName, ArrayJoiner.quote("#000")));
        Integer fontsize = 16;
        ChartEngine.getInstance().executeJs(String.format(Locale.US, "%s.fontSize(%s);", labels.variableName, fontsize));


        // The same true flag used for the axis labels turns on HTML text for this label.
        ChartEngine.getInstance().executeJs(String.format(Locale.US, "%s.useHtml(%s);", labels.variableName, visible));
        ChartEngine.getInstance().executeJs(String.format(Locale.US, "%s.hAlign(%s);", labels.variableName, String.format(Locale.US, "\"%s\"", "center")));

        ChartEngine.getInstance().executeJs(String.format(Locale.US, "%s.vAlign(%s);", labels.variableName, String.format(Locale.US, "\"%s\"", "middle")));

        ChartEngine.getInstance().executeJs(String.format(Locale.US, "%s.anchor(%s);", labels.variableName, String.format(Locale.US, "\"%s\"", ArrayJoiner.anchorName(3))));

        ChartEngine.getInstance().executeJs(String.format(Locale.US, "%s.position(%s);", labels.variableName, com.alnolix.connectplus.ArrayJoiner.quote("inside")));


        // The gauge is attached to the view only after all settings have been issued.
        gaugeChartView.setChart(gauge);

        ChartCommand cfsa = new ChartCommand(String.format(Locale.US, "%s.credits()", gauge.variableName), 2);

        cfsa.enabled(false);
    }

    /**
     * Each entry carries its own fill and stroke color, so each column can be drawn in its own
     * color within a single series.
     */
    public class CustomDataEntry extends ChartDataEntry {
        public CustomDataEntry(String x, Number value, String color) {
            super(x, value);
            setValue("fill", color);
            setValue("stroke", color);
        }
    }
    /**
     * Builds a 3D column chart with one column for each of the eight activity totals, each in its
     * own resource color. It sets a rounded y-axis maximum, axis titles, labels, a tooltip and
     * grids, and shows a no-data label when every total is zero.
     */
    public void showProject3DColumnChart(){
        AnyChartView anyChartView = (AnyChartView) findViewById(R.id.bar_chart);
        anyChartView.setProgressBar(findViewById(R.id.progresbar_chart));
        // The engine is pointed at this view first, because the gauge method later reassigns the
        // same singleton field.
        ChartEngine.getInstance().chartView = anyChartView;

        ChartBuilder overallChart = new ChartBuilder("anychart.column3d()", 0);
        // The farmer count is left out of the maximum because it is not one of the plotted
        // columns.
        double maxValue = Math.max(totalVLM,
                Math.max(totalInfieldMeeting,
                        Math.max(totalFieldDay,
                                Math.max(totalInhouseTray,
                                        Math.max(totalInfieldDemo,
                                                Math.max(totalDealerTray,
                                                        Math.max(totalPrerakLiquidationCampaign, totalDemoDistribution)))))));
        // Rounds the tallest column up to a multiple of 10, e.g. 47 becomes 50, 50 stays 50, and
        // all-zero totals give 0.
        double yScaleMaximum = Math.ceil(maxValue / 10) * 10;

        ArrayList seriesData = new ArrayList<>();
        String colorHex;

            // Add VLM data
            Long vlmValue = totalVLM;
            // The alpha byte is masked off the same way as in the gauge, giving a six-digit hex
            // color.
            colorHex = String.format("#%06X", (0xFFFFFF & ContextCompat.getColor(context, R.color.vlm_color)));
            seriesData.add(new CustomDataEntry("VLM", vlmValue, colorHex));

            // Add IM data
            Long imValue = totalInfieldMeeting;
            colorHex = String.format("#%06X", (0xFFFFFF & ContextCompat.getColor(context, R.color.im_color)));
            seriesData.add(new CustomDataEntry("IM", imValue, colorHex));

            // Add FD data
            Long fdValue = totalFieldDay;
            colorHex = String.format("#%06X", (0xFFFFFF & ContextCompat.getColor(context, R.color.fd_color)));
            seriesData.add(new CustomDataEntry("FD", fdValue, colorHex));

            // Add IT data
            Long itValue = totalInhouseTray;
            colorHex = String.format("#%06X", (0xFFFFFF & ContextCompat.getColor(context, R.color.it_color)));
            seriesData.add(new CustomDataEntry("IT", itValue, colorHex));

            // Add ID data
            Long idValue = totalInfieldDemo;
            colorHex = String.format("#%06X", (0xFFFFFF & ContextCompat.getColor(context, R.color.id_color)));
            seriesData.add(new CustomDataEntry("ID", idValue, colorHex));

            // Add DT data
            Long dtValue = totalDealerTray;
            colorHex = String.format("#%06X", (0xFFFFFF & ContextCompat.getColor(context, R.color.dt_color)));
            seriesData.add(new CustomDataEntry("DT", dtValue, colorHex));

            // Add ST data
            Long stValue = totalPrerakLiquidationCampaign;
            colorHex = String.format("#%06X", (0xFFFFFF & ContextCompat.getColor(context, R.color.pl_color)));
            // This column shows totalPrerakLiquidationCampaign under the label "ST".
            seriesData.add(new CustomDataEntry("ST", stValue, colorHex));

            // Add DD data
            Long ddValue = totalDemoDistribution;
            colorHex = String.format("#%06X", (0xFFFFFF & ContextCompat.getColor(context, R.color.dd_color)));
            seriesData.add(new CustomDataEntry("DD", ddValue, colorHex));

            ChartCommand dataSet =  new ChartCommand("new anychart.data.set()", 3);
            // The data set is filled only when at least one total is non-zero; otherwise it stays
            // empty and the "No Data to plot" label set below is what the chart shows.
            if (totalVLM != 0 || totalInfieldMeeting != 0 || totalFieldDay != 0 || totalInhouseTray != 0 ||
                    totalInfieldDemo != 0 || totalDealerTray != 0 || totalPrerakLiquidationCampaign != 0 || totalDemoDistribution != 0) {
                ChartEngine.getInstance().executeJs(String.format(Locale.US, "%s.data(%s);", dataSet.variableName, ArrayJoiner.joinEntries(seriesData)));
            }


            // Create a column series
            ArrayJoiner seriesMapping = new MapAsMapping(String.format(Locale.US, "%s.mapAs(%s)", dataSet.variableName, ArrayJoiner.quote("{ x: 'x', value: 'value' }")));
            ArrayJoiner series = new ColumnSeries(String.format(Locale.US, "%s.column(%s)", overallChart.variableName, seriesMapping.variableName));
            ChartEngine.getInstance().executeJs(String.format(Locale.US, "%s.name(%s);", series.variableName, ArrayJoiner.quote("Project Types")));

            SolidPaint fillColor = new SolidPaint("#3e2723", 1d);
            ChartEngine.getInstance().executeJs(String.format(Locale.US, "%s.fill(%s);", series.variableName, fillColor.value.toString()));

            ChartEngine.getInstance().executeJs(String.format(Locale.US, "%s.stroke(%s);", series.variableName, ArrayJoiner.quote("1 #f7f3f3")));

            ArrayJoiner hoverBarSeries = new ChartCommand(String.format(Locale.US, "%s.hovered()", series.variableName), 1);
            ChartEngine.getInstance().executeJs(String.format(Locale.US, "%s.stroke(%s);", hoverBarSeries.variableName, ArrayJoiner.quote("3 #f7f3f3")));

            // Fixes the top of the y axis at the rounded value computed above.
            overallChart.yScale().maximum(yScaleMaximum);

            ArrayJoiner yaxis = overallChart.yAxis(0);
            ChartLabel yxaisTitTle = new ChartLabel(yaxis.variableName + ".title()", 2);
            yxaisTitTle.titleText("Count");
            yxaisTitTle.applyTitleDefaults();

            // Formats each y-axis label as its value with an empty groups separator.
            String format = "{%Value}{groupsSeparator: }";
            overallChart.yAxis(0).labels().format(format);
            overallChart.xAxis(0).labels().fontColor("#a18b7e");

            ArrayJoiner xaxis = overallChart.xAxis(0);
            ChartLabel xaxisTitTle = new ChartLabel(xaxis.variableName + ".title()", 2);
            xaxisTitTle.titleText("Project Types");
            xaxisTitTle.applyTitleDefaults();


            ChartElement labels = overallChart.labels();
            labels.applyDefaults();
            labels.format("{%Value}");

            boolean val3 = false;
            // val3 is false, so the legend is hidden, and the same flag later picks grid index 0
            // for both yGrid and xGrid.
            overallChart.legend().enabled(val3);

            ChartLabel labell = overallChart.noData().label();
            labell.text("No Data to plot");
            boolean val2 = true;
            labell.enabled(val2);

            //tooltip
            ChartLabel tooltip = overallChart.tooltip();
            tooltip.position("outside");
            tooltip.applyDefaultOffset();
            tooltip.fontSize(16);
            tooltip.fontColor("#000");

            overallChart.tooltip().fontColor("#000");
            overallChart.tooltip().applyTooltipDefaults();

            double thicknessY = 1.0d;
            // val3 ? 1 : 0 evaluates to 0 here, so the y grid at index 0 is the one given a
            // thickness of 1.
            ChartElement yGrid = new ChartElement(String.format(Locale.US, "%s.yGrid(%s)", overallChart.variableName, val3 ? 1 : 0), 4);
            yGrid.thickness(thicknessY);

            double thicknessX = 1.0d;
            ChartElement xGrid = new ChartElement(String.format(Locale.US, "%s.xGrid(%s)", overallChart.variableName, val3 ? 1 : 0), 4);
            xGrid.thickness(thicknessX);


            // The chart is attached only after the series, axes, labels, tooltip and grids have
            // all been configured.
            anyChartView.setChart(overallChart);


    }


}
