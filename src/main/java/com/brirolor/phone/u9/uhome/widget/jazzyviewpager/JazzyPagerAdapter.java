/*
 * FragmentPagerAdapter over two caller-supplied lists: the fragment list decides the page count
 * and the pages, and the title list supplies titles at the same index. Both setters keep the
 * caller's list by reference.
 */
package com.brirolor.phone.u9.uhome.widget.jazzyviewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;

import java.util.ArrayList;

/**
 * 分页适配器：页面和页标题
 */
public class JazzyPagerAdapter extends FragmentPagerAdapter {
	private ArrayList<String> titles = new ArrayList<String>();
	private ArrayList<BaseFragment> fragments = new ArrayList<BaseFragment>();

	public JazzyPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setViewPagerTitle(ArrayList<String> titles) {
		this.titles = titles;
	}

	public void setFragments(ArrayList<BaseFragment> fragments) {
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Having fewer titles than fragments is allowed; missing titles show as empty strings.
		return position < titles.size() ? titles.get(position) : "";
	}
}
