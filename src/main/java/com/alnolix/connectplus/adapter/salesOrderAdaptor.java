/*
 * Lists the products added to a distributor sales order. Each row shows the product with its code,
 * unit, price and total. A tap on the delete icon reports the row's current position to
 * RemoveClickListner. The adapter does not remove rows itself, so the listener updates its own
 * list and hands it back through notifyData, which swaps the list and redraws every row.
 */
package com.alnolix.connectplus.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolix.connectplus.R;
import com.alnolix.connectplus.activities.sales_order_class;

import java.util.ArrayList;

/**
 * Products added to a distributor sales order. The delete icon asks the listener to remove the
 * row; the listener then hands the new list back through notifyData.
 */
public class salesOrderAdaptor extends RecyclerView.Adapter<salesOrderAdaptor.OrderHolder> {

    /**
     * Replaced by notifyData. Must not be null, since getItemCount reads its size.
     */
    private ArrayList<sales_order_class> orderList;
    private RemoveClickListner listener;

    public salesOrderAdaptor(ArrayList<sales_order_class> orderList, RemoveClickListner listener) {
        this.orderList = orderList;
        this.listener = listener;
    }

    /**
     * Takes the list reference the caller passes and redraws all rows. It must be called after the
     * listener removes a row, or the removed row stays on screen and later positions fall out of
     * step.
     */
    public void notifyData(ArrayList<sales_order_class> orderList) {
        this.orderList = orderList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return orderList.size();
    }

    @NonNull
    @Override
    public OrderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_sales_order, parent, false);
        return new OrderHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderHolder holder, int position) {
        sales_order_class order = orderList.get(position);
        holder.txtProduct.setText(order.getTxtProduct() + " (" + order.getTxtProductcode() + ")");
        holder.txtUnit.setText(order.getTxtunit());
        holder.txtPrice.setText(order.getTxtPrice());
        holder.txtTotal.setText(order.getTotalPrice());
        // A new listener is set on every bind, and it reads the position when the click happens
        // rather than at bind time.
        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time so that earlier removals do not shift the
                // index. NO_POSITION, which occurs while the row is being removed, drops the tap
                // and does not report a stale index.
                int adapterPosition = holder.getBindingAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    listener.OnRemoveClick(adapterPosition);
                }
            }
        });
    }

    public static class OrderHolder extends RecyclerView.ViewHolder {
        TextView txtProduct, txtUnit, txtPrice, txtTotal;
        ImageView imgDelete;

        public OrderHolder(View itemView) {
            super(itemView);
            txtProduct = itemView.findViewById(R.id.txt_product);
            txtUnit = itemView.findViewById(R.id.txt_unit);
            txtPrice = itemView.findViewById(R.id.txt_price);
            txtTotal = itemView.findViewById(R.id.txt_total);
            imgDelete = itemView.findViewById(R.id.img_delete);
        }
    }

    /**
     * The screen implements this and gets the current adapter position of the row to remove.
     */
    public interface RemoveClickListner {
        void OnRemoveClick(int position);
    }
}
