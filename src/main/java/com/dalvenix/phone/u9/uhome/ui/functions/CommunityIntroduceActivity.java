/*
 * Builds the community introduction page inside Home: init inflates community_introduce and
 * attaches a grid adapter to the remarks list, initData loads the community, and initListener
 * wires the buttons and grid. Loading is two chained SOAP calls, SearchCommunityById and then
 * SearchCommunityRemark, whose callbacks post their results to mHandler, which alone writes
 * communityInfo and remarks and updates the views. The introduce and map buttons read
 * communityInfo, so until the first call succeeds they only show a no-info prompt. Each target
 * opens through home.openFunction with a Bundle.
 */
package com.dalvenix.phone.u9.uhome.ui.functions;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.adapter.CommunityIntroduceAdapter;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.entity.CommunityRemark;
import com.dalvenix.phone.u9.uhome.entity.CommunityRemarkInfo;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.api.IFunction;
import com.dalvenix.phone.u9.uhome.util.InitUtil;
import com.dalvenix.phone.u9.uhome.ws.WSHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * 社区介绍: the house's community (name, phone), its introduction (1161) and its map (1162), and a
 * grid of the community's remarks, each opening its text in 1161.
 */
public class CommunityIntroduceActivity implements IFunction, InitUtil {

	private Home home;
	private LinearLayout ciLayout;
	private TextView txt_c;
	private TextView txt_c_phone;
	private Button ci_introduce;
	private Button ci_map;
	private GridView ci_gridview;
	private TextView ci_ts_none;
	private CommunityIntroduceAdapter adapter;

	private CommunityRemarkInfo communityInfo;
	/**
	 * The adapter is given this same list, so it is refilled in place rather than replaced.
	 */
	private List<CommunityRemark> remarks = new ArrayList<CommunityRemark>();

	/**
	 * A Handler made with no Looper argument runs on the thread that constructs this object, so
	 * views are touched there and not in the web-service callbacks.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				communityInfo = (CommunityRemarkInfo) msg.obj;
				txt_c.setText(communityInfo.getCO_Name());
				txt_c_phone.setText(communityInfo.getCO_Tel());
				break;
			case 1:
				@SuppressWarnings("unchecked")
				List<CommunityRemark> list = (List<CommunityRemark>) msg.obj;
				// Clear then addAll keeps the list object the adapter holds; assigning a new list
				// would leave the grid showing the old one.
				remarks.clear();
				remarks.addAll(list);
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	public CommunityIntroduceActivity(Home home) {
		this.home = home;
		// init runs first because initListener sets listeners on the views it finds and the
		// handler later writes to them.
		init();
		initData();
		initListener();
	}

	@Override
	public void init() {
		ciLayout = (LinearLayout) home.inflate(R.layout.community_introduce);
		txt_c = (TextView) ciLayout.findViewById(R.id.txt_c);
		txt_c_phone = (TextView) ciLayout.findViewById(R.id.txt_c_phone);
		ci_introduce = (Button) ciLayout.findViewById(R.id.ci_introduce);
		ci_map = (Button) ciLayout.findViewById(R.id.ci_map);
		ci_gridview = (GridView) ciLayout.findViewById(R.id.ci_gridview);
		ci_ts_none = (TextView) ciLayout.findViewById(R.id.ci_ts_none);
		// With no remarks the grid hides and ci_ts_none shows instead.
		ci_gridview.setEmptyView(ci_ts_none);
		adapter = new CommunityIntroduceAdapter(home, remarks);
		ci_gridview.setAdapter(adapter);
	}

	@Override
	public void initData() {
		home.showPrompt(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling the loading prompt stops every running web-service thread and leaves
				// the page.
				WSHelper.stopAllThread();
				home.back();
			}
		});
		final String communityID = Configs.houseInfo.getHouseCommunityID();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("co_autoid", communityID);
		WSHelper.WSParams ps = new WSHelper.WSParams("http://www.service.example/",
				"SearchCommunityById", Configs.addressUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {

			@Override
			public void callBack(Object obj) {
				// A null result means the call itself failed; the server's own error text is used
				// when it answers with isOk false.
				if (obj == null) {
					home.sendHandlerPrompt(R.string.cao_zuo_shi_bai);
					return;
				}
				SoapObject soapObj = (SoapObject) obj;
				if (!Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"))) {
					home.sendHandlerPrompt(soapObj.getPropertyAsString("message"));
					return;
				}
				try {
					// Parsing may throw on a malformed tag; then a load-failed prompt shows and
					// remarks are not requested.
					CommunityRemarkInfo info = new CommunityRemarkInfo((SoapObject) soapObj.getProperty("tag"));
					mHandler.obtainMessage(0, info).sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
					home.sendHandlerPrompt(R.string.jia_zai_shi_bai);
					return;
				}
				// Remarks are fetched only after the community has been parsed and posted.
				searchRemarks(communityID);
			}
		});
	}

	/** The community's remarks, shown in the grid. */
	private void searchRemarks(String communityID) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("co_autoid", communityID);
		WSHelper.WSParams ps = new WSHelper.WSParams("http://www.service.example/",
				"SearchCommunityRemark", Configs.addressUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {

			@Override
			public void callBack(Object obj) {
				// Starts empty and is posted even when the call or its check fails, so on every
				// path of this callback the grid is reset and the prompt hidden.
				List<CommunityRemark> list = new ArrayList<CommunityRemark>();
				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;
					if (Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"))
							&& soapObj.getProperty("tag") instanceof SoapObject) {
						SoapObject tag = (SoapObject) soapObj.getProperty("tag");
						for (int i = 0; i < tag.getPropertyCount(); i++) {
							try {
								// A child that fails to parse is skipped; the rest are still
								// listed.
								list.add(new CommunityRemark((SoapObject) tag.getProperty(i)));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
				mHandler.obtainMessage(1, list).sendToTarget();
				home.hidePrompt();
			}
		});
	}

	@Override
	public void initListener() {
		ci_introduce.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Before the first response, or when the community has no introduction, a no-info
				// prompt shows instead.
				if (communityInfo == null || communityInfo.getCO_Introduce() == null) {
					home.sendHandlerPrompt(R.string.zan_wu_xin_xi);
					return;
				}
				Bundle data = new Bundle();
				// 1161 gets the caller's own function type with the text to show.
				data.putInt("type", getFunctionType());
				data.putString("introduce", communityInfo.getCO_Introduce());
				home.openFunction(1161, data);
			}
		});
		ci_map.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both coordinates must be present; they are passed on as the strings received.
				if (communityInfo == null || communityInfo.getCO_Lat() == null
						|| communityInfo.getCO_Lon() == null) {
					home.sendHandlerPrompt(R.string.zan_wu_xin_xi);
					return;
				}
				Bundle data = new Bundle();
				data.putString("lat", communityInfo.getCO_Lat());
				data.putString("lon", communityInfo.getCO_Lon());
				home.openFunction(1162, data);
			}
		});
		ci_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle data = new Bundle();
				data.putInt("type", getFunctionType());
				// position indexes remarks directly, matching the adapter built on the same list.
				data.putString("introduce", remarks.get(position).getCR_Remark());
				home.openFunction(1161, data);
			}
		});
	}

	@Override
	public View getView() {
		return ciLayout;
	}

	@Override
	public int getParentType() {
		return 100;
	}

	@Override
	public int getFunctionType() {
		return 1160;
	}

	@Override
	public void release() {
	}

	@Override
	public Home.QuickBtnGroup getQuickType() {
		return Home.QuickBtnGroup.HOME;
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
		return home.getResources().getString(R.string.title_activity_community_introduce);
	}
}
