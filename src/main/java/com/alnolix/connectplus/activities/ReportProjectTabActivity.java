/*
 * Hosts two report tabs, projects and demo distribution, in a pager that cannot be swiped, and
 * keeps both tabs scoped to one selected user. onCreate reads the saved selection and builds the
 * pager; setupViewPager hands that user to both fragments as arguments. Later choices made in the
 * dialog reach onUserSelected, which saves them and pushes them into the live fragments. On
 * resume, setselectedUser re-applies role rules to the header and fields only. Leaving with back
 * clears a set of checkbox flags stored in preferences.
 */
package com.alnolix.connectplus.activities;
import androidx.fragment.app.FragmentPagerAdapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.alnolix.connectplus.BaseActivity;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.listeners.UserSelectionListener;
import com.alnolix.connectplus.model.TbmModel;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.NonSwipeableViewPager;
import com.alnolix.connectplus.utils.Preferences;

import java.util.ArrayList;
import java.util.List;

public class ReportProjectTabActivity extends BaseActivity implements UserSelectionListener {

    LinearLayout ll_topImage_back;
    TabLayout tabs;
    private NonSwipeableViewPager viewPager;
    MaterialButton btnEditUser;
    TextView txt_selected_username, txt_select_usercode, lblSelection;
    RelativeLayout relSelectedUser;
    /**
     * Start empty rather than null and are overwritten in onCreate, by role "6" in setupViewPager,
     * by setselectedUser and by onUserSelected.
     */
    private String userCode = "";
    private String username = "";

    /**
     * Builds both fragments and gives them the current user, with role "6" forced to the logged-in
     * employee. Fragments are added in a fixed order: projects at index 0 and demo distribution at
     * index 1.
     */
    private void setupViewPager(ViewPager viewPager) {
        if (Preferences.getRole(this).equalsIgnoreCase("6")) {
            userCode = Preferences.get(this, Constants.EMP_CODE);
            username = Preferences.get(this, Constants.PREF_USERNAME);
        }
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        Fragment projectFragment = new ProjectReportFragment();
        Fragment demoFragment = new DemoDistributionReportFragment();

        // One Bundle instance is given to both fragments, so both start with the same user code
        // and name.
        Bundle bundle = new Bundle();
        bundle.putString("userCode", userCode);
        bundle.putString("username", username);
        projectFragment.setArguments(bundle);
        demoFragment.setArguments(bundle);
        adapter.addFragment(projectFragment, "Projects Report");
        adapter.addFragment(demoFragment, "Demo Distribution Reports");
        viewPager.setAdapter(adapter);
        // With exactly two pages, a limit of 1 keeps both fragments alive whichever tab is
        // showing, which lets onUserSelected update both of them.
        viewPager.setOffscreenPageLimit(1);

    }


