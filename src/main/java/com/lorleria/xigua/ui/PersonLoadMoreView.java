/*
 * Load-more footer for the adapter library's LoadMoreView. Type 0 selects person_load_more and any
 * other value selects person_load_more_mine, so both layouts need the three state views whose ids
 * are returned below.
 */
package com.lorleria.xigua.ui;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.lorleria.xigua.R;

public class PersonLoadMoreView extends LoadMoreView {

    private int mType = 0;

    public PersonLoadMoreView(int type) {
        mType = type;
    }

    @Override
    public int getLayoutId() {
        return mType == 0 ? R.layout.person_load_more : R.layout.person_load_more_mine;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.layout_loading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.layout_load_fail;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.layout_load_end;
    }
}
