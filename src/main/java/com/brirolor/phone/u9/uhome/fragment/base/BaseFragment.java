/*
 * Base class for the app's fragments that fixes the lifecycle order subclasses plug into and
 * offers HUD and toast helpers. onCreateView delegates to initView, and onActivityCreated then
 * runs initData followed by initListener. getFirstData runs at most once, the first time onResume
 * finds the fragment visible or setUserVisibleHint(true) arrives after onCreate. The prompt
 * methods post messages to a private Handler, so the SimpleHUD and PromptTool calls run in post
 * order on that Handler's thread.
 */
package com.brirolor.phone.u9.uhome.fragment.base;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirolor.phone.u9.uhome.global.BaseApplication;
import com.brirolor.phone.u9.uhome.util.PromptTool;
import com.brirolor.phone.u9.uhome.widget.showdialog.SimpleHUD;

public abstract class BaseFragment extends Fragment {

    public static String BFTAG;

    /**
     * Shared application object; spf and the activity registration both go through it.
     */
    protected BaseApplication baseApplication = BaseApplication.getInstance();
    protected Resources resources;
    protected FragmentActivity mContext;
    protected SharedPreferences spf;
    /**
     * 控制首次数据加载只进行一次
     */
    private boolean isInit;
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here rather than at field initialization, so a setUserVisibleHint(true) that arrives
        // before onCreate finds it false and does not start the first load.
        isInit = true;
        BFTAG = this.getClass().getSimpleName();
        // mContext and resources are only valid from here on; getResString, inflate and the
        // handler's HUD calls all rely on onCreate having run.
        mContext = getActivity();
        resources = mContext.getResources();
        spf = baseApplication.spf;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return initView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Both hooks run after onCreateView has returned, so views bound in initView are ready;
        // initData comes before initListener, so listeners can use adapters set up in initData.
        initData();
        initListener();
        baseApplication.addActivity(getActivity());
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment can be resumed while it is not the visible page; the hint check defers its
        // first load until it is shown.
        if (getUserVisibleHint() && getActivity() != null) {
            showData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            showData();
        }
    }

    /**
     * 界面首次显示时获取数据
     */
    private void showData() {
        // The flag is cleared before calling getFirstData, so a second trigger from onResume or
        // setUserVisibleHint cannot load the data twice.
        if (isInit) {
            isInit = false;
            getFirstData();
        }
    }


    public abstract View initView(LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState);

    public abstract void initListener();

    public abstract void initData();

    public String getResString(int id) {
        return resources.getString(id);
    }

    /**
     * Does nothing by default; subclasses override it to load the data needed when the page is
     * first shown.
     */
    public void getFirstData() {

    }

    /**
     * Posts the toast and then a hide-HUD message to the same handler, so the toast is shown
     * before any HUD is dismissed; arg1 carries the resource id, and arg2 is not read.
     */
    public void sendHandlerPrompt(int resId) {
        mHandler.obtainMessage(mHandler.HANDLER_MSG_SHOW_PROMPT, resId, -1).sendToTarget();
        hidePrompt();
    }

    public void sendHandlerPrompt(String msg) {
        mHandler.obtainMessage(mHandler.HANDLER_MSG_SHOW_PROMPT, msg).sendToTarget();
        hidePrompt();
    }

    public void hidePrompt() {
        mHandler.obtainMessage(mHandler.HANDLER_MSG_HIDE_PROGRESS).sendToTarget();
    }

    public void showPrompt(DialogInterface.OnCancelListener onCancelListener) {
        mHandler.obtainMessage(mHandler.HANDLER_MSG_SHOW_PROGRESS_L, onCancelListener).sendToTarget();
    }

    public void showPrompt() {
        mHandler.obtainMessage(mHandler.HANDLER_MSG_SHOW_PROGRESS_L).sendToTarget();
    }

    public void showErrorPrompt(String msg) {
        mHandler.obtainMessage(mHandler.HANDLER_MSG_SHOW_PROGRESS_E, msg).sendToTarget();
    }

    public void showSuccessPrompt(String msg) {
        mHandler.obtainMessage(mHandler.HANDLER_MSG_SHOW_PROGRESS_S, msg).sendToTarget();
    }

    public void showInfoPrompt(String msg) {
        mHandler.obtainMessage(mHandler.HANDLER_MSG_SHOW_PROGRESS_I, msg).sendToTarget();
    }

    public boolean dialogState() {
        // Returns true when SimpleHUD currently holds no dialog.
        return SimpleHUD.dialog == null ? true : false;
    }

    protected View inflate(int resId) {
        LayoutInflater mLayoutInflater = (mContext).getLayoutInflater();
        View v = mLayoutInflater.inflate(resId, null);
        return v;
    }

    /**
     * Built at field initialization with no Looper argument, so it posts to the Looper of the
     * thread that constructs the fragment.
     */
    private mHandler mHandler = new mHandler();

    private class mHandler extends Handler {

        /**
         * These codes differ from BaseFragmentActivity's handler: here hide is 5 and the toast
         * prompt is 6.
         */
        public final int HANDLER_MSG_SHOW_PROGRESS_L = 1;
        public final int HANDLER_MSG_SHOW_PROGRESS_E = 2;
        public final int HANDLER_MSG_SHOW_PROGRESS_I = 3;
        public final int HANDLER_MSG_SHOW_PROGRESS_S = 4;
        public final int HANDLER_MSG_HIDE_PROGRESS = 5;
        public final int HANDLER_MSG_SHOW_PROMPT = 6;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_MSG_SHOW_PROGRESS_L:
                    // The listener form passes true as the third argument; a null obj, as sent by
                    // showPrompt(), passes false and no listener.
                    DialogInterface.OnCancelListener onCancelListener = (DialogInterface.OnCancelListener) msg.obj;
                    if (onCancelListener != null) {
                        SimpleHUD.showLoadingMessage(mContext, null, true, onCancelListener);
                    } else {
                        SimpleHUD.showLoadingMessage(mContext, null, false);
                    }
                    break;

                case HANDLER_MSG_SHOW_PROGRESS_E:
                    // Prefixing "" makes a null message show as the text null instead of failing.
                    SimpleHUD.showErrorMessage(mContext, "" + msg.obj);
                    break;

                case HANDLER_MSG_SHOW_PROGRESS_I:
                    SimpleHUD.showInfoMessage(mContext, "" + msg.obj);
                    break;

                case HANDLER_MSG_SHOW_PROGRESS_S:
                    SimpleHUD.showSuccessMessage(mContext, "" + msg.obj);
                    break;

                case HANDLER_MSG_HIDE_PROGRESS:
                    SimpleHUD.dismiss();
                    break;
                case HANDLER_MSG_SHOW_PROMPT:
                    // A String obj wins; otherwise a nonzero arg1 is looked up as a string
                    // resource; if neither is set, msgStr stays null when handed on.
                    String msgStr = null;
                    if (msg.obj != null) {
                        msgStr = (String) msg.obj;
                    } else if (msg.arg1 != 0) {
                        msgStr = mContext.getString(msg.arg1);
                    }
                    PromptTool.showToast(msgStr);
                    break;

                default:
                    break;
            }
        }
    }
}
