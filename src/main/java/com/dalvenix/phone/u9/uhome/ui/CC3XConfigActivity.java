/*
 * Screen that sends the phone's Wi-Fi name and password to a device with the SmartConfig library.
 * onCreate fills the SSID field from the current connection, and one button toggles between
 * startConfig and stopConfig depending on whether firstConfig is set. startConfig builds a
 * FirstTimeConfig with the password, the DHCP gateway address and the SSID, and starts
 * transmitting; the library's event callback clears firstConfig and shows success, timeout or
 * failure on the UI thread.
 */
package com.dalvenix.phone.u9.uhome.ui;

import android.app.Activity;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.integrity_project.smartconfiglib.FirstTimeConfig;
import com.ti.cc3x.android.utils.CCX300Utils;

/**
 * CC3x 设备 Wi-Fi 配置：把当前 Wi-Fi 的 SSID 与密码用 SmartConfig 发给设备，
 * 结果由 CC3XApiManager 接收并显示在状态栏。
 */
public class CC3XConfigActivity extends Activity {

	private EditText et_ssid;
	private EditText et_pwd;
	private Button btn_start;
	private TextView tv_status;
	private FirstTimeConfig firstConfig;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CCX300Utils.setProtraitOrientationEnabled(this);
		setContentView(R.layout.cc3x_config);
		et_ssid = (EditText) findViewById(R.id.et_cc3x_ssid);
		et_pwd = (EditText) findViewById(R.id.et_cc3x_pwd);
		btn_start = (Button) findViewById(R.id.btn_cc3x_start);
		tv_status = (TextView) findViewById(R.id.tv_cc3x_status);

		WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
		if (info != null && info.getSSID() != null && !WifiManager.UNKNOWN_SSID.equals(info.getSSID())) {
			// The system reports the SSID in double quotes, so they are stripped before it fills
			// the field.
			et_ssid.setText(info.getSSID().replace("\"", ""));
		}

		btn_start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// firstConfig is non-null from startConfig until the library reports an event, so
				// the button means stop while sending.
				if (firstConfig != null) {
					stopConfig();
				} else {
					startConfig();
				}
			}
		});
	}

	private void startConfig() {
		String ssid = et_ssid.getText().toString().trim();
		if (ssid.length() == 0) {
			tv_status.setText(R.string.cc3x_no_ssid);
			return;
		}
		firstConfig = new FirstTimeConfig(new CC3XApiManager() {
			@Override
			public void onFirstTimeConfigEvent(final FtcEvent ftcEvent, final Exception error) {
				super.onFirstTimeConfigEvent(ftcEvent, error);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Cleared on the UI thread, where the click handler reads it, so the next
						// click starts a new transmission.
						firstConfig = null;
						btn_start.setText(R.string.cc3x_start);
						switch (ftcEvent) {
						case FTC_SUCCESS:
							tv_status.setText(R.string.cc3x_success);
							break;
						case FTC_TIMEOUT:
							tv_status.setText(R.string.cc3x_timeout);
							break;
						default:
							tv_status.setText(R.string.cc3x_failed);
							break;
						}
					}
				});
			}
		}, et_pwd.getText().toString(), null, gatewayIp(), ssid);
		firstConfig.transmitSettings();
		btn_start.setText(R.string.ting_zhi);
		tv_status.setText(R.string.cc3x_sending);
	}

	private void stopConfig() {
		FirstTimeConfig config = firstConfig;
		if (config != null) {
			config.stopTransmitting();
		}
	}

	private String gatewayIp() {
		WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		DhcpInfo dhcp = wifi == null ? null : wifi.getDhcpInfo();
		if (dhcp == null) {
			return null;
		}
		int ip = dhcp.gateway;
		// The lowest byte becomes the first octet: bytes a, b, c, d from low to high give a.b.c.d;
		// the & 0xff masks also drop sign bits that >> copies in on a negative int.
		return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopConfig();
	}
}
