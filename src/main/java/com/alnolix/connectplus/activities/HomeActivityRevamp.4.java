package com.alnolix.connectplus.activities;

import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.google.android.material.button.MaterialButton;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.HighlightShape;
import com.alnolix.connectplus.ViewTarget;
import com.alnolix.connectplus.listeners.UserSelectionListener;
import com.alnolix.connectplus.ShowCaseConfig;
import com.alnolix.connectplus.ShowCaseQueue;
import com.alnolix.connectplus.ShowCaseHelper;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.Preferences;
import com.alnolix.connectplus.BaseActivity;
import com.alnolix.connectplus.ViewInflatedListener;

import me.toptas.fancyshowcase.FancyShowCaseView;

/**
 * Home screen activity. Each home tile gets one FancyShowCaseView field, built in setupShowcases.
 * A field is set back to null once its step has been dismissed, so a null showcase field means
 * that step is already done or was never built.
 */
public class HomeActivityRevamp extends BaseActivity implements View.OnClickListener, UserSelectionListener {
    private LinearLayout travelexpansetab, customerbalancetab, customerbalancetabtbm, approvePlanningtab, mdoPlanningtab,mdoPlanningtabmdo,travelapprovaltab, travelreporttab, prioritycustomertab;
    private LinearLayout customerblocked, customerblockedtbm, card_create_sale_order, reporttab,salesreporttab, reporttabtbm;
    private LinearLayout card_create_sale_ordertbm, card_approve_order, card_collection, card_approve_return_sale_order, card_distributor;
    private LinearLayout card_status_distributor,card_prerak,card_prerak_report,card_collectiontbm;
    MaterialButton DownloadTab;
    ImageView logouttab, profiletab;
    /**
     * Shared by every Exit button. It has to be non-null before a showcase is on screen, because
     * the Exit handlers dereference it without a check.
     */
    ShowCaseQueue fancyShowCaseQueue;
    MaterialButton cardSales,cardSalesReturn;
    /**
     * Showcase for each tile, built in setupShowcases. The logout icon's step is stored in
     * menuShowCase.
     */
    private FancyShowCaseView profileShowCase,downloadShowCase;
    private FancyShowCaseView menuShowCase, cardSalesShowCase,cardComplaintsShowCase,cardprojectTabTbmShowCase,cardDistributorShowCase;
    private FancyShowCaseView cardTravelShowCase,cardprojectTabShowCase,cardprojectTabMDOShowCase;
    private FancyShowCaseView cardSalesReturnShowCase, cardForecastingShowCase;
    private LinearLayout card_myTravel, card_approval_report, card_approval_report_mdo;
    private LinearLayout card_complaint, card_resolution_summary,card_myTravelmdo;
    private LinearLayout card_return_sale_order, card_stock_requirement,card_stock_requirement_report;
    private FancyShowCaseView customerblockedShowCase,customerblockedtbmShowCase,cardprerakShowCase,cardprerakreportShowCase;
    private FancyShowCaseView createSaleOrderShowCase,createSaleOrderTBMShowCase,approveOrderShowCase,collectionShowCase,collectionTBMShowCase;
    private FancyShowCaseView returnSaleOrderShowCase,approveReturnSaleOrderShowCase,salesReportShowCase,salesReportTBMShowCase,salesReturnReportShowCase;
    private FancyShowCaseView customerBalanceShowCase,customerBalanceTBMShowCase,myTravelShowCase,myTravelMdoShowCase,myExpanseShowCase;
    private FancyShowCaseView myResubmitShowCase,myReportShowCase,myReportMdoShowCase,activityPlanningShowCase,activityPlanningMdoShowCase;
    private FancyShowCaseView approvalReportShowCase,approvalReportMdoShowCase,approvePlanningShowCase, customerComplaintShowCase,resolutionSummaryShowCase;
    private FancyShowCaseView distributorOnboardingShowCase,distributorStatusShowCase,customerstatementtabShowCase,customerstatementtabtbmShowCase;
    private FancyShowCaseView customerPriorityShowCase;
    private FancyShowCaseView stockRequirementShowCase,stockRequirementReportShowCase;
    MaterialButton cardprojectTab,cardprojectTabTbm,cardprojectTabMDO,cardForecasting;
    MaterialButton UploadTab, customerstatementtab, cardComplaints, cardDistributor;
    MaterialButton customerstatementtabtbm,cardTravel,cardTravelMDO;
    /**
     * Used only by the Sales and My Activity steps, inside posted runnables.
     */
    NestedScrollView scrollView;

/**
 * Builds one showcase per home tile and stores each one in its field. Nothing is shown or queued
 * here. Every step follows the same pattern: a rounded highlight on the tile, a custom layout with
 * a Next button and an Exit button, and closeOnTouch turned off, so only those two buttons move
 * the tour on. Next runs this step's own dismissal at most once and may then hand over to another
 * tab button. Exit cancels fancyShowCaseQueue. Every tile field, scrollView and both preference
 * values must be ready before this runs, because each is either read here or captured by the
 * listeners.
 */
private void setupShowcases() {

    // Any exception thrown while the configs and showcases are constructed is rethrown unchecked.
    // The caller then fails instead of going on with some showcase fields left unset. The listener
    // bodies run later, after this method has returned, so their exceptions are not caught here.
    try {
        // --------- Profile ShowCase ---------
        String userRole = Preferences.get(HomeActivityRevamp.this, Constants.PREF_USERROLE);

        // Captured the same way as userRole. Only the resolution summary step reads it, comparing
        // it with "Biological" and "Carbon", so it must be non-null by the time that step
        // inflates.
        String department = Preferences.get(this, Constants.KEY_DEPARTMENT);
        ShowCaseConfig configProfile = new ShowCaseConfig();
        ShowCaseHelper helperProfile=new ShowCaseHelper();
        // The tile reference is taken now. Assigning a different view to profiletab later does not
        // move this target.
        configProfile.focusedView = new ViewTarget(profiletab);
        configProfile.focusShape = HighlightShape.ROUNDED_RECTANGLE;
        // Every block uses the same factor, shape and radius so the highlights look alike. Change
        // them everywhere or not at all.
        configProfile.focusRadiusFactor = 1.0d;
        configProfile.roundRectRadius = 90;
        configProfile.autoTextPosition = true;
        // Set only from API 35 upward, where apps targeting that level are drawn edge to edge.
        // Lower levels keep the config default. The same guard appears again in every inflate
        // listener, so the two must stay in step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configProfile.fitSystemWindows= true;
        }
        // Both custom layouts used in this method must contain btn_action_1, btn_exit,
        // tv_custom_view and tv_custom_view_desc, because every lookup result is used without a
        // null check.
        configProfile.customViewRes = R.layout.layout_custom_view_first; // your custom layout
        // Runs when the showcase inflates its custom view, which happens after this method has
        // returned. Button handlers and texts are therefore attached on each inflation.
        configProfile.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Runs this showcase's dismissal at most once. The field is cleared right
                        // after, and the null check turns later taps on the same button into
                        // no-ops.
                        if (profileShowCase != null) {
                            profileShowCase.a();
                            profileShowCase = null;
                        }
                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Exit ends the whole tour through the shared queue, not just this step.
                        // fancyShowCaseQueue is not assigned in this method, so it must be set
                        // before any Exit button can be tapped.
                        fancyShowCaseQueue.cancel();
                    }
                });

             if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                 // The same bottom margin of 60 is given to both buttons so they stay level. It
                 // applies only on the API levels where the overlay fits system windows, which
                 // matches the config flag set above.
                 setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                 setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
             }

                // The text is set in code here, so whatever the layout holds for this view is
                // replaced.
                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view);
                tv_custom_view.setText("To check Profile Details");

                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view_desc.setText("View and manage your user profile information, Department, UserRole and ReportingHead and Territory Assigned.");
            }
        };

        // Touches outside the buttons do not close the step. Only Next and Exit move the tour on.
        configProfile.closeOnTouch = false;

        // Each showcase gets its own fresh ShowCaseHelper; no helper is shared between steps.
        profileShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configProfile,helperProfile);

        // --------- Logout ShowCase ---------
        ShowCaseConfig configLogout = new ShowCaseConfig();
        // The logout icon's step. Its config is named for logout, but the result is stored in
        // menuShowCase.
        ShowCaseHelper helperLogout=new ShowCaseHelper();
        configLogout.focusedView = new ViewTarget(logouttab);
        configLogout.focusShape = HighlightShape.ROUNDED_RECTANGLE;
        configLogout.focusRadiusFactor = 1.0d;
        configLogout.roundRectRadius = 90;
        configLogout.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configLogout.fitSystemWindows= true;
        }
        configLogout.customViewRes = R.layout.layout_custom_view_first;
        configLogout.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       // Clears menuShowCase, the field the logout config is assigned to, so the
                       // check must name that field.
                       if(menuShowCase!=null)
                       {
                           menuShowCase.a();
                           menuShowCase=null;
                       }

                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }
                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view);
                tv_custom_view.setText("My Profile,Start Tour & Logout Application");

                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view_desc.setText("Check Profile, Start App tour and Safely logout of the application.");
            }
        };
        configLogout.closeOnTouch = false;
        // The logout config ends up in menuShowCase. Renaming either field means updating the
        // click handler above as well.
        menuShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configLogout,helperLogout);

        // --------- Download Button ---------
        ShowCaseConfig configDownload = new ShowCaseConfig();
        ShowCaseHelper helperDownload=new ShowCaseHelper();
        // The download button's step. It only dismisses itself and does not select another tab.
        configDownload.focusedView = new ViewTarget(DownloadTab);
        configDownload.focusShape = HighlightShape.ROUNDED_RECTANGLE;
        configDownload.focusRadiusFactor = 1.0d;
        configDownload.roundRectRadius = 90;
        configDownload.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configDownload.fitSystemWindows= true;
        }
        configDownload.customViewRes = R.layout.layout_custom_view_first;
        configDownload.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(downloadShowCase!=null)
                        {
                            downloadShowCase.a();
                            downloadShowCase=null;
                        }
                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view);
                tv_custom_view.setText("Download Data For Application");

                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view_desc.setText("Retrieve Master data and Farmer data which is necessary for the functioning application.");
            }
        };
        configDownload.closeOnTouch = false;
        downloadShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configDownload,helperDownload);

        // --------- Upload Button ---------
        ShowCaseConfig configUpload = new ShowCaseConfig();
        ShowCaseHelper helperUpload=new ShowCaseHelper();
        // The upload button's step, built like the download step.
        configUpload.focusedView = new ViewTarget(UploadTab);
        configUpload.focusShape = HighlightShape.ROUNDED_RECTANGLE;
        configUpload.focusRadiusFactor = 1.0d;
        configUpload.roundRectRadius = 90;
        configUpload.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configUpload.fitSystemWindows= true;
        }
        configUpload.customViewRes = R.layout.layout_custom_view_first;
        configUpload.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(uploadShowCase!=null)
                        {
                            uploadShowCase.a();
                            uploadShowCase=null;
                        }

                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view);
                tv_custom_view.setText("Upload Data to server from Application");

                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view_desc.setText("Upload Travel data and activities data from application to server.");
            }
        };
        configUpload.closeOnTouch = false;
        uploadShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configUpload,helperUpload);



        // -------------sales--------------------------------------------------
        ShowCaseConfig configSales = new ShowCaseConfig();
        ShowCaseHelper helperSales=new ShowCaseHelper();
        // The Sales button's step. After its dismissal it queues a scroll on scrollView.
        configSales.focusedView = new ViewTarget(cardSales);
        configSales.focusShape = HighlightShape.ROUNDED_RECTANGLE;
        configSales.focusRadiusFactor = 1.0d;
        configSales.roundRectRadius = 90;
        configSales.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configSales.fitSystemWindows= true;
        }
        configSales.customViewRes = R.layout.layout_custom_view_first;
        configSales.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears the sales step first; the posted scroll below runs later, once
                        // this click has finished.
                        if(cardSalesShowCase!=null)
                        {
                            cardSalesShowCase.a();
                            cardSalesShowCase=null;
                        }
                        // Posted to the scroll view's queue, so it runs after this click,
                        // including the dismissal above, has been handled on the UI thread.
                        scrollView.post(new Runnable() {
                                            @Override
                                            public void run() {
                            // FOCUS_DOWN is passed through unchanged. This line runs on a later
                            // turn of the UI thread than the click.
                            scrollView.k(View.FOCUS_DOWN);
                                            }
                                        }
                        );
                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view);
                tv_custom_view.setText("Sales");

                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view_desc.setText("View options of Sales.");
            }
        };
        configSales.closeOnTouch = false;
        cardSalesShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configSales,helperSales);


        // -----------------sales return----------------------------------------------
        ShowCaseConfig configSalesReturn = new ShowCaseConfig();
        ShowCaseHelper helperSalesReturn=new ShowCaseHelper();
        // The Sales Return button's step. It only dismisses itself.
        configSalesReturn.focusedView = new ViewTarget(cardSalesReturn);
        configSalesReturn.focusShape = HighlightShape.ROUNDED_RECTANGLE;
        configSalesReturn.focusRadiusFactor = 1.0d;
        configSalesReturn.roundRectRadius = 90;
        configSalesReturn.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configSalesReturn.fitSystemWindows= true;
        }
        configSalesReturn.customViewRes = R.layout.layout_custom_view_first;
        configSalesReturn.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(cardSalesReturnShowCase!=null)
                        {
                            cardSalesReturnShowCase.a();
                            cardSalesReturnShowCase=null;
                        }

                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view);
                tv_custom_view.setText("Sales Return");

                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view_desc.setText("View options of SalesReturn.");
            }
        };
        configSalesReturn.closeOnTouch = false;
        cardSalesReturnShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configSalesReturn,helperSalesReturn);

        //my Travel-----------------------------------------------------------------------------------------------------

        ShowCaseConfig configMyTravel = new ShowCaseConfig();
        ShowCaseHelper helperMyTravel=new ShowCaseHelper();
        // The My Activity button's step. Like Sales, it queues a scroll after its dismissal.
        configMyTravel.focusedView = new ViewTarget(cardTravel);
        configMyTravel.focusShape = HighlightShape.ROUNDED_RECTANGLE;
        configMyTravel.focusRadiusFactor = 1.0d;
        configMyTravel.roundRectRadius = 90;
        configMyTravel.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configMyTravel.fitSystemWindows= true;
        }
        configMyTravel.customViewRes = R.layout.layout_custom_view_first;
        configMyTravel.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(cardTravelShowCase!=null)
                        {
                            cardTravelShowCase.a();
                            cardTravelShowCase=null;
                        }
                        // Posted for the same reason as the Sales step: it runs after this click
                        // and the dismissal have been handled.
                        scrollView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                scrollView.k(View.FOCUS_DOWN);
                                            }
                                        }
                        );
                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view);
                tv_custom_view.setText("My Activity");

                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view_desc.setText("View options of MyActivity.");
            }
        };
        configMyTravel.closeOnTouch = false;
        cardTravelShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configMyTravel,helperMyTravel);

        //customer complaint-------------------------------------------------------------------------------------
        ShowCaseConfig configCustomerComplaint = new ShowCaseConfig();
        ShowCaseHelper helperCustomerComplaint=new ShowCaseHelper();
        // The complaints button's step. Several later steps hand over to this button.
        configCustomerComplaint.focusedView = new ViewTarget(cardComplaints);
        configCustomerComplaint.focusShape = HighlightShape.ROUNDED_RECTANGLE;
        configCustomerComplaint.focusRadiusFactor = 1.0d;
        configCustomerComplaint.roundRectRadius = 90;
        configCustomerComplaint.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configCustomerComplaint.fitSystemWindows= true;
        }
        configCustomerComplaint.customViewRes = R.layout.layout_custom_view_first;
        configCustomerComplaint.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(cardComplaintsShowCase!=null)
                        {
                            cardComplaintsShowCase.a();
                            cardComplaintsShowCase=null;
                        }

                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view);
                tv_custom_view.setText("Customer Complaint");

                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view_desc.setText("View options of CustomerComplaint.");
            }
        };
        configCustomerComplaint.closeOnTouch = false;
        cardComplaintsShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configCustomerComplaint,helperCustomerComplaint);

        //Distibutor-------------------------------------------
        ShowCaseConfig configDistributor = new ShowCaseConfig();
        ShowCaseHelper helperDistributor=new ShowCaseHelper();
        // From here on, most blocks use the second custom layout. It must carry the same four ids
        // as the first one.
        configDistributor.focusedView = new ViewTarget(cardDistributor);
        configDistributor.focusShape = HighlightShape.ROUNDED_RECTANGLE;
        configDistributor.focusRadiusFactor = 1.0d;
        configDistributor.roundRectRadius = 90;
        configDistributor.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configDistributor.fitSystemWindows= true;
        }
        // The second custom layout. The inflate listener looks up the same ids as it does for the
        // first layout.
        configDistributor.customViewRes = R.layout.layout_custom_view_second;
        configDistributor.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(cardDistributorShowCase!=null)
                        {
                            cardDistributorShowCase.a();
                            cardDistributorShowCase=null;
                        }

                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view);
                tv_custom_view.setText("Distributor");

                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view_desc.setText("View options of Distributor.");
            }
        };
        configDistributor.closeOnTouch = false;
        cardDistributorShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configDistributor,helperDistributor);

        //card project tab-----------------------------------------------------------------------------------------------------
        ShowCaseConfig configcardprojectTab = new ShowCaseConfig();
        ShowCaseHelper helperprojectTab=new ShowCaseHelper();
        // There are three project steps: this one, one for Tbm and one for MDO. They target
        // different buttons but show the same texts.
        configcardprojectTab.focusedView = new ViewTarget(cardprojectTab);
        configcardprojectTab.focusShape = HighlightShape.ROUNDED_RECTANGLE;
        configcardprojectTab.focusRadiusFactor = 1.0d;
        configcardprojectTab.roundRectRadius = 90;
        configcardprojectTab.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configcardprojectTab.fitSystemWindows= true;
        }
        configcardprojectTab.customViewRes = R.layout.layout_custom_view_second;
        configcardprojectTab.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(cardprojectTabShowCase!=null)
                        {
                            cardprojectTabShowCase.a();
                            cardprojectTabShowCase=null;
                        }


                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view);
                tv_custom_view.setText("Project");

                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view_desc.setText("View options of Assigned Projects.");
            }
        };
        // Same close rule as the other steps: only the buttons move the tour on.
        configcardprojectTab.closeOnTouch = false;
        cardprojectTabShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configcardprojectTab,helperprojectTab);

        //card project tab tbm-----------------------------------------------------------------------------------------------------
        ShowCaseConfig configcardprojectTabTbm = new ShowCaseConfig();
        ShowCaseHelper helperprojectTabTbm=new ShowCaseHelper();
        // The Tbm project button's step. The distributor status step hands over to this button for
        // roles "5" and "8".
        configcardprojectTabTbm.focusedView = new ViewTarget(cardprojectTabTbm);
        configcardprojectTabTbm.focusShape = HighlightShape.ROUNDED_RECTANGLE;
        configcardprojectTabTbm.focusRadiusFactor = 1.0d;
        configcardprojectTabTbm.roundRectRadius = 90;
        configcardprojectTabTbm.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configcardprojectTabTbm.fitSystemWindows= true;
        }
        configcardprojectTabTbm.customViewRes = R.layout.layout_custom_view_second;
        configcardprojectTabTbm.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(cardprojectTabTbmShowCase!=null)
                        {
                            cardprojectTabTbmShowCase.a();
                            cardprojectTabTbmShowCase=null;
                        }


                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view);
                tv_custom_view.setText("Project");

                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view_desc.setText("View options of Assigned Projects.");
            }
        };
        configcardprojectTabTbm.closeOnTouch = false;
        cardprojectTabTbmShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configcardprojectTabTbm,helperprojectTabTbm);

        //card project tab mdo-----------------------------------------------------------------------------------------------------
        ShowCaseConfig configcardprojectTabMDO = new ShowCaseConfig();
        ShowCaseHelper helperprojectTabMDO=new ShowCaseHelper();
        // The MDO project button's step. The mdo report step and the distributor status step for
        // role "6" both hand over to this button.
        configcardprojectTabMDO.focusedView = new ViewTarget(cardprojectTabMDO);
        configcardprojectTabMDO.focusShape = HighlightShape.ROUNDED_RECTANGLE;
        configcardprojectTabMDO.focusRadiusFactor = 1.0d;
        configcardprojectTabMDO.roundRectRadius = 90;
        configcardprojectTabMDO.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configcardprojectTabMDO.fitSystemWindows= true;
        }
        configcardprojectTabMDO.customViewRes = R.layout.layout_custom_view_second;
        configcardprojectTabMDO.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(cardprojectTabMDOShowCase!=null)
                        {
                            cardprojectTabMDOShowCase.a();
                            cardprojectTabMDOShowCase=null;
                        }



                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view);
                tv_custom_view.setText("Project");

                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view_desc.setText("View options of Assigned Projects.");
            }
        };
        configcardprojectTabMDO.closeOnTouch = false;
        cardprojectTabMDOShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configcardprojectTabMDO,helperprojectTabMDO);

        //card forecasting-----------------------------------------------------------------------------------------------------
        ShowCaseConfig configForecasting = new ShowCaseConfig();
        ShowCaseHelper helperForecating=new ShowCaseHelper();
        // The forecasting button's step. Its title is the stock requirement text set below.
        configForecasting.focusedView = new ViewTarget(cardForecasting);
        configForecasting.focusShape = HighlightShape.ROUNDED_RECTANGLE;
        configForecasting.focusRadiusFactor = 1.0d;
        configForecasting.roundRectRadius = 90;
        configForecasting.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configForecasting.fitSystemWindows= true;
        }
        configForecasting.customViewRes = R.layout.layout_custom_view_second;
        configForecasting.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(cardForecastingShowCase!=null)
                        {
                            cardForecastingShowCase.a();
                            cardForecastingShowCase=null;
                        }

                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view);
                tv_custom_view.setText("Stock Requirement");

                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view_desc.setText("View options of Stock Requirement.");
            }
        };
        configForecasting.closeOnTouch = false;
        cardForecastingShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configForecasting,helperForecating);

        //Create Sale Order Tab ---------------------------------------------------------------------------------------------------------
        ShowCaseConfig configCreateSaleOrder = new ShowCaseConfig();
        ShowCaseHelper helperCreateSaleOrder=new ShowCaseHelper();
        // The create sale order tile's step. It uses the first custom layout.
        configCreateSaleOrder.focusedView = new ViewTarget(card_create_sale_order);
        configCreateSaleOrder.focusShape = HighlightShape.ROUNDED_RECTANGLE;
        configCreateSaleOrder.focusRadiusFactor = 1.0d;
        configCreateSaleOrder.roundRectRadius = 90;
        configCreateSaleOrder.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configCreateSaleOrder.fitSystemWindows= true;
        }
        configCreateSaleOrder.customViewRes = R.layout.layout_custom_view_first;
        configCreateSaleOrder.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(createSaleOrderShowCase!=null)
                        {
                            createSaleOrderShowCase.a();
                            createSaleOrderShowCase=null;
                        }



                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }


                // The names are crossed in this block and in most of the blocks below:
                // tv_custom_view_desc holds the title view R.id.tv_custom_view, and tv_custom_view
                // holds the description view. Go by the id, not the variable name.
                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view);
                tv_custom_view_desc.setText("Create new Sales Order");

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view.setText("Initiate the process of generating a new sales order for products.");
            }
        };
        configCreateSaleOrder.closeOnTouch = false;
        createSaleOrderShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configCreateSaleOrder,helperCreateSaleOrder);

        //Create Sale Order Tab ---------------------------------------------------------------------------------------------------------
        ShowCaseConfig configCreateSaleOrderTbm = new ShowCaseConfig();
        ShowCaseHelper helperCreateSaleOrderTbm=new ShowCaseHelper();
        // The Tbm variant of the create sale order step. It uses the second custom layout.
        configCreateSaleOrderTbm.focusedView = new ViewTarget(card_create_sale_ordertbm);
        configCreateSaleOrderTbm.focusShape = HighlightShape.ROUNDED_RECTANGLE;
        configCreateSaleOrderTbm.focusRadiusFactor = 1.0d;
        configCreateSaleOrderTbm.roundRectRadius = 90;
        configCreateSaleOrderTbm.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configCreateSaleOrderTbm.fitSystemWindows= true;
        }
        configCreateSaleOrderTbm.customViewRes = R.layout.layout_custom_view_second;
        configCreateSaleOrderTbm.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(createSaleOrderTBMShowCase!=null)
                        {
                            createSaleOrderTBMShowCase.a();
                            createSaleOrderTBMShowCase=null;
                        }
                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }


                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view);
                tv_custom_view_desc.setText("Create new SalesOrder");

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view.setText("Initiate the process of generating a new sales order for products.");
            }
        };
        configCreateSaleOrderTbm.closeOnTouch = false;
        createSaleOrderTBMShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configCreateSaleOrderTbm,helperCreateSaleOrderTbm);

        //Approve Sale Order Tab ---------------------------------------------------------------------------------------------------------
        ShowCaseConfig configApproveOrder = new ShowCaseConfig();
        ShowCaseHelper helperApproveOrder=new ShowCaseHelper();
        // The approve order tile's step. It only dismisses itself.
        configApproveOrder.focusedView = new ViewTarget(card_approve_order);
        configApproveOrder.focusShape = HighlightShape.ROUNDED_RECTANGLE;
        configApproveOrder.focusRadiusFactor = 1.0d;
        configApproveOrder.roundRectRadius = 90;
        configApproveOrder.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configApproveOrder.fitSystemWindows= true;
        }
        configApproveOrder.customViewRes = R.layout.layout_custom_view_first;
        configApproveOrder.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(approveOrderShowCase!=null)
                        {
                            approveOrderShowCase.a();
                            approveOrderShowCase=null;
                        }
                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }


                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view);
                tv_custom_view_desc.setText("Approve SalesOrder");

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view.setText("Authorize and confirm the acceptance of a sales order, allowing for its processing and fulfillment.");
            }
        };
        configApproveOrder.closeOnTouch = false;
        approveOrderShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configApproveOrder,helperApproveOrder);

        //card_collection Tab ---------------------------------------------------------------------------------------------------------
        ShowCaseConfig configCollection = new ShowCaseConfig();
        ShowCaseHelper helperCollection=new ShowCaseHelper();
        // The collection tile's step.
        configCollection.focusedView = new ViewTarget(card_collection);
        configCollection.focusShape = HighlightShape.ROUNDED_RECTANGLE;
        configCollection.focusRadiusFactor = 1.0d;
        configCollection.roundRectRadius = 90;
        configCollection.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configCollection.fitSystemWindows= true;
        }
        configCollection.customViewRes = R.layout.layout_custom_view_first;
        configCollection.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(collectionShowCase!=null)
                        {
                            collectionShowCase.a();
                            collectionShowCase=null;
                        }
                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }


                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view);
                tv_custom_view_desc.setText("Create Collection");

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view.setText("Record and manage financial transactions related to customer payments and collections.");
            }
        };
        configCollection.closeOnTouch = false;
        collectionShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configCollection,helperCollection);

        //card_collection Tab ---------------------------------------------------------------------------------------------------------
        ShowCaseConfig configCollectionTbm = new ShowCaseConfig();
        ShowCaseHelper helperCollectionTbm=new ShowCaseHelper();
        // The Tbm collection tile's step. It shows the same texts as the collection step.
        configCollectionTbm.focusedView = new ViewTarget(card_collectiontbm);
        configCollectionTbm.focusShape = HighlightShape.ROUNDED_RECTANGLE;
        configCollectionTbm.focusRadiusFactor = 1.0d;
        configCollectionTbm.roundRectRadius = 90;
        configCollectionTbm.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configCollectionTbm.fitSystemWindows= true;
        }
        configCollectionTbm.customViewRes = R.layout.layout_custom_view_second;
        configCollectionTbm.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(collectionTBMShowCase!=null){
                            collectionTBMShowCase.a();
                            collectionTBMShowCase=null;
                        }
                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }


                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view);
                tv_custom_view_desc.setText("Create Collection");

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view.setText("Record and manage financial transactions related to customer payments and collections.");
            }
        };
        configCollectionTbm.closeOnTouch = false;
        collectionTBMShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configCollectionTbm,helperCollectionTbm);

        //Sales Report Tab ---------------------------------------------------------------------------------------------------------
        ShowCaseConfig configSalesReport = new ShowCaseConfig();
        ShowCaseHelper helperSalesReport=new ShowCaseHelper();
        // The sales report step targets reporttab. The sales return report step further down
        // targets salesreporttab.
        configSalesReport.focusedView = new ViewTarget(reporttab);
        configSalesReport.focusShape = HighlightShape.ROUNDED_RECTANGLE;
        configSalesReport.focusRadiusFactor = 1.0d;
        configSalesReport.roundRectRadius = 90;
        configSalesReport.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configSalesReport.fitSystemWindows= true;
        }
        configSalesReport.customViewRes = R.layout.layout_custom_view_first;
        configSalesReport.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(salesReportShowCase!=null)
                        {
                            salesReportShowCase.a();
                            salesReportShowCase=null;
                        }
                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }


                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view);
                tv_custom_view_desc.setText("Sales Report");

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view.setText("Access detailed reports of generated sales order data");
            }
        };
        configSalesReport.closeOnTouch = false;
        salesReportShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configSalesReport,helperSalesReport);

        //Sales Report Tab ---------------------------------------------------------------------------------------------------------
        ShowCaseConfig configSalesReportTbm = new ShowCaseConfig();
        ShowCaseHelper helperSalesReportTbm=new ShowCaseHelper();
        // The Tbm sales report step targets reporttabtbm.
        configSalesReportTbm.focusedView = new ViewTarget(reporttabtbm);
        configSalesReportTbm.focusShape = HighlightShape.ROUNDED_RECTANGLE;
        configSalesReportTbm.focusRadiusFactor = 1.0d;
        configSalesReportTbm.roundRectRadius = 90;
        configSalesReportTbm.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configSalesReportTbm.fitSystemWindows= true;
        }
        configSalesReportTbm.customViewRes = R.layout.layout_custom_view_second;
        configSalesReportTbm.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(salesReportTBMShowCase!=null)
                        {
                            salesReportTBMShowCase.a();
                            salesReportTBMShowCase=null;
                        }
                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }


                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view);
                tv_custom_view_desc.setText("Sales Report");

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view.setText("Access detailed reports of generated sales order data");
            }
        };
        configSalesReportTbm.closeOnTouch = false;
        salesReportTBMShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configSalesReportTbm,helperSalesReportTbm);

        //Customer Balance Tab ---------------------------------------------------------------------------------------------------------
        ShowCaseConfig configCustomerBalance = new ShowCaseConfig();
        ShowCaseHelper helperCustomerBalance=new ShowCaseHelper();
        // The customer balance tile's step.
        configCustomerBalance.focusedView = new ViewTarget(customerbalancetab);
        configCustomerBalance.focusShape = HighlightShape.ROUNDED_RECTANGLE;
        configCustomerBalance.focusRadiusFactor = 1.0d;
        configCustomerBalance.roundRectRadius = 90;
        configCustomerBalance.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configCustomerBalance.fitSystemWindows= true;
        }
        configCustomerBalance.customViewRes = R.layout.layout_custom_view_second;
        configCustomerBalance.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(customerBalanceShowCase!=null)
                        {
                            customerBalanceShowCase.a();
                            customerBalanceShowCase=null;
                        }
                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }


                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view);
                tv_custom_view_desc.setText("Check Customer Balance");

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view.setText("Review and verify the current financial balance associated with a specific customer account.");
            }
        };
        configCustomerBalance.closeOnTouch = false;
        customerBalanceShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configCustomerBalance,helperCustomerBalance);

        //customerblocked-----------------------------------------
        ShowCaseConfig configCustomerBlock = new ShowCaseConfig();
        ShowCaseHelper helperCustomerBlock=new ShowCaseHelper();
        // The blocked customer tile's step. It only dismisses itself.
        configCustomerBlock.focusedView = new ViewTarget(customerblocked);
        configCustomerBlock.focusShape = HighlightShape.ROUNDED_RECTANGLE;
        configCustomerBlock.focusRadiusFactor = 1.0d;
        configCustomerBlock.roundRectRadius = 90;
        configCustomerBlock.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configCustomerBlock.fitSystemWindows= true;
        }
        configCustomerBlock.customViewRes = R.layout.layout_custom_view_first;
        configCustomerBlock.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(customerblockedShowCase!=null)
                        {
                            customerblockedShowCase.a();
                            customerblockedShowCase=null;
                        }
                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }


                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view);
                tv_custom_view_desc.setText("Blocked Customer List");

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view.setText("Check and track blocked customers.");
            }
        };
        configCustomerBlock.closeOnTouch = false;
        customerblockedShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configCustomerBlock,helperCustomerBlock);

        //customerblockedtbm-----------------------------------------
        ShowCaseConfig configCustomerBlockTbm = new ShowCaseConfig();
        ShowCaseHelper helperCustomerBlockTbm=new ShowCaseHelper();
        // The Tbm blocked customer tile's step. Unlike the step above, it hands over to another
        // tab after its dismissal.
        configCustomerBlockTbm.focusedView = new ViewTarget(customerblockedtbm);
        configCustomerBlockTbm.focusShape = HighlightShape.ROUNDED_RECTANGLE;
        configCustomerBlockTbm.focusRadiusFactor = 1.0d;
        configCustomerBlockTbm.roundRectRadius = 90;
        configCustomerBlockTbm.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configCustomerBlockTbm.fitSystemWindows= true;
        }
        configCustomerBlockTbm.customViewRes = R.layout.layout_custom_view_first;
        configCustomerBlockTbm.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(customerblockedtbmShowCase!=null)
                        {
                            customerblockedtbmShowCase.a();
                            customerblockedtbmShowCase=null;
                        }
                        // Runs after the dismissal above, so this step is already cleared when
                        // cardSalesReturn is passed on.
                        handleButtonSelection(cardSalesReturn);
                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }

                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view);
                tv_custom_view_desc.setText("Blocked Customer List");

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view.setText("Check and track blocked customers.");
            }
        };
        configCustomerBlockTbm.closeOnTouch = false;
        customerblockedtbmShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configCustomerBlockTbm,helperCustomerBlockTbm);

        //customere tab tbm--------------------------------------------------------------------------------
        ShowCaseConfig configCustomerStatementTabTbm = new ShowCaseConfig();
        ShowCaseHelper helperCustomerStatementTabTbm=new ShowCaseHelper();
        // The Tbm customer statement step. Its label and its hand-over both depend on the role.
        configCustomerStatementTabTbm.focusedView = new ViewTarget(customerstatementtabtbm);
        configCustomerStatementTabTbm.focusShape = HighlightShape.ROUNDED_RECTANGLE;
        configCustomerStatementTabTbm.focusRadiusFactor = 1.0d;
        configCustomerStatementTabTbm.roundRectRadius = 90;
        configCustomerStatementTabTbm.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configCustomerStatementTabTbm.fitSystemWindows= true;
        }
        configCustomerStatementTabTbm.customViewRes = R.layout.layout_custom_view_second;
        configCustomerStatementTabTbm.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                // Roles "5" and "8" make this the last step of their tour, so the label reads
                // Finish. Every other role sees Next. The click handler below branches on the same
                // test; change both together.
                if (userRole.equalsIgnoreCase("5") || userRole.equalsIgnoreCase("8")) {
                    btnAction.setText("Finish");
                } else {
                    btnAction.setText("Next");
                }

                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dismissal comes before the role-based hand-over below.
                        if(customerstatementtabtbmShowCase!=null)
                        {
                            customerstatementtabtbmShowCase.a();
                            customerstatementtabtbmShowCase=null;
                        }

                        // Same role test as the label. Roles "5" and "8" hand over to cardSales
                        // and every other role hands over to cardForecasting. The dismissal above
                        // always runs first, whatever the role.
                        if (userRole.equalsIgnoreCase("5") || userRole.equalsIgnoreCase("8")) {
                            handleButtonSelection(cardSales);
                        } else {
                            handleButtonSelection(cardForecasting);
                        }
                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }


                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view);
                tv_custom_view_desc.setText("Check Customer Statements: Invoice, Accounts");

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view.setText("Check Invoice Account statements");
            }
        };
        configCustomerStatementTabTbm.closeOnTouch = false;
        customerstatementtabtbmShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configCustomerStatementTabTbm,helperCustomerStatementTabTbm);

        //customer balance tab tbm------------------------------------------------------------------------------------------------------------------
        ShowCaseConfig configCustomerTabTsm = new ShowCaseConfig();
        ShowCaseHelper helperCustomerTabTsm=new ShowCaseHelper();
        // The Tbm customer balance step. Its config is named Tsm, but the result is stored in
        // customerBalanceTBMShowCase.
        configCustomerTabTsm.focusedView = new ViewTarget(customerbalancetabtbm);
        configCustomerTabTsm.focusShape = HighlightShape.ROUNDED_RECTANGLE;
        configCustomerTabTsm.focusRadiusFactor = 1.0d;
        configCustomerTabTsm.roundRectRadius = 90;
        configCustomerTabTsm.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configCustomerTabTsm.fitSystemWindows= true;
        }
        configCustomerTabTsm.customViewRes = R.layout.layout_custom_view_second;
        configCustomerTabTsm.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(customerBalanceTBMShowCase!=null)
                        {
                            customerBalanceTBMShowCase.a();
                            customerBalanceTBMShowCase=null;
                        }

                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }


                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view);
                tv_custom_view_desc.setText("Check Customer Balance");

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view.setText("Review and verify the current financial balance associated with a specific customer account.");
            }
        };
        configCustomerTabTsm.closeOnTouch = false;
        customerBalanceTBMShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configCustomerTabTsm,helperCustomerTabTsm);

        //prioritycustomertab------------------------------------------------------------------------------------------------------
        ShowCaseConfig configPriorityCustomer = new ShowCaseConfig();
        ShowCaseHelper helperPriorityCustomer=new ShowCaseHelper();
        // The priority customer tile's step. It hands over to cardSalesReturn.
        configPriorityCustomer.focusedView = new ViewTarget(prioritycustomertab);
        configPriorityCustomer.focusShape = HighlightShape.ROUNDED_RECTANGLE;
        configPriorityCustomer.focusRadiusFactor = 1.0d;
        configPriorityCustomer.roundRectRadius = 90;
        configPriorityCustomer.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configPriorityCustomer.fitSystemWindows= true;
        }
        configPriorityCustomer.customViewRes = R.layout.layout_custom_view_second;
        configPriorityCustomer.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(customerPriorityShowCase!=null)
                        {
                            customerPriorityShowCase.a();
                            customerPriorityShowCase=null;
                        }

                        // Runs after the dismissal, for every role.
                        handleButtonSelection(cardSalesReturn);
                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }


                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view);
                tv_custom_view_desc.setText("Check Customer Priority");

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view.setText("Do actions for priority customers.");
            }
        };
        configPriorityCustomer.closeOnTouch = false;
        customerPriorityShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configPriorityCustomer,helperPriorityCustomer);

        //customere statement tab-tmo------------------------------------------------------------------------------------------
        ShowCaseConfig configCustomerStatementTab = new ShowCaseConfig();
        ShowCaseHelper helperCustomerStatementTab=new ShowCaseHelper();
        // The customer statement step for the other role group. Its label is always Finish.
        configCustomerStatementTab.focusedView = new ViewTarget(customerstatementtab);
        configCustomerStatementTab.focusShape = HighlightShape.ROUNDED_RECTANGLE;
        configCustomerStatementTab.focusRadiusFactor = 1.0d;
        configCustomerStatementTab.roundRectRadius = 90;
        configCustomerStatementTab.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configCustomerStatementTab.fitSystemWindows= true;
        }
        configCustomerStatementTab.customViewRes = R.layout.layout_custom_view_second;
        configCustomerStatementTab.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);

                // Fixed label: every role sees Finish here, but the click still hands over to
                // cardSales.
                btnAction.setText("Finish");
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(customerstatementtabShowCase!=null)
                        {
                            customerstatementtabShowCase.a();
                            customerstatementtabShowCase=null;
                        }

                        // An unconditional hand-over to cardSales, made after the dismissal above.
                        handleButtonSelection(cardSales);
                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }


                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view);
                tv_custom_view_desc.setText("Check Customer Statements : Invoice, Accounts");

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view.setText("Check Invoice Account statements");
            }
        };
        configCustomerStatementTab.closeOnTouch = false;
        customerstatementtabShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configCustomerStatementTab,helperCustomerStatementTab);

        //returnSaleOrderShowCase------------------------------------------------------------------------------------------------------
        ShowCaseConfig configReturnSaleOrderShowCase = new ShowCaseConfig();
        ShowCaseHelper helperReturnSaleOrderShowCase=new ShowCaseHelper();
        // The create sales return tile's step.
        configReturnSaleOrderShowCase.focusedView = new ViewTarget(card_return_sale_order);
        configReturnSaleOrderShowCase.focusShape = HighlightShape.ROUNDED_RECTANGLE;
        configReturnSaleOrderShowCase.focusRadiusFactor = 1.0d;
        configReturnSaleOrderShowCase.roundRectRadius = 90;
        configReturnSaleOrderShowCase.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configReturnSaleOrderShowCase.fitSystemWindows= true;
        }
        configReturnSaleOrderShowCase.customViewRes = R.layout.layout_custom_view_second;
        configReturnSaleOrderShowCase.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(returnSaleOrderShowCase!=null)
                        {
                            returnSaleOrderShowCase.a();
                            returnSaleOrderShowCase=null;
                        }

                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }


                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view);
                tv_custom_view_desc.setText("Create Sales Return");

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view.setText("Initiate the process of returning a previously made sales transaction.");
            }
        };
        configReturnSaleOrderShowCase.closeOnTouch = false;
        returnSaleOrderShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configReturnSaleOrderShowCase,helperReturnSaleOrderShowCase);

        //Approve return sales order------------------------------------------------------------------------------------------------------
        ShowCaseConfig configApproveSaleReturnShowCase = new ShowCaseConfig();
        ShowCaseHelper helperApproveSaleReturnShowCase=new ShowCaseHelper();
        // The approve sales return tile's step. It only dismisses itself.
        configApproveSaleReturnShowCase.focusedView = new ViewTarget(card_approve_return_sale_order);
        configApproveSaleReturnShowCase.focusShape = HighlightShape.ROUNDED_RECTANGLE;
        configApproveSaleReturnShowCase.focusRadiusFactor = 1.0d;
        configApproveSaleReturnShowCase.roundRectRadius = 90;
        configApproveSaleReturnShowCase.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configApproveSaleReturnShowCase.fitSystemWindows= true;
        }
        configApproveSaleReturnShowCase.customViewRes = R.layout.layout_custom_view_second;
        configApproveSaleReturnShowCase.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(approveReturnSaleOrderShowCase!=null)
                        {
                            approveReturnSaleOrderShowCase.a();
                            approveReturnSaleOrderShowCase=null;
                        }
                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }


                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view);
                tv_custom_view_desc.setText("Approve Sales Return");

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view.setText("Authorize and confirm the acceptance of a sales return, facilitating the return process.");
            }
        };
        configApproveSaleReturnShowCase.closeOnTouch = false;
        approveReturnSaleOrderShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configApproveSaleReturnShowCase,helperApproveSaleReturnShowCase);

        //salesreporttab sales return------------------------------------------------------------------------------------------------------
        ShowCaseConfig configSalesReturnShowCase = new ShowCaseConfig();
        ShowCaseHelper helperSalesReturnShowCase=new ShowCaseHelper();
        // The sales return report step targets salesreporttab. Whether it hands over depends on
        // the role.
        configSalesReturnShowCase.focusedView = new ViewTarget(salesreporttab);
        configSalesReturnShowCase.focusShape = HighlightShape.ROUNDED_RECTANGLE;
        configSalesReturnShowCase.focusRadiusFactor = 1.0d;
        configSalesReturnShowCase.roundRectRadius = 90;
        configSalesReturnShowCase.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configSalesReturnShowCase.fitSystemWindows= true;
        }
        configSalesReturnShowCase.customViewRes = R.layout.layout_custom_view_second;
        configSalesReturnShowCase.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dismissal always happens; only the hand-over below is
                        // role-dependent.
                        if(salesReturnReportShowCase!=null)
                        {
                            salesReturnReportShowCase.a();
                            salesReturnReportShowCase=null;
                        }
                            // Role "6" stops here with no hand-over. Every other role is moved on
                            // to cardTravel.
                            if(!userRole.equalsIgnoreCase("6"))
                            {
                                handleButtonSelection(cardTravel);
                            }


                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }


                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view);
                tv_custom_view_desc.setText("Sales Return Report");

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view.setText("Access reports summarizing sales returns and reasons with product returned.");
            }
        };
        configSalesReturnShowCase.closeOnTouch = false;
        salesReturnReportShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configSalesReturnShowCase,helperSalesReturnShowCase);

        //mytravel-----------------------------------------------------------------------------------------
        ShowCaseConfig configMyTravelShowCase = new ShowCaseConfig();
        ShowCaseHelper helperMyTravelShowCase=new ShowCaseHelper();
        // The My Travel tile's step. Its description mentions the once-per-day start.
        configMyTravelShowCase.focusedView = new ViewTarget(card_myTravel);
        configMyTravelShowCase.focusShape = HighlightShape.ROUNDED_RECTANGLE;
        configMyTravelShowCase.focusRadiusFactor = 1.0d;
        configMyTravelShowCase.roundRectRadius = 90;
        configMyTravelShowCase.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configMyTravelShowCase.fitSystemWindows= true;
        }
        configMyTravelShowCase.customViewRes = R.layout.layout_custom_view_second;
        configMyTravelShowCase.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(myTravelShowCase!=null)
                        {
                            myTravelShowCase.a();
                            myTravelShowCase=null;
                        }
                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }


                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view);
                tv_custom_view_desc.setText("Start Your Tour from Here");

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view.setText("Begin your tour here, Add Activities for farmer retailer distributor and other and complete your tour (Works only once per day after start)");
            }
        };
        configMyTravelShowCase.closeOnTouch = false;
        myTravelShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configMyTravelShowCase,helperMyTravelShowCase);

        //mytravelmdo-----------------------------------------------------------------------------------------
        ShowCaseConfig configMyTravelShowCasemdo = new ShowCaseConfig();
        ShowCaseHelper helperMyTravelShowCasemdo=new ShowCaseHelper();
        // The mdo variant of the My Travel step, targeting card_myTravelmdo with the same texts.
        configMyTravelShowCasemdo.focusedView = new ViewTarget(card_myTravelmdo);
        configMyTravelShowCasemdo.focusShape = HighlightShape.ROUNDED_RECTANGLE;
        configMyTravelShowCasemdo.focusRadiusFactor = 1.0d;
        configMyTravelShowCasemdo.roundRectRadius = 90;
        configMyTravelShowCasemdo.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configMyTravelShowCasemdo.fitSystemWindows= true;
        }
        configMyTravelShowCasemdo.customViewRes = R.layout.layout_custom_view_second;
        configMyTravelShowCasemdo.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(myTravelMdoShowCase!=null)
                        {
                            myTravelMdoShowCase.a();
                            myTravelMdoShowCase=null;
                        }
                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }


                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view);
                tv_custom_view_desc.setText("Start Your Tour from Here");

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view.setText("Begin your tour here, Add Activities for farmer retailer distributor and other and complete your tour (Works only once per day after start)");
            }
        };
        configMyTravelShowCasemdo.closeOnTouch = false;
        myTravelMdoShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configMyTravelShowCasemdo,helperMyTravelShowCasemdo);

        //myexpense------------------------------------------------------------------------------------------
        ShowCaseConfig configMyExpanseShowCase = new ShowCaseConfig();
        ShowCaseHelper helperMyExpanseShowCase=new ShowCaseHelper();
        // The expense tab's step. It hands over to cardComplaints after its dismissal.
        configMyExpanseShowCase.focusedView = new ViewTarget(travelexpansetab);
        configMyExpanseShowCase.focusShape = HighlightShape.ROUNDED_RECTANGLE;
        configMyExpanseShowCase.focusRadiusFactor = 1.0d;
        configMyExpanseShowCase.roundRectRadius = 90;
        configMyExpanseShowCase.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configMyExpanseShowCase.fitSystemWindows= true;
        }
        configMyExpanseShowCase.customViewRes = R.layout.layout_custom_view_second;
        configMyExpanseShowCase.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(myExpanseShowCase!=null)
                        {
                            myExpanseShowCase.a();
                            myExpanseShowCase=null;
                        }
                        // The hand-over happens after this step's dismissal, for every role.
                        handleButtonSelection(cardComplaints);
                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }


                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view);
                tv_custom_view_desc.setText("Add Travelling Expense");

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view.setText("By this option you can select date and submit your travel expenses for parking and toll taxes");
            }
        };
        configMyExpanseShowCase.closeOnTouch = false;
        myExpanseShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configMyExpanseShowCase,helperMyExpanseShowCase);

        //my resubmit------------------------------------------------------------------------------------------
        ShowCaseConfig configMyResubmitShowCase = new ShowCaseConfig();
        ShowCaseHelper helperMyResubmitShowCase=new ShowCaseHelper();
        // The travel approval tab's step, titled as resubmission.
        configMyResubmitShowCase.focusedView = new ViewTarget(travelapprovaltab);
        configMyResubmitShowCase.focusShape = HighlightShape.ROUNDED_RECTANGLE;
        configMyResubmitShowCase.focusRadiusFactor = 1.0d;
        configMyResubmitShowCase.roundRectRadius = 90;
        configMyResubmitShowCase.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configMyResubmitShowCase.fitSystemWindows= true;
        }
        configMyResubmitShowCase.customViewRes = R.layout.layout_custom_view_second;
        configMyResubmitShowCase.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(myResubmitShowCase!=null)
                        {
                            myResubmitShowCase.a();
                            myResubmitShowCase=null;
                        }
                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }


                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view);
                tv_custom_view_desc.setText("Travel Resubmit");

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view.setText("Resubmit Travel Data");
            }
        };
        configMyResubmitShowCase.closeOnTouch = false;
        myResubmitShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configMyResubmitShowCase,helperMyResubmitShowCase);

        //my report-----------------------------------------------------------------------------------------------------------------------
        ShowCaseConfig configMyReportShowCase = new ShowCaseConfig();
        ShowCaseHelper helperMyReportShowCase=new ShowCaseHelper();
        // The travel report tab's step. It only dismisses itself.
        configMyReportShowCase.focusedView = new ViewTarget(travelreporttab);
        configMyReportShowCase.focusShape = HighlightShape.ROUNDED_RECTANGLE;
        configMyReportShowCase.focusRadiusFactor = 1.0d;
        configMyReportShowCase.roundRectRadius = 90;
        configMyReportShowCase.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configMyReportShowCase.fitSystemWindows= true;
        }
        configMyReportShowCase.customViewRes = R.layout.layout_custom_view_second;
        configMyReportShowCase.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(myReportShowCase!=null)
                        {
                            myReportShowCase.a();
                            myReportShowCase=null;
                        }
                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }


                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view);
                tv_custom_view_desc.setText("My Report");

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view.setText("View Travel reports containing your activities and performed visits.");
            }
        };
        configMyReportShowCase.closeOnTouch = false;
        myReportShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configMyReportShowCase,helperMyReportShowCase);

        //my report mdo-----------------------------------------------------------------------------------------------------------------------
        ShowCaseConfig configMyReportShowCasemdo = new ShowCaseConfig();
        ShowCaseHelper helperMyReportShowCaseMdo=new ShowCaseHelper();
        // The mdo report step. Unlike the step above, it hands over to cardprojectTabMDO.
        configMyReportShowCasemdo.focusedView = new ViewTarget(travelreporttabmdo);
        configMyReportShowCasemdo.focusShape = HighlightShape.ROUNDED_RECTANGLE;
        configMyReportShowCasemdo.focusRadiusFactor = 1.0d;
        configMyReportShowCasemdo.roundRectRadius = 90;
        configMyReportShowCasemdo.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configMyReportShowCasemdo.fitSystemWindows= true;
        }
        configMyReportShowCasemdo.customViewRes = R.layout.layout_custom_view_second;
        configMyReportShowCasemdo.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(myReportMdoShowCase!=null)
                        {
                            myReportMdoShowCase.a();
                            myReportMdoShowCase=null;
                        }
                        // The hand-over to the MDO project button happens for every role, after
                        // the dismissal.
                        handleButtonSelection(cardprojectTabMDO);
                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }


                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view);
                tv_custom_view_desc.setText("My Report");

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view.setText("View Travel reports containing your activities and performed visits.");
            }
        };
        configMyReportShowCasemdo.closeOnTouch = false;
        myReportMdoShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configMyReportShowCasemdo,helperMyReportShowCaseMdo);

        //Planning------------------------------------------------------------------------------------------------------------------------
        ShowCaseConfig configActivityPlanningShowCase = new ShowCaseConfig();
        ShowCaseHelper helperActivityPlanningShowCase=new ShowCaseHelper();
        // The planning step targets mdoPlanningtab; the next block targets mdoPlanningtabmdo.
        configActivityPlanningShowCase.focusedView = new ViewTarget(mdoPlanningtab);
        configActivityPlanningShowCase.focusShape = HighlightShape.ROUNDED_RECTANGLE;
        configActivityPlanningShowCase.focusRadiusFactor = 1.0d;
        configActivityPlanningShowCase.roundRectRadius = 90;
        configActivityPlanningShowCase.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configActivityPlanningShowCase.fitSystemWindows= true;
        }
        configActivityPlanningShowCase.customViewRes = R.layout.layout_custom_view_second;
        configActivityPlanningShowCase.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(activityPlanningShowCase!=null)
                        {
                            activityPlanningShowCase.a();
                            activityPlanningShowCase=null;
                        }
                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }


                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view);
                tv_custom_view_desc.setText("Activity Planning");

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view.setText("Add Week Plan and organize activities to be performed on weekly basis.");
            }
        };
        configActivityPlanningShowCase.closeOnTouch = false;
        activityPlanningShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configActivityPlanningShowCase,helperActivityPlanningShowCase);

        //planning mdo--------------------------------------------------------------------------------------------------------------
        ShowCaseConfig configActivityPlanningShowCaseMdo = new ShowCaseConfig();
        ShowCaseHelper helperActivityPlanningShowCaseMdo=new ShowCaseHelper();
        // The mdo planning step. It shows the same texts as the step above.
        configActivityPlanningShowCaseMdo.focusedView = new ViewTarget(mdoPlanningtabmdo);
        configActivityPlanningShowCaseMdo.focusShape = HighlightShape.ROUNDED_RECTANGLE;
        configActivityPlanningShowCaseMdo.focusRadiusFactor = 1.0d;
        configActivityPlanningShowCaseMdo.roundRectRadius = 90;
        configActivityPlanningShowCaseMdo.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configActivityPlanningShowCaseMdo.fitSystemWindows= true;
        }
        configActivityPlanningShowCaseMdo.customViewRes = R.layout.layout_custom_view_second;
        configActivityPlanningShowCaseMdo.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(activityPlanningMdoShowCase!=null)
                        {
                            activityPlanningMdoShowCase.a();
                            activityPlanningMdoShowCase=null;
                        }
                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }


                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view);
                tv_custom_view_desc.setText("Activity Planning");

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view.setText("Add Week Plan and organize activities to be performed on weekly basis.");
            }
        };
        configActivityPlanningShowCaseMdo.closeOnTouch = false;
        activityPlanningMdoShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configActivityPlanningShowCaseMdo,helperActivityPlanningShowCaseMdo);

        //approval report-------------------------------------------------------------------------------------------------
        ShowCaseConfig configApprovalReportShowCase = new ShowCaseConfig();
        ShowCaseHelper helperApprovalReportShowCase=new ShowCaseHelper();
        // The approval report step. Its label depends on the role, but the click only dismisses
        // it.
        configApprovalReportShowCase.focusedView = new ViewTarget(card_approval_report);
        configApprovalReportShowCase.focusShape = HighlightShape.ROUNDED_RECTANGLE;
        configApprovalReportShowCase.focusRadiusFactor = 1.0d;
        configApprovalReportShowCase.roundRectRadius = 90;
        configApprovalReportShowCase.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configApprovalReportShowCase.fitSystemWindows= true;
        }
        configApprovalReportShowCase.customViewRes = R.layout.layout_custom_view_second;
        configApprovalReportShowCase.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                // Only role "6" sees Finish. Roles "5", "8" and every other role see Next. The
                // three Next branches set the same text.
                if (userRole.equalsIgnoreCase("5")) {
                    btnAction.setText("Next");
                } else if (userRole.equalsIgnoreCase("8")) {
                    btnAction.setText("Next");
                } else if (userRole.equalsIgnoreCase("6")) {
                    btnAction.setText("Finish");
                } else {
                    btnAction.setText("Next");
                }
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dismissal runs for every role. None of the role branches below
                        // selects another tab.
                        if(approvalReportShowCase!=null)
                        {
                            approvalReportShowCase.a();
                            approvalReportShowCase=null;
                        }

                        if (userRole.equalsIgnoreCase("5")) {
                        } else if (userRole.equalsIgnoreCase("8")) {

                        } else if (userRole.equalsIgnoreCase("6")) {
                        }
                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }


                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view);
                tv_custom_view_desc.setText("Approval Report");

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view.setText("Review reports specifically related to approval processes of planning.");
            }
        };
        configApprovalReportShowCase.closeOnTouch = false;
        approvalReportShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configApprovalReportShowCase,helperApprovalReportShowCase);

        //approval report mdo-------------------------------------------------------------------------------------------------
        ShowCaseConfig configApprovalReportShowCaseMdo = new ShowCaseConfig();
        ShowCaseHelper helperApprovalReportShowCaseMdo=new ShowCaseHelper();
        // The mdo approval report step. It has the same label rule and click behaviour as the step
        // above.
        configApprovalReportShowCaseMdo.focusedView = new ViewTarget(card_approval_report_mdo);
        configApprovalReportShowCaseMdo.focusShape = HighlightShape.ROUNDED_RECTANGLE;
        configApprovalReportShowCaseMdo.focusRadiusFactor = 1.0d;
        configApprovalReportShowCaseMdo.roundRectRadius = 90;
        configApprovalReportShowCaseMdo.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configApprovalReportShowCaseMdo.fitSystemWindows= true;
        }
        configApprovalReportShowCaseMdo.customViewRes = R.layout.layout_custom_view_second;
        configApprovalReportShowCaseMdo.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                // Same label rule as the non-mdo approval report step: only role "6" reads Finish.
                if (userRole.equalsIgnoreCase("5")) {
                    btnAction.setText("Next");
                } else if (userRole.equalsIgnoreCase("8")) {
                    btnAction.setText("Next");
                } else if (userRole.equalsIgnoreCase("6")) {
                    btnAction.setText("Finish");
                } else {
                    btnAction.setText("Next");
                }
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(approvalReportMdoShowCase!=null)
                        {
                            approvalReportMdoShowCase.a();
                            approvalReportMdoShowCase=null;
                        }

                        if (userRole.equalsIgnoreCase("5")) {

                        } else if (userRole.equalsIgnoreCase("8")) {

                        } else if (userRole.equalsIgnoreCase("6")) {

                        }
                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }

                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view);
                tv_custom_view_desc.setText("Approval Report");

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view.setText("Review reports specifically related to approval processes of planning.");
            }
        };


        configApprovalReportShowCaseMdo.closeOnTouch = false;
        approvalReportMdoShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configApprovalReportShowCaseMdo, helperApprovalReportShowCaseMdo);


        //approve planning------------------------------------------------------------------------------------------------------
        ShowCaseConfig configApprovePlanningShowCase = new ShowCaseConfig();
        ShowCaseHelper helperApprovePlanningShowCase=new ShowCaseHelper();
        // The approve planning tab's step. It hands over to cardComplaints.
        configApprovePlanningShowCase.focusedView = new ViewTarget(approvePlanningtab);
        configApprovePlanningShowCase.focusShape = HighlightShape.ROUNDED_RECTANGLE;
        configApprovePlanningShowCase.focusRadiusFactor = 1.0d;
        configApprovePlanningShowCase.roundRectRadius = 90;
        configApprovePlanningShowCase.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configApprovePlanningShowCase.fitSystemWindows= true;
        }
        configApprovePlanningShowCase.customViewRes = R.layout.layout_custom_view_second;
        configApprovePlanningShowCase.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(approvePlanningShowCase!=null)
                        {
                            approvePlanningShowCase.a();
                            approvePlanningShowCase=null;
                        }

                        // Runs after the dismissal, for every role.
                        handleButtonSelection(cardComplaints);
                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }


                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view);
                tv_custom_view_desc.setText("Approve Planning");

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view.setText("Authorize and confirm the planned activities, as per assigned goals.");
            }
        };
        configApprovePlanningShowCase.closeOnTouch = false;
        approvePlanningShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configApprovePlanningShowCase,helperApprovePlanningShowCase);

        //customer comlaint-----------------------------------------------------------------------------------------------------------
        ShowCaseConfig configCustomerComplaintView = new ShowCaseConfig();
        ShowCaseHelper helperCustomerComplaintView=new ShowCaseHelper();
        // The complaint tile's step. It only dismisses itself.
        configCustomerComplaintView.focusedView = new ViewTarget(card_complaint);
        configCustomerComplaintView.focusShape = HighlightShape.ROUNDED_RECTANGLE;
        configCustomerComplaintView.focusRadiusFactor = 1.0d;
        configCustomerComplaintView.roundRectRadius = 90;
        configCustomerComplaintView.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configCustomerComplaintView.fitSystemWindows= true;
        }
        configCustomerComplaintView.customViewRes = R.layout.layout_custom_view_second;
        configCustomerComplaintView.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(customerComplaintShowCase!=null)
                        {
                            customerComplaintShowCase.a();
                            customerComplaintShowCase=null;
                        }
                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }


                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view);
                tv_custom_view_desc.setText("Customer Complaint");

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view.setText("Add customer concerns or complaints to maintain satisfaction and provide solution for the issues.");
            }
        };
        configCustomerComplaintView.closeOnTouch = false;
        customerComplaintShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configCustomerComplaintView,helperCustomerComplaintView);

        //resolution summary---------------------------------------------------------------------------------------------------------
        ShowCaseConfig configResolutionSummaryView = new ShowCaseConfig();
        ShowCaseHelper helperResolutionSummaryView=new ShowCaseHelper();
        // The resolution summary step. Its label and its hand-over depend on both the role and the
        // department.
        configResolutionSummaryView.focusedView = new ViewTarget(card_resolution_summary);
        configResolutionSummaryView.focusShape = HighlightShape.ROUNDED_RECTANGLE;
        configResolutionSummaryView.focusRadiusFactor = 1.0d;
        configResolutionSummaryView.roundRectRadius = 90;
        configResolutionSummaryView.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configResolutionSummaryView.fitSystemWindows= true;
        }
        configResolutionSummaryView.customViewRes = R.layout.layout_custom_view_second;
        configResolutionSummaryView.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                // The label has to agree with the hand-over chosen in the click handler below.
                // Worked cases: role "5" with department "Carbon" shows Finish. Role "8" with
                // department "Biological" skips the first branch and shows Next. Role "6" with
                // department "Carbon" shows Next. Role "6" with any other department shows Finish.
                // The first branch is tested before the department-only branch, so role 5 or 8
                // with department "Carbon" takes the first branch and shows Finish.
                if ((userRole.equalsIgnoreCase("5") || userRole.equalsIgnoreCase("8")) && !department.equalsIgnoreCase("Biological")) {
                    btnAction.setText("Finish");
                } else if (department.equalsIgnoreCase("Biological") || department.equalsIgnoreCase("Carbon")) {
                    btnAction.setText("Next");
                } else {
                    btnAction.setText("Finish");
                }

                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dismissal always happens before the branch picks the next tab.
                        if(resolutionSummaryShowCase!=null)
                        {
                            resolutionSummaryShowCase.a();
                            resolutionSummaryShowCase=null;
                        }

                        // Same branch order as the label above. Role 5 or 8 outside "Biological"
                        // goes to cardDistributor when the department is "Carbon" and to cardSales
                        // otherwise. "Biological" or "Carbon" for any other role goes to
                        // cardDistributor. Every remaining case goes to cardTravel. For example,
                        // role "5" with department "Carbon" goes to cardDistributor, role "6" with
                        // department "Biological" goes to cardDistributor, and role "6" with any
                        // other department goes to cardTravel.
                        if ((userRole.equalsIgnoreCase("5") || userRole.equalsIgnoreCase("8")) && !department.equalsIgnoreCase("Biological")) {
                            if (department.equalsIgnoreCase("Carbon")) {
                                handleButtonSelection(cardDistributor);
                            } else {
                                handleButtonSelection(cardSales);
                            }
                        } else if (department.equalsIgnoreCase("Biological") || department.equalsIgnoreCase("Carbon")) {
                            handleButtonSelection(cardDistributor);
                        } else {
                            handleButtonSelection(cardTravel);
                        }
                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }


                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view);
                tv_custom_view_desc.setText("Resolution Summary");

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view.setText("Access a summary and status of resolutions implemented to address customer issues or complaints.");
            }
        };
        configResolutionSummaryView.closeOnTouch = false;
        resolutionSummaryShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configResolutionSummaryView,helperResolutionSummaryView);

        //distributor on boarding---------------------------------------------------------------------------------------------------------
        ShowCaseConfig configDistributorOnboardingView = new ShowCaseConfig();
        ShowCaseHelper helperDistributorOnboardingView=new ShowCaseHelper();
        // The distributor onboarding tile's step. It only dismisses itself.
        configDistributorOnboardingView.focusedView = new ViewTarget(card_distributor);
        configDistributorOnboardingView.focusShape = HighlightShape.ROUNDED_RECTANGLE;
        configDistributorOnboardingView.focusRadiusFactor = 1.0d;
        configDistributorOnboardingView.roundRectRadius = 90;
        configDistributorOnboardingView.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configDistributorOnboardingView.fitSystemWindows= true;
        }
        configDistributorOnboardingView.customViewRes = R.layout.layout_custom_view_first;
        configDistributorOnboardingView.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(distributorOnboardingShowCase!=null)
                        {
                            distributorOnboardingShowCase.a();
                            distributorOnboardingShowCase=null;
                        }
                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }


                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view);
                tv_custom_view_desc.setText("Distributor Onboarding");

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view.setText("Facilitate the onboarding process for new distributors, ensuring a smooth and efficient integration into the network.");
            }
        };
        configDistributorOnboardingView.closeOnTouch = false;
        distributorOnboardingShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configDistributorOnboardingView,helperDistributorOnboardingView);

        //distributor on boarding status---------------------------------------------------------------------------------------------------------
        ShowCaseConfig configDistributorOnboardingStatusView = new ShowCaseConfig();
        ShowCaseHelper helperDistributorOnboardingStatusView=new ShowCaseHelper();
        // The distributor status tile's step. Its hand-over depends on the role.
        configDistributorOnboardingStatusView.focusedView = new ViewTarget(card_status_distributor);
        configDistributorOnboardingStatusView.focusShape = HighlightShape.ROUNDED_RECTANGLE;
        configDistributorOnboardingStatusView.focusRadiusFactor = 1.0d;
        configDistributorOnboardingStatusView.roundRectRadius = 90;
        configDistributorOnboardingStatusView.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configDistributorOnboardingStatusView.fitSystemWindows= true;
        }
        configDistributorOnboardingStatusView.customViewRes = R.layout.layout_custom_view_first;
        configDistributorOnboardingStatusView.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dismissal happens first; the role branch below then picks the next
                        // button.
                        if(distributorStatusShowCase!=null)
                        {
                            distributorStatusShowCase.a();
                            distributorStatusShowCase=null;
                        }

                            // Hand-over after the distributor status step. Roles "5" and "8" go to
                            // cardprojectTabTbm, role "6" goes to cardprojectTabMDO, and any other
                            // role goes to cardForecasting. For example, role "7" goes to
                            // cardForecasting.
                            if ((userRole.equalsIgnoreCase("5") || userRole.equalsIgnoreCase("8"))) {
                                handleButtonSelection(cardprojectTabTbm);
                            } else if (userRole.equalsIgnoreCase("6")) {
                                handleButtonSelection(cardprojectTabMDO);
                            } else {
                                handleButtonSelection(cardForecasting);
                            }


                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }

                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view);
                tv_custom_view_desc.setText("Distributor Onboarding Status");

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view.setText("Check the current status of the distributor onboarding process, tracking progress and completion.");
            }
        };
        configDistributorOnboardingStatusView.closeOnTouch = false;
        distributorStatusShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configDistributorOnboardingStatusView,helperDistributorOnboardingStatusView);


        //project --------------------------------------------------------------------------------------------
        ShowCaseConfig configProject = new ShowCaseConfig();
        ShowCaseHelper helperProject=new ShowCaseHelper();
        // The card_prerak tile's step. It only dismisses itself.
        configProject.focusedView = new ViewTarget(card_prerak);
        configProject.focusShape = HighlightShape.ROUNDED_RECTANGLE;
        configProject.focusRadiusFactor = 1.0d;
        configProject.roundRectRadius = 90;
        configProject.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configProject.fitSystemWindows= true;
        }
        configProject.customViewRes = R.layout.layout_custom_view_first;
        configProject.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(cardprerakShowCase!=null)
                        {
                            cardprerakShowCase.a();
                            cardprerakShowCase=null;
                        }
                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }


                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view);
                tv_custom_view_desc.setText("Add Project Data");

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view.setText("Add Project Data.");
            }
        };
        configProject.closeOnTouch = false;
        cardprerakShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configProject,helperProject);

        //card prerek report-------------------------------------------------------------------------------------------------------
        ShowCaseConfig configReportProject = new ShowCaseConfig();
        ShowCaseHelper helperReportProject=new ShowCaseHelper();
        // The card_prerak_report tile's step. Its hand-over depends on the role.
        configReportProject.focusedView = new ViewTarget(card_prerak_report);
        configReportProject.focusShape = HighlightShape.ROUNDED_RECTANGLE;
        configReportProject.focusRadiusFactor = 1.0d;
        configReportProject.roundRectRadius = 90;
        configReportProject.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            configReportProject.fitSystemWindows= true;
        }
        configReportProject.customViewRes = R.layout.layout_custom_view_first;
        configReportProject.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(cardprerakreportShowCase!=null)
                        {
                            cardprerakreportShowCase.a();
                            cardprerakreportShowCase=null;
                        }
                        // Hand-over after the project report step. Roles "5" and "8" go to
                        // cardSales, role "6" goes to cardTravelMDO, and any other role goes to
                        // cardForecasting.
                        if ((userRole.equalsIgnoreCase("5") || userRole.equalsIgnoreCase("8"))) {
                            handleButtonSelection(cardSales);
                        } else if (userRole.equalsIgnoreCase("6")) {
                            handleButtonSelection(cardTravelMDO);
                        } else {
                            handleButtonSelection(cardForecasting);
                        }


                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }


                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view);
                tv_custom_view_desc.setText("Project Report");

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view.setText("Check Project Reports.");
            }
        };
        configReportProject.closeOnTouch = false;
        cardprerakreportShowCase = new FancyShowCaseView(HomeActivityRevamp.this, configReportProject,helperReportProject);

        // stock requirement card -----------------------------------------------------------------------------------------------------
        ShowCaseConfig cardStockRequirementShowcase = new ShowCaseConfig();
        ShowCaseHelper helperStockRequirementShowCase=new ShowCaseHelper();
        // The stock requirement tile's step. Its label is forced to Next.
        cardStockRequirementShowcase.focusedView = new ViewTarget(card_stock_requirement);
        cardStockRequirementShowcase.focusShape = HighlightShape.ROUNDED_RECTANGLE;
        cardStockRequirementShowcase.focusRadiusFactor = 1.0d;
        cardStockRequirementShowcase.roundRectRadius = 90;
        cardStockRequirementShowcase.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            cardStockRequirementShowcase.fitSystemWindows= true;
        }
        cardStockRequirementShowcase.customViewRes = R.layout.layout_custom_view_first;
        cardStockRequirementShowcase.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                // Set in code so the label does not depend on the layout's default text.
                btnAction.setText("Next");
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(stockRequirementShowCase!=null)
                        {
                            stockRequirementShowCase.a();
                            stockRequirementShowCase=null;
                        }
                    }
                });
                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }


                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view);
                tv_custom_view_desc.setText("Stock Requirement");

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view.setText("Stock Requirement.");
            }
        };
        cardStockRequirementShowcase.closeOnTouch = false;
        stockRequirementShowCase = new FancyShowCaseView(HomeActivityRevamp.this, cardStockRequirementShowcase, helperStockRequirementShowCase);

        //stock requirement report card----------------------------------------------------------------------------------------------------

        ShowCaseConfig cardStockRequirementReportShowcase = new ShowCaseConfig();
        ShowCaseHelper helperStockRequirementReportShowcase=new ShowCaseHelper();
        // The stock requirement report tile's step. It hands over to cardprojectTab.
        cardStockRequirementReportShowcase.focusedView = new ViewTarget(card_stock_requirement_report);
        cardStockRequirementReportShowcase.focusShape = HighlightShape.ROUNDED_RECTANGLE;
        cardStockRequirementReportShowcase.focusRadiusFactor = 1.0d;
        cardStockRequirementReportShowcase.roundRectRadius = 90;
        cardStockRequirementReportShowcase.autoTextPosition = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            cardStockRequirementReportShowcase.fitSystemWindows= true;
        }
        cardStockRequirementReportShowcase.customViewRes = R.layout.layout_custom_view_first;
        cardStockRequirementReportShowcase.viewInflateListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(View view) {
                Button btnAction = view.findViewById(R.id.btn_action_1);
                // Forced to Next, because the tour continues at cardprojectTab.
                btnAction.setText("Next");
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(stockRequirementReportShowCase!=null)
                        {
                            stockRequirementReportShowCase.a();
                            stockRequirementReportShowCase=null;
                        }
                        // Runs after the dismissal above, for every role.
                        handleButtonSelection(cardprojectTab);
                    }
                });

                Button btnExit = view.findViewById(R.id.btn_exit);
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                         fancyShowCaseQueue.cancel();
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setButtonMarginBottom(view.findViewById(R.id.btn_action_1), 60);
                    setButtonMarginBottom(view.findViewById(R.id.btn_exit), 60);
                }


                TextView tv_custom_view_desc = view.findViewById(R.id.tv_custom_view);
                tv_custom_view_desc.setText("Stock Requirement Report");

                TextView tv_custom_view = view.findViewById(R.id.tv_custom_view_desc);
                tv_custom_view.setText("Stock Requirement Report");
            }
        };
        cardStockRequirementReportShowcase.closeOnTouch = false;
        stockRequirementReportShowCase = new FancyShowCaseView(HomeActivityRevamp.this, cardStockRequirementReportShowcase, helperStockRequirementReportShowcase);

    }
    catch (Exception e)
    {
        // Wraps checked and unchecked failures alike, so callers see a single RuntimeException
        // type with the original exception as its cause.
        throw new RuntimeException(e);
    }

}
}
