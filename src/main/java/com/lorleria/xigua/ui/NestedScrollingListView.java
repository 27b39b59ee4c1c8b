/*
 * Adds nested scrolling to an XListView by implementing NestedScrollingChild. Each method shown
 * forwards to a NestedScrollingChildHelper bound to this view, and that helper holds all
 * nested-scroll state. Both constructors switch nested scrolling on, so a cooperating parent can
 * react to the scrolls and flings the list reports. A parent only receives them between
 * startNestedScroll and stopNestedScroll.
 */
package com.lorleria.xigua.ui;

import android.content.Context;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.util.AttributeSet;

import com.lorleria.xigua.ui.XListView.XListView;

public class NestedScrollingListView extends XListView implements NestedScrollingChild {

    /**
     * Initialized as a field, which runs before the constructor bodies, so the helper already
     * exists when they call setNestedScrollingEnabled.
     */
    private final NestedScrollingChildHelper mScrollingChildHelper = new NestedScrollingChildHelper(this);

    public NestedScrollingListView (Context context) {
        super(context);
        // The helper starts disabled, and while disabled startNestedScroll finds no parent, so no
        // dispatch would reach one.
        setNestedScrollingEnabled(true);
    }

    public NestedScrollingListView (Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(true);
    }

    //-------------Nested Scroll--------------

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        // The results come straight from the helper; the dispatch calls return false when no
        // nested scroll with a parent is in progress.
        return mScrollingChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return mScrollingChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        // consumed receives the part of dx and dy the parent took before the list scrolls.
        // offsetInWindow receives how far this view moved on screen as a result.
        return mScrollingChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return mScrollingChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return mScrollingChildHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return mScrollingChildHelper.isNestedScrollingEnabled();
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        mScrollingChildHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        // axes is a bit mask of scroll axes. The call returns true once an ancestor accepts, and
        // from then on the dispatch calls reach that parent until stopNestedScroll.
        return mScrollingChildHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        mScrollingChildHelper.stopNestedScroll();
    }
}
