/*
 * Lists leave and tour-regularization records as numbered cards, each with an update-status
 * control. onCreateViewHolder inflates the pending card layout into a DataObjectHolder. The raw
 * onBindViewHolder casts that holder and delegates to the typed overload, which fills the card
 * through bind, writes the serial number and wires the control to the OnStatusChangeListner given
 * to the constructor. bind chooses labels and card color from the request type, and colors and
 * visible update fields from the status, showing "N/A" for empty values. What a click does is left
 * to the listener; the adapter only reports the row and its record.
 */
package com.alnolix.connectplus.adapter;
import androidx.core.content.ContextCompat;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.model.LeaveHistoryResponse.LeaveData;
import com.alnolix.connectplus.utils.Utils;

import java.util.List;

public class LeaveReportPendingL1Adapter extends RecyclerView.Adapter {
    /**
     * Backing list read by position both when binding and when a click is handled; the adapter
     * keeps the reference passed to the constructor.
     */
    private List<LeaveData> projectResponseModels;
    Context context;
    /**
     * Must be non-null for clicks to work, since onClick calls it directly.
     */
    OnStatusChangeListner listener;
    public LeaveReportPendingL1Adapter(Context context, List<LeaveData> projectResponseModels,OnStatusChangeListner listener) {
        this.projectResponseModels = projectResponseModels;
        this.context = context;
        this.listener =listener;
    }

    @Override
    public int getItemCount() {
        // The row count equals the list size, so null entries still produce a card, which bind
        // fills through its null branch.
        return projectResponseModels.size();
    }

    /**
     * Typed overload that is reached only through the raw override below. It binds the record,
     * then sets the serial number, so position 0 shows "1) ".
     */
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        LeaveData projectResponseModel = projectResponseModels.get(position);
        holder.bind(projectResponseModel);
        int serialNumber = position + 1; // Assuming position starts from 0
        holder.textSerialNumber.setText(String.valueOf(serialNumber)+") ");

