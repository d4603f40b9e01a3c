/*
 * Shows service windows in a grid with pull-to-refresh, and opens a web page in the browser for
 * the tapped entry. initView inflates the layout once and reuses it, initData binds the adapter to
 * the shared gsInfos list, and getFirstData shows a cancelable prompt and then requests data after
 * 500 ms. loadGsInfos calls the SOAP web service, and its callback appends the parsed items to
 * gsInfos. The callback then posts a result code to mHandler, which ends the pull animations and
 * updates the layout and adapter. The adapter is created in initData, and mHandler and the refresh
 * listener both use it.
 */
package com.brirolor.phone.u9.uhome.fragment.governmentaffairs;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.dalvenix.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.adapter.ServiceWindowGridAdapter;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.GsInfo;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;
import com.brirolor.phone.u9.uhome.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

 /**
 * 服务窗口
 * */
@SuppressLint("ValidFragment")
public class ServiceWindowGridFragment  extends BaseFragment{

	/**
	 * Set only by the second constructor; the no-argument constructor leaves it null, yet
	 * getFirstData and initData use it directly.
	 */
	private MainActivity mainActivity;
	private LinearLayout emptyView;
	private PullToRefreshLayout prfLayout;
	private View rootView;
	private GridView gv_convenience;
	private ServiceWindowGridAdapter serviceWindowGridAdapter;
	/**
	 * Shared by reference with the adapter; every load appends to it from the web service
	 * callback, and pull-down refresh clears it first.
	 */
	private List<GsInfo> gsInfos = new ArrayList<GsInfo>();
	
	/**
	 * Compared with searchNum in mHandler when choosing whether the load-more footer should
	 * appear.
	 */
	private final int dufaultShowNum = 10;//默认展示数量
	private int dufaultPageNum = 1;//默认页码
	/**
	 * Raw child count of the last parsed response, set by getGsInfos; stays zero until a response
	 * with a tag node arrives.
	 */
	private int  searchNum= 0; //查询数量
	private mHandler mHandler = new mHandler();
	
	public ServiceWindowGridFragment() {
		super();
	}
	
