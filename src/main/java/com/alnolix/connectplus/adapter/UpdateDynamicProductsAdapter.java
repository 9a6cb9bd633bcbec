/*
 * Shows an editable list of product rows, each with a category spinner and three year-by-year
 * sales turnover fields, and writes every edit straight back into the ProductModelProcess objects
 * in the shared list that getDataList returns. onBindViewHolder fills a row through
 * ViewHolder.bind, gives the spinner its category adapter once, and installs a listener that
 * accepts a new category only if no other row already uses it. bind swaps the text watchers of a
 * recycled holder before setting text, so each watcher only ever writes to the model of the row it
 * is currently showing.
 */
package com.alnolix.connectplus.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.an.ansearchablespinner.SearchableSpinner;
import com.google.android.material.textfield.TextInputEditText;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.model.ProductModelProcess;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UpdateDynamicProductsAdapter extends RecyclerView.Adapter<UpdateDynamicProductsAdapter.ViewHolder> {

    /**
     * Fixed spinner choices. Index 0 is a placeholder that the selection listener ignores, so a
     * row can never be set back to it from the spinner. Row names are matched against this list
     * with indexOf, which gives -1 for a name outside these six entries.
     */
    List<String> availableProductNames = new ArrayList<>(Arrays.asList(
            "Select Category", "Seeds", "Fertilizers",
            "Pesticides", "Biologicals","Other"
    ));
    /**
     * The caller's list itself is held here, so spinner picks and turnover edits change its
     * elements in place.
     */
    private List<ProductModelProcess> dataList;
    private Context context;
    RecyclerView recyclerView;
    /**
     * Maps a row position to the spinner index last accepted for it; it is written only when a
     * category pick is accepted.
     */
    private SparseArray<Integer> selectedProducts; // To store selected positions and their corresponding products

    public UpdateDynamicProductsAdapter(List<ProductModelProcess> dataList, Context context, RecyclerView recyclerView) {
        this.dataList = dataList;
        this.context = context;
        this.recyclerView = recyclerView;
        selectedProducts = new SparseArray<>();
    }

    /**
     * Reads the stored spinner index for a row, giving 0, the placeholder index, for a row with no
     * accepted pick.
     */
    private int getSelectedProductPosition(int position) {
        return selectedProducts.get(position, 0); // Return 0 if no selection is found
    }

    /**
     * Linear scan over every row except excludePosition, so re-picking a row's own category is not
     * counted as a duplicate. For example, with rows "Seeds" and "Select Category", picking
     * "Seeds" in row 1 matches row 0 and returns true.
     */
    private boolean isProductAlreadyInserted(String productName, int excludePosition) {
        // Check if the product is already added in the dataList (excluding the item at excludePosition)
        for (int i = 0; i < dataList.size(); i++) {
            if (i != excludePosition && dataList.get(i).getProductName().equals(productName)) {
                return true;
            }
        }
        return false;
    }


    public List<ProductModelProcess> getDataList() {
        return dataList;
    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(dataList.get(position));

        // The spinner adapter is built only on a holder's first bind; a recycled holder keeps the
        // one it already has, which lists the same names.
        if(holder.spinner.getAdapter()==null) {
            // Create an ArrayAdapter for the root spinner
            ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, availableProductNames);
            holder.spinner.setAdapter(adapter);
        }
        String productName = dataList.get(position).getProductName();
        int selectedPosition = availableProductNames.indexOf(productName);
        holder.spinner.setSelection(selectedPosition);

        // A new listener replaces the previous one on every bind, so it always captures this
        // bind's position and holder.
        holder.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int selectedIndex, long id) {
                // Index 0 is the placeholder and changes nothing.
                if (selectedIndex != 0) {
                    String selectedProductName = availableProductNames.get(selectedIndex);
                    if (isProductAlreadyInserted(selectedProductName, position)) {
                        Toast.makeText(context, "Category is already added", Toast.LENGTH_SHORT).show();
                        // The rejected name is never stored, and the spinner goes back to the
                        // row's stored name.
                        holder.spinner.setSelection(availableProductNames.indexOf(dataList.get(position).getProductName()));
                    } else {
                        dataList.get(position).setProductName(selectedProductName); // Update the product name in the data list
                        // The model name is changed in place and the accepted index recorded; no
                        // notify call follows.
                        selectedProducts.put(position, selectedIndex);


                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_products_linear, parent, false);
        return new ViewHolder(view);
    }



    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextInputEditText etYear1, etYear2, etYear3;
        private SearchableSpinner spinner;
        private int currentYear;
        private TextWatcher watcher1, watcher2, watcher3;
        TextView tvYear1,tvYear2,tvYear3;

        public ViewHolder(View itemView) {
            super(itemView);
            spinner = itemView.findViewById(R.id.spinner);
            etYear1 = itemView.findViewById(R.id.etyear1);
            etYear2 = itemView.findViewById(R.id.etyear2);
            etYear3 = itemView.findViewById(R.id.etyear3);
            tvYear1 = itemView.findViewById(R.id.tvYear1);
            tvYear2 = itemView.findViewById(R.id.tvYear2);
            tvYear3 = itemView.findViewById(R.id.tvYear3);



        }

        public void bind(ProductModelProcess data) {
            String productName = data.getProductName();
            int selectedPosition = availableProductNames.indexOf(productName);
            spinner.setSelection(selectedPosition);


            tvYear1.setText(String.valueOf(data.getSalesTurnover().getYear1label().trim()));
            tvYear2.setText(String.valueOf(data.getSalesTurnover().getYear2label().trim()));
            tvYear3.setText(String.valueOf(data.getSalesTurnover().getYear3label().trim()));


            // Remove the watchers from the holder's previous bind first: they capture that earlier
            // row's model, so the setText calls below would otherwise copy this row's values into
            // it.
            etYear1.removeTextChangedListener(watcher1);
            etYear2.removeTextChangedListener(watcher2);
            etYear3.removeTextChangedListener(watcher3);

            // The three values are trimmed before being shown, and are set while no watcher is
            // attached, so setting them writes nothing back.
            etYear1.setText(String.valueOf(data.getSalesTurnover().getYear1().trim()));
            etYear2.setText(String.valueOf(data.getSalesTurnover().getYear2().trim()));
            etYear3.setText(String.valueOf(data.getSalesTurnover().getYear3().trim()));




            // Each watcher stores the trimmed field text as its year value on every keystroke, and
            // copies the year's label from the label view at the same time.
            etYear1.addTextChangedListener(watcher1 = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    try {
                        data.getSalesTurnover().setYear1( charSequence.toString().trim());
                        data.getSalesTurnover().setYear1label( tvYear1.getText().toString().trim());
                    } catch (NumberFormatException e) {
                    }

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            etYear2.addTextChangedListener(watcher2 = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    try {
                        data.getSalesTurnover().setYear2(charSequence.toString().trim());
                        data.getSalesTurnover().setYear2label( tvYear2.getText().toString().trim());
                    } catch (NumberFormatException e) {
                    }

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            etYear3.addTextChangedListener(watcher3 = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    try {
                        data.getSalesTurnover().setYear3(charSequence.toString().trim());
                        data.getSalesTurnover().setYear3label( tvYear3.getText().toString().trim());
                    } catch (NumberFormatException e) {
                    }

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }
    }

}
