/*
 * Shows the user's letters as swipeable pages, one list page per area in
 * GovernmentAffairsFragment.areaInfos. initView binds the tab strip and pager and attaches a new
 * adapter each time the view is built. initData fills bfList and TITLES once, giving each
 * MyLetterListFragment its "areaID" argument. On every call it hands both lists to the adapter and
 * links the tabs. initData needs initView to have run, because it uses the pager and the adapter.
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

/**
 * 我的信件界面
 * 
 */
@SuppressLint("ValidFragment")
public class MyLetterFragment extends BaseFragment {
	private View rootView;
	private MainActivity mainActivity;
	private PagerSlidingTabStrip pagerSlidingTabStrip;
	private JazzyViewPager jazzyViewPager;
	/**
	 * Page fragments and tab titles, kept in the same index order; filled only while bfList is
	 * empty.
	 */
	private ArrayList<BaseFragment> bfList = new ArrayList<BaseFragment>();
	private ArrayList<String> TITLES = new ArrayList<String>();
	private JazzyPagerAdapter jazzyPagerAdapter;
	private BaseViewPagerAdapter baseViewPagerAdapter;
	
	public MyLetterFragment() {
	}

	@SuppressLint("ValidFragment")
	public MyLetterFragment(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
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
		// Built against the child fragment manager, so the page fragments are nested in this one.
		jazzyPagerAdapter = new JazzyPagerAdapter(getChildFragmentManager());
		setupJazziness(JazzyViewPager.TransitionEffect.Standard);
		// Keeps two pages on each side of the current one alive.
		jazzyViewPager.setOffscreenPageLimit(2);
		return rootView;
	}

	private void setupJazziness(JazzyViewPager.TransitionEffect effect) {
		jazzyViewPager.setTransitionEffect(effect);
		jazzyViewPager.setAdapter(jazzyPagerAdapter);
		// Converts 10dp to pixels, e.g. 20px at density 2.0.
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
		// The guard stops repeated calls from adding duplicate pages; on later calls the existing
		// lists go to the new adapter.
		if (bfList.size() == 0) {
			for (int i = 0; i < GovernmentAffairsFragment.areaInfos.size(); i++) {
				BaseFragment baseFragment = new MyLetterListFragment(mainActivity);
				Bundle bundle = new Bundle();
				bundle.putString("areaID",
						GovernmentAffairsFragment.areaInfos.get(i).getAreaID());
				baseFragment.setArguments(bundle);
				bfList.add(baseFragment);
				// Registers each page with the pager at its index, for the transition effect.
				jazzyViewPager.setObjectForPosition(baseFragment, i);
				TITLES.add(GovernmentAffairsFragment.areaInfos.get(i).getAreaName());
			}
		}
		jazzyPagerAdapter.setViewPagerTitle(TITLES);
		jazzyPagerAdapter.setFragments(bfList);
		// Links the tabs only after the titles and fragments are set, so the tabs read the current
		// titles.
		pagerSlidingTabStrip.setViewPager(jazzyViewPager);
		jazzyPagerAdapter.notifyDataSetChanged();
	}

	@Override
	public void getFirstData() {
	}

}
