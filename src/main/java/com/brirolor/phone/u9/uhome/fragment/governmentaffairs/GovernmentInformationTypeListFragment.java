/*
 * Shows a paged, pull-to-refresh list of information items of one type, fetched from a SOAP web
 * service. getFirstData reads "zxtypeID" from the arguments, shows a cancelable prompt and calls
 * loadInfos after 500 ms. Pulling down clears the list and reloads page 0, and pulling up requests
 * the next page, both after a 1 s delay. The service callback appends parsed GTypeInfo items to
 * the shared gTypeInfos list and signals mHandler, which finishes the indicators and decides
 * whether load-more stays available. Refresh and mHandler both use the adapter, so initData must
 * have created it before either runs.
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

@SuppressLint("ValidFragment")
public class GovernmentInformationTypeListFragment extends BaseFragment {

	private View rootView;

	private PullToRefreshLayout prfLayout;

	private ListView lv_integral_record;

	private LinearLayout emptyView;

	/**
	 * Set by initData. Once true, initView skips looking up the views again and initData skips
	 * building the adapter, so a re-shown fragment keeps its list.
	 */
	private boolean isOpened = false;

	/**
	 * Filled by the service callback, cleared on pull-down, shown by the adapter and indexed by
	 * the click listener, so all four work on the same object.
	 */
	private List<GTypeInfo> gTypeInfos = new ArrayList<GTypeInfo>();

	private TransactionTypeListAdapter transactionTypeListAdapter;

	private String zxtypeID;

	private MainActivity mainActivity;

	public GovernmentInformationTypeListFragment() {
		super();
	}

	public GovernmentInformationTypeListFragment(MainActivity mMainActivity) {
		super();
		this.mainActivity = mMainActivity;
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is inflated once and reused, so it is detached from any earlier parent
		// below; Android refuses to add a view that already has a parent.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_coupon_list,
					container, false);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		if (isOpened) {
		} else {
			prfLayout = (PullToRefreshLayout) rootView
					.findViewById(R.id.refresh_view);
			prfLayout.setCanPullDown(true);
			prfLayout.setCanPullUp(true);
			lv_integral_record = (ListView) rootView
					.findViewById(R.id.lv_integral_record);

		}
		return rootView;

	}

	@Override
	public void initListener() {
		lv_integral_record
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parentView, View itemView,
							int position, long id) {
						Bundle bundle = new Bundle();
						// The row position indexes gTypeInfos directly, so the list and the
						// adapter must hold the same items.
						bundle.putInt("zxid", gTypeInfos.get(position)
								.getG_zxid());
						mainActivity.showFragment(new InformationDetailsFragment(
								mainActivity), 2, 2,
								getResString(R.string.information_details),
								bundle);
					}
				});

		prfLayout
				.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

					@Override
					public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
						new Handler() {
							@Override
							public void handleMessage(Message msg) {
								// Clearing and notifying before the reload removes stale rows at
								// once, and resetting the page number restarts paging at 0.
								gTypeInfos.clear();
								transactionTypeListAdapter.notifyDataSetChanged();
								dufaultPageNum = 0;
								loadInfos();
							}
						}.sendEmptyMessageDelayed(0, 1000);
					}

					@Override
					public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
						new Handler() {
							@Override
							public void handleMessage(Message msg) {
								// The page number is raised before the request, so after two
								// load-mores pageIndex is 2.
								dufaultPageNum = dufaultPageNum + 1;
								loadInfos();
							}
						}.sendEmptyMessageDelayed(0, 1000);
					}
				});

	}

	@Override
	public void initData() {
		if (isOpened) {

		} else {
			isOpened = true;

			transactionTypeListAdapter = new TransactionTypeListAdapter(
					mainActivity, gTypeInfos);
			lv_integral_record.setAdapter(transactionTypeListAdapter);

		}

	}

	/**
	 * This is the page size sent as pageSize, and mHandler compares it with searchNum to decide
	 * whether more pages may exist.
	 */
	private final int dufaultShowNum = 10;
	private int dufaultPageNum = 0;

	private void loadInfos() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("houseKey", Configs.houseInfo.getHouseKey());
		params.put("pageIndex", dufaultPageNum);
		params.put("pageSize", dufaultShowNum);
		params.put("zxtypeid", zxtypeID);
		WSHelper.WSParams ps = new WSHelper.WSParams("http://ws.example/",
				"SearchG_zxInfoByZXTypeID", Configs.wsUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {

			@Override
			public void callBack(Object obj) {
				// A null response shows the prompt and sends the error message to mHandler, so
				// the refresh and load-more indicators are finished.
				if (obj != null) {
					SoapObject soapObj = ((SoapObject) obj);
					// parseBoolean returns false for anything other than "true", ignoring case, so
					// a missing or odd flag counts as failure.
					boolean isSuccess = Boolean.parseBoolean(soapObj
							.getPropertyAsString("isOk"));
					if (isSuccess) {
						hidePrompt();
						SoapObject tagSoapObj = ((SoapObject) soapObj
								.getProperty("tag"));
						List<GTypeInfo> list = getGTypeInfo(tagSoapObj);
						// A null list, from a missing "tag" or one with no properties, is handled
						// as a load error.
						if (list != null) {
							gTypeInfos.addAll(list);
							mHandler.sendEmptyMessage(mHandler.MSG_LOAD_SUCESSFUL);
						} else {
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
	 * Returns null for a null tag or zero properties. A property that fails the cast or the
	 * GTypeInfo construction is skipped, so the list can be shorter than the count. The raw count
	 * is saved in searchNum for mHandler.
	 */
	public List<GTypeInfo> getGTypeInfo(SoapObject tagSoapObj) {
		List<GTypeInfo> list = null;
		if (tagSoapObj != null) {
			int count = 0;
			count = tagSoapObj.getPropertyCount();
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
			searchNum = count;
		}
		return list;
	}

	@Override
	public void getFirstData() {
		mainActivity.showPrompt(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling the prompt stops every web service thread, then leaves the screen.
				WSHelper.stopAllThread();
				mainActivity.onBack();
			}
		});
		// The arguments must hold "zxtypeID", because getArguments() returning null would throw
		// here.
		zxtypeID = getArguments().getString("zxtypeID");
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				loadInfos();
			}
		}.sendEmptyMessageDelayed(-1, 500);

	}

	private int searchNum = 0;
	private mHandler mHandler = new mHandler();

	private class mHandler extends Handler {
		private final int MSG_LOAD_SUCESSFUL = 1;
		private final int MSG_LOAD_ERROE = 2;

		@Override
		public void handleMessage(Message msg) {
			// Both indicators are finished on every message, because the handler does not know
			// whether a refresh or a load-more started the request.
			prfLayout.refreshFinish(0);
			prfLayout.loadmoreFinish(0);
			switch (msg.what) {
			case MSG_LOAD_SUCESSFUL:
				prfLayout.setLayout(false);
				prfLayout.setEmtpyData(true);
				// A page that returns 7 items (7 < 10) hides load-more; a page of 10 keeps it.
				if (searchNum < dufaultShowNum) {
					prfLayout.setLoadmoreView(false);
				} else {
					prfLayout.setLoadmoreView(true);
				}
				transactionTypeListAdapter.setDataList(gTypeInfos);
				break;
			case MSG_LOAD_ERROE:
				prfLayout.setLayout(false);
				prfLayout.setEmtpyData(false);
				prfLayout.setLoadmoreView(false);
				break;

			default:
				break;
			}
		}
	}

}
