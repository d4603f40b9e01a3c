/*
 * Shows government information as swipeable pages under a tab strip, with one
 * GovernmentInformationListFragment per area in GovernmentAffairsFragment.areaInfos. Each page
 * gets that area's ID as its "areaID" argument, and its tab title is the area name. initView
 * rebuilds the pager adapter on every call, and initData then fills in the cached pages and
 * titles. So initView has to run before initData.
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
public class GovernmentInformationFragment extends BaseFragment {
    private View rootView;
    private MainActivity mainActivity;

    private PagerSlidingTabStrip pagerSlidingTabStrip;
    private JazzyViewPager jazzyViewPager;
    private JazzyPagerAdapter jazzyPagerAdapter;
    private BaseViewPagerAdapter baseViewPagerAdapter;
    private ArrayList<BaseFragment> bfList = new ArrayList<BaseFragment>();
    private ArrayList<String> TITLES = new ArrayList<String>();

    public GovernmentInformationFragment() {
    }

    public GovernmentInformationFragment(MainActivity mMainActivity) {
        mainActivity = mMainActivity;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState) {
        // The inflated layout is reused, but the pager adapter and view lookups below are redone
        // on each call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_coupon, container,
                    false);
        }
        // A reused rootView may still belong to an earlier container, and must be detached before
        // it is returned for reattachment.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        pagerSlidingTabStrip = (PagerSlidingTabStrip) rootView
                .findViewById(R.id.pagerSlidingTabStrip);
        jazzyViewPager = (JazzyViewPager) rootView
                .findViewById(R.id.viewpagerLayout);
        // Uses the child fragment manager because the pages are fragments nested inside this one.
        jazzyPagerAdapter = new JazzyPagerAdapter(getChildFragmentManager());
        setupJazziness(JazzyViewPager.TransitionEffect.Standard);
        // Keeps up to two pages on each side of the current one alive, so nearby area lists aren't
        // rebuilt while swiping.
        jazzyViewPager.setOffscreenPageLimit(2);
        return rootView;
    }

    private void setupJazziness(final JazzyViewPager.TransitionEffect effect) {
        jazzyViewPager.setTransitionEffect(effect);
        jazzyViewPager.setAdapter(jazzyPagerAdapter);
        // Converts 10 dp to pixels for the current screen; at a density of 2.0 that is 20 px
        // between pages.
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
        // Pages and titles are built only once per instance, so a later initData hands the same
        // fragments and titles to the newly created adapter. If areaInfos is empty, no pages are
        // created.
        if (bfList.size() == 0) {
            for (int i = 0; i < GovernmentAffairsFragment.areaInfos.size(); i++) {
                BaseFragment baseFragment = new GovernmentInformationListFragment(
                        mainActivity);
                Bundle bundle = new Bundle();
                bundle.putString("areaID",
                        GovernmentAffairsFragment.areaInfos.get(i).getAreaID());
                baseFragment.setArguments(bundle);
                bfList.add(baseFragment);
                // Registers each page with the pager by index, matching its position in bfList and
                // TITLES.
                jazzyViewPager.setObjectForPosition(baseFragment, i);
                TITLES.add(GovernmentAffairsFragment.areaInfos.get(i)
                        .getAreaName());
            }
        }
        jazzyPagerAdapter.setViewPagerTitle(TITLES);
        jazzyPagerAdapter.setFragments(bfList);
        // Binding the tab strip after the titles and fragments are set lets it create one tab per
        // area.
        pagerSlidingTabStrip.setViewPager(jazzyViewPager);
        jazzyPagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void getFirstData() {

    }

}
