/*
 * Builds the home screen: an auto-scrolling advert carousel, a grid of feature buttons, a
 * customer-service row and a bottom bar. initView inflates the cached layout and binds new
 * adapters to the long-lived lists ADs and gridAdapterModelList, so loaded data survives view
 * re-creation. initData and getFirstData fill those lists: the grid from local strings, and
 * adverts and the service row through WSHelper SOAP calls whose callbacks post to mHandler, which
 * refreshes the views. Configs.houseInfo decides throughout whether a house is bound; without one,
 * nothing is fetched.
 */
package com.brirolor.phone.u9.uhome.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.adapter.GalleryAdapter;
import com.brirolor.phone.u9.uhome.adapter.HomeGridAdapter;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.entity.Advertisement;
import com.brirolor.phone.u9.uhome.entity.GridAdapterModel;
import com.brirolor.phone.u9.uhome.entity.IntercityInfo;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;
import com.brirolor.phone.u9.uhome.widget.BottomBar;
import com.brirolor.phone.u9.uhome.widget.viewflow.CircleFlowIndicator;
import com.brirolor.phone.u9.uhome.widget.viewflow.ViewFlow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/***
 * 主页
 *
 * @FileName: HomeFragment.java
 */
@SuppressLint("ValidFragment")
public class HomeFragment extends BaseFragment {
    /**
     * Public, and null until initView runs, which is why setBottomBarItemText checks it.
     */
    public BottomBar bottomBar;
    private MainActivity mainActivity;
    private View rootView;
    private GridView grid_home;
    private HomeGridAdapter homeGridAdapter;
    private ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
    private ArrayList<View> mListViews = new ArrayList<View>();
    private ViewFlow viewFlow;
    private CircleFlowIndicator indicator;
    private GalleryAdapter galleryAdapter;
    /**
     * Shared with galleryAdapter; the advert callback replaces its contents in place and then
     * signals mHandler, so the adapter sees new items without being rebuilt.
     */
    private ArrayList<Advertisement> ADs = new ArrayList<Advertisement>();
    /**
     * Backing list for homeGridAdapter; loadGrid only appends, so each caller clears it first to
     * avoid duplicate buttons.
     */
    private ArrayList<GridAdapterModel> gridAdapterModelList = new ArrayList<GridAdapterModel>();
    private LinearLayout ll_intercity;
    private ImageView iv_home_phone;
    private TextView tv_intercity;
    /**
     * Written by the intercity callback and read by mHandler; it keeps the last parsed value when
     * a later response fails to parse.
     */
    private IntercityInfo intercityInfo;
    /**
     * Created together with the fragment, so its messages run on the looper of the thread that
     * constructed the fragment, where the view updates happen.
     */
    private mHandler mHandler = new mHandler();

    public HomeFragment() {
    }

    public HomeFragment(MainActivity mMainActivity) {
        mainActivity = mMainActivity;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        System.out.println("initView");
        // Checking the type avoids a ClassCastException when the host is another activity;
        // mainActivity then stays null.
        if (mainActivity == null && getActivity() instanceof MainActivity) {
            mainActivity = (MainActivity) getActivity();
        }
        if (rootView == null)
            rootView = inflater.inflate(R.layout.fragment_home,
                    container, false);
        // 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        grid_home = (GridView) rootView.findViewById(R.id.grid_home);

        // Adapters are recreated on each initView call but wrap the same field lists, so adverts
        // and grid items already loaded appear at once on the new view.
        galleryAdapter = new GalleryAdapter(mainActivity, ADs);
        viewFlow = (ViewFlow) rootView.findViewById(R.id.viewflow);
        indicator = (CircleFlowIndicator) rootView.findViewById(R.id.viewflowindicator);
        viewFlow.setFlowIndicator(indicator);
        // The carousel advances every 4500 ms once its timer is started by mHandler or by a menu
        // listener.
        viewFlow.setTimeSpan(4500);
        viewFlow.setAdapter(galleryAdapter);

        homeGridAdapter = new HomeGridAdapter(mainActivity, gridAdapterModelList);
        grid_home.setAdapter(homeGridAdapter);

        ll_intercity = (LinearLayout) rootView.findViewById(R.id.ll_intercity);
        iv_home_phone = (ImageView) rootView.findViewById(R.id.iv_home_phone);
        tv_intercity = (TextView) rootView.findViewById(R.id.tv_intercity);
        bottomBar = (BottomBar) rootView.findViewById(R.id.bottombar);
        return rootView;
    }

