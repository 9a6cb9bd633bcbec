package com.alnolix.connectplus.retrofit;

import com.alnolix.connectplus.activities.UploadPOGResponse;
import com.alnolix.connectplus.QueryValue;
import com.alnolix.connectplus.FormUrlEncoded;
import com.alnolix.connectplus.RequestParams;
import com.alnolix.connectplus.QueryParam;
import com.alnolix.connectplus.BodyParam;
import com.alnolix.connectplus.model.AttendanceResponse;
import com.alnolix.connectplus.model.BlockedCustomerListResponse;
import com.alnolix.connectplus.model.CheckMobileModelResponse;
import com.alnolix.connectplus.model.CheckPlanResponse;
import com.alnolix.connectplus.model.ComplaintRegResponse;
import com.alnolix.connectplus.model.CreditLimitResponse;
import com.alnolix.connectplus.model.CustomerDetailsResponse;
import com.alnolix.connectplus.model.DistributorListResponse;
import com.alnolix.connectplus.model.DistributorModel;
import com.alnolix.connectplus.model.FarmerDetailsResponse;
import com.alnolix.connectplus.model.FarmerModel;
import com.alnolix.connectplus.model.FarmerResponse;
import com.alnolix.connectplus.model.FileUploadResponse;
import com.alnolix.connectplus.model.KMRequestResponse;
import com.alnolix.connectplus.model.LeaveHistoryResponse;
import com.alnolix.connectplus.model.MasterDataResponse;
import com.alnolix.connectplus.model.MessageResponse;
import com.alnolix.connectplus.model.NodeResponse;
import com.alnolix.connectplus.model.ParentProjectResponseModel;
import com.alnolix.connectplus.model.PlanAddedResponse;
import com.alnolix.connectplus.model.PogProductDataResponse;
import com.alnolix.connectplus.model.ProcessDistResponse;
import com.alnolix.connectplus.model.ProcessDistStringResponse;
import com.alnolix.connectplus.model.ProductModel;
import com.alnolix.connectplus.model.ProductReceivedModel;
import com.alnolix.connectplus.model.RetProductsResponse;
import com.alnolix.connectplus.model.RetailerListResponse;
import com.alnolix.connectplus.model.ReturnModelResponse;
import com.alnolix.connectplus.model.ReturnReportModelResponse;
import com.alnolix.connectplus.model.SalesLotModel;
import com.alnolix.connectplus.model.SessionResponse;
import com.alnolix.connectplus.model.SurveyMasterResponseModel;
import com.alnolix.connectplus.model.SurveyUploadResponse;
import com.alnolix.connectplus.model.TbmModel;
import com.alnolix.connectplus.model.TerritoryListResponse;
import com.alnolix.connectplus.model.TravelApprovalResponse;
import com.alnolix.connectplus.model.TravelReportResponse;
import com.alnolix.connectplus.FormField;
import com.alnolix.connectplus.PostRequest;
import com.alnolix.connectplus.PathParam;
import com.alnolix.connectplus.MultipartPart;
import com.alnolix.connectplus.ApiResponse;
import com.alnolix.connectplus.GetRequest;
import com.alnolix.connectplus.JsonArray;
import com.alnolix.connectplus.Multipart;

import okhttp3.MultipartBody;

public interface APIInterface {
  @Multipart
  @PostRequest("doc_upload")
  ApiResponse<FileUploadResponse> uploadFile(@MultipartPart MultipartBody.Part fileToUpload);

  @Multipart
  @PostRequest("projectdoc_upload")
  ApiResponse<FileUploadResponse> uploadFileProject(@MultipartPart MultipartBody.Part fileToUpload);


  @PostRequest("survey/surveyMasterdata")
  ApiResponse<SurveyMasterResponseModel> getSurveMasterData(@BodyParam RequestParams params);


  @PostRequest("survey/surveyMasterdata")
  ApiResponse<CheckMobileModelResponse> getCheckMobile(@BodyParam RequestParams params);


  @PostRequest("master/RetailerMaster")
  ApiResponse<RetailerListResponse> getRetailerList(@QueryParam("emp_code") String emp_code,@QueryParam("emp_role") String emp_role,@BodyParam RequestParams params);

  @PostRequest("master/Retailerfilter")
  ApiResponse<RetailerListResponse> getRetailerFilter(@BodyParam RequestParams params);


