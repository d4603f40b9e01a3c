/*
 * Shows group-buying purchase records in rows of R.layout.group_purchase_records_item and turns
 * each record's numeric state and status codes into Chinese labels. Each newly inflated row gets a
 * resend button. Its click reads the SBN code and phone from that row's text views and calls
 * reSendSBNCode with the adapter's title and the logged-in house name. reSendSBNCode shows a
 * prompt and calls the AfreshSendGBBSN web service through WSHelper. It then reports the outcome
 * to the caller's handler as message 2 or 3 and hides the prompt.
 */
package com.dalvenix.phone.u9.uhome.adapter;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.entity.TuanGouRecord;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ws.WSHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购买记录适配器
 */
public class TuanGouRecordAdapter extends BaseAdapter {

	private List<TuanGouRecord> records;
	private Home home;
	private String title;
	/**
	 * Supplied by the caller; receives what 2 after a successful resend and what 3 after a failed
	 * one.
	 */
	private Handler handler;

	public TuanGouRecordAdapter(Home home, List<TuanGouRecord> data,
			Handler handler, String title) {
		this.home = home;
		this.records = data;
		this.handler = handler;
		this.title = title;
	}

	class Viewholder {
		TextView txt_sbn_number;
		TextView txt_name;
		TextView txt_phone;
		TextView txt_time;
		TextView txt_number;
		TextView txt_state;
		TextView txt_address;
		TextView txt_status;
		Button txt_resend_sbn;
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public TuanGouRecord getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Viewholder viewholder;
		if (convertView == null) {
			convertView = home
					.inflate(R.layout.group_purchase_records_item);
			viewholder = new Viewholder();
			viewholder.txt_sbn_number = (TextView) convertView
					.findViewById(R.id.txt_sbn_number);
			viewholder.txt_name = (TextView) convertView
					.findViewById(R.id.txt_name);
			viewholder.txt_phone = (TextView) convertView
					.findViewById(R.id.txt_phone);
			viewholder.txt_time = (TextView) convertView
					.findViewById(R.id.txt_time);
			viewholder.txt_number = (TextView) convertView
					.findViewById(R.id.txt_number);
			viewholder.txt_state = (TextView) convertView
					.findViewById(R.id.txt_state);
			viewholder.txt_address = (TextView) convertView
					.findViewById(R.id.txt_address);
			viewholder.txt_status = (TextView) convertView
					.findViewById(R.id.txt_status);
			viewholder.txt_resend_sbn = (Button) convertView
					.findViewById(R.id.txt_resend_sbn);
			// The listener is attached once per inflated row. It reads the row's text views at
			// click time instead of capturing a record, so it acts on whichever record the row
			// shows when clicked.
			viewholder.txt_resend_sbn
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String userName = Configs.houseInfo
									.getHouseLoginName();
							String phone = viewholder.txt_phone.getText()
									.toString();
							String SBNcode = viewholder.txt_sbn_number
									.getText().toString();
							reSendSBNCode(title, userName, phone, SBNcode);
						}
					});
			convertView.setTag(viewholder);
		} else {
			viewholder = (Viewholder) convertView.getTag();
		}
		TuanGouRecord record = records.get(position);
		viewholder.txt_sbn_number.setText(record.getGBBSN());
		viewholder.txt_name.setText(record.getGBBUserName());
		viewholder.txt_phone.setText(record.getGBBUserTel());
		// Replaces the T separator and keeps the first 19 characters, so a value shaped
		// yyyy-MM-ddTHH:mm:ss.fff becomes yyyy-MM-dd HH:mm:ss. A value shorter than 19 characters
		// makes substring throw StringIndexOutOfBoundsException.
		String time = record.getGBBAddData().replace("T", " ");
		time = time.substring(0, 19);
		viewholder.txt_time.setText(time);
		// Parsed as a float and then truncated, so "3.0" shows as 3; a non-numeric value throws
		// NumberFormatException.
		int number = (int) Float.parseFloat(record.getGBBNO());
		viewholder.txt_number.setText(String.valueOf(number));
		viewholder.txt_address.setText(record.getGBBUserAddr());
		// Codes outside -1 to 2 leave the label empty instead of failing; a non-integer string
		// makes parseInt throw.
		int state_int = Integer.parseInt(record.getGBBState());
		String state = "";
		switch (state_int) {
		case -1:
			state = "已删除";
			break;
		case 0:
			state = "未支付";
			break;
		case 1:
			state = "线上支付";
			break;
		case 2:
			state = "线下支付 ";
			break;
		}
		viewholder.txt_state.setText(state);
		// Same rule as the state switch: codes 0 to 3 map to labels, and any other integer shows
		// an empty string.
		int status_int = Integer.parseInt(record.getGBBStatus());
		String status = "";

		switch (status_int) {
		case 0:
			status = "未处理";
			break;
		case 1:
			status = "配送中";
			break;
		case 2:
			status = "已完成";
			break;
		case 3:
			status = "交易失败";
			break;
		}
		viewholder.txt_status.setText(status);
		return convertView;
	}

	private void reSendSBNCode(String userID, String userName, String phone,
			String SBNcode) {
		home.showPrompt();
		Map<String, Object> params = new HashMap<String, Object>();
		// The adapter's title reaches this method through the parameter named userID and is sent
		// as GBInfoTitle.
		params.put("GBInfoTitle", userID);
		params.put("Cur_Name", userName);
		params.put("Cur_phone", phone);
		params.put("Cur_GBBSN", SBNcode);

		WSHelper.WSParams wsparams = new WSHelper.WSParams("http://ws.example/", "AfreshSendGBBSN",
				Configs.tgUrl, params);
		WSHelper.callWS(wsparams, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {
				if (obj != null) {
					String str = obj.toString();
					// Success is a substring test on the trimmed reply. Any text containing true
					// or TRUE counts, a mixed-case True does not, and a null reply counts as
					// failure.
					if (str.trim().contains("true")
							|| str.trim().contains("TRUE")) {
						handler.sendEmptyMessage(2);
					} else {
						handler.sendEmptyMessage(3);
					}
				} else {
					handler.sendEmptyMessage(3);
				}
				// Runs after either outcome, so the prompt shown at the start is dismissed once
				// the callback fires.
				home.hidePrompt();
			}
		});
	}
}
