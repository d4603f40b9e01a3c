/*
 * Lists the logged-in user's group-buy entries and opens the details of the one tapped. On
 * construction it inflates the layout and queries Search_Conut at Configs.tgUrl with the user
 * name. Each parsed row is added to infos, and MSG_LISTVIEW then binds a new adapter on the
 * handler. A tap looks up that row's GBInfoID through SearchGroupInfoByIDJFGZ and stores the
 * parsed TuangouInfo in gbInfo. MSG then opens function 502 with it under "group_by". Both
 * requests show a cancellable prompt whose cancel stops every web-service thread and goes back.
 */
package com.dalvenix.phone.u9.uhome.ui.functions.communityactivitys;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.adapter.HuiShengHuoAdapter;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.entity.Gb_Count;
import com.dalvenix.phone.u9.uhome.entity.TuangouInfo;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.api.IFunction;
import com.dalvenix.phone.u9.uhome.ws.WSHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class Huishenghuojilu implements IFunction {

	private View	lloCurLayout;
	private Home	home;
	private static final int MSG = 0x000a;
	private static final int MSG_LISTVIEW = 0x0014;
	private Handler mHandler;
	private ListView huishenghuo_listview;
	private List<Gb_Count> infos=new ArrayList<Gb_Count>();
	private Gb_Count info;
	private HuiShengHuoAdapter adapter;
	private TuangouInfo gbInfo;
	
	public Huishenghuojilu(Home home) {
		this.home = home;
		// The handler must exist before initData(), because the request started there replies by
		// sending MSG_LISTVIEW to it.
		mHandler=new MyHandler();
		initData();
	}

	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
				case MSG:
					Bundle bundle=new Bundle();
					 // Passes "back" as 2 together with the group buy under "group_by", the key
					 // CommunityTuanGouRecord's constructor reads.
					 bundle.putInt("back", 2);
					 bundle.putSerializable("group_by", gbInfo);
					 home.openFunction(502, bundle);
					break;
				case MSG_LISTVIEW:
					// A fresh adapter is built over infos on each MSG_LISTVIEW, so row positions
					// match indexes in infos.
					adapter=new HuiShengHuoAdapter(home, infos);
					huishenghuo_listview.setAdapter(adapter);
					break;
			}
		}
	};

	@Override
	public View getView() {
		// Forces the list to redraw every time the view is fetched, so rows show current adapter
		// data.
		huishenghuo_listview.invalidate();
		huishenghuo_listview.invalidateViews();
		return lloCurLayout;
	}

	@Override
	public int getParentType() {
		return 500;
	}

	@Override
	public int getFunctionType() {
		return 511;
	}
	
	public void release() {
		
	}

	@Override
	public Home.QuickBtnGroup getQuickType() {
		return Home.QuickBtnGroup.HUISHENGHUO;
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
		return home.getString(R.string.hui_sheng_huo_ji_lu);
	}
	
	
	private void initData() {
		lloCurLayout = home.inflate(R.layout.huishenghuo);
		huishenghuo_listview=(ListView) lloCurLayout.findViewById(R.id.huishenghuo_listview);
		
		getData();
		
		huishenghuo_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Relies on position matching infos, which holds because the adapter is built
				// directly over infos.
				getGroupBuyList(infos.get(position).getGBInfoID());
			}
		});
	}
	/**
	 * 获取团购信息
	 */
	private void getData() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("GBBUserID", Configs.userName);
		
		// Cancelling the prompt stops all web-service threads and leaves this screen, so no reply
		// is processed afterwards.
		home.showPrompt(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				WSHelper.stopAllThread();
				home.back();
			}
		});
		
		WSHelper.WSParams ps = new WSHelper.WSParams("http://ws.community.example/",
				"Search_Conut", Configs.tgUrl,
				params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@SuppressWarnings("null")
			@Override
			public void callBack(Object obj) {
				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;
					int count = soapObj.getPropertyCount();
					// With no rows the method hides the prompt, shows a no-information message and
					// returns before MSG_LISTVIEW, leaving the list without an adapter.
					if (count == 0) {
						home.hidePrompt();
						home.sendHandlerPrompt(R.string.zan_wu_xin_xi);
						return;
					}
					for (int i = 0; i < count; i++) {
						SoapObject V_GBBuy = (SoapObject) soapObj
								.getProperty(i);
						// A row that fails to parse is skipped.
						try {
							info=new Gb_Count(V_GBBuy);
							infos.add(info);
						} catch (Exception e) {
							e.printStackTrace();
						}
						System.out.println("收到数据");
					}
					// Sent once after the loop, so the adapter is bound only after every row has
					// been parsed or skipped.
					mHandler.sendEmptyMessage(MSG_LISTVIEW);
				} else {
					home.sendHandlerPrompt(R.string.cao_zuo_shi_bai);
				}
				home.hidePrompt();
			}
		});
	}
	
	/**
	 * 根据ID获取团购信息
	 * @param autoID 活动ID
	 */
	private void getGroupBuyList(String autoID) {
		home.showPrompt(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				WSHelper.stopAllThread();
				home.back();
			}
		});
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("houseKey", Configs.houseInfo.getHouseKey());
		params.put("autoID", autoID);

		WSHelper.WSParams ps = new WSHelper.WSParams("http://ws.community.example/",
				"SearchGroupInfoByIDJFGZ", Configs.wsUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {

			@Override
			public void callBack(Object obj) {
				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;
					// Anything other than an isOk text of "true" counts as failure and shows the
					// no-group-buy prompt.
					boolean isSuccess = Boolean.parseBoolean(soapObj
							.getPropertyAsString("isOk"));
					soapObj.getPropertyAsString("message");
					if (isSuccess) {
						SoapObject soapobj = (SoapObject) soapObj
								.getProperty("tag");
						try {
							// MSG is sent only for a group buy that parsed, so no earlier or
							// null gbInfo is opened.
							gbInfo = new TuangouInfo(soapobj);
							mHandler.obtainMessage(MSG).sendToTarget();
						} catch (Exception e) {
							e.printStackTrace();
							// On a parse failure gbInfo keeps its earlier value and only the
							// no-group-buy prompt is shown.
							home.sendHandlerPrompt("暂无团购信息");
						}
					} else {
						home.hidePrompt();
						home.sendHandlerPrompt("暂无团购信息");
					}
				} else {
					home.hidePrompt();
					home.sendHandlerPrompt(R.string.cao_zuo_shi_bai);
				}
				// Runs on every branch, so the prompt is hidden even where it was already hidden
				// above.
				home.hidePrompt();
			}
		});
	}
	
	
	/**
	 * 解析返回的数据
	 * @param infos 需要解析的数据
	 * @return
	 */
	public List<TuangouInfo> getInfo(SoapObject infos) {
		// Parses each property into a TuangouInfo in server order, skipping any that fail. It
		// returns null when infos is null or empty.
		List<TuangouInfo> list = null;
		if (infos != null) {
			int count = infos.getPropertyCount();
			if (count > 0) {
				list = new ArrayList<TuangouInfo>();
				for (int i = 0; i < count; i++) {
					try {
						SoapObject sobj = (SoapObject) infos.getProperty(i);
						TuangouInfo info = new TuangouInfo(sobj);
						list.add(info);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return list;
	}
}
