package com.alnolix.connectplus;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolix.connectplus.activities.DistributorRetailerVisitActivityNew;
import com.alnolix.connectplus.activities.FarmerMainActivity;
import com.alnolix.connectplus.activities.FarmerViewPagerActivity;
import com.alnolix.connectplus.activities.GeneralVisitActivity;
import com.alnolix.connectplus.activities.ReportsDetailsActivity;
import com.alnolix.connectplus.activities.UserCheckActivity;
import com.alnolix.connectplus.activities.WeekPlanMainActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static com.alnolix.connectplus.AppHarness.tap;
import static com.alnolix.connectplus.AppHarness.idle;
import static com.alnolix.connectplus.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Screens the manifest declares but no code of the app starts, opened as their would-be callers open them. */
@RunWith(RobolectricTestRunner.class)
public class DeclaredScreensTest {

    /**
     * Runs before each test: providers and permissions as on a phone, then a login as this seed
     * user, so each screen starts with a session on Home.
     */
    @Before
    public void process() throws Exception {
        AppHarness.launchProcess();
        AppHarness.loggedInAs("9876543210");
    }

    /** O1 → O3: a general visit to a listed distributor carries that distributor's code, not the one above it. */
    @Test
    public void distributorVisitCarriesTheChosenDistributorsCode() throws Exception {
        // The ref_From value picks which check the screen runs; it must match the screen's string
        // exactly as written.
        Activity check = Robolectric.buildActivity(UserCheckActivity.class,
                new Intent().putExtra("ref_From", "DistributorTab")).setup().get();
        // Tapping this button should start the visit screen, and its intent builds the next
        // activity.
        tap(check.findViewById(R.id.btn_OR));
        Intent toVisit = AppHarness.nextStarted(check, 3000);
        Activity visit = Robolectric.buildActivity(DistributorRetailerVisitActivityNew.class, toVisit).setup().get();
        Spinner distributors = visit.findViewById(R.id.spnDisributorList);
        // Waits for the server's list, with more than two entries and the "One Time" entry first,
        // so choose does not search a partial list. waitUntil triples the 10 s.
        assertTrue("no distributors listed", waitUntil(() -> distributors.getCount() > 2
                && distributors.getItemAtPosition(0).toString().startsWith("One Time"), 10000));
        // choose matches by substring, so this selects the entry whose label contains the code.
        choose(distributors, "0000100501");
        choose(visit.findViewById(R.id.spnDisributorVisitPurpose), "General Visit");
        tap(visit.findViewById(R.id.btn_next));
        Intent toGeneral = AppHarness.nextStarted(visit, 3000);
        assertEquals(GeneralVisitActivity.class.getName(), toGeneral.getComponent().getClassName());
        // The visit must carry the chosen code, not the code of the entry listed above it.
        assertEquals("0000100501", toGeneral.getStringExtra("dist_code"));
    }

    /** The farmer check tells that a new farmer's mobile is not yet stored. */
    @Test
    public void farmerCheckTellsANewMobileIsNotStored() throws Exception {
        Activity check = Robolectric.buildActivity(UserCheckActivity.class,
                new Intent().putExtra("ref_From", "FaremerTab")).setup().get();
        ((EditText) check.findViewById(R.id.txtMobileNumber)).setText("9011000099");
        assertEquals(check.getString(R.string.farmer_not_found), ((TextView) check.findViewById(R.id.txtmsg)).getText().toString());
    }