        // Each bind replaces the control's click listener, so a reused holder reports the row it
        // currently shows. The position is captured at bind time, and the record is read from the
        // list at that index when clicked: a click on the third card passes 2 and the list's
        // element 2.
        holder.updateStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onUpdateStatusClick(position,projectResponseModels.get(position));
            }
        });

    }

    public class DataObjectHolder extends RecyclerView.ViewHolder {
        TextView textEmpCode, textStatusLabel,textRequestType;
        TextView textApplyLeaveDate, textTrDate,textApplyLeaveDateLabel;
        TextView textUpdatedBy, textUpdatedByLabel;
        TextView textStatus,textReason;
        TextView textUpdatedDate, textUpdatedDateLabel,textSerialNumber;
        /**
         * Clickable text that triggers the status-change callback. It is wired in onBindViewHolder
         * rather than here because the callback needs the bound position.
         */
        TextView updateStatus;
        MaterialCardView card_view;

        /**
         * Every id must exist in the pending card layout, or the field stays null and bind's first
         * use of it throws into the logged catch.
         */
        public DataObjectHolder(View itemView) {
            super(itemView);
            textSerialNumber = itemView.findViewById(R.id.textSerialNumber);
            textRequestType = itemView.findViewById(R.id.textRequestType);
            textEmpCode = (TextView) itemView.findViewById(R.id.textEmpCode);
            textApplyLeaveDate = (TextView) itemView.findViewById(R.id.textApplyLeaveDate);
            textTrDate = (TextView) itemView.findViewById(R.id.textTrDate);
            textStatus = (TextView) itemView.findViewById(R.id.textStatus);
            textUpdatedBy = (TextView) itemView.findViewById(R.id.textUpdatedBy);
            textUpdatedDate = (TextView) itemView.findViewById(R.id.textUpdatedDate);

            textApplyLeaveDateLabel=itemView.findViewById(R.id.textApplyLeaveDateLabel);
            textUpdatedByLabel = (TextView) itemView.findViewById(R.id.textUpdatedByLabel);
            textUpdatedDateLabel = (TextView) itemView.findViewById(R.id.textUpdatedDateLabel);
            textStatusLabel = (TextView) itemView.findViewById(R.id.textStatusLabel);
            textReason=itemView.findViewById(R.id.textReason);
            updateStatus = (TextView) itemView.findViewById(R.id.updateStatus);
            card_view=itemView.findViewById(R.id.card_view);

        }

        public void bind(LeaveData projectResponseModel) {
            // An exception at any step is logged and swallowed, leaving the views after the
            // failing step with values from the row this holder showed before.
            try {
                if (projectResponseModel != null) {

                    textRequestType.setText(TextUtils.isEmpty(projectResponseModel.getRequest_type()) ? "N/A" : projectResponseModel.getRequest_type());

                    // Case-sensitive substring test: a type containing "Leave" gets the leave
                    // label and color, while an empty type or any other text, including lowercase
                    // "leave", gets the tour ones.
                    if (!TextUtils.isEmpty(projectResponseModel.getRequest_type()) &&projectResponseModel.getRequest_type().contains("Leave")){
                        textApplyLeaveDateLabel.setText("Leave Applied for Date :");
                        card_view.setCardBackgroundColor(ContextCompat.getColor(context, R.color.muted_leave_color));
                    }else{
                        textApplyLeaveDateLabel.setText("Tour Regularized for Date :");
                        card_view.setCardBackgroundColor(ContextCompat.getColor(context, R.color.muted_tour_color));
                    }
                    // Employee line from two optional parts. Username user1 with code E12 gives
                    // "user1 (E12)", one part alone gives that part, and neither gives "N/A".
                    textEmpCode.setText(TextUtils.isEmpty(projectResponseModel.getUsername()) && TextUtils.isEmpty(projectResponseModel.getEmpCode()) ? "N/A" :
                            TextUtils.isEmpty(projectResponseModel.getUsername()) ? projectResponseModel.getEmpCode() :
                                    TextUtils.isEmpty(projectResponseModel.getEmpCode()) ? projectResponseModel.getUsername() :
                                            projectResponseModel.getUsername()+" "+"("+projectResponseModel.getEmpCode()+")");

                    textApplyLeaveDate.setText(TextUtils.isEmpty(projectResponseModel.getApplyLeaveDate()) ? "N/A" : Utils.parsingDateOnly(projectResponseModel.getApplyLeaveDate()));
                    textTrDate.setText(TextUtils.isEmpty(projectResponseModel.getTrDate()) ? "N/A" : Utils.parsingDate(projectResponseModel.getTrDate()));
                    // A non-empty status is shown as it is, then styled by case-sensitive
                    // substring tests in this order: Pending, then Rejected, then Approved.
                    if (!TextUtils.isEmpty(projectResponseModel.getStatus())){
                        textStatus.setText(projectResponseModel.getStatus());
                        // A pending row hides the updated-by and updated-date fields and uses the
                        // submitted color; the rejected and approved branches show those fields
                        // instead.
                        if (projectResponseModel.getStatus().contains("Pending")){
                            textUpdatedBy.setVisibility(View.GONE);
                            textUpdatedByLabel.setVisibility(View.GONE);
                            textUpdatedDate.setVisibility(View.GONE);
                            textUpdatedDateLabel.setVisibility(View.GONE);
                            textStatus.setTextColor(context.getResources().getColor(R.color.submitted_text));
                            textStatusLabel.setTextColor(context.getResources().getColor(R.color.submitted_text));
                        }else if (projectResponseModel.getStatus().contains("Rejected")){
                            textStatus.setTextColor(context.getResources().getColor(R.color.rejected_status_text));
                            textStatusLabel.setTextColor(context.getResources().getColor(R.color.rejected_status_text));
                            textUpdatedBy.setVisibility(View.VISIBLE);
                            textUpdatedByLabel.setVisibility(View.VISIBLE);
                            textUpdatedDate.setVisibility(View.VISIBLE);
                            textUpdatedDateLabel.setVisibility(View.VISIBLE);
                        }else if (projectResponseModel.getStatus().contains("Approved")){
                            textStatus.setTextColor(context.getResources().getColor(R.color.approved_status_text));
                            textStatusLabel.setTextColor(context.getResources().getColor(R.color.approved_status_text));
                            textUpdatedBy.setVisibility(View.VISIBLE);
                            textUpdatedByLabel.setVisibility(View.VISIBLE);
                            textUpdatedDate.setVisibility(View.VISIBLE);
                            textUpdatedDateLabel.setVisibility(View.VISIBLE);
                        }
                    }else{
                        // An empty status shows "N/A" and leaves the colors and the update-field
                        // visibility as they were.
                        textStatus.setText("N/A");
                    }


                    // The update texts are set for every non-null record; whether they are seen
                    // depends on the visibility chosen by the status branch.
                    textUpdatedBy.setText(TextUtils.isEmpty(projectResponseModel.getUpdatedBy()) ? "N/A" : projectResponseModel.getUpdatedBy());
                    textUpdatedDate.setText(TextUtils.isEmpty(projectResponseModel.getUpdatedDate()) ? "N/A" : Utils.parsingDate(projectResponseModel.getUpdatedDate()));
                    // The reason view shows the record's MDOReason, or "N/A" when it is empty.
                    textReason.setText(!TextUtils.isEmpty(projectResponseModel.getMDOReason()) ? projectResponseModel.getMDOReason() :"N/A");

                } else {
                    // A null entry gets placeholder text, a generic date label and hidden update
                    // fields; the card color is left unchanged.
                    textRequestType.setText("N/A");
                    textApplyLeaveDateLabel.setText("Apply Leave Date :");
                    textEmpCode.setText("N/A");
                    textApplyLeaveDate.setText("N/A");
                    textTrDate.setText("N/A");
                    textStatus.setText("N/A");
                    textUpdatedBy.setText("N/A");
                    textUpdatedDate.setText("N/A");
                    textReason.setText("N/A");
                    textUpdatedBy.setVisibility(View.GONE);
                    textUpdatedByLabel.setVisibility(View.GONE);
                    textUpdatedDate.setVisibility(View.GONE);
                    textUpdatedDateLabel.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                Log.e("ProjectResponseError", "Error processing projectResponseModel: ", e);
            }
        }


    }

    /**
     * RecyclerView calls this raw-typed override. The cast holds because onCreateViewHolder only
     * returns DataObjectHolder.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        onBindViewHolder((DataObjectHolder) holder,position);
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for layout params but not attached, because RecyclerView
        // attaches item views itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardview_leave_tour_report_tbm_plus_pending, parent, false);
        return new DataObjectHolder(view);
    }


    /**
     * Callback supplied by the caller; it receives the bound position and the LeaveData read from
     * the list at that position.
     */
    public interface OnStatusChangeListner {
        void onUpdateStatusClick(int position, LeaveData projectResponseModel);
    }


}
