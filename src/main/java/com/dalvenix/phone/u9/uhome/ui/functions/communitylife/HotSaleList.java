/*
 * Fetches discounted goods for the current house, splits them between two tabs by start date, and
 * stamps the shown items with a server time. initData clears the lists and calls the web service.
 * Its callback runs getgoodsInfo, which sorts items into list_Goods1 or list_Goods2 and then asks
 * the server for its time. list_Goods is the list the adapter shows, and switching tabs refills it
 * from one of the other two. UI work goes through mHandler messages: 0 refreshes, 1 shows the
 * empty text, and 2 applies the server time.
 */
package com.dalvenix.phone.u9.uhome.ui.functions.communitylife;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.adapter.HotSaleListAdapter;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.entity.Provider;
import com.dalvenix.phone.u9.uhome.entity.SpecialGoods;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.api.IFunction;
import com.dalvenix.phone.u9.uhome.util.DateUtil;
import com.dalvenix.phone.u9.uhome.util.InitUtil;
import com.dalvenix.phone.u9.uhome.util.TCLog;
import com.dalvenix.phone.u9.uhome.ws.WSHelper;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * 特惠商品
 */
public class HotSaleList implements IFunction, InitUtil {

    private Home home;
    private Provider mprovider;
    private LinearLayout lloCurLayout;
    private ListView hslistView;
    private TextView ts_nothot;
    private HotSaleListAdapter hotSaleListAdapter;
    /**
     * Backs the adapter and is only cleared and refilled in place, so notifyDataSetChanged is
     * enough to show changes.
     */
    private List<SpecialGoods> list_Goods;
    /**
     * Items for which the date check returned true, shown under the first tab.
     */
    private List<SpecialGoods> list_Goods1;
    /**
     * Items for which the date check returned false, shown under the second tab.
     */
    private List<SpecialGoods> list_Goods2;
    private TabHost tabHost;
    /**
     * Each title is both a tab label and the tab tag that onTabChanged compares. Index i pairs it
     * with tabs[i] and tabIds[i].
     */
    private final String[] title = {"今日特惠", "即将开购"};
    private View userTab;
    private View articeTab;
    /**
     * userTab and articeTab are still null when this array is built, and init overwrites each slot
     * with an inflated indicator view.
     */
    private View[] tabs = {userTab, articeTab};
    private int[] tabIds = {R.id.tab1, R.id.tab2};

    public HotSaleList(Home home, Provider provider) {
        this.home = home;
        this.mprovider = provider;

        init();
        initData();
        initListener();
    }

    @Override
    public void init() {
        list_Goods = new ArrayList<SpecialGoods>();
        list_Goods1 = new ArrayList<SpecialGoods>();
        list_Goods2 = new ArrayList<SpecialGoods>();
        lloCurLayout = (LinearLayout) home.inflate(R.layout.hot_sale_list);
        hslistView = (ListView) lloCurLayout.findViewById(R.id.hs_listView);
        ts_nothot = (TextView) lloCurLayout.findViewById(R.id.ts_nothot);
        // The adapter is bound once to list_Goods, and ts_nothot is shown whenever that list has
        // no rows.
        hotSaleListAdapter = new HotSaleListAdapter(home, list_Goods);
        hslistView.setAdapter(hotSaleListAdapter);
        hslistView.setEmptyView(ts_nothot);

        tabHost = (TabHost) lloCurLayout.findViewById(R.id.tabhost);
        // setup must run before addTab on a TabHost looked up by id.
        tabHost.setup();
        // Two passes: tab 0 gets the first title with content R.id.tab1, and tab 1 gets the second
        // title with content R.id.tab2.
        for (int i = 0; i < tabs.length; i++) {
            tabs[i] = LayoutInflater.from(home).inflate(R.layout.tabwidget, null);
            TextView text = (TextView) tabs[i].findViewById(R.id.tab_label);
            text.setText(title[i]);
            tabHost.addTab(tabHost.newTabSpec(title[i]).setIndicator(tabs[i]).setContent(tabIds[i]));
        }
    }

