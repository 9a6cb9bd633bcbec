/*
 * Records a sales-visit or stock-report order for one distributor or retailer and uploads it along
 * with the device's current location. onCreate reads the caller's extras and fetches one of two
 * product catalogues into the searchable spinner. Each press of the add button copies the unit,
 * rate and value fields into a sales_order_class appended to myList, which the adapter displays
 * and grandTotal sums. Fused location updates start in onResume and stop in onPause or onDestroy;
 * each fix fills cordinates and geoAddress. Submit needs a non-empty cordinates. It serialises
 * myList through createJson, and uploadData sends it to the stock or sales-order endpoint
 * depending on FromScreen. A reply containing "True" opens a dialog that returns result code 5 to
 * the caller.
 */
package com.alnolix.connectplus.activities;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import com.android.volley.VolleyError;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.GooglePlayServicesUtilLight;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import retrofit2.Response;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.an.ansearchablespinner.SearchableSpinner;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.alnolix.connectplus.EditTextUtils;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.StringUtils;
import com.alnolix.connectplus.adapter.salesOrderAdaptor;
import com.alnolix.connectplus.AlertDialogBuilder;
import com.alnolix.connectplus.databaseutils.DBCreation;
import com.alnolix.connectplus.DialogClickListener;
import com.alnolix.connectplus.model.ProductModel;
import com.alnolix.connectplus.model.RetProductsModel;
import com.alnolix.connectplus.model.RetProductsResponse;
import com.alnolix.connectplus.retrofit.APICallBack;
import com.alnolix.connectplus.retrofit.APIService;
import com.alnolix.connectplus.utils.CheckConnection;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.LocationUtils;
import com.alnolix.connectplus.utils.Messageclass;
import com.alnolix.connectplus.utils.NoInternetConnectionActivity;
import com.alnolix.connectplus.utils.Preferences;
import com.alnolix.connectplus.utils.Utils;
import com.alnolix.connectplus.volley.IApiResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Besides being a screen, the activity takes row-removal callbacks from the adapter, Volley
 * results through IApiResponse, and fixes through LocationListener; the fused callback below
 * reuses that same onLocationChanged.
 */
public class DistSalesVisitActivity extends AppCompatActivity implements salesOrderAdaptor.RemoveClickListner, IApiResponse, LocationListener {

    //Location Declared
    private double latitude;
    /**
     * Last fix in decimal degrees, written by onLocationChanged and used only to reverse-geocode
     * the address.
     */
    private double longitude;

    /**
     * Request code given to startResolutionForResult when the location-settings check needs the
     * user to switch something on.
     */
    private static final int REQUEST_CHECK_SETTINGS = 101;
    /**
     * Request code for the Google Play services error dialog shown by checkPlayServices.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1000;
    DBCreation db;
    /**
     * Set to true when an upload reply contains "True" and false otherwise; returned to the caller
     * under the "isDataAdded" extra when the success dialog is closed.
     */
    boolean isDataAdded;
    TextView lblGeoTag, lblTotalValue, lblRemarks;

    AppCompatButton btn_add, btn_Submit;
    EditText txtRate, txtvalue, txtunit, txtRemark, txtTotalPrice;
    SearchableSpinner spn_material_name;
    TextView DistributorName, lbldistName, txt_highlight, txt_geoAddress;

    Messageclass msclass;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    private salesOrderAdaptor mRecyclerAdapter;
    Context context;

    LinearLayout ll_topImage_back;

    /**
     * Read from the "dist_code" extra and sent as the "code" field of the upload.
     */
    String DistributorCode;

    /**
     * Group and Depo_code come from the "dist_grp" and "depo_code" extras and are used only as
     * filters for the distributor product list.
     */
    String Group;
    String Depo_code;

    ProgressDialog pDialog;

    /**
     * ReferanceFrom picks the distributor or retailer catalogue and headings. FromScreen equal to
     * "Stock Report" switches the upload endpoint and turns on product-code capture in the spinner
     * listener.
     */
    String ReferanceFrom = "";
    String FromScreen = "";

    /**
     * Position 0 holds a "Select Product" placeholder with code "0", so spinner position i maps
     * straight to mProduct_list index i.
     */
    ArrayList<ProductModel.ProductDataModel> mProduct_list = new ArrayList<>();
    /**
     * Same layout as mProduct_list: the placeholder sits at index 0 and is followed by the
     * server's retailer products.
     */
    ArrayList<RetProductsModel> mProduct_listRet = new ArrayList<>();

    /**
     * Written only when a stock report selects a non-placeholder item. Otherwise it keeps its
     * current value, which add copies into each new line.
     */
    String prd_code = "";

    String Product, Productcode;
    /**
     * Holds "latitude-longitude", filled by onLocationChanged. It stays empty until the first fix,
     * and submit refuses to upload while it is empty.
     */
    String cordinates = "";
    String geoAddress = "";
    /**
     * unit and Price keep the text of the unit and rate fields as it was at the latest add, and
     * that text is copied into the new line.
     */
    String unit = "0";
    String Price = "0";
    String TotalProductPrice;

