package com.alnolix.connectplus.databaseutils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import com.alnolix.connectplus.MessageFormatter;
import com.alnolix.connectplus.model.TbmModel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class DBCreation extends SQLiteOpenHelper {

    /**
     * Returns one entry per distinct ZM_code/ZM_name pair, sorted by name ignoring case. An empty
     * table gives an empty list.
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
                    // If a setter throws, the exception is only printed. The partly filled entry
                    // is still added to the list.
                    detail.setEmp_code(cursor.getString(0));
                    detail.setUsername(cursor.getString(1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                zmList.add(detail);
            } while (cursor.moveToNext());
            cursor.close();
        }
        // Sorting runs after the cursor has been read in full. It relies on getUsername being
        // non-null for every entry, because compareToIgnoreCase is called on it.
        Collections.sort(zmList, new Comparator<TbmModel.TBMDataModel>() {
            @Override
            public int compare(TbmModel.TBMDataModel arg0, TbmModel.TBMDataModel arg1) {
                return arg0.getUsername().compareToIgnoreCase(arg1.getUsername());
            }
        });
        return zmList;
    }

    /**
     * A true result means only that no exception was thrown. The row id returned by insert is not
     * checked, so a row that SQLite rejects still yields true.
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
            // New rows always start with Status "0", whatever the caller passes for IsUploaded.
            cValues.put("Status", "0");
            db.insert("addplaceData", null, cValues);
            // This closes the helper's shared connection after the single insert.
            db.close();
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Returns true only when insert produced a row id. A constraint failure gives -1 and returns
     * false instead of throwing.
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
        // New campaign rows always start with uploaded "0".
        cValues.put("uploaded", "0");
        long ans = db.insert("Campaign", null, cValues);
        if (ans != -1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Adds one crop row and creates table_crop_project first when DBTableExists reports it
     * missing.
     */
    public void insertCropData(int cropID, String cropName, String statusFlag, String addedDate) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            // Creating the table inside the transaction means that if the insert below fails, the
            // table creation is rolled back too.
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

            // CropID is INTEGER PRIMARY KEY, so inserting an existing id returns -1 instead of
            // throwing. The transaction is then not marked successful and nothing is kept. Errors
            // are only printed, and the caller gets no result.
            long successFlag = db.insert("table_crop_project", null, cValues);
            if (successFlag != -1) {
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // endTransaction must run before close. Otherwise the open transaction would be
            // neither committed nor rolled back.
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Returns true only when insert produced a row id. New rows start with uploaded "0".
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
     * Returns true only when insert produced a row id. Unlike the other inserts, no uploaded
     * column is written here.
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
     * Returns the new row id, or -1 when insert rejects the row. The connection is closed before
     * returning.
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
        // Both is_data_uploaded and imageStatus start at 0 for every new farmer row.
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
     * Returns false only when insert reports -1.
     */
    public Boolean insertFarmerGeneralVisit(String farmername, String mobile, String usercode, String tr_date, String cordinate,
                                            String geoaddress, String uploaded, String remark) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cValues = MessageFormatter.pairsToValues("FarmerName", farmername, "Mobile", mobile);
        cValues.put("usercode", usercode);
        cValues.put("cordinate", cordinate);
        cValues.put("geoaddress", geoaddress);
        cValues.put("tr_date", tr_date);
        // ContentValues keeps one value per key, so putting cordinate and geoaddress again just
        // replaces the identical values set above.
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
     * Returns the new row id, or -1 when insert rejects the row. is_image_uploaded always starts
     * at 0.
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
     * Inserts or updates the FarmerVisit row identified by FarmerName plus visitno, all inside one
     * transaction. The return value is true on every path, including when the catch block runs, so
     * callers cannot tell from it whether anything was written.
     */
    public boolean insertFirstVisitData(String farmer, String cordinate, String geoaddress, String mobile, String visitPurpose, String crop, String area, String period, String cropStage, String sowingDate, String observation, String prododuct, String dosage, int visitno, String img, String usercode, String tr_date, String purchaseProduct, String remark, String uploaded,String sessionYear, String satisfaction, String visitcount) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = this.getWritableDatabase();
            db.beginTransaction();

            // Check if farmer data exists for this farmer name and visit number
            String[] columns = {
                    "FarmerName", "cordinate", "geoaddress", "Mobile",
                    "visitPurpose", "crop", "area", "period", "cropStage",
                    "sowingDate", "observation", "prododuct", "dosage",
                    "visitno", "img", "usercode", "tr_date",
                    "uploaded", "purchaseProduct", "Remark", "sessionYear", "satisfaction", "visitcount"
            };
            String selection = "FarmerName = ? AND visitno = ?";
            String[] selectionArgs = {farmer, String.valueOf(visitno)};
            // No ordering is given. If several rows share this FarmerName and visitno, the values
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

            // An empty result means no row with this FarmerName and visitno exists yet, so the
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
                // The stored visitcount is compared with visitno, not with the visitcount
                // argument. If it parses to a different number, an update is forced. If it is
                // non-numeric, it is logged and ignored, and the earlier result stands.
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


                // The update uses the same FarmerName/visitno filter as the lookup, so every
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

            // This is reached only when nothing above threw. If an exception skips it,
            // endTransaction rolls back any insert or update made here.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            // The database is not closed here. endTransaction runs only while the connection is
            // still open, because calling it on a closed one would throw.
            if (db != null && db.isOpen()) {
                db.endTransaction();
            }
        }

        return true;
    }


    /**
     * Returns true only when insert produced a row id. New rows start with uploaded "0".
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
     * Returns true only when insert produced a row id. New rows start with uploaded "0".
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

}
