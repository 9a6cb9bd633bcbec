/*
 * Declares the app server's HTTP endpoints as a Retrofit service interface. Retrofit builds the
 * implementation at runtime. Each method only returns a Call, which sends nothing until execute or
 * enqueue is invoked and runs once unless cloned. No annotated path has a leading slash, so each
 * is appended to the path of the base URL the Retrofit instance was built with instead of
 * replacing it. @Query values go into the URL and @Body objects are serialized by that instance's
 * converter. A Call<String> needs a converter that can yield the raw response text, which the
 * caller then parses itself.
 */
package com.alnolix.connectplus.retrofit;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

import com.alnolix.connectplus.activities.UploadPOGResponse;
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

import okhttp3.MultipartBody;

/**
 * Several methods share an endpoint and differ only in their declared reply type or in the
 * argument values they send. The server's reply is read into whichever model the chosen method
 * names.
 */
public interface APIInterface {
  @Multipart
  @POST("doc_upload")
  Call<FileUploadResponse> uploadFile(@Part MultipartBody.Part fileToUpload);

  @Multipart
  @POST("projectdoc_upload")
  Call<FileUploadResponse> uploadFileProject(@Part MultipartBody.Part fileToUpload);


  /**
   * This method and getCheckMobile post the same kind of body to the same path. Only the model the
   * reply is parsed into differs: SurveyMasterResponseModel here, CheckMobileModelResponse there.
   */
  @POST("survey/surveyMasterdata")
  Call<SurveyMasterResponseModel> getSurveMasterData(@Body JsonObject params);


  @POST("survey/surveyMasterdata")
  Call<CheckMobileModelResponse> getCheckMobile(@Body JsonObject params);


  /**
   * Uses both channels at once. emp_code and emp_role go into the query string, while params
   * travels as the request body.
   */
  @POST("master/RetailerMaster")
  Call<RetailerListResponse> getRetailerList(@Query("emp_code") String emp_code,@Query("emp_role") String emp_role,@Body JsonObject params);

  @POST("master/Retailerfilter")
  Call<RetailerListResponse> getRetailerFilter(@Body JsonObject params);


  @POST("master/TerritoryMaster")
  Call<TerritoryListResponse> getTerritoryMaster(@Query("emp_code") String emp_code);


  @POST("survey/surveyUpload")
  Call<SurveyUploadResponse> uploadSurveyVisit(@Body JsonObject params);

  @POST("survey/mdoActivityUpload")
  Call<SurveyUploadResponse> uploadMdoActivityVisit(@Body JsonObject params);

  /**
   * This method and checkPlanning below both reply with SurveyUploadResponse, so callers read
   * priority uploads and planning checks through the same model.
   */
  @POST("Planning/distPriorityUpload")
  Call<SurveyUploadResponse> uploadPriority(@Body JsonObject params);

  @POST("Planning/checkPlanning")
  Call<SurveyUploadResponse> checkPlanning(@Body JsonObject params);

  @GET("master/SessionMaster")
  Call<SessionResponse> getSessions();

  @GET
  Call<String> getBankData(@Url String url);


  /**
   * Same endpoint and query names as getSalesProductListProject; only the reply model differs. A
   * null argument is left out of the URL entirely rather than sent as an empty value.
   */
  @GET("GetProductlist")
  Call<ProductModel> getSalesProductList(@Query("usercode") String usercode,@Query("saleorg") String saleorg,@Query("division") String division,@Query("PlantDepo") String plantDepo,@Query("GROUP") String group);

  @GET("GetProductlist")
  Call<ProductReceivedModel> getSalesProductListProject(@Query("usercode") String usercode,@Query("saleorg") String saleorg,@Query("division") String division,@Query("PlantDepo") String plantDepo,@Query("GROUP") String group);

  @GET("iconcept/product")
  Call<RetProductsResponse> getSalesProductListRet();

  /**
   * Shares the getSalesReturn path and parameters with approveReturn and rejectReturn. This
   * variant parses the reply into ReturnModelResponse; the other two return raw text.
   */
  @GET("getSalesReturn")
  Call<ReturnModelResponse> getSalesReturnPendingList(@Query("usercode") String usercode,@Query("role") String role,@Query("flag") String flag,@Query("return_id") String return_id,@Query("rbmRemark") String rbmRemark,@Query("order_status") String order_status);


