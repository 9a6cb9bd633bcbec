/*
 * Fills one visit card per VisitorModel: a numbered heading chosen from the visit target, the
 * visitor's name and code, the formatted date, the geo address, the activity type and the purpose.
 * Every text value is trimmed before display, and a blank address is replaced by a placeholder.
 * Rows are numbered from one by their list position.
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
import com.alnolix.connectplus.model.VisitorModel;
import com.alnolix.connectplus.utils.Utils;

import java.util.ArrayList;

public class VisitorDataAdapter extends RecyclerView.Adapter<VisitorDataAdapter.OrderHolder> {

    private Context context;
    private ArrayList<VisitorModel> adapterdataList;

    public VisitorDataAdapter(Context context, ArrayList<VisitorModel> adapterdataList) {
        this.context = context;
        this.adapterdataList = adapterdataList;
    }

    @Override
    public int getItemCount() {
        return adapterdataList.size();
    }

    @Override
    public void onBindViewHolder(OrderHolder orderHolder, final int position) {

        // Each bind sets the card background to white, so the colour does not depend on what the
        // recycled card showed before.
        orderHolder.lin_main.setBackgroundColor(context.getResources().getColor(R.color.white));

        final VisitorModel orderModel = adapterdataList.get(position);

        // A null entry skips all text updates, so its card keeps the text of whatever row the
        // holder last showed.
        if (orderModel != null) {
            // "Other" and every unmatched value use the same label, "<n>) <visitingTo> Name : ".
            // For example, position = 0 with "Dealer" gives "1) Dealer Name : ". Only "NA", in any case,
            // shows "Manual Tag" with an empty name.
            if(orderModel.getVisitingTo().equalsIgnoreCase("Other")) {
                // Every branch sets both views visible, so a recycled card's visibility does not
                // carry over from its earlier row.
                orderHolder.textView.setVisibility(View.VISIBLE);
                orderHolder.txt_visiter_name.setVisibility(View.VISIBLE);
                orderHolder.textView.setText((position + 1) + ") " + orderModel.getVisitingTo() + " Name : ");
                // Name and code are trimmed separately and joined as "name (code) ", for example
                // "A " and " 17" give "A (17) ".
                orderHolder.txt_visiter_name.setText(orderModel.getVisitorName().trim() + " (" + orderModel.getVisitercode().trim() + ") ");

            }else if(orderModel.getVisitingTo().equalsIgnoreCase("NA")){
                orderHolder.textView.setVisibility(View.VISIBLE);
                orderHolder.txt_visiter_name.setVisibility(View.VISIBLE);
                // The heading number still counts this row; for example position 2 gives "3)
                // Manual Tag ".
                orderHolder.textView.setText((position + 1) + ") " + "Manual Tag ");
                orderHolder.txt_visiter_name.setText("");

            }
            else {
                orderHolder.textView.setVisibility(View.VISIBLE);
                orderHolder.txt_visiter_name.setVisibility(View.VISIBLE);
                orderHolder.textView.setText((position + 1) + ") " + orderModel.getVisitingTo() + " Name : ");
                orderHolder.txt_visiter_name.setText(orderModel.getVisitorName().trim() + " (" + orderModel.getVisitercode().trim() + ") ");

            }
            // The trimmed date-time string goes through Utils.parseDateChange1 and its result is
            // shown.
            orderHolder.txt_date.setText(Utils.parseDateChange1(orderModel.getDateTime().trim()));
            // An address that is empty or only spaces shows "NA"; otherwise the trimmed address is
            // shown.
            if (TextUtils.isEmpty(orderModel.getGeoAddress().trim())){
                orderHolder.txt_geoAddress.setText("NA");
            }else {
                orderHolder.txt_geoAddress.setText(orderModel.getGeoAddress().trim());

            }
            orderHolder.txt_visittype.setText(orderModel.getActivity().trim());
            orderHolder.txt_purpose.setText(orderModel.getPurpose().trim());
        }

    }

    @Override
    public OrderHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_vistis_mytravel_new, viewGroup, false);
        return new OrderHolder(view);
    }

    public static class OrderHolder extends RecyclerView.ViewHolder {

        private TextView txt_visiter_name,txt_visittype,txt_visitor_code;
        private TextView  txt_purpose,lblGeoTag,txt_geoAddress;
        private TextView  txt_date,textView;
        private RelativeLayout lin_main;

        /**
         * All views are looked up once here; bind only sets their text, colour and visibility.
         */
        public OrderHolder(View itemView) {
            super(itemView);
            this.txt_visiter_name = (TextView) itemView.findViewById(R.id.txt_visiter_name);
            this.txt_visitor_code=itemView.findViewById(R.id.txt_visitor_code);
            this.txt_geoAddress=itemView.findViewById(R.id.txt_geoAddress);
            this.lblGeoTag=itemView.findViewById(R.id.lblGeoTag);
            this.textView=itemView.findViewById(R.id.textView);
            this.txt_purpose = (TextView) itemView.findViewById(R.id.txt_purpose);
            this.txt_visittype = (TextView) itemView.findViewById(R.id.txt_visittype);
            this.txt_date = (TextView) itemView.findViewById(R.id.txt_date);
            this.lin_main= (RelativeLayout) itemView.findViewById(R.id.lin_main);
        }
    }
}
