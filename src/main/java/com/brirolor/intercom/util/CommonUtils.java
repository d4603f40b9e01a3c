/*
 * Static helpers for the intercom module. getIMEI returns the phone's device id, or else a random
 * id that it stores in the config on first use. Other helpers format bytes as hex and return the
 * external storage root, and the network checks hand the call straight to NetUtil.
 */
package com.brirolor.intercom.util;

import android.content.Context;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.dalvenix.phone.u9.uhome.util.NetUtil;

import java.net.InetAddress;

/**
 * 通用工具：设备号、十六进制格式、本机地址、SD卡、网络检查（网络部分同 NetUtil）
 */
public class CommonUtils {

	/** 设备IMEI，取不到（无权限或无电话功能）时为首次生成后存于config.ini的设备号 */
	public static String getIMEI(Context context) {
		String imei = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// getDeviceId can throw a runtime exception, for example without phone permission.
			// That exception is swallowed so that the config fallback below still runs.
			imei = tm == null ? null : tm.getDeviceId();
		} catch (RuntimeException e) {
		}
		if (imei == null) {
			CFGUtils cfg = new CFGUtils(context);
			imei = cfg.getDeviceID();
			if (imei == null) {
				// This gives a 15-digit number in [100000000000000, 1000000000000000). For
				// example, a random value of 0.5 gives 100000000000000 + 450000000000000 =
				// 550000000000000.
				imei = String.valueOf(100000000000000L + (long) (Math.random() * 900000000000000L));
				cfg.setProperty("deviced", imei);
			}
		}
		return imei;
	}

	/** 字节数组按十六进制输出，每字节两位，以空格分隔 */
	public static String getFormatHex(byte[] data) {
		if (data == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(data.length * 3);
		for (byte b : data) {
			// Masking with 0xFF keeps negative bytes unsigned, so -1 prints as FF rather than a
			// sign-extended value.
			sb.append(String.format("%02X ", b & 0xFF));
		}
		// trim drops the space after the last byte, so {0x0A, -1} gives "0A FF" and an empty array
		// gives "".
		return sb.toString().trim();
	}

	/** 是否为本机地址 */
	public static boolean isLocalAddress(InetAddress addr) {
		return NetUtil.checkLocalAddress(addr);
	}

	/** SD卡根目录，没有挂载时为null */
	public static String getRootSDCard() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return Environment.getExternalStorageDirectory().getPath();
		}
		return null;
	}

	public static boolean checkWifiConnection(Context context) {
		return NetUtil.checkWifiConnection(context);
	}

	public static boolean checkIPFormat(String ip) {
		return NetUtil.checkIPFormat(ip);
	}
}
