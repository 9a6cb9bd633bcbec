/*
 * Lists travel entries that can be resubmitted, one card per entry showing a 1-based serial, a
 * date formatted by Utils.parsingDateOnly, and the app and odometer km values. The adapter keeps
 * no selection state; tapping an entry's more-details area hands that entry back to the owning
 * ResubmitTravelDataFragment, which shows the popup.
 */
package com.alnolix.connectplus.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnolix.connectplus.R;
import com.alnolix.connectplus.fragment.ResubmitTravelDataFragment;
import com.alnolix.connectplus.model.TravelResubmitModel;
import com.alnolix.connectplus.utils.Utils;

import java.util.List;

public class TravelResubmitAdapter extends RecyclerView.Adapter {

    private List<TravelResubmitModel> travelList;
    ResubmitTravelDataFragment fragment;
    /**
     * Keeps the list by reference, so the row count and contents follow that list. The fragment
     * may be null, in which case taps do nothing.
     */
    public TravelResubmitAdapter(List<TravelResubmitModel> moviesList, ResubmitTravelDataFragment fragment) {
        this.travelList = moviesList;
        this.fragment = fragment;
    }



    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView textSerialNumber, textDate, textAppKm, textOdoKm;
        RelativeLayout rel_more_details;
public ViewHolder(View view) {
        super(view);
        textSerialNumber = view.findViewById(R.id.textSerialNumber);
        textDate = view.findViewById(R.id.textDate);;
        rel_more_details = view.findViewById(R.id.rel_more_details);
        textAppKm = view.findViewById(R.id.textAppKm);
        textOdoKm = view.findViewById(R.id.textOdoKm);;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_travel_resubmit_list, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder1, final int position) {
        // The cast holds because onCreateViewHolder only creates this adapter's ViewHolder.
        onBindViewHolder((ViewHolder) holder1, position);
    }

    public void onBindViewHolder(final ViewHolder holder, final int position) {
        TravelResubmitModel travel = travelList.get(position);

        holder.textSerialNumber.setText(String.valueOf(position + 1));

        // Only the formatted date text is shown, as returned by Utils.parsingDateOnly.
        String dt = Utils.parsingDateOnly(travel.getDate());
        holder.textDate.setText(dt);

        holder.textAppKm.setText(travel.getAppKm());

        holder.textOdoKm.setText(travel.getOdoKm());

        // The lambda captures the model bound here, so the popup receives this exact entry rather
        // than looking it up by position later.
        holder.rel_more_details.setOnClickListener(v -> showPopup(travel, v));
    }

    private void showPopup(TravelResubmitModel travel, View v) {
        // Guards the callback, because the constructor accepts a null fragment.
        if (fragment != null) {
            fragment.showPopupDialog(travel);
        }
    }

    @Override
    public int getItemCount() {
        return travelList.size();
    }



}
