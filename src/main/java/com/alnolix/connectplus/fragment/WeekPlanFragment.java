/*
 * Builds a weekly visit plan. The user picks a type and one of the Monday-to-Saturday weeks that
 * start from today, and each day of that week becomes a table row whose tap opens a multi-select
 * list. The type, the stored role code and the RBM, TBM, MDO or season spinners decide which
 * farmer, retailer or distributor fetch runs. Each fetch result replaces itemTypeList, the options
 * that every dialog copies when it opens. Each confirm appends a TableRowDataWeek to
 * tableRowDataList, which is saved to Preferences under keyweektabledata after every change.
 * Submit checks for saved entries and required picks before building rows, and undo drops the
 * latest entry.
 */
package com.alnolix.connectplus.fragment;
import androidx.appcompat.app.AlertDialog;
import com.google.gson.JsonObject;
import retrofit2.Response;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.an.ansearchablespinner.SearchableSpinner;
import com.google.android.material.chip.Chip;
import com.alnolix.connectplus.EditTextUtils;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.StringUtils;
import com.alnolix.connectplus.activities.WeekPlanMainActivity;
import com.alnolix.connectplus.adapter.ChipAdapter;
import com.alnolix.connectplus.databaseutils.DBCreation;
import com.alnolix.connectplus.listeners.OnDeleteClickListener;
import com.alnolix.connectplus.model.DistributorModel;
import com.alnolix.connectplus.model.FarmerModelNew;
import com.alnolix.connectplus.model.FarmerResponse;
import com.alnolix.connectplus.model.RetailerListModel;
import com.alnolix.connectplus.model.RetailerListResponse;
import com.alnolix.connectplus.model.SessionModel;
import com.alnolix.connectplus.model.SessionResponse;
import com.alnolix.connectplus.model.TableRowDataWeek;
import com.alnolix.connectplus.model.TbmModel;
import com.alnolix.connectplus.model.UserModel;
import com.alnolix.connectplus.retrofit.APICallBack;
import com.alnolix.connectplus.retrofit.APIService;
import com.alnolix.connectplus.utils.CheckConnection;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.NoInternetConnectionActivity;
import com.alnolix.connectplus.utils.Preferences;
import com.alnolix.connectplus.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Locale;

/**
 * Holds the screen's state in fields that its listeners and fetch callbacks share: the chosen
 * week's days, the current dialog options, the last picked user code and the confirmed entries.
 * Listeners and callbacks write the same fields, so whichever runs last decides what they hold.
 */
public class WeekPlanFragment extends Fragment {
    private final String TAG = "WeekPlanFragment";
    private Spinner spn_session;
    private Spinner spn_week;
    TableLayout tableLayout;
    /**
     * Confirmed entries in confirm order, one for each OK pressed in a day's dialog, so a day can
     * appear more than once. Every change is written straight to Preferences under
     * keyweektabledata, and undo takes entries off the end.
     */
    ArrayList<TableRowDataWeek> tableRowDataList = new ArrayList<>();
    ImageView img_backbtn;
    LinearLayout ll_topImage_back;
    /**
     * Weeks from getWeeksOfMonth, each a list of six date strings from Monday to Saturday. Index n
     * here matches position n of spn_week, which submit relies on.
     */
    ArrayList<ArrayList<String>> weeks = new ArrayList<>();
    LinearLayout llRoleData, llTableData, llTableLbl;
    /**
     * Days of the week chosen at submit. Table rows are added in this order, so a day's index here
     * is its row's child index in tableLayout, which undo uses to find the row.
     */
    ArrayList<String> mDayList = new ArrayList<>();
    Spinner spn_type, spn_activity;
    /**
     * Options offered by every day's dialog. It is cleared when the type changes and then replaced
     * whole by whichever farmer, retailer or distributor fetch answers last.
     */
    ArrayList<String> itemTypeList = new ArrayList<>();
    TextView txt_type;
    TextView lblsession;
    /**
     * Season text picked in spn_session, sent as SessionYear in the farmer fetch.
     */
    String session = "";
    /**
     * Employee code of the last user picked or looked up by the listeners. The farmer fetch reads
     * it as it stands, so the code may come from an earlier TBM, MDO or type selection.
     */
    String userCode = "";
    Context context;
    private AppCompatButton btn_submit, btn_undo;
    TextView txtlblTBM, txtRbmName;
    /**
     * Last row inflated by addRow. Each call overwrites it, so once the table is built it refers
     * only to the final day's row.
     */
    LinearLayout row;
    ArrayList<FarmerModelNew> farmerModelNewArrayList = new ArrayList<>();
    LayoutInflater inflater;
    ProgressDialog pDialog;
    LinearLayout llsession, lin_rbm_tbm, lin_tbm, lin_mdo;
    /**
     * Type spinner entries, appended by loadspinnerdata. Position 0 is the placeholder that
     * validation rejects, while the type listener compares the selected text, not the position, to
     * choose a branch.
     */
    List<String> distTemp = new ArrayList<>();
    SearchableSpinner search_spn_mdo;
    /**
     * Retailer records from the last non-empty retailer answer; an empty answer leaves it as it
     * was.
     */
    private ArrayList<RetailerListModel> mRetailerList = new ArrayList<>();
    private ArrayList<DistributorModel.DistributorDataModel> distributorDataList = new ArrayList<>();
    SearchableSpinner search_spn_rbm, search_spn_tbm;
    /**
     * RBM choices, with a placeholder whose code is "0" at index 0. The rbm listener reads the
     * entry at the spinner's position, so the spinner labels must stay one per entry in this
     * order.
     */
    private ArrayList<TbmModel.TBMDataModel> rbmuserList = new ArrayList<>();
    /**
     * TBM choices, with the same kind of placeholder at index 0. setTBMList removes duplicate
     * codes from this very list, so spinner positions keep matching list indices.
     */
    private ArrayList<TbmModel.TBMDataModel> tbmuserList = new ArrayList<>();
    /**
     * MDO choices, with a placeholder at index 0, read by spinner position like the other two
     * lists.
     */
    private ArrayList<TbmModel.TBMDataModel> mdouserList = new ArrayList<>();

    /**
     * Inflates one day's row, appends it to tableLayout and wires its data area to a multi-select
     * dialog. Each OK in that dialog appends a new entry holding the day, the type and activity
     * shown at that moment and the checked items as chips. The row then shows only that latest set
     * of chips.
     */
    private void addRow(final String dateText) {
        inflater = LayoutInflater.from(context);
        row = (LinearLayout) inflater.inflate(R.layout.table_row_week, null);
        final TextView dateTextView = row.findViewById(R.id.dateColumnTextView);
        dateTextView.setText(dateText);
        final RelativeLayout correctLayout = row.findViewById(R.id.relData);
        final TextView txtNoData = row.findViewById(R.id.txt_no_data);
        final RecyclerView chipsRecyclerView = row.findViewById(R.id.chipsRecyclerView);

        // Starts with two chip columns. After a confirm or a delete, the count drops to one column
        // when a single chip or none remains.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        chipsRecyclerView.setLayoutManager(staggeredGridLayoutManager);

        // The handler captures dateText and this row's views, so every dialog opened here writes
        // to this row and this date, even after other rows are added.
        correctLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogTheme);
                builder.setTitle("Select items");
                builder.setIcon(R.drawable.app_logo);

