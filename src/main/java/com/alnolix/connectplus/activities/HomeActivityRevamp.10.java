package com.alnolix.connectplus.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.alnolix.connectplus.BaseActivity;
import com.alnolix.connectplus.ApiResponse;
import com.alnolix.connectplus.MessageFormatter;
import com.alnolix.connectplus.RequestParams;
import com.alnolix.connectplus.databaseutils.DBCreation;
import com.alnolix.connectplus.listeners.UserSelectionListener;
import com.alnolix.connectplus.model.FileUploadResponse;
import com.alnolix.connectplus.model.NodeResponse;
import com.alnolix.connectplus.retrofit.APICallBack;
import com.alnolix.connectplus.retrofit.APIService;
import com.alnolix.connectplus.utils.CheckConnection;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.NoInternetConnectionActivity;
import com.alnolix.connectplus.utils.Preferences;
import com.alnolix.connectplus.utils.Utils;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Builds one request per farmer-record kind and sends it with the stored auth token. It also keeps
 * the badge that shows how many local rows are still waiting to upload. All uploads share the
 * single progressDialog field.
 */
public class HomeActivityRevamp extends BaseActivity implements View.OnClickListener, UserSelectionListener {
    ProgressDialog progressDialog;
    int totalData;
    TextView txtuploadCount;

