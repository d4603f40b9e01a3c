/*
 * Lists the owner's registered devices and lets each one be deleted through a web service. getView
 * fills a row with the device's terminal, a type label derived from its identify code, its user
 * name and its password, and wires up a remove button. Pressing the button shows a confirm dialog.
 * On confirm, a cancelable progress prompt appears and a DeleteEquipment SOAP call is made with
 * the house key and the equipment ID. The callback hides the prompt and posts either a removal or
 * a toast to mHander, which updates the list and refreshes the rows.
 */
package com.dalvenix.phone.u9.uhome.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.entity.Equipment;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.util.PromptTool;
import com.dalvenix.phone.u9.uhome.ws.WSHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * 业主个人设备管理模块的适配器
 * 
 */
public class EquipmentAdapter extends BaseAdapter {
	/**
	 * The hosting screen, used as the context and for resources, dialogs and the progress prompt.
	 */
	private Home home;
	private List<Equipment> list;
	/**
	 * Child views of the row being bound; each getView call overwrites them.
	 */
	private TextView tv_equipmentname;
	private TextView tv_equipmenttype;
	private TextView tv_equipmentusername;
	private TextView tv_name;
	/**
	 * Codes handled by mHander: 101 removes the entry at msg.obj and refreshes the list, and 103
	 * shows msg.obj as a toast.
	 */
	private static final int MSG_DETELE_EQUIPMENT = 101;
	private static final int MSG_TOAST = 103;
	private mHander mHander = new mHander();

	public EquipmentAdapter(Home c, List<Equipment> list) {
		this.home = c;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {

		return list.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view;

		if (convertView == null) {

			// Only new rows are inflated; reused rows have every child view looked up again, so
			// the fields point at this row.
			view = View.inflate(home, R.layout.she_bei_guan_li_item, null);

		} else {
			view = convertView;
		}

		tv_equipmentname = (TextView) view.findViewById(R.id.tv_equipmentname);
		tv_equipmenttype = (TextView) view.findViewById(R.id.tv_equipmenttype);
		tv_equipmentusername = (TextView) view
				.findViewById(R.id.tv_equipmentusername);
		tv_name = (TextView) view.findViewById(R.id.tv_name);
		TextView tv_equipmentpwd = (TextView) view
				.findViewById(R.id.tv_equipmentpwd);

		ImageView iv_remove_equipment = (ImageView) view
				.findViewById(R.id.iv_remove_equipment);

		final Equipment info = (Equipment) list.get(position);
		if (info != null) {
			tv_equipmentname.setText(info.getEquipmentTerminal());

			String type = "";
			// The identify code is matched exactly against six literals, and equals is called on
			// it, so it must not be null. Codes 32, 33, 99 and the two 000000 codes show a
			// localized type name with the user-name label. Code 34 shows the fixed text H3(P2P)
			// with a UID label. Any other code leaves the type blank and tv_name as it was.
			if (info.getEquipmentIdentify().equals("000000-A")) {

				type = home.getResources().getString(R.string.U9TCP);
				tv_name.setText("设备用户名:");
			} else if (info.getEquipmentIdentify().equals("000000-B")) {
				type = home.getResources().getString(R.string.U9UDP);
				tv_name.setText("设备用户名:");
			} else if (info.getEquipmentIdentify().equals("32")) {
				type = home.getResources().getString(R.string.H3);
				tv_name.setText("设备用户名:");
			} else if (info.getEquipmentIdentify().equals("99")) {
				type = home.getResources().getString(R.string.F);
				tv_name.setText("设备用户名:");
			} else if (info.getEquipmentIdentify().equals("33")) {
				type = home.getResources().getString(R.string.onvif);
				tv_name.setText("设备用户名:");
			}else if (info.getEquipmentIdentify().equals("34")) {
				type = "H3(P2P)";
				tv_name.setText("UID:");
			}

			tv_equipmenttype.setText(type);
			tv_equipmentusername.setText(info.getEquipmentName());
			tv_equipmentpwd.setText(info.getEquipmentPWD());
		}
		// A new listener is set on every bind, replacing the one a reused row carried, so a click
		// always acts on this row's info and position.
		iv_remove_equipment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				AlertDialog.Builder alter = new AlertDialog.Builder(home,
						R.style.AlertDialogCustom);
				View view = View.inflate(Home.instance, R.layout.dialogtext,
						null);// dialog自定义布局
				TextView title = (TextView) view
						.findViewById(R.id.dialog_title);
				TextView body = (TextView) view.findViewById(R.id.dialog_body);
				title.setText(R.string.ti_shi);
				body.setText(R.string.shi_fou_shan_chu_she_bei);
				alter.setView(view);
				alter.setPositiveButton(home.getResources().getString(
						R.string.que_ding),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The prompt is shown before the call starts. Cancelling it stops
								// all web service threads and calls home.back(); on completion the
								// callback below hides it.
								home.showPrompt(new DialogInterface.OnCancelListener() {
									@Override
									public void onCancel(
											DialogInterface dialog) {
										WSHelper.stopAllThread();
										home.back();
									}
								});
								Map<String, Object> params = new HashMap<String, Object>();
								params.put("houseKey", Configs.houseInfo
										.getHouseKey());
								params.put("equipmentID",
										info.getEquipmentID());
								WSHelper.WSParams ps = new WSHelper.WSParams(
										"http://ws.uhome.example/",
										"DeleteEquipment", Configs.wsUrl,
										params);
								WSHelper.callWS(ps, new WSHelper.WSCallBack() {
									@Override
									public void callBack(Object obj) {
										home.hidePrompt();
										SoapObject soapObj = (SoapObject) obj;
										// isOk arrives as text and is parsed. Any value other than
										// true, ignoring case, counts as failure and toasts the
										// message.
										boolean isSuccess = Boolean
												.parseBoolean(soapObj
														.getPropertyAsString("isOk"));
										String msg = soapObj
												.getPropertyAsString("message");
										if (isSuccess) {
											// The entry is removed at the position captured when
											// the row was bound. The removal and the refresh go
											// through the handler, so the list changes on the
											// thread that created the adapter and reads it.
											mHander.obtainMessage(
													MSG_DETELE_EQUIPMENT,
													position).sendToTarget();
										} else {
											mHander.obtainMessage(MSG_TOAST,
													msg).sendToTarget();
										}
									}
								});
							}
						});
				// Cancel adds nothing beyond the dialog's own dismissal.
				alter.setNegativeButton(home.getResources().getString(
						R.string.qu_xiao),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
				alter.create().show();
			}
		});
		return view;
	}

	private class mHander extends Handler {
		@Override
		public void dispatchMessage(Message msg) {
			// The base dispatch runs first, reaching the default handleMessage; the two codes are
			// then handled here.
			super.dispatchMessage(msg);
			switch (msg.what) {

			case MSG_DETELE_EQUIPMENT:
				// intValue selects List.remove(int index); passing the Integer itself would call
				// remove(Object) and look for an equal element instead. Example: confirming on row
				// 2 posts 2, removes the third entry, and notifyDataSetChanged rebinds the rows.
				list.remove(((Integer) msg.obj).intValue());
				notifyDataSetChanged();
				break;
			case MSG_TOAST:
				String message = (String) msg.obj;
				PromptTool.showToast(message);
				break;
			}
		}
	}
}
