/*
 * Lets a user sign up for an account, choose a community and room, and then be logged in
 * automatically. The community and room pickers are other functions opened through
 * home.openFunction; their results come back through callBack, which stores the ids and fills the
 * form fields. On submit, the fields are checked and a ToReg web-service call is made. If it
 * succeeds, mHandler runs two more steps in order: MSG_MAIN queues a RegisterRequestAnalysis
 * request, and if that request succeeds, MSG_TCC calls ToLogin and saves the session and
 * credentials.
 */
package com.dalvenix.phone.u9.uhome.ui.functions;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.entity.WS_HouseInfo;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.api.IFunction;
import com.dalvenix.phone.u9.uhome.util.InitUtil;
import com.dalvenix.phone.u9.uhome.ws.WSHelper;
import com.brirolor.cocassistlib.solly.Request;
import com.brirolor.cocassistlib.solly.RequestQueue;
import com.brirolor.cocassistlib.solly.Response;
import com.brirolor.cocassistlib.solly.SolleyException;
import com.brirolor.cocmuh.analysis.RegisterRequestAnalysis;
import com.brirolor.cocmuh.model.ResponseResult;
import com.brirolor.cocmuh.model.request.RegisterRequestInfo;
import com.brirolor.phone.u9.uhome.global.BaseApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.ksoap2.serialization.SoapObject;

/**
 * 用户注册功能
 */
public class RegisterActivity implements IFunction, InitUtil {

    private Home home;
    /**
     * Root view inflated in init and handed to the host through getView.
     */
    private View lloCurLayout;
    private EditText et_name, et_pwd, real_name, et_phone, et_shequ, et_address, et_mail;
    private Bundle data;
    private Button bt_queren_zhuce;
    /**
     * commID gates the room picker and goes into both registration payloads; roomAddress fills the
     * address field and is passed to RegisterRequestAnalysis.
     */
    private String commID = "", commname = "", roomAddress = "";//接收选择社区返回的值
    /**
     * Tells callBack which picker answered: "shequ" for a community, "fangjian" for a room.
     */
    private String dataType = "";
    private LinearLayout ll_shequ;
    /**
     * Written only by the ToLogin callback in MSG_TCC; the other callbacks declare local variables
     * with the same name instead.
     */
    private boolean isSuccess = false;
    private SharedPreferences spf;
    private String mName ="";//注册成功后用户名
    private String mPassword="";//注册成功后密码