  @GET("salesReturnList")
  Call<SalesLotModel> getSalesReturnList(@Query("usercode") String usercode);

  /**
   * All thirteen arguments, including csvFile, are URL-encoded into the query string, so this POST
   * carries no body.
   */
  @POST("Salesorder")
  Call<String> createSalesOrder(@Query("usercode") String usercode,@Query("name") String name,@Query("orderid") String orderid,@Query("action") String action,@Query("saleorg") String saleorg,@Query("division") String division,@Query("customer") String customer,@Query("DLV_plant") String DLV_plant,@Query("customregroup") String customregroup,@Query("csvFile") String csvFile,
                                       @Query("shiptocustomer") String shiptocustomer,@Query("reason") String reason,@Query("appversion") String appversion);

  @POST("Sales_order_upload")
  Call<String> uploadSalesOrderDist(@Body JsonObject params);


  /**
   * The ten query names keep their exact spelling and casing, so keys such as Sales_Organization,
   * ControlArea and distr_channel must match what the server expects.
   */
  @POST("Uploadorder")
  Call<String> approveOrder(@Query("usercode") String usercode,@Query("Sales_Organization") String Sales_Organization,@Query("ControlArea") String ControlArea,
                                   @Query("distr_channel") String distr_channel,@Query("division") String division,@Query("delivering_plant") String delivering_plant,@Query("dist_id") String dist_id,@Query("csvFile") String csvFile,
                                   @Query("order_id") String order_id,@Query("remark") String remark
                                   );

  @POST("salesreject")
  Call<String> rejectOrder(@Query("usercode") String usercode,@Query("remark") String remark,@Query("order_id") String order_id,@Query("order_status") String order_status);


  /**
   * approveReturn and rejectReturn below are identical in path, HTTP method and parameters.
   * Whether a return is approved or rejected depends only on the flag and order_status values the
   * caller passes.
   */
  @GET("getSalesReturn")
  Call<String> approveReturn(@Query("usercode") String usercode,@Query("role") String role,@Query("flag") String flag,@Query("return_id") String return_id,@Query("rbmRemark") String rbmRemark,@Query("order_status") String order_status);

  @GET("getSalesReturn")
  Call<String> rejectReturn(@Query("usercode") String usercode, @Query("role") String role, @Query("flag") String flag, @Query("return_id") String return_id, @Query("rbmRemark") String rbmRemark, @Query("order_status") String order_status);

  /**
   * Parses the pending-order reply into ProductModel, the same model getSalesProductList uses.
   */
  @POST("Pendingorder")
  Call<ProductModel> getPendingOrder(@Query("usercode")String user_code, @Query("action")String action);

  @POST("SalesorderReturn")
  Call<String> salesorderReturn(@Query("requestby") String requestby,@Query("dist_name") String dist_name,@Query("dist_code") String dist_code,@Query("csvFile") String csvFile,@Query("return_reason") String return_reason,@Query("appversion") String appversion);

  @POST("SalesorderReturnRBM")
  Call<String> approveRejectReturnRBM(@Query("requestby") String requestby, @Query("csvFile") String csvFile, @Query("return_id") String return_id, @Query("rbmRemark") String rbmRemark, @Query("order_status") String order_status);


  /**
   * The username, password and FCM token are sent as query parameters. The answer comes back as
   * raw text for the caller to parse.
   */
  @POST("VerifyUser")
  Call<String> verifyUserAPI(
      @Query("username") String username, @Query("password") String password, @Query("FCMToken") String cmToken);

  /**
   * The Java parameter username is sent under the query name usercode. getDownloadDataMain hits
   * the same endpoint with the same argument but returns the raw text instead of
   * MasterDataResponse.
   */
  @POST("DownloadData")
  Call<MasterDataResponse> getDownloadData(
      @Query("usercode") String username);

  @POST("master/FarmerCheck")
  Call<MessageResponse> getFarmerMobileList(@Body JsonObject params);

