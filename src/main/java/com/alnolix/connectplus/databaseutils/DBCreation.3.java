package com.alnolix.connectplus.databaseutils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.alnolix.connectplus.activities.ReportVisitModel;
import com.alnolix.connectplus.StringUtils;
import com.alnolix.connectplus.model.AddedCropsModel;
import com.alnolix.connectplus.model.Farmer;
import com.alnolix.connectplus.model.FarmerDetailsModel;
import com.alnolix.connectplus.model.FarmerImage;
import com.alnolix.connectplus.model.ProductSurvey;
import com.alnolix.connectplus.model.ProjectModel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * SQLiteOpenHelper subclass whose query methods each open the helper's database. Methods that
 * close it force the next call to reopen it.
 */
public class DBCreation  extends SQLiteOpenHelper {

    /**
     * Returns 0 when no database is available or no row matches today.
     */
    public  int getAddedCountForToday() {
        int count = 0;
        // Get the readable database
        SQLiteDatabase db = this.getReadableDatabase();
        if (db != null) {
            // Get today's date in "yyyy-MM-dd" format
            String todayDate = StringUtils.formatDate(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()));

            // Only the date part of dateTime is compared, so any time of day counts. Rows whose
            // dateTime SQLite cannot parse give NULL here and are never counted.
            String query = "SELECT COUNT(*) FROM addplaceData WHERE strftime('%Y-%m-%d', dateTime) = ?";

            // Execute the query using rawQuery
            Cursor cursor = db.rawQuery(query, new String[]{todayDate});

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    count = cursor.getInt(0); // Get the count from the first column
                }
                cursor.close(); // Close the cursor
            }
            // SQLiteOpenHelper keeps one database instance; after this close, the next
            // getReadableDatabase call reopens it.
            db.close();// Close the database
        }
        return count; // Return the count of items added for today
    }


    /**
     * Returns one entry per FarmerVisit row for the mobile number, so repeated crops appear more
     * than once.
     */
    public ArrayList<AddedCropsModel> getAddedCrops(String no) {
        ArrayList<AddedCropsModel> dataList = new ArrayList<>();

        // Select only the "crop" column
        String selectQuery = "SELECT crop FROM FarmerVisit where Mobile=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(no)});

        // Each row yields one model, even if reading the crop throws; that model then has no crop
        // set.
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


    public List<String> getAllCrops() {
        // Index 0 always holds the "SELECT CROP" entry, so crop names start at index 1. An empty
        // table still returns a one-element list.
        List<String> subjectsList = new ArrayList<>(Arrays.asList("SELECT CROP"));

        // SQLite accepts a single-quoted name where a table name is expected and treats it as that
        // identifier.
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
     * Builds one ProjectModel per project row not yet uploaded, with its own pending farmers and
     * images attached. Farmers and images carry their own upload flags, so a pending project can
     * come back with empty child lists.
     */
    public List<ProjectModel> getAllDataForUpload() {
        // Get the readable database connection
        SQLiteDatabase db = getReadableDatabase();

        // Initialize an empty list to hold the ProjectModel objects
        List<ProjectModel> resultList = new ArrayList<>();

        // Query to get all projects with is_data_uploaded = 0
        String query = "SELECT * FROM projectfarmerdatatable WHERE is_data_uploaded = 0";

        // The farmer and image queries below run on the same connection while this cursor is still
        // open, so the database may only be closed after the outer loop ends.
        Cursor projectCursor = db.rawQuery(query, null);

        // Iterate through each project
        if (projectCursor.moveToFirst()) {
            do {
                // Build the ProjectModel object
                ProjectModel project = new ProjectModel();
                // getColumnIndex returns -1 for a name missing from the row, and reading index -1
                // throws. Every column name here must match the table schema exactly.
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

                // Child rows are linked by project_id equal to this project's _id.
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
                // Images are filtered by is_image_uploaded, not is_data_uploaded, so they stay
                // pending independently of the farmer rows.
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
     * Same assembly as getAllDataForUpload, limited to rows whose _id equals id. The result is
     * empty when that project is missing or already flagged as uploaded.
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
     * Returns one model per FarmerDemo row matching both mobile and crop, in table order.
     */
    public ArrayList<FarmerDetailsModel> getAllFarmerDemoDataOffline(String no,String crop) {
        ArrayList<FarmerDetailsModel> dataList = new ArrayList<>();

        String selectQuery = "SELECT * FROM FarmerDemo where  Mobile=? and crop=?";
        SQLiteDatabase db = this.getReadableDatabase();
        // String.valueOf turns a null argument into the text "null", so a null mobile or crop
        // matches rows holding that word instead of failing to bind.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(no), String.valueOf(crop)});

        if (cursor != null && cursor.moveToFirst()) {
            do {
                FarmerDetailsModel model = new FarmerDetailsModel();
                try {
                    // Columns are read by position from SELECT *: 0 name, 3 mobile, 4 crop, 5
                    // area, 6 stage, 7 sowing date. A change to the FarmerDemo column order shifts
                    // these.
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
     * Reads every FarmerVisit row with no filter or ordering, giving one model per row.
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
                    // Values are read by position from SELECT * on FarmerVisit, so the table's
                    // column order decides what each field receives.
                    model.setTxt_fnamedetails(cursor.getString(0));
                    model.setTxt_MobileDetails(cursor.getString(3));
                    model.setTxt_CropDetails(cursor.getString(5));
                    model.setTxt_SowingDateDetails(cursor.getString(9));
                    model.setTxt_ProductDetails(cursor.getString(11));
                    model.setTxt_CropStageDetails(cursor.getString(8));
                    model.setTxt_DosageDetails(cursor.getString(12));
                    model.setTxt_ObservationDetails(cursor.getString(10));
                    model.setTxt_DosageDetails(cursor.getString(6));
                    model.setTxt_PuchaseDetails(cursor.getString(7));
                    model.setTxt_VisitDateDetails(cursor.getString(8));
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
     * Returns matching visits ordered by visit number, highest text value first.
     */
    public ArrayList<FarmerDetailsModel> getAllFarmerVisitDataOffline(String no, String crop) {
        ArrayList<FarmerDetailsModel> dataList = new ArrayList<>();

        // Select all columns for the given mobile number and crop
        String selectQuery = "SELECT * FROM FarmerVisit" +
                " where  Mobile=? and crop=?";
        SQLiteDatabase db = this.getReadableDatabase();
        // String.valueOf turns a null argument into the text "null", so a null mobile or crop
        // matches rows holding that word instead of failing to bind.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(no), String.valueOf(crop)});

        if (cursor != null && cursor.moveToFirst()) {
            do {
                FarmerDetailsModel model = new FarmerDetailsModel();
                // An exception on any column leaves the remaining setters uncalled, but the partly
                // filled model is still added to the list.
                try {
                    // Columns are read by position from SELECT *, so the mapping follows the
                    // FarmerVisit column order: 0 name, 3 mobile, 5 crop, 6 area, 8 stage, 9
                    // sowing, 10 observation, 11 product, 12 dosage, 13 visit number, 16 date, 18
                    // purchase, 19 remark. Adding or reordering table columns shifts every index.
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
                // Visit numbers are compared as text, so "10" sorts before "2": visits "1", "2",
                // "10" sort to "1", "10", "2" and come out "2", "10", "1" after the reverse. A
                // NULL visit number in column 13 makes this comparison throw.
                return o1.getVisitno().compareToIgnoreCase(o2.getVisitno());
            }
        });

        // Reverse the sorted list to get descending order
        Collections.reverse(dataList);

        return dataList;
    }


    /**
     * Reads every complaint row with no filter, giving one model per row.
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
                    // Positions 0 to 5 and 8 follow the Farmer_ComplaintTable column order from
                    // SELECT *. Reordering the table's columns changes which field lands in each
                    // setter.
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

    public List<String> getAllProducts() {
        // Index 0 always holds the "SELECT PRODUCT" entry, so product names start at index 1. An
        // empty table still returns a one-element list.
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
     * Returns one ProductSurvey per SurveyData row, in the order SQLite returns them, since no
     * sort order is given.
     */
    public List<ProductSurvey> getAllSurveys() {
        List<ProductSurvey> surveyList = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        // Columns are named explicitly and read by name below, so the SurveyData column order does
        // not matter here.
        Cursor cursor = db.query("SurveyData", new String[]{
                "_id", "mdo_code", "Territory", "territory_name", "firm_name", "mobile_number",
                "state", "dist", "taluka", "village", "pincode", "coordinates", "geoaddress",
                "category", "crop", "company", "distributor", "retailer", "no_access",
                "entry_date", "territory_name", "session", "uploaded_date"
        }, null, null, null, null, null);

        // A fresh cursor sits before the first row, so moveToNext visits every row. An empty table
        // gives an empty list.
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

            // Boolean.parseBoolean yields true only for the text "true" in any letter case. A
            // stored "1", "yes" or NULL becomes false.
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

    public ArrayList<String> getAllTravelModes() {
        ArrayList<String> modes = new ArrayList<>();

        // Select only the "travel_mode" column
        String selectQuery = "select travel_mode from TravelMode order by _id";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor != null && cursor.moveToFirst()) {
            do {
                // If reading the column throws, the empty string stays and is still added. A NULL
                // travel_mode is added as null.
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
     * Returns every usercode in FarmerMaster with duplicates kept and NULL values added as null
     * entries.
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
                    // A row is skipped only when the cursor has no usercode column; a missing
                    // column therefore yields an empty list rather than an exception.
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

}
