/*
 * Shows how many project records and images in the local database are still waiting to upload, and
 * sends the ones the user selects to the server. Counts from DBCreation decide which selection
 * buttons and cards are visible. The two upload buttons then read the pending rows, send one
 * request per project or per image file, and mark each row uploaded when its request succeeds. Two
 * atomic counters track how many requests of the current run remain, and the last success shows
 * one completion dialog that refreshes the counts. A shared progress dialog and a not-touchable
 * window flag block the screen while requests run; the close and failure callbacks and the success
 * dialogs remove both.
 */
package com.alnolix.connectplus.activities;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.Response;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.github.rygelouv.androidloadingbuttonlib.LoadingButton;
import com.google.android.material.card.MaterialCardView;
import com.alnolix.connectplus.BaseActivity;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.databaseutils.DBCreation;
import com.alnolix.connectplus.listeners.FileUploadCallback;
import com.alnolix.connectplus.model.Farmer;
import com.alnolix.connectplus.model.FarmerImage;
import com.alnolix.connectplus.model.FileUploadResponse;
import com.alnolix.connectplus.model.ProjectModel;
import com.alnolix.connectplus.retrofit.APICallBack;
import com.alnolix.connectplus.retrofit.APIService;
import com.alnolix.connectplus.utils.CheckConnection;
import com.alnolix.connectplus.utils.NoInternetConnectionActivity;
import com.alnolix.connectplus.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Every view field below is bound in initUI and is null until it runs.
 */
public class UploadProjectDataActivity extends BaseActivity {

    private final String TAG = "UploadProjectDataActivity";

    LoadingButton loadingProjectSelectedBtn, loadingImagesSelectedBtn;
    TextView txtNoData;
    /**
     * Each flag is true while its dialog is open: project success, project failure, image success
     * and image failure. Each show method returns early when its flag is set, and a dismiss
     * listener clears it. Callbacks that finish at once therefore open at most one dialog of each
     * kind.
     */
    private boolean isDialogShowing = false,isDialogShowingFailed=false,isDialogShowingImages=false,
            isDialogShowingImagesFailed=false;
    /**
     * These are used as on/off selections and read only through isChecked. Seven choose project
     * types and four choose image types. Each one is hidden when its pending count is zero.
     */
    RadioButton chkInFieldDemo, chkInhouseTray, chkFieldDay, chkFarmerImages, chkGroupImages,
            chkInfieldData, chkVLMData, chkDealerTray, chkDealerTrayImages, chkFarmerListImages,
            chkST;
    MaterialCardView card_view_images_upload, card_view_project_upload;

    private Context context;

