/*
 * Shows a paged list of government information items for one area, fetched from a SOAP web service
 * 20 at a time. getFirstData reads the areaID argument, shows a cancellable prompt and calls
 * loadGxInfos 500 ms later. Pull-down clears the list and goes back to page 0; pull-up asks for
 * the next page; both reload 1 s after the pull is reported. Each reply is parsed by getGxInfos
 * and appended to the shared gxInfos list. The inner handler then ends the pull animations and
 * uses searchNum to decide whether load-more stays available. The adapter built in initData wraps
 * that same list, and the refresh path calls it, so initData must run before any pull-down.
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
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalvenix.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.adapter.GovernmentInformationListAdapter;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.GaInfo;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;
import com.brirolor.phone.u9.uhome.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * 政务信息列表
 *
 */
@SuppressLint("ValidFragment")
public class GovernmentInformationListFragment extends BaseFragment {

    private MainActivity mainActivity;
    private ListView lv_integral_record;
    private PullToRefreshLayout prfLayout;
    private LinearLayout emptyView;
    /**
     * Set by the first initData; once true, initView returns the cached view without looking up
     * its widgets again, and initData does not build a second adapter.
     */
    private boolean isOpened = false;                                                                                  //是否显示过
    private View rootView;
    /**
     * Shared by the web-service callback, which appends each page, the pull-down handler, which
     * clears it, and the adapter, which is given this same list.
     */
    private List<GaInfo> gxInfos = new ArrayList<>();                                                                    //政务信息列表
    private GovernmentInformationListAdapter governmentInformationListAdapter;
    /**
     * Sent as pageSize, and also the threshold the handler compares searchNum against to decide
     * whether another page may exist.
     */
    private final int dufaultShowNum = 20;
    /**
     * Sent as pageIndex; starts at 0, is reset to 0 on pull-down and goes up by one on each
     * pull-up.
     */
    private int dufaultPageNum = 0;
    /**
     * Raw number of children in the last reply's tag, counted before parsing, so entries that fail
     * to parse still count.
     */
    private int searchNum = 0;
    private String areaID;
    /**
     * Built with the fragment, so its messages run on the thread that constructed it; the
     * web-service callback posts through it before touching the pull-to-refresh layout.
     */
    private mHandler mHandler = new mHandler();

    public GovernmentInformationListFragment() {

    }

    public GovernmentInformationListFragment(MainActivity mMainActivity) {
        mainActivity = mMainActivity;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only once and reused; before it is returned again it is detached
        // from its old parent so the new container can add it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_coupon_list, container, false);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        if (isOpened) {
            return rootView;
        }

