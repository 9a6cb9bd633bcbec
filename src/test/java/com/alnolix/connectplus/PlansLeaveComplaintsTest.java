/*
 * Drives the week-plan, leave and tour, L1 approval and complaint screens end to end under
 * Robolectric. Each test logs in through AppHarness, opens a screen by clicking its card on the
 * home screen and following the Intent the click starts, fills the form, then checks a dialog,
 * toast or list row. The helpers are used in a fixed order: open relies on clickAndFollow to
 * capture the started Intent before it builds the target activity; page waits for a pager fragment
 * before its views are read; rowWith scrolls a RecyclerView until containing finds the text. The
 * only state kept between calls is the Application field that process sets, which switchTo needs
 * for logging out.
 */
package com.alnolix.connectplus;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alnolix.connectplus.activities.ApproveLeaveL1Activity;
import com.alnolix.connectplus.activities.ApprovePlanActivity;
import com.alnolix.connectplus.activities.CustomerComplaintActivity;
import com.alnolix.connectplus.activities.LeaveTourActivity;
import com.alnolix.connectplus.activities.MDOPlanReportActivity;
import com.alnolix.connectplus.activities.MdoWeekPlanMainActivity;
import com.alnolix.connectplus.activities.PlanApprovalActivity;
import com.alnolix.connectplus.activities.ResolutionSummaryListActivity;
import com.alnolix.connectplus.utils.Preferences;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import static com.alnolix.connectplus.AppHarness.home;
import static com.alnolix.connectplus.AppHarness.tap;
import static com.alnolix.connectplus.AppHarness.idle;
import static com.alnolix.connectplus.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Week plans, leave and tour with their L1 approval, customer complaints: MDO01/MDO02
 * submit, their manager TBM01 approves, through the app's screens against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PlansLeaveComplaintsTest {
    /**
     * Login mobile numbers of the users the tests sign in as. switchTo logs one out before signing
     * in another, so one test can act first as the submitter and then as the manager.
     */
    private static final String MDO01 = "9876543210", MDO02 = "9876543211", MDO03 = "9876543212", TBM01 = "9876500003";

    /**
     * Set before every test; switchTo passes it to Preferences.logOut, and the L1 tests read the
     * OK button label from its strings.
     */
    private Application app;

    @Before
    public void process() throws Exception {
        // Runs before every test, so each test starts from what launchProcess sets up and not from
        // the previous test's screens.
        app = AppHarness.launchProcess();
    }

    // ------------------------------------------------------------------ week plans

    @Test
    public void weekPlanSubmittedShowsItsStatusAndInThePlanReport() throws Exception {
        // submitWeekPlan fails unless the week picker is visible, so this user must have no plan
        // yet for the offered week.
        MdoWeekPlanMainActivity plan = open(home(MDO01), R.id.mdoPlanningtabmdo, MdoWeekPlanMainActivity.class);
        submitWeekPlan(plan);
        // After sending, the screen replaces the week picker with the status text, so the status
        // must read Submit and the submit button must be hidden.
        assertEquals("Submit", ((TextView) plan.findViewById(R.id.approvalStatus)).getText().toString());
        assertTrue("no status shown", plan.findViewById(R.id.approvalStatus).isShown());
        assertFalse("the week picker still shows", plan.findViewById(R.id.btn_submit).isShown());

        MDOPlanReportActivity report = open(plan, R.id.card_approval_report, MDOPlanReportActivity.class);
        // showPlanMonth returns the next Monday as dd/MM/yyyy, which is the week text the row for
        // this plan shows.
        String week = showPlanMonth(report);
        assertNotNull(containing(rowWith(report.findViewById(R.id.recycler_planning), week), "In Progress"));
    }

    @Test
    public void weekPlanWithoutAWeekIsNotSent() throws Exception {
        // an MDO with no plan this week, so the week picker shows
        MdoWeekPlanMainActivity plan = open(home("9876543230"), R.id.mdoPlanningtabmdo, MdoWeekPlanMainActivity.class);
        ((EditText) plan.findViewById(R.id.txtMeeting)).setText("2");
        // Meetings are filled but no week is chosen, so the submit must stop at a toast and never
        // raise the Yes confirmation.
        tap(plan.findViewById(R.id.btn_submit));
        assertTrue(ShadowToast.showedToast("Please select date range"));
        assertNull("a confirmation opened", openDialogWith("Yes"));
    }

    @Test
    public void managerApprovesWeekPlanAndTheMdoSeesItApproved() throws Exception {
        // MDO02 submits first, so there is a pending plan for the manager to act on.
        submitWeekPlan(open(home(MDO02), R.id.mdoPlanningtabmdo, MdoWeekPlanMainActivity.class));

        // TBM01 logs in, opens the travel category panel and then the plan approval screen.
        ApprovePlanActivity approve = open(panel(switchTo(TBM01), R.id.cardTravel), R.id.approvePlanningtab, ApprovePlanActivity.class);
        Spinner months = approve.findViewById(R.id.monthSpinner);
        // The first spinner entry alone does not count, so a count above one shows the months have
        // loaded.
        assertTrue("no months offered", waitUntil(() -> months.getCount() > 1, 10000));
        select(months, planMonth());
        RecyclerView plans = approve.findViewById(R.id.recycler_planning);
        // The row is found by the MDO02 tag in parentheses. Clicking it starts
        // PlanApprovalActivity, and that Intent, extras included, is used to build the activity
        // here.
        Intent open = clickAndFollow(approve, rowWith(plans, "( MDO02 )"), PlanApprovalActivity.class);
        PlanApprovalActivity approval = Robolectric.buildActivity(PlanApprovalActivity.class, open).setup().get();
        ((android.widget.CheckBox) approval.findViewById(R.id.chkMeeting)).setChecked(true);
        ((android.widget.CheckBox) approval.findViewById(R.id.chkDemo)).setChecked(true);
        ((EditText) approval.findViewById(R.id.txtRemark)).setText("Good plan");
        tap(approval.findViewById(R.id.btn_Submit));
        // The Yes confirmation comes first; only after it does the success dialog appear.
        AppHarness.clickDialogButton(AppHarness.dialogWith("Yes", 5000), "Yes");
        dialogContaining("Plan Approved Successfully");

        // Back as MDO02, the report is opened from the MDO-side card id, not the manager-side one
        // used in the first test.
        MDOPlanReportActivity report = open(switchTo(MDO02), R.id.card_approval_report_mdo, MDOPlanReportActivity.class);
        showPlanMonth(report);
        assertNotNull("the MDO's report does not show the approval",
            rowWith(report.findViewById(R.id.recycler_planning), "Approved by Anil Deshmukh (TBM01)"));
    }

    @Test
    @Config(qualifiers = "hi")
    public void weekPlanSentOnAHindiPhoneIsFoundWhenThePlanScreenReopens() throws Exception {
        // Runs with the Hindi qualifier. The plan must still be found when the screen reopens,
        // which the screen shows by displaying the status instead of the week picker.
        Activity home = home(MDO03);
        submitWeekPlan(open(home, R.id.mdoPlanningtabmdo, MdoWeekPlanMainActivity.class));
        // Opened again from the same home, so the screen loads the existing plan for the offered
        // week.
        MdoWeekPlanMainActivity again = open(home, R.id.mdoPlanningtabmdo, MdoWeekPlanMainActivity.class);
        assertTrue("the week picker shows again: the plan was sent without its week",
            waitUntil(() -> again.findViewById(R.id.approvalStatus).isShown(), 10000));
    }

    // ------------------------------------------------------------------ leave and tour

    @Test
    public void leaveAppliedForTwoDaysIsListedPendingInOwnReport() throws Exception {
        // Two consecutive days starting twelve days ahead; on the 1st of a month this gives the
        // 13th and the 14th.
        Calendar from = day(12), to = day(13);
        Activity home = home(MDO01);
        applyLeave(open(home, R.id.leavetabmdo, LeaveTourActivity.class), from, to, "Family function");
        // OK dismisses the success dialog before the screen is reopened to read the report.
        AppHarness.clickDialogButton(AppHarness.dialogWith("Leave Applied", 10000), "OK");

        LeaveTourActivity leave = open(home, R.id.leavetabmdo, LeaveTourActivity.class);
        ((ViewPager) leave.findViewById(R.id.viewcontainer)).setCurrentItem(1);
        // The second pager page is the user's own report, and its views are searched under the
        // pager that hosts the page's fragment.
        View list = leave.findViewById(R.id.viewcontainer);
        RecyclerView rows = (RecyclerView) find(list, R.id.recyclerView);
        assertNotNull(containing(rowWith(rows, dmy(from)), "Family function"));
        assertNotNull(containing(rowWith(rows, dmy(to)), "Pending"));
        // Tapping the count card shows the counts. The leave count is at least 2 because both
        // applied days count, and earlier leave by this user may add more.
        tap(find(list, R.id.card_view_count));
        TextView leaves = (TextView) find(list, R.id.txtLeaveApplicationCount);
        assertTrue("the counts are not shown", leaves.isShown());
        assertTrue("leave count " + leaves.getText(), Integer.parseInt(leaves.getText().toString()) >= 2);
        // The pending chip carries a count in parentheses after its label.
        assertTrue(((TextView) find(list, R.id.chipPending)).getText().toString().startsWith("Pending ("));
    }

    @Test
    public void tourRegularisedForToday() throws Exception {
        LeaveTourActivity tour = open(home(MDO01), R.id.leavetabmdo, LeaveTourActivity.class);
        Fragment form = page(tour, 0);
        // Position 1 of the leave/tour selection switches the form to tour, which hides the leave
        // date fields.
        select(form.requireView().findViewById(R.id.search_leave_tour_selection), 1);
        assertFalse("the leave dates still show", form.requireView().findViewById(R.id.txt_from_date).isShown());
        // Today is both the from and the to date of the tour.
        pickDate(tour, form.requireView().findViewById(R.id.txt_from_tour_date), day(0));
        pickDate(tour, form.requireView().findViewById(R.id.txt_to_tour_date), day(0));
        ((EditText) form.requireView().findViewById(R.id.et_reason)).setText("Visited dealers");
        tap(form.requireView().findViewById(R.id.btn_Submit));
        // The only success check is the Tour Regularized dialog appearing.
        AppHarness.dialogWith("Tour Regularized", 10000);
    }

    @Test
    public void leaveWithoutReasonIsNotSent() throws Exception {
        LeaveTourActivity leave = open(home(MDO01), R.id.leavetabmdo, LeaveTourActivity.class);
        View form = page(leave, 0).requireView();
        // The from date is validated before the reason, so the first submit stops at the date
        // toast.
        tap(form.findViewById(R.id.btn_Submit));
        assertTrue(ShadowToast.showedToast("Please select a valid 'From Date'."));
        pickDate(leave, form.findViewById(R.id.txt_from_date), day(20));
        pickDate(leave, form.findViewById(R.id.txt_to_date), day(20));
        tap(form.findViewById(R.id.btn_Submit));
        assertTrue(ShadowToast.showedToast("Please enter Reason."));
        // The short idle lets any dialog that would follow the submit appear before the test
        // checks that none did.
        idle(300);
        assertNull(openDialogWith("Leave Applied"));
    }

    @Test
    public void leaveRangeOverAnAppliedDayIsRefused() throws Exception {
        Activity home = home(MDO01);
        // Leave on day 16 is applied first, so the later range from 15 to 17 covers a day that is
        // already applied.
        applyLeave(open(home, R.id.leavetabmdo, LeaveTourActivity.class), day(16), day(16), "Medical");
        AppHarness.clickDialogButton(AppHarness.dialogWith("Leave Applied", 10000), "OK");

        LeaveTourActivity leave = open(home, R.id.leavetabmdo, LeaveTourActivity.class);
        View form = page(leave, 0).requireView();
        // Gives the reopened form time to load the applied days that the conflict check uses.
        idle(500);
        pickDate(leave, form.findViewById(R.id.txt_from_date), day(15));
        pickDate(leave, form.findViewById(R.id.txt_to_date), day(17));
        // The conflict is raised when the to date is picked. The screen then resets that field to
        // its placeholder and the day count to 0.
        AppHarness.dialogWith("Leave Date Conflict", 5000);
        assertEquals("Select Date", ((TextView) form.findViewById(R.id.txt_to_date)).getText().toString());
        assertEquals("0", ((TextView) form.findViewById(R.id.txt_no_days)).getText().toString());
    }

    // ------------------------------------------------------------------ L1 approval

    @Test
    public void managerApprovesPendingLeaveAndTheMdoSeesItApproved() throws Exception {
        // A single-day leave eight days out; its dmy string identifies its row in every list
        // afterwards.
        Calendar when = day(8);
        applyLeave(open(home(MDO02), R.id.leavetabmdo, LeaveTourActivity.class), when, when, "Wedding");
        // Here the success dialog is only awaited, not dismissed, before logging out.
        AppHarness.dialogWith("Leave Applied", 10000);

        Activity home = panel(switchTo(TBM01), R.id.cardTravel);
        ApproveLeaveL1Activity l1 = open(home, R.id.card_approve_tour_leave, ApproveLeaveL1Activity.class);
        View pending = page(l1, 0).requireView();
        // Opens the status dialog from the pending tab's row for that day. The approve/reject
        // spinner is left at its default, so submitting approves.
        Dialog status = openStatusDialog(pending, dmy(when));
        tap(status.findViewById(R.id.btnSubmit));
        // The OK label is read from the app's strings, not written as a literal.
        AppHarness.clickDialogButton(AppHarness.dialogWith("Leave Approved successfully.", 10000), app.getString(R.string.ok));

        // Reopened so both tabs fetch their lists again after the decision.
        l1 = open(home, R.id.card_approve_tour_leave, ApproveLeaveL1Activity.class);
        ((ViewPager) l1.findViewById(R.id.viewcontainer)).setCurrentItem(1);
        // Page 1 holds decided requests, and the row for the day must show Approved.
        assertNotNull(containing(rowWith(find(page(l1, 1).requireView(), R.id.recyclerView), dmy(when)), "Approved"));

        // MDO02 sees the outcome on the second page of its own leave screen.
        LeaveTourActivity own = open(switchTo(MDO02), R.id.leavetabmdo, LeaveTourActivity.class);
        ((ViewPager) own.findViewById(R.id.viewcontainer)).setCurrentItem(1);
        View report = page(own, 1).requireView();
        View row = rowWith(find(report, R.id.recyclerView), dmy(when));
        assertNotNull("the MDO's report does not show it approved", containing(row, "Approved"));
    }

    @Test
    public void rejectionNeedsARemarkAndIsListedUnderRejected() throws Exception {
        Calendar when = day(9);
        applyLeave(open(home(MDO02), R.id.leavetabmdo, LeaveTourActivity.class), when, when, "Travel");
        AppHarness.dialogWith("Leave Applied", 10000);

        Activity home = panel(switchTo(TBM01), R.id.cardTravel);
        ApproveLeaveL1Activity l1 = open(home, R.id.card_approve_tour_leave, ApproveLeaveL1Activity.class);
        Dialog status = openStatusDialog(page(l1, 0).requireView(), dmy(when));
        // Position 1 of the approve/reject spinner chooses rejection, which makes the remark
        // mandatory.
        select(status.findViewById(R.id.spnApproveReject), 1);
        // Without a remark the submit sets an error on the remark field and sends nothing.
        tap(status.findViewById(R.id.btnSubmit));
        assertEquals("Remark is required when rejecting.",
            String.valueOf(((EditText) status.findViewById(R.id.editRemark)).getError()));
        ((EditText) status.findViewById(R.id.editRemark)).setText("Peak season");
        tap(status.findViewById(R.id.btnSubmit));
        AppHarness.clickDialogButton(AppHarness.dialogWith("Leave Rejected successfully.", 10000), app.getString(R.string.ok));

        l1 = open(home, R.id.card_approve_tour_leave, ApproveLeaveL1Activity.class);
        ((ViewPager) l1.findViewById(R.id.viewcontainer)).setCurrentItem(1);
        View decided = page(l1, 1).requireView();
        TextView rejected = (TextView) find(decided, R.id.chipRejected);
        // Waits for the decided list to show before its filter chip is tapped.
        assertTrue(waitUntil(() -> find(decided, R.id.recyclerView).getVisibility() == View.VISIBLE, 10000));
        tap(rejected);
        // The chip text gains a count in parentheses once the rejected leaves are fetched, which
        // shows the list is ready to search.
        assertTrue("the rejected leaves were not fetched", waitUntil(() -> rejected.getText().toString().startsWith("Rejected ("), 10000));
        View row = rowWith(find(decided, R.id.recyclerView), dmy(when));
        assertNotNull(containing(row, "Rejected"));
    }

    // ------------------------------------------------------------------ complaints

    @Test
    public void complaintRegisteredShowsInResolutionSummary() throws Exception {
        Activity home = home(TBM01);
        // The complaint lists need the master data downloaded first; the step is shared with the
        // distributor onboarding tests.
        DistributorOnboardingFlowTest.downloadMasters();
        panel(home, R.id.cardComplaints);
        CustomerComplaintActivity complaint = open(home, R.id.card_complaint, CustomerComplaintActivity.class);
        Spinner customers = complaint.findViewById(R.id.search_spn_distributor);
        Spinner types = complaint.findViewById(R.id.spinner_complaint_type);
        Spinner departments = complaint.findViewById(R.id.spinner_department);
        // Each spinner's first entry alone does not count, so a count above one on all three shows
        // every list has loaded.
        assertTrue("lists not loaded", waitUntil(() -> customers.getCount() > 1 && types.getCount() > 1 && departments.getCount() > 1, 10000));
        select(customers, 1);
        // The type at position 2 is the one the summary later shows as 'Short supply / Quality'.
        select(types, 2);
        select(departments, 1);
        tap(complaint.findViewById(R.id.dateEditText));
        // Tapping the date field opens a platform DatePickerDialog, and its positive button
        // accepts the date it opened with.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        idle(200);
        // The nanoTime suffix makes the description unique, so the summary row found is this run's
        // complaint and not an earlier one.
        String text = "Bags torn on arrival " + System.nanoTime();
        ((EditText) complaint.findViewById(R.id.et_complaint_description)).setText(text);
        tap(complaint.findViewById(R.id.btn_register_complaint));
        // The confirmation must be open; on failure the latest toast shows which validation
        // stopped the submit.
        assertNotNull("not confirmed; toast: " + ShadowToast.getTextOfLatestToast(), openDialogWith("Yes"));
        AppHarness.clickDialogButton(openDialogWith("Yes"), "Yes");
        dialogContaining("Complaint registered successfully");

        ResolutionSummaryListActivity summary = open(home, R.id.card_resolution_summary, ResolutionSummaryListActivity.class);
        View row = rowWith(summary.findViewById(R.id.recyclerCustomerDetails), text);
        assertNotNull(containing(row, "Short supply / Quality"));
        assertNotNull(containing(row, "Pending"));
    }

    @Test
    public void complaintWithoutCustomerIsNotSent() throws Exception {
        Activity home = home(TBM01);
        DistributorOnboardingFlowTest.downloadMasters();
        CustomerComplaintActivity complaint = open(panel(home, R.id.cardComplaints), R.id.card_complaint, CustomerComplaintActivity.class);
        idle(500);
        tap(complaint.findViewById(R.id.btn_register_complaint));
        // With nothing selected, the customer is checked first, so its toast appears and no
        // confirmation opens.
        assertTrue(ShadowToast.showedToast("Select Customer"));
        assertNull(openDialogWith("Yes"));
    }

    @Test
    public void managersComplaintIsForACustomerOfTheTbmChosenInThePickers() throws Exception {
        // This user must choose a TBM in the pickers before customers are listed.
        Activity home = home("9876500001");
        DistributorOnboardingFlowTest.downloadMasters();
        CustomerComplaintActivity complaint = open(panel(home, R.id.cardComplaints), R.id.card_complaint, CustomerComplaintActivity.class);
        // A Select User dialog opens on entry. The same picker chain is filled in it and later
        // again on the screen itself.
        Dialog users = ProjectsTest.shown("Select User", 5000);
        pickTbm01(users.getWindow().getDecorView());
        tap(users.findViewById(R.id.btnSelectUser));
        assertFalse("the user selection stayed open", users.isShowing());
        Spinner customers = complaint.findViewById(R.id.search_spn_distributor);
        assertTrue("no customers for the chosen user", waitUntil(() -> customers.getCount() > 1, 10000));
        // The current adapter is kept, so a new adapter proves the customers were reloaded after
        // the on-screen pickers chose TBM01.
        SpinnerAdapter chosen = customers.getAdapter();
        pickTbm01(complaint.getWindow().getDecorView());
        assertTrue("the customers were not reloaded for the TBM", waitUntil(() -> customers.getAdapter() != chosen, 10000));
        // Items are matched on their whole string form, so the label must match exactly.
        select(customers, "Krishna Fertilizers | 0000100601 | Karad");
        select(complaint.findViewById(R.id.spinner_complaint_type), "Billing");
        select(complaint.findViewById(R.id.spinner_department), "Accounts");
        tap(complaint.findViewById(R.id.dateEditText));
        tap(((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        idle(200);
        String text = "Invoice twice " + System.nanoTime();
        ((EditText) complaint.findViewById(R.id.et_complaint_description)).setText(text);
        tap(complaint.findViewById(R.id.btn_register_complaint));
        AppHarness.clickDialogButton(AppHarness.dialogWith("Yes", 5000), "Yes");
        dialogContaining("Complaint registered successfully");
        ResolutionSummaryListActivity summary = open(home, R.id.card_resolution_summary, ResolutionSummaryListActivity.class);
        // The summary shows the customer as name followed by code in parentheses, a different
        // format from the spinner item.
        assertNotNull(containing(rowWith(summary.findViewById(R.id.recyclerCustomerDetails), text), "Krishna Fertilizers(0000100601)"));
    }

    // ------------------------------------------------------------------ helpers

    /** Home with this category's panel opened. */
    private static Activity panel(Activity home, int category) {
        // The category panel opens on the home screen itself, so the same activity is returned and
        // its cards can be clicked next.
        tap(home.findViewById(category));
        return home;
    }

    /** The app's own logout, then another user's login. */
    private Activity switchTo(String mobile) throws Exception {
        // Logs out through the app's preferences, so the next home call performs a login as the
        // other user.
        Preferences.logOut(app);
        return home(mobile);
    }

    /** Clicks the view and starts the screen it opens. */
    private static <T extends Activity> T open(Activity from, int id, Class<T> cls) throws Exception {
        // Robolectric records activity starts instead of launching them, so the captured Intent is
        // used to build and set up the target activity.
        Intent intent = clickAndFollow(from, from.findViewById(id), cls);
        T screen = Robolectric.buildActivity(cls, intent).setup().get();
        // A short idle lets the screen's first loads run before the caller reads its views.
        idle(200);
        return screen;
    }

    private static Intent clickAndFollow(Activity from, View view, Class<?> cls) throws Exception {
        // Drains starts already recorded on the activity and on the application, so only an Intent
        // started by this tap can match.
        while (Shadows.shadowOf(from).getNextStartedActivity() != null) {
            // earlier starts are not this click's
        }
        while (Shadows.shadowOf(from.getApplication()).getNextStartedActivity() != null) {
            // same
        }
        assertNotNull("no view to click for " + cls.getSimpleName(), view);
        tap(view);
        Intent[] found = new Intent[1];
        // Each poll reads both queues, since the start may be recorded on the activity or on the
        // application. Only an Intent whose component is cls is kept; other starts are discarded.
        waitUntil(() -> {
            for (Intent i : new Intent[] {Shadows.shadowOf(from).getNextStartedActivity(),
                Shadows.shadowOf(from.getApplication()).getNextStartedActivity()}) {
                if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) found[0] = i;
            }
            return found[0] != null;
        }, 5000);
        // Fails with the class name if no matching start appeared within five seconds.
        assertNotNull(cls.getSimpleName() + " was not opened", found[0]);
        return found[0];
    }

    private static Calendar day(int fromToday) {
        // Calendar.add rolls over months and years; day(13) on the 25th of a 31-day month gives
        // the 7th of the next month.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, fromToday);
        return c;
    }

    private static String dmy(Calendar c) {
        // Two-digit day and month and four-digit year in English digits whatever the device
        // locale; this is the text the leave fields and rows show.
        return new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(c.getTime());
    }

    /** Month of the week offered on the plan screen (the next Monday), as the month spinners name it. */
    private static String planMonth() {
        // Steps forward to the next Monday and stays on today if today is a Monday. On a Thursday
        // it adds four days, which can cross into the next month, so the month is taken from that
        // Monday.
        Calendar c = day(0);
        while (c.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) c.add(Calendar.DATE, 1);
        return new SimpleDateFormat("MMM-yyyy", Locale.ENGLISH).format(c.getTime());
    }

    private static void submitWeekPlan(MdoWeekPlanMainActivity plan) throws Exception {
        assertTrue("the week picker is hidden: a plan already exists",
            plan.findViewById(R.id.llWeek).getVisibility() == View.VISIBLE);
        // Taps the first offered week in the week selection list.
        tap(((RecyclerView) plan.findViewById(R.id.recyclerWeekSelection)).getChildAt(0));
        ((EditText) plan.findViewById(R.id.txtMeeting)).setText("2");
        ((EditText) plan.findViewById(R.id.txtFarmerContact)).setText("15");
        ((EditText) plan.findViewById(R.id.txtDemo)).setText("3");
        ((EditText) plan.findViewById(R.id.txtAcerage)).setText("12");
        // The total adds meetings, farmer contacts and demos, 2 + 15 + 3 = 20; the acreage of 12
        // is not part of it.
        assertEquals("20", ((TextView) plan.findViewById(R.id.txt_total_activity)).getText().toString());
        tap(plan.findViewById(R.id.btn_submit));
        // Confirmation first, then the success dialog, as with the other submits.
        AppHarness.clickDialogButton(AppHarness.dialogWith("Yes", 5000), "Yes");
        dialogContaining("Plan Added Successfully");
    }

    /** Picks the offered week's month on a plan report and returns the week text the rows show. */
    private static String showPlanMonth(Activity report) throws Exception {
        Spinner months = report.findViewById(R.id.monthSpinner);
        assertTrue("no months offered", waitUntil(() -> months.getCount() > 1, 10000));
        // Selects the Monday's month, then formats that same Monday as dd/MM/yyyy, which is how
        // the report rows show the week.
        select(months, planMonth());
        Calendar c = day(0);
        while (c.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) c.add(Calendar.DATE, 1);
        return new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(c.getTime());
    }

    /** Fills and sends the leave form of the first tab. */
    private static void applyLeave(LeaveTourActivity leave, Calendar from, Calendar to, String reason) throws Exception {
        View form = page(leave, 0).requireView();
        // Lets the form finish loading before any date is picked.
        idle(500);
        pickDate(leave, form.findViewById(R.id.txt_from_date), from);
        pickDate(leave, form.findViewById(R.id.txt_to_date), to);
        // The fields must show exactly the days passed in, so a pick that lands a day off fails
        // here.
        assertEquals(dmy(from), ((TextView) form.findViewById(R.id.txt_from_date)).getText().toString());
        assertEquals(dmy(to), ((TextView) form.findViewById(R.id.txt_to_date)).getText().toString());
        ((EditText) form.findViewById(R.id.et_reason)).setText(reason);
        tap(form.findViewById(R.id.btn_Submit));
    }

    /** Opens the field's date picker, switches it to typing, types the day and confirms. */
    private static void pickDate(FragmentActivity screen, TextView field, Calendar day) throws Exception {
        // Tapping the field shows a MaterialDatePicker under the DATE_PICKER tag. The header
        // toggle switches it from calendar to text input, so any day can be typed without paging
        // through months.
        tap(field);
        idle(200);
        MaterialDatePicker<?> picker = (MaterialDatePicker<?>) screen.getSupportFragmentManager().findFragmentByTag("DATE_PICKER");
        assertNotNull("no date picker", picker);
        View root = picker.requireDialog().getWindow().getDecorView();
        tap(root.findViewById(com.google.android.material.R.id.mtrl_picker_header_toggle));
        idle(100);
        TextInputLayout input = root.findViewById(com.google.android.material.R.id.mtrl_picker_text_input_date);
        // Text input expects month/day/year with the US locale, unlike the dmy format the fields
        // show afterwards.
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        input.getEditText().setText(format.format(day.getTime()));
        idle(100);
        View ok = root.findViewById(com.google.android.material.R.id.confirm_button);
        // A disabled confirm button means the typed date was refused, for example as outside the
        // allowed range; the input's error is added to the message.
        assertTrue("the picker refused " + format.format(day.getTime()) + ": " + input.getError(), ok.isEnabled());
        tap(ok);
        idle(200);
    }

    /** Opens the status dialog of the pending row for this day. */
    private static Dialog openStatusDialog(View pending, String day) throws Exception {
        // Finds the pending row by its date text, then taps that row's update button.
        View row = rowWith(find(pending, R.id.recyclerView), day);
        tap(find(row, R.id.updateStatus));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog must be the status dialog with its own submit button, not an earlier
        // dialog.
        assertTrue(dialog != null && dialog.findViewById(R.id.btnSubmit) != null);
        return dialog;
    }

    /** The pager's fragment at this position once it is shown (FragmentPagerAdapter's tag). */
    private static Fragment page(FragmentActivity host, int position) throws Exception {
        ViewPager pager = host.findViewById(R.id.viewcontainer);
        // FragmentPagerAdapter tags each page as android:switcher:<pager id>:<position>, so the
        // fragment is found without reaching the adapter.
        String tag = "android:switcher:" + pager.getId() + ":" + position;
        waitUntil(() -> {
            Fragment f = host.getSupportFragmentManager().findFragmentByTag(tag);
            // Requires a view and the resumed state, so requireView on the returned fragment does
            // not throw.
            return f != null && f.getView() != null && f.isResumed();
        }, 5000);
        Fragment f = host.getSupportFragmentManager().findFragmentByTag(tag);
        assertTrue("page " + position + " not shown", f != null && f.isResumed());
        return f;
    }

    private static void select(Spinner spinner, int position) throws InterruptedException {
        // After setSelection, the idle lets the selection listener and any load it starts run
        // before the caller continues.
        spinner.setSelection(position);
        idle(200);
    }

    private static void select(Spinner spinner, String item) throws InterruptedException {
        SpinnerAdapter adapter = spinner.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Compares the String.valueOf form of each item, so it works for plain strings and for
            // objects labelled by toString; the first match wins.
            if (item.equals(String.valueOf(adapter.getItem(i)))) {
                select(spinner, i);
                return;
            }
        }
        throw new AssertionError(item + " is not offered");
    }

    /** Picks NM01, ZM01, RBM01 and then TBM01 in the team pickers under root. */
    private static void pickTbm01(View root) throws InterruptedException {
        // The order follows the hierarchy. Each select idles, so the next spinner can be filled
        // from the previous choice before it is searched.
        select(root.findViewById(R.id.search_spn_nm), "Ravi Kumar(NM01)");
        select(root.findViewById(R.id.search_spn_zm), "Prakash Kulkarni(ZM01)");
        select(root.findViewById(R.id.search_spn_rbm), "Suresh Patil(RBM01)");
        select(root.findViewById(R.id.search_spn_tbm), "Anil Deshmukh(TBM01)");
    }

    private static View find(View root, int id) {
        View v = root.findViewById(id);
        // The failure message names the missing id by its resource entry name.
        assertNotNull("no view " + root.getResources().getResourceEntryName(id), v);
        return v;
    }

    /** The shown view under root whose text contains part, or null. */
    private static View containing(View root, String part) {
        // Views that are not VISIBLE are skipped together with their subtrees, so hidden text
        // never matches. The depth-first search returns the first match.
        if (root == null || root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(part)) return root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = containing(group.getChildAt(i), part);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The list's row showing this text, scrolling the list to each row in turn once it has loaded. */
    private static View rowWith(View view, String part) throws InterruptedException {
        RecyclerView list = (RecyclerView) view;
        // waitUntil's result is ignored here, so the assertion that follows is what fails on an
        // empty or missing adapter.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 10000);
        assertTrue("the list stayed empty", list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Only bound rows have view holders, so each position is scrolled into view and given
            // time to bind before its holder is read.
            list.scrollToPosition(i);
            idle(60);
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            if (row != null && containing(row.itemView, part) != null) return row.itemView;
        }
        throw new AssertionError("no row shows \"" + part + "\"");
    }

    /** The dialog on top once its text contains part. */
    private static Dialog dialogContaining(String part) throws InterruptedException {
        // Polls for up to ten seconds for a showing top dialog with the text, then checks once
        // more, so a failure can report the latest toast.
        waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && containing(d.getWindow().getDecorView(), part) != null;
        }, 10000);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue("no dialog with \"" + part + "\"; toast: " + ShadowToast.getTextOfLatestToast(),
            d != null && d.isShowing() && containing(d.getWindow().getDecorView(), part) != null);
        return d;
    }

    private static Dialog openDialogWith(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Looks only at the latest dialog and only while it shows, without waiting; null
        // otherwise.
        return d != null && d.isShowing() && AppHarness.findText(d.getWindow().getDecorView(), text) != null ? d : null;
    }

    // ------------------------------------------------------------------ leave and tour, further cases

    @Test
    public void leaveSentOfflineDoesNotLeaveTheFormBlocked() throws Exception {
        LeaveTourActivity leave = open(home(MDO01), R.id.leavetabmdo, LeaveTourActivity.class);
        View form = page(leave, 0).requireView();
        idle(500);
        pickDate(leave, form.findViewById(R.id.txt_from_date), day(24));
        pickDate(leave, form.findViewById(R.id.txt_to_date), day(25));
        ((EditText) form.findViewById(R.id.et_reason)).setText("Harvest");
        // Clears the active network so the submit runs while offline.
        Shadows.shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tap(form.findViewById(R.id.btn_Submit));
        idle(300);
        // After an offline submit, the progress dialog must not stay open over the form.
        assertNull("the batch dialog still blocks the form", openDialogWith("Submitting leave..."));
    }

    @Test
    public void datePickersSurviveTheScreenBeingRestored() throws Exception {
        Activity home = home(MDO03);
        Intent toTour = clickAndFollow(home, home.findViewById(R.id.leavetabmdo), LeaveTourActivity.class);
        // Each picker field is tried in a new activity built from the same Intent.
        for (int picker : new int[]{R.id.txt_from_date, R.id.txt_from_tour_date, R.id.txt_to_tour_date}) {
            ActivityController<LeaveTourActivity> tour = Robolectric.buildActivity(LeaveTourActivity.class, toTour).setup();
            View form = page(tour.get(), 0).requireView();
            if (picker != R.id.txt_from_date)
                select(form.findViewById(R.id.search_leave_tour_selection), 1);
            if (picker == R.id.txt_to_tour_date)
                pickDate(tour.get(), form.findViewById(R.id.txt_from_tour_date), day(0));
            tap(form.findViewById(picker));
            idle(200);
            Bundle state = new Bundle();
            // Saves the state, then runs the activity through stop and destroy, as the system does
            // when the screen goes away.
            tour.pause().saveInstanceState(state).stop().destroy();
            // kept as the system keeps it while the process is away
            Parcel parcel = Parcel.obtain();
            // Writing the state to a Parcel and reading it back means only what survives parceling
            // reaches the new activity.
            state.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Bundle kept = parcel.readBundle(LeaveTourActivity.class.getClassLoader());
            LeaveTourActivity again = Robolectric.buildActivity(LeaveTourActivity.class, toTour).setup(kept).get();
            idle(200);
            // The picker fragment must be back under its DATE_PICKER tag after the restore.
            assertNotNull("the picker was not restored", again.getSupportFragmentManager().findFragmentByTag("DATE_PICKER"));
        }
    }

    @Test
    public void leaveDatesPickedWestOfUtcAreTheDaysPicked() throws Exception {
        // The default zone is saved here and restored in finally, so later tests do not run in the
        // changed zone.
        TimeZone zone = TimeZone.getDefault();
        // A zone behind UTC: a picked day handled as UTC midnight would show here as the previous
        // local day, which the assertions catch.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            LeaveTourActivity leave = open(home(MDO01), R.id.leavetabmdo, LeaveTourActivity.class);
            View form = page(leave, 0).requireView();
            idle(500);
            pickDate(leave, form.findViewById(R.id.txt_from_date), day(26));
            pickDate(leave, form.findViewById(R.id.txt_to_date), day(27));
            assertEquals(dmy(day(26)), ((TextView) form.findViewById(R.id.txt_from_date)).getText().toString());
            // Days 26 and 27, both included, make 2.
            assertEquals("2", ((TextView) form.findViewById(R.id.txt_no_days)).getText().toString());
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
