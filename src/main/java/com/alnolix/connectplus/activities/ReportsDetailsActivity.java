/*
 * Shows a menu of four report cards and opens a different screen for whichever card is tapped.
 * onCreate inflates the layout, sets the action bar title, looks up the cards, gives them all one
 * slide-down animation and registers the activity as their click listener. onClick then routes
 * each tap by view id. The collection and complaint cards both open CollectionActivity and differ
 * only in the "from" extra they pass.
 */
package com.alnolix.connectplus.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.cardview.widget.CardView;

import com.alnolix.connectplus.BaseActivity;
import com.alnolix.connectplus.R;

public class ReportsDetailsActivity extends BaseActivity implements View.OnClickListener{

    CardView card_farmer_visit,card_sales_visit,card_collection_visit,card_complaint_visit;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reports_details);

        getSupportActionBar().setTitle("My Report");

        card_farmer_visit = findViewById(R.id.card_farmer_visit);
        card_sales_visit = findViewById(R.id.card_sales_visit);
        card_collection_visit = findViewById(R.id.card_collection_visit);
        card_complaint_visit = findViewById(R.id.card_complaint_visit);

        // The animation is loaded once and the same Animation object is set on all four cards.
        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        card_farmer_visit.setAnimation(anim);
        card_sales_visit.setAnimation(anim);
        card_collection_visit.setAnimation(anim);
        card_complaint_visit.setAnimation(anim);

        // One listener, this activity, serves all four cards, so onClick must tell them apart by
        // view id.
        card_farmer_visit.setOnClickListener(this);
        card_sales_visit.setOnClickListener(this);
        card_collection_visit.setOnClickListener(this);
        card_complaint_visit.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // A view whose id matches no case does nothing.
        switch (v.getId()){

            case R.id.card_farmer_visit :
                startActivity(new Intent(ReportsDetailsActivity.this,FarmerVisitReportActivity.class));
                break;
            case R.id.card_sales_visit:
                // The sales card opens FarmerMainActivity, not a report screen of its own.
                startActivity(new Intent(ReportsDetailsActivity.this,FarmerMainActivity.class));
                break;
            case R.id.card_collection_visit:
                Intent collectionIntent = new Intent(ReportsDetailsActivity.this,CollectionActivity.class);
                // CollectionActivity is reused for two cards; only this extra differs:
                // "COLLECTION" here and "COMPLAINT" for the complaint card below.
                collectionIntent.putExtra("from","COLLECTION");
                startActivity(collectionIntent);
                break;
            case R.id.card_complaint_visit:
                Intent complaintIntent = new Intent(ReportsDetailsActivity.this,CollectionActivity.class);
                complaintIntent.putExtra("from","COMPLAINT");
                startActivity(complaintIntent);
                break;
        }

    }
}
