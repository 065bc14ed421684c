/*
 * Scores a day of HRV records by averaging every valid comma-separated value across all the
 * records.
 */
package com.evmero.protocol.util;

import com.evmero.protocol.model.datas.HRVOriginData;

import java.util.List;

/**
 * Day score of HRV origin data: the mean of the day's HRV values (in ms), capped to 0..100.
 */
public class HrvScoreUtil {

    /**
     * Values of 0 (no measurement) and 255 (invalid) are left out; a day without any valid value
     * scores 0.
     */
    public int getScore(List<HRVOriginData> dayData) {
        long sum = 0;
        int count = 0;
        // A null list throws NullPointerException, while null records or null values are skipped.
        for (HRVOriginData data : dayData) {
            if (data == null || data.getHrvValue() == null) {
                continue;
            }
            for (String item : data.getHrvValue().split(",")) {
                String text = item.trim();
                if (text.isEmpty()) {
                    continue;
                }
                // An item that is not a number throws NumberFormatException and ends the whole
                // score.
                int value = Integer.parseInt(text);
                if (value > 0 && value < 255) {
                    sum += value;
                    count++;
                }
            }
        }
        if (count == 0) {
            return 0;
        }
        // Values 40, 45 and 0 give a sum of 85 over a count of 2, a mean of 42.5, rounded to 43.
        long mean = Math.round((double) sum / count);
        // Means above 100 are cut to 100; the mean cannot fall below 1, because only values 1 to
        // 254 are counted.
        return (int) Math.min(100, mean);
    }
}
