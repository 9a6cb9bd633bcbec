/*
 * Shows a per-user project report: it fetches the user's projects, renders them as a list with
 * totals and a per-type summary table, and filters them locally by project name. getProjectList
 * stores the full server list in projectsAll, and filterProjects builds subsets of it that
 * setProjectList renders; the filter dialog's checkbox states persist in Preferences between
 * openings and are cleared when the fragment is destroyed or detached. Tapping an adapter item
 * opens a photo dialog whose views are kept in fields, so the picker result, the upload callbacks
 * and the submit step all act on the most recently opened dialog. Only after an upload returns a
 * file name can the visit be submitted with that name, and the success alert then leads back to a
 * list reload.
 */
package com.alnolix.connectplus.activities;
import androidx.activity.result.ActivityResultLauncher;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import retrofit2.Response;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.adapter.ProjectAdapter;
import com.alnolix.connectplus.ImagePickerFactory;
import com.alnolix.connectplus.AlertDialogBuilder;
import com.alnolix.connectplus.DialogOkListener;
import com.alnolix.connectplus.CheckBoxGroupListener;
import com.alnolix.connectplus.ImagePickerConfig;
import com.alnolix.connectplus.ApplyFiltersListener;
import com.alnolix.connectplus.StringUtils;
import com.alnolix.connectplus.MessageFormatter;
import com.alnolix.connectplus.model.FarmerListResponseModel;
import com.alnolix.connectplus.model.FileUploadResponse;
import com.alnolix.connectplus.model.ParentProjectResponseModel;
import com.alnolix.connectplus.model.ProjectResponseModel;
import com.alnolix.connectplus.DismissClickListener;
import com.alnolix.connectplus.retrofit.APICallBack;
import com.alnolix.connectplus.retrofit.APIService;
import com.alnolix.connectplus.utils.CheckConnection;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.NoInternetConnectionActivity;
import com.alnolix.connectplus.utils.Preferences;
import com.alnolix.connectplus.utils.Utils;
import com.alnolix.connectplus.ApplyFiltersClickListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Implements the adapter's click callback so that taps on project or farmer rows reach
 * onInhouseClick, which opens the photo dialog.
 */
public class ProjectReportFragment extends Fragment implements ProjectAdapter.OnInhouseTrayClickListener {
    ImageView img_backbtn;
    TextView lblSelection;
    LinearLayout llcount;
    TextView textProjectCount, textFarmersCount, textTotalFarmers, textTotalCount;

    ImageView arrowIcon;
    LinearLayout expandableView;
    MaterialCardView card_view_count;
    TableLayout projectTypeData;
    LinearLayout ll_topImage_back;
    TextView txtNoDataFound;
    RelativeLayout relallData;
    private Context context;
    RelativeLayout relFilter;
    LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    ProjectAdapter projectAdapter;
    /**
     * Unfiltered copy of the last successful fetch; filterProjects always filters from here, so
     * narrowing a filter and then widening it again needs no new request. Every failed or empty
     * fetch clears it.
     */
    private ArrayList<ProjectResponseModel> projectsAll = new ArrayList<ProjectResponseModel>();
    /**
     * Makes onResume fetch only once per fragment instance, even though it reads the arguments on
     * every resume.
     */
    private boolean isApiCalled = false;
    /**
     * Chooses which empty-list message setProjectList shows; every fetch result resets it to
     * false.
     */
    boolean isFiltered = false;
    /**
     * Both start empty; onResume or updateUserData fills them, and an empty userCode suppresses
     * fetching.
     */
    private String userCode = "", username = "";
    /**
     * Spinner on the main screen, shared by the list fetch, list rendering and the next-visit
     * submission; the photo dialog has its own progressBar field.
     */
    private ProgressBar pb_loading;
    private ActivityResultLauncher imagePickerLauncher;

    /**
     * Needs showCapturePhotoDialog to have run first, because progressBar here is the dialog's
     * bar. The picker is limited to images, capped at 1024 by 1024 and compressed, and the bar it
     * shows is hidden again in onActivityResult or by the upload callbacks.
     */
    private void capturePhotoFromCamera() {
        ImagePickerConfig imagePickerConfig = ImagePickerFactory.forFragment(this);
        imagePickerConfig.mimeTypes = new String[]{"image/*"};
        imagePickerConfig.maxWidth = 1024;
        imagePickerConfig.maxHeight = 1024;
        imagePickerConfig.compress(1024);
        imagePickerConfig.start();
        progressBar.setVisibility(View.VISIBLE);
    }

    private void filterProjects(ArrayList<String> selectedProjects) {
        // A non-empty selection marks the list as filtered, so an empty result reads as "none of
        // the selected type" rather than "no data".
        isFiltered = !selectedProjects.isEmpty();

        ArrayList<ProjectResponseModel> filteredList = new ArrayList<>();

        // Matching is exact and case-sensitive on project_name. For example, with the selection
        // ["FIELD DAY"] and projects named FIELD DAY, INFIELD DEMO and FIELD DAY, two projects are
        // kept. A project with a null name only appears when the selection is empty.
        for (ProjectResponseModel project : projectsAll) {
            // If no filter is selected OR the project matches one of the selected types
            if (selectedProjects.isEmpty() || selectedProjects.contains(project.getProject_name())) {
                filteredList.add(project);
            }
        }

        // Update list in RecyclerView
        setProjectList(filteredList);
    }

    /**
     * Returns the extension including its dot, or "" for a null or empty path or one without a
     * dot. For example, "/x/photo.jpg" gives ".jpg", while ".hidden" gives "" because a dot at
     * index 0 fails the > 0 test.
     */
    private String getFileExtensionFromPath(String filePath) {
        if (filePath == null || filePath.isEmpty()) {
            return "";
        }

        // Look for the last occurrence of '.' in the file path
        int lastDotIndex = filePath.lastIndexOf(".");

        // If a dot is found, return the substring from that point (including the dot)
        if (lastDotIndex > 0) {
            return filePath.substring(lastDotIndex);
        }

        return "";
    }

