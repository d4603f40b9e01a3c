/*
 * Shows a list of community information rows fetched from a SOAP web service, with an optional
 * type filter and page-by-page loading. The constructor builds the views and asks the service for
 * the information types under the given id. Once that reply arrives, it requests the first page of
 * rows. Each web-service callback hands its result to mHandler, which merges rows into
 * infolisttwo, rebuilds the filtered, date-sorted infolist and the parallel autoIDs and names
 * lists, and refreshes the adapter. Scrolling to the bottom requests further pages, the title
 * spinner opens a type menu that refilters the loaded rows, and tapping a row opens function 418
 * with the id and caption lists.
 */
package com.dalvenix.phone.u9.uhome.ui.functions.communityinformation;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.adapter.CommunityinfoAdapter;
import com.dalvenix.phone.u9.uhome.adapter.NewsAdapter;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.entity.InformationCenter;
import com.dalvenix.phone.u9.uhome.entity.InformationType;
import com.dalvenix.phone.u9.uhome.entity.NewsInfo;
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

public class CommunityInfoList implements IFunction,InitUtil  {

	// 小区通知，小区信息最大显示数量，小区活动和优惠信息内容
	private List<String> autoIDs;
	/**
	 * Captions in the same order as autoIDs; both are rebuilt from infolist whenever it changes,
	 * so index i in either list matches row i of the shown list.
	 */
	private List<String> names;
	private List<NewsInfo> newsInfo;
	/**
	 * Rows shown by communityinfoAdapter: a filtered, sorted selection of infolisttwo.
	 */
	private List<InformationCenter> infolist;
	/**
	 * Every row loaded so far across all pages, in arrival order; nothing is ever removed from it.
	 */
	private List<InformationCenter> infolisttwo;

	private final static int MSG_INFO = 10;//生活百事：加载完消息
	private static final int MSG_NEW = 20;//新闻：加载完消息
	private static final int MSG_INFO_CH = 30;//生活百事：刷新数据消息
	private static final int MSG_NEW_CH = 40;//新闻：刷新数据消息
	private View communityInfoListLayout;// 小区信息列表
	private ListView lv_shequinfo_list;// 小区信息列表
	private CommunityinfoAdapter communityinfoAdapter;
	private NewsAdapter newsAdapter;
	private LinearLayout footerview;// 底部布局
	private ProgressBar footview_pbar;// 滚动加载
	private TextView footview_text; //滚动加载文本

	private SharedPreferences spf;

	private Home home;
	//只有生活百事才有的内容
	private  ArrayList<InformationType> informationTypes = null;
	/**
	 * Title text, taken from the bundle and later replaced by the chosen menu type's sort name;
	 * getTitle returns it.
	 */
	private String type = "";
	/**
	 * Type id sent to both service calls; a bundle without an "id" key sets it to null.
	 */
	private String id = "Preferential";
	/**
	 * Non-null only while a menu is open; the dismiss listener clears it, so the next spinner
	 * click builds a fresh dialog.
	 */
	private Dialog informationTypeMenu;

	private ListView lv_type;
	private MyAdapter mMyAdapter;
	/**
	 * Chosen type id used for filtering; null means every loaded row is shown.
	 */
	private String autoID = null;
	/**
	 * Page size sent to the service, and also the threshold for detecting the last page.
	 */
	private final int dufaultShowNum = 100;
	/**
	 * Zero-based page index; raised before each further request and restored from backupPageIndex
	 * by the 0 message.
	 */
	private int dufaultPageNum = 0;


	/**
	 * The lists must exist before init runs, and init must come before initData and initListener
	 * because both use the views it finds. With a null bundle, id stays "Preferential" and type
	 * stays empty.
	 */
	public CommunityInfoList(Home home, Bundle data) {
		super();
		autoIDs = new ArrayList<String>();
		names = new ArrayList<String>();
		newsInfo = new ArrayList<NewsInfo>();
		infolist = new ArrayList<InformationCenter>();
		infolisttwo = new ArrayList<InformationCenter>();
		this.home = home;
		if (data != null) {
			this.id = data.getString("id");
			this.type = data.getString("type");
		}
		init();
		initData();
		initListener();
	}

	@Override
	public void init() {
		informationTypes = new ArrayList<InformationType>();
		spf = home.getSharedPreferences("cfg", 0);
		communityInfoListLayout = home.inflate(R.layout.layout_communityinfo_list);
		lv_shequinfo_list = (ListView) communityInfoListLayout.findViewById(R.id.lv_shequinfo_list);
		footerview = (LinearLayout) home.inflate(R.layout.footerview);
		footview_pbar = (ProgressBar) footerview.findViewById(R.id.footview_pbar);
		footview_text = (TextView)footerview.findViewById(R.id.footview_text);
		// The myText view stands in for the list while the adapter has no rows.
		lv_shequinfo_list.setEmptyView(communityInfoListLayout.findViewById(R.id.myText));
	}

