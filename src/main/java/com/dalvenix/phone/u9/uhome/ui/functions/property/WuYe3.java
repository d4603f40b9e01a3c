/*
 * Shows a paged list of appraisal records for the current house, fetched from a SOAP web service,
 * and lets the user open a record or start a new appraisal. The constructor runs init, initData
 * and initListener in that order. getDataFromNet marks a fetch as pending. Its callback posts the
 * parsed rows and then a result message to MyHandler, which updates the footer, the bottom button
 * and the adapter, then clears the pending flag. The adapter holds the same mList instance as the
 * outer class, so rows added there show up after notifyDataSetChanged.
 */
package com.dalvenix.phone.u9.uhome.ui.functions.property;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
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
import com.dalvenix.phone.u9.uhome.entity.AppPOAppraise;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.api.IFunction;
import com.dalvenix.phone.u9.uhome.util.InitUtil;
import com.dalvenix.phone.u9.uhome.util.Util;
import com.dalvenix.phone.u9.uhome.ws.WSHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

// 评价列表 界面
public class WuYe3 implements IFunction, InitUtil {
	public static String tag= WuYe3.class.getSimpleName();
	private RelativeLayout RloCurLayout;
	private Home home;
	ListView pingjialiebiao;
	List<AppPOAppraise> mList;
	MyAdapter mMyAdapter;
	TextView myText;
	private Handler mHandler;
	/**
	 * One-based page number sent to the service; scrolling raises it by one per load and callBack
	 * resets it to 1.
	 */
	private int pageIndex = 1;
	private final int pageSize = 15;
	TextView woyaopingjia;
	private LinearLayout footerview;
	private ProgressBar footview_pbar;
	private TextView footview_text;
	/**
	 * Page last requested, copied back into pageIndex when a fetch fails.
	 */
	private int backupPageIndex;
	/**
	 * False while a fetch is pending; it blocks load-more scrolling and callBack reloads until
	 * MyHandler sets it back to true.
	 */
	private boolean isok = true;
	/**
	 * Counts idle stops at the list bottom; a load starts on the second one.
	 */
	private int bottomScrollTimes = 0;
	LinearLayout buttom;
	
	/**
	 * The order matters: init creates the views and mHandler that initData and the first fetch
	 * use.
	 */
	public WuYe3(Home home) {
		this.home = home;
		init();
		initData();
		initListener();
	}
	@Override
	public void init() {
		mHandler = new MyHandler();
		mList = new ArrayList<AppPOAppraise>();
		RloCurLayout = (RelativeLayout) home.inflate(R.layout.wuye_3);
		pingjialiebiao = (ListView) RloCurLayout.findViewById(R.id.pingjialiebiao);
		myText = (TextView) RloCurLayout.findViewById(R.id.myText);
		buttom = (LinearLayout) RloCurLayout.findViewById(R.id.buttom);
		footerview = (LinearLayout) home.inflate(R.layout.footerview);
		footview_pbar = (ProgressBar) footerview.findViewById(R.id.footview_pbar);
		footview_text = (TextView) footerview.findViewById(R.id.footview_text);
		woyaopingjia = (TextView) RloCurLayout.findViewById(R.id.woyaopingjia);
	}

