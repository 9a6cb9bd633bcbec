/*
 * Shows one card per visit in the list it receives, which TravelReportAdapter has already filtered
 * to a single travel record and passed through SortByDateTime. Each card shows a 1-based index
 * with the visiting-to label, the visitor name with its code, the activity, purpose, geo address
 * and a date-time formatted by Utils.parseDateChange1. Entries whose visiting-to is "NA" are shown
 * as manual tags without a visitor name. Text fields are trimmed before display.
 */
package com.alnolix.connectplus.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnolix.connectplus.R;
import com.alnolix.connectplus.model.TravelReportVisitsModel;
import com.alnolix.connectplus.utils.Utils;

import java.util.List;

public class TravelVisitsReportAdapter extends RecyclerView.Adapter {
    private final String TAG = "TravelVisitsReportAdapter";
    /**
     * Keeps the list by reference and shows it in the given order; the index shown on each card is
     * the adapter position.
     */
    public TravelVisitsReportAdapter(Context context, List<TravelReportVisitsModel> TravelVisitsReportList) {
        this.context = context;
        this.visitsModelList = TravelVisitsReportList;
    }

    private Context context;

    private List<TravelReportVisitsModel> visitsModelList;

    public class TravelReportHolder extends RecyclerView.ViewHolder {
        private TextView txtName;
        private TextView lblName;
        private TextView textgeoaddress;
        private TextView txt_visittype;
        private RelativeLayout lin_main;
        private TextView txt_purpose;
        private TextView txt_date;

        public TravelReportHolder(View view) {
            super(view);

            txtName = view.findViewById(R.id.txtName);
            lblName = view.findViewById(R.id.lblName);
            textgeoaddress = view.findViewById(R.id.textgeoaddress);
            txt_purpose = view.findViewById(R.id.txt_purpose);
            txt_visittype = view.findViewById(R.id.txt_visittype);
            txt_date = view.findViewById(R.id.txt_date);
            lin_main = view.findViewById(R.id.lin_main);
        }
    }
    @Override
    public TravelReportHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_travel_report_data_new, parent, false);

        return new TravelReportHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder1, final int position) {
        onBindViewHolder((TravelReportHolder) holder1, position);
    }
    public void onBindViewHolder(final TravelReportHolder holder, final int position) {
        final TravelReportVisitsModel model=visitsModelList.get(position);

            // The background is reset on every bind, before the null check, so even a null entry
            // gets a white card.
            holder.lin_main.setBackgroundColor(context.getResources().getColor(R.color.white));


        if(model!=null){
            if(!TextUtils.isEmpty(model.getVisitingTo())){
               if (model.getVisitingTo().equalsIgnoreCase("NA")){
                   // Java adds left to right, so position+1 is an integer sum before
                   // concatenation: position 0 gives "1) Manual Tag", and for a visiting-to of
                   // "Shop" the other branch gives "1) Shop Name : ".
                   holder.lblName.setText(position+1+") "+"Manual Tag");
               }else {
                   holder.lblName.setText(position+1+") "+model.getVisitingTo().trim()+" Name"+" : ");

               }
            }else {
                holder.lblName.setText("");
            }
            // The name is shown only when both the visitor name and a non-blank code exist,
            // formatted as "name(code)". For example, "Ravi " with code " 12" becomes "Ravi(12)".
            if(!TextUtils.isEmpty(model.getVisitorName()) && model.getVisitercode()!=null && !TextUtils.isEmpty(model.getVisitercode().trim()) ){
                // Manual-tag visits get an empty name, even when a name and code are present, so
                // their card shows only the "Manual Tag" label.
                if ("NA".equalsIgnoreCase(model.getVisitingTo())){
                    holder.txtName.setText("");
                }else {
                    holder.txtName.setText(model.getVisitorName().trim()+"("+model.getVisitercode().trim()+")");

                }
            }else {
                holder.txtName.setText("");
            }

            if(!TextUtils.isEmpty(model.getActivity())){
                holder.txt_visittype.setText(model.getActivity().trim());
            }else {
                holder.txt_visittype.setText("");
            }
            // Only the geo address gets an "NA" fallback. The other optional fields are cleared
            // when they have no text.
            if(!TextUtils.isEmpty(model.getGeoaddress())){
                holder.textgeoaddress.setText(model.getGeoaddress().trim());
            }else {
                holder.textgeoaddress.setText("NA");
            }
            if(!TextUtils.isEmpty(model.getPurpose())){
                holder.txt_purpose.setText(model.getPurpose().trim());
            }else {
                holder.txt_purpose.setText("");
            }
            if(!TextUtils.isEmpty(model.getDateTime())){
                // The raw date-time is trimmed before formatting, so surrounding whitespace does
                // not reach Utils.parseDateChange1.
                holder.txt_date.setText(Utils.parseDateChange1(model.getDateTime().trim()));
            }else {
                holder.txt_date.setText("");
            }
        }
    }

    @Override
    public int getItemCount() {
        return visitsModelList.size();
    }
}
