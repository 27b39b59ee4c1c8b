/*
 * Draws a row of dot images that marks the current page of a pager. init builds one ImageView per
 * page and marks the stored current index as selected. setPageIndex then moves the selection by
 * swapping two drawables. The page count starts at zero, so setPageIndex does nothing until init
 * has run with more than one page.
 */
package com.lorleria.xigua.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorleria.xigua.R;

public class PageIndicator extends LinearLayout {
    private int mPageCount = 0;
    /**
     * Kept across init calls, so rebuilding the dots keeps the earlier selection; it starts at 0.
     */
    private int mCurPageIndex = 0;
    private ImageView[] mPageIndicators = null;
    private Context mContext;

    public PageIndicator(Context context) {
        super(context);

        onCreate(context);
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        onCreate(context);
    }

    private void onCreate(Context context) {
        mContext = context;
    }

    public void init(int count) {
        init(count, R.drawable.shape_page_indicator_selected, R.drawable.shape_page_indicator_normal);
    }

    /**
     * A count of 0 or 1 leaves the view unchanged, including any dots from an earlier call; a
     * first call with one page shows no dots.
     */
    public void init(int count, int selectDrawableRes, int defaultDrawableRes) {
        if (count > 1) {
            removeAllViews();
            mPageCount = count;
            mPageIndicators = new ImageView[mPageCount];

            for (int i=0; i<mPageCount; i++) {
                mPageIndicators[i] = new ImageView(mContext);
                if (i == mCurPageIndex) {
                    mPageIndicators[i].setImageResource(selectDrawableRes);
                } else {
                    mPageIndicators[i].setImageResource(defaultDrawableRes);
                }
                // Padding is in raw pixels, not density-scaled units.
                mPageIndicators[i].setPadding(10, 0, 10, 0);
                addView(mPageIndicators[i]);
            }
        }
    }

    /**
     * Positions outside 0..count-1 and the current index are ignored. Example: with 3 pages and
     * current 0, setPageIndex(2) sets dot 0 to normal, sets dot 2 to selected and stores 2.
     */
    public void setPageIndex(int position) {
        if (position >= 0 && position < mPageCount) {
            if (position != mCurPageIndex) {
                // After init is called again with fewer pages, the stored index can lie beyond the
                // new count; this check skips resetting a dot that no longer exists.
                if (mCurPageIndex >= 0 && mCurPageIndex < mPageCount) {
                    mPageIndicators[mCurPageIndex].setImageResource(R.drawable.shape_page_indicator_normal);
                }
                mPageIndicators[position].setImageResource(R.drawable.shape_page_indicator_selected);

                mCurPageIndex = position;
            }
        }
    }
}
