/*
 * Lists information entries for one service-window type and one area, with pull-to-refresh, and
 * opens InformationDetailsFragment for a tapped entry. getFirstData reads gswtypeID and areaID
 * from the arguments, shows a cancelable prompt and calls loadInfos after 500 ms. The web service
 * callback appends parsed entries to the shared gTypeInfos list and posts a result code to
 * mHandler. mHandler then ends the pull animations and updates the layout and adapter. Because of
 * isOpened, initView and initData find widgets and build the adapter only on first use, so a page
 * recreated inside the pager keeps its list.
 */
package com.brirolor.phone.u9.uhome.fragment.governmentaffairs;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalvenix.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.adapter.TransactionTypeListAdapter;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.GTypeInfo;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;
import com.brirolor.phone.u9.uhome.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * 办理流程
 * */
@SuppressLint("ValidFragment")
public class TransactionTypeListFragment extends BaseFragment {

	private MainActivity mainActivity;
	private LinearLayout emptyView;
	private PullToRefreshLayout prfLayout;
	private View rootView;
	/**
	 * Set by the first initData; afterwards initView returns the cached view without looking up
	 * widgets again, and initData skips building the adapter.
	 */
	private boolean isOpened = false;
	private ListView lv_integral_record;
	private TransactionTypeListAdapter transactionTypeListAdapter;
	
	/**
	 * Shared by reference with the adapter; loads append to it, and refresh clears it first.
	 */
	private List<GTypeInfo> gTypeInfos = new ArrayList<GTypeInfo>();
	
	private final int dufaultShowNum = 10;//默认展示数量
	/**
	 * Sent unchanged as pageIndex on every request.
	 */
	private int dufaultPageNum = -1;//默认页码
	
	private int  searchNum= 0; //查询数量
	
	//办理类型id
	private int gswtypeID;
	//小区
	private String areaID;
	
	private mHandler mHandler = new mHandler();
	
	public TransactionTypeListFragment() {
		super();
	}
	
	@SuppressLint("ValidFragment")
	public TransactionTypeListFragment(MainActivity mMainActivity) {
		super();
		this.mainActivity = mMainActivity;
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_coupon_list, container, false);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		// On a second pass prfLayout and lv_integral_record still hold the widgets found on the
		// first pass.
		if (isOpened) {
			return rootView;
		}

