/*
 * Lists the product lines of one stock requirement order. Each row shows a one-based number,
 * product and code, required and approved quantities, value, order status and an optional
 * rejection remark. The list is held by reference and only read, so any change to it has to be
 * followed by a notify from the caller.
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
import com.alnolix.connectplus.model.OrderReportModel;

import java.util.ArrayList;

/**
 * Read-only product lines of one stock requirement order.
 */
public class ReportStockProductDetailsAdapter extends RecyclerView.Adapter<ReportStockProductDetailsAdapter.ProductHolder> {

    /**
     * Must not be null, since getItemCount reads its size. Each entry is one product line of the
     * order.
     */
    private ArrayList<OrderReportModel> products;

    public ReportStockProductDetailsAdapter(ArrayList<OrderReportModel> products) {
        this.products = products;
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @NonNull
    @Override
    public ProductHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_report_stock_product, parent, false);
        return new ProductHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductHolder holder, int position) {
        OrderReportModel model = products.get(position);
        // The position is turned into a one-based number before it is joined to the text. Position
        // 0 with product Urea and code U1 shows "1. Urea (U1)".
        holder.txtProduct.setText(position + 1 + ". " + model.getProduct() + " (" + model.getPrdCode() + ")");
        // An approved quantity that is null prints "-", so a line required at 10 and not yet
        // approved reads "Required : 10   Approved : -". The required quantity is printed as it
        // is, with no such guard.
        holder.txtQty.setText("Required : " + model.getQtyRequired() + "   Approved : " + (model.getApproveQty() != null ? model.getApproveQty() : "-"));
        holder.txtValue.setText("Value : " + model.getTotalValue());
        holder.txtStatus.setText(model.getOrderStatus());
        // Only the rejection remark is shown here, and it is hidden when null or empty. Both
        // branches set the visibility, so a recycled row does not keep an earlier remark.
        if (!TextUtils.isEmpty(model.getRejRemark())) {
            holder.txtRemark.setVisibility(View.VISIBLE);
            holder.txtRemark.setText("Remark : " + model.getRejRemark());
        } else {
            holder.txtRemark.setVisibility(View.GONE);
        }
    }

    public static class ProductHolder extends RecyclerView.ViewHolder {
        TextView txtProduct, txtQty, txtValue, txtStatus, txtRemark;

        public ProductHolder(View itemView) {
            super(itemView);
            txtProduct = itemView.findViewById(R.id.txt_product);
            txtQty = itemView.findViewById(R.id.txt_qty);
            txtValue = itemView.findViewById(R.id.txt_value);
            txtStatus = itemView.findViewById(R.id.txt_status);
            txtRemark = itemView.findViewById(R.id.txt_remark);
        }
    }
}
