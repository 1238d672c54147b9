/*
 * A GridView that measures to the full height of all its cells instead of scrolling, so it can sit
 * inside another scrolling list.
 */
package com.cyrevel.handticket.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class GateGridView  extends GridView {

    public GateGridView(Context context) {
        super(context);
    }
    public GateGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GateGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //高度不受限，展开显示全部格子
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, because its top two
        // bits store the mode.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec
                .makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));

    }

}
