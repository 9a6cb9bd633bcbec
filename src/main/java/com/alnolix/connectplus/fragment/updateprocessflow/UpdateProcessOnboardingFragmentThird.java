/*
 * Shows one step of a distributor update flow: an editable list of product rows, each with three
 * yearly turnover values and their labels, built from JSON and sent on as JSON. onCreate reads the
 * earlier steps' strings and the distributor from the arguments. onCreateView builds the list,
 * preferring JSON saved under the preference key "updateprocessparamsReqProducts" over the
 * argument JSON. The forward button validates the rows, writes them to that key and opens the
 * fourth fragment. The back button writes the rows without checking them and pops the back stack,
 * so returning here restores what was typed.
 */
package com.alnolix.connectplus.fragment.updateprocessflow;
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

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolix.connectplus.AlertDialogBuilder;
import com.alnolix.connectplus.DialogClickListener;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.StringUtils;
import com.alnolix.connectplus.activities.UpdateProcessDistributorMainActivity;
import com.alnolix.connectplus.adapter.UpdateDynamicProductsAdapter;
import com.alnolix.connectplus.listeners.PermissionResultCallback;
import com.alnolix.connectplus.model.DistributorTableModel;
import com.alnolix.connectplus.model.ProductModelProcess;
import com.alnolix.connectplus.model.ProductProcessViewModel;
import com.alnolix.connectplus.model.SalesTurnover;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.Messageclass;
import com.alnolix.connectplus.utils.Permissions;
import com.alnolix.connectplus.utils.Preferences;

import java.util.ArrayList;
import java.util.List;

public class UpdateProcessOnboardingFragmentThird extends Fragment {
    Messageclass msclass;
    View view;
    Context context;
    ProgressDialog pDialog;
    private UpdateDynamicProductsAdapter adapter;
    private RecyclerView recyclerView;
    String userCode = "";
    /**
     * Filled from the arguments in onCreate and forwarded unchanged to the next step, except
     * paramsReqProducts, which only seeds the list and is replaced by the newly built JSON when
     * moving on.
     */
    String paramsReq, paramsReqProducts, paramsReqBiologicals, godownInfo, chequeData, checkListJson, jsonArrayDirect;
    DistributorTableModel distributor;
    /**
     * Scoped to this fragment by ViewModelProvider(this); it supplies the first adapter's list and
     * is given the adapter's rows before each save.
     */
    private ProductProcessViewModel viewModel;
    private Button btn_distributor_approval, btnAddMore, btnremove;
    RelativeLayout btn_back;

    /**
     * Returns a fragment with no arguments set; neither parameter is read.
     */
    public static UpdateProcessOnboardingFragmentThird newInstance(String param1, String param2) {
        UpdateProcessOnboardingFragmentThird fragment = new UpdateProcessOnboardingFragmentThird();
        return fragment;
    }

