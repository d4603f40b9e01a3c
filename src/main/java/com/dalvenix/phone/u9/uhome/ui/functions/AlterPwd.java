/*
 * Changes the house password in two remote steps and rolls the first back if the second fails. The
 * button listener checks the fields, then calls the UpdateHousePwd web service with the new
 * password; on success it posts MSG_UPDATE_TCC to mHandler, which sends the same password in an
 * UpdatePwdRequestAnalysis using the current Session. If that succeeds, Configs.houseInfo is
 * cleared and MSG_MAIN sends the user to the login screen; a missing session or a failed request
 * posts MSG_REDUCTION_UPWD, which writes Configs.pwd back. tccNewPwd carries the new password from
 * the click to the handler.
 */
package com.dalvenix.phone.u9.uhome.ui.functions;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.LoginActivity;
import com.dalvenix.phone.u9.uhome.ui.api.IFunction;
import com.dalvenix.phone.u9.uhome.util.InitUtil;
import com.dalvenix.phone.u9.uhome.util.PromptTool;
import com.dalvenix.phone.u9.uhome.ws.WSHelper;
import com.brirolor.cocassistlib.solly.RequestQueue;
import com.brirolor.cocassistlib.solly.Response;
import com.brirolor.cocassistlib.solly.SolleyException;
import com.brirolor.cocmuh.analysis.UpdatePwdRequestAnalysis;
import com.brirolor.cocmuh.model.ResponseResult;
import com.brirolor.cocmuh.server.Session;
import com.brirolor.cocmuh.server.TCSessionManager;
import com.brirolor.phone.u9.uhome.global.BaseApplication;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class AlterPwd implements IFunction, InitUtil {

    /** 引用控件 */
    private EditText edt_pwd, edt_newped, edt_newped2;
    private Button btn_ensure;

    /** 引用布局 */
    private View lloCurLayout;
    /**
     * Taken from the application in init and used only to run the second password request.
     */
    private RequestQueue mMainRequestQueue;

    private Home home;
    /**
     * Set by the click just before the first call and read later by MSG_UPDATE_TCC, which runs
     * only after that call succeeds.
     */
    private String tccNewPwd;

    /**
     * mHandler is set by a field initializer, so it already exists when init and initListener run
     * here, even though it is declared further down.
     */
    public AlterPwd(Home home) {
        this.home = home;
        init();
        initListener();
    }

    @Override
    public View getView() {
        return lloCurLayout;
    }

    @Override
    public int getParentType() {
        return 1100;
    }

    @Override
    public int getFunctionType() {
        return 1110;
    }

    @Override
    public void release() {
    }

    @Override
    public Home.QuickBtnGroup getQuickType() {
        return Home.QuickBtnGroup.HOME;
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
        return home.getString(R.string.xiu_gai_mi_ma);
    }

    @Override
    public void init() {
        // The cast requires the Application object to be a BaseApplication.
        mMainRequestQueue = ((BaseApplication) home.getApplication()).getMainRequestQueue();
        lloCurLayout = home.inflate(R.layout.alter_pwd);
        edt_pwd = (EditText) lloCurLayout.findViewById(R.id.edt_pwd);
        edt_newped = (EditText) lloCurLayout.findViewById(R.id.edt_newped);
        edt_newped2 = (EditText) lloCurLayout.findViewById(R.id.edt_newped2);
        btn_ensure = (Button) lloCurLayout.findViewById(R.id.btn_ensure);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        btn_ensure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Without a Session the second step cannot run, so the change is refused before
                // anything is sent.
                Session session = TCSessionManager.get().getSession();
                if (session == null) {
                    home.sendHandlerPrompt(R.string.tcc_no_permissions_update_pwd);
                    return;
                }

                // Checks run in order and only the first failing one is prompted: the old password
                // must equal the in-memory Configs.pwd, then no field may be empty, then both new
                // entries must match. Example: correct old password with new entries "a" and "b"
                // gives the must-match prompt.
                if (!edt_pwd.getText().toString().equals(Configs.pwd)) {
                    home.sendHandlerPrompt(R.string.yuan_shi_mi_ma_cuo_wu);

                } else if ((edt_pwd.getText().toString().equals(""))
                        || (edt_newped.getText().toString().equals(""))
                        || (edt_newped2.getText().toString().equals(""))) {
                    home.sendHandlerPrompt(R.string.qing_shu_ru_mi_ma);

                } else if (!edt_newped.getText().toString()
                        .equals(edt_newped2.getText().toString())) {
                    home.sendHandlerPrompt(R.string.xin_mi_ma_bi_xu_yi_zhi);

                } else {
                    final String new_pwd = edt_newped.getText().toString();
                    tccNewPwd = new_pwd;

                    // 显示对话
                    home.showPrompt(new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {

                            WSHelper.stopAllThread();
                            home.back();
                        }
                    });

                    Map<String, Object> params = new HashMap<String, Object>();
                    // The house is identified by the key in Configs.houseInfo, so this step needs
                    // houseInfo to be set.
                    params.put("houseKey", Configs.houseInfo
                            .getHouseKey());
                    params.put("pwd", new_pwd);

                    WSHelper.WSParams ps = new WSHelper.WSParams(
                            "http://www.service.example/",
                            "UpdateHousePwd", Configs.wsUrl,
                            params);
                    WSHelper.callWS(ps, new WSHelper.WSCallBack() {
                        @Override
                        public void callBack(Object obj) {
                            if (obj != null) {
                                SoapObject soapObj = (SoapObject) obj;
                                boolean isSuccess = Boolean.parseBoolean(soapObj
                                        .getPropertyAsString("isOk"));
                                String msg = soapObj
                                        .getPropertyAsString("message");
                                if (isSuccess) {
                                    // The second step is posted to mHandler rather than run in
                                    // this callback, so it and every later step run on the
                                    // handler's thread.
                                    mHandler.obtainMessage(MSG_UPDATE_TCC).sendToTarget();
                                } else {
                                    home.sendHandlerPrompt(msg);
                                }
                            } else {
                                home.sendHandlerPrompt(R.string.cao_zuo_shi_bai);
                            }
                            // The dialog is hidden here, before the second step; the handler steps
                            // show no dialog of their own.
                            home.hidePrompt();
                        }
                    });
                }
            }
        });
    }

    /**
     * Message codes for mHandler; MSG_TOAST expects a String in msg.obj.
     */
    private final static int MSG_MAIN = 10;
    private final static int MSG_TOAST = 20;
    private final static int MSG_UPDATE_TCC = 30;
    private final static int MSG_REDUCTION_UPWD = 40;
    /**
     * Drives the steps after the first call: MSG_UPDATE_TCC leads to MSG_MAIN on success or to
     * MSG_REDUCTION_UPWD on any failure.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_MAIN:
                    //跳转到登入界面
                    Intent intent = new Intent(home, LoginActivity.class);
                    //弹窗提示
                    PromptTool.showToast(R.string.xiu_gai_cheng_gong);
                    //设置常量值为100
                    intent.putExtra("loginAfterTo", 100);
                    // The login is cleared, so Home leaves the account pages for its home page, as
                    // 退出登录 does; then the login screen (request code 0) takes the new password.
                    home.skipTo(100, null);
                    // Started for a result with request code 0, carrying the loginAfterTo extra
                    // set above.
                    home.startActivityForResult(intent, 0);
                    break;

                case MSG_TOAST://提示
                    String message = (String) msg.obj;
                    PromptTool.showToast(message);
                    break;
                case MSG_UPDATE_TCC://修改TCC密码

                    // Checked again because the first call ran in between; without a session the
                    // first step is rolled back.
                    Session session = TCSessionManager.get().getSession();
                    if (session == null) {
                        home.sendHandlerPrompt(R.string.tcc_no_permissions_update_pwd);
                        mHandler.obtainMessage(MSG_REDUCTION_UPWD).sendToTarget();
                        return;
                    }
                    // Sends the session's sign and H_AutoID with the new password; the response
                    // listener and the error listener below choose between finishing and rolling
                    // back.
                    UpdatePwdRequestAnalysis requestAnalysis = new UpdatePwdRequestAnalysis(session.getCur_Sign(), session.getH_AutoID(),
                            tccNewPwd, new Response.Listener<ResponseResult>() {
                        @Override
                        public void onResponse(ResponseResult object) {
                            if (object.isOk()) {
                                // Cleared only here, after both steps succeed; this branch never
                                // posts the rollback, which reads houseInfo for its key.
                                Configs.houseInfo = null;
                                mHandler.obtainMessage(MSG_MAIN).sendToTarget();
                            } else {
                                home.sendHandlerPrompt(object.getMessage());
                                // A refused reply and a transport error both prompt first and then
                                // roll back.
                                mHandler.obtainMessage(MSG_REDUCTION_UPWD).sendToTarget();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(SolleyException exception) {
                            home.sendHandlerPrompt(R.string.pwd_fail);
                            mHandler.obtainMessage(MSG_REDUCTION_UPWD).sendToTarget();
                        }
                    });
                    // Runs on the application's main request queue obtained in init.
                    requestAnalysis.execute(mMainRequestQueue);
                    break;
                // Restores Configs.pwd, still the old password at this point, through the same
                // UpdateHousePwd call. A failed restore shows a prompt.
                case MSG_REDUCTION_UPWD:
                    Map<String, Object> params = new HashMap<String, Object>();
                    // Needs Configs.houseInfo still set, which holds because this class clears it
                    // only in the success branch, and that branch does not post this message.
                    params.put("houseKey", Configs.houseInfo.getHouseKey());
                    params.put("pwd", Configs.pwd);

                    WSHelper.WSParams ps = new WSHelper.WSParams("http://www.service.example/",
                            "UpdateHousePwd", Configs.wsUrl, params);
                    WSHelper.callWS(ps, new WSHelper.WSCallBack() {
                        @Override
                        public void callBack(Object obj) {
                            if (obj != null) {
                                SoapObject soapObj = (SoapObject) obj;
                                boolean isSuccess = Boolean.parseBoolean(soapObj
                                        .getPropertyAsString("isOk"));
                                String msg = soapObj
                                        .getPropertyAsString("message");
                                // A successful restore is silent; only a failure is reported,
                                // through the server message or the generic failure prompt.
                                if (!isSuccess) {
                                    home.sendHandlerPrompt(msg);
                                }
                            } else {
                                home.sendHandlerPrompt(R.string.cao_zuo_shi_bai);
                            }
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };
}
