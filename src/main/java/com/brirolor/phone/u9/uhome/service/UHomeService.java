/*
 * Checks once, when the service is created, whether a newer app version is published, and offers
 * the update in a dialog. A background thread waits half a second and stores the installed
 * versionCode in Configs.version. It then fetches a JSON array from Configs.JSON_DIR and compares
 * the verCode of its first entry. If the remote code is higher, a message posted to mHandler shows
 * the dialog on the main thread. Accepting starts UpdateService with the download URL, and either
 * button stops this service.
 */
package com.brirolor.phone.u9.uhome.service;

import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.util.NetUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class UHomeService extends Service {

	/**
	 * Filled by getVersionjson; it is -1 when the JSON cannot be fetched or parsed.
	 */
	private int newVersioncode;
	/**
	 * Dialog body text. The worker thread sets it before posting the message that reads it.
	 */
	private String explain = "";
	private static final int HANDLER_MSG_UPDATE = 888;
	/**
	 * Bound to the thread that creates the service, so showUpdataDialog runs there and not on
	 * VersionUpdater.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_MSG_UPDATE:
				showUpdataDialog();
				break;
			}
		}

	};

	@Override
	public void onCreate() {

		// The check runs once per service instance, since onCreate is not repeated for later start
		// requests.
		new VersionUpdater().start();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private class VersionUpdater extends Thread {
		@Override
		public void run() {
			try {
				// A short delay before the check. Any exception, including an interruption, only
				// prints a stack trace and ends the thread.
				sleep(500);
				PackageManager manager = UHomeService.this.getPackageManager();
				PackageInfo info = manager.getPackageInfo(
						UHomeService.this.getPackageName(), 0);
				int appversion = info.versionCode;
				Configs.version = appversion;
				// A -1 from a failed fetch never exceeds a valid positive versionCode, so no
				// dialog appears. For example, installed 12 with remote 13 shows the dialog.
				if (appversion < getVersionjson()) {
					mHandler.obtainMessage(HANDLER_MSG_UPDATE).sendToTarget();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	private int getVersionjson() {
		try {
			String verjson = NetUtil
					.getContent(Configs.JSON_DIR);
			JSONArray array = new JSONArray(verjson);
			// An empty array skips parsing and returns the previous newVersioncode, which starts
			// at 0.
			if (array.length() > 0) {
				JSONObject obj = array.getJSONObject(0);
				try {
					newVersioncode = Integer.parseInt(obj.getString("verCode"));
					// A missing "explain" falls back to the default prompt string.
					explain = obj.optString("explain", getString(R.string.shi_fou_geng_xin));
				} catch (Exception e) {
					newVersioncode = -1;
					return newVersioncode;
				}
			}
		} catch (Exception e) {
			newVersioncode = -1;
			return newVersioncode;
		}
		return newVersioncode;
	}

	private void showUpdataDialog() {
		// With no live MainActivity, no dialog appears and the service is not stopped here.
		if (MainActivity.instance != null) {
			final Dialog builder = new Dialog(MainActivity.instance, R.style.SimpleHUD);
			View view = View.inflate(MainActivity.instance, R.layout.dialogtext, null);
			TextView title = (TextView) view.findViewById(R.id.dialog_title);
			TextView body = (TextView) view.findViewById(R.id.dialog_body);
			Button btn_dialog_positive = (Button) view
					.findViewById(R.id.btn_dialog_positive);
			Button btn_dialog_negative = (Button) view
					.findViewById(R.id.btn_dialog_negative);
			title.setText(R.string.geng_xin_ti_shi);
			body.setText(explain);
			builder.setContentView(view);
			builder.setCancelable(true);
			btn_dialog_positive.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					builder.cancel();
					Bundle b = new Bundle();
					// updateName becomes the file name uhome.apk in UpdateService.downFile.
					b.putString("updateName", "uhome");
					b.putString("updateUrl",
							Configs.NEWAPK_DIR);
					Intent intent = new Intent(MainActivity.instance,
							UpdateService.class);
					intent.putExtra("update", b);
					MainActivity.instance.startService(intent);
					UHomeService.this.stopSelf();
				}
			});
			btn_dialog_negative.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					builder.cancel();
					UHomeService.this.stopSelf();
				}
			});
			builder.show();
		}
	}

}
