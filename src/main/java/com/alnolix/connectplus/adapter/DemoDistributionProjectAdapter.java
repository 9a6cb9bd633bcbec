/*
 * Lists the products chosen for a demo distribution, one numbered card per ProductDemoModel with
 * product name, quantity and an optional remark. Tapping a card's delete icon reports the row back
 * to the OnItemClickListener given to the constructor, as a REMOVE_ITEM click. Removing the row
 * from the list and refreshing the view is left to that listener. The list is held by reference,
 * so the adapter shows the caller's current data.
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

import androidx.recyclerview.widget.RecyclerView;

import com.alnolix.connectplus.R;
import com.alnolix.connectplus.enums.EnumClicks;
import com.alnolix.connectplus.listeners.OnItemClickListener;
import com.alnolix.connectplus.model.ProductDemoModel;

import java.util.ArrayList;

public class DemoDistributionProjectAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<ProductDemoModel> adapterdataList;
    private OnItemClickListener listener;

    public DemoDistributionProjectAdapter(Context context, ArrayList<ProductDemoModel> adapterdataList, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.adapterdataList = adapterdataList;
        this.listener = onItemClickListener;

    }

    @Override
    public int getItemCount() {
        return adapterdataList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Safe cast because onCreateViewHolder returns only OrderHolder.
        onBindViewHolder((OrderHolder) holder, position);
    }

    public void onBindViewHolder(final OrderHolder holder, final int position) {

        // The background is reset to white on every bind, so recycled cards do not keep a colour
        // from an earlier row.
        holder.lin_main.setBackgroundColor(context.getResources().getColor(R.color.white));
        final ProductDemoModel modellist = adapterdataList.get(position);
        // A null row leaves the texts as they were on this holder, but the delete listener below
        // is still set and would pass a null model.
        if (modellist != null) {
            holder.txt_product_name.setText("Product : " + modellist.getProductName());
            holder.txt_qty.setText(modellist.getQuantity());
            holder.img_delete.setVisibility(View.VISIBLE);
            // Numbering is one-based: position 0 shows "1.", position 4 shows "5.".
            holder.txt_sr_no.setText((position + 1) + ".");
            // The visibility is set in both branches because holders are reused; otherwise a row
            // without a remark could show the previous row's remark.
            if (!TextUtils.isEmpty(modellist.getRemark())) {
                holder.txt_Remark.setText("Remark : " +modellist.getRemark());
                holder.txt_Remark.setVisibility(View.VISIBLE);
            } else {
                holder.txt_Remark.setVisibility(View.GONE);

            }

        }
        // A new listener is set on each bind, so it holds this bind's position and row rather than
        // those of an earlier row that used this holder.
        holder.img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // REMOVE_ITEM tells the listener which action this is; the remaining arguments are
                // null, empty or false because a removal needs only the view, position and row.
                listener.onItemClickListener(EnumClicks.REMOVE_ITEM, holder.itemView, position, null, null, modellist, "", false);

            }
        });
    }

    @Override
    public OrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_demo_dsitribution, parent, false);

        return new OrderHolder(view);
    }

    /**
     * Static, so holders keep no reference to the adapter; the views are looked up once, when the
     * holder is created.
     */
    public static class OrderHolder extends RecyclerView.ViewHolder {

        private RelativeLayout lin_main;
        private ImageView img_delete;

        private TextView  txt_sr_no, txt_Remark, txt_product_name, txt_qty, txt_total;


        public OrderHolder(View itemView) {
            super(itemView);
            txt_sr_no = itemView.findViewById(R.id.txt_sr_no);
            txt_Remark = itemView.findViewById(R.id.txt_Remark);

            img_delete = itemView.findViewById(R.id.img_delete);
            txt_total = itemView.findViewById(R.id.txt_total);
            txt_qty = itemView.findViewById(R.id.txt_qty);
            txt_product_name = itemView.findViewById(R.id.txt_product_name);
            lin_main = itemView.findViewById(R.id.lin_main);


        }
    }
}
