/*
 * Downloads an APK in the background while showing progress in a custom notification. It hands the
 * file to the system installer only when the file is signed like the running app. onStartCommand
 * posts the notification and starts downFile on a new thread, which streams the response into
 * Configs.CFG_DIR/update/<name>.apk and reports through mHandler: 3 redraws the percentage, 2
 * delivers the finished file, 0 shows a toast, 4 removes the notification, and 5 removes it and
 * stops the service. onDestroy clears iscon, which ends the copy loop early and deletes the
 * partial file. download_precent is shared between the download thread and the handler.
 */
package com.brirolor.phone.u9.uhome.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import com.dalvenix.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.util.PromptTool;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class UpdateService extends Service {
	private NotificationManager nm;
	private Notification.Builder notification;
	private RemoteViews views;
	private PendingIntent contentIntent;
	private File tempFile = null;

	/** 是否取消更新 */
	private boolean cancelUpdate = false;
	/**
	 * The last reported percent, from 0 to 100; it is reset when the download finishes or is
	 * abandoned.
	 */
	private int download_precent = 0;

	/** 用于区分 消除 多个 notification **/
	private int notificationId = 1234;
	/**
	 * Cleared in onDestroy to stop a copy that is still running.
	 */
	private boolean iscon = true;

	@SuppressLint("NewApi")
	public int onStartCommand(Intent intent, int flags, int startId) {
		/** 创建 通知栏 更新 管理器 **/
		nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// A null intent comes from a system restart of the service. The leftover notification is
		// cleared and the service stops instead of downloading.
		if (intent == null) {
			nm.cancel(notificationId);
			stopSelf();
			return START_NOT_STICKY;
		}
		notification = new Notification.Builder(this);
		// 设置NOTIFICATION
		notification.setSmallIcon(android.R.drawable.stat_sys_download);
		// 小图标
		notification.setTicker(getString(com.brirolor.cocassistlib.R.string.app_name)
				+ getString(R.string.gen_xin));
		notification.setWhen(System.currentTimeMillis());
		notification.setDefaults(Notification.DEFAULT_LIGHTS);

		views = new RemoteViews(getPackageName(), R.layout.update);
		// 表示更新的视图
		notification.setContent(views);
		contentIntent = PendingIntent.getActivity(this, 0, new Intent(this,
				MainActivity.class), 0);
		notification.setContentIntent(contentIntent);

		nm.notify(notificationId, notification.build());

		// Draws the initial 0% bar. Case 3 ignores the obj and reads download_precent.
		mHandler.obtainMessage(3, 0).sendToTarget();
		// Without mounted external storage no download starts; message 5 removes the notification
		// and stops the service.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// Requires an "update" bundle holding updateUrl and updateName, as UHomeService sends
			// it.
			downFile(intent.getBundleExtra("update").getString("updateUrl"),
					intent.getBundleExtra("update").getString("updateName"));
		} else {
			PromptTool.showToast(R.string.sdcard);
			mHandler.obtainMessage(5).sendToTarget();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	private Handler mHandler = new Handler() {
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				PromptTool.showToast(msg.obj.toString());
				break;
			case 2:
				download_precent = 0;
				nm.cancel(notificationId);
				File apk = (File) msg.obj;
				// A package that does not match or cannot be read is deleted instead of installed.
				if (hasMatchingSignature(apk)) {
					Instanll(apk, UpdateService.this);
				} else {
					apk.delete();
				}
				UpdateService.this.stopSelf();
				break;
			case 3:
				// The same RemoteViews are reused and re-notified under one id, so each update
				// replaces the previous notification.
				views.setTextViewText(R.id.tvProcess,
						"已下载" + download_precent + "%");
				views.setProgressBar(R.id.pbDownload, 100,
						download_precent, false);
				notification.setContent(views);
				nm.notify(notificationId, notification.build());
				break;
			case 4:
				nm.cancel(notificationId);
				break;
			case 5:
				download_precent = 0;
				nm.cancel(notificationId);
				UpdateService.this.stopSelf();
				break;

			default:
				break;
			}
		}
	};

	private void downFile(final String url, final String updateName) {
		new Thread() {
			public void run() {
				InputStream is = null;
				FileOutputStream fos = null;
				BufferedOutputStream bos = null;
				BufferedInputStream bis = null;
				try {
					HttpClient client = new DefaultHttpClient();
					HttpGet get = new HttpGet(url);
					HttpResponse response = client.execute(get);

					HttpEntity entity = response.getEntity();
					// This is -1 when the server sends no length. The percentage then comes out
					// negative and no progress step fires.
					long length = entity.getContentLength();
					is = entity.getContent();
					if (is != null) {
						File rootfile = new File(Configs.CFG_DIR, "update");

						if (!(rootfile.exists()) && !(rootfile.isDirectory())) {
							rootfile.mkdirs();
						}

						// FileOutputStream truncates any earlier file of the same name, e.g.
						// update/uhome.apk.
						tempFile = new File(rootfile, updateName + ".apk");
						tempFile.createNewFile();
						bis = new BufferedInputStream(is);
						fos = new FileOutputStream(tempFile);
						bos = new BufferedOutputStream(fos);
						byte[] buf = new byte[1024];
						int ch = -1;
						int count = 0;
						// Ends at end of stream, when cancelUpdate is set, or once iscon is
						// cleared. Because & does not short-circuit, read runs on every pass
						// before the flags are checked.
						while ((ch = bis.read(buf)) != -1 & !cancelUpdate & iscon) {
							bos.write(buf, 0, ch);
							count += ch;
							// Progress is posted only in steps of at least 5 points. For example,
							// 51200 of 1024000 bytes gives 5, which posts message 3 and raises
							// download_precent to 5.
							int precent = (int) ((double) count / length * 100);
							if ((precent - download_precent) >= 5) {
								download_precent = precent;
								mHandler.obtainMessage(3, precent)
										.sendToTarget();
							}
						}

						if (!iscon) {
							mHandler.obtainMessage(4, "退出程序").sendToTarget();
							cancelUpdate = true;
						}
						bos.flush();
						bos.close();
						fos.flush();
						fos.close();
						is.close();
						bis.close();
					}

					// Only a download that was not cancelled goes to case 2 for the signature
					// check.
					if (!cancelUpdate) {
						mHandler.obtainMessage(2, tempFile).sendToTarget();
					} else {
						tempFile.delete();
					}

				} catch (Exception e) {
					// Any failure deletes the partial file, shows a toast through case 0 and ends
					// the service through case 5.
					if (tempFile != null) {
						tempFile.delete();
					}
					mHandler.obtainMessage(0, "下载更新文件失败").sendToTarget();
					mHandler.obtainMessage(5).sendToTarget();
				} finally {
					// On success the streams are already closed; these calls cover the exception
					// path and ignore close errors.
					closeQuietly(bos);
					closeQuietly(fos);
					closeQuietly(bis);
					closeQuietly(is);
				}
			};
		}.start();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}
	}

	@Override
	public void onDestroy() {
		// Tells the download thread to stop; when it notices, it posts message 4 and deletes the
		// partial file.
		iscon = false;
		super.onDestroy();
	}

	/**
	 * Returns true only when the archive declares this app's package name and its set of
	 * signatures equals the installed set, in any order. Any parse or lookup error counts as a
	 * mismatch.
	 */
	private boolean hasMatchingSignature(File file) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(
					file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0
					|| !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			if (installed.signatures == null || installed.signatures.length == 0) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(archive.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
		} catch (Exception e) {
			return false;
		}
	}

	private void Instanll(File file, Context context) {

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);

		// Stores isfirst as true in the "config" preferences before the installer opens.
		SharedPreferences spf = getSharedPreferences("config", MODE_PRIVATE);
		SharedPreferences.Editor e = spf.edit();
		e.putBoolean("isfirst", true);
		e.commit();

		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

}
