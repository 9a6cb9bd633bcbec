/*
 * Launch screen that decides where the app starts. onCreate first records the installed version
 * code through clearData, which logs the user out when the version has increased. It then stops on
 * a rooted device or when developer options are on, showing a long custom toast and finishing.
 * Otherwise a background thread waits about one second, opens the home or the login screen
 * depending on the stored login flag, and finishes the splash.
 */
package com.alnolix.connectplus.activities;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alnolix.connectplus.BaseActivity;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.databaseutils.DBCreation;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.DeveloperOptionsChecker;
import com.alnolix.connectplus.utils.Preferences;
import com.alnolix.connectplus.utils.RootDetection;

public class SplashActivity extends BaseActivity {
    boolean IS_LOGGED_IN = false;
    Intent intent;
    DBCreation mDatabase;

    public void clearData() {
        String packageName = getPackageName();

        int code = 0;
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(packageName, 0);
            code = packageInfo.versionCode;
            // Example: a stored lastversion of 4 with installed code 5 clears the login flag and
            // sets isMasterDownloaded. Code 5 is then saved, so the next launch with code 5
            // changes nothing.
            if (Preferences.getInt(this, "lastversion") < code) {
                Preferences.saveBool(this, Constants.IS_LOGGED_IN, false);
                Preferences.saveBool(this, "isMasterDownloaded", true);
            }
            Preferences.saveInt(this, "lastversion", code);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void dowork() {
        // Ten steps of 100 ms each, about one second in total; progress is only a loop counter.
        for (int progress = 0; progress < 100; progress += 10) {
            try {
                Thread.sleep(100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void initializeApp() {
        // The delay runs on a separate thread so it does not block the UI thread, and startapp and
        // finish run on that same thread once the delay ends.
        new Thread(new Runnable() {
            @Override
            public void run() {
                dowork();
                startapp();
                finish();
            }
        }).start();
    }

    private boolean rootDeveloperOptionCheck() {
        boolean flag = false;
        if (RootDetection.isDeviceRooted() || DeveloperOptionsChecker.areDeveloperOptionsEnabled(this)) {
            showToastWithLongText("Device is Rooted or Developer Options are Enabled. Please turn off from mobile settings.");
            flag = true;
        }
        return flag;
    }

    private void showToastWithLongText(String msg) {
        Toast mToast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
        mToast.getView();

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // The custom layout replaces the default toast view, so the long message is shown in the
        // app's own text view.
        View toastView = inflater.inflate(R.layout.custom_toast_layout, null);

        TextView text = toastView.findViewById(R.id.toast_text);
        text.setText(msg);

        mToast.setView(toastView);
        mToast.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        clearData();
        mDatabase = new DBCreation(this);

        boolean flag = rootDeveloperOptionCheck();

        if (!flag) {
            initializeApp();
        } else {
            finish();
        }
    }

    private void startapp() {
        IS_LOGGED_IN = Preferences.getBool(this, Constants.IS_LOGGED_IN);
        if (IS_LOGGED_IN) {
            intent = new Intent(this, HomeActivityRevamp.class);
        } else {
            intent = new Intent(this, LoginActivityNew.class);
        }
        // CLEAR_TOP is added before the target starts; the splash finishes itself afterwards in
        // initializeApp.
        this.intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(this.intent);
    }
}
