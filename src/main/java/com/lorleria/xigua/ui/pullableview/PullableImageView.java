/*
 * An ImageView for pull-to-refresh layouts whose two checks ignore all view state and always
 * return true, so a pull down or a pull up may begin at any moment.
 */
package com.lorleria.xigua.ui.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可下拉刷新上拉加载的ImageView
 */

public class PullableImageView extends ImageView implements Pullable {
    public PullableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableImageView(Context context) {
        super(context);
    }

    public PullableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

     @Override
    public boolean  canPullDown()
    {
        return true;
    }

    @Override
    public boolean  canPullUp()
    {
        return true;
    }
}
