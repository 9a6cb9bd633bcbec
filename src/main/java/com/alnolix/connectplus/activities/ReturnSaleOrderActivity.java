/*
 * Builds and submits a sales return order on an Android screen. The user works down a chain of
 * spinners from a reporting hierarchy to a distributor, picks a product, lot and IR number, enters
 * a return quantity and adds rows to a list that is posted to the server. The role code from
 * Preferences decides which hierarchy spinners show and whose employee code the requests carry.
 * NM, ZM, RBM and TBM lists come from the local DBCreation database, while distributors, depots
 * and the lot/IR table come from APIService calls. Each spinner listener loads the next level,
 * with a placeholder at index 0 so spinner positions map to list indexes. The added rows live in
 * adapterdataList, which csvFileData turns into the JSON that returnSalesOrder sends after
 * validate passes and the user confirms.
 */
package com.alnolix.connectplus.activities;
import retrofit2.Response;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.an.ansearchablespinner.SearchableSpinner;
import com.google.android.material.button.MaterialButton;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.EditTextUtils;
import com.alnolix.connectplus.adapter.CreateSaleReturnOrderAdapter;
import com.alnolix.connectplus.AlertDialogBuilder;
import com.alnolix.connectplus.customComponent.AppActivity;
import com.alnolix.connectplus.databaseutils.DBCreation;
import com.alnolix.connectplus.enums.EnumClicks;
import com.alnolix.connectplus.DialogClickListener;
import com.alnolix.connectplus.StringUtils;
import com.alnolix.connectplus.listeners.CheckAdapter;
import com.alnolix.connectplus.listeners.OnItemClickListener;
import com.alnolix.connectplus.listeners.UserSelectionListener;
import com.alnolix.connectplus.model.DistributorModel;
import com.alnolix.connectplus.model.LotNumberModel;
import com.alnolix.connectplus.model.SalesLotModel;
import com.alnolix.connectplus.model.TbmModel;
import com.alnolix.connectplus.model.UserModel;
import com.alnolix.connectplus.retrofit.APICallBack;
import com.alnolix.connectplus.retrofit.APIService;
import com.alnolix.connectplus.utils.CheckConnection;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.NoInternetConnectionActivity;
import com.alnolix.connectplus.utils.Preferences;
import com.alnolix.connectplus.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own row listener: the recycler adapter gets this instance as both
 * OnItemClickListener, for row removal, and CheckAdapter, for push. It is also the
 * UserSelectionListener that CustomUserSelectionDialog reports back to.
 */
public class ReturnSaleOrderActivity extends AppActivity implements OnItemClickListener, CheckAdapter, UserSelectionListener {


    private final String TAG = ReturnSaleOrderActivity.class.getSimpleName();
    TextView txtNMName, txtRbmName, lblZM, lblNM;
    private Context context;
    private LinearLayout lin_tbm;
    private LinearLayout lin_rbm_tbm;
    private LinearLayout lin_zm_nm;
    private boolean isFirstTBM;
    /**
     * These two lists back the single-entry adapters the distributor listener uses to reset the IR
     * and lot spinners to their placeholders.
     */
    ArrayList<String> stringListirNumberdata;
    ArrayList<String> stringListLotNumberdata;
    TextView lbl_open_qty, txtlblTBM;
    SearchableSpinner search_spinner_ir_number, search_spinner_lot_number;
    private DBCreation mDatabase;
    private boolean isSelectedRBM;
    ProgressDialog pDialog;
    private Spinner spinner_sales_org;
    private Spinner spinner_division;
    /**
     * Index 0 is always the "Select Distributor" placeholder added by setDistributorData, so a
     * distributor spinner position is also an index here; setDepotData relies on that.
     */
    private ArrayList<DistributorModel.DistributorDataModel> distributorDataList = new ArrayList<>();
    /**
     * The rows the user has added for return. Shown by the recycler adapter, shortened by
     * onItemClickListener, deduplicated and serialized by csvFileData, and cleared when the
     * distributor changes or a submit succeeds.
     */
    private ArrayList<LotNumberModel> adapterdataList = new ArrayList<>();
    /**
     * Receives a copy of the latest non-empty list handed to push; an empty or null list leaves
     * the earlier copy in place.
     */
    private ArrayList<LotNumberModel> updatedAdpterList = new ArrayList<>();
    private LinearLayout lin_product_list;
    /**
     * The rows of the last fetched sales lot table, or null before any fetch succeeds. Lookups
     * compare lots with dashes removed and IR numbers with dashes removed, matching how the lot
     * and IR spinners list them.
     */
    List<LotNumberModel> productList;
    LinearLayout ll_topImage_back;
    /**
     * The IR default equals the IR spinner placeholder and the lot default is empty, so
     * addItemToAdapter and validate treat both as not chosen until a spinner reports a real pick.
     * distributorcode holds the second "|" field of the chosen distributor label.
     */
    String distributorcode = "", irnumber = "-Select IR Number-", lotnumber = "";
    /**
     * The code that starts this single entry is the same "1500" passed as sales_org to every
     * getDistributorData call.
     */
    String[] salesOrgList = {
            "1500- Sample Agro"
    };
    String[] reasonList = {
            "test"
    };
    /**
     * Its leading code matches the "07" passed as division to getDistributorData.
     */
    String[] divisionList = {
            "07- Biological"
    };
    ImageView img_backbtn;
    private RecyclerView recycler_order;
    private SearchableSpinner spn_product;
    private SearchableSpinner search_spn_depot;
    private EditText edt_qty;
    private TextView txt_total_amount;
    private TextView txt_open_qty;
    private TextView txt_amount;
    private CreateSaleReturnOrderAdapter adapter;
    private SearchableSpinner search_spn_distributor, search_spn_tbm, search_spn_nm, search_spn_zm;
    private EditText edt_comment;
    private AppCompatButton btn_return_salesOrder;
    private SearchableSpinner search_spn_rbm;
    private SearchableSpinner search_spinner_return_reason;
    private AppCompatButton btn_add_item;
    /**
     * These four lists feed the RBM, ZM, NM and TBM spinners; the listeners read getEmp_code() at
     * the spinner position, so each list's order must match its spinner's.
     */
    private ArrayList<TbmModel.TBMDataModel> rbmuserList = new ArrayList<>();
    private ArrayList<TbmModel.TBMDataModel> zmuserList = new ArrayList<>();
    private ArrayList<TbmModel.TBMDataModel> nmuserList = new ArrayList<>();
    private ArrayList<TbmModel.TBMDataModel> tbmuserList = new ArrayList<>();
    /**
     * Starts as an empty model from initUI and is replaced by each successful lot/IR fetch; the
     * product listener reads lot rows from it.
     */
    SalesLotModel salesLotModel;
    String appversion;
    /**
     * The employee code used to fetch distributors and to submit the return. Role logic, the TBM
     * listener, the user dialog and returnSalesOrder all overwrite it, so its value is whichever
     * of these ran last.
     */
    private String userCode = "";
    ArrayList<DistributorModel.DistributorDataModel> depotdataList;
    List<LotNumberModel> salesLotModelList;
    MaterialButton btnEditUser;
    TextView txt_select_usercode, txt_selected_username;
    RelativeLayout relSelectedUser;

    public ReturnSaleOrderActivity() {

    }

