/*
 * Holds one meal's calibration pair. The meal index is fixed at construction, and the two times
 * are public fields written directly. checkSelf afterwards resets either time that falls outside
 * one day to 0.
 */
package com.evmero.protocol.model.datas;

/**
 * Blood glucose calibration values of one meal (1 breakfast, 2 lunch, 3 dinner): the time before
 * and after the meal in minutes since midnight, and the glucose value (mmol/L) at each.
 */
public class MealInfo {
    /**
     * 1440 minutes, so valid times run 0 to 1439. Exactly 24:00 (1440) counts as out of range and
     * is reset.
     */
    private static final int MINUTES_OF_DAY = 24 * 60;

    private final int mealIndex;
    /**
     * Public with no check on write, so any int stays here until checkSelf runs. For example, 7:30
     * is stored as 450.
     */
    public int beforeMealTime;
    public int afterMealTime;
    private float bgBeforeMeal;
    private float bgAfterMeal;

    public MealInfo(int mealIndex) {
        this.mealIndex = mealIndex;
    }

    public int getMealIndex() {
        return mealIndex;
    }

    public float getBgBeforeMeal() {
        return bgBeforeMeal;
    }

    public void setBgBeforeMeal(float bgBeforeMeal) {
        this.bgBeforeMeal = bgBeforeMeal;
    }

    public float getBgAfterMeal() {
        return bgAfterMeal;
    }

    public void setBgAfterMeal(float bgAfterMeal) {
        this.bgAfterMeal = bgAfterMeal;
    }

    /**
     * A time outside one day is reset to 0: read from signed device bytes, 0xFF 0xFF gives -61, and
     * an hour over 23 passes the day.
     */
    public void checkSelf() {
        if (beforeMealTime < 0 || beforeMealTime >= MINUTES_OF_DAY) {
            beforeMealTime = 0;
        }
        if (afterMealTime < 0 || afterMealTime >= MINUTES_OF_DAY) {
            afterMealTime = 0;
        }
    }
}