	@Override
	public void initData() {
		// The footer row sits after the data rows, so its position equals the adapter count.
		pingjialiebiao.addFooterView(footerview);
		pingjialiebiao.setFooterDividersEnabled(false);
		home.showPrompt(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				WSHelper.stopAllThread();
				home.back();;
			}
		});
		
		getDataFromNet(pageIndex, pageSize);
		
		mMyAdapter = new MyAdapter(home);
		pingjialiebiao.setAdapter(mMyAdapter);
		// The adapter keeps the same mList reference, so later addAll calls need only a notify,
		// not another setList.
		mMyAdapter.setList(mList);
		mMyAdapter.notifyDataSetChanged();
		
	}

	@Override
	public void initListener() {
		woyaopingjia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Index 0 is treated as the newest record. Its first four characters are read as
				// the year and characters 5–6 as the month, then compared with the current GMT+8
				// time. Time.month is zero-based, so 4 becomes "5". A record from the current
				// month shows a prompt; otherwise, or with no records, 611 is passed to skipTo.
				if ((mList != null) && (mList.size() != 0)) {
					//最新一条评价的时间
					AppPOAppraise mAppPOAppraise = mList.get(0);
					String yearFromat = mAppPOAppraise.getAppPOATime().substring(0, 4);
					String manthFromat = mAppPOAppraise.getAppPOATime().substring(5, 7);
					
					Time mTime = new Time("GMT+8");    
					mTime.setToNow();  // 取当前时间
			        String year = ""+mTime.year;
			        String manth = ""+(mTime.month+1);
			        
			        
			        //判断是否同月 
			        if (yearFromat.contains(year) && manthFromat.contains(manth)) {
			        	home.sendHandlerPrompt(R.string.ben_yue_yi_jing_ping_);
						return;
					} else {
						home.skipTo(611, null);
					}
				}else {
					home.skipTo(611, null);
				}
			}
		});
		
		pingjialiebiao.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// This skips the footer row, whose position is equal to getCount.
				if (position < mMyAdapter.getCount()) {
					AppPOAppraise mAppPOAppraise = mMyAdapter.getAppPOAppraise(position);
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("AppPOAppraise", mAppPOAppraise);
					home.openFunction(611, mBundle);
				}
			}
		});
		
		pingjialiebiao.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// A load needs four things: the list is idle, no fetch is pending, the last row
				// (the footer) is visible, and the footer text matches this literal. callBack
				// empties that text, which blocks loading until a successful fetch sets it again.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE  
		                && isok && view.getLastVisiblePosition() == (view.getCount() - 1) 
		                && "↑上拉获取更多数据↑".equals(footview_text.getText().toString())) {
					bottomScrollTimes ++ ;
					// The first idle stop at the bottom only counts. The second one starts the
					// next page and resets the counter.
					if (bottomScrollTimes == 2) {
						// 更新 footview
						footview_text.setVisibility(View.VISIBLE);
						footview_pbar.setVisibility(View.VISIBLE);
						footview_text.setText(R.string.jia_zai_zhong);
						bottomScrollTimes = 0;
						pageIndex+=1;
						getDataFromNet(pageIndex, pageSize);
					}
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}
	
	/**
	 * 获取数据
	 */
	private void getDataFromNet(int pageIndex, int pageSize) {
		backupPageIndex = pageIndex;
		isok = false;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("Cur_Sign", Configs.houseInfo.getHouseKey());
		params.put("HouseID", Configs.houseInfo.getHouseID());
		params.put("pageIndex", pageIndex);
		params.put("pageSize", pageSize);
		WSHelper.WSParams ps = new WSHelper.WSParams("http://ws.example/","GetAppraise", Configs.wyUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {
				if(obj !=null){
					SoapObject soapObj = (SoapObject) obj;
					// Any isOk value other than a case-insensitive "true" parses as false and
					// takes the failure path.
					boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
					if (isSuccess) {
							try {
								SoapObject soapobj = (SoapObject) soapObj.getProperty("tag");
								final List<AppPOAppraise> page = getAppPOAppraise(soapobj);
								// A missing or empty tag gives a null page, which is routed
								// through the catch into message 0.
								if (page == null) {
									throw new NullPointerException(); // an empty page ends as before
								}
								// the list behind the adapter changes on the UI thread, just before the message
								mHandler.post(new Runnable() { public void run() { mList.addAll(page); } });
								mHandler.obtainMessage(1).sendToTarget();
							}catch (RuntimeException e) {
								mHandler.obtainMessage(0).sendToTarget();
							}
					}else {
						mHandler.obtainMessage(0).sendToTarget();
					}
				}else {
					mHandler.obtainMessage(0).sendToTarget();
				}
				// The prompt is hidden after every outcome, including a null response.
				home.hidePrompt();
			}
		});
		
	}
	
	//解析  AppPOAppraise
	public List<AppPOAppraise> getAppPOAppraise(SoapObject soapObject) {
		// Returns null rather than an empty list when the object is null or has no properties;
		// each child must be a SoapObject.
		List<AppPOAppraise> list = null;
		if (null != soapObject) {
			int count = soapObject.getPropertyCount();
			if (count > 0) {
				list = new ArrayList<AppPOAppraise>();
				for (int i=0;i<count;i++) {
					SoapObject sobj = (SoapObject) soapObject.getProperty(i);
					list.add(new AppPOAppraise(sobj));
				}
			}
		}
		return list;
	}
	
	class MyAdapter extends BaseAdapter {
		Home home;
		List<AppPOAppraise> mList;
		public MyAdapter(Home home) {
			this.home = home;
		}
		
		public void setList(List<AppPOAppraise> list) {
			mList = list;
		}

		@Override
		public int getCount() {
			return mList == null ? 0 : mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList == null ? null : mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder mHolder;
			if (convertView == null) {
				convertView = home.inflate(R.layout.wuye_item_pingjia);	
				mHolder = new Holder(convertView);
				convertView.setTag(mHolder);
			}else {
				mHolder = (Holder) convertView.getTag();
			}
			// Rows are recycled through the Holder stored in the view tag, so views are looked up
			// once per inflated row.
			AppPOAppraise mAppPOAppraise = mList.get(position);
			if (mAppPOAppraise != null) {
				mHolder.shijian.setText(Util.noNullString(mAppPOAppraise.getAppPOATime()));
				mHolder.fenshu.setText(Util.noNullString(mAppPOAppraise.getAppPOATotal()));
				// Prefixing "0" makes an empty status parse as 0 and "1" parse as "01", that is 1;
				// other values leave the background as it was.
				switch (Integer.parseInt("0" + Util.noNullString(mAppPOAppraise.getAppPOAStatus()))) {
					case 0:
						mHolder.zhuangtai.setBackgroundResource(R.drawable.wy_xiugai);
						break;
					case 1:
						mHolder.zhuangtai.setBackgroundResource(R.drawable.wy_yichuli);
						break;
				}
			}
			return convertView;
		}
		
		// 返回一个AppPOAppraise 
		public AppPOAppraise getAppPOAppraise(int postion) {
			// Returns null for a position past the end, such as the footer.
			return mList != null && postion < mList.size() ? mList.get(postion) : null;
		}
		
		
		class Holder {
			TextView shijian;
			TextView fenshu;
			TextView zhuangtai;
			public Holder(View convertView) {
				fenshu = (TextView) convertView.findViewById(R.id.fenshu);
				shijian = (TextView) convertView.findViewById(R.id.shijian);
				zhuangtai = (TextView) convertView.findViewById(R.id.zhuangtai);
			}
		}
	}
	

	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// With no rows the empty view shows myText. Otherwise the footer shows the end text
			// without a spinner, and load-more stays blocked by the text check.
			case 0: // 如果失败
				if (mList.size() == 0) {
					pingjialiebiao.setEmptyView(myText);
				} else {
					footview_text.setText(R.string.yi_geng_xin_suo_you_);
					footview_pbar.setVisibility(View.GONE);
				}
				pageIndex = backupPageIndex;
				isok = true;
				break;
			case 1: // 如果成功
				// 检测按钮显示
				if (mList != null) {
					// The loop hides the bottom button at the first row from the current year and
					// month and stops. Rows from other months leave it visible, and an empty list
					// leaves it unchanged.
					for (int i=0;i<mList.size();i++) {
						AppPOAppraise mAppPOAppraise = mList.get(i);
						//获取 评价 时间
						String yearFromat = mAppPOAppraise.getAppPOATime().substring(0, 4);
						String manthFromat = mAppPOAppraise.getAppPOATime().substring(5, 7);
						
						//获取现在时间
						Time mTime = new Time("GMT+8");    
						mTime.setToNow();  // 取当前时间
				        String year = ""+mTime.year;
				        String manth = ""+(mTime.month+1);
				        
				        //判断是否同月 
				        if (yearFromat.contains(year) && manthFromat.contains(manth)) {
				        	buttom.setVisibility(View.GONE);
				        	break;
						} else {
							buttom.setVisibility(View.VISIBLE);
						}
					}
				}
				
				// mList.size() counts every loaded row, not just the last page. With 12 rows
				// loaded, 12 < 15 hides the footer; with 15 rows it shows the pull-up text.
				if (mList.size() < pageSize) {
					footerview.setVisibility(View.GONE);
				} else {
					footerview.setVisibility(View.VISIBLE);
					footview_text.setText(R.string.shang_la_huo_qu_);
				}
				footview_pbar.setVisibility(View.GONE);
				isok = true;
				mMyAdapter.notifyDataSetChanged();
				break;
			}
		}
	}
	
	@Override
	public View getView() {
		// Forces the list to redraw each time the view is fetched.
		pingjialiebiao.invalidate();
		pingjialiebiao.invalidateViews();
		return RloCurLayout;
	}

	@Override
	public int getParentType() {
		return 600;
	}

	@Override
	public int getFunctionType() {
		return 603;
	}

	@Override
	public void release() {
	}

	@Override
	public Home.QuickBtnGroup getQuickType() {
		return Home.QuickBtnGroup.WUYE;
	}
	
	@Override
	public void callBack(Bundle data) {
		// Ignored while a fetch is pending. Otherwise the list is cleared and reloaded from page
		// 1, and the footer text is emptied.
		if (isok) {
			home.showPrompt(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					WSHelper.stopAllThread();
					home.back();;
				}
			});
			pageIndex = 1;
			mList.clear();
			mMyAdapter.setList(mList);
			mMyAdapter.notifyDataSetChanged();
			footview_text.setText("");
			getDataFromNet(pageIndex, pageSize);
		}
	}

	@Override
	public boolean hasCallback() {
		return true;
	}
	
	@Override
	public String getTitle() {
		return home.getResources().getString(R.string.ye_zhu_ping_jia);
	}
	
}
