/*
 * Robolectric tests of sales orders, customer balance, the priority-customer call and blocked
 * customers, together with the static helpers the return tests also use. home logs in by mobile
 * number, open taps a tile and builds the activity it starts, and choose and waitShown poll the UI
 * with timeouts. texts and screen flatten the visible text so it can be matched, and server calls
 * the harness's HTTP endpoint with the stored token. Order tests create as the TBM, switch to the
 * RBM to approve or reject, and then read the result back from the server's JSON.
 */
package com.alnolix.connectplus;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnolix.connectplus.activities.ApprovalSalesOrderActivity;
import com.alnolix.connectplus.activities.BlockedCustomerListActivity;
import com.alnolix.connectplus.activities.CreateSaleOrderActivity;
import com.alnolix.connectplus.activities.CustomerBalanceActivity;
import com.alnolix.connectplus.activities.CustomerPriorityListActivity;
import com.alnolix.connectplus.activities.ProductOrderDetailsActivity;
import com.alnolix.connectplus.activities.SapSalesReportDetailsActivty;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.Preferences;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static com.alnolix.connectplus.AppHarness.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Create sales order, approve/reject it, pending-orders report, balance, call purpose, blocked customers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SalesTest {

    /**
     * These mobile numbers are the two login identities: TBM places orders and returns, and RBM
     * approves them.
     */
    static final String TBM = "9876500003", RBM = "9876500002";

    @Before
    public void process() throws Exception {
        AppHarness.launchProcess();
    }

    /** Logs in and opens Home from the intent the OTP screen started. */
    static Activity home(String mobile) throws Exception {
        // Logging out leaves the previous user's started-activity intents queued. Each
        // getNextStartedActivity call pops one, so the loop drains them all. Without this, a later
        // nextStarted could return a screen that belongs to the previous user.
        if (Preferences.getBool(RuntimeEnvironment.getApplication(), Constants.IS_LOGGED_IN)) {
            Preferences.logOut(RuntimeEnvironment.getApplication());
            while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
                // the previous user's screens are gone
            }
        }
        return AppHarness.home(mobile);
    }

    /** Clicks the Home tile and starts the screen it opens. */
    static <T extends Activity> T open(Activity from, int tile, Class<T> cls) throws Exception {
        tap(from.findViewById(tile));
        Intent next;
        // Intents for other activities are skipped. Each wait lasts up to 5 s, and a null fails
        // with "the tile opened nothing" instead of looping forever.
        do {
            next = AppHarness.nextStarted(from, 5000);
            assertNotNull("the tile opened nothing", next);
        } while (!cls.getName().equals(next.getComponent().getClassName()));
        // setup runs create, start and resume, so the returned activity is on screen and its views
        // can be found.
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** Every text shown under the view, one per line. */
    static String texts(View v) {
        StringBuilder b = new StringBuilder();
        // isShown is false when the view or any ancestor is hidden, so text that is not visible is
        // left out. EditText is a TextView, so typed text is included. The recursion is
        // depth-first in child order.
        if (v instanceof TextView && v.isShown()) b.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    static String screen(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** Waits for the spinner to hold an item containing the text and selects it. */
    static void choose(Spinner spinner, String text) throws InterruptedException {
        // A one-element array lets the lambda record the index; -1 means no match yet.
        int[] at = {-1};
        AppHarness.waitUntil(() -> {
            SpinnerAdapter a = spinner.getAdapter();
            // A null adapter counts as not loaded yet. The first item whose String.valueOf
            // contains the text wins, so a short text can match a longer item.
            for (int i = 0; a != null && i < a.getCount(); i++) {
                if (String.valueOf(a.getItem(i)).contains(text)) {
                    at[0] = i;
                    return true;
                }
            }
            return false;
        }, 10000);
        // waitUntil's result is not used here; this assert fails with a readable message when the
        // 10 s pass with no match.
        assertTrue("no \"" + text + "\" in the spinner", at[0] >= 0);
        spinner.setSelection(at[0]);
        AppHarness.idle(200);
    }

    static void waitShown(Activity a, String text) throws InterruptedException {
        AppHarness.waitUntil(() -> screen(a).contains(text), 10000);
        // The check is repeated after the wait, so a timeout fails with the whole screen's text in
        // the message for diagnosis.
        assertTrue("\"" + text + "\" not shown on " + a.getClass().getSimpleName() + ":\n" + screen(a), screen(a).contains(text));
    }

    /** The server's answer to an app endpoint, called as the logged-in user. */
    static String server(String path) throws Exception {
        // The answer depends on whoever home logged in last, because the Bearer token is read from
        // the "authtoken" preference.
        HttpURLConnection c = (HttpURLConnection) new URL(AppHarness.server().baseUrl() + "API/api/connectplus/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Authorization", "Bearer " + Preferences.get(RuntimeEnvironment.getApplication(), "authtoken"));
        // Closing the output stream without writing sends an empty POST body. getInputStream then
        // throws if the server answers with an error status.
        c.getOutputStream().close();
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** A sales order as the TBM: distributor, depot, product and quantity, comment; the order is sent for approval. */
    static void createOrder(String distributor, String qty, String comment) throws Exception {
        Activity home = home(TBM);
        sendOrder(open(home, R.id.card_create_sale_ordertbm, CreateSaleOrderActivity.class), distributor, qty, comment);
    }

    static void sendOrder(CreateSaleOrderActivity order, String distributor, String qty, String comment) throws Exception {
        choose(order.findViewById(R.id.search_spn_distributor), distributor);
        // Depot and product are fixed; only the distributor, quantity and comment vary between
        // orders.
        choose(order.findViewById(R.id.search_spn_depot), "D100");
        choose(order.findViewById(R.id.spn_test), "RootPro 1 kg");
        ((EditText) order.findViewById(R.id.edt_qty)).setText(qty);
        tap(order.findViewById(R.id.btn_add_item));
        AppHarness.idle(200);
        ((EditText) order.findViewById(R.id.edt_comment)).setText(comment);
        tap(order.findViewById(R.id.btn_create_salesOrder));
        AppHarness.clickDialogButton(AppHarness.dialogWith("Yes", 5000), "Yes");
        AppHarness.dialogWith("    Order sent for approval Successfully !    ", 10000);
    }

    @Test
    public void tbmCreatesOrderAndItShowsInHisPendingReport() throws Exception {
        // Uses the TBM's own create tile (card_create_sale_ordertbm), not the manager's
        // card_create_sale_order used below.
        createOrder("Shree Agro", "5", "Transporter Ramesh");
        Activity home = home(TBM);
        SapSalesReportDetailsActivty report = open(home, R.id.reporttabtbm, SapSalesReportDetailsActivty.class);
        waitShown(report, "Shree Agro");
    }

    /** A sales order by the manager for the TBM he picks in the user dialog, the TBM spinner left as it is: the order is the TBM's. */
    @Test
    public void managerOrdersForTheTbmPickedInTheUserDialog() throws Exception {
        // The nanoTime suffix makes the comment unique, so the server check can find this order
        // among earlier ones.
        String comment = "for my TBM " + System.nanoTime();
        Activity home = home(RBM);
        // Master data is downloaded as the RBM before the create screen is opened.
        DistributorOnboardingFlowTest.downloadMasters();
        CreateSaleOrderActivity order = open(home, R.id.card_create_sale_order, CreateSaleOrderActivity.class);
        // The manager's create screen first asks for a user; TBM01 is picked, and sendOrder never
        // touches a TBM spinner on the form itself.
        Dialog users = ProjectsTest.shown("Select User", 5000);
        choose(users.findViewById(R.id.search_spn_tbm), "TBM01");
        tap(users.findViewById(R.id.btnSelectUser));
        sendOrder(order, "Shree Agro", "2", comment);
        // Read as the RBM, but for TBM01's pending orders with action=1; the unique comment proves
        // the order was stored under TBM01.
        assertTrue("the order is not TBM01's", server("Pendingorder?usercode=TBM01&action=1").contains(comment));
    }

    @Test
    public void orderWithoutCommentIsRefused() throws Exception {
        Activity home = home(TBM);
        CreateSaleOrderActivity order = open(home, R.id.card_create_sale_ordertbm, CreateSaleOrderActivity.class);
        choose(order.findViewById(R.id.search_spn_distributor), "Shree Agro");
        choose(order.findViewById(R.id.search_spn_depot), "D100");
        choose(order.findViewById(R.id.spn_test), "RootPro 1 kg");
        ((EditText) order.findViewById(R.id.edt_qty)).setText("2");
        tap(order.findViewById(R.id.btn_add_item));
        // Create is pressed straight after Add, with no comment and no idle, to reach the
        // empty-comment check.
        tap(order.findViewById(R.id.btn_create_salesOrder));
        assertTrue(ShadowToast.showedToast("Comment/Transporter name can't empty"));
    }

    @Test
    public void rbmApprovesTheTbmsOrder() throws Exception {
        createOrder("Shree Agro", "3", "approve me");
        Activity home = home(RBM);
        ApprovalSalesOrderActivity pending = open(home, R.id.card_approve_order, ApprovalSalesOrderActivity.class);
        ProductOrderDetailsActivity details = openFirstOrder(pending, "Shree Agro");
        waitShown(details, "RootPro 1 kg");
        // The details header must name the TBM employee and code, showing it is the TBM01 order.
        waitShown(details, "Emp Name - Anil Deshmukh(TBM01)");
        ((EditText) details.findViewById(R.id.edt_comment)).setText("ok to dispatch");
        tap(details.findViewById(R.id.btn_Submit));
        AppHarness.clickDialogButton(AppHarness.dialogWith("Yes", 5000), "Yes");
        AppHarness.dialogWith("    Order Approved Successfully !    ", 10000);
        // Checks for "Approved" as a quoted JSON value in TBM01's pending-order data.
        assertTrue(server("Pendingorder?usercode=TBM01&action=1").contains("\"Approved\""));
    }

    @Test
    public void rbmRejectsTheTbmsOrderWithAComment() throws Exception {
        createOrder("Baliraja", "4", "reject me");
        Activity home = home(RBM);
        ApprovalSalesOrderActivity pending = open(home, R.id.card_approve_order, ApprovalSalesOrderActivity.class);
        ProductOrderDetailsActivity details = openFirstOrder(pending, "Baliraja");
        tap(details.findViewById(R.id.btn_Reject));
        // This toast text has two spaces between "enter" and "comments", and the check must match
        // it exactly as the screen shows it.
        assertTrue(ShadowToast.showedToast("Please enter  comments"));
        ((EditText) details.findViewById(R.id.edt_comment)).setText("no stock");
        tap(details.findViewById(R.id.btn_Reject));
        AppHarness.clickDialogButton(AppHarness.dialogWith("Yes", 5000), "Yes");
        AppHarness.dialogWith("    Order Rejected !    ", 10000);
        assertTrue(server("Pendingorder?usercode=TBM01&action=1").contains("\"Rejected\""));
    }

    /** Approval after a search: the approval goes to the order the RBM clicked, not the one at its place in the full list. */
    @Test
    public void rbmApprovesTheOrderFoundBySearch() throws Exception {
        // The remark embeds the unique comment, so the approved row can be found by reasonbyRBM
        // and then checked by its own reason.
        String comment = "found by search " + System.nanoTime(), remark = "approved " + comment;
        // The first order goes to the other distributor, so the unfiltered list has a different
        // order at the row the search result will occupy.
        createOrder("Baliraja", "6", "listed first");
        createOrder("Shree Agro", "2", comment);
        ApprovalSalesOrderActivity pending = open(home(RBM), R.id.card_approve_order, ApprovalSalesOrderActivity.class);
        waitShown(pending, "Baliraja");
        ((EditText) pending.findViewById(R.id.edt_search)).setText("Shree Agro");
        // Waits up to 5 s for the search filter to drop the other distributor from the recycler
        // before any row is clicked.
        assertTrue(AppHarness.waitUntil(() -> !texts(pending.findViewById(R.id.recycler_pending)).contains("Baliraja"), 5000));
        ProductOrderDetailsActivity details = openFirstOrder(pending, "Shree Agro");
        ((EditText) details.findViewById(R.id.edt_comment)).setText(remark);
        tap(details.findViewById(R.id.btn_Submit));
        AppHarness.clickDialogButton(AppHarness.dialogWith("Yes", 5000), "Yes");
        AppHarness.dialogWith("    Order Approved Successfully !    ", 10000);
        // Walks the "Table" array of TBM01's orders. The row whose reasonbyRBM equals the remark
        // must carry the searched order's comment; if the approval had landed on the other order,
        // its reason would be "listed first".
        for (JsonElement e : JsonParser.parseString(server("Pendingorder?usercode=TBM01&action=1")).getAsJsonObject().getAsJsonArray("Table")) {
            JsonObject order = e.getAsJsonObject();
            if (order.get("reasonbyRBM").getAsString().equals(remark)) {
                assertEquals(comment, order.get("reason").getAsString());
                return;
            }
        }
        // Reached only when no row carries the remark.
        throw new AssertionError("no order was approved");
    }

    static ProductOrderDetailsActivity openFirstOrder(ApprovalSalesOrderActivity pending, String customer) throws Exception {
        waitShown(pending, customer);
        RecyclerView list = pending.findViewById(R.id.recycler_pending);
        View row = null;
        // Unlike openReturn, this scans every visible row and keeps the last one whose text
        // contains the customer.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(customer)) row = list.getChildAt(i);
        }
        assertNotNull(row);
        tap(row);
        Intent next = AppHarness.nextStarted(pending, 5000);
        assertEquals(ProductOrderDetailsActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ProductOrderDetailsActivity.class, next).setup().get();
    }

    @Test
    public void customerBalanceShowsTheServersReceivables() throws Exception {
        Activity home = home(TBM);
        CustomerBalanceActivity balance = open(home, R.id.customerbalancetabtbm, CustomerBalanceActivity.class);
        // Submit is pressed first with no customer selected, to trigger the "Select Customer"
        // toast.
        tap(balance.findViewById(R.id.btn_submit));
        assertTrue(ShadowToast.showedToast("Select Customer"));
        choose(balance.findViewById(R.id.search_spn_distributor), "Krishna Fertilizers");
        tap(balance.findViewById(R.id.btn_submit));
        // After confirming, the screen must show the receivable amount and the customer code that
        // the server returns.
        AppHarness.clickDialogButton(AppHarness.dialogWith("Yes", 5000), "Yes");
        waitShown(balance, "300000");
        assertTrue(screen(balance).contains("0000100601"));
    }

    /** The priority-customer tile is the manager's: he downloads his team, picks the TBM, and records the call. */
    @Test
    public void managerRecordsAnAmountCollectionCallForHisTbmsCustomer() throws Exception {
        Activity home = home(RBM);
        CustomerPriorityListActivity call = open(home, R.id.prioritycustomertab, CustomerPriorityListActivity.class);
        // The first open only prompts for a download: OK starts the download screen, which
        // ProjectsTest.download runs, and then the tile is opened again.
        AppHarness.clickDialogButton(ProjectsTest.shown("Please Download Data for user data", 5000), "OK");
        ProjectsTest.download(AppHarness.nextStarted(call, 3000));
        call = open(home, R.id.prioritycustomertab, CustomerPriorityListActivity.class);
        Dialog users = ProjectsTest.shown("Select User", 5000);
        choose(users.findViewById(R.id.search_spn_tbm), "TBM01");
        tap(users.findViewById(R.id.btnSelectUser));
        choose(call.findViewById(R.id.search_spn_distributor), "Shree Agro");
        waitShown(call, "0000100501");
        choose(call.findViewById(R.id.spinner_purpose), "Amount Collection");
        tap(call.findViewById(R.id.btn_submit));
        // Either way of refusing counts: an error set on the amount field or the latest toast
        // asking for the amount.
        assertTrue(call.<EditText>findViewById(R.id.txtAmount).getError() != null
                || "Please Enter Amount Value".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) call.findViewById(R.id.txtAmount)).setText("25000");
        ((EditText) call.findViewById(R.id.txtModeCollection)).setText("Cheque");
        ((EditText) call.findViewById(R.id.txtRemark)).setText("collected at shop");
        tap(call.findViewById(R.id.btn_submit));
        AppHarness.clickDialogButton(AppHarness.dialogWith("Yes", 5000), "Yes");
        AppHarness.dialogWith("    Data Uploaded Successfully    ", 10000);
    }

    @Test
    public void blockedCustomersListsTheTeamsBlockedDistributors() throws Exception {
        Activity home = home(TBM);
        BlockedCustomerListActivity blocked = open(home, R.id.customerblockedtbm, BlockedCustomerListActivity.class);
        waitShown(blocked, "Krishna Fertilizers");
        // Only the blocked distributor may be listed; the other one must not appear anywhere on
        // screen.
        assertFalse(screen(blocked).contains("Shree Agro"));
    }
}
