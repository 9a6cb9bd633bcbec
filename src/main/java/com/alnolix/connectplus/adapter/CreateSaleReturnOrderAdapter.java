/*
 * Shows the lots picked for a sales return, with each row giving the material description, the
 * formatted open quantity, the IR number, the lot and the return quantity. Each row's background
 * is reset to white on bind. The delete icon sends a REMOVE_ITEM event with the row's position and
 * lot model to the listener and leaves the list unchanged here, so the listener owns removal.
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
import com.alnolix.connectplus.listeners.CheckAdapter;
import com.alnolix.connectplus.listeners.OnItemClickListener;
import com.alnolix.connectplus.model.LotNumberModel;
import com.alnolix.connectplus.utils.Utils;

import java.util.ArrayList;

public class CreateSaleReturnOrderAdapter extends RecyclerView.Adapter<CreateSaleReturnOrderAdapter.OrderHolder> {

    private Context context;
    /**
     * Held by reference, so the listener can change it and then notify this adapter.
     */
    private ArrayList<LotNumberModel> adapterdataList;
    private OnItemClickListener listener;
    private CheckAdapter checkAdapter;

    public CreateSaleReturnOrderAdapter(Context context, ArrayList<LotNumberModel> adapterdataList, OnItemClickListener listener, CheckAdapter checkAdapter) {
        this.context = context;
        this.adapterdataList = adapterdataList;
        this.listener = listener;
        this.checkAdapter = checkAdapter;
    }


    @Override
    public int getItemCount() {
        return adapterdataList.size();
    }


    @Override
    public void onBindViewHolder(final OrderHolder holder, final int position) {
        // Set on every bind so a reused row starts white.
        holder.lin_main.setBackgroundColor(context.getResources().getColor(R.color.white));
        final LotNumberModel lotNumberModel = adapterdataList.get(position);
        if (lotNumberModel != null) {
            holder.txt_product_name.setText(lotNumberModel.getMatdesc());
            // The open quantity goes through the shared decimal formatter, while the return
            // quantity below is shown as stored.
            holder.txt_open_qty.setText(Utils.formatDecimalPlaces(lotNumberModel.getQty()));
            holder.txt_ir_number.setText(lotNumberModel.getIRNo());
            holder.txt_lot_number.setText(lotNumberModel.getLot());
            // The return quantity is shown in a TextView and can't be edited in this row.
            holder.edt_qty.setText(lotNumberModel.getRtnqty());

        }


        holder.img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the bind-time position and an empty string where the sale order adapter
                // passes the entry date.
                listener.onItemClickListener(EnumClicks.REMOVE_ITEM, holder.itemView, position, null, null, lotNumberModel, "", false);
            }
        });


    }


    @Override
    public OrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.create_sales_return_order_row_new, parent, false);
        return new OrderHolder(view);
    }


    public static class OrderHolder extends RecyclerView.ViewHolder {
        private ImageView img_delete;
        private TextView txt_qty, txt_product_name, txt_open_qty, txt_ir_number, txt_lot_number;
        private TextView edt_qty;
        private RelativeLayout lin_main;


        public OrderHolder(View view) {
            super(view);
            img_delete = view.findViewById(R.id.img_delete);
            txt_qty = view.findViewById(R.id.txt_qty);
            edt_qty = view.findViewById(R.id.edt_qty);
            txt_product_name = view.findViewById(R.id.txt_product_name);
            txt_open_qty = view.findViewById(R.id.txt_open_qty);
            txt_ir_number = view.findViewById(R.id.txt_ir_number);
            txt_lot_number = view.findViewById(R.id.txt_lot_number);
            lin_main = view.findViewById(R.id.lin_main);
        }
    }

}
