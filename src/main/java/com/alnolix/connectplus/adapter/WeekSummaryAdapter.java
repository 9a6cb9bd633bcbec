/*
 * Shows the week plan as one card per day. Each card has a nested list of the names taken from
 * that day's chips. A delete in a nested list removes the chip from the shared day data and drops
 * the day once it has no chips left. The plan is then saved and the outer list is redrawn. The
 * same list object is passed to the listener, so the adapter, the stored copy and the listener all
 * see one plan after every delete.
 */
package com.alnolix.connectplus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolix.connectplus.R;
import com.alnolix.connectplus.listeners.OnDeleteClickListener;
import com.alnolix.connectplus.model.TableRowDataWeek;
import com.alnolix.connectplus.utils.Preferences;
import com.google.android.material.chip.Chip;

import java.util.ArrayList;

/**
 * Week plan summary: one card per day with the chosen names (chips) listed under it. Deleting a
 * name removes its chip; a day left without chips is removed. The changed plan is saved under
 * "keyweektabledata" and handed to the listener.
 */
public class WeekSummaryAdapter extends RecyclerView.Adapter<WeekSummaryAdapter.SummaryHolder> {

    private Context context;
    /**
     * Shared with the caller and changed in place by removeChip, so the caller's reference sees
     * each removal.
     */
    private ArrayList<TableRowDataWeek> tableRowDataList;
    /**
     * The outer list that shows this adapter. It is used only to delay the refresh until the
     * current layout pass is over.
     */
    private RecyclerView recyclerView;
    private OnWeekPlanUpdateListener listener;

    public WeekSummaryAdapter(Context context, ArrayList<TableRowDataWeek> tableRowDataList, RecyclerView recyclerView, OnWeekPlanUpdateListener listener) {
        this.context = context;
        this.tableRowDataList = tableRowDataList;
        this.recyclerView = recyclerView;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return tableRowDataList.size();
    }

    @NonNull
    @Override
    public SummaryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_week_summary, parent, false);
        return new SummaryHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SummaryHolder holder, int position) {
        TableRowDataWeek rowData = tableRowDataList.get(position);
        holder.txtDate.setText(rowData.getDate());
        // The names are a fresh copy taken on each bind, in chip order, so the index the nested
        // adapter reports matches the chip index in rowData.
        ArrayList<String> names = new ArrayList<>();
        if (rowData.getChipArrayList() != null) {
            for (Chip chip : rowData.getChipArrayList()) {
                names.add(chip.getText().toString());
            }
        }
        // A new layout manager and a new nested adapter are set on each bind, which replaces
        // whatever a recycled card held before.
        holder.recyclerChips.setLayoutManager(new LinearLayoutManager(context));
        // The row is passed by object and not by position, so a delete still finds its day after
        // other days have been removed.
        holder.recyclerChips.setAdapter(new ChipTextAdapter(context, names, rowData.getType(), rowData.getActivity(), new OnDeleteClickListener() {
            @Override
            public void onDeleteClick(int chipPosition) {
                // chipPosition is the index within this day's names, and it is applied straight to
                // the chip list.
                removeChip(rowData, chipPosition);
            }
        }));
    }

    /**
     * Removes one chip from a day, and the day too if it ends up with no chips. Every call then
     * saves, schedules a redraw and notifies the listener, even when no chip was removed.
     */
    private void removeChip(TableRowDataWeek rowData, int chipPosition) {
        ArrayList<Chip> chips = rowData.getChipArrayList();
        // An index past the end is ignored and no chip is removed. A negative index is not checked
        // here.
        if (chips != null && chipPosition < chips.size()) {
            chips.remove(chipPosition);
        }
        // A day with no chips, or with a null chip list, is removed. With two chips, the first
        // delete keeps the day and the second removes it.
        if (chips == null || chips.isEmpty()) {
            tableRowDataList.remove(rowData);
        }
        // The whole list is saved again under "keyweektabledata" after each delete, so the stored
        // plan matches what is on screen.
        Preferences.saveWeekTableRowArrayList(context, "keyweektabledata", tableRowDataList);
        // The delete comes from a nested list, so the refresh waits until the outer list is not
        // laying out.
        recyclerView.post(this::notifyDataSetChanged);
        // The listener gets the same list object that was just changed and saved.
        listener.onWeekPlanUpdate(tableRowDataList);
    }

    public static class SummaryHolder extends RecyclerView.ViewHolder {
        TextView txtDate;
        RecyclerView recyclerChips;

        public SummaryHolder(View itemView) {
            super(itemView);
            txtDate = itemView.findViewById(R.id.txt_date);
            recyclerChips = itemView.findViewById(R.id.recycler_chips);
        }
    }

    /**
     * Implemented by the screen, which receives the plan after every delete.
     */
    public interface OnWeekPlanUpdateListener {
        void onWeekPlanUpdate(ArrayList<TableRowDataWeek> tableRowDataList);
    }
}
