/*
 * Shows the retailer layout and adds no behavior beyond what BaseActivity provides.
 */
package com.alnolix.connectplus.activities;

import android.os.Bundle;

import com.alnolix.connectplus.BaseActivity;
import com.alnolix.connectplus.R;

public class RetailerActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retailer);
    }

}
