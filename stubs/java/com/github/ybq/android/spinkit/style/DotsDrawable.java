/*
 * Stand-in for the spinner drawables library (not served by any registry here): dots drawn in
 * the bounds, one lit dot moving on while running, which ProgressBar starts and stops.
 */
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

abstract class DotsDrawable extends Drawable implements Animatable {

    private static final long STEP_MS = 120;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int count;
    private boolean running;

    DotsDrawable(int count) {
        this.count = count;
        paint.setColor(Color.rgb(27, 136, 238));
    }

    /** Draws dot i of count, lit or dimmed. */
    abstract void drawDot(Canvas canvas, Paint paint, int i, int count);

    @Override
    public void draw(Canvas canvas) {
        int lit = (int) (SystemClock.uptimeMillis() / STEP_MS % count);
        for (int i = 0; i < count; i++) {
            paint.setAlpha(i == lit ? 255 : 90);
            drawDot(canvas, paint, i, count);
        }
        if (running) {
            scheduleSelf(this::invalidateSelf, SystemClock.uptimeMillis() + STEP_MS);
        }
    }

    @Override
    public void start() {
        running = true;
        invalidateSelf();
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