  @PostRequest("master/TerritoryMaster")
  ApiResponse<TerritoryListResponse> getTerritoryMaster(@QueryParam("emp_code") String emp_code);


  @PostRequest("survey/surveyUpload")
  ApiResponse<SurveyUploadResponse> uploadSurveyVisit(@BodyParam RequestParams params);

  @PostRequest("survey/mdoActivityUpload")
  ApiResponse<SurveyUploadResponse> uploadMdoActivityVisit(@BodyParam RequestParams params);

  @PostRequest("Planning/distPriorityUpload")
  ApiResponse<SurveyUploadResponse> uploadPriority(@BodyParam RequestParams params);

  @PostRequest("Planning/checkPlanning")
  ApiResponse<SurveyUploadResponse> checkPlanning(@BodyParam RequestParams params);

  @GetRequest("master/SessionMaster")
  ApiResponse<SessionResponse> getSessions();

  @GetRequest
  ApiResponse<String> getBankData(@PathParam String url);


  @GetRequest("GetProductlist")
  ApiResponse<ProductModel> getSalesProductList(@FormField("usercode") String usercode,@FormField("saleorg") String saleorg,@FormField("division") String division,@FormField("PlantDepo") String plantDepo,@FormField("GROUP") String group);

  @GetRequest("GetProductlist")
  ApiResponse<ProductReceivedModel> getSalesProductListProject(@FormField("usercode") String usercode,@FormField("saleorg") String saleorg,@FormField("division") String division,@FormField("PlantDepo") String plantDepo,@FormField("GROUP") String group);

  @GetRequest("iconcept/product")
  ApiResponse<RetProductsResponse> getSalesProductListRet();

  @GetRequest("getSalesReturn")
  ApiResponse<ReturnModelResponse> getSalesReturnPendingList(@FormField("usercode") String usercode,@FormField("role") String role,@FormField("flag") String flag,@FormField("return_id") String return_id,@FormField("rbmRemark") String rbmRemark,@FormField("order_status") String order_status);


  @GetRequest("salesReturnList")
  ApiResponse<SalesLotModel> getSalesReturnList(@FormField("usercode") String usercode);

  @PostRequest("Salesorder")
  ApiResponse<String> createSalesOrder(@FormField("usercode") String usercode,@FormField("name") String name,@FormField("orderid") String orderid,@FormField("action") String action,@FormField("saleorg") String saleorg,@FormField("division") String division,@FormField("customer") String customer,@FormField("DLV_plant") String DLV_plant,@FormField("customregroup") String customregroup,@FormField("csvFile") String csvFile,
                                       @FormField("shiptocustomer") String shiptocustomer,@FormField("reason") String reason,@FormField("appversion") String appversion);

  @PostRequest("Sales_order_upload")
  ApiResponse<String> uploadSalesOrderDist(@BodyParam RequestParams params);


  @PostRequest("Uploadorder")
  ApiResponse<String> approveOrder(@FormField("usercode") String usercode,@FormField("Sales_Organization") String Sales_Organization,@FormField("ControlArea") String ControlArea,
                                   @FormField("distr_channel") String distr_channel,@FormField("division") String division,@FormField("delivering_plant") String delivering_plant,@FormField("dist_id") String dist_id,@FormField("csvFile") String csvFile,
                                   @FormField("order_id") String order_id,@FormField("remark") String remark
                                   );

  @PostRequest("salesreject")
  ApiResponse<String> rejectOrder(@FormField("usercode") String usercode,@FormField("remark") String remark,@FormField("order_id") String order_id,@FormField("order_status") String order_status);


  @GetRequest("getSalesReturn")
  ApiResponse<String> approveReturn(@FormField("usercode") String usercode,@FormField("role") String role,@FormField("flag") String flag,@FormField("return_id") String return_id,@FormField("rbmRemark") String rbmRemark,@FormField("order_status") String order_status);

  @GetRequest("getSalesReturn")
  ApiResponse<String> rejectReturn(@FormField("usercode") String usercode, @FormField("role") String role, @FormField("flag") String flag, @FormField("return_id") String return_id, @FormField("rbmRemark") String rbmRemark, @FormField("order_status") String order_status);

  @PostRequest("Pendingorder")
  ApiResponse<ProductModel> getPendingOrder(@FormField("usercode")String user_code, @FormField("action")String action);

  @PostRequest("SalesorderReturn")
  ApiResponse<String> salesorderReturn(@FormField("requestby") String requestby,@FormField("dist_name") String dist_name,@FormField("dist_code") String dist_code,@FormField("csvFile") String csvFile,@FormField("return_reason") String return_reason,@FormField("appversion ") String appversion);

