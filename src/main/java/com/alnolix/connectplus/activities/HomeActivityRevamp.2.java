package com.alnolix.connectplus.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.android.play.core.install.InstallState;
import com.alnolix.connectplus.AppUpdateInfo;
import com.alnolix.connectplus.AppUpdateManager;
import com.alnolix.connectplus.AppUpdateManagerImpl;
import com.alnolix.connectplus.BaseActivity;
import com.alnolix.connectplus.CustomSnackbar;
import com.alnolix.connectplus.InstallStateInfo;
import com.alnolix.connectplus.InstallStateListener;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.databaseutils.DBCreation;
import com.alnolix.connectplus.listeners.UserSelectionListener;
import com.alnolix.connectplus.model.Node;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.Preferences;
import com.alnolix.connectplus.utils.RevealAnimationUtils;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen whose tabs and content layouts depend on the stored department and user role. It
 * also handles the in-app update callbacks and the popup menu actions.
 */
public class HomeActivityRevamp extends BaseActivity implements View.OnClickListener, UserSelectionListener {

    TextView txtSubTitle;
    androidx.core.widget.NestedScrollView scrollView;
    MaterialButton cardSales, cardSalesReturn, cardComplaints, cardForecasting, cardTravelMDO,
            cardDistributor, customerstatementtabtbm, cardprojectTabTbm;
    AppUpdateManager appUpdateManager;
    private DBCreation mDatabase;
    private InstallStateListener installStateUpdatedListener;
    private LinearLayout prioritycustomertab, travelapprovaltab, approvePlanningtab, travelexpansetab, card_approve_return_sale_order, card_approve_KM_NM, card_prerak, card_prerak_summary;
    CardView cardViewCategories, cardViewCategoriesMDO;
    LinearLayout llsales, llsalesReturn, llmyactivity, llcustomerComplaint, llDistributorOnboarding, llForecasting, llmdotravel, llProjectsFarmer, llPog,
            btn_upload_project, llStatementRBM,llPogRBM, lltbmrbmtravel, lltbmstatement, lltbm, llRBM;
    /**
     * Incremented once per travel row marked uploaded in setAddtravelResponse.
     */
    int apiCounterTravel = 0;

    private void handleDistributorOnboardingSelection() {
        txtSubTitle.setText("Distributor Onboarding");
        RevealAnimationUtils.circularHide(llsales);
        RevealAnimationUtils.circularHide(llsalesReturn);
        RevealAnimationUtils.circularHide(llmyactivity);
        RevealAnimationUtils.circularHide(llcustomerComplaint);
        RevealAnimationUtils.circularReveal(llDistributorOnboarding);
        RevealAnimationUtils.circularHide(llForecasting);
    }

    private void handleForecastingSelection() {
        txtSubTitle.setText("Stock Requirement");
        RevealAnimationUtils.circularHide(llsales);
        RevealAnimationUtils.circularHide(llsalesReturn);
        RevealAnimationUtils.circularHide(llmyactivity);
        RevealAnimationUtils.circularHide(llcustomerComplaint);
        RevealAnimationUtils.circularHide(llDistributorOnboarding);
        RevealAnimationUtils.circularReveal(llForecasting);
    }

    private void handleMyActivitySelection() {
        txtSubTitle.setText("MY ACTIVITIES");
        RevealAnimationUtils.circularHide(llsales);
        RevealAnimationUtils.circularHide(llsalesReturn);
        RevealAnimationUtils.circularReveal(llmyactivity);
        RevealAnimationUtils.circularHide(llcustomerComplaint);
        RevealAnimationUtils.circularHide(llDistributorOnboarding);
        RevealAnimationUtils.circularHide(llForecasting);
    }

