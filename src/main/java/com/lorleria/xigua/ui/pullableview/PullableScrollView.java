/*
 * A ScrollView that allows a pull down only when scrolled to the very top, and a pull up once the
 * scroll offset reaches the bottom of its first child.
 */
package com.lorleria.xigua.ui.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可下拉刷新上拉加载的ScrollView
 */

public class PullableScrollView  extends ScrollView implements Pullable {

    public PullableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PullableScrollView(Context context) {
        super(context);
    }

    @Override
    public boolean canPullDown() {
        if(getScrollY()==0) {//滚动至ScrollView中的前端滚动内容对应的y小于等于ScrollView中内容的开始y
            return true;
        }else {
            return false;
        }
    }

    /**
     * Example: a 1500 px child in a 600 px view allows a pull up from scroll 900 onward. Content
     * shorter than the view gives a negative limit, so a pull up is always allowed. The check
     * needs a child at index 0.
     */
    @Override
    public boolean canPullUp() {
        //滚动至ScrollView中的末尾滚动内容对应的y大于内容的高度-ScrollView的高度
        if(getScrollY()>=(getChildAt(0).getHeight()-getMeasuredHeight())) {
            return true;
        }else {
            return false;
        }
    }
}
