/*
 * Binds each product-return row to a card showing product name and id, open quantity, return
 * quantity, an amount, and an editable RBM quantity. On every bind the row's previous TextWatcher
 * is detached, the fields are filled, and the row's RBM quantity in the model is reset to the
 * return quantity. A fresh watcher is then attached that validates edits against the return
 * quantity and recomputes the amount. The whole list is passed to OnTextEditChangesListner after
 * each bind and each edit, so the host can read current RBM quantities from the same shared model
 * objects.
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
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolix.connectplus.R;
import com.alnolix.connectplus.listeners.OnItemClickListener;
import com.alnolix.connectplus.model.ReturnModelTable;
import com.alnolix.connectplus.utils.Preferences;

import java.util.List;

public class ProductReturnDetailsAdapter extends RecyclerView.Adapter {

    private final String TAG = ProductReturnDetailsAdapter.class.getSimpleName();
    private List<ReturnModelTable> pendingProductDetailsList;
    private Context context;
    private OnItemClickListener listener;
    OnTextEditChangesListner onTextEditChangesListner;

    public ProductReturnDetailsAdapter(Context context, OnTextEditChangesListner onTextEditChangesListner, OnItemClickListener onItemClickListener, List<ReturnModelTable> pendingProductDetailsList) {
        this.context = context;
        this.listener = onItemClickListener;
        this.onTextEditChangesListner = onTextEditChangesListner;
        this.pendingProductDetailsList = pendingProductDetailsList;
    }

    @Override
    public int getItemCount() {
        return pendingProductDetailsList.size();
    }

    /**
     * The cast only holds because onCreateViewHolder builds every holder as a DetailsHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((DetailsHolder) holder, position);
    }

    public void onBindViewHolder(DetailsHolder holder, int position) {

        ReturnModelTable returnModelTable = pendingProductDetailsList.get(position);
        // Recycled holders still carry the watcher bound to an earlier row's model; removing it
        // first stops the setText calls below from firing that watcher and writing into the wrong
        // row.
        if (holder.rbmQtyWatcher != null) {
            holder.edt_rbm_qty.removeTextChangedListener(holder.rbmQtyWatcher);
        }
        if (returnModelTable != null) {
            holder.txt_product_name.setText(returnModelTable.getProductName() + "(" + returnModelTable.getProductId() + ")");
            holder.txt_order_qty.setText(returnModelTable.getOpenQty());
            holder.txt_return_qty.setText(returnModelTable.getReturnQty());
            holder.edt_rbm_qty.setText(returnModelTable.getReturnQty());
            // Each bind starts the row's RBM quantity equal to its return quantity, so the model
            // agrees with the text just put in the edit field.
            returnModelTable.setRbmqty(returnModelTable.getReturnQty());

            // Only role codes "4", "9", "3" and "2" can focus the field and therefore type into
            // it; every other role sees it read-only.
            if (Preferences.getRole(context).equalsIgnoreCase("4") || Preferences.getRole(context).equalsIgnoreCase("9")
                    || Preferences.getRole(context).equalsIgnoreCase("3") || Preferences.getRole(context).equalsIgnoreCase("2") )  {
                holder.edt_rbm_qty.setFocusable(true);
                holder.edt_rbm_qty.setFocusableInTouchMode(true);
            } else {
                holder.edt_rbm_qty.setFocusable(false);
                holder.edt_rbm_qty.setFocusableInTouchMode(false);
            }
            // Amount is quantity times price, e.g. return qty "3" and price "12.5" give "37.5". A
            // null value counts as 0, and an unparsable string blanks the amount.
            try {
                double returnQty = 0;
                double returnprice = 0;
                if (returnModelTable.getReturnQty() != null) {
                    returnQty = Double.parseDouble(returnModelTable.getReturnQty());
                }
                if (returnModelTable.getPrice() != null) {
                    returnprice = Double.parseDouble(returnModelTable.getPrice());
                }
                double amt = returnQty * returnprice;
                holder.txt_amount.setText(amt + "");
            } catch (Exception e) {
                holder.txt_amount.setText("");
            }
            holder.rbmQtyWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Non-empty text is parsed as a whole integer and capped at the return
                    // quantity; empty text sets the amount to "0.0" and the RBM quantity to "0".
                    if (holder.edt_rbm_qty.getText().toString() != null && !holder.edt_rbm_qty.getText().toString().equals("")) {
                        String supplied_qty = holder.edt_rbm_qty.getText().toString();
                        int edited_qty;
                        try {
                            edited_qty = Integer.parseInt(supplied_qty);
                        } catch (NumberFormatException e) {
                            // Input that is not an integer, such as "2.5", is replaced with the
                            // return quantity. The equality test matters when the return quantity
                            // itself is not an integer (e.g. "5.0"): without it, setText would
                            // re-enter this watcher with the same text and loop forever.
                            if (!supplied_qty.equals(returnModelTable.getReturnQty())) {
                                holder.edt_rbm_qty.setText(returnModelTable.getReturnQty());
                            }
                            return;
                        }
                        double max_qty = returnModelTable.getReturnQty() != null ? Double.parseDouble(returnModelTable.getReturnQty()) : 0;
                        // Example: return qty "5", price "10". Typing "4" gives amount "40.0" and
                        // RBM qty "4". Typing "7" is over the cap, so the else branch resets the
                        // text to "5". That setText re-enters this watcher, which stores "5" with
                        // amount "50.0" before the toast shows.
                        if (edited_qty <= max_qty) {
                            double returnprice = 0;
                            if (returnModelTable.getPrice() != null) {
                                returnprice = Double.parseDouble(returnModelTable.getPrice());
                            }
                            double edited_amount = edited_qty * returnprice;
                            holder.txt_amount.setText(edited_amount + "");
                            returnModelTable.setRbmqty(String.valueOf(edited_qty));
                        } else {
                            holder.edt_rbm_qty.setText(returnModelTable.getReturnQty());
                            returnModelTable.setRbmqty(returnModelTable.getReturnQty());
                            Toast.makeText(context, "RBM Edit cannot be more then returned quantity", Toast.LENGTH_SHORT).show();
                        }

                        onTextEditChangesListner.onEditListener(pendingProductDetailsList);
                    } else {
                        holder.txt_amount.setText("0.0");
                        returnModelTable.setRbmqty(String.valueOf(0));
                        onTextEditChangesListner.onEditListener(pendingProductDetailsList);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            holder.edt_rbm_qty.addTextChangedListener(holder.rbmQtyWatcher);

            // Reports the list once per bind, so the host sees the reset RBM quantity even before
            // any edit.
            onTextEditChangesListner.onEditListener(pendingProductDetailsList);
        }
        // These run even when the row's model is null, so a recycled card never keeps another
        // row's colour or visibility.
        holder.card_main.setBackgroundColor(context.getResources().getColor(R.color.white));
        holder.edt_rbm_qty.setVisibility(View.VISIBLE);
        holder.txt_rbm_qty.setVisibility(View.GONE);
    }


    @Override
    public DetailsHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_return_details_row, parent, false);
        return new DetailsHolder(view);
    }

    public static class DetailsHolder extends RecyclerView.ViewHolder {
        private TextView txt_order_qty, txt_product_name, txt_rbm_qty, txt_return_qty;
        private EditText edt_rbm_qty;
        private TextView txt_amount;
        private CardView card_main;
        /**
         * Holds the watcher currently attached to edt_rbm_qty so the next bind can detach exactly
         * that instance.
         */
        private TextWatcher rbmQtyWatcher;


        public DetailsHolder(View view) {
            super(view);
            txt_order_qty = view.findViewById(R.id.txt_order_qty);
            txt_product_name = view.findViewById(R.id.txt_product_name);
            txt_rbm_qty = view.findViewById(R.id.txt_rbm_qty);
            txt_amount = view.findViewById(R.id.txt_amount);
            txt_return_qty = view.findViewById(R.id.txt_return_qty);
            card_main = view.findViewById(R.id.card_main);
            edt_rbm_qty = view.findViewById(R.id.edt_rbm_qty);
        }
    }

    /**
     * Receives the complete shared list rather than the changed row, so the implementer must scan
     * it for RBM quantities.
     */
    public interface OnTextEditChangesListner {
        public void onEditListener(List<ReturnModelTable> pendingProductDetailsList);
    }
}
