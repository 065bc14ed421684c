/*
 * Checks Utils' string date helpers against Shanghai time (UTC+8) while the JVM defaults are UTC
 * and a US locale. setUp saves both defaults and tearDown puts them back for other tests.
 */
package com.norbelix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Locale;
import java.util.TimeZone;

public class UtilsTest {

    private TimeZone zone;
    private Locale locale;

    // A zone other than Shanghai's, so a helper that mixes zones shows it.
    @Before
    public void setUp() {
        zone = TimeZone.getDefault();
        locale = Locale.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Locale.setDefault(Locale.US);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        Locale.setDefault(locale);
    }

    @Test
    public void addMinutesInShanghaiTime() {
        // 23:50 plus 15 minutes crosses midnight, and the day rolls over onto the leap day. Minus
        // 20 minutes stays on the same day.
        assertEquals("2024-02-29-00:05", Utils.addMinutes("2024-02-28-23:50", 15));
        assertEquals("2024-02-28-23:30", Utils.addMinutes("2024-02-28-23:50", -20));
        // A space instead of the dash between date and time does not parse, and the result is
        // null.
        assertNull(Utils.addMinutes("2024-02-28 23:50", 5));
    }

    @Test
    public void dateToTimestampInShanghaiTime() {
        // 08:00:01 in Shanghai (UTC+8) is one second past midnight UTC.
        assertEquals(1704067201000L, Utils.dateToTimestamp("2024-01-01-08:00:01"));
        // Without the seconds field the string does not parse, and the result is 0 rather than
        // null.
        assertEquals(0L, Utils.dateToTimestamp("2024-01-01-08:00"));
    }
}
