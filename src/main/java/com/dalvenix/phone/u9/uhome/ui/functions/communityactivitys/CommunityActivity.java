/*
 * Shows a six-tile grid of community activity categories and sends a tap to an activity list,
 * passing a category ID string under the key "type". Tiles 0 to 2 open function 501 with one of
 * the three community activity IDs, and tiles 3 to 5 open function 507 with one of the three
 * property activity IDs. The constructor fills models before calling init, so the adapter built
 * there gets all six tiles. It then wires the click listener and requests the group-buy category
 * list from the SearchListGBTypeInfo call at Configs.tgUrl, parsing the reply into groupBuyTypes.
 */
package com.dalvenix.phone.u9.uhome.ui.functions.communityactivitys;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.adapter.ActivityInfoGridAdapter;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.entity.GridAdapterModel;
import com.dalvenix.phone.u9.uhome.entity.GroupBuyType;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.api.IFunction;
import com.dalvenix.phone.u9.uhome.util.BooleanUtil;
import com.dalvenix.phone.u9.uhome.util.InitUtil;
import com.dalvenix.phone.u9.uhome.util.TCLog;
import com.dalvenix.phone.u9.uhome.ws.WSHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * 社区活动
 */
public class CommunityActivity implements IFunction, InitUtil {
	// 上下文
	private Home home;

	// 布局
	private LinearLayout communityActivityLayout;

	// 社区活动社团团购
	public static String type_shetuan_tuangou = "GZGBT2013071800001";
	// 社区活动旅游户外
	public static String type_lvyouhuwai = "GZGBT2013071800002";
	// 社区活动自主活动
	public static String type_zizhuhuodong = "GZGBT2013071800003";

	// 社区物业活动
	public static String type_wuyehuodong = "GZMCT2013071800001";
	// 社区物业问题活动
	public static String type_wentihuodong = "GZMCT2013071800002";
	// 社区物业公益活动
	public static String type_gongyihuodong = "GZMCT2013071800003";
	
	/**
	 * The grid's position index also serves as the switch key in initListener, so the order of
	 * entries in models must match the cases there.
	 */
	private GridView gv_she_qu_activity;

	private ActivityInfoGridAdapter shequInfoGridAdapter;

	/**
	 * Rebuilt from the web-service reply by getGroupBuyType, and left unchanged when the reply is
	 * null or not successful.
	 */
	List<GroupBuyType> groupBuyTypes = new ArrayList<GroupBuyType>();

	List<GridAdapterModel> models = new ArrayList<GridAdapterModel>();

	/**
	 * Holds the entry currently being filled in the parsing loop, so after the loop it refers to
	 * the last entry built.
	 */
	GroupBuyType groupBuyType;

	public CommunityActivity(Home home) {
		// The order of tiles here fixes the click mapping: position 0 is the first model added,
		// and position 5 is the last.
		models.add(new GridAdapterModel(Home.instance.getResources().getString(
				R.string.shequ_activity_huishenghuo),
				R.drawable.img4));
		models.add(new GridAdapterModel(Home.instance.getResources().getString(
				R.string.shequ_activity_lvyouhuwai),
				R.drawable.pic_lvyouhuwai));
		models.add(new GridAdapterModel(Home.instance.getResources().getString(
				R.string.shequ_activity_zizhuhuodong),
				R.drawable.pic_zizhuhuodong));
		models.add(new GridAdapterModel(Home.instance.getResources().getString(
				R.string.shequ_activity_wuyehuodong),
				R.drawable.pic_wuyehuodong));
		models.add(new GridAdapterModel(Home.instance.getResources().getString(
				R.string.shequ_activity_wentihuodong),
				R.drawable.pic_wentihuodong));
		models.add(new GridAdapterModel(Home.instance.getResources().getString(
				R.string.shequ_activity_gongyihuodong),
				R.drawable.pic_gongyihuodong));
		
		this.home = home;
		// init must run after models is filled, because the adapter it creates is given this list.
		init();
		initListener();
		initData();
	}

	/**
	 * 初始化界面
	 */
	@Override
	public void init() {
		communityActivityLayout = (LinearLayout) home
				.inflate(R.layout.layout_communityinformation);
		gv_she_qu_activity = (GridView) communityActivityLayout
				.findViewById(R.id.gv_she_qu_zixun);
		// 设置adapter（社区活动）
		shequInfoGridAdapter = new ActivityInfoGridAdapter(home, models);

		gv_she_qu_activity.setAdapter(shequInfoGridAdapter);
	}

