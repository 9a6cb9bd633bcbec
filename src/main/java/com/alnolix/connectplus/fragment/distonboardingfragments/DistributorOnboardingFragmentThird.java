/*
 * Collects up to five product rows for a distributor onboarding step, each with a product name,
 * three yearly turnover values and their labels, shown through a RecyclerView adapter backed by a
 * view model. onCreate reads the request strings passed in as arguments. onCreateView builds the
 * list, wires the buttons and then restores any rows last stored under the "paramsReqProducts"
 * preference. The rows are serialized to a JSON object holding a "products" array, tagged with the
 * employee code, and stored under that key when the user goes back, proceeds, or the fragment
 * pauses or stops. Proceeding first validates every row, then passes the received strings and the
 * product JSON to the fourth onboarding fragment.
 */
package com.alnolix.connectplus.fragment.distonboardingfragments;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearSmoothScroller;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolix.connectplus.R;
import com.alnolix.connectplus.activities.DistributorOnboardingMainActivity;
import com.alnolix.connectplus.adapter.DynamicProductsAdapter;
import com.alnolix.connectplus.AlertDialogBuilder;
import com.alnolix.connectplus.DialogClickListener;
import com.alnolix.connectplus.listeners.PermissionResultCallback;
import com.alnolix.connectplus.model.ProductModelProcess;
import com.alnolix.connectplus.model.ProductProcessViewModel;
import com.alnolix.connectplus.model.SalesTurnover;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.Messageclass;
import com.alnolix.connectplus.utils.Permissions;
import com.alnolix.connectplus.utils.Preferences;

import java.util.ArrayList;
import java.util.List;

public class DistributorOnboardingFragmentThird extends Fragment {

    /**
     * Root view inflated in onCreateView; setAdapter looks up the RecyclerView from it, so it must
     * be set before init runs.
     */
    View view;
    /**
     * The hosting activity, taken in onCreateView before init so the adapter, toasts and
     * Preferences calls get a non-null context.
     */
    Context context;
    private DynamicProductsAdapter adapter;
    private RecyclerView recyclerView;
    private Button btnAddMore,btnremove;
    /**
     * Employee code read from Preferences in onCreateView; it stays empty until then and is
     * written as "addedby" on every serialized row.
     */
    String userCode="";

    /**
     * Strings received from the arguments in onCreate and passed unchanged to the fourth fragment.
     */
    String paramsReq,jsonArrayDirect;
    ProgressDialog pDialog;
    RelativeLayout btn_back;
    Messageclass msclass;
    private Button btn_distributor_approval;
    /**
     * Holds the product list across view recreation; the adapter is first built from its list, and
     * every save writes the adapter's current rows back to it.
     */
    private ProductProcessViewModel viewModel;

    /**
     * Returns a fragment with no arguments set, so paramsReq and jsonArrayDirect stay null after
     * onCreate unless the caller sets arguments.
     */
    public static DistributorOnboardingFragmentThird newInstance(String param1, String param2) {
        DistributorOnboardingFragmentThird fragment = new DistributorOnboardingFragmentThird();

        return fragment;
    }


    /**
     * Registered with the host activity in onCreateView; when a permission result comes back
     * denied, it asks for camera and storage permission again through Permissions.
     */
    PermissionResultCallback permissionResultCallback =new PermissionResultCallback() {
        @Override
        public void onPermissionResult(boolean b) {
            if(!b){
                Permissions.checkCameraStoragePermission(context);
            }
        }
    };

