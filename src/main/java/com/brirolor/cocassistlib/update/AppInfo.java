/*
 * Holds one app's name, APK file name, package name and version code: Gson fills it from the
 * server's update.json by field name, and the installed package's values are filled in through the
 * setters so that the two can be compared.
 */
package com.brirolor.cocassistlib.update;

/**
 * 存放安装程序的属性信息
 *
 */
public class AppInfo {
	public String appName;
	public String appFileName;
	public String appPackageName;
	/**
	 * Compared with a plain less-than against the installed version code, and a larger server
	 * value starts a download.
	 */
	public int appVerCode;

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppFileName() {
		return appFileName;
	}

	public void setAppFileName(String appFileName) {
		this.appFileName = appFileName;
	}

	public int getAppVerCode() {
		return appVerCode;
	}

	public void setAppVerCode(int appVerCode) {
		this.appVerCode = appVerCode;
	}

	public String getAppPackageName() {
		return appPackageName;
	}

	public void setAppPackageName(String appPackageName) {
		this.appPackageName = appPackageName;
	}

	@Override
	public String toString() {
		return "AppInfo [appName=" + appName + ", appFileName=" + appFileName
				+ ", appVerCode=" + appVerCode + ", appPackageName="
				+ appPackageName + "]";
	}

}
