/*
 * Shows a list of names in summary rows, where each row also shows the same type and activity text
 * given to the adapter. A delete icon on each row reports the row's current position to the
 * supplied listener. The adapter implements the delete callback itself, removing the name from the
 * shared list and animating the removal, so it can serve as that listener.
 */
package com.alnolix.connectplus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnolix.connectplus.R;
import com.alnolix.connectplus.listeners.OnDeleteClickListener;

import java.util.ArrayList;

public class ChipTextAdapter extends RecyclerView.Adapter<ChipTextAdapter.ChiptextHolder> implements OnDeleteClickListener {
    private Context context;

    /**
     * Held by reference, so a removal here also removes the name from the caller's list.
     */
    private ArrayList<String> adapterdataList;
    OnDeleteClickListener listener;
    /**
     * Fixed for the adapter's life and repeated on every row.
     */
    String type, activity;

    public ChipTextAdapter(Context context, ArrayList<String> distributorList, String type, String activity, OnDeleteClickListener listener) {
        this.adapterdataList = distributorList;
        this.context = context;
        this.type = type;
        this.activity = activity;
        this.listener = listener;


    }


    @Override
    public int getItemCount() {
        return this.adapterdataList.size();
    }


    @Override
    public void onDeleteClick(int position) {
        // Later entries move up by one index, which is why clicks look up the holder's current
        // position rather than the one captured at bind.
        adapterdataList.remove(position);
        notifyItemRemoved(position);
    }


    @Override
    public void onBindViewHolder(final ChiptextHolder holder, final int position) {
        holder.txtName.setText(adapterdataList.get(position));
        holder.txtType.setText(type);
        holder.txtActivity.setText(activity);
        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, since rows shift after a removal. NO_POSITION means the row
                // is leaving the list, and the click is dropped.
                int currentPosition = holder.getAdapterPosition();
                if (currentPosition != RecyclerView.NO_POSITION) {
                    listener.onDeleteClick(currentPosition);
                }


            }
        });


    }

    @Override
    public ChiptextHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_summary, parent, false);
        return new ChiptextHolder(view);
    }


    public static class ChiptextHolder extends RecyclerView.ViewHolder {
        private TextView txtName, txtActivity, txtType;
        ImageView imgDelete;

        public ChiptextHolder(View itemView) {
            super(itemView);
            this.txtName = itemView.findViewById(R.id.txtName);
            this.txtActivity = itemView.findViewById(R.id.txtActivity);
            this.txtType = itemView.findViewById(R.id.txtType);
            this.imgDelete = itemView.findViewById(R.id.imgDelete);

        }
    }
}
