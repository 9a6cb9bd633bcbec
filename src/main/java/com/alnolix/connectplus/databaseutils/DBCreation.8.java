package com.alnolix.connectplus.databaseutils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Local store for the app's master data and field records. onCreate builds the whole schema for a
 * fresh install, and onUpgrade has to bring older files to the same set of tables.
 * getWritableDatabase reopens the helper's database if an earlier method closed it.
 */
public class DBCreation extends SQLiteOpenHelper {


    /**
     * Creates table_products_project if it is absent, then inserts one row, all in one
     * transaction. ProductID is the primary key, so a duplicate id makes insert return -1. The
     * transaction is then not marked successful and is rolled back, including a CREATE TABLE done
     * in the same call.
     */
    public void insertProductData(int productId, String productName, String statusFlag, String addedDate) {
        SQLiteDatabase db = this.getWritableDatabase();

        db.beginTransaction();
        try {

            // Check if the table exists
            if (!DBTableExists(db, "table_products_project")) {
                // Must keep the column list of table_products_project in onCreate, or the two ways
                // of creating the table give different schemas.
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
            // Exceptions are only printed and the method returns normally. Nothing is committed
            // and the caller gets no signal.
            e.printStackTrace();
        } finally {
            db.endTransaction();  // Commits only if the transaction was marked successful
            // Runs after endTransaction, so the commit or rollback is done before the handle
            // closes.
            db.close();
        }
    }









    /**
     * Writes only product_name into product_table, and returns true when the row was inserted.
     */
    public boolean insertProductName(String productName) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("product_name", productName);  // Store only product name

        long result = db.insert("product_table", null, values);
        return result != -1;
    }



