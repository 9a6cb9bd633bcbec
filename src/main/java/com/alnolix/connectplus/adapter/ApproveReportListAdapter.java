/*
 * Shows one read-only card per weekly plan report, giving the week range, the counts for meetings,
 * farmer contacts, demos and acreage, their approval ticks, a remark and a colour-coded approval
 * status. The adapter holds the list, and the non-static holder reads the item at the bound
 * position straight from it. Each bind rewrites every field it fills, and it locks the count
 * fields and tick boxes so the card can only be viewed.
 */
package com.alnolix.connectplus.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnolix.connectplus.R;
import com.alnolix.connectplus.model.PlanReportResponse;

import java.util.List;

public class ApproveReportListAdapter extends RecyclerView.Adapter<ApproveReportListAdapter.PendingHolder> {


    /**
     * Kept to resolve the status colours when a row is bound.
     */
    private Context context;
    /**
     * Stored by reference, not copied, so the caller's changes appear once the adapter is
     * notified.
     */
    private List<PlanReportResponse> pendingList;
    private final String TAG = "ApproveReportListAdapter";

    public ApproveReportListAdapter(Context context, List<PlanReportResponse> pendingList) {
        this.context = context;
        this.pendingList = pendingList;
    }

    @Override
    public int getItemCount() {
        return pendingList.size();
    }

    @Override
    public void onBindViewHolder(PendingHolder holder, int position) {
        // The holder fetches the model itself, because the inner class can read pendingList
        // directly.
        holder.bindData(position);
    }

    @Override
    public PendingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_week_plan_report, parent, false);
        return new PendingHolder(view);
    }

    /**
     * Non-static so that bindData can reach pendingList and context of the enclosing adapter.
     */
    public class PendingHolder extends RecyclerView.ViewHolder {

        TextView txtWeek, txtRemark, txt_total_actual, txtAcerage;
        EditText txtDemo, txtFarmerContact, txtMeeting;
        RelativeLayout relStatus;
        TextView approvalStatus;
        CheckBox checkAcerage, chkMeeting, chkContact, chkDemo;

        public PendingHolder(View itemView) {
            super(itemView);
            txtWeek = itemView.findViewById(R.id.txtWeek);
            txtRemark = itemView.findViewById(R.id.txtRemark);
            relStatus = itemView.findViewById(R.id.relStatus);
            txtDemo = itemView.findViewById(R.id.txtDemo);
            txt_total_actual = itemView.findViewById(R.id.txt_total_actual);
            txtFarmerContact = itemView.findViewById(R.id.txtFarmerContact);
            txtAcerage = itemView.findViewById(R.id.txtAcerage);
            txtMeeting = itemView.findViewById(R.id.txtMeeting);
            approvalStatus = itemView.findViewById(R.id.approvalStatus);
            checkAcerage = itemView.findViewById(R.id.checkAcerage);
            chkMeeting = itemView.findViewById(R.id.chkMeeting);
            chkContact = itemView.findViewById(R.id.chkContact);
            chkDemo = itemView.findViewById(R.id.chkDemo);
        }

        public void bindData(int position) {
            PlanReportResponse planReportResponse = pendingList.get(position);
            String fromDate = planReportResponse.getFromDate();
            String toDate = planReportResponse.getToDate();

            // Both ends of the range must be non-empty; if either is null or empty the card shows
            // "Week Not Available" rather than a half range.
            if (!TextUtils.isEmpty(fromDate) && !TextUtils.isEmpty(toDate)) {
                txtWeek.setText("Week Selected : " + fromDate + " | " + toDate);
            } else {
                txtWeek.setText("Week Not Available");
            }
            txtMeeting.setText(String.valueOf(planReportResponse.getFarmerMeeting()));
            txtFarmerContact.setText(String.valueOf(planReportResponse.getFarmerContact()));
            txtDemo.setText(String.valueOf(planReportResponse.getDemo()));
            txtAcerage.setText(String.valueOf(planReportResponse.getAcerage()));

            // A remark of "-", in any case, counts as absent, the same as null or empty, and shows
            // as "Remark : NA".
            if (!TextUtils.isEmpty(planReportResponse.getRemark()) && !planReportResponse.getRemark().equalsIgnoreCase("-")) {
                txtRemark.setText("Remark : " + String.valueOf(planReportResponse.getRemark()));
            } else {
                txtRemark.setText("Remark : NA");
            }

            chkMeeting.setChecked(planReportResponse.getIsFarmerMeetingApproved());
            chkContact.setChecked(planReportResponse.getIsFarmerContactApproved());
            chkDemo.setChecked(planReportResponse.getIsDemoCountApproved());
            checkAcerage.setChecked(planReportResponse.getIsAcerageApproved());

            // Disabling the boxes and turning off focus on the fields below means the user can't
            // change approvals or counts from this list.
            chkMeeting.setEnabled(false);
            chkContact.setEnabled(false);
            chkDemo.setEnabled(false);
            checkAcerage.setEnabled(false);

            txtMeeting.setFocusable(false);
            txtMeeting.setFocusableInTouchMode(false);

            txtFarmerContact.setFocusable(false);
            txtFarmerContact.setFocusableInTouchMode(false);

            txtDemo.setFocusable(false);
            txtDemo.setFocusableInTouchMode(false);

            txtAcerage.setFocusable(false);
            txtAcerage.setFocusableInTouchMode(false);

            txtRemark.setFocusableInTouchMode(false);
            txtRemark.setFocusable(false);


            // Acreage is not part of the total, so contact 3, demo 2 and meeting 5 show 10
            // whatever the acreage is.
            int total = planReportResponse.getFarmerContact() + planReportResponse.getDemo() + planReportResponse.getFarmerMeeting();
            txt_total_actual.setText(String.valueOf(total));

            ColorStateList currentColorList;
            // The checks run in order and the first match wins, so a status containing both
            // "Submit" and "Approved" is shown as in progress.
            if (planReportResponse.getStatus().contains("Submit")) {
                currentColorList = ColorStateList.valueOf(context.getResources().getColor(R.color.orange));
                relStatus.setBackgroundTintList(currentColorList);
                approvalStatus.setText("In Progress by Approver");
            } else if (planReportResponse.getStatus().contains("Approved")) {
                currentColorList = ColorStateList.valueOf(context.getResources().getColor(R.color.colorPrimary));
                relStatus.setBackgroundTintList(currentColorList);
                // The approver's name is followed by their id in brackets.
                approvalStatus.setText("Approved by " + planReportResponse.getApproverName() + " (" + planReportResponse.getApproverId() + ")");
            } else if (planReportResponse.getStatus().contains("Rejected")) {
                currentColorList = ColorStateList.valueOf(context.getResources().getColor(R.color.red));
                relStatus.setBackgroundTintList(currentColorList);
                approvalStatus.setText("");
            }

        }

    }

}
