/*
 * Lists pending sales orders for the approver, using the employee code kept in preferences. The
 * list is fetched again on each onResume. A non-empty reply replaces the list and its adapter. An
 * empty reply shows an alert and the no-data text. The search box filters the order headers by
 * name. Tapping a row gathers that order's detail lines and header into AppController and opens
 * ProductOrderDetailsActivity with the customer and employee extras.
 */
package com.alnolix.connectplus.activities;
import retrofit2.Response;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolix.connectplus.R;
import com.alnolix.connectplus.adapter.PendingListAdapter;
import com.alnolix.connectplus.customComponent.AppActivity;
import com.alnolix.connectplus.enums.EnumClicks;
import com.alnolix.connectplus.listeners.OnItemClickListener;
import com.alnolix.connectplus.model.ProductModel;
import com.alnolix.connectplus.model.ProductModel.ProductDataModel;
import com.alnolix.connectplus.retrofit.APICallBack;
import com.alnolix.connectplus.retrofit.APIService;
import com.alnolix.connectplus.utils.CheckConnection;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.NoInternetConnectionActivity;
import com.alnolix.connectplus.utils.Preferences;
import com.alnolix.connectplus.utils.Utils;
import com.alnolix.connectplus.volley.AppController;

import java.util.ArrayList;

public class ApprovalSalesOrderActivity extends AppActivity implements OnItemClickListener {

    private final String TAG = "ApprovalSalesOrderActivity";

    private RecyclerView recycler_pending;
    private PendingListAdapter adapter;
    private Context context;
    private EditText edt_search;
    ImageView img_backbtn;
    LinearLayout ll_topImage_back;
    TextView txtNoDataFound;

    /**
     * Holds the last non-empty reply. Row clicks read headers and detail lines from it, not from
     * the filtered list.
     */
    private ProductModel productModel = null;
    /**
     * The full header list from the last reply; filter always starts from this list, never from
     * what is shown.
     */
    private ArrayList<ProductDataModel> pendingList = new ArrayList<>();

    @Override
    public int onCreateView() {
        return R.layout.activity_approval_sales_order;
    }

    @Override
    public void initUI() {

        recycler_pending = findViewById(R.id.recycler_pending);
        edt_search = findViewById(R.id.edt_search);
        img_backbtn = findViewById(R.id.img_backbtn);
        ll_topImage_back = findViewById(R.id.ll_topImage_back);
        txtNoDataFound = findViewById(R.id.txtNoDataFound);
    }

    @Override
    public void preInitializeMethod() {
        context = ApprovalSalesOrderActivity.this;

    }

    @Override
    public void postInitializeMethod() {
        recycler_pending.setLayoutManager(new LinearLayoutManager(this));

        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ll_topImage_back.setOnClickListener(view -> {
            onBackPressed();
        });
    }


    /**
     * Builds a new adapter on each call, from the reply's header list and detail list.
     */
    private void setData(ProductModel productModel) {
        this.productModel = productModel;
        pendingList = productModel.getProductDataList();
        ArrayList<ProductDataModel> productDetailsList = productModel.getProductDetailsList();
        adapter = new PendingListAdapter(context, this, pendingList, productDetailsList);
        recycler_pending.setAdapter(adapter);
    }

    /**
     * The match is a case-sensitive substring test on the name, so "abc" does not match "ABC".
     * Before any data has loaded the adapter is null, and the catch absorbs the resulting
     * exception, so typing changes nothing.
     */
    public void filter(String text) {

        try {
            ArrayList<ProductDataModel> tempArrayList = new ArrayList<>();
            for (ProductDataModel d : pendingList) {

                if (d.getName().contains(text)) {
                    tempArrayList.add(d);
                }
            }

            adapter.updateList(tempArrayList);
        } catch (Exception e) {
        }

    }

    /**
     * When online, the call runs under a progress dialog, and each callback that is filled in
     * closes the dialog. On failure or session timeout nothing else happens, so the list from the
     * previous load stays on screen. When offline, NoInternetConnectionActivity opens with
     * NEW_TASK and CLEAR_TOP.
     */
    public void getPendingOrder() {
        if (CheckConnection.isNetworkAvailable(context)) {
            AppActivity.showProgressDialog(context);
            APIService.getInstance().initToken(this).getPendingOrder(Preferences.get(ApprovalSalesOrderActivity.this, Constants.EMP_CODE), "0").enqueue(new APICallBack<ProductModel>() {
                @Override
                public void success(ProductModel responseModel, Response<ProductModel> apiResponse) {
                    AppActivity.closeProgressDialog1(context);

                    // Fails with an exception if the reply has no header list; an empty list takes
                    // the alert branch.
                    if (responseModel.getProductDataList().size() > 0) {
                        setData(responseModel);
                        txtNoDataFound.setVisibility(View.GONE);
                        recycler_pending.setVisibility(View.VISIBLE);
                    } else {
                        Utils.showAlertDialogOk("", "No pending order", context);
                        recycler_pending.setVisibility(View.GONE);
                        txtNoDataFound.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void failure(String strMsg, int strErrorCode) {
                    AppActivity.closeProgressDialog1(context);
                }

                @Override
                public void closeProgressDialog() {
                }

                @Override
                public void onFailure(String strMsg) {
                    AppActivity.closeProgressDialog1(context);
                }

                @Override
                public void sessionTimeout() {
                    AppActivity.closeProgressDialog1(context);
                }
            });
        } else {
            Intent intent = new Intent(ApprovalSalesOrderActivity.this, NoInternetConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    public void onItemClickListener(EnumClicks enumClicks, View view, int position, Object object, Object object1, Object object2, Object object3, boolean isLongClick) {

        switch (enumClicks) {
            case CELL_CLICK: {
                // Gathers every detail line whose order id equals the clicked id, ignoring case;
                // object carries that id.
                ArrayList<ProductDataModel> arrayList = new ArrayList<>();
                for (int i = 0; i < productModel.getProductDetailsList().size(); i++) {
                    if (object.toString().equalsIgnoreCase(productModel.getProductDetailsList().get(i).getOrderid())) {
                        arrayList.add(productModel.getProductDetailsList().get(i));
                    }
                }

                // position is in the shown (possibly searched) list: the header is found by the order id.
                for (int i = 0; i < productModel.getProductDataList().size(); i++) {
                    if (object.toString().equalsIgnoreCase(productModel.getProductDataList().get(i).getOrderid())) position = i;
                }
                AppController.getInstance().setPendingProductDetailsList(arrayList);
                // If no header matched the id, position stays as the adapter gave it.
                AppController.getInstance().setProductDataModel(productModel.getProductDataList().get(position));

                Intent intent = new Intent(context, ProductOrderDetailsActivity.class);
                // object1 and object2 are passed on as the customer name and the customer id.
                intent.putExtra("customer_name",object1.toString());
                intent.putExtra("customer_id",object2.toString());
                intent.putExtra("entrydate", productModel.getProductDataList().get(position).getEntrydate());
                // A missing RBM reason is sent as an empty string, so the details screen always
                // gets a "comments" extra.
                if(productModel.getProductDataList().get(position).getReasonbyRBM() != null) {
                    intent.putExtra("comments", productModel.getProductDataList().get(position).getReasonbyRBM());
                }else{
                    intent.putExtra("comments", "");
                }
                // Formatted as username(usercode), for example "abc(101)". The code comes from the
                // same order header as the name.
                intent.putExtra("empnamecode", productModel.getProductDataList().get(position).getUsername()+"("+ productModel.getProductDataList().get(position).getUsercode()+")");
                startActivity(intent);
            }
            break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getPendingOrder();
    }
}
