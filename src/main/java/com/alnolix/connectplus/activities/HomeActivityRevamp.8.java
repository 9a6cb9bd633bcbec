package com.alnolix.connectplus.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import com.google.android.material.button.MaterialButton;
import com.alnolix.connectplus.BaseActivity;
import com.alnolix.connectplus.ColorHelper;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.StringUtils;
import com.alnolix.connectplus.databaseutils.DBCreation;
import com.alnolix.connectplus.listeners.UserSelectionListener;
import com.alnolix.connectplus.model.TravelExpense;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.Messageclass;
import com.alnolix.connectplus.utils.Preferences;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Home screen that lays out role-specific menus of cards and buttons, each opening another screen.
 * Only the download, upload, profile and report buttons route through this class's own onClick;
 * every other card gets an inline listener in initUI.
 */
public class HomeActivityRevamp extends BaseActivity implements View.OnClickListener, UserSelectionListener {


    /**
     * Counter texts and markers are bound in initUI but never filled there, so whatever shows the
     * pending counts must run after initUI.
     */
    TextView txtProjectsCount,txtApproveCount,txtKMApprovalsCount,txtLeaveCount,txtuploadCount,txtApproveRetCount,txtTravelCount,txtSubTitle;

    /**
     * Many views come in pairs or triples whose names differ only by a "tbm" or "mdo" suffix. Each
     * copy sits in a different role layout but opens the same screen, so a change to one target
     * must be repeated on its copies.
     */
    LinearLayout llProjectsFarmer,btn_upload_project,llsales,llsalesReturn,llmyactivity,llcustomerComplaint,
            llForecasting,llDistributorOnboarding, llPog,llPogRBM,llmdotravel;
    private LinearLayout card_create_sale_order,card_create_sale_ordertbm,salesreporttab,reporttab,reporttabtbm;
    MaterialButton cardprojectTab,cardprojectTabTbm;

    ImageView logouttab, profiletab;

    ProgressDialog progressDialog;
    private DBCreation mDatabase;
    public Messageclass msclass;
    private TextView txt_version,txtName;

    private LinearLayout customerblocked,customerblockedtbm,customerbalancetab,customerbalancetabtbm,card_approval_report;

    private LinearLayout mdoPlanningtab, approvePlanningtab, card_approve_order, card_complaint, card_resolution_summary;
    private LinearLayout card_distributor, card_status_distributor, card_stock_requirement, card_stock_requirement_report;

    LinearLayout lltbmstatement;
    MaterialButton customerstatementtab,cardprojectTabMDO,customerstatementtabtbm;
    LinearLayout llStatementRBM;

    LinearLayout lltbm, lltbmrbmtravel, llRBM;
    private LinearLayout mdoPlanningtabmdo,card_approval_report_mdo;
    private LinearLayout card_approve_tour_leave, card_approve_KM_NM, card_approve_return_sale_order,card_prerak,card_prerak_report,card_prerak_summary,card_pog,prioritycustomertab;
    private LinearLayout leavetabmdo;
    private LinearLayout card_collection, card_myTravel,card_return_sale_order, card_myTravelmdo,travelexpansetab,travelapprovaltab,travelreporttab,travelreporttabmdo,card_collectiontbm;
    MaterialButton pogtab,pogtabtbm,pogtabmdo;

    NestedScrollView scrollView;

    RelativeLayout rlProjectsmarker,rlApproveSalesmarker, relapproveLeavecount,rlApproveKMmarker, rlApproveRetmarker, rluploaddatamarker,rlApproveTravelmarker,relProjectscount;

    CardView cardViewCategories, cardViewCategoriesMDO;

    MaterialButton  DownloadTab,cardSales,cardSalesReturn, cardTravel,cardTravelMDO, cardForecasting,  UploadTab, cardComplaints, cardDistributor;

    /**
     * Binds every view, builds the greeting and wires all click handlers. It must run after the
     * content view is set, because findViewById returns null before that. Every id looked up here
     * must also exist in that layout, or the first setOnClickListener on the missing view throws
     * NullPointerException.
     */
    public  void initUI()

