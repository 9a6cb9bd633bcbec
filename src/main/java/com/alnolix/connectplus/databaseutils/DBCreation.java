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

/**
 * Local SQLite store for the app. Methods that end by calling db.close() shut the helper's shared
 * connection, and the next getReadableDatabase/getWritableDatabase call opens a new one.
 */
public class DBCreation extends SQLiteOpenHelper {
    private final String TAG = "DBCreation";
    private static final String DATABASE_NAME = "connectplus.db";
    /**
     * Several methods below use these table names as string literals instead of these constants,
     * so renaming a table here does not change those queries.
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
     * Matches the "_id" column read back in the loaders below.
     */
    private static final String COLUMN_ID = "_id";

    public DBCreation(Context context) {
        // Version 61 is the schema version. SQLiteOpenHelper calls onUpgrade on installs holding a
        // lower version, so schema changes need this number raised.
        super(context, DATABASE_NAME, null, 61);
    }

    /**
     * Returns true only when sqlite_master lists exactly one table with this name. Any query error
     * is reported as false.
     */
    private boolean DBTableExists(SQLiteDatabase SqlDB, String taskName) {
        Cursor c = null;
        boolean result = false;
        try {
            String ss = "SELECT name FROM sqlite_master WHERE type='table' AND name =?";
            // String.valueOf turns a null name into the text "null", so a null argument looks up a
            // table called "null" and does not throw.
            c = SqlDB.rawQuery(ss, new String[]{String.valueOf(taskName)});
            c.getCount();
            if (c.getCount() == 1) {
                result = true;
            }
        } catch (Exception e) {
            // The finally block runs after this return as well. The isClosed check keeps the
            // cursor from being closed twice.
            if ((c != null) && (!c.isClosed())) {
                c.close();
            }
            return result;
        } finally {
            if ((c != null) && (!c.isClosed())) {
                c.close();
            }
        }
        return result;
    }

