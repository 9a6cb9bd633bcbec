/*
 * Builds the sales-return report in the layout and holder of SapSalesReportAdapter, reusing its
 * text fields for return data. The header shows the distributor, the return id with the IR number
 * if there is one, a formatted return date, and the status with the reason. Product lines are
 * collected on each bind from the detail list by matching return id. A tap passes the return id,
 * distributor and return date to the shared listener.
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
import com.alnolix.connectplus.model.ReturnReportModel;
import com.alnolix.connectplus.utils.Utils;

import java.util.List;

/**
 * Sales-return report: one card per return of Table, listing the Table1 lines with the same
 * return id.
 */
public class SapSalesReturnReportAdapter extends RecyclerView.Adapter<SapSalesReportAdapter.ReportHolder> {

    private Context context;
    /**
     * One entry for each return. Must not be null, since getItemCount reads its size.
     */
    private List<ReturnReportModel> returnList;
    /**
     * Product lines from every return. When null, each card's product block stays empty.
     */
    private List<ReturnReportModel> detailsList;
    private OnItemClickListener listener;

    public SapSalesReturnReportAdapter(Context context, List<ReturnReportModel> returnList, List<ReturnReportModel> detailsList,
                                       OnItemClickListener listener) {
        this.context = context;
        this.returnList = returnList;
        this.detailsList = detailsList;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return returnList.size();
    }

    @NonNull
    @Override
    public SapSalesReportAdapter.ReportHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_sap_sales_report, parent, false);
        // The holder is SapSalesReportAdapter's, so the layout must keep the view ids that holder
        // looks up.
        return new SapSalesReportAdapter.ReportHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SapSalesReportAdapter.ReportHolder holder, int position) {
        ReturnReportModel model = returnList.get(position);
        holder.txtName.setText(position + 1 + "-" + model.getDistributorName() + "(" + model.getDistributorCode() + ")");
        // The IR number is added only when it is not null. Return 12 with IR 77 reads "Return : 12
        // IR : 77".
        holder.txtOrderId.setText("Return : " + model.getReturnId() + (model.getIrNumber() != null ? "   IR : " + model.getIrNumber() : ""));
        holder.txtDate.setText(Utils.parsingDate(model.getReturnDate()));
        // The reason follows the status after " - " only when it exists, for example "Approved -
        // Damaged".
        holder.txtStatus.setText(model.getOrderStatus() + (model.getReturnReason() != null ? " - " + model.getReturnReason() : ""));
        StringBuilder lines = new StringBuilder();
        if (detailsList != null) {
            for (ReturnReportModel line : detailsList) {
                // Ids are compared as text with a case-sensitive equals, unlike the
                // case-insensitive match used in ReturnPendingListAdapter.
                if (String.valueOf(model.getReturnId()).equals(String.valueOf(line.getReturnId()))) {
                    if (lines.length() > 0) {
                        lines.append("\n");
                    }
                    // Each matching line shows the product and the returned quantity, and lines
                    // are joined by newlines with none before the first.
                    lines.append(line.getProductName()).append(" : ").append(line.getReturnQty());
                    // The lot is added only when it is known. For example, "Urea : 4 (Lot L9)".
                    if (line.getLotNumber() != null) {
                        lines.append(" (Lot ").append(line.getLotNumber()).append(")");
                    }
                }
            }
        }
        holder.txtProducts.setText(lines.toString());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are captured at bind time, so the click reports the position and return
                // from the card's last bind.
                listener.onItemClickListener(EnumClicks.CELL_CLICK, holder.itemView, position, model.getReturnId(), model.getDistributorName(),
                        model.getDistributorCode(), model.getReturnDate(), false);
            }
        });
    }
}
