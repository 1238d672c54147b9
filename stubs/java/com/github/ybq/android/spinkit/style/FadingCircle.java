/*
 * Stand-in for the spinner drawables library (not served by any registry here): twelve dots on a
 * circle.
 */
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class FadingCircle extends DotsDrawable {

    public FadingCircle() {
        super(12);
    }

    @Override
    void drawDot(Canvas canvas, Paint paint, int i, int count) {
        Rect b = getBounds();
        float radius = Math.min(b.width(), b.height()) / 2f;
        double angle = 2 * Math.PI * i / count;
        canvas.drawCircle(b.exactCenterX() + (float) (Math.sin(angle) * radius * 0.8),
                b.exactCenterY() - (float) (Math.cos(angle) * radius * 0.8), radius / 8, paint);
    }
}
