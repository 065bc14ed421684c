/*
 * Converts time strings to other time strings and to epoch milliseconds. Parsing and formatting
 * always use the Asia/Shanghai zone, so results do not depend on the device's zone. Parse failures
 * are reported through the return value, null or 0, instead of being thrown.
 */
package com.norbelix.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Utils {
    // 输入时间字符串的格式
    private static final String INPUT_PATTERN = "yyyy-MM-dd-HH:mm";

    // 输出时间字符串的格式
    private static final String OUTPUT_PATTERN = "yyyy-MM-dd-HH:mm";

    public static String addMinutes(String timeStr, int minutes) {
        try {
            // 创建 SimpleDateFormat 对象
            SimpleDateFormat sdf = new SimpleDateFormat(INPUT_PATTERN, Locale.getDefault());
            // 设置为中国标准时间
            sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));

            // 解析输入的时间字符串
            Date date = sdf.parse(timeStr);
            if (date != null) {
                // The 1000L factor makes the millisecond product a long, so 90 minutes becomes
                // 5,400,000 ms. A negative count moves the time back.
                long timeInMillis = date.getTime(); // 获取时间的毫秒值

                // 将分钟转换为毫秒并加上指定的毫秒数
                timeInMillis += minutes * 60 * 1000L;

                // 将新的时间值转换回日期
                date = new Date(timeInMillis);

                // 格式化日期为指定格式字符串
                SimpleDateFormat sdfOutput = new SimpleDateFormat(OUTPUT_PATTERN, Locale.getDefault());
                sdfOutput.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
               // Formatting uses the same zone as parsing, so 23:50 plus 20 minutes comes out as
               // 00:10 with the date advanced by one day.
               return sdfOutput.format(date);
            }
        } catch (ParseException e) {
            // 解析失败时返回 null
        }

        // Reached when parsing throws or yields no date.
        return null;
    }

    /**
     * 时间字符串 转 时间戳
     * @param time 格式为 yyyy-MM-dd-HH:mm:ss 的时间字符串
     * @return 毫秒时间戳，解析失败时为 0
     */
    public static long dateToTimestamp(String time){
        long timestamp =0;
        try {
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss", Locale.getDefault());
            // 设置为中国标准时间
            sdf1.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));

            Date date = sdf1.parse(time);
            if (date != null) {
                // Epoch milliseconds, which stay the same whatever zone the formatter used.
                timestamp = date.getTime();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timestamp;
    }
}
