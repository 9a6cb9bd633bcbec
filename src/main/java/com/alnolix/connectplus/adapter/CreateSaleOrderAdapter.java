/*
 * Shows the products added to a sale order, with each row giving the product name, the packet
 * quantity and a line total worked out as rate times quantity. Pressing the delete icon does not
 * change the list here. It sends a REMOVE_ITEM event with the row's position, model and entry date
 * to the listener, which decides what to do.
 */
package com.alnolix.connectplus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnolix.connectplus.R;
import com.alnolix.connectplus.enums.EnumClicks;
import com.alnolix.connectplus.listeners.OnItemClickListener;
import com.alnolix.connectplus.model.ProductModel;

import java.util.ArrayList;

public class CreateSaleOrderAdapter extends RecyclerView.Adapter<CreateSaleOrderAdapter.OrderHolder> {

    private Context context;
    private ArrayList<ProductModel.ProductDataModel> adapterdataList;
    private OnItemClickListener listener;

    public CreateSaleOrderAdapter(Context context, ArrayList<ProductModel.ProductDataModel> adapterdataList, OnItemClickListener listener) {
        this.context = context;
        this.adapterdataList = adapterdataList;
        this.listener = listener;
    }


    @Override
    public int getItemCount() {
        return adapterdataList.size();
    }


    @Override
    public void onBindViewHolder(final OrderHolder holder, final int position) {
        // Resets the background on every bind so a recycled row starts white.
        holder.lin_main.setBackgroundColor(context.getResources().getColor(R.color.white));

        ProductModel.ProductDataModel productDataModel = adapterdataList.get(position);

        if (productDataModel != null) {

            holder.txt_product_name.setText(productDataModel.getMAKTX());
            holder.txt_qty.setText(productDataModel.getQTYPKT());
            holder.img_delete.setVisibility(View.VISIBLE);

            // The quantity must be an integer string or parsing throws. A missing price counts as
            // 0.0, so that line total shows "0.0".
            int qty = Integer.parseInt(productDataModel.getQTYPKT());
            double rate = Double.parseDouble(productDataModel.getPRICE() != null ? productDataModel.getPRICE() : "0.0");

            // The double is turned into text directly, so quantity 3 at rate 12.5 shows "37.5"
            // without rounding or grouping.
            holder.txt_total.setText("" + (rate * qty));


        }


        holder.img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the position captured at bind time, not getAdapterPosition(), along with
                // the model and its entry date.
                listener.onItemClickListener(EnumClicks.REMOVE_ITEM, holder.itemView, position, null, null, productDataModel, productDataModel.getEntrydate(), false);
            }
        });

    }


    @Override
    public OrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.create_sales_order_row_new, parent, false);
        return new OrderHolder(view);
    }


    public static class OrderHolder extends RecyclerView.ViewHolder {
        private ImageView img_delete;
        private TextView txt_total, txt_qty, txt_product_name;
        private RelativeLayout lin_main;


        public OrderHolder(View view) {
            super(view);
            img_delete = view.findViewById(R.id.img_delete);
            txt_total = view.findViewById(R.id.txt_total);
            txt_qty = view.findViewById(R.id.txt_qty);
            txt_product_name = view.findViewById(R.id.txt_product_name);
            lin_main = view.findViewById(R.id.lin_main);
        }
    }
}
