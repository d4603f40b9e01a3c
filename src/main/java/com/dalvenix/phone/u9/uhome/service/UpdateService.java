/*
 * Downloads an update APK on a worker thread and reports through a notification whose progress the
 * main-thread handler redraws. The file goes to
 * Configs.CFG_DIR/AndroidUHome/update/<updateName>.apk. When the download finishes, the handler
 * checks that the archive has this app's package name and signatures, then opens the installer or
 * deletes the file. Failure removes the file, shows a toast and stops the service. onDestroy
 * clears iscon, which ends the download loop and leads to the partial file being deleted.
 */
package com.dalvenix.phone.u9.uhome.service;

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
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.util.PromptTool;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 下载更新类
 *
 */
public class UpdateService extends Service {
    /**
     * Written by the download thread; the handler receives it through msg.obj, and the catch block
     * deletes it.
     */
    private File tempFile = null;
    private NotificationManager nm;
    private Notification.Builder notification;
    private PendingIntent contentIntent;
    private RemoteViews views;
    /**
     * Set only when the loop ended because the service was destroyed; the file is then deleted
     * instead of being offered for install.
     */
    private boolean cancelUpdate = false;
    /**
     * Last percentage sent to the notification. The worker raises it in steps of at least 5, and
     * the handler resets it to 0 on finish or failure.
     */
    private int download_precent = 0;

    /**
     * 通知栏ID
     */
    private int notificationId = 1234;

    /**
     * 服务是否仍在运行
     */
    private boolean iscon = true;

