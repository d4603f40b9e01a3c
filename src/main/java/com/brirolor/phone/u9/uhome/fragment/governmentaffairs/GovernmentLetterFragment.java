/*
 * Builds a tabbed pager with one GovernmentLetterListFragment for each entry in
 * GovernmentAffairsFragment.areaInfos. Each child receives that area's "areaID" as an argument,
 * and its tab shows the area name. initView binds the pager to a JazzyPagerAdapter backed by the
 * child fragment manager. initData fills the fragment and title lists on the first call, then
 * hands them to the adapter and the tab strip.
 */
package com.brirolor.phone.u9.uhome.fragment.governmentaffairs;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvenix.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.adapter.base.BaseViewPagerAdapter;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.widget.jazzyviewpager.JazzyPagerAdapter;
import com.brirolor.phone.u9.uhome.widget.jazzyviewpager.JazzyViewPager;
import com.brirolor.phone.u9.uhome.widget.tabscroll.PagerSlidingTabStrip;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class GovernmentLetterFragment extends BaseFragment {

	private View rootView;

	private PagerSlidingTabStrip pagerSlidingTabStrip;

	private JazzyViewPager jazzyViewPager;

	private BaseViewPagerAdapter baseViewPagerAdapter;

	private JazzyPagerAdapter jazzyPagerAdapter;

	private ArrayList<BaseFragment> bfList = new ArrayList<BaseFragment>();

	private ArrayList<String> TITLES = new ArrayList<String>();

	private MainActivity mainActivity;

	public GovernmentLetterFragment() {
		super();
	}

	public GovernmentLetterFragment(MainActivity mMainActivity) {
		super();
		this.mainActivity = mMainActivity;
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is inflated once and reused, and it is detached from any previous parent,
		// because Android cannot add a view that already has one.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_coupon, container,
					false);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		pagerSlidingTabStrip = (PagerSlidingTabStrip) rootView
				.findViewById(R.id.pagerSlidingTabStrip);
		jazzyViewPager = (JazzyViewPager) rootView
				.findViewById(R.id.viewpagerLayout);
		// A new adapter is created on every initView, so initData must pass the lists to it again
		// each time.
		jazzyPagerAdapter = new JazzyPagerAdapter(getChildFragmentManager());
		setupJazziness(JazzyViewPager.TransitionEffect.Standard);
		// Keeps two pages on each side of the current one alive.
		jazzyViewPager.setOffscreenPageLimit(2);
		return rootView;
	}

	private void setupJazziness(JazzyViewPager.TransitionEffect effect) {
		jazzyViewPager.setTransitionEffect(effect);
		jazzyViewPager.setAdapter(jazzyPagerAdapter);
		// Converts 10 dp to pixels using the screen density; at density 2.0 this gives 20 px.
		int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 10, getResources()
						.getDisplayMetrics());
		jazzyViewPager.setPageMargin(pageMargin);
	}

	@Override
	public void initListener() {

	}

	@Override
	public void initData() {

		// The lists are built only while empty, so repeated calls reuse the same children instead
		// of duplicating tabs. Index i matches across bfList, TITLES and areaInfos.
		if (bfList.size() == 0) {
			for (int i = 0; i < GovernmentAffairsFragment.areaInfos.size(); i++) {
				BaseFragment baseFragment = new GovernmentLetterListFragment(
						mainActivity);
				Bundle bundle = new Bundle();
				bundle.putString("areaID",
						GovernmentAffairsFragment.areaInfos.get(i).getAreaID());
				baseFragment.setArguments(bundle);

				bfList.add(baseFragment);

				jazzyViewPager.setObjectForPosition(baseFragment, i);

				TITLES.add(GovernmentAffairsFragment.areaInfos.get(i)
						.getAreaName());

			}
		}
		// The adapter receives the titles and fragments before the tab strip is bound and the
		// change is announced.
		jazzyPagerAdapter.setViewPagerTitle(TITLES);
		jazzyPagerAdapter.setFragments(bfList);
		pagerSlidingTabStrip.setViewPager(jazzyViewPager);
		jazzyPagerAdapter.notifyDataSetChanged();
	}

	@Override
	public void getFirstData() {

	}
}