		this.prfLayout = (PullToRefreshLayout) rootView
				.findViewById(R.id.refresh_view);
		this.prfLayout.setCanPullDown(true);
		this.prfLayout.setCanPullUp(true);
		this.lv_integral_record = (ListView) rootView.findViewById(R.id.lv_integral_record);
		return rootView;
	}

	@Override
	public void initListener() {
		
		this.lv_integral_record.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				// The detail page is keyed by the entry's zxid; position indexes gTypeInfos
				// because the adapter shows that same list.
				bundle.putInt("zxid", gTypeInfos.get(position).getG_zxid());
				mainActivity.showFragment(new InformationDetailsFragment(mainActivity), 2, 2,
						getResString(R.string.information_details), bundle);//资讯详情
			}
			
		});

		prfLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
				// 下拉刷新操作
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						// Clearing and notifying before the reload empties the list at once and
						// makes the result replace the old rows instead of adding to them.
						gTypeInfos.clear();
						transactionTypeListAdapter.notifyDataSetChanged();
						// After the 1000 ms delay, refresh and load more issue the same request.
						loadInfos();
					};
				}.sendEmptyMessageDelayed(0, 1000);
			}

			@Override
			public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
				// 加载操作
				
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						loadInfos();
					};
				}.sendEmptyMessageDelayed(0, 1000);
			}
		});
	
	}

	@Override
	public void initData() {
		if (!isOpened) {
			isOpened = true;
			transactionTypeListAdapter = new TransactionTypeListAdapter(mainActivity,gTypeInfos);
			lv_integral_record.setAdapter(transactionTypeListAdapter);
		}
	}

	/**
	 * 按办理类型和小区加载资讯
	 */
	private void loadInfos() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("houseKey", Configs.houseInfo.getHouseKey());
		// gswtypeID and areaID are set only in getFirstData, so it must run before any refresh;
		// otherwise they are sent as 0 and null.
		params.put("pageIndex", dufaultPageNum);
		params.put("pageSize", dufaultShowNum);
		params.put("swtype", gswtypeID);
		params.put("areaID", areaID);
		
		
		WSHelper.WSParams ps = new WSHelper.WSParams("http://ws.vendor.example/",
				"SearchG_zxInfoBySwtypeByAreaID",
				Configs.wsUrl, params);
		
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {

			@Override
			public void callBack(Object obj) {
				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;
					boolean isSuccess = Boolean.parseBoolean(soapObj
							.getPropertyAsString("isOk"));
					// A missing or non-"true" isOk value counts as failure.
					if (isSuccess) {
						hidePrompt();
						SoapObject tagSoapObj = (SoapObject) soapObj
								.getProperty("tag");
						List<GTypeInfo> list = getGTypeInfo(tagSoapObj);
						if (list != null) {
							gTypeInfos.addAll(list);
							mHandler.sendEmptyMessage(mHandler.MSG_LOAD_SUCESSFUL);
						}else{
							mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ERROE);
						}
					} else {
						// A failure response shows the error prompt as well as posting failure,
						// the same as a null result.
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
	 * Builds one GTypeInfo per child of the tag node and returns null when tag is null or has no
	 * children, which the caller reports as an error. A child that throws during conversion is
	 * skipped; for example, 4 children with one bad one give 3 entries.
	 */
	public List<GTypeInfo> getGTypeInfo(SoapObject tagSoapObj) {

		List<GTypeInfo> list = null;
		
		if (tagSoapObj != null) {
			int count = tagSoapObj.getPropertyCount();
			if (count > 0) {
				list = new ArrayList<GTypeInfo>();
				for (int i = 0; i < count; i++) {
					try {
						SoapObject soapObject = (SoapObject) tagSoapObj
								.getProperty(i);
						GTypeInfo gTypeInfo = new GTypeInfo(soapObject);
						list.add(gTypeInfo);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// The count includes skipped children (4 in that example), and it is left unchanged
			// when tag is null.
			searchNum = count;
		}
		
		return list;
	}

	@Override
	public void getFirstData() {
		
		mainActivity.showPrompt(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {// 提示框取消
				WSHelper.stopAllThread();
				mainActivity.onBack();
			}
		});
		
		// These keys are the ones TransactionTypeFragment puts in each page's bundle, and they
		// must be read before the delayed loadInfos uses them.
		gswtypeID = this.getArguments().getInt("gswtypeID");
		areaID = this.getArguments().getString("areaID");
		
		// The first load runs 500 ms later, after the prompt is shown.
		new Handler(){
			public void handleMessage(android.os.Message msg) {
				loadInfos();
			};
		}.sendEmptyMessageDelayed(-1, 500);
		
	}

	
	
	
	private class mHandler extends Handler {
		
		private final int MSG_LOAD_SUCESSFUL = 1;  //加载成功
		private final int MSG_LOAD_ERROE= 2;  //加载失败
		
		@Override
		public void handleMessage(Message msg) {
			// Both result codes release the pull-down and pull-up animations before the layout
			// changes.
			prfLayout.refreshFinish(0);
			prfLayout.loadmoreFinish(0);
			
			switch (msg.what) {
			case MSG_LOAD_SUCESSFUL:
				prfLayout.setLayout(false);
				prfLayout.setEmtpyData(true);//数据不为空
				if (searchNum < dufaultShowNum) {
					prfLayout.setLoadmoreView(false);//查询数量小于默认展示数量
				} else {
					prfLayout.setLoadmoreView(true);//查询数量不小于默认展示数量
				}
				prfLayout.setLoadmoreView(false);//滑动加载，暂不支持
				transactionTypeListAdapter.setDataList(gTypeInfos);//设置数据
				break;
			case MSG_LOAD_ERROE:
				prfLayout.setLayout(false);
				// Any failure marks the data empty, including after a refresh has already cleared
				// the rows.
				prfLayout.setEmtpyData(false);//数据为空
				prfLayout.setLoadmoreView(false);
				break;
				
			default:
				break;
			}
			
		}
		
		
		
	};
	
}
