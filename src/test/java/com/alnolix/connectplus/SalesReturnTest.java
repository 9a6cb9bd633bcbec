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

/** J59 create a sales return, J60 the manager approves/rejects it, J61 the sales return report. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SalesReturnTest {

    @Before
    public void process() throws Exception {
        AppHarness.launchProcess();
    }

    /** The TBM's return form filled up to the quantity: distributor, product, lot, IR. */
    static ReturnSaleOrderActivity returnForm(String qty) throws Exception {
        Activity home = home(TBM);
        tap(home.findViewById(R.id.cardSalesReturn));
        ReturnSaleOrderActivity form = open(home, R.id.card_return_sale_order, ReturnSaleOrderActivity.class);
        choose(form.findViewById(R.id.search_spn_distributor), "Shree Agro");
        choose(form.findViewById(R.id.spn_product), "GrowMax 500 ml");
        choose(form.findViewById(R.id.search_spinner_lot_number), "L2405A");
        choose(form.findViewById(R.id.search_spinner_ir_number), "IR2501|");
        ((EditText) form.findViewById(R.id.edt_qty)).setText(qty);
        tap(form.findViewById(R.id.btn_add_item));
        AppHarness.idle(200);
        return form;
    }

    static void submitReturn(String reason) throws Exception {
        ReturnSaleOrderActivity form = returnForm("10");
        ((EditText) form.findViewById(R.id.edt_comment)).setText(reason);
        tap(form.findViewById(R.id.btn_return_salesOrder));
        AppHarness.clickDialogButton(AppHarness.dialogWith("Yes", 5000), "Yes");
        AppHarness.dialogWith("    Return Order sent for approval Successfully !    ", 10000);
    }

    @Test
    public void returnAboveTheOpenQuantityIsRefused() throws Exception {
        returnForm("101");
        assertTrue(ShadowToast.showedToast("Return quantity should not be greater then open quantity"));
    }

    @Test
    public void tbmReturnIsApprovedByHisManagerAndShowsInTheReport() throws Exception {
        submitReturn("damaged cans");
        Activity home = home(RBM);
        tap(home.findViewById(R.id.cardSalesReturn));
        ApprovalSalesReturnOrderActivity pending = open(home, R.id.card_approve_return_sale_order, ApprovalSalesReturnOrderActivity.class);
        ProductReturnDetailsActivity details = openReturn(pending);
        waitShown(details, "GrowMax 500 ml");
        tap(details.findViewById(R.id.btn_Submit));
        assertTrue(ShadowToast.showedToast("Please enter comments"));
        ((EditText) details.findViewById(R.id.edt_comment)).setText("pick up next week");
        tap(details.findViewById(R.id.btn_Submit));
        AppHarness.clickDialogButton(AppHarness.dialogWith("Yes", 5000), "Yes");
        AppHarness.dialogWith("Return Approved Successfully !", 10000);

        SapReturnSalesReportDetailsActivty report = open(home, R.id.salesreporttab, SapReturnSalesReportDetailsActivty.class);
        waitShown(report, "Approved by manager");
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
        assertTrue(server("getSalesReport?usercode=TBM01").contains("\"Rejected\""));
    }

    static ProductReturnDetailsActivity openReturn(ApprovalSalesReturnOrderActivity pending) throws Exception {
        waitShown(pending, "Shree Agro");
        RecyclerView list = pending.findViewById(R.id.recycler_pending);
        View row = list.getChildAt(list.getChildCount() - 1);
        assertNotNull(row);
        tap(row);
        Intent next = AppHarness.nextStarted(pending, 5000);
        assertEquals(ProductReturnDetailsActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ProductReturnDetailsActivity.class, next).setup().get();
    }
}