        prfLayout = (PullToRefreshLayout) rootView.findViewById(R.id.refresh_view);
        prfLayout.setCanPullDown(true);
        prfLayout.setCanPullUp(true);
        lv_integral_record = (ListView) rootView.findViewById(R.id.lv_integral_record);
        return rootView;
    }

    @Override
    public void initListener() {
        prfLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // A no-argument Handler posts to the current thread's looper; the delayed message
                // clears the list, resets the page to 0 and fetches the first page again.
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        //refreshView拉动成功后的事件处理
                        gxInfos.clear();
                        // Notifying right after the clear keeps the ListView from holding rows for
                        // items that are gone while the reload is pending.
                        governmentInformationListAdapter.notifyDataSetChanged();
                        dufaultPageNum = 0;
                        loadGxInfos();
                    }
                }.sendEmptyMessageDelayed(0, 1000);

            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {

                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        //loadMore拉动成功后的事件处理
                        dufaultPageNum++;
                        loadGxInfos();
                    }
                }.sendEmptyMessageDelayed(0, 1000);
            }
        });
    }

    @Override
    public void initData() {
        if (!isOpened) {
            isOpened = true;
            governmentInformationListAdapter = new GovernmentInformationListAdapter(mainActivity, gxInfos);
            lv_integral_record.setAdapter(governmentInformationListAdapter);
        }
    }

    /**
     * 加载政务信息
     */
    private void loadGxInfos() {
        // Configs.houseInfo must be set before this runs; areaID is the value read in
        // getFirstData.
        Map<String, Object> params = new HashMap<>();
        params.put("houseKey", Configs.houseInfo.getHouseKey());
        params.put("pageIndex", dufaultPageNum);
        params.put("pageSize", dufaultShowNum);
        params.put("areaID", areaID);
        WSHelper.WSParams ps = new WSHelper.WSParams("http://www.webservice.example/", "SearchG_zxInfoByAreaID", Configs.wsUrl, params);
        WSHelper.callWS(ps, new WSHelper.WSCallBack() {
            @Override
            public void callBack(Object obj) {
                // A null reply or isOk false shows the letter_anomaly prompt and reports an error.
                // isOk true hides the prompt, then reports success only if tag held at least one
                // child, otherwise an error.
                if (obj != null) {
                    SoapObject soapObj = (SoapObject) obj;
                    boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
                    if (isSuccess) {
                        hidePrompt();                                                                                             //隐藏加载提示
                        SoapObject tagSoapObj = (SoapObject) soapObj.getProperty("tag");
                        List<GaInfo> list = getGxInfos(tagSoapObj);
                        if (null != list) {
                            // Items are appended here, before the message is sent, so gxInfos
                            // already holds the new page when the handler runs.
                            gxInfos.addAll(list);
                            mHandler.obtainMessage(mHandler.MSG_LOAD_SUCESSFUL).sendToTarget();
                        } else {
                            mHandler.obtainMessage(mHandler.MSG_LOAD_ERROE).sendToTarget();
                        }
                    } else {
                        sendHandlerPrompt(R.string.letter_anomaly);                                                //消息错误
                        mHandler.obtainMessage(mHandler.MSG_LOAD_ERROE).sendToTarget();
                    }
                } else {
                    sendHandlerPrompt(R.string.letter_anomaly);
                    mHandler.obtainMessage(mHandler.MSG_LOAD_ERROE).sendToTarget();
                }
            }
        });
    }

    /**
     * Turns each child of tag into a GaInfo; a child that is not a SoapObject or that the GaInfo
     * constructor rejects is logged and skipped. Returns null when tag is null or has no children,
     * which the caller treats as an error. For example, 20 children with one bad entry give 19
     * items while searchNum becomes 20.
     */
    public List<GaInfo> getGxInfos(SoapObject tagSoapObj) {
        List<GaInfo> list = null;
        if (null != tagSoapObj) {
            int count = tagSoapObj.getPropertyCount();
            if (count > 0) {
                list = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    try {
                        SoapObject soapObject = (SoapObject) tagSoapObj.getProperty(i);
                        GaInfo gfInfo = new GaInfo(soapObject);
                        list.add(gfInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Set even when count is 0; left unchanged when tag is null.
            searchNum = count;
        }
        return list;
    }

    @Override
    public void getFirstData() {
        // Cancelling the prompt stops every web-service thread and leaves the screen.
        mainActivity.showPrompt(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                WSHelper.stopAllThread();
                mainActivity.onBack();
            }
        });
        // The arguments must carry areaID; it is read before the delayed first load so that
        // loadGxInfos can send it.
        areaID = getArguments().getString("areaID");
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                loadGxInfos();
            }
        }.sendEmptyMessageDelayed(-1, 500);
    }

    /**
     * Handles the outcome of each load; both cases first end any pull-down and pull-up animation,
     * since either kind of pull may have started the load.
     */
    private class mHandler extends Handler {

        private final int MSG_LOAD_SUCESSFUL = 1;
        private final int MSG_LOAD_ERROE = 2;

        @Override
        public void handleMessage(Message msg) {

            prfLayout.refreshFinish(0);
            prfLayout.loadmoreFinish(0);

            switch (msg.what) {

                case MSG_LOAD_SUCESSFUL:
                    prfLayout.setLoadmoreView(true);
                    prfLayout.setLayout(false);
                    prfLayout.setEmtpyData(true);

                    // A short page is taken as the last one, e.g. searchNum 13 against a page size
                    // of 20 hides load-more, while a full 20 keeps it shown.
                    if (searchNum < dufaultShowNum) {                                                                     //设置加载更多是否可用
                        prfLayout.setLoadmoreView(false);
                    } else {
                        prfLayout.setLoadmoreView(true);
                    }
                    // Passes back the same gxInfos list, which now includes the appended page.
                    governmentInformationListAdapter.setDataList(gxInfos);
                    break;

                case MSG_LOAD_ERROE:
                    // On error the empty-data flag is set false and the load-more view is hidden;
                    // gxInfos keeps any pages loaded earlier.
                    prfLayout.setLayout(false);
                    prfLayout.setEmtpyData(false);
                    prfLayout.setLoadmoreView(false);
                    break;
            }
        }
    }
}