  @PostRequest("SalesorderReturnRBM")
  ApiResponse<String> approveRejectReturnRBM(@FormField("requestby") String requestby, @FormField("csvFile") String csvFile, @FormField("return_id") String return_id, @FormField("rbmRemark") String rbmRemark, @FormField("order_status") String order_status);


  @PostRequest("VerifyUser")
  ApiResponse<String> verifyUserAPI(
      @QueryParam("username") String username, @QueryParam("password") String password, @QueryParam("FCMToken") String cmToken);

  @PostRequest("DownloadData")
  ApiResponse<MasterDataResponse> getDownloadData(
      @QueryParam("usercode") String username);

  @PostRequest("master/FarmerCheck")
  ApiResponse<MessageResponse> getFarmerMobileList(@BodyParam RequestParams params);

  @PostRequest("master/FarmerMaster")
  ApiResponse<FarmerResponse> getFarmerListData(@QueryParam("emp_code") String emp_code,@QueryParam("emp_role") String emp_role,@BodyParam RequestParams params);


  @PostRequest("master/CustomerDetails")
  ApiResponse<CustomerDetailsResponse> getCustomerDetailsData(@BodyParam RequestParams params);


  @PostRequest("master/GetFarmerDetails")
  ApiResponse<FarmerDetailsResponse> getFarmerDetailsData(@BodyParam RequestParams params);


  @PostRequest("DownloadData")
  ApiResponse<String> getDownloadDataMain(
      @QueryParam("usercode") String username);



  @PostRequest("DownloadDepo")
  ApiResponse<DistributorModel> getDepotData();

  @PostRequest("DownloadFarmerData")
  ApiResponse<FarmerModel> getAllMasterDataAPI(@BodyParam RequestParams params);


  @PostRequest("get_fc_stock_requirment")
  ApiResponse<String>getForcastingDetails(@QueryParam("emp_code") String emp_code,@BodyParam RequestParams params);


  @GetRequest("GetDistributorlist")
  ApiResponse<DistributorModel> getDistributorAPI(@FormField("usercode") String usercode,@FormField("saleorg") String saleorg,@FormField("division") String division);

  @PostRequest("CSP")
  ApiResponse<String>getStatements(@BodyParam RequestParams params);
  @PostRequest("mytravel/add_travel")
  ApiResponse<NodeResponse> addTravel(@BodyParam RequestParams params);

  @PostRequest("mytravel/start_end_travel")
  ApiResponse<NodeResponse> startEndTravel(@BodyParam RequestParams params);

  @PostRequest("mytravel/my_travel_summary_report")
  ApiResponse<String> getSummaryReport(@QueryParam("empcode") String empcode, @BodyParam RequestParams params);


  @PostRequest("mytravel/expense_report")
  ApiResponse<String> getExpansesList(@QueryParam("empcode") String empcode, @BodyParam RequestParams params);

  @PostRequest("mytravel/my_travel_resubmit")
  ApiResponse<TravelApprovalResponse> getTravelResubmitList(@QueryParam("empcode") String empcode);

  @PostRequest("mytravel/my_travel_getMissing_data")
  ApiResponse<AttendanceResponse> getAbsentTravelList(@QueryParam("emp_code") String emp_code, @BodyParam RequestParams params);

  @PostRequest("mytravel/InsertMissing_travel_data")
  ApiResponse<String> uploadAbsentTravel(@BodyParam RequestParams params);

  @PostRequest("mytravel/my_travel_report")
  ApiResponse<TravelReportResponse> gettravelReport(@QueryParam("empcode") String empcode, @BodyParam RequestParams params);
  @PostRequest("mytravel/UserKM_activity_summary")
  ApiResponse<String> getStartTravelData(@BodyParam RequestParams params);

  @PostRequest("Planning/AddPlanning")
  ApiResponse<PlanAddedResponse> uploadPlanningMdo(@BodyParam RequestParams params);

  @PostRequest("Planning/ApprovedPlanning")
  ApiResponse<String> uploadApproval(@BodyParam RequestParams params);

  @GetRequest(
      "Planning/MonthYearPlanning"
  )
  ApiResponse<String> getMonthYearPlan();