    /**
     * Stops at the first invalid row with a toast and no navigation. Otherwise it serializes every
     * row, saves the JSON to preferences and replaces this fragment with the fourth one.
     */
    private void saveDataAndProceed() {
        List<ProductModelProcess> productsList;
        try {
            productsList = adapter.getDataList();
            // The rows reach the view model before validation, so a rejected attempt still leaves
            // them there.
            viewModel.setProducts(productsList);

            if (productsList.isEmpty()) {
                Toast.makeText(context, "Add at least one item", Toast.LENGTH_SHORT).show();
                return;
            }

            for (int i = 0; i < productsList.size(); i++) {
                ProductModelProcess product = productsList.get(i);
                // The placeholder text "Select Category" counts as no choice; the toast numbers
                // rows from 1, so index 0 is reported as item 1.
                if ("Select Category".equals(product.getProductName())) {
                    Toast.makeText(context, "Select a valid category for item " + (i + 1), Toast.LENGTH_SHORT).show();
                    return;
                }

                // All three years must be non-empty. For example, Year1 "100", Year2 "" and Year3
                // "50" fails here and names the product in the toast.
                if (TextUtils.isEmpty(product.getSalesTurnover().getYear1()) ||
                        TextUtils.isEmpty(product.getSalesTurnover().getYear2()) ||
                        TextUtils.isEmpty(product.getSalesTurnover().getYear3())) {
                    Toast.makeText(context, "Fill in all fields for " + product.getProductName(), Toast.LENGTH_SHORT).show();
                    return;
                }

                // Row 0 must have all three years; a later row that has any year set must have all
                // three.
                if (i == 0) {
                    if (TextUtils.isEmpty(String.valueOf(product.getSalesTurnover().getYear1())) ||
                            TextUtils.isEmpty(String.valueOf(product.getSalesTurnover().getYear2())) ||
                            TextUtils.isEmpty(String.valueOf(product.getSalesTurnover().getYear3()))) {
                        Toast.makeText(context, "Fill in all fields for " + product.getProductName(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    if (!TextUtils.isEmpty(String.valueOf(product.getSalesTurnover().getYear1()))
                            || !TextUtils.isEmpty(String.valueOf(product.getSalesTurnover().getYear2()))
                            || !TextUtils.isEmpty(String.valueOf(product.getSalesTurnover().getYear3()))) {
                        if (TextUtils.isEmpty(String.valueOf(product.getSalesTurnover().getYear1())) ||
                                TextUtils.isEmpty(String.valueOf(product.getSalesTurnover().getYear2())) ||
                                TextUtils.isEmpty(String.valueOf(product.getSalesTurnover().getYear3()))) {
                            Toast.makeText(context, "Fill in all fields for " + product.getProductName(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception from the adapter or model getters is rethrown unchecked, so it ends
            // the click instead of reaching the user as a message.
            throw new RuntimeException(e);
        }

        JsonObject jsonBody;
        try {
            jsonBody = new JsonObject();
            JsonArray productsArray = new JsonArray();

            // One object per row under the key "products". The name goes under "product", not the
            // "SeedProduct" key that setDataFromAPI reads, and setDataIfAlreadyInPreferences reads
            // this shape back.
            for (ProductModelProcess product : productsList) {
                JsonObject productObject = new JsonObject();
                productObject.addProperty("product", product.getProductName());
                productObject.addProperty("id", product.getId());
                // distributor stays null when no arguments were given; the call then throws and
                // the catch below rethrows it.
                productObject.addProperty("distributor_id", this.distributor.getDistributorId());
                productObject.addProperty("Year1", product.getSalesTurnover().getYear1());
                productObject.addProperty("Year2", product.getSalesTurnover().getYear2());
                productObject.addProperty("Year3", product.getSalesTurnover().getYear3());
                productObject.addProperty("Year1Label", product.getSalesTurnover().getYear1label());
                productObject.addProperty("Year2Label", product.getSalesTurnover().getYear2label());
                productObject.addProperty("Year3Label", product.getSalesTurnover().getYear3label());
                productObject.addProperty("addedby", userCode);
                productsArray.add(productObject);
            }
            jsonBody.add("products", productsArray);

            // logging the json body
            Log.d("JSON", jsonBody.toString());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        try {
            // Every string received from the earlier step is forwarded, but paramsReqProducts now
            // carries this step's JSON.
            Fragment updateProcessOnboardingFragmentFourth = new UpdateProcessOnboardingFragmentFourth();
            Bundle args = new Bundle();
            args.putString("paramsReq", paramsReq);
            args.putString("jsonArrayDirect", jsonArrayDirect);
            args.putString("paramsReqProducts", jsonBody.toString());
            args.putString("paramsReqBiologicals", paramsReqBiologicals);
            args.putString("godownInfo", godownInfo);
            args.putString("chequeData", chequeData);
            args.putString("checkListJson", checkListJson);
            args.putSerializable("Distributor", distributor);
            // Saved so that coming back to this step shows these rows instead of the argument
            // data.
            Preferences.save(context, "updateprocessparamsReqProducts", jsonBody.toString());
            updateProcessOnboardingFragmentFourth.setArguments(args);
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Only the enter animation is set; the zeros leave exit, pop-enter and pop-exit
            // unanimated.
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, 0, 0, 0);
            fragmentTransaction.setReorderingAllowed(true);
            fragmentTransaction.replace(R.id.fragment_container_view, updateProcessOnboardingFragmentFourth);
            // Keeps this step on the back stack, so popping returns here and onCreateView reloads
            // the rows from preferences.
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        } catch (Exception e) {
            // Navigation failures are only printed; the user stays on this step.
            e.printStackTrace();
        }
    }

    /**
     * Must run after the view field is set, because setAdapter looks up the list in that field
     * rather than in the parameter.
     */
    public void init(View view1) {
        btnAddMore = view1.findViewById(R.id.btnAddMore);
        btnremove = view1.findViewById(R.id.btnremove);
        setAdapter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before any view exists so that setAdapter in onCreateView can read its product
        // list.
        viewModel = new ViewModelProvider(this).get(ProductProcessViewModel.class);

        try {
            // Each key is optional; a missing key leaves its field null, and with no Bundle every
            // field keeps its default.
            Bundle args = getArguments();
            if (args != null) {
                paramsReq = args.getString("paramsReq");
                jsonArrayDirect = args.getString("jsonArrayDirect");
                paramsReqProducts = args.getString("paramsReqProducts");
                paramsReqBiologicals = args.getString("paramsReqBiologicals");
                godownInfo = args.getString("godownInfo");
                chequeData = args.getString("chequeData");
                checkListJson = args.getString("checkListJson");
                distributor = (DistributorTableModel) args.getSerializable("Distributor");
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view and context must be set before init, since setAdapter uses both.
        view = inflater.inflate(R.layout.fragment_update_process_third, container, false);
        context = getActivity();
        init(view);
        ((UpdateProcessDistributorMainActivity) getActivity()).setPermissionResult(permissionResultCallback);
        msclass = new Messageclass(context);
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Please wait...");
        pDialog.setCanceledOnTouchOutside(false);
        // Back can cancel the dialog but a touch outside it cannot.
        pDialog.setCancelable(true);
        // Written as "addedby" into every saved product object.
        userCode = Preferences.get(context, Constants.EMP_CODE);
        btn_distributor_approval = view.findViewById(R.id.btn_distributor_approval);
        btn_back = view.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With entries on the back stack, the rows are saved without validation and the
                // stack is popped; otherwise the activity handles back itself.
                FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
                int backStackCount = fragmentManager.getBackStackEntryCount();
                if (backStackCount > 0) {
                    try {
                        List<ProductModelProcess> productsList = adapter.getDataList();
                        viewModel.setProducts(productsList);
                        JsonObject jsonBody = new JsonObject();
                        JsonArray productsArray = new JsonArray();

                        for (ProductModelProcess product : productsList) {
                            JsonObject productObject = new JsonObject();
                            productObject.addProperty("product", product.getProductName());
                            productObject.addProperty("id", product.getId());
                            // Unlike saveDataAndProceed, these objects carry no distributor_id;
                            // the reader of the saved JSON does not use that key.
                            productObject.addProperty("Year1", product.getSalesTurnover().getYear1());
                            productObject.addProperty("Year2", product.getSalesTurnover().getYear2());
                            productObject.addProperty("Year3", product.getSalesTurnover().getYear3());
                            productObject.addProperty("Year1Label", product.getSalesTurnover().getYear1label());
                            productObject.addProperty("Year2Label", product.getSalesTurnover().getYear2label());
                            productObject.addProperty("Year3Label", product.getSalesTurnover().getYear3label());
                            productObject.addProperty("addedby", userCode);
                            productsArray.add(productObject);
                        }
                        jsonBody.add("products", productsArray);
                        Preferences.save(context, "updateprocessparamsReqProducts", jsonBody.toString());
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }

                    fragmentManager.popBackStack();
                } else {
                    requireActivity().onBackPressed();
                }
            }
        });
        btn_distributor_approval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveDataAndProceed();
            }
        });
        btnAddMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At five or more rows the click shows only a toast; below five, with at least one
                // row, it smooth-scrolls to the last row.
                if (adapter.getItemCount() < 5) {
                    if (adapter.getItemCount() > 0) {
                        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                            @Override
                            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                                // Milliseconds per pixel. At 400 dpi this gives 0.25 ms per pixel,
                                // so 1000 px take about 250 ms, four times slower than
                                // LinearSmoothScroller's default of 25 per dpi.
                                return 100F / displayMetrics.densityDpi;
                            }

                            // snap the target's top edge to the top of the list
                            @Override
                            public int getVerticalSnapPreference() {
                                return -1;
                            }
                        };
                        // The last row's index is one less than the count.
                        smoothScroller.setTargetPosition(adapter.getItemCount() - 1);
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
        // Rows saved by an earlier visit, forward or back, win over the JSON passed in the
        // arguments.
        if (!TextUtils.isEmpty(Preferences.get(context, "updateprocessparamsReqProducts"))) {
            setDataIfAlreadyInPreferences();
        } else {
            setDataFromAPI(paramsReqProducts);
        }
        return view;
    }

    /**
     * The first adapter is built on the view model's list. Either loader below may replace it, so
     * the adapter field always refers to the list on screen.
     */
    public void setAdapter() {
        try {
            recyclerView = view.findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            adapter = new UpdateDynamicProductsAdapter(viewModel.getProducts(), context, recyclerView);
            recyclerView.setAdapter(adapter);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Expects a top-level JSON array whose objects hold "SeedProduct", "id", "Year1" to "Year3"
     * and the three labels. An empty or null string leaves the view-model list in place.
     */
    public void setDataFromAPI(String paramsReqProducts) {
        if (!TextUtils.isEmpty(paramsReqProducts)) {
            try {
                // Text that is not an array makes getAsJsonArray throw IllegalStateException,
                // which the catch below does not handle.
                JsonArray productsArray = JsonParser.parseString(paramsReqProducts).getAsJsonArray();

                List<ProductModelProcess> productModelList = new ArrayList<>();

                for (JsonElement element : productsArray) {
                    JsonObject item = element.getAsJsonObject();
                    // Gson's get returns null for a missing key, so the chained getAsString throws
                    // a NullPointerException that is not caught here.
                    String productName = item.get("SeedProduct").getAsString();
                    String id = item.get("id").getAsString();
                    String year1 = item.get("Year1").getAsString();
                    String year2 = item.get("Year2").getAsString();
                    String year3 = item.get("Year3").getAsString();
                    String year1label = item.get("Year1Label").getAsString();
                    String year2label = item.get("Year2Label").getAsString();
                    String year3label = item.get("Year3Label").getAsString();
                    SalesTurnover salesTurnover = new SalesTurnover(year1, year2, year3, year1label, year2label, year3label);
                    ProductModelProcess productModel = new ProductModelProcess(productName, id, salesTurnover);
                    productModelList.add(productModel);
                }
                // The new adapter holds its own list; the view model sees these rows only when
                // they are read back on save or on back.
                adapter = new UpdateDynamicProductsAdapter(productModelList, context, recyclerView);
                recyclerView.setAdapter(adapter);
            } catch (JsonSyntaxException e) {
                // Malformed JSON is only printed, and the earlier adapter stays on screen.
                e.printStackTrace();
            }
        }
    }

    public void setDataIfAlreadyInPreferences() {
        String paramsReqProducts = Preferences.get(context, "updateprocessparamsReqProducts");
        if (!TextUtils.isEmpty(paramsReqProducts)) {
            try {
                // Reads the object shape written by saveDataAndProceed and the back handler, with
                // rows under "products" and the name under "product"; any distributor_id is
                // ignored.
                JsonArray productsArray = JsonParser.parseString(paramsReqProducts).getAsJsonObject().getAsJsonArray("products");

                List<ProductModelProcess> productModelList = new ArrayList<>();

                for (JsonElement element : productsArray) {
                    JsonObject item = element.getAsJsonObject();
                    String productName = item.get("product").getAsString();
                    String id = item.get("id").getAsString();
                    String year1 = item.get("Year1").getAsString();
                    String year2 = item.get("Year2").getAsString();
                    String year3 = item.get("Year3").getAsString();
                    String year1label = item.get("Year1Label").getAsString();
                    String year2label = item.get("Year2Label").getAsString();
                    String year3label = item.get("Year3Label").getAsString();
                    SalesTurnover salesTurnover = new SalesTurnover(year1, year2, year3, year1label, year2label, year3label);
                    ProductModelProcess productModel = new ProductModelProcess(productName, id, salesTurnover);
                    productModelList.add(productModel);
                }
                adapter = new UpdateDynamicProductsAdapter(productModelList, context, recyclerView);
                recyclerView.setAdapter(adapter);
            } catch (
                    JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    // Implement the PermissionResultCallback interface
    PermissionResultCallback permissionResultCallback = new PermissionResultCallback() {
        @Override
        public void onPermissionResult(boolean allGranted) {
            if (!allGranted) {
                Permissions.checkCameraStoragePermission(context);
            }
        }
    };

    /**
     * The context must be an Activity for the cast. The message is padded with four spaces on each
     * side, and tapping OK calls the host activity's onBackPressed.
     */
    public void showAlertDialogOk(String title, String message, Context context) {
        final AlertDialogBuilder builder = new AlertDialogBuilder((Activity) context);
        builder.headerTxt = title;
        builder.headerBgColor= R.color.white;
        builder.headerTxtColor = R.color.black;
        builder.bodyMsgColor = R.color.black;
        builder.actionBgColor = R.color.colorPrimary;
        builder.bodyMsg = StringUtils.concat("    ", message, "    ");
        builder.closeOnBackTap = false;
        final String ok = context.getString(R.string.ok);

        builder.positiveTxt = ok;
        builder.positiveClick = new DialogClickListener() {
            @Override
            public void onClick() {
                // Runs on OK, before the host activity's back handling.
                builder.closeOnBackTap = true;

                ((UpdateProcessDistributorMainActivity) requireActivity()).onBackPressed();
            }
        };
        builder.show();
    }

    /**
     * A two-button dialog whose message is shown unpadded; Yes and No each only set closeOnBackTap
     * to true.
     */
    public void showOrderAlertDialog(String title, String message, Context context) {
        final AlertDialogBuilder builder = new AlertDialogBuilder((Activity) context);
        builder.headerTxt = title;
        builder.headerBgColor= R.color.white;
        builder.headerTxtColor = R.color.black;
        builder.bodyMsgColor = R.color.black;
        builder.actionBgColor = R.color.colorPrimary;
        builder.bodyMsg = StringUtils.concat("", message, "");
        builder.closeOnBackTap = false;
        builder.positiveClick = new DialogClickListener() {
            @Override
            public void onClick() {
                builder.closeOnBackTap = true;
            }
        };
        // The positive button gets colorPrimary; the negative button's colour is left at the
        // builder's default.
        builder.positiveTxt = "Yes";
        builder.positiveBtnColor = R.color.colorPrimary;
        builder.negativeClick = new DialogClickListener() {
            @Override
            public void onClick() {
                builder.closeOnBackTap = true;
            }
        };
        builder.negativeTxt = "No";
        builder.show();
    }

}