    /**
     * Turns the current lot, IR and quantity choices into one row of adapterdataList, keeping at
     * most one row per product description, then rebuilds the recycler adapter. The Add button
     * calls it only after its own checks pass.
     */
    private void addItemToAdapter() {

        // Both guards also catch the placeholder texts the lot and IR spinners hold at index 0, so
        // a reset spinner counts as unselected.
        if (lotnumber == null || lotnumber.isEmpty() || lotnumber.equalsIgnoreCase("-Select Lot Number-")) {
            Toast.makeText(context, "Select product and Qty ", Toast.LENGTH_SHORT).show();
            return;
        }
        if (irnumber == null || irnumber.isEmpty() || irnumber.equalsIgnoreCase("-Select IR Number-")) {
            Toast.makeText(context, "Select product and Qty ", Toast.LENGTH_SHORT).show();
            return;
        }
        LotNumberModel matldata = new LotNumberModel();
        // No break: if several rows share the normalized lot, the last one supplies matnr and
        // matdesc. With no match matldata stays a blank model, so both fields come out as whatever
        // a new LotNumberModel returns.
        for (int j = 0; j < productList.size(); j++) {
            if (productList.get(j).getLot().trim().replace("-", "").trim().equalsIgnoreCase(lotnumber.trim())) {
                matldata = productList.get(j);
            }
        }
        LotNumberModel matldataAdapter = new LotNumberModel();
        if (adapterdataList != null) {
            // The IR text must contain "|" with a "~" part after it. For example "IR100|LOT5~Qty
            // 12.5" gives IRNo "IR100", lot "LOT5" and qty "12.5", since only digits and dots
            // survive from the last "~" part. Without a "|" parts[1] throws
            // ArrayIndexOutOfBoundsException.
            if (adapterdataList.isEmpty()) {
                String selectedData = irnumber;
                String[] parts = selectedData.split("\\|");
                String iRNo = parts[0].toString();
                String[] LotParts = parts[1].toString().split("~");
                String lot = LotParts[0].toString().trim();
                String lastPart = LotParts[LotParts.length - 1];
                lastPart = lastPart == null ? "" : lastPart;
                String qty = lastPart.replaceAll("[^0-9\\.]", "");
                matldataAdapter.setIRNo(iRNo);
                matldataAdapter.setLot(lot);
                matldataAdapter.setQty(qty);
                matldataAdapter.setRtnqty(edt_qty.getText().toString());
                matldataAdapter.setMatnr(matldata.getMatnr());
                matldataAdapter.setMatdesc(matldata.getMatdesc());
                adapterdataList.add(matldataAdapter);
            } else {
                // Walks the existing rows looking for the product now chosen in spn_product; the
                // same parse as the first-row branch is repeated in each outcome.
                for (int i = 0; i < adapterdataList.size(); i++) {

                    // A row with the same description is overwritten in place, even if its lot or
                    // IR differs, so re-adding a product replaces its earlier row rather than
                    // adding a second one.
                    if (adapterdataList.get(i).getMatdesc().equalsIgnoreCase(spn_product.getSelectedItem().toString())) {
                        String selectedData = irnumber;
                        String[] parts = selectedData.split("\\|");
                        String iRNo = parts[0].toString();
                        String[] LotParts = parts[1].toString().split("~");
                        String lot = LotParts[0].toString().trim();
                        String lastPart = LotParts[LotParts.length - 1];
                        lastPart = lastPart == null ? "" : lastPart;
                        String qty = lastPart.replaceAll("[^0-9\\.]", "");
                        matldataAdapter.setIRNo(iRNo);
                        matldataAdapter.setLot(lot);
                        matldataAdapter.setQty(qty);
                        matldataAdapter.setRtnqty(edt_qty.getText().toString());
                        matldataAdapter.setMatnr(matldata.getMatnr());
                        matldataAdapter.setMatdesc(matldata.getMatdesc());
                        adapterdataList.set(i, matldataAdapter);
                        break;
                    } else {
                        // Appending waits until the last index so every row is checked first. With
                        // rows [A, B], choosing C passes i=0 and at i=1 finds no match and
                        // appends, giving [A, B, C].
                        if (adapterdataList.size() - 1 == i) {
                            String selectedData = irnumber;
                            String[] parts = selectedData.split("\\|");
                            String iRNo = parts[0].toString();
                            String[] LotParts = parts[1].toString().split("~");
                            String lot = LotParts[0].toString().trim();
                            String lastPart = LotParts[LotParts.length - 1];
                            lastPart = lastPart == null ? "" : lastPart;
                            String qty = lastPart.replaceAll("[^0-9\\.]", "");
                            matldataAdapter.setIRNo(iRNo);
                            matldataAdapter.setLot(lot);
                            matldataAdapter.setQty(qty);
                            matldataAdapter.setRtnqty(edt_qty.getText().toString());
                            matldataAdapter.setMatnr(matldata.getMatnr());
                            matldataAdapter.setMatdesc(matldata.getMatdesc());
                            adapterdataList.add(matldataAdapter);
                            break;
                        }
                    }
                }
            }
        }

        lin_product_list.setVisibility(View.VISIBLE);
        // A fresh adapter is set on each add, so the recycler always reflects the current
        // adapterdataList, including after replacements.
        adapter = new CreateSaleReturnOrderAdapter(context, adapterdataList, this, ReturnSaleOrderActivity.this);
        recycler_order.setAdapter(adapter);
    }

