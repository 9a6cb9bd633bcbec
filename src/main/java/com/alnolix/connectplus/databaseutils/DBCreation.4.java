package com.alnolix.connectplus.databaseutils;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.alnolix.connectplus.model.CropModel;
import com.alnolix.connectplus.model.DistributorModel;
import com.alnolix.connectplus.model.DistrictModel;
import com.alnolix.connectplus.model.FarmerModelNew;
import com.alnolix.connectplus.model.ProductModel;
import com.alnolix.connectplus.model.ProjectModel;
import com.alnolix.connectplus.model.ReportModel;
import com.alnolix.connectplus.model.StartEndModel;
import com.alnolix.connectplus.model.VisitorModel;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

// Methods that read collection, complaint, tray, image, travel, distributor, district, dose and farmer
// records from the local database, and count the rows not yet uploaded.
// getProjectsByType(String projectType, String tableName) is declared elsewhere in this class.
public class DBCreation extends SQLiteOpenHelper {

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
                    // Columns are read by position from select *, so a change to the column order
                    // of dist_ColleactionTable shifts these fields. Every row of the table is
                    // returned.
                    d.setName(cursor.getString(0));
                    d.setPaymentMode(cursor.getString(3));
                    d.setPaymentType(cursor.getString(2));
                    d.setAmount(cursor.getString(10));
                    d.setDate(cursor.getString(6));
                    d.setRemarks(cursor.getString(4));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // The model is added even when a read above threw, so it may be only partly
                // filled.
                arrayList.add(d);

            }
            while (cursor.moveToNext());
        }

        return arrayList;

    }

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
                    // Positional reads as in getCollectionData, here against dist_ComplaintTable.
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

    public int getCountOfDealerTrayImagesNotUploaded() {
        SQLiteDatabase db = this.getReadableDatabase();
        // A row counts only when it has a non-empty photo name and status '0'. Rows without a
        // photo never count, whatever their status.
        String query = "SELECT COUNT(*) FROM projectfarmerdatatable WHERE " +
                "dealer_tray_photo_status = '0' AND " +
                "dealer_tray_photo IS NOT NULL AND dealer_tray_photo != ''";
        Cursor cursor = db.rawQuery(query, null);
        int count = 0;
        // Returns zero when no row is read.
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }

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

    public int getCountOfFarmersNotUploaded() {
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT COUNT(*) FROM farmeraddedlistproject WHERE is_data_uploaded = 0";
        Cursor cursor = db.rawQuery(query, null);
        // COUNT(*) always yields exactly one row, which is why this method, unlike the guarded
        // ones, reads column 0 without checking moveToFirst.
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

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

    public int getCountOfProjectsNotUploaded() {
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT COUNT(*) FROM projectfarmerdatatable WHERE is_data_uploaded = 0";
        Cursor cursor = db.rawQuery(query, null);
        // Relies on the same single row. This total covers every project_name, so it is at least
        // the sum of the per-type counts. For example, 3 DEALER TRAY, 2 FIELD DAY and 1 row of
        // another type give 6 here.
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    public int getCountOfSeedTreatmentCampaignNotUploaded() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Both campaign names are counted together as one total.
        String query = "SELECT COUNT(*) FROM projectfarmerdatatable WHERE is_data_uploaded = 0 AND project_name IN ('SEED TREATMENT CAMPAIGN', 'PRERAK LIQUIDATION CAMPAIGN')";
        Cursor cursor = db.rawQuery(query, null);
        int count = 0;

        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }

    public int getCountOfVLMNotUploaded() {
        SQLiteDatabase db = this.getReadableDatabase();
        // project_name must equal this text exactly, parentheses included. SQLite compares text
        // case-sensitively by default.
        String query = "SELECT COUNT(*) FROM projectfarmerdatatable WHERE is_data_uploaded = 0 AND project_name = 'VLM (Village Level Meeting)'";
        Cursor cursor = db.rawQuery(query, null);
        int count = 0;

        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }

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
     * Runs any SQL passed in and always returns a two-element list. Element 0 is the result
     * cursor, left on its first row, or null when the query returns no rows or fails. Element 1 is
     * a one-row MatrixCursor with the single column "mesage", holding "Success" or the exception
     * text. The caller owns both cursors.
     */
    public ArrayList<Cursor> getData(String sql) {
        SQLiteDatabase db = getWritableDatabase();
        String[] columns = {"mesage"};
        ArrayList<Cursor> alc = new ArrayList<>(2);
        MatrixCursor chursor = new MatrixCursor(columns);
        // Both slots are filled with null first so that set(0, ...) and set(1, ...) below have an
        // index to replace; set on an empty list throws IndexOutOfBoundsException.
        alc.add(null);
        alc.add(null);

        try {
            String maxQuery = sql;
            // Execute the query
            Cursor cursor = db.rawQuery(maxQuery, null);
            chursor.addRow(new Object[]{"Success"});
            alc.set(1, chursor);
            // An empty result and a failed query both leave element 0 null, so callers can tell
            // them apart only by the text in element 1.
            if (null != cursor && cursor.getCount() > 0) {
                alc.set(0, cursor);
                cursor.moveToFirst();
                return alc;
            }
            return alc;
        } catch (SQLException sqlEx) {
            // Concatenating with "" turns a null exception message into the text "null" rather
            // than a null cell.
            chursor.addRow(new Object[]{"" + sqlEx.getMessage()});
            alc.set(1, chursor);
            return alc;
        } catch (Exception ex) {
            chursor.addRow(new Object[]{"" + ex.getMessage()});
            alc.set(1, chursor);
            return alc;
        }

    }

    public ArrayList<VisitorModel> getDataAddTravel(String date) {

        ArrayList<VisitorModel> arrayList = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        // SQLite's DATE() yields the form yyyy-MM-dd, so the date argument must be in exactly that
        // form to match any row.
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
        // The query already orders by dateTime as text, and this re-sorts by the parsed time. A
        // value that fails to parse compares as equal, and such rows keep their query order
        // because the sort is stable. A null dateTime is not caught here and ends the sort with an
        // exception.
        Collections.sort(arrayList, new Comparator<VisitorModel>() {
            @Override
            public int compare(VisitorModel object1, VisitorModel object2) {
                try {
                    // A new formatter is made for each comparison because SimpleDateFormat keeps
                    // mutable state and cannot be shared between threads.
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

    public ArrayList<VisitorModel> getDataAddTravelAll() {
        ArrayList<VisitorModel> arrayList = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();

        // Only rows whose IsUploaded is '0' are returned, and each model carries the row id from
        // column 0.
        String selectQuery = "SELECT * FROM addplaceData where IsUploaded='0'";
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor != null && cursor.moveToFirst()) {
            do {
                VisitorModel p = new VisitorModel();
                try {
                    // String.valueOf turns a null id into the text "null".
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

    public ArrayList<VisitorModel> getDataAddTravelMap(String date) {
        ArrayList<VisitorModel> arrayList = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();


        // As in getDataAddTravel, the date must be in yyyy-MM-dd form. Unlike that method, each
        // model here also carries the row id from column 0.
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
        // Same ordering as in getDataAddTravel: values that fail to parse compare as equal and
        // keep their query order.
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
     * Returns how many 'end' rows the table holds for the date. tableName is placed into the SQL
     * text directly, so it must be a bare table name with travel_type and dateTime columns; only
     * the date is bound.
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
     * Same count, limited to rows whose isUploaded is '0'.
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
     * Counterpart of getDateAlreadyAddedEnd for 'start' rows.
     */
    public int getDateAlreadyAddedStart(String tableName, String date) {
        String s = "SELECT  * FROM " + tableName + " where travel_type='start' and DATE(dateTime)=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(s, new String[]{String.valueOf(date)});
        int mount = cursor.getCount();
        cursor.close();
        return mount;
    }

    public int getDateAlreadyAddedStartNotuploaded(String tableName, String date) {
        String ss = "SELECT  * FROM " + tableName + " where travel_type='start' and isUploaded='0' and DATE(dateTime)=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(ss, new String[]{String.valueOf(date)});
        int mount = cursor.getCount();
        cursor.close();
        return mount;
    }



    public List<ProjectModel> getDealerTrayNotUploadedProjects() {
        return getProjectsByType("DEALER TRAY", "projectfarmerdatatable");
    }

    public List<ProjectModel> getDealerTrayPhotosNotUploaded() {
        List<ProjectModel> projects = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Uses the same filter as getCountOfDealerTrayImagesNotUploaded, so the list size matches
        // that count.
        String query = "SELECT * FROM projectfarmerdatatable WHERE " +
                "dealer_tray_photo_status = '0' AND " +
                "dealer_tray_photo IS NOT NULL AND dealer_tray_photo != ''";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                ProjectModel project = new ProjectModel();
                // getColumnIndex returns -1 for a missing column and the getter then throws, so
                // the table must have _id, dealer_tray_photo_path and dealer_tray_photo columns.
                project.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                project.setDealerTrayPhotoPath(cursor.getString(cursor.getColumnIndex("dealer_tray_photo_path")));
                project.setDealerTrayPhoto(cursor.getString(cursor.getColumnIndex("dealer_tray_photo")));
                projects.add(project);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return projects;
    }

    public ArrayList<DistributorModel> getDistributorListData() {
        ArrayList<DistributorModel> arrayList = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();


        String q1 = "select distributor, distributorCode from DistributorTable order by distributorCode";

        Cursor cursor = sqLiteDatabase.rawQuery(q1, null);
        // looping through all rows and adding to list
        if (cursor != null && cursor.moveToFirst()) {
            do {
                DistributorModel d = new DistributorModel();
                // The row's values overwrite these defaults, which remain only if reading the row
                // throws.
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

    public ArrayList<DistributorModel> getDistributorListDataSearch(String query) {
        ArrayList<DistributorModel> arrayList = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();


        String q1 = "select distributor, distributorCode from DistributorTable where dist_mobile =?";
        // Matches dist_mobile exactly after trimming surrounding whitespace. The query argument
        // must not be null.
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

    public ArrayList<DistrictModel> getDistrictListData() {
        ArrayList<DistrictModel> arrayList = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();


        // DISTINCT applies to the name-code pair, so one name listed under two codes appears
        // twice.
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

    public ArrayList<ProductModel.ProductDataModel> getDoseTypeDataList(String str) {
        ArrayList<ProductModel.ProductDataModel> arrayList = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();


        String q1 = "select * from ProductdosetypeData where " + "Product" + "=?";

        // String.valueOf turns a null product into the text "null", which matches only a row
        // stored with that literal text.
        Cursor cursor = sqLiteDatabase.rawQuery(q1, new String[]{String.valueOf(str)});
        // looping through all rows and adding to list
        if (cursor != null && cursor.moveToFirst()) {
            do {
                ProductModel.ProductDataModel d = new ProductModel.ProductDataModel();
                try {
                    // Columns 3 and 4 are read by position from select *, so these reads depend on
                    // the column order of ProductdosetypeData.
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
        // Columns 7, 8 and 11 are skipped. The indexes follow the column order of
        // startendtravelData.
        ArrayList<StartEndModel> arrayList = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();

        String q1 = "SELECT * FROM startendtravelData WHERE IsUploaded='0' AND travel_type='end'";

        Cursor cursor = sqLiteDatabase.rawQuery(q1, null);
        // looping through all rows and adding to list
        if (cursor != null && cursor.moveToFirst()) {
            do {
                StartEndModel d = new StartEndModel();
                try {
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
        // The WHERE on FV.sessionYear drops farmers with no matching visit, so only farmers with a
        // FarmerVisit row in that session year come back. GROUP BY collapses several visits into
        // one row per name, mobile and crop, and the other selected columns come from one row of
        // each group.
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

        // Sorts by name, ignoring case. Rows with equal names keep their query order because
        // Collections.sort is stable. A null farmer name ends the sort with an exception.
        Collections.sort(arrayList, new Comparator<FarmerModelNew>() {
            @Override
            public int compare(FarmerModelNew object1, FarmerModelNew object2) {
                return object1.getFarmerName().compareToIgnoreCase(object2.getFarmerName());
            }
        });

        return arrayList;

    }


}