    /** O8: confirming a day's distributors keeps the plan, and the Summary tab lists it. */
    @Test
    public void confirmedWeekDayIsKeptAndSummarised() throws Exception {
        FragmentActivity plan = Robolectric.buildActivity(WeekPlanMainActivity.class).setup().get();
        choose(plan.findViewById(R.id.spn_type), "Distributor");
        idle(1500);
        tap(plan.findViewById(R.id.btn_submit));
        idle(200);
        tap(plan.findViewById(R.id.relData));
        // The pick dialog is found by its title text.
        Dialog pick = AppHarness.dialogWith("Select items", 3000);
        ListView items = pick.findViewById(R.id.list_view);
        assertTrue("no distributors to pick", items.getCount() > 0);
        // Trimmed because findText matches exact text, so the summary must show this same string.
        String chosen = items.getItemAtPosition(0).toString().trim();
        // Row view and position agree only while the list is unscrolled, which holds for position
        // 0.
        items.performItemClick(items.getChildAt(0), 0, 0);
        AppHarness.clickDialogButton(pick, plan.getString(R.string.ok));
        idle(200);

        ((TabLayout) plan.findViewById(R.id.tabs)).getTabAt(1).select();
        idle(300);
        RecyclerView summary = plan.findViewById(R.id.recycler_summary);
        assertNotNull("the summary does not list " + chosen, AppHarness.findText(summary, chosen));
    }

    /** The report menu's sales card: its order pages still show after the screen is recreated (e.g. rotated). */
    @Test
    public void salesOrderPagesShowAfterTheScreenIsRecreated() throws Exception {
        // The sales card should start FarmerMainActivity, and the order pages are checked on that
        // screen.
        Activity reports = Robolectric.buildActivity(ReportsDetailsActivity.class).setup().get();
        tap(reports.findViewById(R.id.card_sales_visit));
        ActivityController<FarmerMainActivity> orders = Robolectric.buildActivity(FarmerMainActivity.class,
                AppHarness.nextStarted(reports, 3000)).setup();
        // Destroys and rebuilds the activity as a rotation does, so the pager must set up its
        // pages again.
        orders.recreate();
        idle(300);
        // The rebuilt pager must still contain a view showing exactly "Distributor order".
        assertNotNull(AppHarness.findText(orders.get().findViewById(R.id.viewPager2), "Distributor order"));
    }

