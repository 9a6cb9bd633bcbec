/*
 * Lists pending kilometre requests, one card each. Each card shows a 1-based serial number, the
 * employee name and code, the reason, the request date and the requested kilometres. Tapping a
 * card's update-status view passes its position and item to the OnStatusChangeListner supplied by
 * the host, which decides what a status change does. The adapter itself never changes the list.
 */
package com.alnolix.connectplus.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnolix.connectplus.R;
import com.alnolix.connectplus.model.KMRequestData;
import com.alnolix.connectplus.utils.Utils;

import java.util.List;

public class KMPendingAdapter extends RecyclerView.Adapter<KMPendingAdapter.DataObjectHolder> {
    Context context;
    OnStatusChangeListner listener;
    private List<KMRequestData> projectResponseModels;

    public KMPendingAdapter(Context context, List<KMRequestData> projectResponseModels, OnStatusChangeListner listener) {
        this.projectResponseModels = projectResponseModels;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return projectResponseModels.size();
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        KMRequestData projectResponseModel = projectResponseModels.get(position);
        holder.bind(projectResponseModel);
        // The serial is the position plus one, so the first row reads "1) ".
        holder.textSerialNumber.setText(String.valueOf(position + 1) + ") ");

        holder.updateStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item is read from the list again when the click happens, using the position
                // captured at bind time.
                listener.onUpdateStatusClick(position, projectResponseModels.get(position));
            }
        });
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardview_km_pending, parent, false);

        return new DataObjectHolder(view);
    }

    /**
     * Implemented by the host and called from a click handler, so it runs on the UI thread.
     */
    public interface OnStatusChangeListner {
        void onUpdateStatusClick(int pos, KMRequestData projectResponseModel);
    }

    public class DataObjectHolder extends RecyclerView.ViewHolder {
        TextView textEmpCode, textReason, textApplyDate, textRequestKM, textSerialNumber, updateStatus;

        public DataObjectHolder(View itemView) {
            super(itemView);

            textSerialNumber = itemView.findViewById(R.id.textSerialNumber);
            textRequestKM = itemView.findViewById(R.id.textRequestKM);
            textEmpCode = itemView.findViewById(R.id.textEmpCode);
            textApplyDate = itemView.findViewById(R.id.textApplyDate);
            textReason = itemView.findViewById(R.id.textReason);
            updateStatus = itemView.findViewById(R.id.updateStatus);


        }

        public void bind(KMRequestData kmRequestData) {
            try {
                String na = "N/A";
                if (kmRequestData != null) {

                    // Username and code combine in four cases. If both are empty the view shows
                    // N/A. If one is empty it shows the other alone. If both are present it shows
                    // "username (code)", for example "u1" and "E12" give "u1 (E12)".
                    textEmpCode.setText(TextUtils.isEmpty(kmRequestData.getUsername()) && TextUtils.isEmpty(kmRequestData.getEmpCode()) ? na :
                            TextUtils.isEmpty(kmRequestData.getUsername()) ? kmRequestData.getEmpCode() : TextUtils.isEmpty(kmRequestData.getEmpCode()) ? kmRequestData.getUsername() : kmRequestData.getUsername() + " (" + kmRequestData.getEmpCode() + ")");
                    textReason.setText(TextUtils.isEmpty(kmRequestData.getRequestReason()) ? na : kmRequestData.getRequestReason());
                    // The request date is formatted with Utils.parsingDateOnly only when it is
                    // non-empty; otherwise the view shows N/A.
                    textApplyDate.setText(!TextUtils.isEmpty(kmRequestData.getRequestDate()) ? Utils.parsingDateOnly(kmRequestData.getRequestDate()) : na);
                    // The requested kilometres are shown as given, with no N/A fallback.
                    textRequestKM.setText(String.valueOf(kmRequestData.getRequestedKm()));


                } else {
                    // For a null item only the name and reason are reset; the date and kilometre
                    // views keep the text from whatever row this holder showed before.
                    textEmpCode.setText(na);
                    textReason.setText(na);

                }
            } catch (Exception e) {
                // Any exception during binding is logged and swallowed, so the row keeps whatever
                // text was set before the failure.
                Log.e("ProjectResponseError", "Error processing projectResponseModel: ", e);
            }
        }
    }
}
