package com.alnolix.connectplus.activities;
import android.content.Context;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.messaging.FirebaseMessaging;
import com.alnolix.connectplus.AppUpdateInfo;
import com.alnolix.connectplus.AppUpdateManager;
import com.alnolix.connectplus.AppUpdateManagerImpl;
import com.alnolix.connectplus.BaseActivity;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.databaseutils.DBCreation;
import com.alnolix.connectplus.listeners.UserSelectionListener;
import com.alnolix.connectplus.model.StartEndModel;
import com.alnolix.connectplus.model.VisitorModel;
import com.alnolix.connectplus.utils.Messageclass;
import com.alnolix.connectplus.utils.Preferences;
import com.alnolix.connectplus.utils.Utils;
import java.util.ArrayList;

public class HomeActivityRevamp extends BaseActivity implements View.OnClickListener, UserSelectionListener {

    private DBCreation mDatabase;
    public Messageclass msclass;

    // The travel tables track uploads differently from the older tables
    private boolean shouldUpload(String tableName) {
        try
        {
            int count = 0;
            // Names match ignoring case, and every other name, unknown ones included, goes to the
            // old-data count.
            if(tableName.equalsIgnoreCase("startendtravelData") || tableName.equalsIgnoreCase("addplaceData")){
                count = mDatabase.getRowCountNotUploaded(tableName);
            }else{
                count = mDatabase.getRowCountNotUploadedOldData(tableName);
            }
            return count > 0;
        }
        catch (Exception e)
        {
            // A failed count is never read as zero; the caller gets an unchecked exception instead
            // of false.
            throw new RuntimeException(e);
        }
    }

    AppUpdateManager appUpdateManager;

    private void showUserSelectionDialog() {
        CustomUserSelectionDialog userSelectionDialog= new CustomUserSelectionDialog(this);
        // The listener is set before checkIfDataDownloaded so a selection reported from that call
        // reaches this activity.
        userSelectionDialog.setUserSelectionListener(this);
        userSelectionDialog.checkIfDataDownloaded(this);
    }

