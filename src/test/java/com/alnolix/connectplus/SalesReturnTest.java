/*
 * Robolectric tests that drive the sales-return flow through the app's screens against the harness
 * server. A TBM fills and sends a return, then the RBM logs in, opens the pending list and
 * approves or rejects one return. Outcomes are checked through toasts, dialogs, report screen text
 * and the server's raw answer. The helpers chain: returnForm builds the form through addLine, send
 * submits it, and submitReturn joins the two with quantity 10. The login, tile and spinner helpers
 * are the static ones from SalesTest, so the two classes share their waiting and timeout rules.
 */
package com.alnolix.connectplus;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alnolix.connectplus.activities.ApprovalSalesReturnOrderActivity;
import com.alnolix.connectplus.activities.ProductReturnDetailsActivity;
import com.alnolix.connectplus.activities.ReturnSaleOrderActivity;
import com.alnolix.connectplus.activities.SapReturnSalesReportDetailsActivty;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import static com.alnolix.connectplus.AppHarness.tap;
import static com.alnolix.connectplus.SalesTest.RBM;
import static com.alnolix.connectplus.SalesTest.TBM;
import static com.alnolix.connectplus.SalesTest.choose;
import static com.alnolix.connectplus.SalesTest.home;
import static com.alnolix.connectplus.SalesTest.open;
import static com.alnolix.connectplus.SalesTest.server;
import static com.alnolix.connectplus.SalesTest.texts;
import static com.alnolix.connectplus.SalesTest.waitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Create a sales return, the manager approves/rejects it, the sales return report. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SalesReturnTest {

    /**
     * Runs before each test, so every test starts from a freshly launched process; all helpers
     * below rely on that starting state.
     */
    @Before
    public void process() throws Exception {
        AppHarness.launchProcess();
    }

    /** The TBM's return form filled up to the quantity: distributor, product, lot, IR. */
    static ReturnSaleOrderActivity returnForm(String qty) throws Exception {
        // home logs out any user already signed in, so the form is always filled as the TBM.
        Activity home = home(TBM);
        // The sales-return tile is tapped on Home first; open then taps the create-return card on
        // the same Home activity and builds the screen it starts.
        tap(home.findViewById(R.id.cardSalesReturn));
        ReturnSaleOrderActivity form = open(home, R.id.card_return_sale_order, ReturnSaleOrderActivity.class);
        choose(form.findViewById(R.id.search_spn_distributor), "Shree Agro");
        // Only the quantity varies between callers: 101 is used to trigger the open-quantity
        // toast, and 10 is used for returns that go through.
        addLine(form, "GrowMax 500 ml", "L2405A", "IR2501|", qty);
        return form;
    }

    /**
     * Each choose waits up to 10 s for its item, so a spinner that fills only after an earlier
     * choice still gets its value. The 200 ms idle after Add lets the added line settle before the
     * caller goes on.
     */
    static void addLine(ReturnSaleOrderActivity form, String product, String lot, String ir, String qty) throws Exception {
        choose(form.findViewById(R.id.spn_product), product);
        choose(form.findViewById(R.id.search_spinner_lot_number), lot);
        choose(form.findViewById(R.id.search_spinner_ir_number), ir);
        ((EditText) form.findViewById(R.id.edt_qty)).setText(qty);
        tap(form.findViewById(R.id.btn_add_item));
        AppHarness.idle(200);
    }

    static void submitReturn(String reason) throws Exception {
        // Always sends quantity 10 of the single line that returnForm adds.
        send(returnForm("10"), reason);
    }

    static void send(ReturnSaleOrderActivity form, String reason) throws Exception {
        ((EditText) form.findViewById(R.id.edt_comment)).setText(reason);
        tap(form.findViewById(R.id.btn_return_salesOrder));
        // The confirmation must show "Yes" within 5 s. The success text is passed to dialogWith
        // with its padding spaces, and the call waits up to 10 s for it.
        AppHarness.clickDialogButton(AppHarness.dialogWith("Yes", 5000), "Yes");
        AppHarness.dialogWith("    Return Order sent for approval Successfully !    ", 10000);
    }

    @Test
    public void returnAboveTheOpenQuantityIsRefused() throws Exception {
        // Nothing is sent: the refusal toast is expected from adding the line with quantity 101.
        returnForm("101");
        assertTrue(ShadowToast.showedToast("Return quantity should not be greater then open quantity"));
    }

    @Test
    public void tbmReturnIsApprovedByHisManagerAndShowsInTheReport() throws Exception {
        submitReturn("damaged cans");
        // Switching to the RBM logs the TBM out, and the RBM's session is the one that approves.
        Activity home = home(RBM);
        tap(home.findViewById(R.id.cardSalesReturn));
        ApprovalSalesReturnOrderActivity pending = open(home, R.id.card_approve_return_sale_order, ApprovalSalesReturnOrderActivity.class);
        ProductReturnDetailsActivity details = openReturn(pending);
        waitShown(details, "GrowMax 500 ml");
        // Submit is pressed first with no comment, so the comment check must fire before the real
        // approval.
        tap(details.findViewById(R.id.btn_Submit));
        assertTrue(ShadowToast.showedToast("Please enter comments"));
        ((EditText) details.findViewById(R.id.edt_comment)).setText("pick up next week");
        tap(details.findViewById(R.id.btn_Submit));
        AppHarness.clickDialogButton(AppHarness.dialogWith("Yes", 5000), "Yes");
        AppHarness.dialogWith("Return Approved Successfully !", 10000);

        // The report is opened from the same RBM Home activity after approval, and the test waits
        // for the approved status text.
        SapReturnSalesReportDetailsActivty report = open(home, R.id.salesreporttab, SapReturnSalesReportDetailsActivty.class);
        waitShown(report, "Approved by manager");
    }

    /** A two-line return is listed for approval on the day it was asked for, and reported as one card of both lines. */
    @Test
    public void twoLineReturnIsListedWithItsRequestDateAndReportedInOneCard() throws Exception {
        // The nanoTime suffix makes the reason unique, so the report card can be told apart from
        // returns made by other tests on the same server.
        String reason = "two lines " + System.nanoTime();
        ReturnSaleOrderActivity form = returnForm("10");
        addLine(form, "RootPro 1 kg", "L2406B", "IR2502|", "5");
        send(form, reason);
        Activity home = home(RBM);
        tap(home.findViewById(R.id.cardSalesReturn));
        ApprovalSalesReturnOrderActivity pending = open(home, R.id.card_approve_return_sale_order, ApprovalSalesReturnOrderActivity.class);
        // The pending list must show today's date in dd-MM-yyyy form, for example 05-03-2025, as
        // the request date.
        waitShown(pending, new SimpleDateFormat("dd-MM-yyyy").format(new Date()));

        SapReturnSalesReportDetailsActivty report = open(home, R.id.salesreporttab, SapReturnSalesReportDetailsActivty.class);
        waitShown(report, reason);
        RecyclerView cards = report.findViewById(R.id.recycler_sap_report);
        // The last visible card is taken as the newest, and texts flattens all of its shown text.
        // Both lines must appear in that one card as "product : quantity".
        String card = texts(cards.getChildAt(cards.getChildCount() - 1));
        assertTrue(card, card.contains(reason) && card.contains("GrowMax 500 ml : 10") && card.contains("RootPro 1 kg : 5"));
    }

    @Test
    public void managerRejectsTheReturn() throws Exception {
        submitReturn("wrong product");
        Activity home = home(RBM);
        tap(home.findViewById(R.id.cardSalesReturn));
        ApprovalSalesReturnOrderActivity pending = open(home, R.id.card_approve_return_sale_order, ApprovalSalesReturnOrderActivity.class);
        ProductReturnDetailsActivity details = openReturn(pending);
        ((EditText) details.findViewById(R.id.edt_comment)).setText("not ours");
        tap(details.findViewById(R.id.btn_Reject));
        AppHarness.clickDialogButton(AppHarness.dialogWith("Yes", 5000), "Yes");
        AppHarness.dialogWith("Return Rejected !", 10000);
        // The call runs with the RBM's token but asks for TBM01's report. It looks for "Rejected"
        // as a quoted JSON string value.
        assertTrue(server("getSalesReport?usercode=TBM01").contains("\"Rejected\""));
    }

    static ProductReturnDetailsActivity openReturn(ApprovalSalesReturnOrderActivity pending) throws Exception {
        // Waits until the distributor's name is shown, then takes the last visible row of the
        // pending list.
        waitShown(pending, "Shree Agro");
        RecyclerView list = pending.findViewById(R.id.recycler_pending);
        View row = list.getChildAt(list.getChildCount() - 1);
        assertNotNull(row);
        tap(row);
        // Robolectric records the started intent but does not launch it, so the class is checked
        // and the details screen is built from that intent.
        Intent next = AppHarness.nextStarted(pending, 5000);
        assertEquals(ProductReturnDetailsActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ProductReturnDetailsActivity.class, next).setup().get();
    }
}
