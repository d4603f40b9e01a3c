/*
 * Shows a pull-to-refresh grid of GxInfo items for one area, loaded from the
 * SearchV_xinxiangByAreaId web service. getFirstData reads the area ID from the arguments, shows a
 * cancellable prompt and starts the first load after 500 ms. Pull-down clears the list and
 * reloads; pull-up loads again; each waits one second. loadGxInfos appends the parsed results to
 * gxInfos, the list the adapter was given, and posts a success or error code to mHandler, which
 * ends the refresh animations and updates the layout. Tapping an item opens WriteLettersFragment
 * with that item.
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
import android.widget.GridView;
import android.widget.LinearLayout;

import com.dalvenix.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.adapter.VoiceGridAdapter;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.GxInfo;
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
 * 语音Grid的View
 * 
 */
@SuppressLint("ValidFragment")
public class VoiceGridFragment extends BaseFragment {

	private GridView gv_convenience;
	private PullToRefreshLayout prfLayout;

	private VoiceGridAdapter voiceGridAdapter;
	private List<GxInfo> gxInfos = new ArrayList<GxInfo>();

	/**
	 * Page size compared with searchNum after a successful load.
	 */
	private final int dufaultShowNum = 10;

	private int dufaultPageNum = 1;
	/**
	 * Entry count of the last non-null "tag" response, counted before parsing, so entries that
	 * failed to parse are included.
	 */
	private int searchNum = 0;

	private mHandler mHandler = new mHandler();

	private LinearLayout emptyView;
	private View rootView;

	private String areaID;

	// ///////////////////构造//////////////////////////////
	private MainActivity mainActivity;

	public VoiceGridFragment() {
	}

	public VoiceGridFragment(MainActivity mMainActivity) {
		mainActivity = mMainActivity;
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_convenience,
					container, false);
		}
		// Detach the cached view from its old parent so it can be attached again.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		prfLayout = (PullToRefreshLayout) rootView
				.findViewById(R.id.refresh_view);

		prfLayout.setCanPullDown(true);
		prfLayout.setCanPullUp(true);
		gv_convenience = (GridView) rootView.findViewById(R.id.gv_convenience);
		return rootView;
	}

	@Override
	public void initListener() {
		gv_convenience.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> paramAdapterView,
					View paramView, int paramInt, long paramLong) {
				Bundle bundle = new Bundle();
				// The position indexes gxInfos directly, which holds because the adapter shows
				// that same list in order.
				bundle.putSerializable("gxInfo", (Serializable) gxInfos.get(paramInt));
				mainActivity.showFragment(
						new WriteLettersFragment(mainActivity),
						2,
						2,
						getResString(R.string.send_letter), bundle);
			}
		});

		prfLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
				// Clearing the list and notifying the adapter before loading removes the old
				// items, so the reply does not append to them.
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						gxInfos.clear();
						voiceGridAdapter.notifyDataSetChanged();
						loadGxInfos();
					}
				}.sendEmptyMessageDelayed(0, 1000);
			}

			@Override
			public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
				// Sends the same parameters as a refresh, so the reply is appended after the
				// existing items.
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						loadGxInfos();
					}
				}.sendEmptyMessageDelayed(0, 1000);
			}
		});
	}

	@Override
	public void initData() {
		voiceGridAdapter = new VoiceGridAdapter(mainActivity, gxInfos);
		gv_convenience.setAdapter(voiceGridAdapter);
	}

	private void loadGxInfos() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("houseKey", Configs.houseInfo.getHouseKey());
		params.put("areaID", areaID);
		WSHelper.WSParams ps = new WSHelper.WSParams("http://ws.example/",
				"SearchV_xinxiangByAreaId", Configs.wsUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {
				// A null result shows the anomaly prompt and reports a load error to mHandler.
				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;
					// parseBoolean treats any value other than a case-insensitive "true" as
					// failure.
					boolean isSuccess = Boolean.parseBoolean(soapObj
							.getPropertyAsString("isOk"));
					if (isSuccess) {
						hidePrompt();
						SoapObject tagSoapObj = (SoapObject) soapObj
								.getProperty("tag");
						List<GxInfo> list = getGxInfos(tagSoapObj);
						// A null list, meaning no tag or zero entries, is reported as an error, so
						// an empty area takes the error branch.
						if (list != null) {
							gxInfos.addAll(list);
							mHandler.sendEmptyMessage(mHandler.MSG_LOAD_SUCESSFUL);
						} else {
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
	 * Returns null when the tag is null or has no properties. Entries that throw while being cast
	 * or parsed are skipped, so the list can be shorter than count; for example, 10 entries with 2
	 * failures give 8 items while searchNum becomes 10.
	 */
	public List<GxInfo> getGxInfos(SoapObject tagSoapObj) {
		List<GxInfo> list = null;
		if (tagSoapObj != null) {
			int count = tagSoapObj.getPropertyCount();
			if (count > 0) {
				list = new ArrayList<GxInfo>();
				for (int i = 0; i < count; i++) {
					try {
						SoapObject soapObject = (SoapObject) tagSoapObj
								.getProperty(i);
						GxInfo gfInfo = new GxInfo(soapObject);
						list.add(gfInfo);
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
		// Cancelling the prompt stops all web-service threads and leaves this screen.
		mainActivity.showPrompt(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface paramDialogInterface) {
				WSHelper.stopAllThread();
				mainActivity.onBack();
			}
		});
		// areaID must be set before the delayed load, because loadGxInfos sends it as a parameter.
		areaID = getArguments().getString("areaID");
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				loadGxInfos();
			}
		}.sendEmptyMessageDelayed(-1, 500);
	}

	/**
	 * Runs on the thread that created the fragment, so web-service results update the views there.
	 */
	private class mHandler extends Handler {
		private final int MSG_LOAD_SUCESSFUL = 1;
		private final int MSG_LOAD_ERROE = 2;

		@Override
		public void handleMessage(Message msg) {
			// Both finish calls run for every message, so whichever gesture started the load stops
			// animating.
			prfLayout.refreshFinish(0);
			prfLayout.loadmoreFinish(0);
			switch (msg.what) {
			case MSG_LOAD_SUCESSFUL:
				prfLayout.setLayout(false);
				prfLayout.setEmtpyData(true);

				// 加载时,返回小于10,就是下面没有数据,大于10,就是重复10条数据,具体看接口
				if (searchNum < dufaultShowNum) {
					prfLayout.setLoadmoreView(false);
				} else {
					prfLayout.setLoadmoreView(true);
				}
				// FIXME 没有下拉滚动
				prfLayout.setLoadmoreView(false);

				// The adapter receives the same gxInfos list the new items were appended to.
				voiceGridAdapter.setDataList(gxInfos);

				break;
			case MSG_LOAD_ERROE:
				// On error the load-more view is hidden and the empty-data flag is set to false.
				prfLayout.setLayout(false);
				prfLayout.setEmtpyData(false);
				prfLayout.setLoadmoreView(false);
				break;
			}
		}
	}

}