    /**
     * Validates the rows, serializes them and moves to the fourth step; on the first failed check
     * it shows a toast and returns without saving to Preferences or navigating.
     */
    private void saveDataAndProceed() {
        // Save data to ViewModel or shared preferences if needed
        try{
            List<ProductModelProcess> dataList = adapter.getDataList();
            // The rows are written to the view model before validation, so even a rejected list is
            // kept there.
            viewModel.setProducts(dataList);
            if (dataList.isEmpty()) {
                Toast.makeText(context, "Add at least one item", Toast.LENGTH_SHORT).show();
                return;
            }

            for (int i = 0; i < dataList.size(); i++) {
                ProductModelProcess product = dataList.get(i);
                // "Select Category" is the name a row carries when no category was picked; the
                // message numbers rows from 1, so a bad second row reads "item 2".
                if ("Select Category".equals(product.getProductName())) {
                    Toast.makeText(context, "Select a valid category for item " + (i + 1), Toast.LENGTH_SHORT).show();
                    return;
                }
                // A row with any empty year value stops here, so the index-based checks below only
                // see rows whose three values are all filled.
                if (TextUtils.isEmpty(product.getSalesTurnover().getYear1()) ||
                        TextUtils.isEmpty(product.getSalesTurnover().getYear2()) ||
                        TextUtils.isEmpty(product.getSalesTurnover().getYear3())) {
                    Toast.makeText(context, "Fill in all fields for " + product.getProductName(), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (i == 0) {
                    if (
                            TextUtils.isEmpty(String.valueOf(product.getSalesTurnover().getYear1())) ||
                                    TextUtils.isEmpty(String.valueOf(product.getSalesTurnover().getYear2())) ||
                                    TextUtils.isEmpty(String.valueOf(product.getSalesTurnover().getYear3()))) {
                        Toast.makeText(context, "Fill in all fields for " + product.getProductName(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    // For items beyond the first one
                    if ((TextUtils.isEmpty(String.valueOf(product.getSalesTurnover().getYear1())) != TextUtils.isEmpty(String.valueOf(product.getSalesTurnover().getYear2())) ||
                            TextUtils.isEmpty(String.valueOf(product.getSalesTurnover().getYear1())) != TextUtils.isEmpty(String.valueOf(product.getSalesTurnover().getYear3())) ||
                            TextUtils.isEmpty(String.valueOf(product.getSalesTurnover().getYear2())) != TextUtils.isEmpty(String.valueOf(product.getSalesTurnover().getYear3())))) {

                        // If some fields are filled and some are not, show an error message
                        if (TextUtils.isEmpty(String.valueOf(product.getSalesTurnover().getYear1())) ||
                                TextUtils.isEmpty(String.valueOf(product.getSalesTurnover().getYear2())) ||
                                TextUtils.isEmpty(String.valueOf(product.getSalesTurnover().getYear3()))) {
                            Toast.makeText(context, "Fill in all fields for " + product.getProductName(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                }


            }

            // Builds {"products":[{"product":..., "Year1":..., "Year2":..., "Year3":...,
            // "Year1Label":..., "Year2Label":..., "Year3Label":..., "addedby":userCode}, ...]};
            // setDataIfAlreadyInPreferences reads these same keys back, so a renamed key must
            // change in both places.
            JsonObject jsonObject = new JsonObject();
            JsonArray jsonArray = new JsonArray();
            for (ProductModelProcess productModel : dataList) {
                JsonObject jobj = new JsonObject();
                jobj.addProperty("product", productModel.getProductName());
                jobj.addProperty("Year1", productModel.getSalesTurnover().getYear1());
                jobj.addProperty("Year2", productModel.getSalesTurnover().getYear2());
                jobj.addProperty("Year3", productModel.getSalesTurnover().getYear3());
                jobj.addProperty("Year1Label", productModel.getSalesTurnover().getYear1label());
                jobj.addProperty("Year2Label", productModel.getSalesTurnover().getYear2label());
                jobj.addProperty("Year3Label", productModel.getSalesTurnover().getYear3label());
                jobj.addProperty("addedby", userCode);
                jsonArray.add(jobj);

            }
            jsonObject.add("products", jsonArray);
            Log.d("JSON", jsonObject.toString());
            try{

                // A failure while building or committing the navigation is only logged, leaving
                // the user on this page, while a failure earlier in the method is rethrown as a
                // RuntimeException.
                DistributorOnboardingFragmentFourth noteFragment= new DistributorOnboardingFragmentFourth();
                Bundle bundle = new Bundle();
                bundle.putString("paramsReq", paramsReq);
                bundle.putString("jsonArrayDirect", jsonArrayDirect);
                bundle.putString("paramsReqProducts", jsonObject.toString());
                // Saving the JSON as well as passing it in the arguments lets this page restore
                // the rows when the user comes back to it.
                Preferences.save(context, "paramsReqProducts", jsonObject.toString());

                noteFragment.setArguments(bundle);
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // Only the enter animation is set; the zeros give no animation for exit, pop enter
                // and pop exit.
                fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, 0, 0, 0);
                fragmentTransaction.setReorderingAllowed(true);

                fragmentTransaction.replace(R.id.fragment_container_view, noteFragment);
                // Adding to the back stack lets back navigation from the fourth page return here.
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        catch (Exception ex){
            // Any failure while reading or validating the rows is rethrown as an unchecked
            // exception, which propagates out of the click listener.
            throw new RuntimeException(ex);
        }

    }

    /**
     * Looks up the add and remove buttons and creates the adapter; it needs view and viewModel set
     * first, which onCreateView and onCreate do before calling it.
     */
    public void init(View view) {
        btnAddMore = view.findViewById(R.id.btnAddMore);
        btnremove = view.findViewById(R.id.btnremove);

        setAdapter();
    }
    /**
     * Fragments are recreated by the framework through this no-argument constructor, so state
     * comes only from arguments, the view model and Preferences.
     */
    public DistributorOnboardingFragmentThird() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Scoping the provider to this fragment keeps the same ProductProcessViewModel while the
        // fragment lives, including when its view is rebuilt.
        viewModel = new ViewModelProvider( this).get(ProductProcessViewModel.class);
        // Retrieve arguments
        BaseBundle bundle = getArguments();
        // Without arguments both request strings remain null and are forwarded to the next
        // fragment as null.
        if (bundle != null) {
            paramsReq = bundle.getString("paramsReq");
            jsonArrayDirect = bundle.getString("jsonArrayDirect");
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_distributor_onboarding_third, container, false);

        context = getActivity();

        // init runs after context is set, because setAdapter hands context to the adapter.
        init(view);
        ((DistributorOnboardingMainActivity) getActivity()).setPermissionResult(permissionResultCallback);

        msclass=new Messageclass((context));
        pDialog=new ProgressDialog(context);
        pDialog.setMessage("Please wait...");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setCancelable(true);
        // Read before any listener can fire, so every saved row gets the current employee code.
        userCode=Preferences.get(context,Constants.EMP_CODE);

        btn_distributor_approval=view.findViewById(R.id.btn_distributor_approval);

        btn_back= view.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no back stack entry nothing is saved in this listener, though onPause and
                // onStop still store the rows.
                FragmentManager fragmentManager=requireActivity().getSupportFragmentManager();

                // Check the number of fragments in the back stack
                if (fragmentManager.getBackStackEntryCount() > 0) {
                    // Save the entered products, then pop the top fragment off the back stack
                    try{
                        List<ProductModelProcess> dataList = adapter.getDataList();
                        viewModel.setProducts(dataList);
                        JsonObject jsonObject = new JsonObject();
                        JsonArray jsonArray = new JsonArray();
                        for (ProductModelProcess productModel : dataList) {
                            JsonObject jobj = new JsonObject();
                            jobj.addProperty("product", productModel.getProductName());
                            jobj.addProperty("Year1", productModel.getSalesTurnover().getYear1());
                            jobj.addProperty("Year2", productModel.getSalesTurnover().getYear2());
                            jobj.addProperty("Year3", productModel.getSalesTurnover().getYear3());
                            jobj.addProperty("Year1Label", productModel.getSalesTurnover().getYear1label());
                            jobj.addProperty("Year2Label", productModel.getSalesTurnover().getYear2label());
                            jobj.addProperty("Year3Label", productModel.getSalesTurnover().getYear3label());
                            jobj.addProperty("addedby", userCode);
                            jsonArray.add(jobj);
                        }
                        jsonObject.add("products", jsonArray);
                        Preferences.save(context, "paramsReqProducts", jsonObject.toString());

                    }
                    catch (Exception ex){
                        throw new RuntimeException(ex);
                    }
                    // Popping happens only after the save, so a failed save throws before the page
                    // is left.
                    fragmentManager.popBackStack();
                } else {
                    // If there are no fragments in the back stack, let the activity handle back
                    requireActivity().onBackPressed();
                }


            }
        });

        btn_distributor_approval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                saveDataAndProceed();

            }
        });


        // Adds a blank row and scrolls to it, keeping at most five rows in the list.
        btnAddMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The limit counts rows already present: with four rows a tap adds the fifth, and
                // the next tap only shows the toast.
                if (adapter.getItemCount() < 5) {
                    adapter.addItem();

                    if (adapter.getItemCount() > 0) {
                        // Scroll smoothly to the newly added item
                        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                            @Override
                            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                                // Milliseconds to scroll one pixel; at a densityDpi of 400 this is
                                // 0.25 ms, so a 1,000 pixel scroll takes about 250 ms, four times
                                // slower than the LinearSmoothScroller default of 25f /
                                // densityDpi.
                                return 100f / displayMetrics.densityDpi;
                            }


                            @Override
                            public int getVerticalSnapPreference() {
                                // -1 is LinearSmoothScroller.SNAP_TO_START, which lines the new
                                // row's top up with the top of the list.
                                return -1;
                            }
                        };
                        // Positions are zero-based, so after adding a third row the target is
                        // position 2, the new row.
                        smoothScroller.setTargetPosition(adapter.getItemCount() - 1);
                        recyclerView.getLayoutManager().startSmoothScroll(smoothScroller);
                    }


                } else {
                    // Inform the user about the limit
                    Toast.makeText(context, "You can add up to 5 items", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnremove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removal goes through the adapter alone; the view model and Preferences only see
                // the change at the next save.
                adapter.removeItem();
            }
        });


        // Called last because it replaces the adapter built in init, so a stored list wins over
        // the view model's list.
        setDataIfAlreadyInPreferences();
        return view;
    }

