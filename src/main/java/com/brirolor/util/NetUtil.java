/*
 * Static helpers that query Android connectivity services and the device's network interfaces.
 * They report whether wifi, mobile or any network is usable, whether the device is roaming, the
 * active network type, and the MAC address. They also validate the IPv4 text format, test whether
 * an address is local or shares a classful subnet with a local address, and make a random
 * two-hex-digit string. The class holds no state, and each call queries the system afresh.
 */
package com.brirolor.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.brirolor.protocol.util.ByteConvert;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NetUtil
{

	public static final String TAG = "NetUtil";

	/**
	 * return true if the wifi is connected.
	 * 
	 * @param context
	 * @return
	 */
	public static boolean checkWifiConnection(Context context)
	{
		// 判断wifi连接状态
		ConnectivityManager conn = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// Any state other than DISCONNECTED counts, so CONNECTING or SUSPENDED also returns true.
		return (conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() != NetworkInfo.State.DISCONNECTED);
	}

	/**
	 * 获取本机的MAC地址.
	 * <uses-permission id="android.permission.ACCESS_WIFI_STATE"/>
	 */
	public static String getLocalMacAddress(Context context)
	{
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo winfo = wifi.getConnectionInfo();
		return winfo.getMacAddress();
	}

	/**
	 * 验证IP地址格式是否正确
	 * 
	 * @param ip
	 * @return
	 */
	public static boolean checkIPFormat(String ip)
	{
		boolean result = false;
		if (ip != null && !"".equals(ip))
		{
			Pattern pa = Pattern
					.compile("^(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])\\.(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])\\.(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])\\.(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])$");
			Matcher ma = pa.matcher(ip);
			result = ma.matches();
		}
		return result;
	}

	/**
	 * 判断ip地址是否是当前手机的
	 * 
	 * @param ip
	 *            传入ip地址
	 * @return -true 是，false 否
	 * */
	public static boolean checkLocalAddress(String ip)
	{
		try
		{
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();)
			{
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();)
				{
					InetAddress inetAddress = enumIpAddr.nextElement();
					// Compares text forms, so the caller must pass exactly the string that
					// getHostAddress produces. An exception while listing interfaces is printed
					// and gives false.
					if (ip.equals(inetAddress.getHostAddress().toString()))
					{
						return true;
					}
				}
			}

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return false;
	}

	/**
	 * 判断ip地址是否与当前手机的某个地址在同一网段
	 * 
	 * @param addr
	 *            传入ip地址
	 * @return -true 是，false 否
	 * */
	public static boolean checkTargetIp(InetAddress addr)
	{
		try
		{

			// The first byte chooses the mask by classful range: 1–126 keeps one byte, 128–191
			// keeps two, 192–223 keeps three.
			byte[] bs = addr.getAddress();
			int filter = 0x00;

			int head = (bs[0] & 0xFF);// 得到IP第一段

			int firstStart = 0x01;
			int firstEnd = 0x7E;

			int secondStart = 0x80;
			int secondEnd = 0xBF;

			int thirdStart = 0xC0;
			int thirdEnd = 0xDF;

			int firstfilter = 0xFF;
			int secondfilter = 0xFF00;
			int thirdfilter = 0xFF0000;
			if (head >= firstStart && head <= firstEnd)
			{
				filter = firstfilter;
			}
			else if (head >= secondStart && head <= secondEnd)
			{
				filter = secondfilter | firstfilter;
			}
			else if (head >= thirdStart && head <= thirdEnd)
			{
				filter = thirdfilter | secondfilter | firstfilter;
			}
			else if (head == 127) // 127. 本地localhost
			{
				filter = 0x007F;
				filter |= 0x01000000;
			}
			else
			{
				// A head of 0 or 224–255 returns false without looking at any interface.
				return false;
			}

			// The mask keeps the low one, two or three bytes of the integer that
			// ByteConvert.getInt builds from the four address bytes. Each local address is masked
			// the same way below.
			int value = ByteConvert.getInt(bs);
			int targetnetseg = (value & filter);
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();)
			{
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();)
				{
					InetAddress inetAddress = enumIpAddr.nextElement();

					byte[] data = inetAddress.getAddress();
					int datavalue = ByteConvert.getInt(data);
					// The first local address whose masked value equals the target's gives true.
					// If none match, or an exception is thrown, the result is false.
					if ((datavalue & filter) == targetnetseg)
					{
						return true;
					}
				}
			}

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return false;
	}

	/**
	 * 判断ip地址是否是当前手机的
	 * 
	 * @param addr
	 *            传入ip地址
	 * @return -true 是，false 否
	 * */
	public static boolean checkLocalAddress(InetAddress addr)
	{
		try
		{
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();)
			{
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();)
				{
					InetAddress inetAddress = enumIpAddr.nextElement();
					// InetAddress.equals compares the raw address bytes, unlike the string
					// overload above.
					if (addr.equals(inetAddress))
					{
						return true;
					}
				}
			}

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return false;
	}

	/**
	 * 返回两位的随机16进制数
	 * 
	 * @return
	 */
	public static String macByte()
	{
		Random rg = new Random();
		// The random value is in 0..32766, and only its low 8 bits are kept, giving 0..255. For
		// example, 10 gives "a", which is padded to "0a".
		int value = rg.nextInt(Short.MAX_VALUE);

		String strResult = Integer.toHexString(value & 0xff);

		if (strResult.length() == 1)
		{
			strResult = "0" + strResult;
		}

		return strResult;
	}

	// 判断是否是数据网络
	public static boolean isMobileNetworkAvailable(Context context)
	{
		boolean result = false;
		ConnectivityManager cmr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service is treated as no network.
		if (cmr == null)
			return false;
		// Checks the mobile network directly, even when another network such as wifi is the active
		// one.
		NetworkInfo networkInfo = cmr
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// 无移动网络的设备上 networkInfo 为 null
		result = networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected();
		return result;
	}

	// 判断是否是移动网络的漫游状态
	public static boolean isNetworkRoaming(Context context)
	{
		boolean result = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null)
			return false;
		NetworkInfo mobileInfo = connectivityManager.getActiveNetworkInfo();
		// Roaming counts only when the active network is mobile. Roaming while wifi is active
		// returns false.
		if (mobileInfo != null
				&& mobileInfo.getType() == ConnectivityManager.TYPE_MOBILE)
		{
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null && tm.isNetworkRoaming())
				result = true;
		}
		return result;

	}

	// 判断是否是Wifi网络
	public static boolean isWifiNetworkAvailable(Context context)
	{
		boolean result = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo != null && activeNetInfo.isConnected())
		{
			// True only when the active network is connected and is of type wifi.
			result = activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI ? true
					: false;
		}
		return result;
	}

	/**
	 * @return 返回网络状态
	 */
	public static int getNetworkState(Context context)
	{

		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// 获取当前活动的网络信息
		NetworkInfo info = connMgr.getActiveNetworkInfo();

		if (info != null && info.isConnected())
		{
			// Returns a ConnectivityManager TYPE_ constant, or -1 when there is no active network
			// or it is not connected.
			return info.getType();
		}
		return -1;
	}

	/**
	 * 
	 * @param context
	 * @return true 联网 反之没联网
	 */
	public static boolean checkNetwork(Context context)
	{

		boolean netAvailable = false;
		// Uses the application context, so any Context may be passed.
		ConnectivityManager cm = (ConnectivityManager) context
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);

		if (cm != null)
		{
			NetworkInfo info = cm.getActiveNetworkInfo();
			// Tests isAvailable rather than isConnected, so a network that is still connecting can
			// already give true.
			if (info != null && info.isAvailable())
			{
				netAvailable = true;
			}
		}
		return netAvailable;
	}

}
