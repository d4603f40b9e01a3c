/*
 * Lets the user drill down through areas to a community and returns that choice to the previous
 * screen. initData loads every area through SearchArea, putting areas with no parent in
 * list_Province_temp and the rest in list_City. When isShowSelectShequ is true, it also loads all
 * communities through SearchCommunity. MyHandler swaps the list adapter: tapping a non-city area
 * replaces list_Province with its children, and tapping a city collects its communities into
 * list_city_commnunity and shows them. Tapping a community sets commID, commname and dataType, and
 * the confirm button passes them to home.back(data).
 */
package com.dalvenix.phone.u9.uhome.ui.functions.communityinformation;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.adapter.CommunityAdapter;
import com.dalvenix.phone.u9.uhome.adapter.CommunityAdapter2;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.entity.AreaInfo;
import com.dalvenix.phone.u9.uhome.entity.CommunityInfo;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.api.IFunction;
import com.dalvenix.phone.u9.uhome.util.InitUtil;
import com.dalvenix.phone.u9.uhome.ws.WSHelper;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class CommunitySelector implements IFunction, InitUtil {

	private LinearLayout shequSelectorLayout;
	
	private ListView lv_shequ;
	
	private TextView tv_province,tv_community;
	
	private ImageView iv_province,iv_community;
	
	private RelativeLayout rl_province,rl_community;
	
	private CommunityAdapter communityadapter;
	
	CommunityAdapter2 communityadapter2;
	
	/**
	 * When false, SearchCommunity is never called and the confirm button does nothing, so the
	 * screen only browses areas.
	 */
	boolean isShowSelectShequ = true;
	
	private Button bt_queding;
	
	private TextView ts_none_room;
	
	String type;
	
	private List<AreaInfo> list_area = new ArrayList<AreaInfo>();
	
	/**
	 * Holds the area list currently on screen. It is cleared and refilled in place as the user
	 * descends, and restored from list_Province_temp on reset.
	 */
	private List<AreaInfo> list_Province = new ArrayList<AreaInfo>();	
	
	/**
	 * Holds the top-level areas (null parent ID), kept separately so the province reset can
	 * rebuild the first level.
	 */
	private List<AreaInfo> list_Province_temp = new ArrayList<AreaInfo>();	
	
	private List<AreaInfo> list_City = new ArrayList<AreaInfo>();	
	
	private List<CommunityInfo> list_commnunity = new ArrayList<CommunityInfo>();
	
	/**
	 * Holds the tapped city's communities that pass the enable and delete-flag checks; the
	 * community adapter shows this list.
	 */
	private List<CommunityInfo> list_city_commnunity = new ArrayList<CommunityInfo>();
	
	private static final int MSG_LOAD_AREA_SUCESSFUL = 1;
	
	private static final int MSG_CITY = 2;
	
	private static final int MSG_CITY_DISTRICT = 3;
	
	private static final int MSG_CITY_DISTRICT_COMMUNITY = 4;
	
	int province_position = -1;

	private MyHandler handler;

	/**
	 * These are passed back on confirm, and MSG_CITY_DISTRICT_COMMUNITY resets all three to empty
	 * strings each time the community list is shown.
	 */
	String commID,commname,dataType;
	
	private Home home;
	
	private int mParentType;
	
	private Home.QuickBtnGroup mQickBtnGroupType;
	/**
	 * 
	 * @param home
	 * @param type 功能名称
	 */
	public CommunitySelector(Home home,String type,int parentType, Home.QuickBtnGroup qickBtnGroupType){
		this.home = home;
		this.type = type;
		mParentType = parentType;
		mQickBtnGroupType = qickBtnGroupType;
		init();
		// handler is assigned only in initData, which runs right after this, and the click
		// listeners set here use it only when clicked.
		initListener();
		initData();
	}
	
	/**
	 * 
	 * @param home
	 * @param type 功能名称
	 */
	public CommunitySelector(Home home,String type,boolean isShowSelectShequ,int parentType, Home.QuickBtnGroup qickBtnGroupType){
		this.home = home;
		this.type = type;
		this.isShowSelectShequ = isShowSelectShequ;
		mParentType = parentType;
		mQickBtnGroupType = qickBtnGroupType;
		init();
		initListener();
		initData();
		
	}
	@Override
	public void init() {
		shequSelectorLayout = (LinearLayout) home.inflate(R.layout.selector_community);
		
		lv_shequ = (ListView) shequSelectorLayout.findViewById(R.id.lv_shequ);
		
		tv_province = (TextView) shequSelectorLayout.findViewById(R.id.tv_province);
		
		iv_province = (ImageView)  shequSelectorLayout.findViewById(R.id.iv_province);
		
		tv_community = (TextView) shequSelectorLayout.findViewById(R.id.tv_community);
		
		iv_community = (ImageView) shequSelectorLayout.findViewById(R.id.iv_community);
		
		rl_province = (RelativeLayout) shequSelectorLayout.findViewById(R.id.rl_province);
		
		rl_community = (RelativeLayout) shequSelectorLayout.findViewById(R.id.rl_community);
		
		bt_queding= (Button) shequSelectorLayout.findViewById(R.id.bt_queding);
		
		ts_none_room = (TextView) shequSelectorLayout.findViewById(R.id.ts_none_room);
		
		// When the adapter has no rows, ts_none_room shows instead, for example for a city with no
		// matching communities or when the community load failed.
		lv_shequ.setEmptyView(ts_none_room);
		
	}

	@Override
	public void initListener() {
		
		iv_province.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Resets to the first level: both labels and chips are cleared, the collected
				// communities are dropped, and list_Province is refilled from list_Province_temp
				// before the area adapter is rebuilt.
				tv_province.setText("");
				tv_community.setText("");
				
				rl_province.setVisibility(View.GONE);
				rl_community.setVisibility(View.GONE);
				
				list_city_commnunity.clear();
				list_Province.clear();
				list_Province.addAll(list_Province_temp);
				handler.obtainMessage(MSG_LOAD_AREA_SUCESSFUL).sendToTarget();
			}
			
		});
		
		iv_community.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tv_community.setText("");
				rl_community.setVisibility(View.GONE);
				
				// Rebuilding the community list empties commID, so confirm does nothing until
				// another community is tapped. list_city_commnunity is kept, so the same
				// communities reappear.
				handler.obtainMessage(MSG_CITY_DISTRICT_COMMUNITY).sendToTarget();
			}
			
		});
	}

	@Override
	public void initData() {
		rl_province.setVisibility(View.GONE);
		rl_community.setVisibility(View.GONE);
		handler = new MyHandler();
		home.showPrompt(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				WSHelper.stopAllThread();
				home.back();
			}
		});
		WSHelper.WSParams ps = new WSHelper.WSParams("http://ws-namespace.example/", "SearchArea", Configs.wsUrl, null);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {
				if(obj!=null){
					SoapObject soapObj = (SoapObject) obj;
					boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
					if(isSuccess){
						SoapObject soapobj = (SoapObject) soapObj.getProperty("tag");
						// getareainfo returns null for an absent or childless tag, so an empty
						// list stands in and the split below runs zero times.
						list_area = getareainfo(soapobj);
						if(list_area == null) list_area = new ArrayList<AreaInfo>();
						for (int i = 0; i < list_area.size(); i++) 
						{
							
							// A null parent ID marks a top-level area. Example: areas A (no
							// parent) and B (parent A) give list_Province_temp = [A] and list_City
							// = [B].
							if(list_area.get(i).getAreaParentID() == null)
							{
							  list_Province_temp.add(list_area.get(i));
							}
							else
							{
							  list_City.add(list_area.get(i));
							}
						}
						
						list_Province.addAll(list_Province_temp);
						
						handler.sendEmptyMessage(MSG_LOAD_AREA_SUCESSFUL);
						home.hidePrompt();
					}
				}
				home.hidePrompt();
			}
		});
		
		if(isShowSelectShequ){
			// Its result is only stored in list_commnunity and nothing is redrawn here; the list
			// is read when a city is tapped.
			WSHelper.WSParams ps_community = new WSHelper.WSParams("http://ws-namespace.example/", "SearchCommunity", Configs.wsUrl, null);
			WSHelper.callWS(ps_community, new WSHelper.WSCallBack() {
				@Override
				public void callBack(Object obj) {
					if(obj != null) {
						SoapObject soapObj = (SoapObject) obj;
						boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
						System.out.println(isSuccess);
						String msg = soapObj.getPropertyAsString("message");
						if(isSuccess) {
							SoapObject soapobj = (SoapObject) soapObj.getProperty("tag");
							list_commnunity = getcommunityInfo(soapobj);
							if(list_commnunity == null) list_commnunity = new ArrayList<CommunityInfo>();
						} else {
							// On failure, the server's message text is shown through Home.
							home.sendHandlerPrompt(msg);
						}
					}
				}
			});
		}
		
		bt_queding.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		       // Needs a community tapped in the current community list: commID is "" right after
		       // that list is built and null before it has ever been built.
		       if(isShowSelectShequ && commID != null && !commID.equals(""))
		       {
		    	   Bundle data = new Bundle();
		    	   data.putString("commID", commID);
		    	   data.putString("commname", commname);
		    	   data.putString("dataType", dataType);
		    	   home.back(data);
		       }
			}
		});
	}

	/**
	 * Wraps each child of the tag object in an AreaInfo, logging and skipping any child that fails
	 * the cast or the constructor. Returns null when the object is null or has no children.
	 */
	public List<AreaInfo> getareainfo(SoapObject areaInfos){
		List<AreaInfo> list = null;
		if (areaInfos != null) {
			
			int count = areaInfos.getPropertyCount();
			if (count > 0) {
				list = new ArrayList<AreaInfo>(); 
				for (int i = 0; i < count; i++) 
				{
					try {
						SoapObject sobj = (SoapObject) areaInfos.getProperty(i);
						
						list.add(new AreaInfo(sobj));
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return list;
	}
	
	/**
	 * Same conversion as getareainfo, producing CommunityInfo entries, with null for an absent or
	 * childless object.
	 */
	public List<CommunityInfo> getcommunityInfo(SoapObject communityInfos){
		List<CommunityInfo> list = null;
		
		if (communityInfos != null) 
		{
			
			int count = communityInfos.getPropertyCount();
			if (count > 0) 
			{
				list = new ArrayList<CommunityInfo>(); 
				
				for (int i = 0; i < count; i++) 
				{
					try 
					{
						SoapObject sobj = (SoapObject) communityInfos.getProperty(i);
						
						list.add(new CommunityInfo(sobj));
						
					} 
					catch (Exception e) 
					{
						e.printStackTrace();
					}
				}
			}
		}
		return list;
	}
	
	private class MyHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_LOAD_AREA_SUCESSFUL:
				{
					// A new adapter and item listener are installed each time, because this same
					// message redraws every area level from list_Province.
					communityadapter = new CommunityAdapter(home);
					communityadapter.setList(list_Province);
					lv_shequ.setAdapter(communityadapter);
					lv_shequ.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
								rl_province.setVisibility(View.VISIBLE);
								// Names accumulate with no separator, so tapping a province and
								// then a city shows both names joined.
								tv_province.setText(tv_province.getText()
										+ list_Province.get(position).getAreaName());
								province_position = position;
								// The ID is read before list_Province is cleared below, because
								// after the clear the tapped item is no longer in the list.
								final String provinceID = list_Province.get(position).getAreaID();
								// A non-city area opens by showing the entries of list_City whose
								// parent ID equals its ID, and the same message redraws the list
								// at that level.
								if(list_Province.get(position).isAreaIsCity() == false)
								{
									list_Province.clear();
									for (int i = 0; i < list_City.size(); i++) 
									{
										if(list_City.get(i).getAreaParentID().equals(provinceID))
										{
										   list_Province.add(list_City.get(i));
										}
									}
									MyHandler.this.sendEmptyMessage(MSG_LOAD_AREA_SUCESSFUL);
								}
								else
								{
									// For a city, a community is added only when its area ID
									// matches, isCommEnable is true and isCommIsDelete is true.
									// Additions append to list_city_commnunity, which only the
									// province reset clears.
									for (int i= 0; i< list_commnunity.size(); i++)
									{
										if(list_commnunity.get(i).getCommAreaID().equals(provinceID))
										{
											if(list_commnunity.get(i).isCommEnable())
											{   
												if(list_commnunity.get(i).isCommIsDelete())
												{
													list_city_commnunity.add(list_commnunity.get(i));
												}
											}
										}
									}
									MyHandler.this.sendEmptyMessage(MSG_CITY_DISTRICT_COMMUNITY);
								}
								
							}
					});
				}
				break;
			case MSG_CITY_DISTRICT_COMMUNITY:
				{
					commID ="";
					commname="";
					dataType="";
					// The selection fields are emptied before the list appears, so a choice from
					// an earlier list cannot be confirmed.
					communityadapter2 = new CommunityAdapter2(home);
					communityadapter2.setList(list_city_commnunity);
					lv_shequ.setAdapter(communityadapter2);
					lv_shequ.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							
							rl_community.setVisibility(View.VISIBLE);
							tv_community.setText(list_city_commnunity.get(position).getCommName());
							commID = list_city_commnunity.get(position).getCommID();
							commname = list_city_commnunity.get(position).getCommName();
							// dataType is always "shequ" for a selection made here.
							dataType = "shequ";
						}
					});
				}
				break;
			default:
				break;
		  }
		}
	}
	
	@Override
	public View getView() {
		return shequSelectorLayout;
	}
	
	@Override
	public int getParentType() {
		return mParentType;
	}
	@Override
	public int getFunctionType() {
		return 402;
	}
	@Override
	public void release() {
	}


	@Override
	public Home.QuickBtnGroup getQuickType() {
		return mQickBtnGroupType;
	}
	
	
	@Override
	public void callBack(Bundle data) {
		// Rerunning initData creates a new handler and issues both service calls again.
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


}
