/*
 * Keeps the app's offline data in one SQLite database. onCreate builds the master tables (users,
 * distributors, retailers, crops, products and state/district/taluka rows) and the field-activity
 * tables (farmer records, visits, demos, complaints, meets, collections, campaigns and travel
 * logs), and onUpgrade drops all of them and builds them again. Master rows come in through the
 * insert methods and are read back for pickers by the get...ListData methods, which copy cursor
 * columns by position into model objects. Activity rows are written with an uploaded or IsUploaded
 * flag, usually "0"; the update... methods later set that flag by mobile, code or date, and
 * getResults turns any query into a JSON array of strings. Several methods close the helper's
 * shared handle after use, so later calls rely on SQLiteOpenHelper reopening it on the next
 * getReadableDatabase or getWritableDatabase.
 */
package com.alnolix.connectplus.databaseutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.alnolix.connectplus.activities.ReportVisitModel;
import com.alnolix.connectplus.model.CropModel;
import com.alnolix.connectplus.model.DistributorModel;
import com.alnolix.connectplus.model.DistrictModel;
import com.alnolix.connectplus.model.ListModel;
import com.alnolix.connectplus.model.ProductModel;
import com.alnolix.connectplus.model.ReportModel;
import com.alnolix.connectplus.model.RetailerModel;
import com.alnolix.connectplus.model.StartEndModel;
import com.alnolix.connectplus.model.StateModel;
import com.alnolix.connectplus.model.TalukaModel;
import com.alnolix.connectplus.model.UserModel;
import com.alnolix.connectplus.model.VisitorModel;
import com.alnolix.connectplus.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Readers below fetch columns by index, and those indexes follow the column order in the CREATE
 * TABLE statements in onCreate. Adding, removing or moving a column there shifts every
 * getString(index) that reads that table, and nothing checks this at compile time.
 */
public class DBCreationOld extends SQLiteOpenHelper
{
    private final String TAG = "DBCreation";

    /**********************TABLES NAME**********************/

    private static final String DATABASE_NAME = "connectplus.db";
    /**
     * Names the INTEGER PRIMARY KEY of addplaceData and startendtravelData. Because it is column 0
     * of both tables, every reader of those tables starts its getString calls at index 1.
     */
    private static final String COLUMN_ID = "_id";
    /**
     * Kept as a constant because onCreate, onUpgrade and the visitor readers all build their SQL
     * from this name, so a rename has to happen in one place only.
     */
    private static final String TABLE_ADD_PLACE="addplaceData";
    private static final String TABLE_START_END_TRAVEL="startendtravelData";
    /**
     * Passes 52 as the schema version. A device whose file has a lower version runs onUpgrade,
     * which wipes every table. Calling getWritableDatabase in the constructor opens or creates the
     * file straight away, so onCreate or onUpgrade runs during construction, with its disk work on
     * the caller's thread, rather than on the first query.
     */
    public DBCreationOld(Context context) {
        super(context, DATABASE_NAME, null, 52);
        getWritableDatabase();
    }

    /**
     * SQLiteOpenHelper calls this only when the file has no schema yet. Nearly every column is
     * declared TEXT. The exceptions are the two _id keys, visitno in FarmerMaster, and
     * famrerMobile in Farmer_MeetTable, which has no declared type. Numbers stored elsewhere
     * therefore come back as text, and insert and query code must match the column spellings
     * exactly as written here.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // The order fixes the indexes getUserData reads: 0 user_code, 1 User_pwd, 2 user_name, 3
        // state, 4 role, 5 Territory_Name, 6 territory_Code, 7 emp_code, 8 mob_number, 9
        // reportingTo, 10 reportingRBM.
        sqLiteDatabase.execSQL("CREATE TABLE  UserMaster (user_code TEXT,User_pwd TEXT,user_name TEXT,state Text,"
                        + "role Text,Territory_Name text,territory_Code text, emp_code text, mob_number text, " +
                        "reportingTo text, reportingRBM text"+")");
        // Downloaded distributor master. dist_mobile is the lookup key for
        // getDistributorListDataSearch, updateDistributorCode and Dist_data. There is no unique
        // constraint, so repeated inserts produce duplicate rows.
        sqLiteDatabase.execSQL("CREATE table DistributorTable"+ "(distributor Text,distributorCode text,dist_mobile text,address text"+ ")");
        // Retailer master with the same layout as DistributorTable. ret_mobile is the key for
        // getRetailerListDataSearch, updateRetailerCode and Ret_data.
        sqLiteDatabase.execSQL("CREATE table RetailerTable"+ "(retailer Text,retailerCode text,ret_mobile text"+ ")");
        // Holds distributors added on the device. insertNewDist writes uploaded as "0", and
        // updateNewDist sets it for every row with a given dist_mobile.
        sqLiteDatabase.execSQL("CREATE table newDist" + "(dist_name Text,dist_mobile text,dist_email text,uploaded text"+ ")");


        // The retailer counterpart of newDist. insertNewRet writes uploaded as "0", and
        // updateNewRet changes it by ret_mobile.
        sqLiteDatabase.execSQL("CREATE table newRet"+ "(ret_name Text,ret_mobile text,ret_email text,uploaded text"+ ")");
        // A single-column crop list. getCropListData reads it with no ORDER BY, so picker order
        // follows SQLite's scan order.
        sqLiteDatabase.execSQL("CREATE table CropMaster"+ "(cropName Text" + ")");
        // Full product rows with prices, read by getProductListData. Product names alone are also
        // kept in product_table, which getProductNameOnly reads.
        sqLiteDatabase.execSQL("CREATE table ProductTable"+ "(product Text, product_code TEXT, mrp TEXT, dist_price TEXT," +
                        "ret_price TEXT" + ")");
        // visitno is the only INT column here. InsertFarmerData starts it at 0 and updateVisit
        // overwrites it. Mobile is the key the farmer list queries use to join demos, complaints,
        // meets and visits to a farmer.
        sqLiteDatabase.execSQL("CREATE table FarmerMaster"+ "( Mobile text,FarmerName Text,State Text,Dist text,taluka text,village text," +
                        "pincode text,cordinate text,geoaddress text,area text,sourceofIrrigation text,distributor text," +
                        "img text,visitno int,usercode text,tr_date text,uploaded text"+ ")");

        // Indexes used by getAllFarmerVisitData and getResults follow this order: 0 FarmerName, 3
        // Mobile, 5 crop, 7 period, 8 cropStage, 9 sowingDate, 10 observation, 11 prododuct, 12
        // dosage, 13 visitno, 16 tr_date, 17 uploaded, 18 purchaseProduct, 19 Remark. visitno is
        // TEXT in this table, which is why the latest-visit queries CAST it.
        sqLiteDatabase.execSQL("CREATE table FarmerVisit"+ "(FarmerName Text,cordinate text,geoaddress text,Mobile text,visitPurpose " +
                        "text,crop text,area text,period text," +
                        "cropStage text,sowingDate text,observation text,prododuct text,dosage text,visitno text,img text " +
                        ",usercode text,tr_date text,uploaded text,purchaseProduct text,Remark text"+ ")");
        // getCollectionData reads these by position: 0 dist_name, 2 paymentType, 3 payment_mode, 4
        // detail, 6 tr_date and 10 Amount, which is the last column.
        sqLiteDatabase.execSQL("CREATE table dist_ColleactionTable"+ "(dist_name Text,dist_code text,paymentType text,payment_mode text," +
                        "detail text,usercode text,tr_date text,cordinate text,geoaddress text,uploaded text,Amount text"+ ")");
        // Sales rows share the collection layout up to the material and pricing columns. onUpgrade
        // drops this table together with the others.
        sqLiteDatabase.execSQL("CREATE table dist_SalesTable"+ "(dist_name Text,dist_code text,mat_name text,mat_code text,unit text," +
                        "rate text,total text,usercode text,tr_date text,cordinate text,geoaddress text,uploaded text" + ")");
        // getComplaintData reads position 0 dist_name, 2 complaintType, 3 detail and 6 tr_date.
        // updatedistComplaint changes uploaded by dist_code.
        sqLiteDatabase.execSQL("CREATE table dist_ComplaintTable"+ "(dist_name Text,dist_code text," +
                        "complaintType text,detail text,photo text,usercode text,tr_date text," +
                        "cordinate text,geoaddress text,uploaded text"+ ")");

        // By position: 0 farmer_name, 1 farmer_mobile, 2 crop, 3 product, 4 dosage, 5 remark, 6
        // photo, 7 usercode, 8 tr_date. getAllFarmerVisitcomplaint reads 0 to 5 and 8.
        // farmer_mobile is the join key in the farmer list queries.
        sqLiteDatabase.execSQL("CREATE table Farmer_ComplaintTable"+ "(farmer_name Text," +
                        "farmer_mobile text,crop text,product text,dosage text,remark text,photo text" +
                        ",usercode text,tr_date text,cordinate text,geoaddress text,uploaded text"+ ")");
        // famrerMobile has no declared type, so SQLite gives it no type affinity and keeps values
        // exactly as bound. The farmer list queries join on this column to count meets per farmer.
        sqLiteDatabase.execSQL("CREATE table Farmer_MeetTable"+ "(villageName Text," +
                        "farmerName Text,famrerMobile,farmercount text" +
                        ",usercode text,tr_date text,cordinate text,geoaddress text,uploaded text,remark text,img text" + ")");
        // Demo rows. InsertDemoVisitData stores its holding argument in area and its feedback
        // argument in Satisfaction. Mobile links a demo to FarmerMaster in the list queries.
        sqLiteDatabase.execSQL("CREATE table FaremerDemo"+ "(FarmerName Text,cordinate text,geoaddress text,Mobile text,crop text,area text," +
                        "cropStage text,sowingDate text,prododuct text,dosage text,img text " +
                        ",usercode text,tr_date text,uploaded text,Remark text,Satisfaction text" + ")");
        // Rows for distributor appointments. Callers pass uploaded in, and updateDist_appoint
        // later changes it by Mobile.
        sqLiteDatabase.execSQL("CREATE table Dist_appoint"+ "(user_type text,firmName text,PropriterName text,Village text,Taluka text," +
                        "District text,State text,Pincode text,Mobile text,NearestClient text,remark text," +
                        "Intrested  text,mahycoClient  text,photo text,usercode text,tr_date text,cordinate text," +
                        "geolocation text,uploaded text" + ")");

        // Campaign rows are written with uploaded "0". updateCampaign later matches on tr_date, so
        // campaigns sharing a tr_date are flagged together.
        sqLiteDatabase.execSQL("Create table "+"Campaign "+ "(Campaign_type text,dist_name text,dist_code text,ret_name text," +
                       "ret_code text,village text,FromDate text,ToDate text,budget text,crop text,usercode text," +
                        "tr_date text,uploaded text" + ")");
        // One row per distributor and retailer pair. insertDistAssignWithCode writes uploaded "0"
        // and DownloadDistAssignWithCode writes "1"; DistAssing reads the rows by ret_code.
        sqLiteDatabase.execSQL("Create table distAssing" + "(dist_code text,dist_name text,ret_code text,ret_name text,uploaded text" + ")");
        sqLiteDatabase.execSQL("Create table product_table" + "(product_name text" + ")");
        // A flat location table in which each row carries one taluka with its district and state.
        // This is why the state, district and taluka readers all use SELECT DISTINCT.
        sqLiteDatabase.execSQL("Create table stateMaster" + "(stat_code text,stat_desc text,dist_code text," +
                        "dist_desc text,talq_code text,talq_desc text" + ")");
        // After _id come visitercode at 1 through userCode at 9, then IsUploaded at 10 and Status
        // at 11. The flag here is named IsUploaded, unlike the uploaded columns elsewhere, and
        // getRowCountNotUploaded filters on it.
        sqLiteDatabase.execSQL("CREATE    TABLE " +TABLE_ADD_PLACE + "("
                + COLUMN_ID + " INTEGER PRIMARY KEY,visitercode TEXT,visitorName TEXT,activity TEXT,visitingTo TEXT, dateTime TEXT ," +
                "cordinates TEXT,purpose TEXT,geoAddress TEXT,userCode TEXT,IsUploaded TEXT,Status TEXT)");
        // Positions are 0 _id, 1 emp_code, 2 travel_type, 3 cordinates, 4 geoaddress, 5 totalkm, 6
        // datetime, 7 IsUploaded and 8 Status. The date-count queries write dateTime and
        // isUploaded, which still match because SQLite compares column names case-insensitively.
        sqLiteDatabase.execSQL("CREATE    TABLE "+TABLE_START_END_TRAVEL
                + "("
                + COLUMN_ID + " INTEGER PRIMARY KEY,emp_code TEXT,travel_type TEXT," +
                "cordinates TEXT ,geoaddress TEXT,totalkm TEXT,datetime TEXT,IsUploaded TEXT,Status TEXT)");
        // Has no primary key. InsertendTravelTime sets Status and imgstatus to "0" and takes every
        // other value from the caller.
        sqLiteDatabase.execSQL("CREATE table mdo_endtravel" + "(mdocode text,coordinate text,startaddress text,enddate text,dist text," +
                "taluka text,village text,imgname text,imgpath text,txtkm text,Status text,place text,imgstatus text,vehicletype text" + ")");

    }

    /**
     * Drops every table onCreate makes and rebuilds them, whatever oldVersion and newVersion are.
     * Any version bump therefore discards all local rows, including rows whose upload flag is
     * still "0".
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion)
    {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + "UserMaster");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS DistributorTable");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS CropMaster");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS ProductTable");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS FarmerMaster");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS FarmerVisit");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS dist_ColleactionTable");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS dist_SalesTable");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS dist_ComplaintTable");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS Farmer_ComplaintTable");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS Farmer_MeetTable");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS FaremerDemo");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS Dist_appoint");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS RetailerTable");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS newDist");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS distAssing");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS newRet");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS Campaign");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS stateMaster");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS product_table");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS "+TABLE_ADD_PLACE);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS "+TABLE_START_END_TRAVEL);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS mdo_endtravel");
        // Builds the schema again on the same handle. SQLiteOpenHelper runs onUpgrade inside a
        // transaction, so the drops and creates are committed together.
        onCreate(sqLiteDatabase);
    }

    /**
     * User Login
     * @param userCode
     * @return true if user is success fully login
     */

