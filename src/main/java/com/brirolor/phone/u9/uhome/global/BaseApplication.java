/*
 * Sets up process-wide state when the app starts, then serves as a static access point to it.
 * onCreate makes sure config.ini exists in the app's files directory and publishes the instance
 * for getInstance. It writes device and video properties through CFGUtils, configures image
 * loading and the Baidu map SDK, and builds the web-service URLs in Configs from a domain saved in
 * the "cfg" preferences. It then reads a test-server flag from manifest meta-data, creates the
 * shared request queue and starts UcsAssistService. The activity-stack methods delegate to
 * AppManager, and the getters hand out objects built in onCreate, so they return null if called
 * before it runs.
 */
package com.brirolor.phone.u9.uhome.global;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import com.baidu.frontia.FrontiaApplication;
import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirolor.cocassistlib.solly.RequestQueue;
import com.brirolor.cocassistlib.solly.util.Solley;
import com.brirolor.cocassistlib.ucs.UcsAssistService;
import com.brirolor.cocassistlib.util.COCConfig;
import com.brirolor.cocmuh.activity.ActivityManager;
import com.brirolor.intercom.util.CFGUtils;
import com.brirolor.intercom.util.CommonUtils;
import com.brirolor.intercom.util.DLog;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.util.PromptTool;
import com.brirolor.phone.u9.uhome.util.imageloader.ImageLoaderConfig;
import com.brirolor.phone.u9.uhome.util.imageloader.ImageLoadingListenerImpl;

import java.io.File;
import java.io.IOException;

public class BaseApplication extends FrontiaApplication {
	/**
	 * Set in onCreate; getInstance returns null until then.
	 */
	private static BaseApplication baseApplication = null;
	private ActivityManager mActivityManager = null;
	private CFGUtils mCfgUtils;
	public ImageLoader mImageLoader;// 加载图片的核心类
	public ImageLoadingListenerImpl mImageLoadingListenerImpl;// 图片监听器
	
	private RequestQueue mMainRequestQueue;
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public static BaseApplication getInstance() {
		return baseApplication;
	}
	public SharedPreferences spf;
	@Override
	public void onCreate() {
		super.onCreate();
		
		// Runs first, so the file exists before any later step of onCreate.
		checConfig();// 检查配置文件config.ini是否存在，不存在就创建
		
		
		baseApplication = this;
		PromptTool.initPromptTool(getApplicationContext());// 初始化提示工具类


		mImageLoader = ImageLoader.getInstance();
		mImageLoadingListenerImpl = new ImageLoadingListenerImpl();
		mCfgUtils = new CFGUtils(getApplicationContext());
		// getIMEI is called twice; the "deviced" property is written only when it returns a
		// non-null value.
		if (CommonUtils.getIMEI(this) != null) {
			mCfgUtils.setProperty("deviced", CommonUtils.getIMEI(this));
			DLog.d(getClass().getSimpleName(), mCfgUtils.getDeviceID());
		}
		
		// Resets videotype to "0" on every process start.
		mCfgUtils.setProperty("videotype", String.valueOf(0));
		
		ImageLoaderConfig.initImageLoader(this, "/ULife/user/cache/");
		
		SDKInitializer.initialize(this);
		spf = getSharedPreferences("cfg", MODE_PRIVATE);
		String domain = spf.getString("domain", "server.example");
		Configs.wsUrl = "http://"+domain+"/Webservice/UHomeHouse_Service.asmx";
		Configs.newsUrl = "http://"+domain+"/webservice/ForNews/NewWebService.asmx";
		Configs.wsUrl = "http://"+domain+"/Webservice/UHomeHouse_Service.asmx";
		Configs.wsUrl2 = "http://"+domain+"/Webservice/U_home2Service.asmx";
		Configs.wcUrl = "http://" + domain + "/WebService/AppEnergySmartService.asmx";
		Configs.tgUrl = "http://"+domain+"/WebService/HouseGroupBuyService.asmx";
		//物业管理
        Configs.wyUrl = "http://"+domain+"/WebService/PropertyManageService.asmx";
        Configs.addressUrl = "http://"+domain+"/WebService/CRMService.asmx";
		Configs.wsDomain = domain;
		// If the package cannot be found, the exception is only printed and setIsTest is not
		// called.
		try {
			ApplicationInfo info = getPackageManager().getApplicationInfo(
					getPackageName(), PackageManager.GET_META_DATA);
			// A missing meta-data key reads as false, so the server is treated as not a test one.
			boolean isTest = info.metaData.getBoolean("Tcc_ServerURL_IsTest",
					false);

			COCConfig.setIsTest(isTest);// 设置ServerURL——> 是否测试

			DLog.v("ServerURL", String.valueOf(isTest) + " / " // 是否测试
					+ COCConfig.getBaseUrl()); // 获取ServerURL
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		initMainQueue();
		
		mActivityManager = ActivityManager.getScreenManager();
		// Started last, after the Configs URLs and the request queue are in place.
		startService(new Intent(this, UcsAssistService.class)); // 启动主服务
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	/**
	 * Tracks activities in AppManager's stack, which is separate from the ActivityManager held in
	 * mActivityManager.
	 */
	public void addActivity(Activity ac) {
		AppManager.getAppManager().addActivity(ac);
	}
	
	/**
	 * 退出所有Activity
	 */
	public void exit(){
		AppManager.getAppManager().AppExit( getApplicationContext());
	}


	public Activity getTopActivity() {
		return AppManager.getAppManager().currentActivity();
	}

	/**
	 * 当前activity执行finiash方法后，返回到前一个activity
	 */
	public void removeActivity() {
		AppManager.getAppManager().finishActivity();
	}
	/**
	 * 结束指定的Activity
	 * @param ac
	 */
	public void removeActivity(Activity ac) {
		AppManager.getAppManager().finishActivity(ac);
	}
	/**
	 * 结束指定类名的Activity
	 * @param cls
	 */
	public void removeActivityToClass(Class<?> cls) {
		AppManager.getAppManager().finishActivity(cls);
	}

	/**
	 * 获取CFGUtil 用于修改配置参数读取配置参数
	 */
	public CFGUtils getCfgUtils() {
		return mCfgUtils;
	}

	/**
	 * Creates an empty config.ini under getFilesDir() if it is absent. A failure is only logged,
	 * so startup continues without the file.
	 */
	private void checConfig() {
		String path = getFilesDir().getAbsoluteFile() + File.separator
				+ "config.ini";
		File file = new File(path);
		if (!file.exists()) {
			try {
				file.createNewFile();
				DLog.d(getClass().getSimpleName(), "success create config : "
						+ path);
			} catch (IOException e) {
				DLog.d(getClass().getSimpleName(), "fail create config : "
						+ path);
				e.printStackTrace();
			}
		} else {
			DLog.d(getClass().getSimpleName(), "config exists : " + path);
		}
	}
	
	
	/**
	 * A single queue is created per process and shared through getMainRequestQueue.
	 */
	private void initMainQueue() {
		mMainRequestQueue = Solley.newRequestQueue(getApplicationContext());
	}

	public ActivityManager getActivityManager() {
		return mActivityManager;
	}
	
	/**
	 * Replaces the instance obtained from ActivityManager.getScreenManager in onCreate.
	 */
	public void setActivityManager(ActivityManager activityManager) {
		mActivityManager = activityManager;
	}

	public RequestQueue getMainRequestQueue() {
		return mMainRequestQueue;
	}
}
