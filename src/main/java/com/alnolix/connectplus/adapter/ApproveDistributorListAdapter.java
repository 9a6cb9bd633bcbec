/*
 * Shows distributor onboarding requests as expandable cards in a RecyclerView and sends card taps
 * to follow-up screens. The adapter works on its own copy of the list. onCreateViewHolder inflates
 * a card and onBindViewHolder resets it. DataObjectHolder.bind then fills names, PAN or GST, the
 * per-stage approval rows and an overall status with colours, and onBindViewHolder applies the
 * one-open-row state kept in expandedPosition. bind also puts DistributorActionClickListener on
 * the UTR and courier labels when an upload is due. The holder's static bindUtrClick and
 * bindCourierClick pass requests on to the host's OnUTRCouriorDetailsClick. setFilteredList swaps
 * the shown rows and rebinds every card.
 */
package com.alnolix.connectplus.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolix.connectplus.DistributorActionClickListener;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.activities.ProcessDistributorOnboardingMainActivity;
import com.alnolix.connectplus.activities.UpdateDistributorOnboardingMainActivity;
import com.alnolix.connectplus.activities.UpdateProcessDistributorMainActivity;
import com.alnolix.connectplus.fragment.UpdateCheckListActivity;
import com.alnolix.connectplus.model.DistributorTableModel;
import com.alnolix.connectplus.utils.Preferences;
import com.alnolix.connectplus.utils.Utils;

import java.util.ArrayList;

/**
 * Shared by all holders: the copied row list, the host callback, the context used for colours,
 * preferences and starting activities, and expandedPosition.
 */
public class ApproveDistributorListAdapter extends RecyclerView.Adapter<ApproveDistributorListAdapter.DataObjectHolder> {
    /**
     * Callbacks the host supplies to handle a request for UTR details or courier details for one
     * distributor. The listener may be null, because both forwarding methods check for null before
     * calling it.
     */
    public interface OnUTRCouriorDetailsClick {
        void OnUTR(DistributorTableModel distributorModel);

        void OnCourior(DistributorTableModel distributorModel);
    }

    /**
     * Adapter position of the one card whose details panel is open, or -1 when none is. Because
     * this is a single int, opening one card means the previously open card must be closed.
     */
    private int expandedPosition = -1;
    Context context;
    /**
     * Host callback for UTR and courier requests. It may be null; onUtrClick and onCourierClick
     * check for that before calling it.
     */
    OnUTRCouriorDetailsClick listener;
    /**
     * Private copy of the rows. getItemCount, onBindViewHolder and setFilteredList all read or
     * change this list, never the caller's.
     */
    private ArrayList<DistributorTableModel> distributorTableModels;


    public ApproveDistributorListAdapter(Context context, OnUTRCouriorDetailsClick listener,
                                         ArrayList<DistributorTableModel> distributorTableModelArrayList) {
        this.context = context;
        this.listener = listener;

        // Copying means later edits to the caller's list do not change what the adapter shows
        // until setFilteredList is called. A null argument makes the ArrayList copy constructor
        // throw.
        distributorTableModels = new ArrayList<>(distributorTableModelArrayList);

    }

    /**
     * A non-static inner class, so bind and the click helpers can use the adapter's context,
     * listener and resetViews directly.
     */
    public class DataObjectHolder extends RecyclerView.ViewHolder {
        TextView textSerialNumber, textDistributorNameLabel, textFirmLabel, textDistributorName,
                textFirm, textGstLabel, textGst;
        CardView card_view;
        RelativeLayout rel_more_details;
        LinearLayout llMoreDetails;


        TextView textStatusLabel, textAddedByLabel, textAddedBy, textAddedDateLabel,
                textAddedDate, textStatus, textActionLabel, textAction;

        RelativeLayout rlAction;
        ImageView imgArrow;

        TextView  textApprovedByLabel,textApprovedBy ,textApprovedDate;
        TextView  textDocumentApprovedByLabel,textDocumentApprovedBy ,textDocumentApprovedDate;
        TextView  textApprovedByZMLabel,textApprovedByZM ,textApprovedByZMDate;
        TextView  textApprovedByBULabel,textApprovedByBU ,textApprovedByBUDate;
        TextView  textApprovedBySCMLabel,textApprovedBySCM ,textApprovedBySCMDate;

        TextView textUTRLabel,textUTR ,textCourierLabel,textCourier;

