/*
 * Gives a pager three pages, each a LaunchFragment, through FragmentStatePagerAdapter. Fragments
 * are cached by position, so getItem returns the same instance while a page lives. destroyItem
 * drops the entry, so a page built again later gets a new fragment.
 */
package com.lorleria.xigua.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.lorleria.xigua.fragment.LaunchFragment;

import java.util.HashMap;

public class MainPagerAdapter extends FragmentStatePagerAdapter {

    private Context context;
    private int     tabCount;

    // 对应的Fragment的缓存
    private HashMap<Integer, LaunchFragment> fragmentCache = new
            HashMap<>();

    public MainPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        // The count is fixed at three; getCount and the range check in getItem both use it.
        tabCount = 3;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object
            object) {
        super.destroyItem(container, position, object);

        if (position <= tabCount){
            // With the entry gone, the next getItem for this position makes a new LaunchFragment.
            fragmentCache.remove(position);
        }
    }

    @Override
    public int getCount() {
        return tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 3 and above get null instead of a fragment.
        if (position >= tabCount) {
            return null;
        } else {
            // 从缓存中获取Fragment
            LaunchFragment fragment = fragmentCache.get(position);

            if (fragment == null) {
                fragment = new LaunchFragment();
                fragmentCache.put(position, fragment);
            }
            return fragment;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }
}
