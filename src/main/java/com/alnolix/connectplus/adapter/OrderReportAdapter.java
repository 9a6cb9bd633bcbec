/*
 * Shows stock order reports as rows with the order id, the submission date, the submitter and the
 * remark, all but the id taken from the order's first product, plus a details control.
 * onCreateViewHolder inflates item_stock_report into an OrderReportViewHolder. RecyclerView's raw
 * onBindViewHolder casts that holder and delegates to the typed overload, which fills the row and
 * sends details clicks to the OnItemClickListener given to the constructor.
 */
package com.alnolix.connectplus.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolix.connectplus.R;
import com.alnolix.connectplus.model.StockCombinedOrderModel;
import com.alnolix.connectplus.utils.Utils;

import java.util.List;

public class OrderReportAdapter extends RecyclerView.Adapter {

    private List<StockCombinedOrderModel> orderReportList;
    private OnItemClickListener onItemClickListener;
Context context;
    public OrderReportAdapter(List<StockCombinedOrderModel> orderReportList, OnItemClickListener onItemClickListener, Context context) {
        this.orderReportList = orderReportList;
        this.onItemClickListener = onItemClickListener;
        this.context = context;
    }


    @Override
    public int getItemCount() {
        return orderReportList.size();
    }

    /**
     * The cast holds because onCreateViewHolder only creates OrderReportViewHolder instances.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((OrderReportAdapter.OrderReportViewHolder) holder,position);

    }

    /**
     * Every order must have at least one product, since the date, submitter and remark are all
     * read from products.get(0); an empty product list throws here.
     */
    public void onBindViewHolder(@NonNull OrderReportViewHolder holder, final int position) {

        StockCombinedOrderModel currentReport = orderReportList.get(position);
        holder.orderNo.setText(currentReport.getOrder_id());

        holder.submittedDate.setText(Utils.parsingDate(currentReport.getProducts().get(0).getSubmittedDate()));
        // The submitter appears as the name followed by the id in brackets: sub username user1
        // with submitter 42 gives "user1 (42)".
        holder.submitedby.setText(currentReport.getProducts().get(0).getSubUsername()+" ("+currentReport.getProducts().get(0).getSubmittedBy()+")");

        // The remark and its label are set on every bind, shown with the text when it is non-empty
        // and hidden otherwise, so a reused holder never keeps an old remark.
        if (!TextUtils.isEmpty(currentReport.getProducts().get(0).getRemark())){
            holder.txtRemark.setVisibility(View.VISIBLE);
            holder.labelRemark.setVisibility(View.VISIBLE);
            holder.txtRemark.setText(currentReport.getProducts().get(0).getRemark());
        }else{
            holder.txtRemark.setVisibility(View.GONE);
            holder.labelRemark.setVisibility(View.GONE);
        }

        // The click hands back the model captured at bind time rather than reading the list again
        // by position.
        holder.orderDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(currentReport);
                }
            }
        });
    }

    @Override
    public OrderReportAdapter.OrderReportViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stock_report, parent, false);
        return new OrderReportViewHolder(view,onItemClickListener);
    }



    /**
     * Static holder that only caches the row's views and has no access to the adapter's fields.
     */
    public static class OrderReportViewHolder extends RecyclerView.ViewHolder {
        public TextView orderNo,submittedDate,submitedby,orderDetails,labelRemark,txtRemark;

        public OrderReportViewHolder(@NonNull View itemView, final OnItemClickListener listener) {
            super(itemView);
            orderNo = itemView.findViewById(R.id.orderNo);
            submittedDate = itemView.findViewById(R.id.submitedDate);
            submitedby = itemView.findViewById(R.id.submitedby);
            orderDetails = itemView.findViewById(R.id.orderDetails);
            labelRemark = itemView.findViewById(R.id.labelRemark);
            txtRemark = itemView.findViewById(R.id.txtRemark);
        }
    }

    /**
     * Callback supplied by the caller that receives the whole order model of the clicked row.
     */
    public interface OnItemClickListener {
        void onItemClick(StockCombinedOrderModel currentReport);
    }

}
