package com.alnolix.connectplus.activities;

import android.text.TextUtils;
import android.view.View;

import com.alnolix.connectplus.BaseActivity;
import com.alnolix.connectplus.FancyShowCaseQueue;
import com.alnolix.connectplus.ShowCaseCompleteListener;
import com.alnolix.connectplus.listeners.UserSelectionListener;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.Preferences;

import me.toptas.fancyshowcase.FancyShowCaseView;

   /**
    * Home screen activity that handles clicks and user selections; this part drives its first-run
    * tutorial.
    */
   public class HomeActivityRevamp extends BaseActivity implements View.OnClickListener , UserSelectionListener {


	/**
	 * Each field is one tutorial step. In this method the TBM variants are added only for roles
	 * "5" and "8", and the MDO variants only for role "6".
	 */
	private FancyShowCaseView menuShowCase, profileShowCase, cardSalesShowCase, cardComplaintsShowCase, myTravelShowCase,
			cardSalesReturnShowCase, downloadShowCase, uploadShowCase, myReportMdoShowCase, createSaleOrderShowCase,
			salesReportShowCase, cardTravelShowCase, myExpanseShowCase, myReportShowCase, stockRequirementReportShowCase,
			distributorStatusShowCase, cardDistributorShowCase, distributorOnboardingShowCase, approveOrderShowCase,
			customerComplaintShowCase, collectionShowCase, returnSaleOrderShowCase, approveReturnSaleOrderShowCase,
			salesReturnReportShowCase, customerPriorityShowCase, customerBalanceShowCase, resolutionSummaryShowCase,
			cardForecastingShowCase, stockRequirementShowCase, cardprojectTabShowCase, cardprojectTabMDOShowCase,
			cardprerakShowCase, cardprerakreportShowCase, customerstatementtabShowCase, collectionTBMShowCase,
			cardprojectTabTbmShowCase, salesReportTBMShowCase, myTravelMdoShowCase, customerstatementtabtbmShowCase,
			createSaleOrderTBMShowCase, customerBalanceTBMShowCase, customerblockedtbmShowCase, customerblockedShowCase;
	/**
	 * Set true only when the whole sequence completes, then persisted under "isalreadyshown".
	 */
	private boolean fancyShowCaseViewsShown;
	/**
	 * Not created in this method. It must be assigned before the adds run, or they throw and the
	 * catch wraps that.
	 */
	FancyShowCaseQueue fancyShowCaseQueue;

	/**
	 * Builds the home screen's guided tour from the stored department and role, starts it, and on
	 * completion saves "isalreadyshown" and calls checkIfDataDownloaded. Steps are added in the
	 * order listed, and any failure reaches the caller as a RuntimeException.
	 */
	public void checkAndShowFancyShowCaseViews() {
		try{
				// Runs before the branches below, which add the showcase fields to
				// fancyShowCaseQueue.
				setupShowcases();
				// The showcase steps depend on the selected department and the user's role
				if (!TextUtils.isEmpty(Preferences.get(this, Constants.KEY_DEPARTMENT))) {
					// Once a department is stored, a role must be stored too. A null role makes
					// equals throw, and the catch below rethrows that wrapped.
					String userRoleModel = Preferences.get(this, Constants.PREF_USERROLE);
					String selecteddept = Preferences.get(this, Constants.KEY_DEPARTMENT);

					// This match is case-sensitive, unlike the "Carbon" check below, which ignores
					// case.
					if (selecteddept.equals("Biological")) {
						// Roles are compared as exact strings, so values like "05" or " 5" fall
						// through to the last branch of the department.
						if (userRoleModel.equals("5")) {
							// Role "5" gets 27 steps: 13 header and sales, 4 travel, 3 complaints,
							// 3 distributor and 4 project, prerak and statement.
							fancyShowCaseQueue.add(profileShowCase);
							fancyShowCaseQueue.add(menuShowCase);
							fancyShowCaseQueue.add(downloadShowCase);
							fancyShowCaseQueue.add(uploadShowCase);
							fancyShowCaseQueue.add(cardSalesShowCase);
							fancyShowCaseQueue.add(createSaleOrderTBMShowCase);
							fancyShowCaseQueue.add(collectionTBMShowCase);
							fancyShowCaseQueue.add(salesReportTBMShowCase);
							fancyShowCaseQueue.add(customerBalanceTBMShowCase);
							fancyShowCaseQueue.add(customerblockedtbmShowCase);
							fancyShowCaseQueue.add(cardSalesReturnShowCase);
							fancyShowCaseQueue.add(returnSaleOrderShowCase);
							fancyShowCaseQueue.add(salesReturnReportShowCase);

							fancyShowCaseQueue.add(cardTravelShowCase);
							fancyShowCaseQueue.add(myTravelShowCase);
							fancyShowCaseQueue.add(myReportShowCase);
							fancyShowCaseQueue.add(myExpanseShowCase);

							fancyShowCaseQueue.add(cardComplaintsShowCase);
							fancyShowCaseQueue.add(customerComplaintShowCase);
							fancyShowCaseQueue.add(resolutionSummaryShowCase);

							fancyShowCaseQueue.add(cardDistributorShowCase);
							fancyShowCaseQueue.add(distributorOnboardingShowCase);
							fancyShowCaseQueue.add(distributorStatusShowCase);

							fancyShowCaseQueue.add(cardprojectTabTbmShowCase);
							fancyShowCaseQueue.add(cardprerakShowCase);
							fancyShowCaseQueue.add(cardprerakreportShowCase);
							fancyShowCaseQueue.add(customerstatementtabtbmShowCase);



						}else if (userRoleModel.equals("8")){
							fancyShowCaseQueue.add(profileShowCase);
							fancyShowCaseQueue.add(menuShowCase);
							fancyShowCaseQueue.add(downloadShowCase);
							fancyShowCaseQueue.add(uploadShowCase);
							fancyShowCaseQueue.add(cardSalesShowCase);
							fancyShowCaseQueue.add(createSaleOrderTBMShowCase);
							fancyShowCaseQueue.add(collectionTBMShowCase);
							fancyShowCaseQueue.add(salesReportTBMShowCase);
							fancyShowCaseQueue.add(customerBalanceTBMShowCase);
							fancyShowCaseQueue.add(customerblockedtbmShowCase);
							fancyShowCaseQueue.add(cardSalesReturnShowCase);
							fancyShowCaseQueue.add(returnSaleOrderShowCase);
							fancyShowCaseQueue.add(salesReturnReportShowCase);

							fancyShowCaseQueue.add(cardTravelShowCase);
							fancyShowCaseQueue.add(myTravelShowCase);
							fancyShowCaseQueue.add(myReportShowCase);
							fancyShowCaseQueue.add(myExpanseShowCase);

							fancyShowCaseQueue.add(cardComplaintsShowCase);
							fancyShowCaseQueue.add(customerComplaintShowCase);
							fancyShowCaseQueue.add(resolutionSummaryShowCase);

							fancyShowCaseQueue.add(cardDistributorShowCase);
							fancyShowCaseQueue.add(distributorOnboardingShowCase);
							fancyShowCaseQueue.add(distributorStatusShowCase);

							fancyShowCaseQueue.add(cardprojectTabTbmShowCase);
							fancyShowCaseQueue.add(cardprerakShowCase);
							fancyShowCaseQueue.add(cardprerakreportShowCase);
							fancyShowCaseQueue.add(customerstatementtabtbmShowCase);


						}else if (userRoleModel.equals("6")){

							fancyShowCaseQueue.add(profileShowCase);
							fancyShowCaseQueue.add(menuShowCase);
							fancyShowCaseQueue.add(downloadShowCase);
							fancyShowCaseQueue.add(uploadShowCase);
							fancyShowCaseQueue.add(myTravelMdoShowCase);
							fancyShowCaseQueue.add(myReportMdoShowCase);

							fancyShowCaseQueue.add(cardprojectTabMDOShowCase);
							fancyShowCaseQueue.add(cardprerakShowCase);
							fancyShowCaseQueue.add(cardprerakreportShowCase);
						}
						else {
							fancyShowCaseQueue.add(profileShowCase);
							fancyShowCaseQueue.add(menuShowCase);
							fancyShowCaseQueue.add(downloadShowCase);
							fancyShowCaseQueue.add(uploadShowCase);
							fancyShowCaseQueue.add(cardSalesShowCase);
							fancyShowCaseQueue.add(createSaleOrderShowCase);
							fancyShowCaseQueue.add(approveOrderShowCase);
							fancyShowCaseQueue.add(collectionShowCase);
							fancyShowCaseQueue.add(salesReportShowCase);
							fancyShowCaseQueue.add(customerBalanceShowCase);
							fancyShowCaseQueue.add(customerblockedShowCase);
							fancyShowCaseQueue.add(customerPriorityShowCase);
							fancyShowCaseQueue.add(cardSalesReturnShowCase);
							fancyShowCaseQueue.add(returnSaleOrderShowCase);
							fancyShowCaseQueue.add(approveReturnSaleOrderShowCase);
							fancyShowCaseQueue.add(salesReturnReportShowCase);

							fancyShowCaseQueue.add(cardTravelShowCase);
							fancyShowCaseQueue.add(myTravelShowCase);
							fancyShowCaseQueue.add(myReportShowCase);
							fancyShowCaseQueue.add(myExpanseShowCase);

							fancyShowCaseQueue.add(cardComplaintsShowCase);
							fancyShowCaseQueue.add(customerComplaintShowCase);
							fancyShowCaseQueue.add(resolutionSummaryShowCase);

							fancyShowCaseQueue.add(cardDistributorShowCase);
							fancyShowCaseQueue.add(distributorOnboardingShowCase);
							fancyShowCaseQueue.add(distributorStatusShowCase);

							fancyShowCaseQueue.add(cardForecastingShowCase);
							fancyShowCaseQueue.add(stockRequirementShowCase);
							fancyShowCaseQueue.add(stockRequirementReportShowCase);

							fancyShowCaseQueue.add(cardprojectTabShowCase);
							fancyShowCaseQueue.add(cardprerakreportShowCase);
							fancyShowCaseQueue.add(customerstatementtabShowCase);
						}
					} else if (selecteddept.equalsIgnoreCase("Carbon")){
						if (userRoleModel.equals("5")){

							fancyShowCaseQueue.add(profileShowCase);
							fancyShowCaseQueue.add(menuShowCase);
							fancyShowCaseQueue.add(downloadShowCase);
							fancyShowCaseQueue.add(uploadShowCase);
							fancyShowCaseQueue.add(cardSalesShowCase);
							fancyShowCaseQueue.add(createSaleOrderTBMShowCase);
							fancyShowCaseQueue.add(collectionTBMShowCase);
							fancyShowCaseQueue.add(salesReportTBMShowCase);
							fancyShowCaseQueue.add(customerBalanceTBMShowCase);
							fancyShowCaseQueue.add(customerblockedtbmShowCase);
							fancyShowCaseQueue.add(cardSalesReturnShowCase);
							fancyShowCaseQueue.add(returnSaleOrderShowCase);
							fancyShowCaseQueue.add(salesReturnReportShowCase);

							fancyShowCaseQueue.add(cardTravelShowCase);
							fancyShowCaseQueue.add(myTravelShowCase);
							fancyShowCaseQueue.add(myReportShowCase);
							fancyShowCaseQueue.add(myExpanseShowCase);

							fancyShowCaseQueue.add(cardComplaintsShowCase);
							fancyShowCaseQueue.add(customerComplaintShowCase);
							fancyShowCaseQueue.add(resolutionSummaryShowCase);



							fancyShowCaseQueue.add(cardDistributorShowCase);
							fancyShowCaseQueue.add(distributorOnboardingShowCase);
							fancyShowCaseQueue.add(distributorStatusShowCase);


							fancyShowCaseQueue.add(cardprojectTabTbmShowCase);
							fancyShowCaseQueue.add(cardprerakShowCase);
							fancyShowCaseQueue.add(cardprerakreportShowCase);
							fancyShowCaseQueue.add(customerstatementtabtbmShowCase);


						}else if (userRoleModel.equals("8")){
							fancyShowCaseQueue.add(profileShowCase);
							fancyShowCaseQueue.add(menuShowCase);
							fancyShowCaseQueue.add(downloadShowCase);
							fancyShowCaseQueue.add(uploadShowCase);
							fancyShowCaseQueue.add(cardSalesShowCase);
							fancyShowCaseQueue.add(createSaleOrderTBMShowCase);
							fancyShowCaseQueue.add(collectionTBMShowCase);
							fancyShowCaseQueue.add(salesReportTBMShowCase);
							fancyShowCaseQueue.add(customerBalanceTBMShowCase);
							fancyShowCaseQueue.add(customerblockedtbmShowCase);
							fancyShowCaseQueue.add(cardSalesReturnShowCase);
							fancyShowCaseQueue.add(returnSaleOrderShowCase);
							fancyShowCaseQueue.add(salesReturnReportShowCase);

							fancyShowCaseQueue.add(cardTravelShowCase);
							fancyShowCaseQueue.add(myTravelShowCase);
							fancyShowCaseQueue.add(myReportShowCase);
							fancyShowCaseQueue.add(myExpanseShowCase);

							fancyShowCaseQueue.add(cardComplaintsShowCase);
							fancyShowCaseQueue.add(customerComplaintShowCase);
							fancyShowCaseQueue.add(resolutionSummaryShowCase);

							fancyShowCaseQueue.add(cardDistributorShowCase);
							fancyShowCaseQueue.add(distributorOnboardingShowCase);
							fancyShowCaseQueue.add(distributorStatusShowCase);

							fancyShowCaseQueue.add(cardprojectTabTbmShowCase);
							fancyShowCaseQueue.add(cardprerakShowCase);
							fancyShowCaseQueue.add(cardprerakreportShowCase);
							fancyShowCaseQueue.add(customerstatementtabtbmShowCase);


						}else if (userRoleModel.equals("6")){

							fancyShowCaseQueue.add(profileShowCase);
							fancyShowCaseQueue.add(menuShowCase);
							fancyShowCaseQueue.add(downloadShowCase);
							fancyShowCaseQueue.add(uploadShowCase);
							fancyShowCaseQueue.add(myTravelMdoShowCase);
							fancyShowCaseQueue.add(myReportMdoShowCase);

							fancyShowCaseQueue.add(cardprojectTabMDOShowCase);
							fancyShowCaseQueue.add(cardprerakShowCase);
							fancyShowCaseQueue.add(cardprerakreportShowCase);
						}
						else {
							fancyShowCaseQueue.add(profileShowCase);
							fancyShowCaseQueue.add(menuShowCase);
							fancyShowCaseQueue.add(downloadShowCase);
							fancyShowCaseQueue.add(uploadShowCase);
							fancyShowCaseQueue.add(cardSalesShowCase);
							fancyShowCaseQueue.add(createSaleOrderShowCase);
							fancyShowCaseQueue.add(approveOrderShowCase);
							fancyShowCaseQueue.add(collectionShowCase);
							fancyShowCaseQueue.add(salesReportShowCase);
							fancyShowCaseQueue.add(customerBalanceShowCase);
							fancyShowCaseQueue.add(customerblockedShowCase);
							fancyShowCaseQueue.add(customerPriorityShowCase);
							fancyShowCaseQueue.add(cardSalesReturnShowCase);
							fancyShowCaseQueue.add(returnSaleOrderShowCase);
							fancyShowCaseQueue.add(approveReturnSaleOrderShowCase);
							fancyShowCaseQueue.add(salesReturnReportShowCase);

							fancyShowCaseQueue.add(cardTravelShowCase);
							fancyShowCaseQueue.add(myTravelShowCase);
							fancyShowCaseQueue.add(myReportShowCase);
							fancyShowCaseQueue.add(myExpanseShowCase);

							fancyShowCaseQueue.add(cardComplaintsShowCase);
							fancyShowCaseQueue.add(customerComplaintShowCase);
							fancyShowCaseQueue.add(resolutionSummaryShowCase);

							fancyShowCaseQueue.add(cardDistributorShowCase);
							fancyShowCaseQueue.add(distributorOnboardingShowCase);
							fancyShowCaseQueue.add(distributorStatusShowCase);

							fancyShowCaseQueue.add(cardForecastingShowCase);
							fancyShowCaseQueue.add(stockRequirementShowCase);
							fancyShowCaseQueue.add(stockRequirementReportShowCase);

							fancyShowCaseQueue.add(cardprojectTabShowCase);
							fancyShowCaseQueue.add(cardprerakreportShowCase);
							fancyShowCaseQueue.add(customerstatementtabShowCase);
						}
					}
					 else if (userRoleModel.equals("5")){
							fancyShowCaseQueue.add(profileShowCase);
							fancyShowCaseQueue.add(menuShowCase);
							fancyShowCaseQueue.add(downloadShowCase);
							fancyShowCaseQueue.add(uploadShowCase);
							fancyShowCaseQueue.add(cardSalesShowCase);
							fancyShowCaseQueue.add(createSaleOrderTBMShowCase);
							fancyShowCaseQueue.add(collectionTBMShowCase);
						fancyShowCaseQueue.add(salesReportTBMShowCase);
						fancyShowCaseQueue.add(customerBalanceTBMShowCase);
						fancyShowCaseQueue.add(customerblockedtbmShowCase);
						fancyShowCaseQueue.add(cardSalesReturnShowCase);
							fancyShowCaseQueue.add(returnSaleOrderShowCase);
							fancyShowCaseQueue.add(salesReturnReportShowCase);

							fancyShowCaseQueue.add(cardTravelShowCase);
							fancyShowCaseQueue.add(myTravelShowCase);
							fancyShowCaseQueue.add(myReportShowCase);
							fancyShowCaseQueue.add(myExpanseShowCase);

							fancyShowCaseQueue.add(cardComplaintsShowCase);
							fancyShowCaseQueue.add(customerComplaintShowCase);
							fancyShowCaseQueue.add(resolutionSummaryShowCase);
						fancyShowCaseQueue.add(cardprojectTabTbmShowCase);
						fancyShowCaseQueue.add(cardprerakShowCase);
						fancyShowCaseQueue.add(cardprerakreportShowCase);
						fancyShowCaseQueue.add(customerstatementtabtbmShowCase);

					}else if (userRoleModel.equals("8")){
						fancyShowCaseQueue.add(profileShowCase);
						fancyShowCaseQueue.add(menuShowCase);
						fancyShowCaseQueue.add(downloadShowCase);
						fancyShowCaseQueue.add(uploadShowCase);
						fancyShowCaseQueue.add(cardSalesShowCase);
						fancyShowCaseQueue.add(createSaleOrderTBMShowCase);
						fancyShowCaseQueue.add(collectionTBMShowCase);
						fancyShowCaseQueue.add(salesReportTBMShowCase);
						fancyShowCaseQueue.add(customerBalanceTBMShowCase);
						fancyShowCaseQueue.add(customerblockedtbmShowCase);
						fancyShowCaseQueue.add(cardSalesReturnShowCase);
						fancyShowCaseQueue.add(returnSaleOrderShowCase);
						fancyShowCaseQueue.add(salesReturnReportShowCase);

						fancyShowCaseQueue.add(cardTravelShowCase);
						fancyShowCaseQueue.add(myTravelShowCase);
						fancyShowCaseQueue.add(myReportShowCase);
						fancyShowCaseQueue.add(myExpanseShowCase);

						fancyShowCaseQueue.add(cardComplaintsShowCase);
						fancyShowCaseQueue.add(customerComplaintShowCase);
						fancyShowCaseQueue.add(resolutionSummaryShowCase);

						fancyShowCaseQueue.add(cardprojectTabTbmShowCase);
						fancyShowCaseQueue.add(cardprerakShowCase);
						fancyShowCaseQueue.add(cardprerakreportShowCase);
						fancyShowCaseQueue.add(customerstatementtabtbmShowCase);


					}
						else if (userRoleModel.equals("6")){

						fancyShowCaseQueue.add(profileShowCase);
						fancyShowCaseQueue.add(menuShowCase);
						fancyShowCaseQueue.add(downloadShowCase);
						fancyShowCaseQueue.add(uploadShowCase);

						fancyShowCaseQueue.add(cardTravelShowCase);
							fancyShowCaseQueue.add(myTravelMdoShowCase);
							fancyShowCaseQueue.add(myReportMdoShowCase);

							fancyShowCaseQueue.add(cardprojectTabMDOShowCase);
							fancyShowCaseQueue.add(cardprerakShowCase);
							fancyShowCaseQueue.add(cardprerakreportShowCase);
						}
						else {
						fancyShowCaseQueue.add(profileShowCase);
						fancyShowCaseQueue.add(menuShowCase);
						fancyShowCaseQueue.add(downloadShowCase);
							fancyShowCaseQueue.add(uploadShowCase);
						fancyShowCaseQueue.add(cardSalesShowCase);
					        fancyShowCaseQueue.add(createSaleOrderShowCase);
						fancyShowCaseQueue.add(approveOrderShowCase);
						fancyShowCaseQueue.add(collectionShowCase);
						fancyShowCaseQueue.add(salesReportShowCase);
						fancyShowCaseQueue.add(customerBalanceShowCase);
						fancyShowCaseQueue.add(customerblockedShowCase);
						fancyShowCaseQueue.add(customerPriorityShowCase);
							fancyShowCaseQueue.add(cardSalesReturnShowCase);
							fancyShowCaseQueue.add(returnSaleOrderShowCase);
							fancyShowCaseQueue.add(approveReturnSaleOrderShowCase);
							fancyShowCaseQueue.add(salesReturnReportShowCase);

							fancyShowCaseQueue.add(cardTravelShowCase);
							fancyShowCaseQueue.add(myTravelShowCase);
							fancyShowCaseQueue.add(myReportShowCase);
							fancyShowCaseQueue.add(myExpanseShowCase);

						fancyShowCaseQueue.add(cardComplaintsShowCase);
						fancyShowCaseQueue.add(customerComplaintShowCase);
						fancyShowCaseQueue.add(resolutionSummaryShowCase);

							fancyShowCaseQueue.add(cardprojectTabShowCase);
							fancyShowCaseQueue.add(cardprerakreportShowCase);
							fancyShowCaseQueue.add(customerstatementtabShowCase);
					}
				}
				// With no department stored, no step is added in this method and show() is still
				// called.
				fancyShowCaseQueue.show();
				fancyShowCaseQueue.setCompleteListener(new ShowCaseCompleteListener() {
					@Override
					public void onComplete() {
						// The flag is written to preferences before checkIfDataDownloaded runs, so
						// it stays saved even if that call fails.
						fancyShowCaseViewsShown=true;
						Preferences.saveBool(HomeActivityRevamp.this,"isalreadyshown",fancyShowCaseViewsShown);
						checkIfDataDownloaded(HomeActivityRevamp.this);
					}
				});


			} catch(Exception e){
				// Checked and unchecked failures alike reach the caller as a RuntimeException with
				// the original as its cause. Steps already added before the failure stay in
				// fancyShowCaseQueue.
				throw new RuntimeException(e);
			}
		}
}
