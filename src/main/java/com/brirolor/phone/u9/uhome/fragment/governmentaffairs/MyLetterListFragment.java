/*
 * Shows the user's letters for one area in a pull-to-refresh list, filtered by a processing state
 * and an opinion type that are picked from two full-width dialogs. getFirstData reads areaID from
 * the arguments and fills the status labels. After 500 ms it starts both the letter query and the
 * type query through WSHelper.callWS. Their replies go to the inner handler, which updates the
 * list, the count and the load-more footer. Filter picks and pull gestures clear gxInfos and call
 * loadGxInfos again with the current state and mytype. The listeners and the adapter use views
 * found in initView, so initView has to run before initListener and initData.
 */
package com.brirolor.phone.u9.uhome.fragment.governmentaffairs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.adapter.MyLetterListAdapter;
import com.brirolor.phone.u9.uhome.adapter.WriteLetterOptionsAdapter;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.OpinionTypeInfo;
import com.brirolor.phone.u9.uhome.entity.UserMailInfo;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;
import com.brirolor.phone.u9.uhome.widget.pulltorefresh.PullToRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

@SuppressLint("ValidFragment")
public class MyLetterListFragment extends BaseFragment {
    /**
     * Set true by initData the first time it runs; while it is false initView looks up the
     * widgets, so a reused rootView keeps its widgets and adapter.
     */
    private boolean isOpened = false;
    private View rootView;
    private PullToRefreshLayout prfLayout;// 下拉/加载刷新布局
    private ListView lv_integral_record;
    /**
     * 我的信件列表Adapter
     */
    private MyLetterListAdapter myLetterListAdapter;
    /**
     * Backing list shared with myLetterListAdapter; because the list has a header row, list
     * position p shows gxInfos entry p - 1.
     */
    private List<UserMailInfo> gxInfos = new ArrayList<UserMailInfo>();
    private String areaID;
    private TextView lm_tv_allnum;//全部的数目
    private Dialog dialog;
    private LinearLayout emptyView;
    private TextView tv_lm_dealstatu;//处理状态
    private TextView tv_lm_potype;//投诉类型
    private ListView listView;
    private WriteLetterOptionsAdapter writeLetterOptionsAdapter;
    private ListView listView2;
    private WriteLetterOptionsAdapter writeLetterOptionsAdapter2;
    private Dialog dialog2;
    /**
     * Sent as pageSize on every request and compared with searchNum to decide whether the
     * load-more footer stays open.
     */
    private final int dufaultShowNum = 10;// 默认显示个数
    /**
     * Sent unchanged as pageIndex on every request; nothing here changes it.
     */
    private int dufaultPageNum = -1;// 当前页数
    /**
     * Set by getGxInfos to the raw property count of the reply, which includes entries that failed
     * to parse.
     */
    private int searchNum = 0;// 当前返回个数
    /**
     * Entry 0 means no filter; entry k (k >= 1) maps to state "k-1".
     */
    private ArrayList<String> statuStrs = new ArrayList<String>();
    private ArrayList<String> typeStrs = new ArrayList<String>();
    private MainActivity mainActivity;
    /**
     * Together with state, an empty string means no filter; both keep the last pick, so pull
     * refreshes reuse it.
     */
    private String mytype = "";
    private String state = "";
    /**
     * Created with the fragment, so it binds to the Looper of the constructing thread; web-service
     * callbacks post here and the view updates run in handleMessage.
     */
    private mHandler mHandler = new mHandler();

    /**
     * Navigation, dialog adapters and prompts all go through mainActivity; the no-argument
     * constructor leaves it null.
     */
    public MyLetterListFragment(MainActivity mMainActivity) {
        super();
        this.mainActivity = mMainActivity;
    }

