/*
 * Shows a list of community activities for one activity type, taken from the opening bundle's
 * "type" string. The constructor builds the layout and adapter, wires item clicks, then asks the
 * web service for every activity in one call with a page size of 1000. The response callback keeps
 * only items of this type and appends them to the shared models list through the handler. It then
 * asks the adapter to refresh, queued behind the append on the same handler. Tapping an item puts
 * it into the same bundle and opens function 508.
 */
package com.dalvenix.phone.u9.uhome.ui.functions.communityactivitys;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.adapter.ActivityListAdapter;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.entity.CommunityActivityModel;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.api.IFunction;
import com.dalvenix.phone.u9.uhome.util.BooleanUtil;
import com.dalvenix.phone.u9.uhome.util.InitUtil;
import com.dalvenix.phone.u9.uhome.ws.WSHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * 
 * @ClassName: CommunityActivityList
 * @Description: 社区活动列表界面类
 *
 */
public class CommunityActivityList implements IFunction, InitUtil {
	private Home home;
	private LinearLayout HomeLayout;
	private Bundle data;
	private ListView listView;
	/**
	 * With page_index fixed at 1, this size lets the one request in initData cover up to 1000
	 * activities.
	 */
	private int PAGE_SIZE = 1000;
	private int page_index = 1;
	/**
	 * Backs the adapter, and only the handler appends to it. Nothing here clears it, so each load
	 * adds to what is already shown.
	 */
	private List<CommunityActivityModel> models = new ArrayList<CommunityActivityModel>();
	String type = "";

	ActivityListAdapter adapter;
	public static final int MSG_LOAD_ACTIVITY_LIST_SUCCES = 1;
	public static final int MSG_LOAD_ACTIVITY_COUNT_SUCCES = 2;
	/**
	 * Created with no looper argument, so it runs on the thread that builds this object. The
	 * web-service callback uses it to move list changes and refreshes onto that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_LOAD_ACTIVITY_LIST_SUCCES:
				adapter.notifyDataSetChanged();
				break;
			case MSG_LOAD_ACTIVITY_COUNT_SUCCES:
				getActivityList(page_index, PAGE_SIZE, false);
				break;
			default:
				break;
			}
		}
	};

	public CommunityActivityList(Home home, Bundle data) {
		this.home = home;
		this.data = data;

		// Must be non-null, since getTitle and getActivityModel call equals on it.
		type = data.getString("type");

		init();
		initListener();
		initData();
	}

	@Override
	public void init() {
		HomeLayout = (LinearLayout) home
				.inflate(R.layout.layout_communityinfo_list);
		listView = (ListView) HomeLayout
				.findViewById(R.id.lv_shequinfo_list);
		adapter = new ActivityListAdapter(home, models);
		listView.setAdapter(adapter);
		listView.setEmptyView(HomeLayout
				.findViewById(R.id.myText));
	}

	@Override
	public void initListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// pos indexes models directly, which holds because the adapter was given this same
				// list.
				CommunityActivityModel one = models.get(pos);
				// Reuses the bundle from the constructor, so the next function also receives the
				// original "type" entry.
				data.putSerializable("CommunityActivityModel", one);
				home.openFunction(508, data);
			}
		});
	}

	@Override
	public void initData() {
		// 不分页，一次请求全部数据
		getActivityList(page_index, PAGE_SIZE, false);
	}

	@Override
	public View getView() {
		listView.invalidate();
		listView.invalidateViews();
		return HomeLayout;
	}

	@Override
	public int getParentType() {
		return 500;
	}

	@Override
	public int getFunctionType() {
		return 507;
	}

	@Override
	public void release() {

	}

	@Override
	public Home.QuickBtnGroup getQuickType() {
		return Home.QuickBtnGroup.COMMUNITY_ACTIVITY;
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
		String title = home.getResources().getString(
				R.string.huo_dong_lie_biao);
		// Falls back to the generic activity-list title when type matches none of the three codes.
		if (type.equals("GZMCT2013071800001")) {
			// 物业活动
			title = home.getResources().getString(R.string.shequ_activity_wuyehuodong);
		} else if (type.equals("GZMCT2013071800002")) {
			title = home.getResources().getString(R.string.shequ_activity_wentihuodong);
		} else if (type.equals("GZMCT2013071800003")) {
			// 公益活动
			title = home.getResources().getString(R.string.shequ_activity_gongyihuodong);
		}
		return title;
	}

	/**
	 * 获取活动列表数据
	 */
	private void getActivityList(int index, int pageSize,
			final boolean isloadMore) {
		// Cancelling the progress prompt stops all web-service threads and leaves this screen.
		home.showPrompt(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				WSHelper.stopAllThread();
				home.back();
			}
		});
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("Cur_Sign", Configs.houseInfo.getHouseKey());
		params.put("pageIndex", index);
		params.put("pageSize", pageSize);
		params.put("HouseID", Configs.houseInfo.getHouseID());

		WSHelper.WSParams ps = new WSHelper.WSParams("http://www.uhome.example/",
				"GetMovementCall", Configs.hdUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {

			@Override
			public void callBack(Object obj) {
				if (obj != null) {
					SoapObject soapObject = (SoapObject) obj;
					boolean isOK = BooleanUtil.parseBoolean(soapObject
							.getPropertyAsString("isOk"));
					String msg = soapObject.getPropertyAsString("message");
					if (isOK) {
						// The "tag" node is read only when the response has more than two
						// properties. With two or fewer, nothing is added, but the refresh message
						// is still sent.
						if (soapObject.getPropertyCount() > 2) {
							SoapObject soapObject2 = (SoapObject) soapObject
									.getProperty("tag");
							List<CommunityActivityModel> loaded = getActivityModel(soapObject2);
							if (loaded != null) {
								final List<CommunityActivityModel> page = loaded;
								// the list behind the adapter changes on the UI thread
								handler.post(new Runnable() { public void run() { models.addAll(page); } });
							}
						}
						// Sent after the post above to the same handler, so the queued addAll runs
						// before notifyDataSetChanged.
						handler.sendEmptyMessage(
								MSG_LOAD_ACTIVITY_LIST_SUCCES);
					} else {
						home.sendHandlerPrompt(msg);
					}
				} else {
					home.sendHandlerPrompt(R.string.cao_zuo_shi_bai);
				}
				// Reached on success, on a server failure message and on a null response, so the
				// prompt is hidden on every path.
				home.hidePrompt();
			}
		});
	}

	public List<CommunityActivityModel> getActivityModel(SoapObject model) {
		List<CommunityActivityModel> list = null;
		if (model != null) {
			int count = model.getPropertyCount();
			if (count > 0) {
				list = new ArrayList<CommunityActivityModel>();
				// Walks the children from last to first. For three entries the list holds index 2,
				// then 1, then 0, reversing the service order.
				for (int i = count-1; i >=0; i--) {
					try {
						SoapObject sobj = (SoapObject) model.getProperty(i);
						CommunityActivityModel activityModel = new CommunityActivityModel(
								sobj);
						// Keeps only activities whose type equals this screen's type. An entry
						// that throws while being read is printed and skipped.
						if (type.equals(activityModel.getAppMCType())) {
							list.add(activityModel);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		// Null when model is null or has no children, and an empty list when nothing matches.
		return list;
	}

}
