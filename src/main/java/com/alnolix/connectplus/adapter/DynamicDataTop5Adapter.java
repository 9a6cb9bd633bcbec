/*
 * Backs an editable RecyclerView list of top-five rows, each showing one Top5DataModel from a list
 * shared with the caller. bind fills the company, brand and sales fields, then attaches text
 * watchers that write trimmed edits back to the row at the holder's current adapter position.
 * addItem and removeItem append or drop the last row, always leaving at least one. Both move input
 * focus to the affected row after a short delay.
 */
package com.alnolix.connectplus.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.model.Top5DataModel;

import java.util.List;

public class DynamicDataTop5Adapter extends RecyclerView.Adapter<DynamicDataTop5Adapter.ViewHolder> {

    /**
     * Shared with the caller and edited in place; getDataList returns this same list, so row edits
     * are visible there.
     */
    private List<Top5DataModel> dataList;
    private Context context;
    RecyclerView recyclerView;

    /**
     * Guarantees one editable row from the start; recyclerView is assigned first because addItem
     * posts its focus step through it.
     */
    public DynamicDataTop5Adapter(List<Top5DataModel> dataList, Context context, RecyclerView recyclerView) {
        this.dataList = dataList;
        this.context = context;
        this.recyclerView = recyclerView;
        if (dataList.isEmpty()) {
            addItem(); // Add the first item to the dataList if the initial dataList is empty
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_topfive_linear, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextInputEditText etCompanyNameTop5;
        private TextInputEditText etSales;
        private TextInputEditText etBrandTop5;
        private TextView txt_sr_no;


        public ViewHolder(View itemView) {
            super(itemView);
            etCompanyNameTop5 = itemView.findViewById(R.id.etCompanyNameTop5);
            txt_sr_no = itemView.findViewById(R.id.txt_sr_no);
            etSales = itemView.findViewById(R.id.etSales);
            etBrandTop5 = itemView.findViewById(R.id.etBrandTop5);
        }

        /**
         * Fields are filled before this call's watchers are attached, so loading the model's
         * values does not write them back into dataList.
         */
        public void bind(Top5DataModel item) {

            txt_sr_no.setText(item.getSerialNumber()+".");
            etCompanyNameTop5.setText(item.getCompanyNameTop5().trim());
            etBrandTop5.setText(String.valueOf(item.getBrand().trim()));
            etSales.setText(String.valueOf(item.getSales().trim()));
            etCompanyNameTop5.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // No action needed before text changes
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Uses getAdapterPosition, not the item passed to bind, to choose the row to
                    // update.
                    dataList.get(getAdapterPosition()).setCompanyNameTop5(s.toString().trim());
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // No action needed after text changes
                }
            });

            etBrandTop5.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // No action needed before text changes
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    dataList.get(getAdapterPosition()).setBrand(s.toString().trim());
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // No action needed after text changes
                }
            });

            etSales.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // No action needed before text changes
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        // Sales is stored as the trimmed text, without being parsed.
                        dataList.get(getAdapterPosition()).setSales(s.toString().trim());
                    } catch (NumberFormatException e) {
                        // Ignored
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // No action needed after text changes
                }
            });

        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(dataList.get(position));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Does nothing when the row is not yet laid out, because findViewHolderForAdapterPosition then
     * returns null.
     */
    private void focusInsertedItem(int position) {
        ViewHolder holder = (ViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
        if (holder != null) {
            holder.etCompanyNameTop5.requestFocus();
        }
    }

    /**
     * Takes the removed position and focuses the row just above it, which is now the last row.
     */
    private void focusPreviousItem(int position) {
        ViewHolder holder = (ViewHolder) recyclerView.findViewHolderForAdapterPosition(position - 1);
        if (holder != null) {
            holder.etCompanyNameTop5.requestFocus();
        }
    }

    /**
     * The new row's serial number is the list size plus one, so it is 5 when four rows exist, and
     * its other four fields start empty. Focus waits 100 ms so the RecyclerView can lay out the
     * new row first.
     */
    public void addItem() {
        Top5DataModel newItem = new Top5DataModel(String.valueOf(dataList.size() + 1), "", "", "", "");
        dataList.add(newItem);
        notifyDataSetChanged();
        int newPosition = dataList.size() - 1;
        notifyItemInserted(newPosition);
        recyclerView.postDelayed(() -> focusInsertedItem(newPosition), 100);
    }

    public List<Top5DataModel> getDataList() {
        return dataList;
    }

    /**
     * Drops only the last row and leaves the others' serial numbers as they are. With four rows,
     * index 3 is removed and focus moves to index 2; with one row, a toast is shown instead.
     */
    public void removeItem() {
        int position = dataList.size() - 1;
        if (dataList.size() > 1) { // Ensure at least one item remains
            dataList.remove(position);
            notifyItemRemoved(position);
            recyclerView.postDelayed(() -> focusPreviousItem(position), 100);
        } else {
            Toast.makeText(context, "At least one item must be present", Toast.LENGTH_SHORT).show();
        }
    }
}
