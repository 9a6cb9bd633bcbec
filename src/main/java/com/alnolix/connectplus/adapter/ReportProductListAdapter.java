/*
 * Shows each product received for demo distribution as one numbered row with name and code,
 * received quantity, formatted date and an optional remark. The list given to the constructor is
 * kept by reference, so the row count and the bound values always come from that same list object.
 * After changing the list, the caller has to notify the adapter.
 */
package com.alnolix.connectplus.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolix.connectplus.R;
import com.alnolix.connectplus.model.DemoDistributionModel;
import com.alnolix.connectplus.utils.Utils;

import java.util.ArrayList;

/**
 * Read-only list of the products received for demo distribution.
 */
public class ReportProductListAdapter extends RecyclerView.Adapter<ReportProductListAdapter.ProductHolder> {

    /**
     * Must not be null, because getItemCount reads its size directly. A bind reads the entry at
     * the adapter position, so the list must not shrink between a notify and the next layout.
     */
    private ArrayList<DemoDistributionModel> productList;

    public ReportProductListAdapter(ArrayList<DemoDistributionModel> productList) {
        this.productList = productList;
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    @NonNull
    @Override
    public ProductHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_report_product, parent, false);
        return new ProductHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductHolder holder, int position) {
        DemoDistributionModel model = productList.get(position);
        // The numbering is one-based. position + 1 is added as an int before the text is joined,
        // so position 2 with name Seed and code S1 shows "3. Seed (S1)" and not "21. …".
        holder.txtProductName.setText(position + 1 + ". " + model.getProduct_name() + " (" + model.getProduct_code() + ")");
        holder.txtQty.setText("Quantity : " + model.getQty_received());
        holder.txtDate.setText(Utils.parsingDate(model.getTr_date()));
        // TextUtils.isEmpty is true for both null and "", and either one hides the remark line.
        // The visibility is set in both branches on every bind, so a recycled row never keeps
        // another product's remark.
        if (!TextUtils.isEmpty(model.getRemark())) {
            holder.txtRemark.setVisibility(View.VISIBLE);
            holder.txtRemark.setText("Remark : " + model.getRemark());
        } else {
            holder.txtRemark.setVisibility(View.GONE);
        }
    }

    public static class ProductHolder extends RecyclerView.ViewHolder {
        TextView txtProductName, txtQty, txtDate, txtRemark;

        public ProductHolder(View itemView) {
            super(itemView);
            txtProductName = itemView.findViewById(R.id.txt_product_name);
            txtQty = itemView.findViewById(R.id.txt_qty);
            txtDate = itemView.findViewById(R.id.txt_date);
            txtRemark = itemView.findViewById(R.id.txt_remark);
        }
    }
}
