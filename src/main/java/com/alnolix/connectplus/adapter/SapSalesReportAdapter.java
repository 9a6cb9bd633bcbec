/*
 * Builds the pending-order report. One card is shown per order, and the product lines below it are
 * collected on each bind by a scan of the detail list for the same order id. The header shows the
 * customer, the order id with the SAP id if there is one, a formatted entry date, and the status
 * with its SAP message. A tap passes the order id, name, customer and entry date to the shared
 * listener with the fixed CELL_CLICK value. Both lists are held by reference, and nothing here
 * changes them.
 */
package com.alnolix.connectplus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolix.connectplus.R;
import com.alnolix.connectplus.enums.EnumClicks;
import com.alnolix.connectplus.listeners.OnItemClickListener;
import com.alnolix.connectplus.model.ProductModel;
import com.alnolix.connectplus.utils.Utils;

import java.util.ArrayList;

/**
 * Pending-order report: one card per order of Table, listing the Table1 lines with the same
 * order id.
 */
public class SapSalesReportAdapter extends RecyclerView.Adapter<SapSalesReportAdapter.ReportHolder> {

    private Context context;
    /**
     * One entry for each order. Must not be null, because getItemCount reads its size.
     */
    private ArrayList<ProductModel.ProductDataModel> orderList;
    /**
     * Product lines from every order, matched to their order by order id on bind. When null, each
     * card shows an empty product block.
     */
    private ArrayList<ProductModel.ProductDataModel> detailsList;
    private OnItemClickListener listener;

    public SapSalesReportAdapter(Context context, ArrayList<ProductModel.ProductDataModel> orderList,
                                 ArrayList<ProductModel.ProductDataModel> detailsList, OnItemClickListener listener) {
        this.context = context;
        this.orderList = orderList;
        this.detailsList = detailsList;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return orderList.size();
    }

    @NonNull
    @Override
    public ReportHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_sap_sales_report, parent, false);
        return new ReportHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ReportHolder holder, int position) {
        ProductModel.ProductDataModel order = orderList.get(position);
        holder.txtName.setText(position + 1 + "-" + order.getName() + "(" + order.getCustomer() + ")");
        // The SAP part is added only when the SAP id is not null. Order 45 with SAP id 9001 reads
        // "Order : 45   SAP : 9001", and without an SAP id it reads "Order : 45".
        holder.txtOrderId.setText("Order : " + order.getOrderid() + (order.getSAP_order_id() != null ? "   SAP : " + order.getSAP_order_id() : ""));
        holder.txtDate.setText(Utils.parsingDate(order.getEntrydate()));
        // The SAP message follows the status after a space only when it exists, so a status with
        // no message shows just the status.
        holder.txtStatus.setText(order.getStatus() + (order.getSAP_msg() != null ? " " + order.getSAP_msg() : ""));
        StringBuilder lines = new StringBuilder();
        if (detailsList != null) {
            for (ProductModel.ProductDataModel line : detailsList) {
                // An order whose id is null collects no lines. The comparison ignores case, and
                // equalsIgnoreCase returns false for a null line id, so such lines are skipped.
                if (order.getOrderid() != null && order.getOrderid().equalsIgnoreCase(line.getOrderid())) {
                    // A newline goes in before every line except the first, so the block has no
                    // leading or trailing break.
                    if (lines.length() > 0) {
                        lines.append("\n");
                    }
                    // Qty is used when present and QTYPKT otherwise. Product Urea with Qty null,
                    // QTYPKT 5 and PRICE 250 gives "Urea : 5 x 250".
                    lines.append(line.getMAKTX()).append(" : ").append(line.getQty() != null ? line.getQty() : line.getQTYPKT());
                    // The price part is left out when PRICE is null. The line then ends with the
                    // quantity, as in "Urea : 5".
                    if (line.getPRICE() != null) {
                        lines.append(" x ").append(line.getPRICE());
                    }
                }
            }
        }
        holder.txtProducts.setText(lines.toString());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position and order are captured at bind time, so the click reports the
                // values from the last bind of this card.
                listener.onItemClickListener(EnumClicks.CELL_CLICK, holder.itemView, position, order.getOrderid(), order.getName(),
                        order.getCustomer(), order.getEntrydate(), false);
            }
        });
    }

    public static class ReportHolder extends RecyclerView.ViewHolder {
        TextView txtName, txtOrderId, txtDate, txtStatus, txtProducts;

        public ReportHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txt_name);
            txtOrderId = itemView.findViewById(R.id.txt_order_id);
            txtDate = itemView.findViewById(R.id.txt_order_date);
            txtStatus = itemView.findViewById(R.id.txt_status);
            txtProducts = itemView.findViewById(R.id.txt_products);
        }
    }
}
