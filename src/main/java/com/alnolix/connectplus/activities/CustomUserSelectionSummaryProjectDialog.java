/*
 * Shows a dialog that cannot be cancelled and lets the user pick someone from a four-level
 * hierarchy (NM, ZM, RBM, TBM) stored in the local database, then reports the pick to a
 * UserSelectionListener. checkIfDataDownloaded is the entry point. It opens the dialog only when
 * userMasterListData has rows, and otherwise offers to open the download screen. showCustomDialog
 * binds the views, then uses the stored role to decide which rows are visible and which lists are
 * filled straight away. Each list field holds model rows in the same order as its spinner entries,
 * starting with a placeholder. Picking a real row in a higher spinner loads the next lower list
 * through the get*ListOffline methods.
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
import java.util.List;

public class CustomUserSelectionSummaryProjectDialog {



    /**
     * Created in the constructor and recreated by checkIfDataDownloaded only if it is null. Every
     * list query goes through it, while the current-user lookups open their own DBCreation.
     */
    private DBCreation mDatabase;
    private Context context;
    MaterialButton btnSelectUser, btnClose;
    /**
     * Upper-cased code of the logged-in user, read from preferences. The TBM spinner listener
     * overwrites it with the picked TBM's code, so a later showCustomDialog call would route the
     * role 3, 4 and 9 lookups with that code instead.
     */
    private String userCode;
    SearchableSpinner searchSpnRBM, searchSpnZM, searchSpnTBM,searchSpnNM;
    TextView txtlblTBM ,lblZM,lblNM;
    LinearLayout linTBM, linRbmTbm,linZmNm;


    /**
     * Stays null until setUserSelectionListener is called. The select button still shows its toast
     * and dismisses the dialog when this is null; only the callback is skipped.
     */
    private UserSelectionListener userSelectionListener;

    /**
     * Model rows behind each spinner. The listeners and the select button use the spinner position
     * directly as an index into the matching list, so a list and its adapter strings must keep the
     * same order and length.
     */
    private ArrayList<TbmModel.TBMDataModel> rbmuserList = new ArrayList<>();
    private ArrayList<TbmModel.TBMDataModel> zmuserList = new ArrayList<>();
    private ArrayList<TbmModel.TBMDataModel> nmuserList = new ArrayList<>();
    private ArrayList<TbmModel.TBMDataModel> tbmuserList = new ArrayList<>();








    /**
     * Calls toUpperCase directly on the stored user code, so that preference must hold a non-null
     * string before this dialog is built.
     */
    public CustomUserSelectionSummaryProjectDialog(Context context) {
        this.context = context;
        userCode = Preferences.get(context, Constants.PREF_USERCODE).toUpperCase();
        mDatabase = new DBCreation(context);

    }

    /**
     * Builds the NM spinner labels. Index 0, the placeholder, is shown as its bare username, so
     * the first entry reads its prompt text. Every later row is built by StringUtils helpers that
     * are given "(" and ")" as delimiters and the target label list. An empty list gets a single
     * "Select NM" entry instead.
     */
    private void setNMList(ArrayList<TbmModel.TBMDataModel> nmuserList) {
        final List<String> userName = new ArrayList<>();

        if (nmuserList.size() > 0) {
            for (int i = 0; i < nmuserList.size(); i++) {
                String userName1 = "";
                if (i == 0) {
                    userName1 = nmuserList.get(i).getUsername();
                    userName.add(userName1);
                } else {
                    StringBuilder sb = new StringBuilder();
                    StringUtils.addLabel((TbmModel.TBMDataModel) StringUtils.appendAndGet(nmuserList.get(i), sb, "(", nmuserList, i), sb, ")", userName);
                }

            }
        } else {
            userName.add("Select NM");
        }
        searchSpnNM.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, userName));


    }


    /**
     * Same pattern as setNMList, built inline. Later rows read username(empcode): a row with
     * username A and code E2 shows "A(E2)". An empty list also hides the TBM label and its row.
     */
    private void setTBMList(ArrayList<TbmModel.TBMDataModel> tbmuserList) {
        final List<String> userName = new ArrayList<>();

        if (tbmuserList.size() > 0) {
            for (int i = 0; i < tbmuserList.size(); i++) {
                String nmuser = tbmuserList.get(i).getEmp_code();

                if (i == 0) {
                    userName.add(tbmuserList.get(i).getUsername());
                } else {
                    userName.add(tbmuserList.get(i).getUsername() + "(" + nmuser + ")");
                }

            }
        } else if (tbmuserList.size() == 0) {
            txtlblTBM.setVisibility(View.GONE);
            linTBM.setVisibility(View.GONE);
            userName.add("Select TBM");
        } else {
            userName.add("Select TBM");
        }
        searchSpnTBM.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, userName));


    }


    /**
     * Fills the RBM spinner, following the same pattern as setNMList, with "Select RBM" for an
     * empty list.
     */
    private void setUserList(ArrayList<TbmModel.TBMDataModel> rbmuserList) {
        final List<String> userName = new ArrayList<>();

        if (rbmuserList.size() > 0) {
            for (int i = 0; i < rbmuserList.size(); i++) {
                String userName1 = "";
                if (i == 0) {
                    userName1 = rbmuserList.get(i).getUsername();
                    userName.add(userName1);
                } else {
                    StringBuilder sb = new StringBuilder();
                    StringUtils.addLabel((TbmModel.TBMDataModel) StringUtils.appendAndGet(rbmuserList.get(i), sb, "(", rbmuserList, i), sb, ")", userName);
                }

            }
        } else {
            userName.add("Select RBM");
        }
        searchSpnRBM.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, userName));


    }

    /**
     * Fills the ZM spinner, following the same pattern as setNMList, with "Select ZM" for an empty
     * list.
     */
    private void setZMList(ArrayList<TbmModel.TBMDataModel> zmuserList) {
        final List<String> userName = new ArrayList<>();

        if (zmuserList.size() > 0) {
            for (int i = 0; i < zmuserList.size(); i++) {
                String userName1 = "";
                if (i == 0) {
                    userName1 = zmuserList.get(i).getUsername();
                    userName.add(userName1);
                } else {
                    StringBuilder sb = new StringBuilder();
                    StringUtils.addLabel((TbmModel.TBMDataModel) StringUtils.appendAndGet(zmuserList.get(i), sb, "(", zmuserList, i), sb, ")", userName);
                }

            }
        } else {
            userName.add("Select ZM");
        }
        searchSpnZM.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, userName));


    }

    /**
     * Both branches of the isMasterDownloaded check do the same thing, so the result depends only
     * on the row count of userMasterListData. Zero rows shows the download prompt; any other count
     * opens the selection dialog. The context passed in must be an Activity, because the prompt
     * casts it.
     */
    public void checkIfDataDownloaded(Context context) {
        if(mDatabase==null){
            mDatabase = new DBCreation(context);
        }
        if(!Preferences.getBool(context, "isMasterDownloaded")) {
            int totalCount = StringUtils.countRows(mDatabase, "select  *  from userMasterListData", null);
            if(totalCount == 0)
                showAlertDialogOkDownload("Error", "Please Download Data for user data", context);
            else
                showCustomDialog();
        } else {
            int totalCount = StringUtils.countRows(mDatabase, "select  *  from userMasterListData", null);
            if (totalCount == 0) {
                showAlertDialogOkDownload("Error", "Please Download Data for user data", context);
            } else {
                showCustomDialog();
            }
        }
    }

    /**
     * Adds the placeholder first and then every NM from the database, so position 0 is the
     * placeholder that the spinner listeners and the select button skip.
     */
    public void getNMListOffline() {
        // The "0" code passed here is the value the select button treats as no real user.
        TbmModel.TBMDataModel tbmDataModel = StringUtils.createPlaceholder(nmuserList, "Select NM" , "0");
        nmuserList.add(tbmDataModel);

        nmuserList.addAll(mDatabase.getNMData());


        setNMList(nmuserList);
    }

    /**
     * Loads the RBMs under a ZM code. showCustomDialog passes "" for roles 0 to 2 and the user's
     * own code for role 3, and the ZM spinner passes the picked ZM's code.
     */
    public void getRBMListOffline(String empcode) {
        TbmModel.TBMDataModel tbmDataModel = StringUtils.createPlaceholder(rbmuserList, "Select RBM", "0");
        rbmuserList.add(tbmDataModel);
        rbmuserList.addAll(mDatabase.getRBMDataForZM(empcode));

        setUserList(rbmuserList);
    }
    /**
     * Used for roles 4 and 9. The RBM list holds only the placeholder and the user looked up by
     * the upper-cased code, so the RBM choice is fixed to that one user.
     */
    public void getRBMListOfflineForRBM(String empcode){

        DBCreation Db = new DBCreation(context);
        UserModel userModel = Db.getUserData(empcode.toUpperCase());


        TbmModel.TBMDataModel tbmDataModel = StringUtils.createPlaceholder(rbmuserList, "Select RBM", "0");
        rbmuserList.add(tbmDataModel);

        TbmModel.TBMDataModel tbmDataModel2 = new TbmModel.TBMDataModel();
        tbmDataModel2.setUsername(userModel.getUsername().toString());
        tbmDataModel2.setEmp_code(userModel.getEmp_code());
        rbmuserList.add(tbmDataModel2);

        setUserList(rbmuserList);

    }

    /**
     * For roles 1, 2, 3, 4 and 9, the user from getUserModel is added right after the placeholder,
     * and its code is seeded into tbmcodenew so the database rows never repeat it. Role 0 and any
     * other role get only database rows.
     */
    public void getTBMListOffline(String empcode) {
        TbmModel.TBMDataModel tbmDataModel = StringUtils.createPlaceholder(tbmuserList, "Select TBM", "0");
        tbmuserList.add(tbmDataModel);


        HashSet<String> tbmcodenew = new HashSet<>();

        // The set also drops codes that repeat within the query result. If the seeded code is E1
        // and getTBMData returns E1, E2, E2, the list becomes placeholder, E1, E2.
        if (Preferences.getRole(context).equalsIgnoreCase("4") || Preferences.getRole(context).equalsIgnoreCase("3") || Preferences.getRole(context).equalsIgnoreCase("9") || Preferences.getRole(context).equalsIgnoreCase("2") || Preferences.getRole(context).equalsIgnoreCase("1")) {
            DBCreation DB = new DBCreation(context);

            // The lookup is keyed by PREF_USERCODE, not by empcode, so the empcode argument has no
            // effect on which user is added here.
            UserModel userModel = StringUtils.getUserModel(context, Constants.PREF_USERCODE, DB);


            tbmcodenew.add(userModel.getEmp_code());

            TbmModel.TBMDataModel tbmDataModel2 = new TbmModel.TBMDataModel();
            tbmDataModel2.setUsername(userModel.getUsername());
            tbmDataModel2.setEmp_code(userModel.getEmp_code());

            tbmuserList.add(tbmDataModel2);
        }


        ArrayList<TbmModel.TBMDataModel> tbmlist = mDatabase.getTBMData(empcode);
        for (TbmModel.TBMDataModel item : tbmlist) {
            // skip users already in the list
            if (tbmcodenew.add(item.getEmp_code())) {
                tbmuserList.add(item);
            }

        }

        setTBMList(tbmuserList);
    }

    /**
     * Loads the ZMs for an NM code. It is called with "" for roles 0 to 2, and again from the NM
     * spinner with the picked NM's code.
     */
    public void getZMListOffline(String empcode) {

        TbmModel.TBMDataModel tbmDataModel = StringUtils.createPlaceholder(zmuserList, "Select ZM" , "0");
        zmuserList.add(tbmDataModel);
        zmuserList.addAll(mDatabase.getZMData(empcode));
        setZMList(zmuserList);

    }
    /**
     * Role 3 counterpart of getRBMListOfflineForRBM: the ZM list holds only the placeholder and
     * the user found by the upper-cased code.
     */
    public void getZMListOfflineForZM(String empcode) {

        DBCreation Db = new DBCreation(context);
        UserModel userModel = Db.getUserData(empcode.toUpperCase());

        TbmModel.TBMDataModel tbmDataModel = StringUtils.createPlaceholder(zmuserList, "Select ZM" , "0");
        zmuserList.add(tbmDataModel);

        TbmModel.TBMDataModel tbmDataModel2 = new TbmModel.TBMDataModel();
        tbmDataModel2.setUsername(userModel.getUsername().toString());
        tbmDataModel2.setEmp_code(userModel.getEmp_code());

        zmuserList.add(tbmDataModel2);
        setZMList(zmuserList);

    }
    /**
     * Must be called before the user presses select, because the select handler reads the field at
     * click time.
     */
    public void setUserSelectionListener(UserSelectionListener listener) {
        this.userSelectionListener = listener;
    }





    /**
     * context1 is cast to Activity, so it must be one. Nothing is shown while that activity is
     * finishing, which keeps a dialog from being attached to a window that is closing.
     */
    public void showAlertDialogOkDownload(String Title, String msg, final Context context1) {
        final Activity activity = (Activity) context1;
        if (!activity.isFinishing()) {
            final AlertDialogBuilder alertDialog = new AlertDialogBuilder(activity);
            alertDialog.headerTxt = Title;
            alertDialog.headerBgColor = R.color.white;
            alertDialog.headerTxtColor = alertDialog.bodyMsgColor = R.color.black;
            alertDialog.actionBgColor = R.color.colorPrimary;
            // Pads the message with four spaces on each side.
            alertDialog.bodyMsg = StringUtils.concat("    ", msg, "    ");
            // Back is disabled, so the only way out is OK. OK opens DownloadMasterDataNewActivity
            // with isFromUserDialog set to true.
            alertDialog.closeOnBackTap = false;
            String okText = context1.getString(R.string.ok);
            DialogClickListener okListener = new DialogClickListener() {
                @Override
                public void onClick() {
                    alertDialog.closeOnBackTap = true;
                    Intent intent = new Intent(context1, DownloadMasterDataNewActivity.class);
                    intent.putExtra("isFromUserDialog", true);
                    context1.startActivity(intent);
                }
            };
            alertDialog.positiveTxt = okText;
            alertDialog.positiveClick = okListener;

            alertDialog.show();
        }
    }

    /**
     * Reassigns every view field from the dialog_user_selection layout given to
     * EditTextUtils.setDialogLayout. The set*List methods dereference those spinners, so the
     * get*ListOffline methods work only once this has run.
     */
    public void showCustomDialog() {

        final Dialog showDialog = new Dialog(context);
        showDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so the only ways out are the select button and the close button.
        showDialog.setCancelable(false);
        WindowManager.LayoutParams layoutParams = EditTextUtils.setDialogLayout(showDialog, R.layout.dialog_user_selection, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;

        lblNM = (TextView) showDialog.findViewById(R.id.lblNM);
        searchSpnNM = (SearchableSpinner) showDialog.findViewById(R.id.search_spn_nm);


        lblZM = (TextView) showDialog.findViewById(R.id.lblZM);
        searchSpnZM = (SearchableSpinner) showDialog.findViewById(R.id.search_spn_zm);

        searchSpnRBM = (SearchableSpinner) showDialog.findViewById(R.id.search_spn_rbm);
        txtlblTBM = (TextView) showDialog.findViewById(R.id.txtlblTBM);
        searchSpnTBM = (SearchableSpinner) showDialog.findViewById(R.id.search_spn_tbm);

        linTBM = (LinearLayout) showDialog.findViewById(R.id.lin_tbm);
        linRbmTbm= (LinearLayout) showDialog.findViewById(R.id.lin_rbm_tbm);
        linZmNm = (LinearLayout) showDialog.findViewById(R.id.lin_zm_nm);

        btnSelectUser = (MaterialButton) showDialog.findViewById(R.id.btnSelectUser);
        btnClose = (MaterialButton) showDialog.findViewById(R.id.btnClose);

        // Roles 0, 1 and 2 fill all four lists from the whole hierarchy. Role 3 fixes ZM to the
        // user and hides NM. Roles 4 and 9 fix RBM to the user and hide the ZM/NM row. Roles 5 and
        // 8 hide every row and load nothing. Any other role keeps the layout's default visibility
        // and loads no lists.
        String role = Preferences.getRole(context);

        if (role.equalsIgnoreCase("0") || role.equalsIgnoreCase("1") || role.equalsIgnoreCase("2")) {
            linTBM.setVisibility(View.VISIBLE);
            linRbmTbm.setVisibility(View.VISIBLE);
            linZmNm.setVisibility(View.VISIBLE);
            searchSpnRBM.setVisibility(View.VISIBLE);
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
            // The ZM is the user, so RBMs are loaded under the user's code right away instead of
            // waiting for a ZM pick.
            getZMListOfflineForZM(userCode);
            getRBMListOffline(userCode);
            getTBMListOffline("");
        } else if (role.equalsIgnoreCase("4")) {
            linTBM.setVisibility(View.VISIBLE);
            linRbmTbm.setVisibility(View.VISIBLE);
            searchSpnRBM.setVisibility(View.VISIBLE);
            linZmNm.setVisibility(View.GONE);
            getRBMListOfflineForRBM(userCode);
            // TBMs are loaded under the user's own code, because the RBM spinner offers only that
            // user.
            getTBMListOffline(userCode);

        } else if (role.equalsIgnoreCase("9")) {
            linTBM.setVisibility(View.VISIBLE);
            linRbmTbm.setVisibility(View.VISIBLE);
            searchSpnRBM.setVisibility(View.VISIBLE);

            linZmNm.setVisibility(View.GONE);
            getRBMListOfflineForRBM(userCode);
            getTBMListOffline(userCode);
        } else if (role.equalsIgnoreCase("5")) {
            linTBM.setVisibility(View.GONE);
            linRbmTbm.setVisibility(View.GONE);
            searchSpnRBM.setVisibility(View.GONE);
            linZmNm.setVisibility(View.GONE);

        }  else if (role.equalsIgnoreCase("8")) {
            linTBM.setVisibility(View.GONE);
            linRbmTbm.setVisibility(View.GONE);
            searchSpnRBM.setVisibility(View.GONE);
            linZmNm.setVisibility(View.GONE);

        }


        // Position 0 is the placeholder, so only a real NM loads its ZMs. The position is used
        // directly as an index into nmuserList.
        searchSpnNM.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {

                    getZMListOffline(nmuserList.get(position).getEmp_code());

                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // A real ZM pick loads the RBMs under that ZM's code; the placeholder at position 0 is
        // ignored.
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

        // Together the two branches reload TBMs for any position other than 0, whatever the role.
        // Role 5 fails the first test but passes the second, and role 8 passes the first.
        searchSpnRBM.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != 0&& !Preferences.getRole(context).equalsIgnoreCase("5")) {

                    getTBMListOffline(rbmuserList.get(position).getEmp_code());

                }else if (position != 0&& !Preferences.getRole(context).equalsIgnoreCase("8")) {

                    getTBMListOffline(rbmuserList.get(position).getEmp_code());

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Stores the picked TBM's code in userCode. The select button reads the spinner position
        // directly, so this field only affects later role routing in showCustomDialog.
        searchSpnTBM.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != 0) {
                    userCode = tbmuserList.get(position).getEmp_code();
                    if (userCode != null) {
                        userCode.equalsIgnoreCase("0");
                    }




                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



        // Reports the lowest level that has a pick. TBM is checked first, then RBM, ZM and NM.
        // With RBM at position 2 and TBM at position 0, rbmuserList.get(2) is reported; once a TBM
        // is also picked, the TBM wins.
        btnSelectUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (searchSpnTBM.getSelectedItemPosition() != 0) {
                    int selectedTBMPosition = searchSpnTBM.getSelectedItemPosition();
                    if (selectedTBMPosition >= 0 && selectedTBMPosition < tbmuserList.size()) {
                        TbmModel.TBMDataModel selectedUser = tbmuserList.get(selectedTBMPosition);

                        // The callback is skipped for a row whose code is "0", the placeholder
                        // code. The toast and dismiss still run.
                        if (userSelectionListener != null && selectedUser != null && !selectedUser.getEmp_code().equalsIgnoreCase("0")) {
                            userSelectionListener.onUserSelected(selectedUser);
                        }



                        Toast.makeText(context, "Selected user " + selectedUser.getUsername() + "(" + selectedUser.getEmp_code() + ")", Toast.LENGTH_SHORT).show();
                        showDialog.dismiss();
                    } else {
                        // Reached for a position outside tbmuserList, such as a negative one. The
                        // dialog stays open so the user can pick again.
                        Toast.makeText(context, "Invalid selection. Please try again.", Toast.LENGTH_SHORT).show();
                    }
                } else if (searchSpnRBM.getSelectedItemPosition() != 0) {
                    int selectedRBMPosition = searchSpnRBM.getSelectedItemPosition();
                    if (selectedRBMPosition >= 0 && selectedRBMPosition < rbmuserList.size()) {
                        TbmModel.TBMDataModel selectedUser = rbmuserList.get(selectedRBMPosition);

                        if (userSelectionListener != null && selectedUser != null && !selectedUser.getEmp_code().equalsIgnoreCase("0")) {
                            userSelectionListener.onUserSelected(selectedUser);
                        }

                        Toast.makeText(context, "Selected user " + selectedUser.getUsername() + "(" + selectedUser.getEmp_code() + ")", Toast.LENGTH_SHORT).show();
                        showDialog.dismiss();
                    } else {
                        Toast.makeText(context, "Invalid selection. Please try again.", Toast.LENGTH_SHORT).show();
                    }
                }else if (searchSpnZM.getSelectedItemPosition() != 0) {
                    int selectedZMPosition = searchSpnZM.getSelectedItemPosition();
                    if (selectedZMPosition >= 0 && selectedZMPosition < zmuserList.size()) {
                        TbmModel.TBMDataModel selectedUser = zmuserList.get(selectedZMPosition);

                        if (userSelectionListener != null && selectedUser != null && !selectedUser.getEmp_code().equalsIgnoreCase("0")) {
                            userSelectionListener.onUserSelected(selectedUser);
                        }

                        Toast.makeText(context, "Selected user " + selectedUser.getUsername() + "(" + selectedUser.getEmp_code() + ")", Toast.LENGTH_SHORT).show();
                        showDialog.dismiss();
                    } else {
                        Toast.makeText(context, "Invalid selection. Please try again.", Toast.LENGTH_SHORT).show();
                    }
                } else if (searchSpnNM.getSelectedItemPosition() != 0) {
                    int selectedNMPosition = searchSpnNM.getSelectedItemPosition();
                    if (selectedNMPosition >= 0 && selectedNMPosition < nmuserList.size()) {
                        TbmModel.TBMDataModel selectedUser = nmuserList.get(selectedNMPosition);

                        if (userSelectionListener != null && selectedUser != null && !selectedUser.getEmp_code().equalsIgnoreCase("0")) {
                            userSelectionListener.onUserSelected(selectedUser);
                        }

                        Toast.makeText(context, "Selected user " + selectedUser.getUsername() + "(" + selectedUser.getEmp_code() + ")", Toast.LENGTH_SHORT).show();
                        showDialog.dismiss();
                    } else {
                        Toast.makeText(context, "Invalid selection. Please try again.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Every spinner is on position 0, so nothing is reported and the dialog stays
                    // open.
                    Toast.makeText(context, "Please select User ", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Closing needs a non-empty selectedusercodesummaryproject preference, which this class
        // never writes. Without it, the toast asks for a user and the dialog stays open.
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(Preferences.get(context, "selectedusercodesummaryproject"))) {
                    showDialog.dismiss();
                } else {
                    Toast.makeText(context, "Please select User ", Toast.LENGTH_SHORT).show();
                }

            }
        });


        showDialog.show();

    }

}
