/*
 * Displays a list of Material chips whose text is copied from stored Chip objects, each with a
 * close icon that asks the supplied listener to delete that chip. The adapter also implements the
 * delete callback itself: it removes the entry and animates the removal, so it can act as its own
 * listener.
 */
package com.alnolix.connectplus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.listeners.OnDeleteClickListener;

import java.util.ArrayList;
import java.util.List;

public class ChipAdapter extends RecyclerView.Adapter<ChipAdapter.ChipViewHolder> implements OnDeleteClickListener {
    private List<Chip> mChipsList;
    Context context;
    OnDeleteClickListener listener;

    public ChipAdapter(ArrayList<Chip> list, Context context, OnDeleteClickListener listener) {
        this.mChipsList = list;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.mChipsList.size();
    }

    @Override
    public void onDeleteClick(int position) {
        // The position must be a current index in mChipsList, and later chips shift down by one.
        mChipsList.remove(position);
        notifyItemRemoved(position);
    }


    @Override
    public void onBindViewHolder(ChipViewHolder holder, int position) {


        Chip chip = this.mChipsList.get(position);

        holder.chip.setText(chip.getText());
        // The position is read when the icon is clicked rather than when the row is bound, because
        // earlier removals shift rows. NO_POSITION, which is reported while the row is being
        // removed or laid out, is ignored.
        holder.chip.setOnCloseIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentPosition = holder.getAdapterPosition();
                if (currentPosition != RecyclerView.NO_POSITION) {
                    listener.onDeleteClick(currentPosition);
                }
            }
        });

    }

    @Override
    public ChipViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chip_item, parent, false);
        return new ChipViewHolder(view);
    }


    public static class ChipViewHolder extends RecyclerView.ViewHolder {
        public Chip chip;

        public ChipViewHolder(View itemView) {
            super(itemView);
            // The root of chip_item must itself be a Chip, or this cast fails when the holder is
            // created.
            this.chip = (Chip) itemView;

        }
    }
}
