/*
 * Local SQLite store that keeps farmers, farm visits, demos, complaints, meetings, distributor and
 * retailer records, travel logs, surveys and project campaigns on the device until they are
 * uploaded. onCreate builds the whole schema at version 61, and onUpgrade repairs older files
 * through idempotent add* helpers that create only missing tables and columns. Most tables carry a
 * text or integer upload flag that starts at '0'. Getters collect the '0' rows, update* methods
 * set the flag once a row is sent, and performDataCleanup* later deletes flagged rows past a date
 * cutoff. Project rows in projectfarmerdatatable own farmer and image rows linked by project_id,
 * which the loaders put together into ProjectModel trees. Many methods close the helper's shared
 * handle when they finish, so the next call reopens it, and methods that return a Cursor leave
 * closing it to the caller.
 */
package com.alnolix.connectplus.databaseutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.alnolix.connectplus.EditTextUtils;
import com.alnolix.connectplus.StringUtils;
import com.alnolix.connectplus.model.Farmer;
import com.alnolix.connectplus.model.FarmerImage;
import com.alnolix.connectplus.model.ProjectModel;
import java.util.ArrayList;
import java.util.List;
import android.database.sqlite.SQLiteException;
import com.google.android.gms.maps.model.LatLng;
import com.alnolix.connectplus.model.ListModel;
import com.alnolix.connectplus.model.SurveyAdded;
import com.alnolix.connectplus.activities.ReportVisitModel;
import com.alnolix.connectplus.model.AddedCropsModel;
import com.alnolix.connectplus.model.FarmerDetailsModel;
import com.alnolix.connectplus.model.ProductSurvey;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import android.database.MatrixCursor;
import android.database.SQLException;
import com.alnolix.connectplus.model.CropModel;
import com.alnolix.connectplus.model.DistributorModel;
import com.alnolix.connectplus.model.DistrictModel;
import com.alnolix.connectplus.model.FarmerModelNew;
import com.alnolix.connectplus.model.ProductModel;
import com.alnolix.connectplus.model.ReportModel;
import com.alnolix.connectplus.model.StartEndModel;
import com.alnolix.connectplus.model.VisitorModel;
import java.text.ParseException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import com.alnolix.connectplus.model.ProductNamesModel;
import com.alnolix.connectplus.model.TbmModel;
import com.alnolix.connectplus.utils.Utils;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import android.annotation.SuppressLint;
import com.alnolix.connectplus.model.RetailerModel;
import com.alnolix.connectplus.model.StateModel;
import com.alnolix.connectplus.model.TalukaModel;
import com.alnolix.connectplus.model.UserModel;
import org.json.JSONArray;
import org.json.JSONObject;
import com.alnolix.connectplus.MessageFormatter;
import java.text.DateFormat;
import java.util.Calendar;

/**
 * Apart from constants the class keeps no fields of its own. It relies on the SQLiteOpenHelper
 * base, which caches one connection and hands it out from both getReadableDatabase and
 * getWritableDatabase while it is open. Because of this, a db.close() in one method closes the
 * handle that every other method would have used next.
 */
public class DBCreation extends SQLiteOpenHelper {
    private final String TAG = "DBCreation";
    private static final String DATABASE_NAME = "connectplus.db";
    /**
     * Table-name constants. Most methods spell the same names as string literals, so renaming a
     * table means finding those literals as well as changing these values.
     */
    private static final String TABLE_START_END_TRAVEL = "startendtravelData";
    private static final String TABLE_SURVEY_DATA = "SurveyData";
    private static final String TABLE_SESSIONS = "sessionsMaster";
    private static final String TABLE_DOSETYPE = "ProductdosetypeData";
    private static final String TABLE_MODE_TRANSPORT = "TravelMode";
    private static final String TABLE_FARMERS_ADDED_LIST = "farmeraddedlistproject";
    private static final String TABLE_ADD_PLACE = "addplaceData";
    private static final String TABLE_OTHER_OPTION = "TableOtherOptions";
    private static final String TABLE_BACKGROUND_LOCATIONS = "backgroundlocations";
    private static final String TABLE_FARMER_GENERAL_VISIT = "FarmerGeneral";
    private static final String TABLE_CROP_PROJECT = "table_crop_project";
    private static final String TABLE_USERS_MASTER_LIST = "userMasterListData";
    private static final String TABLE_PROJECT_FARMER_DATA = "projectfarmerdatatable";
    private static final String TABLE_PRODUCTS_PROJECT = "table_products_project";
    private static final String TABLE_FARMER_IMAGES = "farmerListImages";
    /**
     * Name of the rowid-alias primary key in the tables that declare "_id INTEGER PRIMARY KEY".
     */
    private static final String COLUMN_ID = "_id";

    /**
     * 61 is the schema version. When a file stored at a lower version is opened, SQLiteOpenHelper
     * calls onUpgrade with that lower number as oldVersion; a missing file goes through onCreate
     * instead. The null argument selects the default cursor factory.
     */
    public DBCreation(Context context) {
        super(context, DATABASE_NAME, null, 61);
    }

    /**
     * Looks up the name in sqlite_master with type 'table' and returns true only when exactly one
     * row matches. The comparison uses SQLite's default binary collation, so "TravelMode" and
     * "travelmode" are different names. Any exception, such as a query on a closed database, leads
     * to false. This is the existence check that every create-if-missing helper in the class
     * relies on.
     */
    private boolean DBTableExists(SQLiteDatabase SqlDB, String taskName) {
        Cursor c = null;
        boolean result = false;
        try {
            String ss = "SELECT name FROM sqlite_master WHERE type='table' AND name =?";
            c = SqlDB.rawQuery(ss, new String[]{String.valueOf(taskName)});
            c.getCount();
            if (c.getCount() == 1) {
                result = true;
            }
        } catch (Exception e) {
            if ((c != null) && (!c.isClosed())) {
                c.close();
            }
            // Returning from the catch still runs the finally block. The isClosed checks in both
            // places stop the cursor from being closed twice.
            return result;
        } finally {
            if ((c != null) && (!c.isClosed())) {
                c.close();
            }
        }
        return result;
    }