                // The flags are created fresh each time the dialog opens, so earlier picks for
                // this day are never pre-checked. The dialog lists a copy of itemTypeList taken
                // when it opens, so a fetch that completes meanwhile cannot outgrow the flags.
                final ArrayList<String> dialogItems = new ArrayList<>(itemTypeList);
                boolean[] checkedItems = new boolean[dialogItems.size()];
                Arrays.fill(checkedItems, false);

                LayoutInflater inflater = LayoutInflater.from(context);
                View dialogView = inflater.inflate(R.layout.dialog_multiselect, null);
                builder.setView(dialogView);
                final CheckBox selectAllCheckBox = dialogView.findViewById(R.id.checkbox_select_all);
                final ListView listView = dialogView.findViewById(R.id.list_view);

                // The ListView keeps its own checked state. checkedItems mirrors it, so the OK
                // handler and the select-all test can read the choices without asking the list.
                final ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_multiple_choice, dialogItems);
                listView.setAdapter(adapter);
                listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

                // Sets every flag and every list check to the box's state. Example: with three
                // items, ticking the box makes all three flags true and checks all three rows, and
                // unticking clears them.
                final CompoundButton.OnCheckedChangeListener selectAllListener = new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        for (int i = 0; i < checkedItems.length; i++) {
                            checkedItems[i] = isChecked;
                            listView.setItemChecked(i, isChecked);
                        }
                        adapter.notifyDataSetChanged();
                    }
                };
                selectAllCheckBox.setOnCheckedChangeListener(selectAllListener);
                // Runs after the ListView has toggled the tapped row, so isItemChecked already
                // returns the row's new state.
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        checkedItems[position] = listView.isItemChecked(position);

                        // The box stays ticked only if every flag is true, so unticking any single
                        // item also unticks the box.
                        boolean allChecked = true;
                        for (boolean checked : checkedItems) {
                            if (!checked) {
                                allChecked = false;
                                break;
                            }
                        }
                        // Update the select-all box without re-triggering its listener
                        selectAllCheckBox.setOnCheckedChangeListener(null);
                        selectAllCheckBox.setChecked(allChecked);
                        selectAllCheckBox.setOnCheckedChangeListener(selectAllListener);
                    }
                });
                // Reads checkedItems by index against dialogItems, the same copy the flags were
                // sized from, so every index is in range.
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A new chip list for each confirm. The stored entry, the adapter and the
                        // delete handler all share it, so they all see the same removals.
                        final ArrayList<Chip> chipsList = new ArrayList<>();
                        for (int i = 0; i < dialogItems.size(); i++) {
                            if (checkedItems[i]) {
                                String selectedItem = dialogItems.get(i);
                                Chip chip = new Chip(context);
                                chip.setText(selectedItem.trim());
                                chip.setCloseIconVisible(true);
                                chipsList.add(chip);

                                checkedItems[i] = false;
                            }
                        }
                        // Type and activity are read from the spinners at confirm time. Nothing
                        // checks for an empty chip list, so OK with nothing checked still appends
                        // an entry and the row shows its no-data text.
                        TableRowDataWeek tableRowData = new TableRowDataWeek(dateText, spn_type.getSelectedItem().toString(), spn_activity.getSelectedItem().toString(), chipsList);
                        tableRowDataList.add(tableRowData);
                        Preferences.saveWeekTableRowArrayList(context, "keyweektabledata", tableRowDataList);
                        // A delete edits chipsList in place and rebuilds the view from it, then
                        // rewrites the stored entry and saves the list.
                        final ChipAdapter chipAdapter = new ChipAdapter(chipsList, context, new OnDeleteClickListener() {
                            @Override
                            public void onDeleteClick(int pos) {
                                // Positions outside the list are ignored, so a stale position from
                                // the adapter changes nothing.
                                if (pos >= 0 && pos < chipsList.size()) {
                                    chipsList.remove(pos);
                                    final StaggeredGridLayoutManager gridLayoutManager = chipsList.size() > 1 ? new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
                                            : new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                                    chipsRecyclerView.setLayoutManager(gridLayoutManager);
                                    // The fresh adapter gets the same listener (this), so deletes
                                    // made through the new adapter keep running this handler.
                                    chipsRecyclerView.setAdapter(new ChipAdapter(chipsList, context, this));
                                    if (chipsList.isEmpty()) {
                                        txtNoData.setVisibility(View.VISIBLE);
                                        chipsRecyclerView.setVisibility(View.GONE);
                                    } else {
                                        txtNoData.setVisibility(View.GONE);
                                        chipsRecyclerView.setVisibility(View.VISIBLE);
                                    }
                                    // Built from the spinners' values at delete time, so the
                                    // replacement entry carries the type and activity showing now
                                    // rather than those from the confirm.
                                    TableRowDataWeek tableRowData = new TableRowDataWeek(dateText,
                                            spn_type.getSelectedItem().toString(),
                                            spn_activity.getSelectedItem().toString(),
                                            chipsList);
                                    // This confirm's own entry is the one holding chipsList.
                                    for (int i = 0; i < tableRowDataList.size(); i++) {
                                        // Compares by identity, so another entry with equal chip
                                        // text is not matched. If undo has already removed this
                                        // entry, no index matches and the list is saved unchanged.
                                        if (tableRowDataList.get(i).getChipArrayList() == chipsList) {
                                            tableRowDataList.set(i, tableRowData);
                                        }
                                    }
                                    Preferences.saveWeekTableRowArrayList(context, "keyweektabledata", tableRowDataList);
                                }
                            }
                        });
                        chipsRecyclerView.setAdapter(chipAdapter);
                        // Example: three chips give two columns, and one chip gives a single
                        // column.
                        final StaggeredGridLayoutManager gridLayoutManager = chipsList.size() > 1 ? new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
                                : new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                        chipsRecyclerView.setLayoutManager(gridLayoutManager);
                        if (chipsList.isEmpty()) {
                            txtNoData.setVisibility(View.VISIBLE);
                            chipsRecyclerView.setVisibility(View.GONE);
                        } else {
                            txtNoData.setVisibility(View.GONE);
                            chipsRecyclerView.setVisibility(View.VISIBLE);
                        }
                    }
                });

                builder.show();
                builder.create();
            }
        });
        // Rows are appended in call order, which showMultiSelectionSpinner keeps equal to mDayList
        // order.
        tableLayout.addView(row);
    }

    // Builds Monday-started weeks from the given day onward, leaving out Sundays
    public ArrayList<ArrayList<String>> getWeeksOfMonth(int month, int year, int day) {
        // The format uses Locale.US, so day and month names are English and the digits ASCII,
        // whatever the phone's language. The spinner shows these strings as they are.
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE dd-MMM-yyyy", Locale.US);
        // Calendar.getInstance keeps the current time of day. Only the date fields are set, and
        // only the date reaches the formatted text.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        // This is the full length of the given month, not the number of days left after the given
        // day, and the count below starts from it.
        int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        ArrayList<ArrayList<String>> numberOfWeeks = new ArrayList<>();
        // Steps forward to the first Monday on or after the given day, taking one day off the
        // count per step. Example: in a 31-day month, a Wednesday the 10th steps five days to
        // Monday the 15th, and the count drops to 26.
        while (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            daysInMonth--;
        }
        // Rounds the count up to a whole number of weeks, and an exact multiple still gets a full
        // extra week. Example: 26 leaves 5, so 2 are added, giving 28: four weeks from the 15th,
        // the last two reaching into the next month. A count of 28 adds 7 and gives 35.
        int daysToFill = daysInMonth % 7;
        if (daysToFill == 0) {
            daysToFill = 7;
        } else {
            daysToFill = 7 - daysToFill;
        }
        daysInMonth += daysToFill;

        ArrayList<String> dayList = new ArrayList<>();
        // The count is a multiple of seven, so every week closed at i % 7 == 0 is a full one and
        // no partial week is left over.
        for (int i = 1; i <= daysInMonth; i++) {
            String formattedDate = sdf.format(calendar.getTime());
            // Each week starts on a Monday, so its seventh day is a Sunday and is skipped. Every
            // week list therefore holds six dates, Monday to Saturday.
            if (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
                dayList.add(formattedDate);
            }
            if (i % 7 == 0) {
                // A copy is stored because dayList is cleared right after.
                numberOfWeeks.add(new ArrayList<>(dayList));
                dayList.clear();
            }
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        return numberOfWeeks;
    }

    /**
     * Replaces the contents but keeps the same list object that the row handlers and undo use. It
     * neither saves to Preferences nor redraws the table.
     */
    public void updateTableRowDataList(ArrayList<TableRowDataWeek> data) {
        tableRowDataList.clear();
        tableRowDataList.addAll(data);
    }


    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public WeekPlanFragment() {

    }

    /**
     * Looks up every view from the inflated layout. It must run after context is set, because the
     * progress dialog is built from it, and before any method that touches these fields.
     */
    public void initUI(View view) {
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Please wait...");
        pDialog.setCanceledOnTouchOutside(false);
        // The back press can cancel the dialog, but a touch outside it cannot, so a user can still
        // dismiss it during a slow fetch.
        pDialog.setCancelable(true);
        img_backbtn = view.findViewById(R.id.img_backbtn);
        ll_topImage_back = view.findViewById(R.id.ll_topImage_back);
        llsession = view.findViewById(R.id.llsession);
        llRoleData = view.findViewById(R.id.llRoleData);
        lin_rbm_tbm = view.findViewById(R.id.lin_rbm_tbm);
        lin_tbm = view.findViewById(R.id.lin_tbm);
        lin_mdo = view.findViewById(R.id.lin_mdo);
        llTableData = view.findViewById(R.id.llTableData);
        llTableLbl = view.findViewById(R.id.llTableLbl);
        txtlblTBM = view.findViewById(R.id.txtlblTBM);
        txtRbmName = view.findViewById(R.id.txtRbmName);
        btn_submit = view.findViewById(R.id.btn_submit);
        btn_undo = view.findViewById(R.id.btn_undo);
        spn_session = view.findViewById(R.id.spn_session);
        spn_week = view.findViewById(R.id.spn_week);
        spn_type = view.findViewById(R.id.spn_type);
        spn_activity = view.findViewById(R.id.spn_activity);
        txt_type = view.findViewById(R.id.txt_type);
        lblsession = view.findViewById(R.id.lblsession);
        tableLayout = view.findViewById(R.id.tableLayout);
        search_spn_rbm = view.findViewById(R.id.search_spn_rbm);
        search_spn_tbm = view.findViewById(R.id.search_spn_tbm);
        search_spn_mdo = view.findViewById(R.id.search_spn_mdo);
    }

    public void loadspinnerdata() {
        // The season spinner starts with only its placeholder; setSesssionData replaces the
        // adapter once seasons are fetched.
        final List<String> temp = StringUtils.listOf("Select Season");
        ArrayAdapter<String> adp = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, temp);
        spn_session.setAdapter(adp);
        distTemp.add("Select Type");
        distTemp.add("Distributor");
        distTemp.add("Farmer");
        distTemp.add("Retailer");
        ArrayAdapter<String> adp1 = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, distTemp);
        spn_type.setAdapter(adp1);

        ArrayList<String> week_list = new ArrayList<>();
        week_list.add("Jeep Campaign");
        ArrayAdapter<String> weekadp1 = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, week_list);
        spn_activity.setAdapter(weekadp1);

        final List<String> temp_week = new ArrayList<>();

        // Get the current date and time
        Date currentDateTime1 = new Date();

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDateTime1);

        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);

        // Weeks start at the first Monday on or after today.
        weeks = getWeeksOfMonth(currentMonth, currentYear, currentDay);

