/*
 * Shows an editable list of products, each with three years of sales turnover, and carries that
 * list between onboarding steps as JSON. onCreate reads the Bundle arguments and makes the view
 * model; onCreateView builds the list and picks its data source. That source is the JSON saved
 * under the preference key "updateDistparamsReqProducts" when present, otherwise the
 * "paramsReqProducts" argument. The back button writes the current rows to that key and pops the
 * back stack. The approval button checks the rows, rebuilds the JSON with the distributor id,
 * saves it under the same key and opens the next step with all arguments passed along.
 */
package com.alnolix.connectplus.fragment.updatedistributorfragment;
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolix.connectplus.AlertDialogBuilder;
import com.alnolix.connectplus.DialogClickListener;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.StringUtils;
import com.alnolix.connectplus.activities.UpdateDistributorOnboardingMainActivity;
import com.alnolix.connectplus.adapter.UpdateDynamicProductsAdapter;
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

public class UpdateDistributorOnboardingFragmentThird extends Fragment {

    View view;
    Context context;
    Messageclass msclass;
    ProgressDialog pDialog;

    private RecyclerView recyclerView;
    /**
     * Replaced by each loader method, so the back and approval handlers read rows from whichever
     * adapter was set last, not from the view model.
     */
    private UpdateDynamicProductsAdapter adapter;
    private ProductProcessViewModel viewModel;

