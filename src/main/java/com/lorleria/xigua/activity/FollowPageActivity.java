package com.lorleria.xigua.activity;

import android.view.View;

import com.lorleria.xigua.adapter.FollowPagerAdapter;
import com.lorleria.xigua.ui.CustomTabLayout;
import com.lorleria.xigua.ui.CustomViewPager;
import com.lorleria.xigua.ui.NetworkInvalidLayout;

/**
 * Find channels and people to follow: a tab per page of FollowPagerAdapter (all channels, then
 * recommended users). The view fields are assigned by FollowPageActivity_ when the content view is set.
 */
public class FollowPageActivity extends BaseActivity {
    CustomViewPager viewPager;
    CustomTabLayout tabLayout;
    NetworkInvalidLayout networkInvalidLayout;
    View loadingLayout;

    private FollowPagerAdapter pagerAdapter;

    @Override
    protected void initView() {
        pagerAdapter = new FollowPagerAdapter(getSupportFragmentManager(), this);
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

    void onBackClick() {
        finish();
    }
}
