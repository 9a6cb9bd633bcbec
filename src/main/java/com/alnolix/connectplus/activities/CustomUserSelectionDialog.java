/*
 * Builds a non-cancelable dialog where the signed-in user picks a person through cascading NM, ZM,
 * RBM and TBM spinners filled from the local database, and passes the chosen TBM entry to a
 * UserSelectionListener. checkIfDataDownloaded is the entry point: it either prompts a master-data
 * download or opens the dialog. showCustomDialog binds the views, shows and fills the levels
 * allowed by the stored role code, then wires listeners so that picking an entry at one level
 * reloads the next level by that entry's employee code. Each level has a list field whose indexes
 * match its spinner positions, because each adapter is built from the whole list.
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
import com.alnolix.connectplus.model.TbmModel.TBMDataModel;
import com.alnolix.connectplus.model.UserModel;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.Preferences;

import java.util.ArrayList;
import java.util.HashSet;

public class CustomUserSelectionDialog {
    private Context context;
    /**
     * Starts as the stored user code, upper-cased, and seeds the first loads for role codes 4, 9
     * and 3; a TBM spinner selection later overwrites it.
     */
    private String userCode;
    MaterialButton btnClose, btnSelectUser;
    SearchableSpinner searchSpnZM,searchSpnNM;
    SearchableSpinner searchSpnRBM;
    SearchableSpinner searchSpnTBM;
    LinearLayout linTBM,linZmNm, linRbmTbm;
    TextView lblZM, lblNM,txtlblTBM;
    private UserSelectionListener userSelectionListener;
    /**
     * Backing list for the RBM spinner; a spinner position i is read back as rbmuserList.get(i),
     * so entries must not be reordered or removed after the adapter is set.
     */
    private ArrayList<TBMDataModel> rbmuserList = new ArrayList<>();
    private ArrayList<TBMDataModel> zmuserList = new ArrayList<>();
    private ArrayList<TBMDataModel> nmuserList = new ArrayList<>();
    private ArrayList<TBMDataModel> tbmuserList = new ArrayList<>();
    private DBCreation mDatabase;

    /**
     * Only reads the user code and opens the database; no views exist yet, so the get*ListOffline
     * methods need showCustomDialog to have bound the spinners before they run.
     */
    public CustomUserSelectionDialog(Context context) {
        this.context = context;
        userCode = Preferences.get(context, Constants.PREF_USERCODE).toUpperCase();
        mDatabase = new DBCreation(context);

    }

    /**
     * Turns the NM list into display strings: index 0 shows its username alone, and each later
     * entry shows username(emp_code). For example, a second entry named "alpha" with code "A1"
     * becomes "alpha(A1)". An empty list still gets one "Select NM" row, so the spinner never has
     * zero items.
     */
    private void setNMList(ArrayList<TBMDataModel> userList) {
        ArrayList<String> lstBranch = new ArrayList<>();
        if (userList.size() > 0) {
            for (int i = 0; i < userList.size(); i++) {
                String username = userList.get(i).getUsername();
                String emp_code = userList.get(i).getEmp_code();
                if (i == 0) {
                    lstBranch.add(username);
                } else {
                    StringBuilder sbUser = new StringBuilder(username);
                    sbUser.append("(").append(emp_code).append(")");
                    lstBranch.add(sbUser.toString());
                }
            }
        } else {
            lstBranch.add("Select NM");
        }

        searchSpnNM.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, lstBranch));
    }


    /**
     * Same labelling as the NM list, but an empty list also hides the TBM label and row before
     * adding the "Select TBM" row.
     */
    private void setTBMList(ArrayList<TBMDataModel> userList) {
        ArrayList<String> lstBranch = new ArrayList<>();
        if (userList.size() > 0) {
            for (int i = 0; i < userList.size(); i++) {
                String username = userList.get(i).getUsername();
                String emp_code = userList.get(i).getEmp_code();
                if (i == 0) {
                    lstBranch.add(username);
                } else {
                    StringBuilder sbUser = new StringBuilder(username);
                    sbUser.append("(").append(emp_code).append(")");
                    lstBranch.add(sbUser.toString());
                }
            }
        } else if (userList.size() == 0) {
            txtlblTBM.setVisibility(View.GONE);
            linTBM.setVisibility(View.GONE);
            lstBranch.add("Select TBM");
        } else {
            lstBranch.add("Select TBM");
        }

        searchSpnTBM.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, lstBranch));
    }

    /**
     * Fills the RBM spinner. The second part of each label is the entry's emp_code, as in the
     * other levels.
     */
    private void setUserList(ArrayList<TBMDataModel> userList) {
        ArrayList<String> lstBranch = new ArrayList<>();
        if (userList.size() > 0) {
            for (int i = 0; i < userList.size(); i++) {
                String username = userList.get(i).getUsername();
                String role = userList.get(i).getEmp_code();
                if (i == 0) {
                    lstBranch.add(username);
                } else {
                    StringBuilder sbUser = new StringBuilder(username);
                    sbUser.append("(").append(role).append(")");
                    lstBranch.add(sbUser.toString());
                }
            }
        } else {
            lstBranch.add("Select RBM");
        }

        searchSpnRBM.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, lstBranch));
    }

    /**
     * Fills the ZM spinner with the same index-0-plain, later-entries-with-code labelling.
     */
    private void setZMList(ArrayList<TBMDataModel> userList) {
        ArrayList<String> lstBranch = new ArrayList<>();
        if (userList.size() > 0) {
            for (int i = 0; i < userList.size(); i++) {
                String username = userList.get(i).getUsername();
                String emp_code = userList.get(i).getEmp_code();
                if (i == 0) {
                    lstBranch.add(username);
                } else {
                    StringBuilder sbUser = new StringBuilder(username);
                    sbUser.append("(").append(emp_code).append(")");
                    lstBranch.add(sbUser.toString());
                }
            }
        } else {
            lstBranch.add("Select ZM");
        }

        searchSpnZM.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, lstBranch));
    }

    /**
     * Recreates the database helper if it is missing. Whatever the isMasterDownloaded flag holds,
     * it counts rows in userMasterListData. Zero rows leads to the download prompt, and any other
     * count opens the selection dialog.
     */
    public void checkIfDataDownloaded(Context context){
        if (mDatabase==null){
            mDatabase = new DBCreation(context);
        }
        if (!Preferences.getBool(context, "isMasterDownloaded")) {
            int countUser = StringUtils.countRows(mDatabase, "select  *  from userMasterListData", null);
            if (countUser == 0) {
                showAlertDialogOkDownload("Error", "Please Download Data for user data", context);
            } else {
                showCustomDialog();
            }
        } else {
            int countUser = StringUtils.countRows(mDatabase, "select  *  from userMasterListData", null);
            if (countUser == 0) {
                showAlertDialogOkDownload("Error", "Please Download Data for user data", context);
            } else {
                showCustomDialog();
            }

        }
    }

    /**
     * Adds a "Select NM" placeholder with code "0", then every NM row from the database. It
     * appends to the existing list without clearing it, so the adapter reflects everything added
     * so far.
     */
    public void getNMListOffline() {
        TBMDataModel leadDto = StringUtils.createPlaceholder(nmuserList,"Select NM", "0");
        nmuserList.add(leadDto);
        nmuserList.addAll(mDatabase.getNMData());
        setNMList(nmuserList);
    }
    /**
     * Appends a placeholder and then the RBM rows linked to the given ZM code. An empty code is
     * passed when all RBMs are loaded for the top role codes.
     */
    public void getRBMListOffline(String zmCode) {
        TBMDataModel leadDto = StringUtils.createPlaceholder(rbmuserList, "Select RBM", "0");
        rbmuserList.add(leadDto);
        rbmuserList.addAll(mDatabase.getRBMDataForZM(zmCode));
        setUserList(rbmuserList);
    }

    /**
     * Builds the RBM level from just one user, looked up by the upper-cased code in a fresh
     * DBCreation, after the placeholder. This way roles 4 and 9 see only themselves at this level.
     */
    public void getRBMListOfflineForRBM(String emp_Code) {
        DBCreation mDatabase1 = new DBCreation(context);
        UserModel userData = mDatabase1.getUserData(emp_Code.toUpperCase());
        TBMDataModel leadDto = StringUtils.createPlaceholder(rbmuserList, "Select RBM", "0");
        rbmuserList.add(leadDto);
        TBMDataModel dataModel = new TBMDataModel();
        dataModel.setUsername(userData.getUsername().toString());
        dataModel.setEmp_code(userData.getEmp_code());
        rbmuserList.add(dataModel);
        setUserList(rbmuserList);
    }

    /**
     * Appends a placeholder, then the TBM rows for the given RBM code, and drops duplicate
     * employee codes through uniqueUserIds.
     */
    public void getTBMListOffline(String rbmCode) {
        TBMDataModel leadDto = StringUtils.createPlaceholder(tbmuserList, "Select TBM", "0");
        tbmuserList.add(leadDto);

        HashSet<String> uniqueUserIds = new HashSet<>();

        // For these role codes, the signed-in user is added first and their code is put into the
        // set. A database row with the same code is then skipped. For example, with own code T1
        // and database rows T1 and T2, the list becomes placeholder, T1 (self), T2.
        if (Preferences.getRole(context).equalsIgnoreCase("4") || Preferences.getRole(context).equalsIgnoreCase("3") || Preferences.getRole(context).equalsIgnoreCase("9")
                || Preferences.getRole(context).equalsIgnoreCase("2") || Preferences.getRole(context).equalsIgnoreCase("1")) {
            DBCreation mDatabae = new DBCreation(context);
            UserModel userData = StringUtils.getUserModel(context, Constants.PREF_USERCODE, mDatabae);
            uniqueUserIds.add(userData.getEmp_code());
            TBMDataModel tbmlist = new TBMDataModel();
            tbmlist.setUsername(userData.getUsername());
            tbmlist.setEmp_code(userData.getEmp_code());
            tbmuserList.add(tbmlist);

        }

        // HashSet.add returns false for a code already seen, so only the first row for each
        // employee code is kept.
        ArrayList<TBMDataModel> tbmData = mDatabase.getTBMData(rbmCode);
        for (TBMDataModel user : tbmData) {
            if (uniqueUserIds.add(user.getEmp_code())) {
                tbmuserList.add(user);
            }
        }
        setTBMList(tbmuserList);
    }

    /**
     * Appends a placeholder and the ZM rows under the given NM code. An empty code is used on the
     * first load for the top role codes.
     */
    public void getZMListOffline(String nmCode) {
        TBMDataModel leadDto = StringUtils.createPlaceholder(zmuserList, "Select ZM", "0");
        zmuserList.add(leadDto);
        zmuserList.addAll(mDatabase.getZMData(nmCode));
        setZMList(zmuserList);
    }
    /**
     * Like getRBMListOfflineForRBM, this limits the ZM level to the signed-in user's own record,
     * looked up by upper-cased code.
     */
    public void getZMListOfflineForZM(String emp_Code) {
        DBCreation mDatabase1 = new DBCreation(context);
        UserModel userData = mDatabase1.getUserData(emp_Code.toUpperCase());
        TBMDataModel leadDto = StringUtils.createPlaceholder(zmuserList, "Select ZM", "0");
        zmuserList.add(leadDto);
        TBMDataModel dataModel = new TBMDataModel();
        dataModel.setUsername(userData.getUsername().toString());
        dataModel.setEmp_code(userData.getEmp_code());
        zmuserList.add(dataModel);
        setZMList(zmuserList);
    }

    /**
     * The listener is optional. When it is null, the select button still shows the toast and
     * closes the dialog.
     */
    public void setUserSelectionListener(UserSelectionListener listener) {
        userSelectionListener = listener;
    }



    /**
     * The context must be an Activity because it is cast here. The method does nothing if that
     * activity is finishing, so no dialog is shown over a closing screen.
     */
    public void showAlertDialogOkDownload(final String title, final String msg, final Context activity) {
        if (((Activity) activity).isFinishing()) {
            return;
        }
        final AlertDialogBuilder builder = new AlertDialogBuilder((Activity) activity);
        builder.headerTxt = title;
        builder.headerBgColor = R.color.white;
        builder.headerTxtColor = R.color.black;
        builder.bodyMsgColor = R.color.black;
        builder.actionBgColor = R.color.colorPrimary;
        // Pads the message with four spaces on each side.
        builder.bodyMsg = StringUtils.concat("    ", msg, "    ");
        // Back presses cannot close the prompt, so the user has to tap OK, which opens the
        // download screen.
        builder.closeOnBackTap = false;
        DialogClickListener positiveListener = new DialogClickListener() {
            @Override
            public void onClick() {
                builder.closeOnBackTap = true;
                Intent login = new Intent(activity, DownloadMasterDataNewActivity.class);
                // Tells the download screen it was opened from this dialog.
                login.putExtra("isFromUserDialog",true);
                activity.startActivity(login);
            }
        };
        String okButtonTitle = activity.getString(R.string.ok);
        builder.positiveTxt = okButtonTitle;
        builder.positiveClick = positiveListener;
        builder.show();

    }


    public void showCustomDialog() {
        // The dialog cannot be cancelled, so it closes only through the select or close buttons.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        // Sets the dialog to full width and wrap-content height, centred.
        EditTextUtils.setDialogLayout(dialog, R.layout.dialog_user_selection, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).gravity = Gravity.CENTER;
        lblNM = dialog.findViewById(R.id.lblNM);
        searchSpnNM = dialog.findViewById(R.id.search_spn_nm);
        lblZM = dialog.findViewById(R.id.lblZM);
        searchSpnZM = dialog.findViewById(R.id.search_spn_zm);
        searchSpnRBM = dialog.findViewById(R.id.search_spn_rbm);
        txtlblTBM = dialog.findViewById(R.id.txtlblTBM);
        searchSpnTBM = dialog.findViewById(R.id.search_spn_tbm);
        linTBM = dialog.findViewById(R.id.lin_tbm);
        linRbmTbm = dialog.findViewById(R.id.lin_rbm_tbm);
        linZmNm = dialog.findViewById(R.id.lin_zm_nm);
        btnSelectUser = dialog.findViewById(R.id.btnSelectUser);
        btnClose = dialog.findViewById(R.id.btnClose);

        // The role code decides which rows are visible and which levels are preloaded. Role codes
        // 5 and 8 hide every row except the NM/ZM labels and spinners, and they load no data. A
        // code outside these branches changes no visibility and loads nothing.
        String userRole = Preferences.getRole(context);
        if (userRole.equalsIgnoreCase("5")) {
            linTBM.setVisibility(View.GONE);
            linRbmTbm.setVisibility(View.GONE);
            searchSpnRBM.setVisibility(View.GONE);
            linZmNm.setVisibility(View.GONE);
        }else if (userRole.equalsIgnoreCase("8")){
            linTBM.setVisibility(View.GONE);
            linRbmTbm.setVisibility(View.GONE);
            searchSpnRBM.setVisibility(View.GONE);
            linZmNm.setVisibility(View.GONE);
        }else if (userRole.equalsIgnoreCase("4")) {
            linTBM.setVisibility(View.VISIBLE);
            linRbmTbm.setVisibility(View.VISIBLE);
            searchSpnRBM.setVisibility(View.VISIBLE);
            linZmNm.setVisibility(View.GONE);
            // The own-RBM entry is loaded before the TBMs under the user's own code; both read
            // userCode before any TBM selection changes it.
            getRBMListOfflineForRBM(userCode);
            getTBMListOffline(userCode);
        }else if(userRole.equalsIgnoreCase("9")){
            linTBM.setVisibility(View.VISIBLE);
            linRbmTbm.setVisibility(View.VISIBLE);
            searchSpnRBM.setVisibility(View.VISIBLE);
            linZmNm.setVisibility(View.GONE);
            getRBMListOfflineForRBM(userCode);
            getTBMListOffline(userCode);
        }else if (userRole.equalsIgnoreCase("3")) {
            linTBM.setVisibility(View.VISIBLE);
            linRbmTbm.setVisibility(View.VISIBLE);
            linZmNm.setVisibility(View.VISIBLE);
            searchSpnRBM.setVisibility(View.VISIBLE);
            searchSpnZM.setVisibility(View.VISIBLE);
            lblZM.setVisibility(View.VISIBLE);
            lblNM.setVisibility(View.GONE);
            searchSpnNM.setVisibility(View.GONE);
            // For role code 3, the ZM level holds only the user, the RBMs come from the user's own
            // code, and TBMs load with an empty RBM code.
            getZMListOfflineForZM(userCode);
            getRBMListOffline(userCode);
            getTBMListOffline("");
        }else if(userRole.equalsIgnoreCase("2") || userRole.equalsIgnoreCase("1") || userRole.equalsIgnoreCase("0")){
            linTBM.setVisibility(View.VISIBLE);
            linRbmTbm.setVisibility(View.VISIBLE);
            linZmNm.setVisibility(View.VISIBLE);
            searchSpnRBM.setVisibility(View.VISIBLE);
            // The top role codes load every level unfiltered, top-down, starting with all NMs.
            getNMListOffline();
            getZMListOffline("");
            getRBMListOffline("");
            getTBMListOffline("");
        }

        // The spinner position indexes nmuserList directly. Position 0 is skipped so the
        // placeholder never triggers a reload.
        searchSpnNM.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i > 0) {
                    TBMDataModel leadDto = nmuserList.get(i);
                    getZMListOffline(leadDto.getEmp_code());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Choosing a ZM appends the RBMs under that ZM's code to the RBM list.
        searchSpnZM.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i > 0) {
                    TBMDataModel leadDto = zmuserList.get(i);
                    getRBMListOffline(leadDto.getEmp_code());

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Any non-placeholder RBM selection loads the TBMs under that RBM's code.
        searchSpnRBM.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i != 0 ) {
                    if(!Preferences.getRole(context).equalsIgnoreCase("5")  ){
                        TBMDataModel leadDto = rbmuserList.get(i);
                        getTBMListOffline(leadDto.getEmp_code());
                    }else if(!Preferences.getRole(context).equalsIgnoreCase("8")  ){
                        TBMDataModel leadDto = rbmuserList.get(i);
                        getTBMListOffline(leadDto.getEmp_code());
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });



        searchSpnTBM.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i != 0) {
                    TBMDataModel leadDto = tbmuserList.get(i);
                    // Replaces the field with the picked TBM's code.
                    userCode = leadDto.getEmp_code();
                    if (userCode != null && !userCode.equalsIgnoreCase("0")) {

                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });




        // Position 0 counts as no choice. Otherwise the entry is read from tbmuserList at the same
        // position and sent to the listener only when its code is not "0". The toast and the
        // dismiss happen whether or not the listener was called.
        btnSelectUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchSpnTBM.getSelectedItemPosition() != 0) {

                    TBMDataModel dataModel = tbmuserList.get(searchSpnTBM.getSelectedItemPosition());
                    if (userSelectionListener != null) {
                        if (dataModel != null) {
                            if (!dataModel.getEmp_code().equalsIgnoreCase("0"))
                                userSelectionListener.onUserSelected(dataModel);
                        }
                    }
                    // The confirmation shows name(code) of the picked entry.
                    Toast.makeText(context, "Selected user " + dataModel.getUsername().toString() + "(" + dataModel.getEmp_code().toString() + ")" , Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                } else {
                    Toast.makeText(context, "Please select User ", Toast.LENGTH_SHORT).show();
                }
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // Closing is allowed only when the "selectedusercodedialog" preference is non-empty.
            // Otherwise the dialog stays open and asks for a selection.
            if(!TextUtils.isEmpty(Preferences.get(context, "selectedusercodedialog"))){
                dialog.dismiss();
            } else {
                Toast.makeText(context, "Please select User ", Toast.LENGTH_SHORT).show();
            }


            }
        });

        // The dialog is shown only after every view is bound and every listener is attached.
        dialog.show();
    }
}
