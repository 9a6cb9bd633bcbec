/*
 * Lists pending sales returns in the row layout and holder of the pending-order list. Views are
 * looked up on the row itself on each bind, and the holder's own fields are not used. For every
 * return, the item count comes from a scan of the detail list for matching return ids. A tap
 * passes the return's id, distributor and return date to the shared click listener. updateList
 * swaps the header list but leaves the detail list as it is.
 */
package com.alnolix.connectplus.adapter;

import android.annotation.SuppressLint;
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
import com.alnolix.connectplus.model.ReturnModelTable;
import com.alnolix.connectplus.utils.Utils;

import java.util.List;

/**
 * Pending sales returns, the return counterpart of PendingListAdapter. Each row is one entry of
 * Table; its item count comes from the Table1 entries with the same return id.
 */
public class ReturnPendingListAdapter extends RecyclerView.Adapter<PendingListAdapter.PendingHolder> {

    private Context context;
    private OnItemClickListener listener;
    private List<ReturnModelTable> pendingList;
    /**
     * May be null, in which case every row shows "Total Item : 0". updateList does not replace it,
     * so new headers are counted against the details given at construction.
     */
    private List<ReturnModelTable> returnDetailsList;

    public ReturnPendingListAdapter(Context context, OnItemClickListener listener, List<ReturnModelTable> pendingList,
                                    List<ReturnModelTable> returnDetailsList) {
        this.context = context;
        this.listener = listener;
        this.pendingList = pendingList;
        this.returnDetailsList = returnDetailsList;
    }

    /**
     * The whole list is replaced and every row is redrawn, since no per-item change is worked out.
     * The lint warning about that is suppressed.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void updateList(List<ReturnModelTable> list) {
        pendingList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return pendingList.size();
    }

    @NonNull
    @Override
    public PendingListAdapter.PendingHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Uses the pending-order row layout and wraps it in PendingListAdapter's holder, so this
        // adapter shares that holder type.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pending_order_row, viewGroup, false);
        return new PendingListAdapter.PendingHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull PendingListAdapter.PendingHolder holder, int position) {
        ReturnModelTable returnModel = pendingList.get(position);
        // The row's views are found again on each bind through findViewById, which costs a
        // view-tree search per field.
        View row = holder.itemView;
        ((TextView) row.findViewById(R.id.txt_name)).setText(position + 1 + "-" + returnModel.getDistName());
        ((TextView) row.findViewById(R.id.txt_usercode)).setText(returnModel.getDistCode());
        ((TextView) row.findViewById(R.id.txt_emp)).setText(returnModel.getUsername() + "(" + returnModel.getRequestby() + ")");
        ((TextView) row.findViewById(R.id.txt_order_date)).setText(Utils.parsingDate(returnModel.getRequestDate()));
        // The count is rebuilt on every bind by scanning all details, so the work per row grows
        // with the size of the detail list.
        int count = 0;
        if (returnDetailsList != null) {
            for (ReturnModelTable detail : returnDetailsList) {
                // Both ids are turned into text and compared without regard to case. A numeric id
                // 12 therefore matches a text id "12". Three detail entries with id 12 give "Total
                // Item : 3".
                if (String.valueOf(returnModel.getReturnId()).equalsIgnoreCase(String.valueOf(detail.getReturnId()))) {
                    count += 1;
                }
            }
        }
        ((TextView) row.findViewById(R.id.txt_amount)).setText("Total Item : " + count);

        // The listener captures the position and the model from bind time. A later insert or
        // remove without a rebind would report the old position.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the return date, while the row above shows the request date. The final
                // false is passed to the listener as a fixed value.
                listener.onItemClickListener(EnumClicks.CELL_CLICK, row, position, returnModel.getReturnId(), returnModel.getDistName(),
                        returnModel.getDistCode(), returnModel.getReturnDate(), false);
            }
        });
    }
}
