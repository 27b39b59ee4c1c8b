/*
 * Builds a two-tab pager for following, in the same way as the collect pager. Titles and page
 * count come from a string array that is read once at construction. Page 0 is a channel fragment
 * and any other index is a follow-user fragment, and each is created on first request and then
 * reused. POSITION_NONE makes every notifyDataSetChanged rebuild the pages.
 */
package com.lorleria.xigua.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.lorleria.xigua.R;
import com.lorleria.xigua.fragment.BaseFragment;
import com.lorleria.xigua.fragment.ChannelFragment2;
import com.lorleria.xigua.fragment.ChannelFragmentImpl;
import com.lorleria.xigua.fragment.FollowFragment;
import com.lorleria.xigua.fragment.FollowUserFragmentImpl;

public class FollowPagerAdapter2 extends FragmentStatePagerAdapter {
	private String[] titles;
	private Context context;
	/**
	 * Typed as ChannelFragment2 but holds the ChannelFragmentImpl that getItem creates. It stays
	 * null until page 0 is first requested.
	 */
	private ChannelFragment2 firstFragment;
	private FollowFragment secondFragment;
	
	public FollowPagerAdapter2(FragmentManager fm, Context context) {
		super(fm);
		this.context = context;
		// The length of this array is the page count returned by getCount.
		titles = this.context.getResources().getStringArray(R.array.follow_tag);
	}

	@Override
	public Fragment getItem(int index) {
		BaseFragment fragment;
		// Any index other than 0 falls through to the same cached follow-user fragment.
		if (index == 0) {
			if (firstFragment == null)
				firstFragment = new ChannelFragmentImpl();
			fragment = firstFragment;
		} else {
			if (secondFragment == null)
				secondFragment = new FollowUserFragmentImpl();
			fragment = secondFragment;
		}
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public int getItemPosition(Object object) {
		// With every item reported as changed, the pager re-instantiates its pages on each data
		// change.
		return PagerAdapter.POSITION_NONE;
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