    /**
     * The same list instance is handed to the adapter, and createJson and grandTotal read it, so
     * every add or remove must go through this list.
     */
    ArrayList<sales_order_class> myList = new ArrayList<>();



    // Fused Location Provider API code
    private String TAG = DistSalesVisitActivity.class.getSimpleName();
    /**
     * Preferred update interval of 10 000 ms (10 s); the fastest accepted rate below is 5 000 ms.
     */
    private static final long INTERVAL = 1000 * 10;
    private static final long FASTEST_INTERVAL = 1000 * 5;
    private LocationRequest locationRequest;
    private FusedLocationProviderClient fusedLocationProviderClient;
    /**
     * Recomputed on every startFusedLocationService call from the GPS provider state; it decides
     * between requesting updates and running the settings check.
     */
    private boolean IsGPSEnabled = false;

    /**
     * Passes only the newest location of each batch to onLocationChanged. The same instance must
     * be passed to removeLocationUpdates to stop delivery.
     */
    LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {

            if (locationResult != null) {
                Location location = locationResult.getLastLocation();
                onLocationChanged(location);
            }
        }

    };

    /**
     * Returns true only for ConnectionResult.SUCCESS. Otherwise a dialog is shown or, when GooglePlayServicesUtilLight.isUserRecoverableError
     * rejects the code, the activity finishes. In those cases and on any exception, onResume does
     * not start location updates.
     */
    private boolean checkPlayServices() {
        // Starts false, so an exception from the availability check also leaves the method
        // reporting failure.
        boolean isCheck = false;
        try {
            int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);

            if (resultCode == ConnectionResult.SUCCESS) {
                isCheck = true;
            } else {
                // A recoverable code shows the Play services dialog and leaves the activity open;
                // any other code shows a toast and closes the screen.
                if (GooglePlayServicesUtilLight.isUserRecoverableError(resultCode)) {
                    GooglePlayServicesUtil.getErrorDialog(resultCode, this, PLAY_SERVICES_RESOLUTION_REQUEST).show();
                } else {
                    Toast.makeText(this, "This device is not supported.",
                            Toast.LENGTH_LONG).show();
                    finish();
                }
                isCheck = false;
            }
        } catch (Exception e) {
            isCheck = false;
        }
        return isCheck;
    }

    private String getCompleteAddressString(double LATITUDE, double LONGITUDE) {
        String strAdd = "";
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1);
            // A null or empty result leaves geoAddress and the label visibility exactly as the
            // previous fix left them.
            if (addresses != null && addresses.size() > 0) {
                Address returnedAddress = addresses.get(0);
                StringBuilder strReturnedAddress = new StringBuilder();
                for (int i = 0; i < returnedAddress.getMaxAddressLineIndex(); i++) {
                    strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n");
                }
                strAdd = strReturnedAddress.toString();
                geoAddress = returnedAddress.getAddressLine(0).toString();
                txt_geoAddress.setText(geoAddress);
                // An empty first line hides both the label and the text, so nothing blank is
                // shown.
                if (geoAddress.isEmpty()) {
                    lblGeoTag.setVisibility(View.GONE);
                    txt_geoAddress.setVisibility(View.GONE);
                } else {
                    lblGeoTag.setVisibility(View.VISIBLE);
                    txt_geoAddress.setVisibility(View.VISIBLE);
                }

            }
        } catch (IOException e) {
            // When the geocoder throws IOException the address views are hidden, but geoAddress
            // keeps its previous value and can still be uploaded.
            lblGeoTag.setVisibility(View.GONE);
            txt_geoAddress.setVisibility(View.GONE);
        }
        return strAdd;
    }

    /**
     * Parses each line's total as a float, adds them up and truncates toward zero. For example,
     * "12.5" and "7.8" give 20.3, returned as 20. A total that does not parse throws
     * NumberFormatException.
     */
    private int grandTotal(List<sales_order_class> list) {
        float sum = 0;
        for (int i = 0; i < list.size(); i++) {
            sum = sum + (Float.parseFloat(list.get(i).getTotalPrice()));
        }
        return (int) (sum);
    }

    /**
     * Must run after setContentView, because it looks up every view. It creates the adapter over
     * myList and hides submit, remark and total until a line is added. context is still unset at
     * this point, so nothing here uses it.
     */
    public void Initializecontrol() {

        DistributorName = (TextView) findViewById(R.id.DistributorName);
        txt_highlight = (TextView) findViewById(R.id.txt_highlight);
        txt_geoAddress = (TextView) findViewById(R.id.txt_geoAddress);
        lblGeoTag = (TextView) findViewById(R.id.lblGeoTag);
        lblTotalValue = (TextView) findViewById(R.id.lblTotalValue);
        lblRemarks = (TextView) findViewById(R.id.lblRemarks);
        lbldistName = (TextView) findViewById(R.id.lbldistName);
        ll_topImage_back = (LinearLayout) findViewById(R.id.ll_topImage_back);
        txtunit = (EditText) findViewById(R.id.txtunit);
        txtRate = (EditText) findViewById(R.id.txtRate);
        txtvalue = (EditText) findViewById(R.id.txtvalue);
        spn_material_name = (SearchableSpinner) findViewById(R.id.spn_material_name);
        btn_add = (AppCompatButton) findViewById(R.id.btn_add);
        btn_Submit = (AppCompatButton) findViewById(R.id.btn_Submit);
        db = new DBCreation(DistSalesVisitActivity.this);
        // Value starts at "0", matching what the unit watcher writes when the unit field is empty.
        txtvalue.setText("0");
        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerAdapter = new salesOrderAdaptor(myList, this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mRecyclerAdapter);
        // If there is no network this opens the no-internet screen, but setup continues and the
        // activity is not finished.
        checkInternet();

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        btn_Submit.setVisibility(View.GONE);
        txtRemark = (EditText) findViewById(R.id.txtRemark);
        txtTotalPrice = (EditText) findViewById(R.id.txtTotalPrice);
        txtRemark.setVisibility(View.GONE);
        txtTotalPrice.setVisibility(View.GONE);

    }

    /**
     * Removes the row, refreshes the adapter and recomputes the total. The submit, remark and
     * total views are hidden once the list is empty and shown again otherwise.
     */
    @Override
    public void OnRemoveClick(int position) {
        myList.remove(position);
        mRecyclerAdapter.notifyData(myList);
        String str_grand_total = String.valueOf(grandTotal(myList));
        txtTotalPrice.setText(str_grand_total);
        if (myList.size() == 0) {
            btn_Submit.setVisibility(View.GONE);
            txtRemark.setVisibility(View.GONE);
            txtTotalPrice.setVisibility(View.GONE);
            lblRemarks.setVisibility(View.GONE);
            lblTotalValue.setVisibility(View.GONE);
        } else {
            btn_Submit.setVisibility(View.VISIBLE);
            txtRemark.setVisibility(View.VISIBLE);
            txtTotalPrice.setVisibility(View.VISIBLE);
            lblRemarks.setVisibility(View.VISIBLE);
            lblTotalValue.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Only starts the no-internet screen with NEW_TASK and CLEAR_TOP; this activity remains in
     * place behind it.
     */
    public void checkInternet() {
        if (!CheckConnection.isNetworkAvailable(DistSalesVisitActivity.this)) {
            Intent nointernet = new Intent(DistSalesVisitActivity.this,
                    NoInternetConnectionActivity.class);
            nointernet.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            nointernet.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(nointernet);
        }
    }

    /**
     * Produces {"Table1":[{"product":..,"productCode":..,"unit":..,"price":..}, ...]} in list
     * order. Line totals are not included. An empty list yields "Table1":[].
     */
    public JsonObject createJson(ArrayList<sales_order_class> msodc) {

        JsonArray jArray = new JsonArray();
        JsonObject jsonParent = new JsonObject();

        for (int i = 0; i < msodc.size(); i++) {

            JsonObject jObjdata = new JsonObject();
            jObjdata.addProperty("product", msodc.get(i).getTxtProduct());
            jObjdata.addProperty("productCode", msodc.get(i).getTxtProductcode());
            jObjdata.addProperty("unit", msodc.get(i).getTxtunit());
            jObjdata.addProperty("price", msodc.get(i).getTxtPrice());
            jArray.add(jObjdata);

        }
        jsonParent.add("Table1", jArray);
        return jsonParent;
    }

    /**
     * Returns LOCATION_MODE_OFF when the setting is missing, so callers see it as neither
     * sensors-only nor battery saving.
     */
    public int getLocationMode() {
        int locationMode = Settings.Secure.LOCATION_MODE_OFF;
        try {
            locationMode = Settings.Secure.getInt(this.getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return locationMode;
    }

    /**
     * Asks the distributor service for products using the upper-cased user code from preferences,
     * the fixed values "1500" and "07", the depot code and the group. The callbacks use context,
     * so onCreate must assign it before this call.
     */
    public void getProductListAPIDist() {
        if (CheckConnection.isNetworkAvailable(DistSalesVisitActivity.this)) {
            pDialog.show();
            APIService.getInstance().initDist(DistSalesVisitActivity.this)
                    .getSalesProductList(Preferences.get(context, Constants.PREF_USERCODE).toUpperCase(), "1500", "07", Depo_code, Group).enqueue(new APICallBack<ProductModel>() {
                @Override
                public void success(ProductModel productModel, Response<ProductModel> response) {
                    closeProgressDialog();
                    try {
                        // Any exception while handling the result shows an error, and a null product
                        // list leaves the spinner with its previous adapter.
                        if (productModel.getProductDataList().size() > 0) {

                            setProductListData(productModel);
                        } else {
                            Utils.showAlertDialogOk(getString(R.string.error), "Data Not Found", context);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Utils.showAlertDialog(getString(R.string.error), getString(R.string.some_problem_occurred), context);
                    }
                }

                @Override
                public void failure(String errorMessage, int errorCode) {
                    // Only HTTP 500 shows a toast here; every other error code just closes the
                    // progress dialog.
                    if (errorCode == 500) {
                        Toast.makeText(context, R.string.error_while_fetching_products, Toast.LENGTH_SHORT).show();
                    }
                    closeProgressDialog();
                }

                @Override
                public void onFailure(String message) {
                    closeProgressDialog();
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
                public void sessionTimeout() {
                    closeProgressDialog();
                }
            });
        } else {
            Intent nointernet = new Intent(DistSalesVisitActivity.this,
                    NoInternetConnectionActivity.class);
            nointernet.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            nointernet.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(nointernet);
        }
    }

    /**
     * Retailer catalogue request with no parameters. Unlike the distributor call, any failure code
     * shows an error dialog.
     */
    public void getProductListAPIRet() {
        if (CheckConnection.isNetworkAvailable(DistSalesVisitActivity.this)) {
            pDialog.show();
            APIService.getInstance().initRet().getSalesProductListRet().enqueue(new APICallBack<RetProductsResponse>() {
                @Override
                public void success(RetProductsResponse retProductsResponse, Response<RetProductsResponse> response) {
                    closeProgressDialog();
                    try {
                        if (retProductsResponse.getRetProductsModelList().size() > 0) {
                            setProductListDataRet(retProductsResponse);
                        } else {
                            Utils.showAlertDialogOk(getString(R.string.error), "Data Not Found", context);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Utils.showAlertDialog(getString(R.string.error), getString(R.string.some_problem_occurred), context);
                    }
                }

                @Override
                public void failure(String errorMessage, int errorCode) {
                    Utils.showAlertDialog(getString(R.string.error), getString(R.string.some_problem_occurred), context);
                    closeProgressDialog();
                }

                @Override
                public void onFailure(String message) {
                    closeProgressDialog();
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
                public void sessionTimeout() {
                    closeProgressDialog();
                }
            });
        } else {
            Intent nointernet = new Intent(DistSalesVisitActivity.this,
                    NoInternetConnectionActivity.class);
            nointernet.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            nointernet.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(nointernet);
        }
    }

    /**
     * Rebuilds mProduct_list from scratch: the placeholder first, then the server items. The
     * spinner shows each MAKTX string, so positions line up with list indices.
     */
    private void setProductListData(ProductModel productModel) {
        mProduct_list.clear();
        ProductModel.ProductDataModel select_product = new ProductModel.ProductDataModel();
        select_product.setMAKTX("Select Product");
        select_product.setMATNR("0");
        mProduct_list.add(select_product);
        mProduct_list.addAll(productModel.getProductDataList());

        List<String> categories = new ArrayList<String>();
        if (mProduct_list.size() > 0) {
            for (int i = 0; i < mProduct_list.size(); i++) {
                categories.add(mProduct_list.get(i).getMAKTX());
            }

        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(DistSalesVisitActivity.this, android.R.layout.simple_spinner_dropdown_item, categories);
        spn_material_name.setAdapter(dataAdapter);
    }

    /**
     * Adds the server items first and then inserts the placeholder at index 0, which gives the
     * same position mapping as the distributor list.
     */
    private void setProductListDataRet(RetProductsResponse retProductsResponse) {
        mProduct_listRet.clear();
        mProduct_listRet.addAll(retProductsResponse.getRetProductsModelList());
        RetProductsModel select_product = new RetProductsModel();
        select_product.setMaterialDescription("Select Product");
        select_product.setMaterialCode("0");
        mProduct_listRet.add(0, select_product);

        List<String> categories = new ArrayList<String>();
        if (mProduct_listRet.size() > 0) {
            for (int i = 0; i < mProduct_listRet.size(); i++) {
                categories.add(mProduct_listRet.get(i).getMaterialDescription());
            }

        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(DistSalesVisitActivity.this, android.R.layout.simple_spinner_dropdown_item, categories);
        spn_material_name.setAdapter(dataAdapter);
    }

    /**
     * The order matters: the layout is set, then controls are built, then context is assigned, and
     * only then are the product requests started, because their callbacks and dialogs use context.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dist_salesvisit);
        msclass = new Messageclass(this);
        Initializecontrol();


        Intent fromscreen = getIntent();
        context = this;

        // These extras decide the mode. ReferanceFrom is dereferenced directly below, so the
        // caller must supply it.
        ReferanceFrom = fromscreen.getStringExtra("ReferanceFrom");
        FromScreen = fromscreen.getStringExtra("ref_From");
        DistributorName.setText(fromscreen.getStringExtra("dist_name"));
        DistributorCode = fromscreen.getStringExtra("dist_code");
        Group = fromscreen.getStringExtra("dist_grp");
        Depo_code = fromscreen.getStringExtra("depo_code");

        if (ReferanceFrom.contains("DistributorTab")) {
            txt_highlight.setText("Distributor Sales Visit");
            lbldistName.setText("Distributor Name : ");
            getProductListAPIDist();
        } else if (ReferanceFrom.contains("RetailerTab")) {
            txt_highlight.setText("Retailer Sales Visit");
            lbldistName.setText("Retailer Name : ");
            getProductListAPIRet();
        }

        if (ReferanceFrom.contains("Distributor")) {
            txt_highlight.setText("Distributor Sales Visit");
            lbldistName.setText("Distributor Name : ");
            getProductListAPIDist();
        } else if (ReferanceFrom.contains("Retailer")) {
            txt_highlight.setText("Retailer Sales Visit");
            lbldistName.setText("Retailer Name : ");
            getProductListAPIRet();
        }

        // When FromScreen is "Stock Report" these blocks replace only the heading and label; the
        // catalogue request was already chosen by the blocks above.
        if (ReferanceFrom.contains("DistributorTab") && FromScreen.equals("Stock Report")) {
            txt_highlight.setText("Distributor Stock Report");
            lbldistName.setText("Distributor Name : ");
        } else if (ReferanceFrom.contains("RetailerTab") && FromScreen.equals("Stock Report")) {
            txt_highlight.setText("Retailer Stock Report");
            lbldistName.setText("Retailer Name : ");
        }

        if (ReferanceFrom.contains("Distributor") && FromScreen.equals("Stock Report")) {
            txt_highlight.setText("Distributor Stock Report");
            lbldistName.setText("Distributor Name : ");
        } else if (ReferanceFrom.contains("Retailer") && FromScreen.equals("Stock Report")) {
            txt_highlight.setText("Retailer Stock Report");
            lbldistName.setText("Retailer Name : ");
        }



        ll_topImage_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();

            }
        });

        // Position 0 is the placeholder and is ignored. Other positions index the list for the
        // current mode, which holds the placeholder at index 0 too.
        spn_material_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The product code is only picked up for stock reports
                if (i != 0) {
                    if (ReferanceFrom.equals("Distributor") || ReferanceFrom.contains("DistributorTab")) {
                        if (FromScreen.equals("Stock Report")) {
                            prd_code = mProduct_list.get(i).getMATNR();
                            // Stock report lines get rate "0". Since the value is units times
                            // rate, a stock line of 5 units has value 0.0.
                            txtRate.setText("0");
                        }
                    } else if (ReferanceFrom.contains("RetailerTab") || ReferanceFrom.contains("Retailer")) {
                        if (FromScreen.equals("Stock Report")) {
                            prd_code = mProduct_listRet.get(i).getMaterialCode();
                            txtRate.setText("0");
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });



        // Value is units times rate, recomputed only after the unit text changes. For example,
        // unit "4" with rate "12.5" gives "50.0". An empty unit gives "0", and an empty rate gives
        // "0.0".
        txtunit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String tv_total = "0.0";
                if (txtunit.getText().length() == 0) {
                    txtvalue.setText("0");
                } else {
                    if (EditTextUtils.isEmpty(txtRate) || EditTextUtils.isEmpty(txtunit)) {
                        tv_total = "0.0";
                    } else {
                        float rate = Float.parseFloat(txtRate.getText().toString());
                        float tyPe = Float.parseFloat(txtunit.getText().toString());
                        float prod = tyPe * rate;
                        tv_total = String.valueOf(prod);
                    }
                    txtvalue.setText(tv_total);
                }
            }
        });

        // After validation succeeds, copies the spinner text, prd_code, rate, units and value into
        // a new line, appends it, vibrates for 100 ms and shows the submit area with the new grand
        // total.
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validation()) {
                    Product = spn_material_name.getSelectedItem().toString();
                    Productcode = prd_code;
                    Price = txtRate.getText().toString();
                    unit = txtunit.getText().toString();
                    TotalProductPrice = txtvalue.getText().toString();
                    sales_order_class orderVO = new sales_order_class();
                    orderVO.setTxtProduct(Product);
                    orderVO.setTxtProductcode(Productcode);
                    orderVO.setTxtPrice(Price);
                    orderVO.setTxtunit(unit);
                    orderVO.setTotalPrice(TotalProductPrice);
                    myList.add(orderVO);
                    mRecyclerAdapter.notifyData(myList);
                    Toast.makeText(DistSalesVisitActivity.this, "Product Added in List", Toast.LENGTH_SHORT).show();
                    Vibrator v1 = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    v1.vibrate(100);
                    // The total is read from myList before the fields are cleared, so clearing
                    // them does not change it.
                    String str_grand_total = String.valueOf(grandTotal(myList));
                    // Clearing the unit fires the watcher, which sets the value to "0" as well.
                    txtunit.setText("");
                    txtvalue.setText("0");
                    btn_Submit.setVisibility(View.VISIBLE);
                    txtRemark.setVisibility(View.VISIBLE);
                    txtTotalPrice.setVisibility(View.VISIBLE);
                    lblRemarks.setVisibility(View.VISIBLE);
                    lblTotalValue.setVisibility(View.VISIBLE);
                    txtTotalPrice.setText(str_grand_total);
                }
            }
        });

        // Submit proceeds only when a location provider is on, the network is up and a fix has
        // arrived. The line JSON and the displayed total text are passed to uploadData.
        btn_Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isLocationProviderEnabled is true when either the GPS or the network provider is on. Otherwise
                // the user is sent to location settings and nothing is uploaded.
                if (!isLocationProviderEnabled()) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                } else {
                    if (CheckConnection.isNetworkAvailable(context)) {
                        if (!TextUtils.isEmpty(cordinates)) {
                            // The whole JSON document is sent as a string, as the "encodedData"
                            // field.
                            JsonObject jsonArray = createJson(myList);
                            String UserCode = Preferences.get(DistSalesVisitActivity.this, Constants.PREF_USERCODE);
                            uploadData(DistributorName.getText().toString(),
                                    DistributorCode, UserCode, cordinates,
                                    geoAddress, txtTotalPrice.getText().toString(),
                                    jsonArray.toString(), txtRemark.getText().toString());
                        } else {
                            Utils.showAlertDialog("Error", " GPS Location not found ,please wait for GPS location .", context);
                        }
                    } else {
                        Intent nointernet = new Intent(context, NoInternetConnectionActivity.class);
                        nointernet.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        nointernet.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(nointernet);
                    }
                }
            }
        });
    }

    /**
     * Dismisses any open progress dialog and removes location updates so the callback stops
     * reaching a destroyed activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pDialog != null) {
            if (pDialog.isShowing()) {
                pDialog.cancel();
            }
        }



        try {
            stopFusedApi();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Volley errors are only logged; the progress dialog is not closed on this path.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
    }

    /**
     * Updates cordinates and the coordinate fields, then reverse-geocodes. The fused callback
     * calls this on the main looper. If the fix is a mock location, LocationUtils decides whether
     * to alert.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            LocationUtils.checkAndShowMockLocationAlert(context, location);
        }
        longitude = location.getLongitude();
        latitude = location.getLatitude();
        // For example, latitude 12.97 and longitude 77.59 give "12.97-77.59".
        cordinates = location.getLatitude() + "-" + location.getLongitude();
        getCompleteAddressString(latitude, longitude);
    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {
        // The user is told to enable GPS and the system location settings screen is opened.
        Toast.makeText(this, "Please Enable GPS", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivity(intent);
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    /**
     * Removes updates every time the screen leaves the foreground; onResume requests them again.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            stopFusedApi();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Volley result path. Both upload tags count as success and open the closing dialog. The
     * activity-tracking tag shows a failure toast. Any other tag only dismisses the progress
     * dialog.
     */
    @Override
    public void onResultReceived(String result, String tag) {
        if (pDialog != null) {
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }
        if (tag.equalsIgnoreCase(Constants.Sales_order_upload)) {
            isDataAdded = true;
            showAlertDialogOk("Success", "Sales Order Created !", this);

        } else if (tag.equalsIgnoreCase(Constants.Stock_upload)) {
            isDataAdded = true;
            showAlertDialogOk("Success", "Sales Order Created !", this);
        } else if (tag.equalsIgnoreCase(Constants.activityTrackingUpload)) {
            isDataAdded = false;
            Toast.makeText(this, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks Play services and restarts location on every resume, so updates resume after each
     * pause.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (checkPlayServices()) {
                startFusedLocationService();
            } else {
                msclass.showMessage("This device google play services not supported for Devices location");
            }
        } catch (Exception ex) {

            ex.printStackTrace();
            msclass.showMessage("Funtion name :onresume" + ex.getMessage());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        spn_material_name.onSaveInstanceState();
    }

    /**
     * With GPS on, requests high-accuracy fused updates every 10 s, at most every 5 s, on the main
     * looper. With GPS off, it only runs a settings check and may prompt the user; no updates are
     * requested until a later resume finds GPS on. Any exception opens location settings.
     */
    private void startFusedLocationService() {
        try {
            LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);


            if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                IsGPSEnabled = true;
            } else {
                IsGPSEnabled = false;
            }

            if (IsGPSEnabled) {
                locationRequest = new LocationRequest();
                locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                locationRequest.setInterval(INTERVAL);
                locationRequest.setFastestInterval(FASTEST_INTERVAL);
                fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
                try {

                    // If neither fine nor coarse permission is granted, this returns without
                    // requesting updates or prompting; granting either one is enough to continue.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }

                    fusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            } else {
                List<LocationRequest> locationRequests = new ArrayList<>();
                // On a first run with GPS off no request exists yet, so one is built here and the
                // settings check always carries it.
                if (locationRequest == null) {
                    locationRequest = new LocationRequest();
                    locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                    locationRequest.setInterval(INTERVAL);
                    locationRequest.setFastestInterval(FASTEST_INTERVAL);
                }
                locationRequests.add(locationRequest);

                SettingsClient settingsClient = LocationServices.getSettingsClient(this);
                // setAlwaysShow(true) asks the settings dialog to appear whenever a resolution is
                // needed.
                Task<LocationSettingsResponse> task = settingsClient.checkLocationSettings(new LocationSettingsRequest.Builder().addAllLocationRequests(locationRequests).setAlwaysShow(true).build());

                task.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
                    @Override
                    public void onComplete(Task<LocationSettingsResponse> task) {
                        try {
                            // getResult throws ApiException when the settings do not meet the
                            // request. On success the mode is checked, and sensors-only or
                            // battery-saving mode sends the user to settings.
                            LocationSettingsResponse response = task.getResult(ApiException.class);

                            int mode = getLocationMode();
                            if (mode == Settings.Secure.LOCATION_MODE_SENSORS_ONLY || mode == Settings.Secure.LOCATION_MODE_BATTERY_SAVING) {
                                Toast.makeText(DistSalesVisitActivity.this, "onResult-Enable GPS in High Accuracy only.", Toast.LENGTH_LONG).show();
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(intent);
                            }
                        } catch (ApiException exception) {
                            // Only RESOLUTION_REQUIRED is acted on, by showing the system dialog;
                            // other status codes, and failures while launching that dialog, are
                            // ignored.
                            switch (exception.getStatusCode()) {
                                case CommonStatusCodes.RESOLUTION_REQUIRED: {
                                    try {
                                        ResolvableApiException resolvable = (ResolvableApiException) exception;
                                        resolvable.startResolutionForResult(DistSalesVisitActivity.this, REQUEST_CHECK_SETTINGS);
                                    } catch (IntentSender.SendIntentException e) {
                                    } catch (ClassCastException e) {
                                    }
                                    break;
                                }
                            }
                        }
                    }

                });
            }
        } catch (Exception ex) {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(intent);
        }
    }

    /**
     * The client exists only after a GPS-on start, so the null check covers pauses that come
     * before any request.
     */
    private void stopFusedApi() {
        try {
            if (fusedLocationProviderClient != null) {
                fusedLocationProviderClient.removeLocationUpdates(locationCallback);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows a dialog with one OK button that cannot be dismissed with back. OK returns result code
     * 5 with isDataAdded, cordinates and geoAddress, then finishes. The finishing check uses the
     * context field, while the builder uses the argument.
     */
    public void showAlertDialogOk(String title, String message, Context context) {
        if (!((Activity) this.context).isFinishing()) {
            AlertDialogBuilder builder = new AlertDialogBuilder((Activity) context);
            builder.headerTxt = title;
            builder.headerBgColor = R.color.white;
            builder.headerTxtColor = R.color.black;
            builder.bodyMsgColor = R.color.black;
            builder.actionBgColor = R.color.colorPrimary;
            // Pads the message with four spaces on each side.
            builder.bodyMsg = StringUtils.concat("    ", message, "    ");
            builder.closeOnBackTap = false;
            String buttonText = context.getString(R.string.ok);
            builder.positiveTxt = buttonText;
            builder.positiveClick = new DialogClickListener() {
                @Override
                public void onClick() {
                    builder.closeOnBackTap = true;
                    Intent intent = new Intent();
                    intent.putExtra("isDataAdded", isDataAdded);

                    intent.putExtra("cordinates", cordinates);
                    intent.putExtra("geoAddress", geoAddress);
                    setResult(5, intent);
                    finish();
                }
            };
            builder.show();
        }
    }

    /**
     * Returns true when either the GPS or the network provider is enabled. If no LocationManager
     * is obtained, the null dereference below is caught and the result stays false.
     */
    private boolean isLocationProviderEnabled() {
        boolean bRetValue = false;
        LocationManager manager;
        try {
            manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        } catch (SecurityException securityException) {
            try {
                securityException.printStackTrace();
                manager = null;
            } catch (Exception enne) {
                enne.printStackTrace();
                manager = null;
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
                manager = null;
                Toast.makeText(context, e.getMessage() + "Error GPS", Toast.LENGTH_SHORT).show();
            } catch (Exception enne) {
                enne.printStackTrace();
                manager = null;
            }
        }

        try {
            bRetValue = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) || bRetValue) {
                bRetValue = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bRetValue;
    }

    /**
     * Builds the upload body from the visit fields. An empty or null coordinate becomes "0.0", and
     * an empty address or remark becomes "NA". totalPrice and encodedData are sent unchanged.
     * FromScreen picks the endpoint: for example, "Stock Report" goes to the stock upload.
     */
    public void uploadData(String DistributorName, String DistributorCode,
                           String usercode, String Cordinates, String GeoAddress,
                           String TotalPrice, String EncodedDate, String Remark) {
        JsonObject params = new JsonObject();
        params.addProperty("name", DistributorName);
        params.addProperty("code", DistributorCode);
        params.addProperty("usercode", usercode);
        if (Cordinates != null && Cordinates.length() > 0) {
            params.addProperty("cordinate", Cordinates);
        } else {
            params.addProperty("cordinate", "0.0");
        }

        if (GeoAddress != null && GeoAddress.length() > 0) {
            params.addProperty("geoaddress", GeoAddress);
        } else {
            params.addProperty("geoaddress", "NA");
        }
        params.addProperty("totalPrice", TotalPrice);
        params.addProperty("encodedData", EncodedDate);

        if (Remark != null && Remark.length() > 0) {
            params.addProperty("remark", Remark);
        } else {
            params.addProperty("remark", "NA");
        }
        if (FromScreen.equals("Stock Report")) {
            uploadStockUploadAPi(params);
        } else {
            uploadSalesOrderUploadAPi(params);
        }
    }

    /**
     * Posts the sales order through the token-authenticated service. The progress dialog is shown
     * only while the activity is not finishing. An empty reply body shows an error, and a
     * non-empty one is checked by setSalesOrderResponse.
     */
    public void uploadSalesOrderUploadAPi(JsonObject params) {

        if (CheckConnection.isNetworkAvailable(context)) {
            if (!((Activity) context).isFinishing()) {
                pDialog.show();
            }

            APIService.getInstance().initToken(context).uploadSalesOrderDist(params).enqueue(new APICallBack<String>() {
                @Override
                public void success(String response, Response<String> apiResponse) {

                    closeProgressDialog();
                    if (!TextUtils.isEmpty(response)) {
                        setSalesOrderResponse(response);
                    } else {
                        Utils.showAlertDialog("Error", "Something went wrong", context);
                    }
                }

                @Override
                public void failure(String errorMessage, int errorCode) {
                    StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                    closeProgressDialog();
                }

                @Override
                public void onFailure(String message) {
                    closeProgressDialog();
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
                public void sessionTimeout() {
                    closeProgressDialog();
                }
            });
        } else {
            Intent nointernet = new Intent(DistSalesVisitActivity.this,
                    NoInternetConnectionActivity.class);
            nointernet.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            nointernet.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(nointernet);
        }
    }

    /**
     * Success means the reply contains "True" anywhere, case-sensitive. For example, a reply
     * "True" sets isDataAdded and opens the closing dialog; "true" counts as a failure.
     */
    private void setSalesOrderResponse(String response) {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }

        if (response.contains("True")) {
            isDataAdded = true;
            showAlertDialogOk("Success", "Sales Order Created !", this);
        } else {
            isDataAdded = false;
            Toast.makeText(this, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as the sales-order upload, but posts to the stock-report endpoint and hands the
     * reply to setStockUploadResponse.
     */
    public void uploadStockUploadAPi(JsonObject params) {

        if (CheckConnection.isNetworkAvailable(context)) {
            if (!((Activity) context).isFinishing()) {
                pDialog.show();
            }

            APIService.getInstance().initToken(context).uploadStockReport(params).enqueue(new APICallBack<String>() {
                @Override
                public void success(String response, Response<String> apiResponse) {

                    closeProgressDialog();
                    if (!TextUtils.isEmpty(response)) {
                        setStockUploadResponse(response);
                    } else {
                        Utils.showAlertDialog("Error", "Something went wrong", context);
                    }
                }

                @Override
                public void failure(String errorMessage, int errorCode) {
                    StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                    closeProgressDialog();
                }

                @Override
                public void onFailure(String message) {
                    closeProgressDialog();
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
                public void sessionTimeout() {
                    closeProgressDialog();
                }
            });
        } else {
            Intent nointernet = new Intent(DistSalesVisitActivity.this,
                    NoInternetConnectionActivity.class);
            nointernet.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            nointernet.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(nointernet);
        }
    }

    /**
     * Uses the same "True" substring test and the same success message as the sales-order path.
     */
    private void setStockUploadResponse(String response) {
        if (response.contains("True")) {
            isDataAdded = true;
            showAlertDialogOk("Success", "Sales Order Created !", this);
        } else {
            isDataAdded = false;
            Toast.makeText(this, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks only that the unit field is non-empty, so "0" passes and the rate and product are not
     * checked here.
     */
    public boolean validation() {
        if (txtunit.getText().length() == 0) {
            Utils.showAlertDialog("Warning", "Enter Unit!", DistSalesVisitActivity.this);
            txtunit.setError("Required");
            return false;
        }
        return true;
    }
}
