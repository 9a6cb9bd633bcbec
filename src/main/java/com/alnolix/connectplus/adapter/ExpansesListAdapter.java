/*
 * Shows a read-only list of expense entries, one row per ExpenseItemModel, with the date, the user
 * name plus employee code, and optional parking and toll amounts. Each amount and its label are
 * shown only when the model string is non-empty, and the amount string is parsed and reformatted
 * for display in an English-India number format.
 */
package com.alnolix.connectplus.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolix.connectplus.R;
import com.alnolix.connectplus.model.ExpenseItemModel;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class ExpansesListAdapter extends RecyclerView.Adapter<ExpansesListAdapter.ViewHolder> {
    private Context context;
    private ArrayList<ExpenseItemModel> travelExpenses;

    public ExpansesListAdapter(Context context, ArrayList<ExpenseItemModel> travelExpenses) {
        this.context = context;
        this.travelExpenses = travelExpenses;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_expanse_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ExpenseItemModel expense = travelExpenses.get(position);

        // Display the user and date
        holder.dateTextView.setText(expense.getExpenseDate());
        // Shown as the name followed by the employee code in parentheses.
        holder.userTextView.setText(expense.getUsername()+" (" + expense.getEmpCode()+")");

        // Show parking charges only when present
        if (!TextUtils.isEmpty(expense.getParkingCharges())) {
            holder.parkingChargesTextView.setText(formatDouble(expense.getParkingCharges()));
            holder.parkingChargesTextView.setVisibility(View.VISIBLE);
            holder.parkingChargesLabel.setVisibility(View.VISIBLE);
        } else {
            // Both branches set visibility because holders are recycled; without hiding the views
            // here, a row with no charge would keep the value and label of the row the holder
            // showed before.
            holder.parkingChargesTextView.setVisibility(View.GONE);
            holder.parkingChargesLabel.setVisibility(View.GONE);
        }

        // Show toll charges only when present
        if (!TextUtils.isEmpty(expense.getTollCharges())) {
            holder.tollChargesTextView.setText(formatDouble(expense.getTollCharges()));
            holder.tollChargesTextView.setVisibility(View.VISIBLE);
            holder.tollChargesLabel.setVisibility(View.VISIBLE);
        } else {
            holder.tollChargesTextView.setVisibility(View.GONE);
            holder.tollChargesLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Parses the string, so a non-empty value that is not a number throws NumberFormatException
     * during binding. Whole values print with no decimals and others with exactly two: "250" gives
     * "250" and "12.5" gives "12.50". A new formatter is built on each call, so the fraction
     * settings never carry over to the next value.
     */
    private String formatDouble(String value) {
        double doubleValue = Double.parseDouble(value);
        NumberFormat numberFormat = NumberFormat.getInstance(new Locale("en", "IN"));
        numberFormat.setGroupingUsed(true);

        // The cast drops any fraction, so the two sides are equal only for whole values.
        if (doubleValue == (long) doubleValue) {
            return numberFormat.format(doubleValue);
        } else {
            numberFormat.setMinimumFractionDigits(2);
            numberFormat.setMaximumFractionDigits(2);
            return numberFormat.format(doubleValue);
        }
    }

    @Override
    public int getItemCount() {
        return travelExpenses.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView userTextView, dateTextView, parkingChargesTextView, parkingChargesLabel, tollChargesTextView, tollChargesLabel;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            userTextView = itemView.findViewById(R.id.userTextView);
            dateTextView = itemView.findViewById(R.id.dateTextView);
            parkingChargesTextView = itemView.findViewById(R.id.parkingChargesTextView);
            parkingChargesLabel = itemView.findViewById(R.id.parkingChargesLabel);
            tollChargesTextView = itemView.findViewById(R.id.tollChargesTextView);
            tollChargesLabel = itemView.findViewById(R.id.tollChargesLabel);
        }
    }
}
