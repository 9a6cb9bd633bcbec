/*
 * Shows leave and tour-regularization records as cards, one card per LeaveData entry, numbered
 * from 1. onCreateViewHolder inflates the card layout into a DataObjectHolder. RecyclerView's raw
 * onBindViewHolder casts that holder and passes it to the typed overload, which has the holder
 * fill its views and then writes the serial number. bind chooses labels and card color from the
 * request type, chooses colors, reason and visible fields from the status, and shows "N/A" for
 * empty values. Holders are reused between rows, so bind resets status colors and reason text
 * before the status-specific values are applied.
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

public class LeaveReportL1Adapter extends RecyclerView.Adapter {
    /**
     * Backing list read by position; the adapter keeps the reference it was given, so later
     * changes to that list appear only after the RecyclerView is told to rebind.
     */
    private List<LeaveData> projectResponseModels;
    /**
     * Used to resolve color resources inside bind, which runs in the inner holder class and reads
     * this field through the outer adapter instance.
     */
    Context context;
    public LeaveReportL1Adapter(Context context, List<LeaveData> projectResponseModels) {
        this.projectResponseModels = projectResponseModels;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // The row count is exactly the list size, so a null entry in the list still gets a card,
        // which bind fills through its null branch.
        return projectResponseModels.size();
    }

    /**
     * Typed overload that is reached only through the raw override below, because it does not
     * override anything itself. The serial number is written after bind, so position 0 shows "1)
     * ".
     */
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        LeaveData projectResponseModel = projectResponseModels.get(position);
        holder.bind(projectResponseModel);
        int serialNumber = position + 1; // Assuming position starts from 0
        holder.textSerialNumber.setText(String.valueOf(serialNumber)+") ");
    }

    /**
     * Caches the card's views, found once per inflated card and reused for every row later bound
     * into that card.
     */
    public class DataObjectHolder extends RecyclerView.ViewHolder {
        TextView textEmpCode, textStatusLabel,textRequestType;
        TextView textApplyLeaveDate, textTrDate,textApplyLeaveDateLabel;
        TextView textUpdatedBy, textUpdatedByLabel;
        TextView textStatus,textReason, textReasonLabel,textSerialNumber;
        TextView textUpdatedDate, textUpdatedDateLabel;
        MaterialCardView card_view;

        /**
         * Label and value for the record's MDOReason; bind switches the label wording between
         * leave and regularization.
         */
        TextView textMDOReasonLabel,textMDOReason;

        /**
         * Every id looked up here must exist in the layout inflated by onCreateViewHolder;
         * otherwise the field stays null and the first set call on it in bind throws, which bind's
         * catch logs.
         */
        public DataObjectHolder(View itemView) {
            super(itemView);
            textSerialNumber = itemView.findViewById(R.id.textSerialNumber);
            textRequestType = itemView.findViewById(R.id.textRequestType);
            textEmpCode = (TextView) itemView.findViewById(R.id.textEmpCode);
            textApplyLeaveDate = (TextView) itemView.findViewById(R.id.textApplyLeaveDate);
            textTrDate = (TextView) itemView.findViewById(R.id.textTrDate);
            textStatus = (TextView) itemView.findViewById(R.id.textStatus);
            textMDOReason=itemView.findViewById(R.id.textMDOReason);
            textMDOReasonLabel=itemView.findViewById(R.id.textMDOReasonLabel);
            textUpdatedBy = (TextView) itemView.findViewById(R.id.textUpdatedBy);
            textUpdatedDate = (TextView) itemView.findViewById(R.id.textUpdatedDate);

            textApplyLeaveDateLabel=itemView.findViewById(R.id.textApplyLeaveDateLabel);
            textUpdatedByLabel = (TextView) itemView.findViewById(R.id.textUpdatedByLabel);
            textUpdatedDateLabel = (TextView) itemView.findViewById(R.id.textUpdatedDateLabel);
            textStatusLabel = (TextView) itemView.findViewById(R.id.textStatusLabel);
            textReason=itemView.findViewById(R.id.textReason);
            textReasonLabel=itemView.findViewById(R.id.textReasonLabel);
            card_view=itemView.findViewById(R.id.card_view);
        }

        public void bind(LeaveData projectResponseModel) {
            // An exception at any step is logged and swallowed, so the views after the failing
            // step keep the values from the previous row bound into this holder.
            try {
                if (projectResponseModel != null) {
                    textRequestType.setText(TextUtils.isEmpty(projectResponseModel.getRequest_type()) ? "N/A" : projectResponseModel.getRequest_type());

                    textMDOReason.setText(TextUtils.isEmpty(projectResponseModel.getMDOReason()) ? "N/A" :projectResponseModel.getMDOReason());

                    // The request-type test is a case-sensitive substring match. "Casual Leave"
                    // gets the leave labels and color, while "leave", an empty type or any other
                    // text falls to the tour branch.
                    if (!TextUtils.isEmpty(projectResponseModel.getRequest_type()) &&projectResponseModel.getRequest_type().contains("Leave")){
                        textApplyLeaveDateLabel.setText("Leave Applied for Date :");
                        textMDOReasonLabel.setText("Leave Reason :");
                        card_view.setCardBackgroundColor(ContextCompat.getColor(context, R.color.muted_leave_color));
                    }else{
                        textApplyLeaveDateLabel.setText("Tour Regularized for Date :");
                        textMDOReasonLabel.setText("Regularization Reason :");
                        card_view.setCardBackgroundColor(ContextCompat.getColor(context, R.color.muted_tour_color));
                    }
                    // Builds the employee line from two optional parts. Username user1 with code
                    // E12 gives "user1 (E12)", code alone gives "E12", username alone gives
                    // "user1", and neither gives "N/A".
                    textEmpCode.setText(TextUtils.isEmpty(projectResponseModel.getUsername()) && TextUtils.isEmpty(projectResponseModel.getEmpCode()) ? "N/A" :
                            TextUtils.isEmpty(projectResponseModel.getUsername()) ? projectResponseModel.getEmpCode() :
                            TextUtils.isEmpty(projectResponseModel.getEmpCode()) ? projectResponseModel.getUsername() :
                            projectResponseModel.getUsername()+" "+"("+projectResponseModel.getEmpCode()+")");

                   // The applied date goes through parsingDateOnly, while the record and update
                   // dates use parsingDate; each date is formatted only when it is non-empty and
                   // shows "N/A" otherwise.
                   textApplyLeaveDate.setText(TextUtils.isEmpty(projectResponseModel.getApplyLeaveDate()) ? "N/A" : Utils.parsingDateOnly(projectResponseModel.getApplyLeaveDate()));
                   textTrDate.setText(TextUtils.isEmpty(projectResponseModel.getTrDate()) ? "N/A" : Utils.parsingDate(projectResponseModel.getTrDate()));
                    // The status and its label first copy the tour date's colors, so a reused
                    // holder drops a red or green color from an earlier row; the Rejected and
                    // Approved branches then override it.
                    textStatus.setTextColor(textTrDate.getTextColors());
                    textStatusLabel.setTextColor(textTrDate.getTextColors());
                    // The reason label and text are reset here for the same reuse reason; only the
                    // Rejected and Approved branches below fill them again.
                    textReasonLabel.setText("Reason :");
                    textReason.setText("");
                    if (!TextUtils.isEmpty(projectResponseModel.getStatus())){
                        textStatus.setText(projectResponseModel.getStatus());
                        // Status is matched by substring, with Rejected checked before Approved,
                        // so a status containing both words gets the rejected styling. A status
                        // matching neither keeps the layout's color and reason set above.
                        if (projectResponseModel.getStatus().contains("Rejected")){
                            textStatus.setTextColor(context.getResources().getColor(R.color.rejected_status_text));
                            textStatusLabel.setTextColor(context.getResources().getColor(R.color.rejected_status_text));
                            textUpdatedBy.setVisibility(View.VISIBLE);
                            textUpdatedByLabel.setVisibility(View.VISIBLE);
                            textUpdatedDate.setVisibility(View.VISIBLE);
                            textUpdatedDateLabel.setVisibility(View.VISIBLE);
                            textReason.setVisibility(View.VISIBLE);
                            textReasonLabel.setText("Rejection Reason :");
                            textReason.setText(TextUtils.isEmpty(projectResponseModel.getReason()) ? "N/A" :projectResponseModel.getReason());
                        }else if (projectResponseModel.getStatus().contains("Approved")){
                            textStatus.setTextColor(context.getResources().getColor(R.color.approved_status_text));
                            textStatusLabel.setTextColor(context.getResources().getColor(R.color.approved_status_text));
                            textUpdatedBy.setVisibility(View.VISIBLE);
                            textUpdatedByLabel.setVisibility(View.VISIBLE);
                            textUpdatedDate.setVisibility(View.VISIBLE);
                            textUpdatedDateLabel.setVisibility(View.VISIBLE);
                            textReason.setVisibility(View.VISIBLE);
                            textReason.setText(TextUtils.isEmpty(projectResponseModel.getReason()) ? "N/A" :projectResponseModel.getReason());
                            textReasonLabel.setText("Approval Reason :");
                        }
                    }else{
                        // An empty status shows "N/A" with the default colors set above and leaves
                        // the updated-by and updated-date views at their current visibility.
                        textStatus.setText("N/A");
                    }

                    // The updated-by and updated-date texts are set for every non-null record, but
                    // whether they are seen depends on the visibility the status branch chose.
                    textUpdatedBy.setText(TextUtils.isEmpty(projectResponseModel.getUpdatedBy()) ? "N/A" : projectResponseModel.getUpdatedBy());
                    textUpdatedDate.setText(TextUtils.isEmpty(projectResponseModel.getUpdatedDate()) ? "N/A" : Utils.parsingDate(projectResponseModel.getUpdatedDate()));

                } else {
                    // A null entry gets placeholder text, a generic date label and hidden update
                    // fields, because nothing is known about its type or status.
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
     * creates DataObjectHolder instances.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        onBindViewHolder((DataObjectHolder) holder,position);
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent so its layout params apply, with attachToRoot false because
        // RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardview_leave_tour_report_tbm_plus, parent, false);
        return new DataObjectHolder(view);
    }
}
