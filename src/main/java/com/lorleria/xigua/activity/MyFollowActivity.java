package com.lorleria.xigua.activity;

import android.view.View;

import com.lorleria.xigua.adapter.FollowPagerAdapter2;
import com.lorleria.xigua.ui.CustomTabLayout;
import com.lorleria.xigua.ui.CustomViewPager;
import com.lorleria.xigua.ui.NetworkInvalidLayout;

/**
 * My follows: a tab per page of FollowPagerAdapter2 (followed channels, then followed users).
 * The view fields are assigned by MyFollowActivity_ when the content view is set.
 */
public class MyFollowActivity extends BaseActivity {
    CustomViewPager viewPager;
    CustomTabLayout tabLayout;
    NetworkInvalidLayout networkInvalidLayout;
    View pageLoadingLayout;

    private FollowPagerAdapter2 pagerAdapter;

    @Override
    protected void initView() {
        pagerAdapter = new FollowPagerAdapter2(getSupportFragmentManager(), this);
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

    void initExtra() {
        finish();
    }
}