    public boolean checkUser(String userCode,String passWORD)
    {

        // Only the two key columns are fetched; the method needs just the row count, not the user
        // data.
        String[] columns = {
                "user_code",
                "User_pwd"

        };

        // SQLite's default = comparison is case-sensitive. After the code below, the stored
        // user_code must be upper case to match, while the password must match exactly once its
        // outer whitespace is trimmed.
        String selection = "user_code = ?" + " AND " + "User_pwd = ?";

        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        // Both arguments must be non-null because toUpperCase and trim are called on them. For
        // example, " abc1 " becomes "ABC1", which does not match a row stored as "abc1".
        String[] selectionArgs = {userCode.toUpperCase().trim(),passWORD.trim()};
        Cursor cursor = sqLiteDatabase.query("UserMaster", columns, selection, selectionArgs, null, null, null);
        int cursorCount = cursor.getCount();
        cursor.close();
        // Closes the shared handle. The next getReadableDatabase or getWritableDatabase call on
        // this helper reopens it.
        sqLiteDatabase.close();

        return cursorCount > 0;

    }

    /**
     * Retrieve Data of Logged in User
     * @param userCode
     * @return Model Object of User Data
     */
    public UserModel getUserData(String userCode) {
        // A null code returns null. A code with no matching row returns an empty UserModel, not
        // null, so callers cannot use null to detect an unknown user.
        if (userCode != null) {

            UserModel user_data = new UserModel();
            String selectQuery = "select * from UserMaster where user_code =  ?";
            Cursor cursor = getReadableDatabase().rawQuery(selectQuery, new String[]{userCode});

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // If several rows shared the code, each pass would overwrite the same object
                    // and the last row would win. insertUserRegistrationData empties the table
                    // before inserting, so normally one row exists.
                    do {
                        try {
                            // Indexes follow the UserMaster column order. Index 3, state, is
                            // skipped, and a failure on one column is printed and leaves the
                            // remaining setters of that pass unrun.
                            user_data.setUsercode(cursor.getString(0));
                            user_data.setUser_pwd(cursor.getString(1));
                            user_data.setUsername(cursor.getString(2));
                            user_data.setUser_role(cursor.getString(4));
                            user_data.setTerritory_Name(cursor.getString(5));
                            user_data.setTerritory_Code(cursor.getString(6));
                            user_data.setEmp_code(cursor.getString(7));
                            user_data.setMobile_number(cursor.getString(8));
                            user_data.setReportingTo(cursor.getString(9));
                            user_data.setReportingRBM(cursor.getString(10));
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
            return user_data;
        }else
        {
            return null;
        }
    }

    /**
     * User Registration Data(Authorization Data)
     * @param userName
     * @param userCode
     * @param password
     * @param role
     * @param territoryName
     * @param territoryCode
     * @return boolean value
     *
     */

    public boolean insertUserRegistrationData(String userName, String userCode, String password, String role,
                                              String territoryName, String territoryCode, String empCode, String mobNumber,String reportingTo,String reportingRBM ) {
        // Empties UserMaster first so the table only ever holds the most recent registration. No
        // value is given for state, so that column stays null in the new row.
        deleledata("UserMaster");
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("user_name", userName);
        values.put("user_code", userCode);
        values.put("User_pwd", password);
        values.put("role", role);
        values.put("Territory_Name", territoryName);
        values.put("territory_Code", territoryCode);
        values.put("emp_code",empCode);
        values.put("mob_number",mobNumber);
        values.put("reportingTo",reportingTo);
        values.put("reportingRBM",reportingRBM);
        // insert returns the new rowid or -1 on failure, and the boolean is derived from that.
        return sqLiteDatabase.insert("UserMaster", null, values) != -1;
    }

    /**
     * Insert State Data(Data of States,Districts)
     * @param stat_code
     * @param stat_desc
     * @param dist_code
     * @param dist_desc
     * @return boolean value
     *
     */

    public boolean insertStateData(String stat_code,String stat_desc,String dist_code,String dist_desc
            ,String talq_code,String talq_desc)
    {
        // Each call adds one taluka row with its district and state codes. There is no uniqueness
        // check, so a repeated download adds duplicate rows, which the DISTINCT readers collapse.
        SQLiteDatabase sqLiteDatabase=this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("stat_code",stat_code);
        values.put("stat_desc",stat_desc);
        values.put("dist_code",dist_code);
        values.put("dist_desc",dist_desc);
        values.put("talq_code",talq_code);
        values.put("talq_desc",talq_desc);

        return sqLiteDatabase.insert("stateMaster", null, values) != -1;
    }

    /**
     * Insert Retailer Data
     * @param retailerName
     * @param retailerCode
     * @param retailerMobile
     * @return true if data is successfully inserted
     */
    public boolean insertRetailerData(String retailerName,String retailerCode,String retailerMobile)
    {
        // No duplicate check is made. Inserting the same retailer twice gives two rows and two
        // entries in getRetailerListData.
        SQLiteDatabase sqLiteDatabase=this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("retailer",retailerName);
        values.put("retailerCode",retailerCode);
        values.put("ret_mobile",retailerMobile);

        return sqLiteDatabase.insert("RetailerTable", null, values) != -1;
    }

    /**
     * Insert New Retailer Data
     * @param retailerName
     * @param retailerMobile
     * @param retailerEmail
     * @return true if data is successfully inserted
     */
    public boolean insertNewRet(String retailerName,String retailerMobile,String retailerEmail)
    {
        SQLiteDatabase sqLiteDatabase=this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("ret_name",retailerName);
        values.put("ret_mobile",retailerMobile);
        values.put("ret_email",retailerEmail);
        // Starts the row as not uploaded. updateNewRet changes this later, keyed on ret_mobile.
        values.put("uploaded","0");

        return sqLiteDatabase.insert("newRet", null, values) != -1;
    }

    /**
     * Insert New Distributor Data
     * @param distName
     * @param distMobile
     * @param distEmail
     * @return true if data is successfully inserted
     */
    public boolean insertNewDist(String distName,String distMobile,String distEmail)
    {
        // Same pattern as insertNewRet: the row starts with uploaded "0", and updateNewDist later
        // changes it by dist_mobile.
        SQLiteDatabase sqLiteDatabase=this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("dist_name",distName);
        values.put("dist_mobile",distMobile);
        values.put("dist_email",distEmail);
        values.put("uploaded","0");

        return sqLiteDatabase.insert("newDist", null, values) != -1;
    }

    /**
     * Insert Distributor Data
     * @param distName
     * @param distCode
     * @param distMobile
     * @return true if data is successfully inserted
     */
    public boolean insertDistributorData(String distName,String distCode, String distMobile, String address)
    {
        // Writes the downloaded distributor master. updateDistributorCode may later replace
        // distributorCode for rows with the same dist_mobile.
        SQLiteDatabase sqLiteDatabase=this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("distributor",distName);
        values.put("distributorCode",distCode);
        values.put("dist_mobile",distMobile);
        values.put("address",address);
        return sqLiteDatabase.insert("DistributorTable", null, values) != -1;
    }

    /**
     * Insert Crop Data
     * @param cropName
     * @return true if data is successfully inserted
     */
    public boolean insertCropData(String cropName)
    {
        // The variable starts as null and is assigned a line later; the insert always runs on the
        // writable handle.
        SQLiteDatabase sqLiteDatabase=null;
        ContentValues values = new ContentValues();
        sqLiteDatabase=this.getWritableDatabase();
        values.put("cropName",cropName);
        return sqLiteDatabase.insert("CropMaster", null, values) != -1;
    }

    /**
     * Insert Product Data
     * @param productName
     * @param productCode
     * @param mrp
     * @param distPrice
     * @param retPrice
     * @return true if data is successfully inserted
     */
    public boolean insertProductData(String productName,String productCode,String mrp, String distPrice, String retPrice)
    {
        // Prices are stored as text, so any numeric comparison or sorting on them happens as text
        // unless the caller converts the values.
        SQLiteDatabase sqLiteDatabase=this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("product",productName);
        values.put("product_code",productCode);
        values.put("mrp",mrp);
        values.put("dist_price",distPrice);
        values.put("ret_price",retPrice);
        return sqLiteDatabase.insert("ProductTable", null, values) != -1;
    }

    /**
     * Insert Product Name
     * @param productName
     * @return boolean value
     *
     */

    public boolean insertProductName(String productName)
    {
        // Fills the name-only product_table that getProductNameOnly reads, which is separate from
        // ProductTable.
        SQLiteDatabase sqLiteDatabase=null;
        ContentValues values = new ContentValues();
        sqLiteDatabase=this.getWritableDatabase();
        values.put("product_name",productName);
        return sqLiteDatabase.insert("product_table", null, values) != -1;
    }

    /*Insert distributor assignment*/

    public boolean insertDistAssignWithCode(String dist_code,String dist_name,String ret_code, String ret_name)
    {
        // Differs from DownloadDistAssignWithCode only in the flag. This method records a pair
        // made on the device with uploaded "0", so it still has to be sent.
        SQLiteDatabase sqLiteDatabase=this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("dist_code",dist_code);
        values.put("dist_name",dist_name);
        values.put("ret_code",ret_code);
        values.put("ret_name",ret_name);
        values.put("uploaded","0");
        return sqLiteDatabase.insert("distAssing", null, values) != -1;

    }

    /**
     * Records a pair received from the server with uploaded "1", so it is not treated as pending.
     */
    public boolean DownloadDistAssignWithCode(String dist_code,String dist_name,String ret_code, String ret_name)
    {
        SQLiteDatabase sqLiteDatabase=this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("dist_code",dist_code);
        values.put("dist_name",dist_name);
        values.put("ret_code",ret_code);
        values.put("ret_name",ret_name);
        values.put("uploaded","1");
        return sqLiteDatabase.insert("distAssing", null, values) != -1;

    }

    /**
     * Insert Campaign Data
     * @param campaign
     * @return true if data is successfully inserted
     */

    public boolean insertCampaign(
            String campaign,String dist_name,String dis_code,String ret_name,String ret_code,
                          String village,String fDate,String tDate,String budget,String crop,String userCode,String tr_date){


        // The campaign is stored with uploaded "0". updateCampaign later flips the flag using the
        // tr_date value given here.
        SQLiteDatabase sqLiteDatabase=this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("Campaign_type",campaign);
        values.put("dist_name",dist_name);
        values.put("dist_code",dis_code);
        values.put("ret_name",ret_name);
        values.put("ret_code",ret_code);
        values.put("village",village);
        values.put("FromDate",fDate);
        values.put("ToDate",tDate);
        values.put("budget",budget);
        values.put("crop",crop);
        values.put("usercode",userCode);
        values.put("tr_date",tr_date);
        values.put("uploaded","0");

        // The initial 1 is always replaced by the insert result, which is -1 on failure.
        long check=1;

        check=sqLiteDatabase.insert("Campaign",null,values);
        return check != -1;
    }

    /**
     * Insert Start End Travel Data
     * @return true if data is successfully inserted
     */
        public boolean InsertStartEndTravelTime( String txt_empCode, String txt_travelType, String txt_cordinates,
                                                 String txt_geoaddress, String txt_totalkmvalue, String txt_dateTime, String txt_uploaded) {

        // Success here means no exception was thrown. The rowid that insert returns is not
        // checked, and SQLiteDatabase.insert reports a failed insert as -1 rather than throwing,
        // so such a failure still yields true.
        try {
            SQLiteDatabase database = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("emp_code", txt_empCode);
            values.put("travel_type", txt_travelType);
            values.put("cordinates", txt_cordinates);
            values.put("geoaddress", txt_geoaddress);
            values.put("totalkm", txt_totalkmvalue);
            values.put("datetime", txt_dateTime);
            values.put("IsUploaded", txt_uploaded);
            // Status always starts at "0", while the IsUploaded flag comes from the caller, who
            // usually passes "0" for a new entry.
            values.put("Status", "0");
            database.insert(TABLE_START_END_TRAVEL, null, values);
            // Closes the shared handle after the insert; the next helper call reopens it.
            database.close();
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Insert End Travel Data
     * @return true if data is successfully inserted
     */
    public boolean InsertendTravelTime(String txt_mdoCode, String txt_coordinate, String txt_startAddress, String txt_endDate,
                                       String txt_dist, String txt_taluka, String txt_village, String txt_imgName,
                                       String txt_imgPath, String txt_km, String txt_place, String txt_vehicleType) {

        // Unlike InsertStartEndTravelTime, this method checks the insert result, so a -1 from
        // insert yields false as well as a thrown exception.
        try {
            SQLiteDatabase database = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("mdocode", txt_mdoCode);
            values.put("coordinate", txt_coordinate);
            values.put("startaddress", txt_startAddress);
            values.put("enddate", txt_endDate);
            // ContentValues keeps a single value per key, so this second put of the same key and
            // value leaves the row unchanged.
            values.put("coordinate", txt_coordinate);
            values.put("dist", txt_dist);
            values.put("taluka", txt_taluka);
            values.put("village", txt_village);
            values.put("imgname", txt_imgName);
            values.put("imgpath", txt_imgPath);
            values.put("txtkm", txt_km);
            // Both Status and imgstatus start at "0" for every new end-of-travel row.
            values.put("Status", "0");
            values.put("place", txt_place);
            values.put("imgstatus", "0");
            values.put("vehicletype", txt_vehicleType);
            long check = database.insert("mdo_endtravel", null, values);
            database.close();
            return check != -1;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Insert Add Place Data
     * @return true if data is successfully inserted
     */
    public boolean insertAddplace(String txt_visicode, String txt_visiName, String txt_activity, String txt_visitingPlace,
                                  String txt_dateTime, String txt_cordinates, String txt_purpose, String txt_geoAddress,
                                  String txt_userCode, String txt_uploaded) {

        // Follows the same pattern as InsertStartEndTravelTime: true unless an exception is
        // thrown, Status set to "0" and IsUploaded taken from the caller.
        try {
            SQLiteDatabase database = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("visitercode", txt_visicode);
            values.put("visitorName", txt_visiName);
            values.put("activity", txt_activity);
            values.put("visitingTo", txt_visitingPlace);
            values.put("dateTime", txt_dateTime);
            values.put("cordinates", txt_cordinates);
            values.put("purpose", txt_purpose);
            values.put("geoAddress", txt_geoAddress);
            values.put("userCode",txt_userCode);
            values.put("IsUploaded", txt_uploaded);
            values.put("Status", "0");
            // The returned rowid is not kept, so the caller cannot learn the _id of the new place.
            database.insert(TABLE_ADD_PLACE, null, values);
            database.close();
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Insert Distributor Collection Data
     * @param collectionName not stored
     * @param distName
     * @param distCode
     * @param paymentType
     * @param pamymentMode
     * @param detail
     * @param userCode
     * @param date
     * @param cordinates
     * @param geoAddress
     * @return true if data is successfully inserted
     */
    public Boolean dist_collection_insert(String collectionName, String distName, String distCode,String paymentType,
                               String pamymentMode,String detail, String userCode, String date,
                               String cordinates,String geoAddress,String amount){

        // Writes a collection row with uploaded "0". updatedistCollection later flags every
        // collection row sharing its dist_code.
        long result;
        SQLiteDatabase sqLiteDatabase=this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("dist_name",distName);
        values.put("dist_code",distCode);
        values.put("paymentType",paymentType);
        values.put("detail",detail);
        values.put("payment_mode",pamymentMode);
        values.put("usercode",userCode);
        values.put("tr_date",date);
        values.put("cordinate",cordinates);
        values.put("geoaddress",geoAddress);
        values.put("uploaded","0");
        // Amount is the last column, index 10, which is where getCollectionData reads it.
        values.put("Amount",amount);

        result=sqLiteDatabase.insert("dist_ColleactionTable",null,values);

        if(result==-1){
            return false;
        }else {
            return true;
        }
    }

    /**
     * Insert Distributor Complaint Data
     * @param distName
     * @param distCode
     * @param complaintType
     * @param date
     * @param cordinates
     * @param geoAddress
     * @param detail
     * @return true if data is successfully inserted
     */

    public Boolean dist_complaint_insert(String distName, String distCode,String complaintType,String detail,
                                         String photo, String date,String userCode,
                                         String cordinates,String geoAddress){

        // The photo value is stored as given, whether a path or encoded text, and uploaded starts
        // at "0".
        long result;
        SQLiteDatabase sqLiteDatabase=this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("dist_name",distName);
        values.put("dist_code",distCode);
        values.put("complaintType",complaintType);
        values.put("detail",detail);
        values.put("photo",photo);
        values.put("usercode",userCode);
        values.put("tr_date",date);
        values.put("cordinate",cordinates);
        values.put("geoaddress",geoAddress);
        values.put("uploaded","0");

        result=sqLiteDatabase.insert("dist_ComplaintTable",null,values);

        if(result==-1){
            return false;
        }else {
            return true;
        }
    }

    /**
     * Insert Farmer Complaint Data
     * @param farmer_name
     * @param farmer_mobile
     * @param crop
     * @param product
     * @param dosage
     * @param remark
     * @param photo
     * @param userCode
     * @param date
     * @param cordinates
     * @param geoAddress
     * @return true if data is successfully inserted
     */
    public Boolean farmer_complaint_insert(String farmer_name, String farmer_mobile,String crop,
                                           String product,String dosage, String remark, String photo, String userCode, String date,
                                           String cordinates,String geoAddress){

        // The row starts with uploaded "0". updateFarmerCompalint flips every complaint for the
        // same farmer_mobile together.
        long result;
        SQLiteDatabase sqLiteDatabase=this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("farmer_name",farmer_name);
        values.put("farmer_mobile",farmer_mobile);
        values.put("crop",crop);
        values.put("product",product);
        values.put("dosage",dosage);
        values.put("remark",remark);
        values.put("photo",photo);
        values.put("usercode", userCode);
        values.put("tr_date", date);
        values.put("cordinate",cordinates);
        values.put("geoaddress",geoAddress);
        values.put("uploaded","0");

        result=sqLiteDatabase.insert("Farmer_ComplaintTable",null,values);

        if(result==-1){
            return false;
        }else {
            return true;
        }

    }

    /**
     * Insert Farmer Meet Data
     * @param villageName
     * @param farmerCount
     * @param userCode
     * @param date
     * @param cordinates
     * @param geoAddress
     * @return true if data is successfully inserted
     */

    public Boolean farmer_meet_insert(String villageName, String farmerCount, String userCode,
                                      String date, String cordinates,
                                      String geoAddress, String txt_uploaded, String remark,String others,String selectedmo,String img){


        // Of the arguments, selectedmo goes to famrerMobile and the uploaded flag comes from the
        // caller. The farmerName column is left unset and the others argument is not stored.
        long result;
        SQLiteDatabase sqLiteDatabase=this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("villageName",villageName);
        // This value is what the farmer list queries join on to count meets per farmer, so it must
        // hold the same mobile text as FarmerMaster.Mobile.
        values.put("famrerMobile",selectedmo);
        values.put("farmercount",farmerCount);
        values.put("usercode",userCode);
        values.put("tr_date",date);
        values.put("cordinate",cordinates);
        values.put("geoaddress",geoAddress);
        values.put("uploaded",txt_uploaded);
        values.put("remark",remark);
        values.put("img",img);



        result=sqLiteDatabase.insert("Farmer_MeetTable",null,values);

        if(result==-1){
            return false;
        }else {
            return true;
        }
    }

    /**
     * Insert First Farmer Visit Data
     * @param farmerName
     * @param cordinate
     * @param geoaddress
     * @param mobile
     * @param visitPurpose
     * @param crop
     * @param area
     * @param period
     * @param cropStage
     * @param sowingDate
     * @param prododuct
     * @param dosage
     * @param visitno
     * @param img
     * @param usercode
     * @param tr_date
     * @return true if data is successfully inserted
     */
    public Boolean InsertFirstVisitData(
            String farmerName, String cordinate, String geoaddress, String mobile, String visitPurpose
            , String crop, String area, String period, String cropStage, String sowingDate, String observation
            , String prododuct, String dosage, int visitno, String img, String usercode,String tr_date, String purchaseProduct, String remark)
    {
        // visitno arrives as an int but the FarmerVisit column is TEXT, so SQLite stores it as
        // text; for example, 3 becomes '3'. updateFarmerVisit then matches it with the string "3".
        long result;
        SQLiteDatabase sqLiteDatabase=this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("FarmerName",farmerName);
        values.put("cordinate",cordinate);
        values.put("geoaddress",geoaddress);
        values.put("Mobile",mobile);
        values.put("visitPurpose",visitPurpose);
        values.put("crop",crop);
        values.put("area",area);
        values.put("period",period);
        values.put("cropStage",cropStage);
        values.put("sowingDate",sowingDate);
        values.put("observation",observation);
        values.put("prododuct",prododuct);
        values.put("dosage",dosage);
        values.put("visitno",visitno);
        values.put("img",img);
        values.put("usercode",usercode);
        values.put("tr_date",tr_date);
        // New visits always start as not uploaded, whatever the caller's data.
        values.put("uploaded","0");
        values.put("purchaseProduct",purchaseProduct);
        values.put("Remark",remark);

        result=sqLiteDatabase.insert("FarmerVisit",null,values);

        if(result==-1){
            return false;
        }else {
            return true;
        }

    }

    public Boolean InsertDemoVisitData(
            String farmerName, String cordinate, String geoaddress, String mobile
            , String crop, String holding, String cropStage, String sowingDate
            , String prododuct, String dosage, String img, String usercode, String tr_date, String remark, String feedback)
    {
        // holding is saved into the area column and feedback into Satisfaction. The row starts
        // with uploaded "0", and updateFarmerDemo changes it by Mobile.
        long result;
        SQLiteDatabase sqLiteDatabase=this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("FarmerName",farmerName);
        values.put("cordinate",cordinate);
        values.put("geoaddress",geoaddress);
        values.put("Mobile",mobile);
        values.put("crop",crop);
        values.put("area",holding);
        values.put("cropStage",cropStage);
        values.put("sowingDate",sowingDate);
        values.put("prododuct",prododuct);
        values.put("dosage",dosage);
        values.put("img",img);
        values.put("usercode",usercode);
        values.put("tr_date",tr_date);
        values.put("uploaded","0");
        values.put("Remark",remark);
        values.put("Satisfaction",feedback);


        result=sqLiteDatabase.insert("FaremerDemo",null,values);

        if(result==-1){
            return false;
        }else {
            return true;
        }

    }



    /**
     * Insert Farmer Master Data
     * @param farmerName
     * @param state
     * @param dist
     * @param taluka
     * @param village
     * @param pincode
     * @param cordinate
     * @param geoaddress
     * @param mobile
     * @param area
     * @param sourceofIrrigation
     * @param distributor
     * @param img
     * @param usercode
     * @param tr_date
     * @param uploaded
     * @return true if data is successfully inserted
     */

    public boolean InsertFarmerData(String farmerName, String state, String dist, String taluka,
                                    String village, String pincode, String cordinate, String geoaddress,
                                    String mobile, String area, String sourceofIrrigation, String distributor,
                                    String img,String usercode,String tr_date, String uploaded)
    {
        // The transaction wraps one insert. SQLiteDatabase.insert reports a failure as -1 instead
        // of throwing, so the transaction is still marked successful and committed even when
        // nothing was inserted; the -1 then becomes false.
        long result=0;
        SQLiteDatabase sqLiteDatabase=null;
        sqLiteDatabase=this.getWritableDatabase();
        sqLiteDatabase.beginTransaction();
        ContentValues values = new ContentValues();
            values.put("FarmerName", farmerName);
            values.put("State", state);
            values.put("Dist", dist);
            values.put("taluka", taluka);
            values.put("village", village);
            values.put("pincode", pincode);
            values.put("cordinate", cordinate);
            values.put("geoaddress", geoaddress);
            values.put("Mobile", mobile);
            values.put("area", area);
            values.put("sourceofIrrigation", sourceofIrrigation);
            values.put("distributor", distributor);
            values.put("img", img);
            // Every new farmer starts at visit number 0, and updateVisit later sets the count as
            // visits are recorded.
            values.put("visitno",0);
            values.put("usercode",usercode);
            values.put("tr_date",tr_date);
            values.put("uploaded",uploaded);

        result = sqLiteDatabase.insert("FarmerMaster", null, values);
        sqLiteDatabase.setTransactionSuccessful();
        sqLiteDatabase.endTransaction();
        return result != -1;

    }
    /**
     * Insert Distributor Appointment Data
     * @return true if data is successfully inserted
     */
    public boolean InsertDist_appointment(String user_type, String firmName, String
                                                  PropriterName, String Village, String Taluka,
                                          String District, String State, String Pincode, String Mobile,
                                          String NearestClient, String remark, String Intrested,
                                          String mahycoClient, String photo, String userCode,
                                          String tr_date, String cordinate, String geolocation,
                                          String uploaded)
    {

        // Stores every appointment field as given, including the caller's uploaded flag.
        // updateDist_appoint later changes that flag by Mobile.
        SQLiteDatabase sqLiteDatabase=this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("user_type",user_type);
        values.put("firmName",firmName);
        values.put("PropriterName",PropriterName);
        values.put("Village",Village);
        values.put("Taluka",Taluka);
        values.put("District",District);
        values.put("State",State);
        values.put("Pincode",Pincode);
        values.put("Mobile",Mobile);
        values.put("NearestClient",NearestClient);
        values.put("remark",remark);
        values.put("Intrested",Intrested);
        values.put("mahycoClient",mahycoClient);
        values.put("photo",photo);
        values.put("usercode",userCode);
        values.put("tr_date",tr_date);
        values.put("cordinate",cordinate);
        values.put("geolocation",geolocation);
        values.put("uploaded",uploaded);

        long check=1;
        // The starting value 1 is always overwritten; only an insert result of -1 gives false.
        check=sqLiteDatabase.insert("Dist_appoint",null,values);
        return check != -1;
    }


    /**
     * Get List Of Talukas of a District
     * @return list of talukas
     *
     */

    public ArrayList<TalukaModel> getTalukaListData(String distcode)
    {
        // distcode must be non-null because it is trimmed. Codes are text, so ORDER BY talq_code
        // sorts as text; for example, "10" sorts before "9".
        ArrayList<TalukaModel> talukaDetails_models = new ArrayList<>();
        // DISTINCT applies to the (talq_desc, talq_code) pair. The same name with two codes
        // therefore gives two entries.
        String selectQuery="select distinct talq_desc, talq_code from stateMaster where dist_code=? order by talq_code" ;Cursor cursor = getReadableDatabase().rawQuery(selectQuery, new String[]{distcode.trim()});
        if (cursor != null && cursor.moveToFirst()) {

            do {
                TalukaModel talukaDetailsModel = new TalukaModel();
                // These placeholder values remain only if reading the columns throws. No separate
                // "Select Taluka" entry is added to the list, so every item comes from a row.
                talukaDetailsModel.setTalukaCode("0");
                talukaDetailsModel.setTalukaName("Select Taluka");
                try {

                    talukaDetailsModel.setTalukaName(cursor.getString(0));
                    talukaDetailsModel.setTalukaCode(cursor.getString(1));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                talukaDetails_models.add(talukaDetailsModel);
            } while (cursor.moveToNext());
        }
        // Closed outside the null check. rawQuery returns a cursor even when no row matches, and
        // in that case the loop is simply skipped.
        cursor.close();
        return talukaDetails_models;
    }
    /**
     * Get List Of All Talukas
     * @return list of talukas
     *
     */

    public ArrayList<TalukaModel> getTalukaDetailsData()
    {
        // Same mapping as getTalukaListData but across all districts, so a taluka name repeated
        // under another code appears once per distinct pair.
        ArrayList<TalukaModel> talukaDetails_models = new ArrayList<>();
        String selectQuery="select distinct talq_desc, talq_code from stateMaster order by talq_code" ;Cursor cursor = getReadableDatabase().rawQuery(selectQuery, null);
        if (cursor != null && cursor.moveToFirst()) {

            do {
                TalukaModel talukaDetailsModel = new TalukaModel();
                        talukaDetailsModel.setTalukaCode("0");
                    talukaDetailsModel.setTalukaName("Select Taluka");
                try {

                    talukaDetailsModel.setTalukaName(cursor.getString(0));
                    talukaDetailsModel.setTalukaCode(cursor.getString(1));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                talukaDetails_models.add(talukaDetailsModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return talukaDetails_models;
    }

    /**
     * Get List Of States
     * @return list of states
     *
     */

    public ArrayList<StateModel> getStateListData()
    {
        // Unlike the taluka and district readers, no placeholder values are set first, so a failed
        // read leaves the name and code unset.
        ArrayList<StateModel> stateList_models = new ArrayList<>();
        String selectQuery="select distinct stat_desc, stat_code from stateMaster order by stat_code" ;Cursor cursor = getReadableDatabase().rawQuery(selectQuery, null);
        if (cursor != null && cursor.moveToFirst()) {

            do {
                StateModel stateListModals = new StateModel();
                try {
                    stateListModals.setStateName(cursor.getString(0));
                    stateListModals.setStateCode(cursor.getString(1));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                stateList_models.add(stateListModals);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return stateList_models;

    }

    /**
     * Get List Of Districts
     * @return list of districts
     *
     */

    public ArrayList<DistrictModel> getDistrictListData() {
        // Returns every district in stateMaster, not filtered by state. The order is by dist_code
        // as text.
        ArrayList<DistrictModel> districtList_models = new ArrayList<>();
        String selectQuery = "select distinct dist_desc, dist_code from stateMaster order by dist_code";

        Cursor cursor = getReadableDatabase().rawQuery(selectQuery, null);
        if (cursor != null && cursor.moveToFirst()) {

            do {
                DistrictModel districtListModel = new DistrictModel();
                districtListModel.setDistrictCode("0");
                districtListModel.setDistrictName("Select District");
                try {

                    districtListModel.setDistrictName(cursor.getString(0));
                    districtListModel.setDistrictCode(cursor.getString(1));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                districtList_models.add(districtListModel);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return districtList_models;
    }

    /**
     * Get List Of Product Names, headed by a "Select Product" entry
     * @return list of products
     *
     */

    public ArrayList<ProductModel> getProductNameOnly()
    {
        // The list always has at least one element: a leading "Select Product" entry with no code,
        // followed by names in table order, since there is no ORDER BY.
        ArrayList<ProductModel> productList_models = new ArrayList<>();
        String selectQuery="select product_name from product_table " ;Cursor cursor = getReadableDatabase().rawQuery(selectQuery, null);
        ProductModel productListModel = new ProductModel();
        productListModel.setProduct_name("Select Product");
        productList_models.add(productListModel);
        if (cursor != null && cursor.moveToFirst()) {

            do {
                try {
                    // A fresh model is created for each row so the header entry and earlier rows
                    // are not overwritten.
                    productListModel = new ProductModel();
                    productListModel.setProduct_name(cursor.getString(0));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                productList_models.add(productListModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return productList_models;
    }

    /**
     * Get List Of Products
     * @return list of products
     *
     */

    public ArrayList<ProductModel> getProductListData()
    {
        // Ordered by product name. Each item carries its code, unlike getProductNameOnly, and
        // there is no header entry.
        ArrayList<ProductModel> productList_models = new ArrayList<>();
        String selectQuery="select product,product_code from ProductTable order by product" ;Cursor cursor = getReadableDatabase().rawQuery(selectQuery, null);
        if (cursor != null && cursor.moveToFirst()) {

            do {
                ProductModel productListModel = new ProductModel();
                productListModel.setProduct_name("Select Product");
                productListModel.setProduct_code("0");
                try {

                    productListModel.setProduct_name(cursor.getString(0));
                    productListModel.setProduct_code(cursor.getString(1));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                productList_models.add(productListModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return productList_models;
    }
    /**
     * Get List Of Distributors
     * @return list of distributors
     *
     */

    public ArrayList<DistributorModel> getDistributorListData()
    {
        // The order is by distributorCode as text. After updateDistributorCode changes a code, a
        // distributor can move within the list.
        ArrayList<DistributorModel> distributorList_models = new ArrayList<>();
        String selectQuery="select distributor, distributorCode from DistributorTable order by distributorCode" ;Cursor cursor = getReadableDatabase().rawQuery(selectQuery, null);
        if (cursor != null && cursor.moveToFirst()) {

            do {
                DistributorModel distributorListModel = new DistributorModel();
                distributorListModel.setDistributorCode("0");
                distributorListModel.setDistributorName("Select Distributor");
                try {

                    distributorListModel.setDistributorName(cursor.getString(0));
                    distributorListModel.setDistributorCode(cursor.getString(1));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                distributorList_models.add(distributorListModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return distributorList_models;
    }

    /**
     * Get  Data of Distributor by Mobile Number
     * @param mobile
     * @return list of matching distributors
     *
     */
    public ArrayList<DistributorModel> getDistributorListDataSearch(String mobile)
    {
        // Exact match on the trimmed mobile, unlike Dist_data, which matches substrings. Several
        // distributors sharing one mobile all come back.
        ArrayList<DistributorModel> distributorList_models = new ArrayList<>();
        String selectQuery="select distributor, distributorCode from DistributorTable where dist_mobile =?" ;Cursor cursor = getReadableDatabase().rawQuery(selectQuery, new String[]{mobile.trim()});
        if (cursor != null && cursor.moveToFirst()) {

            do {
                DistributorModel distributorListModel = new DistributorModel();
                distributorListModel.setDistributorCode("0");
                distributorListModel.setDistributorName("Select Distributor");
                try {

                    distributorListModel.setDistributorName(cursor.getString(0));
                    distributorListModel.setDistributorCode(cursor.getString(1));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                distributorList_models.add(distributorListModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return distributorList_models;
    }

    /**
     * Get List Of Retailers
     * @return list of retailers
     *
     */

    public ArrayList<RetailerModel> getRetailerListData()
    {
        // Same shape as getDistributorListData, ordered by retailerCode as text.
        ArrayList<RetailerModel> retailerList_models = new ArrayList<>();
        String selectQuery="select retailer, retailerCode from RetailerTable order by retailerCode" ;Cursor cursor = getReadableDatabase().rawQuery(selectQuery, null);
        if (cursor != null && cursor.moveToFirst()) {

            do {
                RetailerModel retailerListModel = new RetailerModel();
                retailerListModel.setRetailerCode("0");
                retailerListModel.setRetailerName("Select Retailer");
                try {

                    retailerListModel.setRetailerName(cursor.getString(0));
                    retailerListModel.setRetailerCode(cursor.getString(1));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                retailerList_models.add(retailerListModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return retailerList_models;
    }

    /**
     * Get  Data of Retailer by Mobile Number
     * @param mobile
     * @return list of matching retailers
     *
     */
    public ArrayList<RetailerModel> getRetailerListDataSearch(String mobile)
    {
        // Exact match on the trimmed ret_mobile, while Ret_data uses a LIKE substring match.
        // mobile must be non-null.
        ArrayList<RetailerModel> retailerList_models = new ArrayList<>();
        String selectQuery="select retailer, retailerCode from RetailerTable where ret_mobile =?" ;Cursor cursor = getReadableDatabase().rawQuery(selectQuery, new String[]{mobile.trim()});
        if (cursor != null && cursor.moveToFirst()) {

            do {
                RetailerModel retailerListModel = new RetailerModel();
                retailerListModel.setRetailerCode("0");
                retailerListModel.setRetailerName("Select Retailer");
                try {

                    retailerListModel.setRetailerName(cursor.getString(0));
                    retailerListModel.setRetailerCode(cursor.getString(1));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                retailerList_models.add(retailerListModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return retailerList_models;
    }

    /**
     * Get  List of Crop Names
     * @return list of crops
     *
     */

    public ArrayList<CropModel> getCropListData()
    {
        // Crops are returned in table order without a header entry. A failed read still adds a
        // CropModel with no name.
        ArrayList<CropModel> cropList_models = new ArrayList<>();
        String selectQuery="select cropName from CropMaster" ;Cursor cursor = getReadableDatabase().rawQuery(selectQuery, null);
        if (cursor != null && cursor.moveToFirst()) {

            do {
                CropModel cropListModel = new CropModel();
                try {

                    cropListModel.setCropName(cursor.getString(0));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                cropList_models.add(cropListModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return cropList_models;
    }

    /**
     * Get  Data From Using SQL Query Of Current User
     * @param sql
     * @return array list of cursor
     *
     */

    public  ArrayList<Cursor> getData(String sql)
    {
        // Runs any SQL and returns a two-slot list. Slot 0 holds the result cursor when it has
        // rows and null otherwise. Slot 1 holds a one-column MatrixCursor containing either
        // "Success" or the error message. For example, a SELECT with no matching rows gives [null,
        // "Success"]. The caller owns and must close the cursor in slot 0.
        SQLiteDatabase sqLiteDatabase=null;
        sqLiteDatabase=this.getWritableDatabase();
        String[] columns = new String[] {"mesage" };
        ArrayList<Cursor> alc = new ArrayList<>(2);
        MatrixCursor cursor2 = new MatrixCursor(columns);
        // ArrayList's capacity of 2 does not create elements, so these two nulls give the list a
        // size of 2, and set(0) and set(1) would throw without them.
        alc.add(null);
        alc.add(null);


        try
        {


            String maxQuery = sql ;

            // Execute the query
            Cursor c = sqLiteDatabase.rawQuery(maxQuery, null);

            // Add value to cursor2
            cursor2.addRow(new Object[] { "Success" });

            // The success message is stored before the row check, so a query that returns nothing
            // still reports "Success" in slot 1.
            alc.set(1,cursor2);
            // getCount runs the query inside the try, so SQL errors raised at this point also end
            // up in slot 1 instead of escaping.
            if (null != c && c.getCount() > 0) {

                alc.set(0,c);
                // Positions the cursor on its first row before handing it to the caller.
                c.moveToFirst();

                return alc ;
            }
            return alc;
        }
        catch(SQLException sqlEx)
        {

            cursor2.addRow(new Object[] { "" + sqlEx.getMessage() });
            alc.set(1,cursor2);
            return alc;
        }
        catch(Exception ex)
        {
            cursor2.addRow(new Object[] { "" + ex.getMessage() });
            alc.set(1,cursor2);
            return alc;
        }

    }

    /**
     * Get  Data from Retailer Table
     * @param mobile
     * @return Cursor
     *
     */

    public Cursor Ret_data(String mobile) {
        SQLiteDatabase sqLiteDatabase=null;
        sqLiteDatabase=this.getWritableDatabase();
        // Substring match: "987" matches "9876543210". Characters % and _ in the input act as LIKE
        // wildcards. The caller must close the returned cursor.
        return sqLiteDatabase.rawQuery("SELECT  ret_mobile FROM RetailerTable where ret_mobile like ?", new String[]{"%"+mobile+"%"});

    }

    /**
     * Get  Data from Retailer Assign
     * @param retcode
     * @return Cursor
     *
     */

    public Cursor DistAssing(String retcode) {
        SQLiteDatabase sqLiteDatabase=null;
        sqLiteDatabase=this.getWritableDatabase();
        // String.valueOf turns a null retcode into the text "null" rather than SQL NULL, so that
        // call matches only rows storing that text. The caller must close the returned cursor.
        return sqLiteDatabase.rawQuery("select * from distAssing where ret_code=?", new String[]{String.valueOf(retcode)});

    }

    /**
     * The table name is concatenated directly, so tname must be an existing table name. Unlike
     * deleledata, this closes the shared handle afterwards.
     */
    public void deleteAll(String tname) {

        SQLiteDatabase db=this.getWritableDatabase();
        db.execSQL("delete from " + tname);
        db.close();
    }

    /**
     * Delete All tables
     */

    public void deleteAllTable() {
        // Removes every table listed in sqlite_master. The file's version number is left as it
        // was, so the helper will not run onCreate again; the tables stay absent until onCreate or
        // onUpgrade runs again.
        SQLiteDatabase db=this.getWritableDatabase();
        String sql="SELECT name FROM sqlite_master WHERE type='table'";
        Cursor c=db.rawQuery(sql, null);
        ArrayList<String> tables=new ArrayList<>();

        // Names are collected and the cursor closed before any DROP runs, so the cursor is never
        // read while the schema is changing.
        while(c.moveToNext()){
            tables.add(c.getString(0));
        }
        c.close();
        for(String table:tables){
            db.execSQL("DROP TABLE IF EXISTS "+table);
        }
    }

    /**
     * Delete All Data from a Table
     * @param tname
     *
     */
    public void deleledata(String tname)
    {
        // Removes all rows but keeps the table and leaves the handle open.
        // insertUserRegistrationData relies on this before its own insert.
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        sqLiteDatabase.execSQL("delete from  "+tname);
    }

    public void deleledataRow(String tname,String dat)
    {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        // dat is appended as raw SQL after the table name, so the caller supplies a whole clause.
        // For example, ("newRet", "where uploaded='1'") runs "delete from  newRet  where
        // uploaded='1'", while an empty dat deletes every row.
        sqLiteDatabase.execSQL("delete from  "+tname+"  "+dat+"");
    }

    /**
     * Execute a Query on the Database
     * @param query
     *
     */
    public void runQuery(String query)
    {
        // execSQL runs a single statement and returns nothing, so a query that produces rows is
        // not suitable here. The handle is closed afterwards.
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();

        sqLiteDatabase.execSQL(query);
        sqLiteDatabase.close();
    }

    /*Update Distributer Code*/
    public  void updateDistributorCode(String distributorCode, String dist_mobile)
    {

        SQLiteDatabase sqLiteDatabase=this.getWritableDatabase();
        // Every row with that dist_mobile gets the new code. If no row has the mobile, the
        // statement changes nothing and raises no error.
        sqLiteDatabase.execSQL("Update DistributorTable set distributorCode=?  where dist_mobile=?", new Object[]{distributorCode, dist_mobile});
    }

    /*Update Retailer Code */
    public  void updateRetailerCode(String retailerCode, String ret_mobile)
    {

        SQLiteDatabase sqLiteDatabase=this.getWritableDatabase();
        // Gives the retailer code to all rows sharing ret_mobile, mirroring updateDistributorCode.
        sqLiteDatabase.execSQL("Update RetailerTable set retailerCode=?  where ret_mobile=?", new Object[]{retailerCode, ret_mobile});

    }
    /*Update Distributor */
    public  void updatedistCollection(String dist_code,String uploaded)
    {

        SQLiteDatabase sqLiteDatabase=this.getWritableDatabase();
        // Flags every collection row with that dist_code, not only the rows just sent.
        sqLiteDatabase.execSQL("Update dist_ColleactionTable set uploaded=?  where dist_code=?", new Object[]{uploaded, String.valueOf(dist_code)});

    }
    public  void updatedistComplaint(String dist_code,String uploaded)
    {

        SQLiteDatabase sqLiteDatabase=this.getWritableDatabase();
        // Same rule for complaints: all rows of the distributor are flagged together.
        sqLiteDatabase.execSQL("Update dist_ComplaintTable set uploaded=?  where dist_code=?", new Object[]{uploaded, String.valueOf(dist_code)});

    }
    public  void updateFarmerMaster(String mobile, String uploaded)
    {

        SQLiteDatabase sqLiteDatabase=this.getWritableDatabase();
        // Sets the flag on all FarmerMaster rows sharing the mobile.
        sqLiteDatabase.execSQL("Update FarmerMaster set uploaded=?  where Mobile=?", new Object[]{uploaded, mobile});

    }
    public  void updateFarmerDemo(String mobile,String uploaded)
    {

        SQLiteDatabase sqLiteDatabase=this.getWritableDatabase();
        // Matches every demo for the farmer's mobile, so all of that farmer's demos are flagged at
        // once.
        sqLiteDatabase.execSQL("Update FaremerDemo set uploaded=?  where Mobile=?", new Object[]{uploaded, mobile});

    }
    public  void updateNewDist(String mobile,String uploaded)
    {

        SQLiteDatabase sqLiteDatabase=this.getWritableDatabase();
        // Flags locally added distributors by mobile.
        sqLiteDatabase.execSQL("Update newDist set uploaded=? where dist_mobile=?", new Object[]{uploaded, mobile});

    }
    public  void updateNewRet(String mobile,String uploaded)
    {

        SQLiteDatabase sqLiteDatabase=this.getWritableDatabase();
        // Flags locally added retailers by mobile.
        sqLiteDatabase.execSQL("Update newRet set uploaded=? where ret_mobile=?", new Object[]{uploaded, mobile});

    }

    public  void updateNewDistAssign(String uploaded)
    {

        SQLiteDatabase sqLiteDatabase=this.getWritableDatabase();
        // There is no WHERE clause, so every distAssing row gets the flag, including rows written
        // with "1" by DownloadDistAssignWithCode.
        sqLiteDatabase.execSQL("Update distAssing set uploaded=?", new Object[]{uploaded});

    }
    public  void updateDist_appoint(String mobile,String uploaded)
    {

        SQLiteDatabase sqLiteDatabase=this.getWritableDatabase();
        // Flags every appointment row with that Mobile.
        sqLiteDatabase.execSQL("Update Dist_appoint set uploaded=?  where Mobile=?", new Object[]{uploaded, mobile});

    }
    public  void updateCampaign(String tr_date,String uploaded)
    {

        SQLiteDatabase sqLiteDatabase=this.getWritableDatabase();
        // SQLite treats == the same as =, so this is a plain equality on tr_date, and all
        // campaigns sharing that tr_date are flagged.
        sqLiteDatabase.execSQL("Update Campaign set uploaded=?  where tr_date==?", new Object[]{uploaded, String.valueOf(tr_date)});
    }
    public  void updateFarmerVisit(String visitno,String mobile,String uploaded)
    {

        SQLiteDatabase sqLiteDatabase=this.getWritableDatabase();
        // Both conditions are compared as text. visitno must be the string form of the int stored
        // by InsertFirstVisitData; for example, "3" matches a row inserted with visitno 3.
        sqLiteDatabase.execSQL("Update FarmerVisit set uploaded=?  where Mobile=? AND visitno=?", new Object[]{uploaded, mobile, visitno});
    }
    public  void updateFarmerCompalint(String mobile,String uploaded)
    {

        SQLiteDatabase sqLiteDatabase=this.getWritableDatabase();
        // Flags all complaints for that farmer mobile.
        sqLiteDatabase.execSQL("Update Farmer_ComplaintTable set uploaded=?  where farmer_mobile=?", new Object[]{uploaded, mobile});
    }
    public  void updateFarmerMeet(String uploaded)
    {

        SQLiteDatabase sqLiteDatabase=this.getWritableDatabase();
        // There is no WHERE clause, so every meet row gets the flag.
        sqLiteDatabase.execSQL("Update Farmer_MeetTable set uploaded=?", new Object[]{uploaded});
    }

    public  void updateVisit(int vno, String mobile)
    {

        SQLiteDatabase sqLiteDatabase=this.getWritableDatabase();
        // vno is concatenated as an int literal, so only digits enter the SQL, while mobile is
        // bound. For example, vno 4 gives "set visitno=4".
        sqLiteDatabase.execSQL("Update FarmerMaster set visitno="+vno+"  where Mobile=?", new Object[]{mobile});
    }


    /**
     * Get Row Count of All Not Uploaded Data
     * @param tname
     * @return integer value of Count
     *
     */

    public int getRowCountNotUploaded(String tname) {

        // tname must be a table with an IsUploaded column; among the tables created here, that
        // means addplaceData or startendtravelData. Tables whose flag is named uploaded make the
        // query fail. The count comes from loading every matching row into the cursor.
        String countNotUploaded = "SELECT  * FROM " + tname+" where IsUploaded='0'";
        Cursor cursor1 = getReadableDatabase().rawQuery(countNotUploaded, null);
        int x=cursor1.getCount();
        cursor1.close();
        return x;
    }

    /**
     * Get All Not Uploaded Added Places
     * @return Array list of Visitor Data
     *
     */

        public ArrayList<VisitorModel> getDataAddTravelAll()
        {
            // Returns every place row whose flag is the text '0'. Reads start at index 1 because
            // index 0 is _id.
            String todayVisitQuery = "SELECT * FROM " + TABLE_ADD_PLACE + " where IsUploaded='0'";
            Cursor todayVisitCursor = getReadableDatabase().rawQuery(todayVisitQuery, null);
            ArrayList<VisitorModel> todaysTravelModelArrayList = new ArrayList<>();
            if (todayVisitCursor != null && todayVisitCursor.moveToFirst()) {
                do {
                    VisitorModel todaysTravelModel = new VisitorModel();
                    try {
                        todaysTravelModel.setVisitercode(todayVisitCursor.getString(1));
                        todaysTravelModel.setVisitorName(todayVisitCursor.getString(2));
                        todaysTravelModel.setActivity(todayVisitCursor.getString(3));
                        todaysTravelModel.setVisitingTo(todayVisitCursor.getString(4));
                        todaysTravelModel.setDateTime(todayVisitCursor.getString(5));
                        todaysTravelModel.setCordinates(todayVisitCursor.getString(6));
                        todaysTravelModel.setPurpose(todayVisitCursor.getString(7));
                        todaysTravelModel.setGeoAddress(todayVisitCursor.getString(8));
                        todaysTravelModel.setUserCode(todayVisitCursor.getString(9));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    todaysTravelModelArrayList.add(todaysTravelModel);
                } while (todayVisitCursor.moveToNext());
            }
            todayVisitCursor.close();
            return todaysTravelModelArrayList;
        }

    /**
     * Get Added Places of a Date
     * @param todaysTravel
     * @return Array list of Visitor Data
     *
     */

    public ArrayList<VisitorModel> getDataAddTravel(String todaysTravel)
    {
        // DATE() only parses SQLite date and time text such as "YYYY-MM-DD HH:MM:SS"; on other
        // formats it returns NULL and the row never matches. todaysTravel should be in
        // "YYYY-MM-DD" form.
        String todayVisitQuery = "SELECT * FROM " + TABLE_ADD_PLACE + " where DATE(dateTime)=?";
        Cursor todayVisitCursor = getReadableDatabase().rawQuery(todayVisitQuery, new String[]{String.valueOf(todaysTravel)});
        ArrayList<VisitorModel> todaysTravelModelArrayList = new ArrayList<>();
        if (todayVisitCursor != null && todayVisitCursor.moveToFirst()) {
            do {
                VisitorModel todaysTravelModel = new VisitorModel();
                        try {
                            todaysTravelModel.setVisitercode(todayVisitCursor.getString(1));
                            todaysTravelModel.setVisitorName(todayVisitCursor.getString(2));
                            todaysTravelModel.setActivity(todayVisitCursor.getString(3));
                            todaysTravelModel.setVisitingTo(todayVisitCursor.getString(4));
                            todaysTravelModel.setDateTime(todayVisitCursor.getString(5));
                            todaysTravelModel.setCordinates(todayVisitCursor.getString(6));
                            todaysTravelModel.setPurpose(todayVisitCursor.getString(7));
                            todaysTravelModel.setGeoAddress(todayVisitCursor.getString(8));
                            todaysTravelModel.setUserCode(todayVisitCursor.getString(9));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                todaysTravelModelArrayList.add(todaysTravelModel);
            } while (todayVisitCursor.moveToNext());
        }
        todayVisitCursor.close();
        return todaysTravelModelArrayList;
    }

    /**
     * Farmer Complaint Details
     * @return list of all farmer complaints
     *
     */

    public ArrayList<ReportVisitModel> getAllFarmerVisitcomplaint()
    {
        // Indexes follow Farmer_ComplaintTable: 0 name, 1 mobile, 2 crop, 3 product, 4 dosage, 5
        // remark, and 8, which is tr_date.
        String farmerVisitDataQuery = "SELECT * FROM Farmer_ComplaintTable ";
        Cursor farmerVisitCursor = getReadableDatabase().rawQuery(farmerVisitDataQuery, null);
        ArrayList<ReportVisitModel> farmerDetailsModelArrayList = new ArrayList<>();
        if (farmerVisitCursor != null && farmerVisitCursor.moveToFirst()) {
            do {
                ReportVisitModel farmerVisitDetailsModel = new ReportVisitModel();
                try {
                    farmerVisitDetailsModel.setTxt_fnamedetails(farmerVisitCursor.getString(0));
                    farmerVisitDetailsModel.setTxt_MobileDetails(farmerVisitCursor.getString(1));
                    farmerVisitDetailsModel.setTxt_CropDetails(farmerVisitCursor.getString(2));
                    farmerVisitDetailsModel.setTxt_ProductDetails(farmerVisitCursor.getString(3));
                    farmerVisitDetailsModel.setTxt_DosageDetails(farmerVisitCursor.getString(4));
                    farmerVisitDetailsModel.setTxt_RemarkDetails(farmerVisitCursor.getString(5));
                    farmerVisitDetailsModel.setTxt_SowingDateDetails(farmerVisitCursor.getString(8));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                farmerDetailsModelArrayList.add(farmerVisitDetailsModel);
            } while (farmerVisitCursor.moveToNext());
        }
        farmerVisitCursor.close();
        return farmerDetailsModelArrayList;
    }

    /**
     * All Farmer Visit Details
     * @return list of all farmer visits
     *
     */

    public ArrayList<ReportVisitModel> getAllFarmerVisitData()
    {
        // Indexes follow FarmerVisit's column order. setTxt_PuchaseDetails is called with index 7
        // and later with index 18, so the model keeps purchaseProduct; index 16 is tr_date and 19
        // is Remark.
        String farmerVisitDataQuery = "SELECT * FROM FarmerVisit ";
        Cursor farmerVisitCursor = getReadableDatabase().rawQuery(farmerVisitDataQuery, null);
        ArrayList<ReportVisitModel> farmerDetailsModelArrayList = new ArrayList<>();
        if (farmerVisitCursor != null && farmerVisitCursor.moveToFirst()) {
            do {
                ReportVisitModel farmerVisitDetailsModel = new ReportVisitModel();
                        try {
                            farmerVisitDetailsModel.setTxt_fnamedetails(farmerVisitCursor.getString(0));
                            farmerVisitDetailsModel.setTxt_MobileDetails(farmerVisitCursor.getString(3));
                            farmerVisitDetailsModel.setTxt_CropDetails(farmerVisitCursor.getString(5));
                            farmerVisitDetailsModel.setTxt_SowingDateDetails(farmerVisitCursor.getString(9));
                            farmerVisitDetailsModel.setTxt_ProductDetails(farmerVisitCursor.getString(11));
                            farmerVisitDetailsModel.setTxt_CropStageDetails(farmerVisitCursor.getString(8));
                            farmerVisitDetailsModel.setTxt_DosageDetails(farmerVisitCursor.getString(12));
                            farmerVisitDetailsModel.setTxt_ObservationDetails(farmerVisitCursor.getString(10));
                            farmerVisitDetailsModel.setTxt_PuchaseDetails(farmerVisitCursor.getString(7));
                            farmerVisitDetailsModel.setTxt_VisitDateDetails(farmerVisitCursor.getString(16));
                            farmerVisitDetailsModel.setTxt_RemarkDetails(farmerVisitCursor.getString(19));
                            farmerVisitDetailsModel.setTxt_PuchaseDetails(farmerVisitCursor.getString(18));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                farmerDetailsModelArrayList.add(farmerVisitDetailsModel);
            } while (farmerVisitCursor.moveToNext());
        }
        farmerVisitCursor.close();
        return farmerDetailsModelArrayList;
    }

    /**
     * Get Row Count of Not Uploaded End Data by Date
     * @param tableName
     * @return row count
     *
     */

    public int getDateAlreadyAddedEndNotuploaded(String tableName,String date){

        // Meant for startendtravelData. dateTime and isUploaded match datetime and IsUploaded
        // case-insensitively, and travel_type must be exactly the lowercase text 'end'.
        String query = "SELECT  * FROM " + tableName + " where travel_type='end'  and isUploaded='0' and DATE(dateTime)=?";
        Cursor cursor = getReadableDatabase().rawQuery(query, new String[]{String.valueOf(date)});
        int x=cursor.getCount();
        cursor.close();
        return x;
    }

    /**
     * Get Row Count of All End Data by Date
     * @param tableName
     * @return row count
     *
     */

    public int getDateAlreadyAddedEnd(String tableName,String date){
        // Counts every end entry for the date, uploaded or not. A count above zero shows the day's
        // travel already has an end.
        String query = "SELECT  * FROM " + tableName + " where travel_type='end' and DATE(dateTime)=?";
        Cursor cursor = getReadableDatabase().rawQuery(query, new String[]{String.valueOf(date)});
        int x=cursor.getCount();
        cursor.close();
       return x;
    }

    /**
     * Get Row Count of All Start Data by Date
     * @param tableName
     * @return row count
     *
     */

    public int getDateAlreadyAddedStart(String tableName,String date){
        // Counts start entries for the date regardless of upload state. travel_type must be
        // exactly 'start'.
        String query = "SELECT  * FROM " + tableName + " where travel_type='start' and DATE(dateTime)=?";
        Cursor cursor = getReadableDatabase().rawQuery(query, new String[]{String.valueOf(date)});
        int x=cursor.getCount();
        cursor.close();
        return x;
    }

    /**
     * Get Row Count of Not Uploaded Start Data by Date
     * @param tableName
     * @return row count
     *
     */

    public int getDateAlreadyAddedStartNotuploaded(String tableName,String date){

        // Like getDateAlreadyAddedStart but limited to rows whose IsUploaded flag is still '0'.
        String query = "SELECT  * FROM " + tableName + " where travel_type='start' and isUploaded='0' and DATE(dateTime)=?";
        Cursor cursor = getReadableDatabase().rawQuery(query, new String[]{String.valueOf(date)});
        int x=cursor.getCount();
        cursor.close();
        return x;
    }

    /**
     * Get Distributor Mobile Numbers matching a Number
     * @param mobileNumber
     * @return Cursor
     */

    public Cursor Dist_data(String mobileNumber) {
        SQLiteDatabase sqLiteDatabase=null;
        sqLiteDatabase=this.getWritableDatabase();
        // Substring match with LIKE, so "123" matches any distributor mobile containing it. The
        // caller must close the returned cursor.
        return sqLiteDatabase.rawQuery("SELECT  dist_mobile FROM DistributorTable where dist_mobile like ?", new String[]{"%"+mobileNumber+"%"});

    }
    /**
     * Not Uploaded Start End Travel List
     * @return Array list of Start End Travel data
     *
     */
    public ArrayList<StartEndModel> getStartEndTravel() {
        // Returns every travel row still flagged '0', reading positions 1 to 6 after _id, in table
        // order.
        String selectQuery = "select  *  from "+TABLE_START_END_TRAVEL+" where IsUploaded='0'";        Cursor cursor = getReadableDatabase().rawQuery(selectQuery, null);

        ArrayList<StartEndModel> startEndTravelArrayList=new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {

            do {
                StartEndModel startEndModel = new StartEndModel();
                try {
                    startEndModel.setEmp_code(cursor.getString(1));
                    startEndModel.setTravel_type(cursor.getString(2));
                    startEndModel.setCordinates(cursor.getString(3));
                    startEndModel.setGeoaddress(cursor.getString(4));
                    startEndModel.setTotalkm(cursor.getString(5));
                    startEndModel.setDatetime(cursor.getString(6));

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                startEndTravelArrayList.add(startEndModel);
            } while (cursor.moveToNext());
        }

        return startEndTravelArrayList;
    }

    /**
     * Farmer List filtered by Mobile Number
     * @param distMobile
     * @return Array list of Farmers
     *
     */
    public ArrayList<ListModel> SearchFarmerlistData(String distMobile,int offSet,int Limit) {

        // Left joins let farmers with no demos, complaints or meets still appear. Because the
        // joins multiply rows, each count uses distinct rowid; for example, 2 demos and 3
        // complaints give 6 joined rows but counts of 2 and 3. FarmerVisit is joined but not
        // counted. LIMIT offset,limit pages the result: offset 20 with limit 10 returns rows 21 to
        // 30.
        String selectQuery = "select FM.FarmerName,FM.Mobile,\n" +
                "FM.Dist,FM.taluka,FM.village,\n" +
                "FM.visitno,\n" +
                "count(distinct FD.rowid) as 'demo',\n" +
                "count(distinct FC.rowid) as 'complaint',\n" +
                "count(distinct FMT.rowid) as 'Meet'\n" +
                "from FarmerMaster FM\n"+
                "left outer join FaremerDemo FD on (FM.Mobile=FD.Mobile)\n"+
                "left outer join Farmer_ComplaintTable FC on (FM.Mobile=FC.farmer_mobile)\n"+
                "left outer join Farmer_MeetTable FMT on (FM.Mobile=FMT.famrerMobile)\n"+
                "left outer join FarmerVisit FV on (FM.Mobile=FV.Mobile)\n"+
                "where FM.Mobile like ? "+
                "\n" +
                "group by FD.Mobile,FM.FarmerName,FM.Mobile,\n" +
                "FM.Dist,FM.taluka,FM.village,FM.visitno" + " limit "+offSet+","+Limit;


        // The search text is wrapped in % on both sides, so any mobile containing it matches, and
        // a null distMobile becomes "%null%".
        Cursor cursor = getReadableDatabase().rawQuery(selectQuery, new String[]{"%"+distMobile+"%"});
        ArrayList<ListModel> listModelArrayList = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {

            do {
                ListModel listModel = new ListModel();
                try {

                    listModel.setFarmername(cursor.getString(0));
                    listModel.setMobile(cursor.getString(1));
                    listModel.setDistrict(cursor.getString(2));
                    listModel.setTaluka(cursor.getString(3));
                    listModel.setVillage(cursor.getString(4));
                    // visitno is an INT in FarmerMaster, and getString returns its text form, such
                    // as "0".
                    listModel.setVisitDetails(cursor.getString(5));
                    // Indexes 6 to 8 are the distinct demo, complaint and meet counts from the
                    // query, returned as text.
                    listModel.setDemoVisitDetails(cursor.getString(6));
                    listModel.setComplaintVisitDetails(cursor.getString(7));
                    listModel.setMeetVisitDetails(cursor.getString(8));

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                listModelArrayList.add(listModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return listModelArrayList;
    }


    /**
     * Farmer List
     * @return Array list of Farmers
     *
     */
    public ArrayList<ListModel> getFarmerlistData(int offset,int limit) {
        // The same query as SearchFarmerlistData without the mobile filter. offset and limit are
        // concatenated as ints, and the grouped result has no ORDER BY, so page contents follow
        // SQLite's output order.
        String selectQuery = "select FM.FarmerName,FM.Mobile,\n" +
                            "FM.Dist,FM.taluka,FM.village,\n" +
                            "FM.visitno,\n" +
                            "count(distinct FD.rowid) as 'demo',\n" +
                            "count(distinct FC.rowid) as 'complaint',\n" +
                            "count(distinct FMT.rowid) as 'Meet'\n" +
                            "from FarmerMaster FM\n"+
                            "left outer join FaremerDemo FD on (FM.Mobile=FD.Mobile)\n"+
                            "left outer join Farmer_ComplaintTable FC on (FM.Mobile=FC.farmer_mobile)\n"+
                            "left outer join Farmer_MeetTable FMT on (FM.Mobile=FMT.famrerMobile)\n"+
                            "left outer join FarmerVisit FV on (FM.Mobile=FV.Mobile)\n"+
                "group by FD.Mobile,FM.FarmerName,FM.Mobile,\n" +
                "FM.Dist,FM.taluka,FM.village,FM.visitno"+ " limit "+offset+","+limit;

        Cursor cursor = getReadableDatabase().rawQuery(selectQuery, null);
        ArrayList<ListModel> listModelArrayList = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {

            do {
                ListModel listModel = new ListModel();
                try {

                    listModel.setFarmername(cursor.getString(0));
                    listModel.setMobile(cursor.getString(1));
                    listModel.setDistrict(cursor.getString(2));
                    listModel.setTaluka(cursor.getString(3));
                    listModel.setVillage(cursor.getString(4));
                    listModel.setVisitDetails(cursor.getString(5));
                    listModel.setDemoVisitDetails(cursor.getString(6));
                    listModel.setComplaintVisitDetails(cursor.getString(7));
                    listModel.setMeetVisitDetails(cursor.getString(8));

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                listModelArrayList.add(listModel);
            } while (cursor.moveToNext());
        }
        return listModelArrayList;
    }

    /**
     * Distributor Collection List
     * @param retailerMobile not used
     * @return Array of Added data by Distributors
     *
     */
    public ArrayList<ReportModel> getCollectionData(String retailerMobile) {
        // Returns every collection row for every distributor. The retailerMobile argument plays no
        // part in the query.
        String collectionQuery = "select * from  dist_ColleactionTable";

        Cursor collectionCursor = getReadableDatabase().rawQuery(collectionQuery, null);
        ArrayList<ReportModel> reportModelsDistCollectionArrayList = new ArrayList<>();
        if (collectionCursor != null && collectionCursor.moveToFirst()) {
            do {
                ReportModel reportModelsDistCollection = new ReportModel();
                try {
                    // Position mapping: 0 dist_name, 3 payment_mode, 2 paymentType, 10 Amount, 6
                    // tr_date, and 4 detail, which becomes the remark.
                    reportModelsDistCollection.setName(collectionCursor.getString(0));
                    reportModelsDistCollection.setPaymentMode(collectionCursor.getString(3));
                    reportModelsDistCollection.setPaymentType(collectionCursor.getString(2));
                    reportModelsDistCollection.setAmount(collectionCursor.getString(10));
                    reportModelsDistCollection.setDate(collectionCursor.getString(6));
                    reportModelsDistCollection.setRemarks(collectionCursor.getString(4));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                reportModelsDistCollectionArrayList.add(reportModelsDistCollection);
            } while (collectionCursor.moveToNext());
        }

        collectionCursor.close();
        return reportModelsDistCollectionArrayList;
    }

    /**
     * Distributor Complaint List
     * @param retailerMobile not used
     * @return Array of complained data by Distributors
     *
     */

    public ArrayList<ReportModel> getComplaintData(String retailerMobile) {

        // Reads all distributor complaints. The argument does not filter them.
        String complaintQuery = "select * from  dist_ComplaintTable";

        Cursor complaitnCursor = getReadableDatabase().rawQuery(complaintQuery, null);
        ArrayList<ReportModel> reportModelsDistComplaintArrayList = new ArrayList<>();
        if (complaitnCursor != null && complaitnCursor.moveToFirst()) {
            do {
                ReportModel reportModelsComplaint = new ReportModel();
                try {
                    // Position mapping: 0 dist_name, 2 complaintType, 6 tr_date, and 3 detail,
                    // which becomes the remark.
                    reportModelsComplaint.setName(complaitnCursor.getString(0));
                    reportModelsComplaint.setComplaitnType(complaitnCursor.getString(2));
                    reportModelsComplaint.setDate(complaitnCursor.getString(6));
                    reportModelsComplaint.setRemarks(complaitnCursor.getString(3));

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                reportModelsDistComplaintArrayList.add(reportModelsComplaint);
            } while (complaitnCursor.moveToNext());
        }

        complaitnCursor.close();
        return reportModelsDistComplaintArrayList;
    }

    /**
     * Latest Visit of a Farmer
     * @param farmermobile
     * @return Cursor with the latest visit
     *
     */

    public Cursor farmerVisitReport(String farmermobile) {
        // For example, with visits numbered '9' and '10' the '10' row is returned; sorting the
        // text directly would put '9' first.
        SQLiteDatabase sqLiteDatabase=null;
        sqLiteDatabase=this.getWritableDatabase();
        // visitno is a TEXT column in FarmerVisit, so it is cast to an integer for the DESC order,
        // and the row picked as latest has the highest visit number. The caller must close the cursor.
        return sqLiteDatabase.rawQuery("SELECT  FarmerName,Mobile,crop,cropStage,observation,prododuct,sowingDate,area,dosage,purchaseProduct,Remark FROM " +
                "FarmerVisit where Mobile=? ORDER BY CAST(visitno AS INTEGER) DESC LIMIT 1", new String[]{String.valueOf(farmermobile)});

    }

    /**
     * Runs the same latest-visit query as farmerVisitReport, with a different name for the mobile
     * argument. The caller must close the cursor.
     */
    public Cursor userinfo(String mobileno) {
        SQLiteDatabase sqLiteDatabase=null;
        sqLiteDatabase=this.getWritableDatabase();
        return sqLiteDatabase.rawQuery("SELECT  FarmerName,Mobile,crop,cropStage,observation,prododuct,sowingDate,area,dosage,purchaseProduct,Remark FROM " +
                "FarmerVisit where Mobile=? ORDER BY CAST(visitno AS INTEGER) DESC LIMIT 1", new String[]{String.valueOf(mobileno)});

    }

    public ArrayList<ReportVisitModel> getVisitData(String mobile)
    {
        // Indexes below follow this select list, not the table's column order. There is no ORDER
        // BY, so visits come back in table order. mobile must be non-null because it is trimmed.
        String selectQuery="SELECT visitno,visitPurpose,period,cropStage,observation,prododuct,dosage," +
                "purchaseProduct,tr_date,Remark FROM FarmerVisit where Mobile=?" ;
        Cursor cursor = getReadableDatabase().rawQuery(selectQuery, new String[]{mobile.trim()});
        ArrayList<ReportVisitModel> reportVisitModelArrayList = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {

            do {
                ReportVisitModel reportVisitModels = new ReportVisitModel();
                        try {
                            reportVisitModels.setTxt_visitnoDetails(cursor.getString(0));
                            reportVisitModels.setTxt_visitDetails(cursor.getString(1));
                            reportVisitModels.setTxt_PeriodDetails(cursor.getString(2));
                            reportVisitModels.setTxt_CropStageDetails(cursor.getString(3));
                            reportVisitModels.setTxt_ObservationDetails(cursor.getString(4));
                            reportVisitModels.setTxt_ProductDetails(cursor.getString(5));
                            reportVisitModels.setTxt_DosageDetails(cursor.getString(6));
                            reportVisitModels.setTxt_PuchaseDetails(cursor.getString(7));
                            reportVisitModels.setTxt_VisitDateDetails(cursor.getString(8));
                            reportVisitModels.setTxt_RemarkDetails(cursor.getString(9));

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                reportVisitModelArrayList.add(reportVisitModels);

            } while (cursor.moveToNext());
        }

        cursor.close();
        return reportVisitModelArrayList;
    }

    /***
     * Converts the image at a path to a Base64 encoded JPEG
     * @return Base64 image data, the path itself if it cannot be read, or "" for a null path
     *
     */


    public String getImageDatadetail(String ldlpath) {
        // Non-empty paths are decoded and re-encoded as JPEG at quality 60, then Base64.DEFAULT,
        // which inserts line breaks in the output. If anything throws, for example decodeFile
        // returning null for an unreadable file and getHeight then failing, the original path is
        // returned instead of image data.
        String path = "";

        /***************************************CONVERTING IMAGE TO BYTE AND RETRIEVING THE DATA**************************************************/

        try {
            if (ldlpath != null && ldlpath.length() > 0) {
                File file = new File(ldlpath);
                Bitmap img = BitmapFactory.decodeFile(file.getAbsolutePath());

                int theight = img.getHeight();
                int twidth = img.getWidth();
               // Images wider than 200 pixels are reloaded through Utils.compressImage before
               // encoding; narrower ones are encoded from the bitmap already decoded. For example,
               // a 150 px wide image takes the else branch.
               if (twidth > 200) {
                    int reduce = (twidth / 200);
                    int newheight = (theight / reduce);
                    // path is set to the file path first so compressImage receives it; the Base64
                    // text then replaces it.
                    path = ldlpath;
                    Bitmap bitmap = Utils.compressImage(path);
                    ByteArrayOutputStream bao = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 60, bao);
                    byte[] ba = bao.toByteArray();
                    path = Base64.encodeToString(ba, Base64.DEFAULT);


                } else {ByteArrayOutputStream bao = new ByteArrayOutputStream();
                    img.compress(Bitmap.CompressFormat.JPEG, 60, bao);
                    byte[] ba = bao.toByteArray();
                    path = Base64.encodeToString(ba, Base64.DEFAULT);
                }


            } else {
                // A null path gives ""; an empty path is returned unchanged.
                path = ldlpath == null ? "" : ldlpath;
            }
        } catch (Exception ex) {
            // Exceptions only arise for non-empty paths, so the returned value here is the
            // original path text.
            path = ldlpath;
        }
        return path;
    }

    /***
     * Return JSON Array of all data from Local Database
     * @param query
     * @return JSON Array
     *
     */

    public JSONArray getResults(String query) {

        // The query runs as given, with no bound arguments. Every value is written as a string,
        // and SQL NULL becomes "". An empty result gives an empty JSONArray because isAfterLast is
        // true straight after moveToFirst.
        Cursor cursor = getReadableDatabase().rawQuery(query, null);

        JSONArray resultSet = new JSONArray();

        cursor.moveToFirst();
        while (cursor.isAfterLast() == false) {

            // The column count is read per row but is the same for every row of the cursor.
            int totalColumn = cursor.getColumnCount();
            JSONObject rowObject = new JSONObject();

            for (int i = 0; i < totalColumn; i++) {
                // getColumnName can throw for an index that is out of range; here i stays within
                // the count, so each column of the row is visited.
                if (cursor.getColumnName(i) != null) {

                    try {
                        // columns 19 and 21 are sent empty
                        if ((i == 19) || (i == 21)) {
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
                        // A failure while reading or putting one column skips only that key. The
                        // row is still added with the columns that succeeded.
                        continue;
                    }
                }
            }
            // Rows are appended in cursor order, so the array keeps the query's ordering.
            resultSet.put(rowObject);
            cursor.moveToNext();
        }
        cursor.close();
        return resultSet;
    }



}