    /**
     * The application-wide request queue, fetched in init; addRequest puts the MSG_MAIN analysis
     * request on it.
     */
    private RequestQueue mMainRequestQueue;
    /**
     * Built on the click path just before ToReg and read later by MSG_MAIN, so MSG_MAIN must only
     * be sent after a submit.
     */
    private RegisterRequestInfo mRegisterRequestInfo;
    private static final int MSG_MAIN = 10;
    private static final int MSG_TCC = 20;
    /**
     * Created without an explicit Looper, so it is bound to the thread that builds this object;
     * the steps below run there rather than on the thread that delivers web-service callbacks.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_MAIN:
                    // Runs only after ToReg has returned isOk, and reuses the request info and
                    // roomAddress captured before that call.
                    RegisterRequestAnalysis analysis = new RegisterRequestAnalysis(mRegisterRequestInfo,
                            roomAddress, new Response.Listener<ResponseResult>() {


                        @Override
                        public void onResponse(ResponseResult object) {
                            // success
                            if (object.isOk()) {
                                home.sendHandlerPrompt(R.string.zhu_ce_cheng_gong);//注册成功
                                // Chains to the login step only on an ok result; on a failure only
                                // the server message is shown and no login is attempted.
                                mHandler.obtainMessage(MSG_TCC).sendToTarget();
                            } else {
                                home.sendHandlerPrompt(object.getMessage());
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(SolleyException exception) {
                            // Every transport error shows the same timeout prompt, whatever the
                            // exception says.
                            home.sendHandlerPrompt(R.string.qing_qiu_chao_shi_qing_jian_cha);//请求超时，请检查
                        }
                    });
                    addRequest(analysis);// 添加请求到队列
                    break;
                case MSG_TCC:
                        // mName and mPassword were copied from the form when ToReg succeeded, so
                        // the login uses exactly what was just registered.
                        Map<String, Object> tccParams = new HashMap<String, Object>();
                        tccParams.put("loginName", mName);
                        tccParams.put("loginPwd", mPassword);

                        WSHelper.WSParams tccPs = new WSHelper.WSParams("http://ws.service.example/",
                                "ToLogin", Configs.wsUrl, tccParams);
                        WSHelper.callWS(tccPs, new WSHelper.WSCallBack() {

                            @Override
                            public void callBack(Object obj) {
                                if (obj != null) {
                                    try {
                                        SoapObject soapObj = (SoapObject) obj;
                                        // A missing or non-"true" isOk parses as false, which
                                        // leads to the branch that clears houseInfo.
                                        isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
                                        if (isSuccess) {
                                            // The "tag" child holds the house record; its key
                                            // becomes the session id for later web-service calls.
                                            SoapObject soapobj = (SoapObject) soapObj.getProperty("tag");
                                            WS_HouseInfo houseInfo = new WS_HouseInfo(soapobj);
                                            Configs.houseInfo = houseInfo;
                                            WSHelper.setSessionId(houseInfo.getHouseKey());
                                            Configs.userName = mName;
                                            Configs.pwd = mPassword;
                                            SharedPreferences.Editor editor = spf.edit();
                                            editor.putString("loginName", mName);
                                            editor.putString("loginPwd", mPassword);
                                            // commit writes the prefs synchronously, so the saved
                                            // login is on disk before the broadcast below goes
                                            // out.
                                            editor.commit();
                                    /*通知处于前台的方法调用登录*/
                                            Intent tccIntent = new Intent("com.brirolor.uhome.action.logintcc");
                                            // Setting the package limits delivery of the broadcast
                                            // to receivers in this app.
                                            tccIntent.setPackage(home.getPackageName());
                                            tccIntent.putExtra("tccUserName", mName);
                                            tccIntent.putExtra("tccUserPwd", mPassword);
                                            home.sendBroadcast(tccIntent);

                                        } else {
                                            // A failed login leaves no house info behind from an
                                            // earlier session.
                                            Configs.houseInfo = null;


                                        }
                                    } catch (Exception e) {
                                        // Cast or parse failures are only logged; hidePrompt below
                                        // still runs, so the dialog is closed in every case.
                                        e.printStackTrace();
                                    }
                                }
                                home.hidePrompt();
                            }
                        });
                    // Follows the callWS call directly rather than sitting inside its callback, so
                    // the screen is left without waiting for the login result.
                    home.back();
                    break;
            }
        }

    };

    public RegisterActivity(Home home, Bundle data) {
        this.home = home;
        this.data = data;

        // init must run before initListener, because the listeners are attached to views that init
        // looks up.
        init();
        initListener();
    }

    @Override
    public View getView() {
        return lloCurLayout;
    }

    @Override
    public int getParentType() {

        // Fixed parent type reported to the host.
        return 100;
    }

    @Override
    public int getFunctionType() {
        // This value must match the parentType put in the community-picker bundle and the
        // functionType sent to the room picker, so those screens can return to this function.
        return 1130;
    }

    @Override
    public void release() {

    }

    @Override
    public Home.QuickBtnGroup getQuickType() {
        // Keeps the HOME quick-button group; the community picker is given the same group.
        return Home.QuickBtnGroup.HOME;
    }

    //社区返回的值

    @Override
    public void callBack(Bundle data) {
        // A null bundle is ignored; any dataType other than the two handled leaves all state
        // unchanged.
        if (data != null) {
            dataType = data.getString("dataType");
            if ("shequ".equals(dataType)) {
                String oldcommnameString = this.commname;
                this.commID = data.getString("commID");
                this.commname = data.getString("commname");
                // The room lookup only starts when the picker sent a commID; it sets isOK, which
                // the address field checks later.
                if (commID != null) {
                    getRoomByCommunitiesData();
                }
                // If a different community was chosen, the address from the old community is
                // cleared. When commname comes back null, equals returns false, so the address is
                // cleared too.
                if (!oldcommnameString.equals(this.commname)) {
                    et_address.setText("");
                }
                // A null commID is not equal to "", so the name is still shown in that case.
                if (!"".equals(this.commID)) {
                    et_shequ.setText(commname);
                }
            }
            if ("fangjian".equals(dataType)) {
                roomAddress = data.getString("roomAddress");
                et_address.setText(roomAddress);
            }

        }
    }

    @Override
    public boolean hasCallback() {
        // Reports that this function accepts results through callBack.
        return true;
    }

    @Override
    public String getTitle() {
        return home.getString(R.string.yong_hu_zhu_ce);//用户注册
    }

    /**
     * Set by getRoomByCommunitiesData; true when the first room entry of the chosen community has
     * properties. The address focus listener reads it to decide whether the room picker may open.
     */
    private boolean isOK;

    /***
     * 通过CommunityID 得到所有的房间信息的
     */
    private void getRoomByCommunitiesData() {
        // 弹出请求提示
        home.showPrompt(new DialogInterface.OnCancelListener() {
            // Cancelling the wait dialog stops all web-service threads and leaves this screen.
            @Override
            public void onCancel(DialogInterface dialog) {
                WSHelper.stopAllThread();
                home.back();
            }
        });
        Map<String, Object> params = new HashMap<String, Object>();
        // The lookup is keyed by the community id last returned from the picker.
        params.put("co_autoid", commID);
        WSHelper.WSParams ps = new WSHelper.WSParams("http://ws.service.example/",
                "GetAllRoomByCommunityID", Configs.addressUrl, params);
        WSHelper.callWS(ps, new WSHelper.WSCallBack() {

            @Override
            public void callBack(Object obj) {
                if (obj != null) {
                    SoapObject soapObj = (SoapObject) obj;
                    // The same isOk/message/tag reply format is used by all three web-service
                    // calls here.
                    boolean isSuccess = Boolean.parseBoolean(soapObj
                            .getPropertyAsString("isOk"));
                    System.out.println(isSuccess);
                    String msg = soapObj.getPropertyAsString("message");
                    if (isSuccess) {
                        SoapObject tag = (SoapObject) soapObj
                                .getProperty("tag");
                        // Only index 0 is examined. For example, a tag whose first child has 3
                        // properties sets isOK to true. A tag with no children leaves isOK at its
                        // previous value.
                        for (int i = 0; i < tag.getPropertyCount(); i++) {

                            if (i == 0) {
                                SoapObject sobj = (SoapObject) tag
                                        .getProperty(i); // 获取子对象
                                if (sobj.getPropertyCount() > 0) {
                                    isOK = true;
                                } else {
                                    isOK = false;
                                }

                            }

                        }
                        home.hidePrompt();
                    } else {
                        // A reply with isOk false shows the server's message; a null reply shows
                        // the generic failure string instead.
                        home.sendHandlerPrompt(msg);
                    }
                } else {
                    home.sendHandlerPrompt(R.string.cao_zuo_shi_bai);
                }
                // Runs on every path, so the dialog opened above is always dismissed.
                home.hidePrompt();
            }
        });

    }

    /******
     * 初始化组件
     */
    @Override
    public void init() {

    	mMainRequestQueue = ((BaseApplication) home.getApplication()).getMainRequestQueue();
        // Private "cfg" preferences; MSG_TCC writes loginName and loginPwd here.
        spf = home.getSharedPreferences("cfg", Context.MODE_PRIVATE);
        lloCurLayout = home.inflate(R.layout.uhome_register);
        et_name = (EditText) lloCurLayout.findViewById(R.id.et_name);
        et_pwd = (EditText) lloCurLayout.findViewById(R.id.et_pwd);
        real_name = (EditText) lloCurLayout.findViewById(R.id.real_name);
        et_phone = (EditText) lloCurLayout.findViewById(R.id.et_phone);
        et_shequ = (EditText) lloCurLayout.findViewById(R.id.et_shequ);
        ll_shequ = (LinearLayout) lloCurLayout.findViewById(R.id.ll_shequ);
        bt_queren_zhuce = (Button) lloCurLayout.findViewById(R.id.bt_queren_zhuce);
        et_address = (EditText) lloCurLayout.findViewById(R.id.et_address);
        et_mail = (EditText) lloCurLayout.findViewById(R.id.et_mail);
    }

    @Override
    public void initData() {

    }

    /**
     * Holds getFunctionType() at the time the room picker is opened, and is sent to it as
     * functionType.
     */
    private int GO_FUNCTION_TYPE;

    @Override
    public void initListener() {
        // The keyboard is hidden before the community picker opens. The bundle tells the picker
        // which screen to return its result to.
        ll_shequ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) home.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                Bundle data = new Bundle();
                data.putString("type", home.getString(R.string.she_qu_xuan_ze));//社区选择
                data.putBoolean("isShowSelectShequ", true);
                data.putInt("parentType", 1130);
                data.putSerializable("quickBtnGroup", Home.QuickBtnGroup.HOME);
                home.openFunction(402, data);
            }
        });
        // The address field acts as a button: gaining focus opens the room picker instead of
        // allowing typing, as long as a community with rooms has been chosen.
        et_address.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == true) {
                    if (!"".equals(commID)) {
                        // When the community's first room entry had no data, the keyboard is shown
                        // instead, so the address can still be typed by hand.
                        if (isOK) {
                            InputMethodManager imm = (InputMethodManager) home.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            GO_FUNCTION_TYPE = getFunctionType();
                            Bundle data = new Bundle();
                            System.out.println("---------社区ID---------" + commID);
                            data.putString("co_autoid", commID);
                            data.putInt("functionType", GO_FUNCTION_TYPE);
                            home.openFunction(1150, data);
                        } else {
                            home.sendHandlerPrompt(R.string.dang_qian_she_qu_mei_you_shu_ju);//当前社区没有数据
                            InputMethodManager inputMethodManager = (InputMethodManager) home.getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputMethodManager.showSoftInput(v, 2);
                        }
                    } else {
                        // With no community chosen yet, only a prompt is shown.
                        home.sendHandlerPrompt(R.string.qing_xuan_ze_she_qu);

                    }
                }
            }
        });
        //注册按钮的点击事件
        bt_queren_zhuce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are read once here. The checks run in a fixed order and show only the
                // first failure.
                String name = et_name.getText().toString();//用户名
                String pwd = et_pwd.getText().toString();//密码
                String realname = real_name.getText().toString();//真实姓名
                String phone = et_phone.getText().toString();//电话号码
                String shequ = et_shequ.getText().toString();//社区
                String dz = et_address.getText().toString();//详细地址
                String email = et_mail.getText().toString();//邮箱
                // Stays true unless every check passes, including the email pattern; only then
                // does submission go ahead.
                boolean flag = true;
                // 弹出消息提示
                if (et_name.getText().toString().length()!=11){
                    home.sendHandlerPrompt(R.string.qing_shu_ru_zheng_que_shou_ji_hao_ma);

                }else if ("".equals(pwd)) {
                    home.sendHandlerPrompt(R.string.mi_ma_bu_neng_wei_kong);//密码
                } else if ("".equals(realname)) {
                    home.sendHandlerPrompt(R.string.xing_ming_bu_neng_wei_kong);
                }else if ("".equals(phone)) {
                    home.sendHandlerPrompt(R.string.dian_hua_bu_neng_wei_kong);
                }else if ("".equals(email)) {
                    home.sendHandlerPrompt(R.string.dian_zi_you_xiang_bu_neng_wei_kong);
                }else if ("".equals(shequ)) {
                    home.sendHandlerPrompt(R.string.qing_xuan_ze_she_qu);
                }else if (et_phone.getText().toString().length() != 11) {
                    home.sendHandlerPrompt(R.string.qing_shu_ru_zheng_que_shou_ji_hao_ma);//电话
                }else if ("".equals(dz)) {
                    home.sendHandlerPrompt(R.string.di_zhi_bu_neng_wei_kong);//地址
                } else {
                    String checkEmail="^([a-z0-9A-Z]+[-|_|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
                    Pattern regex=Pattern.compile(checkEmail);
                    Matcher matcher=regex.matcher(email);
                    if (!matcher.matches()){
                        home.sendHandlerPrompt(R.string.dian_zi_you_xiang_ge_shi_bu_zheng_que);
                    }else {
                        flag = false;
                    }
                }
                //执行下一步操作
                if (!flag){
                    // 用户名只能包含单字节字符
                    char[] array =name.toCharArray();
                    // Casting a char to byte and back keeps only U+0000 to U+007F, plus U+FF80 to
                    // U+FFFF through sign extension. For example, '中' (U+4E2D) becomes byte 0x2D,
                    // which is '-', so it is rejected.
                    for (int i = 0; i < array.length; i++) {
                        if ((char)(byte)array[i]==array[i]){
                            continue;
                        }else {
                            home.sendHandlerPrompt(R.string.yong_hu_ming_bu_neng_shi_zhong_wen);
                            return;
                        }
                    }
                    // The prompt stays up until ToReg fails, or until MSG_TCC's login callback
                    // hides it.
                    home.showPromptMSG(home.getString(R.string.registering));
                    // Built here and only used by MSG_MAIN once ToReg has succeeded.
                    mRegisterRequestInfo = new RegisterRequestInfo(realname, name, pwd, commID, phone
                            , "123456789", dz, realname, phone, "99");

                    // Values are wrapped in single quotes, so each user-typed value goes through
                    // escapeJsonValue first. commID is inserted as received from the picker.
                    String json = "{\"H_Name\":'"+escapeJsonValue(realname)
                            +"',\"H_LoginName\":'"+escapeJsonValue(name)+"',\"H_LoginPwd\":'"+escapeJsonValue(pwd)
                            +"',\"H_CommunityID\":'"+commID
                            +"',\"H_Mobile\":'"+escapeJsonValue(phone)
                            +"',\"H_Address\":'"+escapeJsonValue(dz)
                            +"',\"H_Mail\":'"+escapeJsonValue(email)+"'}";
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("houseJSON", json);
                    WSHelper.WSParams ps = new WSHelper.WSParams("http://ws.service.example/",
                            "ToReg", Configs.wsUrl, params);
                    // This is the first of the three chained server calls; nothing is stored
                    // locally unless it reports isOk.
                    WSHelper.callWS(ps, new WSHelper.WSCallBack() {

                        @Override
                        public void callBack(Object obj) {
                            if (obj != null) {
                                SoapObject soapObj = (SoapObject) obj;
                                boolean isSuccess = Boolean.parseBoolean(soapObj
                                        .getPropertyAsString("isOk"));
                                System.out.println(isSuccess);
                                String msg = soapObj.getPropertyAsString("message");
                                if (isSuccess) {
                                    // The credentials are kept only after ToReg succeeds, so
                                    // MSG_TCC never logs in with details that were rejected.
                                    mName = name;
                                    mPassword = pwd;
                                    mHandler.obtainMessage(MSG_MAIN).sendToTarget();
                                } else {
                                    // On failure the registering prompt is hidden first, then the
                                    // reason is shown.
                                    home.hidePrompt();
                                    home.sendHandlerPrompt(msg);
                                }
                            } else {
                                home.hidePrompt();
                                home.sendHandlerPrompt(R.string.cao_zuo_shi_bai);
                            }
                        }
                    });
                }
            }
        });
        }

    public final <T> void addRequest(Request<T> request) {
        // Adds the request to the shared application queue, which sends it and calls the listeners
        // given to the request.
        mMainRequestQueue.add(request);
    }

    // 转义单引号字符串值中的反斜杠和单引号
    public static String escapeJsonValue(String value) {
        // Backslashes are doubled before quotes are escaped, so the backslash added to a quote is
        // not doubled again. For example, O'Ne\il becomes O\'Ne\\il. Callers here always pass
        // non-null strings taken from the form fields.
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

}
