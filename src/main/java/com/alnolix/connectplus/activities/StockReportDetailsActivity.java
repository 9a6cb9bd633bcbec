/*
 * Shows one stock order passed in through the intent extra selectedOrder. Its products fill a
 * list, and the header shows the order id plus the submission date, submitter and remark. All
 * header fields come from the first product, so the order must carry at least one product.
 */
package com.alnolix.connectplus.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolix.connectplus.BaseActivity;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.adapter.ReportStockProductDetailsAdapter;
import com.alnolix.connectplus.model.StockCombinedOrderModel;
import com.alnolix.connectplus.utils.Utils;

public class StockReportDetailsActivity extends BaseActivity {

    TextView orderNo;
    TextView submitedDate;
    TextView submitedby;
    LinearLayout ll_topImage_back;
    private RecyclerView recyclerView;
    private ReportStockProductDetailsAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    StockCombinedOrderModel selectedOrder;
    TextView txtRemark,labelRemark;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_stock_product_details);

        // Order passed in by the caller
        Intent intent = getIntent();
        // The extra must be a StockCombinedOrderModel stored as Serializable under this key, and
        // the calls below require it to be non-null.
        selectedOrder = (StockCombinedOrderModel) intent.getSerializableExtra("selectedOrder");

        ll_topImage_back     = findViewById(R.id.ll_topImage_back);
        recyclerView        = findViewById(R.id.recyclerView);
        orderNo             = findViewById(R.id.orderNo);
        submitedDate        = findViewById(R.id.submitedDate);
        submitedby          = findViewById(R.id.submitedby);
        txtRemark           = findViewById(R.id.txtRemark);
        labelRemark         = findViewById(R.id.labelRemark);
        recyclerView        = findViewById(R.id.recyclerView);

        ll_topImage_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // A fixed size lets RecyclerView skip re-measuring itself when the adapter contents
        // change.
        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(this);
        adapter = new ReportStockProductDetailsAdapter(selectedOrder.getProducts());

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        orderNo.setText(selectedOrder.getOrder_id());
        submitedDate.setText(Utils.parsingDate(selectedOrder.getProducts().get(0).getSubmittedDate()));
        // Example: a username of ABC and a submittedBy of 101 are shown as "ABC (101)".
        submitedby.setText(selectedOrder.getProducts().get(0).getSubUsername()+" (" + selectedOrder.getProducts().get(0).getSubmittedBy() + ")");

        // The remark label and text are shown together only when the first product's remark is
        // non-empty; a null or empty remark hides both.
        if(!TextUtils.isEmpty(selectedOrder.getProducts().get(0).getRemark())){
            txtRemark.setVisibility(View.VISIBLE);
            labelRemark.setVisibility(View.VISIBLE);
            txtRemark.setText(selectedOrder.getProducts().get(0).getRemark());
        }else {
            txtRemark.setVisibility(View.GONE);
            labelRemark.setVisibility(View.GONE);
        }
    }
}