    /**
     * Keeps fragments and titles in two parallel lists that addFragment fills together, so a
     * position always points to a matching pair.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragmentList = new ArrayList<>();
        private final List<String> fragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            // A fragment that is already present is ignored, and its title is not added either,
            // which keeps the two lists the same length.
            if (!fragmentList.contains(fragment)) {
                fragmentList.add(fragment);
                fragmentTitleList.add(title);
            }
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Assumes position is a valid index from 0 to getCount() minus 1, as the pager
            // supplies.
            return fragmentTitleList.get(position);
        }
    }

    private void showUserSelectionDialog() {
        CustomUserSelectionReportProjectDialog customDialog = new CustomUserSelectionReportProjectDialog(this);
        customDialog.setUserSelectionListener(this);
        customDialog.checkIfDataDownloaded(this);
    }

    /**
     * The activity is finished first, then seven checkbox flags in preferences are reset to false
     * so that the next visit starts with them unchecked.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Preferences.saveBool(this, "CHECKBOX_VLM", false);
        Preferences.saveBool(this, "CHECKBOX_INFIELD_MEETING", false);
        Preferences.saveBool(this, "CHECKBOX_FIELD_DAY", false);
        Preferences.saveBool(this, "CHECKBOX_INHOUSE_TRAY", false);
        Preferences.saveBool(this, "CHECKBOX_INFIELD_DEMO", false);
        Preferences.saveBool(this, "CHECKBOX_DEALER_TRAY", false);
        Preferences.saveBool(this, "CHECKBOX_SEED_TREATMENT_CAMPAIGN", false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_report_projects);

        tabs = findViewById(R.id.tabs);
        lblSelection = findViewById(R.id.lblSelection);
        ll_topImage_back = findViewById(R.id.ll_topImage_back);
        viewPager = (NonSwipeableViewPager) findViewById(R.id.viewcontainer);
        btnEditUser = findViewById(R.id.btnEditUser);
        txt_select_usercode = findViewById(R.id.txt_select_usercode);
        txt_selected_username = findViewById(R.id.txt_selected_username);
        relSelectedUser = findViewById(R.id.relSelectedUser);
        // Read before setupViewPager so that the fragments' arguments carry the last saved
        // selection from the moment they are created.
        userCode = Preferences.get(this, "selectedusercodereportproject");
        username = Preferences.get(this, "selectedusernamereportproject");
        setupViewPager(viewPager);
        tabs.setupWithViewPager(viewPager);


        ll_topImage_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        btnEditUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUserSelectionDialog();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
       setselectedUser();
    }

    @Override
    public void onUserSelected(TbmModel.TBMDataModel selectedUser) {
        Preferences.save(this, "selectedusercodereportproject", selectedUser.getEmp_code());
        Preferences.save(this, "selectedusernamereportproject", selectedUser.getUsername());
        txt_selected_username.setText(selectedUser.getUsername());
        txt_select_usercode.setText(selectedUser.getEmp_code());
        userCode = selectedUser.getEmp_code();
        username = selectedUser.getUsername();


        // instantiateItem returns the fragments the pager actually holds (including restored ones),
        // so the new user is pushed straight into the live fragments.
        ViewPagerAdapter adapter = (ViewPagerAdapter) viewPager.getAdapter();
        if (adapter != null) {
            adapter.startUpdate(viewPager);
            // The casts rely on the order used in setupViewPager; swapping the tabs there would
            // make these casts throw ClassCastException.
            ProjectReportFragment projectFragment = (ProjectReportFragment) adapter.instantiateItem(viewPager, 0);
            DemoDistributionReportFragment demoFragment = (DemoDistributionReportFragment) adapter.instantiateItem(viewPager, 1);
            adapter.finishUpdate(viewPager);

            // Update data in fragments
            projectFragment.updateUserData(userCode,username);
            demoFragment.updateUserData(userCode,username);
        }
    }

    /**
     * Role "6" gets the logged-in user's code and a hidden selection UI; other roles restore the
     * saved selection or are prompted for one. Only the fields and header change here, and the
     * fragments are not updated.
     */
    public void setselectedUser() {
        String roles = Preferences.getRole(this);
        // This branch sets only userCode; username keeps the value that setupViewPager read for
        // role "6".
        if (roles.equalsIgnoreCase("6")) {
            userCode = Preferences.get(this, Constants.EMP_CODE);
            relSelectedUser.setVisibility(View.GONE);
            lblSelection.setVisibility(View.GONE);
        }  else {
            String selectedusercodeweekly = Preferences.get(this, "selectedusercodereportproject");
            String selectedusernameweekly = Preferences.get(this, "selectedusernamereportproject");

            if (!TextUtils.isEmpty(selectedusercodeweekly) && !TextUtils.isEmpty(selectedusernameweekly)) {
                txt_select_usercode.setText(selectedusercodeweekly);
                txt_selected_username.setText(selectedusernameweekly);
                userCode = selectedusercodeweekly;
                username = selectedusernameweekly;
                relSelectedUser.setVisibility(View.VISIBLE);
                lblSelection.setVisibility(View.VISIBLE);
            } else {
                relSelectedUser.setVisibility(View.VISIBLE);
                lblSelection.setVisibility(View.VISIBLE);
                // This list also covers roles "5" and "8", which the summary screen treats as
                // self-only; any role missing from it, such as "7", has to open the dialog
                // manually.
                if ((roles.equalsIgnoreCase("0") || roles.equalsIgnoreCase("1") || roles.equalsIgnoreCase("2") ||
                        roles.equalsIgnoreCase("3") || roles.equalsIgnoreCase("4")
                        || roles.equalsIgnoreCase("5") || roles.equalsIgnoreCase("8") || roles.equalsIgnoreCase("9")) && TextUtils.isEmpty(selectedusercodeweekly)) {
                    showUserSelectionDialog();
                }
            }

        }
    }
}