    /**
     * Unlike the sales-group handlers, this one and handleProjectSelection do not touch
     * llForecasting. The sales-group handlers in turn do not touch llPog or llProjectsFarmer, so
     * those layouts keep their current state.
     */
    private void handlePogSelection() {
        txtSubTitle.setText("Stock Verification");
        // Hide all other layouts
        RevealAnimationUtils.circularHide(llsales);
        RevealAnimationUtils.circularHide(llsalesReturn);
        RevealAnimationUtils.circularHide(llmyactivity);
        RevealAnimationUtils.circularHide(llcustomerComplaint);
        RevealAnimationUtils.circularHide(llDistributorOnboarding);
        RevealAnimationUtils.circularHide(llProjectsFarmer);
        // Show relevant layout for POG
        RevealAnimationUtils.circularReveal(llPog);
    }

    private void handleProjectSelection() {
        txtSubTitle.setText("Projects");
        RevealAnimationUtils.circularHide(llsales);
        RevealAnimationUtils.circularHide(llsalesReturn);
        RevealAnimationUtils.circularHide(llmyactivity);
        RevealAnimationUtils.circularHide(llcustomerComplaint);
        RevealAnimationUtils.circularHide(llDistributorOnboarding);
        RevealAnimationUtils.circularReveal(llProjectsFarmer);
        RevealAnimationUtils.circularHide(llPog);
    }

    private void handleSalesReturnSelection() {
        txtSubTitle.setText("SALES RETURN");
        RevealAnimationUtils.circularHide(llsales);
        RevealAnimationUtils.circularReveal(llsalesReturn);
        RevealAnimationUtils.circularHide(llmyactivity);
        RevealAnimationUtils.circularHide(llcustomerComplaint);
        RevealAnimationUtils.circularHide(llDistributorOnboarding);
        RevealAnimationUtils.circularHide(llForecasting);
    }

    /**
     * Each handler reveals one content layout and hides the others it lists. Layouts it does not
     * list are left as they are.
     */
    private void handleSalesSelection() {
        txtSubTitle.setText("SALES");
        RevealAnimationUtils.circularReveal(llsales);
        RevealAnimationUtils.circularHide(llsalesReturn);
        RevealAnimationUtils.circularHide(llmyactivity);
        RevealAnimationUtils.circularHide(llcustomerComplaint);
        RevealAnimationUtils.circularHide(llDistributorOnboarding);
        RevealAnimationUtils.circularHide(llForecasting);
    }

