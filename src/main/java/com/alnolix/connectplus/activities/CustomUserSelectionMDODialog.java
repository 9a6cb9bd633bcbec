/*
 * Shows a dialog of chained searchable spinners (NM, ZM, RBM, TBM, MDO) that lets the signed-in
 * user pick another user from data in the local database, then passes the pick to a
 * UserSelectionListener. checkIfDataDownloaded is the entry point: it opens the dialog only when
 * userMasterListData has rows, and otherwise offers to download master data. showCustomDialog
 * binds the views, reads the stored role to decide which levels are shown and filled first, and
 * wires each spinner so that a choice reloads the level after it. Each level has a backing list in
 * a field whose index matches the spinner position, with a placeholder whose emp_code is "0" at
 * index 0.
 */
package com.alnolix.connectplus.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.an.ansearchablespinner.SearchableSpinner;
import com.google.android.material.button.MaterialButton;
import com.alnolix.connectplus.EditTextUtils;
import com.alnolix.connectplus.AlertDialogBuilder;
import com.alnolix.connectplus.DialogClickListener;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.StringUtils;
import com.alnolix.connectplus.databaseutils.DBCreation;
import com.alnolix.connectplus.listeners.UserSelectionListener;
import com.alnolix.connectplus.model.TbmModel;
import com.alnolix.connectplus.model.UserModel;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.Preferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class CustomUserSelectionMDODialog {
    TextView lblNM;
    SearchableSpinner searchSpnNM;
    TextView lblZM;
    SearchableSpinner searchSpnZM;
    SearchableSpinner searchSpnRBM;
    SearchableSpinner search_spn_mdo;
    TextView txtlblTBM;
    SearchableSpinner searchSpnTBM;
    LinearLayout linTBM;
    LinearLayout linRbmTbm;
    LinearLayout lin_rbm_spinner;
    TextView lblRBM;
    LinearLayout lin_mdo;
    LinearLayout linZmNm;
    private Context context;
    MaterialButton btnClose;
    /**
     * Starts as the stored user code in upper case and is passed to the role-specific loaders.
     * Role "6" replaces it with the stored EMP_CODE, and later TBM and MDO selections overwrite it
     * with the chosen emp_code.
     */
    private String userCode;
    private DBCreation mDatabase;
    /**
     * Backing lists for the spinners. The spinner listeners and the select button read entries by
     * spinner position, so each list must hold its entries in the same order as the labels bound
     * to its spinner, placeholder first.
     */
    private ArrayList<TbmModel.TBMDataModel> rbmuserList = new ArrayList<>();
    private ArrayList<TbmModel.TBMDataModel> zmuserList = new ArrayList<>();
    private ArrayList<TbmModel.TBMDataModel> nmuserList = new ArrayList<>();

    private ArrayList<TbmModel.TBMDataModel> tbmuserList = new ArrayList<>();
    /**
     * Stays null until setUserSelectionListener is called. While it is null, the select button
     * still shows a toast and closes the dialog but reports nothing.
     */
    private UserSelectionListener userSelectionListener;
    MaterialButton btnSelectUser;
    private ArrayList<TbmModel.TBMDataModel> mdouserList = new ArrayList<>();

    /**
     * Opens its own DBCreation for the list queries. Views are not bound here, so the set*List
     * methods can only run after showCustomDialog has looked them up.
     */
    public CustomUserSelectionMDODialog(Context context) {
        this.context = context;
        userCode = Preferences.get(context, Constants.PREF_USERCODE).toUpperCase();
        mDatabase = new DBCreation(context);
    }

    /**
     * Turns the MDO backing list into spinner labels one to one. Index 0 keeps the bare username,
     * which for the placeholder is its "Select MDO" text. Every later entry is built through
     * StringUtils with "(" and ")" passed as the surrounding text.
     */
    private void setMDOList(ArrayList<TbmModel.TBMDataModel> userlist) {
        ArrayList<String> userstring = new ArrayList<String>();
        TbmModel.TBMDataModel model;
        if (userlist.size() > 0) {
            for (int i = 0; i < userlist.size(); i++) {
                if (i == 0) {
                    userstring.add(userlist.get(i).getUsername());
                } else {
                    StringBuilder sb = new StringBuilder();
                    model = (TbmModel.TBMDataModel) StringUtils.appendAndGet(userlist.get(i), sb, "(", userlist, i);
                    StringUtils.addLabel(model, sb, ")", userstring);
                }

            }
            // The MDO row is shown only when the list has entries. An empty list leaves its
            // visibility as it was and binds a single "Select MDO" label.
            lin_mdo.setVisibility(View.VISIBLE);
        } else if (userlist.size() == 0) {
            userstring.add("Select MDO");
        } else {
            userstring.add("Select MDO");
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, userstring);

        search_spn_mdo.setAdapter(dataAdapter);
    }

    /**
     * Same labelling as setMDOList for the NM spinner, with "Select NM" bound when the list is
     * empty.
     */
    private void setNMList(ArrayList<TbmModel.TBMDataModel> userlist) {
        ArrayList<String> userstring = new ArrayList<String>();
        TbmModel.TBMDataModel model;
        if (userlist.size() > 0) {
            for (int i = 0; i < userlist.size(); i++) {
                if (i == 0) {
                    userstring.add(userlist.get(i).getUsername());
                } else {
                    StringBuilder sb = new StringBuilder();
                    model = (TbmModel.TBMDataModel) StringUtils.appendAndGet(userlist.get(i), sb, "(", userlist, i);
                    StringUtils.addLabel(model, sb, ")", userstring);
                }

            }
        } else {
            userstring.add("Select NM");
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, userstring);

        searchSpnNM.setAdapter(dataAdapter);
    }

    /**
     * Builds TBM labels inline as username(emp_code), except for index 0, which keeps the bare
     * username. For example, an entry named "A" with emp_code "T7" at index 2 becomes "A(T7)".
     */
    private void setTBMList(ArrayList<TbmModel.TBMDataModel> userlist) {

        ArrayList<String> userstring = new ArrayList<String>();
        if (userlist.size() > 0) {
            for (int i = 0; i < userlist.size(); i++) {

                String emp_code = userlist.get(i).getEmp_code();
                if (i == 0) {
                    userstring.add(userlist.get(i).getUsername());
                } else {
                    userstring.add(userlist.get(i).getUsername() + "(" + emp_code + ")");
                }

            }
        } else if (userlist.size() == 0) {
            // With no entries, the TBM label and its container are hidden, and a lone "Select TBM"
            // item is still bound so the spinner has a position 0.
            txtlblTBM.setVisibility(View.GONE);
            linTBM.setVisibility(View.GONE);
            userstring.add("Select TBM");
        } else {
            userstring.add("Select TBM");
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, userstring);

        searchSpnTBM.setAdapter(dataAdapter);
    }

    /**
     * Fills the RBM spinner, with the same labelling as setMDOList and "Select RBM" when the list
     * is empty.
     */
    private void setUserList(ArrayList<TbmModel.TBMDataModel> userlist) {
        ArrayList<String> userstring = new ArrayList<String>();
        TbmModel.TBMDataModel model;
        if (userlist.size() > 0) {
            for (int i = 0; i < userlist.size(); i++) {
                if (i == 0) {
                    userstring.add(userlist.get(i).getUsername());
                } else {
                    StringBuilder sb = new StringBuilder();
                    model = (TbmModel.TBMDataModel) StringUtils.appendAndGet(userlist.get(i), sb, "(", userlist, i);
                    StringUtils.addLabel(model, sb, ")", userstring);
                }

            }
        } else {
            userstring.add("Select RBM");
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, userstring);

        searchSpnRBM.setAdapter(dataAdapter);
    }

    /**
     * Fills the ZM spinner, with the same labelling as setMDOList and "Select ZM" when the list is
     * empty.
     */
    private void setZMList(ArrayList<TbmModel.TBMDataModel> userlist) {
        ArrayList<String> userstring = new ArrayList<String>();
        TbmModel.TBMDataModel model;
        if (userlist.size() > 0) {
            for (int i = 0; i < userlist.size(); i++) {
                if (i == 0) {
                    userstring.add(userlist.get(i).getUsername());
                } else {
                    StringBuilder sb = new StringBuilder();
                    model = (TbmModel.TBMDataModel) StringUtils.appendAndGet(userlist.get(i), sb, "(", userlist, i);
                    StringUtils.addLabel(model, sb, ")", userstring);
                }

            }
        } else {
            userstring.add("Select ZM");
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, userstring);

        searchSpnZM.setAdapter(dataAdapter);
    }

    /**
     * Recreates the database helper if it is missing. Whatever the isMasterDownloaded flag holds,
     * both branches count the rows in userMasterListData. Zero rows opens the download prompt; any
     * other count opens the selection dialog.
     */
    public void checkIfDataDownloaded(Context context) {
        if (mDatabase == null) {
            mDatabase = new DBCreation(context);
        }
        if (!Preferences.getBool(context, "isMasterDownloaded")) {
            int userData = StringUtils.countRows(mDatabase, "select  *  from userMasterListData", null);
            if (userData == 0) {
                showAlertDialogOkDownload("Error", "Please Download Data for user data", context);
            } else {
                showCustomDialog();
            }

        } else {
            int userData = StringUtils.countRows(mDatabase, "select  *  from userMasterListData", null);

            if (userData == 0) {
                showAlertDialogOkDownload("Error", "Please Download Data for user data", context);
            } else {
                showCustomDialog();
            }
        }
    }

    /**
     * Appends a placeholder and then the MDO rows the database returns for the given TBM code, and
     * rebinds the spinner. The rows are added to the existing field list, so the result depends on
     * what the list already holds.
     */
    public void getMDOListOffline(String code) {
        TbmModel.TBMDataModel placeholder = StringUtils.createPlaceholder(mdouserList, "Select MDO", "0");
        mdouserList.add(placeholder);
        mdouserList.addAll(mDatabase.getMDOData(code));
        setMDOList(mdouserList);
    }

    public void getNMListOffline() {
        TbmModel.TBMDataModel placeholder = StringUtils.createPlaceholder(nmuserList, "Select NM", "0");
        nmuserList.add(placeholder);
        nmuserList.addAll(mDatabase.getNMData());
        setNMList(nmuserList);
    }

    /**
     * Appends the placeholder and the RBM rows for the given ZM code, then rebinds the RBM
     * spinner. The callers pass an empty string or the current userCode.
     */
    public void getRBMListOffline(String emp_code) {
        TbmModel.TBMDataModel placeholder = StringUtils.createPlaceholder(rbmuserList, "Select RBM", "0");
        rbmuserList.add(placeholder);
        rbmuserList.addAll(mDatabase.getRBMDataForZM(emp_code));
        setUserList(rbmuserList);
    }

    /**
     * Used when the signed-in user is themselves at RBM level. The list gets the placeholder plus
     * one entry built from that user's stored record, so the RBM spinner offers only them.
     */
    public void getRBMListOfflineForRBM(String userID) {

        UserModel userModel = new DBCreation(context).getUserData(userID.toUpperCase());
        TbmModel.TBMDataModel placeholderModel = StringUtils.createPlaceholder(rbmuserList, "Select RBM", "0");
        rbmuserList.add(placeholderModel);

        TbmModel.TBMDataModel single = new TbmModel.TBMDataModel();
        single.setUsername(userModel.getUsername().toString());
        single.setEmp_code(userModel.getEmp_code());
        rbmuserList.add(single);
        setUserList(rbmuserList);
    }

    public void getTBMListOffline(String emp_code) {
        TbmModel.TBMDataModel placeholderModel = StringUtils.createPlaceholder(tbmuserList, "Select TBM", "0");
        tbmuserList.add(placeholderModel);

        // Create a set to keep track of emp_codes that are already in tbmuserList
        Set<String> employeeCodes = new HashSet<>();

        // For roles "4", "9", "3", "2" and "1", the signed-in user is placed right after the
        // placeholder, ahead of the database rows. Their emp_code is recorded in the set first.
        if (Preferences.getRole(context).equalsIgnoreCase("4") || Preferences.getRole(context).equalsIgnoreCase("9") || Preferences.getRole(context).equalsIgnoreCase("3") || Preferences.getRole(context).equalsIgnoreCase("2") || Preferences.getRole(context).equalsIgnoreCase("1")) {
            DBCreation db = new DBCreation(context);
            UserModel userModel = StringUtils.getUserModel(context, Constants.PREF_USERCODE, db);

            if (employeeCodes.add(userModel.getEmp_code())) {
                TbmModel.TBMDataModel single = new TbmModel.TBMDataModel();
                single.setUsername(userModel.getUsername());
                single.setEmp_code(userModel.getEmp_code());
                tbmuserList.add(single);
            }
        }

        // Add the TBMs from the database, skipping duplicate emp_codes
        ArrayList<TbmModel.TBMDataModel> tbmDataList = mDatabase.getTBMData(emp_code);
        // The set is local to this call, so duplicates are skipped only among entries added now.
        // For example, if the user's code is E1 and the database returns E1 and E2, the additions
        // are the user and E2.
        for (TbmModel.TBMDataModel tbmData : tbmDataList) {
            if (employeeCodes.add(tbmData.getEmp_code())) {
                tbmuserList.add(tbmData);
            }
        }

        setTBMList(tbmuserList);
    }

    /**
     * Loads a single-entry TBM list (placeholder plus the signed-in user's record) for roles "5"
     * and "8", which choose only at TBM and MDO level.
     */
    public void getTBMListOfflineForTBM(String userID) {

        UserModel userModel = new DBCreation(context).getUserData(userID.toUpperCase());
        TbmModel.TBMDataModel placeholderModel = StringUtils.createPlaceholder(tbmuserList, "Select TBM", "0");
        tbmuserList.add(placeholderModel);

        TbmModel.TBMDataModel single = new TbmModel.TBMDataModel();
        single.setUsername(userModel.getUsername().toString());
        single.setEmp_code(userModel.getEmp_code());
        tbmuserList.add(single);
        setTBMList(tbmuserList);
    }

    public void getZMListOffline(String emp_code) {
        TbmModel.TBMDataModel placeholderModel = StringUtils.createPlaceholder(zmuserList, "Select ZM", "0");
        zmuserList.add(placeholderModel);
        zmuserList.addAll(mDatabase.getZMData(emp_code));
        setZMList(zmuserList);
    }

    /**
     * Loads a ZM list holding the placeholder and the signed-in user's own record for role "3", in
     * the same pattern as the RBM and TBM variants.
     */
    public void getZMListOfflineForZM(String userID) {

        UserModel userModel = new DBCreation(context).getUserData(userID.toUpperCase());

        TbmModel.TBMDataModel placeholderModel = StringUtils.createPlaceholder(zmuserList, "Select ZM", "0");
        zmuserList.add(placeholderModel);

        TbmModel.TBMDataModel single = new TbmModel.TBMDataModel();
        single.setUsername(userModel.getUsername().toString());
        single.setEmp_code(userModel.getEmp_code());
        zmuserList.add(single);

        setZMList(zmuserList);
    }

    public void setUserSelectionListener(UserSelectionListener listener) {
        this.userSelectionListener = listener;
    }

    /**
     * The context must be an Activity, because it is cast directly. Nothing is shown once that
     * activity is finishing, which avoids showing a dialog over a closing window.
     */
    public void showAlertDialogOkDownload(String title, String message, Context context) {
        Activity activity = (Activity) context;

        if (activity.isFinishing()) {
            return;
        }

        AlertDialogBuilder builder = new AlertDialogBuilder(activity);

        builder.headerTxt = title;
        builder.bodyMsg = StringUtils.concat("    ", message, "    ");
        builder.headerBgColor = R.color.white;
        builder.headerTxtColor = R.color.black;
        builder.bodyMsgColor = R.color.black;
        builder.actionBgColor = R.color.colorPrimary;
        builder.closeOnBackTap = false;
        final String positiveText = context.getString(R.string.ok);

        // Pressing OK opens the master-data download screen with isFromUserDialog set to true.
        DialogClickListener positiveListener = new DialogClickListener() {
            @Override
            public void onClick() {
                builder.closeOnBackTap = true;
                Intent intent = new Intent(context, DownloadMasterDataNewActivity.class);
                intent.putExtra("isFromUserDialog", true);
                context.startActivity(intent);
            }
        };

        builder.positiveTxt = positiveText;
        builder.positiveClick = positiveListener;

        builder.show();
    }

    /**
     * Each call builds a new Dialog and rebinds every view field. Because the dialog is not
     * cancelable, it closes only through the select or close buttons.
     */
    public void showCustomDialog() {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        EditTextUtils.setDialogLayout(dialog, R.layout.dialog_user_mdo_selection, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).gravity = Gravity.CENTER;
        lblNM = (TextView) dialog.findViewById(R.id.lblNM);
        searchSpnNM = (SearchableSpinner) dialog.findViewById(R.id.search_spn_nm);
        lblZM = (TextView) dialog.findViewById(R.id.lblZM);
        searchSpnZM = (SearchableSpinner) dialog.findViewById(R.id.search_spn_zm);
        searchSpnRBM = (SearchableSpinner) dialog.findViewById(R.id.search_spn_rbm);
        search_spn_mdo = (SearchableSpinner) dialog.findViewById(R.id.search_spn_mdo);

        txtlblTBM = (TextView) dialog.findViewById(R.id.txtlblTBM);
        searchSpnTBM = (SearchableSpinner) dialog.findViewById(R.id.search_spn_tbm);
        linTBM = (LinearLayout) dialog.findViewById(R.id.lin_tbm);
        linRbmTbm = (LinearLayout) dialog.findViewById(R.id.lin_rbm_tbm);
        lin_rbm_spinner = (LinearLayout) dialog.findViewById(R.id.lin_rbm_spinner);
        lblRBM = (TextView) dialog.findViewById(R.id.lblRBM);
        lin_mdo = (LinearLayout) dialog.findViewById(R.id.lin_mdo);
        linZmNm = (LinearLayout) dialog.findViewById(R.id.lin_zm_nm);
        btnSelectUser = (MaterialButton) dialog.findViewById(R.id.btnSelectUser);
        btnClose = (MaterialButton) dialog.findViewById(R.id.btnClose);
        // Roles "0", "1" and "2" get every level, loaded unfiltered from the top. Roles "3", "4"
        // and "9" start at their own level with only themselves to choose. Roles "5" and "8" see
        // only TBM and MDO. Role "6" only switches userCode and hides MDO.
        String role = Preferences.getRole(context);
        if (role.equalsIgnoreCase("0") || role.equalsIgnoreCase("1") || role.equalsIgnoreCase("2")) {
            linTBM.setVisibility(View.VISIBLE);
            linRbmTbm.setVisibility(View.VISIBLE);
            linZmNm.setVisibility(View.VISIBLE);
            searchSpnRBM.setVisibility(View.VISIBLE);

            // The order matters only for the initial contents; each call appends to its list and
            // rebinds its own spinner.
            getNMListOffline();
            getZMListOffline("");
            getRBMListOffline("");
            getTBMListOffline("");
        } else if (role.equalsIgnoreCase("3")) {
            linTBM.setVisibility(View.VISIBLE);
            linRbmTbm.setVisibility(View.VISIBLE);
            linZmNm.setVisibility(View.VISIBLE);
            searchSpnRBM.setVisibility(View.VISIBLE);

            searchSpnZM.setVisibility(View.VISIBLE);
            lblZM.setVisibility(View.VISIBLE);
            lblNM.setVisibility(View.GONE);
            searchSpnNM.setVisibility(View.GONE);
            // Role "3" sees only themselves at ZM level, and the RBM list is filtered by their own
            // uppercased user code.
            getZMListOfflineForZM(userCode);

            getRBMListOffline(userCode);
            getTBMListOffline("");
        } else if (role.equalsIgnoreCase("4")) {
            linTBM.setVisibility(View.VISIBLE);
            linRbmTbm.setVisibility(View.VISIBLE);
            searchSpnRBM.setVisibility(View.VISIBLE);
            linZmNm.setVisibility(View.GONE);
            // Roles "4" and "9" are identical: the RBM spinner holds only the user, and TBMs are
            // filtered by their code.
            getRBMListOfflineForRBM(userCode);
            getTBMListOffline(userCode);
        } else if (role.equalsIgnoreCase("9")) {

            linTBM.setVisibility(View.VISIBLE);
            linRbmTbm.setVisibility(View.VISIBLE);
            searchSpnRBM.setVisibility(View.VISIBLE);

            linZmNm.setVisibility(View.GONE);
            getRBMListOfflineForRBM(userCode);
            getTBMListOffline(userCode);
        } else if (role.equalsIgnoreCase("5")) {
            linTBM.setVisibility(View.VISIBLE);
            linRbmTbm.setVisibility(View.VISIBLE);
            searchSpnRBM.setVisibility(View.GONE);
            lblRBM.setVisibility(View.GONE);
            lin_rbm_spinner.setVisibility(View.GONE);
            linZmNm.setVisibility(View.GONE);
            lin_mdo.setVisibility(View.VISIBLE);

            getTBMListOfflineForTBM(userCode);
        } else if (role.equalsIgnoreCase("8")) {
            linTBM.setVisibility(View.VISIBLE);
            linRbmTbm.setVisibility(View.VISIBLE);
            searchSpnRBM.setVisibility(View.GONE);
            lblRBM.setVisibility(View.GONE);
            lin_rbm_spinner.setVisibility(View.GONE);
            linZmNm.setVisibility(View.GONE);
            lin_mdo.setVisibility(View.VISIBLE);

            getTBMListOfflineForTBM(userCode);
        } else if (role.equalsIgnoreCase("6")) {

            userCode = Preferences.get(context, Constants.EMP_CODE);
            lin_mdo.setVisibility(View.GONE);
        }

        // Runs after every role branch, so the MDO spinner always opens with a single "Select MDO"
        // item. MDO entries appear only after a TBM is chosen.
        ArrayList<String> userstring = StringUtils.listOf("Select MDO");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, userstring);
        search_spn_mdo.setAdapter(dataAdapter);

        searchSpnNM.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 is the placeholder, so the initial or placeholder selection does not
                // trigger a reload of the next level.
                if (position > 0) {
                    getZMListOffline(nmuserList.get(position).getEmp_code());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        searchSpnZM.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position > 0) {
                    getRBMListOffline(zmuserList.get(position).getEmp_code());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        searchSpnRBM.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any position other than 0 reloads TBMs for the chosen RBM's code. With role "5"
                // the first test fails but the second one matches, so the outcome is the same.
                if (position != 0 && !Preferences.getRole(context).equalsIgnoreCase("5")) {
                    getTBMListOffline(rbmuserList.get(position).getEmp_code());
                } else if (position != 0 && !Preferences.getRole(context).equalsIgnoreCase("8")) {
                    getTBMListOffline(rbmuserList.get(position).getEmp_code());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        searchSpnTBM.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != 0) {

                    // Choosing a TBM makes their emp_code the current userCode before the MDO list
                    // is loaded for it.
                    userCode = tbmuserList.get(position).getEmp_code();

                    // "0" is the emp_code of the placeholder entry
                    if (userCode != null && !userCode.equalsIgnoreCase("0")) {
                        getMDOListOffline(tbmuserList.get(position).getEmp_code());
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        search_spn_mdo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads the spinner's own selected position rather than the callback argument. It
                // falls back to the TBM selection when MDO is on its placeholder, keeping userCode
                // in step with the most specific choice.
                if (search_spn_mdo.getSelectedItemPosition() != 0) {
                    int selectedPos = search_spn_mdo.getSelectedItemPosition();
                    userCode = mdouserList.get(selectedPos).getEmp_code();

                } else if (searchSpnTBM.getSelectedItemPosition() != 0) {
                    if (tbmuserList != null && tbmuserList.size() > 0) {
                        int selectedPos = searchSpnTBM.getSelectedItemPosition();
                        userCode = tbmuserList.get(selectedPos).getEmp_code();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        btnSelectUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The most specific level with a selection wins: MDO, TBM, RBM, ZM, then NM
                if (search_spn_mdo.getSelectedItemPosition() != 0) {
                    int selectedPos = search_spn_mdo.getSelectedItemPosition();
                    // The bounds check guards against a spinner whose labels outnumber its backing
                    // list. Such a case shows the invalid-selection toast and leaves the dialog
                    // open.
                    if (selectedPos >= 0 && selectedPos < mdouserList.size()) {
                        TbmModel.TBMDataModel selectedUser = mdouserList.get(selectedPos);
                        // The listener is not told about a placeholder (emp_code "0"), but the
                        // toast and dismiss below still run for it.
                        if (userSelectionListener != null && selectedUser != null && !selectedUser.getEmp_code().equalsIgnoreCase("0")) {
                            userSelectionListener.onUserSelected(selectedUser);
                        }
                        Toast.makeText(context, "Selected user " + selectedUser.getUsername() + "(" + selectedUser.getEmp_code() + ")", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    } else {
                        Toast.makeText(context, "Invalid selection. Please try again.", Toast.LENGTH_SHORT).show();
                    }
                } else if (searchSpnTBM.getSelectedItemPosition() != 0) {
                    int selectedPos = searchSpnTBM.getSelectedItemPosition();
                    if (selectedPos >= 0 && selectedPos < tbmuserList.size()) {
                        TbmModel.TBMDataModel selectedUser = tbmuserList.get(selectedPos);
                        if (userSelectionListener != null && selectedUser != null && !selectedUser.getEmp_code().equalsIgnoreCase("0")) {
                            userSelectionListener.onUserSelected(selectedUser);
                        }
                        Toast.makeText(context, "Selected user " + selectedUser.getUsername() + "(" + selectedUser.getEmp_code() + ")", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    } else {
                        Toast.makeText(context, "Invalid selection. Please try again.", Toast.LENGTH_SHORT).show();
                    }
                } else if (searchSpnRBM.getSelectedItemPosition() != 0) {
                    int selectedPos = searchSpnRBM.getSelectedItemPosition();
                    if (selectedPos >= 0 && selectedPos < rbmuserList.size()) {
                        TbmModel.TBMDataModel selectedUser = rbmuserList.get(selectedPos);
                        if (userSelectionListener != null && selectedUser != null && !selectedUser.getEmp_code().equalsIgnoreCase("0")) {
                            userSelectionListener.onUserSelected(selectedUser);
                        }
                        Toast.makeText(context, "Selected user " + selectedUser.getUsername() + "(" + selectedUser.getEmp_code() + ")", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    } else {
                        Toast.makeText(context, "Invalid selection. Please try again.", Toast.LENGTH_SHORT).show();
                    }
                } else if (searchSpnZM.getSelectedItemPosition() != 0) {
                    int selectedPos = searchSpnZM.getSelectedItemPosition();
                    if (selectedPos >= 0 && selectedPos < zmuserList.size()) {
                        TbmModel.TBMDataModel selectedUser = zmuserList.get(selectedPos);
                        if (userSelectionListener != null && selectedUser != null && !selectedUser.getEmp_code().equalsIgnoreCase("0")) {
                            userSelectionListener.onUserSelected(selectedUser);
                        }
                        Toast.makeText(context, "Selected user " + selectedUser.getUsername() + "(" + selectedUser.getEmp_code() + ")", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    } else {
                        Toast.makeText(context, "Invalid selection. Please try again.", Toast.LENGTH_SHORT).show();
                    }
                } else if (searchSpnNM.getSelectedItemPosition() != 0) {
                    int selectedPos = searchSpnNM.getSelectedItemPosition();
                    if (selectedPos >= 0 && selectedPos < nmuserList.size()) {
                        TbmModel.TBMDataModel selectedUser = nmuserList.get(selectedPos);
                        if (userSelectionListener != null && selectedUser != null && !selectedUser.getEmp_code().equalsIgnoreCase("0")) {
                            userSelectionListener.onUserSelected(selectedUser);
                        }
                        Toast.makeText(context, "Selected user " + selectedUser.getUsername() + "(" + selectedUser.getEmp_code() + ")", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    } else {
                        Toast.makeText(context, "Invalid selection. Please try again.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Reached only when every spinner is at position 0, so the dialog stays open.
                    Toast.makeText(context, "Please select User ", Toast.LENGTH_SHORT).show();
                }
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes only if the selectedusercodereport preference already holds a
                // value, which nothing in this file writes. Otherwise the user is told to pick
                // someone.
                if (!TextUtils.isEmpty(Preferences.get(context, "selectedusercodereport"))) {
                    dialog.dismiss();
                } else {
                    Toast.makeText(context, "Please select User ", Toast.LENGTH_SHORT).show();
                }
            }
        });

        dialog.show();
    }

}