    @Override
    public void onPause() {
        // The same serialization as the proceed and back paths runs here without validation, so
        // partly filled rows are stored as they are.
        super.onPause();

        try{
            List<ProductModelProcess> dataList = adapter.getDataList();
            viewModel.setProducts(dataList);
            JsonObject jsonObject = new JsonObject();
            JsonArray jsonArray = new JsonArray();
            for (ProductModelProcess productModel : dataList) {
                JsonObject jobj = new JsonObject();
                jobj.addProperty("product", productModel.getProductName());
                jobj.addProperty("Year1", productModel.getSalesTurnover().getYear1());
                jobj.addProperty("Year2", productModel.getSalesTurnover().getYear2());
                jobj.addProperty("Year3", productModel.getSalesTurnover().getYear3());
                jobj.addProperty("Year1Label", productModel.getSalesTurnover().getYear1label());
                jobj.addProperty("Year2Label", productModel.getSalesTurnover().getYear2label());
                jobj.addProperty("Year3Label", productModel.getSalesTurnover().getYear3label());
                jobj.addProperty("addedby", userCode);
                jsonArray.add(jobj);

            }
            jsonObject.add("products", jsonArray);
            Preferences.save(context, "paramsReqProducts", jsonObject.toString());

        }
        catch (Exception ex){
            throw new RuntimeException(ex);
        }


    }

