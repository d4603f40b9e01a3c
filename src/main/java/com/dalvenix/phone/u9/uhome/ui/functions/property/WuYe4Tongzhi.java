/*
 * Shows one notice handed over from the list screen: its caption, type label and creation time in
 * text views and its body as HTML in a WebView. The constructor stores the entity, inflates the
 * layout and calls init, and callBack runs init again to rebind the views and reload the content.
 * The function type 612 and parent type 604 tie this screen to the notice list, which opens it
 * with 612.
 */
package com.dalvenix.phone.u9.uhome.ui.functions.property;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.entity.AppCommunityAffiche_Content;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.api.IFunction;
import com.dalvenix.phone.u9.uhome.util.Util;

public class WuYe4Tongzhi implements IFunction {
	public static String tag = "WuYe4Tongzhi";
	/**
	 * Static, so all instances share it and each construction overwrites it with the same resource
	 * string.
	 */
	private static String title;

	private LinearLayout lloCurLayout;
	TextView tongzhibiaoti;
	TextView tongzhileixing;
	TextView tongzhishijian;
	WebView tongzhineirong;

	private Handler mHandler;
	private Home home;
	
	AppCommunityAffiche_Content mAppCommunityAffiche_Content;

	public WuYe4Tongzhi(Home home, AppCommunityAffiche_Content appCommunityAffiche_Content) {
		this.home = home;
		title = "" + home.getResources().getString(R.string.wu_ye_tong_zhi);
		mAppCommunityAffiche_Content = appCommunityAffiche_Content;
		mHandler = new MyHandler();
		lloCurLayout = (LinearLayout) home.inflate(R.layout.wuye_4_tongzhi);
		init();
	}

	private void init() {
		tongzhibiaoti = (TextView) lloCurLayout.findViewById(R.id.tongzhibiaoti);
		tongzhileixing = (TextView) lloCurLayout.findViewById(R.id.tongzhileixing);
		tongzhishijian = (TextView) lloCurLayout.findViewById(R.id.tongzhishijian);
		tongzhineirong = (WebView) lloCurLayout.findViewById(R.id.tongzhineirong);

		// Allows pinch zoom, and single-column layout fits the notice body to the screen width.
		tongzhineirong.getSettings().setBuiltInZoomControls(true);
		tongzhineirong.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		tongzhineirong.setBackgroundResource(R.color.qianhuise);

		Resources mResources = home.getResources();
		tongzhibiaoti.setText("" + Util.noNullString(mAppCommunityAffiche_Content.getAppCCCaption()));
		tongzhileixing.setText(mResources.getString(R.string.tong_zhi_lei_xing_)
				+ Util.noNullString(mAppCommunityAffiche_Content.getAppCTSortName()));
		tongzhishijian.setText("" + Util.noNullString(mAppCommunityAffiche_Content.getAppCCCreateTime()));

		// Renders the notice body as an HTML string with about:blank as its base URL, so relative
		// links in the body resolve against that base.
		tongzhineirong.loadDataWithBaseURL(
				"about:blank",
				"" + Util.noNullString(mAppCommunityAffiche_Content.getAppCCContext()), "text/html", "utf-8",
				null);

	}

	@Override
	public View getView() {
		return lloCurLayout;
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
		init();

	}

	@Override
	public String getTitle() {
		return title;
	}

	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					break;
			}
		}

	}

	@Override
	public int getFunctionType() {
		return 612;
	}

	@Override
	public int getParentType() {
		// 604 is the function type of the notice list screen.
		return 604;
	}

	@Override
	public Home.QuickBtnGroup getQuickType() {
		return Home.QuickBtnGroup.WUYE;
	}

}