  /**
   * As with getRetailerList, the employee code and role go into the URL and the filter object goes
   * into the body.
   */
  @POST("master/FarmerMaster")
  Call<FarmerResponse> getFarmerListData(@Query("emp_code") String emp_code,@Query("emp_role") String emp_role,@Body JsonObject params);


  @POST("master/CustomerDetails")
  Call<CustomerDetailsResponse> getCustomerDetailsData(@Body JsonObject params);


  @POST("master/GetFarmerDetails")
  Call<FarmerDetailsResponse> getFarmerDetailsData(@Body JsonObject params);


  @POST("DownloadData")
  Call<String> getDownloadDataMain(
      @Query("usercode") String username);



  /**
   * Neither argument nor body: the request is the bare path, and the reply maps into
   * DistributorModel, as getDistributorAPI's does.
   */
  @POST("DownloadDepo")
  Call<DistributorModel> getDepotData();

  @POST("DownloadFarmerData")
  Call<FarmerModel> getAllMasterDataAPI(@Body JsonObject params);


  /**
   * emp_code travels in the URL alongside the JSON body, and the reply text is left for the caller
   * to parse.
   */
  @POST("get_fc_stock_requirment")
  Call<String>getForcastingDetails(@Query("emp_code") String emp_code,@Body JsonObject params);


  @GET("GetDistributorlist")
  Call<DistributorModel> getDistributorAPI(@Query("usercode") String usercode,@Query("saleorg") String saleorg,@Query("division") String division);

  @POST("CSP")
  Call<String>getStatements(@Body JsonObject params);
  /**
   * NodeResponse is the reply model shared by several travel calls and by the farmer upload calls
   * further down.
   */
  @POST("mytravel/add_travel")
  Call<NodeResponse> addTravel(@Body JsonObject params);

  @POST("mytravel/start_end_travel")
  Call<NodeResponse> startEndTravel(@Body JsonObject params);

  @POST("mytravel/my_travel_summary_report")
  Call<String> getSummaryReport(@Query("empcode") String empcode, @Body JsonObject params);


  @POST("mytravel/expense_report")
  Call<String> getExpansesList(@Query("empcode") String empcode, @Body JsonObject params);

  /**
   * A POST with only empcode in the URL and an empty body.
   */
  @POST("mytravel/my_travel_resubmit")
  Call<TravelApprovalResponse> getTravelResubmitList(@Query("empcode") String empcode);

  @POST("mytravel/my_travel_getMissing_data")
  Call<AttendanceResponse> getAbsentTravelList(@Query("emp_code") String emp_code, @Body JsonObject params);

  @POST("mytravel/InsertMissing_travel_data")
  Call<String> uploadAbsentTravel(@Body JsonObject params);

  @POST("mytravel/my_travel_report")
  Call<TravelReportResponse> gettravelReport(@Query("empcode") String empcode, @Body JsonObject params);
  @POST("mytravel/UserKM_activity_summary")
  Call<String> getStartTravelData(@Body JsonObject params);

  @POST("Planning/AddPlanning")
  Call<PlanAddedResponse> uploadPlanningMdo(@Body JsonObject params);

  @POST("Planning/ApprovedPlanning")
  Call<String> uploadApproval(@Body JsonObject params);

  /**
   * The path annotation spans several lines but is one string literal. With no parameters, the
   * request is just the path.
   */
  @GET(
      "Planning/MonthYearPlanning"
  )
  Call<String> getMonthYearPlan();

  /**
   * Query names come from the annotations, not the Java names: the userCode argument is sent as
   * employeeCode.
   */
  @GET(
      "Planning/PlanningExist"
  )
  Call<CheckPlanResponse> getPlanExist(@Query("fromDate") String fromDate,@Query("toDate") String toDate,@Query("employeeCode") String userCode);

  /**
   * The Java parameter fromDate is sent under the name monthYear. getPlanReportData below follows
   * the same mapping.
   */
  @GET(
      "Planning/GetPlanningByMonth"
  )
  Call<String> getPlanListData(@Query("monthYear") String fromDate,@Query("userCode") String userCode);

  @GET(
      "Planning/UserPlanningReport"
  )
  Call<String> getPlanReportData(@Query("monthYear") String fromDate,@Query("userCode") String userCode);


