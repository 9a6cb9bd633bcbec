/*
 * Lists farmers as cards numbered from 1, showing name, mobile number, crop, district, taluka and
 * village, plus visit, demo, meet and complaint counts. Empty or null text fields show an empty
 * string, except the crop, which shows NA. Tapping a card's top section stores that card's visit
 * count text and reports a CELL_CLICK with the position and farmer model to the listener supplied
 * at construction.
 */
package com.alnolix.connectplus.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolix.connectplus.R;
import com.alnolix.connectplus.enums.EnumClicks;
import com.alnolix.connectplus.listeners.OnItemClickListener;
import com.alnolix.connectplus.model.FarmerModelNew;

import java.util.List;

public class FarmerListAdapter extends RecyclerView.Adapter<FarmerListAdapter.DataObjectHolder> {
    private Context context;
    private List<FarmerModelNew> farmers;
    private LayoutInflater layoutInflater;
    private OnItemClickListener listener;
    /**
     * Holds the visit count text of the card tapped most recently.
     */
    String visitnodetails = "";
    String getSelectedFarmerVisit;

    public FarmerListAdapter(String getSelectedFarmerVisit, List<FarmerModelNew> farmers, Context context, OnItemClickListener listener) {
        this.context = context;
        this.farmers = farmers;
        layoutInflater = LayoutInflater.from(context);
        this.listener = listener;
        this.getSelectedFarmerVisit = getSelectedFarmerVisit;
    }

    @Override
    public FarmerListAdapter.DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_farmer_new, parent, false);
        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(final DataObjectHolder holder, final int position) {
        final FarmerModelNew farmerModel = farmers.get(position);
        // The background is reset to white on every bind, so every card is white whatever the
        // recycled view last showed.
        holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.white));
        // Position 0 gives "1) Farmer Name :".
        holder.textView.setText("" + (position + 1) + ") Farmer Name :");

        // Each field sets its text in both branches; because holders are recycled, skipping the
        // empty case would leave the previous farmer's value on screen.
        if (!TextUtils.isEmpty(farmerModel.getFarmerName())) {
            holder.txt_fnamedetails.setText(farmerModel.getFarmerName());
        } else {
            holder.txt_fnamedetails.setText("");
        }
        if (!TextUtils.isEmpty(farmerModel.getMobileNo())) {
            holder.txt_MobileDetails.setText(farmerModel.getMobileNo());
        } else {
            holder.txt_MobileDetails.setText("");
        }

        // Crop falls back to NA rather than an empty string; the explicit null check gives the
        // same test TextUtils.isEmpty applies to the other fields.
        if (farmerModel.getCrop() != null && !farmerModel.getCrop().isEmpty()) {
            holder.txt_CropDetails.setText(farmerModel.getCrop());
        } else {
            holder.txt_CropDetails.setText("NA");
        }

        if (!TextUtils.isEmpty(farmerModel.getDistrict())) {
            holder.txt_DistrictDetails.setText(farmerModel.getDistrict());
        } else {
            holder.txt_DistrictDetails.setText("");
        }
        if (!TextUtils.isEmpty(farmerModel.getTaluka())) {
            holder.txt_TalukaDetails.setText(farmerModel.getTaluka());
        } else {
            holder.txt_TalukaDetails.setText("");
        }
        if (!TextUtils.isEmpty(farmerModel.getVillage())) {
            holder.txt_VillageDetails.setText(farmerModel.getVillage());
        } else {
            holder.txt_VillageDetails.setText("");
        }

        if (!TextUtils.isEmpty(farmerModel.getVisitCount())) {
            holder.txt_VisitDetails.setText(farmerModel.getVisitCount());
        } else {
            holder.txt_VisitDetails.setText("");
        }
        if (!TextUtils.isEmpty(farmerModel.getDemocount())) {
            holder.txt_DemoVisitDetails.setText(farmerModel.getDemocount());
        } else {
            holder.txt_DemoVisitDetails.setText("");
        }

        if (!TextUtils.isEmpty(farmerModel.getFarmerMeetCount())) {
            holder.txt_MeetVisitDetails.setText(farmerModel.getFarmerMeetCount());
        } else {
            holder.txt_MeetVisitDetails.setText("");
        }
        if (!TextUtils.isEmpty(farmerModel.getComplaintCount())) {
            holder.txt_complaintVisitDetails.setText(farmerModel.getComplaintCount());
        } else {
            holder.txt_complaintVisitDetails.setText("");
        }

        // The listener captures this bind's position and model; the three nulls and the true flag
        // are passed to OnItemClickListener as they stand.
        holder.rel_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the text shown on the card, so an empty visit count is stored as an empty
                // string.
                visitnodetails = holder.txt_VisitDetails.getText().toString();
                listener.onItemClickListener(EnumClicks.CELL_CLICK, v, position, farmerModel, null, null, null, true);
            }
        });
    }

    @Override
    public int getItemCount() {
        return farmers.size();
    }

    /**
     * Inner class holding a card's views, which are looked up once for each inflated layout.
     */
    public class DataObjectHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout rel_top;
        private CardView cardView;
        private TextView txt_fnamedetails, textView, txt_MobileDetails, txt_CropDetails, txt_DistrictDetails, txt_TalukaDetails,
                txt_VillageDetails, txt_VisitDetails, txt_DemoVisitDetails;
        /**
         * Field initializers run after super(itemView) has returned, so itemView is already set
         * when these lookups run; the constructor looks up the same views again.
         */
        private TextView txt_MeetVisitDetails = itemView.findViewById(R.id.txt_MeetVisitDetails);
        private TextView txt_complaintVisitDetails = itemView.findViewById(R.id.txt_complaintVisitDetails);
        private LinearLayout linOrders;
        private RelativeLayout rel_booked_by;

        public DataObjectHolder(View itemView) {
            super(itemView);
            rel_top = itemView.findViewById(R.id.rel_top);
            cardView = itemView.findViewById(R.id.card_view);
            txt_fnamedetails = itemView.findViewById(R.id.txt_fnamedetails);
            textView = itemView.findViewById(R.id.textView);
            txt_MobileDetails = itemView.findViewById(R.id.txt_MobileDetails);
            txt_CropDetails = itemView.findViewById(R.id.txt_CropDetails);
            txt_DistrictDetails = itemView.findViewById(R.id.txt_DistrictDetails);
            txt_TalukaDetails = itemView.findViewById(R.id.txt_TalukaDetails);
            txt_VillageDetails = itemView.findViewById(R.id.txt_VillageDetails);
            txt_VisitDetails = itemView.findViewById(R.id.txt_VisitDetails);
            txt_DemoVisitDetails = itemView.findViewById(R.id.txt_DemoVisitDetails);
            txt_complaintVisitDetails = itemView.findViewById(R.id.txt_complaintVisitDetails);
            txt_MeetVisitDetails = itemView.findViewById(R.id.txt_MeetVisitDetails);
        }
    }
}
