package com.alnolix.connectplus.utils;

import com.alnolix.connectplus.model.TravelReportStartEndModel;
import com.alnolix.connectplus.model.TravelReportVisitsModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * In-place sorts of the travel report lists. Days are listed newest first; the visits of a day
 * in the order they happened. Rows whose date cannot be read go last.
 */
public class SortByDateTime {

    public static void sortByDateTimeStartEnd(List<TravelReportStartEndModel> list) {
        if (list == null) {
            return;
        }
        Collections.sort(list, new Comparator<TravelReportStartEndModel>() {
            @Override
            public int compare(TravelReportStartEndModel first, TravelReportStartEndModel second) {
                return compareDates(Utils.parseDate(first.getStartDate()), Utils.parseDate(second.getStartDate()), true);
            }
        });
    }

    public static void sortByDateTime(List<TravelReportVisitsModel> list) {
        if (list == null) {
            return;
        }
        Collections.sort(list, new Comparator<TravelReportVisitsModel>() {
            @Override
            public int compare(TravelReportVisitsModel first, TravelReportVisitsModel second) {
                return compareDates(Utils.parseDate(first.getDateTime()), Utils.parseDate(second.getDateTime()), false);
            }
        });
    }

    /**
     * Orders by date, oldest first or newest first, with a null date after any real one.
     */
    private static int compareDates(Date a, Date b, boolean newestFirst) {
        if (a == null && b == null) {
            return 0;
        }
        if (a == null) {
            return 1;
        }
        if (b == null) {
            return -1;
        }
        return newestFirst ? b.compareTo(a) : a.compareTo(b);
    }
}
