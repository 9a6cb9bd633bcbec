/*
 * Lets a user record parking and toll charges for one travel date, each backed by a receipt image
 * or PDF, and submit all of them in one JSON request. Pending rows are kept in Preferences under
 * "travelexpanselist", so an unfinished list survives restarts and is reloaded in onCreate.
 * Picking a date starts two fetches: one for the day's travelled distance and one for the expenses
 * already on the server. validate refuses new rows until a non-zero distance has arrived. Each
 * receipt is uploaded as soon as it is chosen, and a row keeps the server file name stored in
 * mUploadParkingLink or mUploadTollLink. mFlagParking and mFlagToll are set before a picker opens
 * and decide which side the returned file belongs to.
 */
package com.alnolix.connectplus.activities;
import com.alnolix.connectplus.retrofit.APIConstants;
import androidx.core.content.ContextCompat;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import retrofit2.Response;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.EditTextUtils;
import com.alnolix.connectplus.adapter.TravelExpenseAdapter;
import com.alnolix.connectplus.AlertDialogBuilder;
import com.alnolix.connectplus.utils.Messageclass;
import com.alnolix.connectplus.DialogClickListener;
import com.alnolix.connectplus.fragment.BottomSheetExpansesListFragment;
import com.alnolix.connectplus.ImagePickerConfig;
import com.alnolix.connectplus.StringUtils;
import com.alnolix.connectplus.ImagePicker;
import com.alnolix.connectplus.ImagePickerCallback;
import com.alnolix.connectplus.MessageFormatter;
import com.alnolix.connectplus.model.ExpansesListResponse;
import com.alnolix.connectplus.model.ExpenseItemModel;
import com.alnolix.connectplus.model.FileUploadResponse;
import com.alnolix.connectplus.model.SummaryTravelResponse;
import com.alnolix.connectplus.model.TravelExpense;
import com.alnolix.connectplus.ImageSource;
import com.alnolix.connectplus.FileObject;
import com.alnolix.connectplus.CameraImagePicker;
import com.alnolix.connectplus.ChosenImage;
import com.alnolix.connectplus.retrofit.APICallBack;
import com.alnolix.connectplus.retrofit.APIService;
import com.alnolix.connectplus.utils.CheckConnection;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.NoInternetConnectionActivity;
import com.alnolix.connectplus.utils.Permissions;
import com.alnolix.connectplus.utils.Preferences;
import com.alnolix.connectplus.utils.Utils;
import com.alnolix.connectplus.BaseActivity;
import com.alnolix.connectplus.FilePickerCallback;
import com.alnolix.connectplus.FileProcessor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the adapter's edit and delete listener and as the picker callback. Results from
 * pickers, the adapter and Retrofit therefore all read and write the same fields on the main
 * thread.
 */
public class AddTravelExpense extends BaseActivity implements FilePickerCallback, ImagePickerCallback, View.OnClickListener, TravelExpenseAdapter.OnEditButtonClickListener {
    /**
     * Request code for the document picker started in openFile; onActivityResult matches it to
     * read the chosen URI.
     */
    public static final int PICK_PDF_FILE = 2;
    /**
     * Has to equal the literal 3 passed in requestPermissions() so that onRequestPermissionsResult
     * recognises the answer.
     */
    public static final int REQUESTED_PERMISSIONS = 3;
    /**
     * Only the camera permission is requested here; the pickers check storage access separately
     * through Permissions.checkCameraStoragePermission.
     */
    public static final String[] permissions = {Manifest.permission.CAMERA};
    private AppCompatButton buttonSubmit, btn_add_more_toll, btn_add_more_park;
    private ImagePicker imagePicker;
    private CameraImagePicker cameraImagePicker;
    /**
     * pickerPath holds the camera output path returned by pickImage, so a rebuilt camera picker
     * can be pointed at the same file. The two flags hold "yes" or "", and each branch of onClick
     * sets one to "yes" and clears the other, naming the receipt side for the next file that comes
     * back.
     */
    private String pickerPath = "", mFlagParking = "", mFlagToll = "";
    /**
     * Server-side file names written by setDataAfterUploadImage; an empty value means no receipt
     * is uploaded for that side. A row stores these, setAttachments draws from them, and submit
     * refuses while either is still set.
     */
    String mUploadParkingLink = "", mUploadTollLink = "";
    ImageView img_toll_reciept, img_parking_reciept;
    TextView txt_toll_reciept_retake, txt_parking_reciept_retake, txtDistance;
    RelativeLayout rlt_toll_retake, rlt_parking_retake, rlt_toll_reciept, rlt_parking_reciept, rlhistoryExpanses;
    /**
     * Local paths of the chosen receipts; validate pairs these, not the upload links, with the
     * typed amounts. distance is the text of the day's kilometres set by setData and emptied by
     * getTravelReportDataAPI while a fetch is pending.
     */
    String imagePathPark, imagePathToll, distance;
    private ProgressDialog pDialog;
    private TextInputEditText editTextDate, editTextParkingCharges, editTextTollCharges;
    TextView txtParking, txtToll;
    NestedScrollView scrollView;
    Messageclass msclass;
    LinearLayout ll_topImage_back, llDataList;
    RecyclerView recycler_travel_expanses;
    /**
     * Working copy of the pending rows. Every add, edit and delete writes the whole list back to
     * Preferences, so what is shown and what is stored stay in step.
     */
    ArrayList<TravelExpense> travelExpenses = new ArrayList<>();
    TravelExpenseAdapter travelExpenseAdapter;
    /**
     * Index of the row that the add buttons overwrite while an edit flag is set; onEditButtonClick
     * assigns it.
     */
    int positionEdit;
    private int successfulUploads = 0;
    /**
     * Expenses already on the server for the chosen date, refilled by setExpansesList and passed
     * to the history bottom sheet.
     */
    private ArrayList<ExpenseItemModel> originalDataList = new ArrayList<>();

    // shows the expenses already submitted for the selected date
    CardView cardPreviousData;
    
    //these two boolean for editing the parking & toll data
    boolean isSaveParkEnabled , isSaveTollEnabled ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Layout setup, then listeners, then the reload of pending rows; the reload has to come
        // after the views are bound because it writes to editTextDate and the list.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_expanses);
        msclass = new Messageclass(this);

