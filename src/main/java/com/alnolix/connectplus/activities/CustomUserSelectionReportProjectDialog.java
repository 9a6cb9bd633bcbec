/*
 * Shows a dialog that cannot be cancelled, for choosing a user from offline lists at five levels:
 * NM, ZM, RBM, TBM and MDO. It opens only after checkIfDataDownloaded finds rows in the local user
 * master table; otherwise it offers to open the download screen. showCustomDialog reads the stored
 * role, decides which spinners show and which lists load first, and wires each spinner so that a
 * pick reloads the level below from the picked employee code. Each get...Offline method fills one
 * list field with a placeholder coded "0" plus database rows, then a set...List method turns it
 * into labels in the same order, so a spinner position indexes its list directly.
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.an.ansearchablespinner.SearchableSpinner;
import com.google.android.material.button.MaterialButton;
import com.alnolix.connectplus.AlertDialogBuilder;
import com.alnolix.connectplus.DialogClickListener;
import com.alnolix.connectplus.EditTextUtils;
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

public class CustomUserSelectionReportProjectDialog {
    private Context context;
    /**
     * The employee code the dialog works from. It starts as the upper-cased logged-in code, is
     * replaced by the EMP_CODE preference for role 6, and is overwritten whenever a TBM or MDO
     * entry is picked.
     */
    private String userCode;
    private UserSelectionListener userSelectionListener;
    TextView txtlblTBM;
    SearchableSpinner searchSpnZM;
    TextView lblZM;
    SearchableSpinner searchSpnNM;
    TextView lblNM;
    SearchableSpinner searchSpnTBM;
    SearchableSpinner searchSpnRBM;
    TextView lblRBM;
    SearchableSpinner search_spn_mdo;
    LinearLayout linTBM;
    LinearLayout linRbmTbm;
    LinearLayout lin_rbm_spinner;
    LinearLayout linZmNm;
    LinearLayout lin_mdo;
    MaterialButton btnSelectUser;
    MaterialButton btnClose;
    /**
     * Backing lists for the five spinners. Spinner position i maps to element i of the matching
     * list, with element 0 as the placeholder, so a list must be filled together with its adapter
     * rebuild or later index lookups will point at the wrong user.
     */
    private ArrayList<TbmModel.TBMDataModel> rbmuserList = new ArrayList();
    private ArrayList<TbmModel.TBMDataModel> zmuserList = new ArrayList();
    private ArrayList<TbmModel.TBMDataModel> nmuserList = new ArrayList();
    private ArrayList<TbmModel.TBMDataModel> tbmuserList = new ArrayList();
    private ArrayList<TbmModel.TBMDataModel> mdouserList = new ArrayList();
    /**
     * Database helper created in the constructor and used by the hierarchy queries.
     * checkIfDataDownloaded builds it again from its own context only if it is null.
     */
    private DBCreation mDatabase;

    public CustomUserSelectionReportProjectDialog(Context context) {
        this.context = context;
        // Read once at construction. The role branches in showCustomDialog pass this upper-cased
        // value as the parent or own code to the lookups.
        this.userCode = Preferences.get(this.context, Constants.PREF_USERCODE).toUpperCase();

        this.mDatabase = new DBCreation(this.context);
    }

    /**
     * Decides between the selection dialog and a download prompt. The isMasterDownloaded flag
     * picks a branch, but both branches count the rows of userMasterListData and act the same way.
     * Zero rows shows the download alert on context1; any rows opens the dialog on the context
     * given to the constructor.
     */
    public void checkIfDataDownloaded(Context context1) {
        String strQuery;
        if (this.mDatabase == null) {
            this.mDatabase = new DBCreation(context1);
        }
        if (!Preferences.getBool(context1, "isMasterDownloaded")) {
            strQuery = "select  *  from userMasterListData";
            if (StringUtils.countRows(this.mDatabase, strQuery, null) == 0) {
                showAlertDialogOkDownload("Error", "Please Download Data for user data", context1);
            } else {
                showCustomDialog();
            }
        } else {
            strQuery = "select  *  from userMasterListData";
            if (StringUtils.countRows(this.mDatabase, strQuery, null) == 0) {
                showAlertDialogOkDownload("Error", "Please Download Data for user data", context1);
            } else {
                showCustomDialog();
            }
        }
    }

    /**
     * Builds, wires and shows the dialog. Views are looked up first, then the role sets visibility
     * and the first lists, and only then are listeners attached, so the listeners index into the
     * lists filled here. Each call makes a new Dialog and rebinds the view fields to it.
     */
    public void showCustomDialog() {
        Dialog dialog = new Dialog(this.context);
        // The feature has to be requested before content is set on the dialog.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside taps cannot dismiss it. Only a successful Select or the Close
        // check below does.
        dialog.setCancelable(false);
        // The window parameters returned for the full-width, wrap-height layout are adjusted
        // afterwards to centre the dialog.
        WindowManager.LayoutParams layoutParams = EditTextUtils.setDialogLayout(dialog, R.layout.dialog_user_mdo_selection, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        this.lblNM = (TextView) dialog.findViewById(R.id.lblNM);
        this.searchSpnNM = (SearchableSpinner) dialog.findViewById(R.id.search_spn_nm);
        this.lblZM = (TextView) dialog.findViewById(R.id.lblZM);
        this.searchSpnZM = (SearchableSpinner) dialog.findViewById(R.id.search_spn_zm);
        this.searchSpnRBM = (SearchableSpinner) dialog.findViewById(R.id.search_spn_rbm);
        this.search_spn_mdo = (SearchableSpinner) dialog.findViewById(R.id.search_spn_mdo);
        this.txtlblTBM = (TextView) dialog.findViewById(R.id.txtlblTBM);
        this.searchSpnTBM = (SearchableSpinner) dialog.findViewById(R.id.search_spn_tbm);
        this.linTBM = (LinearLayout) dialog.findViewById(R.id.lin_tbm);
        this.linRbmTbm = (LinearLayout) dialog.findViewById(R.id.lin_rbm_tbm);
        this.lin_rbm_spinner = (LinearLayout) dialog.findViewById(R.id.lin_rbm_spinner);
        this.lblRBM = (TextView) dialog.findViewById(R.id.lblRBM);
        this.lin_mdo = (LinearLayout) dialog.findViewById(R.id.lin_mdo);
        this.linZmNm = (LinearLayout) dialog.findViewById(R.id.lin_zm_nm);
        this.btnSelectUser = (MaterialButton) dialog.findViewById(R.id.btnSelectUser);
        this.btnClose = (MaterialButton) dialog.findViewById(R.id.btnClose);
        // Roles are compared as strings. Roles 0, 1 and 2 load every level from NM down. Role 3
        // starts at the user's own ZM entry, and roles 4 and 9 start at their own RBM entry. Roles
        // 5 and 8 see only their own TBM entry plus the MDO panel. Role 6 loads no list and
        // switches userCode to EMP_CODE. Any other role leaves all lists unloaded.
        String strRole = Preferences.getRole(this.context);
        if (strRole.equalsIgnoreCase("0") || strRole.equalsIgnoreCase("1") || strRole.equalsIgnoreCase("2")) {
            this.linTBM.setVisibility(View.VISIBLE);
            this.linRbmTbm.setVisibility(View.VISIBLE);
            this.linZmNm.setVisibility(View.VISIBLE);
            this.searchSpnRBM.setVisibility(View.VISIBLE);
            getNMListOffline();
            // An empty parent code is passed to the ZM, RBM and TBM loads, since no upper level
            // has been picked yet. Later picks reload these lists with a specific code.
            getZMListOffline("");
            getRBMListOffline("");
            getTBMListOffline("");
        } else if (strRole.equalsIgnoreCase("3")) {
            this.linTBM.setVisibility(View.VISIBLE);
            this.linRbmTbm.setVisibility(View.VISIBLE);
            this.linZmNm.setVisibility(View.VISIBLE);
            this.searchSpnRBM.setVisibility(View.VISIBLE);
            this.searchSpnZM.setVisibility(View.VISIBLE);
            this.lblZM.setVisibility(View.VISIBLE);
            this.lblNM.setVisibility(View.GONE);
            this.searchSpnNM.setVisibility(View.GONE);
            // The ZM spinner gets only this user's own record, and RBMs are loaded with this
            // user's code as the parent. TBMs start with an empty parent code until an RBM is
            // picked.
            getZMListOfflineForZM(this.userCode);
            getRBMListOffline(this.userCode);
            getTBMListOffline("");
        } else if (strRole.equalsIgnoreCase("4")) {
            this.linTBM.setVisibility(View.VISIBLE);
            this.linRbmTbm.setVisibility(View.VISIBLE);
            this.searchSpnRBM.setVisibility(View.VISIBLE);
            this.linZmNm.setVisibility(View.GONE);
            // The RBM spinner holds only this user's own record, and TBMs load with this user's
            // code as parent.
            getRBMListOfflineForRBM(this.userCode);
            getTBMListOffline(this.userCode);
        } else if (strRole.equalsIgnoreCase("9")) {
            this.linTBM.setVisibility(View.VISIBLE);
            this.linRbmTbm.setVisibility(View.VISIBLE);
            this.searchSpnRBM.setVisibility(View.VISIBLE);
            this.linZmNm.setVisibility(View.GONE);
            getRBMListOfflineForRBM(this.userCode);
            getTBMListOffline(this.userCode);
        } else if (strRole.equalsIgnoreCase("5")) {
            this.linTBM.setVisibility(View.VISIBLE);
            this.linRbmTbm.setVisibility(View.VISIBLE);
            // The whole RBM block is hidden. The TBM spinner holds just this user, and the MDO
            // panel is shown for picking below them.
            this.searchSpnRBM.setVisibility(View.GONE);
            this.lblRBM.setVisibility(View.GONE);
            this.lin_rbm_spinner.setVisibility(View.GONE);
            this.linZmNm.setVisibility(View.GONE);
            this.lin_mdo.setVisibility(View.VISIBLE);
            getTBMListOfflineForTBM(this.userCode);
        } else if (strRole.equalsIgnoreCase("8")) {
            this.linTBM.setVisibility(View.VISIBLE);
            this.linRbmTbm.setVisibility(View.VISIBLE);
            this.searchSpnRBM.setVisibility(View.GONE);
            this.lblRBM.setVisibility(View.GONE);
            this.lin_rbm_spinner.setVisibility(View.GONE);
            this.linZmNm.setVisibility(View.GONE);
            this.lin_mdo.setVisibility(View.VISIBLE);
            getTBMListOfflineForTBM(this.userCode);
        } else if (strRole.equalsIgnoreCase("6")) {
            // Switches the working code to EMP_CODE and hides the MDO panel. No list is loaded for
            // this role, so only the MDO spinner gets an adapter, holding its prompt alone.
            this.userCode = Preferences.get(this.context, Constants.EMP_CODE);
            this.lin_mdo.setVisibility(View.GONE);
        }

        // The MDO spinner starts with only its prompt label while mdouserList is still empty. Its
        // real entries come from getMDOListOffline after a TBM pick.
        ArrayList<String> mdoList = StringUtils.listOf("Select MDO");
        this.search_spn_mdo.setAdapter(new ArrayAdapter(this.context, android.R.layout.simple_spinner_dropdown_item, mdoList));
        this.searchSpnNM.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the placeholder, so only a real NM pick reloads the ZMs. It uses
                // the employee code at the same index in nmuserList.
                if (i > 0) {
                    String employeeCode = CustomUserSelectionReportProjectDialog.this.nmuserList.get(i).getEmp_code();
                    CustomUserSelectionReportProjectDialog.this.getZMListOffline(employeeCode);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        this.searchSpnZM.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // A real ZM pick reloads the RBM list with that ZM's code as the parent.
                if (i > 0) {
                    String employeeCode = CustomUserSelectionReportProjectDialog.this.zmuserList.get(i).getEmp_code();
                    CustomUserSelectionReportProjectDialog.this.getRBMListOffline(employeeCode);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        this.searchSpnRBM.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Both branches end in the same call. For every role, a pick other than the prompt
                // reloads the TBM list under the chosen RBM's code.
                if (i != 0) {
                    if (!Preferences.getRole(CustomUserSelectionReportProjectDialog.this.context).equalsIgnoreCase("5")) {
                        String employeeCode = CustomUserSelectionReportProjectDialog.this.rbmuserList.get(i).getEmp_code();
                        CustomUserSelectionReportProjectDialog.this.getTBMListOffline(employeeCode);
                    } else if (i != 0 && !Preferences.getRole(CustomUserSelectionReportProjectDialog.this.context).equalsIgnoreCase("8")) {
                        String employeeCode = CustomUserSelectionReportProjectDialog.this.rbmuserList.get(i).getEmp_code();
                        CustomUserSelectionReportProjectDialog.this.getTBMListOffline(employeeCode);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        this.searchSpnTBM.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // A real TBM pick becomes the working userCode at once. If its code is
                        // present and is not the placeholder "0", the MDO list is loaded under it.
                        // Example: picking position 2, whose code is E7, sets userCode to E7 and
                        // loads the MDOs for E7.
                        if (i != 0) {
                            CustomUserSelectionReportProjectDialog.this.userCode = CustomUserSelectionReportProjectDialog.this.tbmuserList.get(i).getEmp_code();
                            if (CustomUserSelectionReportProjectDialog.this.userCode != null && !CustomUserSelectionReportProjectDialog.this.userCode.equalsIgnoreCase("0")) {
                                String empCode = CustomUserSelectionReportProjectDialog.this.tbmuserList.get(i).getEmp_code();
                                CustomUserSelectionReportProjectDialog.this.getMDOListOffline(empCode);
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
        this.search_spn_mdo.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // Reads the spinner's own selection rather than the callback position. A
                        // real MDO pick sets userCode to that MDO. Choosing the prompt again falls
                        // back to the selected TBM's code, provided a TBM is picked and
                        // tbmuserList has entries.
                        if (CustomUserSelectionReportProjectDialog.this.search_spn_mdo.getSelectedItemPosition() != 0) {
                            CustomUserSelectionReportProjectDialog.this.userCode = CustomUserSelectionReportProjectDialog.this.mdouserList.get(CustomUserSelectionReportProjectDialog.this.search_spn_mdo.getSelectedItemPosition()).getEmp_code();
                        } else if (CustomUserSelectionReportProjectDialog.this.searchSpnTBM.getSelectedItemPosition() != 0 && CustomUserSelectionReportProjectDialog.this.tbmuserList != null && CustomUserSelectionReportProjectDialog.this.tbmuserList.size() > 0) {
                            CustomUserSelectionReportProjectDialog.this.userCode = CustomUserSelectionReportProjectDialog.this.tbmuserList.get(CustomUserSelectionReportProjectDialog.this.searchSpnTBM.getSelectedItemPosition()).getEmp_code();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
        // Checks the spinners in the order MDO, TBM, RBM, ZM, NM and reports the first one not on
        // its prompt, so a lower-level pick overrides the levels above it. Example: RBM at 3, TBM
        // at 1 and MDO at 0 reports tbmuserList element 1.
        this.btnSelectUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CustomUserSelectionReportProjectDialog.this.search_spn_mdo.getSelectedItemPosition() != 0) {
                    int position = CustomUserSelectionReportProjectDialog.this.search_spn_mdo.getSelectedItemPosition();
                    // The bounds check stops a position that does not map into the backing list
                    // from being used. Such a position shows a retry message and leaves the dialog
                    // open.
                    if (position >= 0 && position < CustomUserSelectionReportProjectDialog.this.mdouserList.size()) {
                        TbmModel.TBMDataModel selectedUser = CustomUserSelectionReportProjectDialog.this.mdouserList.get(position);
                        // The listener is notified only for a code other than "0". The
                        // confirmation toast and the dismissal follow whether or not a listener is
                        // registered.
                        if (CustomUserSelectionReportProjectDialog.this.userSelectionListener != null && selectedUser != null && !selectedUser.getEmp_code().equalsIgnoreCase("0")) {
                            CustomUserSelectionReportProjectDialog.this.userSelectionListener.onUserSelected(selectedUser);
                        }

                        Toast.makeText(CustomUserSelectionReportProjectDialog.this.context, "Selected user " + selectedUser.getUsername() + "(" + selectedUser.getEmp_code() + ")", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    } else {
                        Toast.makeText(CustomUserSelectionReportProjectDialog.this.context, "Invalid selection. Please try again.", Toast.LENGTH_SHORT).show();
                    }
                } else if (CustomUserSelectionReportProjectDialog.this.searchSpnTBM.getSelectedItemPosition() != 0) {
                    int position = CustomUserSelectionReportProjectDialog.this.searchSpnTBM.getSelectedItemPosition();
                    if (position >= 0 && position < CustomUserSelectionReportProjectDialog.this.tbmuserList.size()) {
                        TbmModel.TBMDataModel selectedUser = CustomUserSelectionReportProjectDialog.this.tbmuserList.get(position);
                        if (CustomUserSelectionReportProjectDialog.this.userSelectionListener != null && selectedUser != null && !selectedUser.getEmp_code().equalsIgnoreCase("0")) {
                            CustomUserSelectionReportProjectDialog.this.userSelectionListener.onUserSelected(selectedUser);
                        }

                        Toast.makeText(CustomUserSelectionReportProjectDialog.this.context, "Selected user " + selectedUser.getUsername() + "(" + selectedUser.getEmp_code() + ")", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    } else {
                        Toast.makeText(CustomUserSelectionReportProjectDialog.this.context, "Invalid selection. Please try again.", Toast.LENGTH_SHORT).show();
                    }
                } else if (CustomUserSelectionReportProjectDialog.this.searchSpnRBM.getSelectedItemPosition() != 0) {
                    int position = CustomUserSelectionReportProjectDialog.this.searchSpnRBM.getSelectedItemPosition();
                    if (position >= 0 && position < CustomUserSelectionReportProjectDialog.this.rbmuserList.size()) {
                        TbmModel.TBMDataModel selectedUser = CustomUserSelectionReportProjectDialog.this.rbmuserList.get(position);
                        if (CustomUserSelectionReportProjectDialog.this.userSelectionListener != null && selectedUser != null && !selectedUser.getEmp_code().equalsIgnoreCase("0")) {
                            CustomUserSelectionReportProjectDialog.this.userSelectionListener.onUserSelected(selectedUser);
                        }

                        Toast.makeText(CustomUserSelectionReportProjectDialog.this.context, "Selected user " + selectedUser.getUsername() + "(" + selectedUser.getEmp_code() + ")", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    } else {
                        Toast.makeText(CustomUserSelectionReportProjectDialog.this.context, "Invalid selection. Please try again.", Toast.LENGTH_SHORT).show();
                    }
                } else if (CustomUserSelectionReportProjectDialog.this.searchSpnZM.getSelectedItemPosition() != 0) {
                    int position = CustomUserSelectionReportProjectDialog.this.searchSpnZM.getSelectedItemPosition();
                    if (position >= 0 && position < CustomUserSelectionReportProjectDialog.this.zmuserList.size()) {
                        TbmModel.TBMDataModel selectedUser = CustomUserSelectionReportProjectDialog.this.zmuserList.get(position);
                        if (CustomUserSelectionReportProjectDialog.this.userSelectionListener != null && selectedUser != null && !selectedUser.getEmp_code().equalsIgnoreCase("0")) {
                            CustomUserSelectionReportProjectDialog.this.userSelectionListener.onUserSelected(selectedUser);
                        }

                        Toast.makeText(CustomUserSelectionReportProjectDialog.this.context, "Selected user " + selectedUser.getUsername() + "(" + selectedUser.getEmp_code() + ")", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    } else {
                        Toast.makeText(CustomUserSelectionReportProjectDialog.this.context, "Invalid selection. Please try again.", Toast.LENGTH_SHORT).show();
                    }
                } else if (CustomUserSelectionReportProjectDialog.this.searchSpnNM.getSelectedItemPosition() != 0) {
                    int position = CustomUserSelectionReportProjectDialog.this.searchSpnNM.getSelectedItemPosition();
                    if (position >= 0 && position < CustomUserSelectionReportProjectDialog.this.nmuserList.size()) {
                        TbmModel.TBMDataModel selectedUser = CustomUserSelectionReportProjectDialog.this.nmuserList.get(position);
                        if (CustomUserSelectionReportProjectDialog.this.userSelectionListener != null && selectedUser != null && !selectedUser.getEmp_code().equalsIgnoreCase("0")) {
                            CustomUserSelectionReportProjectDialog.this.userSelectionListener.onUserSelected(selectedUser);
                        }

                        Toast.makeText(CustomUserSelectionReportProjectDialog.this.context, "Selected user " + selectedUser.getUsername() + "(" + selectedUser.getEmp_code() + ")", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    } else {
                        Toast.makeText(CustomUserSelectionReportProjectDialog.this.context, "Invalid selection. Please try again.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(CustomUserSelectionReportProjectDialog.this.context, "Please select User ", Toast.LENGTH_SHORT).show();
                }
            }
        });
        this.btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing requires a non-empty value stored under the
                // selectedusercodereportproject preference. Without one, the user is asked to
                // pick, and since the dialog cannot be cancelled it stays on screen.
                String angleCode = Preferences.get(CustomUserSelectionReportProjectDialog.this.context, "selectedusercodereportproject");
                if (!TextUtils.isEmpty(angleCode)) {
                    dialog.dismiss();
                } else {
                    Toast.makeText(CustomUserSelectionReportProjectDialog.this.context, "Please select User ", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Shown only after every spinner listener and button handler is attached.
        dialog.show();
    }

    /**
     * Fills tbmuserList for the given parent code and rebinds the TBM spinner. For roles 4, 9, 3,
     * 2 and 1, the logged-in user's own record goes right after the placeholder, and
     * uniqueEmpCodes then drops any database row whose code was already added in this call.
     * Example: own code E5 with rows E5 and E7 gives placeholder, E5, E7.
     */
    public void getTBMListOffline(String strTBM) {
        TbmModel.TBMDataModel tbmDataModel = StringUtils.createPlaceholder(this.tbmuserList, "Select TBM", "0");
        this.tbmuserList.add(tbmDataModel);
        // Employee codes already in the list, so no user is added twice
        HashSet<String> uniqueEmpCodes = new HashSet<>();
        if (Preferences.getRole(this.context).equalsIgnoreCase("4") || Preferences.getRole(this.context).equalsIgnoreCase("9") || Preferences.getRole(this.context).equalsIgnoreCase("3") || Preferences.getRole(this.context).equalsIgnoreCase("2") || Preferences.getRole(this.context).equalsIgnoreCase("1")) {
            // The logged-in user's record comes from StringUtils.getUserModel, which is given the
            // PREF_USERCODE key and a new DBCreation instance rather than mDatabase.
            DBCreation dbCreation = new DBCreation(this.context);
            UserModel userModel = StringUtils.getUserModel(this.context, Constants.PREF_USERCODE, dbCreation);
            if (uniqueEmpCodes.add(userModel.getEmp_code())) {
                TbmModel.TBMDataModel tbmDataModel1 = new TbmModel.TBMDataModel();
                tbmDataModel1.setUsername(userModel.getUsername());
                tbmDataModel1.setEmp_code(userModel.getEmp_code());
                this.tbmuserList.add(tbmDataModel1);
            }
        }
        // Duplicates are matched by employee code only. The set is local, so it covers only
        // entries added during this call.
        for (TbmModel.TBMDataModel tbmData : this.mDatabase.getTBMData(strTBM)) {
            if (uniqueEmpCodes.add(tbmData.getEmp_code())) {
                this.tbmuserList.add(tbmData);
            }
        }
        setTBMList(this.tbmuserList);
    }

    /**
     * Builds the TBM list from the placeholder and the single user looked up by the upper-cased
     * code, copying only the name and employee code into a new TBMDataModel. Roles 5 and 8 use
     * this, so they choose between themselves and the MDOs loaded under them.
     */
    public void getTBMListOfflineForTBM(String strTBM) {
        UserModel userModel = (new DBCreation(context)).getUserData(strTBM.toUpperCase());
        TbmModel.TBMDataModel placeholder = StringUtils.createPlaceholder(this.tbmuserList, "Select TBM", "0");
        this.tbmuserList.add(placeholder);
        TbmModel.TBMDataModel model = new TbmModel.TBMDataModel();
        model.setUsername(userModel.getUsername().toString());
        model.setEmp_code(userModel.getEmp_code());
        this.tbmuserList.add(model);
        setTBMList(this.tbmuserList);
    }

    /**
     * Appends the placeholder and every MDO row returned for the given TBM code, then rebinds the
     * MDO spinner. No duplicate filter is applied here, unlike the TBM load.
     */
    public void getMDOListOffline(String strMDO) {
        TbmModel.TBMDataModel placeholder = StringUtils.createPlaceholder(this.mdouserList, "Select MDO", "0");
        this.mdouserList.add(placeholder);
        this.mdouserList.addAll(this.mDatabase.getMDOData(strMDO));
        setMDOList(this.mdouserList);
    }

    /**
     * RBM rows come from getRBMDataForZM, queried with the given code: empty at first for roles 0
     * to 2, the user's own code for role 3, or a picked ZM's code. setUserList then shows them.
     */
    public void getRBMListOffline(String strRBM) {
        TbmModel.TBMDataModel placeholder = StringUtils.createPlaceholder(this.rbmuserList, "Select RBM", "0");
        this.rbmuserList.add(placeholder);
        this.rbmuserList.addAll(this.mDatabase.getRBMDataForZM(strRBM));
        setUserList(this.rbmuserList);
    }

    /**
     * Same pattern as the single-user TBM load, for the RBM level. Roles 4 and 9 call it with
     * their own code, so their RBM spinner holds only themselves.
     */
    public void getRBMListOfflineForRBM(String strRBM) {
        UserModel userModel = (new DBCreation(context)).getUserData(strRBM.toUpperCase());
        TbmModel.TBMDataModel placeholder = StringUtils.createPlaceholder(this.rbmuserList, "Select RBM", "0");
        this.rbmuserList.add(placeholder);
        TbmModel.TBMDataModel model = new TbmModel.TBMDataModel();
        model.setUsername(userModel.getUsername().toString());
        model.setEmp_code(userModel.getEmp_code());
        this.rbmuserList.add(model);
        setUserList(this.rbmuserList);
    }

    /**
     * Loads ZM rows for the given code: empty on the first load for roles 0 to 2, or the code of
     * the NM picked in the NM spinner.
     */
    public void getZMListOffline(String strZM) {
        TbmModel.TBMDataModel placeholder = StringUtils.createPlaceholder(this.zmuserList, "Select ZM", "0");
        this.zmuserList.add(placeholder);
        this.zmuserList.addAll(this.mDatabase.getZMData(strZM));
        setZMList(this.zmuserList);
    }

    /**
     * Role 3 gets only its own ZM record, copied by name and employee code after the placeholder.
     */
    public void getZMListOfflineForZM(String strZM) {
        UserModel userModel = (new DBCreation(context)).getUserData(strZM.toUpperCase());
        TbmModel.TBMDataModel placeholder = StringUtils.createPlaceholder(this.zmuserList, "Select ZM", "0");
        this.zmuserList.add(placeholder);
        TbmModel.TBMDataModel model = new TbmModel.TBMDataModel();
        model.setUsername(userModel.getUsername().toString());
        model.setEmp_code(userModel.getEmp_code());
        this.zmuserList.add(model);
        setZMList(this.zmuserList);
    }

    /**
     * The NM level takes no parent code. It loads all getNMData rows and is called only for roles
     * 0, 1 and 2.
     */
    public void getNMListOffline() {
        TbmModel.TBMDataModel placeholder = StringUtils.createPlaceholder(this.nmuserList, "Select NM", "0");
        this.nmuserList.add(placeholder);
        this.nmuserList.addAll(this.mDatabase.getNMData());
        setNMList(this.nmuserList);
    }

    /**
     * Turns the RBM list into spinner labels in list order, so positions stay aligned. Entry 0
     * shows its username alone. Each later entry gets a label built by the StringUtils helpers,
     * with "(" and ")" passed as the pieces around its details. An empty list still yields a
     * single "Select RBM" label.
     */
    private void setUserList(ArrayList<TbmModel.TBMDataModel> rbmtList) {
        StringBuilder builder;
        TbmModel.TBMDataModel tbmDataModel1;
        ArrayList<String> arrayList = new ArrayList<String>();
        if (rbmtList.size() > 0) {
            int i;
            for (i = 0; i < rbmtList.size(); ) {
                if (i == 0) {
                    arrayList.add(rbmtList.get(i).getUsername());
                } else {
                    builder = new StringBuilder();
                    tbmDataModel1 = rbmtList.get(i);
                    tbmDataModel1 = (TbmModel.TBMDataModel) StringUtils.appendAndGet(tbmDataModel1, builder, "(", rbmtList, i);
                    StringUtils.addLabel(tbmDataModel1, builder, ")", arrayList);
                }
                i++;
            }
        } else {
            arrayList.add("Select RBM");
        }
        this.searchSpnRBM.setAdapter(new ArrayAdapter(this.context, android.R.layout.simple_spinner_dropdown_item, arrayList));
    }

    /**
     * Uses the same label scheme for MDOs. A non-empty list also shows the MDO panel, undoing an
     * earlier GONE; an empty one leaves only the "Select MDO" label.
     */
    private void setMDOList(ArrayList<TbmModel.TBMDataModel> mdoList) {
        TbmModel.TBMDataModel tbmDataModel1;
        StringBuilder builder;
        ArrayList<String> arrayList = new ArrayList<String>();
        if (mdoList.size() > 0) {
            int i;
            for (i = 0; i < mdoList.size(); ) {
                if (i == 0) {
                    arrayList.add(mdoList.get(i).getUsername());
                } else {
                    builder = new StringBuilder();
                    tbmDataModel1 = mdoList.get(i);
                    tbmDataModel1 = (TbmModel.TBMDataModel) StringUtils.appendAndGet(tbmDataModel1, builder, "(", mdoList, i);
                    StringUtils.addLabel(tbmDataModel1, builder, ")", arrayList);
                }
                i++;
            }

            this.lin_mdo.setVisibility(View.VISIBLE);
        } else if (mdoList.size() == 0) {
            arrayList.add("Select MDO");
        } else {
            arrayList.add("Select MDO");
        }
        this.search_spn_mdo.setAdapter(new ArrayAdapter<String>(this.context, android.R.layout.simple_spinner_dropdown_item, arrayList));
    }

    /**
     * Builds the TBM labels directly. Position 0 shows the placeholder's username, and later
     * positions show the name followed by the code in parentheses, so a user A with code E7
     * becomes "A(E7)". An empty list hides the TBM label and row but still sets a single "Select
     * TBM" entry.
     */
    private void setTBMList(ArrayList<TbmModel.TBMDataModel> tbmList) {
        ArrayList<String> arrayList = new ArrayList<String>();
        if (tbmList.size() > 0) {
            int i;
            for (i = 0; i < tbmList.size(); i++) {
                String empCode = tbmList.get(i).getEmp_code();
                if (i == 0) {
                    arrayList.add(tbmList.get(i).getUsername());
                } else {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(tbmList.get(i).getUsername());
                    stringBuilder.append("(");
                    stringBuilder.append(empCode);
                    stringBuilder.append(")");
                    arrayList.add(stringBuilder.toString());
                }
            }
        } else if (tbmList.size() == 0) {
            this.txtlblTBM.setVisibility(View.GONE);
            this.linTBM.setVisibility(View.GONE);
            arrayList.add("Select TBM");
        } else {
            arrayList.add("Select TBM");
        }
        this.searchSpnTBM.setAdapter(new ArrayAdapter<String>(this.context, android.R.layout.simple_spinner_dropdown_item, arrayList));
    }

    /**
     * Uses the same label scheme as the RBM spinner, for ZMs, with "Select ZM" as the only label
     * when the list is empty.
     */
    private void setZMList(ArrayList<TbmModel.TBMDataModel> rbmtList) {
        StringBuilder builder;
        TbmModel.TBMDataModel tbmDataModel1;
        ArrayList<String> arrayList = new ArrayList<String>();
        if (rbmtList.size() > 0) {
            int i;
            for (i = 0; i < rbmtList.size(); ) {
                if (i == 0) {
                    arrayList.add(rbmtList.get(i).getUsername());
                } else {
                    builder = new StringBuilder();
                    tbmDataModel1 = rbmtList.get(i);
                    tbmDataModel1 = (TbmModel.TBMDataModel) StringUtils.appendAndGet(tbmDataModel1, builder, "(", rbmtList, i);
                    StringUtils.addLabel(tbmDataModel1, builder, ")", arrayList);
                }
                i++;
            }
        } else {
            arrayList.add("Select ZM");
        }
        this.searchSpnZM.setAdapter(new ArrayAdapter<String>(this.context, android.R.layout.simple_spinner_dropdown_item, arrayList));
    }

    /**
     * Uses the same label scheme for the NM spinner, with "Select NM" as the only label when the
     * list is empty. The NM selection listener reads nmuserList by these positions.
     */
    private void setNMList(ArrayList<TbmModel.TBMDataModel> rbmtList) {
        StringBuilder builder;
        TbmModel.TBMDataModel tbmDataModel1;
        ArrayList<String> arrayList = new ArrayList<String>();
        if (rbmtList.size() > 0) {
            int i;
            for (i = 0; i < rbmtList.size(); ) {
                if (i == 0) {
                    arrayList.add(rbmtList.get(i).getUsername());
                } else {
                    builder = new StringBuilder();
                    tbmDataModel1 = rbmtList.get(i);
                    tbmDataModel1 = (TbmModel.TBMDataModel) StringUtils.appendAndGet(tbmDataModel1, builder, "(", rbmtList, i);
                    StringUtils.addLabel(tbmDataModel1, builder, ")", arrayList);
                }
                i++;
            }
        } else {
            arrayList.add("Select NM");
        }
        this.searchSpnNM.setAdapter(new ArrayAdapter<String>(this.context, android.R.layout.simple_spinner_dropdown_item, arrayList));

    }

    /**
     * The listener stays null until it is set here. Without it, Select still toasts and dismisses
     * but notifies no one.
     */
    public void setUserSelectionListener(UserSelectionListener userSelectionListener) {
        this.userSelectionListener = userSelectionListener;
    }

    /**
     * Shows a one-button alert that leads to DownloadMasterDataNewActivity. mContext is cast to
     * Activity without a check, so any other context type throws. Nothing is shown if that
     * activity is finishing.
     */
    public void showAlertDialogOkDownload(String strTitle, String strMessage, final Context mContext) {
        final Activity mActivity = (Activity) mContext;
        if (!mActivity.isFinishing()) {
            final AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(mActivity);
            alertDialogBuilder.headerTxt = strTitle;
            alertDialogBuilder.headerBgColor = R.color.white;
            alertDialogBuilder.headerTxtColor = alertDialogBuilder.bodyMsgColor = R.color.black;
            alertDialogBuilder.actionBgColor = R.color.colorPrimary;
            alertDialogBuilder.bodyMsg = StringUtils.concat("    ", strMessage, "    ");
            // Back taps do not close the alert at first. The OK handler sets closeOnBackTap to
            // true before it launches the download screen.
            alertDialogBuilder.closeOnBackTap = false;
            alertDialogBuilder.positiveTxt = mContext.getString(R.string.ok);
            alertDialogBuilder.positiveClick = new DialogClickListener() {
                @Override
                public void onClick() {
                    alertDialogBuilder.closeOnBackTap = true;
                    Intent intent = new Intent(mContext, DownloadMasterDataNewActivity.class);
                    // Sets the boolean extra isFromUserDialog to true for the launched activity to
                    // read.
                    intent.putExtra("isFromUserDialog", true);
                    mContext.startActivity(intent);
                }
            };
            alertDialogBuilder.show();
        }
    }
}
