/*
 * Shows one area's letters in a pull-to-refresh list with a header row, fetched from a SOAP web
 * service, plus two drop-down dialogs that filter it. getFirstData shows a cancelable prompt and
 * then starts loadGxInfos and loadOption. loadGxInfos hands the parsed letters, or an error, to
 * the inner handler, which replaces gxInfos and updates the count and the refresh layout.
 * loadOption fills typeStrs and opinionTypeInfoList for the second dialog. Picking an entry in
 * either dialog clears the list, stores a filter value and reloads; the handler relies on
 * prfLayout and myLetterListAdapter from initView and initData.
 */
package com.brirolor.phone.u9.uhome.fragment.governmentaffairs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.adapter.MyLetterListAdapter;
import com.brirolor.phone.u9.uhome.adapter.WriteLetterOptionsAdapter;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.OpinionTypeInfo;
import com.brirolor.phone.u9.uhome.entity.UserMailInfo;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;
import com.brirolor.phone.u9.uhome.widget.pulltorefresh.PullToRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * The constructor that takes a MainActivity is a non-default fragment constructor, which the
 * ValidFragment lint check reports; this annotation silences it.
 */
@SuppressLint("ValidFragment")
public class GovernmentLetterListFragment extends BaseFragment {

	// 声明变量
	private MainActivity mainActivity;
	/**
	 * Inflated once and kept, so a later initView call hands back the same view tree instead of
	 * building a new one.
	 */
	private View rootView;

	// 控件声明
	private PullToRefreshLayout prfLayout;
	private ListView lv_integral_record;

	/**
	 * Lists inside the two filter dialogs; each is bound the first time its dialog is opened.
	 */
	private ListView listView;
	private ListView listView2;

	/**
	 * Set to gxInfos.size() after every load reply, success or error.
	 */
	private TextView lm_tv_allnum;
	private TextView tv_lm_dealstatu;
	private TextView tv_lm_potype;

	// 适配器声明
	private MyLetterListAdapter myLetterListAdapter;
	private WriteLetterOptionsAdapter writeLetterOptionsAdapter;
	private WriteLetterOptionsAdapter writeLetterOptionsAdapter2;

	/**
	 * Set by initData; once true, initView returns the cached view without binding controls again.
	 */
	private boolean isOpened = false; // 判断该页面是否加载完成

	/**
	 * Sent as pageSize, and compared with searchNum to decide whether the load-more footer is
	 * shown.
	 */
	private final int dufaultShowNum = 10;
	/**
	 * No method here changes it, so every request sends pageIndex -1.
	 */
	private int dufaultPageNum = -1;
	/**
	 * Set by getGxInfos to the number of entries in the reply, including any that failed to parse.
	 */
	private int searchNum = 0;
	private String areaID; // 小区id

	// userMailPublicInfos_List 上部分的列表数据
	private List<UserMailInfo> gxInfos = new ArrayList<UserMailInfo>();

	/**
	 * Both dialogs are built on first use and then reused; later taps only toggle them.
	 */
	private Dialog dialog;
	private Dialog dialog2;
	private LinearLayout emptyView;

	/**
	 * Leaves mainActivity null; only the other constructor sets it, and the listeners and loads
	 * call into it.
	 */
	public GovernmentLetterListFragment() {
		super();
	}

	public GovernmentLetterListFragment(MainActivity mainActivity) {
		super();
		this.mainActivity = mainActivity;
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 获取xml
		if (rootView == null)
			rootView = inflater
					.inflate(R.layout.fragment_coupon_list, container, false);

		// 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null)
			parent.removeView(rootView);
		if (isOpened)
			return rootView; // 在缓存状态，已加载资源，不需要再向中加载

		// 绑定控件
		prfLayout = (PullToRefreshLayout) rootView
				.findViewById(R.id.refresh_view);
		prfLayout.setCanPullDown(true);
		prfLayout.setCanPullUp(true);
		lv_integral_record = (ListView) rootView
				.findViewById(R.id.lv_integral_record);
		// Added here, before initData sets the adapter, so the header occupies list position 0.
		lv_integral_record.addHeaderView(inflate(R.layout.my_letter_header));

		lm_tv_allnum = (TextView) rootView.findViewById(R.id.lm_tv_allnum);
		tv_lm_dealstatu = (TextView) rootView
				.findViewById(R.id.tv_lm_dealstatu);
		// Hidden, so the status dialog cannot be opened from this screen's header.
		tv_lm_dealstatu.setVisibility(View.GONE);
		tv_lm_potype = (TextView) rootView.findViewById(R.id.tv_lm_potype);
		return rootView;
	}

