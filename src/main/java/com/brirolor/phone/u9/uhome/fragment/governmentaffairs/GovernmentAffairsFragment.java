/*
 * Drives the government-affairs home screen: a rotating advertisement banner, a grid of five
 * feature tiles that each open another screen, and a list of affairs items. initView finds the
 * views and starts the banner, initData builds the tile grid and list adapters, and initListener
 * maps tile positions to screens. getFirstData shows a cancellable prompt and, after a short
 * delay, starts the web-service chain: adverts, then the area list, then the first page of items
 * for the first area. Results are appended to the shared lists, and a handler message refreshes
 * the adapters.
 */
package com.brirolor.phone.u9.uhome.fragment.governmentaffairs;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dalvenix.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.adapter.GalleryAdapter;
import com.brirolor.phone.u9.uhome.adapter.GovernmentAffairsAdapter;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.entity.Advertisement;
import com.dalvenix.phone.u9.uhome.entity.AreaInfo;
import com.brirolor.phone.u9.uhome.entity.GaInfo;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;
import com.brirolor.phone.u9.uhome.widget.asymmetricgridview.AsymmetricGridView;
import com.brirolor.phone.u9.uhome.widget.asymmetricgridview.AsymmetricGridViewAdapter;
import com.brirolor.phone.u9.uhome.widget.asymmetricgridview.DefaultListAdapter;
import com.brirolor.phone.u9.uhome.widget.asymmetricgridview.DemoItem;
import com.brirolor.phone.u9.uhome.widget.asymmetricgridview.Utils;
import com.brirolor.phone.u9.uhome.widget.viewflow.CircleFlowIndicator;
import com.brirolor.phone.u9.uhome.widget.viewflow.ViewFlow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.ksoap2.serialization.SoapObject;

/**
 * The one-argument constructor sets mainActivity. With the no-argument constructor it is taken
 * from the hosting activity in initView, since every listener, adapter and request path here
 * dereferences it.
 */
@SuppressLint("ValidFragment")
public class GovernmentAffairsFragment extends BaseFragment {
    /**
     * Inflated once and reused across initView calls, so the view tree and its adapters survive
     * when the fragment is shown again.
     */
    private View rootView;
    private MainActivity mainActivity;

    private AsymmetricGridView gv_government_affairs;
    private AsymmetricGridViewAdapter<DemoItem> asymmetricAdapter;
    private ListAdapter adapter;

    private ListView lv_government_affairs;
    private GovernmentAffairsAdapter governmentAffairsAdapter;

    private RelativeLayout rl_gf_more;

    private ViewFlow viewFlow;
    private CircleFlowIndicator indicator;
    private GalleryAdapter galleryAdapter;

    /**
     * Set to true by initData. After that, initView skips the view lookups and banner setup, and
     * initData skips building the adapters, so each happens once per instance.
     */
    private boolean isOpened = false;
    /**
     * Backing list of governmentAffairsAdapter; loadGaInfos appends to it in place, so the adapter
     * only needs notifyDataSetChanged.
     */
    private List<GaInfo> gaInfos = new ArrayList<GaInfo>();
    /**
     * Running id base for grid tiles; getMoreItems numbers its tiles from here and then advances
     * it by the count it built.
     */
    private int currentOffset = 0;
    /**
     * Backing list of galleryAdapter; loadAD appends the filtered adverts here before signalling a
     * refresh.
     */
    private ArrayList<Advertisement> ADs = new ArrayList<Advertisement>();
    /**
     * Receives the load results and refreshes both adapters. Callbacks post here instead of
     * touching the adapters directly.
     */
    private mHandler mHandler = new mHandler();
    /**
     * Static, so it is shared with GovernmentInformationFragment, which builds one tab per entry,
     * and it outlives this instance. getFirstData only requests areas while it is empty.
     */
    public static ArrayList<AreaInfo> areaInfos = new ArrayList<AreaInfo>();

    public GovernmentAffairsFragment() {
    }

