/*
 * Shows one order's lines in a ListView with a footer of cancel and confirm buttons, built in init
 * and filled by initData. initData calls SearchShopDetail_New_Evaluate, turns the tag into
 * OrderDetailNew objects with getDetailInfo, and posts them to mHandler, which sets a new
 * OrderDetailAdapter given the lines and the order. The footer buttons call updateState, whose
 * success posts MSG_STATE for mHandler to act on. callBack reloads the lines through initData.
 */
package com.dalvenix.phone.u9.uhome.ui.functions.communitylife;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.adapter.OrderDetailAdapter;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.entity.OrderDetailNew;
import com.dalvenix.phone.u9.uhome.entity.OrderList;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.api.IFunction;
import com.dalvenix.phone.u9.uhome.util.InitUtil;
import com.dalvenix.phone.u9.uhome.ws.WSConfig;
import com.dalvenix.phone.u9.uhome.ws.WSHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

/**
 * 订单详情: the lines of one order with their evaluations (a line's evaluate icon opens 333 on a
 * completed order), and a footer that cancels (-1) or confirms (7) the order via UpdateShopListState.
 */
public class OederDetailView implements IFunction, InitUtil {

	/**
	 * Message codes for mHandler: loaded lines, and a successful state change.
	 */
	private static final int MSG_DETAIL = 10;
	private static final int MSG_STATE = 11;

	private Home home;
	private OrderList morder;
	private ListView lloCurLayout;
	/**
	 * Replaced, not refilled, by each load; the adapter receives the new list.
	 */
	private ArrayList<OrderDetailNew> list_detail;
	private Button bt_cancel_order;
	private Button bt_ensure_order;

	public OederDetailView(Home home, OrderList orderinfo) {
		this.home = home;
		this.morder = orderinfo;
		init();
		initData();
		initListener();
	}

	@Override
	public void init() {
		list_detail = new ArrayList<OrderDetailNew>();
		lloCurLayout = (ListView) home.inflate(R.layout.shopping_order_detail_list);
		View bottom = home.inflate(R.layout.shopping_order_detail_bottom);
		// The footer is added before any adapter is set, which older ListView versions require.
		lloCurLayout.addFooterView(bottom);
		bt_cancel_order = (Button) bottom.findViewById(R.id.bt_cancel_order);
		bt_ensure_order = (Button) bottom.findViewById(R.id.bt_ensure_order);
	}

	@Override
	public void initListener() {
		bt_cancel_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the state code and the success text differ between the two buttons.
				updateState(-1, R.string.qu_xiao_ding_dan_cg);
			}
		});
		bt_ensure_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateState(7, R.string.que_ding_ding_dan_cg);
			}
		});
	}

	/** UpdateShopListState: sets the order's state; on success the order list (306) opens anew. */
	private void updateState(int state, final int okText) {
		home.showPrompt(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// Unlike initData's prompt, cancelling here only stops the calls and stays on the
				// page.
				WSHelper.stopAllThread();
			}
		});
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The house key and order id identify the order; initData sends the same pair.
		params.put("houseKey", Configs.houseInfo.getHouseKey());
		params.put("ddid", morder.getOrderID());
		params.put("state", state);
		WSHelper.WSParams ps = new WSHelper.WSParams("http://www.service.example/",
				WSConfig.METHOD_NAME_SEARCH_UPDATESHOPLISTSTATE, Configs.wsUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {
				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;
					if (Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"))) {
						home.sendHandlerPrompt(okText);
						mHandler.obtainMessage(MSG_STATE).sendToTarget();
					} else {
						home.sendHandlerPrompt(soapObj.getPropertyAsString("message"));
					}
				} else {
					home.sendHandlerPrompt(R.string.cao_zuo_shi_bai);
				}
				// The loading prompt is hidden on every path, success or not.
				home.hidePrompt();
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
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("houseKey", Configs.houseInfo.getHouseKey());
		params.put("ddid", morder.getOrderID());
		WSHelper.WSParams ps = new WSHelper.WSParams("http://www.service.example/",
				"SearchShopDetail_New_Evaluate", Configs.wsUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {
				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;
					// isOk arrives as text, and Boolean.parseBoolean gives false for anything but
					// true in any letter case.
					boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
					String msg = soapObj.getPropertyAsString("message");
					if (isSuccess) {
						// Parsing happens here in the callback; only the finished list goes to
						// mHandler.
						ArrayList<OrderDetailNew> lines = getDetailInfo((SoapObject) soapObj.getProperty("tag"));
						mHandler.obtainMessage(MSG_DETAIL, lines).sendToTarget();
					} else {
						home.sendHandlerPrompt(msg);
					}
				} else {
					home.sendHandlerPrompt(R.string.cao_zuo_shi_bai);
				}
				home.hidePrompt();
			}
		});
	}

	/** One OrderDetailNew per child, with the line's evaluation (star 0 = not evaluated). */
	public ArrayList<OrderDetailNew> getDetailInfo(SoapObject detailInfos) {
		ArrayList<OrderDetailNew> list = new ArrayList<OrderDetailNew>();
		// A null tag yields an empty list rather than an exception.
		if (detailInfos != null) {
			int count = detailInfos.getPropertyCount();
			for (int i = 0; i < count; i++) {
				try {
					SoapObject sobj = (SoapObject) detailInfos.getProperty(i);
					OrderDetailNew detail = new OrderDetailNew(sobj);
					// A star that is not an integer throws here, and the catch below drops that
					// whole line from the list.
					int star = Integer.parseInt(sobj.getPropertyAsString("SLDE_SL_EvaluateStar"));
					String remark = WSHelper.filterValue(sobj.getProperty("SLDE_SL_EvaluateRemark"));
					// Example: star 4 marks the line evaluated with 4 stars; star 0 leaves it
					// unevaluated with the remark still stored.
					detail.setIsEvaluate(Boolean.valueOf(star > 0));
					detail.setEvaluateStar(star);
					detail.setEvaluateRemark(remark);
					list.add(detail);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}

	/**
	 * Declared after the constructor in the text but, as an instance field initializer, it is set
	 * before the constructor body runs initData.
	 */
	private Handler mHandler = new Handler() {
		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_DETAIL:
				list_detail = (ArrayList<OrderDetailNew>) msg.obj;
				// A fresh adapter per load, given both the lines and the order.
				OrderDetailAdapter adapter = new OrderDetailAdapter(home);
				adapter.setList(list_detail, morder);
				lloCurLayout.setAdapter(adapter);
				break;
			case MSG_STATE:
				home.skipTo(306, null);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public View getView() {
		return lloCurLayout;
	}

	@Override
	public int getParentType() {
		return 306;
	}

	@Override
	public int getFunctionType() {
		return 307;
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
		// Each callback from Home reloads the lines from the server.
		initData();
	}

	@Override
	public boolean hasCallback() {
		return true;
	}

	@Override
	public String getTitle() {
		return home.getString(R.string.ding_dan_xiang_qing);
	}
}