    @Override
    public void initData() {
        home.showPrompt(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                WSHelper.stopAllThread();
                home.back();
            }
        });

        // Clearing all three lists lets callBack reload without keeping items from the previous
        // load.
        list_Goods.clear();
        list_Goods1.clear();
        list_Goods2.clear();
        HashMap<java.lang.String, java.lang.Object> params = new HashMap<java.lang.String, java.lang.Object>();
        params.put("houseKey", Configs.houseInfo.getHouseKey());
        // A single request for page index 0 with page size 100, and no further pages are fetched.
        params.put("pageSize", 100);
        params.put("pageIndex", 0);
        WSHelper.WSParams ps = new WSHelper.WSParams("http://service.example/", "SearchBaoPinByCoPage", Configs.wsUrl, params);
        WSHelper.callWS(ps, new WSHelper.WSCallBack() {
            @Override
            public void callBack(Object obj) {
                if (obj != null) {
                    SoapObject soapObj = (SoapObject) obj;
                    boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
                    soapObj.getPropertyAsString("message");
                    if (isSuccess) {
                        SoapObject soapobj_goods = (SoapObject) soapObj.getProperty("tag");
                        List<SpecialGoods> objects = getgoodsInfo(soapobj_goods);
                        if (objects == null) {
                            home.sendHandlerPrompt(R.string.zan_wu_shang_pin);
                            return;
                        }
                        // objects holds only first-tab items, so after a load the shown list
                        // matches tab 0.
                        list_Goods.addAll(objects);
                        mHandler.obtainMessage(0).sendToTarget();
                    } else {
                        // When isOk is false, the empty text is made visible instead of showing a
                        // prompt.
                        mHandler.obtainMessage(1).sendToTarget();
                    }
                } else {
                    home.sendHandlerPrompt(R.string.cao_zuo_shi_bai);
                }
                home.hidePrompt();
            }
        });
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    hotSaleListAdapter.notifyDataSetChanged();
                    break;
                case 1: // 没有数据
                    ts_nothot.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    // Only items currently in list_Goods are stamped, so what gets updated depends
                    // on what that list holds when message 2 arrives.
                    for (int i = 0; i < list_Goods.size(); i++) {
                        try {
                            // The text must match yyyy-MM-dd'T'HH:mm:ss. If it fails to parse, the
                            // error is logged and that item keeps its previous value.
                            list_Goods.get(i).setDayTimeNow(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse("" + msg.obj));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void initListener() {
        hslistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle data = new Bundle();
                data.putInt("type", 3);
                // Type 3 goes with the tapped item, and the position indexes list_Goods, the list
                // the adapter shows.
                data.putSerializable("goodsinfo", (Serializable) list_Goods.get(position));
                home.openFunction(308, data);
            }
        });

        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabName) {
                list_Goods.clear();
                // A tag equal to the first title copies list_Goods1, and any other tag copies
                // list_Goods2. For example, selecting the second tab shows every item the date
                // check rejected.
                if (title[0].equals(tabName)) {
                    list_Goods.addAll(list_Goods1);
                    hotSaleListAdapter.notifyDataSetChanged();
                } else {
                    list_Goods.addAll(list_Goods2);
                    hotSaleListAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Besides returning a list, it appends to list_Goods1 and list_Goods2. Each converted child
     * goes to the first list when DateUtil.compare_date(now, its start date) is true, and to the
     * second otherwise. A child that throws is logged and dropped. The return value holds only the
     * first-tab items, and it is null for a missing or property-less result.
     */
    public List<SpecialGoods> getgoodsInfo(SoapObject goodsInfos) {
        List<SpecialGoods> list = null;
        if (goodsInfos != null) {
            int count = goodsInfos.getPropertyCount();
            if (count > 0) {
                list = new ArrayList<SpecialGoods>();
                for (int i = 0; i < count; i++) {
                    try {
                        SoapObject sobj = (SoapObject) goodsInfos.getProperty(i);
                        SpecialGoods o = new SpecialGoods(sobj);
                        if (DateUtil.compare_date(new Date(), o.getMerchandiseBPStartDate())) {
                            // 可以购买
                            list_Goods1.add(o);
                        } else {
                            list_Goods2.add(o);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                list.addAll(list_Goods1);
                // The server-time request is sent only when there was at least one child to sort.
                getServerTime();
            }
        }
        return list;
    }

    /**
     * Asks Get_Date at Configs.tgUrl for the server time and posts it as message 2. A null reply
     * is replaced by the device time formatted in the same pattern that message 2 parses, so that
     * fallback always parses.
     */
    private void getServerTime() {
        Map<String, Object> params = new HashMap<String, Object>();
        WSHelper.WSParams ps = new WSHelper.WSParams("http://service.example/", "Get_Date", Configs.tgUrl, params);
        WSHelper.callWS(ps, new WSHelper.WSCallBack() {
            @Override
            public void callBack(Object obj) {
                TCLog.i("servertime", "obj " + obj);
                if (obj != null) {
                    mHandler.obtainMessage(2, obj.toString()).sendToTarget();
                } else {
                    mHandler.obtainMessage(2, new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date())).sendToTarget();
                }
            }
        });
    }

    @Override
    public View getView() {
        hslistView.invalidate();
        hslistView.invalidateViews();
        return lloCurLayout;
    }

    @Override
    public int getParentType() {
        return 300;
    }

    @Override
    public int getFunctionType() {
        return 301;
    }

    @Override
    public void release() {
    }

    @Override
    public Home.QuickBtnGroup getQuickType() {
        return Home.QuickBtnGroup.COMMUNITY_LIFE;
    }

    @Override
    public void callBack(Bundle data) {
        // Selecting the first tab before reloading keeps the visible tab in line with list_Goods,
        // which the load fills with first-tab items.
        tabHost.setCurrentTab(0);
        this.initData();
    }

    @Override
    public boolean hasCallback() {
        return true;
    }

    @Override
    public String getTitle() {
        return "特惠商品";
    }

}
