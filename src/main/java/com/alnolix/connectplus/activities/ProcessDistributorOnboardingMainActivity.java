/*
 * Runs the distributor onboarding screen. When it starts fresh with a "Distributor" extra,
 * onCreate adds ProcessDistributorFragmentFirst with that model in its arguments. The system back
 * action and the top back area both open TransparentAlertActivity for a result under
 * REQUEST_ALERT_DIALOGUE. onActivityResult reads "isClear" from that result, and when it is true
 * it runs back handling again, which then finishes the screen. Results of the camera and storage
 * permission request go to the callback that a fragment registers through setPermissionResult.
 */
package com.alnolix.connectplus.activities;
import androidx.activity.OnBackPressedCallback;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alnolix.connectplus.BaseActivity;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.fragment.processdistonboarding.ProcessDistributorFragmentFirst;
import com.alnolix.connectplus.listeners.PermissionResultCallback;
import com.alnolix.connectplus.utils.Permissions;
import com.alnolix.connectplus.model.DistributorTableModel;

public class ProcessDistributorOnboardingMainActivity extends BaseActivity {

    /**
     * Holds this activity, so the anonymous listeners below can build intents with it.
     */
    private Context context;

    private final String TAG = "ProcessDistributorOnboardingMainActivity";

    private PermissionResultCallback onPermissionResult;

    private String pickerPath = "";

    private final static int REQUEST_ALERT_DIALOGUE = 30;

    /**
     * Starts false and is set only from the alert's result. It decides whether back opens the
     * confirmation alert or finishes the screen.
     */
    boolean isClear;

    ImageView img_backbtn;
    TextView txt_highlight;
    LinearLayout ll_topImage_back;

    /**
     * Closes the screen directly, without the confirmation alert that back shows.
     */
    public void exitActivity() {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == REQUEST_ALERT_DIALOGUE)
        {
            if(resultCode == RESULT_OK)
            {
                if(data != null)
                {
                    // If the result has no "isClear" extra, the value falls back to false and the
                    // screen stays open.
                    isClear = data.getBooleanExtra("isClear", false);

                    // Goes to the callback registered in onCreate, which now sees isClear true and
                    // calls finish instead of opening the alert again.
                    if(isClear)
                        onBackPressed();

                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distributor_processing_main);
        context = this;
        Intent intent = getIntent();
        if (savedInstanceState == null && intent != null) {
            // Without a "Distributor" extra no fragment is added and the container stays empty. A
            // recreated screen keeps the fragments the system restored.
            DistributorTableModel distributorSelected = (DistributorTableModel) intent.getSerializableExtra("Distributor");

            if (distributorSelected != null) {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Distributor", distributorSelected);
                    Fragment cf = new ProcessDistributorFragmentFirst();
                    cf.setArguments(bundle);
                    FragmentManager supportFragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
                    // Lets the FragmentManager reorder and merge operations within this
                    // transaction.
                    fragmentTransaction.setReorderingAllowed(true);
                    fragmentTransaction.add(R.id.fragment_container_view, cf, null);
                    fragmentTransaction.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The callback is tied to this activity's lifecycle by addCallback(this, ...), so it takes
        // over the back action only while the activity is started.
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                // Handle the back button event
                if(!isClear)
                {
                    Intent intent = new Intent(context, TransparentAlertActivity.class);
                    startActivityForResult(intent, REQUEST_ALERT_DIALOGUE);
                }
                else
                    finish();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);

        img_backbtn = (ImageView) findViewById(R.id.img_backbtn);
        ll_topImage_back = (LinearLayout) findViewById(R.id.ll_topImage_back);
        txt_highlight = (TextView) findViewById(R.id.txt_highlight);

        // Unlike the back callback, this does not check isClear and always opens the alert.
        ll_topImage_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, TransparentAlertActivity.class);
                startActivityForResult(intent, REQUEST_ALERT_DIALOGUE);
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for any other request code are left to the superclass.
        if (requestCode != Permissions.CAMERA_STORAGE_REQUEST) {
            return;
        }

        // Reports true only when exactly three results arrive (Permissions asks for camera, images
        // and storage writing) and the camera and image ones are granted; writing is refused from
        // Android 10 on, where it is not needed. A refusal is not reported, because the callers
        // answer false by asking again, which repeats once the system refuses by itself.
        // setPermissionResult must be called before any request completes.
        if (grantResults.length == 3
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            onPermissionResult.onPermissionResult(true);
        } else if (grantResults.length != 3) {
            onPermissionResult.onPermissionResult(false);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    /**
     * Each call replaces the previous callback, so only the last registered one receives results.
     */
    public void setPermissionResult(PermissionResultCallback onPermissionResult) {
        this.onPermissionResult = onPermissionResult;
    }
}