    /**
     * Selects the first entry whose label contains text, then idles 300 ms so the selection
     * listener and any load it starts can run. It throws AssertionError when no entry matches.
     */
    private static void choose(Spinner spinner, String text) throws InterruptedException {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().contains(text)) {
                spinner.setSelection(i);
                idle(300);
                return;
            }
        }
        throw new AssertionError("no " + text + " to choose");
    }

    /** O8: a day's pick is kept when the other type's candidates load while its dialog is open. */
    @Test
    public void weekDayPickIsKeptWhenCandidatesLoadWhileItsDialogIsOpen() throws Exception {
        // Retailer candidates are drawn first. The type then switches to Distributor while the
        // dialog is open, and the pick from the open list must still reach the first day's row.
        FragmentActivity plan = weekTable("Retailer");
        tap(plan.findViewById(R.id.relData));
        Dialog pick = AppHarness.dialogWith("Select items", 3000);
        ListView items = pick.findViewById(R.id.list_view);
        String chosen = items.getItemAtPosition(0).toString().trim();
        choose(plan.findViewById(R.id.spn_type), "Distributor");
        idle(1500);
        items.performItemClick(items.getChildAt(0), 0, 0);
        AppHarness.clickDialogButton(pick, plan.getString(R.string.ok));
        idle(200);
        // findViewById returns the first chipsRecyclerView in the tree, which is the first day's
        // row.
        assertNotNull("Monday does not show " + chosen, AppHarness.findText(plan.findViewById(R.id.chipsRecyclerView), chosen));
    }

    /** O8: deleting the chip of a day's second pick keeps the day's first pick in the plan. */
    @Test
    public void deletingAWeekDayChipKeepsTheDaysFirstPick() throws Exception {
        FragmentActivity plan = weekTable("Distributor");
        // Row 0 gets the candidates at positions 0 and 1, so the day holds two chips.
        String first = pickForDay(plan, 0, 0);
        pickForDay(plan, 0, 1);
        RecyclerView chips = plan.findViewById(R.id.chipsRecyclerView);
        assertTrue(chips.isShown());
        ((com.google.android.material.chip.Chip) chips.getChildAt(0)).performCloseIconClick();
        idle(200);
        ((TabLayout) plan.findViewById(R.id.tabs)).getTabAt(1).select();
        idle(300);
        assertNotNull("the summary lost " + first, AppHarness.findText(plan.findViewById(R.id.recycler_summary), first));
    }

    /** O8: a day offers no retailers of the MDO chosen before, once an MDO without retailers is chosen. */
    @Test
    public void weekDayOffersNoRetailersOfTheMdoChosenBefore() throws Exception {
        // An extra user, MDO04 under TBM01, is added to the users rows that
        // FarmerVisitsTest.liveRows returns. The finally block removes it, so later tests see the
        // seed rows only.
        com.google.gson.JsonObject mdo = new com.google.gson.JsonObject();
        mdo.addProperty("username", "Nitin More");
        mdo.addProperty("usercode", "MDO04");
        mdo.addProperty("EMPCODE", "MDO04");
        mdo.addProperty("user_role", "6");
        mdo.addProperty("territory_Code", "T103");
        mdo.addProperty("TBM_code", "TBM01");
        java.util.List<com.google.gson.JsonObject> users = FarmerVisitsTest.liveRows("users");
        users.add(mdo);
        try {
            // Logs out first, so the login below opens a session for the other seed user.
            com.alnolix.connectplus.utils.Preferences.logOut(org.robolectric.RuntimeEnvironment.getApplication());
            AppHarness.loggedInAs("9876500002");
            FragmentActivity plan = Robolectric.buildActivity(WeekPlanMainActivity.class).setup().get();
            choose(plan.findViewById(R.id.spn_type), "Retailer");
            idle(1500);
            // TBM01, then MDO01, loads that MDO's retailers. Switching to MDO04, who has none,
            // should show the "No data Found" dialog, which is closed with OK.
            choose(plan.findViewById(R.id.search_spn_tbm), "TBM01");
            idle(1500);
            choose(plan.findViewById(R.id.search_spn_mdo), "MDO01");
            idle(1500);
            choose(plan.findViewById(R.id.search_spn_mdo), "MDO04");
            idle(1500);
            AppHarness.clickDialogButton(AppHarness.dialogWith("No data Found", 3000), plan.getString(R.string.ok));
            tap(plan.findViewById(R.id.btn_submit));
            idle(200);
            tap(plan.findViewById(R.id.relData));
            ListView items = AppHarness.dialogWith("Select items", 3000).findViewById(R.id.list_view);
            // Zero entries: MDO01's retailers must not be offered once MDO04 is chosen.
            assertEquals("retailers offered", 0, items.getCount());
        } finally {
            users.remove(mdo);
        }
    }

    /** O8: undo takes the undone day's chips off its row, and undoing the last pick hides the table. */
    @Test
    public void weekPlanUndoClearsTheDaysChipsAndHidesAnEmptyTable() throws Exception {
        FragmentActivity plan = weekTable("Distributor");
        pickForDay(plan, 0, 0);
        pickForDay(plan, 1, 1);
        // Table row 1 is Tuesday; it is kept before the undo, which changes what the row shows.
        View tuesday = ((android.widget.TableLayout) plan.findViewById(R.id.tableLayout)).getChildAt(1);
        // The first undo takes back Tuesday's pick, the last one made; the second takes back
        // Monday's, leaving no picks.
        tap(plan.findViewById(R.id.btn_undo));
        idle(200);
        org.junit.Assert.assertFalse("Tuesday still shows its chips", tuesday.findViewById(R.id.chipsRecyclerView).isShown());
        assertTrue(tuesday.findViewById(R.id.txt_no_data).isShown());
        tap(plan.findViewById(R.id.btn_undo));
        idle(200);
        org.junit.Assert.assertFalse("the emptied table is still shown", plan.findViewById(R.id.tableLayout).isShown());
    }

    /** The week plan with this type chosen and the week's table drawn. */
    private static FragmentActivity weekTable(String type) throws InterruptedException {
        // Builds the week plan, chooses the type, waits 1.5 s for its candidates, then submits to
        // draw the week's table.
        FragmentActivity plan = Robolectric.buildActivity(WeekPlanMainActivity.class).setup().get();
        choose(plan.findViewById(R.id.spn_type), type);
        idle(1500);
        tap(plan.findViewById(R.id.btn_submit));
        idle(200);
        return plan;
    }

    /** Picks the candidate at this position for the day in this table row and returns its text. */
    private static String pickForDay(FragmentActivity plan, int day, int position) throws InterruptedException {
        // relData is looked up inside this day's row, because the activity-wide lookup would find
        // only the first row's.
        tap(((android.widget.TableLayout) plan.findViewById(R.id.tableLayout)).getChildAt(day).findViewById(R.id.relData));
        Dialog pick = AppHarness.dialogWith("Select items", 3000);
        ListView items = pick.findViewById(R.id.list_view);
        // The list must hold more than position entries, for example at least 2 for position 1.
        assertTrue("too few candidates", items.getCount() > position);
        String chosen = items.getItemAtPosition(position).toString().trim();
        // The row view at child index position matches the item only while the list is unscrolled,
        // which holds for these small positions.
        items.performItemClick(items.getChildAt(position), position, 0);
        AppHarness.clickDialogButton(pick, plan.getString(R.string.ok));
        idle(200);
        return chosen;
    }

    /** The farmer check's Next: a pincode and address typed on the new farmer form are sent as typed when a later GPS fix arrives. */
    @Test
    @Config(shadows = DistributorVisitsTest.PuneGeocoder.class)
    public void newFarmerKeepsTheTypedPincodeAndAddressWhenTheNextFixArrives() throws Exception {
        FarmerVisitsTest.forgetFileProviderRoots();
        Activity check = Robolectric.buildActivity(UserCheckActivity.class,
                new Intent().putExtra("ref_From", "FaremerTab")).setup().get();
        ((EditText) check.findViewById(R.id.txtMobileNumber)).setText("9011000077");
        tap(check.findViewById(R.id.btn_next));
        FragmentActivity add = Robolectric.buildActivity(FarmerViewPagerActivity.class, AppHarness.nextStarted(check, 3000)).setup().get();
        Spinner states = add.findViewById(R.id.spnState);
        assertTrue("no states listed", waitUntil(() -> states.getCount() > 1, 10000));
        ((EditText) add.findViewById(R.id.txtFarmerMobile)).setText("9011000077");
        // Lets the screen handle the typed mobile before the rest of the form is filled.
        idle(500);
        ((EditText) add.findViewById(R.id.txtFarmerName)).setText("Vijay Shinde");
        ((EditText) add.findViewById(R.id.txtFarmerAddress)).setText("Near temple");
        FarmerVisitsTest.pick(add, R.id.spnState, "Maharashtra");
        FarmerVisitsTest.pick(add, R.id.spnDistrict, "Pune");
        FarmerVisitsTest.pick(add, R.id.spnTaluka, "Haveli");
        ((EditText) add.findViewById(R.id.txtFarmerVillage)).setText("Lonikand");
        ((EditText) add.findViewById(R.id.txtFarmerPincode)).setText("412216");
        ((EditText) add.findViewById(R.id.txtFarmerArea)).setText("4");
        FarmerVisitsTest.pick(add, R.id.spnIrrigation, "Drip irrigation");
        // The photo is taken through FarmerVisitsTest's helper, using this button and image view.
        FarmerVisitsTest.takePhoto(add, R.id.btn_FarmerPhoto, R.id.ivImage);
        // A GPS fix arrives only after pincode and address are typed, and the saved farmer must
        // keep both as typed.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(18.52);
        fix.setLongitude(73.85);
        fix.setTime(System.currentTimeMillis());
        Shadows.shadowOf((LocationManager) add.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        idle(300);
        tap(add.findViewById(R.id.btn_farmerSave));

        JsonObject posted = FarmerVisitsTest.posted("farmers", "Mobile", "9011000077");
        assertEquals("412216", posted.get("pincode").getAsString());
        assertEquals("Near temple", posted.get("geoaddress").getAsString());
        // The coordinate joins latitude and longitude with a hyphen: 18.52 and 73.85 give
        // "18.52-73.85".
        assertEquals("18.52-73.85", posted.get("cordinate").getAsString());
    }
}