	/**
	 * 注册事件
	 */
	@Override
	public void initListener() {

		gv_she_qu_activity.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int index,
					long arg3) {
				// For example, tapping position 4 puts type_wentihuodong under "type" and opens
				// function 507. Positions outside 0 to 5 open nothing.
				Bundle data = new Bundle();
				String type = "";
				// 前三项打开社区活动列表，后三项打开物业活动列表
				switch (index) {
				case 0:
					type = type_shetuan_tuangou;
					data.putString("type", type);
					home.openFunction(501, data);
					break;
				case 1:
					type = type_lvyouhuwai;
					data.putString("type", type);
					home.openFunction(501, data);
					break;
				case 2:
					type = type_zizhuhuodong;
					data.putString("type", type);
					home.openFunction(501, data);
					break;
				case 3:
					type = type_wuyehuodong;
					data.putString("type", type);
					home.openFunction(507, data);
					break;
				case 4:
					type = type_wentihuodong;
					data.putString("type", type);
					home.openFunction(507, data);
					break;
				case 5:
					type = type_gongyihuodong;
					data.putString("type", type);
					home.openFunction(507, data);
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * 初始化数据
	 */
	@Override
	public void initData() {
		// 获取团购分类
		getGroupBuyType();
	}

	/**
	 * 获取团购分类
	 */
	private void getGroupBuyType() {
		// The call is sent with an empty parameter map, so it carries no arguments.
		Map<String, Object> params = new HashMap<String, Object>();
		WSHelper.WSParams ps = new WSHelper.WSParams("http://ws.example/",
				"SearchListGBTypeInfo", Configs.tgUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {

			@Override
			public void callBack(Object obj) {
				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;
					boolean isSuccess = BooleanUtil.parseBoolean(soapObj
							.getPropertyAsString("IsResultSuccess"));
					if (isSuccess) {
						SoapObject soapObj1 = (SoapObject) soapObj
								.getProperty("ReturnData");
						int count = soapObj1.getPropertyCount();
						// The list is cleared before refilling so that repeated calls do not pile
						// up duplicates. The loop count is the number of properties under
						// ReturnData, each read as one category object.
						groupBuyTypes.clear();
						for (int i = 0; i < count; i++) {
							groupBuyType = new GroupBuyType();
							// Each entry is added before its fields are read. If any
							// getPropertyAsString throws, the catch removes this last-added entry,
							// so the list keeps only fully parsed categories; the log line still
							// runs for the removed entry.
							groupBuyTypes.add(groupBuyType);
							SoapObject groupBuyTypeSoap = (SoapObject) soapObj1
									.getProperty(i);
							try {
								groupBuyType.setGBTypeID(groupBuyTypeSoap
										.getPropertyAsString("GBTypeID"));
								groupBuyType.setGBTypeName(groupBuyTypeSoap
										.getPropertyAsString("GBTypeName"));
								groupBuyType.setGBTypeIsLast(groupBuyTypeSoap
										.getPropertyAsString("GBTypeIsLast"));
								groupBuyType.setGBTypeIsValue(groupBuyTypeSoap
										.getPropertyAsString("GBTypeIsValue"));
							} catch (Exception e) {
								groupBuyTypes.remove(groupBuyTypes.size() - 1);
							}
							TCLog.i("groupBuyTypes", "index:" + i + " "
									+ groupBuyType);
						}
					}
				}

			}
		});

	}

	@Override
	public View getView() {
		// The grid and its child views are invalidated each time getView is called, which forces
		// the tiles to redraw before the layout is returned.
		gv_she_qu_activity.invalidate();
		gv_she_qu_activity.invalidateViews();
		return communityActivityLayout;
	}

	@Override
	public int getParentType() {
		return 100;
	}

	@Override
	public int getFunctionType() {
		return 500;
	}

	@Override
	public void release() {

	}

	@Override
	public Home.QuickBtnGroup getQuickType() {
		return Home.QuickBtnGroup.COMMUNITY_ACTIVITY;
	}

	@Override
	public void callBack(Bundle bundle) {

	}

	@Override
	public boolean hasCallback() {
		return false;
	}

	@Override
	public String getTitle() {
		return home.getString(R.string.shequ_activity);
	}

}