    public MyLetterListFragment() {
        super();
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState) {
        // Inflated only once and reused; if it is still attached to an earlier parent it is
        // detached first, because a view that already has a parent cannot be added to the new
        // container.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_coupon_list,
                    container, false);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        if (isOpened == false) {// 只在页面第一次打开时初始化控件
            prfLayout = (PullToRefreshLayout) rootView
                    .findViewById(R.id.refresh_view);// 加载刷新组件
            prfLayout.setCanPullDown(true);// 设定是否需要下拉刷新
            prfLayout.setCanPullUp(true);// 设定是否需要上拉加载
            lv_integral_record = (ListView) rootView
                    .findViewById(R.id.lv_integral_record);
            // The header takes list position 0 and is added before initData sets the adapter,
            // which older platform versions require.
            lv_integral_record.addHeaderView(inflate(R.layout.my_letter_header));
            lm_tv_allnum = (TextView) rootView.findViewById(R.id.lm_tv_allnum);
            tv_lm_dealstatu = (TextView) rootView.findViewById(R.id.tv_lm_dealstatu);
            tv_lm_potype = (TextView) rootView.findViewById(R.id.tv_lm_potype);
        } else
            return rootView;

        return rootView;
    }


    @Override
    public void initListener() {


        lv_integral_record.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Example: a tap on position 3 opens gxInfos.get(2).
                if (position < 1) {// 列表头不是信件
                    return;
                }

                Bundle bundle = new Bundle();

                // The detail fragment reads the letter under the key "userMailInfo".
                bundle.putSerializable("userMailInfo", (Serializable) gxInfos.get(position - 1));
                mainActivity.showFragment(new LetterDetailsFragment(mainActivity), 2, 2,
                        getResString(R.string.letter_details), bundle);
            }
        });

        prfLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // Refresh and load-more both clear the list before loading (pageIndex -1
                        // returns all letters). Both wait 1000 ms before calling.
                        gxInfos.clear();
                        myLetterListAdapter.notifyDataSetChanged();
                        loadGxInfos();
                    }
                }.sendEmptyMessageDelayed(0, 1000);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        gxInfos.clear();
                        myLetterListAdapter.notifyDataSetChanged();
                        loadGxInfos();
                    }
                }.sendEmptyMessageDelayed(0, 1000);
            }
        });

        // Spinner 下拉框
        tv_lm_dealstatu.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // 展示选择状态的列表框
                showTypeDialog();

            }
        });
        //Spinner 下拉框
        tv_lm_potype.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                //展示遇到的投诉类型的列表框
                showTypeDialog2();
            }
        });
    }

    /**
     * The dialog is built and shown on the first call and later calls only toggle its visibility.
     * Its width is set from the display after show(), so the list spans the screen.
     */
    private void showTypeDialog() {
        if (dialog == null) {
            // 实例化一个对话框
            dialog = new Dialog(mContext, R.style.SimpleHUD);
            // 加载对话框布局
            View view = inflate(R.layout.write_letter_spinner_downlist);
            listView = (ListView) view.findViewById(R.id.list);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    dialog.cancel();
                    gxInfos.clear();
                    myLetterListAdapter.notifyDataSetChanged();
                    tv_lm_dealstatu.setText(statuStrs.get(position).toString());
                    // Example: position 0 gives "" (all states) and position 3 gives "2".
                    if (position == 0) {
                        state = "";
                    } else {
                        state = (position - 1) + "";
                    }
                    loadGxInfos();// 加载初始数据

                }
            });
            writeLetterOptionsAdapter = new WriteLetterOptionsAdapter(
                    mainActivity, statuStrs);
            listView.setAdapter(writeLetterOptionsAdapter);
            dialog.setContentView(view);
            dialog.show();
            WindowManager m = mainActivity.getWindowManager();
            Display d = m.getDefaultDisplay(); // 获取屏幕宽、高
            WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
            p.width = d.getWidth(); // 宽度设置为屏幕
            dialog.getWindow().setAttributes(p); // 设置生效
        } else {
            if (dialog.isShowing()) {
                dialog.cancel();
            } else {
                dialog.show();
            }
        }

    }

    /**
     * Same build-once-then-toggle pattern as showTypeDialog, but for typeStrs, which loadOption
     * fills; if opened before that reply arrives the list starts empty and MSG_NOTIFY refreshes
     * it.
     */
    private void showTypeDialog2() {
        if (dialog2 == null) {
            // 实例化一个对话框
            dialog2 = new Dialog(mContext, R.style.SimpleHUD);
            // 加载对话框布局
            View view = inflate(R.layout.write_letter_spinner_downlist);
            listView2 = (ListView) view.findViewById(R.id.list);
            listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    dialog2.cancel();
                    gxInfos.clear();
                    myLetterListAdapter.notifyDataSetChanged();
                    tv_lm_potype.setText(typeStrs.get(position).toString());
                    if (position == 0) {
                        mytype = "";
                    } else {
                        // Position 0 is the heading label that getOpinionTypeInfo puts first in
                        // typeStrs, so position 2 maps to opinionTypeInfoList.get(1).
                        mytype = opinionTypeInfoList.get(position - 1).getGmytypeID() + "";
                    }
                    loadGxInfos();// 加载初始数据
                }
            });
            writeLetterOptionsAdapter2 = new WriteLetterOptionsAdapter(
                    mainActivity, typeStrs);
            listView2.setAdapter(writeLetterOptionsAdapter2);
            dialog2.setContentView(view);
            dialog2.show();
            WindowManager m = mainActivity.getWindowManager();
            Display d = m.getDefaultDisplay(); // 获取屏幕宽、高
            WindowManager.LayoutParams p = dialog2.getWindow().getAttributes(); // 获取对话框当前的参数值
            p.width = d.getWidth(); // 宽度设置为屏幕
            dialog2.getWindow().setAttributes(p); // 设置生效
        } else {
            if (dialog2.isShowing()) {
                dialog2.cancel();
            } else {
                dialog2.show();
            }
        }

    }

    /**
     * Binds the adapter to gxInfos once; the same list object is cleared and refilled afterwards,
     * so the adapter never needs replacing.
     */
    @Override
    public void initData() {
        if (isOpened == false) {// 如果页面已经被打开过了就不重新加在数据
            isOpened = true;
            myLetterListAdapter = new MyLetterListAdapter(mainActivity, gxInfos);
            lv_integral_record.setAdapter(myLetterListAdapter);
        }

    }

    /**
     * The handler puts the results in gxInfos in place of what it held; callers clear it first so
     * that nothing old shows while it loads. A null response sends a prompt and a load-error
     * message.
     */
    private void loadGxInfos() {

        // areaID comes from the arguments read in getFirstData; state and mytype come from the two
        // filter dialogs.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("houseKey", Configs.houseInfo.getHouseKey());// 房屋识别码
        params.put("pageIndex", dufaultPageNum);// 当前页数
        params.put("pageSize", dufaultShowNum);// 请求个数
        params.put("areaID", areaID);// 服务窗ID
        params.put("state", state);// 处理状态
        params.put("mytype", mytype);// 投诉类型或建议类型


        // Calls SearchV_UserMail at Configs.wsUrl; apart from hiding the prompt, the callback
        // changes no views itself and only posts to mHandler.
        WSHelper.WSParams ps = new WSHelper.WSParams("http://www.service.example/", "SearchV_UserMail", Configs.wsUrl, params);
        WSHelper.callWS(ps, new WSHelper.WSCallBack() {

            @Override
            public void callBack(Object obj) {
                if (obj != null) {
                    SoapObject soapObj = (SoapObject) obj;
                    // Boolean.parseBoolean treats any value other than "true" (any case),
                    // including null, as failure.
                    boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
                    if (isSuccess) {
                        hidePrompt();

                        SoapObject tagSoapObj = (SoapObject) soapObj.getProperty("tag");
                        List<UserMailInfo> list = getGxInfos(tagSoapObj);
                        // A null list means the tag was missing or had no entries; this takes the
                        // error path, so an empty result shows the empty-data page.
                        if (list != null) {
                            mHandler.obtainMessage(mHandler.MSG_LOAD_SUCESSFUL, list).sendToTarget();// 加载成功
                        } else {

                            mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ERROE);// 加载失败
                        }
                    } else {
                        sendHandlerPrompt(R.string.letter_anomaly);// 提示异常
                        mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ERROE);// 加载失败
                    }
                } else {
                    sendHandlerPrompt(R.string.letter_anomaly);// 提示异常
                    mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ERROE);// 加载失败
                }
            }
        });
    }

    /**
     * 功	能：解析WebService返回的信件列表
     *
     * @param tagSoapObj WebService返回的数据
     */
    public List<UserMailInfo> getGxInfos(SoapObject tagSoapObj) {
        UserMailInfo gfInfo = null;
        List<UserMailInfo> list = null;
        if (tagSoapObj != null) {
            int count = tagSoapObj.getPropertyCount();
            if (count > 0) {
                list = new ArrayList<UserMailInfo>();
                for (int i = 0; i < count; i++) {
                    try {
                        SoapObject soapObject = (SoapObject) tagSoapObj
                                .getProperty(i);
                        gfInfo = new UserMailInfo(soapObject);
						gfInfo.setLetterType(0);
                        list.add(gfInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            searchNum = count;// 赋值返回个数
        }
        return list;
    }

    @Override
    public void getFirstData() {
        mainActivity.showPrompt(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {

                WSHelper.stopAllThread();// 取消所有请求
                mainActivity.onBack();
            }
        });
        areaID = getArguments().getString("areaID");
        statuStrs = getStatu();// 返回处理状态
        // 加载初始数据
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                loadGxInfos();// 加载初始数据
                loadOption();// 加载投诉类型选择项
            }
        }.sendEmptyMessageDelayed(-1, 500);

    }

    /**
     * Stays in step with typeStrs, offset by one: typeStrs[0] is the "all types" label and
     * typeStrs[i] names opinionTypeInfoList[i - 1].
     */
    private ArrayList<OpinionTypeInfo> opinionTypeInfoList = new ArrayList<OpinionTypeInfo>();

    /**
     * Calls SearchG_mytypeAll and appends the reply to opinionTypeInfoList and typeStrs, so each
     * call adds to both lists. Failures show the server's message, and a null reply shows the
     * network-unavailable text.
     */
    private void loadOption() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("houseKey", Configs.houseInfo.getHouseKey());
        WSHelper.WSParams ps = new WSHelper.WSParams("http://www.service.example/", "SearchG_mytypeAll", Configs.wsUrl, params);
        WSHelper.callWS(ps, new WSHelper.WSCallBack() {

            @Override
            public void callBack(Object obj) {
                if (obj != null) {
                    SoapObject soapObj = (SoapObject) obj;
                    boolean isSuccess = Boolean.parseBoolean(soapObj
                            .getPropertyAsString("isOk"));
                    String msg = soapObj.getPropertyAsString("message");
                    if (isSuccess) {
                        SoapObject soapobj = (SoapObject) soapObj
                                .getProperty("tag");
                        ArrayList<OpinionTypeInfo> list = getOpinionTypeInfo(soapobj);
                        if (list != null) {
                            opinionTypeInfoList.addAll(list);
                            // The dialog adapters wrap typeStrs directly, so a notify is enough to
                            // show the new entries in a dialog that is already built.
                            mHandler.sendEmptyMessage(mHandler.MSG_NOTIFY);// 刷新已打开的选项列表

                        } else {
                            sendHandlerPrompt(msg);
                        }
                    } else {
                        sendHandlerPrompt(msg);

                    }
                } else {
                    sendHandlerPrompt(resources
                            .getString(R.string.wang_luo_bu_ke_yong));
                }
            }


        });
    }

    /**
     * 给意见类型对象赋值
     */
    private ArrayList<OpinionTypeInfo> getOpinionTypeInfo(SoapObject soapobj) {
        OpinionTypeInfo mOpinionTypeInfo;
        ArrayList<OpinionTypeInfo> list = null;

        if (soapobj != null) {
            int count = soapobj.getPropertyCount();
            if (count > 0) {
                list = new ArrayList<OpinionTypeInfo>();
                typeStrs.add(getResources().getString(R.string.min_yi_lei_xing));
                for (int i = 0; i < count; i++) {
                    try {
                        SoapObject sobj = (SoapObject) soapobj.getProperty(i);
                        mOpinionTypeInfo = new OpinionTypeInfo(sobj);
                        list.add(mOpinionTypeInfo);
                        typeStrs.add(mOpinionTypeInfo.getGmytypeName());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }
        return list;
    }

    /**
     * 给处理状态赋值
     */
    private ArrayList<String> getStatu() {
        ArrayList<String> fstatuList = new ArrayList<String>();
        String[] fstatu = getResources().getStringArray(R.array.fstatu);
        for (int i = 0; i < fstatu.length; i++) {
            fstatuList.add(fstatu[i]);
        }
        return fstatuList;
    }

    /**
     * Message codes are 1 (letters loaded), 2 (load failed) and 3 (type options arrived).
     */
    private class mHandler extends Handler {
        private final int MSG_LOAD_SUCESSFUL = 1;// 加载成功
        private final int MSG_LOAD_ERROE = MSG_LOAD_SUCESSFUL + 1;// 加载失败
        private final int MSG_NOTIFY = MSG_LOAD_ERROE + 1;// 刷新选项列表


        @Override
        public void handleMessage(Message msg) {

            // Runs for every message, including MSG_NOTIFY, so any reply ends a pending refresh or
            // load-more animation.
            prfLayout.refreshFinish(0);// 刷新成功
            prfLayout.loadmoreFinish(0);// 加载成功

            switch (msg.what) {
                case MSG_LOAD_SUCESSFUL:// 加载成功
                    // Each reply holds the whole list and replaces it here, on the main thread, so
                    // the replies of loads that overlap (a pull-up while the first load runs) do not add up.
                    gxInfos.clear();
                    gxInfos.addAll((List<UserMailInfo>) msg.obj);
                    lm_tv_allnum.setText(gxInfos.size() + "");
                    prfLayout.setLayout(false); // 关闭引导界面
                    prfLayout.setEmtpyData(true);// 无空数据提示页面
                    // Example: with pageSize 10, a reply of 10 entries keeps the footer open and a
                    // reply of 7 closes it.
                    if (searchNum < dufaultShowNum) {// 返回的小于请求个数时就关闭加载页
                        prfLayout.setLoadmoreView(false);// 关闭加载页
                    } else {
                        prfLayout.setLoadmoreView(true);// 打开加载页
                    }
                    myLetterListAdapter.setDataList(gxInfos);// 显示数据
                    break;
                case MSG_LOAD_ERROE:// 加载失败
                    // The callers cleared gxInfos before loading, so after a failed reload this
                    // normally shows 0.
                    lm_tv_allnum.setText(gxInfos.size() + "");
                    prfLayout.setLayout(false); // 关闭引导界面
                    prfLayout.setEmtpyData(false);// 显示空数据提示页面
                    prfLayout.setLoadmoreView(false);// 关闭加载页

                    break;
                case MSG_NOTIFY:// 只刷新已打开过的选项列表
                    if (writeLetterOptionsAdapter != null) {
                        writeLetterOptionsAdapter.notifyDataSetChanged();
                    }
                    if (writeLetterOptionsAdapter2 != null) {
                        writeLetterOptionsAdapter2.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }

        }
    }
}
