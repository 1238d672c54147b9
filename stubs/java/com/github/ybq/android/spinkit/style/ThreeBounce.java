/*
 * Stand-in for the spinner drawables library (not served by any registry here): three dots in a
 * row.
 */
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class ThreeBounce extends DotsDrawable {

    public ThreeBounce() {
        super(3);
    }

    @Override
    void drawDot(Canvas canvas, Paint paint, int i, int count) {
        Rect b = getBounds();
        float step = b.width() / (float) count;
        canvas.drawCircle(b.left + step * (i + 0.5f), b.exactCenterY(), Math.min(step, b.height()) / 3, paint);
    }
}
