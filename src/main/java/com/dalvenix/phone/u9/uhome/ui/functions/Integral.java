/*
 * Shows a paged list of log entries for the current house, fetched from the
 * SearchCurHouseIM_CurrencyLog web service and appended to one list that backs the adapter. The
 * constructor shows a cancellable prompt, where cancelling stops all web-service threads and goes
 * back. It then sets up the footer and ListView and requests page 1. Each reply posts a message to
 * MyHandler, which refreshes the adapter, allows loading again and sets the footer text; a failed
 * or refused request rolls the static pageIndex back. The isok flag stays false while a request is
 * in flight, so scrolling cannot start a second one.
 */
package com.dalvenix.phone.u9.uhome.ui.functions;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.adapter.IntegralAdapter;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.entity.IntegralInfo;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.api.IFunction;
import com.dalvenix.phone.u9.uhome.ws.WSHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class Integral implements IFunction, AbsListView.OnScrollListener {
	private Home home;
	private View CurLayout;
	/**
	 * Message codes sent from the web-service callback to MyHandler: data received, no response,
	 * and a response whose isOk was false.
	 */
	private static final int MSG_NOTIFICATION = 10;
	private static final int MSG_FAIL = 11;
	private static final int MSG_OK =12;
	private ListView lv_integral;
	private TextView footView;
	private IntegralAdapter mMyAdapter;
	private List<IntegralInfo> infos;
	// 默认页，用来刷新时设为初始页
	static int pageIndex = 1;
	private int pageSize = 15;
	boolean isok = true;// 是否可以继续加载
	/**
	 * Counts idle stops at the bottom of the list; the second one starts a load and resets the
	 * count to 0.
	 */
	private int bottomScrollTimes = 0;
	private Handler mHandler = new MyHandler();
	private boolean isSuccess;
	/**
	 * Page to put back into pageIndex when a request fails or is refused.
	 */
	private int backupPageIndex;
	public Integral(Home homeActivity){
		this.home = homeActivity;
		CurLayout = home.inflate(R.layout.integral);		
		infos = new ArrayList<IntegralInfo>();
		//从网络获取数据，数据还没返回就点击的返回按钮,点击返回时停止所有线程
		home.showPrompt(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				WSHelper.stopAllThread();
				home.back();
			}
		});
		inintsource();
	}

	/**
	 * 初始化信息
	 */
	private void inintsource() {
		//初始化footView
		footView = new TextView(home);			
		footView.setGravity(Gravity.CENTER_HORIZONTAL);
		footView.setText(R.string.shang_la_huo_qu_);
		footView.setTextSize(18);
		footView.setBackgroundColor(Color.parseColor("#eeeeeeee"));
		footView.setVisibility(View.GONE);
		footView.setFocusable(false);
		footView.setClickable(false);
		//初始化ListView
		lv_integral = (ListView) CurLayout.findViewById(R.id.integral_list);
		// The footer is added before setAdapter is called, which older Android versions require
		// for footer views.
		lv_integral.addFooterView(footView);
		lv_integral.setFooterDividersEnabled(false);
		lv_integral.setOnScrollListener(this);
		//从网络获取数据
		pageIndex = 1;
		// The request starts before the adapter exists; the callback adds into infos, the same
		// list the adapter is given below.
		getDataFromNet(pageIndex, pageSize);
		//设置数据源
		mMyAdapter = new IntegralAdapter(home, infos);
		lv_integral.setAdapter(mMyAdapter);
		lv_integral.setOnScrollListener(this);
		mMyAdapter.notifyDataSetChanged();
	}

	@Override
	public View getView() {	
		lv_integral.invalidate();
		lv_integral.invalidateViews();
		return CurLayout;
	}

	@Override
	public int getParentType() {
		return 1100;
	}

	@Override
	public int getFunctionType() {
		return 1140;
	}

	@Override
	public Home.QuickBtnGroup getQuickType() {
		return Home.QuickBtnGroup.HOME;
	}

	@Override
	public void release() {
		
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
		return home.getString(R.string.ji_fen_lie_biao);
	}
	/**
	 * 联网获取数据信息
	 * @param pageIndex
	 * @param pageSize
	 */
	private void getDataFromNet(final int pageIndex, int pageSize) {
		// Derived from the requested page, so a failed request for page 3 restores pageIndex to 2;
		// for the first request it is 0.
		backupPageIndex = pageIndex - 1;
		isok = false;
		// 准备WebService调用参数
		Map<String, Object> params = new HashMap<String, Object>();
		// Dereferences Configs.houseInfo, so it must be set before this screen is built.
		params.put("houseKey", Configs.houseInfo.getHouseKey());
		params.put("pageIndex", pageIndex);
		params.put("PageSize", pageSize);
		isSuccess = false;
		// 调用WebService
		WSHelper.WSParams ps = new WSHelper.WSParams("http://ws-namespace.example/", "SearchCurHouseIM_CurrencyLog", Configs.wsUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {
				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;
					// isOk arrives as text; only "true", in any letter case, counts as success.
					isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
					if (isSuccess) {
						SoapObject soapobj = (SoapObject) soapObj.getProperty("tag");
						List<IntegralInfo> pageInfos = getinfo(soapobj);
						// 没有记录时getinfo返回null
						if (pageInfos != null) {
							infos.addAll(pageInfos);
						}
						// An empty page also goes through MSG_NOTIFICATION, where the size check
						// then shows the all-loaded text.
						mHandler.obtainMessage(MSG_NOTIFICATION).sendToTarget();
					} else {
						mHandler.obtainMessage(MSG_OK).sendToTarget();
					}
				} else {
					home.sendHandlerPrompt(R.string.cao_zuo_shi_bai);
					mHandler.obtainMessage(MSG_FAIL).sendToTarget();
				}
				// The loading prompt is hidden on every outcome, including a null response.
				home.hidePrompt();
			}
		});
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 当不滚动时
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// 判断是否滚动到底部
			if (isok && view.getLastVisiblePosition() == view.getCount() - 1) {
				Log.e("aaa", "上拉到底部");
				footView.setVisibility(View.VISIBLE);
				bottomScrollTimes++;
				// The first stop at the bottom only reveals the footer; the second raises
				// pageIndex and loads that page.
				if (bottomScrollTimes == 2) {
					bottomScrollTimes = 0;
					footView.setText(R.string.jia_zai_zhong);
					pageIndex += 1;
					//联网获取后面的数据
					getDataFromNet(pageIndex, pageSize);
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/**
	 * Converts each child of the tag object into an IntegralInfo. It returns null for a null or
	 * childless object, so callers must check. A child that is not a SoapObject or fails
	 * conversion is logged and skipped, so the list can be shorter than count.
	 */
	public List<IntegralInfo> getinfo(SoapObject Infos) {
		List<IntegralInfo> list = null;
		if (Infos != null) {
			int count = Infos.getPropertyCount();
			if (count > 0) {
				list = new ArrayList<IntegralInfo>();
				SoapObject sobj;
				for (int i = 0; i < count; i++)
				{				
					try {
						sobj = (SoapObject) Infos.getProperty(i);
						list.add(new IntegralInfo(sobj));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return list;
	}
	
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_NOTIFICATION:
				footView.setText(R.string.shang_la_huo_qu_);
				mMyAdapter.notifyDataSetChanged();
				isok = true;
				// 不足一页意味着没有请求的数据
				if (infos.size() < pageSize * pageIndex) {
					footView.setText(R.string.yi_geng_xin_suo_you_);
					footView.setVisibility(View.VISIBLE);
				} else {
					footView.setVisibility(View.GONE);
				}
				break;
			case MSG_FAIL:
				pageIndex = backupPageIndex;
				isok = true;
				// On no response the footer is hidden, so a later pair of bottom stops can retry
				// the same page.
				footView.setVisibility(View.GONE);
				break;
			case MSG_OK:
				pageIndex = backupPageIndex;
				isok = true;
				// A refused request also restores the previous page but leaves the footer's
				// visibility unchanged, only switching its text.
				footView.setText(R.string.yi_geng_xin_suo_you_);
				break;
			default:
				break;
			}
		}
	}
}
