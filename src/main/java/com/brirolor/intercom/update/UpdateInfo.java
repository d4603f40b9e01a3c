/*
 * Holds one parsed update descriptor: the display name, the package file name on the update
 * server, its version code, and its package name. AutoUpdate compares the last two against the
 * installed app. Values come from optString and optInt, so missing keys become empty strings and
 * 0.
 */
package com.brirolor.intercom.update;

import org.json.JSONObject;

public class UpdateInfo {
    /**app 名字*/
    private String appname;
    /**app 更新包名字*/
    private String appFileName;
    /**app 版本号*/
    private int appVerCode;
    
    /**app 包名 */
    private String appPackageName;
    public UpdateInfo(JSONObject object) {
        appname = object.optString("appname");
        appFileName = object.optString("appFileName");
        appVerCode = object.optInt("appVerCode");
        appPackageName = object.optString("appPackageName");
    }
	public String getAppname() {
		return appname;
	}
	public void setAppname(String appname) {
		this.appname = appname;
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
    
}
