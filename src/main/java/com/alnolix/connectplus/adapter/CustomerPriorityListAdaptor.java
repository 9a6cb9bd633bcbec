/*
 * Shows customers in a RecyclerView as priority cards with name, code and the older ageing
 * figures: 90 to 120 days, more than 120 days and total receivable. onCreateViewHolder inflates
 * card_customer_priority and the holder looks up the views once. Each bind reads the row at that
 * position from the list passed to the constructor. That list is held by reference, so changes
 * made by the caller show only after the adapter is notified.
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

public class CustomerPriorityListAdaptor extends RecyclerView.Adapter  {

    private Context context;
    private List<CustomerDetailsModel> objects = new ArrayList<>();
    private LayoutInflater layoutInflater;


    public CustomerPriorityListAdaptor(List<CustomerDetailsModel> objects, Context context) {


        this.context = context;
        this.objects = objects;
        layoutInflater = LayoutInflater.from(context);

    }


    @Override
    public int getItemCount() {
        return objects.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // RecyclerView calls this raw-typed override; the cast holds because only DataObjectHolder
        // instances are created below.
        onBindViewHolder((DataObjectHolder) holder, position);
    }

    public void onBindViewHolder(final DataObjectHolder holder, final int position) {
        // The background is reapplied on every bind, so all reused cards look the same.
        holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.transluscnt));

        final CustomerDetailsModel dataRow = objects.get(position);

        holder.txtName.setText(dataRow.getCustomerName());
        // Name and code are set unconditionally, so these two views always show the current row's
        // values.
        holder.txt_custcode.setText(dataRow.getCustomerCode());


        // Null or empty values clear the field, so recycled holders show no earlier text.
        if (!TextUtils.isEmpty(dataRow.getN90to120Days())) {
            holder.txt_90to120Days.setText(dataRow.getN90to120Days());
        } else {
            holder.txt_90to120Days.setText("");
        }

        if (!TextUtils.isEmpty(dataRow.getMorethan120Days())) {
            holder.txt_Morethan120Days.setText(dataRow.getMorethan120Days());
        } else {
            holder.txt_Morethan120Days.setText("");
        }
        if (!TextUtils.isEmpty(dataRow.getTotalReceivable())) {
            holder.txt_TotalReceivable.setText(dataRow.getTotalReceivable());
        } else {
            holder.txt_TotalReceivable.setText("");
        }


    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view to the list itself; the parent
        // only supplies layout params.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_customer_priority, parent, false);

        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
        return dataObjectHolder;
    }

    /**
     * Holds only the views this layout needs; each id must be present in card_customer_priority or
     * binding fails on a null field.
     */
    public class DataObjectHolder extends RecyclerView.ViewHolder {
        TextView txtName;
        TextView txt_custcode;

        private CardView cardView;
        TextView txt_90to120Days;
        TextView txt_Morethan120Days;
        TextView txt_TotalReceivable;



        public DataObjectHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.card_view);
            txt_custcode = itemView.findViewById(R.id.txt_custcode);
            txtName = itemView.findViewById(R.id.txtName);


            txt_90to120Days = itemView.findViewById(R.id.txt_90to120Days);
            txt_Morethan120Days = itemView.findViewById(R.id.txt_Morethan120Days);
            txt_TotalReceivable = itemView.findViewById(R.id.txt_TotalReceivable);

        }
    }
}
