/*
 * Checks a per-channel server directory for a newer build of the running package and installs it
 * through shell commands. A background thread waits two minutes and then loops while isAuto is
 * true. If a channel is set, it runs toStratUpdate and sleeps two hours; otherwise it broadcasts a
 * request for the channel and retries after two minutes. toStratUpdate downloads update.json, then
 * updateCurApp compares it with the installed package, downloads the named APK, checks its signer
 * and installs it. isUpdating keeps runs from overlapping and is cleared in sendResultBR, which
 * broadcasts result text only for manual runs.
 */
package com.brirolor.cocassistlib.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.brirolor.cocassistlib.util.COCConfig;
import com.brirolor.cocassistlib.util.ShellUtil;
import com.brirolor.intercom.update.AutoUpdate;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class AutoUpdateManager {
	/**
	 * Result codes given to sendResultBR, where each one picks the message broadcast for a manual
	 * check.
	 */
	private static final  int RESUTL_SUCCESS = 1;
	private static final  int RESUTL_FAIL = 0;
	private static final  int RESUTL_IS_NEW = 2;
	private static final  int RESUTL_NET_ERR = -1;
	private static AutoUpdateManager mAutoUpdateManager;
	private static Object object = new Object();
	/**
	 * Path segment naming the channel directory; while it is empty, the auto thread asks for it by
	 * broadcast instead of checking.
	 */
	private String mUpdateDeviceChannel = "";
	/**
	 * False marks a manual check whose outcome is broadcast; because the auto loop tests this
	 * field, setting it false also ends that loop at its next test.
	 */
	private boolean isAuto = true;
	private volatile boolean isUpdating = false;
	private Context mContext;
	/**
	 * Created on first use and reused; each check overwrites its contents.
	 */
	private File mUpdateJsonFile;
	public AutoUpdateManager() {
	}

	public AutoUpdateManager(Context context) {
		mContext = context;
	}

	/**
	 * Only the context from the first call is kept; contexts passed in later calls are ignored.
	 */
	public static AutoUpdateManager getInstance(Context context) {
		synchronized (object) {
			if (mAutoUpdateManager == null) {
				mAutoUpdateManager = new AutoUpdateManager(context);
			}
		}
		return mAutoUpdateManager;
	}

	public void setUpdateDeviceChannel(String updateDeviceChannel) {
		this.mUpdateDeviceChannel = updateDeviceChannel;
		UpdateLog.d(getClass().getSimpleName(), "AutoUpdate",
				"current update url = " + getUpdateJsonPath());
	}

	/**
	 * 获取更新apk的基本路径，其中包括json文件和apk文件
	 */
	private String getUpdatePath() {
		// With channel "A1" this gives the base URL followed by
		// "TC_Img/DevPluginFile/AppUpdate/A1/"; both update.json and the APK are fetched from this
		// directory.
		return COCConfig.getBaseUrl()+"TC_Img/DevPluginFile/AppUpdate/"+ mUpdateDeviceChannel +"/";
	}

	/**
	 * 获取更新json文件的地址
	 */
	private String getUpdateJsonPath() {
		return getUpdatePath() + "update.json";
	}

	public void toStartAutoUpdateThread() {
		new AutoUpdateThread().start();
	}

	/**
	 * 开始检测更新
	 */
	public void toStratUpdate(boolean isAuto) {
		UpdateLog.d(getClass().getSimpleName(), "AutoUpdate",
				"Thread loop is to check update ,is updating : " + isUpdating);
		boolean start;
		// The test and the set happen together under the lock, so only one caller starts a run and
		// the others see isUpdating already true.
		synchronized (this) {
			start = !isUpdating;
			isUpdating = true;
		}
		if (start) {
			this.isAuto = isAuto;
			if (downUpdateJson(getUpdateJsonPath())) {
				updateCurApp();
			} else {
				sendResultBR(RESUTL_FAIL);
			}
		} else {
			// A manual request that arrives during an automatic run turns that run manual so its
			// result is broadcast; an automatic request never turns a manual run back.
			if (this.isAuto) {
				this.isAuto = isAuto;
			}
		}
	}

	private boolean downUpdateJson(String updatePath) {
		boolean result;
		try {
			UpdateLog.d(
					getClass().getSimpleName(),
					"AutoUpdate",
					"Thread loop is excute start load update info : "
							+ updatePath);
			if(mUpdateJsonFile == null){
				mUpdateJsonFile = new File(mContext.getFilesDir(), "updateInfo");
			}
			// Timeouts are 5 s to connect and 120 s to read; any failure is caught and returns
			// false.
			FileUtils.copyURLToFile(new URL(updatePath), mUpdateJsonFile, 5000, 120000);
			UpdateLog.d(getClass().getSimpleName(), "AutoUpdate",
					"Thread loop is excute load update info success");
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
			UpdateLog.d(getClass().getSimpleName(), "AutoUpdate",
					"Thread loop is excute load update info failed");
		}
		return result;
	}

	/**
	 * Reads the downloaded JSON, and on each path leaves result as FAIL unless it reaches IS_NEW
	 * or a confirmed install.
	 */
	private void updateCurApp() {
		int result = RESUTL_FAIL;
		String temp = "";
		StringBuilder strBuff = new StringBuilder();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(mUpdateJsonFile),
					"UTF-8"));
			while ((temp = reader.readLine()) != null) {
				strBuff.append(temp);
			}
			if (strBuff.length() > 0) {
				// Lines are joined without separators and tabs are stripped before parsing.
				String jsonStr = strBuff.toString().replaceAll("\t", "").trim();
				// Android app相关信息
				AppInfo localAppInfo = getLocalAppInfo();
				if (!TextUtils.isEmpty(jsonStr) && localAppInfo != null) {
					Gson gson = new Gson();
					AppInfo serverAppInfo = gson.fromJson(jsonStr,
							AppInfo.class);
					UpdateLog.i(getClass().getSimpleName(), "AutoUpdate",
							"Thread loop is log serverAppInfo ： "
									+ serverAppInfo.toString());
					// A different package name leaves the result as FAIL.
					if (localAppInfo.getAppPackageName().equals(
							serverAppInfo.getAppPackageName())) {
						// For example, installed 12 and server 13 downloads the APK, while server
						// 12 or lower gives RESUTL_IS_NEW.
						if (localAppInfo.getAppVerCode() < serverAppInfo.getAppVerCode()) {
							// The server-supplied name becomes a file under the files directory,
							// so any name with a path part is rejected; the exception falls to the
							// catch and the result stays FAIL.
							if (!isPlainFileName(serverAppInfo.getAppFileName())) {
								throw new IOException("invalid app file name : "
										+ serverAppInfo.getAppFileName());
							}
							File updateApkFile = new File(mContext.getFilesDir(), serverAppInfo.getAppFileName());
							//判断是否有，如果有就删除
							if(updateApkFile.exists()) {
								UpdateLog.d(getClass().getSimpleName(), "AutoUpdate",
										"Thread loop is apk is exists to delete !");
								updateApkFile.delete();
							}
							UpdateLog.d(
									getClass().getSimpleName(),
									"AutoUpdate",
									"Thread loop is start download apk : "
											+ getUpdatePath() + serverAppInfo.getAppFileName());
							FileUtils.copyURLToFile(new URL(getUpdatePath() + serverAppInfo.getAppFileName()), updateApkFile, 5000, 120000);
							Thread.sleep(200);
							
							UpdateLog.d(getClass().getSimpleName(), "AutoUpdate", "Thread loop is download apk finish");

							// Installs only a non-empty file that passes AutoUpdate.hasSameSigner;
							// otherwise the file is kept and the result stays FAIL.
							if(updateApkFile.exists() && updateApkFile.length() > 0 && AutoUpdate.hasSameSigner(mContext, updateApkFile)){
								//安装程序
								String apkPath = shellQuote(updateApkFile.getAbsolutePath());
								// Makes the file world-readable, then runs pm install -r, which
								// replaces the installed package.
								String[] cmds = {"chmod 777 "+ apkPath, "pm install -r " + apkPath};
								List<String> results = ShellUtil.execute(cmds);
								// List.contains needs one output line to equal "success" exactly,
								// including case.
								if(results.contains("success")){
									UpdateLog.d(
											getClass().getSimpleName(),
											"AutoUpdate",
											"Thread loop is install apk " + serverAppInfo.getAppFileName()
													+ " success.");
									result = RESUTL_SUCCESS;
								}
								UpdateLog.d(
										getClass().getSimpleName(),
										"AutoUpdate",
										"Thread loop is excute result : "
												+ results);
								// The APK is deleted whether or not the install succeeded.
								updateApkFile.delete();
							}
						} else {
							result = RESUTL_IS_NEW;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			UpdateLog.d(getClass().getSimpleName(), "AutoUpdate",
					"Thread loop is download apk error : " + e);
		} finally {
			// Runs on every path, including exceptions, so isUpdating is always cleared after a
			// started run.
			sendResultBR(result);
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * "app.apk" passes; "../app.apk", "a/b.apk", "..", and an empty name fail.
	 */
	private static boolean isPlainFileName(String name) {
		return !TextUtils.isEmpty(name) && !".".equals(name) && !"..".equals(name)
				&& name.indexOf('/') < 0 && name.indexOf('\\') < 0
				&& name.indexOf('\0') < 0 && name.equals(new File(name).getName());
	}

	private static String shellQuote(String value) {
		// Wraps the value in single quotes and turns each inner quote into '\'' , so "a'b" becomes
		// 'a'\''b' and stays one shell word.
		return "'" + value.replace("'", "'\\''") + "'";
	}

	/**
	 * 获取当前应用的相关信息
	 */
	public AppInfo getLocalAppInfo() {
		AppInfo appInfo = null;
		try {
			appInfo = new AppInfo();
			PackageManager pm = mContext.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 0);
			appInfo.setAppName(pi.applicationInfo.loadLabel(pm).toString());
			appInfo.setAppPackageName(pi.packageName);
			appInfo.setAppVerCode(pi.versionCode);
			UpdateLog.i(getClass().getSimpleName(), "AutoUpdate",
					"Thread loop is log localAppInfo ： " + appInfo.toString());
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			appInfo = null;
		}
		return appInfo;
	}

	private class AutoUpdateThread extends Thread {
		@Override
		public void run() {
			try {
				sleep(120000);
				UpdateLog
						.d(getClass().getSimpleName(), "AutoUpdate",
								"AutoUpdateThread is start");
				// Exits once a manual check has set isAuto to false; an interrupt during any sleep
				// also ends the thread.
				while (isAuto) {
					if (!TextUtils.isEmpty(mUpdateDeviceChannel)) {
						toStratUpdate(true);
						sleep(7200000);
					} else {
						mContext.sendBroadcast(new Intent(
								"com.brirolor.action.SET_JSON_URL"));
						sleep(120000);
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Broadcasts only when isAuto is false, mapping the code to the text in key_result; automatic
	 * runs stay silent.
	 */
	private void sendResultBR(int resultCode) {
		if (!isAuto) {
			switch (resultCode) {
			case RESUTL_SUCCESS:
				mContext.sendBroadcast(new Intent("com.brirolor.action.PRESS_UPDATE")
						.putExtra("key_result", "更新成功"));
				break;
			case RESUTL_FAIL:
				mContext.sendBroadcast(new Intent("com.brirolor.action.PRESS_UPDATE")
						.putExtra("key_result", "更新失败，请稍后重试"));
				break;
			case RESUTL_IS_NEW:
				mContext.sendBroadcast(new Intent("com.brirolor.action.PRESS_UPDATE")
						.putExtra("key_result", "已是最新版本，无需更新"));
				break;
			case RESUTL_NET_ERR:
				mContext.sendBroadcast(new Intent("com.brirolor.action.PRESS_UPDATE")
						.putExtra("key_result", "网络异常，请检查设备的网络状态"));
				break;
			default:
				break;
			}
		}
		// Clearing this lets the next toStratUpdate call begin a run.
		isUpdating = false;
	}
}
