/*
 * Searches one provider's goods by the name typed in an edit box and shows the hits in a grid,
 * where tapping a hit opens function 308. The constructor runs only init and initListener. A
 * request goes out only when the search button is clicked or callBack is invoked, and hasCallback
 * returns true to allow the latter. Each request shows a cancellable prompt and calls the web
 * service, and the parsed list reaches mHandler in msg.obj. The handler swaps that list into
 * list_Goods, rebinds the grid and hides the search controls. list_Goods is the list both the
 * adapter and the click listener read.
 */
package com.dalvenix.phone.u9.uhome.ui.functions.communitylife;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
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
 * 商品搜索
 */
public class GoodsSearch implements IFunction, InitUtil {

    private Home home;
    private String pid;
    private LinearLayout gslayout;
    private EditText gs_gname; // 商品名称
    private LinearLayout gs_search_bg;
    private LinearLayout gs_search; // 搜索
    private GridView gv_shops_goods; // 商品列表
    private GoodsGridAdapter goodsGridAdapter;
    private ArrayList<SpecialGoods> list_Goods;

    public GoodsSearch(Home home, String pid) {
        this.home = home;
        this.pid = pid;

        init();
        // initData is not called here, so nothing is fetched until the first search.
        initListener();
    }

    @Override
    public void init() {
        list_Goods = new ArrayList<SpecialGoods>();
        gslayout = (LinearLayout) home.inflate(R.layout.goods_search);
        gs_gname = (EditText) gslayout.findViewById(R.id.gs_gname);
        gs_search_bg = (LinearLayout) gslayout.findViewById(R.id.gs_search_bg);
        gs_search = (LinearLayout) gslayout.findViewById(R.id.gs_search);
        gv_shops_goods = (GridView) gslayout.findViewById(R.id.gv_shops_goods);
    }

    @Override
    public void initData() {
        home.showPrompt(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling the prompt calls WSHelper.stopAllThread and then navigates back.
                WSHelper.stopAllThread();
                home.back();
            }
        });
        HashMap<java.lang.String, java.lang.Object> params = new HashMap<java.lang.String, java.lang.Object>();
        params.put("houseKey", Configs.houseInfo.getHouseKey());
        params.put("providerID", pid);
        // "" + getText() turns the editor content into a String, so an empty box sends an empty
        // name.
        params.put("MName", "" + gs_gname.getText());
        // Requests page index 0 with a page size of 5, and no other page index is requested in
        // this code.
        params.put("pageSize", 5);
        params.put("pageIndex", 0);
        WSHelper.WSParams ps = new WSHelper.WSParams("http://service.example/", "SearchMerchandiseByMNamePage", Configs.wsUrl, params);
        WSHelper.callWS(ps, new WSHelper.WSCallBack() {
            @Override
            public void callBack(Object obj) {
                if (obj != null) {
                    // The soft keyboard is hidden on any non-null response, success or failure,
                    // using gs_search's window token.
                    InputMethodManager imm = (InputMethodManager) home.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(gs_search.getWindowToken(), 0);

                    SoapObject soapObj = (SoapObject) obj;
                    boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
                    String msg = soapObj.getPropertyAsString("message");
                    if (isSuccess) {
                        SoapObject soapobj_goods = (SoapObject) soapObj.getProperty("tag");
                        ArrayList<SpecialGoods> goodsList = getgoodsInfo(soapobj_goods);
                        // Null means the "tag" object was missing or had no properties. The "no
                        // goods" prompt is shown and the grid keeps its previous results.
                        if (goodsList == null) {
                            home.sendHandlerPrompt(R.string.zan_wu_shang_pin);
                            return;
                        }
                        // Because the list travels in the message, the handler is the only code
                        // that changes list_Goods.
                        mHandler.obtainMessage(0, goodsList).sendToTarget();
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

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Replaced on this thread for each result, so repeated searches from the
                    // button or callBack don't stack results.
                    list_Goods.clear();
                    list_Goods.addAll((ArrayList<SpecialGoods>) msg.obj);
                    goodsGridAdapter = new GoodsGridAdapter(home, list_Goods);
                    gv_shops_goods.setAdapter(goodsGridAdapter);
                    // The search background and button are hidden once results are bound, and this
                    // screen holds no code that shows them again.
                    gs_search_bg.setVisibility(View.GONE);
                    gs_search.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void initListener() {
        // 搜索
        gs_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                // 商家id，商品名称
                initData();
            }
        });
        // 查看商品详细
        gv_shops_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle data = new Bundle();
                data.putSerializable("goodsinfo", (Serializable) list_Goods.get(position));
                // Type 4 goes with the tapped item, and the position indexes list_Goods, the list
                // the adapter shows.
                data.putInt("type", 4);
                home.openFunction(308, data);
            }
        });
    }

    /**
     * Returns null for a missing or property-less result. Otherwise it returns one SpecialGoods
     * per child, and children whose conversion throws are logged and dropped. For example, five
     * children with two bad yield three items.
     */
    public ArrayList<SpecialGoods> getgoodsInfo(SoapObject goodsInfos) {
        ArrayList<SpecialGoods> list = null;
        if (goodsInfos != null) {
            int count = goodsInfos.getPropertyCount();
            if (count > 0) {
                list = new ArrayList<SpecialGoods>();
                for (int i = 0; i < count; i++) {
                    try {
                        SoapObject sobj = (SoapObject) goodsInfos.getProperty(i);
                        SpecialGoods obj = new SpecialGoods(sobj);
                        list.add(obj);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return list;
    }

    @Override
    public View getView() {
        // Redraws the grid from its adapter before the root layout is returned.
        gv_shops_goods.invalidate();
        gv_shops_goods.invalidateViews();
        return gslayout;
    }

    @Override
    public int getParentType() {
        return 302;
    }

    @Override
    public int getFunctionType() {
        return 334;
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
        // Re-runs the search with whatever text is still in the box.
        initData();

    }

    @Override
    public boolean hasCallback() {
        return true;
    }

    @Override
    public String getTitle() {
        return home.getString(R.string.shang_pin_sou_suo);
    }

}