    /**
     * progressDialog must already exist, because show() is called on it without a null check. When
     * offline, the method only shows a toast and sends nothing. When the file is missing, the
     * dialog is dismissed again and no request is sent. key, masterName and fileName are handed
     * unchanged to setDataAfterUploadImage, but only on success.
     */
    public void uploadFile(int key,String masterName, String filePath,String fileName) {
        if (CheckConnection.isNetworkAvailable(this)) {
            progressDialog.show();
            File odoImgfile = new File(filePath);
            if (odoImgfile.exists()) {
                // The whole file becomes the body of a multipart part named "image", and the part
                // carries the caller's fileName rather than the name on disk.
                RequestBody rBody =
                        RequestBody.create(MediaType.Companion.b("multipart/form-data"), odoImgfile);
                MultipartBody.Part multipartbody = MultipartBody.Part.createFormData("image", fileName, rBody);

                // The callback runs after this method returns. Every upload here shares one
                // progressDialog, so the first request to finish closes it even while other
                // uploads are still running.
                APIService.getInstance().initToken(this).uploadFileODO(multipartbody).enqueue(new APICallBack<FileUploadResponse>() {
                    @Override
                    public void failure(String error, int code) {
                        closeProgressDialog();
                        Toast.makeText(HomeActivityRevamp.this, MessageFormatter.format(error, "  ", code, ""), Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void sessionTimeout() {
                        closeProgressDialog();
                        Utils.showAlertDialogUnAuth(HomeActivityRevamp.this);
                    }

                    @Override
                    public void success(FileUploadResponse data, ApiResponse<FileUploadResponse> response) {
                        closeProgressDialog();
                        setDataAfterUploadImage(data, key, masterName, fileName);
                    }

                    // A transport failure, as opposed to a server error code, opens
                    // NoInternetConnectionActivity. CLEAR_TOP means that if that screen is already
                    // in the stack, the activities above it are removed instead of a second copy
                    // being pushed.
                    @Override
                    public void onFailure(String errorString) {
                        closeProgressDialog();
                        Intent no_internet = new Intent(HomeActivityRevamp.this, NoInternetConnectionActivity.class);
                        no_internet.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        no_internet.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(no_internet);
                    }

                    // Dismisses only while the activity is not finishing and the dialog is
                    // showing. This avoids dismissing a dialog whose window is already being torn
                    // down.
                    @Override
                    public void closeProgressDialog() {
                        if (!isFinishing()) {
                            if (null != progressDialog && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    }
                });

            } else {

                progressDialog.dismiss();
                Toast.makeText(this, "File Not Found", Toast.LENGTH_SHORT).show();
            }
        } else {

            Toast.makeText(this, "No Internet", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * The image is converted through Utils.getImageDatadetail only when the argument is non-null
     * and non-empty; otherwise "img" is sent as an empty string. Territory name and code come from
     * Preferences, not from the arguments. Any exception is rethrown unchecked, so callers get no
     * checked failure to handle.
     */
    public void uploadDataNewFarmer(String farmerName, String farmerMobileNo, String taluka, String district, String state, String village, String pincode, String area, String cordinate, String geoAddress, String sourceofIrrigation, String distributor, String images, String visitno, String usercode, String trDate, String uploadStatusValue) {

        try {
            String img = "";
            if (images != null && !images.isEmpty()) {
                img = Utils.getImageDatadetail(images);
            }
            RequestParams farmerData = new RequestParams();
            String territory_name = Preferences.get(this, Constants.PREF_Territory_Name);
            String territory_Code = Preferences.get(this, Constants.PREF_Territory_code);
            farmerData.put("farmerName", farmerName);
            // uploadFarmerDataAPi reads "Mobile" back out of this map on success, so renaming the
            // key breaks the response step.
            farmerData.put("Mobile", farmerMobileNo);
            farmerData.put("state", taluka);
            farmerData.put("district", district);
            farmerData.put("taluka", state);
            farmerData.put("village", village);
            farmerData.put("pincode", pincode);
            farmerData.put("Territory", territory_name);
            farmerData.put("Territory_code", territory_Code);
            farmerData.put("area", area);
            farmerData.put("cordinate", cordinate);
            farmerData.put("geoaddress", geoAddress);
            farmerData.put("sourceofIrrigation", sourceofIrrigation);
            farmerData.put("distributor", distributor);
            farmerData.put("img", img);
            farmerData.put("visitno", visitno);
            farmerData.put("usercode", usercode);
            farmerData.put("tr_date", trDate);
            farmerData.put("uploaded", uploadStatusValue);
            uploadFarmerDataAPi(farmerData);


        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }
    /**
     * When offline, nothing is sent and the user gets no message, unlike uploadFile and
     * verifyUserAPI.
     */
    public void uploadFarmerDataAPi(RequestParams farmerData) {
        if (CheckConnection.isNetworkAvailable(this)) {
            progressDialog.show();
            APIService.getInstance().initToken(this).uploadFarmerNew(farmerData).enqueue(new APICallBack<NodeResponse>() {
                @Override
                public void failure(String error, int code) {
                    // 429 (too many requests) is not shown to the user
                    if (code != 429) {
                        Toast.makeText(HomeActivityRevamp.this, MessageFormatter.format(error, "  ", code, ""), Toast.LENGTH_SHORT).show();
                    }
                    closeProgressDialog();
                }

                @Override
                public void sessionTimeout() {
                    Utils.showAlertDialogUnAuth(HomeActivityRevamp.this);
                    closeProgressDialog();
                }

                @Override
                public void success(NodeResponse data, ApiResponse<NodeResponse> response) {
                    closeProgressDialog();
                    // A null or empty node list skips setFarmerResponse. The dialog has already
                    // been closed either way, so such a reply ends quietly.
                    if (data.getNode() != null && data.getNode().size() > 0) {
                        setFarmerResponse(data.getNode(), farmerData.get("Mobile").getAsString());
                    }
                }

                // A transport failure for this upload only closes the dialog and tells the user
                // nothing.
                @Override
                public void onFailure(String errorString) {
                    closeProgressDialog();

                }

                @Override
                public void closeProgressDialog() {
                    if (!isFinishing()) {
                        if (null != progressDialog && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
            });
        }

    }

    /**
     * Missing coordinates are sent as "0" and a null or empty crop as an empty string. The other
     * fields are passed through as given, including nulls. The image is converted only when the
     * path is non-empty.
     */
    public void uploadDemoData(String farmerName, String farmerMobile, String cordinates, String geoAddress, String crop, String area, String product, String cropStage, String sowingDate, String dosage, String img, String satisfaction, String userCode, String trDate, String uploadStatusValue, String remark, String seasonYearSt) {
        try {
            RequestParams demoData = new RequestParams();
            String profileImage = "";
            if (img != null && img.length() > 0)
                profileImage = Utils.getImageDatadetail(img);

            demoData.put("farmer_name", farmerName);

            demoData.put("farmer_mobile", farmerMobile);

            if (cordinates != null && cordinates.length() > 0)
                demoData.put("cordinates", cordinates);
            else demoData.put("cordinates", "0");

            if (cordinates != null && cordinates.length() > 0)
                demoData.put("geoaddress", geoAddress);
            else demoData.put("geoaddress", "0");

            if (crop != null && !crop.isEmpty())
                demoData.put("crop", crop);
            else demoData.put("crop", "");

            demoData.put("area", area);

            demoData.put("product", product);

            demoData.put("crop_stage", cropStage);

            demoData.put("sowing_date", sowingDate);

            demoData.put("dosage", dosage);

            demoData.put("image", profileImage);

            demoData.put("satisfaction", satisfaction);

            demoData.put("usercode", userCode);

            demoData.put("season_year", seasonYearSt);

            demoData.put("tr_date", trDate);

            demoData.put("uploaded", uploadStatusValue);

            demoData.put("remark", remark);

            uploadDemoAPi(demoData);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public void uploadDemoAPi(RequestParams demoData) {
        if (CheckConnection.isNetworkAvailable(this)) {
            progressDialog.show();
            APIService.getInstance().initToken(this).uploadFarmerDemo(demoData).enqueue(new APICallBack<NodeResponse>() {
                @Override
                public void failure(String error, int code) {
                    if (code != 429) {
                        Toast.makeText(HomeActivityRevamp.this, MessageFormatter.format(error, "  ", code, ""), Toast.LENGTH_SHORT).show();
                    }
                    closeProgressDialog();
                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(HomeActivityRevamp.this);
                }

                @Override
                public void success(NodeResponse data, ApiResponse<NodeResponse> response) {
                    closeProgressDialog();
                    if (data.getNode() != null && data.getNode().size() > 0) {
                        // Reads "farmer_mobile" back from the request map, so that key must stay
                        // in uploadDemoData.
                        setDemoResponse(data.getNode(), demoData.get("farmer_mobile").getAsString());
                    }
                }

                // Unlike the other record uploads, a transport failure here shows a toast. The
                // text is the error string with "failed" appended directly, with no space between
                // them.
                @Override
                public void onFailure(String errorString) {
                    closeProgressDialog();
                    Toast.makeText(HomeActivityRevamp.this, errorString + "failed", Toast.LENGTH_SHORT).show();

                }

                @Override
                public void closeProgressDialog() {
                    if (!isFinishing()) {
                        if (null != progressDialog && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
            });
        }

    }

    /**
     * Only NumberFormatException is caught and wrapped. Any other exception from building the map
     * propagates unchanged.
     */
    public void uploadDataFieldVisit(String usercode, String farmerName, String farmerMobile, String cordinate, String geoAddress, String visitPurpose, String crop, String area, String stage, String cropStage, String sowingDate, String observation, String product, String dosage, String visitno, String img, String trDate, String uploadStatusValue, String purchaseProduct, String remark, String season_year, String countSatisfactionItem, String selectedFarmerSatisfaction) {

        try {
            String profileImage = "";
            if (img != null && !img.isEmpty()) {
                profileImage = Utils.getImageDatadetail(img);
            }
            RequestParams fieldVisitData = new RequestParams();
            fieldVisitData.put("usercode", usercode);

            fieldVisitData.put("farmer_name", farmerName);

            fieldVisitData.put("farmer_mobile", farmerMobile);

            fieldVisitData.put("cordinate", cordinate);

            fieldVisitData.put("geoaddress", geoAddress);

            fieldVisitData.put("visitPurpose", visitPurpose);

            fieldVisitData.put("season_year", season_year);

            // A null or empty count counts as 0, and non-numeric text throws
            // NumberFormatException. For example, count "2" with selection "Good" sends "Good".
            // Count "" or "0", or an empty selection, sends "".
            if (Integer.parseInt(TextUtils.isEmpty(countSatisfactionItem) ? "0" : countSatisfactionItem) > 0 && !TextUtils.isEmpty(selectedFarmerSatisfaction)) {
                fieldVisitData.put("satisfaction", selectedFarmerSatisfaction);
            } else {
                fieldVisitData.put("satisfaction", "");
            }

            fieldVisitData.put("crop", crop);

            fieldVisitData.put("area", area);

            fieldVisitData.put("period", stage);

            fieldVisitData.put("cropStage", cropStage);

            fieldVisitData.put("sowingDate", sowingDate);

            fieldVisitData.put("observation", observation);

            fieldVisitData.put("prododuct", product);

            fieldVisitData.put("dosage", dosage);

            fieldVisitData.put("visitno", visitno);

            fieldVisitData.put("img", profileImage);

            fieldVisitData.put("tr_date", trDate);

            fieldVisitData.put("uploaded", uploadStatusValue);

            fieldVisitData.put("purchaseProduct", purchaseProduct);

            fieldVisitData.put("Remark", remark);

            uploadFieldVisitAPi(fieldVisitData);
        } catch (NumberFormatException ex) {
            throw new RuntimeException(ex);
        }
    }

    public void uploadFieldVisitAPi(RequestParams fieldVisitData) {
        if (CheckConnection.isNetworkAvailable(this)) {
            progressDialog.show();
            APIService.getInstance().initToken(this).uploadFarmerVisit(fieldVisitData).enqueue(new APICallBack<NodeResponse>() {
                @Override
                public void failure(String error, int code) {
                    if (code != 429) {
                        Toast.makeText(HomeActivityRevamp.this, MessageFormatter.format(error, "  ", code, ""), Toast.LENGTH_SHORT).show();
                    }
                    closeProgressDialog();
                }

                @Override
                public void sessionTimeout() {
                    Utils.showAlertDialogUnAuth(HomeActivityRevamp.this);
                    closeProgressDialog();
                }

                @Override
                public void success(NodeResponse data, ApiResponse<NodeResponse> response) {
                    closeProgressDialog();
                    if (data.getNode() != null && data.getNode().size() > 0) {
                        // The success step needs both "visitno" and "farmer_mobile" in the request
                        // map. Dropping either key fails here, not at send time.
                        setFieldVisitResponse(data.getNode(), fieldVisitData.get("visitno").getAsString(), fieldVisitData.get("farmer_mobile").getAsString());
                    }
                }

                @Override
                public void onFailure(String errorString) {
                    closeProgressDialog();

                }

                @Override
                public void closeProgressDialog() {
                    if (!isFinishing()) {
                        if (null != progressDialog && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
            });
        }

    }

    /**
     * Only dist_name, dist_Code, usercode and remark go into the request. A null or empty remark
     * is sent as "NA".
     */
    public void uploadGeneralData(String dist_name, String dist_Code, String usercode, String retailerMobileNo, String remarks, String remark) {
        try {
            RequestParams generalData = new RequestParams();

            generalData.put("dist_name", dist_name);

            generalData.put("dist_Code", dist_Code);

            generalData.put("usercode", usercode);

            if (remark != null && remark.length() > 0)
                generalData.put("remark", remark);
            else generalData.put("remark", "NA");

            uploadGeneralAPi(generalData);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public void uploadGeneralAPi(RequestParams generalData) {
        if (CheckConnection.isNetworkAvailable(this)) {
            progressDialog.show();
            APIService.getInstance().initToken(this).uploadFarmerGenralVisit(generalData).enqueue(new APICallBack<NodeResponse>() {
                @Override
                public void failure(String error, int code) {
                    if (code != 429) {
                        Toast.makeText(HomeActivityRevamp.this, MessageFormatter.format(error, "  ", code, ""), Toast.LENGTH_SHORT).show();
                    }
                    closeProgressDialog();
                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(HomeActivityRevamp.this);
                }

                @Override
                public void success(NodeResponse data, ApiResponse<NodeResponse> response) {
                    closeProgressDialog();
                    if (data.getNode() != null && data.getNode().size() > 0) {
                        // dist_Code is the value handed to setGeneralResponse, so that key must
                        // stay in the map.
                        setGeneralResponse(data.getNode(), generalData.get("dist_Code").getAsString());
                    }
                }

                @Override
                public void onFailure(String errorString) {
                    closeProgressDialog();

                }

                @Override
                public void closeProgressDialog() {
                    if (!isFinishing()) {
                        if (null != progressDialog && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
            });
        }

    }

    /**
     * Empty or null coordinates and geo address are each sent as "0". The image is converted only
     * when a path is given.
     */
    public void uploadMeetData(String venueName, String farmerCount, String usercode, String trDate, String cordinate, String geoAddress, String uploadStatusValue, String remark, String imagePath, String season_year, String farmerName, String farmerMobile) {
        try {
            String profileImage = "";
            if (imagePath != null && imagePath.length() > 0)
                profileImage = Utils.getImageDatadetail(imagePath);
            RequestParams meetData = new RequestParams();

            meetData.put("villageName", venueName);

            meetData.put("season_year", season_year);

            meetData.put("farmercount", farmerCount);

            meetData.put("remark", remark);

            meetData.put("usercode", usercode);

            meetData.put("tr_date", trDate);

            meetData.put("image", profileImage);

            // These two fields are checked separately, so one can be "0" while the other carries a
            // real value.
            if (cordinate != null && cordinate.length() > 0)
                meetData.put("cordinate", cordinate);
            else meetData.put("cordinate", "0");

            if (geoAddress != null && geoAddress.length() > 0)
                meetData.put("geoaddress", geoAddress);
            else meetData.put("geoaddress", "0");

            meetData.put("farmer_name", farmerName);
            meetData.put("farmer_mobile", farmerMobile);

            meetData.put("uploaded", uploadStatusValue);

            uploadMeetAPi(meetData);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public void uploadMeetAPi(RequestParams meetData) {
        if (CheckConnection.isNetworkAvailable(this)) {
            progressDialog.show();
            APIService.getInstance().initToken(this).uploadFarmerMeet(meetData).enqueue(new APICallBack<NodeResponse>() {
                @Override
                public void failure(String error, int code) {
                    if (code != 429) {
                        Toast.makeText(HomeActivityRevamp.this, MessageFormatter.format(error, "  ", code, ""), Toast.LENGTH_SHORT).show();
                    }
                    closeProgressDialog();
                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(HomeActivityRevamp.this);
                }

                @Override
                public void success(NodeResponse data, ApiResponse<NodeResponse> response) {
                    closeProgressDialog();
                    if (data.getNode() != null && data.getNode().size() > 0) {
                        setMeetResponse(data.getNode(), meetData.get("farmer_mobile").getAsString());
                    }
                }

                @Override
                public void onFailure(String errorString) {
                    closeProgressDialog();

                }

                @Override
                public void closeProgressDialog() {
                    if (!isFinishing()) {
                        if (null != progressDialog && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
            });
        }

    }

    /**
     * No defaults are applied here: every field except the image is sent exactly as passed, nulls
     * included.
     */
    public void uploadComplaintData(String name, String mobile, String cropVal, String productVal, String dosageDays, String remark, String image, String usercode, String trDate, String cordinate, String geoAddress, String uploadStatusValue, String season_year) {

        try {
            String profileImage = "";
            if (image != null && !image.isEmpty()) {
                profileImage = Utils.getImageDatadetail(image);
            }
            RequestParams complaintData = new RequestParams();
            complaintData.put("farmer_name", name);

            complaintData.put("farmer_mobile", mobile);

            complaintData.put("crop", cropVal);

            complaintData.put("product", productVal);

            complaintData.put("dosage", dosageDays);

            complaintData.put("remark", remark);

            complaintData.put("image", profileImage);

            complaintData.put("cordianate", cordinate);

            complaintData.put("geoaddress", geoAddress);

            complaintData.put("season_year", season_year);

            complaintData.put("usercode", usercode);

            complaintData.put("tr_date", trDate);

            complaintData.put("uploaded", uploadStatusValue);

            uploadComplaintAPi(complaintData);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public void uploadComplaintAPi(RequestParams complaintData) {
        if (CheckConnection.isNetworkAvailable(this)) {
            progressDialog.show();
            APIService.getInstance().initToken(this).uploadFarmerComplaint(complaintData).enqueue(new APICallBack<NodeResponse>() {
                @Override
                public void failure(String error, int code) {
                    if (code != 429) {
                        Toast.makeText(HomeActivityRevamp.this, MessageFormatter.format(error, "  ", code, ""), Toast.LENGTH_SHORT).show();
                    }
                    closeProgressDialog();
                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(HomeActivityRevamp.this);
                }

                @Override
                public void success(NodeResponse data, ApiResponse<NodeResponse> response) {
                    closeProgressDialog();
                    if (data.getNode() != null && data.getNode().size() > 0) {
                        // Reads "farmer_mobile" back from the request map, so that key must stay
                        // in uploadComplaintData.
                        setComplaintResponse(data.getNode(), complaintData.get("farmer_mobile").getAsString());
                    }
                }

                @Override
                public void onFailure(String errorString) {
                    closeProgressDialog();

                }

                @Override
                public void closeProgressDialog() {
                    if (!isFinishing()) {
                        if (null != progressDialog && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
            });
        }

    }

    /**
     * This method never shows the dialog itself. closeProgressDialog still dismisses it if another
     * upload left it showing. The second argument to the service is always an empty string.
     */
    public void verifyUserAPI(final String username, String password) {
        if (CheckConnection.isNetworkAvailable(this)) {
            isFinishing();
            APIService.getInstance().initToken(this).verifyUserAPI(username, "", password).enqueue(new APICallBack<String>() {
                @Override
                public void failure(String error, int code) {
                    closeProgressDialog();
                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(HomeActivityRevamp.this);
                }

                @Override
                public void success(String data, ApiResponse<String> response) {
                    // A null or empty reply shows a "No data Found" alert instead of calling
                    // setUserVeryfyData. The dialog is closed after either branch.
                    if (data != null && !TextUtils.isEmpty(data)) {
                        setUserVeryfyData(data);
                    } else {
                        Utils.showAlertDialog("Error", "No data Found", HomeActivityRevamp.this);
                    }

                    closeProgressDialog();
                }

                @Override
                public void onFailure(String errorString) {
                    // The no-internet screen is started before the dialog is closed, the reverse
                    // of the order in uploadFile.
                    Intent no_internet = new Intent(HomeActivityRevamp.this, NoInternetConnectionActivity.class);
                    no_internet.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    no_internet.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(no_internet);
                    closeProgressDialog();
                }

                @Override
                public void closeProgressDialog() {
                    if (!isFinishing()) {
                        if (null != progressDialog && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
            });
        } else {
            Toast.makeText(this, "No Internet", Toast.LENGTH_SHORT).show();
        }


    }public void uploadAllDatastatus() {
        // Counts local rows still waiting to upload, table by table, and shows the sum on the
        // upload badge. mDatabase, rluploaddatamarker and txtuploadCount must be set before this
        // runs.
        int startendtravelData = mDatabase.getRowCountNotUploaded("startendtravelData");
        // Queries the same table as the line above, but counts rows whose image is still pending
        // rather than rows whose data is pending.
        int endTravelData = mDatabase.getRowCountImageNotUploaded("startendtravelData");
        int addplaceData = mDatabase.getRowCountNotUploaded("addplaceData");
        int complaintData = mDatabase.getRowCountNotUploadedOldData("FarmerMaster");
        int fieldVisitData = mDatabase.getRowCountNotUploadedOldData("FarmerVisit");
        int demoData = mDatabase.getRowCountNotUploadedOldData("FarmerDemo");
        int farmerMasterData = mDatabase.getRowCountNotUploadedOldData("Farmer_ComplaintTable");
        int meetData = mDatabase.getRowCountNotUploadedOldData("Farmer_MeetTable");
        int generalData = mDatabase.getRowCountNotUploadedOldData("FarmerGeneral");

        // Pending travel images are not counted for role "6"
        if (!Preferences.getRole(this).equalsIgnoreCase("6")) {
            // Preferences.getRole must not return null, because equalsIgnoreCase is called on its
            // result.
            totalData = endTravelData + startendtravelData
                    + addplaceData +
                    complaintData + fieldVisitData + demoData + farmerMasterData + meetData + generalData;
        } else {
            totalData = startendtravelData
                    + addplaceData +
                    complaintData + fieldVisitData + demoData + farmerMasterData + meetData + generalData;
        }
        // For example, 2 travel rows, 1 place and 3 visits give a badge of 6. A total of 0 hides
        // the marker and leaves the old count text in place.
        if (totalData > 0) {
            rluploaddatamarker.setVisibility(View.VISIBLE);
            txtuploadCount.setText(String.valueOf(totalData));
        } else {
            rluploaddatamarker.setVisibility(View.GONE);
        }


    }RelativeLayout rluploaddatamarker;
    private DBCreation mDatabase;



}
