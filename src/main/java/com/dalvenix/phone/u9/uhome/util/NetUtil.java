/*
 * Static helpers that query Android connectivity state and compare IP addresses with the device's
 * own interfaces. The Context-based checks ask ConnectivityManager, WifiManager or
 * TelephonyManager on each call and keep no state. The address checks walk every NetworkInterface
 * address and turn any exception into a printed stack trace and false. macByte produces one random
 * two-digit hex byte.
 */
package com.dalvenix.phone.u9.uhome.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 存取网络信息工具类
 */
public class NetUtil {
	public static final String TAG = "NetUtil";
    
    //检测Wifi连接状态
    public static boolean checkWifiConnection(Context context){
    	ConnectivityManager conn = (ConnectivityManager)context.
    							   getSystemService(Context.CONNECTIVITY_SERVICE);
    	NetworkInfo wifiInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    	// Looks at the Wi-Fi network whether or not it is the active one. Any state other than
    	// DISCONNECTED, such as CONNECTING, counts as connected.
    	return wifiInfo != null && wifiInfo.getState() != NetworkInfo.State.DISCONNECTED;
    }
    
    public static String getLocalMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);  
        WifiInfo info = wifi.getConnectionInfo();  
        return info.getMacAddress();
	}
    
    //检查IP地址的格式是否正确
  	public static boolean checkIPFormat(String ip) {
  		if (ip == null || "".equals(ip)) {
  			return false;
  		} else {
  			String regex = "^(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])\\.(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])\\.(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])\\.(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])$";
  			Pattern pattern = Pattern.compile(regex);
  			Matcher m = pattern.matcher(ip);
  			return m.matches();
  		}
  	}
  	
  	/** * 判断指定ip是否为本机地址 */
  	public static boolean checkLocalAddress(String targetIp) {
  	     try {
  	         for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
  	             NetworkInterface intf = en.nextElement();
  	             for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
  	                InetAddress inetAddress = enumIpAddr.nextElement();
  	                // Matches by exact text, so the target must be written exactly as
  	                // getHostAddress formats it.
  	                if(targetIp.equals(inetAddress.getHostAddress().toString())){
  	                	return true;
  	                }
  	             }
  	         }
  	     } catch (Exception ex) {
  	         ex.printStackTrace();
  	     }
  	     return false;
  	}
  	
  	/** * 验证目标主机是否处于本地局域网内 */
  	public static boolean checkTargetIp(InetAddress targetIp) {
  	     try {
  	    	 byte[] ipAddrBytes = targetIp.getAddress();
  	    	 
  	    	 //判断ip地址属于那一类
  	    	 final int IP_CLASS__A_S = 1;
  	    	 final int IP_CLASS__A_E = 126;
  	    	 final int IP_CLASS__B_S = 128;
  	    	 final int IP_CLASS__B_E = 191;
  	    	 final int IP_CLASS__C_S = 192;
  	    	 final int IP_CLASS__C_E = 223;
  	    	 final int IP_CLASS__LOCAL = 127;
  	    	 int ipHead = ipAddrBytes[0] & 0xFF;
  	    	 int subnetMaskBytes = 0;
  	    	 if(ipHead >= IP_CLASS__A_S && ipHead <= IP_CLASS__A_E){
  	    		 //A类ip地址
  	    		 subnetMaskBytes = 0xFF;//掩码255.0.0.0
  	    	 }else if(ipHead >= IP_CLASS__B_S && ipHead <= IP_CLASS__B_E){
  	    		 //B类ip地址
  	    		 subnetMaskBytes = 0xFF | 0xFF00;//掩码255.255.0.0
  	    	 }else if(ipHead >= IP_CLASS__C_S && ipHead <= IP_CLASS__C_E){
  	    		 //C类ip地址
  	    		subnetMaskBytes = 0xFF | 0xFF00 | 0xFF0000;//掩码255.255.255.0
  	    	 }else if(ipHead == IP_CLASS__LOCAL){
  	    		 //本地回环地址
  	    		 subnetMaskBytes = 0x7F | 0x1000000;
  	    	 }else{
  	    		 // A first octet of 0, or of 224 and above, is rejected without checking any
  	    		 // interface.
  	    		 return false;
  	    	 }
  	    	 // The target and each interface address are masked the same way, and the first equal
  	    	 // masked value returns true.
  	    	 int checkPointIp = ByteConvert.getInt(targetIp.getAddress()) & subnetMaskBytes;
  	    	 for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
	  	         NetworkInterface intf = en.nextElement();
	  	         for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
	  	        	InetAddress inetAddress = enumIpAddr.nextElement();
	  	        	int tempIp = ByteConvert.getInt(inetAddress.getAddress()) & subnetMaskBytes;
	  	        	if(tempIp == checkPointIp)
	  	        		return true;
	  	         }
	  	      }
  	     } catch (Exception ex) {
  	         ex.printStackTrace();
  	     }
  	     return false;
  	}
  	
  	/** * 判断指定地址是否为本机地址 */
  	public static boolean checkLocalAddress(InetAddress addr) {
  		try {
  			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
  				NetworkInterface intf = en.nextElement();
  				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
  	                InetAddress inetAddress = enumIpAddr.nextElement();
  	                // InetAddress.equals compares the raw address bytes, so the same IP reached
  	                // under another host name still matches.
  	                if(addr.equals(inetAddress)){
  	                	return true;
  	                }
  	             }
  			}
  		} catch (Exception ex) {
  			ex.printStackTrace();
  		}
  		 return false;
  	}

	public static String macByte() {
		Random rand = new Random();
		// Only the low eight bits of the random value are kept, and a single digit is zero-padded:
		// 0x1A05 gives 05.
		int number = rand.nextInt(Short.MAX_VALUE);

		String s = Integer.toHexString(number & 0xff);
		if (s.length() == 1) {
			return "0" + s;
		}
		return s;
	}
	
	   public static boolean isMobileNetworkAvailable(Context context) {
	        boolean result = false;
	        
	        ConnectivityManager connectivityManager = (ConnectivityManager) context
	                .getSystemService(Context.CONNECTIVITY_SERVICE);
	        if (connectivityManager == null) {
	            result = false;
	        } else {
	            NetworkInfo networkInfo = connectivityManager
	                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	            // The mobile network must be both available and connected, not merely present.
	            if (networkInfo != null && networkInfo.isAvailable() &&  networkInfo.isConnected()) {
	                result = true;
	            } else {
	                result = false;
	            }
	        }
	        
	        return result;
	    }
	    
	    public static boolean isNetworkRoaming(Context context) {
	        boolean result = false;
	        
	        ConnectivityManager connectivityManager = (ConnectivityManager) context
	                .getSystemService(Context.CONNECTIVITY_SERVICE);
	        if (connectivityManager == null) {
	            result = false;
	        } else {
	            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
	            // Roaming counts only when the active network is mobile, so roaming while on Wi-Fi
	            // returns false.
	            if ((networkInfo != null) 
	                    && (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)) {
	                TelephonyManager tm = (TelephonyManager) context
	                        .getSystemService(Context.TELEPHONY_SERVICE);
	                if ((tm!= null) && tm.isNetworkRoaming()) {
	                    result = true;
	                }
	            }
	        }
	        
	        return result;
	    }

	public static boolean isWifiNetworkAvailable(Context context) {
		boolean result;
	    ConnectivityManager connectivityManager = (ConnectivityManager) context
	            .getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
	    // Unlike checkWifiConnection, only a connected active network of type Wi-Fi counts.
	    if ((networkInfo != null) && networkInfo.isConnected()) {
	        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
	            result = true;
	        } else {
	            result = false;
	        }
	    } else {
	        result = false;
	    }

	    return result;
	}

	public static int getNetworkState(Context context) {
		NetworkInfo activeInfo = null;
		ConnectivityManager conManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		activeInfo = conManager.getActiveNetworkInfo();
		if (activeInfo != null && activeInfo.isConnected()) {
			// Returns a ConnectivityManager type constant such as TYPE_WIFI, or -1 when nothing is
			// connected.
			return activeInfo.getType();
		}
		return -1;
	}

  	public static boolean checkNetwork(Context paramContext)
  	  {
  	    boolean flag = false;
  	    ConnectivityManager localConnectivityManager = (ConnectivityManager)paramContext.getApplicationContext().getSystemService("connectivity");
  	    if (localConnectivityManager != null)
  	    {
  	      NetworkInfo localNetworkInfo = localConnectivityManager.getActiveNetworkInfo();
  	      // Only isAvailable is checked, so a network that is available but not yet connected
  	      // returns true.
  	      if ((localNetworkInfo != null) && (localNetworkInfo.isAvailable())) 
  	    	  flag = true;
  	    }
  	    return flag;
  }

}
