/*
 * Keeps app-wide settings in static fields that any class can read or change. The storage
 * directories all hang off the external storage root, which is read once when the class loads. The
 * two update addresses get a millisecond timestamp added at that same moment, so every use within
 * one process sends the same query value. The mutable statics carry state shared between screens:
 * version numbers, the update flags, the ishint tri-state (2 until decided, then 0 or 1), house
 * info, the ad list and the notice states. Some have starting values; the rest start as null, 0 or
 * false until some caller assigns them.
 */
package com.dalvenix.phone.u9.uhome.config;

import android.os.Environment;

import com.dalvenix.phone.u9.uhome.entity.Advertisement;
import com.dalvenix.phone.u9.uhome.entity.WS_HouseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 配置参数类
 * 
 */
public class Configs {
	// ----------------配置文件及配置目录----------------

	/** 配置目录 */
	public static final String CFG_DIR = Environment.getExternalStorageDirectory().getPath() + "/AndroidUHome";

	/**sd卡外部存储路径**/
	public static final String SD_DIR = Environment.getExternalStorageDirectory().getPath();
	
	/** 广告图片缓存路径 */
	public static final String IMG_CACHE_DIR = CFG_DIR + "/imgCache/";

	/** 屏幕截图路径 */
	public static final String SCREENSHOT_DIR = CFG_DIR + "/screenshot/";

	/** 程序升级路径 */
	public static final String UPDATE_DIR = CFG_DIR + "/update/";
	// ----------------END----------------

	/** 跳转到政务页面 */
	public static final int GOTO_GOVERNMENTAFFAIRSFRAGMENT = 1;

	/** 调试模式开关 */
	public static boolean isDebug = false;

	/** 版本信息的json地址 */
	public static final String JSON_DIR = "http://updates.example/phoneApp/ver_UHome_Users.json?t=" + System.currentTimeMillis();

	/** 新app下载地址 */
	public static final String NEWAPK_DIR = "http://updates.example/phoneApp/UHome_Users.apk?s="
			+ System.currentTimeMillis();
	
	/**
	  * 开关获取判断
	*/
	public static int isfreshen = 0;
	/**
	 * 是否在更新安装流程中
	 */
	public static boolean isinupdate = false;
	
	/**
	 * youm更新用来判断是否需要更新 2-未确定,0-需要更新， 1-不需要更新
	 */
	public static int ishint = 2;

	/** 当前版本号 */
	public static int version;
	/** 最新版本号 */
	public static int newversion;
	/** IM域名 */
	public static String wsDomain;
	/** IM链接 */
	public static String wsUrl;
	/**
	 * Like the other un-initialised statics here, this starts as null and is only filled when
	 * another class assigns it.
	 */
	public static String tgUrl;
	public static String ddnsIp;
	public static String devID;
	public static String devCode;
	public static String targetIP;
	/**
	 * Primitive static with no initialiser, so it reads 0 until assigned.
	 */
	public static int targetPort;
	public static String userName;
	/** 楼盘名称 */
	public static String gName;
	/** 安装密码 */
	public static String pwd;
	/** 积分 */
	public static String jifen;
	/** 积分地址 */
	public static String addressUrl;
	/** 楼盘地址 */
	public static String hdUrl;
	/** 新闻地址 */
	public static String newsUrl;
	/** 物业地址 */
	public static String wyUrl;
	/** 账户信息地址 */
	public static String wcUrl;
	/** 房屋信息 */
	public static WS_HouseInfo houseInfo;
	/** 对应的云平台账户密码 */
	public static String UIDscan = "";
	/** 是否是特殊渠道用户 */
	public static boolean isNjUser = false;
	/** 通知公告状态 */
	public static List<Integer> keyState = new ArrayList<Integer>();

	/** 广告资源列表 */
	public static  List<Advertisement> ConADs ;
	/** 楼盘绑定密码 */
	public static String gPassword = "1234";
	/** 标志绑定后登陆云平台 */
	public static boolean isLogingTcc = false;
	/** 通知公告*/
	public static String njTG = "";
	//************广播action******************
	/** 登陆云平台广播 */
	public static final String loginTccAction = "com.brirolor.uhome.action.logintcc";  
	
}
