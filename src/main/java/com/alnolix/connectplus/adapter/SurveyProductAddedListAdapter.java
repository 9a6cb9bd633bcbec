/*
 * Shows a list of SurveyAdded entries as white cards, each with a crop name, a count and a delete
 * icon. The adapter only displays the list it was given and never removes entries itself. A tap on
 * the delete icon is handed to the OnItemClickListener supplied by the owner as a REMOVE_ITEM
 * click, carrying the row's position and model. The owner is expected to change the list and
 * refresh the adapter.
 */
package com.alnolix.connectplus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolix.connectplus.R;
import com.alnolix.connectplus.enums.EnumClicks;
import com.alnolix.connectplus.listeners.OnItemClickListener;
import com.alnolix.connectplus.model.SurveyAdded;

import java.util.List;

public class SurveyProductAddedListAdapter extends RecyclerView.Adapter<SurveyProductAddedListAdapter.DataObjectHolder> {
    /**
     * Held by reference rather than copied, so changes the owner makes to this list show up after
     * a notify call.
     */
    private List<SurveyAdded> object;
    private Context context;
    private OnItemClickListener listener;

    public SurveyProductAddedListAdapter(List<SurveyAdded> myDataset, Context context, OnItemClickListener listener) {
        this.context = context;
        object = myDataset;
        this.listener = listener;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_added_products_survey, parent, false);
        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, final int position) {
        final SurveyAdded model = object.get(position);
        // Every card is painted white on each bind, using the Context given to the constructor.
        holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.white));
        holder.txt_ProductDetails.setText(model.getCropName());
        // String.valueOf turns the count into text, so a numeric count is not taken by setText as
        // a string resource id.
        holder.txtCount.setText(String.valueOf(model.getCount()));

        holder.img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the click type, row view, bind-time position and model carry data here; the
                // other slots are passed as null, null, an empty string and false.
                listener.onItemClickListener(EnumClicks.REMOVE_ITEM, holder.itemView, position, null, null, model, "", false);
            }
        });
    }

    @Override
    public int getItemCount() {
        return object.size();
    }

    public class DataObjectHolder extends RecyclerView.ViewHolder {
        TextView txt_ProductDetails, txtCount;
        ImageView img_delete;
        private CardView cardView;
        private RelativeLayout rel_top;

        /**
         * Each card view is looked up once, when the holder is created, so binding only sets
         * values.
         */
        public DataObjectHolder(View view) {
            super(view);
            rel_top = view.findViewById(R.id.rel_top);
            cardView = view.findViewById(R.id.card_view);
            txt_ProductDetails = view.findViewById(R.id.txt_ProductDetails);
            txtCount = view.findViewById(R.id.txtCount);
            img_delete = view.findViewById(R.id.img_delete);
        }
    }
}
