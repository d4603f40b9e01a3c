/*
 * Base activity that the screens here extend. On creation it takes the request queue from the
 * application object and registers itself in the application's activity list. It gives subclasses
 * a progress indicator created on first use, a header title setter, a header back handler, a way
 * to queue network requests and a default error listener that turns connection and null-result
 * errors into toasts. Subclasses override onXMLClickListener and onErrorResponse, and may call
 * super to keep this default handling.
 */
package com.brirolor.cocmuh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.brirolor.cocassistlib.solly.Request;
import com.brirolor.cocassistlib.solly.RequestQueue;
import com.brirolor.cocassistlib.solly.Response;
import com.brirolor.cocassistlib.solly.SolleyException;
import com.brirolor.cocmuh.process.MonitorDoorOpreationProcess;
import com.brirolor.cocmuh.util.DLog;
import com.brirolor.cocmuh.util.Indicator;
import com.brirolor.cocmuh.util.SPU;
import com.brirolor.cocmuh.util.ShowMessage;
import com.brirolor.phone.u9.uhome.global.BaseApplication;

/**
 * BaseActivity -- 所有Activity的基类
 */
public class BaseActivity extends FragmentActivity implements Response.ErrorListener
{

    private RequestQueue mMainRequestQueue;

    private Indicator mIndicator;

    protected TextView mHeaderTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The queue is taken from the application rather than created per activity, and it is set
        // here before any subclass code can call addRequest.
        mMainRequestQueue = ((BaseApplication) getApplication())
                .getMainRequestQueue();
        BaseApplication.getInstance().addActivity(this);
    }

    /**
     * 账号好没有密码退出登录
     */
    private void isLoginOut()
    {
        if (!(this instanceof LoginActivity) && !(this instanceof StartActivity))
        {
            String account = SPU.getTCCAccount(this);
            String psw = SPU.getTCCPwd(this);
            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(psw))
            {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                BaseApplication application = (BaseApplication) getApplication();
                application.getActivityManager().finishAllActivityExceptOne(
                        LoginActivity.class);
            }
        }

    }

    /**
     * 执行门禁设备操作
     */

    protected void getTEquipment(final MonitorDoorOpreationProcess.ActionType actionType)
    {
        // Builds a new door-operation process on each call, with this activity and the application
        // queue; the action type decides what the process does.
        MonitorDoorOpreationProcess process = new MonitorDoorOpreationProcess(
                this, getMainRequestQueue(), actionType);
        process.execute();

    }

    @Override
    protected void onDestroy()
    {
        DLog.d(getClass().getSimpleName(), "OnDestroy()");
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        DLog.d(getClass().getSimpleName(), "onPause()");
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        DLog.d(getClass().getSimpleName(), "OnResume()");
        super.onResume();
    }

    /**
     * 头部root控件点击事件
     * 
     * @param v
     */
    public void onXMLClickListener(View v)
    {
        // Only the header back button is handled here. Other ids fall through, so subclasses can
        // call super and then add their own cases.
        switch (v.getId())
        {
            case R.id.i_header_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 
     * @param resID
     *            标题的字符串资源ID，为0时不设置标题
     */
    protected void initHeader(int resID)
    {
        // The layout must contain i_header_title. mHeaderTitle is set even when resID is 0, so
        // callers can set the text themselves afterwards, as CommunityAreaActivity does.
        mHeaderTitle = (TextView) findViewById(R.id.i_header_title);

        if (resID != 0)
        {
            mHeaderTitle.setText(resID);
        }
    }

    /**
     * 显示Dialog
     */
    protected void showDialog()
    {
        // One Indicator is created on first use and reused after that; show is skipped while it is
        // already showing, so repeated calls do not stack dialogs.
        if (mIndicator == null)
        {
            mIndicator = new Indicator(this);
        }
        if (!mIndicator.isShowing())
        {
            mIndicator.show();
        }
    }

    /**
     * 隐藏Dialog
     */
    protected void dismissDialog()
    {
        // Does nothing if the indicator was never created or is already hidden.
        if (mIndicator != null && mIndicator.isShowing())
        {
            mIndicator.dismiss();
        }
    }

    public final <T> void addRequest(Request<T> request)
    {
        // Uses the queue taken in onCreate, so it only works after BaseActivity.onCreate has run.
        mMainRequestQueue.add(request);
    }

    // ========== 异常处理 ==========================//

    @Override
    public void onErrorResponse(SolleyException error)
    {
        error.printStackTrace();

        // Only connection and null-result errors produce a toast; any other error code is only
        // printed.
        if (error.getErrorCode() == SolleyException.ErrorEnum.ERROR_CONNECT.getCode())
        {
            ShowMessage.toastShortMsg(this,
                    getString(R.string.error_connect));
        }
        else if (error.getErrorCode() == SolleyException.ErrorEnum.ERROR_NULL.getCode())
        {
            ShowMessage.toastShortMsg(this, getString(R.string.error_null));
        }
    }

    public final RequestQueue getMainRequestQueue()
    {
        return mMainRequestQueue;
    }
}