  @GetRequest(
      "Planning/PlanningExist"
  )
  ApiResponse<CheckPlanResponse> getPlanExist(@FormField("fromDate") String fromDate,@FormField("toDate") String toDate,@FormField("employeeCode") String userCode);

  @GetRequest(
      "Planning/GetPlanningByMonth"
  )
  ApiResponse<String> getPlanListData(@FormField("monthYear") String fromDate,@FormField("userCode") String userCode);

  @GetRequest(
      "Planning/UserPlanningReport"
  )
  ApiResponse<String> getPlanReportData(@FormField("monthYear") String fromDate,@FormField("userCode") String userCode);


  @PostRequest("mytravel/my_travel_day_end")
  ApiResponse<NodeResponse> uploadDayEndTravel(@BodyParam RequestParams params);

  @PostRequest("get_fc_UserStockOrderDetails")
  ApiResponse<String> getStockReportData(@QueryParam("emp_code") String empcode, @BodyParam RequestParams params);

  @PostRequest("Stock_upload")
  ApiResponse<String> uploadStockReport(@BodyParam RequestParams params);

  @PostRequest("mytravel/my_travel_resubmit_update")
  ApiResponse<String> uploadResubmitTravel(@BodyParam RequestParams params);

  @PostRequest("mytravel/travel_expense")
  ApiResponse<String> uploadExpanses(@BodyParam RequestParams params);
  @PostRequest("mytravel/expense_doc_upload")
  @Multipart
  ApiResponse<FileUploadResponse> uploadFileExpenses(@MultipartPart MultipartBody.Part fileToUpload);

  @PostRequest("mytravel/odo_img_upload")
  @Multipart
  ApiResponse<FileUploadResponse> uploadFileODO(@MultipartPart MultipartBody.Part fileToUpload);

  @PostRequest("fc_stockrequirment")
  ApiResponse<String> uploadStocks(@QueryParam("emp_code") String empcode,@BodyParam JsonArray params);

  @GetRequest("Complaints/ComplaintTypes")
  ApiResponse<String>getComplaintType();

  @GetRequest("Complaints/Department")
  ApiResponse<String> getDepartment();


  @GetRequest("Complaints/ComplaintResponseReports")
  ApiResponse<String> getComplaintList(@FormField("empCode") String empcode);

  @PostRequest("Complaints/RegisterComplaint")
  ApiResponse<ComplaintRegResponse> registerComplaint(@BodyParam RequestParams params);

  @GetRequest("POG/GetPOG")
  ApiResponse<PogProductDataResponse>getPOGproducts(@FormField("customer_code") String customer_code);

  @PostRequest("master/SendOTP")
  ApiResponse<String> sendOTP(@QueryParam("usercode") String usercode,@BodyParam RequestParams params);

  @PostRequest("master/SendOTP")
  ApiResponse<String> verifyOtp(@QueryParam("usercode") String usercode,@BodyParam RequestParams params);

  @PostRequest("POG/UpdatePOG")
  ApiResponse<UploadPOGResponse>uploadPOG(@BodyParam RequestParams params);

  @GetRequest("mytravel/GetKMValue")
  ApiResponse<String>getKMStart();

  @PostRequest("mytravel/extendedKM_pending")
  ApiResponse<KMRequestResponse>getPendingKMList();

  @PostRequest("mytravel/ManageExtendKMRequest")
  ApiResponse<ProcessDistStringResponse>postRequestKM(@BodyParam RequestParams params);

  @PostRequest("mytravel/manualKM")
  ApiResponse<String>submitManualDistance(@QueryParam("emp_code") String emp_code,@QueryParam("travel_date") String travel_date,@QueryParam("manualKM") String manualKM);

  @PostRequest("GetProjectReport")
  ApiResponse<ParentProjectResponseModel>getProjectList(@FormField("usercode") String usercode);

  @PostRequest("SummaryReport")
  ApiResponse<String>getProjectSummary(@QueryParam("empcode") String empcode,@BodyParam RequestParams params);

  @PostRequest("SaveProjectData")
  ApiResponse<String>uploadProjectData(@BodyParam RequestParams params);

  @PostRequest("Product_Visits")
  ApiResponse<String>uploadProjectNextVisit(@BodyParam RequestParams params);

  @PostRequest("ViewEmployeeLeaveHistory")
  ApiResponse<LeaveHistoryResponse>getLeaveHistoryMDO(@BodyParam RequestParams params);

  @PostRequest("ApprovedRejectedApplicationsForL1")
  ApiResponse<LeaveHistoryResponse>getApprovedRejectedL1(@BodyParam RequestParams params);

