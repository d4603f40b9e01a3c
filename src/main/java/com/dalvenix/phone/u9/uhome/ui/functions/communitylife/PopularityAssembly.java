/*
 * Shows the set-package merchandise for one MID. The constructor inflates the layout and starts a
 * web-service query, and the list stays empty until the reply arrives. initData shows a
 * cancellable prompt and calls SearchTaocanMerchandiseByMID with the house key and MID. It turns
 * the reply's tag children into taocanMerchandise through getTaocanMerchandiseInfo, then posts
 * message 0 so mHandler attaches a new adapter. init must run before initData because the handler
 * writes into pa_listview, and callBack(Bundle) repeats the whole query.
 */
package com.dalvenix.phone.u9.uhome.ui.functions.communitylife;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.adapter.PaListViewAdapter;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.entity.TaocanMerchandise;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.api.IFunction;
import com.dalvenix.phone.u9.uhome.util.InitUtil;
import com.dalvenix.phone.u9.uhome.util.PromptTool;
import com.dalvenix.phone.u9.uhome.ws.WSHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

/**
 * 人气组合
 */

public class PopularityAssembly implements IFunction, InitUtil {
	private RelativeLayout palayout;
	private ListView pa_listview;
	private PaListViewAdapter paListViewAdapter;
	private Home home ;
	/**
	 * Replaced whole by each successful reply, and null when the reply's tag is absent or has no
	 * children; mHandler reads it after the callback assigns it.
	 */
	private ArrayList<TaocanMerchandise> taocanMerchandise;

	private String MID;
	public PopularityAssembly(Home home, String MID) {
		this.home = home;
		this.MID = MID;
		init();
		initData();
		initListener();
	}

	/**
	 * Built with the no-argument constructor, so messages are handled on the thread that created
	 * this object; case 0 reads the parsed list from taocanMerchandise, not from msg.obj.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
				case 0:
					// A null or empty result leaves any earlier adapter in place, so a refresh
					// that finds nothing keeps showing the previous rows.
					if(taocanMerchandise != null && taocanMerchandise.size()>0){
						paListViewAdapter = new PaListViewAdapter(home,taocanMerchandise);
						pa_listview.setAdapter(paListViewAdapter);
					}
					break;
				case 1:
					PromptTool.showToast(msg.obj+"");
					break;
			}
		}
	};
	
	@Override
	public void init() {
		palayout = (RelativeLayout) home.inflate(R.layout.popularity_assembly);
		pa_listview = (ListView)palayout.findViewById(R.id.pa_listview);
	}

	@Override
	public void initListener() {

	}

	@Override
	public void initData() {
		// Cancelling the prompt stops the web-service threads through WSHelper and leaves this
		// screen.
		home.showPrompt(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				WSHelper.stopAllThread();
				home.back();
			}
		});

		HashMap<String,Object> params = new HashMap<String,Object>();
		params.put("houseKey",Configs.houseInfo.getHouseKey());
		params.put("MID",MID);
		WSHelper.WSParams ps = new WSHelper.WSParams("http://www.community-app.example/", "SearchTaocanMerchandiseByMID ",Configs.wsUrl,params);

		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object result) {
				// A null result gives the generic failure prompt; a reply whose isOk does not
				// parse as true shows the server's message instead.
				if (result != null) {
					SoapObject soapObj = (SoapObject) result;
					boolean isSuccess = Boolean.parseBoolean(soapObj
									.getPropertyAsString("isOk"));
					String msg = soapObj.getPropertyAsString("message");
					if (isSuccess) {
						SoapObject soapobj_provider = (SoapObject) soapObj.getProperty("tag");
						taocanMerchandise = getTaocanMerchandiseInfo(soapobj_provider);
						mHandler.obtainMessage(0).sendToTarget();
					} else {
						home.sendHandlerPrompt(msg);
					}
				} else {
					home.sendHandlerPrompt(R.string.cao_zuo_shi_bai);
				}
				// Reached after each of the three outcomes above, so the progress prompt closes on
				// success as well as on failure.
				home.hidePrompt();
			}
		});
	}

	/**
	 * 得到套餐商品信息
	 */
	public ArrayList<TaocanMerchandise> getTaocanMerchandiseInfo(SoapObject taocanMerchandiseInfos ) {
		// Returns null rather than an empty list when the input is null or has zero properties; a
		// child that fails the cast or the TaocanMerchandise constructor is printed and skipped,
		// so 3 children with one bad one give a list of 2.
		ArrayList<TaocanMerchandise> list = null;
		if (taocanMerchandiseInfos != null) {
			int count = taocanMerchandiseInfos.getPropertyCount();
			if (count > 0) {
				list = new ArrayList<TaocanMerchandise>();
				for (int i = 0; i < count; i++) {
					try {
						SoapObject sobj = (SoapObject) taocanMerchandiseInfos.getProperty(i);
						TaocanMerchandise ntce = new TaocanMerchandise(sobj);
						list.add(ntce);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return list;
	}

	@Override
	public View getView() {
		return palayout;
	}

	@Override
	public int getParentType() {
		return 304;
	}

	@Override
	public int getFunctionType() {
		return 335;
	}

	@Override
	public void release() {

	}

	@Override
	public Home.QuickBtnGroup getQuickType() {
		return Home.QuickBtnGroup.COMMUNITY_LIFE;
	}

	@Override
	public void callBack(Bundle data) {
		// Re-runs the full query; the new reply replaces taocanMerchandise instead of appending to
		// it.
		initData();
	}

	@Override
	public boolean hasCallback() {
		return true;
	}

	@Override
	public String getTitle() {
		return home.getString(R.string.ren_qi_zu_he);
	}
}
