package com.cyrevel.handticket.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 虚拟手势。Stands in for the hidden navigation keys: a swipe up from the bottom edge goes to the
 * launcher, a swipe right from the left edge acts as the back key. While the finger moves, the
 * matching container shows, its effects view grows with the finger and the full-screen overlay
 * darkens; all of it is reset when the finger lifts.
 */
public class BackTouch implements View.OnTouchListener {

    private static final int NONE = 0;
    private static final int HOME = 1;
    private static final int BACK = 2;
    /**
     * Overlay alpha at the trigger distance, the same grey as the full-screen dimmer.
     */
    private static final int MAX_ALPHA = 150;

    private final Activity activity;
    private final RelativeLayout gestureView;//全屏手势遮罩
    private final TextView homeEffects;//home手势动画
    private final TextView backEffects;//返回手势动画
    private final LinearLayout homeBottonLayout;//home手势容器
    private final LinearLayout backLeftLayout;//返回手势容器
    private final int homeEffectsHeight;
    private final int backEffectsWidth;

    private int mode = NONE;
    private float downX, downY;

    public BackTouch(Activity activity, RelativeLayout gestureView, TextView homeEffects, TextView backEffects,
                     LinearLayout homeBottonLayout, LinearLayout backLeftLayout) {
        this.activity = activity;
        this.gestureView = gestureView;
        this.homeEffects = homeEffects;
        this.backEffects = backEffects;
        this.homeBottonLayout = homeBottonLayout;
        this.backLeftLayout = backLeftLayout;
        this.homeEffectsHeight = homeEffects.getLayoutParams().height;
        this.backEffectsWidth = backEffects.getLayoutParams().width;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Home needs a fifth of the height, back a quarter of the width.
        float homeThreshold = v.getHeight() / 5f;
        float backThreshold = v.getWidth() / 4f;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                if (downY > v.getHeight() * 9 / 10f) {
                    mode = HOME;
                } else if (downX < v.getWidth() / 10f) {
                    mode = BACK;
                } else {
                    mode = NONE;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == HOME) {
                    float distance = Math.max(0, downY - event.getY());
                    homeBottonLayout.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams params = homeEffects.getLayoutParams();
                    params.height = (int) Math.min(distance, homeThreshold);
                    homeEffects.setLayoutParams(params);
                    setOverlayAlpha(distance / homeThreshold);
                } else if (mode == BACK) {
                    float distance = Math.max(0, event.getX() - downX);
                    backLeftLayout.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams params = backEffects.getLayoutParams();
                    params.width = (int) Math.min(distance, backThreshold);
                    backEffects.setLayoutParams(params);
                    setOverlayAlpha(distance / backThreshold);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mode == HOME && downY - event.getY() >= homeThreshold) {
                    //跳到系统桌面
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                } else if (mode == BACK && event.getX() - downX >= backThreshold) {
                    // Sent through dispatchKeyEvent so each screen's own back handling applies.
                    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                }
                reset();
                return true;
            case MotionEvent.ACTION_CANCEL:
                reset();
                return true;
            default:
                return true;
        }
    }

    /**
     * Darkens the overlay in proportion to the progress towards the trigger distance.
     */
    private void setOverlayAlpha(float progress) {
        gestureView.getBackground().setAlpha((int) (MAX_ALPHA * Math.min(1f, progress)));
    }

    private void reset() {
        mode = NONE;
        homeBottonLayout.setVisibility(View.GONE);
        backLeftLayout.setVisibility(View.GONE);
        ViewGroup.LayoutParams homeParams = homeEffects.getLayoutParams();
        homeParams.height = homeEffectsHeight;
        homeEffects.setLayoutParams(homeParams);
        ViewGroup.LayoutParams backParams = backEffects.getLayoutParams();
        backParams.width = backEffectsWidth;
        backEffects.setLayoutParams(backParams);
        gestureView.getBackground().setAlpha(0);
    }
}