  @PostRequest("ViewPendingLeaveApplicationsForL1")
  ApiResponse<LeaveHistoryResponse>getPendingLeavesL1(@BodyParam RequestParams params);

  @FormUrlEncoded
  @PostRequest("ProductDoseByProductID")
  ApiResponse<ProductModel>getDoses(@FormField("Product") String product,@QueryValue("usercode") String empcode);

  @PostRequest("ManageLeave")
  ApiResponse<ProcessDistStringResponse>postLeave(@BodyParam RequestParams params);

  @PostRequest("ManageLeaveStatus")
  ApiResponse<ProcessDistStringResponse>postLeaveStatus(@BodyParam RequestParams params);


  @PostRequest("GSTIN")
  ApiResponse<String>getDataFromGST(@BodyParam RequestParams params);



  @PostRequest("distributor_list")
  ApiResponse<DistributorListResponse> getDistributorListApproved(@FormField("emp_code") String emp_code);


  @PostRequest("distributor_details")
  ApiResponse<String> getDistributorDetails(@FormField("distributor_id") String distributor_id);

  @PostRequest("farmerinfo_Upload")
  ApiResponse<NodeResponse> uploadFarmerNew(@BodyParam RequestParams params);

  @PostRequest("productinfo")
  ApiResponse<ProcessDistStringResponse> uploadProductInfoDistributor(@BodyParam RequestParams params);


  @PostRequest("securitycheques")
  ApiResponse<ProcessDistStringResponse> uploadSecurityChequesDistributor(@BodyParam RequestParams params);


  @PostRequest("godowninfo")
  ApiResponse<ProcessDistResponse> uploadGodownDistributor(@BodyParam RequestParams params);

  @PostRequest("directdealing")
  ApiResponse<ProcessDistStringResponse> uploadDirectDealingDistributor(@BodyParam RequestParams params);


  @PostRequest("biologicalsbrands")
  ApiResponse<ProcessDistStringResponse> uploadBioLogicalBrandsDistributor(@BodyParam RequestParams params);

  @PostRequest("DistributorUTRDetails")
  ApiResponse<String> uploadUTRData(@BodyParam RequestParams params);

  @PostRequest("InsertCourierDetails")
  ApiResponse<String> uploadCourierData(@BodyParam RequestParams params);


  @GetRequest("getSalesReport")
  ApiResponse<ReturnReportModelResponse> getReturnReport(@FormField("usercode") String usercode,@FormField("role") String role);

  @PostRequest("dist_onboard_request")
  ApiResponse<String> uploadDistributorOnBoarding(@BodyParam RequestParams params);


  @PostRequest("OPENING_BALANCE")
  ApiResponse<String> getOpeningBalance(@QueryParam("customercode") String customercode,@QueryParam("division") String division);

  @PostRequest("blockDetails")
  ApiResponse<String> getCustomerDetails(@FormField("customercode") String customercode);

  @PostRequest("DemodistributionReport")
  ApiResponse<String>getDemoDistributionList(@FormField("usercode") String usercode);

  @PostRequest("Product_ReceivedtList")
  ApiResponse<String>uploadDemoDistribution(@BodyParam RequestParams params);

  @PostRequest("UplaodFarmerVisitData")
  ApiResponse<NodeResponse>uploadFarmerVisit(@BodyParam RequestParams params);


  @PostRequest("UplaodFarmerMeetData")
  ApiResponse<NodeResponse>uploadFarmerMeet(@BodyParam RequestParams params);


  @PostRequest("GenralVisit")
  ApiResponse<NodeResponse>uploadFarmerGenralVisit(@BodyParam RequestParams params);


  @PostRequest("UplaodFarmerDemoData")
  ApiResponse<NodeResponse>uploadFarmerDemo(@BodyParam RequestParams params);


  @PostRequest("UplaodFarmerComplaintData")
  ApiResponse<NodeResponse>uploadFarmerComplaint(@BodyParam RequestParams params);

  @PostRequest("distributor_credit_limit")
  ApiResponse<CreditLimitResponse>getCreditLimits();


  @PostRequest("master/BlockedCustomerDetails")
  ApiResponse<BlockedCustomerListResponse>getBlockedCustomers(@QueryParam("usercode") String usercode);

  @PostRequest("userlist")
  ApiResponse<TbmModel> userlist(@FormField("usercode") String usercode);

}
