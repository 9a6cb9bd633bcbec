/*
 * Shows leave and tour-regularization history, one card per entry. Each card shows a serial
 * number, request type, leave type, dates, status, who updated the entry and the reasons. bind
 * chooses the labels and the card colour by whether the request type contains "Leave". It then
 * styles the status and shows or hides the updated-by, updated-date and reason rows according to
 * the status text. Because holders are reused, bind resets the status colours and the reason text
 * first, before it picks the per-status styling.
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

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.model.LeaveHistoryResponse;
import com.alnolix.connectplus.utils.Utils;

import java.util.List;

public class LeaveReportAdapter extends RecyclerView.Adapter<LeaveReportAdapter.DataObjectHolder> {
    /**
     * Needed inside the holder to resolve colour resources.
     */
    Context context;
    private List<LeaveHistoryResponse.LeaveData> projectResponseModels;

    public LeaveReportAdapter(Context context, List<LeaveHistoryResponse.LeaveData> projectResponseModels) {
        this.projectResponseModels = projectResponseModels;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return projectResponseModels.size();
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        LeaveHistoryResponse.LeaveData projectResponseModel = projectResponseModels.get(position);
        holder.bind(projectResponseModel);
        // The serial is written after bind returns, so it is set even when bind fails partway
        // through.
        holder.textSerialNumber.setText(String.valueOf(position + 1) + ") ");
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardview_leave_tour_report, parent, false);

        return new DataObjectHolder(view);
    }

    /**
     * Non-static inner class, so bind can reach the adapter's context to resolve colours.
     */
    public class DataObjectHolder extends RecyclerView.ViewHolder {
        TextView textRequestType, textApplyLeaveDate, textLeaveType, textTrDate, textStatus, textReason, textSerialNumber,
                textReasonLabel, textUpdatedDate, textUpdatedBy, textMDOReasonLabel, textMDOReason, textUpdatedByLabel, textStatusLabel,
                textApplyLeaveDateLabel, textUpdatedDateLabel;
        MaterialCardView card_view;

        public DataObjectHolder(View itemView) {
            super(itemView);

            textSerialNumber = itemView.findViewById(R.id.textSerialNumber);
            textRequestType = itemView.findViewById(R.id.textRequestType);
            textLeaveType = itemView.findViewById(R.id.textLeaveType);
            textApplyLeaveDate = itemView.findViewById(R.id.textApplyLeaveDate);
            textTrDate = itemView.findViewById(R.id.textTrDate);
            textStatus = itemView.findViewById(R.id.textStatus);
            textUpdatedBy = itemView.findViewById(R.id.textUpdatedBy);
            textUpdatedDate = itemView.findViewById(R.id.textUpdatedDate);
            textApplyLeaveDateLabel = itemView.findViewById(R.id.textApplyLeaveDateLabel);
            textUpdatedByLabel = itemView.findViewById(R.id.textUpdatedByLabel);
            textUpdatedDateLabel = itemView.findViewById(R.id.textUpdatedDateLabel);
            textStatusLabel = itemView.findViewById(R.id.textStatusLabel);
            textReason = itemView.findViewById(R.id.textReason);
            textReasonLabel = itemView.findViewById(R.id.textReasonLabel);
            textMDOReason = itemView.findViewById(R.id.textMDOReason);
            textMDOReasonLabel = itemView.findViewById(R.id.textMDOReasonLabel);
            card_view = itemView.findViewById(R.id.card_view);

        }

        public void bind(LeaveHistoryResponse.LeaveData data) {
            try {
                String na = "N/A";
                if (data != null) {
                    textRequestType.setText(TextUtils.isEmpty(data.getRequest_type()) ? na : data.getRequest_type());
                    // The substring match is case-sensitive. For example, "Leave Request" gets the
                    // leave labels and colour, while "leave", an empty type or a null type falls
                    // to the tour labels and colour.
                    if (!TextUtils.isEmpty(data.getRequest_type()) && data.getRequest_type().contains("Leave")) {
                        textApplyLeaveDateLabel.setText("Leave Applied for Date :");
                        textMDOReasonLabel.setText("Leave Reason :");
                        card_view.setCardBackgroundColor(ContextCompat.getColor(context, R.color.muted_leave_color));
                    } else {
                        textApplyLeaveDateLabel.setText("Tour Regularized for Date :");
                        textMDOReasonLabel.setText("Regularization Reason :");
                        card_view.setCardBackgroundColor(ContextCompat.getColor(context, R.color.muted_tour_color));

                    }
                    textLeaveType.setText(TextUtils.isEmpty(data.getLeaveType()) ? na : data.getLeaveType());
                    // The applied-for date uses parsingDateOnly, while the TR date and the updated
                    // date use parsingDate.
                    textApplyLeaveDate.setText(TextUtils.isEmpty(data.getApplyLeaveDate()) ? na : Utils.parsingDateOnly(data.getApplyLeaveDate()));
                    textTrDate.setText(TextUtils.isEmpty(data.getTrDate()) ? na : Utils.parsingDate(data.getTrDate()));
                    // Status is matched by substring in the order Pending, Rejected, Approved, and
                    // the first match wins. The status colours and the reason start as the layout
                    // gives them. A status matching none of them sets the text only, and the row
                    // visibility stays as a previous bind left it.
                    textStatus.setTextColor(textTrDate.getTextColors());
                    textStatusLabel.setTextColor(textTrDate.getTextColors());
                    // Restores the plain label, since a previous bind may have set "Rejection
                    // Reason :" or "Approval Reason :".
                    textReasonLabel.setText("Reason :");
                    textReason.setText("");
                    if (!TextUtils.isEmpty(data.getStatus())) {
                        textStatus.setText(data.getStatus());
                        // Order matters for overlapping text. For example, "Pending Approval"
                        // matches Pending first and never reaches the Approved branch.
                        if (data.getStatus().contains("Pending")) {
                            // A pending entry hides the four updated-by and updated-date views and
                            // both reason views, so only the request details stay visible.
                            textUpdatedBy.setVisibility(View.GONE);
                            textUpdatedByLabel.setVisibility(View.GONE);
                            textUpdatedDate.setVisibility(View.GONE);
                            textUpdatedDateLabel.setVisibility(View.GONE);
                            textStatus.setTextColor(context.getResources().getColor(R.color.submitted_text));
                            textStatusLabel.setTextColor(context.getResources().getColor(R.color.submitted_text));
                            textReasonLabel.setVisibility(View.GONE);
                            textReason.setVisibility(View.GONE);
                        } else if (data.getStatus().contains("Rejected")) {
                            textStatus.setTextColor(context.getResources().getColor(R.color.rejected_status_text));
                            textStatusLabel.setTextColor(context.getResources().getColor(R.color.rejected_status_text));
                            textUpdatedBy.setVisibility(View.VISIBLE);
                            textUpdatedByLabel.setVisibility(View.VISIBLE);
                            textUpdatedDate.setVisibility(View.VISIBLE);
                            textUpdatedDateLabel.setVisibility(View.VISIBLE);
                            textReasonLabel.setVisibility(View.VISIBLE);
                            textReason.setVisibility(View.VISIBLE);
                            textReasonLabel.setText("Rejection Reason :");
                            // A missing decision reason shows N/A under the visible label rather
                            // than an empty row.
                            textReason.setText(TextUtils.isEmpty(data.getReason()) ? na : data.getReason());
                        } else if (data.getStatus().contains("Approved")) {
                            textStatus.setTextColor(context.getResources().getColor(R.color.approved_status_text));
                            textStatusLabel.setTextColor(context.getResources().getColor(R.color.approved_status_text));
                            textUpdatedBy.setVisibility(View.VISIBLE);
                            textUpdatedByLabel.setVisibility(View.VISIBLE);
                            textUpdatedDate.setVisibility(View.VISIBLE);
                            textUpdatedDateLabel.setVisibility(View.VISIBLE);
                            textReasonLabel.setVisibility(View.VISIBLE);
                            textReason.setVisibility(View.VISIBLE);
                            textReasonLabel.setText("Approval Reason :");
                            textReason.setText(TextUtils.isEmpty(data.getReason()) ? na : data.getReason());
                        }
                    } else {
                        // An empty status shows N/A with the colours and reason set above. Row
                        // visibility stays as it was.
                        textStatus.setText(na);
                    }
                    // These three values are filled for every non-null entry, even when their
                    // views were hidden above.
                    textMDOReason.setText(TextUtils.isEmpty(data.getMDOReason()) ? na : data.getMDOReason());
                    textUpdatedBy.setText(TextUtils.isEmpty(data.getUpdatedBy()) ? na : data.getUpdatedBy());
                    // The updated date is formatted only when non-empty; otherwise the view shows
                    // N/A.
                    textUpdatedDate.setText(!TextUtils.isEmpty(data.getUpdatedDate()) ? Utils.parsingDate(data.getUpdatedDate()) : na);

                } else {
                    // A null entry writes N/A into the text views, replaces the leave or tour
                    // wording with a neutral label, and hides the updated-by and updated-date
                    // rows.
                    textRequestType.setText(na);
                    textApplyLeaveDateLabel.setText("Apply Leave Date :");
                    textLeaveType.setText(na);
                    textApplyLeaveDate.setText(na);
                    textTrDate.setText(na);
                    textStatus.setText(na);
                    textUpdatedBy.setText(na);
                    textUpdatedDate.setText(na);
                    textReason.setText(na);
                    textUpdatedBy.setVisibility(View.GONE);
                    textUpdatedByLabel.setVisibility(View.GONE);
                    textUpdatedDate.setVisibility(View.GONE);
                    textUpdatedDateLabel.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // An exception from any getter or date parser is logged and swallowed, leaving the
                // card partly filled with values from this bind and the previous one.
                Log.e("ProjectResponseError", "Error processing projectResponseModel: ", e);
            }
        }
    }
}
