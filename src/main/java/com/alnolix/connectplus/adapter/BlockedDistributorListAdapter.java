/*
 * Lists blocked customers in cards that alternate between two background colours, each showing a
 * serial number, the customer's name, code and reason. The adapter keeps a private copy of the
 * list it is given, and setFilteredList replaces that copy's contents and redraws the whole list.
 */
package com.alnolix.connectplus.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolix.connectplus.R;
import com.alnolix.connectplus.model.BlockedCustomerModel;

import java.util.ArrayList;

public class BlockedDistributorListAdapter extends RecyclerView.Adapter<BlockedDistributorListAdapter.DataObjectHolder> {

    Context context;
    private ArrayList<BlockedCustomerModel> distributorTableModels;


    public BlockedDistributorListAdapter(Context context, ArrayList<BlockedCustomerModel> list) {
        this.context = context;
        // Copied so that setFilteredList's clear() doesn't empty the caller's list, and so that
        // later changes to that list don't reach the adapter.
        distributorTableModels = new ArrayList<>(list);

    }

    @Override
    public int getItemCount() {
        return distributorTableModels.size();
    }


    /**
     * Clears then refills the private copy and calls notifyDataSetChanged, because the new list
     * may differ in any row.
     */
    public void setFilteredList(ArrayList<BlockedCustomerModel> list) {
        distributorTableModels.clear();
        distributorTableModels.addAll(list);
        notifyDataSetChanged();

    }


    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        BlockedCustomerModel distributorTableModel = distributorTableModels.get(position);

        holder.bind(distributorTableModel);
        // Even positions (0, 2, 4 and so on) get the approved_status colour and odd ones white.
        // Both branches set a colour so a recycled card never keeps the previous row's shade.
        if (position % 2 == 0) {
            holder.card_view.setCardBackgroundColor(context.getResources().getColor(R.color.approved_status));
        } else {
            holder.card_view.setCardBackgroundColor(context.getResources().getColor(R.color.white));
        }

    }


    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardview_blocked_dist, viewGroup, false);
        return new DataObjectHolder(inflate);
    }


    public class DataObjectHolder extends RecyclerView.ViewHolder {
        TextView textSerialNumber;
        TextView textDistributorNameLabel;
        TextView textDistributorName;
        TextView textGstLabel;
        TextView textGst;
        CardView card_view;
        TextView textStatusLabel;
        TextView textStatus;
        TextView textActionLabel;
        TextView textAction;
        RelativeLayout rlAction;
        ImageView imgArrow;


        public DataObjectHolder(View view) {
            super(view);
            this.textSerialNumber = view.findViewById(R.id.textSerialNumber);
            this.textDistributorNameLabel = view.findViewById(R.id.textDistributorNameLabel);
            this.textDistributorName = view.findViewById(R.id.textDistributorName);
            this.textGstLabel = view.findViewById(R.id.textGstLabel);
            this.textGst = view.findViewById(R.id.textGst);
            this.card_view = (CardView) view.findViewById(R.id.card_view);
            this.textStatusLabel = view.findViewById(R.id.textStatusLabel);
            this.textStatus = view.findViewById(R.id.textStatus);
            this.textActionLabel = view.findViewById(R.id.textActionLabel);
            this.textAction = view.findViewById(R.id.textAction);
            this.rlAction = view.findViewById(R.id.rlAction);
            this.imgArrow = view.findViewById(R.id.imgArrow);
        }

        public void bind(BlockedCustomerModel model) {
            // Numbering starts at one, so the row at adapter position 0 shows "1)".
            this.textSerialNumber.setText(String.valueOf(getAdapterPosition() + 1) + ")");
            // A null or empty name, code or reason is shown as "NA". The field named for GST holds
            // the customer code.
            this.textDistributorName.setText(TextUtils.isEmpty(model.getCustomerName()) ? "NA" : model.getCustomerName());
            this.textGst.setText(TextUtils.isEmpty(model.getCustomerCode()) ? "NA" : model.getCustomerCode());
            this.textStatus.setText(!TextUtils.isEmpty(model.getReasonStatement()) ? model.getReasonStatement() : "NA");
        }
    }
}
