/*
 * Central holder for app-wide constants: integer request codes, string key names, server URL roots
 * built from APIConstants.HOST, and name strings such as VerifyUser and Stock_upload. Most are
 * static final, but several strings are plain static fields that any code can reassign at runtime.
 */
package com.alnolix.connectplus.utils;
import com.alnolix.connectplus.retrofit.APIConstants;

public class Constants {

    /**
     * Request codes 1001 to 1003 are all distinct, so one result handler can tell them apart.
     */
    public final static int LOCATION_PERMISSION = 1003;

    public final static int MY_PERMISSIONS_REQUEST_STORAGE = 1002;
    public final static int MY_PERMISSIONS_REQUEST_CAMERA = 1001;



    /**
     * What matters to callers is each constant's string value, not its name; two constants given
     * the same value would refer to the same entry.
     */
    public static final String KEY_IS_NO_DATA = "isNoDataDownload";
    public static final String KEY_IS_NO_DATA_MASTER = "isMasterDownloaded";

    public static final String KEY_IS_ADD = "isAdded";
    public static final String KEY_IS_START = "isStarted";
    public static final String KEY_END_DATE = "keyenddate";
    public static final String KEY_IS_END = "isEnded";


    public static final String KEY_IS_GST = "isGSTSelected";
    public static final String KEY_DEPOT_CODE = "depotcode";

    /**
     * Not final, unlike the keys around it, so its value can be changed at runtime.
     */
    public static String KEY_DEPARTMENT = "department";

    public static final String KEY_INTERVAL = "dataInterval";
    public static final String KEY_OTP = "keyotpstring";
    public static final String KEY_OTP_CRED = "keyotpcred";
    public static final String KEY_WEEK_SELECTED = "selectedweek";
    public static final String KEY_WEEK_TABLE_DATA = "keyweektabledata";
    public static final String KEY_SELECTED_USERNAME = "selectedusernamedialog";
    public static final String KEY_SELECTED_USERCODE = "selectedusercodedialog";
    public static final String KEY_SELECTED_USERNAME_REPORT = "selectedusernamereport";
    public static final String KEY_SELECTED_USERNAME_REPORT_PROJECT = "selectedusernamereportproject";
    public static final String KEY_SELECTED_USERNAME_SUMMARY_PROJECT = "selectedusernamesummaryproject";
    public static final String KEY_SELECTED_USERCODE_REPORT = "selectedusercodereport";
    public static final String KEY_SELECTED_USERCODE_REPORT_PROJECT = "selectedusercodereportproject";
    public static final String KEY_SELECTED_USERCODE_SUMMARY_PROJECT = "selectedusercodesummaryproject";
    public static final String KEY_IS_TOOLTIP_CATEGORY_CANCELLED = "istooltipcategory";
    public static final String KEY_TOOLTIP_COUNT = "tooltipshowcount";
    public static final String KEY_ALREADY_SHOWN = "isalreadyshown";

    public static final String KEY_VERIFICATION = "keyVerification";

    public static final String KEY_DIST_DATA = "dist_data";
    public static final String KEY_DIST_DATA_FIRST = "firstdistdata";

    public static final String LAST_VERSION = "lastversion";

    public static final String KEY_DOWNLOADED_MDO_SELECTED = "selecteddownloadmdo";

    public static final  String KEY_REPORTING_TBM_CODE= "reportingtbmcode";
    public static final  String KEY_REPORTING_TBM_NAME= "reportingtbmname";

    /**
     * Must stay equal to "authtoken", the string APIService's interceptors pass to Preferences.get
     * when building the bearer header.
     */
    public static final String PREF_TOKEN = "authtoken";

    public static final String KEY_CLICK_COUNT_MASTER = "clickcountmaster";
    public static final String KEY_CLICK_COUNT_FARMER = "clickcountfarmer";
    /**
     * Kept separate from the click counters above, so a count and its last timestamp are stored
     * under different names.
     */
    public static final String KEY_LAST_CLICK_TIMESTAMP_FARMER = "lastclickfarmertime";
    public static final String KEY_LAST_CLICK_TIMESTAMP_MASTER = "lastclickmastertime";

    public static final String KEY_LOGIN_FAILED_ATTEMPT = "last_failed_attempt";
    public static final String LAST_NEGATIVE_CLICKED_DATE = "lastNegativeClickedDate";


    /**
     * Note the value spelling: GOWDOWN_PARAM holds "paramsReqGoDownInfo", so match on the string
     * as written.
     */
    public static final String GOWDOWN_PARAM = "paramsReqGoDownInfo";
    public static final String PRODUCTS_PARAM = "paramsReqProducts";
    public static final String DIRECT_PARAM= "jsonArrayDirect";
    public static final String BIOLOGICALS_PARAM = "paramsReqBiologicals";
    public static final String CHEQUE_PARAM = "paramsReqCheque";


