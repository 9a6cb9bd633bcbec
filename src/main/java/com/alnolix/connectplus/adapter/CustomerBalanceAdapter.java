/*
 * Fills a RecyclerView of customer cards from a list of CustomerDetailsModel rows, one card per
 * row. onCreateViewHolder inflates the card layout and the holder looks up its text views once.
 * Each bind then copies the name, code, balance, credit limit, ageing buckets and total receivable
 * of the row at that position into those views. The list is held by reference, so the caller
 * changes the data through that list and must notify the adapter for the change to show.
 */
package com.alnolix.connectplus.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolix.connectplus.R;
import com.alnolix.connectplus.model.CustomerDetailsModel;

import java.util.ArrayList;
import java.util.List;

public class CustomerBalanceAdapter extends RecyclerView.Adapter  {

    private Context context;
    /**
     * The empty list is replaced by the constructor argument; after construction this is the
     * caller's list, not a copy.
     */
    private List<CustomerDetailsModel> objects = new ArrayList<>();
    private LayoutInflater layoutInflater;


    public CustomerBalanceAdapter(List<CustomerDetailsModel> objects, Context context) {


        this.context = context;
        this.objects = objects;
        layoutInflater = LayoutInflater.from(context);

    }


    @Override
    public int getItemCount() {
        // RecyclerView asks for exactly this many rows, so every position passed to
        // onBindViewHolder is a valid index into objects while the list is unchanged.
        return objects.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The raw adapter type hands over a plain ViewHolder; the cast holds because
        // onCreateViewHolder only creates DataObjectHolder instances.
        onBindViewHolder((DataObjectHolder) holder, position);
    }

    public void onBindViewHolder(final DataObjectHolder holder, final int position) {
        // The card colour is set again on every bind, so any reused card gets the same background.
        holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.transluscnt));

        final CustomerDetailsModel dataRow = objects.get(position);

        holder.txtName.setText(dataRow.getCustomerName());
        holder.txt_custcode.setText(dataRow.getCustomerCode());
        if (!TextUtils.isEmpty(String.valueOf(dataRow.getBalance()))) {
            holder.txt_balance.setText(String.valueOf(dataRow.getBalance()));
        }
        // TextUtils.isEmpty treats null and "" alike, so a null or empty ageing value never
        // reaches setText and that view is cleared instead.
        if (!TextUtils.isEmpty(dataRow.getCreditLimit())) {
            holder.txt_credlimit.setText(dataRow.getCreditLimit());
        } else holder.txt_credlimit.setText("");
        // Setting the empty string in the else branch matters because holders are recycled:
        // without it, a row with no value would still show the figure of the row previously bound
        // to this card.
        if (!TextUtils.isEmpty(dataRow.getLessthan30Days())) {
            holder.txt_lessthen30days.setText(dataRow.getLessthan30Days());
        } else holder.txt_lessthen30days.setText("");
        if (!TextUtils.isEmpty(dataRow.getT30to60Days())) {
            holder.txt_30to60Days.setText(dataRow.getT30to60Days());
        } else holder.txt_30to60Days.setText("");
        if (!TextUtils.isEmpty(dataRow.getS60to90Days())) {
            holder.txt_60to90Days.setText(dataRow.getS60to90Days());
        } else holder.txt_60to90Days.setText("");
        if (!TextUtils.isEmpty(dataRow.getN90to120Days())) {
            holder.txt_90to120Days.setText(dataRow.getN90to120Days());
        } else holder.txt_90to120Days.setText("");

        if (!TextUtils.isEmpty(dataRow.getMorethan120Days())) {
            holder.txt_Morethan120Days.setText(dataRow.getMorethan120Days());
        } else holder.txt_Morethan120Days.setText("");
        if (!TextUtils.isEmpty(dataRow.getTotalReceivable())) {
            holder.txt_TotalReceivable.setText(dataRow.getTotalReceivable());
        } else holder.txt_TotalReceivable.setText("");


    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the card the parent's layout params
        // while leaving the attaching to RecyclerView.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_customer_details, parent, false);

        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
        return dataObjectHolder;
    }

    /**
     * Caches the card's views so binding does not search the view tree for each row.
     */
    public class DataObjectHolder extends RecyclerView.ViewHolder {
        TextView txtName;
        TextView txt_balance;
        TextView txt_custcode;

        private CardView cardView;
        TextView txt_credlimit;
        TextView txt_lessthen30days;
        TextView txt_30to60Days;
        TextView txt_60to90Days;
        TextView txt_90to120Days;
        TextView txt_Morethan120Days;
        TextView txt_TotalReceivable;



        /**
         * Each id must exist in card_customer_details; a missing one leaves its field null and the
         * next bind throws a NullPointerException.
         */
        public DataObjectHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.card_view);
            txt_custcode = itemView.findViewById(R.id.txt_custcode);
            txtName = itemView.findViewById(R.id.txtName);

            txt_credlimit = itemView.findViewById(R.id.txt_credlimit);
            txt_balance = itemView.findViewById(R.id.txt_balance);
            txt_lessthen30days = itemView.findViewById(R.id.txt_lessthen30days);
            txt_30to60Days = itemView.findViewById(R.id.txt_30to60Days);
            txt_60to90Days = itemView.findViewById(R.id.txt_60to90Days);
            txt_90to120Days = itemView.findViewById(R.id.txt_90to120Days);
            txt_Morethan120Days = itemView.findViewById(R.id.txt_Morethan120Days);
            txt_TotalReceivable = itemView.findViewById(R.id.txt_TotalReceivable);

        }
    }
}
