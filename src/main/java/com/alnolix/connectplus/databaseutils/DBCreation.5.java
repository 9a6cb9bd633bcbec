package com.alnolix.connectplus.databaseutils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.alnolix.connectplus.model.Farmer;
import com.alnolix.connectplus.model.FarmerImage;
import com.alnolix.connectplus.model.FarmerModelNew;
import com.alnolix.connectplus.model.ProductModel;
import com.alnolix.connectplus.model.ProductNamesModel;
import com.alnolix.connectplus.model.ProjectModel;
import com.alnolix.connectplus.model.TbmModel;
import com.alnolix.connectplus.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class DBCreation extends SQLiteOpenHelper {
    
    public ArrayList<FarmerModelNew> getFarmerAlllistDataAddTravelmy(String emp_code, String talukacode) {
        FarmerModelNew fmn;
        ArrayList<FarmerModelNew> farmerList = new ArrayList<FarmerModelNew>();
        String query;
        query = "select * from FarmerMaster where taluka=?";

        // Uses select *, so the setters below depend on the physical column order of FarmerMaster.
        // Positions 7, 8 and 18 to 24 are skipped, and the table must have at least 26 columns for
        // index 25 to be read.
        Cursor cursor = getReadableDatabase().rawQuery(query, new String[]{String.valueOf(talukacode)});
        if (cursor != null && cursor.moveToFirst()) {

            do {
                fmn = new FarmerModelNew();
                // If any getString call throws, the setters after it are skipped. The model is
                // still added below with only the fields set so far.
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
        // The sort is case-insensitive by farmer name. A row with a null name makes
        // compareToIgnoreCase throw and ends the whole call.
        Collections.sort(farmerList, new Comparator<FarmerModelNew>() {
            @Override
            public int compare(FarmerModelNew o1, FarmerModelNew o2) {
                return o1.getFarmerName().compareToIgnoreCase(o2.getFarmerName());
            }
        });

        return farmerList;
    }
    
    public List<Farmer> getFarmerImagesNotUploaded() {
        List<Farmer> farmerList = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();
        // Only rows with imageStatus '0' and a non-empty imageName are returned. A row with status
        // '0' but no image name is not listed.
        String selectQuery = "SELECT * FROM farmeraddedlistproject WHERE imageStatus = '0' AND imageName IS NOT NULL AND imageName != ''";

        Cursor cursor = db.rawQuery(selectQuery, null);


        if (cursor.moveToFirst()) {
            do {
                Farmer farmer = new Farmer();
                // getColumnIndex returns -1 for a missing column, and reading at -1 throws.
                farmer.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                farmer.setImagePath(cursor.getString(cursor.getColumnIndex("imagePath")));
                farmer.setImageName(cursor.getString(cursor.getColumnIndex("imageName")));
                farmerList.add(farmer);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return farmerList;
    }

    public ArrayList<FarmerModelNew> getFarmerlistData(String sessionYear, String taluka) {
        FarmerModelNew fmn;
        ArrayList<FarmerModelNew> farmerList = new ArrayList<FarmerModelNew>();

        // The visit, demo, complaint and meet counts use correlated subqueries, so the extra rows
        // from the left joins do not inflate them. The visit count is per farmer and crop. A
        // farmer with two visits for one crop and one demo gives a row with visitno 2 and demo 1.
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


        // The arguments bind in placeholder order, taluka first and then session year.
        // String.valueOf turns a null argument into the text "null", not SQL NULL.
        Cursor cursor = getReadableDatabase().rawQuery(String.valueOf(query),
                new String[]{String.valueOf(taluka), String.valueOf(sessionYear)});
        if (cursor != null && cursor.moveToFirst()) {

            do {
                fmn = new FarmerModelNew();
                try {


                    // These column positions follow the SELECT list above, 0 to 16. Reordering the
                    // select changes every setter below.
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

    public ArrayList<FarmerModelNew> getFarmerlistDataAddTravel(String emp_code, String session_year, String talukacode) {
        FarmerModelNew fmn;
        ArrayList<FarmerModelNew> farmerList = new ArrayList<FarmerModelNew>();
        String query;
        // Grouping by name, mobile and crop gives one row per farmer per crop. For a farmer with
        // several visits, FV.sessionYear comes from whichever visit row SQLite picks for the
        // group.
        query = "select FM.Mobile,FM.FarmerName, FM.State,FM.Dist,FM.taluka,FM.village,FM.pincode,FM.Territory,FM.Territory_code,FM.Visit_Count,FM.DemoCount,FM.ComplaintCount,FM.FarmerMeetCount,FM.crop,FM.area,FM.sowingDate,FV.sessionYear,FM.sourceofIrrigation from FarmerMaster FM left outer join FarmerVisit FV on (FM.Mobile=FV.Mobile) where FM.usercode=?  and  FM.taluka=? group by FM.FarmerName,FM.Mobile,FM.crop";

        Cursor cursor = getReadableDatabase().rawQuery(query,
                new String[]{String.valueOf(emp_code), String.valueOf(talukacode)});
        if (cursor != null && cursor.moveToFirst()) {

            do {
                fmn = new FarmerModelNew();
                try {
                    // These positions follow the explicit select list above, 0 to 17.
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

    public ArrayList<FarmerModelNew> getFarmerlistDataAddTravelMy(String emp_code, String session_year, String talukacode) {
        FarmerModelNew fmn;
        ArrayList<FarmerModelNew> farmerList = new ArrayList<FarmerModelNew>();
        String query;
        query = "select * from FarmerMaster where usercode=? and taluka=?";

        Cursor cursor = getReadableDatabase().rawQuery(query,
                new String[]{String.valueOf(emp_code), String.valueOf(talukacode)});
        // Same positional mapping as the taluka-only select * lookup, with rows further limited to
        // the given user code.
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
     * All project lookups share getProjectsByType and the same table, differing only in the type
     * string passed.
     */
    public List<ProjectModel> getFieldDayNotUploadedProjects() {
        return getProjectsByType("FIELD DAY", "projectfarmerdatatable");
    }
    public List<ProjectModel> getGroupPhotosNotUploaded() {
        List<ProjectModel> groupPhotoList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Only rows with group_photo_status '0' and a non-empty group_photo are returned.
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
     * Returns an empty string for a null or empty path.
     */
    public String getImageDatadetail(String imagaPath) {
        String encodedImage = "", imagaPathfull = "";

        try {
            if (imagaPath != null && imagaPath.length() > 0) {

                imagaPathfull = imagaPath.toString();

                File imgFile = new File(imagaPathfull);
                // decodeFile returns null for a missing or unreadable file. getWidth then throws,
                // and the catch below returns the path unchanged.
                Bitmap tbitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                int width = tbitmap.getWidth();
                int height = tbitmap.getHeight();

                // Images wider than 200 pixels are re-read through Utils.compressImage. Narrower
                // ones are encoded straight from the decoded bitmap. Both paths produce JPEG at
                // quality 60.
                if (width > 200) {

                    int scaledheight = height / (width / 200);

                    // Scaling down the bitmap if it's too large.
                    Bitmap scaledBitmap = Utils.compressImage(imagaPathfull);

                    ByteArrayOutputStream byteArrayOutputStream1 = new ByteArrayOutputStream();
                    scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 60, byteArrayOutputStream1);
                    byte[] byteArray2 = byteArrayOutputStream1.toByteArray();
                    // Base64.DEFAULT breaks the output into lines, so the returned string contains
                    // newline characters.
                    encodedImage = Base64.encodeToString(byteArray2, Base64.DEFAULT);

                } else {
                    ByteArrayOutputStream byteArrayOutputStream1 = new ByteArrayOutputStream();
                    tbitmap.compress(Bitmap.CompressFormat.JPEG, 60, byteArrayOutputStream1);
                    byte[] byteArray2 = byteArrayOutputStream1.toByteArray();
                    encodedImage = Base64.encodeToString(byteArray2, Base64.DEFAULT);
                }
            }
        } catch (Exception ex) {
            // When the image cannot be read, the given path is returned as is.
            encodedImage = imagaPath;
        }
        return encodedImage;
    }
    public List<ProjectModel> getInfieldDemoNotUploadedProjects() {
        return getProjectsByType("INFIELD DEMO", "projectfarmerdatatable");
    }
    public List<ProjectModel> getInfieldMeetingNotUploadedProjects() {
        return getProjectsByType("INFIELD MEETING", "projectfarmerdatatable");
    }
    public List<ProjectModel> getInhouseTrayNotUploadedProjects() {
        return getProjectsByType("INHOUSE TRAY", "projectfarmerdatatable");
    }
    public ArrayList<TbmModel.TBMDataModel> getMDOData(String emp_code) {
        ArrayList<TbmModel.TBMDataModel> TBMList = new ArrayList<TbmModel.TBMDataModel>();
        TbmModel.TBMDataModel TBMDataModel;
        String query;
        // distinct applies to the code and name pair, so one MDO code stored with two names yields
        // two entries.
        query = "select distinct MDO_code, MDO_name from userMasterListData where emp_code_TBM=?";
        Cursor cursor = getReadableDatabase().rawQuery(query, new String[]{String.valueOf(emp_code)});
        if (cursor != null && cursor.moveToFirst()) {
            do {
                TBMDataModel = new TbmModel.TBMDataModel();
                try {
                    String empCode = cursor.getString(0);
                    String mdoName = cursor.getString(1);

                    // A row with an empty or null code or name is dropped instead of added
                    // half-filled.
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
     * Returns 0 when the database is unavailable or the query fails.
     */
    public int getManuallyTaggedCountForToday() {
        int count = 0;
        SQLiteDatabase db = getReadableDatabase();

        if (db != null) {
            // Get today's date in "yyyy-MM-dd" format
            String todayDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());

            // strftime returns NULL when dateTime is not in a form SQLite can parse, and such rows
            // are never counted. No time zone conversion is applied to either side. The stored
            // text is compared with the device's local date.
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
                // This closes the helper's database. The next getReadableDatabase call reopens it.
                db.close(); // Close database safely
            }
        }
        return count;
    }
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
                    // A null code or name makes toString throw. The model is still added, with the
                    // fields set before the failure. A null username later makes the sort throw.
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
    public List<FarmerImage> getNotUploadedFarmerListImages() {
        List<FarmerImage> farmerList = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM farmerListImages WHERE is_image_uploaded = '0' AND FarmerImageName IS NOT NULL AND FarmerImageName != ''";

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            int idIndex = cursor.getColumnIndex("_id");
            int pathIndex = cursor.getColumnIndex("FarmerImagePath");
            int nameIndex = cursor.getColumnIndex("FarmerImageName");

            // If any of the three columns is missing, no rows are read and the result is an empty
            // list.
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
    public ArrayList<String> getOtherOptions() {
        ArrayList<String> otherOptions = new ArrayList<String>();
        // Ordering by _id keeps options in insertion order. A null visit_type is added as null.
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
    public ArrayList<ProductModel> getProductListData() {
        ProductModel nmodel;
        ArrayList<ProductModel> notelist = new ArrayList<ProductModel>();
        String QUERY = "select product,product_code from ProductTable order by product";

        Cursor cursor = getReadableDatabase().rawQuery(QUERY, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                nmodel = new ProductModel();
                // These defaults survive only if reading the row throws. This list has no leading
                // placeholder entry.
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
    public ArrayList<ProductNamesModel> getProductNameOnly() {
        ProductNamesModel nmodel;
        ArrayList<ProductNamesModel> notelist = new ArrayList<ProductNamesModel>();
        String QUERY = "select product_name from product_table ";

        Cursor cursor = getReadableDatabase().rawQuery(QUERY, null);
        // Index 0 of the result is always a "Select Product" placeholder, so the list holds one
        // more entry than the table has rows. It is never empty.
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
    public ArrayList<ProductNamesModel> getProductNameOnlyForTable() {
        ProductNamesModel nmodel;
        ArrayList<ProductNamesModel> notelist = new ArrayList<ProductNamesModel>();
        String QUERY = "select product_name from product_table ";

        Cursor cursor = getReadableDatabase().rawQuery(QUERY, null);
        // The placeholder at index 0 has no product name set.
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
    public ArrayList<TbmModel.TBMDataModel> getRBMDataForRBM() {
        ArrayList<TbmModel.TBMDataModel> TBMList = new ArrayList<>();
        TbmModel.TBMDataModel TBMDataModel;

        String query = "select distinct reporting_RBM, reporting_RBM_Name from userMasterListData";

        Cursor cursor = getReadableDatabase().rawQuery(query, null);
        if (cursor != null && cursor.moveToFirst()) {
            // Duplicate codes are dropped here because the query's distinct applies to the code
            // and name pair. One code listed with two names would otherwise appear twice. The
            // first name read for each code is kept.
            Set<String> employeeCodesSet = new HashSet<>();

            do {
                TBMDataModel = new TbmModel.TBMDataModel();
                try {
                    String empCode = cursor.getString(0).toString();

                    // Check if employee code already exists in the set
                    if (employeeCodesSet.contains(empCode)) {
                        // In a do-while loop, continue jumps to the while condition, so
                        // moveToNext() still runs and the loop cannot stall on a duplicate row.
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
                    // Unlike the RBM-wide list, codes are not de-duplicated here. One code with
                    // two names gives two entries.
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
    
}
