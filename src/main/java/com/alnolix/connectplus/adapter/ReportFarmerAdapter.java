/*
 * Lists the farmers of one project inside a report row, showing each farmer's details, an optional
 * prerak value and, for certain project types, a visit count with a tappable button. The adapter
 * keeps the parent row's position and the project type it was built with. Button taps are reported
 * through ChildItemClickListener as the parent position, the farmer position and the project type.
 */
package com.alnolix.connectplus.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolix.connectplus.R;
import com.alnolix.connectplus.model.FarmerListResponseModel;

import java.util.ArrayList;

public class ReportFarmerAdapter extends RecyclerView.Adapter<ReportFarmerAdapter.FarmerViewHolder> {
    private ArrayList<FarmerListResponseModel> farmerList;
    private int parentPosition;
    private Context context;
    private String projectType;
    private ChildItemClickListener listener;

    // Constructor
    public ReportFarmerAdapter(ArrayList<FarmerListResponseModel> farmerList, int parentPosition, String projectType, Context context, ChildItemClickListener listener) {
        // Holds the caller's list itself, so addItem changes that list and getDataList returns the
        // same instance.
        this.farmerList = farmerList;
        this.parentPosition = parentPosition;
        this.projectType = projectType;
        this.context = context;
        this.listener = listener;
    }

    public void addItem(FarmerListResponseModel item) {
        farmerList.add(item);
        // The new item sits at the last index; for example, a list that grows to 5 items reports
        // an insert at index 4.
        notifyItemInserted(farmerList.size() - 1);
    }

    public ArrayList<FarmerListResponseModel> getDataList() {
        return farmerList;
    }

    @NonNull
    @Override
    public FarmerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_farmer_project_report, parent, false);
        return new FarmerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ReportFarmerAdapter.FarmerViewHolder holder, final int position) {
        FarmerListResponseModel farmerModel = farmerList.get(position);

        // The label is 1-based: position 0 shows "1)".
        holder.textSerialNumber.setText(String.format("%d)", position + 1));
        holder.textFarmerName.setText(farmerModel.getFarmer_name());
        holder.textMobile.setText(farmerModel.getMobile_number());
        holder.textCrop.setText(farmerModel.getCrop());
        holder.textAcreage.setText(String.valueOf(farmerModel.getAcreage()));

        // An empty or null prerak value hides both the label and the value. Both branches set
        // visibility because holders are recycled.
        if (!TextUtils.isEmpty(farmerModel.getPrerak_liquidated())){
            holder.textPrerak.setText(String.valueOf(farmerModel.getPrerak_liquidated()));
            holder.textPrerakLabel.setVisibility(View.VISIBLE);
            holder.textPrerak.setVisibility(View.VISIBLE);
        }else{
            holder.textPrerakLabel.setVisibility(View.GONE);
            holder.textPrerak.setVisibility(View.GONE);
        }


        // Show visits only for in-house tray and in-field demo projects
        if (projectType.equalsIgnoreCase("INHOUSE TRAY") || projectType.equalsIgnoreCase("INFIELD DEMO")) {
            holder.textInhouseTray.setVisibility(View.VISIBLE);
            holder.rlVisitsFarmer.setVisibility(View.VISIBLE);
            // The visit count is the farmer's own count, shown as plain digits, e.g. 3 shows "3".
            holder.textVisitCountFarmer.setText(String.valueOf(farmerModel.getCount()));
        } else {
            holder.textInhouseTray.setVisibility(View.GONE);
            holder.rlVisitsFarmer.setVisibility(View.GONE);
        }

        // The listener is attached even when the button is hidden. position is the bind-time
        // index, and parentPosition is the row index given at construction.
        holder.textInhouseTray.setOnClickListener(view -> listener.onChildItemClick(parentPosition, position, projectType));
    }

    @Override
    public int getItemCount() {
        return farmerList.size();
    }

    public static class FarmerViewHolder extends RecyclerView.ViewHolder {
        TextView textSerialNumber, textFarmerName, textMobile, textCrop,
                textAcreage, textPrerakLabel, textPrerak, textInhouseTray, textVisitCountFarmer;
        RelativeLayout rlVisitsFarmer;

        public FarmerViewHolder(@NonNull View itemView) {
            super(itemView);
            textSerialNumber = itemView.findViewById(R.id.textSerialNumber);
            textVisitCountFarmer = itemView.findViewById(R.id.textVisitCountFarmer);
            rlVisitsFarmer = itemView.findViewById(R.id.rlVisitsFarmer);

            textFarmerName = itemView.findViewById(R.id.textFarmerName);
            textMobile = itemView.findViewById(R.id.textMobile);
            textCrop = itemView.findViewById(R.id.textCrop);
            textAcreage = itemView.findViewById(R.id.textAcerage);
            textPrerakLabel = itemView.findViewById(R.id.textPrerakLabel);
            textPrerak = itemView.findViewById(R.id.textPrerak);
            textInhouseTray = itemView.findViewById(R.id.textInhouseTray);
        }
    }

    // Callback interface
    public interface ChildItemClickListener {
        /**
         * Called with the parent row index, the tapped farmer's index and the project type the
         * adapter was built with.
         */
        void onChildItemClick(int parentPosition, int childPosition, String projectType);
    }
}
