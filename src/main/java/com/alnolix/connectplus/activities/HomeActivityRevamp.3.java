package com.alnolix.connectplus.activities;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;
import com.alnolix.connectplus.BaseActivity;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.databaseutils.DBCreation;
import com.alnolix.connectplus.listeners.UserSelectionListener;
import com.alnolix.connectplus.model.Node;
import com.alnolix.connectplus.utils.Preferences;
import com.alnolix.connectplus.utils.Utils;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeActivityRevamp extends BaseActivity implements View.OnClickListener, UserSelectionListener {

    private DBCreation mDatabase;
    ProgressDialog progressDialog;
    int apiCounterFarmerMaster, apiCounterTravel, apiCounterFieldVisits, apiCounterDemo, apiCounterComplaint, apiCounterMeet, apiCounterGeneral;
    int totalApisFarmerMaster, totalApisFieldVisits, totalApisDemo, totalApisComplaint, totalApisMeet, totalApisGeneral;

    /**
     * Converts dp to pixels with the screen density, e.g. 8 dp at density 2.0 gives 16 px; the int
     * cast drops any fraction. The view's layout params must be MarginLayoutParams or the cast
     * throws ClassCastException.
     */
    private void setButtonMarginBottom(View view, int marginDp) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        int marginPx = (int) (marginDp * view.getContext().getResources().getDisplayMetrics().density);
        layoutParams.bottomMargin = marginPx;
        // Setting the params again makes the new margin take effect on the next layout.
        view.setLayoutParams(layoutParams);
    }

    /**
     * Handles one complaint upload reply. Any message containing "True" counts as success;
     * anything else leaves the row unmarked and shows a generic error.
     */
    private void setComplaintResponse(List<Node> node, String userID) {
        if (node != null) {
            String status = node.get(0).getMessage();
            try {
                if (status != null && status.contains("True")) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    mDatabase.updateFarmerCompalint(userID, "1");
                    // The counter moves only on success, so the completion toast appears once,
                    // when successes reach the expected total, and never if any upload fails.
                    apiCounterComplaint++;
                    if (apiCounterComplaint == totalApisComplaint)
                        Toast.makeText(HomeActivityRevamp.this, "ComplaintTypeModel uploaded Successfully", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(HomeActivityRevamp.this, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(HomeActivityRevamp.this, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
        }
        // Runs on every path, including failure and a null reply, so the overall upload status is
        // checked after each reply.
        uploadAllDatastatus();
    }

    /**
     * Same flow as the complaint handler, for demo records.
     */
    private void setDemoResponse(List<Node> node, String userID) {
        if (node != null) {
            String status = node.get(0).getMessage();
            try {
                if (status != null && status.contains("True")) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    mDatabase.updateFarmerDemo(userID, "1");
                    apiCounterDemo++;
                    if (apiCounterDemo == totalApisDemo)
                        Toast.makeText(HomeActivityRevamp.this, "Field Demo uploaded Successfully", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(HomeActivityRevamp.this, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(HomeActivityRevamp.this, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
        }
        uploadAllDatastatus();
    }

    /**
     * Same flow, marking the FarmerMaster table as uploaded for this user.
     */
    private void setFarmerResponse(List<Node> node, String userID) {
        if (node != null) {
            String status = node.get(0).getMessage();
            try {
                if (status != null && status.contains("True")) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    mDatabase.updateTableUploaded("FarmerMaster", "1", userID);
                    apiCounterFarmerMaster++;
                    if (apiCounterFarmerMaster == totalApisFarmerMaster)
                        Toast.makeText(HomeActivityRevamp.this, "New farmer uploaded Successfully", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(HomeActivityRevamp.this, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(HomeActivityRevamp.this, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
        }
        uploadAllDatastatus();
    }

    /**
     * Same flow, but the row is marked by both user and visit id.
     */
    private void setFieldVisitResponse(List<Node> node, String userID, String visitId) {
        if (node != null) {
            String status = node.get(0).getMessage();
            try {
                if (status != null && status.contains("True")) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    mDatabase.updateFarmerVisit(userID, visitId, "1");
                    apiCounterFieldVisits++;
                    if (apiCounterFieldVisits == totalApisFieldVisits)
                        Toast.makeText(HomeActivityRevamp.this, "Field Visits uploaded Successfully", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(HomeActivityRevamp.this, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(HomeActivityRevamp.this, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
        }
        uploadAllDatastatus();
    }

    /**
     * Same flow, for general records.
     */
    private void setGeneralResponse(List<Node> node, String userID) {
        if (node != null) {
            String status = node.get(0).getMessage();
            try {
                if (status != null && status.contains("True")) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    mDatabase.updateFarmerGeneral("1", userID);
                    apiCounterGeneral++;
                    if (apiCounterGeneral == totalApisGeneral)
                        Toast.makeText(HomeActivityRevamp.this, "General uploaded Successfully", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(HomeActivityRevamp.this, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(HomeActivityRevamp.this, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
        }
        uploadAllDatastatus();
    }

    /**
     * Same flow, for meet records.
     */
    private void setMeetResponse(List<Node> node, String userID) {
        if (node != null) {
            String status = node.get(0).getMessage();
            try {
                if (status != null && status.contains("True")) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    mDatabase.updateFarmerMeet("1", userID);
                    apiCounterMeet++;
                    if (apiCounterMeet == totalApisMeet)
                        Toast.makeText(HomeActivityRevamp.this, "Meet uploaded Successfully", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(HomeActivityRevamp.this, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(HomeActivityRevamp.this, R.string.some_problem_occurred, Toast.LENGTH_SHORT).show();
        }
        uploadAllDatastatus();
    }

    /**
     * Unlike the other handlers, this needs an exact, case-insensitive "True", guards against an
     * empty list and has no completion total or toast.
     */
    private void setStartEndResponse(List<Node> node, String userID) {
        try {

            if (node != null && node.size() > 0) {
                Node nodeStart = node.get(0);
                String status = nodeStart.getMessage();
                if (!TextUtils.isEmpty(status)) {
                    if (status.equalsIgnoreCase("True")) {
                        // Only rows still at IsUploaded '0' change, so a repeated success reply
                        // leaves already uploaded rows as they are.
                        String query = "UPDATE startendtravelData SET IsUploaded = '1' WHERE IsUploaded = '0' AND _id = '" + userID + "'";
                        mDatabase.runQuery(query);
                        apiCounterTravel++;
                    }
                }
            } else {
                Toast.makeText(HomeActivityRevamp.this, "No Data Found", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        uploadAllDatastatus();
    }

    /**
     * Checks the user's account status from the server reply and logs out when the account is
     * inactive or the number is unknown.
     */
    private void setUserVeryfyData(String response) {
        try {
            JSONObject resultData = new JSONObject(response);

            // This checks the raw reply text, not the parsed keys, so "Table" anywhere in the text
            // takes this branch. getJSONArray then throws if no "Table" key exists, and the catch
            // swallows it.
            if (response.contains("Table")) {
                JSONArray jsonArray = resultData.getJSONArray("Table");
                for (int i = 0; i < jsonArray.length(); i++) {
                    // A row without "Status" makes getString throw, which ends the loop. Later
                    // rows are then not checked.
                    if (!TextUtils.isEmpty(jsonArray.getJSONObject(i).getString("Status").trim())) {
                        if (jsonArray.getJSONObject(i).getString("Status").trim().equalsIgnoreCase("INACTIVE")) {
                            // Any single inactive row triggers logout. Several inactive rows call
                            // it several times.
                            Preferences.logOut(HomeActivityRevamp.this);
                        }
                    }
                }
            } else {
                Utils.showAlertDialog(getString(R.string.error), "Mobile Number Not Registered", HomeActivityRevamp.this);
                Preferences.logOut(HomeActivityRevamp.this);
            }

        } catch (Exception e) {
            // An unparsable reply lands here and the user stays logged in.
            e.printStackTrace();
        }
    }


}