    /**
     * Unparseable JSON is logged and treated as having no GST number.
     */
    private boolean hasNonEmptyGSTNo(String customerDataJson) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(customerDataJson);
            // getString throws when GST_No is absent, so a missing key and an empty value both
            // give false.
            String gst = jsonObject.getString("GST_No");
            return !gst.isEmpty();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean hasNonEmptyStockProductData(String jsonString) {
        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Returns at the first element whose STOCK is non-zero, and negative values count
                // too. An empty array gives false.
                if (jsonObject.has("STOCK") && jsonObject.getDouble("STOCK") != 0) {
                    return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * These static forwarders let code outside this class reach the private handlers. Passing an
     * InstallStateInfo here satisfies the cast in onInstallStateUpdate.
     */
    public static void forwardInstallState(HomeActivityRevamp act, InstallStateInfo state) {
        act.onInstallStateUpdate(state);
    }

    private void initializeButtonsBasedOnUserRole(int userRole) {
        try {
            // If no department is stored, nothing below runs. No tab visibility is set and no
            // default tab is selected.
            if (!TextUtils.isEmpty(Preferences.get(this, Constants.KEY_DEPARTMENT))) {
                String kibDepartment = Preferences.get(this, Constants.KEY_DEPARTMENT);
                if (kibDepartment.equals("Biological")) {
                    // Java matches cases 8, 6 and 5 first, even though default is written first.
                    // Every other role falls to default, including 1 and 2, which also get the
                    // KM/NM approval card and a fetch of pending requests.
                    switch (userRole) {
                        default:
                            cardSales.setVisibility(View.VISIBLE);
                            cardSalesReturn.setVisibility(View.VISIBLE);
                            cardComplaints.setVisibility(View.VISIBLE);
                            cardDistributor.setVisibility(View.VISIBLE);
                            cardForecasting.setVisibility(View.VISIBLE);
                            customerstatementtabtbm.setVisibility(View.GONE);
                            card_prerak_summary.setVisibility(View.VISIBLE);
                            cardprojectTabTbm.setVisibility(View.GONE);
                            llStatementRBM.setVisibility(View.VISIBLE);
                            llPogRBM.setVisibility(View.VISIBLE);
                            lltbmstatement.setVisibility(View.GONE);
                            llRBM.setVisibility(View.VISIBLE);
                            lltbm.setVisibility(View.GONE);
                            card_prerak.setVisibility(View.GONE);
                            // Roles 1 and 2 reach only the default branch, so this check is the
                            // only place they differ from other default roles.
                            if (userRole == 1 || userRole == 2) {
                                card_approve_KM_NM.setVisibility(View.VISIBLE);
                                getPendingKMRequestList();
                            }
                            // Set initial selection
                            if (!cardSales.isSelected()) {
                                handleButtonSelection(cardSales);  // Set "Sales" as default
                            }
                            break;

                        // Each case sets only the views it lists. Views it does not mention keep
                        // whatever visibility they had from the layout or from an earlier call.
                        case 8:
                            cardSales.setVisibility(View.VISIBLE);
                            cardSalesReturn.setVisibility(View.VISIBLE);
                            cardComplaints.setVisibility(View.VISIBLE);
                            cardDistributor.setVisibility(View.VISIBLE);
                            card_prerak_summary.setVisibility(View.VISIBLE);
                            cardForecasting.setVisibility(View.GONE);
                            customerstatementtabtbm.setVisibility(View.VISIBLE);
                            cardprojectTabTbm.setVisibility(View.VISIBLE);
                            card_prerak.setVisibility(View.VISIBLE);
                            llStatementRBM.setVisibility(View.GONE);
                            llPogRBM.setVisibility(View.GONE);
                            llRBM.setVisibility(View.GONE);
                            lltbm.setVisibility(View.VISIBLE);
                            prioritycustomertab.setVisibility(View.GONE);
                            card_approve_KM_NM.setVisibility(View.GONE);
                            card_approve_return_sale_order.setVisibility(View.GONE);
                            // Set initial selection
                            if (!cardSales.isSelected()) {
                                handleButtonSelection(cardSales);  // Set "Sales" as default
                            }
                            break;

                        // Role 6 hides the sales category card and sales layout and shows the MDO
                        // travel views. Its default tab is cardTravelMDO, not Sales.
                        case 6:

                            cardViewCategories.setVisibility(View.GONE);
                            llsales.setVisibility(View.GONE);
                            lltbmrbmtravel.setVisibility(View.GONE);
                            llmdotravel.setVisibility(View.VISIBLE);
                            travelexpansetab.setVisibility(View.GONE);
                            travelapprovaltab.setVisibility(View.GONE);
                            card_prerak.setVisibility(View.VISIBLE);
                            card_prerak_summary.setVisibility(View.GONE);
                            llmyactivity.setVisibility(View.VISIBLE);
                            approvePlanningtab.setVisibility(View.GONE);
                            cardViewCategoriesMDO.setVisibility(View.VISIBLE);
                            card_approve_KM_NM.setVisibility(View.GONE);
                            btn_upload_project.setVisibility(View.VISIBLE);
                            // Set initial selection
                            if (!cardTravelMDO.isSelected()) {
                                handleButtonSelection(cardTravelMDO);
                            }
                            break;

                        case 5:
                            cardSales.setVisibility(View.VISIBLE);
                            cardSalesReturn.setVisibility(View.VISIBLE);
                            cardComplaints.setVisibility(View.VISIBLE);
                            cardDistributor.setVisibility(View.VISIBLE);
                            cardForecasting.setVisibility(View.GONE);
                            llStatementRBM.setVisibility(View.GONE);
                            llPogRBM.setVisibility(View.GONE);
                            card_prerak.setVisibility(View.VISIBLE);
                            customerstatementtabtbm.setVisibility(View.VISIBLE);
                            cardprojectTabTbm.setVisibility(View.VISIBLE);
                            card_prerak_summary.setVisibility(View.VISIBLE);
                            llRBM.setVisibility(View.GONE);
                            lltbm.setVisibility(View.VISIBLE);
                            prioritycustomertab.setVisibility(View.GONE);
                            card_approve_KM_NM.setVisibility(View.GONE);
                            card_approve_return_sale_order.setVisibility(View.GONE);
                            // Set initial selection
                            if (!cardSales.isSelected()) {
                                handleButtonSelection(cardSales); // Set "Sales" as default
                            }
                            break;
                    }
                } else if (kibDepartment.equals("Carbon")) {
                    switch (userRole) {
                        default:
                            cardSales.setVisibility(View.VISIBLE);
                            cardSalesReturn.setVisibility(View.VISIBLE);
                            cardComplaints.setVisibility(View.VISIBLE);
                            cardDistributor.setVisibility(View.VISIBLE);
                            cardForecasting.setVisibility(View.VISIBLE);
                            customerstatementtabtbm.setVisibility(View.GONE);
                            card_prerak_summary.setVisibility(View.VISIBLE);
                            cardprojectTabTbm.setVisibility(View.GONE);
                            llStatementRBM.setVisibility(View.VISIBLE);
                            llPogRBM.setVisibility(View.VISIBLE);
                            llRBM.setVisibility(View.VISIBLE);
                            lltbm.setVisibility(View.GONE);
                            lltbmstatement.setVisibility(View.GONE);
                            card_prerak.setVisibility(View.GONE);
                            // Set initial selection
                            if (!cardSales.isSelected()) {
                                handleButtonSelection(cardSales);  // Set "Sales" as default
                            }
                            if (userRole == 1 || userRole == 2) {
                                card_approve_KM_NM.setVisibility(View.VISIBLE);
                                getPendingKMRequestList();
                            }
                            break;

                        case 8:
                            cardSales.setVisibility(View.VISIBLE);
                            cardSalesReturn.setVisibility(View.VISIBLE);
                            cardComplaints.setVisibility(View.VISIBLE);
                            cardDistributor.setVisibility(View.VISIBLE);
                            cardForecasting.setVisibility(View.GONE);
                            card_prerak_summary.setVisibility(View.VISIBLE);
                            customerstatementtabtbm.setVisibility(View.VISIBLE);
                            cardprojectTabTbm.setVisibility(View.VISIBLE);
                            llStatementRBM.setVisibility(View.GONE);
                            llPogRBM.setVisibility(View.GONE);
                            card_prerak.setVisibility(View.VISIBLE);
                            llRBM.setVisibility(View.GONE);
                            lltbm.setVisibility(View.VISIBLE);
                            prioritycustomertab.setVisibility(View.GONE);
                            card_approve_return_sale_order.setVisibility(View.GONE);
                            // Set initial selection
                            if (!cardSales.isSelected()) {
                                handleButtonSelection(cardSales);  // Set "Sales" as default
                            }
                            break;

                        case 6:
                            cardViewCategories.setVisibility(View.GONE);
                            lltbmrbmtravel.setVisibility(View.GONE);
                            llmdotravel.setVisibility(View.VISIBLE);
                            card_prerak.setVisibility(View.VISIBLE);
                            llsales.setVisibility(View.GONE);
                            card_prerak_summary.setVisibility(View.GONE);
                            llmyactivity.setVisibility(View.VISIBLE);
                            approvePlanningtab.setVisibility(View.GONE);
                            travelexpansetab.setVisibility(View.GONE);
                            travelapprovaltab.setVisibility(View.GONE);
                            cardViewCategoriesMDO.setVisibility(View.VISIBLE);
                            btn_upload_project.setVisibility(View.VISIBLE);
                            // Set initial selection
                            if (!cardTravelMDO.isSelected()) {
                                handleButtonSelection(cardTravelMDO);
                            }
                            break;

                        case 5:
                            cardSales.setVisibility(View.VISIBLE);
                            cardSalesReturn.setVisibility(View.VISIBLE);
                            cardComplaints.setVisibility(View.VISIBLE);
                            cardDistributor.setVisibility(View.VISIBLE);
                            cardForecasting.setVisibility(View.GONE);
                            card_prerak.setVisibility(View.VISIBLE);
                            customerstatementtabtbm.setVisibility(View.VISIBLE);
                            cardprojectTabTbm.setVisibility(View.VISIBLE);
                            card_prerak_summary.setVisibility(View.VISIBLE);
                            llStatementRBM.setVisibility(View.GONE);
                            llPogRBM.setVisibility(View.GONE);
                            llRBM.setVisibility(View.GONE);
                            lltbm.setVisibility(View.VISIBLE);
                            prioritycustomertab.setVisibility(View.GONE);
                            card_approve_return_sale_order.setVisibility(View.GONE);
                            // Set initial selection
                            if (!cardSales.isSelected()) {
                                handleButtonSelection(cardSales); // Set "Sales" as default
                            }
                            break;
                    }
                } else {
                    switch (userRole) {
                        default:
                            cardSales.setVisibility(View.VISIBLE);
                            cardSalesReturn.setVisibility(View.VISIBLE);
                            cardComplaints.setVisibility(View.VISIBLE);
                            card_prerak.setVisibility(View.GONE);
                            cardDistributor.setVisibility(View.GONE);
                            cardForecasting.setVisibility(View.GONE);
                            customerstatementtabtbm.setVisibility(View.GONE);
                            cardprojectTabTbm.setVisibility(View.GONE);
                            llStatementRBM.setVisibility(View.VISIBLE);
                            llPogRBM.setVisibility(View.VISIBLE);
                            llRBM.setVisibility(View.VISIBLE);
                            card_prerak_summary.setVisibility(View.VISIBLE);
                            lltbm.setVisibility(View.GONE);
                            prioritycustomertab.setVisibility(View.GONE);
                            lltbmstatement.setVisibility(View.GONE);
                            // Set initial selection
                            if (!cardSales.isSelected()) {
                                handleButtonSelection(cardSales);  // Set "Sales" as default
                            }
                            if (userRole == 1 || userRole == 2) {
                                card_approve_KM_NM.setVisibility(View.VISIBLE);
                                getPendingKMRequestList();
                            }
                            break;

                        case 8:
                            cardSales.setVisibility(View.VISIBLE);
                            cardSalesReturn.setVisibility(View.VISIBLE);
                            cardComplaints.setVisibility(View.VISIBLE);
                            card_prerak_summary.setVisibility(View.VISIBLE);
                            cardDistributor.setVisibility(View.GONE);
                            cardForecasting.setVisibility(View.GONE);
                            customerstatementtabtbm.setVisibility(View.VISIBLE);
                            cardprojectTabTbm.setVisibility(View.VISIBLE);
                            llStatementRBM.setVisibility(View.GONE);
                            llPogRBM.setVisibility(View.GONE);
                            llRBM.setVisibility(View.GONE);
                            card_prerak.setVisibility(View.VISIBLE);
                            lltbm.setVisibility(View.VISIBLE);
                            prioritycustomertab.setVisibility(View.GONE);
                            card_approve_return_sale_order.setVisibility(View.GONE);
                            // Set initial selection
                            if (!cardSales.isSelected()) {
                                handleButtonSelection(cardSales);  // Set "Sales" as default
                            }
                            break;

                        case 6:
                            approvePlanningtab.setVisibility(View.GONE);
                            cardViewCategories.setVisibility(View.GONE);
                            llmdotravel.setVisibility(View.VISIBLE);
                            llsales.setVisibility(View.GONE);
                            lltbmrbmtravel.setVisibility(View.GONE);
                            travelexpansetab.setVisibility(View.GONE);
                            travelapprovaltab.setVisibility(View.GONE);
                            card_prerak.setVisibility(View.VISIBLE);
                            card_prerak_summary.setVisibility(View.GONE);
                            llmyactivity.setVisibility(View.VISIBLE);
                            cardViewCategoriesMDO.setVisibility(View.VISIBLE);
                            btn_upload_project.setVisibility(View.VISIBLE);
                            // Set initial selection
                            if (!cardTravelMDO.isSelected()) {
                                handleButtonSelection(cardTravelMDO);
                            }
                            break;

                        case 5:
                            cardSales.setVisibility(View.VISIBLE);
                            cardSalesReturn.setVisibility(View.VISIBLE);
                            cardComplaints.setVisibility(View.VISIBLE);
                            cardDistributor.setVisibility(View.GONE);
                            card_prerak_summary.setVisibility(View.VISIBLE);
                            cardForecasting.setVisibility(View.GONE);
                            customerstatementtabtbm.setVisibility(View.VISIBLE);
                            cardprojectTabTbm.setVisibility(View.VISIBLE);
                            llStatementRBM.setVisibility(View.GONE);
                            llPogRBM.setVisibility(View.GONE);
                            llRBM.setVisibility(View.GONE);
                            card_prerak.setVisibility(View.VISIBLE);
                            lltbm.setVisibility(View.VISIBLE);
                            prioritycustomertab.setVisibility(View.GONE);
                            card_approve_return_sale_order.setVisibility(View.GONE);
                            // Set initial selection
                            if (!cardSales.isSelected()) {
                                handleButtonSelection(cardSales);  // Set "Sales" as default
                            }
                            break;
                    }
                }
            }

        } catch (Exception e) {
            // Any exception, including one from an unset view field, is rethrown unchecked, so it
            // reaches the caller instead of being swallowed.
            throw new RuntimeException(e);
        }
    }

    public static void forwardSnackBarAction(HomeActivityRevamp act, View view) {
        act.onSnackBarAction(view);
    }

    public static void forwardAppUpdateInfo(HomeActivityRevamp act, AppUpdateInfo info) {
        act.onAppUpdateInfo(info);
    }

    private void onAppUpdateInfo(AppUpdateInfo info) {
        // Both branches start the same flow. Only availability 2 also requires
        // isUpdateTypeAllowed(1); availability 3 starts it unconditionally.
        if (info.updateAvailability == 2 && info.isUpdateTypeAllowed(1)) {
            startUpdateFlow(info);
        } else if (info.updateAvailability == 3) {
            startUpdateFlow(info);
        }
    }

    private void onInstallStateUpdate(InstallState state) {
        // Only an InstallStateInfo may be passed in; any other InstallState fails this cast with a
        // ClassCastException. Status 11 offers the install snackbar, status 4 unregisters the
        // listener, and every other status shows its raw number in a long toast.
        if (((InstallStateInfo) state).installStatus == 11) {
            popupSnackBarForCompleteUpdate();
        } else {
            int status = ((InstallStateInfo) state).installStatus;
            if (status == 4) {
                removeInstallStateUpdateListener();
            } else {
                Toast.makeText(this, "InstallStateUpdatedListener: state: " + status, Toast.LENGTH_LONG).show();
            }
        }
    }

    private void onSnackBarAction(View view) {
        AppUpdateManager manager = appUpdateManager;
        // The cast requires the manager to be an AppUpdateManagerImpl. A null manager makes the
        // action do nothing.
        if (manager != null) {
            ((AppUpdateManagerImpl) manager).completeUpdate();
        }
    }

    private boolean onPopupMenuItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.start_tour_option) {
            // The value compared here is the stored user role, not the department. "6" matches the
            // role-6 branch in initializeButtonsBasedOnUserRole, so the tour starts on the same
            // default tab.
            String department = Preferences.get(this, Constants.PREF_USERROLE);
            Preferences.get(this, Constants.KEY_DEPARTMENT);
            if (department.equalsIgnoreCase("6")) {
                scrollView.v(0);
                handleButtonSelection(cardTravelMDO);
            } else{
                scrollView.v(0);
                handleButtonSelection(cardSales);
            }
            // The tab is selected before the showcase check runs, so the tour starts from a known
            // tab.
            checkAndShowFancyShowCaseViews();
            return true;
        } else if (itemId == R.id.profile_option) {
            startActivity(new Intent(HomeActivityRevamp.this, ProfileActivity.class));
            return true;
        } else if (itemId == R.id.logout_option) {
            logOutOption().show();
            return true;
        }
        // Returning false leaves unhandled menu items to other handlers.
        return false;
    }

