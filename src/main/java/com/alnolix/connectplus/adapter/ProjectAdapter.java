/*
 * Shows project report cards in a RecyclerView, each with a summary card, a detail card, a nested
 * list of farmers and an expandable more-details section. The adapter works on its own copy of the
 * project list and tracks at most one expanded row through expandedPosition; it collapses the
 * previously expanded row by asking for that row to be rebound. Each holder's bind fills the text
 * fields, hides label and value pairs whose value is empty, and builds a ReportFarmerAdapter for
 * the farmer list. Child clicks from that list are forwarded to OnInhouseTrayClickListener with
 * the chosen farmer, while the dealer tray button reports a click with no farmer.
 */
package com.alnolix.connectplus.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.model.FarmerListResponseModel;
import com.alnolix.connectplus.model.ProjectResponseModel;
import com.alnolix.connectplus.utils.Utils;

import java.util.ArrayList;

public class ProjectAdapter extends RecyclerView.Adapter<ProjectAdapter.DataObjectHolder> {
    private ArrayList<ProjectResponseModel> projectResponseModels;
    private OnInhouseTrayClickListener listener;
    Context context;

    /**
     * Adapter position of the single row whose more-details section is open, or -1 when none is
     * open. It is read on every bind to set that section's visibility.
     */
    private int expandedPosition = -1;


    public ProjectAdapter(Context context, ArrayList<ProjectResponseModel> arrayList, OnInhouseTrayClickListener listener) {
        this.context = context;
        // Copies the caller's list, so later changes to the caller's list are not seen here and
        // getItemCount keeps the size given at construction.
        this.projectResponseModels = new ArrayList<>(arrayList);
        this.listener = listener;
    }

