/*
 * Builds a two-tab pager for saved content. Tab titles come from a string-array resource that is
 * read once in the constructor, and the page count is the length of that array. getItem creates
 * each page fragment the first time it is asked for and keeps it in a field, so later calls return
 * the same instance. Returning POSITION_NONE makes the pager destroy and re-create its pages on
 * every notifyDataSetChanged.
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
import com.lorleria.xigua.fragment.AnnotatedCollectGatherFragment;
import com.lorleria.xigua.fragment.AnnotatedCollectVideoFragment;
import com.lorleria.xigua.fragment.BaseFragment;
import com.lorleria.xigua.fragment.CollectGatherFragment;
import com.lorleria.xigua.fragment.CollectVideoFragment;

public class CollectPagerAdapter extends FragmentStatePagerAdapter {
	private String[] titles;
	private Context context;
	private CollectVideoFragment secondFragment;
	private CollectGatherFragment firstFragment;
	
	public CollectPagerAdapter(FragmentManager fm, Context context) {
		super(fm);
		this.context = context;
		// The titles array sets both the tab labels and getCount, so the resource decides how many
		// pages exist.
		titles = this.context.getResources().getStringArray(R.array.collect_tag);
	}

	@Override
	public Fragment getItem(int index) {
		BaseFragment fragment;
		// Index 0 gets the gather fragment. Every other index returns the one shared video
		// fragment, which is created lazily on first use.
		if (index == 0) {
			if (firstFragment == null){
				firstFragment = new AnnotatedCollectGatherFragment();
			}
			fragment = firstFragment;
		} else {
			if (secondFragment == null)
				secondFragment = new AnnotatedCollectVideoFragment();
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
		// POSITION_NONE marks every page as changed, so each notifyDataSetChanged rebuilds the
		// pages through instantiateItem and getItem.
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