  @POST("mytravel/my_travel_day_end")
  Call<NodeResponse> uploadDayEndTravel(@Body JsonObject params);

  @POST("get_fc_UserStockOrderDetails")
  Call<String> getStockReportData(@Query("emp_code") String empcode, @Body JsonObject params);

  @POST("Stock_upload")
  Call<String> uploadStockReport(@Body JsonObject params);

  @POST("mytravel/my_travel_resubmit_update")
  Call<String> uploadResubmitTravel(@Body JsonObject params);

  @POST("mytravel/travel_expense")
  Call<String> uploadExpanses(@Body JsonObject params);
  @POST("mytravel/expense_doc_upload")
  @Multipart
  Call<FileUploadResponse> uploadFileExpenses(@Part MultipartBody.Part fileToUpload);

  @POST("mytravel/odo_img_upload")
  @Multipart
  Call<FileUploadResponse> uploadFileODO(@Part MultipartBody.Part fileToUpload);

  /**
   * The only method whose body is a JsonArray, so the request body is a JSON array rather than an
   * object.
   */
  @POST("fc_stockrequirment")
  Call<String> uploadStocks(@Query("emp_code") String empcode,@Body JsonArray params);

  @GET("Complaints/ComplaintTypes")
  Call<String>getComplaintType();

  @GET("Complaints/Department")
  Call<String> getDepartment();


  @GET("Complaints/ComplaintResponseReports")
  Call<String> getComplaintList(@Query("empCode") String empcode);

  @POST("Complaints/RegisterComplaint")
  Call<ComplaintRegResponse> registerComplaint(@Body JsonObject params);

  @GET("POG/GetPOG")
  Call<PogProductDataResponse>getPOGproducts(@Query("customer_code") String customer_code);

  /**
   * sendOTP and verifyOtp post to the same path with the same argument shapes. Which step the
   * server performs can only follow from the body content the caller builds.
   */
  @POST("master/SendOTP")
  Call<String> sendOTP(@Query("usercode") String usercode,@Body JsonObject params);

  @POST("master/SendOTP")
  Call<String> verifyOtp(@Query("usercode") String usercode,@Body JsonObject params);

  @POST("POG/UpdatePOG")
  Call<UploadPOGResponse>uploadPOG(@Body JsonObject params);

  @GET("mytravel/GetKMValue")
  Call<String>getKMStart();

  /**
   * Sends neither parameters nor body. The pending requests come back parsed into
   * KMRequestResponse.
   */
  @POST("mytravel/extendedKM_pending")
  Call<KMRequestResponse>getPendingKMList();

  @POST("mytravel/ManageExtendKMRequest")
  Call<ProcessDistStringResponse>postRequestKM(@Body JsonObject params);

  /**
   * Every value, including the date and the distance, is a String in the query string, so the
   * caller formats them before calling.
   */
  @POST("mytravel/manualKM")
  Call<String>submitManualDistance(@Query("emp_code") String emp_code,@Query("travel_date") String travel_date,@Query("manualKM") String manualKM);

  @POST("GetProjectReport")
  Call<ParentProjectResponseModel>getProjectList(@Query("usercode") String usercode);

  @POST("SummaryReport")
  Call<String>getProjectSummary(@Query("empcode") String empcode,@Body JsonObject params);

  @POST("SaveProjectData")
  Call<String>uploadProjectData(@Body JsonObject params);

  @POST("Product_Visits")
  Call<String>uploadProjectNextVisit(@Body JsonObject params);

  @POST("ViewEmployeeLeaveHistory")
  Call<LeaveHistoryResponse>getLeaveHistoryMDO(@Body JsonObject params);

  @POST("ApprovedRejectedApplicationsForL1")
  Call<LeaveHistoryResponse>getApprovedRejectedL1(@Body JsonObject params);

  @POST("ViewPendingLeaveApplicationsForL1")
  Call<LeaveHistoryResponse>getPendingLeavesL1(@Body JsonObject params);

  @FormUrlEncoded
  @POST("ProductDoseByProductID")
  Call<ProductModel>getDoses(@Query("Product") String product,@Field("usercode") String empcode);

