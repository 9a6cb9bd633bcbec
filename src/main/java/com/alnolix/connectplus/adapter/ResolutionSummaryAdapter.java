/*
 * Lists registered complaints with the action taken on each one. Every row joins the model's
 * fields into six text lines: number and date, customer and code, type and department,
 * description, who complained with their mail id, and the action. Only the first three are joined
 * with separators. Nothing is editable, and the list is only read.
 */
package com.alnolix.connectplus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolix.connectplus.R;
import com.alnolix.connectplus.model.ResolutionComplaintModel;

import java.util.ArrayList;

/**
 * Read-only list of registered complaints with the action taken on each.
 */
public class ResolutionSummaryAdapter extends RecyclerView.Adapter<ResolutionSummaryAdapter.ComplaintHolder> {

    /**
     * Kept by reference and must not be null, since getItemCount reads its size. The adapter never
     * changes it.
     */
    private ArrayList<ResolutionComplaintModel> complaintList;
    private Context context;

    public ResolutionSummaryAdapter(ArrayList<ResolutionComplaintModel> complaintList, Context context) {
        this.complaintList = complaintList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return complaintList.size();
    }

    @NonNull
    @Override
    public ComplaintHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_resolution_summary, parent, false);
        return new ComplaintHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ComplaintHolder holder, int position) {
        ResolutionComplaintModel model = complaintList.get(position);
        // Two spaces separate the number from the date, so complaint C12 raised on 05-01 reads
        // "C12  05-01". Both values are printed as stored.
        holder.txtComplaintNo.setText(model.getComplaintNo() + "  " + model.getComplaintDate());
        // No space is placed before the parenthesis, so Ravi with code 104 reads "Ravi(104)".
        holder.txtCustomer.setText(model.getCustomerName() + "(" + model.getCustomerCode() + ")");
        holder.txtType.setText(model.getComplaintType() + " / " + model.getResponsibleDepartment());
        holder.txtDescription.setText(model.getComplaintDescription());
        // The name and mail id are joined by a single space. A null in either part prints as
        // "null".
        holder.txtComplaintBy.setText(model.getComplaintBy() + " " + model.getComplaintMailId());
        // The action text is set on every bind, so a recycled row always shows the action of its
        // own complaint.
        holder.txtAction.setText(model.getAction());
    }

    public static class ComplaintHolder extends RecyclerView.ViewHolder {
        TextView txtComplaintNo, txtCustomer, txtType, txtDescription, txtComplaintBy, txtAction;

        public ComplaintHolder(View itemView) {
            super(itemView);
            txtComplaintNo = itemView.findViewById(R.id.txt_complaint_no);
            txtCustomer = itemView.findViewById(R.id.txt_customer);
            txtType = itemView.findViewById(R.id.txt_type);
            txtDescription = itemView.findViewById(R.id.txt_description);
            txtComplaintBy = itemView.findViewById(R.id.txt_complaint_by);
            txtAction = itemView.findViewById(R.id.txt_action);
        }
    }
}
