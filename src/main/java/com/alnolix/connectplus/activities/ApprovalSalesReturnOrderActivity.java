/*
 * Lists pending sales return orders for the signed-in employee and role, lets the user narrow them
 * by distributor name, and opens a detail screen for a tapped row. The list is fetched again on
 * every onResume. A successful, non-empty response goes through setData, which keeps the whole
 * response and builds a new adapter from its Table and Table1 lists. The search box feeds filter,
 * which always searches the full Table list held in pendingList and hands the matches to the
 * adapter. A row tap gathers the matching Table1 rows and passes them, with the selected Table
 * row, through AppController before starting ProductReturnDetailsActivity.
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
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolix.connectplus.R;
import com.alnolix.connectplus.StringUtils;
import com.alnolix.connectplus.adapter.ReturnPendingListAdapter;
import com.alnolix.connectplus.customComponent.AppActivity;
import com.alnolix.connectplus.enums.EnumClicks;
import com.alnolix.connectplus.listeners.OnItemClickListener;
import com.alnolix.connectplus.model.ReturnModelResponse;
import com.alnolix.connectplus.model.ReturnModelTable;
import com.alnolix.connectplus.retrofit.APICallBack;
import com.alnolix.connectplus.retrofit.APIService;
import com.alnolix.connectplus.utils.CheckConnection;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.NoInternetConnectionActivity;
import com.alnolix.connectplus.utils.Preferences;
import com.alnolix.connectplus.utils.Utils;
import com.alnolix.connectplus.volley.AppController;

import java.util.ArrayList;
import java.util.List;

public class ApprovalSalesReturnOrderActivity extends AppActivity implements OnItemClickListener {
    private final String TAG = "ApprovalSalesReturnOrderActivity";
    private Context context;
    private EditText edt_search;
    ImageView img_backbtn;
    LinearLayout ll_topImage_back;
    private ReturnPendingListAdapter adapter;
    private RecyclerView recycler_pending;
    /**
     * Starts as an empty response so the field is never null before the first load;
     * onItemClickListener reads Table and Table1 from whichever response setData stored last.
     */
    private ReturnModelResponse productModel = new ReturnModelResponse();
    /**
     * Holds the unfiltered Table rows; filter results go only to the adapter, so each keystroke
     * searches the full list rather than the previous matches.
     */
    private List<ReturnModelTable> pendingList = new ArrayList<>();
    TextView txtNoDataFound;

    /**
     * Builds a fresh adapter instead of updating the old one, so any filtered view the adapter
     * held is dropped when a reload arrives; the adapter gets Table for its rows and Table1
     * alongside it.
     */
    private void setData(ReturnModelResponse productModel) {
        this.productModel = productModel;
        this.pendingList = productModel.getTable();
        adapter = new ReturnPendingListAdapter(context, this, pendingList, productModel.getTable1());
        recycler_pending.setAdapter(adapter);
    }

    /**
     * Keeps rows whose distributor name contains the text, case-sensitive: "Ra" matches "Rajesh
     * Traders" but not "rajesh". An empty string is contained in every name, so clearing the box
     * shows all rows again. Before any list has loaded, adapter is null and the resulting
     * exception is swallowed, as is any other, so the shown list stays unchanged.
     */
    public void filter(String text) {
        try {
            ArrayList<ReturnModelTable> filterdNames = new ArrayList<>();
            for (ReturnModelTable s : pendingList) {
                if (s.getDistName().contains(text)) {
                    filterdNames.add(s);
                }
            }
            adapter.updateList(filterdNames);
        } catch (Exception ignored) {
        }
    }

    /**
     * Requests the pending list with the stored employee code and role plus fixed query arguments,
     * behind a progress dialog that every callback closes through closeProgressDialog1. Without a
     * network no request is made, and NoInternetConnectionActivity opens instead.
     */
    public void getSalesReturnOrder() {
        if (CheckConnection.isNetworkAvailable(context)) {
            showProgressDialog(context);
            APIService.getInstance().initToken(this)
                    .getSalesReturnPendingList(Preferences.get(this, Constants.EMP_CODE), Preferences.getRole(context), "details", "0", "NA", "Y")
                    .enqueue(new APICallBack<ReturnModelResponse>() {
                        // Left empty; each callback below closes the dialog itself.
                        @Override
                        public void closeProgressDialog() {}

                        @Override
                        public void failure(String message, int code) {
                            // 429: too many requests, no toast
                            if (code != 429) {
                                StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                            }
                            closeProgressDialog1(context);
                        }

                        @Override
                        public void onFailure(String message) {
                            // A transport failure only closes the dialog, with no message, so the
                            // previous list stays on screen.
                            closeProgressDialog1(context);
                        }

                        @Override
                        public void sessionTimeout() {
                            closeProgressDialog1(context);
                            Utils.showAlertDialogUnAuth(context);
                        }

                        @Override
                        public void success(ReturnModelResponse response, Response<ReturnModelResponse> apiResponse) {
                            closeProgressDialog1(context);
                            // A null or empty Table counts as no data: an alert is shown and the
                            // list is swapped for the no-data text, while productModel still holds
                            // the previously stored response.
                            if (response.getTable() != null && response.getTable().size() > 0) {
                                txtNoDataFound.setVisibility(View.GONE);
                                setData(response);
                                recycler_pending.setVisibility(View.VISIBLE);
                            } else {
                                Utils.showAlertDialogOk("", "No pending order", context);
                                recycler_pending.setVisibility(View.GONE);
                                txtNoDataFound.setVisibility(View.VISIBLE);
                            }
                        }
                    });
        } else {
            Intent intent = new Intent(this, NoInternetConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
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
    public int onCreateView() {
        return R.layout.activity_approval_sales_return_order;
    }

    @Override
    public void onItemClickListener(EnumClicks enumClicks, View view, int position, Object returnId, Object customerName, Object customerId, Object returnDate, boolean b) {
        // The adapter passes the return id, the customer name, customer id and return date;
        // position indexes Table.
        switch (enumClicks) {
            case CELL_CLICK:
                ArrayList<ReturnModelTable> list = new ArrayList<>();
                // Gathers every Table1 row whose return id matches returnId as text, ignoring case; for
                // example returnId "42" matches getReturnId() 42. The matches and the selected row go to
                // the detail screen through AppController, not through the intent.
                for (int j = 0; j < productModel.getTable1().size(); j++) {
                    if (returnId.toString().equalsIgnoreCase(String.valueOf(productModel.getTable1().get(j).getReturnId()))) {
                        list.add(productModel.getTable1().get(j));
                    }
                }
                AppController.getInstance().setReturnProductDetailsList(list);
                AppController.getInstance().setProductReturnDataModel(productModel.getTable().get(position));
                Intent intent = new Intent(context, ProductReturnDetailsActivity.class);
                intent.putExtra("customer_name", customerName.toString());
                intent.putExtra("customer_id", customerId.toString());
                intent.putExtra("reurn_date", returnDate.toString());
                // Username, return reason and rbmcomment may be null; each is then sent as an
                // empty string, so the detail screen always receives all three extras.
                if (productModel.getTable().get(position).getUsername() != null) {
                    intent.putExtra("emp_name", productModel.getTable().get(position).getUsername().toString());
                 }else{
                    intent.putExtra("emp_name", "");
                }
                if (productModel.getTable().get(position).getReturnReason() != null) {
                    intent.putExtra("return_reason", productModel.getTable().get(position).getReturnReason().toString());
                }else{
                    intent.putExtra("return_reason", "");
                }
                if (productModel.getTable().get(position).getRbmcomment() != null) {
                    intent.putExtra("rbmcomment", productModel.getTable().get(position).getRbmcomment().toString());
                }else{
                    intent.putExtra("rbmcomment", "");
                }
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() { super.onResume();
        // Runs on every return to this screen, including coming back from the detail screen, so
        // the list reflects the server's current pending orders each time.
        getSalesReturnOrder();
    }

    @Override
    public void postInitializeMethod() {
        recycler_pending.setLayoutManager(new LinearLayoutManager(this));
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each change refilters at once; the before and after hooks have no work to do.
                filter(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        ll_topImage_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void preInitializeMethod() {
        // Sets context to this activity; the adapter, the toasts and the network callbacks all
        // read it, so it has to be assigned before they run.
        context = this;
    }
}
