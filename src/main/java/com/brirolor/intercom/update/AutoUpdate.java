/*
 * Checks a remote JSON descriptor for a newer build of the running app, downloads that package to
 * local storage, confirms it is signed with the same certificates as the installed app, then posts
 * a notification whose tap opens the package installer. init must run first because isUpdated
 * compares against the installed package name and version code it stores. isUpdated fills
 * mUpdateInfo, which downUpdateFile and notificationShow read afterwards, so they rely on an
 * earlier successful check. The one-argument constructor also starts a background timer that
 * repeats check-then-download every two hours; the two-argument constructor only initialises and
 * leaves checking to the caller.
 */
package com.brirolor.intercom.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.text.TextUtils;

import com.dalvenix.phone.u9.uhome.R;
import com.brirolor.intercom.util.CommonUtils;
import com.brirolor.intercom.util.Config;
import com.brirolor.intercom.util.DLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.io.FileUtils;
import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONObject;

public class AutoUpdate {
	
	private Context mContext;
	/**程序版本号*/
	private int thisAppVerCode;
	/**程序版本名字*/
	private String thisAppVerName;
	/** 程序包名  必须一致*/
	private String thisAppPackageName;
	/** 更新包信息*/
	private UpdateInfo mUpdateInfo;
	
	/**
	 * Reads this package's version code and name from PackageManager; if the lookup fails, the
	 * code stays 0 and the name and package name stay null.
	 */
	public void init() {
		try {
			PackageManager manager = mContext.getPackageManager();
			PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
			thisAppVerCode = info.versionCode;
			thisAppVerName = info.versionName;
			thisAppPackageName = mContext.getApplicationContext().getPackageName();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	public AutoUpdate(Context context) {
		mContext = context; 
		init();
		// Starts the repeating check right away, since the timer's first delay is 0.
		update();
	}
	
	public AutoUpdate(Context context, boolean autoCheck) {
		mContext = context;
		init();
	}
	
	public boolean checkUpdate() {
		return isUpdated();
	}
	
	public UpdateInfo getUpdateInfo() {
		return mUpdateInfo;
	}
	
	public String getVersionName() {
		return thisAppVerName;
	}
	
	/**
	 * 2*60*60*1000 = 7,200,000 ms, so two hours between checks.
	 */
	private static final long UPDATE_CHECK_TIME = 2*60*60*1000L;
	public void update() {
		// Each call creates its own Timer thread, so calling update twice runs two independent
		// check schedules.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (isUpdated()) {
					downUpdateFile();
				}
			}
		}, 0, UPDATE_CHECK_TIME);
	}
	
	/**
	 *
	 *  判断是否版本有更新
	 * */

	public boolean isUpdated() {
		// Any failure in the fetch or the JSON parse is caught and leaves this null, so the method
		// returns false and mUpdateInfo keeps its previous value.
		JSONObject jsonObject = null;
		HttpURLConnection conn = null;
		BufferedInputStream bis = null;
		try {
			URL url = new URL(Config.UPDATE_URL + Config.UPDATE_JFILE);
			conn = (HttpURLConnection)url.openConnection();
			conn.setConnectTimeout(6*1000);
			conn.setRequestMethod("GET");
			InputStream inputStream = conn.getInputStream();
			bis = new BufferedInputStream(inputStream);
			// The body is read one byte at a time into a growing buffer, then decoded as UTF-8 as
			// a whole, so multi-byte characters are never split.
			ByteArrayBuffer baf = new ByteArrayBuffer(100);
			int current = 0;
			while ((current = bis.read())!= -1) {
				baf.append((byte)current);
			}
			String jsonString = new String(baf.toByteArray(),"UTF-8");
			jsonObject = new JSONObject(jsonString);
			bis.close();
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		if (jsonObject != null) {
			// mUpdateInfo is replaced whenever the descriptor parses, even if it turns out not to
			// be newer.
			mUpdateInfo = new UpdateInfo(jsonObject);
			// True only if the package names match and the remote code is strictly higher:
			// installed 12 against remote 13 gives true, while remote 12 gives false.
			if (thisAppPackageName.equals(mUpdateInfo.getAppPackageName()) && (thisAppVerCode < mUpdateInfo.getAppVerCode())) {
				return true;
			}
		}
		return false;
	}

    public void downUpdateFile() {
        try {
            // Uses the SD card root when one is reported, otherwise the app's internal files
            // directory, and in both cases a fixed subfolder under it.
            String localApkPath = CommonUtils.getRootSDCard();
            if (TextUtils.isEmpty(localApkPath)) {
                localApkPath = mContext.getApplicationContext().getFilesDir().getPath();
            }
            localApkPath += File.separator + "brirolor" + File.separator;
            File destDir = new File(localApkPath);
            if (!destDir.exists()) {
                destDir.mkdirs();
            }
            // The version code goes into the file name, so each version gets its own file: code 13
            // with file "app.apk" becomes "ver13_app.apk".
            File updateApkFile = new File(localApkPath, "ver" + mUpdateInfo.getAppVerCode() + "_" + mUpdateInfo.getAppFileName());
            DLog.d(getClass().getSimpleName(), "update path : " + updateApkFile.getPath());
            //WiFi 连接时删除已有文件以便重新下载
            if (updateApkFile.exists() && CommonUtils.checkWifiConnection(mContext)) {
                // On Wi-Fi an existing copy is deleted and fetched again; on other networks an
                // existing copy is reused without downloading.
                updateApkFile.delete();
            }
            if (!updateApkFile.exists()) {
                URL url = new URL(Config.UPDATE_URL + mUpdateInfo.getAppFileName());
                FileUtils.copyURLToFile(url, updateApkFile);
                DLog.d(getClass().getSimpleName(), "更新文件下载完成！");
            } else {
                DLog.d(getClass().getSimpleName(), "更新文件已存在！");
            }
            // A package that fails the signer check is deleted and no notification is posted.
            if (!hasSameSigner(mContext, updateApkFile)) {
                updateApkFile.delete();
                DLog.d(getClass().getSimpleName(), "更新文件签名不符！");
                return;
            }
            notificationShow(updateApkFile.getPath());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
	
	/**
	 * Returns true only if the archive is readable, signed, declares this app's package name, and
	 * has exactly the same signatures as the installed app. Comparing sets means order and
	 * duplicates do not matter.
	 */
	public static boolean hasSameSigner(Context context, File apkFile) {
		PackageManager manager = context.getPackageManager();
		String packageName = context.getPackageName();
		PackageInfo archive = manager.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !packageName.equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = manager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			if (installed.signatures == null) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(installed.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	
	/**
	 * Posts a sound notification that disappears when tapped and opens the downloaded file with
	 * the package-archive MIME type. It always uses id 1, so each call replaces the previous
	 * update notification. The title is the remote app name from mUpdateInfo.
	 */
	public void notificationShow(String localApkPath) {
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification();
        notification.icon = R.drawable.icon;
        String showString = mContext.getString(R.string.zui_xin_ban_ben);
        notification.tickerText = showString;
        notification.defaults = Notification.DEFAULT_SOUND;
        notification.audioStreamType = Notification.STREAM_DEFAULT;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The pending intent starts an activity from outside any activity, so the new-task flag is
        // needed.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(localApkPath)),"application/vnd.android.package-archive");
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, 0);
        notification.setLatestEventInfo(mContext, mUpdateInfo.getAppname(), showString, pendingIntent);
        manager.notify(1,notification);
    }
}
