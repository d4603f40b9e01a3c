/*
 * Base activity for the app's fragment screens. onCreate first pulls shared objects from
 * BaseApplication and registers the activity, then calls the InitUtil hooks setView, initView,
 * initData and initListener in that order; onDestroy unregisters it. Helpers start activities by
 * class or action with optional extras, pop fragments through FragmentUtils and show HUD dialogs
 * and toasts. The UI helpers post messages to a private Handler, so the SimpleHUD and PromptTool
 * calls run in post order on that Handler's thread.
 */
package com.brirolor.phone.u9.uhome.fragment.base;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;

import com.dalvenix.phone.u9.uhome.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirolor.phone.u9.uhome.global.BaseApplication;
import com.brirolor.phone.u9.uhome.util.FragmentUtils;
import com.brirolor.phone.u9.uhome.util.InitUtil;
import com.brirolor.phone.u9.uhome.util.PromptTool;
import com.brirolor.phone.u9.uhome.util.imageloader.ImageLoadingListenerImpl;
import com.brirolor.phone.u9.uhome.widget.showdialog.SimpleHUD;
import com.brirolor.phone.u9.uhome.widget.showdialog.SimpleHUDDialog;

public abstract class BaseFragmentActivity extends FragmentActivity implements InitUtil {

    protected static String TAG = BaseFragmentActivity.class.getSimpleName();
    protected final BaseApplication baseApplication = BaseApplication.getInstance();
    protected FragmentManager fragmentManager;
    protected Resources resources;
    protected ImageLoader mImageLoader;
    // 监听类
    protected ImageLoadingListenerImpl mImageLoadingListenerImpl;
    protected SharedPreferences spf;

    private FragmentTransaction fragmentTransaction;
    private Fragment fragment;
    private ProgressDialog progressDialog;

    public int width = 640, height = 360;

    public void output(byte[] framebuff) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setData must run first because it sets fragmentManager, resources, spf and the image
        // loader fields that the later hooks may use; the hook bodies here are empty, so every
        // later step comes from subclasses.
        setData();
        setView();
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addActivity call in setData, so the application's record of this activity
        // ends when it is destroyed.
        baseApplication.removeActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    private void setData() {
        fragmentManager = getSupportFragmentManager();
        // Registers the activity at the start of onCreate, before any subclass hook runs.
        baseApplication.addActivity(this);
        resources = getResources();
        // The image loader and its listener are shared from BaseApplication rather than created
        // per activity.
        mImageLoader = baseApplication.mImageLoader;
        mImageLoadingListenerImpl = baseApplication.mImageLoadingListenerImpl;
        spf = baseApplication.spf;
    }

    @Override
    public void setView() {
    }

    @Override
    public void initView() {
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
    }

    public String getResString(int id) {
        return resources.getString(id);
    }

    protected void replaceFragment(int tabId, int layoutId) {
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(tabId, fragment);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        fragmentTransaction.commit();
    }

    protected void popFragment(int containerViewId, BaseFragment fragment,
                               String backStackName) {
        // Delegates to FragmentUtils with this activity's support fragment manager.
        FragmentUtils.popFragment(fragmentManager, containerViewId, fragment,
                backStackName);
    }

    /**
     * 跳转到下一个activity
     *
     * @param pClass 启动的新的activity的类型
     */
    protected void openActivity(Class<?> pClass) {
        // Passes a null bundle, so the intent carries no extras.
        openActivity(pClass, null);
    }

    /**
     * 跳转到下一个activity
     *
     * @param pClass 启动的新的activity的类型
     * @param pBundle bundle 要传送的数据
     */
    protected void openActivity(Class<?> pClass, Bundle pBundle) {
        Intent intent = new Intent(this, pClass);
        // Extras are copied into the intent only when a bundle is given.
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivity(intent);
    }

    /**
     * 跳转到下一个activity
     *
     * @param pAction intent的动作
     */
    protected void openActivity(String pAction) {
        // Passes a null bundle, so the implicit intent carries no extras.
        openActivity(pAction, null);
    }

    /**
     * 跳转到下一个activity
     *
     * @param pAction intent的动作
     * @param pBundle bundle 要传送的数据
     */
    protected void openActivity(String pAction, Bundle pBundle) {
        // Implicit intent resolved by action; if no activity handles the action, startActivity
        // throws ActivityNotFoundException.
        Intent intent = new Intent(pAction);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivity(intent);
    }

