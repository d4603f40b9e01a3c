/*
 * Shows a paged list of notices for the current house, fetched from a SOAP web service 15 entries
 * at a time, and opens a tapped notice in function 612. The constructor runs init, initData and
 * initListener in that order: views must exist before the footer and adapter are attached, and
 * both must exist before listeners use them. getDataFromNet sends the request, parses the reply on
 * the WSHelper callback and reports to MyHandler with message 1 for success or 0 for failure.
 * MyHandler then updates the footer, paging state and adapter. mList, pageIndex and the isok flag
 * are shared by the scroll listener, the handler and callBack, which reloads from page 1.
 */
package com.dalvenix.phone.u9.uhome.ui.functions.property;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.entity.AppCommunityAffiche_Content;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.api.IFunction;
import com.dalvenix.phone.u9.uhome.util.InitUtil;
import com.dalvenix.phone.u9.uhome.util.Util;
import com.dalvenix.phone.u9.uhome.ws.WSHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class WuYe4 implements IFunction, InitUtil {
    public static String tag = "WuYe4";

    /**
     * Same list instance the adapter reads, so entries appended here appear after
     * notifyDataSetChanged without calling setList again.
     */
    List<AppCommunityAffiche_Content> mList;
    MyAdapter mMyAdapter;

    ListView tongzhiliebiao;
    TextView myText;

    private LinearLayout lloCurLayout;
    private Handler mHandler;
    private int pageIndex = 1;
    /**
     * Page number of the request in flight; case 0 of MyHandler copies it back into pageIndex.
     */
    private int backupPageIndex;
    private final int pageSize = 15;
    /**
     * False from the start of getDataFromNet until MyHandler handles the reply, so scrolling and
     * callBack cannot start a second request meanwhile.
     */
    private boolean isok = true;

    private LinearLayout footerview;
    private TextView footview_text;
    private ProgressBar footview_pbar;
    /**
     * Counts idle stops at the list bottom; a further page loads only on the second one.
     */
    private int bottomScrollTimes = 0;

    private Home home;

    public WuYe4(Home home) {
        this.home = home;
        init();
        initData();
        initListener();
    }

    @Override
    public void init() {
        mHandler = new MyHandler();
        mList = new ArrayList<AppCommunityAffiche_Content>();
        lloCurLayout = (LinearLayout) home.inflate(R.layout.wuye_4);
        tongzhiliebiao = (ListView) lloCurLayout.findViewById(R.id.tongzhiliebiao);
        myText = (TextView) lloCurLayout.findViewById(R.id.myText);
        footerview = (LinearLayout) home.inflate(R.layout.footerview);
        footview_pbar = (ProgressBar) footerview.findViewById(R.id.footview_pbar);
        footview_text = (TextView) footerview.findViewById(R.id.footview_text);
    }

    @Override
    public void initData() {
        tongzhiliebiao.addFooterView(footerview);// 记得在setAdapter之前哟
        tongzhiliebiao.setFooterDividersEnabled(false);

        // Cancelling the prompt stops every web-service thread and leaves this screen, so no reply
        // arrives for a screen the user has left.
        home.showPrompt(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                WSHelper.stopAllThread();
                home.back();
            }
        });
        // The request starts before the adapter is set, which is harmless because its reply is
        // applied through mHandler on the UI thread after this method has returned.
        getDataFromNet(pageIndex, pageSize);

        mMyAdapter = new MyAdapter(home);

        tongzhiliebiao.setAdapter(mMyAdapter);
        mMyAdapter.setList(mList);

        mMyAdapter.notifyDataSetChanged();
    }

    @Override
    public void initListener() {

        tongzhiliebiao.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer sits at position getCount(), so with 15 entries a tap at position 15
                // is ignored.
                if (position < mMyAdapter.getCount()) {
                    AppCommunityAffiche_Content mAppCommunityAffiche_Content = mMyAdapter.getAppCommunityAffiche_Content(position);

                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("AppCommunityAffiche_Content", mAppCommunityAffiche_Content);
                    // 612 is the function type of WuYe4Tongzhi, which reads the entity from this
                    // bundle key.
                    home.openFunction(612, mBundle);
                }
            }
        });
        tongzhiliebiao.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // 滑到listview最后一个条目
                // scrollState==0
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Loads only when no request is in flight, the last row (the footer) is
                    // visible and the footer shows exactly this literal prompt. Blank or any other
                    // footer text blocks loading.
                    if (isok) {
                        if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                            if ("↑上拉获取更多数据↑".equals(footview_text.getText().toString())) {
                                bottomScrollTimes++;
                                // Example: the first idle stop at the bottom sets the count to 1
                                // and does nothing. The second sets it to 2, resets it to 0 and
                                // requests page pageIndex + 1.
                                if (bottomScrollTimes == 2) {
                                    bottomScrollTimes = 0;
                                    footview_text.setVisibility(View.VISIBLE);
                                    footview_pbar.setVisibility(View.VISIBLE);
                                    footview_text.setText(R.string.jia_zai_zhong);

                                    pageIndex++;
                                    getDataFromNet(pageIndex, pageSize);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
            }
        });
    }

    /**
     * The parameters shadow the fields of the same name. Only the field isok and backupPageIndex
     * are written here.
     */
    private void getDataFromNet(int pageIndex, int pageSize) {
        backupPageIndex = pageIndex;
        isok = false;
        final Map<String, Object> params = new HashMap<String, Object>();

        params.put("Cur_Sign", Configs.houseInfo.getHouseKey());
        params.put("HouseID", Configs.houseInfo.getHouseID());
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        // Calls the GetUserInformation operation at Configs.wyUrl with the house key and ID of
        // Configs.houseInfo plus the paging values.
        WSHelper.WSParams ps = new WSHelper.WSParams("http://www.service.example/", "GetUserInformation", Configs.wyUrl, params);

        WSHelper.callWS(ps, new WSHelper.WSCallBack() {
            @Override
            public void callBack(Object obj) {
                // Every path ends with exactly one message, 1 or 0, to MyHandler, followed by
                // hidePrompt. A null reply, isOk false, a parse error or a page with no entries
                // all send 0.
                if (obj != null) {
                    SoapObject soapObj = (SoapObject) obj;
                    boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
                    if (isSuccess) {
                        try {
                            // The entries come as children of the "tag" property. A cast or parse
                            // failure is caught below as a RuntimeException and sent as message 0.
                            SoapObject soapobj = (SoapObject) soapObj.getProperty("tag");
                            final List<AppCommunityAffiche_Content> page = getAppCommunityAffiche_Content(soapobj);
                            if (page == null) {
                            	throw new NullPointerException(); // an empty page ends as before
                            }
                            // the list behind the adapter changes on the UI thread, just before the message
                            mHandler.post(new Runnable() { public void run() { mList.addAll(page); } });

                            // The Runnable posted above is queued on the same handler first, so
                            // case 1 sees the list that already includes this page.
                            mHandler.obtainMessage(1).sendToTarget();
                        } catch (RuntimeException e) {
                            mHandler.obtainMessage(0).sendToTarget();
                        }
                    } else {
                        mHandler.obtainMessage(0).sendToTarget();
                    }
                } else {
                    mHandler.obtainMessage(0).sendToTarget();
                }
                home.hidePrompt();
            }
        });
    }

    /**
     * Returns null rather than an empty list when soapObject is null or has no properties.
     * Otherwise it builds one entity from each child SoapObject, in order.
     */
    public List<AppCommunityAffiche_Content> getAppCommunityAffiche_Content(SoapObject soapObject) {
        List<AppCommunityAffiche_Content> list = null;
        if (soapObject != null) {
            int count = soapObject.getPropertyCount();
            if (count > 0) {
                list = new ArrayList<AppCommunityAffiche_Content>();
                for (int i = 0; i < count; i++) {
                    SoapObject sobj = (SoapObject) soapObject.getProperty(i);
                    list.add(new AppCommunityAffiche_Content(sobj));
                }
            }
        }
        return list;
    }

    @Override
    public int getFunctionType() {
        return 604;
    }

    @Override
    public int getParentType() {
        return 600;
    }

    @Override
    public Home.QuickBtnGroup getQuickType() {
        return Home.QuickBtnGroup.WUYE;
    }

    /**
     * Forces the rows to redraw each time Home asks for this screen again.
     */
    @Override
    public View getView() {
        tongzhiliebiao.invalidate();
        tongzhiliebiao.invalidateViews();
        return lloCurLayout;
    }

    @Override
    public String getTitle() {
        return home.getResources().getString(R.string.wu_ye_tong_zhi);
    }

    class MyAdapter extends BaseAdapter {
        Home home;

        public MyAdapter(Home home) {
            this.home = home;
        }

        List<AppCommunityAffiche_Content> mList;

        public void setList(List<AppCommunityAffiche_Content> list) {
            this.mList = list;
        }

        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }

        @Override
        public Object getItem(int arg0) {
            // Returns null when no list is set.
            return mList == null ? null : mList.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            // Every row reports id 0; the click listener uses position, not id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder mHolder;
            if (convertView == null)
            {
                convertView = home.inflate(R.layout.wuye_item_tongzhi);
                mHolder = new Holder(convertView);
                convertView.setTag(mHolder);
            }
            else {
                mHolder = (Holder) convertView.getTag();
            }

            // A null entry keeps whatever the recycled row last showed.
            AppCommunityAffiche_Content mAppCommunityAffiche_Content = mList.get(position);
            if (mAppCommunityAffiche_Content != null) {
                Resources mResources = home.getResources();
                mHolder.biaoti.setText("" + Util.noNullString(mAppCommunityAffiche_Content.getAppCCCaption()));
                mHolder.leixing.setText(mResources.getString(R.string.tong_zhi_lei_xing_) + Util.noNullString(mAppCommunityAffiche_Content.getAppCTSortName()));
                mHolder.shijian.setText("" + Util.noNullString(mAppCommunityAffiche_Content.getAppCCCreateTime()));
            }
            return convertView;
        }

        public AppCommunityAffiche_Content getAppCommunityAffiche_Content(int postion) {
            // Returns null for a position past the end, such as the footer.
            return mList != null && postion < mList.size() ? mList.get(postion) : null;
        }

        class Holder {
            TextView biaoti;
            TextView leixing;
            TextView shijian;

            public Holder(View convertView) {
                biaoti = (TextView) convertView.findViewById(R.id.biaoti);
                leixing = (TextView) convertView.findViewById(R.id.leixing);
                shijian = (TextView) convertView.findViewById(R.id.shijian);
            }
        }
    }

    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Failure with nothing loaded shows myText as the empty view. Failure after
                    // earlier pages changes only the footer, so the loaded entries stay visible.
                    if (mList.size() == 0) {
                        tongzhiliebiao.setEmptyView(myText);
                    } else {
                        footview_text.setText(R.string.yi_geng_xin_suo_you_);
                        footview_pbar.setVisibility(View.GONE);
                    }
                    pageIndex = backupPageIndex;
                    isok = true;
                    break;
                case 1:
                    // Compares the total loaded count, not the size of the last page. Example: a
                    // first page of 9 entries hides the footer, while 15 entries show it with the
                    // pull prompt.
                    if (mList.size() < pageSize) {
                        footerview.setVisibility(View.GONE);// 隐藏原来的footerview
                    } else {
                        footerview.setVisibility(View.VISIBLE);
                        footview_text.setText(R.string.shang_la_huo_qu_);
                    }
                    footview_pbar.setVisibility(View.GONE);
                    isok = true;
                    mMyAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public void release() {

    }

    @Override
    public boolean hasCallback() {
        return true;
    }

    @Override
    public void callBack(Bundle data) {
        // Ignored while a request is in flight. Otherwise the list, page number and footer are
        // reset and page 1 is requested again.
        if (isok) {
            home.showPrompt(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    WSHelper.stopAllThread();
                    home.back();
                }
            });
            pageIndex = 1;
            mList.clear();
            mMyAdapter.setList(mList);
            mMyAdapter.notifyDataSetChanged();
            // Blank footer text no longer matches the literal checked in onScrollStateChanged, so
            // scroll loading stays off until a reply sets the footer text again.
            footview_text.setText("");
            getDataFromNet(pageIndex, pageSize);
        }
    }
}
