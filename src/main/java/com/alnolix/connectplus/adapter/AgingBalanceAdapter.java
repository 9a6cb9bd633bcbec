/*
 * Shows customer aging data, one card per customer record. Each card gives the credit limit, the
 * balance, the receivable split into age buckets (under 30, 30–60, 60–90, 90–120 and over 120
 * days) and the total receivable. Values are displayed exactly as the model supplies them, with no
 * arithmetic, and no clicks are handled.
 */
package com.alnolix.connectplus.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnolix.connectplus.R;
import com.alnolix.connectplus.model.CustomerDetailsModel;

import java.util.ArrayList;
import java.util.List;

public class AgingBalanceAdapter extends RecyclerView.Adapter<AgingBalanceAdapter.DataObjectHolder> {

    private Context context;
    private LayoutInflater layoutInflater;

    /**
     * The empty initial list is replaced by the constructor's list, which the adapter keeps by
     * reference.
     */
    private List<CustomerDetailsModel> objects = new ArrayList<>();

    public AgingBalanceAdapter(List<CustomerDetailsModel> objects, Context context) {

        this.context = context;
        this.objects = objects;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public class DataObjectHolder extends RecyclerView.ViewHolder {

        TextView txt_credlimit,txt_lessthen30days,txt_30to60Days,
                txt_60to90Days,txt_90to120Days,txt_Morethan120Days,txt_TotalReceivable;
        TextView txt_balance;

        public DataObjectHolder(View itemView) {
            super(itemView);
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

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row inflates card_customer_aging without attaching it to the parent; the
        // RecyclerView adds it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_customer_aging, parent, false);
        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(final DataObjectHolder holder, final int position) {
        final CustomerDetailsModel account = objects.get(position);

        // The balance goes through String.valueOf before the empty check, so its getter need not
        // return a String. Unlike the fields below, this field has no branch that clears the view.
        if (!TextUtils.isEmpty(String.valueOf(account.getBalance())))
            holder.txt_balance.setText(String.valueOf(account.getBalance()));
        // Every other field is written when non-empty; empty values clear the view's
        // existing text.
        if (!TextUtils.isEmpty(account.getCreditLimit()))
            holder.txt_credlimit.setText(account.getCreditLimit());
        else holder.txt_credlimit.setText("");
        // The age buckets run from youngest to oldest, matching the holder's field order.
        if (!TextUtils.isEmpty(account.getLessthan30Days()))
            holder.txt_lessthen30days.setText(account.getLessthan30Days());
        else holder.txt_lessthen30days.setText("");
        if (!TextUtils.isEmpty(account.getT30to60Days()))
            holder.txt_30to60Days.setText(account.getT30to60Days());
        else holder.txt_30to60Days.setText("");
        if (!TextUtils.isEmpty(account.getS60to90Days()))
            holder.txt_60to90Days.setText(account.getS60to90Days());
        else holder.txt_60to90Days.setText("");
        if (!TextUtils.isEmpty(account.getN90to120Days()))
            holder.txt_90to120Days.setText(account.getN90to120Days());
        else holder.txt_90to120Days.setText("");
        if (!TextUtils.isEmpty(account.getMorethan120Days()))
            holder.txt_Morethan120Days.setText(account.getMorethan120Days());
        else holder.txt_Morethan120Days.setText("");
        if (!TextUtils.isEmpty(account.getTotalReceivable()))
            holder.txt_TotalReceivable.setText(account.getTotalReceivable());
        else holder.txt_TotalReceivable.setText("");

    }

    @Override
    public int getItemCount() {
        // The item count comes straight from the list passed in, so an empty list shows no cards.
        return this.objects.size();
    }
}
