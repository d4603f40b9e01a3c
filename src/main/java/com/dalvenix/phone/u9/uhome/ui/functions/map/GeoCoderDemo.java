/*
 * A Baidu map screen that turns an address into coordinates, turns coordinates into an address,
 * and searches bus or subway lines and steps through their stations. The constructor runs init,
 * initData and initListener in that order. init builds the map and the search objects and prefills
 * latitude and longitude from the Bundle; initData hides the stepping buttons and creates
 * busLineIDList; initListener registers every listener and then fires one reverse geocode. Clicks
 * go through onClick, which starts asynchronous searches. Their results arrive in the onGet
 * callbacks, which clear the map, draw a marker or an overlay and toast a message. Line search has
 * two stages: a POI search collects line uids, then SearchNextBusline fetches one line at a time,
 * and the loaded route and nodeIndex drive previous/next station stepping.
 */
package com.dalvenix.phone.u9.uhome.ui.functions.map;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.BusLineOverlay;
import com.baidu.mapapi.search.busline.BusLineResult;
import com.baidu.mapapi.search.busline.BusLineSearch;
import com.baidu.mapapi.search.busline.BusLineSearchOption;
import com.baidu.mapapi.search.busline.OnGetBusLineSearchResultListener;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.api.IFunction;
import com.dalvenix.phone.u9.uhome.util.InitUtil;
import com.dalvenix.phone.u9.uhome.util.PromptTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 此Demo用来展示如何进行地理编码查询 同时展示如何进行地图状态的改变
 */
