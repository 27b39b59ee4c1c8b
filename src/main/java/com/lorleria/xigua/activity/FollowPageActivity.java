package com.lorleria.xigua.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;

import com.lorleria.xigua.adapter.FollowPagerAdapter;

/**
 * Find channels and people to follow: a tab per page of FollowPagerAdapter (all channels, then
 * recommended users). The view fields are assigned by FollowPageActivity_ when the content view is set.
 */
public class FollowPageActivity extends FollowTabsActivity {
    View loadingLayout;

    @Override
    protected PagerAdapter newPagerAdapter() {
        return new FollowPagerAdapter(getSupportFragmentManager(), this);
    }

    void onBackClick() {
        finish();
    }
}