    public GovernmentAffairsFragment(MainActivity mMainActivity) {
        mainActivity = mMainActivity;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState) {
        if (mainActivity == null) {
            mainActivity = (MainActivity) getActivity();
        }
        // Reusing the inflated view keeps the earlier adapters and data attached instead of
        // rebuilding them.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_government_affairs,
                    container, false);

        }
        // A reused rootView may still be attached to the container it was shown in before.
        // Returning it without detaching would fail when the fragment manager adds it to a new
        // parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Only the first initView looks up the views. On later calls the fields keep pointing into
        // the reused rootView, so the lookups aren't needed.
        if (!isOpened) {
            gv_government_affairs = (AsymmetricGridView) rootView
                    .findViewById(R.id.gv_government_affairs);
            lv_government_affairs = (ListView) rootView
                    .findViewById(R.id.lv_government_affairs);
            rl_gf_more = (RelativeLayout) rootView.findViewById(R.id.rl_gf_more);
            viewFlow = (ViewFlow) rootView.findViewById(R.id.viewflow);
            indicator = (CircleFlowIndicator) rootView
                    .findViewById(R.id.viewflowindicator);
            viewFlow.setFlowIndicator(indicator);
            // The banner advances every 4500 ms once the auto-flow timer starts. It starts with
            // the empty ADs list and fills in after loadAD succeeds.
            viewFlow.setTimeSpan(4500);
            galleryAdapter = new GalleryAdapter(mainActivity, ADs);
            viewFlow.setAdapter(galleryAdapter);
            viewFlow.startAutoFlowTimer();
        }
        return rootView;
    }

    @Override
    public void initListener() {
        gv_government_affairs
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Positions match the order getMoreItems builds the tiles, 0 to 4, because
                        // they are appended in that order. Reordering the tiles there requires
                        // changing these cases too.
                        switch (position) {
                            case 0: {
                                mainActivity
                                        .showFragment(
                                                new GovernmentInformationFragment(mainActivity),
                                                2,
                                                2,
                                                getResString(R.string.government_information));
                            }
                            break;

                            case 1: {
                                mainActivity
                                        .showFragment(
                                                new ServiceWindowGridFragment(mainActivity),
                                                2,
                                                2,
                                                getResString(R.string.service_window));
                            }
                            break;

                            case 2: {
                                mainActivity.showFragment(new VoiceFragment(mainActivity), 2, 2,
                                        getResString(R.string.residents_voice));
                            }
                            break;

                            case 3: {
                                mainActivity
                                        .showFragment(
                                                new MyLetterFragment(mainActivity),
                                                2,
                                                2,
                                                getResString(R.string.my_letters));
                            }
                            break;

                            case 4: {
                                mainActivity
                                        .showFragment(
                                                new GovernmentLetterFragment(
                                                        mainActivity),
                                                2,
                                                2,
                                                getResString(R.string.open_letter));
                            }
                            break;

                            default:
                                break;
                        }
                    }
                });
        // The "more" link opens the same screen as tile 0.
        rl_gf_more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mainActivity.showFragment(
                        new GovernmentInformationFragment(mainActivity),
                        2,
                        2,
                        getResString(R.string.government_information));
            }
        });

    }

    /**
     * Requests the adverts for the current house from the second web-service URL. Keeps only those
     * that getAdvertisementInfo accepts, then posts a success message so the banner refreshes.
     */
    private void loadAD() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("houseID", Configs.houseInfo.getHouseID());
        params.put("devType", "LCT2012122800006");
        WSHelper.WSParams ps = new WSHelper.WSParams("http://www.uhome.example/",
                "GetAdByHouseID", Configs.wsUrl2, params);
        WSHelper.callWS(ps, new WSHelper.WSCallBack() {
            @Override
            public void callBack(Object obj) {
                if (obj != null) {
                    SoapObject soapObj = (SoapObject) obj;
                    if (soapObj != null) {
                        int listCount = soapObj.getPropertyCount();
                        if (listCount > 0) {
                            ArrayList<Advertisement> advertisementsInfos = getAdvertisementInfo(soapObj);
                            if (advertisementsInfos != null) {
                                // ADs is the gallery adapter's own list, so appending here and
                                // then posting the message is enough to show the new slides.
                                ADs.addAll(advertisementsInfos);
                                mHandler.obtainMessage(
                                        mHandler.MSG_LOAD_SUCESSFUL)
                                        .sendToTarget();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns null when soapObj is null or has no properties. Otherwise it returns a list,
     * possibly empty, holding only the adverts whose area string equals "60".
     */
    public ArrayList<Advertisement> getAdvertisementInfo(SoapObject soapObj) {
        ArrayList<Advertisement> list = null;
        if (soapObj != null) {
            int count = soapObj.getPropertyCount();
            if (count > 0) {
                list = new ArrayList<Advertisement>();
                for (int i = 0; i < count; i++) {
                    try {
                        SoapObject advertisementSobj = (SoapObject) soapObj
                                .getProperty(i);
                        Advertisement advertisement = new Advertisement(
                                advertisementSobj);
                        // An advert is kept only on an exact string match. Any other area value is
                        // dropped silently.
                        if (advertisement.getAreaNumStr().equals("60")) {
                            list.add(advertisement);
                        }

                    } catch (Exception e) {
                        // A property that isn't a SoapObject, or fails to build an Advertisement,
                        // is logged and skipped, so one bad entry doesn't lose the rest.
                        e.printStackTrace();
                    }
                }
            }
        }
        return list;
    }

    /**
     * Depends on initView having found gv_government_affairs and lv_government_affairs during the
     * call where isOpened was still false.
     */
    @Override
    public void initData() {
        if (!isOpened) {
            isOpened = true;
            governmentAffairsAdapter = new GovernmentAffairsAdapter(mainActivity,
                    gaInfos);
            adapter = new DefaultListAdapter(mainActivity, gv_government_affairs,
                    new ArrayList<DemoItem>());
            // DefaultListAdapter is used through both types: as the ListAdapter given to the grid,
            // and as the asymmetric adapter that receives the tiles.
            asymmetricAdapter = (AsymmetricGridViewAdapter<DemoItem>) adapter;
            // Exactly five tiles are appended, indices 0 to 4, which are the positions the click
            // listener handles.
            asymmetricAdapter.appendItems(getMoreItems(5));
            // With 4 columns, the one 2×2 tile and the four 1×1 tiles fill two rows of four cells.
            gv_government_affairs.setRequestedColumnCount(4);
            gv_government_affairs.setRequestedHorizontalSpacing(Utils.dpToPx(
                    mainActivity, 3));
            gv_government_affairs.setAdapter(adapter);
            lv_government_affairs.setAdapter(governmentAffairsAdapter);
        }

    }

    /**
     * Builds qty tiles with ids currentOffset+i. Each tile gets its label, icon and background for
     * index i, and one tile is enlarged.
     */
    private List<DemoItem> getMoreItems(int qty) {
        List<DemoItem> items = new ArrayList<DemoItem>();
        // nextInt(3) yields 0, 1 or 2, so one of the first three tiles is chosen at random to span
        // 2 columns and 2 rows. For example, pos = 1 makes the service-window tile 2×2 and the
        // others 1×1.
        int pos = new Random().nextInt(3);

        for (int i = 0; i < qty; i++) {
            int colSpan = i == pos ? 2 : 1;
            int rowSpan = i == pos ? 2 : 1;

            DemoItem item = null;
            switch (i) {
                case 0:
                    item = new DemoItem(colSpan, rowSpan, currentOffset + i,
                            getResString(R.string.government_information),
                            R.drawable.icon_government_information,
                            R.color.orange_bg);
                    break;

                case 1:
                    item = new DemoItem(colSpan, rowSpan, currentOffset + i,
                            getResString(R.string.service_window),
                            R.drawable.icon_service_window, R.color.orange_bg);
                    break;

                case 2:
                    item = new DemoItem(colSpan, rowSpan, currentOffset + i,
                            getResString(R.string.residents_voice),
                            R.drawable.icon_residents_voice, R.color.orange_bg);
                    break;

                case 3:
                    item = new DemoItem(colSpan, rowSpan, currentOffset + i,
                            getResString(R.string.my_letters),
                            R.drawable.icon_my_letters, R.color.orange_bg);
                    break;

                case 4:
                    item = new DemoItem(colSpan, rowSpan, currentOffset + i,
                            getResString(R.string.open_letter),
                            R.drawable.icon_open_letter, R.color.orange_bg);
                    break;

                case 5:
                    //增加个增加项
                    item = new DemoItem(colSpan, rowSpan, currentOffset + i,
                            "测试",
                            R.drawable.icon_open_letter, R.color.orange_bg);
                    break;
            }

            items.add(item);
        }

        // After the single call with qty 5 from initData, currentOffset goes from 0 to 5.
        currentOffset += qty;
        return items;
    }

    /**
     * Fetches every area for the house. On success with at least one area, it stores them in the
     * static list and chains straight into loadGaInfos, which uses the first area.
     */
    private void loadAreaInfo() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("houseKey", Configs.houseInfo.getHouseKey());
        WSHelper.WSParams ps = new WSHelper.WSParams("http://www.uhome.example/",
                "SearchCurAreaAll", Configs.wsUrl, params);
        WSHelper.callWS(ps, new WSHelper.WSCallBack() {

            @Override
            public void callBack(Object obj) {
                if (obj != null) {
                    SoapObject soapObj = (SoapObject) obj;
                    boolean isSuccess = Boolean.parseBoolean(soapObj
                            .getPropertyAsString("isOk"));
                    soapObj.getPropertyAsString("message");
                    // Reading isOk from a non-null response requires the property to exist. A
                    // failed or false result falls through to hidePrompt.
                    if (isSuccess) {
                        SoapObject soapobj = (SoapObject) soapObj
                                .getProperty("tag");

                        ArrayList<AreaInfo> list = getAreaInfos(soapobj);
                        // The early return leaves the prompt up, because loadGaInfos hides it once
                        // its own response arrives. A null or empty list also ends at hidePrompt.
                        if (list != null && !list.isEmpty()) {
                            areaInfos.addAll(list);
                            loadGaInfos();
                            return;
                        }
                    }
                }
                hidePrompt();
            }
        });
    }

    /**
     * Returns null for a missing or empty tag. Otherwise it returns the areas that parsed, with
     * failures logged and skipped.
     */
    private ArrayList<AreaInfo> getAreaInfos(SoapObject soapobj) {
        ArrayList<AreaInfo> list = null;
        if (soapobj != null) {
            int count = soapobj.getPropertyCount();
            if (count > 0) {
                list = new ArrayList<AreaInfo>();
                for (int i = 0; i < count; i++) {
                    try {
                        SoapObject sobj = (SoapObject) soapobj.getProperty(i);
                        list.add(new AreaInfo(sobj, 0));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The reversed order is what the rest of the code sees. areaInfos.get(0), used by
                // loadGaInfos, is the last area in the response, and the tabs are built in this
                // reversed order.
                Collections.reverse(list);
            }
        }
        return list;
    }

    /**
     * Requires areaInfos to be non-empty, since it reads entry 0. Both callers reach it only after
     * areas have been loaded.
     */
    private void loadGaInfos() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("houseKey", Configs.houseInfo.getHouseKey());
        params.put("pageIndex", 0);
        params.put("pageSize", 5);
        // Only the first page (index 0, size 5) of the first area's items is requested. Results
        // are appended to gaInfos, so a repeat call adds them again.
        params.put("areaID", areaInfos.get(0).getAreaID());
        WSHelper.WSParams ps = new WSHelper.WSParams("http://www.uhome.example/",
                "SearchG_zxInfoByAreaID", Configs.wsUrl, params);
        WSHelper.callWS(ps, new WSHelper.WSCallBack() {

            @Override
            public void callBack(Object obj) {
                if (obj != null) {
                    SoapObject soapObj = (SoapObject) obj;
                    boolean isSuccess = Boolean.parseBoolean(soapObj
                            .getPropertyAsString("isOk"));
                    // The prompt is hidden on any response with a true or false isOk. Only a null
                    // response ends in the error prompt below.
                    if (isSuccess) {
                        hidePrompt();
                        SoapObject tagSoapObj = (SoapObject) soapObj
                                .getProperty("tag");
                        List<GaInfo> list = getGaInfos(tagSoapObj);
                        if (list != null) {
                            gaInfos.addAll(list);
                            mHandler.sendEmptyMessage(mHandler.MSG_LOAD_SUCESSFUL);
                        } else {
                            // MSG_LOAD_ERROE reaches the handler's default branch, so a null parse
                            // result leaves the adapters unchanged.
                            mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ERROE);
                        }
                    } else {
                        hidePrompt();
                    }
                } else {
                    // A null response shows the anomaly message through the base class prompt
                    // helper.
                    sendHandlerPrompt(R.string.infomation_anomaly);
                }
            }
        });

    }

    /**
     * Same shape as getAreaInfos, without reordering. It returns null for a missing or empty tag,
     * and otherwise every entry that parses into a GaInfo.
     */
    public List<GaInfo> getGaInfos(SoapObject tagSoapObj) {
        List<GaInfo> list = null;
        if (tagSoapObj != null) {
            int count = tagSoapObj.getPropertyCount();
            if (count > 0) {
                list = new ArrayList<GaInfo>();
                for (int i = 0; i < count; i++) {
                    try {
                        SoapObject soapObject = (SoapObject) tagSoapObj
                                .getProperty(i);
                        GaInfo gfInfo = new GaInfo(soapObject);
                        list.add(gfInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return list;
    }

    /**
     * The prompt stays up until the item request answers, or the area request fails.
     */
    @Override
    public void getFirstData() {
        // Cancelling the prompt stops all running web-service threads and leaves the screen, so no
        // callback keeps loading after the user backs out.
        showPrompt(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                WSHelper.stopAllThread();
                mainActivity.onBack();
            }
        });
        // The loads start 500 ms later through a one-off handler. The message what value of -1
        // isn't read.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (Configs.houseInfo != null
                        && !"".equals(Configs.houseInfo.getHouseID())) {
                    // 显示滑动图
                    loadAD();
                }
                // Areas are fetched once per login (areaInfos is static; switching account and a
                // new login clear it). Later openings go straight to the info request.
                if (areaInfos.size() == 0) {
                    loadAreaInfo();
                } else {
                    loadGaInfos();
                }
            }
        }.sendEmptyMessageDelayed(-1, 500);
    }

    /**
     * Runs on the looper of the thread that constructed the fragment. Only MSG_LOAD_SUCESSFUL does
     * work, and it refreshes both adapters whichever load sent it.
     */
    private class mHandler extends Handler {
        private final int MSG_LOAD_SUCESSFUL = 1;
        private final int MSG_LOAD_ERROE = 2;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_SUCESSFUL:
                    galleryAdapter.notifyDataSetChanged();
                    governmentAffairsAdapter.notifyDataSetChanged();
                    break;

                default:
                    break;
            }
        }

    }

}
