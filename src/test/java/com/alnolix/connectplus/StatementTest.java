/*
 * Drives the TBM's customer statement form, which fetches statements from the stub server, and
 * opens the statement viewers from the Intents the form starts. The form helper reaches the form
 * from Home, sets the date range when asked, and picks the distributor and statement type. The
 * show helper then taps the fetch button and returns the started Intent. The fetched data reaches
 * the viewers as Intent extras, so each test checks those extras for a known server value before
 * it builds the viewer and waits for a row text on screen. The fixed qualifiers give every test
 * the same screen size and density.
 */
package com.alnolix.connectplus;

import android.app.Activity;
import android.content.Intent;

import com.alnolix.connectplus.activities.AccountStatementActivity;
import com.alnolix.connectplus.activities.CustomerStatementActivity;
import com.alnolix.connectplus.activities.InvoiceStatementActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.alnolix.connectplus.AppHarness.tap;
import static com.alnolix.connectplus.SalesTest.TBM;
import static com.alnolix.connectplus.SalesTest.choose;
import static com.alnolix.connectplus.SalesTest.home;
import static com.alnolix.connectplus.SalesTest.waitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Fetch a customer statement and the statement screens showing the fetched rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StatementTest {

    @Before
    public void process() throws Exception {
        AppHarness.launchProcess();
    }

    /** The TBM's statement form with customer and type chosen. */
    static ActivityController<CustomerStatementActivity> form(String type, boolean lastSixMonths) throws Exception {
        Activity home = home(TBM);
        tap(home.findViewById(R.id.customerstatementtabtbm));
        Intent next = AppHarness.nextStarted(home, 5000);
        // The customer statement tab must lead straight to CustomerStatementActivity; any other
        // start fails here.
        assertEquals(CustomerStatementActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<CustomerStatementActivity> c = Robolectric.buildActivity(CustomerStatementActivity.class, next).setup();
        if (lastSixMonths) lastSixMonths(c.get());
        choose(c.get().findViewById(R.id.spnDistributor), "Shree Agro");
        choose(c.get().findViewById(R.id.spnStatement), type);
        return c;
    }

    /** Chooses "Last 6 months" in the form's date sheet, as a user does. */
    static void lastSixMonths(CustomerStatementActivity form) throws InterruptedException {
        tap(form.findViewById(R.id.edtTravelDates));
        // The date sheet is a dialog whose option is clicked by its visible text. The short idle
        // lets the choice reach the form before the spinners change.
        AppHarness.clickDialogButton(AppHarness.dialogWith("Last 6 months", 3000), "Last 6 months");
        AppHarness.idle(300);
    }

    /**
     * Taps the floating fetch button and waits for the statement screen. A null Intent means the
     * form never navigated, and the message below reports it.
     */
    static Intent show(CustomerStatementActivity form) throws Exception {
        tap(form.findViewById(R.id.extendedFloatingActionButton));
        Intent next = AppHarness.nextStarted(form, 10000);
        assertNotNull("the statement screen did not open", next);
        return next;
    }

    @Test
    public void invoiceStatementOpensWithTheServersInvoices() throws Exception {
        ActivityController<CustomerStatementActivity> c = form("INVOICE STATEMENT", true);
        Intent next = show(c.get());
        assertEquals(InvoiceStatementActivity.class.getName(), next.getComponent().getClassName());
        // The server's invoice rows travel whole in the statementData extra, so one known invoice
        // number must appear in that text.
        assertTrue(next.getStringExtra("statementData").contains("9000001201"));
        Activity viewer = Robolectric.buildActivity(InvoiceStatementActivity.class, next).setup().get();
        waitShown(viewer, "GrowMax 500 ml");
    }

    @Test
    public void accountStatementCarriesTheOpeningBalance() throws Exception {
        ActivityController<CustomerStatementActivity> c = form("ACCOUNT STATEMENT", true);
        Intent next = show(c.get());
        assertEquals(AccountStatementActivity.class.getName(), next.getComponent().getClassName());
        // The account statement carries its opening balance in its own extra, apart from the rows.
        assertTrue(next.getStringExtra("openingbalanceData").contains("85000"));
        Activity viewer = Robolectric.buildActivity(AccountStatementActivity.class, next).setup().get();
        waitShown(viewer, "NEFT receipt");
    }

    @Test
    public void statementWithoutDateRangeIsRefused() throws Exception {
        ActivityController<CustomerStatementActivity> c = form("PAYMENT STATEMENT", false);
        // With no date range the tap must be refused. The toast is checked straight after the tap,
        // with no wait.
        tap(c.get().findViewById(R.id.extendedFloatingActionButton));
        assertTrue(ShadowToast.showedToast("Please select date range"));
    }
}
