/*
 * Shows a community description in a WebView inside an inflated layout. The constructor calls
 * init, initData and initListener in that order, because initData uses the type and views that
 * init sets up. When type is 500 or 100 a configured URL is loaded with the progress bar shown;
 * any other type renders the HTML text from the Bundle's "introduce" key. The same type also
 * decides getParentType and whether getQuickType asks for full-screen quick buttons.
 */
package com.dalvenix.phone.u9.uhome.ui.functions.map;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.api.IFunction;
import com.dalvenix.phone.u9.uhome.util.InitUtil;
import com.dalvenix.phone.u9.uhome.util.TCLog;

public class CommunityRemarkInfomation implements IFunction, InitUtil {

	private Home home;
	private LinearLayout CILayout;
	private Bundle data;
	private int type;
	private WebView wv_community_remark;// 内容
	private ProgressBar mProgressBar;

	public CommunityRemarkInfomation(Home home, Bundle data) {
		this.home = home;
		this.data = data;

		init();
		initData();
		initListener();
	}

	@Override
	public void init() {
		// Bundle.getInt returns 0 when "type" is absent, and 0 takes the HTML branch in initData
		// and the 1160 parent type.
		type = data.getInt("type");
		CILayout = (LinearLayout) home
				.inflate(R.layout.community_introduce_info);
		mProgressBar = (ProgressBar) CILayout.findViewById(R.id.progressbar);
		wv_community_remark = (WebView) CILayout
				.findViewById(R.id.wv_community_remark);
	}

	@SuppressLint("NewApi")
	@Override
	public void initData() {
		// Types 500 and 100 load a page over the network, so the bar starts visible. The inline
		// HTML below starts with the bar hidden.
		if(type == 500 || type == 100){
			TCLog.i("MZL++++", Configs.njTG);
			wv_community_remark.loadUrl(Configs.njTG);
			mProgressBar.setVisibility(View.VISIBLE);
		}else{
			// 使用loadDataWithBaseURL方法，使html内容里面的图片正常显示
			wv_community_remark.loadDataWithBaseURL("about:blank",
					data.getString("introduce"), "text/html", "utf-8", null);
			mProgressBar.setVisibility(View.GONE);
		}
		
		// 设置WebView属性，能够执行Javascript脚本
		WebSettings webSettings = wv_community_remark.getSettings();
		// Settings are applied after either load call, so JavaScript is on in both branches.
		webSettings.setJavaScriptEnabled(true);

		 // 让WebView支持插件
		 webSettings.setPluginState(WebSettings.PluginState.ON);
		 
		 // Returning true after loadUrl keeps followed links inside this WebView. The start and
		 // finish callbacks toggle the bar for every later navigation, including links clicked in
		 // the inline HTML.
		 wv_community_remark.setWebViewClient(new WebViewClient() {
			 @Override
			 public boolean shouldOverrideUrlLoading(WebView view, String url) {
			  // 使用WebView显示
			  view.loadUrl(url);
			  return true;
			 }
			 @Override
			 public void onPageFinished(WebView view, String url){
				 // 关闭进度条
				 mProgressBar.setVisibility(View.INVISIBLE);
				 super.onPageFinished(view, url);
			 }
			 @Override
			 public void onPageStarted(WebView view, String url, Bitmap favicon){ 
				 // 显示进度条
				 mProgressBar.setVisibility(View.VISIBLE);
				 super.onPageStarted(view, url, favicon);
			 }
			});
		 
		 // The bar's progress is set from the 0–100 value the WebView reports.
		 wv_community_remark.setWebChromeClient(new WebChromeClient(){
			 // 加载进度条
			   @Override
			   public void onProgressChanged(WebView view, int newProgress) {
				// 显示进度
				  mProgressBar.setProgress(newProgress);
				  super.onProgressChanged(view, newProgress);
			   }
			  });
	}

	@Override
	public void initListener() {
	}

	@Override
	public View getView() {
		return CILayout;
	}

	@Override
	public int getParentType() {
		// Types 605, 500 and 100 are passed through unchanged. Any other value maps to 1160, so
		// type 300 gives 1160.
		if (type == 605) {
			return 605;
		} else if(type == 500){
			return 500;
		} else if(type == 100){
			return 100;
		} else {
			return 1160;
		}
	}

	@Override
	public int getFunctionType() {
		return 1161;
	}

	@Override
	public void release() {

	}

	@Override
	public Home.QuickBtnGroup getQuickType() {
		// Uses the same two types as the URL branch in initData, so only the loaded-page case gets
		// full-screen quick buttons.
		if(type == 500 || type == 100){
			return Home.QuickBtnGroup.FULLSCREEN;
		}else{
			return Home.QuickBtnGroup.NONE;
		}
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
		return home.getString(R.string.she_qu_xiang_qing);
	}
}
