/*
 * Tests the weather records: their date flag, their description text, their natural sort order and
 * the mapping of weather codes to Chinese names.
 */
package com.evmero.protocol.model.datas.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evmero.protocol.model.datas.TimeData;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class WeatherEvery3HourTest {

    /**
     * No seconds are set, yet toDes still prints 14:30:00.
     */
    private static TimeData time(int year, int month, int day, int hour, int minute) {
        TimeData time = new TimeData();
        time.setYear(year);
        time.setMonth(month);
        time.setDay(day);
        time.setHour(hour);
        time.setMinute(minute);
        return time;
    }

    @Test
    public void recordsAreKeyedByTheirTimeAndDescribeTheirWeather() {
        WeatherEvery3Hour hour = new WeatherEvery3Hour(time(2024, 3, 5, 14, 30), 77, 25, 3, 2, "3", 10.5);
        // The flag pads month and day to two digits and leaves out seconds, so month 3 and day 5
        // give 03-05.
        assertEquals("2024-03-05 14:30", hour.getWeatherEvery3HourFlag());
        // toDes places 25 as Celsius (摄氏度), 77 as Fahrenheit (华氏度) and 10.5 as visibility (能见度).
        assertEquals("2024-03-05 14:30:00 摄氏度=25  华氏度=77 天气=晴 紫外线强度=3 风速=3 能见度=10.5", hour.toDes());

        WeatherEveryDay day = new WeatherEveryDay(time(2024, 12, 31, 0, 0), 80, 60, 27, 15, 5, 20, 40, "4", 8.0);
        assertEquals("2024-12-31 00:00", day.getWeatherEveryDayFlag());
        // A null time gives a null flag instead of throwing.
        assertNull(new WeatherEvery3Hour(null, 1, 1, 1, 1, "1", 1.0).getWeatherEvery3HourFlag());
        assertNull(new WeatherEveryDay(null, 1, 1, 1, 1, 1, 1, 1, "1", 1.0).getWeatherEveryDayFlag());
    }

    @Test
    public void recordsSortByTheirDateAscending() {
        List<WeatherEveryDay> days = new ArrayList<>();
        // The days are added out of order, as 3, 1, 2.
        for (int day : new int[]{3, 1, 2}) {
            days.add(new WeatherEveryDay(time(2024, 7, day, 0, 0), 80, 60, 27, 15, 5, 20, 40, "4", 8.0));
        }
        // Collections.sort uses the records' own comparison, which orders them by date.
        Collections.sort(days);
        assertEquals(Arrays.asList("2024-07-01 00:00", "2024-07-02 00:00", "2024-07-03 00:00"),
                days.stream().map(WeatherEveryDay::getWeatherEveryDayFlag).collect(Collectors.toList()));

        List<WeatherEvery3Hour> hours = new ArrayList<>();
        // Both records have the same time of day, so only the date decides the order.
        for (int day : new int[]{9, 8}) {
            hours.add(new WeatherEvery3Hour(time(2024, 7, day, 12, 0), 77, 25, 3, 2, "3", 10.5));
        }
        Collections.sort(hours);
        assertEquals("2024-07-08 12:00", hours.get(0).getWeatherEvery3HourFlag());
        assertEquals("2024-07-09 12:00", hours.get(1).getWeatherEvery3HourFlag());
    }

    @Test
    public void weatherCodesMapByRangeAndOutOfRangeIsUnknown() {
        WeatherEvery3Hour hour = new WeatherEvery3Hour();
        // Codes map by range: 4 is 晴 but 5 is already 晴转多云, so a range boundary lies between them.
        assertEquals("晴", hour.getWeatherDes(4));
        assertEquals("晴转多云", hour.getWeatherDes(5));
        assertEquals("阴天", hour.getWeatherDes(16));
        assertEquals("暴雨", hour.getWeatherDes(72));
        assertEquals("多云", hour.getWeatherDes(155));
        // 155 is the highest code with a name; 156 and negative codes give 未知 (unknown).
        assertEquals("未知", hour.getWeatherDes(156));
        assertEquals("未知", hour.getWeatherDes(-1));
    }
}
