/*
 * A ViewPager whose swiping can be restricted. When scrolling is turned off, leftward finger moves
 * are swallowed, while rightward moves and all other events still reach the pager.
 */
package com.lorleria.xigua.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {
    /**
     * When false, dispatchTouchEvent blocks drags toward the left.
     */
    private boolean isCanScroll = true;
    /**
     * X of the last accepted touch point, used to tell the drag direction.
     */
    private float beforeX;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(isCanScroll){
            return super.dispatchTouchEvent(ev);
        }else{
            switch (ev.getAction()){
                case MotionEvent.ACTION_DOWN:
                    beforeX = ev.getX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float currentX = ev.getX();
                    float deltaX = currentX - beforeX;
                    // A move with decreasing X is reported as handled without reaching the pager
                    // or its children. beforeX is not advanced here, so the next move is compared
                    // with the last accepted point.
                    if(deltaX < 0) return true;
                    beforeX = ev.getX();
                    break;
            }
            return super.dispatchTouchEvent(ev);
        }
    }

    public boolean isScrollble() {
        return isCanScroll;
    }

    public void setScrollble(boolean scrollble) {
        isCanScroll = scrollble;
    }
}
