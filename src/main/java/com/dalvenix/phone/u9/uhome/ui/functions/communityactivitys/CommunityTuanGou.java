/*
 * Lists group-buy offers for a parent category passed as the bundle's "type", with a pop-up menu
 * to narrow the list to one subcategory. The constructor shows a progress prompt and starts three
 * web-service calls. The first saves the house currency balance into the shared Configs.jifen, the
 * second fetches subcategories that the handler turns into menu labels, and the third loads offers
 * for the parent category. Offer results are appended to g_GBInfos through the handler, and the
 * adapter is refreshed afterwards. Choosing a menu entry clears the list, updates the title and
 * reloads offers for that entry's type id; tapping an offer opens function 502 with it.
 */
package com.dalvenix.phone.u9.uhome.ui.functions.communityactivitys;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.adapter.TuanGouListAdapter;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.entity.TuanGouType;
import com.dalvenix.phone.u9.uhome.entity.TuangouInfo;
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
 * @Description: 小区团购
 */
public class CommunityTuanGou implements IFunction, InitUtil {
	private Home home;
	private LinearLayout communityTuanGouLayout;
	public static final int MSG_LOAD_TUANGOU_LIST_SUCCES = 1;
	public static final int MSG_LOAD_ERROR = -1;
	public static final int MSG_LOAD_MORE_TUANGOU_PEOPLE_SUCCES = 3;
	public static final int MSG_LOAD_MORE_TUANGOU_PEOPLE_ERROR = 4;
	public static final int MSG_finishLoad = 5;
	private TuanGouListAdapter adapter;
	private List<TuangouInfo> g_GBInfos;
	private static final int PAGE_SIZE = -1;
	private static final int MSG_TYPE = 30;
	TuangouInfo gbInfo;
	String group_buy_typeID;
	private ListView listView;
	private Dialog homeMenu;
	private TextView ts_zwtg;
	private ListView lv_type;
	private MyAdapter mMyAdapter;
	/**
	 * Menu labels. Index 0 is the all-categories label and index i+1 names type[i]; showHomeMenu
	 * relies on this offset.
	 */
	private List<String> type_str;
	private List<TuanGouType> type;
	/**
	 * Returned by getTitle. It starts as the all-categories label and changes to the chosen menu
	 * entry.
	 */
	private String title = "";
	/**
	 * Holds the type id of the last chosen menu entry, starting at the parent id.
	 */
	private String typeID;

