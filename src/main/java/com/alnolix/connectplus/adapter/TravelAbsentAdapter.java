/*
 * Lists AttendanceEntry rows as cards showing a 1-based serial number, the date, the day in
 * parentheses and the attendance status. Tapping a card's more-details area sends that row's entry
 * to the owning AbsentTravelDataFragment through its showPopupDialog method. The list is shown in
 * the order given and is not copied.
 */
package com.alnolix.connectplus.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolix.connectplus.R;
import com.alnolix.connectplus.fragment.AbsentTravelDataFragment;
import com.alnolix.connectplus.model.AttendanceEntry;

import java.util.List;

public class TravelAbsentAdapter extends RecyclerView.Adapter<TravelAbsentAdapter.ViewHolder> {

  private List<AttendanceEntry> travelList;

  /**
   * This fragment may be null; a more-details tap then does nothing.
   */
  private AbsentTravelDataFragment fragment;

  public TravelAbsentAdapter(List<AttendanceEntry> travelList, AbsentTravelDataFragment fragment) {
    this.travelList = travelList;
    this.fragment = fragment;
  }

  private void onMoreDetailsClick(AttendanceEntry entry, View v) {
    // This guard makes a tap with no fragment a no-op rather than a crash.
    if (fragment != null) {
      fragment.showPopupDialog(entry);
    }
  }

  @NonNull
  @Override
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.card_absent_travel, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    AttendanceEntry entry = travelList.get(position);

    // Serial numbers are 1-based: position 0 shows "1" and position 4 shows "5".
    holder.textSerialNumber.setText(String.valueOf(position + 1));
    holder.textDate.setText(entry.getDate());
    // The day is wrapped in parentheses, so Monday is shown as "(Monday)".
    holder.textDay.setText("(" + entry.getDay() + ")");

    // Only an att of "A" or "a" writes "Absent"; for any other value the text view is left as it
    // was.
    if (entry.getAtt().equalsIgnoreCase("A")) {
      holder.textAttendance.setText("Absent");
    }

    // Set the onClickListener for the rel_more_details view
    holder.rel_more_details.setOnClickListener(view -> onMoreDetailsClick(entry, view));
  }

  @Override
  public int getItemCount() {
    return travelList.size();
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {
    public TextView textSerialNumber;
    public TextView textDate;
    public TextView textDay;
    public TextView textAttendance;
    public RelativeLayout rel_more_details;

    public ViewHolder(@NonNull View itemView) {
      super(itemView);
      textSerialNumber = itemView.findViewById(R.id.textSerialNumber);
      textDate = itemView.findViewById(R.id.textDate);
      textDay = itemView.findViewById(R.id.textDay);
      textAttendance = itemView.findViewById(R.id.textAttendance);
      rel_more_details = itemView.findViewById(R.id.rel_more_details);
    }
  }
}
