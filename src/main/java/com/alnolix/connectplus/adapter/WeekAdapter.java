/*
 * Lists weeks given as "start|end" strings, showing each as its two dates under a "Week n" title,
 * and lets the user toggle one week as selected. The selected position lives in selectedItem, with
 * -1 for none; a click updates it, redraws the affected rows so only the selected card is grey,
 * stores the choice in Preferences under "selectedweek", and tells the EventListener when a week
 * becomes selected.
 */
package com.alnolix.connectplus.adapter;
import androidx.core.content.ContextCompat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolix.connectplus.R;
import com.alnolix.connectplus.utils.Preferences;

import java.util.List;

public class WeekAdapter extends RecyclerView.Adapter<WeekAdapter.ViewHolder> {

    private List<String> weekDates;
    private Context context;
    private int selectedItem = -1;

    EventListener listener;

    public WeekAdapter(List<String> weekDates, Context context,EventListener listener) {
        this.weekDates = weekDates;
        this.context = context;
        this.listener=listener;
    }

    @Override
    public int getItemCount() {
        return weekDates.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        String week = weekDates.get(position);
        // Split at the first "|" only, so "01 Jan | 07 Jan" gives "01 Jan " and " 07 Jan", trimmed
        // below; any later "|" stays in the end date.
        String[] parts = week.split("\\|", 2);

        if (parts.length == 2) {
            String startDate = parts[0].trim();
            String endDate = parts[1].trim();

            holder.txtWeekStart.setText(startDate);
            holder.txtWeekEnd.setText(endDate);


        } else {
            // If the split didn't result in exactly 2 parts, report it
            System.out.println("Unable to split the string into two parts");
        }

        // Week numbers come from the position, so the first row is "Week 1".
        holder.llWeek.setText("Week "+ (position+1));

        // The colour is set on every bind, since a recycled card may have been the selected one.
        if(selectedItem==position)
        {
            holder.card_view.setCardBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(),
                    R.color.light_grey));
        }
        else {
            holder.card_view.setCardBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(),
                    R.color.lighter_colorPrimary));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // getAdapterPosition is read at click time rather than using the bound position,
                // so the row's current place in the adapter is used.
                boolean IsSameItem = selectedItem == holder.getAdapterPosition();

                int previousSelectedPosition = selectedItem;

                if (IsSameItem) {
                    // The same item was clicked, deselect it
                    selectedItem = -1;
                } else {
                    // A different item was clicked, select it
                    selectedItem = holder.getAdapterPosition();
                }

                // The old selection is redrawn first so it loses its highlight, then selectedItem
                // is redrawn.
                if (previousSelectedPosition != -1) {
                    notifyItemChanged(previousSelectedPosition);
                }

                notifyItemChanged(selectedItem);

                // Clicking the selected week again clears the saved week to an empty string and
                // does not call the listener; picking another week saves its full "start|end"
                // string and passes it with its position.
                if (IsSameItem) {
                    Preferences.save(context,"selectedweek","");
                }else {
                    Preferences.save(context,"selectedweek",weekDates.get(holder.getAdapterPosition()));
                    listener.onSelect(weekDates.get(holder.getAdapterPosition()), holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_week_date, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder  implements View.OnClickListener{

        private TextView txtWeekStart;
        private TextView txtWeekEnd;
        private TextView llWeek;

        CardView card_view;

        public ViewHolder(View itemView) {
            super(itemView);
            this.txtWeekStart = itemView.findViewById(R.id.txtWeekStart);
            this.txtWeekEnd = itemView.findViewById(R.id.txtWeekEnd);
            this.llWeek = itemView.findViewById(R.id.llWeek);
            this.card_view = itemView.findViewById(R.id.card_view);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            getAdapterPosition();

        }
    }

    public interface EventListener {
        void onSelect(String selectedWeek,int position);
    }
}
