/*
 * A NestedScrollView that reports scrolling and touch events to one optional listener. Each
 * over-scroll callback passes the new offset together with the offset saved at the last touch-down
 * or updateScrollY call. A clamped scroll is reported as reaching the top when the offset is 0 and
 * as reaching the bottom otherwise.
 */
package com.lorleria.xigua.ui;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class FloatVerticalScrollView extends NestedScrollView {
    public interface ScrollViewListener {
       void onScroll(int scrollY, int lastScrollY);
       void onScrolledToBottom();
       void onScrolledToTop();
       void onTouchActionDown();
       void onTouchActionUp();
   }

    private ScrollViewListener mScrollListener;

    public void setScrollListener(ScrollViewListener l){
        mScrollListener = l;
    }

    public FloatVerticalScrollView(Context context) {
        this(context, null);
    }

    public FloatVerticalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatVerticalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Baseline passed as lastScrollY. It is refreshed only on ACTION_DOWN and by updateScrollY,
     * not on every scroll.
     */
    private int mLastScrollY;

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        if(mScrollListener != null){
            mScrollListener.onScroll(scrollY, mLastScrollY);
        }
        // A clamped scroll at offset 0 is the top edge, and a clamped scroll at any other offset
        // is taken as the bottom edge.
        if(scrollY == 0){
            if(clampedY && mScrollListener != null){
                mScrollListener.onScrolledToTop();
            }
        }else{
            if(clampedY && mScrollListener != null){
                mScrollListener.onScrolledToBottom();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            if(mScrollListener != null){
                mScrollListener.onTouchActionDown();
            }
            mLastScrollY = getScrollY();
        }else if(ev.getAction() == MotionEvent.ACTION_UP){
            if(mScrollListener != null){
                mScrollListener.onTouchActionUp();
            }
        }
        // After the listener has been notified, every event still goes through the normal scroll
        // handling.
        return super.dispatchTouchEvent(ev);
    }

    public void updateScrollY() {
        mLastScrollY = getScrollY();
    }
}