@SuppressLint("NewApi")
public class GeoCoderDemo implements IFunction, InitUtil,
OnGetPoiSearchResultListener, OnGetBusLineSearchResultListener,
		BaiduMap.OnMapClickListener, OnGetGeoCoderResultListener ,
		View.OnClickListener {

	private LinearLayout CILayout;
	private Home home;
	private Bundle data;

	GeoCoder mSearch = null; // 搜索模块，也可去掉地图模块独立使用

	BaiduMap mBaiduMap = null;
	MapView mMapView = null;
	
	 private PoiSearch mPoiSearch = null;
	 private BusLineSearch mBusLineSearch = null;
	 private BusLineResult route = null;//保存公交路线数据的变量，供浏览节点时使用
	 private List<String> busLineIDList = null;
	 /**
	  * Position in busLineIDList of the next uid to fetch. SearchNextBusline wraps it back to 0
	  * past the end, so repeated "next line" clicks cycle through the found lines.
	  */
	 private int busLineIndex = 0;
	
	private Button   mBtnPre = null;// 上一个节点
	private Button   mBtnNext = null;// 下一个节点
	/**
	 * Stays -2 until a bus line result arrives, then becomes -1, meaning no station is shown yet.
	 * nodeClick rejects values below -1.
	 */
	private int	   nodeIndex = -2;	// 节点索引,供浏览节点时使用
	
	private Button geocode;
	private Button reversegeocode;
	private Button search;
	private Button nextline;
	private EditText editCity;
	private EditText editSearchKey;
	private EditText lat;
	private EditText lon;
	private EditText editGeoCodeKey;
	
	
	public GeoCoderDemo(Home home, Bundle data) {
		this.home = home;
		this.data = data;

		init();
		initData();
		initListener();
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// On a null result or any error code, only a toast is shown and the map is left untouched.
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			PromptTool.showToast("抱歉，未能找到结果");
			 
			return;
		}
		
		// Clearing removes earlier markers and bus line overlays, so only this result is drawn.
		mBaiduMap.clear();
		mBaiduMap.addOverlay(new MarkerOptions().position(result.getLocation())
				.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.icon_marka)));
		
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result
				.getLocation()));
		// %f prints six decimals, so a latitude of 32.06 shows as 32.060000.
		String strInfo = String.format("纬度：%f 经度：%f",
				result.getLocation().latitude, result.getLocation().longitude);
		
		// Writes the found point into the lat/lon fields, so a later reverse-geocode click looks
		// up this location.
		lat.setText(new StringBuilder().append(result.getLocation().latitude).toString());
		lon.setText(new StringBuilder().append(result.getLocation().longitude).toString());
		
		PromptTool.showToast(strInfo);
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			PromptTool.showToast("抱歉，未能找到结果");
			return;
		}
		
		mBaiduMap.clear();
		mBaiduMap.addOverlay(new MarkerOptions().position(result.getLocation())
			.icon(BitmapDescriptorFactory
					.fromResource(R.drawable.icon_marka)));
	
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result
					.getLocation()));
	
		// Only the address is toasted; unlike onGetGeoCodeResult, the lat/lon fields are not
		// changed.
		PromptTool.showToast(result.getAddress());
	}

	@Override
	public void onMapClick(LatLng arg0) {
		// A map tap hides the station info window opened by nodeClick.
		mBaiduMap.hideInfoWindow();
	}

	@Override
	public boolean onMapPoiClick(MapPoi arg0) {
		return false;
	}
	
	@Override
	 public void onGetBusLineResult(BusLineResult result) {
		 if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			 PromptTool.showToast("抱歉，未找到结果");
			 return;
		 }
		 mBaiduMap.clear();

			// The route is kept for nodeClick. Setting nodeIndex to -1 makes the first "next" land
			// on station 0.
			route = result;
	
		nodeIndex = -1;
	
		BusLineOverlay overlay = new BusLineOverlay(mBaiduMap);
		overlay.setData(result);
		overlay.addToMap();
		overlay.zoomToSpan();
		// Marker taps on the map go to the overlay from now on.
		mBaiduMap.setOnMarkerClickListener(overlay);
	
		// The stepping buttons only appear once a line is loaded; geocode and reverse geocode hide
		// them again.
		mBtnPre.setVisibility(View.VISIBLE);
		mBtnNext.setVisibility(View.VISIBLE);
		PromptTool.showToast(result.getBusLineName());
	}
	@Override
	 public void onGetPoiDetailResult(PoiDetailResult result) {
	}
	 
	@Override
	 public void onGetPoiResult(PoiResult result) {
		 if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			 PromptTool.showToast("抱歉，未找到结果");
			 return;
		 }
		 // Only POIs of bus line or subway line type add their uid; every other POI in the result
		 // is dropped.
		 busLineIDList.clear();
		 for (PoiInfo poiInfo : result.getAllPoi()) {
			 if (poiInfo.type == PoiInfo.POITYPE.BUS_LINE
					 || poiInfo.type == PoiInfo.POITYPE.SUBWAY_LINE) {
				 busLineIDList.add(poiInfo.uid);
				 
			 }
		 }
		 // Requests the first collected line right away. The route is then cleared, so stepping is
		 // refused until that line's result sets it again. If no line uids were found,
		 // SearchNextBusline issues nothing.
		 SearchNextBusline();
		 route = null;
	}
	public void searchButtonProcess() {
		// Resets the uid list and the index before the new POI search, so results from an earlier
		// keyword are not mixed in.
		busLineIDList.clear();
		busLineIndex = 0;
		mPoiSearch.searchInCity((new PoiCitySearchOption())
				 .city(editCity.getText().toString())
	            .keyword(editSearchKey.getText().toString()));
	}
	
	public void SearchNextBusline() {
		// Example: with 3 uids and index 3, the index wraps to 0, uid 0 is requested and the index
		// becomes 1. With an empty list the index becomes 0 and the check below stops any search.
		if (busLineIndex >= busLineIDList.size()) {
		 	 busLineIndex = 0;
		}
		if (busLineIndex >= 0 && busLineIndex < busLineIDList.size()
		 	 && busLineIDList.size() > 0) {
		 	mBusLineSearch
		     .searchBusLine((new BusLineSearchOption())
			    .city(editCity.getText().toString())
			    .uid(busLineIDList.get(busLineIndex)));
		 	busLineIndex++;
		}
	 }

	public void nodeClick(View v) {
		 
		// Returns when no line has loaded yet (nodeIndex -2), when route is null, or when the
		// index is past the last station.
		if(nodeIndex < -1 || route == null || nodeIndex >= route.getStations().size())
		 	return;
		 //设置标注
		TextView popupText = new TextView(home);
		popupText.setBackgroundResource(R.drawable.popup);
		popupText.setTextColor(0xFF000000);
	
		// 上一个路段
		if(mBtnPre.equals(v) && nodeIndex > 0){
			// "Previous" never goes below 0 and "next" never goes past the last station, so the
			// index used below stays in range.
			nodeIndex--;	
		}
		// 下一个路段
		if(mBtnNext.equals(v) && nodeIndex < (route.getStations().size()-1)){
			nodeIndex++;
		}
		// Still before the first station: "previous" was pressed before any "next".
		if(nodeIndex < 0)
			return;
		
		// Centers the map on the chosen station, then opens an info window with its title at the
		// same point.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory
				.newLatLng(route.getStations().get(nodeIndex)
						.getLocation()));
		//更改节点内容
		popupText.setText(route.getStations().get(nodeIndex).getTitle());
		mBaiduMap.showInfoWindow(new InfoWindow(
		popupText, route.getStations().get(nodeIndex).getLocation(), null));
	
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.reversegeocode:
				{
					mBtnPre.setVisibility(View.INVISIBLE);
					mBtnNext.setVisibility(View.INVISIBLE);
					LatLng ptCenter;
					try {
						// Fields that are empty or not numbers throw here. The toast plus break
						// skips the reverse geocode.
						ptCenter = new LatLng((Float.valueOf(lat.getText().toString())), (Float.valueOf(lon.getText().toString())));
					} catch (NumberFormatException e) {
						PromptTool.showToast("抱歉，未能找到结果");
						break;
					}
					// 反Geo搜索
					mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
				}
				break;
			case R.id.search:
			{
				/*
				 * 公交线路查询
				 */
				searchButtonProcess();
			}
			break;	
			case R.id.nextline: {
				SearchNextBusline();
			}
			break;
			case R.id.geocode:
			{
				/**
				 * Geo搜索
				 */
				mBtnPre.setVisibility(View.INVISIBLE);
				mBtnNext.setVisibility(View.INVISIBLE);
				mSearch.geocode(new GeoCodeOption().city(
						editCity.getText().toString()).address(editGeoCodeKey.getText().toString()));
			}
			break;
			// Both stepping buttons go to nodeClick, which tells them apart by comparing v with
			// mBtnPre and mBtnNext.
			case R.id.pre:
			{
				nodeClick(v);
			}
			break;
			case R.id.next:
			{
				nodeClick(v);
			}
			break;
		}
	}

	@Override
	public void init() {
		CILayout = (LinearLayout) home.inflate(R.layout.activity_geocoder);
		mMapView = (MapView) CILayout.findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		// Starts the map animating to zoom level 14.
		MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(14.0f);
		mBaiduMap.animateMapStatus(u);
		// 初始化搜索模块
		mSearch = GeoCoder.newInstance();
		mBtnPre = (Button) CILayout.findViewById(R.id.pre);
		mBtnNext = (Button)CILayout.findViewById(R.id.next);
		
		mPoiSearch = PoiSearch.newInstance();
		mBusLineSearch = BusLineSearch.newInstance();
		
		editCity = (EditText)CILayout.findViewById(R.id.city);
		editSearchKey = (EditText)CILayout.findViewById(R.id.searchkey);
		editGeoCodeKey = (EditText)CILayout.findViewById(R.id.geocodekey);
		lat = (EditText)CILayout.findViewById(R.id.lat);
		lon = (EditText)CILayout.findViewById(R.id.lon);
		reversegeocode = (Button)CILayout.findViewById(R.id.reversegeocode);
		search = (Button)CILayout.findViewById(R.id.search);
		nextline = (Button)CILayout.findViewById(R.id.nextline);
		geocode = (Button)CILayout.findViewById(R.id.geocode);
		
		// Prefills the fields from the Bundle's "lat" and "lon" keys. These are the values the
		// reverse geocode at the end of initListener reads.
		lat.setText(data.getString("lat"));
		lon.setText(data.getString("lon"));
		mMapView.onResume();
		
	}

	@Override
	public void initData() {
		mBtnPre.setVisibility(View.INVISIBLE);
		mBtnNext.setVisibility(View.INVISIBLE);
		// The list is created here, after init. Searches only run once the constructor has reached
		// initListener, so the list already exists when they use it.
		busLineIDList = new ArrayList<String>();
	}

	@Override
	public void initListener() {
		
		mBtnPre.setOnClickListener(this);
		mBtnNext.setOnClickListener(this);
		
		reversegeocode.setOnClickListener(this);
		search.setOnClickListener(this);
		nextline.setOnClickListener(this);
		geocode.setOnClickListener(this);
		
		// 地图点击事件处理
		mBaiduMap.setOnMapClickListener(this);
		
		// Every result listener is set before the callOnClick below, so the first reverse
		// geocode's result reaches onGetReverseGeoCodeResult.
		mSearch.setOnGetGeoCodeResultListener(this);
		// 设置POI搜索结果监听
		mPoiSearch.setOnGetPoiSearchResultListener(this);	
		// 设置公交线路搜索结果监听
		mBusLineSearch.setOnGetBusLineSearchResultListener(this);
		
		// 用传入的经纬度进行一次反Geo搜索
		reversegeocode.callOnClick();
	}

	@Override
	public View getView() {
		return CILayout;
	}

	@Override
	public int getParentType() {
		return 1160;
	}

	@Override
	public int getFunctionType() {
		return 1162;
	}

	@Override
	public void release() {
		// Destroys the map view and all three search objects. They are not recreated, so none of
		// the searches can run on this instance after release.
		mMapView.onDestroy();
		mSearch.destroy();
		mPoiSearch.destroy();
		mBusLineSearch.destroy();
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
		return home.getString(R.string.baidu_map);
	}

	@Override
	public Home.QuickBtnGroup getQuickType() {
		return Home.QuickBtnGroup.NONE;
	}

}
