/*
 * Lists products for an order, one row per ProductDataModel, showing the name, the ordered packet
 * quantity, an editable quantity and an amount. On each bind the row's TextWatcher is swapped for
 * a new one bound to that row's model and position. When the quantity is edited, the watcher
 * recomputes amount = quantity × PRICE and reports the row to the listener as CELL_CLICK, with the
 * parsed quantity and the model's entry date.
 */
package com.alnolix.connectplus.activities;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolix.connectplus.R;
import com.alnolix.connectplus.enums.EnumClicks;
import com.alnolix.connectplus.listeners.OnItemClickListener;
import com.alnolix.connectplus.model.ProductModel;

import java.util.ArrayList;

public class ProductOrderDetailsAdapter  extends RecyclerView.Adapter<ProductOrderDetailsAdapter.DetailsHolder> {
    private Context context;
    private ArrayList<ProductModel.ProductDataModel> pendingProductDetailsList;
    private OnItemClickListener listener;
    private final String TAG = "ProductOrderDetailsAdapter";

    public ProductOrderDetailsAdapter(Context context, OnItemClickListener listener, ArrayList<ProductModel.ProductDataModel> pendingProductDetailsList) {
        this.context = context;
        this.listener = listener;
        this.pendingProductDetailsList = pendingProductDetailsList;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never called for it.
        return pendingProductDetailsList != null ? pendingProductDetailsList.size() : 0;
    }

    @Override
    public void onBindViewHolder(DetailsHolder holder, int position)
    {
        ProductModel.ProductDataModel model = pendingProductDetailsList.get(position);
        // A recycled holder may still have the previous row's watcher attached. Removing it before
        // the setText calls stops that text change from reporting the old row's position and
        // model.
        if(holder.qtyWatcher != null)
            holder.edt_qty.removeTextChangedListener(holder.qtyWatcher);
        if(model != null)
        {
            holder.txt_product_name.setText(model.getMAKTX());
            holder.txt_order_qty.setText(model.getQTYPKT());
            // A quantity already edited and stored in the model wins over the ordered QTYPKT.
            holder.edt_qty.setText(model.getQty()!=null?model.getQty():model.getQTYPKT());
            try {
                // The first amount uses QTYPKT, not the edited quantity. For example, QTYPKT "3"
                // with PRICE "12.5" shows "37.5". If parsing fails, the amount text is not set
                // during this bind.
                int qty = model.getQTYPKT() != null ? Integer.parseInt(model.getQTYPKT()) : 0;
                double price = model.getPRICE() != null ? Double.parseDouble(model.getPRICE()) : 0.0;
                holder.txt_amount.setText(qty * price + "");
            }
            catch (Exception e){

            }
            // The watcher is attached only after the initial text is set, so that text does not
            // trigger a report.
            holder.qtyWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count)
                {
                    int qty = 0;
                    // Cleared text shows an amount of "0.0" and still reports a quantity of 0 to
                    // the listener.
                    if(holder.edt_qty.getText().toString() != null && !holder.edt_qty.getText().toString().equals(""))
                    {
                        double price;
                        try {
                            qty = Integer.parseInt(holder.edt_qty.getText().toString());
                            price = model.getPRICE() != null ? Double.parseDouble(model.getPRICE()) : 0.0;
                        } catch (NumberFormatException e) {
                            // Text that does not parse as an integer, such as a lone "-", leaves
                            // the amount unchanged and skips the listener. For example, "2" with
                            // PRICE "10" shows "20.0".
                            return;
                        }
                        holder.txt_amount.setText(qty * price + "");
                    }
                    else
                        holder.txt_amount.setText("0.0");

                    // position is the value captured when the row was bound, not the holder's
                    // current adapter position.
                    listener.onItemClickListener(EnumClicks.CELL_CLICK, holder.itemView, position, model, qty, null, model.getEntrydate(), false);

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            holder.edt_qty.addTextChangedListener(holder.qtyWatcher);
        }
        // These are reset on every bind, so each row shows the editable quantity on a white card
        // whatever state the recycled view was in.
        holder.card_main.setBackgroundColor(context.getResources().getColor(R.color.
                white));
        holder.edt_qty.setVisibility(View.VISIBLE);
        holder.txt_qty.setVisibility(View.GONE);
    }

    @Override
    public DetailsHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_order_details_row, parent, false);
        return new DetailsHolder(view);
    }
    public static class DetailsHolder extends RecyclerView.ViewHolder
    {
        private TextView txt_amount, txt_order_qty, txt_product_name, txt_qty;
        private EditText edt_qty;
        private CardView card_main;
        /**
         * The watcher currently attached to edt_qty, kept so the next bind can detach it.
         */
        private TextWatcher qtyWatcher;
        public DetailsHolder(View view) {
            super(view);
            txt_amount = (TextView) view.findViewById(R.id.txt_amount);
            txt_order_qty = (TextView) view.findViewById(R.id.txt_order_qty);
            txt_product_name = (TextView) view.findViewById(R.id.txt_product_name);
            txt_qty = (TextView) view.findViewById(R.id.txt_qty);
            card_main = (CardView) view.findViewById(R.id.card_main);
            edt_qty = (EditText) view.findViewById(R.id.edt_qty);
        }
    }

}
