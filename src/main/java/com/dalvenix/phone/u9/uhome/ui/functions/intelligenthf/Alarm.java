/*
 * Shows the list of alarm log entries for the current house and opens a detail function for a
 * tapped entry. The constructor inflates the layout, starts a web service query keyed by the house
 * key, and attaches the item click listener; callBack reruns the same query. The service callback
 * parses the reply into list_warlog and posts MSG_WARLOG, and the handler builds a fresh adapter
 * from that shared list. A progress prompt is shown before each query; cancelling it stops all
 * service threads and navigates back.
 */
package com.dalvenix.phone.u9.uhome.ui.functions.intelligenthf;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.adapter.WarlogAdapter;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.entity.WarLog;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.api.IFunction;
import com.dalvenix.phone.u9.uhome.util.PromptTool;
import com.dalvenix.phone.u9.uhome.ws.WSHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class Alarm implements IFunction {

	/**
	 * Message codes for MyHandler: MSG_WARLOG rebuilds the list adapter, MSG_TOAST shows msg.obj
	 * as a toast.
	 */
	private static final int MSG_WARLOG = 10; 
	private static final int MSG_TOAST = 20;
	/**
	 * Null until a successful reply, and stays null when the reply's tag has no entries; then the
	 * adapter is left unchanged and item clicks are ignored.
	 */
	private List<WarLog> list_warlog = null;
	private LinearLayout lloCurLayout;
	private ListView lv_warlog;
	private WarlogAdapter adapter_warlog;
	private Handler mHandler;
	private Home home;

	public Alarm(Home Home) {
		this.home= Home;
		// Set before afbj_view runs because the query callback posts to it; the handler is bound
		// to the looper of the constructing thread.
		this.mHandler = new MyHandler();
		afbj_view();
	}

	@Override
	public View getView() {
		lv_warlog.invalidate();
		lv_warlog.invalidateViews();
		return lloCurLayout;
	}

	@Override
	public int getParentType() {
		return 101;
	}

	@Override
	public int getFunctionType() {
		// 105 is the parent code AlarmDetail reports, so its back step returns here.
		return 105;
	}

	@Override
	public void release() {
	}

	@Override
	public Home.QuickBtnGroup getQuickType() {
		return Home.QuickBtnGroup.APPLIANCE;
	}

	@Override
	public void callBack(Bundle data) {
		// Reruns the query whenever home delivers data, which happens because hasCallback reports
		// true.
		this.initData();
	}

	@Override
	public boolean hasCallback() {
		return true;
	}

	@Override
	public String getTitle() {
		return this.home.getString(R.string.an_fang_bao_jing);
	}

	public void afbj_view() {
		// initSource must run first: lisener attaches to lv_warlog and the handler sets its
		// adapter, both of which need the inflated list.
		this.initSource();
		this.initData();
		this.lisener();
	}

	private void lisener() {
		lv_warlog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (list_warlog == null) {
					return;
				}
				Bundle data = new Bundle();
				// position indexes list_warlog directly, which lines up with the rows because the
				// adapter is built from the same list.
				data.putSerializable("warlog", (Serializable) list_warlog.get(position));
				// 111: alarm detail function
				home.openFunction(111, data);
			}
		});
	}

	private class MyHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			// Every message hides the progress prompt, whatever its code.
			home.hidePrompt();			
			switch (msg.what) {
			case Alarm.MSG_WARLOG:
				if (list_warlog != null) {
					adapter_warlog = new WarlogAdapter(home, list_warlog);
					lv_warlog.setAdapter(adapter_warlog);
				}

				break;
			case MSG_TOAST:
				String message = (String) msg.obj;
				PromptTool.showToast(message);
				break;
			default:
				break;
			}
			
		}
	}
	
	private void initSource() {
		lloCurLayout = (LinearLayout) home.inflate(R.layout.warlog_list);
		lv_warlog = (ListView) lloCurLayout.findViewById(R.id.lv_warlog);
	}

	private void initData() {
		home.showPrompt(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling the prompt abandons the query and leaves this function.
				WSHelper.stopAllThread();
				home.back();
			}
		});

		Map<String, Object> params = new HashMap<String, Object>();
		// Configs.houseInfo must already be set when this function is created.
		params.put("houseKey", Configs.houseInfo.getHouseKey());
		WSHelper.WSParams ps = new WSHelper.WSParams("http://www.ulife.com.cn/",
				"SearchWarLog", Configs.wsUrl, params);

		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {
				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;
					// The reply carries isOk and message, plus on success a tag object with one
					// child per log entry.
					boolean isSuccess = Boolean.parseBoolean(soapObj
							.getPropertyAsString("isOk"));
					String msg = soapObj.getPropertyAsString("message");
					if (isSuccess) {
						SoapObject soapobj_afbj = (SoapObject) soapObj
								.getProperty("tag");
						list_warlog = getWarLogInfo(soapobj_afbj);
						// list_warlog is assigned on the callback's thread; the message moves the
						// display work to the handler's thread.
						mHandler.obtainMessage(MSG_WARLOG).sendToTarget();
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

	/**
	 * Returns null for null input or zero children, otherwise a list; a child that fails the cast
	 * or WarLog construction is logged and skipped, so three children with one bad child yield two
	 * entries.
	 */
	public List<WarLog> getWarLogInfo(SoapObject warlogInfos) {
		List<WarLog> list = null;
		if (warlogInfos != null) {

			int count = warlogInfos.getPropertyCount();

			if (count > 0) {

				list = new ArrayList<WarLog>();

				for (int i = 0; i < count; i++) {
					try {
						SoapObject sobj = (SoapObject) warlogInfos.getProperty(i);
						list.add(new WarLog(sobj));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		}
		return list;
	}

}