    @NonNull
    @Override
    public ProjectAdapter.DataObjectHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_project_report, parent, false);
        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProjectAdapter.DataObjectHolder holder, int position) {

        final ProjectAdapter.DataObjectHolder myViewHolder = holder;
        // bind runs first and may make llMoreDetails visible when the project has farmers. The
        // expanded-state check at the end of this method overrides that, so the order of these
        // steps matters.
        myViewHolder.bind(projectResponseModels.get(position));

        // Both the detail card and the summary card show the same 1-based number, e.g. "1) " for
        // position 0.
        myViewHolder.textSerialNumber.setText(String.valueOf(position + 1) + ") ");
        myViewHolder.textSerialNumberSummary.setText(String.valueOf(position + 1) + ") ");

        // Clicking the toggle row either collapses this row or makes it the expanded one. Here
        // position is the value captured when the row was bound.
        myViewHolder.rel_more_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position == expandedPosition) {
                    expandedPosition = -1;
                    // Collapse the current item
                    Utils.collapse(myViewHolder.llMoreDetails);

                } else {
                    // If another item was expanded, collapse it
                    int previousExpandedPosition = expandedPosition;
                    // The previous row is rebound rather than collapsed directly. When it rebinds,
                    // the visibility check at the end of onBindViewHolder hides its section,
                    // because it no longer matches expandedPosition.
                    expandedPosition = position;

                    if (previousExpandedPosition != -1) {
                        notifyItemChanged(previousExpandedPosition);
                    }
                    // Then expand the clicked item
                    Utils.expand(myViewHolder.llMoreDetails);
                }

            }
        });

        // This runs after bind so that rebound or recycled rows show the section only at the
        // expanded position. For example, with expandedPosition 2, row 2 shows the section and
        // every other row hides it.
        boolean isExpanded = (position == expandedPosition);
        myViewHolder.llMoreDetails.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return projectResponseModels.size();
    }


    /**
     * An inner, non-static class, so bind and the click handlers can reach the adapter's listener
     * and context.
     */
    public class DataObjectHolder extends RecyclerView.ViewHolder {

        MaterialCardView card_view, card_view_summary;
        TextView textSerialNumber, textSerialNumberSummary;

        TextView textProjectNameLabel, textProjectName;
        TextView textProductNameLabel, textProductName;
        TextView textCropLabel, textCrop;
        TextView textDistrictLabel, textDistrict;
        TextView textTalukaLabel, textTaluka;

        TextView textProjectNameSummary;
        TextView textDistributorLabel, textDistributor;
        TextView textRetailerLabel, textRetailer;

        TextView textStLabel, textST;
        TextView textDateTime;
        TextView textVisitCountSummary, textVisitCountDetails;
        TextView textDealerTray, textDateTimeSummary, textFarmerCountSummary, textFarmerCountLabelSummary;
        TextView textVillageLabel, textVillage;

        /**
         * Nested list of this project's farmers. It is given a fresh adapter and layout manager on
         * each bind.
         */
        RecyclerView recycler_view_farmer_details;
        LinearLayout llMoreDetails;
        RelativeLayout rel_more_details, rlDealerTrayVisits, rlDealerTrayVisitsDetails;
        ImageView imgArrow;


        public DataObjectHolder(View itemView) {
            super(itemView);

            imgArrow = (ImageView) itemView.findViewById(R.id.imgArrow);
            card_view = (MaterialCardView) itemView.findViewById(R.id.card_view);
            card_view_summary = (MaterialCardView) itemView.findViewById(R.id.card_view_summary);

            rlDealerTrayVisits = (RelativeLayout) itemView.findViewById(R.id.rlDealerTrayVisits);
            rlDealerTrayVisitsDetails = (RelativeLayout) itemView.findViewById(R.id.rlDealerTrayVisitsDetails);
            rel_more_details = (RelativeLayout) itemView.findViewById(R.id.rel_more_details);
            llMoreDetails = (LinearLayout) itemView.findViewById(R.id.llMoreDetails);

            textSerialNumber = (TextView) itemView.findViewById(R.id.textSerialNumber);
            textSerialNumberSummary = (TextView) itemView.findViewById(R.id.textSerialNumberSummary);

            textProjectNameLabel = (TextView) itemView.findViewById(R.id.textProjectNameLabel);
            textProjectName = (TextView) itemView.findViewById(R.id.textProjectName);

            textProjectNameSummary = (TextView) itemView.findViewById(R.id.textProjectNameSummary);

            textProductNameLabel = (TextView) itemView.findViewById(R.id.textProductNameLabel);
            textProductName = (TextView) itemView.findViewById(R.id.textProductName);

            textCropLabel = (TextView) itemView.findViewById(R.id.textCropLabel);
            textCrop = (TextView) itemView.findViewById(R.id.textCrop);

            textDistrictLabel = (TextView) itemView.findViewById(R.id.textDistrictLabel);
            textDistrict = (TextView) itemView.findViewById(R.id.textDistrict);

            textTalukaLabel = (TextView) itemView.findViewById(R.id.textTalukaLabel);
            textTaluka = (TextView) itemView.findViewById(R.id.textTaluka);

            textDistributorLabel = (TextView) itemView.findViewById(R.id.textDistributorLabel);
            textDistributor = (TextView) itemView.findViewById(R.id.textDistributor);

            textRetailerLabel = (TextView) itemView.findViewById(R.id.textRetailerLabel);
            textRetailer = (TextView) itemView.findViewById(R.id.textRetailer);

            textStLabel = (TextView) itemView.findViewById(R.id.textStLabel);
            textST = (TextView) itemView.findViewById(R.id.textST);

            textDateTime = (TextView) itemView.findViewById(R.id.textDateTime);
            textVisitCountSummary = (TextView) itemView.findViewById(R.id.textVisitCountSummary);
            textVisitCountDetails = (TextView) itemView.findViewById(R.id.textVisitCountDetails);
            textDealerTray = (TextView) itemView.findViewById(R.id.textDealerTray);
            textDateTimeSummary = (TextView) itemView.findViewById(R.id.textDateTimeSummary);
            textFarmerCountSummary = (TextView) itemView.findViewById(R.id.textFarmerCountSummary);
            textFarmerCountLabelSummary = (TextView) itemView.findViewById(R.id.textFarmerCountLabelSummary);

            textVillageLabel = (TextView) itemView.findViewById(R.id.textVillageLabel);
            textVillage = (TextView) itemView.findViewById(R.id.textVillage);


            recycler_view_farmer_details = (RecyclerView) itemView.findViewById(R.id.recycler_view_farmer_details);

        }

        /**
         * Resolves the tapped farmer from the child position, so pos must be a valid index into
         * farmerList. The parent position and project name pass through unchanged.
         */
        private void forwardInhouseClick(ProjectResponseModel projectResponseModel,
                                         ArrayList<FarmerListResponseModel> farmerList,
                                         int position, int pos, String projectName) {
            listener.onInhouseClick(position, pos, projectName, projectResponseModel, farmerList.get(pos));
        }

        /**
         * Swaps between the detail card and the summary card. Showing the detail card hides the
         * summary at once and fades the detail card to alpha 1. Hiding it fades the card out over
         * 300 ms and swaps the views only when that fade ends. The fade-in to alpha 1 is needed
         * because a prior fade-out leaves the card at alpha 0.
         */
        private void toggleFarmerListVisibility() {
            if (card_view.getVisibility() == View.GONE) {
                card_view.setVisibility(View.VISIBLE);
                card_view_summary.setVisibility(View.GONE);

                // Fade-in animation
                card_view.animate().alpha(1f).setDuration(300).start();

            } else {
                // Fade-out animation before hiding
                card_view.animate().alpha(0f).setDuration(300).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        card_view.setVisibility(View.GONE);
                        card_view_summary.setVisibility(View.VISIBLE);
                    }
                }).start();
            }
        }

        /**
         * Fills every view of the row from one project. Any exception thrown while binding is
         * rethrown wrapped in a RuntimeException.
         */
        public void bind(ProjectResponseModel projectResponseModel) {

            try {
                textProjectName.setText(projectResponseModel.getProject_name());
                textProjectNameSummary.setText(projectResponseModel.getProject_name());
                textProductName.setText(projectResponseModel.getProduct_name());
                textCrop.setText(projectResponseModel.getCrop_name());
                textDistrict.setText(projectResponseModel.getDistrict());

                // Taluka: hide label and value if empty
                if (TextUtils.isEmpty(projectResponseModel.getTaluka())) {
                    textTalukaLabel.setVisibility(View.GONE);
                    textTaluka.setVisibility(View.GONE);
                } else {
                    textTalukaLabel.setVisibility(View.VISIBLE);
                    textTaluka.setVisibility(View.VISIBLE);
                    textTaluka.setText(projectResponseModel.getTaluka());
                }

                // Village
                if (TextUtils.isEmpty(projectResponseModel.getVillage())) {
                    textVillageLabel.setVisibility(View.GONE);
                    textVillage.setVisibility(View.GONE);
                } else {
                    textVillageLabel.setVisibility(View.VISIBLE);
                    textVillage.setVisibility(View.VISIBLE);
                    textVillage.setText(projectResponseModel.getVillage());
                }

                // Distributor
                if (TextUtils.isEmpty(projectResponseModel.getDistributor_name())) {
                    textDistributorLabel.setVisibility(View.GONE);
                    textDistributor.setVisibility(View.GONE);
                } else {
                    textDistributorLabel.setVisibility(View.VISIBLE);
                    textDistributor.setVisibility(View.VISIBLE);
                    textDistributor.setText(projectResponseModel.getDistributor_name());
                }

                // Seed Treatment
                if (TextUtils.isEmpty(projectResponseModel.getSeed_treatment_equipment())) {
                    textStLabel.setVisibility(View.GONE);
                    textST.setVisibility(View.GONE);
                } else {
                    textStLabel.setVisibility(View.VISIBLE);
                    textST.setVisibility(View.VISIBLE);
                    textST.setText(projectResponseModel.getSeed_treatment_equipment());
                }

                // Retailer
                if (TextUtils.isEmpty(projectResponseModel.getRetailer_name())) {
                    textRetailerLabel.setVisibility(View.GONE);
                    textRetailer.setVisibility(View.GONE);
                } else {
                    textRetailerLabel.setVisibility(View.VISIBLE);
                    textRetailer.setVisibility(View.VISIBLE);
                    textRetailer.setText(projectResponseModel.getRetailer_name());
                }

                // Dealer Tray
                if (TextUtils.isEmpty(projectResponseModel.getProject_name())) {
                    textDealerTray.setVisibility(View.GONE);
                    rlDealerTrayVisits.setVisibility(View.GONE);
                    rlDealerTrayVisitsDetails.setVisibility(View.GONE);
                } else if (projectResponseModel.getProject_name().equalsIgnoreCase("DEALER TRAY")) {
                    textDealerTray.setVisibility(View.VISIBLE);
                    rlDealerTrayVisits.setVisibility(View.VISIBLE);
                    rlDealerTrayVisitsDetails.setVisibility(View.VISIBLE);
                    textVisitCountSummary.setText(String.valueOf(projectResponseModel.getCount()));
                    textVisitCountDetails.setText(String.valueOf(projectResponseModel.getCount()));

                    textDealerTray.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reports a child index of 0 and a null farmer, so the listener must
                            // handle a missing farmer. The row position is read at click time, not
                            // at bind time.
                            listener.onInhouseClick(getAdapterPosition(), 0, projectResponseModel.getProject_name(), projectResponseModel, null);
                        }
                    });
                } else {
                    textDealerTray.setVisibility(View.GONE);
                    rlDealerTrayVisits.setVisibility(View.GONE);
                    rlDealerTrayVisitsDetails.setVisibility(View.GONE);
                }

                // Date/Time
                textDateTime.setText(Utils.parsingDate(projectResponseModel.getAdded_date()));
                textDateTimeSummary.setText(Utils.parsingDate(projectResponseModel.getAdded_date()));

                // Farmer List
                if (projectResponseModel.getFarmerArrayList().isEmpty()) {
                    llMoreDetails.setVisibility(View.GONE);
                    rel_more_details.setVisibility(View.GONE);
                    textFarmerCountSummary.setVisibility(View.GONE);
                    textFarmerCountLabelSummary.setVisibility(View.GONE);
                } else {
                    llMoreDetails.setVisibility(View.VISIBLE);
                    rel_more_details.setVisibility(View.VISIBLE);
                    textFarmerCountSummary.setVisibility(View.VISIBLE);
                    textFarmerCountSummary.setText(String.valueOf(projectResponseModel.getFarmerArrayList().size()));
                    textFarmerCountLabelSummary.setVisibility(View.VISIBLE);
                }

                ArrayList<FarmerListResponseModel> farmerArrayList = projectResponseModel.getFarmerArrayList();
                // Read once per bind and handed to the child adapter, which reports it back as the
                // parent position on each farmer click.
                int position = getAdapterPosition();
                String projectName = projectResponseModel.getProject_name();

                // Forwards farmer row clicks to the adapter listener with the clicked farmer
                ReportFarmerAdapter.ChildItemClickListener childItemClickListener =
                        (parentPosition, childPosition, clickedProjectName) ->
                                forwardInhouseClick(projectResponseModel, farmerArrayList, parentPosition, childPosition, clickedProjectName);

                // A new child adapter is built on each bind, and it holds the project's own farmer
                // list rather than a copy. The project name passed here decides inside that
                // adapter whether visit counts are shown.
                ReportFarmerAdapter reportFarmerAdapter = new ReportFarmerAdapter(farmerArrayList, position, projectName, context, childItemClickListener);

                recycler_view_farmer_details.setLayoutManager(new LinearLayoutManager(context));
                recycler_view_farmer_details.setAdapter(reportFarmerAdapter);

                // Tapping either card toggles between them, so the summary card acts as the
                // collapsed form of the detail card.
                card_view_summary.setOnClickListener(view -> {
                    toggleFarmerListVisibility();
                });
                card_view.setOnClickListener(view -> {
                    toggleFarmerListVisibility();
                });

            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

    }


    /**
     * Receives both farmer-row clicks, with the farmer found at index pos, and dealer tray clicks,
     * with pos 0 and a null farmer.
     */
    public interface OnInhouseTrayClickListener {
        void onInhouseClick(int position, int pos, String projectName, ProjectResponseModel projectResponseModel,
                            FarmerListResponseModel farmerListResponseModel);
    }


}