    /**
     * Runs ALTER TABLE ADD COLUMN only when DBColumnExists does not find the column, because
     * SQLite rejects a second column with the same name. Table, column and type are joined into
     * the SQL text as they are, so they have to be fixed identifiers from this class. If the
     * existence probe fails and returns false, the ALTER is still attempted and its error reaches
     * the caller.
     */
    private void addColumnIfNotExists(SQLiteDatabase db, String tableName, String columnName, String columnType) {
        if (!DBColumnExists(db, tableName, columnName)) {
            db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + columnName + " " + columnType);
        }
    }


    /**
     * Another way to probe for a column. "SELECT * ... LIMIT 0" returns no rows but still carries
     * the table's full column list, and getColumnIndex answers -1 when the name is absent. A
     * missing table makes rawQuery throw; the empty catch turns that into false.
     */
    private boolean checkColumnExist1(SQLiteDatabase sqLiteDatabase, String tableName, String columnName) {
        boolean result = false;
        Cursor cursor = null;
        try {

            cursor = sqLiteDatabase.rawQuery("SELECT * FROM "
                    + tableName + " LIMIT 0", null);
            cursor.getColumnIndex(columnName);
            if (cursor.getColumnIndex(columnName) != -1)

                result = true;
        } catch (Exception e) {

        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return result;
    }

    /**
     * Loads the pending projects (is_data_uploaded = 0) whose project_name equals the given value.
     * For each project it fills the farmer list and the image list before adding it to the result.
     * The table name is joined into the SQL while the project name is bound, so a name containing
     * quotes such as 'VLM (Village Level Meeting)' needs no escaping. With no match, an empty list
     * is returned.
     */
    private List<ProjectModel> getProjectsByType(String cropName, String tableName) {
        SQLiteDatabase db = this.getReadableDatabase();
        List<ProjectModel> projects = new ArrayList<>();

        String whereClause = StringUtils.concat("SELECT * FROM ", tableName,
                " WHERE is_data_uploaded = 0 AND project_name = ?");
        Cursor cursor = db.rawQuery(whereClause, new String[]{cropName});

        if (cursor.moveToFirst()) {
            do {
                ProjectModel model = new ProjectModel();

                // getColumnIndex returns -1 for a column the table lacks, and reading index -1
                // fails. Every name listed here must therefore exist in projectfarmerdatatable,
                // which both onCreate and addTableProject provide.
                model.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                model.setUsercode(cursor.getString(cursor.getColumnIndex("emp_code")));
                model.setProjectName(cursor.getString(cursor.getColumnIndex("project_name")));
                model.setProductName(cursor.getString(cursor.getColumnIndex("product_name")));
                model.setCropName(cursor.getString(cursor.getColumnIndex("crop_name")));
                model.setDistrict(cursor.getString(cursor.getColumnIndex("district")));
                model.setTaluka(cursor.getString(cursor.getColumnIndex("taluka")));
                model.setVillage(cursor.getString(cursor.getColumnIndex("village")));
                model.setLocation(cursor.getString(cursor.getColumnIndex("location")));
                model.setGpsAddress(cursor.getString(cursor.getColumnIndex("gps_address")));
                model.setDistributorName(cursor.getString(cursor.getColumnIndex("distributor_name")));
                model.setRetailerName(cursor.getString(cursor.getColumnIndex("retailer_name")));
                model.setDealerTrayPhoto(cursor.getString(cursor.getColumnIndex("dealer_tray_photo")));
                model.setDealerTrayPhotoPath(cursor.getString(cursor.getColumnIndex("dealer_tray_photo_path")));
                model.setSeedtreatmentequipment(cursor.getString(cursor.getColumnIndex("seed_treatment_equipment")));
                model.setGroupPhoto(cursor.getString(cursor.getColumnIndex("group_photo")));
                model.setGroupPhotoPath(cursor.getString(cursor.getColumnIndex("group_photo_path")));
                model.setDemoFarmerPhoto(cursor.getString(cursor.getColumnIndex("demo_farmer_photo")));
                model.setDemoFarmerPhotoPath(cursor.getString(cursor.getColumnIndex("demo_farmer_photo_path")));
                model.setAdded_date(cursor.getString(cursor.getColumnIndex("added_date")));

                // Both child loaders reuse this open handle and close only their own cursors. They
                // have to run inside the loop, before db.close() below, or their queries would hit
                // a closed database.
                loadAssociatedFarmers(db, model);
                loadAssociatedFarmerImages(db, model);

                projects.add(model);

            } while (cursor.moveToNext());


        }
        // Closing the handle here also closes it for any other caller of this helper; the next
        // get*Database call opens a fresh one.
        cursor.close();
        db.close();
        return projects;
    }

    /**
     * Called by InsertFarmerData with a cursor already placed on the stored FarmerMaster row. It
     * returns true at the first column whose value EditTextUtils.columnMatches reports as
     * different. Because || short-circuits, the remaining columns are not read once one mismatch
     * is found. visitno, usercode, tr_date and uploaded are not part of the comparison. A call
     * that changes only those values therefore leaves the stored row as it is.
     */
    private boolean isUpdateNeeded(Cursor cursor, String farmerName, String state, String dist, String taluka,
                                   String village, String pincode, String cordinate, String crop,
                                   String geoaddress, String mobile, String area, String sourceofIrrigation,
                                   String distributor, String img, String currentTerritory, String currentTerritoryCode,
                                   String currentVisitCount, String currentDemoCount, String currentComplaintCount,
                                   String currentMeetCount, String currentSessionYear, String currentSowingDate) {
        return !EditTextUtils.columnMatches(cursor, "FarmerName", farmerName) ||
                !EditTextUtils.columnMatches(cursor, "State", state) ||
                !EditTextUtils.columnMatches(cursor, "Dist", dist) ||
                !EditTextUtils.columnMatches(cursor, "taluka", taluka) ||
                !EditTextUtils.columnMatches(cursor, "village", village) ||
                !EditTextUtils.columnMatches(cursor, "pincode", pincode) ||
                !EditTextUtils.columnMatches(cursor, "cordinate", cordinate) ||
                !EditTextUtils.columnMatches(cursor, "crop", crop) ||
                !EditTextUtils.columnMatches(cursor, "geoaddress", geoaddress) ||
                !EditTextUtils.columnMatches(cursor, "Mobile", mobile) ||
                !EditTextUtils.columnMatches(cursor, "area", area) ||
                !EditTextUtils.columnMatches(cursor, "sourceofIrrigation", sourceofIrrigation) ||
                !EditTextUtils.columnMatches(cursor, "distributor", distributor) ||
                !EditTextUtils.columnMatches(cursor, "img", img) ||
                !EditTextUtils.columnMatches(cursor, "Territory", currentTerritory) ||
                !EditTextUtils.columnMatches(cursor, "Territory_code", currentTerritoryCode) ||
                !EditTextUtils.columnMatches(cursor, "Visit_Count", currentVisitCount) ||
                !EditTextUtils.columnMatches(cursor, "Democount", currentDemoCount) ||
                !EditTextUtils.columnMatches(cursor, "ComplaintCount", currentComplaintCount) ||
                !EditTextUtils.columnMatches(cursor, "FarmerMeetCount", currentMeetCount) ||
                !EditTextUtils.columnMatches(cursor, "sessionYear", currentSessionYear) ||
                !EditTextUtils.columnMatches(cursor, "sowingDate", currentSowingDate);
    }


    /**
     * Reads the farmerListImages rows whose project_id is this project's _id and whose
     * is_image_uploaded is still 0, and passes them to setFarmerImageList. The caller owns db and
     * must keep it open; only the local cursor is closed here. A project with no pending images
     * gets an empty list, not null.
     */
    private void loadAssociatedFarmerImages(SQLiteDatabase db, ProjectModel projectModel) {
        String query = "SELECT * FROM farmerListImages WHERE project_id = ? AND is_image_uploaded = 0";
        Cursor imageCursor = db.rawQuery(query, new String[]{String.valueOf(projectModel.getId())});

        List<FarmerImage> images = new ArrayList<>();

        if (imageCursor.moveToFirst()) {
            do {
                FarmerImage image = new FarmerImage();

                image.setId(imageCursor.getInt(imageCursor.getColumnIndex("_id")));
                image.setUsercode(imageCursor.getString(imageCursor.getColumnIndex("emp_code")));
                image.setFarmerImagePath(imageCursor.getString(imageCursor.getColumnIndex("FarmerImagePath")));
                image.setFarmerImageName(imageCursor.getString(imageCursor.getColumnIndex("FarmerImageName")));
                image.setAdded_date(imageCursor.getString(imageCursor.getColumnIndex("added_date")));

                images.add(image);
            } while (imageCursor.moveToNext());
        }
        imageCursor.close();

        projectModel.setFarmerImageList(images);
    }

    /**
     * Same pattern as loadAssociatedFarmerImages, but for farmeraddedlistproject rows with
     * is_data_uploaded = 0. Farmers already sent are left out, so a project that is still pending
     * can come back with an empty farmer list.
     */
    private void loadAssociatedFarmers(SQLiteDatabase db, ProjectModel projectModel) {
        String query = "SELECT * FROM farmeraddedlistproject WHERE project_id = ? AND is_data_uploaded = 0";
        Cursor farmerCursor = db.rawQuery(query, new String[]{String.valueOf(projectModel.getId())});
        List<Farmer> farmers = new ArrayList<>();
        if (farmerCursor.moveToFirst()) {
            do {
                Farmer farmer = new Farmer();
                farmer.setId(farmerCursor.getInt(farmerCursor.getColumnIndex("_id")));
                farmer.setUsercode(farmerCursor.getString(farmerCursor.getColumnIndex("emp_code")));
                farmer.setFarmerName(farmerCursor.getString(farmerCursor.getColumnIndex("farmer_name")));
                farmer.setMobileNumber(farmerCursor.getString(farmerCursor.getColumnIndex("mobile_number")));
                farmer.setCrop(farmerCursor.getString(farmerCursor.getColumnIndex("crop")));
                farmer.setAcreage(farmerCursor.getString(farmerCursor.getColumnIndex("acreage")));
                farmer.setPrerakLiquidated(farmerCursor.getString(farmerCursor.getColumnIndex("prerak_liquidated")));
                farmer.setAdded_date(farmerCursor.getString(farmerCursor.getColumnIndex("added_date")));
                farmer.setImageName(farmerCursor.getString(farmerCursor.getColumnIndex("imageName")));
                farmer.setImagePath(farmerCursor.getString(farmerCursor.getColumnIndex("imagePath")));
                farmers.add(farmer);
            } while (farmerCursor.moveToNext());
        }
        farmerCursor.close();
        projectModel.setFarmerList(farmers);
    }


    public boolean DBColumnExists(SQLiteDatabase SqlDB, String tableName, String columnName) {
        boolean result = false;
        Cursor cursor = null;

        try {
            cursor = SqlDB.rawQuery("PRAGMA table_info(" + tableName + ")", null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    if (name.equals(columnName)) {
                        result = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Returns an open cursor over the distAssing rows for one retailer code; the caller must close
     * it. String.valueOf turns a null argument into the text "null", so a null code matches only
     * rows that literally hold "null" instead of throwing. The same applies to the other
     * String.valueOf bindings in this class.
     */
    public Cursor DistAssing(String RetCode) {
        SQLiteDatabase SqlDB = this.getWritableDatabase();
        Cursor c = SqlDB.rawQuery("select * from distAssing where ret_code=?",
                new String[]{String.valueOf(RetCode)});
        return c;
    }

    /**
     * A substring search: the fragment is wrapped in %, so "9876" matches any dist_mobile that
     * contains it anywhere. A % or _ typed by the user also acts as a wildcard. Only the
     * dist_mobile column is returned, and the caller closes the cursor.
     */
    public Cursor Dist_data(String Mob_no) {
        SQLiteDatabase SqlDB = this.getWritableDatabase();
        Cursor c = SqlDB
                .rawQuery(
                        "SELECT  dist_mobile FROM DistributorTable where dist_mobile like ?",
                        new String[]{"%" + Mob_no + "%"});
        return c;
    }

    /**
     * Stores a distributor-retailer pair with uploaded already set to '1'.
     * insertDistAssignWithCode writes the same columns with '0'. Filters that look for uploaded =
     * '0', such as getRowCountNotUploadedOldData, skip rows stored by this method.
     */
    public boolean DownloadDistAssignWithCode(String DistCode, String DistName, String RetCode, String RetName) {
        boolean flag = false;
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("dist_code", DistCode);
        values.put("dist_name", DistName);
        values.put("ret_code", RetCode);
        values.put("ret_name", RetName);
        values.put("uploaded", "1");

        long rowId = db.insert("distAssing", null, values);

        if (rowId != -1)
            flag = true;
        else
            flag = false;

        return flag;
    }

    /**
     * Inserts one FarmerDemo row with uploaded set to '0'. The product goes into the column
     * spelled "prododuct", matching the table definition, and the season goes into season_year. A
     * failed insert returns -1, which becomes false; the handle stays open.
     */
    public Boolean InsertDemoVisitData(String farmerName, String cordinate,
                                       String geoaddress, String mobile,
                                       String crop, String area,
                                       String cropStage, String sowingDate,
                                       String product, String dosage,
                                       String imagePath, String userCode,
                                       String date, String remark,
                                       String satisfaction, String seasonYear) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("FarmerName", farmerName);
        values.put("cordinate", cordinate);
        values.put("geoaddress", geoaddress);
        values.put("Mobile", mobile);
        values.put("crop", crop);
        values.put("area", area);
        values.put("cropStage", cropStage);
        values.put("sowingDate", sowingDate);
        values.put("prododuct", product);
        values.put("dosage", dosage);
        values.put("img", imagePath);
        values.put("usercode", userCode);
        values.put("tr_date", date);
        values.put("uploaded", "0");
        values.put("Remark", remark);
        values.put("Satisfaction", satisfaction);
        values.put("season_year", seasonYear);

        long rowId = db.insert("FarmerDemo", null, values);
        if (rowId == -1) {
            return false;
        }
        return true;
    }

    /**
     * Inserts one Dist_appoint row. The uploaded flag comes from the caller instead of being
     * forced to '0'. The keys, such as PropriterName and Intrested, must match the onCreate
     * spelling exactly, because an unknown column makes insert fail and return -1.
     * updateDist_appoint later sets the flag by Mobile.
     */
    public boolean InsertDist_appointment(String userType, String firmName,
                                          String propName, String village,
                                          String taluka, String district,
                                          String state, String pincode,
                                          String mobile, String nearestClient,
                                          String remark, String interested,
                                          String companyClient, String imagePath,
                                          String userCode, String tradeDate,
                                          String coordinateString, String geoLocation,
                                          String uploaded) {

        boolean flag = false;
        long rowId = 0;
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("user_type", userType);
        values.put("firmName", firmName);
        values.put("PropriterName", propName);
        values.put("Village", village);
        values.put("Taluka", taluka);
        values.put("District", district);
        values.put("State", state);
        values.put("Pincode", pincode);
        values.put("Mobile", mobile);
        values.put("NearestClient", nearestClient);
        values.put("remark", remark);
        values.put("Intrested", interested);
        values.put("mahycoClient", companyClient);
        values.put("photo", imagePath);
        values.put("usercode", userCode);
        values.put("tr_date", tradeDate);
        values.put("cordinate", coordinateString);
        values.put("geolocation", geoLocation);
        values.put("uploaded", uploaded);
        rowId = db.insert("Dist_appoint", null, values);
        if (rowId != -1)
            flag = true;
        else
            flag = false;
        return flag;
    }

    /**
     * Wraps a single insert in a transaction and marks it successful even when insert returned -1,
     * since insert reports failure through its return value instead of throwing. The boolean
     * result is therefore the only sign of failure. ProductdosetypeData must already exist;
     * onCreate and addAlltablesIfNotExist create it.
     */
    public boolean InsertDoseTypeData(String productId, String product,
                                      String productForm, String productDose) {
        long rowId = 0;
        boolean flag = false;
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        ContentValues values = new ContentValues();
        values.put("ProductId", productId);
        values.put("Product", product);
        values.put("ProductForm", productForm);
        values.put("ProductDose", productDose);
        rowId = db.insert("ProductdosetypeData", null, values);
        db.setTransactionSuccessful();
        db.endTransaction();
        if (rowId != -1)
            flag = true;
        else
            flag = false;
        return flag;
    }

    /**
     * FarmerName and Mobile are the lookup key. An existing farmer is rewritten only when a
     * compared field differs, otherwise the row is left alone. Returns true for an insert, an
     * update, or no change.
     */
    public boolean InsertFarmerData(String farmerName, String FarmerState,
                                    String FarmerDist, String FarmerTaluka,
                                    String FarmerVillage, String pincode,
                                    String cordinateString, String crop,
                                    String geoLocation, String mobile,
                                    String area, String sourceOfIrrigation,
                                    String distributor, String imagePath,
                                    String userCode, String tradeDate,
                                    String uploaded, String territory,
                                    String territoryCode, String visitCount,
                                    String demoCount, String complaintCount,
                                    String farmerMeetCount, String sessionYear,
                                    String sowingDate) {

        // The lookup and the insert or update share one transaction, so the existence check and
        // the write commit together or not at all.
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        long result = 0;

        // try-with-resources closes the cursor when this block exits, before the finally block
        // below ends the transaction.
        try (Cursor cursor = db.query("FarmerMaster", null, "FarmerName = ? AND Mobile = ?",
                new String[]{farmerName, mobile}, null, null, null)) {
            ContentValues values = new ContentValues();
            values.put("FarmerName", farmerName);
            values.put("State", FarmerState);
            values.put("Dist", FarmerDist);
            values.put("taluka", FarmerTaluka);
            values.put("village", FarmerVillage);
            values.put("pincode", pincode);
            values.put("cordinate", cordinateString);
            values.put("crop", crop);
            values.put("geoaddress", geoLocation);
            values.put("Mobile", mobile);
            values.put("area", area);
            values.put("sourceofIrrigation", sourceOfIrrigation);
            values.put("distributor", distributor);
            values.put("img", imagePath);
            // visitno is written as 0 in both the insert and the update path. Re-saving a farmer
            // whose other fields changed therefore resets the counter that updateVisit maintains.
            values.put("visitno", 0);
            values.put("usercode", userCode);
            values.put("tr_date", tradeDate);
            values.put("uploaded", uploaded);
            values.put("Territory", territory);
            values.put("Territory_code", territoryCode);
            values.put("Visit_Count", visitCount);
            values.put("Democount", demoCount);
            values.put("ComplaintCount", complaintCount);
            values.put("FarmerMeetCount", farmerMeetCount);
            values.put("sessionYear", sessionYear);
            values.put("sowingDate", sowingDate);

            if (cursor != null && cursor.moveToFirst()) {
                // Check if update is needed
                boolean needsUpdate = isUpdateNeeded(cursor, farmerName, FarmerState, FarmerDist,
                        FarmerTaluka, FarmerVillage, pincode, cordinateString, crop, geoLocation,
                        mobile, area, sourceOfIrrigation, distributor, imagePath, territory,
                        territoryCode, visitCount, demoCount, complaintCount, farmerMeetCount,
                        sessionYear, sowingDate);

                if (needsUpdate) {
                    // Every row with this name and mobile is updated. update returns the affected row
                    // count, never -1, so this path always yields true.
                    result = db.update("FarmerMaster", values, "FarmerName = ? AND Mobile = ?",
                            new String[]{farmerName, mobile});
                }
            } else {
                // insert returns the new rowid, or -1 on failure, and the final comparison turns
                // -1 into false.
                result = db.insert("FarmerMaster", null, values);
            }
            // Reached only when nothing inside the try threw. Otherwise endTransaction rolls back
            // whatever was written, and result keeps the last value assigned to it.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // inTransaction guards the end call, so endTransaction runs only while the transaction
            // begun above is still open.
            if (db.inTransaction()) {
                db.endTransaction();
            }
        }
        return result != -1;
    }


    /**
     * Creates TableOtherOptions inside the same transaction when it is missing, then appends one
     * visit_type row. The insert's -1 result is not checked, so false comes back only when an
     * exception is thrown. Values are not de-duplicated: storing "Meeting" twice gives two rows,
     * and getOtherOptions returns both.
     */
    public boolean InsertOthersData(String oVisitType) {

        SQLiteDatabase dbOthers = this.getWritableDatabase();
        dbOthers.beginTransaction();
        try {
            if (!DBTableExists(dbOthers, TABLE_OTHER_OPTION)) {
                String CREATE_OTHERS_TABLE = "CREATE TABLE " + TABLE_OTHER_OPTION + "("
                        + "_id INTEGER PRIMARY KEY, "
                        + "visit_type TEXT" + ")";
                dbOthers.execSQL(CREATE_OTHERS_TABLE);
            }
            ContentValues values = new ContentValues();

            values.put("visit_type", oVisitType);
            dbOthers.insert(TABLE_OTHER_OPTION, null, values);
            dbOthers.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            dbOthers.endTransaction();
        }
        return true;
    }


    public boolean InsertSessionData(String SessionYear) {
        SQLiteDatabase SqlDB = this.getWritableDatabase();
        SqlDB.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("SessionYear", SessionYear);

            // A -1 insert returns false from inside the try. The finally block still runs
            // endTransaction without the success mark, so nothing is committed, and then it closes
            // the handle.
            long insertResult = SqlDB.insert(TABLE_SESSIONS, null, values);
            if (insertResult == -1) {
                return false;
            }
            SqlDB.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            SqlDB.endTransaction();
            if (SqlDB.isOpen()) {
                SqlDB.close();
            }
        }
        return true;
    }

    /**
     * Calls addOrUpdateTableStartEndTravelODO first, so the odometer and image-status columns
     * exist even on files whose upgrade skipped them. It then writes one row with Status '0'.
     * CurrentDate goes into datetime, which other methods match with strftime('%Y-%m-%d',
     * datetime) and DATE(dateTime). It therefore has to be a form SQLite's date functions parse,
     * such as 'yyyy-MM-dd HH:mm:ss'; an unparseable value gives NULL there and never matches a
     * day.
     */
    public boolean InsertStartEndTravelTime(String EmpCode, String TrType,
                                            String Address, String GeoAddress,
                                            String total_km, String CurrentDate,
                                            String Isupload, String TravelMode,
                                            String ODO_READING, String odo_imgPath,
                                            String odo_imgName, String image_upload_status) {

        boolean flag = false;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            addOrUpdateTableStartEndTravelODO(db);
            ContentValues values = new ContentValues();
            values.put("emp_code", EmpCode);
            values.put("travel_type", TrType);
            // The Address argument holds the coordinate string and goes into cordinates.
            // fetchCoordinatesByDateAndEmpCode later splits that text into latitude and longitude.
            values.put("cordinates", Address);
            values.put("geoaddress", GeoAddress);
            values.put("totalkm", total_km);
            values.put("datetime", CurrentDate);
            values.put("IsUploaded", Isupload);
            values.put("Status", "0");
            values.put("travel_mode", TravelMode);
            values.put("odo_reading", ODO_READING);
            values.put("odo_imgPath", odo_imgPath);
            values.put("odo_imgName", odo_imgName);
            values.put("ImageUploadStatus", image_upload_status);
            long rowId = db.insert("startendtravelData", null, values);
            if (rowId != -1)
                flag = true;
            else
                flag = false;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The handle is closed on both the success and the failure path, so later calls on
            // this helper reopen it.
            if (db != null)
                db.close();
        }
        return flag;
    }

    /**
     * Same create-then-insert pattern as InsertOthersData. The row id is not checked, so true
     * means only that no exception occurred. getAllTravelModes reads the values back in _id order.
     */
    public boolean InsertTravelModeData(String travel) {

        boolean createSuccessful = false;
        SQLiteDatabase db = this.getWritableDatabase();

        db.beginTransaction();
        try {
            if (!DBTableExists(db, "TravelMode")) {
                db.execSQL("CREATE TABLE  TravelMode(_id INTEGER PRIMARY KEY,travel_mode TEXT)");

            }

            ContentValues values = new ContentValues();
            values.put("travel_mode", travel);
            db.insert("TravelMode", null, values);
            db.setTransactionSuccessful();
            createSuccessful = true;
        } catch (Exception e) {
            createSuccessful = false;
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return createSuccessful;
    }

    /**
     * Creates mdo_endtravel on first use, then writes one row with Status and imgstatus both set
     * to "0". A failed insert or any exception, including one from opening the database, is
     * reported as false.
     */
    public boolean InsertendTravelTime(String mdocode, String cordinates, String geoaddress, String totalkm, String Dist, String Taluka, String Village, String ImgName, String ImgPatthe, String OdoDistance, String Place, String VehicleType) {

        try {
            SQLiteDatabase sd = this.getWritableDatabase();
            // The same columns as mdo_endtravel in DBCreationOld, which opens the same database file.
            if (!DBTableExists(sd, "mdo_endtravel"))
                sd.execSQL("CREATE table  mdo_endtravel(mdocode text,coordinate text,startaddress text,enddate text,dist text,taluka text,village text,imgname text,imgpath text,txtkm text,Status text,place text,imgstatus text,vehicletype text)");
            ContentValues cv = new ContentValues();

            // The column names here are those of mdo_endtravel: totalkm is stored in enddate and
            // geoaddress in startaddress. Anything reading the table has to use these column
            // names, not the argument names.
            cv.put("mdocode", mdocode);
            cv.put("coordinate", cordinates);
            cv.put("startaddress", geoaddress);
            cv.put("enddate", totalkm);
            cv.put("coordinate", cordinates);
            cv.put("dist", Dist);
            cv.put("taluka", Taluka);
            cv.put("village", Village);
            cv.put("imgname", ImgName);
            cv.put("imgpath", ImgPatthe);
            cv.put("txtkm", OdoDistance);
            cv.put("Status", "0");
            cv.put("place", Place);
            cv.put("imgstatus", "0");
            cv.put("vehicletype", VehicleType);
            long rowId = sd.insert("mdo_endtravel", null, cv);

            // The database is closed after every insert, so later calls on this helper reopen it.
            sd.close();
            return rowId != -1;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns an open cursor with dist_price and ret_price for one product_code; the caller must
     * close it. The prices are TEXT, stored as given by insertProductData.
     */
    public Cursor ProductPrice(String productcode) {
        SQLiteDatabase sd = getWritableDatabase();
        return sd.rawQuery("SELECT dist_price,ret_price FROM ProductTable where product_code=?", new String[]{String.valueOf(productcode)});
    }

    /**
     * Same substring search as Dist_data, applied to RetailerTable.ret_mobile, so a fragment finds
     * every retailer whose number contains it.
     */
    public Cursor Ret_data(String retMobile) {
        SQLiteDatabase sd = getWritableDatabase();
        return sd.rawQuery("SELECT  ret_mobile FROM RetailerTable where ret_mobile like ?", new String[]{"%" + retMobile + "%"});
    }

    /**
     * Pages through FarmerMaster rows whose Mobile contains the search text, joining the demo,
     * complaint, meet and visit tables on the mobile number. Counting distinct rowids per joined
     * table undoes the row multiplication the joins cause. For example, a farmer with 2 demos and
     * 3 complaints yields 6 joined rows, yet demo is 2 and complaint is 3. In "limit paging,
     * limit", paging is the offset and limit the page size, so (20, 10) returns rows 21 to 30.
     */
    public ArrayList<ListModel> SearchFarmerlistData(String farmer_item, int paging, int limit) {

        ArrayList<ListModel> list = new ArrayList<ListModel>();

        ListModel md;
        String selectQuery = "select FM.FarmerName,FM.Mobile,\n" +
                "FM.Dist,FM.taluka,FM.village,\n" +
                "FM.visitno,\n" +
                "count(distinct FD.rowid) as 'demo',\n" +
                "count(distinct FC.rowid) as 'complaint',\n" +
                "count(distinct FMT.rowid) as 'Meet'\n" +
                "from FarmerMaster FM\n" +
                "left outer join FarmerDemo FD on (FM.Mobile=FD.Mobile)\n" +
                "left outer join Farmer_ComplaintTable FC on (FM.Mobile=FC.farmer_mobile)\n" +
                "left outer join Farmer_MeetTable FMT on (FM.Mobile=FMT.farmerMobile)\n" +
                "left outer join FarmerVisit FV on (FM.Mobile=FV.Mobile)\n" +
                "where FM.Mobile like ? \n" +
                "group by FD.Mobile,FM.FarmerName,FM.Mobile,\n" +
                "FM.Dist,FM.taluka,FM.village,FM.visitno limit " + paging + "," + limit + "";


        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = db.rawQuery(selectQuery, new String[]{"%" + farmer_item + "%"});

        // The positional reads 0 to 8 follow the select list: name, mobile, district, taluka,
        // village, visitno, then the demo, complaint and meet counts. Column 5 is the
        // FarmerMaster.visitno value that updateVisit maintains.
        if (c != null && c.moveToFirst()) {
            do {
                md = new ListModel();
                try {

                    md.setFarmername(c.getString(0));
                    md.setMobile(c.getString(1));
                    md.setDistrict(c.getString(2));
                    md.setTaluka(c.getString(3));
                    md.setVillage(c.getString(4));
                    md.setVisitDetails(c.getString(5));

                    md.setDemoVisitDetails(c.getString(6));
                    md.setComplaintVisitDetails(c.getString(7));
                    md.setMeetVisitDetails(c.getString(8));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                list.add(md);

            } while (c.moveToNext());
        }
        // The cursor is closed before returning.
        if (c != null) {
            c.close();
        }
        return list;
    }

    /**
     * Creates each listed table only when DBTableExists does not find it, so running it again
     * changes nothing. A table that already exists keeps its columns as they are; missing columns
     * are added by the addOrUpdate* helpers, not here.
     */
    public void addAlltablesIfNotExist(SQLiteDatabase db) {
        String DEMO_TABLE = "CREATE table  FarmerDemo(FarmerName Text,cordinate text,geoaddress text,Mobile text,crop text,area text,cropStage text,sowingDate text,prododuct text,dosage text,img text ,usercode text,tr_date text,uploaded text,Remark text,Satisfaction text,season_year text)";
        // FarmerDemo has no _id. Rows are addressed by Mobile, and the implicit rowid is what
        // SearchFarmerlistData counts.
        if (!DBTableExists(db, "FarmerDemo"))
        {
            db.execSQL(DEMO_TABLE);
        }


        String CREATE_TABLE_addplaceData = "CREATE  TABLE  addplaceData"
                + "(_id INTEGER PRIMARY KEY,"
                + "visitercode TEXT,"
                + "visitorName TEXT,"
                + "activity TEXT,"
                + "visitingTo TEXT, "
                + "dateTime TEXT ,"
                + "cordinates TEXT,"
                + "purpose TEXT,"
                + "geoAddress TEXT,"
                + "userCode TEXT,"
                + "IsUploaded TEXT,"
                + "Status TEXT"
                + ")";


        if (!DBTableExists(db, "addplaceData"))
            db.execSQL(CREATE_TABLE_addplaceData);

        //table Start end travel
        String CREATE_TABLE_startendTRaveldata = "CREATE  TABLE   startendtravelData"
                + "(_id INTEGER PRIMARY KEY,"
                + "emp_code TEXT,"
                + "travel_type TEXT,"
                + "cordinates TEXT ,"
                + "geoaddress TEXT,"
                + "totalkm TEXT,"
                + "datetime TEXT,"
                + "IsUploaded TEXT,"
                + "Status TEXT,"
                + "travel_mode TEXT,"
                + "odo_reading TEXT ,"
                + "odo_imgPath TEXT ,"
                + "odo_imgName  TEXT ,"
                + "ImageUploadStatus TEXT "
                + ")";


        // Same column layout as startendtravelData in onCreate. getStartEndTravel and the other
        // travel readers take columns by position, so the order here has to match.
        if (!DBTableExists(db, "startendtravelData"))
            db.execSQL(CREATE_TABLE_startendTRaveldata);


        //table Sessions
        String CREATE_TABLE_Sessions = "CREATE  TABLE  sessionsMaster"
                + "(_id INTEGER PRIMARY KEY,"
                + "SessionYear TEXT"
                + ")";


        if (!DBTableExists(db, "sessionsMaster"))
            db.execSQL(CREATE_TABLE_Sessions);

        //table productdose type
        String CREATE_TABLE_ProductDoseType = "CREATE TABLE  ProductdosetypeData"
                + "(_id INTEGER PRIMARY KEY,"
                + "ProductId TEXT,"
                + "Product TEXT,"
                + "ProductForm TEXT,"
                + "ProductDose TEXT"
                + ")";


        if (!DBTableExists(db, "ProductdosetypeData"))
            db.execSQL(CREATE_TABLE_ProductDoseType);


        String TABLE_TRAVEL_MODE = "CREATE TABLE  TravelMode"
                + "(_id INTEGER PRIMARY KEY,"
                + "travel_mode TEXT"
                + ")";

        if (!DBTableExists(db, "TravelMode"))
            db.execSQL(TABLE_TRAVEL_MODE);


        String TABLE_VISIT_MODES = "CREATE TABLE  TableOtherOptions"
                + "(_id INTEGER PRIMARY KEY,"
                + "visit_type TEXT"
                + ")";

        if (!DBTableExists(db, "TableOtherOptions"))
            db.execSQL(TABLE_VISIT_MODES);

        String create_table_userMasterList = "CREATE TABLE  userMasterListData("
                + "_id INTEGER PRIMARY KEY,"
                + "usercode_TBM TEXT,"
                + "emp_code_TBM TEXT,"
                + "username_TBM TEXT,"
                + "reporting_RBM TEXT,"
                + "reporting_RBM_Name TEXT,"
                + "ZM_code TEXT,"
                + "ZM_name TEXT,"
                + "NM_code TEXT,"
                + "NM_name TEXT,"
                + "MDO_code TEXT,"
                + "MDO_name TEXT"
                + ")";


        if (!DBTableExists(db, "userMasterListData"))
            db.execSQL(create_table_userMasterList);

        // Created with the same columns as in onCreate, so insertFarmerGeneralVisit works
        // whichever path created the table.
        if (!DBTableExists(db, "FarmerGeneral"))
            db.execSQL("CREATE TABLE  FarmerGeneral(_id INTEGER PRIMARY KEY,FarmerName Text,Mobile text,cordinate text,geoaddress text,usercode text,tr_date text,uploaded text,Remark text)");


    }

    // Adds the image columns to the farmer added table if missing, or creates the table
    public void addOrUpdateTableFarmerAddedList(SQLiteDatabase db) {
        // This local variable shadows the class constant of the same name, which holds
        // "table_crop_project". Inside this method it names farmeraddedlistproject.
        String TABLE_CROP_PROJECT = "farmeraddedlistproject";

        // An older copy of the table only needs the three image columns added. A missing table is
        // created with them already in place, so both branches end with the same column set.
        if (DBTableExists(db, TABLE_CROP_PROJECT)) {
            // Add new columns if they don't exist
            if (!DBColumnExists(db, TABLE_CROP_PROJECT, "imageName")) {
                db.execSQL("ALTER TABLE " + TABLE_CROP_PROJECT + " ADD COLUMN imageName TEXT");
            }

            if (!DBColumnExists(db, TABLE_CROP_PROJECT, "imagePath")) {
                db.execSQL("ALTER TABLE " + TABLE_CROP_PROJECT + " ADD COLUMN imagePath TEXT");
            }

            if (!DBColumnExists(db, TABLE_CROP_PROJECT, "imageStatus")) {
                db.execSQL("ALTER TABLE " + TABLE_CROP_PROJECT + " ADD COLUMN imageStatus TEXT");
            }
        } else {
            String create_table_farmer_added =
                    "CREATE TABLE  " + TABLE_CROP_PROJECT + " ("
                            + "_id    INTEGER PRIMARY KEY ,"
                            + "project_id INTEGER,"
                            + "emp_code TEXT, "
                            + "farmer_name TEXT , "
                            + " mobile_number TEXT , "
                            + " crop TEXT , "
                            + "acreage TEXT, "
                            + "prerak_liquidated TEXT ,"
                            + "is_data_uploaded INTEGER DEFAULT 0, "
                            + "added_date TEXT,"
                            + "imageName TEXT,"
                            + "imagePath TEXT,"
                            + "imageStatus TEXT, "
                            + " FOREIGN KEY (project_id) REFERENCES Project(_id) ON DELETE CASCADE)";

            db.execSQL(create_table_farmer_added);
        }
    }

    // Adds the travel_mode column to the start/end travel table if missing, or creates the table
    public void addOrUpdateTableStartEndTravel(SQLiteDatabase db) {
        // The local name matches the class constant and holds the same value.
        String TABLE_START_END_TRAVEL = "startendtravelData";

        // Only travel_mode is added in this branch. The odometer columns come from
        // addOrUpdateTableStartEndTravelODO, which onUpgrade runs straight after this, so the
        // columns are appended in the order the onCreate layout uses.
        if (DBTableExists(db, TABLE_START_END_TRAVEL)) {
            // Add new columns if they don't exist

            if (!DBColumnExists(db, TABLE_START_END_TRAVEL, "travel_mode")) {
                db.execSQL("ALTER TABLE " + TABLE_START_END_TRAVEL + " ADD COLUMN travel_mode TEXT");
            }


        } else {
            String CREATE_TABLE_startendTRaveldata = "CREATE  TABLE   startendtravelData"
                    + "(_id INTEGER PRIMARY KEY,"
                    + "emp_code TEXT,"
                    + "travel_type TEXT,"
                    + "cordinates TEXT ,"
                    + "geoaddress TEXT,"
                    + "totalkm TEXT,"
                    + "datetime TEXT,"
                    + "IsUploaded TEXT,"
                    + "Status TEXT,"
                    + "travel_mode TEXT,"
                    + "odo_reading TEXT ,"
                    + "odo_imgPath TEXT , "
                    + "odo_imgName  TEXT ,"
                    + "ImageUploadStatus TEXT "
                    + ")";

            db.execSQL(CREATE_TABLE_startendTRaveldata);
        }
    }


    public void addOrUpdateTableStartEndTravelODO(SQLiteDatabase db) {
        String TABLE_START_END_TRAVEL = "startendtravelData";

        // The four calls run in this order, so on an older table the new columns land at positions
        // 10 to 13. Those are the positions getStartEndTravel reads.
        if (DBTableExists(db, TABLE_START_END_TRAVEL)) {
            // Check and add new columns only if they don't exist

            addColumnIfNotExists(db, TABLE_START_END_TRAVEL, "odo_reading", "TEXT");
            addColumnIfNotExists(db, TABLE_START_END_TRAVEL, "odo_imgPath", "TEXT");
            addColumnIfNotExists(db, TABLE_START_END_TRAVEL, "odo_imgName", "TEXT");

            addColumnIfNotExists(db, TABLE_START_END_TRAVEL, "ImageUploadStatus", "TEXT");

        } else {
            // Create new table if it doesn't exist
            String CREATE_TABLE_startendTRaveldata =
                    "CREATE TABLE " + TABLE_START_END_TRAVEL + "("
                            + "_id INTEGER PRIMARY KEY,"
                            + "emp_code TEXT,"
                            + "travel_type TEXT,"
                            + "cordinates TEXT,"
                            + "geoaddress TEXT,"
                            + "totalkm TEXT,"
                            + "datetime TEXT,"
                            + "IsUploaded TEXT,"
                            + "Status TEXT,"
                            + "travel_mode TEXT,"
                            + "odo_reading TEXT ,"
                            + "odo_imgPath TEXT,"
                            + "odo_imgName TEXT,"
                            + "ImageUploadStatus TEXT"
                            + ")";

            db.execSQL(CREATE_TABLE_startendTRaveldata);
        }
    }


    /**
     * Creates farmeraddedlistproject with the image columns only when it is missing. An existing
     * table is left as it is; older copies without imageName get the column from
     * addOrUpdateTableFarmerAddedList, which onUpgrade calls after this.
     */
    public void addTableFarmersAdded(SQLiteDatabase db) {
        // Shadows the class constant; here the name means farmeraddedlistproject.
        String TABLE_CROP_PROJECT = "farmeraddedlistproject";
        String create_table_farmer_added =
                "CREATE TABLE  " + TABLE_CROP_PROJECT + " ("
                        + "_id    INTEGER PRIMARY KEY ,"
                        + "project_id INTEGER,"
                        + "emp_code TEXT, "
                        + "farmer_name TEXT , "
                        + " mobile_number TEXT , "
                        + " crop TEXT , "
                        + "acreage TEXT, "
                        + "prerak_liquidated TEXT ,"
                        + "is_data_uploaded INTEGER DEFAULT 0, "
                        + "added_date TEXT,"
                        + "imageName TEXT,"
                        + "imagePath TEXT,"
                        + "imageStatus TEXT, "
                        + " FOREIGN KEY (project_id) REFERENCES Project(_id) ON DELETE CASCADE)";

        if (!DBTableExists(db, TABLE_CROP_PROJECT)) {
            db.execSQL(create_table_farmer_added);
        }
    }

    /**
     * Creates farmerListImages when it is missing. is_image_uploaded defaults to 0, so a row
     * inserted without that column still counts as pending in getNotUploadedFarmerListImages.
     */
    public void addTableFarmersImages(SQLiteDatabase db) {
        // Shadows the class constant; here the name means farmerListImages.
        String TABLE_CROP_PROJECT = "farmerListImages";
        String create_table_farmer_added =
                "CREATE TABLE  " + TABLE_CROP_PROJECT + " ("
                        + "_id    INTEGER PRIMARY KEY,"
                        + "project_id INTEGER,"
                        + "emp_code TEXT, "
                        + "FarmerImagePath TEXT, "
                        + "FarmerImageName TEXT,"
                        + "is_image_uploaded INTEGER DEFAULT 0, "
                        + "added_date TEXT, "
                        + " FOREIGN KEY (project_id) REFERENCES Project(_id) ON DELETE CASCADE)";
        if (!DBTableExists(db, TABLE_CROP_PROJECT)) {
            db.execSQL(create_table_farmer_added);
        }
    }


    /**
     * Creates TravelMode only when it is missing; existing rows are kept.
     */
    public void addTableModeTravel(SQLiteDatabase db) {
        String TABLE_TRAVEL_MODE = "CREATE TABLE  TravelMode"
                + "(_id INTEGER PRIMARY KEY,"
                + "travel_mode TEXT"
                + ")";
        if (!DBTableExists(db, "TravelMode")) {
            db.execSQL(TABLE_TRAVEL_MODE);
        }
    }

    /**
     * Creates TableOtherOptions only when it is missing; existing rows are kept.
     */
    public void addTableOtherOptions(SQLiteDatabase db) {
        String TABLE_VISIT_MODES = "CREATE TABLE  TableOtherOptions"
                + "(_id INTEGER PRIMARY KEY,"
                + "visit_type TEXT"
                + ")";
        if (!DBTableExists(db, "TableOtherOptions")) {
            db.execSQL(TABLE_VISIT_MODES);
        }
    }

    /**
     * Creates projectfarmerdatatable only when it is missing. Each of the three photos has name,
     * path and status columns. The status columns are what the pending-photo queries compare with
     * '0', and is_data_uploaded defaults to 0, so a row inserted without it counts as pending.
     */
    public void addTableProject(SQLiteDatabase db) {
        String Table_Project = "CREATE TABLE  projectfarmerdatatable (" +
                "_id INTEGER PRIMARY KEY ," +
                "emp_code TEXT , " +
                "project_name TEXT , " +
                "product_name TEXT ," +
                "crop_name TEXT, " +
                "district TEXT , " +
                " taluka TEXT , " +
                "village TEXT ," +
                "location TEXT," +
                "gps_address TEXT, " +
                "distributor_name TEXT, " +
                "retailer_name TEXT,  " +
                "seed_treatment_equipment TEXT, " +
                "dealer_tray_photo TEXT," +
                "dealer_tray_photo_path TEXT," +
                "dealer_tray_photo_status TEXT, " +
                "group_photo TEXT, " +
                "group_photo_path TEXT," +
                "group_photo_status TEXT,  " +
                "demo_farmer_photo TEXT," +
                "demo_farmer_photo_path TEXT," +
                "demo_farmer_photo_status TEXT,  " +
                "is_data_uploaded INTEGER DEFAULT 0, " +
                "added_date TEXT" +
                ")";
        if (!DBTableExists(db, "projectfarmerdatatable")) {
            db.execSQL(Table_Project);
        }

    }


    /**
     * CropID is INTEGER PRIMARY KEY, so inserting an id that is already stored fails and insert
     * returns -1, as insertCropData(int, ...) relies on.
     */
    public void addTableProjectCrops(SQLiteDatabase db) {
        String TABLE_CROP_PROJECT = "table_crop_project";
        String create_table_Crop = "CREATE TABLE " + TABLE_CROP_PROJECT + " (" + "CropID INTEGER PRIMARY KEY, " + "CropName TEXT, " + "StatusFlag TEXT, " + "added_date TEXT" + ")";
        if (!DBTableExists(db, TABLE_CROP_PROJECT)) {
            db.execSQL(create_table_Crop);
        }
    }

    /**
     * ProductID is INTEGER PRIMARY KEY, so a repeated id fails the insert in
     * insertProductData(int, ...).
     */
    public void addTableProjectProducts(SQLiteDatabase db) {
        String TABLE_PRODUCTS_PROJECT = "table_products_project";
        String create_table_Crop = "CREATE TABLE " + TABLE_PRODUCTS_PROJECT + "(" + "ProductID INTEGER PRIMARY KEY, " + "ProductName TEXT, " + "StatusFlag TEXT, " + "added_date TEXT" + ")";
        if (!DBTableExists(db, TABLE_PRODUCTS_PROJECT)) {
            db.execSQL(create_table_Crop);
        }
    }

    /**
     * Same column list as the SurveyData statement in onCreate. The existence check matters
     * because onUpgrade calls this from several cases that fall through into one another.
     */
    public void addTableSurvey(SQLiteDatabase db) {
        String TABLE_SURVEY_CREATE = "CREATE TABLE  SurveyData (" +
                "_id INTEGER PRIMARY KEY, " +
                "mdo_code TEXT, " +
                "Territory TEXT, " +
                "territory_name TEXT, " +
                "firm_name TEXT, " +
                "mobile_number TEXT, " +
                "state TEXT, " +
                "dist TEXT, " +
                "taluka TEXT, " +
                "village TEXT, " +
                "pincode TEXT, " +
                "coordinates TEXT, " +
                "geoaddress TEXT, " +
                "category TEXT, " +
                "crop TEXT, " +
                "company TEXT, " +
                "distributor TEXT, " +
                "retailer TEXT, " +
                "no_access TEXT, " +
                "entry_date TEXT, " +
                "session TEXT, " +
                "uploaded_date TEXT, " +
                "IsUploaded TEXT" +
                ")";


        if (!DBTableExists(db, "SurveyData")) db.execSQL(TABLE_SURVEY_CREATE);

    }


    /**
     * Returns how many FarmerMaster rows hold this exact Mobile, not a boolean. 0 means the number
     * is unknown, and a value above 1 means the number is stored under several names, since
     * InsertFarmerData keys on name plus mobile.
     */
    public int checkIfMobileNumberExists(String mobileNumber) {
        SQLiteDatabase db = this.getReadableDatabase();

        String query1 = "SELECT * FROM FarmerMaster where Mobile=?";

        Cursor result = db.rawQuery(query1, new String[]{String.valueOf(mobileNumber)});

        int rowCount = result.getCount();
        result.close();
        return rowCount;
    }


    /**
     * Upper-cases and trims the username, and trims the password, before an exact match against
     * UserMaster. " ab12 " is looked up as "AB12", so a stored user_code holding lower-case
     * letters never matches. The password is compared as plain text equality. A null username or
     * password throws NullPointerException. The handle is closed afterwards.
     */
    public boolean checkUser(String username, String password) {
        String[] columns = {"user_code", "User_pwd"};
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        String selection = "user_code = ? AND User_pwd = ?";
        String[] selectionArgs = {username.toUpperCase().trim(), password.trim()};
        Cursor cursor = sqLiteDatabase.query("UserMaster", columns, selection, selectionArgs, null, null, null);


        int cursorCount = cursor.getCount();
        cursor.close();
        sqLiteDatabase.close();
        return cursorCount > 0;
    }


    /**
     * Deletes every SurveyData row with this entry_date and crop, for all companies. This is the
     * same crop-per-day grouping that getSurveyAddedList shows.
     */
    public void deleleSurveyItemdata(SurveyAdded surveyAdded) {

        SQLiteDatabase db = this.getWritableDatabase();

        String selection = "entry_date = ? AND crop = ?";
        String[] selectionArgs = {surveyAdded.getEntryDate(), surveyAdded.getCropName()};

        db.delete("SurveyData", selection, selectionArgs);
    }

    /**
     * The second argument is appended to the SQL text as it is, so the caller passes a whole
     * clause such as "where uploaded='1'". An empty string deletes every row in the table.
     */
    public void deleledataRow(String tablename, String column) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from  " + tablename + "  " + column);


    }


    public void deleteAllSurveyData() {
        SQLiteDatabase db1 = this.getWritableDatabase();

// Delete all rows from the table
        db1.delete("SurveyData", null, null);

// Close the database connection
        db1.close();

    }


    /**
     * Drops every table listed in sqlite_master. The stored schema version stays at 61, so
     * SQLiteOpenHelper does not run onCreate again on the next open; the caller has to recreate
     * the tables.
     */
    public void deleteAllTable() {
        SQLiteDatabase db = this.getWritableDatabase();

        // Get all table names from the database
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);

        ArrayList<String> tableNames = new ArrayList<>();

        // Loop through the cursor and get all table names
        while (cursor.moveToNext()) {
            // All names are collected and the cursor closed before any DROP runs, so the schema
            // does not change while sqlite_master is still being read.
            tableNames.add(cursor.getString(0));
        }
        cursor.close();

        // Loop through the table names and drop them
        for (String tableName : tableNames) {
            db.execSQL("DROP TABLE IF EXISTS " + tableName);
        }

    }


    /**
     * Empties one table by name and keeps its schema. Only SQLiteException is caught; the handle
     * is closed afterwards if it is open.
     */
    public void deleteData(String tab_name) {
        SQLiteDatabase database = null;
        try {
            database = this.getWritableDatabase();
            database.execSQL("DELETE FROM " + tab_name);
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            // Close the database if it is open

            if (database != null && database.isOpen()) {
                database.close();
            }
        }

    }

    /**
     * Deletes every FarmerMaster row whose usercode equals the argument, then closes the handle.
     */
    public void deleteDataByUserCodeFromFarmerMaster(String usercode) {
        SQLiteDatabase db = null;

        db = this.getWritableDatabase();

        // Define the WHERE clause to specify the condition (for example, using a column name)
        String whereClause = "usercode=?";
        String[] whereArgs = {usercode};

        // Execute the delete query
        db.delete("FarmerMaster", whereClause, whereArgs);

        // Close the database connection
        db.close();
    }


    /**
     * Inserts one dist_ColleactionTable row with uploaded '0'. getCollectionData reads these rows
     * by column position, so the onCreate column order (dist_name, dist_code, paymentType,
     * payment_mode, detail, usercode, tr_date, cordinate, geoaddress, uploaded, Amount) must stay
     * as it is.
     */
    public Boolean dist_collection_insert(String empCode, String dist_name, String dist_code, String paymentType, String mode, String detail, String usercode, String tr_date, String cordinate, String geoaddress, String amount) {
        SQLiteDatabase MyDB = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("dist_name", dist_name);
        contentValues.put("dist_code", dist_code);
        contentValues.put("paymentType", paymentType);
        contentValues.put("detail", detail);
        contentValues.put("payment_mode", mode);
        contentValues.put("usercode", usercode);
        contentValues.put("tr_date", tr_date);
        contentValues.put("cordinate", cordinate);
        contentValues.put("geoaddress", geoaddress);
        contentValues.put("uploaded", "0");
        contentValues.put("Amount", amount);
        long result_Agri = MyDB.insert("dist_ColleactionTable", null, contentValues);
        if (result_Agri == -1) //if column insert fails
            return false;
        else
            return true;
    }


    //for dist complaint
    public Boolean dist_complaint_insert(String dist_name, String dist_code, String complaintType, String detail, String photo, String Usercode, String tr_date, String cordinate, String geoaddress) {
        SQLiteDatabase MyDB = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("dist_name", dist_name);
        contentValues.put("dist_code", dist_code);
        contentValues.put("complaintType", complaintType);
        contentValues.put("detail", detail);
        contentValues.put("photo", photo);
        contentValues.put("usercode", Usercode);
        contentValues.put("tr_date", tr_date);
        contentValues.put("cordinate", cordinate);
        contentValues.put("geoaddress", geoaddress);
        contentValues.put("uploaded", "0");
        long result_Agri = MyDB.insert("dist_ComplaintTable", null, contentValues);
        if (result_Agri == -1) //if column insert fails
            return false;
        else

            return true;

    }

    /**
     * Matches tbl_name across all sqlite_master entries, so a view with that name also counts.
     * DISTINCT folds a table and its indexes into one row. Unlike DBTableExists, a query error is
     * passed on to the caller instead of becoming false.
     */
    public boolean doesTableExist(SQLiteDatabase db, String tableName) {

        Cursor cursor = db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[]{String.valueOf(tableName)});

        if (cursor != null) {
            if (cursor.getCount() > 0) {

                cursor.close();
                return true;
            }
            cursor.close();
        }
        return false;
    }


    /**
     * Returns the latest visit for a mobile number. visitno is TEXT, so it is cast to INTEGER
     * before sorting; otherwise '9' would rank above '10'. LIMIT 1 keeps the highest. The cursor
     * is open and the caller closes it.
     */
    public Cursor farmerVisitReport(String Mobile) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        cursor = db.rawQuery("SELECT  FarmerName,Mobile,crop,cropStage,observation,prododuct,sowingDate,area,dosage,purchaseProduct,Remark FROM FarmerVisit where Mobile=? ORDER BY CAST(visitno AS INTEGER) DESC LIMIT 1", new String[]{String.valueOf(Mobile)});

        return cursor;
    }

    /**
     * Inserts one Farmer_ComplaintTable row with uploaded '0'. updateFarmerCompalint sets the flag
     * by farmer_mobile, and getAllFarmerVisitcomplaint reads these rows by position.
     */
    public Boolean farmer_complaint_insert(String farmer_name, String farmer_mobile, String crop, String
            product, String desage, String remark, String photo, String usercode, String
                                                   tr_date, String cordinate, String geoaddress, String season_year) {


        SQLiteDatabase MyDB = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("farmer_name", farmer_name);
        contentValues.put("farmer_mobile", farmer_mobile);
        contentValues.put("crop", crop);
        contentValues.put("product", product);
        contentValues.put("dosage", desage);
        contentValues.put("remark", remark);
        contentValues.put("photo", photo);
        contentValues.put("usercode", usercode);
        contentValues.put("tr_date", tr_date);
        contentValues.put("cordinate", cordinate);
        contentValues.put("geoaddress", geoaddress);
        contentValues.put("uploaded", "0");
        contentValues.put("season_year", season_year);

        long result_Agri = MyDB.insert("Farmer_ComplaintTable", null, contentValues);
        if (result_Agri == -1) //if column insert fails
            return false;
        else

            return true;

    }

    /**
     * isSelected is stored as the uploaded flag. selectedName and selectedMobile go into
     * farmerName and farmerMobile, the column that the meet counts in the farmer-list queries and
     * updateFarmerMeet(String, String) match on.
     */
    public Boolean farmer_meet_insert(String villageName, String farmercount, String loginId,
                                      String currentDate, String cords, String geoAddress, String isSelected,
                                      String remark, String selectedName, String selectedMobile,
                                      String img, String selectedSeasonItems) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("villageName", villageName);
        contentValues.put("farmerName", selectedName);
        contentValues.put("farmerMobile", selectedMobile);
        contentValues.put("farmercount", farmercount);
        contentValues.put("usercode", loginId);
        contentValues.put("tr_date", currentDate);
        contentValues.put("cordinate", cords);
        contentValues.put("geoaddress", geoAddress);
        contentValues.put("uploaded", isSelected);
        contentValues.put("remark", remark);
        contentValues.put("img", img);
        contentValues.put("season_year", selectedSeasonItems);

        long result_Agri = db.insert("Farmer_MeetTable", null, contentValues);
        if (result_Agri == -1) //if column insert fails
            return false;
        else
            return true;
    }


    /**
     * Finds a 'start' row for the employee on the given day and parses its cordinates text. The
     * date must be 'yyyy-MM-dd' to equal the strftime output. With several matches and no ORDER
     * BY, which row is used is not fixed. No match, a failed parse, or text that does not split
     * into exactly two parts returns null.
     */
    public LatLng fetchCoordinatesByDateAndEmpCode(String date, String empCode) {
        SQLiteDatabase db = this.getReadableDatabase();
        LatLng latLng = null;

        try {
            // Query to fetch coordinates from SQLite
            String query = "SELECT cordinates FROM startendtravelData " +
                    "WHERE strftime('%Y-%m-%d', datetime) = ? AND emp_code = ? AND travel_type = 'start'";

            Cursor cursor = db.rawQuery(query, new String[]{date, empCode});

            if (cursor.moveToFirst()) {
                String coordinates = cursor.getString(cursor.getColumnIndex("cordinates"));
                cursor.close();

                // Splits only at a '-' that follows a digit, so a leading minus stays with its
                // number. '12.97-77.59' gives [12.97, 77.59], '12.97--77.59' gives [12.97,
                // -77.59], and '-12.5-77.0' gives [-12.5, 77.0].
                String[] latLngArray = coordinates.split("(?<=\\d)-");

                if (latLngArray.length == 2) {
                    double latitude = Double.parseDouble(latLngArray[0]);
                    double longitude = Double.parseDouble(latLngArray[1]);

                    latLng = new LatLng(latitude, longitude);
                }
            } else {
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        return latLng; // Returning LatLng object or null
    }

    /**
     * Counts today's addplaceData rows by comparing strftime('%Y-%m-%d', dateTime) with the key
     * from StringUtils.formatCurrentDate in the yyyy-MM-dd pattern. A dateTime SQLite cannot parse
     * makes strftime return NULL, so that row is not counted. The handle is closed afterwards.
     */
    public  int getAddedCountForToday() {
        int count = 0;
        // Get the readable database
        SQLiteDatabase db = this.getReadableDatabase();
        if (db != null) {
            // Get today's date in "yyyy-MM-dd" format
            String todayDate = StringUtils.formatCurrentDate(new SimpleDateFormat("yyyy-MM-dd", Locale.US));

            String query = "SELECT COUNT(*) FROM addplaceData WHERE strftime('%Y-%m-%d', dateTime) = ?";

            // Execute the query using rawQuery
            Cursor cursor = db.rawQuery(query, new String[]{todayDate});

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    count = cursor.getInt(0); // Get the count from the first column
                }
                cursor.close(); // Close the cursor
            }
            db.close();// Close the database
        }
        return count; // Return the count of items added for today
    }


    /**
     * Returns one entry per FarmerVisit row for the mobile, without de-duplication, so a crop
     * visited three times appears three times. An empty result gives an empty list.
     */
    public ArrayList<AddedCropsModel> getAddedCrops(String no) {
        ArrayList<AddedCropsModel> dataList = new ArrayList<>();

        // Select only the "crop" column
        String selectQuery = "SELECT crop FROM FarmerVisit where Mobile=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(no)});

        if (cursor != null && cursor.moveToFirst()) {
            do {
                AddedCropsModel model = new AddedCropsModel();
                try {
                    // Only retrieve the Crop value at index 0 since it's the only queried column
                    model.setCrop(cursor.getString(0));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dataList.add(model);
            } while (cursor.moveToNext());
        }

        return dataList;
    }


    /**
     * Index 0 is always the literal "SELECT CROP", so real crop names start at index 1. With an
     * empty table the list holds only that first entry. The handle is closed afterwards.
     */
    public List<String> getAllCrops() {
        List<String> subjectsList = new ArrayList<>(Arrays.asList("SELECT CROP"));

        String selectQuery = "SELECT CropName FROM 'table_crop_project'";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // Iterating through the results and adding them to the list
        if (cursor.moveToFirst()) {
            do {
                String cropName = cursor.getString(0); // Index starts at 0
                subjectsList.add(cropName);
            } while (cursor.moveToNext());
        }

        // Close the cursor and the database
        cursor.close();
        db.close();

        return subjectsList;
    }

    /**
     * Builds every pending project with its pending farmers and images. It inlines the same
     * queries as loadAssociatedFarmers and loadAssociatedFarmerImages, but across all project
     * names. Each level is filtered by its own flag: an uploaded project is left out even if it
     * still has pending farmers, and a pending project may come back with empty child lists.
     */
    public List<ProjectModel> getAllDataForUpload() {
        // Get the readable database connection
        SQLiteDatabase db = getReadableDatabase();

        // Initialize an empty list to hold the ProjectModel objects
        List<ProjectModel> resultList = new ArrayList<>();

        // Query to get all projects with is_data_uploaded = 0
        String query = "SELECT * FROM projectfarmerdatatable WHERE is_data_uploaded = 0";

        Cursor projectCursor = db.rawQuery(query, null);

        // Iterate through each project
        if (projectCursor.moveToFirst()) {
            do {
                // Build the ProjectModel object
                ProjectModel project = new ProjectModel();
                project.setId(projectCursor.getInt(projectCursor.getColumnIndex("_id")));
                project.setUsercode(projectCursor.getString(projectCursor.getColumnIndex("emp_code")));
                project.setProjectName(projectCursor.getString(projectCursor.getColumnIndex("project_name")));
                project.setProductName(projectCursor.getString(projectCursor.getColumnIndex("product_name")));
                project.setCropName(projectCursor.getString(projectCursor.getColumnIndex("crop_name")));
                project.setDistrict(projectCursor.getString(projectCursor.getColumnIndex("district")));
                project.setTaluka(projectCursor.getString(projectCursor.getColumnIndex("taluka")));
                project.setVillage(projectCursor.getString(projectCursor.getColumnIndex("village")));
                project.setLocation(projectCursor.getString(projectCursor.getColumnIndex("location")));
                project.setGpsAddress(projectCursor.getString(projectCursor.getColumnIndex("gps_address")));
                project.setDistributorName(projectCursor.getString(projectCursor.getColumnIndex("distributor_name")));
                project.setRetailerName(projectCursor.getString(projectCursor.getColumnIndex("retailer_name")));
                project.setDealerTrayPhoto(projectCursor.getString(projectCursor.getColumnIndex("dealer_tray_photo")));
                project.setDealerTrayPhotoPath(projectCursor.getString(projectCursor.getColumnIndex("dealer_tray_photo_path")));
                project.setSeedtreatmentequipment(projectCursor.getString(projectCursor.getColumnIndex("seed_treatment_equipment")));
                project.setGroupPhoto(projectCursor.getString(projectCursor.getColumnIndex("group_photo")));
                project.setGroupPhotoPath(projectCursor.getString(projectCursor.getColumnIndex("group_photo_path")));
                project.setDemoFarmerPhoto(projectCursor.getString(projectCursor.getColumnIndex("demo_farmer_photo")));
                project.setDemoFarmerPhotoPath(projectCursor.getString(projectCursor.getColumnIndex("demo_farmer_photo_path")));
                project.setAdded_date(projectCursor.getString(projectCursor.getColumnIndex("added_date")));

                // Query the farmeraddedlistproject table to get all the farmers for the current project
                String farmerQuery = "SELECT * FROM farmeraddedlistproject" +
                        " WHERE project_id = ? AND is_data_uploaded = 0";

                // Child queries run on the same open handle while projectCursor is still being
                // read. They must finish before db.close() at the end.
                Cursor farmerCursor = db.rawQuery(farmerQuery, new String[]{String.valueOf(project.getId())});

                // Add farmers to the project model's farmer list
                ArrayList<Farmer> farmerList = new ArrayList<>();

                if (farmerCursor.moveToFirst()) {
                    do {
                        Farmer farmer = new Farmer();
                        farmer.setId(farmerCursor.getInt(farmerCursor.getColumnIndex("_id")));
                        farmer.setUsercode(farmerCursor.getString(farmerCursor.getColumnIndex("emp_code")));
                        farmer.setFarmerName(farmerCursor.getString(farmerCursor.getColumnIndex("farmer_name")));
                        farmer.setMobileNumber(farmerCursor.getString(farmerCursor.getColumnIndex("mobile_number")));
                        farmer.setCrop(farmerCursor.getString(farmerCursor.getColumnIndex("crop")));
                        farmer.setAcreage(farmerCursor.getString(farmerCursor.getColumnIndex("acreage")));
                        farmer.setPrerakLiquidated(farmerCursor.getString(farmerCursor.getColumnIndex("prerak_liquidated")));
                        farmer.setAdded_date(farmerCursor.getString(farmerCursor.getColumnIndex("added_date")));
                        farmer.setImageName(farmerCursor.getString(farmerCursor.getColumnIndex("imageName")));
                        farmer.setImagePath(farmerCursor.getString(farmerCursor.getColumnIndex("imagePath")));

                        farmerList.add(farmer);
                    } while (farmerCursor.moveToNext());
                }
                farmerCursor.close();
                project.setFarmerList(farmerList);

                //set farmer images list
                String imageQuery = "SELECT * FROM farmerListImages WHERE " +
                        "project_id = ? AND is_image_uploaded = 0";
                Cursor imageCursor = db.rawQuery(imageQuery, new String[]{String.valueOf(project.getId())});
                ArrayList<FarmerImage> imgList = new ArrayList<>();
                if (imageCursor.moveToFirst())
                {
                    do {
                        FarmerImage img=new FarmerImage();
                        img.setId(imageCursor.getInt(imageCursor.getColumnIndex("_id")));
                        img.setUsercode(imageCursor.getString(imageCursor.getColumnIndex("emp_code")));
                        img.setFarmerImagePath(imageCursor.getString(imageCursor.getColumnIndex("FarmerImagePath")));
                        img.setFarmerImageName(imageCursor.getString(imageCursor.getColumnIndex("FarmerImageName")));
                        img.setAdded_date(imageCursor.getString(imageCursor.getColumnIndex("added_date")));
                        imgList.add(img);
                    }while (imageCursor.moveToNext());
                }
                imageCursor.close();
                project.setFarmerImageList(imgList);

                // Add the constructed ProjectModel to the resultList
                resultList.add(project);
            } while (projectCursor.moveToNext());
        }

        // Close the project cursor
        projectCursor.close();

        // Close the database
        db.close();

        // Return the complete list of projects with their farmers
        return resultList;
    }

    /**
     * Same assembly as getAllDataForUpload, restricted to one _id. Because _id is the primary key,
     * the list holds at most one project; it is empty when that project is missing or already
     * uploaded. The id is bound as text, and SQLite converts it for the integer key comparison.
     */
    public List<ProjectModel> getAllDataForUploadByID(long id) {
        // Get the readable database connection
        SQLiteDatabase db = getReadableDatabase();

        // Initialize an empty list to hold the ProjectModel objects
        List<ProjectModel> resultList = new ArrayList<>();

        // Query to get the project with the given id and is_data_uploaded = 0
        String query = "SELECT * FROM projectfarmerdatatable WHERE is_data_uploaded = 0 AND _id = ?";

        Cursor projectCursor = db.rawQuery(query, new String[]{String.valueOf(id)});

        // Iterate through each project
        if (projectCursor.moveToFirst()) {
            do {
                // Build the ProjectModel object
                ProjectModel project = new ProjectModel();
                project.setId(projectCursor.getInt(projectCursor.getColumnIndex("_id")));
                project.setUsercode(projectCursor.getString(projectCursor.getColumnIndex("emp_code")));
                project.setProjectName(projectCursor.getString(projectCursor.getColumnIndex("project_name")));
                project.setProductName(projectCursor.getString(projectCursor.getColumnIndex("product_name")));
                project.setCropName(projectCursor.getString(projectCursor.getColumnIndex("crop_name")));
                project.setDistrict(projectCursor.getString(projectCursor.getColumnIndex("district")));
                project.setTaluka(projectCursor.getString(projectCursor.getColumnIndex("taluka")));
                project.setVillage(projectCursor.getString(projectCursor.getColumnIndex("village")));
                project.setLocation(projectCursor.getString(projectCursor.getColumnIndex("location")));
                project.setGpsAddress(projectCursor.getString(projectCursor.getColumnIndex("gps_address")));
                project.setDistributorName(projectCursor.getString(projectCursor.getColumnIndex("distributor_name")));
                project.setRetailerName(projectCursor.getString(projectCursor.getColumnIndex("retailer_name")));
                project.setDealerTrayPhoto(projectCursor.getString(projectCursor.getColumnIndex("dealer_tray_photo")));
                project.setDealerTrayPhotoPath(projectCursor.getString(projectCursor.getColumnIndex("dealer_tray_photo_path")));
                project.setSeedtreatmentequipment(projectCursor.getString(projectCursor.getColumnIndex("seed_treatment_equipment")));
                project.setGroupPhoto(projectCursor.getString(projectCursor.getColumnIndex("group_photo")));
                project.setGroupPhotoPath(projectCursor.getString(projectCursor.getColumnIndex("group_photo_path")));
                project.setDemoFarmerPhoto(projectCursor.getString(projectCursor.getColumnIndex("demo_farmer_photo")));
                project.setDemoFarmerPhotoPath(projectCursor.getString(projectCursor.getColumnIndex("demo_farmer_photo_path")));
                project.setAdded_date(projectCursor.getString(projectCursor.getColumnIndex("added_date")));

                // Query the farmeraddedlistproject table to get all the farmers for the current project
                String farmerQuery = "SELECT * FROM farmeraddedlistproject" +
                        " WHERE project_id = ? AND is_data_uploaded = 0";

                Cursor farmerCursor = db.rawQuery(farmerQuery, new String[]{String.valueOf(project.getId())});

                // Add farmers to the project model's farmer list
                ArrayList<Farmer> farmerList = new ArrayList<>();

                if (farmerCursor.moveToFirst()) {
                    do {
                        Farmer farmer = new Farmer();
                        farmer.setId(farmerCursor.getInt(farmerCursor.getColumnIndex("_id")));
                        farmer.setUsercode(farmerCursor.getString(farmerCursor.getColumnIndex("emp_code")));
                        farmer.setFarmerName(farmerCursor.getString(farmerCursor.getColumnIndex("farmer_name")));
                        farmer.setMobileNumber(farmerCursor.getString(farmerCursor.getColumnIndex("mobile_number")));
                        farmer.setCrop(farmerCursor.getString(farmerCursor.getColumnIndex("crop")));
                        farmer.setAcreage(farmerCursor.getString(farmerCursor.getColumnIndex("acreage")));
                        farmer.setPrerakLiquidated(farmerCursor.getString(farmerCursor.getColumnIndex("prerak_liquidated")));
                        farmer.setAdded_date(farmerCursor.getString(farmerCursor.getColumnIndex("added_date")));
                        farmer.setImageName(farmerCursor.getString(farmerCursor.getColumnIndex("imageName")));
                        farmer.setImagePath(farmerCursor.getString(farmerCursor.getColumnIndex("imagePath")));

                        farmerList.add(farmer);
                    } while (farmerCursor.moveToNext());
                }
                farmerCursor.close();
                project.setFarmerList(farmerList);

                //set farmer images list
                String imageQuery = "SELECT * FROM farmerListImages WHERE " +
                        "project_id = ? AND is_image_uploaded = 0";
                Cursor imageCursor = db.rawQuery(imageQuery, new String[]{String.valueOf(project.getId())});
                ArrayList<FarmerImage> imgList = new ArrayList<>();
                if (imageCursor.moveToFirst())
                {
                    do {
                        FarmerImage img=new FarmerImage();
                        img.setId(imageCursor.getInt(imageCursor.getColumnIndex("_id")));
                        img.setUsercode(imageCursor.getString(imageCursor.getColumnIndex("emp_code")));
                        img.setFarmerImagePath(imageCursor.getString(imageCursor.getColumnIndex("FarmerImagePath")));
                        img.setFarmerImageName(imageCursor.getString(imageCursor.getColumnIndex("FarmerImageName")));
                        img.setAdded_date(imageCursor.getString(imageCursor.getColumnIndex("added_date")));
                        imgList.add(img);
                    }while (imageCursor.moveToNext());
                }
                imageCursor.close();
                project.setFarmerImageList(imgList);

                // Add the constructed ProjectModel to the resultList
                resultList.add(project);
            } while (projectCursor.moveToNext());
        }

        // Close the project cursor
        projectCursor.close();

        // Close the database
        db.close();

        // Return the complete list of projects with their farmers
        return resultList;
    }


    /**
     * SELECT * is read by position in FarmerDemo's onCreate order: 0 FarmerName, 3 Mobile, 4 crop,
     * 5 area, 6 cropStage, 7 sowingDate. A column inserted anywhere but the end would shift these
     * readings. Both mobile and crop must match exactly.
     */
    public ArrayList<FarmerDetailsModel> getAllFarmerDemoDataOffline(String no,String crop) {
        ArrayList<FarmerDetailsModel> dataList = new ArrayList<>();

        String selectQuery = "SELECT * FROM FarmerDemo where  Mobile=? and crop=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(no), String.valueOf(crop)});

        if (cursor != null && cursor.moveToFirst()) {
            do {
                FarmerDetailsModel model = new FarmerDetailsModel();
                try {
                    model.setFarmerName((cursor.getString(0)));
                    model.setFarmerMobile((cursor.getString(3)));
                    model.setCrop((cursor.getString(4)));
                    model.setArea(cursor.getString(5));
                    model.setCropStage(cursor.getString(6));
                    model.setSowingDate(cursor.getString(7));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                dataList.add(model);
            } while (cursor.moveToNext());
        }

        return dataList;
    }

    /**
     * Reads every FarmerVisit row by position in the onCreate order: 0 FarmerName, 3 Mobile, 5
     * crop, 7 period, 8 cropStage, 9 sowingDate, 10 observation, 11 prododuct, 12 dosage, 16
     * tr_date, 18 purchaseProduct, 19 Remark. A getString that throws leaves the remaining fields
     * unset, but the model is still added.
     */
    public ArrayList<ReportVisitModel> getAllFarmerVisitData() {
        ArrayList<ReportVisitModel> dataList = new ArrayList<>();

        String selectQuery = "SELECT * FROM FarmerVisit ";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor != null && cursor.moveToFirst()) {
            do {
                ReportVisitModel model = new ReportVisitModel();
                try {
                    model.setTxt_fnamedetails(cursor.getString(0));
                    model.setTxt_MobileDetails(cursor.getString(3));
                    model.setTxt_CropDetails(cursor.getString(5));
                    model.setTxt_SowingDateDetails(cursor.getString(9));
                    model.setTxt_ProductDetails(cursor.getString(11));
                    model.setTxt_CropStageDetails(cursor.getString(8));
                    model.setTxt_DosageDetails(cursor.getString(12));
                    model.setTxt_ObservationDetails(cursor.getString(10));
                    model.setTxt_PuchaseDetails(cursor.getString(7));
                    model.setTxt_VisitDateDetails(cursor.getString(16));
                    model.setTxt_RemarkDetails(cursor.getString(19));
                    model.setTxt_PuchaseDetails(cursor.getString(18));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                dataList.add(model);
            } while (cursor.moveToNext());
        }

        return dataList;
    }

    /**
     * Returns matching visits ordered by visit number, highest first.
     */
    public ArrayList<FarmerDetailsModel> getAllFarmerVisitDataOffline(String no, String crop) {
        ArrayList<FarmerDetailsModel> dataList = new ArrayList<>();

        // Select all columns for the given mobile number and crop
        String selectQuery = "SELECT * FROM FarmerVisit" +
                " where  Mobile=? and crop=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(no), String.valueOf(crop)});

        // Positions follow the FarmerVisit layout: 6 area, 13 visitno, 16 tr_date, 18
        // purchaseProduct, 19 Remark. visitno is read as text and parsed only inside the
        // comparator below.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                FarmerDetailsModel model = new FarmerDetailsModel();
                try {
                    model.setFarmerName(cursor.getString(0));
                    model.setFarmerMobile(cursor.getString(3));
                    model.setCrop(cursor.getString(5));
                    model.setSowingDate(cursor.getString(9));
                    model.setPrododuct(cursor.getString(11));
                    model.setCropStage(cursor.getString(8));
                    model.setDosage(cursor.getString(12));
                    model.setVisitno(cursor.getString(13));
                    model.setObservation(cursor.getString(10));
                    model.setArea(cursor.getString(6));
                    model.setTrDate(cursor.getString(16));
                    model.setRemark(cursor.getString(19));
                    model.setPurchaseProduct(cursor.getString(18));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                dataList.add(model);
            } while (cursor.moveToNext());
        }
        // Sort the dataList by visit number in ascending order
        Collections.sort(dataList, new Comparator<FarmerDetailsModel>() {
            @Override
            public int compare(FarmerDetailsModel o1, FarmerDetailsModel o2) {
                // Visit numbers are compared as numbers, so visits "1", "2", "10" come out
                // "10", "2", "1" after the reverse. A NULL visit number in column 13 makes this
                // comparison throw.
                return Integer.compare(Integer.parseInt(o1.getVisitno()), Integer.parseInt(o2.getVisitno()));
            }
        });

        // Reverse the sorted list to get descending order
        Collections.reverse(dataList);

        return dataList;
    }


    /**
     * Farmer_ComplaintTable by position: 0 farmer_name, 1 farmer_mobile, 2 crop, 3 product, 4
     * dosage, 5 remark. Column 8 is tr_date, the complaint date, and it fills the report's
     * sowing-date field.
     */
    public ArrayList<ReportVisitModel> getAllFarmerVisitcomplaint() {
        ArrayList<ReportVisitModel> dataList = new ArrayList<>();

        String selectQuery = "SELECT * FROM Farmer_ComplaintTable ";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor != null && cursor.moveToFirst()) {
            do {
                ReportVisitModel model = new ReportVisitModel();
                try {
                    model.setTxt_fnamedetails(cursor.getString(0));
                    model.setTxt_MobileDetails(cursor.getString(1));
                    model.setTxt_CropDetails(cursor.getString(2));
                    model.setTxt_ProductDetails(cursor.getString(3));
                    model.setTxt_DosageDetails(cursor.getString(4));
                    model.setTxt_RemarkDetails(cursor.getString(5));
                    model.setTxt_SowingDateDetails(cursor.getString(8));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                dataList.add(model);
            } while (cursor.moveToNext());
        }

        return dataList;
    }

    /**
     * Index 0 is always the literal "SELECT PRODUCT", followed by ProductName values in table
     * order. With an empty table only that entry is returned.
     */
    public List<String> getAllProducts() {
        List<String> subjectsList = new ArrayList<>(Arrays.asList("SELECT PRODUCT"));

        String selectQuery = "SELECT ProductName FROM 'table_products_project'";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // Iterating through the results and adding them to the list
        if (cursor.moveToFirst()) {
            do {
                String cropName = cursor.getString(0); // Index starts at 0
                subjectsList.add(cropName);
            } while (cursor.moveToNext());
        }

        // Close the cursor and the database
        cursor.close();
        db.close();

        return subjectsList;
    }


    /**
     * Columns are read by name, so their order in the projection does not matter. distributor,
     * retailer and no_access are stored as text and turned into booleans with
     * Boolean.parseBoolean, which gives true only for "true" in any letter case; "1", "yes" and
     * NULL give false. territory_name appears twice in the projection, and both copies hold the
     * same value.
     */
    public List<ProductSurvey> getAllSurveys() {
        List<ProductSurvey> surveyList = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query("SurveyData", new String[]{
                "_id", "mdo_code", "Territory", "territory_name", "firm_name", "mobile_number",
                "state", "dist", "taluka", "village", "pincode", "coordinates", "geoaddress",
                "category", "crop", "company", "distributor", "retailer", "no_access",
                "entry_date", "territory_name", "session", "uploaded_date"
        }, null, null, null, null, null);

        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            String mdoCode = cursor.getString(cursor.getColumnIndex("mdo_code"));
            String territory = cursor.getString(cursor.getColumnIndex("Territory"));
            String territoryName = cursor.getString(cursor.getColumnIndex("territory_name"));
            String firmName = cursor.getString(cursor.getColumnIndex("firm_name"));
            String mobileNumber = cursor.getString(cursor.getColumnIndex("mobile_number"));
            String state = cursor.getString(cursor.getColumnIndex("state"));
            String dist = cursor.getString(cursor.getColumnIndex("dist"));
            String taluka = cursor.getString(cursor.getColumnIndex("taluka"));
            String village = cursor.getString(cursor.getColumnIndex("village"));
            String pincode = cursor.getString(cursor.getColumnIndex("pincode"));
            String coordinates = cursor.getString(cursor.getColumnIndex("coordinates"));
            String geoaddress = cursor.getString(cursor.getColumnIndex("geoaddress"));
            String category = cursor.getString(cursor.getColumnIndex("category"));
            String crop = cursor.getString(cursor.getColumnIndex("crop"));
            String company = cursor.getString(cursor.getColumnIndex("company"));
            String distributor = cursor.getString(cursor.getColumnIndex("distributor"));
            String retailer = cursor.getString(cursor.getColumnIndex("retailer"));
            String session = cursor.getString(cursor.getColumnIndex("session"));
            String noAccess = cursor.getString(cursor.getColumnIndex("no_access"));
            String entryDate = cursor.getString(cursor.getColumnIndex("entry_date"));
            String uploadedDate = cursor.getString(cursor.getColumnIndex("uploaded_date"));

            ProductSurvey survey = new ProductSurvey(id, mdoCode, territory, territoryName, firmName,
                    mobileNumber, state, dist, taluka, village, pincode, coordinates,
                    geoaddress, category, crop, company, Boolean.parseBoolean(distributor),
                    Boolean.parseBoolean(retailer), Boolean.parseBoolean(noAccess), session,
                    entryDate, uploadedDate);

            surveyList.add(survey);
        }
        cursor.close();
        return surveyList;
    }

    /**
     * Rows are ordered by _id, so modes come back in the order InsertTravelModeData stored them. A
     * NULL travel_mode is added as null.
     */
    public ArrayList<String> getAllTravelModes() {
        ArrayList<String> modes = new ArrayList<>();

        // Select only the "travel_mode" column
        String selectQuery = "select travel_mode from TravelMode order by _id";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor != null && cursor.moveToFirst()) {
            do {
                String mode = new String();
                try {
                    // Only retrieve the travel mode at index 0 since it's the only queried column
                    mode = cursor.getString(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                modes.add(mode);
            } while (cursor.moveToNext());
        }

        return modes;
    }

    /**
     * Returns one usercode per FarmerMaster row, duplicates included, in table order. The handle
     * is closed at the end.
     */
    public ArrayList<String> getAllUserCodesFromFarmerMaster() {
        SQLiteDatabase db = getReadableDatabase();
        ArrayList<String> userCodes = new ArrayList<>();

        Cursor cursor = db.query(
                "FarmerMaster",  // The table to query
                new String[]{"usercode"},  // The column(s) to return
                null,  // The columns for the WHERE clause
                null,  // The values for the WHERE clause
                null,  // Don't group the rows
                null,  // Don't filter by row groups
                null   // The sort order
        );

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    // Get the index of the column "usercode"
                    final int usercodeIndex = cursor.getColumnIndex("usercode");
                    if (usercodeIndex != -1) { // Check if the column index is valid
                        String usercode = cursor.getString(usercodeIndex);
                        userCodes.add(usercode);
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        db.close();
        return userCodes;
    }

    /**
     * Reads every dist_ColleactionTable row by position: 0 dist_name, 2 paymentType, 3
     * payment_mode, 4 detail, 6 tr_date, 10 Amount. The detail column becomes the report's
     * remarks.
     */
    public ArrayList<ReportModel> getCollectionData(String sreCode) {
        ArrayList<ReportModel> arrayList = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();


        String q1 = "select * from  dist_ColleactionTable";

        Cursor cursor = sqLiteDatabase.rawQuery(q1, null);
        // looping through all rows and adding to list
        if (cursor != null && cursor.moveToFirst()) {
            do {
                ReportModel d = new ReportModel();
                try {
                    d.setName(cursor.getString(0));
                    d.setPaymentMode(cursor.getString(3));
                    d.setPaymentType(cursor.getString(2));
                    d.setAmount(cursor.getString(10));
                    d.setDate(cursor.getString(6));
                    d.setRemarks(cursor.getString(4));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                arrayList.add(d);

            }
            while (cursor.moveToNext());
        }

        return arrayList;

    }

    /**
     * Reads every dist_ComplaintTable row by position: 0 dist_name, 2 complaintType, 3 detail
     * (placed into remarks), 6 tr_date.
     */
    public ArrayList<ReportModel> getComplaintData(String sreCode) {
        ArrayList<ReportModel> arrayList = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();


        String q1 = "select * from  dist_ComplaintTable";

        Cursor cursor = sqLiteDatabase.rawQuery(q1, null);
        // looping through all rows and adding to list
        if (cursor != null && cursor.moveToFirst()) {
            do {
                ReportModel d = new ReportModel();
                try {
                    d.setName(cursor.getString(0));
                    d.setComplaitnType(cursor.getString(2));
                    d.setDate(cursor.getString(6));
                    d.setRemarks(cursor.getString(3));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                arrayList.add(d);

            }
            while (cursor.moveToNext());
        }

        return arrayList;

    }

    /**
     * Counts projects with a non-empty dealer tray photo whose status is '0'. The status column
     * has TEXT affinity, so the integer 1 that updateImageStatusProject writes is stored as '1'
     * and drops out of this count.
     */
    public int getCountOfDealerTrayImagesNotUploaded() {
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT COUNT(*) FROM projectfarmerdatatable WHERE " +
                "dealer_tray_photo_status = '0' AND " +
                "dealer_tray_photo IS NOT NULL AND dealer_tray_photo != ''";
        Cursor cursor = db.rawQuery(query, null);
        int count = 0;
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }

    /**
     * project_name must equal 'DEALER TRAY' exactly; '=' compares text case-sensitively. The
     * literal has to match the value insertProject stored.
     */
    public int getCountOfDealerTrayNotUploaded() {
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT COUNT(*) FROM projectfarmerdatatable WHERE is_data_uploaded = 0 AND project_name = 'DEALER TRAY'";
        Cursor cursor = db.rawQuery(query, null);
        int count = 0;

        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }

        cursor.close();
        return count;
    }

    /**
     * insertFarmer writes imageStatus as the integer 0, and the TEXT column stores it as '0',
     * which this filter matches. updateImageUploadStatusAddedFarmers's 1 becomes '1' and no longer
     * matches.
     */
    public int getCountOfFarmerImagesNotUploaded() {
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT COUNT(*) FROM farmeraddedlistproject WHERE " +
                "imageStatus = '0' AND " +
                "imageName IS NOT NULL AND imageName != ''";
        Cursor cursor = db.rawQuery(query, null);
        int count = 0;
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }

    /**
     * is_image_uploaded has INTEGER affinity, so the text '0' in the filter is converted to the
     * number 0 before the comparison and matches rows stored by insertFarmerImage.
     */
    public int getCountOfFarmerListImagesNotUploaded() {
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT COUNT(*) FROM farmerListImages WHERE " +
                "is_image_uploaded = '0' AND " +
                "FarmerImageName IS NOT NULL AND FarmerImageName != ''";
        Cursor cursor = db.rawQuery(query, null);
        int count = 0;
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }

    /**
     * COUNT(*) without GROUP BY returns exactly one row, so moveToFirst succeeds and an empty
     * table gives 0.
     */
    public int getCountOfFarmersNotUploaded() {
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT COUNT(*) FROM farmeraddedlistproject WHERE is_data_uploaded = 0";
        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    /**
     * Counts pending projects named 'FIELD DAY'. The same literal is used by
     * getFieldDayNotUploadedProjects, so the count and the list agree.
     */
    public int getCountOfFieldDayNotUploaded() {
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT COUNT(*) FROM projectfarmerdatatable WHERE is_data_uploaded = 0 AND project_name = 'FIELD DAY'";
        Cursor cursor = db.rawQuery(query, null);
        int count = 0;

        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }

        cursor.close();
        return count;
    }

    /**
     * Counts group photos with a non-empty name and status '0'. updateImageStatusProject with
     * "groupPhoto" stores 1, which the TEXT column keeps as '1'.
     */
    public int getCountOfGroupImagesNotUploaded() {
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT COUNT(*) FROM projectfarmerdatatable WHERE " +
                "group_photo_status = '0' AND " +
                "group_photo IS NOT NULL AND group_photo != ''";
        Cursor cursor = db.rawQuery(query, null);
        int count = 0;
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }

    /**
     * Counts pending projects named exactly 'INFIELD DEMO', the same literal
     * getInfieldDemoNotUploadedProjects uses.
     */
    public int getCountOfInfieldDemoNotUploaded() {
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT COUNT(*) FROM projectfarmerdatatable WHERE is_data_uploaded = 0 AND project_name = 'INFIELD DEMO'";
        Cursor cursor = db.rawQuery(query, null);
        int count = 0;

        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }

    /**
     * Counts pending projects named exactly 'INFIELD MEETING', matching
     * getInfieldMeetingNotUploadedProjects.
     */
    public int getCountOfInfieldMeetingNotUploaded() {
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT COUNT(*) FROM projectfarmerdatatable WHERE is_data_uploaded = 0 AND project_name = 'INFIELD MEETING'";
        Cursor cursor = db.rawQuery(query, null);
        int count = 0;

        // Check if the cursor has at least one row
        if (cursor.moveToFirst()) {
            // Get the count of unuploaded data
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }

    /**
     * Counts pending projects named exactly 'INHOUSE TRAY', matching
     * getInhouseTrayNotUploadedProjects.
     */
    public int getCountOfInhouseTrayNotUploaded() {
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT COUNT(*) FROM projectfarmerdatatable WHERE is_data_uploaded = 0 AND project_name = 'INHOUSE TRAY'";
        Cursor cursor = db.rawQuery(query, null);
        int count = 0;

        // Check if the cursor has at least one row
        if (cursor.moveToFirst()) {
            // Get the count of unuploaded data
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }

    /**
     * Counts pending projects of every name. COUNT(*) returns one row, so moveToFirst succeeds and
     * an empty table gives 0.
     */
    public int getCountOfProjectsNotUploaded() {
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT COUNT(*) FROM projectfarmerdatatable WHERE is_data_uploaded = 0";
        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    /**
     * Counts both campaign names together, the same pair that
     * getSeedTreatmentAndPrerakLiquidationCampaignNotUploadedProjects lists.
     */
    public int getCountOfSeedTreatmentCampaignNotUploaded() {
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT COUNT(*) FROM projectfarmerdatatable WHERE is_data_uploaded = 0 AND project_name IN ('SEED TREATMENT CAMPAIGN', 'PRERAK LIQUIDATION CAMPAIGN')";
        Cursor cursor = db.rawQuery(query, null);
        int count = 0;

        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }

    /**
     * The project name includes the bracketed text and must be stored exactly like this to be
     * counted.
     */
    public int getCountOfVLMNotUploaded() {
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT COUNT(*) FROM projectfarmerdatatable WHERE is_data_uploaded = 0 AND project_name = 'VLM (Village Level Meeting)'";
        Cursor cursor = db.rawQuery(query, null);
        int count = 0;

        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }

    /**
     * Reads CropMaster names in table order. Unlike getAllCrops there is no placeholder entry.
     */
    public ArrayList<CropModel> getCropListData() {
        ArrayList<CropModel> arrayList = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();


        String q1 = "select cropName from CropMaster";

        Cursor cursor = sqLiteDatabase.rawQuery(q1, null);
        // looping through all rows and adding to list
        if (cursor != null && cursor.moveToFirst()) {
            do {
                CropModel d = new CropModel();
                try {
                    d.setCropName(cursor.getString(0));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                arrayList.add(d);

            }
            while (cursor.moveToNext());
        }

        return arrayList;

    }

    /**
     * Runs any SQL and returns two entries. Index 0 is the result cursor, placed on its first row,
     * or null when the query returned no rows or failed. Index 1 is a one-column MatrixCursor
     * named "mesage" (readers must use that spelling) holding "Success" or the error text.
     * rawQuery prepares the statement, and getCount is what actually runs it, so run-time errors
     * are raised inside this try.
     */
    public ArrayList<Cursor> getData(String sql) {
        SQLiteDatabase db = getWritableDatabase();
        String[] columns = {"mesage"};
        ArrayList<Cursor> alc = new ArrayList<>(2);
        MatrixCursor chursor = new MatrixCursor(columns);
        alc.add(null);
        alc.add(null);

        try {
            String maxQuery = sql;
            // Execute the query
            Cursor cursor = db.rawQuery(maxQuery, null);
            chursor.addRow(new Object[]{"Success"});
            alc.set(1, chursor);
            if (null != cursor && cursor.getCount() > 0) {
                alc.set(0, cursor);
                cursor.moveToFirst();
                return alc;
            }
            return alc;
        } catch (SQLException sqlEx) {
            // If getCount threw after "Success" was added, the message cursor now holds two rows:
            // "Success" and then the error text.
            chursor.addRow(new Object[]{"" + sqlEx.getMessage()});
            alc.set(1, chursor);
            return alc;
        } catch (Exception ex) {
            chursor.addRow(new Object[]{"" + ex.getMessage()});
            alc.set(1, chursor);
            return alc;
        }

    }

    /**
     * Runs a query with its arguments and returns the cursor; the caller owns and closes it.
     */
    public Cursor executeQuerydata(String sql, String[] selectionArgs) {
        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery(sql, selectionArgs);
    }

    /**
     * Lists addplaceData rows whose DATE(dateTime) equals the given 'yyyy-MM-dd' date, read by
     * position with _id at 0 skipped. SQL already orders them by dateTime as text, and the Java
     * sort then reorders by the parsed 'yyyy-MM-dd HH:mm:ss' value. Collections.sort is stable, so
     * rows that fail to parse compare as equal and keep their SQL order.
     */
    public ArrayList<VisitorModel> getDataAddTravel(String date) {

        ArrayList<VisitorModel> arrayList = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        String selectQuery = "SELECT * FROM addplaceData WHERE DATE(dateTime) = ? ORDER BY dateTime";
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(date)});
        if (cursor != null && cursor.moveToFirst()) {
            do {
                VisitorModel p = new VisitorModel();
                try {
                    p.setVisitercode(cursor.getString(1));
                    p.setVisitorName(cursor.getString(2));
                    p.setActivity(cursor.getString(3));
                    p.setVisitingTo(cursor.getString(4));
                    p.setDateTime(cursor.getString(5));
                    p.setCordinates(cursor.getString(6));
                    p.setPurpose(cursor.getString(7));
                    p.setGeoAddress(cursor.getString(8));
                    p.setUserCode(cursor.getString(9));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                arrayList.add(p);
            } while (cursor.moveToNext());
        }
        Collections.sort(arrayList, new Comparator<VisitorModel>() {
            @Override
            public int compare(VisitorModel object1, VisitorModel object2) {
                try {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    return formatter.parse(object1.getDateTime()).compareTo(formatter.parse(object2.getDateTime()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return 0;
            }
        });
        return arrayList;
    }

    /**
     * Returns every addplaceData row still marked IsUploaded '0', with _id as text at index 0 so
     * the uploader can refer to each row.
     */
    public ArrayList<VisitorModel> getDataAddTravelAll() {
        ArrayList<VisitorModel> arrayList = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();

        String selectQuery = "SELECT * FROM addplaceData where IsUploaded='0'";
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor != null && cursor.moveToFirst()) {
            do {
                VisitorModel p = new VisitorModel();
                try {
                    p.setId(String.valueOf(cursor.getString(0)));
                    p.setVisitercode(cursor.getString(1));
                    p.setVisitorName(cursor.getString(2));
                    p.setActivity(cursor.getString(3));
                    p.setVisitingTo(cursor.getString(4));
                    p.setDateTime(cursor.getString(5));
                    p.setCordinates(cursor.getString(6));
                    p.setPurpose(cursor.getString(7));
                    p.setGeoAddress(cursor.getString(8));
                    p.setUserCode(cursor.getString(9));

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                arrayList.add(p);

            }
            while (cursor.moveToNext());
        }
        return arrayList;
    }

    /**
     * Same query and sort as getDataAddTravel, but also fills the id from column 0.
     */
    public ArrayList<VisitorModel> getDataAddTravelMap(String date) {
        ArrayList<VisitorModel> arrayList = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();


        String selectQuery = "SELECT * FROM addplaceData WHERE DATE(dateTime) = ? ORDER BY dateTime";

        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(date)});
        // looping through all rows and adding to list
        if (cursor != null && cursor.moveToFirst()) {
            do {
                VisitorModel p = new VisitorModel();
                try {
                    p.setId(String.valueOf(cursor.getString(0)));
                    p.setVisitercode(cursor.getString(1));
                    p.setVisitorName(cursor.getString(2));
                    p.setActivity(cursor.getString(3));
                    p.setVisitingTo(cursor.getString(4));
                    p.setDateTime(cursor.getString(5));
                    p.setCordinates(cursor.getString(6));
                    p.setPurpose(cursor.getString(7));
                    p.setGeoAddress(cursor.getString(8));
                    p.setUserCode(cursor.getString(9));

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                arrayList.add(p);

            }
            while (cursor.moveToNext());
        }
        Collections.sort(arrayList, new Comparator<VisitorModel>() {
            @Override
            public int compare(VisitorModel object1, VisitorModel object2) {
                try {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    return formatter.parse(object1.getDateTime()).compareTo(formatter.parse(object2.getDateTime()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return 0;
            }
        });
        return arrayList;

    }

    /**
     * Counts 'end' rows on the given date. The table name is joined into the SQL, so it must be a
     * table with travel_type and dateTime columns, such as startendtravelData. SQLite column names
     * are case-insensitive, so dateTime matches its datetime column. Any value above 0 means the
     * day already has an end entry.
     */
    public int getDateAlreadyAddedEnd(String tableName, String date) {
        String ss = "SELECT  * FROM " + tableName + " where travel_type='end' and DATE(dateTime)=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(ss, new String[]{String.valueOf(date)});
        int mount = cursor.getCount();
        cursor.close();
        return mount;
    }

    /**
     * Like getDateAlreadyAddedEnd, but only 'end' rows not yet uploaded. isUploaded matches the
     * IsUploaded column because SQLite ignores case in column names.
     */
    public int getDateAlreadyAddedEndNotuploaded(String tableName, String date) {
        String s = "SELECT  * FROM " + tableName + " where travel_type='end'  and isUploaded='0' and DATE(dateTime)=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(s, new String[]{String.valueOf(date)});
        int mount = cursor.getCount();
        cursor.close();
        return mount;
    }

    /**
     * Counts 'start' rows on the date; a value above 0 means travel has already been started that
     * day.
     */
    public int getDateAlreadyAddedStart(String tableName, String date) {
        String s = "SELECT  * FROM " + tableName + " where travel_type='start' and DATE(dateTime)=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(s, new String[]{String.valueOf(date)});
        int mount = cursor.getCount();
        cursor.close();
        return mount;
    }

    /**
     * Counts 'start' rows on the date that are still pending upload.
     */
    public int getDateAlreadyAddedStartNotuploaded(String tableName, String date) {
        String ss = "SELECT  * FROM " + tableName + " where travel_type='start' and isUploaded='0' and DATE(dateTime)=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(ss, new String[]{String.valueOf(date)});
        int mount = cursor.getCount();
        cursor.close();
        return mount;
    }


    /**
     * Delegates to getProjectsByType with the same 'DEALER TRAY' literal that
     * getCountOfDealerTrayNotUploaded counts.
     */
    public List<ProjectModel> getDealerTrayNotUploadedProjects() {
        return getProjectsByType("DEALER TRAY", "projectfarmerdatatable");
    }

    /**
     * Fills only _id, photo path and photo name for each pending dealer tray photo. The _id is
     * what updateImageStatusProject needs with "dealerTray".
     */
    public List<ProjectModel> getDealerTrayPhotosNotUploaded() {
        List<ProjectModel> projects = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT * FROM projectfarmerdatatable WHERE " +
                "dealer_tray_photo_status = '0' AND " +
                "dealer_tray_photo IS NOT NULL AND dealer_tray_photo != ''";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                ProjectModel project = new ProjectModel();
                project.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                project.setDealerTrayPhotoPath(cursor.getString(cursor.getColumnIndex("dealer_tray_photo_path")));
                project.setDealerTrayPhoto(cursor.getString(cursor.getColumnIndex("dealer_tray_photo")));
                projects.add(project);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return projects;
    }

    /**
     * The "Select Distributor"/"0" values are set first and then overwritten from the row, so they
     * remain only if reading a column throws. No separate placeholder entry is added. The codes
     * are sorted as text.
     */
    public ArrayList<DistributorModel> getDistributorListData() {
        ArrayList<DistributorModel> arrayList = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();


        String q1 = "select distributor, distributorCode from DistributorTable order by distributorCode";

        Cursor cursor = sqLiteDatabase.rawQuery(q1, null);
        // looping through all rows and adding to list
        if (cursor != null && cursor.moveToFirst()) {
            do {
                DistributorModel d = new DistributorModel();
                d.setDistributorCode("0");
                d.setDistributorName("Select Distributor");
                try {
                    d.setDistributorName(cursor.getString(0));
                    d.setDistributorCode(cursor.getString(1));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                arrayList.add(d);

            }
            while (cursor.moveToNext());
        }

        return arrayList;

    }

    /**
     * Exact match on the trimmed mobile number, unlike the substring search in Dist_data. A null
     * query throws.
     */
    public ArrayList<DistributorModel> getDistributorListDataSearch(String query) {
        ArrayList<DistributorModel> arrayList = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();


        String q1 = "select distributor, distributorCode from DistributorTable where dist_mobile =?";
        Cursor cursor = sqLiteDatabase.rawQuery(q1, new String[]{query.trim()});
        // looping through all rows and adding to list
        if (cursor != null && cursor.moveToFirst()) {
            do {
                DistributorModel d = new DistributorModel();
                d.setDistributorCode("0");
                d.setDistributorName("Select Distributor");
                try {
                    d.setDistributorName(cursor.getString(0));
                    d.setDistributorCode(cursor.getString(1));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                arrayList.add(d);

            }
            while (cursor.moveToNext());
        }

        return arrayList;

    }

    /**
     * Distinct district pairs from stateMaster across all states. dist_code is TEXT, so the order
     * is by characters: '10' comes before '9'.
     */
    public ArrayList<DistrictModel> getDistrictListData() {
        ArrayList<DistrictModel> arrayList = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();


        String q1 = "select distinct dist_desc, dist_code from stateMaster order by dist_code";

        Cursor cursor = sqLiteDatabase.rawQuery(q1, null);
        // looping through all rows and adding to list
        if (cursor != null && cursor.moveToFirst()) {
            do {
                DistrictModel d = new DistrictModel();
                d.setDistrictCode("0");
                d.setDistrictName("Select District");
                try {
                    d.setDistrictName(cursor.getString(0));
                    d.setDistrictCode(cursor.getString(1));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                arrayList.add(d);

            }
            while (cursor.moveToNext());
        }

        return arrayList;

    }

    /**
     * Filters on the Product name, not ProductId. Position 3 is ProductForm and 4 is ProductDose
     * in the layout (_id, ProductId, Product, ProductForm, ProductDose).
     */
    public ArrayList<ProductModel.ProductDataModel> getDoseTypeDataList(String product) {
        ArrayList<ProductModel.ProductDataModel> arrayList = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();


        String q1 = "select * from ProductdosetypeData where " + "Product" + "=?";

        Cursor cursor = sqLiteDatabase.rawQuery(q1, new String[]{String.valueOf(product)});
        // looping through all rows and adding to list
        if (cursor != null && cursor.moveToFirst()) {
            do {
                ProductModel.ProductDataModel d = new ProductModel.ProductDataModel();
                try {
                    d.setProdutForm(cursor.getString(3));
                    d.setProductDose(cursor.getString(4));

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                arrayList.add(d);

            }
            while (cursor.moveToNext());
        }

        return arrayList;

    }

    // end-of-travel rows from startendtravelData that are not uploaded yet
    public ArrayList<StartEndModel> getEndTravel() {
        ArrayList<StartEndModel> arrayList = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();

        String q1 = "SELECT * FROM startendtravelData WHERE IsUploaded='0' AND travel_type='end'";

        Cursor cursor = sqLiteDatabase.rawQuery(q1, null);
        // looping through all rows and adding to list
        if (cursor != null && cursor.moveToFirst()) {
            do {
                StartEndModel d = new StartEndModel();
                try {
                    // Positions follow the startendtravelData layout: 9 travel_mode, 10
                    // odo_reading, 12 odo_imgName. setOdo_img therefore receives the file name,
                    // not the path at 11. Columns 7, 8, 11 and 13 are not read.
                    d.setId(String.valueOf(cursor.getString(0)));
                    d.setEmp_code(cursor.getString(1));
                    d.setTravel_type(cursor.getString(2));
                    d.setCordinates(cursor.getString(3));
                    d.setGeoaddress(cursor.getString(4));
                    d.setTotalkm(cursor.getString(5));
                    d.setDatetime(cursor.getString(6));
                    d.setTravel_mode(cursor.getString(9));
                    d.setOdo_reading(cursor.getString(10));
                    d.setOdo_img(cursor.getString(12));

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                arrayList.add(d);
            } while (cursor.moveToNext());
        }

        return arrayList;

    }


    // farmers of the given taluka visited in the given session year, sorted by name

    public ArrayList<FarmerModelNew> getFarmerAlllistDataAddTravel(String sessionyear, String taluka) {
        ArrayList<FarmerModelNew> arrayList = new ArrayList<>();

        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        // The WHERE test on FV.sessionYear drops farmers without a visit in that year, because
        // their joined value is NULL. Grouping by name, mobile and crop collapses several visits
        // into one row. The master columns are the same in each group, and FV.sessionYear is the
        // filtered year.
        String q1 = "select FM.Mobile,FM.FarmerName, FM.State,FM.Dist,FM.taluka,FM.village,FM.pincode" +
                ",FM.Territory,FM.Territory_code,FM.Visit_Count,FM.DemoCount,FM.ComplaintCount" +
                ",FM.FarmerMeetCount,FM.crop,FM.area,FM.sowingDate,FV.sessionYear" +
                ",FM.sourceofIrrigation from FarmerMaster FM left outer join " + "FarmerVisit FV on (FM.Mobile=FV.Mobile) where " +
                " FV.sessionYear=? and  FM.taluka=? group by FM.FarmerName,FM.Mobile,FM.crop";

        Cursor cursor = sqLiteDatabase.rawQuery(q1, new String[]{String.valueOf(sessionyear), String.valueOf(taluka)});
        // looping through all rows and adding to list
        if (cursor != null && cursor.moveToFirst()) {
            do {
                FarmerModelNew fmn = new FarmerModelNew();
                try {


                    fmn.setMobileNo(cursor.getString(0));
                    fmn.setFarmerName(cursor.getString(1));
                    fmn.setState(cursor.getString(2));
                    fmn.setDistrict(cursor.getString(3));

                    fmn.setTaluka(cursor.getString(4));
                    fmn.setVillage(cursor.getString(5));
                    fmn.setPincode(cursor.getString(6));
                    fmn.setTerritory(cursor.getString(7));
                    fmn.setTerritoryCode(cursor.getString(8));
                    fmn.setVisitCount(cursor.getString(9));
                    fmn.setDemocount(cursor.getString(10));
                    fmn.setComplaintCount(cursor.getString(11));
                    fmn.setFarmerMeetCount(cursor.getString(12));
                    fmn.setCrop(cursor.getString(13));
                    fmn.setArea(cursor.getString(14));
                    fmn.setSowingDate(cursor.getString(15));
                    fmn.setSessionYear(cursor.getString(16));
                    fmn.setSourceofIrrigation(cursor.getString(17));

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                arrayList.add(fmn);
            }

            while (cursor.moveToNext());
        }

        // Sorted by farmer name ignoring case, replacing the row order from the GROUP BY.
        Collections.sort(arrayList, new Comparator<FarmerModelNew>() {
            @Override
            public int compare(FarmerModelNew object1, FarmerModelNew object2) {
                return object1.getFarmerName().compareToIgnoreCase(object2.getFarmerName());
            }
        });

        return arrayList;

    }

    /**
     * SELECT * is read by position in FarmerMaster's onCreate order: 0 Mobile, 1 FarmerName, 2
     * State to 6 pincode, 9 Territory, 10 Territory_code, 11 Visit_Count, 12 Democount, 13
     * ComplaintCount, 14 FarmerMeetCount, 15 crop, 16 area, 17 sourceofIrrigation, 25 sowingDate.
     * Positions 7 and 8 (cordinate, geoaddress) are skipped. The filter is the taluka alone.
     */
    public ArrayList<FarmerModelNew> getFarmerAlllistDataAddTravelmy(String emp_code, String talukacode) {
        FarmerModelNew fmn;
        ArrayList<FarmerModelNew> farmerList = new ArrayList<FarmerModelNew>();
        String query;
        query = "select * from FarmerMaster where taluka=?";

        Cursor cursor = getReadableDatabase().rawQuery(query, new String[]{String.valueOf(talukacode)});
        if (cursor != null && cursor.moveToFirst()) {

            do {
                fmn = new FarmerModelNew();
                try {
                    fmn.setMobileNo(cursor.getString(0));
                    fmn.setFarmerName(cursor.getString(1));
                    fmn.setState(cursor.getString(2));
                    fmn.setDistrict(cursor.getString(3));
                    fmn.setTaluka(cursor.getString(4));
                    fmn.setVillage(cursor.getString(5));
                    fmn.setPincode(cursor.getString(6));

                    fmn.setTerritory(cursor.getString(9));
                    fmn.setTerritoryCode(cursor.getString(10));
                    fmn.setVisitCount(cursor.getString(11));
                    fmn.setDemocount(cursor.getString(12));
                    fmn.setComplaintCount(cursor.getString(13));
                    fmn.setFarmerMeetCount(cursor.getString(14));
                    fmn.setCrop(cursor.getString(15));
                    fmn.setArea(cursor.getString(16));
                    fmn.setSourceofIrrigation(cursor.getString(17));
                    fmn.setSowingDate(cursor.getString(25));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                farmerList.add(fmn);
            } while (cursor.moveToNext());


        }
        Collections.sort(farmerList, new Comparator<FarmerModelNew>() {
            @Override
            public int compare(FarmerModelNew o1, FarmerModelNew o2) {
                return o1.getFarmerName().compareToIgnoreCase(o2.getFarmerName());
            }
        });

        return farmerList;
    }
    
    /**
     * Returns pending farmer photos with a non-empty imageName, filling only _id, path and name.
     * updateImageUploadStatusAddedFarmers later sets the status by that _id.
     */
    public List<Farmer> getFarmerImagesNotUploaded() {
        List<Farmer> farmerList = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM farmeraddedlistproject WHERE imageStatus = '0' AND imageName IS NOT NULL AND imageName != ''";

        Cursor cursor = db.rawQuery(selectQuery, null);


        if (cursor.moveToFirst()) {
            do {
                Farmer farmer = new Farmer();
                farmer.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                farmer.setImagePath(cursor.getString(cursor.getColumnIndex("imagePath")));
                farmer.setImageName(cursor.getString(cursor.getColumnIndex("imageName")));
                farmerList.add(farmer);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return farmerList;
    }

    /**
     * Lists a taluka's farmers with one row per crop visited in the session, plus farmers with no
     * visit at all, kept by the IS NULL test. A farmer whose visits all belong to another session
     * has a non-null year on every joined row and is left out.
     */
    public ArrayList<FarmerModelNew> getFarmerlistData(String sessionYear, String taluka) {
        FarmerModelNew fmn;
        ArrayList<FarmerModelNew> farmerList = new ArrayList<FarmerModelNew>();

        String query ="SELECT " +
                "FM.FarmerName," +
                "FM.Mobile," +
                "FV.crop," +
                "FV.area," +
                "FM.sowingDate," +
                "FM.State," +
                "FM.Dist," +
                "FM.taluka," +
                "FM.village," +
                "FM.pincode," +
                "FM.Territory," +
                "FM.Territory_code," +
                "(SELECT COUNT(*) FROM FarmerVisit WHERE Mobile = FM.Mobile AND crop = FV.crop) AS 'visitno'," +
                "(SELECT COUNT(*) FROM FarmerDemo WHERE Mobile = FM.Mobile) AS 'demo'," +
                "(SELECT COUNT(*) FROM Farmer_ComplaintTable WHERE farmer_mobile = FM.Mobile) AS 'complaint'," +
                "(SELECT COUNT(*) FROM Farmer_MeetTable WHERE farmerMobile = FM.Mobile) AS 'meet'," +
                "FV.sessionYear " +
                "FROM " +
                " FarmerMaster FM " +
                "LEFT OUTER JOIN FarmerDemo FD ON (FM.Mobile=FD.Mobile) " +
                "LEFT OUTER JOIN Farmer_ComplaintTable FC ON (FM.Mobile=FC.farmer_mobile) " +
                "LEFT OUTER JOIN Farmer_MeetTable FMT ON (FM.Mobile=FMT.farmerMobile) " +
                " LEFT OUTER JOIN FarmerVisit FV ON (FM.Mobile=FV.Mobile) " +
                "WHERE  FM.taluka=? AND (FV.sessionYear =? OR FV.sessionYear IS NULL) " +
                " GROUP BY  FV.sessionYear, FV.crop, FD.Mobile, FM.FarmerName, FM.Mobile, FM.Dist, FM.taluka, FM.village, FM.visitno";


        Cursor cursor = getReadableDatabase().rawQuery(String.valueOf(query),
                new String[]{String.valueOf(taluka), String.valueOf(sessionYear)});
        if (cursor != null && cursor.moveToFirst()) {

            do {
                fmn = new FarmerModelNew();
                try {


                    // Positions follow the select list: 2 and 3 come from the visit (crop, area),
                    // and 12 to 15 are the four subquery counts.
                    fmn.setFarmerName(cursor.getString(0));
                    fmn.setMobileNo(cursor.getString(1));
                    fmn.setCrop(cursor.getString(2));
                    fmn.setArea(cursor.getString(3));
                    fmn.setSowingDate(cursor.getString(4));
                    fmn.setState(cursor.getString(5));
                    fmn.setDistrict(cursor.getString(6));
                    fmn.setTaluka(cursor.getString(7));
                    fmn.setVillage(cursor.getString(8));
                    fmn.setPincode(cursor.getString(9));
                    fmn.setTerritory(cursor.getString(10));
                    fmn.setTerritoryCode(cursor.getString(11));
                    fmn.setVisitCount(cursor.getString(12));
                    fmn.setDemocount(cursor.getString(13));
                    fmn.setComplaintCount(cursor.getString(14));
                    fmn.setFarmerMeetCount(cursor.getString(15));
                    fmn.setSessionYear(cursor.getString(16));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                farmerList.add(fmn);
            } while (cursor.moveToNext());


        }

        return farmerList;
    }

    /**
     * Filters FarmerMaster by user code and taluka. The left join keeps farmers without visits,
     * whose FV.sessionYear comes back NULL. Grouping by name, mobile and crop returns one row per
     * master record, and the list is then sorted by name ignoring case.
     */
    public ArrayList<FarmerModelNew> getFarmerlistDataAddTravel(String emp_code, String session_year, String talukacode) {
        FarmerModelNew fmn;
        ArrayList<FarmerModelNew> farmerList = new ArrayList<FarmerModelNew>();
        String query;
        query = "select FM.Mobile,FM.FarmerName, FM.State,FM.Dist,FM.taluka,FM.village,FM.pincode,FM.Territory,FM.Territory_code,FM.Visit_Count,FM.DemoCount,FM.ComplaintCount,FM.FarmerMeetCount,FM.crop,FM.area,FM.sowingDate,FV.sessionYear,FM.sourceofIrrigation from FarmerMaster FM left outer join FarmerVisit FV on (FM.Mobile=FV.Mobile) where FM.usercode=?  and  FM.taluka=? group by FM.FarmerName,FM.Mobile,FM.crop";

        Cursor cursor = getReadableDatabase().rawQuery(query,
                new String[]{String.valueOf(emp_code), String.valueOf(talukacode)});
        if (cursor != null && cursor.moveToFirst()) {

            do {
                fmn = new FarmerModelNew();
                try {
                    fmn.setMobileNo(cursor.getString(0));
                    fmn.setFarmerName(cursor.getString(1));
                    fmn.setState(cursor.getString(2));
                    fmn.setDistrict(cursor.getString(3));
                    fmn.setTaluka(cursor.getString(4));
                    fmn.setVillage(cursor.getString(5));
                    fmn.setPincode(cursor.getString(6));

                    fmn.setTerritory(cursor.getString(7));
                    fmn.setTerritoryCode(cursor.getString(8));
                    fmn.setVisitCount(cursor.getString(9));
                    fmn.setDemocount(cursor.getString(10));
                    fmn.setComplaintCount(cursor.getString(11));
                    fmn.setFarmerMeetCount(cursor.getString(12));
                    fmn.setCrop(cursor.getString(13));
                    fmn.setArea(cursor.getString(14));
                    fmn.setSowingDate(cursor.getString(15));
                    fmn.setSessionYear(cursor.getString(16));
                    fmn.setSourceofIrrigation(cursor.getString(17));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                farmerList.add(fmn);
            } while (cursor.moveToNext());


        }
        Collections.sort(farmerList, new Comparator<FarmerModelNew>() {
            @Override
            public int compare(FarmerModelNew o1, FarmerModelNew o2) {
                return o1.getFarmerName().compareToIgnoreCase(o2.getFarmerName());
            }
        });

        return farmerList;
    }

    /**
     * Like getFarmerAlllistDataAddTravelmy, but also filtered by usercode. It reads FarmerMaster
     * by the same fixed positions, with sowingDate at 25.
     */
    public ArrayList<FarmerModelNew> getFarmerlistDataAddTravelMy(String emp_code, String session_year, String talukacode) {
        FarmerModelNew fmn;
        ArrayList<FarmerModelNew> farmerList = new ArrayList<FarmerModelNew>();
        String query;
        query = "select * from FarmerMaster where usercode=? and taluka=?";

        Cursor cursor = getReadableDatabase().rawQuery(query,
                new String[]{String.valueOf(emp_code), String.valueOf(talukacode)});
        if (cursor != null && cursor.moveToFirst()) {

            do {
                fmn = new FarmerModelNew();
                try {
                    fmn.setMobileNo(cursor.getString(0));
                    fmn.setFarmerName(cursor.getString(1));
                    fmn.setState(cursor.getString(2));
                    fmn.setDistrict(cursor.getString(3));
                    fmn.setTaluka(cursor.getString(4));
                    fmn.setVillage(cursor.getString(5));
                    fmn.setPincode(cursor.getString(6));

                    fmn.setTerritory(cursor.getString(9));
                    fmn.setTerritoryCode(cursor.getString(10));
                    fmn.setVisitCount(cursor.getString(11));
                    fmn.setDemocount(cursor.getString(12));
                    fmn.setComplaintCount(cursor.getString(13));
                    fmn.setFarmerMeetCount(cursor.getString(14));
                    fmn.setCrop(cursor.getString(15));
                    fmn.setArea(cursor.getString(16));
                    fmn.setSourceofIrrigation(cursor.getString(17));
                    fmn.setSowingDate(cursor.getString(25));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                farmerList.add(fmn);
            } while (cursor.moveToNext());


        }
        Collections.sort(farmerList, new Comparator<FarmerModelNew>() {
            @Override
            public int compare(FarmerModelNew o1, FarmerModelNew o2) {
                return o1.getFarmerName().compareToIgnoreCase(o2.getFarmerName());
            }
        });

        return farmerList;
    }
    /**
     * Delegates to getProjectsByType with the 'FIELD DAY' literal.
     */
    public List<ProjectModel> getFieldDayNotUploadedProjects() {
        return getProjectsByType("FIELD DAY", "projectfarmerdatatable");
    }
    /**
     * Fills only _id, group photo path and name for each pending group photo. That _id is what
     * updateImageStatusProject needs with "groupPhoto".
     */
    public List<ProjectModel> getGroupPhotosNotUploaded() {
        List<ProjectModel> groupPhotoList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM projectfarmerdatatable" +
                " WHERE group_photo_status = '0' AND group_photo IS NOT NULL AND group_photo != ''";
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                ProjectModel projectFarmerData = new ProjectModel();
                projectFarmerData.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                projectFarmerData.setGroupPhotoPath(cursor.getString(cursor.getColumnIndex("group_photo_path")));
                projectFarmerData.setGroupPhoto(cursor.getString(cursor.getColumnIndex("group_photo")));
                groupPhotoList.add(projectFarmerData);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return groupPhotoList;
    }
    /**
     * Returns the image at the path as Base64 JPEG text at quality 60, or an empty string for a
     * null or empty path. Images wider than 200 pixels are re-read through Utils.compressImage,
     * and narrower ones are compressed as decoded. Base64.DEFAULT inserts line breaks in the
     * output, so whoever consumes the string has to accept them.
     */
    public String getImageDatadetail(String imagaPath) {
        String encodedImage = "", imagaPathfull = "";

        try {
            if (imagaPath != null && imagaPath.length() > 0) {

                imagaPathfull = imagaPath.toString();

                File imgFile = new File(imagaPathfull);
                // decodeFile returns null for a missing or unreadable file. getWidth then throws,
                // and the catch below returns an empty string.
                Bitmap tbitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                int width = tbitmap.getWidth();
                int height = tbitmap.getHeight();

                if (width > 200) {

                    int scaledheight = height / (width / 200);

                    // Scaling down the bitmap if it's too large.
                    Bitmap scaledBitmap = Utils.compressImage(imagaPathfull);

                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 60, byteArrayOutputStream);
                    byte[] byteArray = byteArrayOutputStream.toByteArray();
                    encodedImage = Base64.encodeToString(byteArray, Base64.DEFAULT);

                } else {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    tbitmap.compress(Bitmap.CompressFormat.JPEG, 60, byteArrayOutputStream);
                    byte[] byteArray = byteArrayOutputStream.toByteArray();
                    encodedImage = Base64.encodeToString(byteArray, Base64.DEFAULT);
                }
            }
        } catch (Exception ex) {
            // When the image cannot be read, an empty string is returned.
            encodedImage = "";
        }
        return encodedImage;
    }
    /**
     * Delegates to getProjectsByType with the 'INFIELD DEMO' literal.
     */
    public List<ProjectModel> getInfieldDemoNotUploadedProjects() {
        return getProjectsByType("INFIELD DEMO", "projectfarmerdatatable");
    }
    /**
     * Delegates to getProjectsByType with the 'INFIELD MEETING' literal.
     */
    public List<ProjectModel> getInfieldMeetingNotUploadedProjects() {
        return getProjectsByType("INFIELD MEETING", "projectfarmerdatatable");
    }
    /**
     * Delegates to getProjectsByType with the 'INHOUSE TRAY' literal.
     */
    public List<ProjectModel> getInhouseTrayNotUploadedProjects() {
        return getProjectsByType("INHOUSE TRAY", "projectfarmerdatatable");
    }
    /**
     * Lists the MDO code and name pairs under one TBM employee code. Rows whose code or name is
     * NULL or empty are skipped. DISTINCT works on the pair, so one code stored with two spellings
     * of the name gives two entries. The list is sorted by name ignoring case.
     */
    public ArrayList<TbmModel.TBMDataModel> getMDOData(String emp_code) {
        ArrayList<TbmModel.TBMDataModel> TBMList = new ArrayList<TbmModel.TBMDataModel>();
        TbmModel.TBMDataModel TBMDataModel;
        String query;
        query = "select distinct MDO_code, MDO_name from userMasterListData where emp_code_TBM=?";
        Cursor cursor = getReadableDatabase().rawQuery(query, new String[]{String.valueOf(emp_code)});
        if (cursor != null && cursor.moveToFirst()) {
            do {
                TBMDataModel = new TbmModel.TBMDataModel();
                try {
                    String empCode = cursor.getString(0);
                    String mdoName = cursor.getString(1);

                    if (!TextUtils.isEmpty(empCode) && !TextUtils.isEmpty(mdoName)) {
                        TBMDataModel.setEmp_code(empCode);
                        TBMDataModel.setUsername(mdoName);
                        TBMList.add(TBMDataModel);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
        }
        if (TBMList.isEmpty()) {
            TBMList = new ArrayList<>();
        } else {
            Collections.sort(TBMList, new Comparator<TbmModel.TBMDataModel>() {
                @Override
                public int compare(TbmModel.TBMDataModel o1, TbmModel.TBMDataModel o2) {
                    return o1.getUsername().compareToIgnoreCase(o2.getUsername());
                }
            });
        }

        return TBMList;
    }
    /**
     * Builds today's key from new Date() with the default time zone and compares it with strftime
     * over the stored dateTime text. A row is counted only when its stored value reads as the same
     * local day. The activity must be exactly 'ManuallyTagged'. The handle is closed in finally.
     */
    public int getManuallyTaggedCountForToday() {
        int count = 0;
        SQLiteDatabase db = getReadableDatabase();

        if (db != null) {
            // Get today's date in "yyyy-MM-dd" format
            String todayDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());

            String query = "SELECT COUNT(*) FROM addplaceData WHERE activity = 'ManuallyTagged' AND strftime('%Y-%m-%d', dateTime) = ?";
            try {
                Cursor cursor = db.rawQuery(query, new String[]{todayDate});

                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        count = cursor.getInt(0);
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.close(); // Close database safely
            }
        }
        return count;
    }
    /**
     * All distinct NM code and name pairs from userMasterListData, sorted by name ignoring case.
     */
    public ArrayList<TbmModel.TBMDataModel> getNMData() {
        ArrayList<TbmModel.TBMDataModel> TBMList = new ArrayList<TbmModel.TBMDataModel>();
        TbmModel.TBMDataModel TBMDataModel;
        String query;
        query = "select distinct NM_code,NM_name from  userMasterListData";
        Cursor cursor = getReadableDatabase().rawQuery(query, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                TBMDataModel = new TbmModel.TBMDataModel();
                try {
                    TBMDataModel.setEmp_code(cursor.getString(0).toString());
                    TBMDataModel.setUsername(cursor.getString(1).toString());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                TBMList.add(TBMDataModel);
            } while (cursor.moveToNext());
        }

        Collections.sort(TBMList, new Comparator<TbmModel.TBMDataModel>() {
            @Override
            public int compare(TbmModel.TBMDataModel o1, TbmModel.TBMDataModel o2) {
                return o1.getUsername().compareToIgnoreCase(o2.getUsername());
            }
        });

        return TBMList;
    }
    /**
     * Column indexes are looked up once, before the loop. If any of the three columns is missing,
     * no rows are returned.
     */
    public List<FarmerImage> getNotUploadedFarmerListImages() {
        List<FarmerImage> farmerList = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM farmerListImages WHERE is_image_uploaded = '0' AND FarmerImageName IS NOT NULL AND FarmerImageName != ''";

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            int idIndex = cursor.getColumnIndex("_id");
            int pathIndex = cursor.getColumnIndex("FarmerImagePath");
            int nameIndex = cursor.getColumnIndex("FarmerImageName");

            if (idIndex != -1 && pathIndex != -1 && nameIndex != -1) {
                do {
                    FarmerImage farmer = new FarmerImage();
                    farmer.setId(cursor.getInt(idIndex));
                    farmer.setFarmerImagePath(cursor.getString(pathIndex));
                    farmer.setFarmerImageName(cursor.getString(nameIndex));
                    farmerList.add(farmer);
                } while (cursor.moveToNext());
            }
        }

        cursor.close();
        return farmerList;
    }
    /**
     * Returns visit_type values in _id order, which is the order InsertOthersData stored them.
     */
    public ArrayList<String> getOtherOptions() {
        ArrayList<String> otherOptions = new ArrayList<String>();
        String QUERY = "select visit_type from TableOtherOptions order by _id";

        Cursor cursor = getReadableDatabase().rawQuery(QUERY, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String uname = new String();
                try {
                    uname = cursor.getString(0);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                otherOptions.add(uname);
            } while (cursor.moveToNext());
        }
        return otherOptions;
    }
    /**
     * Product name and code pairs ordered by product name as text. The "Select Product"/"0"
     * defaults are overwritten by each row, so no placeholder entry is added.
     */
    public ArrayList<ProductModel> getProductListData() {
        ProductModel nmodel;
        ArrayList<ProductModel> notelist = new ArrayList<ProductModel>();
        String QUERY = "select product,product_code from ProductTable order by product";

        Cursor cursor = getReadableDatabase().rawQuery(QUERY, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                nmodel = new ProductModel();
                nmodel.setProduct_name("Select Product");
                nmodel.setProduct_code("0");
                try {
                    nmodel.setProduct_name(cursor.getString(0));
                    nmodel.setProduct_code(cursor.getString(1));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                notelist.add(nmodel);
            } while (cursor.moveToNext());
        }
        return notelist;
    }
    /**
     * Unlike the distributor lists, this adds a real "Select Product" entry at index 0 before any
     * table rows, so the list is never empty.
     */
    public ArrayList<ProductNamesModel> getProductNameOnly() {
        ProductNamesModel nmodel;
        ArrayList<ProductNamesModel> notelist = new ArrayList<ProductNamesModel>();
        String QUERY = "select product_name from product_table ";

        Cursor cursor = getReadableDatabase().rawQuery(QUERY, null);
        nmodel = new ProductNamesModel();
        nmodel.setProductName("Select Product");

        notelist.add(nmodel);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                nmodel = new ProductNamesModel();
                try {
                    nmodel.setProductName(cursor.getString(0));

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                notelist.add(nmodel);
            } while (cursor.moveToNext());
        }
        return notelist;
    }
    /**
     * Adds a first entry with no product name set, then one entry per product_table row, so real
     * names start at index 1.
     */
    public ArrayList<ProductNamesModel> getProductNameOnlyForTable() {
        ProductNamesModel nmodel;
        ArrayList<ProductNamesModel> notelist = new ArrayList<ProductNamesModel>();
        String QUERY = "select product_name from product_table ";

        Cursor cursor = getReadableDatabase().rawQuery(QUERY, null);
        nmodel = new ProductNamesModel();

        notelist.add(nmodel);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                nmodel = new ProductNamesModel();
                try {
                    nmodel.setProductName(cursor.getString(0));

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                notelist.add(nmodel);
            } while (cursor.moveToNext());
        }
        return notelist;
    }
    /**
     * DISTINCT removes repeated code and name pairs. The HashSet also drops a later pair that
     * repeats a code under another name, keeping the first one read. In a do-while, continue still
     * evaluates moveToNext, so a skipped row does not stall the loop.
     */
    public ArrayList<TbmModel.TBMDataModel> getRBMDataForRBM() {
        ArrayList<TbmModel.TBMDataModel> TBMList = new ArrayList<>();
        TbmModel.TBMDataModel TBMDataModel;

        String query = "select distinct reporting_RBM, reporting_RBM_Name from userMasterListData";

        Cursor cursor = getReadableDatabase().rawQuery(query, null);
        if (cursor != null && cursor.moveToFirst()) {
            Set<String> employeeCodesSet = new HashSet<>();

            do {
                TBMDataModel = new TbmModel.TBMDataModel();
                try {
                    String empCode = cursor.getString(0).toString();

                    // Check if employee code already exists in the set
                    if (employeeCodesSet.contains(empCode)) {
                        continue; // Skip adding duplicate employee code
                    }

                    TBMDataModel.setEmp_code(empCode);
                    TBMDataModel.setUsername(cursor.getString(1).toString());
                    employeeCodesSet.add(empCode); // Add the employee code to the set
                    TBMList.add(TBMDataModel);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } while (cursor.moveToNext());
            cursor.close();
        }

        Collections.sort(TBMList, new Comparator<TbmModel.TBMDataModel>() {
            @Override
            public int compare(TbmModel.TBMDataModel o1, TbmModel.TBMDataModel o2) {
                return o1.getUsername().compareToIgnoreCase(o2.getUsername());
            }
        });

        return TBMList;
    }
    /**
     * Lists RBMs under one ZM code. Pairs are distinct but a code can appear twice with different
     * names, because nothing here removes repeated codes.
     */
    public ArrayList<TbmModel.TBMDataModel> getRBMDataForZM(String emp_code) {
        ArrayList<TbmModel.TBMDataModel> TBMList = new ArrayList<TbmModel.TBMDataModel>();
        TbmModel.TBMDataModel TBMDataModel;
        String query;
        query = "select distinct reporting_RBM,reporting_RBM_Name from  userMasterListData where ZM_code=?";
        Cursor cursor = getReadableDatabase().rawQuery(query, new String[]{String.valueOf(emp_code)});
        if (cursor != null && cursor.moveToFirst()) {
            do {
                TBMDataModel = new TbmModel.TBMDataModel();
                try {
                    TBMDataModel.setEmp_code(cursor.getString(0).toString());
                    TBMDataModel.setUsername(cursor.getString(1).toString());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                TBMList.add(TBMDataModel);
            } while (cursor.moveToNext());
        }

        Collections.sort(TBMList, new Comparator<TbmModel.TBMDataModel>() {
            @Override
            public int compare(TbmModel.TBMDataModel o1, TbmModel.TBMDataModel o2) {
                return o1.getUsername().compareToIgnoreCase(o2.getUsername());
            }
        });

        return TBMList;
    }

    /**
     * Lists the RBM pairs under one NM code, sorted by name ignoring case. Like getRBMDataForZM,
     * it does not remove repeated codes.
     */
    public ArrayList<TbmModel.TBMDataModel> getRBMDataFromNM(String nmCode) {
        ArrayList<TbmModel.TBMDataModel> tbmData = new ArrayList<>();

        // Query to get distinct reporting_RBM, reporting_RBM_Name for a given NM_code
        String selectQuery = "select distinct reporting_RBM,reporting_RBM_Name " +
                "from  userMasterListData where NM_code=?";

        SQLiteDatabase dbRead = getReadableDatabase();
        Cursor c = dbRead.rawQuery(selectQuery, new String[]{String.valueOf(nmCode)});

        if (c != null && c.moveToFirst()) {
            do {
                TbmModel.TBMDataModel tm = new TbmModel.TBMDataModel();

                try {
                    tm.setEmp_code(c.getString(0).toString());
                    tm.setUsername(c.getString(1).toString());

                } catch (Exception e) {
                    e.printStackTrace();
                }
                tbmData.add(tm);
            } while (c.moveToNext());
        }

        // Sort the tbmData in ascending order based on username
        Collections.sort(tbmData, new Comparator<TbmModel.TBMDataModel>() {
            @Override
            public int compare(TbmModel.TBMDataModel tbm1, TbmModel.TBMDataModel tbm2) {
                return tbm1.getUsername().compareToIgnoreCase(tbm2.getUsername());
            }
        });

        return tbmData;
    }

    /**
     * Turns each row of any query into a JSONObject keyed by column name, with NULL values written
     * as "". The columns at positions 19 and 21 are always written as "" whatever they hold. A
     * column that fails to read is left out of that row's object. When two columns share a name,
     * the later one replaces the earlier in the object.
     */
    public JSONArray getResults(String searchQuery) {
        SQLiteDatabase dbRead = this.getReadableDatabase();
        Cursor cursor = dbRead.rawQuery(searchQuery, null);

        JSONArray resultSet = new JSONArray();
        // On an empty result moveToFirst fails, and isAfterLast is then true, so the loop is
        // skipped and an empty array is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            int totalColumn = cursor.getColumnCount();
            JSONObject rowObject = new JSONObject();
            for (int i = 0; i < totalColumn; i++) {
                if (cursor.getColumnName(i) != null) {
                    try {
                        if (i == 19 || i == 21) {
                            if (cursor.getBlob(i) != null) {
                                rowObject.put(cursor.getColumnName(i), "");
                            } else {
                                rowObject.put(cursor.getColumnName(i), "");
                            }
                        } else {
                            if (cursor.getString(i) != null) {
                                rowObject.put(cursor.getColumnName(i), cursor.getString(i));
                            } else {
                                rowObject.put(cursor.getColumnName(i), "");
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
            resultSet.put(rowObject);
            cursor.moveToNext();
        }
        cursor.close();
        return resultSet;
    }


    /**
     * Retailer name and code pairs ordered by code as text. The "Select Retailer"/"0" defaults
     * survive only if reading a column throws.
     */
    public ArrayList<RetailerModel> getRetailerListData() {
        ArrayList<RetailerModel> temp = new ArrayList<>();

        String selectQuery = "select retailer, retailerCode from RetailerTable order by retailerCode";

        SQLiteDatabase dbRead = this.getReadableDatabase();
        Cursor c = dbRead.rawQuery(selectQuery, null);

        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    RetailerModel tm = new RetailerModel();
                    tm.setRetailerCode("0");
                    tm.setRetailerName("Select Retailer");

                    try {
                        tm.setRetailerName(c.getString(0));
                        tm.setRetailerCode(c.getString(1));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    temp.add(tm);
                } while (c.moveToNext());
            }
        }
        return temp;
    }

    /**
     * Exact match on the trimmed retailer mobile, unlike the substring search in Ret_data. A null
     * argument throws.
     */
    public ArrayList<RetailerModel> getRetailerListDataSearch(String tempPhn) {
        ArrayList<RetailerModel> temp = new ArrayList<>();

        // Use parameterized query to prevent SQL injection
        String selectQuery = "select retailer, retailerCode from RetailerTable where ret_mobile =?";

        SQLiteDatabase dbRead = this.getReadableDatabase();
        Cursor c = dbRead.rawQuery(selectQuery, new String[]{tempPhn.trim()});

        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    RetailerModel tm = new RetailerModel();
                    tm.setRetailerCode("0");
                    tm.setRetailerName("Select Retailer");

                    try {
                        tm.setRetailerName(c.getString(0));
                        tm.setRetailerCode(c.getString(1));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    temp.add(tm);
                } while (c.moveToNext());
            }
        }
        return temp;
    }

    /**
     * Runs the whole query given and returns the number of rows it yields, not a COUNT(*) value.
     * Passing "SELECT COUNT(*) FROM x" returns 1.
     */
    public int getRowCountAddPlaces(String Query) {

        SQLiteDatabase dbRead = this.getReadableDatabase();

        Cursor cursor = dbRead.rawQuery(Query, null);

        int count = cursor.getCount();
        cursor.close();

        return count;
    }

    /**
     * Counts pending odometer images only for travel modes containing "Own". LIKE ignores ASCII
     * case, so "own vehicle" matches too. This is the same filter that updateImageUploadStatus
     * applies, so every row counted here is one that update can mark.
     */
    public int getRowCountImageNotUploaded(String tableName) {
        String selectQuery = StringUtils.concat(
                "SELECT COUNT(*) FROM ", tableName,
                " WHERE ImageUploadStatus='0' AND travel_mode LIKE '%Own%'");
        SQLiteDatabase db = this.getReadableDatabase();
        int numRows = 0;

        try {
            Cursor cursor = db.rawQuery(selectQuery, null);

            if (cursor.moveToFirst()) {
                numRows = cursor.getInt(0);
            }
            cursor.close();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }

        return numRows;
    }

    /**
     * Counts rows with IsUploaded '0' in the named table. A query error, for example on a table
     * without that column, is printed and gives 0.
     */
    public int getRowCountNotUploaded(String addPlace) {
        int count = 0;
        Cursor cursor = null;

        String countQuery = StringUtils.concat("SELECT COUNT(*) FROM ", addPlace, " WHERE IsUploaded='0'");
        try {
            SQLiteDatabase db = this.getReadableDatabase();

            // Ensure the database is not null
            if (db != null && db.isOpen()) {
                cursor = db.rawQuery(countQuery, null);

                if (cursor != null && cursor.moveToFirst()) {
                    count = cursor.getInt(0);
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            // Close the cursor in the finally block
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return count;
    }

    //Upload old data Starts
    public int getRowCountNotUploadedOldData(String tablename) {
        String Query = StringUtils.concat("SELECT COUNT(*) FROM ", tablename, " WHERE uploaded='0'");
        SQLiteDatabase dbRead = this.getReadableDatabase();
        Cursor cursor = null;
        int count = 0;

        try {
            cursor = dbRead.rawQuery(Query, null);

            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            // Close the cursor in the finally block
            if (cursor != null) {
                cursor.close();
            }
        }

        return count;
    }

    /**
     * Both lists are joined in this order, seed treatment first. Each getProjectsByType call opens
     * and then closes the handle on its own.
     */
    public List<ProjectModel> getSeedTreatmentAndPrerakLiquidationCampaignNotUploadedProjects() {
        List<ProjectModel> projectModelList = new ArrayList<>();

        //TO get Seed Treatment Campaign details which are not uploaded
        projectModelList.addAll(getProjectsByType("SEED TREATMENT CAMPAIGN", "projectfarmerdatatable"));
        //To get Prerak Liquidation  Campaign details which are not uploaded
        projectModelList.addAll(getProjectsByType("PRERAK LIQUIDATION CAMPAIGN", "projectfarmerdatatable"));
        return projectModelList;
    }

    /**
     * Session years in _id order, which is the order InsertSessionData stored them.
     */
    public ArrayList<String> getSessionsList() {
        ArrayList<String> temp = new ArrayList<>();
        String selectQuery = "select SessionYear from sessionsMaster order by _id";

        SQLiteDatabase dbRead = this.getReadableDatabase();
        Cursor c = dbRead.rawQuery(selectQuery, null);

        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    String sess = new String();
                    try {
                        sess = (c.getString(0));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    temp.add(sess);
                } while (c.moveToNext());

            }
        }
        return temp;
    }

    /**
     * Returns all pending travel rows, both 'start' and 'end', by position; the positions are the
     * same as in getEndTravel.
     */
    public ArrayList<StartEndModel> getStartEndTravel() {
        ArrayList<StartEndModel> temp = new ArrayList<>();

        String SELECT_QUERY = "select  *  from startendtravelData where IsUploaded='0'";

        SQLiteDatabase dbRead = this.getReadableDatabase();
        Cursor c = dbRead.rawQuery(SELECT_QUERY, null);

        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    StartEndModel tm = new StartEndModel();

                    try {
                        tm.setId(String.valueOf(c.getString(0)));
                        tm.setEmp_code((c.getString(1)));
                        tm.setTravel_type(c.getString(2));
                        tm.setCordinates(c.getString(3));
                        tm.setGeoaddress(c.getString(4));
                        tm.setTotalkm(c.getString(5));
                        tm.setDatetime(c.getString(6));
                        tm.setTravel_mode(c.getString(9));
                        tm.setOdo_reading(c.getString(10));
                        tm.setOdo_img(c.getString(12));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    temp.add(tm);
                } while (c.moveToNext());
            }
        }
        return temp;
    }

    /**
     * Returns the odo_reading of a 'start' row on the date, for any employee. It gives null when
     * no row matches or the value is NULL. Without ORDER BY, which of several matches comes first
     * is not fixed.
     */
    public String getStartODOFromDB(String date) {
        String odoReading = null;
        String selection = "strftime('%Y-%m-%d', datetime) = ? AND travel_type = ?";
        String[] selectionArgs = {date, "start"};

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("startendtravelData", new String[]{"odo_reading"}, selection, selectionArgs, null, null, null);

        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndexOrThrow("odo_reading");
                    odoReading = cursor.getString(columnIndex);
                }
            } finally {
                cursor.close();
            }
        }

        return odoReading;
    }

    /**
     * Fetches Start Travel data where IsUploaded='0' and travel_type='start'.
     * Returns a list of StartEndModel, each containing travel details.
     */
    public ArrayList<StartEndModel> getStartTravel() {
        ArrayList<StartEndModel> temp = new ArrayList<>();

        String SELECT_QUERY = "SELECT * FROM startendtravelData WHERE IsUploaded='0' AND travel_type='start'";

        SQLiteDatabase dbRead = this.getReadableDatabase();
        Cursor c = dbRead.rawQuery(SELECT_QUERY, null);

        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    StartEndModel tm = new StartEndModel();

                    try {
                        // Same positions as getEndTravel: 9 travel_mode, 10 odo_reading, 12
                        // odo_imgName.
                        tm.setId(String.valueOf(c.getString(0)));
                        tm.setEmp_code((c.getString(1)));
                        tm.setTravel_type(c.getString(2));
                        tm.setCordinates(c.getString(3));
                        tm.setGeoaddress(c.getString(4));
                        tm.setTotalkm(c.getString(5));
                        tm.setDatetime(c.getString(6));
                        tm.setTravel_mode(c.getString(9));
                        tm.setOdo_reading(c.getString(10));
                        tm.setOdo_img(c.getString(12));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    temp.add(tm);
                } while (c.moveToNext());
            }
        }
        return temp;
    }

    /**
     * Distinct state pairs ordered by stat_code as text. No placeholder entry is added.
     */
    public ArrayList<StateModel> getStateListData() {
        ArrayList<StateModel> temp = new ArrayList<>();

        String selectQuery = "select distinct stat_desc, stat_code from stateMaster order by stat_code";

        SQLiteDatabase dbRead = this.getReadableDatabase();
        Cursor c = dbRead.rawQuery(selectQuery, null);

        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    StateModel tm = new StateModel();

                    try {
                        tm.setStateName(c.getString(0));
                        tm.setStateCode(c.getString(1));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    temp.add(tm);
                } while (c.moveToNext());
            }
        }
        return temp;
    }

    /**
     * Groups the day's SurveyData rows by crop and counts those where at least one of distributor,
     * retailer or no_access is exactly 'true'. For example, three company rows for one crop on the
     * date, two with retailer 'true', give one entry with count 2. Unlike parseBoolean in
     * getAllSurveys, this comparison is case-sensitive, so 'True' is not counted.
     */
    public ArrayList<SurveyAdded> getSurveyAddedList(String entryDate) {
        ArrayList<SurveyAdded> surveyAddedList = new ArrayList<>();
        SQLiteDatabase dbRead = this.getReadableDatabase();

        String query = "SELECT crop, entry_date, COUNT(*) as count FROM SurveyData WHERE entry_date = ? AND " +
                "(distributor = 'true' OR retailer = 'true' OR no_access = 'true') GROUP BY crop";

        Cursor cursor = dbRead.rawQuery(query, new String[]{entryDate});

        // Loop through the cursor and add results to the list
        if (cursor.moveToFirst()) {
            do {
                String crop = cursor.getString(cursor.getColumnIndex("crop"));
                int count = cursor.getInt(cursor.getColumnIndex("count"));
                String entryDate1 = cursor.getString(cursor.getColumnIndex("entry_date"));
                surveyAddedList.add(new SurveyAdded(crop, count, entryDate1));
            } while (cursor.moveToNext());
        }

        cursor.close();

        return surveyAddedList;
    }

    /**
     * Counts today's rows with activity 'SystemGenerated'. The day key is built the same way as in
     * getAddedCountForToday, and the handle is closed afterwards.
     */
    public int getSystemGeneratedRecordCountForToday() {
        SQLiteDatabase db = getReadableDatabase();
        int count = 0;

        if (db != null) {
            String sqlCommand = "SELECT COUNT(*) FROM addplaceData WHERE activity " +
                    "= 'SystemGenerated' AND strftime('%Y-%m-%d', dateTime) = ?";

            @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat =
                    new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String todayDate = StringUtils.formatCurrentDate(dateFormat);

            Cursor cursor = db.rawQuery(sqlCommand, new String[]{todayDate});

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    count = cursor.getInt(0);
                }
                cursor.close();
            }

            db.close();
        }

        return count;
    }

    /**
     * Returns an empty list for a null or blank code without opening the database. The same code
     * is bound to both placeholders. The cursor and the handle are closed in finally before the
     * list is sorted by username ignoring case.
     */
    public ArrayList<TbmModel.TBMDataModel> getTBMData(String userCode) {
        // Handle the case where userCode is not provided (e.g., empty string)
        if (userCode == null || userCode.trim().isEmpty()) {
            return new ArrayList<>();
        }

        ArrayList<TbmModel.TBMDataModel> tbmDataList = new ArrayList<>();
        SQLiteDatabase dbRead = this.getReadableDatabase();
        Cursor c = null;

        try {
            // TBMs that report to the given RBM or ZM code
            String SELECT_QUERY = "SELECT DISTINCT emp_code_TBM, username_TBM FROM userMasterListData WHERE reporting_RBM = ? OR ZM_code = ?";
            c = dbRead.rawQuery(SELECT_QUERY, new String[]{userCode, userCode});

            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        TbmModel.TBMDataModel tm = new TbmModel.TBMDataModel();

                        tm.setEmp_code(c.getString(0));
                        tm.setUsername(c.getString(1));
                        tbmDataList.add(tm);
                    } while (c.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Close the cursor and database in a finally block
            if (c != null) {
                c.close();
            }
            if (dbRead != null && dbRead.isOpen()) {
                dbRead.close();
            }
        }

        Collections.sort(tbmDataList, new Comparator<TbmModel.TBMDataModel>() {
            @Override
            public int compare(TbmModel.TBMDataModel tbm1, TbmModel.TBMDataModel tbm2) {
                return tbm1.getUsername().compareToIgnoreCase(tbm2.getUsername());
            }
        });

        return tbmDataList;
    }


    /**
     * Distinct taluka pairs across all districts, ordered by talq_code as text. Each entry starts
     * with the "Select Taluka" defaults, which are overwritten by the row.
     */
    public ArrayList<TalukaModel> getTalukaDetailsData() {
        ArrayList<TalukaModel> temp = new ArrayList<>();

        String selectQuery = "select distinct talq_desc, talq_code from stateMaster order by talq_code";

        SQLiteDatabase dbRead = this.getReadableDatabase();
        Cursor c = dbRead.rawQuery(selectQuery, null);

        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    TalukaModel tm = new TalukaModel();

                    tm.setTalukaCode("0");
                    tm.setTalukaName("Select Taluka");

                    try {
                        tm.setTalukaName(c.getString(0));
                        tm.setTalukaCode(c.getString(1));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    temp.add(tm);
                } while (c.moveToNext());
            }
        }
        return temp;
    }

    /**
     * Takes talukas from FarmerMaster, not stateMaster, so only talukas with stored farmers
     * appear. In ascending order SQLite puts NULL first.
     */
    public ArrayList<String> getTalukaList() {
        ArrayList<String> temp = new ArrayList<>();
        String selectQuery = "select distinct taluka from FarmerMaster order by taluka";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    String tal = new String();
                    try {
                        tal = (c.getString(0));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    temp.add(tal);
                } while (c.moveToNext());
            }
        }
        return temp;
    }

    /**
     * Talukas of one district code, trimmed before binding, ordered by talq_code as text. A null
     * code throws.
     */
    public ArrayList<TalukaModel> getTalukaListData(String distnameCode) {
        ArrayList<TalukaModel> temp = new ArrayList<>();

        String selectQuery = "select distinct talq_desc, talq_code from stateMaster where dist_code=? order by talq_code";

        SQLiteDatabase dbRead = this.getReadableDatabase();
        Cursor c = dbRead.rawQuery(selectQuery, new String[]{distnameCode.trim()});

        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    TalukaModel tm = new TalukaModel();

                    tm.setTalukaCode("0");
                    tm.setTalukaName("Select Taluka");

                    try {
                        tm.setTalukaName(c.getString(0));
                        tm.setTalukaCode(c.getString(1));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    temp.add(tm);
                } while (c.moveToNext());
            }
        }
        return temp;
    }

    /**
     * Same lookup as getStartODOFromDB, but returns travel_mode. getRowCountImageNotUploaded and
     * updateImageUploadStatus test that value for "Own".
     */
    public String getTravelModeFromDB(String date) {
        String travelMode = null;
        String selection = "strftime('%Y-%m-%d', datetime) = ? AND travel_type = ?";
        String[] selectionArgs = {date, "start"};

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("startendtravelData", new String[]{"travel_mode"}, selection, selectionArgs, null, null, null);

        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndexOrThrow("travel_mode");
                    travelMode = cursor.getString(columnIndex);
                }
            } finally {
                cursor.close();
            }
        }

        return travelMode;
    }


    /**
     * Retrieves the user code from the first row of the FarmerMaster table.
     *
     * @return The user code as a String, or null if not found.
     */
    @SuppressLint("Range")
    public String getUserCodeFromFarmerMaster() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Without ORDER BY, which row is first is not specified. The result is meaningful when
        // every FarmerMaster row has the same usercode.
        Cursor cursor = db.query("FarmerMaster", new String[]{"usercode"}, null, null, null, null, null);
        String userCode = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex("usercode");
                if (columnIndex != -1) {
                    userCode = cursor.getString(columnIndex);
                }
            }
            cursor.close();
        }
        db.close();
        return userCode;
    }

    /*Get User Data*/
    /*
     *@params userCode
     *
     * */
    public UserModel getUserData(String userCode) {

        // Check if userCode is not null before constructing the query
        if (userCode != null) {
            UserModel usm = new UserModel();

            String selectQuery = "select * from UserMaster where user_code =  ?";

            SQLiteDatabase dbRead = this.getReadableDatabase();
            Cursor c = dbRead.rawQuery(selectQuery, new String[]{userCode});

            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        try {
                            // Positions follow the UserMaster layout: 0 user_code, 1 User_pwd, 2
                            // user_name, 4 role, 5 Territory_Name, 6 territory_Code, 7 emp_code, 8
                            // mob_number, 9 reportingTo, 10 reportingRBM. Position 3 (state) is
                            // not read.
                            usm.setUsercode((c.getString(0)));
                            usm.setUser_pwd((c.getString(1)));
                            usm.setUsername(c.getString(2));
                            usm.setUser_role(c.getString(4));
                            usm.setTerritory_Name(c.getString(5));
                            usm.setTerritory_Code(c.getString(6));
                            usm.setEmp_code(c.getString(7));
                            usm.setMobile_number(c.getString(8));
                            usm.setReportingTo(c.getString(9));
                            usm.setReportingRBM(c.getString(10));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } while (c.moveToNext());
                }
                c.close();
            }
            return usm;
        } else {
            return null;
        }
    }

    //To get VLM activity not uploaded projects
    public List<ProjectModel> getVLMNotUploadedProjects() {
        return getProjectsByType("VLM (Village Level Meeting)", "projectfarmerdatatable");
    }

    /**
     * Returns every visit for the trimmed mobile, in whatever order SQLite yields, since there is
     * no ORDER BY. A null mobile throws.
     */
    public ArrayList<ReportVisitModel> getVisitData(String mobile) {
        ArrayList<ReportVisitModel> temp = new ArrayList<>();

        // The mobile value is bound as a query parameter
        String query = "SELECT visitno,visitPurpose,period,cropStage,observation,prododuct," +
                "dosage,purchaseProduct,tr_date,Remark FROM FarmerVisit where Mobile=?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(query, new String[]{mobile.trim()});

        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    ReportVisitModel rm = new ReportVisitModel();

                    try {
                        rm.setTxt_visitnoDetails(c.getString(0));
                        rm.setTxt_visitDetails(c.getString(1));
                        rm.setTxt_PeriodDetails(c.getString(2));

                        rm.setTxt_CropStageDetails(c.getString(3));
                        rm.setTxt_ObservationDetails(c.getString(4));
                        rm.setTxt_ProductDetails(c.getString(5));
                        rm.setTxt_DosageDetails(c.getString(6));
                        rm.setTxt_PuchaseDetails(c.getString(7));

                        rm.setTxt_VisitDateDetails(c.getString(8));
                        rm.setTxt_RemarkDetails(c.getString(9));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    temp.add(rm);
                } while (c.moveToNext());
            }
        }
        return temp;
    }

    public ArrayList<TbmModel.TBMDataModel> getZMData(String nmCode) {
        ArrayList<TbmModel.TBMDataModel> zmData = new ArrayList<>();

        SQLiteDatabase dbRead = this.getReadableDatabase();
        // The first query leaves out rows with a NULL ZM_code. Only when that finds nothing does
        // the second query run without the filter. The result is then sorted by name ignoring
        // case.
        String selectQuery = "SELECT DISTINCT ZM_code, ZM_name FROM userMasterListData WHERE NM_code=? AND ZM_code IS NOT NULL";
        Cursor c = dbRead.rawQuery(selectQuery, new String[]{String.valueOf(nmCode)});

        if (c != null && c.moveToFirst()) {
            do {
                TbmModel.TBMDataModel tm = new TbmModel.TBMDataModel();

                try {
                    tm.setEmp_code(c.getString(0));
                    tm.setUsername(c.getString(1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                zmData.add(tm);
            } while (c.moveToNext());
            c.close(); // Close the first cursor before executing the next query
        }

        // Fall back to all ZM rows of the NM when none has a ZM code
        if (zmData.isEmpty()) {
            selectQuery = "SELECT DISTINCT ZM_code, ZM_name FROM userMasterListData WHERE NM_code=?";
            c = dbRead.rawQuery(selectQuery, new String[]{String.valueOf(nmCode)});

            if (c != null && c.moveToFirst()) {
                do {
                    TbmModel.TBMDataModel tm = new TbmModel.TBMDataModel();

                    try {
                        tm.setEmp_code(c.getString(0));
                        tm.setUsername(c.getString(1));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    zmData.add(tm);
                } while (c.moveToNext());
                c.close(); // Close the second cursor
            }
        }

        Collections.sort(zmData, new Comparator<TbmModel.TBMDataModel>() {
            @Override
            public int compare(TbmModel.TBMDataModel tbm1, TbmModel.TBMDataModel tbm2) {
                return tbm1.getUsername().compareToIgnoreCase(tbm2.getUsername());
            }
        });

        return zmData;
    }

    /**
     * All distinct ZM pairs, regardless of NM, sorted by name ignoring case. The cursor is closed
     * only when it had rows.
     */
    public ArrayList<TbmModel.TBMDataModel> getZMDataForZM() {
        ArrayList<TbmModel.TBMDataModel> zmList = new ArrayList<TbmModel.TBMDataModel>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        String selectQuery = "SELECT DISTINCT ZM_code, ZM_name FROM userMasterListData";
        cursor = db.rawQuery(selectQuery, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                TbmModel.TBMDataModel detail = new TbmModel.TBMDataModel();
                try {
                    detail.setEmp_code(cursor.getString(0));
                    detail.setUsername(cursor.getString(1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                zmList.add(detail);
            } while (cursor.moveToNext());
            cursor.close();
        }
        Collections.sort(zmList, new Comparator<TbmModel.TBMDataModel>() {
            @Override
            public int compare(TbmModel.TBMDataModel arg0, TbmModel.TBMDataModel arg1) {
                return arg0.getUsername().compareToIgnoreCase(arg1.getUsername());
            }
        });
        return zmList;
    }

    /**
     * Writes one addplaceData row with Status '0' and the caller's IsUploaded value, then closes
     * the handle. The result shows only whether an exception was thrown; insert's row id is not
     * checked.
     */
    public boolean insertAddplace(String visitercode, String visitorName, String activity, String visitingto, String date, String coordinate, String purpose, String address, String userCode, String uploaded) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues cValues = new ContentValues();
            cValues.put("visitercode", visitercode);
            cValues.put("visitorName", visitorName);
            cValues.put("activity", activity);
            cValues.put("visitingTo", visitingto);
            cValues.put("dateTime", date);
            cValues.put("cordinates", coordinate);
            cValues.put("purpose", purpose);
            cValues.put("geoAddress", address);
            cValues.put("userCode", userCode);
            cValues.put("IsUploaded", uploaded);
            cValues.put("Status", "0");
            db.insert("addplaceData", null, cValues);
            db.close();
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Starts from the ContentValues returned by MessageFormatter.pairsToValues for the first two
     * key and value pairs, then adds the rest. Rows are stored with uploaded '0', and
     * updateCampaign later sets the flag by tr_date.
     */
    public boolean insertCampaign(String campaign_type, String dist_name, String dist_code, String ret_name, String ret_code, String village, String FromDate, String ToDate, String budget, String crop, String usercode, String trDate) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cValues = MessageFormatter.pairsToValues("Campaign_type", campaign_type, "dist_name", dist_name);
        cValues.put("dist_code", dist_code);
        cValues.put("ret_name", ret_name);
        cValues.put("ret_code", ret_code);
        cValues.put("village", village);
        cValues.put("FromDate", FromDate);
        cValues.put("ToDate", ToDate);
        cValues.put("budget", budget);
        cValues.put("crop", crop);
        cValues.put("usercode", usercode);
        cValues.put("tr_date", trDate);
        cValues.put("uploaded", "0");
        long ans = db.insert("Campaign", null, cValues);
        if (ans != -1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * CropID is the primary key, so inserting a stored id returns -1. The transaction is then left
     * unmarked and rolls back, including the CREATE TABLE if it ran in this call, because SQLite
     * rolls back schema changes too. Errors are printed, not returned. The handle is closed in
     * finally.
     */
    public void insertCropData(int cropID, String cropName, String statusFlag, String addedDate) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            if (!DBTableExists(db, "table_crop_project")) {
                String createTableQuery = "CREATE TABLE table_crop_project (" +
                        "CropID INTEGER PRIMARY KEY, " +
                        "CropName TEXT, " +
                        "StatusFlag TEXT, " +
                        "added_date TEXT" +
                        ")";
                db.execSQL(createTableQuery);
            }
            ContentValues cValues = new ContentValues();
            cValues.put("CropID", cropID);
            cValues.put("CropName", cropName);
            cValues.put("StatusFlag", statusFlag);
            cValues.put("added_date", addedDate);

            long successFlag = db.insert("table_crop_project", null, cValues);
            if (successFlag != -1) {
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Same row as DownloadDistAssignWithCode, but with uploaded '0', so it counts as pending until
     * updateNewDistAssign sets the flag.
     */
    public boolean insertDistAssignWithCode(String dist_code, String dist_name, String ret_code, String ret_name) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cValues = MessageFormatter.pairsToValues("dist_code", dist_code, "dist_name", dist_name);
        cValues.put("ret_code", ret_code);
        cValues.put("ret_name", ret_name);
        cValues.put("uploaded", "0");
        long ans = db.insert("distAssing", null, cValues);
        if (ans != -1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * DistributorTable has no key, so the same distributor can be inserted more than once.
     * updateDistributorCode later sets the code by dist_mobile.
     */
    public boolean insertDistributorData(String distributorName, String distributorCode, String distMobile, String address) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cValues = MessageFormatter.pairsToValues("distributor", distributorName, "distributorCode", distributorCode);
        cValues.put("dist_mobile", distMobile);
        cValues.put("address", address);
        long ans = db.insert("DistributorTable", null, cValues);
        if (ans != -1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the new _id, or -1 on failure. project_id ties the farmer to the id insertProject
     * returned, and loadAssociatedFarmers selects on it. Both flags start at 0; imageStatus's TEXT
     * column stores that 0 as '0', which getCountOfFarmerImagesNotUploaded matches.
     */
    public long insertFarmer(long projectId, String empCode, String farmerName,
                             String mobileNumber, String crop, String acreage,
                             String preraklquidated, String addeDate, String imageName, String imagePath) {
        long newRowId = -1;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cValues = new ContentValues();
        cValues.put("project_id", projectId);
        cValues.put("emp_code", empCode);
        cValues.put("farmer_name", farmerName);
        cValues.put("mobile_number", mobileNumber);
        cValues.put("crop", crop);
        cValues.put("acreage", acreage);
        cValues.put("prerak_liquidated", preraklquidated);
        cValues.put("is_data_uploaded", 0);
        cValues.put("imageName", imageName);
        cValues.put("imagePath", imagePath);
        cValues.put("imageStatus", 0);
        cValues.put("added_date", addeDate);
        newRowId = db.insert("farmeraddedlistproject", null, cValues);
        db.close();
        return newRowId;
    }

    /**
     * Inserts one FarmerGeneral row; updateFarmerGeneral later sets uploaded by Mobile.
     * FarmerGeneral exists from onCreate or addAlltablesIfNotExist.
     */
    public Boolean insertFarmerGeneralVisit(String farmername, String mobile, String usercode, String tr_date, String cordinate,
                                            String geoaddress, String uploaded, String remark) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cValues = MessageFormatter.pairsToValues("FarmerName", farmername, "Mobile", mobile);
        cValues.put("usercode", usercode);
        cValues.put("cordinate", cordinate);
        cValues.put("geoaddress", geoaddress);
        cValues.put("tr_date", tr_date);
        cValues.put("cordinate", cordinate);
        cValues.put("geoaddress", geoaddress);
        cValues.put("uploaded", uploaded);
        cValues.put("Remark", remark);
        long ans = db.insert("FarmerGeneral", null, cValues);
        if (ans == -1) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns the new _id, or -1. Rows start with is_image_uploaded 0 and are linked to a project
     * through project_id. The handle is closed afterwards.
     */
    public long insertFarmerImage(long projectId, String empCode,
                                  String farmerImagePath, String farmerImageName,
                                  String addedDate) {
        long newRowId = -1;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cValues = new ContentValues();
        cValues.put("project_id", projectId);
        cValues.put("emp_code", empCode);
        cValues.put("FarmerImagePath", farmerImagePath);
        cValues.put("FarmerImageName", farmerImageName);
        cValues.put("is_image_uploaded", 0);
        cValues.put("added_date", addedDate);
        newRowId = db.insert("farmerListImages", null, cValues);
        db.close();
        return newRowId;
    }

    /**
     * Inserts or updates the FarmerVisit row identified by FarmerName, Mobile, visitno, all inside one
     * transaction. The return value is true on every path, including when the catch block runs, so
     * callers cannot tell from it whether anything was written.
     */
    public boolean insertFirstVisitData(String farmer, String cordinate, String geoaddress, String mobile, String visitPurpose, String crop, String area, String period, String cropStage, String sowingDate, String observation, String prododuct, String dosage, int visitno, String img, String usercode, String tr_date, String purchaseProduct, String remark, String uploaded,String sessionYear, String satisfaction, String visitcount) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = this.getWritableDatabase();
            // Everything below runs inside this transaction. endTransaction in finally commits
            // only when setTransactionSuccessful was reached.
            db.beginTransaction();

            // Check if farmer data exists for this farmer name and visit number
            String[] columns = {
                    "FarmerName", "cordinate", "geoaddress", "Mobile",
                    "visitPurpose", "crop", "area", "period", "cropStage",
                    "sowingDate", "observation", "prododuct", "dosage",
                    "visitno", "img", "usercode", "tr_date",
                    "uploaded", "purchaseProduct", "Remark", "sessionYear", "satisfaction", "visitcount"
            };
            String selection = "FarmerName = ? AND Mobile = ? AND visitno = ?";
            String[] selectionArgs = {farmer, mobile, String.valueOf(visitno)};
            // No ordering is given. If several rows share this key, the values
            // compared below come from whichever row SQLite returns first.
            cursor = db.query(
                    "FarmerVisit",                     // The table to query
                    columns,                           // The array of columns to return
                    selection,                         // The columns for the WHERE clause
                    selectionArgs,                     // The values for the WHERE clause
                    null,                              // Group the rows
                    null,                              // Filter by row groups
                    null                               // The sort order
            );

            // An empty result means no row with this key exists yet, so the
            // else branch inserts one.
            if (cursor.moveToFirst()) {
                // Data exists, check for mismatches and update if necessary
                boolean dataChanged = false;

                // Retrieve existing data
                String prevCoordinate = cursor.getString(cursor.getColumnIndexOrThrow("cordinate"));
                String prevGeoAddress = cursor.getString(cursor.getColumnIndexOrThrow("geoaddress"));
                String prevMobile = cursor.getString(cursor.getColumnIndexOrThrow("Mobile"));
                String prevVisitPurpose = cursor.getString(cursor.getColumnIndexOrThrow("visitPurpose"));
                String prevCrop = cursor.getString(cursor.getColumnIndexOrThrow("crop"));
                String prevArea = cursor.getString(cursor.getColumnIndexOrThrow("area"));
                String prevPeriod = cursor.getString(cursor.getColumnIndexOrThrow("period"));
                String prevCropStage = cursor.getString(cursor.getColumnIndexOrThrow("cropStage"));
                String prevSowingDate = cursor.getString(cursor.getColumnIndexOrThrow("sowingDate"));
                String prevObservation = cursor.getString(cursor.getColumnIndexOrThrow("observation"));
                String prevProduct = cursor.getString(cursor.getColumnIndexOrThrow("prododuct"));
                String prevDosage = cursor.getString(cursor.getColumnIndexOrThrow("dosage"));
                String prevImg = cursor.getString(cursor.getColumnIndexOrThrow("img"));
                String prevUserCode = cursor.getString(cursor.getColumnIndexOrThrow("usercode"));
                String prevTrDate = cursor.getString(cursor.getColumnIndexOrThrow("tr_date"));
                String prevPurchaseProduct = cursor.getString(cursor.getColumnIndexOrThrow("purchaseProduct"));
                String prevRemark = cursor.getString(cursor.getColumnIndexOrThrow("Remark"));
                String prevUploaded = cursor.getString(cursor.getColumnIndexOrThrow("uploaded"));
                String prevSessionYear = cursor.getString(cursor.getColumnIndexOrThrow("sessionYear"));
                String prevSatisfaction = cursor.getString(cursor.getColumnIndexOrThrow("satisfaction"));
                String prevVisitCount = cursor.getString(cursor.getColumnIndexOrThrow("visitcount"));

                // Compare the previous data with new data
                if ((!TextUtils.isEmpty(prevCoordinate) && !prevCoordinate.equals(cordinate)) ||
                        (!TextUtils.isEmpty(prevGeoAddress) && !prevGeoAddress.equals(geoaddress)) ||
                        (!TextUtils.isEmpty(prevMobile) && !prevMobile.equals(mobile)) ||
                        (!TextUtils.isEmpty(prevVisitPurpose) && !prevVisitPurpose.equals(visitPurpose)) ||
                        (!TextUtils.isEmpty(prevCrop) && !prevCrop.equals(crop)) ||
                        (!TextUtils.isEmpty(prevArea) && !prevArea.equals(area)) ||
                        (!TextUtils.isEmpty(prevPeriod) && !prevPeriod.equals(period)) ||
                        (!TextUtils.isEmpty(prevCropStage) && !prevCropStage.equals(cropStage)) ||
                        (!TextUtils.isEmpty(prevSowingDate) && !prevSowingDate.equals(sowingDate)) ||
                        (!TextUtils.isEmpty(prevObservation) && !prevObservation.equals(observation)) ||
                        (!TextUtils.isEmpty(prevProduct) && !prevProduct.equals(prododuct)) ||
                        (!TextUtils.isEmpty(prevDosage) && !prevDosage.equals(dosage)) ||
                        (!TextUtils.isEmpty(prevImg) && !prevImg.equals(img)) ||
                        (!TextUtils.isEmpty(prevUserCode) && !prevUserCode.equals(usercode)) ||
                        (!TextUtils.isEmpty(prevTrDate) && !prevTrDate.equals(tr_date)) ||
                        (!TextUtils.isEmpty(prevPurchaseProduct) && !prevPurchaseProduct.equals(purchaseProduct)) ||
                        (!TextUtils.isEmpty(prevRemark) && !prevRemark.equals(remark)) ||
                        (!TextUtils.isEmpty(prevUploaded) && !prevUploaded.equals(uploaded))||
                        (!TextUtils.isEmpty(prevSessionYear) && !prevSessionYear.equals(sessionYear))||
                        (!TextUtils.isEmpty(prevSatisfaction) && !prevSatisfaction.equals(satisfaction))) {
                    dataChanged = true;
                }
                // The stored visitcount is compared with the int visitno argument, not with the
                // new visitcount string. A stored "2" with visitno 3 forces an update, and a
                // non-numeric stored value is printed and ignored.
                if (!TextUtils.isEmpty(prevVisitCount)) {
                    try {
                        int prevVisitCountInt = Integer.parseInt(prevVisitCount);
                        if (dataChanged || visitno != prevVisitCountInt) {
                            dataChanged = true;
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }


                // The update uses the same filter as the lookup, so every
                // matching row is rewritten, not just the first one read. FarmerName is left out
                // of the values, so the key stays the same.
                if (dataChanged) {
                    // Update existing data
                    ContentValues cValues = new ContentValues();
                    cValues.put("cordinate", cordinate);
                    cValues.put("geoaddress", geoaddress);
                    cValues.put("Mobile", mobile);
                    cValues.put("visitPurpose", visitPurpose);
                    cValues.put("crop", crop);
                    cValues.put("area", area);
                    cValues.put("period", period);
                    cValues.put("cropStage", cropStage);
                    cValues.put("sowingDate", sowingDate);
                    cValues.put("observation", observation);
                    cValues.put("prododuct", prododuct);
                    cValues.put("dosage", dosage);
                    cValues.put("visitno", visitno);
                    cValues.put("img", img);
                    cValues.put("usercode", usercode);
                    cValues.put("tr_date", tr_date);
                    cValues.put("uploaded", uploaded);
                    cValues.put("purchaseProduct", purchaseProduct);
                    cValues.put("Remark", remark);
                    cValues.put("sessionYear", sessionYear);
                    cValues.put("satisfaction", satisfaction);
                    cValues.put("visitcount", visitcount);


                    // Update the row in the FarmerVisit table
                    db.update("FarmerVisit", cValues, selection, selectionArgs);
                }
            } else {
                // Data does not exist, insert new data
                ContentValues cValues = new ContentValues();
                cValues.put("FarmerName", farmer);
                cValues.put("cordinate", cordinate);
                cValues.put("geoaddress", geoaddress);
                cValues.put("Mobile", mobile);
                cValues.put("visitPurpose", visitPurpose);
                cValues.put("crop", crop);
                cValues.put("area", area);
                cValues.put("period", period);
                cValues.put("cropStage", cropStage);
                cValues.put("sowingDate", sowingDate);
                cValues.put("observation", observation);
                cValues.put("prododuct", prododuct);
                cValues.put("dosage", dosage);
                cValues.put("visitno", visitno);
                cValues.put("img", img);
                cValues.put("usercode", usercode);
                cValues.put("tr_date", tr_date);
                cValues.put("uploaded", uploaded);
                cValues.put("purchaseProduct", purchaseProduct);
                cValues.put("Remark", remark);
                cValues.put("sessionYear", sessionYear);
                cValues.put("satisfaction", satisfaction);
                cValues.put("visitcount", visitcount);

                // Insert the new row into the FarmerVisit table
                db.insert("FarmerVisit", null, cValues);
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            // The transaction is ended only if the handle is still open, and the handle is not
            // closed here.
            if (db != null && db.isOpen()) {
                db.endTransaction();
            }
        }

        return true;
    }


    /**
     * Inserts into newDist with uploaded '0'; updateNewDist sets the flag by dist_mobile.
     */
    public boolean insertNewDist(String dist_name, String dist_mobile, String dist_email) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cValues = MessageFormatter.pairsToValues("dist_name", dist_name, "dist_mobile", dist_mobile);
        cValues.put("dist_email", dist_email);
        cValues.put("uploaded", "0");
        long ans = db.insert("newDist", null, cValues);
        if (ans != -1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Inserts into newRet with uploaded '0'; updateNewRet sets the flag by ret_mobile.
     */
    public boolean insertNewRet(String ret_name, String ret_mobile, String ret_email) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cValues = MessageFormatter.pairsToValues("ret_name", ret_name, "ret_mobile", ret_mobile);
        cValues.put("ret_email", ret_email);
        cValues.put("uploaded", "0");
        long ans = db.insert("newRet", null, cValues);
        if (ans != -1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Works like insertCropData(int, ...): a repeated ProductID returns -1 and rolls the
     * transaction back. Nothing is returned to the caller.
     */
    public void insertProductData(int productId, String productName, String statusFlag, String addedDate) {
        SQLiteDatabase db = this.getWritableDatabase();

        db.beginTransaction();
        try {

            // Check if the table exists
            if (!DBTableExists(db, "table_products_project")) {
                String createTable = "CREATE TABLE table_products_project " +
                        "(ProductID INTEGER PRIMARY KEY, ProductName TEXT, StatusFlag TEXT, added_date TEXT)";
                db.execSQL(createTable);
            }

            // Insert product data into the database
            ContentValues values = new ContentValues();
            values.put("ProductID", productId);
            values.put("ProductName", productName);
            values.put("StatusFlag", statusFlag);
            values.put("added_date", addedDate);

            long result = db.insert("table_products_project", null, values);
            if (result != -1) {
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();  // Commits only if the transaction was marked successful
            db.close();
        }
    }


    /**
     * product_table holds only a name column and has no key, so repeated names are stored again.
     * getProductNameOnly lists them in table order.
     */
    public boolean insertProductName(String productName) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("product_name", productName);  // Store only product name

        long result = db.insert("product_table", null, values);
        return result != -1;
    }


    /**
     * Returns the new _id, which is the projectId to pass to insertFarmer and insertFarmerImage,
     * or -1 on failure. Photo status strings are stored as given, and only '0' is picked up by the
     * pending-photo queries. The handle is closed afterwards.
     */
    public long insertProject(String empCode, String projectName, String productName, String cropName, String district,
                                 String taluka, String village, String location, String gpsAddress, String distributorName,
                                 String retailerName, String seedTreatmentEquipment, String dealerTrayPhoto, String dealerTrayPhoto_path,
                              String dealerTrayPhoto_status, String groupPhoto, String groupPhoto_path, String groupPhoto_status,
                              String demoFarmerPhoto, String demoFarmerPhoto_path, String demoFarmerPhoto_status, int isDataUploaded,
                                 String added_date) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        // Add all values to the ContentValues
        values.put("emp_code", empCode);
        values.put("project_name", projectName);
        values.put("product_name", productName);
        values.put("crop_name", cropName);
        values.put("district", district);
        values.put("taluka", taluka);
        values.put("village", village);
        values.put("location", location);
        values.put("gps_address", gpsAddress);
        values.put("distributor_name", distributorName);
        values.put("retailer_name", retailerName);
        values.put("seed_treatment_equipment", seedTreatmentEquipment);
        values.put("dealer_tray_photo", dealerTrayPhoto);
        values.put("dealer_tray_photo_path", dealerTrayPhoto_path);
        values.put("dealer_tray_photo_status", dealerTrayPhoto_status);
        values.put("group_photo", groupPhoto);
        values.put("group_photo_path", groupPhoto_path);
        values.put("group_photo_status", groupPhoto_status);
        values.put("demo_farmer_photo", demoFarmerPhoto);
        values.put("demo_farmer_photo_path", demoFarmerPhoto_path);
        values.put("demo_farmer_photo_status", demoFarmerPhoto_status);
        values.put("is_data_uploaded", isDataUploaded);
        values.put("added_date", added_date);

        // Insert the row into the database
        long id = db.insert("projectfarmerdatatable", null, values);
        db.close(); // Close the database connection
        return id;
    }


/**
 * Appends one RetailerTable row. There is no key, so repeats are kept, and updateRetailerCode
 * later sets the code by ret_mobile.
 */
public boolean insertRetailerData(String Retailer,String RetailerCode, String  ret_mobile){
    SQLiteDatabase db=this.getWritableDatabase();
    ContentValues values =new ContentValues();
    values.put("retailer",Retailer);
    values.put("retailerCode",RetailerCode);
    values.put("ret_mobile",ret_mobile);

    long result =db.insert("RetailerTable",null,values);
    if (result == -1)
        return false;
    else
        return true;
}
/**
 * Only an SQLiteException from opening the database is caught and turned into false. A failed
 * insert is reported through its -1 return value.
 */
public boolean insertStateData(String  stat_code,String stat_desc, String dist_code,
                               String dist_desc,String talq_code,String talq_desc){
        SQLiteDatabase db= null;
        long result;
        try {
            db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("stat_code", stat_code);
            values.put("stat_desc", stat_desc);
            values.put("dist_code", dist_code);
            values.put("dist_desc", dist_desc);
            values.put("talq_code", talq_code);
            values.put("talq_desc", talq_desc);

            result = db.insert("stateMaster", null, values);
        }catch (SQLiteException e){
            e.printStackTrace();
            result = -1;
        }finally {
            // The connection is left open
            if (db != null)
                db.isOpen();
        }
        if (result == -1)
            return false;
        else
            return true;
}

/**
 * An upsert keyed on crop, company and entry date (tr_date is stored in entry_date). A match gets
 * only distributor, retailer, no_access and uploaded_date rewritten; mdo_code, session and its
 * other fields stay as first saved. Saving one crop and company twice on a day, first with
 * retailer 'false' and then 'true', leaves a single row holding 'true'. The update returns the
 * affected-row count, so true means at least one row changed.
 */
public boolean insertSurveyData(String mdo_code, String Territory, String territory_name, String firm_name, String  mobile_number,
                                         String state, String dist, String taluka, String village, String pincode, String coordinates,
                                         String geoaddress, String category, String crop, String company, String distributor,
                                         String retailer, String no_access,String session, String tr_date, String uploaded_date){
    SQLiteDatabase db=this.getWritableDatabase();
    Cursor cursor = db.rawQuery("SELECT * FROM SurveyData WHERE crop = ? AND company = ? AND entry_date = ?",
            new String[]{crop, company, tr_date});
    if (cursor.moveToFirst()) {
        // Update the existing record
        ContentValues updateValues = new ContentValues();
        updateValues.put("distributor", distributor);
        updateValues.put("retailer", retailer);
        updateValues.put("no_access", no_access);
        updateValues.put("uploaded_date", uploaded_date);

        int result = db.update("SurveyData", updateValues, "crop = ? AND company = ? AND entry_date = ?",
                new String[]{crop, company, tr_date});

        cursor.close();
        return result > 0;
    }else {
        // Insert new record
        ContentValues values = new ContentValues();
        values.put("mdo_code", mdo_code);
        values.put("Territory", Territory);
        values.put("territory_name", territory_name);
        values.put("firm_name", firm_name);
        values.put("mobile_number", mobile_number);
        values.put("state", state);
        values.put("dist", dist);
        values.put("taluka", taluka);
        values.put("village", village);
        values.put("pincode", pincode);
        values.put("coordinates", coordinates);
        values.put("geoaddress", geoaddress);
        values.put("category", category);
        values.put("crop", crop);
        values.put("company", company);
        values.put("distributor", distributor);
        values.put("retailer", retailer);
        values.put("no_access", no_access);
        values.put("uploaded_date", uploaded_date);
        values.put("entry_date", tr_date);
        values.put("session", session);
        // The key is spelled isUploaded while the column is IsUploaded. SQLite column names are
        // case-insensitive, so the value lands in that column.
        values.put("isUploaded", "0");

        long result = db.insert("SurveyData", null, values);
        cursor.close();
        return result != -1;
    }
}

/**
 * Appends one reporting-hierarchy row. The get*Data methods read these rows with DISTINCT, so
 * repeated rows do not show twice in those lists.
 */
public boolean insertUserListData(String usercode_TBM,String  emp_code_TBM, String  username_TBM,
                                         String reporting_RBM,String reporting_RBM_Name,String ZM_code,String ZM_name,
                                  String NM_code,String NM_name,String MDO_code,String MDO_name){
    SQLiteDatabase db= this.getWritableDatabase();
    ContentValues values=new ContentValues();
    values.put("usercode_TBM",usercode_TBM);
    values.put("emp_code_TBM",emp_code_TBM);
    values.put("username_TBM",username_TBM);
    values.put("reporting_RBM",reporting_RBM);
    values.put("reporting_RBM_Name",reporting_RBM_Name);
    values.put("ZM_code",ZM_code);
    values.put("ZM_name",ZM_name);
    values.put("NM_code",NM_code);
    values.put("NM_name",NM_name);
    values.put("MDO_code",MDO_code);
    values.put("MDO_name",MDO_name);
    long result = db.insert("userMasterListData",null,values);
    if (result == -1)
        return false;
    else
        return true;
}

/**
 * Empties UserMaster first, so the table holds at most the latest registered user. The delete and
 * the insert are separate statements with no transaction around them, so a failed insert leaves
 * the table empty.
 */
public  boolean  insertUserRegistrationData(String user_name, String user_code, String User_pwd, String role,
                                                 String Territory_Name, String territory_Code, String emp_code, String mob_number,
                                                 String reportingTo, String reportingRBM){
    SQLiteDatabase db1=this.getWritableDatabase();
    db1.execSQL("delete from  UserMaster");

    SQLiteDatabase db=this.getWritableDatabase();
    ContentValues values=new ContentValues();
    values.put("user_name",user_name);
    values.put("user_code",user_code);
    values.put("User_pwd",User_pwd);
    values.put("role",role);
    values.put("Territory_Name",Territory_Name);
    values.put("territory_Code",territory_Code);
    values.put("emp_code",emp_code);
    values.put("mob_number",mob_number);
    values.put("reportingTo",reportingTo);
    values.put("reportingRBM",reportingRBM);
    long result = db.insert("UserMaster",null,values);
    if (result == -1)
        return false;
    else
        return true;
}

/**
 * Calling getWritableDatabase creates or upgrades the file when needed, so this check can run
 * onCreate or onUpgrade as a side effect. It then answers true while that handle is open.
 */
public boolean isOpen(){
    SQLiteDatabase db = this.getWritableDatabase();
    return db != null && db.isOpen();
}

    /**
     * SQLiteOpenHelper calls this once for a new file, inside a transaction it opens, so a failing
     * statement leaves no half-built schema. Tables without _id rely on SQLite's implicit rowid,
     * which SearchFarmerlistData counts.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        String createUserMaster="CREATE TABLE   UserMaster (user_code TEXT,User_pwd TEXT,user_name TEXT,state Text,role Text,Territory_Name text,territory_Code text, emp_code text, mob_number text, reportingTo text, reportingRBM text)";
        String createDistributorTable="CREATE table  DistributorTable(distributor Text,distributorCode text,dist_mobile text,address text)";
        String createRetailerTable="CREATE table  RetailerTable(retailer Text,retailerCode text,ret_mobile text)";
        String createdistTable = "CREATE table  newDist(dist_name Text,dist_mobile text,dist_email text,uploaded text)";
        String createRetTable = "CREATE table   newRet(ret_name Text,ret_mobile text,ret_email text,uploaded text)";
        String createProductTable = "CREATE table  CropMaster(cropName Text)";
        String createCropTBL="CREATE table  ProductTable(product Text, product_code TEXT, mrp TEXT, dist_price TEXT,ret_price TEXT)";
        // Several readers use SELECT * with fixed positions (sowingDate at 25, sourceofIrrigation
        // at 17), so new FarmerMaster columns belong at the end.
        String createFarmerMaster="CREATE table  FarmerMaster( Mobile text,FarmerName Text,State Text,Dist text,taluka text,village text,pincode text,cordinate text,geoaddress text,Territory text,Territory_code text,Visit_Count text,Democount text,ComplaintCount text,FarmerMeetCount text,crop text,area text,sourceofIrrigation text,distributor text,img text,visitno int,usercode text,tr_date text,uploaded text,sessionYear text,sowingDate text)";
        // getAllFarmerVisitData and getAllFarmerVisitDataOffline read this table by index (visitno
        // 13, tr_date 16, Remark 19), so the column order must not change.
        String createFarmerVisit="CREATE table  FarmerVisit(FarmerName Text,cordinate text,geoaddress text,Mobile text,visitPurpose text,crop text,area text,period text,cropStage text,sowingDate text,observation text,prododuct text,dosage text,visitno text,img text ,usercode text,tr_date text,uploaded text,purchaseProduct text,Remark text,sessionYear text,visitcount text,satisfaction text)";
        String createdist_ColleactionTable="CREATE table  dist_ColleactionTable(dist_name Text,dist_code text,paymentType text,payment_mode text,detail text,usercode text,tr_date text,cordinate text,geoaddress text,uploaded text,Amount text)";
        String createdist_SalesTable="CREATE table  dist_SalesTable(dist_name Text,dist_code text,mat_name text,mat_code text,unit text,rate text,total text,usercode text,tr_date text,cordinate text,geoaddress text,uploaded text)";
        String createdist_ComplaintTable="CREATE table  dist_ComplaintTable(dist_name Text,dist_code text,complaintType text,detail text,photo text,usercode text,tr_date text,cordinate text,geoaddress text,uploaded text)";


        String createFarmer_ComplaintTable="CREATE table  Farmer_ComplaintTable(farmer_name Text,farmer_mobile text,crop text,product text,dosage text,remark text,photo text,usercode text,tr_date text,cordinate text,geoaddress text,uploaded text,season_year text)";
        String createFarmer_MeetTable="CREATE table  Farmer_MeetTable(villageName Text,farmerName Text,farmerMobile,farmercount text,usercode text,tr_date text,cordinate text,geoaddress text,uploaded text,remark text,img text,season_year text)";

        String createFarmerDemoTable="CREATE table  FarmerDemo(FarmerName Text,cordinate text,geoaddress text,Mobile text,crop text,area text,cropStage text,sowingDate text,prododuct text,dosage text,img text ,usercode text,tr_date text,uploaded text,Remark text,Satisfaction text,season_year text)";
        String createDist_appointTable="CREATE table  Dist_appoint(user_type text,firmName text,PropriterName text,Village text,Taluka text,District text,State text,Pincode text,Mobile text,NearestClient text,remark text,Intrested  text,mahycoClient  text,photo text,usercode text,tr_date text,cordinate text,geolocation text,uploaded text)";
        String createCampaignTable="Create table  Campaign (Campaign_type text,dist_name text,dist_code text,ret_name text,ret_code text,village text,FromDate text,ToDate text,budget text,crop text,usercode text,tr_date text,uploaded text)";
        String createdistAssingTable="Create table  distAssing(dist_code text,dist_name text,ret_code text,ret_name text,uploaded text)";
        String createproduct_table="Create table  product_table(product_name text)";
        String createstateMaster="Create table  stateMaster(stat_code text,stat_desc text,dist_code text,dist_desc text,talq_code text,talq_desc text)";
        String createaddplaceData="CREATE  TABLE  addplaceData(_id INTEGER PRIMARY KEY,visitercode TEXT,visitorName TEXT,activity TEXT,visitingTo TEXT, dateTime TEXT ,cordinates TEXT,purpose TEXT,geoAddress TEXT,userCode TEXT,IsUploaded TEXT,Status TEXT)";
        // The column order here, with travel_mode at 9 and the odometer columns at 10 to 13, is
        // the one the travel readers index into.
        String createstartendtravelData="CREATE  TABLE   startendtravelData(_id INTEGER PRIMARY KEY,emp_code TEXT,travel_type TEXT,cordinates TEXT ,geoaddress TEXT,totalkm TEXT,datetime TEXT,IsUploaded TEXT,Status TEXT,travel_mode TEXT,odo_reading TEXT ,odo_imgPath TEXT ,odo_imgName  TEXT ,ImageUploadStatus TEXT )";
        String createsesionsMaster="CREATE  TABLE  sessionsMaster(_id INTEGER PRIMARY KEY,SessionYear TEXT)";
        String createProductdosetypeData="CREATE TABLE  ProductdosetypeData(_id INTEGER PRIMARY KEY,ProductId TEXT,Product TEXT,ProductForm TEXT,ProductDose TEXT)";

        String createTravelModeSQL= "CREATE TABLE  TravelMode(_id INTEGER PRIMARY KEY,travel_mode TEXT)";
        String createTableOtherOptions= "CREATE TABLE  TableOtherOptions(_id INTEGER PRIMARY KEY,visit_type TEXT)";
        String createuserMasterListData= "CREATE TABLE  userMasterListData(_id INTEGER PRIMARY KEY,usercode_TBM TEXT,emp_code_TBM TEXT,username_TBM TEXT,reporting_RBM TEXT,reporting_RBM_Name TEXT,ZM_code TEXT,ZM_name TEXT,NM_code TEXT,NM_name TEXT,MDO_code TEXT,MDO_name TEXT)";
        String createFarmerGeneralOptions= "CREATE TABLE  FarmerGeneral(_id INTEGER PRIMARY KEY,FarmerName Text,Mobile text,cordinate text,geoaddress text,usercode text,tr_date text,uploaded text,Remark text)";

        String createSurveyData = "CREATE TABLE  SurveyData (_id INTEGER PRIMARY KEY, mdo_code TEXT, Territory TEXT, territory_name TEXT, " +
                "firm_name TEXT, mobile_number TEXT, state TEXT, dist TEXT, taluka TEXT, village TEXT, pincode TEXT, " +
                "coordinates TEXT, geoaddress TEXT, category TEXT, crop TEXT, company TEXT, distributor TEXT, retailer TEXT, " +
                "no_access TEXT,entry_date TEXT, session TEXT, uploaded_date TEXT, IsUploaded TEXT)";
        String createProjectTable="CREATE TABLE  projectfarmerdatatable (" +
                "_id INTEGER PRIMARY KEY ," +
                "emp_code TEXT , " +
                "project_name TEXT , " +
                "product_name TEXT ," +
                "crop_name TEXT, " +
                "district TEXT , " +
                " taluka TEXT , " +
                "village TEXT ," +
                "location TEXT," +
                "gps_address TEXT, " +
                "distributor_name TEXT, " +
                "retailer_name TEXT, " +
                " seed_treatment_equipment TEXT, " +
                "dealer_tray_photo TEXT," +
                "dealer_tray_photo_path TEXT," +
                "dealer_tray_photo_status TEXT, " +
                "group_photo TEXT, " +
                "group_photo_path TEXT," +
                "group_photo_status TEXT, " +
                " demo_farmer_photo TEXT," +
                "demo_farmer_photo_path TEXT," +
                "demo_farmer_photo_status TEXT, " +
                "  is_data_uploaded INTEGER DEFAULT 0, " +
                "added_date TXT" +
                ")";

        String createFarmerAddedModel="CREATE TABLE  farmeraddedlistproject (" +
                "_id    INTEGER PRIMARY KEY," +
                "project_id INTEGER," +
                "emp_code TEXT, " +
                "farmer_name TEXT ,  " +
                "mobile_number TEXT ,  " +
                "crop TEXT , " +
                "acreage TEXT, " +
                "prerak_liquidated TEXT ," +
                "is_data_uploaded INTEGER DEFAULT 0, " +
                "added_date TEXT," +
                "imageName TEXT," +
                "imagePath TEXT," +
                "imageStatus TEXT,  " +

                "FOREIGN KEY (project_id) REFERENCES Project(_id) ON DELETE CASCADE" +
                ")";


        String table_farmer_images="CREATE TABLE  farmerListImages (" +
                "_id    INTEGER PRIMARY KEY," +
                "project_id INTEGER," +
                "emp_code TEXT, " +
                "FarmerImagePath TEXT, " +
                "FarmerImageName TEXT, " +
                "is_image_uploaded INTEGER DEFAULT 0, " +
                "added_date TEXT,  " +
                "FOREIGN KEY (project_id) REFERENCES Project(_id) ON DELETE CASCADE" +
                ")";

        // Statements run in list order; none depends on another, since no foreign key here targets
        // a table created in this method.
        db.execSQL(createUserMaster);
        db.execSQL(createDistributorTable);
        db.execSQL(createRetailerTable);
        db.execSQL(createdistTable);
        db.execSQL(createRetTable);
        db.execSQL(createProductTable);
        db.execSQL(createCropTBL);
        db.execSQL(createFarmerMaster);
        db.execSQL(createFarmerVisit);
        db.execSQL(createdist_ColleactionTable);
        db.execSQL(createdist_SalesTable);
        db.execSQL(createdist_ComplaintTable);

        db.execSQL(createFarmer_ComplaintTable);
        db.execSQL(createFarmer_MeetTable);
        db.execSQL(createFarmerDemoTable);
        db.execSQL(createDist_appointTable);
        db.execSQL(createCampaignTable);

        db.execSQL(createdistAssingTable);
        db.execSQL(createproduct_table);
        db.execSQL(createstateMaster);
        db.execSQL(createaddplaceData);
        db.execSQL(createstartendtravelData);

        db.execSQL(createsesionsMaster);
        db.execSQL(createProductdosetypeData);
        db.execSQL(createTravelModeSQL);
        db.execSQL(createTableOtherOptions);
        db.execSQL(createuserMasterListData);
        db.execSQL(createFarmerGeneralOptions);

        db.execSQL(createSurveyData);
        db.execSQL(createProjectTable);
        db.execSQL(createFarmerAddedModel);
        db.execSQL(table_farmer_images);

        String create_product_demo_table = "CREATE TABLE table_products_project(ProductID INTEGER PRIMARY KEY, ProductName TEXT, StatusFlag TEXT, added_date TEXT)";
        db.execSQL(create_product_demo_table);


        // Create table_crop table
        String create_crop_demo_table = "CREATE TABLE table_crop_project (CropID INTEGER PRIMARY KEY, CropName TEXT, StatusFlag TEXT, added_date TEXT)";
        db.execSQL(create_crop_demo_table);
    }

    /**
     * Every helper called here checks first, so repeating one in several cases creates or alters
     * nothing twice. Upgrading from 57 calls addTableSurvey five times, yet SurveyData is created
     * at most once.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {


        // Cases fall through so every step from the old version onward is applied
        switch (oldVersion) {
            // Only versions 54 to 61 have cases. A lower stored version reaches default and
            // receives no changes.
            case 55:
            case 54:
                addTableSurvey(db);
            case 56:
                addTableSurvey(db);

            case 57:
                addTableSurvey(db);
                // Upgrades from 57 or earlier reach addAlltablesIfNotExist, because cases 54 to 56
                // fall into 57. From 58 onward it is not called.
                addAlltablesIfNotExist(db);
                addTableModeTravel(db);
                addTableOtherOptions(db);
                // travel_mode is added before the odometer columns, which keeps an upgraded
                // startendtravelData in the same column order that getStartEndTravel reads by
                // index.
                addOrUpdateTableStartEndTravel(db);
                addOrUpdateTableStartEndTravelODO(db);
                addTableProject(db);
                addTableProjectProducts(db);
                addTableProjectCrops(db);
                addTableFarmersAdded(db);
                addTableFarmersImages(db);
                // addTableFarmersAdded creates the table when it is missing. This call then adds
                // the image columns to copies made before those columns existed.
                addOrUpdateTableFarmerAddedList(db);

            case 58:
                addTableSurvey(db);
                addTableModeTravel(db);
                addTableOtherOptions(db);
                addOrUpdateTableStartEndTravel(db);
                addOrUpdateTableStartEndTravelODO(db);
                addTableProject(db);
                addTableProjectCrops(db);
                addTableProjectProducts(db);
                addTableFarmersAdded(db);
                addTableFarmersImages(db);
                addOrUpdateTableFarmerAddedList(db);

            case 59:
                addTableSurvey(db);
                addTableModeTravel(db);
                addTableOtherOptions(db);
                addTableProjectCrops(db);
                addOrUpdateTableStartEndTravel(db);
                addOrUpdateTableStartEndTravelODO(db);
                addTableProject(db);
                addTableProjectProducts(db);
                addTableFarmersAdded(db);
                addTableFarmersImages(db);
                addOrUpdateTableFarmerAddedList(db);

            case 60:
                addTableSurvey(db);
                addTableModeTravel(db);
                addTableProjectCrops(db);
                addTableOtherOptions(db);
                addOrUpdateTableStartEndTravel(db);
                addOrUpdateTableStartEndTravelODO(db);
                addTableProject(db);
                addTableProjectProducts(db);
                addTableFarmersAdded(db);
                addTableFarmersImages(db);
                addOrUpdateTableFarmerAddedList(db);
            case 61:
                addTableSurvey(db);
                addTableModeTravel(db);
                addTableProjectCrops(db);
                addTableOtherOptions(db);
                addOrUpdateTableStartEndTravel(db);
                addOrUpdateTableStartEndTravelODO(db);
                addTableProject(db);
                addTableProjectProducts(db);
                addTableFarmersAdded(db);
                addTableFarmersImages(db);
                addOrUpdateTableFarmerAddedList(db);

                break;
            default:
                break;
        }

    }


    /**
     * Deletes rows flagged IsUploaded = 1 whose datetime falls on or before the day two days back.
     * Run on day D, rows from D-2 and earlier go, while D-1 and D stay. The integer 1 matches a
     * stored '1' because the TEXT-affinity column turns it into text for the comparison. The table
     * must have datetime and IsUploaded columns.
     */
    public boolean performDataCleanupForNew(String tableName) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            // Get the current date and time
            DateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date today=new Date();
            Calendar calendar=Calendar.getInstance();
            calendar.setTime(today);
            // Subtract two days
            calendar.add(Calendar.DAY_OF_YEAR, -2);
            // Get the formatted cutoff date
            String yesterdayDate = dateFormat.format(calendar.getTime());


            // SQL query to delete uploaded records dated on or before the cutoff
            String deleteQuery = "DELETE FROM " + tableName + " WHERE strftime('%Y-%m-%d', datetime) <= ? AND IsUploaded = 1";

            // Execute the delete query with the cutoff date parameter
            db.execSQL(deleteQuery, new String[]{yesterdayDate});

            db.close();
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Cutoff is fifteen days back. tr_date is compared as raw text, not through strftime, so only
     * values starting with 'yyyy-MM-dd' order correctly. A cutoff-day value that also carries a
     * time, such as '<cutoff> 10:00', sorts after the bare cutoff string and is kept. Rows with
     * NULL or empty tr_date are never deleted.
     */
    public boolean performDataCleanupForOld(String tableName) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            // Get the current date and subtract 15 days
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date today = new Date();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(today);
            calendar.add(Calendar.DAY_OF_YEAR, -15); // Subtract 15 days from today

            // Get the formatted date 15 days ago
            String targetDate = dateFormat.format(calendar.getTime());

            // SQL query to delete records where tr_date is on or before the target date and uploaded = 1
            String sql = "DELETE FROM "+tableName+" WHERE "
                    + "(tr_date IS NOT NULL) AND "
                    + "(tr_date != '') AND "
                    + "(tr_date <= ?) AND "
                    + "(uploaded = 1)";

            // Execute the delete query with the target date parameter
            db.execSQL(sql, new String[]{targetDate});

            db.close();
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Deletes farmerListImages rows flagged is_image_uploaded = 1 whose added_date falls on or
     * before the day two days back, with the same cutoff as performDataCleanupForNew. added_date
     * must be in a form strftime parses, or the row is never matched.
     */
    public boolean performDataCleanupImages(String tableName) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            // Get the current date and time
            DateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date today=new Date();
            Calendar calendar=Calendar.getInstance();
            calendar.setTime(today);
            // Subtract two days
            calendar.add(Calendar.DAY_OF_YEAR, -2);
            // Get the formatted cutoff date
            String yesterdayDate = dateFormat.format(calendar.getTime());


            // SQL query to delete uploaded images added on or before the cutoff
            String deleteQuery = "DELETE FROM " + tableName + " WHERE strftime('%Y-%m-%d', added_date) <= ? AND is_image_uploaded = 1";

            // Execute the delete query with the cutoff date parameter
            db.execSQL(deleteQuery, new String[]{yesterdayDate});

            db.close();
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Deletes projects flagged is_data_uploaded = 1 whose added_date falls on or before the day
     * two days back. Farmer and image rows are cleared by their own cleanup calls, not by this
     * one.
     */
    public boolean performDataCleanupProjects(String tableName) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            // Get today's date in the format 'YYYY-MM-DD'
            DateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date today=new Date();
            Calendar calendar=Calendar.getInstance();
            calendar.setTime(today);
            // Subtract two days
            calendar.add(Calendar.DAY_OF_YEAR, -2);
            // Get the formatted cutoff date
            String yesterdayDate = dateFormat.format(calendar.getTime());

            // SQL query to delete uploaded records added on or before the cutoff
            String deleteQuery = "DELETE FROM " + tableName + " WHERE strftime('%Y-%m-%d', added_date) <= ? AND is_data_uploaded = 1";

            // Execute the delete query with the cutoff date parameter
            db.execSQL(deleteQuery, new String[]{yesterdayDate});

            db.close();
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Runs one statement that returns no rows and closes the handle. SQL errors propagate to the
     * caller.
     */
    public void runQuery(String query) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv=new ContentValues();
        db.execSQL(query);
        db.close();
    }

    /**
     * == is SQLite's equality operator, the same as =. Every Campaign row with that tr_date gets
     * the flag.
     */
    public void updateCampaign(String usedate,String uploaded) {
        SQLiteDatabase db = this.getWritableDatabase();
        String strSQL = "Update Campaign set uploaded=?  where tr_date==?";
        db.execSQL(strSQL, new Object[]{uploaded, usedate});
    }

    /**
     * The count is stored as text in ComplaintCount for every FarmerMaster row with that mobile,
     * whatever the farmer name.
     */
    public void updateComplaintVisit(int farmermeetnew,String mobile) {

        SQLiteDatabase sd1 = this.getWritableDatabase();
        String strSQL = "Update FarmerMaster set ComplaintCount=?  where Mobile=? ";
        sd1.execSQL(strSQL, new Object[]{String.valueOf(farmermeetnew), mobile});
    }

    /**
     * The table name is joined into the SQL, so the table must have uploaded and Mobile columns,
     * such as FarmerDemo, FarmerGeneral or Dist_appoint.
     */
    public void updateTableUploaded(String tablename, String uploaded, String Mobile) {
        SQLiteDatabase DB = this.getWritableDatabase();
        DB.execSQL("Update " + tablename + "  set uploaded=? where Mobile=? ", new Object[]{uploaded, Mobile});
    }

    public void updateFarmerMaster(String Mobile, String uploaded) {
        SQLiteDatabase DB = this.getWritableDatabase();
        DB.execSQL("Update FarmerMaster set uploaded=?  where Mobile=? ", new Object[]{uploaded, Mobile});
    }

    /**
     * The int is written inline as a quoted literal. visitno's INTEGER affinity stores '3' back as
     * the number 3.
     */
    public void updateVisit(int visitno, String mobile) {
        SQLiteDatabase DB = this.getWritableDatabase();
        DB.execSQL("Update FarmerMaster set visitno='" + visitno + "'  where Mobile=?", new Object[]{mobile});
    }

    public void updateFarmerDemo(String mobile, String uploaded) {
        SQLiteDatabase DB = this.getWritableDatabase();
        DB.execSQL("Update FarmerDemo set uploaded=?  where Mobile=? ", new Object[]{uploaded, mobile});
    }

    public void updateFarmerGeneral(String uploaded, String mobile) {
        SQLiteDatabase DB = this.getWritableDatabase();
        DB.execSQL("Update FarmerGeneral set uploaded=?  where Mobile=?", new Object[]{uploaded, mobile});
    }

    /**
     * FarmerMeetCount is TEXT, so the count is kept as text such as '3'. The overload
     * updateFarmerMeet(String, String) works on Farmer_MeetTable instead, with the arguments in a
     * different order.
     */
    public void updateFarmerMeet(int i, String mobile) {
        SQLiteDatabase DB = this.getWritableDatabase();
        DB.execSQL("Update FarmerMaster set FarmerMeetCount='" + i + "'  where Mobile=? ", new Object[]{mobile});
    }

    /**
     * Sets Democount as text on every master row with this mobile.
     */
    public void updateDemoVisit(int i, String mobile) {
        SQLiteDatabase DB = this.getWritableDatabase();
        DB.execSQL("Update FarmerMaster set Democount='" + i + "'  where Mobile=? ", new Object[]{mobile});
    }

    /**
     * Same query as farmerVisitReport. The cursor holds at most the highest-numbered visit, and
     * the caller closes it.
     */
    public Cursor userinfo(String Mobile) {
        SQLiteDatabase DB = this.getWritableDatabase();
        Cursor cursor = DB.rawQuery("SELECT  FarmerName,Mobile,crop,cropStage,observation,prododuct,sowingDate,area,dosage,purchaseProduct,Remark FROM FarmerVisit where Mobile=? ORDER BY CAST(visitno AS INTEGER) DESC LIMIT 1", new String[]{String.valueOf(Mobile)});
        return cursor;
    }

    public void updateNewRet(String retmobile, String uploaded) {
        SQLiteDatabase DB = this.getWritableDatabase();
        DB.execSQL("Update newRet set uploaded=? where ret_mobile=? ", new Object[]{uploaded, retmobile});
    }

    public void updateNewDist(String distmobile, String uploaded) {
        SQLiteDatabase DB = this.getWritableDatabase();
        DB.execSQL("Update newDist set uploaded=? where dist_mobile=? ", new Object[]{uploaded, distmobile});
    }

    public void updateDist_appoint(String mobile, String uploaded) {
        SQLiteDatabase DB = this.getWritableDatabase();
        DB.execSQL("Update Dist_appoint set uploaded=?  where Mobile=? ", new Object[]{uploaded, mobile});

    }

    public void updateFarmerCompalint(String farmerMobile, String uploaded) {
        SQLiteDatabase DB = this.getWritableDatabase();
        DB.execSQL("Update Farmer_ComplaintTable set uploaded=?  where farmer_mobile=? ", new Object[]{uploaded, farmerMobile});

    }

    /**
     * Sets uploaded on every Farmer_MeetTable row for the mobile. The first argument is the flag,
     * unlike updateFarmerMeet(int, String), where it is a count.
     */
    public void updateFarmerMeet(String uploaded, String farmerMobile) {
        SQLiteDatabase DB = this.getWritableDatabase();
        DB.execSQL("Update Farmer_MeetTable set uploaded=? where farmerMobile=?", new Object[]{uploaded, farmerMobile});
    }

    /**
     * crop is both the new value and the filter, so only a master row that already holds that crop
     * is changed, and its crop stays the same. updateFieldVisitInMasterCropEmpty instead matches
     * on Mobile alone and writes Visit_Count rather than visitno.
     */
    public void updateFieldVisitInMaster(String visitno, String area, String crop, String sowingDate, String uploaded, String mobile) {

        SQLiteDatabase DB = this.getWritableDatabase();
        DB.execSQL("Update FarmerMaster set "
                + "visitno=?,"
                + "crop=?,"
                + "area=?,"
                + "sowingDate=?,"
                + "uploaded=?"
                + " where Mobile=? "
                + "and crop=?", new Object[]{visitno, crop, area, sowingDate, uploaded, mobile, crop});

    }

    /**
     * visitno is TEXT in FarmerVisit, so the string argument is compared as text: "3" matches,
     * "03" does not.
     */
    public void updateFarmerVisit(String visitno, String mobile, String uploaded) {
        SQLiteDatabase DB = this.getWritableDatabase();
        DB.execSQL("Update FarmerVisit set uploaded=?  where Mobile=? AND visitno=? ", new Object[]{uploaded, mobile, visitno});
    }

    /**
     * Matches on Mobile alone, so every master row for that number gets the new crop, area, sowing
     * date and Visit_Count.
     */
    public void updateFieldVisitInMasterCropEmpty(String visitno, String area, String crop, String sowingDate, String uploaded, String mobile) {

        SQLiteDatabase DB = this.getWritableDatabase();
        DB.execSQL("Update FarmerMaster set "
                + "Visit_Count=?,"
                + "crop=?,"
                + "area=?,"
                + "sowingDate=?,"
                + "uploaded=?"
                + " where Mobile=?", new Object[]{visitno, crop, area, sowingDate, uploaded, mobile});

    }

    /**
     * Every DistributorTable row with this mobile gets the code.
     */
    public void updateDistributorCode(String distributorCode, String dist_mobile) {
        SQLiteDatabase DB = this.getWritableDatabase();
        DB.execSQL("Update DistributorTable set distributorCode=?  where dist_mobile=? ", new Object[]{distributorCode, dist_mobile});
    }

    /**
     * Every RetailerTable row with this mobile gets the code.
     */
    public void updateRetailerCode(String retailerCode, String ret_mobile) {
        SQLiteDatabase DB = this.getWritableDatabase();
        DB.execSQL("Update RetailerTable set retailerCode=?  where ret_mobile=? ", new Object[]{retailerCode, ret_mobile});
    }

    /**
     * No WHERE clause, so every distAssing row gets the same uploaded value.
     */
    public void updateNewDistAssign(String uploaded) {
        SQLiteDatabase DB = this.getWritableDatabase();
        DB.execSQL("Update distAssing set uploaded=?", new Object[]{uploaded});
    }

    /**
     * This overload writes CropMaster, which getCropListData reads. The int overload writes
     * table_crop_project, which getAllCrops reads.
     */
    public boolean insertCropData(String cropName) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("cropName", cropName);
        long result = db.insert("CropMaster", null, contentValues);
        return result != -1;
    }

    /**
     * This overload writes ProductTable, which ProductPrice and getProductListData read. The int
     * overload writes table_products_project.
     */
    public boolean insertProductData(String productName, String product_code, String mrp, String dist_price, String ret_price) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("product", productName);
        contentValues.put("product_code", product_code);
        contentValues.put("mrp", mrp);
        contentValues.put("dist_price", dist_price);
        contentValues.put("ret_price", ret_price);
        long result = db.insert("ProductTable", null, contentValues);
        return result != -1;
    }

    /**
     * Sets the flag on every dist_ComplaintTable row for the distributor code.
     */
    public void updatedistComplaint(String dist_code, String uploaded) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("Update dist_ComplaintTable set uploaded=?  where dist_code=?", new Object[]{uploaded, dist_code});
    }

    /**
     * Sets the flag on every dist_ColleactionTable row for the distributor code.
     */
    public void updatedistCollection(String dist_code, String uploaded) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("Update dist_ColleactionTable set uploaded=?  where dist_code=?", new Object[]{uploaded, dist_code});
    }

    /**
     * Districts of one state code, trimmed before binding and ordered by dist_code as text. A null
     * state throws.
     */
    public ArrayList<DistrictModel> getDistrictListData(String State) {
        ArrayList<DistrictModel> all = new ArrayList<>();
        String sql = "select distinct dist_desc, dist_code from stateMaster where stat_code=? order by dist_code";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, new String[]{State.trim()});
        if (cursor != null && cursor.moveToFirst()) {
            do {
                DistrictModel districtModel = new DistrictModel();
                districtModel.setDistrictCode("0");
                districtModel.setDistrictName("Select District");

                try {
                    districtModel.setDistrictName(cursor.getString(0));
                    districtModel.setDistrictCode(cursor.getString(1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                all.add(districtModel);
            } while (cursor.moveToNext());

        }

        return all;

    }

    /**
     * Makes sure the odometer columns exist, then marks one row's image as uploaded. A row not in
     * an "Own" travel mode, or already '1', is left unchanged. The id is inlined as a quoted
     * literal; _id is INTEGER PRIMARY KEY, so '42' is compared as 42.
     */
    public void updateImageUploadStatus(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        addOrUpdateTableStartEndTravelODO(db);
        String query = "UPDATE startendtravelData SET ImageUploadStatus = '1' WHERE ImageUploadStatus = '0' AND travel_mode LIKE '%Own%' AND _id = '" + id + "'";
        db.execSQL(query);
    }

    /**
     * Marks one project as sent, which removes it from getProjectsByType and the pending counts.
     * Its child rows keep their own flags.
     */
    public void updateProjectUploadStatus(int Id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("is_data_uploaded", 1);
        db.update("projectfarmerdatatable", values, "_id = ?", new String[]{String.valueOf(Id)});
        db.close();
    }

    /**
     * Marks one farmer row as sent by _id, which removes it from loadAssociatedFarmers.
     */
    public void updateFarmerListUploadStatus(int Id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("is_data_uploaded", 1);
        db.update("farmeraddedlistproject", values, "_id = ?", new String[]{String.valueOf(Id)});
        db.close();
    }

    /**
     * Sets imageStatus to 1, which the TEXT column stores as '1', removing the farmer from
     * getFarmerImagesNotUploaded.
     */
    public void updateImageUploadStatusAddedFarmers(int Id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("imageStatus", 1);
        db.update("farmeraddedlistproject", values, "_id = ?", new String[]{String.valueOf(Id)});
        db.close();
    }

    /**
     * imageId chooses the status column: "groupPhoto" or "dealerTray". Any other value throws
     * inside the try and is printed, and the transaction rolls back with nothing changed. update
     * returns an affected-row count that is never -1, so the transaction commits even when no row
     * has that _id.
     */
    public void updateImageStatusProject(int resultId, String imageId) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();

        try {
            ContentValues values = new ContentValues();
            switch (imageId) {
                case "groupPhoto":
                    values.put("group_photo_status", 1);
                    break;
                case "dealerTray":
                    values.put("dealer_tray_photo_status", 1);
                    break;
                default:
                    throw new IllegalArgumentException("Invalid image type");
            }

            // Update the database row
            int updatedRows = db.update("projectfarmerdatatable", values, "_id = ?", new String[]{String.valueOf(resultId)});
            if (updatedRows != -1) {
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Marks one farmerListImages row as uploaded, which removes it from
     * getNotUploadedFarmerListImages and makes it eligible for performDataCleanupImages.
     */
    public void updateImageUploadStatusProject(int imageId) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("is_image_uploaded", 1);
        db.update("farmerListImages", values, "_id = ?", new String[]{String.valueOf(imageId)});
        db.close();
    }
}
