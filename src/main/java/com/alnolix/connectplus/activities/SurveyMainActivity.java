/*
 * Hosts the survey screen by placing SurveyFragment into the container view on the first creation.
 * It also relays runtime permission results to a single registered callback, which collapses them
 * into one granted or denied answer.
 */
package com.alnolix.connectplus.activities;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alnolix.connectplus.BaseActivity;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.listeners.PermissionResultCallback;

public class SurveyMainActivity extends BaseActivity {
    ImageView img_backbtn;
    LinearLayout ll_topImage_back;

    public String TAG = "SurveyMainActivity";

    /**
     * Set through setPermissionResult, and the only receiver of permission outcomes in this
     * activity.
     */
    private PermissionResultCallback onPermissionResult;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_survey);

        img_backbtn = (ImageView) findViewById(R.id.img_backbtn);
        ll_topImage_back = (LinearLayout) findViewById(R.id.ll_topImage_back);

        ll_topImage_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // After recreation the fragment manager restores the fragment on its own, so adding it
        // again only on a fresh start avoids a duplicate fragment.
        if (savedInstanceState == null) {
            try {
                getSupportFragmentManager()
                        .beginTransaction()
                        .setReorderingAllowed(true)
                        .add(R.id.fragment_container_view, SurveyFragment.class, null)
                        .commit();
            }catch (Exception e){

            }
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This reports true only when all three requested permissions are granted.
        // setPermissionResult must be called before a request, or the callback is null here.
        if (grantResults.length == 3
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED
                && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
            onPermissionResult.onPermissionResult(true);
        } else {
            onPermissionResult.onPermissionResult(false);
        }
    }

    /**
     * Replaces any callback registered earlier, so only the most recent caller receives the
     * result.
     */
    public void setPermissionResult(PermissionResultCallback onPermissionResult) {
        this.onPermissionResult = onPermissionResult;
    }

}
