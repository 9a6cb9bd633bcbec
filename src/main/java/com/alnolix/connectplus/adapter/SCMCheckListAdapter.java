/*
 * Shows the checklist of a distributor under review. Each card shows the item with a one-based
 * number, whether it is available, an optional remark, who checked it and when, and a completed
 * mark. A tap hands the item and its current position to ClickCardListener. The mark follows
 * item.isCompleted, so the screen sets that flag on the shared items and then rebinds to show it.
 */
package com.alnolix.connectplus.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolix.connectplus.R;
import com.alnolix.connectplus.model.ChecklistItem;

import java.util.ArrayList;

/**
 * Checklist of a distributor under review. A tapped card goes to the listener, which opens or
 * closes that item's update panel; items uploaded on the screen are shown as completed.
 */
public class SCMCheckListAdapter extends RecyclerView.Adapter<SCMCheckListAdapter.CheckListHolder> {

    /**
     * Held by reference and shared with the screen. The same item objects go to the listener, so
     * any change the screen makes to them shows up after a rebind.
     */
    private ArrayList<ChecklistItem> checklistItems;
    private Context context;
    private ClickCardListener listener;

    public SCMCheckListAdapter(ArrayList<ChecklistItem> checklistItems, Context context, ClickCardListener listener) {
        this.checklistItems = checklistItems;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return checklistItems.size();
    }

    @NonNull
    @Override
    public CheckListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_scm_checklist, parent, false);
        return new CheckListHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CheckListHolder holder, int position) {
        ChecklistItem item = checklistItems.get(position);
        holder.txtChecklist.setText(position + 1 + ". " + item.getChecklist());
        holder.txtAvailable.setText("Available : " + item.getIsAvailable());
        // A null or empty remark hides the line. Because both branches set the visibility,
        // recycled cards stay correct.
        if (!TextUtils.isEmpty(item.getChecklistRemark())) {
            holder.txtRemark.setVisibility(View.VISIBLE);
            holder.txtRemark.setText("Remark : " + item.getChecklistRemark());
        } else {
            holder.txtRemark.setVisibility(View.GONE);
        }
        // Two spaces separate the checker from the date. A user Asha with code 7 checking on 02-03
        // reads "Asha(7)  02-03".
        holder.txtCheckedBy.setText(item.getUsername() + "(" + item.getCheckedBy() + ")  " + item.getTransactionDate());
        // The completed icon is set on every bind in both states, so a reused card never keeps
        // another item's mark.
        holder.imgCompleted.setVisibility(item.isCompleted() ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens rather than at bind time, so after
                // inserts or removals the listener gets the item now in this card. NO_POSITION,
                // which occurs while the holder is being removed or before a pending layout, drops
                // the click.
                int adapterPosition = holder.getBindingAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    listener.onClick(checklistItems.get(adapterPosition), adapterPosition);
                }
            }
        });
    }

    public static class CheckListHolder extends RecyclerView.ViewHolder {
        TextView txtChecklist, txtAvailable, txtRemark, txtCheckedBy;
        ImageView imgCompleted;

        public CheckListHolder(View itemView) {
            super(itemView);
            txtChecklist = itemView.findViewById(R.id.txt_checklist);
            txtAvailable = itemView.findViewById(R.id.txt_available);
            txtRemark = itemView.findViewById(R.id.txt_remark);
            txtCheckedBy = itemView.findViewById(R.id.txt_checked_by);
            imgCompleted = itemView.findViewById(R.id.img_completed);
        }
    }

    /**
     * Implemented by the screen. It receives the tapped item and its current position, and opening
     * or closing the update panel is left to the screen.
     */
    public interface ClickCardListener {
        void onClick(ChecklistItem item, int position);
    }
}
