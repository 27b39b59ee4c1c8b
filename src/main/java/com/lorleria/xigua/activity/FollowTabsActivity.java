package com.lorleria.xigua.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;

import com.lorleria.xigua.ui.CustomTabLayout;
import com.lorleria.xigua.ui.CustomViewPager;
import com.lorleria.xigua.ui.NetworkInvalidLayout;

/**
 * What FollowPageActivity and MyFollowActivity share: a tab per page of the pager adapter that
 * newPagerAdapter makes. The view fields are assigned by the subclasses' `_` classes.
 */
public abstract class FollowTabsActivity extends BaseActivity {
    CustomViewPager viewPager;
    CustomTabLayout tabLayout;
    NetworkInvalidLayout networkInvalidLayout;

    private PagerAdapter pagerAdapter;

    protected abstract PagerAdapter newPagerAdapter();

    @Override
    protected void initView() {
        pagerAdapter = newPagerAdapter();
    }

    @Override
    protected void initEvents() {
        viewPager.setAdapter(pagerAdapter);
        // The adapter is set first so that the tabs are built from its pages.
        tabLayout.setupWithViewPager(viewPager);

        networkInvalidLayout.setOnNetworkLayoutListener(new NetworkInvalidLayout.OnNetworkLayoutListener() {
            @Override
            public void onRefresh() {
                // Each page loads and shows its own offline state; this only hides the layout.
                networkInvalidLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void loadData() {
        // The pages load their own data when shown.
    }
}
