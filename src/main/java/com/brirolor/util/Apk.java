/*
 * Reads the version code of an APK file at a path through PackageManager, and returns 0 when the
 * archive cannot be parsed.
 */
package com.brirolor.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class Apk {
	
    public static int getVersion(Context context,String filepath) {
    	int version=0;
    	PackageInfo pkgInfo = null;
        // 获取packagemanager的实例
        PackageManager pm = context.getPackageManager();
        pkgInfo = pm.getPackageArchiveInfo(filepath, PackageManager.GET_ACTIVITIES);
        // getPackageArchiveInfo returns null for an unreadable archive, which leaves version at 0.
        if (pkgInfo != null)
        {
            ApplicationInfo appInfo = pkgInfo.applicationInfo;
            version=pkgInfo.versionCode;
        }
        return version;
    }
	
	

}
