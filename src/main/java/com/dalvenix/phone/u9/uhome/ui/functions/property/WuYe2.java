/*
 * Shows a paged list of owner feedback items for the current house, loaded from a SOAP service and
 * extended as the user scrolls. The constructor runs init to inflate the views and build the
 * handler, then initData to attach the footer and adapter and request page 1, then initListener.
 * getDataFromNet clears isok and calls the service. Its callback hands MyHandler either an append
 * plus message 1 or a message 0, and MyHandler then updates the footer, sets isok again and
 * refreshes the adapter. mList is handed to the adapter by setList, so appended items appear after
 * notifyDataSetChanged. callBack reloads from page 1 when no request is pending.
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
import com.dalvenix.phone.u9.uhome.entity.AppPropertyOwnerFB;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.api.IFunction;
import com.dalvenix.phone.u9.uhome.util.InitUtil;
import com.dalvenix.phone.u9.uhome.ws.WSHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class WuYe2 implements IFunction, InitUtil {
	public static String tag = "WuYe2";
	/**
	 * 1-based page number sent to the service; the scroll listener raises it and callBack sets it
	 * back to 1.
	 */
	private int pageIndex = 1;
	private final int pageSize = 15;
	private Home home;
	private Handler mHandler;

	List<AppPropertyOwnerFB> mList;

	MyAdapter mMyAdapter;

	private RelativeLayout RloCurLayout;
	ListView xinshengliebiao;
	TextView fabiaoxinsheng;
	TextView myText;

	/**
	 * False while a request is pending; the scroll listener and callBack do nothing until
	 * MyHandler sets it back to true.
	 */
	private boolean isok = true;
	/**
	 * Counts idle stops at the bottom of the list; the next page loads on the second stop, and the
	 * count then returns to 0.
	 */
	private int bottomScrollTimes = 0;
	private ProgressBar footview_pbar;
	private TextView footview_text;
	private LinearLayout footerview;
	/**
	 * Page number of the latest request, which MyHandler copies into pageIndex when that request
	 * fails.
	 */
	private int backupPageIndex;

	public WuYe2(Home home) {
		this.home = home;
		init();
		initData();
		initListener();
	}

	@Override
	public void init() {
		// The handler is bound to the looper of the thread that constructs WuYe2, so every post
		// and message below runs there in queue order.
		mHandler = new MyHandler();
		mList = new ArrayList<AppPropertyOwnerFB>();
		RloCurLayout = (RelativeLayout) home.inflate(R.layout.wuye_2);
		xinshengliebiao = ((ListView) RloCurLayout
				.findViewById(R.id.xinshengliebiao));
		myText = (TextView) RloCurLayout.findViewById(R.id.myText);
		fabiaoxinsheng = (TextView) RloCurLayout
				.findViewById(R.id.fabiaoxinsheng);

		footerview = (LinearLayout) home.inflate(R.layout.footerview);
		footview_pbar = (ProgressBar) footerview
				.findViewById(R.id.footview_pbar);
		footview_text = (TextView) footerview.findViewById(R.id.footview_text);
	}

	@Override
	public void initData() {
		// The footer is added before setAdapter, so the list reports one extra row at position
		// getCount().
		xinshengliebiao.addFooterView(footerview);
		xinshengliebiao.setFooterDividersEnabled(false);
		home.showPrompt(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				WSHelper.stopAllThread();
				home.back();
			}
		});
		// The request starts before the adapter exists; results reach the adapter only through
		// mList, which setList hands over just below.
		getDataFromNet(pageIndex, pageSize);
		mMyAdapter = new MyAdapter(home);
		xinshengliebiao.setAdapter(mMyAdapter);
		mMyAdapter.setList(mList);
		mMyAdapter.notifyDataSetChanged();
	}

	@Override
	public void initListener() {
		fabiaoxinsheng.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				home.skipTo(607);
			}
		});
		xinshengliebiao.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Positions at or past the adapter count belong to the footer, so tapping it opens
				// nothing. A tapped item is passed to function 610 under the key
				// AppPropertyOwnerFB.
				if (position < mMyAdapter.getCount()) {
					AppPropertyOwnerFB mAppPropertyOwnerFB = mMyAdapter
							.getAppPropertyOwnerFBAtPostion(position);
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("AppPropertyOwnerFB",
							mAppPropertyOwnerFB);
					home.openFunction(610, mBundle);
				}
			}
		});
		xinshengliebiao.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads more only when scrolling stops with the last row (the footer) visible and
				// no request pending.
				if (scrollState == SCROLL_STATE_IDLE
						&& isok == true
						&& view.getLastVisiblePosition() == view.getCount() - 1) {
					// The footer must show exactly this literal. After the all-updated text or
					// callBack's empty text, further scrolling loads nothing until message 1
					// resets the footer.
					if (("↑上拉获取更多数据↑").equals(footview_text.getText()
							.toString())) {
						bottomScrollTimes++;
						// Two qualifying stops are needed. The first only counts; the second shows
						// the spinner and requests the next page, for example page 2 after page 1.
						if (bottomScrollTimes == 2) {
							footview_text.setVisibility(View.VISIBLE);
							footview_pbar.setVisibility(View.VISIBLE);
							footview_text.setText(R.string.jia_zai_zhong);
							bottomScrollTimes = 0;
							pageIndex = pageIndex + 1;
							getDataFromNet(pageIndex, pageSize);
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}

	private void getDataFromNet(int pageIndex, int pageSize) {
		// Saved so MyHandler can put pageIndex back if this request fails.
		backupPageIndex = pageIndex;
		isok = false;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("Cur_Sign", Configs.houseInfo.getHouseKey());
		params.put("HouseID", Configs.houseInfo.getHouseID());
		params.put("pageIndex", pageIndex);
		params.put("pageSize", pageSize);
		WSHelper.WSParams ps = new WSHelper.WSParams("http://ws.property.example/",
				"GetFeedback2", Configs.wyUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {
				// Anything but a true isOk with a non-empty tag node ends in message 0: a null
				// response, isOk not true, a parse error, or zero items.
				if (obj != null) {
					// 1.已经获取到SoapObject
					SoapObject soapObj = (SoapObject) obj;
					boolean isSuccess = Boolean.parseBoolean(soapObj
							.getPropertyAsString("isOk"));
					if (isSuccess) {
						try {
							// 2.在已经成功获取到SoapObject的情况下，在tag节点上获取SoapObject并解析
							SoapObject soapobj = ((SoapObject) soapObj
									.getProperty("tag"));
							final List<AppPropertyOwnerFB> page = getAppPropertyOwnerFB(soapobj);
							if (page == null) {
								throw new NullPointerException(); // an empty page ends as before
							}
							// the list behind the adapter changes on the UI thread, just before the message
							mHandler.post(new Runnable() { public void run() { mList.addAll(page); } });
							// Queued after the post on the same handler, so message 1 runs only
							// after the page has been appended.
							mHandler.obtainMessage(1).sendToTarget();
						} catch (RuntimeException e) {
							mHandler.obtainMessage(0).sendToTarget();
						}
					} else {
						mHandler.obtainMessage(0).sendToTarget();
					}
				} else {
					mHandler.obtainMessage(0).sendToTarget();
				}
				// The progress prompt closes on every path through this callback.
				home.hidePrompt();
			}
		});
	}
	
	/**
	 * Builds one AppPropertyOwnerFB from each child of the node, casting each child to SoapObject.
	 * Returns null, not an empty list, when the node is null or has no children.
	 */
	public List<AppPropertyOwnerFB> getAppPropertyOwnerFB(SoapObject soapObject) {
		List<AppPropertyOwnerFB> list = null;
		if (soapObject != null) {
			int count = soapObject.getPropertyCount();
			if (count > 0) {
				list = new ArrayList<AppPropertyOwnerFB>();
				for (int i = 0; i < count; i++) {
					SoapObject sobj = (SoapObject) soapObject.getProperty(i);
					AppPropertyOwnerFB mAppPropertyOwnerFB = new AppPropertyOwnerFB(
							sobj);
					list.add(mAppPropertyOwnerFB);
				}
			}
		}
		return list;
	}

	@Override
	public View getView() {
		// Forces a redraw each time the host fetches this view, so a reused screen shows current
		// rows.
		xinshengliebiao.invalidate();
		xinshengliebiao.invalidateViews();
		return RloCurLayout;
	}

	@Override
	public int getParentType() {
		return 600;
	}

	@Override
	public int getFunctionType() {
		return 602;
	}

	@Override
	public void release() {
	}

	private class MyHandler extends Handler {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// With no items at all, the empty text takes the list's place. Otherwise the
				// footer reports that everything is loaded and its spinner hides.
				if (mList.size() == 0) {
					xinshengliebiao.setEmptyView(myText);
				} else {
					footview_text
							.setText(R.string.yi_geng_xin_suo_you_);
					footview_pbar.setVisibility(View.GONE);
				}
				pageIndex = backupPageIndex;
				isok = true;
				break;
			case 1:
				// Compares the total list size with 15. Nine items after page 1 hide the footer;
				// 15 or more keep it visible with the pull-up prompt.
				if (mList.size() < 15) {
					footerview.setVisibility(View.GONE);
				} else {
					footerview.setVisibility(View.VISIBLE);
					footview_text.setText(R.string.shang_la_huo_qu_);
				}
				footview_pbar.setVisibility(View.GONE);
				isok = true;
				mMyAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public Home.QuickBtnGroup getQuickType() {
		return Home.QuickBtnGroup.WUYE;
	}

	@Override
	public void callBack(Bundle data) {
		// 重新从第一页加载数据
		if (isok) {
			// Runs only when no request is pending. The list is cleared in place, so the adapter
			// shows nothing until page 1 arrives, and the blank footer text blocks scroll loading
			// meanwhile.
			home.showPrompt(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					WSHelper.stopAllThread();
					home.back();
				}
			});
			mList.clear();
			pageIndex = 1;
			getDataFromNet(pageIndex, pageSize);
			mMyAdapter.setList(mList);
			footview_text.setText("");
			mMyAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean hasCallback() {
		return true;
	}

	@Override
	public String getTitle() {
		return home.getResources().getString(R.string.ye_zhu_xin_sheng);
	}

	class MyAdapter extends BaseAdapter {
		List<AppPropertyOwnerFB> mList;
		Home home;

		public MyAdapter(Home home) {
			this.home = home;
		}

		/**
		 * 传入新的数据
		 */
		public void setList(List<AppPropertyOwnerFB> list) {
			mList = list;
		}

		// 得到item的总数
		@Override
		public int getCount() {
			return mList == null ? 0 : mList.size();
		}

		// 得到item代表的对象
		@Override
		public Object getItem(int position) {
			return mList == null ? null : mList.get(position);
		}

		// 得到item的id
		@Override
		public long getItemId(int position) {
			// Every row reports id 0; rows are found by position, not by id.
			return 0;
		}

		// 得到item的View视图
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder mHolder = null;
			// Rows are recycled through the Holder in the view's tag. A recycled row keeps its old
			// badges when the type is outside 1–4 or the status outside 0–2.
			if (convertView == null) {
				convertView = home.inflate(R.layout.wuye_item_xinsheng);
				mHolder = new Holder(convertView);
				convertView.setTag(mHolder);
			} else {
				mHolder = (Holder) convertView.getTag();
			}
			AppPropertyOwnerFB mAppPropertyOwnerFB = mList.get(position);
			if (null != mHolder) {
				mHolder.biaoti.setText("" + mAppPropertyOwnerFB.getAppPOFFeedbackTitle());
				mHolder.shijian.setText("" + mAppPropertyOwnerFB.getAppPOFFeedbackTime());
				mHolder.zongshu.setText(""+mAppPropertyOwnerFB.gettotalAnswer());
				// Type codes 1 to 4 choose one of four badges; the code is parsed from its text
				// form.
				switch (Integer.parseInt(""+mAppPropertyOwnerFB.getAppPOFFeedbackType())) {
				case 1:
					mHolder.leixing.setBackgroundResource(R.drawable.wy_jianyi);
					break;
				case 2:
					mHolder.leixing.setBackgroundResource(R.drawable.wy_zixun);
					break;
				case 3:
					mHolder.leixing.setBackgroundResource(R.drawable.wy_piping);
					break;
				case 4:
					mHolder.leixing.setBackgroundResource(R.drawable.wy_biaoyang);
					break;
				}
				switch (Integer.parseInt(""+mAppPropertyOwnerFB.getAppPOFFeedbackStatus())) {
				case 0:
					mHolder.zhuangtai.setBackgroundResource(R.drawable.wy_daifenpei);
					break;
				case 1:
					mHolder.zhuangtai.setBackgroundResource(R.drawable.wy_chuli2);
					break;
				case 2:
					mHolder.zhuangtai.setBackgroundResource(R.drawable.wy_yichuli);
					break;

				default:
					break;
				}
			}
			return convertView;
		}
		
		/**
		 * Returns null instead of throwing when the position is past the list, as with the footer
		 * row.
		 */
		public AppPropertyOwnerFB getAppPropertyOwnerFBAtPostion(int position) {
			return mList != null && position < mList.size() ? mList.get(position)
					: null;
		}
		
		class Holder {
			TextView biaoti;
			TextView shijian;
			TextView leixing;
			TextView zhuangtai;
			TextView zongshu;

			public Holder(View convertView) {
				leixing = (TextView) convertView.findViewById(R.id.leixing);
				zongshu = (TextView) convertView.findViewById(R.id.zongshu);
				biaoti = (TextView) convertView.findViewById(R.id.biaoti);
				shijian = (TextView) convertView.findViewById(R.id.shijian);
				zhuangtai = (TextView) convertView.findViewById(R.id.zhuangtai);
			}
		}
	}
}