    @Override
    public void onStop() {
        // Repeats the onPause save; an error in either is rethrown as a RuntimeException from the
        // lifecycle callback.
        super.onStop();
        try{
            List<ProductModelProcess> dataList = adapter.getDataList();
            viewModel.setProducts(dataList);
            JsonObject jsonObject = new JsonObject();
            JsonArray jsonArray = new JsonArray();
            for (ProductModelProcess productModel : dataList) {
                JsonObject jobj = new JsonObject();
                jobj.addProperty("product", productModel.getProductName());
                jobj.addProperty("Year1", productModel.getSalesTurnover().getYear1());
                jobj.addProperty("Year2", productModel.getSalesTurnover().getYear2());
                jobj.addProperty("Year3", productModel.getSalesTurnover().getYear3());
                jobj.addProperty("Year1Label", productModel.getSalesTurnover().getYear1label());
                jobj.addProperty("Year2Label", productModel.getSalesTurnover().getYear2label());
                jobj.addProperty("Year3Label", productModel.getSalesTurnover().getYear3label());
                jobj.addProperty("addedby", userCode);
                jsonArray.add(jobj);

            }
            jsonObject.add("products", jsonArray);
            Preferences.save(context, "paramsReqProducts", jsonObject.toString());

        }
        catch (Exception ex){
            throw new RuntimeException(ex);
        }



    }
    public void setAdapter( ) {
        try{
            // Initialize RecyclerView and Adapter
            recyclerView = view.findViewById(R.id.recyclerView);
            // A vertical LinearLayoutManager is what the smooth scroller in the add button's
            // listener runs on.
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // The adapter starts from the view model's products, so rows survive view recreation
            // even when nothing is stored in Preferences.
            adapter = new DynamicProductsAdapter(viewModel.getProducts(), context,recyclerView);
            recyclerView.setAdapter(adapter);
        }
        catch (Exception ex){
            throw new RuntimeException(ex);
        }

    }