	public CommunityTuanGou(Home home, Bundle data) {
		this.home = home;
		type_str = new ArrayList<String>();
		communityTuanGouLayout = (LinearLayout) home
				.inflate(R.layout.layout_community_tuangou);
		ts_zwtg = (TextView) communityTuanGouLayout.findViewById(R.id.ts_zwtg);
		group_buy_typeID = data.getString("type");
		typeID = group_buy_typeID;
		title = home.getResources().getString(R.string.suo_you_fen_lei);
		// The offer-list callback hides this prompt. Cancelling it stops all web-service threads
		// and leaves the screen.
		home.showPrompt(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				WSHelper.stopAllThread();
				CommunityTuanGou.this.home.back();
			}
		});
		getjifen();
		gettype();
		init();
		initListener();
		initData();
	}

	/**
	 * Stores the tag string in the shared Configs.jifen only when isOk parses true. A null
	 * response or a parse error leaves the old value and shows nothing.
	 */
	private void getjifen() {
		Map<String, Object> params2 = new HashMap<String, Object>();
		params2.put("houseKey", Configs.houseInfo.getHouseKey());
		WSHelper.WSParams ps2 = new WSHelper.WSParams("http://www.uhome.example/",
				"SearchCurHouseCurrency", Configs.wsUrl, params2);
		WSHelper.callWS(ps2, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {
				if (obj != null) {
					try {
						SoapObject soapObj = (SoapObject) obj;
						boolean isSuccess = Boolean.parseBoolean(soapObj
								.getPropertyAsString("isOk"));
						if (isSuccess) {
							Configs.jifen = (String) soapObj
									.getProperty("tag");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	@Override
	public void init() {
		listView = (ListView) communityTuanGouLayout
				.findViewById(R.id.pull_down_listview);

		listView.setEmptyView(communityTuanGouLayout
				.findViewById(R.id.ts_zwtg));
	}

	@Override
	public void initListener() {
		// The spinner is a field of the host. The check against 501, the value getFunctionType
		// returns, makes a tap open the menu only while this screen is current and at least one
		// label exists.
		home.spinner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (home.mCurentFunction.getFunctionType() == 501
						&& type_str != null && type_str.size() != 0) {
					showHomeMenu();
				}
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int pos,
					long id) {
				// Ignores positions outside the loaded offers.
				if (g_GBInfos != null && pos < g_GBInfos.size()) {
					Bundle bundle = new Bundle();
					bundle.putInt("back", 1);
					bundle.putSerializable("group_by", adapter.getItem(pos));
					home.openFunction(502,
							bundle);
				}
			}
		});

	}

	@Override
	public void initData() {
		// Creates the list the adapter shares. Later loads add to or clear this same instance, so
		// it must not be replaced.
		g_GBInfos = new ArrayList<TuangouInfo>();
		adapter = new TuanGouListAdapter(home, g_GBInfos);
		listView.setAdapter(adapter);
		getGroupBuyList3(group_buy_typeID);
	}

	/**
	 * Field initializers run before the constructor body, so this handler already exists when the
	 * calls started there post to it. It runs on the thread that constructs this object.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_LOAD_MORE_TUANGOU_PEOPLE_SUCCES:
				adapter.notifyDataSetChanged();
				break;
			case MSG_LOAD_MORE_TUANGOU_PEOPLE_ERROR:
				break;
			case MSG_TYPE:
				// Appends labels rather than replacing them: the all-categories label first, then
				// each type name. When type is null, only that first label is added.
				type_str.add(home.getResources().getString(
						R.string.suo_you_fen_lei));
				if (type != null) {
					for (int i = 0; i < type.size(); i++) {
						type_str.add(type.get(i).getGBTypeName());
					}
				}
				break;
			default:
				break;
			}
		}
	};

	private void getGroupBuyList3(String gbTypeName) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("houseKey", Configs.houseInfo.getHouseKey());
		// gbTypeName carries a type id, either the parent id or a subcategory's GBTypeID.
		params.put("gbType", gbTypeName);
		params.put("pageSize", 1);
		params.put("pageIndex", PAGE_SIZE);
		WSHelper.WSParams ps = new WSHelper.WSParams("http://www.uhome.example/",
				"SearchGroupInfoReturnJFGZ", Configs.wsUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {
				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;
					boolean isSuccess = Boolean.parseBoolean(soapObj
							.getPropertyAsString("isOk"));
					String msg = soapObj.getPropertyAsString("message");
					if (isSuccess) {
						SoapObject soapobj = (SoapObject) soapObj
								.getProperty("tag");
						// An empty tag sends the error message, which the handler ignores, so the
						// list stays as it is.
						if (soapobj.getPropertyCount() != 0) {
							final List<TuangouInfo> page = getInfo(soapobj);
							// the list behind the adapter changes on the UI thread, just before the message
							handler.post(new Runnable() { public void run() { g_GBInfos.addAll(page); } });
							// Queued after the post above on the same handler, so the adapter
							// refreshes only after addAll has run.
							handler.obtainMessage(
									MSG_LOAD_MORE_TUANGOU_PEOPLE_SUCCES).sendToTarget();
						} else {
							handler.obtainMessage(
									MSG_LOAD_MORE_TUANGOU_PEOPLE_ERROR).sendToTarget();
						}
					} else {
						home.sendHandlerPrompt(msg);
					}
					home.hidePrompt();
				} else {
					// A null response shows the generic failure text.
					home.sendHandlerPrompt(R.string.cao_zuo_shi_bai);
				}
				home.hidePrompt();
			}
		});
	}

	@Override
	public View getView() {
		listView.invalidate();
		listView.invalidateViews();
		return communityTuanGouLayout;
	}

	public int getParentType() {
		return 500;
	}

	@Override
	public int getFunctionType() {
		return 501;
	}

	@Override
	public void release() {

	}

	@Override
	public Home.QuickBtnGroup getQuickType() {
		return Home.QuickBtnGroup.HUISHENGHUO;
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
		return title;
	}

	/**
	 * Keeps only offers whose GBInfoState is 1, and entries that throw are printed and skipped.
	 * Returns null for a null or empty node, and an empty list when every entry is filtered out.
	 */
	public List<TuangouInfo> getInfo(SoapObject infos) {
		List<TuangouInfo> list = null;
		if (infos != null) {
			int count = infos.getPropertyCount();
			if (count > 0) {
				list = new ArrayList<TuangouInfo>();
				for (int i = 0; i < count; i++) {
					try {
						SoapObject sobj = (SoapObject) infos.getProperty(i);
						TuangouInfo tuangouInfo = new TuangouInfo(sobj);
						if (tuangouInfo.getGBInfoState() == 1) {
							list.add(tuangouInfo);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return list;
	}

	private void gettype() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("houseKey", Configs.houseInfo.getHouseKey());
		params.put("parentTypeId", group_buy_typeID);
		WSHelper.WSParams ps = new WSHelper.WSParams("http://www.uhome.example/",
				"SearchGroupType", Configs.wsUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {
				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;
					boolean isSuccess = Boolean.parseBoolean(soapObj
							.getPropertyAsString("isOk"));
					String msg = soapObj.getPropertyAsString("message");
					if (isSuccess) {
						SoapObject soapobj = (SoapObject) soapObj
								.getProperty("tag");
						// Null when the tag has no children, in which case the MSG_TYPE handler
						// adds only the all-categories label.
						type = gettypeInfo(soapobj);
						handler.obtainMessage(MSG_TYPE).sendToTarget();
					} else {
						home.sendHandlerPrompt(msg);
					}
				}
			}
		});

	}

	/**
	 * Builds one TuanGouType per child node in service order and skips entries that throw. Returns
	 * null for a null or empty node.
	 */
	public List<TuanGouType> gettypeInfo(SoapObject infos) {
		List<TuanGouType> list = null;
		if (infos != null) {
			int count = infos.getPropertyCount();
			if (count > 0) {
				list = new ArrayList<TuanGouType>();
				for (int i = 0; i < count; i++) {
					try {
						SoapObject sobj = (SoapObject) infos.getProperty(i);
						list.add(new TuanGouType(sobj));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return list;
	}

	/**
	 * Builds and shows the menu only when none exists. The dismiss listener clears homeMenu, so
	 * the next tap builds a fresh menu over the current labels.
	 */
	public void showHomeMenu() {
		if (homeMenu == null) {
			View menuView = home.getLayoutInflater().inflate(
					R.layout.type_menu, null);
			TextView name = (TextView) menuView.findViewById(R.id.name);
			name.setText(home.getResources().getString(
					R.string.tuan_gou_lei_xing));
			lv_type = (ListView) menuView.findViewById(R.id.lv_type);
			mMyAdapter = new MyAdapter(home, type_str);
			lv_type.setAdapter(mMyAdapter);
			lv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					home.showPrompt(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							WSHelper.stopAllThread();
							home.back();
						}
					});
					// Clearing and refreshing first removes the old offers from view while the new
					// request runs.
					g_GBInfos.clear();
					adapter.notifyDataSetChanged();
					home.txtTitle.setText(type_str.get(position));
					title = type_str.get(position);
					// Position 0 is the all-categories label and maps back to the parent id. Any
					// other position p maps to type[p-1]; with types A and B, position 2 loads B's
					// id.
					if (position == 0) {
						typeID = group_buy_typeID;
						getGroupBuyList3(group_buy_typeID);
					} else {
						typeID = type.get(position - 1).getGBTypeID();
						getGroupBuyList3(type.get(position - 1).getGBTypeID());
					}

					homeMenu.dismiss();
				}
			});
			// A touch on the menu's root view closes the menu and consumes the event.
			menuView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (homeMenu != null) {
						homeMenu.dismiss();
					}
					return true;
				}
			});
			homeMenu = new Dialog(home,
					android.R.style.Theme_Translucent_NoTitleBar);
			homeMenu.setContentView(menuView);
			homeMenu.setOnDismissListener(new DialogInterface.OnDismissListener() {
				// 对话框关闭后清空引用，下次重新创建
				@Override
				public void onDismiss(DialogInterface dialog) {
					if (homeMenu != null) {
						homeMenu = null;
					}
				}
			});
			homeMenu.show();
		}
	}

	/**
	 * Adapter for the menu labels. Each row shows one string from the given list and reuses row
	 * views through a Holder stored in the tag.
	 */
	class MyAdapter extends BaseAdapter {
		Home home;
		List<String> mList;

		public MyAdapter(Home home, List<String> list) {
			this.home = home;
			mList = list;
		}

		@Override
		public int getCount() {
			// Counts the outer type_str, which is the same list showHomeMenu passes in as mList,
			// so count and rows agree.
			return type_str == null ? 0 : type_str.size();
		}

		@Override
		public Object getItem(int position) {
			return type_str.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder mHolder;
			if (convertView == null) {
				convertView = home.inflate(R.layout.item_type);
				mHolder = new Holder(convertView);
				convertView.setTag(mHolder);
			} else {
				mHolder = (Holder) convertView.getTag();
			}
			String type = mList.get(position);
			mHolder.txttype.setText(type);
			return convertView;
		}

		class Holder {
			TextView txttype;

			public Holder(View convertView) {
				txttype = (TextView) convertView.findViewById(R.id.txttype);
			}
		}

	}

}