        /**
         * Looks up every child view once per holder, so rebinding never repeats findViewById. If
         * an id is missing from the inflated layout, that field stays null and the first call on
         * it inside bind throws, and bind rethrows the error.
         */
        public DataObjectHolder(View itemView) {
            super(itemView);
            textSerialNumber = itemView.findViewById(R.id.textSerialNumber);
            textDistributorNameLabel = itemView.findViewById(R.id.textDistributorNameLabel);
            textFirmLabel = itemView.findViewById(R.id.textFirmLabel);
            textDistributorName = itemView.findViewById(R.id.textDistributorName);
            textFirm = itemView.findViewById(R.id.textFirm);
            textGstLabel = itemView.findViewById(R.id.textGstLabel);
            textGst = itemView.findViewById(R.id.textGst);
            card_view = itemView.findViewById(R.id.card_view);
            rel_more_details = itemView.findViewById(R.id.rel_more_details);
            llMoreDetails = itemView.findViewById(R.id.llMoreDetails);

            textStatusLabel = itemView.findViewById(R.id.textStatusLabel);
            textAddedByLabel = itemView.findViewById(R.id.textAddedByLabel);
            textAddedBy = itemView.findViewById(R.id.textAddedBy);
            textAddedDateLabel = itemView.findViewById(R.id.textAddedDateLabel);
            textAddedDate = itemView.findViewById(R.id.textAddedDate);
            textStatus = itemView.findViewById(R.id.textStatus);
            textActionLabel = itemView.findViewById(R.id.textActionLabel);
            textAction = itemView.findViewById(R.id.textAction);

            rlAction = itemView.findViewById(R.id.rlAction);
            imgArrow = itemView.findViewById(R.id.imgArrow);

            textApprovedByLabel = itemView.findViewById(R.id.textApprovedByLabel);
            textApprovedBy = itemView.findViewById(R.id.textApprovedBy);
            textApprovedDate = itemView.findViewById(R.id.textApprovedDate);
            textDocumentApprovedByLabel = itemView.findViewById(R.id.textDocumentApprovedByLabel);
            textDocumentApprovedBy = itemView.findViewById(R.id.textDocumentApprovedBy);
            textDocumentApprovedDate = itemView.findViewById(R.id.textDocumentApprovedDate);
            textApprovedByZMLabel = itemView.findViewById(R.id.textApprovedByZMLabel);
            textApprovedByZM = itemView.findViewById(R.id.textApprovedByZM);
            textApprovedByZMDate = itemView.findViewById(R.id.textApprovedByZMDate);
            textApprovedByBULabel = itemView.findViewById(R.id.textApprovedByBULabel);
            textApprovedByBU = itemView.findViewById(R.id.textApprovedByBU);
            textApprovedByBUDate = itemView.findViewById(R.id.textApprovedByBUDate);
            textApprovedBySCMLabel = itemView.findViewById(R.id.textApprovedBySCMLabel);
            textApprovedBySCM = itemView.findViewById(R.id.textApprovedBySCM);
            textApprovedBySCMDate = itemView.findViewById(R.id.textApprovedBySCMDate);

            textUTRLabel = itemView.findViewById(R.id.textUTRLabel);
            textUTR = itemView.findViewById(R.id.textUTR);
            textCourierLabel = itemView.findViewById(R.id.textCourierLabel);
            textCourier = itemView.findViewById(R.id.textCourier);
        }


