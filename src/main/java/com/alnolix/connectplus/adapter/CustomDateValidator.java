/*
 * Disables days in a Material date picker: a day is selectable unless it falls on the same
 * calendar day as one of the leave dates. The list is stored as given and scanned on every isValid
 * call. It is written to a Parcel and read back through CREATOR, so the validator can be restored
 * with the same dates.
 */
package com.alnolix.connectplus.adapter;
import com.google.android.material.datepicker.CalendarConstraints;

import android.os.Parcel;
import android.os.Parcelable;


import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CustomDateValidator implements CalendarConstraints.DateValidator {

    private final List<Date> leaveDates;

    public CustomDateValidator(List<Date> leaveDates) {
        this.leaveDates = leaveDates;
    }

    @Override
    public boolean isValid(long date) {
        // Both sides go through Calendar.getInstance in the default time zone and only year, month
        // and day are compared, so the time of day is ignored; 09:00 and 23:59 on the same date
        // both match.
        Calendar selectedDay = Calendar.getInstance();
        selectedDay.setTimeInMillis(date);

        // With an empty list the loop never runs and every day is allowed; otherwise each check
        // costs one pass over the list.
        for (Date leaveDate : leaveDates) {
            Calendar leaveDay = Calendar.getInstance();
            leaveDay.setTime(leaveDate);

            if (selectedDay.get(Calendar.YEAR) == leaveDay.get(Calendar.YEAR) &&
                    selectedDay.get(Calendar.MONTH) == leaveDay.get(Calendar.MONTH) &&
                    selectedDay.get(Calendar.DAY_OF_MONTH) == leaveDay.get(Calendar.DAY_OF_MONTH)) {
                return false; // Disable this date
            }
        }

        return true; // Allow this date
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Date is Serializable, so writeList stores each entry through Parcel's generic value
        // writing; createFromParcel must read the list back in this same form.
        dest.writeList(leaveDates);
    }

    public static final Parcelable.Creator<CustomDateValidator> CREATOR = new Parcelable.Creator<CustomDateValidator>() {
        @Override
        public CustomDateValidator createFromParcel(Parcel in) {
            return new CustomDateValidator(in.readArrayList(Date.class.getClassLoader()));
        }

        @Override
        public CustomDateValidator[] newArray(int size) {
            return new CustomDateValidator[size];
        }
    };
}
