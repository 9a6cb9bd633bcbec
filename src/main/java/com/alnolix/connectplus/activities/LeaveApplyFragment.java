/*
 * Lets an employee apply for leave, or regularize a tour, over a range of days, and submits one
 * request per day. When the view is created it loads the employee's history into the shared
 * leaveDates list. That list feeds the calendar validators and the overlap checks run after each
 * pick. Each picker writes its day as dd-MM-yyyy text, and the day count, conflict checks and
 * submit all parse those texts back, so the From/To labels and their "Select Date" placeholder act
 * as the form state. The mode spinner decides which pair of labels is live, and submission counts
 * per-day replies in shared counters to know when the whole batch has answered.
 */
package com.alnolix.connectplus.activities;
import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.CompositeDateValidator;
import com.google.android.material.datepicker.DateValidatorPointBackward;
import com.google.android.material.datepicker.DateValidatorPointForward;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.gson.JsonObject;
import retrofit2.Response;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.an.ansearchablespinner.SearchableSpinner;
import com.google.android.material.textfield.TextInputEditText;
import com.alnolix.connectplus.AlertDialogBuilder;
import com.alnolix.connectplus.BaseActivity;
import com.alnolix.connectplus.DialogClickListener;
import com.alnolix.connectplus.MessageFormatter;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.StringUtils;
import com.alnolix.connectplus.adapter.CustomDateValidator;
import com.alnolix.connectplus.adapter.FromDateValidator;
import com.alnolix.connectplus.model.LeaveHistoryResponse;
import com.alnolix.connectplus.model.ProcessDistStringResponse;
import com.alnolix.connectplus.retrofit.APICallBack;
import com.alnolix.connectplus.retrofit.APIService;
import com.alnolix.connectplus.utils.CheckConnection;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.Messageclass;
import com.alnolix.connectplus.utils.NoInternetConnectionActivity;
import com.alnolix.connectplus.utils.Preferences;
import com.alnolix.connectplus.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class LeaveApplyFragment extends Fragment {

    /**
     * Leave-mode range labels. Each holds either a picked day as dd-MM-yyyy or the "Select Date"
     * placeholder, and that text is what the count, conflict and submit code read.
     */
    TextView txt_from_date, txt_to_date;
    SearchableSpinner search_leave_tour_selection;
    SearchableSpinner search_period_from;
    TextView txt_from_tour_date, txt_to_tour_date;
    /**
     * Only one of these rows is visible at a time; the mode spinner switches between them.
     */
    LinearLayout llDatesLeave, llDatesTour;
    /**
     * Shared by leave and tour mode: both count methods and both conflict checks write into this
     * one label.
     */
    TextView txt_no_days;
    private AppCompatButton btn_Submit;
    TextInputEditText et_reason;
    public Messageclass msclass;
    Context context;
    /**
     * One dialog shared by the history load and by every per-day upload, so several callbacks may
     * try to dismiss it.
     */
    ProgressDialog pDialog;
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * The instant returned by the From picker for each mode, null until a From day is picked. It
     * bounds the To picker and gates the count and conflict checks.
     */
    private Calendar fromDateCalendar = null,fromDateCalendarTour=null;
    /**
     * Days that already have a leave or tour entry. Filled by setLeaves, passed to the picker
     * validators, and scanned by both conflict checks.
     */
    private ArrayList<Date> leaveDates = new ArrayList<>();
    /**
     * Matches the apply-date strings in the history response; setLeaves skips entries in any other
     * shape.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());

    public LeaveApplyFragment() {
        // Required empty public constructor
    }

    /**
     * Linear scan with day-level matching, so the cost grows with the history size; an empty list
     * always gives false.
     */
    private boolean isDateInLeaveDates(Date date) {
        for (Date leaveDate : leaveDates) {
            if (areDatesEqual(date, leaveDate)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares only the calendar day in the device zone, so 09:00 and 18:30 on the same day count
     * as equal.
     */
    private boolean areDatesEqual(Date date1, Date date2) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        String dateStr1 = sdf.format(date1);
        String dateStr2 = sdf.format(date2);
        return dateStr1.equals(dateStr2);
    }

    /**
     * Counts leave days inclusively from the two labels. It does nothing until a From day has been
     * picked and the To label holds a real day, so picking a From alone never changes the count.
     */
    private void calculateTotalDays() {
        if (fromDateCalendar != null && !txt_to_date.getText().toString().isEmpty() && !txt_to_date.getText().toString().equalsIgnoreCase("Select Date")) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                Date fromDate = sdf.parse(txt_from_date.getText().toString());
                Date toDate = sdf.parse(txt_to_date.getText().toString());

                // Normalize dates to remove any time component
                Calendar fromCal = Calendar.getInstance();
                fromCal.setTime(fromDate);
                fromCal.set(Calendar.HOUR_OF_DAY, 0);
                fromCal.set(Calendar.MINUTE, 0);
                fromCal.set(Calendar.SECOND, 0);
                fromCal.set(Calendar.MILLISECOND, 0);

                Calendar toCal = Calendar.getInstance();
                toCal.setTime(toDate);
                toCal.set(Calendar.HOUR_OF_DAY, 0);
                toCal.set(Calendar.MINUTE, 0);
                toCal.set(Calendar.SECOND, 0);
                toCal.set(Calendar.MILLISECOND, 0);

                long diffMillis = toCal.getTimeInMillis() - fromCal.getTimeInMillis();
                // Dividing by one day in millis and adding one makes the count inclusive. Equal
                // days give 0 ms, so 0 + 1 = 1. The 5th to the 7th gives 2 days of millis, so 2 +
                // 1 = 3. A To one day before From gives -1 + 1 = 0, which takes the reset branch.
                long diffDays = (diffMillis / (1000 * 60 * 60 * 24)) + 1;

                // If difference is less than 1 day, reset 'To Date'
                if (diffDays <= 0) {
                    txt_to_date.setText("Select Date");
                    txt_no_days.setText("0");
                    Toast.makeText(context, "Invalid date range. 'To Date' cannot be before 'From Date'.", Toast.LENGTH_SHORT).show();
                } else {
                    txt_no_days.setText(String.valueOf(diffDays));
                }
            } catch (ParseException e) {
                // An unparseable label is only printed here, and the day count keeps its previous
                // value.
                e.printStackTrace();
            }
        }
    }

    /**
     * Same inclusive count as calculateTotalDays, but for the tour labels and
     * fromDateCalendarTour. It writes into the same txt_no_days label.
     */
    private void calculateTotalDaysTour() {
        if (fromDateCalendarTour != null && !txt_to_tour_date.getText().toString().isEmpty() && !txt_to_tour_date.getText().toString().equalsIgnoreCase("Select Date")) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                Date fromDate = sdf.parse(txt_from_tour_date.getText().toString());
                Date toDate = sdf.parse(txt_to_tour_date.getText().toString());

                // Normalize dates to remove any time component
                Calendar fromCal = Calendar.getInstance();
                fromCal.setTime(fromDate);
                fromCal.set(Calendar.HOUR_OF_DAY, 0);
                fromCal.set(Calendar.MINUTE, 0);
                fromCal.set(Calendar.SECOND, 0);
                fromCal.set(Calendar.MILLISECOND, 0);

                Calendar toCal = Calendar.getInstance();
                toCal.setTime(toDate);
                toCal.set(Calendar.HOUR_OF_DAY, 0);
                toCal.set(Calendar.MINUTE, 0);
                toCal.set(Calendar.SECOND, 0);
                toCal.set(Calendar.MILLISECOND, 0);

                long diffMillis = toCal.getTimeInMillis() - fromCal.getTimeInMillis();
                long diffDays = (diffMillis / (1000 * 60 * 60 * 24)) + 1;

                // If difference is less than 1 day, reset 'To Date'
                if (diffDays <= 0) {
                    txt_to_tour_date.setText("Select Date");
                    txt_no_days.setText("0");
                    Toast.makeText(context, "Invalid date range. 'To Date' cannot be before 'From Date'.", Toast.LENGTH_SHORT).show();
                } else {
                    txt_no_days.setText(String.valueOf(diffDays));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs after a leave To pick. The parsed days are local midnights, and the loop includes the
     * To day itself. It checks only for the placeholder, so an empty To label reaches the parse
     * and ends in the catch.
     */
    private void checkForLeaveDateConflicts() {
        if (fromDateCalendar != null && !txt_to_date.getText().toString().equals("Select Date")) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                Date fromDate = sdf.parse(txt_from_date.getText().toString());
                Date toDate = sdf.parse(txt_to_date.getText().toString());

                Calendar cal = Calendar.getInstance();
                cal.setTime(fromDate);

                // Walks forward one day at a time from the From day and stops at the first day
                // already in leaveDates. The dialog, the reset To text and the zero day count
                // force the user to pick the range again.
                while (!cal.getTime().after(toDate)) {
                    if (isDateInLeaveDates(cal.getTime())) {
                        // Show alert for leave date conflict
                        new AlertDialog.Builder(context)
                                .setTitle("Leave Date Conflict")
                                .setMessage("There is a leave applied already between " + sdf.format(fromDate) + " and " + sdf.format(toDate) + ". Please apply for different dates or single days.")
                                .setPositiveButton("OK", null)
                                .show();
                        txt_to_date.setText("Select Date");
                        txt_no_days.setText("0");
                        return;
                    }
                    cal.add(Calendar.DATE, 1);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The tour check scans the same leaveDates list, so a tour day clashes with any day already in
     * the history, leave or tour.
     */
    private void checkForLeaveDateConflictsTour() {
        if (fromDateCalendarTour != null && !txt_to_tour_date.getText().toString().equals("Select Date")) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                Date fromDate = sdf.parse(txt_from_tour_date.getText().toString());
                Date toDate = sdf.parse(txt_to_tour_date.getText().toString());

                Calendar cal = Calendar.getInstance();
                cal.setTime(fromDate);

                while (!cal.getTime().after(toDate)) {
                    if (isDateInLeaveDates(cal.getTime())) {
                        // Show alert for tour date conflict
                        new AlertDialog.Builder(context)
                                .setTitle("Tour Date Conflict")
                                .setMessage("There is a leave or tour applied already between " + sdf.format(fromDate) + " and " + sdf.format(toDate) + ". Please apply for different dates or single days.")
                                .setPositiveButton("OK", null)
                                .show();
                        txt_to_tour_date.setText("Select Date");
                        txt_no_days.setText("0");
                        return;
                    }
                    cal.add(Calendar.DATE, 1);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Posts only emp_code; leave_type is not put into the request. pDialog must already exist, so
     * initUI has to run first. Without a network the no-internet screen opens and no request is
     * sent.
     */
    public void getLeavestourReport(String emp_code, String leave_type) {
        if (getActivity() != null && CheckConnection.isNetworkAvailable(getActivity())) {
            pDialog.show();
            JsonObject params = new JsonObject();
            params.addProperty("emp_code", emp_code);
            APIService.getInstance().initToken(getActivity()).getLeaveHistoryMDO(params).enqueue(new APICallBack<LeaveHistoryResponse>() {
                @Override
                public void success(LeaveHistoryResponse leaveHistoryResponse, Response<LeaveHistoryResponse> response) {
                    // Only a non-empty list replaces leaveDates. A null or empty data list leaves
                    // the previously loaded days in place.
                    if (leaveHistoryResponse.getData() != null && leaveHistoryResponse.getData().size() > 0) {
                        setLeaves(leaveHistoryResponse.getData());
                    }
                    closeProgressDialog();
                }

                @Override
                public void failure(String errorMsg, int failureCode) {
                    // A failure with code 429 is not toasted, but the dialog is still closed.
                    if (failureCode != 429) {
                        Toast.makeText(getActivity(), MessageFormatter.format(errorMsg, "  ", failureCode, ""), Toast.LENGTH_SHORT).show();
                    }
                    closeProgressDialog();
                }

                @Override
                public void onFailure(String errorMsg) {
                    // Transport failure sends the user to the no-internet screen in a new task,
                    // clearing any copy of it already above in the stack.
                    Intent i = new Intent(context, NoInternetConnectionActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(i);
                    closeProgressDialog();
                }

                @Override
                public void sessionTimeout() {
                    // Closes the dialog first so the unauthorized alert is not left under a
                    // spinner.
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(getActivity());
                }

                @Override
                public void closeProgressDialog() {
                    pDialog.dismiss();
                }
            });
        } else {
            Intent i = new Intent(getActivity(), NoInternetConnectionActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
    }

    /**
     * Rebuilds leaveDates from the history entries. It is called from the success callback, which
     * also dismisses pDialog afterwards, so the dialog is dismissed twice.
     */
    private void setLeaves(List<LeaveHistoryResponse.LeaveData> leaveData) {
        try {
            pDialog.dismiss();
            // Clearing first makes each load replace the previous day list instead of adding
            // duplicates to it.
            leaveDates.clear();
            if (leaveData != null && !leaveData.isEmpty()) {
                for (LeaveHistoryResponse.LeaveData data : leaveData) {
                    String leaveDateString = data.getApplyLeaveDate();
                    try {
                        // Each entry must match the yyyy-MM-dd'T'HH:mm:ss field format. A bad
                        // entry is printed and skipped, and the rest still load.
                        Date leaveDate = dateFormat.parse(leaveDateString);
                        leaveDates.add(leaveDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception exception) {
            // Any other failure in the loop is wrapped in a RuntimeException and rethrown out of
            // the callback.
            throw new RuntimeException(exception);
        }
    }

    /**
     * Opens the leave calendar. The From picker can start from the current month. The To picker is
     * bounded by the picked From instant and 30 days after it, and is left unbounded if no From
     * exists. Both use CustomDateValidator over leaveDates.
     */
    private void showDatePickerLeave(TextView dateDisplay, boolean isFromDate) {
        CalendarConstraints.Builder constraintsBuilder = new CalendarConstraints.Builder();
        constraintsBuilder.setValidator(new CustomDateValidator(leaveDates));
        if (isFromDate) {
            // Set start date to the first day of the current month
            Calendar calendar = Calendar.getInstance();
            // The calendar keeps the current time of day, so the start bound is the first of the
            // month at the present clock time.
            calendar.set(Calendar.DAY_OF_MONTH, 1); // First day of the current month
            constraintsBuilder.setStart(calendar.getTimeInMillis());
        } else {

            // For the end date, start the range at the selected 'From Date'
            if (fromDateCalendar != null) {
                constraintsBuilder.setStart(fromDateCalendar.getTimeInMillis());
            }
        }
        if (!isFromDate) {
            if (fromDateCalendar != null) {
                // Set end date to 30 days from the start date
                constraintsBuilder.setEnd(fromDateCalendar.getTimeInMillis() + (30 * 86400L * 1000L)); // 30 days in milliseconds
            }
        }


        MaterialDatePicker.Builder<Long> pickerBuilder = MaterialDatePicker.Builder.datePicker();
        pickerBuilder.setTitleText("Select Date");
        pickerBuilder.setInputMode(0);
        pickerBuilder.setCalendarConstraints(constraintsBuilder.build());
        MaterialDatePicker<Long> dialog = pickerBuilder.build();
        // The callback runs only when the user confirms a day; cancelling leaves both the labels
        // and fromDateCalendar as they were.
        dialog.addOnPositiveButtonClickListener(selection -> onLeaveDatePicked(dateDisplay, isFromDate, selection));
        // The host must be a BaseActivity, since context is cast to it to reach its fragment
        // manager.
        dialog.show(((BaseActivity) context).getSupportFragmentManager(), "DATE_PICKER");

    }

    /**
     * Opens the tour calendar, limited to the current month. Unlike the leave picker, it rebuilds
     * these bounds from the present time on every call.
     */
    private void showDatePickerTour(TextView dateDisplay, boolean isFromDate) {
        CalendarConstraints.Builder constraintsBuilder = new CalendarConstraints.Builder();

        // Get the current date
        Calendar currentCalendar = Calendar.getInstance();

        // Set constraints to restrict dates to the current month
        Calendar startOfMonth = (Calendar) currentCalendar.clone();
        startOfMonth.set(Calendar.DAY_OF_MONTH, 1); // First day of the current month
        startOfMonth.set(Calendar.HOUR_OF_DAY, 0);
        startOfMonth.set(Calendar.MINUTE, 0);
        startOfMonth.set(Calendar.SECOND, 0);
        startOfMonth.set(Calendar.MILLISECOND, 0);

        Calendar endOfMonth = (Calendar) currentCalendar.clone();
        // getActualMaximum gives 28 to 31 depending on the month, so the end bound is the last
        // millisecond of that month's final day.
        endOfMonth.set(Calendar.DAY_OF_MONTH, currentCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)); // Last day of the current month
        endOfMonth.set(Calendar.HOUR_OF_DAY, 23);
        endOfMonth.set(Calendar.MINUTE, 59);
        endOfMonth.set(Calendar.SECOND, 59);
        endOfMonth.set(Calendar.MILLISECOND, 999);

        constraintsBuilder.setStart(startOfMonth.getTimeInMillis());
        constraintsBuilder.setEnd(endOfMonth.getTimeInMillis());

        // Apply the FromDateValidator and similar constraints for toDate
        if (isFromDate) {
            // Apply the FromDateValidator for fromDate
            FromDateValidator fromDateValidator = new FromDateValidator(leaveDates, startOfMonth.getTimeInMillis(), currentCalendar.getTimeInMillis());
            // The From dialog's only validator is FromDateValidator, which receives the booked
            // days, the month start and the present time.
            constraintsBuilder.setValidator(fromDateValidator);
        } else {
            // Apply similar constraints for toDate
            if (fromDateCalendarTour != null) {
                // Accepts days from the tour From instant up to the time this dialog was
                // opened. currentCalendar is captured once, so the upper bound does not
                // move while the dialog stays open. Both bounds are kept when the picker
                // state is saved and restored.
                CalendarConstraints.DateValidator toDateValidator = CompositeDateValidator.allOf(Arrays.asList(
                        DateValidatorPointForward.from(fromDateCalendarTour.getTimeInMillis()),
                        DateValidatorPointBackward.before(currentCalendar.getTimeInMillis())));
                constraintsBuilder.setValidator(toDateValidator);
            } else {
                // If fromDate is not set yet, allow only dates up to today
                // Without a From anchor, only the upper bound of now applies.
                CalendarConstraints.DateValidator toDateValidator = DateValidatorPointBackward.before(currentCalendar.getTimeInMillis());
                constraintsBuilder.setValidator(toDateValidator);
            }
        }

        MaterialDatePicker.Builder<Long> pickerBuilder = MaterialDatePicker.Builder.datePicker();
        pickerBuilder.setTitleText("Select Date");
        pickerBuilder.setInputMode(0);
        pickerBuilder.setCalendarConstraints(constraintsBuilder.build());
        MaterialDatePicker<Long> dialog = pickerBuilder.build();
        dialog.addOnPositiveButtonClickListener(selection -> onTourDatePicked(dateDisplay, isFromDate, selection));
        dialog.show(((BaseActivity) context).getSupportFragmentManager(), "DATE_PICKER");
    }

    /**
     * Shows the picked leave day and keeps the form consistent. A new From clears To, and a new To
     * is checked for overlaps before the day count is refreshed.
     */
    private void onLeaveDatePicked(TextView dateDisplay, boolean isFromDate, Long selectedFrom) {
        Calendar calendar = Calendar.getInstance();
        // The device-zone calendar holds the UTC-midnight instant unchanged; only the formatter
        // below pins the zone to UTC.
        calendar.setTimeInMillis(selectedFrom);
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        // The picked millis are UTC midnights. The day counts and conflict checks read the From
        // and To days back from these texts.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String formattedDate = dateFormat.format(calendar.getTime());
        dateDisplay.setError(null);
        dateDisplay.setText(formattedDate);

        // Reset 'To Date' if 'From Date' is changed
        if (isFromDate) {
            // Stores the raw picked instant, which the next To picker uses as its start and its
            // 30-day end bound.
            fromDateCalendar = calendar;
            // Clearing To also makes calculateTotalDays below return early, so only the count from
            // the previous range stays on screen.
            txt_to_date.setText("Select Date");
        }
        if (!isFromDate) {
            if (fromDateCalendar != null) {
                // The conflict check runs before the count. If it clears To, the count step sees
                // the placeholder and returns, leaving the "0" that the check wrote.
                checkForLeaveDateConflicts();
            }
        }
        calculateTotalDays();
    }

    /**
     * Tour counterpart of onLeaveDatePicked, writing the tour labels and fromDateCalendarTour.
     */
    private void onTourDatePicked(TextView dateDisplay, boolean isFromDate, Long selectedFrom) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(selectedFrom);
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        // The picked millis are UTC midnights. The day counts and conflict checks read the From
        // and To days back from these texts.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String formattedDate = dateFormat.format(calendar.getTime());
        dateDisplay.setError(null);
        dateDisplay.setText(formattedDate);

        // Reset 'To Date' if 'From Date' is changed
        if (isFromDate) {
            fromDateCalendarTour = calendar;
            txt_to_tour_date.setText("Select Date");
        }
        if (!isFromDate) {
            if (fromDateCalendarTour != null) {
                checkForLeaveDateConflictsTour();
            }
        }
        calculateTotalDaysTour();
    }

    /**
     * Builds a single-button dialog through AlertDialogBuilder. The context must be an Activity,
     * because it is cast to one.
     */
    public void showAlertDialogOk(String title, String message, final Context context) {
        final AlertDialogBuilder builder = new AlertDialogBuilder((Activity) context);
        builder.headerTxt = title;
        builder.headerBgColor = R.color.white;
        builder.headerTxtColor = builder.bodyMsgColor = R.color.black;
        builder.actionBgColor = R.color.colorPrimary;
        // The message is padded with four spaces on each side before display.
        builder.bodyMsg = StringUtils.concat("    ", message, "    ");
        // Back cannot close the dialog until OK has been pressed, which sets closeOnBackTap to
        // true.
        builder.closeOnBackTap = false;
        String okText = context.getString(R.string.ok);
        DialogClickListener okListener = new DialogClickListener() {
            @Override
            public void onClick() {
                builder.closeOnBackTap = true;
            }
        };
        builder.positiveTxt = okText;
        builder.positiveClick = okListener;
        builder.show();
    }

    /**
     * Builds the form. Field setup comes first, then the history load, then the listeners and
     * spinner adapters.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_leave_apply, container, false);
        // context is set before Messageclass and initUI, which both use it.
        context = getActivity();
        msclass = new Messageclass((FragmentActivity) context);
        initUI(v);

        // Runs after initUI because the request shows pDialog, which initUI creates.
        getLeavestourReport(Preferences.get(context, Constants.EMP_CODE), "All");
        btn_Submit.setOnClickListener(this::onSubmitClick);

        search_leave_tour_selection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is leave mode and any other position is tour mode. Both branches
                // clear all four date labels and the count, so switching modes discards a partly
                // entered range.
                if (search_leave_tour_selection.getSelectedItemPosition() == 0) {
                    llDatesLeave.setVisibility(View.VISIBLE);
                    llDatesTour.setVisibility(View.GONE);

                    txt_from_date.setText("Select Date");
                    txt_to_date.setText("Select Date");
                    txt_no_days.setText("0");

                    txt_from_tour_date.setText("Select Date");
                    txt_to_tour_date.setText("Select Date");

                } else {
                    llDatesTour.setVisibility(View.VISIBLE);
                    llDatesLeave.setVisibility(View.GONE);

                    txt_from_date.setText("Select Date");
                    txt_to_date.setText("Select Date");
                    txt_no_days.setText("0");

                    txt_from_tour_date.setText("Select Date");
                    txt_to_tour_date.setText("Select Date");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The adapters are set after the listener, so the listener is already in place when a
        // selection is first made.
        setSpinners();

        txt_from_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePickerLeave(txt_from_date, true);
            }
        });

        txt_to_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePickerLeave(txt_to_date, false);
            }
        });

        txt_from_tour_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePickerTour(txt_from_tour_date, true);
            }
        });

        txt_to_tour_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePickerTour(txt_to_tour_date, false);
            }
        });

        return v;
    }

    /**
     * Submits the chosen range as one request per day. The labels are re-parsed as local days,
     * expanded into inclusive yyyy-MM-dd strings, and each day is posted with the same reason and
     * type.
     */
    void onSubmitClick(View v) {
        if (validateInputs()) {
            SimpleDateFormat regularFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            // Locale.US keeps the API date strings in ASCII digits whatever the device locale is.
            SimpleDateFormat apiFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

            Calendar fromCal = Calendar.getInstance();
            Calendar toCal = Calendar.getInstance();

            try {
                // The mode spinner decides which label pair is read, the same way validateInputs
                // chose which pair to check.
                if(search_leave_tour_selection.getSelectedItemPosition()==0) {
                    fromCal.setTime(regularFormat.parse(txt_from_date.getText().toString()));
                    toCal.setTime(regularFormat.parse(txt_to_date.getText().toString()));
                }else{
                    fromCal.setTime(regularFormat.parse(txt_from_tour_date.getText().toString()));
                    toCal.setTime(regularFormat.parse(txt_to_tour_date.getText().toString()));
                }
            } catch (ParseException e) {
                e.printStackTrace();
                msclass.showMessage("Invalid date format.");
                return;
            }

            ArrayList<String> dates = new ArrayList<>();
            Calendar cal = (Calendar) fromCal.clone();

            // The loop is inclusive. From the 30th of a 31-day month to the 2nd of the next month
            // gives four strings: the 30th, the 31st, the 1st and the 2nd.
            while (!cal.after(toCal)) {
                Date date = cal.getTime();
                dates.add(apiFormat.format(date));
                cal.add(Calendar.DATE, 1);
            }

            // Single-element arrays let the lambdas below share counters that change. Every
            // callback from this submission updates the same two cells.
            final int[] successCount = {0};
            final int totalDates = dates.size();
            final boolean[] hasError = {false};

            // Separate from pDialog. This dialog is not cancelable, and only the counter logic
            // dismisses it, once every day has answered.
            ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Submitting leave...");
            progressDialog.setCancelable(false);
            progressDialog.show();

            // All day requests are started in this loop without waiting for each other, so their
            // replies may arrive in any order.
            for (String applyDate : dates) {
                JsonObject params = new JsonObject();
                params.addProperty("emp_code", Preferences.get(context, Constants.EMP_CODE));
                // Leave_Type comes from the period spinner's text, and request_type from the mode
                // spinner's text.
                params.addProperty("Leave_Type", search_period_from.getSelectedItem().toString());
                params.addProperty("Apply_Leave_Date", applyDate);
                params.addProperty("request_type", search_leave_tour_selection.getSelectedItem().toString());
                params.addProperty("Updated_By", "");
                params.addProperty("MDOReason", et_reason.getText().toString());

                uploadLeave(params,
                        () -> onUploadComplete(successCount, totalDates, progressDialog, hasError),
                        () -> onUploadFailed(hasError, successCount, totalDates, progressDialog));
            }
        }
    }

    /**
     * Counts one successful day. Only the reply that brings the count to totalDates closes the
     * batch dialog and, if no day failed, shows the result dialog.
     */
    private void onUploadComplete(int[] successCount, int totalDates, ProgressDialog progressDialog,boolean[] hasError) {
        successCount[0]++;
        if (successCount[0] == totalDates) {
            progressDialog.dismiss();
            if(!hasError[0]) {
                FragmentActivity activity = getActivity();

                // The result dialog is shown only when the host is a LeaveTourActivity; its OK
                // button sends a back press to that activity.
                if (activity instanceof LeaveTourActivity) {
                    LeaveTourActivity baseActivity = (LeaveTourActivity) activity;
                    // The dialog wording depends on whether the selected mode text contains
                    // "Leave".
                    if(search_leave_tour_selection.getSelectedItem().toString().contains("Leave")) {
                        new AlertDialog.Builder(baseActivity)
                                .setTitle("Leave Applied")
                                .setMessage("Leave applied successfully for selected dates.")
                                .setPositiveButton("OK", (dialogInterface, which) -> baseActivity.onBackPressed())
                                .setCancelable(false)
                                .show();
                    }
                    else{
                        new AlertDialog.Builder(baseActivity)
                                .setTitle("Tour Regularized")
                                .setMessage("Tour Regularized successfully for selected dates.")
                                .setPositiveButton("OK", (dialogInterface, which) -> baseActivity.onBackPressed())
                                .setCancelable(false)
                                .show();
                    }
                }

            }
        }
    }

    /**
     * Marks the batch as failed and counts this day. It shares successCount with onUploadComplete,
     * so the total covers every reply, not only the successes.
     */
    private void onUploadFailed(boolean[] hasError, int[] successCount, int totalDates, ProgressDialog progressDialog) {
        // Show the failure message only once per submission
        if (!hasError[0]) {
            hasError[0] = true;
            msclass.showMessage("Failed to apply leave. Please try again.");
        }
        // Counting failures toward the total lets the batch dialog close even when some days fail.
        // Because hasError is set, the success dialog is then skipped.
        successCount[0]++;
        if (successCount[0] == totalDates) {
            progressDialog.dismiss();
        }
    }

    /**
     * Checks the label pair for the current mode, rejecting both empty text and the placeholder,
     * case-insensitively, and then requires a reason. It stops at the first problem and shows one
     * message.
     */
    private boolean validateInputs() {
        if (search_leave_tour_selection.getSelectedItemPosition() == 0) {
            if (txt_from_date.getText().toString().isEmpty() || txt_from_date.getText().toString().equalsIgnoreCase("Select Date")) {
                msclass.showMessage("Please select a valid 'From Date'.");
                return false;
            }
            if (txt_to_date.getText().toString().isEmpty() || txt_to_date.getText().toString().equalsIgnoreCase("Select Date")) {
                msclass.showMessage("Please select a valid 'To Date'.");
                return false;
            }
        } else {
            if (txt_from_tour_date.getText().toString().isEmpty() || txt_from_tour_date.getText().toString().equalsIgnoreCase("Select Date")) {
                msclass.showMessage("Please select a valid 'From Date'.");
                return false;
            }
            if (txt_to_tour_date.getText().toString().isEmpty() || txt_to_tour_date.getText().toString().equalsIgnoreCase("Select Date")) {
                msclass.showMessage("Please select a valid 'To Date'.");
                return false;
            }
        }
        // The reason is required in both modes; only complete emptiness is rejected.
        if (et_reason.getText().toString().isEmpty()) {
            msclass.showMessage("Please enter Reason.");
            return false;
        }
        return true;
    }

    /**
     * Posts one day and reports the outcome through exactly one of the two runnables. The caller
     * relies on that to count replies.
     */
    public void uploadLeave(JsonObject params, Runnable onSuccess,Runnable onError) {
        if (CheckConnection.isNetworkAvailable(context)) {
            // context is cast to Activity here, and the dialog is skipped while that activity is
            // finishing.
            if (!((Activity) context).isFinishing()) {
                pDialog.show();
            }
            APIService.getInstance().initToken(context).postLeave(params).enqueue(new APICallBack<ProcessDistStringResponse>() {
                @Override
                public void success(ProcessDistStringResponse responseModel, Response<ProcessDistStringResponse> response) {
                    // A reply counts as success only if it is non-null and getSuccess is true. Any
                    // other reply runs onError, so a rejected day counts as a failure.
                    if(responseModel!=null&&responseModel.getSuccess()) {
                        onSuccess.run();
                    }else{
                        onError.run();
                    }
                    closeProgressDialog();
                }

                @Override
                public void failure(String errorMsg, int failureCode) {
                    onError.run();
                    closeProgressDialog();
                }

                @Override
                public void onFailure(String errorMsg) {
                    onError.run();
                    closeProgressDialog();
                }

                @Override
                public void sessionTimeout() {
                    // A session timeout counts as a failed day before the unauthorized alert is
                    // shown.
                    onError.run();
                    Utils.showAlertDialogUnAuth(context);
                }

                @Override
                public void closeProgressDialog() {
                    // Parallel uploads share pDialog, and each one calls this method, so the
                    // isShowing guard keeps later calls from acting on a dialog that is already
                    // closed.
                    if (null != pDialog && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }
            });
        } else {
            // Offline, the day counts as failed, so the batch dialog still closes.
            onError.run();
            Intent i = new Intent(context, NoInternetConnectionActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(i);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Creates pDialog before finding views. Back can cancel it, but a touch outside cannot.
     */
    public void initUI(View v) {

        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Please wait...");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setCancelable(true);

        search_leave_tour_selection = v.findViewById(R.id.search_leave_tour_selection);
        search_period_from = v.findViewById(R.id.search_period_from);
        txt_from_date = v.findViewById(R.id.txt_from_date);
        txt_from_tour_date = v.findViewById(R.id.txt_from_tour_date);
        llDatesLeave = v.findViewById(R.id.llDatesLeave);
        llDatesTour = v.findViewById(R.id.llDatesTour);
        et_reason = v.findViewById(R.id.et_reason);
        txt_to_date = v.findViewById(R.id.txt_to_date);
        txt_to_tour_date = v.findViewById(R.id.txt_to_tour_date);
        txt_no_days = v.findViewById(R.id.txt_no_days);
        btn_Submit = v.findViewById(R.id.btn_Submit);
    }

    /**
     * Loads both spinners from string-array resources. The order of leave_tour decides which entry
     * is position 0 and so opens leave mode.
     */
    public void setSpinners() {
        ArrayAdapter<CharSequence> leaveTourAdapter = ArrayAdapter.createFromResource(context, R.array.leave_tour, android.R.layout.simple_spinner_item);
        leaveTourAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        search_leave_tour_selection.setAdapter(leaveTourAdapter);

        ArrayAdapter<CharSequence> leavePeriodAdapter = ArrayAdapter.createFromResource(context, R.array.leave_period, android.R.layout.simple_spinner_item);
        leavePeriodAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        search_period_from.setAdapter(leavePeriodAdapter);
    }
}