    private DBCreation mDatabase;
    /**
     * Image requests of the current run still waiting for a successful response. The image button
     * resets it to zero, each image upload method raises it by its list size, and each success
     * callback lowers it by one.
     */
    private final AtomicInteger pendingImageUploads = new AtomicInteger(0);
    /**
     * Projects of the current run still waiting for success. The project button sets it to the
     * list size and handleUploadSuccessProject lowers it.
     */
    private final AtomicInteger pendingProjectUploads = new AtomicInteger(0);
    ImageView img_backbtn;
    LinearLayout ll_topImage_back;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_upload_project);

        context = this;
        initUI();


        // The database must exist before the counting below, because setCountProject and
        // setCountImageData query it. initUI has already run, so the views they update are bound.
        mDatabase = new DBCreation(this);

        ll_topImage_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Both methods also hide empty selections and cards. The sums are used only to decide
        // whether the "no data" text is visible.
        long countProjectData = setCountProject();
        long countImageData = setCountImageData();

        if ((countProjectData + countImageData) == 0) {
            txtNoData.setVisibility(View.VISIBLE);
        } else {
            txtNoData.setVisibility(View.GONE);
        }

        loadingProjectSelectedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hidden buttons count as well. If none of the seven project selections is
                // checked, nothing is read or sent.
                if (!chkVLMData.isChecked() && !chkInfieldData.isChecked() && !chkFieldDay.isChecked() &&
                        !chkInhouseTray.isChecked() && !chkInFieldDemo.isChecked() &&
                        !chkDealerTray.isChecked() && !chkST.isChecked()) {

                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                    alertDialog.setTitle("Selection Required")
                            .setMessage("Please select at least one project type to upload data.")
                            .setPositiveButton(android.R.string.ok, null).show();

                } else {

                    if (CheckConnection.isNetworkAvailable(context)) {

                        // The dialog is created here but not shown. Each uploadProjectData call
                        // shows it, so in the empty case below the dismiss acts on a dialog that
                        // never appeared.
                        final ProgressDialog progressDialog = new ProgressDialog(UploadProjectDataActivity.this);
                        progressDialog.setMessage("Uploading project data...");
                        progressDialog.setCancelable(false);

                        // Rows of each checked type are appended in a fixed order. For example,
                        // VLM with 2 pending rows and Field Day with 3 gives a list of 5, and the
                        // counter below is set to 5.
                        ArrayList<ProjectModel> projectModels = new ArrayList<>();

                        if (chkVLMData.isChecked()) {
                            List<ProjectModel> projectModelArrayList = mDatabase.getVLMNotUploadedProjects();
                            projectModels.addAll(projectModelArrayList);
                        }

                        if (chkInfieldData.isChecked()) {
                            List<ProjectModel> projectModelArrayList = mDatabase.getInfieldMeetingNotUploadedProjects();
                            projectModels.addAll(projectModelArrayList);
                        }

                        if (chkFieldDay.isChecked()) {
                            List<ProjectModel> projectModelArrayList = mDatabase.getFieldDayNotUploadedProjects();
                            projectModels.addAll(projectModelArrayList);
                        }

                        if (chkInhouseTray.isChecked()) {
                            List<ProjectModel> projectModelArrayList = mDatabase.getInhouseTrayNotUploadedProjects();
                            projectModels.addAll(projectModelArrayList);
                        }

                        if (chkInFieldDemo.isChecked()) {
                            List<ProjectModel> projectModelArrayList = mDatabase.getInfieldDemoNotUploadedProjects();
                            projectModels.addAll(projectModelArrayList);
                        }

                        if (chkDealerTray.isChecked()) {
                            List<ProjectModel> projectModelArrayList = mDatabase.getDealerTrayNotUploadedProjects();
                            projectModels.addAll(projectModelArrayList);
                        }

                        if (chkST.isChecked()) {
                            List<ProjectModel> projectModelArrayList = mDatabase.getSeedTreatmentAndPrerakLiquidationCampaignNotUploadedProjects();
                            projectModels.addAll(projectModelArrayList);
                        }

                        // When every checked type returns no rows, no request starts, the counter
                        // keeps its old value and only a toast is shown.
                        if (projectModels.isEmpty()) {
                            progressDialog.dismiss();
                            Toast.makeText(UploadProjectDataActivity.this, "No data to upload for selected project types", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Each project goes in its own request, and all requests share one
                        // progress dialog. The last success dismisses that dialog for all of
                        // them. A close from any request can hide it while others are still in
                        // flight.
                        pendingProjectUploads.set(projectModels.size());
                        for (ProjectModel projectModel : projectModels) {
                            uploadProjectData(projectModel, progressDialog);
                        }


                    } else {
                        // Without a network no request is built. The no-connection screen is
                        // started with NEW_TASK and CLEAR_TOP.
                        Intent intentNoInternetConnection = new Intent(UploadProjectDataActivity.this, NoInternetConnectionActivity.class);
                        intentNoInternetConnection.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intentNoInternetConnection.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intentNoInternetConnection);
                    }
                }
            }
        });

        loadingImagesSelectedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!chkFarmerImages.isChecked() && !chkGroupImages.isChecked() &&
                        !chkDealerTrayImages.isChecked() && !chkFarmerListImages.isChecked()) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                    alertDialog.setTitle("Selection Required")
                            .setMessage("Please select images to upload data.")
                            .setPositiveButton(android.R.string.ok, null).show();
                } else {

                    if (CheckConnection.isNetworkAvailable(context)) {

                        final ProgressDialog progressDialog = new ProgressDialog(UploadProjectDataActivity.this);
                        progressDialog.setMessage("Uploading images...");
                        progressDialog.setCancelable(false);
                        // The dialog is shown and touches are blocked before any list is read.
                        // Every path out of this run, including the empty case below, must undo
                        // both.
                        progressDialog.show();
                        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);


                        // The reset must come before the upload methods, because each one adds its
                        // own list size to the value already there.
                        pendingImageUploads.set(0);
                        if (chkFarmerImages.isChecked()) {
                            List<Farmer> list = mDatabase.getFarmerImagesNotUploaded();
                            uploadFarmerImages(list, progressDialog);
                        }

                        if (chkGroupImages.isChecked()) {
                            List<ProjectModel> list = mDatabase.getGroupPhotosNotUploaded();
                            uploadGroupImages(list, progressDialog);
                        }

                        if (chkDealerTrayImages.isChecked()) {
                            List<ProjectModel> list = mDatabase.getDealerTrayPhotosNotUploaded();
                            uploadDealerTrayImages(list, progressDialog);
                        }

                        if (chkFarmerListImages.isChecked()) {
                            List<FarmerImage> farmerImageList = mDatabase.getNotUploadedFarmerListImages();
                            uploadFarmerListImages(farmerImageList, progressDialog);
                        }

                        // Each upload method adds its list size before it sends anything. A zero
                        // here means every checked list was empty, so no callback will ever lower
                        // the counter, and the dialog has to be closed now. For example, group 0
                        // plus dealer tray 0 gives 0, while farmer 3 gives 3 and the run
                        // continues.
                        if (pendingImageUploads.get() == 0) {
                            closeProgressDialogNew(progressDialog);
                            Toast.makeText(UploadProjectDataActivity.this, "No images to upload for selected types", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Intent intentNoInternetConnection = new Intent(UploadProjectDataActivity.this, NoInternetConnectionActivity.class);
                        intentNoInternetConnection.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intentNoInternetConnection.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intentNoInternetConnection);
                    }
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Binds every view field from the layout. This must run after setContentView and before any
     * count method touches the buttons.
     */
    public void initUI() {
        txtNoData = findViewById(R.id.txtNoData);
        loadingProjectSelectedBtn = findViewById(R.id.loadingProjectSelectedBtn);
        loadingImagesSelectedBtn = findViewById(R.id.loadingImagesSelectedBtn);
        card_view_images_upload = findViewById(R.id.card_view_images_upload);
        card_view_project_upload = findViewById(R.id.card_view_project_upload);

        chkVLMData = findViewById(R.id.chkVLMData);
        chkST = findViewById(R.id.chkST);
        chkDealerTray = findViewById(R.id.chkDealerTray);
        chkInFieldDemo = findViewById(R.id.chkInFieldDemo);
        chkInhouseTray = findViewById(R.id.chkInhouseTray);
        chkFieldDay = findViewById(R.id.chkFieldDay);
        chkInfieldData = findViewById(R.id.chkInfieldData);
        chkFarmerImages = findViewById(R.id.chkFarmerImages);
        chkGroupImages = findViewById(R.id.chkGroupImages);
        chkDealerTrayImages = findViewById(R.id.chkDealerTrayImages);
        chkFarmerListImages = findViewById(R.id.chkFarmerListImages);
        img_backbtn = findViewById(R.id.img_backbtn);
        ll_topImage_back = findViewById(R.id.ll_topImage_back);

    }

    /**
     * Asks the database for the pending count of each of the four image types. A zero hides that
     * type's button; any other count shows it with the count in its label. For example, counts 0,
     * 2, 0, 1 show the group and farmer-list buttons, hide the other two, keep the card visible
     * and return 3. It also runs again from the dialogs, after a run, to refresh the screen.
     */
    public long setCountImageData() {
        long countImageData, countFarmerImages, countGroupImages, countDealerTrayImages, countFarmerListImages;
        countFarmerImages = mDatabase.getCountOfFarmerImagesNotUploaded();
        if (countFarmerImages == 0) {
            chkFarmerImages.setVisibility(View.GONE);
        } else {
            chkFarmerImages.setVisibility(View.VISIBLE);
            chkFarmerImages.setText("Farmer Images Data (" + countFarmerImages + " records)");
        }

        countGroupImages = mDatabase.getCountOfGroupImagesNotUploaded();
        if (countGroupImages == 0) {
            chkGroupImages.setVisibility(View.GONE);
        } else {
            chkGroupImages.setVisibility(View.VISIBLE);
            chkGroupImages.setText("Group Image Data (" + countGroupImages + " records)");
        }

        countDealerTrayImages = mDatabase.getCountOfDealerTrayImagesNotUploaded();
        if (countDealerTrayImages == 0) {
            chkDealerTrayImages.setVisibility(View.GONE);
        } else {
            chkDealerTrayImages.setVisibility(View.VISIBLE);
            chkDealerTrayImages.setText("Dealer Tray Image Data (" + countDealerTrayImages + " records)");
        }

        countFarmerListImages = mDatabase.getCountOfFarmerListImagesNotUploaded();
        if (countFarmerListImages == 0) {
            chkFarmerListImages.setVisibility(View.GONE);
        } else {
            chkFarmerListImages.setVisibility(View.VISIBLE);
            chkFarmerListImages.setText("Farmer List Image Data (" + countFarmerListImages + " records)");
        }
        // The image card is hidden only when all four counts are zero.
        countImageData = countFarmerImages + countGroupImages + countDealerTrayImages + countFarmerListImages;

        if (countImageData == 0) {
            card_view_images_upload.setVisibility(View.GONE);
        } else {
            card_view_images_upload.setVisibility(View.VISIBLE);
        }
        return countImageData;
    }

    /**
     * Same pattern as setCountImageData for the seven project types. A zero count hides that
     * type's button, and the card is hidden only when the total is zero. For example, VLM 4 and
     * Field Day 1 with the rest at 0 returns 5 and leaves two buttons visible.
     */
    public long setCountProject() {
        long countProjectData, countVLMData, countInfieldMeetingData, countFieldDayData,
                countInhouseTrayData, countInfieldDemoData, countDealerTrayData, countSeedTreatmentAndPrerakCampaignData;

        countVLMData = mDatabase.getCountOfVLMNotUploaded();
        if (countVLMData == 0) {
            chkVLMData.setVisibility(View.GONE);
        } else {
            chkVLMData.setVisibility(View.VISIBLE);
            chkVLMData.setText("VLM (" + countVLMData + " records)");
        }
        countInfieldMeetingData = mDatabase.getCountOfInfieldMeetingNotUploaded();
        if (countInfieldMeetingData == 0) {
            chkInfieldData.setVisibility(View.GONE);
        } else {
            chkInfieldData.setVisibility(View.VISIBLE);
            chkInfieldData.setText("Infield Meeting (" + countInfieldMeetingData + " records)");
        }
        countFieldDayData = mDatabase.getCountOfFieldDayNotUploaded();
        if (countFieldDayData == 0) {
            chkFieldDay.setVisibility(View.GONE);
        } else {
            chkFieldDay.setVisibility(View.VISIBLE);
            chkFieldDay.setText("Field Day Data (" + countFieldDayData + " records)");
        }
        countInhouseTrayData = mDatabase.getCountOfInhouseTrayNotUploaded();
        if (countInhouseTrayData == 0) {
            chkInhouseTray.setVisibility(View.GONE);
        } else {
            chkInhouseTray.setVisibility(View.VISIBLE);
            chkInhouseTray.setText("Inhouse Tray Data (" + countInhouseTrayData + " records)");
        }
        countInfieldDemoData = mDatabase.getCountOfInfieldDemoNotUploaded();
        if (countInfieldDemoData == 0) {
            chkInFieldDemo.setVisibility(View.GONE);
        } else {
            chkInFieldDemo.setVisibility(View.VISIBLE);
            chkInFieldDemo.setText("InField Demo Data (" + countInfieldDemoData + " records)");
        }
        countDealerTrayData = mDatabase.getCountOfDealerTrayNotUploaded();
        if (countDealerTrayData == 0) {
            chkDealerTray.setVisibility(View.GONE);
        } else {
            chkDealerTray.setVisibility(View.VISIBLE);
            chkDealerTray.setText("Dealer Tray (" + countDealerTrayData + " records)");
        }
        countSeedTreatmentAndPrerakCampaignData = mDatabase.getCountOfSeedTreatmentCampaignNotUploaded();
        if (countSeedTreatmentAndPrerakCampaignData == 0) {
            chkST.setVisibility(View.GONE);
        } else {
            chkST.setVisibility(View.VISIBLE);
            chkST.setText("Seed Treatment/Prerak Liquidation (" + countSeedTreatmentAndPrerakCampaignData + " records)");
        }

        // This total is the value onCreate and the success handlers add to the image total to
        // decide whether the "no data" text is visible.
        countProjectData = countVLMData + countInfieldMeetingData + countFieldDayData + countInhouseTrayData +
                countInfieldDemoData + countDealerTrayData + countSeedTreatmentAndPrerakCampaignData;

        if (countProjectData == 0) {
            card_view_project_upload.setVisibility(View.GONE);
        } else {
            card_view_project_upload.setVisibility(View.VISIBLE);
        }
        return countProjectData;
    }

    /**
     * Raises the shared counter by the whole list size before sending any file, so the counter
     * cannot reach zero while items of this list are still unsent. An empty list adds nothing and
     * sends nothing. Each farmer's file is sent through uploadFileProject with the type
     * "farmerImage", and the callback marks that farmer's row.
     */
    public void uploadFarmerImages(List<Farmer> farmerList, ProgressDialog progressDialog) {
        int totalUploads = farmerList.size();

        pendingImageUploads.addAndGet(totalUploads);
        for (Farmer farmer : farmerList) {
            uploadFileProject(farmer.getId(), "farmerImage", farmer.getImagePath(),
                    farmer.getImageName(), () -> {
                        mDatabase.updateImageUploadStatusAddedFarmers(farmer.getId());

                        // The success dialog appears only when every item of every checked type
                        // has succeeded. A failed upload never calls the callback, so the counter
                        // stops short. For example, with 3 farmers of which 2 succeed, the counter
                        // stays at 1 and no success dialog comes from this run.
                        if (pendingImageUploads.decrementAndGet() == 0) {
                            if (!isDialogShowingImages) {
                                showUploadSuccessDialogImages(progressDialog);
                            }
                        }
                    }, progressDialog);
        }
    }

    /**
     * Same counting as uploadFarmerImages for group photos, keyed by the project row id and the
     * type "groupPhoto".
     */
    public void uploadGroupImages(List<ProjectModel> groupPhotoList, ProgressDialog progressDialog) {
        int totalUploads = groupPhotoList.size();

        pendingImageUploads.addAndGet(totalUploads);
        for (ProjectModel project : groupPhotoList) {
            uploadFileProject(project.getId(), "groupPhoto", project.getGroupPhotoPath(),
                    project.getGroupPhoto(), () -> {
                        mDatabase.updateImageStatusProject(project.getId(), "groupPhoto");

                        // All upload methods share one counter. With several image types
                        // checked, the dialog is asked for only when every list has finished, and
                        // the isDialogShowingImages flag keeps it to one at a time.
                        if (pendingImageUploads.decrementAndGet() == 0) {
                            if (!isDialogShowingImages) {
                                showUploadSuccessDialogImages(progressDialog);
                            }
                        }
                    }, progressDialog);
        }
    }

    /**
     * Same counting as uploadFarmerImages for dealer-tray photos, keyed by the project row id and
     * the type "dealerTray".
     */
    public void uploadDealerTrayImages(List<ProjectModel> dealerTrayPhotoList, ProgressDialog progressDialog) {
        int totalUploads = dealerTrayPhotoList.size();

        pendingImageUploads.addAndGet(totalUploads);
        for (ProjectModel project : dealerTrayPhotoList) {
            uploadFileProject(project.getId(), "dealerTray", project.getDealerTrayPhotoPath(),
                    project.getDealerTrayPhoto(), () -> {
                        mDatabase.updateImageStatusProject(project.getId(), "dealerTray");

                        // Whichever list's callback brings the shared counter to zero shows the
                        // image success dialog, even if that list was not the last one started.
                        if (pendingImageUploads.decrementAndGet() == 0) {
                            if (!isDialogShowingImages) {
                                showUploadSuccessDialogImages(progressDialog);
                            }
                        }
                    }, progressDialog);
        }
    }

    /**
     * Same counting as uploadFarmerImages for farmer-list images. The type "farmerListImage"
     * leaves the status update to this callback.
     */
    public void uploadFarmerListImages(List<FarmerImage> farmerListImages, ProgressDialog progressDialog) {
        int totalUploads = farmerListImages.size();

        pendingImageUploads.addAndGet(totalUploads);
        for (FarmerImage farmerImage : farmerListImages) {
            uploadFileProject(farmerImage.getId(), "farmerListImage",
                    farmerImage.getFarmerImagePath(), farmerImage.getFarmerImageName(), () -> {
                        // Update upload status after successful upload
                        mDatabase.updateImageUploadStatusProject(farmerImage.getId());

                        // Check if all uploads are complete
                        if (pendingImageUploads.decrementAndGet() == 0) {
                            if (!isDialogShowingImages) {
                                showUploadSuccessDialogImages(progressDialog);
                            }
                        }
                    }, progressDialog);
        }
    }

    /**
     * Sends one file as a multipart part named "image", with imageName as its file name. rowId and
     * imageType are never sent; they only choose which local row is marked. The callback runs only
     * after a successful response, so a failed file leaves the shared counter above zero for the
     * rest of the run.
     */
    public void uploadFileProject(int rowId, String imageType, String imagePath, String imageName, FileUploadCallback callback, ProgressDialog progressDialog) {

        if (CheckConnection.isNetworkAvailable(UploadProjectDataActivity.this)) {
            // The network is checked again for every file, because each call can run long after
            // the button was pressed.
            File file = new File(imagePath);
            // A path with no file on disk sends no request and is reported as a failure.
            if (file.exists()) {
                // The file is read from disk when the request body is written, not here.
                MultipartBody.Part image = MultipartBody.Part.createFormData("image",  imageName,
                        RequestBody.create(MediaType.parse("multipart/form-data"), file));

                // The result comes back through the APICallBack methods below.
                APIService.getInstance().initToken(UploadProjectDataActivity.this).uploadFileProject(image)
                        .enqueue(new APICallBack<FileUploadResponse>() {
                            @Override
                            public void success(FileUploadResponse response, Response<FileUploadResponse> apiResponse) {

                                // Success needs a body that is present and whose isSuccess is
                                // true. Any other response shows the image failure dialog and
                                // skips the callback.
                                if (response != null && response.isSuccess()) {
                                    // Farmer images update their own status in the callback
                                    if (imageType.equalsIgnoreCase("farmerImage")
                                            || imageType.equalsIgnoreCase("farmerListImage")) {

                                    } else {
                                        // For group and dealer-tray photos the row is marked here
                                        // with imageType as the status key. Their callbacks then
                                        // call the same update again.
                                        mDatabase.updateImageStatusProject(rowId, imageType);
                                    }

                                    if (callback != null) {
                                        callback.onFileUploaded();
                                    }
                                } else {
                                    // The flag limits this to one failure dialog. Further failed
                                    // files add nothing while it is open.
                                    if (!isDialogShowingImagesFailed) {
                                        showFailureDialogImages();
                                    }
                                }
                            }

                            @Override
                            public void closeProgressDialog() {
                                // Closing the shared dialog here hides it for the whole run, while
                                // other files may still be uploading.
                                closeProgressDialogNew(progressDialog);
                            }

                            @Override
                            public void failure(String error, int code) {
                                // One failed file closes the progress dialog and unblocks the
                                // window for every other request still running.
                                closeProgressDialogNew(progressDialog);
                                if (!isDialogShowingImagesFailed) {
                                    showFailureDialogImages();
                                }
                            }

                            @Override
                            public void onFailure(String error) {
                                closeProgressDialogNew(progressDialog);
                                if (!isDialogShowingImagesFailed) {
                                    showFailureDialogImages();
                                }
                            }

                            @Override
                            public void sessionTimeout() {
                                // The shared dialog is closed before Utils shows its unauthorised
                                // alert.
                                closeProgressDialogNew(progressDialog);
                                Utils.showAlertDialogUnAuth(UploadProjectDataActivity.this);
                            }
                        });
            } else {
                // A path with no file on disk also closes the shared progress dialog for the whole
                // run.
                closeProgressDialogNew(progressDialog);
                if (!isDialogShowingImagesFailed) {
                    showFailureDialogImages();
                }
            }
        } else {
            // Each file checked while the device is offline starts the no-connection screen, so a
            // list can start it more than once.
            Intent intent = new Intent(UploadProjectDataActivity.this, NoInternetConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Sends one project record. Each call shows the shared dialog and blocks touches. The project
     * counter is lowered only through handleUploadSuccessProject.
     */
    public void uploadProjectData(ProjectModel projectModel, ProgressDialog progressDialog) {
        progressDialog.show();

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        try {
            projectUpload(this, projectModel).enqueue(new APICallBack<String>() {
                        @Override
                        public void success(String data, Response<String> response) {
                            // Any non-empty response string counts as success; its content is not
                            // checked. A null or empty body shows the project failure dialog
                            // instead.
                            if (!TextUtils.isEmpty(data)) {
                                handleUploadSuccessProject(projectModel, progressDialog);
                            } else {
                                if (!isDialogShowingFailed) {
                                    showFailureDialog();
                                }
                            }

                        }

                        @Override
                        public void closeProgressDialog() {
                            closeProgressDialogNew(progressDialog);
                        }

                        @Override
                        public void failure(String error, int code) {
                            // The failure dialog is opened before the progress dialog is closed
                            // here. onFailure below does the two steps in the opposite order.
                            if (!isDialogShowingFailed) {
                                showFailureDialog();
                            }
                            closeProgressDialogNew(progressDialog);
                        }

                        @Override
                        public void onFailure(String error) {
                            closeProgressDialogNew(progressDialog);
                            if (!isDialogShowingFailed) {
                                showFailureDialog();
                            }
                        }

                        @Override
                        public void sessionTimeout() {
                            closeProgressDialogNew(progressDialog);
                            Utils.showAlertDialogUnAuth(UploadProjectDataActivity.this);
                        }
                    });

        } catch (Exception e) {
            // If the request cannot be built or queued, the exception is only printed. The counter
            // is not lowered for this project, so this run gives no success dialog.
            e.printStackTrace();
        }
    }


    /**
     * The upload request of one project: one JSON body from the project fields plus "farmerList"
     * and "farmerImageList" arrays. FarmerProjectActivity and UploadDataActivity send projects with it too.
     */
    static Call<String> projectUpload(Context context, ProjectModel projectModel) {
        // Gson stores a null getter result as a JSON null, so missing fields are still sent under
        // their keys.
        JsonObject params = new JsonObject();
        params.addProperty("usercode", projectModel.getUsercode());
        params.addProperty("project_name", projectModel.getProjectName());
        params.addProperty("product_name", projectModel.getProductName());
        params.addProperty("crop_name", projectModel.getCropName());
        params.addProperty("district", projectModel.getDistrict());
        params.addProperty("taluka", projectModel.getTaluka());
        params.addProperty("village", projectModel.getVillage());
        params.addProperty("location", projectModel.getLocation());
        params.addProperty("gps_address", projectModel.getGpsAddress());
        params.addProperty("distributor_name", projectModel.getDistributorName());
        params.addProperty("retailer_name", projectModel.getRetailerName());
        params.addProperty("seed_treatment_equipment", projectModel.getSeedtreatmentequipment());
        params.addProperty("dealer_tray_photo", projectModel.getDealerTrayPhoto());
        // The photo path fields are always sent empty, so only file names travel in this body. The
        // group, dealer-tray, farmer and farmer-list names are the same names that
        // uploadFileProject gives to the file parts.
        params.addProperty("dealer_tray_photo_path", "");
        params.addProperty("group_photo", projectModel.getGroupPhoto());
        params.addProperty("group_photo_path", "");
        params.addProperty("demo_farmer_photo", projectModel.getDemoFarmerPhoto());

        params.addProperty("demo_farmer_photo_path", "");
        params.addProperty("added_date", projectModel.getAdded_date());

        JsonArray farmerData = new JsonArray();
        // The for-each needs a non-null list. A NullPointerException here reaches the catch in
        // uploadProjectData before any request is queued.
        for (Farmer farmer : projectModel.getFarmerList()) {
            JsonObject farmerParams = new JsonObject();

            farmerParams.addProperty("usercode", farmer.getUsercode());
            farmerParams.addProperty("farmer_name", farmer.getFarmerName());
            farmerParams.addProperty("mobile_number", farmer.getMobileNumber());
            farmerParams.addProperty("crop", farmer.getCrop());
            farmerParams.addProperty("acreage", farmer.getAcreage());
            farmerParams.addProperty("prerak_liquidated", farmer.getPrerakLiquidated());
            farmerParams.addProperty("added_date", farmer.getAdded_date());
            farmerParams.addProperty("imageName", farmer.getImageName());

            farmerData.add(farmerParams);
        }
        params.add("farmerList", farmerData);

        // Only the usercode, name and added date of each farmer image are sent; its path is always
        // blank.
        JsonArray farmerImagesData = new JsonArray();
        for (FarmerImage farmerImage : projectModel.getFarmerImageList()) {
            JsonObject imageParams = new JsonObject();

            imageParams.addProperty("usercode", farmerImage.getUsercode());
            imageParams.addProperty("FarmerImagePath", "");
            imageParams.addProperty("FarmerImageName", farmerImage.getFarmerImageName());
            imageParams.addProperty("added_date", farmerImage.getAdded_date());

            farmerImagesData.add(imageParams);
        }
        params.add("farmerImageList", farmerImagesData);

        // Returns the call without starting it. Callers enqueue it and handle the response
        // themselves.
        return APIService.getInstance().initToken(context).uploadProjectData(params);
    }

    /**
     * Marks the project row and each of its farmers as uploaded.
     */
    static void markProjectUploaded(DBCreation mDatabase, ProjectModel projectModel) {
        // The project row is marked first, then each farmer in its list. Rows in the farmer image
        // list are not marked here.
        mDatabase.updateProjectUploadStatus(projectModel.getId());
        List<Farmer> farmerList = projectModel.getFarmerList();

        for (Farmer farmer : farmerList) {
            mDatabase.updateFarmerListUploadStatus(farmer.getId());
        }
    }

    /**
     * Runs once for each project whose response had a non-empty body. It marks the rows, then
     * lowers the shared counter. For example, with 3 projects the counter goes 2, 1, 0, and only
     * the third success opens the dialog.
     */
    private void handleUploadSuccessProject(ProjectModel projectModel, ProgressDialog progressDialog) {
        try {
            markProjectUploaded(mDatabase, projectModel);

            // Concurrent project uploads each reach this point. Only the last one to succeed
            // opens the dialog, and the flag keeps it to one.
            if (pendingProjectUploads.decrementAndGet() <= 0 && !isDialogShowing) {
                showUploadSuccessDialogProject(progressDialog);
            }

        } catch (Exception e) {
            // A database error while marking skips the decrement, so this run shows the failure
            // dialog and never the success dialog. The progress dialog is closed and touches
            // restored first.
            e.printStackTrace();
            progressDialog.dismiss();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            if (!isDialogShowingFailed) {
                showFailureDialog();
            }
        }
    }

    /**
     * Refreshes only the project buttons and card. The image counts and the "no data" text stay as
     * they were.
     */
    private void handleFailureOkClick(DialogInterface dialog, int which){
        dialog.dismiss();
        setCountProject();
    }

    /**
     * Runs on any dismissal of the project failure dialog, so the next failure can open a new one.
     */
    private void handleFailureDismiss(DialogInterface dialog){
        isDialogShowingFailed = false;
    }

    /**
     * The dialog cannot be cancelled, so OK is the only way to close it, and OK refreshes the
     * image counts. It does not close the progress dialog; callers do that when needed.
     */
    private void showFailureDialogImages() {

        if (isDialogShowingImagesFailed) return;
        isDialogShowingImagesFailed = true;

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(UploadProjectDataActivity.this);
        alertDialog.setTitle("Upload Failed")
                .setMessage("Unable to Upload Data. Please try again in an area with better network.")
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        setCountImageData();
                        dialog.dismiss();
                    }
                });
        AlertDialog dialog = alertDialog.create();

        dialog.setOnDismissListener(dialog1 -> handleImagesFailureDismiss(dialog1));
        dialog.show();
    }

    private void handleImagesFailureDismiss(DialogInterface dialog){
        isDialogShowingImagesFailed = false;
    }

    /**
     * Opens the single project success dialog, built with the androidx AlertDialog, unlike the
     * other dialogs here.
     */
    private void showUploadSuccessDialogProject(ProgressDialog progressDialog){

        if (isDialogShowing) return;
        isDialogShowing = true;

        androidx.appcompat.app.AlertDialog.Builder customDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(UploadProjectDataActivity.this);

        customDialogBuilder.setTitle("Upload Complete");
        customDialogBuilder.setMessage("Project data have been successfully uploaded.");
        customDialogBuilder.setCancelable(false);
        customDialogBuilder.setPositiveButton("OK", (dialog, which) -> handleProjectSuccessOkClick(dialog, which));

        Dialog dialogPopup = customDialogBuilder.create();
        dialogPopup.setOnDismissListener(dialog -> handleProjectSuccessDismiss(dialog));

        // The progress dialog is closed and touches restored before the result appears, so the OK
        // button can be pressed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        dialogPopup.show();
    }

    /**
     * Clears the flag, then recounts both kinds of data. Types that are now fully uploaded lose
     * their buttons, and the "no data" text appears when nothing at all is left.
     */
    private void handleProjectSuccessOkClick(DialogInterface dialog, int which){
        isDialogShowing = false;

        long countProjectData = setCountProject();
        long countImageData = setCountImageData();

        if ((countProjectData + countImageData) == 0) {
            txtNoData.setVisibility(View.VISIBLE);
        } else {
            txtNoData.setVisibility(View.GONE);
        }
        dialog.dismiss();
    }

    /**
     * Also clears the flag when the dialog closes by other means than the OK button.
     */
    private void handleProjectSuccessDismiss(DialogInterface dialog){
        isDialogShowing = false;
    }

    private void showFailureDialog(){

        if (isDialogShowingFailed) return;
        isDialogShowingFailed = true;

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this)
                .setTitle("Upload Failure")
                .setCancelable(false)
                .setMessage("Unable to Upload Data. Please try again in an area with better network.")
                .setPositiveButton("OK", (dialog, which) -> handleFailureOkClick(dialog, which));


        AlertDialog dialog = alertDialog.create();
        dialog.setOnDismissListener(alertDialog1 -> handleFailureDismiss(alertDialog1));

        dialog.show();
    }

    /**
     * Opens the single image success dialog. Its OK handler does the same refresh as
     * handleProjectSuccessOkClick.
     */
    private void showUploadSuccessDialogImages(ProgressDialog progressDialog){

        if (isDialogShowingImages) return;
        isDialogShowingImages = true;

        // Build the dialog
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Upload Complete");
        dialog.setMessage("Images have been successfully uploaded.")
                .setCancelable(false);

        dialog.setPositiveButton("OK", (dialogInterface, which) -> {
            isDialogShowingImages = false; // Reset the flag
            long countProjectData = setCountProject();
            long countImageData = setCountImageData();
            if ((countProjectData + countImageData) == 0) {
                txtNoData.setVisibility(View.VISIBLE);
            } else {
                txtNoData.setVisibility(View.GONE);
            }
            dialogInterface.dismiss();
        });

        // Create the dialog
        AlertDialog alertDialog = dialog.create();

        alertDialog.setOnDismissListener(dialog1-> handleImagesSuccessDismiss(dialog1));

        // As in the project dialog, the progress dialog is closed and the window made touchable
        // before this dialog is shown.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        alertDialog.show();
    }

    private void handleImagesSuccessDismiss(DialogInterface dialog){
        isDialogShowingImages = false;
    }

    /**
     * Dismisses only a dialog that is showing, but always clears the not-touchable flag. This
     * makes it harmless to call on a dialog that was never shown or is already closed, and from
     * several callbacks in a row.
     */
    private void closeProgressDialogNew(ProgressDialog progressDialog){
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

}
