/*
 * ListView that measures with an AT_MOST height far larger than any screen, so it reports the
 * height of all its rows and can sit inside a scrolling parent.
 */
package com.lorleria.xigua.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class NestedListView extends ListView {

    public NestedListView(Context context) {
        super(context);
    }
    public NestedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public NestedListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The size is shifted right by two because MeasureSpec keeps its mode in the top two bits;
     * Integer.MAX_VALUE itself would spill into them.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure at full content height so the list can sit inside a scrolling parent
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
