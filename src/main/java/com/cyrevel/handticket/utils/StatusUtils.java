package com.cyrevel.handticket.utils;

import android.content.Context;

/**
 * 获取状态栏高度。The height in pixels comes from the system "status_bar_height" dimension, so it
 * is right even when the content is laid out under the transparent status bar.
 */
public class StatusUtils {

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
