/*
 * The saved daily login gift: today's day (1..7 of DailyGiftDto) and whether it was claimed.
 */
package com.core.model.composite;

import com.core.model.prefs.Model;

public class DailyGift implements Model<DailyGift> {
    public int dayGift;
    public boolean isReceiveGift;

    public static DailyGift ofDefault() {
        DailyGift dailyGift = new DailyGift();
        dailyGift.reBalance();
        return dailyGift;
    }

    @Override
    public void reBalance() {
        if (dayGift < 1 || dayGift > 7) dayGift = 1;
    }

    public int getDayGift() {
        return dayGift;
    }

    public boolean getIsReceiveGift() {
        return isReceiveGift;
    }

    /**
     * A claimed day moves on to the next, day 7 back to day 1; an unclaimed day stays.
     */
    public void newDay() {
        if (isReceiveGift) dayGift = dayGift % 7 + 1;
        isReceiveGift = false;
    }

    public void receiveGift(int day) {
        dayGift = day;
        isReceiveGift = true;
    }
}
