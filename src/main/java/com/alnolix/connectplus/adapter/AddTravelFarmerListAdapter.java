/*
 * Lists farmers as cards showing name, mobile, crop, location (district, taluka, village) and four
 * activity counts: visits, demos, farmer meets and complaints. Each field is written on every
 * bind, so a recycled card never keeps values from an earlier farmer. A tap on the card's top area
 * is passed to the supplied OnItemClickListener as a CELL_CLICK, carrying the row's position and
 * model.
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

public class AddTravelFarmerListAdapter extends RecyclerView.Adapter<AddTravelFarmerListAdapter.DataObjectHolder> {

    private Context context;
    private LayoutInflater layoutInflater;
    private OnItemClickListener listener;
    String getSelectedFarmerVisit;
    /**
     * Stored by reference; its size is the item count, and it is read by position on each bind.
     */
    private List<FarmerModelNew> object;


    public AddTravelFarmerListAdapter(String getSelectedFarmerVisit, List<FarmerModelNew> object, Context context, OnItemClickListener onItemClickListener) {

        this.context = context;
        this.object = object;
        this.layoutInflater = LayoutInflater.from(context);
        this.listener = onItemClickListener;
        this.getSelectedFarmerVisit = getSelectedFarmerVisit;
    }

    public class DataObjectHolder extends RecyclerView.ViewHolder {

        private CardView cardView;
        private TextView txt_fnamedetails,textView,txt_MobileDetails,
                txt_CropDetails,txt_DistrictDetails,txt_TalukaDetails,txt_VillageDetails,
                txt_VisitDetails,txt_DemoVisitDetails,txt_complaintVisitDetails,txt_MeetVisitDetails;
        private RelativeLayout rel_booked_by;
        private LinearLayout linOrders;
        private ConstraintLayout rel_top;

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
            txt_complaintVisitDetails =  itemView.findViewById(R.id.txt_complaintVisitDetails);
            txt_MeetVisitDetails =  itemView.findViewById(R.id.txt_MeetVisitDetails);
        }

    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_farmer_new, parent, false);
        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(final DataObjectHolder holder, final int position) {
        final FarmerModelNew account = object.get(position);
        // The background is reset to white on every bind, so every card looks the same regardless
        // of which row the holder last showed.
        holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.white));
        // The label carries the one-based serial number: position 0 reads "1) Farmer Name :".
        holder.textView.setText(position+1+") Farmer Name :");
        // Each text field is written only when its value is non-empty; otherwise the view is
        // cleared.
        if (!TextUtils.isEmpty(account.getFarmerName()))
            holder.txt_fnamedetails.setText(account.getFarmerName());
        else
            holder.txt_fnamedetails.setText("");
        if (!TextUtils.isEmpty(account.getMobileNo()))
            holder.txt_MobileDetails.setText(account.getMobileNo());
        else
            holder.txt_MobileDetails.setText("");
        // Crop is the only field with a visible placeholder: a null or empty crop shows "NA",
        // while the other fields fall back to blank.
        if (account.getCrop()!=null && !account.getCrop().isEmpty())
            holder.txt_CropDetails.setText(account.getCrop());
        else
            holder.txt_CropDetails.setText("NA");
        if (!TextUtils.isEmpty(account.getDistrict()))
            holder.txt_DistrictDetails.setText(account.getDistrict());
        else
            holder.txt_DistrictDetails.setText("");
        if (!TextUtils.isEmpty(account.getTaluka()))
            holder.txt_TalukaDetails.setText(account.getTaluka());
        else
            holder.txt_TalukaDetails.setText("");
        if (!TextUtils.isEmpty(account.getVillage()))
            holder.txt_VillageDetails.setText(account.getVillage());
        else
            holder.txt_VillageDetails.setText("");
        // The counts are strings passed through unchanged. An empty count shows as blank rather
        // than as 0.
        if (!TextUtils.isEmpty(account.getVisitCount()))
            holder.txt_VisitDetails.setText(account.getVisitCount());
        else
            holder.txt_VisitDetails.setText("");
        if (!TextUtils.isEmpty(account.getDemocount()))
            holder.txt_DemoVisitDetails.setText(account.getDemocount());
        else
            holder.txt_DemoVisitDetails.setText("");
        if (!TextUtils.isEmpty(account.getFarmerMeetCount()))
            holder.txt_MeetVisitDetails.setText(account.getFarmerMeetCount());
        else
            holder.txt_MeetVisitDetails.setText("");
        if (!TextUtils.isEmpty(account.getComplaintCount()))
            holder.txt_complaintVisitDetails.setText(account.getComplaintCount());
        else
            holder.txt_complaintVisitDetails.setText("");
        // Only rel_top receives the listener, so taps elsewhere on the card are not forwarded. The
        // row's position and model are fixed when the row is bound; the three nulls fill unused
        // slots and the last argument is true.
        holder.rel_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClickListener(EnumClicks.CELL_CLICK,v,position,account,null,null,null,true);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.object.size();
    }
}
