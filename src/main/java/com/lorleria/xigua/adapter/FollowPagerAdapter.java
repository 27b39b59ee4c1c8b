/*
 * Supplies the pages for a follow screen's ViewPager, with the tab titles and page count taken
 * from the follow_tag string array. Position 0 gets a ChannelFragment and every other position a
 * FansListFragment. Each fragment is created once and cached in a field, so later getItem calls
 * return the same instance.
 */
package com.lorleria.xigua.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.lorleria.xigua.R;
import com.lorleria.xigua.fragment.BaseFragment;
import com.lorleria.xigua.fragment.ChannelFragment;
import com.lorleria.xigua.fragment.FansListFragment;

public class FollowPagerAdapter extends FragmentStatePagerAdapter {

    private String[] tabTitles;
    private Context context;
    private BaseFragment firstFragment;
    private BaseFragment secondFragment;

    public FollowPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        tabTitles = this.context.getResources().getStringArray(R.array.follow_tag);
    }

    @Override
    public int getCount() {
        // Adding a title adds a page, but every position past 0 maps to the one cached second
        // fragment.
        return tabTitles.length;
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = null;
        if (position == 0) {
            if (firstFragment == null) {
                firstFragment = new ChannelFragment();
            }
            fragment = firstFragment;
        } else {
            if (secondFragment == null) {
                secondFragment = new FansListFragment();
            }
            fragment = secondFragment;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager drop and rebuild every page on each
        // notifyDataSetChanged. getItem then hands back the cached fragments.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }
}