  @POST("ManageLeave")
  Call<ProcessDistStringResponse>postLeave(@Body JsonObject params);

  @POST("ManageLeaveStatus")
  Call<ProcessDistStringResponse>postLeaveStatus(@Body JsonObject params);


  @POST("GSTIN")
  Call<String>getDataFromGST(@Body JsonObject params);



  @POST("distributor_list")
  Call<DistributorListResponse> getDistributorListApproved(@Query("emp_code") String emp_code);


  @POST("distributor_details")
  Call<String> getDistributorDetails(@Query("distributor_id") String distributor_id);

  @POST("farmerinfo_Upload")
  Call<NodeResponse> uploadFarmerNew(@Body JsonObject params);

  @POST("productinfo")
  Call<ProcessDistStringResponse> uploadProductInfoDistributor(@Body JsonObject params);


  @POST("securitycheques")
  Call<ProcessDistStringResponse> uploadSecurityChequesDistributor(@Body JsonObject params);


  /**
   * The neighbouring distributor uploads reply with ProcessDistStringResponse, but the godown
   * reply is parsed into ProcessDistResponse.
   */
  @POST("godowninfo")
  Call<ProcessDistResponse> uploadGodownDistributor(@Body JsonObject params);

  @POST("directdealing")
  Call<ProcessDistStringResponse> uploadDirectDealingDistributor(@Body JsonObject params);


  @POST("biologicalsbrands")
  Call<ProcessDistStringResponse> uploadBioLogicalBrandsDistributor(@Body JsonObject params);

  @POST("DistributorUTRDetails")
  Call<String> uploadUTRData(@Body JsonObject params);

  @POST("InsertCourierDetails")
  Call<String> uploadCourierData(@Body JsonObject params);


  /**
   * Uses the getSalesReport path, not getSalesReturn, and parses the reply into
   * ReturnReportModelResponse.
   */
  @GET("getSalesReport")
  Call<ReturnReportModelResponse> getReturnReport(@Query("usercode") String usercode,@Query("role") String role);

  @POST("dist_onboard_request")
  Call<String> uploadDistributorOnBoarding(@Body JsonObject params);


  /**
   * Both the customer code and the division go in the URL of an otherwise empty POST.
   */
  @POST("OPENING_BALANCE")
  Call<String> getOpeningBalance(@Query("customercode") String customercode,@Query("division") String division);

  @POST("blockDetails")
  Call<String> getCustomerDetails(@Query("customercode") String customercode);

  @POST("DemodistributionReport")
  Call<String>getDemoDistributionList(@Query("usercode") String usercode);

  @POST("Product_ReceivedtList")
  Call<String>uploadDemoDistribution(@Body JsonObject params);

  /**
   * The farmer visit, meet, general visit, demo and complaint uploads all take a JSON object and
   * share the NodeResponse reply model. Their paths must match the server's spelling exactly.
   */
  @POST("UplaodFarmerVisitData")
  Call<NodeResponse>uploadFarmerVisit(@Body JsonObject params);


  @POST("UplaodFarmerMeetData")
  Call<NodeResponse>uploadFarmerMeet(@Body JsonObject params);


  @POST("GenralVisit")
  Call<NodeResponse>uploadFarmerGenralVisit(@Body JsonObject params);


  @POST("UplaodFarmerDemoData")
  Call<NodeResponse>uploadFarmerDemo(@Body JsonObject params);


  @POST("UplaodFarmerComplaintData")
  Call<NodeResponse>uploadFarmerComplaint(@Body JsonObject params);

  /**
   * No arguments at all, so the whole request is the path.
   */
  @POST("distributor_credit_limit")
  Call<CreditLimitResponse>getCreditLimits();


  /**
   * The blocked-customer list is keyed only by usercode in the query string.
   */
  @POST("master/BlockedCustomerDetails")
  Call<BlockedCustomerListResponse>getBlockedCustomers(@Query("usercode") String usercode);

  /**
   * Returns TbmModel, a model no other method in this interface uses.
   */
  @POST("userlist")
  Call<TbmModel> userlist(@Query("usercode") String usercode);

}
