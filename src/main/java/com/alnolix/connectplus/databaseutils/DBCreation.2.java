package com.alnolix.connectplus.databaseutils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.android.gms.maps.model.LatLng;
import com.alnolix.connectplus.model.ListModel;
import com.alnolix.connectplus.model.SurveyAdded;
import java.util.ArrayList;

// Manages the app's SQLite database: creating and upgrading tables, inserting records,
// querying and deleting rows.
public class DBCreation extends SQLiteOpenHelper {

    /**
     * Creates TravelMode on first use, then inserts one row. Table creation and insert run in a
     * single transaction. If anything throws before setTransactionSuccessful, endTransaction rolls
     * both back and false is returned.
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
     * Writes one mdo_endtravel row with Status and imgstatus both set to "0". Any exception,
     * including one from opening the database, is swallowed and reported as false.
     */
    public boolean InsertendTravelTime(String mdocode, String cordinates, String geoaddress, String totalkm, String Dist, String Taluka, String Village, String ImgName, String ImgPatthe, String OdoDistance, String Place, String VehicleType) {

        try {
            SQLiteDatabase sd = this.getWritableDatabase();
            ContentValues cv = new ContentValues();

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
            sd.insert("mdo_endtravel", null, cv);

            // The database is closed after every successful insert, so later calls on this helper
            // reopen it.
            sd.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * String.valueOf on a String argument turns null into the text "null". A null code therefore
     * searches for that text rather than failing. The caller owns the returned cursor and must
     * close it.
     */
    public Cursor ProductPrice(String productcode) {
        SQLiteDatabase sd = getWritableDatabase();
        return sd.rawQuery("SELECT dist_price,ret_price FROM ProductTable where product_code=?", new String[]{String.valueOf(productcode)});
    }

    /**
     * Partial match: "%" on both sides finds every retailer mobile that contains retMobile
     * anywhere. The caller must close the cursor.
     */
    public Cursor Ret_data(String retMobile) {
        SQLiteDatabase sd = getWritableDatabase();
        return sd.rawQuery("SELECT  ret_mobile FROM RetailerTable where ret_mobile like ?", new String[]{"%" + retMobile + "%"});
    }

    public ArrayList<ListModel> SearchFarmerlistData(String farmer_item, int paging, int limit) {

        ArrayList<ListModel> list = new ArrayList<ListModel>();

        ListModel md;
        // SQLite's "limit a,b" means skip a rows, then return at most b. For example, paging=20
        // with limit=10 returns the 21st to 30th groups. The select order must stay in step with
        // the getString indexes 0 to 8 read below. Reordering columns here moves values into the
        // wrong setters.
        String selectQuery = "select FM.FarmerName,FM.Mobile,\n" +
                "FM.Dist,FM.taluka,FM.village,\n" +
                "FM.visitno,\n" +
                "count(FD.Mobile) as 'demo',\n" +
                "count(FC.farmer_mobile) as 'complaint',\n" +
                "count(FMT.famrerMobile) as 'Meet'\n" +
                "from FarmerMaster FM\n" +
                "left outer join FarmerDemo FD on (FM.Mobile=FD.Mobile)\n" +
                "left outer join Farmer_ComplaintTable FC on (FM.Mobile=FC.farmer_mobile)\n" +
                "left outer join Farmer_MeetTable FMT on (FM.Mobile=FMT.famrerMobile)\n" +
                "left outer join FarmerVisit FV on (FM.Mobile=FV.Mobile)\n" +
                "where FM.Mobile like ? \n" +
                "group by FD.Mobile,FM.FarmerName,FM.Mobile,\n" +
                "FM.Dist,FM.taluka,FM.village,FM.visitno limit " + paging + "," + limit + "";


        SQLiteDatabase db = this.getReadableDatabase();

        // The mobile filter is wrapped in % on both sides, so any FarmerMaster.Mobile containing
        // farmer_item matches, not only an exact number.
        Cursor c = db.rawQuery(selectQuery, new String[]{"%" + farmer_item + "%"});

        // With no matching rows the list comes back empty, never null.
        if (c != null && c.moveToFirst()) {
            do {
                md = new ListModel();
                // A failure while reading one row is only logged. The ListModel is still added
                // with whatever fields were set before the failure.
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
        // The cursor is left open.
        return list;
    }

    /**
     * Each table is created only when absent, so this can run on every open or upgrade without
     * error. Tables that already exist keep their old columns. New columns on existing tables are
     * added by the addOrUpdate methods, not here.
     */
    public void addAlltablesIfNotExist(SQLiteDatabase db) {
        String DEMO_TABLE = "CREATE table  FarmerDemo(FarmerName Text,cordinate text,geoaddress text,Mobile text,crop text,area text,cropStage text,sowingDate text,prododuct text,dosage text,img text ,usercode text,tr_date text,uploaded text,Remark text,Satisfaction text,season_year text)";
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

        // Same create-if-absent rule as above. FarmerGeneral has no separate creation method in
        // this class.
        if (!DBTableExists(db, "FarmerGeneral"))
            db.execSQL("CREATE TABLE  FarmerGeneral(_id INTEGER PRIMARY KEY,FarmerName Text,Mobile text,cordinate text,geoaddress text,usercode text,tr_date text,uploaded text,Remark text)");


    }

    // Adds the image columns to the farmer added table if missing, or creates the table
    public void addOrUpdateTableFarmerAddedList(SQLiteDatabase db) {
        String TABLE_CROP_PROJECT = "farmeraddedlistproject";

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
            // This definition must stay identical to the one in addTableFarmersAdded, or the
            // table's shape will depend on which method created it first. ON DELETE CASCADE only
            // acts while foreign key enforcement is switched on for the connection.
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
        String TABLE_START_END_TRAVEL = "startendtravelData";

        if (DBTableExists(db, TABLE_START_END_TRAVEL)) {
            // Add new columns if they don't exist

            if (!DBColumnExists(db, TABLE_START_END_TRAVEL, "travel_mode")) {
                db.execSQL("ALTER TABLE " + TABLE_START_END_TRAVEL + " ADD COLUMN travel_mode TEXT");
            }


        } else {
            // The create branch already contains every column, so on a fresh table the ALTER steps
            // in the other addOrUpdate methods find nothing to add.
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


    /**
     * Must run against a table that may predate the odometer fields. Each column is added
     * independently, so a partly upgraded table is completed.
     */
    public void addOrUpdateTableStartEndTravelODO(SQLiteDatabase db) {
        String TABLE_START_END_TRAVEL = "startendtravelData";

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
     * Creates farmeraddedlistproject only when absent. It does not add the image columns to an
     * older table; addOrUpdateTableFarmerAddedList does that.
     */
    public void addTableFarmersAdded(SQLiteDatabase db) {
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
     * Image rows link to a project by project_id. is_image_uploaded starts at 0 for each new row.
     */
    public void addTableFarmersImages(SQLiteDatabase db) {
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


    public void addTableModeTravel(SQLiteDatabase db) {
        String TABLE_TRAVEL_MODE = "CREATE TABLE  TravelMode"
                + "(_id INTEGER PRIMARY KEY,"
                + "travel_mode TEXT"
                + ")";
        if (!DBTableExists(db, "TravelMode")) {
            db.execSQL(TABLE_TRAVEL_MODE);
        }
    }

    public void addTableOtherOptions(SQLiteDatabase db) {
        String TABLE_VISIT_MODES = "CREATE TABLE  TableOtherOptions"
                + "(_id INTEGER PRIMARY KEY,"
                + "visit_type TEXT"
                + ")";
        if (!DBTableExists(db, "TableOtherOptions")) {
            db.execSQL(TABLE_VISIT_MODES);
        }
    }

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


    public void addTableProjectCrops(SQLiteDatabase db) {
        String TABLE_CROP_PROJECT = "table_crop_project";
        String create_table_Crop = "CREATE TABLE " + TABLE_CROP_PROJECT + " (" + "CropID INTEGER PRIMARY KEY, " + "CropName TEXT, " + "StatusFlag TEXT, " + "added_date TEXT" + ")";
        if (!DBTableExists(db, TABLE_CROP_PROJECT)) {
            db.execSQL(create_table_Crop);
        }
    }

    public void addTableProjectProducts(SQLiteDatabase db) {
        String TABLE_PRODUCTS_PROJECT = "table_products_project";
        String create_table_Crop = "CREATE TABLE " + TABLE_PRODUCTS_PROJECT + "(" + "ProductID INTEGER PRIMARY KEY, " + "ProductName TEXT, " + "StatusFlag TEXT, " + "added_date TEXT" + ")";
        if (!DBTableExists(db, TABLE_PRODUCTS_PROJECT)) {
            db.execSQL(create_table_Crop);
        }
    }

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
     * Returns how many FarmerMaster rows carry this exact mobile, so 0 means not found. It can be
     * more than 1 if the number is stored twice.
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
     * The user code is upper-cased and trimmed before matching, but the password is only trimmed.
     * With SQLite's default binary comparison, stored user codes must be upper case and the
     * password match is case-sensitive. The database is closed before returning.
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
     * Deletes every SurveyData row sharing this entry_date and crop, not just one record.
     */
    public void deleleSurveyItemdata(SurveyAdded surveyAdded) {

        SQLiteDatabase db = this.getWritableDatabase();

        String selection = "entry_date = ? AND crop = ?";
        String[] selectionArgs = {surveyAdded.getEntryDate(), surveyAdded.getCropName()};

        db.delete("SurveyData", selection, selectionArgs);
    }

    /**
     * The column argument is appended as-is after the table name. It must therefore be a full
     * clause such as "where Status='1'", or nothing, which deletes every row.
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
     * Table names are collected into a list first and dropped afterwards. This avoids dropping
     * tables while still reading the sqlite_master result that lists them.
     */
    public void deleteAllTable() {
        SQLiteDatabase db = this.getWritableDatabase();

        // Get all table names from the database
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);

        ArrayList<String> tableNames = new ArrayList<>();

        // Loop through the cursor and get all table names
        while (cursor.moveToNext()) {
            tableNames.add(cursor.getString(0));
        }

        // Loop through the table names and drop them
        for (String tableName : tableNames) {
            db.execSQL("DROP TABLE IF EXISTS " + tableName);
        }

    }


    /**
     * Removes all rows but keeps the table. A SQLiteException is logged rather than thrown, and
     * the database is closed either way.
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
     * Removes only FarmerMaster rows whose usercode equals the given value, then closes the
     * database.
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
     * insert() reports failure by returning -1 instead of throwing, which is what the check below
     * turns into false. New rows always start with uploaded "0". empCode is not stored.
     */
    public Boolean dist_collection_insert(String empCode, String dist_name, String dist_code, String paymentType1, String mode, String detail, String usercode, String tr_date, String cordinate, String geoaddress, String amount) {
        SQLiteDatabase MyDB = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("dist_name", dist_name);
        contentValues.put("dist_code", dist_code);
        contentValues.put("paymentType", paymentType1);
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
    public Boolean dist_complaint_insert(String dist_name, String dist_code, String complaintType1, String detail, String photo, String Usercode, String tr_date, String cordinate, String geoaddress) {
        SQLiteDatabase MyDB = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("dist_name", dist_name);
        contentValues.put("dist_code", dist_code);
        contentValues.put("complaintType", complaintType1);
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
     * tbl_name is shared by a table and its indexes and triggers, so DISTINCT collapses them to
     * one name. Any match counts as existing. A null cursor is treated as not existing.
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
     * Returns at most one row: the visit with the highest visitno for this mobile. The caller must
     * close the cursor.
     */
    public Cursor farmerVisitReport(String Mobile) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        cursor = db.rawQuery("SELECT  FarmerName,Mobile,crop,cropStage,observation,prododuct,sowingDate,area,dosage,purchaseProduct,Remark FROM FarmerVisit where Mobile=? ORDER BY visitno DESC LIMIT 1", new String[]{String.valueOf(Mobile)});

        return cursor;
    }

    /**
     * Every complaint is stored with uploaded "0". A -1 result from insert() means the row was not
     * written.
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
     * Unlike the other inserts, uploaded comes from the isSelected argument instead of a fixed
     * "0", so the caller decides the initial upload state.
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


    public LatLng fetchCoordinatesByDateAndEmpCode(String date, String empCode) {
        SQLiteDatabase db = this.getReadableDatabase();
        LatLng latLng = null;

        // Reads the first row the cursor returns for a 'start' entry of this employee on this day.
        // The date argument must be in yyyy-MM-dd form, because strftime('%Y-%m-%d', datetime)
        // reduces the stored datetime to that form before comparing. A missing row, a value that
        // does not split into exactly two parts, or a number that fails to parse all make the
        // method return null. A parse failure is caught and logged.
        try {
            // Query to fetch coordinates from SQLite
            String query = "SELECT cordinates FROM startendtravelData " +
                    "WHERE strftime('%Y-%m-%d', datetime) = ? AND emp_code = ? AND travel_type = 'start'";

            Cursor cursor = db.rawQuery(query, new String[]{date, empCode});

            if (cursor.moveToFirst()) {
                // The column name is spelled as it is in startendtravelData, and must match it for
                // getColumnIndex to find it.
                String coordinates = cursor.getString(cursor.getColumnIndex("cordinates"));
                cursor.close();

                // Stored coordinates are expected as latitude and longitude joined by '-'. For
                // example, "18.52-73.85" splits into 18.52 and 73.85.
                String[] latLngArray = coordinates.split("-");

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

}