	@SuppressLint("ValidFragment")
	public ServiceWindowGridFragment(MainActivity mMainActivity) {
		super();
		this.mainActivity = mMainActivity;
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating only once keeps the same view across view recreation; the detach below is
		// needed because a view that still has a parent cannot be returned and added to a new
		// container.
		if (rootView == null) {
			rootView = inflater.inflate(
					R.layout.fragment_convenience, container, false);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		
		this.prfLayout = (PullToRefreshLayout) rootView
				.findViewById(R.id.refresh_view);
		this.prfLayout.setCanPullDown(true);
		this.prfLayout.setCanPullUp(true);
		this.gv_convenience = (GridView) rootView.findViewById(R.id.gv_convenience);
		return rootView;
	}

	@Override
	public void initListener() {
		
		this.gv_convenience.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// 按服务窗口类型打开对应的网页
				Uri uri;
				// The tapped item's type id selects a fixed page, and ids with no case, such as 6
				// or 9, fall to the default page; position indexes gsInfos directly because the
				// adapter shows that same list.
				switch (gsInfos.get(position).getGswtypeID()) {
				case 1:
					uri = Uri.parse("http://bsdt.cqna.gov.cn/subject.aspx?type=lb&typeid=14");
					break;
				case 2:
					uri = Uri.parse("http://www.cqldbz.gov.cn:8003/ggfw/index.jsp");
					break;
				case 3:
					uri = Uri.parse("http://bsdt.cqna.gov.cn/subject.aspx?type=lb&typeid=24");
					break;
				case 4:
					uri = Uri.parse("http://bsdt.cqna.gov.cn/subject.aspx?type=lb&typeid=15");
					break;
				case 5:
					uri = Uri.parse("http://bsdt.cqna.gov.cn/subject.aspx?type=lb&typeid=11");
					break;
				case 7:
					uri = Uri.parse("http://bsdt.cqna.gov.cn/subject.aspx?type=lb&typeid=31");
					break;
				case 8:
					uri = Uri.parse("http://bsdt.cqna.gov.cn/subject.aspx?type=lb&typeid=40");
					break;
				case 10:
					uri = Uri.parse("http://bsdt.cqna.gov.cn/subject.aspx?type=lb&typeid=13");
					break;
				case 11:
					uri = Uri.parse("http://bsdt.cqna.gov.cn/subject.aspx?type=lb&typeid=10");
					break;
				case 12:
					uri = Uri.parse("http://bsdt.cqna.gov.cn/index.aspx");
					break;
				default:
					uri = Uri.parse("http://portal.vendor.example");
					break;
				}
				
				
			    // ACTION_VIEW with an http URI lets the system hand the page to a browser app.
			    Intent go = new Intent(Intent.ACTION_VIEW,uri);
				startActivity(go);
				
			}
			
		});
		

		this.prfLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
				// 下拉刷新操作
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						// Clearing first makes a refresh replace the grid instead of adding to it,
						// since the callback always appends.
						gsInfos.clear();
						serviceWindowGridAdapter.setDataList(gsInfos);
						loadGsInfos();
					};
				}.sendEmptyMessageDelayed(0, 1000);
			}

			@Override
			public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
				// 加载操作
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						// Load more sends the same request, and its results are appended after the
						// items already shown.
						loadGsInfos();
					};
				}.sendEmptyMessageDelayed(0, 1000);
			}
		});
	
	}

	@Override
	public void initData() {
		serviceWindowGridAdapter = new ServiceWindowGridAdapter(mainActivity,gsInfos);
		gv_convenience.setAdapter(serviceWindowGridAdapter);
	}

	/**
	 * 加载服务信息
	 */
	private void loadGsInfos() {
		// The request carries only the house key from the global configuration, so there is no
		// paging.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("houseKey", Configs.houseInfo.getHouseKey());
		WSHelper.WSParams ps = new WSHelper.WSParams("http://ws.vendor.example/",
				"SearchG_swtypeAll", Configs.wsUrl,
				params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {

			@Override
			public void callBack(Object obj) {
				// A null result is handled as a failed call: a prompt string is shown and failure
				// is posted.
				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;
					// parseBoolean yields true only for the text "true" in any case, so a missing
					// or different flag counts as failure.
					boolean isSuccess = Boolean.parseBoolean(soapObj
							.getPropertyAsString("isOk"));
					if (isSuccess) {
						hidePrompt();
						SoapObject tagSoapObj = (SoapObject) soapObj
								.getProperty("tag");
						List<GsInfo> list = getGsInfos(tagSoapObj);
						if (list != null) {
							gsInfos.addAll(list);
							// Views are not touched here; posting to mHandler moves the UI update
							// onto the looper mHandler was created on.
							mHandler.sendEmptyMessage(mHandler.MSG_LOAD_SUCESSFUL);
						}else{
							mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ERROE);
						}
					} else {
						hidePrompt();
						mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ERROE);
					}
				} else {
					sendHandlerPrompt(R.string.knowall_anomaly);
					mHandler.sendEmptyMessage(mHandler.MSG_LOAD_ERROE);
				}

			}
		});
		
	}
	
	/**
	 * Converts each child of the tag node into a GsInfo and returns null when tag is null or
	 * empty, which the caller reports as a load error. A child that throws during conversion is
	 * skipped after printing its stack trace; for example, 3 children with one bad one give a list
	 * of 2.
	 */
	public List<GsInfo> getGsInfos(SoapObject tagSoapObj) {

		List<GsInfo> list = null;
		
		
		if (tagSoapObj != null) {
			int count = tagSoapObj.getPropertyCount();
			if (count > 0) {
				list = new ArrayList<GsInfo>();
				for (int i = 0; i < count; i++) {
					try {
						SoapObject soapObject = (SoapObject) tagSoapObj
								.getProperty(i);
						GsInfo gsInfo = new GsInfo(soapObject, 0);
						list.add(gsInfo);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// The count includes skipped children, so in that example searchNum becomes 3; it is
			// left unchanged when tag is null.
			searchNum = count;
		}
		
		return list;
	}

	@Override
	public void getFirstData() {
		
		// Cancelling the prompt stops all web service threads and goes back.
		mainActivity.showPrompt(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {// 提示框取消
				WSHelper.stopAllThread();
				mainActivity.onBack();
			}
		});
		
		// The first load starts after 500 ms, and the message code -1 plays no part in it.
		new Handler(){
			public void handleMessage(android.os.Message msg) {
				loadGsInfos();
			};
		}.sendEmptyMessageDelayed(-1, 500);
		
	}

	
	
	/**
	 * Every message first ends any running refresh and load-more animation, so the pull header is
	 * released whatever the result.
	 */
	private class mHandler extends Handler {
		
		private final int MSG_LOAD_SUCESSFUL = 1;  //加载成功
		private final int MSG_LOAD_ERROE= 2;  //加载失败
		
		@Override
		public void handleMessage(Message msg) {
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
				serviceWindowGridAdapter.setDataList(gsInfos);//设置数据
				break;
			case MSG_LOAD_ERROE:
				prfLayout.setLayout(false);
				// Failure marks the data empty even after a refresh cleared the list, so the empty
				// state replaces the stale grid.
				prfLayout.setEmtpyData(false);//数据为空
				prfLayout.setLoadmoreView(false);
				break;
				
			default:
				break;
			}
			
		}
	};

}
