/*
 * Shows the collected items as tabbed pages and forwards edit actions to the page in view.
 * initView builds the pager adapter, and initEvents attaches it to the pager and tab strip, so the
 * adapter and the view fields must both exist before initEvents runs. Cancel, delete and back each
 * look up the fragment for the current pager position, and they act only when it is a
 * CollectVideoFragment. The delete bar and the delete button image are switched through public
 * methods.
 */
package com.lorleria.xigua.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.lorleria.xigua.R;
import com.lorleria.xigua.adapter.CollectPagerAdapter;
import com.lorleria.xigua.fragment.CollectVideoFragment;
import com.lorleria.xigua.ui.BarAnimation;
import com.lorleria.xigua.ui.CustomTabLayout;
import com.lorleria.xigua.ui.CustomViewPager;
import com.lorleria.xigua.ui.NetworkInvalidLayout;

public class MyCollectActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    CustomViewPager viewPager;
    CustomTabLayout tabLayout;
    ImageView deleteButton;
    NetworkInvalidLayout networkInvalidLayout;
    View deleteBar;
    View pageLoadingLayout;

    private CollectPagerAdapter pagerAdapter;
    private BarAnimation deleteBarAnimation;

    @Override
    protected void initView() {
        pagerAdapter = new CollectPagerAdapter(getSupportFragmentManager(), this);
    }

    @Override
    protected void initEvents() {
        viewPager.setOnPageChangeListener(this);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        viewPager.setAdapter(pagerAdapter);
        // Tabs are built from the adapter's pages, which is why setAdapter has to come before
        // setupWithViewPager.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        networkInvalidLayout.setOnNetworkLayoutListener(new NetworkInvalidLayout.OnNetworkLayoutListener() {
            @Override
            public void onRefresh() {
                // Retrying only hides the offline layout; no reload is started here.
                networkInvalidLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void loadData() {

    }

    void onBackClick(){
        super.onBackPressed();
    }

    void cancelEdit() {
        // The fragment is taken from the adapter at the pager's current position. A page of any
        // other type makes this a no-op.
        Fragment fragment = pagerAdapter.getItem(viewPager.getCurrentItem());
        if (fragment != null && fragment instanceof CollectVideoFragment) {
            ((CollectVideoFragment)fragment).exitEditMode();
        }
    }

    void deleteSelected() {
        Fragment fragment = pagerAdapter.getItem(viewPager.getCurrentItem());
        if (fragment != null && fragment instanceof CollectVideoFragment) {
            ((CollectVideoFragment)fragment).deleteSelected();
        }
    }

    public void showDeleteBar() {
        // Created on first use and then reused, so repeated shows act on one animation for
        // deleteBar.
        if (deleteBarAnimation == null) {
            deleteBarAnimation = new BarAnimation(deleteBar, 0, false);
        }
        deleteBarAnimation.show(true);
    }

    /**
     * Precondition: showDeleteBar has run at least once, so the animation exists.
     */
    public void hideDeleteBar() {
        deleteBarAnimation.hide(true);
    }

    public void enableDeleteButton() {
        deleteButton.setImageResource(R.drawable.dele_red_btn);
    }

    public void disableDeleteButton() {
        deleteButton.setImageResource(R.drawable.dele_gray_btn);
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = pagerAdapter.getItem(viewPager.getCurrentItem());
        // A CollectVideoFragment page gets the press first, and its handleBackPress returning true
        // consumes it. Otherwise, or for any other page, the activity handles back normally.
        if (fragment == null || !(fragment instanceof CollectVideoFragment) || !((CollectVideoFragment) fragment).handleBackPress()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
