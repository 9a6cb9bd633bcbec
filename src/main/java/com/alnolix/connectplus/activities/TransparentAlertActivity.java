/*
 * Shows a confirm dialog as an activity and returns the user's choice to the caller through
 * setResult. Both buttons return RESULT_OK with a boolean "isClear" extra, true for the positive
 * button and false for the negative one.
 */
package com.alnolix.connectplus.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alnolix.connectplus.BaseActivity;
import com.alnolix.connectplus.R;

public class TransparentAlertActivity extends BaseActivity implements View.OnClickListener {
    Button btn_negative, btn_positive;
    Context context;
    TextView txtmessage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_transparent);
        // On API level 26 (Android 8.0) the orientation is left unlocked; every other version
        // forces portrait.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        initUI();
        context = this;
    }

    private void initUI() {
        btn_negative = (Button) findViewById(R.id.btn_negative);
        btn_positive = (Button) findViewById(R.id.btn_positive);
        txtmessage = (TextView) findViewById(R.id.txtmessage);
        btn_negative.setOnClickListener(this);
        btn_positive.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Leaving with Back sets no result, so the caller receives RESULT_CANCELED without the
        // "isClear" extra.
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        int id = v.getId();
        // The caller tells the two choices apart only by the extra, since both buttons return
        // RESULT_OK.
        if (id == R.id.btn_negative) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("isClear", false);
            setResult(RESULT_OK, returnIntent);
            finish();
        } else if (id == R.id.btn_positive) {
            Intent returnIntentok = new Intent();
            returnIntentok.putExtra("isClear", true);
            setResult(RESULT_OK, returnIntentok);
            finish();
        }
    }
}
