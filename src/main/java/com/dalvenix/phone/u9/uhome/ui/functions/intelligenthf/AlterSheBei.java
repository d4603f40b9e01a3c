/*
 * Shows a form for editing one saved device and sends the edited values to a web service. The
 * constructor inflates the layout, then fills the fields from the given Equipment. The plug
 * identifier picks the layout: two ports for "000000-A"/"000000-B", otherwise one port or UID mode
 * with scan and LAN-search buttons. On save the inputs are checked, mapped back to a plug
 * identifier and type id, and sent as a JSON string to UpdateEquipment through WSHelper. Success
 * is posted to a Handler, which navigates away. A scanned UID comes back through the static
 * instance and Configs.UIDscan.
 */
package com.dalvenix.phone.u9.uhome.ui.functions.intelligenthf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.qr_codescan.MipcaActivityCapture;
import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.adapter.LanSearch;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.entity.Equipment;
import com.dalvenix.phone.u9.uhome.entity.SearchLanInfo;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.api.IFunction;
import com.dalvenix.phone.u9.uhome.ui.functions.RegisterActivity;
import com.dalvenix.phone.u9.uhome.util.PromptTool;
import com.dalvenix.phone.u9.uhome.ws.WSHelper;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.st_LanSearchInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class AlterSheBei implements IFunction {

	private Home home;
	/**
	 * Message code posted to mHandler when the update call reports success; MyHandler handles only
	 * this code.
	 */
	private static final int MSG_ALTER = 10;
	private View lloCurLayout;
	private EditText et_shebeiname;
	private EditText et_shebei_IP;
	private EditText et_port1;
	private EditText et_port2;
	private EditText et_devid;
	private EditText et_shebeipwd;
	private Spinner sp_chajian_type;
	private Spinner sp_shebei_type;
	private Button xiugai_shebei;
	/**
	 * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
	 * constructs this object.
	 */
	private Handler mHandler = new MyHandler();
	private LinearLayout ll_port2;
	private LinearLayout ll_port1;
	//二维码扫描
	public static final int SCANNIN_GREQUEST_CODE = 2;
	private TextView txt_port1;
	private TextView txt_devid;
	private Button btn_scan;
	private Button btn_search;
	/**
	 * Holds the most recently constructed instance so static _getData can reach its form; it is
	 * overwritten on each construction and never cleared here.
	 */
	public static AlterSheBei mInstance;
	private TextView txt_shebei_IP;
	private LinearLayout ll_shebei_IP;

	/**
	 * Views are created and filled during construction, so getView returns a ready layout right
	 * after this returns.
	 */
	public AlterSheBei(Home home, Equipment equipment) {
		super();
		mInstance = this;
		this.home = home;
		alter(equipment);
	}

	@Override
	public View getView() {
		return lloCurLayout;
	}

	@Override
	public int getParentType() {
		return 108;
	}

	@Override
	public int getFunctionType() {
		return 109;
	}

	@Override
	public void release() {

	}

	@Override
	public Home.QuickBtnGroup getQuickType() {
		return Home.QuickBtnGroup.APPLIANCE;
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
		return home.getResources().getString(R.string.xiu_gai_she_bei);
	}

	/**
	 * initSource must run before listener, because listener dereferences every view field it
	 * assigns.
	 */
	private void alter(Equipment equipment) {
		initSource();
		listener(equipment);
	}

	private void listener(final Equipment equipment) {
		et_shebeiname.setText(equipment.getEquipmentTerminal());
		et_shebei_IP.setText(equipment.getEquipmentIP());
		et_port1.setText(equipment.getEquipmentPort());
		et_port2.setText(equipment.getEquipmentPort1());
		et_devid.setText(equipment.getEquipmentName());
		et_shebeipwd.setText(equipment.getEquipmentPWD());
		// Two-port layout: the plug spinner gets two entries, with index 0 for "000000-A" and 1
		// for "000000-B".
		if (equipment.getEquipmentIdentify().equals("000000-A")|| equipment.getEquipmentIdentify().equals("000000-B")) {
			txt_devid.setText("设备机身号:");
			txt_port1.setText("通讯端口1：");
			ll_port2.setVisibility(View.VISIBLE);

			String[] m = { home.getResources().getString(R.string.U9TCP),home.getResources().getString(R.string.U9UDP) };
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(home,R.layout.simple_spinner_item, m);
			adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
			sp_chajian_type.setAdapter(adapter);
			if (equipment.getEquipmentIdentify().equals("000000-A")) {
				sp_chajian_type.setSelection(0);
			} else if (equipment.getEquipmentIdentify().equals("000000-B")) {
				sp_chajian_type.setSelection(1);
			}
		} else {
			txt_devid.setText("设备用户名:");
			txt_port1.setText("通讯端口：");
			ll_port2.setVisibility(View.GONE);
			ll_port1.setVisibility(View.VISIBLE);
			ll_shebei_IP.setVisibility(View.VISIBLE);
			
			String[] m = { home.getResources().getString(R.string.H3),
					home.getResources().getString(R.string.F),
					home.getResources().getString(R.string.onvif),
					"H3(P2P)"};
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(home,
					R.layout.simple_spinner_item, m);
			adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
			sp_chajian_type.setAdapter(adapter);
			if (equipment.getEquipmentIdentify().equals("32")) {//H3(IP)
				btn_scan.setVisibility(View.GONE);
				btn_search.setVisibility(View.GONE);
				sp_chajian_type.setSelection(0);
			} else if (equipment.getEquipmentIdentify().equals("99")) {// F(IP)
                btn_scan.setVisibility(View.GONE);
                btn_search.setVisibility(View.GONE);
				sp_chajian_type.setSelection(1);
			} else if (equipment.getEquipmentIdentify().equals("33")) {//onvif(IP)
                btn_scan.setVisibility(View.GONE);
                btn_search.setVisibility(View.GONE);
				sp_chajian_type.setSelection(2);
			} else if (equipment.getEquipmentIdentify().equals("34")) {//H3(P2P)
				txt_devid.setText("UID:");
				btn_scan.setVisibility(View.VISIBLE);
				btn_search.setVisibility(View.VISIBLE);
                ll_port1.setVisibility(View.GONE);
                ll_port2.setVisibility(View.GONE);
				sp_chajian_type.setSelection(3);
			}

			// This listener is attached only in this branch, so the two-port form's spinner
			// changes no layout.
			sp_chajian_type
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent,View view, int position, long id) {
							if (position==0||position==1||position==2) {
								txt_devid.setText("设备用户名:");
								txt_port1.setText("通讯端口：");
								txt_shebei_IP.setText("通讯IP(域名)：");
								ll_port2.setVisibility(View.GONE);
								ll_port1.setVisibility(View.VISIBLE);
								btn_scan.setVisibility(View.GONE);
								btn_search.setVisibility(View.GONE);
								ll_shebei_IP.setVisibility(View.VISIBLE);
								
								// Restores the saved ports, so picking position 3 and then an IP
								// type undoes the fixed "8888" values.
								et_port1.setText(equipment.getEquipmentPort());
								et_port2.setText(equipment.getEquipmentPort1());
							} else if (position==3) {
								btn_scan.setVisibility(View.VISIBLE);
								btn_search.setVisibility(View.VISIBLE);
								txt_devid.setText("UID:");
								ll_shebei_IP.setVisibility(View.GONE);
								ll_port1.setVisibility(View.GONE);
								ll_port2.setVisibility(View.GONE);
								// The port rows are hidden in UID mode, but save still requires
								// et_port1 to be non-empty, so both fields get a fixed value.
								et_port1.setText("8888");
								et_port2.setText("8888");
							}
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						}
					});
		}

		btn_scan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cleared before scanning so getData does not show a UID left from an earlier
				// scan.
				Configs.UIDscan ="";
				Intent intent = new Intent();
				intent.setClass(home,MipcaActivityCapture.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    	// The scan result does not come back to this class directly; _getData is the entry
		    	// point for copying it into the form.
		    	home.startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
			}
		});

		btn_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				searchInfo();
			}
		});

		// Type id 1 gets a single entry. For the four-entry list the ids map 0→0, 2→1, 3→2 and
		// 4→3, and any other id leaves the default selection.
		if (equipment.getEquipmentTypeID() == 1) {
			String[] m = { home.getResources().getString(R.string.shi_ping_jian_kong_she_bei) };
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(home,
					R.layout.simple_spinner_item, m);
			adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
			sp_shebei_type.setAdapter(adapter);
			sp_shebei_type.setSelection(0);
		} else {
			String[] m = { home.getResources().getString(R.string.she_bei_A),
					home.getResources().getString(R.string.she_bei_B),
					home.getResources().getString(R.string.she_bei_C),
					home.getResources().getString(R.string.wang_guang) };
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(home,
					R.layout.simple_spinner_item, m);
			adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
			sp_shebei_type.setAdapter(adapter);
			switch (equipment.getEquipmentTypeID()) {
			case 0:
				sp_shebei_type.setSelection(0);
				break;
			case 2:
				sp_shebei_type.setSelection(1);
				break;
			case 3:
				sp_shebei_type.setSelection(2);
				break;
			case 4:
				sp_shebei_type.setSelection(3);
				break;
			}
		}

		xiugai_shebei.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Name, port 1, device id and password must all be non-empty. The IP is checked
				// later because UID mode does not need it.
				if (et_shebeiname.getText().toString().equals("")
						|| et_port1.getText().toString().equals("")
						|| et_devid.getText().toString().equals("")
						|| et_shebeipwd.getText().toString().equals("")) {
					home.sendHandlerPrompt(R.string.xiu_gai_xing_xi_bu_neng_wei_kong);
					return;
				} else if (ll_port2.getVisibility() == View.GONE) {
					et_port2.setText(et_port1.getText().toString());
				}
				// This check can only fail in the two-port layout, where port 2 is typed
				// separately.
				if (et_port2.getText().toString().equals("")) {
					PromptTool.showToast(R.string.xiu_gai_xing_xi_bu_neng_wei_kong);
					return;
				}
				// This reverses the type spinner mapping. For A/B plugs, item ids 0, 1, 2 and 3
				// give type ids 0, 2, 3 and 4. All other plugs always send 1, whatever the type
				// spinner shows.
				int typeid = 0;
				if (equipment.getEquipmentIdentify().equals("000000-A")
						|| equipment.getEquipmentIdentify().equals("000000-B")) {
					txt_devid.setText("设备机身号:");
					ll_port2.setVisibility(View.VISIBLE);
					if (sp_shebei_type.getSelectedItemId() == 0) {
						typeid = 0;
					} else if (sp_shebei_type.getSelectedItemId() == 1) {
						typeid = 2;
					} else if (sp_shebei_type.getSelectedItemId() == 2) {
						typeid = 3;
					} else if (sp_shebei_type.getSelectedItemId() == 3) {
						typeid = 4;
					}
				} else {
					txt_devid.setText("设备用户名:");
					typeid = 1;
					ll_port2.setVisibility(View.GONE);
				}
				// With ArrayAdapter the item id equals the position. Example: a non-A/B device
				// with position 2 gives cj "33". If no branch matches, cj keeps "000000-A".
				int chajian = (int) sp_chajian_type.getSelectedItemId();
				String cj = "000000-A";
				if (equipment.getEquipmentIdentify().equals("000000-A")
						|| equipment.getEquipmentIdentify().equals("000000-B")) {
					if (chajian == 0) {
						cj = "000000-A";
					} else {
						cj = "000000-B";
					}
				} else {
					if (chajian == 0) {
						txt_devid.setText("设备用户名:");
						cj = "32";
					} else if (chajian == 1) {
						txt_devid.setText("设备用户名:");
						cj = "99";
					} else if (chajian == 2) {
						txt_devid.setText("设备用户名:");
						cj = "33";
					} else if (chajian == 3) {
						cj = "34";
						txt_devid.setText("UID:");
					}
				}

				// An empty IP is rejected for every plug except "34", the one whose IP row is
				// hidden.
				if (!cj.equals("34")&& et_shebei_IP.getText().toString().equals("")) {
					PromptTool.showToast(R.string.tian_jia_xin_xi_bu_neng_wei_kong);
					return;
				}
				// Builds a single-quoted JSON-like string. User text goes through escapeJsonValue,
				// EQ_Type is written as a bare number, and EQ_AutoID carries the record id.
				// Example: typeid 2 and cj "000000-B" yield 'EQ_DevPlugID':'000000-B' and
				// 'EQ_Type':2.
				String json = "{'EQ_Start':true," + "'EQ_DevPlugID':'" + cj
						+ "'," + "'EQ_Name':'" + RegisterActivity.escapeJsonValue(et_shebeiname.getText().toString()) + "',"
						+ "'EQ_DDNS':'" + RegisterActivity.escapeJsonValue(et_shebei_IP.getText().toString()) + "',"
						+ "'EQ_Port1':'" + RegisterActivity.escapeJsonValue(et_port1.getText().toString()) + "',"
						+ "'EQ_Port2':'" + RegisterActivity.escapeJsonValue(et_port2.getText().toString()) + "',"
						+ "'EQ_Num':'" + RegisterActivity.escapeJsonValue(et_devid.getText().toString()) + "',"
						+ "'EQ_PWD':'" + RegisterActivity.escapeJsonValue(et_shebeipwd.getText().toString()) + "',"
						+ "'EQ_Type':" + typeid + "," + "'EQ_AutoID':'"
						+ equipment.getEquipmentID() + "'}";
				// Cancelling the progress prompt stops all WSHelper threads and leaves this
				// screen, abandoning the pending update.
				home.showPrompt(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						WSHelper.stopAllThread();
						home.back();
					}
				});
				// The house key from Configs.houseInfo scopes the update; the device itself is
				// identified inside eqJSON.
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("houseKey", Configs.houseInfo.getHouseKey());
				params.put("eqJSON", json);
				WSHelper.WSParams ps = new WSHelper.WSParams("http://www.service.example/","UpdateEquipment", Configs.wsUrl, params);
				WSHelper.callWS(ps, new WSHelper.WSCallBack() {
					@Override
					public void callBack(Object obj) {
						// A null result means the call produced no response and shows the generic
						// failure text. Otherwise isOk counts as true only if it reads "true" in
						// any case; anything else shows the server's message.
						if (obj != null) {
							SoapObject soapObj = (SoapObject) obj;
							boolean isSuccess = Boolean.parseBoolean(soapObj
									.getPropertyAsString("isOk"));
							String msg = soapObj.getPropertyAsString("message");
							if (isSuccess) {
								// Success goes through mHandler, which also hides the prompt and
								// then navigates.
								mHandler.obtainMessage(MSG_ALTER).sendToTarget();
							} else {
								home.sendHandlerPrompt(msg);
							}
						} else {
							home.sendHandlerPrompt(R.string.cao_zuo_shi_bai);
						}
						// Runs on every path, including success, where MyHandler hides the prompt
						// again.
						home.hidePrompt();
					}
				});
			}
		});
	}

	//dialog
	private Dialog dialog;
	/**
	 * These fields are shared by searchInfo and the refresh button. The adapter keeps a reference
	 * to list, so refreshes must change that same list.
	 */
	private st_LanSearchInfo lanSerchInfo[];
	private List<SearchLanInfo> list;
	private	LanSearch adapter;
	/**
	 * Initialises the camera library and searches the LAN once. Each result's UID and IP byte
	 * arrays are turned into strings with the platform default charset. The results are shown in a
	 * dialog, and a null search result gives an empty list.
	 */
	public void searchInfo() {
		System.out
				.println("-------------===========----------------==========");
		Camera.init();
		
		list = new ArrayList<SearchLanInfo>();
		lanSerchInfo = Camera.SearchLAN();
		if (lanSerchInfo != null) {
			for (int i = 0; i < lanSerchInfo.length; i++) {

				SearchLanInfo info = new SearchLanInfo();
				info.setUID(new String(lanSerchInfo[i].UID));
				info.setIP(new String(lanSerchInfo[i].IP));
				list.add(info);
			}
		}
		

		// Kept in a field so the row click handler can cancel the dialog.
		dialog = new Dialog(home, R.style.MyDialog);
		View view = View.inflate(home, R.layout.searchlan, null);
		Button btnConfirm = (Button) view.findViewById(R.id.btnConfirm);
		final ListView lv_search = (ListView) view.findViewById(R.id.lv_search);
		adapter = new LanSearch(home, list);
		lv_search.setAdapter(adapter);
		lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Picking a row fills the device id field with that row's UID, for the UID-based
				// form.
				String uid = list.get(position).getUID();
				et_devid.setText(uid);
				dialog.cancel();
			}
		});

		btnConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears in place instead of making a new list, because the adapter still holds
				// the old reference; notifyDataSetChanged then redraws it.
				list.clear();
				lanSerchInfo = Camera.SearchLAN();
				if (lanSerchInfo != null) {
					for (int i = 0; i < lanSerchInfo.length; i++) {

						SearchLanInfo info = new SearchLanInfo();
						info.setUID(new String(lanSerchInfo[i].UID));
						info.setIP(new String(lanSerchInfo[i].IP));
						list.add(info);
					}
				}
				adapter.notifyDataSetChanged();
			}
		});

		dialog.setContentView(view);
		dialog.show();
	}
	
	/**
	 * Inflates the layout through Home and looks up every view that listener and getData use;
	 * lloCurLayout is what getView returns.
	 */
	private void initSource() {
		lloCurLayout = home.inflate(R.layout.she_bei_xiu_gai);
		et_shebeiname = (EditText) lloCurLayout.findViewById(R.id.et_shebeiname);
		et_shebei_IP = (EditText) lloCurLayout.findViewById(R.id.et_shebei_IP);
		et_port1 = (EditText) lloCurLayout.findViewById(R.id.et_port1);
		et_port2 = (EditText) lloCurLayout.findViewById(R.id.et_port2);
		et_devid = (EditText) lloCurLayout.findViewById(R.id.et_devid);
		et_shebeipwd = (EditText) lloCurLayout.findViewById(R.id.et_shebeipwd);
		sp_chajian_type = (Spinner) lloCurLayout.findViewById(R.id.sp_chajian_type);
		sp_shebei_type = (Spinner) lloCurLayout.findViewById(R.id.sp_shebei_type);
		xiugai_shebei = (Button) lloCurLayout.findViewById(R.id.xiugai_shebei);
		txt_port1 =  (TextView) lloCurLayout.findViewById(R.id.txt_port1);
		txt_devid = (TextView) lloCurLayout.findViewById(R.id.txt_devid);
		ll_port2 = (LinearLayout) lloCurLayout.findViewById(R.id.ll_port2);
		ll_port1 = (LinearLayout) lloCurLayout.findViewById(R.id.ll_port1);
		ll_shebei_IP = (LinearLayout) lloCurLayout.findViewById(R.id.ll_shebei_IP);
		txt_shebei_IP = (TextView) lloCurLayout.findViewById(R.id.txt_shebei_IP);
		btn_scan = (Button) lloCurLayout.findViewById(R.id.btn_scan);
		btn_search = (Button) lloCurLayout.findViewById(R.id.btn_search);
	}

	/**
	 * Every message hides the progress prompt first. MSG_ALTER then shows the success text and
	 * asks Home to switch to function 106.
	 */
	private class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			home.hidePrompt();
			switch (msg.what) {
			case MSG_ALTER:
				home.sendHandlerPrompt(R.string.xiu_gai_cheng_gong);
				home.skipTo(106, null);
				break;
			}
		}
	}
	
	/**
	 * Does nothing until a constructor has run; otherwise forwards to the last constructed form.
	 */
	public static void _getData()
	{
		if (mInstance != null) {
			mInstance.getData();
		}
	}
	
	/**
	 * Copies whatever Configs.UIDscan holds into the device id field, which is the empty string
	 * set before scanning if no scan result was stored.
	 */
	public void getData()
	{
		et_devid.setText(Configs.UIDscan);
	}
	
}
