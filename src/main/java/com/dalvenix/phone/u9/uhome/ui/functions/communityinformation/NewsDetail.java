/*
 * Shows a news article in a WebView and steps through a list of content keys passed in the Bundle
 * as "contexts". initData(pos) shows a prompt and calls the GetNewCon service at Configs.newsUrl
 * with the key at pos. The callback stores the returned text in conRwsult and posts MSG_NEW, so
 * setWebView renders it in the handler. Up/down buttons move position and fetch again; touching
 * the layout reveals them and a timer thread hides them after three seconds.
 */
package com.dalvenix.phone.u9.uhome.ui.functions.communityinformation;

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
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.api.IFunction;
import com.dalvenix.phone.u9.uhome.ws.WSHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新闻详情
 */
public class NewsDetail implements IFunction {

    /**
     * MSG_NEW renders conRwsult; MSG_GONE hides both navigation buttons.
     */
    private static final int MSG_NEW = 10;
    private static final int MSG_GONE = 20;

    private View lloCurLayout;

    private LinearLayout lloDetail;
    private Button up;
    private Button down;
    private int position;
    /**
     * One key per article, sent as "addurl"; position indexes into this list.
     */
    private List<String> mcontexts;
    /**
     * Latest article HTML from the service, written by the callback before MSG_NEW is posted and
     * read when the handler renders.
     */
    private String conRwsult;
    /**
     * Read from the Bundle and used only by getParentType.
     */
    private int id = 0;
    /**
     * Bound to the Looper of the constructing thread, since no Looper is given; callback and timer
     * threads post here for view changes.
     */
    private Handler mHandler = new MyHandler();

    private class MyHandler extends Handler {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_NEW:
                    setWebView(conRwsult);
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

    private WebView webDetail;

    private Home home;

    public NewsDetail(Home home, Bundle data) {
        this.home = home;
        this.mcontexts = data.getStringArrayList("contexts");
        this.position = data.getInt("position");
        this.id = data.getInt("id");
        // The layout must be inflated before initview, which looks up views in it and starts the
        // first fetch, using mcontexts and position already set.
        lloCurLayout = home.inflate(R.layout.information_detail);

        initview();
    }

    private void initview() {
        webDetail = (WebView) lloCurLayout.findViewById(R.id.webDetail);
        lloDetail = (LinearLayout) lloCurLayout.findViewById(R.id.lloDetail);
        up = (Button) lloCurLayout.findViewById(R.id.up);
        down = (Button) lloCurLayout.findViewById(R.id.down);
        initData(position);

        up.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (position > 1) {
                    up.setVisibility(View.VISIBLE);
                    down.setVisibility(View.VISIBLE);
                    // Pre-decrement updates position before it becomes the fetch index: from 2 it
                    // fetches 1; from 1 the else branch fetches 0 and hides up.
                    initData(--position);
                } else {
                    initData(--position);
                    up.setVisibility(View.GONE);
                }
            }
        });
        down.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                System.out.println(position);
                System.out.println(mcontexts.size() + "sdsds");
                // Example with 4 keys: from 1 (1 < 2) it fetches index 2 with both buttons shown;
                // from 2 it fetches index 3, the last, and hides down.
                if (position < mcontexts.size() - 2) {
                    up.setVisibility(View.VISIBLE);
                    down.setVisibility(View.VISIBLE);
                    initData(++position);
                } else {
                    initData(++position);
                    down.setVisibility(View.GONE);
                }
            }
        });
        // Both buttons start hidden and appear only after the layout is touched.
        up.setVisibility(View.GONE);
        down.setVisibility(View.GONE);
        lloDetail.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A single article shows neither button; otherwise both are shown, then up
                        // is hidden on the first and down on the last.
                        if (mcontexts.size() == 1) {
                            up.setVisibility(View.GONE);
                            down.setVisibility(View.GONE);
                        } else {
                            up.setVisibility(View.VISIBLE);
                            down.setVisibility(View.VISIBLE);
                        }
                        if (position == 0) {
                            up.setVisibility(View.GONE);
                        } else {
                            if (position == mcontexts.size() - 1) {
                                down.setVisibility(View.GONE);
                            }
                        }
                        // hide the navigation buttons again after three seconds
                        new Thread() {
                            // Each touch-down starts its own thread, so several touches queue
                            // several hide messages.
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
                // Returning false leaves the touch unconsumed for the layout's own handling.
                return false;
            }
        });
    }

    @Override
    public View getView() {
        return lloCurLayout;
    }

    @Override
    public int getParentType() {
        // The parent code depends on the Bundle's id: 0, which getInt also returns when the key is
        // absent, gives 411; any other id gives 100.
        return id == 0 ? 411 : 100;
    }

    @Override
    public int getFunctionType() {
        return 404;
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
        // A fixed string resource, the same for every article.
        return home.getString(R.string.xiang_qing);
    }

    // 加载展示内容
    private void setWebView(String con) {
        String charset = "utf-8";
        // Zoom controls and single-column layout are set again on each render.
        webDetail.getSettings().setBuiltInZoomControls(true);
        webDetail.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webDetail.loadDataWithBaseURL("about:blank", con, "text/html", charset, null);
        webDetail.setBackgroundResource(R.color.qianhuise);
    }

    private void initData(int pos) {
        home.showPrompt(new android.content.DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                WSHelper.stopAllThread();
                home.back();
            }
        });
        Map<String, Object> params = new HashMap<String, Object>();
        // The key at pos is the only request parameter.
        params.put("addurl", mcontexts.get(pos));
        WSHelper.WSParams ps = new WSHelper.WSParams("http://www.service.example/", "GetNewCon",
                Configs.newsUrl, params);
        WSHelper.callWS(ps, new WSHelper.WSCallBack() {

            @Override
            public void callBack(Object obj) {
                // On a null result nothing is rendered and the previous article stays shown; the
                // prompt is hidden in either case.
                if (obj != null) {
                    // The result's toString text is used directly as the page HTML.
                    conRwsult = obj.toString();
                    mHandler.obtainMessage(MSG_NEW).sendToTarget();

                }
                home.hidePrompt();
            }
        });
    }

}