    /**
     * The UPDATE_ values are the base values with an "update", "updateDist" or "updateprocess"
     * prefix. For example, PRODUCTS_PARAM "paramsReqProducts" becomes
     * "updateDistparamsReqProducts" or "updateprocessparamsReqProducts", so they never collide
     * with the base entries.
     */
    public static final String UPDATE_KEY_DIST_DATA = "updatedistdata";
    public static final String UPDATE_KEY_DIST_DATA_FIRST = "updateDistfirstdistdata";
    public static final String UPDATE_SECOND_DIST_DATA = "updateprocessdistdata";
    public static final String UPDATE_SECOND_DIST_DATA_FIRST = "updateprocessfirstdistdata";


    /**
     * Only the updateprocess form exists for the godown and cheque values; no updateDist variant
     * is defined for them.
     */
    public static final String UPDATE_GOWDOWN_PARAM = "updateprocessparamsReqGoDownInfo";


    public static final String UPDATE_PRODUCTS_PARAM_FIRST = "updateDistparamsReqProducts";
    public static final String UPDATE_SECOND_PRODUCTS_PARAM_FIRST = "updateprocessparamsReqProducts";
    public static final String UPDATE_DIRECT_PARAM_FIRST= "updateDistjsonArrayDirect";
    public static final String UPDATE_SECOND_DIRECT_PARAM_FIRST= "updateprocessjsonArrayDirect";


    public static final String UPDATE_BIOLOGICALS_PARAM_FIRST = "updateDistparamsReqBiologicals";
    public static final String UPDATE_SECOND_BIOLOGICALS_PARAM_FIRST = "updateprocessparamsReqBiologicals";



    public static final String UPDATE_CHEQUE_PARAM = "updateprocessparamsReqCheque";




    public static final String KEY_TRAVEL_EXPANSE_LIST = "travelexpanselist";
    public static final String KEY_SEARCH_HISTORY = "searchHistory";
    public static final String KEY_VISITER_LIST = "visiterlistdata";
    public static final String KEY_FCM_TOKEN = "fcmtoken";

    public static final String KEY_FCM_TOKEN_SYNCED = "isFcm";

    public static final String KEY_SAVED_STOCK_LIST = "savedStockList";

    public static final String KEY_SAVED_POG_LIST = "savedPogList";

    public static final String KEY_ADD_LATLNG_LIST = "AddedLatLngList";

    /**
     * Same string as APIService.WebHost and the base URL used by initDist.
     */
    public static final String BASE_URL =APIConstants.HOST + "API/api/connectplus/";

    /**
     * Both document roots end in a slash, so a relative name can be appended directly.
     */
    public static final String IMAGE_DOC_LINK =APIConstants.HOST + "API/Distributor_doc/";
    public static final String IMAGE_EXPANSES_DOC_LINK =APIConstants.HOST + "API/expense_doc/";

    /**
     * From here down most fields are non-final and can be reassigned; PREF_MOBILE_NUMBER_NON is
     * the only final one.
     */
    public static String IS_LOGGED_IN="IS_LOGGED_IN";

    /**
     * Unlike the single-word names below it, this value contains a path segment, master/SendOTP.
     */
    public static String Otpnew = "master/SendOTP";

    public static String VerifyUser="VerifyUser";

    public static String DownloadData="DownloadData";

    public static String UplaodFarmerVisitData="UplaodFarmerVisitData";
    public static String UplaodFarmerMeetData="UplaodFarmerMeetData";
    public static String UplaodFarmerDemoData="UplaodFarmerDemoData";
    public static String UplaodFarmerComplaintData="UplaodFarmerComplaintData";

    public static String Download_farmer="DownloadFarmerData";

    /**
     * Several values differ from their constant names, for example "GenralVisit" here and
     * "Salesorder" for CreateSalesOrder, so search by value when tracing usage.
     */
    public static String UploadGenralVisit="GenralVisit";


    public static String Stock_upload="Stock_upload";

    public static String Sales_order_upload="Sales_order_upload";
    public static String Ret_dist_upload="Ret_dist_upload";

    public static String dist_assign="dist_assign";

    public static String Campaign_upload="Campaign_upload";
    public static String farmerinfo_Upload="farmerinfo_Upload";
    public static String dist_complaint_upload="dist_complaint_upload";
    public static String dist_Appointment_upload="dist_Appointment_upload";
    public static String dist_collection_upload="dist_collection_upload";

    public static String activityTrackingUpload="activityTrackingUpload";

    public static String CreateSalesOrder="Salesorder";

    public static String ProductDoseByProductID="ProductDoseByProductID";

    /**
     * The values "mobileNumberdata", "mobileNumber" and "mobilenumbernon" are all distinct even
     * though the names are similar.
     */
    public static String MOBILE_NUMBER_FOR_DATA="mobileNumberdata";

    public static String PREF_USERNAME="username";

    public static String PREF_MOBILE_NUMBER="mobileNumber";

    public static final String PREF_MOBILE_NUMBER_NON="mobilenumbernon";

    public static String PREF_Territory_Name="Territory_Name";

    public static String PREF_Territory_code="territory_Code";

    public static String PREF_USERPWD="userpwd";
    public static String PREF_USERCODE="usercode";

    public static String PREF_USERROLE="userrole";

    public static String EMP_CODE="EMPCODE";

}
