/*
 * Lists visit report entries, copying each ReportVisitModel's mobile number, crop, sowing date,
 * crop stage, observation, product, dosage and remark text into one row. The from value given at
 * construction decides, for the whole list, whether the observation section is hidden.
 */
package com.alnolix.connectplus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnolix.connectplus.R;
import com.alnolix.connectplus.activities.ReportVisitModel;

import java.util.ArrayList;

public class FarmerReportAdapter extends RecyclerView.Adapter<FarmerReportAdapter.ReportHolder> {
    private Context context;
    private ArrayList<ReportVisitModel> farmerReportList;
    private String from;
    private final String TAG = "FarmerReportAdapter";

    public FarmerReportAdapter(Context context, ArrayList<ReportVisitModel> farmerReportList, String from) {
        this.context = context;
        this.farmerReportList = farmerReportList;
        this.from = from;
    }

    @Override
    public ReportHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.farmer_report_list, parent, false);
        return new ReportHolder(v);
    }

    @Override
    public void onBindViewHolder(final ReportHolder holder, int position) {
        // A null entry skips all binding, so a recycled holder keeps the text of the item it
        // showed before.
        ReportVisitModel farmerReport = farmerReportList.get(position);
        if(farmerReport!=null){
            holder.txt_farmer_no.setText(farmerReport.getTxt_MobileDetails());
            holder.txt_cropName.setText(farmerReport.getTxt_CropDetails());
            holder.txt_show_date.setText(farmerReport.getTxt_SowingDateDetails());
            holder.txt_CropStageDetails.setText(farmerReport.getTxt_CropStageDetails());
            holder.txt_ObservationDetails.setText(farmerReport.getTxt_ObservationDetails());
            holder.txt_ProductDetails.setText(farmerReport.getTxt_ProductDetails());
            holder.txt_DosageDetails.setText(farmerReport.getTxt_DosageDetails());
            holder.txt_RemarkDetails.setText(farmerReport.getTxt_RemarkDetails());

            // from must not be null, since equals is called on it. Because from is fixed for each
            // adapter, either every row takes this branch or none does; other values leave the
            // section at the visibility set in the layout.
            if (from.equals("Complaint")) {
                holder.lin_obser.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return farmerReportList.size();
    }

    /**
     * Static holder with no access to the adapter's fields, so all binding stays in
     * onBindViewHolder.
     */
    public static class ReportHolder extends RecyclerView.ViewHolder {
        private TextView txt_farmer_no, txt_cropName, txt_show_date, txt_CropStageDetails, txt_ObservationDetails,
                txt_ProductDetails, txt_DosageDetails, txt_RemarkDetails;
        private LinearLayout lin_obser;

        public ReportHolder(View itemView) {
            super(itemView);
            lin_obser = itemView.findViewById(R.id.lin_obser);
            txt_ProductDetails = itemView.findViewById(R.id.txt_ProductDetails);
            txt_ObservationDetails = itemView.findViewById(R.id.txt_ObservationDetails);
            txt_CropStageDetails = itemView.findViewById(R.id.txt_CropStageDetails);
            txt_farmer_no = itemView.findViewById(R.id.txt_farmer_no);
            txt_cropName = itemView.findViewById(R.id.txt_cropName);
            txt_DosageDetails = itemView.findViewById(R.id.txt_DosageDetails);
            txt_RemarkDetails = itemView.findViewById(R.id.txt_RemarkDetails);
            txt_show_date = itemView.findViewById(R.id.txt_show_date);
        }
    }
}
