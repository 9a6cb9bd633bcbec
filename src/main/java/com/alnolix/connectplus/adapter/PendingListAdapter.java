/*
 * Displays pending orders as RecyclerView rows, each showing a numbered name, user code, employee
 * label, formatted entry date and an item total. The item total comes from scanning a second list
 * of product detail rows for entries with the same order id, so both lists are read on every bind.
 * Row taps go to the supplied listener with the order's id, name, customer and entry date.
 */
package com.alnolix.connectplus.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolix.connectplus.R;
import com.alnolix.connectplus.enums.EnumClicks;
import com.alnolix.connectplus.listeners.OnItemClickListener;
import com.alnolix.connectplus.model.ProductModel;
import com.alnolix.connectplus.utils.Utils;

import java.util.ArrayList;

public class PendingListAdapter extends RecyclerView.Adapter {

    private final String TAG = "PendingListAdapter";
    /**
     * Rows currently shown. updateList replaces this reference as a whole.
     */
    private ArrayList<ProductModel.ProductDataModel> pendingList;
    /**
     * Detail rows that are matched against each pending order by order id to count its items. This
     * list is never replaced after construction.
     */
    ArrayList<ProductModel.ProductDataModel> productDetailsList;
    private Context context;
    private OnItemClickListener listener;


    public PendingListAdapter(Context context, OnItemClickListener listener, ArrayList<ProductModel.ProductDataModel> productList,
                              ArrayList<ProductModel.ProductDataModel> productDetailsList) {
        this.context = context;
        this.listener = listener;
        this.pendingList = productList;
        this.productDetailsList = productDetailsList;
    }


    @Override
    public int getItemCount() {
        return pendingList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The adapter is raw-typed, so the framework calls this overload. The cast holds because
        // onCreateViewHolder only creates PendingHolder instances, and the call then goes to the
        // typed overload below.
        onBindViewHolder((PendingHolder) viewHolder, position);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void updateList(ArrayList<ProductModel.ProductDataModel> list) {
        // Keeps the given list by reference rather than copying it. Every row is then rebound,
        // since no finer change information is known.
        pendingList = list;
        notifyDataSetChanged();
    }

    public void onBindViewHolder(@NonNull PendingHolder holder, int position) {
        ProductModel.ProductDataModel productDataModel = pendingList.get(position);
        // Numbering is 1-based: position 0 with the name "Seeds" shows "1-Seeds".
        holder.txt_name.setText(position + 1 + "-" + productDataModel.getName());
        holder.txt_usercode.setText(productDataModel.getUsercode());


        // Shown as name(code), e.g. the user name X with code 42 gives "X(42)".
        holder.txt_emp.setText(productDataModel.getUsername() + "(" + productDataModel.getUsercode() + ")");

        holder.txt_order_date.setText(Utils.parsingDate(productDataModel.getEntrydate()));
        // Counts the detail rows whose order id equals this order's, ignoring case. With three
        // matching detail rows the label reads "Total Item : 3".
        int count = 0;
        for (int i = 0; i < productDetailsList.size(); i++) {
            if (productDataModel.getOrderid().equalsIgnoreCase(productDetailsList.get(i).getOrderid())) {
                count += 1;
            }
            holder.txt_amount.setText("Total Item : " + count);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the bind-time index captured by this listener. The final false
                // argument is passed to the listener as is.
                listener.onItemClickListener(EnumClicks.CELL_CLICK, holder.itemView, position, productDataModel.getOrderid(), productDataModel.getName(),
                        productDataModel.getCustomer(), productDataModel.getEntrydate(), false);
            }
        });

    }

    @Override
    public PendingHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pending_order_row, viewGroup, false);
        return new PendingHolder(v);
    }


    public static class PendingHolder extends RecyclerView.ViewHolder {
        private TextView txt_usercode, txt_amount, txt_name, txt_order_date, txt_emp;

        public PendingHolder(View itemView) {
            super(itemView);
            txt_usercode = (TextView) itemView.findViewById(R.id.txt_usercode);
            txt_amount = (TextView) itemView.findViewById(R.id.txt_amount);
            txt_name = (TextView) itemView.findViewById(R.id.txt_name);
            txt_order_date = (TextView) itemView.findViewById(R.id.txt_order_date);
            txt_emp = (TextView) itemView.findViewById(R.id.txt_emp);


        }

    }
}
