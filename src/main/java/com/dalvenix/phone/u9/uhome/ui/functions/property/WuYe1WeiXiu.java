/*
 * Shows one repair record and the action that fits its status. The constructor inflates the
 * layout, and init finds the views and then runs updateViews once. updateViews fills the text
 * fields from the record's user part. It reads the status string into AppStatus, which sets the
 * action button's label or, for "2", hides the button and shows the rating. onClick reads
 * AppStatus to open function 606 or 608. The avatar is downloaded through ImageLoader and passed
 * to MyHandler, which sets it on the view; MyHandler's MSG_END also opens 608.
 */
package com.dalvenix.phone.u9.uhome.ui.functions.property;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.entity.AppReprotRepair;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.api.IFunction;
import com.dalvenix.phone.u9.uhome.util.ImageLoader;
import com.dalvenix.phone.u9.uhome.util.Util;
import com.dalvenix.phone.u9.uhome.ws.WSHelper;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class WuYe1WeiXiu implements IFunction, View.OnClickListener {
	public static String tag = "WuYe";
	private View lloCurLayout;
	AppReprotRepair mAppReprotRepair;
	TextView weixiuxiugai;

	LinearLayout weixiuren;
	TextView chulirentouxiang;
	LinearLayout weixiupingfeng;
	RatingBar xinxin;
	TextView pingfenneirong;
	TextView weixiubiaoti;
	TextView chulirenxingming;
	TextView chulirenzhiwu;

	/**
	 * Written by updateViews and read by onClick, so onClick depends on updateViews having found a
	 * user part with a status.
	 */
	String AppStatus;
	private Home home;
	Resources mResources;

	public WuYe1WeiXiu(Home home, AppReprotRepair mAppReprotRepair) {
		this.home = home;
		// title is static, so each new instance overwrites the title that getTitle returns for
		// every instance.
		title = home.getResources().getString(R.string.wu_ye_bao_xiu) + "";
		this.mAppReprotRepair = mAppReprotRepair;
		// Created before init because updateViews may start the avatar download, and its callback
		// posts to mHandler.
		mHandler = new MyHandler();
		mResources = home.getResources();
		lloCurLayout = home.inflate(R.layout.wuye_1_weixiu);
		init();
	}

	private void init() {
		weixiuxiugai = (TextView) lloCurLayout.findViewById(R.id.weixiuxiugai);
		chulirentouxiang = (TextView) lloCurLayout.findViewById(R.id.chulirentouxiang);
		weixiubiaoti = (TextView) lloCurLayout.findViewById(R.id.weixiubiaoti);
		weixiuren = (LinearLayout) lloCurLayout.findViewById(R.id.weixiuren);
		chulirenxingming = (TextView) lloCurLayout.findViewById(R.id.chulirenxingming);
		chulirenzhiwu = (TextView) lloCurLayout.findViewById(R.id.chulirenzhiwu);
		weixiupingfeng = (LinearLayout) lloCurLayout.findViewById(R.id.baoxiupingfeng);
		xinxin = (RatingBar) lloCurLayout.findViewById(R.id.xinxin);
		pingfenneirong = (TextView) lloCurLayout.findViewById(R.id.pingfenneirong);
		weixiuxiugai.setOnClickListener(this);
		updateViews(mAppReprotRepair);
	}

	/**
	 * Most values come from the field mAppReprotRepair; only the status "2" grade and estimation
	 * come from the parameter, which callBack supplies.
	 */
	private void updateViews(AppReprotRepair mAppReprotRepair2) {
		if (mAppReprotRepair != null) {
			AppReprotRepair.AppPartialUser mAppPartialUser = mAppReprotRepair.getAppPartialUser();
			if (mAppPartialUser != null) {
				((TextView) lloCurLayout.findViewById(R.id.baoxiubiaoti))
						.setText("" + Util.noNullString(mAppPartialUser.getAppTitle()));
				((TextView) lloCurLayout.findViewById(R.id.baoxiuweizhi)).setText(mResources.getString(R.string.bao_xiu_wei_zhi_)
						+ Util.noNullString(mAppPartialUser.getAppPlace()));
				((TextView) lloCurLayout.findViewById(R.id.baoxiuleixing)).setText(mResources.getString(R.string.bao_xiu_lei_xing_)
						+ Util.noNullString(mAppPartialUser.getAppType()));
				((TextView) lloCurLayout.findViewById(R.id.baoxiushijian))
						.setText("" + Util.noNullString(mAppPartialUser.getAppReportTime()));
				((TextView) lloCurLayout.findViewById(R.id.baoxiushuoming)).setText(mResources.getString(R.string.bao_xiu_shuo_ming_)
						+ Util.noNullString(mAppPartialUser.getAppContent()));
				AppReprotRepair.AppPartialPersonnel mAppPartialPersonnel = mAppReprotRepair.getAppPartialPersonnel();
				AppStatus = mAppPartialUser.getAppStatus();
				// Status "0" and "3" get the same label, "1" gets a different one, and "2" swaps
				// the button for the rating block; any other value leaves the button text
				// unchanged.
				if (AppStatus.equalsIgnoreCase("0")) {
					weixiuxiugai.setText(mResources.getString(R.string.xiu_gai_dang_qian_bao_xiu));
				} else if (AppStatus.equalsIgnoreCase("1")) {
					weixiuxiugai.setText(mResources.getString(R.string.jie_shu_bao_xiu));
				} else if (AppStatus.equalsIgnoreCase("2")) {
					weixiuxiugai.setVisibility(View.GONE);
					weixiupingfeng.setVisibility(View.VISIBLE);
					// Prefixing "0" lets an empty grade parse as 0, and a grade of "4" becomes
					// "04", which parses to 4.
					xinxin.setRating(Integer.parseInt("0" + Util.noNullString(mAppReprotRepair2.getAppPartialUser().getAppGrade())));
					pingfenneirong
							.setText("" + Util.noNullString(mAppReprotRepair2.getAppPartialUser().getAppEstimation()));
					// When the record asks for it, the rating screen 608 opens at once. The flag
					// is then cleared so a later updateViews on the same record does not open it
					// again.
					if (mAppReprotRepair.getJumpPingFen() == true) {
						if (mAppReprotRepair != null) {
							AppReprotRepair.AppPartialUser mPartialUser = mAppReprotRepair.getAppPartialUser();
							if (mPartialUser != null) {
								Bundle mBundle = new Bundle();
								mBundle.putSerializable("object", mAppReprotRepair);
								mBundle.putString("moukuai", "1");
								home.openFunction(608, mBundle);
							}
						}
						mAppReprotRepair.setJumpPingFen(false);
					}
				} else if (AppStatus.equalsIgnoreCase("3")) {
					weixiuxiugai.setText(mResources.getString(R.string.xiu_gai_dang_qian_bao_xiu));
				}
				// The handler's name, job and avatar appear only for status "1" or "2" with a
				// personnel name. Otherwise the avatar, title and handler row are hidden.
				if ((AppStatus.equalsIgnoreCase("1") || AppStatus.equalsIgnoreCase("2")) && mAppPartialPersonnel != null
						&& mAppPartialPersonnel.getAppPName() != null) {
					((TextView) lloCurLayout.findViewById(R.id.chulirenxingming)).setText(mResources
							.getString(R.string.chu_li_ren_xing_ming_) + Util.noNullString(mAppPartialPersonnel.getAppPName()));
					((TextView) lloCurLayout.findViewById(R.id.chulirenzhiwu)).setText(mResources
							.getString(R.string.chu_li_ren_zhi_wu_) + Util.noNullString(mAppPartialPersonnel.getAppPJobName()));
					Log.e(tag, mAppPartialPersonnel.getAppPPic() + "");
					// The callback does not touch the view. It hands the bitmap to mHandler, so
					// the view changes on the handler's thread, and a null bitmap is dropped.
					ImageLoader.start(mAppPartialPersonnel.getAppPPic(), 90000,
							new ImageLoader.DownloadCallback() {

								@Override
								public void finish(Bitmap bm) {
									if (bm != null) {
										Bundle data = new Bundle();
										data.putParcelable("bm", bm);
										// The message carries the target view in obj and the
										// bitmap in its data bundle; MSG_IMG in handleMessage
										// unpacks both.
										Message msg = mHandler.obtainMessage(MyHandler.MSG_IMG, chulirentouxiang);
										msg.setData(data);
										msg.sendToTarget();
									}
								}

							});

				} else {
					chulirentouxiang.setVisibility(View.GONE);
					weixiubiaoti.setVisibility(View.GONE);
					weixiuren.setVisibility(View.GONE);
				}

			}
		}
	}

	@Override
	public View getView() {
		return lloCurLayout;
	}

	/**
	 * Set by onClick for status "1" and sent by getDataFromNet as the record id.
	 */
	String AppAutoID;

	@Override
	public int getParentType() {
		return 601;
	}

	@Override
	public int getFunctionType() {
		// WuYe1YongHuPingJia passes 609 to skipTo after rating a repair, together with the
		// "AppReprotRepair" key that callBack reads here.
		return 609;
	}

	@Override
	public void release() {

	}

	@Override
	public Home.QuickBtnGroup getQuickType() {
		return Home.QuickBtnGroup.WUYE;
	}

	@Override
	public void onClick(View v) {
		Log.e(tag, v.getId() + "");
		switch (v.getId()) {
		case R.id.weixiuxiugai:
			// Status "0" passes the record under "AppReprotRepair" to 606. Status "1" passes it
			// under "object" with "moukuai" "1" to 608, the keys WuYe1YongHuPingJia is opened
			// with. Statuses "2" and "3" do nothing.
			if (AppStatus.equalsIgnoreCase("0")) {
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("AppReprotRepair", mAppReprotRepair);
				home.openFunction(606, mBundle);
			} else if (AppStatus.equalsIgnoreCase("1")) {
				if (mAppReprotRepair != null) {
					AppReprotRepair.AppPartialUser mAppPartialUser = mAppReprotRepair.getAppPartialUser();
					if (mAppPartialUser != null) {
						AppAutoID = mAppPartialUser.getAppAutoID();
						Bundle mBundle = new Bundle();
						mBundle.putSerializable("object", mAppReprotRepair);
						mBundle.putString("moukuai", "1");// 1维修2意见反馈
						home.openFunction(608, mBundle);
					}
				}
			} else if (AppStatus.equalsIgnoreCase("2")) {
			} else if (AppStatus.equalsIgnoreCase("3")) {
			}
			break;
		}
	}

	/**
	 * Sends the house key, house id and AppAutoID to "UserReprotRepairEnd". On success it posts
	 * MSG_END, which opens 608, and shows the success prompt; otherwise it shows the server
	 * message or the generic failure prompt.
	 */
	private void getDataFromNet() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("Cur_Sign", Util.noNullString(Configs.houseInfo.getHouseKey()));
		params.put("HouseID", Util.noNullString(Configs.houseInfo.getHouseID()));
		params.put("AppAutoID", AppAutoID);
		WSHelper.WSParams ps = new WSHelper.WSParams("http://ws.property.example/", "UserReprotRepairEnd", Configs.wyUrl,
				params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {
				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;
					// Boolean.parseBoolean is true only for "true" in any case; anything else,
					// including null, counts as failure.
					boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
					String msg = soapObj.getPropertyAsString("message");
					if (isSuccess) {
						mHandler.obtainMessage(MyHandler.MSG_END).sendToTarget();
						home.sendHandlerPrompt(R.string.cao_zuo_cheng_gong);
					} else {
						home.sendHandlerPrompt(msg);
					}
				} else {
					home.sendHandlerPrompt(R.string.cao_zuo_shi_bai);
				}
			}
		});
	}

	@Override
	public void callBack(Bundle data) {
		AppReprotRepair mAppReprotRepair = (AppReprotRepair) data.get("AppReprotRepair");
		updateViews(mAppReprotRepair);
	}

	private Handler mHandler;

	@Override
	public boolean hasCallback() {
		return false;
	}

	private static String title;

	private class MyHandler extends Handler {
		static final int MSG_IMG = 1;
		static final int MSG_END = 2;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_IMG:
				Bitmap bm = (Bitmap) msg.getData().getParcelable("bm");
				BitmapDrawable mBitmapDrawable = new BitmapDrawable(bm);
				((TextView) msg.obj).setBackgroundDrawable(mBitmapDrawable);
				break;
			// Opens the rating screen with the same bundle keys as the status "1" click, once the
			// end call has succeeded.
			case MSG_END:
				if (mAppReprotRepair != null) {
					AppReprotRepair.AppPartialUser mAppPartialUser = mAppReprotRepair.getAppPartialUser();
					if (mAppPartialUser != null) {
						Bundle mBundle = new Bundle();
						mBundle.putSerializable("object", mAppReprotRepair);
						mBundle.putString("moukuai", "1");// 1维修2意见反馈
						home.openFunction(608, mBundle);
					}
				}
				break;
			}
		}
	}

	@Override
	public String getTitle() {
		return title;
	}

}
