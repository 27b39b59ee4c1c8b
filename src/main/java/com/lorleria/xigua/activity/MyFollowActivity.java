package com.lorleria.xigua.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;

import com.lorleria.xigua.adapter.FollowPagerAdapter2;

/**
 * My follows: a tab per page of FollowPagerAdapter2 (followed channels, then followed users).
 * The view fields are assigned by MyFollowActivity_ when the content view is set. Not a
 * FollowPageActivity: ChannelListAdapter labels its events by that type.
 */
public class MyFollowActivity extends FollowTabsActivity {
    View pageLoadingLayout;

    @Override
    protected PagerAdapter newPagerAdapter() {
        return new FollowPagerAdapter2(getSupportFragmentManager(), this);
    }

    void onBackClick() {
        finish();
    }
}