	@Override
	public void initData() {
		// Added before the adapter is set below; the footer carries the loading spinner and the
		// pull-up prompt.
		lv_shequinfo_list.addFooterView(footerview);
		lv_shequinfo_list.setFooterDividersEnabled(false);
		// Cancelling the prompt stops the web-service threads and leaves this screen.
		home.showPrompt(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				WSHelper.stopAllThread();
				home.back();
			}
		});
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("houseKey", Configs.houseInfo.getHouseKey());//小区KEY
		params.put("CC_TypeID", id);// 通知或通知的类型
		WSHelper.WSParams ps = new WSHelper.WSParams("http://www.ulife.com.cn/", "GetInfomationType3", Configs.wsUrl, params);
		// Every path sends a 0 message, so the footer ends in the all-updated state; only an isOk
		// reply goes on to request rows, even when it lists no types.
		WSHelper.callWS(ps, new WSHelper.WSCallBack(){

			@Override
			public void callBack(Object obj) {
				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;
					boolean isOk = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
					if (isOk) {
						SoapObject object = (SoapObject)soapObj.getProperty("tag");
						if(object !=null && object.getPropertyCount() > 0) {
							informationTypes.addAll(getInfomationType(object));
							mHandler.obtainMessage(0).sendToTarget();
						}else{
							mHandler.obtainMessage(0).sendToTarget();
						}
						information(id, "GetInfomation2");
					}else{
						mHandler.obtainMessage(0).sendToTarget();
					}
				}else{
					mHandler.obtainMessage(0).sendToTarget();
				}
				home.hidePrompt();
			}});
		communityinfoAdapter = new CommunityinfoAdapter(home, infolist);
		lv_shequinfo_list.setAdapter(communityinfoAdapter);
	}

	/**
	 * Returns null for a null or empty object, otherwise one InformationType per child. A child
	 * that fails to convert is logged and skipped, so the result can be shorter than the property
	 * count.
	 */
	private List<InformationType> getInfomationType(SoapObject infoTypeObj) {
		List<InformationType> list = null;
		if (infoTypeObj != null && infoTypeObj.getPropertyCount() > 0) {
			list = new ArrayList<InformationType>();
			int count = infoTypeObj.getPropertyCount();
			for (int i = 0; i < count; i++) {
				try {
					SoapObject object = (SoapObject) infoTypeObj.getProperty(i);
					InformationType infomationType = new InformationType(object);
					list.add(infomationType);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}

	/**
	 * Counts idle stops at the bottom of the list; the next page is requested on the second stop.
	 */
	private int bottomScrollTimes = 0;
	private int pos ;
	/**
	 * Page index in force before a request, put back by the 0 message.
	 */
	private int backupPageIndex;
	/**
	 * False while a page request is out; the scroll listener only loads more while it is true.
	 */
	boolean isok = true;

	/**
	 * Requests page dufaultPageNum of rows for typeID through the named service method, always
	 * with type 5. Saving the index first lets a failed or empty reply undo the scroll listener's
	 * increment, so that page is asked for again on a later scroll.
	 */
	private void information(String typeID, String methodName) {
		backupPageIndex = dufaultPageNum;
		isok =false;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("pageSize", dufaultShowNum); // 小区信息最大显示数量
		params.put("pageIndex",dufaultPageNum);
		params.put("houseKey", Configs.houseInfo.getHouseKey());// 小区房产信息
		params.put("type", 5);// 小区信息的类型
		params.put("CC_CTTypeID", typeID);// 通知或通知的类型
		WSHelper.WSParams ps = new WSHelper.WSParams("http://www.ulife.com.cn/", methodName, Configs.wsUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {

			@Override
			public void callBack(Object obj) {
				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;
					boolean isOk = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
					if (isOk) {
						SoapObject object = (SoapObject) soapObj.getProperty("tag");
						if (object != null && object.getPropertyCount() > 0) {
							// Every row of the page goes to the handler with the page's size.
							mHandler.obtainMessage(MSG_INFO, object.getPropertyCount(), 0,
									getInfoList(object)).sendToTarget();
						} else {
							mHandler.obtainMessage(0).sendToTarget();
						}
					}else{
						mHandler.obtainMessage(0).sendToTarget();
					}
				} else{
					mHandler.obtainMessage(0).sendToTarget();
				}
				home.hidePrompt();
			}
		});
	}

	/**
	 * Callbacks post here instead of touching views or lists directly; a no-argument Handler runs
	 * on the looper of the thread that constructs this object.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Covers failure, an empty page and the types reply: it restores the page index,
			// allows loading again and shows the all-updated text.
			case 0:
				dufaultPageNum = backupPageIndex;
				isok = true;
				footview_text.setText(R.string.yi_geng_xin_suo_you_);
				footview_pbar.setVisibility(View.GONE);
				break;
			case MSG_INFO:
				// The unfiltered copy keeps every loaded row; the list shows those of the chosen
				// type (all while none is chosen), as the type menu does.
				infolisttwo.addAll((List<InformationCenter>) msg.obj);
				infolist.clear();
				for (InformationCenter info : infolisttwo) {
					if (autoID == null || autoID.equals(info.getcC_CTTypeID())) {
						infolist.add(info);
					}
				}
				// A page shorter than the page size is the last one.
				if (msg.arg1 < dufaultShowNum) {
					footerview.setVisibility(View.GONE);
				}else{
					// A full page keeps the footer and shows the prompt; the scroll listener needs
					// this prompt before it loads again.
					footview_text.setText(R.string.shang_la_huo_qu_);
				}
				footview_pbar.setVisibility(View.GONE);
				isok  = true;
				Collections.sort(infolist, new Comparator<InformationCenter>() {

					@Override
					public int compare(InformationCenter info1,
							InformationCenter info2) {
						Date date1 = DateUtil.stringToDate(info1.getcC_CreateTime());
						Date date2 = DateUtil.stringToDate(info2.getcC_CreateTime());
						// Sorts newest first by cC_CreateTime. Equal times return 0.
						return date2.compareTo(date1);
					}
				});
				// Rebuilt after sorting so that the lists passed on a row tap line up with the
				// shown order.
				autoIDs.clear();
				names.clear();
				for (int i = 0; i < infolist.size(); i++) {
					autoIDs.add(infolist.get(i).getcC_AutoID());
					names.add(infolist.get(i).getcC_Caption());
				}
				communityinfoAdapter.notifyDataSetChanged();
				break;
			// Shows a failure prompt when newsInfo is empty; otherwise it appends each item's
			// address to autoIDs and swaps the list over to a NewsAdapter.
			case MSG_NEW:
				if (newsInfo == null || newsInfo.size() == 0) {
					home.sendHandlerPrompt(R.string.jia_zai_shi_bai);
				} else {
					for (int i = 0; i < newsInfo.size(); i++) {
						autoIDs.add(newsInfo.get(i).getAddurl());
					}
					newsAdapter = new NewsAdapter(home, newsInfo);
					lv_shequinfo_list.setAdapter(newsAdapter);
				}
				break;
			// Refresh-only messages redraw the current adapter without changing data; MSG_NEW_CH
			// needs an earlier MSG_NEW to have created newsAdapter.
			case MSG_INFO_CH:
				communityinfoAdapter.notifyDataSetChanged();
				break;
			case MSG_NEW_CH:
				newsAdapter.notifyDataSetChanged();
				break;
			}
		};
	};

	@Override
	public void initListener() {
		// 通知或通知详情
		lv_shequinfo_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Sends the whole autoIDs and names lists plus the tapped position, so the
					// opened function can move between the shown rows; the casts hold because both
					// fields are built as ArrayList.
					Bundle data = new Bundle();
					data.putStringArrayList("autoIDs", (ArrayList<String>)autoIDs);
					data.putStringArrayList("names", (ArrayList<String>)names);
					data.putInt("position", position);
					home.openFunction(418, data);
			}
		});
		lv_shequinfo_list.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// State 0 is idle. A load is tried only when no request is out, the last item (the
				// footer) is visible and the footer text equals this literal exactly. After a full
				// page of 100 rows, the first stop at the bottom sets bottomScrollTimes to 1, and
				// the second resets it to 0 and requests page 1.
				if (scrollState == 0 && isok) {
					if (view.getLastVisiblePosition() == (view.getCount() - 1)
							&& "↑上拉获取更多数据↑"
									.equals(footview_text.getText().toString())) {
						bottomScrollTimes += 1;
						if (bottomScrollTimes == 2) {
							bottomScrollTimes = 0;
							footerview.setVisibility(View.VISIBLE);
							footview_pbar.setVisibility(View.VISIBLE);
							footview_text.setText(R.string.jia_zai_zhong);
							dufaultPageNum += 1;
							information(id, "GetInfomation2");
						}// end inner if
					}// end out if
				}// end if

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		// Opens the menu only while the current function is of type 412 (this screen's type) and
		// some types have loaded.
		home.spinner.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if(home.mCurentFunction.getFunctionType() == 412 && informationTypes != null && informationTypes.size() != 0){
					showinformationTypeMenu();
				}
			}});
	}

	/**
	 * Builds and shows the menu only when none is open; a call while a menu is showing does
	 * nothing.
	 */
	public void showinformationTypeMenu() {
		if (informationTypeMenu == null) {
			View menuView = home.inflate(R.layout.type_menu);
			TextView name = (TextView) menuView.findViewById(R.id.name);
			name.setText(home.getResources().getString(R.string.zi_xun_lei_xing));
			lv_type = (ListView) menuView.findViewById(R.id.lv_type);
			mMyAdapter = new MyAdapter(home, informationTypes);
			lv_type.setAdapter(mMyAdapter);
			lv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					type = informationTypes.get(position).getCT_SortName();
					home.txtTitle.setText(type);
					informationTypeMenu.dismiss();
					TextView txttype = (TextView)view.findViewById(R.id.txttype);
					// The row's tag holds its CT_AutoID, set in MyAdapter.getView; concatenation
					// turns it into a string, and a null tag becomes "null".
					autoID = (txttype.getTag() + "");
					// Filters only rows already loaded; later pages go through the same filter in
					// MSG_INFO because autoID stays set.
					int count = infolisttwo.size();
					infolist.clear();
					for(int i = 0; i < count ; i++){	
						// Filters on cC_CTTypeID, like the list handler (MSG_INFO).
						if(autoID.equals(infolisttwo.get(i).getcC_CTTypeID())){
							infolist.add(infolisttwo.get(i));
						}
					}
					autoIDs.clear();
					names.clear();
					for(int i = 0; i  < infolist.size(); i++){
			              autoIDs.add(infolist.get(i).getcC_AutoID());
			              names.add(infolist.get(i).getcC_Caption());
			        }
					communityinfoAdapter.notifyDataSetChanged();
				}
			});
			// A touch that reaches the menu view itself, outside the item list, closes the dialog.
			menuView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (informationTypeMenu != null) {
						informationTypeMenu.dismiss();
					}
					return true;
				}
			});
			// The translucent, title-less theme makes the dialog overlay the current screen
			// without a frame.
			informationTypeMenu = new Dialog(home,
					android.R.style.Theme_Translucent_NoTitleBar);
			informationTypeMenu.setContentView(menuView);
			informationTypeMenu
					.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							if (informationTypeMenu != null) {
								informationTypeMenu = null;
							}
						}
					});
			informationTypeMenu.show();
		}
	}

	/**
	 * Parses rows the same way the types are parsed, skipping children that fail. So the list in
	 * MSG_INFO can hold fewer rows than arg1, which is the raw child count used for the last-page
	 * test.
	 */
	private List<InformationCenter> getInfoList(SoapObject infoObj) {
		List<InformationCenter> list = null;
		if (infoObj != null && infoObj.getPropertyCount() > 0) {
			list = new ArrayList<InformationCenter>();
			int count = infoObj.getPropertyCount();
			for (int i = 0; i < count; i++) {
				try {
					SoapObject object = (SoapObject) infoObj.getProperty(i);
					InformationCenter informationCenter = new InformationCenter(
							object);
					list.add(informationCenter);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}

	@Override
	public View getView() {
		// Redraws the list and its rows before handing back the layout, so data changed while the
		// screen was hidden shows up.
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
		return 412;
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
	 * Feeds the type menu with one item_type row per InformationType. Each row shows the type's
	 * sort name and tags the text with its CT_AutoID for the menu's click handler.
	 */
	class MyAdapter extends BaseAdapter{

		 Home home;
         List<InformationType> iftList;
        public MyAdapter(Home Home,List<InformationType> list1){
        	home = Home;
        	iftList = list1;
        }
         
		@Override
		public int getCount() {
			// A null list counts as empty.
			return iftList == null ? 0 : iftList.size();
		}

		@Override
		public Object getItem(int position) {
			return iftList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder mHolder;
			// A recycled row keeps its Holder in its tag, so findViewById runs once per row view.
			if(convertView == null){ 
				convertView = home.inflate(R.layout.item_type);
				mHolder = new Holder(convertView);
				convertView.setTag(mHolder);
			}else{
				mHolder = (Holder)convertView.getTag();
			}
			String type = iftList.get(position).getCT_SortName();
            String autoID = iftList.get(position).getCT_AutoID();
			mHolder.txttype.setText(type);
			mHolder.txttype.setTag(autoID);
			return convertView;
		}
		class Holder{ 
			 TextView txttype;
			 public Holder(View convertView){
			    txttype = (TextView)convertView.findViewById(R.id.txttype);
			 }
		}

	}
}
