/*
 * Shows one owner feedback item as a header above a paged list of its replies fetched from a SOAP
 * service, with a footer for the rating once the item is closed. The constructor fills the header
 * and footer and requests page 1. getDataFromNet sends results back through mHandler, whose
 * MSG_LIST and MSG_LIST_ALL cases update the adapter and the shared paging state (pageIndex,
 * backupPageIndex, isok). Scrolling to the bottom loads the next page, and callBack reloads from
 * page 1 when the screen is returned to. The reply and close buttons open other functions through
 * home.openFunction, passing the feedback in a Bundle.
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
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.entity.AppPOFBAnswer;
import com.dalvenix.phone.u9.uhome.entity.AppPropertyOwnerFB;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.api.IFunction;
import com.dalvenix.phone.u9.uhome.util.ImageLoader;
import com.dalvenix.phone.u9.uhome.util.Util;
import com.dalvenix.phone.u9.uhome.ws.WSHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * One instance is its own click, item-click and scroll listener, so all of them share the paging
 * fields below.
 */
public class WuYe2XinShengLieBao implements IFunction, View.OnClickListener, AdapterView.OnItemClickListener,
		AbsListView.OnScrollListener {
	public static String tag = "WuYe2XinShengLieBao";

	/**
	 * Static, so every constructor call overwrites it, and getTitle returns the text set by the
	 * latest instance.
	 */
	private static String title;
	private Home home;

	AppPropertyOwnerFB mAppPropertyOwnerFB;
	RelativeLayout RloCurLayout;

	LinearLayout wuye_2_yezhuxinsheng_header;
	LinearLayout wuye_2_yezhuxinsheng_footer;
	TextView biaoti, neirong, leixing, shijian;
	ListView huifuliebiao;
	TextView huifu;
	TextView jieshu;
	LinearLayout huifujieshu;
	TextView footView;
	LinearLayout xinshengpingfeng;
	RatingBar xinxin;
	TextView pingfenneirong;

	/**
	 * Static and shared by all instances: the last page requested. It is reset to 1 by the
	 * constructor and callBack, raised by scroll loads and lowered by MSG_LIST_ALL.
	 */
	static int pageIndex = 1;
	/**
	 * Sent with every request and compared with each returned page's size to decide whether more
	 * pages may exist.
	 */
	final int pageSize = 15;

	private Handler mHandler;
	final static int MSG_IMG1 = 1, MSG_IMG2 = 2, MSG_LIST = 3, MSG_LIST_ALL = 4, MSG_GO_PINGFEN = 5;

	/**
	 * The first caches the house picture for every person-type-0 row, so it is downloaded once.
	 * The second holds the latest staff picture. release recycles both.
	 */
	BitmapDrawable mBitmapDrawable1, mBitmapDrawable2;
	/**
	 * The same list object is given to the adapter, so pages appended here appear after
	 * notifyDataSetChanged.
	 */
	List<AppPOFBAnswer> mList;

	MyAdapter mMyAdapter;
	String AppPOFID;

	/**
	 * mHandler is created here, so its messages run on the thread that builds this object.
	 */
	public WuYe2XinShengLieBao(Home home, AppPropertyOwnerFB object) {
		super();
		this.home = home;
		title = "" + home.getResources().getString(R.string.ye_zhu_xin_sheng);
		this.mAppPropertyOwnerFB = object;
		mHandler = new MyHandler();
		mResources = home.getResources();
		mList = new ArrayList<AppPOFBAnswer>();
		xinshengleixing = mResources.getStringArray(R.array.xinshengleixing);
		RloCurLayout = (RelativeLayout) home.inflate(R.layout.wuye_2_yezhuxinsheng);

		wuye_2_yezhuxinsheng_header = (LinearLayout) home.inflate(R.layout.wuye_2_yezhuxinsheng_header);
		wuye_2_yezhuxinsheng_footer = (LinearLayout) home.inflate(R.layout.wuye_2_yezhuxinsheng_footer);
		biaoti = (TextView) wuye_2_yezhuxinsheng_header.findViewById(R.id.biaoti);
		neirong = (TextView) wuye_2_yezhuxinsheng_header.findViewById(R.id.neirong);
		leixing = (TextView) wuye_2_yezhuxinsheng_header.findViewById(R.id.leixing);
		shijian = (TextView) wuye_2_yezhuxinsheng_header.findViewById(R.id.shijian);
		huifuliebiao = (ListView) RloCurLayout.findViewById(R.id.huifuliebiao);
		huifu = (TextView) RloCurLayout.findViewById(R.id.huifu);
		jieshu = (TextView) RloCurLayout.findViewById(R.id.jieshu);
		huifujieshu = (LinearLayout) RloCurLayout.findViewById(R.id.huifujieshu);
		footView = (TextView) wuye_2_yezhuxinsheng_footer.findViewById(R.id.footView);
		xinshengpingfeng = (LinearLayout) wuye_2_yezhuxinsheng_footer.findViewById(R.id.xinshengpingfeng);
		xinxin = (RatingBar) wuye_2_yezhuxinsheng_footer.findViewById(R.id.xinxin);
		pingfenneirong = (TextView) wuye_2_yezhuxinsheng_footer.findViewById(R.id.pingfenneirong);
		huifu.setOnClickListener(this);
		jieshu.setOnClickListener(this);
		// The status must be an integer string or this throws. Only status 2 swaps the reply/close
		// buttons for the rating footer.
		int status = Integer.parseInt("" + mAppPropertyOwnerFB.getAppPOFFeedbackStatus());
		switch (status) {
		case 2:
			huifujieshu.setVisibility(View.GONE);
			xinshengpingfeng.setVisibility(View.VISIBLE);
			// The leading "0" lets a grade such as "4" parse as "04", that is 4.
			xinxin.setRating(Integer.parseInt("0" + Util.noNullString(mAppPropertyOwnerFB.getAppPOFGrade())));
			pingfenneirong.setText("" + Util.noNullString(mAppPropertyOwnerFB.getAppPOFEstimation()));
			break;
		default:
			break;
		}
		biaoti.setText("" + mAppPropertyOwnerFB.getAppPOFFeedbackTitle());
		neirong.setText(mResources.getString(R.string.xin_sheng_nei_rong_) + mAppPropertyOwnerFB.getAppPOFFeedbackContent());
		// The type is 1-based: type "1" shows the first entry of the xinshengleixing array.
		int index = Integer.parseInt(mAppPropertyOwnerFB.getAppPOFFeedbackType());
		leixing.setText(mResources.getString(R.string.xin_sheng_lei_xing_) + xinshengleixing[index - 1]);
		shijian.setText(mResources.getString(R.string.fa_biao_shi_jian_) + mAppPropertyOwnerFB.getAppPOFFeedbackTime());
		AppPOFID = mAppPropertyOwnerFB.getAppPOFID();
		// The header and footer are added before setAdapter, which older ListView versions
		// require.
		huifuliebiao.addHeaderView(wuye_2_yezhuxinsheng_header);
		huifuliebiao.addFooterView(wuye_2_yezhuxinsheng_footer);
		huifuliebiao.setFooterDividersEnabled(false);
		mMyAdapter = new MyAdapter(home);
		huifuliebiao.setAdapter(mMyAdapter);
		huifuliebiao.setOnItemClickListener(this);
		huifuliebiao.setOnScrollListener(this);
		// Resets the static page, which an earlier instance may have left higher.
		pageIndex = 1;
		getDataFromNet(pageIndex, pageSize);
		// The request is still pending here. Rows appear only when MSG_LIST arrives.
		mMyAdapter.setList(mList);
		mMyAdapter.notifyDataSetChanged();
	}

	Resources mResources;
	String[] xinshengleixing;

	/**
	 * 从网络获取数据
	 * 
	 * @param pageIndex
	 * @param pageSize
	 */
	private void getDataFromNet(final int pageIndex, final int pageSize) {
		// Records the page being requested so MSG_LIST_ALL can set pageIndex back to the page
		// before it.
		backupPageIndex = pageIndex;// 备份取址
		// Blocks scroll loads and callBack reloads until the reply is handled. MSG_LIST and
		// MSG_LIST_ALL both set it back to true.
		isok = false;
		Map<String, Object> params = new HashMap<String, Object>();
		// Identifies the house and the feedback item, and asks for one page.
		params.put("Cur_Sign", Configs.houseInfo.getHouseKey());
		params.put("HouseID", Configs.houseInfo.getHouseID());
		params.put("pageIndex", pageIndex);
		params.put("pageSize", pageSize);
		params.put("FBA_POFID", AppPOFID);
		WSHelper.WSParams ps = new WSHelper.WSParams("http://www.service.example/", "GetPOFBAnswer", Configs.wyUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {

			@Override
			public void callBack(Object obj) {
				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;
					// The response carries a success flag "isOk" and a "message" shown to the user
					// on failure.
					boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
					String msg = soapObj.getPropertyAsString("message");
					if (isSuccess) {
						try {
							// The "tag" node holds one child per reply.
							SoapObject soapobj = (SoapObject) soapObj.getProperty("tag");
							List<AppPOFBAnswer> addList = getAppPOFBAnswer(soapobj);
							if (addList != null) {
								final List<AppPOFBAnswer> page = addList;
								// the list behind the adapter changes on the UI thread
								mHandler.post(new Runnable() { public void run() { mList.addAll(page); } });
								// The page size travels in arg1. Both items go to the same handler
								// queue, so the addAll runnable runs before MSG_LIST reads the
								// list.
								mHandler.obtainMessage(MSG_LIST, page.size(), 0).sendToTarget();
							} else {
								mHandler.obtainMessage(MSG_LIST_ALL).sendToTarget();
							}
						}catch(RuntimeException e){
							mHandler.obtainMessage(MSG_LIST_ALL).sendToTarget();
						}
					} else {
						home.sendHandlerPrompt(msg);
						mHandler.obtainMessage(MSG_LIST_ALL).sendToTarget();
					}

				} else {
					// A null result means the call itself failed. A generic failure prompt is
					// shown and the page is rolled back.
					home.sendHandlerPrompt(R.string.cao_zuo_shi_bai);
					mHandler.obtainMessage(MSG_LIST_ALL).sendToTarget();
				}
			}
		});
	}

	/**
	 * 解析回复列表
	 * 
	 * @param soapObject
	 * @return
	 */
	public List<AppPOFBAnswer> getAppPOFBAnswer(SoapObject soapObject) {
		// Returns null, never an empty list, when the node is null or has no properties. The
		// caller then sends MSG_LIST_ALL.
		List<AppPOFBAnswer> list = null;
		if (soapObject != null) {
			// Each child property becomes one AppPOFBAnswer, in server order.
			int count = soapObject.getPropertyCount();
			if (count > 0) {
				list = new ArrayList<AppPOFBAnswer>();
				for (int i = 0; i < count; i++) {
					SoapObject sobj = (SoapObject) soapObject.getProperty(i);
					AppPOFBAnswer order = new AppPOFBAnswer(sobj);
					list.add(order);
				}
			}
		}
		return list;
	}

	@Override
	public View getView() {
		// Forces the rows to redraw each time the root layout is handed out again.
		huifuliebiao.invalidate();
		huifuliebiao.invalidateViews();
		return RloCurLayout;
	}

	@Override
	public int getParentType() {
		return 602;
	}

	@Override
	public int getFunctionType() {
		return 610;
	}

	@Override
	public void release() {
		// 回收图片
		BitmapDrawable bd = mBitmapDrawable1;
		if (bd != null) {
			Bitmap bm = bd.getBitmap();
			if (bm != null) {
				bm.recycle();
			}
		}
		bd = mBitmapDrawable2;
		if (bd != null) {
			Bitmap bm = bd.getBitmap();
			if (bm != null) {
				bm.recycle();
			}
		}
	}

	@Override
	public Home.QuickBtnGroup getQuickType() {
		return Home.QuickBtnGroup.WUYE;
	}

	/**
	 * 设置回复列表Adapter
	 */
	class MyAdapter extends BaseAdapter {
		Home home;
		List<AppPOFBAnswer> mList;

		public MyAdapter(Home home) {
			this.home = home;
		}

		/**
		 * Keeps the reference without copying, so changes to the caller's list show after
		 * notifyDataSetChanged.
		 */
		public void setList(List<AppPOFBAnswer> mList) {
			this.mList = mList;
		}

		/**
		 * Caches the four row views in the row's tag so a recycled row skips findViewById.
		 */
		class Holder {
			TextView leixing;
			TextView shijian;
			TextView mingzi;
			TextView neirong;

			public Holder(View convertView) {
				leixing = (TextView) convertView.findViewById(R.id.leixing);
				mingzi = (TextView) convertView.findViewById(R.id.mingzi);
				shijian = (TextView) convertView.findViewById(R.id.shijian);
				neirong = (TextView) convertView.findViewById(R.id.neirong);
			}

		}

		@Override
		public int getCount() {
			// A null list counts as empty, so the adapter can be attached before setList.
			return mList == null ? 0 : mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList == null ? null : mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder mHolder;
			// A new row is inflated only when ListView has no recycled view to offer.
			if (convertView == null) {
				convertView = home.inflate(R.layout.wuye_item_huifu);
				mHolder = new Holder(convertView);
				convertView.setTag(mHolder);
			} else {
				mHolder = (Holder) convertView.getTag();
			}
			AppPOFBAnswer mAppPOFBAnswer = mList.get(position);
			if (mHolder != null && mAppPOFBAnswer != null) {
				mHolder.neirong.setText("" + mAppPOFBAnswer.getAppFBAContent());
				mHolder.shijian.setText("" + mAppPOFBAnswer.getAppFBATime());
				// Person type 0 shows the house picture and name, type 1 shows a staff member. Any
				// other type fills only content and time.
				int index = Integer.parseInt("" + mAppPOFBAnswer.getAppFBAFBPersonType());
				switch (index) {
				case 0:
					// The first type-0 row starts the download. Later rows reuse the cached
					// drawable through MSG_IMG1.
					if (mBitmapDrawable1 == null) {
						final Holder holder = mHolder;
						ImageLoader.start(Configs.houseInfo.getHousePicPath(), 90 * 1000, new ImageLoader.DownloadCallback() {
							
							@Override
							public void finish(Bitmap bm) {
								if (bm != null) {
									mBitmapDrawable1 = new BitmapDrawable(bm);
									mHandler.obtainMessage(MSG_IMG1, holder.leixing).sendToTarget();
								}
							}
						});
					}else{
						mHandler.obtainMessage(MSG_IMG1, mHolder.leixing).sendToTarget();
					}
					// Clears any staff-picture path left from the row's earlier use, so a late
					// staff download no longer matches this row.
					mHolder.leixing.setTag(null);
					mHolder.mingzi.setText(Configs.houseInfo.getHouseName());
					break;
				case 1:
					// The default label is used when no entry in Util.list matches the reply's
					// person id.
					String name = home.getResources().getString(R.string.gong_zuo_ren_yuan);
					mHolder.leixing.setTag(null);
					if (Util.list != null) {
						String AppPPic = null;
						for (int i = 0; i < Util.list.size(); i++) {
							// The scan does not stop at a match, so the last matching entry
							// supplies the name and picture.
							if (Util.list.get(i).getAppPID().equals(mAppPOFBAnswer.getAppFBAPCId())) {
								name = Util.list.get(i).getAppPName();
								try{
									AppPPic = Util.list.get(i).getAppPPic();
									Log.e("aaa",AppPPic);
								}catch(Exception e){
									
								}
							}
						}
						if(AppPPic!= null){
							final Holder holder = mHolder;
							final String path = AppPPic;
							// The path is tagged on the view so the download callback can check
							// that the recycled row still wants this picture.
							mHolder.leixing.setTag(path);
							ImageLoader.start(AppPPic, 90 * 1000, new ImageLoader.DownloadCallback() {
								
								@Override
								public void finish(Bitmap bm) {
									if (bm != null) {
										// mBitmapDrawable2 keeps the last finished download for
										// release(). Each row only takes the picture of its own path.
										final BitmapDrawable drawable = new BitmapDrawable(bm);
										mBitmapDrawable2 = drawable;
										mHandler.post(new Runnable() {
											public void run() {
												if (path.equals(holder.leixing.getTag())) {
													holder.leixing.setBackgroundDrawable(drawable);
												}
											}
										});
									}
								}
							});
						}else{
							mHolder.leixing.setBackgroundResource(R.drawable.user_setting_photo);
						}
					}
					// This runs before the download above finishes, so the row shows the default
					// picture until its own picture arrives.
					mHolder.leixing.setBackgroundResource(R.drawable.user_setting_photo);
					// The resolved staff name, or the default label.
					mHolder.mingzi.setText(name);
					break;
				default:
					break;
				}
			}
			return convertView;
		}
	}

	/**
	 * True when no page request is pending. It starts true, and the constructor clears it right
	 * away.
	 */
	boolean isok = true;
	/**
	 * Counts idle stops at the list bottom. A load starts on the second stop.
	 */
	private int bottomScrollTimes = 0;// 停在底部的次数
	private int backupPageIndex;// 备份已获取的最大页


	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// msg.obj is the row's picture TextView. If no house picture is cached, it gets the
			// default head image.
			case MSG_IMG1:
				if (mBitmapDrawable1 != null) {
					((TextView) msg.obj).setBackgroundDrawable(mBitmapDrawable1);
				} else {
					((TextView) msg.obj).setBackgroundResource(R.drawable.head);
				}
				break;
			case MSG_IMG2:
					((TextView) msg.obj).setBackgroundDrawable(mBitmapDrawable2);
				break;
			case MSG_LIST:
				mMyAdapter.setList(mList);
				mMyAdapter.notifyDataSetChanged();
				isok = true;
				// Compares the size of the page just loaded (arg1) with pageSize. A short page
				// means the footer says everything is loaded.
				if (msg.arg1 < pageSize) {
					footView.setText(R.string.yi_geng_xin_suo_you_);
					footView.setVisibility(View.VISIBLE);
				} else {
					footView.setVisibility(View.GONE);
				}
				break;
			case MSG_LIST_ALL:// 跳转为已经是最后一页，但未填充满
				// Steps back so the next bottom load requests the same page again: if page 3
				// returned nothing, pageIndex becomes 2, and the next load asks for 3 once more.
				pageIndex = backupPageIndex - 1;// 取得备份页
				isok = true;
				footView.setText(R.string.yi_geng_xin_suo_you_);
				break;
			// Does the same as the close button but also switches the footer to the rating view
			// first.
			case MSG_GO_PINGFEN:
				huifujieshu.setVisibility(View.GONE);
				xinshengpingfeng.setVisibility(View.VISIBLE);
				Bundle bundle = new Bundle();
				bundle.putSerializable("object", mAppPropertyOwnerFB);
				bundle.putString("moukuai", "2");//此界面的类型是二级→评分
				home.openFunction(608, bundle);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The reply button passes the feedback under "AppPropertyOwnerFB". The close button passes
		// it under "object" with "moukuai" set to "2".
		switch (v.getId()) {
		case R.id.huifu:
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("AppPropertyOwnerFB", mAppPropertyOwnerFB);
			home.openFunction(613, mBundle);
			break;
		case R.id.jieshu:
			Bundle jieshuBundle = new Bundle();
			jieshuBundle.putSerializable("object", mAppPropertyOwnerFB);
			jieshuBundle.putString("moukuai", "2");//此界面的类型是二级→评分
			home.openFunction(608, jieshuBundle);
			break;
		default:
			break;
		}
	}

	@Override
	public void callBack(Bundle data) {
		// The returned item is held in a local, so the field keeps the feedback given to the
		// constructor.
		AppPropertyOwnerFB mAppPropertyOwnerFB = null;
		if (data != null) {
			mAppPropertyOwnerFB = (AppPropertyOwnerFB) data.get("AppPropertyOwnerFB");
		}
		if (mAppPropertyOwnerFB != null) {
			// A closed item hides the buttons and shows its rating and estimation, as the
			// constructor does for status 2.
			if (mAppPropertyOwnerFB.getAppPOFFeedbackStatus().equals("2")) {
				home.sendHandlerPrompt(R.string.xin_sheng_yi_ban_jie);//信件已办结
				huifujieshu.setVisibility(View.GONE);
				xinshengpingfeng.setVisibility(View.VISIBLE);
				xinxin.setRating(Integer.parseInt("0" + Util.noNullString(mAppPropertyOwnerFB.getAppPOFGrade())));
				pingfenneirong.setText("" + Util.noNullString(mAppPropertyOwnerFB.getAppPOFEstimation()));
			}
		}
		//如果正好从网上加载完以后就刷新
		if (isok) {
			// The list is cleared and reloaded from page 1 so replies added elsewhere appear. If a
			// request is still pending, no reload happens.
			pageIndex = 1;
			mList.clear();
			mMyAdapter.setList(mList);
			mMyAdapter.notifyDataSetChanged();
			footView.setText(R.string.shang_la_huo_qu_);
			getDataFromNet(pageIndex, pageSize);
		}
	}

	@Override
	public boolean hasCallback() {
		// Always true, so this function declares that it handles callBack.
		return true;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Acts only when scrolling stops and no request is pending.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			if (isok) {
				// 判断是否滚到底部
				if (view.getLastVisiblePosition() == view.getCount() - 1) {
					// getCount includes the header and footer, so with 15 replies the count is 17
					// and the bottom is reached when position 16, the footer, is visible.
					footView.setVisibility(View.VISIBLE);
					bottomScrollTimes++;// 滑动次数自增
					if (bottomScrollTimes >= 2) {// 次数到达规定则加载并更新数据
						bottomScrollTimes = 0;
						// Two idle stops at the bottom request the next page, for example page 2
						// after page 1.
						pageIndex++;
						getDataFromNet(pageIndex, pageSize);
					}

				}
			}
		}
	}
}
