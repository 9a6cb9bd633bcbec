/*
 * Collects a username and password and, when the reset button is tapped, checks that both fields
 * are filled in. init connects the button to this activity's onClick, which runs validateField.
 */
package com.alnolix.connectplus.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatButton;

import com.alnolix.connectplus.BaseActivity;
import com.alnolix.connectplus.R;

public class PasswordResetActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = "PasswordResetActivity";
    private Context context;
    private EditText edt_username, edt_password;
    private AppCompatButton btn_reset_password;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.alnolix.connectplus.R.layout.activity_password_reset);
        context = PasswordResetActivity.this;
        init();
    }

    public void init() {
        getSupportActionBar().setTitle("Password Reset");
        edt_username = (EditText) findViewById(R.id.edt_username);
        edt_password = (EditText) findViewById(R.id.edt_password);
        btn_reset_password = findViewById(R.id.btn_reset_password);
        btn_reset_password.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_reset_password) {
            validateField();
        }
    }

    /**
     * The username is checked first, so when both fields are empty only it gets an error. The
     * method returns false at the first empty field and true when both have text, and onClick
     * ignores the result.
     */
    public boolean validateField() {
        if (edt_username.getText().toString().isEmpty()) {
            edt_username.setError(getString(R.string.required));
            edt_username.setFocusable(true);
            return false;
        } else if (edt_password.getText().toString().isEmpty()) {
            edt_password.setError("Password Required");
            edt_password.setFocusable(true);
            return false;
        }
        return true;
    }
}
