/*
 * Menu screen of sales order actions, each shown as a card that opens its own screen: create,
 * return, approve, report and collection. The approval card is hidden for users whose stored role
 * is "5" or "8" and shown for every other role. The collection card passes "from" = "SALE" to the
 * collection screen, while the other cards open theirs with no extras.
 */
package com.alnolix.connectplus.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.alnolix.connectplus.R;
import com.alnolix.connectplus.BaseActivity;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.Preferences;

public class SalesPlanActivity extends BaseActivity {

    private CardView                card_create_sale_order;
    private CardView                card_return_sale_order;
    private CardView                card_approve_order;
    private CardView                card_report;
    private CardView                card_collection;
    private Context                 context;
    String TAG = "salesPlan";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salesplan_webview);

        context = this;
        // Sets the action bar title before the cards are bound.
        getSupportActionBar().setTitle("Sales Order");
        initView();
    }

    private void initView(){
        card_create_sale_order    = (CardView) findViewById(R.id.card_create_sale_order);
        card_return_sale_order    = (CardView) findViewById(R.id.card_return_sale_order);
        card_approve_order        = (CardView) findViewById(R.id.card_approve_order);
        card_report               = (CardView) findViewById(R.id.card_report);
        card_collection           = (CardView) findViewById(R.id.card_collection);
        // The stored role is read and compared as a string; "5" and "8" both hide the approval
        // card, and any other value shows it.
        if (Preferences.get(context, Constants.PREF_USERROLE).equals("5")){
            card_approve_order.setVisibility(View.GONE);
        }
        else if (Preferences.get(context, Constants.PREF_USERROLE).equals("8")) {
            card_approve_order.setVisibility(View.GONE);
        }
        else {
            card_approve_order.setVisibility(View.VISIBLE);
        }

        card_create_sale_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,CreateSaleOrderActivity.class);
                startActivity(intent);
            }
        });
        card_return_sale_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,ReturnSaleOrderActivity.class);
                startActivity(intent);
            }
        });
        // This listener is set even when the card is hidden, but a hidden card cannot be tapped.
        card_approve_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,ApprovalSalesOrderActivity.class);
                startActivity(intent);
            }
        });
        card_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SalesOrderReportActivity.class);
                startActivity(intent);
            }
        });

        card_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, DistributorCollectionActivity.class);
                // The collection screen receives "from" with the value "SALE" so it can tell where
                // it was opened from.
                intent.putExtra("from","SALE");
                startActivity(intent);
            }
        });
    }
}
