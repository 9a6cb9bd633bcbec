/*
 * Binds one row per start/end travel record, filling codes, start and end dates and addresses with
 * an "NA" fallback, and lets a single row at a time expand to show its visits in a nested list.
 * Expansion state lives in mExpandedPosition and previousExpandedPosition, which persist across
 * binds; a header tap updates them and asks RecyclerView to rebind both the old and the new row.
 * For each row, visits are picked from the shared visit list by employee code, ignoring case, and
 * by the calendar day of the record's start date, then handed to a TravelVisitsReportAdapter. The
 * map link builds an ordered marker list of start, matching visits and end, and opens
 * MapDisplayReportActivity with it.
 */
package com.alnolix.connectplus.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolix.connectplus.R;
import com.alnolix.connectplus.TravelManagement.MapDisplayReportActivity;
import com.alnolix.connectplus.model.TravelReportStartEndModel;
import com.alnolix.connectplus.model.TravelReportVisitsModel;
import com.alnolix.connectplus.model.VisitorModel;
import com.alnolix.connectplus.utils.SortByDateTime;
import com.alnolix.connectplus.utils.Utils;

import java.util.ArrayList;

public class TravelReportAdapter extends RecyclerView.Adapter {
    private final String TAG = "TravelReportAdapter";
    /**
     * Adapter position of the expanded row, or -1 when none is. A single int means that opening
     * one row implicitly closes any other.
     */
    int mExpandedPosition = -1;
    /**
     * Last position bound while expanded. The click handler notifies it so that the row that was
     * open gets rebound, and collapses.
     */
    int previousExpandedPosition = -1;
    RecyclerView recyclerView;
    /**
     * Keeps the given lists by reference. getItemCount reads reportList, and the binder filters
     * visitsModelList for every row.
     */
    public TravelReportAdapter(Context context, RecyclerView list, ArrayList<TravelReportStartEndModel> reportList, ArrayList<TravelReportVisitsModel> visitsModelList) {
        this.context = context;
        this.reportList = reportList;
        this.visitsModelList = visitsModelList;
        this.recyclerView = list;
    }

    private Context context;

    private ArrayList<TravelReportStartEndModel> reportList;
    private ArrayList<TravelReportVisitsModel> visitsModelList;

