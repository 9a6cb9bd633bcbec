/*
 * Shows a fixed layout whose button sends the user to HomeActivityRevamp and closes this screen. A
 * launch carrying a data URI while the stored IS_LOGGED_IN flag is false is redirected to
 * SplashActivity instead, and the rest of setup is skipped. Back presses are intercepted and
 * routed by the same login flag to either HomeActivityRevamp or SplashActivity, each started in a
 * cleared task.
 */
package com.alnolix.connectplus.utils;
import androidx.activity.OnBackPressedCallback;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.activities.HomeActivityRevamp;
import com.alnolix.connectplus.activities.SplashActivity;
import com.alnolix.connectplus.BaseActivity;

public class TooManyRequestActivity extends BaseActivity {
    Context context;
    MaterialButton tryAgain;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_too_many_request);
        context=this;
        tryAgain=findViewById(R.id.tryAgainButton);
        // This check runs before the click and back handlers are installed, and the return below
        // leaves both unset on this path.
        if (!Preferences.getBool(TooManyRequestActivity.this, Constants.IS_LOGGED_IN) && getIntent().getData() != null) {
            Intent deepLinkIntent = new Intent(TooManyRequestActivity.this, SplashActivity.class);
            // CLEAR_TASK together with NEW_TASK empties the existing task, so SplashActivity
            // becomes its only activity.
            deepLinkIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(deepLinkIntent);
            return;
        }

        Uri data = getIntent().getData();
        if (data != null) {
            String deepLink = data.toString();
        }

        tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HomeActivityRevamp.class);
                // CLEAR_TOP reuses an existing HomeActivityRevamp in the task and removes
                // activities above it. finish then removes this screen in case it is not cleared.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });

        // Passing true enables the callback at once, so it replaces the default back behaviour for
        // as long as this activity is alive.
        OnBackPressedCallback callback=new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (Preferences.getBool(TooManyRequestActivity.this, Constants.IS_LOGGED_IN)) {
                    Intent intent = new Intent(TooManyRequestActivity.this, HomeActivityRevamp.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(TooManyRequestActivity.this, SplashActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            }
        };
        // Registering with this activity as lifecycle owner ties the callback's lifetime to this
        // activity.
        getOnBackPressedDispatcher().addCallback(TooManyRequestActivity.this, callback);
    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