        /**
         * Fills the card from one model in a fixed order: identity fields, UTR and courier
         * prompts, the PAN or GST label, the five approval-stage rows, the overall status and
         * action row, and last the card click listener. Branches set both text and colour because
         * the holder may have been recycled from a row in a different state.
         */
        public void bind(DistributorTableModel distributorModel) {
            // Blanks the serial, name, GST, status and action views and makes the card white
            // first, so values from the previously bound row cannot survive on paths below that do
            // not overwrite them.
            resetViews(DataObjectHolder.this);
            try {
                // Cards are numbered from one: adapter position 0 shows "1)" and position 4 shows
                // "5)".
                textSerialNumber.setText(getAdapterPosition() + 1 + ")");
                textDistributorNameLabel.setText("Distributor Name :");
                // Null or empty strings show as "NA". The same TextUtils.isEmpty fallback is used
                // for most text fields below.
                textDistributorName.setText(TextUtils.isEmpty(distributorModel.getDistributorName()) ? "NA" : distributorModel.getDistributorName());
                textFirm.setText(TextUtils.isEmpty(distributorModel.getFirmName()) ? "NA" : distributorModel.getFirmName());
                // The tax-id value is kept in a local because it sets both the shown text here
                // and, further down, whether the label reads PAN or GST.
                String pan = distributorModel.getGstNo();
                textGst.setText(TextUtils.isEmpty(pan) ? "NA" : pan);

                // A UTR status of "N" turns the label into a blue, clickable prompt. Its
                // DistributorActionClickListener gets this holder, the model and 0, where the
                // courier prompt below passes 1. The literal is compared first, so a null status
                // falls to the last branch instead of throwing.
                if ("N".equals(distributorModel.getUtr_Status())) {
                    textUTRLabel.setText("Upload UTR Details");
                    textUTRLabel.setTextColor(context.getResources().getColor(R.color.colorBlue));
                    textUTRLabel.setClickable(true);

                    textUTRLabel.setVisibility(View.VISIBLE);
                    textUTR.setVisibility(View.GONE);
                    textUTRLabel.setOnClickListener(null);

                    textUTRLabel.setOnClickListener(new DistributorActionClickListener(DataObjectHolder.this, distributorModel, 0));
                } else if ("Y".equals(distributorModel.getUtr_Status())) {
                    textUTRLabel.setText("UTR Details Updated:");
                    // Using the status label's colour list brings back the normal text colour
                    // after a recycled holder showed the blue prompt.
                    textUTRLabel.setTextColor(textStatusLabel.getTextColors());
                    textUTRLabel.setClickable(false);
                    textUTRLabel.setVisibility(View.VISIBLE);
                    textUTR.setVisibility(View.VISIBLE);
                    textUTR.setText("Yes");
                    // Removing the listener stops a holder that earlier showed an "N" row from
                    // still reacting to taps as an upload prompt.
                    textUTRLabel.setOnClickListener(null);
                } else {
                    // Any other value, including null or an empty string, shows a non-clickable
                    // "not available" label with the value view hidden.
                    textUTRLabel.setText("UTR Details Not Available");
                    textUTRLabel.setTextColor(textStatusLabel.getTextColors());
                    textUTRLabel.setClickable(false);

                    textUTR.setVisibility(View.GONE);
                }


                // Courier status gets the same three-way handling as UTR: "N" gives a blue
                // clickable prompt, "Y" gives "Yes" with the listener removed, and anything else
                // gives "not available".
                if ("N".equals(distributorModel.getCourier_status())) {
                    textCourierLabel.setText("Upload Courier Details");
                    textCourierLabel.setClickable(true);
                    textCourierLabel.setTextColor(context.getResources().getColor(R.color.colorBlue));
                    textCourierLabel.setVisibility(View.VISIBLE);
                    textCourier.setVisibility(View.GONE);
                    textCourierLabel.setOnClickListener(null);
                    textCourierLabel.setOnClickListener(new DistributorActionClickListener(DataObjectHolder.this, distributorModel, 1));
                } else if ("Y".equals(distributorModel.getCourier_status())) {
                    textCourierLabel.setText("Courier Details Updated:");
                    textCourierLabel.setTextColor(textStatusLabel.getTextColors());
                    textCourierLabel.setClickable(false);
                    textCourier.setVisibility(View.VISIBLE);
                    textCourierLabel.setVisibility(View.VISIBLE);
                    textCourier.setText("Yes");
                    textCourierLabel.setOnClickListener(null);
                } else {
                    textCourierLabel.setText("Courier Details Not Available");
                    textCourierLabel.setTextColor(textStatusLabel.getTextColors());
                    textCourierLabel.setClickable(false);
                    textCourier.setVisibility(View.GONE);
                }
                // A 10-character value is labelled PAN and anything else GST. For example
                // "ABCDE1234F" gives PAN, a 15-character GSTIN gives GST, and a null or empty
                // value (length 0) gives GST next to the "NA" text.
                int length = pan == null ? 0 : pan.length();
                if (length == 10) {
                    textGstLabel.setText("PAN :");

                } else {
                    textGstLabel.setText("GST :");

                }
                textStatusLabel.setText("Status :");
                textStatus.setText(TextUtils.isEmpty(distributorModel.getStatus()) ? "NA" : distributorModel.getStatus());
                textAddedBy.setText(TextUtils.isEmpty(distributorModel.getRequestBy()) ? "NA" : distributorModel.getRequestBy());
                // The date goes through Utils.parsingDateOnly only when it is present, so an empty
                // date never reaches the parser. The approval dates below follow the same rule.
                textAddedDate.setText(TextUtils.isEmpty(distributorModel.getRequestDate()) ? "NA" :
                        Utils.parsingDateOnly(distributorModel.getRequestDate()));
                // First-phase row: "Pending" and "Reject" in the approver field, in any case, both
                // show the word Pending with an empty date. Only the colour tells them apart:
                // submitted for pending, rejected for reject. Otherwise the field holds the
                // approver name, and the overall status picks the Rejected by or Approved by
                // label.
                if ("Pending".equalsIgnoreCase(distributorModel.getApprovedBy())) {
                    textApprovedByLabel.setText("First Phase Status ");
                    textApprovedBy.setText("Pending");
                    textApprovedBy.setTextColor(context.getResources().getColor(R.color.submitted_text));
                    textApprovedDate.setText("");
                } else if ("Reject".equalsIgnoreCase(distributorModel.getApprovedBy())) {
                    textApprovedByLabel.setText("First Phase Status ");
                    textApprovedBy.setText("Pending");
                    textApprovedBy.setTextColor(context.getResources().getColor(R.color.rejected_status_text));
                    textApprovedDate.setText("");
                } else {
                    textApprovedBy.setText(TextUtils.isEmpty(distributorModel.getApprovedBy()) ? "NA" : distributorModel.getApprovedBy());
                    textApprovedDate.setText(TextUtils.isEmpty(distributorModel.getApprovedDate()) ? "NA" : Utils.parsingDateOnly(distributorModel.getApprovedDate()));

                    // This contains check is case-sensitive. A status such as "Rejected" matches,
                    // but "rejected" does not and gets the approved label and colours.
                    if (!TextUtils.isEmpty(distributorModel.getStatus()) && distributorModel.getStatus().contains("Reject")) {
                        textApprovedByLabel.setText("Rejected by ");
                        textApprovedBy.setTextColor(context.getResources().getColor(R.color.rejected_status_text));
                        textApprovedDate.setTextColor(context.getResources().getColor(R.color.rejected_status_text));
                    } else {
                        textApprovedByLabel.setText("Approved by ");
                        textApprovedBy.setTextColor(context.getResources().getColor(R.color.approved_status_text));
                        textApprovedDate.setTextColor(context.getResources().getColor(R.color.approved_status_text));
                    }
                }
                // The second-phase row works like the first, but its rejected-or-approved label
                // comes from getDocumentStatus rather than getStatus.
                if ("Pending".equalsIgnoreCase(distributorModel.getDocumentApprovedBy())) {
                    textDocumentApprovedByLabel.setText("Second Phase Status ");
                    textDocumentApprovedBy.setText("Pending");
                    textDocumentApprovedBy.setTextColor(context.getResources().getColor(R.color.submitted_text));
                    textDocumentApprovedDate.setText("");
                } else if ("Reject".equalsIgnoreCase(distributorModel.getDocumentApprovedBy())) {
                    textDocumentApprovedByLabel.setText("Second Phase Status ");
                    textDocumentApprovedBy.setText("Pending");
                    textDocumentApprovedBy.setTextColor(context.getResources().getColor(R.color.rejected_status_text));
                    textDocumentApprovedDate.setText("");

                } else {
                    textDocumentApprovedBy.setText(TextUtils.isEmpty(distributorModel.getDocumentApprovedBy()) ? "NA" : distributorModel.getDocumentApprovedBy());
                    textDocumentApprovedDate.setText(TextUtils.isEmpty(distributorModel.getDocumentApprovedDate()) ? "NA" : Utils.parsingDateOnly(distributorModel.getDocumentApprovedDate()));


                    if (!TextUtils.isEmpty(distributorModel.getDocumentStatus()) && distributorModel.getDocumentStatus().contains("Reject")) {

                        textDocumentApprovedByLabel.setText("Rejected by ");
                        textDocumentApprovedBy.setTextColor(context.getResources().getColor(R.color.rejected_status_text));
                        textDocumentApprovedDate.setTextColor(context.getResources().getColor(R.color.rejected_status_text));

                    } else {
                        textDocumentApprovedByLabel.setText("Document Approved by ");
                        textDocumentApprovedBy.setTextColor(context.getResources().getColor(R.color.approved_status_text));
                        textDocumentApprovedDate.setTextColor(context.getResources().getColor(R.color.approved_status_text));
                    }
                }

                // In the pending and reject cases the ZM row hides the date view instead of
                // blanking it. The else branch must therefore make the date visible again for a
                // recycled holder. That branch colours the name and date as approved without
                // reading any ZM status field.
                if ("Pending".equalsIgnoreCase(distributorModel.getApprovedByZM())) {
                    textApprovedByZMLabel.setText("ZM Status ");
                    textApprovedByZM.setText("Pending");
                    textApprovedByZM.setTextColor(context.getResources().getColor(R.color.submitted_text));
                    textApprovedByZMDate.setVisibility(View.GONE);

                } else if ("Reject".equalsIgnoreCase(distributorModel.getApprovedByZM())) {
                    textApprovedByZMLabel.setText("ZM Status ");
                    textApprovedByZM.setText("Pending");
                    textApprovedByZM.setTextColor(context.getResources().getColor(R.color.rejected_status_text));
                    textApprovedByZMDate.setVisibility(View.GONE);
                } else {
                    textApprovedByZM.setText(TextUtils.isEmpty(distributorModel.getApprovedByZM()) ? "NA" : distributorModel.getApprovedByZM());
                    textApprovedByZMDate.setVisibility(View.VISIBLE);
                    textApprovedByZMDate.setText(TextUtils.isEmpty(distributorModel.getApprovedByZMDate()) ? "NA" : Utils.parsingDateOnly(distributorModel.getApprovedByZMDate()));

                    textApprovedByZM.setTextColor(context.getResources().getColor(R.color.approved_status_text));
                    textApprovedByZMDate.setTextColor(context.getResources().getColor(R.color.approved_status_text));
                }


                // BU/NM row: pending and reject are handled as in the rows above. Once an approver
                // is present, a "Reject" value (any case) in the NM status or the BU status,
                // checked in that order, gives the rejected label and colours.
                if ("Pending".equalsIgnoreCase(distributorModel.getApprovedByBU())) {
                    textApprovedByBULabel.setText("BU/NM Status ");
                    textApprovedByBU.setText("Pending");
                    textApprovedByBU.setTextColor(context.getResources().getColor(R.color.submitted_text));
                    textApprovedByBUDate.setText("");
                } else if ("Reject".equalsIgnoreCase(distributorModel.getApprovedByBU())) {
                    textApprovedByBULabel.setText("BU/NM Status ");
                    textApprovedByBU.setText("Pending");
                    textApprovedByBU.setTextColor(context.getResources().getColor(R.color.rejected_status_text));
                    textApprovedByBUDate.setText("");
                } else {
                    textApprovedByBU.setText(TextUtils.isEmpty(distributorModel.getApprovedByBU()) ? "NA" : distributorModel.getApprovedByBU());
                    textApprovedByBUDate.setText(TextUtils.isEmpty(distributorModel.getApprovedByBUDate()) ? "NA" : Utils.parsingDateOnly(distributorModel.getApprovedByBUDate()));
                    if ("Reject".equalsIgnoreCase(distributorModel.getNmStatus())) {
                        textApprovedByBULabel.setText("Rejected by BU/NM");
                        textApprovedByBU.setTextColor(context.getResources().getColor(R.color.rejected_status_text));
                        textApprovedByBUDate.setTextColor(context.getResources().getColor(R.color.rejected_status_text));
                    } else if ("Reject".equalsIgnoreCase(distributorModel.getBuStatus())) {
                        textApprovedByBULabel.setText("Rejected by BU/NM");
                        textApprovedByBU.setTextColor(context.getResources().getColor(R.color.rejected_status_text));
                        textApprovedByBUDate.setTextColor(context.getResources().getColor(R.color.rejected_status_text));
                    } else if ("Reject".equalsIgnoreCase(distributorModel.getBuStatus())) {
                        textApprovedByBULabel.setText("Rejected by BU/NM");
                        textApprovedByBU.setTextColor(context.getResources().getColor(R.color.rejected_status_text));
                        textApprovedByBUDate.setTextColor(context.getResources().getColor(R.color.rejected_status_text));
                    } else {
                        textApprovedByBULabel.setText("Approved by BU/NM");
                        textApprovedByBU.setTextColor(context.getResources().getColor(R.color.approved_status_text));
                        textApprovedByBUDate.setTextColor(context.getResources().getColor(R.color.approved_status_text));
                    }
                }

                // The SCM row follows the BU/NM pattern but uses getScmStatus alone to choose
                // between the rejected and approved labels.
                if ("Pending".equalsIgnoreCase(distributorModel.getApprovedBySCM())) {
                    textApprovedBySCMLabel.setText("SCM Status ");
                    textApprovedBySCM.setText("Pending");
                    textApprovedBySCM.setTextColor(context.getResources().getColor(R.color.submitted_text));
                    textApprovedBySCMDate.setText("");
                } else if ("Reject".equalsIgnoreCase(distributorModel.getApprovedBySCM())) {
                    textApprovedBySCMLabel.setText("SCM Status ");
                    textApprovedBySCM.setText("Pending");
                    textApprovedBySCM.setTextColor(context.getResources().getColor(R.color.rejected_status_text));
                    textApprovedBySCMDate.setText("");
                } else {
                    textApprovedBySCM.setText(TextUtils.isEmpty(distributorModel.getApprovedBySCM()) ? "NA" : distributorModel.getApprovedBySCM());
                    textApprovedBySCMDate.setText(TextUtils.isEmpty(distributorModel.getApprovedBySCMDate()) ? "NA" : Utils.parsingDateOnly(distributorModel.getApprovedBySCMDate()));
                    if ("Reject".equalsIgnoreCase(distributorModel.getScmStatus())) {
                        textApprovedBySCMLabel.setText("Rejected by SCM");
                        textApprovedBySCM.setTextColor(context.getResources().getColor(R.color.rejected_status_text));
                        textApprovedBySCMDate.setTextColor(context.getResources().getColor(R.color.rejected_status_text));
                    } else {
                        textApprovedBySCMLabel.setText("Approved by SCM");
                        textApprovedBySCM.setTextColor(context.getResources().getColor(R.color.approved_status_text));
                        textApprovedBySCMDate.setTextColor(context.getResources().getColor(R.color.approved_status_text));
                    }

                }


                // The overall status sets the card colour, the action row and the arrow. Branches
                // are tested in the order Approved, Submitted, Reject, so a status containing both
                // "Approved" and "Reject" is handled as approved. Under Approved, a rejected
                // document status is checked first. Both inside and after that check, rejections
                // rank SCM, then NM, then BU, and the first match supplies the shown status and
                // reason.
                if (!TextUtils.isEmpty(distributorModel.getStatus()) && distributorModel.getStatus().contains("Approved")) {
                    // Document rejected: the card turns red and the status text is replaced by the
                    // status of the highest-ranked stage that rejected. If no stage reports a
                    // rejection, the document status itself is shown.
                    if (!TextUtils.isEmpty(distributorModel.getDocStatus()) && distributorModel.getDocStatus().contains("Reject")) {
                        if (!TextUtils.isEmpty(distributorModel.getScmStatus()) && distributorModel.getScmStatus().contains("Reject")) {
                            textStatus.setTextColor(context.getResources().getColor(R.color.rejected_status_text));
                            card_view.setCardBackgroundColor(context.getResources().getColor(R.color.rejected_status));
                            rlAction.setVisibility(View.VISIBLE);
                            textActionLabel.setText("Reason :");
                            // The SCM reason uses the rejection reason first, then the document
                            // rejection reason, then a fixed SCM message. The NM and BU branches
                            // try their own comment first, then the document reason, then their
                            // own fixed message.
                            if (!TextUtils.isEmpty(distributorModel.getRejectedReason())) {
                                textAction.setText(distributorModel.getRejectedReason());
                            } else if (!TextUtils.isEmpty(distributorModel.getDocumentRejectReason())) {
                                textAction.setText(distributorModel.getDocumentRejectReason());
                            } else {
                                textAction.setText("SCM Rejected! Please update the data as per checklist.");
                            }
                            textStatus.setText(distributorModel.getScmStatus());
                            textAction.setTextColor(context.getResources().getColor(R.color.rejected_status_text));
                            imgArrow.setVisibility(View.VISIBLE);

                        } else if (!TextUtils.isEmpty(distributorModel.getNmStatus()) && distributorModel.getNmStatus().contains("Reject")) {
                            textStatus.setTextColor(context.getResources().getColor(R.color.rejected_status_text));
                            card_view.setCardBackgroundColor(context.getResources().getColor(R.color.rejected_status));
                            rlAction.setVisibility(View.VISIBLE);
                            textActionLabel.setText("Reason :");
                            if (!TextUtils.isEmpty(distributorModel.getNmComment())) {
                                textAction.setText(distributorModel.getNmComment());
                            } else if (!TextUtils.isEmpty(distributorModel.getDocumentRejectReason())) {
                                textAction.setText(distributorModel.getDocumentRejectReason());
                            } else {
                                textAction.setText("NM Rejected! Please update the data.");
                            }

                            textStatus.setText(distributorModel.getNmStatus());
                            textAction.setTextColor(context.getResources().getColor(R.color.rejected_status_text));
                            imgArrow.setVisibility(View.VISIBLE);
                        } else if (!TextUtils.isEmpty(distributorModel.getBuStatus()) && distributorModel.getBuStatus().contains("Reject")) {
                            textStatus.setTextColor(context.getResources().getColor(R.color.rejected_status_text));
                            card_view.setCardBackgroundColor(context.getResources().getColor(R.color.rejected_status));
                            rlAction.setVisibility(View.VISIBLE);
                            textActionLabel.setText("Reason :");
                            if (!TextUtils.isEmpty(distributorModel.getBuComment())) {
                                textAction.setText(distributorModel.getBuComment());
                            } else if (!TextUtils.isEmpty(distributorModel.getDocumentRejectReason())) {
                                textAction.setText(distributorModel.getDocumentRejectReason());
                            } else {
                                textAction.setText("BU Rejected! Please update the data.");
                            }
                            textStatus.setText(distributorModel.getBuStatus());
                            textAction.setTextColor(context.getResources().getColor(R.color.rejected_status_text));
                            imgArrow.setVisibility(View.VISIBLE);
                        } else {
                            textStatus.setTextColor(context.getResources().getColor(R.color.rejected_status_text));
                            card_view.setCardBackgroundColor(context.getResources().getColor(R.color.rejected_status));
                            rlAction.setVisibility(View.VISIBLE);

                            if (!TextUtils.isEmpty(distributorModel.getRejectedReason())) {
                                textActionLabel.setText("Reason :");
                                textAction.setText(distributorModel.getRejectedReason());
                            } else if (!TextUtils.isEmpty(distributorModel.getDocumentRejectReason())) {
                                textActionLabel.setText("Reason :");
                                textAction.setText(distributorModel.getDocumentRejectReason());
                            } else {
                                textActionLabel.setText("Reason :");
                                textAction.setText("NA");
                            }

                            textStatus.setText(distributorModel.getDocStatus());
                            textAction.setTextColor(context.getResources().getColor(R.color.rejected_status_text));
                            imgArrow.setVisibility(View.VISIBLE);
                        }
                    } else if (!TextUtils.isEmpty(distributorModel.getScmStatus()) && distributorModel.getScmStatus().contains("Reject")) {
                        textStatus.setTextColor(context.getResources().getColor(R.color.rejected_status_text));
                        card_view.setCardBackgroundColor(context.getResources().getColor(R.color.rejected_status));
                        rlAction.setVisibility(View.VISIBLE);

                        textActionLabel.setText("Reason :");

                        if (!TextUtils.isEmpty(distributorModel.getRejectedReason())) {
                            textAction.setText(distributorModel.getRejectedReason());
                        } else if (!TextUtils.isEmpty(distributorModel.getDocumentRejectReason())) {
                            textAction.setText(distributorModel.getDocumentRejectReason());
                        } else {
                            textAction.setText("SCM Rejected! Please update the data as per checklist.");
                        }
                        textStatus.setText(distributorModel.getScmStatus());
                        textAction.setTextColor(context.getResources().getColor(R.color.rejected_status_text));
                        imgArrow.setVisibility(View.VISIBLE);

                    } else if (!TextUtils.isEmpty(distributorModel.getNmStatus()) && distributorModel.getNmStatus().contains("Reject")) {
                        textStatus.setTextColor(context.getResources().getColor(R.color.rejected_status_text));
                        card_view.setCardBackgroundColor(context.getResources().getColor(R.color.rejected_status));
                        rlAction.setVisibility(View.VISIBLE);
                        textActionLabel.setText("Reason :");
                        if (!TextUtils.isEmpty(distributorModel.getNmComment())) {
                            textAction.setText(distributorModel.getNmComment());
                        } else if (!TextUtils.isEmpty(distributorModel.getDocumentRejectReason())) {
                            textAction.setText(distributorModel.getDocumentRejectReason());
                        } else {
                            textAction.setText("NM Rejected! Please update the data.");
                        }
                        textStatus.setText(distributorModel.getNmStatus());
                        textAction.setTextColor(context.getResources().getColor(R.color.rejected_status_text));
                        imgArrow.setVisibility(View.VISIBLE);
                    } else if (!TextUtils.isEmpty(distributorModel.getBuStatus()) && distributorModel.getBuStatus().contains("Reject")) {
                        textStatus.setTextColor(context.getResources().getColor(R.color.rejected_status_text));
                        card_view.setCardBackgroundColor(context.getResources().getColor(R.color.rejected_status));
                        rlAction.setVisibility(View.VISIBLE);
                        textActionLabel.setText("Reason :");
                        if (!TextUtils.isEmpty(distributorModel.getBuComment())) {
                            textAction.setText(distributorModel.getBuComment());
                        } else if (!TextUtils.isEmpty(distributorModel.getDocumentRejectReason())) {
                            textAction.setText(distributorModel.getDocumentRejectReason());
                        } else {
                            textAction.setText("BU Rejected! Please update the data.");
                        }

                        textStatus.setText(distributorModel.getBuStatus());
                        textAction.setTextColor(context.getResources().getColor(R.color.rejected_status_text));
                        imgArrow.setVisibility(View.VISIBLE);
                    } else {
                        // No rejection anywhere: the card and status text turn green. If a
                        // document status exists, it becomes the action text, red when it contains
                        // "pending" in any case and green otherwise. For example, "Pending for
                        // document upload" shows red and "Completed" shows green.
                        textStatus.setTextColor(context.getResources().getColor(R.color.approved_status_text));
                        card_view.setCardBackgroundColor(context.getResources().getColor(R.color.approved_status));
                        // A null document status leaves the action row hidden, as resetViews left
                        // it. An empty string still shows the row, with blank action text.
                        if (distributorModel.getDocumentStatus() != null) {
                            rlAction.setVisibility(View.VISIBLE);
                            imgArrow.setVisibility(View.GONE);
                            textActionLabel.setText("Action :");
                            textAction.setText(distributorModel.getDocumentStatus());
                            if (!TextUtils.isEmpty(distributorModel.getDocumentStatus()) &&
                                    distributorModel.getDocumentStatus().toLowerCase().contains("pending")) {
                                textAction.setTextColor(context.getResources().getColor(R.color.rejected_status_text));
                            } else {
                                textAction.setTextColor(context.getResources().getColor(R.color.approved_status_text));
                            }
                        }
                        // The arrow appears only when the document status is exactly "Pending for
                        // document upload", ignoring case. This is the same condition that makes a
                        // card tap open ProcessDistributorOnboardingMainActivity.
                        if (distributorModel.getDocumentStatus() != null && distributorModel.getDocumentStatus().equalsIgnoreCase("Pending for document upload")) {
                            imgArrow.setVisibility(View.VISIBLE);
                        } else {
                            imgArrow.setVisibility(View.GONE);
                        }
                    }
                } else if (!TextUtils.isEmpty(distributorModel.getStatus()) && distributorModel.getStatus().contains("Submitted")) {
                    // Submitted requests get a fixed "Pending for Approval" action in the
                    // submitted colours and no arrow.
                    textStatus.setTextColor(context.getResources().getColor(R.color.submitted_text));
                    card_view.setCardBackgroundColor(context.getResources().getColor(R.color.submitted));
                    rlAction.setVisibility(View.VISIBLE);
                    textActionLabel.setText("Action :");
                    textAction.setText("Pending for Approval");
                    textAction.setTextColor(context.getResources().getColor(R.color.submitted_text));
                    imgArrow.setVisibility(View.GONE);
                } else if (!TextUtils.isEmpty(distributorModel.getStatus()) && distributorModel.getStatus().contains("Reject")) {
                    // A directly rejected request keeps the status text set earlier and shows the
                    // rejection reason, then the document reason, or "NA" when both are empty.
                    textStatus.setTextColor(context.getResources().getColor(R.color.rejected_status_text));
                    card_view.setCardBackgroundColor(context.getResources().getColor(R.color.rejected_status));
                    rlAction.setVisibility(View.VISIBLE);
                    textActionLabel.setText("Reason :");
                    if (!TextUtils.isEmpty(distributorModel.getRejectedReason())) {
                        textAction.setText(distributorModel.getRejectedReason());
                    } else if (!TextUtils.isEmpty(distributorModel.getDocumentRejectReason())) {
                        textAction.setText(distributorModel.getDocumentRejectReason());
                    } else {
                        textAction.setText("NA");
                    }
                    textAction.setTextColor(context.getResources().getColor(R.color.rejected_status_text));
                    imgArrow.setVisibility(View.VISIBLE);
                } else {
                    // Any other status, or none, hides the action row and arrow and gives the
                    // status text the same colour list as the added-by text.
                    rlAction.setVisibility(View.GONE);
                    imgArrow.setVisibility(View.GONE);
                    textStatus.setTextColor(textAddedBy.getTextColors());
                }



                // A new listener is set on every bind and captures this model, so a recycled card
                // always routes by the row it now shows.
                card_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Routing order: an approved row with documents pending upload opens the
                        // onboarding process screen. Otherwise an SCM rejection opens the
                        // checklist screen whatever the overall status is. Next, a rejected status
                        // opens the onboarding update screen. Last, an approved status with a
                        // document, NM or BU rejection opens the process update screen. Any other
                        // state, such as Submitted, does nothing on tap.
                        if (!TextUtils.isEmpty(distributorModel.getStatus()) && distributorModel.getStatus().contains("Approved") && distributorModel.getDocumentStatus() != null && distributorModel.getDocumentStatus().equalsIgnoreCase("Pending for document upload")) {
                            // Both preference keys are overwritten with empty strings before the
                            // onboarding process screen starts. This is the only route that writes
                            // preferences.
                            Preferences.save(context, "paramsReqGoDownInfo", "");
                            Preferences.save(context, "paramsReqCheque", "");
                            Intent intent = new Intent(context, ProcessDistributorOnboardingMainActivity.class);
                            // Every route passes the whole model under the key "Distributor", so
                            // that key has to match what the target activities read.
                            intent.putExtra("Distributor", distributorModel);
                            context.startActivity(intent);

                        } else {
                            if (!TextUtils.isEmpty(distributorModel.getScmStatus()) && distributorModel.getScmStatus().contains("Reject")) {
                                Intent intent = new Intent(context, UpdateCheckListActivity.class);
                                intent.putExtra("Distributor", distributorModel);
                                context.startActivity(intent);
                            } else if (!TextUtils.isEmpty(distributorModel.getStatus()) && distributorModel.getStatus().contains("Reject")) {
                                // NM rejection, BU rejection and any other rejected state all open
                                // UpdateDistributorOnboardingMainActivity with the same extra.
                                if (!TextUtils.isEmpty(distributorModel.getNmStatus()) && distributorModel.getNmStatus().contains("Reject")) {
                                    Intent intent = new Intent(context, UpdateDistributorOnboardingMainActivity.class);
                                    intent.putExtra("Distributor", distributorModel);
                                    context.startActivity(intent);
                                } else if (!TextUtils.isEmpty(distributorModel.getBuStatus()) && distributorModel.getBuStatus().contains("Reject")) {
                                    Intent intent = new Intent(context, UpdateDistributorOnboardingMainActivity.class);
                                    intent.putExtra("Distributor", distributorModel);
                                    context.startActivity(intent);
                                } else {
                                    Intent intent = new Intent(context, UpdateDistributorOnboardingMainActivity.class);
                                    intent.putExtra("Distributor", distributorModel);
                                    context.startActivity(intent);
                                }

                            } else if (!TextUtils.isEmpty(distributorModel.getStatus()) && distributorModel.getStatus().contains("Approved")) {
                                // For an approved row, a document, NM or BU rejection each opens
                                // UpdateProcessDistributorMainActivity. An approved row with none
                                // of these and no SCM rejection has no tap action.
                                if (!TextUtils.isEmpty(distributorModel.getDocStatus()) && distributorModel.getDocStatus().contains("Reject")) {
                                    if (!TextUtils.isEmpty(distributorModel.getNmStatus()) && distributorModel.getNmStatus().contains("Reject")) {

                                        Intent intent = new Intent(context, UpdateProcessDistributorMainActivity.class);
                                        intent.putExtra("Distributor", distributorModel);
                                        context.startActivity(intent);

                                    } else if (!TextUtils.isEmpty(distributorModel.getBuStatus()) && distributorModel.getBuStatus().contains("Reject")) {

                                        Intent intent = new Intent(context, UpdateProcessDistributorMainActivity.class);
                                        intent.putExtra("Distributor", distributorModel);
                                        context.startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(context, UpdateProcessDistributorMainActivity.class);
                                        intent.putExtra("Distributor", distributorModel);
                                        context.startActivity(intent);
                                    }

                                } else if (!TextUtils.isEmpty(distributorModel.getNmStatus()) && distributorModel.getNmStatus().contains("Reject")) {

                                    Intent intent = new Intent(context, UpdateProcessDistributorMainActivity.class);
                                    intent.putExtra("Distributor", distributorModel);
                                    context.startActivity(intent);
                                } else if (!TextUtils.isEmpty(distributorModel.getBuStatus()) && distributorModel.getBuStatus().contains("Reject")) {

                                    Intent intent = new Intent(context, UpdateProcessDistributorMainActivity.class);
                                    intent.putExtra("Distributor", distributorModel);
                                    context.startActivity(intent);
                                }

                            }
                        }


                    }
                });


            } catch (Exception e) {
                // Any exception while binding, including one from a missing view or resource, is
                // rethrown unchecked. The app then fails at this row instead of showing a partly
                // filled card.
                throw new RuntimeException(e);
            }

        }

        /**
         * Passes a UTR request for this model to the host callback. With a null listener the call
         * does nothing.
         */
        private void onUtrClick(DistributorTableModel distributorModel,View v){
            if(listener!=null){
                listener.OnUTR(distributorModel);
            }
        }

        /**
         * Passes a courier request for this model to the host callback. With a null listener the
         * call does nothing.
         */
        private void onCourierClick(DistributorTableModel distributorModel,View v){
            if(listener!=null){
                listener.OnCourior(distributorModel);
            }
        }

        /**
         * Static entry points that let code outside the holder, given a holder instance, reach its
         * private UTR and courier handlers.
         */
        public static void bindUtrClick(DataObjectHolder holder, DistributorTableModel distributorModel, View v) {
            holder.onUtrClick(distributorModel, v);
        }

        public static void bindCourierClick(DataObjectHolder holder, DistributorTableModel distributorModel, View v) {
            holder.onCourierClick(distributorModel, v);
        }

    }

    /**
     * Blanks the views most likely to carry over from a recycled row, makes the card white and
     * hides the action row. It is called from onBindViewHolder and again at the start of bind.
     */
    private void resetViews(ApproveDistributorListAdapter.DataObjectHolder holder) {
        holder.textSerialNumber.setText("");
        holder.textDistributorNameLabel.setText("");
        holder.textDistributorName.setText("");
        holder.textGstLabel.setText("");
        holder.textGst.setText("");
        holder.textStatusLabel.setText("");
        holder.textStatus.setText("");
        holder.card_view.setCardBackgroundColor(Color.WHITE);
        holder.rlAction.setVisibility(View.GONE);
        holder.textActionLabel.setText("");
        holder.textAction.setText("");
    }

    /**
     * Counts the adapter's own copy, so the count changes only through setFilteredList.
     */
    @Override
    public int getItemCount() {
        return distributorTableModels.size();
    }

    /**
     * Replaces the shown rows by clearing and refilling the internal list, then asks RecyclerView
     * to rebind every card. The internal list object is never handed out, so clearing it cannot
     * empty the argument. A null argument makes addAll throw.
     */
    public void setFilteredList(ArrayList<DistributorTableModel> distributorTableModels) {

        this.distributorTableModels.clear();
        this.distributorTableModels.addAll(distributorTableModels);
        notifyDataSetChanged();
    }

    /**
     * Binds the row at position, then wires the expand toggle and restores the open or closed
     * state. The panel visibility is set last and on every bind, because a recycled holder may
     * arrive with its details panel still visible from another row.
     */
    @Override
    public void onBindViewHolder(ApproveDistributorListAdapter.DataObjectHolder holder, int position) {

        resetViews(holder);
        holder.bind(distributorTableModels.get(position));

        // The lambda captures this bind's position. Tapping the open row collapses it with an
        // animation and resets expandedPosition. Tapping another row records it as open and
        // animates its panel out.
        holder.rel_more_details.setOnClickListener(view -> {

            if (position == expandedPosition) {
                // Collapse the already expanded item
                expandedPosition = -1;

                Utils.collapse(holder.llMoreDetails);
            } else {
                // Collapse the previously expanded item, if any
                if (expandedPosition != -1) {
                    // Asks RecyclerView to rebind the previously open row instead of animating it
                    // here, because its holder may be off screen or reused. The rebind runs on a
                    // later layout pass, after expandedPosition has moved, so the old row binds as
                    // collapsed. Example: with row 2 open, tapping row 5 rebinds row 2 as GONE and
                    // expands row 5.
                    notifyItemChanged(expandedPosition);
                }

                // Expand the clicked item
                expandedPosition = position;

                Utils.expand(holder.llMoreDetails);
            }
        });

        // Example: with expandedPosition 3, row 3 binds VISIBLE and every other row binds GONE.
        // With -1, every row binds GONE.
        final boolean isExpanded = position == expandedPosition;
        holder.llMoreDetails.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
    }

    /**
     * Inflates one card with attachToRoot false, because RecyclerView attaches the view itself.
     * The holder constructor then does all the view lookups once for that card.
     */
    @Override
    public ApproveDistributorListAdapter.DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_distributor_list, parent, false);

        ApproveDistributorListAdapter.DataObjectHolder dataObjectHolder = new ApproveDistributorListAdapter.DataObjectHolder(view);

        return dataObjectHolder;
    }
}