    /**
     * Adding a column that already exists makes ALTER TABLE fail, so the existence check lets this
     * run on every start. Both names are spliced into the SQL text, so pass only fixed
     * identifiers.
     */
    private void addColumnIfNotExists(SQLiteDatabase db, String tableName, String columnName, String columnType) {
        if (!DBColumnExists(db, tableName, columnName)) {
            db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + columnName + " " + columnType);
        }
    }


    /**
     * LIMIT 0 returns no rows, but the cursor still carries the table's column names. A missing
     * table throws inside the try and gives false.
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
     * Returns only rows of the given project not yet uploaded, each with its pending farmers and
     * images attached. With no match it returns an empty list. tableName is concatenated into the
     * SQL, while cropName is bound.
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

                // These nested queries run on the same connection while the outer cursor is still
                // open, so db must stay open until the loop ends.
                loadAssociatedFarmers(db, model);
                loadAssociatedFarmerImages(db, model);

                projects.add(model);

            } while (cursor.moveToNext());


        }
        cursor.close();
        // Closes the shared connection, so any cursor the caller still holds from this helper
        // becomes unusable.
        db.close();
        return projects;
    }

    /**
     * The cursor must already be on a row. Comparison stops at the first column that differs.
     * visitno, usercode, tr_date and uploaded are not compared, so a change in those alone does
     * not trigger an update.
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
     * Attaches only images with is_image_uploaded = 0 for this project id. With none, it sets an
     * empty list, never null.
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
     * Attaches only farmers with is_data_uploaded = 0 for this project id. With none, it sets an
     * empty list, never null.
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
     * Returns an open cursor, which the caller must close.
     */
    public Cursor DistAssing(String RetCode) {
        SQLiteDatabase SqlDB = this.getWritableDatabase();
        Cursor c = SqlDB.rawQuery("select * from distAssing where ret_code=?",
                new String[]{String.valueOf(RetCode)});
        return c;
    }

    /**
     * Returns an open cursor with only dist_mobile, which the caller must close.
     */
    public Cursor Dist_data(String Mob_no) {
        SQLiteDatabase SqlDB = this.getWritableDatabase();
        Cursor c = SqlDB
                .rawQuery(
                        "SELECT  dist_mobile FROM DistributorTable where dist_mobile like ?",
                        new String[]{"%" + Mob_no + "%"});
        return c;
    }

    public boolean DownloadDistAssignWithCode(String DistCode, String DistName, String RetCode, String RetName) {
        boolean flag = false;
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("dist_code", DistCode);
        values.put("dist_name", DistName);
        values.put("ret_code", RetCode);
        values.put("ret_name", RetName);
        // Rows stored here get uploaded "1", while locally captured rows such as FarmerDemo go in
        // with "0".
        values.put("uploaded", "1");

        long rowId = db.insert("distAssing", null, values);

        if (rowId != -1)
            flag = true;
        else
            flag = false;

        return flag;
    }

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
        // A new demo visit always starts with uploaded "0".
        values.put("uploaded", "0");
        values.put("Remark", remark);
        values.put("Satisfaction", satisfaction);
        values.put("season_year", seasonYear);

        // insert reports failure as -1 rather than throwing, which is what the return value is
        // based on.
        long rowId = db.insert("FarmerDemo", null, values);
        if (rowId == -1) {
            return false;
        }
        return true;
    }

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

    public boolean InsertDoseTypeData(String productId, String product,
                                      String productForm, String productDose) {
        long rowId = 0;
        boolean flag = false;
        SQLiteDatabase db = this.getWritableDatabase();
        // The transaction is marked successful whatever insert returns, so a -1 still commits an
        // empty change.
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
     * FarmerName is the lookup key. An existing farmer is rewritten only when a compared field
     * differs, otherwise the row is left alone. Returns true for an insert, an update, or no
     * change.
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

        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        long result = 0;

        // Try-with-resources closes this cursor before the catch and finally blocks run, so it is
        // already closed when the transaction ends.
        try (Cursor cursor = db.query("FarmerMaster", null, "FarmerName = ?",
                new String[]{farmerName}, null, null, null)) {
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
            // visitno is written as 0 on both insert and update, so an update resets it.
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
                    // Every row with this FarmerName is updated. update returns the affected row
                    // count, never -1, so this path always yields true.
                    result = db.update("FarmerMaster", values, "FarmerName = ?",
                            new String[]{farmerName});
                }
            } else {
                result = db.insert("FarmerMaster", null, values);
            }
            // If anything above throws, this line is skipped and endTransaction rolls the whole
            // write back.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db.inTransaction()) {
                db.endTransaction();
            }
        }
        return result != -1;
    }


    /**
     * Creates the table if needed, then inserts, in one transaction, so the table and its first
     * row commit together. The _id INTEGER PRIMARY KEY is filled in automatically.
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
            // The finally block still runs, and without setTransactionSuccessful the transaction
            // is rolled back.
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

            long insertResult = SqlDB.insert(TABLE_SESSIONS, null, values);
            // Returning here skips setTransactionSuccessful, so the finally block rolls back
            // before closing.
            if (insertResult == -1) {
                return false;
            }
            SqlDB.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            SqlDB.endTransaction();
            // Closes the shared connection even on success. Later calls reopen it through the
            // helper.
            if (SqlDB.isOpen()) {
                SqlDB.close();
            }
        }
        return true;
    }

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
            // Runs on the same connection before the values are built, so it finishes before the
            // insert.
            addOrUpdateTableStartEndTravelODO(db);
            ContentValues values = new ContentValues();
            values.put("emp_code", EmpCode);
            values.put("travel_type", TrType);
            values.put("cordinates", Address);
            values.put("geoaddress", GeoAddress);
            values.put("totalkm", total_km);
            values.put("datetime", CurrentDate);
            values.put("IsUploaded", Isupload);
            // Status always starts as "0". Upload state comes from the caller through IsUploaded
            // and ImageUploadStatus.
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
            // Runs on success and on failure, so the connection is closed either way.
            if (db != null)
                db.close();
        }
        return flag;
    }
}
