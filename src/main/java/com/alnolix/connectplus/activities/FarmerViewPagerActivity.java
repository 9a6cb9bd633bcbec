package com.alnolix.connectplus.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alnolix.connectplus.R;
import com.alnolix.connectplus.BaseActivity;
import com.alnolix.connectplus.fragment.FragmentNewFarmer;
import com.alnolix.connectplus.listeners.PermissionResultCallback;

public class FarmerViewPagerActivity extends BaseActivity implements FragmentNewFarmer.OnDataFetched {

    private final String TAG = "FarmerViewPagerActivity";

    String ReferanceFrom = "";
    String Available = "";
    String datacordinates = "", datageoAddress = "", dataname = "", datamobile = "";
    boolean isUserAdded;

    LinearLayout ll_topImage_back;
    ImageView img_backbtn;

    private PermissionResultCallback onPermissionResult;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farmer_view_pager);

        Available = getIntent().getStringExtra("ref_From");

        img_backbtn = findViewById(R.id.img_backbtn);
        ll_topImage_back = findViewById(R.id.ll_topImage_back);

        // Tapping the back area goes through onBackPressed so the same result is returned.
        ll_topImage_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Always returns result code 15. "visit" is fixed to "New Farmer", and any field never
     * assigned goes out as its default: an empty string, or false.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("isUserAdded", isUserAdded);
        intent.putExtra("cordinates", datacordinates);
        intent.putExtra("geoAddress", datageoAddress);
        intent.putExtra("name", dataname);
        intent.putExtra("mobile", datamobile);
        intent.putExtra("visit", "New Farmer");
        setResult(15, intent);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // All three results must be present (Permissions asks for camera, images and storage
        // writing) and the camera and image ones granted; writing is refused from Android 10 on,
        // where it is not needed. A refusal is not reported, because the caller answers false by
        // asking again, which repeats once the system refuses by itself. An empty array gives
        // false. setPermissionResult must be called first, or this dereferences null.
        if (grantResults.length == 3 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            onPermissionResult.onPermissionResult(true);
        } else if (grantResults.length != 3) {
            onPermissionResult.onPermissionResult(false);
        }
    }

    /** FragmentNewFarmer's result after its OK dialog: kept and returned to the caller through onBackPressed. */
    @Override
    public void onDataFetchPicked(boolean isUserAdded, String cordinates, String geoaddress, String farmerName, String mobile) {
        this.isUserAdded = isUserAdded;
        datacordinates = cordinates;
        datageoAddress = geoaddress;
        dataname = farmerName;
        datamobile = mobile;
        onBackPressed();
    }

    public void setPermissionResult(PermissionResultCallback onPermissionResult) {
        this.onPermissionResult = onPermissionResult;
    }
}
