/*
 * Supplies the search tabs to a ViewPager: position 0 is video search and any other position is
 * user search. Titles come from the search_tag string array. Each fragment is created on first
 * request and kept in a field, so later getItem calls return the same instance. getItemPosition
 * returns POSITION_NONE, which makes the pager drop and rebuild its pages on every
 * notifyDataSetChanged.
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
import com.lorleria.xigua.fragment.UserSearchFragment;
import com.lorleria.xigua.fragment.UserSearchFragmentImpl;
import com.lorleria.xigua.fragment.VideoSearchFragment;
import com.lorleria.xigua.fragment.VideoSearchFragmentImpl;

public class SearchPagerAdapter extends FragmentStatePagerAdapter {
    private Context context;
    private String[] searchTags;
    private VideoSearchFragment firstFragment;
    private UserSearchFragment secondFragment;

    public SearchPagerAdapter(FragmentManager fm,Context context) {
        super(fm);
        this.context = context;
        // The page count follows the length of this array, while getItem tells apart only position
        // 0 and all other positions.
        searchTags = this.context.getResources().getStringArray(R.array.search_tag);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        super.destroyItem(container,position,object);
    }

    @Override
    public int getCount() {
        return searchTags.length;
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment;
        // The cached field is returned when FragmentStatePagerAdapter asks again after destroying
        // a page, so a new fragment is not built each time.
        if (position == 0) {
            if(firstFragment == null){
                firstFragment = new VideoSearchFragmentImpl();
            }
            fragment = firstFragment;
        }else {
            if(secondFragment == null){
                secondFragment = new UserSearchFragmentImpl();
            }
            fragment = secondFragment;
        }

        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reports every page as changed, so each notifyDataSetChanged destroys the pages and
        // requests them again through getItem.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return searchTags[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }
}