    public void sendHandlerPrompt(int resId) {
        // Queues the toast first and the HUD dismissal second; the handler processes them in that
        // order, so the toast appears and any open HUD then closes.
        mHandler.obtainMessage(mHandler.HANDLER_MSG_SHOW_PROMPT, resId, -1).sendToTarget();
        hidePrompt();
    }

    public void sendHandlerPrompt(String msg) {
        // String form of the same pair: toast text in obj, then a hide message.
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
        // No listener is attached, so the handler shows the loading HUD with false as its third
        // argument.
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

    /**
     * The text goes into the message Bundle under the key message because obj is already taken by
     * the button listener; the handler reads the text back under that key.
     */
    public void showReminderPrompt(String msg, SimpleHUDDialog.BtnClickListener listener) {
        Bundle bundle = new Bundle();
        bundle.putString("message", msg);
        Message obtain = mHandler.obtainMessage();
        obtain.what = mHandler.HANDLER_MSG_SHOW_PROGRESS_R;
        obtain.obj = listener;
        obtain.setData(bundle);
        obtain.sendToTarget();
    }

    protected View inflate(int resId) {
        LayoutInflater mLayoutInflater = (getLayoutInflater());
        View v = mLayoutInflater.inflate(resId, null);
        return v;
    }

    /**
     * Built at field initialization with no Looper argument, so it posts to the Looper of the
     * thread that constructs the activity.
     */
    private mHandler mHandler = new mHandler();

    private class mHandler extends Handler {

        /**
         * Codes 1 to 7, with the reminder dialog at 5, so hide and toast are 6 and 7 here rather
         * than 5 and 6 as in BaseFragment.
         */
        public final int HANDLER_MSG_SHOW_PROGRESS_L = 1;
        public final int HANDLER_MSG_SHOW_PROGRESS_E = 2;
        public final int HANDLER_MSG_SHOW_PROGRESS_I = 3;
        public final int HANDLER_MSG_SHOW_PROGRESS_S = 4;
        public final int HANDLER_MSG_SHOW_PROGRESS_R = 5;
        public final int HANDLER_MSG_HIDE_PROGRESS = 6;
        public final int HANDLER_MSG_SHOW_PROMPT = 7;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Starts empty and is only reassigned by the toast case.
            String msgStr = "";
            switch (msg.what) {
                case HANDLER_MSG_SHOW_PROGRESS_L:
                    // A null obj, as sent by showPrompt(), selects the form without a cancel
                    // listener and passes false instead of true.
                    DialogInterface.OnCancelListener onCancelListener = (DialogInterface.OnCancelListener) msg.obj;
                    if (onCancelListener != null) {
                        SimpleHUD.showLoadingMessage(BaseFragmentActivity.this, null, true, onCancelListener);
                    } else {
                        SimpleHUD.showLoadingMessage(BaseFragmentActivity.this, null, false);
                    }
                    break;

                case HANDLER_MSG_SHOW_PROGRESS_E:
                    // Prefixing "" turns a null message into the text null instead of failing.
                    SimpleHUD.showErrorMessage(BaseFragmentActivity.this, "" + msg.obj);
                    break;

                case HANDLER_MSG_SHOW_PROGRESS_I:
                    SimpleHUD.showInfoMessage(BaseFragmentActivity.this, "" + msg.obj);
                    break;

                case HANDLER_MSG_SHOW_PROGRESS_S:
                    SimpleHUD.showSuccessMessage(BaseFragmentActivity.this, "" + msg.obj);
                    break;

                case HANDLER_MSG_SHOW_PROGRESS_R:
                    SimpleHUDDialog.BtnClickListener btnClickListener = (SimpleHUDDialog.BtnClickListener) msg.obj;
                    // Shows the text with the dialog_reminder layout and the listener from obj;
                    // the two true flags are passed to SimpleHUD as given.
                    SimpleHUD.showReminderMessage(BaseFragmentActivity.this, msg.getData().getString("message"), R.layout.dialog_reminder, true, true, btnClickListener);
                    break;

                case HANDLER_MSG_HIDE_PROGRESS:
                    SimpleHUD.dismiss();
                    break;
                case HANDLER_MSG_SHOW_PROMPT:
                    // A String obj wins; otherwise arg1 is looked up as a string resource id, such
                    // as the id passed to sendHandlerPrompt(int).
                    if (msg.obj != null) {
                        msgStr = (String) msg.obj;
                    } else {
                        msgStr = BaseFragmentActivity.this.getString(msg.arg1);
                    }
                    PromptTool.showToast(msgStr);
                    break;

                default:
                    break;
            }
        }
    }
}