    private void startUpdateFlow(AppUpdateInfo appUpdateInfo){
        try {
            ((AppUpdateManagerImpl)appUpdateManager).startUpdateFlowForResult(
                    appUpdateInfo,
                    // Immediate update type
                    1,
                    // The current activity making the update request.
                    this,
                    // Request code to later monitor this update request.
                    124);
        } catch (IntentSender.SendIntentException e) {
            // A launch failure is only logged; the activity carries on without the update.
            e.printStackTrace();
        }

    }
    private void updateButtonOnSelection(MaterialButton selectedButton) {
        // Set the selected button's background to "tab_selected_color" and its icon and text to white
        selectedButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.tab_selected_color)));
        selectedButton.setIconTintResource(R.color.white);
        selectedButton.setRippleColor(ColorStateList.valueOf(getResources().getColor(R.color.lighter_tab_selected_color)));
        selectedButton.setTextColor(getResources().getColor(R.color.white));
    }



    private void uploadAddTravelData() {
        try {

            String sql = "select  *  from addplaceData where IsUploaded='0'";
            Cursor cur = mDatabase.getReadableDatabase().rawQuery(sql, null);
            int count = cur.getCount();

            ArrayList<VisitorModel> arraydata =new ArrayList<VisitorModel>(mDatabase.getDataAddTravelAll());

            // Both the IsUploaded='0' query and getDataAddTravelAll must return rows; the whole
            // list then goes in one call.
            if (count > 0) {
                if (arraydata.size() > 0) {
                    submitAddTravelAPI(arraydata);
                }
            }

        }catch (Exception e){
            throw new RuntimeException(e);
        }
    }

    private void uploadImagesData() {
        Cursor cursor = null;

        try {
            // The LIKE matches any travel_mode containing "Own", ignoring ASCII case by SQLite
            // default.
            String query = "SELECT * FROM startendtravelData WHERE ImageUploadStatus='0'AND travel_mode LIKE '%Own%'";
            cursor = mDatabase.getReadableDatabase().rawQuery(query, null);

            if (cursor != null && cursor.moveToFirst()) {
                // Column indexes are looked up once, before the loop.
                int idIndex = cursor.getColumnIndex("_id");
                int travelTypeIndex = cursor.getColumnIndex("travel_type");
                int odoImgIndex = cursor.getColumnIndex("odo_imgPath");
                int odoImgNameIndex = cursor.getColumnIndex("odo_imgName");

                do {
                    int id = cursor.getInt(idIndex);
                    String travelType = cursor.getString(travelTypeIndex);
                    String odoImg = cursor.getString(odoImgIndex);
                    String odoImgNameNew = cursor.getString(odoImgNameIndex);

                    // One upload per row, in cursor order.
                    uploadFile(id, travelType, odoImg, odoImgNameNew);


                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // A failing row stops the remaining rows.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Runs whether or not a row failed, so the cursor and database are closed after every
            // call.
            if (mDatabase != null && mDatabase.getReadableDatabase().isOpen()) {
                mDatabase.close();
            }
        }
    }


    private void uploadStartEndTravelData() {
        try {

            String sql = "select  *  from startendtravelData where IsUploaded='0'";
            Cursor cur = mDatabase.getReadableDatabase().rawQuery(sql, null);
            int count = cur.getCount();

            ArrayList<StartEndModel> arraydata =new ArrayList<StartEndModel>(mDatabase.getStartEndTravel());

            if (count > 0) {
                if (arraydata.size() > 0) {
                    // One API call per row, each carrying its own id.
                    for(StartEndModel station : arraydata)
                    {
                        startEndTravelAPI(station.getId(),
                                station.getTravel_type(),
                                station.getCordinates(),
                                station.getGeoaddress(),
                                station.getTotalkm(),
                                station.getDatetime(),
                                station.getTravel_mode(),
                                station.getOdo_reading(),
                                station.getOdo_img());
                    }
                }
            }

        }catch (Exception e){
            throw new RuntimeException(e);
        }
    }

    private boolean validation() {
        try
        {
            // Returns false only when binding fails or mock apps are found; an exception below is
            // shown and the method still returns true.
            if (!intialbinddata())
                return false;
            // Mock settings alone do not block; an app holding mock permission must also be
            // present.
            if (Utils.isMockSettingsON(this)) {
                // you can consider location as mock
                if(Utils.areThereMockPermissionApps(this)){
                    // Show Alert
                    msclass.showMessage("Mock location is on please remove and then start");
                    return false;
                }
            }
        }
        catch (Exception e)
        {
            msclass.showMessage("validation Function" + e.getMessage());
            e.printStackTrace();
        }
        return true;
    }

    public void FCMToken() {
        try
        {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(Task<String> task) {
                    // A failed task or an empty token saves nothing and skips the verify call.
                    if (task.isSuccessful()) {

                        String token = task.getResult();

                        if (!TextUtils.isEmpty(token)) {
                            SharedPreferences sharedPreferences = getSharedPreferences("TOKEN_PREF", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();

                            // Save the token
                            editor.putString("token", token);
                            editor.apply();
                            // The token is kept in two stores, the TOKEN_PREF file and
                            // Preferences, and isFcm is reset to false each time a token arrives.
                            Preferences.save(HomeActivityRevamp.this, "fcmtoken", token);
                            Preferences.saveBool(HomeActivityRevamp.this, "isFcm", false);
                            verifyUserAPI(Preferences.get(HomeActivityRevamp.this, "mobilenumbernon"), token);
                        }
                    }
                }
            });

        }
        catch (Exception e)
        {
            // This only covers registering the listener; onComplete runs later, outside this try.
            msclass.showMessage(e.getMessage());
            e.printStackTrace();
        }
    }

}