    @Override
    public void initListener() {
        //抽屉处于打开状态，关轮播
        mainActivity.setSecondaryMenuListener(new MainActivity.SecondaryMenuListener() {
            @Override
            public void onOpenSecondaryMenu() {
                viewFlow.stopAutoFlowTimer();
            }

            @Override
            public void onCloseSecondaryMenu() {
                viewFlow.startAutoFlowTimer();
            }
        });
        // The main menu gets the same pause on open and restart on close as the secondary menu.
        mainActivity.setMenuListener(new MainActivity.MenuListener() {
            @Override
            public void onOpenMenu() {
                viewFlow.stopAutoFlowTimer();
            }

            @Override
            public void onCloseMenu() {
                //开启轮播
                viewFlow.startAutoFlowTimer();
            }
        });

        grid_home.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        iv_home_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        bottomBar.setOnBottomBarClickListener(new BottomBar.BottomBarClickListener() {
            @Override
            public void onBottomBarItemChanged(View itemView, int bottomBarPos) {
                // Position 0 matches the label initData set: with no house bound it calls
                // skipToHome, otherwise changeMenu; other positions do nothing.
                switch (bottomBarPos) {
                    case 0:

                        if (Configs.houseInfo == null) {
                            mainActivity.skipToHome();
                        } else {
                            mainActivity.changeMenu();
                        }

                        break;

                    default:
                        break;
                }
            }
        });
    }

    /*
     * 初始化数据
     */
    @Override
    public void initData() {
        // With a house bound, adverts and the service row load remotely and the grid is rebuilt;
        // without one, nothing is fetched, the service row is hidden and the first bar item gets
        // the other label.
        if (Configs.houseInfo != null) {

            loadAD();
            // Needed because loadGrid appends; without it each initData call would add another
            // seven or eight buttons.
            gridAdapterModelList.clear();
            loadGrid();
            loadIntercity();
            setBottomBarItemText(0, R.string.user_info_title);

        } else {
            setBottomBarItemText(0, R.string.yong_hu_deng_lu);
            ll_intercity.setVisibility(View.INVISIBLE);
        }

    }

    private void loadAD() {
        Map<String, Object> params = new HashMap<String, Object>();
        // Reads straight off Configs.houseInfo, so this only works while a house is bound; both
        // callers check that first.
        params.put("houseID", Configs.houseInfo.getHouseID());
        params.put("devType", "LCT2012122800006");
        // Adverts come from Configs.wsUrl2, while loadIntercity uses Configs.wsUrl.
        WSHelper.WSParams ps = new WSHelper.WSParams("http://ns.example/", "GetAdByHouseID", Configs.wsUrl2, params);
        WSHelper.callWS(ps, new WSHelper.WSCallBack() {

            @Override
            public void callBack(Object obj) {
                if (obj != null) {
                    SoapObject soapObj = (SoapObject) obj;
                    if (soapObj != null) {
                        int listCount = soapObj.getPropertyCount();// 长度
                        // A response with no properties leaves ADs untouched, but one whose
                        // entries are all filtered out still clears ADs, since
                        // getAdvertisementInfo then returns an empty list rather than null.
                        if (listCount > 0) {
                            ArrayList<Advertisement> advertisementsInfos = getAdvertisementInfo(soapObj);
                            if (advertisementsInfos != null) {
                                if (ADs == null) {
                                    ADs = new ArrayList<Advertisement>();

                                } else {
                                    ADs.clear();
                                }
                                ADs.addAll(advertisementsInfos);
                                // The list is refilled in the callback, but the carousel is only
                                // notified when mHandler handles this message.
                                mHandler.obtainMessage(mHandler.MSG_UPDATE_ADV).sendToTarget();
                            }
                        }
                    }
                }
            }
        });

    }