// Add the weeks to the temp_week list and set the spinner data
        for (ArrayList<String> week : weeks) {
            // Each label is the week's first and last date. Example: a week from Monday the 15th
            // reads from that Monday to Saturday the 20th.
            String weekRange = week.get(0) + " - " + week.get(week.size() - 1);
            temp_week.add(weekRange);
        }

        // The adapter is built in weeks order, so a spinner position equals the index into weeks.
        ArrayAdapter<String> weekadp = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, temp_week);
        spn_week.setAdapter(weekadp);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weekly_tour, container, false);
        // context must be set before initUI and loadspinnerdata, which build the progress dialog
        // and the adapters from it.
        context = getContext();
        initUI(view);
        loadspinnerdata();
        // Submit starts a new plan: the stored entries are wiped, the chosen week's days become
        // mDayList, and one row is built per day.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (validation()) {
                    // The old entries are cleared and the empty list is saved before the new rows
                    // exist, so nothing from an earlier table survives a submit.
                    tableRowDataList.clear();
                    Preferences.saveWeekTableRowArrayList(context, "keyweektabledata", tableRowDataList);
                    llTableLbl.setVisibility(View.VISIBLE);
                    llTableData.setVisibility(View.VISIBLE);
                    txt_type.setText(spn_type.getSelectedItem().toString());
                    mDayList.clear();
                    // spn_week positions line up with weeks, so this picks the six days of the
                    // chosen range.
                    mDayList.addAll(weeks.get(spn_week.getSelectedItemPosition()));
                    showMultiSelectionSpinner();
                }
            }

        });
        // Undo removes only the most recent entry. Entries for other days, and earlier entries for
        // the same day, stay in the list.
        btn_undo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!tableRowDataList.isEmpty()) {
                    // The undone entry is its day's latest confirm, whose chips that day's row shows.
                    TableRowDataWeek undone = tableRowDataList.remove(tableRowDataList.size() - 1);
                    // indexOf returns -1 when the date is not among the current rows, and
                    // getChildAt then returns null, which the check below skips.
                    View undoneRow = tableLayout.getChildAt(mDayList.indexOf(undone.getDate()));
                    if (undoneRow != null) {
                        // Only visibility changes here. The row's adapter and chips stay in place
                        // until the table is rebuilt or the day is confirmed again.
                        undoneRow.findViewById(R.id.txt_no_data).setVisibility(View.VISIBLE);
                        undoneRow.findViewById(R.id.chipsRecyclerView).setVisibility(View.GONE);
                    }
                    // The table hides once the last entry is undone and stays visible while any
                    // entries remain.
                    llTableLbl.setVisibility(tableRowDataList.isEmpty() ? View.GONE : View.VISIBLE);
                    llTableData.setVisibility(tableRowDataList.isEmpty() ? View.GONE : View.VISIBLE);

                } else {
                    tableRowDataList.clear();
                    llTableLbl.setVisibility(View.GONE);
                    llTableData.setVisibility(View.GONE);
                }
                // The list is saved on every press, including when there was nothing to undo.
                Preferences.saveWeekTableRowArrayList(context, "keyweektabledata", tableRowDataList);
            }
        });

        search_spn_rbm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Between the two branches, any position other than 0 fetches the TBMs under the
                // picked RBM's code, whatever the role. The placeholder at 0 fetches nothing.
                if (position != 0 && !Preferences.getRole(context).equalsIgnoreCase("5")) {
                    getTBMList(rbmuserList.get(position).getEmp_code());
                } else if (position != 0 && !Preferences.getRole(context).equalsIgnoreCase("8")) {
                    getTBMList(rbmuserList.get(position).getEmp_code());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        search_spn_tbm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // With Retailer chosen, a picked TBM leads to its MDOs; with any other type, the
                // pick leads to a distributor fetch for that TBM.
                if (position != 0 && spn_type.getSelectedItem().toString().equalsIgnoreCase("Retailer")) {
                    getMDOList(tbmuserList.get(position).getEmp_code());
                } else {
                    // Position 0 lands here too. userCode takes the placeholder's code "0", and
                    // the check below keeps that code from being sent.
                    userCode = tbmuserList.get(position).getEmp_code();
                    if (userCode != null && !userCode.equalsIgnoreCase("0")) {
                        getDistributorData("07", "1500", userCode);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        search_spn_mdo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A placeholder pick does nothing and leaves userCode as it was.
                if (search_spn_mdo.getSelectedItemPosition() == 0) {

                } else {
                    // The MDO's code replaces userCode, so a later season pick fetches farmers for
                    // this MDO.
                    userCode = mdouserList.get(search_spn_mdo.getSelectedItemPosition()).getEmp_code();
                    if (spn_type.getSelectedItem().toString().equalsIgnoreCase("Retailer")) {
                        getRetailerList(userCode);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spn_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Emptied first, so a dialog opened before the new fetch answers shows nothing
                // rather than the previous type's items.
                itemTypeList.clear();
                // Farmer needs a season first. This branch only loads the seasons, and the farmer
                // items arrive when a season is picked.
                if (spn_type.getSelectedItem().toString().equalsIgnoreCase("Farmer")) {
                    getSessionsDataAPi();
                    llsession.setVisibility(View.VISIBLE);
                    lblsession.setVisibility(View.VISIBLE);

                } else if (spn_type.getSelectedItem().toString().equalsIgnoreCase("Distributor")) {
                    llsession.setVisibility(View.GONE);
                    lblsession.setVisibility(View.GONE);
                    // Role code "6" uses the stored reportingtbmcode rather than the user's own
                    // code, and this branch leaves userCode alone.
                    if (Preferences.getRole(context).equalsIgnoreCase("6")) {
                        llRoleData.setVisibility(View.GONE);
                        String tbmCode = Preferences.get(context, "reportingtbmcode");
                        getDistributorData("07", "1500", tbmCode);
                    } else if (Preferences.getRole(context).equalsIgnoreCase("5")) {
                        llRoleData.setVisibility(View.GONE);
                        userCode = Preferences.get(context, Constants.EMP_CODE);
                        getDistributorData("07", "1500", userCode);
                    } else if (Preferences.getRole(context).equalsIgnoreCase("8")) {
                        llRoleData.setVisibility(View.GONE);
                        userCode = Preferences.get(context, Constants.EMP_CODE);
                        getDistributorData("07", "1500", userCode);
                    }
                    // Checked apart from the chain above. Role "1" loads the RBM list, and the
                    // other roles, "5", "6" and "8" included, fall into the branch below.
                    if (Preferences.getRole(context).equalsIgnoreCase("1")) {
                        getUserList(Preferences.getUserCode(context));
                        txtRbmName.setVisibility(View.GONE);
                    } else {
                        // These roles skip the RBM step: the user's own name is shown as the
                        // label, and the TBMs under the user's own code are fetched.
                        if (Preferences.getRole(context).equalsIgnoreCase("4")
                                || Preferences.getRole(context).equalsIgnoreCase("3")
                                || Preferences.getRole(context).equalsIgnoreCase("9")
                                || Preferences.getRole(context).equalsIgnoreCase("2")) {
                            UserModel userModel = new UserModel();
                            // If the database lookup throws, userModel stays the empty model made
                            // above and the label is built from it.
                            try {
                                DBCreation db = new DBCreation(context);
                                userModel = db.getUserData(Preferences.get(context, Constants.PREF_USERCODE).toUpperCase());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            userCode = Preferences.get(context, Constants.EMP_CODE);
                            txtRbmName.setVisibility(View.VISIBLE);
                            EditTextUtils.setUserLabel(userModel, new StringBuilder(), "(", ")", txtRbmName);
                            search_spn_rbm.setVisibility(View.GONE);
                            lin_mdo.setVisibility(View.GONE);
                            getTBMList(userCode);
                            llRoleData.setVisibility(View.VISIBLE);

                        } else {
                            // Reuses a TBM picked from an earlier fetch. Nothing is fetched while
                            // the spinner shows the placeholder or the TBM list is empty.
                            if (search_spn_tbm.getSelectedItemPosition() == 0 || tbmuserList.size() <= 0) {

                            } else {
                                userCode = tbmuserList.get(search_spn_tbm.getSelectedItemPosition()).getEmp_code();
                                getDistributorData("07", "1500", userCode);
                            }
                        }
                    }

                } else if (spn_type.getSelectedItem().toString().equalsIgnoreCase("Retailer")) {
                    llsession.setVisibility(View.GONE);
                    lblsession.setVisibility(View.GONE);
                    // Role "6" loads retailers for the user's own code at once, while roles "5"
                    // and "8" go through an MDO pick first.
                    if (Preferences.getRole(context).equalsIgnoreCase("6")) {
                        userCode = Preferences.get(context, Constants.EMP_CODE);
                        getRetailerList(userCode);
                    } else if (Preferences.getRole(context).equalsIgnoreCase("5")) {
                        userCode = Preferences.get(context, Constants.EMP_CODE);
                        // The MDO request is only enqueued here, so the check below still sees the
                        // MDO list and the selection from before this call.
                        getMDOList(userCode);
                        if (search_spn_mdo.getSelectedItemPosition() == 0 || mdouserList.size() <= 0) {

                        } else {
                            userCode = mdouserList.get(search_spn_mdo.getSelectedItemPosition()).getEmp_code();
                            getRetailerList(userCode);
                        }
                    } else if (Preferences.getRole(context).equalsIgnoreCase("8")) {
                        userCode = Preferences.get(context, Constants.EMP_CODE);
                        getMDOList(userCode);
                        if (search_spn_mdo.getSelectedItemPosition() == 0 || mdouserList.size() <= 0) {

                        } else {
                            userCode = mdouserList.get(search_spn_mdo.getSelectedItemPosition()).getEmp_code();
                            getRetailerList(userCode);
                        }
                    } else {
                        // Role "1" is in this list too, so for Retailer it skips the RBM step that
                        // Distributor uses.
                        if (Preferences.getRole(context).equalsIgnoreCase("4")
                                || Preferences.getRole(context).equalsIgnoreCase("9")
                                || Preferences.getRole(context).equalsIgnoreCase("3")
                                || Preferences.getRole(context).equalsIgnoreCase("1")
                                || Preferences.getRole(context).equalsIgnoreCase("2")) {
                            UserModel userModel = new UserModel();
                            try {
                                DBCreation db = new DBCreation(context);
                                userModel = db.getUserData(Preferences.get(context, Constants.PREF_USERCODE).toUpperCase());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            userCode = Preferences.get(context, Constants.EMP_CODE);
                            txtRbmName.setVisibility(View.VISIBLE);
                            EditTextUtils.setUserLabel(userModel, new StringBuilder(), "(", ")", txtRbmName);
                            search_spn_rbm.setVisibility(View.GONE);
                            lin_mdo.setVisibility(View.GONE);
                            getTBMList(userCode);
                            llRoleData.setVisibility(View.VISIBLE);
                            // getTBMList has only queued its request, so these two checks read the
                            // spinner and list state from earlier fetches, and an earlier TBM or
                            // MDO pick is reused as it is.
                            if (search_spn_tbm.getSelectedItemPosition() == 0 || tbmuserList.size() <= 0) {

                            } else {
                                userCode = tbmuserList.get(search_spn_tbm.getSelectedItemPosition()).getEmp_code();
                                getMDOList(userCode);
                            }
                            if (search_spn_mdo.getSelectedItemPosition() == 0 || mdouserList.size() <= 0) {

                            } else {
                                userCode = mdouserList.get(search_spn_mdo.getSelectedItemPosition()).getEmp_code();
                                getRetailerList(userCode);
                            }
                        } else {
                            // Other roles reuse whatever TBM and then MDO were picked before, and
                            // each step is skipped while its spinner shows the placeholder.
                            if (search_spn_tbm.getSelectedItemPosition() == 0 || tbmuserList.size() <= 0) {

                            } else {
                                userCode = tbmuserList.get(search_spn_tbm.getSelectedItemPosition()).getEmp_code();
                                getMDOList(userCode);
                            }
                            if (search_spn_mdo.getSelectedItemPosition() == 0 || mdouserList.size() <= 0) {

                            } else {
                                userCode = mdouserList.get(search_spn_mdo.getSelectedItemPosition()).getEmp_code();
                                getRetailerList(userCode);
                            }
                        }
                    }

                } else {
                    llsession.setVisibility(View.GONE);
                    lblsession.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spn_session.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder that setSesssionData always puts first, so only a
                // real season starts a farmer fetch for the current userCode.
                if (position != 0) {
                    session = spn_session.getSelectedItem().toString();
                    getFarmerDataAPi(userCode);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        return view;
    }

    /**
     * Turns farmer records into "name | mobile" options, dropping repeats but keeping first-seen
     * order. Example: two records with the same name and number give one option. A null or empty
     * list leaves itemTypeList empty.
     */
    private void setFarmerData(List<FarmerModelNew> farmerModelNewArrayList) {
        try {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            Set<String> itemSet = new LinkedHashSet<>();
            ArrayList<String> itemTypeListNew = new ArrayList<>();
            if (farmerModelNewArrayList != null && farmerModelNewArrayList.size() > 0) {
                for (int i = 0; i < farmerModelNewArrayList.size(); i++) {
                    itemSet.add(farmerModelNewArrayList.get(i).getFarmerName() + " | " + farmerModelNewArrayList.get(i).getMobileNo());
                }
                itemTypeListNew.addAll(itemSet);
            }

            itemTypeList.clear();
            itemTypeList.addAll(itemTypeListNew);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the territory and the chosen season for the given user code and role. On success, and
     * on either kind of failure, farmerModelNewArrayList and the dialog options are replaced, both
     * empty unless the answer has farmers.
     */
    public void getFarmerDataAPi(String userCode) {
        if (CheckConnection.isNetworkAvailable(context)) {
            pDialog.show();
            JsonObject params = new JsonObject();
            // The territory comes from Preferences, and the season comes from the session field
            // set by the season spinner.
            params.addProperty("Territory_code", Preferences.get(context, Constants.PREF_Territory_code));
            params.addProperty("SessionYear", session);
            APIService.getInstance().initToken(context).getFarmerListData(userCode, Preferences.getRole(context), params).enqueue(new APICallBack<FarmerResponse>() {
                @Override
                public void success(FarmerResponse testModelResponse, Response<FarmerResponse> response) {
                    if (testModelResponse.getFarmerModelNewList() != null && testModelResponse.getFarmerModelNewList().size() > 0) {
                        farmerModelNewArrayList.clear();
                        farmerModelNewArrayList.addAll(testModelResponse.getFarmerModelNewList());
                        setFarmerData(farmerModelNewArrayList);
                    } else {
                        farmerModelNewArrayList.clear();
                        setFarmerData(farmerModelNewArrayList);
                        Utils.showAlertDialog("Error", "No data Found", context);
                    }
                    closeProgressDialog();
                }

                @Override
                public void failure(String message, int resStatus) {
                    farmerModelNewArrayList.clear();
                    setFarmerData(farmerModelNewArrayList);
                    closeProgressDialog();
                    // A 429 status gets no toast here, and any other failure status shows the
                    // generic one.
                    if (resStatus != 429) {
                        StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onFailure(String error) {
                    farmerModelNewArrayList.clear();
                    setFarmerData(farmerModelNewArrayList);
                    closeProgressDialog();
                }

                @Override
                public void closeProgressDialog() {
                    if (pDialog != null) {
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                    }
                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(context);
                }

            });
        } else {
            // Without a network no request is sent and the options stay as they were. The
            // no-internet screen is started with the NEW_TASK and CLEAR_TOP flags.
            Intent intent = new Intent(context, NoInternetConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Builds "retailer name | code" options without removing repeats. mRetailerList is replaced
     * only by a non-empty answer, but the options are replaced either way, and they are left empty
     * after the toast.
     */
    private void setRetailerListData(List<RetailerListModel> mRetailerListNew) {
        try {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            ArrayList<String> itemTypeListNew = new ArrayList<>();
            if (mRetailerListNew != null && mRetailerListNew.size() > 0) {
                mRetailerList.clear();
                mRetailerList.addAll(mRetailerListNew);
                for (int i = 0; i < mRetailerList.size(); i++) {
                    itemTypeListNew.add(mRetailerList.get(i).getRetName() + " | " + mRetailerList.get(i).getRetCode());
                }
            } else {
                Toast.makeText(context, "No Data Found", Toast.LENGTH_SHORT).show();
            }
            itemTypeList.clear();
            itemTypeList.addAll(itemTypeListNew);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as the farmer fetch but with no season picked. On success with data,
     * setRetailerListData replaces the options; on an empty answer or any failure, the options are
     * cleared directly.
     */
    public void getRetailerList(String userCode) {
        if (CheckConnection.isNetworkAvailable(context)) {
            pDialog.show();
            JsonObject params = new JsonObject();
            params.addProperty("Territory_code", Preferences.get(context, Constants.PREF_Territory_code));
            params.addProperty("SessionYear", "");
            APIService.getInstance().initToken(context).getRetailerList(userCode, Preferences.getRole(context), params).enqueue(new APICallBack<RetailerListResponse>() {
                @Override
                public void success(RetailerListResponse testModelResponse, Response<RetailerListResponse> response) {
                    if (testModelResponse.getRetailerListModelList() != null && testModelResponse.getRetailerListModelList().size() > 0) {
                        setRetailerListData(testModelResponse.getRetailerListModelList());
                    } else {
                        itemTypeList.clear();
                        Utils.showAlertDialog("Error", "No data Found", context);
                    }
                    closeProgressDialog();
                }

                @Override
                public void failure(String message, int resStatus) {
                    itemTypeList.clear();
                    if (resStatus != 429) {
                        StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                    }
                    closeProgressDialog();
                }

                @Override
                public void onFailure(String error) {
                    itemTypeList.clear();
                    closeProgressDialog();
                }

                @Override
                public void closeProgressDialog() {
                    if (pDialog != null) {
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                    }
                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(context);
                }

            });
        } else {
            Intent intent = new Intent(context, NoInternetConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Loads the season list into the season spinner. No outcome touches the dialog options.
     */
    public void getSessionsDataAPi() {

        if (CheckConnection.isNetworkAvailable(context)) {
            // The cast requires the context to be an Activity. The dialog is not shown while that
            // activity is finishing, but the request is still sent.
            if (!((Activity) context).isFinishing()) {
                pDialog.show();
            }
            APIService.getInstance().initToken(context).getSessions().enqueue(new APICallBack<SessionResponse>() {

                @Override
                public void success(SessionResponse testModelResponse, Response<SessionResponse> response) {
                    if (testModelResponse.getSessionModels() != null && testModelResponse.getSessionModels().size() > 0) {
                        setSesssionData(testModelResponse.getSessionModels());
                    } else {
                        // An empty season list leaves the spinner as it was and shows an alert.
                        Utils.showAlertDialog("Error", "Something went wrong", context);
                    }
                    closeProgressDialog();
                }

                @Override
                public void failure(String message, int resStatus) {
                    if (resStatus != 429) {
                        StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                    }
                    closeProgressDialog();
                }

                @Override
                public void onFailure(String error) {
                    closeProgressDialog();
                }

                @Override
                public void closeProgressDialog() {
                    if (pDialog != null) {
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                    }
                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(context);
                }

            });
        } else {
            Intent intent = new Intent(context, NoInternetConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }


    }

    /**
     * Puts the placeholder at position 0 ahead of the trimmed season years, so position 0 is never
     * a real season and the listener's position check holds.
     */
    private void setSesssionData(List<SessionModel> sessionModels) {
        try {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            final List<String> temp = new ArrayList<>();
            temp.add("Select Season");
            for (int i = 0; i < sessionModels.size(); i++) {
                temp.add(sessionModels.get(i).getSessionYear().trim());
            }
            ArrayAdapter<String> adp = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, temp);
            spn_session.setAdapter(adp);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches the users under the given code into rbmuserList, behind a "Select RBM" placeholder
     * whose code is "0". An empty answer empties the list, and the spinner then shows only the
     * placeholder text.
     */
    public void getUserList(String userCode) {
        if (CheckConnection.isNetworkAvailable(context)) {
            pDialog.show();
            APIService.getInstance().initToken(context).userlist(userCode).enqueue(new APICallBack<TbmModel>() {
                @Override
                public void success(TbmModel testModelResponse, Response<TbmModel> response) {
                    pDialog.dismiss();
                    if (testModelResponse.getUserList() != null && testModelResponse.getUserList().size() > 0) {
                        rbmuserList.clear();
                        TbmModel.TBMDataModel tbmDataModel = new TbmModel.TBMDataModel();
                        tbmDataModel.setUsername("Select RBM");
                        tbmDataModel.setEmp_code("0");
                        rbmuserList.add(tbmDataModel);
                        rbmuserList.addAll(testModelResponse.getUserList());
                        setUserList(rbmuserList);
                    } else {
                        rbmuserList.clear();
                        setUserList(rbmuserList);
                    }
                }

                @Override
                public void failure(String message, int resStatus) {
                    pDialog.dismiss();
                    if (resStatus != 429) {
                        StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onFailure(String error) {
                    pDialog.dismiss();
                    rbmuserList.clear();
                    setUserList(rbmuserList);
                    // A transport failure clears the RBM list and opens the no-internet screen
                    // from context, with the same flags used when there is no network.
                    Intent intent = new Intent(context, NoInternetConnectionActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }

                @Override
                public void closeProgressDialog() {
                    pDialog.dismiss();
                }

                @Override
                public void sessionTimeout() {
                    pDialog.dismiss();
                    Utils.showAlertDialogUnAuth(context);
                }

            });
        } else {
            Intent intent = new Intent(context, NoInternetConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

    }

    /**
     * Makes the same userlist request as getUserList and getTBMList. Here the answer fills
     * mdouserList behind a "Select MDO" placeholder, and any failure empties the list, which hides
     * the MDO section.
     */
    public void getMDOList(String userCode) {
        if (CheckConnection.isNetworkAvailable(context)) {
            pDialog.show();
            APIService.getInstance().initToken(context).userlist(userCode).enqueue(new APICallBack<TbmModel>() {
                @Override
                public void success(TbmModel testModelResponse, Response<TbmModel> response) {
                    pDialog.dismiss();
                    if (testModelResponse.getUserList() != null && testModelResponse.getUserList().size() > 0) {
                        mdouserList.clear();
                        TbmModel.TBMDataModel tbmDataModel = new TbmModel.TBMDataModel();
                        tbmDataModel.setUsername("Select MDO");
                        tbmDataModel.setEmp_code("0");
                        mdouserList.add(tbmDataModel);
                        mdouserList.addAll(testModelResponse.getUserList());
                        setMDOList(mdouserList);
                    } else {
                        mdouserList.clear();
                        setMDOList(mdouserList);
                    }
                }

                @Override
                public void failure(String message, int resStatus) {
                    pDialog.dismiss();
                    mdouserList.clear();
                    setMDOList(mdouserList);
                    if (resStatus != 429) {
                        StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onFailure(String error) {
                    pDialog.dismiss();
                    mdouserList.clear();
                    setMDOList(mdouserList);
                }

                @Override
                public void closeProgressDialog() {
                    pDialog.dismiss();
                }

                @Override
                public void sessionTimeout() {
                    pDialog.dismiss();
                    Utils.showAlertDialogUnAuth(context);
                }

            });
        } else {
            Intent intent = new Intent(context, NoInternetConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

    }

    /**
     * Makes the same userlist request, filling tbmuserList behind a "Select TBM" placeholder. Any
     * failure empties the list, so setTBMList hides the TBM label and picker, and a transport
     * failure also opens the no-internet screen.
     */
    public void getTBMList(String userCode) {
        if (CheckConnection.isNetworkAvailable(context)) {
            pDialog.show();
            APIService.getInstance().initToken(context).userlist(userCode).enqueue(new APICallBack<TbmModel>() {
                @Override
                public void success(TbmModel testModelResponse, Response<TbmModel> response) {
                    pDialog.dismiss();
                    if (testModelResponse.getUserList() != null && testModelResponse.getUserList().size() > 0) {
                        tbmuserList.clear();
                        TbmModel.TBMDataModel tbmDataModel = new TbmModel.TBMDataModel();
                        tbmDataModel.setUsername("Select TBM");
                        tbmDataModel.setEmp_code("0");
                        tbmuserList.add(tbmDataModel);
                        tbmuserList.addAll(testModelResponse.getUserList());
                        setTBMList(tbmuserList);
                    } else {
                        tbmuserList.clear();
                        setTBMList(tbmuserList);
                    }
                }

                @Override
                public void failure(String message, int resStatus) {
                    pDialog.dismiss();
                    tbmuserList.clear();
                    setTBMList(tbmuserList);
                    if (resStatus != 429) {
                        StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onFailure(String error) {
                    pDialog.dismiss();
                    tbmuserList.clear();
                    setTBMList(tbmuserList);
                    Intent intent = new Intent(context, NoInternetConnectionActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }

                @Override
                public void closeProgressDialog() {
                    pDialog.dismiss();
                }

                @Override
                public void sessionTimeout() {
                    pDialog.dismiss();
                    Utils.showAlertDialogUnAuth(context);
                }

            });
        } else {
            Intent intent = new Intent(context, NoInternetConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

    }

    /**
     * Turns rbmuserList into spinner labels: the placeholder goes in as it is, and the other
     * entries go through the StringUtils label helpers with "(" and ")". With an empty list the
     * adapter still gets the placeholder text.
     */
    private void setUserList(ArrayList<TbmModel.TBMDataModel> userArrayList) {
        final List<String> temp = new ArrayList<>();
        if (userArrayList.size() > 0) {
            for (int i = 0; i < userArrayList.size(); i++) {
                if (i == 0) {
                    temp.add(userArrayList.get(i).getUsername());
                } else {
                    StringBuilder labelBuilder = new StringBuilder();
                    StringUtils.addLabel((TbmModel.TBMDataModel) StringUtils.appendAndGet(userArrayList.get(i), labelBuilder, "(", userArrayList, i), labelBuilder, ")", temp);
                }
            }
        } else {
            temp.add("Select RBM");
        }
        ArrayAdapter<String> adp = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_dropdown_item, temp);
        search_spn_rbm.setAdapter(adp);
    }

    /**
     * Builds "name(code)" labels and drops any entry whose code was already seen, from the list
     * itself as well as from the labels, so positions stay aligned. Example: codes 0, A, B, A give
     * three labels and the second A is removed. A server entry with code "0" is dropped as a
     * repeat of the placeholder.
     */
    private void setTBMList(ArrayList<TbmModel.TBMDataModel> tbmuserList) {
        final List<String> temp = new ArrayList<>();
        Set<String> mEmpCodeTBM = new HashSet<>();
        if (tbmuserList.size() > 0) {
            for (int i = 0; i < tbmuserList.size(); i++) {
                String empcode = tbmuserList.get(i).getEmp_code();
                if (!mEmpCodeTBM.contains(empcode)) {
                    mEmpCodeTBM.add(empcode);
                    if (i == 0) {
                        temp.add(tbmuserList.get(i).getUsername());
                    } else {
                        temp.add(tbmuserList.get(i).getUsername() + "(" + empcode + ")");
                    }
                } else {
                    // After the removal the next entry has moved into slot i, so i is stepped back
                    // and that entry is checked on the next pass.
                    tbmuserList.remove(i);
                    i--;
                }
            }
            // Shown whenever the list has entries, which reverses the hide done when an empty
            // answer arrived.
            txtlblTBM.setVisibility(View.VISIBLE);
            lin_tbm.setVisibility(View.VISIBLE);
        } else if (tbmuserList.size() == 0) {
            // With no TBMs, both the label and the picker are hidden until a later fetch returns
            // TBMs. Only the placeholder text is kept so the spinner still has an adapter.
            txtlblTBM.setVisibility(View.GONE);
            lin_tbm.setVisibility(View.GONE);
            temp.add("Select TBM");
        } else {
            temp.add("Select TBM");
        }
        ArrayAdapter<String> adp = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_dropdown_item, temp);
        search_spn_tbm.setAdapter(adp);
    }

    /**
     * Works like setUserList but for the MDO spinner. The MDO section is shown only while the list
     * has entries.
     */
    private void setMDOList(ArrayList<TbmModel.TBMDataModel> alMdous) {
        final List<String> temp = new ArrayList<>();
        if (alMdous.size() > 0) {
            for (int i = 0; i < alMdous.size(); i++) {
                if (i == 0) {
                    temp.add(alMdous.get(i).getUsername());
                } else {
                    StringBuilder labelBuilder = new StringBuilder();
                    StringUtils.addLabel((TbmModel.TBMDataModel) StringUtils.appendAndGet(alMdous.get(i), labelBuilder, "(", alMdous, i), labelBuilder, ")", temp);
                }
            }
            lin_mdo.setVisibility(View.VISIBLE);
        } else if (alMdous.size() == 0) {
            lin_mdo.setVisibility(View.GONE);
            temp.add("Select MDO");
        } else {
            temp.add("Select MDO");
        }
        ArrayAdapter<String> adp = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_dropdown_item, temp);
        search_spn_mdo.setAdapter(adp);
    }

    /**
     * Rebuilds the table from mDayList, one row per day in order, dropping the earlier rows and
     * their chips.
     */
    public void showMultiSelectionSpinner() {
        tableLayout.removeAllViews();

        for (String day : mDayList) {
            addRow(day);
        }
    }

    /**
     * Returns false at the first failed check, each with a toast. Stored entries block a new plan
     * entirely: the table is cleared and the host is asked to show tab 1.
     */
    public boolean validation() {
        if (Preferences.getWeekTableRowArrayList(context, "keyweektabledata") != null &&
                Preferences.getVisiterArrayList(context, "keyweektabledata").size() > 0) {
            Toast.makeText(context, "Data Already Exists Please upload first before adding", Toast.LENGTH_SHORT).show();
            llTableLbl.setVisibility(View.GONE);
            tableLayout.removeAllViews();
            switchTab(1);
            return false;
        }
        // Position 0 is the placeholder from distTemp.
        if (spn_type.getSelectedItemPosition() == 0) {
            Toast.makeText(context, "Please select Type", Toast.LENGTH_SHORT).show();
            return false;
        }
        // For these role codes a TBM must be picked; other roles pass without one.
        if (Preferences.getRole(context).equalsIgnoreCase("4") || Preferences.getRole(context).equalsIgnoreCase("3") ||
                Preferences.getRole(context).equalsIgnoreCase("9") || Preferences.getRole(context).equalsIgnoreCase("1") || Preferences.getRole(context).equalsIgnoreCase("2")) {
            if (search_spn_tbm.getSelectedItemPosition() == 0) {
                Toast.makeText(context, "Please select TBM", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    /**
     * Acts only when hosted by WeekPlanMainActivity. With any other host, or none, this does
     * nothing.
     */
    public void switchTab(int index) {
        FragmentActivity activity = getActivity();
        if (activity instanceof WeekPlanMainActivity) {
            ((WeekPlanMainActivity) activity).selectTAb(index);
        }
    }

    /**
     * Replaces distributorDataList and the dialog options with one "name | customer | city" entry
     * per record. Both end up empty for an empty list.
     */
    private void setDistributorData(ArrayList<DistributorModel.DistributorDataModel> list) {
        ArrayList<String> itemTypeListNew = new ArrayList<>();
        distributorDataList.clear();
        distributorDataList.addAll(list);
        if (distributorDataList.size() > 0) {
            for (int i = 0; i < distributorDataList.size(); i++) {
                itemTypeListNew.add(distributorDataList.get(i).getNAME() + " | " + distributorDataList.get(i).getCUSTOMER() + " | " + distributorDataList.get(i).getCITY());
            }
        }
        itemTypeList.clear();
        itemTypeList.addAll(itemTypeListNew);
    }

    /**
     * Loads distributors through the client set up by initDist, passing the user code, count and
     * type in that order. Every outcome replaces the options, which stay empty unless the answer
     * has data.
     */
    public void getDistributorData(final String type, final String count, String userCode) {
        if (CheckConnection.isNetworkAvailable(context)) {
            pDialog.show();
            APIService.getInstance().initDist(context).getDistributorAPI(userCode, count, type).enqueue(new APICallBack<DistributorModel>() {
                @Override
                public void closeProgressDialog() {
                    if (pDialog != null) {
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                    }
                }

                @Override
                public void failure(String message, int resStatus) {
                    closeProgressDialog();
                    ArrayList<DistributorModel.DistributorDataModel> distributorDataList_new = new ArrayList<>();
                    setDistributorData(distributorDataList_new);
                    // Status 500 is reported as no distributors for the current user, 429 shows
                    // nothing, and any other status shows the generic toast.
                    if (resStatus != 429 && resStatus != 500) {
                        StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                    }
                    if (resStatus == 500) {
                        Toast.makeText(context, R.string.no_distributors_available_for_the_current_user, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(String message) {
                    closeProgressDialog();
                    ArrayList<DistributorModel.DistributorDataModel> distributorDataList_new = new ArrayList<>();
                    setDistributorData(distributorDataList_new);
                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(context);
                }

                @Override
                public void success(DistributorModel distributorModel, Response<DistributorModel> response) {
                    closeProgressDialog();
                    // Any exception while reading the answer empties the options and shows a
                    // generic alert, so distributors from an earlier answer are not kept.
                    try {
                        if (distributorModel.getDistributorList() != null && distributorModel.getDistributorList().size() > 0) {
                            setDistributorData(distributorModel.getDistributorList());
                        } else {
                            ArrayList<DistributorModel.DistributorDataModel> distributorDataList_new = new ArrayList<>();
                            setDistributorData(distributorDataList_new);
                            Utils.showAlertDialog("Error", "No data found ", context);
                        }
                    } catch (Exception e) {
                        ArrayList<DistributorModel.DistributorDataModel> distributorDataList_new = new ArrayList<>();
                        setDistributorData(distributorDataList_new);
                        Utils.showAlertDialog("Error", "Something went wrong ", context);
                    }
                }
            });
        } else {
            Intent intent = new Intent(context, NoInternetConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }
}
