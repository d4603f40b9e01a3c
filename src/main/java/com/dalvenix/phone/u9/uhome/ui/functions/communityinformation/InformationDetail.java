/*
 * Shows one information item in a WebView and lets the user step through a list of item IDs passed
 * in the Bundle. The constructor reads the IDs, names and start position, inflates the views,
 * fetches the item and wires the listeners. initData shows a prompt and calls the GetInfomation3
 * web service with the house key and the current ID. Its callback parses the reply through getInfo
 * into the shared informationCenter field and posts message 1, so setWebView renders it in the
 * handler. Touching the detail layout reveals the up/down buttons for the current position, and a
 * timer thread hides them again.
 */
package com.dalvenix.phone.u9.uhome.ui.functions.communityinformation;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.entity.InformationCenter;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.api.IFunction;
import com.dalvenix.phone.u9.uhome.util.InitUtil;
import com.dalvenix.phone.u9.uhome.ws.WSHelper;

import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * 资讯
 */
@SuppressLint("SetJavaScriptEnabled")
public class InformationDetail implements IFunction, InitUtil {

    /**
     * Value returned by getTitle; set once from names at the starting position and not changed
     * when the buttons move to another item.
     */
    private String title = "";

    /**
     * Message code that hides both navigation buttons; the literal code 1 triggers rendering
     * instead.
     */
    private static final int MSG_GONE = 10;

    private View lloCurLayout;

    private LinearLayout lloDetail;
    private Button up;
    private Button down;

    /**
     * Created without a Looper argument, so it is bound to the Looper of the thread that
     * constructs this object; the web-service callback and the timer thread post here so that view
     * changes run on that Looper.
     */
    private Handler mHandler = new MyHandler();

    private class MyHandler extends Handler {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    setWebView();
                    break;
                case MSG_GONE:
                    up.setVisibility(View.GONE);
                    down.setVisibility(View.GONE);
                    break;

