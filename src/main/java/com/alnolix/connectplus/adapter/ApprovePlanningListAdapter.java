/*
 * Lists weekly plans submitted for approval, one card per plan. When an MDO name is present, the
 * row names the MDO and shows the TBM underneath; otherwise it names the TBM alone. Approved plans
 * turn green and read "Approved", while the rest stay white and show the total of their activity
 * counts. A tap anywhere on a row goes to the OnItemClickListener as a CELL_CLICK with the
 * position and the plan.
 */
package com.alnolix.connectplus.adapter;
import androidx.core.content.ContextCompat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolix.connectplus.R;
import com.alnolix.connectplus.enums.EnumClicks;
import com.alnolix.connectplus.listeners.OnItemClickListener;
import com.alnolix.connectplus.model.PlanListResponse;

import java.util.List;

public class ApprovePlanningListAdapter extends RecyclerView.Adapter<ApprovePlanningListAdapter.PendingHolder> {
    private final String TAG = "ApprovePlanningListAdapter";

    private List<PlanListResponse> pendingList;
    private Context context;
    private OnItemClickListener listener;

    public ApprovePlanningListAdapter(Context context, OnItemClickListener onItemClickListener, List<PlanListResponse> list) {
        this.context = context;
        this.listener = onItemClickListener;
        this.pendingList = list;
    }

    public static class PendingHolder extends RecyclerView.ViewHolder {

        private TextView txt_name,txt_emp;
        private TextView txt_amount;
        private TextView txt_return_date;


        CardView relmain;

        public PendingHolder(View itemView) {
            super(itemView);
            txt_amount = itemView.findViewById(R.id.txt_amount);
            txt_name = itemView.findViewById(R.id.txt_name);
            txt_emp = itemView.findViewById(R.id.txt_emp);

            relmain = itemView.findViewById(R.id.relmain);

            txt_return_date = itemView.findViewById(R.id.txt_return_date);

        }

    }

    @Override
    public ApprovePlanningListAdapter.PendingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.planning_approve_row, parent, false);
        return new PendingHolder(view);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(final ApprovePlanningListAdapter.PendingHolder holder, final int position) {
        final PlanListResponse model = this.pendingList.get(position);
        // A name of "-" counts as no MDO, the same as null or empty. For example, a plan at
        // position 2 with an MDO reads "3 : MDO Name : name ( code ) ".
        if (!TextUtils.isEmpty(model.getMDOName()) && !model.getMDOName().equalsIgnoreCase("-")){
            holder.txt_name.setText(position+1+" : MDO Name : "+model.getMDOName()+" ( "+model.getUserCode()+" ) ");
            holder.txt_emp.setText("TBM Name : "+model.getTBMName());
            holder.txt_emp.setVisibility(View.VISIBLE);
        }else{
            holder.txt_name.setText(position+1+" : TBM Name : "+model.getTBMName()+" ( "+model.getUserCode()+" ) ");
            // The TBM line is hidden in this branch because the TBM name already appears in the
            // title.
            holder.txt_emp.setVisibility(View.GONE);

        }
        // The week is shown as its from and to dates, separated by " | ".
        holder.txt_return_date.setText("Week Selected : "+model.getFromDate()+" | "+model.getToDate());
        // The status comparison ignores case, so "APPROVED" also matches. Both branches set the
        // card color, so a recycled green card turns white again for a pending plan.
        if (model.getStatus().equalsIgnoreCase("Approved")){
            holder.relmain.setCardBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.approved_green));
            holder.txt_amount.setText("Approved");
        }else {
            holder.relmain.setCardBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
            // The activity count is the sum of farmer contacts, demos and farmer meetings: for
            // example, 3 + 2 + 1 shows "Activity Count: 6".
            int Count = (model.getFarmerContact()+model.getDemo()+model.getFarmerMeeting());
            holder.txt_amount.setText("Activity Count: "+Count);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position and plan passed here are the ones captured when the row was bound;
                // the final argument is false.
                listener.onItemClickListener(EnumClicks.CELL_CLICK, holder.itemView, position, model, null, null, null,false);
            }
        });

    }


    @Override
    public int getItemCount() {
        return this.pendingList.size();
    }

}
