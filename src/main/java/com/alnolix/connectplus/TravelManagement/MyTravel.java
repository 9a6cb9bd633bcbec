/*
 * Runs the three-step day flow (start day, add activities, end day) on three tabs over a pager
 * that cannot be swiped. Progress is kept in the "isStarted", "isAdded" and "isEnded" preference
 * flags. selectTAb writes these flags and moves the tabs. onCreate and onResume read them back and
 * lock tabs the user may not open. Tabs are locked by disabling the tab strip or by putting touch
 * listeners that consume every event on single tab views. startReminder schedules a one-time
 * ReminderWorker that posts a reminder notification.
 */
package com.alnolix.connectplus.TravelManagement;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.alnolix.connectplus.BaseActivity;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.activities.FragmentInteractionListener;
import com.alnolix.connectplus.listeners.PermissionResultCallback;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.NonSwipeableViewPager;
import com.alnolix.connectplus.utils.Preferences;
import com.alnolix.connectplus.utils.ReminderWorker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class MyTravel extends BaseActivity implements FragmentInteractionListener {

    private TabLayout tabLayout;
    /**
     * Icons are matched to tabs by index (start, add, end), so their order must follow the order
     * in which setupViewPager adds fragments.
     */
    private int[] tabIcons = {
            R.drawable.start,
            R.drawable.addtravel,
            R.drawable.flag
    };
    private NonSwipeableViewPager mViewPager;
    /**
     * Set through setPermissionResult; onRequestPermissionsResult calls it with no null check.
     */
    private PermissionResultCallback onPermissionResult;

    public String TAG = "MyTravel";
    private Context context;
    ProgressDialog dialog;
    ImageView img_backbtn;
    LinearLayout ll_topImage_back;

    /**
     * Builds a one-time ReminderWorker request that runs after the given delay, with a fixed
     * "title" and "message" as input data, and hands it to WorkManager.
     */
    private void createWorkRequest(long timeDelayInSeconds) {
        // Passing parameters to the worker
        WorkRequest.Builder builder = new OneTimeWorkRequest.Builder(ReminderWorker.class)
                .setInitialDelay(timeDelayInSeconds, TimeUnit.SECONDS);

        Map<String, Object> map = new HashMap<>();
        map.put("title", "Field Connect Reminder");
        map.put("message", "Please Add Places");
        Data workData = new Data(map);
        Data.toByteArrayInternal(workData);
        builder.setInputData(workData);

        OneTimeWorkRequest requestTime = (OneTimeWorkRequest) builder.build();
        WorkManager workScheduler = WorkManager.getInstance(this);
        workScheduler.enqueue(Collections.singletonList(requestTime));
    }


    /**
     * Each tab must already exist, so this runs after setupWithViewPager. A missing tab makes
     * requireNonNull throw, and the catch logs it, which leaves the remaining icons unset.
     */
    private void setupTabIcons() {
        try {
            TabLayout.Tab tabOne = tabLayout.getTabAt(0);
            Objects.requireNonNull(tabOne).setIcon(tabIcons[0]);

            TabLayout.Tab tabTwo = tabLayout.getTabAt(1);
            Objects.requireNonNull(tabTwo).setIcon(tabIcons[1]);

            TabLayout.Tab tabThree = tabLayout.getTabAt(2);
            Objects.requireNonNull(tabThree).setIcon(tabIcons[2]);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Page 1 shows the retailer variant only when the stored department equals "Growonline",
     * ignoring case. An empty or missing department falls back to the ordinary offline fragment,
     * and so does any other department.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new StartTravelFragment(), "Start My Day");
        if (!TextUtils.isEmpty(Preferences.get(context, Constants.KEY_DEPARTMENT))) {
            if (Preferences.get(context, Constants.KEY_DEPARTMENT).equalsIgnoreCase("Growonline")) {
                adapter.addFragment(new AddTravelFragmentOfflineRetailer(), "Add Activities");
            } else {
                adapter.addFragment(new AddTravelFragmentOffline(), "Add Activities");
            }
        } else {
            adapter.addFragment(new AddTravelFragmentOffline(), "Add Activities");
        }
        adapter.addFragment(new EndTravelFragment(), "End My Day");
        viewPager.setAdapter(adapter);

        // To avoid cleaning the fragments
        viewPager.setOffscreenPageLimit(adapter.getCount());
    }

    public void goBack() {
        onBackPressed();
    }

    /**
     * Keeps fragments and titles in two parallel lists, so index i of one list matches index i of
     * the other.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragmentList = new ArrayList<>();
        private final List<String> fragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            // A fragment instance already present is skipped together with its title, which keeps
            // the two lists the same length.
            if (!fragmentList.contains(fragment)) {
                fragmentList.add(fragment);
                fragmentTitleList.add(title);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return fragmentTitleList.get(position);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_travel);
        context = this;
        try {
            dialog = new ProgressDialog(this);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mViewPager = (NonSwipeableViewPager) findViewById(R.id.viewcontainer);
            img_backbtn = findViewById(R.id.img_backbtn);
            ll_topImage_back = findViewById(R.id.ll_topImage_back);

            setupViewPager(mViewPager);
            tabLayout = findViewById(R.id.tabs);
            // Creates one tab per adapter page and names it from getPageTitle, so the tabs exist
            // only after this call.
            tabLayout.setupWithViewPager(mViewPager);
            setupTabIcons();
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        // Sits outside the try, so it depends on findViewById above having run without throwing.
        ll_topImage_back.setOnClickListener(view -> {
            onBackPressed();
        });

        if (tabLayout != null) {
            // The flags are checked in the order added, started, ended, and only the first true
            // one acts. getChildAt(0) is the tab strip, whose children are the tab views in order.
            if (Preferences.getBool(context, "isAdded")) {
                TabLayout.Tab tab = tabLayout.getTabAt(1);
                Objects.requireNonNull(tab).select(); // select tab

                // With activities being added, the strip is disabled and the Start tab view
                // swallows touches, so the day cannot be started again.
                tabLayout.getChildAt(0).setEnabled(false);
                ((LinearLayout) tabLayout.getChildAt(0)).getChildAt(0).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
            } else {
                // Once the day is started, the Start tab is shown and the Add tab view swallows
                // touches.
                if (Preferences.getBool(context, "isStarted")) {
                    TabLayout.Tab tab = tabLayout.getTabAt(0);
                    Objects.requireNonNull(tab).select(); // select tab
                    tabLayout.getChildAt(0).setEnabled(false);
                    ((LinearLayout) tabLayout.getChildAt(0)).getChildAt(1).setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return true;
                        }
                    });
                } else {
                    if (Preferences.getBool(context, "isEnded")) {
                        TabLayout.Tab tab = tabLayout.getTabAt(2);
                        Objects.requireNonNull(tab).select(); // select tab
                        if (tabLayout.getChildAt(1) != null) {
                            tabLayout.getChildAt(1).setEnabled(false);
                            ((LinearLayout) tabLayout.getChildAt(1)).getChildAt(1).setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    return true;
                                }
                            });
                        }
                    }
                }
            }
        }

    }

    /**
     * context holds this activity, so the cast is valid and the call finishes this screen.
     */
    @Override
    public void onExitAppRequested() {
        ((Activity) context).finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The callback gets true only when exactly three results arrive (Permissions asks for camera,
        // images and storage writing) and the camera and image ones are granted; writing is refused
        // from Android 10 on, where it is not needed.
        // setPermissionResult must have been called before any permission result comes back.
        onPermissionResult.onPermissionResult(grantResults.length == 3 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Until activities are added, the Add tab view shows a toast and swallows each touch, and
        // the End tab view swallows touches silently. selectTAb removes both listeners once
        // isAdded becomes true.
        if (!Preferences.getBool(context, "isAdded")) {

            if (tabLayout.getTabAt(1) != null) {
                TabLayout.Tab tab = tabLayout.getTabAt(1);
                Objects.requireNonNull(tab).setCustomView((View) null);
            }

            if (tabLayout.getTabAt(2) != null) {
                TabLayout.Tab tab = tabLayout.getTabAt(2);
                Objects.requireNonNull(tab).setCustomView((View) null);
            }


            ViewGroup vg = (LinearLayout) tabLayout.getChildAt(0);
            if (vg.getChildAt(1) != null) {
                View tabTwo = vg.getChildAt(1);
                tabTwo.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        Toast.makeText(context, "Click on Start first !!", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                });
            }
            if (vg.getChildAt(2) != null) {
                View tabThree = vg.getChildAt(2);
                tabThree.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
            }
        }
    }

    /**
     * The flags are saved first, so onCreate and onResume see the new state. Precedence is
     * started, then added, then ended. When all three are false, the flags are cleared and the
     * screen closes.
     */
    public void selectTAb(boolean isStarted, boolean isAdded, boolean isEnded) {
        Preferences.saveBool(context, "isStarted", isStarted);
        Preferences.saveBool(context, "isAdded", isAdded);
        Preferences.saveBool(context, "isEnded", isEnded);
        if (isStarted) {
            tabLayout.getTabAt(0).select(); // select tab

        } else if (isAdded) {
            tabLayout.getTabAt(1).select(); // select tab
            // Activities are added from here on: onResume's blockers leave the second and third tab views.
            ((LinearLayout) tabLayout.getChildAt(0)).getChildAt(1).setOnTouchListener(null);
            ((LinearLayout) tabLayout.getChildAt(0)).getChildAt(2).setOnTouchListener(null);

            // Same lock as in onCreate's added branch: the strip is disabled and the Start tab
            // view consumes touches.
            tabLayout.getChildAt(0).setEnabled(false);
            ((LinearLayout) tabLayout.getChildAt(0)).getChildAt(0).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        } else if (isEnded) {
            TabLayout.Tab tab = tabLayout.getTabAt(2);
            Objects.requireNonNull(tab).select(); // select tab
        } else {
            Preferences.saveBool(context, "isAdded", false);
            Preferences.saveBool(context, "isStarted", false);
            Preferences.saveBool(context, "isEnded", false);
            goBack();
        }
    }

    /**
     * Has to be called before a permission request, because onRequestPermissionsResult calls this
     * callback directly.
     */
    public void setPermissionResult(PermissionResultCallback resultCallback) {
        this.onPermissionResult = resultCallback;
    }

    public void startReminder() {


        // reminder time: today at 10:00
        Calendar selectedTime = Calendar.getInstance();
        // Seconds and milliseconds stay as they are now, so they cancel in the difference. At
        // 08:30:15 the target is 10:00:15 and the delay comes to 5400 seconds.
        selectedTime.set(Calendar.HOUR_OF_DAY, 10);
        selectedTime.set(Calendar.MINUTE, 0);

        Calendar currentTime = Calendar.getInstance();

        // Both times are cut to whole seconds before they are subtracted.
        long delayTimeInSec = (selectedTime.getTimeInMillis() / 1000) - (currentTime.getTimeInMillis() / 1000);

        createWorkRequest(delayTimeInSec);
    }

    /**
     * Selects index 2 on the tabs and also sets the pager to index 2, which keeps the two in step.
     */
    public void switchToEndTab() {
        TabLayout.Tab tab = tabLayout.getTabAt(2);
        if (tab != null) {
            tab.select(); // select tab
            mViewPager.setCurrentItem(2);
        }
    }
}
