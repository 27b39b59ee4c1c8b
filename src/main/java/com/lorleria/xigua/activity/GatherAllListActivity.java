/*
 * Lists gathers by passing 0 as the presenter's first argument and titles the screen with the
 * gather string.
 */
package com.lorleria.xigua.activity;

import com.lorleria.xigua.R;

public class GatherAllListActivity extends GatherListActivity {

    @Override
    protected void loadGatherList(String context) {
        presenter.loadGatherList(0, context);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        titleView.setText(R.string.gather);
    }

}
