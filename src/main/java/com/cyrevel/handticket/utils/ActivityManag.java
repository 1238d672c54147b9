package com.cyrevel.handticket.utils;

import android.content.Context;

/**
 * 防止快速点击。One app-wide time of the last accepted click decides whether a new click may act.
 */
public class ActivityManag {

    /**
     * Clicks closer together than this, in milliseconds, are ignored.
     */
    private static final int MIN_CLICK_DELAY_TIME = 500;
    private static long lastClickTime;

    /**
     * Returns true when the click may act (the first click always may) and records its time.
     * Returns false for another click within 500 ms of the last accepted one.
     */
    public static boolean isFastClick(Context context) {
        long curClickTime = System.currentTimeMillis();
        if (curClickTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = curClickTime;
            return true;
        }
        return false;
    }
}
