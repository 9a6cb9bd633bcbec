/*
 * Shows stored farmer visit records in a RecyclerView and lets a category spinner switch the list.
 * setData creates the DBCreation helper, fills the spinner from the fixed categories array and
 * installs an adapter over all visit data. Each spinner selection then replaces the adapter with
 * one for that category. Spinner positions follow the order of the categories array, so reordering
 * it changes which query each position runs.
 */
package com.alnolix.connectplus.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolix.connectplus.R;
import com.alnolix.connectplus.adapter.FarmerReportAdapter;
import com.alnolix.connectplus.databaseutils.DBCreation;
import com.alnolix.connectplus.BaseActivity;

import java.util.ArrayList;

public class FarmerVisitReportActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {

    private final String TAG = "FarmerVisitReportActivity";
    private Context context;
    private RecyclerView recycler_report;
    private FarmerReportAdapter adapter;
    private DBCreation db;
    /**
     * Kept in step with the selection but never read in this class; the adapters get their own
     * query results.
     */
    private ArrayList<ReportVisitModel> farmerReportList = new ArrayList<>();

    /**
     * Index order matters: onItemSelected maps position 0 to visit data and 2 to complaint data.
     */
    String[] categories = {"Field Visit", "Demonstration", "Complaint", "Demo Follow up check", "Farmer meet"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_farmer_report_screen);
        context = this;

        setData();
    }

    private Spinner spinner_category;

    public void setData() {

        // getSupportActionBar() returns null when the theme has no action bar, so this line needs
        // a theme that provides one.
        getSupportActionBar().setTitle("Farmer Visit Report");

        db = new DBCreation(this);

        recycler_report = findViewById(R.id.recycler_report);
        spinner_category = findViewById(R.id.spinner_category);

        // A spinner reports its initial position 0 once laid out, so onItemSelected runs soon
        // after this and replaces the adapter set below.
        spinner_category.setOnItemSelectedListener(this);

        ArrayAdapter categoryAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, categories);

        categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner_category.setAdapter(categoryAdapter);

        recycler_report.setLayoutManager(new LinearLayoutManager(this));

        farmerReportList = db.getAllFarmerVisitData();

        // The "FARMER_VISIT" tag matches the one used for position 0 in onItemSelected, so the
        // first list looks the same before and after that call.
        adapter = new FarmerReportAdapter(context, db.getAllFarmerVisitData(), "FARMER_VISIT");

        recycler_report.setAdapter(adapter);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Only positions 0 and 2 have report rows here. The other categories show an empty list
        // instead of the previous category's records.
        adapter = new FarmerReportAdapter(context, new ArrayList<>(), "FARMER_VISIT");
        // Position 1 updates farmerReportList but keeps the empty adapter; positions 3 and 4 match
        // no branch.
        if (position == 0)
            adapter = new FarmerReportAdapter(context, db.getAllFarmerVisitData(), "FARMER_VISIT");
        else if (position == 1) {
            farmerReportList = db.getAllFarmerVisitData();
        } else if (position == 2) {
            adapter = new FarmerReportAdapter(context, db.getAllFarmerVisitcomplaint(), "Complaint");
            farmerReportList = db.getAllFarmerVisitcomplaint();
        }

        // Each selection queries the database afresh, so rows saved since the previous selection
        // appear.
        recycler_report.setAdapter(adapter);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