    /**
     * This builds the dialog but does not show it; the caller must call show(). Only the positive
     * button logs out.
     */
    private AlertDialog logOutOption() {
        return new AlertDialog.Builder(this).setTitle(R.string.Logout).setMessage(R.string.areyousureyouwanttologout).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Preferences.logOut(HomeActivityRevamp.this);
            }
        }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create();
    }

    private void popupSnackBarForCompleteUpdate() {
        // The snackbar is attached to the root of the content view, so it shows over the whole
        // window.
        CustomSnackbar snackbar = CustomSnackbar.make(findViewById(android.R.id.content).getRootView(), "New app is ready!");


        snackbar.setAction("Install",new ClickDispatcher(this, 4)
        );
        // The action text colour is reached through the snackbar's first child, which must be a
        // SnackbarContentLayout or the cast throws.
        int color = getResources().getColor(R.color.colorPrimary);
        ((SnackbarContentLayout) snackbar.view.getChildAt(0)).getActionView().setTextColor(color);
        snackbar.show();
    }

    private void removeInstallStateUpdateListener() {
        // With no manager this is a no-op. A manager that is not an AppUpdateManagerImpl fails the
        // cast below.
        if (appUpdateManager != null) {

            InstallStateListener listener = installStateUpdatedListener;
            AppUpdateManagerImpl impl = (AppUpdateManagerImpl) appUpdateManager;

            // This holds the manager instance's monitor while unregistering. That only excludes
            // other code that synchronizes on the same instance.
            synchronized (impl) {

                impl.installStateRegistry.unregisterListener(listener);
            }
        }
    }

    /**
     * Restores the unselected look: white background, primary-coloured icon, lighter primary
     * ripple and black text.
     */
    private void resetButtonAppearance(MaterialButton button) {
        button.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
        button.setIconTintResource(R.color.colorPrimary);
        button.setRippleColor(ColorStateList.valueOf(getResources().getColor(R.color.lighter_colorPrimary)));  // Lighter primary color for ripple
        button.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * Hides all eight content layouts at once with no animation, unlike the handle*Selection
     * methods, which animate.
     */
    private void resetLayoutsVisibility() {
        llsales.setVisibility(View.GONE);
        llsalesReturn.setVisibility(View.GONE);
        llmyactivity.setVisibility(View.GONE);
        llcustomerComplaint.setVisibility(View.GONE);
        llDistributorOnboarding.setVisibility(View.GONE);
        llForecasting.setVisibility(View.GONE);
        llProjectsFarmer.setVisibility(View.GONE);
        llPog.setVisibility(View.GONE);
    }

    private void setAddtravelResponse(List<Node> response, String currentRow) {
        try {
            Node node;
            // Only the first node is read. A null or empty list leaves the row and counter
            // unchanged.
            if (response != null && response.size() > 0) {
                node = response.get(0);
                if (!TextUtils.isEmpty(node.getMessage())) {
                    // The message must equal "True", ignoring case. Any other text leaves the row
                    // marked as not uploaded.
                    if (node.getMessage().equalsIgnoreCase("True")) {
                        // The IsUploaded='0' condition means a row already marked uploaded is not
                        // changed again. The counter below still increments on every "True" reply.
                        String QueryUPDATE = "update addplaceData set IsUploaded = '1' where IsUploaded='0' AND _id = '" + currentRow + "'";
                        mDatabase.runQuery(QueryUPDATE);
                        apiCounterTravel++;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs after success, failure or an exception alike, so the upload sequence always
        // continues to its next step.
        uploadAllDatastatus();
    }
}
