package com.alnolix.connectplus.activities;
import androidx.activity.OnBackPressedCallback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.alnolix.connectplus.BaseActivity;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.fragment.distonboardingfragments.DistributorOnboardingFragmentFirst;
import com.alnolix.connectplus.listeners.PermissionResultCallback;
import com.alnolix.connectplus.utils.Permissions;

import java.util.ArrayList;

/**
 * Hosts the distributor onboarding fragments. The system back button and the top back area follow
 * one rule: pop a fragment while currentFragmentIndex is above 0, otherwise close the screen.
 */
public class DistributorOnboardingMainActivity extends BaseActivity{
    private final String TAG = DistributorOnboardingMainActivity.class.getSimpleName();
    private Context context;

    private String pickerPath = "";
    private static final int REQUEST_ALERT_DIALOGUE = 30;
    boolean isClear;
    private PermissionResultCallback onPermissionResult;
    ImageView img_backbtn;
    TextView txt_highlight;
    LinearLayout ll_topImage_back;

    public void exitActivity() {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent dataIntent) {
        super.onActivityResult(requestCode, resultCode, dataIntent);

        // clear data
        if (requestCode == REQUEST_ALERT_DIALOGUE && resultCode == Activity.RESULT_OK && dataIntent != null) {
            isClear = dataIntent.getBooleanExtra("isClear", false);
            if (isClear) {
                onBackPressed();
            }
        }
    }

    /**
     * Read from the restored back stack in onCreate and then kept current by the back stack
     * listener, so back closes the screen only when the back stack is empty.
     */
    private int currentFragmentIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distributor_onboarding_main);
        context = this;

        img_backbtn=findViewById(R.id.img_backbtn);


        ll_topImage_back=findViewById(R.id.ll_topImage_back);
        txt_highlight=findViewById(R.id.txt_highlight);

        // Runs only on first creation. After recreation the fragment manager restores the existing
        // fragment, and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            try {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.setReorderingAllowed(true);
                ft.add(R.id.fragment_container_view, DistributorOnboardingFragmentFirst.class, null);
                ft.commit();
            } catch (Exception e) {

            }
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentManager.OnBackStackChangedListener listener = new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                currentFragmentIndex = getSupportFragmentManager().getBackStackEntryCount();
            }
        };

        fm.addOnBackStackChangedListener(listener);
        currentFragmentIndex = fm.getBackStackEntryCount();

        // pop the fragment back stack, or close the screen on the first fragment
        OnBackPressedCallback dispatcher = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (currentFragmentIndex > 0) {
                    getSupportFragmentManager().popBackStack();
                } else {
                    finish();
                }
            }
        };
        getOnBackPressedDispatcher().addCallback(this, dispatcher);



        // Keep this in step with the system back handler above so both exits behave the same.
        ll_topImage_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (currentFragmentIndex > 0) {
                    getSupportFragmentManager().popBackStack();
                } else {
                    finish();
                }
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != Permissions.CAMERA_STORAGE_REQUEST) {
            return;
        }
        // The callback gets true only when exactly three results arrive (Permissions asks for camera,
        // images and storage writing) and the camera and image ones are granted; writing is refused
        // from Android 10 on, where it is not needed. A refusal is not passed on, because the callers
        // answer false by asking again, which repeats once the system refuses by itself.
        // setPermissionResult must be called before any request, because
        // onPermissionResult has no null check.
        if (grantResults.length != 3 || (grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
            onPermissionResult.onPermissionResult(grantResults.length == 3);
        }
    }


    @Override
    public void onRestart() {

        super.onRestart();
    }


    public void setPermissionResult(PermissionResultCallback permissionResult) {
        this.onPermissionResult = permissionResult;
    }

}
