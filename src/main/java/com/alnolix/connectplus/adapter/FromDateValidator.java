/*
 * Decides which days a Material date picker lets the user choose. A day passes only when it lies
 * in the inclusive millisecond range from startOfMonthMillis to todayMillis and shares no calendar
 * day with any entry of leaveDates. The picker calls isValid once for each day it shows. The class
 * is Parcelable so the picker can save and restore it together with its three values.
 */
package com.alnolix.connectplus.adapter;
import com.google.android.material.datepicker.CalendarConstraints;

import android.os.Parcel;
import android.os.Parcelable;


import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FromDateValidator implements CalendarConstraints.DateValidator {

    private final List<Date> leaveDates;
    private final long startOfMonthMillis;   // ✅ 1st of month
    private final long todayMillis;          // ✅ Today

    public FromDateValidator(List<Date> leaveDates, long startOfMonthMillis, long todayMillis) {
        this.leaveDates = leaveDates;
        this.startOfMonthMillis = startOfMonthMillis;
        this.todayMillis = todayMillis;
    }

    /**
     * Compares local calendar days, not instants. For example, 09:00 and 23:00 on the same day
     * give equal YEAR and DAY_OF_YEAR and so match, because the time of day is ignored.
     */
    private boolean isSameDay(long date1, long date2) {
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();

        cal1.setTimeInMillis(date1);
        cal2.setTimeInMillis(date2);

        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
    }

    @Override
    public boolean isValid(long date) {
        // ✅ Date must lie between the start of the month and today
        if (date < startOfMonthMillis || date > todayMillis) return false;

        // ✅ Date must not be leave date
        for (Date leaveDate : leaveDates) {
            // A single matching leave day is enough to reject the date; an empty list rejects
            // nothing.
            if (isSameDay(date, leaveDate.getTime())) return false;
        }

        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(leaveDates);
        dest.writeLong(startOfMonthMillis);
        dest.writeLong(todayMillis);
    }

    public static final Parcelable.Creator<FromDateValidator> CREATOR = new Parcelable.Creator<FromDateValidator>() {
        @Override
        public FromDateValidator createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the reads follow the write order in
            // writeToParcel: the list, then the start of the month, then today.
            return new FromDateValidator(in.readArrayList(Date.class.getClassLoader()), in.readLong(), in.readLong());
        }

        @Override
        public FromDateValidator[] newArray(int size) {
            return new FromDateValidator[size];
        }
    };
}
