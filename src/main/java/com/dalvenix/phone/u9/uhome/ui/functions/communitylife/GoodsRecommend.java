/*
 * Loads one provider's window-show goods from a SOAP web service and shows them in a grid, where
 * tapping a cell opens function 308 for that item. The constructor runs init, initData and
 * initListener in that order. init builds the empty list and finds the grid, initData shows a
 * cancellable prompt and sends the request, and initListener wires the clicks. The web-service
 * callback only fills grlist and posts message 0. The adapter is then created in mHandler, on the
 * thread that built this object.
 */
package com.dalvenix.phone.u9.uhome.ui.functions.communitylife;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.adapter.GoodsGridAdapter;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.entity.SpecialGoods;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.api.IFunction;
import com.dalvenix.phone.u9.uhome.util.InitUtil;
import com.dalvenix.phone.u9.uhome.ws.WSHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

/**
 * 商品推荐
 */
public class GoodsRecommend implements IFunction, InitUtil {

    private Home home;
    private String providerID;
    private LinearLayout grlayout;
    private GridView gv_recommend; // 橱窗列表
    private GoodsGridAdapter goodsGridAdapter;
    private ArrayList<SpecialGoods> grlist;
    /**
     * Used only by getParentType: 0 gives 303 and any other value gives 304.
     */
    private int type;

    public GoodsRecommend(Home home, String providerID, int type) {
        this.home = home;
        this.providerID = providerID; // 商家id
        this.type = type; // 父type

        // mHandler is a field initializer, so it exists before initData can post to it. init must
        // run before initListener because the listener is set on gv_recommend.
        init();
        initData();
        initListener();
    }

    @Override
    public void init() {
        grlist = new ArrayList<SpecialGoods>();
        grlayout = (LinearLayout) home.inflate(R.layout.goods_recommend);
        gv_recommend = (GridView) grlayout.findViewById(R.id.gv_recommend);
    }

    @Override
    public void initData() {
        // Cancelling the prompt calls WSHelper.stopAllThread and then navigates back.
        home.showPrompt(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                WSHelper.stopAllThread();
                home.back();
            }
        });

        HashMap<java.lang.String, java.lang.Object> params = new HashMap<java.lang.String, java.lang.Object>();
        params.put("houseKey", Configs.houseInfo.getHouseKey());
        params.put("providerID", providerID);
        WSHelper.WSParams ps = new WSHelper.WSParams("http://service.example/", "SearchMerchandise_IsWindowShow ", Configs.wsUrl, params);
        // hidePrompt runs at the end of each path: success, a server failure whose "message" text
        // is shown, and a null response, which shows the generic failure string.
        WSHelper.callWS(ps, new WSHelper.WSCallBack() {
            @Override
            public void callBack(Object obj) {
                if (obj != null) {
                    SoapObject soapObj = (SoapObject) obj;
                    boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
                    String msg = soapObj.getPropertyAsString("message");
                    if (isSuccess) {
                        SoapObject soapobj_goods = (SoapObject) soapObj.getProperty("tag");
                        ArrayList<SpecialGoods> goodsList = getGoodsRecommendInfo(soapobj_goods);
                        if (goodsList != null) {
                            // grlist is appended to and never cleared, and initData runs only from
                            // the constructor. A null result still posts message 0, which gives an
                            // empty grid.
                            grlist.addAll(goodsList);
                        }
                        mHandler.obtainMessage(0).sendToTarget();
                    } else {
                        home.sendHandlerPrompt(msg);
                    }
                } else {
                    home.sendHandlerPrompt(R.string.cao_zuo_shi_bai);
                }
                home.hidePrompt();
            }
        });
    }

    /**
     * Returns null when the object is missing or has zero properties. Otherwise it returns one
     * SpecialGoods per child that converts, and a child that throws is logged and skipped. For
     * example, three children with one bad give a list of two, and all bad give an empty, non-null
     * list.
     */
    public ArrayList<SpecialGoods> getGoodsRecommendInfo(SoapObject goodsRecommendInfos) {
        ArrayList<SpecialGoods> list = null;
        if (goodsRecommendInfos != null) {
            int count = goodsRecommendInfos.getPropertyCount();
            if (count > 0) {
                list = new ArrayList<SpecialGoods>();
                for (int i = 0; i < count; i++) {
                    try {
                        SoapObject sobj = (SoapObject) goodsRecommendInfos.getProperty(i);
                        SpecialGoods o = new SpecialGoods(sobj);
                        list.add(o);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return list;
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The new adapter wraps the same grlist, so grid positions match the indexes
                    // the click listener reads.
                    goodsGridAdapter = new GoodsGridAdapter(home, grlist);
                    // 关联gridview与适配器
                    gv_recommend.setAdapter(goodsGridAdapter);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void initListener() {
        gv_recommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle data = new Bundle();
                data.putInt("type", 1);
                data.putSerializable("goodsinfo", (Serializable) grlist.get(position));
                home.openFunction(308, data);
            }
        });
    }

    @Override
    public View getView() {
        // Forces the grid to redraw from its adapter before the root layout is returned.
        gv_recommend.invalidate();
        gv_recommend.invalidateViews();
        return grlayout;
    }

    @Override
    public int getParentType() {
        return type == 0 ? 303 : 304;
    }

    @Override
    public int getFunctionType() {
        return 336;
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
    }

    @Override
    public boolean hasCallback() {
        return false;
    }

    @Override
    public String getTitle() {
        return home.getString(R.string.chu_chuang_tui_jian);
    }

}
