/*
 * Builds a tabbed pager with one ServiceWindowGridFragment per area in
 * GovernmentAffairsFragment.areaInfos; each page gets its areaID through its arguments and is
 * titled by the area name. initView inflates the layout once and detaches it from any old parent.
 * It attaches a new JazzyPagerAdapter with the standard transition and a 10 dp page margin.
 * initData then fills the page and title lists once and binds the tab strip to the pager, so it
 * has to run after initView.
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
 * 政务中心--服务窗
 * 
 */
@SuppressLint("ValidFragment")
public class ServiceWindowFragment extends BaseFragment {
	private View rootView;

	/**
	 *  服务窗列表
	 */
	private ArrayList<BaseFragment> bfList = new ArrayList<BaseFragment>();
	/**
	 * Kept in step with bfList: index i holds the name of area i.
	 */
	private ArrayList<String> TITLES = new ArrayList<String>();

	private BaseViewPagerAdapter baseViewPagerAdapter;
	private PagerSlidingTabStrip pagerSlidingTabStrip;

	private JazzyViewPager jazzyViewPager;

	private JazzyPagerAdapter jazzyPagerAdapter;
	
	private MainActivity mainActivity;

	public ServiceWindowFragment() {
		super();
	}


	public ServiceWindowFragment(MainActivity mMainActivity) {
		super();
		mainActivity = mMainActivity;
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
		// Created anew on every initView and tied to the child fragment manager, so the pages are
		// nested fragments; initData hands it the existing lists again.
		jazzyPagerAdapter = new JazzyPagerAdapter(
				getChildFragmentManager());

		setupJazziness(JazzyViewPager.TransitionEffect.Standard);

		return rootView;
	}

	/**
	 * 滑动效果
	 */
	private void setupJazziness(JazzyViewPager.TransitionEffect transitionEffect) {
		jazzyViewPager.setTransitionEffect(transitionEffect);
		jazzyViewPager.setAdapter(jazzyPagerAdapter);
		// Converts 10 dp to pixels; for example, a display density of 2.0 gives 20 px.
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
		// Builds the pages only while the list is empty, so reopening does not duplicate tabs; if
		// areaInfos is empty, no pages are created.
		if (bfList.size() == 0) {
			for (int i = 0; i < GovernmentAffairsFragment.areaInfos.size(); i++) {
				BaseFragment baseFragment = new ServiceWindowGridFragment(mainActivity);
				
				Bundle bundle = new Bundle();
				bundle.putString("areaID", GovernmentAffairsFragment.areaInfos.get(i).getAreaID());
				baseFragment.setArguments(bundle);
				
				bfList.add(baseFragment);
				// Registers page i with the pager so the transition effect can find the fragment
				// at that position.
				jazzyViewPager.setObjectForPosition(baseFragment, i);
				TITLES.add(GovernmentAffairsFragment.areaInfos.get(i).getAreaName());
			}
		}
		jazzyPagerAdapter.setViewPagerTitle(TITLES);
		jazzyPagerAdapter.setFragments(bfList);
		pagerSlidingTabStrip.setViewPager(jazzyViewPager);
		jazzyPagerAdapter.notifyDataSetChanged();
	}

	@Override
	public void getFirstData() {

	}

}