                default:
                    break;
            }
        }
    }

    private Home home;
    private WebView webDetail;
    private InformationCenter informationCenter;
    /**
     * autoIDs and names are parallel lists from the Bundle: the same index gives an item's ID to
     * request and its display name.
     */
    private List<String> autoIDs;
    private List<String> names;
    /**
     * Index into autoIDs and names of the item shown; each button press moves it by one and
     * fetches again.
     */
    private int position;

    public InformationDetail(Home home, Bundle data) {
        this.home = home;
        this.autoIDs = data.getStringArrayList("autoIDs");
        this.names = data.getStringArrayList("names");
        this.position = data.getInt("position");
        title = names.get(position);
        // init must run first because initListener and setWebView use the views it finds.
        init();
        initData();
        initListener();
    }

    /**
     * 展示WEBVIEW
     */
    @SuppressLint("NewApi")
    private void setWebView() {
        // The title bar follows the current position, so it changes with navigation, unlike
        // getTitle.
        home.txtTitle.setText(names.get(position));
        WebSettings wSet = webDetail.getSettings();
        wSet.setJavaScriptEnabled(true);
        wSet.setPluginState(WebSettings.PluginState.ON);
        String charset = "utf-8";
        // Renders the HTML text held by informationCenter as UTF-8, with "about:blank" as base URL
        // and no history URL.
        webDetail.loadDataWithBaseURL("about:blank", informationCenter.getcC_Context(), "text/html",
                charset, null);
        webDetail.setBackgroundResource(R.color.qianhuise);
    }

    @Override
    public void initData() {
        // Cancelling the prompt stops all web-service threads and leaves this screen through
        // home.back.
        home.showPrompt(new android.content.DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                WSHelper.stopAllThread();
                home.back();
            }
        });
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The request carries the house key and the ID at the current position, so a button press
        // fetches the neighbouring item.
        params.put("houseKey", Configs.houseInfo.getHouseKey());
        params.put("CC_AutoID", autoIDs.get(position));
        WSHelper.WSParams ps = new WSHelper.WSParams("http://www.service.example/", "GetInfomation3", Configs.wsUrl,
                params);
        WSHelper.callWS(ps, new WSHelper.WSCallBack() {

            @Override
            public void callBack(Object obj) {
                if (obj != null) {
                    SoapObject soapObj = (SoapObject) obj;
                    // parseBoolean yields true only for the text "true" in any letter case; any
                    // other value takes the failure prompt branch.
                    boolean isOk = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
                    if (isOk) {
                        SoapObject object = (SoapObject) soapObj.getProperty("tag");
                        // An empty or absent tag object and a failed getInfo both end in the same
                        // zi_xun_ti_shi prompt.
                        if (object != null && object.getPropertyCount() > 0) {
                            InformationCenter ic = getInfo(object);
                            if (ic != null) {
                                // The field is assigned before the message is posted, so the
                                // handler renders this item.
                                informationCenter = ic;
                                mHandler.obtainMessage(1).sendToTarget();
                            } else {
                                home.sendHandlerPrompt(R.string.zi_xun_ti_shi);
                            }
                        } else {
                            home.sendHandlerPrompt(R.string.zi_xun_ti_shi);
                        }
                        home.hidePrompt();
                    } else {
                        home.sendHandlerPrompt(R.string.zi_xun_ti_shi);
                    }
                } else {
                    // A null result from the call is reported with the cao_zuo_shi_bai prompt.
                    home.sendHandlerPrompt(R.string.cao_zuo_shi_bai);
                }
                home.hidePrompt();
            }
        });
    }

    /**
     * Returns null for a null or property-less object, or when the InformationCenter constructor
     * throws; the exception is printed and swallowed, so callers only ever see null.
     */
    private InformationCenter getInfo(SoapObject infoObj) {
        InformationCenter ic = null;
        if (infoObj != null && infoObj.getPropertyCount() > 0) {
            try {
                ic = new InformationCenter(infoObj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ic;
    }

    @Override
    public View getView() {
        return lloCurLayout;
    }

    @Override
    public int getParentType() {
        return 412;
    }

    @Override
    public int getFunctionType() {
        return 418;
    }

    @Override
    public void release() {
    }

    @Override
    public Home.QuickBtnGroup getQuickType() {
        return Home.QuickBtnGroup.COMMUNITY_INFOMATION;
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
        return title;
    }

    @Override
    public void init() {
        lloCurLayout = home.inflate(R.layout.information_detail);
        webDetail = (WebView) lloCurLayout.findViewById(R.id.webDetail);
        lloDetail = (LinearLayout) lloCurLayout.findViewById(R.id.lloDetail);
        up = (Button) lloCurLayout.findViewById(R.id.up);
        down = (Button) lloCurLayout.findViewById(R.id.down);

    }

    @Override
    public void initListener() {
        up.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Example: from position 2 the first branch moves to 1 and shows both buttons;
                // from 1 the else branch moves to 0, the first item, and hides up.
                if (position > 1) {
                    up.setVisibility(View.VISIBLE);
                    down.setVisibility(View.VISIBLE);
                    position = position - 1;
                } else {
                    position = position - 1;
                    up.setVisibility(View.GONE);

                }
                initData();
            }
        });
        down.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Example with 5 IDs: from 2 (2 < 3) it moves to 3 with both buttons shown; from 3
                // it moves to 4, the last index, and hides down.
                if (position < autoIDs.size() - 2) {
                    up.setVisibility(View.VISIBLE);
                    down.setVisibility(View.VISIBLE);
                    position = position + 1;
                } else {
                    position = position + 1;
                    down.setVisibility(View.GONE);
                }
                initData();
            }
        });
        // Both buttons start hidden and appear only after the detail layout is touched.
        up.setVisibility(View.GONE);
        down.setVisibility(View.GONE);
        lloDetail.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A one-item list shows neither button; otherwise both are shown, then up
                        // is hidden on the first item and down on the last.
                        if (autoIDs.size() == 1) {
                            up.setVisibility(View.GONE);
                            down.setVisibility(View.GONE);
                        } else {
                            up.setVisibility(View.VISIBLE);
                            down.setVisibility(View.VISIBLE);
                        }
                        if (position == 0) {
                            up.setVisibility(View.GONE);
                        } else {
                            if (position == autoIDs.size() - 1) {
                                down.setVisibility(View.GONE);
                            }
                        }
                        // hide the navigation buttons again after three seconds
                        new Thread() {
                            // Each touch-down starts its own thread, so several touches queue
                            // several hide messages, each arriving three seconds after its touch.
                            public void run() {
                                try {
                                    Thread.sleep(3000);
                                    mHandler.obtainMessage(MSG_GONE).sendToTarget();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            };
                        }.start();
                        break;
                }
                // Returning false leaves the touch unconsumed, so the layout's own touch handling
                // still receives it.
                return false;
            }
        });
    }

}
