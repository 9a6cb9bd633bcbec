/*
 * Shows a saved week plan in a list and submits it as JSON. refreshData reads the rows stored
 * under "keyweektabledata", drops rows whose chip list is empty, keeps only the first row for each
 * date, binds the result to a WeekSummaryAdapter and writes the filtered list back to storage. The
 * submit button reads the stored list again and shows its JSON form, built by
 * convertTableRowDataListToJson, in a Toast. The adapter calls back through onWeekPlanUpdate,
 * which switches to the empty state when no rows are left. The views and context are set in
 * onCreateView, so refreshData and the callback must run after it.
 */
package com.alnolix.connectplus.fragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.adapter.WeekSummaryAdapter;
import com.alnolix.connectplus.model.TableRowDataWeek;
import com.alnolix.connectplus.utils.Preferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class SummaryFragment extends Fragment implements WeekSummaryAdapter.OnWeekPlanUpdateListener {
    RecyclerView recycler_summary;
    TextView txtnodata;
    AppCompatButton btn_submit;
    Context context;
    private WeekSummaryAdapter summaryAdapter;
    private ArrayList<TableRowDataWeek> tableRowDataList = new ArrayList<>();

    /**
     * Builds {"tableRowDataList":[{date,type,activity,chips}]}, where chips is a list of
     * {"chipName":text}. For example, a row with chips "A" and "B" gets chips
     * [{"chipName":"A"},{"chipName":"B"}]. A row with a null chip list gets an empty chips array,
     * because getChipTextList returns an empty list for null.
     */
    private JsonObject convertTableRowDataListToJson(ArrayList<TableRowDataWeek> tableRowDataList) {
        JsonObject requestParams = new JsonObject();
        JsonArray tableRowDataArray = new JsonArray();

        for (TableRowDataWeek tableRowData : tableRowDataList) {
            JsonObject tableRowDataObject = new JsonObject();
            tableRowDataObject.addProperty("date", tableRowData.getDate());
            tableRowDataObject.addProperty("type", tableRowData.getType());
            tableRowDataObject.addProperty("activity", tableRowData.getActivity());

            // Convert chipArrayList to JSON array
            JsonArray chipsArray = new JsonArray();
            for (String chipName : getChipTextList(tableRowData.getChipArrayList())) {
                JsonObject chipObject = new JsonObject();
                chipObject.addProperty("chipName", chipName);
                chipsArray.add(chipObject);
            }
            tableRowDataObject.add("chips", chipsArray);

            tableRowDataArray.add(tableRowDataObject);
        }

        requestParams.add("tableRowDataList", tableRowDataArray);

        return requestParams;
    }


    /**
     * Set.add returns false when the date is already present, so the first row for a date is kept
     * and later ones are flagged. The call also changes the set, so a single set must be shared
     * across one pass. For example, dates Mon, Mon, Tue give false, true, false.
     */
    public static boolean isDuplicateDate(Set<String> uniqueDates, TableRowDataWeek tableRowData) {
        return !uniqueDates.add(tableRowData.getDate());
    }

    /**
     * Only a non-null, empty chip list counts as having no chips. Rows whose chip list is null are
     * kept.
     */
    public static boolean hasNoChips(TableRowDataWeek tableRowData) {
        return (tableRowData.getChipArrayList() != null &&
                tableRowData.getChipArrayList().isEmpty());
    }

    /**
     * Collects each chip's displayed text in list order. A null list gives an empty result rather
     * than an exception.
     */
    public ArrayList<String> getChipTextList(ArrayList<Chip> chipList) {
        ArrayList<String> chipTextList = new ArrayList<>();
        if (chipList == null) {
            return chipTextList;
        }
        for (Chip chip : chipList) {
            String chipText = chip.getText().toString();
            chipTextList.add(chipText);
        }
        return chipTextList;
    }

    public void initUI(View view) {
        recycler_summary = view.findViewById(R.id.recycler_summary);
        txtnodata = view.findViewById(R.id.txtnodata);
        btn_submit = view.findViewById(R.id.btn_submit);

        // The layout manager is set here, before refreshData attaches an adapter, so the list can
        // lay out its rows.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        recycler_summary.setLayoutManager(layoutManager);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.fragment_week_summary, container, false);
        // Cached for the click handler and refreshData, which both pass it to Preferences.
        context = getContext();

        initUI(parentView);



        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the stored list rather than the tableRowDataList field, and reads it again
                // for each call. Because refreshData saves the filtered rows back, this normally
                // sends the deduplicated rows.
                if(Preferences.getWeekTableRowArrayList(context, "keyweektabledata") !=null &&Preferences.getWeekTableRowArrayList(context, "keyweektabledata").size()>0  ){
                    JsonElement jsonArrayobj  = convertTableRowDataListToJson(Preferences.getWeekTableRowArrayList(context, "keyweektabledata") );
                    Toast.makeText(context, ""+jsonArrayobj.toString(), Toast.LENGTH_SHORT).show();
                }
                else{
                    Toast.makeText(context, "The Json/list is Empty", Toast.LENGTH_SHORT).show();

                }

            }
        });



        return parentView;
        }

    @Override
    public void onWeekPlanUpdate(ArrayList<TableRowDataWeek> tableRowDataArrayList) {

        // Only the empty case is handled. A non-empty update leaves the visibility unchanged.
        if (tableRowDataArrayList.size() == 0) {
            txtnodata.setVisibility(View.VISIBLE);
            recycler_summary.setVisibility(View.GONE);
            btn_submit.setVisibility(View.GONE);
        }
    }

        public void refreshData() {
            ArrayList<TableRowDataWeek> weekTableRowArrayList = Preferences.getWeekTableRowArrayList(context, "keyweektabledata");
            if (weekTableRowArrayList != null && !weekTableRowArrayList.isEmpty()) {
                // Remove rows without chips
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // removeIf needs API 24. The iterator branch below applies the same test on
                    // older versions.
                    weekTableRowArrayList.removeIf(SummaryFragment::hasNoChips);
                } else {
                    // Iterator.remove is used so that removing rows during the loop does not throw
                    // ConcurrentModificationException.
                    Iterator<TableRowDataWeek> iterator = weekTableRowArrayList.iterator();
                    while (iterator.hasNext()) {
                        TableRowDataWeek tableRowData = iterator.next();
                        if (tableRowData.getChipArrayList() != null && tableRowData.getChipArrayList().isEmpty()) {
                            iterator.remove();
                        }
                    }
                }

                //for Duplicate Dates
                Set<String> uniqueDates = new HashSet<>();
                // The set is new on each refresh, and the chip filter runs first. Suppose the rows
                // are (Mon, no chips) and then (Mon, with chips). Only the second row survives the
                // chip filter, so it keeps Mon. If the order were reversed, the first row would
                // claim Mon and then be removed, and the second row would be lost as a duplicate.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    weekTableRowArrayList.removeIf(tableRowData -> isDuplicateDate(uniqueDates, tableRowData));
                } else {
                    Iterator<TableRowDataWeek> iterator = weekTableRowArrayList.iterator();
                    while (iterator.hasNext()) {
                        TableRowDataWeek tableRowData = iterator.next();
                        if (isDuplicateDate(uniqueDates, tableRowData)) {
                            iterator.remove();
                        }
                    }
                }

                // Populate your data source and initialize the adapter
                tableRowDataList.clear();
                // The adapter holds this field list. A new adapter is built on every refresh
                // instead of notifying the old one.
                tableRowDataList.addAll(weekTableRowArrayList);
              summaryAdapter = new WeekSummaryAdapter(context, tableRowDataList, recycler_summary, SummaryFragment.this);
                recycler_summary.setAdapter(summaryAdapter);
                txtnodata.setVisibility(View.GONE);
                recycler_summary.setVisibility(View.VISIBLE);
                btn_submit.setVisibility(View.VISIBLE);
                // Stores the filtered list under the same key, so later reads and submits see the
                // filtered rows.
                Preferences.saveWeekTableRowArrayList(context, "keyweektabledata" , tableRowDataList);



            } else {
                // The list is empty or null, set the empty state
                txtnodata.setVisibility(View.VISIBLE);
                // A null or empty stored list hides the list and the submit button.
                recycler_summary.setVisibility(View.GONE);
                btn_submit.setVisibility(View.GONE);

            }
        }

}