    /**
     * Returns the new row id of projectfarmerdatatable, or -1 if the insert failed. Keys must
     * match the column names in onCreate.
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
        // Closes the database; the next getWritableDatabase call reopens it.
        db.close(); // Close the database connection
        return id;
    }





/**
 * Returns true when the row was inserted; insert reports failure as -1 rather than throwing.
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
 * Any SQLiteException is treated like a failed insert, so the caller only sees false.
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
 * Upsert keyed on crop, company and entry_date. A match updates only distributor, retailer,
 * no_access and uploaded_date, and every other field keeps its value from the first insert. With
 * no match, a full row is inserted, marked as not uploaded.
 */
public boolean insertSurveyData(String mdo_code, String Territory, String territory_name, String firm_name, String  mobile_number,
                                         String state, String dist, String taluka, String village, String pincode, String coordinates,
                                         String geoaddress, String category, String crop, String company, String distributor,
                                         String retailer, String no_access,String session, String tr_date, String uploaded_date){
    SQLiteDatabase db=this.getWritableDatabase();
    // crop, company and tr_date are bound as strings and must not be null. Even a NULL value would
    // never satisfy "= ?", so such rows could not be found again.
    Cursor cursor = db.rawQuery("SELECT * FROM SurveyData WHERE crop = ? AND company = ? AND entry_date = ?",
            new String[]{crop, company, tr_date});
    if (cursor.moveToFirst()) {
        // Update the existing record
        ContentValues updateValues = new ContentValues();
        updateValues.put("distributor", distributor);
        updateValues.put("retailer", retailer);
        updateValues.put("no_access", no_access);
        updateValues.put("uploaded_date", uploaded_date);

        // Updates every row matching the key, and returns true if at least one changed.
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
        // SQLite column names are case-insensitive, so this key fills the IsUploaded column
        // declared in onCreate.
        values.put("isUploaded", "0");

        long result = db.insert("SurveyData", null, values);
        cursor.close();
        return result != -1;
    }
}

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
 * UserMaster holds at most the one row written here.
 */
public  boolean  insertUserRegistrationData(String user_name, String user_code, String User_pwd, String role,
                                                 String Territory_Name, String territory_Code, String emp_code, String mob_number,
                                                 String reportingTo, String reportingRBM){
    SQLiteDatabase db1=this.getWritableDatabase();
    // Removes every stored user before the insert. The delete and the insert are not in one
    // transaction, so a failed insert leaves the table empty.
    db1.execSQL("delete from  UserMaster");

    // getWritableDatabase returns the helper's cached instance, so db and db1 refer to the same
    // database.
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
 * Opening the database here can run onCreate or onUpgrade as a side effect of the check.
 */
public boolean isOpen(){
    SQLiteDatabase db = this.getWritableDatabase();
    return db != null && db.isOpen();
}

    /**
     * Creates every table the insert, update and cleanup methods use, so column names here must
     * match the keys they write.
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
        String createFarmerMaster="CREATE table  FarmerMaster( Mobile text,FarmerName Text,State Text,Dist text,taluka text,village text,pincode text,cordinate text,geoaddress text,Territory text,Territory_code text,Visit_Count text,Democount text,ComplaintCount text,FarmerMeetCount text,crop text,area text,sourceofIrrigation text,distributor text,img text,visitno int,usercode text,tr_date text,uploaded text,sessionYear text,sowingDate text)";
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

        // Same schema that insertProductData creates on demand; keep the two statements the same.
        String create_product_demo_table = "CREATE TABLE table_products_project(ProductID INTEGER PRIMARY KEY, ProductName TEXT, StatusFlag TEXT, added_date TEXT)";
        db.execSQL(create_product_demo_table);


        // Create table_crop table
        String create_crop_demo_table = "CREATE TABLE table_crop_project (CropID INTEGER PRIMARY KEY, CropName TEXT, StatusFlag TEXT, added_date TEXT)";
        db.execSQL(create_crop_demo_table);
    }

    /**
     * A fresh install runs only onCreate and an existing file runs only onUpgrade, so a new table
     * must be added in both places.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {


        // Cases fall through so every step from the old version onward is applied
        switch (oldVersion) {
            // Every case falls through to the break under 61, so each helper runs once per case
            // passed and must not fail when its table or column already exists. From 54 or 55,
            // addTableSurvey runs seven times; from 58 it runs four times (58, 59, 60, 61).
            case 55:
            case 54:
                addTableSurvey(db);
            case 56:
                addTableSurvey(db);

            case 57:
                addTableSurvey(db);
                // Only files starting at version 57 or lower reach addAlltablesIfNotExist; files
                // starting at 58 or later skip it.
                addAlltablesIfNotExist(db);
                addTableModeTravel(db);
                addTableOtherOptions(db);
                addOrUpdateTableStartEndTravel(db);
                addOrUpdateTableStartEndTravelODO(db);
                addTableProject(db);
                addTableProjectProducts(db);
                addTableProjectCrops(db);
                addTableFarmersAdded(db);
                addTableFarmersImages(db);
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
            // Versions below 54, and 62 or above, match no case and get no upgrade steps.
            default:
                break;
        }

    }


    /**
     * Deletes uploaded rows whose datetime falls on or before the day two days ago. tableName is
     * placed into the SQL as it is, so it must be a table with datetime and IsUploaded columns,
     * such as startendtravelData or addplaceData.
     */
    public boolean performDataCleanupForNew(String tableName) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            // Get the current date and time
            DateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");
            Date today=new Date();
            Calendar calendar=Calendar.getInstance();
            // Dates use the device's default time zone. DAY_OF_YEAR arithmetic crosses month and
            // year ends: run on the 10th, the cutoff is the 8th; run on the 1st of a month, it is
            // the second-last day of the month before.
            calendar.setTime(today);
            // Subtract two days
            calendar.add(Calendar.DAY_OF_YEAR, -2);
            // Get the formatted cutoff date
            String yesterdayDate = dateFormat.format(calendar.getTime());


            // SQL query to delete uploaded records dated on or before the cutoff
            String deleteQuery = "DELETE FROM " + tableName + " WHERE strftime('%Y-%m-%d', datetime) <= ? AND IsUploaded = 1";

            // Execute the delete query with the cutoff date parameter
            db.execSQL(deleteQuery, new String[]{yesterdayDate});

            // Reached only when the delete succeeded; any exception returns false instead.
            db.close();
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Deletes uploaded rows whose tr_date is on or before the day 15 days ago; null and empty
     * dates are kept. tr_date is compared as text, so it must start with a yyyy-MM-dd date. A
     * value with a time part on the cutoff day sorts after the bare date and is kept.
     */
    public boolean performDataCleanupForOld(String tableName) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            // Get the current date and subtract 15 days
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date today = new Date();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(today);
            // Run on the 20th, the cutoff is the 5th, so rows dated the 5th or earlier are
            // deleted.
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

            // Reached only when the delete succeeded; any exception returns false instead.
            db.close();
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Deletes image rows flagged is_image_uploaded = 1 whose added_date is two or more days old.
     * The table must have both columns, as farmerListImages does. An added_date that strftime
     * cannot parse gives NULL, and that row is kept.
     */
    public boolean performDataCleanupImages(String tableName) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            // Get the current date and time
            DateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");
            Date today=new Date();
            Calendar calendar=Calendar.getInstance();
            // Same two-day cutoff as performDataCleanupForNew: run on the 10th, rows added on the
            // 8th or earlier go.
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
     * Deletes rows flagged is_data_uploaded = 1 whose added_date is two or more days old. The
     * table must have both columns, as projectfarmerdatatable and farmeraddedlistproject do.
     */
    public boolean performDataCleanupProjects(String tableName) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            // Get today's date in the format 'YYYY-MM-DD'
            DateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");
            Date today=new Date();
            Calendar calendar=Calendar.getInstance();
            // Run on the 10th, the cutoff is the 8th; an added_date strftime cannot parse is kept.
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
     * execSQL takes one statement that returns no rows; the database is closed afterwards.
     */
    public void runQuery(String query) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv=new ContentValues();
        db.execSQL(query);
        db.close();
    }

    /**
     * Sets the uploaded flag on every Campaign row whose tr_date equals usedate; "==" is SQLite's
     * equality operator.
     */
    public void updateCampaign(String usedate,String uploaded) {
        SQLiteDatabase db = this.getWritableDatabase();
        String strSQL = "Update Campaign set uploaded=?  where tr_date==?";
        db.execSQL(strSQL, new Object[]{uploaded, usedate});
    }

    /**
     * Replaces ComplaintCount with the given number, stored as text, on every FarmerMaster row
     * with this Mobile. The count is overwritten, not added to.
     */
    public void updateComplaintVisit(int farmermeetnew,String mobile) {

        SQLiteDatabase sd1 = this.getWritableDatabase();
        String strSQL = "Update FarmerMaster set ComplaintCount=?  where Mobile=? ";
        sd1.execSQL(strSQL, new Object[]{String.valueOf(farmermeetnew), mobile});
    }


}