    /**
     * Message codes: 0 shows msg.obj as a toast, 2 carries the finished file, 3 redraws progress,
     * 4 clears the notification, and 5 clears it and stops the service.
     */
    private Handler mHandler = new Handler() {

        @Override
        @SuppressLint("NewApi")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:// 更新进度
                    // Reads the field download_precent, not msg.obj, so the first message 3 with
                    // obj 0 shows 0% because the field starts at 0.
                    views.setTextViewText(R.id.tvProcess, "已下载"
                            + download_precent + "%"); // 设置比例
                    views.setProgressBar(R.id.pbDownload, 100,
                            download_precent, false); // 更新进度条
                    notification.setContent(views);
                    nm.notify(notificationId, notification.build());
                    break;
                case 2:// 下载完成
                    // 取消通知
                    download_precent = 0;
                    nm.cancel(notificationId);
                    File apk = (File) msg.obj;
                    // An archive that fails the package-name or signature check is removed and
                    // never reaches the installer.
                    if (isSignedUpdate(apk)) {
                        Instanll(apk, UpdateService.this);
                    } else {
                        apk.delete();
                    }
                    stopSelf();
                    break;
                case 4: // 清除通知

                    nm.cancel(notificationId);
                    break;
                case 5:
                    download_precent = 0;
                    nm.cancel(notificationId); // 取消通知
                    stopSelf();
                    break;
                case 0:
                    // msg.obj must be non-null here; every code-0 message sent in this class
                    // carries a String.
                    PromptTool.showToast(msg.obj.toString());
                    break;
            }
        }
    };

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent carries no download details, so the service stops at once.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notification = new Notification.Builder(this);
        notification.setSmallIcon(android.R.drawable.stat_sys_download);
        notification.setTicker(getString(R.string.app_name) + getString(R.string.gen_xin));
        notification.setWhen(System.currentTimeMillis());
        notification.setDefaults(Notification.DEFAULT_LIGHTS);
        // 加载自定义的通知样式
        views = new RemoteViews(this.getPackageName(),
                R.layout.update);
        notification.setContent(views);
        contentIntent
                = PendingIntent.getActivity(this, 0, new Intent(this,
                Home.class), 0);
        notification.setContentIntent(contentIntent);

        // 显示新通知
        nm.notify(notificationId,notification.build());

        // Draws the notification at 0% before the download thread starts.
        mHandler.obtainMessage(3, 0).sendToTarget();

        // Downloads only when external storage is mounted; otherwise it shows a toast, the
        // notification stays at 0%, and the service is not stopped here.
        if (Environment.getExternalStorageState
                ().equals(Environment.MEDIA_MOUNTED)) {
            // Requires the "update" bundle set by UHomeService; without it getBundleExtra returns
            // null and this line throws.
            this.downFile(
                    intent.getBundleExtra("update").getString("updateUrl"),
                    intent.getBundleExtra("update").getString("updateName"));

        } else {
            PromptTool.showToast(R.string.sdcard);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void downFile(final String url, final String updateName) {
        new Thread() {
            @Override
            public void run() {
                try {
                    HttpClient client = new DefaultHttpClient();
                    HttpGet get = new HttpGet(url);
                    HttpResponse response = client.execute(get);
                    int count = 0;
                    HttpEntity entity = response.getEntity();
                    long length = entity.getContentLength();
                    InputStream is = entity.getContent();
                    if (is != null) {
                        File rootfile = new File(Configs.CFG_DIR
                                + "/AndroidUHome/", "update");
                        // Creates the update directory and any missing parents the first time.
                        if (!rootfile.exists()
                                && !rootfile.isDirectory()) {
                            rootfile.mkdirs();
                        }
                        tempFile = new File(rootfile, updateName
                                + ".apk");

                        // Creates the file if it does not exist; the FileOutputStream below
                        // overwrites any earlier copy anyway.
                        tempFile.createNewFile();
                        // 已读出流作为参数创建一个带有缓冲的输出流
                        BufferedInputStream bis
                                = new BufferedInputStream(is);
                        // 创建一个新的写入流，将读取到的数据写入到文件中
                        FileOutputStream fos
                                = new FileOutputStream(tempFile);
                        // 已写入流作为参数创建一个带有缓冲的写入流
                        BufferedOutputStream bos
                                = new BufferedOutputStream(fos);
                        try {
                        int read;
                        byte[] buffer = new byte[1024];
                        // With the non-short-circuit &, read runs before the flags are checked, so
                        // once a flag turns false one more buffer may be read but is not written.
                        while ((read = bis.read(buffer)) != -1
                                & !cancelUpdate & iscon) {
                            bos.write(buffer, 0, read);
                            count += read;
                            // Example: length 2,000,000 and count 100,000 gives 5. Reporting only
                            // rises of 5 points or more limits the notification to about 20
                            // redraws.
                            int precent = (int) (((double) count / length) * 100);
                            if ((precent - download_precent) >= 5) {
                                download_precent = precent;
                                mHandler.obtainMessage(3, precent)
                                        .sendToTarget();
                            }

                        }
                        // iscon is false only after onDestroy, so the loop stopped early and the
                        // file is incomplete.
                        if (!iscon) {
                            mHandler.obtainMessage(4, "退出程序")
                                    .sendToTarget();
                            cancelUpdate = true;
                        }
                        // 将缓冲数据写入文件

                        bos.flush();
                        } finally {
                            // The nested finally closes the output streams even if closing the
                            // input stream throws.
                            try {
                                bis.close();
                            } finally {
                                bos.close();
                                fos.close();
                            }
                        }
                    }

                    if (!cancelUpdate) {
                        // The finished file goes to the main thread, where it is checked and
                        // either installed or deleted.
                        mHandler.obtainMessage(2, tempFile).sendToTarget();
                    } else {
                        tempFile.delete();
                    }

                } catch (Exception e) {
                    // Any failure removes the partial file, shows a toast, clears the notification
                    // and stops the service.
                    if (tempFile != null) {
                        // The check covers failures that occur before the file object exists, such
                        // as a failed connection.
                        tempFile.delete();
                    }
                    mHandler.obtainMessage(0, "下载更新文件失败").sendToTarget();
                    // Queued after the toast, so the message is shown before the service stops.
                    mHandler.obtainMessage(5).sendToTarget();
                }
            }
        }.start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // 结束更新线程
        iscon = false;
        // Clearing iscon makes the download thread end its loop after the current buffer, clear
        // the notification with message 4 and delete the partial file.
        super.onDestroy();
    }

    /**
     * Accepts the archive only if it parses, has signatures, has the same package name as this
     * app, and has a signature array equal to the installed one.
     */
    private boolean isSignedUpdate(File file) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(),
                PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo own = pm.getPackageInfo(getPackageName(),
                    PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the arrays element by element in order, so every signature
            // must match in the same position.
            return Arrays.equals(own.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Stores isfirst=true in the "config" preferences, then opens the system package installer on
     * the downloaded file.
     */
    private void Instanll(File file, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because the activity is started from a service context rather than from an
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        SharedPreferences spf = getSharedPreferences("config",
                MODE_PRIVATE);

        SharedPreferences.Editor e = spf.edit();
        e.putBoolean("isfirst", true);
        e.commit();
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");

        context.startActivity(intent);
    }

}