    {
        card_create_sale_order = findViewById(R.id.card_create_sale_order);
        btn_upload_project = (LinearLayout) findViewById(R.id.btn_upload_project);
        rlProjectsmarker = findViewById(R.id.rlProjectsmarker);
        relProjectscount = findViewById(R.id.relProjectscount);

        txtProjectsCount = findViewById(R.id.txtProjectsCount);
        card_create_sale_ordertbm = findViewById(R.id.card_create_sale_ordertbm);
        reporttab = findViewById(R.id.reporttab);
        reporttabtbm = findViewById(R.id.reporttabtbm);

        salesreporttab = findViewById(R.id.salesreporttab);
        customerbalancetab = findViewById(R.id.customerbalancetab);
        customerbalancetabtbm = findViewById(R.id.customerbalancetabtbm);

        lltbmrbmtravel = findViewById(R.id.lltbmrbmtravel);
        llmdotravel = findViewById(R.id.llmdotravel);
        llPog = findViewById(R.id.llPOG);

        card_approval_report = findViewById(R.id.card_approval_report);
        card_approval_report_mdo = findViewById(R.id.card_approval_report_mdo);
        card_distributor = findViewById(R.id.card_distributor);
        card_status_distributor = findViewById(R.id.card_status_distributor);
        card_stock_requirement = findViewById(R.id.card_stock_requirement);
        card_stock_requirement_report = findViewById(R.id.card_stock_requirement_report);

        card_prerak = findViewById(R.id.card_prerak);
        card_prerak_report = findViewById(R.id.card_prerak_report);
        card_prerak_summary = findViewById(R.id.card_prerak_summary);
        card_pog = findViewById(R.id.card_pog);

        leavetabmdo = findViewById(R.id.leavetabmdo);
        card_approve_tour_leave = findViewById(R.id.card_approve_tour_leave);
        card_approve_KM_NM = findViewById(R.id.card_approve_KM_NM);
        customerstatementtab = findViewById(R.id.customerstatementtab);
        customerstatementtabtbm = findViewById(R.id.customerstatementtabtbm);

        cardprojectTab = findViewById(R.id.cardprojectTab);
        pogtab = findViewById(R.id.pogtab);

        cardprojectTabTbm = findViewById(R.id.cardprojectTabTbm);
        pogtabtbm = findViewById(R.id.pogtabtbm);

        pogtabmdo = findViewById(R.id.pogtabmdo);

        card_complaint = findViewById(R.id.card_complaint);
        prioritycustomertab = findViewById(R.id.prioritycustomertab);
        card_return_sale_order = findViewById(R.id.card_return_sale_order);
        card_approve_return_sale_order = findViewById(R.id.card_approve_return_sale_order);
        card_approve_order = findViewById(R.id.card_approve_order);
        card_collection = findViewById(R.id.card_collection);
        card_collectiontbm = findViewById(R.id.card_collectiontbm);

        card_myTravel = findViewById(R.id.card_myTravel);
        card_myTravelmdo = findViewById(R.id.card_myTravelmdo);
        travelexpansetab = findViewById(R.id.travelexpansetab);
        travelapprovaltab = findViewById(R.id.travelapprovaltab);
        travelreporttab = findViewById(R.id.travelreporttab);
        travelreporttabmdo = findViewById(R.id.travelreporttabmdo);
        card_resolution_summary = findViewById(R.id.card_resolution_summary);

        mdoPlanningtab = findViewById(R.id.mdoPlanningtab);
        mdoPlanningtabmdo = findViewById(R.id.mdoPlanningtabmdo);
        approvePlanningtab = findViewById(R.id.approvePlanningtab);
        rlApproveSalesmarker = findViewById(R.id.rlApproveSalesmarker);
        relapproveLeavecount = findViewById(R.id.relapproveLeavecount);
        rlApproveKMmarker = findViewById(R.id.rlApproveKMmarker);
        rlApproveRetmarker = findViewById(R.id.rlApproveRetmarker);
        rluploaddatamarker = findViewById(R.id.rluploaddatamarker);
        rlApproveTravelmarker = findViewById(R.id.rlApproveTravelmarker);
        DownloadTab = (MaterialButton) findViewById(R.id.DownloadTab);
        UploadTab = (MaterialButton) findViewById(R.id.UploadTab);

        profiletab = (ImageView) findViewById(R.id.profiletab);
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        cardSales = findViewById(R.id.cardSales);
        cardSalesReturn = findViewById(R.id.cardSalesReturn);
        cardTravel = findViewById(R.id.cardTravel);
        cardComplaints = findViewById(R.id.cardComplaints);
        cardDistributor = findViewById(R.id.cardDistributor);
        cardForecasting = findViewById(R.id.cardForecasting);
        cardViewCategories = findViewById(R.id.cardViewCategories);
        txtSubTitle =  findViewById(R.id.txtSubTitle);

        llsales = findViewById(R.id.llsales);
        lltbm = findViewById(R.id.lltbm);
        llRBM = findViewById(R.id.llRBM);

        llsalesReturn = findViewById(R.id.llsalesReturn);
        llmyactivity = findViewById(R.id.llmyactivity);
        llcustomerComplaint = findViewById(R.id.llcustomerComplaint);
        llDistributorOnboarding = findViewById(R.id.llDistributorOnboarding);
        llProjectsFarmer = findViewById(R.id.llProjectsFarmer);
        llForecasting = findViewById(R.id.llForecasting);
        llStatementRBM = findViewById(R.id.llStatementRBM);

        llPogRBM = findViewById(R.id.llPogRBM);

        lltbmstatement = findViewById(R.id.lltbmstatement);
        txtApproveCount  = (TextView) findViewById(R.id.txtApproveCount);
        txtLeaveCount = (TextView) findViewById(R.id.txtLeaveCount);
        txtKMApprovalsCount = (TextView) findViewById(R.id.txtKMApprovalsCount);
        txtApproveRetCount = (TextView) findViewById(R.id.txtApproveRetCount);
        txtuploadCount = (TextView) findViewById(R.id.txtuploadCount);

        txtTravelCount = (TextView) findViewById(R.id.txtTravelCount);

        customerblocked = findViewById(R.id.customerblocked);
        customerblockedtbm = findViewById(R.id.customerblockedtbm);
        cardViewCategoriesMDO = findViewById(R.id.cardViewCategoriesMDO);
        cardTravelMDO = findViewById(R.id.cardTravelMDO);
        cardprojectTabMDO = findViewById(R.id.cardprojectTabMDO);

        logouttab = findViewById(R.id.logouttab);
        txtName = findViewById(R.id.name);
        txt_version = (TextView) findViewById(R.id.txt_version);
        // Filled with the user name below but not read again within initUI.
        HashMap<String, String> mParams = new HashMap<>();

        // Neither a touch outside nor the back key can close this dialog, so whoever shows it must
        // also dismiss it or the screen stays blocked.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
// Created here, so nothing may use msclass before initUI has run.
msclass=new Messageclass(this);
        // The same stored name feeds both the greeting and mParams.
        String userName = Preferences.get(this, Constants.PREF_USERNAME);

        mParams.put("username", userName);
        // The raw template is kept apart from the formatted text because its length is used below
        // as the point where the two colours meet.
        String welcomeStr = getString(R.string.welcomehome);
        String welcomcompleteStr = StringUtils.format(welcomeStr, userName);
        SpannableString mspannableString = new SpannableString(welcomcompleteStr);
        // Greeting in the accent colour, user name in black
        mspannableString.setSpan(new ForegroundColorSpan(ColorHelper.getColor(this, R.color.tab_selected_color)), 0, welcomeStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mspannableString.setSpan(new ForegroundColorSpan(Color.BLACK), welcomeStr.length(), mspannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtName.setText(mspannableString);


        // These five controls pass this activity as their listener, so their clicks are told apart
        // by view id in this class's onClick rather than handled inline.
        DownloadTab.setOnClickListener(this);
       UploadTab.setOnClickListener(this);
        profiletab.setOnClickListener(this);


        // The database helper is only created after the greeting is built, so nothing above this
        // line may touch mDatabase.
        mDatabase = new DBCreation(this);

        reporttab.setOnClickListener(this);
        reporttabtbm.setOnClickListener(this);



        // The plain and tbm sale-order cards open the same screen with no extras, so the target
        // cannot tell which one was tapped.
        card_create_sale_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(HomeActivityRevamp.this, CreateSaleOrderActivity.class);
                startActivity(i);

            }
        });
        card_create_sale_ordertbm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(HomeActivityRevamp.this, CreateSaleOrderActivity.class);
                startActivity(i);

            }
        });

        customerbalancetab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(HomeActivityRevamp.this, CustomerBalanceActivity.class);
                startActivity(i);
            }
        });
        customerbalancetabtbm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(HomeActivityRevamp.this, CustomerBalanceActivity.class);
                startActivity(i);
            }
        });


        prioritycustomertab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(HomeActivityRevamp.this, CustomerPriorityListActivity.class);
                startActivity(i);
            }
        });




        salesreporttab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(HomeActivityRevamp.this, SapReturnSalesReportDetailsActivty.class);
                startActivity(i);
            }
        });

        card_return_sale_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(HomeActivityRevamp.this, ReturnSaleOrderActivity.class);
                startActivity(i);
            }
        });

        card_approve_return_sale_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(HomeActivityRevamp.this, ApprovalSalesReturnOrderActivity.class);
                startActivity(i);
            }
        });
        customerblocked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(HomeActivityRevamp.this, BlockedCustomerListActivity.class);
                startActivity(i);
            }
        });
        customerblockedtbm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(HomeActivityRevamp.this, BlockedCustomerListActivity.class);
                startActivity(i);
            }
        });


        card_approve_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(HomeActivityRevamp.this, ApprovalSalesOrderActivity.class);
                startActivity(i);
            }
        });
        // Both collection cards send the same "from" value, so the collection screen gets
        // identical input from either entry point.
        card_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(HomeActivityRevamp.this, DistributorCollectionActivity.class);
                i.putExtra("from", "SALE");
                startActivity(i);
            }
        });
        card_collectiontbm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(HomeActivityRevamp.this, DistributorCollectionActivity.class);
                i.putExtra("from", "SALE");
                startActivity(i);
            }
        });


        // Both travel cards share this gate: putDataMyTravelIfAvailable runs only after
        // validation() returns true, and a failed check does nothing further here.
        card_myTravel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validation()) {
                    putDataMyTravelIfAvailable();
                }
            }
        });

        card_myTravelmdo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validation()) {
                    putDataMyTravelIfAvailable();
                }

            }
        });


        travelexpansetab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // A saved expense list that is null or empty counts as "no draft", and the editor
                // opens straight away. Any other list makes the user choose first. The key
                // "travelexpanselist" must match the key the expense screen saves under, or this
                // check never finds the draft.
                if (Preferences.getTravelExpanseListArrayList(HomeActivityRevamp.this, "travelexpanselist") != null && Preferences.getTravelExpanseListArrayList(HomeActivityRevamp.this, "travelexpanselist").size() > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivityRevamp.this);
                    builder.setMessage("There is data available in Travel Expanses. Do you want to proceed with the saved data and submit it? ")
                            .setTitle("Information")
                            .setPositiveButton("Yes (Resume Existing)", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    // Resume: the stored list is left as it is, so the expense
                                    // screen picks up the earlier entries.
                                    Intent i = new Intent(HomeActivityRevamp.this, AddTravelExpense.class);
                                    startActivity(i);
                                }
                            })
                            .setNegativeButton("No (Start Fresh)", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    // An empty list is saved rather than the key being removed.
                                    // The next tap then finds size 0 and skips this dialog, and
                                    // the expense screen opens without old entries.
                                    ArrayList<TravelExpense> arrayList = new ArrayList<>();
                                    Preferences.saveTravelExpanse(HomeActivityRevamp.this, "travelexpanselist", arrayList);
                                    Intent i = new Intent(HomeActivityRevamp.this, AddTravelExpense.class);
                                    startActivity(i);
                                }
                            });
                    // The chosen branch only runs when the user taps a button. Until then nothing
                    // starts, and closing the dialog some other way leaves the draft untouched.
                    AlertDialog dialog = builder.create();
                    dialog.show();
                } else {
                    Intent i = new Intent(HomeActivityRevamp.this, AddTravelExpense.class);
                    startActivity(i);
                }
            }
        });
        travelapprovaltab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(HomeActivityRevamp.this, ResubmitTravelDataActivity.class);
                startActivity(i);
            }
        });

        travelreporttab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(HomeActivityRevamp.this, TravelReportFarmerVisitTabActivity.class);
                startActivity(i);
            }
        });
        travelreporttabmdo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(HomeActivityRevamp.this, TravelReportFarmerVisitTabActivity.class);
                startActivity(i);
            }
        });
        mdoPlanningtab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(HomeActivityRevamp.this, MdoWeekPlanMainActivity.class);
                startActivity(i);
            }
        });
        mdoPlanningtabmdo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(HomeActivityRevamp.this, MdoWeekPlanMainActivity.class);
                startActivity(i);
            }
        });


        approvePlanningtab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(HomeActivityRevamp.this, ApprovePlanActivity.class);
                startActivity(i);
            }
        });

        card_approval_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(HomeActivityRevamp.this, MDOPlanReportActivity.class);
                startActivity(i);
            }
        });
        card_approval_report_mdo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(HomeActivityRevamp.this, MDOPlanReportActivity.class);
                startActivity(i);
            }
        });




        card_complaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(HomeActivityRevamp.this, CustomerComplaintActivity.class);
                startActivity(i);
            }
        });

        card_resolution_summary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(HomeActivityRevamp.this, ResolutionSummaryListActivity.class);
                startActivity(i);
            }
        });


        card_distributor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // "firstdistdata" holds the saved onboarding draft. The resume-or-restart question
                // is only asked when hasNonEmptyGSTNo finds a GST number in it.
                String savedData = Preferences.get(HomeActivityRevamp.this, "firstdistdata");


                boolean hasNonEmptyGstNo = hasNonEmptyGSTNo(savedData);
                if (hasNonEmptyGstNo) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivityRevamp.this);
                    builder.setMessage("There is data for distributor already available. Do you want to proceed with old data?")
                            .setTitle("Information")
                            .setPositiveButton("Yes (Resume Existing)", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    // Resume: every draft key and the GST flag are left as they
                                    // are, so the onboarding flow reopens with the earlier input.
                                    Intent i = new Intent(HomeActivityRevamp.this, DistributorOnboardingMainActivity.class);
                                    startActivity(i);
                                }
                            })
                            .setNegativeButton("No (Start Fresh)", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    // Start fresh: all five draft keys are overwritten with the
                                    // same empty value and the GST flag is turned off before the
                                    // flow opens. Any new key the onboarding flow saves must also
                                    // be reset here, or it survives a fresh start.
                                    String paramsDist = "";
                                    Preferences.save(HomeActivityRevamp.this, "jsonArrayDirect", paramsDist);
                                    Preferences.save(HomeActivityRevamp.this, "paramsReqProducts", paramsDist);
                                    Preferences.save(HomeActivityRevamp.this, "paramsReqBiologicals", paramsDist);
                                    Preferences.save(HomeActivityRevamp.this, "dist_data", paramsDist);
                                    Preferences.saveBool(HomeActivityRevamp.this, "isGSTSelected", false);
                                    // "firstdistdata" is the key checked on the next tap, so
                                    // clearing it also stops this dialog reappearing for the
                                    // discarded draft.
                                    Preferences.save(HomeActivityRevamp.this, "firstdistdata", paramsDist);

                                    Intent i = new Intent(HomeActivityRevamp.this, DistributorOnboardingMainActivity.class);
                                    startActivity(i);
                                }
                            });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                } else {
                    // Without a saved GST number only the GST flag is reset. The other draft keys
                    // keep whatever they held before the flow opens.
                    Preferences.saveBool(HomeActivityRevamp.this, "isGSTSelected", false);
                    Intent i = new Intent(HomeActivityRevamp.this, DistributorOnboardingMainActivity.class);
                    startActivity(i);
                }

            }
        });

        card_status_distributor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(HomeActivityRevamp.this, ApprovedDistributorListActivity.class);
                startActivity(i);

            }
        });

        card_stock_requirement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored stock list is read but not passed on; the stock screen opens the same
                // way whatever it contains.
                String savedData = Preferences.get(HomeActivityRevamp.this, "savedStockList");


                Intent i = new Intent(HomeActivityRevamp.this, StockRequirementActivity.class);
                startActivity(i);

            }
        });

        card_stock_requirement_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(HomeActivityRevamp.this, StockRequirementReportActivity.class);
                startActivity(i);

            }
        });


        card_prerak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(HomeActivityRevamp.this, FarmerProjectActivity.class);
                startActivity(i);
            }
        });

        card_prerak_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(HomeActivityRevamp.this, ReportProjectTabActivity.class);
                startActivity(i);
            }
        });

        card_prerak_summary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(HomeActivityRevamp.this, ProjectSummaryActivity.class);
                startActivity(i);
            }
        });


        card_pog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(HomeActivityRevamp.this, POGRequirementActivity.class);
                startActivity(i);
            }
        });


        // Leave and tour requests are opened from the mdo layout only; approving them goes through
        // card_approve_tour_leave.
        leavetabmdo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(HomeActivityRevamp.this, LeaveTourActivity.class);
                startActivity(i);

            }
        });

        card_approve_tour_leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(HomeActivityRevamp.this, ApproveLeaveL1Activity.class);
                startActivity(i);
            }
        });

        card_approve_KM_NM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(HomeActivityRevamp.this, ApproveKMExtensionActivity.class);
                startActivity(i);
            }
        });
        customerstatementtab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(HomeActivityRevamp.this, CustomerStatementActivity.class);
                startActivity(i);
            }
        });
        customerstatementtabtbm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(HomeActivityRevamp.this,CustomerStatementActivity.class);
                startActivity(i);
            }
        });



        // Opens the project data upload screen. This is separate from UploadTab, which is handled
        // in this class's onClick.
        btn_upload_project.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(HomeActivityRevamp.this, UploadProjectDataActivity.class);
                startActivity(i);
            }
        });
    }
}