    /**
     * Refills the IR spinner with the distinct dashless IR numbers of the productList rows whose
     * normalized lot equals the given lot. Passing the lot placeholder matches no row and leaves
     * only "-Select IR Number-".
     */
    private void bindReturnIrlist(String lotnumber) {
        try {
            ArrayList<String> list = new ArrayList<>();
            ArrayList<String> dataList = new ArrayList<>();
            for (int i = 0; i < productList.size(); i++) {
                // Lots are compared after trim and dash removal, the same form bindReturnLotlist
                // puts in the lot spinner, so "L-01" in the table matches a selected "L01".
                if (lotnumber.equalsIgnoreCase(productList.get(i).getLot().trim().replace("-", "").trim())) {
                    list.add(new String(String.valueOf(productList.get(i).getIRNo().replace("-", ""))));
                }
            }
            // The HashSet drops repeated IR numbers but gives no stable order, so the real entries
            // after the placeholder may appear in any order.
            Set<String> hs = new HashSet<>();
            hs.addAll(list);
            dataList.clear();
            dataList.add(new String("-Select IR Number-"));
            dataList.addAll(hs);
            if (dataList != null && dataList.size() > 0) {
                search_spinner_ir_number.setAdapter(new ArrayAdapter<String>(ReturnSaleOrderActivity.this, android.R.layout.simple_spinner_dropdown_item, dataList));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Refills the lot spinner with the distinct normalized lots of rows whose description equals
     * the chosen product. Empty lots are left out, and any exception is only printed.
     */
    private void bindReturnLotlist(List<LotNumberModel> dataList, String selectedItem) {

        try {

            ArrayList<String> list = new ArrayList<>();
            ArrayList<String> dataList1 = new ArrayList<>();

            for (int i = 0; i < dataList.size(); i++) {
                if (selectedItem.equalsIgnoreCase(dataList.get(i).getMatdesc())) {
                        String selectedData = new String(String.valueOf(dataList.get(i).getLot().trim().replace("-","")));
                        if (!selectedData.isEmpty()) {
                            list.add(selectedData.trim());
                        }
                }
            }
            // Deduplicating through a HashSet means the lot order after the placeholder is not
            // fixed between calls.
            Set<String> HS = new HashSet<>();
            HS.addAll(list);
            dataList1.clear();
            dataList1.add(new String("-Select Lot Number-"));
            dataList1.addAll(HS);
            if (dataList1 != null && dataList1.size() > 0) {
                search_spinner_lot_number.setAdapter(new ArrayAdapter<String>(ReturnSaleOrderActivity.this, android.R.layout.simple_spinner_dropdown_item, dataList1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Fills the depot spinner and preselects the depot whose code equals the DLV_PLANT of the
     * currently selected distributor. Any exception, such as no distributor data at that position,
     * is swallowed and leaves the spinner as it was.
     */
    private void setDepotData(ArrayList<DistributorModel.DistributorDataModel> depotdataList) {
        int lastselected = 0;
        try {
            // The progress dialog is closed here as well as by the callback, so this method is
            // also reached with no dialog left open.
            if (pDialog != null) {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
            this.depotdataList = depotdataList;
            ArrayList<String> depotList = new ArrayList<>();
            // The "-Select Depot-" placeholder is added only when rows exist, so a non-empty depot
            // list always has its real rows at positions 1 and up.
            if (depotdataList.size() > 0) {
                depotList.add("-Select Depot-");
            }
            for (int i = 0; i < depotdataList.size(); i++) {
                depotList.add(depotdataList.get(i).getDepot_Name());
                // The +1 skips the placeholder: if the matching depot is at index 2, the spinner
                // is set to position 3. With no match the selection stays 0, the placeholder.
                if (distributorDataList.get(search_spn_distributor.getSelectedItemPosition()).getDLV_PLANT().equals(depotdataList.get(i).getDepot_Code())) {
                    lastselected = i + 1;
                }
            }

            search_spn_depot.setAdapter(new ArrayAdapter<String>(ReturnSaleOrderActivity.this, android.R.layout.simple_spinner_dropdown_item, depotList));
            search_spn_depot.setSelection(lastselected);
        } catch (Exception e) {

        }
    }

    /**
     * Fetches depots and passes them to setDepotData. Unlike the other fetches it does not open
     * the progress dialog and does nothing when offline.
     */
    public void getDepotDataAPi() {
        if (CheckConnection.isNetworkAvailable(context)) {
            APIService.getInstance().initToken(ReturnSaleOrderActivity.this).getDepotData().enqueue(new APICallBack<DistributorModel>() {
                @Override
                public void success(DistributorModel mResult, Response<DistributorModel> response) {
                    closeProgressDialog();
                    final DistributorModel distributorRes = mResult;
                    // A null or empty depot list is treated as an error and shown in a dialog,
                    // unless the activity is finishing.
                    if (distributorRes.getDistributorList() != null && distributorRes.getDistributorList().size() > 0) {
                        setDepotData(distributorRes.getDistributorList());
                    } else {
                        if (!isFinishing()) {
                            Utils.showAlertDialog("Error", "Something went wrong", context);
                        }
                    }
                }

                @Override
                public void closeProgressDialog() {
                    if (pDialog != null) {
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                    }
                }

                @Override
                public void failure(String s, int responseCode) {
                    // A 429 response gets no toast; every failure path still closes the progress
                    // dialog.
                    if (responseCode != 429)
                        StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                    closeProgressDialog();
                }

                @Override
                public void onFailure(String s) {
                    closeProgressDialog();
                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                }
            });
        }
    }

    /**
     * Sorts the fetched distributors by name ignoring case, stores them after a placeholder in
     * distributorDataList and sets the spinner labels. The sort reorders the passed-in list
     * itself.
     */
    private void setDistributorData(ArrayList<DistributorModel.DistributorDataModel> mDistributordata) {

        Collections.sort(mDistributordata, new Comparator<DistributorModel.DistributorDataModel>() {
            @Override
            public int compare(DistributorModel.DistributorDataModel o1, DistributorModel.DistributorDataModel o2) {
                return o1.getNAME().compareToIgnoreCase(o2.getNAME());
            }
        });
        ArrayList<String> distributorlist = new ArrayList<>();
        distributorDataList.clear();

        // Putting the placeholder first keeps distributorDataList indexes equal to spinner
        // positions, which setDepotData and the distributor listener depend on.
        DistributorModel.DistributorDataModel distributor = new DistributorModel.DistributorDataModel();
        distributor.setNAME("Select Distributor");
        distributorDataList.add(distributor);


        distributorDataList.addAll(mDistributordata);

        if (distributorDataList.size() > 0) {
            for (int i = 0; i < distributorDataList.size(); i++) {
                if (i == 0) {
                    distributorlist.add(distributorDataList.get(i).getNAME());
                } else {
                    StringBuilder builder = new StringBuilder();
                    String userCode;
                    userCode = distributorDataList.get(i).getCUSTOMER();
                    // Each real label has the form "NAME | CODE | CITY", for example "Name | C100
                    // | City". The distributor listener splits on "|" and takes the trimmed second
                    // part, here "C100", as the distributor code.
                    builder.append(distributorDataList.get(i).getNAME()).append(" | ").append(userCode).append(" | ").append(distributorDataList.get(i).getCITY());
                    distributorlist.add(builder.toString());
                }
            }
        } else {
            distributorlist.add("Select Distributor");
        }


        search_spn_distributor.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, distributorlist));
    }

    /**
     * Builds the NM spinner labels: the first entry shows only its username, which after
     * getNMListOffline is the "Select NM" placeholder, and every later entry is labelled by
     * StringUtils.appendAndGet and addLabel using "(" and ")".
     */
    private void setNMList(ArrayList<TbmModel.TBMDataModel> tbmuserList) {
        ArrayList<String> nmlist = new ArrayList<>();
        if (tbmuserList.size() > 0) {
            for (int i = 0; i < tbmuserList.size(); i++) {
                if (i == 0) {
                    nmlist.add(tbmuserList.get(i).getUsername());
                } else {
                    StringBuilder builder = new StringBuilder();
                    StringUtils.addLabel((TbmModel.TBMDataModel) StringUtils.appendAndGet(tbmuserList.get(i), builder, "(", tbmuserList, i), builder, ")", nmlist);
                }
            }
        } else {
            nmlist.add("Select NM");
        }

        search_spn_nm.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, nmlist));
    }

    /**
     * Keeps the fetched rows in productList and fills the product spinner with the distinct
     * descriptions after a "-Select product-" placeholder. With an empty table the spinner gets an
     * empty adapter.
     */
    private void setProductListData(SalesLotModel salesLotModel) {
        productList = salesLotModel.getTable();
        ArrayList<String> hs1 = new ArrayList<>();
        ArrayList<String> dataList = new ArrayList<>();


        if (productList.size() > 0) {
            for (int i = 0; i < productList.size(); i++) {
                // HashSet deduplication means a description shared by several lot rows appears
                // once, in no fixed order.
                hs1.add(salesLotModel.getTable().get(i).getMatdesc());
            }
            Set<String> hs = new HashSet<>();
            hs.addAll(hs1);
            dataList.clear();
            dataList.add(new String("-Select product-"));
            dataList.addAll(hs);
        }
        if (dataList != null) {
            spn_product.setAdapter(new ArrayAdapter<>(ReturnSaleOrderActivity.this, android.R.layout.simple_spinner_dropdown_item, dataList));
        }
    }

    private void setSalesIrnoListData(String lotnumber) {
        bindReturnIrlist(lotnumber);
    }

    private void setSalesReturnListData(SalesLotModel salesLotModel, String selectedItem) {
        // An empty table skips the rebind, so the lot spinner keeps its current entries.
        if (salesLotModel.getTable().size() > 0) {
            bindReturnLotlist(salesLotModel.getTable(), selectedItem);
        }
    }

    private void setTBMList(ArrayList<TbmModel.TBMDataModel> tbmuserList) {
        ArrayList<String> tbmlist = new ArrayList<>();
        // Rows are deduplicated by emp_code, and the first occurrence is kept. Repeated rows are
        // also removed from the list, so spinner positions match list indexes.
        Set<String> uniqueTbmCodes = new HashSet<>();

        if (tbmuserList.size() > 0) {
            for (int i = 0; i < tbmuserList.size(); i++) {
                String userCode = tbmuserList.get(i).getEmp_code();
                if (!uniqueTbmCodes.contains(userCode)) {
                    uniqueTbmCodes.add(userCode);
                    if (i == 0) {
                        tbmlist.add(tbmuserList.get(i).getUsername());
                    } else {
                        // Later rows read as username followed by the code in parentheses, for
                        // example "Name(E100)"; row 0 is shown by username only, which is the
                        // "Select TBM" placeholder when filled by getTBMListOffline.
                        String tbmlable = tbmuserList.get(i).getUsername() + "(" + userCode + ")";
                        tbmlist.add(tbmlable);
                    }
                } else {
                    tbmuserList.remove(i);
                    i--;
                }
            }
        } else {
            // Only an empty list reaches this branch, so the TBM label and row are hidden and the
            // spinner gets just "Select TBM".
            if (tbmuserList.size() == 0) {
                txtlblTBM.setVisibility(View.GONE);
                lin_tbm.setVisibility(View.GONE);
            }
            tbmlist.add("Select TBM");
        }

        search_spn_tbm.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, tbmlist));
    }

    /**
     * Builds the RBM spinner from rbmuserList the same way setNMList builds NM labels, with
     * "Select RBM" shown alone when the list is empty.
     */
    private void setUserList(ArrayList<TbmModel.TBMDataModel> userlist) {
        ArrayList<String> userList = new ArrayList<>();
        if (userlist.size() > 0) {
            for (int i = 0; i < userlist.size(); i++) {
                if (i == 0) {
                    userList.add(userlist.get(i).getUsername());
                } else {
                    StringBuilder builder = new StringBuilder();
                    StringUtils.addLabel((TbmModel.TBMDataModel) StringUtils.appendAndGet(userlist.get(i), builder, "(", userlist, i), builder, ")", userList);
                }
            }
        } else {
            userList.add("Select RBM");
        }

        search_spn_rbm.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, userList));

    }

    /**
     * Builds the ZM spinner labels like setNMList, with "Select ZM" shown alone when the list is
     * empty.
     */
    private void setZMList(ArrayList<TbmModel.TBMDataModel> zmuserlist) {
        ArrayList<String> zmList = new ArrayList<>();
        if (zmuserlist.size() > 0) {
            for (int i = 0; i < zmuserlist.size(); i++) {
                if (i == 0) {
                    zmList.add(zmuserlist.get(i).getUsername());
                } else {
                    StringBuilder builder = new StringBuilder();
                    StringUtils.addLabel((TbmModel.TBMDataModel) StringUtils.appendAndGet(zmuserlist.get(i), builder, "(", zmuserlist, i), builder, ")", zmList);
                }
            }
        } else {
            zmList.add("Select ZM");
        }

        search_spn_zm.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, zmList));
    }

    /**
     * Opens the user picker; the chosen user comes back through onUserSelected. The dialog's own
     * download check is given this activity.
     */
    private void showUserSelectionDialog() {
        CustomUserSelectionDialog customUserSelectionDialog = new CustomUserSelectionDialog(this);
        customUserSelectionDialog.setUserSelectionListener(this);
        customUserSelectionDialog.checkIfDataDownloaded(this);
    }


    /**
     * context is set before the UI is built because most methods, listeners and callbacks here
     * read this field rather than this.
     */
    @Override
    public void preInitializeMethod() {
        context = this;

    }

    /**
     * Finds the views, sets up the fixed sales org, reason and division spinners, the shared
     * progress dialog and the back and edit-user buttons, then calls setselectedUser, which may
     * already start a distributor fetch.
     */
    @Override
    public void initUI() {
        mDatabase = new DBCreation(this);
        appversion = "2.1.3";

        // userCode starts as the logged-in employee code; role logic and selections may replace it
        // later.
        userCode = Preferences.get(ReturnSaleOrderActivity.this, Constants.EMP_CODE);
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        // The dialog can be cancelled with back but not by touching outside it; every callback
        // below closes it again when done.
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setCancelable(true);

        recycler_order = (RecyclerView) findViewById(R.id.recycler_order);
        recycler_order.setLayoutManager(new LinearLayoutManager(this));
        spinner_sales_org = (Spinner) findViewById(R.id.spinner_sales_org);
        spinner_division = (Spinner) findViewById(R.id.spinner_division);
        spn_product = (SearchableSpinner) findViewById(R.id.spn_product);
        search_spinner_lot_number = (SearchableSpinner) findViewById(R.id.search_spinner_lot_number);
        search_spinner_ir_number = (SearchableSpinner) findViewById(R.id.search_spinner_ir_number);
        search_spn_distributor = (SearchableSpinner) findViewById(R.id.search_spn_distributor);
        search_spn_depot = (SearchableSpinner) findViewById(R.id.search_spn_depot);

        edt_qty = (EditText) findViewById(R.id.edt_qty);
        img_backbtn = findViewById(R.id.img_backbtn);
        ll_topImage_back = findViewById(R.id.ll_topImage_back);
        txt_total_amount = (TextView) findViewById(R.id.txt_total_amount);
        txt_open_qty = (TextView) findViewById(R.id.txt_open_qty);
        lbl_open_qty = (TextView) findViewById(R.id.lbl_open_qty);
        txt_amount = (TextView) findViewById(R.id.txt_amount);

        lin_product_list = (LinearLayout) findViewById(R.id.lin_product_list);
        search_spn_rbm = (SearchableSpinner) findViewById(R.id.search_spn_rbm);
        search_spinner_return_reason = (SearchableSpinner) findViewById(R.id.search_spinner_return_reason);
        edt_comment = (EditText) findViewById(R.id.edt_comment);
        btn_return_salesOrder = (AppCompatButton) findViewById(R.id.btn_return_salesOrder);
        btn_add_item = (AppCompatButton) findViewById(R.id.btn_add_item);

        txtRbmName = findViewById(R.id.txtRbmName);
        txtlblTBM = findViewById(R.id.txtlblTBM);

        // This local ArrayAdapter shadows the field named adapter; the
        // CreateSaleReturnOrderAdapter field is first set by the distributor listener or
        // addItemToAdapter.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(ReturnSaleOrderActivity.this, android.R.layout.simple_spinner_item, salesOrgList);
        ArrayAdapter<String> adapterReason = new ArrayAdapter<String>(ReturnSaleOrderActivity.this, android.R.layout.simple_spinner_item, reasonList);
        adapterReason.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_sales_org.setAdapter(adapter);
        search_spinner_return_reason.setAdapter(adapterReason);

        stringListirNumberdata = new ArrayList<>();
        stringListLotNumberdata = new ArrayList<>();
        lin_rbm_tbm = findViewById(R.id.lin_rbm_tbm);
        lin_tbm = findViewById(R.id.lin_tbm);
        search_spn_nm = findViewById(R.id.search_spn_nm);
        search_spn_zm = findViewById(R.id.search_spn_zm);
        lblZM = findViewById(R.id.lblZM);
        txtNMName = findViewById(R.id.txtNMName);
        lblNM = findViewById(R.id.lblNM);
        lin_zm_nm = (LinearLayout) findViewById(R.id.lin_zm_nm);
        depotdataList = new ArrayList<>();


        search_spn_tbm = findViewById(R.id.search_spn_tbm);

        ArrayAdapter<String> adapterDivision = new ArrayAdapter<String>(ReturnSaleOrderActivity.this, android.R.layout.simple_spinner_item, divisionList);
        adapterDivision.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_division.setAdapter(adapterDivision);
        salesLotModel = new SalesLotModel();


        // The header back area uses onBackPressed, so it also clears the saved dialog user like
        // the system back key.
        ll_topImage_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btnEditUser = findViewById(R.id.btnEditUser);
        txt_select_usercode = findViewById(R.id.txt_select_usercode);
        txt_selected_username = findViewById(R.id.txt_selected_username);
        relSelectedUser = findViewById(R.id.relSelectedUser);

        // Re-opening the picker lets the user switch whose distributors are loaded; onUserSelected
        // then fetches them.
        btnEditUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUserSelectionDialog();
            }
        });
        setselectedUser();
    }

    @Override
    public int onCreateView() {
        return R.layout.activity_return_sales_order;
    }

    /**
     * Sets up the hierarchy spinners by role code. Roles 0, 1 and 2 load every level, 3, 4 and 9
     * start below themselves with their own label shown, and 5 and 8 skip the hierarchy and fetch
     * distributors for themselves. Ends with the master data check.
     */
    public void initValuesData() {


        DBCreation mDatabase = new DBCreation(context);
        UserModel userModel = StringUtils.getUserModel(context, Constants.PREF_USERCODE, mDatabase);
        String role = Preferences.getRole(context);


        // Empty filters load the whole NM, ZM, RBM and TBM lists from the database; later
        // selections narrow the lower levels through the spinner listeners.
        if (role.equalsIgnoreCase("0") || role.equalsIgnoreCase("1") || role.equalsIgnoreCase("2")) {

            getNMListOffline();
            getZMListOffline("");
            getRBMListOffline("");
            getTBMListOffline("");

            lin_tbm.setVisibility(View.VISIBLE);
            lin_rbm_tbm.setVisibility(View.VISIBLE);
            lin_zm_nm.setVisibility(View.VISIBLE);
            search_spn_rbm.setVisibility(View.VISIBLE);

        } else if (role.equalsIgnoreCase("3")) {

            // The user's own label takes the NM slot, its caption is changed to "ZM", and only
            // RBMs under this user's code are loaded.
            userCode = Preferences.get(context, Constants.EMP_CODE);
            txtRbmName.setVisibility(View.GONE);
            txtNMName.setVisibility(View.VISIBLE);
            EditTextUtils.setUserLabel(userModel, new StringBuilder(), "(", ")", txtNMName);


            getRBMListOffline(userCode);
            getTBMListOffline("");
            search_spn_rbm.setVisibility(View.VISIBLE);
            lin_tbm.setVisibility(View.VISIBLE);
            lin_zm_nm.setVisibility(View.VISIBLE);
            lin_rbm_tbm.setVisibility(View.VISIBLE);
            search_spn_nm.setVisibility(View.GONE);
            search_spn_zm.setVisibility(View.GONE);
            lblZM.setVisibility(View.GONE);
            lblNM.setVisibility(View.VISIBLE);
            lblNM.setText("ZM");


        } else if (role.equalsIgnoreCase("4")) {

            // The user's own label is shown in the RBM slot and only TBMs under the user's code
            // are loaded; ZM and NM rows are hidden.
            userCode = Preferences.get(context, Constants.EMP_CODE);
            txtRbmName.setVisibility(View.VISIBLE);
            EditTextUtils.setUserLabel(userModel, new StringBuilder(), "(", ")", txtRbmName);
            getTBMListOffline(userCode);
            lin_tbm.setVisibility(View.VISIBLE);
            lin_rbm_tbm.setVisibility(View.VISIBLE);
            search_spn_rbm.setVisibility(View.GONE);
            lin_zm_nm.setVisibility(View.GONE);

        } else if (role.equalsIgnoreCase("9")) {

            userCode = Preferences.get(context, Constants.EMP_CODE);
            txtRbmName.setVisibility(View.VISIBLE);
            EditTextUtils.setUserLabel(userModel, new StringBuilder(), "(", ")", txtRbmName);
            getTBMListOffline(userCode);
            lin_tbm.setVisibility(View.VISIBLE);
            lin_rbm_tbm.setVisibility(View.VISIBLE);
            search_spn_rbm.setVisibility(View.GONE);
            lin_zm_nm.setVisibility(View.GONE);

        } else if (role.equalsIgnoreCase("5")) {

            // No hierarchy is shown; distributors are fetched directly for the user's own employee
            // code.
            userCode = Preferences.get(context, Constants.EMP_CODE);
            txtRbmName.setVisibility(View.GONE);
            lin_tbm.setVisibility(View.GONE);
            lin_rbm_tbm.setVisibility(View.GONE);
            search_spn_rbm.setVisibility(View.GONE);
            lin_zm_nm.setVisibility(View.GONE);
            getDistributorData("07", "1500",userCode);
        } else if (role.equalsIgnoreCase("8")) {
            userCode = Preferences.get(context, Constants.EMP_CODE);
            txtRbmName.setVisibility(View.GONE);
            lin_tbm.setVisibility(View.GONE);
            lin_rbm_tbm.setVisibility(View.GONE);
            search_spn_rbm.setVisibility(View.GONE);
            lin_zm_nm.setVisibility(View.GONE);
            getDistributorData("07", "1500",userCode);
        }
        // Runs for every role, including roles that match none of the branches above.
        checkIfDataDownloaded();
    }

    /**
     * Shows a blocking dialog when neither the isMasterDownloaded flag is set nor
     * userMasterListData has any rows. Its OK button calls onBackPressed, so the screen closes.
     */
    public void checkIfDataDownloaded() {
        boolean isMasterDownloaded = Preferences.getBool(context, "isMasterDownloaded");
        if (!(isMasterDownloaded || (StringUtils.countRows(mDatabase, "select  *  from userMasterListData", null) != 0))) {
            showAlertDialogOk("Error", "Please Download Data for user data", context);
        }
    }

    /**
     * Fetches the lot and IR table for one distributor code. Offline, it opens
     * NoInternetConnectionActivity instead.
     */
    public void getLotAndIrNoListAPI(String mDistributor) {
        if (CheckConnection.isNetworkAvailable(ReturnSaleOrderActivity.this)) {
            pDialog.show();
            APIService.getInstance().initToken(ReturnSaleOrderActivity.this).getSalesReturnList(mDistributor).enqueue(new APICallBack<SalesLotModel>() {
                @Override
                public void closeProgressDialog() {
                    if (pDialog != null) {
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                    }
                }

                @Override
                public void failure(String s, int responseCode) {
                    if (responseCode != 429)
                        StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                    closeProgressDialog();
                }

                @Override
                public void onFailure(String s) {
                    closeProgressDialog();
                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                }

                @Override
                public void success(SalesLotModel mData, Response<SalesLotModel> response) {
                    closeProgressDialog();
                    try {

                        // productList is filled before salesLotModel is replaced; both hold the
                        // same table afterwards. An empty table leaves both as they were and shows
                        // "Data Not Found".
                        if (mData.getTable().size() > 0) {
                            setProductListData(mData);
                            salesLotModel = mData;
                        } else {
                            if (!isFinishing()) {
                                Utils.showAlertDialogOk(getString(R.string.error), "Data Not Found", context);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            });
        } else {
            // NEW_TASK with CLEAR_TOP opens the offline screen, and if it is already in the back
            // stack the activities above it are cleared.
            Intent intent = new Intent(ReturnSaleOrderActivity.this, NoInternetConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }


    /**
     * Puts the "Select NM" placeholder first, with "0" given as its code, then the database rows,
     * so spinner position 0 is never a real NM.
     */
    public void getNMListOffline() {
        TbmModel.TBMDataModel tbmDataModel = StringUtils.createPlaceholder(nmuserList, "Select NM", "0");
        nmuserList.add(tbmDataModel);
        nmuserList.addAll(mDatabase.getNMData());
        setNMList(nmuserList);
    }

    /**
     * Loads ZMs under the given NM code, placeholder first; an empty code is used by roles 0, 1
     * and 2 for the initial load.
     */
    public void getZMListOffline(String emp_code) {
        TbmModel.TBMDataModel tbmDataModel = StringUtils.createPlaceholder(zmuserList, "Select ZM", "0");
        zmuserList.add(tbmDataModel);
        zmuserList.addAll(mDatabase.getZMData(emp_code));
        setZMList(zmuserList);
    }

    /**
     * Loads RBMs for the given ZM code via getRBMDataForZM, placeholder first, then refreshes the
     * RBM spinner.
     */
    public void getRBMListOffline(String emp_code) {
        TbmModel.TBMDataModel tbmDataModel = StringUtils.createPlaceholder(rbmuserList, "Select RBM", "0");
        rbmuserList.add(tbmDataModel);
        rbmuserList.addAll(mDatabase.getRBMDataForZM(emp_code));
        setUserList(rbmuserList);
    }

    /**
     * Loads TBMs under the given RBM code after a "Select TBM" placeholder and passes the result
     * to setTBMList, which removes repeated emp codes.
     */
    public void getTBMListOffline(String emp_code) {
        TbmModel.TBMDataModel tbmDataModel = StringUtils.createPlaceholder(tbmuserList, "Select TBM", "0");
        tbmuserList.add(tbmDataModel);


        // these roles also list the current user
        if (Preferences.getRole(context).equalsIgnoreCase("4") ||
                Preferences.getRole(context).equalsIgnoreCase("9") ||
                Preferences.getRole(context).equalsIgnoreCase("3") ||
                Preferences.getRole(context).equalsIgnoreCase("2") ||
                Preferences.getRole(context).equalsIgnoreCase("1")) {
            DBCreation dbCreation = new DBCreation(context);
            UserModel currentUserModel = StringUtils.getUserModel(context, Constants.PREF_USERCODE, dbCreation);

            // The current user goes right after the placeholder, so it is position 1 in the TBM
            // spinner. If the database rows also contain this emp code, setTBMList keeps this
            // first copy and drops the later one.
            TbmModel.TBMDataModel currentuserModel = new TbmModel.TBMDataModel();
            currentuserModel.setUsername(currentUserModel.getUsername());
            currentuserModel.setEmp_code(currentUserModel.getEmp_code());
            tbmuserList.add(currentuserModel);
        }
        tbmuserList.addAll(mDatabase.getTBMData(emp_code));
        setTBMList(tbmuserList);
    }

    /**
     * Wires the listeners that drive the cascade: NM to ZM to RBM to TBM to distributor to lot/IR
     * fetch, then product to lot to IR, plus the Add and submit buttons.
     */
    @Override
    public void postInitializeMethod() {

        edt_qty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Any distributor change, including a return to the placeholder, clears the added rows,
        // hides the list and resets the lot and IR spinners, since those rows belong to the
        // previous distributor.
        search_spn_distributor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    String selectedData = parent.getItemAtPosition(position).toString();
                    String[] parts = selectedData.split("\\|");
                    // For "Name | C100 | City" this gives "C100"; the placeholder has no "|" and
                    // gives an empty code.
                    distributorcode = parts.length > 1 ? parts[1].toString().trim() : "";
                    // The lot/IR fetch starts only for a real distributor; position 0 just clears
                    // the screen.
                    if (search_spn_distributor.getSelectedItemPosition() != 0) {
                        getLotAndIrNoListAPI(distributorcode);
                    }
                    adapterdataList.clear();
                    lin_product_list.setVisibility(View.GONE);

                    adapter = new CreateSaleReturnOrderAdapter(context, adapterdataList, ReturnSaleOrderActivity.this, ReturnSaleOrderActivity.this);
                    recycler_order.setAdapter(adapter);

                    // Both spinners are reset to a single placeholder entry so no lot or IR from
                    // the previous distributor can be picked.
                    String volumenumberString = new String("-Select Lot Number-");
                    stringListLotNumberdata.clear();
                    stringListLotNumberdata.add(volumenumberString);
                    if (stringListLotNumberdata != null && stringListLotNumberdata.size() > 0) {
                        search_spinner_lot_number.setAdapter(new ArrayAdapter<String>(ReturnSaleOrderActivity.this,android.R.layout.simple_spinner_dropdown_item, stringListLotNumberdata));
                    }

                    String volumenumberString1 = new String("-Select IR Number-");
                    stringListirNumberdata.clear();
                    stringListirNumberdata.add(volumenumberString1);
                    if (stringListirNumberdata != null && stringListirNumberdata.size() > 0) {
                        search_spinner_ir_number.setAdapter(new ArrayAdapter<String>(ReturnSaleOrderActivity.this,android.R.layout.simple_spinner_dropdown_item, stringListirNumberdata));
                    }


                } catch (Exception e) {

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Position 0 is the "-Select product-" placeholder and is ignored. A real product rebinds
        // the lot spinner for that description and hides the open quantity until a new IR is
        // chosen.
        spn_product.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedItem = spn_product.getSelectedItem().toString();
                if (spn_product.getSelectedItemPosition() != 0 && !selectedItem.isEmpty()) {
                    setSalesReturnListData(salesLotModel, selectedItem);
                    lbl_open_qty.setVisibility(View.GONE);
                    txt_open_qty.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // The confirmation dialog is shown only when validate passes; returnSalesOrder runs from
        // its Yes button.
        btn_return_salesOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate()) {
                    showOrderAlertDialog("", "Are you sure ?", context);

                }
            }
        });

        // Position 0 is the placeholder; a real NM loads its ZMs using the emp code at the same
        // index of nmuserList.
        search_spn_nm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    getZMListOffline(nmuserList.get(position).getEmp_code());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // A real ZM loads its RBMs from zmuserList at the same index.
        search_spn_zm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    getRBMListOffline(zmuserList.get(position).getEmp_code());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Between the two branches every non-zero position reaches getTBMListOffline: role 5 fails
        // the first test but passes the second, since it is not "8".
        search_spn_rbm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != 0 && !Preferences.getRole(context).equalsIgnoreCase("5")) {
                    getTBMListOffline(rbmuserList.get(position).getEmp_code());
                } else if (position != 0 && !Preferences.getRole(context).equalsIgnoreCase("8")) {
                    getTBMListOffline(rbmuserList.get(position).getEmp_code());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // A real TBM becomes userCode and its distributors are fetched; the "0" code given to the
        // placeholder is skipped as well.
        search_spn_tbm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != 0) {
                    userCode = tbmuserList.get(position).getEmp_code();
                    if (userCode != null && !userCode.equalsIgnoreCase("0")) {
                        getDistributorData("07", "1500",userCode);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Runs for the placeholder too, so lotnumber may hold "-Select Lot Number-", which makes
        // the IR spinner fall back to its placeholder alone. The quantity is cleared because it
        // belonged to the previous lot.
        search_spinner_lot_number.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                lotnumber = search_spinner_lot_number.getSelectedItem().toString();
                setSalesIrnoListData(lotnumber);
                edt_qty.setText("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The open quantity is shown only for a real IR; the quantity box is cleared on every
        // change.
        search_spinner_ir_number.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                irnumber = search_spinner_ir_number.getSelectedItem().toString();
                edt_qty.setText("");
                if (irnumber != null && !irnumber.equalsIgnoreCase("-Select IR Number-")) {
                    setLbl_open_qty(irnumber);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Checks run in this order: product, loaded rows, quantity entered, lot chosen, IR chosen,
        // an open quantity found, and entered not above open. The first failure shows a message
        // and stops; only full success reaches addItemToAdapter.
        btn_add_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (spn_product.getSelectedItemPosition() != 0) {
                    if (productList != null && productList.size() > 0) {
                        LotNumberModel mLotNumberModel = new LotNumberModel();
                        for (int i = 0; i < productList.size(); i++) {
                            // The model is matched on an IRNo that, without its dashes as the IR
                            // spinner lists it, equals irnumber. With no match,
                            // mLotNumberModel stays blank, its qty is empty and the "Please Select
                            // Lot Number and IR number" toast is shown.
                            if (productList.get(i).getIRNo().replace("-", "").equalsIgnoreCase(irnumber)) {
                                mLotNumberModel = productList.get(i);
                            }
                        }
                        // An empty box sets an error on the field itself rather than showing a
                        // toast.
                        if (edt_qty.getText().toString() == null || edt_qty.getText().toString().isEmpty()) {
                            edt_qty.setError("Please enter return quantity");
                        } else {
                            if (search_spinner_lot_number.getSelectedItemPosition() != 0) {
                                if (search_spinner_ir_number.getSelectedItemPosition() != 0) {
                                    if (mLotNumberModel.getQty() == null || TextUtils.isEmpty(mLotNumberModel.getQty())) {
                                        Toast.makeText(context, "Please Select Lot Number and IR number", Toast.LENGTH_SHORT).show();
                                    } else {
                                        // Both sides are compared as doubles: with an open
                                        // quantity of "3.000 KG" the stock is 3.0, so entering "5"
                                        // is refused while "3" passes. The entered text must parse
                                        // as a number.
                                        double entered_qty = Double.parseDouble(edt_qty.getText().toString());
                                        double stock_qty = Double.parseDouble((mLotNumberModel.getQty() == null ? "" : mLotNumberModel.getQty()).replaceAll("[^0-9\\.]", ""));
                                        if (entered_qty > stock_qty) {
                                            Toast.makeText(context, "Return quantity should not be greater then open quantity", Toast.LENGTH_SHORT).show();
                                        } else {
                                            addItemToAdapter();
                                        }
                                    }
                                } else {
                                    Toast.makeText(context, "Please Select IR number", Toast.LENGTH_SHORT).show();
                                    // performClick opens the spinner so the user can pick the
                                    // missing value right away.
                                    search_spinner_ir_number.performClick();

                                }

                            } else {
                                Toast.makeText(context, "Please Select lot number", Toast.LENGTH_SHORT).show();
                                search_spinner_lot_number.performClick();
                            }
                        }
                    } else {
                        Toast.makeText(context, "No Product found", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "Please Select Product", Toast.LENGTH_SHORT).show();
                    spn_product.performClick();
                }
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called by the recycler adapter; the row at the given position is removed whatever enumClicks
     * holds, and the same adapter is refreshed.
     */
    @Override
    public void onItemClickListener(EnumClicks enumClicks, View v, int position, Object dataset, Object amountString, Object productCodeString, Object msg, boolean result) {
        adapterdataList.remove(position);
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the open quantity of the last productList row whose dashless IRNo equals the selected
     * IR text, keeping only digits and dots. With no rows loaded both quantity views are hidden.
     */
    public void setLbl_open_qty(String selecteddata) {
        LotNumberModel matldata = new LotNumberModel();
        if (productList != null && productList.size() > 0) {
            for (int j = 0; j < productList.size(); j++) {
                if (productList.get(j).getIRNo().replace("-", "").equalsIgnoreCase(selecteddata)) {
                    matldata = productList.get(j);
                }
            }
            // For a qty of "12.500 KG" this shows "12.5". A matching row is needed: with none, the
            // empty string reaches parseDouble, which throws NumberFormatException.
            double stock_qty = Double.parseDouble((matldata.getQty() == null ? "" : matldata.getQty()).replaceAll("[^0-9\\.]", "").trim());
            txt_open_qty.setText(String.valueOf(stock_qty));
            lbl_open_qty.setVisibility(View.VISIBLE);
            txt_open_qty.setVisibility(View.VISIBLE);
        } else {
            lbl_open_qty.setVisibility(View.GONE);
            txt_open_qty.setVisibility(View.GONE);
        }
    }

    /**
     * Receives the adapter's current rows; only a non-empty list replaces the stored copy.
     */
    @Override
    public void push(List<LotNumberModel> LotNumberModelz) {
        if (LotNumberModelz != null && LotNumberModelz.size() > 0) {
            updatedAdpterList.clear();
            updatedAdpterList.addAll(LotNumberModelz);
        }
    }

    /**
     * Builds a single-button dialog that cannot be closed with back. Its OK calls onBackPressed,
     * so the screen closes and the saved dialog user is cleared; this follows both the master data
     * check and a successful submit.
     */
    public void showAlertDialogOk(String title, String msg, final Context context) {
        AlertDialogBuilder builder = new AlertDialogBuilder((Activity) context);
        builder.headerTxt = title;
        builder.headerBgColor = R.color.white;
        builder.headerTxtColor = builder.bodyMsgColor = R.color.black;
        builder.actionBgColor = R.color.colorPrimary;
        builder.bodyMsg = StringUtils.concat("    ", msg, "    ");
        builder.closeOnBackTap = false;
        String okText = context.getString(R.string.ok);
        DialogClickListener okListener = new DialogClickListener() {
            @Override
            public void onClick() {
                onBackPressed();
            }
        };
        builder.positiveTxt = okText;
        builder.positiveClick = okListener;
        builder.build();
    }

    /**
     * Asks for confirmation before submitting. Yes runs returnSalesOrder; both buttons set
     * closeOnBackTap to true on the builder.
     */
    public void showOrderAlertDialog(String title, String msg, final Context context) {

        final AlertDialogBuilder builder = new AlertDialogBuilder((Activity) context);
        builder.headerTxt = title;
        builder.headerBgColor = R.color.white;
        builder.headerTxtColor = builder.bodyMsgColor = R.color.black;
        builder.actionBgColor = R.color.colorPrimary;
        builder.bodyMsg = StringUtils.concat("", msg, "");
        builder.closeOnBackTap = false;
        DialogClickListener yesListener = new DialogClickListener() {
            @Override
            public void onClick() {
                returnSalesOrder();
                builder.closeOnBackTap = true;
            }
        };
        builder.positiveTxt = "Yes";
        builder.positiveClick = yesListener;
        builder.positiveBtnColor = R.color.colorPrimary;
        DialogClickListener noListener = new DialogClickListener() {
            @Override
            public void onClick() {
                builder.closeOnBackTap = true;
            }
        };
        builder.negativeTxt = "No";
        builder.negativeClick = noListener;
        builder.build();
    }

    /**
     * Packs the added rows into an object of the form {"Table1": [ {product_id, product_name,
     * lot_number, ir_number, open_qty, return_qty}, ... ]}.
     */
    public JSONObject csvFileData() throws JSONException {
        JSONObject mainObject = new JSONObject();
        JSONArray mainArray = new JSONArray();
        // Duplicates are removed by passing the rows through a HashSet, which uses
        // LotNumberModel's equals and hashCode and can change the row order; adapterdataList
        // itself is rewritten with the result.
        Set<LotNumberModel> uniqueSet = new HashSet<>(adapterdataList);
        adapterdataList.clear();
        adapterdataList.addAll(uniqueSet);
        for (int i = 0; i < adapterdataList.size(); i++) {
            LotNumberModel adapterItem = adapterdataList.get(i);

            JSONObject subObject = new JSONObject();
            subObject.put("product_id", adapterItem.getMatnr());
            subObject.put("product_name", adapterItem.getMatdesc());
            subObject.put("lot_number", adapterItem.getLot());
            subObject.put("ir_number", adapterItem.getIRNo());
            subObject.put("open_qty", adapterItem.getQty());
            subObject.put("return_qty", adapterItem.getRtnqty());

            mainArray.put(subObject);
        }
        mainObject.put("Table1", mainArray);

        return mainObject;
    }

    /**
     * Resolves which employee code the return is filed under, sends the header fields and the
     * csvFileData JSON, and on a full response resets the form and shows a success dialog. When
     * offline nothing is sent and no message is shown.
     */
    public void returnSalesOrder() {
        if (CheckConnection.isNetworkAvailable(context)) {
            pDialog.show();
            try {

                // Role 1 submits for the TBM at the current TBM spinner position; roles 2, 3, 4
                // and 9 only when one is selected, and otherwise keep userCode. Every other role
                // submits under its own EMP_CODE.
                if (Preferences.getRole(context).equalsIgnoreCase("1")) {
                    if (tbmuserList != null && tbmuserList.size() > 0) {
                        // Role 1 reads the TBM at the current position even when it is 0, the
                        // placeholder entry.
                        userCode = tbmuserList.get(search_spn_tbm.getSelectedItemPosition()).getEmp_code();
                    }
                } else if (Preferences.getRole(context).equalsIgnoreCase("4") ||
                        Preferences.getRole(context).equalsIgnoreCase("9") ||
                        Preferences.getRole(context).equalsIgnoreCase("3") ||
                        Preferences.getRole(context).equalsIgnoreCase("2")) {
                    if (tbmuserList != null && tbmuserList.size() > 0 && search_spn_tbm.getSelectedItemPosition() > 0) {
                        userCode = tbmuserList.get(search_spn_tbm.getSelectedItemPosition()).getEmp_code();
                    }
                } else {
                    userCode = Preferences.get(context, Constants.EMP_CODE);
                }


                JSONObject params = new JSONObject();
                params.put("userCode", userCode);
                // The distributor is sent as the full spinner label, for example "Name | C100 |
                // City", with the bare code sent separately as distributorCode.
                params.put("distributor", search_spn_distributor.getSelectedItem().toString());
                params.put("distributorCode", distributorcode);
                params.put("csvData", csvFileData().toString());
                params.put("comment", edt_comment.getText().toString());
                params.put("appVersion", appversion);
                Log.d("API_CALL_PARAMS", "salesorderReturn params: " + params.toString());
                // csvFileData runs again here; the rows were already deduplicated by the call
                // above, so the second call builds the same JSON.
                APIService.getInstance().initToken(ReturnSaleOrderActivity.this).salesorderReturn(userCode, search_spn_distributor.getSelectedItem().toString(), distributorcode, csvFileData().toString(), edt_comment.getText().toString(), appversion).enqueue(new APICallBack<String>() {

                    @Override
                    public void success(String mResult, Response<String> response) {
                        closeProgressDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(mResult);

                            JSONArray BodyArray = jsonObject.optJSONArray("Table");
                            JSONArray ItemArray = jsonObject.optJSONArray("Table1");
                            JSONArray data2 = jsonObject.optJSONArray("Table2");

                            // Success needs all three arrays, "Table", "Table1" and "Table2", to
                            // be present and non-empty; any other reply gets the generic error
                            // toast.
                            boolean isValid = BodyArray != null && BodyArray.length() > 0 &&
                                    ItemArray != null && ItemArray.length() > 0 &&
                                    data2 != null && data2.length() > 0;
                            if (isValid) {
                                // After success the quantity, product choice and added rows are
                                // reset before the closing dialog appears.
                                edt_qty.setText("");
                                spn_product.setSelection(0);
                                adapterdataList.clear();
                                adapter.notifyDataSetChanged();
                                if (!isFinishing()) {
                                    showAlertDialogOk("", "Return Order sent for approval Successfully !", context);
                                }
                            } else {
                                Toast.makeText(context, getString(R.string.some_problem_occurred), Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {

                            e.printStackTrace();
                            Toast.makeText(context, "Error parsing JSON response", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void closeProgressDialog() {
                        if (pDialog != null) {
                            if (pDialog.isShowing()) {
                                pDialog.dismiss();
                            }
                        }

                    }

                    // As in the other calls, a 429 response closes the dialog without a toast.
                    @Override
                    public void failure(String s, int responseCode) {
                        closeProgressDialog();
                        if (responseCode != 429)
                            StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onFailure(String s) {
                        closeProgressDialog();
                    }

                    @Override
                    public void sessionTimeout() {
                        closeProgressDialog();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks the form top to bottom and returns false at the first problem with a toast naming it:
     * sales org, division, distributor, product, lot, IR, added rows, then the comment.
     */
    public boolean validate() {
        if (spinner_sales_org.getSelectedItem() != null && spinner_sales_org.getSelectedItem().equals("Select sales organisation")) {
            Toast.makeText(context, "Select sales organisation", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (spinner_division.getSelectedItem() != null && spinner_division.getSelectedItem().equals("Select Division")) {
            Toast.makeText(context, "Select Division", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (search_spn_distributor.getSelectedItemPosition() == 0) {
            Toast.makeText(context, "Select Distributor", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (spn_product.getSelectedItem() != null && spn_product.getSelectedItem().equals("-Select product-")) {
            Toast.makeText(context, "Select product", Toast.LENGTH_SHORT).show();
            return false;
        }

        // && binds tighter than ||, so an empty lotnumber fails this check even when the lot
        // spinner has no selected item.
        if (search_spinner_lot_number.getSelectedItem() != null && search_spinner_lot_number.getSelectedItem().toString().equals("-Select Lot Number-") || lotnumber.isEmpty()) {
            Toast.makeText(context, "Select Lot Number", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Same grouping as the lot check: an empty irnumber fails by itself.
        if (search_spinner_ir_number.getSelectedItem() != null && search_spinner_ir_number.getSelectedItem().toString().equals("-Select IR Number-") || irnumber.isEmpty()) {
            Toast.makeText(context, "Select IR Number", Toast.LENGTH_SHORT).show();
            return false;
        }

        // Added rows are checked before the comment, so an empty list is reported even if the
        // comment is also missing.
        if (adapterdataList == null || adapterdataList.size() == 0) {
            Toast.makeText(context, "Add products", Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (EditTextUtils.isEmpty(edt_comment)) {
            edt_comment.setError("Field required");
            Toast.makeText(context, "Please enter Reason Of return", Toast.LENGTH_SHORT).show();

            return false;
        }
        if (adapterdataList != null && adapterdataList.size() > 0) {

        } else {
            Toast.makeText(context, "add product first !", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Clearing the two keys after leaving means the next visit by roles 0, 1, 2, 3, 4 and 9 finds
     * no saved user and opens the picker again.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Preferences.save(context, "selectedusercodedialog", "");
        Preferences.save(context, "selectedusernamedialog", "");

    }

    /**
     * Stores the picked user in Preferences, shows it, makes its code userCode and fetches that
     * user's distributors.
     */
    @Override
    public void onUserSelected(TbmModel.TBMDataModel userModel) {
        Preferences.save(context, "selectedusercodedialog", userModel.getEmp_code());
        Preferences.save(context, "selectedusernamedialog", userModel.getUsername());

        txt_selected_username.setText(Preferences.get(context, "selectedusernamedialog"));
        txt_select_usercode.setText(Preferences.get(context, "selectedusercodedialog"));

        userCode= Preferences.get(context, "selectedusercodedialog");
        getDistributorData("07", "1500",userCode);

    }

    /**
     * Roles 5 and 8 always work as themselves and hide the selected-user box. Other roles reuse a
     * user saved by the dialog; if none is saved, roles 0, 1, 2, 3, 4 and 9 get the picker
     * straight away.
     */
    public void setselectedUser() {
        String role = Preferences.getRole(this);

        if (role.equalsIgnoreCase("5")) {
            userCode = Preferences.get(context, Constants.EMP_CODE);
            getDistributorData("07", "1500",userCode);
            relSelectedUser.setVisibility(View.GONE);
        } else if(role.equalsIgnoreCase("8")){
            userCode = Preferences.get(context, Constants.EMP_CODE);
            getDistributorData("07", "1500",userCode);
            relSelectedUser.setVisibility(View.GONE);
        } else {
            String selectedUserCode = Preferences.get(ReturnSaleOrderActivity.this, "selectedusercodedialog");
            String selectedUserName = Preferences.get(ReturnSaleOrderActivity.this, "selectedusernamedialog");

            // Both the saved code and name must be non-empty for the saved user to be reused;
            // otherwise the box is shown without a user.
            if (!TextUtils.isEmpty(selectedUserCode) && !TextUtils.isEmpty(selectedUserName)) {
                txt_select_usercode.setText(selectedUserCode);
                txt_selected_username.setText(selectedUserName);
                userCode = selectedUserCode;
                getDistributorData("07", "1500",userCode);
                relSelectedUser.setVisibility(View.VISIBLE);
            } else {
                relSelectedUser.setVisibility(View.VISIBLE);
                if ((role.equalsIgnoreCase("0") || role.equalsIgnoreCase("1") || role.equalsIgnoreCase("2") || role.equalsIgnoreCase("3") || role.equalsIgnoreCase("4") || role.equalsIgnoreCase("9")) && TextUtils.isEmpty(selectedUserCode)) {
                    showUserSelectionDialog();
                }
            }
        }
    }

    /**
     * Fetches distributors for an employee with the given sales org and division and fills the
     * distributor spinner. Every outcome except a session timeout rebuilds the spinner, so
     * failures leave only the placeholder. Offline, it opens NoInternetConnectionActivity.
     */
    public void getDistributorData(String division, String sales_org, String emp_code) {
        if (CheckConnection.isNetworkAvailable(ReturnSaleOrderActivity.this)) {
            pDialog.show();
            // This request uses initDist rather than initToken, and the API takes its arguments as
            // employee code, sales org, division, the reverse of this method's order.
            APIService.getInstance().initDist(ReturnSaleOrderActivity.this).getDistributorAPI(emp_code, sales_org, division).enqueue(new APICallBack<DistributorModel>() {
                @Override
                public void success(DistributorModel mResult, Response<DistributorModel> response) {
                    closeProgressDialog();
                    try {

                        final DistributorModel distributorRes = mResult;
                        if (distributorRes.getDistributorList() != null && distributorRes.getDistributorList().size() > 0) {
                            setDistributorData(distributorRes.getDistributorList());
                        } else {
                            // An empty reply still rebuilds the spinner, leaving only "Select
                            // Distributor", before the "No data found" dialog.
                            ArrayList<DistributorModel.DistributorDataModel> list = new ArrayList<>();
                            setDistributorData(list);
                            Utils.showAlertDialog("Error", "No data found ", context);
                        }
                    } catch (Exception e) {
                        ArrayList<DistributorModel.DistributorDataModel> list = new ArrayList<>();
                        setDistributorData(list);
                        Utils.showAlertDialog("Error", "Something went wrong ", context);
                    }
                }

                @Override
                public void closeProgressDialog() {
                    if (pDialog != null) {
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                    }
                }

                @Override
                public void failure(String s, int responseCode) {
                    closeProgressDialog();
                    ArrayList<DistributorModel.DistributorDataModel> list = new ArrayList<>();
                    setDistributorData(list);
                    // 429 gets no message, 500 gets the "no distributors" toast, and any other
                    // code gets the generic error toast.
                    if (responseCode != 429 && responseCode != 500)
                        StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);

                    if (responseCode == 500) {
                        Toast.makeText(context, R.string.no_distributors_available_for_the_current_user, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(String s) {
                    closeProgressDialog();
                    ArrayList<DistributorModel.DistributorDataModel> list = new ArrayList<>();
                    setDistributorData(list);
                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                }
            });

        } else {
            Intent intent = new Intent(context, NoInternetConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Online counterpart of getTBMListOffline: replaces tbmuserList with the server list and
     * rebuilds the TBM spinner. No placeholder is added, so position 0 is the first returned user;
     * failures empty the list, which hides the TBM row.
     */
    public void getTBMList(String emp_code) {
        if (CheckConnection.isNetworkAvailable(context)) {
            pDialog.show();
            APIService.getInstance().initToken(ReturnSaleOrderActivity.this).userlist(emp_code).enqueue(new APICallBack<TbmModel>() {

                @Override
                public void success(TbmModel mResult, Response<TbmModel> response) {
                    pDialog.dismiss();

                    if (mResult.getUserList() != null && mResult.getUserList().size() > 0) {

                        tbmuserList.clear();
                        tbmuserList.addAll(mResult.getUserList());
                        setTBMList(tbmuserList);
                    } else {
                        tbmuserList.clear();
                        setTBMList(tbmuserList);

                    }
                }

                @Override
                public void closeProgressDialog() {
                    pDialog.dismiss();
                }

                @Override
                public void failure(String s, int responseCode) {
                    if (responseCode != 429)
                        StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                    pDialog.dismiss();
                    tbmuserList.clear();
                    setTBMList(tbmuserList);
                }

                @Override
                public void onFailure(String s) {
                    pDialog.dismiss();
                    tbmuserList.clear();
                    setTBMList(tbmuserList);

                }

                @Override
                public void sessionTimeout() {
                    pDialog.dismiss();
                }
            });

        }
    }

    /**
     * Replaces rbmuserList with the server's user list and rebuilds the RBM spinner, again without
     * a placeholder. Does nothing when offline.
     */
    public void getUserList(String emp_code) {
        if (CheckConnection.isNetworkAvailable(context)) {
            pDialog.show();
            APIService.getInstance().initToken(ReturnSaleOrderActivity.this).userlist(emp_code).enqueue(new APICallBack<TbmModel>() {

                @Override
                public void success(TbmModel mResult, Response<TbmModel> response) {
                    pDialog.dismiss();

                    if (mResult.getUserList() != null && mResult.getUserList().size() > 0) {
                        rbmuserList.clear();
                        rbmuserList.addAll(mResult.getUserList());
                        setUserList(rbmuserList);
                    } else if (!isFinishing()) {
                        rbmuserList.clear();
                        setUserList(rbmuserList);
                        Utils.showAlertDialog("Error", "No data Found for Users ", context);
                    }
                }

                @Override
                public void closeProgressDialog() {
                    pDialog.dismiss();
                }

                @Override
                public void failure(String s, int responseCode) {
                    pDialog.dismiss();
                    if (responseCode != 429)
                        StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                }

                @Override
                public void onFailure(String s) {
                    pDialog.dismiss();
                }

                @Override
                public void sessionTimeout() {
                    pDialog.dismiss();
                }
            });

        }
    }

}
