/*
 * Builds a tabbed pager with one TransactionTypeListFragment page per entry of
 * GovernmentAffairsFragment.areaInfos. Each page gets this fragment's gswtypeID argument plus its
 * own area id. initView inflates the layout once, creates the adapter on the child fragment
 * manager and attaches it to the pager. initData then fills the pages and tab titles and links the
 * tab strip to the pager.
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
 * 办理流程
 * */
@SuppressLint("ValidFragment")
public class TransactionTypeFragment extends BaseFragment{
	
	private MainActivity mainActivity;
	
	private View rootView;
	
	private PagerSlidingTabStrip pagerSlidingTabStrip;// 顶部标签指示器
	private JazzyViewPager jazzyViewPager;//下面的内容viewpager
	private JazzyPagerAdapter jazzyPagerAdapter;//下面的内容viewpagerFragment
	private BaseViewPagerAdapter baseViewPagerAdapter; // viewPage适配器
	
	/**
	 * Parallel to TITLES: index i holds the page and the tab title for areaInfos entry i.
	 */
	private ArrayList<BaseFragment> bfList = new ArrayList<BaseFragment>();
	
	private ArrayList<String> TITLES = new ArrayList<String>();
	
	private int gswtypeID;	//服务窗口id
	
	public TransactionTypeFragment() {
		super();
	}
	
	@SuppressLint("ValidFragment")
	public TransactionTypeFragment(MainActivity mMainActivity) {
		super();
		this.mainActivity = mMainActivity;
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_coupon, container, false);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		//初始化组件
		this.pagerSlidingTabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.pagerSlidingTabStrip);
		this.jazzyViewPager = (JazzyViewPager) rootView.findViewById(R.id.viewpagerLayout);
		// Using the child fragment manager makes the pages belong to this fragment rather than to
		// the activity.
		jazzyPagerAdapter = new JazzyPagerAdapter(getChildFragmentManager());
		setupJazziness(JazzyViewPager.TransitionEffect.Standard);
		return rootView;
	}
	
	private void setupJazziness(JazzyViewPager.TransitionEffect effect) {

		jazzyViewPager.setTransitionEffect(effect);
		jazzyViewPager.setAdapter(jazzyPagerAdapter);

		// Converts 10 dp to pixels for the screen density; for example, a density of 2.0 gives 20
		// px.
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
		// Arguments must already be set here; a missing key reads as 0.
		gswtypeID = this.getArguments().getInt("gswtypeID");
		// Pages are built only on the first call, so later calls reuse the existing pages even if
		// gswtypeID or the area list has changed.
		if (bfList.size() == 0) {
			for (int i = 0; i < GovernmentAffairsFragment.areaInfos.size(); i++) {
				BaseFragment baseFragment = new TransactionTypeListFragment(mainActivity);
				Bundle bundle = new Bundle();
				bundle.putInt("gswtypeID", gswtypeID);
				bundle.putString("areaID", GovernmentAffairsFragment.areaInfos.get(i).getAreaID());//设置小区编码
				baseFragment.setArguments(bundle);
				
				bfList.add(baseFragment);
				// Registers the page fragment at index i with the pager.
				jazzyViewPager.setObjectForPosition(baseFragment, i);
				TITLES.add(GovernmentAffairsFragment.areaInfos.get(i).getAreaName());
			}
		}
		jazzyPagerAdapter.setViewPagerTitle(TITLES);
		jazzyPagerAdapter.setFragments(bfList);
		// The tab strip is linked only after the adapter holds titles and fragments, and the
		// notify afterwards makes the pager pick up the page list.
		pagerSlidingTabStrip.setViewPager(jazzyViewPager);
		jazzyPagerAdapter.notifyDataSetChanged();
	}

	@Override
	public void getFirstData() {
		
	}


}
