/*
 * Shows a list of community information whose content depends on the pos value: pos 0 loads a news
 * list from a SOAP service using URLs kept in preferences, pos 1 and 2 load paged offer or news
 * entries, and pos 3 to 5 load entries of one fixed category ID. When a callback gets a usable
 * response, it stores the parsed rows in a field and posts a message to MyHandler. The handler
 * fills the contexts list and sets the matching adapter. A row tap passes contexts and the tapped
 * position to function 404 or 418.
 */
package com.dalvenix.phone.u9.uhome.ui.functions;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.adapter.CommunityinfoAdapter;
import com.dalvenix.phone.u9.uhome.adapter.NewsAdapter;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.entity.InformationCenter;
import com.dalvenix.phone.u9.uhome.entity.NewsInfo;
import com.dalvenix.phone.u9.uhome.entity.NewsUrl;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.api.IFunction;
import com.dalvenix.phone.u9.uhome.util.DateUtil;
import com.dalvenix.phone.u9.uhome.util.InitUtil;
import com.dalvenix.phone.u9.uhome.ws.WSHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * 社区信息列表
 */
public class ShequInfoList implements IFunction,InitUtil {
	private Home home;
	private List<InformationCenter> infos = new ArrayList<InformationCenter>();//信息中心
	private List<String> contexts = new ArrayList<String>();//传给详情页的内容列表
	private List<NewsInfo> newsInfo = new ArrayList<NewsInfo>();
	private int mID;
	private View communityInfoListLayout;
	
	private static final int MSG_INFO =10;
	private static final int MSG_NEW =20;
	private CommunityinfoAdapter communityinfoAdapter;
	private NewsAdapter newsAdapter;
	private MyHandler mHandler;
	
	private int pos;
	private ListView lv_shequinfo_list;
	private String type;
	/**
	 * With no bundle, the screen falls back to the offer title, pos 1 and function ID 412. The ID
	 * argument is used only when a bundle is given.
	 */
	public ShequInfoList(Home home,Bundle bundle,int ID){
		if(bundle != null){
			type = bundle.getString("type");
			pos = bundle.getInt("pos");
			mID = ID;
		}else{
			type = home.getResources().getString(R.string.shequ_infomation_youhui);
			pos = 1;
			mID = 412;
		}
		// The handler is created before initData starts any request, so every callback finds it
		// set. Because it is built with no looper argument, it delivers messages on the
		// constructing thread.
		mHandler = new MyHandler();
		this.home = home;
		communityInfoListLayout = home.inflate(R.layout.layout_communityinfo_list);
		// sp must be assigned before initData runs, because case 0 reads the news URLs from it.
		sp = home.getSharedPreferences("cfg", Activity.MODE_PRIVATE);
		// init must run before initListener, which attaches its listener to the ListView that init
		// looks up.
		init();
		initData();
		initListener();

	}

	@Override
	public void init() {

		lv_shequinfo_list = (ListView)communityInfoListLayout.findViewById(R.id.lv_shequinfo_list);
		

	}

