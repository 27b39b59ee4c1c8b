/*
 * Turns finger drags into two pulled distances: the header container's layout height and the
 * footer content's bottom margin, each scaled down by OFFSET_RATIO. On release it either starts a
 * refresh or a load, or lets one shared Scroller spring the distance back through computeScroll.
 * The flags mPullRefreshing and mPullLoading block a second refresh or load until the caller ends
 * the current one with stopRefresh or stopLoadMore. The list is its own scroll listener, so
 * onScroll and onScrollStateChanged do their bookkeeping first and then forward to the listener
 * stored by setOnScrollListener. The footer row exists only after the first setAdapter, and
 * load-more stays off until setPullLoadEnable(true).
 */
package com.lorleria.xigua.ui.XListView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * ListView with a pull-to-refresh header (always list position 0) and a load-more footer.
 * The footer loads on a click, on a pull up past PULL_LOAD_MORE_DELTA, or when the list comes to
 * rest with the footer in view. It also records the height and top of every row it has laid out
 * (getItemRecord) for the callers' visibility checks.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Tells computeScroll which distance gets the Scroller's current value; a later startScroll
     * replaces a running one, so only one spring-back animates at a time.
     */
    private static final int SCROLL_BACK_HEADER = 0;
    private static final int SCROLL_BACK_FOOTER = 1;
    private static final int SCROLL_DURATION = 400;
    /**
     * Converted to pixels once, as mPullLoadDelta; a footer margin beyond it turns a release into
     * a load.
     */
    private static final int PULL_LOAD_MORE_DELTA = 50; // dp
    /**
     * Drags move the header or footer by the finger distance divided by this, e.g. a 90px drag
     * pulls the header 50px.
     */
    private static final float OFFSET_RATIO = 1.8f;

    /**
     * Shared by header and footer; READY means that releasing now would refresh or load.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_LOADING = 2;

    /**
     * -1 means no drag is being tracked; onTouchEvent then takes the current raw Y as the start,
     * so the first move gives a delta of 0.
     */
    private float mLastY = -1;
    private Scroller mScroller;
    private int mScrollBack;
    private OnScrollListener mScrollListener;
    private IXListViewListener mListViewListener;
    private IXListViewScrollListener mXScrollListener;
    private IXListViewHeightListener mHeightListener;

    private LinearLayout mHeaderView;
    private LinearLayout mHeaderContainer;
    private View mHeaderContent;
    private ImageView mHeaderArrow;
    private ProgressBar mHeaderProgress;
    private TextView mHeaderHint;
    private int mHeaderViewHeight;
    /**
     * Remembered so that setHeaderState rotates the arrow only when READY is entered or left.
     */
    private int mHeaderState = STATE_NORMAL;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;

    private LinearLayout mFooterView;
    private View mFooterContent;
    private ProgressBar mFooterProgress;
    private TextView mFooterHint;
    private boolean mEnablePullLoad;
    private boolean mPullLoading;
    /**
     * Set once the footer row has been added; onScrollStateChanged waits for it before
     * auto-loading.
     */
    private boolean mIsFooterReady = false;
    private int mPullLoadDelta;

    /**
     * Taken from the last onScroll and counts the header and footer rows, so mTotalItemCount - 1
     * is the footer's position once it exists.
     */
    private int mTotalItemCount;
    /**
     * Whether the header row was off screen at the last onScroll, so onHeadOut fires once each
     * time the list leaves the top.
     */
    private boolean mHeadOut;
    /**
     * Keyed by list position, with the header at 0. Entries are only overwritten, never removed,
     * so a position keeps the size it had when it was last on screen.
     */
    private final SparseArray<ItemRecord> mItemRecords = new SparseArray<ItemRecord>();

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void initWithContext(Context context) {
        mScroller = new Scroller(context, new DecelerateInterpolator());
        super.setOnScrollListener(this);
        // Full height of the header content. Pulling the container past it arms a refresh, and a
        // running refresh parks the header at it.
        mHeaderViewHeight = dp(60);
        mPullLoadDelta = dp(PULL_LOAD_MORE_DELTA);

        // header: a container whose height is the pulled distance, content kept at its bottom; it sits in a
        // wrapping row because a list measures a row of height 0 unbounded
        mHeaderView = new LinearLayout(context);
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mHeaderContainer = new LinearLayout(context);
        mHeaderContainer.setGravity(Gravity.BOTTOM);
        // The container starts at height 0, so the header row shows nothing until it is pulled.
        mHeaderView.addView(mHeaderContainer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER);
        mHeaderArrow = new ImageView(context);
        mHeaderArrow.setImageResource(android.R.drawable.arrow_down_float);
        mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mHeaderProgress.setVisibility(View.GONE);
        mHeaderHint = new TextView(context);
        mHeaderHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mHeaderHint.setTextColor(0xff999999);
        mHeaderHint.setPadding(dp(8), 0, 0, 0);
        content.addView(mHeaderArrow, new LinearLayout.LayoutParams(dp(24), dp(24)));
        content.addView(mHeaderProgress, new LinearLayout.LayoutParams(dp(24), dp(24)));
        content.addView(mHeaderHint);
        mHeaderContent = content;
        // The content keeps its full height while the container grows from 0; BOTTOM gravity keeps
        // the content's lower edge at the container's bottom, so a partial pull reveals its lower
        // part first.
        mHeaderContainer.addView(content, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mHeaderViewHeight));
        // mHeaderState is already NORMAL here, so this only sets the arrow, spinner and hint; no
        // rotation runs.
        setHeaderState(STATE_NORMAL);
        // Added in the constructor, before any adapter, so the header is always position 0; it is
        // not selectable.
        addHeaderView(mHeaderView, null, false);

        // footer: the content's bottom margin is the pulled-up distance
        mFooterView = new LinearLayout(context);
        mFooterView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout footer = new LinearLayout(context);
        footer.setGravity(Gravity.CENTER);
        mFooterProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mFooterProgress.setVisibility(View.GONE);
        mFooterHint = new TextView(context);
        mFooterHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mFooterHint.setTextColor(0xff999999);
        mFooterHint.setPadding(dp(8), 0, 0, 0);
        footer.addView(mFooterProgress, new LinearLayout.LayoutParams(dp(24), dp(24)));
        footer.addView(mFooterHint);
        mFooterContent = footer;
        mFooterView.addView(footer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(50)));
        setFooterState(STATE_NORMAL);
        // With the content GONE, the wrapping footer row has no height until
        // setPullLoadEnable(true).
        mFooterContent.setVisibility(View.GONE);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // the footer goes in once, before the adapter, so it stays the last row
        if (!mIsFooterReady) {
            // A second setAdapter skips this, so the footer is never added twice.
            mIsFooterReady = true;
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    /**
     * INVISIBLE keeps the header content's size. When disabled, onTouchEvent ignores pulls at the
     * top and startRefresh returns at once.
     */
    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Enabling clears mPullLoading even while a load runs, so the next click, pull or idle scroll
     * can start another. Disabling hides the content and drops its click handler.
     */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (!enable) {
            mFooterContent.setVisibility(View.GONE);
            mFooterContent.setOnClickListener(null);
        } else {
            mPullLoading = false;
            mFooterContent.setVisibility(View.VISIBLE);
            setFooterState(STATE_NORMAL);
            mFooterContent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    public boolean isPullRefreshing() {
        return mPullRefreshing;
    }

    public boolean isPullLoading() {
        return mPullLoading;
    }

    /**
     * Shows the header in its refreshing state without calling onRefresh; the caller loads.
     */
    public void startRefresh() {
        if (!mEnablePullRefresh || mPullRefreshing) {
            return;
        }
        mPullRefreshing = true;
        setHeaderState(STATE_LOADING);
        // Jumps straight to the full header height with no animation, and setSelection(0) scrolls
        // the list up so the header can be seen.
        setHeaderVisibleHeight(mHeaderViewHeight);
        setSelection(0);
    }

    public void stopRefresh() {
        if (mPullRefreshing) {
            // The flag is cleared before resetHeaderHeight, so the header springs back to 0 rather
            // than to its full height.
            mPullRefreshing = false;
            resetHeaderHeight();
            setHeaderState(STATE_NORMAL);
        }
    }

    /**
     * Only the spinner and hint change; the footer stays the last row.
     */
    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            setFooterState(STATE_NORMAL);
        }
    }

    /**
     * Returns null for a position that onScroll has never seen laid out.
     */
    public ItemRecord getItemRecord(int position) {
        return mItemRecords.get(position);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListViewListener = listener;
    }

    public void setXListViewScrollListener(IXListViewScrollListener listener) {
        mXScrollListener = listener;
    }

    public void setIXListViewHeightListener(IXListViewHeightListener listener) {
        mHeightListener = listener;
    }

    /**
     * The list stays the real scroll listener (set through super in initWithContext); the caller's
     * listener is kept here and called after the list's own work.
     */
    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mScrollListener = l;
    }

    /**
     * LOADING swaps the arrow for the spinner. NORMAL and READY show the arrow, which turns 0 to
     * 180 on entering READY and back on READY to NORMAL, so the repeated calls during a drag don't
     * restart the animation.
     */
    private void setHeaderState(int state) {
        if (state == STATE_LOADING) {
            // Drops the rotation that fillAfter holds, so the arrow points down again when it next
            // shows; LOADING to NORMAL runs no rotation.
            mHeaderArrow.clearAnimation();
            mHeaderArrow.setVisibility(View.GONE);
            mHeaderProgress.setVisibility(View.VISIBLE);
            mHeaderHint.setText("正在刷新...");
        } else {
            mHeaderArrow.setVisibility(View.VISIBLE);
            mHeaderProgress.setVisibility(View.GONE);
            if (state == STATE_READY && mHeaderState != STATE_READY) {
                rotateArrow(0, 180);
            } else if (state == STATE_NORMAL && mHeaderState == STATE_READY) {
                rotateArrow(180, 0);
            }
            mHeaderHint.setText(state == STATE_READY ? "松开刷新" : "下拉刷新");
        }
        mHeaderState = state;
    }

    /**
     * Turns the arrow about its own centre over 180ms; fillAfter keeps the final angle afterwards.
     */
    private void rotateArrow(float from, float to) {
        RotateAnimation anim = new RotateAnimation(from, to, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(180);
        anim.setFillAfter(true);
        mHeaderArrow.startAnimation(anim);
    }

    /**
     * Keeps no state of its own; READY and NORMAL differ only in the hint.
     */
    private void setFooterState(int state) {
        if (state == STATE_LOADING) {
            mFooterProgress.setVisibility(View.VISIBLE);
            mFooterHint.setText("正在加载...");
        } else {
            mFooterProgress.setVisibility(View.GONE);
            mFooterHint.setText(state == STATE_READY ? "松开加载更多" : "查看更多");
        }
    }

    /**
     * The container's layout height is the pulled distance itself, so no separate field is needed.
     */
    private int getHeaderVisibleHeight() {
        return mHeaderContainer.getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
        // A negative layout height would be read as MATCH_PARENT (-1) or WRAP_CONTENT (-2), so an
        // upward drag stops at 0.
        lp.height = Math.max(0, height);
        mHeaderContainer.setLayoutParams(lp);
    }

    private int getFooterBottomMargin() {
        return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
    }

    private void setFooterBottomMargin(int margin) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
        lp.bottomMargin = Math.max(0, margin);
        mFooterContent.setLayoutParams(lp);
    }

    /**
     * While no refresh is running, the header becomes READY once it is past full height. With
     * mHeaderViewHeight = 120px, 130px is READY and 110px is NORMAL. setSelection(0) keeps the
     * list pinned to the header while it grows.
     */
    private void updateHeaderHeight(float delta) {
        setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
        if (!mPullRefreshing) {
            setHeaderState(getHeaderVisibleHeight() > mHeaderViewHeight ? STATE_READY : STATE_NORMAL);
        }
        setSelection(0);
    }

    /**
     * Springs back to 0, or to full height while refreshing. With a full height of 120px:
     * refreshing at 180px scrolls by -60 to 120; not refreshing, it scrolls to 0.
     */
    private void resetHeaderHeight() {
        int height = getHeaderVisibleHeight();
        // Nothing is showing, so no animation starts.
        if (height == 0) {
            return;
        }
        // while refreshing and pulled further, it springs back to the full header only
        if (mPullRefreshing && height <= mHeaderViewHeight) {
            return;
        }
        int finalHeight = mPullRefreshing ? mHeaderViewHeight : 0;
        mScrollBack = SCROLL_BACK_HEADER;
        // Only y is used: it carries the height, which computeScroll reads back through getCurrY.
        mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    /**
     * Becomes READY once the margin passes mPullLoadDelta; with mPullLoadDelta = 100px, 60px stays
     * NORMAL. While a load runs, the hint is left alone.
     */
    private void updateFooterHeight(float delta) {
        int height = getFooterBottomMargin() + (int) delta;
        if (mEnablePullLoad && !mPullLoading) {
            setFooterState(height > mPullLoadDelta ? STATE_READY : STATE_NORMAL);
        }
        setFooterBottomMargin(height);
    }

    /**
     * Unlike the header, the footer always springs back to 0, even during a load.
     */
    private void resetFooterHeight() {
        int bottomMargin = getFooterBottomMargin();
        if (bottomMargin > 0) {
            mScrollBack = SCROLL_BACK_FOOTER;
            mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    /**
     * The one entry for a click, a pull-up release and an idle scroll; repeats do nothing until
     * stopLoadMore.
     */
    private void startLoadMore() {
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        setFooterState(STATE_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The first event seen may be a MOVE without a DOWN, so tracking starts from it.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen Y is not affected by the list moving under the finger while the
                // header grows.
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header takes precedence. At the top row it follows a downward drag, or any
                // drag while it is already open, so dragging up shrinks it.
                if (mEnablePullRefresh && getFirstVisiblePosition() == 0
                        && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RATIO);
                } else if (mEnablePullLoad && getLastVisiblePosition() == mTotalItemCount - 1
                        && (getFooterBottomMargin() > 0 || deltaY < 0)) {
                    updateFooterHeight(-deltaY / OFFSET_RATIO);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                // A release with the header past full height starts the refresh and calls
                // onRefresh; resetHeaderHeight then settles it at full height or at 0.
                if (getFirstVisiblePosition() == 0) {
                    if (mEnablePullRefresh && !mPullRefreshing && getHeaderVisibleHeight() > mHeaderViewHeight) {
                        mPullRefreshing = true;
                        setHeaderState(STATE_LOADING);
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                        }
                    }
                    resetHeaderHeight();
                }
                if (getLastVisiblePosition() == mTotalItemCount - 1) {
                    // This checks the margin before resetFooterHeight starts shrinking it.
                    if (mEnablePullLoad && getFooterBottomMargin() > mPullLoadDelta) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
            default:
                break;
        }
        // Always passed on, so normal scrolling, flings and row clicks still work.
        return super.onTouchEvent(ev);
    }

    /**
     * Called while the list draws. Each step applies the Scroller's value to the chosen distance,
     * and postInvalidate asks for another frame until the Scroller finishes.
     */
    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            if (mScrollBack == SCROLL_BACK_HEADER) {
                setHeaderVisibleHeight(mScroller.getCurrY());
            } else {
                setFooterBottomMargin(mScroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Auto-loads only when the list stops with the footer row in view and the header row off
        // screen, so a list short enough to show both never auto-loads.
        if (scrollState == SCROLL_STATE_IDLE && mIsFooterReady
                && getLastVisiblePosition() == mTotalItemCount - 1 && getFirstVisiblePosition() > 0) {
            startLoadMore();
        }
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
        if (mXScrollListener != null) {
            mXScrollListener.onScrollStateChanged(scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Stored for the footer checks in onTouchEvent and onScrollStateChanged.
        mTotalItemCount = totalItemCount;
        // Child i is the row at position firstVisibleItem + i.
        for (int i = 0; i < visibleItemCount && i < getChildCount(); i++) {
            View child = getChildAt(i);
            ItemRecord record = mItemRecords.get(firstVisibleItem + i);
            if (record == null) {
                record = new ItemRecord();
                mItemRecords.put(firstVisibleItem + i, record);
            }
            record.height = child.getHeight();
            record.top = child.getTop();
        }
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // Adds up the recorded heights of the rows above the first visible one, plus how far that
        // row is cut off at the top. With rows 0 and 1 recorded at 120 and 300 and row 2 at top
        // -40, this gives 460; rows never recorded add 0.
        if (mHeightListener != null && getChildCount() > 0) {
            int scrollY = -getChildAt(0).getTop();
            for (int i = 0; i < firstVisibleItem; i++) {
                ItemRecord record = mItemRecords.get(i);
                if (record != null) {
                    scrollY += record.height;
                }
            }
            mHeightListener.onGetScrollY(scrollY);
        }
        if (mXScrollListener != null) {
            // onHeadOut fires only when the header row goes from visible to hidden; onCheckItemOut
            // fires on every scroll.
            boolean headOut = firstVisibleItem > 0;
            if (headOut && !mHeadOut) {
                mXScrollListener.onHeadOut();
            }
            mHeadOut = headOut;
            mXScrollListener.onCheckItemOut();
        }
    }

    /**
     * Height and top (relative to the list) of a row when it was last laid out.
     */
    public static class ItemRecord {
        /**
         * Written only by onScroll; callers read them through the getters.
         */
        int height;
        int top;

        public int getHeight() {
            return height;
        }

        public int getTop() {
            return top;
        }
    }

    /**
     * onRefresh comes from a pull released past the header's height, and onLoadMore from
     * startLoadMore. The caller must end each one with stopRefresh or stopLoadMore.
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Each callback runs after the list's own handling and after any listener set with
     * setOnScrollListener.
     */
    public interface IXListViewScrollListener {
        void onHeadOut();

        void onCheckItemOut();

        void onScrollStateChanged(int scrollState);
    }

    /**
     * Receives the estimated scroll offset computed in onScroll, in pixels.
     */
    public interface IXListViewHeightListener {
        void onGetScrollY(int scrollY);
    }
}
