/*
 * Shows a sales report inside a WebView and switches between a distributor view and a retailer
 * view. Either the two radio buttons' check listeners or the two click methods trigger the switch.
 * Every path reads the stored user code from Preferences and loads a report URL on
 * APIConstants.HOST, which differs only in the orderType value, Dist or Ret.
 */
package com.alnolix.connectplus.activities;
import com.alnolix.connectplus.retrofit.APIConstants;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alnolix.connectplus.BaseActivity;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.utils.Constants;
import com.alnolix.connectplus.utils.Preferences;

public class WebviewReports extends BaseActivity {
    WebView webview ;
    RadioGroup radioGroup;
    RadioButton rbtDist,rbtRet,genderradioButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_reports);

        webview = findViewById(R.id.webview);
        rbtDist = findViewById(R.id.rbtDist);
        rbtRet = findViewById(R.id.rbtRet);
        radioGroup = findViewById(R.id. radioGroup);

        // isChecked is not tested, so this load also runs when rbtDist becomes unchecked, not only
        // when it is checked.
        rbtDist.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                String usercode = Preferences.get(WebviewReports.this , Constants.PREF_USERCODE);
                // The user code is read fresh on each change and appended to the query as is. The
                // trailing empty string adds nothing to the URL.
                webview.loadUrl(APIConstants.HOST + "MoReports/salesReport.aspx?@orderType=Dist&@userCode=" + usercode + "");
            }
        });

        rbtRet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                String usercode = Preferences.get(WebviewReports.this , Constants.PREF_USERCODE);
                webview.loadUrl(APIConstants.HOST + "MoReports/salesReport.aspx?@orderType=Ret&@userCode=" + usercode + "");
            }
        });

    }

    /**
     * Loads the same Dist URL as the rbtDist listener, so reaching it through both paths loads the
     * page twice.
     */
    public void rbtDistClick(View v)
    {
        String usercode = Preferences.get(WebviewReports.this , Constants.PREF_USERCODE);
        webview.loadUrl(APIConstants.HOST + "MoReports/salesReport.aspx?@orderType=Dist&@userCode=" + usercode + "");
    }

    public void rbtRetClick(View v)
    {
        String usercode = Preferences.get(WebviewReports.this , Constants.PREF_USERCODE);
        webview.loadUrl(APIConstants.HOST + "MoReports/salesReport.aspx?@orderType=Ret&@userCode=" + usercode + "");
    }
}