    public class TravelReportHolder extends RecyclerView.ViewHolder {
        private TextView txtRbmCode;
        private TextView txttbmCode;
        private TextView txtMdoName;
        private TextView txtStartDate;
        private TextView txtStartAddress;
        ImageView mImgPersonalArrow;
        private TextView txtEndDate;
        private TextView txtEndAddress;
        TextView clickforMap;
        private RelativeLayout lin_main;
        private RelativeLayout rel_top;
        private RecyclerView recycler_visitList;
        LinearLayout llvisitdata;
        public TravelReportHolder(View view) {
            super(view);
            txtRbmCode = view.findViewById(R.id.txtRbmCode);
            txttbmCode = view.findViewById(R.id.txttbmCode);
            txtMdoName = view.findViewById(R.id.txtMdoName);
            txtStartDate = view.findViewById(R.id.txtStartDate);
            txtStartAddress = view.findViewById(R.id.txtStartAddress);
            llvisitdata = view.findViewById(R.id.llvisitdata);
            mImgPersonalArrow = view.findViewById(R.id.mImgPersonalArrow);
            txtEndDate = view.findViewById(R.id.txtEndDate);
            txtEndAddress = view.findViewById(R.id.txtEndAddress);
            clickforMap = view.findViewById(R.id.clickforMap);
            lin_main = view.findViewById(R.id.lin_main);
            rel_top = view.findViewById(R.id.rel_top);
            recycler_visitList = view.findViewById(R.id.recycler_visitList);

            // The nested visit list needs its own layout manager before an adapter is attached in
            // onBindViewHolder. It is created once per holder, using the adapter's context.
            recycler_visitList.setLayoutManager(new LinearLayoutManager(context));
        }
    }
    @Override
    public TravelReportHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.travel_report_row, parent, false);

        return new TravelReportHolder(itemView);
    }
    boolean flagPersonal;
    /**
     * Runs on every bind and always ends at 180 degrees when isExpanded is true and at 0 degrees when
     * false, so a recycled arrow never keeps the rotation of its previous row.
     */
    private void setArrowRotation(ImageView imageView,boolean isExpanded) {
        ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(imageView, "rotation", isExpanded ?0f: 180f, isExpanded ? 180f : 0f);
        rotateAnimator.setDuration(300);
        rotateAnimator.start();
    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder1, final int position) {
        // The cast always holds because onCreateViewHolder only creates TravelReportHolder
        // instances.
        onBindViewHolder((TravelReportHolder) holder1, position);
    }
    public void onBindViewHolder(final TravelReportHolder holder, final int position) {
        // Captured as final so that the click listener toggles based on the state at bind time,
        // not on any later value.
        final boolean isExpanded = position == mExpandedPosition;
        holder.llvisitdata.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
        setArrowRotation(holder.mImgPersonalArrow, isExpanded);
        holder.rel_top.setActivated(isExpanded);

        if (isExpanded) {
            previousExpandedPosition = position;
        }

        holder.rel_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: row 2 is open and row 5 is tapped. mExpandedPosition becomes 5, rows 2
                // and 5 are notified, row 2 rebinds collapsed and row 5 rebinds expanded. Tapping
                // row 5 again sets -1, and both notifications target row 5.
                mExpandedPosition = isExpanded ? -1 : position;
                notifyItemChanged(previousExpandedPosition);
                notifyItemChanged(position);
            }
        });
        final TravelReportStartEndModel model=reportList.get(position);
        if(model!=null){


                holder.lin_main.setBackgroundColor(context.getResources().getColor(R.color.white));

            // The serial number is the 1-based adapter position, not a field of the model, so it
            // follows the list order.
            holder.txtMdoName.setText("Serial No : "+(position+1));
            // Each field below falls back to "NA" when null or empty, so a recycled row never
            // shows text left over from an earlier record.
            if(!TextUtils.isEmpty(model.getRBMCode())){
                holder.txtRbmCode.setText(model.getRBMCode());
            }else {
                holder.txtRbmCode.setText("NA");
            }
            if(!TextUtils.isEmpty(model.getTBMCode())){
                holder.txttbmCode.setText(model.getTBMCode());
            }else {
                holder.txttbmCode.setText("NA");
            }
            if(!TextUtils.isEmpty(model.getStartDate())){
                holder.txtStartDate.setText(Utils.parseDateChange1(model.getStartDate()));
            }else {
                holder.txtStartDate.setText("NA");
            }
            if(!TextUtils.isEmpty(model.getStartAddress())){
                holder.txtStartAddress.setText(model.getStartAddress());
            }else {
                holder.txtStartAddress.setText("NA");
            }
            if(!TextUtils.isEmpty(model.getEndDate())){
                holder.txtEndDate.setText(Utils.parseDateChange1(model.getEndDate()));
            }else {
                holder.txtEndDate.setText("NA");
            }
            if(!TextUtils.isEmpty(model.getEndAddress())){
                holder.txtEndAddress.setText(model.getEndAddress());
            }else {
                holder.txtEndAddress.setText("NA");
            }
        }
        if(visitsModelList!=null &&visitsModelList.size()>0){
            ArrayList<TravelReportVisitsModel>localModelList=new ArrayList<>();
            for (int i=0;i<visitsModelList.size();i++){
                // A visit belongs to this row when its employee code equals the record's, ignoring
                // case, and its date-time gives the same string under
                // Utils.parseDateMatchWithoutTime as the record's start date.
                if(model.getEmpCode().equalsIgnoreCase(visitsModelList.get(i).getEmpCode()) && Utils.parseDateMatchWithoutTime(model.getStartDate()).equalsIgnoreCase(Utils.parseDateMatchWithoutTime(visitsModelList.get(i).getDateTime()))){
                    localModelList.add(visitsModelList.get(i));
                }
            }
            // With no matching visits the arrow is hidden, so the row shows no expand cue,
            // although the header still toggles llvisitdata.
            if(localModelList.size()==0){
                holder.mImgPersonalArrow.setVisibility(View.GONE);
            }else {
                holder.mImgPersonalArrow.setVisibility(View.VISIBLE);
            }
            SortByDateTime.sortByDateTime(localModelList);
            // A fresh nested adapter is built on every bind, because the filtered list depends on
            // this row's model.
            holder.recycler_visitList.setAdapter(new TravelVisitsReportAdapter(context,localModelList));
        }else {
            holder.mImgPersonalArrow.setVisibility(View.GONE);
        }
        // The blink animation is reloaded and restarted on each bind, so recycled rows keep
        // blinking.
        final Animation blinkAnim = AnimationUtils.loadAnimation(context,R.anim.blink_animation);
        holder.clickforMap.startAnimation(blinkAnim);

        holder.clickforMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<VisitorModel> markerLatLngList = new ArrayList<>();

                // Reads the record at click time through the position captured during bind.
                TravelReportStartEndModel currentModel=reportList.get(position);
                // The start marker is added only when a start coordinate string exists, so the
                // list can begin directly with visits.
                if(!TextUtils.isEmpty(currentModel.getStartCordinate())) {

                    VisitorModel startVisitorModel = new VisitorModel();
                    startVisitorModel.setCordinates(currentModel.getStartCordinate());
                    startVisitorModel.setVisitingTo("Start");

                    markerLatLngList.add(startVisitorModel);
                }
                // Repeats the bind-time filter here but skips SortByDateTime, so visit markers
                // follow the order of visitsModelList.
                ArrayList<TravelReportVisitsModel>localModelList=new ArrayList<>();
                for (int i=0;i<visitsModelList.size();i++){
                    if(model.getEmpCode().equalsIgnoreCase(visitsModelList.get(i).getEmpCode()) && Utils.parseDateMatchWithoutTime(model.getStartDate()).equalsIgnoreCase(Utils.parseDateMatchWithoutTime(visitsModelList.get(i).getDateTime()))){
                        localModelList.add(visitsModelList.get(i));
                    }
                }
                for (TravelReportVisitsModel reportVisitsModel:localModelList){
                    VisitorModel visitorModel = new VisitorModel();
                    visitorModel.setCordinates(reportVisitsModel.getCordinates());
                    visitorModel.setVisitingTo(reportVisitsModel.getVisitingTo());

                    markerLatLngList.add(visitorModel);
                }

                // The end marker is appended last, and only when an end coordinate is present.
                if(!TextUtils.isEmpty(currentModel.getEndCordinate())) {


                    VisitorModel endVisitorModel = new VisitorModel();
                    endVisitorModel.setCordinates(currentModel.getEndCordinate());
                    endVisitorModel.setVisitingTo("End");

                    markerLatLngList.add(endVisitorModel);
                }

                Intent intent = new Intent(context, MapDisplayReportActivity.class);
                // An ArrayList goes through the Serializable overload of putExtra, so VisitorModel
                // must be serializable for the activity to receive the list under
                // "markerLatLngList".
                intent.putExtra("markerLatLngList", markerLatLngList);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return reportList.size();
    }
}
