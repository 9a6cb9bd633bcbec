/*
 * Screen with a sales plan entry that opens the SAP sales report details screen when tapped. The
 * layout comes from onCreateView, context is stored in preInitializeMethod, and the entry is found
 * in initUI, which has to run before postInitializeMethod registers this activity as its click
 * listener.
 */
package com.alnolix.connectplus.activities;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alnolix.connectplus.R;
import com.alnolix.connectplus.customComponent.AppActivity;

public class SalesOrderReportActivity extends AppActivity implements View.OnClickListener {

    private final String TAG = SalesOrderReportActivity.class.getSimpleName();
    private Context context;
    private TextView txt_salesPlan;

    @Override
    public int onCreateView() {
        return R.layout.activity_sales_order_report;
    }

    @Override
    public void preInitializeMethod() {
        context = this;
    }

    @Override
    public void initUI() {
        txt_salesPlan = findViewById(R.id.txt_salesPlan);
    }

    @Override
    public void postInitializeMethod() {
        txt_salesPlan.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id == R.id.txt_salesPlan) {
            Intent intent = new Intent(context, SapSalesReportDetailsActivty.class);
            startActivity(intent);
        }
    }
}