	@Override
	public void initListener() {
		lv_integral_record.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The list has a header view added in initView, so adapter positions are one ahead
				// of gxInfos indexes.
				if (position < 1) {// 列表头不是信件
					return;
				}
				Bundle bundle = new Bundle();
				bundle.putSerializable("userMailInfo",
						(Serializable) gxInfos.get(position - 1));
				mainActivity.showFragment(new LetterDetailsFragment(
						mainActivity), 2,
						2,
						getResString(R.string.letter_details), bundle);
			}
		});

		// 下拉刷新监听
		prfLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
				// The Handler posts back after one second, so the refresh animation shows before
				// the list is emptied and reloaded.
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						// A pull-down refresh clears the list before reloading, and so does
						// load-more (pageIndex -1 returns all letters).
						gxInfos.clear();
						myLetterListAdapter.notifyDataSetChanged();
						loadGxInfos();
					}
				}.sendEmptyMessageDelayed(0, 1000);// 延迟1秒后加载
			}

			@Override
			public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						gxInfos.clear();
						myLetterListAdapter.notifyDataSetChanged();
						loadGxInfos();
					}
				}.sendEmptyMessageDelayed(0, 1000);// 延迟1秒后加载
			}
		});

		// 处理状态弹窗
		tv_lm_dealstatu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showTypeDialog();
			}
		});

		// 意见方针类型
		tv_lm_potype.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showTypeDialog2();
			}
		});

	}

	/**
	 * The first call builds the dialog, binds statuStrs to it and shows it; later calls close it
	 * if open and reopen it otherwise.
	 */
	private void showTypeDialog() {
		if (dialog == null) {
			// 首次创建dialog并显示
			dialog = new Dialog(mContext, R.style.SimpleHUD);
			View view = inflate(R.layout.write_letter_spinner_downlist);
			listView = (ListView) view.findViewById(R.id.list);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					dialog.cancel();
					gxInfos.clear();
					myLetterListAdapter.notifyDataSetChanged();
					tv_lm_dealstatu.setText(statuStrs.get(position).toString());
					// Position 0 is the first status entry and clears the filter; other positions
					// are shifted down by one, e.g. position 3 stores "2".
					if (position == 0)
						state = "";
					else
						state = position - 1 + "";
					loadGxInfos();
				}
			});
			writeLetterOptionsAdapter = new WriteLetterOptionsAdapter(
					mainActivity, statuStrs);
			listView.setAdapter(writeLetterOptionsAdapter);
			dialog.setContentView(view);
			dialog.show();
			// 因为总高度自适应屏幕来设置,所以只需要设置宽度为屏幕的宽度就可以了,
			// 但是高度还是默认的自适应
			WindowManager windowManager = mainActivity.getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			lp.width = display.getWidth(); // 设置宽度比例为了适配各种手机
			dialog.getWindow().setAttributes(lp);
		} else {
			if (dialog.isShowing()) {
				dialog.cancel();
			} else {
				dialog.show();
			}
		}
	}

	private void showTypeDialog2() {
		// Same build-once, then toggle pattern as showTypeDialog, but over typeStrs.
		if (dialog2 == null) {
			// 首次创建dialog并显示
			dialog2 = new Dialog(mContext, R.style.SimpleHUD);
			View view = inflate(R.layout.write_letter_spinner_downlist);
			listView2 = (ListView) view.findViewById(R.id.list);
			listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					dialog2.cancel();
					gxInfos.clear();
					myLetterListAdapter.notifyDataSetChanged();
					tv_lm_potype.setText(typeStrs.get(position).toString());
					// typeStrs holds an extra heading entry at index 0, so position n maps to
					// opinionTypeInfoList entry n-1; position 2 uses the id of entry 1, position 0
					// clears the filter.
					if (position == 0)
						mytype = "";
					else
						mytype = opinionTypeInfoList.get(position - 1)
								.getGmytypeID()
								+ "";
					loadGxInfos();
				}
			});
			writeLetterOptionsAdapter2 = new WriteLetterOptionsAdapter(
					mainActivity, typeStrs);
			listView2.setAdapter(writeLetterOptionsAdapter2);
			dialog2.setContentView(view);
			dialog2.show();
			// 因为总高度自适应屏幕来设置,所以只需要设置宽度为屏幕的宽度就可以了,
			// 但是高度还是默认的自适应
			WindowManager windowManager = mainActivity.getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			WindowManager.LayoutParams lp = dialog2.getWindow().getAttributes();
			lp.width = display.getWidth(); // 设置宽度比例为了适配各种手机
			dialog2.getWindow().setAttributes(lp);
		} else {
			if (dialog2.isShowing()) {
				dialog2.cancel();
			} else {
				dialog2.show();
			}
		}

	}

	@Override
	public void initData() {
		// Runs only once, so the adapter wraps the same gxInfos list for the fragment's lifetime.
		if (!isOpened) {
			isOpened = true;
			myLetterListAdapter = new MyLetterListAdapter(mainActivity,
					gxInfos);
			lv_integral_record.setAdapter(myLetterListAdapter);

		}
	}

	/** 获取gxInfos数据 */
	private void loadGxInfos() {
		// Sends the house key, page settings, the area from the arguments and the current type
		// filter.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("houseKey", Configs.houseInfo.getHouseKey());
		params.put("pageIndex", dufaultPageNum);
		params.put("pageSize", dufaultShowNum);
		params.put("areaID", areaID);
		params.put("mytype", mytype);
		WSHelper.WSParams ps = new WSHelper.WSParams("http://ws.example/",
				"SearchV_UserMailPublic", Configs.wsUrl, params);
		// Results go through mHandler so that gxInfos and the views change on the thread mHandler
		// was created on, not inside the callback.
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {
				if (obj != null) {
					// 1.先解析外轮廓
					SoapObject soapObj = (SoapObject) obj;
					// parseBoolean yields false for a missing value or anything other than "true",
					// so such replies take the error branch.
					boolean isSuccess = Boolean.parseBoolean(soapObj
							.getPropertyAsString("isOk"));
					if (isSuccess) {
						hidePrompt();
						SoapObject tagSoapObj = (SoapObject) soapObj
								.getProperty("tag");
						List<UserMailInfo> list = getGxInfos(tagSoapObj);
						// A null list means the tag was missing or had no entries, so an empty
						// result is shown as an error state rather than an empty success.
						if (list != null) {
							// 通知更新界面
							mHandler.obtainMessage(mHandler.MSG_LOAD_SUCESSFUL, list).sendToTarget();
						} else {
							// 获取数据失败 ，通知更新界面
							mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ERROE);
						}
					} else {
						sendHandlerPrompt(R.string.letter_anomaly);
						mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ERROE);
					}
				} else {
					sendHandlerPrompt(R.string.letter_anomaly);
					mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ERROE);
				}
			}
		});
	}

	/**
	 * Turns each child of the tag object into a UserMailInfo marked with letter type 1. It returns
	 * null when the tag is null or has no children, and skips children that fail to convert.
	 */
	public List<UserMailInfo> getGxInfos(SoapObject tagSoapObj) {
		List<UserMailInfo> list = null;
		if (tagSoapObj != null) {
			int count = tagSoapObj.getPropertyCount();
			if (count > 0) {
				// 有数据
				list = new ArrayList<UserMailInfo>();
				for (int i = 0; i < count; i++) {
					try {
						SoapObject object = (SoapObject) tagSoapObj
								.getProperty(i);
						UserMailInfo gfInfo = new UserMailInfo(object);
						gfInfo.setLetterType(1);
						list.add(gfInfo);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// Only updated when a tag was present, so a reply without one leaves the previous
			// count.
			searchNum = count;
		}
		return list;
	}

	@Override
	public void getFirstData() {
		// Cancelling the prompt stops the pending web service threads and leaves the screen.
		mainActivity.showPrompt(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				WSHelper.stopAllThread();
				mainActivity.onBack();
			}
		});
		// areaID must be supplied in the fragment arguments before this runs.
		areaID = getArguments().getString("areaID");
		statuStrs = getStatu();
		// After half a second both requests start; they complete independently, and each reports
		// through mHandler.
		new Handler(){
			@Override
			public void handleMessage(Message msg) {
				loadGxInfos();
				loadOption();
			}
		}.sendEmptyMessageDelayed(-1, 500);
	}

	/**
	 * Fetches all opinion types; on success the parsed list is appended to opinionTypeInfoList and
	 * open option lists are refreshed.
	 */
	private void loadOption() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("houseKey", Configs.houseInfo.getHouseKey());
		WSHelper.WSParams ps = new WSHelper.WSParams("http://ws.example/", "SearchG_mytypeAll",
				Configs.wsUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {
				// 处理webservice 返回值
				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;
					boolean isSuccess = Boolean.parseBoolean(soapObj
							.getPropertyAsString("isOk"));
					// The service message is shown as the prompt when the reply fails or holds no
					// types.
					String msg = soapObj.getPropertyAsString("message");
					if (isSuccess) {
						SoapObject soapobj = (SoapObject) soapObj
								.getProperty("tag");
						ArrayList<OpinionTypeInfo> list = getOpinionTypeInfo(soapobj);
						if (list != null) {
							opinionTypeInfoList.addAll(list);
							mHandler.sendEmptyMessage(mHandler.MSG_NOTIFY);// 刷新已打开的选项列表
						} else {
							// 获取数据失败 ，提示返回信息
							sendHandlerPrompt(msg);
						}
					} else {
						// 获取数据失败 ，提示返回信息
						sendHandlerPrompt(msg);
					}

				} else {
					// 获取数据失败 ，提示"网络不可用"
					sendHandlerPrompt(resources
							.getString(R.string.wang_luo_bu_ke_yong));
				}
			}
		});

	}

	/**
	 * Besides the returned list, fills typeStrs: a heading string first, then one name per parsed
	 * type. A type that fails to parse is left out of both, so three types give three list entries
	 * and four strings.
	 */
	private ArrayList<OpinionTypeInfo> getOpinionTypeInfo(SoapObject soapobj) {
		ArrayList<OpinionTypeInfo> list = null;
		if (soapobj != null) {
			int count = soapobj.getPropertyCount();
			if (count > 0) {
				// 有数据
				list = new ArrayList<OpinionTypeInfo>();
				typeStrs.add(getResources().getString(R.string.min_yi_lei_xing));
				for (int i = 0; i < count; i++) {
					try {
						SoapObject sobj = (SoapObject) soapobj.getProperty(i);
						OpinionTypeInfo opinionTypeInfo = new OpinionTypeInfo(
								sobj);
						list.add(opinionTypeInfo);
						typeStrs.add(opinionTypeInfo.getGmytypeName());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return list;
	}

	private ArrayList<String> statuStrs = new ArrayList<String>();
	private ArrayList<String> typeStrs = new ArrayList<String>();
	private String mytype = "";
	private String state = "";
	private List<String> datas = new ArrayList<String>();
	private ArrayList<OpinionTypeInfo> opinionTypeInfoList = new ArrayList<OpinionTypeInfo>();
	/**
	 * Created with the fragment, so it handles messages on the thread that constructed the
	 * fragment.
	 */
	private mHandler mHandler = new mHandler();

	private class mHandler extends Handler {
		private final int MSG_LOAD_SUCESSFUL = 1;
		private final int MSG_LOAD_ERROE = 2;
		private final int MSG_NOTIFY = 3;

		@Override
		public void handleMessage(Message msg) {
			// Both refresh and load-more indicators are stopped on every message, whichever one
			// started the load.
			prfLayout.refreshFinish(0);
			prfLayout.loadmoreFinish(0);
			switch (msg.what) {
			case MSG_LOAD_SUCESSFUL:
				// Each reply holds the whole list and replaces it here, on the main thread, so the
				// replies of loads that overlap (a pull-up while the first load runs) do not add up.
				gxInfos.clear();
				gxInfos.addAll((List<UserMailInfo>) msg.obj);
				lm_tv_allnum.setText(gxInfos.size() + "");
				prfLayout.setLayout(false);
				prfLayout.setEmtpyData(true);
				// Fewer entries than the page size means no more data: 7 entries hide the
				// load-more footer, 10 show it.
				if (searchNum < dufaultShowNum) {
					prfLayout.setLoadmoreView(false);
				} else {
					prfLayout.setLoadmoreView(true);
				}
				myLetterListAdapter.setDataList(gxInfos);
				break;
			// gxInfos is left as it is, so the count shows whatever the list held before the
			// failed load.
			case MSG_LOAD_ERROE:
				lm_tv_allnum.setText(gxInfos.size() + "");
				prfLayout.setLayout(false);
				prfLayout.setEmtpyData(false);
				prfLayout.setLoadmoreView(false);
				break;
			case MSG_NOTIFY:
				// Each option adapter exists only after its dialog has been opened once.
				if (writeLetterOptionsAdapter != null) {
					writeLetterOptionsAdapter.notifyDataSetChanged();
				}
				if (writeLetterOptionsAdapter2 != null) {
					writeLetterOptionsAdapter2.notifyDataSetChanged();
				}
				break;
			}
		}
	}

	/**
	 * Copies the fstatu string array into a list; index 0 is the entry showTypeDialog treats as no
	 * status filter.
	 */
	private ArrayList<String> getStatu() {
		// 加载处理状态
		ArrayList<String> fstatuList = new ArrayList<String>();
		String[] fstatu = getResources().getStringArray(R.array.fstatu);
		for (int i = 0; i < fstatu.length; i++) {
			fstatuList.add(fstatu[i]);
		}
		return fstatuList;
	}
}
