package stubserver;

/*
 * Stand-in for the app's server: the route table. Paths are those the app calls under
 * /API/api/connectplus/ (and /API/api/ for the few that sit one level up), grouped by job. Most routes
 * are one of two patterns: store what is posted in a table and acknowledge in the shape the app reads,
 * or select rows for the caller (or the caller's team) and wrap them. Approvals change the stored
 * status that the lists then show. Not the real backend.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static stubserver.Store.arr;
import static stubserver.Store.day;
import static stubserver.Store.num;
import static stubserver.Store.str;
import static stubserver.Store.within;
import static stubserver.StubServer.o;

final class Routes {

    private static final boolean OPEN = true, TOKEN = false;
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String DIST_KEYS = "Address,ApprovedBy,ApprovedBy_BU,ApprovedBy_BU_date,ApprovedBy_SCM,ApprovedBy_SCM_date,"
        + "ApprovedBy_ZM,ApprovedBy_ZM_date,ApprovedDate,BankStatement,BU_Comment,BU_status,Counter_Image,Courier_Status,distributor_id,"
        + "Distributor_Name,district,Doc status,DocumentApprovedBy,Document Approved Date,Document_reject_reason,Document_Status,Email_Id,"
        + "FertilizerLicense,FertilizerLicenseImage=FertilizerLicense_Img,FirmName,GST_No,LicenseValidity,MobileNumber,NM_comment,NM_status,"
        + "OtherLicense,OtherLicense_Img,OtherValidity,PAN_Number,PesticideLicense,PesticideLicense_Img,PesticideValidity,PinCode,RejectedReason,"
        + "Requestby,Request Date,SCM_status,Shop_Image,state,Status,threeyearturnover,Trade_Name,UTR_Status";
    // The approval steps' keys (approveRBM…, rbmqty, rbmcomment, updated_in_SAP…) are left out until a step sets them.
    private static final String RETURN_KEYS = "dist_code,dist_name,email_id,ir_number,lot_number,open_qty,price,product_id,product_name,"
        + "reportingMail,request_date,requestby,return_date,return_id,return_qty,return_reason,tr_id,username,status";
    private static final String PLAN_KEYS = "UserCode,PlanningId,MDO_Name,TBM_Name,FromDate,ToDate,FarmerMeeting,IsFarmerMeetingApproved,FarmerContact,"
        + "IsFarmerContactApproved,Demo,IsDemoCountApproved,Acerage,IsAcerageApproved,Remark,Status,ApproverId,ApproverName,ApprovalDate";
    private static final String VISIT_KEYS = "session_year=season_year,tr_date,farmer_name,farmer_mobile,area,sowingDate,visitno,crop,cropStage,"
        + "visitPurpose,prododuct,dosage,period,purchaseProduct,usercode,Remark,observation,satisfaction,uploaded";

    private final StubServer s;
    private final Store db;

    private Routes(StubServer s) {
        this.s = s;
        this.db = s.db;
    }

    static void register(StubServer s) {
        Routes r = new Routes(s);
        r.login();
        r.masters();
        r.farmerWork();
        r.fieldWork();
        r.travel();
        r.planningAndLeave();
        r.sales();
        r.financeStockPog();
        r.complaints();
        r.onboarding();
        r.projects();
        r.outside();
    }

    // ---------------------------------------------------------------- login / profile

    private void login() {
        s.route("master/SendOTP", OPEN, r -> {
            String mobile = r.s("usercode", "mobile").replaceAll("\\D", "");
            mobile = mobile.length() > 10 ? mobile.substring(mobile.length() - 10) : mobile;
            JsonObject u = db.userByMobile(mobile);
            if (r.s("action").equals("2")) {
                String want = s.otps.get(mobile);
                if (u == null || want == null || !want.equals(r.s("OTP"))) return o("success", false, "message", "Invalid OTP");
                s.otps.remove(mobile);
                String token = UUID.randomUUID().toString().replace("-", "");
                s.tokens.put(token, str(u, "EMPCODE"));
                if (!r.s("FCMToken").isEmpty()) u.addProperty("FCMToken", r.s("FCMToken"));
                return o("token", token, "success", true, "message", StubServer.GSON.toJson(o("Table", List.of(u))));
            }
            if (u == null || str(u, "Status").equalsIgnoreCase("INACTIVE")) return o("success", false, "message", "User Not Found");
            String otp = String.format("%04d", RANDOM.nextInt(10000));
            s.otps.put(mobile, otp);
            System.out.println("OTP for " + mobile + ": " + otp);
            return o("success", true, "message", "OTP sent to " + mobile);
        });
        s.route("VerifyUser", TOKEN, r -> {
            JsonObject u = db.userByMobile(r.s("username"));
            if (u == null) return o("success", false, "message", "Mobile Number Not Registered");
            if (!r.s("FCMToken").isEmpty()) u.addProperty("FCMToken", r.s("FCMToken"));
            return o("Table", List.of(u));
        });
    }

    // ---------------------------------------------------------------- master data and pick-lists

    private void masters() {
        s.route("DownloadData", TOKEN, r -> {
            List<JsonObject> products = db.all("products"), crops = db.all("crops");
            List<JsonObject> team = new ArrayList<>();
            for (String c : db.team(r.s("usercode"))) {
                JsonObject u = db.user(c), rbm = db.above(u, "4"), zm = db.above(u, "3"), nm = db.above(u, "2");
                boolean mdo = str(u, "user_role").equals("6");
                // One row per TBM (usercode, emp_code, username) and per MDO under a TBM; the app looks MDOs up by emp_code_TBM.
                // The managers above appear only as the codes on these rows, which the pickers' NM, ZM and RBM levels list.
                JsonObject tbm = mdo ? db.above(u, "5") : str(u, "user_role").equals("5") ? u : null;
                if (tbm == null) continue;
                team.add(o("usercode", str(tbm, "usercode"), "emp_code", str(tbm, "EMPCODE"), "username", str(tbm, "username"),
                    "reporting_RBM", str(rbm, "EMPCODE"), "reporting_RBM_Name", str(rbm, "username"), "ZM_code", str(zm, "EMPCODE"),
                    "ZM_name", str(zm, "username"), "NM_code", str(nm, "EMPCODE"), "NM_name", str(nm, "username"),
                    "MDO_code", mdo ? str(u, "EMPCODE") : "", "MDO_name", mdo ? str(u, "username") : ""));
            }
            return tables(map(crops, "crop_name=CropName"), map(products, "product_name=MAKTX,product_code=MATNR,mrp,dist_price=PRICE,ret_price"),
                db.all("geo"), map(products, "ProductName=MAKTX"), map(products, "ProductId,Product=MAKTX,ProdutForm,ProductDose"), team,
                db.all("travel_modes"), db.all("visit_types"), map(products, "ProductID=ProductId,ProductName=MAKTX,StatusFlag"),
                map(crops, "CropID,CropName,StatusFlag"));
        });
        s.route("master/SessionMaster", TOKEN, r -> tables(db.all("seasons")));
        s.route("master/FarmerMaster", TOKEN, r -> {
            Set<String> team = db.team(r.s("emp_code"));
            List<JsonObject> farmers = new ArrayList<>(), visits = new ArrayList<>();
            for (JsonObject f : db.where("farmers", f -> team.contains(str(f, "usercode").toUpperCase()))) {
                String mobile = str(f, "Mobile");
                List<JsonObject> fv = byFarmer("farmer_visits", mobile);
                JsonObject last = fv.isEmpty() ? new JsonObject() : fv.get(fv.size() - 1);
                JsonObject row = pick(f, "farmerName,MobileNo=Mobile,pincode,state,district,Territory_code,taluka,village,Territory,area,sourceofIrrigation");
                row.addProperty("sowingDate", str(last, "sowingDate"));
                row.addProperty("sessionYear", str(last, "season_year"));
                row.addProperty("Crop", str(last, "crop"));
                row.addProperty("ComplaintCount", byFarmer("farmer_complaints", mobile).size());
                row.addProperty("Visit Count", fv.size());
                row.addProperty("Democount", byFarmer("farmer_demos", mobile).size());
                row.addProperty("FarmerMeetCount", byFarmer("farmer_meets", mobile).size());
                farmers.add(row);
                visits.addAll(map(fv, VISIT_KEYS));
            }
            return tables(farmers, visits);
        });
        s.route("userlist", TOKEN, r -> tables(map(db.reports(r.s("usercode")), "emp_code=EMPCODE,username")));
        s.route("GetDistributorlist", OPEN, r -> tables(distributorsOf(r.s("usercode"))));
        s.route("DownloadDepo", TOKEN, r -> tables(db.all("depots")));
        s.route("master/TerritoryMaster", TOKEN, r -> {
            List<JsonObject> out = new ArrayList<>();
            Set<String> seen = new LinkedHashSet<>();
            for (String c : db.team(r.s("emp_code"))) {
                JsonObject u = db.user(c);
                if (seen.add(str(u, "territory_Code"))) out.add(pick(u, "territory_Code,Territory_Name"));
            }
            return tables(out);
        });
        s.route("master/RetailerMaster", TOKEN, r -> {
            Set<String> t = db.territories(r.s("emp_code"));
            return tables(db.where("retailers", x -> t.contains(str(x, "TerritoryCode"))));
        });
        s.route("master/Retailerfilter", TOKEN, r -> {
            Set<String> codes = new LinkedHashSet<>();
            for (String v : r.s("taluka_code").replace("'", "").split(",")) {
                for (JsonObject g : db.all("geo")) {
                    if (str(g, "talq_code").equalsIgnoreCase(v.trim()) || str(g, "talq_desc").equalsIgnoreCase(v.trim())) codes.add(str(g, "talq_code"));
                }
            }
            return tables(db.where("retailers", x -> codes.contains(str(x, "taluka_code"))));
        });
        s.route("master/BlockedCustomerDetails", TOKEN, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject d : distributorsOf(r.s("usercode", "emp_code"))) {
                String reason = blockReason(finance(str(d, "CUSTOMER")));
                if (!reason.isEmpty()) {
                    JsonObject row = pick(d, "CustomerCode=CUSTOMER,CustomerName=NAME,District,State,Taluka");
                    row.addProperty("reason_statement", reason);
                    out.add(row);
                }
            }
            return tables(out);
        });
    }

    // ---------------------------------------------------------------- farmer activities

    private void farmerWork() {
        StubServer.Handler farmer = r -> {
            JsonObject row = r.p.deepCopy();
            db.all("farmers").removeIf(f -> str(f, "Mobile").equals(r.s("Mobile")));
            db.add("farmers", row);
            return node();
        };
        s.route("farmerinfo_Upload", TOKEN, farmer::handle);
        s.route("app/farmerinfo_Upload", OPEN, farmer::handle);
        s.route("UplaodFarmerVisitData", TOKEN, store("farmer_visits", null, node()));
        // These four are also posted by the Volley client, which sends no token.
        s.route("UplaodFarmerMeetData", OPEN, store("farmer_meets", null, node()));
        s.route("UplaodFarmerDemoData", OPEN, store("farmer_demos", null, node()));
        s.route("UplaodFarmerComplaintData", OPEN, store("farmer_complaints", null, node()));
        s.route("GenralVisit", OPEN, store("general_visits", null, node()));
        s.route("service/GenralVisit", OPEN, store("general_visits", null, node()));
        s.route("master/FarmerCheck", TOKEN, r -> {
            String n = r.s("number"), type = r.s("type").toUpperCase();
            Predicate<JsonObject> has = x -> n.equalsIgnoreCase(str(x, "Mobile")) || n.equalsIgnoreCase(str(x, "MobileNo"))
                || n.equalsIgnoreCase(str(x, "MobileNumber")) || n.equalsIgnoreCase(str(x, "GST_No")) || n.equalsIgnoreCase(str(x, "PAN_Number"));
            String table = type.equals("DISTRIBUTOR") ? "onboarding" : type.equals("RETAILER") ? "retailers" : "farmers";
            return o("message", n.isEmpty() || db.first(table, has) == null ? 0 : 1);
        });
        s.route("master/GetFarmerDetails", TOKEN, r -> {
            List<JsonObject> visits = byFarmer("farmer_visits", r.s("farmer_mobile"));
            Set<String> crops = visits.stream().map(v -> str(v, "crop")).filter(c -> !c.isEmpty()).collect(Collectors.toCollection(LinkedHashSet::new));
            String crop = r.s("crop"), season = r.s("SessionYear");
            visits.removeIf(v -> !crop.isEmpty() && !crop.equalsIgnoreCase(str(v, "crop")) || !season.isEmpty() && !season.equalsIgnoreCase(str(v, "season_year")));
            return tables(map(visits, VISIT_KEYS), crops.stream().map(c -> o("crop", c)).collect(Collectors.toList()));
        });
    }

    // ---------------------------------------------------------------- survey, retailer and distributor field work

    private void fieldWork() {
        JsonObject success = o("content", "Success");
        s.route("survey/surveyMasterdata", TOKEN, r -> {
            if (!r.s("action").equals("3")) return tables(db.all("survey_master"));
            boolean done = db.first("surveys", x -> str(x, "mobile_number").equals(r.s("mobile_number"))
                && (r.s("season").isEmpty() || str(x, "season").equalsIgnoreCase(r.s("season")))) != null;
            return tables(List.of(o("Column1", done ? 1 : 0)));
        });
        s.route("survey/surveyUpload", TOKEN, store("surveys", "Data", success));
        s.route("survey/mdoActivityUpload", TOKEN, store("mdo_activity", "MdoactivityDataModel", success));
        s.route("Planning/distPriorityUpload", TOKEN, store("priority_calls", "Data", success));
        s.route("dist_Appointment_upload", OPEN, r -> {
            JsonObject row = r.p.deepCopy();
            boolean ret = r.s("user_type").toLowerCase().startsWith("r");
            String code = (ret ? "R" : "D") + (1000 + db.nextId("appointments", "tr_id"));
            row.addProperty("Code", code);
            db.add("appointments", row);
            if (ret) {
                JsonObject g = db.first("geo", x -> str(x, "talq_desc").equalsIgnoreCase(r.s("Taluka")));
                db.add("retailers", o("ret_code", code, "ret_name", r.s("firmName"), "MobileNo", r.s("Mobile"),
                    "state_code", g == null ? r.s("State") : str(g, "stat_code"), "district_code", g == null ? r.s("District") : str(g, "dist_code"),
                    "taluka_code", g == null ? r.s("Taluka") : str(g, "talq_code"), "TerritoryCode", str(db.user(r.s("usercode")), "territory_Code")));
            }
            return o("Table", List.of(o("dist_name", r.s("firmName"), "Code", code, "mobile", r.s("Mobile"))));
        });
        s.route("dist_assign", OPEN, store("assignments", null, o("success", true, "message", "True")));
        s.route("dist_complaint_upload", OPEN, store("dist_complaints", null, o("success", true, "message", "True")));
        s.route("dist_collection_upload", OPEN, store("dist_collections", null, o("success", true, "message", "True")));
        s.route("Campaign_upload", OPEN, store("campaigns", null, o("success", true, "message", "True")));
    }

    // ---------------------------------------------------------------- travel and expenses

    private void travel() {
        s.route("mytravel/start_end_travel", TOKEN, store("travel_events", null, node()));
        s.route("mytravel/my_travel_day_end", TOKEN, store("travel_events", null, node()));
        s.route("mytravel/manualKM", TOKEN, store("manual_km", null, o("success", true, "message", "True")));
        s.route("mytravel/add_travel", TOKEN, store("travel_visits", null, node()));
        s.route("mytravel/odo_img_upload", TOKEN, upload("odo_img"));
        s.route("mytravel/my_travel_report", TOKEN, r -> {
            String emp = r.s("empcode", "emp_code"), from = r.s("fromdate"), to = r.s("todate");
            List<JsonObject> visits = db.where("travel_visits", v -> str(v, "emp_code").equalsIgnoreCase(emp) && within(str(v, "datetime"), from, to));
            return tables(trips(emp, from, to), map(visits, "tr_id,visitercode,emp_code,visitorName=visitorname,visitingTo,Purpose=purpose,activity,cordinates,geoaddress,tr_date,DateTime=datetime"));
        });
        s.route("mytravel/UserKM_activity_summary", TOKEN, r -> {
            String emp = r.s("empcode", "emp_code"), from = r.s("fromdate"), to = r.s("todate");
            double km = trips(emp, from, to).stream().mapToDouble(t -> num(t, "A_KM")).sum();
            List<JsonObject> req = db.where("km_requests", k -> str(k, "emp_code").equalsIgnoreCase(emp) && within(str(k, "request_date"), from, to));
            double extra = req.stream().filter(k -> str(k, "status").equals("Approved")).mapToDouble(k -> num(k, "approved_km")).sum();
            return tables(List.of(o("alloted_km", num(db.user(emp), "alloted_km") + extra, "ODO KM", km,
                "ExtendKM Status", req.isEmpty() ? null : str(req.get(req.size() - 1), "status"))));
        });
        s.route("mytravel/GetKMValue", TOKEN, r -> o("success", true, "value", str(db.settings, "km_values")));
        s.route("mytravel/ManageExtendKMRequest", TOKEN, r -> {
            if (r.s("tr_id").isEmpty()) {
                JsonObject row = r.p.deepCopy();
                row.addProperty("username", db.name(r.s("emp_code")));
                row.addProperty("request_date", Store.now());
                row.addProperty("status", "Pending");
                db.add("km_requests", row);
                return ok("Record inserted successfully.");
            }
            JsonObject k = db.first("km_requests", x -> str(x, "tr_id").equals(r.s("tr_id")));
            if (k == null) return o("success", false, "message", "Request not found.");
            for (String f : new String[] {"status", "approved_km", "updated_by"}) k.addProperty(f, r.s(f));
            return ok("Record updated successfully.");
        });
        s.route("mytravel/extendedKM_pending", TOKEN, r -> {
            Set<String> below = db.below(r.me());
            return o("success", true, "message", arr(map(db.where("km_requests", k -> str(k, "status").equals("Pending")
                && below.contains(str(k, "emp_code").toUpperCase())), "emp_code,request_date,request_reason,requested_km,tr_id,username")));
        });
        s.route("mytravel/my_travel_getMissing_data", TOKEN, r -> {
            String emp = r.s("emp_code", "empcode");
            List<JsonObject> out = new ArrayList<>();
            for (LocalDate d : days(r.s("FromDate", "fromdate"), r.s("ToDate", "todate"))) {
                if (attendance(emp, d).equals("A")) {
                    out.add(o("Date", d.toString(), "Day", d.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH), "Att", "A",
                        "Emp ID", emp, "Name", db.name(emp)));
                }
            }
            return tables(out);
        });
        s.route("mytravel/InsertMissing_travel_data", TOKEN, store("missing_travel", null, ok("Record inserted successfully.")));
        s.route("mytravel/my_travel_resubmit", TOKEN, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : trips(r.s("empcode", "emp_code"), "", "")) {
                double odo = num(t, "odo_km"), app = num(t, "app_km");
                if (odo > 0 && app > 0 && Math.abs(odo - app) > app * 0.1 && str(t, "resubmitted").isEmpty()) {
                    out.add(o("emp_code", str(t, "emp_code"), "odo_km", odo, "date", String.valueOf(day(str(t, "start_date"))),
                        "tr_id", (int) num(t, "tr_id"), "app_km", app, "remark", "ODO km and app km differ by more than 10%"));
                }
            }
            return tables(out);
        });
        s.route("mytravel/my_travel_resubmit_update", TOKEN, r -> {
            JsonObject start = db.first("travel_events", e -> str(e, "tr_id").equals(r.s("tr_id")));
            if (start == null) return o("success", false, "message", "Travel record not found.");
            start.addProperty("resubmit_km", r.s("odo_KM"));
            start.addProperty("resubmit_remark", r.s("resubmit_remark"));
            return ok("Record updated successfully.");
        });
        s.route("mytravel/my_travel_summary_report", TOKEN, r -> {
            String emp = r.s("empcode", "emp_code");
            List<JsonObject> trips = trips(emp, "", ""), out = new ArrayList<>();
            for (LocalDate d : days(r.s("fromdate"), r.s("todate"))) {
                List<JsonObject> dayTrips = trips.stream().filter(t -> d.equals(day(str(t, "start_date")))).collect(Collectors.toList());
                List<JsonObject> visits = db.where("travel_visits", v -> str(v, "emp_code").equalsIgnoreCase(emp) && d.equals(day(str(v, "datetime"))));
                double dist = dayTrips.stream().mapToDouble(t -> num(t, "A_KM")).sum();
                double manual = db.where("missing_travel", m -> str(m, "emp_code").equalsIgnoreCase(emp) && d.equals(day(str(m, "travelDate"))))
                    .stream().mapToDouble(m -> num(m, "total_km")).sum()
                    + db.where("manual_km", m -> str(m, "emp_code").equalsIgnoreCase(emp) && d.equals(day(str(m, "travel_date"))))
                    .stream().mapToDouble(m -> num(m, "manualKM")).sum();
                long fv = db.where("farmer_visits", v -> str(v, "usercode").equalsIgnoreCase(emp) && d.equals(day(str(v, "tr_date")))).size()
                    + count(visits, "farmer");
                out.add(o("Date", d.toString(), "Name", db.name(emp), "FV", fv, "CV", visits.size() - count(visits, "farmer") - count(visits, "retailer")
                    - count(visits, "distributor"), "RV", count(visits, "retailer"), "DV", count(visits, "distributor"),
                    "In Time", dayTrips.isEmpty() ? "" : time(str(dayTrips.get(0), "start_date")),
                    "Out Time", dayTrips.isEmpty() ? "" : time(str(dayTrips.get(dayTrips.size() - 1), "end_date")),
                    "Distance", dist, "Manual KM", manual, "Total", dist + manual, "Att", attendance(emp, d)));
            }
            return tables(out);
        });
        s.route("mytravel/expense_doc_upload", TOKEN, upload("expense_doc"));
        s.route("mytravel/travel_expense", TOKEN, store("expenses", "expenses", ok("Expense saved successfully.")));
        s.route("mytravel/expense_report", TOKEN, r -> {
            String emp = r.s("empcode", "emp_code");
            List<JsonObject> rows = map(db.where("expenses", e -> str(e, "EmpCode").equalsIgnoreCase(emp) && within(str(e, "EDate"), r.s("fromdate"), r.s("todate"))),
                "emp_code=EmpCode,Expense_date=EDate,parking_charges=ParkingCharges,toll_charges=TollCharges,ParkingChargesImg,TollChargesImg");
            rows.forEach(x -> x.addProperty("username", db.name(emp)));
            return tables(rows);
        });
    }

    /** Start/end events of one employee paired into trips (an end closes the latest open start). */
    private List<JsonObject> trips(String emp, String from, String to) {
        JsonObject u = db.user(emp);
        List<JsonObject> out = new ArrayList<>();
        JsonObject open = null, start = null;
        // an end closes the open start of its own day, paired by time, not by the order the posts arrived in (the app
        // sends a day's start and end side by side)
        List<JsonObject> events = db.where("travel_events", x -> str(x, "emp_code").equalsIgnoreCase(emp));
        events.sort(Comparator.comparing((JsonObject x) -> str(x, "datetime")).thenComparing(x -> !str(x, "travel_type").equalsIgnoreCase("start")));
        for (JsonObject e : events) {
            if (str(e, "travel_type").equalsIgnoreCase("start")) {
                start = e;
                JsonObject rbm = db.user(str(u, "ReportingRBM")), nm = db.above(u, "2");
                open = o("emp_code", str(u, "EMPCODE"), "RBM_code", str(u, "ReportingRBM"), "TBM_code", str(u, "TBM_code"),
                    "reporting_RBM_Name", str(rbm, "username"), "NM_name", str(nm, "username"),
                    "MDO_name", str(u, "user_role").equals("6") ? str(u, "username") : "", "travel_mode", str(e, "travle_mode"),
                    "start_date", str(e, "datetime"), "end_date", "", "A_KM", 0, "start_address", str(e, "geoaddress"), "end_address", "",
                    "username", str(u, "username"), "start_cordinate", str(e, "cordinates"), "end_cordinate", "", "Start Reading", str(e, "odo_reading"),
                    "tr_id", str(e, "tr_id"), "odo_km", 0, "app_km", 0, "resubmitted", str(e, "resubmit_km"));
                if (within(str(e, "datetime"), from, to)) out.add(open);
            } else if (open != null && str(e, "travel_type").equalsIgnoreCase("end") && Objects.equals(day(str(e, "datetime")), day(str(start, "datetime")))) {
                double odo = Math.max(0, num(e, "odo_reading") - num(start, "odo_reading")), app = num(e, "totalkm");
                open.addProperty("end_date", str(e, "datetime"));
                open.addProperty("end_address", str(e, "geoaddress"));
                open.addProperty("end_cordinate", str(e, "cordinates"));
                open.addProperty("odo_km", odo);
                open.addProperty("app_km", app);
                open.addProperty("A_KM", !str(start, "resubmit_km").isEmpty() ? num(start, "resubmit_km") : odo > 0 ? odo : app);
                open = null;
            }
        }
        return out;
    }

    /** P when the employee travelled (or entered a missing day), L on an approved leave, else A. */
    private String attendance(String emp, LocalDate d) {
        if (!trips(emp, d.toString(), d.toString()).isEmpty()
            || db.first("missing_travel", m -> str(m, "emp_code").equalsIgnoreCase(emp) && d.equals(day(str(m, "travelDate")))) != null) return "P";
        return db.first("leaves", l -> str(l, "emp_code").equalsIgnoreCase(emp) && d.equals(day(str(l, "Apply_Leave_Date")))
            && str(l, "Status").equals("Approved")) != null ? "L" : "A";
    }

    // ---------------------------------------------------------------- weekly planning and leave

    private void planningAndLeave() {
        s.route("Planning/PlanningExist", TOKEN, r -> {
            JsonObject p = plan(r.s("employeeCode"), r.s("fromDate"));
            return o("PlanExist", p != null, "AlreadyAddedtheWeek", p != null, "Status", str(p, "Status"),
                "ApproverName", str(p, "ApproverName"), "ApproverId", str(p, "ApproverId"), "ApprovalDate", str(p, "ApprovalDate"));
        });
        s.route("Planning/AddPlanning", TOKEN, r -> {
            String code = r.s("UserCode").toUpperCase();
            if (plan(code, r.s("FromDate")) != null) return o("Message", "Plan already added for this week", "AlreadyAddedtheWeek", true, "Status", "Submit");
            JsonObject u = db.user(code);
            int id = db.nextId("plans", "PlanningId");
            db.add("plans", o("UserCode", str(u, "EMPCODE"), "PlanningId", id, "MDO_Name", str(u, "username"), "TBM_Name", db.name(str(u, "TBM_code")),
                "FromDate", r.s("FromDate"), "ToDate", r.s("ToDate"), "FarmerMeeting", r.s("FarmerMeetingCount"), "IsFarmerMeetingApproved", false,
                "FarmerContact", r.s("FarmerContactCount"), "IsFarmerContactApproved", false, "Demo", r.s("DemoCount"), "IsDemoCountApproved", false,
                "Acerage", r.s("acerage"), "IsAcerageApproved", false, "ActivityCount", r.s("ActivityCount"), "Remark", "", "Status", "Submit",
                "ApproverId", "", "ApproverName", "", "ApprovalDate", "", "Cordinate", r.s("Cordinate"), "GeoAddress", r.s("GeoAddress")));
            return o("Message", "Plan Added Successfully", "AlreadyAddedtheWeek", true, "ApprovalDate", "", "ApprovalId", id, "Status", "Submit");
        });
        s.route("Planning/MonthYearPlanning", TOKEN, r -> {
            Set<String> months = new LinkedHashSet<>();
            Set<String> team = db.team(r.me());
            db.where("plans", p -> team.contains(str(p, "UserCode").toUpperCase())).forEach(p -> months.add(month(str(p, "FromDate"))));
            months.add(month(LocalDate.now().toString()));
            return StubServer.j(months.stream().filter(m -> !m.isEmpty()).map(m -> o("MonthYear", m)).collect(Collectors.toList()));
        });
        s.route("Planning/GetPlanningByMonth", TOKEN, r -> {
            Set<String> below = db.below(r.s("userCode"));
            return arr(map(db.where("plans", p -> below.contains(str(p, "UserCode").toUpperCase())
                && month(str(p, "FromDate")).equalsIgnoreCase(r.s("monthYear"))), PLAN_KEYS));
        });
        s.route("Planning/ApprovedPlanning", TOKEN, r -> {
            JsonObject p = db.first("plans", x -> str(x, "PlanningId").equals(r.s("PlanningId")));
            if (p == null) return "Plan not found";
            String[][] copy = {{"FarmerMeeting", "FarmerMeetingCount"}, {"FarmerContact", "FarmerContactCount"}, {"Demo", "DemoCount"},
                {"Acerage", "AcerageCount"}, {"IsFarmerMeetingApproved", "IsFarmerMeetingApproved"}, {"IsFarmerContactApproved", "IsFarmerContactApproved"},
                {"IsDemoCountApproved", "IsDemoCountApproved"}, {"IsAcerageApproved", "IsAcerageCountApproved"}, {"Status", "Status"}, {"Remark", "Remark"}};
            for (String[] c : copy) if (r.p.has(c[1])) p.add(c[0], r.p.get(c[1]));
            String approver = r.s("ApprovalId").isEmpty() ? r.me() : r.s("ApprovalId");
            p.addProperty("ApproverId", approver);
            p.addProperty("ApproverName", db.name(approver));
            p.addProperty("ApprovalDate", Store.now());
            return "Plan " + str(p, "Status") + " Successfully";
        });
        s.route("Planning/UserPlanningReport", TOKEN, r -> arr(map(db.where("plans", p -> str(p, "UserCode").equalsIgnoreCase(r.s("userCode"))
            && month(str(p, "FromDate")).equalsIgnoreCase(r.s("monthYear"))), PLAN_KEYS)));

        s.route("ManageLeave", TOKEN, r -> {
            String emp = r.s("emp_code"), date = r.s("Apply_Leave_Date");
            if (db.first("leaves", l -> str(l, "emp_code").equalsIgnoreCase(emp) && str(l, "Apply_Leave_Date").equals(date)
                && !str(l, "Status").equals("Rejected")) != null) return o("success", false, "message", "Already applied for " + date);
            JsonObject row = r.p.deepCopy();
            row.addProperty("Status", "Pending");
            row.addProperty("Reason", "");
            row.addProperty("Updated_Date", "");
            row.addProperty("username", db.name(emp));
            row.addProperty("tr_Date", Store.now());
            db.add("leaves", row).addProperty("Tr_id", (int) num(row, "tr_id"));
            return ok("Leave applied successfully.");
        });
        s.route("ManageLeaveStatus", TOKEN, r -> {
            JsonObject l = db.first("leaves", x -> str(x, "emp_code").equalsIgnoreCase(r.s("emp_code"))
                && str(x, "Apply_Leave_Date").equals(r.s("Apply_Leave_Date")) && str(x, "Status").equals("Pending"));
            if (l == null) return o("success", false, "message", "No pending leave for that date.");
            l.addProperty("Status", r.s("Action"));
            l.addProperty("Reason", r.s("Reason"));
            l.addProperty("Updated_By", r.me());
            l.addProperty("Updated_Date", Store.now());
            return ok("Leave " + r.s("Action") + " successfully.");
        });
        String leaveKeys = "MDOReason,Apply_Leave_Date,emp_code,Leave_Type,Reason,request_type,Status,tr_Date,Tr_id,Updated_By,Updated_Date,username";
        s.route("ViewEmployeeLeaveHistory", TOKEN, r -> leaves(db.where("leaves", l -> str(l, "emp_code").equalsIgnoreCase(r.s("emp_code"))), leaveKeys));
        s.route("ViewPendingLeaveApplicationsForL1", TOKEN, r -> {
            Set<String> below = db.below(r.s("emp_code"));
            return leaves(db.where("leaves", l -> below.contains(str(l, "emp_code").toUpperCase()) && str(l, "Status").equals("Pending")), leaveKeys);
        });
        s.route("ApprovedRejectedApplicationsForL1", TOKEN, r -> {
            Set<String> below = db.below(r.s("emp_code"));
            String status = r.s("Status"), year = r.s("year"), month = r.s("month");
            return leaves(db.where("leaves", l -> {
                LocalDate d = day(str(l, "Apply_Leave_Date"));
                return below.contains(str(l, "emp_code").toUpperCase()) && !str(l, "Status").equals("Pending")
                    && (status.isEmpty() || status.equalsIgnoreCase("All") || str(l, "Status").equalsIgnoreCase(status))
                    && (year.isEmpty() || d != null && String.valueOf(d.getYear()).equals(year))
                    && (month.isEmpty() || month.equals("0") || d != null && sameNumber(String.valueOf(d.getMonthValue()), month));
            }), leaveKeys);
        });
    }

    private JsonObject plan(String code, String from) {
        return db.first("plans", p -> str(p, "UserCode").equalsIgnoreCase(code) && day(str(p, "FromDate")) != null && day(str(p, "FromDate")).equals(day(from)));
    }

    private static String month(String date) {
        LocalDate d = day(date);
        return d == null ? "" : d.format(DateTimeFormatter.ofPattern("MMM-yyyy", Locale.ENGLISH));
    }

    /** Leave rows as the app reads them: the applied day as a SQL date-time ("yyyy-MM-dd'T'HH:mm:ss"). */
    private static JsonObject leaves(List<JsonObject> rows, String keys) {
        List<JsonObject> out = map(rows, keys);
        for (JsonObject l : out) {
            LocalDate d = day(str(l, "Apply_Leave_Date"));
            if (d != null) l.addProperty("Apply_Leave_Date", d + "T00:00:00");
        }
        return o("success", true, "message", "", "data", arr(out));
    }

    // ---------------------------------------------------------------- sales orders and returns

    private void sales() {
        s.route("GetProductlist", OPEN, r -> {
            List<JsonObject> rows = map(db.all("products"), "MATNR,MAKTX,MTART,MATKL,UNIT,PKTSIZE,PRICE,STOCK,QTYPKT,ProdutForm");
            rows.forEach(x -> x.addProperty("username", db.name(r.s("usercode"))));
            return tables(rows);
        });
        s.route("iconcept/product", OPEN, r -> tables(map(db.all("products"),
            "Crop_grp_code,Crop_grp_name,Material_code=MATNR,Material_Description=MAKTX,Material_type=MTART,Unit=UNIT")));
        s.route("Salesorder", TOKEN, r -> {
            String id = "SO" + (1000 + db.nextId("orders", "tr_id"));
            JsonObject hdr = o("orderid", id, "name", r.s("name"), "customer", r.s("customer"), "usercode", r.s("usercode").toUpperCase(),
                "username", db.name(r.s("usercode")), "entrydate", Store.now(), "reasonbyRBM", "", "status", "Pending", "saleorg", r.s("saleorg"),
                "division", r.s("division"), "DLV_plant", r.s("DLV_plant"), "customregroup", r.s("customregroup"),
                "shiptocustomer", r.s("shiptocustomer"), "reason", r.s("reason"));
            List<JsonObject> lines = new ArrayList<>();
            for (JsonElement e : r.arr("csvFile")) {
                JsonObject l = pick(e.getAsJsonObject(), "MATNR,MAKTX,MTART,MATKL,QTYPKT,PKTSIZE,PRICE=price");
                l.addProperty("orderid", id);
                l.addProperty("usercode", str(hdr, "usercode"));
                l.addProperty("qty", str(l, "QTYPKT"));
                l.addProperty("entrydate", str(hdr, "entrydate"));
                lines.add(l);
            }
            if (lines.isEmpty()) return tables(List.of(), List.of(), List.of());
            db.add("orders", hdr);
            lines.forEach(l -> db.add("order_lines", l));
            return tables(List.of(hdr), lines, List.of(o("orderid", id, "status", "Order created successfully")));
        });
        s.route("Pendingorder", TOKEN, r -> {
            Set<String> below = db.below(r.s("usercode"));
            List<JsonObject> orders = db.where("orders", x -> r.s("action").equals("0")
                ? below.contains(str(x, "usercode").toUpperCase()) && str(x, "status").equals("Pending")
                : str(x, "usercode").equalsIgnoreCase(r.s("usercode")));
            Set<String> ids = orders.stream().map(x -> str(x, "orderid")).collect(Collectors.toSet());
            return tables(orders, db.where("order_lines", l -> ids.contains(str(l, "orderid"))));
        });
        s.route("Uploadorder", TOKEN, r -> {
            JsonObject hdr = db.first("orders", x -> str(x, "orderid").equals(r.s("order_id")) && str(x, "status").equals("Pending"));
            if (hdr == null) return tables(List.of(), List.of(), List.of());
            List<JsonObject> lines = db.where("order_lines", l -> str(l, "orderid").equals(r.s("order_id")));
            for (JsonElement e : r.arr("csvFile")) {
                JsonObject c = e.getAsJsonObject();
                for (JsonObject l : lines) {
                    if (!str(l, "MATNR").equals(str(c, "MATNR"))) continue;
                    if (c.has("QTYPKT")) { l.add("QTYPKT", c.get("QTYPKT")); l.add("qty", c.get("QTYPKT")); }
                    if (c.has("PRICE")) l.add("PRICE", c.get("PRICE"));
                }
            }
            for (JsonObject l : lines) {
                JsonObject p = db.first("products", x -> str(x, "MATNR").equals(str(l, "MATNR")));
                if (p != null) p.addProperty("STOCK", num(p, "STOCK") - num(l, "QTYPKT"));
            }
            hdr.addProperty("status", "Approved");
            hdr.addProperty("reasonbyRBM", r.s("remark"));
            hdr.addProperty("approvedby", r.s("usercode"));
            return tables(List.of(hdr), lines, List.of(o("orderid", str(hdr, "orderid"), "status", "Order approved")));
        });
        s.route("salesreject", TOKEN, r -> {
            JsonObject hdr = db.first("orders", x -> str(x, "orderid").equals(r.s("order_id")));
            if (hdr == null) return o("success", false, "message", "Order not found");
            hdr.addProperty("status", "Rejected");
            hdr.addProperty("reasonbyRBM", r.s("remark"));
            return ok("Order rejected");
        });
        s.route("blockDetails", OPEN, r -> {
            JsonObject f = finance(r.s("customercode"));
            String cust = str(f, "Customer Code");
            List<JsonObject> open = db.where("orders", x -> Store.sameCustomer(str(x, "customer"), cust) && str(x, "status").equals("Pending"));
            double limit = num(f, "Credit Limit"), out = num(f, "Total Receivable"), openVal = open.stream().mapToDouble(this::orderValue).sum();
            boolean blocked = out + openVal > limit || !blockReason(f).isEmpty();
            JsonObject t1 = o("acc_outstanding", out, "block_ordvalue", blocked ? openVal : 0, "company", "1500", "credit_limit", limit,
                "credit_sgmnt", "1591", "customer", cust, "open_ordvalue", openVal, "out_afterblock", out + openVal - limit,
                "percentage_out1", limit == 0 ? 0 : Math.round(out * 100 / limit), "percentage_out2", limit == 0 ? 0 : Math.round((out + openVal) * 100 / limit),
                "tot_outstanding", out + openVal, "total_ordvalue", openVal);
            List<JsonObject> t2 = open.stream().map(x -> o("block_ordervalue", blocked ? orderValue(x) : 0, "company_code", "1500", "credit_segment", "1591",
                "customer_code", cust, "open_ordervalue", orderValue(x), "salesorder", str(x, "orderid"))).collect(Collectors.toList());
            return o("success", true, "message", StubServer.GSON.toJson(o("Table1", List.of(t1), "Table2", t2)));
        });
        s.route("master/CustomerDetails", TOKEN, r -> {
            JsonObject f = finance(r.s("customer_code"));
            return tables(f == null ? List.of() : List.of(f));
        });
        s.route("salesReturnList", TOKEN, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject lot : db.where("return_lots", x -> Store.sameCustomer(str(x, "customer"), r.s("usercode")))) {
                JsonObject row = pick(lot, "IR_no,invoice_no,Lot,MATDESC,MATNR,qty");
                row.addProperty("rtnqty", db.where("returns", x -> str(x, "lot_number").equals(str(lot, "Lot")) && str(x, "product_id").equals(str(lot, "MATNR"))
                    && !str(x, "status").equals("Rejected")).stream().mapToDouble(x -> num(x, "return_qty")).sum());
                // The app reads the IR entry as "IR|lot~material~open qty" and splits it when a line is added.
                row.addProperty("IR_no", str(lot, "IR_no") + "|" + str(lot, "Lot") + "~" + str(lot, "MATNR") + "~" + str(lot, "qty"));
                out.add(row);
            }
            return tables(out);
        });
        s.route("SalesorderReturn", TOKEN, r -> {
            int id = db.nextId("returns", "return_id");
            List<JsonObject> lines = new ArrayList<>();
            for (JsonElement e : r.arr("csvFile")) {
                JsonObject l = pick(e.getAsJsonObject(), "product_id,product_name,lot_number,ir_number,open_qty,return_qty");
                JsonObject p = db.first("products", x -> str(x, "MATNR").equals(str(l, "product_id")));
                JsonObject row = o("return_id", id, "dist_code", r.s("dist_code"), "dist_name", r.s("dist_name"), "requestby", r.s("requestby").toUpperCase(),
                    "username", db.name(r.s("requestby")), "price", num(p, "PRICE"), "return_reason", r.s("return_reason"), "request_date", Store.now(),
                    "status", "Pending");
                l.entrySet().forEach(en -> row.add(en.getKey(), en.getValue()));
                lines.add(db.add("returns", pick(row, RETURN_KEYS)));
            }
            if (lines.isEmpty()) return tables(List.of(), List.of(), List.of());
            return tables(List.of(o("return_id", id, "status", "Pending")), lines, List.of(o("return_id", id, "status", "Return request submitted")));
        });
        s.route("getSalesReturn", TOKEN, r -> {
            String me = r.s("usercode"), role = r.s("role");
            if (r.s("flag").equals("update")) {
                List<JsonObject> rows = db.where("returns", x -> str(x, "return_id").equals(r.s("return_id")));
                boolean yes = r.s("order_status").equals("Y");
                for (JsonObject x : rows) {
                    x.addProperty("updated_in_SAP", r.s("order_status"));
                    x.addProperty("updated_in_SAP_by", me);
                    x.addProperty("status", yes ? "Approved" : "Rejected");
                    if (yes) x.addProperty("return_date", Store.now());
                    if (!r.s("rbmRemark").isEmpty() && !r.s("rbmRemark").equals("NA")) x.addProperty("rbmcomment", r.s("rbmRemark"));
                }
                return o("Table1", arr(rows));
            }
            Set<String> below = db.below(me);
            List<JsonObject> rows = db.where("returns", x -> Arrays.asList("2", "3", "4", "9").contains(role)
                ? below.contains(str(x, "requestby")) && str(x, "status").equals("Pending")
                : role.equals("1") || role.equals("0") ? str(x, "status").equals("Approved by manager") : str(x, "requestby").equalsIgnoreCase(me));
            // One row per return in Table; its lines, matched by return_id, in Table1.
            Set<String> ids = new LinkedHashSet<>();
            return tables(rows.stream().filter(x -> ids.add(str(x, "return_id"))).collect(Collectors.toList()), rows, List.of());
        });
        s.route("SalesorderReturnRBM", TOKEN, r -> {
            String role = str(db.user(r.s("requestby")), "user_role");
            String level = role.equals("3") ? "approveZM" : role.equals("2") ? "approveNM" : "approveRBM";
            List<JsonObject> rows = db.where("returns", x -> str(x, "return_id").equals(r.s("return_id")));
            for (JsonObject x : rows) {
                for (JsonElement e : r.arr("csvFile")) {
                    JsonObject c = e.getAsJsonObject();
                    if (str(c, "product_id").equals(str(x, "product_id")) && str(c, "lot_number").equals(str(x, "lot_number"))) x.add("rbmqty", c.get("rbm_qty"));
                }
                x.addProperty(level, r.s("order_status"));
                x.addProperty(level + "_date", Store.now());
                x.addProperty("rbmcomment", r.s("rbmRemark"));
                x.addProperty("status", r.s("order_status").equals("Y") ? "Approved by manager" : "Rejected");
            }
            return o("Table1", arr(rows));
        });
        s.route("getSalesReport", TOKEN, r -> {
            Set<String> team = db.team(r.s("usercode"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject x : db.where("returns", x -> team.contains(str(x, "requestby")))) {
                JsonObject u = db.user(str(x, "requestby")), rbm = db.above(u, "4"), nm = db.above(u, "2"), tbm = db.above(u, "5");
                JsonObject row = pick(x, "Distributor Code=dist_code,Distributor Name=dist_name,ir_number,lot_number,NM Approve Date=approveNM_date,"
                    + "open_qty,order_id=return_id,Order status=status,product_id,product_name,RBM Approve Date=approveRBM_date,RBM Comment=rbmcomment,"
                    + "Return Date=return_date,return_id,return_qty,Return Reason=return_reason,Update in SAP=updated_in_SAP,Update in SAP By=updated_in_SAP_by");
                double value = num(x, "return_qty") * num(x, "price");
                row.addProperty("GAMT", value);
                row.addProperty("Total Price", value);
                row.addProperty("NM Code", str(nm, "EMPCODE"));
                row.addProperty("NM Name", str(nm, "username"));
                row.addProperty("RBM Code", str(rbm, "EMPCODE"));
                row.addProperty("RBM Name", str(rbm, "username"));
                row.addProperty("TBM Code", str(tbm, "EMPCODE"));
                row.addProperty("TBM Name", str(tbm, "username"));
                out.add(row);
            }
            Set<String> ids = new LinkedHashSet<>();
            return tables(out.stream().filter(x -> ids.add(str(x, "return_id"))).collect(Collectors.toList()), out);
        });
        s.route("Sales_order_upload", TOKEN, store("dist_sales", null, "True"));
        s.route("Stock_upload", TOKEN, store("dist_stock", null, "True"));
    }

    private double orderValue(JsonObject hdr) {
        return db.where("order_lines", l -> str(l, "orderid").equals(str(hdr, "orderid"))).stream().mapToDouble(l -> num(l, "QTYPKT") * num(l, "PRICE")).sum();
    }

    /** A customer's receivables: seed ageing buckets plus approved stand-in orders (not yet invoiced) as under 30 days. */
    private JsonObject finance(String cust) {
        JsonObject d = db.first("distributors", x -> Store.sameCustomer(str(x, "CUSTOMER"), cust));
        if (d == null) return null;
        JsonObject f = db.first("finance", x -> Store.sameCustomer(str(x, "customer"), cust));
        double approved = db.where("orders", x -> Store.sameCustomer(str(x, "customer"), cust) && str(x, "status").equals("Approved"))
            .stream().mapToDouble(this::orderValue).sum();
        String[] buckets = {"less than 30 Days", "30 to 60 Days", "60 to 90 Days", "90 to 120 Days", "More than 120 Days"};
        JsonObject row = o("Customer Code", str(d, "CUSTOMER"), "Customer Name", str(d, "NAME"), "Credit Limit", num(f, "credit_limit"));
        double total = 0;
        for (String b : buckets) {
            double v = num(f, b) + (b.startsWith("less") ? approved : 0);
            row.addProperty(b, v);
            total += v;
        }
        row.addProperty("Total Receivable", total);
        row.addProperty("Balance", num(f, "credit_limit") - total);
        return row;
    }

    private static String blockReason(JsonObject f) {
        if (f == null) return "";
        if (num(f, "More than 120 Days") > 0) return "Outstanding above 120 days";
        return num(f, "Total Receivable") > num(f, "Credit Limit") ? "Credit limit exceeded" : "";
    }

    // ---------------------------------------------------------------- statements, stock forecast, POG

    private void financeStockPog() {
        s.route("CSP", TOKEN, r -> tables(db.where("ledger", x -> Store.sameCustomer(str(x, "customer"), r.s("customercode"))
            && str(x, "invoice_type").equalsIgnoreCase(r.s("invoice_type")) && within(str(x, "date"), r.s("fromDate"), r.s("toDate")))));
        s.route("OPENING_BALANCE", TOKEN, r -> tables(db.where("opening", x -> Store.sameCustomer(str(x, "CustomerCode"), r.s("customercode")))));
        s.route("get_fc_stock_requirment", TOKEN, r -> {
            Set<String> team = db.team(r.s("emp_code"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : db.all("products")) {
                double budget = db.where("budget", b -> team.contains(str(b, "emp_code").toUpperCase()) && str(b, "prd_code").equals(str(p, "MATNR")))
                    .stream().mapToDouble(b -> num(b, "budget_qty")).sum();
                double approved = stockOrders(r.s("emp_code"), r.s("Month"), r.s("Year")).stream()
                    .filter(x -> str(x, "prd_code").equals(str(p, "MATNR")) && str(x, "order_status").equals("Approved")).mapToDouble(x -> num(x, "approve_qty")).sum();
                if (budget > 0) out.add(o("Approved_Unit", (int) approved, "budget_qty", (int) budget, "DP Price", num(p, "PRICE"), "Month", r.s("Month"),
                    "prd_code", str(p, "MATNR"), "prd_grp", str(p, "prd_grp"), "Product", str(p, "MAKTX"), "Year", r.s("Year"), "STOCK", str(p, "STOCK")));
            }
            return tables(out);
        });
        s.route("fc_stockrequirment", TOKEN, r -> {
            String emp = r.s("emp_code").isEmpty() ? r.me() : r.s("emp_code");
            String id = "FC" + (1000 + db.nextId("stock_orders", "tr_id"));
            for (JsonElement e : r.list == null ? new JsonArray() : r.list) {
                JsonObject x = e.getAsJsonObject().deepCopy();
                JsonObject p = db.first("products", q -> str(q, "MATNR").equals(str(x, "prd_code")));
                JsonObject row = o("order_id", id, "submitted_by", emp, "sub_username", db.name(emp), "submitted_date", Store.now().replace(' ', 'T'), "product", str(p, "MAKTX"),
                    "value_pr", num(p, "PRICE"), "total_value", num(p, "PRICE") * num(x, "qty_Required"), "approve_by", "", "approve_date", "",
                    "approve_qty", 0, "apr_username", "", "rej_remark", "");
                x.entrySet().forEach(en -> row.add(en.getKey(), en.getValue()));
                db.add("stock_orders", row);
            }
            return StubServer.j(List.of(o("Status", "Success", "Message", "Stock requirement submitted successfully", "OrderID", id)));
        });
        s.route("get_fc_UserStockOrderDetails", TOKEN, r -> tables(map(stockOrders(r.s("emp_code"), r.s("month"), r.s("year")),
            "approve_by,approve_date,approve_qty,apr_username,month,order_id,order_status,prd_code,product,qty_Required,rej_remark,remark,sub_username,"
                + "submitted_by,submitted_date,total_value,value_pr,year")));
        s.route("POG/GetPOG", TOKEN, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : db.where("pog", x -> Store.sameCustomer(str(x, "customer_code"), r.s("customer_code")))) {
                List<JsonObject> ups = db.where("pog_updates", u -> Store.sameCustomer(str(u, "dist_code"), str(p, "customer_code"))
                    && str(u, "product_code").equals(str(p, "MATNR")));
                JsonObject last = ups.isEmpty() ? null : ups.get(ups.size() - 1);
                out.add(o("CY Bill", num(p, "CY Bill"), "Latest Added Date", str(last, "tr_date"), "MATDESC", str(p, "MATDESC"), "MATNR", str(p, "MATNR"),
                    "Opening", last == null ? num(p, "Opening") : num(last, "dis_stk")));
            }
            return tables(out);
        });
        s.route("POG/UpdatePOG", TOKEN, store("pog_updates", "Data", ok("POG updated successfully")));
    }

    private List<JsonObject> stockOrders(String emp, String month, String year) {
        return db.where("stock_orders", x -> str(x, "submitted_by").equalsIgnoreCase(emp) && sameNumber(str(x, "month"), month) && sameNumber(str(x, "year"), year));
    }

    private static boolean sameNumber(String a, String b) {
        if (b.isEmpty()) return true;
        try { return Double.parseDouble(a) == Double.parseDouble(b); } catch (NumberFormatException e) {
            // a month is posted by the stock screen as "Dec" and asked for by the report as "December"
            return a.equalsIgnoreCase(b) || (a.length() >= 3 && b.length() >= 3 && a.regionMatches(true, 0, b, 0, 3)); }
    }

    // ---------------------------------------------------------------- customer complaints

    private void complaints() {
        s.route("Complaints/ComplaintTypes", TOKEN, r -> arr(db.all("complaint_types")));
        s.route("Complaints/Department", TOKEN, r -> arr(db.all("departments")));
        s.route("Complaints/RegisterComplaint", TOKEN, r -> {
            JsonObject row = r.p.deepCopy();
            String no = "CMP" + (1000 + db.nextId("complaints", "tr_id"));
            row.addProperty("ComplaintNo", no);
            row.addProperty("Action", "Pending");
            db.add("complaints", row);
            return o("status", true, "message", "Complaint registered successfully. Complaint No: " + no);
        });
        s.route("Complaints/ComplaintResponseReports", TOKEN, r -> {
            Set<String> team = db.team(r.s("empCode"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : db.where("complaints", x -> team.contains(str(x, "EmpCode").toUpperCase()))) {
                JsonObject type = db.first("complaint_types", t -> str(t, "Id").equals(str(c, "ComplaintType")));
                JsonObject dept = db.first("departments", t -> str(t, "Id").equals(str(c, "ResponsibleDepartment")));
                JsonObject cust = db.first("distributors", d -> Store.sameCustomer(str(d, "CUSTOMER"), str(c, "CustomerCode")));
                out.add(o("ComplaintNo", str(c, "ComplaintNo"), "ComplaintBy", db.name(str(c, "EmpCode")), "Complaint_Mail_Id", str(db.user(str(c, "EmpCode")), "email_id"),
                    "ComplaintDate", str(c, "ComplaintDate"), "ComplaintType", str(type, "ComplaintType"), "CustomerCode", str(c, "CustomerCode"),
                    "CustomerName", str(cust, "NAME"), "ComplaintDescription", str(c, "Description"), "ResponsibleDepartment", str(dept, "Department"),
                    "Action", str(c, "Action")));
            }
            return arr(out);
        });
    }

    // ---------------------------------------------------------------- distributor onboarding

    private void onboarding() {
        s.route("GSTIN", TOKEN, r -> {
            JsonArray list = r.arr("gstin_num");
            String g = list.size() > 0 ? str(list.get(0).getAsJsonObject(), "gstin").toUpperCase() : r.s("gstin");
            if (!g.matches("\\d{2}[A-Z]{5}\\d{4}[A-Z][1-9A-Z]Z[0-9A-Z]")) return o("success", false, "message", "Invalid GSTIN");
            JsonObject row = db.first("gstins", x -> str(x, "Gstin").equals(g));
            return row == null ? o("success", false, "message", "GSTIN not found") : o("success", true, "message", StubServer.GSON.toJson(row));
        });
        s.route("doc_upload", TOKEN, upload("Distributor_doc"));
        s.route("dist_onboard_request", TOKEN, r -> {
            String id = r.s("id", "distributor_id");
            JsonObject row = id.isEmpty() ? null : db.first("onboarding", x -> str(x, "distributor_id").equals(id));
            if (row == null) {
                row = o("distributor_id", db.nextId("onboarding", "distributor_id"), "Status", "Submitted", "Document_Status", "Pending for document upload",
                    "Doc status", "Pending", "BU_status", "Pending", "NM_status", "Pending", "SCM_status", "Pending", "UTR_Status", "Pending",
                    "Courier_Status", "Pending", "Requestby", r.s("Added_By"), "Request Date", Store.now(), "RejectedReason", "", "rejected_reason", "");
                db.add("onboarding", row);
            } else {
                row.addProperty("Status", "Submitted");
                if (r.s("checklist").equalsIgnoreCase("YES")) row.addProperty("Document_Status", "Documents re-submitted");
            }
            for (Map.Entry<String, JsonElement> e : r.p.entrySet()) {
                if (!e.getKey().equals("id") && !e.getKey().equals("distributor_id") && !e.getKey().equals("checklist")) row.add(e.getKey(), e.getValue());
            }
            return StubServer.j(List.of(o("Request ID", row.get("distributor_id"))));
        });
        s.route("directdealing", TOKEN, children("direct_dealing", "DirectDealingCompanies"));
        s.route("productinfo", TOKEN, children("product_info", "products"));
        s.route("biologicalsbrands", TOKEN, children("biologicals", "BiologicalsBrands"));
        s.route("securitycheques", TOKEN, children("cheques", "SecurityCheque"));
        s.route("godowninfo", TOKEN, r -> {
            db.all("godowns").removeIf(x -> str(x, "distributor_id").equals(r.s("distributor_id")));
            JsonObject row = db.add("godowns", r.p.deepCopy());
            return o("success", true, "message", (int) num(row, "tr_id"));
        });
        s.route("distributor_list", TOKEN, r -> {
            Set<String> team = db.team(r.s("emp_code"));
            return tables(map(db.where("onboarding", x -> team.contains(str(x, "Added_By").toUpperCase())), DIST_KEYS));
        });
        s.route("distributor_details", TOKEN, r -> {
            Predicate<JsonObject> mine = x -> str(x, "distributor_id").equals(r.s("distributor_id"));
            List<JsonObject> godown = map(db.where("godowns", mine), "*,id=tr_id,NM_comment,ZM_comment,BU_Comment,comment");
            if (godown.isEmpty()) godown.add(o("distributor_id", r.s("distributor_id"), "NM_comment", "", "ZM_comment", "", "BU_Comment", "", "comment", ""));
            // Each row goes back with its id; the child rows also under the column names the update screens read.
            return tables(map(db.where("onboarding", mine), "*,id=distributor_id"), godown, map(db.where("biologicals", mine), "*,id=tr_id,BioBrand=Brand"),
                map(db.where("direct_dealing", mine), "*,id=tr_id,DirectProduct=Product,Year1Lable=Year1Label,Year2Lable=Year2Label,Year3Lable=Year3Label"),
                map(db.where("product_info", mine), "*,id=tr_id,SeedProduct=product"), map(db.where("cheques", mine), "*,id=tr_id"),
                map(db.where("checklist", mine), "tr_id,isCompleted,distributor_id,checklist,checklist_remark,is_available,checked_by,username,tr_date"));
        });
        s.route("distributor_credit_limit", TOKEN, r -> tables(db.all("credit_limits")));
        s.route("DistributorUTRDetails", TOKEN, r -> distributorStep(r, "utr", r.s("DistributorId"), "UTR_Status", "UTR details saved successfully"));
        s.route("InsertCourierDetails", TOKEN, r -> distributorStep(r, "courier", r.s("Distributor_Id"), "Courier_Status", "Courier details saved successfully"));
    }

    private StubServer.Handler children(String table, String listKey) {
        return r -> {
            JsonArray list = r.arr(listKey);
            Set<String> ids = new LinkedHashSet<>();
            list.forEach(e -> ids.add(str(e.getAsJsonObject(), "distributor_id")));
            db.all(table).removeIf(x -> ids.contains(str(x, "distributor_id")));
            list.forEach(e -> db.add(table, e.getAsJsonObject().deepCopy()));
            return ok("Success");
        };
    }

    private Object distributorStep(StubServer.Req r, String table, String id, String statusField, String message) {
        JsonObject row = db.first("onboarding", x -> str(x, "distributor_id").equals(id));
        if (row == null) return o("success", false, "message", "Distributor not found");
        db.add(table, r.p.deepCopy());
        row.addProperty(statusField, "Y");
        return ok(message);
    }

    // ---------------------------------------------------------------- farmer projects and demo products

    private void projects() {
        s.route("projectdoc_upload", TOKEN, upload("project_doc"));
        s.route("SaveProjectData", TOKEN, r -> {
            JsonObject row = r.p.deepCopy();
            row.remove("farmerList");
            row.remove("farmerImageList");
            int id = db.nextId("projects", "detail_id");
            row.addProperty("detail_id", id);
            db.add("projects", row);
            for (JsonElement f : r.arr("farmerList")) {
                JsonObject x = f.getAsJsonObject().deepCopy();
                x.addProperty("detail_id", id);
                db.add("project_farmers", x);
            }
            for (JsonElement f : r.arr("farmerImageList")) {
                JsonObject x = f.getAsJsonObject().deepCopy();
                x.addProperty("detail_id", id);
                db.add("project_images", x);
            }
            return "Project data saved successfully";
        });
        s.route("GetProjectReport", TOKEN, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : db.where("projects", x -> str(x, "usercode").equalsIgnoreCase(r.s("usercode")))) {
                JsonObject row = p.deepCopy();
                List<JsonObject> farmers = new ArrayList<>();
                for (JsonObject f : db.where("project_farmers", x -> str(x, "detail_id").equals(str(p, "detail_id")))) {
                    JsonObject fr = pick(f, "tr_id,detail_id,farmer_name,mobile_number,crop,added_date,prerak_liquidated");
                    fr.addProperty("acreage", num(f, "acreage"));
                    fr.addProperty("count", projectVisits(x -> str(x, "FarmerId").equals(str(f, "tr_id"))));
                    farmers.add(fr);
                }
                row.addProperty("count", projectVisits(x -> str(x, "DetailId").equals(str(p, "detail_id"))));
                row.add("farmerList", arr(farmers));
                out.add(row);
            }
            return o("usercode", r.s("usercode"), "projects", arr(out));
        });
        s.route("Product_Visits", TOKEN, store("project_visits", "FarmerProjectVisit_Details", "Visits Updated."));
        s.route("SummaryReport", TOKEN, r -> {
            String[] kinds = {"DEALER_TRAY", "DEMO_DISTRIBUTION", "FIELD_DAY", "INFIELD_DEMO", "INFIELD_MEETING", "INHOUSE_TRAY", "PRERAK_LIQUIDATION", "VLM"};
            List<JsonObject> out = new ArrayList<>();
            for (String c : db.team(r.s("usercode", "empcode"))) {
                List<JsonObject> ps = db.where("projects", p -> str(p, "usercode").equalsIgnoreCase(c) && within(str(p, "added_date"), r.s("fdate"), r.s("tdate")));
                JsonObject row = o("UserCode", c, "user_name", db.name(c));
                for (String k : kinds) {
                    row.addProperty(k, ps.stream().filter(p -> str(p, "project_name").trim().toUpperCase().replaceAll("[^A-Z]+", "_").startsWith(k)).count());
                }
                Set<String> ids = ps.stream().map(p -> str(p, "detail_id")).collect(Collectors.toSet());
                row.addProperty("Farmers Count", db.where("project_farmers", f -> ids.contains(str(f, "detail_id"))).size());
                out.add(row);
            }
            return arr(out);
        });
        s.route("Product_ReceivedtList", TOKEN, store("demo_received", "product_received", "Product received list saved successfully"));
        s.route("DemodistributionReport", TOKEN, r -> {
            List<JsonObject> rows = map(db.where("demo_received", x -> str(x, "usercode").equalsIgnoreCase(r.s("usercode"))),
                "product_code,product_name,qty_received,remark,tr_date,tr_id,usercode");
            return rows.isEmpty() ? StubServer.Reply.text(404, "No data") : arr(rows);
        });
    }

    private int projectVisits(Predicate<JsonObject> test) {
        return db.where("project_visits", test).size();
    }

    // ---------------------------------------------------------------- report page and outside services

    private void outside() {
        s.route("MoReports/salesReport.aspx", OPEN, r -> {
            boolean dist = r.s("@orderType", "orderType").equalsIgnoreCase("Dist");
            String user = r.s("@userCode", "userCode");
            StringBuilder html = new StringBuilder("<html><body><h3>" + (dist ? "Distributor orders" : "Retailer sales") + " of " + esc(user) + "</h3><table border=1>");
            html.append(dist ? "<tr><th>Order</th><th>Customer</th><th>Date</th><th>Status</th></tr>" : "<tr><th>Name</th><th>Code</th><th>Date</th><th>Total</th></tr>");
            for (JsonObject x : db.where(dist ? "orders" : "dist_sales", x -> str(x, "usercode").equalsIgnoreCase(user))) {
                String[] cells = dist ? new String[] {str(x, "orderid"), str(x, "name"), str(x, "entrydate"), str(x, "status")}
                    : new String[] {str(x, "name"), str(x, "code"), str(x, "tr_date"), str(x, "totalPrice")};
                html.append("<tr>");
                for (String c : cells) html.append("<td>").append(esc(c)).append("</td>");
                html.append("</tr>");
            }
            return new StubServer.Reply(200, "text/html; charset=utf-8", html.append("</table></body></html>").toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        });
        // IFSC lookup (the bank-details service): /ifsc/<IFSC> or /<IFSC>; bank from the code's first four letters.
        s.route("ifsc", OPEN, r -> {
            String code = r.path.substring(r.path.lastIndexOf('/') + 1).toUpperCase();
            JsonObject branch = db.first("branches", b -> str(b, "IFSC").equals(code));
            String bank = str(db.settings.getAsJsonObject("banks"), code.substring(0, Math.min(4, code.length())));
            if (branch == null || bank.isEmpty()) return StubServer.Reply.text(404, "\"Not Found\"");
            JsonObject out = branch.deepCopy();
            out.addProperty("BANK", bank);
            out.addProperty("BANKCODE", code.substring(0, 4));
            return out;
        });
        // Map directions: a straight-line route through origin, waypoints and destination ("lat,lng" each).
        s.route("maps/api/directions/json", OPEN, r -> {
            List<double[]> pts = new ArrayList<>();
            List<String> texts = new ArrayList<>(List.of(r.s("origin")));
            // Waypoints keep their posted order because the optimize: token is simply dropped. The
            // Google Maps Directions API instead reorders waypoints for optimize:true and reports
            // the new order in waypoint_order.
            for (String w : r.s("waypoints").split("\\|")) if (!w.isBlank() && !w.startsWith("optimize")) texts.add(w.replaceFirst("^via:", ""));
            texts.add(r.s("destination"));
            for (String t : texts) {
                String[] ll = t.split(",");
                // Only plain lat,lng pairs are accepted, and any other text ends the request with
                // INVALID_REQUEST. The real Directions API also geocodes addresses and place
                // names.
                try { pts.add(new double[] {Double.parseDouble(ll[0].trim()), Double.parseDouble(ll[1].trim())}); } catch (RuntimeException e) {
                    return o("status", "INVALID_REQUEST", "error_message", "origin, destination and waypoints must be lat,lng", "routes", new JsonArray());
                }
            }
            JsonArray legs = new JsonArray();
            for (int i = 1; i < pts.size(); i++) {
                // Each leg is the great-circle distance between its two ends. Its duration assumes
                // 40 km/h (40000/3600 ≈ 11.1 m/s), so a 10000 m leg gives 900 s, shown as "15
                // mins". The real service measures along roads at road speeds.
                long m = Math.round(metres(pts.get(i - 1), pts.get(i)));
                long sec = Math.round(m / (40_000.0 / 3600));
                legs.add(o("distance", o("text", String.format(Locale.ENGLISH, "%.1f km", m / 1000.0), "value", m),
                    "duration", o("text", (sec / 60) + " mins", "value", sec),
                    "start_location", o("lat", pts.get(i - 1)[0], "lng", pts.get(i - 1)[1]), "end_location", o("lat", pts.get(i)[0], "lng", pts.get(i)[1])));
            }
            // The reply holds one route with only legs, an overview polyline and a summary. A real
            // Directions response also carries fields such as geocoded_waypoints, the route's
            // bounds and per-leg steps and addresses.
            return o("status", "OK", "routes", List.of(o("legs", legs, "overview_polyline", o("points", polyline(pts)), "summary", "Straight line")));
        });
    }

    private static double metres(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6_371_000 * Math.asin(Math.sqrt(h));
    }

    /** The encoded-polyline text format for a list of points. */
    private static String polyline(List<double[]> pts) {
        StringBuilder sb = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] p : pts) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            for (long v : new long[] {lat - lastLat, lng - lastLng}) {
                v = v < 0 ? ~(v << 1) : v << 1;
                while (v >= 0x20) { sb.append((char) ((0x20 | (v & 0x1f)) + 63)); v >>= 5; }
                sb.append((char) (v + 63));
            }
            lastLat = lat;
            lastLng = lng;
        }
        return sb.toString();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---------------------------------------------------------------- shared patterns

    /** Store the bag (or each element of its list) in a table, stamped with the caller, and acknowledge. */
    private StubServer.Handler store(String table, String listKey, Object reply) {
        return r -> {
            List<JsonObject> rows = new ArrayList<>();
            if (listKey == null) rows.add(r.p.deepCopy());
            else r.arr(listKey).forEach(e -> rows.add(e.getAsJsonObject().deepCopy()));
            for (JsonObject row : rows) {
                if (!r.me().isEmpty()) row.addProperty("added_by", r.me());
                db.add(table, row);
            }
            return reply instanceof JsonObject ? ((JsonObject) reply).deepCopy() : reply;
        };
    }

    /** Store uploaded file parts in a folder; the reply names the stored file. */
    private StubServer.Handler upload(String folder) {
        return r -> {
            if (r.files.isEmpty()) return o("success", false, "message", "No file received");
            String name = "";
            for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
                String client = r.fileNames.getOrDefault(f.getKey(), "");
                name = s.storeFile(folder, client.isEmpty() ? f.getKey() + System.currentTimeMillis() : client, f.getValue());
                db.add("files", o("folder", folder, "part", f.getKey(), "fileName", name, "size", f.getValue().length, "added_by", r.me()));
            }
            return o("success", true, "message", "File uploaded successfully", "fileName", name);
        };
    }

    private List<JsonObject> distributorsOf(String code) {
        Set<String> t = db.territories(code);
        return db.where("distributors", d -> t.contains(str(d, "territory_Code")));
    }

    private List<JsonObject> byFarmer(String table, String mobile) {
        return db.where(table, x -> !mobile.isEmpty() && mobile.equals(str(x, "farmer_mobile")));
    }

    private static long count(List<JsonObject> visits, String kind) {
        return visits.stream().filter(v -> str(v, "visitingTo").toLowerCase().contains(kind)).count();
    }

    private static String time(String dateTime) {
        return dateTime.length() > 11 ? dateTime.substring(11) : "";
    }

    /** Days from..to (to capped at today, at most 93 days). */
    private static List<LocalDate> days(String from, String to) {
        List<LocalDate> out = new ArrayList<>();
        LocalDate f = day(from), t = day(to);
        if (f == null) return out;
        if (t == null || t.isAfter(LocalDate.now())) t = LocalDate.now();
        for (LocalDate d = f; !d.isAfter(t) && out.size() < 93; d = d.plusDays(1)) out.add(d);
        return out;
    }

    private static JsonObject ok(String message) {
        return o("success", true, "message", message);
    }

    /** The NodeResponse acknowledgement: a list of nodes whose message is "True". */
    private static JsonObject node() {
        return o("Node", List.of(o("message", "True")));
    }

    /** {"Table":[…],"Table1":[…],…} */
    private static JsonObject tables(List<?>... lists) {
        JsonObject out = new JsonObject();
        for (int i = 0; i < lists.length; i++) out.add(i == 0 ? "Table" : "Table" + i, StubServer.j(lists[i]));
        return out;
    }

    /** Picks keys from a row: "out" or "out=in"; a missing key becomes "" (the app reads them with getString); "*" copies all. */
    static JsonObject pick(JsonObject src, String spec) {
        JsonObject out = new JsonObject();
        for (String k : spec.split(",")) {
            if (k.equals("*")) { if (src != null) src.entrySet().forEach(e -> out.add(e.getKey(), e.getValue())); continue; }
            String[] kv = k.split("=", 2);
            JsonElement v = src == null ? null : src.get(kv.length > 1 ? kv[1] : kv[0]);
            if (v == null || v.isJsonNull()) { if (!out.has(kv[0]) || out.get(kv[0]).isJsonNull()) out.addProperty(kv[0], ""); }
            else out.add(kv[0], v);
        }
        return out;
    }

    static List<JsonObject> map(List<JsonObject> rows, String spec) {
        return rows.stream().map(x -> pick(x, spec)).collect(Collectors.toList());
    }
}