        // One progress dialog is shared by every request. The first callback to finish dismisses
        // it even when the other fetch for the same date is still running.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setCancelable(true);
        editTextDate = findViewById(R.id.editTextDate);
        rlhistoryExpanses = findViewById(R.id.rlhistoryExpanses);
        cardPreviousData = findViewById(R.id.cardPreviousData);
        editTextParkingCharges = findViewById(R.id.editTextParkingCharges);
        editTextTollCharges = findViewById(R.id.editTextTollCharges);
        txtParking = findViewById(R.id.txtParking);
        txtToll = findViewById(R.id.txtToll);
        buttonSubmit = findViewById(R.id.btn_submit_expenses);
        btn_add_more_toll = findViewById(R.id.btn_add_more_toll);
        btn_add_more_park = findViewById(R.id.btn_add_more_park);
        txt_toll_reciept_retake = findViewById(R.id.txt_toll_reciept_retake);
        txt_parking_reciept_retake = findViewById(R.id.txt_parking_reciept_retake);
        img_parking_reciept = findViewById(R.id.img_parking_reciept);
        img_toll_reciept = findViewById(R.id.img_toll_reciept);
        rlt_parking_retake = findViewById(R.id.rlt_parking_retake);
        rlt_toll_retake = findViewById(R.id.rlt_toll_retake);
        rlt_toll_reciept = findViewById(R.id.rlt_toll_reciept);
        rlt_parking_reciept = findViewById(R.id.rlt_parking_reciept);
        txtDistance = findViewById(R.id.txtDistance);
        scrollView = findViewById(R.id.scrollView);
        ll_topImage_back = findViewById(R.id.ll_topImage_back);
        recycler_travel_expanses = findViewById(R.id.recycler_travel_expanses);
        llDataList = findViewById(R.id.llDataList);
        recycler_travel_expanses.setLayoutManager(new LinearLayoutManager(this));


        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Submit needs three things. The stored list must have rows, no row may be in edit
                // mode, and both upload links must be empty. A link that is still set means a
                // receipt was uploaded but not yet added as a row, so the form scrolls to the top
                // where that receipt is shown.
                if (Preferences.getTravelExpanseListArrayList(AddTravelExpense.this, "travelexpanselist")!=null && Preferences.getTravelExpanseListArrayList(AddTravelExpense.this, "travelexpanselist").size()>0) {
                    if (!isSaveTollEnabled && !isSaveParkEnabled) {
                        if (TextUtils.isEmpty(mUploadTollLink) && TextUtils.isEmpty(mUploadParkingLink)) {
                            showAlertYesNo();
                        } else {
                            Toast.makeText(AddTravelExpense.this, "Please add pending data to list first", Toast.LENGTH_SHORT).show();
                            scrollView.post(new Runnable() {
                                @Override
                                public void run() {
                                    scrollView.fullScroll(View.FOCUS_UP);
                                }
                            });
                        }
                    } else {
                        Toast.makeText(AddTravelExpense.this,"Please save the data then submit ",Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Utils.showToastWithLongText("Please Add expanses", AddTravelExpense.this);
                }
            }
        });

        // The toll button stores the whole form, parking and toll together, as one row. The "toll"
        // argument to validate only changes the message shown when both amounts are empty.
        btn_add_more_toll.setOnClickListener(view -> {
            if (validate("toll")) {
                // isSaveTollEnabled is set by onEditButtonClick when the edited row has a parking
                // receipt; this press then replaces the row at positionEdit instead of appending a
                // new one.
                if (isSaveTollEnabled) {
                    // Constructor order is employee code, date, parking amount, parking link, toll
                    // amount, toll link, then toll path before parking path.
                    TravelExpense travelExpense = new TravelExpense(Preferences.get(AddTravelExpense.this, Constants.EMP_CODE), editTextDate.getText().toString(), editTextParkingCharges.getText().toString(), mUploadParkingLink, editTextTollCharges.getText().toString(), mUploadTollLink, imagePathToll,imagePathPark);
                    travelExpenses.set(positionEdit,travelExpense);
                    Toast.makeText(AddTravelExpense.this, "Travel Expanse Updated ", Toast.LENGTH_SHORT).show();
                    editTextParkingCharges.setText("");
                    mUploadParkingLink = "";
                    imagePathPark = "";
                    editTextTollCharges.setText("");
                    mUploadTollLink = "";
                    imagePathToll = "";
                    // Runs after the link and path fields are cleared so that both receipt tiles
                    // go back to the empty camera prompt.
                    setAttachments();
                    // The list is saved before setAdapter rebuilds the view, so a crash after this
                    // point still leaves the stored list current.
                    Preferences.saveTravelExpanse(AddTravelExpense.this, "travelexpanselist", travelExpenses);
                    setAdapter();
                    // The parking button was hidden while the row was being edited; it comes back
                    // once the update is stored.
                    btn_add_more_park.setEnabled(true);
                    btn_add_more_park.setVisibility(View.VISIBLE);
                    isSaveTollEnabled = false;
                } else {
                    TravelExpense travelExpense = new TravelExpense(Preferences.get(AddTravelExpense.this, Constants.EMP_CODE), editTextDate.getText().toString(), editTextParkingCharges.getText().toString(), mUploadParkingLink, editTextTollCharges.getText().toString(), mUploadTollLink, imagePathToll,imagePathPark);
                    travelExpenses.add(travelExpense);
                    Toast.makeText(AddTravelExpense.this, "Travel Expanse Added ", Toast.LENGTH_SHORT).show();
                    editTextParkingCharges.setText("");
                    mUploadParkingLink = "";
                    imagePathPark = "";
                    editTextTollCharges.setText("");
                    mUploadTollLink = "";
                    imagePathToll = "";
                    setAttachments();
                    Preferences.saveTravelExpanse(AddTravelExpense.this, "travelexpanselist", travelExpenses);
                    setAdapter();
                    // Once a row exists the date is locked, so the rows added here all carry the
                    // same date. ondeleteButtonClick unlocks it when the last row is removed.
                    editTextDate.setClickable(false);
                    editTextDate.setEnabled(false);
                    // Posting the scroll lets it run after layout has taken in the refreshed list,
                    // so fullScroll reaches the new bottom.
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(View.FOCUS_DOWN);
                        }
                    });
                }
            }
        });

        // Mirrors the toll button with the flags swapped. isSaveParkEnabled, which is set when the
        // edited row has a toll receipt, turns this press into an update at positionEdit.
        btn_add_more_park.setOnClickListener(view -> {
            if (validate("park")) {
                if (isSaveParkEnabled) {
                    TravelExpense travelExpense = new TravelExpense(Preferences.get(AddTravelExpense.this, Constants.EMP_CODE), editTextDate.getText().toString(), editTextParkingCharges.getText().toString(), mUploadParkingLink, editTextTollCharges.getText().toString(), mUploadTollLink, imagePathToll,imagePathPark);
                    travelExpenses.set(positionEdit,travelExpense);
                    Toast.makeText(AddTravelExpense.this, "Travel Expanse Updated ", Toast.LENGTH_SHORT).show();
                    editTextParkingCharges.setText("");
                    mUploadParkingLink = "";
                    imagePathPark = "";
                    editTextTollCharges.setText("");
                    mUploadTollLink = "";
                    imagePathToll = "";
                    setAttachments();
                    Preferences.saveTravelExpanse(AddTravelExpense.this, "travelexpanselist", travelExpenses);
                    setAdapter();
                    // Restores the toll button that onEditButtonClick hid for the row being
                    // edited.
                    btn_add_more_toll.setEnabled(true);
                    btn_add_more_toll.setVisibility(View.VISIBLE);
                    isSaveParkEnabled = false;
                } else {
                    TravelExpense travelExpense = new TravelExpense(Preferences.get(AddTravelExpense.this, Constants.EMP_CODE), editTextDate.getText().toString(), editTextParkingCharges.getText().toString(), mUploadParkingLink, editTextTollCharges.getText().toString(), mUploadTollLink, imagePathToll,imagePathPark);
                    travelExpenses.add(travelExpense);
                    Toast.makeText(AddTravelExpense.this, "Travel Expanse Added ", Toast.LENGTH_SHORT).show();
                    editTextParkingCharges.setText("");
                    mUploadParkingLink = "";
                    imagePathPark = "";
                    editTextTollCharges.setText("");
                    mUploadTollLink = "";
                    imagePathToll = "";
                    setAttachments();
                    Preferences.saveTravelExpanse(AddTravelExpense.this, "travelexpanselist", travelExpenses);
                    setAdapter();
                    editTextDate.setClickable(false);
                    editTextDate.setEnabled(false);
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(View.FOCUS_DOWN);
                        }
                    });
                }
            }
        });

        editTextParkingCharges.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Swaps the parking label between its two string resources depending on whether an
                // amount is typed; nothing else reads this label.
                if (!TextUtils.isEmpty(editTextParkingCharges.getText())) {
                    txtParking.setText(R.string.parking_reciept_comp);
                } else {
                    txtParking.setText(R.string.parking_reciept);
                }
            }
        });

        editTextTollCharges.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same label swap for the toll side, driven by the toll amount field.
                if (!TextUtils.isEmpty(editTextTollCharges.getText())) {
                    txtToll.setText(R.string.toll_reciept_comp);
                } else {
                    txtToll.setText(R.string.toll_reciept);
                }
            }
        });

        ll_topImage_back.setOnClickListener(view -> onBackPressed());
        txt_parking_reciept_retake.setOnClickListener(this);
        txt_toll_reciept_retake.setOnClickListener(this);
        rlt_parking_retake.setOnClickListener(this);
        rlt_toll_retake.setOnClickListener(this);

        editTextDate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clears the "Required" or "Select other date" error that validate puts on the
                // date field once a date is present.
                if (!editable.toString().isEmpty()) {
                    editTextDate.setError(null);
                }
            }
        });

        editTextDate.setOnClickListener(view -> showDatePicker(editTextDate));

        // Resumes rows saved by an earlier session. The date comes from the first row and is
        // locked. Distance and history are fetched again because distance is not stored and
        // validate needs it before any change can be saved.
        if (Preferences.getTravelExpanseListArrayList(this, "travelexpanselist")!=null && Preferences.getTravelExpanseListArrayList(this, "travelexpanselist").size()>0) {
            travelExpenses.clear();
            travelExpenses.addAll(Preferences.getTravelExpanseListArrayList(this, "travelexpanselist"));
            editTextDate.setText(travelExpenses.get(0).geteDate());
            getTravelReportDataAPI(travelExpenses.get(0).geteDate());
            getExpansesListAPI(travelExpenses.get(0).geteDate());
            editTextDate.setClickable(false);
            editTextDate.setEnabled(false);
            setAdapter();
        } else {
            // With nothing pending, the date stays selectable and the list section is hidden until
            // the first row is added.
            editTextDate.setClickable(true);
            editTextDate.setEnabled(true);
            llDataList.setVisibility(View.GONE);
        }

        rlhistoryExpanses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sheet gets originalDataList as the last setExpansesList call left it; this
                // is empty if no history fetch has succeeded yet.
                BottomSheetExpansesListFragment.showBottomSheet(getSupportFragmentManager(), originalDataList, AddTravelExpense.this);
            }
        });
        // Draws both receipt tiles in their empty state, since no link has been set yet on a fresh
        // start.
        setAttachments();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the shared progress dialog so it is not left showing on an activity that is
        // being destroyed.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.cancel();
        }
    }


    @Override
    public void onEditButtonClick(TravelExpense travelExpense, int position, boolean isSaving, TravelExpenseAdapter.TravelExpenseViewHolder holder) {
        // The adapter calls this with isSaving false when a row's Edit is tapped and with true
        // when Save is tapped. Edit loads the row into the form and marks it with
        // updateSaveModePosition. Save writes the form back into the same row object, stores the
        // list and ends edit mode.
        if (holder != null) {
            if (isSaving) {
                // Save runs the same checks as the add buttons. If they fail, the row stays in
                // save mode and the form keeps its values for correction.
                if (validate("")) {
                    travelExpense.setParkingCharges(editTextParkingCharges.getText().toString());
                    travelExpense.setTollCharges(editTextTollCharges.getText().toString());
                    travelExpense.setTollChargesImg(mUploadTollLink);
                    travelExpense.setParkingChargesImg(mUploadParkingLink);
                    travelExpense.setImagePathPark(imagePathPark);
                    travelExpense.setImagePathToll(imagePathToll);
                    travelExpenses.set(position, travelExpense);
                    Preferences.saveTravelExpanse(this, "travelexpanselist", travelExpenses);
                    holder.editButton.setText("Edit");
                    // -1 tells the adapter that no row is in save mode any more.
                    travelExpenseAdapter.updateSaveModePosition(-1);
                    btn_add_more_toll.setEnabled(true);
                    btn_add_more_toll.setVisibility(View.VISIBLE);
                    btn_add_more_toll.setText("Add Toll Charges");
                    btn_add_more_park.setEnabled(true);
                    btn_add_more_park.setVisibility(View.VISIBLE);
                    btn_add_more_park.setText("Add Parking Charges");
                    editTextParkingCharges.setText("");
                    mUploadParkingLink = "";
                    imagePathPark = "";
                    editTextTollCharges.setText("");
                    mUploadTollLink = "";
                    imagePathToll = "";
                    setAttachments();
                    travelExpenseAdapter.notifyDataSetChanged();
                    // Both edit flags are cleared so that the add buttons go back to appending
                    // instead of overwriting positionEdit.
                    isSaveParkEnabled=false;
                    isSaveTollEnabled=false;
                }
            } else {
                if (travelExpense != null) {
                    // A row with a toll receipt hides the toll button and sets isSaveParkEnabled,
                    // so the next parking-button press updates this row. A row with both receipts
                    // hides both buttons, which leaves the row's own Save as the way out.
                    if (!TextUtils.isEmpty(travelExpense.getTollChargesImg())) {
                        mUploadTollLink = travelExpense.getTollChargesImg();
                        btn_add_more_toll.setEnabled(false);
                        btn_add_more_toll.setText("Add Toll Charges");
                        btn_add_more_toll.setVisibility(View.GONE);
                        isSaveParkEnabled=true;
                        positionEdit = position;
                    }
                    if (!TextUtils.isEmpty(travelExpense.getImagePathToll())) {
                        imagePathToll = travelExpense.getImagePathToll();
                    }
                    if (!TextUtils.isEmpty(travelExpense.getImagePathPark())) {
                        imagePathPark = travelExpense.getImagePathPark();
                    }
                    // Reloading the row's date fetches distance and history again, which validate
                    // needs before this row can be saved.
                    if (!TextUtils.isEmpty(travelExpense.geteDate())) {
                        editTextDate.setText(travelExpense.geteDate());
                        getTravelReportDataAPI(travelExpense.geteDate());
                        getExpansesListAPI(travelExpense.geteDate());
                        editTextDate.setClickable(false);
                        editTextDate.setEnabled(false);
                    }
                    // A parking receipt hides the parking button and sets isSaveTollEnabled, which
                    // routes the toll button to its update path at positionEdit.
                    if (!TextUtils.isEmpty(travelExpense.getParkingChargesImg())) {
                        mUploadParkingLink = travelExpense.getParkingChargesImg();
                        btn_add_more_park.setEnabled(false);
                        btn_add_more_park.setVisibility(View.GONE);
                        btn_add_more_park.setText("Add Parking Charges");
                        isSaveTollEnabled = true;
                        positionEdit = position;
                    }
                    if (!TextUtils.isEmpty(travelExpense.getParkingCharges())) {
                        editTextParkingCharges.setText(travelExpense.getParkingCharges());
                    }
                    if (!TextUtils.isEmpty(travelExpense.getTollCharges())) {
                        editTextTollCharges.setText(travelExpense.getTollCharges());
                    }
                    setAttachments();
                }

                // The Save label and the save-mode position are set even when travelExpense is
                // null, so the adapter still redraws this row as being edited.
                holder.editButton.setText("Save");
                travelExpenseAdapter.updateSaveModePosition(position);
            }
        }
    }


    @Override
    public void ondeleteButtonClick(TravelExpense travelExpense, int position) {
        // Deleting the only row asks first, because it empties the stored list and unlocks the
        // date for a new choice. Any other row is removed at once.
        if (position == 0 && travelExpenses.size() == 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Confirm Deletion");
            builder.setMessage("Are you sure you want to delete the last item?");
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    travelExpenses.clear();
                    Preferences.saveTravelExpanse(AddTravelExpense.this, "travelexpanselist", travelExpenses);
                    editTextDate.setClickable(true);
                    editTextDate.setEnabled(true);
                    llDataList.setVisibility(View.GONE);
                    travelExpenseAdapter.notifyDataSetChanged(); // Refresh the RecyclerView
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        } else {
            // remove(Object) drops the first element equal to the given row. The shortened list is
            // then saved so a restart does not bring the row back.
            travelExpenses.remove(travelExpense);
            travelExpenseAdapter.notifyDataSetChanged();
            Preferences.saveTravelExpanse(AddTravelExpense.this, "travelexpanselist", travelExpenses);
        }
    }

    public void setAdapter() {
        recycler_travel_expanses.setVisibility(View.VISIBLE);
        // A new adapter is built over the shared travelExpenses list on each call. The list
        // section is shown only when that list has rows.
        travelExpenseAdapter = new TravelExpenseAdapter(this, travelExpenses, this);
        recycler_travel_expanses.setAdapter(travelExpenseAdapter);
        if (travelExpenses.size()==0){
            llDataList.setVisibility(View.GONE);
        } else {
            llDataList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // Tapping a tile's frame always reopens the picker for that side. Tapping the label opens
        // the picker when nothing is uploaded yet, or previews the uploaded receipt once a link
        // exists.
        switch (view.getId()) {
            case R.id.rlt_parking_retake:
                mFlagParking = "yes";
                mFlagToll = "";
                openOptionDlg();
                break;
            case R.id.txt_parking_reciept_retake:
                if (TextUtils.isEmpty(mUploadParkingLink)) {
                    mFlagParking = "yes";
                    mFlagToll = "";
                    openOptionDlg();
                } else {
                    showAlertDialogImage(mUploadParkingLink, "Parking Receipts");
                }
                break;
            case R.id.rlt_toll_retake:
                mFlagParking = "";
                mFlagToll = "yes";
                openOptionDlg();
                break;
            case R.id.txt_toll_reciept_retake:
                if (TextUtils.isEmpty(mUploadTollLink)) {
                    mFlagParking = "";
                    mFlagToll = "yes";
                    openOptionDlg();
                } else {
                    showAlertDialogImage(mUploadTollLink, "Toll Receipts");
                }
                break;
        }
    }

    /**
     * Redraws both tiles from the current link and path fields; call it after any change to
     * mUploadParkingLink, mUploadTollLink or the image paths.
     */
    private void setAttachments() {
        setAttachment(rlt_parking_reciept, rlt_parking_retake, txt_parking_reciept_retake, img_parking_reciept, mUploadParkingLink, imagePathPark);
        setAttachment(rlt_toll_reciept, rlt_toll_retake, txt_toll_reciept_retake, img_toll_reciept, mUploadTollLink, imagePathToll);
    }

    private void setAttachment(RelativeLayout rlt_full, RelativeLayout rlt_retake, TextView txt_receipt_retake, ImageView img_receipt, String mUploadLink, String imagePath) {
        // An empty link shows the grey camera prompt, hides the retake frame and clears the
        // preview. A set link shows "View" and a preview fetched from the server.
        if (TextUtils.isEmpty(mUploadLink)) {
            rlt_full.setBackgroundResource(R.drawable.drawable_gary_bg);
            rlt_retake.setVisibility(View.GONE);
            txt_receipt_retake.setText("Click/Select Item");
            txt_receipt_retake.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_camera_create, 0, 0);
            img_receipt.setImageBitmap(null);
        } else {
            String baseUrl = APIConstants.HOST + "API/expense_doc/";
            rlt_full.setBackgroundResource(R.drawable.drawable_selected_gray_border_img);
            rlt_retake.setVisibility(View.VISIBLE);
            txt_receipt_retake.setText("View");
            txt_receipt_retake.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_show, 0, 0);
            // Backslashes in the server name become slashes before the name is joined to the
            // expense_doc base; for example, a\b.jpg becomes HOST + "API/expense_doc/a/b.jpg".
            // Only the parameter changes here; the field keeps the raw name.
            mUploadLink = baseUrl + mUploadLink.replace("\\", "/");
            // A name containing ".pdf" gets a fixed PDF icon instead of an image load. The
            // listener returns false in both callbacks, which leaves Glide's default handling in
            // place.
            if (!mUploadLink.contains(".pdf")) {
                com.bumptech.glide.Glide.with(this).load(mUploadLink).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).listener(new RequestListener() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).into(img_receipt);
            } else {
                com.bumptech.glide.Glide.with(this).load(R.drawable.ic_pdf).into(img_receipt);
            }
        }
    }

    private void setData(String result) {
        // Parses one date's summary report into distance. A JSON array passes isJSONValid but
        // makes new JSONObject throw, which shows the parsing toast. Text that is not JSON is
        // shown to the user as it is.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        if (!TextUtils.isEmpty(result)) {
            if (isJSONValid(result)) {
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.length() > 0) {
                        try {
                            com.google.gson.Gson gson = new com.google.gson.Gson();
                            SummaryTravelResponse response = gson.fromJson(result, SummaryTravelResponse.class);
                            // A distance of 0 falls back to ManualKM. An empty Table or a missing
                            // value throws and is caught below, which leaves distance and
                            // txtDistance as getTravelReportDataAPI cleared them.
                            if (response.getTable().get(0).getDistance()==0){
                                distance = response.getTable().get(0).getManualKM().toString();
                            } else {
                                distance = response.getTable().get(0).getDistance().toString();
                            }
                            // For example, a table row whose distance text is 12.5 produces "You
                            // travelled 12.5 KM on " followed by the date in the field.
                            if (TextUtils.isEmpty(distance)) {
                                txtDistance.setVisibility(View.GONE);
                            } else {
                                txtDistance.setVisibility(View.VISIBLE);
                                txtDistance.setText("You travelled "+ distance+" KM on "+editTextDate.getText().toString());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(this, "No data found", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(this, "Error parsing JSON", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
        }
    }

    private void setExpansesList(String result) {
        // Replaces originalDataList with the server's list for the date and shows the history card
        // only when that list has entries.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        if (!TextUtils.isEmpty(result)) {
            if (isJSONValid(result)) {
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.length() > 0) {
                        try {
                            com.google.gson.Gson gson = new com.google.gson.Gson();
                            ExpansesListResponse response = gson.fromJson(result, ExpansesListResponse.class);
                            // The copy is made before clear, so a response whose list is missing
                            // throws first and leaves the earlier history in place.
                            ArrayList<ExpenseItemModel> expanesList = new ArrayList<>(response.getExpenseItemModelList());
                            originalDataList.clear();
                            originalDataList.addAll(expanesList);
                            if (originalDataList != null && originalDataList.size() == 0){
                                cardPreviousData.setVisibility(View.GONE);
                            } else {
                                cardPreviousData.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(this, "No data found", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(this, "Error parsing JSON", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Routes each request code to its handler. PICK_PDF_FILE goes through FileProcessor; 3111
        // and 4222 go to imagePicker and cameraImagePicker; 2404 renames and uploads the returned
        // file. Any other code throws IllegalStateException.
        switch (requestCode) {
            case PICK_PDF_FILE:
                if (data != null) {
                    Uri uri = data.getData();
                    // A persistable read grant keeps access to the document after this callback
                    // returns, so FileProcessor can still open the URI later.
                    getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    ArrayList<String> paths = new ArrayList<>();
                    paths.add(uri.toString());
                    processFiles(paths);
                }
                break;
            case 3111:
                if (resultCode == RESULT_OK) {
                    // The picker is rebuilt when the field is null. The camera branch also
                    // restores outputPath from pickerPath so that submit can find the captured
                    // file.
                    if (null == imagePicker) imagePicker = Utils.prepareImagePicker(this, this);
                    imagePicker.submit(data);
                }
                break;
            case 4222:
                if (resultCode == RESULT_OK) {
                    if (null == cameraImagePicker) {
                        cameraImagePicker = Utils.prepareCameraImagePicker(this, this);
                        cameraImagePicker.outputPath = pickerPath;
                    }
                    cameraImagePicker.submit(data);
                }
                break;
            case 2404:
                if (data != null) {
                    if (data.getData() != null) {
                        // The encoded path of the returned URI is used as a file path. The file is
                        // renamed in its own folder to EMP_CODE + side + timestamp + original
                        // extension, such as <emp>toll<timestamp>.jpg, and then uploaded as type
                        // jpg.
                        String filePath = data.getData().getEncodedPath();
                        if (filePath != null && !filePath.isEmpty()) {
                            String fileExtension = getFileExtensionFromPath(filePath);
                            if (fileExtension != null && !fileExtension.isEmpty()) {
                                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
                                String currentDateTime = StringUtils.formatCurrentDate(formatter);
                                // If neither flag is "yes", side stays empty; the file is still
                                // renamed but neither upload branch runs.
                                String side = "";
                                if ("yes".equals(mFlagParking)) {
                                    side = "parking";
                                } else if ("yes".equals(mFlagToll)) {
                                    side = "toll";
                                }
                                String newFileName = Preferences.get(this, Constants.EMP_CODE) + side + currentDateTime + fileExtension;
                                File oldFile = new File(filePath);
                                String newFilePath = oldFile.getParent() + "/" + newFileName;
                                File newFile = new File(newFilePath);
                                // renameTo reports failure by returning false rather than
                                // throwing, and that case is only logged.
                                if (oldFile.renameTo(newFile)) {
                                    if ("parking".equals(side)) {
                                        imagePathPark = newFilePath;
                                        uploadFile(newFilePath, side, "jpg");
                                    } else if ("toll".equals(side)) {
                                        imagePathToll = newFilePath;
                                        uploadFile(newFilePath, side, "jpg");
                                    }
                                } else {
                                    Log.e("YourActivityName", "File renaming failed");
                                }
                            } else {
                                Log.e("YourActivityName", "Failed to extract file extension");
                            }
                        } else {
                            Log.e("YourActivityName", "File path is null or empty");
                        }
                    } else {
                        Log.e("YourActivityName", "Uri is null");
                    }
                } else {
                    Log.e("YourActivityName", "Intent data is null");
                }
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + requestCode);
        }
    }

    /**
     * Returns the text from the last dot, dot included; /x/receipt.pdf gives ".pdf". A path with
     * no dot, or with its only dot at index 0, gives an empty string.
     */
    private String getFileExtensionFromPath(String fileUriStr) {
        if (fileUriStr == null || fileUriStr.isEmpty()) {
            return "";
        }
        int dotIndex = fileUriStr.lastIndexOf(".");
        if (dotIndex > 0) {
            return fileUriStr.substring(dotIndex);
        }
        return "";
    }


    public void openOptionDlg() {
        // Bottom-anchored chooser offering camera, gallery and document options. Each option
        // closes the dialog before its picker starts.
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = EditTextUtils.setDialogLayout(dialog, R.layout.dialog_open_document_option, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        wlp.gravity = Gravity.BOTTOM;
        window.setBackgroundDrawableResource(R.drawable.drawable_rounded_radius_white);
        TextView txt_doc_type = dialog.findViewById(R.id.txt_doc_type);
        dialog.findViewById(R.id.img_camera).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                String manufacturer = Build.MANUFACTURER.toLowerCase();
                String model = Build.MODEL.toLowerCase();
                // Because && binds tighter than ||, the model checks apply only to the last
                // manufacturer in the list. The other listed manufacturers take the
                // ImagePickerConfig camera path for any model, and every other device uses
                // pickImageFromCamera.
                if (manufacturer.equalsIgnoreCase("samsung") || manufacturer.equalsIgnoreCase("vivo") || manufacturer.equalsIgnoreCase("oppo") || manufacturer.equalsIgnoreCase("oneplus") || manufacturer.equalsIgnoreCase("realme") || manufacturer.equalsIgnoreCase("xiaomi") && (model.contains("m1901f7") || model.contains("m2101k7bi") || model.contains("m2003j15sc"))) {
                    ImagePickerConfig config = new ImagePickerConfig(AddTravelExpense.this);
                    config.compress(4096);
                    config.imageSource = ImageSource.CAMERA;
                    config.start();
                } else {
                    pickImageFromCamera();
                }
            }
        });
        dialog.findViewById(R.id.img_gallery).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                pickImageFromGallery();
            }
        });
        dialog.findViewById(R.id.img_folder).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                pickFilesSingle();
            }
        });
        dialog.show();
    }

    private void pickImageFromCamera() {
        // The returned output path is kept in pickerPath so onActivityResult can give it to a
        // rebuilt camera picker.
        if (Permissions.checkCameraStoragePermission(this)) {
            cameraImagePicker = Utils.prepareCameraImagePicker(this, this);
            pickerPath = cameraImagePicker.pickImage();
            Log.d("pickerPath:: ", pickerPath);
        }
    }

    private void pickImageFromGallery() {
        // Nothing happens until the camera and storage check passes; the user has to tap the
        // option again after granting.
        if (Permissions.checkCameraStoragePermission(this)) {
            imagePicker = Utils.prepareImagePicker(this, this);
            imagePicker.pickImage();
        }
    }

    private void pickFilesSingle() {
        // Uses the same camera and storage check as the image pickers before opening the document
        // picker.
        if (Permissions.checkCameraStoragePermission(this)) {
            openFile();
        }
    }

    private void openFile() {
        // ACTION_OPEN_DOCUMENT limited to openable PDF documents; the result comes back under
        // PICK_PDF_FILE.
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/pdf");
        startActivityForResult(intent, PICK_PDF_FILE);
    }

    /**
     * Allocates a buffer the size of the file, cast to int, and fills it with one read call.
     * Errors while opening or reading are printed and the buffer is still returned; only a failure
     * in close propagates as IOException.
     */
    public static byte[] readFileToBytes(String path) throws IOException {
        File file = new File(path);
        byte[] content = new byte[(int) file.length()];
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            fis.read(content);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                fis.close();
            }
        }
        return content;
    }

    @Override
    public void onFilesChosen(List<FileObject> files) {
        try {
            if (Permissions.checkCameraStoragePermission(this)) {
                Uri uri = Uri.fromFile(new File(new File(files.get(0).originalPath).getAbsolutePath()));
                try {
                    readFileToBytes(uri.getPath());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (!isFinishing()) {
                    pDialog.show();
                }
                // Both checks are independent, but onClick sets one flag and clears the other, so
                // at most one side is uploaded per pick.
                if (Objects.equals(mFlagParking, "yes") && files.get(0).mimeType.equalsIgnoreCase("application/pdf")) {
                    pickerPath = files.get(0).originalPath;
                    imagePathPark = pickerPath;
                    uploadFile(pickerPath, "parking", "pdf");
                }
                if (Objects.equals(mFlagToll, "yes") && files.get(0).mimeType.equalsIgnoreCase("application/pdf")) {
                    pickerPath = files.get(0).originalPath;
                    imagePathToll = pickerPath;
                    uploadFile(pickerPath, "toll", "pdf");
                }
            }
        } catch (Exception e) {
            // Any exception, including one from an empty files list, is rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onImagesChosen(List<ChosenImage> images) {
        if (Permissions.checkCameraStoragePermission(this)) {
            try {
                if (!isFinishing()) {
                    pDialog.show();
                }
                if (mFlagParking.equals("yes")) {
                    imagePathPark = images.get(0).originalPath;
                    uploadFile(imagePathPark, "parking", "jpg");
                }
                if (mFlagToll.equals("yes")) {
                    imagePathToll = images.get(0).originalPath;
                    uploadFile(imagePathToll, "toll", "jpg");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void processFiles(final List<String> files) {
        // Turns each URI string into a FileObject and starts a FileProcessor that reports back to
        // this activity through the callback field.
        FileProcessor fileProcessor = new FileProcessor(this, 400, getFileObjects(files));
        fileProcessor.callback = this;
        fileProcessor.start();
    }

    private List<FileObject> getFileObjects(List<String> strings) {
        // Each entry is marked as type "file" under the Documents directory type, with the URI
        // string as its query URI.
        List<FileObject> fileObjects = new ArrayList<>();
        for (String f : strings) {
            FileObject fileObject = new FileObject();
            fileObject.queryUri = f;
            fileObject.directoryType = Environment.DIRECTORY_DOCUMENTS;
            fileObject.type = "file";
            fileObjects.add(fileObject);
        }
        return fileObjects;
    }

    @Override
    public void onError(String s) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUESTED_PERMISSIONS:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    String goPermissions = "";
                    for (String permission : permissions) {
                        goPermissions = StringUtils.concat(goPermissions, "\n", permission);
                    }
                    Intent intent = new Intent();
                    intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                    Toast.makeText(this, R.string.pleaseallowcamerafilespermission, Toast.LENGTH_SHORT).show();
                }
                return;
            default:
                break;
        }
    }

    public void requestPermissions() {
        // Requests only those permissions from the array that are not yet granted, using code 3,
        // which matches REQUESTED_PERMISSIONS. If all are granted, no request is made.
        ArrayList<String> requiredPermissions = new ArrayList<>();
        for (String perm : permissions) {
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                requiredPermissions.add(perm);
            }
        }
        if (!requiredPermissions.isEmpty()) {
            requestPermissions(requiredPermissions.toArray(new String[requiredPermissions.size()]), 3);
        }
    }

    /**
     * Uploads one receipt as a multipart part whose form field is params ("parking" or "toll").
     * The file name is EMP_CODE + params + timestamp + extension, for example
     * <emp>parking<timestamp>.jpeg for type jpg or .pdf for type pdf. Any other type gets no
     * extension.
     */
    public void uploadFile(String imagePath, String params, String type) {
        if (CheckConnection.isNetworkAvailable(this)) {
            if (!isFinishing()) {
                pDialog.show();
            }
            File file = new File(imagePath);
            if (file.exists()) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss");
                String currentDateTime = StringUtils.formatCurrentDate(formatter);
                String type_file = "";
                if (type.equalsIgnoreCase("jpg")) {
                    type_file = ".jpeg";
                } else if (type.equalsIgnoreCase("pdf")) {
                    type_file = ".pdf";
                }
                String replaceName = Preferences.get(this, Constants.EMP_CODE) + params + currentDateTime + type_file;
                // Images are turned upright from their EXIF tag and written back over the same
                // file as JPEG at quality 90 before sending. The tag is read before the overwrite,
                // and the re-encoded file carries no orientation tag, so uploading it again does
                // not rotate it a second time.
                if (type.equalsIgnoreCase("jpg")) {
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                    int orientation = getImageOrientation(imagePath);
                    Bitmap rotatedBitmap = rotateBitmap(bitmap, orientation);
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    } catch (FileNotFoundException e) {
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    file.length();
                }
                String type_multipart = "multipart/form-data";
                // The whole file is sent as one part; the server name is the renamed replaceName,
                // not the local file name.
                RequestBody requestBody = RequestBody.create(MediaType.parse(type_multipart), file);
                MultipartBody.Part part = MultipartBody.Part.createFormData(params, replaceName, requestBody);
                // Every outcome goes through setDataAfterUploadImage. A body is passed as it is,
                // while network and HTTP failures pass null, which shows the size alert. A 429
                // status suppresses the toast.
                APIService.getInstance().initToken(this).uploadFileExpenses(part).enqueue(new APICallBack<FileUploadResponse>() {
                    @Override
                    public void success(FileUploadResponse response, Response<FileUploadResponse> rawResponse) {
                        closeProgressDialog();
                        if (response != null) {
                            setDataAfterUploadImage(response);
                        } else {
                            setDataAfterUploadImage(response);
                            Utils.showAlertDialog("Error", "Something went wrong", AddTravelExpense.this);
                        }
                    }

                    @Override
                    public void sessionTimeout() {
                        closeProgressDialog();
                        Utils.showAlertDialogUnAuth(AddTravelExpense.this);
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        setDataAfterUploadImage(null);
                        Toast.makeText(AddTravelExpense.this, errorMessage, Toast.LENGTH_SHORT).show();
                        closeProgressDialog();
                    }

                    @Override
                    public void failure(String responseBody, int statusCode) {
                        setDataAfterUploadImage(null);
                        if (statusCode != 429) {
                            Toast.makeText(AddTravelExpense.this, MessageFormatter.format(responseBody, "  ", statusCode, ""), Toast.LENGTH_SHORT).show();
                        }
                        closeProgressDialog();
                    }

                    @Override
                    public void closeProgressDialog() {
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                    }
                });
            } else {
                Toast.makeText(this, "File Not Found", Toast.LENGTH_SHORT).show();
            }
        } else {
            // With no connection nothing is sent, and the no-internet screen opens with NEW_TASK
            // and CLEAR_TOP.
            Intent ii = new Intent(this, NoInternetConnectionActivity.class);
            ii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ii.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(ii);
        }
    }

    public void setDataAfterUploadImage(FileUploadResponse response) {
        // On success, the server file name is stored for the flagged side and the tiles are
        // redrawn. The server's message is shown whenever it is non-empty, whether or not the
        // upload succeeded. A null response shows the size alert.
        if (response != null) {
            if (response.isSuccess()) {
                if (mFlagParking.equals("yes")) {
                    mUploadParkingLink = response.getFileName();
                    setAttachments();
                }
                if (mFlagToll.equals("yes")) {
                    mUploadTollLink = response.getFileName();
                    setAttachments();
                }
            }
            if (!TextUtils.isEmpty(response.getMessage())) {
                Toast.makeText(this, response.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else {
            Utils.showAlertDialog("Error", "Size Exceeded, Please select / click other photo/file", this);
        }
    }

    private int getImageOrientation(String imagePath) {
        // Falls back to ORIENTATION_NORMAL when the tag is missing or the file cannot be read,
        // which means no rotation.
        int orientation = ExifInterface.ORIENTATION_NORMAL;
        try {
            ExifInterface exif = new ExifInterface(imagePath);
            orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return orientation;
    }

    private Bitmap rotateBitmap(Bitmap bitmap, int orientation) {
        // Rotates only for the three pure-rotation tags; NORMAL and any other value, such as the
        // mirrored ones, return the input bitmap unchanged. For example, ROTATE_90 on a 4000x3000
        // bitmap gives a new 3000x4000 bitmap.
        Matrix matrix = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.postRotate(90);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.postRotate(180);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.postRotate(270);
                break;
            case ExifInterface.ORIENTATION_NORMAL:
            default:
                return bitmap;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public boolean validate(String string) {
        // Checks in this order: a date, a fetched distance, a non-zero distance, at least one
        // amount, and then that each side has both an amount and a chosen file path. The argument
        // only picks the message used when both amounts are empty. For example, parking 50 with no
        // parking file fails with "Please upload Parking receipt", while a toll-only row with its
        // file passes.
        try {
            if (TextUtils.isEmpty(editTextDate.getText().toString().trim())) {
                showToast("Please select a Date");
                editTextDate.setError("Required");
                editTextDate.requestFocus();
                return false;
            }
            // distance stays empty until setData finishes for the current date, so a press made
            // before the summary returns is refused here.
            if (TextUtils.isEmpty(distance)) {
                showToast("Please select other date as data not found !!");
                editTextDate.setError("Select other date");
                editTextDate.requestFocus();
                return false;
            }
            // Only the exact text "0.0" counts as zero, which matches what setData stores when the
            // fallback value is also zero.
            if (distance.equalsIgnoreCase("0.0")) {
                showToast("Please select other date as distance is 0!!");
                editTextDate.setError("Select other date");
                editTextDate.requestFocus();
                return false;
            }
            String parkingCharges = editTextParkingCharges.getText().toString().trim();
            String tollCharges = editTextTollCharges.getText().toString().trim();
            if (TextUtils.isEmpty(parkingCharges) && TextUtils.isEmpty(tollCharges)) {
                if (string.equalsIgnoreCase("toll")){
                    showToast("Please enter Toll Charges");
                } else if (string.equalsIgnoreCase("park")) {
                    showToast("Please enter Parking Charges");
                } else {
                    showToast("Please enter Parking Charges or Toll Charges");
                }
                return false;
            }
            if (!TextUtils.isEmpty(parkingCharges) && TextUtils.isEmpty(imagePathPark)) {
                showToast("Please upload Parking receipt");
                return false;
            }
            if (!TextUtils.isEmpty(imagePathPark) && TextUtils.isEmpty(parkingCharges)) {
                showToast("Please enter Parking Charges");
                editTextParkingCharges.setError("Required");
                editTextParkingCharges.requestFocus();
                return false;
            }
            if (!TextUtils.isEmpty(tollCharges) && TextUtils.isEmpty(imagePathToll)) {
                showToast("Please upload Toll receipt");
                return false;
            }
            if (!TextUtils.isEmpty(imagePathToll) && TextUtils.isEmpty(tollCharges)) {
                showToast("Please enter Toll Charges");
                editTextTollCharges.setError("Required");
                editTextTollCharges.requestFocus();
                return false;
            }
            return true;
        } catch (Exception e) {
            // Any unexpected exception during the checks is rethrown unchecked rather than treated
            // as a failed check.
            throw new RuntimeException(e);
        }
    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }


    public void showAlertYesNo() {
        // On YES the list is read again from Preferences rather than from the field, and an empty
        // list stops with an error alert.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Field Connect");
        builder.setMessage("Are you sure to submit data?");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    ArrayList<TravelExpense> travelExpenses = Preferences.getTravelExpanseListArrayList(AddTravelExpense.this, "travelexpanselist");
                    if (travelExpenses == null || travelExpenses.isEmpty()) {
                        Utils.showAlertDialog("Error", "No travel expenses to submit.", AddTravelExpense.this);
                        return;
                    }
                    JsonObject requestBody = new JsonObject();
                    JsonArray expensesArray = new JsonArray();
                    // Each row becomes one entry of the "expenses" array holding EmpCode, EDate,
                    // both amounts and both uploaded file names; local image paths are not sent.
                    // EmpCode comes from the current preference, not from the row.
                    for (TravelExpense item : travelExpenses) {
                        JsonObject expense = new JsonObject();
                        expense.addProperty("EmpCode", Preferences.get(AddTravelExpense.this, Constants.EMP_CODE));
                        expense.addProperty("EDate", item.geteDate());
                        expense.addProperty("ParkingCharges", item.getParkingCharges());
                        expense.addProperty("ParkingChargesImg", item.getParkingChargesImg());
                        expense.addProperty("TollCharges", item.getTollCharges());
                        expense.addProperty("TollChargesImg", item.getTollChargesImg());
                        expensesArray.add(expense);
                    }
                    requestBody.add("expenses", expensesArray);
                    uploadTravelExpanseData(requestBody);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    public void uploadTravelExpanseData(JsonObject requestparams) {
        // Sends the combined expenses JSON. A non-empty body goes to setExpenseUploaded and an
        // empty one shows an error alert. onFailure only closes the dialog and shows no message.
        if (CheckConnection.isNetworkAvailable(this)) {
            if (!isFinishing()) {
                pDialog.show();
            }
            APIService.getInstance().initToken(AddTravelExpense.this).uploadExpanses(requestparams).enqueue(new APICallBack<String>() {
                @Override
                public void success(String response, Response<String> rawResponse) {
                    if (!TextUtils.isEmpty(response)) {
                        setExpenseUploaded(response);
                    } else {
                        closeProgressDialog();
                        Utils.showAlertDialog("Error", "Something went wrong", AddTravelExpense.this);
                    }
                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(AddTravelExpense.this);
                }

                @Override
                public void onFailure(String errorMessage) {
                    closeProgressDialog();
                }

                @Override
                public void failure(String responseBody, int statusCode) {
                    if (statusCode != 429) {
                        Toast.makeText(AddTravelExpense.this, MessageFormatter.format(responseBody, "  ", statusCode, ""), Toast.LENGTH_SHORT).show();
                    }
                    closeProgressDialog();
                }

                @Override
                public void closeProgressDialog() {
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }
            });
        } else {
            Intent ii = new Intent(AddTravelExpense.this, NoInternetConnectionActivity.class);
            ii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ii.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(ii);
        }
    }


    private void setExpenseUploaded(String response) {
        // Expects a JSON object with a boolean "success" and a string "message". A missing field
        // or a body that is not an object throws and is reported with the generic problem toast.
        if (response!=null){
            try {
                if (pDialog!=null && pDialog.isShowing()){
                    pDialog.dismiss();
                }
                JsonObject jsonObject = JsonParser.parseString(response).getAsJsonObject();

                boolean success = jsonObject.get("success").getAsBoolean();
                String message = jsonObject.get("message").getAsString();
                // The pending list is kept on a failed submit and cleared only through the OK
                // button of the success dialog.
                if (success){
                    showAlertDialogOk("Information !!","Expenses Uploaded Successfully ", this);
                } else {
                    Toast.makeText(this, "Error: "+message, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
        }
    }

    public void showAlertDialogOk(String msgHead, String msgBody, Context context) {
        // Does nothing if the activity is finishing. The dialog cannot be closed with back, and
        // its OK clears the stored rows and leaves the screen, so pending data is dropped only
        // after a confirmed upload.
        if (isFinishing()) {
            return;
        }
        AlertDialogBuilder builder = new AlertDialogBuilder((Activity) context);
        builder.headerTxt = msgHead;
        builder.headerBgColor = R.color.white;
        builder.headerTxtColor = R.color.black;
        builder.bodyMsgColor = R.color.black;
        builder.actionBgColor = R.color.colorPrimary;
        builder.bodyMsg = msgBody;
        builder.closeOnBackTap = false;
        String ok = context.getString(R.string.ok);
        DialogClickListener onCLick = new DialogClickListener() {
            @Override
            public void onClick() {
                travelExpenses.clear();
                Preferences.saveTravelExpanse(AddTravelExpense.this, "travelexpanselist", travelExpenses);
                builder.closeOnBackTap = true;
                onBackPressed();
            }
        };
        builder.positiveTxt = ok;
        builder.positiveClick = onCLick;
        builder.show();
    }

    public boolean isJSONValid(String test) {
        // True when the text parses as a JSON object or as an array; callers that need an object
        // still parse it again.
        try {
            new JSONObject(test);
        } catch (JSONException ex) {
            try {
                new JSONArray(test);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }

    public void getTravelReportDataAPI(String date) {
        // Clears distance and hides the distance line before the request, so validate rejects rows
        // until setData has parsed this date's summary. The same date is sent as both fromdate and
        // todate, which limits the report to one day.
        String emp_code = Preferences.get(this, Constants.EMP_CODE);
        distance = "";
        txtDistance.setVisibility(View.GONE);
        if (CheckConnection.isNetworkAvailable(this)) {
            // Shows the dialog without the isFinishing check used by the uploads.
            pDialog.show();
            JsonObject params = new JsonObject();
            params.addProperty("fromdate", date);
            params.addProperty("todate", date);
            APIService.getInstance().initToken(this).getSummaryReport(emp_code, params).enqueue(new APICallBack<String>() {
                @Override
                public void success(String response, Response<String> rawResponse) {
                    setData(response);
                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(AddTravelExpense.this);
                }

                @Override
                public void onFailure(String errorMessage) {
                    closeProgressDialog();
                }

                @Override
                public void failure(String responseBody, int statusCode) {
                    if (statusCode != 429) {
                        Toast.makeText(AddTravelExpense.this, MessageFormatter.format(responseBody, "  ", statusCode, ""), Toast.LENGTH_SHORT).show();
                    }
                    closeProgressDialog();
                }

                @Override
                public void closeProgressDialog() {
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }
            });
        } else {
            Intent ii = new Intent(this, NoInternetConnectionActivity.class);
            ii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ii.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(ii);
        }
    }

    public void getExpansesListAPI(String date) {
        // Uses the same one-day request shape as the summary call, and the result fills the
        // history via setExpansesList. originalDataList is not cleared first, so the old history
        // stays until a new response parses.
        String emp_code = Preferences.get(this, Constants.EMP_CODE);
        if (CheckConnection.isNetworkAvailable(this)) {
            pDialog.show();
            JsonObject params = new JsonObject();
            params.addProperty("fromdate", date);
            params.addProperty("todate", date);
            APIService.getInstance().initToken(this).getExpansesList(emp_code, params).enqueue(new APICallBack<String>() {
                @Override
                public void success(String response, Response<String> rawResponse) {
                    setExpansesList(response);
                }

                @Override
                public void sessionTimeout() {
                    closeProgressDialog();
                    Utils.showAlertDialogUnAuth(AddTravelExpense.this);
                }

                @Override
                public void onFailure(String errorMessage) {
                    closeProgressDialog();
                }

                @Override
                public void failure(String responseBody, int statusCode) {
                    if (statusCode != 429) {
                        Toast.makeText(AddTravelExpense.this, MessageFormatter.format(responseBody, "  ", statusCode, ""), Toast.LENGTH_SHORT).show();
                    }
                    closeProgressDialog();
                }

                @Override
                public void closeProgressDialog() {
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }
            });
        } else {
            Intent ii = new Intent(this, NoInternetConnectionActivity.class);
            ii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ii.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(ii);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mFlagParking", mFlagParking);
        outState.putString("mFlagToll", mFlagToll);
        outState.putString("imagePathPark", imagePathPark);
        outState.putString("imagePathToll", imagePathToll);
        outState.putString("mUploadParkingLink", mUploadParkingLink);
        outState.putString("mUploadTollLink", mUploadTollLink);
        outState.putString("selectedDate", editTextDate.getText().toString());
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            mFlagParking = savedInstanceState.getString("mFlagParking");
            mFlagToll = savedInstanceState.getString("mFlagToll");
            imagePathToll = savedInstanceState.getString("imagePathToll");
            imagePathPark = savedInstanceState.getString("imagePathPark");
            mUploadParkingLink = savedInstanceState.getString("mUploadParkingLink");
            mUploadTollLink = savedInstanceState.getString("mUploadTollLink");
            setAttachments();
            String selectedDate = savedInstanceState.getString("selectedDate");
            if (!TextUtils.isEmpty(selectedDate)) {
                getTravelReportDataAPI(selectedDate);
                getExpansesListAPI(selectedDate);
            }
        }
    }

    private void showAlertDialogImage(String image, String name) {

        final Dialog dialog = new Dialog(AddTravelExpense.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.document_imageview_profile);
        Window window = dialog.getWindow();
        window.getAttributes().windowAnimations = R.style.MyDialogTheme;
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(R.color.transluscnt);

        TextView txtImgName = dialog.findViewById(R.id.txtImgName);
        txtImgName.setText(name);
        final ImageView dialogDismiss = dialog.findViewById(R.id.dialogDismiss);
        final ImageView dialogImage = dialog.findViewById(R.id.dialogImageview);
        WebView pdfView = (WebView) dialog.findViewById(R.id.pdfView);
        dialogDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Any name containing "pdf" anywhere is treated as a document, which is looser than the
        // ".pdf" test in setAttachment.
        if (image.contains("pdf")) {
            pdfView.setVisibility(View.VISIBLE);
            dialogImage.setVisibility(View.GONE);
            pdfView.getSettings().setSupportZoom(true);
            pdfView.setWebViewClient(new WebViewClient());
            pdfView.getSettings().setJavaScriptEnabled(true);
            // The document opens in a WebView through an embedded online viewer, with JavaScript
            // enabled and the file's server URL passed as a query parameter.
            pdfView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + APIConstants.HOST + "API/expense_doc/" + image);
        } else {
            pdfView.setVisibility(View.GONE);
            dialogImage.setVisibility(View.VISIBLE);
            com.bumptech.glide.Glide.with(AddTravelExpense.this).load(APIConstants.HOST + "API/expense_doc/" + image).into(dialogImage);
        }

        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            // Back closes the dialog when the key is released. Every key event returns true, so
            // none reach the activity while the preview is open, and the dialog is not cancelable
            // in any other way.
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                int action = event.getAction();
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (action == KeyEvent.ACTION_UP) {
                        arg0.dismiss();
                    }
                    return true;
                }
                return true;
            }
        });
        dialog.show();
    }

    private void showDatePicker(EditText dateEditText) {
        // Opens on today's date, and setMaxDate stops future days from being picked.
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                        Calendar selectedDate = Calendar.getInstance();
                        // DatePicker gives zero-based months, as Calendar uses, so they pass
                        // straight to set; a selectedMonth of 0 is January.
                        selectedDate.set(selectedYear, selectedMonth, selectedDay);
                        // The chosen day is formatted as yyyy-MM-dd in Locale.US so the digits do
                        // not depend on the device language. It is then sent to both fetches.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                        String formattedDate = simpleDateFormat.format(selectedDate.getTime());
                        dateEditText.setError(null);
                        dateEditText.setText(formattedDate);
                        getTravelReportDataAPI(formattedDate);
                        getExpansesListAPI(formattedDate);
                    }
                }, year, month, day);
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling empties the field even when a date was set before, so the next
                // validate fails on the date check.
                dateEditText.setText("");
            }
        });
        datePickerDialog.show();
    }
}
