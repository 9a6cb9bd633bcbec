package com.alnolix.connectplus.databaseutils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.alnolix.connectplus.model.DistrictModel;
import java.util.ArrayList;

public class DBCreation extends SQLiteOpenHelper {

    public void updateTableUploaded(String tablename, String uploaded, String Mobile) {
        SQLiteDatabase DB = this.getWritableDatabase();
        // Table names cannot be bound as parameters, so tablename goes into the SQL text and must
        // name a table that has uploaded and Mobile columns. Only the values are bound.
        DB.execSQL("Update " + tablename + "  set uploaded=? where Mobile=? ", new Object[]{uploaded, Mobile});
    }

    public void updateFarmerMaster(String Mobile, String uploaded) {
        SQLiteDatabase DB = this.getWritableDatabase();
        DB.execSQL("Update FarmerMaster set uploaded=?  where Mobile=? ", new Object[]{uploaded, Mobile});
    }

    public void updateVisit(int visitno, String mobile) {
        SQLiteDatabase DB = this.getWritableDatabase();
        // The int goes into the SQL as a quoted literal, so 3 becomes visitno='3', and only the
        // mobile is bound.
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
     * Not the same as updateFarmerMeet(String, String), which writes Farmer_MeetTable. This
     * overload sets the count on FarmerMaster.
     */
    public void updateFarmerMeet(int i, String mobile) {
        SQLiteDatabase DB = this.getWritableDatabase();
        DB.execSQL("Update FarmerMaster set FarmerMeetCount='" + i + "'  where Mobile=? ", new Object[]{mobile});
    }

    public void updateDemoVisit(int i, String mobile) {
        SQLiteDatabase DB = this.getWritableDatabase();
        DB.execSQL("Update FarmerMaster set Democount='" + i + "'  where Mobile=? ", new Object[]{mobile});
    }

    public Cursor userinfo(String Mobile) {
        SQLiteDatabase DB = this.getWritableDatabase();
        // Returns at most one row, the one with the highest visitno for this mobile. The caller
        // owns the cursor.
        Cursor cursor = DB.rawQuery("SELECT  FarmerName,Mobile,crop,cropStage,observation,prododuct,sowingDate,area,dosage,purchaseProduct,Remark FROM FarmerVisit where Mobile=? ORDER BY visitno DESC LIMIT 1", new String[]{String.valueOf(Mobile)});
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

    public void updateFarmerMeet(String uploaded, String farmerMobile) {
        SQLiteDatabase DB = this.getWritableDatabase();
        DB.execSQL("Update Farmer_MeetTable set uploaded=? where farmerMobile=?", new Object[]{uploaded, farmerMobile});
    }

    public void updateFieldVisitInMaster(String visitno, String area, String crop, String sowingDate, String uploaded, String mobile) {

        SQLiteDatabase DB = this.getWritableDatabase();
        // Matches on both Mobile and crop, so rows for the same mobile with another crop stay
        // untouched. Setting crop to the value it was matched on leaves that column unchanged.
        DB.execSQL("Update FarmerMaster set "
                + "visitno=?,"
                + "crop=?,"
                + "area=?,"
                + "sowingDate=?,"
                + "uploaded=?"
                + " where Mobile=? "
                + "and crop=?", new Object[]{visitno, crop, area, sowingDate, uploaded, mobile, crop});

    }

    public void updateFarmerVisit(String visitno, String mobile, String uploaded) {
        SQLiteDatabase DB = this.getWritableDatabase();
        DB.execSQL("Update FarmerVisit set uploaded=?  where Mobile=? AND visitno=? ", new Object[]{uploaded, mobile, visitno});
    }

    public void updateFieldVisitInMasterCropEmpty(String visitno, String area, String crop, String sowingDate, String uploaded, String mobile) {

        SQLiteDatabase DB = this.getWritableDatabase();
        // Matches on Mobile alone and overwrites crop on every row for that mobile. Here visitno
        // is written into Visit_Count, not visitno.
        DB.execSQL("Update FarmerMaster set "
                + "Visit_Count=?,"
                + "crop=?,"
                + "area=?,"
                + "sowingDate=?,"
                + "uploaded=?"
                + " where Mobile=?", new Object[]{visitno, crop, area, sowingDate, uploaded, mobile});

    }

    public void updateDistributorCode(String distributorCode, String dist_mobile) {
        SQLiteDatabase DB = this.getWritableDatabase();
        DB.execSQL("Update DistributorTable set distributorCode=?  where dist_mobile=? ", new Object[]{distributorCode, dist_mobile});
    }

    public void updateRetailerCode(String retailerCode, String ret_mobile) {
        SQLiteDatabase DB = this.getWritableDatabase();
        DB.execSQL("Update RetailerTable set retailerCode=?  where ret_mobile=? ", new Object[]{retailerCode, ret_mobile});
    }

    public void updateNewDistAssign(String uploaded) {
        SQLiteDatabase DB = this.getWritableDatabase();
        // There is no WHERE clause, so every row in distAssing gets the same uploaded value.
        DB.execSQL("Update distAssing set uploaded=?", new Object[]{uploaded});
    }

    public boolean insertCropData(String cropName) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("cropName", cropName);
        long result = db.insert("CropMaster", null, contentValues);
        // insert returns -1 when the row could not be written, so true means a row was added.
        return result != -1;
    }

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

    public void updatedistComplaint(String dist_code, String uploaded) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("Update dist_ComplaintTable set uploaded=?  where dist_code=?", new Object[]{uploaded, dist_code});
    }

