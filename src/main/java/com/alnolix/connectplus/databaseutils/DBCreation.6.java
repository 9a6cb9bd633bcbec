package com.alnolix.connectplus.databaseutils;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import com.alnolix.connectplus.StringUtils;
import com.alnolix.connectplus.activities.ReportVisitModel;
import com.alnolix.connectplus.model.ProjectModel;
import com.alnolix.connectplus.model.RetailerModel;
import com.alnolix.connectplus.model.StartEndModel;
import com.alnolix.connectplus.model.StateModel;
import com.alnolix.connectplus.model.SurveyAdded;
import com.alnolix.connectplus.model.TalukaModel;
import com.alnolix.connectplus.model.TbmModel;
import com.alnolix.connectplus.model.UserModel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

// Database query helpers that read lists, counts and single values from the local SQLite tables.
public class DBCreation extends SQLiteOpenHelper {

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
                    // A NULL column makes toString() throw here. The model is still added with
                    // whatever was set before the failure.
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
                // Usernames are compared case-insensitively, so "abc" and "ABC" sort next to each
                // other in database order.
                return tbm1.getUsername().compareToIgnoreCase(tbm2.getUsername());
            }
        });

        return tbmData;
    }

    /**
     * Runs caller-supplied SQL as given and turns each row into a JSON object keyed by column
     * name. SQL NULLs become "". An empty result gives an empty array.
     */
    public JSONArray getResults(String searchQuery) {
        SQLiteDatabase dbRead = this.getReadableDatabase();
        Cursor cursor = dbRead.rawQuery(searchQuery, null);

        JSONArray resultSet = new JSONArray();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            int totalColumn = cursor.getColumnCount();
            JSONObject rowObject = new JSONObject();
            for (int i = 0; i < totalColumn; i++) {
                if (cursor.getColumnName(i) != null) {
                    try {
                        // Columns at positions 19 and 21 are always written as empty strings,
                        // whether or not they hold data. Their position comes from the caller's
                        // SELECT order, so adding or removing columns ahead of them changes which
                        // two columns are emptied.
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


    public ArrayList<RetailerModel> getRetailerListData() {
        ArrayList<RetailerModel> temp = new ArrayList<>();

        String selectQuery = "select retailer, retailerCode from RetailerTable order by retailerCode";

        SQLiteDatabase dbRead = this.getReadableDatabase();
        Cursor c = dbRead.rawQuery(selectQuery, null);

        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    RetailerModel tm = new RetailerModel();
                    // These placeholder values survive only if reading the row throws. A
                    // successful read overwrites them, even with NULLs. The list never gets a
                    // separate "Select Retailer" entry.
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

    public ArrayList<RetailerModel> getRetailerListDataSearch(String tempPhn) {
        ArrayList<RetailerModel> temp = new ArrayList<>();

        // Use parameterized query to prevent SQL injection
        String selectQuery = "select retailer, retailerCode from RetailerTable where ret_mobile =?";

        SQLiteDatabase dbRead = this.getReadableDatabase();
        // tempPhn must not be null, because trim() is called on it. Surrounding spaces are removed
        // before the exact match against ret_mobile.
        Cursor c = dbRead.rawQuery(selectQuery, new String[]{tempPhn.trim()});

        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    RetailerModel tm = new RetailerModel();
                    // As in getRetailerListData, the placeholder is kept only when reading the row
                    // fails.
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

    public int getRowCountAddPlaces(String Query) {

        SQLiteDatabase dbRead = this.getReadableDatabase();

        // Counts by materialising the whole result of the given query. A "SELECT COUNT(*)" query
        // would therefore return 1, not the count.
        Cursor cursor = dbRead.rawQuery(Query, null);

        int count = cursor.getCount();
        cursor.close();

        return count;
    }

    public int getRowCountImageNotUploaded(String tableName) {
        // tableName is spliced into the SQL text, not bound, so it must be a bare table name. LIKE
        // '%Own%' matches any travel_mode containing "Own", ignoring ASCII case, so "own" matches
        // too.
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
        } catch (SQLiteException e) {
            e.printStackTrace();
        }

        return numRows;
    }

    public int getRowCountNotUploaded(String addPlace) {
        int count = 0;
        Cursor cursor = null;

        // addPlace is spliced in as a table name. IsUploaded is compared with the text '0', and a
        // table without that column gives 0 through the catch.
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
        // The same count rule applies here but on the column "uploaded". A missing table or column
        // returns 0.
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

    public List<ProjectModel> getSeedTreatmentAndPrerakLiquidationCampaignNotUploadedProjects() {
        List<ProjectModel> projectModelList = new ArrayList<>();

        //TO get Seed Treatment Campaign details which are not uploaded
        projectModelList.addAll(getProjectsByType("SEED TREATMENT CAMPAIGN", "projectfarmerdatatable"));
        //To get Prerak Liquidation  Campaign details which are not uploaded
        projectModelList.addAll(getProjectsByType("PRERAK LIQUIDATION CAMPAIGN", "projectfarmerdatatable"));
        return projectModelList;
    }

    public ArrayList<String> getSessionsList() {
        ArrayList<String> temp = new ArrayList<>();
        // Sessions come back in _id order. A NULL SessionYear is added as null, and a read error
        // adds an empty string.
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
                        // Positions follow the physical column order of startendtravelData because
                        // of "select *". Positions 7, 8 and 11 are not read, so a schema change
                        // that reorders or inserts columns shifts every field after it.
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

    public String getStartODOFromDB(String date) {
        String odoReading = null;
        // date must be "yyyy-MM-dd" text to equal the strftime output. Only the first matching
        // start row is used, and the result is null when there is none.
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
                        // Uses the same positional mapping as getStartEndTravel. Both methods must
                        // change together if the table layout changes.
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

    public ArrayList<SurveyAdded> getSurveyAddedList(String entryDate) {
        ArrayList<SurveyAdded> surveyAddedList = new ArrayList<>();
        SQLiteDatabase dbRead = this.getReadableDatabase();

        // A row counts when at least one of the three flags holds the exact text 'true'. The
        // result has one entry per crop for the given entry_date.
        String query = "SELECT crop, entry_date, COUNT(*) as count FROM SurveyData WHERE entry_date = ? AND " +
                "(distributor = 'true' OR retailer = 'true' OR no_access = 'true') GROUP BY crop";

        Cursor cursor = dbRead.rawQuery(query, new String[]{entryDate});

        // Loop through the cursor and add results to the list
        if (cursor.moveToFirst()) {
            do {
                String crop = cursor.getString(cursor.getColumnIndex("crop"));
                // The read uses the alias "count" from the query, so renaming the alias breaks
                // this lookup.
                int count = cursor.getInt(cursor.getColumnIndex("count"));
                String entryDate1 = cursor.getString(cursor.getColumnIndex("entry_date"));
                surveyAddedList.add(new SurveyAdded(crop, count, entryDate1));
            } while (cursor.moveToNext());
        }

        cursor.close();

        return surveyAddedList;
    }

    public int getSystemGeneratedRecordCountForToday() {
        SQLiteDatabase db = getReadableDatabase();
        int count = 0;

        if (db != null) {
            String sqlCommand = "SELECT COUNT(*) FROM addplaceData WHERE activity " +
                    "= 'SystemGenerated' AND strftime('%Y-%m-%d', dateTime) = ?";

            // The pattern has to produce the same "YYYY-MM-DD" text as strftime('%Y-%m-%d') in the
            // query. Otherwise the equality never matches and the count is 0.
            @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat =
                    new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            String todayDate = StringUtils.formatToday(dateFormat);

            Cursor cursor = db.rawQuery(sqlCommand, new String[]{todayDate});

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    count = cursor.getInt(0);
                }
                cursor.close();
            }

            // Closes the shared handle, just as getTBMData and getUserCodeFromFarmerMaster do.
            db.close();
        }

        return count;
    }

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
            // The same code is bound to both placeholders, so a TBM is listed if it reports
            // through either the RBM or the ZM column.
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
            // This closes the helper's shared database handle. A later getReadableDatabase() call
            // on this helper reopens it.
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


    public ArrayList<TalukaModel> getTalukaDetailsData() {
        ArrayList<TalukaModel> temp = new ArrayList<>();

        // DISTINCT applies to the description and code pair across all districts, so one taluka
        // code can appear more than once if its description differs between rows.
        String selectQuery = "select distinct talq_desc, talq_code from stateMaster order by talq_code";

        SQLiteDatabase dbRead = this.getReadableDatabase();
        Cursor c = dbRead.rawQuery(selectQuery, null);

        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    TalukaModel tm = new TalukaModel();

                    // The placeholder is kept only when the read fails. Normal rows overwrite it.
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

    public ArrayList<TalukaModel> getTalukaListData(String distnameCode) {
        ArrayList<TalukaModel> temp = new ArrayList<>();

        String selectQuery = "select distinct talq_desc, talq_code from stateMaster where dist_code=? order by talq_code";

        SQLiteDatabase dbRead = this.getReadableDatabase();
        // distnameCode must not be null, because trim() is called before binding.
        Cursor c = dbRead.rawQuery(selectQuery, new String[]{distnameCode.trim()});

        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    TalukaModel tm = new TalukaModel();

                    // The placeholder is kept only when the read fails. Normal rows overwrite it.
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

    public String getTravelModeFromDB(String date) {
        String travelMode = null;
        // This uses the same date rule as getStartODOFromDB and returns null when no start row
        // exists for that date.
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
        // There is no ORDER BY, so "first row" means whatever row SQLite returns first. The result
        // is null for an empty table or a NULL value.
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
                            // Positions follow UserMaster's column order, and position 3 is
                            // skipped. If several rows share the user code, each row overwrites
                            // the model, so the last row wins.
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
            }
            // When no row matches, this returns an empty UserModel rather than null. Null is
            // returned only for a null userCode.
            return usm;
        } else {
            return null;
        }
    }

    //To get VLM activity not uploaded projects
    public List<ProjectModel> getVLMNotUploadedProjects() {
        return getProjectsByType("VLM (Village Level Meeting)", "projectfarmerdatatable");
    }

    public ArrayList<ReportVisitModel> getVisitData(String mobile) {
        ArrayList<ReportVisitModel> temp = new ArrayList<>();

        // The mobile value is bound as a query parameter
        String query = "SELECT visitno,visitPurpose,period,cropStage,observation,prododuct," +
                "dosage,purchaseProduct,tr_date,Remark FROM FarmerVisit where Mobile=?";

        SQLiteDatabase db = this.getReadableDatabase();
        // mobile must not be null. It is trimmed and then matched exactly against Mobile, with one
        // model added per visit row.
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
        // ZM rows without a code are excluded here so that every entry has an emp_code whenever at
        // least one coded ZM exists.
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
            // The cursor is closed here only when the first query returned at least one row.
            c.close(); // Close the first cursor before executing the next query
        }

        // Fall back to all ZM rows of the NM when none has a ZM code
        if (zmData.isEmpty()) {
            // This runs only when the first query gave no rows. Its rows can carry a NULL ZM_code,
            // so emp_code may be null in the result.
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


}
