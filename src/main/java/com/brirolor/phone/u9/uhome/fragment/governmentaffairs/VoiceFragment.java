/*
 * Builds a tabbed pager with one VoiceGridFragment per entry of
 * GovernmentAffairsFragment.areaInfos. Each page gets that area's ID as its "areaID" argument, and
 * each tab is titled with the area name. initView inflates and caches the root view, creates the
 * pager adapter and sets up the transition effect and margins. initData then fills the fragment
 * and title lists and binds the tab strip to the pager, so it depends on the pager and adapter
 * that initView created.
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
 * 政府公开语音
 * 
 */
@SuppressLint("ValidFragment")
public class VoiceFragment extends BaseFragment {

	private PagerSlidingTabStrip pagerSlidingTabStrip;
	private JazzyViewPager jazzyViewPager;

	private JazzyPagerAdapter jazzyPagerAdapter;

	private ArrayList<BaseFragment> bfList = new ArrayList<BaseFragment>();
	private BaseViewPagerAdapter baseViewPagerAdapter;
	private ArrayList<String> TITLES = new ArrayList<String>();
	private View rootView;

	// ///////////////////构造//////////////////////////////
	private MainActivity mainActivity;

	public VoiceFragment() {
	}

	public VoiceFragment(MainActivity mMainActivity) {
		mainActivity = mMainActivity;
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_coupon, container,
					false);
		}
		// Detach the cached view from any earlier container before it is returned for
		// reattachment.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		pagerSlidingTabStrip = (PagerSlidingTabStrip) rootView
				.findViewById(R.id.pagerSlidingTabStrip);

		jazzyViewPager = (JazzyViewPager) rootView
				.findViewById(R.id.viewpagerLayout);
		// The child fragment manager keeps the page fragments nested inside this fragment.
		jazzyPagerAdapter = new JazzyPagerAdapter(getChildFragmentManager());
		setupJazziness(JazzyViewPager.TransitionEffect.Standard);
		// Two pages on each side of the current one stay alive, so nearby grids keep their loaded
		// data while swiping.
		jazzyViewPager.setOffscreenPageLimit(2);
		return rootView;
	}

	private void setupJazziness(JazzyViewPager.TransitionEffect effect) {
		jazzyViewPager.setTransitionEffect(effect);
		jazzyViewPager.setAdapter(jazzyPagerAdapter);
		// 10 dp in pixels for the current screen, for example 20 px at density 2.0.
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
		// The lists survive repeated initData calls and are filled only while empty, so tabs are
		// not duplicated. If areaInfos is empty they stay empty.
		if (bfList.size() == 0) {
			for (int i = 0; i < GovernmentAffairsFragment.areaInfos.size(); i++) {
				BaseFragment baseFragment = new VoiceGridFragment(mainActivity);
				Bundle bundle = new Bundle();
				bundle.putString("areaID",
						GovernmentAffairsFragment.areaInfos.get(i).getAreaID());
				baseFragment.setArguments(bundle);

				bfList.add(baseFragment);
				// The same index i is used for bfList, TITLES and this call, which keeps page i,
				// tab i and title i aligned.
				jazzyViewPager.setObjectForPosition(baseFragment, i);
				TITLES.add(GovernmentAffairsFragment.areaInfos.get(i)
						.getAreaName());

			}
		}
		// The adapter gets titles and fragments before the tab strip binds to the pager and the
		// pages refresh.
		jazzyPagerAdapter.setViewPagerTitle(TITLES);
		jazzyPagerAdapter.setFragments(bfList);
		pagerSlidingTabStrip.setViewPager(jazzyViewPager);
		jazzyPagerAdapter.notifyDataSetChanged();
	}

	@Override
	public void getFirstData() {

	}

}
