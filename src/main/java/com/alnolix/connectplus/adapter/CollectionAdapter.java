/*
 * Lists collection report entries showing name, payment mode and type, amount, date and remarks.
 * The same row layout also serves complaint reports: when the adapter is built with the
 * "COMPLAINT" source, each row hides the payment-type and amount sections and shows the complaint
 * type in the payment-mode slot.
 */
package com.alnolix.connectplus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnolix.connectplus.R;
import com.alnolix.connectplus.model.ReportModel;

import java.util.ArrayList;

public class CollectionAdapter extends RecyclerView.Adapter<CollectionAdapter.CollHolder> {

    private Context context;
    private ArrayList<ReportModel> collectionList;
    /**
     * Only set in the constructor, so every row of one adapter uses the same mode. It must not be
     * null, because binding calls equals on it.
     */
    private String from;
    private final String TAG = "CollectionAdapter";

    public CollectionAdapter(Context context, ArrayList<ReportModel> collectionList, String from) {
        this.context = context;
        this.collectionList = collectionList;
        this.from = from;
    }

    @Override
    public CollHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.collection_list, parent, false);
        return new CollHolder(view);
    }

    @Override
    public int getItemCount() {
        return collectionList.size();
    }

    @Override
    public void onBindViewHolder(CollHolder holder, int position) {

        ReportModel reportModel = collectionList.get(position);

        holder.txt_name.setText(reportModel.getName());
        holder.txt_payment_mode.setText(reportModel.getPaymentMode());
        holder.txt_payment_type.setText(reportModel.getPaymentType());
        // Prefixes the amount with the Indian rupee sign and a space, without reformatting the
        // number.
        holder.txt_amount.setText("\u20B9 " + reportModel.getAmount());
        // Keeps only the first ten characters, so a timestamp such as yyyy-MM-ddTHH:mm:ss shows as
        // yyyy-MM-dd. A string shorter than ten characters throws.
        holder.txt_date.setText(reportModel.getDate().substring(0, 10));
        holder.txt_details.setText(reportModel.getRemarks());

        // Runs after the generic fields are filled, so it overwrites the payment-mode text with
        // the complaint type.
        if (from.equals("COMPLAINT")) {
            holder.lin_payment_type.setVisibility(View.GONE);
            holder.label_payment_mode.setText("Complaint Type");
            holder.txt_payment_mode.setText(reportModel.getComplaitnType());
            holder.lin_amount.setVisibility(View.GONE);
        }


    }


    public static class CollHolder extends RecyclerView.ViewHolder {

        private LinearLayout lin_payment_type, lin_amount;
        private TextView txt_payment_mode, label_payment_mode, txt_details, txt_date, txt_payment_type, txt_name, txt_amount;

        public CollHolder(View itemView) {
            super(itemView);
            this.lin_payment_type = itemView.findViewById(R.id.lin_payment_type);
            this.label_payment_mode = itemView.findViewById(R.id.label_payment_mode);
            this.txt_details = itemView.findViewById(R.id.txt_details);
            this.txt_date = itemView.findViewById(R.id.txt_date);
            this.txt_payment_type = itemView.findViewById(R.id.txt_payment_type);
            this.txt_name = itemView.findViewById(R.id.txt_name);
            this.txt_amount = itemView.findViewById(R.id.txt_amount);
            this.txt_payment_mode = itemView.findViewById(R.id.txt_payment_mode);
            this.lin_amount = itemView.findViewById(R.id.lin_amount);
        }
    }
}