    public void updatedistCollection(String dist_code, String uploaded) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("Update dist_ColleactionTable set uploaded=?  where dist_code=?", new Object[]{uploaded, dist_code});
    }

    public ArrayList<DistrictModel> getDistrictListData(String State) {
        ArrayList<DistrictModel> all = new ArrayList<>();
        String sql = "select distinct dist_desc, dist_code from stateMaster where stat_code=? order by dist_code";
        SQLiteDatabase db = this.getReadableDatabase();
        // A null State throws here. A state with no rows gives an empty list with no placeholder
        // entry.
        Cursor cursor = db.rawQuery(sql, new String[]{State.trim()});
        if (cursor != null && cursor.moveToFirst()) {
            do {
                DistrictModel districtModel = new DistrictModel();
                // Each entry starts with the defaults "0" and "Select District", so if reading a
                // column throws, the entry keeps whatever defaults were not yet replaced.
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

    public void updateImageUploadStatus(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        addOrUpdateTableStartEndTravelODO(db);
        // Only rows still at '0' whose travel_mode contains "Own" are changed, so a repeat call
        // for the same id matches nothing.
        String query = "UPDATE startendtravelData SET ImageUploadStatus = '1' WHERE ImageUploadStatus = '0' AND travel_mode LIKE '%Own%' AND _id = '" + id + "'";
        db.execSQL(query);
    }

    public void updateProjectUploadStatus(int Id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("is_data_uploaded", 1);
        db.update("projectfarmerdatatable", values, "_id = ?", new String[]{String.valueOf(Id)});
        // Closes the handle after each update. A later call opens it again through
        // getWritableDatabase.
        db.close();
    }

    public void updateFarmerListUploadStatus(int Id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("is_data_uploaded", 1);
        db.update("farmeraddedlistproject", values, "_id = ?", new String[]{String.valueOf(Id)});
        db.close();
    }

    public void updateImageUploadStatusAddedFarmers(int Id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("imageStatus", 1);
        db.update("farmeraddedlistproject", values, "_id = ?", new String[]{String.valueOf(Id)});
        db.close();
    }

    public void updateImageStatusProject(int resultId, String imageId) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();

        try {
            ContentValues values = new ContentValues();
            // imageId picks the column to set. A null or unknown value throws inside the try, so
            // no success flag is set and endTransaction rolls back.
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
            // When no row has this _id, update returns 0 and the transaction still commits.
            if (updatedRows != -1) {
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // endTransaction must run before close, because it commits or rolls back on this same
            // handle.
            db.endTransaction();
            db.close();
        }
    }

    public void updateImageUploadStatusProject(int imageId) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("is_image_uploaded", 1);
        db.update("farmerListImages", values, "_id = ?", new String[]{String.valueOf(imageId)});
        db.close();
    }

}