	@Override
	public void initListener() {

		lv_shequinfo_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// On the pos 0 screen, each contexts entry is a news URL and the tap opens
				// function 404 with id 0. On every other screen, each entry is content text and
				// the tap opens function 418 with this screen's mID.
				if(pos == 0){
					Bundle data = new Bundle();
					// The cast holds because contexts is created as an ArrayList and is never
					// reassigned.
					data.putStringArrayList("contexts", (ArrayList<String>) contexts);
					data.putInt("position", position);
					data.putInt("id", 0);
					
					home.openFunction(404, data);
				}else{
					Bundle data = new Bundle();
					data.putStringArrayList("contexts", (ArrayList<String>) contexts);
					data.putInt("position", position);
					data.putInt("id", mID);
					
					home.openFunction(418, data);
				}
				
			}
		});
		
	}

	private SharedPreferences sp;
	@Override
	public void initData() {
		// A pos outside 0 to 5 starts no request, so the list stays empty and no prompt is shown.
		switch(pos){
			case 0: 
				home.showPrompt(new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
						WSHelper.stopAllThread();
						home.back();
					}
				});
				// These defaults apply only when the "cfg" preferences lack the keys.
				String newurladdr = sp.getString("newsUrladdr", "http://house.focus.cn//newscenter/gddt.html");
				String cityurl = sp.getString("cityUrl", "http://house.focus.cn/");

				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("cityUrl",cityurl);
				params.put("NewsUrladdr",newurladdr);
				WSHelper.WSParams ps = new WSHelper.WSParams("http://www.community-app.example/", "GetNewsList", Configs.newsUrl, params);
				
				WSHelper.callWS(ps, new WSHelper.WSCallBack() {
					@Override
					public void callBack(Object obj) {
						// A null response posts nothing and leaves the list empty, but the prompt
						// is still hidden.
						if(obj != null){
							SoapObject soapObj = (SoapObject) obj;
							newsInfo = getnewsInfo(soapObj);
							mHandler.obtainMessage(MSG_NEW).sendToTarget();
						}
						home.hidePrompt();
					}
				});
				break;
			case 1: 
				information(100,0,"SearchPreferential");
			
				break;
			case 2: 
				information(100,0,"SearchNews");
			
				break;
				
			case 3: getInformation("GZCT2013082900001");
				break;
			case 4: getInformation("GZCT2013082900002");
				break;
			case 5: getInformation("GZCT2013082900003");
				break;
		}
	
	}
	
	private void getInformation(String typeID) {
		home.showPrompt(new DialogInterface.OnCancelListener() { //提示框取消时停止请求并返回
			
			@Override
			public void onCancel(DialogInterface dialog) {
				WSHelper.stopAllThread();
				home.back();
			}
		});

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("houseKey",Configs.houseInfo.getHouseKey()); //传递houseKey参数
		params.put("pageSize",100); //传递一页大小参数
		params.put("pageIndex", 0); //传递当前页
		params.put("type", 5); //传递类型
		params.put("CC_CTTypeID", typeID); //传递分类ID
		WSHelper.WSParams ps = new WSHelper.WSParams("http://www.community-app.example/", "GetInfomation", Configs.wsUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {

			@Override
			public void callBack(Object obj) {
				if(obj != null){
					SoapObject soapObj = (SoapObject) obj;
					// The reply carries isOk and message fields. On success, it also carries a tag
					// object that holds one child per row.
					boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
					String msg = soapObj.getPropertyAsString("message");
					if (isSuccess) {
						SoapObject soapobj = (SoapObject) soapObj.getProperty("tag");
						// getInfo returns null for a tag with no children, and MyHandler then
						// shows the no-information prompt.
						infos = getInfo(soapobj);
						mHandler.obtainMessage(MSG_INFO).sendToTarget();
					}else{
						home.sendHandlerPrompt(msg);
					}
				}else{
					home.hidePrompt();
					home.sendHandlerPrompt(R.string.jia_zai_shi_bai);
				}
				home.hidePrompt();
			}
		});
	}
	
	/**
	 * Follows the same request and reply handling as getInformation, but sends only paging values.
	 * The SOAP method name comes from way, for example "SearchNews" for pos 2.
	 */
	private void information(int size,int index,String way){
		home.showPrompt(new DialogInterface.OnCancelListener() { //提示框取消时停止请求并返回
			
			@Override
			public void onCancel(DialogInterface dialog) {
				WSHelper.stopAllThread();
				home.back();
			}
		});
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("pageSize",size); //传递一页大小参数
		params.put("pageIndex", index); //传递当前页
		WSHelper.WSParams ps = new WSHelper.WSParams("http://www.community-app.example/", way, Configs.wsUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {

			@Override
			public void callBack(Object obj) {
				if(obj != null){
					SoapObject soapObj = (SoapObject) obj;
					boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
					String msg = soapObj.getPropertyAsString("message");
					if (isSuccess) {
						SoapObject soapobj = (SoapObject) soapObj.getProperty("tag");
						infos = getInfo(soapobj);
						mHandler.obtainMessage(MSG_INFO).sendToTarget();
					}else{
						home.sendHandlerPrompt(msg);
					}
				}else{
					home.sendHandlerPrompt(R.string.jia_zai_shi_bai);
				}
				home.hidePrompt();
				
			}
		});
	}


	@Override
	public View getView() {
		// Invalidates the list so that its rows redraw each time the screen is shown again.
		lv_shequinfo_list.invalidate();
		lv_shequinfo_list.invalidateViews();
		return communityInfoListLayout;
	}

	@Override
	public int getParentType() {
		return 400;
	}
	@Override
	public int getFunctionType() {
		return mID;
	}

	@Override
	public void release() {
		
	}

	@Override
	public Home.QuickBtnGroup getQuickType() {
		return Home.QuickBtnGroup.COMMUNITY_INFOMATION;
	}

	@Override
	public void callBack(Bundle data) {
		// Empties both result lists and reruns initData with the same pos, which issues the same
		// request again.
		newsInfo.clear();
		infos.clear();
		initData();
	}

	@Override
	public boolean hasCallback() {
		return false;
	}
	
	@Override
	public String getTitle() {
		return type;
	}

	/**
	 * Builds one InformationCenter from each child. It returns null rather than an empty list when
	 * the input is null or has no children. A child that fails to convert is logged and skipped,
	 * so three children with a bad second one yield two entries.
	 */
	public List<InformationCenter> getInfo(SoapObject Infos) {
		List<InformationCenter> list = null;
		if(Infos != null){
			int count = Infos.getPropertyCount();
			if(count > 0){
				list = new ArrayList<InformationCenter>();
				for (int i = 0; i < count; i++) {
					try {
						SoapObject sobj = (SoapObject) Infos.getProperty(i);
						list.add(new InformationCenter(sobj));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return list;
	}
	/**
	 * Converts each child into a NewsUrl, using the same null, empty and skip rules as getInfo.
	 */
	public  List<NewsUrl> getcityInfo(SoapObject cityInfos) {
		List<NewsUrl> list = null;
		if(cityInfos != null){
			int count = cityInfos.getPropertyCount();
			if(count > 0){
				list = new ArrayList<NewsUrl>();
				for (int i = 0; i < count; i++) {
					try {
						SoapObject sobj = (SoapObject) cityInfos.getProperty(i);
						list.add(new NewsUrl(sobj));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return list;
	}

	/**
	 * Converts each child into a NewsInfo, using the same null, empty and skip rules as getInfo.
	 */
	public List<NewsInfo> getnewsInfo(SoapObject newsInfos) {
		List<NewsInfo> list = null;
		if(newsInfos != null){
			int count = newsInfos.getPropertyCount();
			if(count > 0){
				list = new ArrayList<NewsInfo>();
				for (int i = 0; i < count; i++) {
					try {
						SoapObject sobj = (SoapObject) newsInfos.getProperty(i);
						list.add(new NewsInfo(sobj));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return list;
	}
	
	private class MyHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_INFO:	
					// A null list means the reply had no rows.
					if(infos == null){
						home.sendHandlerPrompt(R.string.zan_wu_xin_xi);
						return;
					}
					//对infos进行排序
					Collections.sort(infos, new Comparator<InformationCenter>() {

					public int compare(InformationCenter lhs,InformationCenter rhs) {
					Date date1 = DateUtil.stringToDate(lhs.getcC_CreateTime());
					Date date2 = DateUtil.stringToDate(rhs.getcC_CreateTime());

					//按日期降序排列，最新的在前
					return date2.compareTo(date1);
					}
					});
					
					for(int i=0;i<infos.size();i++){
						contexts.add(infos.get(i).getcC_Context());
					}
					
					communityinfoAdapter = new CommunityinfoAdapter(home,infos);
					lv_shequinfo_list.setAdapter(communityinfoAdapter);
					
					break;
			case MSG_NEW:
				// A non-null but empty list, such as one where every item failed to parse, shows
				// nothing and gives no prompt. Only null reports a load failure.
				if(newsInfo != null){
					if(newsInfo.size() != 0){
						for(int i=0;i<newsInfo.size();i++){
							contexts.add(newsInfo.get(i).getAddurl());
						}
						newsAdapter = new NewsAdapter(home,newsInfo);
						lv_shequinfo_list.setAdapter(newsAdapter);
					}
				}else {
					home.sendHandlerPrompt(R.string.jia_zai_shi_bai);
				}
				break;
			}
		}
		
	}

}
