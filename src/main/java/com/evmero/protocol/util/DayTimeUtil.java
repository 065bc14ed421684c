/*
 * Turns a day offset from today into a "yyyy-MM-dd" string, and such a string back into a
 * TimeData.
 */
package com.evmero.protocol.util;

import com.evmero.protocol.model.datas.TimeData;

import java.util.Calendar;
import java.util.Locale;

/**
 * Dates relative to today, as "yyyy-MM-dd".
 */
public class DayTimeUtil {

    /**
     * The date {@code offset} days from today (negative for past days).
     */
    public static String getDateByDayOffset(int offset) {
        Calendar calendar = Calendar.getInstance();
        // Calendar rolls the month and year over as needed, so -1 on March 1 gives the last day of
        // February.
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        // MONTH starts at zero, hence the +1; Locale.ROOT keeps the digits ASCII whatever the
        // device locale is.
        return String.format(Locale.ROOT, "%04d-%02d-%02d", calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * A "yyyy-MM-dd" date as a TimeData at midnight.
     */
    public static TimeData toTimeData(String date) {
        // Fields not set here keep TimeData's own values; text without three numbers separated by
        // dashes throws.
        String[] parts = date.trim().split("-");
        TimeData timeData = new TimeData();
        timeData.setYear(Integer.parseInt(parts[0]));
        timeData.setMonth(Integer.parseInt(parts[1]));
        timeData.setDay(Integer.parseInt(parts[2]));
        return timeData;
    }
}