    /**
     * Rebuilds the rows from the JSON stored by the save paths and installs a new adapter with
     * them; with no stored value the adapter from setAdapter stays.
     */
    public void setDataIfAlreadyInPreferences() {
        String savedJson = Preferences.get(context, "paramsReqProducts");

        if (!TextUtils.isEmpty(savedJson)) {
            try {

                // Only JsonSyntaxException is caught here. Any other exception while reading the
                // saved rows propagates.
                JsonObject jsonObject = JsonParser.parseString(savedJson).getAsJsonObject();
                // The stored object must hold a "products" array whose entries carry all seven
                // keys read below.
                JsonArray deliveryModeArray = jsonObject.getAsJsonArray("products");

                List<ProductModelProcess> productModelProcessList = new ArrayList<>();
                for (JsonElement element : deliveryModeArray) {
                    JsonObject jsonObj = element.getAsJsonObject();
                    String productName = jsonObj.get("product").getAsString();
                    String year1 = jsonObj.get("Year1").getAsString();
                    String year2 = jsonObj.get("Year2").getAsString();
                    String year3 = jsonObj.get("Year3").getAsString();
                    String year1label = jsonObj.get("Year1Label").getAsString();
                    String year2label = jsonObj.get("Year2Label").getAsString();
                    String year3label = jsonObj.get("Year3Label").getAsString();

                    SalesTurnover salesTurnover = new SalesTurnover(year1, year2, year3, year1label, year2label, year3label);

                    // Restored rows get an empty string as the second constructor value, since the
                    // stored JSON has no field for it.
                    ProductModelProcess productModel = new ProductModelProcess(productName, "", salesTurnover);
                    productModelProcessList.add(productModel);
                }

// Now 'productModelProcessList' contains the list of ProductModelProcess objects

                adapter = new DynamicProductsAdapter(productModelProcessList, context, recyclerView);
                // The restored rows are not passed to the view model here; it receives them at the
                // next save.
                recyclerView.setAdapter(adapter);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    
    /**
     * Shows a one-button dialog whose OK runs the activity's back handling; context is cast to
     * Activity and the host to DistributorOnboardingMainActivity, so both casts must hold.
     */
    public void showAlertDialogOk(String strTitle, String strMessage, Context context) {
        final AlertDialogBuilder builder = new AlertDialogBuilder((Activity) context);
        builder.headerTxt = strTitle;
        builder.headerBgColor = R.color.white;
        builder.actionBgColor = R.color.colorPrimary;
        builder.headerTxtColor = R.color.black;
        builder.bodyMsgColor = R.color.black;
        // Four spaces pad each side of the message.
        builder.bodyMsg = "    " + strMessage + "    ";
        // Back cannot close the dialog until OK is tapped, which sets closeOnBackTap to true.
        builder.closeOnBackTap = false;

        builder.positiveTxt = context.getString(R.string.ok);
        builder.positiveClick = new DialogClickListener() {
            @Override
            public void onClick() {
                builder.closeOnBackTap = true;
                DistributorOnboardingMainActivity mainActivity = (DistributorOnboardingMainActivity) requireActivity();
                mainActivity.onBackPressed();
            }
        };
        builder.show();
    }

    /**
     * Shows a Yes/No dialog; context must be an Activity, and both buttons only set closeOnBackTap
     * to true with no other action.
     */
    public void showOrderAlertDialog(String strTitle, String strMessage, Context context) {

        final AlertDialogBuilder builder = new AlertDialogBuilder((Activity)context);
        builder.headerTxt = strTitle;
        builder.headerBgColor = R.color.white;
        builder.actionBgColor = R.color.colorPrimary;
        builder.headerTxtColor=R.color.black;
        builder.bodyMsgColor=R.color.black;
        builder.bodyMsg = "" + strMessage + "";
        builder.closeOnBackTap = false;

        builder.positiveTxt = "Yes";
        builder.positiveClick = new DialogClickListener() {
            @Override
            public void onClick() {
                builder.closeOnBackTap = true;

            }
        };

        builder.positiveBtnColor = R.color.colorPrimary;

        builder.negativeTxt = "No";
        builder.negativeClick = new DialogClickListener() {
            @Override
            public void onClick() {
                builder.closeOnBackTap = true;
            }
        };
        builder.show();}
}
