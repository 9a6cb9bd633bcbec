/*
 * Checks a 10-digit mobile number against the local database for a farmer, distributor or
 * retailer, chosen by the "ref_From" extra, and then opens the matching visit screen. A text
 * watcher runs the lookup as soon as the field holds 10 characters; it shows a found or not-found
 * message and stores "Yes" or "No" in avialbel. The next button passes that flag on for farmers,
 * and the typed number for distributors and retailers. The OR button opens the distributor or
 * retailer visit screen with "NA" as the mobile, and it is hidden for farmers.
 */
package com.alnolix.connectplus.activities;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.alnolix.connectplus.BaseActivity;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.databaseutils.DBCreation;
import com.alnolix.connectplus.utils.AppConstent;
import com.alnolix.connectplus.utils.Utils;

public class UserCheckActivity extends BaseActivity {
    DBCreation db;
    private Context context;
    EditText txtMobileNumber;
    TextView txtmsg, txtOR;
    /**
     * ReferanceFrom decides every branch in this screen. avialbel stays empty until the first
     * lookup and afterwards holds the result of the latest one.
     */
    String ReferanceFrom = "", avialbel = "";
    ImageView img_backbtn;
    LinearLayout ll_topImage_back;
    TextView txt_highlight;
    AppCompatButton btn_next, btn_OR;
    /**
     * Holds the launching intent at first, and is then reused for each intent this screen starts.
     */
    private Intent intent = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usercheck);

        context = UserCheckActivity.this;
        txtMobileNumber = findViewById(R.id.txtMobileNumber);
        txtmsg = findViewById(R.id.txtmsg);
        txtOR = findViewById(R.id.txtOR);

        txt_highlight = findViewById(R.id.txt_highlight);
        img_backbtn = findViewById(R.id.img_backbtn);
        ll_topImage_back = findViewById(R.id.ll_topImage_back);
        btn_next = findViewById(R.id.btn_next);
        btn_OR = findViewById(R.id.btn_OR);
        db = new DBCreation(this);

        intent = getIntent();
        // "ref_From" must be present, because equals is called on this value straight away and a
        // null value throws.
        ReferanceFrom = intent.getStringExtra("ref_From");

        // A value that matches none of the three tabs leaves the heading as the layout sets it,
        // and makes the lookup and both buttons do nothing.
        if (ReferanceFrom.equals(AppConstent.distributortab)) {
            txt_highlight.setText(AppConstent.distributor_visit);
        } else if (ReferanceFrom.equals(AppConstent.retailertab)) {
            txt_highlight.setText(AppConstent.retailer_visit);
        } else if (ReferanceFrom.equals(AppConstent.faremertab)) {
            txt_highlight.setText(AppConstent.farmer_visit);
            // INVISIBLE rather than GONE keeps the space these views take in the layout.
            btn_OR.setVisibility(View.INVISIBLE);
            txtOR.setVisibility(View.INVISIBLE);
        }

        ll_topImage_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        txtMobileNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The lookup runs on every text change while the field holds exactly 10
                // characters. Any other length clears the message but leaves avialbel at its last
                // value.
                if (txtMobileNumber.getText().length() == 10) {
                    Utils.hideKeyBoard(context, txtMobileNumber);
                    if (ReferanceFrom.equals(AppConstent.faremertab)) {

                        // Only whether the returned list is empty matters here.
                        int size = db.SearchFarmerlistData(txtMobileNumber.getText().toString(), 0, 10).size();
                        if (size > 0) {
                            txtmsg.setText(getString(R.string.farmer_found));
                            avialbel = "Yes";
                        } else {
                            txtmsg.setText(getString(R.string.farmer_not_found));
                            avialbel = "No";

                        }
                    } else if (ReferanceFrom.equals(AppConstent.distributortab)) {

                        // Zero rows means no match; the cursor is closed once its count has been
                        // read.
                        Cursor cur = db.Dist_data(txtMobileNumber.getText().toString());
                        if (cur.getCount() == 0) {
                            txtmsg.setText(getString(R.string.distributor_not_found));
                            avialbel = "No";

                        } else {
                            txtmsg.setText(getString(R.string.distributor_found));
                            avialbel = "Yes";
                        }
                        cur.close();
                    } else if (ReferanceFrom.equals(AppConstent.retailertab)) {
                        Cursor cur = db.Ret_data(txtMobileNumber.getText().toString());
                        if (cur.getCount() == 0) {
                            txtmsg.setText(getString(R.string.retailer_not_found));
                            avialbel = "No";
                        } else {
                            txtmsg.setText(getString(R.string.retailer_found));
                            avialbel = "Yes";
                        }
                        cur.close();
                    }
                } else {
                    txtmsg.setText("");
                }
            }

        });

        btn_OR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the visit screen with the literal tab names and "NA" in place of a number.
                // For farmers nothing happens, and the button is invisible in that case.
                if (ReferanceFrom.equals(AppConstent.distributortab)) {
                    intent = new Intent(UserCheckActivity.this, DistributorRetailerVisitActivityNew.class);
                    intent.putExtra("ref_From", "DistributorTab");
                    intent.putExtra("mobile", "NA");
                    startActivity(intent);
                } else if (ReferanceFrom.equals(AppConstent.retailertab)) {
                    intent = new Intent(UserCheckActivity.this, DistributorRetailerVisitActivityNew.class);
                    intent.putExtra("ref_From", "RetailerTab");
                    intent.putExtra("mobile", "NA");
                    startActivity(intent);
                }
            }
        });

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The length is checked again because the button can be pressed at any length.
                if (txtMobileNumber.getText().length() == 10) {
                    checkUserExist();
                } else {
                    Utils.showAlertDialog(getString(R.string.error), getString(R.string.empty_mobile_field), UserCheckActivity.this);
                }


            }
        });
    }

    /**
     * Does no database check itself; it only forwards. Farmers get the stored "Yes"/"No" flag
     * under "ref_From", while distributors and retailers get the tab value and the typed number.
     */
    public void checkUserExist() {

        if (ReferanceFrom.equals(AppConstent.faremertab)) {
            intent = new Intent(UserCheckActivity.this, FarmerViewPagerActivity.class);
            intent.putExtra("ref_From", avialbel);
            startActivity(intent);
        } else if (ReferanceFrom.equals(AppConstent.distributortab)) {
            intent = new Intent(UserCheckActivity.this, DistributorRetailerVisitActivityNew.class);
            intent.putExtra("ref_From", ReferanceFrom);
            intent.putExtra("mobile", txtMobileNumber.getText().toString());
            startActivity(intent);
        } else if (ReferanceFrom.equals(AppConstent.retailertab)) {

            intent = new Intent(UserCheckActivity.this, DistributorRetailerVisitActivityNew.class);
            intent.putExtra("ref_From", ReferanceFrom);
            intent.putExtra("mobile", txtMobileNumber.getText().toString());
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


}
