/*
 * Lists the providers of one provider type and opens a provider's detail when a row is tapped.
 * init creates list_Provider once and hands that same list to ProviderListAdapter, so later
 * fetches add into it and need only notifyDataSetChanged. initData queries SearchProvider_New with
 * the house key and type ID, parses the tag children through getProviderInfo, appends them and
 * posts MSG_PROVIDERLIST to refresh. The ListView shows ts_zwsj whenever the adapter is empty, and
 * callBack clears the list before querying again.
 */
package com.dalvenix.phone.u9.uhome.ui.functions.communitylife;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.adapter.ProviderListAdapter;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.entity.Provider;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.api.IFunction;
import com.dalvenix.phone.u9.uhome.util.InitUtil;
import com.dalvenix.phone.u9.uhome.util.PromptTool;
import com.dalvenix.phone.u9.uhome.ws.WSHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

/**
 * 商家列表
 */

public class ProviderList implements IFunction, InitUtil {

	private final static int MSG_TOAST = 10;
	private final static int MSG_PROVIDERLIST = 20;
	private final static int MSG_SHOW = 30;
	
	/**
	 * Shared by reference with the adapter and the item-click listener, so ListView positions
	 * index straight into it; it is assigned only in init and otherwise cleared and refilled.
	 */
	private ArrayList<Provider> list_Provider;
	
	private Home home;
	private String mProviderTypeID;
	private ProviderListAdapter providerAdapter;
	private LinearLayout lloCurLayout;
	private ListView shang_jia_listview;
	private TextView ts_zwsj;

	/**
	 * Handled on the thread that built this object; MSG_PROVIDERLIST redraws rows from
	 * list_Provider, which the web-service callback has already filled.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
				case MSG_TOAST:
					String message = (String) msg.obj;
					PromptTool.showToast(message);
					break;
				case MSG_PROVIDERLIST:
					if(list_Provider==null){
						home.sendHandlerPrompt(R.string.zan_wu_xin_xi);
					}else{
						providerAdapter.notifyDataSetChanged();
					}
					break;
				case MSG_SHOW:
					ts_zwsj.setVisibility(View.VISIBLE);
					break;
			}
		}
	};
	public ProviderList(Home home, String providerTypeID) {
		this.home = home;
		mProviderTypeID = providerTypeID;
		init();
		initData();
		initListener();
	}

	@Override
	public View getView() {
		// Forces the list and its row views to redraw each time Home asks for this screen's view.
		shang_jia_listview.invalidate();
		shang_jia_listview.invalidateViews();
		return lloCurLayout;
	}

	@Override
	public int getParentType() {
		return 300;
	}

	@Override
	public int getFunctionType() {
		return 301;
	}

	@Override
	public void release() {
		
	}

	@Override
	public Home.QuickBtnGroup getQuickType() {
		return Home.QuickBtnGroup.COMMUNITY_LIFE;
	}

	@Override
	public void init() {
		// Must exist before the adapter is built and before initData runs, because the adapter and
		// the reply callback both work on this same instance.
		list_Provider = new ArrayList<Provider>();
		lloCurLayout = (LinearLayout) home.inflate(R.layout.shang_jia_list);
		shang_jia_listview = (ListView) lloCurLayout.findViewById(R.id.shang_jia_listview);
		ts_zwsj = (TextView) lloCurLayout.findViewById(R.id.ts_zwsj);
		providerAdapter = new ProviderListAdapter(home, list_Provider);
		shang_jia_listview.setAdapter(providerAdapter);
		providerAdapter.notifyDataSetChanged();
		// With the empty view set, the no-data text shows until the first reply adds rows.
		shang_jia_listview.setEmptyView(ts_zwsj);
	}

	@Override
	public void initListener() {
		shang_jia_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				Bundle data = new Bundle();
				// Casts the provider to Serializable for the Bundle and passes it under the key
				// provider when opening function 302.
				data.putSerializable("provider", (Serializable)list_Provider.get(position));
				
				home.openFunction(302, data);
				
			}


		});
	}

	@Override
	public void initData() {
		home.showPrompt(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				WSHelper.stopAllThread();
				home.back();
			}
		});

		HashMap<String,Object> params = new HashMap<String,Object>();
		params.put("houseKey",Configs.houseInfo.getHouseKey());
		params.put("proTypeID",mProviderTypeID);
		WSHelper.WSParams ps = new WSHelper.WSParams("http://www.community-app.example/", "SearchProvider_New ",Configs.wsUrl,params);

		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object result) {
				if (result != null) {
					SoapObject soapObj = (SoapObject) result;
					boolean isSuccess = Boolean.parseBoolean(soapObj
									.getPropertyAsString("isOk"));
					soapObj.getPropertyAsString("message");
					// When isOk is not true, no rows are added and no refresh is posted; only the
					// prompt is closed.
					if (isSuccess) {
						SoapObject soapobj_provider = (SoapObject) soapObj.getProperty("tag");
						ArrayList<Provider> providers =  getProviderInfo(soapobj_provider);
						// A null from getProviderInfo (no tag, or a tag with no children) adds
						// nothing but still posts the refresh, so the empty view stays visible.
						if (providers != null) { 
							list_Provider.addAll(providers);
						}
						mHandler.obtainMessage(MSG_PROVIDERLIST).sendToTarget();
					}
				} else {
					home.sendHandlerPrompt(R.string.cao_zuo_shi_bai);
				}
				home.hidePrompt();
			}
		});
	}

	public ArrayList<Provider> getProviderInfo(SoapObject providerInfos) {
		// Returns null for a null or childless input; a child that fails the cast or the Provider
		// constructor is printed and skipped, so the result can be shorter than getPropertyCount.
		ArrayList<Provider> list = null;
		if (providerInfos != null) {
			int count = providerInfos.getPropertyCount();
			if (count > 0) {
				list = new ArrayList<Provider>();
				for (int i = 0; i < count; i++) {
					try {
						SoapObject sobj = (SoapObject) providerInfos.getProperty(i);
						Provider provider = new Provider(sobj);
						list.add(provider);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return list;
	}

	@Override
	public void callBack(Bundle data) {
		// Clearing first matters because initData appends: without it, a refresh that returns 5
		// providers would show 10 rows.
		list_Provider.clear();
		initData();
	}

	@Override
	public boolean hasCallback() {
		return true;
	}

	@Override
	public String getTitle() {
		return home.getString(R.string.shang_jia_lie_biao);
	}

}