    private Button btnAddMore, btnremove, btn_distributor_approval;
    RelativeLayout btn_back;
    /**
     * Stays empty until onCreateView reads the employee code from preferences; it is written into
     * every row's "addedby" field.
     */
    String userCode = "";
    String paramsReq;
    String jsonArrayDirect;
    String paramsReqProducts;
    String paramsReqBiologicals;
    /**
     * Read only from arguments; it goes into the payload as "distributor_id" on the approval path
     * only, not in the copy saved by the back button.
     */
    String distributorId;
    /**
     * Puts only two of the five keys that onCreate reads, so paramsReqProducts,
     * paramsReqBiologicals and distributorId stay null unless the caller sets them through its own
     * arguments.
     */
    public static UpdateDistributorOnboardingFragmentThird newInstance(String paramsReq, String jsonArrayDirect) {
        UpdateDistributorOnboardingFragmentThird fragment = new UpdateDistributorOnboardingFragmentThird();
        Bundle args = new Bundle();
        args.putString("paramsReq", paramsReq);
        args.putString("jsonArrayDirect", jsonArrayDirect);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment and created here, before onCreateView, because setAdapter reads
        // its product list.
        viewModel = new ViewModelProvider(this).get(ProductProcessViewModel.class);
        try {
            Bundle args = getArguments();
            if (args != null) {
                paramsReq = args.getString("paramsReq");
                jsonArrayDirect = args.getString("jsonArrayDirect");
                paramsReqProducts = args.getString("paramsReqProducts");
                paramsReqBiologicals = args.getString("paramsReqBiologicals");
                distributorId = args.getString("distributorId");
            }
        } catch (Exception e) {
            // Any failure while reading arguments is rethrown unchecked, which crashes the
            // fragment instead of continuing with missing fields.
            throw new RuntimeException(e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Must be assigned before init, because setAdapter looks up the RecyclerView through this
        // field, not through its parameter.
        view = inflater
                .inflate(R.layout.fragment_update_onboarding_third, container, false);
        context = getActivity();
        init(view);
        ((UpdateDistributorOnboardingMainActivity) getActivity()).setPermissionResult(permissionResultCallback);
        msclass = new Messageclass(context);

        // Back can cancel the dialog but a touch outside cannot; nothing in this fragment shows
        // it.
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Please wait...");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setCancelable(true);
        userCode = Preferences.get(context, Constants.EMP_CODE);
        btn_distributor_approval = view.findViewById(R.id.btn_distributor_approval);
        btn_back = view.findViewById(R.id.btn_back);


        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Get the FragmentManager
                FragmentManager fm = requireActivity().getSupportFragmentManager();

                // Check if the backstack is empty to prevent errors
                if (fm.getBackStackEntryCount() > 0) {
                    // Taken only when there is an entry to pop, so leaving through the activity's
                    // own back handling saves nothing.
                    try {
                        List<ProductModelProcess> data = adapter.getDataList();
                        viewModel.setProducts(data);
                        JsonObject jsonPayload = new JsonObject();
                        JsonArray productsArray = new JsonArray();
                        for (ProductModelProcess product : data) {
                            JsonObject productPayload = new JsonObject();
                            productPayload.addProperty("product", product.getProductName());
                            productPayload.addProperty("id", product.getId());
                            productPayload.addProperty("Year1", product.getSalesTurnover().getYear1());
                            productPayload.addProperty("Year2", product.getSalesTurnover().getYear2());
                            productPayload.addProperty("Year3", product.getSalesTurnover().getYear3());
                            productPayload.addProperty("Year1Label", product.getSalesTurnover().getYear1label());
                            productPayload.addProperty("Year2Label", product.getSalesTurnover().getYear2label());
                            productPayload.addProperty("Year3Label", product.getSalesTurnover().getYear3label());
                            productPayload.addProperty("addedby", userCode);
                            productsArray.add(productPayload);
                        }
                        jsonPayload.add("products", productsArray);
                        // Written as an object with a "products" array and the same keys
                        // setDataIfAlreadyInPreferences reads, so coming back to this step
                        // restores these rows.
                        Preferences.save(context, "updateDistparamsReqProducts", jsonPayload.toString());

                    } catch (Exception e) {
                        // A missing SalesTurnover or any other error here crashes the app and the
                        // pop never runs.
                        throw new RuntimeException(e);
                    }
                    // Pop the last fragment from the backstack if not empty
                    fm.popBackStack();
                } else {
                    // Back stack is empty, let the activity handle the back press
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

        // Below five rows, the code shown only scrolls to the last row; at five or more it shows
        // the limit toast instead.
        btnAddMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter.getItemCount() < 5) {
                    if (adapter.getItemCount() > 0) {
                        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                            // -1 is LinearSmoothScroller.SNAP_TO_START, so the target row is
                            // aligned to the top edge of the list.
                            @Override public int getVerticalSnapPreference() {
                                return -1;
                            }

                            @Override
                            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                                // Milliseconds per pixel; at 480 dpi this is about 0.21 ms, so
                                // scrolling 1000 px takes about 208 ms, four times slower than the
                                // default of 25f / densityDpi.
                                return 100f / displayMetrics.densityDpi; // Adjust speed
                            }
                        };
                        // With three rows the target is position 2, the last row.
                        smoothScroller.setTargetPosition(adapter.getItemCount() -1);
                        recyclerView.getLayoutManager().startSmoothScroll(smoothScroller);
                    }
                } else {
                    Toast.makeText(context, "You can add up to 5 items", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnremove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Saved rows take precedence over the argument, so edits made before going back or forward
        // win over the data handed to this fragment.
        if (!TextUtils.isEmpty(Preferences.get(context,"updateDistparamsReqProducts"))){
            setDataIfAlreadyInPreferences();
        }else {
            setDataFromAPI(paramsReqProducts);
        }




        return view;
    }

    /**
     * Buttons are bound before setAdapter so the listeners set in onCreateView find non-null
     * fields.
     */
    public void init(View view){
        btnAddMore = view.findViewById(R.id.btnAddMore);
        btnremove = view.findViewById(R.id.btnremove);
        setAdapter();
    }

    public void setAdapter() {
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The first adapter shows the view model's list; either loader called afterwards replaces
        // it.
        adapter = new UpdateDynamicProductsAdapter(viewModel.getProducts(), context, recyclerView);
        recyclerView.setAdapter(adapter);
    }

    /**
     * This reads the passed-in format: a top-level array whose elements carry the name under
     * "SeedProduct". It replaces the adapter set up in init, so the list shown is no longer the
     * view model's list. Only JsonSyntaxException is caught; any other exception propagates.
     */
    public void setDataFromAPI(String jsonPayload) {
        if(!TextUtils.isEmpty(jsonPayload)) {
            try {
                JsonArray root = JsonParser.parseString(jsonPayload).getAsJsonArray();
                ArrayList<ProductModelProcess> productlist = new ArrayList<>();


                for (JsonElement element : root) {
                    JsonObject data = element.getAsJsonObject();
                    // A missing key makes get return null, so getAsString throws a
                    // NullPointerException that the JsonSyntaxException handler does not catch.
                    String product = data.get("SeedProduct").getAsString();
                    String id = data.get("id").getAsString();
                    String year1l = data.get("Year1").getAsString();
                    String year2l = data.get("Year2").getAsString();
                    String year3l = data.get("Year3").getAsString();
                    String year1 = data.get("Year1Label").getAsString();
                    String year2 = data.get("Year2Label").getAsString();
                    String year3 = data.get("Year3Label").getAsString();

                    // The values under Year1 to Year3 go in as the first three arguments and the
                    // labels as the last three, the same order setDataIfAlreadyInPreferences uses.
                    SalesTurnover salesturnover = new SalesTurnover(year1l, year2l, year3l, year1, year2, year3);
                    productlist.add(new ProductModelProcess(product,id, salesturnover));
                }

                adapter = new UpdateDynamicProductsAdapter(productlist, context,recyclerView);
                recyclerView.setAdapter(adapter);

            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Rebuilds the rows from the object that the back and approval handlers save, so the name
     * comes from "product" rather than "SeedProduct", and the adapter is replaced just as in
     * setDataFromAPI.
     */
    public void setDataIfAlreadyInPreferences() {
        String jsonPayload = Preferences.get(context,"updateDistparamsReqProducts");
        if(!TextUtils.isEmpty(jsonPayload)) {
            try {
                // If the stored JSON has no "products" key, getAsJsonArray returns null and the
                // loop below throws a NullPointerException.
                JsonObject root = JsonParser.parseString(jsonPayload).getAsJsonObject();
                JsonArray productsArray = root.getAsJsonArray("products");
                ArrayList<ProductModelProcess> productlist = new ArrayList<>();


                for (JsonElement element : productsArray) {
                    JsonObject data = element.getAsJsonObject();
                    String product = data.get("product").getAsString();
                    String id = data.get("id").getAsString();
                    String year1l = data.get("Year1").getAsString();
                    String year2l = data.get("Year2").getAsString();
                    String year3l = data.get("Year3").getAsString();
                    String year1 = data.get("Year1Label").getAsString();
                    String year2 = data.get("Year2Label").getAsString();
                    String year3 = data.get("Year3Label").getAsString();

                    SalesTurnover salesturnover = new SalesTurnover(year1l, year2l, year3l, year1, year2, year3);
                    productlist.add(new ProductModelProcess(product,id, salesturnover));
                }

                adapter = new UpdateDynamicProductsAdapter(productlist, context,recyclerView);
                recyclerView.setAdapter(adapter);

            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Registered with the host activity in onCreateView; on a denial it asks again for camera and
     * storage permission through Permissions.
     */
    PermissionResultCallback permissionResultCallback = new PermissionResultCallback() {
        @Override
        public void onPermissionResult(boolean granted) {
            if (!granted) {
                Permissions.checkCameraStoragePermission(context);
            }
        }
    };




    /**
     * Runs in three stages: check the rows, build the JSON payload, then save it and replace this
     * fragment with the next step. The first failed check shows one toast and stops before
     * anything is saved or navigated.
     */
    private void saveDataAndProceed() {
        // Retrieve the updated data list from the adapter
        List<ProductModelProcess> data = null;
        try {
            data = adapter.getDataList();

            // Set the products to the ViewModel
            viewModel.setProducts(data);

            // An empty list is still stored in the view model before this early return.
            if (data.isEmpty()) {
                Toast.makeText(context, "Add at least one item", Toast.LENGTH_SHORT).show();
                return;
            }


            // Items are checked in list order, so only the first invalid row is reported.
            for (int i = 0; i < data.size(); i++) {
                ProductModelProcess item = data.get(i);

                // Check if the product name is selected
                if ("Select Category".equals(item.getProductName())) {
                    // The number is one-based; a placeholder name on the second row shows "item
                    // 2".
                    Toast.makeText(context, "Select a valid category for item " + (i + 1), Toast.LENGTH_SHORT).show();
                    return; // Exit the method if any item has "Select Category"
                }

                // Check if all required fields are filled
                if (TextUtils.isEmpty(item.getSalesTurnover().getYear1()) ||
                        TextUtils.isEmpty(item.getSalesTurnover().getYear2()) ||
                        TextUtils.isEmpty(item.getSalesTurnover().getYear3())) {

                    // Names the row by its product name, not its position.
                    Toast.makeText(context, "Fill in all fields for " + item.getProductName(), Toast.LENGTH_SHORT).show();
                    return;// Exit the method if any field is empty
                }

                // Additional validation based on the first item
                if (i == 0) {
                    // First item must have Year1, Year2 and Year3 filled
                    if (TextUtils.isEmpty(String.valueOf(item.getSalesTurnover().getYear1())) ||
                            TextUtils.isEmpty(String.valueOf(item.getSalesTurnover().getYear2())) ||
                            TextUtils.isEmpty(String.valueOf(item.getSalesTurnover().getYear3()))) {
                        Toast.makeText(context, "Fill in all fields for " + item.getProductName(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    // A partially filled subsequent item must have all years filled
                    if (!(TextUtils.isEmpty(String.valueOf(item.getSalesTurnover().getYear1())) &&
                            TextUtils.isEmpty(String.valueOf(item.getSalesTurnover().getYear2())) &&
                            TextUtils.isEmpty(String.valueOf(item.getSalesTurnover().getYear3())))) {

                        if (TextUtils.isEmpty(String.valueOf(item.getSalesTurnover().getYear1())) ||
                                TextUtils.isEmpty(String.valueOf(item.getSalesTurnover().getYear2())) ||
                                TextUtils.isEmpty(String.valueOf(item.getSalesTurnover().getYear3()))) {
                            Toast.makeText(context, "Fill in all fields for " + item.getProductName(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }

            }


        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        // Build the products JSON payload
        JsonObject jsonPayload = null;
        try {
            // Same shape as the back button's copy plus "distributor_id", so the saved preference
            // stays readable by setDataIfAlreadyInPreferences.
            jsonPayload = new JsonObject();
            JsonArray productsArray = new JsonArray();

            for (ProductModelProcess product : data) {
                JsonObject productPayload = new JsonObject();
                productPayload.addProperty("product", product.getProductName());
                productPayload.addProperty("id", product.getId());
                productPayload.addProperty("distributor_id", distributorId);
                productPayload.addProperty("Year1", product.getSalesTurnover().getYear1());
                productPayload.addProperty("Year2", product.getSalesTurnover().getYear2());
                productPayload.addProperty("Year3", product.getSalesTurnover().getYear3());
                productPayload.addProperty("Year1Label", product.getSalesTurnover().getYear1label());
                productPayload.addProperty("Year2Label", product.getSalesTurnover().getYear2label());
                productPayload.addProperty("Year3Label", product.getSalesTurnover().getYear3label());
                productPayload.addProperty("addedby", userCode);
                productsArray.add(productPayload);
            }

            jsonPayload.add("products", productsArray);
            // Logs the full payload, including the employee code in "addedby".
            Log.d("JSON", jsonPayload.toString());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        try {
            UpdateDistributorOnboardingFragmentFourth fragmentFourth = new UpdateDistributorOnboardingFragmentFourth();
            Bundle args = new Bundle();
            args.putString("paramsReq", paramsReq); // Pass the request parameters
            args.putString("distributorId", distributorId); // Pass the distributor id
            args.putString("jsonArrayDirect", jsonArrayDirect); // Pass any relevant data
            // Replaces whatever products JSON this fragment received with the freshly built object
            // that holds a "products" array.
            args.putString("paramsReqProducts", jsonPayload.toString()); // Pass the products data
            args.putString("paramsReqBiologicals", paramsReqBiologicals); // Pass the biologicals data
            // Saved before the commit, so returning to this step later reloads these rows from
            // preferences.
            Preferences.save(context,"updateDistparamsReqProducts",jsonPayload.toString());
            fragmentFourth.setArguments(args); // Set the arguments for the destination fragment

            // Proceed to the next fragment
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            // Only the enter animation is set; exit, pop-enter and pop-exit get 0, meaning none.
            transaction.setCustomAnimations(R.anim.slide_in_right, 0, 0, 0);
            transaction.setReorderingAllowed(true);
            transaction.replace(R.id.fragment_container_view, fragmentFourth);
            // Puts this step on the back stack, so back from the next step returns here through
            // the stack.
            transaction.addToBackStack(null); // Add the transaction to the back stack
            transaction.commit(); // Commit the transaction
        } catch (Exception e) {
            // A failed transaction is only printed; the user stays on this step with the data
            // already saved.
            e.printStackTrace();
        }
    }

    /**
     * The context must be an Activity or the cast throws. Back does not close the dialog until OK
     * is pressed; OK then triggers the host activity's back handling.
     */
    public void showAlertDialogOk(String title, String message, Context context) {
        AlertDialogBuilder builder = new AlertDialogBuilder((Activity) context);
        builder.headerTxt = title;
        builder.headerBgColor = R.color.white;
        builder.headerTxtColor = builder.bodyMsgColor = R.color.black;
        builder.actionBgColor = R.color.colorPrimary;
        // Four spaces on each side pad the message inside the dialog body.
        builder.bodyMsg = StringUtils.concat("    ", message, "    ");

        // Set to false to prevent automatic dismissal
        builder.closeOnBackTap = false;

        String okText = context.getString(R.string.ok);
        DialogClickListener okListener = new DialogClickListener() {
            @Override
            public void onClick() {
                // Allow dismissal
                builder.closeOnBackTap = true;
                ((UpdateDistributorOnboardingMainActivity) requireActivity()).onBackPressed();
            }
        };

        // Set positive button action
        builder.positiveTxt = okText;
        builder.positiveClick = okListener;

        // Show the dialog
        builder.show();
    }

    /**
     * Yes/No dialog whose two buttons only re-enable closing on back; neither button runs any
     * other action.
     */
    public void showOrderAlertDialog(String title, String message, Context context) {
        AlertDialogBuilder builder = new AlertDialogBuilder((Activity) context);
        builder.headerTxt = title;
        builder.headerBgColor = R.color.white;
        builder.headerTxtColor = builder.bodyMsgColor = R.color.black;
        builder.actionBgColor = R.color.colorPrimary;
        builder.bodyMsg = StringUtils.concat("", message, "");

        // Set to false to prevent automatic dismissal
        builder.closeOnBackTap = false;

        // Identical to noListener, so the choice has no effect beyond re-enabling closing on back.
        DialogClickListener yesListener = new DialogClickListener() {
            @Override
            public void onClick() {
                // Allow dismissal
                builder.closeOnBackTap = true;
            }
        };

        // Set positive button action
        builder.positiveTxt = "Yes";
        builder.positiveClick = yesListener;
        builder.positiveBtnColor = R.color.colorPrimary;

        DialogClickListener noListener = new DialogClickListener() {
            @Override
            public void onClick() {
                // Allow dismissal
                builder.closeOnBackTap = true;
            }
        };

        builder.negativeTxt = "No";
        builder.negativeClick = noListener;


        // Show the dialog
        builder.show();
    }
}
