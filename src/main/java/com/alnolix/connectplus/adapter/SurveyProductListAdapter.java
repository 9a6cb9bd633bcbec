/*
 * Lists ProductSurveyModel items as cards labelled "crop - company", each with a radio group to
 * pick distributor, retailer or no access. The answer lives in the model rather than the view.
 * onBindViewHolder checks a button according to the model's three flags, and the group's listener
 * writes the chosen button back into those flags. As a result, the caller reads the answers from
 * the same list it passed in. The listener keeps the three flags mutually exclusive.
 */
package com.alnolix.connectplus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolix.connectplus.R;
import com.alnolix.connectplus.model.ProductSurveyModel;

import java.util.List;

public class SurveyProductListAdapter extends RecyclerView.Adapter<SurveyProductListAdapter.DataObjectHolder> {
    private List<ProductSurveyModel> object;
    private Context context;

    public SurveyProductListAdapter(List<ProductSurveyModel> myDataset, Context context) {
        this.context = context;
        object = myDataset;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_products_survey, parent, false);
        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, final int position) {
        // This local shadows the list field of the same name, so inside the listener object means
        // this row's model.
        final ProductSurveyModel object = this.object.get(position);
        holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.white));
        // For example, crop Rice with company Seeds is shown as "Rice - Seeds".
        holder.txt_ProductDetails.setText(object.getCrop() + " - " + object.getCompany());

        // Checking a button updates the model, and bind sets the group's checked button from the
        // model before listening again.
        holder.radioGroup.setOnCheckedChangeListener(null);
        // When more than one flag is set, distributor wins over retailer, and retailer over no
        // access. With no flag set, check(-1) clears the group so a recycled row shows no answer.
        holder.radioGroup.check(object.isDistributor() ? R.id.radioDistributor : object.isRetailer() ? R.id.radioRetailer
                : object.isNotAvailable() ? R.id.radioNoAccess : -1);
        holder.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                // The group's current checked id is read instead of the checkId argument. Each
                // branch writes all three flags, so afterwards exactly one flag, or none, is true.
                int checkedId = radioGroup.getCheckedRadioButtonId();
                if (checkedId == R.id.radioDistributor) {
                    object.setDistributor(true);
                    object.setRetailer(false);
                    object.setNotAvailable(false);
                } else if (checkedId == R.id.radioRetailer) {
                    object.setRetailer(true);
                    object.setDistributor(false);
                    object.setNotAvailable(false);
                } else if (checkedId == R.id.radioNoAccess) {
                    object.setNotAvailable(true);
                    object.setDistributor(false);
                    object.setRetailer(false);
                } else {
                    // This branch is reached when nothing is checked, such as after a clear, and
                    // it leaves all three flags false.
                    object.setDistributor(false);
                    object.setRetailer(false);
                    object.setNotAvailable(false);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return object.size();
    }

    public class DataObjectHolder extends RecyclerView.ViewHolder {
        TextView txt_ProductDetails;
        private CardView cardView;
        private RelativeLayout rel_top;
        RadioGroup radioGroup;
        RadioButton radioDistributor, radioRetailer, radioNoAccess;

        /**
         * The card views and the three radio buttons are found once per holder, so binding only
         * sets values and listeners.
         */
        public DataObjectHolder(View view) {
            super(view);
            rel_top = view.findViewById(R.id.rel_top);
            cardView = view.findViewById(R.id.card_view);
            txt_ProductDetails = view.findViewById(R.id.txt_ProductDetails);
            radioGroup = view.findViewById(R.id.radioGroup);
            radioDistributor = view.findViewById(R.id.radioDistributor);
            radioRetailer = view.findViewById(R.id.radioRetailer);
            radioNoAccess = view.findViewById(R.id.radioNoAccess);
        }
    }
}
