/*
 * Hosts a tab strip over a paging view, with one GovernmentInformationTypeListFragment per
 * government-information type. getFirstData reads the zxtypeID argument, shows a cancellable
 * prompt and calls loadZXType 500 ms later, which asks the SOAP service for the types tied to that
 * id. getZXTypeInfo parses the reply and records the index of the type matching zxtypeID. The
 * inner handler then builds one child page per type, each with its own id, binds the tab strip and
 * opens that index. A failed or null reply returns to the previous screen through
 * mainActivity.onBack.
 */
package com.brirolor.phone.u9.uhome.fragment.governmentaffairs;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvenix.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.adapter.base.BaseViewPagerAdapter;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.ZXTypeInfo;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;
import com.brirolor.phone.u9.uhome.widget.jazzyviewpager.JazzyPagerAdapter;
import com.brirolor.phone.u9.uhome.widget.jazzyviewpager.JazzyViewPager;
import com.brirolor.phone.u9.uhome.widget.tabscroll.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * 政务信息类型
 *
 */
@SuppressLint("ValidFragment")
public class GovernmentInformationTypeFragment extends BaseFragment {


    private MainActivity mainActivity;
    private boolean isOpened = false;
    private View rootView;
    /**
     * Child pages in tab order; filled only by the handler, so index i holds the page for
     * zxTypeInfos entry i.
     */
    private ArrayList<BaseFragment> bfList = new ArrayList<>();
    private ArrayList<String> TITLES = new ArrayList<>();
    private PagerSlidingTabStrip pagerSlidingTabStrip;
    private JazzyViewPager jazzyViewPager;
    private JazzyPagerAdapter jazzyPagerAdapter;
    private String zxtypeID;
    /**
     * Types from the reply, appended by the web-service callback and read by the handler to build
     * the pages.
     */
    private List<ZXTypeInfo> zxTypeInfos = new ArrayList<>();
    /**
     * Index of the type whose id equals zxtypeID; it stays 0 when none matches, so the first tab
     * is shown.
     */
    private int selected;
    private mHandler mHandler = new mHandler();
    private BaseViewPagerAdapter baseViewPagerAdapter;


    public GovernmentInformationTypeFragment() {
    }

    public GovernmentInformationTypeFragment(MainActivity mMainActivity) {
        mainActivity = mMainActivity;

    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only once and reused; before it is returned again it is detached
        // from its old parent so the new container can add it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_coupon, container, false);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        if (isOpened) {
            return rootView;
        }


        pagerSlidingTabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.pagerSlidingTabStrip);
        // Tabs keep their own widths instead of being stretched to share the strip's width.
        pagerSlidingTabStrip.setShouldExpand(false);

        jazzyViewPager = (JazzyViewPager) rootView.findViewById(R.id.viewpagerLayout);
        // Uses the child fragment manager because the pages are nested inside this fragment.
        jazzyPagerAdapter = new JazzyPagerAdapter(getChildFragmentManager());
        setupJazziness(JazzyViewPager.TransitionEffect.Standard);
        // Keeps up to two pages on each side of the current one alive instead of recreating them
        // on every swipe.
        jazzyViewPager.setOffscreenPageLimit(2);
        return rootView;
    }

    /**
     * 设置viewpager
     *
     * @param style 切换效果
     */
    private void setupJazziness(JazzyViewPager.TransitionEffect style) {
        // The adapter is attached while it still has no pages; they arrive later from the handler
        // through setFragments and notifyDataSetChanged.
        jazzyViewPager.setTransitionEffect(style);
        jazzyViewPager.setAdapter(jazzyPagerAdapter);

        // 10 dp converted to pixels for the current screen, e.g. 20 px at a density of 2.0, used
        // as the gap between pages.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, getResources().getDisplayMetrics());
        jazzyViewPager.setPageMargin(pageMargin);

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        // Only marks the fragment as opened, so a later initView reuses the cached view without
        // repeating the widget setup.
        if (!isOpened) {
            isOpened = true;
        }
    }

    /**
     * 加载政务信息类型
     */
    private void loadZXType() {
        // Sends the house key and the type id that getFirstData read from the arguments.
        HashMap<String, Object> params = new HashMap<>();
        params.put("houseKey", Configs.houseInfo.getHouseKey());
        params.put("zxtypeid", zxtypeID);
        WSHelper.WSParams ps = new WSHelper.WSParams("http://www.webservice.example/", "SearchG_zxTypeByzxTypeIdByArea", Configs.wsUrl, params);
        WSHelper.callWS(ps, new WSHelper.WSCallBack() {
            @Override
            public void callBack(Object obj) {
                // A null reply hides the prompt and goes back; isOk false shows the service's
                // message and goes back. isOk true signals success even when tag gives no list, in
                // which case the handler builds no pages.
                if (obj != null) {
                    SoapObject soapObj = (SoapObject) obj;
                    boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
                    String msg = soapObj.getPropertyAsString("message");
                    if (isSuccess) {
                        SoapObject soapobj = (SoapObject) soapObj.getProperty("tag");
                        ArrayList<ZXTypeInfo> list = getZXTypeInfo(soapobj);
                        if (null != list) {
                            zxTypeInfos.addAll(list);
                        }
                        mHandler.obtainMessage(mHandler.MSG_LOAD_SUCESSFUL).sendToTarget();
                    } else {
                        sendHandlerPrompt(msg);                                                                            //消息错误
                        mainActivity.onBack();
                    }
                } else {
                    hidePrompt();
                    mainActivity.onBack();
                }
            }
        });
    }

    /**
     * Builds one ZXTypeInfo per child of the reply's tag and restarts TITLES from empty; a child
     * that fails to cast or construct is logged and skipped. Returns null when the tag is missing
     * or has no children.
     */
    private ArrayList<ZXTypeInfo> getZXTypeInfo(SoapObject soapobj) {
        ArrayList<ZXTypeInfo> list = null;
        if (null != soapobj) {
            int count = soapobj.getPropertyCount();
            if (count > 0) {
                list = new ArrayList<>();
                TITLES = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    try {
                        SoapObject sobj = (SoapObject) soapobj.getProperty(i);
                        ZXTypeInfo zxTypeInfo = new ZXTypeInfo(sobj);
                        list.add(zxTypeInfo);
                        TITLES.add(zxTypeInfo.getG_zxtypename());

                        // Remembers where the requested type sits, e.g. a match on the third child
                        // sets selected to 2 and that tab opens first; i counts raw children,
                        // including any that were skipped.
                        if (zxtypeID.equals(zxTypeInfo.getG_zxtypeid())) {
                            selected = i;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return list;
    }

    @Override
    public void getFirstData() {
        // Cancelling the prompt stops every web-service thread and leaves the screen.
        showPrompt(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                WSHelper.stopAllThread();
                mainActivity.onBack();
            }
        });
        // The arguments must carry zxtypeID, because getZXTypeInfo compares every returned type
        // against it.
        zxtypeID = getArguments().getString("zxtypeID");
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                loadZXType();
            }
        }.sendEmptyMessageDelayed(-1, 500);
    }

    /**
     * Runs on the thread that created this fragment, where the views may be changed; only the
     * success message does any work.
     */
    private class mHandler extends Handler {

        private final int MSG_LOAD_SUCESSFUL = 1;
        private final int MSG_LOAD_ERROE = 2;


        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_LOAD_SUCESSFUL:
                    for (int i = 0; i < zxTypeInfos.size(); i++) {
                        // Each page gets a new list fragment whose zxtypeID argument is its own
                        // type's id, not the id this fragment was opened with.
                        BaseFragment baseFragment = new GovernmentInformationTypeListFragment(mainActivity);
                        Bundle bundle = new Bundle();
                        bundle.putString("zxtypeID", zxTypeInfos.get(i).getG_zxtypeid());
                        baseFragment.setArguments(bundle);
                        bfList.add(baseFragment);
                        // Registers each page with the pager under its index.
                        jazzyViewPager.setObjectForPosition(baseFragment, i);
                        TITLES.add(zxTypeInfos.get(i).getG_zxtypename());
                    }

                    // Titles and fragments are set before the tab strip is bound, so the strip
                    // reads a filled adapter. setCurrentItem comes last, so the pages exist when
                    // the selected index is applied.
                    jazzyPagerAdapter.setViewPagerTitle(TITLES);
                    jazzyPagerAdapter.setFragments(bfList);

                    pagerSlidingTabStrip.setViewPager(jazzyViewPager);

                    jazzyPagerAdapter.notifyDataSetChanged();
                    jazzyViewPager.setCurrentItem(selected);

                    break;

                case MSG_LOAD_ERROE:

                    break;
            }
        }
    }
}