    /**
     * Converts the EXIF orientation tag into clockwise degrees for rotateBitmap. Mirrored or
     * transposed orientations, a missing tag and read errors all give 0, so the image is left
     * unrotated.
     */
    private int getImageOrientation(String imagePath) {
        try {
            ExifInterface exif = new ExifInterface(imagePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Public static entry that sets all seven filter checkboxes to isChecked; buttonView is passed
     * along but the body never reads it.
     */
    public static void setCheckBoxesCheckedA(
            CheckBox checkBoxVlm,
            CheckBox checkBoxInfieldMeeting,
            CheckBox checkBoxFieldDay,
            CheckBox checkBoxInhouseTray,
            CheckBox checkBoxInfieldDemo,
            CheckBox checkBoxDealerTray,
            CheckBox checkBoxPrerakLiquidation,
            CompoundButton buttonView, boolean isChecked) {
        applyCheckedToBoxesA(checkBoxVlm, checkBoxInfieldMeeting, checkBoxFieldDay, checkBoxInhouseTray,
                checkBoxInfieldDemo, checkBoxDealerTray, checkBoxPrerakLiquidation, buttonView, isChecked);
    }

    /**
     * Static entry used by the capture button's lambda in showCapturePhotoDialog; it forwards to
     * the private handler.
     */
    public static void onCapturePhotoClick(ProjectReportFragment fragment, View view) {
        fragment.handleCapturePhotoClick(view);
    }

    /**
     * Public static entry that forwards a submit click, together with the row's ids and the open
     * dialog, to handleSubmitPhotoClick.
     */
    public static void onSubmitPhotoClick(ProjectReportFragment fragment, String detailId, String farmerId,
            Dialog dialog, View view) {
        fragment.handleSubmitPhotoClick(detailId, farmerId, dialog, view);
    }

    /**
     * Same effect as setCheckBoxesCheckedA, implemented through applyCheckedToBoxesB.
     */
    public static void setCheckBoxesCheckedB(
            CheckBox checkBoxVlm,
            CheckBox checkBoxInfieldMeeting,
            CheckBox checkBoxFieldDay,
            CheckBox checkBoxInhouseTray,
            CheckBox checkBoxInfieldDemo,
            CheckBox checkBoxDealerTray,
            CheckBox checkBoxPrerakLiquidation,
            CompoundButton buttonView, boolean isChecked) {
        applyCheckedToBoxesB(checkBoxVlm, checkBoxInfieldMeeting, checkBoxFieldDay, checkBoxInhouseTray,
                checkBoxInfieldDemo, checkBoxDealerTray, checkBoxPrerakLiquidation, buttonView, isChecked);
    }

    /**
     * Same effect as setCheckBoxesCheckedA, implemented through applyCheckedToBoxesC.
     */
    public static void setCheckBoxesCheckedC(
            CheckBox checkBoxVlm,
            CheckBox checkBoxInfieldMeeting,
            CheckBox checkBoxFieldDay,
            CheckBox checkBoxInhouseTray,
            CheckBox checkBoxInfieldDemo,
            CheckBox checkBoxDealerTray,
            CheckBox checkBoxPrerakLiquidation,
            CompoundButton buttonView, boolean isChecked) {
        applyCheckedToBoxesC(checkBoxVlm, checkBoxInfieldMeeting, checkBoxFieldDay, checkBoxInhouseTray,
                checkBoxInfieldDemo, checkBoxDealerTray, checkBoxPrerakLiquidation, buttonView, isChecked);
    }

    /**
     * Keeps the summary panel and its arrow in step: the arrow is at 180 degrees when the panel is
     * open and at 0 when it is closed. onScrolled collapses the panel with the same 0 rotation, so
     * the two never disagree.
     */
    private void toggleExpandableViewState(View view) {
        if (expandableView.getVisibility() == View.GONE) {
            expandableView.setVisibility(View.VISIBLE);
            arrowIcon.animate().rotation(180f).setDuration(250).start();
        } else {
            expandableView.setVisibility(View.GONE);
            arrowIcon.animate().rotation(0f).setDuration(250).start();
        }

    }

    private void reloadProjectsAfterOk(AlertDialogBuilder alertDialogBuilder) {
        if (alertDialogBuilder.closeOnBackTap = true) {
            // An empty userCode means no user has been set yet, so no request is made.
            if (!TextUtils.isEmpty(userCode)) {
                getProjectList(userCode);
            }
        }
    }

    /**
     * Closes whichever dialog the caller passes in; the view argument is not used.
     */
    private static void closeDialog(Dialog dialog, View view) {
        dialog.dismiss(); // Dismiss the dialog when the close button is clicked
    }

    private void handleCapturePhotoClick(View view) {
        capturePhotoFromCamera(); // Calls the method to capture the photo
    }

    private void handleSubmitPhotoClick(String detailId, String farmerId, Dialog dialog, View view) {
        // imageNextVisit is set only by setDataAfterUploadImage after an upload succeeds, so a
        // visit cannot be submitted until the server has returned a file name.
        if (TextUtils.isEmpty(imageNextVisit)) {
            // Show a Toast message if the image is not added
            Toast.makeText(getActivity(), "Please add photo", Toast.LENGTH_SHORT).show();
        } else {
            // Image exists, prepare request parameters for next visit data submission

            JsonObject requestParams = new JsonObject();

            // Builds {"FarmerProjectVisit_Details":[{DetailId, FarmerId, ImageName, UserCode}]}
            // with exactly one entry. FarmerId is "" when the tapped row was a project without a
            // farmer.
            JsonArray detailsArray = new JsonArray();
            JsonObject detailsParams = new JsonObject();

            detailsParams.addProperty("DetailId", detailId);
            detailsParams.addProperty("FarmerId", farmerId);
            detailsParams.addProperty("ImageName", imageNextVisit);
            // UserCode comes from the stored employee code in Preferences, not from the fragment's
            // userCode field.
            detailsParams.addProperty("UserCode", Preferences.get(getActivity(), Constants.EMP_CODE));

            detailsArray.add(detailsParams);
            requestParams.add("FarmerProjectVisit_Details", detailsArray);

            // The dialog is passed along so that setResubmitData can close it only when the server
            // reports success.
            uploadNextVisitData(requestParams, dialog);
        }
    }

    /**
     * Sets the same checked state on all seven boxes. Each setChecked call fires that box's own
     * change listener if one is attached.
     */
    private static void applyCheckedToBoxesC(
            CheckBox vlm,
            CheckBox infield,
            CheckBox fieldday,
            CheckBox inhouse,
            CheckBox infieldDemo,
            CheckBox dealer,
            CheckBox prerak,
            CompoundButton buttonView,
            boolean isChecked)
    {
        vlm.setChecked(isChecked);
        infield.setChecked(isChecked);
        fieldday.setChecked(isChecked);
        inhouse.setChecked(isChecked);
        infieldDemo.setChecked(isChecked);
        dealer.setChecked(isChecked);
        prerak.setChecked(isChecked);
    }

    /**
     * Identical body to applyCheckedToBoxesC.
     */
    private static void applyCheckedToBoxesB(
            CheckBox vlm,
            CheckBox infield,
            CheckBox fieldday,
            CheckBox inhouse,
            CheckBox infieldDemo,
            CheckBox dealer,
            CheckBox prerak,
            CompoundButton buttonView,
            boolean isChecked)
    {
        vlm.setChecked(isChecked);
        infield.setChecked(isChecked);
        fieldday.setChecked(isChecked);
        inhouse.setChecked(isChecked);
        infieldDemo.setChecked(isChecked);
        dealer.setChecked(isChecked);
        prerak.setChecked(isChecked);
    }

    /**
     * Identical body to applyCheckedToBoxesC.
     */
    private static void applyCheckedToBoxesA(
            CheckBox vlm,
            CheckBox infield,
            CheckBox fieldday,
            CheckBox inhouse,
            CheckBox infieldDemo,
            CheckBox dealer,
            CheckBox prerak,
            CompoundButton buttonView,
            boolean isChecked)
    {
        vlm.setChecked(isChecked);
        infield.setChecked(isChecked);
        fieldday.setChecked(isChecked);
        inhouse.setChecked(isChecked);
        infieldDemo.setChecked(isChecked);
        dealer.setChecked(isChecked);
        prerak.setChecked(isChecked);
    }

    private void handleApplyFilters(
            CheckBox checkBoxVlm,
            CheckBox checkBoxInfieldMeeting,
            CheckBox checkBoxFieldDay,
            CheckBox checkBoxInhouseTray,
            CheckBox checkBoxInfieldDemo,
            CheckBox checkBoxDealerTray,
            CheckBox checkBoxPrerakLiquidation,
            AlertDialog dialog,
            View view) {

        // Each label must equal a server project_name exactly, because filterProjects matches with
        // contains on those names.
        ArrayList<String> selectedProjects = new ArrayList<>();

        if (checkBoxVlm.isChecked()) selectedProjects.add("VLM (Village Level Meeting)");
        if (checkBoxInfieldMeeting.isChecked()) selectedProjects.add("INFIELD MEETING");
        if (checkBoxFieldDay.isChecked()) selectedProjects.add("FIELD DAY");
        if (checkBoxInhouseTray.isChecked()) selectedProjects.add("INHOUSE TRAY");
        if (checkBoxInfieldDemo.isChecked()) selectedProjects.add("INFIELD DEMO");
        if (checkBoxDealerTray.isChecked()) selectedProjects.add("DEALER TRAY");
        if (checkBoxPrerakLiquidation.isChecked()) selectedProjects.add("PRERAK LIQUIDATION CAMPAIGN");

        // Save individual checkbox states
        Preferences.saveBool(getActivity(), "CHECKBOX_VLM", checkBoxVlm.isChecked());
        Preferences.saveBool(getActivity(), "CHECKBOX_INFIELD_MEETING", checkBoxInfieldMeeting.isChecked());
        Preferences.saveBool(getActivity(), "CHECKBOX_FIELD_DAY", checkBoxFieldDay.isChecked());
        Preferences.saveBool(getActivity(), "CHECKBOX_INHOUSE_TRAY", checkBoxInhouseTray.isChecked());
        Preferences.saveBool(getActivity(), "CHECKBOX_INFIELD_DEMO", checkBoxInfieldDemo.isChecked());
        Preferences.saveBool(getActivity(), "CHECKBOX_DEALER_TRAY", checkBoxDealerTray.isChecked());
        Preferences.saveBool(getActivity(), "CHECKBOX_PRERAK_LIQUIDATION", checkBoxPrerakLiquidation.isChecked());

        // With no box checked the list is empty, and filterProjects then shows every project and
        // clears isFiltered.
        filterProjects(selectedProjects);
        dialog.dismiss();
    }

    /**
     * Public static entry that forwards the seven checkboxes and the dialog to handleApplyFilters,
     * which filters the list and dismisses the dialog.
     */
    public static void onApplyFiltersClick(
            ProjectReportFragment fragment,
            CheckBox checkBoxVlm,
            CheckBox checkBoxInfieldMeeting,
            CheckBox checkBoxFieldDay,
            CheckBox checkBoxInhouseTray,
            CheckBox checkBoxInfieldDemo,
            CheckBox checkBoxDealerTray,
            CheckBox checkBoxPrerakLiquidation,
            AlertDialog dialog,
            View view) {
        fragment.handleApplyFilters(
                checkBoxVlm,
                checkBoxInfieldMeeting,
                checkBoxFieldDay,
                checkBoxInhouseTray,
                checkBoxInfieldDemo,
                checkBoxDealerTray,
                checkBoxPrerakLiquidation,
                dialog,
                view
        );
    }
    /**
     * Public static wrapper around closeDialog.
     */
    public static void dismissDialog(Dialog dialog, View view) {
        closeDialog(dialog, view);
    }

    /**
     * Public static entry that forwards to reloadProjectsAfterOk, which fetches the list again for
     * the current userCode.
     */
    public static void onAlertDialogOk(ProjectReportFragment fragment, AlertDialogBuilder alertDialogBuilder) {
        fragment.reloadProjectsAfterOk(alertDialogBuilder);
    }

    /**
     * Used by the summary card's click listener in onCreateView.
     */
    public static void toggleExpandableView(ProjectReportFragment fragment, View view) {
        fragment.toggleExpandableViewState(view);
    }

    /**
     * Returns a new bitmap rotated about the origin with filtering enabled, so width and height
     * swap for 90 and 270. For example, an 800x600 image rotated by 90 becomes 600x800.
     */
    private Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private void setProjectList(ArrayList<ProjectResponseModel> projects) {
        try{
            pb_loading.setVisibility(View.VISIBLE);
            // A null or empty list takes the else branch, which hides the counts and the list and
            // shows a message instead.
            if (projects != null && projects.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                txtNoDataFound.setVisibility(View.GONE);

                llcount.setVisibility(View.VISIBLE);
                textProjectCount.setText(String.valueOf(projects.size()));

                // Projects whose farmer list is null add nothing to the total. For example, lists
                // of sizes 3, null and 2 give 5.
                int totalFarmerCount = 0;
                for (ProjectResponseModel project : projects) {
                    List<FarmerListResponseModel> farmerArrayList = project.getFarmerArrayList();
                    if (farmerArrayList != null) {
                        totalFarmerCount += farmerArrayList.size();
                    }
                }
                textFarmersCount.setText(String.valueOf(totalFarmerCount));

                // -------- PROJECT TYPE SUMMARY TABLE --------

                // Group categories by project_name
                Map<String, List<ProjectResponseModel>> typeGroupMap = new HashMap<>();
                // Groups projects by name for the summary table; projects with a null name still
                // count in the totals above but get no table row.
                for (ProjectResponseModel item : projects) {
                    String type = item.getProject_name();
                    // Creates each bucket the first time its name appears, so the get call below
                    // never returns null.
                    if (type != null && !typeGroupMap.containsKey(type)) {
                        typeGroupMap.put(type, new ArrayList<>());
                    }
                    if (type != null) {
                        typeGroupMap.get(type).add(item);
                    }
                }

                // Clear existing rows
                projectTypeData.removeAllViews();

                // Add header row
                View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_project_report, projectTypeData, false);
                projectTypeData.addView(headerView);

                // Add data rows for each group
                for (Map.Entry<String, List<ProjectResponseModel>> entry : typeGroupMap.entrySet()) {
                    String typeName = entry.getKey();
                    List<ProjectResponseModel> groupItems = entry.getValue();
                    int count = groupItems.size();

                    int farmersCount = 0;
                    for (ProjectResponseModel item : groupItems) {
                        List<FarmerListResponseModel> farmerList = item.getFarmerArrayList();
                        if (farmerList != null) {
                            farmersCount += farmerList.size();
                        }
                    }

                    // Inflate row layout
                    View rowView = LayoutInflater.from(getActivity()).inflate(R.layout.row_data_project_report, projectTypeData, false);

                    TextView typeText = rowView.findViewById(R.id.txtProjectType);
                    TextView countText = rowView.findViewById(R.id.txtProjectCount);
                    TextView farmersText = rowView.findViewById(R.id.txtFarmerCount);

                    typeText.setText(typeName);
                    countText.setText(String.valueOf(count));
                    farmersText.setText(String.valueOf(farmersCount));

                    projectTypeData.addView(rowView);
                }


                // Set RecyclerView adapter
                projectAdapter = new ProjectAdapter(getActivity(), projects, this);
                recyclerView.setAdapter(projectAdapter);

            } else {
                llcount.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                txtNoDataFound.setVisibility(View.VISIBLE);
                // isFiltered is true only when a filter with at least one selection produced
                // nothing.
                String msg = isFiltered
                        ? "No projects found for the selected type."
                        : "No Data Found!!";
                txtNoDataFound.setText(msg);
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
            pb_loading.setVisibility(View.GONE);
        } catch(Exception e)

        {
            e.printStackTrace();
        }
    }

    /**
     * Success is decided by the response text containing "Visits Updated.". Only then is the
     * dialog closed and the success alert shown, whose OK handler leads to a list reload. Any
     * other text is shown in a toast and the dialog stays open.
     */
    private void setResubmitData(String des, Dialog dialog) {

        // Check if the success message contains "Visits Updated."
        if (des != null && des.contains("Visits Updated.")) {
            progressBar.setVisibility(View.GONE);
            dialog.dismiss();
            showAlertDialogOk("Success", des, context);
        } else {
            Toast.makeText(context, "Error " + des, Toast.LENGTH_SHORT).show();
        }
    }

    private void showCapturePhotoDialog(String detailId, String farmerId) {
        // Each call reassigns imagePreview, progressBar, btnSubmitPhoto and btnCapturePhoto, so
        // onActivityResult, uploadFile and setDataAfterUploadImage always update the latest
        // dialog.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_capture_tray_photo);

        // Retrieve views
        imagePreview = dialog.findViewById(R.id.imagePreview);
        TextView dateLabel = dialog.findViewById(R.id.dateLabel);
        progressBar = dialog.findViewById(R.id.progressBar);
        btnSubmitPhoto = dialog.findViewById(R.id.btnSubmitPhoto);
        btnCapturePhoto = dialog.findViewById(R.id.btnCapturePhoto);
        ImageView closeImage = dialog.findViewById(R.id.imgclose);
        TextView districtDetails = dialog.findViewById(R.id.txt_DistrictDetails);

        // The dialog is shown before its window is configured; getWindow can return null, hence
        // the check below.
        dialog.show();

        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");

        // Not cancelable, so back presses and outside touches do not close it; only the close icon
        // or a successful submission does.
        dialog.setCancelable(false);
        // Prefixes today's date in day-month-year form with dashes.
        dateLabel.setText("Date :" + StringUtils.formatCurrentDate(dateFormat));

        // Configure window layout
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        closeImage.setOnClickListener(new DismissClickListener(dialog, 2));
        // The capture button starts the image picker through the static wrapper.
        btnCapturePhoto.setOnClickListener(v -> ProjectReportFragment.onCapturePhotoClick(this, v));
        // The submit button's listener is built with this row's detailId and farmerId, so each
        // dialog submits the ids of the row that opened it.
        btnSubmitPhoto.setOnClickListener(new ApplyFiltersClickListener(this, detailId, farmerId, dialog, 4));
    }

    private void showFilterDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getLayoutInflater();
        // No parent is given to inflate because the AlertDialog attaches the view itself.
        View dialogView = inflater.inflate(R.layout.dialog_filter_projects, null);
        builder.setView(dialogView);

        // Reference UI elements
        CheckBox checkBoxSelectAll = dialogView.findViewById(R.id.checkbox_select_all);
        CheckBox checkBoxVlm = dialogView.findViewById(R.id.checkbox_vlm);
        CheckBox checkBoxInfieldMeeting = dialogView.findViewById(R.id.checkbox_infield_meeting);
        CheckBox checkBoxFieldDay = dialogView.findViewById(R.id.checkbox_field_day);
        CheckBox checkBoxInhouseTray = dialogView.findViewById(R.id.checkbox_inhouse_tray);
        CheckBox checkBoxInfieldDemo = dialogView.findViewById(R.id.checkbox_infield_demo);
        CheckBox checkBoxDealerTray = dialogView.findViewById(R.id.checkbox_dealer_tray);
        CheckBox checkBoxPrerakLiquidation = dialogView.findViewById(R.id.checkbox_seed_treatment_campaign);

        // The dialog is created before the listeners are attached so that ApplyFiltersListener can
        // be given the dialog to dismiss.
        AlertDialog dialog = builder.create();

        // Load saved checkbox states
        checkBoxVlm.setChecked(Preferences.getBool(getActivity(), "CHECKBOX_VLM"));
        checkBoxInfieldMeeting.setChecked(Preferences.getBool(getActivity(), "CHECKBOX_INFIELD_MEETING"));
        checkBoxFieldDay.setChecked(Preferences.getBool(getActivity(), "CHECKBOX_FIELD_DAY"));
        checkBoxInhouseTray.setChecked(Preferences.getBool(getActivity(), "CHECKBOX_INHOUSE_TRAY"));
        checkBoxInfieldDemo.setChecked(Preferences.getBool(getActivity(), "CHECKBOX_INFIELD_DEMO"));
        checkBoxDealerTray.setChecked(Preferences.getBool(getActivity(), "CHECKBOX_DEALER_TRAY"));
        checkBoxPrerakLiquidation.setChecked(Preferences.getBool(getActivity(), "CHECKBOX_PRERAK_LIQUIDATION"));

        // Select-all starts checked only when all seven saved states are true; it is also set
        // before its own listener is attached.
        boolean allChecked = checkBoxVlm.isChecked() &&
                checkBoxInfieldMeeting.isChecked() &&
                checkBoxFieldDay.isChecked() &&
                checkBoxInhouseTray.isChecked() &&
                checkBoxInfieldDemo.isChecked() &&
                checkBoxDealerTray.isChecked() &&
                checkBoxPrerakLiquidation.isChecked();
        checkBoxSelectAll.setChecked(allChecked);

        // Select All Listener
        checkBoxSelectAll.setOnCheckedChangeListener(
                    new CheckBoxGroupListener(
                            checkBoxVlm,
                            checkBoxInfieldMeeting,
                            checkBoxFieldDay,
                            checkBoxInhouseTray,
                            checkBoxInfieldDemo,
                            checkBoxDealerTray,
                            checkBoxPrerakLiquidation,
                            2));

        // Logic if all individual checkboxes are toggled manually
        CheckBox.OnCheckedChangeListener individualCheckChangeListener =
                (buttonView, isChecked) -> {
                    // Unchecking any single box always clears select-all. Its listener is detached
                    // while that happens, so the change made in code does not reach it, and is
                    // then reattached.
                    if (!isChecked) {
                        checkBoxSelectAll.setOnCheckedChangeListener(null);
                        checkBoxSelectAll.setChecked(false);
                        checkBoxSelectAll.setOnCheckedChangeListener(
                                new CheckBoxGroupListener(
                                        checkBoxVlm,
                                        checkBoxInfieldMeeting,
                                        checkBoxFieldDay,
                                        checkBoxInhouseTray,
                                        checkBoxInfieldDemo,
                                        checkBoxDealerTray,
                                        checkBoxPrerakLiquidation,
                                        0));
                    } else {
                        // Checking a box sets select-all only if all seven are now checked. For
                        // example, with six boxes checked, checking the seventh makes allChecked2
                        // true.
                        boolean allChecked2 = checkBoxVlm.isChecked() &&
                                checkBoxInfieldMeeting.isChecked() &&
                                checkBoxFieldDay.isChecked() &&
                                checkBoxInhouseTray.isChecked() &&
                                checkBoxInfieldDemo.isChecked() &&
                                checkBoxDealerTray.isChecked() &&
                                checkBoxPrerakLiquidation.isChecked();
                        if (allChecked2) {
                            // Detached for the same reason as above: the change in code must not
                            // reach the group listener.
                            checkBoxSelectAll.setOnCheckedChangeListener(null);
                            checkBoxSelectAll.setChecked(true);
                            checkBoxSelectAll.setOnCheckedChangeListener(
                                    new CheckBoxGroupListener(
                                            checkBoxVlm,
                                            checkBoxInfieldMeeting,
                                            checkBoxFieldDay,
                                            checkBoxInhouseTray,
                                            checkBoxInfieldDemo,
                                            checkBoxDealerTray,
                                            checkBoxPrerakLiquidation,
                                            1));
                        }
                    }
                };

        // One shared lambda serves all seven boxes, because it reads every box's state itself
        // rather than relying on buttonView.
        checkBoxVlm.setOnCheckedChangeListener(individualCheckChangeListener);
        checkBoxInfieldMeeting.setOnCheckedChangeListener(individualCheckChangeListener);
        checkBoxFieldDay.setOnCheckedChangeListener(individualCheckChangeListener);
        checkBoxInhouseTray.setOnCheckedChangeListener(individualCheckChangeListener);
        checkBoxInfieldDemo.setOnCheckedChangeListener(individualCheckChangeListener);
        checkBoxDealerTray.setOnCheckedChangeListener(individualCheckChangeListener);
        checkBoxPrerakLiquidation.setOnCheckedChangeListener(individualCheckChangeListener);

        // Apply Filters button logic

            Button btnApply = dialogView.findViewById(R.id.button_apply_filters);
            // The apply button gets the fragment, the seven boxes and the dialog, which is the
            // same set of arguments that onApplyFiltersClick forwards.
            btnApply.setOnClickListener(
                    new ApplyFiltersListener(this,
                            checkBoxVlm,
                            checkBoxInfieldMeeting,
                            checkBoxFieldDay,
                            checkBoxInhouseTray,
                            checkBoxInfieldDemo,
                            checkBoxDealerTray,
                            checkBoxPrerakLiquidation,
                            dialog));

        dialog.show();
    }


    public void getProjectList(String userCode) {
        // Without an attached activity or a network connection, no request is made and the
        // no-internet screen opens instead.
        if (getActivity() != null && CheckConnection.isNetworkAvailable(getActivity())) {
            pb_loading.setVisibility(View.VISIBLE);
            APIService.getInstance().initToken(getActivity())
                    .getProjectList(userCode)
                    .enqueue(new APICallBack<ParentProjectResponseModel>() {
                        @Override
                        public void closeProgressDialog() {
                            pb_loading.setVisibility(View.GONE);
                        }

                        @Override
                        public void success(ParentProjectResponseModel response, Response<ParentProjectResponseModel> responseBody) {
                            // A non-empty response replaces projectsAll and renders the full list;
                            // the filter flag is reset, so after a reload every project is shown.
                            if (response.getProjects() != null && response.getProjects().size() > 0) {
                                isFiltered = false;
                                projectsAll.clear();
                                // projectsAll is its own ArrayList, so clearing it later does not
                                // empty the list held by the adapter.
                                projectsAll.addAll(response.getProjects());
                                setProjectList(response.getProjects());
                                txtNoDataFound.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                            } else {
                                txtNoDataFound.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                llcount.setVisibility(View.GONE);
                                projectsAll.clear();
                                isFiltered = false;
                            }
                            // Also called after setProjectList, which already hides pb_loading;
                            // calling it again is harmless.
                            closeProgressDialog();
                        }

                        @Override
                        public void failure(String error, int responseCode) {
                            // HTTP 429 (Too Many Requests) gets no toast, but the list is still
                            // emptied and the no-data view shown.
                            if (responseCode != 429) {
                                Toast.makeText(getActivity(), MessageFormatter.format(error, "  ", responseCode, ""), Toast.LENGTH_SHORT).show();
                            }
                            txtNoDataFound.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            llcount.setVisibility(View.GONE);
                            projectsAll.clear();
                            isFiltered = false;
                            closeProgressDialog();
                        }

                        @Override
                        public void onFailure(String error) {
                            closeProgressDialog();
                            txtNoDataFound.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            llcount.setVisibility(View.GONE);
                            projectsAll.clear();
                            isFiltered = false;
                            // FLAG_ACTIVITY_NEW_TASK lets the Activity context start the screen
                            // from a network callback; CLEAR_TOP removes any activities above an
                            // existing instance of it.
                            Intent intent = new Intent(context, NoInternetConnectionActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                            context.startActivity(intent);
                        }

                        @Override
                        public void sessionTimeout() {
                            closeProgressDialog();
                            // An expired session hands over to the shared unauthorized dialog in
                            // Utils.
                            Utils.showAlertDialogUnAuth((getActivity()));
                        }
                    });

        } else {
            Intent intent = new Intent(getActivity(), NoInternetConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // This branch starts the activity through the fragment, while the callbacks above use
            // the stored context.
            startActivity(intent);
        }
    }

    /**
     * For content URIs the MediaStore DATA column of the first row is read; for file URIs the path
     * is used directly. Any other scheme, or a query with no rows, returns null, which
     * onActivityResult logs.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        String filePath = null;
        if (contentUri.getScheme().equalsIgnoreCase("content")) {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                filePath = cursor.getString(column_index);
            }
            // The cursor is closed whether or not a row was found.
            if (cursor != null) {
                cursor.close();
            }
        } else if (contentUri.getScheme().equalsIgnoreCase("file")) {
            filePath = contentUri.getPath();

        }
        return filePath;
    }

    /**
     * Must run before anything touches these views; onCreateView calls it before attaching any
     * listener.
     */
    public void initUI(View v) {
        img_backbtn = v.findViewById(R.id.img_backbtn);
        lblSelection = v.findViewById(R.id.lblSelection);
        llcount = v.findViewById(R.id.llcount);
        textProjectCount = v.findViewById(R.id.textProjectCount);
        textFarmersCount = v.findViewById(R.id.textFarmersCount);
        textTotalFarmers = v.findViewById(R.id.textTotalFarmers);
        textTotalCount = v.findViewById(R.id.textTotalCount);
        ll_topImage_back = v.findViewById(R.id.ll_topImage_back);
        txtNoDataFound = v.findViewById(R.id.txtNoDataFound);
        relallData = v.findViewById(R.id.relallData);
        card_view_count = v.findViewById(R.id.card_view_count);
        expandableView = v.findViewById(R.id.expandable_view);
        arrowIcon = v.findViewById(R.id.img_arrow);
        pb_loading = v.findViewById(R.id.pb_loading);
        pb_loading.setIndeterminate(true);
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        // requireContext is safe here because onCreateView calls this while the fragment is
        // attached.
        layoutManager = new LinearLayoutManager(requireContext());
        recyclerView.setLayoutManager(layoutManager);
        projectTypeData = v.findViewById(R.id.project_type_table);
        relFilter = v.findViewById(R.id.relFilter);
    }

    /**
     * Path of the last picked image, kept after uploadFile has been called with it.
     */
    String pickerPath;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Check if the result is for image picking
        if (requestCode == 2404 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // Get the file path from the returned data
                Uri uri = data.getData();
                if (uri != null) {
                    // The path is needed because uploadFile works on a java.io.File, while the
                    // preview below can use the URI directly.
                    pickerPath = getRealPathFromURI(getActivity(), uri);

                    if (pickerPath != null && pickerPath.length() > 0) {
                        String extension = getFileExtensionFromPath(pickerPath);
                        progressBar.setVisibility(View.GONE);
                        // Optionally, load the selected image into an ImageView
                        imagePreview.setImageURI(uri); // Set the image to the preview
                        imagePreview.setVisibility(View.VISIBLE); // Show the ImageView
                        // "nextvisit" serves both as the multipart field name and as the prefix of
                        // the uploaded file name.
                        uploadFile(pickerPath, "nextvisit", extension);
                    } else {
                        Log.e("YourActivityName", "Invalid file path");
                    }
                } else {
                    Log.e("YourActivityName", "Uri is null");
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report_projects, container, false);
        // The stored activity context is what the upload, submit and alert code use later,
        // including in network callbacks.
        context = getActivity();
        initUI(view);
        relFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterDialog();
            }
        });

        // Any downward scroll (dy above 0) collapses an open summary panel, with the same arrow
        // reset as the card toggle.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int scrollThreshold = 0;  // Set a small threshold if needed

                if (dy > scrollThreshold && expandableView.getVisibility() == View.VISIBLE) {
                    expandableView.setVisibility(View.GONE);
                    arrowIcon.animate().rotation(0f).setDuration(250).start();  // Restore arrow icon
                }
            }
        });
        // Tapping the summary card opens or closes the per-type table.
        card_view_count.setOnClickListener(v -> ProjectReportFragment.toggleExpandableView(this, v));
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // All seven filter flags are reset so that a new instance opens the filter dialog with
        // nothing checked; onDetach repeats the same reset.
        Preferences.saveBool(getActivity(), "CHECKBOX_VLM", false);
        Preferences.saveBool(getActivity(), "CHECKBOX_INFIELD_MEETING", false);
        Preferences.saveBool(getActivity(), "CHECKBOX_FIELD_DAY", false);
        Preferences.saveBool(getActivity(), "CHECKBOX_INHOUSE_TRAY", false);
        Preferences.saveBool(getActivity(), "CHECKBOX_INFIELD_DEMO", false);
        Preferences.saveBool(getActivity(), "CHECKBOX_DEALER_TRAY", false);
        Preferences.saveBool(getActivity(), "CHECKBOX_PRERAK_LIQUIDATION", false);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Same reset as in onDestroy.
        Preferences.saveBool(getActivity(), "CHECKBOX_VLM", false);
        Preferences.saveBool(getActivity(), "CHECKBOX_INFIELD_MEETING", false);
        Preferences.saveBool(getActivity(), "CHECKBOX_FIELD_DAY", false);
        Preferences.saveBool(getActivity(), "CHECKBOX_INHOUSE_TRAY", false);
        Preferences.saveBool(getActivity(), "CHECKBOX_INFIELD_DEMO", false);
        Preferences.saveBool(getActivity(), "CHECKBOX_DEALER_TRAY", false);
        Preferences.saveBool(getActivity(), "CHECKBOX_PRERAK_LIQUIDATION", false);

    }

    @Override
    public void onInhouseClick(int position, int flag, String id, ProjectResponseModel project, FarmerListResponseModel farmer) {
        // A farmer row uses the farmer's detail id and tr_id. A project row with no farmer uses
        // the project's detail id and an empty farmer id. If both are null, nothing opens.
        if (farmer != null) {
            showCapturePhotoDialog(farmer.getDetail_id(), farmer.getTr_id());
        }
        if (project != null && farmer == null) {
            showCapturePhotoDialog(project.getDetail_id(), "");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The arguments are read on every resume, but the fetch happens only the first time.
        if (getArguments() != null) {
            userCode = getArguments().getString("userCode");
            username = getArguments().getString("username");
            if (!isApiCalled) {
                if (!TextUtils.isEmpty(userCode)) {
                    getProjectList(userCode);
                }
                // Set even when userCode is empty, so later resumes do not fetch; updateUserData
                // still triggers a fetch directly.
                isApiCalled = true;
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * A null result is how the upload failure paths signal an error, and it shows the size
     * message. On success, the returned file name becomes imageNextVisit and the submit button is
     * revealed.
     */
    public void setDataAfterUploadImage(FileUploadResponse result) {
        if (result != null) {
            imageNextVisit = result.getFileName();
            Toast.makeText(context, "Image Uploaded Successfully", Toast.LENGTH_SHORT).show();
            btnSubmitPhoto.setVisibility(View.VISIBLE);
        } else {
            Utils.showAlertDialog("Error", "Size Exceeded, Please click another photo", context);
        }
    }
    /**
     * File name returned by the last successful upload; handleSubmitPhotoClick refuses to submit
     * while it is empty.
     */
    String imageNextVisit;
    /**
     * Progress bar of the current photo dialog, assigned in showCapturePhotoDialog.
     */
    ProgressBar progressBar;
    MaterialButton btnSubmitPhoto;
    MaterialButton btnCapturePhoto;
    ImageView imagePreview;

    /**
     * The isAdded and isFinishing checks keep a late network callback from building a dialog on a
     * detached fragment or a closing activity.
     */
    public void showAlertDialogOk(String title, String message, Context context) {
        if (isAdded() && !requireActivity().isFinishing()) {
            AlertDialogBuilder builder = new AlertDialogBuilder(requireActivity());
            builder.headerTxt = title;
            builder.headerBgColor = R.color.white;
            builder.headerTxtColor = R.color.black;
            builder.bodyMsgColor = R.color.black;
            builder.actionBgColor = R.color.colorPrimary;
            builder.bodyMsg = message;
            // Back taps do not close the alert, so it ends through the OK button, whose listener
            // is given this fragment and the builder.
            builder.closeOnBackTap = false;
            String strOK = context.getString(R.string.ok);

            DialogOkListener listener = new DialogOkListener(this, builder, 1);

            builder.positiveTxt = strOK;
            builder.positiveClick = listener;

            builder.show();
        }
    }


    /**
     * Replaces the user and fetches at once, without going through onResume's once-only guard.
     */
    public void updateUserData(String userCode, String username) {
        this.userCode = userCode;
        this.username = username;
        getProjectList(userCode);
    }




    public void uploadFile(String filePath, String fileName, String extension) {
        // Without a network connection the no-internet screen opens and nothing is uploaded.
        if (CheckConnection.isNetworkAvailable(context)) {
            if (!((Activity) context).isFinishing())
                progressBar.setVisibility(View.VISIBLE);

            // An empty or missing file shows a toast; the dialog's progress bar, already shown
            // above, is not hidden on that path.
            File file = new File(filePath);

            if (file.exists()) {
                try {
                    @SuppressLint("SimpleDateFormat")
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
                    String formattedDate = sdf.format(new Date());


                    // Construct the file name from the prefix, a timestamp and the extension
                    String newFileName = fileName + formattedDate + extension;

                    // Compress image if it's an image
                    if (extension.equalsIgnoreCase(".jpg") || extension.equalsIgnoreCase(".jpeg") || extension.equalsIgnoreCase(".png")) {
                        // Decode the file into a Bitmap
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                        // The EXIF orientation is read before the FileOutputStream below truncates
                        // the file. The re-encoded JPEG carries no EXIF, so the pixels must
                        // already be rotated.
                        bitmap = rotateBitmap(bitmap, getImageOrientation(filePath));

                        // Compress the Bitmap
                        FileOutputStream out = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out); // 90% quality
                        out.flush();
                        out.close();

                        // Log the size of the compressed file using the original file object
                        Log.d("ImageSize", "Compressed Size: " + file.length() + " bytes");
                    }

                    Log.d("extension", newFileName);

                    // Create the RequestBody
                    MediaType.Companion companion = MediaType.Companion;
                    // The multipart body is the file as it is on disk at this point, so for images
                    // this is the compressed version.
                    RequestBody requestBody = RequestBody.create(companion.parse("multipart/form-data"), file);

                    // Create MultipartBody.Part with the new file name
                    MultipartBody.Part fileBody = MultipartBody.Part.createFormData(fileName, newFileName, requestBody);
                    APIService.getInstance().initToken(context)
                            .uploadFileProject(fileBody)
                            .enqueue(new APICallBack<FileUploadResponse>() {
                                @Override
                                public void success(FileUploadResponse result, Response<FileUploadResponse> responseBody) {
                                    closeProgressDialog();
                                    if (result != null) {
                                        // The result's file name becomes the value sent later with
                                        // the visit details.
                                        setDataAfterUploadImage(result);
                                    } else {
                                        Utils.showAlertDialog("Error", "Something went wrong", context);
                                    }
                                }

                                @Override
                                public void onFailure(String error) {
                                    // A transport failure first shows the size alert through the
                                    // null path, and then opens the no-internet screen.
                                    setDataAfterUploadImage(null);
                                    Intent intent = new Intent(context, NoInternetConnectionActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                                    context.startActivity(intent);
                                    closeProgressDialog();
                                }

                                @Override
                                public void closeProgressDialog() {
                                    progressBar.setVisibility(View.GONE);
                                }

                                @Override
                                public void sessionTimeout() {
                                    closeProgressDialog();
                                    Utils.showAlertDialog("Session Timeout", "Your session has expired, please login again.", context);
                                }

                                @Override
                                public void failure(String error, int statusCode) {
                                    // HTTP error statuses also go through the null path; 429 gets
                                    // no extra toast.
                                    setDataAfterUploadImage(null);

                                    if (statusCode != 429) {
                                        Toast.makeText(context, error + " " + statusCode, Toast.LENGTH_SHORT).show();
                                    }
                                    closeProgressDialog();
                                }
                            });


                } catch (Exception e) {
                    e.printStackTrace(); // Log the exception for debugging
                    Toast.makeText(context, "Error uploading file: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                }
            } else {
                Toast.makeText(context, "File Not Found", Toast.LENGTH_SHORT).show();
            }
        } else {
            Intent intent = new Intent(context, NoInternetConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }


    /**
     * Sends the visit JSON built by handleSubmitPhotoClick, using the main screen's pb_loading
     * rather than the dialog's bar. A non-empty reply goes to setResubmitData, which decides
     * success from its text.
     */
    public void uploadNextVisitData(JsonObject params, Dialog dialog) {
        if (CheckConnection.isNetworkAvailable(context)) {
            // The spinner is shown only while the fragment is attached and its activity is not
            // finishing, but the request is sent either way.
            if (isAdded() && !requireActivity().isFinishing()) {
                pb_loading.setVisibility(View.VISIBLE);
            }
            APIService.getInstance().initToken(context)
                    .uploadProjectNextVisit(params)
                    .enqueue(new APICallBack<String>() {
                        @Override
                        public void success(String result, Response<String> responseBody) {
                            closeProgressDialog();

                            if (!TextUtils.isEmpty(result)) {
                                setResubmitData(result, dialog);
                            } else {
                                Utils.showAlertDialog("Error", "Something went wrong", context);
                            }
                        }

                        @Override
                        public void failure(String error, int responseCode) {
                            // Errors other than HTTP 429 show a generic message; the dialog stays
                            // open so the user can submit again.
                            if (responseCode != 429) {
                                StringUtils.showToast(context, R.string.some_problem_occurred, context, Toast.LENGTH_SHORT);
                            }
                            closeProgressDialog();
                        }

                        @Override
                        public void onFailure(String error) {
                            // A transport failure opens the no-internet screen through the stored
                            // context, with the same flags as the list fetch.
                            Intent intent = new Intent(context, NoInternetConnectionActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                            closeProgressDialog();
                        }

                        @Override
                        public void closeProgressDialog() {
                            pb_loading.setVisibility(View.GONE);
                        }

                        @Override
                        public void sessionTimeout() {
                            closeProgressDialog();
                            Utils.showAlertDialogUnAuth(context);
                        }
                    });
        } else {
            Intent intent = new Intent(context, NoInternetConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }


}
