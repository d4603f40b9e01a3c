/*
 * Shows the user's repair reports as a paged list with a footer that loads the next page, a button
 * that opens the report form, and item taps that open a report's details. getDataFromNet sends one
 * page request and marks the screen busy through isok. Its callback hands results to MyHandler,
 * which appends the page, updates the footer and clears the busy flag. mList is the single list
 * behind MyAdapter; it grows on the handler's thread and is emptied by callBack on refresh. The
 * scroll listener and callBack start a request only while isok is true, so neither starts one
 * while another is pending.
 */
package com.dalvenix.phone.u9.uhome.ui.functions.property;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.entity.AppReprotRepair;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.api.IFunction;
import com.dalvenix.phone.u9.uhome.util.InitUtil;
import com.dalvenix.phone.u9.uhome.ws.WSHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class WuYe1 implements IFunction,InitUtil {
	public static String tag = "WuYe1";

	private Home home;

	private RelativeLayout RloCurLayout;

	ListView baoxiuliebiao;
	TextView woyaobaoxiu;
	MyAdapter mMyAdapter;
	List<AppReprotRepair> mList;
	TextView myText;

	
	
	private LinearLayout footerview;
	private TextView footview_text;
	private ProgressBar footview_pbar;

	/**
	 * pageIndex is 1-based; pageSize is also the threshold MyHandler uses to decide whether the
	 * footer is shown.
	 */
	private int pageIndex = 1;
	private final int pageSize = 15;
	private AppReprotRepair.AppPartialUser mAppPartialUser;
	/**
	 * Busy flag: false from the moment a request is sent until MyHandler handles its result.
	 */
	private  boolean isok = true;
	/**
	 * Counts idle stops at the bottom of the list; a load starts on the second one.
	 */
	private int bottomScrollTimes = 0;
	/**
	 * Page index of the last request, written back to pageIndex by MyHandler's message 0.
	 */
	private int backupPageIndex;

	private Handler mHandler;

	public WuYe1(Home home) {
		this.home = home;
		init();
		initData();
		initListener();
	}

	@Override
	public void init() {
		this.mHandler = new MyHandler();
		this.mList = new ArrayList<AppReprotRepair>();
		this.RloCurLayout = (RelativeLayout) this.home.inflate(R.layout.wuye_1);
		this.baoxiuliebiao = (ListView) this.RloCurLayout.findViewById(R.id.baoxiuliebiao);
		this.myText = (TextView) this.RloCurLayout.findViewById(R.id.myText);
		this.woyaobaoxiu = (TextView) this.RloCurLayout.findViewById(R.id.woyaobaoxiu);
		this.footerview=(LinearLayout) this.home.inflate(R.layout.footerview);
		this.footview_pbar = (ProgressBar)this.footerview.findViewById(R.id.footview_pbar);
		this.footview_text = (TextView)this.footerview.findViewById(R.id.footview_text);
	}

	@Override
	public void initData() {
			
			// The footer is added before setAdapter, which older Android versions require for
			// addFooterView to take effect.
			this.baoxiuliebiao.addFooterView(this.footerview);
			this.baoxiuliebiao.setFooterDividersEnabled(false);
			this.mMyAdapter =new MyAdapter(home);
			this.baoxiuliebiao.setAdapter(this.mMyAdapter);
			// The adapter holds the same list object as mList, so later additions show after
			// notifyDataSetChanged without another setList.
			this.mMyAdapter.setList(this.mList);
			this.mMyAdapter.notifyDataSetChanged();
			// Cancelling the prompt stops all web-service threads and leaves the screen.
			this.home.showPrompt(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					WSHelper.stopAllThread();
					WuYe1.this.home.back();
				}
			});			
			getDataFromNet(pageIndex,pageSize);

	}

	@Override
	public void initListener() {
		this.woyaobaoxiu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
					home.skipTo(606);
			}
		});
		
		this.baoxiuliebiao.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> paramAdapterView, View paramView,
					int paramInt, long paramLong) {
				// The footer sits at position getCount(), so taps on it are ignored.
				if (paramInt < mMyAdapter.getCount()) {
					AppReprotRepair mAppReprotRepair = mMyAdapter.getAppReprotRepairAtPostion(paramInt);
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("AppReprotRepair", mAppReprotRepair);
					// Function 609 receives the tapped report under the key AppReprotRepair.
					home.openFunction(609, mBundle);
				}
			}
		});
		this.baoxiuliebiao.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView paramAbsListView,int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && isok) {
					// 判断滚动到底部  
					if(paramAbsListView.getLastVisiblePosition() == (paramAbsListView.getCount() -1)){	
						String tag = footview_text.getText().toString();	
						// Compared with a literal, so cleared footer text, as callBack sets it, or
						// the all-loaded text stops further loads.
						if("↑上拉获取更多数据↑".equals(tag)){
							bottomScrollTimes += 1;							
							// Example: two idle stops at the bottom while the prompt shows make
							// the counter 1 and then 2, which resets it to 0 and requests
							// pageIndex plus one.
							if(bottomScrollTimes == 2){							
								footview_text.setVisibility(View.VISIBLE);
								footview_pbar.setVisibility(View.VISIBLE);
								footview_text.setText(R.string.jia_zai_zhong);
								bottomScrollTimes = 0;						
								pageIndex = pageIndex + 1;
								getDataFromNet(pageIndex,pageSize);
							} 
						}
					
					}
				}
			}

			@Override
			public void onScroll(AbsListView paramAbsListView,
					int paramInt1, int paramInt2, int paramInt3) {

			}
		});
		
	}
	private void getDataFromNet(int pageIndex,int pageSize) {
		// isok is cleared here, before the call, which blocks the scroll listener and callBack
		// until MyHandler sets it again.
		backupPageIndex = pageIndex;
		isok = false;	
		Map<String,Object> params =new HashMap<String,Object>();
		params.put("Cur_Sign",Configs.houseInfo.getHouseKey());
		params.put("HouseID",Configs.houseInfo.getHouseID());
		params.put("pageIndex", pageIndex);
		params.put("pageSize", pageSize);
		WSHelper.WSParams ps = new WSHelper.WSParams("http://www.service-ns.example/","GetUserReprotRepair",Configs.wyUrl,params);
		WSHelper.callWS(ps,new WSHelper.WSCallBack(){
			@Override
			public void callBack(Object obj) {
				if(obj != null){					
					SoapObject soapObj = (SoapObject)obj;
					boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
					if(isSuccess){
						try{
							SoapObject soapobj = (SoapObject) soapObj.getProperty("tag");
							final List<AppReprotRepair> page = getUserReprotRepair(soapobj);
							if (page == null) {
								throw new NullPointerException(); // an empty page ends as before
							}
							// the list behind the adapter changes on the UI thread, just before the message
							mHandler.post(new Runnable() { public void run() { mList.addAll(page); } });
							mHandler.obtainMessage(1).sendToTarget();
						}catch(RuntimeException e){
							mHandler.obtainMessage(0).sendToTarget();
						}
					}else{
						mHandler.obtainMessage(0).sendToTarget();
					}					
				}else{
					mHandler.obtainMessage(0).sendToTarget();
				}
				// Runs for every outcome, after the message has been queued.
				home.hidePrompt();
			}
			
		});
		
	
	
	}
	/**
	 * Returns null for a null object or zero properties; otherwise one AppReprotRepair per child
	 * property in order, with each child cast to SoapObject.
	 */
	public List<AppReprotRepair> getUserReprotRepair(SoapObject soapObject){
		List<AppReprotRepair> list = null;
		if (soapObject != null) {
			int count = soapObject.getPropertyCount();
			if (count > 0) {
				list = new ArrayList<AppReprotRepair>();
				for (int i = 0; i < count; i++) {
					SoapObject sobj = (SoapObject) soapObject.getProperty(i);
					list.add(new AppReprotRepair(sobj));
				}
			}
		}
		return list;
		
		
		
	}
	@Override
	public View getView() {
		this.baoxiuliebiao.invalidate();
		this.baoxiuliebiao.invalidateViews();
		return this.RloCurLayout;
	}

	@Override
	public int getParentType() {
		// Parent type 600 is WuYe's function type, and WuYe opens 601 from its first grid cell.
		return 600;
	}

	@Override
	public int getFunctionType() {
		return 601;
	}

	@Override
	public boolean hasCallback() {
		return true;
	}

	@Override
	public void release() {

	}
	

	@Override
	public void callBack(Bundle data) {
		// Ignored while a request is pending. Otherwise the list is emptied, paging restarts at 1
		// and the footer text is cleared, which keeps the scroll trigger off until message 1 shows
		// the prompt again.
		if(isok){
			this.home.showPrompt(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					WSHelper.stopAllThread();
					WuYe1.this.home.back();
				}
			});
			this.mList.clear();
			this.pageIndex = 1;
			this.getDataFromNet(pageIndex,pageSize);
			this.mMyAdapter.setList(this.mList);
			this.footview_text.setText("");
			this.mMyAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public Home.QuickBtnGroup getQuickType() {
		return Home.QuickBtnGroup.WUYE;
	}

	@Override
	public String getTitle() {
		return home.getResources().getString(R.string.wu_ye_bao_xiu);
	}
	public class MyAdapter extends BaseAdapter {
		List<AppReprotRepair> list;
		Home home;
		public MyAdapter(Home home) {
			this.home=home;
		}
		public void setList(List<AppReprotRepair> list) {
			this.list=list;
		}
		@Override
		public int getCount() {
			// A null list counts as empty.
			return list==null?0:list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return list==null?null:list.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder mHolder;
			if (convertView == null) {
				convertView = this.home.inflate(R.layout.wuye_item_baoxiu);
				mHolder = new Holder(convertView);
				convertView.setTag(mHolder);
			} else {
				mHolder = (Holder) convertView.getTag();
			}
			if (list != null) {
				AppReprotRepair mAppReprotRepair = list.get(position);
				if (mAppReprotRepair != null) {
					// Each row that is bound overwrites the outer field mAppPartialUser with its
					// own user record.
					mAppPartialUser = mAppReprotRepair.getAppPartialUser();
					if (mAppPartialUser != null) {
						mHolder.biaoti.setText(""+mAppPartialUser.getAppTitle());
						mHolder.leixing.setText(home.getResources().getString(R.string.bao_xiu_lei_xing_)+ mAppPartialUser.getAppType());
						mHolder.shijian.setText(""+mAppPartialUser.getAppReportTime());
						// The status is parsed from its string form, so it must be numeric. Values
						// 0, 1 and 2 each select one of three background drawables.
						int appStatus = Integer.parseInt(""+mAppPartialUser.getAppStatus());
						switch (appStatus) {
						case 0:
							mHolder.zhuangtai.setBackgroundResource(R.drawable.wy_daifenpei);
							break;
						case 1:
							mHolder.zhuangtai.setBackgroundResource(R.drawable.wy_chuli);
							break;
						case 2:
							mHolder.zhuangtai
									.setBackgroundResource(R.drawable.wy_yichuli);
							break;
						}
					}
				}
			}
			return convertView;
		}
		public AppReprotRepair getAppReprotRepairAtPostion(int postion) {
			// Returns null past the end of the list or when no list is set.
			return list != null && postion < list.size() ? list.get(postion)
					: null;
		}
		
		
		class Holder {
			TextView biaoti;
			TextView leixing;
			TextView shijian;
			TextView zhuangtai;
			public Holder(View convertView) {
				this.biaoti=(TextView) convertView.findViewById(R.id.biaoti);
				this.leixing=(TextView) convertView.findViewById(R.id.leixing);
				this.shijian=(TextView) convertView.findViewById(R.id.shijian);
				this.zhuangtai=(TextView) convertView.findViewById(R.id.zhuangtai);				
			}
			
		}
	}
	private class MyHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			// Message 0 means no page was added. An empty list gets the empty view; otherwise the
			// footer shows the all-loaded text and hides its progress bar.
			case 0:
				
				if(WuYe1.this.mList.size() == 0){
					WuYe1.this.baoxiuliebiao.setEmptyView(WuYe1.this.myText);
				}else{
					WuYe1.this.footview_text.setText(R.string.yi_geng_xin_suo_you_);
					WuYe1.this.footview_pbar.setVisibility(View.GONE);
				}
				WuYe1.this.pageIndex = backupPageIndex;
				WuYe1.this.isok = true;
				break;
			case 1:				
				// Compares the whole list, not the last page, with pageSize: a first page of 15
				// keeps the footer shown with the prompt, while 14 hides it.
				if(WuYe1.this.mList.size() < pageSize){
					WuYe1.this.footerview.setVisibility(View.GONE);
				}else{
					WuYe1.this.footerview.setVisibility(View.VISIBLE);
					WuYe1.this.footview_text.setText(R.string.shang_la_huo_qu_);
				}
				WuYe1.this.footview_pbar.setVisibility(View.GONE);
				WuYe1.this.isok = true;
				// The adapter is notified only here, after the append posted before this message
				// has run.
				WuYe1.this.mMyAdapter.notifyDataSetChanged();			
				break;
			}
		}		
	}
}
