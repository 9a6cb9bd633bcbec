/*
 * Lists a farmer's earlier field visits. Each card shows a header line with visit number and date,
 * the crop with its area, and a collapsible block of details. The details are built into one
 * multi-line text on every bind and start collapsed. A tap on the card flips the panel's
 * visibility. The expanded state lives only in the view, so it is not kept across rebinds or
 * scrolling.
 */
package com.alnolix.connectplus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolix.connectplus.R;
import com.alnolix.connectplus.model.FarmerDetailsModel;

import java.util.List;

/**
 * Previous field visits of a farmer. Each card shows the visit number, date and crop; a tap
 * shows or hides the visit's details.
 */
public class ReportVisitAdaptor extends RecyclerView.Adapter<ReportVisitAdaptor.VisitHolder> {

    /**
     * Must not be null, because getItemCount reads its size. One entry stands for one visit, in
     * the order shown.
     */
    private List<FarmerDetailsModel> visitList;
    private Context context;
    private FragmentManager fragmentManager;

    public ReportVisitAdaptor(List<FarmerDetailsModel> visitList, Context context, FragmentManager fragmentManager) {
        this.visitList = visitList;
        this.context = context;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public int getItemCount() {
        return visitList.size();
    }

    @NonNull
    @Override
    public VisitHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_report_visit, parent, false);
        return new VisitHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VisitHolder holder, int position) {
        FarmerDetailsModel model = visitList.get(position);
        // The visit number comes from the model and not from the adapter position. A visit with
        // number 3 on a given date reads "Visit 3 : " followed by that date as stored.
        holder.txtVisitNo.setText("Visit " + model.getVisitno() + " : " + model.getTrDate());
        holder.txtCrop.setText(model.getCrop() + " (" + model.getArea() + ")");
        // Every detail field is joined with a newline, so one TextView holds all nine labelled
        // lines. A null field prints as the text "null" and does not drop its line.
        holder.txtDetails.setText("Sowing Date : " + model.getSowingDate()
                + "\nCrop Stage : " + model.getCropStage()
                + "\nVisit Purpose : " + model.getVisitPurpose()
                + "\nProduct : " + model.getPrododuct()
                + "\nDosage : " + model.getDosage()
                + "\nPeriod : " + model.getPeriod()
                + "\nPurchase Product : " + model.getPurchaseProduct()
                + "\nObservation : " + model.getObservation()
                + "\nRemark : " + model.getRemark());
        // Every bind collapses the panel. A recycled holder therefore never shows another visit's
        // expanded state, and an expanded card is collapsed again once it is rebound.
        holder.llDetails.setVisibility(View.GONE);
        // Each bind sets a new listener that replaces the old one. The listener captures this
        // holder and not the position, so it always toggles the panel that is currently on screen.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle reads the current visibility instead of a saved flag. VISIBLE becomes
                // GONE, and GONE or INVISIBLE becomes VISIBLE.
                holder.llDetails.setVisibility(holder.llDetails.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
    }

    public static class VisitHolder extends RecyclerView.ViewHolder {
        TextView txtVisitNo, txtCrop, txtDetails;
        LinearLayout llDetails;

        public VisitHolder(View itemView) {
            super(itemView);
            txtVisitNo = itemView.findViewById(R.id.txt_visit_no);
            txtCrop = itemView.findViewById(R.id.txt_crop);
            txtDetails = itemView.findViewById(R.id.txt_details);
            llDetails = itemView.findViewById(R.id.ll_details);
        }
    }
}