    public void loadIntercity() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("houseKey", Configs.houseInfo.getHouseKey());
        WSHelper.WSParams ps = new WSHelper.WSParams("http://ns.example/", "SearchCityManage", Configs.wsUrl, params);
        WSHelper.callWS(ps, new WSHelper.WSCallBack() {
            public void callBack(Object obj) {
                if (obj != null) {
                    SoapObject soapObj = (SoapObject) obj;
                    // Boolean.parseBoolean gives true only for "true" in any letter case; any
                    // other text counts as failure and nothing is updated.
                    boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
                    soapObj.getPropertyAsString("message");
                    if (isSuccess) {
                        SoapObject tagSoapObject = (SoapObject) soapObj.getProperty("tag");
                        try {
                            // If building IntercityInfo throws, no message is sent, so the row
                            // keeps what it showed before.
                            IntercityInfo intercity = new IntercityInfo(tagSoapObject);
                            if (intercity != null) {
                                intercityInfo = intercity;
                            }
                            mHandler.sendEmptyMessage(mHandler.MSG_UPDATE_INTERCITY);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        });
    }

    /**
     * Lets initData set a label before initView has created the bar without a
     * NullPointerException.
     */
    private void setBottomBarItemText(int index, int resid) {
        if (null != bottomBar) {
            bottomBar.setBottomBarItemText(index, resid);
        }
    }

    /**
     * Yields seven buttons, or eight when the bound house's community ID equals the same literal
     * FunctionFragment checks, the extra one going fifth, before knowall. It notifies the adapter
     * only if initView has already created it.
     */
    private void loadGrid() {
        gridAdapterModelList.add(new GridAdapterModel(getResString(R.string.intelligenthf), R.drawable.btn_home_intelligenthf));
        gridAdapterModelList.add(new GridAdapterModel(getResString(R.string.communitylife), R.drawable.btn_home_communitylife));
        gridAdapterModelList.add(new GridAdapterModel(getResString(R.string.grouppurchase), R.drawable.btn_home_grouppurchase));
        gridAdapterModelList.add(new GridAdapterModel(getResString(R.string.community_jiaoliu), R.drawable.btn_home_communitymall));
        if (Configs.houseInfo != null) {
            if ("GZCO2015020200001".equals(Configs.houseInfo.getHouseCommunityID())) {
                gridAdapterModelList.add(new GridAdapterModel(getResString(R.string.healthwisdom), R.drawable.btn_home_healthwisdom));

            }
        }
        gridAdapterModelList.add(new GridAdapterModel(getResString(R.string.knowall), R.drawable.btn_home_knowall));
        gridAdapterModelList.add(new GridAdapterModel(getResString(R.string.propertywisdom), R.drawable.btn_home_propertywisdom));
        gridAdapterModelList.add(new GridAdapterModel(getResString(R.string.governmentwisdom), R.drawable.btn_home_governmentwisdom));
        if (homeGridAdapter != null) {
            homeGridAdapter.notifyDataSetChanged();
        }

    }

    public ArrayList<Advertisement> getAdvertisementInfo(SoapObject soapObj) {
        // Returns null when soapObj is null or has no properties, and otherwise a list that may be
        // empty. Each child is parsed into an Advertisement; a child that throws is skipped, and
        // only those whose area string equals "56" are kept. For example, three children where one
        // fails to parse and one has area "56" give a one-item list.
        ArrayList<Advertisement> list = null;
        if (soapObj != null) {
            int count = soapObj.getPropertyCount();
            if (count > 0) {
                list = new ArrayList<Advertisement>();
                for (int i = 0; i < count; i++) {
                    try {
                        SoapObject advertisementSobj = (SoapObject) soapObj.getProperty(i);
                        Advertisement advertisement = new Advertisement(advertisementSobj);
                        if (advertisement.getAreaNumStr().equals("56"))//正确用的
                            list.add(advertisement);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return list;
    }

    /*
     * 第一次获取数据
     */
    @Override
    public void getFirstData() {

        imageViews.clear();
        mListViews.clear();
        gridAdapterModelList.clear();
        // The grid is built at once from local strings, while the advert request waits for the
        // delayed message below.
        loadGrid();
        // An anonymous Handler on the current thread's looper fires once after 500 ms and rechecks
        // that a house is bound with a non-empty ID, so a house cleared in the meantime skips the
        // request.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (Configs.houseInfo != null && !"".equals(Configs.houseInfo.getHouseID())) {
                    loadAD();
                }
            }
        }.sendEmptyMessageDelayed(-1, 500);
    }

    private class mHandler extends Handler {
        private static final int MSG_UPDATE_ADV = 1;
        private static final int MSG_UPDATE_INTERCITY = 2;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_ADV:
                    // Guards against a message arriving before initView has created the carousel
                    // and its adapter.
                    if (viewFlow != null && galleryAdapter != null) {
                        System.out.println("轮播");
                        // The timer starts only once adverts have arrived; the adapter is then
                        // invalidated and notified so the carousel redraws from the refilled ADs.
                        viewFlow.startAutoFlowTimer();
                        galleryAdapter.notifyDataSetInvalidated();
                        galleryAdapter.notifyDataSetChanged();
                    }
                    break;
                case MSG_UPDATE_INTERCITY:
                    // Shows the row with the service mobile number after a fixed label when data
                    // exists, and hides it otherwise; INVISIBLE keeps the row's space in the
                    // layout.
                    if (intercityInfo != null) {
                        ll_intercity.setVisibility(View.VISIBLE);
                        tv_intercity.setText("客服:" + intercityInfo.getMobile());
                    } else {
                        ll_intercity.setVisibility(View.INVISIBLE);
                    }
                    break;
            }
        }
    }

}
