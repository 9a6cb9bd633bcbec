package com.alnolix.connectplus.utils;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.button.MaterialButton;
import com.alnolix.connectplus.BaseActivity;
import com.alnolix.connectplus.R;

/**
 * Full-screen page shown when a request finds no network. Try again returns to the screen that
 * opened it once the device is online again; back leaves the page as usual.
 */
public class NoInternetConnectionActivity extends BaseActivity {
    Context context;
    MaterialButton tryAgain;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_internet_connection);
        context = this;
        tryAgain = findViewById(R.id.tryAgainButton);
        tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckConnection.isNetworkAvailable(context)) {
                    finish();
                } else {
                    Toast.makeText(context, "No internet connection. Please check your network.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
