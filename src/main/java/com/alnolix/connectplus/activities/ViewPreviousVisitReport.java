/*
 * Shows one farmer's details taken from the launching intent and lists the previous visit records
 * passed in "mlist" in a vertical RecyclerView through ReportVisitAdaptor. When there are no
 * records, it shows a toast instead of the list.
 */
package com.alnolix.connectplus.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolix.connectplus.BaseActivity;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.adapter.ReportVisitAdaptor;
import com.alnolix.connectplus.utils.Messageclass;
import com.alnolix.connectplus.model.FarmerDetailsModel;

import java.util.ArrayList;
import java.util.List;

public class ViewPreviousVisitReport extends BaseActivity {
    public TextView txt_fnamedetails;
    public TextView txt_MobileDetails;
    public TextView txt_CropDetails;
    public TextView txt_AreaDetails;
    public TextView txt_SowingDateDetails;

    public RecyclerView recyclerList;
    ReportVisitAdaptor ReportVisitAdaptor;
    Messageclass msclass;
    /**
     * Starts as an empty list, so it stays non-null if the intent is null; a missing "mlist" extra
     * replaces it with null.
     */
    List<FarmerDetailsModel> mfarmerDetailsModels = new ArrayList<>();
    String str_fnamedetails, str_MobileDetails, str_CropDetails, str_AreaDetails, str_SowingDateDetails;
    ImageView img_backbtn;
    LinearLayout ll_topImage_back;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_previous_visit_report);
        Intent intent = getIntent();

        // Extras are read before the views are bound; an extra that is absent gives null, which
        // setText shows as empty text.
        if (intent != null) {
            str_fnamedetails = intent.getStringExtra("farmerName");
            str_MobileDetails = intent.getStringExtra("mobile");
            str_CropDetails = intent.getStringExtra("crop");
            str_AreaDetails = intent.getStringExtra("area");
            str_SowingDateDetails = intent.getStringExtra("sowingDate");
            // An unchecked cast: the extra must be an ArrayList of FarmerDetailsModel, or a
            // ClassCastException is thrown here.
            mfarmerDetailsModels = (ArrayList<FarmerDetailsModel>) intent.getSerializableExtra("mlist");
        }

        txt_fnamedetails = findViewById(R.id.txt_fnamedetails);
        img_backbtn = findViewById(R.id.img_backbtn);
        ll_topImage_back = findViewById(R.id.ll_topImage_back);
        txt_MobileDetails = findViewById(R.id.txt_MobileDetails);
        txt_CropDetails = findViewById(R.id.txt_CropDetails);
        txt_AreaDetails = findViewById(R.id.txt_AreaDetails);
        txt_SowingDateDetails = findViewById(R.id.txt_SowingDateDetails);

        txt_fnamedetails.setText(str_fnamedetails);
        txt_MobileDetails.setText(str_MobileDetails);
        txt_CropDetails.setText(str_CropDetails);
        txt_AreaDetails.setText(str_AreaDetails);
        txt_SowingDateDetails.setText(str_SowingDateDetails);


        ll_topImage_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        msclass = new Messageclass(ViewPreviousVisitReport.this);
        recyclerList = (RecyclerView) findViewById(R.id.recycler1);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(RecyclerView.VERTICAL);
        recyclerList.setLayoutManager(llm);

        // With a null or empty list no adapter is set, so the list area stays blank and only the
        // toast appears.
        if (mfarmerDetailsModels != null && mfarmerDetailsModels.size() > 0) {
            ReportVisitAdaptor = new ReportVisitAdaptor(mfarmerDetailsModels, ViewPreviousVisitReport.this, getSupportFragmentManager());
            recyclerList.setAdapter(ReportVisitAdaptor);
        } else {
            Toast.makeText(ViewPreviousVisitReport.this, "No Records Found", Toast.LENGTH_SHORT).show();
        }
    }
}
