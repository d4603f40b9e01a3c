/*
 * Holds process-wide settings: a static test/production flag plus constants for update checks,
 * broadcast actions, video sizes, Bluetooth unlock and text encoding. The flag is a plain mutable
 * static field, and getBaseUrl, getServerIP and getServerProt read it on every call. Set the flag
 * before reading these getters, because values read earlier are not updated when it changes.
 */
package com.brirolor.cocassistlib.util;

/**
 * @Description: 配置文件
 * 
 */
public class COCConfig {
	/**
	 * 正式/测试环境 标识 true测试， false正式
	 */

	public static boolean IS_TEST = false;

	/**
	 * 设置是否在测试环境中
	 */
	public static void setIsTest(boolean isTest) {
		// Changes what later calls to getBaseUrl, getServerIP and getServerProt return; strings or
		// ports that callers already hold keep their old values.
		IS_TEST = isTest;
	}

	/**
	 * 是否在测试环境中
	 * 
	 * @return
	 */
	public static boolean getIsTest() {
		// Returns the same field that the host and port getters branch on.
		return IS_TEST;
	}

	/**
	 * 获取配置的BaseURL 根据是否在测试环境中IS_TEST / 正式环境中
	 * 
	 * @return
	 */
	public static String getBaseUrl() {
		// With IS_TEST true the test host is returned, otherwise the production host; both end in
		// a slash so paths can be appended directly.
		return IS_TEST ? "http://testapp.company.example/" : "http://app.company.example/";
	}

	/**
	 * Unlike the getters around it, this ignores IS_TEST and always returns the same URL.
	 */
	public static String getJedisAPIUrl() {
		return "http://im.company.example/";
	}

	/**
	 * 获取配置的baseip 根据测试环境和服务器
	 * 
	 * @return
	 */
	public static String getServerIP() {
		// Bare host name with no scheme or slash, matching the URL that getBaseUrl picks for the
		// same flag value.
		return IS_TEST ? "testapp.company.example" : "app.company.example";
	}

	/**
	 * 获取配置的baseport 根据测试环境和服务器
	 * 
	 * @return
	 */
	public static int getServerProt() {
		// Returns port 8888 in test mode and 8889 in production; the host from getServerIP is
		// chosen by the same flag.
		return IS_TEST ? 8888 : 8889;
	}

	/**
	 * @Description:延时开机
	 * */
	public static final int JUST_BOOT_2_WAIT = 2 * 60 * 1000;

	public static final String ANSWER = "tc_im_answer";

	public static final String TCUNLOCK = "tc_20150330_unlock";

	public static final String TCUNLOCK_RESULT = "tc_unlock_result_";

	/**
	 * @Description:默认更新检测路程
	 * */
	public static final String DEFAULT_UPDATE_PATH = "TC_Img/DevPluginFile/AppUpdate/";
	/**
	 * @Description:N小时执行一次检测更新
	 * */
	public static final int UPDATE_INTERVAL = 120 * 60 * 1000;

	/**
	 * @Description:检测结果广播标志
	 * */
	public static final String KEY_RESULT = "key_result";

	/**
	 * @Description:默认更新JSON
	 * */
	public static final String DEFAULT_UPDATE_JSON = "update.json";
	/**
	 * @Description:检测更新连接超时
	 * */
	public static final int UPDATE_CONNECTION_TIMEOUT = 5000;
	/**
	 * @Description:检测更新读取数据超时
	 * */
	public static final int UPDATE_READ_TIMEOUT = 2 * 60 * 1000;

	/**
	 * @Description:检测更新读取成功
	 * */
	public static final String RESULT_MSG_SUCCESS = "更新成功";
	/**
	 * @Description:检测更新读取失败
	 * */
	public static final String RESULT_MSG_FAIL = "更新失败，请稍后重试";
	/**
	 * @Description:检测更新读取异常
	 * */
	public static final String RESULT_MSG_NET_ERR = "网络异常，请检查设备的网络状态";
	/**
	 * @Description:检测更新非最新版本
	 * */
	public static final String RESULT_MSG_IS_NEW = "已是最新版本，无需更新";

	/**
	 * @Description:检测及其开机广播
	 * */
	public static final String ACTION_PRESS_UPDATE = "com.brirolor.action.PRESS_UPDATE";

	/**
	 * @Description:配置更新url广播
	 * */
	public static final String ACTION_SET_JSON_URL = "com.brirolor.action.SET_JSON_URL";
	/**
	 * @Description:广告I
	 * */
	public static final String AD_IDOX01 = "1";
	/**
	 * @Description:广告II
	 * */
	public static final String AD_IDOX02 = "2";
	/**
	 * @Description:视频解码分辨率 宽
	 * */
	public static final int VIDEO_WIDTH = 480;
	/**
	 * @Description:视频解码分辨率 高
	 * */
	public static final int VIDEO_HEIGHT = 640;

	/**
	 * @Description:视频解码分辨率 宽
	 * */
	public static final int VIDEO_H_WIDTH = 320;
	/**
	 * @Description:视频解码分辨率 高
	 * */
	public static final int VIDEO_H_HEIGHT = 240;
	
	/**
	 * 开锁命令码
	 * */
	public static final int BLUETOOTH_UNLOCK = 0x2d;
	/**
	 * 蓝牙数据特征
	 * */
	public static final String BLUETOOTH_DEVICEHEAD = "U9D-H1";
	
	/**开锁成功返回*/
	public static final String BLUETOOTH_UNLOCKSUCCESS = "unlock OK";
	
	 /** 
     * 默认字符编码 
     */  
    public static final String DEFAULT_CHARSET = "UTF-8";  
    
	/** 
     * 域 
     */  
    public static final String NAME_SPACE = "www.company.example";
    
    /** 
     * EnMeta key中 域名的标记 
     */  
    public static final String META_DATA_SERVER_NAME = "Tcc_ServerURL_IsTest";
}
