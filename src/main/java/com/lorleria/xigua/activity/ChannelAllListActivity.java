/*
 * Channel list screen for all channels: loadChannels forwards the paging cursor to the presenter,
 * and initEvents sets the "more channel" title.
 */
package com.lorleria.xigua.activity;

import com.lorleria.xigua.R;

/**
 * 所有频道列表
 */
public class ChannelAllListActivity extends ChannelListActivity {

    @Override
    protected void loadChannels(String cursor) {
        // Passes 0 together with the unchanged cursor argument.
        presenter.loadChannelList(0, cursor);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        titleView.setText(R.string.more_channel);
    }
}
