/*
 * Shows a registration form that links the household to a utility-account service, with the ID
 * card number and mobile prefilled from Configs.houseInfo. The constructor inflates the layout,
 * fills the fields and attaches the click listener, in that order, because initData and
 * initListener use views that init finds. The register button checks the inputs, shows a
 * cancellable progress prompt, and sends the house key, mobile, ID card and password to the
 * AppUserRegistered call at Configs.wcUrl. On success a message to mHandler opens function 1201;
 * otherwise the server's message or a generic failure string is shown.
 */
package com.dalvenix.phone.u9.uhome.ui.functions;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.api.IFunction;
import com.dalvenix.phone.u9.uhome.util.InitUtil;
import com.dalvenix.phone.u9.uhome.util.RegexUtil;
import com.dalvenix.phone.u9.uhome.ws.WSHelper;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * 水电煤注册
 */
public class WaterCoalRegistered implements IFunction, InitUtil {
	// 上下文
	private Home home;
	// 布局
	private LinearLayout wcLayout;
	// 注册按钮
	private Button btn_watercoal_register;
	// 身份证号码
	private EditText wc_code;
	// 手机号
	private EditText wc_phone;
	// 密码
	private EditText wc_pwd;

	/**
	 * Built with the no-argument constructor, this handler runs on the Looper of the thread that
	 * creates this object. The web-service callback therefore posts message 0 here rather than
	 * calling openFunction from inside the callback.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// 注册成功后打开水电煤管理
				home.openFunction(1201, null);
				break;
			default:
				break;
			}
		}
	};

	public WaterCoalRegistered(Home home) {
		this.home = home;
		init();
		initData();
		initListener();
	}

	/**
	 * 初始化组件
	 */
	@Override
	public void init() {
		wcLayout = (LinearLayout) home.inflate(R.layout.watercoal_registered);
		btn_watercoal_register = (Button) wcLayout
				.findViewById(R.id.btn_watercoal_register);
		wc_code = (EditText) wcLayout.findViewById(R.id.wc_code);
		wc_phone = (EditText) wcLayout.findViewById(R.id.wc_phone);
		wc_pwd = (EditText) wcLayout.findViewById(R.id.wc_pwd);

	}

	/**
	 * 初始化数据
	 */
	@Override
	public void initData() {
		wc_code.setText(Configs.houseInfo.getHouseIdentityCard());
		wc_phone.setText(Configs.houseInfo.getHouseMobile());
	}

	/**
	 * 初始化侦听器
	 */
	@Override
	public void initListener() {
		btn_watercoal_register.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checks run in a fixed order and stop at the first failure, showing one
				// prompt: empty ID, ID rejected by RegexUtil.checkIdCard, empty mobile, mobile
				// rejected by RegexUtil.isMobile, then empty password. The password gets no format
				// check.
				if (wc_code.getText().toString().equals("")) {
					home.sendHandlerPrompt(R.string.shen_fen_zheng_bu_neng_wei_kong);
				} else {
					boolean result = RegexUtil.checkIdCard(wc_code.getText()
							.toString());
					if (!result) {
						home.sendHandlerPrompt(R.string.shen_fen_zheng_bu_zheng_que);
					} else if (wc_phone.getText().toString().equals("")) {
						home.sendHandlerPrompt(R.string.shou_ji_hao_ma_zheng_bu_neng_wei_kong);
					} else if (!RegexUtil.isMobile(wc_phone.getText()
							.toString())) {
						home.sendHandlerPrompt(R.string.shou_ji_hao_ma_zheng_bu_zheng_que);
					} else if (wc_pwd.getText().toString().equals("")) {
						home.sendHandlerPrompt(R.string.mi_ma_zheng_bu_neng_wei_kong);
					} else {
						// Cancelling the prompt stops the web-service threads through WSHelper and
						// goes back from this screen, so the pending registration is abandoned
						// when the user backs out.
						home.showPrompt(new DialogInterface.OnCancelListener() {

							@Override
							public void onCancel(DialogInterface dialog) {
								WSHelper.stopAllThread();
								home.back();
							}
						});

						// 账号注册
						Map<String, Object> params = new HashMap<String, Object>();
						params.put("houseKey", Configs.houseInfo.getHouseKey());
						params.put("Mobile", wc_phone.getText().toString());
						params.put("Idcard", wc_code.getText().toString());
						params.put("Password", wc_pwd.getText().toString());
						WSHelper.WSParams ps = new WSHelper.WSParams("http://ws.example/",
								"AppUserRegistered",
								Configs.wcUrl, params);
						WSHelper.callWS(ps, new WSHelper.WSCallBack() {

							@Override
							public void callBack(Object obj) {
								if (obj != null) {
									SoapObject soapObj = (SoapObject) obj;
									// Boolean.parseBoolean yields true only for the text "true" in
									// any letter case, so a missing or different isOk value counts
									// as failure and the server's message is shown.
									boolean isSuccess = Boolean
											.parseBoolean(soapObj
													.getPropertyAsString("isOk"));
									String msg = soapObj
											.getPropertyAsString("message");
									if (isSuccess) {
										mHandler.obtainMessage(0)
												.sendToTarget();
									} else {
										home.sendHandlerPrompt(msg);
									}
								} else {
									home.sendHandlerPrompt(R.string.cao_zuo_shi_bai);
								}
								// Runs on every path through the callback (null reply, success or
								// failure), so the progress prompt opened before the call is
								// dismissed whenever a reply arrives.
								home.hidePrompt();

							}
						});

					}
				}
			}
		});
	}

	/**
	 * 获得布局
	 */
	@Override
	public View getView() {
		return wcLayout;
	}

	/**
	 * 父功能
	 */
	@Override
	public int getParentType() {
		return 100;
	}

	/**
	 * 功能号
	 */
	@Override
	public int getFunctionType() {
		return 1202;
	}

	/**
	 * 回收操作
	 */
	@Override
	public void release() {

	}

	/**
	 * 快捷按钮
	 */
	@Override
	public Home.QuickBtnGroup getQuickType() {
		return Home.QuickBtnGroup.HOME;
	}

	/**
	 * 回调操作
	 */
	@Override
	public void callBack(Bundle data) {

	}

	/**
	 * 是否有回调
	 */
	@Override
	public boolean hasCallback() {
		return false;
	}

	/**
	 * 得到导航标题
	 */
	@Override
	public String getTitle() {
		return home.getResources().getString(R.string.shui_dian_mei_zhang_hao_guan_lian_she_zhi);
	}
}
