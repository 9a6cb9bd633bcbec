/*
 * Binds the top five rows of company name, brand and sales to editable fields, and writes each
 * edit back into the shared list that getDataList returns. onBindViewHolder hands each model to
 * ViewHolder.bind. bind first copies the stored values into the fields, then attaches watchers
 * that update the model on every keystroke.
 */
package com.alnolix.connectplus.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.model.Top5DataModel;

import java.util.List;

public class UpdateDynamicDataTop5Adapter extends RecyclerView.Adapter<UpdateDynamicDataTop5Adapter.ViewHolder> {

    private List<Top5DataModel> dataList;
    private Context context;
    RecyclerView recyclerView;


    public UpdateDynamicDataTop5Adapter(List<Top5DataModel> dataList, Context context, RecyclerView recyclerView) {
        this.dataList = dataList;
        this.context = context;
        this.recyclerView = recyclerView;
    }

    /**
     * This is the same list the row watchers edit, so the caller reads the typed values from it.
     */
    public List<Top5DataModel> getDataList() {
        return dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_topfive_linear, parent, false);
        return new ViewHolder(view);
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
     * Holds the three input fields and the serial-number label for one row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextInputEditText etCompanyNameTop5, etSales,etBrandTop5;
        private TextView txt_sr_no ;

        public ViewHolder(View view) {
            super(view);
            etCompanyNameTop5 = view.findViewById(R.id.etCompanyNameTop5);
            txt_sr_no = view.findViewById(R.id.txt_sr_no);
            etSales = view.findViewById(R.id.etSales);
            etBrandTop5 = view.findViewById(R.id.etBrandTop5);

        }


        public void bind(Top5DataModel data) {

            // The fields are filled before this call adds its watchers, so these setText calls are
            // not passed through them.
            txt_sr_no.setText(data.getSerialNumber() + ".");
            etCompanyNameTop5.setText(data.getCompanyNameTop5().trim());
            etBrandTop5.setText(String.valueOf(data.getBrand().trim()));
            etSales.setText(String.valueOf(data.getSales().trim()));
            etCompanyNameTop5.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The row is found through getAdapterPosition when the text changes, not
                    // through the bound object, and the value is stored trimmed.
                    dataList.get(getAdapterPosition()).setCompanyNameTop5(s.toString().trim());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            etBrandTop5.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    dataList.get(getAdapterPosition()).setBrand(s.toString().trim());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            etSales.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    try {
                        // Sales is stored as trimmed text; nothing here parses it as a number.
                        dataList.get(getAdapterPosition()).setSales(charSequence.toString().trim());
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
