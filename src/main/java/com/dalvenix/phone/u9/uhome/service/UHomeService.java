/*
 * Checks for a newer app version when the service is created. A worker thread reads the installed
 * versionCode into Configs.version, fetches a JSON array from Configs.JSON_DIR and compares it
 * with the first element's verCode. If the remote code is higher, the worker posts a message to
 * the main-thread handler, which shows a dialog on Home.instance using the explain text the worker
 * stored. Confirming starts UpdateService with the download details and stops this service;
 * cancelling only stops it.
 */
package com.dalvenix.phone.u9.uhome.service;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.util.NetworkTool;

import org.json.JSONArray;
import org.json.JSONObject;

public class UHomeService extends Service {
    private static final int HANDLER_MSG_UPDATE = 888;
    private final UHomeService ME = this;

    private String explain = "";
    private int newVerCode;

    /**
     * Built without a Looper argument, this handler binds to the thread that creates the service,
     * so the dialog is built on the UI thread rather than on the worker.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_MSG_UPDATE:
                    showUpdataDialog();
                    break;
            }
        }
    };

    @Override
    public void onCreate() {
        VersionUpdater ver = new VersionUpdater();
        ver.start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 获得远程json参数
     *
     * @return 版本的值，-1为获得错误
     */
    private int getVersionjson() {
        // Stays -1 when fetching or parsing the array fails, so the caller's comparison never
        // triggers an update.
        int result = -1;
        try {
            NetworkTool tool = new NetworkTool();
            String verjson = tool.getContent(Configs.JSON_DIR);
            JSONArray array = new JSONArray(verjson);
            // For an empty array newVerCode keeps its previous value (0 on first run), which is
            // below any positive installed versionCode, so no dialog appears.
            if (array.length() > 0) {
                JSONObject obj = array.getJSONObject(0);
                try {
                    newVerCode = Integer.parseInt(obj.getString("verCode"));
                    // When the entry has no explain text, the fallback string resource is used as
                    // the dialog body.
                    explain = obj.optString("explain",
                            getString(R.string.shi_fou_geng_xin));
                } catch (Exception e) {
                    // A missing or non-numeric verCode also makes the result -1.
                    newVerCode = -1;
                    result = newVerCode;
                    return result;
                }
            }
        } catch (Exception e) {
            return result;
        }

        result = newVerCode;
        return result;

    }

    @SuppressLint("NewApi")
    private void showUpdataDialog() {

        // When no Home activity is present nothing is shown, and the service is not stopped here.
        if (Home.instance != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    Home.instance, R.style.AlertDialogCustom);
            View view = View.inflate(Home.instance, R.layout.dialogtext, null);
            TextView title = (TextView) view.findViewById(R.id.dialog_title);
            TextView body = (TextView) view.findViewById(R.id.dialog_body);
            title.setText(R.string.geng_xin_ti_shi);
            body.setText(explain);
            builder.setView(view);
            // Not cancelable, so the user must press one of the two buttons, and both of them stop
            // this service.
            builder.setCancelable(false);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Bundle bundle = new Bundle();
                    bundle.putString("updateName", "androiduhome");
                    bundle.putString("updateUrl", Configs.NEWAPK_DIR);
                    // UpdateService reads the bundle under "update" and its keys "updateName" and
                    // "updateUrl", so these keys must match there.
                    Intent updateIntent = new Intent(ME, UpdateService.class);
                    updateIntent.putExtra("update", bundle);
                    startService(updateIntent);
                    stopSelf();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    stopSelf();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }

    }

    private class VersionUpdater extends Thread {
        @Override
        public void run() {
            try {
                // Waits half a second before checking; it runs on this worker thread, so the UI is
                // not blocked.
                sleep(500);
                PackageManager pm = getPackageManager();
                PackageInfo app = pm.getPackageInfo(
                        getPackageName(), 0);
                int appversion = app.versionCode;
                Configs.version = appversion;
                // Example: installed 12 and remote 13 posts the update message; remote -1 after a
                // failure, or 12, posts nothing.
                if (appversion < getVersionjson()) {
                    mHandler.obtainMessage(HANDLER_MSG_UPDATE).sendToTarget();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
