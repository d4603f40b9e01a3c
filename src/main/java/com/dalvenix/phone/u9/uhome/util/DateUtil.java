/*
 * Date helpers: parsing "yyyy-MM-dd HH:mm" text, splitting the gap between two dates into unsigned
 * day, hour, minute and second parts, a strict later-than test, and breaking a millisecond count
 * into year, month, day, hour, minute, second and millisecond fields that are logged under the tag
 * TIME.
 */
package com.dalvenix.phone.u9.uhome.util;

import android.util.Log;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	/**  
	* 将字符串（yyyy-MM-dd HH:mm）转为 Date  
	*/  

	public static Date stringToDate(String user_time){  
		Date d;  
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");  
		ParsePosition pos = new ParsePosition(0);  
		// With a ParsePosition, parse returns null instead of throwing on bad text, and text after
		// the minutes is ignored.
		d = sdf.parse(user_time, pos);  
		return d;  
	} 

	/**  
	* 计算两个时间之间的时间差（天、小时、分钟、秒，均取绝对值）  
	*/  
	public static long[] getSubtract(Date date, Date newdate) {  
		long times[] = new long[4];  
		long diff = date.getTime() - newdate.getTime();  
		long min = diff;  
		// Milliseconds are truncated toward zero, and the int cast holds about 68 years of
		// seconds.
		int sec_i = (int) (min / 1000); 

		int day_i = sec_i / (24 * 60 * 60);  
		int sec_tlt = sec_i % (24 * 60 * 60);  
		int hou_i = sec_tlt / (60 * 60);  
		int min_tlt = sec_tlt % (60 * 60);  
		int sec_tlt_i = min_tlt / 60;  
		int sec_tlt_sec = min_tlt % 60;  
		// The parts keep the sign of the difference; removing "-" makes each positive, so
		// -90061000 ms gives 1 day, 1 hour, 1 minute, 1 second.
		String strinday = String.valueOf(day_i).replace("-", "");
		String strinhou = String.valueOf(hou_i).replace("-", "");
		String strinmin = String.valueOf(sec_tlt_i).replace("-", "");
		String strinsec = String.valueOf(sec_tlt_sec).replace("-", "");
		times[0] = Integer.valueOf(strinday);  
		times[1] = Integer.valueOf(strinhou);  
		times[2] = Integer.valueOf(strinmin);  
		times[3] = Integer.valueOf(strinsec);  
		return times;  
	}  
	/**  
	* 比较两个时间的大小  
	*/  
	public static boolean compare_date(Date DATE1, Date DATE2) {  
		boolean compare = false;  
		// True only when DATE1 is strictly later; equal times give false.
		if (DATE1.getTime() > DATE2.getTime()) {  
			compare = true;  
		} else if (DATE1.getTime() < DATE2.getTime()) {  
			compare = false;  
		}  
		return compare;  
	}

	private long[] getDateArray(long datalong){
		String year = DateTools.getStringToday();
		long[] dataArray = new long[7]; 
		// A year counts as 366 days when DateTools.isLeapYear accepts the string from
		// DateTools.getStringToday, else 365; months are fixed at 30 days.
		if(DateTools.isLeapYear(year)) { 
			long timeTemp = datalong;  
			long time = timeTemp; 
			//毫秒  
			dataArray[6] = time%1000; 
			time = time/1000; 
			//年(闰年)  
			dataArray[0] = time/(366*24*60*60); 
			time = time%(366*24*60*60); 
			//月（按30天）  
			dataArray[1] = time/(30*24*60*60); 
			time = time%(30*24*60*60); 
			//天  
			dataArray[2] = timeTemp/(1000*24*60*60); 
			time = time%(24*60*60); 
			//小时  
			dataArray[3] = time/(60*60); 
			time = time%(60*60); 
			//分钟  
			dataArray[4] = time/(60); 
			time = time%(60); 
			//秒  
			dataArray[5] = time; 
			Log.i("TIME",timeTemp+"毫秒是："+dataArray[0]+"年"+dataArray[1]+"月"+dataArray[2]+"天"+dataArray[3]+"小时"+dataArray[4]+"分钟"+dataArray[5]+"秒零"+dataArray[6]+"毫秒"); 
		} else { 
			long timeTemp = datalong;  
			long time = timeTemp; 
			//毫秒  
			dataArray[6] = time%1000; 
			time = time/1000; 
			//年(平年)  
			dataArray[0] = time/(365*24*60*60); 
			time = time%(365*24*60*60); 
			//月（按30天）  
			dataArray[1] = time/(30*24*60*60); 
			time = time%(30*24*60*60); 
			//天  
			dataArray[2] = timeTemp/(1000*24*60*60); 
			time = time%(24*60*60); 
			//小时  
			dataArray[3] = time/(60*60); 
			time = time%(60*60); 
			//分钟  
			dataArray[4] = time/(60); 
			time = time%(60); 
			//秒  
			dataArray[5] = time; 
			Log.i("TIME",timeTemp+"毫秒是："+dataArray[0]+"年"+dataArray[1]+"月"+dataArray[2]+"天"+dataArray[3]+"小时"+dataArray[4]+"分钟"+dataArray[5]+"秒零"+dataArray[6]+"毫秒"); 
		} 
		return dataArray; 
	}

}
