/*
 * Spreads tabs across the measured width, fitting at most six tab widths in one view width.
 */
package com.lorleria.xigua.ui;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

import java.lang.reflect.Field;

public class CustomTabLayout extends TabLayout {
    public CustomTabLayout(Context context) {
        super(context);
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        try {
            // After each measure, writes TabLayout's private mTabMinWidth by reflection. With 4
            // tabs on a 1080-pixel width the minimum is 270; with 8 tabs the divisor is capped at
            // 6, giving 180. The value is only read by later measure passes, since super.onMeasure
            // has already run.
            if(this.getTabCount() != 0){
                Field field = TabLayout.class.getDeclaredField("mTabMinWidth");
                field.setAccessible(true);
                if(this.getTabCount() <= 6){
                    field.set(this, this.getMeasuredWidth()/this.getTabCount());
                }else{
                    field.set(this, this.getMeasuredWidth()/6);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
