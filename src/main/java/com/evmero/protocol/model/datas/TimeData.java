/*
 * Holds six date and clock fields that start at 0 and are never range-checked. The class formats
 * them as fixed-width strings under Locale.ROOT and compares them with the current clock.
 */
package com.evmero.protocol.model.datas;

import java.util.Calendar;
import java.util.Locale;

/**
 * A date and clock time as the watch reports it (month 1..12).
 */
public class TimeData {
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private int second;

    public TimeData() {
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    /**
     * "yyyy-MM-dd HH:mm", the key weather records are stored under.
     */
    public String getDateAndClockForDb() {
        // Builds on toDatabaseDateString and drops seconds. For example, hour 9 and minute 7 end
        // the key with 09:07.
        return String.format(Locale.ROOT, "%s %02d:%02d", toDatabaseDateString(), hour, minute);
    }

    /**
     * "yyyy-MM-dd".
     */
    public String toDatabaseDateString() {
        // Locale.ROOT keeps the digits ASCII under any default locale. An unset instance prints
        // 0000-00-00.
        return String.format(Locale.ROOT, "%04d-%02d-%02d", year, month, day);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss".
     */
    public String toFullDateTimeString() {
        return String.format(Locale.ROOT, "%s %02d:%02d:%02d", toDatabaseDateString(), hour, minute, second);
    }

    /**
     * True when this time lies after the current time.
     */
    public boolean isLeadTime() {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes every field, milliseconds included, so the result falls exactly on the
        // second.
        calendar.clear();
        // Calendar months are 0-based, hence month - 1. The default time zone reads the fields,
        // and lenient Calendar rolls hour 25 into the next day.
        calendar.set(year, month - 1, day, hour, minute, second);
        // Strictly greater, so a time equal to now returns false.
        return calendar.getTimeInMillis() > System.currentTimeMillis();
    }

    @Override
    public String toString() {
        return toFullDateTimeString();
    }
}
